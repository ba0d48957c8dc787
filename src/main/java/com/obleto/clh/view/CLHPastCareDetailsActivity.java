/*
 * Builds, entirely in code, a scrolling detail screen for one past care service group taken from
 * the shared data model. The screen holds header lines, an optional recommendation card, a
 * billed-amount table, a who-pays table and an additional-information note. After those it shows
 * either an in-network provider or pharmacy section, or an out-of-network location card with
 * address and phone. Click handlers set one request flag, plus any query fields, and call
 * execute(). processService checks the flags in a fixed order, clears the first one that is set
 * and makes that web call, and notifyWebResponce opens the next screen based on the returned
 * model's type. Review ratings come back through onActivityResult with request code 200, which
 * either refreshes the review area or starts a review-creation request.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obleto.clh.custom.ReviewOverallRating;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.maps.CustomMapActivity;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHCompareDoctorResult;
import com.obleto.clh.webservices.model.CLHCreateReviewResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.CLHReviewStatus;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.pastcare.CLHPastCarePharmacy;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.model.pastcare.CLHPastcareRecommendations;
import com.obleto.clh.webservices.model.pastcare.PastCareServiceGroup;
import com.obleto.clh.webservices.model.pastcare.Recommendation;
import com.obleto.clh.webservices.model.pastcare.Services;
import com.obleto.clh.webservices.model.pharma.CLHPharmacies;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the details of a past care service.
 **/
public class CLHPastCareDetailsActivity extends CLHBaseActivity {

	/**
	 * Base text size passed to getProportionalFontHeight; addresses add 0.5 to it and
	 * recommendation headers and actions add 1.5.
	 */
	final float FONT_HEIGHT = 9.5f;
	/**
	 * Read once in onCreate from the data model manager and dereferenced by every builder and
	 * handler below, so all of them assume it is non-null.
	 */
	private PastCareServiceGroup serviceGroup;
	/**
	 * May be null; the recommendation card is built only when this is non-null and its total count
	 * is above zero.
	 */
	private CLHPastcareRecommendations pastcareRecommendations;
	private LayoutInflater mInflator = null;
	/**
	 * Side padding in pixels from a dimension resource, set in onCreate before any section is
	 * built; halves and thirds of it space rows and headers.
	 */
	private int DEFAULT_PADDING;
	/**
	 * Root of the screen; cleanup unbinds its drawables and drops the reference.
	 */
	private LinearLayout screenLayout;
	private LinearLayout mainContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When app initialisation fails the activity closes before any view or field is set up, so
		// nothing below runs.
		if (!CLHUtils.performAppInit(this)) {
			finish();
			return;
		}
		// Cleared so the only location id used is one found in this screen's cached provider info
		// or fetched for a review submission.
		locationId = null;
		screenLayout = new LinearLayout(this);
		screenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		setContentView(screenLayout);
		// Slide in from the right; onBackPressed plays the matching reverse slide.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		LinearLayout headerLayout = new LinearLayout(this);
		// Ids come from a shared static counter that is bumped after each use, so each generated
		// view gets a different id.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		screenLayout.addView(headerLayout);
		String screenTitleText = getString(R.string.rxHistoryText);
		// The title defaults to the prescription history text and switches to the past care title
		// unless the account is limited to Rx past care.
		if (!CLHDataModelManager.getInstant().getAccountInfo().isPastcareRxOnly()) {
			screenTitleText = getString(R.string.pastCareDetailsScreenTitleText);
		}
		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true,
				this.getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(screenTitleText);
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Lets the content stretch to the full viewport height when it is shorter than the screen.
		scrollView.setFillViewport(true);
		screenLayout.addView(scrollView);

		mainContainer = new LinearLayout(this);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(mainContainer);
		mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// These two reads and the padding below must happen before addPageHeaderInfoView, which
		// uses all three from its first line on.
		serviceGroup = CLHDataModelManager.getInstant().getCurrentServiceGroup();
		pastcareRecommendations = CLHDataModelManager.getInstant().getPastCareRecommendations();
		DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		addPageHeaderInfoView(mainContainer);
	}

	/**
	 * Appends every section to parent from top to bottom. What appears depends on whether the
	 * group carries Rx info, meaning a prescription, and whether it is out of network; the
	 * in-network branch may also build the review area and set locationId.
	 */
	private void addPageHeaderInfoView(LinearLayout parent) {

		TextView serviceName = new TextView(this);
		serviceName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		serviceName.setSingleLine(false);
		serviceName.setTypeface(CLHFactoryUtils.defaultFontBold);
		serviceName.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
		serviceName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		serviceName.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		// A prescription group shows a fixed prescription label in place of its own description.
		if (serviceGroup.getRxInfoObject() == null) {
			serviceName.setText(serviceGroup.getDescription());
		} else {
			serviceName.setText(R.string.en_pastcare_details_prescription);
		}
		parent.addView(serviceName);

		TextView serviceDate = new TextView(this);
		serviceDate.setSingleLine(false);
		serviceDate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		serviceDate.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING / 3);
		serviceDate.setTypeface(CLHFactoryUtils.defaultFontNormal);
		serviceDate.setTextColor(CLHUtils.TEXT_COLOR);
		serviceDate.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
		// The begin date is formatted with style 1, followed by a localised "for" and the patient
		// name.
		serviceDate.setText(CLHUtils.getFormattedDate(serviceGroup.getServiceBeginDate(), 1, false) + " "
				+ getString(R.string.pastcare_details_for) + " " + serviceGroup.getPatientName());
		parent.addView(serviceDate);

		// The source pharmacy line appears only for prescriptions that carry a pharmacy name.
		if (serviceGroup.getRxInfoObject() != null && serviceGroup.getRxInfoObject().getSourcePharmacyName() != null) {
			TextView sourceName = new TextView(this);
			sourceName.setSingleLine(false);
			sourceName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			sourceName.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			sourceName.setTypeface(CLHFactoryUtils.defaultFontNormal);
			sourceName.setTextColor(CLHUtils.TEXT_COLOR);
			sourceName.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
			sourceName.setText(serviceGroup.getRxInfoObject().getSourcePharmacyName());
			parent.addView(sourceName);
		}

		TextView providerName = new TextView(this);
		providerName.setSingleLine(false);
		providerName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		providerName.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING / 2);
		providerName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		providerName.setTextColor(CLHUtils.TEXT_COLOR);
		providerName.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
		StringBuilder builder = new StringBuilder("");
		// Prescriptions prefix the provider name with a localised "prescribed by"; other groups
		// show the name alone.
		if (serviceGroup.getRxInfoObject() != null) {
			builder.append(getString(R.string.pastcare_details_prescribe_by) + " ");
		}
		providerName.setText(builder.toString() + serviceGroup.getProviderDisplayName());
		parent.addView(providerName);

		// The card is only attempted here; getRecommendationView adds nothing when no
		// recommendation matches this group.
		if (pastcareRecommendations != null && pastcareRecommendations.getTotalCount() > 0) {
			getRecommendationView(parent);
		}

		ArrayList<Services> servicesList = serviceGroup.getServicesList();
		// The billed table is skipped entirely when the group has no services.
		if (servicesList != null && servicesList.size() > 0) {
			parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this,
					getString(R.string.pastcare_details_abount_billed)));
			ArrayList<AccumulatorInfo> accumulators = new ArrayList<AccumulatorInfo>();
			int maxdefaltText = 0;
			// A throwaway TextView whose default paint measures amount widths; it is never added
			// to the layout, and its text size is never changed.
			TextView price = new TextView(this);
			// The price column is as wide as the widest amount shown
			maxdefaltText = (int) price.getPaint().measureText("$0.00 ");
			// Each service adds one row and may widen the column, since every formatted amount is
			// measured with a leading space and the largest width wins.
			for (Services service : servicesList) {
				accumulators.add(new AccumulatorInfo(service.getDescription(), service.getActualCostAmount()));
				int price1 = (int) price.getPaint().measureText(
						" " + CLHUtils.getPastcarePricing(service.getActualCostAmount()));
				if (maxdefaltText < price1) {
					maxdefaltText = price1;
				}
			}
			// Example: two services give rows A and B, a separator and the total, four rows in
			// all; a single service shows only its own row with no separator or total.
			if (accumulators.size() > 1) {
				accumulators.add(new AccumulatorInfo(null, -1)); // Spacer
				accumulators.add(new AccumulatorInfo(getString(R.string.pastcare_details_total_cost), serviceGroup
						.getTotalCostAmount()));
				int price1 = (int) price.getPaint().measureText(
						" " + CLHUtils.getPastcarePricing(serviceGroup.getTotalCostAmount()));
				if (maxdefaltText < price1) {
					maxdefaltText = price1;
				}
			}
			// The measured width makes the billed table's price column fit its widest amount,
			// total included.
			parent.addView(getAccumulatorView(accumulators, maxdefaltText));
		}

		parent.addView(CLHFactoryUtils
				.getPharmaCategoryTitleView(this, getString(R.string.pastcare_details_whopays)));
		ArrayList<AccumulatorInfo> accumulators = new ArrayList<AccumulatorInfo>();
		// The plan-pays label puts the employer name from account info between two localised
		// phrases.
		accumulators.add(new AccumulatorInfo(getString(R.string.pastcare_details_your) + " "
				+ CLHDataModelManager.getInstant().getAccountInfo().getEmployerName() + " "
				+ getString(R.string.pastcare_details_plan_pays) + " ", serviceGroup.getPaidAmount()));
		accumulators.add(new AccumulatorInfo(getString(R.string.pastcare_details_you_pay) + " ", serviceGroup
				.getPatientResponsibleAmount()));

		// Passing -1 makes getAccumulatorView size this price column from its fixed sample amount
		// instead of measured amounts.
		parent.addView(getAccumulatorView(accumulators, -1));

		// An empty or null result skips the whole section; the text may contain <br> tags, so it
		// is rendered through Html.fromHtml.
		String additionalString = getAdditionalInfoText();
		if (additionalString != null && additionalString.length() > 0) {
			parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this,
					getString(R.string.pastcare_details_add_info)));

			TextView additionalInfo = new TextView(this);
			additionalInfo.setSingleLine(false);
			additionalInfo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			additionalInfo
					.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
			additionalInfo.setTypeface(CLHFactoryUtils.defaultFontNormal);
			additionalInfo.setTextColor(CLHUtils.TEXT_COLOR);
			additionalInfo.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
			additionalInfo.setText(Html.fromHtml(additionalString));
			parent.addView(additionalInfo);
		}

		// In-network prescriptions get a pharmacy button only when an NCPDP number exists, and
		// in-network providers get a review area and profile button only with a positive provider
		// id; out-of-network groups get a location card instead.
		if (!serviceGroup.isOutOfNetwork()) {
			if ((serviceGroup.getRxInfoObject() != null)) {
				if ((serviceGroup.getRxInfoObject().getPharmacyNcpdpNumber() != null)) {
					parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this, serviceGroup.getRxInfoObject()
							.getSourcePharmacyName()));
					Button viewButton = getButton(getString(R.string.pastcare_details_pharmacy_detail));
					parent.addView(viewButton);
					viewButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String ncpdp = null;
							if (serviceGroup != null) {
								ncpdp = serviceGroup.getRxInfoObject().getPharmacyNcpdpNumber();
							}
							String pharmacy_name = null;
							if (serviceGroup != null) {
								pharmacy_name = serviceGroup.getRxInfoObject().getSourcePharmacyName();
							}
							HashMap<String, String> attrib = new HashMap<String, String>();
							if (ncpdp != null) {
								attrib.put("ncpdp_id", ncpdp);
							}

							if (pharmacy_name != null) {
								attrib.put("pharmacy_name", pharmacy_name);
							}
							CLHWebUtils.callAnalytics("past_care_details.enhanced_pharma.pharmacy",
									"pageview", attrib);
							// processService sees the Rx info and asks for pharmacy details by
							// NCPDP number, and notifyWebResponce opens the pharmacy details
							// screen on a CLHPastCarePharmacy result.
							isProviderDetailAPICall = true;
							execute();
						}
					});
				}
			} else {
				// The provider id must be numeric text here, since Integer.parseInt throws
				// NumberFormatException otherwise; ids of zero or less get no provider section at
				// all.
				if ((serviceGroup.getProviderId() != null) && (Integer.parseInt(serviceGroup.getProviderId()) > 0)) {
					parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this,
							serviceGroup.getProviderDisplayName()));

					CLHReviewStatus reviewStatus = CLHDataModelManager.getInstant().getCurrentProviderReviewStatus();

					// The location id comes from provider info already cached in the data model;
					// when it is missing the review area is not shown, and a review submission
					// fetches it later.
					if (CLHDataModelManager.getInstant().getPastCareProviderInfo() != null) {
						Result providerDetails = CLHDataModelManager.getInstant().getPastCareProviderInfo()
								.getResult();
						locationId = providerDetails != null && providerDetails.getLocation() != null ? providerDetails
								.getLocation().getLocationId() : null;
					}

					// The review area needs a location id and an enabled review status; otherwise
					// userreview_layout stays null.
					if (locationId != null && reviewStatus != null && reviewStatus.isEnabled()) {
						userreview_layout = new LinearLayout(this);
						userreview_layout.setVisibility(View.VISIBLE);
						userreview_layout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, 0);
						userreview_layout.removeAllViews();

						// Not yet reviewed: a rating widget starting at "0.0" whose rating choice
						// opens the submit-review screen with the provider id, rating, name and
						// location.
						if (!reviewStatus.isAlreadyReviewed()) {
							hasAlreadyReviewed = false;
							ReviewOverallRating mRatingItem = new ReviewOverallRating(this, userreview_layout,
									getResources().getString(R.string.providerDetailPageRatingTabReviewUserLabelText)
											+ ":", "0.0") {

								@Override
								public void rateUpdateEvent(String rating) {
									String providerID = null;
									if (serviceGroup != null) {
										providerID = serviceGroup.getProviderId();
									}
									HashMap<String, String> attrib = new HashMap<String, String>();
									if (providerID != null) {
										attrib.put("provider_id", providerID);
									}

									CLHWebUtils.callAnalytics("past_care_details.reviews.write",
											"pageview", attrib);
									Intent mIntent = new Intent(CLHPastCareDetailsActivity.this,
											CLHSubmitReviewActivity.class);
									mIntent.putExtra("providerId", serviceGroup.getProviderId());
									mIntent.putExtra("rating", rating);
									mIntent.putExtra("providerdetails", serviceGroup.getProviderDisplayName());
									mIntent.putExtra("location", locationId);
									// Request code 200 sends the outcome to onActivityResult,
									// which either shows the confirmation or submits the returned
									// rating from this screen.
									startActivityForResult(mIntent, 200);
								}

							};
							userreview_layout.addView(mRatingItem.getView(null));
						} else {
							// Recorded so the profile screen receives the review state through its
							// "Submit_Review" extra.
							hasAlreadyReviewed = true;
							TextView alreadyReviewed = CLHFactoryUtils.getAlreadyReviewedMsg(this);
							userreview_layout.addView(alreadyReviewed);
						}
						parent.addView(userreview_layout);
					}

					Button viewButton = getButton(getString(R.string.pastCareDetailsViewProfileButtonText));
					parent.addView(viewButton);
					viewButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String providerId = null;
							if (serviceGroup != null) {
								providerId = serviceGroup.getProviderId();
							}
							HashMap<String, String> attrib = new HashMap<String, String>();
							if (providerId != null) {
								attrib.put("provider_id", providerId);
							}
							CLHWebUtils.callAnalytics("past_care_details.provider.detail",
									"pageview", attrib);
							isProviderDetailAPICall = true;
							// Same flag as the pharmacy button; for a non-Rx group processService
							// asks for past care provider details, and that result opens the
							// provider profile.
							execute();
						}
					});
				}

			}
		} else {
			// Out of network: the title and location come from the selected pharmacy for
			// prescriptions, or from the cached past care provider info otherwise; either source
			// may be null.
			String providedByText = null;
			CLHPharmacies pharmacy = null;
			Result providerDetails = null;
			if (serviceGroup.getRxInfoObject() != null) {
				providedByText = serviceGroup.getRxInfoObject().getSourcePharmacyName();
				pharmacy = CLHDataModelManager.getInstant().getSelectedPharmacy();
			} else {
				providedByText = serviceGroup.getProviderDisplayName();
				if (CLHDataModelManager.getInstant().getPastCareProviderInfo() != null) {
					providerDetails = CLHDataModelManager.getInstant().getPastCareProviderInfo().getResult();
				}
			}
			parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this, providedByText));
			// Inflated without attaching so that it can be added explicitly on the next line.
			LinearLayout convertView = (LinearLayout) mInflator.inflate(R.layout.location_info, parent, false);
			parent.addView(convertView);

			// These lookups search the whole activity and only succeed because convertView was
			// just added inside the content view; the layout is inflated once, so each id matches
			// a single view.
			LinearLayout addressLayout = (LinearLayout) findViewById(R.id.location_layout);
			LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);

			TextView pharmacyPhone = (TextView) findViewById(R.id.phone_no);
			TextView providedBy = (TextView) convertView.findViewById(R.id.pharmacy_name);
			providedBy.setSingleLine(false);
			providedBy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			providedBy.setPadding(0, DEFAULT_PADDING / 3, DEFAULT_PADDING, DEFAULT_PADDING / 3);
			providedBy.setTypeface(CLHFactoryUtils.defaultFontNormal);
			providedBy.setTextColor(CLHUtils.TEXT_COLOR);
			providedBy.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
			providedBy.setText(providedByText + " " + getString(R.string.pastcare_details_is_out_of_network));

			// Without a pharmacy or provider details there is nothing to show or dial, so the
			// address and phone rows are hidden; the hidden address row also cannot receive its
			// map click.
			if (serviceGroup.getRxInfoObject() != null) {
				if (pharmacy == null) {
					addressLayout.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
				}
			} else {
				if (providerDetails == null) {
					addressLayout.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
				}
			}

			TextView pharmacyAddress1 = (TextView) findViewById(R.id.pharmacy_address);
			pharmacyAddress1.setTypeface(CLHFactoryUtils.defaultFontBold);
			pharmacyAddress1.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT + 0.5f));
			String pharmaAddress1 = "";
			String phoneNo = null;
			String lat = null;
			String lon = null;
			String mapAddress = null;
			String providerDisplayName = null;
			String providerId = null;
			if (serviceGroup != null) {
				providerId = serviceGroup.getProviderId();
			}
			// Pharmacy address as HTML. Example: street S, city C and state T give "S<br>C, T";
			// with a blank street they give "C, T"; with no city they give "S, T".
			if (pharmacy != null) {
				phoneNo = pharmacy.getPharmacy().getServicePhone();

				pharmaAddress1 = pharmacy.getPharmacy().getServiceLocation().getStreetAddress();
				if (pharmaAddress1 == null) pharmaAddress1 = "";
				lat = pharmacy.getPharmacy().getServiceLocation().getLatitude();
				lon = pharmacy.getPharmacy().getServiceLocation().getLongitude();
				providerDisplayName = pharmacy.getPharmacy().getDisplayName();
				if (pharmacy.getPharmacy().getServiceLocation().getCity() != null) {
					pharmaAddress1 = pharmaAddress1 + (pharmaAddress1.trim().length() > 0 ? "<br>" : "")
							+ pharmacy.getPharmacy().getServiceLocation().getCity();
				}
				if (pharmacy.getPharmacy().getServiceLocation().getState() != null) {
					if (pharmaAddress1 != null && pharmaAddress1.trim().length() > 0) {
						pharmaAddress1 = pharmaAddress1 + ", "
								+ pharmacy.getPharmacy().getServiceLocation().getState();
					} else {
						pharmaAddress1 = pharmacy.getPharmacy().getServiceLocation().getState();
					}
				}
				// The map address turns each <br> into ", ", so "S<br>C, T" becomes "S, C, T". The
				// distance is appended afterwards, so "2.3" shows on screen as "S<br>C, T (2.3
				// mi)" but stays out of the map extra.
				mapAddress = pharmaAddress1.replace("<br>", ", ");
				if (pharmacy.getDistanceFromUserLocation() != null
						&& pharmacy.getDistanceFromUserLocation().trim().length() > 0) {
					pharmaAddress1 = pharmaAddress1 + " (" + pharmacy.getDistanceFromUserLocation() + " mi)";
				}
			} else {
				if (providerDetails != null) {
					// Provider address on one line. Example: street S, second line U, city C,
					// state T and zip Z give "S, U, C, T Z"; null optional parts are skipped, but
					// the street is dereferenced and must be present.
					StringBuilder docAddres = new StringBuilder(providerDetails.getLocation().getStreetAddress()
							.toString());
					String address2 = providerDetails.getLocation().getStreetAddress2();
					if (address2 != null) {
						docAddres.append(", " + address2);
					}
					String city = providerDetails.getLocation().getCity();
					if (city != null) {
						docAddres.append(", " + city);
					}
					String state = providerDetails.getLocation().getState();
					if (state != null) {
						docAddres.append(", " + state);
					}

					String zip = providerDetails.getLocation().getZip();
					if (zip != null) {
						docAddres.append(" " + zip);
					}
					pharmaAddress1 = docAddres.toString();
					mapAddress = pharmaAddress1;
					providerDisplayName = providerDetails.getProvider().getName();
					phoneNo = providerDetails.getPhone();
					lat = providerDetails.getLocation().getLatitude();
					lon = providerDetails.getLocation().getLongitude();
				}
			}
			pharmacyAddress1.setText(Html.fromHtml(pharmaAddress1));
			// Final copies so that the click handlers below can capture them.
			final String oLat = lat;
			final String oLon = lon;
			final String oMapAddress = mapAddress;
			final String oDisplayName = providerDisplayName;
			final String s = providerId;
			addressLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> attrib = new HashMap<String, String>();
					if (s != null) {
						attrib.put("provider_id", s);
					}
					if (oMapAddress != null) {
						attrib.put("address", oMapAddress);
					}
					CLHWebUtils.callAnalytics("past_care_details.map",
							"click", attrib);
					CLHWebUtils.ANALYTICS_PARENT = "past_care_details.map";
					Intent mIntent = new Intent(CLHPastCareDetailsActivity.this, CustomMapActivity.class);
					// Double.parseDouble throws on null or non-numeric text, so the map opens only
					// with real coordinates; the row is visible only when a pharmacy or provider
					// supplied them.
					mIntent.putExtra("lat", Double.parseDouble(oLat));
					mIntent.putExtra("lon", Double.parseDouble(oLon));
					mIntent.putExtra("address", oMapAddress);
					mIntent.putExtra("title", oDisplayName);
					if (s != null) {
						mIntent.putExtra("providerId", s);
					}
					startActivity(mIntent);
				}

			});

			// The phone row is shown and tappable only for a non-blank number; otherwise it is
			// hidden.
			if (phoneNo != null && phoneNo.trim().length() > 0) {
				pharmacyPhone.setTypeface(CLHFactoryUtils.defaultFontBold);
				pharmacyPhone.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT + 0.5f));
				pharmacyPhone.setText(phoneNo);
				pharmacyPhone.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				final String phoneNo1 = phoneNo.trim();
				phoneLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							HashMap<String, String> attrib = new HashMap<String, String>();
							if (s != null) {
								attrib.put("provider_id", s);
							}
							if (phoneNo1 != null) {
								attrib.put("phone_number", phoneNo1);
							}
							CLHWebUtils.callAnalytics("past_care_details.call",
									"click", attrib);
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call; the trimmed number is first normalised by
							// getValidPhoneNumber.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							if (phoneNo1 != null) {
								intent.setData(Uri.parse("tel:" + CLHUtils.getValidPhoneNumber(phoneNo1)));
							}
							startActivity(intent);
						} catch (Exception e4) {
						}
					}
				});
			} else {
				phoneLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a two-column table of labels and right-aligned prices inside a padded layout. Null
	 * entries are skipped, and an entry with a null label becomes a one-pixel gray line that spans
	 * only the price column. maxWidthPrice fixes the price column width; zero or less falls back
	 * to the width of a fixed sample amount.
	 */
	private LinearLayout getAccumulatorView(ArrayList<AccumulatorInfo> accumulators, int maxWidthPrice) {
		LinearLayout padderlayout = new LinearLayout(this);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		padderlayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING / 2, DEFAULT_PADDING, DEFAULT_PADDING / 2);
		padderlayout.setLayoutParams(lp);

		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tableLayout.setPadding(0, 0, 0, DEFAULT_PADDING / 2);
		padderlayout.addView(tableLayout);
		int size = accumulators.size();
		for (int i = 0; i < size; i++) {
			if (accumulators.get(i) != null) {
				int priceText = accumulators.get(i).price;
				String labelText = accumulators.get(i).label;
				TableRow tableRow = new TableRow(this);
				tableRow.setGravity(Gravity.CENTER_VERTICAL);
				TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Label rows get half padding below; separator rows get only one pixel so the line
				// sits close to the rows around it.
				if (labelText != null) {
					tableRow.setPadding(0, 0, DEFAULT_PADDING / 2, DEFAULT_PADDING / 2);
				} else {
					tableRow.setPadding(0, 0, DEFAULT_PADDING / 3, 1);
				}
				tableRow.setLayoutParams(tableRowParams);

				TextView label = new TextView(this);
				label.setSingleLine(false);
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the label take whatever width the fixed-width price column leaves.
				layoutParams.weight = 1;
				label.setLayoutParams(layoutParams);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setTypeface(CLHFactoryUtils.defaultFontNormal);
				label.setTextColor(CLHUtils.TEXT_COLOR);
				if (labelText != null) {
					label.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
					label.setText(labelText);
				} else {
					label.setTextSize(CLHUtils.getProportionalFontHeight(1.0f));
					label.setText("");
				}
				tableRow.addView(label);

				TextView price = new TextView(this);
				price.setSingleLine(true);
				price.setMaxLines(1);
				int maxWidth = maxWidthPrice;
				// The fallback width is measured with this new view's default paint, before its
				// text size is set below.
				if (maxWidthPrice <= 0) {
					maxWidth = (int) price.getPaint().measureText("$12,345.00 ");
				}
				TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(maxWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams1.gravity = Gravity.TOP;
				price.setLayoutParams(layoutParams1);
				price.setGravity(Gravity.RIGHT);
				if (labelText != null) {
					price.setTypeface(CLHFactoryUtils.defaultFontNormal);
					price.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
					price.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT));
					price.setText(CLHUtils.getPastcarePricing(priceText));
				} else {
					// A row without label is drawn as a thin separator line
					price.setLayoutParams(new TableRow.LayoutParams(maxWidth, 1));
					price.setText("");
					price.setTextSize(CLHUtils.getProportionalFontHeight(1.0f));
					price.setText("");
					price.setBackgroundColor(Color.GRAY);
				}

				tableRow.addView(price);
				tableLayout.addView(tableRow);
			}
		}

		return padderlayout;
	}

	/**
	 * Returns a styled button with a fresh id and DEFAULT_PADDING as margin on all four sides; the
	 * caller adds it to the layout and attaches the listener.
	 */
	private Button getButton(String label) {
		Button nextButton = new Button(this);
		nextButton.setId(CLHFactoryUtils.viewId++);
		nextButton.setBackgroundResource(R.drawable.reg_button_selector);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		nextButton.setTypeface(CLHFactoryUtils.defaultFontBold);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.leftMargin = DEFAULT_PADDING;
		lParams.rightMargin = DEFAULT_PADDING;
		lParams.topMargin = DEFAULT_PADDING;
		lParams.bottomMargin = DEFAULT_PADDING;
		nextButton.setLayoutParams(lParams);
		nextButton.setText(label);
		return nextButton;
	}

	/**
	 * Filled by recommendation actions just before a find-care request and read by processService;
	 * queryText is also passed as "search_text" to the result screens.
	 */
	private String queryText;
	private String searchType;
	private String procedureMappingId;
	/**
	 * One flag per pending request; processService clears the one it handles.
	 */
	private boolean isPlanDetailsAPICall;
	private boolean isFindcareAPICall;
	private boolean isCompareAPICall;
	private boolean isProviderDetailAPICall;
	private String doctorId;
	/**
	 * Built in addPageHeaderInfoView; stays null when the review conditions fail, and
	 * updateUserReviewLayout then only sets the flag.
	 */
	private LinearLayout userreview_layout;
	private boolean hasAlreadyReviewed = false;
	/**
	 * Location id needed to create a review; taken from cached provider info or fetched during
	 * submission.
	 */
	private String locationId;

	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices wsObject = new CLHWebServices();
		CLHWebServiceModel model = null;

		if (isPlanDetailsAPICall) {
			isPlanDetailsAPICall = false;
			model = wsObject.myPlanStatus(null);
		} else if (isFindcareAPICall) {
			isFindcareAPICall = false;
			model = wsObject.findCare(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, queryText,
					searchType, "1", "20", null, null, null, null, false,
					procedureMappingId, false, false);
		} else if (isCompareAPICall) {
			isCompareAPICall = false;
			model = wsObject.compareDoctor(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, doctorId,
					"1", "20", null, null, null, null);
		} else if (isProviderDetailAPICall) {
			isProviderDetailAPICall = false;
			// Rx groups look up the pharmacy by NCPDP number and other groups look up the provider
			// by id and the shared coordinates; both pass true, while the location lookup for
			// reviews passes false.
			model = serviceGroup.getRxInfoObject() != null ? wsObject.getPharmacyDetails(serviceGroup
					.getRxInfoObject().getPharmacyNcpdpNumber(), true) : wsObject.getPastCareProviderDetails(
					serviceGroup.getProviderId(), CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, true);
		} else if (isSubmitReview) {
			isSubmitReview = false;
			// A review needs a location id; when none was cached it is fetched from provider
			// details first, and it may still stay null if the response lacks a location.
			if (locationId == null) {
				CLHPastCareProviderDetails pcDetails = wsObject.getPastCareProviderDetails(serviceGroup.getProviderId(),
						CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, false);
				if (pcDetails != null && pcDetails.getResult() != null && pcDetails.getResult().getLocation() != null)
					locationId = pcDetails.getResult().getLocation().getLocationId();
			}
			// submitRatingCount holds the rating that onActivityResult received from the
			// submit-review screen.
			model = wsObject.createUserReview(serviceGroup.getProviderId(), locationId, submitRatingCount, null, null,
					null, false);
		}
		return model;
	}

	/**
	 * Set by onActivityResult for a "message" result and consumed by processService.
	 */
	boolean isSubmitReview = false;

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		if (model instanceof CLHPastCarePharmacy) {
			Intent pharmacyDetailsIntent = new Intent(CLHPastCareDetailsActivity.this, CLHPharmacyDetailsActivity.class);
			startActivity(pharmacyDetailsIntent);
		} else if (model instanceof CLHCreateReviewResult) {
			// A created review shows the confirmation and swaps the rating widget for the
			// already-reviewed message.
			CLHFactoryUtils.ShowReviewSubmissionMessage(this);
			updateUserReviewLayout();
		} else if (model instanceof CLHPastCareProviderDetails) {
			Intent mIntent = new Intent(CLHPastCareDetailsActivity.this, CLHProviderProfileActivity.class);
			mIntent.putExtra("Past_Care_Flow", true);
			mIntent.putExtra("Submit_Review", hasAlreadyReviewed);
			mIntent.putExtra("parent_screen_key", "past_care.");
			startActivityForResult(mIntent, 200);
		} else if (model != null && model instanceof CLHMyPlanStatusResult) {
			Intent myPlanIntent = new Intent(this, CLHMyPlanActivity.class);
			startActivity(myPlanIntent);
		} else if (model != null && model instanceof CLHFindCareResult) {
			// Reads the result stored in the data model manager rather than the passed model.
			// Outpatient procedures are checked first, then COE procedures, whose flag is reset
			// before the education screen opens, then an invalid response type, which opens the
			// empty-result screen.
			CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
			if (findCareResult != null && findCareResult.isOutPatientProcedures()) {
				CLHFactoryUtils.startRBBEducationActivity(this);
			} else if (findCareResult != null && findCareResult.isCOEProcedures()) {
				findCareResult.resetCOEProcedures();
				CLHFactoryUtils.startCOEEducationActivity(this);
			} else if (findCareResult != null && !findCareResult.isValidResponseType()) {
				Intent mEmptyIntent = new Intent(CLHPastCareDetailsActivity.this, CLHEmptyResultActivity.class);
				mEmptyIntent.putExtra("search_text", queryText);
				startActivity(mEmptyIntent);
			} else {
				// Drug searches store their pharma results first so that the checks and screens
				// below can read them from the data model.
				String searchType = findCareResult.getSearchType().getName();
				if ("enhancedrx-drug".equalsIgnoreCase(searchType)) {
					CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
				}
				CLHWebUtils.FIND_CARE_TEXT_TYPE = searchType;
				String totalResults = findCareResult.getTotalResults();
				// Example: type "name" with totalResults "0" opens the empty-result screen, while
				// "5" goes on to the compare doctor screen. Drug searches ignore totalResults and
				// instead need stored pharma results that are not OTC and have pricing.
				if (!"enhancedrx-drug".equalsIgnoreCase(searchType)
						&& (totalResults == null || totalResults.equals("0"))) {
					Intent mEmptyIntent = new Intent(CLHPastCareDetailsActivity.this, CLHEmptyResultActivity.class);
					mEmptyIntent.putExtra("search_text", queryText);
					startActivity(mEmptyIntent);
				} else if ("enhancedrx-drug".equalsIgnoreCase(searchType)
						&& (CLHDataModelManager.getInstant().getPharmaDrugResults() == null
								|| CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() || CLHDataModelManager
								.getInstant().getPharmaDrugResults().getPharmaPricing() == null)) {
					// A pending pharma error message is shown as an alert; without one the
					// empty-result screen opens.
					if (CLHFactoryUtils.isPharmaError() != null) {
						CLHUtils.showAlertMessage(this, CLHFactoryUtils.isPharmaError(),
								getResources().getString(R.string.alertMessageTitleText));
					} else {
						Intent mEmptyIntent = new Intent(CLHPastCareDetailsActivity.this, CLHEmptyResultActivity.class);
						mEmptyIntent.putExtra("search_text", queryText);
						startActivity(mEmptyIntent);
					}

				} else {
					// Search types other than the five listed below start no screen.
					CLHWebUtils.SCOPE_SELCETED = "Findcare";
					if ("disambiguation".equals(searchType)) {
						Intent DisambiguationDoctorIntent = new Intent(this, CLHDisambiguationActivity.class);
						DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DisambiguationDoctorIntent.putExtra("search_text", queryText);
						DisambiguationDoctorIntent.putExtra("whichactivity", "disambiguationActivity");
						startActivity(DisambiguationDoctorIntent);
					} else if ("procedure".equals(searchType)) {
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", queryText);
						startActivity(compareDocActivity);
					} else if ("name".equals(searchType)) {
						Intent compareDocActivity = new Intent(this, CLHCompareDoctorActivity.class);
						compareDocActivity.putExtra("whichactivity", "FindCareActivity");
						compareDocActivity.putExtra("search_text", queryText);
						startActivity(compareDocActivity);
					} else if ("enhancedrx-drug".equalsIgnoreCase(searchType)) {
						Intent findPharma = new Intent(this, CLHFindMedicinesActivity.class);
						startActivity(findPharma);
					} else if ("guidance".equalsIgnoreCase(searchType)) {
						Intent guidanceIntent = new Intent(this, CLHGuidenceActivity.class);
						startActivity(guidanceIntent);
					}
				}
			}
		} else if (model != null && model instanceof CLHCompareDoctorResult) {
			CLHCompareDoctorResult compareDoctorResult = CLHDataModelManager.getInstant().getCompareDoctorReslut();
			// A valid compare result opens the compare screen with the doctor id and the shared
			// radius and coordinates; otherwise the empty-result screen opens.
			if (compareDoctorResult != null
					&& (compareDoctorResult == null || compareDoctorResult.isValidResponseType())) {
				Intent selectDoctorIntent = new Intent(this, CLHCompareDoctorActivity.class);
				selectDoctorIntent.putExtra("doctorId", doctorId);
				selectDoctorIntent.putExtra("1.O", CLHWebUtils.RADIUS);
				selectDoctorIntent.putExtra("lat", CLHWebUtils.LATTITUDE);
				selectDoctorIntent.putExtra("lon", CLHWebUtils.LONGITUDE);
				selectDoctorIntent.putExtra("order", "");
				selectDoctorIntent.putExtra("gender", "");
				selectDoctorIntent.putExtra("patient", "");
				startActivity(selectDoctorIntent);
			} else {
				Intent mEmptyIntent = new Intent(CLHPastCareDetailsActivity.this, CLHEmptyResultActivity.class);
				mEmptyIntent.putExtra("search_text", queryText);
				startActivity(mEmptyIntent);
			}
		}
	}

	/**
	 * Rating returned by the submit-review screen; null until one arrives.
	 */
	String submitRatingCount = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 200 with result code 1 is handled; data must then be non-null, since its
		// extras are read directly.
		if (200 == requestCode && 1 == resultCode) {
			String resultType = data.getStringExtra("resultType");
			boolean isProviderDetails = data.getBooleanExtra("providerdetails", false);
			// A "success" not flagged as coming from provider details shows the confirmation and
			// refreshes the review area. A "message" result carries a rating that this screen
			// submits itself behind a progress dialog.
			if (!isProviderDetails && "success".equalsIgnoreCase(resultType)) {
				CLHFactoryUtils.ShowReviewSubmissionMessage(this);
				updateUserReviewLayout();
			} else if ("message".equalsIgnoreCase(resultType)) {
				submitRatingCount = data.getStringExtra("rating");
				if (submitRatingCount != null) {
					enableProgressDialog(true);
					isSubmitReview = true;
					execute();
				}
			}
		}
	}

	private void updateUserReviewLayout() {
		// The flag is set even when the layout is null, so later profile launches still report the
		// provider as reviewed.
		hasAlreadyReviewed = true;
		if (userreview_layout != null) {
			userreview_layout.setVisibility(View.VISIBLE);
			// Clears the rating widget and puts the already-reviewed message and a divider in its
			// place.
			userreview_layout.removeAllViews();
			TextView alreadyReviewed1 = CLHFactoryUtils.getAlreadyReviewedMsg(this);
			alreadyReviewed1.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, 0, DEFAULT_PADDING);
			userreview_layout.addView(alreadyReviewed1);
			ImageView divider1 = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
			divider1.setPadding(0, DEFAULT_PADDING, 0, 0);
			userreview_layout.addView(divider1);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {

	}

	/**
	 * One table row for getAccumulatorView; a null label marks a separator whose price, -1 here,
	 * is never shown.
	 */
	class AccumulatorInfo {
		public AccumulatorInfo(String label, int price) {
			this.label = label;
			this.price = price;
		}

		String label;
		int price;
	}

	@Override
	protected void cleanup() {
		CLHUtils.unbindDrawables(screenLayout);
		screenLayout = null;
		mInflator = null;
	}

	@Override
	public void closeMenu() {

	}

	/**
	 * Builds an HTML note from up to three lines joined by <br>: a deductible or coinsurance line,
	 * a health fund line and a lab program line. Returns an empty string when none apply.
	 */
	private String getAdditionalInfoText() {

		ArrayList<Services> serviceList = serviceGroup.getServicesList();
		int deductible = 0;
		int coinsurance = 0;

		if (serviceList != null) {
			for (Services service : serviceList) {
				// Negative amounts count as zero. Example: deductibles 50, -1 and 30 sum to 80.
				deductible += service.getDeductibleAmount() >= 0 ? service.getDeductibleAmount() : 0;
				coinsurance += service.getCoinsuranceAmount() >= 0 ? service.getCoinsuranceAmount() : 0;
			}
		}

		StringBuilder message = new StringBuilder();
		// Any positive deductible picks the first message with the deductible total, whatever the
		// coinsurance is; coinsurance alone picks the second message with the coinsurance total.
		// Example: deductible 80 and coinsurance 20 show only the 80 line.
		if (deductible > 0 && coinsurance > 0) {
			message.append(CLHUtils.getPastcarePricing(deductible) + " " + getString(R.string.pastcare_details_addinfo_msg1));
		} else if (deductible > 0 && coinsurance <= 0) {
			message.append(CLHUtils.getPastcarePricing(deductible) + " " + getString(R.string.pastcare_details_addinfo_msg1));
		} else if (deductible <= 0 && coinsurance > 0) {
			message.append(CLHUtils.getPastcarePricing(coinsurance) + " " + getString(R.string.en_pastcare_details_addinfo_msg2));
		}
		String static_hra = CLHDataModelManager.getInstant().getAccountInfo().getStatic_HRA();
		// The health fund line needs the account's static HRA flag to be "1" and a positive
		// claim-level HRA amount.
		if (static_hra != null && "1".equals(static_hra) && serviceGroup.getClaimLevelHraAmount() > 0) {
			if (message.length() > 0) {
				message.append("<br>");
			}
			message.append(getString(R.string.pastcare_details_your) + " "
					+ CLHDataModelManager.getInstant().getAccountInfo().getEmployerName() + " "
					+ getString(R.string.en_pastcare_details_addinfo_msg_health_fund_paid) + " "
					+ CLHUtils.getPastcarePricing(serviceGroup.getClaimLevelHraAmount()) + ".");
		}

		// The lab line needs both the RBP lab flag and a program name.
		if (serviceGroup.isHasRbpLab() && serviceGroup.getRbp_program_name() != null) {
			if (message.length() > 0) {
				message.append("<br>");
			}
			message.append(getString(R.string.en_pastcare_details_addinfo_msg_these_labs_are_part) + " "
					+ serviceGroup.getRbp_program_name() + " "
					+ getString(R.string.en_pastcare_details_program));
		}
		return message.toString();
	}

	/**
	 * Adds the recommendation card whose entry matches this group's GUID; when none matches,
	 * nothing is added.
	 */
	private void getRecommendationView(LinearLayout parent) {
		final Recommendation recommendation = pastcareRecommendations.getRecommendation(serviceGroup.getGUID());
		if (recommendation != null) {
			LinearLayout convertView = (LinearLayout) mInflator.inflate(R.layout.pastcare_rewards, parent, false);
			final ImageView btnArrow = (ImageView) convertView.findViewById(R.id.btnArrow);
			btnArrow.setImageResource(R.drawable.arrowdown);
			LinearLayout arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);
			final LinearLayout middlelowerlayout = (LinearLayout) convertView.findViewById(R.id.rewards_text_layout);
			// The body starts hidden with a down arrow; each tap on the arrow row toggles it with
			// a 250 ms animation, judged by isShown.
			middlelowerlayout.setVisibility(View.GONE);
			arrowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (middlelowerlayout.isShown()) {
						CLHFactoryUtils.collapse(middlelowerlayout, 250);
						btnArrow.setImageResource(R.drawable.arrowdown);
						CLHWebUtils.callAnalytics("past_care_details.recommendation.collapse",
								"click", new HashMap<String, String>());
					} else {
						CLHFactoryUtils.expand(middlelowerlayout, 250);
						btnArrow.setImageResource(R.drawable.arrowup);
						CLHWebUtils.callAnalytics("past_care_details.recommendation.expand",
								"click", new HashMap<String, String>());
					}
				}
			});
			ImageView rewardsStatus = (ImageView) convertView.findViewById(R.id.rewards_status);
			// The missed-rewards key shows the missed icon; any other key, null included, shows
			// the earned icon.
			if ("missed_rewards_opportunity".equalsIgnoreCase(recommendation.getRecommendationTypeKey())) {
				rewardsStatus.setImageResource(R.drawable.reward_missed);
			} else {
				rewardsStatus.setImageResource(R.drawable.reward_earned);
			}

			TextView rewardsHeader = (TextView) convertView.findViewById(R.id.rewardsHeader);
			rewardsHeader.setTypeface(CLHFactoryUtils.defaultFontBold);
			rewardsHeader.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT + 1.5f));
			rewardsHeader.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			rewardsHeader.setText(recommendation.getTitleText());

			TextView rewardsMessage = (TextView) convertView.findViewById(R.id.rewardsMessage);
			rewardsMessage.setTypeface(CLHFactoryUtils.defaultFontNormal);
			rewardsMessage.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			rewardsMessage.setText(recommendation.getBodyText());

			TextView actionButton = (TextView) convertView.findViewById(R.id.action_button);
			// Without an action name the button is hidden. A "search" action gets a fixed label;
			// other actions use the recommendation's own label.
			if (recommendation.getActionName() != null) {
				actionButton.setTypeface(CLHFactoryUtils.defaultFontBold);
				actionButton.setTextSize(CLHUtils.getProportionalFontHeight(FONT_HEIGHT + 1.5f));
				if ("search".equalsIgnoreCase(recommendation.getActionName())) {
					actionButton.setText(R.string.pastcare_details_find_alternatives);
				} else {
					actionButton.setText(recommendation.getActionLabel());
				}

				actionButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// "review" actions go by action type: rewards_center opens the rewards
						// center, and plan requests plan status, whose result opens the plan
						// screen.
						if ("review".equalsIgnoreCase(recommendation.getActionName())
								&& "rewards_center".equalsIgnoreCase(recommendation.getActionType())) {
							CLHWebUtils.callAnalytics("past_care_details.page.rewards",
									"pageview", new HashMap<String, String>());
							CLHRewardCenterInfo mRewardCenterInfo = CLHDataModelManager.getInstant()
									.getRewardsCenterInfo();
							// The rewards center opens only when cached reward info is present
							// with rewards, points earned and an explanation; otherwise a generic
							// error alert is shown.
							if ((mRewardCenterInfo != null)
									&& mRewardCenterInfo.isRewardsPresent()
									&& (mRewardCenterInfo.getPointsEarned() != null)
									&& (mRewardCenterInfo.getRewardsValueExplanation() != null)) {
								CLHWebUtils.ANALYTICS_PARENT = "past_care_details.";
								Intent rewardCenterIntent = new Intent(CLHPastCareDetailsActivity.this,
										CLHRewardsCenterActivity.class);
								startActivity(rewardCenterIntent);
							} else {
								CLHUtils.showAlertMessage(CLHPastCareDetailsActivity.this, CLHWebUtils.ERROR_STRING,
										getResources().getString(R.string.alertMessageTitleText));
							}
						} else if ("review".equalsIgnoreCase(recommendation.getActionName())
								&& "plan".equalsIgnoreCase(recommendation.getActionType())) {
							CLHWebUtils.callAnalytics("past_care_details.your_plan",
									"pageview", new HashMap<String, String>());
							isPlanDetailsAPICall = true;
							execute();
						} else if ("find_care".equalsIgnoreCase(recommendation.getActionName())) {
							CLHWebUtils.callAnalytics("past_care_details.findcare",
									"pageview", new HashMap<String, String>());
							isFindcareAPICall = true;
							// find_care clears the search type and mapping id so that values from
							// an earlier "search" action do not carry into this request; the query
							// is the group description.
							searchType = null;
							procedureMappingId = null;
							queryText = serviceGroup.getDescription();
							execute();
						} else if ("search".equalsIgnoreCase(recommendation.getActionName())) {
							isFindcareAPICall = true;
							searchType = recommendation.getSearchType();
							// The recommendation's own query is used when present, otherwise the
							// group description.
							queryText = recommendation.getQueryText() != null ? recommendation.getQueryText()
									: serviceGroup.getDescription();
							procedureMappingId = recommendation.getProcedureMappingId();
							execute();
						} else if ("external_link".equalsIgnoreCase(recommendation.getActionName())) {
							CLHWebUtils.callAnalytics("past_care_details.url",
									"click", new HashMap<String, String>());
							// The link opens only when it is present and the network is available;
							// otherwise the tap only logs analytics.
							if (recommendation.getLink() != null && CLHUtils.isNetworkAvailable(CLHPastCareDetailsActivity.this)) {
								Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendation.getLink()));
								startActivity(in);
							}
						}
					}
				});
			} else {
				actionButton.setVisibility(View.GONE);
			}
			parent.addView(convertView);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide runs after super has handled the back press.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
