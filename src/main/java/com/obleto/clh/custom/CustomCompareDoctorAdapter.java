/*
 * Turns a vector of search Result objects into rows of a provider list. getView inflates the
 * doc_searchresult_list_item layout only when no recycled row is given, caches its subviews in a
 * ViewHolder kept as the row's tag, and hands that holder and the position to setProviderList.
 * setProviderList reads the Result and sets the row's name, specialties, rewards label, corner
 * badge, rating stars, address, price estimate and ATP message. The constructor's
 * isCompareDoctorFlow and rewardsStatus decide which branches run. clear() empties and drops the
 * vector and context, after which getCount reports zero.
 */
package com.obleto.clh.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHCompareDoctorActivity;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.Provider;
import com.obleto.clh.webservices.model.parseddataholder.Result;

import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Custom adapter class defined for showing the list of doctors with their rating, address and price estimates.
 */

@SuppressLint("NewApi")
public final class CustomCompareDoctorAdapter extends BaseAdapter {
	/**
	 * Overwritten with the id of each row as it is bound, so it holds the id of the most recently
	 * bound row rather than of any selected one.
	 */
	private String doctorId;
	private int rewardsStatus = 0;
	/**
	 * When true, promoted results get no promoted background and no price, and rewards show the
	 * generic label instead of points.
	 */
	private boolean isCompareDoctorFlow ;
	/**
	 * Holds the main_container of the most recently inflated row only, because getView overwrites
	 * it on each inflation; clear() uses it to remove that container's children.
	 */
	private RelativeLayout mainContainer;
	private static final String COMMA = ", ";

	/**
	 * Caches one inflated row's subviews so rebinding a recycled row needs no view lookups;
	 * getView creates exactly one per inflated row and stores it with setTag.
	 */
	class ViewHolder {
		RelativeLayout mainContainer;
		ImageView rbbIndicatorImage;
		TextView rewardsText;
		TextView textDoctorName;
		TextView textAddress;
		TextView textpayText;
		TextView textYouPayAmount;
		TextView textSpecialization;
		TextView tvNoRating;
		WebView textSpecializationWebview;
		ImageView podMarkingImage;
		/**
		 * The five star ImageViews, ordered rating_one to rating_five, passed as a group to
		 * CLHUtils.setRatingView.
		 */
		ImageView[] imgaeArray;
		RelativeLayout ratingLayout;
		TextView atp_message_text;
		LinearLayout you_pay_layout;
	}

	/**
	 * The same Vector object the caller passed in, so clear() also empties the caller's vector.
	 */
	private Vector<Result> resultVector;
	private CLHCompareDoctorActivity mContext;

	LayoutInflater mInflator;

	public CustomCompareDoctorAdapter(CLHCompareDoctorActivity context,
			Vector<Result> resultVector, boolean isCompareDoctorFlow, int rewardsStatus) {
		this.mContext = context;
		this.resultVector = resultVector;
		this.mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isCompareDoctorFlow = isCompareDoctorFlow;
		this.rewardsStatus = rewardsStatus;
	}

	@Override
	public int getCount() {
		// A null vector counts as zero rows, which is how the list ends up empty after clear().
		return (resultVector != null ? resultVector.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (resultVector != null ? resultVector.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and not the Result objects.
		return position;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * Runs on every getView, for fresh and recycled rows alike. Any view property it changes in
	 * one branch has to be set again in the other branches, or a recycled row keeps the state of
	 * the row it showed before.
	 */
	private void setProviderList(final ViewHolder viewHolder, final int position) {

		String name = "";
		final Result result;
		String distance;
		Provider provider;

		result = resultVector.get(position);
		if (result.isPromotedResult() && !isCompareDoctorFlow) {
			viewHolder.mainContainer.setBackgroundResource(R.drawable.promoted_bg);
		} else {
			// Resource 0 removes a promoted background that a recycled row may still carry.
			viewHolder.mainContainer.setBackgroundResource(0);
		}
		boolean isPromotedStatic = result.isPromotedStatic();

		// Called for every bound row, so doctorId ends up as the id of whichever row was drawn
		// last.
		setDoctorId(result.getId());
		distance = result.getDistance();
		provider = result.getProvider();

		final StringBuffer specilityStringBuffer = new StringBuffer();

		// A promoted result with a static name shows that name; otherwise the provider's name is
		// used, and with no provider the name stays empty.
		if (result.isPromotedResult() && result.getStaticPromotedProviderName()!=null) {
			name = result.getStaticPromotedProviderName();
		} else if (provider != null) {
			name = provider.getName();

		}

		// Static promoted rows take their HTML content block as the specialty text. Other rows
		// join the provider's specialties with ", " and put no separator after the last one, e.g.
		// {"Cardiology","Internal Medicine"} gives "Cardiology, Internal Medicine".
		if (isPromotedStatic) {
			if (result.getStaticContentBlock() != null)
				specilityStringBuffer.append(result.getStaticContentBlock());
		} else if (provider != null) {
			String[] speciltiesArr = provider.getSpecialties();

			if (speciltiesArr != null) {
				for (int j = 0; j < speciltiesArr.length; j++) {
					specilityStringBuffer.append(speciltiesArr[j]);
					if (j < speciltiesArr.length - 1) {
						specilityStringBuffer.append(COMMA);
					}
				}
			}
		}

		// if result has rewards point then display rewards text.
		// rewards status= 0 show no text , 1 show rewards points, other than 0, 1 show rewards text
		if (rewardsStatus != 0 && result.getRewardsPoints() != null) {
			viewHolder.rewardsText.setVisibility(View.VISIBLE);
			
			// With status 1 outside the compare flow, points of "250" show as "250" followed by
			// the pts string. The compare flow, or any nonzero status other than 1, shows the
			// reward label instead.
			if (!isCompareDoctorFlow && rewardsStatus ==1)
			viewHolder.rewardsText.setText(new StringBuilder().append(result.getRewardsPoints()).append(mContext.getResources().getString(R.string.pts)).toString());
			else
				viewHolder.rewardsText.setText(R.string.providerDetailPagePriceTabRewardLabelText);
		}
		else{
			viewHolder.rewardsText.setVisibility(View.GONE);
		}

		// getDimension returns pixels for the current density, and the cast truncates them to
		// whole pixels.
		final int PADDING_5_DIP = (int) mContext.getResources().getDimension(R.dimen.default_five_padding);
		final int PADDING_6_DIP = (int) mContext.getResources().getDimension(R.dimen.compare_headerdisclaimer_leftp);
		final int PADDING_10_DIP = (int) mContext.getResources().getDimension(R.dimen.default_side_padding);

		// A designation key other than "in" shows the pod corner. "in", or a missing key or name,
		// hides the badge and sets the narrower name padding. The later "vbpd_designated_hospital"
		// check hides the badge again, even though that key passed the first test.
		if (result.getNetworkDesignationKey() != null && result.getNetworkDesignationName() != null) {
			if (!result.getNetworkDesignationKey().equalsIgnoreCase("in")) {
				viewHolder.podMarkingImage.setImageResource(R.drawable.pod_corner);
				viewHolder.podMarkingImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.podMarkingImage.setVisibility(View.INVISIBLE);
				viewHolder.textDoctorName.setPadding(PADDING_6_DIP, PADDING_5_DIP, PADDING_10_DIP, 0);
			}

			if (result.getNetworkDesignationKey().equalsIgnoreCase("vbpd_designated_hospital")) {
				viewHolder.podMarkingImage.setVisibility(View.INVISIBLE);
				viewHolder.textDoctorName.setPadding(PADDING_6_DIP, PADDING_5_DIP, PADDING_10_DIP, 0);
			}

		} else {
			viewHolder.podMarkingImage.setVisibility(View.INVISIBLE);
			viewHolder.textDoctorName.setPadding(PADDING_6_DIP, PADDING_5_DIP, PADDING_10_DIP, 0);
		}
		// These two checks run after the designation logic and replace its image. When a row has
		// both a badge label and the "coe" badge type, the coe image wins because it is set last.
		if (result.getProvider() != null && result.getProvider().getBadgeLabel() != null){
			viewHolder.podMarkingImage.setVisibility(View.VISIBLE);
			viewHolder.podMarkingImage.setImageResource(R.drawable.bdc_corner);
		}
		if (result.getProvider() != null && result.getProvider().getBadgeType() != null && result.getProvider().getBadgeType().equalsIgnoreCase("coe")){
			viewHolder.podMarkingImage.setVisibility(View.VISIBLE);
			viewHolder.podMarkingImage.setImageResource(R.drawable.coe_image);
		}

		// Whenever a badge ends up visible, the name's right padding is reset to a value that
		// depends on whether rewards are enabled. This replaces the default padding set in the
		// hidden-badge branches.
		if (viewHolder.podMarkingImage.getVisibility() == View.VISIBLE){
			if(rewardsStatus == 0){
			viewHolder.textDoctorName.setPadding(PADDING_6_DIP, PADDING_5_DIP,
			(int) mContext.getResources().getDimension(R.dimen.custom_compare_22_padding), 0);
			}else{
				viewHolder.textDoctorName.setPadding(PADDING_6_DIP, PADDING_5_DIP,
						(int) mContext.getResources().getDimension(R.dimen.default_three_padding), 0);
			}
		}

		String reating = result.getRating(); // for no rating case it will be null.

		// setting rating view conditionally as rating is optional. If its
		// null then setting text view NO RATING instead of star rating view.

		if (reating == null) {
			viewHolder.tvNoRating.setVisibility(View.VISIBLE);
			// Size and typeface are set on every bind, because the same TextView is reused across
			// rows.
			viewHolder.tvNoRating.setTextSize(CLHUtils.getProportionalFontHeight(9.2f));
			viewHolder.tvNoRating.setTypeface(CLHFactoryUtils.defaultFontNormal);
			if (!result.isPromotedResult()) {
				viewHolder.tvNoRating.setText(R.string.providerDetailPageRatingTabValueNotRatedLabelText);
				// Settting view to single line
				viewHolder.tvNoRating.setSingleLine(true);
				viewHolder.tvNoRating.setEllipsize(TextUtils.TruncateAt.END);
			}else{
				// Promoted rows without a rating keep the view visible but show a single space
				// instead of the not-rated label.
				viewHolder.tvNoRating.setText(" ");
			}
			viewHolder.ratingLayout.setVisibility(View.GONE);
		} else {
			viewHolder.tvNoRating.setVisibility(View.GONE);
			viewHolder.ratingLayout.setVisibility(View.VISIBLE);
			setReatingView(reating, viewHolder);
		}

		StringBuffer addressStringBuffer = null;
		String city = "";
		String state = "";
		String zip = "";

		Location location;
		location = result.getLocation();
		// City, state and zip are joined like "Austin, TX 78701". City with only a zip gives
		// "Austin, 78701", and state alone gives "TX " with a trailing space. Any non-null
		// location creates the buffer, even when all three parts are empty.
		if (location != null) {
			addressStringBuffer = new StringBuffer();
			city = location.getCity();
			state = location.getState();
			zip = location.getZip();
			if (isNonEmptyString(city)) {
				addressStringBuffer.append(city);
				if (isNonEmptyString(state) || isNonEmptyString(zip))
					addressStringBuffer.append(", ");
			}
			if (isNonEmptyString(state)) {
				addressStringBuffer.append(state + " ");
			}
			if (isNonEmptyString(zip)) {
				addressStringBuffer.append(zip);
			}
		}

		viewHolder.textDoctorName.setText(name);

		// Empty specialty text hides both the TextView and the WebView, so neither one keeps
		// content from a recycled row.
		if (specilityStringBuffer.length() == 0) {
			viewHolder.textSpecialization.setVisibility(View.GONE);
			viewHolder.textSpecializationWebview.setVisibility(View.GONE);

		} else {

			viewHolder.textSpecialization.setVisibility(View.VISIBLE);
			if (isPromotedStatic) {
				viewHolder.textSpecialization.setVisibility(View.GONE);
				viewHolder.textSpecializationWebview.setVisibility(View.VISIBLE);
				// Static content is shown as HTML in the WebView with JavaScript turned off.
				// Colour 0 makes the background transparent so the row's own background shows
				// through.
				viewHolder.textSpecializationWebview.getSettings().setJavaScriptEnabled(false);
				viewHolder.textSpecializationWebview.setBackgroundColor(0);
				viewHolder.textSpecializationWebview.loadDataWithBaseURL(null, specilityStringBuffer.toString(), "text/html",
						"utf-8", null);

				// Returning true consumes every touch, so the WebView never handles links itself.
				// On finger-up the same HTML is parsed with Jsoup and the first anchor's href is
				// opened with ACTION_VIEW. Only when no href value was read does the row open the
				// provider detail page. An anchor with an empty href therefore does nothing, and
				// any exception is swallowed.
				viewHolder.textSpecializationWebview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							String extractedHREF = null;
							try{
								// parsing the HTML
								Document document = Jsoup.parse(specilityStringBuffer.toString());
								if (document != null) {
									// only selecting links in the document and get the first one
									Element link = document.select("a").first();
									if (link != null) {
										// get the hyperlink
										extractedHREF = link.attr("href");

										if (extractedHREF != null && !extractedHREF.isEmpty()) {
											Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extractedHREF));
											mContext.startActivity(browserIntent);
										}
									}
								}
							}catch (Exception e) {
								//Do nothing for now.
							}
							if (extractedHREF == null) {
								// redirecting to provider detail page
								mContext.startProviderDetailActivity(result, position);
							}
						}
						return true;
					}
				});

			} else {
				viewHolder.textSpecialization.setVisibility(View.VISIBLE);
				viewHolder.textSpecializationWebview.setVisibility(View.GONE);
				// Non-static specialties pass through Html.fromHtml, so markup in them renders as
				// styled text, limited to one ellipsized line.
				viewHolder.textSpecialization.setSingleLine(true);
				viewHolder.textSpecialization.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.textSpecialization.setTypeface(CLHFactoryUtils.defaultFontBold);
				viewHolder.textSpecialization.setText(Html.fromHtml(specilityStringBuffer.toString()));
			}
		}

		if (addressStringBuffer != null) {
			viewHolder.textAddress.setVisibility(View.VISIBLE);
			// With distance "2.3", the line reads e.g. "Austin, TX 78701 (2.3 <short mile text>)".
			// A null distance is appended by StringBuilder as the text null.
			viewHolder.textAddress.setText(new StringBuilder().append(addressStringBuffer.toString()).append(" (")
					.append(distance).append(" ")
					.append(mContext.getResources().getString(R.string.distanceShortUnitMiText)).append(")").toString());
			viewHolder.textAddress.setSingleLine(true);
			viewHolder.textAddress.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			viewHolder.textAddress.setVisibility(View.GONE);
		}

		// Hidden by default on every bind; only the above-price-point branch below shows it again.
		viewHolder.rbbIndicatorImage.setVisibility(View.GONE);

		String resultYouPayAmount = null;
		// Missing account info counts as UHC disabled.
		boolean isUHCEnabled = CLHDataModelManager.getInstant().getAccountInfo() != null
				&& CLHDataModelManager.getInstant().getAccountInfo().isUHCEnabled();

		if (isPromotedStatic) {
			resultYouPayAmount = result.getStaticPrice();
		} else {
			resultYouPayAmount = result.getYouPayAmount(1);
		}

		// The price is hidden when UHC is off and there is no amount, or for promoted rows in the
		// compare flow. Otherwise both views are shown and restyled, and the branches below decide
		// the text or hide them again.
		if (!isUHCEnabled && resultYouPayAmount == null) {
			viewHolder.textYouPayAmount.setVisibility(View.GONE);
			viewHolder.textpayText.setVisibility(View.GONE);
		} else if (result.isPromotedResult() && isCompareDoctorFlow) {
			viewHolder.textYouPayAmount.setVisibility(View.GONE);
			viewHolder.textpayText.setVisibility(View.GONE);
		} else {
			viewHolder.textYouPayAmount.setVisibility(View.VISIBLE);
			viewHolder.textpayText.setVisibility(View.VISIBLE);
			viewHolder.textpayText.setTextSize(CLHUtils.getProportionalFontHeight(8.7f));
			viewHolder.textpayText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.textpayText.setTextColor(CLHUtils.TEXT_COLOR);

			if (isPromotedStatic) {
				if (result.getStaticPrice() != null) {
					viewHolder.textYouPayAmount.setVisibility(View.VISIBLE);
					viewHolder.textpayText.setVisibility(View.VISIBLE);

					viewHolder.textpayText.setText(result.getStaticPriceLabel());
					viewHolder.textYouPayAmount.setText(result.getStaticPrice());
				} else {
					viewHolder.textYouPayAmount.setVisibility(View.GONE);
					viewHolder.textpayText.setVisibility(View.GONE);
				}

			} else {
				// Both selected-type amounts come from the same estimates object, and both stay
				// null when there are no estimates.
				PriceEstimate estimates = result.getEstimates();
				PriceAmount ptAmount = null;
				PriceAmount ptAmountUptoSelectedType = null;
				if (estimates != null) {
					ptAmount = estimates.getSelectedTypeAmount(1);
				}

				if (estimates != null) {
					ptAmountUptoSelectedType = estimates.getSelectedTypeAmount(0);
				}

				// Only the amount from getSelectedTypeAmount(0) exists and UHC is on: it is shown
				// under an "Estimated price" label, with the upto text added when that amount is
				// of max type.
				if (ptAmount == null && isUHCEnabled && ptAmountUptoSelectedType != null) {

					viewHolder.textYouPayAmount.setVisibility(View.VISIBLE);
					viewHolder.textpayText.setVisibility(View.VISIBLE);

					viewHolder.textYouPayAmount.setText(ptAmountUptoSelectedType.getSpannableAmountString());
					viewHolder.textYouPayAmount.setTextColor(CLHUtils.TEXT_COLOR);
					viewHolder.textpayText.setText("Estimated price ");
					if (ptAmountUptoSelectedType.isTypeMax()) {
						viewHolder.textpayText.setText("Estimated price "
								+ mContext.getResources().getString(R.string.searchResultPageUptoSpaceText) + " ");
					}

				} else if (ptAmountUptoSelectedType == null && ptAmount == null) {
					viewHolder.textYouPayAmount.setVisibility(View.GONE);
					viewHolder.textpayText.setVisibility(View.GONE);
				} else {
					// This branch only changes the views when ptAmount is non-null, and the label
					// is your-estimate text with the upto text inserted for max-type amounts.
					if (ptAmount != null) {

						viewHolder.textYouPayAmount.setVisibility(View.VISIBLE);
						viewHolder.textpayText.setVisibility(View.VISIBLE);
						viewHolder.textYouPayAmount.setText(ptAmount.getSpannableAmountString());

						if (ptAmount.isTypeMax())
							viewHolder.textpayText
							.setText(new StringBuilder()
							.append(mContext
									.getResources()
									.getString(R.string.yourEstimateLabelText))
									.append(" ")
									.append(mContext
											.getResources()
											.getString(
													R.string.searchResultPageUptoSpaceText))
													.append(" ").toString());
						else
							viewHolder.textpayText.setText(new StringBuilder()
							.append(mContext
									.getResources()
									.getString(R.string.yourEstimateLabelText))
									.append(" ").toString());

						// The RBB colour is set only above the price point and is reset to
						// TEXT_COLOR otherwise, so a recycled row does not keep the RBB colour.
						if (ptAmount.isAbovePricePoint()) {
							viewHolder.rbbIndicatorImage.setVisibility(View.VISIBLE);
							viewHolder.textpayText.setTextColor(CLHUtils.TEXT_COLOR_RBB);
							viewHolder.textYouPayAmount.setTextColor(CLHUtils.TEXT_COLOR_RBB);
						} else {
							viewHolder.rbbIndicatorImage.setVisibility(View.GONE);
							viewHolder.textpayText.setTextColor(CLHUtils.TEXT_COLOR);
							viewHolder.textYouPayAmount.setTextColor(CLHUtils.TEXT_COLOR);
						}
					}
				}
			}

		}
		
		// ATP rows, unless they may show only out-of-pocket cost, replace the whole price layout
		// with the ATP message.
		if(result.isATP() && !result.canShowOnlyOopCost()){

			viewHolder.you_pay_layout.setVisibility(View.GONE);
			viewHolder.atp_message_text.setText(result.getAtp_message());
			// The message is anchored above whichever rating view is visible. addRule overwrites
			// the single ABOVE anchor, so a recycled row takes the latest one.
			if (viewHolder.ratingLayout.getVisibility() == View.VISIBLE) {
				ViewGroup.LayoutParams params = viewHolder.atp_message_text.getLayoutParams();
				params = (RelativeLayout.LayoutParams) params;
				((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ABOVE, R.id.ratingLayout);
			} else if (viewHolder.tvNoRating.getVisibility() == View.VISIBLE) {
				ViewGroup.LayoutParams params = viewHolder.atp_message_text.getLayoutParams();
				params = (RelativeLayout.LayoutParams) params;
				((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ABOVE, R.id.noRatingLayout);
			}
			
			
			viewHolder.atp_message_text.setVisibility(View.VISIBLE);
			viewHolder.atp_message_text.setTextSize(CLHUtils.getProportionalFontHeight(8.7f));
			viewHolder.atp_message_text.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.atp_message_text.setTextColor(CLHUtils.TEXT_COLOR);

		} else {
			// Restores the price layout that an earlier ATP row on this recycled view may have
			// hidden.
			viewHolder.atp_message_text.setVisibility(View.GONE);
			viewHolder.you_pay_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Null and "" count as empty, but whitespace such as " " counts as non-empty.
	 */
	private final boolean isNonEmptyString(String s) {
		return (s != null) && (s.length() > 0);
	}

	private void setReatingView(String rating, ViewHolder viewHolder) {
		CLHUtils.setRatingView(rating, viewHolder.imgaeArray, 1);
	}

	/**
	 * The fonts, colours and sizes set here are applied once, when a row is inflated. Anything
	 * setProviderList changes per row, such as textpayText's size and typeface, stays changed on
	 * that view for later rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.doc_searchresult_list_item, parent, false);
			// Here we use a ViewHolder to speed up the process.
			// We want to avoid calling findViewById() on each row.
			viewHolder = new ViewHolder();
			viewHolder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);
			viewHolder.textDoctorName = (TextView) convertView.findViewById(R.id.selected_doctor_name);
			viewHolder.textSpecialization = (TextView) convertView.findViewById(R.id.selected_doctor_specialization);
			viewHolder.textSpecializationWebview = (WebView) convertView.findViewById(R.id.doctor_specialization_webview);
			viewHolder.textAddress = (TextView) convertView.findViewById(R.id.selected_doctor_address);
			viewHolder.textYouPayAmount = (TextView) convertView.findViewById(R.id.you_pay_amount);
			viewHolder.rbbIndicatorImage = (ImageView) convertView.findViewById(R.id.rbb_indicator);
			viewHolder.textpayText = (TextView) convertView.findViewById(R.id.you_pay_text);
			// Initial style for the pay label; the price branch in setProviderList replaces it
			// with 8.7 and the normal font whenever the price is shown.
			viewHolder.textpayText.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
			viewHolder.textpayText.setTypeface(CLHFactoryUtils.defaultFontBold);
			viewHolder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.ratingLayout);
			viewHolder.tvNoRating = (TextView) convertView.findViewById(R.id.noRatingTextView);
			viewHolder.tvNoRating.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
			viewHolder.podMarkingImage = (ImageView) convertView.findViewById(R.id.pod_indicator);
			viewHolder.rewardsText = (TextView) convertView.findViewById(R.id.rewards_amount);
			viewHolder.rewardsText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rewardsText.setTextSize(CLHUtils.getProportionalFontHeight(7.5f));
			viewHolder.rewardsText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			ImageView tempImageArray[] = { (ImageView) convertView.findViewById(R.id.rating_one),
					(ImageView) convertView.findViewById(R.id.rating_two), (ImageView) convertView.findViewById(R.id.rating_three),
					(ImageView) convertView.findViewById(R.id.rating_four), (ImageView) convertView.findViewById(R.id.rating_five) };
			viewHolder.imgaeArray = tempImageArray;

			viewHolder.textYouPayAmount.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textYouPayAmount.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
			viewHolder.textYouPayAmount.setTypeface(CLHFactoryUtils.defaultFontBold);
			// Overwrites the adapter-wide field, so only the latest inflated row's container is
			// kept for clear().
			mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);

			viewHolder.textDoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textDoctorName.setTextSize(CLHUtils.getProportionalFontHeight(12.0f));
			viewHolder.textDoctorName.setTypeface(CLHFactoryUtils.defaultFontBold);

			viewHolder.textSpecialization.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textSpecialization.setTextSize(CLHUtils.getProportionalFontHeight(10.0f));
			viewHolder.textSpecialization.setTypeface(CLHFactoryUtils.defaultFontBold);
			viewHolder.textSpecialization.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textSpecialization.setTextSize(CLHUtils
					.getProportionalFontHeight(10.0f));

			viewHolder.textAddress.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textAddress.setTextSize(CLHUtils.getProportionalFontHeight(10.0f));
			viewHolder.textAddress.setTypeface(CLHFactoryUtils.defaultFontNormal);
			
			
			viewHolder.atp_message_text = (TextView) convertView.findViewById(R.id.atp_message_text);
			viewHolder.you_pay_layout = (LinearLayout) convertView.findViewById(R.id.you_pay_layout);

			// The tag is how the else branch gets the cached holder back when this view is
			// recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setProviderList(viewHolder, position);

		return convertView;
	}

	/**
	 * Removes the children of the last inflated row's container, empties the caller's vector and
	 * drops the references. Once resultVector and mContext are null, this adapter cannot bind rows
	 * again, because setProviderList reads both.
	 */
	public void clear() {

		if (mainContainer != null) {
			mainContainer.removeAllViews();
		}

		if (resultVector != null) {
			resultVector.clear();
		}

		resultVector = null;
		mContext = null;
		doctorId = null;
		mainContainer = null;
	}

}
