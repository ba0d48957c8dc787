package com.obleto.clh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.custom.CustomProviderCostAdapter;
import com.obleto.clh.custom.CustumScrollView;
import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.custom.ReviewOverallRating;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.maps.CustomMapActivity;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHBrowseCareResult;
import com.obleto.clh.webservices.model.CLHCompareDoctorResult;
import com.obleto.clh.webservices.model.CLHCreateReviewResult;
import com.obleto.clh.webservices.model.CLHEducationPageResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHPromotedResult;
import com.obleto.clh.webservices.model.CLHProviderDetailsResult;
import com.obleto.clh.webservices.model.CLHReviewsWithDetailsResult;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.model.parseddataholder.AggregateReviewInfo;
import com.obleto.clh.webservices.model.parseddataholder.Attributes;
import com.obleto.clh.webservices.model.parseddataholder.CostDetail;
import com.obleto.clh.webservices.model.parseddataholder.DetailRatings;
import com.obleto.clh.webservices.model.parseddataholder.Education;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.PromotedListing;
import com.obleto.clh.webservices.model.parseddataholder.PromotedListing.OperationHours;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.ReviewDetails;
import com.obleto.clh.webservices.model.parseddataholder.Reviews;
import com.obleto.clh.webservices.model.parseddataholder.ReviewsObject;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class CLHProviderProfileActivity extends CLHBaseActivity implements OnClickListener {
	/**
	 * Name view of the profile tab; showStaticMap reads its current text to use as the map
	 * screen's title.
	 */
	private TextView tvDoctorName;

	/**
	 * Header views. Each tab build replaces these fields with new instances, so they refer to the
	 * header of the tab built most recently; showGlobalSearch, hideGlobalSearch and resetViews act
	 * on whatever they hold at that moment.
	 */
	private TextView backButton;
	private TextView crossButton;
	private TextView searchButton;
	private TextView screenTitleTextView = null;

	/**
	 * One bookmark icon per tab. onClick compares the tapped view with all three, and every
	 * bookmark change recolours each of them that is non-null, so the tabs stay in step.
	 */
	private ImageView bookmarkProfile;
	private ImageView bookmarkRating;
	private ImageView bookmarkCost;

	/**
	 * Root of the current content view, looked up in showGlobalSearch and passed back to the
	 * search view when hideGlobalSearch clears it.
	 */
	private RelativeLayout mainLayout;

	/**
	 * Content roots found inside each tab's layout; cleanup unbinds their drawables and empties
	 * them.
	 */
	private LinearLayout mainQualityLayout;
	private LinearLayout mainProfileLayout;
	private LinearLayout mainCostLayout;
	/**
	 * Whole tab views kept after their first build. A non-null value means the tab already exists,
	 * and the build methods then call setContentView with it instead of inflating again.
	 */
	private RelativeLayout mainProviderProfileLayout;
	private RelativeLayout mainProviderQualityLayout;
	private RelativeLayout mainProviderCostLayout;

	/**
	 * Scroll views of the tabs; each is scrolled back to the top when its tab is reattached.
	 */
	private CustumScrollView profileScrollView;
	private LinearLayout profileLayout;
	private RelativeLayout qualityLayout;
	private LinearLayout costLayout;
	private CustumScrollView qualityScrollView;
	private CustumScrollView costScrollView;
	/**
	 * Created on the first showGlobalSearch call; processService asks it whether a search or
	 * browse-care request is pending.
	 */
	private GlobalSearchView globalSearchView;

	/**
	 * Tab builders created on demand. While one is null its tab has not been set up, and the cost
	 * tab in particular must first wait for a provider-details response.
	 */
	private CLHProviderCost clhCostProvider;
	private CLHProviderQuality clhQualityProvider;

	/**
	 * Whether this provider is in the shared bookmark id list. Set while the profile tab is first
	 * built, flipped in processService as the add or remove request is sent, and flipped back by
	 * notifyWebResponceError on failure.
	 */
	boolean isBookmared = false;
	/**
	 * True while a bookmark add or remove is pending. Together with isBookmared it picks which
	 * bookmark request processService sends; onClick clears it before deciding what a tap means.
	 */
	boolean isBookmarkRequest;
	/**
	 * Separator used when joining address parts, specialties, attribute values and education
	 * values.
	 */
	private String COMMA = ", ";
	/**
	 * pid, pmid and id come from the launch extras and go unchanged to getProviderDetails; id is
	 * also sent to the compare screen as its doctor id.
	 */
	private String pid;
	private String pmid;
	private String id;
	/**
	 * Provider id taken from the chosen Result. It keys bookmarks, review requests and analytics;
	 * when it is null the profile and cost tabs hide their bookmark icon.
	 */
	private String providerId;
	/**
	 * Overall rating as text, such as "4.5". null and "0.0" both mean not rated. The aggregate
	 * total rating from the reviews response replaces the Result's own rating whenever that
	 * response is cached.
	 */
	private String rating;
	private String providerName;
	/**
	 * Disclaimer texts from the DISCLAIMER and SHORTLENGTH extras, shown only in the profile tab's
	 * disclaimer view.
	 */
	private String providerMainDisclaimerText;
	private String providerDetailDisclaimerText;
	/**
	 * Location of the provider from the Result. If it is still null when a review is submitted,
	 * processService looks it up through the past-care provider details and stores it here.
	 */
	private String locationId = null;
	/**
	 * Selects the compare flow's pinned result instead of the entry at position in the results
	 * vector.
	 */
	private boolean isPinned = false;
	/**
	 * Index into the results vector, read from the rId extra.
	 */
	private int position;
	/**
	 * Taken from the selected price amount in the profile build. When true the price text uses
	 * TEXT_COLOR_RBB, the cost adapter is told so, and an empty cost list can show the
	 * rbb_cost_info_layout panel.
	 */
	private boolean isAbovePricePoint = false;
	/**
	 * Price text for the tab header, computed once during the first profile build and reused by
	 * every tab. The cost and ratings tabs may later replace it with the not-available label.
	 */
	private SpannableStringBuilder costPrice = null;

	/**
	 * Provider details are requested only while this is true.
	 * setDataAvaialableFlag clears it when details arrive.
	 */
	private volatile boolean isGetProviderDetails = false;

	/**
	 * Past-care flow: the cost tab is hidden, the Result comes from the past-care provider info,
	 * and back navigation may return a result to the caller.
	 */
	private boolean isForPastCare;
	/**
	 * Which tab the user asked for while a provider-details request is pending; notifyWebResponce
	 * reads these to decide which tab to build. removeClickedflag clears both on every tab click.
	 */
	private boolean isRatingTabClicked = false;
	private boolean isCostTabClicked = false;
	/**
	 * True when every CostDetail carries a message, or when there are no cost details at all; an
	 * empty costPrice is then replaced by the not-available label.
	 */
	private boolean isSetCostNotAvaliable = false;
	/**
	 * Set once the review area shows the already-reviewed message; in the past-care flow
	 * onBackPressed then reports success to the caller.
	 */
	private boolean isReviewSuccess = false;
	/**
	 * From the Submit_Review extra; in the past-care flow the ratings tab then shows the
	 * already-reviewed message instead of a rating picker.
	 */
	private boolean hasAlreadyReviewed = false;

	/**
	 * Promoted results have no ratings tab unless they are also promoted regular. Promoted results
	 * that are not regular show the promoted HTML in the cost tab instead of the cost list.
	 */
	private boolean isPromotedResult = false;

	private boolean isCompareDoctorFlow = false;
	private boolean isPromotedRegular = false;
	/**
	 * Only true for a static promotion that is not also regular; setProviderProfileView forces it
	 * to false when isPromotedRegular is set.
	 */
	private boolean isPromotedStatic = false;

	/**
	 * Request flags served and cleared by processService.
	 */
	private boolean isRewardCenterCall = false;
	private boolean isEducationPage = false;

	/**
	 * Replaced in onCreate by the default_side_padding dimension in pixels; the value 10 only
	 * holds before that.
	 */
	private int DEFAULT_PADDING = 10;

	/**
	 * Prefix put in front of analytics event names, from the parent_screen_key extra.
	 */
	public String analyticsParent = "";

	/**
	 * Page size for review lists (10) and the cap on how many items of each list are shown or
	 * counted (50).
	 */
	private final int REVIEWS_LOAD_COUNT = 10;
	private final int MAX_REVIEWS_LOAD_COUNT = 50;

	/**
	 * How many items of each review list are already in the ratings tab; the next page starts at
	 * these indexes.
	 */
	private int currentThirdPartyReviewsShowingCount = 0;
	private int currentObletoReviewsShowingCount = 0;

	/**
	 * Lists captured from the cached reviews response when the ratings tab first shows them;
	 * onBottomReached pages through them.
	 */
	private List<Reviews> obletoReviewsList;
	private List<ReviewDetails> thirdPartyReviewDetailsList;

	/**
	 * Result shown by the profile tab; the cost and ratings tabs look up their own Result again.
	 */
	private Result result = null;
	
	/**
	 * Set in onCreate when CURRENT_APP_LANGUAGE is 1; each tab header then shows the browse-care
	 * button instead of the search button.
	 */
	private boolean isBrowseCareEnabled = false;
	
	/**
	 * Reads the launch extras, builds the profile tab, then asks for reviews. resetRatingsValue
	 * must come after setProviderProfileView because it looks up the ratings tab label in the
	 * layout that build sets; it also clears rating so that the reviews response supplies it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app init fails the activity finishes before any extra is read or any view is built.
		if(!CLHUtils.performAppInit(this)) {
			finish();
			return;
		}
		isBrowseCareEnabled = CLHUtils.CURRENT_APP_LANGUAGE == 1 ? true : false;
		

		// getExtras() is used without a null check, so the launching intent must carry extras.
		isForPastCare = getIntent().getExtras().getBoolean("Past_Care_Flow");

		hasAlreadyReviewed = getIntent().getBooleanExtra("Submit_Review", false);

		position = getIntent().getExtras().getInt("rId");

		isPinned = getIntent().getExtras().getBoolean("pinnedResult");

		id = getIntent().getExtras().getString("id");
		pid = getIntent().getExtras().getString("pid");
		pmid = getIntent().getExtras().getString("pmid");
		
		providerMainDisclaimerText = getIntent().getExtras().getString("DISCLAIMER");
		providerDetailDisclaimerText = getIntent().getExtras().getString("SHORTLENGTH");
		
		isCompareDoctorFlow = getIntent().getExtras().getBoolean("IsCompareFlow");

		// Sets the shared search scope for the past-care flow before any request is made.
		if (isForPastCare) {
			CLHWebUtils.SCOPE_SELCETED = "Pastcare";
		}

		analyticsParent = getIntent().getStringExtra("parent_screen_key");

		// Converts the dimension to pixels, truncating any fraction; every padding and margin
		// below is derived from it.
		DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);

		setProviderProfileView();

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		callReviewsWithDetailsApi();
		resetRatingsValue();
	}

	/**
	 * Fills the badge line under the provider name. A Result whose flags contain
	 * vbpd_designated_hospital and whose network designation key is that same value shows the
	 * designation name and opens the education page through callEducationPageAPI. Otherwise a
	 * non-null badge label shows with a tick icon; with neither, the view is hidden.
	 */
	private void setBadgeLayout(String badgeLabel, LinearLayout podLayout, TextView badgesText, final Result result) {
		badgesText.setVisibility(View.VISIBLE);
		badgesText.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
		badgesText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		badgesText.setTextColor(CLHUtils.LINK_TEXT_COLOR);
		String networkDesignationKey = result.getNetworkDesignationKey();
		// Both conditions are needed: the flag in the list and the designation key; a match on
		// only one falls through to the badge label.
		if (result != null && result.getFlagsList() != null && result.getFlagsList().size() > 0 && result.getFlagsList().contains("vbpd_designated_hospital")
				&& "vbpd_designated_hospital".equalsIgnoreCase(networkDesignationKey)) {
			badgesText.setText(result.getNetworkDesignationName());
			badgesText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callEducationPageAPI();
				}
			});
		} else if (badgeLabel != null) {
			badgesText.setText(CLHFactoryUtils.getImageSpannableText(getResources().getDrawable(R.drawable.badge_tick), badgeLabel));
			// The tick badge is tappable only when the provider has a badge label and its type is
			// not above_average_surgical_safety; that type shows the badge with no click action.
			if (result.getProvider().getBadgeLabel() != null
					&& !"above_average_surgical_safety".equalsIgnoreCase(result.getProvider().getBadgeType())) {
				badgesText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CLHWebUtils.callAnalytics("providers.education.acute_conditions.quality_on_obleto", "pageview", new HashMap<String, String>());
						Intent aimQualityPageIntent = new Intent(CLHProviderProfileActivity.this, CLHAIMQualityActivity.class);
						startActivity(aimQualityPageIntent);
					}
				});
			}

		} else {
			badgesText.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the profile tab on the first call and reattaches it, scrolled to the top, on later
	 * calls. Both paths then refresh the bookmark icon and the price text and send a profile
	 * tabclick analytics event. The first build also computes costPrice, which the other tabs only
	 * display or replace.
	 */
	public void setProviderProfileView() {

		if (mainProviderProfileLayout == null) {
			// Result source: the past-care info in that flow, otherwise the pinned compare result
			// or the results vector entry at position.
			if (!isForPastCare) {
				if (isPinned) {
					result = CLHDataModelManager.getInstant().getCompareDoctorReslut().getPinnedResult();
					if (result != null) {
						providerId = result.getProvider() != null ? result.getProvider().getProviderId() : null;
						rating = result.getRating();
						locationId = result.getLocation() != null ? result.getLocation().getLocationId() : null;
					}
				} else {
					// The promotion flags are only refreshed on this path; pinned and past-care
					// results keep the defaults of false.
					result = CLHDataModelManager.getInstant().getResultVectorlist().get(position);
					isPromotedResult = result.isPromotedResult();
					isPromotedRegular = result.isPromotedRegular();
					isPromotedStatic = !isPromotedRegular ? result.isPromotedStatic() : false;
					if (result != null) {
						providerId = result.getProvider() != null ? result.getProvider().getProviderId() : null;
						rating = result.getRating();
						locationId = result.getLocation() != null ? result.getLocation().getLocationId() : null;
					}
				}
			} else {
				result = CLHDataModelManager.getInstant().getPastCareProviderInfo().getResult();
				if (result != null) {
					rating = result.getRating();
					providerId = result.getProvider() != null ? result.getProvider().getProviderId() : null;
					locationId = result.getLocation() != null ? result.getLocation().getLocationId() : null;
				}
			}
			// A cached reviews response takes priority over the rating carried by the Result.
			if (getReviewWithDetailsRatingValue() != null) {
				rating = getReviewWithDetailsRatingValue();
			}
			// Every findViewById below resolves against provider_profile, so this must precede
			// them.
			setContentView(R.layout.provider_profile);
			mainProfileLayout = (LinearLayout) findViewById(R.id.main_provider_profile);
			mainProfileLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			mainProviderProfileLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
			LinearLayout screenTitleLayout = (LinearLayout) findViewById(R.id.screen_title_layout);

			backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.backButtonText));

			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, this, true, null);

			crossButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideGlobalSearch();
				}
			});
			// Browse care replaces the search button when isBrowseCareEnabled; the cross button is
			// made here but only enters the header while global search is open.
			if(isBrowseCareEnabled) {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						CLHGlobalMenuUtils.startBrowseCareActivity(CLHProviderProfileActivity.this);
	
					}
				});
			} else {
				searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, this, false, null);
				searchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showGlobalSearch();
					}
				});
			}

			CLHFactoryUtils.setAccessibilityText(backButton, getString(R.string.voiceOverBackButton), getString(R.string.voiceOverDoubleTapToGoToPreviousScreen));
			// A new title view per build; showGlobalSearch and hideGlobalSearch change its text
			// between the find-care and provider-detail titles.
			screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(R.string.providerDetailPageTitleText);
			screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, searchButton, screenTitleTextView));

			TextView profileTabText = (TextView) findViewById(R.id.profile_tab_text);
			profileTabText.setTypeface(CLHFactoryUtils.defaultFontBold);
			// Needs the quality_tab_text view of the layout just set.
			setRatingTabText();
			TextView costTabPrice = (TextView) findViewById(R.id.price_text);
			costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
			costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
			TextView tvNoRating = (TextView) findViewById(R.id.no_rating_text);
			tvNoRating.setTypeface(CLHFactoryUtils.defaultFontBold);
			tvNoRating.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			// getTabDescText shrinks the not-rated label to 80% of the tab text size.
			tvNoRating.setText(getTabDescText(getResources().getString(R.string.providerDetailPageRatingTabValueNotRatedLabelText)));
			tvNoRating.setSingleLine(true);
			tvNoRating.setEllipsize(TruncateAt.END);

			profileLayout = (LinearLayout) findViewById(R.id.profilelayout);
			costLayout = (LinearLayout) findViewById(R.id.costlayout);
			profileLayout.setOnClickListener(this);

			// The cost tab is tappable outside the past-care flow and hidden inside it.
			if (!isForPastCare) {
				costLayout.setOnClickListener(this);
			} else {
				costLayout.setVisibility(View.GONE);
			}
			qualityLayout = (RelativeLayout) findViewById(R.id.qualitylayout);
			// Promoted results lose the ratings tab. Otherwise the stars are shown only for a real
			// rating: "3.5" hides the not-rated label, while null or "0.0" hides the star row.
			if (!isPromotedResult) {
				qualityLayout.setOnClickListener(this);
				if (rating != null && !"0.0".equals(rating)) {
					tvNoRating.setVisibility(View.GONE);
					tvNoRating.setContentDescription("");
					// Gives screen readers the rating, e.g. ", 3.5".
					CLHFactoryUtils.setAccessibilityText(ratingLayout, ", " + rating, null);
				} else {
					ratingLayout.setVisibility(View.GONE);
				}
			} else if (isPromotedResult) {
				qualityLayout.setVisibility(View.GONE);
			}
			tvDoctorName = (TextView) findViewById(R.id.profile_doctor_name);
			tvDoctorName.setTypeface(CLHFactoryUtils.defaultFontBold);
			providerName = "";
			if (result != null) {
				// A promoted result with a static promoted name shows that name; any other result
				// shows the provider's own name.
				providerName = isPromotedResult && result.getStaticPromotedProviderName() != null ? result.getStaticPromotedProviderName() : result.getProvider().getName();
			}
			tvDoctorName.setText(providerName);
			final TextView inNetworkText = (TextView) findViewById(R.id.profile_doctor_specialization);
			inNetworkText.setTypeface(CLHFactoryUtils.defaultFontBold);
			inNetworkText.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			inNetworkText.setText(getTabDescText(getResources().getString(R.string.providerDetailPageProfileTabValueLabelText)));
			inNetworkText.setSingleLine(true);
			inNetworkText.setEllipsize(TruncateAt.END);
			LinearLayout podLayout = (LinearLayout) findViewById(R.id.profile_pod_indicator);

			// Any designation key other than "in" and "vbpd_designated_hospital" shows the pod
			// background and the designation name; a null key or either of those two keeps the
			// plain tab background.
			if (result != null && result.getNetworkDesignationKey() != null && !result.getNetworkDesignationKey().equalsIgnoreCase("in")
					&& !result.getNetworkDesignationKey().equalsIgnoreCase("vbpd_designated_hospital")) {
				podLayout.setBackgroundResource(R.drawable.tab_bg_pod);
				TextView podText = (TextView) findViewById(R.id.pod_text);
				podText.setTypeface(CLHFactoryUtils.defaultFontBold);
				podText.setText(result.getNetworkDesignationName());
				podText.setVisibility(View.VISIBLE);
			} else {
				podLayout.setBackgroundResource(R.drawable.tab_bg);
			}

			// A carve-out flag (full or partial) hides the in-network label; the first match ends
			// the scan.
			if (result != null && result.getFlagsList() != null) {
				for (Object key : result.getFlagsList()) {
					if (key.equals("in_carveout") || key.equals("partially_in_carveout")) {
						inNetworkText.setVisibility(View.GONE);
						break;
					}
				}
			}

			TextView badgesText = (TextView) findViewById(R.id.rbb_badge_text);
			setBadgeLayout(result.getProvider() != null ? result.getProvider().getBadgeLabel() : null, podLayout, badgesText, result);
			final LinearLayout mainProfileContainerLayout = (LinearLayout) findViewById(R.id.main_profile_container);
			// Order of the container: location blocks, an optional schedule button, a divider,
			// then specialties, attributes and education.
			addProviderLocationInfo(result, mainProfileContainerLayout);

			// The schedule button is added only for promoted results whose promoted data has an
			// appointment URL.
			if (result.isPromotedResult() && result.getPromotedResultData() != null) {
				final String messageURL = result.getPromotedResultData().getAppointmentURL();

				if (messageURL != null) {
					Button scheduleButton = getButton(getResources().getString(R.string.providerDetailPageProfileTabScheduleAnAppointmentLabelText));
					mainProfileContainerLayout.addView(scheduleButton);
					scheduleButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no network the tap does nothing. Otherwise it logs the provider
							// id and URL, then opens the cleaned URL in a browser.
							if (messageURL != null && CLHUtils.isNetworkAvailable(CLHProviderProfileActivity.this)) {
								HashMap<String, String> attrib = new HashMap<String, String>();
								attrib.put("provider_id", providerId);
								attrib.put("url", messageURL);
								CLHWebUtils.callAnalytics(analyticsParent + "providers.tab.profile.call.appointment", "click", attrib);
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CLHWebUtils.getCleanURL(messageURL)));
								startActivity(browserIntent);
							}

						}
					});
				}
			}
			final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(this, R.drawable.dotted_line_separator);
			dividerLine.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			mainProfileContainerLayout.addView(dividerLine);

			// No price is computed in the past-care flow, where the cost tab is hidden.
			if (!isForPastCare) {

				costTabPrice.setSingleLine();
				costTabPrice.setEllipsize(TruncateAt.END);
				costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
				costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				PriceEstimate priceEstimateObj = result.getEstimates();

				// Three price sources: a promoted result in the compare flow shows no price; a
				// static promotion shows its static price or nothing; any other result reads its
				// estimates.
				if (isCompareDoctorFlow && result.isPromotedResult()) {
					costPrice = new SpannableStringBuilder("");
					setPriceTabValue(costTabPrice, costPrice, result);
				} else if (result.isPromotedStatic()) {
					if (result.getStaticPrice() != null) {
						costPrice = new SpannableStringBuilder(result.getStaticPrice());
					} else {
						costPrice = new SpannableStringBuilder("");
					}
					setPriceTabValue(costTabPrice, costPrice, result);
				} else {

					// When the result has no you-pay amount at index 1, the index-0 amount of the
					// estimates is used; otherwise the index-1 amount is used.
					if (result.getYouPayAmount(1) == null) {
						PriceAmount rateObj = null;
						if (priceEstimateObj != null) {
							rateObj = priceEstimateObj.getSelectedTypeAmount(0);
						}
						// The index-0 amount is only shown when the account's isUHCEnabled() is
						// true; otherwise the price stays empty.
						if (CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled() && rateObj != null) {
							// Non-index amounts are rebuilt as text, with the "up to" prefix for
							// max-type amounts; index-type amounts supply their own spannable.
							if (!rateObj.isTypeIndex()) {
								StringBuilder sb = new StringBuilder();
								if (rateObj.isTypeMax()) {
									sb.append(getResources().getString(R.string.pdpUptoSpaceText) + " ");
								}
								sb.append(rateObj.getAmountString());
								costPrice = new SpannableStringBuilder(sb.toString());
								if (rateObj.isTypeMax()) {
									// The span covers the first five characters, where the prefix
									// sits, and shows them at 80% size.
									costPrice.setSpan(new RelativeSizeSpan(0.8f), 0, 5, 0);
								}
							} else {
								costPrice = rateObj.getSpannableAmountString();
							}
							// The above-price-point state also drives the cost tab's colour and
							// the cost adapter later.
							isAbovePricePoint = rateObj.isAbovePricePoint();
							if (isAbovePricePoint) {
								costTabPrice.setTextColor(CLHUtils.TEXT_COLOR_RBB);
							} else {
								costTabPrice.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
							}
							setPriceTabValue(costTabPrice, costPrice, result);
						} else {
							// With no amount, or with the feature off, the tab shows nothing and
							// costPrice is set to empty so later checks can swap in the
							// not-available label.
							costPrice = new SpannableStringBuilder("");
							costTabPrice.setText("");
						}
					} else {
						// Same formatting as the index-0 case, but this path shows the amount
						// whatever the account setting.
						PriceAmount oopObj = null;
						if (priceEstimateObj != null) {
							oopObj = priceEstimateObj.getSelectedTypeAmount(1);
						}
						if (oopObj != null) {
							if (!oopObj.isTypeIndex()) {
								StringBuilder sb = new StringBuilder();
								if (oopObj.isTypeMax()) {
									sb.append(getResources().getString(R.string.pdpUptoSpaceText) + " ");
								}
								sb.append(oopObj.getAmountString());
								costPrice = new SpannableStringBuilder(sb.toString());
								if (oopObj.isTypeMax()) {
									costPrice.setSpan(new RelativeSizeSpan(0.8f), 0, 5, 0);
								}
							} else {
								costPrice = oopObj.getSpannableAmountString();
							}
							isAbovePricePoint = oopObj.isAbovePricePoint();
							if (isAbovePricePoint) {
								costTabPrice.setTextColor(CLHUtils.TEXT_COLOR_RBB);
							} else {
								costTabPrice.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
							}
						} else {
							costPrice = new SpannableStringBuilder("");
						}
						// Called even when no amount exists, so the tab label is still set by
						// setPriceTabValue.
						setPriceTabValue(costTabPrice, costPrice, result);
					}
				}
			}

			setSpecialties(result, mainProfileContainerLayout);
			setAttributes(result, mainProfileContainerLayout);
			setEducation(result, mainProfileContainerLayout);

			// Promoted results show no stars, so the rating is refreshed only for others.
			if (!isPromotedResult) {
				if (result != null && getReviewWithDetailsRatingValue() != null) {
					rating = getReviewWithDetailsRatingValue();
				}
				if (rating != null) {
					setReatingView(rating);
				}

			}

			// Provider ids in the shared list are trimmed before the exact comparison with
			// providerId; the loop variable pid is local and leaves the pid field untouched.
			List<String> list = CLHDataModelManager.getInstant().getBookmarkedIdList();
			for (String pid : list) {
				if (pid != null && providerId != null && providerId.equals(pid.trim())) {
					isBookmared = true;
					break;
				}
			}

			bookmarkProfile = (ImageView) findViewById(R.id.bookmark_layout);
			// Without a provider id there is nothing to bookmark, so the icon is hidden.
			if (providerId != null) {
				bookmarkProfile.setOnClickListener(this);
			} else {
				bookmarkProfile.setVisibility(View.GONE);
			}
			profileScrollView = (CustumScrollView) findViewById(R.id.scrollview);

			LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scrollLinearLayout);
			// The disclaimer goes at the end of the scroll content. The main text and the collapse
			// label get a trailing space, and the analytics key is prefixed with analyticsParent.
			scrollContainer
					.addView(CLHFactoryUtils.getNCCTDisclaimerView(
							CLHProviderProfileActivity.this,
							scrollContainer,
							null,
							providerMainDisclaimerText != null ? new StringBuilder(providerMainDisclaimerText).append(" ").toString() : null,
							providerDetailDisclaimerText,
							new StringBuilder(getResources().getString(R.string.clhCollapseDisclaimerText)).append(" ").toString(),
							getResources().getString(R.string.clhExpandDisclaimerText),
							new StringBuilder(analyticsParent).append("providers.disclaimer.profile").toString()));
		} else {
			// Reuse path: the tab kept from the first build is shown again at the top.
			if (profileScrollView != null) {
				profileScrollView.smoothScrollTo(0, 0);
			}
			setContentView(mainProviderProfileLayout);
		}
		// Runs on both paths because the bookmark may have changed while another tab was shown.
		if (isBookmared) {
			bookmarkProfile.setBackgroundResource(R.drawable.bookmark_orange);
			CLHFactoryUtils.setAccessibilityText(bookmarkProfile, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
					+ getString(R.string.voiceOverRemoveFromBookmarkText) + " ");
		} else {
			bookmarkProfile.setBackgroundResource(R.drawable.bookmark_gray);
			CLHFactoryUtils.setAccessibilityText(bookmarkProfile, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
					+ getString(R.string.voiceOverDoubleTapToAddToBookmarks) + " ");
		}

		// Also runs on both paths because the cost or ratings tab may have replaced costPrice with
		// the not-available label.
		if (!isForPastCare) {
			TextView costTabPrice = (TextView) findViewById(R.id.price_text);
			costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
			costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			setPriceTabValue(costTabPrice, costPrice, result);
		}

		// Analytics failures are swallowed so they cannot break the tab switch.
		try {
			if (attribMap != null) {
				attribMap.clear();
				attribMap = null;
			}
			attribMap = new HashMap<String, String>();
			attribMap.put("provider_id", providerId);
			CLHWebUtils.callAnalytics(analyticsParent + "providers.tab.profile", "tabclick", attribMap);
		} catch (Exception e) {
		}

	}

	/**
	 * Adds location blocks. A static promotion shows only its static phone; a promotion with
	 * listings shows the first two, titled with the clinic label and 1 or 2, each with its hours,
	 * or a single untitled listing; a non-promoted result shows its own phone and location. A
	 * promoted result with no promoted data or no listings adds nothing.
	 */
	private void addProviderLocationInfo(final Result result, final LinearLayout mainProfileContainerLayout) {

		if (result != null && result.isPromotedResult()) {
			CLHPromotedResult promotedReslult = result.getPromotedResultData();
			if (promotedReslult != null && promotedReslult.isStaticPromotedResult()) {
				addLocationLayout(null, result.getStaticPhoneNumber(), null, mainProfileContainerLayout);
			} else if (promotedReslult != null && promotedReslult.getListings() != null && promotedReslult.getListings().size() > 0) {
				if (1 < promotedReslult.getListings().size()) {
					// With three listings, i runs 0 and 1 only, so the titles end in 1 and 2 and
					// the third listing is not shown.
					for (int i = 0; i < promotedReslult.getListings().size() && i < 2; i++) {
						PromotedListing listing = promotedReslult.getListings().get(i);
						addLocationLayout(getResources().getString(R.string.providerDetailPageProfileTabClinicLabelText) + " " + (i + 1), listing.getPhoneNumber(),
								listing.getLocation(), mainProfileContainerLayout);
						addHoursOfOperation(mainProfileContainerLayout, listing.getHoursOfOperation());
					}
				} else if (1 == promotedReslult.getListings().size()) {
					PromotedListing listing = promotedReslult.getListings().get(0);
					if (listing != null) {
						addLocationLayout(null, listing.getPhoneNumber(), listing.getLocation(), mainProfileContainerLayout);
						addHoursOfOperation(mainProfileContainerLayout, listing.getHoursOfOperation());
					}
				}
			}
		} else {
			addLocationLayout(null, result.getPhone(), result.getLocation(), mainProfileContainerLayout);
		}
	}

	/**
	 * Adds a title and one row per day. The hours of a day are joined with <br>, so ["9-12",
	 * "1-5"] becomes "9-12<br>1-5" and getValueTextField renders each range on its own line. A
	 * null or empty list adds nothing.
	 */
	private void addHoursOfOperation(LinearLayout mainProfileContainerLayout, ArrayList<OperationHours> hoursList) {
		if (hoursList != null && hoursList.size() > 0) {
			TextView operationTitle = new TextView(this);
			operationTitle.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			operationTitle.setGravity(Gravity.LEFT);
			operationTitle.setTypeface(CLHFactoryUtils.defaultFontBold);
			operationTitle.setTextSize(CLHUtils.getProportionalFontHeight(12.0f));
			operationTitle.setText(R.string.pharmacyDetailsHoursOfOperationText);
			operationTitle.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			mainProfileContainerLayout.addView(operationTitle);

			for (int i = 0; i < hoursList.size(); i++) {
				OperationHours hoursInfo = hoursList.get(i);
				String day = hoursInfo.day;
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < hoursInfo.hours.length; j++) {
					sb.append(hoursInfo.hours[j]);
					if (j < hoursInfo.hours.length - 1) {
						sb.append("<br>");
					}
				}
				mainProfileContainerLayout.addView(getTableRowLayout(day, sb.toString()));
			}
		}
	}

	/**
	 * Two-column row: the day gets weight 0.6 and the hours 0.4, with a quarter of the
	 * pdp_11_padding dimension as vertical padding.
	 */
	private LinearLayout getTableRowLayout(String s1, String s2) {
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		int PADDING = (int) getResources().getDimension(R.dimen.pdp_11_padding);
		rowLayout.setPadding(PADDING, PADDING / 4, PADDING, PADDING / 4);
		rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView value1 = getValueTextField(this, s1, 0.6f);
		TextView value2 = getValueTextField(this, s2, 0.4f);

		rowLayout.addView(value1);
		rowLayout.addView(value2);
		return rowLayout;
	}

	/**
	 * The text is parsed as HTML, which is what turns the <br> joins from addHoursOfOperation into
	 * line breaks.
	 */
	private TextView getValueTextField(Context context, String val, float weight) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.LEFT);
		label.setTextSize(CLHUtils.getProportionalFontHeight(10.4f));
		label.setText(Html.fromHtml(val));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = weight;
		label.setLayoutParams(params);
		label.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		return label;
	}

	/**
	 * Inflates one location_info block into the container. A null title hides the label; a null or
	 * empty phone hides the phone row; a null location hides the address row. Tapping the phone
	 * dials through makeCall and tapping the address opens the map through showStaticMap.
	 */
	private void addLocationLayout(String titleText, final String phoneNumber, final Location location, LinearLayout mainProfileContainerLayout) {
		LinearLayout locationLayout = (LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_info, null, true);
		mainProfileContainerLayout.addView(locationLayout);

		TextView lalelText = (TextView) locationLayout.findViewById(R.id.pharmacy_name);
		if (titleText != null) {
			lalelText.setTypeface(CLHFactoryUtils.defaultFontBold);
			lalelText.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
			lalelText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			lalelText.setText(titleText);
			// Making the title clickable lets accessibility services focus and read it.
			if (CLHUtils.isAccessibilityEnabled(this)) {
				lalelText.setClickable(true);
			}
		} else {
			lalelText.setVisibility(TextView.GONE);
		}

		LinearLayout phoneLayout = (LinearLayout) locationLayout.findViewById(R.id.phone_layout);
		final TextView tvPhoneNo = (TextView) locationLayout.findViewById(R.id.phone_no);
		tvPhoneNo.setTypeface(CLHFactoryUtils.defaultFontBold);

		if (phoneNumber != null && phoneNumber.length() != 0) {
			tvPhoneNo.setText(phoneNumber != null ? phoneNumber : "");
			phoneLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turns off any progress dialog before leaving for the dialer.
					enableProgressDialog(false);
					makeCall(tvPhoneNo.getText().toString());
				}
			});
			CLHFactoryUtils.setAccessibilityText(phoneLayout, new StringBuilder(getString(R.string.voiceOverPhoneNo)).append(" ").append(phoneNumber).toString(), " "
					+ getString(R.string.voiceOverDoubleTapToCall));
		} else {
			phoneLayout.setVisibility(LinearLayout.GONE);
		}
		LinearLayout addressLayout = (LinearLayout) locationLayout.findViewById(R.id.location_layout);
		TextView tvAddress = (TextView) locationLayout.findViewById(R.id.pharmacy_address);
		tvAddress.setTypeface(CLHFactoryUtils.defaultFontBold);
		if (location != null) {

			// The street address must be present; the other parts are optional. For example street
			// "1 Main St", city "Springfield", state "IL" and zip "62701" give "1 Main St,
			// Springfield, IL 62701".
			final StringBuilder docAddres = new StringBuilder(location.getStreetAddress().toString());

			String address2 = location.getStreetAddress2();
			if (address2 != null) {
				docAddres.append(COMMA + address2);
			}

			String city = location.getCity();
			if (city != null) {
				docAddres.append(COMMA + city);
			}

			String state = location.getState();
			if (state != null) {
				docAddres.append(COMMA + state);
			}

			String zip = location.getZip();

			if (zip != null) {
				docAddres.append(" " + zip);
			}
			tvAddress.setText(docAddres.toString());

			CLHFactoryUtils.setAccessibilityText(tvAddress, new StringBuilder(getString(R.string.voiceOverAdress)).append(" ").append(docAddres.toString()).toString(),
					getString(R.string.voiceOverDoubleTapToOpenMap));

			addressLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					enableProgressDialog(false);
					// The address built above is passed as both the map's address and analytics
					// value.
					showStaticMap(location.getLatitude(), location.getLongitude(), docAddres.toString());

				}
			});
		} else {
			tvAddress.setText("");
			addressLayout.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Joins the trimmed specialties with ", " into one labelled block with a divider; nothing is
	 * added when the provider or its specialties are missing or empty.
	 */
	private void setSpecialties(Result result, LinearLayout mainProfileContainerLayout) {
		String[] specialties = null;
		if (result.getProvider() != null) {
			specialties = result.getProvider().getSpecialties();
		}
		if (specialties != null && specialties.length > 0) {
			LinearLayout specialitiesLayout = (LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.provider_attributes, null, true);
			TextView specialitiesLabel = (TextView) specialitiesLayout.findViewById(R.id.attribute_label);
			specialitiesLabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			specialitiesLabel.setText(R.string.providerDetailPageProfileTabSpecialtiesLabelText);
			TextView specialitiesValue = (TextView) specialitiesLayout.findViewById(R.id.attribute_value);
			specialitiesValue.setTypeface(CLHFactoryUtils.defaultFontNormal);
			StringBuilder providerSpec = new StringBuilder();
			for (int j = 0; j < specialties.length; j++) {
				providerSpec.append(specialties[j].trim());
				if (j < specialties.length - 1) {
					providerSpec.append(COMMA);
				}
			}
			specialitiesValue.setText(providerSpec.toString());
			final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(this, R.drawable.dotted_line_separator);
			dividerLine.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			specialitiesLayout.addView(dividerLine);
			mainProfileContainerLayout.addView(specialitiesLayout);
		}
	}

	/**
	 * Adds one labelled block per provider attribute. The label comes from getNamePlaceHolder and
	 * the trimmed values are joined with ", ", so ["A ", "B"] shows "A, B". A null or empty
	 * attribute array adds nothing.
	 */
	private void setAttributes(Result result, LinearLayout mainProfileContainerLayout) {
		Attributes[] attribute = null;
		if (result.getProvider() != null) {
			attribute = result.getProvider().getAttr();
		}
		if (attribute != null) {
			for (int i = 0; i < attribute.length; i++) {
				LinearLayout providerAttributesLayout = (LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.provider_attributes, null, true);
				TextView attributeLabel = (TextView) providerAttributesLayout.findViewById(R.id.attribute_label);
				attributeLabel.setTypeface(CLHFactoryUtils.defaultFontBold);
				TextView attributeValue = (TextView) providerAttributesLayout.findViewById(R.id.attribute_value);
				attributeValue.setTypeface(CLHFactoryUtils.defaultFontNormal);

				String label = attribute[i].getNamePlaceHolder();
				String[] values = attribute[i].getValues();
				StringBuilder valuesStringBuilder = new StringBuilder();
				for (int j = 0; j < values.length; j++) {
					valuesStringBuilder.append(values[j].trim());
					if (j != values.length - 1) {
						valuesStringBuilder.append(COMMA);
					}
				}
				attributeLabel.setText(label);
				attributeValue.setText(valuesStringBuilder.toString());
				final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(this, R.drawable.dotted_line_separator);
				dividerLine.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
				providerAttributesLayout.addView(dividerLine);
				mainProfileContainerLayout.addView(providerAttributesLayout);
			}
		}
	}

	/*
	 * Code Related to Education Attribute
	 */
	private void setEducation(Result result, LinearLayout mainProfileContainerLayout) {
		// Adds an Education header whose value text is hidden, then one label/value row per entry
		// with trimmed values joined by ", ", and a single divider after all rows.
		Education[] education = null;
		if (result.getProvider() != null) {
			education = result.getProvider().getEducation();
		}
		if (education != null && education.length > 0) {
			LinearLayout educationLayout = (LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.provider_attributes, null, true);
			TextView attributeLable = (TextView) educationLayout.findViewById(R.id.attribute_label);
			attributeLable.setTypeface(CLHFactoryUtils.defaultFontBold);
			attributeLable.setText(R.string.providerDetailPageProfileTabEducationLabelText);
			TextView attributeValue = (TextView) educationLayout.findViewById(R.id.attribute_value);
			attributeValue.setVisibility(LinearLayout.GONE);
			mainProfileContainerLayout.addView(educationLayout);
			for (int i = 0; i < education.length; i++) {
				LinearLayout educationLableValueLayout = (LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.provider_education, null, true);
				TextView educationLabel = (TextView) educationLableValueLayout.findViewById(R.id.education_label);
				educationLabel.setTypeface(CLHFactoryUtils.defaultFontBold);
				TextView educationValue = (TextView) educationLableValueLayout.findViewById(R.id.education_value);
				educationValue.setTypeface(CLHFactoryUtils.defaultFontNormal);

				String label = education[i].getName();
				String[] values = education[i].getValues();
				StringBuilder valuesStringBuilder = new StringBuilder();
				for (int j = 0; j < values.length; j++) {
					valuesStringBuilder.append(values[j].trim());
					if (j != values.length - 1) {
						valuesStringBuilder.append(COMMA);
					}
				}
				educationLabel.setText(label);
				educationValue.setText(valuesStringBuilder.toString());
				mainProfileContainerLayout.addView(educationLableValueLayout);
			}
			final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(this, R.drawable.dotted_line_separator);
			dividerLine.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			mainProfileContainerLayout.addView(dividerLine);
		}
	}

	/**
	 * Builds the full-width schedule button. Its id comes from the shared CLHFactoryUtils.viewId
	 * counter, which is advanced on each call.
	 */
	private Button getButton(String label) {
		Button nextButton = new Button(this);
		nextButton.setId(CLHFactoryUtils.viewId++);
		nextButton.setBackgroundResource(R.drawable.login_button_selector);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		nextButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = DEFAULT_PADDING;
		buttonParams.rightMargin = DEFAULT_PADDING;
		buttonParams.topMargin = (int) getResources().getDimension(R.dimen.pdp_7_padding);
		buttonParams.bottomMargin = (int) getResources().getDimension(R.dimen.default_four_padding);
		nextButton.setLayoutParams(buttonParams);
		nextButton.setText(label);
		return nextButton;
	}

	/**
	 * Looks up the five star views in the current layout and lets CLHUtils.setRatingView fill them
	 * from the rating text.
	 */
	private void setReatingView(String rating) {
		ImageView imageOne = (ImageView) findViewById(R.id.rating_one);
		ImageView imageTwo = (ImageView) findViewById(R.id.rating_two);
		ImageView imageThree = (ImageView) findViewById(R.id.rating_three);
		ImageView imageFour = (ImageView) findViewById(R.id.rating_four);
		ImageView imageFive = (ImageView) findViewById(R.id.rating_five);

		ImageView[] imageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
		CLHUtils.setRatingView(rating, imageArray, 1);
	}

	/**
	 * Applies the cached reviews response's total rating to the current tab header. A value other
	 * than "0.0" hides the not-rated label and shows the star row; the stars are set whenever the
	 * value is non-null.
	 */
	private void setRatingFromReviewWithDetails() {
		if (getReviewWithDetailsRatingValue() != null) {
			String rating = getReviewWithDetailsRatingValue();
			if (rating != null && !"0.0".equals(rating)) {
				TextView tvNoRating = (TextView) findViewById(R.id.no_rating_text);
				tvNoRating.setVisibility(TextView.GONE);
				tvNoRating.setContentDescription("");
				LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
				ratingLayout.setVisibility(LinearLayout.VISIBLE);
			}
			ImageView imageOne = (ImageView) findViewById(R.id.rating_one);
			ImageView imageTwo = (ImageView) findViewById(R.id.rating_two);
			ImageView imageThree = (ImageView) findViewById(R.id.rating_three);
			ImageView imageFour = (ImageView) findViewById(R.id.rating_four);
			ImageView imageFive = (ImageView) findViewById(R.id.rating_five);
			ImageView[] imageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
			CLHUtils.setRatingView(rating, imageArray, 1);
		}
	}

	/**
	 * Logs the page view, shows progress and requests the education page; notifyWebResponce opens
	 * CLHRBBEducationActivity when the CLHEducationPageResult arrives.
	 */
	public void callEducationPageAPI() {
		CLHWebUtils.callAnalytics("providers.rbb_education", "pageview", new HashMap<String, String>());
		isEducationPage = true;
		enableProgressDialog(true);
		execute();
	}

	/**
	 * Serves one request per execute(), checking flags in this order: reviews, education page,
	 * reward center, review submit, provider details, bookmark remove, bookmark add, global
	 * search, browse care, then the selected global menu. The first four flags are cleared here.
	 * isGetProviderDetails and isBookmarkRequest are cleared later in the response handlers, so
	 * while either is set it takes precedence over the branches after it.
	 */
	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServiceModel result = null;
		CLHWebServices webServices = new CLHWebServices();
		if(isReviewsWithDetails) {
			isReviewsWithDetails = false;
			result = webServices.getReviewsWithDetails(providerId);
		} else if(isEducationPage) {
			isEducationPage = false;
			result = webServices.getRBBEducationPage();
		} else if(isRewardCenterCall) {
			isRewardCenterCall = false;// Reset the flag for future usecases.
			result =webServices.getRewardCenterInfo(true);
		} else if(isSubmitReview) {
			isSubmitReview = false;
			enableProgressDialog(true);
			// A review needs a location. Without one, the past-care details are fetched with the
			// shared coordinates and the id they carry is kept in locationId.
			if (locationId == null) {
				CLHPastCareProviderDetails providerDetails = webServices.getPastCareProviderDetails(providerId, CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, false);
				if (providerDetails != null && providerDetails.getResult() != null && providerDetails.getResult().getLocation() != null) {
					locationId = providerDetails.getResult().getLocation().getLocationId();
				}
			}
			// submitRatingCount was set by onActivityResult from the review screen.
			result =webServices.createUserReview(providerId, locationId, submitRatingCount, null, null, null, false);
		}else if (isGetProviderDetails) {
			// The review status request runs before the provider details are fetched for the same
			// provider.
			webServices.getReviewStatus(providerId);
			result = webServices.getProviderDetails(id, pid, pmid, locationId);
		} else if (isBookmared && isBookmarkRequest) {
			// isBookmared is flipped as the request goes out, so it already holds the intended
			// state; notifyWebResponceError flips it back if the request fails.
			isBookmared = false;
			result = webServices.removeBookmark(providerId);
		} else if (!isBookmared && isBookmarkRequest) {
			isBookmared = true;
			result = webServices.addBookmark(providerId);
		} else if(globalSearchView != null && globalSearchView.isGlobalSearchRequest()) {
			result = globalSearchView.callSearchRequest(webServices);
		} else if(globalSearchView != null && globalSearchView.isGlobalBrowseCare()) {
			result = globalSearchView.callBrowseCareReqest(webServices);
		} else {
			result = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		}
		// A bookmark request that the server or the network fails is undone as one that throws.
		if (isBookmarkRequest && result != null && result.isError()) {
			notifyWebResponceError(result);
		}
		return result;
	}

	/**
	 * Routes each response by its type. Some types open another screen, provider details finish a
	 * pending tab switch, reviews refresh the ratings header and the open ratings tab, and
	 * unmatched types end a bookmark request or go to search or the global menu.
	 */
	@Override
	public void notifyWebResponce(CLHWebServiceModel result) {

		// A compare result opens the compare screen with the current search radius and
		// coordinates, then leaves this screen.
		if (result instanceof CLHCompareDoctorResult) {
			Intent compareIntent = new Intent(this, CLHCompareDoctorActivity.class);
			compareIntent.putExtra("whichactivity", "FindDocActivity");
			compareIntent.putExtra("doctorId", id);
			compareIntent.putExtra("1.O", CLHWebUtils.RADIUS);
			compareIntent.putExtra("lat", CLHWebUtils.LATTITUDE);
			compareIntent.putExtra("lon", CLHWebUtils.LONGITUDE);
			compareIntent.putExtra("order", "");
			compareIntent.putExtra("gender", "");
			compareIntent.putExtra("patient", "");
			startActivity(compareIntent);
			onBackPressed();
		} else if (result instanceof CLHProviderDetailsResult) {
			// Details have arrived, so the pending flag is cleared and the requested tab is built.
			// The other tab's object is also created, without building its view, so a later tap
			// can reuse it. The ratings tab is skipped for promotions that are not regular, and
			// the cost tab for past care.
			setDataAvaialableFlag();
			if (clhQualityProvider == null && isRatingTabClicked && (!isPromotedResult || isPromotedRegular)) {
				clhQualityProvider = new CLHProviderQuality();
				clhQualityProvider.setProviderQualityView();
				if (clhCostProvider == null && !isForPastCare) {
					clhCostProvider = new CLHProviderCost();
				}
			} else if (clhCostProvider == null && isCostTabClicked && !isForPastCare) {
				clhCostProvider = new CLHProviderCost();
				clhCostProvider.setProviderCostView();
				if (clhQualityProvider == null && (!isPromotedResult || isPromotedRegular)) {
					clhQualityProvider = new CLHProviderQuality();
				}
			}

		} else if (result instanceof CLHRewardCenterInfo) {
			// Nothing to do for the reward center response.

		} else if (result instanceof CLHCreateReviewResult) {
			CLHFactoryUtils.ShowReviewSubmissionMessage(this);
			updateUserReviewLayout();
		} else if (result instanceof CLHEducationPageResult) {
			Intent rbbIntent = new Intent(this, CLHRBBEducationActivity.class);
			startActivity(rbbIntent);
		} else if (result instanceof CLHReviewsWithDetailsResult) {
			CLHReviewsWithDetailsResult reviewsWithDetailsResult = (CLHReviewsWithDetailsResult) result;
			// The refresh needs both third-party reviews and the aggregate; without them nothing
			// on screen changes.
			if (reviewsWithDetailsResult != null && reviewsWithDetailsResult.getThirdPartyReviews() != null && reviewsWithDetailsResult.getAggregateReviewInfo() != null) {
				setRatingTabText();
				rating = getReviewWithDetailsRatingValue();
				setRatingFromReviewWithDetails();

				// An open ratings tab is reset and rebuilt so it shows the new reviews; if the tab
				// has no object yet, one is created and built.
				if (isRatingTabClicked) {
					if (clhQualityProvider != null) {
						clhQualityProvider.resetProviderQualityView();
						clhQualityProvider.setProviderQualityView();
					} else {
						clhQualityProvider = new CLHProviderQuality();
						clhQualityProvider.setProviderQualityView();
					}
				}
			}

		} else {

			// Bookmark responses only end the pending request. Search and browse-care responses
			// close the search overlay before handing off; anything else goes to the global menu
			// handler.
			if (isBookmarkRequest) {
				isBookmarkRequest = false;
			} else if (result != null && result instanceof CLHFindCareResult && globalSearchView != null) {
				hideGlobalSearch();
				globalSearchView.handleFindCareResponse();
			} else if (result != null && result instanceof CLHBrowseCareResult && globalSearchView != null) {
				hideGlobalSearch();
				globalSearchView.handleBrowseCareResponse();
			} else {
				CLHGlobalMenuUtils.handleMenuResponse(this, result);
			}
		}
	}

	/**
	 * Only a failed bookmark request changes the UI: its state, id list and icons are restored.
	 */
	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
		if (isBookmarkRequest) {
			isBookmarkRequest = false;
			// Reverts the state flipped in processService, then puts the shared id list back to
			// match it.
			isBookmared = !isBookmared;
			if (isBookmared) {
				CLHDataModelManager.getInstant().addBookmarkIdInList(providerId);
			} else {
				CLHDataModelManager.getInstant().removeBookmarkIdFromList(providerId);
			}
			// Worked out here because the Runnable needs a final value.
			final int bookmarkIcon = isBookmared ? R.drawable.bookmark_orange : R.drawable.bookmark_gray;
			// This runs on the request's worker thread; the icons change on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (bookmarkProfile != null) {
						bookmarkProfile.setBackgroundResource(bookmarkIcon);
					}
					if (bookmarkRating != null) {
						bookmarkRating.setBackgroundResource(bookmarkIcon);
					}
					if (bookmarkCost != null) {
						bookmarkCost.setBackgroundResource(bookmarkIcon);
					}
				}
			});
		}

	}

	/**
	 * Handles the activity's own views: the three bookmark icons and the profile tab's ratings and
	 * cost tabs. It shows progress first and clears both tab-click flags and any pending bookmark
	 * request before deciding what the tap means.
	 */
	@Override
	public void onClick(View v) {
		enableProgressDialog(true);
		removeClickedflag();
		isBookmarkRequest = false;
		// Bookmarking needs the network. Removal asks for confirmation first; adding sends the
		// request at once and updates the shared list and the icons without waiting, with
		// removedBookmarkposition set to -1 because no row was removed.
		if (v == bookmarkProfile || v == bookmarkRating || v == bookmarkCost) {
			if (CLHUtils.isNetworkAvailable(this)) {
				isBookmarkRequest = true;
				if (isBookmared) {
					showDialog();
				} else {
					execute();
					CLHDataModelManager.getInstant().addBookmarkIdInList(providerId);
					bookmarkProfile.setBackgroundResource(R.drawable.bookmark_orange);
					if (bookmarkRating != null) {
						bookmarkRating.setBackgroundResource(R.drawable.bookmark_orange);
					}
					if (bookmarkCost != null) {
						bookmarkCost.setBackgroundResource(R.drawable.bookmark_orange);
					}
					CLHDataModelManager.removedBookmarkposition = -1;
				}
			}
		} else if ((!isPromotedResult || isPromotedRegular) && v == qualityLayout) {
			// The ratings tab needs no provider details. In past care the object is built or
			// reused; otherwise an existing object is reused and a missing one is created and
			// built.
			setRatingTabClicked();
			if (isForPastCare) {
				enableProgressDialog(false);
				if (clhQualityProvider == null) {
					clhQualityProvider = new CLHProviderQuality();
				}
				clhQualityProvider.setProviderQualityView();
			} else if (clhQualityProvider != null) {
				enableProgressDialog(false);
				clhQualityProvider.setProviderQualityView();
			} else {
				clhQualityProvider = new CLHProviderQuality();
				clhQualityProvider.setProviderQualityView();
			}
		} else if (!isForPastCare && v == costLayout) {
			// Promotions that are not regular show promoted HTML and need no details, so their
			// cost object is made at once. Any other cost tab without an object requests provider
			// details, and notifyWebResponce builds it because isCostTabClicked is set.
			setCostTabClicked();

			if (isPromotedResult && clhCostProvider == null && !isPromotedRegular) {
				clhCostProvider = new CLHProviderCost();
			}
			if (clhCostProvider != null) {
				enableProgressDialog(false);
				clhCostProvider.setProviderCostView();
			} else {
				setIsGetDataAvailable();
				execute();
			}
		}
	}

	/**
	 * Confirms a bookmark removal. Remove updates the shared list, sends the request, greys the
	 * icons, and records this provider's index in the results vector as removedBookmarkposition.
	 * Cancel ends the pending request. A touch outside does not dismiss the dialog.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.providerDetailPageRemoveBookmarkDialogText);
		builder.setPositiveButton(R.string.removeButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CLHDataModelManager.getInstant().removeBookmarkIdFromList(providerId);
				execute();
				bookmarkProfile.setBackgroundResource(R.drawable.bookmark_gray);
				if (bookmarkRating != null) {
					bookmarkRating.setBackgroundResource(R.drawable.bookmark_gray);
				}
				if (bookmarkCost != null) {
					bookmarkCost.setBackgroundResource(R.drawable.bookmark_gray);
				}
				Vector<Result> resultsVector = CLHDataModelManager.getInstant().getResultVectorlist();
				// Provider ids are compared ignoring case, and the first match wins; if none
				// matches, removedBookmarkposition is left as it was.
				for (int i = 0; i < resultsVector.size(); i++) {
					if (providerId.equalsIgnoreCase(resultsVector.get(i).getProvider().getProviderId())) {
						CLHDataModelManager.removedBookmarkposition = i;
						break;
					}
				}

			}
		});

		builder.setNegativeButton(R.string.cancelButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isBookmarkRequest = false;
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Analytics attributes shared by several methods; each event rebuilds it, so only the latest
	 * event's values remain.
	 */
	private HashMap<String, String> attribMap = null;
	/**
	 * Request flags consumed by processService; isSubmitReview is set by onActivityResult.
	 */
	private boolean isReviewsWithDetails;
	private boolean isSubmitReview = false;

	/**
	 * Logs a map click with the address and provider id, then opens CustomMapActivity with the
	 * parsed coordinates, the address and the provider name as title. A null or non-numeric
	 * latitude or longitude makes parseDouble throw; the exception is caught and no map opens.
	 */
	public void showStaticMap(String lat, String lon, String addres) {
		try {
			if (attribMap != null) {
				attribMap.clear();
				attribMap = null;
			}
			attribMap = new HashMap<String, String>();
			attribMap.put("Address", addres);

			if (providerId != null) {
				attribMap.put("provider_id", providerId);
			}
			if (addres != null) {
				attribMap.put("address", addres);
			}
			CLHWebUtils.callAnalytics(new StringBuilder(analyticsParent).append("providers.tab.profile.map").toString(), "click", attribMap);
		} catch (Exception e1) {

		}
		try {
			// The shared ANALYTICS_PARENT is set before the map starts.
			CLHWebUtils.ANALYTICS_PARENT = new StringBuilder(analyticsParent).append("providers.tab.profile.map").toString();
			Intent registerIntent = new Intent(this, CustomMapActivity.class);
			registerIntent.putExtra("lat", Double.parseDouble(lat));
			registerIntent.putExtra("lon", Double.parseDouble(lon));
			registerIntent.putExtra("address", addres);
			registerIntent.putExtra("title", tvDoctorName.getText().toString());
			registerIntent.putExtra("providerId", providerId);

			startActivity(registerIntent);

			CLHFactoryUtils.setTimeOutCounter(this);

		} catch (final Exception e1) {

		}
	}

	/**
	 * Logs the click, then opens the dialer with the number passed through
	 * CLHUtils.getValidPhoneNumber after trimming. ACTION_DIAL fills in the number without placing
	 * the call. Exceptions, such as no app handling the intent, are caught and nothing happens.
	 */
	public void makeCall(String phoneNo) {
		try {
			if (attribMap != null) {
				attribMap.clear();
				attribMap = null;
			}
			attribMap = new HashMap<String, String>();
			attribMap.put("phone_number", phoneNo);
			if (providerId != null) {
				attribMap.put("provider_id", providerId);
			}
			CLHWebUtils.callAnalytics(new StringBuilder(analyticsParent).append("providers.tab.profile.call").toString(), "click", attribMap);
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			if (phoneNo != null) {
				callIntent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber(phoneNo.trim())));
			}
			startActivity(callIntent);

		} catch (final Exception e1) {

		}
	}

	/**
	 * Request code 200 is the review screen started by the ratings tab, and resultCode 1 is its
	 * result. "success" shows the submitted message; "message" with a rating submits it through
	 * processService. Request code 1000 only logs a call click.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1000 == requestCode) {
			CLHWebUtils.callAnalytics(analyticsParent + "providers.tab.profile.call", "click", attribMap);
		} else if (200 == requestCode && 1 == resultCode) {
			String status = data.getStringExtra("resultType");
			if ("success".equalsIgnoreCase(status)) {
				CLHFactoryUtils.ShowReviewSubmissionMessage(this);
				updateUserReviewLayout();
			} else if ("message".equalsIgnoreCase(status)) {
				submitRatingCount = data.getStringExtra("rating");
				if (submitRatingCount != null) {
					enableProgressDialog(true);
					isSubmitReview = true;
					execute();
				}
			}
		}
	}

	/**
	 * Replaces the review area's content with the already-reviewed message and a divider, and
	 * records the success for onBackPressed. Nothing happens until the ratings tab has set
	 * userreview_layout.
	 */
	private void updateUserReviewLayout() {
		if (userreview_layout != null) {
			isReviewSuccess = true;
			userreview_layout.setVisibility(LinearLayout.VISIBLE);
			userreview_layout.removeAllViews();
			TextView alreadyReviewed = CLHFactoryUtils.getAlreadyReviewedMsg(CLHProviderProfileActivity.this);
			userreview_layout.addView(alreadyReviewed);

			ImageView divider1 = CLHFactoryUtils.getDividerLineView(CLHProviderProfileActivity.this, R.drawable.ecard_solid_separator);
			divider1.setPadding(0, DEFAULT_PADDING, 0, 0);
			userreview_layout.addView(divider1);
		}
	}

	/**
	 * Review area of the ratings tab, found while that tab is built.
	 */
	private LinearLayout userreview_layout;

	/**
	 * Rating text handed back by the review screen in its "rating" extra.
	 */
	private String submitRatingCount;

	/**
	 * Marks on the shared model that the user is coming back from provider details. In past care
	 * after a successful review, the caller receives result code 1 with resultType "success";
	 * otherwise the normal back handling runs.
	 */
	@Override
	public void onBackPressed() {
		CLHDataModelManager.getInstant().isBackFromProviderDetail = true;
		if (isForPastCare && isReviewSuccess) {
			Intent data = new Intent();
			data.putExtra("resultType", "success");
			data.putExtra("providerdetails", isForPastCare);
			setResult(1, data);
			finish();
		} else {
			super.onBackPressed();
		}
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Unbinds drawables from the tab containers and empties them, and clears the shared provider
	 * details, past-care provider and reviews response so a later provider screen does not reuse
	 * them. It then drops the references held by the fields.
	 */
	@Override
	protected void cleanup() {
		if (costLayout != null) {
			CLHUtils.unbindDrawables(costLayout);
			costLayout.removeAllViews();
		}
		if (mainCostLayout != null) {
			CLHUtils.unbindDrawables(mainCostLayout);
			mainCostLayout.removeAllViews();
		}

		if (mainProfileLayout != null) {
			CLHUtils.unbindDrawables(mainProfileLayout);
			mainProfileLayout.removeAllViews();
		}
		if (mainQualityLayout != null) {
			CLHUtils.unbindDrawables(mainQualityLayout);
			mainQualityLayout.removeAllViews();
		}
		if (profileLayout != null) {
			CLHUtils.unbindDrawables(profileLayout);
			profileLayout.removeAllViews();
		}
		if (qualityLayout != null) {
			CLHUtils.unbindDrawables(qualityLayout);
			qualityLayout.removeAllViews();
		}

		if (profileScrollView != null) {
			CLHUtils.unbindDrawables(profileScrollView);
			profileScrollView.removeAllViews();
		}

		if (costScrollView != null) {
			CLHUtils.unbindDrawables(costScrollView);
			costScrollView.removeAllViews();
		}

		if (qualityScrollView != null) {
			CLHUtils.unbindDrawables(qualityScrollView);
			qualityScrollView.removeAllViews();
		}
		if (attribMap != null) {
			attribMap.clear();
			attribMap = null;
		}
		CLHDataModelManager.getInstant().setProviderDetailsResult(null);
		CLHDataModelManager.getInstant().setPastCareProvider(null);
		CLHDataModelManager.getInstant().setReviewsWithDetailsResult(null);
		profileScrollView = null;
		costScrollView = null;
		qualityScrollView = null;

		bookmarkProfile = null;
		bookmarkRating = null;
		bookmarkCost = null;
		clhCostProvider = null;
		clhQualityProvider = null;
		costLayout = null;
		costPrice = null;
		mainCostLayout = null;
		mainProfileLayout = null;
		mainQualityLayout = null;
		profileLayout = null;
		providerId = null;
		qualityLayout = null;
		rating = null;
		tvDoctorName = null;
	}

	/**
	 * Records the ratings-tab request for notifyWebResponce and logs the tab click; analytics
	 * failures are swallowed.
	 */
	private synchronized void setRatingTabClicked() {
		isRatingTabClicked = true;
		try {
			if (attribMap != null) {
				attribMap.clear();
				attribMap = null;
			}
			attribMap = new HashMap<String, String>();
			attribMap.put("provider_id", providerId);
			CLHWebUtils.callAnalytics(analyticsParent + "providers.tab.ratings", "tabclick", attribMap);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as setRatingTabClicked, for the cost tab.
	 */
	private synchronized void setCostTabClicked() {
		isCostTabClicked = true;
		try {
			if (attribMap != null) {
				attribMap.clear();
				attribMap = null;
			}
			attribMap = new HashMap<String, String>();
			attribMap.put("provider_id", providerId);
			CLHWebUtils.callAnalytics(analyticsParent + "providers.tab.cost", "tabclick", attribMap);

		} catch (Exception e) {
		}
	}

	/**
	 * Asks processService for provider details on the next execute(); the details branch stays
	 * selected until the response clears the flag.
	 */
	private synchronized void setIsGetDataAvailable() {
		isGetProviderDetails = true;
	}

	/**
	 * Both flags are cleared before each tab click sets the one it needs, so an old click cannot
	 * redirect a later response.
	 */
	private synchronized void removeClickedflag() {
		isRatingTabClicked = false;
		isCostTabClicked = false;
	}

	private synchronized void setDataAvaialableFlag() {
		isGetProviderDetails = false;
	}

	/**
	 * Wraps the whole text in an 80% size span, the style used for the smaller line under each tab
	 * label.
	 */
	private SpannableStringBuilder getTabDescText(String tabText) {
		SpannableStringBuilder tabDescTxt = new SpannableStringBuilder(tabText);
		tabDescTxt.setSpan(new RelativeSizeSpan(0.8f), 0, tabText.length(), 0);
		return tabDescTxt;
	}

	/**
	 * Builds and reattaches the cost tab. Its profileLayout and qualityLayout fields belong to the
	 * cost layout and shadow the activity's fields of the same name, so its onClick compares
	 * against the cost tab's own views.
	 */
	class CLHProviderCost implements OnClickListener {
		private TextView noCostText;
		private TextView noCostRBBDescriptionText;
		private LinearLayout profileLayout;
		private RelativeLayout qualityLayout;
		private LinearLayout costListView;
		private CustomProviderCostAdapter costAdapter;

		/**
		 * Refreshes the stars in whatever layout is current when the object is created.
		 */
		public CLHProviderCost() {
			if (rating != null) {
				setReatingView(rating);
			}
		}

		/**
		 * Shows the given message in the no-cost text view; of the two typefaces set, the second,
		 * the normal one, is the one that stays.
		 */
		private void setHidePriceText(String hidePriceText) {
			noCostText = (TextView) findViewById(R.id.no_cost_text);
			noCostText.setTypeface(CLHFactoryUtils.defaultFontBold);
			noCostText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			noCostText.setText(hidePriceText);
		}

		/**
		 * Reattaches the saved cost tab, scrolled to the top, or builds it from the Result and the
		 * cached provider details. The bookmark icon is refreshed on both paths.
		 */
		public void setProviderCostView() {
			if (mainProviderCostLayout != null) {
				if (costScrollView != null) {
					costScrollView.smoothScrollTo(0, 0);
				}
				setContentView(mainProviderCostLayout);

			} else if (mainProviderCostLayout == null) {
				final Result result;
				// A pinned result takes its rating from the Result; a vector result takes it from
				// the reviews response and also refreshes the promotion flags.
				if (isPinned) {
					result = CLHDataModelManager.getInstant().getCompareDoctorReslut().getPinnedResult();
					rating = result.getRating();
				} else {
					result = CLHDataModelManager.getInstant().getResultVectorlist().get(position);
					isPromotedResult = result.isPromotedResult();
					isPromotedRegular = result.isPromotedRegular();
					isPromotedStatic = !isPromotedRegular ? result.isPromotedStatic() : false;
					rating = getReviewWithDetailsRatingValue();
				}

				setContentView(R.layout.provider_cost);
				mainCostLayout = (LinearLayout) findViewById(R.id.new_view_id);
				mainCostLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
				mainProviderCostLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
				LinearLayout screenTitleLayout = (LinearLayout) findViewById(R.id.screen_title_layout);
				backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, CLHProviderProfileActivity.this, true, getResources().getString(
						R.string.backButtonText));
				backButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				
				crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, CLHProviderProfileActivity.this, true, null);
				crossButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideGlobalSearch();
					}
				});
				// Same header button choice as the profile tab.
				if(isBrowseCareEnabled) {
					searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, CLHProviderProfileActivity.this, false, null);
					searchButton.setOnClickListener(new OnClickListener() {
		
						@Override
						public void onClick(View v) {
							HashMap<String, String> attribMap = new HashMap<String, String>();
							attribMap.put("query_trigger", "click");
							attribMap.put("language", CLHUtils.CURRENT_APP_LANGUAGE == 0 ? CLHWebUtils.LOCALE_ENGLISH_VALUE : CLHWebUtils.LOCALE_SPANISH_VALUE);
							CLHGlobalMenuUtils.startBrowseCareActivity(CLHProviderProfileActivity.this);
		
						}
					});
				} else {
					searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, CLHProviderProfileActivity.this, false, null);
					searchButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showGlobalSearch();
						}
					});
				}	
				screenTitleTextView = new TextView(CLHProviderProfileActivity.this);
				screenTitleTextView.setText(R.string.providerDetailPageTitleText);
				screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(CLHProviderProfileActivity.this, backButton, searchButton , screenTitleTextView));

				TextView profileTabText = (TextView) findViewById(R.id.profile_tab_text);
				profileTabText.setTypeface(CLHFactoryUtils.defaultFontBold);
				setRatingTabText();
				profileLayout = (LinearLayout) findViewById(R.id.profilelayout);
				profileLayout.setOnClickListener(this);
				qualityLayout = (RelativeLayout) findViewById(R.id.qualitylayout);
				// Promoted results have no ratings tab here either.
				if (!isPromotedResult) {
					qualityLayout.setOnClickListener(this);
				} else {
					qualityLayout.setVisibility(RelativeLayout.GONE);
				}

				costListView = (LinearLayout) findViewById(R.id.doctors_cost_detail);

				TextView doctorName = (TextView) findViewById(R.id.profile_doctor_name);
				doctorName.setTypeface(CLHFactoryUtils.defaultFontBold);
				providerName = isPromotedResult && result.getStaticPromotedProviderName() != null ? result.getStaticPromotedProviderName() : result.getProvider().getName();
				doctorName.setText(providerName);

				final TextView inNetworkText = (TextView) findViewById(R.id.profile_doctor_specialization);
				inNetworkText.setTypeface(CLHFactoryUtils.defaultFontBold);
				inNetworkText.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				inNetworkText.setText(getTabDescText(getResources().getString(R.string.providerDetailPageProfileTabValueLabelText)));
				inNetworkText.setSingleLine(true);
				inNetworkText.setEllipsize(TruncateAt.END);

				LinearLayout podLayout = (LinearLayout) findViewById(R.id.profile_pod_indicator);

				if (result.getNetworkDesignationKey() != null && !result.getNetworkDesignationKey().equalsIgnoreCase("in")
						&& !result.getNetworkDesignationKey().equalsIgnoreCase("vbpd_designated_hospital")) {
					podLayout.setBackgroundResource(R.drawable.tab_bg_pod);
					TextView podText = (TextView) findViewById(R.id.pod_text);
					podText.setTypeface(CLHFactoryUtils.defaultFontBold);
					podText.setText(result.getNetworkDesignationName());
					podText.setVisibility(View.VISIBLE);
				} else {
					podLayout.setBackgroundResource(R.drawable.tab_bg);
				}
				if (result != null && result.getFlagsList() != null) {
					for (Object key : result.getFlagsList()) {
						if (key.equals("in_carveout") || key.equals("partially_in_carveout")) {
							inNetworkText.setVisibility(View.GONE);
							break;
						}
					}
				}
				TextView badgesText = (TextView) findViewById(R.id.rbb_badge_text);
				setBadgeLayout(result.getProvider() != null ? result.getProvider().getBadgeLabel() : null, podLayout, badgesText, result);
				TextView costTabPrice = (TextView) findViewById(R.id.price_text);
				costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
				costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));

				// The colour comes from isAbovePricePoint, worked out during the profile build.
				if (isAbovePricePoint) {
					costTabPrice.setTextColor(CLHUtils.TEXT_COLOR_RBB);
				} else {
					costTabPrice.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				}
				setPriceTabValue(costTabPrice, costPrice, result);
				LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
				TextView tvNoRating = (TextView) findViewById(R.id.no_rating_text);
				tvNoRating.setTypeface(CLHFactoryUtils.defaultFontBold);
				tvNoRating.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				tvNoRating.setText(getTabDescText(getResources().getString(R.string.providerDetailPageRatingTabValueNotRatedLabelText)));

				tvNoRating.setEllipsize(TruncateAt.END);
				tvNoRating.setSingleLine(true);

				noCostText = (TextView) findViewById(R.id.no_cost_text);
				noCostText.setTypeface(CLHFactoryUtils.defaultFontBold);

				noCostRBBDescriptionText = (TextView) findViewById(R.id.rbb_cost_description_textview);
				// The normal typeface here applies to noCostText again, replacing the bold one set
				// just above.
				noCostText.setTypeface(CLHFactoryUtils.defaultFontNormal);

				if (rating != null && !"0.0".equals(rating)) {
					tvNoRating.setVisibility(TextView.GONE);
					tvNoRating.setContentDescription("");
					setReatingView(rating);
					CLHFactoryUtils.setAccessibilityText(ratingLayout, ", " + rating, null);
				} else {
					ratingLayout.setVisibility(LinearLayout.GONE);
				}
				costScrollView = (CustumScrollView) findViewById(R.id.scrollview);
				// The bookmark icon of this layout becomes bookmarkCost, so bookmark updates reach
				// this tab.
				bookmarkCost = (ImageView) findViewById(R.id.bookmark_layout);
				if (providerId != null) {
					bookmarkCost.setOnClickListener(CLHProviderProfileActivity.this);
				} else {
					bookmarkCost.setVisibility(View.GONE);
				}

				// Promotions that are not regular show their details HTML in a WebView with
				// JavaScript on and a null base URL, plus a disclaimer with no texts; without
				// details HTML the WebView is not added.
				if (isPromotedResult && !isPromotedRegular) {
					noCostText.setVisibility(TextView.GONE);
					costListView.removeAllViews();
					final WebView detailsView = new WebView(CLHProviderProfileActivity.this);
					detailsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					detailsView.getSettings().setJavaScriptEnabled(true);
					detailsView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
					if (result.getPromotedResultData() != null && result.getPromotedResultData().getDetailsHTML() != null) {
						detailsView.loadDataWithBaseURL(null, result.getPromotedResultData().getDetailsHTML(), "text/html", "utf-8", null);
						costListView.addView(detailsView);
					}

					LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scrollLinearLayout);

					scrollContainer.addView(CLHFactoryUtils.getNCCTDisclaimerView(CLHProviderProfileActivity.this, scrollContainer, null, null, null, new StringBuilder(getResources()
							.getString(R.string.clhCollapseDisclaimerText)).append(" ").toString(), getResources().getString(R.string.clhExpandDisclaimerText), new StringBuilder(
							analyticsParent).append("providers.disclaimer.cost").toString()));
				} else {
					setCostListView();
				}
			}
			if (isBookmared) {
				bookmarkCost.setBackgroundResource(R.drawable.bookmark_orange);
				CLHFactoryUtils.setAccessibilityText(bookmarkCost, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
						+ getString(R.string.voiceOverRemoveFromBookmarkText) + " ");

			} else {
				bookmarkCost.setBackgroundResource(R.drawable.bookmark_gray);
				CLHFactoryUtils.setAccessibilityText(bookmarkCost, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
						+ getString(R.string.voiceOverDoubleTapToAddToBookmarks) + " ");

			}
		}

		/**
		 * Fills the cost list from the cached provider details, which must already be set. An ATP
		 * provider result that may not show only out-of-pocket cost shows its ATP message instead
		 * of a price. Any other case lists the cost details, or, when there are none, shows the
		 * no-cost text and sets costPrice to the not-available label.
		 */
		public void setCostListView() {
			CLHProviderDetailsResult providerDetailsResult = CLHDataModelManager.getInstant().getProviderDetailsResult();
			if (null != providerDetailsResult.getProviderResult() && providerDetailsResult.getProviderResult().isATP() && !providerDetailsResult.getProviderResult().canShowOnlyOopCost()) {
				setHidePriceText(providerDetailsResult.getProviderResult().getAtp_message());
				TextView costTabPrice = (TextView) findViewById(R.id.price_text);
				setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
				costListView.addView(CLHFactoryUtils.getNCCTDisclaimerView(CLHProviderProfileActivity.this, costListView, null, null, null, new StringBuilder(getResources().getString(
						R.string.clhCollapseDisclaimerText)).append(" ").toString(), getResources().getString(R.string.clhExpandDisclaimerText),
						new StringBuilder(analyticsParent).append("providers.disclaimer.cost").toString()));
			} else {
				// For an ATP result limited to out-of-pocket cost with an FLP rate source, the
				// price text is refreshed so setPriceTabValue applies the "You pay" label before
				// the list is built.
				if (providerDetailsResult.getProviderResult() != null && providerDetailsResult.getProviderResult().isATP() && providerDetailsResult.getProviderResult().canShowOnlyOopCost()
						&& providerDetailsResult.isFLPRateSource()) {
					TextView costTabPrice = (TextView) findViewById(R.id.price_text);
					setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
				}
				TextView costTabPrice = (TextView) findViewById(R.id.price_text);
				CostDetail[] costDeatilList = providerDetailsResult.getCostDetails();
				costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
				costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));

				noCostText.setTypeface(CLHFactoryUtils.defaultFontBold);

				/**
				 * setting the adapter
				 */

				if (costDeatilList != null && costDeatilList.length > 0) {
					// The adapter is created once per cost object and then used only to make rows,
					// which are added straight to the layout.
					if (costAdapter == null) {
						costAdapter = new CustomProviderCostAdapter(CLHProviderProfileActivity.this, costDeatilList, providerDetailsResult.isRewardsEligible(), isAbovePricePoint,
								providerDetailsResult.getProviderResult());
						costAdapter.setProviderIdForLogs(providerId);
					}
					int size = costDeatilList.length;
					for (int i = 0; i < size; i++) {
						// Each row is made fresh, with no view to recycle and no parent.
						costListView.addView(costAdapter.getView(i, null, null));
					}
					costListView.invalidate();

					noCostText.setVisibility(TextView.GONE);
					for (CostDetail detail : costDeatilList) {
						if (detail.getMessage() == null) {
							isSetCostNotAvaliable = false;
							break;
						} else {
							isSetCostNotAvaliable = true;
						}
					}

					// For example, if every detail carries a message and costPrice is "", the tab
					// switches to the not-available label.
					if (costPrice != null && (costPrice.toString().equals("") && isSetCostNotAvaliable)) {

						costPrice = getTabDescText(getResources().getString(R.string.providerDetailPageTabValueNotAvailLabelText));
						setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
					}

				} else { // show no cost data value
					noCostText.setVisibility(TextView.VISIBLE);
					noCostText.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));

					final CLHAccountInfo accountInfo = CLHDataModelManager.getInstant().getAccountInfo();
					LinearLayout rbbNoPriceInfolayout = (LinearLayout) findViewById(R.id.rbb_cost_info_layout);
					// The explanation panel appears only above the price point and when the
					// account has an RBB name.
					if (isAbovePricePoint && accountInfo != null && accountInfo.getRbbName() != null) {
						rbbNoPriceInfolayout.setVisibility(View.VISIBLE);
						String leading = String.format(getResources().getString(R.string.yourPlanRbbNotificationInfoLabelText), accountInfo.getRbbName());
						String trailing = " " + getResources().getString(R.string.providerDetailPagePriceTabRbbEducationPageHyperlinkLabelText) + " ";
						SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
						stringBuilder.append(leading);
						stringBuilder.append(trailing);
						// The clickable span starts at leading.length() and ends at
						// leading.length() + trailing.length(), so only the trailing link text
						// opens the education page: a 40-character leading part and a 12-character
						// link give the range 40 to 52.
						stringBuilder.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(CLHUtils.LINK_TEXT_COLOR);
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View widget) {
								callEducationPageAPI();
							}
						}, leading.length(), leading.length() + trailing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						noCostRBBDescriptionText.setTypeface(CLHFactoryUtils.defaultFontNormal);
						noCostRBBDescriptionText.setText(stringBuilder);
						// LinkMovementMethod lets the ClickableSpan receive taps.
						noCostRBBDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
						noCostRBBDescriptionText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
						noCostRBBDescriptionText.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
						noCostRBBDescriptionText.setLineSpacing(1.2f, 1.2f);
					} else {
						rbbNoPriceInfolayout.setVisibility(View.GONE);
					}
					// No cost details count as not available, and the tab shows that label.
					isSetCostNotAvaliable = true;
					costPrice = getTabDescText(getResources().getString(R.string.providerDetailPageTabValueNotAvailLabelText));
					setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
				}

				// The price disclaimer follows the list only when there are cost details.
				if (providerDetailsResult != null && providerDetailsResult.getCostDetails() != null && providerDetailsResult.getCostDetails().length > 0) {
					costListView.addView(CLHFactoryUtils.getNCCTDisclaimerView(CLHProviderProfileActivity.this, costListView,
							getResources().getString(R.string.clhCollapsePriceDisclaimerText), null, null, new StringBuilder(getResources().getString(R.string.clhCollapseDisclaimerText))
									.append(" ").toString(), getResources().getString(R.string.clhExpandDisclaimerText), new StringBuilder(analyticsParent).append(
									"providers.disclaimer.cost").toString()));
				}
			}

		}

		/**
		 * Tab taps from the cost layout: profile rebuilds or reattaches the profile tab. Ratings
		 * reuses an existing quality object to show its tab, or creates the object when there is
		 * none.
		 */
		@Override
		public void onClick(View v) {
			enableProgressDialog(false);
			removeClickedflag();
			if (v == profileLayout) {
				setProviderProfileView();
			} else if (v == qualityLayout) {
				setRatingTabClicked();
				if (clhQualityProvider == null) {
					clhQualityProvider = new CLHProviderQuality();
				} else {
					clhQualityProvider.setProviderQualityView();
				}
			}
		}

	}

	/**
	 * Builds the ratings tab: overall rating, the review area (rating picker or already-reviewed
	 * text, detail ratings and in-app reviews), third-party reviews and a disclaimer. Review items
	 * are added in pages as the scroll view reaches its bottom. Its profileLayout and costLayout
	 * shadow the activity's fields.
	 */
	class CLHProviderQuality implements OnClickListener, CustumScrollView.OnBottomReachedListener {
		private TextView qualityHeader;
		private TextView qualityHeaderNoRatings;
		private LinearLayout profileLayout;
		private LinearLayout costLayout;

		private LinearLayout qualityRatingsContainer;

		public CLHProviderQuality() {

		}

		class ViewHolder {
			ImageView[] imgaeArray;
			TextView textListItem;
		}

		/**
		 * Reattaches the saved ratings tab, scrolled to the top, or builds it. The bookmark icon
		 * and the price text are refreshed on both paths.
		 */
		public void setProviderQualityView() {
			if (mainProviderQualityLayout != null) {

				if (qualityScrollView != null) {
					qualityScrollView.smoothScrollTo(0, 0);
				}
				setContentView(mainProviderQualityLayout);
			} else {
				setContentView(R.layout.provider_quality);
				mainQualityLayout = (LinearLayout) findViewById(R.id.main_provider_quality);
				mainQualityLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
				mainProviderQualityLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
				LinearLayout screenTitleLayout = (LinearLayout) findViewById(R.id.screen_title_layout);

				backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, CLHProviderProfileActivity.this, true, getResources().getString(R.string.backButtonText));

				backButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				
				crossButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_cross, CLHProviderProfileActivity.this, true, null);
				crossButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideGlobalSearch();
					}
				});
				if(isBrowseCareEnabled) {
					searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_browse_care, CLHProviderProfileActivity.this, false, null);
					searchButton.setOnClickListener(new OnClickListener() {
		
						@Override
						public void onClick(View v) {
							HashMap<String, String> attribMap = new HashMap<String, String>();
							attribMap.put("query_trigger", "click");
							attribMap.put("language", CLHUtils.CURRENT_APP_LANGUAGE == 0 ? CLHWebUtils.LOCALE_ENGLISH_VALUE : CLHWebUtils.LOCALE_SPANISH_VALUE);
							CLHGlobalMenuUtils.startBrowseCareActivity(CLHProviderProfileActivity.this);
		
						}
					});
				} else {
					searchButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_search, CLHProviderProfileActivity.this, false, null);
					searchButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showGlobalSearch();
						}
					});	
				}
				
				screenTitleTextView = new TextView(CLHProviderProfileActivity.this);
				screenTitleTextView.setText(R.string.providerDetailPageTitleText);
				screenTitleTextView.setEllipsize(TruncateAt.END);
				screenTitleTextView.setSingleLine(true);
				screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(CLHProviderProfileActivity.this, backButton, searchButton, screenTitleTextView));

				TextView profileTabText = (TextView) findViewById(R.id.profile_tab_text);
				profileTabText.setTypeface(CLHFactoryUtils.defaultFontBold);
				setRatingTabText();

				profileLayout = (LinearLayout) findViewById(R.id.profilelayout);
				profileLayout.setOnClickListener(this);

				costLayout = (LinearLayout) findViewById(R.id.costlayout);
				if (!isForPastCare) {
					costLayout.setOnClickListener(this);
				} else {
					costLayout.setVisibility(LinearLayout.GONE);
				}
				LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
				TextView tvNoRating = (TextView) findViewById(R.id.no_rating_text);
				tvNoRating.setTypeface(CLHFactoryUtils.defaultFontBold);
				tvNoRating.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				tvNoRating.setText(getTabDescText(getResources().getString(R.string.providerDetailPageRatingTabValueNotRatedLabelText)));

				tvNoRating.setEllipsize(TruncateAt.END);
				tvNoRating.setSingleLine(true);

				qualityHeader = (TextView) findViewById(R.id.qualityTabHeader);
				qualityHeader.setText(getResources().getString(R.string.providerDetailPageRatingTabOverallRatingLabelText));

				qualityHeader.setTypeface(CLHFactoryUtils.defaultFontBold);
				qualityHeaderNoRatings = (TextView) findViewById(R.id.qualityHeaderNoRatings);
				qualityHeaderNoRatings.setTypeface(CLHFactoryUtils.defaultFontBold);
				qualityRatingsContainer = (LinearLayout) findViewById(R.id.qualityListDetail);

				final Result result;
				// In past care the Result also supplies providerId and locationId, which the
				// review flow and bookmark use later.
				if (!isForPastCare) {
					if (isPinned) {
						result = CLHDataModelManager.getInstant().getCompareDoctorReslut().getPinnedResult();
						rating = getReviewWithDetailsRatingValue();
					} else {
						result = CLHDataModelManager.getInstant().getResultVectorlist().get(position);
						rating = getReviewWithDetailsRatingValue();
					}
				} else {
					result = CLHDataModelManager.getInstant().getPastCareProviderInfo().getResult();
					rating = getReviewWithDetailsRatingValue();
					providerId = result.getProvider().getProviderId();
					locationId = result.getLocation().getLocationId();
				}
				if (result.getProvider() != null) {
					providerName = isPromotedResult && result.getStaticPromotedProviderName() != null ? result.getStaticPromotedProviderName() : result.getProvider().getName();
				}
				// The intent says this user already reviewed the provider. The tab shows that
				// message, third-party reviews, and Obleto reviews when enabled. Without a cached
				// reviews response, only the message is shown.
				if (isForPastCare && hasAlreadyReviewed) {
					// Show the message that the user has already reviewed this provider.
					userreview_layout = (LinearLayout) findViewById(R.id.userreview_layout);
					userreview_layout.setVisibility(LinearLayout.VISIBLE);
					userreview_layout.removeAllViews();
					TextView alreadyReviewed = CLHFactoryUtils.getAlreadyReviewedMsg(CLHProviderProfileActivity.this);
					userreview_layout.addView(alreadyReviewed);
					final ImageView divider1 = CLHFactoryUtils.getDividerLineView(CLHProviderProfileActivity.this, R.drawable.ecard_solid_separator);
					divider1.setPadding(0, DEFAULT_PADDING, 0, 0);
					userreview_layout.addView(divider1);
					if (isThirdPartyReviewsPresent()) {
						showThirdPartyReviews();
					}
					
					boolean isReviewEnabled = CLHDataModelManager.getInstant().getReviewsWithDetailsResult() != null
							&& CLHDataModelManager.getInstant().getReviewsWithDetailsResult().isReviewEnabled();
					if (isReviewEnabled){
						showObleToUserReviews();
					}
				} else if (CLHDataModelManager.getInstant().getReviewsWithDetailsResult() != null) {
					boolean isReviewEnabled = CLHDataModelManager.getInstant().getReviewsWithDetailsResult().isReviewEnabled();
					boolean hasAlreadyReviewed = CLHDataModelManager.getInstant().getReviewsWithDetailsResult().hasAlreadyReviewed();
					
					if (isReviewEnabled) {
						userreview_layout = (LinearLayout) findViewById(R.id.userreview_layout);
						userreview_layout.setVisibility(LinearLayout.VISIBLE);
						userreview_layout.removeAllViews();
						if (!hasAlreadyReviewed) {
							ReviewOverallRating overallRating = new ReviewOverallRating(CLHProviderProfileActivity.this, userreview_layout, getResources().getString(
									R.string.providerDetailPageRatingTabReviewUserLabelText)
									+ ":", "0.0") {
								@Override
								public void rateUpdateEvent(String selectedRating) {
									// analytics call
									HashMap<String, String> attrib = new HashMap<String, String>();
									if (providerId != null) {
										attrib.put("provider_id", providerId);
									}
									CLHWebUtils.callAnalytics("providers.reviews.write", "pageview", attrib);
									Intent registerIntent = new Intent(CLHProviderProfileActivity.this, CLHSubmitReviewActivity.class);
									registerIntent.putExtra("rating", selectedRating);
									registerIntent.putExtra("providerId", providerId);
									registerIntent.putExtra("location", locationId);
									registerIntent.putExtra("providerdetails", providerName);
									startActivityForResult(registerIntent, 200);
								}
							};
							userreview_layout.addView(overallRating.getView(null));
						} else {
							TextView alreadyReviewed = CLHFactoryUtils.getAlreadyReviewedMsg(CLHProviderProfileActivity.this);
							userreview_layout.addView(alreadyReviewed);
						}
						
						showObleToUserReviews();
					}
				} else {
					callReviewsWithDetailsApi();
				}

				TextView doctorName = (TextView) findViewById(R.id.profile_doctor_name);
				doctorName.setTypeface(CLHFactoryUtils.defaultFontBold);
				doctorName.setText(providerName);

				final TextView inNetworkText = (TextView) findViewById(R.id.profile_doctor_specialization);
				inNetworkText.setTypeface(CLHFactoryUtils.defaultFontBold);
				inNetworkText.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				inNetworkText.setText(getTabDescText(getResources().getString(R.string.providerDetailPageProfileTabValueLabelText)));
				inNetworkText.setSingleLine(true);
				inNetworkText.setEllipsize(TruncateAt.END);

				LinearLayout podLayout = (LinearLayout) findViewById(R.id.profile_pod_indicator);

				if (result.getNetworkDesignationKey() != null && !result.getNetworkDesignationKey().equalsIgnoreCase("in")
						&& !result.getNetworkDesignationKey().equalsIgnoreCase("vbpd_designated_hospital")) {
					podLayout.setBackgroundResource(R.drawable.tab_bg_pod);
					TextView podText = (TextView) findViewById(R.id.pod_text);
					podText.setTypeface(CLHFactoryUtils.defaultFontBold);
					podText.setText(result.getNetworkDesignationName());
					podText.setVisibility(View.VISIBLE);
				} else {
					podLayout.setBackgroundResource(R.drawable.tab_bg);
				}
				if (result != null && result.getFlagsList() != null) {
					for (Object key : result.getFlagsList()) {
						if (key.equals("in_carveout") || key.equals("partially_in_carveout")) {
							inNetworkText.setVisibility(View.GONE);
							break;
						}
					}
				}
				TextView badgesText = (TextView) findViewById(R.id.rbb_badge_text);
				setBadgeLayout(result.getProvider() != null ? result.getProvider().getBadgeLabel() : null, podLayout, badgesText, result);
				TextView costTabPrice = (TextView) findViewById(R.id.price_text);
				costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
				costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));

				if (isAbovePricePoint) {
					costTabPrice.setTextColor(CLHUtils.TEXT_COLOR_RBB);
				} else {
					costTabPrice.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				}
				if (!isForPastCare) {
					setPriceTabValue(costTabPrice, costPrice, result);
				}
				TextView reviewText = (TextView) findViewById(R.id.reviewText);
				reviewText.setTypeface(CLHFactoryUtils.defaultFontNormal);
				// A rating other than "0.0" shows the stars and the review count text; null or
				// "0.0" hides the star row.
				if (rating != null && !"0.0".equals(rating)) {
					tvNoRating.setVisibility(TextView.GONE);
					tvNoRating.setContentDescription("");
					reviewText.setVisibility(View.VISIBLE);
					setReatingView(rating);
					CLHFactoryUtils.setAccessibilityText(ratingLayout, ", " + rating, null);
				} else {
					ratingLayout.setVisibility(LinearLayout.GONE);
				}
				qualityScrollView = (CustumScrollView) findViewById(R.id.scrollview);
				// Reaching the bottom of the scroll view calls onBottomReached, which adds the
				// next page of reviews.
				qualityScrollView.setOnBottomReachedListener(this);
				bookmarkRating = (ImageView) findViewById(R.id.bookmark_layout);
				bookmarkRating.setOnClickListener(CLHProviderProfileActivity.this);
				// Runs after the header views are found, since setQualityList shows or hides them.
				setQualityList();

			}

			if (isBookmared) {
				bookmarkRating.setBackgroundResource(R.drawable.bookmark_orange);
				CLHFactoryUtils.setAccessibilityText(bookmarkRating, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
						+ getString(R.string.voiceOverRemoveFromBookmarkText) + " ");
			} else {
				bookmarkRating.setBackgroundResource(R.drawable.bookmark_gray);
				CLHFactoryUtils.setAccessibilityText(bookmarkRating, new StringBuilder(getString(R.string.voiceOverBookmarkProvider)).append(" ").toString(), " "
						+ getString(R.string.voiceOverDoubleTapToAddToBookmarks) + " ");
			}

			if (!isForPastCare) {
				TextView costTabPrice = (TextView) findViewById(R.id.price_text);
				costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
				costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
				setPriceTabValue(costTabPrice, costPrice, result);
			}

		}

		/**
		 * Empties and drops the quality content root and mainProviderQualityLayout, and restarts
		 * paging, so the next call rebuilds the tab.
		 */
		private void resetProviderQualityView() {
			if (mainQualityLayout != null) {
				mainQualityLayout.removeAllViews();
				mainQualityLayout = null;
			}
			mainProviderQualityLayout = null;
			// Resetting both counts lets the rebuilt tab load its first pages from index 0 again.
			currentThirdPartyReviewsShowingCount = 0;
			currentObletoReviewsShowingCount = 0;
		}

		/**
		 * Adds the Obleto section: a header with "(n)" when the server gives a count, the
		 * detail ratings, then the first page of reviews or an empty message. With 23 reviews,
		 * items 0 to 9 load and the count becomes 10.
		 */
		private void showObleToUserReviews() {
			final CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
			if (userreview_layout != null && reviewsWithDetailsResult != null) {
				String obletoReviewsCount = reviewsWithDetailsResult.getReviewsCount();

				TextView headerTextView = new TextView(CLHProviderProfileActivity.this);
				headerTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				headerTextView.setTextColor(Color.BLACK);
				headerTextView.setTextSize(CLHUtils.getPixelValue(13f));
				headerTextView.setPadding(0, 0, 0, 0);
				userreview_layout.addView(headerTextView);
				if (obletoReviewsCount != null) {
					headerTextView.setText(new StringBuilder(getString(R.string.reviewProviderObletoUserReviewsText)).append(" ").append("(").append(obletoReviewsCount)
							.append(")").toString());
				} else {
					headerTextView.setText(R.string.reviewProviderObletoUserReviewsText);
				}

				showModalityReviews(userreview_layout);

				if (!isObleToReviewsPresent()) {
					TextView descTextView = new TextView(CLHProviderProfileActivity.this);
					descTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					descTextView.setText(R.string.reviewProviderNoObletoUserReviewsMessageText);
					descTextView.setTextColor(Color.GRAY);
					descTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
					descTextView.setPadding(0, 0, 0, 0);
					userreview_layout.addView(descTextView);
				} else {
					// The in-app review items go into qualityRatingsContainer, below the review
					// area; the header and detail ratings above stay in userreview_layout.
					if(qualityRatingsContainer != null) {
						ReviewsObject obleToReviews = reviewsWithDetailsResult.getObleToReviews();
						obletoReviewsList = obleToReviews.getReviewsList();
						if(obletoReviewsList != null && obletoReviewsList.size() > 0) {
							// Reviews replace the overall rating summary, so that summary is
							// hidden first.
							hideQualityOverallRating();
							if(obletoReviewsList.size() > REVIEWS_LOAD_COUNT) {
								loadObletoReviewsItems(0, REVIEWS_LOAD_COUNT);
								currentObletoReviewsShowingCount = REVIEWS_LOAD_COUNT;
							} else {
								loadObletoReviewsItems(0, obletoReviewsList.size());
								currentObletoReviewsShowingCount = obletoReviewsList.size();
							}
						}
					}
				}

				final ImageView divider1 = CLHFactoryUtils.getDividerLineView(CLHProviderProfileActivity.this, R.drawable.ecard_solid_separator);
				divider1.setPadding(0, DEFAULT_PADDING, 0, 0);
				userreview_layout.addView(divider1);
			}
		}

		/**
		 * Chooses what the ratings tab lists. A cached reviews response with no aggregate, or with
		 * no provider review information, shows the empty text. Outside past care, without
		 * provider details it shows third-party reviews or the empty text; with details it updates
		 * the price, the overall rating and the count, then third-party reviews and the
		 * disclaimer. In past care it shows third-party reviews and the disclaimer when present.
		 */
		private void setQualityList() {

			CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
			
			if (reviewsWithDetailsResult != null && (reviewsWithDetailsResult.getAggregateReviewInfo() == null || !reviewsWithDetailsResult.isProviderReviewsInformationAvailable())) {
				setEmptyListText();
			} else if (!isForPastCare) {
				final CLHProviderDetailsResult providerDetailsResult = CLHDataModelManager.getInstant().getProviderDetailsResult();
				if (providerDetailsResult == null) {

					if (isThirdPartyReviewsPresent()) {
						showThirdPartyReviews();
						showDisclaimer();
					} else {
						setEmptyListText();
					}
				} else {

					if (!isForPastCare) {
						TextView costTabPrice = (TextView) findViewById(R.id.price_text);
						costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
						costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
						CostDetail[] costDeatilList = providerDetailsResult.getCostDetails();
						if (costDeatilList != null && costDeatilList.length > 0) {

							for (CostDetail detail : costDeatilList) {
								if (detail.getMessage() == null) {
									isSetCostNotAvaliable = false;
									break;
								} else {
									isSetCostNotAvaliable = true;
								}
							}

							// Same rule as in the cost tab: an empty price whose details all carry
							// messages becomes the not-available label.
							if (costPrice != null && (costPrice.toString().equals("") && isSetCostNotAvaliable)) {

								costPrice = getTabDescText(getResources().getString(R.string.providerDetailPageTabValueNotAvailLabelText));
								setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
							}
						} else {
							costPrice = getTabDescText(getResources().getString(R.string.providerDetailPageTabValueNotAvailLabelText));
							setPriceTabValue(costTabPrice, costPrice, providerDetailsResult.getProviderResult());
						}
					}
					// -1 stays when rating is null or not a number, so third-party reviews still
					// show; only a rating that parses to exactly zero, such as "0.0", hides them.
					float float_value = -1f;
					final LinearLayout overallRatingLayout = (LinearLayout) findViewById(R.id.overallRatingLayout);
					if (rating != null) {
						try {
							float_value = Float.parseFloat(rating);
						} catch (NumberFormatException e) {
						}

						qualityHeader.setVisibility(View.VISIBLE);
						overallRatingLayout.setVisibility(View.VISIBLE);
						CLHFactoryUtils.setAccessibilityText(overallRatingLayout, ", " + rating + ", ", null);
						ImageView imageOne = (ImageView) overallRatingLayout.findViewById(R.id.overall_one);
						ImageView imageTwo = (ImageView) overallRatingLayout.findViewById(R.id.overall_two);
						ImageView imageThree = (ImageView) overallRatingLayout.findViewById(R.id.overall_three);
						ImageView imageFour = (ImageView) overallRatingLayout.findViewById(R.id.overall_four);
						ImageView imageFive = (ImageView) overallRatingLayout.findViewById(R.id.overall_five);

						final ImageView[] allImageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
						ImageView[] overallImgaeArray = allImageArray;
						CLHUtils.setRatingView(rating, overallImgaeArray, 1);

						TextView patientsrating = (TextView) overallRatingLayout.findViewById(R.id.patentReviewRate);
						patientsrating.setTypeface(CLHFactoryUtils.defaultFontNormal);
						patientsrating.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
						patientsrating.setVisibility(View.GONE);
					} else {
						qualityHeader.setVisibility(View.GONE);
						overallRatingLayout.setVisibility(View.GONE);
					}
					// In this branch isForPastCare is false, so the count always comes from the
					// provider details.
					String ratingsCount = null;
					if (!isForPastCare) {
						ratingsCount = providerDetailsResult.getRatingsCount();
					}
					TextView reviewText = (TextView) findViewById(R.id.reviewText);
					reviewText.setTypeface(CLHFactoryUtils.defaultFontNormal);
					if (ratingsCount != null) {
						String ratingsText = String.format(getResources().getString(R.string.providerDetailPageRatingTabOverallRatingDescriptionLabelText), ratingsCount);
						// A count above one adds "s", so "3" appends it and "1" does not; the
						// count must be a whole number for parseInt.
						reviewText.setText(ratingsText + (Integer.parseInt(ratingsCount) > 1 ? "s" : ""));
						reviewText.setVisibility(View.VISIBLE);
					} else {
						reviewText.setVisibility(View.GONE);
					}
					if (float_value != 0.0f && isThirdPartyReviewsPresent()) {
						showThirdPartyReviews();
					}
					showDisclaimer();
				}
			} else if (isForPastCare) {
				if (isThirdPartyReviewsPresent()) {
					showThirdPartyReviews();
					showDisclaimer();
				}
			}
		}

		/**
		 * Adds the ratings disclaimer at the end of the scroll content, with the ratings analytics
		 * key.
		 */
		private void showDisclaimer() {
			LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scrollLinearLayout);
			scrollContainer.addView(CLHFactoryUtils.getNCCTDisclaimerView(CLHProviderProfileActivity.this, scrollContainer, null, null, null,
					new StringBuilder(getResources().getString(R.string.clhCollapseDisclaimerText)).append(" ").toString(), getResources().getString(
							R.string.clhExpandDisclaimerText), new StringBuilder(analyticsParent).append("providers.disclaimer.ratings").toString()));
		}

		/**
		 * The header is added whenever the third-party list is non-empty. Its items load here only
		 * when there are no Obleto reviews. Otherwise they wait for onBottomReached, after the
		 * Obleto pages are used up.
		 */
		private void showThirdPartyReviews() {
			// Requires a cached reviews response with third-party reviews;
			// isThirdPartyReviewsPresent checks that before each call.
			if (qualityRatingsContainer != null) {
				final CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
				thirdPartyReviewDetailsList = reviewsWithDetailsResult.getThirdPartyReviews().getThirdPartyReviewDetailsList();
				if (thirdPartyReviewDetailsList != null && thirdPartyReviewDetailsList.size() > 0) {
					hideQualityOverallRating();
					TextView headerTextView = new TextView(CLHProviderProfileActivity.this);
					headerTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					headerTextView.setText(R.string.reviewProviderReviewsAroundWebLabelText);
					headerTextView.setTextColor(Color.BLACK);
					headerTextView.setTextSize(CLHUtils.getPixelValue(13f));
					headerTextView.setPadding(0, CLHUtils.getPixelValue(DEFAULT_PADDING), 0, CLHUtils.getPixelValue(DEFAULT_PADDING));
					qualityRatingsContainer.addView(headerTextView);

					if(!isObleToReviewsPresent()){
					
						if(thirdPartyReviewDetailsList.size() > REVIEWS_LOAD_COUNT) {
							loadThirdPartyReviewsItems(0, REVIEWS_LOAD_COUNT);
							currentThirdPartyReviewsShowingCount = REVIEWS_LOAD_COUNT;
						} else {
							loadThirdPartyReviewsItems(0, thirdPartyReviewDetailsList.size());
							currentThirdPartyReviewsShowingCount = thirdPartyReviewDetailsList.size();
						}
					}
				}
			}
		}
		
		/**
		 * Adds third-party reviews at indexes from startCount up to but not including endCount,
		 * each followed by a divider; null entries are skipped. Description and comment appear
		 * only when the default locale starts with "en". A review with both a source name and URL
		 * gets a link that opens the URL in a browser.
		 */
		private void loadThirdPartyReviewsItems(int startCount, int endCount) {
			
			if(thirdPartyReviewDetailsList != null) {
				int start = startCount;
				int end = endCount;
				
				for (int i = start; i < end; i++) {
					final ReviewDetails thirdPartyReviewDetails = thirdPartyReviewDetailsList.get(i);
					if (thirdPartyReviewDetails != null) {
						RelativeLayout userReviewsLayoutItem = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_review_layout_item, null, true);
				
						ImageView imageOne = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_one);
						ImageView imageTwo = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_two);
						ImageView imageThree = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_three);
						ImageView imageFour = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_four);
						ImageView imageFive = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_five);
				
						ImageView[] imageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
						CLHUtils.setRatingView(thirdPartyReviewDetails.getStarRating(), imageArray, 1);
				
						if (thirdPartyReviewDetails.getReviewDate() != null) {
							String formattedDate = CLHUtils.getFormattedDate(thirdPartyReviewDetails.getReviewDate(), 4, false);
							TextView dateTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_date_text);
							dateTextView.setVisibility(TextView.VISIBLE);
							dateTextView.setText(formattedDate);
						}
						if (thirdPartyReviewDetails.getUserLabel() != null) {
							TextView nameTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_name_text);
							nameTextView.setVisibility(TextView.VISIBLE);
							nameTextView.setText(thirdPartyReviewDetails.getUserLabel());
						}
						if (thirdPartyReviewDetails.getDescription() != null) {
							if (Locale.getDefault().toString().startsWith("en")) {
								TextView descTitleTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_descreption_title_text);
								descTitleTextView.setVisibility(TextView.VISIBLE);
								descTitleTextView.setText(new StringBuilder(getString(R.string.reviewProviderDescriptionOfExperienceText)).append(":").append(" ").toString());
								TextView descreptionTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_description_value_text);
								descreptionTextView.setVisibility(TextView.VISIBLE);
								descreptionTextView.setText(thirdPartyReviewDetails.getDescription());
							}
						}
						if (thirdPartyReviewDetails.getComment() != null) {
							if (Locale.getDefault().toString().startsWith("en")) {
								TextView commentTitleTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_comment_title_text);
								commentTitleTextView.setVisibility(TextView.VISIBLE);
								commentTitleTextView.setText(new StringBuilder(getString(R.string.reviewProviderCommentsText)).append(":").append(" ").toString());
								TextView commentTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_comment_value_text);
								commentTextView.setVisibility(TextView.VISIBLE);
								commentTextView.setText(thirdPartyReviewDetails.getComment());
							}
						}
						if (thirdPartyReviewDetails.getSourceName() != null && thirdPartyReviewDetails.getSourceUrl() != null) {
							String viewDetails = String.format(getString(R.string.reviewProviderViewDetailsOnText), thirdPartyReviewDetails.getSourceName());
							TextView detailsLinkTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_details_link_textView);
							detailsLinkTextView.setVisibility(TextView.VISIBLE);
							detailsLinkTextView.setText(viewDetails);
							detailsLinkTextView.setTextColor(CLHUtils.LINK_TEXT_COLOR);
							detailsLinkTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
							detailsLinkTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
							detailsLinkTextView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdPartyReviewDetails.getSourceUrl()));
									startActivity(browserIntent);
								}
							});
						}
				
						qualityRatingsContainer.addView(userReviewsLayoutItem);
						final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(CLHProviderProfileActivity.this, R.drawable.dotted_line_separator);
						dividerLine.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
						qualityRatingsContainer.addView(dividerLine);
					}
				}
			}
		}

		/**
		 * Same half-open range, and obletoReviewsList must already be set. A null user shows
		 * the generic Obleto user label.
		 */
		private void loadObletoReviewsItems(int startCount,int endCount) {
			int start = startCount;
			int end = endCount;
			// The list must hold at least endCount items; callers pass bounds taken from its size.
			for (int i = start; i < end; i++) {
				Reviews obleToReviews = obletoReviewsList.get(i);
				if (obleToReviews != null) {
					RelativeLayout userReviewsLayoutItem = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_review_layout_item, null, true);

					ImageView imageOne = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_one);
					ImageView imageTwo = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_two);
					ImageView imageThree = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_three);
					ImageView imageFour = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_four);
					ImageView imageFive = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_five);

					ImageView[] imageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
					CLHUtils.setRatingView(obleToReviews.getRating(), imageArray, 1);

					if (obleToReviews.getCreated() != null) {
						String formattedDate = CLHUtils.getFormattedDate(obleToReviews.getCreated(), 4, false);
						TextView dateTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_date_text);
						dateTextView.setVisibility(TextView.VISIBLE);
						dateTextView.setText(formattedDate);
					}
					TextView nameTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_name_text);
					nameTextView.setVisibility(TextView.VISIBLE);
					if (obleToReviews.getUser() == null) {
						nameTextView.setText(R.string.reviewProviderObletoUserText);
					} else {
						nameTextView.setText(obleToReviews.getUser());
					}

					if (obleToReviews.getText() != null) {
						if (Locale.getDefault().toString().startsWith("en")) {
							TextView descreptionTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.user_review_item_review_description_value_text);
							descreptionTextView.setVisibility(TextView.VISIBLE);
							descreptionTextView.setText(obleToReviews.getText());
						}
					}

					// "true" in any letter case shows the recommend line; any other value,
					// including null, leaves it hidden.
					if (Boolean.parseBoolean(obleToReviews.getRecommend())) {
						LinearLayout recommandLayout = (LinearLayout) userReviewsLayoutItem.findViewById(R.id.user_review_item_recommand_layout);
						recommandLayout.setVisibility(LinearLayout.VISIBLE);
						TextView imagingQualityLayout = (TextView) recommandLayout.findViewById(R.id.user_review_item_recomand_textview);
						imagingQualityLayout.setText(R.string.reviewProviderRecommendDoctorText);
						imagingQualityLayout.setVisibility(TextView.VISIBLE);
					}
					qualityRatingsContainer.addView(userReviewsLayoutItem);
					final ImageView dividerLine = CLHFactoryUtils.getDividerLineView(CLHProviderProfileActivity.this, R.drawable.dotted_line_separator);
					dividerLine.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
					qualityRatingsContainer.addView(dividerLine);
				}
			}
		}

		/**
		 * Adds one row per detail rating to the given layout: stars, the question, and a text
		 * formatted with the rounded rating and "5", such as the rating out of 5. Nothing is added
		 * without a cached response or detail ratings.
		 */
		private void showModalityReviews(LinearLayout layout) {
			CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
			if (reviewsWithDetailsResult != null && reviewsWithDetailsResult.getDetailRatingsList() != null) {

				ArrayList<DetailRatings> detailRatingsList = reviewsWithDetailsResult.getDetailRatingsList();
				for (int i = 0; i < detailRatingsList.size(); i++) {
					DetailRatings detailRatings = detailRatingsList.get(i);

					LinearLayout userReviewsLayoutItem = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.review_modality, null, true);
					ImageView imageOne = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_one);
					ImageView imageTwo = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_two);
					ImageView imageThree = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_three);
					ImageView imageFour = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_four);
					ImageView imageFive = (ImageView) userReviewsLayoutItem.findViewById(R.id.rating_five);

					ImageView[] imageArray = { imageOne, imageTwo, imageThree, imageFour, imageFive };
					CLHUtils.setRatingView(detailRatings.getRating(), imageArray, 2);

					TextView descTextView = (TextView) userReviewsLayoutItem.findViewById(R.id.modality_text);
					descTextView.setText(detailRatings.getQuestion());
					
					String ratingCount = String.format(getString(R.string.reviewProviderReviewsRatingOutOfText),CLHUtils.getRoundedRating(detailRatings.getRating()),"5");
					((TextView)userReviewsLayoutItem.findViewById(R.id.rateing_count)).setText(ratingCount);
						layout.addView(userReviewsLayoutItem);
				}
			}
		}

		/**
		 * Hides the overall header, the no-ratings header, the count text and the overall stars;
		 * called before a review list is shown. Each view is checked for null first.
		 */
		private void hideQualityOverallRating() {
			if (qualityHeader != null) {
				qualityHeader.setVisibility(View.GONE);
			}
			if (qualityHeaderNoRatings != null) {
				qualityHeaderNoRatings.setVisibility(View.GONE);
			}
			TextView reviewText = (TextView) findViewById(R.id.reviewText);
			if(reviewText != null) {
				reviewText.setVisibility(View.GONE);
			}
			LinearLayout overallRatingLayout = (LinearLayout) findViewById(R.id.overallRatingLayout);
			if(overallRatingLayout != null) {
				overallRatingLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Shows the centred no-ratings message and hides the count text; qualityHeaderNoRatings
		 * must already be found, which setProviderQualityView does first.
		 */
		private void setEmptyListText() {
			qualityHeaderNoRatings.setVisibility(View.VISIBLE);
			qualityHeaderNoRatings.setText(R.string.providerDetailPageRatingTabNoRatingLabelText);
			qualityHeaderNoRatings.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
			qualityHeaderNoRatings.setGravity(Gravity.CENTER);
			TextView reviewText = (TextView) findViewById(R.id.reviewText);
			reviewText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			reviewText.setVisibility(View.GONE);
		}

		/**
		 * Tab taps from the ratings layout. Profile rebuilds or reattaches the profile tab. Cost,
		 * outside past care, reuses its object or shows progress and asks for provider details,
		 * after which notifyWebResponce builds the cost tab.
		 */
		@Override
		public void onClick(View v) {
			enableProgressDialog(false);
			removeClickedflag();

			if (v == profileLayout) {
				setProviderProfileView();
			} else if(!isForPastCare && v == costLayout) {
				setCostTabClicked();
				if (clhCostProvider == null) {
					enableProgressDialog(true);
					setIsGetDataAvailable();
					execute();
				} else {
					clhCostProvider.setProviderCostView();
				}
			}
		}

		/**
		 * In-app reviews drain first, up to the smaller of their size and 50. Once that many show,
		 * third-party pages follow up to the same cap. For example, with 12 in-app and 30
		 * third-party reviews, the first event loads in-app items 10 and 11, and the next three
		 * load third-party items 0 to 9, 10 to 19 and 20 to 29.
		 */
		@Override
		public void onBottomReached() {
			if (obletoReviewsList != null) {
				int obletoReviewsSize = 0;
				if(obletoReviewsList.size() > MAX_REVIEWS_LOAD_COUNT){
					obletoReviewsSize = MAX_REVIEWS_LOAD_COUNT;
				} else {
					obletoReviewsSize = obletoReviewsList.size();
				}
				if(currentObletoReviewsShowingCount < obletoReviewsSize){
					obleToReviewsBottomReached();
				} else if (thirdPartyReviewDetailsList != null) {
					int i = 0;
					if(thirdPartyReviewDetailsList.size() > MAX_REVIEWS_LOAD_COUNT) {
						i = MAX_REVIEWS_LOAD_COUNT;
					} else {
						i = thirdPartyReviewDetailsList.size();
					}
					if (currentThirdPartyReviewsShowingCount < i) {
						thirdPartyReviewsBottomReached();
					}
				}
			} else if (thirdPartyReviewDetailsList != null && currentThirdPartyReviewsShowingCount < thirdPartyReviewDetailsList.size()) {
				thirdPartyReviewsBottomReached();
			}
		}
		
		/**
		 * Adds the next page of up to REVIEWS_LOAD_COUNT Obleto reviews, never past the smaller
		 * of the list size and MAX_REVIEWS_LOAD_COUNT. With 23 reviews and 10 showing, 10+10 < 23,
		 * so items 10 to 19 load and the count becomes 20. On the next event 20+10 >= 23, so items
		 * 20 to 22 load and the count becomes 23. With 80 reviews the last page stops at 50, and
		 * the count jumps to 80 so paging stops.
		 */
		private void obleToReviewsBottomReached(){
			int obletoReviewsSize = 0;
			if(obletoReviewsList.size() > MAX_REVIEWS_LOAD_COUNT) {
				obletoReviewsSize = MAX_REVIEWS_LOAD_COUNT;
			} else {
				obletoReviewsSize = obletoReviewsList.size();
			}
			if( currentObletoReviewsShowingCount + REVIEWS_LOAD_COUNT >=  obletoReviewsSize ) {
				loadObletoReviewsItems(currentObletoReviewsShowingCount, obletoReviewsSize);
				currentObletoReviewsShowingCount = obletoReviewsList.size();
			} else {
				loadObletoReviewsItems(currentObletoReviewsShowingCount, currentObletoReviewsShowingCount + REVIEWS_LOAD_COUNT);
				currentObletoReviewsShowingCount = currentObletoReviewsShowingCount + REVIEWS_LOAD_COUNT;
			}
		}
		
		/**
		 * Same paging as the Obleto list. When the last page is reached, the count is set to
		 * the full list size even if the cap of 50 limited the items added. This makes later
		 * bottom events find nothing left to load.
		 */
		private void thirdPartyReviewsBottomReached(){
			int thirdPartyReviewsSize = 0;
			if(thirdPartyReviewDetailsList.size() > MAX_REVIEWS_LOAD_COUNT){
				thirdPartyReviewsSize = MAX_REVIEWS_LOAD_COUNT;
			} else {
				thirdPartyReviewsSize = thirdPartyReviewDetailsList.size();
			}
			if(currentThirdPartyReviewsShowingCount + REVIEWS_LOAD_COUNT >= thirdPartyReviewsSize){
				loadThirdPartyReviewsItems(currentThirdPartyReviewsShowingCount, thirdPartyReviewsSize);
				currentThirdPartyReviewsShowingCount = thirdPartyReviewDetailsList.size();
			} else {
				loadThirdPartyReviewsItems(currentThirdPartyReviewsShowingCount, currentThirdPartyReviewsShowingCount + REVIEWS_LOAD_COUNT);
				currentThirdPartyReviewsShowingCount = currentThirdPartyReviewsShowingCount + REVIEWS_LOAD_COUNT;
			}
		}
	}

	/**
	 * Requests the reward center info; its response needs no screen change in notifyWebResponce.
	 */
	public void callRewardCenterService() {
		isRewardCenterCall = true;
		execute();
	}

	/**
	 * Requests reviews and details for the provider; processService serves this flag before every
	 * other one.
	 */
	public void callReviewsWithDetailsApi() {
		isReviewsWithDetails = true;
		execute();
	}

	@Override
	public void closeMenu() {
		// Dummy implementation.
	}

	/**
	 * Sets the shared analytics parent before opening the rewards center.
	 */
	public void startRewardCenterActivity() {
		CLHWebUtils.ANALYTICS_PARENT = "providers.";
		Intent rewardCenterIntent = new Intent(this, CLHRewardsCenterActivity.class);
		startActivity(rewardCenterIntent);
	}

	/**
	 * True when the cached response has a third-party list object, even an empty one;
	 * showThirdPartyReviews checks the size itself.
	 */
	private boolean isThirdPartyReviewsPresent() {
		CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
		if (reviewsWithDetailsResult != null && reviewsWithDetailsResult.getThirdPartyReviews() != null) {
			ArrayList<ReviewDetails> thirdPartyReviewDetailsList = reviewsWithDetailsResult.getThirdPartyReviews().getThirdPartyReviewDetailsList();
			if (thirdPartyReviewDetailsList != null) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * A reviews response must already be cached; true only for a non-empty in-app review list.
	 */
	private boolean isObleToReviewsPresent() {
		CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
		ReviewsObject obleToReviews = reviewsWithDetailsResult.getObleToReviews();
		if (obleToReviews != null && obleToReviews.getReviewsList() != null && obleToReviews.getReviewsList().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The count in the ratings tab header is each list's size capped at MAX_REVIEWS_LOAD_COUNT,
	 * then added together. For example, 70 third-party and 12 Obleto reviews show "(62)". It is
	 * updated only when the cached response has a third-party reviews object and a non-null
	 * aggregate total count.
	 */
	private void setRatingTabText() {
		TextView qualityTabText = (TextView) findViewById(R.id.quality_tab_text);
		qualityTabText.setTypeface(CLHFactoryUtils.defaultFontBold);
		qualityTabText.setSingleLine(true);
		qualityTabText.setEllipsize(TruncateAt.END);
		TextView qualityTabValueText = (TextView) findViewById(R.id.quality_tab_value_text);
		CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
		if (reviewsWithDetailsResult != null && reviewsWithDetailsResult.getThirdPartyReviews() != null) {
			int thirdPartyReviewsSize = 0;
			int obletoReviewsSize = 0;
			if (reviewsWithDetailsResult.getThirdPartyReviews() != null) {
				if (reviewsWithDetailsResult.getThirdPartyReviews().getThirdPartyReviewDetailsList() != null) {
					List<ReviewDetails> thirdPartyReviewDetailsList = reviewsWithDetailsResult.getThirdPartyReviews().getThirdPartyReviewDetailsList();
					if(thirdPartyReviewDetailsList.size() > MAX_REVIEWS_LOAD_COUNT) {
						thirdPartyReviewsSize = MAX_REVIEWS_LOAD_COUNT;
					} else {
						thirdPartyReviewsSize = thirdPartyReviewDetailsList.size();
					}
				}
			}
			if (reviewsWithDetailsResult.getObleToReviews() != null) {
				if (reviewsWithDetailsResult.getObleToReviews().getReviewsList() != null) {
					List<Reviews> obletoReviewsList = reviewsWithDetailsResult.getObleToReviews().getReviewsList();
					if(obletoReviewsList.size() > MAX_REVIEWS_LOAD_COUNT) {
						obletoReviewsSize = MAX_REVIEWS_LOAD_COUNT;
					} else {
						obletoReviewsSize = obletoReviewsList.size();
					}
				}
			}
			int totalReviewsCountList = thirdPartyReviewsSize + obletoReviewsSize;
			AggregateReviewInfo aggregateReviewInfo = reviewsWithDetailsResult.getAggregateReviewInfo();
			if (aggregateReviewInfo != null) {
				if (aggregateReviewInfo.getTotalReviewCount() != null) {
					qualityTabText.setText(getString(R.string.providerDetailPageRatingTabLabelText));
					qualityTabValueText.setText("(" + totalReviewsCountList + ")");
				}
			}
		}
	}

	/**
	 * The aggregate total rating of the cached reviews response, or null when there is no response
	 * or no aggregate.
	 */
	private String getReviewWithDetailsRatingValue() {
		CLHReviewsWithDetailsResult reviewsWithDetailsResult = CLHDataModelManager.getInstant().getReviewsWithDetailsResult();
		if (reviewsWithDetailsResult != null && reviewsWithDetailsResult.getAggregateReviewInfo() != null) {
			AggregateReviewInfo aggregateReviewInfo = reviewsWithDetailsResult.getAggregateReviewInfo();
			if (aggregateReviewInfo != null) {
				return aggregateReviewInfo.getTotalRating();
			}
		}
		return null;
	}

	/**
	 * Clears the rating so it comes from the reviews response, and restores the plain ratings tab
	 * label without a count.
	 */
	private void resetRatingsValue() {
		rating = null;
		TextView qualityTabText = (TextView) findViewById(R.id.quality_tab_text);
		qualityTabText.setTypeface(CLHFactoryUtils.defaultFontBold);
		qualityTabText.setSingleLine(true);
		qualityTabText.setEllipsize(TruncateAt.END);
		qualityTabText.setText(R.string.providerDetailPageRatingTabLabelText);
	}

	/**
	 * Sets the cost tab's label and price. An ATP result that may not show only out-of-pocket cost
	 * shows the no-price label at a smaller size and ignores costPrice. An ATP result limited to
	 * out-of-pocket cost with an FLP rate source in the cached details shows costPrice under the
	 * "You pay" label. Any other result shows costPrice under the price label.
	 */
	private void setPriceTabValue(TextView costTabPrice, CharSequence costPrice, Result result) {
		CLHProviderDetailsResult providerDetailsResult = CLHDataModelManager.getInstant().getProviderDetailsResult();
		if (result != null && result.isATP() && !result.canShowOnlyOopCost()) {
			costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
			costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(9.0f));
			costTabPrice.setSingleLine(true);
			costTabPrice.setEllipsize(TruncateAt.END);
			costTabPrice.setText(R.string.providerDetailPageNoPriceLabelText);

			TextView costTabText = (TextView) findViewById(R.id.cost_tab_text);
			costTabText.setText(R.string.providerDetailPagePriceTabLabelText);
		} else if (result != null && result.isATP() && result.canShowOnlyOopCost() && providerDetailsResult != null && providerDetailsResult.isFLPRateSource()) {
			((TextView) findViewById(R.id.cost_tab_text)).setText(R.string.clhYouPayLabelText);
			costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
			costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			costTabPrice.setText(costPrice);
		} else {
			costTabPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
			costTabPrice.setTextSize(CLHUtils.getProportionalFontHeight(11.2f));
			costTabPrice.setText(costPrice);
			TextView costTabText = (TextView) findViewById(R.id.cost_tab_text);
			costTabText.setText(R.string.providerDetailPagePriceTabLabelText);
		}
	}
	
	/**
	 * Creates the search view once, placed below the header, and opens it unless an animation is
	 * running. The header switches to the cross button and the find-care title before the expand
	 * animation starts.
	 */
	private void showGlobalSearch() {
		if(globalSearchView == null) {
			globalSearchView = new GlobalSearchView(this);
			LinearLayout headerLayout = (LinearLayout) findViewById(R.id.screen_title_layout);
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, headerLayout.getId());
			globalSearchView.setLayoutParams(params);
		}
		if (!globalSearchView.isAnimationInProgress()) {
			globalSearchView.init(null, "searchresults");
			mainLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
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
	 * Closes the search view when it exists and is not animating, and restores the back and search
	 * buttons and the provider-detail title.
	 */
	private void hideGlobalSearch() {
		if (globalSearchView != null && !globalSearchView.isAnimationInProgress()) {
			globalSearchView.clear(mainLayout);
			setHeaderLayout(false);
			backButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			screenTitleTextView.setText(R.string.providerDetailPageTitleText);
			screenTitleTextView.invalidate();
			screenTitleTextView.setGravity(Gravity.CENTER);
			screenTitleTextView.requestLayout();
		}
	}
	
	/**
	 * Rebuilds the header: the cross button alone while searching, or the back and search buttons
	 * otherwise. resetViews must run first because an Android view that already has a parent
	 * cannot be added to another.
	 */
	private void setHeaderLayout(boolean isGlobalSearch) {
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.screen_title_layout);
		resetViews();
		headerLayout.removeAllViews();
		if (isGlobalSearch) {
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, crossButton, null, screenTitleTextView));
		} else {
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, searchButton, screenTitleTextView));
		}
	}
	
	/**
	 * Detaches the shared header views from any parent so setHeaderLayout can add them again.
	 */
	private void resetViews() {
		if(crossButton.getParent() != null) {
			((ViewGroup)crossButton.getParent()).removeView(crossButton);
		}
		if(searchButton.getParent() != null) {
			((ViewGroup)searchButton.getParent()).removeView(searchButton);
		}
		if(backButton.getParent() != null) {
			((ViewGroup)backButton.getParent()).removeView(backButton);
		}
		if(screenTitleTextView.getParent() != null) {
			((ViewGroup)screenTitleTextView.getParent()).removeView(screenTitleTextView);
		}
	}
}
