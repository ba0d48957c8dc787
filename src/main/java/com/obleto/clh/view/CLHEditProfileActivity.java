/*
 * Shows the signed-in account's first name, last name, birth date and email from
 * CLHDataModelManager in a scrollable form, and lets the user pick English or Spanish in a
 * spinner. The view tree is built in code: a vertical root holds a title bar and an inflated
 * scroll view. The chosen index lives in currentSelectedLang. It starts from the launching
 * intent's LANGUAGE extra, LanguageSelectedListener updates it, and processService reads it after
 * save calls execute(). processService turns it into a server locale key stored on the account. On
 * success, notifyWebResponce applies the language app-wide, hands it back through setResult and
 * closes the screen.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHLocaleKeyResult;

/**
 * Activity class shows the user profile details to user and lets the user change the app locale language.
 */
public class CLHEditProfileActivity extends CLHBaseActivity {
	/**
	 * Intent extra key used both to receive the starting language and to return the chosen one to
	 * the caller.
	 */
	public static final String SELECTED_LANG= "LANGUAGE";
	/**
	 * Language codes double as spinner positions (0 is the first entry, 1 the second), so
	 * LanguageSelectedListener and setSelection depend on this match.
	 */
	public static final int LANG_ENGLIH= 0;
	public static final int LANG_SPANISH=1;
	
	/**
	 * Root view built in code; cleanup unbinds drawables starting from it.
	 */
	private LinearLayout screenLayout;
	private LayoutInflater mInflator;
	
	/**
	 * Shared by the listener, processService and notifyWebResponce; processService treats any
	 * value other than LANG_ENGLIH as Spanish.
	 */
	private int currentSelectedLang;
	private ScrollView scrollView;
	private Spinner spinner;
	private Button submitButton;
	/**
	 * Set from a dimension resource cast to int, so a fractional pixel size such as 16.7 becomes
	 * 16.
	 */
	private int DEFAULT_PADDING = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When app init fails the activity finishes without building any UI, so the view fields
		// stay null.
		if(!CLHUtils.performAppInit(this)){
			finish();
		}else{
			// Falls back to English when the caller sent no LANGUAGE extra.
			currentSelectedLang=getIntent().getIntExtra(SELECTED_LANG, LANG_ENGLIH);
			DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(screenLayout);
			// Opening slides in from the right; back navigation and a successful save play the
			// reverse pair.
			overridePendingTransition( R.anim.slide_in_right,
					 R.anim.slide_out_left );
		
			TextView screenTitleTextView= new TextView(this);
			screenTitleTextView.setText(R.string.editAccountButtonText);
			// The back button routes through onBackPressed so it gets the same closing animation.
			TextView backButton= CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button,this,true, getResources().getString(R.string.backButtonText));
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			screenLayout.addView(CLHFactoryUtils.getScreenTitleView(this,backButton,null,screenTitleTextView));
			mInflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// The parent is passed only for layout params with attachToRoot false, because the
			// view is added explicitly below; attaching here as well would give it a parent twice.
			scrollView = (ScrollView) mInflator.inflate(R.layout.user_profile_edit, screenLayout, false );
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			// Stretches the form to the full height when its content is shorter than the screen.
			scrollView.setFillViewport(true);
			screenLayout.addView(scrollView);
			// Must run after scrollView is inflated, since every widget is looked up inside it.
			initUI();
		}		
	}
	
	/**
	 *  Initialize the UI widget and their listeners, user other services.
	 */
	private void initUI(){
		// Read on every call, so running initUI again re-fills the fields from the current account
		// data.
		CLHAccountInfo accountInfo=CLHDataModelManager.getInstant().getAccountInfo();
		TextView personalInfo=(TextView)scrollView.findViewById(R.id.personal_info_textview);
		personalInfo.setTypeface(CLHFactoryUtils.defaultFontBold);
		personalInfo.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		personalInfo.setTextSize(CLHUtils.getProportionalFontHeight(12.7f));
		
		TextView userName=(TextView)scrollView.findViewById(R.id.first_name_textview);
		userName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		userName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		userName.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		EditText firstNameEdit=(EditText)scrollView.findViewById(R.id.first_name_edit_text);
		firstNameEdit.setTypeface(CLHFactoryUtils.defaultFontNormal);
		// Each edit field uses firstNameEdit's hint color list as its text color, so values are
		// drawn in the hint color.
		firstNameEdit.setTextColor(firstNameEdit.getHintTextColors());
		firstNameEdit.setText(accountInfo.getUserFirstName());
		firstNameEdit.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		
		TextView lastName=(TextView)scrollView.findViewById(R.id.last_name_textview);
		lastName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		lastName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		lastName.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		EditText lastNameEdit=(EditText)scrollView.findViewById(R.id.last_name_edit_text);
		lastNameEdit.setTypeface(CLHFactoryUtils.defaultFontNormal);
		lastNameEdit.setTextColor(firstNameEdit.getHintTextColors());
		lastNameEdit.setText(accountInfo.getUserLastName());
		lastNameEdit.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		
		TextView birthDate=(TextView)scrollView.findViewById(R.id.date_of_birth_textview);
		birthDate.setTypeface(CLHFactoryUtils.defaultFontNormal);
		birthDate.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		birthDate.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		EditText birthDateEdit=(EditText)scrollView.findViewById(R.id.date_of_birth_edit_text);
		birthDateEdit.setTypeface(CLHFactoryUtils.defaultFontNormal);
		birthDateEdit.setTextColor(firstNameEdit.getHintTextColors());
		// The raw birth date is passed through CLHUtils.getFormattedDate before display rather
		// than shown as stored.
		birthDateEdit.setText(CLHUtils.getFormattedDate(accountInfo.getUserBirthDate(), 1, false));
		birthDateEdit.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		
		TextView mailAddress=(TextView)scrollView.findViewById(R.id.email_address_textview);
		mailAddress.setTypeface(CLHFactoryUtils.defaultFontNormal);
		mailAddress.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		mailAddress.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		EditText mailAddressEdit=(EditText)scrollView.findViewById(R.id.email_address_edit_text);
		mailAddressEdit.setTypeface(CLHFactoryUtils.defaultFontNormal);
		mailAddressEdit.setTextColor(firstNameEdit.getHintTextColors());
		mailAddressEdit.setText(accountInfo.getUserEmailId());
		mailAddressEdit.setTextSize(CLHUtils.getProportionalFontHeight(10.5f));
		
		TextView langPreferenceText=(TextView)scrollView.findViewById(R.id.language_prefernce_textview);
		langPreferenceText.setTypeface(CLHFactoryUtils.defaultFontBold);
		langPreferenceText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		langPreferenceText.setTextSize(CLHUtils.getProportionalFontHeight(12.7f));

		spinner =(Spinner)scrollView.findViewById(R.id.language_preference_spinner);
		spinner.setBackgroundResource(R.drawable.dropdown_box);
		// The listener is attached before the adapter and selection are set, so the spinner's
		// initial selection also reaches it and maps back to the same code.
		spinner.setOnItemSelectedListener(new LanguageSelectedListener());
		// Entry order must follow the LANG constants: index 0 for English, index 1 for Spanish.
		String[] distanceArray = new String[] { "English", "Espa\ufffdol" };
		ArrayAdapter<CharSequence> distanceAdapter= new ArrayAdapter<CharSequence>(this,
				R.layout.spinner_custom_text, distanceArray) {

			// Styles the closed spinner's text; the cast assumes spinner_custom_text has a
			// TextView as its root.
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
				((TextView) v).setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				return v;
			}

			// Will be used to display list view element
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// Styles each open dropdown row, which uses the platform
				// simple_spinner_dropdown_item layout set just below.
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
				((TextView) v).setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
				return v;
			}
		};
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(distanceAdapter);
		// Shows the incoming language as the current choice, for example position 1 when the
		// caller passed LANG_SPANISH.
		spinner.setSelection(currentSelectedLang);
		
		Button saveButton=(Button)scrollView.findViewById(R.id.save_button);
		saveButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		saveButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		 saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  
				// The progress dialog is turned on before the request is started.
				enableProgressDialog(true);
				execute();
			}
		 });
	}
	
	/**
	 * Class to keep track of the language the user selects in the language preference spinner.
	 *
	 */
	public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener  {
		   /**
		    * Maps a spinner position to a language code; any position other than 0 or 1 falls back
		    * to English.
		    */
		   public final void onItemSelected(AdapterView<?> parent, View view,
		        int pos, long id) {
		         switch(pos){
		         case 0: currentSelectedLang=LANG_ENGLIH;
		         	break;
		         case 1:currentSelectedLang=LANG_SPANISH;
		         	break;
		         default:
		        	currentSelectedLang=LANG_ENGLIH;
		        	break;
		         }
		   }
		   /**
		    * Clearing the selection resets the choice to English.
		    */
		   public final void onNothingSelected(AdapterView parent) {
			   currentSelectedLang=LANG_ENGLIH;
		   }
		}

	/**
	 * Called when user click on save button, It requests the locale key for the selected language from the server
	 *  and updates the user account language preference with it.
	 **/
	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webServices = new CLHWebServices();
		// Example: currentSelectedLang 1 gives "ES", 0 gives "EN".
		String langSet=currentSelectedLang==LANG_ENGLIH?"EN":"ES";
		CLHAccountInfo accountInfo=CLHDataModelManager.getInstant().getAccountInfo();
		// The locale key is looked up for the chosen language together with the account's employer
		// id.
		CLHLocaleKeyResult loclKeyResult =webServices.getLocaleKey(langSet,accountInfo.getEmployerId());
		// The account is updated only after a successful lookup, and the lookup result is what
		// gets returned, so notifyWebResponce judges success by the lookup alone.
		if(!loclKeyResult.isError()){
			//update the locale into the account 
			webServices.updateAccountLangPreferences(loclKeyResult.getLocale_key());
		}
		return loclKeyResult;
	}

	/** 
	 *  {@inheritDoc}
	 **/
	@Override
	public void notifyWebResponce(CLHWebServiceModel result) {
		 // Results of any other type are ignored here.
		 if(result instanceof CLHLocaleKeyResult)
		{
			 CLHLocaleKeyResult  localeKeyResult=(CLHLocaleKeyResult)result;
			 if(!localeKeyResult.isError()){
				//update the locale in the application level too
				CLHUtils.updateAppLanguage(this, currentSelectedLang);
				initUI();
				//Set the result for the parent Screen to update UI according to the language
				Intent data = new Intent();
				data.putExtra("resultType", "success");
				data.putExtra(SELECTED_LANG, currentSelectedLang);
				setResult(1, data);
				
				finish();//finish current activity
				// Plays the same closing slide as back navigation.
				overridePendingTransition( R.anim.slide_in_left,
						 R.anim.slide_out_right );
				
			}else{
				// On a failed lookup the screen stays open with the server's message, and the
				// spinner keeps the user's choice so save can be pressed again.
				CLHUtils.showAlertMessage(this, localeKeyResult.getErrorMessage(),
						getResources().getString(R.string.alertMessageTitleText));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyWebResponceError(CLHWebServiceModel result) {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeMenu() {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void cleanup() {
		// Frees the drawables held by the whole view tree under the root layout.
		CLHUtils.unbindDrawables(screenLayout);	
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// The superclass runs first, then the transition is overridden so the screen slides out to
		// the right.
		super.onBackPressed();
		overridePendingTransition( R.anim.slide_in_left,
				 R.anim.slide_out_right );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 // Only delegates to the superclass; the views are not rebuilt here.
		 super.onConfigurationChanged(newConfig);
	}

	

}
