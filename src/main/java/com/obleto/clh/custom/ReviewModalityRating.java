/*
 * Builds one row of a review form: a label plus five tappable rating cells, each with its own
 * tooltip, and keeps the chosen score as a string. getView must run first, because it fills the
 * two view arrays that the click listeners and the private helpers read. Each tap stores a new
 * score, empties all cell text, hides every tooltip and redraws the cells through setRatingView.
 * It then shows the tapped cell's tooltip for three seconds, and getSelectedRatings and getId let
 * the owning activity read the result.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHSubmitReviewActivity;
import com.obleto.clh.view.R;

public class ReviewModalityRating {

	/**
	 * Owning activity; it supplies the inflater service, and its clearScreenFocus is called on
	 * every tap.
	 */
	private CLHSubmitReviewActivity instance;
	private LinearLayout parent;
	private LayoutInflater mInflator;
	private TextView[] ratingImageArray;
	private String modalityText;
	/**
	 * Score string parsed by setRatingView: "0" until the first tap, "1.0" to "5.0" after one, and
	 * "0.0" after the first cell is tapped twice.
	 */
	private String selectedRatings = "0";
	private TextView[] tooltipArray ;
	/**
	 * Last delayed hide posted by any listener, kept so clearTooltipArray can cancel it before
	 * another tooltip is shown.
	 */
	private Runnable hideTooltip;
	/**
	 * Caller-supplied key that this class only hands back through getId.
	 */
	private String id;
	
	public ReviewModalityRating(CLHSubmitReviewActivity instance, LinearLayout parent,String id,
			String text) {
		super();
		this.instance = instance;
		this.parent = parent;
		this.modalityText = text;
		this.id = id;
		mInflator = (LayoutInflater) this.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Inflates a fresh row on each call and rebinds both arrays to it, so the helpers act on the
	 * last row returned; cells keep the layout's own look until the first tap.
	 */
	public RelativeLayout getView() {
		
		RelativeLayout convertView = (RelativeLayout)mInflator.inflate(R.layout.review_submit_modality, parent, false);
		
		TextView overallTextView = (TextView)convertView.findViewById(R.id.modality_text);
		overallTextView.setText(modalityText);
		overallTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		convertView.setFocusable(true);
		overallTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
		
		
		final TextView tooltip1 = (TextView)convertView.findViewById(R.id.tooltip_one);
		tooltip1.setTypeface(CLHFactoryUtils.defaultFontNormal);
		final TextView tooltip2 = (TextView)convertView.findViewById(R.id.tooltip_two);
		tooltip2.setTypeface(CLHFactoryUtils.defaultFontNormal);
		final TextView tooltip3 = (TextView)convertView.findViewById(R.id.tooltip_three);
		tooltip3.setTypeface(CLHFactoryUtils.defaultFontNormal);
		final TextView tooltip4 = (TextView)convertView.findViewById(R.id.tooltip_four);
		tooltip4.setTypeface(CLHFactoryUtils.defaultFontNormal);
		final TextView tooltip5 = (TextView)convertView.findViewById(R.id.tooltip_five);
		tooltip5.setTypeface(CLHFactoryUtils.defaultFontNormal);
		
		// Stored so clearTooltipArray can hide all five tooltips whichever one was shown last.
		final TextView[] toolArray = {tooltip1,tooltip2,tooltip3,tooltip4,tooltip5};
		tooltipArray = toolArray;
		
		
		TextView rating1 = (TextView)convertView.findViewById(R.id.rating_one);

		// Tapping the first rating again clears the selection
		rating1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Both "0" at start and "0.0" after clearing differ from "1.0", so the first tap
				// selects this cell and a second tap clears it.
				if(!"1.0".equalsIgnoreCase(selectedRatings)) {
				selectedRatings = "1.0";
				
				clearRatingArray();
				clearTooltipArray();
				setRatingView(selectedRatings, ratingImageArray);
				
				
				tooltip1.setVisibility(View.VISIBLE);
				// Each tooltip hides itself after 3000 ms. clearTooltipArray on the next tap
				// hides every tooltip and cancels the pending hide, so only the latest one is visible.
				tooltip1.postDelayed(hideTooltip = new Runnable() {
					@Override
					public void run() {
						if(tooltip1 !=  null)
						tooltip1.setVisibility(View.INVISIBLE);
					}
				}, 3000);
				}
				else {
					// Parses to 0, so setRatingView brings back the numbered blocks 1 to 5.
					selectedRatings = "0.0";
					clearRatingArray();
					clearTooltipArray();
					setRatingView(selectedRatings, ratingImageArray);
				}
				}
		});
		
		TextView rating2 = (TextView)convertView.findViewById(R.id.rating_two);

		rating2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Unlike the first cell, a repeat tap here keeps "2.0" and only restarts the
				// tooltip.
				selectedRatings = "2.0";
				clearRatingArray();
				clearTooltipArray();
				setRatingView(selectedRatings, ratingImageArray);
				
				tooltip2.setVisibility(View.VISIBLE);
				tooltip2.postDelayed(hideTooltip = new Runnable() {
					@Override
					public void run() {
						if(tooltip2 !=  null)
						tooltip2.setVisibility(View.INVISIBLE);
					}
				}, 3000);
		
				}
		});
		TextView rating3 = (TextView)convertView.findViewById(R.id.rating_three);

		rating3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				selectedRatings = "3.0";
				clearRatingArray();
				clearTooltipArray();
				setRatingView(selectedRatings, ratingImageArray);
				
				tooltip3.setVisibility(View.VISIBLE);
				tooltip3.postDelayed(hideTooltip = new Runnable() {
					@Override
					public void run() {
						if(tooltip3 !=  null)
						tooltip3.setVisibility(View.INVISIBLE);
					}
				}, 3000);
			
				}
		});
		
		TextView rating4 = (TextView)convertView.findViewById(R.id.rating_four);

		rating4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedRatings = "4.0";
				clearRatingArray();
				clearTooltipArray();
				setRatingView(selectedRatings, ratingImageArray);
				
				tooltip4.setVisibility(View.VISIBLE);
				tooltip4.postDelayed(hideTooltip = new Runnable() {
					@Override
					public void run() {
						if(tooltip4 !=  null)
						tooltip4.setVisibility(View.INVISIBLE);
					}
				}, 3000);
				

				}
		});
		
TextView rating5 = (TextView)convertView.findViewById(R.id.rating_five);
		
		rating5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedRatings = "5.0";
				clearRatingArray();
				clearTooltipArray();
				setRatingView(selectedRatings, ratingImageArray);
				
				tooltip5.setVisibility(View.VISIBLE);
				tooltip5.postDelayed(hideTooltip = new Runnable() {
					@Override
					public void run() {
						if(tooltip5 !=  null)
						tooltip5.setVisibility(View.INVISIBLE);
					}
				}, 3000);
				
				}
		});
		
		// Assigned after the listeners are created; they read the field only when tapped, by which
		// time getView has returned.
		final TextView[] ratingArray = {rating1, rating2, rating3, rating4, rating5};
		ratingImageArray = ratingArray;
		
		return convertView;
	}

	

	/**
	 * setRatingView sets text again only for a zero score, so a selected row shows backgrounds
	 * alone.
	 */
	private void clearRatingArray() {

		if (ratingImageArray != null && ratingImageArray.length > 0) {
			for (TextView view : ratingImageArray) {
				if(view != null) {
					view.setText("");
				}
			}

		}
	}
	
	/**
	 * Removes the stored hide from every tooltip because it is not tracked which view it was
	 * posted to.
	 */
	private void clearTooltipArray() {

		instance.clearScreenFocus();
		
		if (tooltipArray != null && tooltipArray.length > 0) {
			for (TextView view : tooltipArray) {
				if(view != null) {
					view.removeCallbacks(hideTooltip);
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Scores at or below 0.3 show the numbered submit blocks; otherwise the whole part of the
	 * score gives the count of full cells from the left. For "3.0": cells 0 to 2 full, fraction 0
	 * adds nothing, cells 3 and 4 empty.
	 */
	private final void setRatingView(String rating, TextView imageArray[]) {
		
		int resourceIdEmpty = R.drawable.review_submit_empty;
		int resourceIdFull = R.drawable.review_submit_full;
		int resourceIdSubmit = R.drawable.review_submit_block;
		
		float float_value = Float.parseFloat(rating);

		// This branch indexes five cells outside the try, so the array must hold at least five
		// views.
		if (float_value <= 0.3f) {

			// No rating: show numbered blocks
			for (int k = 0; k < 5; k++) {
				imageArray[k].setBackgroundResource(resourceIdSubmit);
				imageArray[k].setText(""+(k+1));
			}

		} else {

			int count = (int) float_value;
			int i = 0;
			
			// Any exception, such as an index past the fifth cell, ends the redraw and leaves the
			// cells set so far as they are.
			try {
			for (i = 0; i < count; i++) {
				imageArray[i].setBackgroundResource(resourceIdFull);
				
			}

			// The leftover fraction picks the next cell: up to 0.3 adds nothing, up to 0.7 an
			// empty cell, above that a full one; 2.8 gives three full cells, then two empty.
			float_value -= count;
			float_value = CLHUtils.roundOffFlaot(float_value, 1);

			if (float_value <= 0.3f) {
			} else if (float_value <= 0.7f) {
				
				imageArray[i].setBackgroundResource(resourceIdEmpty);
				i++;
			} else {
			
				imageArray[i].setBackgroundResource(resourceIdFull);
				i++;
			}

			// For "5.0" i is already 5, so this loop runs zero times.
			for (int j = i; j < 5; j++) {
				
				imageArray[j].setBackgroundResource(resourceIdEmpty);
			}
			
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Both "0" and "0.0" mean no cell is selected.
	 */
	public String getSelectedRatings() {
		return selectedRatings;
	}
	
	public final String getId() {
		return id;
	}
}
