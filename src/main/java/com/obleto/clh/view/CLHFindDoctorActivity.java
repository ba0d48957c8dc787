/*
 * Runs the find-care search screen: a name field with server-fed suggestions, a location field
 * with a current-location icon, a distance spinner and a search button, all beside a sliding
 * global menu. onCreate sets the mode flags and builds the views through setView. Text and focus
 * changes start loader tasks, and their results come back through updateAutoSuggestList into a
 * list that the AutoCompleteAdapter reads directly. The search button validates the form, sets
 * isFindCareRequest and calls execute; processService picks the web call from the flags, and
 * notifyWebResponce routes the answer. Search text, coordinates and radius live in static
 * CLHWebUtils fields.
 */
package com.obleto.clh.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.components.CLHActivityStack;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAutoSuggestResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHGeoCodeResult;
import com.obleto.clh.webservices.model.CLHSearchDoctorNameResult;
import com.obleto.clh.webservices.model.parseddataholder.AutoSuggestNodeItem;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description CLHFindDoctorActivity.java is provide user interface to search doctor/provider.
 *
 */

public final class CLHFindDoctorActivity extends CLHBaseActivity implements
		OnClickListener{		
	
	/**
	 * Countdown that removes location updates after TIME_OUT_LOCATION_LISTENER when no last known
	 * fix was found. It is created in getCurrentLocation, and it is cancelled and nulled in
	 * onPause and on a successful fix.
	 */
	private CountDownTimer countDownTimer;
	private LocationManager locManager;
	/**
	 * Mode string read from the launching intent's "whichactivity" extra. It is static, so all
	 * instances share it. The value "FindDocActivity" switches the screen to doctor-name search,
	 * with its own banner, hint and result routing.
	 */
	private static String whichActivity;
	private Spinner spinner;	
	private ArrayAdapter<CharSequence> distanceAdapter;
	private LinearLayout globalMenuLayout;
	private LinearLayout emptyLayout;
	private TextView findScreenHeaderView;
	private TextView distanceLabel;
	private TextView doctorName;
	private TextView locationLabel;
	private TextView homeButton;
	private Button nextButton;
	private AutoCompleteTextView editDoctorName;
	private EditText editTextLoc;
	private RelativeLayout uiRelativeLayout;
	private SlidingMenuLayout slidingMenuLayout;
	private GestureDetector gestureDetector;
	
	/**
	 * True once coordinates come from the device instead of the typed address. processService then
	 * skips geocoding, and resetLocationEditText clears the flag when the user focuses the
	 * current-location placeholder.
	 */
	private boolean isGeoCodeSet = false;
	/**
	 * Provider flags written by isGPSAvailable and read by getCurrentLocation, so the availability
	 * check must run before the lookup.
	 */
	private boolean isGpsProvider = false;
	private boolean isNetworkProvider = false;
	/**
	 * Copies of the last geocode coordinates; getGeoCodeByAddress also pushes them into
	 * CLHWebUtils.LATTITUDE and LONGITUDE.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Fixed view ids. onClick matches LOC_IMAGE_ID, and the location field uses it in a LEFT_OF
	 * rule so the field stops at the icon.
	 */
	private static final int LOC_IMAGE_ID = 10;
	private static final int LOC_EDIT_TEXT = 11;
	/**
	 * Radius values in miles, as stored in CLHWebUtils.RADIUS. getMilesArray lists them in spinner
	 * order 2, 5, 10, 25, 50, 100, and MyOnMilesSelectedListener maps positions back to them.
	 */
	private final String FIVE_MILES = "5";
    private final String TEN_MILES = "10";
    private final String TWO_MILES = "2";
    private final String FIFTY_MILES = "50";
    private final String HUNDRED_MILES = "100";
    private final String TWENTYFIVE_MILES = "25";
    
    /**
     * Location timing in milliseconds: updates are requested no more often than every 1000 ms, and
     * the fallback countdown gives up after 120000 ms, which is two minutes.
     */
    private static final int INTERVAL_LOCATION_LISTENER = 1000;
    private static final int TIME_OUT_LOCATION_LISTENER = 120000;
	/**
	 * Prevents a second countdown from starting while one is running. It is cleared on finish, on
	 * a successful fix and in onPause.
	 */
	private boolean isListenerTimerSet = false;
	
	/**
	 * Suggestion rows shown under the name field. The adapter reads this field directly rather
	 * than its own storage, and updateAutoSuggestList replaces the reference. Each clear or
	 * replacement therefore needs a notifyDataSetChanged to reach the dropdown.
	 */
	private ArrayList<AutoSuggestNodeItem> autoSuggestResult = new ArrayList<AutoSuggestNodeItem>();	
	/**
	 * Loader tasks for name suggestions and for suggestions after a location change. Each is
	 * cancelled before a replacement starts.
	 */
	private CLHAutoSuggestLoaderTask autoSuggestTask = null;
	private CLHAutoSuggestLoaderTask autoSuggestLocationTask = null;
	private AutoCompleteAdapter autoSuggestAdapter;
	
	/**
	 * Trimmed location text last used for a location request or set by code. The location field's
	 * focus handler starts a new location task only when the text differs from it.
	 */
	private String prevLocationText = "";
	/**
	 * Passed to every loader task. It is true for doctor-name mode and Spanish lookup mode, and
	 * false for general find-care.
	 */
	private boolean isSearchTypeName = false;
	private boolean isLookupNameEnabled = false;
	private boolean isCurrentLangSpanish = false;
	/**
	 * Set when either field opens its context menu and cleared in onContextMenuClosed. While it is
	 * true, the name field's showDropDown does nothing, so the suggestion popup cannot cover the
	 * menu.
	 */
	private boolean isContextMenuDisplayed = false;
	/**
	 * Set only by the search button and cleared by closeMenu and onStart. processService runs a
	 * search only while it is true; otherwise it makes the global-menu call.
	 */
	private boolean isFindCareRequest = false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the swipe detector first. When the detector consumes the event as a
		// swipe, child views never see it.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Touches that no view consumed are also passed to the swipe detector.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
	
	/**
	 * If performAppInit fails, the screen finishes before any view exists. Otherwise the order
	 * matters: whichActivity must be set before setView reads it, setView creates the fields and
	 * sets isLookupNameEnabled before they are used below, and globalMenuLayout must exist before
	 * setContentView wraps it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!CLHUtils.performAppInit(this)) {
			finish();
		} else {
			whichActivity = getIntent().getExtras().getString("whichactivity");
			
			gestureDetector = new GestureDetector(this, new SwipeDetector() {
				@Override
				public void onLeftToRightSwipe() {
					hideSoftKeyboardOnScreen();
					// Left-to-right opens the menu and right-to-left closes it. Each acts only
					// while homeButton carries no tag and the menu is in the opposite state, so
					// repeated swipes in one direction do not toggle it back.
					if (homeButton.getTag() == null && slidingMenuLayout != null && !slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
				@Override
				public void onRightToLeftSwipe() {
					if (homeButton.getTag() == null && slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
				@Override
				public void onUpToDownSwipe() {}
				@Override
				public void onDownToUpSwipe() {}				
			});
			
			globalMenuLayout = new LinearLayout(this);		
			globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
			// The height of -1 is MATCH_PARENT. The menu width comes from the factory, while the
			// content below takes the full screen width, so the menu sits beside the content.
			globalMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this), -1)); 
			globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));

			final LinearLayout mainContainLayout = new LinearLayout(this);
			mainContainLayout.setClickable(true);
			mainContainLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainLayout.setLayoutParams(new LinearLayout.LayoutParams(CLHUtils.displayMetrics.widthPixels, -1));
			setView(mainContainLayout);
			setContentView(mainContainLayout);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// The menu index passed is 3 in lookup mode and 1 otherwise. This call must follow
			// setView, which sets isLookupNameEnabled.
			CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, (isLookupNameEnabled ? 3 : 1),"findcare");
			String searchTxt = getIntent().getExtras().getString("FIND_TEXT");
			// A FIND_TEXT extra prefills the name field. setText fires the text watcher, which
			// schedules a suggestion request 500 ms later if the location field is filled by then.
			if (searchTxt != null) {
				editDoctorName.setText(searchTxt);
			}
			// Both branches prefill the location with the account address and record it in
			// prevLocationText, so focusing and leaving the field unchanged starts no location
			// task.
			if (whichActivity.equals("FindDocActivity")) {
				if (!isGeoCodeSet) {
					CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
					editTextLoc.setText(info.getAddress());
					prevLocationText = editTextLoc.getText().toString().trim();
				}
			} else {
				CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
				if (info != null) {
					editTextLoc.setTextColor(CLHUtils.TEXT_COLOR);
					editTextLoc.setText(info.getAddress());
					prevLocationText = editTextLoc.getText().toString().trim();
				}
			}
			
			/* Tracking */
			if (isCurrentLangSpanish && isLookupNameEnabled) {
				CLHWebUtils.callAnalytics("lookup_doctororfacility", "pageview", new HashMap<String, String>());
			} else if (isCurrentLangSpanish && !isLookupNameEnabled) {
				CLHWebUtils.callAnalytics("set_location", "pageview", new HashMap<String, String>());
			} else {
				CLHWebUtils.callAnalytics("findcare", "pageview", new HashMap<String, String>());
			}
		}
	}
	
	/**
	 * Flips the sliding menu, then updates the home button's spoken hint to say whether a double
	 * tap closes or opens navigation. Opening also resets menu focus and lays a transparent,
	 * clickable layer over the form so taps there do not reach the fields. Closing goes through
	 * closeMenu, which removes that layer.
	 */
	private void toggleMenu() {
		if (slidingMenuLayout != null) {
			slidingMenuLayout.toggleMenu();
			if (slidingMenuLayout.isOpen()) {
					CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " " , getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
				} else {
					CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " " , getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
				}
			if (!slidingMenuLayout.isOpen()) {
				closeMenu();
			} else {
				CLHFactoryUtils.resetGlobalMenuFocus((isLookupNameEnabled ? 3 : 1));
				if(emptyLayout == null) {
					emptyLayout = new LinearLayout(this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					emptyLayout.setLayoutParams(params);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				// The layer is removed before it is added, because addView throws
				// IllegalStateException for a view that already has a parent. Adding it last also
				// keeps it on top of the form.
				uiRelativeLayout.removeView(emptyLayout);
				uiRelativeLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Also clears isFindCareRequest, so an execute run after a menu action reaches the global-menu
	 * branch of processService. notifyWebResponce calls this first, so the flag is reset after
	 * every response.
	 */
	public void closeMenu() {
		isFindCareRequest = false;
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			slidingMenuLayout.closeMenu();
		}
		if (emptyLayout != null) {
			uiRelativeLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
		CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " " , getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}
	
	/**
	 * Every view set as content is wrapped: the sliding layout holds the global menu first and the
	 * given view second, and becomes the real content view. globalMenuLayout must already exist
	 * when this runs.
	 */
	@Override
	public void setContentView(View view) {
	    slidingMenuLayout = new SlidingMenuLayout(this);
	    slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
	    slidingMenuLayout.addView(globalMenuLayout);
	    slidingMenuLayout.addView(view);
	    super.setContentView(slidingMenuLayout);
	}
	
	private void hideSoftKeyboardOnScreen(){
		CLHUtils.hideSoftKeyboard(this, editDoctorName);
		CLHUtils.hideSoftKeyboard(this, editTextLoc);
	}
	
	/**
	 * Builds the whole form into mainContainLayout. It adds a header, an optional doctor-name
	 * banner, and a scrolling RelativeLayout whose label, field, icon, spinner and button are
	 * chained by BELOW rules. It also sets the mode flags from the intent and the language, so
	 * anything that reads isLookupNameEnabled, isCurrentLangSpanish or isSearchTypeName must run
	 * after it.
	 */
	private void setView(LinearLayout mainContainLayout) {
		LinearLayout ContainerLayout = new LinearLayout(this) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
				Activity activity = (Activity) getContext();
				Rect rect = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int statusBarHeight = rect.top;
				int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				int diff = (screenHeight - statusBarHeight) - proposedheight;
				if (editDoctorName != null && editDoctorName.isFocused()) {
					if (diff > 128) {
						setTitleVisibility(false);
					} else {
						setTitleVisibility(true);
					}
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		
		ContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ContainerLayout.setOrientation(LinearLayout.VERTICAL);
		ContainerLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);		
		
		// CURRENT_APP_LANGUAGE 1 counts as Spanish. Spanish without lookup is set-location mode,
		// and Spanish with lookup is name lookup. Outside Spanish, FindDocActivity is doctor-name
		// search and anything else is general find-care.
		isLookupNameEnabled = getIntent().getBooleanExtra("LOOKUP_ACTIVITY", false);				
		isCurrentLangSpanish = CLHUtils.CURRENT_APP_LANGUAGE == 1;
		String screenTitleText = getResources().getString(R.string.findCareScreenTitleText);
		
		if (isCurrentLangSpanish) {
			if (!isLookupNameEnabled) {
				screenTitleText = getResources().getString(R.string.setLocationScreenTitle);
			} else {
				isSearchTypeName = true;
				screenTitleText = getResources().getString(R.string.globalMenuLookUpDoctorFacility);
			}
		} else if (whichActivity.equals("FindDocActivity")) {
			isSearchTypeName = true;
			screenTitleText = getResources().getString(R.string.compareDoctorTitle);
		}else {
			isSearchTypeName = false;
		}

		homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, this, true, null);
		CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " " , getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
		homeButton.setOnClickListener(new OnClickListener()
		{	
			public void onClick(View v) 
			{
				hideSoftKeyboardOnScreen();
				toggleMenu();
			}
		});
		
		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});

		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(screenTitleText);
		
		// Outside Spanish set-location mode, the header shows the home button in place of Back, so
		// only set-location mode offers Back in the title bar.
		if (!isCurrentLangSpanish || isLookupNameEnabled) {
			backButton = homeButton;
		}
		RelativeLayout headerlayout = CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView);
		ContainerLayout.addView(headerlayout);
		// The banner exists only in doctor-name mode. In other modes findScreenHeaderView stays
		// null, so setTitleVisibility does nothing there.
		if (whichActivity.equals("FindDocActivity")) {
			findScreenHeaderView = new TextView(CLHFindDoctorActivity.this);
			findScreenHeaderView.setBackgroundResource(R.drawable.header_bg);
			findScreenHeaderView.setTypeface(CLHFactoryUtils.defaultFontNormal);            		
			findScreenHeaderView.setPadding((int)getResources().getDimension(R.dimen.find_header_padding), (int)getResources().getDimension(R.dimen.find_header_padding), (int)getResources().getDimension(R.dimen.find_header_padding), (int)getResources().getDimension(R.dimen.find_header_padding));
            findScreenHeaderView.setText(R.string.compareDoctorsHeader);
            findScreenHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            findScreenHeaderView.setGravity(Gravity.CENTER);
            findScreenHeaderView.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
            findScreenHeaderView.setTextSize(CLHUtils.getProportionalFontHeight(10.0f));
            ContainerLayout.addView(findScreenHeaderView);
		}
		mainContainLayout.addView(ContainerLayout);	
		
		uiRelativeLayout = new RelativeLayout(this);
		uiRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		final int SIDE_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		uiRelativeLayout.setPadding(SIDE_PADDING, SIDE_PADDING * 2, SIDE_PADDING, 0);
		uiRelativeLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		
		// fillViewport stretches the form to at least the visible height while still letting it
		// scroll when space shrinks.
		final ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		scrollView.setFillViewport(true);
		scrollView.addView(uiRelativeLayout);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ContainerLayout.addView(scrollView);
		
		if (whichActivity.equals("FindDocActivity")) {
			doctorName = CLHFactoryUtils.getDefaultLabelView(R.string.compareDoctorsName, this);
		} else {
			doctorName = CLHFactoryUtils.getDefaultLabelView(R.string.findCareSearchButtonText, this);
		}
		if (isLookupNameEnabled) {
			doctorName.setText(R.string.lookUpDoctorNameTextFieldLabelTitle);
		}		
		
		// Ids come from a shared counter so that RelativeLayout rules can point at each view.
		doctorName.setId(CLHFactoryUtils.viewId++);
		doctorName.setFocusableInTouchMode(true);
		doctorName.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));

		// In Spanish set-location mode, the name label and field are created but never added, and
		// the location label aligns to the parent's left instead of sitting below the name field.
		if (!isCurrentLangSpanish || isLookupNameEnabled) {
			uiRelativeLayout.addView(doctorName);
		}
		RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editTextParams.topMargin = (int) getResources().getDimension(R.dimen.find_editbox_top_padding);
		editTextParams.bottomMargin = (int) getResources().getDimension(R.dimen.find_editbox_bottom_padding);
		if(!isCurrentLangSpanish || isLookupNameEnabled) {
			editTextParams.addRule(RelativeLayout.BELOW, doctorName.getId());
		}
		// setCompoundDrawables uses a drawable's existing bounds, so the clear icon gets its
		// intrinsic size here before the watchers attach it.
		final Drawable xClear = getResources().getDrawable(R.drawable.icon_clear_text);
		xClear.setBounds(0, 0, xClear.getIntrinsicWidth(), xClear.getIntrinsicHeight());

		// Name field subclass. Gaining focus hides the banner and reopens any loaded suggestions,
		// losing focus restores the banner, and showDropDown is skipped while a context menu is
		// open.
		editDoctorName = new AutoCompleteTextView(this) {
			public boolean showContextMenu() {
				isContextMenuDisplayed = true;
				return super.showContextMenu();
			}
			public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
				setTitleVisibility(false);
				return super.requestFocus(direction, previouslyFocusedRect);
			}
			
			protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);
				if(focused) {
					setTitleVisibility(false);
					if(autoSuggestResult != null && autoSuggestResult.size() > 0) {
						showDropDown();
					}
				} else {
					setTitleVisibility(true);
				}
			}
			
			// Runs when a suggestion is picked. Storing the chosen text in FIND_CARE_TEXT before
			// super writes it lets the debounced watcher see unchanged text and skip another
			// request. The list is cleared so the popup does not reopen with old rows.
			protected void replaceText(CharSequence text) {
				CLHWebUtils.FIND_CARE_TEXT = text.toString();
				super.replaceText(text);
				if(autoSuggestResult != null) {
					autoSuggestResult.clear();
				}
				if(autoSuggestAdapter != null) {
					autoSuggestAdapter.notifyDataSetChanged();
				}
			}
			
			public void showDropDown() {
				if(!isContextMenuDisplayed) {
					super.showDropDown();
				}
			}
			
			public void dismissDropDown() {
				super.dismissDropDown();
			}
		};
		// The no-extract flag keeps the real field visible instead of the full-screen landscape
		// editor, and the action key shows Done.
		editDoctorName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		editDoctorName.setTypeface(CLHFactoryUtils.defaultFontNormal);            		
		editDoctorName.setId(CLHFactoryUtils.viewId++);
		editDoctorName.setSingleLine();
		editDoctorName.setBackgroundResource(R.drawable.textbox);
		editDoctorName.setLayoutParams(editTextParams);
		if(isLookupNameEnabled) {
			editDoctorName.setHint(R.string.lookUpDoctorNameTextFieldPlaceholderTitle);
		} else if(whichActivity.equals("FindDocActivity")) {
			editDoctorName.setHint(R.string.emptyText);
			isSearchTypeName = true;
		} else {
			// The hint supplied by the data model manager is preferred over the built-in one. With
			// accessibility on, the searchByText string is put in front of either hint.
			if(CLHDataModelManager.getInstant().getSearchHintText() != null) {
				editDoctorName.setHint(CLHUtils.isAccessibilityEnabled(this) ? (getResources().getString(R.string.searchByText) + CLHDataModelManager.getInstant().getSearchHintText()) : CLHDataModelManager.getInstant().getSearchHintText());
			} else {
				editDoctorName.setHint(CLHUtils.isAccessibilityEnabled(this) ? (getResources().getString(R.string.searchByText) + getResources().getString(R.string.findCareSearchHintText)) : getResources().getString(R.string.findCareSearchHintText));
			}
			isSearchTypeName = false;
		}
		CLHFactoryUtils.addClearButton(this, editDoctorName, xClear);
		editDoctorName.setEllipsize(TruncateAt.END);
		editDoctorName.setMaxLines(1);
		editDoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		editDoctorName.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		editDoctorName.setBackgroundResource(R.drawable.inputboxlongbg);
		// A threshold of 1 allows the dropdown after a single character.
		editDoctorName.setThreshold(1);
		editDoctorName.setDropDownHeight(LayoutParams.WRAP_CONTENT);
		// Debounces suggestion requests. Each edit cancels the previous Timer and schedules a new
		// 500 ms task, so typing "car" quickly gives one request, 500 ms after the last key. A
		// cancelled Timer cannot schedule again, so a fresh one is made each time.
		editDoctorName.addTextChangedListener(new TextWatcher() {
			private Timer timer = new Timer();

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A change that leaves the field empty, as when it is cleared, hides the clear
				// icon. Any other change shows it.
				if (s.length() == 0) {
					editDoctorName.setCompoundDrawables(null, null, null, null);
				} else {
					editDoctorName.setCompoundDrawables(null, null, xClear, null);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cancelAutoSuggestTask();
				if (s.toString().trim().length() == 0 || editTextLoc.getText().toString().trim().length() == 0) {
					if(autoSuggestResult != null) {
						autoSuggestResult.clear();	
					}
					if(autoSuggestAdapter != null) {
						autoSuggestAdapter.notifyDataSetChanged();
						if (editDoctorName.hasFocus()) {
							editDoctorName.showDropDown();
						}
					}
				}
			}
			@Override
			public void afterTextChanged(final Editable s) {
				final String changedText = s.toString();
				timer.cancel();
				timer = new Timer();
				// The TimerTask runs on the Timer's own thread, so all view and adapter work is
				// posted to the UI thread.
				TimerTask task = new TimerTask() {
					public void run() {
						runOnUiThread(new Runnable() { 
							@Override
							public void run() {
								// Blank text or a blank location sends no request. FIND_CARE_TEXT
								// is still updated, so the next comparison starts from this text,
								// and the list is emptied.
								if (changedText.trim().length() == 0 || editTextLoc.getText().toString().trim().length() == 0) {
									CLHWebUtils.FIND_CARE_TEXT = changedText;
									if(autoSuggestResult != null) {
										autoSuggestResult.clear();	
									}
									if(autoSuggestAdapter != null) {
										autoSuggestAdapter.notifyDataSetChanged();
										if (editDoctorName.hasFocus()) {
											editDoctorName.showDropDown();
										}
									}
									return;
								}
								// Only text that differs from the last requested or picked text
								// starts a request. For example, once a request for "cardio" has
								// gone out, deleting and retyping the last letter ends on "cardio"
								// again and sends nothing.
								if (!changedText.equals(CLHWebUtils.FIND_CARE_TEXT)) {
									try {
										CLHWebUtils.FIND_CARE_TEXT = changedText;
										cancelAutoSuggestTask();
										CLHWebUtils.FIND_CARE_TEXT = changedText;
										requestAutoSuggestList();
									} catch (Exception e) {}
								}
							}
						});
					}
				};
				timer.schedule(task, 500); //Execute Task only when you stop typing

			}
		});
		if (!isCurrentLangSpanish || isLookupNameEnabled){
			uiRelativeLayout.addView(editDoctorName);
		}

		locationLabel = CLHFactoryUtils.getDefaultLabelView(R.string.findCareLocationLabelText, this);
		locationLabel.setId(CLHFactoryUtils.viewId++);
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		labelParams.bottomMargin = (int) getResources().getDimension(R.dimen.find_editbox_top_padding);
		if (isCurrentLangSpanish && !isLookupNameEnabled) {
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			labelParams.addRule(RelativeLayout.BELOW, editDoctorName.getId());
		}
		locationLabel.setLayoutParams(labelParams);
		uiRelativeLayout.addView(locationLabel);
		
		RelativeLayout locationLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locationLayout.setId(CLHFactoryUtils.viewId++);
		layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.find_editbox_bottom_padding);
		layoutParams.addRule(RelativeLayout.BELOW, locationLabel.getId());
		locationLayout.setLayoutParams(layoutParams);
		uiRelativeLayout.addView(locationLayout);

		ImageView locImage = new ImageView(this);
		RelativeLayout.LayoutParams infoImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locImage.setLayoutParams(infoImageParams);
		// The current-location icon ignores taps in Spanish set-location mode. Otherwise taps go
		// to onClick, which matches LOC_IMAGE_ID.
		if (isCurrentLangSpanish && !isLookupNameEnabled) {
			locImage.setOnClickListener(null);
		} else {
			locImage.setOnClickListener(this);
		}
		locImage.setImageResource(R.drawable.location_icon);
		locImage.setId(LOC_IMAGE_ID);
		CLHFactoryUtils.setAccessibilityText(locImage, getString(R.string.voiceOverSetLocationButton), getString(R.string.voiceOverDoubleTapToSetCurrentLocationToSearchForCare));		
		infoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		locationLayout.addView(locImage);
		
		// Location field subclass whose focus handling runs on both gain and loss. An empty field
		// cancels loaders, forgets prevLocationText, clears suggestions and resets the global
		// coordinates. A changed, non-empty field outside set-location mode starts a location
		// loader with the name text and records the new text.
		editTextLoc = new EditText(this) {
			public boolean showContextMenu() {
				isContextMenuDisplayed = true;
				return super.showContextMenu();
			}
			
			protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);
				if(editTextLoc.getText().toString().trim().length() == 0) {
					cancelAutoLocationTask();
					prevLocationText = "";
					if(autoSuggestResult != null) {
						autoSuggestResult.clear();	
					}
					if(autoSuggestAdapter != null) {
						autoSuggestAdapter.notifyDataSetChanged();
					}
					CLHWebUtils.resetGlobalLatLon();
				} else if(!(isCurrentLangSpanish && !isLookupNameEnabled) && !prevLocationText.equals(editTextLoc.getText().toString().trim())){
					try {
						cancelAutoLocationTask();
						autoSuggestLocationTask = new CLHAutoSuggestLoaderTask(CLHFindDoctorActivity.this,
								editTextLoc.getText().toString().trim(), true, isSearchTypeName);
						autoSuggestLocationTask.setSearchText(editDoctorName.getText().toString());
						autoSuggestLocationTask.execute();
						if(autoSuggestResult != null) {
							autoSuggestResult.clear();
						}
						if(autoSuggestAdapter != null) {
							autoSuggestAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {}				
					prevLocationText = editTextLoc.getText().toString().trim();
				}
			}
		};
		editTextLoc.setTypeface(CLHFactoryUtils.defaultFontNormal);
		editTextLoc.setSingleLine();
		editTextLoc.setHint(R.string.findCareLocationHintText);
		editTextLoc.setSingleLine(true);
		editTextLoc.setEllipsize(TruncateAt.END);
		editTextLoc.setBackgroundResource(R.drawable.textbox);
		RelativeLayout.LayoutParams locEditParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locEditParams.addRule(RelativeLayout.LEFT_OF, LOC_IMAGE_ID);
		editTextLoc.setLayoutParams(locEditParams);
		editTextLoc.setId(LOC_EDIT_TEXT);
		editTextLoc.setBackgroundResource(R.drawable.inputboxlongbg);
		CLHFactoryUtils.addClearButton(this, editTextLoc, xClear);
		editTextLoc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editTextLoc.setCompoundDrawables(null, null, null, null);
				} else {
					editTextLoc.setCompoundDrawables(null, null, xClear, null);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// A listener separate from the subclass handler. On gaining focus it clears the
		// current-location placeholder, so what the user types next is geocoded as an address.
		editTextLoc.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					resetLocationEditText();
				}
			}
		});
		editTextLoc.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		locationLayout.addView(editTextLoc);

		distanceLabel = CLHFactoryUtils.getDefaultLabelView(R.string.SrpFilterPageSortResultDistanceButtonText, this);
		distanceLabel.setId(CLHFactoryUtils.viewId++);
		RelativeLayout.LayoutParams distanceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		distanceParams.bottomMargin = (int) getResources().getDimension(R.dimen.find_editbox_top_padding);
		distanceParams.addRule(RelativeLayout.BELOW, locationLayout.getId());
		distanceLabel.setLayoutParams(distanceParams);
		uiRelativeLayout.addView(distanceLabel);

		spinner = new Spinner(this);
		spinner.setBackgroundResource(R.drawable.dropdown_box);
		spinner.setOnItemSelectedListener(new MyOnMilesSelectedListener());
		
		final String[] distanceArray = getMilesArray();
		distanceAdapter = new ArrayAdapter<CharSequence> (this, R.layout.spinner_custom_text, distanceArray){
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
				return v;
			 }
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
				return v;
			 }
		     };
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(distanceAdapter);

		// Selects the spinner row for the current CLHWebUtils.RADIUS; for example "50" selects row
		// 4, and any other number falls back to row 3 (25 miles). RADIUS must parse as an int, or
		// parseInt throws. When the radius matches a row, the selection listener finds no change
		// and clears nothing.
		switch(Integer.parseInt(CLHWebUtils.RADIUS)) {
		case 2:
			spinner.setSelection(0);
			break;
		case 5:
			spinner.setSelection(1);
			break;
		case 10:
			spinner.setSelection(2);
			break;
		case 25:
			spinner.setSelection(3);
			break;
		case 50:
			spinner.setSelection(4);
			break;
		case 100:
			spinner.setSelection(5);
			break;
		default:
			spinner.setSelection(3);
			break;
		}

		// Ids come from the CLHFactoryUtils.viewId counter. The spinner's id must be set before
		// getButtonLayout reads it for its BELOW rule.
		spinner.setId(CLHFactoryUtils.viewId++);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		spinnerParams.bottomMargin = (int) getResources().getDimension(R.dimen.find_editbox_top_padding);
		spinnerParams.addRule(RelativeLayout.BELOW, distanceLabel.getId());
		spinner.setLayoutParams(spinnerParams);
		uiRelativeLayout.addView(spinner);
		uiRelativeLayout.addView(getButtonLayout(spinner.getId(), this));

		/* Font color and type*/
		doctorName.setTextColor(CLHUtils.TEXT_COLOR);
		editDoctorName.setTextColor(CLHUtils.TEXT_COLOR);
		locationLabel.setTextColor(CLHUtils.TEXT_COLOR);
		distanceLabel.setTextColor(CLHUtils.TEXT_COLOR);
		editTextLoc.setTextColor(CLHUtils.TEXT_COLOR);
		doctorName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		locationLabel.setTypeface(CLHFactoryUtils.defaultFontNormal);
		distanceLabel.setTypeface(CLHFactoryUtils.defaultFontNormal);
		// The label is focusable in touch mode, so taking focus here leaves both edit fields
		// unfocused at start. Their focus handlers and the banner hiding therefore stay idle.
		doctorName.requestFocus();		
	}

	/**
	 * Each entry is a radius followed by the localized miles label, such as "25 " plus the label
	 * at index 3. The order must match the switch in setView and MyOnMilesSelectedListener.
	 */
	private String[] getMilesArray() {
		return new String[] {
				TWO_MILES + " " + getString(R.string.findCareMilesLabelText),
				FIVE_MILES + " " + getString(R.string.findCareMilesLabelText),
				TEN_MILES + " " + getString(R.string.findCareMilesLabelText),
				TWENTYFIVE_MILES + " " + getString(R.string.findCareMilesLabelText),
				FIFTY_MILES + " " + getString(R.string.findCareMilesLabelText),
				HUNDRED_MILES + " " + getString(R.string.findCareMilesLabelText)};
	}

	/**
	 * Places the search button below the view whose id is given. The label follows the mode:
	 * search text outside Spanish, lookup text for Spanish lookup, set-location text otherwise.
	 * Clicks go to this activity's onClick, which compares the view against nextButton.
	 */
	private RelativeLayout getButtonLayout(int viewId, CLHBaseActivity instance) {
		RelativeLayout relativeLayout = new RelativeLayout(instance);
		relativeLayout.setPadding(0, (int)getResources().getDimension(R.dimen.default_side_padding), 0,
				(int)getResources().getDimension(R.dimen.default_side_padding));
		relativeLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, viewId);
		relativeLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nextButton = new Button(instance);
		if (!isCurrentLangSpanish) {
			nextButton.setText(R.string.findCareSearchButtonText);
		} else {
			if (isLookupNameEnabled) {
				nextButton.setText(R.string.lookupButtonText);
			} else {
				nextButton.setText(R.string.setLocationButtonText);
			}
		}
		
		nextButton.setId(CLHFactoryUtils.viewId++);
		nextButton.setBackgroundResource(R.drawable.login_button_selector);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		nextButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		nextButton.setOnClickListener(this);
		nextButton.setLayoutParams(buttonParams);
		relativeLayout.addView(nextButton);

		return relativeLayout;
	}

	/**
	 * Closes the menu first, which also clears isFindCareRequest. A successful geocode result,
	 * which only set-location mode returns, sends the stack home; a geocode result with an error
	 * leaves the screen as it is. Doctor-name results go to the empty or select screen, find-care
	 * results are routed by search type, and anything else goes to the global-menu handler.
	 */
	@Override
	public final void notifyWebResponce(CLHWebServiceModel result) {
		closeMenu();
		if(result instanceof CLHGeoCodeResult) {
			CLHGeoCodeResult geocodeResult = (CLHGeoCodeResult) result;
			if (geocodeResult != null) {
				if(!geocodeResult.isError()) {
					CLHActivityStack.getInstance().goHome();
				}
			}
		} else if (!(result instanceof CLHAutoSuggestResult) && whichActivity.equals("FindDocActivity") && result instanceof CLHSearchDoctorNameResult) {
			final CLHSearchDoctorNameResult doctorNameResult = CLHDataModelManager.getInstant().getSearchDoctorNameResult();
			int totalResult = doctorNameResult.getTotalResults();
			if(totalResult == 0) {
				Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
				emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
				startActivity(emptyResultIntent);
				finish();
			} else {
				final Intent selectDoctorIntent = new Intent(this, CLHSelectDoctors.class);
				selectDoctorIntent.putExtra("whichactivity", "FindDocActivity");
				selectDoctorIntent.putExtra("name", editDoctorName.getText().toString());
				selectDoctorIntent.putExtra("lat", CLHWebUtils.LATTITUDE);
				selectDoctorIntent.putExtra("lon", CLHWebUtils.LONGITUDE);
				selectDoctorIntent.putExtra("1.O", CLHWebUtils.RADIUS);
				startActivity(selectDoctorIntent);
			}
		} else if (result != null && result instanceof CLHFindCareResult) {
			// The checks run in order. Outpatient and COE procedures open education screens first,
			// and the COE flag is reset so it does not fire again. Next, an invalid response type
			// goes to the empty screen; only after that is the search type name read.
			final CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
			if(findCareResult != null && findCareResult.isOutPatientProcedures()) {
				CLHFactoryUtils.startRBBEducationActivity(this);
			} else if(findCareResult != null && findCareResult.isCOEProcedures()) {
				findCareResult.resetCOEProcedures();
				CLHFactoryUtils.startCOEEducationActivity(this);
			} else if(findCareResult != null && !findCareResult.isValidResponseType()) {
				Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
				emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
				startActivity(emptyResultIntent);
				finish();
			} else {
				final String name = findCareResult.getSearchType().getName();
				// Drug searches store their pharmacy results before the count check, because they
				// are judged by those results instead of totalResults. For example, a drug type
				// with totalResults "0" still proceeds when pricing exists and the result is not
				// OTC.
				if("enhancedrx-drug".equalsIgnoreCase(name)) {
					CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
				}
				CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
				final String totalResult = findCareResult.getTotalResults();
				if (!"enhancedrx-drug".equalsIgnoreCase(name) && (totalResult == null || totalResult.equals("0"))) {
					Intent emptyResultIntent = new Intent(CLHFindDoctorActivity.this, CLHEmptyResultActivity.class);
					emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
					startActivity(emptyResultIntent);
					finish();
				} else if ("enhancedrx-drug".equalsIgnoreCase(name) && (CLHDataModelManager.getInstant().getPharmaDrugResults() == null 
						|| CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() || CLHDataModelManager.getInstant().getPharmaDrugResults().getPharmaPricing() == null)) {
					// A pharmacy error message from the factory is shown as an alert and the
					// screen stays. Without one, the empty screen opens.
					if (CLHFactoryUtils.isPharmaError() != null) {
						CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, CLHFactoryUtils.isPharmaError(),
								getResources().getString(R.string.alertMessageTitleText));
					} else {
						Intent emptyResultIntent = new Intent(CLHFindDoctorActivity.this, CLHEmptyResultActivity.class);
						emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
						startActivity(emptyResultIntent);
						finish();
					}
				}
				else {
					// Known types open their screens: disambiguation in a new task, procedure and
					// name on the compare screen (name also passes search_type), drugs on the
					// medicines screen, guidance on its own screen. Any other type opens nothing.
					if("disambiguation".equals(name)) {
						final Intent DisambiguationDoctorIntent = new Intent(this, CLHDisambiguationActivity.class);
						DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DisambiguationDoctorIntent.putExtra("search_text", editDoctorName.getText().toString());		
						DisambiguationDoctorIntent.putExtra("whichactivity", "disambiguationActivity");
						startActivity(DisambiguationDoctorIntent);
					}else if("procedure".equals(name)) {
						final Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", editDoctorName.getText().toString());
						startActivity(compareDocActivity);
					}else if("name".equals(name)) {
						final Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", editDoctorName.getText().toString());
						compareDocActivity.putExtra("search_type", name);
						startActivity(compareDocActivity);
					}else if("enhancedrx-drug".equalsIgnoreCase(name)) {
						final Intent findPharma = new Intent(this, CLHFindMedicinesActivity.class);
						startActivity(findPharma);
					} else if("guidance".equalsIgnoreCase(name)) {
						final Intent guidanceIntent = new Intent(this, CLHGuidenceActivity.class);
						startActivity(guidanceIntent);
					}
				}
			}
		} else {
			CLHGlobalMenuUtils.handleMenuResponse(this, result);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel errorResult) {
	}

	/**
	 * Chooses the call from the mode flags. Set-location mode only geocodes. A search with device
	 * coordinates uses them directly, and a search with a typed location geocodes first. Searches
	 * pass the shared radius and text with the fixed arguments "1" and "20", through
	 * searchByDoctorName in doctor-name mode and findCare otherwise. With no search pending, the
	 * selected global-menu item's call is made.
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webServices = new CLHWebServices();
		CLHWebServiceModel serviceModel = null;
		
		// The name text is copied into FIND_CARE_TEXT first, so every branch, the menu branch
		// included, sees the field's current text.
		CLHWebUtils.FIND_CARE_TEXT = editDoctorName.getText().toString();
		if (isCurrentLangSpanish && !isLookupNameEnabled) {
			serviceModel = getGeoCodeByAddress();
		} else if (isFindCareRequest && isGeoCodeSet) {
			if(whichActivity.equals("FindDocActivity")) {
				serviceModel = webServices.searchByDoctorName(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, 
						CLHWebUtils.RADIUS, CLHWebUtils.FIND_CARE_TEXT, "1", "20");
			} else {
				serviceModel = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS,  
						CLHWebUtils.FIND_CARE_TEXT, (isLookupNameEnabled ? "name" : null), "1", "20", null,null,null,null,false,null,false,false);
			}
		} else if (isFindCareRequest) {
			/* Get the GeoCode in background */
			try {
				// If geocoding reports an error, its result is returned as it is, so
				// notifyWebResponce gets a CLHGeoCodeResult with an error and stays on this
				// screen. Exceptions here are swallowed, and null is returned.
				serviceModel = getGeoCodeByAddress();
				// The search runs only after a successful geocode, because it reads the
				// coordinates that getGeoCodeByAddress just stored in CLHWebUtils.
				if (!serviceModel.isError()) {
					if(whichActivity.equals("FindDocActivity")) {
						serviceModel = webServices.searchByDoctorName(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, 
								CLHWebUtils.RADIUS, CLHWebUtils.FIND_CARE_TEXT, "1", "20");
					} else {
						serviceModel = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS,  
								CLHWebUtils.FIND_CARE_TEXT, (isLookupNameEnabled ? "name" : null), "1", "20", null,null,null,null,false,null,false,false);
					}					
				}
			} catch (Exception e) {
				serviceModel = null;
			}
		}else{
			serviceModel = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
		return serviceModel;
	}

	/**
	 * Shared handler for the search button and the location icon; the keyboard is hidden for any
	 * click. Both paths cancel the pending suggestion and location loaders before acting.
	 */
	public void onClick(View view){
		hideSoftKeyboardOnScreen();
		if(nextButton == view) {
			setTitleVisibility(true);
			cancelAutoLocationTask();
			// Set-location mode needs only a location, which it geocodes. Other modes must pass
			// isFormDataValid, and isFindCareRequest is set before execute so processService takes
			// a search branch. Nothing is sent unless isNetworkAvailable returns true.
			if (isCurrentLangSpanish && !isLookupNameEnabled) {
				if (editTextLoc.getText().toString().trim().length() == 0) {
					editTextLoc.requestFocus();
					CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, 
							getResources().getString(R.string.errEmptyLocation), 
							getResources().getString(R.string.alertMessageTitleText));
				} else {
					if (CLHUtils.isNetworkAvailable(this)) {
						enableProgressDialog(true);
						execute();
					}
				}
			} else {
				// Moving focus to the label takes it off both edit fields, so their focus-loss
				// handling runs before validation.
				doctorName.requestFocus();
				if (isFormDataValid()) {
					if (CLHUtils.isNetworkAvailable(this)) {
						enableProgressDialog(true);
						isFindCareRequest = true;
						execute();
						// Lookup searches also log the query term, with trigger "sb" and the
						// lookup page as source.
						if (isLookupNameEnabled) {
							HashMap<String, String> attribMap = new HashMap<String, String>();
							attribMap.put("query_term",editDoctorName.getText().toString());
							attribMap.put("query_trigger", "sb");
							attribMap.put("query_source_page","lookup_doctororfacility");
							CLHWebUtils.callAnalytics("lookup_doctororfacility.page.search", "pageview", attribMap);
						}
					}
				}
			}
		}
		// This check runs after the button test on every click; only the location icon has id
		// LOC_IMAGE_ID.
		switch(view.getId()) {			
		case LOC_IMAGE_ID:
			setTitleVisibility(true);
			cancelAutoLocationTask();
			checkGPSLocationAvailable();
			break;
		}
	}

	/**
	 * With a provider enabled, getCurrentLocation may set isGeoCodeSet. In that case the field
	 * shows the current-location text in blue and prevLocationText matches it; otherwise it falls
	 * back to the account address. The click is logged with whatever coordinates CLHWebUtils
	 * holds. With both providers off, an alert asks the user to enable location.
	 */
	private void checkGPSLocationAvailable() {
		/* get current location co-ordinates */
		if(isGPSAvailable()) {
			getCurrentLocation();
			if (isGeoCodeSet) {
				editTextLoc.setText(R.string.findCareCurrentLocationText);
				prevLocationText = editTextLoc.getText().toString().trim();
				editTextLoc.setTextColor(Color.BLUE);
			} else {
				CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
				editTextLoc.setText(info.getAddress());
				prevLocationText = editTextLoc.getText().toString().trim();
			}
			HashMap<String, String> attrib = new HashMap<String, String>();
			attrib.put("lat", CLHWebUtils.LATTITUDE);
			attrib.put("lon", CLHWebUtils.LONGITUDE);
			if (isCurrentLangSpanish) {
				CLHWebUtils.callAnalytics("lookup_doctororfacility.geo_locate", "click", attrib);					
			} else {
				CLHWebUtils.callAnalytics("findcare.geo_locate", "click", attrib);					
			}
		} else {
			CLHUtils.showAlertMessage(this, getResources().getString(R.string.errLocationEnable), getResources().getString(R.string.alertMessageTitleText));
		}
	}

	/**
	 * Checks the name before the location and stops at the first blank one, focusing it and
	 * showing the matching alert. For example, a name of "  " with any location shows the
	 * empty-name or empty-search message and returns false. Text that is only whitespace counts as
	 * blank.
	 */
	private boolean isFormDataValid(){
		boolean isValid = false;
		if (editDoctorName.getText().toString().trim().length() == 0) {
			editDoctorName.requestFocus();
			if (whichActivity.equals("FindDocActivity")) {
				CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, 
						getResources().getString(R.string.errEmptyDoctorName), 
						getResources().getString(R.string.alertMessageTitleText));
			} else {
				CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, 
						getResources().getString(R.string.errEmptySearch), 
						getResources().getString(R.string.alertMessageTitleText));
			}
		} else if (editTextLoc.getText().toString().trim().length() == 0) {
			editTextLoc.requestFocus();
			CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, getResources().getString(R.string.errEmptyLocation), getResources().getString(R.string.alertMessageTitleText));
		} else {
			isValid = true;
		}		
		return isValid;
	}

	
	//init listeners
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		@Override
		public void onLocationChanged(Location location) {
			
		}
	};
	
	/**
	 * Records both provider states for getCurrentLocation and returns true if either is enabled.
	 * The LocationManager here is a local variable; the field is set in getCurrentLocation.
	 */
	private boolean isGPSAvailable(){
		LocationManager locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		isNetworkProvider = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		isGpsProvider = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return (isGpsProvider || isNetworkProvider);
	}


	/**
	 * Tries GPS first, then the network provider. Each registers for updates (at least 1000 ms and
	 * 100 m apart) and reads that provider's last known fix. The first fix found is written to
	 * CLHWebUtils as strings, sets isGeoCodeSet, unregisters the listener and stops any countdown.
	 * With no fix from either, a two-minute countdown starts if none is running, and an alert
	 * reports the failure.
	 */
	private void getCurrentLocation(){

		locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		if(isGpsProvider)
		{
			locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,
					INTERVAL_LOCATION_LISTENER, 100, locationListener);
			location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				CLHWebUtils.LATTITUDE = Double.toString(location.getLatitude());
				CLHWebUtils.LONGITUDE = Double.toString(location.getLongitude());
				isGeoCodeSet = true;
				locManager.removeUpdates(locationListener);
				if(isListenerTimerSet && countDownTimer != null) {
					countDownTimer.cancel();
					isListenerTimerSet = false;
					countDownTimer = null;
				}
				return;
			}
		} 
		if (isNetworkProvider) {
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					INTERVAL_LOCATION_LISTENER, 100, locationListener);
			location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				CLHWebUtils.LATTITUDE = Double.toString(location.getLatitude());
				CLHWebUtils.LONGITUDE = Double.toString(location.getLongitude());
				isGeoCodeSet = true;
				locManager.removeUpdates(locationListener);
				if(isListenerTimerSet && countDownTimer != null) {
					countDownTimer.cancel();
					isListenerTimerSet = false;
					countDownTimer = null;
				}				
				return;
			}
		}
		if(!isListenerTimerSet) {
			countDownTimer = new CountDownTimer(TIME_OUT_LOCATION_LISTENER, INTERVAL_LOCATION_LISTENER) {
				public void onTick(long millisUntilFinished) {}
				// On timeout the updates are removed and the flag cleared, so a later tap can
				// start a new countdown.
				public void onFinish() {
					if (locManager != null) {
						locManager.removeUpdates(locationListener);
					}
					cancel();
					isListenerTimerSet = false;
				}
			};
			isListenerTimerSet = true;
			countDownTimer.start();
		}
		CLHUtils.showAlertMessage(CLHFindDoctorActivity.this, getResources().getString(R.string.errGetLocation), getResources().getString(R.string.alertMessageTitleText));
	}	

	/**
	 * Resets the shared coordinates, geocodes the trimmed location text, then reads the parsed
	 * result back from the data model manager. A successful result also becomes the account's
	 * default coordinates and last queried address. Coordinates are copied to the fields and
	 * CLHWebUtils even for an error result. With no stored result, the coordinates stay reset;
	 * callers get the service's own return value.
	 */
	private CLHGeoCodeResult getGeoCodeByAddress() throws Exception {
		CLHWebUtils.resetGlobalLatLon();
		final String updatedLocation = editTextLoc.getText().toString().trim();
		CLHWebServices webServices = new CLHWebServices();
		final CLHGeoCodeResult serviceModel = webServices.getGeoCode(updatedLocation); 
		final CLHGeoCodeResult geoCodeResult = CLHDataModelManager.getInstant().getGeoCodeResult(); 
		if(geoCodeResult != null) {
			if(!geoCodeResult.isError()) {
				final CLHAccountInfo info = CLHDataModelManager.getInstant().getAccountInfo();
				info.setDefaultLatLon(geoCodeResult.getLatitude(), geoCodeResult.getLongitude());
				info.setLastQueriedAddress(updatedLocation);
			}
			latitude = geoCodeResult.getLatitude();
			longitude = geoCodeResult.getLongitude();
			CLHWebUtils.LATTITUDE = latitude;
			CLHWebUtils.LONGITUDE = longitude;
		}
		return serviceModel;
	}

	/**
	 * Unregisters location updates, stops the countdown, cancels both loader tasks and empties the
	 * suggestion list and adapter, then drops the view, adapter and coordinate references.
	 */
	protected void cleanup() {
		if (locManager != null && locationListener != null) {
			locManager.removeUpdates(locationListener);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if(autoSuggestResult != null) {
			autoSuggestResult.clear();
		}
		if(autoSuggestTask != null) {
			autoSuggestTask.cancel(true);
			autoSuggestTask.clear();
			autoSuggestTask = null;
		}
		if(autoSuggestLocationTask != null) {
			autoSuggestLocationTask.cancel(true);
			autoSuggestLocationTask.clear();
			autoSuggestLocationTask = null;
		}
		if(autoSuggestAdapter != null) {
			autoSuggestAdapter.clear();
			autoSuggestAdapter = null;
		}
		countDownTimer = null;
		locManager = null;
		distanceAdapter = null;
		distanceLabel = null;
		doctorName = null;
		editDoctorName = null;
		editTextLoc = null;
		latitude = null;
		locationLabel = null;
		longitude = null;
		nextButton = null;
	}

	/**
	 * Location updates and the countdown stop whenever the screen leaves the foreground. Clearing
	 * isListenerTimerSet lets the next icon tap start a new countdown.
	 */
	protected void onPause() {
		super.onPause();
		if (locManager != null && locationListener != null) {
			locManager.removeUpdates(locationListener);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		isListenerTimerSet = false;
	}

	/**
	 * Clears the field only when it holds the localized current-location placeholder; typed
	 * addresses are kept. Clearing also drops isGeoCodeSet, so the next search geocodes whatever
	 * is typed.
	 */
	private void resetLocationEditText() {
		if (editTextLoc != null) {
			String currentLocText = editTextLoc.getText().toString();
			if (currentLocText.equals(getResources().getText(R.string.findCareCurrentLocationText))) {
				editTextLoc.setTextColor(CLHUtils.TEXT_COLOR);
				editTextLoc.setText("");
				prevLocationText = editTextLoc.getText().toString().trim();
				isGeoCodeSet = false;
			}
		}
	}

	/**
	 * Maps the spinner row back to a radius; for example, row 2 sets "10". When the value differs
	 * from the stored one, suggestions fetched with the old radius are cleared. Reselecting the
	 * same radius keeps them.
	 */
	public final class MyOnMilesSelectedListener implements OnItemSelectedListener {
		public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			boolean isRadiusChanged = false;
			switch(pos) {
			case 0:
				if (!TWO_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = TWO_MILES;
				break;
			case 1:
				if (!FIVE_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = FIVE_MILES;
				break;
			case 2:
				if (!TEN_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = TEN_MILES;
				break;
			case 3:
				if (!TWENTYFIVE_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = TWENTYFIVE_MILES;
				break;
			case 4:
				if (!FIFTY_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = FIFTY_MILES;
				break;
			case 5:
				if (!HUNDRED_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = HUNDRED_MILES;
				break;
			default:
				if (!TWENTYFIVE_MILES.equals(CLHWebUtils.RADIUS)) isRadiusChanged = true;
				CLHWebUtils.RADIUS = TWENTYFIVE_MILES;
				break;
			}
			if (isRadiusChanged) {
				if(autoSuggestResult != null) {
					autoSuggestResult.clear();
				}
				if(autoSuggestAdapter != null) {
					autoSuggestAdapter.notifyDataSetChanged();
				}
			}
		}
		/**
		 * With no row selected, the radius falls back to 25 miles.
		 */
		public final void onNothingSelected(AdapterView parent) {
			CLHWebUtils.RADIUS = TWENTYFIVE_MILES;
		}
	}

	/**
	 * Takes the newest suggestion result from the data model manager, but only while a location is
	 * entered. The adapter is created and attached on the first result, so the name field shows no
	 * dropdown before then. The field's list is replaced by the result's list, and the dropdown
	 * opens when the field is focused and the list is not empty.
	 */
	public final void updateAutoSuggestList() {
		CLHAutoSuggestResult result = CLHDataModelManager.getInstant().getAutoSuggestResult();
		if(result != null && editTextLoc.getText().toString().trim().length() > 0) {
			autoSuggestResult = result.getAutoSuggestList();
			if(autoSuggestAdapter == null) {
				autoSuggestAdapter = new AutoCompleteAdapter(this, R.layout.auto_complete_item);
				editDoctorName.setAdapter(autoSuggestAdapter);		
				editDoctorName.setVerticalScrollBarEnabled(true);
				editDoctorName.setDropDownVerticalOffset(1);
				editDoctorName.setThreshold(1);					
		   }
		   autoSuggestAdapter.notifyDataSetChanged();
		   if(editDoctorName.hasFocus() && autoSuggestResult != null && autoSuggestResult.size() > 0) {
				setTitleVisibility(false);
			    editDoctorName.showDropDown();
			}
		}
	}

	/**
	 * Compares oldSearch with the trimmed name text, ignoring case, and requests suggestions again
	 * when they differ. For example, "card" against "cardio" triggers a request, while a null
	 * oldSearch or a case-only difference does not.
	 */
	public final void updateAutoSuggestLoaction(String oldSearch) {
		if(oldSearch != null && !oldSearch.equalsIgnoreCase(editDoctorName.getText().toString().trim())) {
			requestAutoSuggestList();
		} 
	}

	/**
	 * Cancels the name loader, then the location loader. The location task reference is only
	 * cancelled, not cleared.
	 */
	private void cancelAutoLocationTask() {
		cancelAutoSuggestTask();
		if(autoSuggestLocationTask != null) {
			autoSuggestLocationTask.cancel(true);
		}
	}

	/**
	 * The cancel goes through runOnUiThread, which runs at once when called on the UI thread and
	 * queues otherwise, so the task field is changed on the UI thread.
	 */
	private synchronized void cancelAutoSuggestTask() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					if(autoSuggestTask != null) {
						autoSuggestTask.cancel(true);
						autoSuggestTask = null;
					}	
				}
			});
		} catch (Exception e) {}
	}

	/**
	 * Lookup mode never requests name suggestions. Otherwise the task is built on the UI thread
	 * with CLHWebUtils.RADIUS, false and isSearchTypeName, and it replaces the autoSuggestTask
	 * reference.
	 */
	private synchronized void requestAutoSuggestList() {
		if(!isLookupNameEnabled) {
			try{
				runOnUiThread(new Runnable() {
					public void run() {
						autoSuggestTask = new CLHAutoSuggestLoaderTask(CLHFindDoctorActivity.this, CLHWebUtils.RADIUS, 
								false, isSearchTypeName);
						autoSuggestTask.execute();
					}
				});
			} catch (Exception e) {}
		}
	}

	/**
	 * Counts and returns rows from the activity's autoSuggestResult field instead of its own list,
	 * so it needs no add calls. Its filter passes the whole current list through.
	 */
	public final class AutoCompleteAdapter extends ArrayAdapter<AutoSuggestNodeItem> implements Filterable {
		public AutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);			
		}

		public int getCount() {
			return autoSuggestResult != null ? autoSuggestResult.size() : 0;
		}

		public AutoSuggestNodeItem getItem(int index) {
			// An index out of range, or an empty or null list, gives null instead of throwing.
			return (autoSuggestResult != null) && (autoSuggestResult.size() > 0) && (autoSuggestResult.size() > index)? autoSuggestResult.get(index) : null;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			AutoSuggestNodeItem autoSuggestItem = null;
			if(autoSuggestResult != null && autoSuggestResult.size() > 0) {
				autoSuggestItem = autoSuggestResult.get(position);
			}
			final int TOP_PADDING = (int) getResources().getDimension(R.dimen.find_autocomplete_top_padding);
			final int SIDE_PADDING = (int) getResources().getDimension(R.dimen.find_autocomplete_side_padding);
			// Category rows are headers: bold, light, not clickable, and with a touch listener
			// that consumes every touch, so tapping one cannot pick it. Other rows render the
			// item's marked name as HTML.
			if(autoSuggestItem != null && autoSuggestItem.isCategory()) {
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				TextView categoryText = (TextView) inflater.inflate(R.layout.auto_complete_item, parent, false);
				view = categoryText;
				categoryText.setBackgroundResource(R.drawable.findcare_subtitle);
				categoryText.setPadding(SIDE_PADDING, TOP_PADDING, SIDE_PADDING, TOP_PADDING);
				categoryText.setText(autoSuggestItem.getNodeName());
				categoryText.setSingleLine();
				categoryText.setEllipsize(TruncateAt.END);
				categoryText.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
				categoryText.setTypeface(CLHFactoryUtils.defaultFontBold);
				categoryText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
				categoryText.setClickable(false);
				categoryText.setFocusable(false);
				categoryText.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			} else if(autoSuggestItem != null && !autoSuggestItem.isCategory()) {
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				TextView descText = (TextView) inflater.inflate(R.layout.auto_complete_item, parent, false);
				view = descText;
				descText.setMaxLines(1);
				descText.setBackgroundResource(R.drawable.selector);
				descText.setEllipsize(TruncateAt.END);
				descText.setText(Html.fromHtml(autoSuggestItem.getMarkedName()));
				descText.setPadding(SIDE_PADDING, TOP_PADDING, SIDE_PADDING, TOP_PADDING);
				descText.setTextSize(CLHUtils.getProportionalFontHeight(10.0f));
				descText.setTypeface(CLHFactoryUtils.defaultFontNormal);
				descText.setTextColor(CLHUtils.TEXT_COLOR);
			}
			return view;
		}		

		public Filter getFilter() {
			Filter myFilter = new Filter() {
				// No local filtering takes place. For any non-null constraint, the current server
				// list is returned whole with its size; a null constraint yields an empty result.
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					if (constraint != null) {
						filterResults.values = autoSuggestResult;
						if(autoSuggestResult != null) {
							filterResults.count = autoSuggestResult.size();
						} else {
							filterResults.count = 0;
						}
					}
					return filterResults;
				}

				// A non-empty result refreshes the rows and opens the dropdown if the field is
				// focused and not already showing it. An empty result invalidates the data set.
				protected void publishResults(CharSequence contraint, FilterResults results) {
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
						if(editDoctorName.hasFocus() && !editDoctorName.isPopupShowing()) {
							editDoctorName.showDropDown();
						}
					} else {
						notifyDataSetInvalidated();					
					}					
				}};
			return myFilter;
		}		
	}

	/**
	 * Back first closes an open menu and drops focus from the name field. Only with the menu
	 * closed does it leave the screen, with the reverse slide animation.
	 */
	public void onBackPressed() {
		hideSoftKeyboardOnScreen();
		cancelAutoLocationTask();
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			closeMenu();
			editDoctorName.clearFocus();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
    /**
     * Each return to the screen clears the pending-search flag, refreshes the menu, and drops
     * cached find-care and compare results, so the next response is read fresh.
     */
    protected void onStart() {
    	isFindCareRequest = false;
		super.onStart();
		CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, (isLookupNameEnabled ? 3 : 1),"findcare");
		CLHDataModelManager.getInstant().setFindCareResult(null);
		CLHDataModelManager.getInstant().setCompareDoctorResult(null);
	}

	/**
	 * Pending loaders are cancelled before the activity is destroyed.
	 */
	protected void onDestroy() {
		cancelAutoLocationTask();
		super.onDestroy();
	}

	/**
	 * Clearing the flag lets the name field's showDropDown work again.
	 */
	public void onContextMenuClosed(Menu menu) {
    	isContextMenuDisplayed = false;
		super.onContextMenuClosed(menu);
	}
	
	/**
	 * Shows or hides only the doctor-name banner, and does nothing in modes where it was never
	 * created.
	 */
	private void setTitleVisibility(boolean visibility) {
		if(visibility) {
			if(findScreenHeaderView != null) {
				findScreenHeaderView.setVisibility(View.VISIBLE);
			}
 		} else {
			if(findScreenHeaderView != null) {
				findScreenHeaderView.setVisibility(View.GONE);
			}
		}
	}
}
