/*
 * Lets the user choose which server the app talks to, then saves the choice and logs the user out.
 * onCreate reads the saved URL from private preferences and fills two spinners from the tier-1 and
 * tier-2 stage lists held by CLHDataModelManager. It pre-selects the entry whose URL matches the
 * saved one. The main view shows the tier-1 spinner. The advanced button swaps in a radio group
 * that chooses between the tier-2 spinner and a typed URL, and back returns to the main view. Done
 * sets WebServiceHelper.BASE_URL from whichever view is visible, saves it and ends the session.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.WebServiceHelper;
import com.obleto.clh.webservices.model.parseddataholder.StageUrlInfo;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

/**
 * This class is used as admin activity of the app which is used to select base
 * url of the app.
 */
public final class CLHAdminActivity extends CLHBaseActivity implements
		View.OnClickListener {

	/**
	 * Name of the preferences file holding server_url_index, server_url and server_url_name, which
	 * the done button writes and onCreate reads.
	 */
	private final String	PREF_ADMIN			= "PREF_ADMIN";

	private SharedPreferences mPrefs;

	private RadioGroup		advanceTierGroup;
	private TextView		titleTextView, selectMsg;
	private Button			doneButton;
	private Spinner			spinner, spinner2;
	private ArrayAdapter<CharSequence>	urlAdapter;
	private EditText		enterUrl;
	private RadioButton		radioButton1, radioButton2;
	private LinearLayout	linearLayout, headerLayout;
	private Button			advanceButton, hiddenButton;
	private TextView		currentUrlText, currentUrlLabel;
	private ArrayList<CharSequence>	tierUrls1, tierUrls2;
	private ArrayList<StageUrlInfo>	stageInfoListTier1, stageInfoListTier2;
	/**
	 * Tier-2 position whose URL matched the saved URL, or -1 when none did; clearAdvacnedScreenUI
	 * reuses it to restore the tier-2 spinner.
	 */
	private int				spinner2Index	= -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen is only built when app initialisation succeeds; otherwise the activity
		// finishes without setting a layout.
		boolean status = CLHUtils.performAppInit(this);
		if (status) {

			setContentView(R.layout.admin_screen);

			// next screen move animation
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			mPrefs = getSharedPreferences(PREF_ADMIN, Context.MODE_PRIVATE);

			// Saved server name and URL, with defaults used when nothing has been saved yet.
			String defaultValue = "Production";
			String currentUrlName = mPrefs.getString("server_url_name", defaultValue);

			defaultValue = "https://api.us.stageserver.example/";
			String currentUrl = mPrefs.getString("server_url", defaultValue);

			linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);

			advanceTierGroup = (RadioGroup) findViewById(R.id.radioGroup);
			// The advanced options stay hidden until the advanced button is pressed.
			advanceTierGroup.setVisibility(View.GONE);

			// title TextView of screen
			titleTextView = (TextView) findViewById(R.id.textViewAdminTitle_bar);
			titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			titleTextView.setTextSize(CLHUtils.getProportionalFontHeight(12.5f));

			selectMsg = (TextView) findViewById(R.id.textSelectMsg);
			selectMsg.setTypeface(CLHFactoryUtils.defaultFontNormal);

			doneButton = (Button) findViewById(R.id.doneBtn);
			doneButton.setTypeface(CLHFactoryUtils.defaultFontBold);
			doneButton.setOnClickListener(this);

			hiddenButton = (Button) findViewById(R.id.hiddenBtn);

			advanceButton = (Button) findViewById(R.id.advanceBtn);
			advanceButton.setTypeface(CLHFactoryUtils.defaultFontBold);
			advanceButton.setOnClickListener(this);

			enterUrl = (EditText) findViewById(R.id.enterUrlEditText);
			enterUrl.setTypeface(CLHFactoryUtils.defaultFontNormal);
			// Typed URL entry starts disabled; it is enabled by the radio2 option, or below when
			// no tier-2 stages exist.
			enterUrl.setEnabled(false);

			currentUrlText = (TextView) findViewById(R.id.CurrntUrlTextView);
			currentUrlText.setTypeface(CLHFactoryUtils.defaultFontNormal);

			currentUrlLabel = (TextView) findViewById(R.id.labelTextView);
			currentUrlLabel.setTypeface(CLHFactoryUtils.defaultFontNormal);
			currentUrlLabel.setText(R.string.settingCurrentPointingServerLabelText);

			currentUrlLabel.setTextColor(Color.rgb(128, 128, 128));
			// custom spinner to fetch spinner from xml
			spinner = (Spinner) findViewById(R.id.spinnerAdmin);

			// Tier-1 position matching the saved URL; it stays -1 when nothing matches, and the
			// spinner then falls back to position 0.
			int urlIndex = -1;

			// array of all urls
			stageInfoListTier1 = CLHDataModelManager.getInstant().getStageUrlsResult().getTier1StageUrlList();

			tierUrls1 = new ArrayList<CharSequence>();
			tierUrls2 = new ArrayList<CharSequence>();
			
			// Builds the tier-1 display names and records the matching position, comparing
			// CLHUtils.checkBaseUrl of the saved URL with each stage URL; if several stages match,
			// the last one wins.
			for (int index = 0, length = stageInfoListTier1.size(); index < length; index++) {

				tierUrls1.add(stageInfoListTier1.get(index).getStageName());
				if (CLHUtils.checkBaseUrl(currentUrl).equals(stageInfoListTier1.get(index).getStageURL())) {
					urlIndex = index;
					currentUrlName = stageInfoListTier1.get(index).getStageName();
				}
			}

			stageInfoListTier2 = CLHDataModelManager.getInstant().getStageUrlsResult().getTier2StageUrlList();

			// The tier-2 list may be null or empty, in which case the tier-2 names stay empty.
			// Because this loop runs after tier 1, a tier-2 match replaces the name found there.
			if (stageInfoListTier2 != null && stageInfoListTier2.size() != 0) {
				
				for (int index = 0, length = stageInfoListTier2.size(); index < length; index++) {
					
					tierUrls2.add(stageInfoListTier2.get(index).getStageName());
					if (CLHUtils.checkBaseUrl(currentUrl).equals(stageInfoListTier2.get(index).getStageURL())) {
						spinner2Index = index;
						currentUrlName = stageInfoListTier2.get(index).getStageName();
					}
				}
			}
			
			// Shows a stage name when either tier matched, e.g. a saved URL equal to a tier-2
			// stage URL shows that stage's name; a typed custom URL matches no stage and is shown
			// as is.
			currentUrlText.setText(urlIndex >= 0 || spinner2Index >= 0 ? currentUrlName : currentUrl);
			
			// creating custom spinner
			urlAdapter = new CustomURLArrayAdapter(this,
					R.layout.spinner_custom_text, tierUrls1);

			urlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// setting adpater to spinner
			spinner.setAdapter(urlAdapter);

			spinner.setSelection(urlIndex < 0 ? 0 : urlIndex);
			
			radioButton1 = (RadioButton) findViewById(R.id.radio1);
			radioButton1.setTypeface(CLHFactoryUtils.defaultFontNormal);
			radioButton1.setOnClickListener(this);
			
			radioButton2 = (RadioButton) findViewById(R.id.radio2);
			radioButton2.setTypeface(CLHFactoryUtils.defaultFontNormal);
			radioButton2.setOnClickListener(this);
			
			spinner2 = (Spinner) findViewById(R.id.spinnerTier2);

			// creating custom spinner
			ArrayAdapter<CharSequence> tierUrlsAdapter2 = new CustomURLArrayAdapter(this,
					R.layout.spinner_custom_text, tierUrls2);

			tierUrlsAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// setting adpater to spinner
			spinner2.setAdapter(tierUrlsAdapter2);

			spinner2.setSelection(spinner2Index >= 0 ? spinner2Index : 0);
			
			// With no tier-2 stages only the typed URL remains, so the tier-2 spinner and its
			// radio button are hidden and the text option is pre-selected and enabled.
			if (stageInfoListTier2 == null || stageInfoListTier2.size() == 0) {
				spinner2.setVisibility(View.GONE);
				radioButton1.setVisibility(View.GONE);
				radioButton2.setChecked(true);
				enterUrl.setEnabled(true);
			}
			
			headerLayout = (LinearLayout) findViewById(R.id.headerLayout);

			// Starts the session timeout, which back stops when leaving this screen.
			CLHFactoryUtils.setTimeOutCounter(this);
		} else {
			finish();
		}

	}

	/**
	 * This screen makes no web call of its own, so the base-activity service hooks do nothing.
	 */
	public CLHWebServiceModel processService() throws Exception {
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel response) {}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel response) {}

	@Override
	protected void cleanup() {
		// Releases views and the adapter and clears the stage URL result in CLHDataModelManager,
		// so the lists read in onCreate are no longer available from there.
		doneButton = null;
		spinner = null;
		selectMsg = null;

		if (urlAdapter != null) {
			urlAdapter.clear();
		}

		urlAdapter = null;

		CLHDataModelManager.getInstant().setStageUrlsResult(null);
	}

	@Override
	public void onBackPressed() {

		// The main layout is hidden only while the advanced options show, so back first returns to
		// the main view and resets the advanced controls.
		if (linearLayout.getVisibility() == View.GONE) {
			// back from the advanced options view to the main view

			advanceTierGroup.setVisibility(View.GONE);
			linearLayout.setVisibility(View.VISIBLE);
			advanceButton.setVisibility(View.VISIBLE);
			titleTextView.setText(R.string.settingScreenTitleText);
			headerLayout.setVisibility(View.VISIBLE);
			advanceButton.setVisibility(View.VISIBLE);
			hiddenButton.setVisibility(View.INVISIBLE);
			clearAdvacnedScreenUI();

		} else {

			// Leaving the screen logs out, clears the login result, stops the timeout and reports
			// result code 1 to the caller.
			CLHWebUtils.callLogout();
			CLHDataModelManager.getInstant().setLoginResult(null);
			CLHFactoryUtils.stopTimeOutCounter();

			setResult(1, null);
			super.onBackPressed();
			// prev screen move animation
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.advanceBtn:
			
			// Switches to the advanced view by hiding the main layout, header and buttons and
			// showing the radio group.
			linearLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			advanceTierGroup.setVisibility(View.VISIBLE);
			advanceButton.setVisibility(View.INVISIBLE);
			titleTextView.setText(R.string.advancedOptionsScreenTitleText);
			advanceButton.setVisibility(View.GONE);
			hiddenButton.setVisibility(View.GONE);
			break;
			
		case R.id.radio1:
			
			// The two radio options make the tier-2 spinner and the typed URL mutually exclusive
			// inputs.
			spinner2.setEnabled(true);
			enterUrl.setEnabled(false);
			break;
			
		case R.id.radio2:
			
			spinner2.setEnabled(false);
			enterUrl.setEnabled(true);
			break;
			
		case R.id.doneBtn:
			
			CLHUtils.hideSoftKeyboard(this, enterUrl);
			
			String urlName = null;
			String url = null;
			
			// The visible view decides the source: the tier-1 spinner on the main view, otherwise
			// the typed URL if its field is enabled, or else the tier-2 spinner.
			if(linearLayout.getVisibility()==View.VISIBLE){
				
				url = stageInfoListTier1.get(spinner.getSelectedItemPosition()).getStageURL();
				WebServiceHelper.BASE_URL = url;
				urlName = stageInfoListTier1.get(spinner.getSelectedItemPosition()).getStageName();
			}else if(advanceTierGroup.getVisibility() == View.VISIBLE){
				
				if(enterUrl.isEnabled()){
					
					url = enterUrl.getText().toString().trim();
					
					// An invalid typed URL shows an alert and breaks out before anything is saved
					// or the user is logged out.
					if(CLHUtils.isValidUrl(url)){
						
						WebServiceHelper.BASE_URL = url;
						urlName = url;
					}else{
						
						CLHUtils.showAlertMessage(this,
								getResources().getString(R.string.enterValidUrlMessageText),
								getResources().getString(R.string.alertMessageTitleText));
						break;
					}
				}else{

					url = stageInfoListTier2.get(spinner2.getSelectedItemPosition()).getStageURL();
					WebServiceHelper.BASE_URL = url;
					urlName = stageInfoListTier2.get(spinner2.getSelectedItemPosition()).getStageName();
				}
			}
			
			// onCreate reads these values back on its next run and matches the saved URL against
			// the stage lists.
			SharedPreferences.Editor e = mPrefs.edit();

			// storing data in preferences
			e.putInt("server_url_index", spinner.getSelectedItemPosition());
			e.putString("server_url", WebServiceHelper.BASE_URL);
			e.putString("server_url_name", urlName);
			e.commit();
			
			// Changing server ends the current session and returns to login through
			// CLHFactoryUtils.performLogout.
			CLHWebUtils.callLogout();
			CLHLoginActivity.loginActivity.removeLoginDetails();
			CLHFactoryUtils.performLogout(this);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resets the advanced view. When tier-2 stages exist, the tier-2 spinner returns to the
	 * matched position; otherwise the text option is selected. The typed text is cleared in both
	 * cases.
	 */
	private void clearAdvacnedScreenUI(){
		
		if (radioButton1.getVisibility() == View.VISIBLE) {
			radioButton1.setChecked(true);
			spinner2.setEnabled(true);
			enterUrl.setEnabled(false);
			spinner2.setSelection(spinner2Index);
		} else {
			radioButton2.setChecked(true);
			enterUrl.setEnabled(true);
		}
		
		enterUrl.setText("");
	}
	
	
	@Override
	public void closeMenu() {
		
	}
	
	// use to create custom spinner with proper font
	final class CustomURLArrayAdapter extends ArrayAdapter<CharSequence> {

		public CustomURLArrayAdapter(Context context, int textViewResourceId,
				ArrayList<CharSequence> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Applies the app's regular font and a proportional text size to the closed spinner
			// row.
			View v = super.getView(position, convertView, parent);
			((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
			((TextView) v).setTextSize(CLHUtils.getProportionalFontHeight(10.7f));
			return v;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows get the same font but keep the layout's text size.
			View v = super.getDropDownView(position, convertView, parent);
			((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
			return v;
		}
	}
}
