/*
 * Builds a language-preference screen entirely in code: a header with a home button that opens a
 * sliding global menu and, when account info exists, an English/Spanish toggle inflated into a
 * scroll view. Choosing the other language restyles both buttons, sets isLangChangeCall and calls
 * execute(). That flag steers processService toward a locale-key request and account update
 * instead of the global-menu API call. notifyWebResponce tells the two results apart by type: a
 * successful locale result is saved to per-user SharedPreferences, applied, and the activity
 * restarted, while anything else goes to the menu handler. The overridden setContentView wraps the
 * main layout and the menu panel in a SlidingMenuLayout, so menu methods do nothing until onCreate
 * reaches that call.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHLocaleKeyResult;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;

/**
 * <PRE>
 * <B>CLHUserProfileActivity</B>
 * The CLHUserProfileActivity activity implements Android Activity.
 * This activity displays the language preference settings.
 * </PRE>
 **/
public class CLHUserProfileActivity extends CLHBaseActivity {
	
	// tags
	public static final String LANG_PREFS = "LanguageSettings";

	// fields
	private RelativeLayout mainLayout;
	/**
	 * emptyLayout is a transparent, clickable overlay placed below the header while the menu is
	 * open; it is created lazily by toggleMenu and removed by closeMenu.
	 */
	private LinearLayout headerLayout, emptyLayout;

	/**
	 * homeButton's tag acts as a lock: the swipe and click handlers toggle the menu only while it
	 * is null.
	 */
	private TextView screenTitleTextView, homeButton;
	private LinearLayout containerLayout, globalMenuLayout;
	private SlidingMenuLayout slidingMenuLayout;
	private RelativeLayout langPreferenceLayout;

	// language prefs
	private LayoutInflater mInflator;
	private CLHAccountInfo accountInfo;

	/**
	 * The file name is LANG_PREFS plus the user's email, so each account keeps its own "LANGUAGE"
	 * value.
	 */
	private SharedPreferences langPref;

	/**
	 * Pixel value of default_side_padding, set in onCreate and used as the container's top and
	 * bottom padding.
	 */
	private int DEFAULT_PADDING = 0;
	private GestureDetector gestureDetector;
	
	// 0 = English, 1 = Spanish
	private int currentSelectedLang = 0;
	/**
	 * Set by a language button just before execute(); processService reads and clears it, so a
	 * click yields one locale-key request and later calls fall back to the menu API.
	 */
	private volatile boolean isLangChangeCall = false;
	
	
	/**
	 * Gives the gesture detector the first look at every touch, so a swipe is caught even over
	 * buttons; a consumed event never reaches the child views.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev); 
	}
	
	/**
	 * Reached only for touches no view consumed, and relies on gestureDetector having been created
	 * in onCreate.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If app init fails the activity finishes before any view or field below is set up.
		if(!CLHUtils.performAppInit(this)) {
			finish();
			return;
		}
		
		mInflator =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		gestureDetector = new GestureDetector(this, new SwipeDetector() {
			public void onUpToDownSwipe() {
				
			}
			// Right-to-left closes an open menu and left-to-right opens a closed one; vertical
			// swipes do nothing.
			public void onRightToLeftSwipe() {
				if(homeButton.getTag() == null) {
					if(slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
			}
			public void onLeftToRightSwipe() {
				if(homeButton.getTag() == null) {
					if(slidingMenuLayout != null && !slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
			}
			public void onDownToUpSwipe() {
				
			}
		});

		// getDimension returns pixels as a float, and the cast truncates it.
		DEFAULT_PADDING = (int)getResources().getDimension(R.dimen.default_side_padding);
		getWindow().setBackgroundDrawableResource(R.drawable.home_screen_bg);
		
		//global menu
		globalMenuLayout = new LinearLayout(this);
		globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
		globalMenuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				CLHFactoryUtils.getGlobalMenuLayoutWidth(this), LayoutParams.MATCH_PARENT));
		globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));
		
		//main view
		mainLayout = new RelativeLayout(this);
		mainLayout.setClickable(true);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		
		//screen header
		headerLayout = new LinearLayout(this);
		// The header needs an id so the scroll view and the overlay can be placed BELOW it; the
		// post-increment hands out a fresh id each time.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);  
		mainLayout.addView(headerLayout);
		
		//screen title
		screenTitleTextView = new TextView(CLHUserProfileActivity.this);
		screenTitleTextView.setText(R.string.globalMenuLanguagePreferencesText);
		
		//home button
		homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, CLHUserProfileActivity.this, true, null);
		CLHFactoryUtils.setAccessibilityText(homeButton, 
				getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton)); 
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(homeButton.getTag() == null) {
					toggleMenu();
				}
			}
		});
		
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(CLHUserProfileActivity.this, homeButton, null, screenTitleTextView));
		
		ScrollView scrollView = new ScrollView(CLHUserProfileActivity.this);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
		// Fill-viewport stretches the container to at least the scroll view's height.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		mainLayout.addView(scrollView);
		
		containerLayout = new LinearLayout(CLHUserProfileActivity.this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setClickable(true);
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		containerLayout.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
		scrollView.addView(containerLayout);

		// Without account info the preference name is LANG_PREFS alone and no language toggle is
		// built.
		accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
        langPref = getSharedPreferences(LANG_PREFS + (accountInfo != null ? accountInfo.getUserEmailId() : ""), Context.MODE_PRIVATE);
        	
		// A missing value defaults to 0, which the code treats as English.
		currentSelectedLang = langPref.getInt("LANGUAGE", 0);
		
		if(accountInfo != null){

			langPreferenceLayout = (RelativeLayout)mInflator.inflate(R.layout.user_profile_details, containerLayout, false);
			containerLayout.addView(langPreferenceLayout);
			
			TextView mobileLangTextview = (TextView) langPreferenceLayout.findViewById(R.id.mobile_languages);
			mobileLangTextview.setTypeface(CLHFactoryUtils.defaultFontBold);
			mobileLangTextview.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			mobileLangTextview.setTextSize(CLHUtils.getProportionalFontHeight(12.0f));

			final Button englishButton = (Button) langPreferenceLayout.findViewById(R.id.english_button);
			final Button spanishButton = (Button) langPreferenceLayout.findViewById(R.id.spanish_button);

			englishButton.setTypeface(CLHFactoryUtils.defaultFontBold);
			spanishButton.setTypeface(CLHFactoryUtils.defaultFontBold);

			// Any stored value other than 0 shows Spanish as selected.
			if (currentSelectedLang == 0) {
				englishButton.setTextColor(Color.WHITE);
				spanishButton.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				englishButton.setBackgroundResource(R.drawable.filtertablefton);
				spanishButton.setBackgroundResource(R.drawable.filtertabrightoff);
			} else {
				spanishButton.setTextColor(Color.WHITE);
				englishButton.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				englishButton.setBackgroundResource(R.drawable.filtertableftoff);
				spanishButton.setBackgroundResource(R.drawable.filtertabrighton);
			}

			englishButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clicking the already selected button does nothing, so no repeat request or
					// analytics event is sent.
					if(currentSelectedLang != 0) {
						// The field changes now, but the stored preference changes only after a
						// successful response reaches notifyWebResponce.
						currentSelectedLang = 0;
						englishButton.setTextColor(Color.WHITE);
						spanishButton.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
						englishButton.setBackgroundResource(R.drawable.filtertablefton);
						spanishButton.setBackgroundResource(R.drawable.filtertabrightoff);

						isLangChangeCall = true;
						isProgressCancelable(false);
						execute();
						
						HashMap<String,String> attribMap = new HashMap<String,String>();
						attribMap.put("language", "EN");
						CLHWebUtils.callAnalytics("languages.set_language", 
								"click", attribMap);
					}
				}
			});

			spanishButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(currentSelectedLang != 1) {
						currentSelectedLang = 1;
						spanishButton.setTextColor(Color.WHITE);
						englishButton.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
						englishButton.setBackgroundResource(R.drawable.filtertableftoff);
						spanishButton.setBackgroundResource(R.drawable.filtertabrighton);

						isLangChangeCall = true;

						isProgressCancelable(false);
						execute();
						
						HashMap<String,String> attribMap = new HashMap<String,String>();
						attribMap.put("language", "ES");
						CLHWebUtils.callAnalytics("languages.set_language", 
								"click", attribMap);
					}
				}
			});

		}

		// Goes through the override below, which creates slidingMenuLayout.
		setContentView(mainLayout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
		
		// The same 8 is also passed to resetGlobalMenuFocus in toggleMenu.
		CLHFactoryUtils.updateGlobalMenuLayout(CLHUserProfileActivity.this, globalMenuLayout, 
				8, "language_settings");   
		
		// The page-view event carries an empty attribute map.
		HashMap<String,String> attribMap = new HashMap<String,String>();
		CLHWebUtils.callAnalytics("languages", 
				"pageview", attribMap);
	  }
	  
	/**
	 * Toggles first, then reads the new state: it updates the home button's spoken hint, adds the
	 * overlay when the menu is now open, and otherwise delegates to closeMenu.
	 */
	private void toggleMenu() {
		if(slidingMenuLayout != null) {
			slidingMenuLayout.toggleMenu();
			
			if(slidingMenuLayout.isOpen()) {
				CLHFactoryUtils.setAccessibilityText(homeButton, 
						getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
			}
			else {
				CLHFactoryUtils.setAccessibilityText(homeButton, 
						getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
			}

			if(!slidingMenuLayout.isOpen()) {
				closeMenu();
			}
			else {
				CLHFactoryUtils.resetGlobalMenuFocus(8);
				
				if(emptyLayout == null) {
					emptyLayout = new LinearLayout(CLHUserProfileActivity.this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.BELOW, headerLayout.getId());
					emptyLayout.setLayoutParams(params);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}

				// Removing before adding avoids adding a view that already has a parent, which
				// Android rejects, and puts the overlay last so it draws above the scroll view.
				mainLayout.removeView(emptyLayout);
				mainLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Each step is guarded, so this can run when the menu is already closed or the overlay was
	 * never created; it always resets the home button hint to the "open" wording.
	 */
	public void closeMenu() {
		if(slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			slidingMenuLayout.closeMenu();
		}
		
		if(emptyLayout != null) {
			mainLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
		CLHFactoryUtils.setAccessibilityText(homeButton, 
				getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}


	/**
	 * The menu panel is added first and the content second.
	 */
	public void setContentView(View view) {
		slidingMenuLayout = new SlidingMenuLayout(CLHUserProfileActivity.this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0)); 
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);
		super.setContentView(slidingMenuLayout);
	}
	
	/**
	 * Produces the model for one execute() run: the flag picks the language change, otherwise the
	 * global-menu call for the selected menu id.
	 */
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServiceModel model = null;
		if(isLangChangeCall) {
			isLangChangeCall = false; 
			CLHWebServices service = new CLHWebServices();
			
			// Any value other than 0 maps to "ES".
			String lang = currentSelectedLang == 0 ? "EN" : "ES";
	     	CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
			// The account info is read again here into a local that shadows the field.
			CLHLocaleKeyResult result = service.getLocaleKey(lang, accountInfo.getEmployerId());
			
			model = result;
			
			// On error the result is still returned as the model, but no preference update or
			// follow-up calls are made.
			if(!result.isError()) {
				service.updateAccountLangPreferences(result.getLocale_key());
				// The app language is set before the search hint and spotlight requests, and set
				// again in notifyWebResponce.
				CLHUtils.CURRENT_APP_LANGUAGE = currentSelectedLang;
				// Update the locale key for search hint
				service.getSearchHintText();
				// Update spotlight data
				service.getSpotlightResult();
			}
		}
		else {
			model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
		return model;
	}

	// DO NOT REMOVE USED IN SUPER CLASS
	@Override
	public void notifyWebResponceError(CLHWebServiceModel obj) {
	}
	// DO NOT REMOVE USED IN SUPER CLASS
	@Override
	public void notifyWebResponce(CLHWebServiceModel obj) {
		// A locale-key result means a language switch; any other model is treated as a global-menu
		// response.
		if(obj instanceof CLHLocaleKeyResult) {
			CLHLocaleKeyResult result = (CLHLocaleKeyResult) obj;
			if(!result.isError()) {
				// Clears the cached insurance card info before the activity restarts.
				CLHDataModelManager.getInstant().setInsuranceCardInfo(null);
				
				// Reopened under the same per-user name used in onCreate.
				langPref = getSharedPreferences(LANG_PREFS + (accountInfo != null ? accountInfo.getUserEmailId() : ""), Context.MODE_PRIVATE);
				Editor editor = langPref.edit();
	            editor.putInt("LANGUAGE", currentSelectedLang);
	            // commit writes synchronously, so the value is stored before the restart below.
	            editor.commit();
	
	            CLHUtils.CURRENT_APP_LANGUAGE = currentSelectedLang;
	             
	            CLHUtils.updateAppLanguage(CLHUserProfileActivity.this, currentSelectedLang);
	             
	            // Restarting rebuilds the screen under the newly applied language.
	            CLHUtils.restartActivity(this);
			}
			else {
				// On failure the buttons keep showing the new choice while nothing is saved.
				CLHUtils.showAlertMessage(CLHUserProfileActivity.this,
						result.getErrorMessage(),getResources().getString(R.string.alertMessageTitleText));
			}
		}
		else {
			// The menu is closed before the menu response is handled.
			closeMenu();
			CLHGlobalMenuUtils.handleMenuResponse(CLHUserProfileActivity.this, obj);
		}
	}
	
	protected void cleanup() {
		// Unbinds drawables across the whole sliding layout, menu panel included.
		CLHUtils.unbindDrawables(slidingMenuLayout);
	}
	
	/**
	 * Back first closes an open menu; only a press with the menu closed leaves, using the reverse
	 * slide animation.
	 */
	public void onBackPressed() {
		if(slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			closeMenu();
		}
		else {
			super.onBackPressed();
			
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs, then defers to the superclass; no layout is rebuilt here.
		System.out.println("----------->> User Profile Activity onConfigurationChanged() ");
		super.onConfigurationChanged(newConfig);
	}

}
