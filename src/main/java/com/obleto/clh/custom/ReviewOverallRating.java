/*
 * Builds a header row with a label and five rating images, stores the tapped image's score as a
 * string, and reports each tap through rateUpdateEvent, which this abstract class leaves
 * undefined. getView inflates the row, binds the images, draws the starting score with
 * CLHUtils.setRatingView and shows or hides the caller's error layout. Whether a tap also redraws
 * the images and swaps the label for a thank-you text depends on isUpdatedOutside, fixed in the
 * constructor from the activity type.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.CLHSubmitReviewActivity;
import com.obleto.clh.view.R;

public abstract class ReviewOverallRating implements RateUpdateListener {
	
	private CLHBaseActivity instance;
	private LinearLayout parent;
	private LayoutInflater mInflator;
	private ImageView[] ratingImageArray;
	private String ratingText;
	private TextView overallTextView;
	/**
	 * Starts as the ratings argument; getView parses it as a float, so it must be a numeric
	 * string.
	 */
	private String selectedratings = "0";	
	/**
	 * False only for a CLHSubmitReviewActivity; while true, updateRatingInfoText changes nothing
	 * and a tap only hides the error and reports the score.
	 */
	private boolean isUpdatedOutside = true; 
	
	public ReviewOverallRating(CLHBaseActivity instance, LinearLayout parent,
			String text, String ratings) {
		super();
		this.instance = instance;
		this.parent = parent;
		this.selectedratings = ratings;
		this.ratingText = text;
		mInflator = (LayoutInflater) this.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(instance instanceof CLHSubmitReviewActivity)
		isUpdatedOutside = false;
	}


	/**
	 * errorLayout may be null; it starts visible when the label is null or the starting score
	 * parses to 0, as "0" or "0.0" do, and every tap hides it.
	 */
	public LinearLayout getView(final LinearLayout errorLayout) {
		
		LinearLayout convertView = (LinearLayout)mInflator.inflate(R.layout.review_overall_rating, parent, false);
		
		overallTextView = (TextView)convertView.findViewById(R.id.overall_text);
		overallTextView.setText(ratingText);
		overallTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		overallTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		overallTextView.setTextSize(CLHUtils.getProportionalFontHeight(8.8f));
		
		ImageView rating1 = (ImageView)convertView.findViewById(R.id.rating_one);
		
		rating1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(errorLayout!=null) errorLayout.setVisibility(View.GONE);
				selectedratings = "1.0";
				// Runs before rateUpdateEvent, so when isUpdatedOutside is false the row already
				// shows the new score by the time the listener is told.
				updateRatingInfoText();
				rateUpdateEvent(selectedratings);
			}
		});
		
		ImageView rating2 = (ImageView)convertView.findViewById(R.id.rating_two);
		
		rating2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(errorLayout!=null) errorLayout.setVisibility(View.GONE);
				selectedratings = "2.0";
				updateRatingInfoText();
				rateUpdateEvent(selectedratings);
			}
		});
		
		ImageView rating3 = (ImageView)convertView.findViewById(R.id.rating_three);
		
		rating3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(errorLayout!=null) errorLayout.setVisibility(View.GONE);
				selectedratings = "3.0";
				updateRatingInfoText();
				rateUpdateEvent(selectedratings);
			}
		});
		
		ImageView rating4 = (ImageView)convertView.findViewById(R.id.rating_four);
		
		rating4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(errorLayout!=null) errorLayout.setVisibility(View.GONE);
				selectedratings = "4.0";
				updateRatingInfoText();
				rateUpdateEvent(selectedratings);
			}
		});
		
		ImageView rating5 = (ImageView)convertView.findViewById(R.id.rating_five);
		
		rating5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(errorLayout!=null) errorLayout.setVisibility(View.GONE);
				selectedratings = "5.0";
				updateRatingInfoText();
				rateUpdateEvent(selectedratings);
			}
		});
		
		final ImageView[] ratingArray = {rating1, rating2, rating3, rating4 ,rating5};
		ratingImageArray = ratingArray;
		// Draws the starting score whatever isUpdatedOutside is; when it is true this is the only
		// time the images are drawn.
		CLHUtils.setRatingView(selectedratings, ratingImageArray,3);
		
		if( ratingText == null || 0 ==Float.parseFloat(selectedratings)){
			if(errorLayout!=null)errorLayout.setVisibility(View.VISIBLE);
		}
		else {
			if(errorLayout!=null)errorLayout.setVisibility(View.GONE);
			updateRatingInfoText();
		}
		
		return convertView;
	}

	/**
	 * Uses overallTextView and ratingImageArray, so it works only after getView has set them.
	 */
	private void updateRatingInfoText() {
		Resources res = instance.getResources();
		// The label is replaced unless it already contains the review_rating_compare string;
		// ratingText is overwritten too, which a later getView call then uses as its label and for
		// its null check.
		if(!isUpdatedOutside && (ratingText == null || !ratingText.contains(res.getString(R.string.review_rating_compare))))
		{
			CustomTypefaceSpan boldTextSpan = new CustomTypefaceSpan("",CLHFactoryUtils.defaultFontBold );
			CustomTypefaceSpan normalTextSpan = new CustomTypefaceSpan("",CLHFactoryUtils.defaultFontNormal );
			
			String bText ="";
			String normalText = res.getString(R.string.reviewProviderThanksHeaderMessageDetailText);
			
			ratingText = bText + normalText;
								    
			    SpannableStringBuilder sBR =new SpannableStringBuilder();
			    sBR.append(bText);
			    sBR.append(" ");
			    sBR.append(normalText);
			    
			    // bText is empty, so the bold span covers zero characters.
			    sBR.setSpan( boldTextSpan, 0, bText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			    sBR.setSpan( normalTextSpan, bText.length(), bText.length() + normalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			overallTextView.setText(sBR);
			overallTextView.requestLayout();
			overallTextView.invalidate();
		}
		if(!isUpdatedOutside)
		{
			CLHUtils.setRatingView(selectedratings, ratingImageArray,3);
			
		}
	}

	/**
	 * Returns "1.0" to "5.0" after a tap, otherwise the string given to the constructor.
	 */
	public String getSelectedRatings() {
		return selectedratings;
	}
}
