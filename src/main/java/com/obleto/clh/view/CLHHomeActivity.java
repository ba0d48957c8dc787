package com.obleto.clh.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAutoSuggestResult;
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHCobrandingLogo;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.model.parseddataholder.AutoSuggestNodeItem;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener for the menu rows only; each row's tag is the Integer index given by
 * refreshHomeMenuList, and onClick switches on it.
 */
public final class CLHHomeActivity extends CLHBaseActivity implements OnClickListener {
	/**
	 * Static handle to the live home screen, set in onCreate; cleanup clears it only when it still
	 * points at this instance, so a newer instance's reference survives an older one being torn
	 * down.
	 */
	public static CLHHomeActivity homeActivity;
	private ImageView logoImageView;
	private TextView screenTitleTextView;
	private AutoCompleteTextView editDoctorName;
	private TextView infoText;
	private ImageView dummyView;
	/**
	 * Attribute map reused for analytics calls; each caller replaces it with a fresh map before
	 * filling it.
	 */
	private HashMap<String, String> attribMap;
	/**
	 * Its tag doubles as the mode flag: setTitleVisibility sets it to null when the title views
	 * are shown and to "" when the search view hides them, and the click listener and swipe
	 * handlers test it.
	 */
	private TextView homeButton;
	private Resources resources;
	private SlidingMenuLayout slidingMenuLayout;
	private LinearLayout emptyLayout;
	private LinearLayout locationInfoLayout;

	private LinearLayout containerLayout;

	private TextView searchLabelTxt;

	private LinearLayout menuContainer;

	// variables used for auto suggest list
	private ArrayList<AutoSuggestNodeItem> autoSuggestResult =  new ArrayList<AutoSuggestNodeItem>();
	/**
	 * Created lazily by the first call to updateAutoSuggestList; until then the search box has no
	 * adapter and shows no dropdown.
	 */
	private AutoCompleteAdapter autoSuggestAdapter;
	/**
	 * The in-flight suggestion request; it is only read or replaced inside runOnUiThread
	 * runnables, so reads and writes happen on the UI thread.
	 */
	private CLHAutoSuggestLoaderTask autoSuggestTask = null;
	/**
	 * True while the search box's text context menu is open, which blocks showDropDown so the
	 * suggestion list does not cover the menu; onContextMenuClosed and updateAutoSuggestList reset
	 * it.
	 */
	private boolean isContextMenuDisplayed=false;
	/**
	 * One-shot switch for processService: searchAutoSuggestText sets it right before execute(),
	 * processService clears it, and onStart, toggleMenu and closeMenu force it false so later
	 * service calls take the global-menu branch.
	 */
	private boolean isFindCareRequest = false;

	//variables used for spotlight
	private RelativeLayout spotlightLayout;
	/**
	 * Spotlight panel height scaled from screen width at 160/480, so a 720 px wide screen gets
	 * 720*160/480 = 240 px.
	 */
	private int spotlightHeight;

	//spanish err message container
	private LinearLayout spanishErrMessageContainer;

	/**
	 * Base padding read from R.dimen.default_side_padding in onCreate; the logo margins, banner
	 * and spotlight text padding are derived from it.
	 */
	int DEFAULT_SIDE_PADDING;

	/**
	 * Every touch reaches the swipe detector before any child view; when the detector reports the
	 * event as handled, the children never receive it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(gestureDetector!=null && gestureDetector.onTouchEvent(ev)){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Touches that no view consumed are also fed to the swipe detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * If the global app language changed while this screen was not in front, the views built in
	 * onCreate still hold strings of the old language, so the stored value is updated and the
	 * screen handed to CLHUtils.restartActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(currentApplicationLanguage != CLHUtils.CURRENT_APP_LANGUAGE ) {
			currentApplicationLanguage = CLHUtils.CURRENT_APP_LANGUAGE;
			CLHUtils.restartActivity(this);
		}
	}
	
	/**
	 * The banner is removed on every stop and only built in onCreate, so it is shown at most once
	 * per creation of this screen.
	 */
	@Override
	protected void onStop() {
		removeSpanishErrorMessage();
		super.onStop();
	}
	
	//variables used to open global menu with swipe
	private GestureDetector gestureDetector;
	/**
	 * True when the app language is not 0; passed to startFindCareActivity for menu row 1.
	 */
	private boolean isLookupNameEnabled = false;
	/**
	 * Search type of the tapped suggestion, sent with the find-care request and to the
	 * compare-doctor screen; reset to null by a search-icon tap and by each new suggestion list,
	 * so a typed search goes out without a type.
	 */
	private String findCareSearchType = null;
	
	private RelativeLayout mainContainLayout;
	private LinearLayout headerLayout;
	private LinearLayout globalMenuLayout;
	/**
	 * Language this screen was built with; onResume compares it with CLHUtils.CURRENT_APP_LANGUAGE
	 * to detect a change.
	 */
	private int currentApplicationLanguage = 0;
	/**
	 * False until the first onStart, which lets onStart skip the "dashboard" analytics event that
	 * onCreate already sent for the first showing.
	 */
	private boolean isHomeActivityCalled = false;

	/**
	 * Builds the whole view tree only when CLHUtils.performAppInit succeeds; otherwise the screen
	 * finishes at once without content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CLHUtils.performAppInit(this)) {
			// Check Spanish language is supported or not 
			CLHAccountInfo addressInfo = CLHDataModelManager.getInstant().getAccountInfo() ;
			boolean isSpanishErrMessageDisplayed = false;
			// When the account carries a language-not-supported message, the language is forced
			// back to 0 and applied; the banner itself is shown only if the account also asks for
			// it.
			if(addressInfo != null && addressInfo.getLangNotSupportedErrMessage() != null){
				if(addressInfo.isShowSpanishLangErrorMessage()){
					isSpanishErrMessageDisplayed = true;
				}
				CLHUtils.CURRENT_APP_LANGUAGE = 0;
				CLHUtils.updateAppLanguage(this,  CLHUtils.CURRENT_APP_LANGUAGE);				
			}
			if(CLHUtils.CURRENT_APP_LANGUAGE != 0) {
				isLookupNameEnabled = true;
			}

			//Store language value in preference.
			SharedPreferences pref = getSharedPreferences("LanguageSettings"+((addressInfo!= null)?addressInfo.getUserEmailId():""), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("LANGUAGE", CLHUtils.CURRENT_APP_LANGUAGE);
			// commit writes synchronously, so the stored language is on disk before the rest of
			// the screen is built.
			editor.commit();
			
			currentApplicationLanguage= CLHUtils.CURRENT_APP_LANGUAGE; 
			
			resources = getResources();
			// Run before refreshHomeMenuList, which reads CLHUtils.topUseCaseArray and
			// CLHUtils.imageIds.
			CLHUtils.initGlobalMenuArray(getApplicationContext());
			CLHUtils.initHomeScreenMenuArray(getApplicationContext());

			DEFAULT_SIDE_PADDING = (int) resources.getDimension(R.dimen.default_side_padding);
			
			// Swipes only act in the normal home view (homeButton tag null): right-to-left closes
			// an open menu, left-to-right opens a closed one, and vertical swipes are ignored.
			gestureDetector = new GestureDetector(this, new SwipeDetector() {
				@Override
				public void onRightToLeftSwipe() {
					if(homeButton.getTag() == null && slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
				@Override
				public void onLeftToRightSwipe() {
					if(homeButton.getTag() == null && slidingMenuLayout != null && !slidingMenuLayout.isOpen()) {
						toggleMenu();
					}
				}
				@Override
				public void onUpToDownSwipe() {}
				@Override
				public void onDownToUpSwipe() {}
			});

			// Clears results left from a previous search so the next screen cannot show stale
			// data.
			CLHDataModelManager.getInstant().setSearchDoctorNameResult(null);
			CLHDataModelManager.getInstant().setFindCareResult(null);
			CLHDataModelManager.getInstant().setCompareDoctorResult(null);

			// set the background image for the screen
			getWindow().setBackgroundDrawableResource(R.drawable.home_screen_bg);
			homeActivity = this;
			CLHFactoryUtils.setTimeOutCounter(this);
			// Must exist before setContentView, whose override adds it as the first child of the
			// sliding menu.
			globalMenuLayout = new LinearLayout(this);
			globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
			globalMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this), LayoutParams.MATCH_PARENT));
			globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));

			mainContainLayout = new RelativeLayout(this);
			mainContainLayout.setLayoutParams(new LayoutParams(CLHUtils.displayMetrics.widthPixels, LayoutParams.MATCH_PARENT));
			mainContainLayout.setBackgroundResource(R.drawable.home_screen_bg);
			
			headerLayout = new LinearLayout(this);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			// IDs come from the shared CLHFactoryUtils.viewId counter, incremented per view so
			// that RelativeLayout rules such as BELOW and LEFT_OF point at distinct views.
			headerLayout.setId(CLHFactoryUtils.viewId++);
			LayoutParams headerparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			headerparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headerLayout.setLayoutParams(headerparams);
			headerLayout.setGravity(Gravity.CENTER);
			mainContainLayout.addView(headerLayout);
			
			// Runs before mainSubLayout's rules are set, because the ABOVE rule needs
			// spotlightLayout's ID; it leaves spotlightLayout null when there is nothing to show.
			addSpotlightLayout(mainContainLayout);

			LinearLayout mainSubLayout = new LinearLayout(this);
			mainSubLayout.setClickable(true);			
			LayoutParams mainSubParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainSubLayout.setLayoutParams(mainSubParams);
			// Places the scrolling body between the header and, when present, the bottom spotlight
			// panel so neither covers it.
			mainSubParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			if(spotlightLayout != null){ 
				mainSubParams.addRule(RelativeLayout.ABOVE, spotlightLayout.getId());
			}
			mainSubLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainLayout.addView(mainSubLayout);

			// home image for the menu
			homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, this, true, null);
			CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
			//Click listner for home icon
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Null tag means normal view, so the button opens or closes the global menu;
					// otherwise it acts as the close cross, hiding the keyboard, moving focus off
					// the search box and restoring the title views.
					if(homeButton.getTag() == null) {
						toggleMenu();
					} else {
						CLHUtils.hideSoftKeyboard(CLHHomeActivity.this, editDoctorName);
						dummyView.requestFocus();
						setTitleVisibility(true);
						CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
					}
				}
			});

			// get the linear layout which contains home home and button.
			screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(resources.getString(R.string.homeScreenTitleText));
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, homeButton,null,screenTitleTextView));
			
			if(isSpanishErrMessageDisplayed) {
				initSpanishErrMessageLayout();			
				headerLayout.addView(spanishErrMessageContainer);				
			}

			ScrollView scrollView = new ScrollView(this);
			// fillViewport stretches containerLayout to the scroll view's height even when its
			// content is shorter.
			scrollView.setFillViewport(true);
			mainSubLayout.addView(scrollView);

			// Measures once, then guesses whether the soft keyboard is up by comparing the height
			// it was given with the screen height minus the status bar, then measures again
			// because setTitleVisibility may have changed child visibility. Example: screen 1280
			// px, status bar 50 px, so footerSize is 1230; a given height of 700 leaves 530 > 128,
			// so the title views hide, while 1150 leaves 80, so they show. The check runs only
			// while the search box has focus.
			containerLayout = new LinearLayout(this){
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					int h = View.MeasureSpec.getSize(heightMeasureSpec);
					Activity a = (Activity)getContext();
					Rect r = new Rect();
					a.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
					int statusbarHeight = r.top;
					int footerSize = a.getWindowManager().getDefaultDisplay().getHeight()-statusbarHeight;
					// hide the title views while the soft keyboard takes screen space
					if(editDoctorName != null && editDoctorName.isFocused()){
						if ((footerSize - h) > 128) {
							setTitleVisibility(false);
						} else {
							setTitleVisibility(true);
						}
					}
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			};

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setLayoutParams(params);
			scrollView.addView(containerLayout);

			// application logo
			logoImageView = new ImageView(this);
			LinearLayout.LayoutParams paramslogoImageView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// One side padding above and below the logo when a spotlight panel takes space, double
			// otherwise; resetLayoutPadding applies the same rule later.
			if(spotlightLayout != null){ 
				paramslogoImageView.setMargins(0, DEFAULT_SIDE_PADDING, 0, DEFAULT_SIDE_PADDING);
			}
			else {
				paramslogoImageView.setMargins(0, DEFAULT_SIDE_PADDING*2, 0, DEFAULT_SIDE_PADDING*2);
			}
			logoImageView.setContentDescription("Obleto health logo");
			boolean isCobrandingImage = false;
			CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo() ;
			// The co-branding bitmap replaces the default logo only when the account's employer ID
			// equals "123" ignoring case and the data model holds a decoded bitmap; in every other
			// case the bundled logo is used.
			if(accountInfo != null && accountInfo.getEmployerId().equalsIgnoreCase("123")){
				CLHCobrandingLogo cobrandingLogo = CLHDataModelManager.getInstant().getCobrandingInfo();
				if(cobrandingLogo != null && cobrandingLogo.getCobrandingLogoImageBmp() != null){
					logoImageView.setImageBitmap(cobrandingLogo.getCobrandingLogoImageBmp());
					isCobrandingImage = true;
				}
			}
			if(!isCobrandingImage){
				logoImageView.setImageResource(R.drawable.login_clh_logo);
			}
			paramslogoImageView.gravity = Gravity.CENTER;
			logoImageView.setLayoutParams(paramslogoImageView);
			containerLayout.addView(logoImageView);

			// A 1x0 focusable view that receives focus whenever the search box should lose it;
			// moving focus here fires the search box's onFocusChanged(false), which restores the
			// title views.
			dummyView = new ImageView(this);
			dummyView.setLayoutParams(new LinearLayout.LayoutParams(1,0));
			dummyView.setFocusable(true);
			dummyView.setContentDescription(" ");
			dummyView.setFocusableInTouchMode(true);
			containerLayout.addView(dummyView);
			
			LinearLayout homeSearchLayout = new LinearLayout(this);
			LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			homeSearchLayout.setOrientation(LinearLayout.VERTICAL);
			homeSearchLayout.setLayoutParams(searchParams);
			containerLayout.addView(homeSearchLayout);

			// defines padding for 
			int SEARCH_PADDING = (int) getResources().getDimension(R.dimen.home_6_padding);
			// set the search label text
			searchLabelTxt = new TextView(this);
			searchLabelTxt.setText(resources.getString(R.string.homeSearchBoxLabelText));
			searchLabelTxt.setPadding(SEARCH_PADDING*3, 0, SEARCH_PADDING, 0);
			searchLabelTxt.setTextColor(Color.parseColor("#333333"));
			searchLabelTxt.setSingleLine(false);
			searchLabelTxt.setTypeface(CLHFactoryUtils.defaultFontBold);
			searchLabelTxt.setTextSize(CLHUtils.getProportionalFontHeight(12.25f));
			homeSearchLayout.addView(searchLabelTxt);
			
			//Layout used to hold edit box and search button with arrow
			RelativeLayout locationLayout = new RelativeLayout(this);
			locationLayout.setPadding(SEARCH_PADDING, SEARCH_PADDING, SEARCH_PADDING, SEARCH_PADDING);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			locationLayout.setId(CLHFactoryUtils.viewId++);
			locationLayout.setLayoutParams(layoutParams);
			homeSearchLayout.addView(locationLayout);

			ImageView locImage = new ImageView(this);
			RelativeLayout.LayoutParams infoImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			locImage.setLayoutParams(infoImageParams);
			// Search-icon tap: logs a "findcare.page.search" event with trigger "sb", clears
			// findCareSearchType so the request carries no suggestion type, and then starts the
			// search.
			locImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//Callins analytics at google with key is query_term
					attribMap = new HashMap<String,String>();
					attribMap.put("query_term", editDoctorName.getText().toString());
					attribMap.put("query_trigger", "sb");
					attribMap.put("query_source_page", "findcare");
					CLHWebUtils.callAnalytics("findcare.page.search", "pageview", attribMap);
					findCareSearchType = null;
					searchAutoSuggestText();
				}
			});
			locImage.setImageResource(R.drawable.home_icon_autosearch);
			locImage.setId(CLHFactoryUtils.viewId++);
			CLHFactoryUtils.setAccessibilityText(locImage, getString(R.string.voiceOverSearchButton),null);
			infoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			locationLayout.addView(locImage);
			
			final Drawable xClear = getResources().getDrawable(R.drawable.icon_clear_text);
			// Bounds are set here because setCompoundDrawables draws a drawable only with bounds
			// already set, unlike the intrinsic-bounds variant.
			xClear.setBounds(0, 0, xClear.getIntrinsicWidth(), xClear.getIntrinsicHeight());
			
			//location name edit box
			editDoctorName = new AutoCompleteTextView(this){
				@Override
				public boolean onKeyPreIme(int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						if(dummyView!=null){
							dummyView.requestFocus();
						}
					} else {
						handled = super.dispatchKeyEvent(event);
					}
					return handled;
				}
				@Override
				public boolean showContextMenu() {
					isContextMenuDisplayed = true;
					return super.showContextMenu();
				}
				@Override
				public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
					setTitleVisibility(false);
					return super.requestFocus(direction, previouslyFocusedRect);
				}
				@Override
				protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
					super.onFocusChanged(focused, direction, previouslyFocusedRect);					
					if(focused){
						editDoctorName.setSelection(editDoctorName.getText().length());
						setTitleVisibility(false);
						if(autoSuggestResult != null &&  autoSuggestResult.size() > 0){
							showDropDown();
						}
					}else{
						if(dummyView!=null){
							dummyView.requestFocus();
						}
						setTitleVisibility(true);
					}
				}
				@Override
				protected void replaceText(CharSequence text) {
					CLHWebUtils.FIND_CARE_TEXT =  text.toString();
					super.replaceText(text);
				}
				@Override
				public void showDropDown() {
					if (!isContextMenuDisplayed) {
						super.showDropDown();
					}
				}
				@Override
				public void dismissDropDown() {
					super.dismissDropDown();
				}
			};
			// Enter or the Done action hides the keyboard and leaves search mode; returning false
			// lets the default editor handling run as well.
			editDoctorName.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if( (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
						CLHUtils.hideSoftKeyboard(CLHHomeActivity.this, editDoctorName);
						if(dummyView!=null){
							dummyView.requestFocus();
						}
						setTitleVisibility(true);
					}
					return false;
				} 
			});
			// Threshold 1 lets the dropdown open from the first character typed.
			editDoctorName.setThreshold(1);
			editDoctorName.setDropDownHeight(LayoutParams.WRAP_CONTENT);
			editDoctorName.setSelection(editDoctorName.getText().length());
			editDoctorName.addTextChangedListener(new TextWatcher() {
				
				// Single timer per watcher, cancelled and recreated on each edit, so only the last
				// edit of a burst schedules work.
				private Timer timer = new Timer();
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// An edit that leaves the field empty, such as clearing the whole field,
					// hides the clear icon. Any other edit shows it.
					if(s.length() == 0) {
						editDoctorName.setCompoundDrawables(null, null, null, null);
					} else {
						editDoctorName.setCompoundDrawables(null, null, xClear, null);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					cancelAutoSuggestTask();
					if(s.toString().trim().length() == 0){
						if(autoSuggestResult != null) {
							autoSuggestResult.clear();
						}
						if(autoSuggestAdapter != null) {
							autoSuggestAdapter.notifyDataSetChanged();
							if(editDoctorName.hasFocus()) {
								editDoctorName.showDropDown();
							}
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					final String changedText = s.toString();
					// restart the delay so the suggestions are requested once typing pauses
					timer.cancel();
					timer=new Timer();
					// The task runs on the Timer's own thread, so the work is posted to the UI
					// thread before touching views. Example: typing "car" quickly cancels the
					// timer twice, and only "car" is handled, 500 ms after the last key; blank
					// text only clears the list, and text equal to FIND_CARE_TEXT sends no
					// request.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {									
								@Override
								public void run() {
									if(changedText.trim().length() == 0){
										CLHWebUtils.FIND_CARE_TEXT =  changedText;
										if(autoSuggestResult != null) {
											autoSuggestResult.clear();
										}
										if(autoSuggestAdapter != null) {
											autoSuggestAdapter.notifyDataSetChanged();
											if(editDoctorName.hasFocus()) {
												editDoctorName.showDropDown();
											}
										}
									}else if(!changedText.equals(CLHWebUtils.FIND_CARE_TEXT) ){
										try{
											CLHWebUtils.FIND_CARE_TEXT =  changedText;
											cancelAutoSuggestTask();
											CLHWebUtils.FIND_CARE_TEXT =  changedText;
											requestAutoSuggestList();
										}catch(Exception e){
										
										}
									}

								}
							});

						}
					}, 500L);			

				}
			});
			RelativeLayout.LayoutParams locEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			locEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Stretches the search box from the left edge up to the search icon's left side.
			locEditParams.addRule(RelativeLayout.LEFT_OF, locImage.getId());
			editDoctorName.setLayoutParams(locEditParams);
			// Suppresses the full-screen extract editor in landscape and shows Done on the
			// keyboard, which the editor-action listener handles.
			editDoctorName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
			editDoctorName.setId(CLHFactoryUtils.viewId++);
			editDoctorName.setBackgroundResource(R.drawable.inputboxlongbg);
			// Hint comes from the server-provided text when the data model has one, else from
			// resources; "Search by " is prefixed only when accessibility is enabled.
			if(CLHDataModelManager.getInstant().getSearchHintText() != null){
				editDoctorName.setHint((CLHUtils.isAccessibilityEnabled(this)?"Search by ":"")+CLHDataModelManager.getInstant().getSearchHintText());
			}else{
				editDoctorName.setHint((CLHUtils.isAccessibilityEnabled(this)?"Search by ":"") +  getResources().getString(R.string.findCareSearchHintText));	
			}
			// voice over added for search box 
			editDoctorName.setContentDescription("Search by "+editDoctorName.getHint());
			editDoctorName.setEllipsize(TruncateAt.END);
			editDoctorName.setMaxLines(1);
			editDoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			editDoctorName.setTypeface(CLHFactoryUtils.defaultFontNormal);
			editDoctorName.setSingleLine();
			editDoctorName.setTextSize(CLHUtils.getProportionalFontHeight(11f));

			// Attaches the clear icon xClear; the TextWatcher above shows it only while the field
			// has text.
			CLHFactoryUtils.addClearButton(this, editDoctorName, xClear);
			locationLayout.addView(editDoctorName);
			// For language 1 the search row is emptied and replaced by a browse-care button;
			// editDoctorName is still created and referenced elsewhere but is no longer attached
			// to the layout.
			if(CLHUtils.CURRENT_APP_LANGUAGE == 1){
				locationLayout.removeAllViews();
				locationLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				
				View browseCareLayout = getLayoutInflater().inflate(R.layout.browse_care_home_button_layout, null);
				TextView browse_care_home_text= (TextView)browseCareLayout.findViewById(R.id.browse_care_home_text);				
				browse_care_home_text.setText(R.string.globalMenuBrowseMedicalCareText);
				locationLayout.addView(browseCareLayout);
				browseCareLayout.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						CLHGlobalMenuUtils.startBrowseCareActivity(CLHHomeActivity.this);
						//Call analytics event
						HashMap<String,String> attribMap = new HashMap<String,String>();					
						attribMap.put("query_trigger", "click");
						attribMap.put("query_source_page", "browse_care");	
						// Language 0 is reported with the English locale value and any other
						// language with the Spanish one; the same mapping is used for every
						// analytics call here.
						attribMap.put("language",(CLHUtils.CURRENT_APP_LANGUAGE == 0)?CLHWebUtils.LOCALE_ENGLISH_VALUE:CLHWebUtils.LOCALE_SPANISH_VALUE);
						CLHWebUtils.callAnalytics("browse_care.page.search","pageview",attribMap);					
					}
				});	
			}

			locationInfoLayout = new LinearLayout(this);
			locationInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams textlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			locationInfoLayout.setPadding(SEARCH_PADDING*3, (int) getResources().getDimension(R.dimen.default_one_padding), DEFAULT_SIDE_PADDING, (int) getResources().getDimension(R.dimen.default_four_padding));
			locationInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
			locationInfoLayout.setLayoutParams(textlayoutParams);

			int DEFAULT_TEXT_PADDING = (int) getResources().getDimension(R.dimen.default_two_padding);
			ImageView locationMark = new ImageView(this);
			locationMark.setPadding(DEFAULT_TEXT_PADDING, DEFAULT_TEXT_PADDING, DEFAULT_TEXT_PADDING * 3, DEFAULT_TEXT_PADDING);
			LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			locationMark.setLayoutParams(markParams);
			locationMark.setImageResource(R.drawable.home_location_mark);
			locationInfoLayout.addView(locationMark);

			infoText = CLHFactoryUtils.getDefaultLabelView(R.string.app_name,this);
			LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			infoText.setPadding(DEFAULT_TEXT_PADDING, 0, DEFAULT_TEXT_PADDING, 0);
			infoText.setSingleLine();
			infoText.setEllipsize(TruncateAt.END);
			infoText.setTextColor(CLHUtils.LINK_TEXT_COLOR);
			infoText.setLayoutParams(infoParams);
			infoText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			infoText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));

			// Tapping the location line clears focus from the search box and opens the find-care
			// screen with the current search text.
			infoText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//Reset focus from home search text. 
					editDoctorName.clearFocus();
					CLHGlobalMenuUtils.startFindCareActivity(CLHHomeActivity.this, editDoctorName.getText().toString(),false);
				}
			});
			// Called before infoText is added so the first layout already shows the address;
			// onStart calls it again to pick up changes.
			setHomeAddressText();
			locationInfoLayout.addView(infoText);
			homeSearchLayout.addView(locationInfoLayout);

			// set the menu options
			menuContainer = new LinearLayout(this);
			menuContainer.setOrientation(LinearLayout.VERTICAL);
			menuContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			menuContainer.setPadding(SEARCH_PADDING*3, SEARCH_PADDING*3, SEARCH_PADDING*3, (int) getResources().getDimension(R.dimen.default_four_padding));
			containerLayout.addView(menuContainer);

			// With no spotlight the false branch also deletes any stored spotlight images and
			// clears the spotlight result from the data model.
			if(spotlightLayout != null){ 
				resetLayoutPadding(true);
			}
			else {
				resetLayoutPadding(false);
			}

			refreshHomeMenuList();
			
			// Goes through the override below, which wraps mainContainLayout and the global menu
			// in a SlidingMenuLayout.
			setContentView(mainContainLayout);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);			
			// Index 0 and "home" tell the shared helper which global menu entry belongs to this
			// screen.
			CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 0, "home");
			attribMap = new HashMap<String,String>();
			attribMap.put("language",(CLHUtils.CURRENT_APP_LANGUAGE == 0)?CLHWebUtils.LOCALE_ENGLISH_VALUE:CLHWebUtils.LOCALE_SPANISH_VALUE);
			CLHWebUtils.callAnalytics("dashboard", "pageview", attribMap);
		} else {
			finish();
		}
	}

	/**
	 * Detaches and hides the banner, releases its drawables and nulls the field so
	 * setTitleVisibility skips it afterwards; a second call only repeats the null assignment.
	 */
	private void removeSpanishErrorMessage(){
		if(spanishErrMessageContainer != null){
			if(headerLayout != null)
				headerLayout.removeView(spanishErrMessageContainer);
			spanishErrMessageContainer.setVisibility(View.GONE);
			CLHUtils.unbindDrawables(spanishErrMessageContainer);
		}
		spanishErrMessageContainer = null;
	}
	
	/**
	 * Builds the banner: a divider line, then a row with a close icon at the right and the message
	 * text placed left of it; tapping the icon removes the whole banner.
	 */
	private void initSpanishErrMessageLayout() {
		//initialising variables
		int TITLE_PADDING = (int) resources.getDimension(R.dimen.factory_screentitle_padding);
		spanishErrMessageContainer=new LinearLayout(this);
		spanishErrMessageContainer.setOrientation(LinearLayout.VERTICAL);
		spanishErrMessageContainer.setBackgroundResource(R.drawable.screen_title_bar_bg);
		spanishErrMessageContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		spanishErrMessageContainer.setFocusable(true);
		spanishErrMessageContainer.setClickable(true);

		//Draw divier line view in the layout
		ImageView dividerView = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
		dividerView.setPadding(TITLE_PADDING, 0, TITLE_PADDING, 0);
		spanishErrMessageContainer.addView(dividerView);

		//Draw error message layout container
		RelativeLayout spanishLayout=new RelativeLayout(this);
		spanishLayout.setId(CLHFactoryUtils.viewId++);
		spanishLayout.setPadding(DEFAULT_SIDE_PADDING, DEFAULT_SIDE_PADDING, DEFAULT_SIDE_PADDING/2, DEFAULT_SIDE_PADDING);
		LinearLayout.LayoutParams spanishParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		spanishLayout.setLayoutParams(spanishParams);
		spanishErrMessageContainer.addView(spanishLayout);

		//Draw close message image button
		ImageView closeMessage=new ImageView(this);
		closeMessage.setId(CLHFactoryUtils.viewId++);
		closeMessage.setImageResource(R.drawable.close_spotlight);
		closeMessage.setPadding(DEFAULT_SIDE_PADDING, 0, 0, 0);
		RelativeLayout.LayoutParams closeParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.bottomMargin = DEFAULT_SIDE_PADDING;
		closeParams.leftMargin = DEFAULT_SIDE_PADDING;
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeMessage.setLayoutParams(closeParams);
		closeMessage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				removeSpanishErrorMessage();				
			}
		});
		spanishLayout.addView(closeMessage);

		//Draw Text View custom font, color, text size
		TextView messageTextView=new TextView(this);				
		messageTextView.setGravity(Gravity.LEFT|Gravity.TOP);					
		messageTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		messageTextView.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		messageTextView.setTextColor(Color.parseColor("#FFFFFF"));			
		messageTextView.setText(R.string.homeSpanishOnlyNotSupportedMessageText);
		messageTextView.setLineSpacing(1.15f, 1.15f);
		RelativeLayout.LayoutParams messageParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);			
		messageParams.rightMargin = DEFAULT_SIDE_PADDING;			
		messageParams.addRule(RelativeLayout.LEFT_OF, closeMessage.getId());					
		messageTextView.setLayoutParams(messageParams);
		spanishLayout.addView(messageTextView);
	}
	
	//Adding spotlight layout
	private void addSpotlightLayout(RelativeLayout parent){
		spotlightHeight = CLHUtils.displayMetrics.widthPixels *160/480;
		final int SPOT_PADDING = (int) getResources().getDimension(R.dimen.spotlight_7_padding);
		final CLHSpotlightResult spotlightResult = CLHDataModelManager.getInstant().getSpotlightResult();
		if(spotlightResult != null && (spotlightResult.getHomeImageBmp() != null || spotlightResult.getHomeContentHtml() != null)){
			spotlightLayout = new RelativeLayout(this);
			spotlightLayout.setId(CLHFactoryUtils.viewId++);
			spotlightLayout.setPadding((int) getResources().getDimension(R.dimen.spotlight_12_padding), (int) getResources().getDimension(R.dimen.spotlight_12_padding), SPOT_PADDING, SPOT_PADDING);
			RelativeLayout.LayoutParams spotlightParams=new RelativeLayout.LayoutParams(CLHUtils.displayMetrics.widthPixels,spotlightHeight);
			spotlightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			spotlightLayout.setLayoutParams(spotlightParams);
			spotlightLayout.setBackgroundColor(Color.parseColor("#72A943"));
			parent.addView(spotlightLayout);
			// Tapping the panel logs "spotlight.clicked" with the clam_id when present, then
			// either starts CLHSpotlightLoaderTask for the clickable image URL when the details
			// image is not loaded yet, or opens CLHSpotlightActivity directly.
			if(spotlightResult.isClickableClamEnabled()){
				spotlightLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String,String> attrib = new HashMap<String,String>();
						if(spotlightResult.getClam_id() != null){
							attrib.put("clam_id", spotlightResult.getClam_id());
						}
						CLHWebUtils.callAnalytics("spotlight.clicked", "pageview", attrib);
						if(spotlightResult.getDetailsImageBmp() == null && spotlightResult.getClickableImageUrl() != null){
							try{
								runOnUiThread(new Runnable() {		
									@Override
									public void run() {
										CLHSpotlightLoaderTask spotTask = new CLHSpotlightLoaderTask(CLHHomeActivity.this, spotlightResult.getClickableImageUrl());
										spotTask.execute();
									}
								});
							}catch(Exception ex){}
						}else{
							Intent spotlightIntent = new Intent(CLHHomeActivity.this, CLHSpotlightActivity.class);
							startActivity(spotlightIntent);
						}
					}
				});
			}

			// Square image side scaled at 130/480 of screen width, so 720 px gives 195 px, leaving
			// room inside the 240 px panel for its padding.
			int innerHeight = CLHUtils.displayMetrics.widthPixels*130/480;
			ImageView innerSpotlight=new ImageView(this);
			innerSpotlight.setId(CLHFactoryUtils.viewId++);
			RelativeLayout.LayoutParams innerParams=new RelativeLayout.LayoutParams(innerHeight,innerHeight);
			innerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			innerSpotlight.setLayoutParams(innerParams);
			spotlightLayout.addView(innerSpotlight);
			// Without a home image the view is hidden but kept, because the text layout rules
			// below refer to its ID.
			if(spotlightResult.getHomeImageBmp() != null){
				innerSpotlight.setImageDrawable(spotlightResult.getHomeImageBmp());
			}else{
				innerSpotlight.setVisibility(View.GONE);
			}

			ImageView closeSpotlight=new ImageView(this);
			closeSpotlight.setId(CLHFactoryUtils.viewId++);
			closeSpotlight.setImageResource(R.drawable.close_spotlight);
			RelativeLayout.LayoutParams closeParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeSpotlight.setLayoutParams(closeParams);
			spotlightLayout.addView(closeSpotlight);

			// Closing logs "spotlight.close", hides the panel and calls resetLayoutPadding(false),
			// which also deletes the stored images and clears the result so the panel is not
			// rebuilt.
			closeSpotlight.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View v) {
					CLHWebUtils.callAnalytics("spotlight.close", "click", new HashMap<String,String>());
					spotlightLayout.setVisibility(View.GONE);
					resetLayoutPadding(false);
				}
			});

			if(spotlightResult.getHomeContentHtml() != null){
				TextView descriptionView=new TextView(this);
				descriptionView.setGravity(Gravity.TOP);					
				descriptionView.setTypeface(CLHFactoryUtils.defaultFontNormal);
				descriptionView.setTextSize(CLHUtils.getProportionalFontHeight(15.5f));
				descriptionView.setTextColor(Color.parseColor("#FFFFFF"));
				RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With an image the text sits right of it with extra left padding; without one it
				// starts at the panel's left edge; in both cases it ends left of the close icon.
				if(spotlightResult.getHomeImageBmp() != null){
					descriptionView.setPadding(DEFAULT_SIDE_PADDING, 0, SPOT_PADDING, 0);
					textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					textParams.addRule(RelativeLayout.RIGHT_OF,innerSpotlight.getId());
				}else{
					descriptionView.setPadding(0, 0, SPOT_PADDING, 0);
					textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				textParams.addRule(RelativeLayout.LEFT_OF,closeSpotlight.getId());
				descriptionView.setLayoutParams(textParams);
				descriptionView.setText(Html.fromHtml(spotlightResult.getHomeContentHtml()));
				// Three lines at most, so long HTML cannot overflow the fixed panel height.
				descriptionView.setMaxLines(3);
				spotlightLayout.addView(descriptionView);
			}
		}
	}

	//Resetting layout paddings. 
	private void resetLayoutPadding(boolean isSpotlightShown) {
		LinearLayout.LayoutParams paramslogoImageView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(isSpotlightShown){ 
			paramslogoImageView.setMargins(0, DEFAULT_SIDE_PADDING, 0, DEFAULT_SIDE_PADDING);
		}
		else {
			paramslogoImageView.setMargins(0, DEFAULT_SIDE_PADDING*2, 0, DEFAULT_SIDE_PADDING*2);
		}
		paramslogoImageView.gravity = Gravity.CENTER;
		logoImageView.setLayoutParams(paramslogoImageView);
		int SPOT_SIDE_PADDING = (int) getResources().getDimension(R.dimen.home_6_padding);
		if(isSpotlightShown){ 
			menuContainer.setPadding(SPOT_SIDE_PADDING*3, SPOT_SIDE_PADDING*3, SPOT_SIDE_PADDING*3, SPOT_SIDE_PADDING);
		}
		else {
			menuContainer.setPadding(SPOT_SIDE_PADDING*3, SPOT_SIDE_PADDING*4, SPOT_SIDE_PADDING*3, SPOT_SIDE_PADDING);
		}
		//if spotlight closed delete images from storage.
		if(!isSpotlightShown){
			if(spotlightLayout != null){
				CLHUtils.unbindDrawables(spotlightLayout);
			} 
			spotlightLayout = null;
			CLHWebUtils.deleteFileFromStorage("homespotlight.png");
			CLHWebUtils.deleteFileFromStorage("detailsspotlight.png");
			CLHDataModelManager.getInstant().setSpotlightResult(null);
		}
	}

	// method used to disable the editable box
	private void toggleEditableBox(boolean enableFlag) {
		if(editDoctorName != null) {
			editDoctorName.setFocusable(enableFlag);
			editDoctorName.setFocusableInTouchMode(enableFlag);
		}
	}

	// prepare the menu list and add the items in to respective menu options
	private void refreshHomeMenuList(){
		CLHUtils.unbindDrawables(menuContainer);
		menuContainer.removeAllViews();

		CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
		int i = 0, id = 0;	// create home screen options icons
		while(i < CLHUtils.topUseCaseArray.size()) {
			String menuName = (accountInfo!= null && (accountInfo.isPastcareRxOnly() && i == 3))? resources.getString(R.string.prescriptionHistoryText): CLHUtils.topUseCaseArray.get(i);
			RelativeLayout textMenuLayout = getMenuView(CLHUtils.imageIds[i], menuName);
			// The tag is taken from id, which increments for every index including skipped rows,
			// so a row's tag always equals its array index and onClick maps tag to action by
			// index.
			textMenuLayout.setTag(id++);
			// Index 0 is shown only for language 0, index 1 only for other languages, and index 3
			// is dropped when past care is disabled for the account. Example: language 0 with past
			// care enabled skips index 1 and keeps 0, 2 and 3.
			if ((i != 0 || CLHUtils.CURRENT_APP_LANGUAGE == 0)
					&& (i != 1 || CLHUtils.CURRENT_APP_LANGUAGE != 0)
					&& !((i == 3) && accountInfo!= null && accountInfo.isPastCareDisabled())) {
				menuContainer.addView(textMenuLayout);
			}
			i++;
		}
	}

	// hide/show the views around the search box
	private void setTitleVisibility(boolean visibleFlag) {
		if(visibleFlag) {
			logoImageView.setVisibility(View.VISIBLE);
			searchLabelTxt.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(R.drawable.title_home);
			homeButton.setTag(null);
			if(spotlightLayout != null) {
				spotlightLayout.setVisibility(View.VISIBLE);
			}
			if(spanishErrMessageContainer != null) {
				spanishErrMessageContainer.setVisibility(View.VISIBLE);
			}
			CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
		} else {
			logoImageView.setVisibility(View.GONE);
			searchLabelTxt.setVisibility(View.INVISIBLE);
			menuContainer.setVisibility(View.GONE);
			homeButton.setBackgroundResource(R.drawable.title_cross);
			homeButton.setTag("");
			if(spotlightLayout != null){
				spotlightLayout.setVisibility(View.GONE);
			}
			if(spanishErrMessageContainer != null) {
				spanishErrMessageContainer.setVisibility(View.GONE);
			}
			CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverCloseButton)+" ", getString(R.string.voiceOverDoubleTapToCloseGlobalSearchBox));
		}
	}

	// method called on click of the search icon or an auto suggest item
	private void searchAutoSuggestText() {
		cancelAutoSuggestTask();
		if(editDoctorName.getText().toString().trim().length() == 0) {
			CLHUtils.showAlertMessage(this, getResources().getString(R.string.errEmptySearch),resources.getString(R.string.alertMessageTitleText));
		} else if(CLHWebUtils.LATTITUDE == null || CLHWebUtils.LONGITUDE == null || CLHWebUtils.LATTITUDE.trim().length() == 0 || CLHWebUtils.LONGITUDE.trim().length() == 0) {
			CLHUtils.showAlertMessage(this, CLHWebUtils.GEO_CODE_ERROR,resources.getString(R.string.alertMessageTitleText));
		} else {
			CLHUtils.hideSoftKeyboard(this, editDoctorName);
			editDoctorName.clearFocus();
			if(dummyView!=null){
				dummyView.requestFocus();
			}
			isFindCareRequest = true;
			enableProgressDialog(true);
			execute();
		}
	}

	/**
	 * Cancellation is posted through runOnUiThread so autoSuggestTask is only touched on the UI
	 * thread; on the UI thread runOnUiThread runs the runnable at once.
	 */
	private synchronized void cancelAutoSuggestTask() {
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(autoSuggestTask != null) {
						autoSuggestTask.cancel(true);
						autoSuggestTask = null;
					}
				}
			});
		}catch(Exception ex){}
	}

	/**
	 * The new task is built from static CLHWebUtils state such as RADIUS, so FIND_CARE_TEXT must
	 * already hold the query text.
	 */
	private synchronized void requestAutoSuggestList() {
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autoSuggestTask = new CLHAutoSuggestLoaderTask(CLHHomeActivity.this, CLHWebUtils.RADIUS,false, false);
					autoSuggestTask.execute();
				}
			});
		}catch(Exception ex){}
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		if(model != null && model instanceof CLHBrowseCareResult) {
			Intent browseCareIntent = new Intent(this,CLHBrowseCareActivity.class);
			Bundle bundle = new Bundle();
			browseCareIntent.putExtras(bundle);
			startActivity(browseCareIntent);
		} else if(model != null && model instanceof CLHFindCareResult) {
			CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult() ;
			// Outpatient-procedure results go to one education screen and COE results to another,
			// with the COE flag reset first; an invalid response type goes to the empty-result
			// screen.
			if(findCareResult != null && findCareResult.isOutPatientProcedures()){
				CLHFactoryUtils.startRBBEducationActivity(this);
			}else if(findCareResult != null && findCareResult.isCOEProcedures()){
				findCareResult.resetCOEProcedures();
				CLHFactoryUtils.startCOEEducationActivity(this);
			}else if(findCareResult != null &&  !findCareResult.isValidResponseType()){
				Intent emptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
				emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
				startActivity(emptyResultIntent);
			} else {
				final String name = findCareResult.getSearchType().getName();
				// Drug results are copied into the data model first, because the checks below read
				// them back from there.
				if("enhancedrx-drug".equalsIgnoreCase(name)) { 
					CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
				}
				CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
				final String totalResult = findCareResult.getTotalResults();
				// Any type other than "enhancedrx-drug" with a missing or "0" total goes to the
				// empty-result screen.
				if(!"enhancedrx-drug".equalsIgnoreCase(name) && (totalResult == null || totalResult.equals("0"))) {
					Intent emptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
					emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
					startActivity(emptyResultIntent);
				} else if("enhancedrx-drug".equalsIgnoreCase(name)
						&& (CLHDataModelManager.getInstant().getPharmaDrugResults() == null
						|| CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() 
						|| CLHDataModelManager.getInstant().getPharmaDrugResults().getPharmaPricing() == null)){
					//Show error message in alert box
					if(CLHFactoryUtils.isPharmaError() != null) {
						CLHUtils.showAlertMessage(this, CLHFactoryUtils.isPharmaError(), resources.getString(R.string.alertMessageTitleText));										
					}else {
						Intent emptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
						emptyResultIntent.putExtra("search_text", editDoctorName.getText().toString());
						startActivity(emptyResultIntent);
					}
				} else {
					//Set Scope value from default to findcare when user non global menu Findcare activity	
					CLHWebUtils.SCOPE_SELCETED = "Findcare";

					// "disambiguation", "procedure" and "name" are matched case-sensitively and
					// the other types ignoring case; a type matching none of them opens no screen.
					if("disambiguation".equals(name)) {
						Intent DisambiguationDoctorIntent = new Intent(this,CLHDisambiguationActivity.class);
						DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DisambiguationDoctorIntent.putExtra("search_text", editDoctorName.getText().toString());
						DisambiguationDoctorIntent.putExtra("whichactivity", "disambiguationActivity");
						startActivity(DisambiguationDoctorIntent);
					}
					else if("procedure".equals(name)) {
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", editDoctorName.getText().toString());
						if(findCareSearchType != null){
							compareDocActivity.putExtra("search_type", findCareSearchType);
						}
						startActivity(compareDocActivity);
					} else if("name".equals(name)) {
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", editDoctorName.getText().toString());
						if(findCareSearchType != null){
							compareDocActivity.putExtra("search_type", findCareSearchType);
						}
						startActivity(compareDocActivity);
					} else if("enhancedrx-drug".equalsIgnoreCase(name)) {
						Intent findPharma = new Intent(this, CLHFindMedicinesActivity.class);
						startActivity(findPharma);
					}  
					else if("guidance".equalsIgnoreCase(name)){
						Intent guidanceIntent = new Intent(this, CLHGuidenceActivity.class);
						startActivity(guidanceIntent);
					}					
				}
			}
		}else{
			CLHGlobalMenuUtils.handleMenuResponse(this,model);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) { }

	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHUtils.hideSoftKeyboard(this, editDoctorName);
		CLHWebServices webServices = new CLHWebServices();
		CLHWebServiceModel model;

		if (isFindCareRequest) {
			isFindCareRequest = false;
			CLHWebUtils.FIND_CARE_TEXT =  editDoctorName.getText().toString();
			// The text "Lab test", ignoring case, is the only query sent with "5000" instead of
			// "20" in the same argument position; all other arguments match.
			if(CLHWebUtils.FIND_CARE_TEXT != null && CLHWebUtils.FIND_CARE_TEXT.equalsIgnoreCase("Lab test")) {
				model = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, CLHWebUtils.FIND_CARE_TEXT.trim(),findCareSearchType, "1", "5000", null, null, null, null, false, null, false, false);				
			} else {
				model = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, CLHWebUtils.FIND_CARE_TEXT.trim(),findCareSearchType, "1", "20", null, null, null, null, false, null, false, false);				
			}
		}else {
			model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
		return model;
	}

	//Overwrite to handle the back button action
	@Override
	public void onBackPressed(){
		if(slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			closeMenu();
		}
	}

	@Override
	protected void onStart() {
		setHomeAddressText();
		isFindCareRequest = false;
		super.onStart();
		dummyView.requestFocus();
		refreshHomeMenuList();
		CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 0, "home");
		if(isHomeActivityCalled){
		attribMap = new HashMap<String,String>();
		attribMap.put("language",(CLHUtils.CURRENT_APP_LANGUAGE == 0)?CLHWebUtils.LOCALE_ENGLISH_VALUE:CLHWebUtils.LOCALE_SPANISH_VALUE);
		CLHWebUtils.callAnalytics("dashboard", "pageview", attribMap);
		}
		isHomeActivityCalled = true;
	}

	/**
	 * Shows the account address, or the location hint when there is none or it is blank; the shown
	 * value is kept in infoText's tag under the key R.string.app_name.
	 */
	private void setHomeAddressText() {
		if(infoText != null) {
			String prevAddress = (String)infoText.getTag(R.string.app_name);
			CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo() ;
			String address;
			if(accountInfo == null|| accountInfo.getAddress() == null || accountInfo.getAddress().trim().length() == 0) {
				address = resources.getString(R.string.findCareLocationHintText);
			} else { 
				address = accountInfo.getAddress();
			}
			// A changed address empties the suggestion list, since those suggestions were fetched
			// for the old location. Example: going from one address to another clears the list;
			// the first call has no stored tag and clears nothing.
			if(prevAddress != null && !prevAddress.equalsIgnoreCase(address)) {
				if(autoSuggestResult!=null) {
					autoSuggestResult.clear();
				}
				if(autoSuggestAdapter != null) {
					autoSuggestAdapter.notifyDataSetChanged();
				}
			}
			infoText.setText(address);
			CLHFactoryUtils.setAccessibilityText(infoText, getString(R.string.voiceOverCurrentSearchLocation)+" " + address, " "+getString(R.string.voiceOverDoubleTapToChangeSearchLocation));
			infoText.setTag(R.string.app_name, address);
		}
	}

	// method used to create custom menu view
	private RelativeLayout getMenuView(int imgId, String menuName) {
		int MARGIN_TOP = (int) getResources().getDimension(R.dimen.default_four_padding);
		int MARGIN_BOTTOM = MARGIN_TOP;
		int MARGIN_RIGHT = MARGIN_TOP;
		int MARGIN_INSIDE = (int) getResources().getDimension(R.dimen.default_five_padding);
		RelativeLayout textLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.gravity  = Gravity.CENTER_VERTICAL;
		layoutParams.topMargin = MARGIN_TOP;
		layoutParams.bottomMargin = MARGIN_BOTTOM/2;
		textLayout.setLayoutParams(layoutParams);
		textLayout.requestLayout();
		textLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView menuIconView = new ImageView(this);
		menuIconView.setId(CLHFactoryUtils.viewId++);
		menuIconView.setImageResource(imgId);
		menuIconView.setPadding(MARGIN_INSIDE * 3, MARGIN_INSIDE, MARGIN_INSIDE, MARGIN_INSIDE);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuIconView.setLayoutParams(imgParams);
		textLayout.addView(menuIconView);

		// append arrow at the end of each menu
		ImageView arrow = new ImageView(this);
		arrow.setId(CLHFactoryUtils.viewId++);
		arrow.setImageResource(R.drawable.home_menu_arrow);
		arrow.setPadding(MARGIN_INSIDE / 2, MARGIN_INSIDE, MARGIN_INSIDE, MARGIN_INSIDE);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrow.setLayoutParams(arrowParams);
		textLayout.addView(arrow);

		// inner linear layout to keep menu option text and count
		LinearLayout menuTextContainer = new LinearLayout(this);
		menuTextContainer.setId(CLHFactoryUtils.viewId++);
		menuTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, menuIconView.getId());
		params.addRule(RelativeLayout.LEFT_OF, arrow.getId());
		menuTextContainer.setLayoutParams(params);
		menuTextContainer.setWeightSum(1);
		textLayout.addView(menuTextContainer);

		TextView menuTextView = new TextView(this);
		menuTextView.setId(CLHFactoryUtils.viewId++);
		menuTextView.setPadding(MARGIN_RIGHT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
		menuTextView.setSingleLine(true);
		menuTextView.setEllipsize(TruncateAt.END);
		menuTextView.setText(menuName);
		menuTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		menuTextView.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		menuTextView.setTextColor(Color.parseColor("#333333"));
		menuTextView.setBackgroundColor(Color.TRANSPARENT);
		menuTextContainer.addView(menuTextView);

		TextView countText= new TextView(this);
		countText.setId(CLHFactoryUtils.viewId++);
		countText.setPadding(MARGIN_INSIDE, MARGIN_INSIDE, MARGIN_INSIDE, MARGIN_INSIDE);
		countText.setGravity(Gravity.CENTER);
		countText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		countText.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
		countText.setTextColor(Color.parseColor("#333333"));
		countText.setBackgroundResource(R.drawable.home_menu_num_bg);
		menuTextContainer.addView(countText);
		countText.setVisibility(View.INVISIBLE);
		// show the bookmark count or the unread past care count
		if(CLHUtils.topUseCaseArray.get(4).equalsIgnoreCase(menuName)) {
			int bookmarkCount = 0;
			if(CLHDataModelManager.getInstant().getBookmarkedIdList() != null) {
				bookmarkCount = CLHDataModelManager.getInstant().getBookmarkedIdList().size();
			}
			if(bookmarkCount > 0) {
				countText.setVisibility(View.VISIBLE);
				countText.setText((bookmarkCount>100?"100+":bookmarkCount)+"");
			} else {
				countText.setVisibility(View.INVISIBLE);
			}
		} else if(CLHUtils.topUseCaseArray.get(3).equalsIgnoreCase(menuName) && CLHDataModelManager.getInstant().getPastcareTotalUnreadCount() > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(CLHDataModelManager.getInstant().getPastcareTotalUnreadCount()+"");
		}
		textLayout.setOnClickListener(this);
		textLayout.setFocusable(true);
		textLayout.setClickable(true);
		textLayout.setBackgroundResource(R.drawable.selector_home);
		return textLayout;
	}

	@Override
	public void onClick(View v) {
		CLHUtils.hideSoftKeyboard(this, editDoctorName);
		dummyView.requestFocus();
		cancelAutoSuggestTask();
		HashMap<String, String> attribMap = new HashMap<String,String>();
		switch ((Integer)v.getTag()) {
		case 0: CLHGlobalMenuUtils.startBrowseCareActivity(this);
		//Call analytics event
		attribMap.put("query_trigger", "click");
		attribMap.put("query_source_page", "browse_care");	
		attribMap.put("language",(CLHUtils.CURRENT_APP_LANGUAGE == 0)?CLHWebUtils.LOCALE_ENGLISH_VALUE:CLHWebUtils.LOCALE_SPANISH_VALUE);
		CLHWebUtils.callAnalytics("browse_care.page.search","pageview",attribMap);					
		break;
		case 1: CLHGlobalMenuUtils.startFindCareActivity(this, "",isLookupNameEnabled);break;
		case 2: CLHGlobalMenuUtils.startPlanDetailsActivity(this);break;
		case 3: CLHGlobalMenuUtils.startPastCareActivity(this);break;
		case 4: 
			CLHWebUtils.callAnalytics("bookmark", "pageview", new HashMap<String,String>());
			CLHGlobalMenuUtils.startBookmarksActivity(this);break;
		default:
		}
	}

	//Performing clean up operation
	@Override
	protected void cleanup() {
		if(homeActivity == this) {
			homeActivity = null;
		}
		editDoctorName = null;
		infoText = null;
		dummyView = null;
		if(attribMap != null) {
			attribMap.clear();
		}
		attribMap = null;
		if(autoSuggestResult != null) {
			autoSuggestResult.clear();
			autoSuggestResult = null;
		}
		if(autoSuggestAdapter != null) {
			autoSuggestAdapter.clear();
			autoSuggestAdapter = null;
		}
		if(autoSuggestTask != null) {
			autoSuggestTask.cancel(true);
			autoSuggestTask.clear();
			autoSuggestTask = null;
		}
		if(containerLayout != null) {
			CLHUtils.unbindDrawables(containerLayout);
			containerLayout.removeAllViews();
			containerLayout = null;
		}
		CLHDataModelManager.getInstant().setSearchDoctorNameResult(null);
		CLHDataModelManager.getInstant().setFindCareResult(null);
		CLHDataModelManager.getInstant().setCompareDoctorResult(null);
		CLHDataModelManager.getInstant().setBookmarksListResult(null);
	}

	// auto suggest adapter class
	private final class AutoCompleteAdapter extends ArrayAdapter<AutoSuggestNodeItem> implements Filterable {
		public AutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		@Override
		public int getCount() {
			return (autoSuggestResult != null)?autoSuggestResult.size():0;
		}
		@Override
		public AutoSuggestNodeItem getItem(int position) {
			// Returns null for an out-of-range position rather than throwing.
			return (autoSuggestResult != null && autoSuggestResult.size() > 0 && autoSuggestResult.size() > position)?autoSuggestResult.get(position):null;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			AutoSuggestNodeItem autoSuggestNodeItem = null;
			if(autoSuggestResult != null && autoSuggestResult.size() > 0) {
				autoSuggestNodeItem = autoSuggestResult.get(position);
			}
			int AUTO_SIDE_PADDING = (int) getResources().getDimension(R.dimen.find_autocomplete_side_padding);
			int AUTO_TOP_PADDING = (int) getResources().getDimension(R.dimen.find_autocomplete_top_padding);
			// Category entries become bold, non-clickable headers whose touch listener consumes
			// touches so they cannot be picked; other entries show their marked name as HTML in a
			// selectable row.
			if(autoSuggestNodeItem != null && autoSuggestNodeItem.isCategory()) {
				// inflate the header view
				LayoutInflater inflater = LayoutInflater.from(getContext());
				TextView descText = (TextView)inflater.inflate(R.layout.auto_complete_item, parent, false);
				descText.setBackgroundResource(R.drawable.findcare_subtitle);
				descText.setPadding(AUTO_SIDE_PADDING, AUTO_TOP_PADDING, AUTO_SIDE_PADDING, AUTO_TOP_PADDING);
				descText.setText(autoSuggestNodeItem.getNodeName());
				descText.setSingleLine();
				descText.setEllipsize(TruncateAt.END);
				descText.setTextSize(CLHUtils.getProportionalFontHeight(11f));
				descText.setTypeface(CLHFactoryUtils.defaultFontBold);
				descText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
				descText.setClickable(false);
				descText.setFocusable(false);
				descText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// consume touches on the category header
						return true;
					}
				});
				view = descText;
			} else if(autoSuggestNodeItem != null && !autoSuggestNodeItem.isCategory()) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				TextView descText = (TextView)inflater.inflate(R.layout.auto_complete_item, parent, false);
				descText.setMaxLines(1);
				descText.setBackgroundResource(R.drawable.selector);
				descText.setEllipsize(TruncateAt.END);
				descText.setText(Html.fromHtml(autoSuggestNodeItem.getMarkedName()));
				descText.setPadding(AUTO_SIDE_PADDING, AUTO_TOP_PADDING, AUTO_SIDE_PADDING, AUTO_TOP_PADDING);
				descText.setTextSize(CLHUtils.getProportionalFontHeight(10f));
				descText.setTypeface(CLHFactoryUtils.defaultFontNormal);
				descText.setTextColor(CLHUtils.TEXT_COLOR);
				view = descText;
			}
			return view;
		}
		@Override
		public android.widget.Filter getFilter() {
			// Does no local filtering: any non-null constraint returns the whole current list,
			// because the suggestions already come from the server for the typed text.
			android.widget.Filter myFilter = new android.widget.Filter() {
				@Override
				protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
					android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
					if(constraint != null) {
						filterResults.values = autoSuggestResult;
						filterResults.count = (autoSuggestResult != null)?autoSuggestResult.size():0;
					}
					return filterResults;
				}
				@Override
				protected void publishResults(CharSequence contraint, android.widget.Filter.FilterResults results) {
					// A non-empty list refreshes the rows and opens the dropdown if the box has
					// focus and it is not already showing; an empty one invalidates the dropdown.
					if(results != null && results.count > 0) {
						notifyDataSetChanged();
						if(editDoctorName.hasFocus() && !editDoctorName.isPopupShowing()){
							editDoctorName.showDropDown();
						}
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
			return myFilter;
		}
	}

	// method used to get the auto suggest result list
	public final void updateAutoSuggestList() {
		findCareSearchType = null;
		CLHAutoSuggestResult autoSuggestModel = CLHDataModelManager.getInstant().getAutoSuggestResult() ;
		if(autoSuggestModel != null ) {
			autoSuggestResult = autoSuggestModel.getAutoSuggestList();
			if(autoSuggestAdapter == null) {
				autoSuggestAdapter = new AutoCompleteAdapter(this,	R.layout.auto_complete_item);
				editDoctorName.setAdapter(autoSuggestAdapter);
				editDoctorName.setVerticalScrollBarEnabled(true);
				editDoctorName.setDropDownVerticalOffset(1);
				editDoctorName.setThreshold(1);
				editDoctorName.setDropDownWidth(CLHUtils.displayMetrics.widthPixels-(int)getResources().getDimension(R.dimen.auto_suggest_width));
				// A picked suggestion stores its search type, logs the search with trigger "ac",
				// starts the search with the text replaceText already put in the box, then empties
				// the list so the dropdown closes.
				editDoctorName.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(autoSuggestResult != null && autoSuggestResult.size() > 0){
							AutoSuggestNodeItem item = autoSuggestResult.get(position);
							findCareSearchType = item.getSearchType();
						}
						
						//Callins analytics at google with key is query_term
						attribMap = new HashMap<String,String>();
						attribMap.put("query_term", editDoctorName.getText().toString());
						attribMap.put("query_trigger", "ac");
						attribMap.put("query_source_page", "findcare");
						CLHWebUtils.callAnalytics("findcare.page.search", "pageview", attribMap);
						searchAutoSuggestText();						
						if(autoSuggestResult != null) {
							autoSuggestResult.clear();
						}
						if(autoSuggestAdapter != null) {
							autoSuggestAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			autoSuggestAdapter.notifyDataSetChanged();
			// Opens the list only while the box has focus and has items, clearing the context-menu
			// flag first so showDropDown is not blocked.
			if(editDoctorName.hasFocus() && autoSuggestResult != null && autoSuggestResult.size() > 0) {
				setTitleVisibility(false);
				isContextMenuDisplayed = false;
				editDoctorName.showDropDown();
			}
		}
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		isContextMenuDisplayed = false;
		super.onContextMenuClosed(menu);
	}

	public final void notifyDataSetChanged() {
	}

	/**
	 * The animation is posted to the next main-loop pass; fillAfter keeps the slid-in end state
	 * after the animation finishes.
	 */
	public void showMenu() {
		if(globalMenuLayout != null) {
			new Handler().post(new Runnable() {			
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(CLHHomeActivity.this, R.anim.slide_in_left);
					animation.setFillAfter(true);
					globalMenuLayout.startAnimation(animation);
					globalMenuLayout.setVisibility(View.VISIBLE);		
				}
			});
		}
	}

	/**
	 * Same posting as showMenu, sliding the global menu out and then setting it GONE.
	 */
	public void hideMenu() {
		if(globalMenuLayout != null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(CLHHomeActivity.this, R.anim.slide_out_left);
					animation.setFillAfter(true);
					globalMenuLayout.startAnimation(animation);
					globalMenuLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Toggles the sliding menu and updates the home button's spoken text for the new state; when
	 * closed it re-enables the search box, and when open it disables it and lays a transparent
	 * clickable overlay below the header so taps do not reach the content behind the menu.
	 */
	private void toggleMenu() {
		CLHUtils.hideSoftKeyboard(this, editDoctorName);
		dummyView.requestFocus();
		isFindCareRequest=false;
		if(slidingMenuLayout != null) {
			slidingMenuLayout.toggleMenu();
			if(slidingMenuLayout.isOpen()) {
				CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
			} else {
				CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
			}
			if(!slidingMenuLayout.isOpen()) {
				closeMenu();
				toggleEditableBox(true);
			} else {
				CLHFactoryUtils.resetGlobalMenuFocus(0);
				toggleEditableBox(false);
				if(emptyLayout == null) {
					emptyLayout = new LinearLayout(this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.BELOW, headerLayout.getId());
					emptyLayout.setLayoutParams(params);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				// Removing before adding keeps the overlay from being added while it already has a
				// parent, which would throw an IllegalStateException.
				mainContainLayout.removeView(emptyLayout);
				mainContainLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void closeMenu() {
		CLHUtils.hideSoftKeyboard(this, editDoctorName);
		dummyView.requestFocus();
		isFindCareRequest = false;
		toggleEditableBox(true);
		if(slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
			slidingMenuLayout.closeMenu();
		}
		if(emptyLayout != null) {
			mainContainLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
		CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton)+" ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}

	@Override
	public void setContentView(View view) {
		slidingMenuLayout = new SlidingMenuLayout(this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);
		super.setContentView(slidingMenuLayout);
	}
}
