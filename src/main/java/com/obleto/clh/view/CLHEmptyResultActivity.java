/*
 * Shows a "let's try again" screen after a search that found nothing, built entirely in code. The
 * view tree has a title bar with back, cross and placeholder buttons over a scroll view. The
 * scroll view holds the echoed query, two hint texts, and either an inline search view or two
 * buttons that open browse-care and find-care. A custom onMeasure on the main container guesses
 * whether the soft keyboard is up and swaps which controls show. processService builds the request
 * for either a pending search or the selected menu entry, and notifyWebResponce routes the reply
 * back to the search view or the menu helper.
 */
package com.obleto.clh.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;

public class CLHEmptyResultActivity extends CLHBaseActivity {

	/**
	 * Query taken from the "search_text" intent extra and echoed in the heading; after onCreate it
	 * is never null.
	 */
	private String		searchText;
	/**
	 * Holds the heading, the hint texts and, in the non-search layout, the two buttons, so hiding
	 * it in onMeasure hides all of them together.
	 */
	private LinearLayout textLayout;
	private TextView noResultsMessage;
	private TextView	infoText1;
	private TextView	infoText2;
	private LinearLayout mainContainerLayout;
	/**
	 * Created only when CURRENT_APP_LANGUAGE is 0 and otherwise left null, which is why every use
	 * in this class checks for null first.
	 */
	private GlobalSearchView globalSearchView;
	/**
	 * Root of the content view; cleanup passes it to unbindDrawables so the whole tree is released
	 * from one place.
	 */
	private LinearLayout screenLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When app init fails, the activity finishes before building any view, so the layout
		// fields stay null for this instance.
		if (!CLHUtils.performAppInit(this)) {
			CLHEmptyResultActivity.this.finish();
			return;
		}

		searchText = getIntent().getStringExtra("search_text");

		// A missing extra becomes an empty string, so the heading still renders, ending in an
		// empty quoted query instead of the word null.
		if (searchText == null) {
			searchText = "";
		}

		this.screenLayout = new LinearLayout(this);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(screenLayout);
		// Slides in from the right; onBackPressed applies the mirror-image transition on the way
		// out.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		TextView screenTitleTextView = new TextView(CLHEmptyResultActivity.this);
		screenTitleTextView.setText(getResources().getString(R.string.letsTryAgainScreenTitleText));

		final TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button,
				CLHEmptyResultActivity.this, true, getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A tag on the back button makes a tap only drop search focus. With no tag, the
				// tap is a normal back press, which first closes any open search drop-down.
				if (backButton.getTag() == null) {
					CLHEmptyResultActivity.this.onBackPressed();
				} else {
					if (globalSearchView != null) {
						globalSearchView.clearFocus();
					}
				}
			}
		});

		CLHFactoryUtils.setAccessibilityText(backButton, getString(R.string.voiceOverBackButton) + " ", null);
		final TextView crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross,
				CLHEmptyResultActivity.this, true, null);

		crossButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (globalSearchView != null) {
					globalSearchView.clearFocus();
				}
			}
		});
		// Starts hidden; onMeasure shows it in place of the back button only while the keyboard is
		// judged to be open.
		crossButton.setVisibility(View.INVISIBLE);
		CLHFactoryUtils.setAccessibilityText(crossButton, getString(R.string.voiceOverCloseButton) + " ", null);
		// Placeholder with no image, used in getScreenTitleView as the right-hand anchor that the
		// title text is laid out to the left of.
		final TextView dummyButton = CLHFactoryUtils.getScreenTitleButton(-1, CLHEmptyResultActivity.this, false, "None");

		screenLayout.addView(getScreenTitleView(CLHEmptyResultActivity.this, backButton, crossButton, dummyButton,
				screenTitleTextView));

		final ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		screenLayout.addView(scrollView);

		// Hides the info text and shows the cross button while the soft keyboard takes up the screen
		mainContainerLayout = new LinearLayout(this) {
			@Override
			protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// The height this container is offered, which shrinks when the window resizes for
				// the keyboard.
				int MAX_HEIGHT = MeasureSpec.getSize(heightMeasureSpec);

				// The cast holds because the container is constructed with this activity as its
				// context.
				final Activity activity = (Activity) getContext();
				final Rect rect = new Rect();
				final Window window = activity.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				final int statusBarHeight = rect.top;
				final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				int availableHeight = screenHeight - statusBarHeight;
				int heightDifference = availableHeight - MAX_HEIGHT;
				// Example: a 1280 px display with a 50 px status bar gives 1230 available. An
				// offered height of 700 gives a difference of 530, above 128, so the keyboard
				// counts as open. An offered height of 1150 gives 80, so it does not.
				if (heightDifference > 128) {
					// textLayout is assigned in init(), which runs in onCreate before the first
					// measure pass, so it is not null here.
					textLayout.setVisibility(View.GONE);
					crossButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.INVISIBLE);
				} else {
					textLayout.setVisibility(View.VISIBLE);
					crossButton.setVisibility(View.INVISIBLE);
					backButton.setVisibility(View.VISIBLE);
				}
				// Measures again because the visibility changes above alter the children's sizes,
				// and the first pass measured them in their previous state.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};

		mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
		mainContainerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.addView(mainContainerLayout);

		init();
		// Together with focusableInTouchMode, this lets the container take focus ahead of its
		// children, so the search field need not grab focus when the screen opens.
		mainContainerLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mainContainerLayout.setFocusableInTouchMode(true);
	}

	/**
	 * Builds a title bar in which the title text fills the space between the back button and the
	 * placeholder button, with the cross button laid over it.
	 */
	public static final RelativeLayout getScreenTitleView(final CLHBaseActivity context, final TextView backButton,
			final TextView croxxButton, final TextView dummyButton, final TextView titleText) {

		final int TITLE_PADDING = (int) context.getResources().getDimension(R.dimen.empty_result_title_padding);

		final RelativeLayout titleLayout = new RelativeLayout(context);
		// The left padding is dropped only when there is no back button; the other three sides
		// always use the same dimension.
		titleLayout.setPadding((backButton != null ? TITLE_PADDING : 0), TITLE_PADDING, TITLE_PADDING, TITLE_PADDING);

		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);

		titleLayout.addView(backButton);
		titleLayout.addView(croxxButton);
		titleLayout.addView(dummyButton);

		final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// These rules locate siblings by id, so the back and placeholder buttons need distinct ids
		// for the title to sit between them.
		textParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		textParams.addRule(RelativeLayout.LEFT_OF, dummyButton.getId());
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);

		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTypeface(CLHFactoryUtils.defaultFontBold);
		titleText.setShadowLayer(1.0f, 0.0f, -1.0f, Color.BLACK);
		titleText.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));

		titleText.setLayoutParams(textParams);
		titleLayout.addView(titleText);

		return titleLayout;
	}

	private void init() {
		// Clears the container so that calling init again rebuilds the content without duplicating
		// views.
		mainContainerLayout.removeAllViews();

		final int DEFAULT_PADDING = (int) (getResources().getDimension(R.dimen.default_side_padding));
		final int DEFAULT_SIDE_PADDING = (int) (getResources().getDimension(R.dimen.empty_result_side_padding));

		textLayout = new LinearLayout(CLHEmptyResultActivity.this);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textLayout.setPadding(DEFAULT_SIDE_PADDING, DEFAULT_PADDING, DEFAULT_SIDE_PADDING, DEFAULT_PADDING);
		mainContainerLayout.addView(textLayout);

		noResultsMessage = new TextView(CLHEmptyResultActivity.this);
		noResultsMessage.setTypeface(CLHFactoryUtils.defaultFontBold);
		noResultsMessage.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		// With searchText "abc", the heading reads the resource text followed by a space and
		// "abc." in quotes, with the full stop inside the quotes.
		noResultsMessage.setText(getResources().getString(R.string.letsTryAgainHeadingText) + " \"" + searchText + ".\"");
		noResultsMessage.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		noResultsMessage.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		textLayout.addView(noResultsMessage);

		infoText1 = new TextView(CLHEmptyResultActivity.this);
		infoText1.setTypeface(CLHFactoryUtils.defaultFontNormal);
		infoText1.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		infoText1.setText(R.string.letsTryAgainSubHeading1Text);
		infoText1.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		infoText1.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		textLayout.addView(infoText1);

		infoText2 = new TextView(CLHEmptyResultActivity.this);
		infoText2.setTypeface(CLHFactoryUtils.defaultFontNormal);
		infoText2.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		infoText2.setText(R.string.letsTryAgainSubHeading2Text);
		infoText2.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		infoText2.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		textLayout.addView(infoText2);

		// Language 0 gets the inline search view. Any other language gets the two navigation
		// buttons instead, and globalSearchView stays null, so back, cross, processService and
		// notifyWebResponce all take their non-search paths.
		if (CLHUtils.CURRENT_APP_LANGUAGE == 0) {
			globalSearchView = new GlobalSearchView(this);
			globalSearchView.setIsCalledFromEmptyResultScreen(true);
			globalSearchView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			globalSearchView.init(null, null);
			mainContainerLayout.addView(globalSearchView);
		} else {
			LinearLayout browseCareButton = new LinearLayout(CLHEmptyResultActivity.this);
			browseCareButton.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			browseCareButton.setLayoutParams(params);
			browseCareButton.setBackgroundResource(R.drawable.login_button_selector);
			browseCareButton.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			textLayout.addView(browseCareButton);

			browseCareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs a page view before starting the browse screen, with an empty parameter
					// map.
					CLHWebUtils.callAnalytics("browse_care.page.search", "pageview", new HashMap<String, String>());
					CLHGlobalMenuUtils.startBrowseCareActivity(CLHEmptyResultActivity.this);
				}
			});

			TextView browseCareTextView = new TextView(CLHEmptyResultActivity.this);
			browseCareTextView.setSingleLine(true);
			browseCareTextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			browseCareTextView.setGravity(Gravity.CENTER);
			browseCareTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			browseCareTextView.setTextColor(Color.WHITE);
			browseCareTextView.setTextSize(CLHUtils.getProportionalFontHeight(11));
			browseCareTextView.setSingleLine(true);
			browseCareTextView.setEllipsize(TextUtils.TruncateAt.END);
			browseCareTextView.setText(R.string.globalMenuBrowseMedicalCareText);
			browseCareButton.addView(browseCareTextView);

			View spaceView = new View(CLHEmptyResultActivity.this);
			RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DEFAULT_PADDING);
			spaceView.setLayoutParams(spaceParams);
			textLayout.addView(spaceView);

			LinearLayout lookupButton = new LinearLayout(CLHEmptyResultActivity.this);
			lookupButton.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lookupButtonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lookupButtonParams.setMargins(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			lookupButton.setLayoutParams(params);
			lookupButton.setBackgroundResource(R.drawable.login_button_selector);
			lookupButton.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			textLayout.addView(lookupButton);

			lookupButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CLHWebUtils.callAnalytics("lookup_doctororfacility", "pageview", new HashMap<String, String>());
					// Opens find-care with an empty query; the meaning of the boolean flag lives
					// in CLHGlobalMenuUtils.
					CLHGlobalMenuUtils.startFindCareActivity(CLHEmptyResultActivity.this, "", true);
				}
			});

			TextView lookupTextView = new TextView(CLHEmptyResultActivity.this);
			lookupTextView.setSingleLine(true);
			lookupTextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			lookupTextView.setGravity(Gravity.CENTER);
			lookupTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			lookupTextView.setTextColor(Color.WHITE);
			lookupTextView.setTextSize(CLHUtils.getProportionalFontHeight(11));
			lookupTextView.setText(R.string.globalMenuLookUpDoctorFacility);
			lookupButton.addView(lookupTextView);
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open search drop-down; only a later press leaves the
		// screen.
		if (globalSearchView != null && globalSearchView.isDropDownShowing()) {
			globalSearchView.hideDropDown();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		Object model = null;
		CLHWebServices webServicesInstance = new CLHWebServices();

		// A request started from the search view takes priority; otherwise the call is built from
		// the menu id stored in CLHGlobalMenuUtils.selectedGlobalMenuId.
		if (globalSearchView != null && globalSearchView.isGlobalSearchRequest()) {
			model = globalSearchView.callSearchRequest(webServicesInstance);
		} else {
			model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}

		// Both branches return Object, so this cast fails at run time if either returns something
		// that is not a CLHWebServiceModel.
		return (CLHWebServiceModel) model;
	}

	@Override
	public void notifyWebResponce(final CLHWebServiceModel result) {
		// Only a find-care result goes to the search view, and only when one exists; every other
		// result, including null, goes to the menu handler with this activity.
		if (result != null && result instanceof CLHFindCareResult && globalSearchView != null) {
			globalSearchView.handleFindCareResponse();
		} else {
			CLHGlobalMenuUtils.handleMenuResponse(this, result);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	@Override
	protected void cleanup() {
		// Releases the search view's state before unbinding drawables from the whole view tree.
		if (globalSearchView != null) {
			globalSearchView.clear(null);
		}
		CLHUtils.unbindDrawables(screenLayout);
	}

	@Override
	public void closeMenu() {
	}
}
