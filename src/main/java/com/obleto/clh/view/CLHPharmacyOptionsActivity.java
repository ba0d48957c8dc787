/*
 * Shows the pharmacy choices for one drug. onCreate reads the drug type and names from the
 * launching intent, takes the generic or branded drug info from the pricing held by
 * CLHDataModelManager, and builds the whole screen in code. addHeaderView writes the drug name and
 * dosage. addSortedPharmaciesView then picks up to three pharmacies (most recent, best value,
 * nearest), inflates a row for each through getPharmacyView, and folds their type-1 amounts into
 * the shared minYouPay/maxYouPay range, where -1 means no amount has been seen yet. Tapping a row
 * stores that pharmacy in the data model manager and opens the details screen.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.CustomTypefaceSpan;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.pharma.CLHDrugInfo;
import com.obleto.clh.webservices.model.pharma.CLHPharmaPricing;
import com.obleto.clh.webservices.model.pharma.CLHPharmacies;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class CLHPharmacyOptionsActivity.
 */

public class CLHPharmacyOptionsActivity extends CLHBaseActivity {

	/** The parent drug type. */
	private int parentDrugType;

	/** The dosage info. */
	private String dosageInfo;
	
	/** The pharma pricing. */
	private CLHPharmaPricing pharmaPricing;
	
	/** The main container layout. */
	private LinearLayout mainContainerLayout;
	
	/** The min you pay. */
	private int minYouPay = -1;
	
	/** The max you pay. */
	private int maxYouPay = -1;
	
	/** The you pay text. */
	private TextView youPayText;
	
	/** The you pay value. */
	private TextView youPayValue;
	
	/** The selected option. */
	private String selectedOption;
	
	/** The selected drug name. */
	private String selectedDrugName;
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If app initialisation fails, the activity closes at once and none of the view fields
		// below are set.
		if (!CLHUtils.performAppInit(this)) {
			finish();
		} else {

			// -1 is the default when the extra is absent; only 1 (branded) and 2 (generic) select
			// drug info further down, and any other value leads to the no-results view.
			parentDrugType = getIntent().getIntExtra("PARENT_DRUG_TYPE", -1);
			dosageInfo = getIntent().getStringExtra("DOSAGE_INFO");
			selectedDrugName = getIntent().getStringExtra("selectedDrugName");
			selectedOption = getIntent().getStringExtra(CLHDrugInfo.SWITCH_TO_ALTERNATIVE);
			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			mainContainerLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			setContentView(mainContainerLayout);

			// Slides this screen in from the right; onBackPressed plays the mirror-image animation
			// when leaving.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			// The pricing comes from the shared data model, not from the intent; the drug-type
			// branch below dereferences it for types 1 and 2.
			pharmaPricing = CLHDataModelManager.getInstant().getPharmaPricing();
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_text_button, this, true, getResources()
							.getString(R.string.pastcare_backButtonText));
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView
					.setText(R.string.medicine_pharmacy_options);

			// / Add Screen Title layout to main layout
			mainContainerLayout.addView(CLHFactoryUtils.getScreenTitleView(this,
					backButton, null, screenTitleTextView));

			ScrollView scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			// setFillViewport stretches the content to at least the scroll view's height when the
			// content is shorter than the visible area.
			scrollView.setFillViewport(true);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mainContainerLayout.addView(scrollView);

			LinearLayout uiContainerLayout = new LinearLayout(this);
			uiContainerLayout.setOrientation(LinearLayout.VERTICAL);
			uiContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			scrollView.addView(uiContainerLayout);

			// Type 2 reads the generic drug info and type 1 the branded one; any other type leaves
			// the object null, which later produces the no-results view.
			CLHDrugInfo drugInfoObject = null;
			if (2 == parentDrugType) {
				drugInfoObject = pharmaPricing.getGenericDrugInfo();
			} else if (1 == parentDrugType) {
				drugInfoObject = pharmaPricing.getBrandedDrugInfo();
			}
			// When a drug object is found, its trimmed dosage and its name replace the intent
			// values; otherwise the dosage is cleared and the intent's drug name is kept for the
			// header.
			if (null != drugInfoObject) {
				dosageInfo = null != drugInfoObject.getDosage() ? drugInfoObject.getDosage().trim() : null;
				selectedDrugName = drugInfoObject.getDrugName();
			} else {
				dosageInfo = null;
			}

			// The order is header, pharmacy sections, then a disclaimer; when there are no
			// pharmacies the list method adds its own disclaimer as well, so that case shows one
			// disclaimer above the no-results text and another at the bottom.
			addHeaderView(uiContainerLayout);
			addSortedPharmaciesView(uiContainerLayout, drugInfoObject);
			uiContainerLayout.addView(CLHFactoryUtils.getPharmaDisclaimerView(
					this, uiContainerLayout, "pharmacy.disclaimer"));
		}

	}

	/**
	 * Adds the sorted pharmacies view.
	 *
	 * @param parent the parent
	 * @param drugInfoObject the drug info object
	 */
	private void addSortedPharmaciesView(LinearLayout parent,
			CLHDrugInfo drugInfoObject) {
		CLHPharmacies mostRecentPharmacy = null;
		CLHPharmacies bestValuePharmacy = null;
		CLHPharmacies nearestPharmacy = null;
		if (null != drugInfoObject) {
			ArrayList<CLHPharmacies> pharmacyList = drugInfoObject.getPharmaciesList();
			if ((null != pharmacyList) && (!pharmacyList.isEmpty())) {

				// Getting the most recent, best values and nearest pharmacies
				// from the available pharmacies list.

				for (CLHPharmacies pharma : pharmacyList) {
					// For each pharmacy the checks run in this order and each slot keeps the first
					// free match, so one pharmacy never fills two slots; e.g. flags A: recent+best
					// and B: best+nearest give recent=A, best=B and no nearest.
					if (pharma.isRecentPharmacy() && null == mostRecentPharmacy
							&& pharma != bestValuePharmacy
							&& pharma != nearestPharmacy) {
						mostRecentPharmacy = pharma;
					}
					if (pharma.isBestValue() && pharma != mostRecentPharmacy
							&& pharma != nearestPharmacy
							&& null == bestValuePharmacy) {
						bestValuePharmacy = pharma;
					}
					if (pharma.isNearestPharmacy()
							&& pharma != mostRecentPharmacy
							&& pharma != bestValuePharmacy
							&& null == nearestPharmacy) {
						nearestPharmacy = pharma;
					}
				}

				// Sections are added in a fixed order (most recent, best value, nearest), each as
				// title, row, divider; an empty slot skips its whole section.
				if (null != mostRecentPharmacy) {
					parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(
							this,
							getString(R.string.medicine_most_recently_visited)));
					parent.addView(getPharmacyView(mostRecentPharmacy, parent));
					parent.addView(CLHFactoryUtils.getDividerLineView(this,
							R.drawable.divider_line));
					// Only pharmacies with a type-1 amount feed the range, using its integer
					// pie-chart value rather than the display string shown in the row.
					if (null != mostRecentPharmacy.getEstimate()
							&& null != mostRecentPharmacy.getEstimate()
									.getSelectedTypeAmount(1)) {
						int youPayVal = mostRecentPharmacy.getEstimate()
								.getSelectedTypeAmount(1).getPieChartValue();
						setMinMaxYouPayValues(youPayVal);
					}

				}
				if (null != bestValuePharmacy) {
					parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(
							this, getString(R.string.medicine_best_value)));
					parent.addView(getPharmacyView(bestValuePharmacy, parent));
					parent.addView(CLHFactoryUtils.getDividerLineView(this,
							R.drawable.divider_line));

					if (null != bestValuePharmacy.getEstimate()
							&& null != bestValuePharmacy.getEstimate()
									.getSelectedTypeAmount(1)) {
						int youPayVal = bestValuePharmacy.getEstimate()
								.getSelectedTypeAmount(1).getPieChartValue();
						setMinMaxYouPayValues(youPayVal);
					}
				}

				if (null != nearestPharmacy) {
					parent.addView(CLHFactoryUtils.getPharmaCategoryTitleView(
							this, getString(R.string.medicine_Nearest)));
					parent.addView(getPharmacyView(nearestPharmacy, parent));
					parent.addView(CLHFactoryUtils.getDividerLineView(this,
							R.drawable.divider_line));

					if (null != nearestPharmacy.getEstimate()
							&& null != nearestPharmacy.getEstimate()
									.getSelectedTypeAmount(1)) {
						int youPayVal = nearestPharmacy.getEstimate()
								.getSelectedTypeAmount(1).getPieChartValue();
						setMinMaxYouPayValues(youPayVal);
					}
				}
			} else {
				// A null or empty pharmacy list gets a disclaimer followed by a gray, bold,
				// centered no-results message.
				parent.addView(CLHFactoryUtils.getPharmaDisclaimerView(this,
						parent, "pharmacy.disclaimer"));
				TextView noResultsTextView = new TextView(this);
				noResultsTextView.setText(R.string.medicine_no_results);
				noResultsTextView.setTextColor(Color.GRAY);
				noResultsTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
				noResultsTextView.setTextSize(CLHUtils
						.getProportionalFontHeight(12));
				noResultsTextView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				noResultsTextView.setGravity(Gravity.CENTER);
				parent.addView(noResultsTextView);
			}

		} else {
			// Missing drug info for the requested type gets the same layout as an empty pharmacy
			// list.
			parent.addView(CLHFactoryUtils.getPharmaDisclaimerView(this,
					parent, "pharmacy.disclaimer"));
			TextView noResultsTextView = new TextView(this);
			noResultsTextView.setText(R.string.medicine_no_results);
			noResultsTextView.setTextColor(Color.GRAY);
			noResultsTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			noResultsTextView.setTextSize(CLHUtils
					.getProportionalFontHeight(12));
			noResultsTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			noResultsTextView.setGravity(Gravity.CENTER);
			parent.addView(noResultsTextView);
		}
		// The summary labels are touched only when both are non-null; a minYouPay still at -1
		// means no listed pharmacy had an amount, so both labels are hidden.
		if (null != youPayText && null != youPayValue) {
			if (minYouPay != -1) {
				youPayText.setText(getResources().getString(
						R.string.pastcare_details_you_pay)
						+ ": ");

				// E.g. amounts 20 and 50 give min 20 and max 50, shown as toUSCurrency(20) + "-" +
				// toUSCurrency(50); a single amount or all-equal amounts show one value.
				if (maxYouPay != minYouPay && maxYouPay != -1) {
					youPayValue.setText(CLHUtils.toUSCurrency(minYouPay, true)
							+ "-"
							+ CLHUtils.toUSCurrency(maxYouPay, true));
				} else {
					youPayValue.setText(CLHUtils.toUSCurrency(minYouPay, true));
				}
			} else {
				youPayText.setVisibility(View.GONE);
				youPayValue.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Sets the min max you pay values.
	 *
	 * @param youPayVal the new min max you pay values
	 */
	private void setMinMaxYouPayValues(int youPayVal) {
		// -1 marks "no value yet", so the first value sets both bounds; later values either lower
		// the minimum (ties included) or raise the maximum. Trace for 30, 20, 50: min=max=30, then
		// min=20, then max=50. A first value of -1 leaves both at -1, so the next call acts as the
		// first.
		if (-1 == minYouPay) {
			minYouPay = youPayVal;
			maxYouPay = youPayVal;
		} else if (minYouPay >= youPayVal) {
			minYouPay = youPayVal;
		} else if (maxYouPay < youPayVal) {
			maxYouPay = youPayVal;
		}
	}

	/**
	 * Gets the pharmacy view.
	 *
	 * @param pharmacy the pharmacy
	 * @param parent the parent
	 * @return the pharmacy view
	 */
	private RelativeLayout getPharmacyView(final CLHPharmacies pharmacy,
			LinearLayout parent) {
		LayoutInflater mInflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params while leaving it to the caller to add.
		RelativeLayout convertView = (RelativeLayout) mInflator.inflate(
				R.layout.pharmacy_option, parent, false);

		final String pharmacyName;
		// The chain name wins whenever it is non-null, even if empty; only a null chain name falls
		// back to the display name.
		if (null == pharmacy.getPharmacy().getChainName()) {
			pharmacyName = pharmacy.getPharmacy().getDisplayName();
		} else {
			pharmacyName = pharmacy.getPharmacy().getChainName();
		}

		TextView chainNameTextView = (TextView) convertView
				.findViewById(R.id.pharmacy_name);
		chainNameTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		chainNameTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		chainNameTextView.setTextSize(CLHUtils.getProportionalFontHeight(12));
		chainNameTextView.setText(pharmacyName);

		TextView addressTextView = (TextView) convertView
				.findViewById(R.id.address);
		addressTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		addressTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		addressTextView.setTextSize(CLHUtils.getProportionalFontHeight(10));
		addressTextView.setText(pharmacy.getPharmacy().getServiceLocation()
				.getStreetAddress());

		// Builds e.g. "Austin, TX (2.5 " + unit + ")" from city "Austin", state "TX" and distance
		// "2.5"; a blank city is replaced by the state, and a blank city with no state stays as it
		// is.
		String cityStateZipDist = null;
		if (null != pharmacy.getPharmacy().getServiceLocation().getCity()) {
			cityStateZipDist = pharmacy.getPharmacy().getServiceLocation()
					.getCity();
		}
		if (null != pharmacy.getPharmacy().getServiceLocation().getState()) {
			if (null != cityStateZipDist && cityStateZipDist.trim().length() > 0) {
				cityStateZipDist += ", "
						+ pharmacy.getPharmacy().getServiceLocation()
								.getState();
			} else {
				cityStateZipDist = pharmacy.getPharmacy().getServiceLocation()
						.getState();
			}
		}
		
		
		// The distance is added only when non-blank; with no city or state, null becomes an empty
		// prefix, so the text starts with " (".
		if (null != pharmacy.getDistanceFromUserLocation() && pharmacy.getDistanceFromUserLocation().trim().length() > 0) {
			cityStateZipDist = (null != cityStateZipDist ? cityStateZipDist : "")
					+ " (" + pharmacy.getDistanceFromUserLocation()
					+ " " + getString(R.string.distanceShortUnitMiText) + ")";
		}
		TextView addressTextView2 = (TextView) convertView
				.findViewById(R.id.address2);
		addressTextView2.setTypeface(CLHFactoryUtils.defaultFontNormal);
		addressTextView2.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		addressTextView2.setTextSize(CLHUtils.getProportionalFontHeight(10));
		addressTextView2.setText(cityStateZipDist);

		TextView openTimeTextView = (TextView) convertView
				.findViewById(R.id.open_time);
		if (null != pharmacy.getClosingTime()) {
			openTimeTextView.setText(pharmacy.getClosingTime());
			openTimeTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			openTimeTextView.setTextSize(CLHUtils.getProportionalFontHeight(9));
		} else {
			// INVISIBLE rather than GONE keeps the closing-time view's space in the row layout.
			openTimeTextView.setVisibility(View.INVISIBLE);
		}


		TextView youPayTextValue = (TextView) convertView
				.findViewById(R.id.you_pay_text);
		youPayTextValue.setTypeface(CLHFactoryUtils.defaultFontNormal);
		youPayTextValue.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youPayTextValue.setTextSize(CLHUtils.getProportionalFontHeight(9));
		youPayTextValue
				.setText(getResources().getString(
						R.string.medicine_yourEstimateLabelText)
						+ " ");

		TextView youPayAmountValue = (TextView) convertView
				.findViewById(R.id.you_pay_amount);
		youPayAmountValue.setTypeface(CLHFactoryUtils.defaultFontBold);
		youPayAmountValue.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youPayAmountValue
				.setTextSize(CLHUtils.getProportionalFontHeight(12));
		// The row shows the preformatted string of the type-1 amount; without an estimate or that
		// amount the field is left empty.
		if (null != pharmacy.getEstimate() && null != pharmacy.getEstimate().getSelectedTypeAmount(1)) {
			youPayAmountValue.setText(pharmacy.getEstimate().getSelectedTypeAmount(1).getAmountString());
		} else {
			youPayAmountValue.setText("");
		}
		
		// The row is marked selected and clickable before the selector_pharma background is
		// applied, so that drawable can follow the row's view states.
		convertView.setSelected(true);
		convertView.setClickable(true);
		convertView.setBackgroundResource(R.drawable.selector_pharma);
		
		/*
		 * Open the pharmacy details screen for the selected pharmacy
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// adding analytics for the page view of Pharmacy details
				HashMap<String, String> attributes = new HashMap<String, String>();
				// The analytics event carries the same name shown in the row, plus the pharmacy's
				// ncpdp id.
				attributes.put("pharmacy_name", pharmacyName);
				attributes.put("ncpdp_id", pharmacy.getPharmacy().getNcpdpId());
				CLHWebUtils.callAnalytics("enhanced_pharma.pharmacy", "pageview", attributes);
				//Add analytics end		

				CLHDataModelManager.getInstant().setSelectedPharmacy(pharmacy);
				Intent pharmacyDetailsIntent = new Intent(
						CLHPharmacyOptionsActivity.this,
						CLHPharmacyDetailsActivity.class);
				startActivity(pharmacyDetailsIntent);
			}
		});// END LISTENER

		return convertView;
	}

	/**
	 * Adds the header view.
	 *
	 * @param parent the parent
	 */
	private void addHeaderView(LinearLayout parent) {
		LinearLayout screenHeaderView = new LinearLayout(this);
		screenHeaderView.setOrientation(LinearLayout.VERTICAL);
		screenHeaderView.setBackgroundResource(R.drawable.header_bg);
		screenHeaderView.setGravity(Gravity.CENTER);

		parent.addView(screenHeaderView);

		// Padding is one default side padding horizontally and twice that vertically; e.g. a 10px
		// dimension gives left 10, top 20, right 10, bottom 20.
		int marginSpace = (int) getResources().getDimension(R.dimen.default_side_padding);
		screenHeaderView.setPadding(marginSpace, marginSpace * 2, marginSpace,marginSpace * 2);
		screenHeaderView.setGravity(Gravity.CENTER);

		screenHeaderView.addView(getHeaderTextView(selectedDrugName,
				dosageInfo));
	}

	/**
	 * Gets the header text view.
	 *
	 * @param drugName the drug name
	 * @param dosage the dosage
	 * @return the header text view
	 */
	private TextView getHeaderTextView(String drugName, String dosage) {

		// drugName must not be null, because its length marks where the bold span ends. E.g.
		// "Aspirin" with dosage "81 mg" builds "Aspirin | 81 mg", bold over 0–7 and normal over
		// 7–15; without a dosage a single space is appended, so the normal span is never empty.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		TypefaceSpan boldfaceSpan = new CustomTypefaceSpan("",
				CLHFactoryUtils.defaultFontBold);
		TypefaceSpan normalSpan = new CustomTypefaceSpan("",
				CLHFactoryUtils.defaultFontNormal);

		spannableStringBuilder.append(drugName);

		if (null != dosage) {
			spannableStringBuilder.append(" | " + dosage);
		} else {
			spannableStringBuilder.append(" ");
		}

		spannableStringBuilder.setSpan(boldfaceSpan, 0, drugName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(normalSpan, drugName.length(),
				spannableStringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView textView = new TextView(this);
		textView.setText(spannableStringBuilder);
		textView.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
		// The view-level typeface is the normal font; the spans override it for each range of the
		// text.
		textView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		textView.setTextSize(CLHUtils.getProportionalFontHeight(9.7f));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(false);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		return textView;

	}

	@Override
	protected void cleanup() {
		// Passes the root layout built in onCreate to CLHUtils.unbindDrawables, so the whole view
		// tree of this screen is covered.
		CLHUtils.unbindDrawables(mainContainerLayout);

	}

	@Override
	public CLHWebServiceModel processService() throws Exception {

		// Returns null and leaves both web callbacks empty; everything shown here comes from the
		// pricing already held in CLHDataModelManager.
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel webServiceModel) {

	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel webServiceModel) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out animation is set after super.onBackPressed so it applies to this
		// activity's exit, mirroring the slide-in set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * No menu state is kept in this activity, so there is nothing to close.
	 */
	@Override
	public void closeMenu() {
	}
	
	
}
