/*
 * Builds the rows of a provider search list from a Vector of Result objects, showing at most 100
 * of them. Each row shows the provider name, its specialties joined with commas, a city/state/zip
 * line with the distance, an out-of-network marker and a five-image rating. The constructor gets
 * the inflater once. getView inflates a row when there is nothing to reuse, caches its views in a
 * ViewHolder, and rebinds it through setProviderList each time. clear releases everything,
 * including the caller's vector.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.text.TextUtils;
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
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.Provider;
import com.obleto.clh.webservices.model.parseddataholder.Result;

import java.util.Vector;

/**
 * 
 * This Class is used to as custom adapter for selectProviderList
 * 
 */
public final class CustomSelectDoctorAdapter extends BaseAdapter {

	private Vector<Result> resultVector;
	/**
	 * Overwritten on every row bind, so it holds the id of the most recently bound row, not a
	 * selected one.
	 */
	private String doctorId;
	private Context mContext;
	LayoutInflater mInflator;
	/**
	 * lat and lon are only stored and returned here.
	 */
	private String lat;
	private String lon;
	private static final String NEW_LINE = "\n";
	private static final String COMMA = ", ";
	/**
	 * Reassigned from each newly inflated row, so it refers to the latest inflated row's container
	 * only.
	 */
	private RelativeLayout mainContainer;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * Constructor of CustomSelectDoctorAdapter
	 * 
	 * @param Context
	 *            context
	 * @param Vector
	 *            <Result> resultVector
	 * 
	 */
	public CustomSelectDoctorAdapter(Context context, Vector<Result> resultVector) {

		this.mContext = context;
		this.resultVector = resultVector;
		mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With 150 results the list shows 100 rows; with 40 it shows 40.
	 */
	@Override
	public int getCount() {
		// At most 100 rows are shown
		return ((100 >= resultVector
				.size()) ? resultVector.size()
				: 100);
	}

	@Override
	public Object getItem(int position) {

		return resultVector.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	/**
	 * inner class used as viewholder class to hold the views of a provider
	 * cell.
	 * 
	 */
	class ViewHolder {
		TextView textDoctorName;
		ImageView podMarkingImage;
		TextView textSpecialization;
		TextView textAddress;
		ImageView[] imgaeArray;
		RelativeLayout ratingLayout;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * Method to check if string is empty
	 */
	private final boolean isNonEmptyString(String text) {
		// Whitespace-only text counts as non-empty.
		return (text != null && text.length() > 0);
	}

	/**
	 * Method used to set all the data for each cell.
	 * 
	 * @param viewHolder
	 *            object
	 * @param index
	 */
	private void setProviderList(ViewHolder viewHolder, int index) {

		Result resultObject = resultVector.get(index);
		// Binding a row has this side effect, so doctorId changes as the list scrolls.
		setDoctorId(resultObject.getId());
		String distance = resultObject.getDistance();

		// The provider is dereferenced without a check, so every Result must carry one.
		Provider provider = resultObject.getProvider();
		String providerName = provider.getName();
		String[] providerSpe = provider.getSpecialties();
		StringBuffer providerSpecilities = null;
		// Specialties {"Cardiology", "Pediatrics"} become "Cardiology, Pediatrics"; a null or
		// empty array leaves the buffer null.
		if (providerSpe != null && providerSpe.length > 0) {
			providerSpecilities = new StringBuffer();
			for (int i = 0; i < providerSpe.length; i++) {
				providerSpecilities.append(providerSpe[i]);
				if (i < providerSpe.length - 1) {
					providerSpecilities.append(COMMA);
				}
			}

		}
		// The marker is shown only when both key and name are present and the key is not "in" in
		// any letter case; INVISIBLE keeps its space in the layout.
		if (resultObject.getNetworkDesignationKey() != null
				&& resultObject.getNetworkDesignationName() != null) {
			if (!(resultObject.getNetworkDesignationKey())
					.equalsIgnoreCase("in")) {
				viewHolder.podMarkingImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.podMarkingImage.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.podMarkingImage.setVisibility(View.INVISIBLE);
		}

		StringBuffer address = null;
		Location addLocation = resultObject.getLocation();
		// City "Austin", state "TX" and zip "78701" give "Austin, TX 78701"; a state alone gives
		// "TX " with a trailing space.
		if (addLocation != null) {
			address = new StringBuffer();
			String city = addLocation.getCity();
			String state = addLocation.getState();
			String zip = addLocation.getZip();
			if (isNonEmptyString(city)) {
				address.append(city);
				if (isNonEmptyString(state) || isNonEmptyString(zip)) {
					address.append(COMMA);
				}
			}

			if (isNonEmptyString(state)) {
				address.append(state + " ");
			}

			if (isNonEmptyString(zip)) {
				address.append(zip);
			}

		}

		viewHolder.textDoctorName.setText(providerName);
		if (address != null) {
			viewHolder.textAddress.setVisibility(View.VISIBLE);
			// The distance and the short unit text from resources follow in brackets; a null
			// distance appears as "null".
			viewHolder.textAddress.setText(new StringBuilder(address.toString()).append(" (").append(distance).append(" ").append(mContext.getResources().getString(R.string.distanceShortUnitMiText)).append(")").toString());
			viewHolder.textAddress.setSingleLine(true);
			viewHolder.textAddress.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			viewHolder.textAddress.setVisibility(View.GONE);
		}

		// Specialties made only of empty strings give an empty buffer, which hides the line just
		// like a missing array.
		if (providerSpecilities == null || providerSpecilities.length() == 0) {
			viewHolder.textSpecialization.setVisibility(View.GONE);
		} else {
			viewHolder.textSpecialization.setVisibility(View.VISIBLE);
			viewHolder.textSpecialization.setText(providerSpecilities
					.toString());
		}

		String rating = resultObject.getRating();
		// A null rating hides the whole rating layout; otherwise the images are filled and the
		// layout gets a spoken label.
		if (rating == null) {
			viewHolder.ratingLayout.setVisibility(View.GONE);
		} else {
			viewHolder.ratingLayout.setVisibility(View.VISIBLE);
			CLHUtils.setRatingView(rating, viewHolder.imgaeArray, 1);
			CLHFactoryUtils.setAccessibilityText(viewHolder.ratingLayout, new StringBuilder(CLHUtils.appContext.getString(R.string.voiceOverRating)).append(" ").append(rating).toString(), null);
		}

	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {

			convertView = mInflator.inflate(R.layout.listitem, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.textDoctorName = (TextView) convertView
					.findViewById(R.id.selected_doctor_name);
			viewHolder.textSpecialization = (TextView) convertView
					.findViewById(R.id.selected_doctor_specialization);
			viewHolder.textAddress = (TextView) convertView
					.findViewById(R.id.selected_doctor_address);
			viewHolder.textAddress
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.textAddress.setTextSize(CLHUtils
					.getProportionalFontHeight(10f));

			mainContainer = (RelativeLayout) convertView
					.findViewById(R.id.main_container);

			// Select pod
			viewHolder.podMarkingImage = (ImageView) convertView
					.findViewById(R.id.pod_indicator);

			viewHolder.textDoctorName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.textDoctorName.setTextSize(CLHUtils
					.getProportionalFontHeight(12f));
			viewHolder.textDoctorName
					.setTypeface(CLHFactoryUtils.defaultFontBold);
			viewHolder.textSpecialization.setTextSize(CLHUtils
					.getProportionalFontHeight(10f));
			viewHolder.textSpecialization
					.setTypeface(CLHFactoryUtils.defaultFontBold);
			viewHolder.textAddress.setTextColor(CLHUtils.TEXT_COLOR);
			viewHolder.textSpecialization.setTextColor(CLHUtils.TEXT_COLOR);

			ImageView tempImageArray[] = new ImageView[5];
			tempImageArray[0] = (ImageView) convertView
					.findViewById(R.id.rating_one);
			tempImageArray[1] = (ImageView) convertView
					.findViewById(R.id.rating_two);
			tempImageArray[2] = (ImageView) convertView
					.findViewById(R.id.rating_three);
			tempImageArray[3] = (ImageView) convertView
					.findViewById(R.id.rating_four);
			tempImageArray[4] = (ImageView) convertView
					.findViewById(R.id.rating_five);
			viewHolder.imgaeArray = tempImageArray;
			viewHolder.ratingLayout = (RelativeLayout) convertView
					.findViewById(R.id.ratingLayout);

			convertView.setTag(viewHolder); // view lookup cache stored in tag
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each branch in setProviderList sets visibility both ways, because a recycled row may
		// have hidden views left from an earlier bind.
		setProviderList(viewHolder, index);
		return convertView;
	}

	/**
	 * Method used to delete the instance.
	 * 
	 * 
	 */
	public void clear() {
		// mainContainer is null when no row has been inflated. It also
		// empties the caller's vector.
		if (mainContainer != null) {
			mainContainer.removeAllViews();
		}
		// This empties the vector the caller passed in, not a copy.
		resultVector.clear();
		mainContainer = null;
		doctorId = null;
		lat = null;
		lon = null;
		mContext = null;
		mInflator = null;
		resultVector = null;
	}

}
