/*
 * Builds and runs the plan status screen. On creation it reads a cached plan status result and
 * builds everything in code: a header, a sliding global menu, and a scrolling body. The body shows
 * participants, the current phase, accumulators, phase features, policies and a disclaimer.
 * Actions that need new data set a flag and call execute(): picking another participant, the
 * education link, global search, or a menu item. processService() reads those flags to choose the
 * web request, and notifyWebResponce() routes the result by its type, rebuilding the body after a
 * new plan status. The home button's tag marks whether global search is open; swipes, the home
 * button and back all check it before acting, and cleanup() releases the views and clears the
 * shared cached result.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHEducationPageResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.parseddataholder.Accumulators;
import com.obleto.clh.webservices.model.parseddataholder.Participants;
import com.obleto.clh.webservices.model.parseddataholder.PhaseFeatures;
import com.obleto.clh.webservices.model.parseddataholder.Policies;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps both the built views and the parsed plan data in fields, because listeners,
 * processService() and notifyWebResponce() run after onCreate and must find the same state;
 * addParticipent() can run again at any time to rebuild the body from these fields.
 */
public final class CLHMyPlanActivity extends CLHBaseActivity {
	private Resources resources;
	private RelativeLayout mainLayout;
	private LinearLayout containerLayout;
	private LinearLayout headerLayout;

	/**
	 * Keys compared case-insensitively with currentPhaseKeyName in getMyPlanStatusBarView() to
	 * pick the status bar drawable.
	 */
	private final String PHASE_COVERED = "Covered";
	private final String PHASE_COINSURANCE = "Coinsurance";
	private final String PHASE_DEDUCTIBLE = "Deductible";
	/**
	 * Display names parallel to participantsObjectArray: index i of one matches index i of the
	 * other, which the spinner relies on when a position is mapped back to a participant id. Null
	 * entries in the source array leave null names here.
	 */
	private String[] particepantNameArray;
	private ArrayList<PhaseFeatures> phaseFeatures;
	private LinearLayout phaseContainer;
	private Policies[] policiesArray;
	/**
	 * True while phaseContainer is shown; it is reset to false on every rebuild because
	 * addParticipent() creates a fresh container in its hidden state.
	 */
	private boolean isExpanded = false;
	private boolean isRequestSpinner = false;// To check if it is actual response or user has selected detail from spinner
	private CLHMyPlanStatusResult myPlanStatusResult;
	private String currentPhaseName;
	private String currentPhaseKeyName;
	private LinearLayout accumularors;
	private Participants[] participantsObjectArray;
	/**
	 * Pixel sizes like this one, SIDE_PADDING, PADDING_7_DP and the font heights are read in
	 * onCreate(); they are zero until then, so no builder method may run earlier.
	 */
	private int INNER_PADDING;

	private HashMap<String, String> attrib;
	private CLHMyPlanActivity instance;
	private LinearLayout globalMenuLayout;
	private GestureDetector gestureDetector;
	private TextView homeButton;
	private TextView searchButton;
	private TextView screenTitleTextView;
	private GlobalSearchView globalSearchView;
	private int SIDE_PADDING;
	private float DEFAULT_LABLEFONT_HEIGHT;
	private float PHASE_TEXT_HEIGHT;
	/**
	 * Transparent, clickable view laid over the content below the header while the menu is open,
	 * so taps on the content are absorbed instead of reaching the views beneath; created lazily
	 * and reused.
	 */
	private LinearLayout emptyLayout;
	/**
	 * URL opened by CustomWebViewclient for any non-phone link in the disclaimer WebView; when
	 * blank, such links only log analytics.
	 */
	private String moreDetailsUrl = "";
	private SlidingMenuLayout slidingMenuLayout;
	/**
	 * Index of the chosen participant in both participant arrays; it starts at 0 and init() moves
	 * it to the entry marked selected.
	 */
	private int currentSelection = 0;
	/**
	 * Id sent with the participant request; it keeps the last value assigned and stays null until
	 * a non-null participant has been chosen.
	 */
	private String participantId =null;
	/**
	 * Set by the education link so the next processService() fetches the education page;
	 * processService() clears it before making the request.
	 */
	private boolean isEducationPage = false;
	private int PADDING_7_DP;

	@Override     
	public boolean dispatchTouchEvent(MotionEvent ev)   {      
		// Every touch goes to the swipe detector first; if the detector reports it handled, the
		// event is consumed here and child views never receive it, otherwise normal dispatch
		// continues. The null check covers touches arriving when onCreate did not create the
		// detector.
		return gestureDetector != null ?(gestureDetector.onTouchEvent(ev) ? true:super.dispatchTouchEvent(ev)):super.dispatchTouchEvent(ev);        
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only by touches no child consumed; it uses gestureDetector without a check,
		// which exists only when onCreate passed performAppInit.
		return gestureDetector.onTouchEvent(event);
	}	

	/* Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When app initialisation fails the activity finishes without building any view, so every
		// field below stays null.
		if (!CLHUtils.performAppInit(this))
		{
			finish();
		}
		else
		{

			instance = this;
			// Font heights and paddings are computed once here and reused by every builder method,
			// so they must be set before init() and addParticipent() run further down.
			DEFAULT_LABLEFONT_HEIGHT = CLHUtils.getProportionalFontHeight(11.25f);
			PHASE_TEXT_HEIGHT = CLHUtils.getProportionalFontHeight(10.25f);
			SIDE_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
			INNER_PADDING = (int) getResources().getDimension(R.dimen.default_five_padding);
			PADDING_7_DP = (int) getResources().getDimension(R.dimen.ecard_7_padding);
			resources = getResources();

			// Create custom gesture detector
			gestureDetector = new GestureDetector(this,new SwipeDetector() {

				@Override
				public void onLeftToRightSwipe() {

					// A left-to-right swipe opens the menu only when global search is closed (tag
					// null), the menu exists and it is currently closed; toggleMenu() then flips
					// it open. The right-to-left case below mirrors this and only closes an open
					// menu.
					if(homeButton.getTag() == null && slidingMenuLayout != null && !slidingMenuLayout.isOpen()){
						toggleMenu();
					}	                            

				}

				@Override
				public void onRightToLeftSwipe() {                        
					if(homeButton.getTag() == null && slidingMenuLayout != null && slidingMenuLayout.isOpen()){
						toggleMenu();
					}	                            

				}

				@Override
				public void onUpToDownSwipe() {                        

				}

				@Override
				public void onDownToUpSwipe() {

				}
			}); 

			globalMenuLayout = new LinearLayout(this);
			globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
			// The menu panel's width comes from CLHFactoryUtils; the panel is handed to the
			// sliding layout in setContentView() and filled by updateGlobalMenuLayout()
			// afterwards.
			globalMenuLayout.setLayoutParams(new RelativeLayout.LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this),   LayoutParams.MATCH_PARENT));
			globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));

			// Create the main container layout
			mainLayout = new RelativeLayout(this);
			mainLayout.setClickable(true);
			mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

			headerLayout = new LinearLayout(this);
			// A fresh id from the shared counter lets the scroll view, the search view and the
			// menu overlay be placed BELOW this header.
			headerLayout.setId(CLHFactoryUtils.viewId++);
			headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			headerLayout.setGravity(Gravity.CENTER);
			mainLayout.addView(headerLayout);

			screenTitleTextView = new TextView(this);        
			screenTitleTextView.setText(resources.getString(R.string.homeMenuYourPlanLabelText));
			screenTitleTextView.setClickable(true);
			homeButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_home, this, true, null);

			CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverGlobalNavigationButton)
					+ " ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));

			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Tag null means normal mode, so the button toggles the menu; the search
					// button sets a non-null tag when search opens, and then the same button
					// closes search instead.
					if(homeButton.getTag() == null)
						toggleMenu();
					else
						hideGlobalSearch();	


				}
			});

			// When CURRENT_APP_LANGUAGE is 1 the right title button opens the browse-care screen
			// instead of the inline global search, and the accessibility block further down skips
			// it.
			if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care,
						this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> attribMap = new HashMap<String, String>();
						attribMap.put("query_trigger", "click");
						// Inside this branch CURRENT_APP_LANGUAGE is 1, so the expression always
						// yields LOCALE_SPANISH_VALUE.
						attribMap.put("language",
								(CLHUtils.CURRENT_APP_LANGUAGE == 0 ? CLHWebUtils.LOCALE_ENGLISH_VALUE
										: CLHWebUtils.LOCALE_SPANISH_VALUE));
						CLHWebUtils.callAnalytics(
								"your_plan.browse_care.page.search", "pageview",
								attribMap);
						CLHGlobalMenuUtils
								.startBrowseCareActivity(CLHMyPlanActivity.this);
					}
				});
			} else {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search,
						this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(searchButton.getVisibility() == View.VISIBLE)
						{
							// The search view is built once and reused. Each open re-inits it,
							// adds it below the header, hides this button and sets the home
							// button's tag, which switches swipes, the home button and back into
							// search-closing mode.
							if(globalSearchView == null)
							{
								globalSearchView = new GlobalSearchView(CLHMyPlanActivity.this);   
								RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								lParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
								globalSearchView.setLayoutParams(lParams);
							}

							globalSearchView.init(null, "your_plan");

							mainLayout.addView(globalSearchView);
							searchButton.setVisibility(View.INVISIBLE);
							// An empty string is enough as a marker: only null versus non-null is
							// ever tested on this tag.
							homeButton.setTag("");
							homeButton.setBackgroundResource(R.drawable.title_cross);
							screenTitleTextView.setText(resources.getString(R.string.findCareScreenTitleText));
							globalSearchView.animateExpand();
							CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverCloseButton)
									+ " ", getString(R.string.voiceOverDoubleTapToCloseGlobalSearchBox));

						}
					}
				});
			}


			if (CLHUtils.CURRENT_APP_LANGUAGE != 1) {
				CLHFactoryUtils.setAccessibilityText(searchButton,getString(R.string.voiceOverGlobalSearchButton)
						+ " ", getString(R.string.voiceOverDoubleTapToOpenGlobalSearchBox));
			}

			/** Set Header */
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, homeButton, searchButton, screenTitleTextView));

			// Create scroll view to hold the containers
			ScrollView scrollView = new ScrollView(this);
			// The scroll view fills the space below the header; setFillViewport stretches short
			// content to at least the viewport height.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			scrollView.setFillViewport(true);
			scrollView.setLayoutParams(lParams);        
			mainLayout.addView(scrollView);

			// Create main container to hold the all the content
			containerLayout = new LinearLayout(this);
			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setClickable(true);
			containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			containerLayout.setPadding(0, SIDE_PADDING, 0,(int) getResources().getDimension(R.dimen.default_two_padding));
			scrollView.addView(containerLayout);

			// Initialize the screen contents 
			if (init()) {
				addParticipent();
			}

			// Goes through the overridden setContentView(), which wraps mainLayout in the sliding
			// menu; globalMenuLayout must already exist at this point.
			setContentView(mainLayout);
			// Slides in from the right; onBackPressed() plays the reverse pair when the screen is
			// left.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); //For sliding view from right to left

			// Builds the menu contents with the same arguments onStart() uses, so both calls
			// produce the same menu.
			CLHFactoryUtils.updateGlobalMenuLayout(this,globalMenuLayout,6,"your_plan");
			CLHWebUtils.callAnalytics("your_plan", "pageview", new HashMap<String, String>());
		}
	}

	/**
	 * Undoes everything the search button's click set up: clears the search view from mainLayout,
	 * shows the search button again, clears the home tag so it returns to menu mode, and restores
	 * the title, icon and spoken hint.
	 */
	private void hideGlobalSearch() {
		if(globalSearchView != null)
			globalSearchView.clear(mainLayout);
		searchButton.setVisibility(View.VISIBLE);
		homeButton.setTag(null);
		homeButton.setBackgroundResource(R.drawable.title_home);		
		screenTitleTextView.setText(resources.getString(R.string.homeMenuYourPlanLabelText));
		CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverGlobalNavigationButton)
				+ " ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
	}

	/**
	 * Flips the sliding menu, then reacts to the new state. If it ended closed, closeMenu()
	 * removes the overlay; if it ended open, an invisible clickable overlay covers the content
	 * below the header. Does nothing before setContentView() has created slidingMenuLayout.
	 */
	private void toggleMenu() {
		if(slidingMenuLayout != null)
		{
			slidingMenuLayout.toggleMenu();

			if(slidingMenuLayout.isOpen())
			{
				CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverGlobalNavigationButton)
						+ " ", getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
			}
			else
			{
				CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverGlobalNavigationButton)
						+ " ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));

			}
			if(slidingMenuLayout.isOpen() == false)
				closeMenu();
			else
			{
				CLHFactoryUtils.resetGlobalMenuFocus(6);
				if(emptyLayout == null)
				{
					emptyLayout = new LinearLayout(this);
					emptyLayout.setClickable(true);        	 
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					lParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
					emptyLayout.setLayoutParams(lParams);        
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}

				// Removing before adding keeps the overlay from being attached twice, since
				// ViewGroup.addView throws when the child already has a parent and removeView of
				// an absent child has no effect; adding it last also puts it on top of the scroll
				// view.
				mainLayout.removeView(emptyLayout);
				mainLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);

			}
		}

	}

	@Override
	public void closeMenu() {
		// Every step is guarded, so this can run when the menu is already closed or the overlay
		// was never made; notifyWebResponce() relies on that by calling it after each response.
		if(slidingMenuLayout != null && slidingMenuLayout.isOpen())
		{
			slidingMenuLayout.closeMenu();
		}



		if(emptyLayout != null)
		{
			mainLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
		CLHFactoryUtils.setAccessibilityText(homeButton,getString(R.string.voiceOverGlobalNavigationButton)
				+ " ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));

	}
	@Override
	public void setContentView(View view) {
		// Wraps the given view in a new SlidingMenuLayout whose first child is the global menu and
		// second the content, so slidingMenuLayout only exists once this has run.
		slidingMenuLayout = new SlidingMenuLayout(this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);

		super.setContentView(slidingMenuLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the menu each time the activity becomes visible, for example after returning
		// from another screen.
		CLHFactoryUtils.updateGlobalMenuLayout(this,globalMenuLayout,6,"your_plan");
	}

	@Override
	public void onBackPressed() {
		// Back closes the innermost open layer first. An open search (its button hidden) is closed
		// through the home button, whose non-null tag routes to hideGlobalSearch(); then an open
		// menu is closed; only otherwise does the activity finish, with the reverse slide
		// animation.
		if(searchButton != null && searchButton.getVisibility() != View.VISIBLE)
		{
			homeButton.performClick();
		}
		else if(slidingMenuLayout != null && slidingMenuLayout.isOpen())
		{
			closeMenu();
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		}
	}

	/**
	 * Initialize the screen contents here
	 */
	private boolean init() {
		// Copies the cached result's parts into fields read by addParticipent() and the listeners.
		// Returns false only when no cached result exists, leaving the earlier field values in
		// place. currentSelection keeps its old value unless some participant is marked selected;
		// if several are, the last one wins.
		boolean isInitSuccess = false;
		isRequestSpinner = false;
		myPlanStatusResult = CLHDataModelManager.getInstant().getMyPlanStatusResult();

		if (myPlanStatusResult != null) {
			phaseFeatures = myPlanStatusResult.getFeatures();
			policiesArray = myPlanStatusResult.getPolicies();
			moreDetailsUrl = myPlanStatusResult.getMoreDetailsURL();
			currentPhaseName = myPlanStatusResult.getCurrentPhaseName();
			currentPhaseKeyName = myPlanStatusResult.getCurrentPhaseKeyName();
			participantsObjectArray = myPlanStatusResult.getParticipants();
			if (participantsObjectArray != null) {
				particepantNameArray = new String[participantsObjectArray.length];
				for (int i = 0; i < particepantNameArray.length; i++) {
					if (participantsObjectArray[i] != null) {
						if (participantsObjectArray[i].isSelected())
							currentSelection = i;
						particepantNameArray[i] = participantsObjectArray[i]
								.getName();
					}
				}

			}
			isInitSuccess = true;
		}
		return isInitSuccess;
	}

	/**
	 * Add all the items for participent
	 */
	private void addParticipent() {
		// Rebuilds the whole body from the current fields, so it runs both on create and after
		// each new plan status response; all old views are removed first. The expanded flag is
		// reset because the phase container below is created anew.
		isExpanded = false;
		// When the UHC flag is true, the phase description, accumulators, additional info and
		// expand arrow are left out, and the phase features are shown without collapsing.
		boolean isUHCEnabled = false;
		if(CLHDataModelManager.getInstant().getAccountInfo() != null)
			isUHCEnabled = CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled();

		containerLayout.removeAllViews();
		LinearLayout participantLayout = new LinearLayout(this);
		LinearLayout.LayoutParams partiParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		participantLayout.setLayoutParams(partiParams);
		containerLayout.addView(participantLayout);

		TextView label = new TextView(instance);
		label.setText(R.string.youPlanParticipantLabelText);
		label.setGravity(Gravity.LEFT);
		label.setTextColor(CLHUtils.TEXT_COLOR);
		label.setTextSize(CLHUtils.getProportionalFontHeight(11.7f));
		label.setTypeface(CLHFactoryUtils.defaultFontBold);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams
		.setMargins(PADDING_7_DP,0, PADDING_7_DP, 0);
		label.setLayoutParams(labelParams);
		participantLayout.addView(label);

		// With exactly one name the loop runs once, through the i == 0 branch, so the text is just
		// that name. Its other branches would join names with commas and the localized "and" text,
		// like A, B and C, but this path never reaches them.
		if (particepantNameArray != null
				&& particepantNameArray.length == 1) {
			TextView participantsNames = new TextView(instance);
			participantsNames.setGravity(Gravity.LEFT);
			int length = particepantNameArray.length;
			StringBuffer sbNames = new StringBuffer("");
			for (int i = 0; i < length; i++) {
				if (i > 0 && i < length - 1) {
					sbNames.append(", " + particepantNameArray[i]);
				} else if (i > 0 && i == length - 1) {
					sbNames.append(" "
							+ resources.getString(R.string.myPlanAndParticipantText) + " " + particepantNameArray[i]);
				} else if (i == 0) {
					sbNames.append(particepantNameArray[i]);
				}
			}
			participantsNames.setText(sbNames.toString());
			participantsNames.setTextColor(CLHUtils.TEXT_COLOR);
			participantsNames.setTextSize(CLHUtils.getProportionalFontHeight(10.7f));
			participantsNames.setTypeface(CLHFactoryUtils.defaultFontNormal);
			// labelParams is the same object the label above uses, so both get identical side
			// margins.
			participantsNames.setLayoutParams(labelParams);
			containerLayout.addView(participantsNames);
		} else if (particepantNameArray != null
				&& particepantNameArray.length > 1) {
			// Two or more names get a spinner. The listener is attached before
			// setSelection(currentSelection), and the spinner reports its initial selection once
			// laid out. That position equals currentSelection, so the guard below ignores it and a
			// rebuild after a response does not start another request.
			Spinner spinner = new Spinner(this);			
			spinner.setBackgroundResource(R.drawable.dropdown_box);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					// A real change records the new index, marks the request as a participant
					// change and starts the web call; processService() reads both fields.
					if (currentSelection != position) {
						currentSelection = position;
						isRequestSpinner = true;
						execute();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			ArrayAdapter<CharSequence> distanceAdapter = new ArrayAdapter<CharSequence>(
					this, R.layout.spinner_custom_text, particepantNameArray) {
				// The closed spinner shows one ellipsized line, while drop-down rows may wrap so
				// long names remain readable.
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
					((TextView) v).setTextColor(CLHUtils.TEXT_COLOR);
					((TextView) v).setTextSize(CLHUtils.getProportionalFontHeight(10.7f));
					((TextView) v).setSingleLine(true);
					((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
					return v;
				}

				@Override
				public View getDropDownView(int position,
						View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
					((TextView) v).setTextColor(CLHUtils.TEXT_COLOR);
					((TextView) v).setTextSize(CLHUtils.getProportionalFontHeight(10.7f));
					((TextView) v).setSingleLine(false);
					return v;
				}
			};
			distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(distanceAdapter);
			spinner.setSelection(currentSelection);
			spinner.setId(CLHFactoryUtils.viewId++);
			LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			spinnerParams
			.setMargins(PADDING_7_DP, INNER_PADDING, PADDING_7_DP, 0);
			spinnerParams.bottomMargin = ((int) getResources().getDimension(R.dimen.default_five_padding));
			spinner.setLayoutParams(spinnerParams);
			containerLayout.addView(spinner);
		}
		LinearLayout transLayout = new LinearLayout(this);
		// An empty strip PADDING_7_DP tall separates the participant section from the card below.
		transLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PADDING_7_DP));
		containerLayout.addView(transLayout);
		

		// White card holding the phase summary, status image, accumulators and expandable phase
		// features; it is hidden at the end if nothing was added to it.
		LinearLayout animatedLayout = new LinearLayout(this);
		animatedLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams animationParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int ANIMATE_PADDING = (int) getResources().getDimension(R.dimen.plan_animate_padding);
		animationParams.setMargins(ANIMATE_PADDING, 0, ANIMATE_PADDING,0);
		animatedLayout.setLayoutParams(animationParams);
		animatedLayout.setBackgroundResource(R.drawable.white_bg);
		animatedLayout.setPadding(SIDE_PADDING+INNER_PADDING, INNER_PADDING, PADDING_7_DP*2, INNER_PADDING);
		containerLayout.addView(animatedLayout);
		
		LinearLayout currentPhaseLayout = new LinearLayout(this);
		currentPhaseLayout.setOrientation(LinearLayout.HORIZONTAL);
		currentPhaseLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The current phase row and its separator, like the status image from
		// getMyPlanStatusBarView(), appear only for a non-blank phase name.
		if (currentPhaseName != null && currentPhaseName.trim().length() > 0) {
			animatedLayout.addView(currentPhaseLayout);
			// R.string.app_name only seeds the factory-built label; its text is replaced a few
			// lines below.
			TextView currentPhase = CLHFactoryUtils.getDefaultLabelView(
					R.string.app_name, instance);
			currentPhase.setTypeface(CLHFactoryUtils.defaultFontBold);
			LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			currentParams.topMargin = INNER_PADDING;
			currentParams.bottomMargin = INNER_PADDING;
			currentPhase.setLayoutParams(currentParams);
			currentPhase
					.setText(resources
							.getString(R.string.yourPlanCurrentPhaseLabelText) + ": ");
			currentPhaseLayout.addView(currentPhase);

			TextView currentName = CLHFactoryUtils.getDefaultLabelView(
					R.string.app_name, instance);
			LinearLayout.LayoutParams currentNameParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			currentNameParams.topMargin = INNER_PADDING;
			currentNameParams.bottomMargin = INNER_PADDING;
			currentName.setLayoutParams(currentNameParams);
			currentName.setText(currentPhaseName);
			currentPhaseLayout.addView(currentName);

			ImageView separator1 = new ImageView(this);
			separator1.setScaleType(ScaleType.FIT_XY);
			separator1.setImageResource(R.drawable.dotted_line_separator);
			animatedLayout.addView(separator1);
		}

		ImageView myPlanBar = getMyPlanStatusBarView();
		if(myPlanBar != null)
			animatedLayout.addView(myPlanBar);

		// myPlanStatusResult is dereferenced here without a check, so this method assumes init()
		// has succeeded.
		if (isUHCEnabled == false && myPlanStatusResult.getCurrentPhaseObj() != null && myPlanStatusResult.getCurrentPhaseObj().getInfo() != null) {
			TextView phaseDescription = new TextView(this);
			phaseDescription.setId(CLHFactoryUtils.viewId++);       
			phaseDescription.setText(myPlanStatusResult.getCurrentPhaseObj().getInfo());
			phaseDescription.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			phaseDescription.setTextSize(PHASE_TEXT_HEIGHT);
			phaseDescription.setTypeface(CLHFactoryUtils.defaultFontNormal);
			LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			descParams.bottomMargin = ( SIDE_PADDING);
			phaseDescription.setLayoutParams(descParams);
			animatedLayout.addView(phaseDescription);
		}
		if(isUHCEnabled == false)
		{    
			// getAccumulatorView() returns null when there are no accumulators, and then nothing
			// is added.
			accumularors = getAccumulatorView();
			if (accumularors != null) {
				animatedLayout.addView(accumularors);
				if(accumularors.getChildCount() == 0)
					accumularors.setVisibility(View.GONE);
			}

			if(myPlanStatusResult.getCurrentPhaseObj() != null && myPlanStatusResult.getCurrentPhaseObj().getAdditionalInfo() != null)
			{
				TextView addInfo = new TextView(this);
				addInfo.setSingleLine(false);
				LinearLayout.LayoutParams addInfoParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				addInfoParams.bottomMargin = INNER_PADDING;
				addInfo.setLayoutParams(addInfoParams);
				addInfo.setGravity(Gravity.LEFT);
				addInfo.setTextSize(PHASE_TEXT_HEIGHT);
				addInfo.setTypeface(CLHFactoryUtils.defaultFontNormal);
				addInfo.setTextColor(Color.GRAY);
				addInfo.setText(myPlanStatusResult.getCurrentPhaseObj().getAdditionalInfo());


				animatedLayout.addView(addInfo);
			}
		}

		// Kept in a field because the arrow's click listener expands and collapses it after this
		// method has returned.
		phaseContainer = new LinearLayout(this);
		LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout lLayout;
		if (phaseFeatures != null && phaseFeatures.size() > 0) {
			phaseContainer.setOrientation(LinearLayout.VERTICAL);
			phaseContainer.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			animatedLayout.addView(phaseContainer);
			ImageView separator3 = new ImageView(this);
			separator3.setPadding(0, 0, 0, INNER_PADDING);
			separator3.setScaleType(ScaleType.FIT_XY);
			separator3.setImageResource(R.drawable.dotted_line_separator);
			phaseContainer.addView(separator3);

			// Each non-null feature becomes a title and HTML description block, in list order.
			for (PhaseFeatures feature : phaseFeatures) {
				if (feature != null) {
					lLayout = addPhaseFeatureLayout(feature.getLabel(),
							feature.getFeatures());
					phaseContainer.addView(lLayout);
				}

			}
				// Without UHC the features start hidden and are opened by the arrow below; with
				// UHC they stay visible and no arrow is built.
				if(isUHCEnabled == false)
					phaseContainer.setVisibility(View.GONE);
		}
				if(isUHCEnabled == false)
				{
		// The arrow row is built only without UHC, and removed again further down when there are
		// no features, since it would have nothing to expand.
		final LinearLayout arrowLayout = new LinearLayout(this);
		arrowLayout.setOrientation(LinearLayout.VERTICAL);
		arrowLayout.setGravity(Gravity.CENTER);
		arrowLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		CLHFactoryUtils.setAccessibilityText(arrowLayout, getString(R.string.voiceOverExpandContentButton), null);
		final ImageView arrow = new ImageView(this);
		arrow.setPadding(0, INNER_PADDING, 0, SIDE_PADDING);
		arrow.setImageResource(R.drawable.arrowdown);

		arrowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the state. It logs the action, animates phaseContainer with
				// duration argument 400, swaps the arrow image and updates the spoken hint to
				// describe the next action. isExpanded goes from false to true on expand and back
				// on collapse.
				if (isExpanded) {
					CLHWebUtils.callAnalytics("your_plan.expandphase.collapse", "click", new HashMap<String, String>());
					CLHFactoryUtils.collapse(phaseContainer,400);
					arrow.setImageResource(R.drawable.arrowdown);
					isExpanded = (!isExpanded ? true : false);
					CLHFactoryUtils.setAccessibilityText(arrowLayout, getString(R.string.voiceOverExpandContentButton), null);
				} else {
					CLHWebUtils.callAnalytics("your_plan.expandphase.expand", "click", new HashMap<String, String>());
					CLHFactoryUtils.expand(phaseContainer, 400);
					arrow.setImageResource(R.drawable.arrowup);
					isExpanded = (!isExpanded ? true : false);
					CLHFactoryUtils.setAccessibilityText(arrowLayout, getString(R.string.voiceOverCollapseContentButton), null);
				}
			}
		});
		animatedLayout.addView(arrowLayout);
		ImageView separator2 = new ImageView(this);
		separator2.setPadding(0, 0, 0, INNER_PADDING);
		separator2.setImageResource(R.drawable.dotted_line_separator);
		separator2.setScaleType(ScaleType.FIT_XY);
		arrowLayout.addView(separator2);
		arrowLayout.addView(arrow);
		if (phaseFeatures == null || phaseFeatures.size() == 0) {
			animatedLayout.removeView(arrowLayout);
		}
				}
		// If every part above was skipped, for example no phase name and UHC with no features, the
		// empty card is hidden so its background and padding leave no blank box.
		if (animatedLayout.getChildCount() == 0)
			animatedLayout.setVisibility(View.GONE);

		CLHAccountInfo accountInfo  = CLHDataModelManager.getInstant().getAccountInfo();
		// The RBB notice appears only when the account has both an RBB name and a plan
		// configuration key.
		if (accountInfo !=null && accountInfo.getRbbName() != null && accountInfo.getRbbPlanConfigurationKey() !=null) {

			ImageView separator4 = new ImageView(this);
			separator4.setLayoutParams(sepParams);
			// sepParams is one LayoutParams object shared with the separator after this block, so
			// the margins set there later replace these for both views.
			sepParams.setMargins(PADDING_7_DP, INNER_PADDING,
					PADDING_7_DP, INNER_PADDING);
			separator4.setLayoutParams(sepParams);
			separator4.setImageResource(R.drawable.dotted_line_separator);
			separator4.setScaleType(ScaleType.FIT_XY);
			containerLayout.addView(separator4);

			TextView rbbDescription = new TextView(this);
			rbbDescription.setId(CLHFactoryUtils.viewId++);       
			rbbDescription.setPadding(PADDING_7_DP, INNER_PADDING, PADDING_7_DP, 0);
			rbbDescription.setTextSize(PHASE_TEXT_HEIGHT);

			// The notice is the localized template with the RBB name substituted, followed by a
			// space, the link text and a period.
			String leading = String.format(resources.getString(R.string.yourPlanRbbNotificationInfoLabelText), accountInfo.getRbbName());
			String trailing = " " + resources.getString(R.string.providerDetailPagePriceTabRbbEducationPageHyperlinkLabelText);

			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append(leading);
			stringBuilder.append(trailing);
			stringBuilder.append(".");
			// The clickable span covers exactly the trailing part. With a 40-character leading
			// string and a 12-character trailing one (space included) it spans 40 to 52, so the
			// period at 52 stays unlinked. A click logs analytics, sets isEducationPage and runs
			// execute(). processService() then fetches the education page, and notifyWebResponce()
			// opens CLHRBBEducationActivity.
			stringBuilder.setSpan(new ClickableSpan() {
				@Override  
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {  
					CLHWebUtils.callAnalytics("your_plan.rbb_education","pageview", new HashMap<String, String>());

					isEducationPage = true;				
					enableProgressDialog(true);
					execute();
				}
			}, leading.length(), leading.length() + trailing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


			rbbDescription.setTypeface(CLHFactoryUtils.defaultFontNormal);
			rbbDescription.setText(stringBuilder);
			rbbDescription.setContentDescription(stringBuilder.toString());
			// LinkMovementMethod is what lets a ClickableSpan receive taps; without it the text
			// would not react.
			rbbDescription.setMovementMethod(LinkMovementMethod.getInstance());
			rbbDescription.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			rbbDescription.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR); 
			rbbDescription.setLineSpacing(1.2f, 1.2f);
			containerLayout.addView(rbbDescription);
		}

		ImageView separator4 = new ImageView(this);
		separator4.setLayoutParams(sepParams);
		sepParams.setMargins(PADDING_7_DP,INNER_PADDING, PADDING_7_DP, 0);
		separator4.setLayoutParams(sepParams);
		separator4.setImageResource(R.drawable.dotted_line_separator);
		separator4.setScaleType(ScaleType.FIT_XY);
		containerLayout.addView(separator4);

		// One block per non-null policy, in array order, each ending with its own separator.
		if (policiesArray != null) {
			for (Policies policyObject : policiesArray) {
				if (policyObject != null)
					containerLayout.addView(getPolicyInfoLayout(policyObject));
			}
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(INNER_PADDING, INNER_PADDING, INNER_PADDING,
				INNER_PADDING);

		// The WebView is created in both branches but added only for a non-zero language; language
		// 0 uses a TextView with spans instead.
		WebView lWebView = new WebView(this);
		lWebView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		if(CLHUtils.CURRENT_APP_LANGUAGE == 0)
		{
			String disclaimerTxt = String.format(resources.getString(R.string.yourPlanDisclaimerText));
			// indexOf returns -1 when the phrase is absent from the localized text; the spans
			// below are set only for non-negative positions, since setSpan throws for a negative
			// start.
			int start = disclaimerTxt.indexOf("full site");
			int startnumber = disclaimerTxt.indexOf("800-555-0100");

			TextView disclaimerTextView = new TextView(this);
			disclaimerTextView.setId(CLHFactoryUtils.viewId++);       
			disclaimerTextView.setPadding(PADDING_7_DP, INNER_PADDING, PADDING_7_DP, 0);
			disclaimerTextView.setTextSize(PHASE_TEXT_HEIGHT);

			String leading = String.format(resources.getString(R.string.yourPlanDisclaimerText));

			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append(leading);

			// Only link the parts that are present in the disclaimer text
			if (start >= 0) {
			// The span's length is that of the searched phrase, so it covers exactly the matched
			// characters.
			stringBuilder.setSpan(new ClickableSpan() {
				@Override  
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {  
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fullsite.example"));
					startActivity(browserIntent); 
				}
			}, start, start+("full site").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if (startnumber >= 0) {
			stringBuilder.setSpan(new ClickableSpan() {
				@Override  
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {  
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:800-555-0100"));
					startActivity(callIntent);
				}
			}, startnumber, startnumber+("800-555-0100").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			disclaimerTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			disclaimerTextView.setText(stringBuilder);
			disclaimerTextView.setContentDescription(stringBuilder.toString());
			disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
			disclaimerTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			disclaimerTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR); 
			disclaimerTextView.setLineSpacing(1.2f, 1.2f);
			containerLayout.addView(disclaimerTextView);
		}
		else
		{
			String htmlString = resources.getString(R.string.yourPlanDisclaimerHtmlText);
			// The HTML is loaded with a null base URL; link taps inside it go to
			// CustomWebViewclient, which dials phone links and opens moreDetailsUrl for all
			// others.
			lWebView.loadDataWithBaseURL(null, htmlString, "text/html",
					"utf-8", null);

			lWebView.setLayoutParams(layoutParams);
			// The spoken description is the HTML text with its tags stripped.
			lWebView.setContentDescription(CLHWebUtils.stripHtmlTags(htmlString));
			lWebView.setWebViewClient(new CustomWebViewclient());
			containerLayout.addView(lWebView);
		}
	}
	/**
	 * Creates the status bar image for the current phase.
	 */
	private ImageView getMyPlanStatusBarView() {

		// Returns null for a blank phase name. The key comparison ignores case, so a key of
		// COINSURANCE picks phase_coinsurance. A key matching none of the three still yields an
		// ImageView without an image, and the caller adds it anyway.
		ImageView phaseImage = null;
		if (currentPhaseName != null && currentPhaseName.trim().length() > 0) {
			phaseImage = new ImageView(this);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgParams.gravity = Gravity.CENTER_HORIZONTAL;
			imgParams.setMargins(0, SIDE_PADDING+INNER_PADDING, 0,
					SIDE_PADDING+INNER_PADDING);
			phaseImage.setLayoutParams(imgParams);

			if (PHASE_COVERED.equalsIgnoreCase(currentPhaseKeyName)) {
				phaseImage.setImageResource(R.drawable.phase_covered);
			} else if (PHASE_COINSURANCE.equalsIgnoreCase(currentPhaseKeyName)) {
				phaseImage.setImageResource(R.drawable.phase_coinsurance);
			} else if (PHASE_DEDUCTIBLE.equalsIgnoreCase(currentPhaseKeyName)) {
				phaseImage.setImageResource(R.drawable.phase_deductible);
			}
		}
		return phaseImage;
	}

	/**
	 * To create the policy information layout
	 * 
	 * @param policieObject
	 * @return Layout which contain policy information - Type, Name and Phone
	 *         number
	 */
	private LinearLayout getPolicyInfoLayout(Policies policieObject) {
		// Builds one policy block: a type label when the type is non-null, a payer line when a
		// name or URL exists, a phone row when the phone is non-blank, and always a closing
		// separator.
		String polictType = policieObject.getType();
		String policyName = policieObject.getName();
		final String policyUrl = policieObject.getUrl();
		LinearLayout insuranceLayout = new LinearLayout(this);
		insuranceLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = INNER_PADDING;
		insuranceLayout.setLayoutParams(layoutParams);

		TextView label = CLHFactoryUtils.getDefaultLabelView(R.string.medicalInsurance, this);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(PADDING_7_DP, 0, PADDING_7_DP, 0);
		label.setText(polictType);
		label.setTextSize(DEFAULT_LABLEFONT_HEIGHT);
		label.setLayoutParams(labelParams);

		if(polictType != null)
			insuranceLayout.addView(label);

		TextView payerLabel = CLHFactoryUtils.getDefaultLabelView(
				R.string.en_payerLabel, this);
		payerLabel.setTypeface(CLHFactoryUtils.defaultFontNormal, Typeface.NORMAL);
		LinearLayout.LayoutParams payerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		payerParams.setMargins(PADDING_7_DP, 0, PADDING_7_DP, 0);
		payerParams.bottomMargin = SIDE_PADDING;

		// Without a URL the name is plain text. With one, the text is rendered as HTML from the
		// name, or from the URL itself when the name is null, and styled as a link. Tapping it
		// opens the URL in a browser only while the network is available.
		if (policyUrl == null || policyUrl.trim().length() == 0) {
			payerLabel.setText(policyName);
		} else {
			payerLabel.setText(Html.fromHtml(policyName != null ? policyName : policyUrl));
			payerLabel.setTextColor(CLHUtils.LINK_TEXT_COLOR);
			CLHFactoryUtils.setAccessibilityText(payerLabel, policyName,getString(R.string.voiceOverDoubleTapToOpen) + " " + policyName +" "+getString ( R.string.voiceOverDoubleTapToOpenLink));
			payerLabel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CLHUtils.isNetworkAvailable(CLHMyPlanActivity.this)) {
						// attrib is a shared field, replaced on every click before being sent with
						// the analytics event.
						attrib = new HashMap<String, String>();
						attrib.put("url", policyUrl);
						CLHWebUtils.callAnalytics("your_plan.view_policy_url",
								"click", attrib);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(policyUrl));
						startActivity(browserIntent);
					}
				}
			});
		}
		payerLabel.setLayoutParams(payerParams);
		payerLabel.setTextSize(PHASE_TEXT_HEIGHT);
		if(policyName != null || policyUrl != null)
			insuranceLayout.addView(payerLabel);

		if (policieObject.getPhone() != null
				&& policieObject.getPhone().trim().length() > 0)
			insuranceLayout.addView(getPhoneNumberLayout(policieObject
					.getPhone()));

		ImageView separator = new ImageView(this);
		LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sepParams.setMargins(PADDING_7_DP, 0, PADDING_7_DP, 0);
		sepParams.topMargin = SIDE_PADDING;
		separator.setScaleType(ScaleType.FIT_XY);
		sepParams.bottomMargin = 0;
		separator.setLayoutParams(sepParams);
		separator.setImageResource(R.drawable.dotted_line_separator);
		insuranceLayout.addView(separator);
		return insuranceLayout;
	}

	/**
	 * To create the policy phone number layout
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private RelativeLayout getPhoneNumberLayout(final String phoneNumber) {
		// Builds a tappable row: the phone icon is pinned to the right and the number text fills
		// the space to its left, so the text stays clear of the icon at any width.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundResource(R.drawable.profile_bg);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(PADDING_7_DP, 0, PADDING_7_DP, 0);
		layout.setLayoutParams(layoutParams);

		CLHFactoryUtils.setAccessibilityText(layout, getString(R.string.voiceOverPhoneNo)+ " " +phoneNumber, " "+ getString(R.string.voiceOverDoubleTapToCall));

		ImageView phoneImage = new ImageView(this);
		phoneImage.setId(CLHFactoryUtils.viewId++);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneImage.setLayoutParams(imgParams);
		phoneImage.setImageResource(R.drawable.tel_icon);
		layout.addView(phoneImage);

		final TextView phoneNumText = new TextView(this);
		phoneNumText.setId(CLHFactoryUtils.viewId++);
		phoneNumText.setText(phoneNumber);
		phoneNumText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.LEFT_OF, phoneImage.getId());
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.leftMargin = INNER_PADDING;
		phoneNumText.setLayoutParams(textParams);
		phoneNumText.setTypeface(CLHFactoryUtils.defaultFontBold);
		phoneNumText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		phoneNumText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		layout.addView(phoneNumText);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the raw number, then dials the trimmed text as normalized by
				// CLHUtils.getValidPhoneNumber. Any exception, such as no app handling
				// ACTION_DIAL, is swallowed, and the tap then has no visible effect.
				attrib = new HashMap<String, String>();
				attrib.put("phone_number", phoneNumber);
				CLHWebUtils.callAnalytics("your_plan.call_policy_phone",
						"click", attrib);
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					String phoneNo = phoneNumText.getText().toString().trim();
					if (phoneNo != null) {
						callIntent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber(phoneNo)));
					}
					startActivity(callIntent);
				} catch (Exception e) {
				}
			}
		});
		return layout;
	}

	/**
	 * To create the phase title and description layout
	 * 
	 * @param featureLabel
	 * @param featureDescription
	 * @return
	 */
	private LinearLayout addPhaseFeatureLayout(String featureLabel,
			String featureDescription) {
		// Returns a vertical block with the label plus a colon as title and the description
		// rendered from HTML, capped at 10 lines.
		LinearLayout phaseLayout = new LinearLayout(this);
		phaseLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams phaseParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phaseLayout.setLayoutParams(phaseParams);

		RelativeLayout titleLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = INNER_PADDING;
		titleLayout.setLayoutParams(titleParams);
		phaseLayout.addView(titleLayout);
		
		TextView phaseTitle = new TextView(this);
		phaseTitle.setId(CLHFactoryUtils.viewId++);
		phaseTitle.setText(featureLabel + ":");
		phaseTitle.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		phaseTitle.setTextSize(DEFAULT_LABLEFONT_HEIGHT);
		phaseTitle.setTypeface(CLHFactoryUtils.defaultFontBold);
		RelativeLayout.LayoutParams phaseTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		phaseTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		phaseTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phaseTitle.setLayoutParams(phaseTextParams);
		titleLayout.addView(phaseTitle);

		TextView phaseDescription = new TextView(this);
		phaseDescription.setMaxLines(10);
		phaseDescription.setId(CLHFactoryUtils.viewId++);
		phaseDescription.setText(Html.fromHtml(featureDescription));
		phaseDescription.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		phaseDescription.setTextSize(PHASE_TEXT_HEIGHT);
		phaseDescription.setTypeface(CLHFactoryUtils.defaultFontNormal);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descParams.topMargin = INNER_PADDING;
		descParams.bottomMargin = SIDE_PADDING;
		phaseDescription.setLayoutParams(descParams);
		phaseLayout.addView(phaseDescription);

		return phaseLayout;
	}
	
	@SuppressWarnings("deprecation")
	private LinearLayout getAccumulatorView() {
		// Builds a two-column table from the current accumulators, or returns null when the list
		// is null or empty. Each non-null entry adds one label and price row; null entries are
		// skipped.
		LinearLayout accumulatorLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams accParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accumulatorLayout.setLayoutParams(accParams);
		ArrayList<Accumulators> accumulators = myPlanStatusResult.getCurrentAccumulators();

		if (accumulators == null || accumulators.size() == 0) {
			accumulatorLayout = null;
		} else {
			TableLayout tableLayout = new TableLayout(this);
			tableLayout.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			tableLayout.setPadding(0, 0, 0, INNER_PADDING);
			accumulatorLayout.addView(tableLayout);
			int size = accumulators.size();
			for (int i = 0; i < size; i++) {
				if (accumulators.get(i) != null) {
					String priceText = accumulators.get(i).getValue();
					String labelText = accumulators.get(i).getLabel();
					TableRow tableRow = new TableRow(this);
					tableRow.setGravity(Gravity.CENTER_VERTICAL);
					TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					tableRow.setPadding(0, 0,
							(int) getResources().getDimension(R.dimen.default_four_padding),
							INNER_PADDING);
					tableRow.setLayoutParams(rowParams);

					TextView label = new TextView(this);
					label.setSingleLine(false);
					TableRow.LayoutParams labelParams = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					// Weight 1 gives the label all the width left over by the fixed-width price
					// column.
					labelParams.weight = 1;
					label.setLayoutParams(labelParams);
					label.setGravity(Gravity.CENTER_VERTICAL);
					label.setTextSize(PHASE_TEXT_HEIGHT);
					label.setTypeface(CLHFactoryUtils.defaultFontNormal);
					label.setTextColor(CLHUtils.TEXT_COLOR);
					label.setText(labelText + ":");
					tableRow.addView(label);

					TextView price = new TextView(this);
					price
					.setTextSize(DEFAULT_LABLEFONT_HEIGHT - 0.3f);
					price.setTypeface(CLHFactoryUtils.defaultFontBold);
					// The price column width is the measured width of a fixed sample string in the
					// price's bold font and size, so prices in every row share one right-aligned
					// column.
					int width = (int) price.getPaint().measureText("$1,2345");
					TableRow.LayoutParams priceParams = new TableRow.LayoutParams(
							width, TableRow.LayoutParams.WRAP_CONTENT);
					priceParams.rightMargin = (int) getResources()
											.getDimension(R.dimen.default_four_padding);
					priceParams.gravity = Gravity.BOTTOM;
					price.setLayoutParams(priceParams);
					price.setGravity(Gravity.RIGHT);
					price.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
					// A value that parses as an int, such as "1500", is formatted by
					// CLHUtils.toUSCurrency. Anything Integer.parseInt rejects, such as "1,500" or
					// "12.50", throws and is shown as received. A null value leaves the price
					// empty.
					if (priceText != null) {
						try {
							price.setText(CLHUtils.toUSCurrency(Integer.parseInt(priceText),true));
						} catch (Exception e) {
							price.setText(priceText);
						}
					}
					tableRow.addView(price);
					tableLayout.addView(tableRow);
				}
			}
		}
		return accumulatorLayout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obleto.clh.view.CLHBaseActivity#processService()
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception {
		// Picks one request from the flags set before execute(). A pending global search wins,
		// then the education page, then a participant change; otherwise it makes the menu call for
		// the globally selected menu item. Each flag is cleared before its request, so a failed
		// call is not repeated on the next execute().
		CLHWebServices webServices = new CLHWebServices();
		CLHWebServiceModel model =null;
		if(globalSearchView != null && globalSearchView.isGlobalSearchRequest())
		{
			model = globalSearchView.callSearchRequest(webServices);
		}
		else
		{
			if(isEducationPage)
			{
				isEducationPage = false;
				model = webServices.getRBBEducationPage();
				
			}
			else if(isRequestSpinner)// Request is from the spinner change event
			{
				isRequestSpinner = false; // Resetting the value, also for a request that fails
				isProgressCancelable(false);
				// The analytics event and the myPlanStatus request below run whether or not this
				// check passes; when the chosen entry is null, participantId keeps its previous
				// value, which is null if none was set.
				if (participantsObjectArray != null
						&& participantsObjectArray[currentSelection] != null)
					participantId = participantsObjectArray[currentSelection].getId();
					attrib = new HashMap<String, String>();
					attrib.put("participant_id", participantId);
					CLHWebUtils.callAnalytics("your_plan.participant", "click",
							attrib);
					model = webServices.myPlanStatus(participantId);
				}
				else
				{
					model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
			}
		}
		return model;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		// Dispatches on the response type. A new plan status rebuilds the body: init() reads the
		// result from CLHDataModelManager rather than from model, then addParticipent() runs. A
		// find-care result closes search before handing over, an education result opens the
		// education screen, and anything else is treated as a menu response.
		isRequestSpinner = false; // Resetting the value
		closeMenu();
		if(model != null && model instanceof CLHFindCareResult && globalSearchView != null){
			hideGlobalSearch();
			globalSearchView.handleFindCareResponse();
		}
		else if(model instanceof CLHMyPlanStatusResult) {
			init();
			addParticipent();
		} else if( model instanceof CLHEducationPageResult) {
			Intent rbbIntent = new Intent(this,CLHRBBEducationActivity.class);
			startActivity(rbbIntent);
		}
		else{
			CLHGlobalMenuUtils.handleMenuResponse(this, model);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}

	@Override
	protected synchronized void cleanup() {

		// Unbinds drawables and drops view and data references. It also clears the plan status
		// held in CLHDataModelManager, so a later init() in any instance returns false until a new
		// result is stored.
		CLHUtils.unbindDrawables(slidingMenuLayout);
		if (containerLayout != null) {
			
			CLHUtils.unbindDrawables(containerLayout);
			containerLayout.removeAllViews();
		}
		if (mainLayout != null) {
			
			CLHUtils.unbindDrawables(mainLayout);
			mainLayout.removeAllViews();
		}
		if (phaseContainer != null) {

			CLHUtils.unbindDrawables(phaseContainer);
			phaseContainer.removeAllViews();
		}
		if (accumularors != null) {
			accumularors.removeAllViews();

			accumularors = null;
		}
		if (particepantNameArray != null) {
			for (int i = 0; i < particepantNameArray.length; i++) {
				particepantNameArray[i] = null;
			}
		}
		if (participantsObjectArray != null) {
			for (int i = 0; i < participantsObjectArray.length; i++) {
				participantsObjectArray[i] = null;
			}
		}
		if (phaseFeatures != null) {
			for (int i = 0; i < phaseFeatures.size(); i++) {
				phaseFeatures.clear();
			}
		}
		if (policiesArray != null) {
			for (int i = 0; i < policiesArray.length; i++) {
				policiesArray[i] = null;
			}
		}
		particepantNameArray = null;
		participantsObjectArray = null;
		phaseFeatures = null;
		phaseContainer = null;
		instance = null;
		containerLayout = null;
		currentPhaseName = null;
		mainLayout = null;
		moreDetailsUrl = null;
		policiesArray = null;
		myPlanStatusResult = null;
		CLHDataModelManager.getInstant().setMyPlanStatusResult(null);
	}

	/**
	 * Returning true for every URL means the WebView never loads a link itself. For tel: links the
	 * part after the last colon is logged (tel:12345 gives 12345) and the dialer opens with the
	 * full URI. Any other link ignores its own target and opens moreDetailsUrl, only when the
	 * network is available and that URL is non-blank; launch failures are swallowed.
	 */
	public class CustomWebViewclient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String type) {

			if (type.startsWith("tel:")) {
				attrib = new HashMap<String, String>();
				attrib.put("phone_number", type.substring(type.lastIndexOf(":") + 1));
				CLHWebUtils.callAnalytics("your_plan.call_to_support", "click",
						attrib);
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse(type));
				startActivity(callIntent);
			} else {
				if (CLHUtils.isNetworkAvailable(CLHMyPlanActivity.this)) {

					attrib = new HashMap<String, String>();
					if(moreDetailsUrl != null && moreDetailsUrl.trim().length() > 0)
						attrib.put("url", moreDetailsUrl);
					CLHWebUtils.callAnalytics("your_plan.fullsite", "click", attrib);
					if(moreDetailsUrl != null && moreDetailsUrl.trim().length() > 0)
					{
						try
						{
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri
									.parse(moreDetailsUrl));
							startActivity(browserIntent);
						}
						catch(Exception e)
						{

						}
					}
				}
			}
			return true;
		}
	}	
}
