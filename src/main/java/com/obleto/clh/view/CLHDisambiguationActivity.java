/*
 * Shows the categories and items returned by an earlier find-care search, so the user can pick one
 * item to run a narrower search or load more pages. onCreate reads the search text and type from
 * the intent extras and the result from the shared CLHDataModelManager, then builds one header per
 * category with its items below. Tapping an item or the "Show More" button sets isPagination,
 * disambiguationText and seachTypeName before execute() is called. processService reads those
 * fields to build the request. notifyWebResponce either opens the screen matching the returned
 * search type or merges a new page into the stored list and table and rebuilds the views. When the
 * search text is "Lab test", each category's items go into a fast-scroll ListView with an A–Z bar
 * instead of inline rows.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.parseddataholder.DisambiguationResult;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * <b>This class is used to show disambiguation list to user</b>
 */
public final class CLHDisambiguationActivity extends CLHBaseActivity implements OnClickListener {
    /**
     * Set true only when the "Show More" button is tapped, and reset to false at the start of
     * every onClick. processService uses it to request the next page of the original search, and
     * notifyWebResponce uses it to merge the results instead of opening another screen.
     */
    private boolean isPagination = false;
    // Last page number loaded
    private int            pageNo         = 1;
    /* Stores the data for disambiguation list in hashtable */
    private Hashtable<String, ArrayList<DisambiguationResult>> disambiguationResultTable;
    /**
     * Compared case-insensitively with the search text. On a match, items go into alphabet-indexed
     * lists, "Show More" is hidden, and processService asks for lab_text_search_max_count results
     * per page instead of 20.
     */
    public static final String lab_text_search = "Lab test";
    /**
     * lab_text_search_max_count : page size requested for lab test searches.
     */
    public static final String lab_text_search_max_count = "5000";
    /* stores categories in an list */
    private ArrayList<String> categoryList;
    /**
     * Holds only the adapter built most recently; addCatagoryChildToList replaces it once for each
     * category.
     */
    private CustomCategoryAdapter categoryAdapter;
    /* Main layout container */
    private RelativeLayout    mainLayout;
    /**
     * Like categoryAdapter, this points to the list container built most recently and is replaced
     * for each "Lab test" category.
     */
    private RelativeLayout listContainer;
    /**
     * The ListView inside listContainer, replaced on each addCatagoryChildToList call.
     */
    private ListView listView;

    // Text of the disambiguation item the user has selected
    private String            disambiguationText;
    // alphabet section header font height
    private float             headerFontHeight;
    // search text passed to this screen
    private String            findcareText;
    // Component to show "Show More" button
    private Button            showMoreBtn;
    // Category Title text height
    private float             TITLE_TEXT_HEIGHT;
    // category desc text height
    private float             DESC_TEXT_HEIGHT;
    // type of search type selected
    private String            seachTypeName;
    // type text of search type selected
    private String            searchTypeText;
    // query text
    private String            queryText;
    // Linear Layout -stores headers items
    private LinearLayout      containerLayout;
    // total number of results
    private int               totalResults;
    // standard padding
    private int DEFAULT_PADDING;
    /**
     * The 26 uppercase letters A to Z. initializeFastScrollLayout wraps them in a List and passes
     * it to gotoSelectedItem.
     */
    private String[] stringListArray = { "A", "B", "C", "D","E","F","G","H","I","J","K","L","M","N","O","P", "Q", "R", "S", "T","U","V","W","X","Y","Z"};


    /**
     * Initialize the activity components
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If app initialisation fails, the activity finishes before any view or field is set up,
        // so cleanup must expect null fields.
        if(!CLHUtils.performAppInit(this)) {
        	finish();
        	return;
        }
        /* Text height factor for category header */
        headerFontHeight = CLHUtils.getProportionalFontHeight(11);
        /* Text height factor for category title */
        TITLE_TEXT_HEIGHT = CLHUtils.getProportionalFontHeight(11);
        /* Text height factor for category desc */
        DESC_TEXT_HEIGHT = CLHUtils.getProportionalFontHeight(9);
        /* Default standard padding */
        DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
        // The root is built in code rather than inflated. The header sits at the top and the
        // scroll view is placed below it through a RelativeLayout rule.
        mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
        /* Setting contentview in the activity */
        setContentView(mainLayout);
        // Slides in from the right on entry; onBackPressed plays the reverse animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        LinearLayout headerLayout = new LinearLayout(this);
        // The header needs a unique id so that the scroll view's BELOW rule can refer to it. The
        // id comes from a shared counter that is post-incremented.
        headerLayout.setId(CLHFactoryUtils.viewId++);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mainLayout.addView(headerLayout);
        // Title button(back button)
        TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(
                R.string.backButtonText));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView screenTitleTextView = new TextView(this);
        screenTitleTextView.setText(R.string.findCareDisambiguationTitleText);
        headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        // Stretches the child layout to the viewport height even when the rows are shorter than
        // the screen.
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(scrollParams);
        mainLayout.addView(scrollView);
        LinearLayout mainSubLayout = new LinearLayout(this);
        mainSubLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mainSubLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mainSubLayout);
        // All category headers and item rows are added here. The "Show More" footer is a sibling
        // placed below it, so containerLayout.removeAllViews() during pagination leaves the button
        // in place.
        containerLayout = new LinearLayout(this);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mainSubLayout.addView(containerLayout);
        // The footer layout supplies both the load-more button and a disclaimer, which is hidden
        // on this screen.
        LinearLayout showMorebtnLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_load_more_layout, null, true);
        showMoreBtn = (Button) showMorebtnLayout.findViewById(R.id.btn_load_more);
        showMoreBtn.setTextSize(CLHUtils.getProportionalFontHeight(11));
        showMoreBtn.setTypeface(CLHFactoryUtils.defaultFontBold);
        showMoreBtn.setEnabled(true);
        // The activity itself is the listener; onClick tells the button apart from item rows by
        // comparing the view's identity.
        showMoreBtn.setOnClickListener(this);
        TextView disclaimer = (TextView) showMorebtnLayout.findViewById(R.id.disclaimer_text);
        disclaimer.setVisibility(View.GONE);
        mainSubLayout.addView(showMorebtnLayout);
        // findcareText decides the "Lab test" handling and, with searchTypeText, is sent again
        // when the next page is requested.
        findcareText = this.getIntent().getExtras().getString("search_text");
        searchTypeText = this.getIntent().getExtras().getString("search_type");
        // The result of the earlier search is read from the shared data model rather than from the
        // intent.
        CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
        // Integer.parseInt throws NumberFormatException if the total is null or not a plain
        // integer, so the stored result must carry a numeric total.
        totalResults = Integer.parseInt(findCareResult.getTotalResults());
        categoryList = findCareResult.getCategoryArrayList();
        disambiguationResultTable = findCareResult.getDisambiguationHashtable();
        // The view builder receives the same list and table objects that are kept in fields;
        // pagination later appends to these objects and rebuilds from them.
        addDisambiguationViews(categoryList, disambiguationResultTable, totalResults);

    }

    /**
     * Create data driven view for category and its child according to category
     * list size and child size
     * 
     * @param categoryType
     *            : List of category
     * @param contentTable
     *            : List of items of category
     * @param totalResults
     *            : total number of results available
     */
    private void addDisambiguationViews(ArrayList<String> categoryType, Hashtable<String, ArrayList<DisambiguationResult>> contentTable, int totalResults) {
        // Check for null
        int numberOfDisplayedItems = 0;
        // If either argument is null, no rows are added and the count stays 0. For a non-"Lab
        // test" search the button is then hidden only when totalResults is also 0.
        if ((categoryType != null) && (contentTable != null)) {
            // Categories are shown in the order of the list; the hashtable is used only to look up
            // each category's items.
            for (String title : categoryType) {
                // Create the category title view as per the data
                addCategoryTitleView(title);
                ArrayList<DisambiguationResult> childList = contentTable.get(title);
                if ((childList != null) && (!childList.isEmpty())) {
                    // For "Lab test", the whole item list becomes one fast-scroll list and no rows
                    // are counted. That is harmless because the button is hidden on this path
                    // anyway.
                    if (lab_text_search.equalsIgnoreCase(findcareText)) {
                        addCatagoryChildToList(childList);
                    } else {
                        for (DisambiguationResult child : childList) {
                            // Create the category child view as per the data
                            addCategoryChildView(child);
                            numberOfDisplayedItems++;
                        }
                    }
                }
            }
        }
        if (!lab_text_search.equalsIgnoreCase(findcareText)) {
            // Hides "Show More" once 140 or more rows are shown or every result is on screen.
            // Example: totalResults 45 with a first page of 20 rows leaves it visible (20 < 140
            // and 20 ≠ 45). After merges bring the count to 45, it is hidden. This method only
            // hides the button and never makes it visible again.
            if ((numberOfDisplayedItems >= 140) || (numberOfDisplayedItems == totalResults)) {
                showMoreBtn.setVisibility(View.GONE);
            }
        } else {
            showMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Create the Category title view
     * 
     * @param title
     *            : category title text
     */
    private void addCategoryTitleView(String title) {
        // Background view
        LinearLayout titleBg = new LinearLayout(this);
        // The tag is the plain title String. onClick ignores tags that are not
        // DisambiguationResult, and this view gets no listener, so category headers do nothing
        // when tapped.
        titleBg.setTag(title);
        titleBg.setOrientation(LinearLayout.VERTICAL);
        titleBg.setGravity(Gravity.CENTER_VERTICAL);
        titleBg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        titleBg.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
        // The header background comes from a drawable, and the inner text view adds its own
        // padding on top of the container's.
        titleBg.setBackgroundResource(R.drawable.findcare_subtitle);
        containerLayout.addView(titleBg);
        // text view
        TextView titleText = new TextView(this);
        titleText.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
        titleText.setText(title);
        // Long category titles stay on one line and end with an ellipsis.
        titleText.setSingleLine();
        titleText.setEllipsize(TruncateAt.END);
        titleText.setTextSize(TITLE_TEXT_HEIGHT);
        titleText.setTypeface(CLHFactoryUtils.defaultFontBold);
        titleText.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(textParams);
        titleBg.addView(titleText);
    }

    /**
     * Create the category child View
     * 
     * @param categoryChild
     *            : category child text and its description
     */
    private void addCategoryChildView(DisambiguationResult categoryChild) {
        // Background view
        LinearLayout titleBg = new LinearLayout(this);
        // The tag carries the item itself; onClick reads it back to get the text and search type
        // for the next request.
        titleBg.setTag(categoryChild);
        titleBg.setOrientation(LinearLayout.VERTICAL);
        titleBg.setGravity(Gravity.CENTER_VERTICAL);
        // Clickable, with the activity as listener and a selector background, so the row shows
        // pressed feedback and its clicks reach onClick.
        titleBg.setClickable(true);
        titleBg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        titleBg.setBackgroundResource(R.drawable.selector);
        titleBg.setOnClickListener(this);
        containerLayout.addView(titleBg);
        // title text view, specify padding between title, child and desc as per
        // the availabilty
        TextView titleText = new TextView(this);
        titleText.setSingleLine();
        titleText.setEllipsize(TruncateAt.END);
        titleText.setText(categoryChild.getText());
        // Item titles are drawn one unit larger than category headers, which use TITLE_TEXT_HEIGHT
        // without the extra unit.
        titleText.setTextSize(TITLE_TEXT_HEIGHT + 1);
        titleText.setTypeface(CLHFactoryUtils.defaultFontBold);
        titleText.setTextColor(CLHUtils.TEXT_COLOR);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A description counts as present only when it is non-null and non-empty. The title's
        // bottom padding and the description's top padding then both use disambig_one_padding,
        // keeping the two lines close together.
        boolean isChildPresent = ((categoryChild.getDescription() != null) && (categoryChild.getDescription().length() > 0)) ? true : false;
        if (isChildPresent) {
            titleText.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, (int) getResources().getDimension(R.dimen.disambig_one_padding));
        } else {
            titleText.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
        }
        titleText.setLayoutParams(textParams);
        titleBg.addView(titleText);
        if ((categoryChild.getDescription() != null) && (categoryChild.getDescription().length() > 0)) {
            // Desc text view
            TextView descText = new TextView(this);
            // Descriptions are limited to two lines, ending with an ellipsis.
            descText.setMaxLines(2);
            descText.setEllipsize(TruncateAt.END);
            descText.setText(categoryChild.getDescription());
            descText.setTextSize(DESC_TEXT_HEIGHT);
            descText.setTypeface(CLHFactoryUtils.defaultFontNormal);
            descText.setTextColor(CLHUtils.TEXT_COLOR);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            descText.setPadding(DEFAULT_PADDING, (int) getResources().getDimension(R.dimen.disambig_one_padding), DEFAULT_PADDING, DEFAULT_PADDING);
            descText.setLayoutParams(descParams);
            titleBg.addView(descText);
        }
        // Image saparator
        ImageView separator = new ImageView(this);
        separator.setImageResource(R.drawable.divider_line);
        separator.setScaleType(ScaleType.FIT_XY);
        separator.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        titleBg.addView(separator);
    }

    /**
     * Shows the category children in a fast scroll list with an alphabet index
     */
    private void addCatagoryChildToList(ArrayList<DisambiguationResult> childList) {
        // Background view
        LayoutInflater inflater = LayoutInflater.from(this);
        // The parent is passed so that layout params resolve against containerLayout, but
        // attachToRoot is false because the view is added explicitly further down.
        listContainer = (RelativeLayout) inflater.inflate(R.layout.fast_scroll_listview, containerLayout, false);
        listView = ((ListView) listContainer.findViewById(R.id.alphabet_listview));
        // A transparent cache colour hint lets the list's own background show while it scrolls.
        listView.setCacheColorHint(0);
        listView.setItemsCanFocus(false);
        // Item taps are forwarded to the activity's onClick with the row view. This works because
        // getView tags each row with its DisambiguationResult.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onClick(view);
            }
        });
        if (childList != null) {
            // Each call replaces categoryAdapter, listView and listContainer; each alphabet bar
            // consults the adapter of its own list.
            categoryAdapter = new CustomCategoryAdapter(this, childList);
            listView.setAdapter(categoryAdapter);
        }
        containerLayout.addView(listContainer);
        // The built-in fast-scroll thumb reads its section labels from the adapter's getSections.
        listView.setFastScrollEnabled(true);
        // keep the parent scroll view from taking over the list's touch events
        listView.setOnTouchListener(new OnTouchListener(){
        	  // On ACTION_DOWN the parent is asked not to intercept, so the list, not the
        	  // enclosing ScrollView, receives the whole gesture. On ACTION_UP the request is
        	  // lifted.
        	  public boolean onTouch(View v, MotionEvent event) {
        	    int action = event.getAction();
        	    switch (action) {
        	      case MotionEvent.ACTION_DOWN:
        	        v.getParent().requestDisallowInterceptTouchEvent(true);
        	          break;
        	      case MotionEvent.ACTION_UP:
        	        v.getParent().requestDisallowInterceptTouchEvent(false);
        	    }
        	    // The event is passed straight to the list's own touch handling. Returning true
        	    // marks it as consumed by this listener.
        	    v.onTouchEvent(event);
        	    return true;
        	  }});
        // Connects the alphabet bar found inside this list's container to this particular list.
        initializeFastScrollLayout(listView, listContainer);
    }

    /**
     * Scrolls the list to the first item of the section named by the tag of the
     * clicked alphabet view
     * 
     * @param v
     * @param stringList
     * @param listView
     */
    private void gotoSelectedItem(final View v, final List<String> stringList, final ListView listView) {
        // The lookup runs in a posted Runnable, so it happens on a later pass of the UI thread.
        // The clicked view's tag is turned into a String and looked up in this list's adapter
        // through the String overload of getPositionForSection. Example: for items "Albumin",
        // "Blood count", "Calcium", tapping B scrolls to position 1, and tapping D finds -1 and
        // does nothing.
        listView.post(new Runnable() {
            @Override
            public void run() {
                Object tag = v.getTag();
                Object adapter = listView.getAdapter();
                // instanceof is false when no adapter is set, so an empty list or a letter view
                // without a tag is skipped.
                if ((adapter instanceof CustomCategoryAdapter) && (tag != null)) {
                    int indx = ((CustomCategoryAdapter) adapter).getPositionForSection(tag.toString());
                    if (indx != -1) {
                        // Puts the first item of that letter at the very top edge of the list.
                        listView.setSelectionFromTop(indx,0);
                    }
                }
            }
        });
    }

    /**
     * @param listView
     * @param listContainer
     */
    private void initializeFastScrollLayout(final ListView listView, final RelativeLayout listContainer) {
        // Each of the 26 letter views in this container gets the same handler, which calls
        // gotoSelectedItem with this list. The letter is read from each view's tag, so every
        // letter view in the layout must carry its uppercase letter as its tag to match the
        // adapter's keys.
        final List<String> stringList = Arrays.asList(stringListArray);
        // The lookup is made inside this list's own container, so each category list has a
        // separate alphabet bar.
        final LinearLayout alphabetLayout = (LinearLayout) listContainer.findViewById(R.id.alphabet_layout);
        alphabetLayout.findViewById(R.id.A).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.B).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.C).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.D).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.E).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.F).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.G).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.H).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.I).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.J).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.K).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.L).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.M).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.N).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.O).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.P).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.Q).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.R).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.S).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.T).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.U).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.V).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.W).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.X).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.Y).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
        alphabetLayout.findViewById(R.id.Z).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectedItem(v, stringList, listView);
            }
        });
    }

    @Override
    public CLHWebServiceModel processService() throws Exception {
        // A new web-service object is created for each request.
        CLHWebServices webServices = new CLHWebServices();
        // By default the request is for the item picked in onClick: its search type and text, page
        // 1, with isResultRequest true.
        String searchType = seachTypeName;
        String searchText = disambiguationText;
        boolean isResultRequest = true;
        String page = "1";
        HashMap<String,String> attrib = new HashMap<String,String>();
        // Pagination sends the original search from the intent again, asking for page pageNo + 1,
        // with isResultRequest false. Example: pageNo 1 requests page "2". pageNo is advanced only
        // in notifyWebResponce after a response arrives, so a failed request asks for the same
        // page next time. An analytics event carrying the page number is also sent.
        if (isPagination) {
            searchType = searchTypeText;
            searchText = findcareText;
            page = (pageNo + 1) + "";
            queryText = findcareText;
            isResultRequest = false ;
            attrib.put("query_term", queryText);
            attrib.put("query_trigger", "click");
            attrib.put("query_source_page", "disambiguation");
            CLHWebUtils.callAnalytics("disambiguation.filter.page",page,attrib);
        }else{
            // queryText is kept so that notifyWebResponce can pass it to the empty-result screen
            // or the name search.
            queryText = disambiguationText;
            attrib.put("query_term", queryText);
            attrib.put("query_trigger", "click");
            attrib.put("query_source_page", "disambiguation");
            CLHWebUtils.callAnalytics("disambiguation.page.search","pageview",attrib);
        }
        // condition for restricting the size of the result set
        if (lab_text_search.equalsIgnoreCase(searchText)) {
            return webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, searchText, searchType, page, lab_text_search_max_count, null, null,
                    null, null, isResultRequest, null, false, false);
        } else {
            return webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, searchText, searchType, page, "20", null, null, null, null, isResultRequest, null, false, false);
        }
    }
    /*
     * (non-Javadoc)
     * @see com.obleto.clh.view.CLHBaseActivity#notifyWebResponce(com.
     * obleto.clh.model.CLHWebServiceModel)
     */
    @Override
    public void notifyWebResponce(CLHWebServiceModel model) {
        // The outcome is read from the shared data model, not from the model argument. The
        // branches are checked in order: outpatient procedures open one education screen, COE
        // procedures another (after resetCOEProcedures is called), and an invalid response type
        // opens the empty-result screen.
        CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
        if ((findCareResult !=  null) && findCareResult.isOutPatientProcedures()){     
            CLHFactoryUtils.startRBBEducationActivity(this);
        }else if ((findCareResult !=  null) && findCareResult.isCOEProcedures()){
        	findCareResult.resetCOEProcedures();
        	CLHFactoryUtils.startCOEEducationActivity(this);
        }
        else if ( (findCareResult != null && !findCareResult.isValidResponseType())) {
            Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
            emptyResultIntent.putExtra("search_text", queryText);
            startActivity(emptyResultIntent);
        } else {
            // The returned search type name is stored in the static
            // CLHWebUtils.FIND_CARE_TEXT_TYPE and then chooses the next screen.
            String name = findCareResult.getSearchType().getName();
            CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
            // Drug results are stored in the model manager first because the check that follows
            // reads them back from there.
            if("enhancedrx-drug".equalsIgnoreCase(name)) {
                CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
            }
            String totalResult = findCareResult.getTotalResults();
            // For any type other than "enhancedrx-drug", a missing total or a total of "0" leads
            // to the empty-result screen.
            if (!"enhancedrx-drug".equalsIgnoreCase(name) && ((totalResult == null) || totalResult.equals("0"))) {
                Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
                emptyResultIntent.putExtra("search_text", queryText);
                startActivity(emptyResultIntent);
            } else if("enhancedrx-drug".equalsIgnoreCase(name) && (CLHDataModelManager.getInstant().getPharmaDrugResults() == null ||
                    CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() ||
                    CLHDataModelManager.getInstant().getPharmaDrugResults().getPharmaPricing() == null)) {
                // A drug result with no pharma data, an OTC result or no pricing shows the pharma
                // error message if one exists; otherwise the empty-result screen opens.
                if(CLHFactoryUtils.isPharmaError() != null){
                    CLHUtils.showAlertMessage(this, CLHFactoryUtils.isPharmaError(),getResources().getString(R.string.alertMessageTitleText));
                }else{
                    Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
                    emptyResultIntent.putExtra("search_text", queryText);
                    startActivity(emptyResultIntent);
                }
            }  else if (isPagination) {
                // pageNo advances only after a page response arrives. For each category on the new
                // page: if both tables already contain it, the new items are appended in place to
                // the stored list. Otherwise the page's list is put into the stored table and the
                // category is appended to categoryList. Example: stored {Labs: 20 items} plus page
                // {Labs: 5, Drugs: 3} gives {Labs: 25, Drugs: 3}, with Drugs added after Labs.
                pageNo++;
                ArrayList<String> categoryListShowMore = findCareResult.getCategoryArrayList();
                Hashtable<String, ArrayList<DisambiguationResult>> hashtableShowMore = findCareResult.getDisambiguationHashtable();
                if (categoryListShowMore != null) {
                    for (String category : categoryListShowMore) {
                        if (disambiguationResultTable.containsKey(category) && hashtableShowMore.containsKey(category)) {
                            ArrayList<DisambiguationResult> arrayList = hashtableShowMore.get(category);
                            ArrayList<DisambiguationResult> originalArrayList = disambiguationResultTable.get(category);
                            for (int i = 0; i < arrayList.size(); i++) {
                                originalArrayList.add(arrayList.get(i));
                            }
                        } else {
                            disambiguationResultTable.put(category, hashtableShowMore.get(category));
                            categoryList.add(category);
                        }
                    }
                }
                // The container is cleared and rebuilt from the merged data, so the row count in
                // addDisambiguationViews covers every page loaded so far.
                containerLayout.removeAllViews();
                addDisambiguationViews(categoryList, disambiguationResultTable, Integer.parseInt(findCareResult.getTotalResults()));
            } else if ("disambiguation".equals(name)) {
                // Another disambiguation result opens a new instance of this activity, passing the
                // selected item's text and search type as its extras.
                Intent intent = new Intent(this, CLHDisambiguationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("whichactivity", "disambiguationActivity");
                intent.putExtra("search_text", disambiguationText);
                intent.putExtra("search_type", seachTypeName);
                startActivity(intent);
            } else if ("procedure".equals(name)) {
                // Procedure searches pass disambiguationText. This branch and the "name" branch
                // below are reached only when not paginating, so queryText equals
                // disambiguationText in both.
                Intent intent = new Intent(this, CLHCompareDoctorActivity.class);
                intent.putExtra("whichactivity", "disambiguationActivity");
                intent.putExtra("search_text",disambiguationText);
                intent.putExtra("search_type", name);
                intent.putExtra("IS_DISAMBIGUATION", true);
                startActivity(intent);
            } else if ("name".equals(name)) {
                Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
                compareDocActivity.putExtra("whichactivity", "disambiguationActivity");
                compareDocActivity.putExtra("search_text", queryText);
                compareDocActivity.putExtra("search_type", name);
                compareDocActivity.putExtra("IS_DISAMBIGUATION", true);
                startActivity(compareDocActivity);
            } else if("enhancedrx-drug".equalsIgnoreCase(name)) {
                // A drug search opens the medicines screen, which has already been given the drug
                // results through the model manager.
                Intent findPharma = new Intent(this, CLHFindMedicinesActivity.class);
                startActivity(findPharma);
            } else if ("guidance".equalsIgnoreCase(name)) {
                // Any other search type name matches no branch and starts no screen.
                Intent guidanceIntent = new Intent(this, CLHGuidenceActivity.class);
                startActivity(guidanceIntent);
            } 
        }
    } 

    /*
     * (non-Javadoc)
     * @see com.obleto.clh.view.CLHBaseActivity#notifyWebResponceError(com.
     * obleto.clh.model.CLHWebServiceModel)
     */
    @Override
    public void notifyWebResponceError(CLHWebServiceModel webServiceModel) {
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is set after super.onBackPressed() so that it replaces the
        // default closing transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void cleanup() {
        // Every step checks for null because onCreate can finish early before these fields are
        // set.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        if (mainLayout != null) {
            mainLayout.removeAllViews();
        }
        if (categoryList != null) {
            categoryList.clear();
        }
        if (disambiguationResultTable != null) {
            disambiguationResultTable.clear();
        }
        categoryList = null;
        containerLayout = null;
        mainLayout = null;
        disambiguationText = null;
        findcareText = null;
        seachTypeName = null;
        searchTypeText = null;
        showMoreBtn = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Field cleanup runs after the base class has handled destruction.
        cleanup();
    }

    @Override
    public void onClick(View view) {
        // Reset on every click so that an item tap after "Show More" is not treated as pagination.
        // With no network nothing is sent, and the flag stays false.
        isPagination = false;
        if (CLHUtils.isNetworkAvailable(this)) {
            // The footer button is recognised by reference. Any other view must carry a
            // DisambiguationResult tag, as rows from both addCategoryChildView and the adapter do.
            // Other tags, such as a header's String, are ignored.
            if (view == showMoreBtn) {
                isPagination = true;
                execute();
            } else {
                Object object = view.getTag();
                if ((object != null) && (object instanceof DisambiguationResult)) {
                    DisambiguationResult disambiguationResult = (DisambiguationResult) object;
                    disambiguationText = disambiguationResult.getText();
                    seachTypeName = disambiguationResult.getSearchType();
                    execute();
                }
            }
        }
    }

    /**
     * Left empty on this screen; it adds no menu behaviour.
     */
    @Override
    public void closeMenu() {
    }
    /**
     * Adapter for one category's items in the "Lab test" list. The constructor maps each uppercase
     * first letter to the position of the first item starting with it, for example "albumin",
     * "Blood", "Bone", "Calcium" gives A→0, B→1, C→3. The sorted letters become the sections.
     * Items are shown in the order given and are never re-sorted, so a letter's header appears
     * only at its first item. Each item's text must be non-empty, because substring(0, 1) throws
     * on an empty string.
     */
    private class CustomCategoryAdapter extends ArrayAdapter<DisambiguationResult> implements SectionIndexer{
    	private ArrayList<DisambiguationResult> pricingList = null;
    	private LayoutInflater inflater = null;
    	private HashMap<String, Integer> alphaIndexer;
    	private String[] sections;
    	public CustomCategoryAdapter(Context context, ArrayList<DisambiguationResult> pricingList) {
    		super(context, android.R.layout.simple_list_item_1,pricingList);
    		this.pricingList = pricingList;
    		inflater = LayoutInflater.from(context);
    		alphaIndexer = new HashMap<String, Integer>();
    		int size = pricingList.size();
           	for (int x = 0; x < size; x++) {
        		DisambiguationResult disambiguationResult = pricingList.get(x);
        		String ch = disambiguationResult.getText().substring(0, 1);
        		ch = ch.toUpperCase();
        		if (!alphaIndexer.containsKey(ch))
        			alphaIndexer.put(ch, x);
        	}
        	Set<String> sectionLetters = alphaIndexer.keySet();
        	ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        	// Sections are sorted in natural String order, so the fast-scroll labels run
        	// alphabetically whatever order the items are in.
        	Collections.sort(sectionList);
        	sections = new String[sectionList.size()];
        	sectionList.toArray(sections);
     	}
    	
        /**
         * A letter header is shown only on the row whose position equals the first position stored
         * for its letter. With the example above, position 1 ("Blood") shows "B" and position 2
         * ("Bone") does not. The row is tagged with its item so that onClick can use it. The map
         * lookup always finds the key because the constructor indexed every item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {  
           DisambiguationResult priceObj = pricingList.get(position);
           String ch = priceObj.getText().substring(0, 1);
           ch = ch.toUpperCase();
           int sectionIndex = alphaIndexer.get(ch);
           LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.disambiguation_layout_item, parent, false);
           layout.setTag(priceObj);
           TextView alphabate_header_text = (TextView) layout.findViewById(R.id.disambiguation_alphabate_header_textview);
           alphabate_header_text.setVisibility(View.GONE);
           if (position == sectionIndex) {
        	   alphabate_header_text.setVisibility(View.VISIBLE);
        	   alphabate_header_text.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
        	   alphabate_header_text.setText(ch);
        	   alphabate_header_text.setTypeface(CLHFactoryUtils.defaultFontBold);
        	   alphabate_header_text.setTextSize(headerFontHeight);
           }

	       TextView header_text = (TextView) layout.findViewById(R.id.disambiguation_header_textview);                           
           header_text.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
           header_text.setText(pricingList.get(position).getText());                  
           header_text.setTypeface(CLHFactoryUtils.defaultFontBold);
           header_text.setTextSize(TITLE_TEXT_HEIGHT + 1);
           LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
           // Uses the same description rule and tight padding as addCategoryChildView, so list
           // rows look like the inline rows.
           boolean isChildPresent = ((priceObj.getDescription() != null) && (priceObj.getDescription().length() > 0)) ? true : false;
           if (isChildPresent) {
        	   header_text.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, (int) getResources().getDimension(R.dimen.disambig_one_padding));
           } else {
        	   header_text.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
           }
           header_text.setLayoutParams(textParams);
           TextView desc_text = (TextView) layout.findViewById(R.id.disambiguation_desc_textview);
           desc_text.setVisibility(View.GONE);
           if ((priceObj.getDescription() != null) && (priceObj.getDescription().length() > 0)) {
        	   desc_text.setVisibility(View.VISIBLE);
        	   desc_text.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
        	   desc_text.setText(pricingList.get(position).getDescription());
        	   desc_text.setTypeface(CLHFactoryUtils.defaultFontNormal);
        	   desc_text.setTextSize(DESC_TEXT_HEIGHT);
        	   desc_text.setPadding(DEFAULT_PADDING, (int) getResources().getDimension(R.dimen.disambig_one_padding), DEFAULT_PADDING, DEFAULT_PADDING);
           }
         return layout; 
        }  
        
    	/**
    	 * Turns a fast-scroll section index into its letter through the sorted sections array,
    	 * then looks up that letter's first position.
    	 */
    	@Override
    	public int getPositionForSection(int section) {
    		return alphaIndexer.get(sections[section]);
    	}
        @Override 
        public int getSectionForPosition(int position) { 
                return 1;
        } 
        /**
         * Returns the sorted letter array that the fast-scroll thumb shows.
         */
        @Override 
        public Object[] getSections() { 
                return sections;
        } 

    	/**
    	 * Used by the alphabet bar. Keys are uppercase first letters, and -1 is returned when no
    	 * item starts with the given letter, which gotoSelectedItem treats as "do nothing".
    	 */
    	public int getPositionForSection(String section) {
    		Integer index = alphaIndexer.get(section);
    		return (index != null) ? index : -1;
    	}
    }   
}
