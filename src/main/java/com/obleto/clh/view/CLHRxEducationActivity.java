/*
 * Builds the medicine pricing education screen entirely in code: a title bar with a back button,
 * above a scroll view whose vertical container initUI fills. initUI adds a header with a logo and
 * an HTML introduction in a WebView, then four collapsible categories, each followed by a divider
 * line. Each category from addCategoryView has a tappable title row and a hidden container holding
 * its HTML text. Tapping a row calls expandCollapse, which opens that container and collapses the
 * one tapped before. The previousSelected and prevTextView fields carry the last tapped container
 * and title between taps.
 */
package com.obleto.clh.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;

public class CLHRxEducationActivity extends CLHBaseActivity{
	private LinearLayout screenLayout;
	private LinearLayout mainContainerLayout;
	/**
	 * Padding in pixels from default_side_padding, assigned in onCreate.
	 */
	private int DEFAULT_PADDING;
	/**
	 * Category title size; the page header uses this value plus two.
	 */
	private float headerFontHeight;
	private ScrollView scrollView;
	/**
	 * Container and title of the most recently tapped category, shared by all the category click
	 * listeners. Both stay null until the first tap.
	 */
	private LinearLayout previousSelected = null;
	private TextView prevTextView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app initialization fails, the activity closes before building any view.
		if(!CLHUtils.performAppInit(this))
		{
			finish();
			return;
		}

		// Computed early because initUI and addCategoryView both read it.
		headerFontHeight = CLHUtils.getProportionalFontHeight(11.0f);

		screenLayout = new LinearLayout(this);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		setContentView(screenLayout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		// Screen Title
		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(R.string.medicinePricingScreenTitleText);

		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.pastcare_backButtonText));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// go back
				CLHRxEducationActivity.this.onBackPressed();
			}
		});

		screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));

		//main container

		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		// Fill viewport lets the container stretch to the scroll view's height when the content is
		// short.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		screenLayout.addView(scrollView);

		// Must be set here, before the container padding and initUI, which both read it.
		DEFAULT_PADDING = (int)getResources().getDimension(R.dimen.default_side_padding);
		mainContainerLayout = new LinearLayout(this);
		mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
		mainContainerLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.addView(mainContainerLayout);
		initUI();
	}
	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		return null;
	}
	@Override
	protected void cleanup() {
	}

	@Override
	public void closeMenu() {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	/**
	 * Adds the views in display order, so reordering these calls reorders the screen. Each
	 * category's text comes from string resources loaded as HTML.
	 */
	public void initUI()
	{
		TextView overviewTitle = new TextView(this);
		overviewTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		overviewTitle.setGravity(Gravity.CENTER_VERTICAL);
		overviewTitle.setPadding(DEFAULT_PADDING - 3, DEFAULT_PADDING/2, DEFAULT_PADDING/2, DEFAULT_PADDING/2);
		overviewTitle.setSingleLine(false);
		overviewTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pharma_education_logo, 0, 0, 0);
		overviewTitle.setCompoundDrawablePadding(DEFAULT_PADDING/3);
		overviewTitle.setText(R.string.medicinePricingEducationHeaderTitlleLabelText);
		overviewTitle.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		overviewTitle.setTypeface(CLHFactoryUtils.defaultFontBold);
		overviewTitle.setTextSize(headerFontHeight + 2);
		mainContainerLayout.addView(overviewTitle);

		WebView detailsView = new WebView(this);
		detailsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		detailsView.setPadding(0, 0, 0, 0);
		detailsView.getSettings().setJavaScriptEnabled(true);
		detailsView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		// Loads the resource string as HTML with UTF-8 encoding and no base URL.
		detailsView.loadDataWithBaseURL(null, getString(R.string.medicinePricingEducationHeaderDescriptionLabelHTMLText), "text/html", "utf-8", null);
		mainContainerLayout.addView(detailsView);
		mainContainerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator));

		//add first Category
		String categoryTitle = getString(R.string.medicinePricingEducationFirstHeaderLabelTitle);
		String categoryText= getString(R.string.medicinePricingEducationFirstDescriptionLabelTitleHTMLText);
		addCategoryView(mainContainerLayout,categoryTitle, categoryText);
		mainContainerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator));
		//add second Category
		categoryTitle = getString(R.string.medicinePricingEducationSecondHeaderLabelTitle);
		categoryText= getString(R.string.medicinePricingEducationSecondDescriptionLabelTitleHTMLText);
		addCategoryView(mainContainerLayout,categoryTitle, categoryText);
		mainContainerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator));
		//add third Category
		categoryTitle = getString(R.string.medicinePricingEducationThirdHeaderLabelTitle);
		categoryText= getString(R.string.medicinePricingEducationThirdDescriptionHTMLText);
		addCategoryView(mainContainerLayout,categoryTitle, categoryText);
		mainContainerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator));

		//add fourth Category
		categoryTitle = getString(R.string.medicinePricingEducationFourHeaderLabelTitle);
		categoryText= getString(R.string.medicinePricingEducationFourDescriptionHTMLText);
		addCategoryView(mainContainerLayout,categoryTitle, categoryText);
		mainContainerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Builds one category: an outer vertical layout holding a clickable title row and, below it, a
	 * container that starts as GONE and holds the description as HTML.
	 */
	private void addCategoryView(LinearLayout parentLayout,String categoryName,String Description)
	{


		LinearLayout categoryLayout = new LinearLayout(this);
		categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.addView(categoryLayout);


		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.addView(textLayout);

		final TextView titleTextView = new TextView(this);
		titleTextView.setGravity(Gravity.TOP | Gravity.LEFT);
		titleTextView.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		titleTextView.setSingleLine(false);
		// A down arrow marks a collapsed category; the click listener swaps it to an up arrow when
		// the category opens.
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
		titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
		titleTextView.setText(categoryName);
		titleTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB_EDU);
		titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		titleTextView.setTextSize(headerFontHeight);
		textLayout.addView(titleTextView);

		final LinearLayout containerLayout = new LinearLayout(this);
		// Each container takes the next shared view id, so expandCollapse can tell the tapped
		// container from the previous one by id.
		containerLayout.setId(CLHFactoryUtils.viewId++);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setVisibility(View.GONE);

		textLayout.setClickable(true);
		textLayout.setBackgroundResource(R.drawable.selector);
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Visibility decides the direction: a visible container is collapsed, and any
				 // other is expanded.
				 if(containerLayout.getVisibility() == View.VISIBLE){
					 expandCollapse(false, containerLayout,previousSelected);
					 titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
					 titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			    }
			    else{
			    	// expandCollapse first resets the previous title's arrow to down. Setting this
			    	// title's arrow up afterwards keeps the correct arrow even when the same
			    	// category is reopened.
			    	expandCollapse(true, containerLayout,previousSelected);
			    	titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_up, 0, 0, 0);
					 titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);	
			    }
				 // Recorded after either branch, so a collapsed category also becomes the previous
				 // selection.
				 previousSelected = containerLayout;
				 prevTextView = titleTextView;
			}
		});
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.addView(containerLayout);

		WebView detailsView = new WebView(this);
		detailsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		detailsView.setPadding(0, 0, 0, 0);
		detailsView.getSettings().setJavaScriptEnabled(true);
		detailsView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		detailsView.loadDataWithBaseURL(null, Description, "text/html", "utf-8", null);
		containerLayout.addView(detailsView);
	}
	/**
	 * The previousSelected parameter shadows the field of the same name; callers pass the field.
	 */
	private void expandCollapse(boolean expand, LinearLayout currentLayout,LinearLayout previousSelected){
		// Opening first collapses the last tapped container when it is a different one, using a
		// shorter duration (100 versus 300), then expands the current one. Closing only collapses
		// the current one.
		if(expand){
			
			//check the previously selected and collapse it.
			if(previousSelected!=null && currentLayout.getId()!=previousSelected.getId())
			CLHFactoryUtils.collapse(previousSelected, 100L);
			
			//changing the previously selected drawable to up to down.
			if(prevTextView!=null)
			{
				// The previous title's arrow is reset to down even when it belongs to the
				// container that is about to open.
				prevTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
				prevTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			}
			CLHFactoryUtils.expand(currentLayout, 300L);
		}
		else{
			CLHFactoryUtils.collapse(currentLayout, 300L);
		}
	}
}
