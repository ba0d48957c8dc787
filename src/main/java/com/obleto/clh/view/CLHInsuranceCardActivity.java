/*
 * Builds an insurance e-card screen entirely in code: a header with a home button and either a
 * browse-care or a search button, then a scrolling card panel that shows the logo, insurer, phone
 * and member rows, or a no-card message. setContentView wraps the built layout together with the
 * global menu column in a SlidingMenuLayout, so the menu exists only once onCreate has called it.
 * The home button's tag is the shared mode flag: null means normal mode, where home and swipes
 * toggle the menu; the empty string means search mode, where home closes the search.
 * processService picks the search or menu API for background calls, and notifyWebResponce routes
 * the result. Back presses close search first, then the menu, and only then leave.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHInsuranceCardInfo;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;

/**
 * CLHInsuranceCardActivity class is for showing insurance ecard.
 * This screen has three blocks. TopBar(TitleText, GlobalNavigationButton, GlobalSearch Button),
 * middle block(Logo) and footer(Member info). If footer panel is more than the available space then scrollbar
 * will come.
 */
public class CLHInsuranceCardActivity extends CLHBaseActivity {

	/**
	 * Cached in onCreate so the click handlers below can read strings without calling getResources
	 * again.
	 */
	private Resources resources;
	/**
	 * emptyLayout is created lazily by toggleMenu and serves as a transparent, clickable overlay
	 * below the header while the menu is open.
	 */
	private LinearLayout headerLayout, ecardLayout, globalMenuLayout, emptyLayout;
	private RelativeLayout mainLayout;
	private TextView screenTitleTextView, homeButton, searchButton;
	/**
	 * Read once in onCreate. The card builder methods all read it, so it must be set before
	 * addProviderLogoLayout and addCardInfoLayout run.
	 */
	private CLHInsuranceCardInfo insuranceCardInfo;
	/**
	 * Filled from the default_side_padding dimension in onCreate before any card row is built. The
	 * logo, insurer and label rows all size their padding and margins from it.
	 */
	private int DEFAULT_PADDING = 0;
	/**
	 * Stays null until setContentView runs, which is why every caller null-checks it before
	 * toggling or closing.
	 */
	private SlidingMenuLayout slidingMenuLayout;
	private GestureDetector gestureDetector;
	private GlobalSearchView globalSearchView;
	/**
	 * True when CURRENT_APP_LANGUAGE is 1. It selects the browse-care header button instead of the
	 * search button. In that mode the browse analytics call reports LOCALE_SPANISH_VALUE, because
	 * the language is not 0.
	 */
	private boolean isBrowseCareEnabled = false;

	/*
	 * Dispatch method is over ridden to intercept swipe touch event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The swipe detector sees every touch first, and a touch it consumes never reaches the
		// views. The null check covers touches that arrive when performAppInit failed and onCreate
		// finished the activity without creating the detector.
		return (gestureDetector != null && gestureDetector.onTouchEvent(ev)) ? true : super.dispatchTouchEvent(ev);
	}

	/*
	 * onTouchEvent method is over ridden to intercept swipe touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app init fails, the activity finishes without building any UI, so every view field
		// stays null.
		if (!CLHUtils.performAppInit(this)) {
			finish();
		} else {
			resources = getResources();
			isBrowseCareEnabled = CLHUtils.CURRENT_APP_LANGUAGE == 1;

			// initialize gesture detector for left to right and right to left swipe.
			gestureDetector = new GestureDetector(this, new SwipeDetector() {

				@Override
				public void onUpToDownSwipe() {

				}

				@Override
				public void onRightToLeftSwipe() {
					// Swipes act only in normal mode (tag null) and once the menu exists. A
					// right-to-left swipe closes the menu only when it is open.
					if (homeButton.getTag() == null && slidingMenuLayout != null && slidingMenuLayout.isOpen())
						toggleMenu();
				}

				@Override
				public void onLeftToRightSwipe() {
					// A left-to-right swipe opens the menu only when it is closed, so repeated
					// swipes in one direction do not flip it back and forth.
					if (homeButton.getTag() == null && slidingMenuLayout != null && !slidingMenuLayout.isOpen())
						toggleMenu();
				}

				@Override
				public void onDownToUpSwipe() {

				}
			});

			// The card data is read only here; onStart refreshes the global menu but not the card.
			insuranceCardInfo = CLHDataModelManager.getInstant().getInsuranceCardInfo();
			getWindow().setBackgroundDrawableResource(R.drawable.home_screen_bg);
			globalMenuLayout = new LinearLayout(CLHInsuranceCardActivity.this);
			globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
			// The menu column takes a width computed by the factory helper and the full screen
			// height. setContentView later places it beside the main content.
			RelativeLayout.LayoutParams globalLayout = new RelativeLayout.LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this), RelativeLayout.LayoutParams.MATCH_PARENT);
			globalMenuLayout.setLayoutParams(globalLayout);
			globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));
			mainLayout = new RelativeLayout(CLHInsuranceCardActivity.this);
			mainLayout.setClickable(true);
			RelativeLayout.LayoutParams screenLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(screenLayoutParam);
			mainLayout.setBackgroundResource(R.drawable.home_screen_bg);
			headerLayout = new LinearLayout(CLHInsuranceCardActivity.this);
			// The ID is taken from a shared post-incremented counter so it stays unique. Later
			// views use it in RelativeLayout.BELOW rules to sit under the header.
			headerLayout.setId(CLHFactoryUtils.viewId++);
			RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(headerLayoutParams);
			headerLayout.setGravity(Gravity.CENTER);
			mainLayout.addView(headerLayout);
			screenTitleTextView = new TextView(CLHInsuranceCardActivity.this);
			screenTitleTextView.setText(R.string.globalMenuInsuranceEcardLabelText);
			homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, CLHInsuranceCardActivity.this, true, null);
			CLHFactoryUtils.setAccessibilityText(
				homeButton,
				getString(R.string.voiceOverGlobalNavigationButton) + " ",
				getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null tag means normal mode, so the click toggles the menu. Any tag means
					// search is open, so the click acts as the close button.
					if (homeButton.getTag() == null) {
						toggleMenu();
					} else {
						hideGlobalSearch();
					}
				}
			});
			if (isBrowseCareEnabled) {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, CLHInsuranceCardActivity.this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// calling analytics service
						HashMap<String, String> attribMap = new HashMap<String, String>();
						attribMap.put(
							"query_trigger",
							"click");
						attribMap.put(
							"language",
							(CLHUtils.CURRENT_APP_LANGUAGE == 0 ? CLHWebUtils.LOCALE_ENGLISH_VALUE : CLHWebUtils.LOCALE_SPANISH_VALUE));
						CLHWebUtils.callAnalytics("ecard.browse_care.page.search",
							"pageview", attribMap);
						CLHGlobalMenuUtils.startBrowseCareActivity(CLHInsuranceCardActivity.this);
					}
				});
			} else {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, CLHInsuranceCardActivity.this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button is hidden while search is open, so this guard prevents a
						// second open from adding the search view twice.
						if (searchButton.getVisibility() == View.VISIBLE) {
							// The search view is created once, anchored below the header, and
							// reused on later opens.
							if (globalSearchView == null) {
								globalSearchView = new GlobalSearchView(CLHInsuranceCardActivity.this);
								RelativeLayout.LayoutParams globalLayout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								globalLayout2.addRule(RelativeLayout.BELOW, headerLayout.getId());
								globalSearchView.setLayoutParams(globalLayout2);
							}
							globalSearchView.init(null, "ecard");
							// Android throws if a view that already has a parent is added again.
							// Each reopen therefore depends on the previous close having detached
							// the view, which hideGlobalSearch leaves to globalSearchView.clear.
							mainLayout.addView(globalSearchView);
							searchButton.setVisibility(View.INVISIBLE);
							// The empty-string tag switches to search mode, which the home click,
							// the swipes and onBackPressed all check.
							homeButton.setTag("");
							homeButton.setBackgroundResource(R.drawable.title_cross);
							screenTitleTextView.setText(resources.getString(R.string.findCareScreenTitleText));
							globalSearchView.animateExpand();
							CLHFactoryUtils.setAccessibilityText(
								homeButton,
								getString(R.string.voiceOverCloseButton) + " ",
								getString(R.string.voiceOverDoubleTapToCloseGlobalSearchBox));
						}

					}
				});
			}
			// In browse mode the button keeps whatever accessibility text the factory gave it.
			// Only the search variant gets the open-search wording.
			if (!isBrowseCareEnabled) {
				CLHFactoryUtils.setAccessibilityText(
					searchButton,
					getString(R.string.voiceOverGlobalSearchButton) + " ",
					getString(R.string.voiceOverDoubleTapToOpenGlobalSearchBox));
			}
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(CLHInsuranceCardActivity.this, homeButton, searchButton, screenTitleTextView));
			// This must run before the card rows are built, because those rows read
			// DEFAULT_PADDING.
			DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
			int SUB_PADDING = (int) getResources().getDimension(R.dimen.ecard_7_padding);
			LinearLayout mainSubLayout = new LinearLayout(CLHInsuranceCardActivity.this);
			mainSubLayout.setGravity(Gravity.CENTER);
			mainSubLayout.setPadding(SUB_PADDING, DEFAULT_PADDING, SUB_PADDING, DEFAULT_PADDING);
			RelativeLayout.LayoutParams screenLayoutParam2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainSubLayout.setLayoutParams(screenLayoutParam2);
			// The rule goes onto the same params object that was already assigned, so the layout
			// pass still places the panel below the header.
			screenLayoutParam2.addRule(RelativeLayout.BELOW, headerLayout.getId());
			mainSubLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(mainSubLayout);
			// The card background image is decoded only to read its pixel width.
			Bitmap cardBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ecard_layou_bg);
			int layout_width = cardBmp.getWidth();

			// calculate layout height as per height of the card image.
			int availableSpace = CLHUtils.displayMetrics.heightPixels - DEFAULT_PADDING - layout_width;
			if (CLHUtils.displayMetrics.heightPixels <= layout_width) {
				availableSpace = CLHUtils.displayMetrics.heightPixels - DEFAULT_PADDING;
			}

			// adding ecard card view at inner complete layout.
			ScrollView innerScrollView = new ScrollView(this);
			innerScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// fillViewport stretches the inner layout to the scroll view's height, so the
			// MATCH_PARENT no-card message can centre vertically even though its content is short.
			innerScrollView.setFillViewport(true);
			innerScrollView.setBackgroundResource(R.drawable.ecard_layou_bg);
			mainSubLayout.addView(innerScrollView);
			ecardLayout = new LinearLayout(CLHInsuranceCardActivity.this);
			ecardLayout.setOrientation(LinearLayout.VERTICAL);
			ecardLayout.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
			LinearLayout.LayoutParams ecardLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ecardLayout.setLayoutParams(ecardLayoutParams);
			innerScrollView.addView(ecardLayout);
			// With a card, the logo and insurer block goes first, followed by the member rows.
			// Without one, only a centred message is shown.
			if (insuranceCardInfo.isCardAvailable()) {
				addProviderLogoLayout();
				addCardInfoLayout();
			} else {
				TextView noCardText = new TextView(CLHInsuranceCardActivity.this);
				noCardText.setText(resources.getString(R.string.insuranceEcardNoInfoMessageText));
				noCardText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				noCardText.setTypeface(CLHFactoryUtils.defaultFontNormal);
				noCardText.setGravity(Gravity.CENTER);
				noCardText.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
				LinearLayout.LayoutParams textMsgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				noCardText.setLayoutParams(textMsgParams);
				ecardLayout.addView(noCardText);
			}
			// This calls the override below, which wraps mainLayout in a new SlidingMenuLayout.
			// Until this line runs, slidingMenuLayout is null and swipes or toggles do nothing.
			setContentView(mainLayout);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// The same menu index 5 and tag "ecard" are passed again in onStart and to
			// resetGlobalMenuFocus.
			CLHFactoryUtils.updateGlobalMenuLayout(
				CLHInsuranceCardActivity.this,
				globalMenuLayout,
				5,
				"ecard");

			//Analytics server call
			CLHWebUtils.callAnalytics("ecard", "pageview", new HashMap<String, String>());
		}
	}

	/**
	 * handle visibility of menu layout
	 */
	private void toggleMenu() {
		if (slidingMenuLayout != null) {
			// The state is read again after toggling, so the accessibility text and overlay follow
			// the new open or closed state.
			slidingMenuLayout.toggleMenu();
			if (slidingMenuLayout.isOpen()) {
				CLHFactoryUtils.setAccessibilityText(
					homeButton,
					getString(R.string.voiceOverGlobalNavigationButton) + " ",
					getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
			} else {
				CLHFactoryUtils.setAccessibilityText(
					homeButton,
					getString(R.string.voiceOverGlobalNavigationButton) + " ",
					getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
			}
			if (!slidingMenuLayout.isOpen()) {
				// When the menu has just closed, closeMenu also removes the overlay.
				closeMenu();
			} else {
				CLHFactoryUtils.resetGlobalMenuFocus(5);
				if (emptyLayout == null) {
					emptyLayout = new LinearLayout(CLHInsuranceCardActivity.this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					emptyLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
					emptyLayout.setLayoutParams(emptyLayoutParams);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				// Removing before adding keeps the overlay a single child and puts it last, above
				// the content, so taps below the header land on it.
				mainLayout.removeView(emptyLayout);
				mainLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * close visible global menu layout
	 */
	@Override
	public void closeMenu() {
		// Safe to call when the menu is already closed. notifyWebResponce calls it on every
		// response.
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			slidingMenuLayout.closeMenu();
		}
		if (emptyLayout != null) {
			mainLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
		CLHFactoryUtils.setAccessibilityText(
			homeButton,
			getString(R.string.voiceOverGlobalNavigationButton) + " ",
			getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}

	/*
	 * setContentView method is overridden for implementing the swipe animation view as background view.
	 * (non-Javadoc)
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(View view) {
		// Each call builds a new sliding container, with the menu column added first and the
		// content second.
		slidingMenuLayout = new SlidingMenuLayout(CLHInsuranceCardActivity.this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f));
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);
		super.setContentView(slidingMenuLayout);
	}

	/**
	 * method to add plan logo view 
	 * and insurer information view
	 */
	private void addProviderLogoLayout() {
		// The logo takes 340/480 of the screen width and keeps a 340:75 aspect ratio. For example,
		// a 1080 px screen gives 1080*340/480 = 765 wide and 765*75/340 = 168 high (integer
		// division drops the .75).
		int width = (CLHUtils.displayMetrics.widthPixels * 340) / 480;
		int height = (width * 75) / 340;

		//making logo view
		ImageView logo = new ImageView(CLHInsuranceCardActivity.this);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(width, height);
		logoParams.gravity = Gravity.CENTER_HORIZONTAL;
		logoParams.bottomMargin = DEFAULT_PADDING;
		logoParams.topMargin = DEFAULT_PADDING * 2;
		logo.setLayoutParams(logoParams);
		// Without a logo bitmap, the employer name is shown as HTML text limited to two lines and
		// ellipsized. The ImageView built above is added only in the else branch.
		if (insuranceCardInfo.getLogoBitmap() == null) {

			// making text view
			TextView text = new TextView(CLHInsuranceCardActivity.this);
			text.setMaxLines(2);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setPadding(0, DEFAULT_PADDING * 2, 0, DEFAULT_PADDING);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.LEFT;
			text.setLayoutParams(textParams);
			text.setText(Html.fromHtml(insuranceCardInfo.getEmployerName()));
			text.setTextColor(Color.parseColor("#333333"));
			text.setTypeface(CLHFactoryUtils.defaultFontNormal);
			text.setTextSize(CLHUtils.getProportionalFontHeight(13.5f));
			text.setGravity(Gravity.LEFT);
			ecardLayout.addView(text);
		} else {
			logo.setImageDrawable(insuranceCardInfo.getLogoBitmap());
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
			logo.setContentDescription("Employer Logo.");
			ecardLayout.addView(logo);
		}
		ecardLayout.addView(CLHFactoryUtils.getDividerLineView(CLHInsuranceCardActivity.this, R.drawable.ecard_solid_separator));

		// adding provider info at top of the screen
		LinearLayout textLayout = new LinearLayout(CLHInsuranceCardActivity.this);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		textLayout.setId(CLHFactoryUtils.viewId++);
		textLayout.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayout.setLayoutParams(textParams);
		ecardLayout.addView(textLayout);
		ecardLayout.addView(CLHFactoryUtils.getDividerLineView(CLHInsuranceCardActivity.this, R.drawable.ecard_solid_separator));

		// link to open plan url
		TextView url = new TextView(CLHInsuranceCardActivity.this);
		url.setTypeface(CLHFactoryUtils.defaultFontBold);
		url.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		url.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		urlParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.default_five_padding));
		urlParams.weight = 0.6f;
		url.setLayoutParams(urlParams);
		// A non-null insurer URL makes the name a link-coloured, clickable label. Otherwise the
		// name is plain default-coloured text.
		if (insuranceCardInfo.getInsurerURL() != null) {
			url.setText(Html.fromHtml(insuranceCardInfo.getInsurerName()));
			url.setTextColor(CLHUtils.LINK_TEXT_COLOR);
			CLHFactoryUtils.setAccessibilityText(
				url,
				insuranceCardInfo.getInsurerName().toString(),
				getString(R.string.voiceOverDoubleTapToOpen) + " " + insuranceCardInfo.getInsurerName().toString());
			url.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Parsing the URL or starting the browser can throw, for example
					// ActivityNotFoundException when nothing handles the URI. Any such failure
					// shows the invalid-link alert instead.
					try {
						// When offline, the tap does nothing, with no alert and no analytics call.
						if (CLHUtils.isNetworkAvailable(CLHInsuranceCardActivity.this)) {
							// calling analytics service
							HashMap<String, String> attrib = new HashMap<String, String>();
							attrib.put(
								"url",
								insuranceCardInfo.getInsurerURL());
							CLHWebUtils.callAnalytics("ecard.url",
								"click", attrib);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(insuranceCardInfo.getInsurerURL()));
							startActivity(browserIntent);
						}
					} catch (Exception e) {
						CLHUtils.showAlertMessage(CLHInsuranceCardActivity.this, resources.getString(R.string.insuranceEcardInvalidText),
								resources.getString(R.string.alertMessageTitleText));
					}
				}
			});
		} else {
			url.setText(insuranceCardInfo.getInsurerName());
			url.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		}
		textLayout.addView(url);

		// adding provider customer care number
		if (insuranceCardInfo.getInsurerPhone() != null) {
			TextView contactNumber = new TextView(CLHInsuranceCardActivity.this);
			contactNumber.setText(Html.fromHtml(insuranceCardInfo.getInsurerPhone()));
			contactNumber.setTypeface(CLHFactoryUtils.defaultFontNormal);
			contactNumber.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
			contactNumber.setGravity(Gravity.LEFT);
			contactNumber.setTextColor(CLHUtils.LINK_TEXT_COLOR);
			CLHFactoryUtils.setAccessibilityText(
				contactNumber,
				getString(R.string.voiceOverPhoneNo) + " " + insuranceCardInfo.getInsurerPhone(),
				getString(R.string.voiceOverDoubleTapToCall) + " " + insuranceCardInfo.getInsurerName());
			// A half-padding left gap separates the number from the insurer name.
			contactNumber.setPadding(DEFAULT_PADDING / 2, 0, 0, 0);
			LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			numberParams.weight = 0.4f;
			contactNumber.setLayoutParams(numberParams);
			contactNumber.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						HashMap<String, String> attrib;

						// calling analytics 
						attrib = new HashMap<String, String>();
						attrib.put(
							"phone_number",
							insuranceCardInfo.getInsurerPhone());
						CLHWebUtils.callAnalytics("ecard.call",
							"click", attrib);
						// The number is trimmed and passed through getValidPhoneNumber before
						// becoming a tel: URI. ACTION_DIAL opens the dialer without placing the
						// call, and any failure is silently ignored.
						String phoneNo = insuranceCardInfo.getInsurerPhone().trim();
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						if (phoneNo != null) {
							callIntent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber(phoneNo)));
							startActivity(callIntent);
						}
					} catch (Exception e) {
						// do nothing.
					}
				}
			});
			textLayout.addView(contactNumber);
		}
	}

	/**
	 * adding insurance card information 
	 */
	private void addCardInfoLayout() {

		// making content at ecard layout.
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardMemberLabelText) + ":", insuranceCardInfo.getMemberName()));
		// The rows appear in call order: member name, ID, group number, plan, coverage and
		// effective date. Each row is a label with a colon added, paired with its value.
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardIdLabelText) + ":", insuranceCardInfo.getMemberId()));
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardGroupLabelText) + ":",
				insuranceCardInfo.getMemberGroupNumber()));
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardPlanLabelText) + ":", insuranceCardInfo.getPlanName()));
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardCoverageLabelText) + ":",
				insuranceCardInfo.getCoverageType()));
		ecardLayout.addView(getContentLayout(resources.getString(R.string.insuranceEcardEffectiveDateLabelText) + ":",
				insuranceCardInfo.getEffectiveDate()));
	}

	/**
	 * creating a label/value row for card information
	 * @param labelString : String
	 * @param contentString : String
	 * @return horizontal layout holding the label and its value
	 */
	private LinearLayout getContentLayout(String labelString, String contentString) {
		LinearLayout textLayout = new LinearLayout(CLHInsuranceCardActivity.this);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Each row takes a fresh ID from the shared counter, so IDs keep growing across every view
		// built this way.
		textLayout.setId(CLHFactoryUtils.viewId++);
		textLayout.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayout.setLayoutParams(textParams);

		//set label in left side
		TextView label = new TextView(CLHInsuranceCardActivity.this);
		label.setTypeface(CLHFactoryUtils.defaultFontNormal);
		label.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
		label.setGravity(Gravity.LEFT);
		// These are the same 0.6/0.4 weights as the insurer row, so labels and values line up in
		// the same columns as the insurer name and phone.
		LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		urlParams.weight = 0.6f;
		label.setLayoutParams(urlParams);
		label.setText(labelString);
		label.setTextColor(Color.parseColor("#666666"));
		textLayout.addView(label);

		// set content at right side
		TextView content = new TextView(CLHInsuranceCardActivity.this);
		// The value is parsed as HTML so entities and tags render, while the label is set as plain
		// text.
		content.setText(Html.fromHtml(contentString));
		content.setTypeface(CLHFactoryUtils.defaultFontNormal);
		content.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
		content.setGravity(Gravity.LEFT);
		content.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		numberParams.weight = 0.4f;
		content.setLayoutParams(numberParams);
		textLayout.addView(content);
		return textLayout;
	}

	/**
	 *  processService() is implemented for calling necessary api in background
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webServices = new CLHWebServices();
		// A pending search request takes precedence. Any other background call goes to the API for
		// the currently selected global menu entry.
		if (globalSearchView != null && globalSearchView.isGlobalSearchRequest()) {
			return globalSearchView.callSearchRequest(webServices);
		} else {
			return CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
	}

	/**
	 * hiding global search 
	 */
	private void hideGlobalSearch() {
		// The search view is cleared only if it was ever created. The remaining steps always
		// restore normal mode: search button visible, tag null and the home icon back.
		if (globalSearchView != null) {
			globalSearchView.clear(mainLayout);
		}
		searchButton.setVisibility(View.VISIBLE);
		homeButton.setTag(null);
		homeButton.setBackgroundResource(R.drawable.title_home);
		screenTitleTextView.setText(R.string.globalMenuInsuranceEcardLabelText);
		CLHFactoryUtils.setAccessibilityText(
			homeButton,
			getString(R.string.voiceOverGlobalNavigationButton) + " ",
			getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}

	/**
	 * notifyWebResponce method call by api service after successful api call.
	 * giving model object as parameter
	 */
	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		// The menu is closed on every response, whichever API produced it.
		closeMenu();
		// A find-care result with an existing search view closes search and hands off to that
		// view. Everything else, including a null model, goes to the menu response handler.
		if (model != null && model instanceof CLHFindCareResult && globalSearchView != null) {
			hideGlobalSearch();
			globalSearchView.handleFindCareResponse();
		} else {
			CLHGlobalMenuUtils.handleMenuResponse(CLHInsuranceCardActivity.this, model);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {

	}

	@Override
	protected void cleanup() {
		// Drawables are unbound from the whole sliding container, which holds both the menu column
		// and the card content.
		CLHUtils.unbindDrawables(slidingMenuLayout);
	}

	/**
	 * method is called once activity become foreground
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The global menu is refreshed each time the screen becomes visible, using the same
		// arguments as in onCreate.
		CLHFactoryUtils.updateGlobalMenuLayout(
			CLHInsuranceCardActivity.this,
			globalMenuLayout,
			5,
			"ecard");
	}

	@Override
	public void onBackPressed() {
		// A hidden search button means search is open. The click then runs the home handler's
		// hideGlobalSearch branch, because the tag is set. In browse mode the button is never
		// hidden, so this branch never fires.
		if (searchButton != null && searchButton.getVisibility() != View.VISIBLE) {
			// simulating click for switching to main menu.
			homeButton.performClick();
		} else {
			if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
				closeMenu();
			} else {
				super.onBackPressed();
				// This reverse slide pairs with the slide-in-right transition set when the screen
				// opened.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}
}
