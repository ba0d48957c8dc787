/*
 * Shows a list of doctors in one of two modes picked by the "whichactivity" intent extra: saved
 * bookmarks read from CLHDataModelManager, or doctor-name search results with a "load more" footer
 * that requests further pages. The screen sits inside a SlidingMenuLayout beside a global menu,
 * which swipes and the home button open and close. In bookmarks mode a title button opens browse
 * care or an inline GlobalSearchView, depending on the app language. The two flags itemGetSelected
 * and isFooterClicked are set before execute(); processService reads them to build the request and
 * notifyWebResponce reads them to handle the response. State shared with other screens goes
 * through CLHDataModelManager: the bookmark list, the search result, the result vector and the
 * removed bookmark position.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.CustomSelectDoctorAdapter;
import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.custom.SlidingMenuLayout;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHBookmarksListResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHSearchDoctorNameResult;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * Acts as its own listener: onClick serves the load-more footer button and onItemClick serves the
 * rows of doctorsList.
 */
public final class CLHSelectDoctors extends CLHBaseActivity implements OnClickListener, OnItemClickListener {
    private CustomSelectDoctorAdapter doctorListAdapter;
    /**
     * doctorName, lat, lon and radius are read from the intent only in FindDocActivity mode and
     * are resent with every paging and compare request; in other modes they stay null.
     */
    private String doctorName, lat, lon, radius, pid;
    /**
     * pageIndex is the page number sent with the next load-more request; onCreate sets it to 1 and
     * setProviderList raises it by one after each list build, up to a ceiling of 8.
     */
    private int pageIndex, selectedPosition;
    private ListView doctorsList;
    /**
     * Sent as the "whichactivity" extra when this screen opens CLHCompareDoctorActivity.
     */
    public static final String SELECT_CLASS_NAME = "CLHSelectDoctors";
    private Button btnFooter;
    /**
     * Row that holds btnFooter; it is attached to doctorsList only in FindDocActivity mode and
     * removed once no more pages are needed.
     */
    private View footerView;
    /**
     * Static, so the value is shared by every instance of this activity; onItemClick sets it,
     * processService and notifyWebResponce read it.
     */
    private static String doctorId;
    /**
     * Row index that setProviderList scrolls to the top after rebuilding the list, so the user
     * stays near the rows they last saw.
     */
    private int lastPosition;
    private LinearLayout doctorListLayout;
    private TextView headerText;
    /**
     * Holds every result from every call to setProviderList, so pages pile up in order;
     * onItemClick indexes into it with the row position.
     */
    private Vector<Result> resultVectorlist = new Vector<Result>();
    /**
     * Set per instance in onCreate from the intent. Callers must always pass the
     * "whichactivity" extra, because it is compared with equalsIgnoreCase without a null check.
     */
    private String whichActivity = "";
    private TextView screenTitleTextView, homeButton, searchButton;
    /**
     * Request-type flags: at most one is true at a time, and notifyWebResponce clears both after
     * each response.
     */
    private boolean isFooterClicked = false,itemGetSelected = false;
    private GlobalSearchView globalSearchView;
    private RelativeLayout globalSearchLayout;
    private LinearLayout emptyBookmarkLayout;
    /**
     * Created in onCreate after app init; it stays null if init fails and the activity finishes
     * early.
     */
    private GestureDetector gestureDetector;
    
    /** Main global menu layout to which the global menu sub views are added */
    private LinearLayout globalMenuLayout;
    
    /**
     * Transparent, clickable overlay placed over the content while the global menu is open, so
     * touches do not reach the list underneath.
     */
    private LinearLayout emptyLayout;
    
    /** Sliding menu layout for Global Menu layout */
    private SlidingMenuLayout slidingMenuLayout;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch before any child view does; when it reports the event
        // handled, the event is consumed and children never receive it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed; it relies on onCreate having
        // created gestureDetector.
        return gestureDetector.onTouchEvent(event);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.obleto.clh.view.CLHBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up application if some crucial part gone in background
        if (!CLHUtils.performAppInit(this)) {
            // Leaves before any view or field is set up, so every view field stays null for this
            // instance.
            finish();
            return;
        }
        
        // Swipes only drive the global menu; vertical swipes are ignored.
        gestureDetector = new GestureDetector(this, new SwipeDetector() {
            @Override
            public void onLeftToRightSwipe() {
                // A null tag on homeButton means the search view is closed; an open search view
                // blocks menu swipes. A left-to-right swipe only opens a closed menu and a
                // right-to-left swipe only closes an open one.
                if (homeButton != null && homeButton.getTag() == null && slidingMenuLayout != null
                        && !slidingMenuLayout.isOpen()) {
                    toggleMenu();
                }
            }
            
            @Override
            public void onRightToLeftSwipe() {
                if (homeButton != null && homeButton.getTag() == null && slidingMenuLayout != null
                        && slidingMenuLayout.isOpen()) {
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
        
        // Create Main Global menu layout where the sub views will be added
        globalMenuLayout = new LinearLayout(this);
        globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
        // Must be built before setContentView below, because the overridden setContentView adds
        // globalMenuLayout to the sliding layout.
        globalMenuLayout.setLayoutParams(new LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this),
                LayoutParams.FILL_PARENT));
        globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));
        
        // Create container/wrapper layout
        LinearLayout mainContainLayout = new LinearLayout(this);
        mainContainLayout.setOrientation(LinearLayout.VERTICAL);
        // The content takes the full display width rather than what the menu leaves over.
        LayoutParams params = new LayoutParams(CLHUtils.displayMetrics.widthPixels, LayoutParams.FILL_PARENT);
        mainContainLayout.setLayoutParams(params);
        mainContainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
        
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the attachToRoot argument has no effect, so the inflated layout is
        // returned detached and then added by hand.
        LinearLayout bookmarksScreenLayout = (LinearLayout) inflater.inflate(R.layout.doctor_list, null, true);
        mainContainLayout.addView(bookmarksScreenLayout);
        // Goes through the override below, which wraps mainContainLayout and the menu in a new
        // SlidingMenuLayout.
        setContentView(mainContainLayout);
        // Slide-in from the right on entry; onBackPressed plays the mirror pair on exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        
        // Update global menu layout
        CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 4, "bookmarks");
        
        Intent previousIntent = getIntent();
        whichActivity = previousIntent.getStringExtra("whichactivity");
        
        LinearLayout mainLayout = (LinearLayout) bookmarksScreenLayout.findViewById(R.id.mainlayout);
        mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
        
        LinearLayout screenTitleLayout = (LinearLayout) bookmarksScreenLayout.findViewById(R.id.screen_title_layout);
        globalSearchLayout = (RelativeLayout) bookmarksScreenLayout
                .findViewById(R.id.relative_layout_container);
        // Only bookmarks mode gets a home button and a search button. Every other mode gets a back
        // button, and homeButton and searchButton stay null.
        if (whichActivity.equalsIgnoreCase("bookmarkActivity")) {
            screenTitleTextView = new TextView(this);
            screenTitleTextView.setText(R.string.bookmarksScreenTitleText);
            /*************************************** Accessibility Update *********************************************/
            // Global navigation, search button
            homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, this, true, null);
            CLHFactoryUtils.setAccessibilityText(homeButton,
                    getString(R.string.voiceOverGlobalNavigationButton) + " ",
                    getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
            /**********************************************************************************************************/
            homeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag marks whether global search is open: null means the button opens or
                    // closes the menu, any non-null tag means it closes the search view.
                    if (homeButton.getTag() == null) {
                        toggleMenu();
                    } else {
                        hideGlobalSearch();
                    }
                }
            });
            // When CURRENT_APP_LANGUAGE is 1, the title button goes to browse care instead of
            // opening the inline search view.
            if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
                searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, this,
                        false, null);
                searchButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        HashMap<String, String> attributes = new HashMap<String, String>();
                        attributes.put("query_trigger", "click");
                        // The language is read at click time, not when the listener is created.
                        attributes.put("language", (CLHUtils.CURRENT_APP_LANGUAGE == 0)?CLHWebUtils.LOCALE_ENGLISH_VALUE: CLHWebUtils.LOCALE_SPANISH_VALUE);
                         final String ANALYTICS_ACTION_TYPE = "bookmarks.browse_care.page.search";
                         final String ANALYTICS_REQUEST_TYPE = "pageview";
                         CLHWebUtils.callAnalytics(ANALYTICS_ACTION_TYPE, ANALYTICS_REQUEST_TYPE, attributes);
                        CLHGlobalMenuUtils.startBrowseCareActivity(CLHSelectDoctors.this);
                    }
                });
            }else{
                searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, this,
                        false, null);
                searchButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While search is open the button is INVISIBLE, which stops a second tap
                        // from adding globalSearchView to the layout twice.
                        if (searchButton.getVisibility() == View.VISIBLE) {
                            // Created once and reused; init is called again on every open.
                            if (globalSearchView == null) {
                                globalSearchView = new GlobalSearchView(CLHSelectDoctors.this);
                                globalSearchView.setLayoutParams(new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.FILL_PARENT,
                                        RelativeLayout.LayoutParams.FILL_PARENT));
                            }
                            globalSearchView.init(null,"bookmarks");
                            globalSearchLayout.addView(globalSearchView);
                            searchButton.setVisibility(View.INVISIBLE);
                            // A non-null tag switches homeButton's click and the swipe handlers
                            // into close-search mode; hideGlobalSearch sets it back to null.
                            homeButton.setTag("");
                            homeButton.setBackgroundResource(R.drawable.title_cross);
                            screenTitleTextView.setText(R.string.findCareScreenTitleText);
                            globalSearchView.animateExpand();
                            /*************************************** Accessibility Update *********************************************/
                            // Close button
                            CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverCloseButton) + " ",
                                    getString(R.string.voiceOverDoubleTapToCloseGlobalSearchBox));
                            /**********************************************************************************************************/
                        }
                    }
                });
            }
            /*************************************** Accessibility Update *********************************************/
            // Find Care button
            if (CLHUtils.CURRENT_APP_LANGUAGE != 1) {
                CLHFactoryUtils.setAccessibilityText(searchButton, getString(R.string.voiceOverGlobalSearchButton) + " ",
                        getString(R.string.voiceOverDoubleTapToOpenGlobalSearchBox));
            }
            /**********************************************************************************************************/
            screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(this, homeButton, searchButton,
                    screenTitleTextView));
        } else {
            // In this mode homeButton and searchButton stay null, so the swipe handlers and the
            // search branch of onBackPressed do nothing.
            TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, this, true,
                    getResources().getString(R.string.backButtonText));
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            TextView screenTitleTextView = new TextView(this);
            screenTitleTextView.setText("Select a Doctor");
            screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));
        }
        
        emptyBookmarkLayout = (LinearLayout) bookmarksScreenLayout.findViewById(R.id.empty_bookmark_layout);
        doctorListLayout = (LinearLayout) bookmarksScreenLayout.findViewById(R.id.doctor_list_layout);
        headerText = (TextView) bookmarksScreenLayout.findViewById(R.id.header);
        headerText.setBackgroundResource(R.drawable.header_bg);
        headerText.setTypeface(CLHFactoryUtils.defaultFontNormal);
        final int HEADER_PADDING = (int) getResources().getDimension(R.dimen.bookmark_header_padding);
        headerText.setPadding(0, HEADER_PADDING, 0, HEADER_PADDING);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
        headerText.setTextSize(CLHUtils.getProportionalFontHeight(10.0F));
        doctorsList = (ListView) bookmarksScreenLayout.findViewById(R.id.doctors_list_detail);
        doctorsList.setOnItemClickListener(this);
        LayoutInflater footerLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = footerLayoutInflater.inflate(R.layout.footer_load_more_layout, null, true);
        btnFooter = (Button) footerView.findViewById(R.id.btn_load_more);
        btnFooter.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));
        btnFooter.setTypeface(CLHFactoryUtils.defaultFontBold);
        btnFooter.setOnClickListener(this);
        TextView disclaimerText = (TextView) footerView.findViewById(R.id.disclaimer_text);
        disclaimerText.setVisibility(View.GONE);
        // Clearing the footer's own click listener leaves btnFooter as the only control in the
        // footer that triggers loading.
        footerView.setOnClickListener(null);
        footerView.setFocusableInTouchMode(true);
        // Only this mode reads search parameters and attaches the footer. The footer is added
        // before setProviderList sets the adapter.
        if (whichActivity.equalsIgnoreCase("FindDocActivity")) {
            doctorName = previousIntent.getStringExtra("name");
            lat = previousIntent.getStringExtra("lat");
            lon = previousIntent.getStringExtra("lon");
            // The radius travels under the extra key "1.O"; notifyWebResponce passes it on to the
            // compare screen under the same key.
            radius = previousIntent.getStringExtra("1.O");
            doctorsList.addFooterView(footerView, null, true);
        } else if (whichActivity.equalsIgnoreCase("bookmarkActivity")) {
            headerText.setVisibility(View.GONE);
        }
        // Paging starts at page 1 with no saved scroll row; setProviderList then builds the first
        // list from data already in the model, with no request.
        setPageIndex(1);
        setLastPosition(0);
        setProviderList();
        // Reset after the first list build so that the onStart which follows onCreate removes
        // nothing from the new list.
        CLHDataModelManager.removedBookmarkposition = -1;
    }
    
    /**
     * Hide Global search view
     */
    private void hideGlobalSearch() {
        // Undoes what the search button's click set up: the button is shown again, the tag goes
        // back to null, and the home icon, title and accessibility text are restored.
        if(globalSearchView != null){
        globalSearchView.clear(globalSearchLayout);
        }
        searchButton.setVisibility(View.VISIBLE);
        homeButton.setTag(null);
        homeButton.setBackgroundResource(R.drawable.title_home);
        screenTitleTextView.setText(R.string.bookmarksScreenTitleText);
        /*************************************** Accessibility Update *********************************************/
        // Global menu, Home button
        CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " ",
                getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
        /**********************************************************************************************************/
    }
    
    /**
     * Toggle Global menu
     */
    private void toggleMenu() {
        // Does nothing when the sliding layout does not exist. The state is read after toggling,
        // so isOpen() already reflects the new position.
        if (slidingMenuLayout != null) {
            slidingMenuLayout.toggleMenu();
            /*************************************** Accessibility Update *********************************************/
            // Global menu button
            if (slidingMenuLayout.isOpen()) {
                CLHFactoryUtils.setAccessibilityText(homeButton,
                        getString(R.string.voiceOverGlobalNavigationButton) + " ",
                        getString(R.string.voiceOverDoubleTapToCloseGlobalNavigationButton));
            } else {
                CLHFactoryUtils.setAccessibilityText(homeButton,
                        getString(R.string.voiceOverGlobalNavigationButton) + " ",
                        getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
            }
            /*****************************************************************************************************/
            if (!slidingMenuLayout.isOpen()) {
                // Runs when the toggle has just closed the menu, and removes the overlay that was
                // added when it opened.
                closeMenu();
                return;
            }
            // Uses the same menu index 4 that onCreate and onStart pass to updateGlobalMenuLayout.
            CLHFactoryUtils.resetGlobalMenuFocus(4);
            if (emptyLayout == null) {
                emptyLayout = new LinearLayout(this);
                emptyLayout.setClickable(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                emptyLayout.setLayoutParams(params);
                emptyLayout.setBackgroundColor(0x00000000);
            }
            // Removing first avoids adding a view that already has a parent, which Android rejects
            // with an exception, and keeps the overlay on top.
            globalSearchLayout.removeView(emptyLayout);
            globalSearchLayout.addView(emptyLayout);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void closeMenu() {
        // Safe to call when the menu is already closed: it only closes an open menu and only
        // removes an overlay that exists, then resets the home button's accessibility text.
        if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
            slidingMenuLayout.closeMenu();
        }
        if (emptyLayout != null) {
            globalSearchLayout.removeView(emptyLayout);
            emptyLayout.setVisibility(View.GONE);
        }
        /*************************************** Accessibility Update *********************************************/
        // Global menu button
        CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " ",
                getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
        /**********************************************************************************************************/
    }

    @Override
    public void setContentView(View view) {
        // A fresh sliding layout is made on every call, so globalMenuLayout must exist and have no
        // parent before this runs.
        slidingMenuLayout = new SlidingMenuLayout(this);
        slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 0));
        // The menu goes in as the first child and the screen content as the second.
        slidingMenuLayout.addView(globalMenuLayout);
        slidingMenuLayout.addView(view);
        super.setContentView(slidingMenuLayout);
    }
    
    /*
     * @param screenLayout Layout for empty bookmarks layout
     */
    private void addEmptyBookmarksLayout(LinearLayout screenLayout) {
        // The ScrollView with fillViewport keeps the message, icon and button scrollable on small
        // screens while still filling the space on large ones.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        screenLayout.addView(scrollView);
        
        LinearLayout containerLayout = new LinearLayout(this);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(containerLayoutParams);
        scrollView.addView(containerLayout);
        
        final int TOP_PADDING = (int) getResources().getDimension(R.dimen.bookmark_top_padding);
        final int SIDE_PADDING = (int) getResources().getDimension(R.dimen.bookmark_side_padding);
        // Add bookmark related image
        ImageView iconImage = new ImageView(this);
        iconImage.setImageResource(R.drawable.bookmark_screen_icon);
        LinearLayout.LayoutParams iconImageParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon's top margin is four times the default side padding; its bottom margin reuses
        // the bookmark top padding.
        iconImageParam.topMargin = (int) getResources().getDimension(R.dimen.default_side_padding) * 4;
        iconImageParam.bottomMargin = TOP_PADDING;
        iconImage.setLayoutParams(iconImageParam);
        containerLayout.addView(iconImage);
        // Add empty bookmark headline
        TextView headline = new TextView(this);
        headline.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        headline.setPadding(SIDE_PADDING, TOP_PADDING, SIDE_PADDING, TOP_PADDING);
        headline.setMaxLines(3);
        headline.setGravity(Gravity.CENTER_HORIZONTAL);
        headline.setText(R.string.bookmarksScreenNotSaveMsgLabelText);
        headline.setTypeface(CLHFactoryUtils.defaultFontNormal);
        headline.setTextSize(CLHUtils.getProportionalFontHeight(12.8F));
        headline.setTextColor(Color.parseColor("#333333"));
        containerLayout.addView(headline);
        
        // Add description
        TextView description = new TextView(this);
        description.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        description.setPadding(SIDE_PADDING, TOP_PADDING, SIDE_PADDING, TOP_PADDING);
        description.setSingleLine(false);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setText(R.string.bookmarksScreenEmptyMoreMsgLabelText);
        description.setTypeface(CLHFactoryUtils.defaultFontNormal);
        description.setTextSize(CLHUtils.getProportionalFontHeight(11.5F));
        description.setTextColor(Color.parseColor("#666666"));
        containerLayout.addView(description);
        
        // Add find care button
        Button findCareButton = new Button(this);
        LinearLayout.LayoutParams findcareParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        findcareParam.topMargin = SIDE_PADDING;
        findCareButton.setLayoutParams(findcareParam);
        // Language 1 gets the look-up-doctor text, logs an analytics page view on click and passes
        // true as the last argument to startFindCareActivity; other languages pass false.
        if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
            findCareButton.setText(R.string.globalMenuLookUpDoctorFacility);
        } else {
            findCareButton.setText(R.string.bookmarksFindCareNowButtonText);
        }
        findCareButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));
        findCareButton.setTextColor(Color.WHITE);
        findCareButton.setTypeface(CLHFactoryUtils.defaultFontBold);
        findCareButton.setGravity(Gravity.CENTER);
        findCareButton.setBackgroundResource(R.drawable.reg_button_selector);
        findCareButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (CLHUtils.CURRENT_APP_LANGUAGE == 1) {
                    CLHWebUtils.callAnalytics("lookup_doctororfacility", "pageview", new HashMap<String, String>());
                }
                CLHGlobalMenuUtils.startFindCareActivity(CLHSelectDoctors.this, "", CLHUtils.CURRENT_APP_LANGUAGE == 1? true: false);
            }
        });
        containerLayout.addView(findCareButton);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The list is hidden while the activity is stopped and shown again in onRestart.
        doctorsList.setVisibility(View.GONE);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        doctorsList.setVisibility(View.VISIBLE);
    }
    
    public int getPageIndex() {
        return pageIndex;
    }
    
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public int getLastPosition() {
        return lastPosition;
    }
    
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
    
    /**
     * This method used to set list of doctors on screen
     */
    private void setProviderList() {
        // Reads whichever model result fits the mode, appends its rows to resultVectorlist, stores
        // that vector in the data model and binds a new adapter to it. It runs once from onCreate
        // and again after each load-more response.
        Result[] bookmarkResultList = null;
        int totalResult = 0;
        if (whichActivity.equalsIgnoreCase("bookmarkActivity")) {
            CLHBookmarksListResult bookmarksListResult = CLHDataModelManager.getInstant().getBookmarksListResult();
            if (bookmarksListResult != null) {
                bookmarkResultList = bookmarksListResult.getResultList();
                totalResult = bookmarksListResult.getTotalResults();
            }
            // An empty bookmark list shows the empty view and returns before any adapter is set.
            // Search mode instead always shows the list, even when it has zero rows.
            if (totalResult == 0) {
                showEmptyBookmarksView(true);
                return;
            } else {
                showEmptyBookmarksView(false);
            }
        } else {
            CLHSearchDoctorNameResult doctorNameResult = CLHDataModelManager.getInstant().getSearchDoctorNameResult();
            if (doctorNameResult != null) {
                bookmarkResultList = doctorNameResult.getResultList();
                totalResult = doctorNameResult.getTotalResults();
            }
            showEmptyBookmarksView(false);

        }
        if (bookmarkResultList != null) {
            // Appends rather than replaces, so each new page adds to the rows already shown.
            for (int i = 0, length = bookmarkResultList.length; i < length; i++) {
                Result result = bookmarkResultList[i];
                resultVectorlist.add(result);
            }
            if (resultVectorlist != null) {
                CLHDataModelManager.getInstant().setResultVectorlist(resultVectorlist);
                // A new adapter is built on every call, which resets the scroll position; the
                // setSelectionFromTop call that follows restores it.
                doctorListAdapter = new CustomSelectDoctorAdapter(this, resultVectorlist);
                doctorsList.setAdapter(doctorListAdapter);
                if (whichActivity.equalsIgnoreCase("FindDocActivity")) {
                    // Puts the row saved in lastPosition at the top of the list, for example the
                    // last row of the previous page after a load-more.
                    doctorsList.setSelectionFromTop(getLastPosition(), 0);
                    // Stops at 8, so every later request asks for page 8 again.
                    if (getPageIndex() <= 7) {
                        setPageIndex(getPageIndex() + 1);
                    }
                    // getCount() includes the footer, so count minus one is the number of result
                    // rows. For example, with 35 total results and 20 rows per response: after
                    // page 1 the count is 21 and 20 < 35, so the footer stays; after page 2 there
                    // are 35 rows, 35 >= 35, and the footer is removed. The 140 limit matches
                    // seven pages of 20 rows.
                    if (doctorsList.getCount() - 1 >= 140 || doctorsList.getCount() - 1 >= totalResult) {
                        doctorsList.removeFooterView(footerView);
                    }
                    doctorListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Always returns null.
     * @param tempResultList unused
     * @param resultList unused
     */
    public Result getDataTable(Result[] tempResultList, Result[] resultList) {
        return null;
    }
    
    /**
     * This function is used for getting the web response
     * @param webServiceModel is used for storing the data
     */
    @Override
    public void notifyWebResponce(CLHWebServiceModel webServiceModel) {
        // The branches are checked in order: a find-care result from the open search view comes
        // first, then the selected doctor, then a load-more page, and anything else is handled as
        // a global menu response.
        if(webServiceModel != null && webServiceModel instanceof CLHFindCareResult && globalSearchView != null){
            hideGlobalSearch();
            globalSearchView.handleFindCareResponse();
        } else if (itemGetSelected) {
            closeMenu();
            // Opens the compare screen for the row tapped in onItemClick, with the stored location
            // values and empty order, gender and patient extras.
            Intent intent = new Intent(this, CLHCompareDoctorActivity.class);
            intent.putExtra("whichactivity", CLHSelectDoctors.SELECT_CLASS_NAME);
            intent.putExtra("doctorId", doctorId);
            intent.putExtra("1.O", radius);
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
            intent.putExtra("order", "");
            intent.putExtra("gender", "");
            intent.putExtra("patient", "");
            startActivity(intent);
        } else if (isFooterClicked) {
            // The load-more response is turned into rows by re-reading the model's search result.
            setProviderList();
        } else {
            closeMenu();
            CLHGlobalMenuUtils.handleMenuResponse(CLHSelectDoctors.this, webServiceModel);
        }
        // Both flags are cleared after every response, so the next request starts as a menu or
        // search call unless a click sets a flag again.
        isFooterClicked = false;
        itemGetSelected = false;
    }
    
    @Override
    public void notifyWebResponceError(CLHWebServiceModel clhWebServiceModel) {
    }
    
    /**
     * This function is used to process the web service
     */
    @Override
    public CLHWebServiceModel processService() throws Exception{
    	CLHWebServiceModel model = null;
        // The page number is sent as a string and is used only for load-more requests.
        String index = Integer.toString(getPageIndex());
        CLHWebServices webServices = new CLHWebServices();
        if(itemGetSelected){
        	// Asks for the first page of up to 20 comparison results for the selected doctor.
        	model = webServices.compareDoctor(lat, lon, radius, doctorId, "1",
                  "20", null, null, null,null);	
        }else if (isFooterClicked) {
        	// Asks for the next page of up to 20 name-search results; setProviderList has already
        	// moved pageIndex on.
        	model =  webServices.searchByDoctorName(lat, lon, radius, doctorName, index, "20");
        } else {
            if(globalSearchView != null && globalSearchView.isGlobalSearchRequest()){
            	model = globalSearchView.callSearchRequest(webServices);
            }else{
            	// When no flag is set and no global search is pending, the request comes from the
            	// currently selected global menu entry.
            	model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
            }
        }
        return model;
    }
    
    /**
     * This function is called on click on button click
     * @param v is used to get the View of the particular object
     */
    @Override
    public void onClick(View v) {
        // Both flags are cleared first. Only a footer tap with a network connection starts a
        // request; without a network the tap does nothing.
        itemGetSelected = false;
        isFooterClicked = false;
        if (CLHUtils.isNetworkAvailable(this) && v == btnFooter) {
            isFooterClicked = true;
            // The adapter count includes the footer, so count minus two is the last result row.
            // With 20 rows plus the footer the count is 21, so row 19 ends up at the top after
            // reloading.
            setLastPosition(doctorsList.getAdapter().getCount() - 2);
            execute();
        }
    }
    
    /**
     * This function is called on click on Item click
     * @param adapter is used to get the object
     * @param v is used to get the view of this object
     * @param pos is used for storing the position
     * @param Id is used for storing the Id
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long Id) {
        // The position indexes resultVectorlist directly, and doctorId and pid come from that row.
        Result item = resultVectorlist.get(pos);
        selectedPosition = pos;
        doctorId = item.getId();
        pid = item.getProvider().getProviderId();
        
        // Bookmarks open the provider profile at once, with no request. Other modes first fetch
        // comparison data, and the response in notifyWebResponce opens the compare screen.
        if (whichActivity.equalsIgnoreCase("bookmarkActivity")) {
        	Intent intent = new Intent(this, CLHProviderProfileActivity.class);
        	intent.putExtra("rId", selectedPosition);
        	intent.putExtra("id", doctorId);
        	intent.putExtra("pid", pid);
        	intent.putExtra("parent_screen_key","bookmarks.");
        	startActivity(intent);
        } else {
            itemGetSelected = true;
            execute();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.obleto.clh.view.CLHBaseActivity#cleanup()
     */
    @Override
    protected void cleanup() {
        // The adapter is cleared before its reference is dropped, then the view and search fields
        // are released.
        if (doctorListAdapter != null) {
            doctorListAdapter.clear();
        }
        doctorListAdapter = null; 
        btnFooter = null;
        // Reset All the local member variables
        doctorName = null;
        doctorsList   = null; 
        footerView   = null;
        headerText   = null;
        lat   = null;
        lon   = null;
        pid   = null;
        radius = null;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // A position other than -1 means a bookmark was removed on another screen; it is taken out
        // of the model's result vector, the list is refreshed, and the view switches to the empty
        // layout when nothing is left.
        if (-1 != CLHDataModelManager.removedBookmarkposition) {
            CLHDataModelManager.getInstant().getResultVectorlist()
                    .remove(CLHDataModelManager.removedBookmarkposition);
            if (doctorListAdapter != null) {
                doctorListAdapter.notifyDataSetChanged();
                if (doctorListAdapter.getCount() == 0) {
                    showEmptyBookmarksView(true);
                } else {
                    showEmptyBookmarksView(false);
                }
            }
            // Reset so that the same removal is not applied again on a later start.
            CLHDataModelManager.removedBookmarkposition = -1;
        }
        // The global menu is refreshed on every start, so it also reflects changes made while the
        // screen was stopped.
        CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 4, "bookmarks");
    }
    
    /*
     * Show empty bookmark view or bookmark listing according to empty flag
     * @param isEmptyBookmark Show empty bookmark view if TRUE else bookmark list
     */
    private void showEmptyBookmarksView(boolean isEmptyBookmark) {
        //Free up memory
        CLHUtils.unbindDrawables(emptyBookmarkLayout);
        // Old empty-state views are dropped on every call, so addEmptyBookmarksLayout never stacks
        // a second copy.
        emptyBookmarkLayout.removeAllViews();
        
        if (isEmptyBookmark) {
            emptyBookmarkLayout.setVisibility(View.VISIBLE);
            emptyBookmarkLayout.setClickable(true);
            addEmptyBookmarksLayout(emptyBookmarkLayout);
            doctorListLayout.setVisibility(View.GONE);
        } else {
            emptyBookmarkLayout.setVisibility(View.GONE);
            doctorListLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Clearing the stored search result keeps the next instance from showing this search's
        // rows.
        super.onDestroy();
        // Reset search result on destroy
        CLHDataModelManager.getInstant().setSearchDoctorNameResult(null);
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back has three levels in order: an open search view (search button not visible) is
        // closed through homeButton's click, then an open menu is closed, and only then does the
        // activity close.
        if(searchButton != null && searchButton.getVisibility() != View.VISIBLE){
            // If on global search view, then back press just hide search view
            homeButton.performClick();
        } else if (slidingMenuLayout != null && slidingMenuLayout.isOpen()) {
            closeMenu();
        } else {
            // The exit animation mirrors the slide used on entry in onCreate.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
}
