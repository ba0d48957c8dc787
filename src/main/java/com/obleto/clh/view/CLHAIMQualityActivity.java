/*
 * Builds a scrolling screen with an HTML overview and three collapsible sections, each a tappable
 * header over a hidden WebView of HTML text. onCreate builds the title bar and scroll container,
 * then initUI fills the container, and addCategoryView creates each section with its click
 * handler. Sections behave like an accordion: the fields previousSelected and prevTextView
 * remember the last header tapped. expandCollapse uses them to close the earlier section and reset
 * its arrow before opening the new one.
 */
package com.obleto.clh.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;

public class CLHAIMQualityActivity extends CLHBaseActivity {

	/**
	 * Root vertical layout: the title bar, then the scroll view below it.
	 */
	private LinearLayout screenLayout;
	/**
	 * Side padding read from resources in onCreate; reused for the container, header padding and
	 * arrow spacing.
	 */
	private int DEFAULT_PADDING;
	/**
	 * Vertical layout inside the scroll view; initUI appends every section and divider to it.
	 */
	private LinearLayout mainContainerLayout;
	private ScrollView scrollView;
	/**
	 * Content layout of the section whose header was tapped last; null until the first tap.
	 */
	private LinearLayout previousSelected = null;
	/**
	 * Header text view tapped last, so expandCollapse can point its arrow down again when another
	 * section opens.
	 */
	private TextView prevTextView = null;
	/**
	 * Header text size, computed once in onCreate and applied to every section title.
	 */
	private float headerFontHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app init reports false, the activity finishes without building any views, so initUI
		// never runs.
		if (!CLHUtils
				.performAppInit(CLHAIMQualityActivity.this)) {
			finish();
		} else {
			headerFontHeight = CLHUtils
					.getProportionalFontHeight(11);
			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setContentView(screenLayout);
			// Slides this screen in from the right; onBackPressed plays the reverse slide.
			overridePendingTransition
			(R.anim.slide_in_right, R.anim.slide_out_left);

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView
					.setText(R.string.rbbImagingQualityScreenTitleText);
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_text_button, this, true, getResources()
							.getString(R.string.backButtonText));
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this,
					backButton, null, screenTitleTextView));

			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			// Fill the viewport so the container stretches to full height even when the sections
			// are collapsed and short.
			scrollView.setFillViewport(true);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			screenLayout.addView(scrollView);
			DEFAULT_PADDING = (int) getResources().getDimension(
					R.dimen.default_side_padding);
			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
					DEFAULT_PADDING, DEFAULT_PADDING);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			scrollView.addView(mainContainerLayout);
			// Runs last because it adds to mainContainerLayout and reads DEFAULT_PADDING and
			// headerFontHeight, all set above.
			initUI();
		}		
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel serviceName) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel serviceName) {
	}

	/**
	 * Builds the content in order: overview WebView, divider, then three sections each followed by
	 * a divider, so dividers also sit above the first section and below the last.
	 */
	public void initUI() {
		if (CLHUtils.CURRENT_APP_LANGUAGE == 0) {
		}
		WebView mWebView = new WebView(this);
		mWebView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mWebView.setPadding(0, 0, 0, 0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		mWebView.loadDataWithBaseURL(null, getString(R.string.aimQualityOverviewHtmlAndroid), "text/html", "utf-8", null);
		mainContainerLayout.addView(mWebView);
		ImageView divider = CLHFactoryUtils.getDividerLineView(this,
				R.drawable.ecard_solid_separator);
		mainContainerLayout.addView(divider);
		addCategoryView(mainContainerLayout, getResources().getString(R.string.rbbImagingQualityFirstHeaderLabelTitle), getString(R.string.aimQualityTab1StringAndroid));

		divider = CLHFactoryUtils.getDividerLineView(this,
				R.drawable.ecard_solid_separator);
		mainContainerLayout.addView(divider);
		addCategoryView(mainContainerLayout, getResources().getString(R.string.rbbImagingQualitySecondHeaderLabelTitle), getString(R.string.aimQualityTab2StringAndroid));
		divider = CLHFactoryUtils.getDividerLineView(this,
				R.drawable.ecard_solid_separator);
		mainContainerLayout.addView(divider);
		addCategoryView(mainContainerLayout, getResources().getString(R.string.rbbImagingQualityScreenThirdHeaderLabelTitle), getString(R.string.aimQualityTab3StringHTML));
		divider = CLHFactoryUtils.getDividerLineView(this,
				R.drawable.ecard_solid_separator);
		mainContainerLayout.addView(divider);
	}


	/**
	 * Adds one section: a clickable header row with a down arrow and the title, and below it a
	 * content layout that starts hidden (GONE) and holds a WebView for the HTML description.
	 */
	private void addCategoryView(LinearLayout parent,
			String categoryName, String description) {

		LinearLayout categoryLayout = new LinearLayout(this);
		categoryLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.setOrientation(LinearLayout.VERTICAL);
		parent.addView(categoryLayout);

		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.addView(textLayout);

		final TextView titleTextView = new TextView(this);
		titleTextView.setGravity(Gravity.TOP | Gravity.LEFT);
		titleTextView.setPadding(0, DEFAULT_PADDING, 0,
				DEFAULT_PADDING);
		titleTextView.setSingleLine(false);
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.rbb_arrow_down, 0, 0, 0);
		titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
		titleTextView.setText(categoryName);
		titleTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB_EDU);
		titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		titleTextView.setTextSize(headerFontHeight);
		textLayout.addView(titleTextView);
		final LinearLayout containerLayout = new LinearLayout(this);
		// Each section gets a fresh id from the shared counter; expandCollapse compares these ids
		// to tell whether the earlier section is this one.
		containerLayout.setId(CLHFactoryUtils.viewId++);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setVisibility(View.GONE);
		textLayout.setClickable(true);
		textLayout.setBackgroundResource(R.drawable.selector);
		textLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// The arrow is set after expandCollapse because expanding resets prevTextView's
				// arrow to down. Reopening the same section makes prevTextView this header, so
				// setting up first would be undone.
				if (containerLayout.getVisibility() == View.VISIBLE) {
					expandCollapse(false, containerLayout, previousSelected);
					titleTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.rbb_arrow_down, 0, 0, 0);
					titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
				} else {
					expandCollapse(true, containerLayout, previousSelected);
					titleTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.rbb_arrow_up, 0, 0, 0);
					titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
				}
				// Recorded on every tap, open or close, so the next tap in another section knows
				// what to close.
				previousSelected = containerLayout;
				prevTextView = titleTextView;
			}
		});
		containerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.addView(containerLayout);
		
		WebView mWebView = new WebView(this);
		mWebView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mWebView.setPadding(0, 0, 0, 0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		mWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
		containerLayout.addView(mWebView);
	}

	/**
	 * Opening collapses the earlier section only if it is a different layout (its id differs),
	 * turns its header arrow down, then expands the current one over 300 ms. Closing collapses the
	 * current layout over 300 ms. Example: with section A open, tapping B collapses A in 100 ms,
	 * sets A's arrow down, expands B, and the click handler then sets B's arrow up.
	 */
	private void expandCollapse(boolean isExpand,
			final LinearLayout currentLayout, LinearLayout prevLayout) {
		if (isExpand) {
			if (prevLayout != null
					&& currentLayout.getId() != prevLayout.getId()) {
				CLHFactoryUtils.collapse(prevLayout, 100);
			}
			if (prevTextView != null) {
				prevTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.rbb_arrow_down, 0, 0, 0);
				prevTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			}
			CLHFactoryUtils.expand(currentLayout, 300);
		} else {
			CLHFactoryUtils.collapse(currentLayout, 300);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super so the slide-out-right exit pairs with the slide-in from onCreate.
		overridePendingTransition
		(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void cleanup() {
	}

	@Override
	public void closeMenu() {
	}
}
