/*
 * Shows a paged list of care providers, either for a provider compare request with a pinned
 * provider card on top or for a find-care search, and lets the user load more pages, filter, open
 * profiles and open a global search. onCreate reads the caller's intent extras to pick the mode,
 * builds the title bar, price header and load-more footer, then renders the result that
 * CLHDataModelManager already holds. Further pages are requested in processService, and
 * notifyWebResponce renders each response through setCompareListView or setFindCareListView, which
 * append rows to resultVectorlist. Paging state (pageIndex, lastPosition, prevPageCount) and the
 * RBB gate flags are shared between isLastPageReached, setShowMoreButtonLabel and the next
 * request. For that reason a filter result or a new search resets them before anything is drawn
 * again.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obleto.clh.custom.CustomCompareDoctorAdapter;
import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.custom.SwipeDetector;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHCompareDoctorResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.Metadata;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.RBBDetails;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.SearchResultDisclaimer;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * The mode never changes after onCreate: whichActivity and isFindcareOrDisambiguation pick between
 * compare and find-care handling in every method below. Clicks on the footer button, the pinned
 * card and the filter button arrive through onClick, and row taps through onItemClick.
 */
public final class CLHCompareDoctorActivity extends CLHBaseActivity implements OnClickListener, OnItemClickListener {

    private Button btnFooter;
    private TextView disclaimerTextView;
    private View footerView;
    private ListView listViewDoctor;
    /**
     * Compare-mode response, re-read from CLHDataModelManager on each render and filter result;
     * cleanup clears it and drops the reference.
     */
    private CLHCompareDoctorResult doctorCompareResult;
    private String lat;
    private String lon;
    /**
     * Static, like whichActivity, previousActivity, findcareText and searchType, so one value is
     * shared by every instance of this activity and the latest onCreate overwrites it. onCreate
     * does not read doctorId when the caller is the filter screen, so a value set by an earlier
     * launch stays in use.
     */
    private static String doctorId;
    private String radius;
    /**
     * 1-based number of the page the next request asks for. It starts at 1, goes up by one after
     * each rendered page while it is at most 7, and isLastPageReached steps it back by one when a
     * partial page has to be fetched again.
     */
    private int pageIndex;
    /**
     * Adapter position restored with setSelectionFromTop after each re-render, so a reload keeps
     * the user near the rows they last saw; the setter keeps it at 0 or more.
     */
    private int lastPosition;
    /**
     * Index into resultVectorlist of the last tapped row, with header rows already subtracted;
     * sent to the profile screen as the rId extra.
     */
    private int postion;
    /**
     * Keeps track of the pinned result
     */
    private boolean isPinned;
    private String providerId;
    private String procedureMappingId;
    private String resultId;
    private CustomCompareDoctorAdapter doctorCompareListAdapter;
    private RelativeLayout pinnedLayout;
    private LinearLayout linearLayout1, headerDisclaimerLayout, ncctDisclaimerLayout, legalDisclaimerLayout,rbbTextLayout,headerTextLayout;
    private TextView headerDisclaimerTextView;
    /**
     * Disclaimer object of the latest response. Its main and detail texts feed the legal footer
     * and are also passed to the profile screen as DISCLAIMER and SHORTLENGTH.
     */
    private SearchResultDisclaimer ncctDisclaimerObj;
    /* View for price display in the screen top panel */
    private TextView textViewHeader, textViewPrice, screenTitleTextView,backButton;

    private TextView filterButton;
    private String filterClassName = "CLHFilterActivity";
    private static String whichActivity, previousActivity;
    private CLHFindCareResult clhFindCareResult;
    private static String findcareText;
    private static String searchType;
    private TextView noResultText, crossButton;

    private String order = null;
    private String gen = "";
    private String patient = "";
    private String prizeRange = null;
    private String screenTitle ,screenTitleText;
    private RelativeLayout globalSearchLayout;
    private GlobalSearchView globalSearchView;
    private GestureDetector gestureDetector;
    private SharedPreferences mPrefs;
    /**
     * Specialties are joined with this separator and no space.
     */
    private final String COMMA = ",";
    /**
     * Preferences file whose "saved" flag resetFilterPreferences sets to false.
     */
    private final String PREF_FILTER = "PREF_FILTER";
    private boolean isFindcareOrDisambiguation = false;
    /**
     * True while the load-more footer is detached. updateFindCareUIForSearch and onActivityResult
     * check it before re-adding the footer, so it is not attached twice.
     */
    private boolean isFooterViewRemoved = false;
    /**
     * Set by isLastPageReached once the list reaches the total while the response has the RBB gate
     * enabled. It is sent with the next find-care requests, and a new filter or search clears it.
     */
    private boolean addRBBGateResults = false;
    /**
     * Set once the gate results have also reached the total. It is sent with find-care requests as
     * the price-filter state, and a new filter or search clears it.
     */
    private boolean hasPriceFilterState = false; 
    /**
     * One-shot flag. setShowMoreButtonLabel draws the RBB gate footer once and then clears it.
     */
    private boolean isShowRBBGate = false;
    /**
     * One-shot flag set when the gate opens. The first footer refresh with unpriced results
     * afterwards hides the button and the text, then clears it.
     */
    private boolean passedRBBGate = false;
    private TextView textViewPriceRbbHeader, textViewPriceRbbPrice;
    /**
     * Count of rows from a partial last page that will be fetched again. setFindCareListView drops
     * that many rows from the tail of resultVectorlist before appending the repeated page, so
     * those rows are not listed twice.
     */
    private int prevPageCount = 0;
    private boolean isFromDisambiguation = false;
    /**
     * Rows collected over all loaded pages. The adapter renders this vector, and it is also handed
     * to CLHDataModelManager. A new filter or search clears it, and cleanup clears it and sets it
     * to null.
     */
    private Vector<Result> resultVectorlist = new Vector<Result>();
    

	@Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Every touch goes to the swipe detector first. A gesture it consumes does not reach the
        // child views; otherwise normal dispatch runs. Until onCreate creates the detector, the
        // null check sends every touch down the normal path.
        return gestureDetector != null && gestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
       }

       @Override
       public boolean onTouchEvent(final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
       }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If app init fails the activity closes at once. Nothing below runs, so views and fields
        // stay unset.
        if(!CLHUtils.performAppInit(this)){
        	finish();
        	return;
        }
        gestureDetector = new GestureDetector(this, new SwipeDetector() {
         @Override
         public void onRightToLeftSwipe() { }
         @Override
         public void onLeftToRightSwipe() { }
         @Override 
         public void onUpToDownSwipe() {
        	// The condition reads as: language 0 and (list at first position, or list with no
        	// children). The global search opens only then, and only when the cross button is not
        	// visible, because that visibility is how this class marks the search as open.
        	if(CLHUtils.CURRENT_APP_LANGUAGE == 0 &&(listViewDoctor!=null && listViewDoctor.getFirstVisiblePosition() == 0 || listViewDoctor!=null && listViewDoctor.getChildCount() == 0)){
        			if (crossButton!= null && crossButton.getVisibility() != View.VISIBLE) {
						showGlobalSearch();
        			}
    			}
         }
         @Override 
         public void onDownToUpSwipe() {
        	 // An upward swipe closes the global search only while it is open.
        	 if(crossButton!=null && crossButton.getVisibility()==View.VISIBLE){
        		 hideGlobalSearch();
        	 }
         }
        });

        // A fresh start is not a return from a profile screen, so the list code below appends the
        // held result's rows instead of reusing the vector.
        CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
        setContentView(R.layout.compare_doctor);
        
        //Slide from right to left
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        //Get activity call points
        previousActivity = getIntent().getExtras().getString("previous_activity");

        // The intent must carry extras and a whichactivity value, because whichActivity.equals is
        // called below with no null check.
        whichActivity = getIntent().getExtras().getString("whichactivity");

        // When coming from the filter screen, onCreate reads the filter values, the mode flag and
        // the title. From any other caller it reads the compare inputs: doctor id and coordinates.
        // Only the filter path reads findcareOrDisambiguation, so for other callers the mode
        // depends on whichActivity alone.
        if (whichActivity.equals(filterClassName)) {
            order = getIntent().getExtras().getString("order");
            gen = getIntent().getExtras().getString("gender");
            patient = getIntent().getExtras().getString("patient");
            radius = getIntent().getExtras().getString("1.O");
            isFindcareOrDisambiguation = getIntent().getExtras().getBoolean("findcareOrDisambiguation");
            screenTitle = getIntent().getExtras().getString("ScreenTitle");
        } else {
            doctorId = getIntent().getExtras().getString("doctorId");
            radius = getIntent().getExtras().getString("1.O");
            lat = getIntent().getExtras().getString("lat");
            lon = getIntent().getExtras().getString("lon");
        }
        
        // The flag is sent with every find-care request and passed on to the filter screen, so a
        // disambiguation search keeps it across filtering.
        isFromDisambiguation = getIntent().getExtras().getBoolean("IS_DISAMBIGUATION", false);
        
        //Default radius if not passed
        if (radius == null) {
            radius = CLHWebUtils.RADIUS;
        }

        //Container for the global search view
        globalSearchLayout = (RelativeLayout) findViewById(R.id.global_search_layout);

        // The pinned provider card; a tap on it goes to onClick, which opens that provider's
        // profile.
        pinnedLayout = (RelativeLayout) findViewById(R.id.main_container);
        pinnedLayout.setOnClickListener(this);
        //display estimate on the top
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout1.setBackgroundResource(R.drawable.header_bg);
        
        headerTextLayout = (LinearLayout) findViewById(R.id.layoutText);
        rbbTextLayout = (LinearLayout) findViewById(R.id.rbb_detail_layout);
        textViewHeader = (TextView) findViewById(R.id.header);
        textViewHeader.setTypeface(CLHFactoryUtils.defaultFontNormal);
        textViewHeader.setGravity(Gravity.CENTER);
        textViewHeader.setTextSize(CLHUtils.getProportionalFontHeight(9.0F));
        textViewHeader.setTextColor(CLHUtils.TEXT_COLOR);
        textViewPrice = (TextView) findViewById(R.id.price);
        textViewPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
        textViewPrice.setGravity(Gravity.CENTER);
        textViewPrice.setTextSize(CLHUtils.getProportionalFontHeight(12.0F));
        textViewPrice.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
        // Both price views start invisible. updateYouPayRange shows them only when there is a
        // price to show, and setResultHeaderVisibility decides on the header strip from their
        // visibility.
        textViewPrice.setVisibility(View.INVISIBLE);
        
        textViewPriceRbbHeader = (TextView) findViewById(R.id.rbb_header);
        textViewPriceRbbHeader.setTypeface(CLHFactoryUtils.defaultFontNormal);
        textViewPriceRbbHeader.setGravity(Gravity.CENTER);
        textViewPriceRbbHeader.setTextSize(CLHUtils.getProportionalFontHeight(9.0F));
        textViewPriceRbbHeader.setTextColor(CLHUtils.TEXT_COLOR_RBB);
        
        textViewPriceRbbPrice = (TextView) findViewById(R.id.rbb_price);
        textViewPriceRbbPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
        textViewPriceRbbPrice.setGravity(Gravity.CENTER);
        textViewPriceRbbPrice.setTextSize(CLHUtils.getProportionalFontHeight(12.0F));
        textViewPriceRbbPrice.setTextColor(CLHUtils.TEXT_COLOR_RBB);
        textViewPriceRbbPrice.setVisibility(View.INVISIBLE);
        
        screenTitleText  = getResources().getString(R.string.searchResultPageTitleText);
        //Check for the action by Find Care
        if ("FindCareActivity".equalsIgnoreCase(whichActivity) || "disambiguationActivity".equalsIgnoreCase(whichActivity) || isFindcareOrDisambiguation) {
            pinnedLayout.setVisibility(View.GONE);

            final String screenTitleFromParent = getIntent().getStringExtra("label_language");

            findcareText = getIntent().getStringExtra("search_text");
            searchType = getIntent().getStringExtra("search_type");
            // The aggregates and total checks below call this result with no null test, so
            // find-care mode expects a held result.
            final CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();

            Metadata metadata = null;
            if (findCareResult != null && findCareResult.getSearchType() != null) {
                metadata = findCareResult.getSearchType().getMetadata();
            }
            if (metadata != null) {
                procedureMappingId = metadata.getProcedure_mapping_id();
            }

            if (findcareText == null) {
                findcareText = CLHWebUtils.FIND_CARE_TEXT;
            }

            
            //Check for the action by Find Care or COE
            if (whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
                if (whichActivity.equals(filterClassName)) {
                    screenTitleText = screenTitle;
                } else {
                    screenTitleText = (screenTitleFromParent == null) ? findcareText : screenTitleFromParent;
                }
            } else {
                if (previousActivity != null) {
                    if (previousActivity.equalsIgnoreCase("COEEducationActivity")) {
                        if (findcareText != null) {
                            screenTitleText = findcareText;
                        }
                    } else {
                        // Display label from parent if previous activity is BrowseCareActivity
                        if (!TextUtils.isEmpty(screenTitleFromParent)) {
                            final String previous_activity = getIntent().getStringExtra("previous_activity");
                            if ("BrowseCareActivity".equals(previous_activity)) {
                                screenTitleText = screenTitleFromParent;
                            }
                        }
                    }
                }
            }
            
            PriceEstimate priceEstimate = null;
            PriceAmount oopAmount = null;
            PriceAmount rateAmount = null;
            if (findCareResult.getAggregates()!=null) {
                priceEstimate = findCareResult.getAggregates().getEstimates();
            }
            if (null != priceEstimate) {
                // Type 1 feeds oopAmount and type 0 feeds rateAmount. Every price block in this
                // class uses the same pairing.
                oopAmount = priceEstimate.getSelectedTypeAmount(1);
                rateAmount = priceEstimate.getSelectedTypeAmount(0);
            }
                
                
            SpannableStringBuilder priceAgreegates = null;
            if (oopAmount != null) {
                priceAgreegates = oopAmount.getSpannableAmountString();
            }      
            // Label rules. With no OOP text and the UHC flag on, the rate amount is shown under
            // "Estimated price", plus the up-to suffix for a max amount. Otherwise an OOP amount
            // gives the estimate label, with the same suffix when it is a max amount. If neither
            // applies, the label stays null and updateYouPayRange uses its default label.
            String youPayLabelText = null;
            //If OOP estimates are null and UHC is enabled, show rate estimates in place of OOP estimates.
            if (priceAgreegates==null && CLHDataModelManager.getInstant().getAccountInfo()!=null && CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled()) {
                
                if(rateAmount!=null){
                    priceAgreegates  = rateAmount.getSpannableAmountString();
                }
                if (priceAgreegates!=null && rateAmount!=null) {
                    youPayLabelText = "Estimated price";
                    if (rateAmount.isTypeMax()) {
                        youPayLabelText += " "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
                    }
                }
            } else if (oopAmount!=null) {
                 if(!oopAmount.isTypeMax()){
                     youPayLabelText = getResources().getString(R.string.yourEstimateLabelText);
                 } else {
                     youPayLabelText = getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
                 }
            }
                 
                        
            
            int noOfResults = 0;
            if (findCareResult.getTotalResults()!=null) {
                // Here the total is a string; a non-numeric value throws NumberFormatException.
                noOfResults = Integer.parseInt(findCareResult.getTotalResults());
            }
            RBBDetails rbbDetails = findCareResult.getRbbDetails();
            // Local estimates are passed only when there is at least one result. The index flag is
            // read only when an aggregate price exists, which also means getAggregates() is
            // non-null at that point.
            updateYouPayRange(priceAgreegates, youPayLabelText, noOfResults > 0 ? findCareResult.getLocalEstimates() : null, priceAgreegates != null? findCareResult.getAggregates().isEstimateTypeIndex() : false, rbbDetails);
        } else {
            screenTitleText = getResources().getString(R.string.compareText);
            // Compare mode fills the pinned card and the price header from the held compare
            // result.
            setSelectedDoctorItemView();
        }

        final LinearLayout screenTitleLayout = (LinearLayout) findViewById(R.id.screen_title_layout);

        // Back goes through onBackPressed, so an open global search is closed before the screen is
        // left.
        backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, CLHCompareDoctorActivity.this, true,  getResources().getString(R.string.backButtonText));
        backButton.setOnClickListener(new OnClickListener()
        {
         public void onClick(View v)
         {
        	 onBackPressed();
         }
        });
        
        
        filterButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, CLHCompareDoctorActivity.this, false, getString(R.string.searchResultPageFilterButtonText));
        filterButton.setOnClickListener(this);
		
        screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(screenTitleText);

        
        crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, CLHCompareDoctorActivity.this, true, null);
        crossButton.setOnClickListener(new OnClickListener()
        {
         public void onClick(View v)
         {
        	 hideGlobalSearch();
         }
        });
        // Hidden until the global search opens. Its visibility is the open or closed state tested
        // by the swipe handlers, the back button and onBackPressed.
        crossButton.setVisibility(View.INVISIBLE);
		screenTitleLayout.addView(CLHEmptyResultActivity.getScreenTitleView(CLHCompareDoctorActivity.this, backButton, crossButton, filterButton, screenTitleTextView));
        
        /** List view to add search results */
        listViewDoctor = (ListView) findViewById(R.id.doctors_list_detail);
        listViewDoctor.setOnItemClickListener(this);
        // When scrolling settles, the first visible position is compared with the one from the
        // previous settle. Moving down the list hides the title bar and price header, and moving
        // back up shows them again. prevVisibleItem lives in this listener, so it survives between
        // calls.
        listViewDoctor.setOnScrollListener(new OnScrollListener() {

            int prevVisibleItem = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (listViewDoctor.getChildCount() > 0 && view.getId() == listViewDoctor.getId()) {
                    final int currentVisibleItem = listViewDoctor.getFirstVisiblePosition();
                    if (currentVisibleItem > prevVisibleItem) {
                        screenTitleLayout.setVisibility(View.GONE);
                        setResultHeaderVisibility(false);
                    } else if (currentVisibleItem < prevVisibleItem) {
                        screenTitleLayout.setVisibility(View.VISIBLE);
                        setResultHeaderVisibility(true);
                    }
                    prevVisibleItem = currentVisibleItem;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Load-more footer: the button requests the next page, and the disclaimer text above it is
        // set by setShowMoreButtonLabel.
        footerView = inflater.inflate(R.layout.footer_load_more_layout, null, true);
        btnFooter = (Button) footerView.findViewById(R.id.btn_load_more);
        btnFooter.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));
        btnFooter.setTypeface(CLHFactoryUtils.defaultFontBold);
        btnFooter.setOnClickListener(this);
        disclaimerTextView = (TextView) footerView.findViewById(R.id.disclaimer_text);

        // The load-more footer is added before any disclaimer footer, so the disclaimers always
        // sit below it. isFooterViewRemoved records whether it is attached.
        listViewDoctor.addFooterView(footerView);
        isFooterViewRemoved = false;

        // The footer row has no click handler of its own; only btnFooter starts a load.
        footerView.setOnClickListener(null);
        footerView.setFocusableInTouchMode(true);

        // Paging starts at page 1 at the top, so the first rendered page moves pageIndex to 2.
        setPageIndex(1);
        setLastPosition(0);

        /* Reset the saved filter state */
        mPrefs = getSharedPreferences(PREF_FILTER, Context.MODE_PRIVATE);
        // Clears the saved filter flag at start, so no "saved" state is left over from an earlier
        // search.
        resetFilterPreferences();

        noResultText = (TextView) findViewById(R.id.no_results_found);
        noResultText.setTypeface(CLHFactoryUtils.defaultFontBold);
        noResultText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
        noResultText.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));

        // Render the result that is already held; later pages arrive through notifyWebResponce.
        if (!whichActivity.equals("FindCareActivity") && !whichActivity.equals("disambiguationActivity") && !isFindcareOrDisambiguation) {
            setCompareListView();
        } else {
            setFindCareListView();
        }
        
    }
    
	/**
	 * The search view is created once and reused. A call while it is animating does nothing.
	 * Opening swaps the back and filter buttons for the cross button and retitles the bar;
	 * hideGlobalSearch reverses each of these steps.
	 */
	private void showGlobalSearch() {
		if (globalSearchView == null) {
		globalSearchView = new GlobalSearchView(this);
		globalSearchView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		if(!globalSearchView.isAnimationInProgress()){
			globalSearchView.init(null, "searchresults");
			globalSearchLayout.addView(globalSearchView);
			filterButton.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.INVISIBLE);
			crossButton.setVisibility(View.VISIBLE);
			screenTitleTextView.setText(getResources().getString(R.string.findCareScreenTitleText));
			screenTitleTextView.invalidate();
			screenTitleTextView.setGravity(Gravity.CENTER);
			screenTitleTextView.requestLayout();
			globalSearchView.animateExpand();
		}
	}
	
	/**
	 * Does nothing before the search view exists or while it animates. Closing restores
	 * screenTitleText, the title chosen in onCreate or reset by a new search.
	 */
	private void hideGlobalSearch(){
		if (globalSearchView!=null && !globalSearchView.isAnimationInProgress()) {
			globalSearchView.clear(globalSearchLayout);
			filterButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			crossButton.setVisibility(View.INVISIBLE);
			screenTitleTextView.setText(screenTitleText);
			screenTitleTextView.invalidate();
			screenTitleTextView.setGravity(Gravity.CENTER);
			screenTitleTextView.requestLayout();	
		}
	}
    
    /**
     * Populates the pinned doctor view and the price header from the compare result.
     */
    public final void setSelectedDoctorItemView() {
        doctorCompareResult = CLHDataModelManager.getInstant().getCompareDoctorReslut();
        // With no held compare result, the pinned card and the header stay as they were.
        if (doctorCompareResult == null) {
            return;
        }
        PriceEstimate priceEstimate = null;
        PriceAmount oopAmount = null;
        PriceAmount rateAmount = null;
        if(doctorCompareResult.getAggregates()!=null){
            priceEstimate = doctorCompareResult.getAggregates().getEstimates();
        }
        if (null != priceEstimate) {
            oopAmount = priceEstimate.getSelectedTypeAmount(1);
            rateAmount = priceEstimate.getSelectedTypeAmount(0);
        }
            
            
        SpannableStringBuilder priceAgreegates = null;
        if (oopAmount != null) {
            priceAgreegates = oopAmount.getSpannableAmountString();
        }
        String youPayLabelText = null;
        //If OOP estimates are null and UHC is enabled, show rate estimates in place of OOP estimates.
        if (priceAgreegates==null && CLHDataModelManager.getInstant().getAccountInfo()!=null && CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled()) {
            
            if(rateAmount!=null){
                priceAgreegates  = rateAmount.getSpannableAmountString();
            }
            if (priceAgreegates!=null && rateAmount!=null) {
                youPayLabelText = "Estimated price";
                if (rateAmount.isTypeMax()) {
                    youPayLabelText += " "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
                }
            }
        } else if (oopAmount!=null) {
             if(!oopAmount.isTypeMax()){
                 youPayLabelText = getResources().getString(R.string.yourEstimateLabelText);
             } else {
                 youPayLabelText = getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
             }
        }
             
                    
        
        int noOfResults = 0;
        // In compare mode the total is already an int, unlike the string in find-care results.
        noOfResults = doctorCompareResult.getTotalResults();
        RBBDetails rbbDetails = doctorCompareResult.getRbbDetails();
        updateYouPayRange(priceAgreegates, youPayLabelText, noOfResults > 0 ? doctorCompareResult.getLocalEstimates() : null, priceAgreegates != null? doctorCompareResult.getAggregates().isEstimateTypeIndex() : false, rbbDetails);
        
        if (doctorCompareResult != null && doctorCompareResult.getSearchType() != null && doctorCompareResult.getSearchType().getMetadata() != null) {
            // procedureMappingId is sent as pmid whenever a profile is opened from this screen.
            procedureMappingId = doctorCompareResult.getSearchType().getMetadata().getProcedure_mapping_id();
        }
        
        
        
        // The pinned result comes from the response, or else from the copy held by
        // CLHDataModelManager; with neither, the card is left unfilled.
        Result selectedDoctorResult = doctorCompareResult.getPinnedResult();
        if(selectedDoctorResult == null){
        	selectedDoctorResult = CLHDataModelManager.getInstant().getPinnedResult();
        }
        if (selectedDoctorResult != null) {
            
            // The provider object is used without a null check, so a pinned result must carry one.
            String selectedDoctorName = selectedDoctorResult.getProvider().getName();
            String[] SelectedDoctorSpecilization = selectedDoctorResult.getProvider().getSpecialties();
            StringBuffer SelectedDoctorSpecilizationString = new StringBuffer();
            if(SelectedDoctorSpecilization != null) {
                // Joins the specialties with COMMA; e.g. {"A","B","C"} gives "A,B,C". A null array
                // gives an empty string, and the specialty view is then hidden.
                for(int j =0;j<SelectedDoctorSpecilization.length;j++){
                    SelectedDoctorSpecilizationString.append(SelectedDoctorSpecilization[j]);
                    if(j<SelectedDoctorSpecilization.length-1)
                        SelectedDoctorSpecilizationString.append(COMMA);
                }
            }

            TextView rewardsText = (TextView) findViewById(R.id.rewards_amount);
            if (doctorCompareResult.isRegisteredForRewards()) {
                rewardsText.setVisibility(View.VISIBLE);
                rewardsText.setTypeface(CLHFactoryUtils.defaultFontNormal);
                rewardsText.setTextSize(CLHUtils.getProportionalFontHeight(7.5F));
                rewardsText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
            } else {
                rewardsText.setVisibility(View.GONE);
            }

            ImageView podMarkingImage = (ImageView) findViewById(R.id.pod_indicator);
            // The indicator shows only when both the designation key and the name are present and
            // the key is not "in" in any letter case; e.g. key "IN" hides it and key "out" shows
            // it.
            if (null != selectedDoctorResult.getNetworkDesignationKey() && null != selectedDoctorResult.getNetworkDesignationName()) {
                if (!selectedDoctorResult.getNetworkDesignationKey().equalsIgnoreCase("in")) {
                    podMarkingImage.setVisibility(View.VISIBLE);
                } else {
                    podMarkingImage.setVisibility(View.INVISIBLE);
                }
            } else {
                podMarkingImage.setVisibility(View.INVISIBLE);
            }
            String rating = selectedDoctorResult.getRating();

            String distance = selectedDoctorResult.getDistance();

            RelativeLayout ratingLayout = (RelativeLayout) findViewById(R.id.ratingLayout);

            TextView tvNoRating = (TextView) findViewById(R.id.noRatingText);
            tvNoRating.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
            tvNoRating.setTypeface(CLHFactoryUtils.defaultFontNormal);

            // A null rating or one that parses to 0 hides the whole rating row. A non-numeric
            // string throws NumberFormatException.
            if (rating == null || 0.0 == Float.parseFloat(rating)) {
                ratingLayout.setVisibility(View.GONE);
            } else {
                tvNoRating.setVisibility(View.GONE);
                setReatingView(rating);
            }

            final TextView tvSelecteddoctorName = (TextView) findViewById(R.id.selected_doctor_name);
            tvSelecteddoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
            tvSelecteddoctorName.setTextSize(CLHUtils.getProportionalFontHeight(11.0F) + 1.0F);
            tvSelecteddoctorName.setTypeface(CLHFactoryUtils.defaultFontBold);
            tvSelecteddoctorName.setText(selectedDoctorName);

            final TextView tvSelecteddoctorSpe = (TextView) findViewById(R.id.selected_doctor_specialization);
            tvSelecteddoctorSpe.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
            tvSelecteddoctorSpe.setTextSize(CLHUtils.getProportionalFontHeight(10.0F));
            tvSelecteddoctorSpe.setTypeface(CLHFactoryUtils.defaultFontBold);
            tvSelecteddoctorSpe.setText(SelectedDoctorSpecilizationString.toString());
            if(SelectedDoctorSpecilizationString.length()==0){
                tvSelecteddoctorSpe.setVisibility(View.GONE);
            }
            
            TextView tvSelectedDocAddress = (TextView) findViewById(R.id.selected_doctor_address);
            tvSelectedDocAddress.setTypeface(CLHFactoryUtils.defaultFontNormal);
            tvSelectedDocAddress.setTextSize(CLHUtils.getProportionalFontHeight(10.0F));

            StringBuffer address = new StringBuffer();
            Location location = selectedDoctorResult.getLocation();
            if (location != null) {
                final String locationCity = location.getCity();
                final String locationState = location.getState();
                final String locationZip = location.getZip();

                // Set city, state and zip code
                if (isNonEmptyString(locationCity)) {
                    address.append(locationCity);
                    if (isNonEmptyString(locationState) || isNonEmptyString(locationZip)) {
                        address.append(", ");
                    }
                }
                if (isNonEmptyString(locationState)) {
                    address.append(locationState + " ");
                }
                if (isNonEmptyString(locationZip)) {
                    address.append(locationZip);
                }
            }
            if (distance != null) {
                address.append(" (" + distance + " " + getString(R.string.distanceShortUnitMiText) + ")");
            }
            tvSelectedDocAddress.setText(address.toString());
            tvSelectedDocAddress.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

            TextView tvSelecteDoctorsFee = (TextView) findViewById(R.id.you_pay_amount);
            tvSelecteDoctorsFee.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
            tvSelecteDoctorsFee.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));
            tvSelecteDoctorsFee.setTypeface(CLHFactoryUtils.defaultFontBold);

            final TextView textYouPayText = (TextView) findViewById(R.id.you_pay_text);
            textYouPayText.setTextSize(CLHUtils.getProportionalFontHeight(9.0F));
            textYouPayText.setTypeface(CLHFactoryUtils.defaultFontNormal);
            textYouPayText.setTextColor(CLHUtils.TEXT_COLOR);
            
            // The flag is taken from isUHCEnabled; when it is set, the fee block is entered even
            // if there is no OOP amount.
            boolean isPastcareRxOnly = false;
            if (CLHDataModelManager.getInstant().getAccountInfo()!=null && CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled()) {
                isPastcareRxOnly = true;
            }
            // Fee cases: no OOP but a rate with the flag set shows the rate under "Estimated
            // price". Neither amount hides both views. An OOP amount shows under the estimate
            // label. Each label gets the up-to suffix for a max amount.
            if (selectedDoctorResult.getYouPayAmount(1) != null || isPastcareRxOnly) {
                tvSelecteDoctorsFee.setVisibility(View.VISIBLE);
                textYouPayText.setVisibility(View.VISIBLE);
                final PriceEstimate estimates = selectedDoctorResult.getEstimates();
                PriceAmount oop = null;
                PriceAmount rate = null;
                if(estimates!=null){
                    oop = estimates.getSelectedTypeAmount(1);
                }
                if(estimates!=null){
                    rate = estimates.getSelectedTypeAmount(0);
                }
                if (oop == null && isPastcareRxOnly && rate!=null) {
                    tvSelecteDoctorsFee.setText(rate.getSpannableAmountString());
                    if (rate.isTypeMax()) {
                        textYouPayText.setText("Estimated price "+ getResources().getString(R.string.searchResultPageUptoSpaceText)+" ");
                    } else {
                        textYouPayText.setText("Estimated price ");    
                    }
                } else if (rate == null && oop == null) {
                    tvSelecteDoctorsFee.setVisibility(View.GONE);    
                    textYouPayText.setVisibility(View.GONE);
                } else if (oop != null){
                        tvSelecteDoctorsFee.setText(oop.getSpannableAmountString());
                        if (oop.isTypeMax()) {
                            textYouPayText.setText(getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText));
                        } else {
                            textYouPayText.setText(getResources().getString(R.string.yourEstimateLabelText));    
                        }
                    }
            } else {
               tvSelecteDoctorsFee.setVisibility(View.GONE);    
               textYouPayText.setVisibility(View.GONE);
            }
        }
    }

    private final boolean isNonEmptyString(String str) {
        // Only null and zero length count as empty, so a string of spaces is treated as content.
        return str != null && str.length() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Builds the legal disclaimer footer only while legalDisclaimerLayout is null. A later call
     * keeps the old view even if the disclaimer text changed, so callers that need new text run
     * removeDisclaimerFooterViews first.
     */
    private void addDisclaimerFooterViews() {

        // Add NCCT disclaimer
        String nccsDisclaimerText = null;
        String nccsDisclaimerTextDetail = null;

        if (ncctDisclaimerObj != null) {
            nccsDisclaimerText = ncctDisclaimerObj.getMainText();
            nccsDisclaimerTextDetail = ncctDisclaimerObj.getDetailText();
        }

        if (legalDisclaimerLayout == null) {
            //Add Legal disclaimer
            legalDisclaimerLayout = CLHFactoryUtils.getNCCTDisclaimerView(this, listViewDoctor, null, nccsDisclaimerText != null ? nccsDisclaimerText : null, nccsDisclaimerTextDetail, getResources().getString(R.string.clhCollapseDisclaimerText), getResources().getString(R.string.clhExpandDisclaimerText),"searchresults.disclaimer");
            listViewDoctor.addFooterView(legalDisclaimerLayout);
        }
    }

    /**
     * Detaches and empties both disclaimer footers and sets the fields to null, so the next
     * addDisclaimerFooterViews builds them from the current disclaimer.
     */
    private void removeDisclaimerFooterViews() {
        if (ncctDisclaimerLayout != null && listViewDoctor != null) {
            listViewDoctor.removeFooterView(ncctDisclaimerLayout);
            ncctDisclaimerLayout.removeAllViews();
        }
        ncctDisclaimerLayout = null;

        if (legalDisclaimerLayout != null && listViewDoctor != null) {
            listViewDoctor.removeFooterView(legalDisclaimerLayout);
            legalDisclaimerLayout.removeAllViews();
        }
        legalDisclaimerLayout = null;
    }

    /**
     * Empty result: every footer is detached, the list is hidden behind the no-results text, and
     * the footer flag is set, so a later filter result can re-add the load-more footer.
     */
    private void resetListForNoResultsFound() {
        listViewDoctor.removeFooterView(footerView);
        listViewDoctor.removeFooterView(ncctDisclaimerLayout);
        listViewDoctor.removeFooterView(legalDisclaimerLayout);
        listViewDoctor.setVisibility(View.GONE);
        noResultText.setVisibility(View.VISIBLE);
        isFooterViewRemoved = true;
        if (ncctDisclaimerLayout != null) {
            ncctDisclaimerLayout.removeAllViews();
        }
        ncctDisclaimerLayout = null;
        if (legalDisclaimerLayout != null) {
            legalDisclaimerLayout.removeAllViews();
        }
        legalDisclaimerLayout = null;
    }

    /**
     * Shows the list with proper populated data
     */
    public final void setCompareListView() {
        doctorCompareResult = CLHDataModelManager.getInstant().getCompareDoctorReslut();
        // The header holder is built once. It is added as a non-selectable header only while the
        // list has no header, so repeated renders do not stack headers.
        if(headerDisclaimerLayout==null){
            initHeaderDisclaimerView();
        }
        if((doctorCompareResult!= null && listViewDoctor.getHeaderViewsCount()==0)){
            listViewDoctor.addHeaderView(headerDisclaimerLayout, null, false);
        }
        // Compare mode does not show the no-price header line.
        headerDisclaimerTextView.setVisibility(View.GONE);
        // doctorCompareResult is used here with no null check, so compare mode expects a held
        // result.
        ncctDisclaimerObj = doctorCompareResult.getSearchResultDisclaimer();
        addDisclaimerFooterViews();
        Result[] docResultList = doctorCompareResult.getResultList();
        int totalResult = doctorCompareResult.getTotalResults();

        if (docResultList == null || docResultList.length == 0) {
            resetListForNoResultsFound();
            return;
        } else {
            noResultText.setVisibility(View.INVISIBLE);
            setResultHeaderVisibility(true);
        }
        
        // After a return from a profile screen the vector already holds these rows, so appending
        // them again would list them twice.
        if(!CLHDataModelManager.getInstant().isBackFromProviderDetail){
        	for (Result result : docResultList) {
        		resultVectorlist.add(result);
			}
        }
        if(resultVectorlist!=null){
        	// The same vector is handed to CLHDataModelManager, so other screens see the rows
        	// loaded so far.
        	CLHDataModelManager.getInstant().setResultVectorlist(resultVectorlist);
        	
        	// display data
        	int registerStatus=0;
            // Compare mode passes status 2 for a rewards-registered user and 0 otherwise. An
            // exception while building the adapter is swallowed, and the list keeps its old
            // adapter.
            try{
            	if (doctorCompareResult.isRegisteredForRewards()) {
            	    registerStatus=2;
                }
            	doctorCompareListAdapter = new CustomCompareDoctorAdapter(this, resultVectorlist, true, registerStatus);
            	if(listViewDoctor != null && doctorCompareListAdapter != null) {
            		listViewDoctor.setAdapter(doctorCompareListAdapter);
            	}
            }catch(Exception e){
            }
            
           

            // A new adapter resets the scroll position, so the saved position is restored before
            // the page counter moves.
            listViewDoctor.setSelectionFromTop(getLastPosition(), 0);
            // Pages hold 20 rows (the count sent in processService), and the list stops at 140
            // rows, seven pages. After the seventh page pageIndex is 8 and stops advancing.
            if (getPageIndex() <= 7) {
                setPageIndex(getPageIndex() + 1);
             }
            // E.g. a total of 45: after page three the vector holds 45 rows, 45 >= 45, so the
            // load-more footer is removed and the flag is set.
            if (resultVectorlist.size()>= 140 || resultVectorlist.size() >=totalResult) {
                listViewDoctor.removeFooterView(footerView);
                isFooterViewRemoved = true; 
            }
            doctorCompareListAdapter.notifyDataSetChanged();
        }
        setShowMoreButtonLabel();
        
    }
    
    private LinearLayout initHeaderDisclaimerView() {
        // Frees the old header's drawables before a new header replaces it.
        CLHUtils.unbindDrawables(headerDisclaimerLayout);
        headerDisclaimerLayout = new LinearLayout(this);
        headerDisclaimerLayout.setOrientation(LinearLayout.VERTICAL);
        headerDisclaimerTextView = new TextView(this);

        /*Set the Color and Size*/
        headerDisclaimerTextView.setTextColor(CLHUtils.TEXT_COLOR);
        headerDisclaimerTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
        headerDisclaimerTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.5F));

        // The no-price text starts hidden; only setFindCareListView shows it.
        headerDisclaimerTextView.setText(Html.fromHtml(getResources().getString(R.string.searchResultPageHeaderNoPriceDisclaimerText)));     
        
        final int LEFT_PADDING = (int)getResources().getDimension(R.dimen.compare_headerdisclaimer_leftp);
        final int TOP_PADDING = (int)getResources().getDimension(R.dimen.compare_headerdisclaimer_topp);
        headerDisclaimerTextView.setPadding(LEFT_PADDING, TOP_PADDING, (int)getResources().getDimension(R.dimen.default_side_padding), TOP_PADDING);
        headerDisclaimerLayout.addView(headerDisclaimerTextView);
        headerDisclaimerTextView.setVisibility(View.GONE);
        headerDisclaimerLayout.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
        
        return headerDisclaimerLayout;
    }

    /**
     * Shows the list with proper populated data
     */
    public final void setFindCareListView() {
        clhFindCareResult = CLHDataModelManager.getInstant().getFindCareResult();
        if(headerDisclaimerLayout==null){
            initHeaderDisclaimerView();
        }
        if((clhFindCareResult!= null && listViewDoctor.getHeaderViewsCount()==0)){
            listViewDoctor.addHeaderView(headerDisclaimerLayout, null, false);
        }        
        
        PriceEstimate estimate = null;
        // clhFindCareResult is used here with no null check, so find-care mode expects a held
        // result.
        if(clhFindCareResult.getAggregates() != null){
            estimate = clhFindCareResult.getAggregates().getEstimates();
        }
        PriceAmount  oopAmount = null;
        PriceAmount rateAmoutn = null;
        final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo(); 
        if (estimate != null) {
            oopAmount = estimate.getSelectedTypeAmount(1);
            rateAmoutn = estimate.getSelectedTypeAmount(0);
        }
        
        SpannableStringBuilder priceAggregates = null;
        if (oopAmount != null) {
            priceAggregates = oopAmount.getSpannableAmountString();
        }  
        String youPayLabelText = null;
        //If OOP estimates are null and UHC is enabled, show rate estimates in place of OOP estimates.
        if (priceAggregates==null && CLHDataModelManager.getInstant().getAccountInfo()!=null && CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled()) {
            
            if(rateAmoutn!=null){
                priceAggregates  = rateAmoutn.getSpannableAmountString();
            }
            if (priceAggregates!=null && rateAmoutn!=null) {
                youPayLabelText = "Estimated price";
                if (rateAmoutn.isTypeMax()) {
                    youPayLabelText += " "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
                }
            }
        } else if (oopAmount!=null) {
             if(!oopAmount.isTypeMax()){
                 youPayLabelText = getResources().getString(R.string.yourEstimateLabelText);
             } else {
                 youPayLabelText = getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
             }
        }
             
                    
        int noOfResults = 0;
        if (clhFindCareResult.getTotalResults()!=null) {
            noOfResults = Integer.parseInt(clhFindCareResult.getTotalResults());
        }


        // The index flag is read only when aggregates exist, which keeps this call from failing on
        // a response without aggregates.
        updateYouPayRange(priceAggregates, youPayLabelText, noOfResults > 0 ? clhFindCareResult.getLocalEstimates() : null, clhFindCareResult.getAggregates() != null && clhFindCareResult.getAggregates().isEstimateTypeIndex(), clhFindCareResult.getRbbDetails());

        //Show the no-price header disclaimer
        if (clhFindCareResult!=null && clhFindCareResult.isHeaderDisclaimerEnabled()&& clhFindCareResult.getTotalResults() != null && !clhFindCareResult.getTotalResults().equals("0") && oopAmount == null) {

            if (accountInfo!=null && accountInfo.isUHCEnabled() && rateAmoutn == null) {
                headerDisclaimerTextView.setVisibility(View.VISIBLE);
            } else if (accountInfo!=null && !accountInfo.isUHCEnabled()) {
                headerDisclaimerTextView.setVisibility(View.VISIBLE);
            } else {
                headerDisclaimerTextView.setVisibility(View.GONE);
            }
        } else {
            headerDisclaimerTextView.setVisibility(View.GONE);
        }
        
        // Add disclaimer   
        ncctDisclaimerObj = clhFindCareResult.getSearchResultDisclaimer();
        addDisclaimerFooterViews();
        Result[] docCoeResultList = clhFindCareResult.getIntrepretedResult();
        String totalResult = clhFindCareResult.getTotalResults();

        if (docCoeResultList == null || docCoeResultList.length == 0) {
            // An empty later page keeps the rows already shown and leaves the footer as it is;
            // only an empty first page switches to the no-results text.
            if (pageIndex > 1) {
                return;
            }
            
            resetListForNoResultsFound();
            return;
        } else {
            noResultText.setVisibility(View.GONE);
            setResultHeaderVisibility(true);
        }
        
        if(!CLHDataModelManager.getInstant().isBackFromProviderDetail){
        	// Drops the tail rows that will come back in this response. E.g. prevPageCount 5 with
        	// 45 rows removes indexes 44 down to 40, leaving 40 before the repeated page is
        	// appended. A removal error is swallowed, and the count is cleared anyway.
        	if (prevPageCount > 0 && resultVectorlist != null) {
        		// Remove last previous RBB page count, which is duplicated.
        		try{
	        		for (int i = 0, j = resultVectorlist.size() - 1; i < prevPageCount; ++i, --j) {
	        			resultVectorlist.remove(j);
	        		}
        		}catch(Exception e){}
        		prevPageCount = 0;
        	}
        	for (int i = 0; i < docCoeResultList.length; i++) {
        		resultVectorlist.add(docCoeResultList[i]);
			}

        }
        if(resultVectorlist!=null){
        	CLHDataModelManager.getInstant().setResultVectorlist(resultVectorlist);
        	
        	// display data
        	int registerStatus=0;
            try{
            	// Find-care mode passes status 1 to a rewards-registered user unless the response
            	// type is "name", which gets 2, and 0 to anyone else.
            	if (clhFindCareResult.isRegisteredForRewards()) {
                    if (!clhFindCareResult.checkIfResponseTypeIs("name")) {
                        registerStatus=1;
                    } else {
                        registerStatus=2;
                    }
                }
            	doctorCompareListAdapter = new CustomCompareDoctorAdapter(this, resultVectorlist, false, registerStatus);
            	if(listViewDoctor != null && doctorCompareListAdapter != null) {
            		listViewDoctor.setAdapter(doctorCompareListAdapter);
            	}
            }catch(Exception e){
            }
            
           

            listViewDoctor.setSelectionFromTop(getLastPosition(), 0);
            if (getPageIndex() <= 7) {
                setPageIndex(getPageIndex() + 1);
             }
            // The total string is parsed here as well; a missing or non-numeric total throws.
            boolean isLastPageReached = isLastPageReached(clhFindCareResult.isRBBGateEnabled(), resultVectorlist.size(), Integer.parseInt(totalResult));
            if (resultVectorlist.size()>= 140 || isLastPageReached) {
                listViewDoctor.removeFooterView(footerView);
                isFooterViewRemoved = true; 
            }
            doctorCompareListAdapter.notifyDataSetChanged();
        }
        setShowMoreButtonLabel();
    }
    
    /**
     * Decides whether the load-more footer goes, and may switch the next request into the gate or
     * price-filter state. E.g. RBB gate on, total 45: pages 1 to 3 give 45 rows and pageIndex 4.
     * The third branch then sets prevPageCount 5, steps pageIndex back to 3 and opens the gate,
     * returning false. Page 3 is then requested again with the gate flag, and its first five rows
     * replace the dropped ones.
     */
    private boolean isLastPageReached(boolean isRBBGate, int listSize, int totalResults){
    	boolean isLastPage = false;
    	if (listSize >= 140) {
    		// The 140-row cap ends paging whatever the gate state.
    		isLastPage = true;
    	} else if (listSize >= totalResults && this.addRBBGateResults && !this.hasPriceFilterState) { // Enter the price filter state once the RBB gate results are loaded
    		// Gate results have also reached the total. The price-filter state is switched on for
    		// the next request, and this branch leaves the result false so the footer stays.
    		this.hasPriceFilterState = true;			
    		// Drop the partial page so it is reloaded, if the displayed count is not a multiple of 20
    		if (listSize % 20 != 0) {
    			// A partial last page, e.g. 47 rows gives 47 % 20 = 7, is fetched again: 7 rows
    			// are marked for removal and the page index steps back.
    			prevPageCount = listSize % 20;
    			pageIndex--;
    		}
    		if(!this.hasPriceFilterState){
    			isLastPage = true;
    		}
    	} else if (listSize >= totalResults && totalResults >= 5) {
    		if (!this.addRBBGateResults && isRBBGate && listSize % 20 != 0) {
    			prevPageCount = listSize % 20;
    			pageIndex--;
    		}
    		this.addRBBGateResults = isRBBGate;
    		if(this.addRBBGateResults){
    			this.isShowRBBGate = true;
    			this.passedRBBGate = true;
    		}
    		if (!this.addRBBGateResults) {
    			isLastPage = true;
    		}
    	} else if (listSize >= totalResults) {
    		isLastPage = true;
    	}
    	return isLastPage;
    }

    private void setReatingView(String rating) {
        final ImageView[] imgaeArray = new ImageView[5];
        imgaeArray[0] = (ImageView) findViewById(R.id.rating_one);
        imgaeArray[1] = (ImageView) findViewById(R.id.rating_two);
        imgaeArray[2] = (ImageView) findViewById(R.id.rating_three);
        imgaeArray[3] = (ImageView) findViewById(R.id.rating_four);
        imgaeArray[4] = (ImageView) findViewById(R.id.rating_five);
        
        // The five star views go, in order, to CLHUtils.setRatingView with the rating string.
        CLHUtils.setRatingView(rating, imgaeArray, 1);

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The list is hidden while the screen is stopped and shown again in onRestart; a
            // failure here is ignored.
            listViewDoctor.setVisibility(View.GONE);
        } catch (final Exception e) {
        }
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        listViewDoctor.setVisibility(View.VISIBLE);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @return the lastPosition
     */
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * @param lastPosition the lastPosition to set
     */
    public final void setLastPosition(int lastPosition) {
        // Negative values become 0. E.g. a wrapped adapter count of 1 gives 1 - 2 = -1, which is
        // stored as 0.
        this.lastPosition = lastPosition;
        if (this.lastPosition < 0) {
            this.lastPosition = 0;
        }
    }

    @Override
    public final CLHWebServiceModel processService() throws Exception {

        // The page number goes out as a string, e.g. pageIndex 3 becomes "3", with a fixed page
        // size of "20".
        final String pageNo = Integer.toString(getPageIndex());
        final CLHWebServices webServices = new CLHWebServices();
        CLHWebServiceModel model;
        CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
        // A pending global search or browse request comes first. The find-care and compare
        // branches set globalSearchView to null, so notifyWebResponce treats their responses as
        // list pages and not as global search results.
        if (globalSearchView != null && globalSearchView.isGlobalSearchRequest()) {
        	model = globalSearchView.callSearchRequest(webServices);
        } else if (globalSearchView != null && globalSearchView.isGlobalBrowseCare()) {
            model = globalSearchView.callBrowseCareReqest(webServices);
        } else if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
        	HashMap<String,String> attrib = new HashMap<String,String>();
    		attrib.put("query_term", findcareText);
    		attrib.put("query_trigger", "click");
    		attrib.put("query_source_page", "searchresults");
    		// An analytics event is recorded for each find-care page request, with the search text
    		// and page number.
    		CLHWebUtils.callAnalytics("search.filter.page", pageNo, attrib);
        	// Find Care Request
        	globalSearchView = null;
            // The RBB gate and price-filter flags set by isLastPageReached go out with the
            // request, which lets the server return gate or filtered pages.
            model = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, radius, findcareText, searchType, pageNo, "20", order, gen,
                                         patient, prizeRange, isFromDisambiguation, null, addRBBGateResults, hasPriceFilterState);
        } else {
            // Compare Request
            globalSearchView = null;
            model = webServices.compareDoctor(lat, lon, radius, doctorId, pageNo, "20", order, gen, patient, prizeRange);
        }
        return model;

    }

    @Override
    public final void notifyWebResponce(CLHWebServiceModel model) {
        // A find-care result with the search view still set came from the global search. Filters,
        // radius and the saved filter flag are reset first.
        if (model instanceof CLHFindCareResult && globalSearchView != null) {
            // Reset the current search values
            order = null;
            gen = null;
            patient = null;
            prizeRange = null;
            radius = CLHWebUtils.RADIUS;
            searchType  = globalSearchView.getSearchType();
            resetFilterPreferences();
            final CLHFindCareResult findCareResult = (CLHFindCareResult)model;
			// A procedure or name search that is not COE is shown on this screen: the title is
			// reset and the list is rebuilt from page 1. Other results are left to the search
			// view.
			if (findCareResult != null && findCareResult.isTypeProcedureOrName() && !findCareResult.isCOEProcedures()) {
				screenTitleText = getResources().getString(R.string.searchResultPageTitleText);
				findcareText = CLHWebUtils.FIND_CARE_TEXT;
				hideGlobalSearch();
				updateFindCareUIForSearch();
			} else {
				hideGlobalSearch();
				globalSearchView.handleFindCareResponse();
			}
        } else  if (model instanceof CLHBrowseCareResult && globalSearchView != null) {
			hideGlobalSearch();
			globalSearchView.handleBrowseCareResponse();
		} else if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
            setFindCareListView();
            setResultHeaderVisibility(false);
        } else {
            setCompareListView();
            setResultHeaderVisibility(false);
        }
    }

    private void setShowMoreButtonLabel() {
        // Picks the footer's text and button for the state the latest render left.
        Boolean isPricedResult = false;
        if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
            final CLHFindCareResult result = CLHDataModelManager.getInstant().getFindCareResult();
            if (result != null) {
                isPricedResult = result.isShowMorePricedResult();
            }
        } else {
            final CLHCompareDoctorResult result = CLHDataModelManager.getInstant().getCompareDoctorReslut();
            if (result != null) {
                isPricedResult = result.isShowMorePricedResult();
            }
        }
        
        footerView.setBackgroundResource(0);
        
        // Gate footer: shown once with the max covered price label and price point in the text, on
        // a fixed background color. Without RBB details the button and text are hidden.
        if (isShowRBBGate) {
        	// Fetch RBB GATE button, disclaimer and price information
        	if (clhFindCareResult.getRbbDetails() != null) {
        		final String rbbPricePoint = clhFindCareResult.getRbbDetails().getPricePoint();
        		final String maxCoveredPriceLabel = clhFindCareResult.getRbbDetails().getMaxCoveredPriceLabel();
	            footerView.setBackgroundColor(Color.parseColor("#CFE2FC"));
	            isShowRBBGate = false;
	            String leading = String.format(getResources().getString(R.string.searchResultPageRbbPaginationLabelText), maxCoveredPriceLabel, rbbPricePoint); 
	            disclaimerTextView.setText(CLHFactoryUtils.getImageSpannableText(getResources().getDrawable(R.drawable.rbb_price_indicator), leading));
	            disclaimerTextView.setVisibility(View.VISIBLE);
	            btnFooter.setText(R.string.searchResultPageRbbPaginationButtonText);
	            btnFooter.setBackgroundResource(R.drawable.reg_button_selector);
        		btnFooter.setVisibility(View.VISIBLE);
        	} else {
        		btnFooter.setVisibility(View.GONE);
	  			disclaimerTextView.setVisibility(View.GONE);
        	}
        } else {
        	btnFooter.setVisibility(View.VISIBLE);
        	if(null != isPricedResult) {
                // Priced results get the price pagination text, which is hidden when the find-care
                // result asks to hide the price message. The first unpriced refresh after the gate
                // hides the footer contents once; later ones show the unpriced labels.
                if (isPricedResult) {
                    disclaimerTextView.setText(R.string.searchResultPagePricePaginationLabelText);
                    btnFooter.setText(R.string.searchResultPagePricePaginationButtonText);
                    btnFooter.setBackgroundResource(R.drawable.login_button_selector);
                    final CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
                    if (findCareResult.isHidePriceMessage()) {
                        disclaimerTextView.setVisibility(View.GONE);
                    } else {
                        disclaimerTextView.setVisibility(View.VISIBLE);
                    }
                } else if(!isPricedResult && passedRBBGate){
                	btnFooter.setVisibility(View.GONE);
                    disclaimerTextView.setVisibility(View.GONE);
                    passedRBBGate = false;
                } else {
                	btnFooter.setText(R.string.searchResultPageUnricePaginationButtonText);
                    disclaimerTextView.setText(R.string.searchResultPageUnpricePaginationLabelText);
                    btnFooter.setBackgroundResource(R.drawable.login_button_selector);
                }
            } else if (hasPriceFilterState) {
                btnFooter.setText(R.string.searchResultPageUnricePaginationButtonText);
                disclaimerTextView.setText(R.string.searchResultPageUnpricePaginationLabelText);
                btnFooter.setBackgroundResource(R.drawable.login_button_selector);
            } else {
                btnFooter.setText(R.string.paginationButtonText);
                disclaimerTextView.setText(R.string.searchResultPageUnpricePaginationLabelText);
                btnFooter.setBackgroundResource(R.drawable.login_button_selector);
            }
        }

    }

    /**
     * A failed request leaves the list, footer and paging state as they were.
     */
    @Override
    public void notifyWebResponceError(CLHWebServiceModel model) {

    }

    @Override
    public final void onClick(View v) {
        CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
        // With no network, no click does anything.
        if (CLHUtils.isNetworkAvailable(this)) {
            if (v == btnFooter) {
                // Remembers the position near the current end before loading, so the next render
                // scrolls back there. The wrapped adapter count includes header and footers, e.g.
                // 1 header, 40 rows and 2 footers give 43 - 2 = 41.
                setLastPosition(listViewDoctor.getAdapter().getCount() - 2);
                execute();
            } else if (v == pinnedLayout) {
                isPinned = true;
                // The compare result is used with no null check. The pinned result falls back to
                // the copy in CLHDataModelManager, as in setSelectedDoctorItemView.
                Result result = CLHDataModelManager.getInstant().getCompareDoctorReslut().getPinnedResult();
                if (result == null) {
                    result = CLHDataModelManager.getInstant().getPinnedResult();
                }
                resultId = result.getId();
                providerId = result.getProvider().getProviderId();
                if (listViewDoctor != null && listViewDoctor.getAdapter() != null) {
                    setLastPosition(listViewDoctor.getAdapter().getCount() - 2);
                }
                final Intent tabIntent = new Intent(this, CLHProviderProfileActivity.class);
                // rId here is the last tapped row's index, not an index for the pinned card.
                tabIntent.putExtra("rId", getPostion());
                tabIntent.putExtra("parent_screen_key", "searchresults.");
                CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
                if (isPinned) {
                    tabIntent.putExtra("pinnedResult", true);
                }
                tabIntent.putExtra("id", resultId);
                tabIntent.putExtra("pid", providerId);
                tabIntent.putExtra("pmid", procedureMappingId);
                if (ncctDisclaimerObj != null) {
                    tabIntent.putExtra("DISCLAIMER", ncctDisclaimerObj.getMainText());
                    tabIntent.putExtra("SHORTLENGTH", ncctDisclaimerObj.getDetailText());
                }
                startActivity(tabIntent);
            } else if (v == filterButton) {
            	
            	HashMap<String, String> params=new HashMap<String, String>();
        		CLHWebUtils.callAnalytics("searchresults.viewfilter", "pageview", params);
        		
                final Intent selectFilterIntent = new Intent(this, CLHFilterActivity.class);
                // Price bounds stay -1 and the distance stays null when no result is held, and the
                // filter screen receives them that way.
                int minPriceRange = -1;
                int maxPriceRange = -1;
                int maxPriceAgreegates = -1;
                String resultDistance = null;
                
                if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
                    selectFilterIntent.putExtra("search_text", findcareText);
                    if (clhFindCareResult != null) {
                        if(clhFindCareResult.isRegisteredForRewards() && clhFindCareResult.getOrderByOptions() != null){
                            String[] orderByOptions = clhFindCareResult.getOrderByOptions();
                            for (int i = 0; i < orderByOptions.length; i++) {
                                if ("rewards".equalsIgnoreCase(orderByOptions[i])) {
                                    selectFilterIntent.putExtra("rewards", true);
                                    break;
                                }
                            }
                        }
                        if(clhFindCareResult.getSearchType()!=null)
    	                    selectFilterIntent.putExtra("search_type", clhFindCareResult.getSearchType().getName());
                        minPriceRange = clhFindCareResult.getFilterPriceMinAvailable();
                        maxPriceRange = clhFindCareResult.getFilterPriceMaxAvailable();
                        if(clhFindCareResult.getAggregates() != null){
                            maxPriceAgreegates = clhFindCareResult.getAggregates().getMaxPriceAggregates();
                        }
                        resultDistance = clhFindCareResult.getDistance();
                    }
                    selectFilterIntent.putExtra("findcareOrDisambiguation", true);
                    selectFilterIntent.putExtra("ScreenTitle", screenTitleText);
                    if(isFromDisambiguation){
                        selectFilterIntent.putExtra("IS_DISAMBIGUATION", isFromDisambiguation);
                    }
                } else {
                    selectFilterIntent.putExtra("findcareOrDisambiguation", false);
                    selectFilterIntent.putExtra("doctorId", doctorId);
                    if (doctorCompareResult!=null && doctorCompareResult.isRegisteredForRewards() && doctorCompareResult.getOrderByOptions() != null) {
                        String[] orderByOptions = doctorCompareResult.getOrderByOptions();
                        for (int i = 0; i < orderByOptions.length; i++) {
                            if ("rewards".equalsIgnoreCase(orderByOptions[i])) {
                                selectFilterIntent.putExtra("rewards", true);
                                break;
                            }
                        }
                    }
                    if(doctorCompareResult != null) {
                        minPriceRange = doctorCompareResult.getFilterPriceMinAvailable();
                        maxPriceRange = doctorCompareResult.getFilterPriceMaxAvailable();
                        if(doctorCompareResult.getAggregates() != null){
                            maxPriceAgreegates = doctorCompareResult.getAggregates().getMaxPriceAggregates();
                        }
                        resultDistance = doctorCompareResult.getDistance();
                    }
                }
                selectFilterIntent.putExtra("minPriceRange", minPriceRange);
                selectFilterIntent.putExtra("maxPriceRange", maxPriceRange);
                selectFilterIntent.putExtra("maxPriceAgreegates", maxPriceAgreegates);
                selectFilterIntent.putExtra("resultDistance", resultDistance);
                CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
                // Request code 1; onActivityResult acts on result code 1.
                startActivityForResult(selectFilterIntent, 1);

            }
        }
    }

    public final int getPostion() {
        return postion;
    }

    public final void setPostion(final int i) {
        postion = i;
    }

    /**
     * Opens the provider profile for the tapped result.
     *
     * @param parent   : parent view
     * @param view     : clicked row
     * @param position : position
     * @param id       : row id
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
        // ListView positions count header rows, so these are subtracted to index resultVectorlist;
        // e.g. with one header, position 3 is vector index 2.
        setPostion(position - listViewDoctor.getHeaderViewsCount());
        isPinned = false;
        final Result result = resultVectorlist.get(position-listViewDoctor.getHeaderViewsCount());
        startProviderDetailActivity(result, getPostion());

    }
    
    /**
     * Starts the provider profile screen for the given result.
     *
     * @param result   : selected result
     * @param position : position of the result in the list
     */
    public void startProviderDetailActivity(Result result, int position){
    	// Does nothing for a null result or with no network.
    	if (result != null && CLHUtils.isNetworkAvailable(this)) {
            resultId = result.getId();
            // Promoted static results are opened with a null provider id.
            providerId = result.isPromotedStatic() ? null : result.getProvider().getProviderId();
            final Intent tabIntent = new Intent(this, CLHProviderProfileActivity.class);
            tabIntent.putExtra("rId", position);
            CLHDataModelManager.getInstant().isBackFromProviderDetail = false;
            if (isPinned) {
                tabIntent.putExtra("pinnedResult", true);
            }
            tabIntent.putExtra("id", resultId);
            tabIntent.putExtra("pid", providerId);
            tabIntent.putExtra("pmid", procedureMappingId);
            tabIntent.putExtra("parent_screen_key", "searchresults.");
            // Flag whether the profile is opened from the compare flow
            if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation)
                tabIntent.putExtra("IsCompareFlow", false);
            else
                tabIntent.putExtra("IsCompareFlow", true);
            if (ncctDisclaimerObj != null) {
                tabIntent.putExtra("DISCLAIMER", ncctDisclaimerObj.getMainText());
                tabIntent.putExtra("SHORTLENGTH", ncctDisclaimerObj.getDetailText());
            }
            
            startActivity(tabIntent);
        }

    }

    @Override
    public final void onBackPressed() {
    	// While the global search is open, back closes it and the screen stays. Otherwise the
    	// screen closes with the reverse slide, and the saved filter flag is cleared.
    	if(crossButton.getVisibility()==View.VISIBLE){
    		hideGlobalSearch();
    	} else {
    		super.onBackPressed();
    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    		resetFilterPreferences();
    	}
    }

    private void resetFilterPreferences() {
        if(mPrefs != null) {
            Editor editor = mPrefs.edit();
            // commit writes synchronously, so the flag is false before the next screen reads the
            // preferences.
            editor.putBoolean("saved", false);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected final void cleanup() {
        // Releases views, the row vector, the adapter and the compare result. The static
        // findcareText and searchType are also set to null, which affects every instance.
        if(pinnedLayout!=null){
            pinnedLayout.removeAllViews();
        }
		if (resultVectorlist != null) {
			resultVectorlist.clear();
		}
		if (doctorCompareListAdapter != null) {
			doctorCompareListAdapter.clear();
		}
        if (doctorCompareResult != null) {
            doctorCompareResult.clear();
        }
        mPrefs = null;
        order = null;
        gen = null;
        patient = null;
        pinnedLayout = null;
        resultVectorlist = null;
        doctorCompareListAdapter = null;
        doctorCompareResult = null;
        btnFooter = null;
        filterClassName = null;
        footerView = null;
        lat = null;
        lon = null;
        listViewDoctor = null;
        procedureMappingId = null;
        providerId = null;
        radius = null;
        resultId = null;
        textViewHeader = null;
        textViewPrice = null;
        screenTitle = null;
        findcareText = null;
        searchType = null;
        noResultText = null;
        linearLayout1 = null;
        filterButton = null;
        screenTitle = null;
    }
    
    private void updateFindCareUIForSearch() {
    	PriceEstimate estimate = null;
		// Starts a fresh search: the gate flags, partial-page count, rows and paging go back to
		// their start values before the header price is worked out from the held find-care result.
		addRBBGateResults = false;
		isShowRBBGate = false;
		hasPriceFilterState = false;
		prevPageCount = 0;
		resultVectorlist.clear();
		setPageIndex(1);
		setLastPosition(0);
		PriceAmount oopAmount = null;
		PriceAmount rateAmount = null;
		final CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
		int noOfResults = 0;
		if (findCareResult.getTotalResults()!=null) {
			noOfResults = Integer.parseInt(findCareResult.getTotalResults());
		}
		findCareResult.getNumberOfCSRs();
		if (findCareResult.getSearchType() != null && findCareResult.getSearchType().getMetadata() != null) {
			procedureMappingId = findCareResult.getSearchType().getMetadata().getProcedure_mapping_id();
		}
		PriceEstimate priceEstimate = null;
		if (findCareResult.getAggregates()!=null) {
			priceEstimate = findCareResult.getAggregates().getEstimates();
		}
		if (null != priceEstimate) {
			oopAmount = priceEstimate.getSelectedTypeAmount(1);
			rateAmount = priceEstimate .getSelectedTypeAmount(0);
		}
		SpannableStringBuilder priceAggregates = null;
		if (oopAmount != null) {
			priceAggregates = oopAmount.getSpannableAmountString();
		}
		String youPayLabelText = null;
		//If OOP estimates are null and UHC is enabled, show rate estimates in place of OOP estimates.
		if (priceAggregates==null && CLHDataModelManager.getInstant().getAccountInfo()!=null && CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled()) {
			if(rateAmount!=null){
				priceAggregates  = rateAmount.getSpannableAmountString();
			}
			if (priceAggregates!=null && rateAmount!=null) {
				youPayLabelText = "Estimated price";
				if (rateAmount.isTypeMax()) {
					youPayLabelText += " "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
				}
			}
		} else  if (oopAmount!=null) {
		   if(!oopAmount.isTypeMax()){
			   youPayLabelText = getResources().getString(R.string.yourEstimateLabelText);
		   } else {
			   youPayLabelText = getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
		   }
		} 
		// estimate is still null at this point, so with zero results the header gets no local
		// estimate.
		updateYouPayRange(priceAggregates, youPayLabelText, noOfResults > 0 ? findCareResult.getLocalEstimates() : estimate, findCareResult.getAggregates() != null && findCareResult.getAggregates().isEstimateTypeIndex(), findCareResult.getRbbDetails());
		// The old disclaimer footers go first, so a re-added load-more footer sits above the
		// rebuilt disclaimer.
		removeDisclaimerFooterViews();

		// The vector was just cleared, so this checks for an empty result. E.g. a total of 30
		// gives 0 >= 30 false, so the footer is re-added. A total of 0 reaches the last branch,
		// which returns true, so the footer stays detached.
		boolean isLastPageReached = isLastPageReached(findCareResult.isRBBGateEnabled(), resultVectorlist != null ? resultVectorlist.size() : 0, Integer.parseInt(findCareResult.getTotalResults()));
		if (!isLastPageReached && isFooterViewRemoved) {
			listViewDoctor.addFooterView(footerView);
			isFooterViewRemoved = false;
		}
		setFindCareListView();
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means the filter screen applied filters. Any other result leaves the list
        // as it was.
        if (1 == resultCode) {
            //Filter values from filter activity
            order = data.getExtras().getString("order");
            gen = data.getExtras().getString("gender");
            patient = data.getExtras().getString("patient");
            radius = data.getExtras().getString("1.O");
            prizeRange = data.getExtras().getString("currentPrice");
            searchType = data.getExtras().getString("search_type");
            // The list and paging restart at page 1 with the gate flags cleared, so the filtered
            // search starts afresh.
            resultVectorlist.clear();
            setPageIndex(1);
            setLastPosition(0);
            PriceAmount oopAmount = null;
            PriceAmount rateAmount = null;
            hasPriceFilterState = false;
            isShowRBBGate = false;
         	addRBBGateResults = false;
            
            if (whichActivity.equals("FindCareActivity") || whichActivity.equals("disambiguationActivity") || isFindcareOrDisambiguation) {
            	updateFindCareUIForSearch();
            } else {
            	int noOfResults = CLHDataModelManager.getInstant().getCompareDoctorReslut().getTotalResults();
            	SpannableStringBuilder priceAgreegates = null;
            	String youPayLabelText = null;
            	doctorCompareResult = CLHDataModelManager.getInstant().getCompareDoctorReslut();
            	if (doctorCompareResult.getSearchType() != null && doctorCompareResult.getSearchType().getMetadata() != null) {
    	            procedureMappingId = doctorCompareResult.getSearchType().getMetadata().getProcedure_mapping_id();
    	        }
            	if (doctorCompareResult != null && doctorCompareResult.getAggregates()!=null) {
	            	PriceEstimate priceEstimate = doctorCompareResult.getAggregates().getEstimates();
			        if (null != priceEstimate) {
			            oopAmount = priceEstimate.getSelectedTypeAmount(1);
			            rateAmount = priceEstimate.getSelectedTypeAmount(0);
			        }
	            		
				if (oopAmount != null) {
					priceAgreegates = oopAmount.getSpannableAmountString();
				}      
				//If OOP estimates are null and the user is Pastcare Rx only, show rate estimates in place of OOP estimates.
				if (priceAgreegates==null && CLHDataModelManager.getInstant().getAccountInfo()!=null 
						&& CLHDataModelManager.getInstant().getAccountInfo().isPastcareRxOnly()) {
					priceAgreegates  = rateAmount != null ? rateAmount.getSpannableAmountString() : null;
					if (priceAgreegates!=null) {
						youPayLabelText = "Estimated price";
						if (rateAmount!=null && rateAmount.isTypeMax()) {
							youPayLabelText += " "+getResources().getString(R.string.searchResultPageUptoSpaceText);
						}
					}
				} else if (oopAmount!=null && oopAmount.isTypeMax()) {
					 if(!oopAmount.isTypeMax()){
						   youPayLabelText = getResources().getString(R.string.yourEstimateLabelText);
					   } else {
						   youPayLabelText = getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText);
					   }
				}
            	}
            	// Promoted results count toward the total, so the footer comes back only when more
            	// than one page of ordinary results remains. E.g. a total of 45 with 3 promoted
            	// gives 45 > 23, so the footer is re-added under the rebuilt disclaimer.
            	int numOfPromotedResults = doctorCompareResult.getNumberOfCSRs();
            	updateYouPayRange(priceAgreegates, youPayLabelText, noOfResults > 0 ? doctorCompareResult.getLocalEstimates() : null, priceAgreegates != null ? doctorCompareResult.getAggregates().isEstimateTypeIndex() : false, doctorCompareResult.getRbbDetails());
            	if (noOfResults > numOfPromotedResults + 20 && isFooterViewRemoved) {
            		removeDisclaimerFooterViews();
            		listViewDoctor.addFooterView(footerView);
            		isFooterViewRemoved = false;
            	}
                setCompareListView();
            }
        }
    }

	private void setResultHeaderVisibility(boolean isVisible) {
	    if (isVisible) {
	        // The strip shows only when at least one price view is visible. When both are, the
	        // padding is split. E.g. a padding of 12 gives the first 12 top and 4 bottom, and the
	        // second 4 top and 12 bottom.
	        if(textViewPrice!=null && textViewPrice.getVisibility()==View.VISIBLE || textViewPriceRbbPrice!=null && textViewPriceRbbPrice.getVisibility()==View.VISIBLE) {
	            linearLayout1.setVisibility(View.VISIBLE);
	            final int TOP_PADDING = (int)getResources().getDimension(R.dimen.default_side_padding);
	            if(textViewPrice.getVisibility()==View.VISIBLE && textViewPriceRbbPrice.getVisibility()==View.VISIBLE) {
	                textViewPrice.setPadding(0, TOP_PADDING, 0, TOP_PADDING/3);
	                textViewPriceRbbPrice.setPadding(0, TOP_PADDING/3, 0, TOP_PADDING);
	            }else if(textViewPrice.getVisibility()==View.VISIBLE) {
	                textViewPrice.setPadding(0, TOP_PADDING, 0, TOP_PADDING);
	            }else if(textViewPriceRbbPrice.getVisibility()==View.VISIBLE){
                    textViewPriceRbbPrice.setPadding(0, TOP_PADDING, 0, TOP_PADDING);
                }
	            // Each text row is shown only when its own price is visible, so a missing price
	            // leaves no empty row.
	            if(textViewPrice.getVisibility()==View.VISIBLE) {
                    headerTextLayout.setVisibility(View.VISIBLE);
                }else{
                    headerTextLayout.setVisibility(View.GONE);
	            }
                if(textViewPriceRbbPrice.getVisibility()==View.VISIBLE){
                    rbbTextLayout.setVisibility(View.VISIBLE);
                }else{
                    rbbTextLayout.setVisibility(View.GONE);
                }
	        } else {
	            linearLayout1.setVisibility(View.GONE);
	        }
	    }else {
            linearLayout1.setVisibility(View.GONE);
	    }
	}
    
    private void updateYouPayRange(SpannableStringBuilder priceAgreegates, String youPayText, PriceEstimate localEstimate, boolean isTypeIndex, RBBDetails rbbDetails) {
    	// A caller from the COE education screen hides the price header. The views are made
    	// invisible, so the layout keeps its space.
    	if (previousActivity != null) {
    		if (previousActivity.equalsIgnoreCase("COEEducationActivity")) {
    			//set the visibility to invisible instead of gone
    			textViewHeader.setVisibility(View.INVISIBLE);
    			textViewPrice.setVisibility(View.INVISIBLE);
    			setResultHeaderVisibility(false);
    			return;
    		}
    	}
		// Update the price shown in the header
		if (textViewPrice != null && priceAgreegates != null ) {
			textViewHeader.setVisibility(View.VISIBLE);
			textViewPrice.setVisibility(View.VISIBLE);
			setResultHeaderVisibility(true);
			textViewHeader.setText(getResources().getString(R.string.yourEstimateLabelText));
			// With the index flag and a local OOP amount, the local amount replaces the aggregate,
			// with the up-to suffix for a max amount.
			if (isTypeIndex && localEstimate != null && localEstimate.getSelectedTypeAmount(1)!=null) {
				PriceAmount oop = localEstimate.getSelectedTypeAmount(1);
				textViewPrice.setText(oop.getSpannableAmountString());
				if (oop.isTypeMax()) {
					textViewHeader.append(" "+getResources().getString(R.string.searchResultPageUptoSpaceText));
				}
			} else {
				if (youPayText != null) {
					textViewHeader.setText(youPayText);
				} else {
					textViewHeader.setText(getResources().getString(R.string.yourEstimateLabelText));
				}
        		// When every interpreted result counts as ATP, the estimate row and price are
        		// hidden, although the text is still set.
        		if (clhFindCareResult!=null && CLHWebUtils.isAllATP(clhFindCareResult.getIntrepretedResult())) {
        			if (headerTextLayout != null) {
        			    headerTextLayout.setVisibility(View.GONE);
        			}
        			if (textViewPrice != null) {
        				textViewPrice.setVisibility(View.GONE);
        			}
				}
				textViewPrice.setText(priceAgreegates);
			}
		} else if (textViewPrice!=null && priceAgreegates==null &&  localEstimate != null) {
	        	textViewHeader.setVisibility(View.VISIBLE);
				textViewPrice.setVisibility(View.VISIBLE);
				setResultHeaderVisibility(true);
				textViewHeader.setText(getResources().getString(R.string.yourEstimateLabelText));
				PriceAmount oop = localEstimate.getSelectedTypeAmount(1);
				if (oop==null) {
					oop = localEstimate.getSelectedTypeAmount(0);
					if(oop!=null){
						textViewHeader.setText("Local price");
		        		if (oop.isTypeMax()) {
		        			textViewHeader.append(" "+getResources().getString(R.string.searchResultPageUptoSpaceText));
		        		}
					}
				} else if(oop.isTypeMax()){
					textViewHeader.setText(getResources().getString(R.string.yourEstimateLabelText) +" "+ getResources().getString(R.string.searchResultPageUptoSpaceText));
				} else {
					textViewHeader.setText(getResources().getString(R.string.yourEstimateLabelText));
				}
	        	
	        	CLHFindCareResult clhFindCareResultData = CLHDataModelManager.getInstant().getFindCareResult();
	        	
	        	if (clhFindCareResultData != null && CLHWebUtils.isAllATP(clhFindCareResultData.getIntrepretedResult())) {
	        		if (headerTextLayout != null) {
	        		    headerTextLayout.setVisibility(View.GONE);
	        		    setResultHeaderVisibility(false);
	        		}
	        		if (textViewPrice != null) {
	                    textViewPrice.setVisibility(View.GONE);
	                }
	        		if (textViewHeader != null) {
	                    textViewHeader.setVisibility(View.GONE);
	                }
				}
				if (oop!=null) {
					textViewPrice.setText(oop.getSpannableAmountString());
				} else {
				    if(textViewPrice!=null){
    				    textViewPrice.setVisibility(View.INVISIBLE);
    				    setResultHeaderVisibility(true);
				    }
					if(textViewHeader!=null){
                        textViewHeader.setVisibility(View.INVISIBLE);
                    }
				}
		} else {
		    if(textViewPrice!=null){
    			textViewPrice.setVisibility(View.INVISIBLE);
    			setResultHeaderVisibility(false);
		    }
		    if(textViewHeader!=null){
                textViewHeader.setVisibility(View.INVISIBLE);
            }
		}
		
		// The RBB row shows only when both the price point and the label exist, e.g. label L and
		// point P give "L:" over "P". Otherwise the whole RBB row is hidden.
		if(rbbDetails != null){
		    if(rbbDetails.getPricePoint()!=null && rbbDetails.getMaxCoveredPriceLabel()!=null){
		        rbbTextLayout.setVisibility(View.VISIBLE);
		        textViewPriceRbbHeader.setVisibility(View.VISIBLE);
		        textViewPriceRbbPrice.setVisibility(View.VISIBLE);
		        textViewPriceRbbHeader.setText(rbbDetails.getMaxCoveredPriceLabel()+":");
		        textViewPriceRbbPrice.setText(rbbDetails.getPricePoint());
		    }else{
		        textViewPriceRbbHeader.setVisibility(View.GONE);
                textViewPriceRbbPrice.setVisibility(View.GONE);
                rbbTextLayout.setVisibility(View.GONE);
		    }
		}  else {
		    rbbTextLayout.setVisibility(View.GONE);
            textViewPriceRbbHeader.setVisibility(View.GONE);
            textViewPriceRbbPrice.setVisibility(View.GONE);
        }
	}

	@Override
	public void closeMenu() {
		
	}
}
