/*
 * Holds display strings for one doctor entry and builds a vertical card view from them when asked.
 * getDoctorInfoView reads the current field values on every call, so a setter changes only views
 * built after it. The card stacks the name, specialization and distance lines, then a stretched
 * divider image, then a row with a rating strip pinned left and a "You Pay" cost block pinned
 * right. Every view is created from the stored context, so it must be set before building.
 */
package com.obleto.clh.view.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;

public final class CLHDoctorInfo {

	private String doctorName;
	private String specialization;
	private String distance;
	private String rating;
	private String cost;

	private Context context;

	/**
	 * Values are kept as the given strings; nothing here parses or formats them.
	 */
	public CLHDoctorInfo(Context context, String doctorName, String specialization, String address, String distance, String rating, String cost){
		this.doctorName = doctorName;
		this.specialization = specialization;
		this.distance = distance;
		this.rating = rating;
		this.cost = cost;
		this.setContext(context);
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getSpecialization() {
		return specialization;
	}

	public void setSpecialization(String specialization) {
		this.specialization = specialization;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public View getDoctorInfoView(){
		LinearLayout containerLayout = new LinearLayout(context);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		containerLayout.setLayoutParams(containerParams);
		
		// All three text lines use the wrap-content params from getTextView and the proportional
		// size 11. The name is bold black, the specialization is black, and the distance keeps the
		// default text colour.
		TextView doctorNameTextView = getTextView();
		doctorNameTextView.setText(doctorName);
		doctorNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
		doctorNameTextView.setTextColor(Color.BLACK);
		doctorNameTextView.setTextSize(CLHUtils.getProportionalFontHeight(11));
		containerLayout.addView(doctorNameTextView);

		TextView specializationTextView = getTextView();
		specializationTextView.setText(specialization);
		specializationTextView.setTextColor(Color.BLACK);
		specializationTextView.setTextSize(CLHUtils.getProportionalFontHeight(11));
		containerLayout.addView(specializationTextView);

		TextView distanceTextView = getTextView();
		distanceTextView.setText(distance);
		distanceTextView.setTextSize(CLHUtils.getProportionalFontHeight(11));
		containerLayout.addView(distanceTextView);

		containerLayout.addView(getDotLine());

		LinearLayout ratingLayout = getRatingLayout(rating);
		LinearLayout youPayCostLayout = getYouPayCostLayout(cost);

		// A RelativeLayout lets the two children be pinned by the ALIGN_PARENT_LEFT and
		// ALIGN_PARENT_RIGHT rules in their own params, so the order in which they are added does
		// not decide where they sit.
		RelativeLayout ratingCostLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ratingCostLayout.setLayoutParams(params);

		ratingCostLayout.addView(ratingLayout);
		ratingCostLayout.addView(youPayCostLayout);
		containerLayout.addView(ratingCostLayout);

		return containerLayout;
	}

	/**
	 * Builds a left-aligned horizontal strip of five image views. Each image has a margin on both
	 * sides of 3 units, converted through CLHUtils.getPixelValue.
	 */
	private LinearLayout getRatingLayout(String rating) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams paramsLayout = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.setLayoutParams(paramsLayout);

		final int RATINGS_FULL_IMAGE = R.drawable.ratingfull;
		/* Full Ratings */
		ImageView[] imageArray = new ImageView[5];
		for(int i = 0; i < 5; i++){
			imageArray[i]= new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageArray[i].setLayoutParams(imageParams);
			// The margins are set after setLayoutParams, but on the same params object, so they
			// still apply when the view is laid out.
			imageParams.setMargins(CLHUtils.getPixelValue(3), 0, CLHUtils.getPixelValue(3), 0);
			imageArray[i].setBackgroundResource(RATINGS_FULL_IMAGE);
			layout.addView(imageArray[i]);
		}

		return layout;
	}

	/**
	 * The cost block is right-aligned and vertically centred in the row, so a taller rating strip
	 * on the left does not pull it to the top. The label and the value both use the proportional
	 * size 8; only the value is bold black.
	 */
	private LinearLayout getYouPayCostLayout(String cost) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams paramsLayout = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.setLayoutParams(paramsLayout);

		TextView youPayTextView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		youPayTextView.setLayoutParams(params);
		youPayTextView.setText("You Pay");
		youPayTextView.setTextSize(CLHUtils.getProportionalFontHeight(8));
		layout.addView(youPayTextView);

		TextView costTextView = new TextView(context);
		LinearLayout.LayoutParams paramsCost = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		costTextView.setLayoutParams(paramsCost);
		costTextView.setText(cost);
		costTextView.setTypeface(Typeface.DEFAULT_BOLD);
		costTextView.setTextColor(Color.BLACK);
		costTextView.setTextSize(CLHUtils.getProportionalFontHeight(8));
		layout.addView(costTextView);
		return layout;
	}
	
	/**
	 * Gives each text line wrap-content params for a LinearLayout parent; the callers set the text
	 * and style.
	 */
	private TextView getTextView() {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		return textView;
	}
	
	/**
	 * MATCH_PARENT width with FIT_XY scaling stretches the divider image across the full card
	 * width, whatever the image's own width.
	 */
	private ImageView getDotLine() {
		ImageView view = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setImageResource(R.drawable.divider_line);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}
}
