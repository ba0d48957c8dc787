/*
 * Builds a filter screen for past-care results entirely in code, from the past-care result held by
 * the shared data model manager. Under a header with back and update buttons, a scrolled white
 * card shows up to three dropdowns (patients, facilities, practitioners), one for each non-empty
 * list in that result. Each dropdown starts with a shared "all" entry, and its listener stores the
 * chosen option's criteria string in a field, or null for that entry. The update button logs an
 * analytics pageview and calls execute(). processService sends the three stored criteria in a
 * past-care request, and notifyWebResponce returns them to the caller as intent extras before
 * finishing.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;
import com.obleto.clh.webservices.model.pastcare.PastCareFilterOption;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHPastcareFilterActivity extends CLHBaseActivity
{
	private LinearLayout mainLayout;
	/**
	 * Read once in onCreate; its three lists decide which dropdown sections are built.
	 */
	private CLHPastCareResult pastCareResult;
	/**
	 * Null stands for the "all" entry; these three fields are sent unchanged by processService and
	 * copied into the result intent.
	 */
	private String selectedPatient = null;
	private String selectedFacility = null;
	private String selectedDoctor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When app init fails the activity finishes before any view or field is set up, so nothing
		// below runs.
		if(!CLHUtils.performAppInit(this))
		{
			finish();
			return;
		}

		// addNarrowResultByLayout reads this result's lists without a check, so the manager must
		// already hold a past-care result when this screen opens.
		pastCareResult = CLHDataModelManager.getInstant().getPastCareResult();

		// Setting main linear layout
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		// mainlayout background color is set to the default background color
		mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		// Create headerLayout to hold the screen title view
		LinearLayout headerLayout = new LinearLayout(this);
		// The shared static counter is post-incremented so every view built this way gets a
		// distinct id.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.addView(headerLayout);

		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		TextView filterButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, false, getString(R.string.pastCareFilterUpdateButtonText));
		filterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The pageview is logged with an empty attribute map before the update request
				// starts.
				CLHWebUtils.callAnalytics("pastcarefilter.update.past_care", "pageview", new HashMap<String, String>());
				execute();
			}
		});

		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(R.string.pastCareFilterButtonText);

		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, filterButton, screenTitleTextView));

		LinearLayout mainContainerLayout = new LinearLayout(this);
	    mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
	    ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	    mainContainerLayout.setLayoutParams(mainParams);

		ScrollView scrollView = new ScrollView (this);
		scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		// Fill-viewport stretches the container to the scroll view's height when the card is
		// shorter than the screen.
		scrollView.setFillViewport(true);

		mainLayout.addView(scrollView);

		scrollView.addView(mainContainerLayout);

		setContentView(mainLayout);
		// Slides in from the right; onBackPressed and notifyWebResponce play the reverse slide
		// when leaving.
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		// The dropdown card is added after setContentView, into the container already attached to
		// the scroll view.
		this.addNarrowResultByLayout(mainContainerLayout);

	};

	/**
	 * A section (label, dropdown, separator) is added only when its list is non-null and
	 * non-empty, so with three empty lists the card holds just the heading and one separator.
	 */
	private void addNarrowResultByLayout(LinearLayout mainContainerLayout){

		final ArrayList<PastCareFilterOption> patientList = pastCareResult.getPatientList();
		final ArrayList<PastCareFilterOption> facilityList = pastCareResult.getFacilityList();
		final ArrayList<PastCareFilterOption> practitionarList = pastCareResult.getPractitionerList();

		// The dimension resource is converted to pixels and truncated to int; it sets the card
		// margins and, multiplied, the heading and spinner spacing.
		int SORT_PADDING = (int) getResources().getDimension(R.dimen.default_five_padding);
		LinearLayout sortLayout = new LinearLayout(this);
		sortLayout.setBackgroundResource(R.drawable.white_bg);
		sortLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sortLayoutParams.setMargins(SORT_PADDING, SORT_PADDING, SORT_PADDING, SORT_PADDING);
		sortLayout.setLayoutParams(sortLayoutParams);

		mainContainerLayout.addView(sortLayout);


		TextView sortText = new TextView(this);
		LinearLayout.LayoutParams sortTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sortTextParams.topMargin = SORT_PADDING *2;
		sortTextParams.bottomMargin = (int) getResources().getDimension(R.dimen.past_8_padding);
		sortText.setLayoutParams(sortTextParams);
		sortText.setGravity(Gravity.CENTER_HORIZONTAL);
		sortText.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		sortText.setTypeface(CLHFactoryUtils.defaultFontBold);
		sortText.setText(getResources().getString(R.string.SrpFilterPageNarrowResultLabelText));
		sortText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		sortLayout.addView(sortText);


		sortLayout.addView(this.addDottedSeparator());

		int SPINNER_PADDING_12 = (int) getResources().getDimension(R.dimen.past_spinner_12_padding);
		// One LayoutParams object is shared by all three spinners: side margins of
		// SPINNER_PADDING_12, SORT_PADDING above and three times SORT_PADDING below.
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		spinnerParams.setMargins(SPINNER_PADDING_12, SORT_PADDING, SPINNER_PADDING_12, SORT_PADDING * 3);

		if(patientList != null && patientList.size() > 0){

			TextView patientsText = this.getFilterLabelLayout(R.string.pastCareFilterPatientsLabelText);
			sortLayout.addView(patientsText);

			Spinner spinnerPatients = new Spinner(this);
			spinnerPatients.setBackgroundResource(R.drawable.dropdown_box);

			spinnerPatients.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
				{
					// Adapter position 0 is the "all" entry, so position p maps to list index p-1;
					// for example position 2 picks patientList.get(1).
					if(position > 0){
						selectedPatient = patientList.get(position-1).getCriteria();

					}else{
						selectedPatient = null;
					}
				}
				// Left empty, so the last stored selection is kept when the dropdown loses its
				// selection.
				@Override
				public void onNothingSelected(AdapterView<?> parent) {


				}
			});


			// One slot more than the list for the leading "all" entry; three patients give four
			// entries, with display names at indexes 1 to 3 matching the listener's p-1 mapping.
			String[] particepantNameArray = new String[patientList.size()+1];
			particepantNameArray[0] = this.getString(R.string.pastCareFilterAllValueText);

			for(int i=0; i < patientList.size(); i++) {
				particepantNameArray[i+1] = patientList.get(i).getDisplayName();
			}

			ArrayAdapter<String> patientAdapter = getSpinnerAdaptor(particepantNameArray);
			patientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPatients.setAdapter(patientAdapter);
			// Starts on "all", so the stored criteria stay null until the user picks a specific
			// entry.
			spinnerPatients.setSelection(0);
			spinnerPatients.setId(CLHFactoryUtils.viewId++);
			spinnerPatients.setLayoutParams(spinnerParams);

			sortLayout.addView(spinnerPatients);
			// Only the patient and facility sections end with a separator; the practitioner
			// section is last and gets none.
			sortLayout.addView(this.addDottedSeparator());
		}

		if(facilityList != null && facilityList.size() > 0){

			TextView facilitiesText = this.getFilterLabelLayout(R.string.pastCareFilterFacilitiesLabelText);
			sortLayout.addView(facilitiesText);

			Spinner spinnerFacility = new Spinner(this);
			spinnerFacility.setBackgroundResource(R.drawable.dropdown_box);

			spinnerFacility.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
				{
					// Same offset rule as the patient dropdown: position 0 clears the facility
					// criteria, position p uses facilityList.get(p-1).
					if(position > 0){
						selectedFacility = facilityList.get(position-1).getCriteria();

					}else{
						selectedFacility = null;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {


				}
			});


			String[] facilityNameArray = new String[facilityList.size()+1];
			facilityNameArray[0] = this.getString(R.string.pastCareFilterAllValueText);

			for(int i=0; i < facilityList.size(); i++) {
				facilityNameArray[i+1] = facilityList.get(i).getDisplayName();
			}

			ArrayAdapter<String> facilityAdaptor = getSpinnerAdaptor(facilityNameArray);
			facilityAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerFacility.setAdapter(facilityAdaptor);
			spinnerFacility.setSelection(0);
			spinnerFacility.setId(CLHFactoryUtils.viewId++);
			spinnerFacility.setLayoutParams(spinnerParams);

			sortLayout.addView(spinnerFacility);
			sortLayout.addView(this.addDottedSeparator());
		}

		if(practitionarList != null && practitionarList.size() > 0){

			TextView doctorsText = this.getFilterLabelLayout(R.string.pastCareFilterDoctorsAndSpecialistsLabelText);
			sortLayout.addView(doctorsText);

			Spinner spinnerDoctors = new Spinner(this);
			spinnerDoctors.setBackgroundResource(R.drawable.dropdown_box);

			spinnerDoctors.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
				{
					// Same offset rule: position 0 clears the practitioner criteria, position p
					// uses practitionarList.get(p-1).
					if(position > 0){
						selectedDoctor = practitionarList.get(position-1).getCriteria();

					}else{
						selectedDoctor = null;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {


				}
			});


			String[] doctorsNameArray = new String[practitionarList.size()+1];
			doctorsNameArray[0] = this.getString(R.string.pastCareFilterAllValueText);

			for(int i=0; i < practitionarList.size(); i++) {
				doctorsNameArray[i+1] = practitionarList.get(i).getDisplayName();
			}

			ArrayAdapter<String> doctorsAdaptor = getSpinnerAdaptor(doctorsNameArray);
			doctorsAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDoctors.setAdapter(doctorsAdaptor);
			spinnerDoctors.setSelection(0);
			spinnerDoctors.setId(CLHFactoryUtils.viewId++);
			spinnerDoctors.setLayoutParams(spinnerParams);

			sortLayout.addView(spinnerDoctors);
		}

	}

	/**
	 * Wraps the names in an adapter that sets the default font on each row. The closed spinner
	 * shows one line, cut with an ellipsis at the end so long names fit the box, while rows in the
	 * open list may wrap. The casts require both spinner_custom_text and the dropdown layout
	 * chosen by callers to produce a TextView.
	 */
	private ArrayAdapter<String> getSpinnerAdaptor(String[] particepantNameArray){

		return new ArrayAdapter<String>(this, R.layout.spinner_custom_text, particepantNameArray)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView)super.getView(position, convertView, parent);
				v.setTypeface(CLHFactoryUtils.defaultFontNormal);
				v.setSingleLine(true);
				v.setEllipsize(TextUtils.TruncateAt.END);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView)super.getDropDownView(position, convertView, parent);
				v.setTypeface(CLHFactoryUtils.defaultFontNormal);
				v.setSingleLine(false);
				return v;
			}
		};
	}

	/**
	 * Builds a centered section label from a string resource, with its own top and bottom margins
	 * and a slightly smaller proportional font than the card heading.
	 */
	private TextView getFilterLabelLayout(int stringResourceId){
		TextView filterLabelText = new TextView(this);
		LinearLayout.LayoutParams patientTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		patientTextParams.topMargin = (int) getResources().getDimension(R.dimen.default_side_padding);
		patientTextParams.bottomMargin = (int) getResources().getDimension(R.dimen.past_filter_6_padding);
		filterLabelText.setLayoutParams(patientTextParams);
		filterLabelText.setGravity(Gravity.CENTER_HORIZONTAL);
		filterLabelText.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
		filterLabelText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		filterLabelText.setText(stringResourceId);
		filterLabelText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

		return filterLabelText;
	}

	/**
	 * Returns a new divider view on each call, since a view can have only one parent. FIT_XY
	 * stretches the dotted image across the full width, inset by three times SEP_PADDING on each
	 * side.
	 */
	private ImageView addDottedSeparator(){
		int SEP_PADDING = (int) getResources().getDimension(R.dimen.default_three_padding);
		ImageView separator = new ImageView(this);
		separator.setPadding(SEP_PADDING*3, 0, SEP_PADDING*3, SEP_PADDING);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		separator.setImageResource(R.drawable.ecard_dotted_divider);
		separator.setScaleType(ImageView.ScaleType.FIT_XY);

		return separator;
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {

		// The progress indicator cannot be cancelled during this request.
		this.isProgressCancelable(false);
		CLHWebServices webServices = new CLHWebServices();

		// A null criteria value is sent for any dropdown left on "all" or not built at all.
		@SuppressWarnings("deprecation")
		CLHWebServiceModel model = webServices.getPastCareResult("1", selectedPatient, selectedFacility, selectedDoctor);

		return model;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {

		// Only the three criteria are returned, not the response model; keys are "patient",
		// "facility" and "practitioner", and each value is null for "all".
		Intent data = new Intent();
		data.putExtra("patient",selectedPatient);
		data.putExtra("facility",selectedFacility);
		data.putExtra("practitioner",selectedDoctor);
		// Result code 1 is what the caller receives with these extras.
		setResult(1,data);
		finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model){

	}

	@Override
	protected void cleanup() {
		// Releases the drawables held by the view tree, then drops the layout reference.
		CLHUtils.unbindDrawables(mainLayout);
		mainLayout = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void closeMenu() {

	}
}
