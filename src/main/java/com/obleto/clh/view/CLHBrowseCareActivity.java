/*
 * Shows one level of a browse-care tree as a list of rows. Tapping a branch row opens another
 * instance of this activity with that row's children, and tapping a leaf row runs a find-care
 * search. The list comes from a serializable intent extra; at the root, where there is neither
 * list nor title extra, it comes from the browse-care result cached in the data model manager. The
 * content is wrapped in a sliding menu layout that holds the global menu, opened by the home
 * button or a horizontal swipe. A leaf tap sets isFindCareRequest and calls execute().
 * processService then chooses which web call to make, and notifyWebResponce routes a find-care
 * result to the matching result screen. A global search panel can replace the header buttons with
 * a single cross button.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.parseddataholder.BrowseCareChild;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHBrowseCareActivity extends CLHBaseActivity
{
	/**
	 * Key of the serializable extra that carries the child list passed down to the next level.
	 */
	private final String BROWSE_CARE_DATA = "browse_care_data";
	/**
	 * Key of the string extra that carries the tapped row's label. The next level uses it as its
	 * title and appends it to its analytics path.
	 */
	private final String BROWSE_CARE_DATA_TAG = "browsecare_data_tag";
	/**
	 * Set true by a leaf tap just before execute(). processService reads and clears it, so a later
	 * request that was not started by a leaf tap falls through to the other branches.
	 */
	private boolean isFindCareRequest = false;
	private TextView searchButton;
	/**
	 * Query text of the tapped leaf. It is sent to findCare and passed on to the compare-doctor
	 * screen.
	 */
	private String keyToSearch;
	private CLHBrowseCareResult clhBrowseCareResult;
	private TextView backButton;
	private TextView crossButton;
	private TextView homeButton;
	private SlidingMenuLayout slidingMenuLayout;
	private LinearLayout globalMenuLayout;
	private LinearLayout headerLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout uiRelativeLayout;
	private GestureDetector gestureDetector; // For getting Gesture to perform
												// the sliding of page
	private GlobalSearchView globalSearchView;
	/**
	 * Root view: the header sits at the top and the list container below it. The menu overlay and
	 * the global search panel are added here later.
	 */
	private RelativeLayout mainLayout = null;
	private LinearLayout innerLAyout = null;
	private String screenTitleText;
	private TextView screenTitleTextView;
	/**
	 * Label of the tapped leaf, passed as search_text or label_language to whichever result screen
	 * opens.
	 */
	private String languageSpecificChildLabel;
	/**
	 * True only when CURRENT_APP_LANGUAGE is 1. In that case the header search button opens browse
	 * care instead of the global search panel.
	 */
	private boolean isBrowseCareEnabled = false;
	private final String EVENT_DATA = "EVENT_DATA";
	/**
	 * Dot-separated analytics path that grows by one label per level. For example, at the root it
	 * is "browse_care", and a child opened from the row "Heart" gets "browse_care.Heart".
	 */
	private String eventData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If app initialisation fails, the activity finishes without building any layout or
		// reading any data.
		if (!CLHUtils.performAppInit(this))
		{
			finish();
		} else
		{
			isBrowseCareEnabled = (CLHUtils.CURRENT_APP_LANGUAGE == 1) ? true : false;
			// Must be loaded before initialiseLayout, which falls back to this cached list at the
			// root level.
			clhBrowseCareResult = CLHDataModelManager.getInstant().getBrowseCareResult();
			initialiseLayout();
			// To maintain the status of Find care and Global search
			isFindCareRequest = false;
			// Runs after initialiseLayout because globalMenuLayout is created there. onStart
			// refreshes it again.
			CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 2, "browse_care");
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}

	/**
	 * Builds the whole view tree. The header must receive its id before the container's BELOW rule
	 * uses it, and setContentView comes last so the finished tree gets wrapped with the menu.
	 */
	private void initialiseLayout()
	{
		mainLayout = new RelativeLayout(this);
		mainLayout.setClickable(true);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		// slidingMenuLayout stays null until setContentView runs, so swipes before then do
		// nothing. A left-to-right swipe only opens the menu and a right-to-left swipe only closes
		// it, and both require homeButton to have no tag.
		gestureDetector = new GestureDetector(this, new SwipeDetector()
		{

			@Override
			public void onLeftToRightSwipe()
			{
				if (homeButton.getTag() == null && slidingMenuLayout != null && !slidingMenuLayout.isOpen())
				{
					toggleMenu();
				}

			}

			@Override
			public void onRightToLeftSwipe()
			{
				if (homeButton.getTag() == null && slidingMenuLayout != null && slidingMenuLayout.isOpen())
				{
					toggleMenu();
				}
			}

			// Vertical swipes are ignored.
			@Override
			public void onUpToDownSwipe()
			{

			}

			@Override
			public void onDownToUpSwipe()
			{

			}

		});

		globalMenuLayout = new LinearLayout(this);
		globalMenuLayout.setOrientation(LinearLayout.VERTICAL);
		globalMenuLayout.setLayoutParams(new LayoutParams(CLHFactoryUtils.getGlobalMenuLayoutWidth(this),
				LayoutParams.MATCH_PARENT));
		globalMenuLayout.setBackgroundColor(getResources().getColor(R.color.global_menu_bg));

		/** Master Layout **/
		uiRelativeLayout = new RelativeLayout(this);
		uiRelativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int SIDE_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		uiRelativeLayout.setPadding(SIDE_PADDING, SIDE_PADDING * 2, SIDE_PADDING, 0);
		uiRelativeLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		headerLayout = new LinearLayout(this);
		// The shared counter is post-incremented so each header gets its own id. Both the list
		// container and the global search panel are positioned BELOW this id.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.addView(headerLayout);

		backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources()
			.getString(R.string.backButtonText));
		backButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();

			}
		});

		// The right-hand header button depends on the app language, through isBrowseCareEnabled.
		if (isBrowseCareEnabled)
		{
			searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, this, false, null);
			searchButton.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					CLHGlobalMenuUtils.startBrowseCareActivity(CLHBrowseCareActivity.this, true);

				}

			});
		} else
		{
			searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, this, false, null);
			searchButton.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					showGlobalSearch();

				}

			});
		}

		// The cross button appears only in the global-search header, where it closes the panel.
		crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, this, true, null);
		crossButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				hideGlobalSearch();

			}

		});

		homeButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_home, this, true, null);
		CLHFactoryUtils.setAccessibilityText(homeButton, getString(R.string.voiceOverGlobalNavigationButton) + " ", getString(R.string.voiceOverDoubleTapToGlobalNavigationButton));
		homeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toggleMenu();

			}

		});

		screenTitleTextView = new TextView(this);
		// The title is the label of the row tapped on the parent level. At the root there is no
		// tag, so the default browse-care string is used.
		String tag = getIntent().getStringExtra(BROWSE_CARE_DATA_TAG);
		if (tag == null)
		{
			screenTitleText = getString(R.string.pastcare_browse_care);
		} else
		{
			screenTitleText = tag;
		}
		screenTitleTextView.setText(screenTitleText);
		// A missing path means this is the root, so the path starts at "browse_care". Otherwise
		// the tag is appended, as in "browse_care" plus "Heart" giving "browse_care.Heart".
		this.eventData = getIntent().getStringExtra(EVENT_DATA);
		if (this.eventData == null)
		{
			this.eventData = "browse_care";
		} else
		{
			this.eventData = eventData + ((tag != null) ? "." + tag : "");
		}

		// No list and no tag means the root level: the cached list is used and the header shows
		// the home (menu) button. Every other level shows a back button instead. If a tag arrives
		// without a list, the screen shows no results.
		ArrayList<BrowseCareChild> data = getIntentData();
		if (data == null && tag == null)
		{
			data = clhBrowseCareResult.getBrowseCareList();
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, homeButton, searchButton, screenTitleTextView));
		} else
		{
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, searchButton, screenTitleTextView));

		}

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout containerLayout = (RelativeLayout) vi.inflate(R.layout.browse_care_layout, null, false);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.addView(containerLayout);
		// mainLayout converts the LinearLayout params into RelativeLayout params on addView, so
		// this cast holds. The rule is added to the params the container already holds, which
		// places it below the header.
		android.view.ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
		((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, headerLayout.getId());
		innerLAyout = (LinearLayout) containerLayout.findViewById(R.id.browse_care_main_layout);

		// Each child adds one row followed by one divider. An ntype of "node", compared ignoring
		// case, marks a branch: it gets bold text and an arrow image. Any other ntype is a leaf.
		if (data != null && data.size() > 0)
		{
			for (int i = 0; i < data.size(); i++)
			{
				BrowseCareChild item = data.get(i);
				innerLAyout.addView(getBrowsCareItem(item.getLabel(),
						item.getNtype().equalsIgnoreCase("node") ? true : false, item));
				innerLAyout.addView(getSeperator());
			}
		} else
		{
			// With an empty or missing list, the scroll view is hidden and a centred no-results
			// message is shown in its place.
			ScrollView scrollParent = (ScrollView) containerLayout.findViewById(R.id.browse_care_scroll_layout);
			scrollParent.setVisibility(View.GONE);
			TextView errorView = (TextView) containerLayout.findViewById(R.id.browscare_no_results_found_textView);
			errorView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			errorView.setText(R.string.noResultsFoundText);
			errorView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			errorView.setTextSize(CLHUtils.getProportionalFontHeight(11));
			errorView.setTypeface(CLHFactoryUtils.defaultFontBold);
			errorView.setVisibility(View.VISIBLE);
		}
		// Calls the overridden setContentView below, which wraps mainLayout together with the
		// global menu.
		setContentView(mainLayout);

	}

	/**
	 * The gesture detector sees every touch before any view does. When it consumes an event, the
	 * event is not dispatched to the list rows.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev))
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Handles touches that no view consumed. gestureDetector is assumed to be set by then.
		return gestureDetector.onTouchEvent(event);

	}

	/**
	 * Toggles the menu, then acts on the resulting state. When the menu has just closed, closeMenu
	 * removes the overlay. When it has just opened, a transparent clickable overlay is put over
	 * the content so taps on the content do not reach the rows beneath it.
	 */
	private void toggleMenu()
	{
		if (slidingMenuLayout != null)
		{
			slidingMenuLayout.toggleMenu();

			if (!slidingMenuLayout.isOpen())
			{
				closeMenu();
			} else
			{
				CLHFactoryUtils.resetGlobalMenuFocus(2);
				if (emptyLayout == null)
				{
					emptyLayout = new LinearLayout(this);
					emptyLayout.setClickable(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					emptyLayout.setLayoutParams(params);
					emptyLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				// The view is removed before it is re-added because addView throws when a child
				// already has a parent. Re-adding also keeps the overlay as the topmost child.
				mainLayout.removeView(emptyLayout);
				mainLayout.addView(emptyLayout);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Wraps the given view in a new SlidingMenuLayout, with the menu added first and the content
	 * second. Assigning the field here is what enables swipes and the toggle.
	 */
	@Override
	public void setContentView(View view)
	{
		slidingMenuLayout = new SlidingMenuLayout(this);
		slidingMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		slidingMenuLayout.addView(globalMenuLayout);
		slidingMenuLayout.addView(view);
		super.setContentView(slidingMenuLayout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		CLHFactoryUtils.updateGlobalMenuLayout(this, globalMenuLayout, 2, "browse_care");
	}

	@Override
	protected void cleanup()
	{
		// Unbinds drawables across the whole wrapped tree, including the menu.
		CLHUtils.unbindDrawables(slidingMenuLayout);
	}

	/**
	 * Closes the menu only if it is open, but removes and hides the overlay whenever one exists,
	 * so calling this repeatedly is harmless.
	 */
	@Override
	public void closeMenu()
	{
		if (slidingMenuLayout != null && slidingMenuLayout.isOpen())
		{
			slidingMenuLayout.closeMenu();
		}

		if (emptyLayout != null)
		{
			mainLayout.removeView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Uses the reverse of the slide animation used on entry in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Full-width divider image, stretched with FIT_XY, placed between rows.
	 */
	private View getSeperator()
	{
		ImageView separator = new ImageView(this);
		separator.setImageResource(R.drawable.divider_line);
		separator.setScaleType(ScaleType.FIT_XY);
		separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return separator;
	}

	/**
	 * Returns null when the intent has no extras or no list under the key. Together with a null
	 * tag, that marks the root level.
	 */
	private ArrayList<BrowseCareChild> getIntentData()
	{
		ArrayList<BrowseCareChild> data = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			data = (ArrayList<BrowseCareChild>) bundle.getSerializable(BROWSE_CARE_DATA);
		}
		return data;
	}

	/**
	 * Inflates one row. The row's tag holds the label, which the click handler reads back as the
	 * next level's title, the search label and an analytics path segment.
	 */
	private View getBrowsCareItem(String itemName, boolean hasSubParts, final BrowseCareChild browseCareChild)
	{
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View browscareItemView = vi.inflate(R.layout.browse_care_layout_item, null);
		TextView browseCareText = (TextView) browscareItemView.findViewById(R.id.browscare_item_textview);
		browseCareText.setTypeface(hasSubParts ? CLHFactoryUtils.defaultFontBold : CLHFactoryUtils.defaultFontNormal);
		browseCareText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		browseCareText.setText(itemName);
		ImageView imageView = (ImageView) browscareItemView.findViewById(R.id.browsecare_item_imageview);
		if (hasSubParts)
		{
			imageView.setVisibility(View.VISIBLE);
		} else
		{
			imageView.setVisibility(View.GONE);
		}
		browscareItemView.setTag(itemName);
		browscareItemView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				// When left menu is open, this click will be considered as
				// outter click to close the left menu
				if (slidingMenuLayout != null && slidingMenuLayout.isOpen())
				{
					slidingMenuLayout.closeMenu();
				} else
				{
					// A branch row opens a new instance of this activity, passing its children,
					// its label and the current analytics path.
					if (browseCareChild != null
							&& browseCareChild.getNtype().equalsIgnoreCase("node"))
					{
						Intent intent = new Intent(CLHBrowseCareActivity.this, CLHBrowseCareActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(BROWSE_CARE_DATA, browseCareChild.getBrowseCareChildren());
						if (v.getTag() != null)
						{
							intent.putExtra(BROWSE_CARE_DATA_TAG, v.getTag().toString());
						}
						intent.putExtra(EVENT_DATA, eventData);
						intent.putExtras(bundle);
						startActivity(intent);
					} else
					{
						// A leaf row searches only when the network is available; otherwise the
						// shown code does nothing. The tag is normally itemName, so the alert
						// appears only when the label is null.
						if (CLHUtils.isNetworkAvailable(CLHBrowseCareActivity.this))
						{
							if (v.getTag() != null)
							{
								isFindCareRequest = true;
								keyToSearch = browseCareChild.getQueryText();
								languageSpecificChildLabel = v.getTag().toString();
								execute();
							} else
							{
								CLHUtils.showAlertMessage(CLHBrowseCareActivity.this,
										getString(R.string.errEmptySearch), getString(R.string.alertMessageTitleText));
							}

						}
					}
					// Analytics runs for branch and leaf taps alike. For example, path
					// "browse_care" and tag "Heart" give "browse_care.Heart.page.search". A null
					// tag throws a NullPointerException, which is caught here, so the call is
					// skipped.
					try
					{
						HashMap<String, String> attribMap = new HashMap<String, String>();
						attribMap.put("query_trigger", "click");
						// Language 0 reports the English locale value, and any other language
						// reports the Spanish one.
						attribMap.put(
								"language",
								(CLHUtils.CURRENT_APP_LANGUAGE == 0) ? CLHWebUtils.LOCALE_ENGLISH_VALUE
										: CLHWebUtils.LOCALE_SPANISH_VALUE);
						CLHWebUtils.callAnalytics(eventData + "." + v.getTag().toString()
								+ ".page.search", "pageview",
								attribMap);
					} catch (NullPointerException e)
					{

					}
				}

			}
		});

		return browscareItemView;
	}

	/**
	 * Picks one request in priority order: a pending leaf search, then a global search, then a
	 * global browse care, and otherwise the API call for the selected global menu item.
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception
	{
		CLHWebServiceModel clhServiceModel = null;
		CLHWebServices webServices = new CLHWebServices();
		if (isFindCareRequest)
		{
			isFindCareRequest = false;
			// The query is stored in the shared static field, trimmed when sent, and read back
			// later for the disambiguation screen. The request uses the shared latitude, longitude
			// and radius.
			CLHWebUtils.FIND_CARE_TEXT = keyToSearch;
			clhServiceModel = webServices.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS,
					CLHWebUtils.FIND_CARE_TEXT.trim(), null, "1", "20", null, null, null, null, true, null, false,
					false);
		} else if (globalSearchView != null && globalSearchView.isGlobalSearchRequest())
		{
			clhServiceModel = globalSearchView.callSearchRequest(webServices);
		} else if (globalSearchView != null && globalSearchView.isGlobalBrowseCare())
		{
			clhServiceModel = globalSearchView.callBrowseCareReqest(webServices);
		} else
		{
			clhServiceModel = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
		return clhServiceModel;
	}

	/**
	 * Only CLHFindCareResult responses are routed here, and they are read from the data model
	 * manager rather than from the argument. Every other model goes to the global menu handler.
	 */
	@Override
	public void notifyWebResponce(CLHWebServiceModel clhServiceModel)
	{
		if (clhServiceModel != null && clhServiceModel instanceof CLHFindCareResult)
		{
			CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();

			if ((findCareResult != null) && (findCareResult.isOutPatientProcedures()))
			{
				CLHFactoryUtils.startRBBEducationActivity(this);

			} else if ((findCareResult != null) && (findCareResult.isCOEProcedures()))
			{
				// The COE flag is cleared before the education screen opens.
				findCareResult.resetCOEProcedures();
				CLHFactoryUtils.startCOEEducationActivity(this);
			}else if((findCareResult != null) && (!findCareResult.isValidResponseType())){
				Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
				emptyResultIntent.putExtra("search_text", languageSpecificChildLabel);
				startActivity(emptyResultIntent);
			}else
			{

				// The search type name decides the route and is also saved in the shared static
				// field. Drug results are cached in the data model manager first.
				String name = findCareResult.getSearchType().getName();
				if ("enhancedrx-drug".equalsIgnoreCase(name))
				{
					CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
				}
				CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
				String totalResult = findCareResult.getTotalResults();
				// A search that is not a drug search and has a missing or "0" total shows the
				// empty-result screen. For example, a "procedure" search with total "0" ends here.
				if ((!"enhancedrx-drug".equalsIgnoreCase(name))
						&& (totalResult == null || totalResult.equals("0")))
				{
					Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
					emptyResultIntent.putExtra("search_text", languageSpecificChildLabel);
					startActivity(emptyResultIntent);
				} else if ("enhancedrx-drug".equalsIgnoreCase(name)
						&& (CLHDataModelManager.getInstant().getPharmaDrugResults() == null
								|| CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() || CLHDataModelManager
								.getInstant().getPharmaDrugResults().getPharmaPricing() == null))
				{
					if (CLHFactoryUtils.isPharmaError() != null)
					{
						CLHUtils.showAlertMessage(this, CLHFactoryUtils.isPharmaError(),
								getString(R.string.alertMessageTitleText));

					} else
					{
						Intent emptyResultIntent = new Intent(this, CLHEmptyResultActivity.class);
						emptyResultIntent.putExtra("search_text", languageSpecificChildLabel);
						startActivity(emptyResultIntent);
					}
				} else
				{
					// Chooses the screen by exact name, except that the drug and guidance names
					// ignore case. "procedure" and "name" both open the compare-doctor screen, and
					// a name that matches nothing opens no screen.
					CLHWebUtils.SCOPE_SELCETED = "Findcare";
					if ("disambiguation".equals(name))
					{
						Intent DisambiguationDoctorIntent = new Intent(this, CLHDisambiguationActivity.class);
						// Disambiguation is started with FLAG_ACTIVITY_NEW_TASK and receives the
						// shared query text rather than keyToSearch.
						DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DisambiguationDoctorIntent.putExtra("search_text", CLHWebUtils.FIND_CARE_TEXT);
						DisambiguationDoctorIntent.putExtra("label_language",
								languageSpecificChildLabel);
						DisambiguationDoctorIntent.putExtra("whichactivity", "disambiguationActivity");
						startActivity(DisambiguationDoctorIntent);

					} else if ("procedure".equals(name))
					{
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("previous_activity", "BrowseCareActivity");
						compareDocActivity.putExtra("search_text", keyToSearch);
						compareDocActivity.putExtra("label_language", languageSpecificChildLabel);
						startActivity(compareDocActivity);

					} else if ("name".equals(name))
					{
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("previous_activity", "BrowseCareActivity");
						compareDocActivity.putExtra("search_text", keyToSearch);
						compareDocActivity.putExtra("label_language", languageSpecificChildLabel);
						startActivity(compareDocActivity);

					} else if ("enhancedrx-drug".equalsIgnoreCase(name))
					{
						Intent findPharma = new Intent(this, CLHFindMedicinesActivity.class);
						startActivity(findPharma);
					} else if ("guidance".equalsIgnoreCase(name))
					{
						Intent guidanceIntent = new Intent(this, CLHGuidenceActivity.class);
						guidanceIntent.putExtra("label_language", languageSpecificChildLabel);
						startActivity(guidanceIntent);
					}
				}
			}
		} else
		{
			CLHGlobalMenuUtils.handleMenuResponse(this, clhServiceModel);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel clhServiceModel)
	{

	}

	/**
	 * Creates the panel once, positioned below the header. Each call while no animation is running
	 * re-initialises the panel, adds it to mainLayout, switches the header to the cross button and
	 * then expands the panel.
	 */
	private void showGlobalSearch()
	{
		if (globalSearchView == null)
		{
			globalSearchView = new GlobalSearchView(this);
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, headerLayout.getId());
			globalSearchView.setLayoutParams(params);

		}
		if (!globalSearchView.isAnimationInProgress())
		{
			globalSearchView.init(null, "searchresults");
			mainLayout.addView(globalSearchView);

			backButton.setVisibility(View.INVISIBLE);
			searchButton.setVisibility(View.INVISIBLE);

			crossButton.setVisibility(View.VISIBLE);
			setHeaderLayout(true);
			screenTitleTextView.setText(getResources().getString(R.string.findCareScreenTitleText));
			screenTitleTextView.invalidate();
			screenTitleTextView.setGravity(Gravity.CENTER);
			screenTitleTextView.requestLayout();

			globalSearchView.animateExpand();
		}

	}

	/**
	 * Does nothing while the panel is animating. Otherwise it passes mainLayout to clear and
	 * restores the header buttons and the level's own title.
	 */
	private void hideGlobalSearch()
	{
		if (globalSearchView != null && !globalSearchView.isAnimationInProgress())
		{
			globalSearchView.clear(mainLayout);
			homeButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);

			setHeaderLayout(false);
			searchButton.setVisibility(View.VISIBLE);

			screenTitleTextView.setText(screenTitleText);
			screenTitleTextView.invalidate();
			screenTitleTextView.setGravity(Gravity.CENTER);
			screenTitleTextView.requestLayout();
		}
	}

	/**
	 * Rebuilds the header. Each button is first detached from the title container it sits in,
	 * because getScreenTitleView receives the same view instances and a view can have only one
	 * parent. The search header shows only the cross button, and otherwise the same root or child
	 * rule as initialiseLayout applies.
	 */
	private void setHeaderLayout(boolean isGlobalSearch)
	{

		String tag = getIntent().getStringExtra(BROWSE_CARE_DATA_TAG);
		ArrayList<BrowseCareChild> data = getIntentData();

		if (crossButton.getParent() != null)
		{
			((ViewGroup) crossButton.getParent()).removeView(crossButton);
		}
		if (homeButton.getParent() != null)
		{
			((ViewGroup) homeButton.getParent()).removeView(homeButton);
		}
		if (searchButton.getParent() != null)
		{
			((ViewGroup) searchButton.getParent()).removeView(searchButton);
		}
		if (backButton.getParent() != null)
		{
			((ViewGroup) backButton.getParent()).removeView(backButton);
		}
		if (screenTitleTextView.getParent() != null)
		{
			((ViewGroup) screenTitleTextView.getParent()).removeView(screenTitleTextView);
		}
		headerLayout.removeAllViews();

		if (isGlobalSearch)
		{
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, crossButton, null, screenTitleTextView));
		} else if (data == null && tag == null)
		{
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, homeButton, searchButton, screenTitleTextView));
		} else
		{
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, searchButton, screenTitleTextView));
		}

	}

}
