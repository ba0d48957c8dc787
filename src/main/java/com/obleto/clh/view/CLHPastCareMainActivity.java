/*
 * Shows the signed-in member's past-care claims as a scrolling list grouped under month headings,
 * with a sliding global menu and a filter screen. onCreate builds the view tree and calls
 * initScreen, which reads the current result from CLHDataModelManager and appends rows to
 * mainContainer. Buttons and row taps set one of the request flags and call execute();
 * processService reads those flags to choose the web call, and notifyWebResponce routes the
 * returned model. Either more rows are appended, a details screen is opened, or the global menu
 * handles the model. The filter screen's result clears the list state and rebuilds it through
 * initScreen.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.pastcare.CLHPastCarePharmacy;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastcareRecommendations;
import com.obleto.clh.webservices.model.pastcare.PastCareServiceGroup;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the click listener for every claim row, so the row click handling in
 * onClick relies on the Integer tag set in addPastCareClaimsView.
 */
public class CLHPastCareMainActivity extends CLHBaseActivity implements
		OnClickListener {
	/**
	 * Stays null when app init fails, because onCreate finishes before creating it;
	 * dispatchTouchEvent checks for null for that reason.
	 */
	private GestureDetector gestureDetector;
	private LinearLayout globalMenuLayout;
	private SlidingMenuLayout slidingMenuLayout;
	private TextView homeButton;
	private TextView filterButton;
	private TextView screenTitleTextView;
	private RelativeLayout uiRelativeLayout;
	private Button showMoreBtn;
	private TextView lastUpdatedTextView;
	private LinearLayout disclaimerLayout;
	private LinearLayout emptyLayout;

	private LinearLayout screenLayout;
	private LinearLayout headerLayout;
	/**
	 * Receives every row, month title, divider, header and disclaimer; later pages are appended to
	 * it rather than replacing it.
	 */
	private LinearLayout mainContainer;

	/**
	 * Built only when CURRENT_APP_LANGUAGE is 1, and set back to null by
	 * removeSpanishErrorMessage, so every use checks for null first.
	 */
	private LinearLayout spanishErrMessageContainer;
	private LayoutInflater mInflator = null;
	/**
	 * Every service group shown so far, across pages, with no duplicates; a row's tag is its index
	 * in this list, so onClick can find its group.
	 */
	private ArrayList<PastCareServiceGroup> serviceGroups;
	/**
	 * Formatted month of the last row added, kept across pages so that a page starting in the same
	 * month adds no second heading; an empty string means no heading yet.
	 */
	private String prevMonth = "";

	/**
	 * Only one of these flags is meant to be set before execute(); processService clears whichever
	 * it acts on, and menu actions clear all three.
	 */
	private boolean isPaginationCall = false;
	private boolean isPharmacyRequest = false;
	private boolean isFindcareRequest = false;

	/**
	 * Pixel size from getDimension, truncated to int, used for padding and margins throughout the
	 * screen.
	 */
	private int DEFAULT_PADDING;
	private CLHPastCareResult pastCareResult;
	private CLHPastcareRecommendations recommendations;
	/**
	 * Filter values returned by the filter screen; they stay null until a filter result arrives
	 * and are passed to every pagination request.
	 */
	private String patient = null;
	private String facility = null;
	private String practitioner = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* close the screen if the app init fails */
		if (!CLHUtils.performAppInit(this)) {
			finish();
			return;
		}

		DEFAULT_PADDING = (int) getResources().getDimension(
				R.dimen.default_side_padding);

		// Horizontal swipes open or close the sliding menu; vertical swipes are ignored.
		gestureDetector = new GestureDetector(this, new SwipeDetector() {

			@Override
			public void onUpToDownSwipe() {
			}

			@Override
			public void onRightToLeftSwipe() {
				// A swipe toggles the menu only when the home button has no tag and the menu is in
				// the opposite state, so a right-to-left swipe only closes and a left-to-right
				// swipe only opens.
				if (homeButton.getTag() == null && slidingMenuLayout != null
						&& slidingMenuLayout.isOpen()) {
					toggleMenu();
				}
			}

			@Override
			public void onLeftToRightSwipe() {
				if (homeButton.getTag() == null && slidingMenuLayout != null
						&& !slidingMenuLayout.isOpen()) {
					toggleMenu();
				}
			}

			@Override
			public void onDownToUpSwipe() {
			}
		});

		/*
		 * initialise globalmenulayout and update it with global menu data,
		 * which will added in setContentview
		 */

		globalMenuLayout = new LinearLayout(this);
		globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
		// The menu width comes from CLHFactoryUtils rather than the screen width, so part of the
		// content stays visible beside the open menu.
		globalMenuLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						CLHFactoryUtils.getGlobalMenuLayoutWidth(this),
						ViewGroup.LayoutParams.MATCH_PARENT));
		globalMenuLayout.setBackgroundColor(getResources().getColor(
				R.color.global_menu_bg));

		/* set the layout params for main screen layout */
		screenLayout = new LinearLayout(this);
		screenLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		// globalMenuLayout must already exist here, because the overridden setContentView adds it
		// to the SlidingMenuLayout next to screenLayout.
		setContentView(screenLayout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		/* update the global menu with latest info before showing it -START- */
		CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout,
				7,
				"past_care");
		/* update the global menu with latest info before showing it -END- */

		headerLayout = new LinearLayout(this);
		// viewId is a shared counter that is incremented on each use, giving each created view its
		// own id for RelativeLayout rules.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);
		screenLayout.addView(headerLayout);

		/* added title bar -START- */
		String screenTitleText = getString(R.string.rxHistoryText);
		// The title defaults to the Rx history text and switches to the general past-care title
		// unless the account is limited to pastcare Rx.
		if (!CLHDataModelManager.getInstant().getAccountInfo()
				.isPastcareRxOnly())
			screenTitleText = getString(R.string.pastCareScreenTitleText);
		homeButton = CLHFactoryUtils.getScreenTitleButton(
				R.drawable.title_home, this, true, null);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});

		filterButton = CLHFactoryUtils.getScreenTitleButton(
				R.drawable.title_text_button, this, false,
				getString(R.string.pastCareFilterButtonText));
		// Opens the filter screen with request code 1; its result is handled in onActivityResult.
		// addLastUpdatedDateHeader later replaces this listener or clears it.
		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CLHWebUtils.callAnalytics("past_care.pastcarefilter",
						"pageview",
						new HashMap<String, String>());
				Intent selectFilterIntent = new Intent(
						CLHPastCareMainActivity.this,
						CLHPastcareFilterActivity.class);
				startActivityForResult(selectFilterIntent, 1);
			}
		});
		screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(screenTitleText);
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this,
				homeButton, filterButton, screenTitleTextView));
		/* added title bar -END- */

		if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
			initSpanishErrMessageLayout();
			screenLayout.addView(spanishErrMessageContainer);
		}

		/*
		 * uiRelativeLayout is the main layout holding the scrollview
		 */
		uiRelativeLayout = new RelativeLayout(this);
		uiRelativeLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// fillViewport stretches mainContainer to the full height even when there are few rows, so
		// the MATCH_PARENT no-results text can centre itself.
		scrollView.setFillViewport(true);
		screenLayout.addView(uiRelativeLayout);
		/* set the main UI screen design -START- */
		uiRelativeLayout.addView(scrollView);
		mainContainer = new LinearLayout(this);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(mainContainer);
		mInflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/* set the main UI screen design -END- */
		prevMonth = "";
		serviceGroups = new ArrayList<PastCareServiceGroup>();

		// First load: neither a filter update nor a pagination call, so an empty result shows the
		// no-claims message with its action buttons.
		initScreen(false, false);
	}

	private void initSpanishErrMessageLayout() {
		// Builds a banner with a divider, a close icon on the right and the white message text
		// filling the space to the icon's left.
		final int TITLE_PADDING = (int) getResources().getDimension(
				R.dimen.factory_screentitle_padding);
		spanishErrMessageContainer = new LinearLayout(CLHPastCareMainActivity.this);
		spanishErrMessageContainer.setId(CLHFactoryUtils.viewId++);
		spanishErrMessageContainer.setOrientation(LinearLayout.VERTICAL);
		spanishErrMessageContainer.setBackgroundResource(R.drawable.screen_title_bar_bg);
		// Being clickable, the banner consumes taps so they don't reach the views behind it.
		spanishErrMessageContainer.setClickable(true);
		spanishErrMessageContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView dividerView = CLHFactoryUtils.getDividerLineView(CLHPastCareMainActivity.this, R.drawable.ecard_solid_separator);
		dividerView.setPadding(TITLE_PADDING, 0, TITLE_PADDING, 0);
		spanishErrMessageContainer.addView(dividerView);

		RelativeLayout spanishLayout = new RelativeLayout(CLHPastCareMainActivity.this);
		spanishLayout.setId(CLHFactoryUtils.viewId++);
		spanishLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
				DEFAULT_PADDING / 2, DEFAULT_PADDING);
		LinearLayout.LayoutParams spanishParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		spanishLayout.setLayoutParams(spanishParams);
		spanishErrMessageContainer.addView(spanishLayout);

		ImageView closeMessage = new ImageView(CLHPastCareMainActivity.this);
		closeMessage.setId(CLHFactoryUtils.viewId++);
		closeMessage.setImageResource(R.drawable.close_spotlight);
		LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.bottomMargin = DEFAULT_PADDING;
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeMessage.setLayoutParams(closeParams);
		closeMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				removeSpanishErrorMessage();
			}
		});
		spanishLayout.addView(closeMessage);

		TextView messageTextView = new TextView(CLHPastCareMainActivity.this);
		messageTextView.setGravity(Gravity.TOP);
		messageTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		messageTextView
				.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		messageTextView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
		messageTextView.setText(R.string.pastCareSpanishNotSupportedMessage);
		messageTextView.setLineSpacing((float) 1.15, (float) 1.15);
		LayoutParams messageParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageParams.rightMargin = DEFAULT_PADDING;
		messageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// LEFT_OF needs closeMessage's id, which was assigned with viewId before this rule is
		// built.
		messageParams.addRule(RelativeLayout.LEFT_OF,
				closeMessage.getId());
		messageTextView.setLayoutParams(messageParams);
		spanishLayout.addView(messageTextView);
	}

	/**
	 * Works when called more than once: after the first call the field is null and only the null
	 * assignment runs again.
	 */
	private void removeSpanishErrorMessage() {
		if (spanishErrMessageContainer != null) {
			if(screenLayout != null) {
				screenLayout.removeView(spanishErrMessageContainer);
			}
			spanishErrMessageContainer.setVisibility(View.GONE);
			CLHUtils.unbindDrawables(spanishErrMessageContainer);
		}
		spanishErrMessageContainer = null;
	}

	/**
	 * The menu's state is read again after toggling, so the overlay is added when the menu has
	 * just opened and closeMenu runs when it has just closed.
	 */
	private void toggleMenu() {
		if (slidingMenuLayout != null) {
			// Clearing the request flags makes a menu-driven execute() fall through to the global
			// menu call in processService.
			isPaginationCall = false;
			isPharmacyRequest = false;
			isFindcareRequest = false;
			slidingMenuLayout.toggleMenu();
			if (!slidingMenuLayout.isOpen()) {
				closeMenu();
			} else {
				// Resets the global menu focus to this screen's menu entry whenever the menu
				// opens.
				CLHFactoryUtils
						.resetGlobalMenuFocus(7);
				if (emptyLayout == null) {
					emptyLayout = new LinearLayout(this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					emptyLayout.setLayoutParams(params);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				/* transparent clickable overlay blocks the screen while the menu is open */
				uiRelativeLayout.removeView(emptyLayout);
				// The removeView just before this line stops the overlay from being added while it
				// already has a parent, which Android rejects; the add also puts it on top of the
				// scroll view.
				uiRelativeLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void closeMenu() {
		isPaginationCall = false;
		isPharmacyRequest = false;
		isFindcareRequest = false;
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			slidingMenuLayout.closeMenu();
		}
		if (emptyLayout != null) {
			uiRelativeLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(View view) {
		slidingMenuLayout = new SlidingMenuLayout(this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);
		super.setContentView(slidingMenuLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout,
				7,
				"past_care");
	}

	@Override
	protected void onStop() {
		removeSpanishErrorMessage();
		super.onStop();
	}

	/**
	 * Appends the current result page to mainContainer. isFilterUpdate marks a rebuild after
	 * filtering and isForPagination marks a further page; these two flags only decide what an
	 * empty result shows.
	 */
	private void initScreen(boolean isFilterUpdate, boolean isForPagination) {
		pastCareResult = CLHDataModelManager.getInstant().getPastCareResult();
		recommendations = CLHDataModelManager.getInstant()
				.getPastCareRecommendations();
		if (isFilterUpdate) {
			// Before a filtered result is added, drawables under the existing content are released
			// through CLHUtils.unbindDrawables.
			CLHUtils.unbindDrawables(mainContainer);
		}

		// The last-updated and filter header is added only for page 1, so appending page 2 or
		// later adds no second header.
		if (pastCareResult != null && 1 == pastCareResult.getCurrentPage())
			addLastUpdatedDateHeader(mainContainer,
					pastCareResult.getLastUpdated());

		ArrayList<PastCareServiceGroup> groupList = null;
		if (pastCareResult != null)
			groupList = pastCareResult.getServiceGroupsList();

		// If service groups are present add them followed by the disclaimer
		if (groupList != null && groupList.size() > 0) {
			// The old disclaimer (and show-more button) is taken out before the new rows are
			// appended and a new one is added at the end, so it always stays last.
			if (disclaimerLayout != null) {
				CLHUtils.unbindDrawables(disclaimerLayout);
				mainContainer.removeView(disclaimerLayout);
			}

			int size = groupList.size();

			for (int i = 0; i < size; i++) {
				PastCareServiceGroup group = groupList.get(i);
				// Groups are deduplicated with contains, which relies on PastCareServiceGroup
				// equality; a repeated group is not added again, and indexOf returns its first
				// position.
				if (!serviceGroups.contains(group))
					serviceGroups.add(group);
				// Format 2 gives the month label for the heading. For example, three groups whose
				// begin dates give the same label produce one heading followed by three rows.
				String currentDate = CLHUtils.getFormattedDate(
						group.getServiceBeginDate(),
						2, false);
				if (!prevMonth.equalsIgnoreCase(currentDate)) {
					prevMonth = currentDate;
					mainContainer
							.addView(CLHFactoryUtils
									.getPharmaCategoryTitleView(this,
											currentDate));
				}
				// The index passed here becomes the row's tag, which onClick uses to find the
				// group in serviceGroups.
				addPastCareClaimsView(mainContainer, group,
						serviceGroups.indexOf(group));
				mainContainer.addView(CLHFactoryUtils.getDividerLineView(this,
						R.drawable.divider_line));

			}

			// add disclaimer view
			mainContainer.addView(getDisclaimerLayout(pastCareResult
					.isShowMoreButton()));

		} else {
			// An empty first load shows the no-claims message plus find-care and plan buttons; an
			// empty filter result shows only "no results"; an empty page shows nothing new.
			if (!isFilterUpdate && !isForPagination) {
				removeSpanishErrorMessage();
				TextView view = new TextView(CLHPastCareMainActivity.this);
				view.setBackgroundResource(R.drawable.header_bg);
				view.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
						DEFAULT_PADDING, DEFAULT_PADDING);
				// The Rx-only account flag picks which no-claims message is shown; both are
				// rendered as HTML.
				view.setText(Html
						.fromHtml(CLHDataModelManager.getInstant()
								.getAccountInfo().isPastcareRxOnly() ? getString(R.string.pastCareRxNoClaimMessageText)
								: getString(R.string.pastCareNoClaimMessageText)));
				view.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
				view.setTypeface(CLHFactoryUtils.defaultFontBold);
				view.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				mainContainer.addView(view);

				TextView detail = new TextView(this);
				detail.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
						DEFAULT_PADDING, DEFAULT_PADDING);
				detail.setText(Html
						.fromHtml(getString(R.string.pastCareNoClaimMessageDetailText)));
				detail.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				detail.setTypeface(CLHFactoryUtils.defaultFontNormal);
				detail.setTextSize(CLHUtils.getProportionalFontHeight(10f));
				detail.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				detail.setGravity(Gravity.LEFT);
				mainContainer.addView(detail);

				Button findCareButton;
				// When CURRENT_APP_LANGUAGE is 1, the button is relabelled and opens browse care;
				// otherwise it opens find care with an empty query.
				if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
					findCareButton = getButton(
							getString(R.string.en_pastcare_find_care), false);
					findCareButton.setText(R.string.globalMenuBrowseMedicalCareText);
					findCareButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final HashMap<String, String> attribMap = new HashMap<String, String>();
							attribMap.put(
									"query_trigger",
									"click");
							attribMap.put(
									"query_source_page",
									"past_care");
							// This listener is only set when CURRENT_APP_LANGUAGE is 1, so the
							// ternary always yields LOCALE_SPANISH_VALUE here.
							attribMap.put(
									"language",
									(CLHUtils.CURRENT_APP_LANGUAGE == 0) ? CLHWebUtils.LOCALE_ENGLISH_VALUE
											: CLHWebUtils.LOCALE_SPANISH_VALUE);
							CLHWebUtils.callAnalytics(
									"past_care.browse_care.page.search", "pageview",
									attribMap);
							CLHGlobalMenuUtils.startBrowseCareActivity(CLHPastCareMainActivity.this);
						}
					});
				} else {
					findCareButton = getButton(
							getString(R.string.en_pastcare_find_care), false);
					findCareButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CLHWebUtils.callAnalytics(
									"past_care.findcare",
									"pageview",
									new HashMap<String, String>());
							// enableProgressDialog gets false here because no execute() follows;
							// the next activity is started directly.
							enableProgressDialog(false);
							CLHGlobalMenuUtils.startFindCareActivity(
									CLHPastCareMainActivity.this, "",
									CLHUtils.CURRENT_APP_LANGUAGE == 1);
						}
					});
				}
				mainContainer.addView(findCareButton);
				Button planDetailsButton = getButton(
						getString(R.string.youPlanScreenTitleText), false);
				mainContainer.addView(planDetailsButton);
				planDetailsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CLHWebUtils.callAnalytics(
								"past_care.your_plan",
								"pageview",
								new HashMap<String, String>());
						// Selecting menu id 6 with no request flag set makes processService take
						// its default branch, and the result goes to
						// CLHGlobalMenuUtils.handleMenuResponse.
						CLHGlobalMenuUtils.selectedGlobalMenuId = 6;
						enableProgressDialog(true);
						execute();
					}
				});
			} else if (isFilterUpdate && !isForPagination) {
				// showNoResultsOnFilter
				TextView view = new TextView(CLHPastCareMainActivity.this);
				view.setText(R.string.noResultsFoundText);
				view.setTextColor(Color.GRAY);
				view.setTypeface(CLHFactoryUtils.defaultFontBold);
				view.setTextSize(CLHUtils.getProportionalFontHeight(12f));
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				view.setGravity(Gravity.CENTER);
				mainContainer.addView(view);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent image) {
		super.onActivityResult(requestCode, resultCode, image);
		// Only the result code is checked, and it must be 1. The month and group list are reset so
		// the filtered list starts with fresh headings and indices from 0.
		if (1 == resultCode) {
			prevMonth = "";
			if (serviceGroups != null)
				serviceGroups.clear();
			// Assumes the returned intent carries extras; the three values become the filters for
			// later pagination calls.
			patient = image.getExtras().getString("patient");
			facility = image.getExtras().getString("facility");
			practitioner = image.getExtras().getString("practitioner");
			initScreen(true, false);
		}
	}

	/**
	 * Show-more buttons use the login background and get no bottom margin so the dotted separator
	 * sits close below them; other buttons get margins on all four sides.
	 */
	private Button getButton(String text, boolean isShowMore) {
		Button signIn = new Button(CLHPastCareMainActivity.this);
		signIn.setId(CLHFactoryUtils.viewId++);
		if (isShowMore)
			signIn.setBackgroundResource(R.drawable.login_button_selector);
		else
			signIn.setBackgroundResource(R.drawable.reg_button_selector);
		signIn.setTextColor(Color.WHITE);
		signIn.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		signIn.setTypeface(CLHFactoryUtils.defaultFontBold);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = DEFAULT_PADDING;
		layoutParams.rightMargin = DEFAULT_PADDING;
		layoutParams.topMargin = DEFAULT_PADDING;
		if (!isShowMore)
			layoutParams.bottomMargin = DEFAULT_PADDING;

		signIn.setLayoutParams(layoutParams);
		signIn.setText(text);
		return signIn;
	}

	/**
	 * Inflates a claim row, adds it to parent at once, and then fills it; index is stored as the
	 * tag that onClick uses.
	 */
	private void addPastCareClaimsView(LinearLayout parent,
			PastCareServiceGroup serviceGroup, int index) {
		RelativeLayout convertView = (RelativeLayout) mInflator.inflate(
				R.layout.pastcare_claim_view, parent, false);
		parent.addView(convertView);

		TextView serviceDateView = (TextView) convertView
				.findViewById(R.id.service_date);
		serviceDateView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		serviceDateView.setTextColor(Color.GRAY);
		serviceDateView
				.setTextSize(CLHUtils.getProportionalFontHeight(8.75f));
		// Format 3 gives the service date, which is followed by the "details for" text and the
		// patient name.
		serviceDateView
				.setText(CLHUtils.getFormattedDate(
						serviceGroup.getServiceBeginDate(),
						3, false)
						+ " "
						+ getString(R.string.pastcare_details_for)
						+ " "
						+ serviceGroup.getPatientName());

		TextView serviceNameView = (TextView) convertView
				.findViewById(R.id.service_name);
		serviceNameView.setTypeface(CLHFactoryUtils.defaultFontBold);
		serviceNameView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		serviceNameView.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		// Groups with Rx info show a fixed prescription label in place of their description.
		if (serviceGroup.getRxInfoObject() == null) {
			serviceNameView.setText(serviceGroup.getDescription());
		} else {
			serviceNameView.setText(R.string.en_pastcare_details_prescription);
		}

		TextView providedByView = (TextView) convertView
				.findViewById(R.id.provided_by);
		providedByView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		providedByView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		providedByView.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		providedByView.setText(serviceGroup.getProviderDisplayName());

		TextView youPayView = (TextView) convertView
				.findViewById(R.id.you_pay_text);
		youPayView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		youPayView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youPayView.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		youPayView.setText(getString(R.string.pastcare_details_you_pay) + " ");

		TextView youPayAmountView = (TextView) convertView
				.findViewById(R.id.you_pay_amount);
		youPayAmountView.setTypeface(CLHFactoryUtils.defaultFontBold);
		youPayAmountView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youPayAmountView.setTextSize(CLHUtils.getProportionalFontHeight(12f));

		// Only a positive amount is formatted with getPastcarePricing; zero or a negative amount
		// shows "$0.00".
		if (serviceGroup.getPatientResponsibleAmount() > 0)
			youPayAmountView.setText(CLHUtils
					.getPastcarePricing(serviceGroup
							.getPatientResponsibleAmount()));
		else
			youPayAmountView.setText("$0.00");

		// The rewards text is shown only when points are present: "0" shows the generic rewards
		// text, and any other value, such as "25", shows 25 followed by the pts string.
		if (serviceGroup.getRewardsPoints() != null) {
			TextView rewards_amt = (TextView) convertView
					.findViewById(R.id.rewards_amount);
			rewards_amt.setVisibility(View.VISIBLE);
			rewards_amt.setTypeface(CLHFactoryUtils.defaultFontNormal);
			rewards_amt.setTextSize(CLHUtils.getProportionalFontHeight(7.5f));
			rewards_amt.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			if ("0".equalsIgnoreCase(serviceGroup.getRewardsPoints()))
				rewards_amt.setText(R.string.en_pastcare_rewardsText);
			else
				rewards_amt.setText(
						serviceGroup.getRewardsPoints() + " " + getString(R.string.pts));
		}
		ImageView rewardsIcon = (ImageView) convertView
				.findViewById(R.id.rewards_tip);
		// The tip icon is shown only when recommendations were loaded and contain this group's
		// GUID.
		if (recommendations != null
				&& recommendations.isRecommendationPresent(serviceGroup
						.getGUID()))
			rewardsIcon.setVisibility(View.VISIBLE);
		else
			rewardsIcon.setVisibility(View.GONE);

		// The tag must stay an Integer, because onClick casts it back to look up serviceGroups.
		convertView.setTag(index);
		convertView.setSelected(true);
		convertView.setClickable(true);
		convertView.setBackgroundResource(R.drawable.selector_pharma);
		convertView.setOnClickListener(this);
	}

	/**
	 * The header is added when filters are available or a last-updated date exists; in either case
	 * the title-bar filter button is shown only when filters exist.
	 */
	private void addLastUpdatedDateHeader(LinearLayout parent, String date) {
		boolean isFilterVisible = false;
		// Filters count as available when any one of the patient, facility or practitioner lists
		// is non-null, even if that list is empty.
		if (pastCareResult.getPatientList() != null
				|| pastCareResult.getFacilityList() != null
				|| pastCareResult.getPractitionerList() != null)
			isFilterVisible = true;

		if (isFilterVisible || date != null) {
			RelativeLayout convertView = (RelativeLayout) mInflator.inflate(
					R.layout.pastcare_filter, parent, false);
			if (isFilterVisible) {
				filterButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CLHWebUtils.callAnalytics(
								"past_care.pastcarefilter",
								"pageview",
								new HashMap<String, String>());
						Intent selectFilterIntent = new Intent(
								CLHPastCareMainActivity.this,
								CLHPastcareFilterActivity.class);
						startActivityForResult(selectFilterIntent, 1);
					}
				});
				filterButton.setVisibility(View.VISIBLE);
			} else {
				filterButton.setVisibility(View.INVISIBLE);
				filterButton.setOnClickListener(null);
			}
			lastUpdatedTextView = (TextView) convertView.findViewById(R.id.header);
			if (date != null) {
				lastUpdatedTextView.setText(getString(R.string.pastCareLastUpdateLabelText)
						+ " "
						+ CLHUtils.getFormattedDate(
								date,
								1,
								false));
				lastUpdatedTextView.setGravity(Gravity.LEFT);
			} else
				lastUpdatedTextView.setText("");
			lastUpdatedTextView.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
			lastUpdatedTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			lastUpdatedTextView
					.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
			lastUpdatedTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			int TOP_PADDING = (int) getResources().getDimension(
					R.dimen.default_three_padding);
			// The top and bottom padding are each three times default_three_padding.
			lastUpdatedTextView.setPadding(DEFAULT_PADDING, TOP_PADDING * 3, (int) getResources().getDimension(
					R.dimen.past_8_padding),
					TOP_PADDING * 3);
			parent.addView(convertView);
		} else {
			// With no filters and no date, no header is added and the filter button is hidden and
			// disabled.
			filterButton.setVisibility(View.INVISIBLE);
			filterButton.setOnClickListener(null);
		}
	}

	/**
	 * The built layout is stored in disclaimerLayout so the next page load can remove it before
	 * appending rows.
	 */
	private LinearLayout getDisclaimerLayout(boolean isShowMoreData) {
		disclaimerLayout = new LinearLayout(CLHPastCareMainActivity.this);
		disclaimerLayout.setOrientation(LinearLayout.VERTICAL);
		disclaimerLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		if (isShowMoreData) {
			showMoreBtn = getButton(CLHDataModelManager.getInstant()
					.getAccountInfo().isPastcareRxOnly() ? getString(R.string.pastCareRxPaginationButtonText)
					: getString(R.string.pastCarePaginationButtonText), true);
			showMoreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the next processService call as a request for the next page; the
					// response then comes back to initScreen as a pagination call.
					isPaginationCall = true;
					enableProgressDialog(true);
					execute();
				}
			});
			disclaimerLayout.addView(showMoreBtn);

			ImageView separator = new ImageView(CLHPastCareMainActivity.this);
			separator.setPadding(DEFAULT_PADDING / 2, DEFAULT_PADDING,
					DEFAULT_PADDING / 2, 0);
			separator.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			separator.setImageResource(R.drawable.dotted_line_separator);
			separator.setScaleType(ScaleType.FIT_XY);
			disclaimerLayout.addView(separator);
		}

		disclaimerLayout.addView(CLHFactoryUtils.getPastCareDisclaimerView(
				CLHPastCareMainActivity.this, disclaimerLayout));
		return disclaimerLayout;
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webServices = new CLHWebServices();
		CLHWebServiceModel model = null;

		if (isPaginationCall) {
			isPaginationCall = false;
			// Requests the page after the current one, as a string; if the current page is 2, "3"
			// is sent together with the patient, facility and practitioner filters.
			model = webServices.getPastCareResult((pastCareResult
					.getCurrentPage() + 1)
					+ "", patient, facility, practitioner);
		} else if (isPharmacyRequest) {
			isPharmacyRequest = false;
			PastCareServiceGroup group = CLHDataModelManager.getInstant()
					.getCurrentServiceGroup();
			// Rx groups are looked up by pharmacy NCPDP number; other groups get provider details
			// near LATTITUDE/LONGITUDE. When there is no current group, model stays null.
			if (group != null && group.getRxInfoObject() != null) {
				model = webServices.getPharmacyDetails(group.getRxInfoObject()
						.getPharmacyNcpdpNumber(), false);
			} else if (group != null) {
				// getReviewStatus is called before the provider details; only the provider-details
				// result is returned.
				webServices.getReviewStatus(group.getProviderId());

				model = webServices
						.getPastCareProviderDetails(group.getProviderId(),
								CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE,
								false);

			}
		} else if (isFindcareRequest) {
			isFindcareRequest = false;
			model = webServices.getBookmarksList("1", "140", false);
		} else
			model = CLHGlobalMenuUtils
					.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		return model;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		closeMenu();
		if (model instanceof CLHPastCareResult) {
			initScreen(false, true);
		} else if (model instanceof CLHPastCarePharmacy
				|| model instanceof CLHPastCareProviderDetails) {
			Intent pastCareDetails = new Intent(CLHPastCareMainActivity.this,
					CLHPastCareDetailsActivity.class);
			startActivity(pastCareDetails);
		} else {
			CLHGlobalMenuUtils.handleMenuResponse(this, model);
		}

	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	@Override
	protected void cleanup() {
		CLHUtils.unbindDrawables(slidingMenuLayout);
		screenLayout = null;
		mainContainer = null;

		if (serviceGroups != null) {
			serviceGroups.clear();
			serviceGroups = null;
		}

		CLHDataModelManager.getInstant().setPastCareResult(null);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof RelativeLayout && null != v.getTag()) {
			int index = (Integer) v.getTag();
			PastCareServiceGroup group = serviceGroups.get(index);
			CLHDataModelManager.getInstant().setCurrentServiceGroup(group);
			CLHWebUtils.callAnalytics("past_care.claims",
					"pageview", new HashMap<String, String>());
			// In-network Rx groups open the details screen directly; every other group first
			// fetches pharmacy or provider details through processService.
			if (!group.isOutOfNetwork()) {
				if (group.getRxInfoObject() != null) {
					Intent pastCareDetails = new Intent(
							CLHPastCareMainActivity.this,
							CLHPastCareDetailsActivity.class);
					startActivity(pastCareDetails);
				} else {
					enableProgressDialog(true);
					isPharmacyRequest = true;
					execute();
				}
			} else {
				enableProgressDialog(true);
				isPharmacyRequest = true;
				execute();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen())
			closeMenu();
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}
}
