/*
 * Builds a filter screen in code, restores the choices saved the last time it closed, and turns
 * the current choices into a search query. The screen has a row of four sort tabs, an optional
 * price slider, a distance slider and a row of three gender tabs. Tab state is held in each tab's
 * tags and in selectedViews, which keeps one selected tab per group. processService reads those
 * tabs and the two sliders to call findCare or compareDoctor. notifyWebResponce returns the same
 * values as result extras and closes the screen. onDestroy saves the choices unless the screen was
 * left with back.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.components.CLHFilterSlider;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

/**
 * Handles clicks for every tab made by getTabButton. onTouch never consumes the event.
 */
public final class CLHFilterActivity extends CLHBaseActivity implements OnClickListener, OnTouchListener {

	/**
	 * Sort keys in the same order as the tabs in sortArray, so indexOf on a saved key gives the
	 * tab to select.
	 */
	private ArrayList<String> sortOrderList;
	private CLHFilterSlider distanceFilter;
	/**
	 * The SORT_* strings are stored as each sort tab's filter tag, saved under preference key "0",
	 * and mapped to an order string in processService.
	 */
	private final String SORT_DEFAULT = "Default";
	private final String SORT_PRICE = "Price";
	private final String SORT_DISTANCE = "Distance";
	private final String SORT_RATING = "Rating";
	private final String SORT_REWARDS = "Rewards";

	private TextView[] sortArray;
	/**
	 * Values for Attributes.buttonType. They pick the left, middle or right tab background in
	 * setButtonSelected and setButtonUnSelected.
	 */
	private final int LEFT_BUTTON = 0;
	private final int MIDDLE_BUTTON = 1;
	private final int RIGHT_BUTTON = 2;

	/**
	 * Values for Attributes.sortType. Each one is a slot in selectedViews, so tabs sharing a type
	 * act as one single-choice group.
	 */
	private final int BASIC_TYPE = 0;
	private final int GENDER_TYPE = 1;
	private final int PATIENT_TYPE = 2;

	private TextView[] doctorGenderArray;

	private final int FILTER_BUTTON_ID = 1000;
	private final int unselectedTextColor = CLHUtils.DEFAULT_TEXT_COLOR;
	private final int selectedTextColor = Color.WHITE;
	/**
	 * The selected tab of each group, indexed by sortType. Slot 0 is sort and slot 1 is gender,
	 * and both are read by processService and onDestroy.
	 */
	private TextView[] selectedViews = new TextView[3];
	private final String PREF_FILTER = "PREF_FILTER";
	private String filter = "CLHFilterActivity";
	private SharedPreferences mPrefs;
	private CLHFilterSlider priceFilter;
	/**
	 * Sizes other values: processService reads 3 - 1 = 2 filter values, and notifyWebResponce
	 * returns result code 3 - 2 = 1.
	 */
	private static final int NUMBER_OF_FILTERS = 3;
	private String order = "";
	private String gen = "";
	private String patient = "";
	/**
	 * Price filter string built by processService, or null when no price limit applies. onDestroy
	 * saves the slider value only when this is non-null.
	 */
	private String PRICE_RANGE = null;
	/**
	 * Slider value from the last save, as a string. It sets the price slider's starting position.
	 */
	private String currentPriceRange = null;
	private int PADDING_1_DIP;
	private int PADDING_5_DIP;

	/**
	 * Set by onBackPressed so that onDestroy resets the choices instead of saving them.
	 */
	private boolean onBackPressed;
	private float BUTTON_FONT;
	private TextView[] acceptingNewPatients;

	private String doctorId;
	private String findcareText;
	private String searchType;
	private String prevScreenTitle;
	private boolean isFindcareOrDisambiguation;
	private boolean isFromDisambiguation = false;

	/**
	 * Price bounds from the launching intent. A value of -1 means the bound was not supplied, and
	 * then no price slider is shown.
	 */
	private int minPriceRange = -1;
	private int maxPriceRange = -1;

	private boolean isRewardsEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app-init is needed, perform it.
		// Otherwise,  finish activity as there is no point
		// doing the rest of application initialization.
		if (!CLHUtils.performAppInit(this))
			finish();
		else {
			PADDING_1_DIP = (int) getResources().getDimension(R.dimen.default_one_padding);
			PADDING_5_DIP = (int) getResources().getDimension(R.dimen.default_five_padding);
			// get the intent
			doctorId = getIntent().getExtras().getString("doctorId");
			findcareText = getIntent().getExtras().getString("search_text");
			searchType = getIntent().getExtras().getString("search_type");
			isFindcareOrDisambiguation = getIntent().getExtras().getBoolean("findcareOrDisambiguation");
			isRewardsEnabled = getIntent().getExtras().getBoolean("rewards");
			// With rewards on, the Default choice is dropped and Rewards is added at the end. The
			// list still has four entries, matching the four tabs that addSortResultByLayout
			// creates.
			if(isRewardsEnabled){
				sortOrderList = new ArrayList<String>();
				sortOrderList.add(SORT_PRICE);
				sortOrderList.add(SORT_DISTANCE);
				sortOrderList.add(SORT_RATING);
				sortOrderList.add(SORT_REWARDS);
			}else{
				sortOrderList = new ArrayList<String>();
				sortOrderList.add(SORT_DEFAULT);
				sortOrderList.add(SORT_PRICE);
				sortOrderList.add(SORT_DISTANCE);
				sortOrderList.add(SORT_RATING);
			}

			// The previous screen's title and the disambiguation flag are read only for a
			// find-care or disambiguation launch. isFromDisambiguation is passed on to findCare.
			if (isFindcareOrDisambiguation) {
				prevScreenTitle = getIntent().getExtras().getString("ScreenTitle");

				isFromDisambiguation = getIntent().getExtras().getBoolean("IS_DISAMBIGUATION", false);
			}

			BUTTON_FONT = CLHUtils.getProportionalFontHeight(8.5f);
			LinearLayout mainLayout = null;
			mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);

			ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLayout.setLayoutParams(mainLayoutParams);
			mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

			LinearLayout headerLayout = new LinearLayout(this);
			headerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(headerLayout);

			final TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, this, true, null);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					CLHFilterActivity.this.onBackPressed();
				}
			});

			final TextView filterButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, false, getResources().getString(
					R.string.SrpFilterPageApplyButtonText));

			// Apply does nothing when there is no network connection.
			filterButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (CLHUtils.isNetworkAvailable(CLHFilterActivity.this)) {
						CLHFilterActivity.this.execute();
					}
				}
			});

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(R.string.SrpFilterPageTitleText);
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, filterButton, screenTitleTextView));

			LinearLayout mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);

			ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainContainerLayout.setLayoutParams(mainParams);

			ScrollView scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			scrollView.setFillViewport(true);
			mainLayout.addView(scrollView);
			scrollView.addView(mainContainerLayout);

			setContentView(mainLayout);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			// The arrays are created before the layout builders run, because those builders fill
			// them.
			sortArray = new TextView[4];
			doctorGenderArray = new TextView[3];
			acceptingNewPatients = new TextView[3];
			mPrefs = getSharedPreferences(PREF_FILTER, Context.MODE_PRIVATE);
			boolean isSaved = mPrefs.getBoolean("saved", false);

			// The saved price is read before addNarrowResultByLayout, which uses it as the price
			// slider's starting value.
			if (isSaved) {
				currentPriceRange = mPrefs.getString("currentPrice", null);
			}

			addSortResultByLayout(mainContainerLayout);
			addNarrowResultByLayout(mainContainerLayout);

			// The layout builders have already selected the default tabs. Each group's default is
			// deselected before the saved tab is selected, so only one tab per group looks active.
			if (isSaved) {

				String filterSort = mPrefs.getString("0", isRewardsEnabled?SORT_REWARDS:SORT_DEFAULT);
				setButtonUnSelected(selectedViews[0]);
				// A saved key missing from the current list falls back to the default sort. For
				// example, "Default" saved while rewards were off and looked up with rewards on
				// gives -1, so the Rewards tab at index 3 is selected.
				int sortIndex = sortOrderList.indexOf(filterSort);
				if (-1 == sortIndex || sortIndex > NUMBER_OF_FILTERS)
					sortIndex = sortOrderList.indexOf(isRewardsEnabled?SORT_REWARDS:SORT_DEFAULT);
				setButtonSelected(sortArray[sortIndex]);

				// The saved gender index picks doctorGenderArray directly: 0 is male, 1 is female,
				// and 2, the default, is either.
				int gender = mPrefs.getInt("1", 2);
				setButtonUnSelected(selectedViews[1]);
				setButtonSelected(doctorGenderArray[gender]);
			}

		}
	}

	/**
	 * Wraps one slider in a container and stores it in priceFilter or distanceFilter, the fields
	 * that processService and onDestroy read. The negative top margin pulls the slider up toward
	 * the label above it.
	 */
	private RelativeLayout getSliderView(boolean isPriceFilter, int minVal, int maxVal, int currentVal) {
		RelativeLayout containerLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.BOTTOM;
		int PADDING_1_DIP = (int) getResources().getDimension(R.dimen.default_one_padding);
		containerParams.setMargins(PADDING_1_DIP, -(int)getResources().getDimension(R.dimen.filter_slider_12), PADDING_1_DIP, (int)getResources().getDimension(R.dimen.filter_slider_10));
		containerLayout.setLayoutParams(containerParams);

		if (isPriceFilter) {
			priceFilter = new CLHFilterSlider(this, isPriceFilter, minVal, maxVal, currentVal);
			priceFilter.setId(CLHFactoryUtils.viewId++);
			RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			priceFilter.setLayoutParams(sliderParams);
			containerLayout.addView(priceFilter);
		} else {
			distanceFilter = new CLHFilterSlider(this, isPriceFilter, minVal, maxVal, currentVal);
			distanceFilter.setId(CLHFactoryUtils.viewId++);
			RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			distanceFilter.setLayoutParams(sliderParams);
			containerLayout.addView(distanceFilter);
		}

		return containerLayout;
	}

	/**
	 * Dotted divider placed between filter sections, inset on both sides by three times the
	 * three-padding dimension.
	 */
	private ImageView addDottedSeparator() {

		int SEP_PADDING = (int) getResources().getDimension(R.dimen.default_three_padding);
		ImageView separator = new ImageView(this);
		separator.setPadding(SEP_PADDING * 3, 0, SEP_PADDING * 3, SEP_PADDING);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		separator.setImageResource(R.drawable.ecard_dotted_divider);
		separator.setScaleType(ScaleType.FIT_XY);

		return separator;
	}

	/**
	 * Builds the narrow-results card: an optional price slider, a distance slider and the gender
	 * tabs. It also sets the shared CLHWebUtils.FILTER_RADIUS from the intent.
	 */
	private void addNarrowResultByLayout(LinearLayout mainContainerLayout) {
		LinearLayout sortLayout = new LinearLayout(this);
		sortLayout.setBackgroundResource(R.drawable.white_bg);

		sortLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortLayoutParams.setMargins(PADDING_5_DIP, PADDING_1_DIP, PADDING_5_DIP, PADDING_1_DIP);
		sortLayout.setLayoutParams(sortLayoutParams);
		mainContainerLayout.addView(sortLayout);

		TextView sortText = new TextView(this);
		LinearLayout.LayoutParams sortTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortTextParams.topMargin = PADDING_5_DIP + PADDING_1_DIP;
		sortTextParams.bottomMargin = PADDING_5_DIP + PADDING_1_DIP;
		sortText.setLayoutParams(sortTextParams);
		sortText.setGravity(Gravity.CENTER_HORIZONTAL);
		sortText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		sortText.setTypeface(CLHFactoryUtils.defaultFontBold);
		sortText.setText(getResources().getString(R.string.SrpFilterPageNarrowResultLabelText));
		sortText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		sortLayout.addView(sortText);

		sortLayout.addView(addDottedSeparator());

		int maxPriceAgreegates = -1;

		// Any exception while reading these extras is ignored, so the fields keep -1 and the
		// radius keeps its prior value.
		try {
			minPriceRange = getIntent().getIntExtra("minPriceRange", -1);
			maxPriceRange = getIntent().getIntExtra("maxPriceRange", -1);
			maxPriceAgreegates = getIntent().getIntExtra("maxPriceAgreegates", -1);
			// FILTER_RADIUS is a static value that other code can also read. It takes the intent's
			// resultDistance when given, otherwise the default RADIUS.
			CLHWebUtils.FILTER_RADIUS = (getIntent().getStringExtra("resultDistance") != null) ? getIntent().getStringExtra("resultDistance") : CLHWebUtils.RADIUS;
		} catch (Exception ex) {
		}

		if (minPriceRange != -1 && maxPriceRange != -1) {

			// The starting value is chosen in this order: the saved price, then
			// maxPriceAgreegates, then maxPriceRange. A saved value that is not a number falls
			// back to maxPriceRange.
			int currentVal = maxPriceRange;
			try {
				if (currentPriceRange != null) {
					currentVal = Integer.parseInt(currentPriceRange);
				} else if (maxPriceAgreegates != -1) {
					currentVal = maxPriceAgreegates;
				}
			} catch (Exception ex) {
				currentVal = maxPriceRange;
			}

			// The price slider appears only when the two bounds give different converted amounts,
			// with the maximum above the minimum.
			if (CLHUtils.convertCents(minPriceRange) != CLHUtils.convertCents(maxPriceRange) && CLHUtils.convertCents(maxPriceRange) - CLHUtils.convertCents(minPriceRange) > 0) {
				TextView priceRangeText = getFilterLabelLayout(R.string.SrpFilterPageSortResultPriceButtonText);
				sortLayout.addView(priceRangeText);

				// Keeps the starting value inside the range. For example, with bounds 1000 and
				// 5000, a saved "7000" starts at 5000 and "500" starts at 1000.
				if (currentVal > maxPriceRange) {
					currentVal = maxPriceRange;
				} else if (currentVal < minPriceRange) {
					currentVal = minPriceRange;
				}

				sortLayout.addView(getSliderView(true, minPriceRange, maxPriceRange, currentVal));
				sortLayout.addView(addDottedSeparator());
			}

		}

		TextView distanceRangeText = getFilterLabelLayout(R.string.SrpFilterPageSortResultDistanceButtonText);
		sortLayout.addView(distanceRangeText);

		// An empty radius would fail Float.parseFloat below, so it is replaced by the default.
		if ("".equals(CLHWebUtils.FILTER_RADIUS)) {
			CLHWebUtils.FILTER_RADIUS = CLHWebUtils.RADIUS;
		}

		// The distance slider runs from 2 to 100. Its starting value is the radius truncated to an
		// int, so "25.5" starts at 25.
		sortLayout.addView(getSliderView(false, 2, 100, (int) Float.parseFloat(CLHWebUtils.FILTER_RADIUS)));
		sortLayout.addView(addDottedSeparator());

		LinearLayout.LayoutParams commonButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		TextView genderText = getFilterLabelLayout(R.string.SrpFilterPageNarrowResultDocGenderLabelText);
		sortLayout.addView(genderText);

		LinearLayout genderButtonLayout = new LinearLayout(this);
		genderButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		genderButtonLayout.setGravity(Gravity.CENTER);
		int PADDING_8 = (int) getResources().getDimension(R.dimen.filter_padding_8);
		genderButtonLayout.setPadding(PADDING_5_DIP, PADDING_5_DIP, PADDING_5_DIP, PADDING_8);
		genderButtonLayout.setLayoutParams(commonButtonParams);

		// The "either" tab is created and selected first, so selectedViews[1] points to it, but it
		// is added last as the right-hand tab.
		TextView defaultGender = getTabButton(2, getResources().getString(R.string.SrpFilterPageNarrowResultDocEitherGenderBtnText), GENDER_TYPE, 2, null);
		setButtonSelected(defaultGender);

		// Gender tabs get no filter tag. processService tells them apart by their displayed text.
		doctorGenderArray[0] = getTabButton(0, getResources().getString(R.string.SrpFilterPageNarrowResultDocMaleGenderBtnText), GENDER_TYPE, 0, null);
		genderButtonLayout.addView(doctorGenderArray[0]);
		doctorGenderArray[1] = getTabButton(1, getResources().getString(R.string.SrpFilterPageNarrowResultDocFemaleGenderBtnText), GENDER_TYPE, 1, null);
		genderButtonLayout.addView(doctorGenderArray[1]);
		doctorGenderArray[2] = defaultGender;
		genderButtonLayout.addView(defaultGender);
		sortLayout.addView(genderButtonLayout);
	}

	/**
	 * Makes the centered section label placed above the price slider, the distance slider and the
	 * gender tabs.
	 */
	private TextView getFilterLabelLayout(int stringResourceId) {
		TextView filterLabelText = new TextView(this);
		LinearLayout.LayoutParams patientTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		patientTextParams.topMargin = PADDING_5_DIP;
		patientTextParams.bottomMargin = PADDING_5_DIP;
		filterLabelText.setLayoutParams(patientTextParams);
		filterLabelText.setGravity(Gravity.CENTER_HORIZONTAL);
		filterLabelText.setTextSize(CLHUtils.getProportionalFontHeight(9f));
		filterLabelText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		filterLabelText.setText(stringResourceId);
		filterLabelText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

		return filterLabelText;
	}

	/**
	 * Builds the sort card with four tabs. Without rewards the tabs are Default, Price, Distance
	 * and Rating, and Default is selected. With rewards they are Price, Distance, Rating and
	 * Rewards, and Rewards is selected.
	 */
	private void addSortResultByLayout(LinearLayout mainContainerLayout) {
		LinearLayout sortLayout = new LinearLayout(this);
		sortLayout.setBackgroundResource(R.drawable.white_bg);
		sortLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortLayoutParams.setMargins(PADDING_5_DIP, PADDING_5_DIP, PADDING_5_DIP, PADDING_5_DIP);
		sortLayout.setLayoutParams(sortLayoutParams);
		mainContainerLayout.addView(sortLayout);

		TextView sortText = new TextView(this);
		LinearLayout.LayoutParams sortTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortTextParams.topMargin = PADDING_5_DIP;
		sortTextParams.bottomMargin = PADDING_5_DIP;
		sortText.setLayoutParams(sortTextParams);
		sortText.setGravity(Gravity.CENTER_HORIZONTAL);
		sortText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		sortText.setTypeface(CLHFactoryUtils.defaultFontBold);
		sortText.setText(getResources().getString(R.string.SrpFilterPageSortResultLabelText));
		sortText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		sortLayout.addView(sortText);

		LinearLayout sortButtonLayout = new LinearLayout(this);
		sortButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		sortButtonLayout.setGravity(Gravity.CENTER);
		sortButtonLayout.setPadding(PADDING_5_DIP, 0, PADDING_5_DIP, PADDING_5_DIP + PADDING_1_DIP);
		LinearLayout.LayoutParams sortButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortButtonLayout.setLayoutParams(sortButtonParams);
		
		if(!isRewardsEnabled){

		TextView defaultSelected = getTabButton(0, getResources().getString(R.string.SrpFilterPageSortResultDefaultButtonText), BASIC_TYPE, 0,
				SORT_DEFAULT);
		setButtonSelected(defaultSelected);
		sortArray[0] = defaultSelected;

		// The first getTabButton argument is the background style: 0 is left, 1 is middle, 2 is
		// right. Price and Distance are both middle tabs.
		sortArray[1] = getTabButton(1, getResources().getString(R.string.SrpFilterPageSortResultPriceButtonText), BASIC_TYPE, 1, SORT_PRICE);
		sortArray[2] = getTabButton(1, getResources().getString(R.string.SrpFilterPageSortResultDistanceButtonText), BASIC_TYPE, 2, SORT_DISTANCE);
		sortArray[3] = getTabButton(2, getResources().getString(R.string.SrpFilterPageSortResultRatingButtonText), BASIC_TYPE, 3, SORT_RATING);
		
		}else{
			
			TextView defaultSelected = getTabButton(0, getResources().getString(R.string.SrpFilterPageSortResultPriceButtonText), BASIC_TYPE, 0, SORT_PRICE);
			sortArray[0] = defaultSelected;
			
			sortArray[1] = getTabButton(1, getResources().getString(R.string.SrpFilterPageSortResultDistanceButtonText), BASIC_TYPE, 1, SORT_DISTANCE);
			sortArray[2] = getTabButton(1, getResources().getString(R.string.SrpFilterPageSortResultRatingButtonText), BASIC_TYPE,2, SORT_RATING);
			sortArray[3] = getTabButton(2, getResources().getString(R.string.providerDetailPagePriceTabRewardLabelText), BASIC_TYPE, 3, SORT_REWARDS);
			setButtonSelected(sortArray[3]);

		}
		// The tabs are added in array order, so each tab's position on screen matches its index in
		// sortOrderList.
		sortButtonLayout.addView(sortArray[0]);
		sortButtonLayout.addView(sortArray[1]);
		sortButtonLayout.addView(sortArray[2]);
		sortButtonLayout.addView(sortArray[3]);
		sortLayout.addView(sortButtonLayout);
	}

	/**
	 * Shows the tab as active and records it as its group's choice. It does not deselect the
	 * previous tab, so callers must call setButtonUnSelected first.
	 */
	private void setButtonSelected(TextView tab) {
		tab.setTextColor(selectedTextColor);

		// Every tab passed here must carry an Attributes tag, or the cast and switch fail.
		Attributes attrib = (Attributes) tab.getTag();
		switch (attrib.buttonType) {
		case LEFT_BUTTON:
			tab.setBackgroundResource(R.drawable.filtertablefton);
			break;
		case MIDDLE_BUTTON:
			tab.setBackgroundResource(R.drawable.filtertabmiddleon);
			break;
		case RIGHT_BUTTON:
			tab.setBackgroundResource(R.drawable.filtertabrighton);
			break;
		}

		selectedViews[attrib.sortType] = tab;

	}

	/**
	 * Shows the tab as inactive. It accepts null and leaves selectedViews unchanged.
	 */
	private void setButtonUnSelected(TextView tab) {
		if (tab != null) {
			tab.setTextColor(unselectedTextColor);
			Attributes attrib = (Attributes) tab.getTag();
			switch (attrib.buttonType) {
			case LEFT_BUTTON:
				tab.setBackgroundResource(R.drawable.filtertableftoff);
				break;
			case MIDDLE_BUTTON:
				tab.setBackgroundResource(R.drawable.filtertabmiddleoff);
				break;
			case RIGHT_BUTTON:
				tab.setBackgroundResource(R.drawable.filtertabrightoff);
				break;
			}
		}
	}

	/**
	 * Creates a tab of equal weight in its row. The main tag is an Attributes holding style,
	 * group, index and label. The tag under key R.string.app_name holds the sort key, or null for
	 * gender tabs.
	 */
	private TextView getTabButton(int type, String text, int sortType, int index, String filterText) {
		TextView tab = new TextView(this);
		tab.setId(CLHFactoryUtils.viewId++);
		tab.setGravity(Gravity.CENTER);
		tab.setTag(new Attributes(type, sortType, index, text));
		tab.setTag(R.string.app_name, filterText);
		tab.setText(text);
		tab.setTypeface(CLHFactoryUtils.defaultFontBold);
		tab.setSingleLine(true);
		tab.setEllipsize(TruncateAt.END);

		tab.setTextSize(BUTTON_FONT);
		tab.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = (float) 1.0;
		tab.setLayoutParams(params);

		// Each new tab starts with the off background, and callers select the default afterward.
		setButtonUnSelected(tab);

		return tab;
	}

	/**
	 * Turns the selected tabs and the slider values into query strings and calls the matching web
	 * service. The fields it sets are what notifyWebResponce and onDestroy later read.
	 */
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webServices = new CLHWebServices();
		final String[] filterVal = new String[NUMBER_OF_FILTERS - 1];

		// Slot 0 must hold a sort tab with a non-null filter tag, because toString is called on
		// it.
		filterVal[0] = selectedViews[0].getTag(R.string.app_name).toString();

		filterVal[1] = selectedViews[1].getText().toString();

		// Default maps to a null order. A key matching none of the choices leaves order as it was.
		if (filterVal[0].equalsIgnoreCase(SORT_DEFAULT)) {
			order = null;
		} else if (filterVal[0].equalsIgnoreCase(SORT_PRICE)) {
			order = "least expensive";
		} else if (filterVal[0].equalsIgnoreCase(SORT_DISTANCE)) {
			order = "distance";
		} else if (filterVal[0].equalsIgnoreCase(SORT_RATING)) {
			order = "highest rated";
		} else if (filterVal[0].equalsIgnoreCase(SORT_REWARDS)) {
			order = "rewards";
		}

		if (filterVal[1].equalsIgnoreCase(getResources().getString(R.string.SrpFilterPageNarrowResultDocMaleGenderBtnText))) {
			gen = "GENDER|M";
		} else if (filterVal[1].equalsIgnoreCase(getResources().getString(R.string.SrpFilterPageNarrowResultDocFemaleGenderBtnText))) {
			gen = "GENDER|F";
		} else if (filterVal[1].equalsIgnoreCase(getResources().getString(R.string.SrpFilterPageNarrowResultDocEitherGenderBtnText))) {
			gen = "";
		}

		// Builds the price string from the slider. At the minimum it is "PRICE|min-min". At a
		// value that converts to the same amount as the maximum, there is no price filter.
		// Otherwise 49 is added to the upper end, so min 1000 and a slider at 3000 give
		// "PRICE|1000-3049".
		if (priceFilter != null && maxPriceRange - minPriceRange > 0) {

			int currentFilterVal = priceFilter.getCurrentFilterValue();

			if ((priceFilter.getCurrentFilterValue() - minPriceRange) > 0) {

				if (CLHUtils.convertCents(currentFilterVal) == CLHUtils.convertCents(maxPriceRange)) {
					PRICE_RANGE = null;
				} else {
					PRICE_RANGE = "PRICE" + "|" + minPriceRange + "-" + (priceFilter.getCurrentFilterValue()+49);
				}
			} else {
				PRICE_RANGE = "PRICE" + "|" + minPriceRange + "-" + minPriceRange;
			}

		} else {
			PRICE_RANGE = null;
		}

		// Both calls send the distance slider's value as the radius, along with the fixed
		// arguments "1" and "20".
		if (isFindcareOrDisambiguation) {
			return webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, "" + distanceFilter.getCurrentFilterValue(), findcareText, searchType, "1", "20", order, gen, patient, PRICE_RANGE,
					isFromDisambiguation, null, false, false);
		} else {
			return webServices.compareDoctor(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, "" + distanceFilter.getCurrentFilterValue(), doctorId, "1", "20", order, gen, patient, PRICE_RANGE);
		}

	}

	/**
	 * Passes the query values back to the caller as extras under result code 1, then closes with
	 * the reverse slide.
	 */
	public void notifyWebResponce(CLHWebServiceModel model) {
		Intent data = new Intent();
		data.putExtra("order", order);
		data.putExtra("gender", gen);
		data.putExtra("patient", patient);
		data.putExtra("currentPrice", PRICE_RANGE);
		data.putExtra("1.O", "" + distanceFilter.getCurrentFilterValue());
		// NUMBER_OF_FILTERS - 2 evaluates to 1.
		setResult(NUMBER_OF_FILTERS - 2, data);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void notifyWebResponceError(CLHWebServiceModel model) {

	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Per-tab data. buttonType picks the background, sortType picks the selectedViews slot, and
	 * index is the value saved for the gender choice.
	 */
	private class Attributes {
		int buttonType, sortType, index;
		String text;

		public Attributes(int buttonType, int sortType, int index, String text) {
			this.buttonType = buttonType;
			this.sortType = sortType;
			this.index = index;
			this.text = text;
		}

	}

	/**
	 * Only tabs are handled. The previous choice in the same group is deselected before the
	 * clicked tab is selected, so repeated clicks on one tab leave it selected.
	 */
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag() instanceof Attributes) {
			TextView tab = (TextView) v;
			Attributes attrib = (Attributes) v.getTag();
			setButtonUnSelected(selectedViews[attrib.sortType]);
			setButtonSelected(tab);
		}

	}

	/**
	 * Resets the on-screen choices to their defaults: Rewards or Default for sort, "either" for
	 * gender, and no saved price. Stored preferences are not changed.
	 */
	private void clearAllSelections() {
		for (final TextView view : selectedViews)
			setButtonUnSelected(view);
		
		if(isRewardsEnabled){
			setButtonSelected(sortArray[3]);
		}else{
			setButtonSelected(sortArray[0]);	
		}
		
		setButtonSelected(doctorGenderArray[2]);

		currentPriceRange = null;
	}

	@Override
	public void closeMenu() {
	}

	@Override
	protected void onDestroy() {

		// Saves the choices only when the screen did not close through back. Any exception skips
		// the rest of the save without a report.
		if (!onBackPressed) {
			try {
				mPrefs = getSharedPreferences(PREF_FILTER, Context.MODE_PRIVATE);
				Editor e = mPrefs.edit();
				e.putBoolean("saved", true);
				e.putString("0", selectedViews[0].getTag(R.string.app_name).toString());
				// Gender is stored by tab index and sort by key. onCreate reads them back the same
				// way.
				e.putInt("1", ((Attributes) selectedViews[1].getTag()).index);
				// PRICE_RANGE is non-null only after processService applied a price limit, so the
				// slider value is kept just in that case.
				if (priceFilter != null && PRICE_RANGE != null) {
					currentPriceRange = "" + priceFilter.getCurrentFilterValue();
					e.putString("currentPrice", currentPriceRange);
				} else {
					currentPriceRange = null;
					e.putString("currentPrice", currentPriceRange);
				}

				e.commit();
			} catch (Exception ex) {
			}
			// Resets the flag after saving.
			onBackPressed = false;
		} else {
			clearAllSelections();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The flag must be set before super.onBackPressed, which finishes the activity and leads
		// to onDestroy reading it.
		onBackPressed = true;
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void cleanup() {
		doctorId = null;
		filter = null;
		findcareText = null;
		gen = null;
		order = null;
		patient = null;
		searchType = null;

		if (sortOrderList != null) {
			sortOrderList.clear();
		}

		sortOrderList = null;

		if (selectedViews != null) {
			for (int i = 0; i < selectedViews.length; i++) {
				selectedViews[i] = null;
			}
		}
		selectedViews = null;

		if (acceptingNewPatients != null) {
			for (int i = 0; i < acceptingNewPatients.length; i++) {
				acceptingNewPatients[i] = null;
			}
		}
		acceptingNewPatients = null;

		if (doctorGenderArray != null) {
			for (int i = 0; i < doctorGenderArray.length; i++) {
				doctorGenderArray[i] = null;
			}
		}

		doctorGenderArray = null;
		doctorGenderArray = null;

		if (sortArray != null) {
			for (int i = 0; i < sortArray.length; i++) {
				sortArray[i] = null;
			}
		}
		sortArray = null;

		if (distanceFilter != null) {
			distanceFilter.removeAllViews();
			distanceFilter.cleanup();
		}

		if (priceFilter != null) {
			priceFilter.removeAllViews();
			priceFilter.cleanup();
		}

		distanceFilter = null;
		priceFilter = null;
	}

}
