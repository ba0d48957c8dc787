/*
 * Builds a provider review screen in code and sends the review through a web service call.
 * onCreate reads the rating, provider id, location and provider name from the launching intent and
 * sets up the title bar and a scroll view. initUI then fills the scroll view with an overall
 * rating, a comment box, survey question ratings, a yes/no recommendation and a submit button. The
 * listeners on these widgets write shared fields, and processService reads those fields to build
 * the createUserReview request. Submit only proceeds when the button's tag is non-null, and the
 * tag is kept in step with a non-zero overall rating. A CLHCreateReviewResult response ends the
 * activity with a success result.
 */
package com.obleto.clh.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.custom.ReviewModalityRating;
import com.obleto.clh.custom.ReviewOverallRating;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHCreateReviewResult;
import com.obleto.clh.webservices.model.CLHReviewStatus;
import com.obleto.clh.webservices.model.CLHReviewSurveyQs;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareProviderDetails;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHSubmitReviewActivity extends CLHBaseActivity {

	private LinearLayout screenLayout, errorLayout;
	private LinearLayout mainContainerLayout;
	private Button submitReviewButton;
	private int DEFAULT_PADDING;
	private EditText enterReview;
	/**
	 * Most of these values come from the launching intent, and processService may fill in
	 * locationId later. recommend is the exception: it stays null until a yes or no button is
	 * pressed, and is then "true" or "false".
	 */
	private String providerRatings, providerId, locationId, recommend,
			providerName;
	/**
	 * Holds one rating widget per survey question. It is built only when the current review status
	 * has questions, and otherwise stays null.
	 */
	private ArrayList<ReviewModalityRating> modalityRatingList;
	/**
	 * Set on each accepted submit click to the survey ratings whose selected value is not "0".
	 * When modalityRatingList is null or empty, it is that list itself. It is passed to
	 * createUserReview.
	 */
	private ArrayList<ReviewModalityRating> ratedModalityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If app init fails, the screen closes at once and none of the fields below are set.
		if (!CLHUtils.performAppInit(this)) {
			finish();
		} else {

			providerRatings = getIntent().getStringExtra("rating");
			providerId = getIntent().getStringExtra("providerId");
			locationId = getIntent().getStringExtra("location");
			providerName = getIntent().getStringExtra("providerdetails");

			// A missing or blank rating becomes "0", so every Float.parseFloat check on it gets a
			// number. For example, no extra gives "0", which parses to 0, so the submit button
			// starts with a null tag.
			if (providerRatings == null || providerRatings.trim().length() == 0) {
				providerRatings = "0";
			}
			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			setContentView(screenLayout);

			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(R.string.reviewProviderScreenTitleText);
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_cross, this, true, null);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A non-zero rating closes the screen directly with the slide-back animation.
					// A zero rating goes through onBackPressed, which applies the same animation
					// after the default back handling.
					if (providerRatings != null
							&& 0 != Float.parseFloat(providerRatings)) {
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					} else {
						onBackPressed();
					}
				}
			});

			screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this,
					backButton, null, screenTitleTextView));

			ScrollView scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			scrollView.setFillViewport(true);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			screenLayout.addView(scrollView);

			mainContainerLayout = new LinearLayout(this) {
				@Override
				protected void onMeasure(int widthMeasureSpec,
						int heightMeasureSpec) {

					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					// diff is the display height minus the visible frame's top minus the height
					// offered to this layout. Example: display 1280, top 50 and offered 1230 give
					// diff 0, so a focused comment box triggers clearScreenFocus. Offered 700
					// gives 530, and the keyboard is left alone.
					int newHeight = MeasureSpec.getSize(heightMeasureSpec);
					Activity act = (Activity) getContext();
					Rect r = new Rect();
					act.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(r);

					int statusBarHeight = r.top;
					int myDisplayHeight = act.getWindowManager()
							.getDefaultDisplay().getHeight();
					int diff = myDisplayHeight - statusBarHeight - newHeight;

					// Hide the keyboard when the layout has shrunk by no more than 128 pixels
					if (enterReview != null) {
						if (enterReview.isFocused() && diff <= 128) {

							clearScreenFocus();
						}
					}
					// Measures again after the keyboard step, so the size this pass ends with
					// comes from the last call.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			};
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			scrollView.addView(mainContainerLayout);

			// This must be read before initUI, which uses it for padding and margins throughout
			// the screen.
			DEFAULT_PADDING = (int) getResources().getDimension(
					R.dimen.default_side_padding);
			initUI();
		}
	}

	/**
	 * Initialize the screen with the UI components.
	 */
	private void initUI() {

		// Clearing first means a repeat call rebuilds the screen rather than appending a second
		// copy of every widget.
		mainContainerLayout.removeAllViews();

		mainContainerLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
				DEFAULT_PADDING, DEFAULT_PADDING);

		// A 1x1 transparent view that is focusable in touch mode and sits first in the container,
		// so it can hold focus in place of the comment box.
		ImageView dummyImage = new ImageView(this);
		dummyImage.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
		dummyImage.setBackgroundColor(Color.TRANSPARENT);
		dummyImage.setFocusableInTouchMode(true);
		mainContainerLayout.addView(dummyImage);

		TextView providerReviewerLabelTextView = new TextView(this);
		providerReviewerLabelTextView
				.setTypeface(CLHFactoryUtils.defaultFontBold);
		providerReviewerLabelTextView.setTextSize(CLHUtils
				.getProportionalFontHeight(11.5f));
		// The label is a format string from resources, filled in with the provider name from the
		// intent.
		providerReviewerLabelTextView.setText(String.format(getResources()
				.getString(R.string.reviewProviderReviewerLabelText),
				providerName));

		providerReviewerLabelTextView.setPadding(0, 0, 0, DEFAULT_PADDING);
		providerReviewerLabelTextView
				.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		mainContainerLayout.addView(providerReviewerLabelTextView);

		// The overall rating widget starts from providerRatings, and its rateUpdateEvent callback
		// drives the submit button's enabled state.
		ReviewOverallRating rating = new ReviewOverallRating(
				this,
				mainContainerLayout,
				getResources()
						.getString(
								R.string.providerDetailPageRatingTabReviewUserLabelText),
				providerRatings) {

			@Override
			public void rateUpdateEvent(String updatedRatings) {

				clearScreenFocus();

				// A non-zero rating enables submit by giving the button a non-null tag, and stores
				// the value. Zero gives a null tag but leaves providerRatings at its last non-zero
				// value; submit checks the tag before using it.
				if (updatedRatings != null
						&& 0 != Float.parseFloat(updatedRatings)) {
					submitReviewButton
							.setBackgroundResource(R.drawable.login_button_selector);
					submitReviewButton.setTag("");
					providerRatings = updatedRatings;
				} else {
					submitReviewButton
							.setBackgroundResource(R.drawable.disable_btn);
					submitReviewButton.setTag(null);
				}
			}
		};

		// This validation message layout is handed to the rating widget's getView and added
		// straight after it.
		LinearLayout ratingErrorLayout = CLHFactoryUtils
				.getValidationCheckMsgLayout(
						this,
						R.drawable.review_error_cross,
						this.getResources().getString(
								R.string.reviewRatingsAverallText));
		ratingErrorLayout.setPadding(0, 0, 0, DEFAULT_PADDING);

		mainContainerLayout.addView(rating.getView(ratingErrorLayout));
		mainContainerLayout.addView(ratingErrorLayout);

		// The comment box hides the keyboard whenever it loses focus, before the default focus
		// handling runs.
		enterReview = new EditText(this) {
			@Override
			protected void onFocusChanged(boolean focused, int direction,
					Rect previouslyFocusedRect) {
				if (!focused) {
					clearScreenFocus();
				}
				super.onFocusChanged(focused, direction,
						previouslyFocusedRect);
			}

		};
		enterReview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		enterReview.setMinHeight((int) getResources().getDimension(
				R.dimen.editbox_size));
		enterReview.setTypeface(CLHFactoryUtils.defaultFontNormal);
		// The text is set before the filter is installed, so this call does not run the filter
		// while errorLayout is still unassigned.
		enterReview.setText("");
		// Caps the comment at 5000 characters. The error layout is shown when an edit is cut, and
		// hidden again on the next edit that fits.
		enterReview.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5000) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence ch = super.filter(source, start, end, dest,
						dstart, dend);
				// A non-null result means the input was cut at the length limit
				if (ch != null) {
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					errorLayout.setVisibility(View.GONE);
				}
				return ch;
			}
		} });
		enterReview.setHint(R.string.reviewProviderReviewerCommentBoxHint);
		enterReview.setGravity(Gravity.TOP);
		enterReview.setTextSize(CLHUtils.getProportionalFontHeight(10));
		// When the language value is 1, neither the comment box nor its error layout is added.
		// enterReview still exists with empty text, so processService then sends a null review
		// text.
		if(CLHUtils.CURRENT_APP_LANGUAGE!=1)mainContainerLayout.addView(enterReview);

		errorLayout = CLHFactoryUtils.getValidationCheckMsgLayout(this,
				R.drawable.review_error_cross, this.getResources().getString(
						R.string.reviewProviderReviewerCommentBoxMaxReached));

		if(CLHUtils.CURRENT_APP_LANGUAGE!=1)mainContainerLayout.addView(errorLayout);
		// Breaker Line 1
		ImageView dividerLine1 = CLHFactoryUtils.getDividerLineView(this,
				R.drawable.ecard_solid_separator);
		dividerLine1.setPadding(0, DEFAULT_PADDING, 0, 0);
		mainContainerLayout.addView(dividerLine1);

		// Survey questions come from the review status held in CLHDataModelManager. With no status
		// or an empty list, the section and its divider are skipped and modalityRatingList stays
		// null.
		CLHReviewStatus rstatus = CLHDataModelManager.getInstant()
				.getCurrentProviderReviewStatus();
		if (rstatus != null && rstatus.getSurveyQuestionList() != null
				&& rstatus.getSurveyQuestionList().size() > 0) {
			TextView modalitiesLabel = new TextView(this);
			modalitiesLabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			modalitiesLabel.setTextSize(CLHUtils
					.getProportionalFontHeight(11.5f));
			modalitiesLabel
					.setText(R.string.reviewProviderModalitiesHeaderLabelText);
			modalitiesLabel.setPadding(0, DEFAULT_PADDING, 0, 0);
			modalitiesLabel.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

			mainContainerLayout.addView(modalitiesLabel);

			modalityRatingList = new ArrayList<ReviewModalityRating>();
			ArrayList<CLHReviewSurveyQs.SurveyData> sdlist = rstatus.getSurveyQuestionList();
			for (int i = 0; i < sdlist.size(); i++) {
				CLHReviewSurveyQs.SurveyData sd = sdlist.get(i);
				// Each question gets a rating widget keyed by its id as a string. The widget is
				// kept in modalityRatingList so the submit click can filter it.
				ReviewModalityRating modalityRating = new ReviewModalityRating(
						this, mainContainerLayout, "" + sd.getId(),
						sd.getQuestion());
				mainContainerLayout.addView(modalityRating.getView());
				modalityRatingList.add(modalityRating);
			}

			ImageView dividerLine2 = CLHFactoryUtils.getDividerLineView(
					this, R.drawable.ecard_solid_separator);
			dividerLine2.setPadding(0, DEFAULT_PADDING, 0, 0);
			mainContainerLayout.addView(dividerLine2);
		}
		TextView recommendProviderLabelTextView = new TextView(this);
		recommendProviderLabelTextView
				.setTypeface(CLHFactoryUtils.defaultFontBold);
		recommendProviderLabelTextView.setTextSize(CLHUtils
				.getProportionalFontHeight(11.5f));
		recommendProviderLabelTextView
				.setText(R.string.reviewProviderRecommendationLabelText);
		recommendProviderLabelTextView.setPadding(0, DEFAULT_PADDING, 0,
				DEFAULT_PADDING);
		recommendProviderLabelTextView
				.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		mainContainerLayout.addView(recommendProviderLabelTextView);

		LinearLayout yesNoButtonForResipmmentLayout = new LinearLayout(this);
		yesNoButtonForResipmmentLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		yesNoButtonForResipmmentLayout
				.setOrientation(LinearLayout.HORIZONTAL);
		yesNoButtonForResipmmentLayout.setPadding(0, 0, 0, DEFAULT_PADDING);
		mainContainerLayout.addView(yesNoButtonForResipmmentLayout);

		final Button yesButton = new Button(this);
		final Button noButton = new Button(this);

		// Both buttons have weight 1 in a horizontal row, so they split the width evenly. The
		// right margin here and the left margin on No leave a gap of twice DEFAULT_PADDING between
		// them.
		LinearLayout.LayoutParams yesButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		yesButtonParams.weight = 1;
		yesButtonParams.rightMargin = DEFAULT_PADDING;
		yesButton.setLayoutParams(yesButtonParams);
		yesButton.setText(R.string.yesBtnText);
		yesButton.setGravity(Gravity.CENTER);
		yesButton.setTextSize(CLHUtils.getProportionalFontHeight(11));
		yesButton.setTextColor(Color.WHITE);
		yesButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		yesButton.setBackgroundResource(R.drawable.disable_btn);
		yesNoButtonForResipmmentLayout.addView(yesButton);
		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CLHUtils.hideSoftKeyboard(CLHSubmitReviewActivity.this,
						enterReview);

				// Yes and No act as a pair: each click highlights its own button, greys the other
				// and overwrites recommend. Only the last choice is sent.
				yesButton.setBackgroundResource(R.drawable.review_yes_btn);
				noButton.setBackgroundResource(R.drawable.disable_btn);
				recommend = "true";

			}
		});


		LinearLayout.LayoutParams noButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		noButtonParams.weight = 1;
		noButtonParams.leftMargin = DEFAULT_PADDING;
		noButton.setLayoutParams(noButtonParams);
		noButton.setText(R.string.noBtnText);
		noButton.setGravity(Gravity.CENTER);
		noButton.setTextSize(CLHUtils.getProportionalFontHeight(11));
		noButton.setTextColor(Color.WHITE);
		noButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		noButton.setBackgroundResource(R.drawable.disable_btn);
		yesNoButtonForResipmmentLayout.addView(noButton);
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CLHUtils.hideSoftKeyboard(CLHSubmitReviewActivity.this,
						enterReview);

				noButton.setBackgroundResource(R.drawable.login_btn_press);
				yesButton.setBackgroundResource(R.drawable.disable_btn);
				recommend = "false";

			}
		});

		mainContainerLayout.addView(CLHFactoryUtils
				.getReviewGuidelinesText(this));

		submitReviewButton = new Button(this);
		submitReviewButton.setPadding(0, 7, 0, 7);
		LinearLayout.LayoutParams submitReviewButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		submitReviewButtonParams.topMargin = DEFAULT_PADDING;
		submitReviewButton.setLayoutParams(submitReviewButtonParams);
		submitReviewButton.setText(R.string.reviewProviderSubmitReviewButtonText);
		submitReviewButton.setGravity(Gravity.CENTER);
		submitReviewButton.setTextSize(CLHUtils.getProportionalFontHeight(11));
		submitReviewButton.setTextColor(Color.WHITE);
		submitReviewButton.setTypeface(CLHFactoryUtils.defaultFontBold);

		// The initial state mirrors rateUpdateEvent: a tag of "" marks a non-zero rating, and a
		// null tag blocks submit.
		if (providerRatings != null && 0 != Float.parseFloat(providerRatings)) {
			submitReviewButton
					.setBackgroundResource(R.drawable.login_button_selector);
			submitReviewButton.setTag("");
		} else {
			submitReviewButton.setBackgroundResource(R.drawable.disable_btn);
			submitReviewButton.setTag(null);
		}

		mainContainerLayout.addView(submitReviewButton);

		submitReviewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CLHUtils.hideSoftKeyboard(CLHSubmitReviewActivity.this,
						enterReview);

				// A null tag means there is no non-zero overall rating. Instead of submitting, the
				// page scrolls back to the top, where the rating control sits.
				if (submitReviewButton.getTag() != null) {

					HashMap<String, String> adata = new HashMap<String, String>();
					if (providerId != null) {
						adata.put("provider_id", providerId);
					}
					// Logs the click, including the provider id only when one was passed in.
					CLHWebUtils.callAnalytics("reviews.submit", "click", adata);

					// Drop the modality ratings that were left unrated
					ratedModalityList = modalityRatingList;
					if (modalityRatingList != null
							&& modalityRatingList.size() > 0) {
						ratedModalityList = new ArrayList<ReviewModalityRating>(
								modalityRatingList);
						// Iterating from the end keeps the remaining indices valid while items are
						// removed. The removal changes a copy, not the list itself.
						for (int i = ratedModalityList.size() - 1; i >= 0; i--) {
							ReviewModalityRating mrating = ratedModalityList
									.get(i);
							if ("0".equals(mrating.getSelectedRatings())) {
								ratedModalityList.remove(i);
							}
						}
					}

					// execute is inherited from the base activity. processService below builds the
					// request from the state collected on this screen.
					execute();
				} else {
					((ScrollView) mainContainerLayout.getParent())
							.smoothScrollTo(0, 0);
				}
			}
		});
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {

		CLHWebServices services = new CLHWebServices();
		String reviewTxt = enterReview.getText().toString();
		// Blank or whitespace-only text is sent as null rather than as an empty review.
		if (reviewTxt.trim().length() == 0) {
			reviewTxt = null;
		}
		
		// Without a location from the intent, the provider's past-care details are fetched with
		// the stored coordinates to find one. If that lookup yields no location, locationId stays
		// null and is passed on as is.
		if (locationId == null) {
			CLHPastCareProviderDetails pcpd = services
					.getPastCareProviderDetails(providerId,
							CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE,
							false);
			if (pcpd != null && pcpd.getResult() != null
					&& pcpd.getResult().getLocation() != null) {
				locationId = pcpd.getResult().getLocation().getLocationId();
			}
		}
		

		// recommend is still null if neither button was pressed. ratedModalityList is null when
		// there were no survey questions.
		return services.createUserReview(providerId, locationId,
				providerRatings, reviewTxt, recommend, ratedModalityList,
				false);
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel result) {

		// Only a create-review result closes the screen, returning result code 1 with a resultType
		// extra of "success" to the caller. Any other result is ignored here.
		if (result instanceof CLHCreateReviewResult) {
			Intent intent = new Intent();
			intent.putExtra("resultType", "success");
			setResult(1, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel result) {

	}

	@Override
	public void closeMenu() {

	}

	@Override
	protected void cleanup() {
		// Releases drawables across the whole view tree built in onCreate, starting from the root
		// layout.
		CLHUtils.unbindDrawables(screenLayout);

	}

	/**
	 * Only asks CLHUtils to hide the soft keyboard for the comment box, and does nothing before
	 * the box is created. Focus itself is not moved.
	 */
	public void clearScreenFocus() {
		if (enterReview != null) {
			CLHUtils.hideSoftKeyboard(this, enterReview);
		}
	}

	@Override
	public void onBackPressed() {
		// Adds the slide-back animation after the default back handling, the same animation used
		// when the screen closes on success.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
