/*
 * Shows a list of quality metrics, one row per entry, with the metric name and a five-image
 * rating. The adapter has no constructor with arguments, so callers must call setmContext, then
 * setQualityVector and setInfalator, before the list asks for rows. getView inflates a row once,
 * caches its views in a ViewHolder stored as the tag, and rebinds it through setProviderList on
 * every call. clear drops every reference, after which the adapter cannot serve rows.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.parseddataholder.QualityMetrics;

import java.util.Vector;

/**Class for List view adapter for quality tab
 * 
 *
 */
public final class CustomQualityTabAdapter extends BaseAdapter {

	/**
	 * Holds entries of any type, but only QualityMetrics entries are drawn; the reference is
	 * shared with the caller.
	 */
	private Vector<Object> qualityVector;
	private Context mContext;
	LayoutInflater mInflator;


	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	public Vector<Object> getQualityVector() {
		return qualityVector;
	}
	public void setQualityVector(Vector<Object> qualityVector) {
		this.qualityVector = qualityVector;
	}
	
	
	@Override
	public int getCount() {
		// There is no cap or null check, so setQualityVector must have been called before the list
		// first asks for the count.
		return qualityVector.size();
	}

	@Override
	public Object getItem(int position) {
		return qualityVector.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {

		TextView textListItem;
		RelativeLayout ratingInfoContainer;
		ImageView[] imgaeArray;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			// mInflator is set only by setInfalator, so inflating a row fails unless that was
			// called first.
			convertView = mInflator.inflate(R.layout.quality_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.textListItem = (TextView) convertView
					.findViewById(R.id.list_item_text);
			viewHolder.ratingInfoContainer = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);

			// The rating container is made clickable only when accessibility is on; no click
			// listener is set here.
			if (CLHUtils.isAccessibilityEnabled(mContext)) {
				viewHolder.ratingInfoContainer.setClickable(true);
			}
			viewHolder.textListItem
					.setTextSize(CLHUtils.getProportionalFontHeight(10.25f));
			viewHolder.textListItem
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			// The five images are kept in order, first to fifth, so CLHUtils.setRatingView can
			// fill them by index.
			ImageView tempImageArray[] = new ImageView[5];
			tempImageArray[0] = (ImageView) convertView
					.findViewById(R.id.qualityRating1);
			tempImageArray[1] = (ImageView) convertView
					.findViewById(R.id.qualityRating2);
			tempImageArray[2] = (ImageView) convertView
					.findViewById(R.id.qualityRating3);
			tempImageArray[3] = (ImageView) convertView
					.findViewById(R.id.qualityRating4);
			tempImageArray[4] = (ImageView) convertView
					.findViewById(R.id.qualityRating5);
			viewHolder.imgaeArray = tempImageArray;

			convertView.setTag(viewHolder); // view lookup cache stored in tag
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, so each bind must set every view it uses.
		setProviderList(viewHolder, position);
		return convertView;
	}

	/**
	 * Method used to set all the data for each cell.
	 *   
	 * @param viewHolder
	 */
	private void setProviderList(ViewHolder viewHolder,int position) {
		 
		
		Object object = qualityVector.get(position);
		// An entry that is not a QualityMetrics leaves a recycled row showing the previous row's
		// text and rating.
		if(object instanceof QualityMetrics){
			QualityMetrics qualityMetrics = (QualityMetrics)object;
			viewHolder.textListItem.setText(qualityMetrics.getName());
			// For a metric named "Care" with value 4, the spoken label is "Care, Rating: 4, ".
			viewHolder.textListItem.setContentDescription(new StringBuilder(String.valueOf(qualityMetrics.getName())).append(", Rating: ").append(qualityMetrics.getValue()).append(", ").toString());
			
			// The value becomes text by string concatenation, so a null value is passed on as
			// "null".
			setReatingView(qualityMetrics.getValue()+"",viewHolder);
		}

	
	}
	
	private void setReatingView(String rating,ViewHolder holder) {
		
		CLHUtils.setRatingView(rating, holder.imgaeArray, 1);

	}
	
	/**
	 * Method to set the inflater instance
	 */
	public void setInfalator(){
		// mContext must already be set, because the inflater is looked up through it.
		mInflator =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	}
	public void clear(){
		// This empties the caller's own vector, since the adapter holds the same reference.
		qualityVector.clear();
		qualityVector =null;
		mContext = null;
		mInflator = null;
	}
	
}
