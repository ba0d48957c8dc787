/*
 * Shows the pharmacy that the data model manager holds as selected, filling views inflated from
 * pharmacy_details with its name, address with distance, phone, hours, closing time and a
 * disclaimer. Tapping the address opens a map screen with the pharmacy's coordinates, address and
 * title, and tapping the phone opens the dialer. Sections with blank or missing data are hidden.
 * The web service hooks have no bodies, and processService returns null.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.maps.CustomMapActivity;
import com.obleto.clh.webservices.model.pharma.CLHPharmacies;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;

public class CLHPharmacyDetailsActivity extends CLHBaseActivity
{
	private LinearLayout mainLayout;
	private CLHPharmacies pharmacy;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(!CLHUtils.performAppInit(this)){
			this.finish();
		    return;
		}

		// Read once; the code below calls getPharmacy() and getServiceLocation() without checks,
		// so a pharmacy must be selected before this screen opens.
		pharmacy = CLHDataModelManager.getInstant().getSelectedPharmacy();

		setContentView(R.layout.pharmacy_details);
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		mainLayout = (LinearLayout)findViewById(R.id.main_profile);
		mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		// Header layout holding the screen title view
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.screen_title_layout);
		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.pastcare_backButtonText));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});
		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(R.string.pastcare_details_pharmacy_detail);
		// No right-hand button is passed for this header.
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));

		TextView pharmacyName = (TextView)findViewById(R.id.pharmacy_name);
		pharmacyName.setTypeface(CLHFactoryUtils.defaultFontBold);
		pharmacyName.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));
		// The chain name is preferred, and the display name is used only when the chain name is
		// null (an empty chain name is still shown).
		pharmacyName.setText(pharmacy.getPharmacy().getChainName() == null ?
				pharmacy.getPharmacy().getDisplayName() : pharmacy.getPharmacy().getChainName());
		pharmacyName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

		TextView pharmacyAddress=(TextView)findViewById(R.id.pharmacy_address);
		pharmacyAddress.setTypeface(CLHFactoryUtils.defaultFontBold);
		pharmacyAddress.setTextSize(CLHUtils.getProportionalFontHeight(10f));

		// Builds the address as HTML: street, then city after a line break if the street is
		// non-blank, then state after ", " or alone. For example "12 Main St", "Springfield", "IL"
		// gives "12 Main St<br>Springfield, IL".
		String address2Text =pharmacy.getPharmacy().getServiceLocation().getStreetAddress();
		if(address2Text==null) address2Text="";

		if(pharmacy.getPharmacy().getServiceLocation().getCity()!=null){
			address2Text +=(address2Text.trim().length()>0 ? "<br>" : "")+pharmacy.getPharmacy().getServiceLocation().getCity();
		}

		if(pharmacy.getPharmacy().getServiceLocation().getState()!=null){

			if(address2Text!=null && address2Text.trim().length()>0){

				address2Text +=", "+pharmacy.getPharmacy().getServiceLocation().getState();
			}else{

				address2Text=pharmacy.getPharmacy().getServiceLocation().getState();
			}

		}
		// Taken before the distance is appended, with breaks turned into commas, so the map
		// receives "12 Main St, Springfield, IL".
		final String mapAddress = address2Text.replace("<br>", ", ");

		if(pharmacy.getDistanceFromUserLocation()!=null && pharmacy.getDistanceFromUserLocation().trim().length()>0){

			// A distance of "2.3" adds " (2.3 mi)" to the shown text only.
			address2Text+=" ("+pharmacy.getDistanceFromUserLocation()+" mi)";
		}


		// fromHtml turns each <br> into a line break; the rest of the text is parsed as HTML too.
		pharmacyAddress.setText(Html.fromHtml(address2Text));

		LinearLayout addressLayout=(LinearLayout)findViewById(R.id.location_layout);
		addressLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HashMap<String, String> attrib = new HashMap<String, String>();
				attrib.put("address", mapAddress);
				CLHWebUtils.callAnalytics("pharmacydetails.map", "pageview", attrib);
				Intent registerIntent;

				registerIntent = new Intent(CLHPharmacyDetailsActivity.this,
						CustomMapActivity.class);

				// The coordinate strings are parsed only when the address is tapped, not when the
				// screen opens.
				registerIntent.putExtra("lat", Double.parseDouble(pharmacy.getPharmacy().getServiceLocation().getLatitude())); // lat and lon of the pharmacy

				registerIntent.putExtra("lon", Double.parseDouble(pharmacy.getPharmacy().getServiceLocation().getLongitude()));

				registerIntent.putExtra("address",mapAddress);

				registerIntent.putExtra("title", pharmacy.getPharmacy().getChainName() == null ? pharmacy.getPharmacy().getDisplayName() : pharmacy.getPharmacy().getChainName());

				startActivity(registerIntent);

			}
		});


		TextView pharmacyPhone=(TextView)findViewById(R.id.phone_no);
		pharmacyPhone.setTypeface(CLHFactoryUtils.defaultFontBold);
		pharmacyPhone.setTextSize(CLHUtils.getProportionalFontHeight(10f));

		final String phoneNumber = pharmacy.getPharmacy().getServicePhone();

		// The phone row is tappable only for a non-blank number; otherwise the whole row is
		// hidden.
		if(phoneNumber!=null && phoneNumber.trim().length()>0){

			pharmacyPhone.setText(phoneNumber);

			pharmacyPhone.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

			LinearLayout phoneLayout=(LinearLayout)findViewById(R.id.phone_layout);
			phoneLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Any exception from the analytics call, number cleanup or starting the dialer
					// is caught and dropped, leaving the screen as it was.
					try{
						HashMap<String, String> attrib = new HashMap<String, String>();
						attrib.put("phone_number", phoneNumber);
						CLHWebUtils.callAnalytics("pharmacydetails.call", "click", attrib);
						String phoneNo = phoneNumber.trim();

						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Intent callIntent = new Intent(Intent.ACTION_DIAL);

						if(phoneNo!=null){

							callIntent.setData(Uri.parse("tel:"+CLHUtils.getValidPhoneNumber(phoneNo)));
						}

						startActivity(callIntent);
					}catch(Exception e){

					}

				}
			});

		}else{

			LinearLayout phoneLayout=(LinearLayout)findViewById(R.id.phone_layout);
			phoneLayout.setVisibility(View.GONE);
		}

		TextView operationTitle=(TextView)findViewById(R.id.operation_title);
		operationTitle.setTypeface(CLHFactoryUtils.defaultFontBold);
		operationTitle.setTextSize(CLHUtils.getProportionalFontHeight(12f));
		operationTitle.setText(R.string.medicine_HoursOfOperationText);
		operationTitle.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

		TextView operationTime=(TextView)findViewById(R.id.operation_time);
		operationTime.setTypeface(CLHFactoryUtils.defaultFontNormal);
		operationTime.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		String timings = pharmacy.getPharmacy().getServiceHours();

		if(timings!=null && timings.trim().length()>0){

			// Each comma-separated part goes on its own line: "Mon-Fri 9-5,Sat 10-2" becomes
			// "Mon-Fri 9-5<br>Sat 10-2".
			String timingArray[] = timings.split(",");

			StringBuilder sb = new StringBuilder();
			for(int i=0; i < timingArray.length; i++) {

				sb.append(timingArray[i]);
				if(i < timingArray.length-1)sb.append("<br>");
			}

			operationTime.setText(Html.fromHtml(sb.toString()));
			operationTime.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		}else{

			// Blank hours hide both the hours title and the hours text.
			operationTitle.setVisibility(View.GONE);
			operationTime.setVisibility(View.GONE);
		}

		TextView closingTime=(TextView)findViewById(R.id.open_time);

		if(pharmacy.getClosingTime() != null){

			closingTime.setText(pharmacy.getClosingTime());
			closingTime.setTypeface(CLHFactoryUtils.defaultFontNormal);
			closingTime.setTextSize(CLHUtils.getProportionalFontHeight(10f));
			closingTime.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			// A non-null closing time makes the hours title visible again, even when the hours
			// block above hid it.
			operationTitle.setVisibility(View.VISIBLE);

		}else{

			closingTime.setVisibility(View.GONE);
		}

		LinearLayout scrollLinearLayout = (LinearLayout)mainLayout.findViewById(R.id.scrollLinearLayout);
		// Added last, so the disclaimer sits below all pharmacy details in the scrolling content.
		scrollLinearLayout.addView(CLHFactoryUtils.getPharmaDisclaimerView(this, scrollLinearLayout, "pharmacydetail.disclaimer"));
	};

	@Override
	public CLHWebServiceModel processService() throws Exception
	{

		// Returns no model; everything shown comes from the data model manager.
		return null;

	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model)
	{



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
		// Plays the reverse of the slide used when the screen opened.
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void closeMenu() {

	}
}
