/*
 * Static helpers shared across the app's screens. The class holds app-wide state in static fields:
 * the application context, the screen metrics, the menu label lists and the current language.
 * Scaling methods convert design sizes using a reference screen of 600 by 1024 pixels at density
 * 1.5. They read displayMetrics, so performAppInit must run before any of them. The language
 * helpers reset the default locale and the app resources, and restartActivity then rebuilds both
 * label lists from the new resources before it relaunches the activity. Other helpers show OK-only
 * alert dialogs, check and format user input, and copy upgrade headers into CLHFactoryUtils flags.
 */
package com.obleto.clh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.CLHLoginActivity;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.math.BigDecimal;
import java.text.CharacterIterator;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

@SuppressLint("NewApi")
public final class CLHUtils {
	public static final int LABEL_HEIGHT = 11;
	public static final float PLAN_LABEL_HEIGHT = 11.5f;
	public static final float INSURANCE_FONT_HEIGHT = 11.5f;
	public static final float HEADER_HEIGHT = 12.5f;
	public static final float FIND_LABEL_HEIGHT = 11.5f;
	public static final float DISAMBIG_DESC_TXT_HEIGHT = 9f;
	public static final float DISAMBIG_TITLE_TXT_HEIGHT = 11f;
	public static final float FILTER_GENDER_TXT_HEIGHT = 9f;
	public static final float FILTER_SORT_TXT_HEIGHT = 10.5f;
	public static final float FILTER_TAB_TXT_HEIGHT = 8.5f;
	public static final float PROFILE_COST_TAB_HEIGHT = 11.2f;
	public static final int DOC_INFO_TXT_HEIGHT = 11;
	public static final int DOC_INFO_COST_HEIGHT = 8;
	public static final float DEFAULT_DENSITY = 1.5f;
	public static final int DEFAULT_WIDTH = 600;
	public static final int DEFAULT_HEIGHT = 1024;
	public static final float HOME_TXT_HEIGHT = 11.5f;
	public static final int PADDING_HEADER = 18;
	public static final float BUTTON_FONT_HEIGHT = 11;
	public static final float LOGIN_HEADER_HEIGHT = 11;
	public static final float LOGIN_CHECKBOX_HEIGHT = 9.8f;
	public static final int COLOR_BUTTON_TEXT = 0xFFFFFFFF;
	public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#474747");
	public static final int DEFULT_SUB_LABEL_HEIGHT = 10;

	public static final int DEFAULT_ERROR_COLOR = Color.RED;
	public static final int DEFAULT_BG_COLOR = Color.rgb(247, 247, 247);
	public static final int DEFAULT_SIDE_PADDING = 10;
	public static final boolean IS_LOGS_ENABLED = false;
	public static final String EMPTY_SPACE = " ";
	public static final String EMPTY_STRING = "";
	/**
	 * Stays null until performAppInit fills it once. getPixelValue and the getProportional methods
	 * dereference it, so they throw if they are called before that.
	 */
	public static DisplayMetrics displayMetrics = null;
	public static boolean isAppLaunchComplete = false;
	public static boolean enableWelcomeImage = true;
	public static final int DK_BLUE = Color.rgb(51, 153, 204);
	public static final int DK_ORANGE = Color.rgb(255, 102, 0);
	public static final int LIGHT_BLUE = Color.rgb(176, 217, 232);
	public static final int TEXT_COLOR = Color.parseColor("#474747");
	public static final int TEXT_COLOR_RBB = Color.parseColor("#EF0000");
	public static final int TEXT_COLOR_RBB_EDU = Color.parseColor("#0065AA");
	public static final int TEXT_COLOR_PHASE = Color.parseColor("#898e8f");
	public static final int TEXT_COLOR_LIGHT = Color.parseColor("#798589");
	public static final int LINK_TEXT_COLOR = Color.parseColor("#0065AA");
	/**
	 * isNetworkAvailable and initStrings read this instead of their argument, so it has to be set
	 * before they are used.
	 */
	public static Context appContext;
	public static String versionName;
	public static final int READ_INPUT_DELAY = 500;
	public static final int RATING_IMAGE_NORMAL = 1;
	public static final int RATING_IMAGE_MODALITY = 2;
	public static final int RATING_IMAGE_OVERALL = 3;
	public static String DEEPLINK_REDIRECT_TOKEN = "redirect_token";
	public static String DEEPLINK_USER_DASHBOARD = "user_dashboard";
	public static String DEEPLINK_FIND_CARE = "find_care";
	public static String DEEPLINK_PAST_CARE = "past_care";
	public static String DEEPLINK_POLICIES = "policies";

	/**
	 * Rebuilt by initHomeScreenMenuArray. It holds five labels, the same number of entries as
	 * imageIds.
	 */
	public static ArrayList<String> topUseCaseArray = new ArrayList<String>();

	/**
	 * Rebuilt by initGlobalMenuArray. It holds ten labels, the same number of entries as
	 * globalMenuImageIds.
	 */
	public static ArrayList<String> globalMenuArray = new ArrayList<String>();


	public static final int[] imageIds = { R.drawable.home_menu_browse_care_icon,
		R.drawable.global_menu_look_up,
			R.drawable.home_plandetails_menu, R.drawable.home_pastcare_menu,
			R.drawable.home_bookmarks_menu };

	public static final int[] globalMenuImageIds = { R.drawable.global_menu_home,
			R.drawable.global_menu_find_care,
			R.drawable.global_menu_browse_care,R.drawable.global_menu_look_up,
			R.drawable.global_menu_bookmarks,
			R.drawable.global_menu_ecards, R.drawable.global_menu_plan_details,
			R.drawable.global_menu_past_care,
			R.drawable.global_menu_account_settings,
			R.drawable.global_menu_logout };
	/**
	 * Passed to updateAppLanguage, where 0 selects English and any other value selects Spanish.
	 */
	public static int CURRENT_APP_LANGUAGE = 0;
	
	/**
	 * The label lists are rebuilt before the restart so that the relaunched activity reads labels
	 * from the resources as they are now, for example after updateAppLanguage. The activity is
	 * relaunched with its own original intent.
	 */
	public static void restartActivity(CLHBaseActivity context) {
		initGlobalMenuArray(context);
		initHomeScreenMenuArray(context);
		Intent intent = context.getIntent();
		context.finish();
		context.startActivity(intent);
	}

	/**
	 * Synchronized because the list is a shared static that is cleared and then refilled. Without
	 * the lock, a concurrent call could interleave its entries. The application context's
	 * resources are used, so labels follow the locale that updateAppLanguage set there.
	 */
	public static synchronized void initGlobalMenuArray(Context context) {
		globalMenuArray.clear();
		Resources resources = context.getApplicationContext().getResources();
		globalMenuArray.add(resources.getString(R.string.globalMenuHomeLabelText));
		globalMenuArray.add(resources.getString(R.string.globalMenuSearchForCareText));
		globalMenuArray.add(resources.getString(R.string.globalMenuBrowseMedicalCareText));
		globalMenuArray.add(resources.getString(R.string.globalMenuLookUpDoctorFacility));
		globalMenuArray.add(resources.getString(R.string.globalMenuBookmarksLabelText));
		globalMenuArray.add(resources.getString(R.string.globalMenuInsuranceEcardLabelText));
		globalMenuArray.add(resources.getString(R.string.globalMenuYourPlanLabelText));
		globalMenuArray.add(resources.getString(R.string.globalMenuPastCareLabelText));
		globalMenuArray.add(resources.getString(R.string.globalMenuLanguagePreferencesText));
		globalMenuArray.add(resources.getString(R.string.globalMenuLogoutLabelText));

		// Initializing strings param in Web utils.
		initStrings();
	}

	/**
	 * Copies localized error texts into CLHWebUtils static fields. When appContext is null it does
	 * nothing and leaves those fields unchanged. The two JSON strings wrap the localized text in a
	 * message object whose code is "error".
	 */
	private static void initStrings() {
		if (appContext != null) {
			CLHWebUtils.ERROR_STRING = appContext.getString(R.string.errCouldNotParseResponse);
			CLHWebUtils.ERROR_500 = appContext.getResources().getString(R.string.errGenericError);
			CLHWebUtils.GEO_CODE_ERROR = appContext.getResources().getString(R.string.errEmptyDistance);
			CLHWebUtils.JSON_ERROR_START_STRING = "{\"message\":\""
					+ appContext.getResources().getString(R.string.jsonErrorStartString) + "\",\"type\":\"\",\"code\":\"error\"}";
			CLHWebUtils.CERTIFICATE_ERROR_START_STRING = "{\"message\":\""
					+ appContext.getResources().getString(R.string.certificateErrorStartString) + "\",\"type\":\"\",\"code\":\"error\"}";

		}
	}
	/**
	 * Synchronized for the same reason as initGlobalMenuArray. Two entries reuse global-menu
	 * strings, and the rest come from the home-menu strings.
	 */
	public static synchronized void initHomeScreenMenuArray(Context context) {
		topUseCaseArray.clear();
		Resources resources = context.getApplicationContext().getResources();
		
		topUseCaseArray.add(resources.getString(R.string.globalMenuBrowseMedicalCareText));
		
		topUseCaseArray.add(resources.getString(R.string.globalMenuLookUpDoctorFacility));
		topUseCaseArray.add(resources.getString(R.string.homeMenuYourPlanLabelText));
		topUseCaseArray.add(resources.getString(R.string.homeMenuPastCareLabelText));
		topUseCaseArray.add(resources.getString(R.string.homeMenuBookmarksLabelText));

	}

	/**
	 * A utility method to get pixel specific values from DIP.
	 * 
	 * @param dipValue
	 *            - value to convert pixel based on DIP
	 * 
	 * @return result.
	 */
	public static final int getPixelValue(float dipValue) {
		// On densities below 1 the input is halved first. Example: at density 0.75 a value of 10
		// becomes 5, then (3.75 + 0.5) * 2 = 8.5, which gives 8.
		if (1 > displayMetrics.density) {
			dipValue = dipValue / 2;
		}
		// Scales by density, adds 0.5 for rounding, then multiplies by 1.5 / density. Example: at
		// density 2, a value of 10 gives (20 + 0.5) * 0.75 = 15.375, which truncates to 15.
		return (int) ((dipValue * displayMetrics.density + 0.5f) * (DEFAULT_DENSITY / displayMetrics.density));
	}

	/**
	 * A utility method to check the connection is available or not.
	 * 
	 * @param if context not null then dialog will display else not
	 * @return true if connection available , else false.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		boolean isConnected;
		// The system service comes from appContext, not from the argument. The argument only
		// decides whether a dialog is shown.
		ConnectivityManager conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A network counts only if it exists, is available and is connected. Each check asks the
		// service again for the active network.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			isConnected = true;
		} else {
			isConnected = false;
		}
		if (!isConnected) {
			if (context != null) {
				showAlertMessage(context, context.getResources().getString(R.string.errConnectionNotAvail),
						context.getResources().getString(R.string.alertMessageTitleText));
			}
			return false;
		}
		return true;
	}

	/**
	 * Shows alert message as a dialog.
	 * 
	 * @param instance
	 *            - application activity object.
	 * @param message
	 *            - message string to be displayed.
	 * @param title
	 *            - title of the alert dialog.
	 */
	public static final void showAlertMessage(Context instance, String message, String title) {
		// The dialog has one neutral OK button, which dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(instance).setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(message).setNeutralButton(instance.getResources().getString(R.string.dialogOKButtonText),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		// A null or blank title leaves the dialog without a title bar text.
		if (title != null && title.trim().length() > 0) {
			builder.setTitle(title);
		}
		AlertDialog alert = builder.create();
		// Touching outside does not close the dialog, so the user must press OK.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Shows a web view as the content of an alert dialog.
	 * 
	 * @param instance
	 *            - application activity object.
	 * @param message
	 *            - web view to be displayed.
	 * @param title
	 *            - title of the alert dialog.
	 */
	public static final void showAlertMessageWebView(Context instance, WebView message, String title) {
		// Same behaviour as showAlertMessage, but the WebView is set as the dialog's content view
		// in place of a text message.
		AlertDialog.Builder builder = new AlertDialog.Builder(instance).setIcon(android.R.drawable.ic_dialog_alert)
				.setView(message).setNeutralButton(instance.getResources().getString(R.string.dialogOKButtonText),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		if (title != null && title.trim().length() > 0) {
			builder.setTitle(title);
		}
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * To get dimension size according to the screen.
	 * 
	 * @param width
	 * @return the updated width.
	 */
	public static final int getProportionalWidth(int width) {
		// Scales a size designed for a 600-pixel-wide screen. Example: 300 on a 1080-pixel-wide
		// display gives 1080 * 300 / 600 = 540. Integer division drops any remainder.
		return (displayMetrics.widthPixels * width) / DEFAULT_WIDTH;
	}

	/**
	 * To get dimension size according to the screen.
	 * 
	 * @param height
	 *            - height of the dimension size.
	 * @return the updated height.
	 */
	public static final int getProportionalHeight(int height) {
		// Scales against a 1024-pixel reference height. Example: 512 on a 1920-pixel-tall display
		// gives 960.
		return (displayMetrics.heightPixels * height) / DEFAULT_HEIGHT;
	}

	/**
	 * To get text size according to the screen.
	 * 
	 * @param textHeight
	 *            - height of the text.
	 * @return the updated textHeight.
	 */
	public static final float getProportionalFontHeight(float textHeight) {
		// The scaledDensity factor is multiplied in and then divided out again, so the result is
		// about 1.5 times the input. Example: 11.5 gives 17.25, whatever the display's scale.
		float retHeight = ((textHeight) * displayMetrics.scaledDensity);
		retHeight *= DEFAULT_DENSITY / displayMetrics.scaledDensity;
		return retHeight;
	}

	/**
	 * To check whether valid email address or not.
	 * 
	 * @return true or false.
	 */
	public static final boolean checkemail(String email) {
		boolean isValid = false;

		// Requires a top-level domain of at least 2 letters, in any case. A null email throws.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * To check whether name is correct or not.
	 * 
	 * @return true or false.
	 */
	public static final boolean checkName(String name) {
		// Allows letters, hyphens, apostrophes and spaces only. An empty string passes because the
		// loop never runs. Example: "O'Neil-Smith" is valid, while "Ann2" stops at '2'. A null
		// name throws.
		boolean valid = true;
		for (int x = 0; x < name.length(); x++) {
			if (!Character.isLetter(name.charAt(x)) && name.charAt(x) != '-' && name.charAt(x) != '\''
					&& name.charAt(x) != ' ') {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * Hide the soft keyboard if opened in any editText (mostly in search)
	 * 
	 * @param mContext
	 * @param editView
	 */
	public static final void hideSoftKeyboard(Context mContext, EditText editView) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests an unconditional hide for the window the edit view belongs to.
		imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
	}

	/**
	 * Converts cents to dollars
	 * 
	 * @param price
	 *            in cents
	 * @return price
	 */
	public static final int convertCents(int price) {
		// Adding 50 before the integer division rounds half-cents up for non-negative prices.
		// Example: 149 gives 1, and 150 gives 2.
		return (price + 50) / 100;
	}

	/**
	 * Formats a price as US currency without fraction digits.
	 * 
	 * @param price
	 *            price to format
	 * @param isValueInCents
	 *            whether the price is given in cents
	 * @return formatted price
	 */
	public static final String toUSCurrency(int price, boolean isValueInCents) {
		// Only the minimum number of fraction digits is set to 0, so a whole-dollar int prints
		// without cents. Example: 123450 in cents gives 1235, which prints as "$1,235".
		NumberFormat usa = NumberFormat.getCurrencyInstance(Locale.US);
		usa.setMinimumFractionDigits(0);
		return isValueInCents ? usa.format(convertCents(price)) : usa.format(price);
	}

	/**
	 * A utility method to round off float value
	 * 
	 * @param values
	 * @param Rpl
	 * 
	 * @return roundOffValue
	 */
	public static final float roundOffFlaot(float values, int Rpl) {
		// Example: values 2.46 with Rpl 1 gives p = 10, Math.round(24.6) = 25, and the result is
		// 2.5.
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(values * p);
		return tmp / p;
	}

	/**
	 * A utility method to set image based on the rating value.
	 * 
	 * @param rating
	 *            - rating value passed from UI
	 * @param imageArray
	 *            - array of ImageView.
	 * @param imageType
	 *            - type of image to display.
	 * 
	 */
	public static final void setRatingView(String rating, ImageView[] imageArray, int imageType) {
		int i = 0;
		int resourceIdEmpty = -1;
		int resourceIdFull = -1;
		int resourceIdHalf = -1;

		// The image type picks one set of empty, full and half drawables. An unlisted type keeps
		// -1 for all three.
		switch (imageType) {
		case RATING_IMAGE_NORMAL:
			resourceIdEmpty = R.drawable.ratingzero;
			resourceIdFull = R.drawable.ratingfull;
			resourceIdHalf = R.drawable.ratinghalf;
			break;
		case RATING_IMAGE_MODALITY:
			resourceIdEmpty = R.drawable.review_empty_block;
			resourceIdFull = R.drawable.review_full_block;
			resourceIdHalf = R.drawable.review_half_block;
			break;

		case RATING_IMAGE_OVERALL:
			resourceIdEmpty = R.drawable.review_star_empty;
			resourceIdFull = R.drawable.review_star_full;
			resourceIdHalf = R.drawable.review_star_half;
			break;
		}

		// The rating must parse as a float. A parse failure happens before the try block, so it
		// reaches the caller.
		float float_value = Float.parseFloat(rating);
		// Ratings at or below 0.3 blank all five images. The array is assumed to hold at least
		// five views.
		if (float_value <= 0.3f) {
			for (int k = 0; k < 5; k++) {
				imageArray[k].setImageResource(resourceIdEmpty);
			}
			return;
		}

		int count = (int) float_value;
		try {
			for (i = 0; i < count; i++) {
				imageArray[i].setImageResource(resourceIdFull);
			}
			// The fractional part is rounded to one decimal. Above 0.3 and up to 0.7 it adds a
			// half image, and above 0.7 it adds a full one. Example: "3.6" gives three full, one
			// half and one empty, while "3.8" gives four full and one empty.
			float precison = roundOffFlaot(float_value - count, 1);
			if (precison > 0.3f) {
				if (precison <= 0.7f) {
					imageArray[i++].setImageResource(resourceIdHalf);
				} else {
					imageArray[i++].setImageResource(resourceIdFull);
				}
			}

			// Any remaining slots up to five are emptied. An index past the end of the array, for
			// example with a rating above 5, is caught below, which leaves the images already set
			// in place.
			for (int k = i; k < 5; k++) {
				imageArray[k].setImageResource(resourceIdEmpty);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A utility method to initialize the display metrics once the application
	 * context is set.
	 * 
	 * @param instance
	 *            - base activity object.
	 */
	public static final boolean performAppInit(final CLHBaseActivity instance) {
		boolean returnVal = true;

		// Returns false without touching the metrics when appContext has not been set.
		if (appContext == null)
			returnVal = false;
		// The metrics are read only on the first successful call. Later calls keep the first
		// display values.
		if (returnVal && displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			instance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}

		return returnVal;
	}

	/**
	 * Function to validate Url, whether contains http:// in it.
	 * 
	 * @param url
	 *            - url string to be validated.
	 * @return String flag true/false.
	 */
	public static final boolean isValidUrl(String url) {
		Pattern pattern = Pattern
				.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(url);

		return matcher.matches();
	}

	/**
	 * Appends "/" to the base url if it is missing at the end of the string.
	 * 
	 * @param url
	 *            - base url string to be validated.
	 * @return baseUrl string.
	 */
	public static final String checkBaseUrl(String url) {

		StringBuilder baseUrl = new StringBuilder(url);
		if (!url.endsWith("/")) {
			baseUrl = baseUrl.append("/");
		}
		return baseUrl.toString();
	}

	/**
	 * Header order matters. isSameVersion is set only by App-Latest-Version, so an
	 * App-Compatibility header that comes before it always sets isUpgradeMessage to true. A
	 * version header that comes later can then reset it to false.
	 */
	public static void checkForUpgrade(Header[] header) {
		
		boolean isSameVersion = false;
		
		for (Header hd : header) {
			String headerName = hd.getName();
			try {
				if (headerName.equalsIgnoreCase("App-Latest-Version")) {
							
						String versionResponse = hd.getValue();
						// A version that matches versionName, or matches the status returned by
						// the login activity, counts as the same version and clears the message
						// flag. Any other value is stored as the newer version.
						if(versionResponse != null && versionName != null && versionName.equalsIgnoreCase(versionResponse)){
							isSameVersion = true;
							CLHFactoryUtils.isUpgradeMessage = false;
						}else if(versionResponse != null &&
						 versionResponse.equalsIgnoreCase(CLHLoginActivity.
						 loginActivity.getCheckedUpgradeStatus())){ 
						 isSameVersion = true;
						 CLHFactoryUtils.isUpgradeMessage = false; 
						}
						else
							CLHFactoryUtils.newVersionFromUpgrade = versionResponse;
				} else if (headerName
								.equalsIgnoreCase("App-Compatibility")) {
							String type = hd.getValue();
							// Boolean.parseBoolean treats anything other than "true" (in any case)
							// as false.
							CLHFactoryUtils.upgradeType = Boolean.parseBoolean(type);
							// For a different version the message is always flagged. For the same
							// version it is flagged only when compatibility is false. Example:
							// matching versions with "true" leave the flag unchanged.
							if(!isSameVersion){
								CLHFactoryUtils.isUpgradeMessage = true;
							}else{
								if(CLHFactoryUtils.upgradeType){							
								}else{
									CLHFactoryUtils.isUpgradeMessage = true;
								}
							}					
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Does the same work as the Header[] overload, but reads from a map of header names to value
	 * lists. The same dependence on the order of the two headers applies, here following the map's
	 * iteration order.
	 */
	public static void checkForUpgrade(Map<String, List<String>> headerFields) {
		boolean isSameVersion = false;
		String headerName = "";

		if(headerFields != null){
			Set<String> headerFieldsSet = headerFields.keySet();
	
			Iterator<String> hearerFieldsIter = headerFieldsSet.iterator();
			while (hearerFieldsIter.hasNext()) {
				headerName = hearerFieldsIter.next();
				List<String> headerFieldValue = headerFields.get(headerName);
		
				StringBuilder sb = new StringBuilder();
				// All values of a header are joined with nothing between them. A header with two
				// values therefore gives one combined string to compare.
				for (String value : headerFieldValue) {
					sb.append(value);
					sb.append("");
				}
				String headerValue = sb.toString();
		
				try {
					// Null keys are skipped by these checks, so such entries have no effect.
					if (headerName != null
							&& headerName.equalsIgnoreCase("App-Latest-Version")) {
								
							String versionResponse = headerValue;
							if(versionResponse != null && versionName != null && versionName.equalsIgnoreCase(versionResponse)){
								isSameVersion = true;
								CLHFactoryUtils.isUpgradeMessage = false;
							}else if(versionResponse != null && versionResponse.equalsIgnoreCase(CLHLoginActivity.loginActivity.getCheckedUpgradeStatus())){ 
								 isSameVersion = true;
								 CLHFactoryUtils.isUpgradeMessage = false; 
							}
							else
								CLHFactoryUtils.newVersionFromUpgrade = versionResponse;
			
					} else if (headerName != null
									&& headerName.equalsIgnoreCase("App-Compatibility")) {
								String type = headerValue;
								CLHFactoryUtils.upgradeType = Boolean.parseBoolean(type);
			
								if(!isSameVersion){
									CLHFactoryUtils.isUpgradeMessage = true;
								}else{
									if(CLHFactoryUtils.upgradeType){
										
									}else{
										CLHFactoryUtils.isUpgradeMessage = true;
									}
								}					
					}
				} catch (Exception ex) {
					/* Do Nothing as of now */
	
				}
	
			}
		}

	}

	/**
	 * Escapes quotes, backslashes, '/', and the \b, \f, \n, \r and \t control characters for use
	 * inside a JSON string. Example: a"b/c becomes a\"b\/c. Other control characters are copied as
	 * they are.
	 */
	public static String escapeForJSON(String escapeString) {

		StringBuilder escapedString = new StringBuilder();
		StringCharacterIterator stringIterator = new StringCharacterIterator(escapeString);

		// For an empty input current() is already DONE, so the result is an empty string.
		char readChar = stringIterator.current();

		while (readChar != CharacterIterator.DONE) {
			if (readChar == '"') {
				escapedString.append("\\\"");
			} else if (readChar == '\\') {
				escapedString.append("\\\\");
			} else if (readChar == '\r') {
				escapedString.append("\\r");
			} else if (readChar == '\t') {
				escapedString.append("\\t");
			} else if (readChar == '/') {
				escapedString.append("\\/");
			} else if (readChar == '\b') {
				escapedString.append("\\b");
			} else if (readChar == '\f') {
				escapedString.append("\\f");
			} else if (readChar == '\n') {
				escapedString.append("\\n");
			} else {
				escapedString.append(readChar);
			}

			readChar = stringIterator.next();
		}
		return escapedString.toString();
	}

	/**
	 * Walks the tree depth-first: it detaches each view's background callback and clears its
	 * background, then recurses into the children before removing them. Exceptions are swallowed,
	 * so a failure partway leaves the rest of the tree untouched.
	 */
	public static void unbindDrawables(View oView) {
		if (oView != null) {
			try {
				if (oView.getBackground() != null) {
					oView.getBackground().setCallback(null);
					oView.setBackgroundResource(0);
				}

				if (oView instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) oView).getChildAt(i));
					}
					// If not AdapterView, we can remove all Views.
					// Otherwise, the behavior is undefined.
					if (!(oView instanceof AdapterView)) {
						((ViewGroup) oView).removeAllViews();
					}
				}

			} catch (Exception renderEx) {
			}
		}
	}

	/**
	 * The input must be in yyyy-MM-dd form. The dateFormat codes 1 to 4 select the output pattern,
	 * and any other code returns null.
	 */
	public static String getFormattedDate(String date, int dateFormat, boolean isOnlyEnglishFlow) {
		String formatedDate = null;
		Date dateToBeFormatted = null;
		Locale locale = null;

		// For an English default locale or an English-only flow, format the
		// dates in English.

		if (Locale.getDefault().toString().startsWith("en") || isOnlyEnglishFlow) {
			locale = Locale.ENGLISH;
		} else {
			locale = Locale.getDefault();
		}

		SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// A parse failure is ignored and leaves the date null for the formatting below.
			dateToBeFormatted = defaultDateFormat.parse(date);
		} catch (Exception e) {

		}
		switch (dateFormat) {
		case 1:
			// January 03, 2013

			formatedDate = new SimpleDateFormat("MMMM dd, yyyy", locale).format(dateToBeFormatted);
			break;
		case 2:
			// January 2013

			formatedDate = new SimpleDateFormat("MMMM yyyy", locale).format(dateToBeFormatted);
			break;
		case 3:
			// Jan 03
			formatedDate = new SimpleDateFormat("MMM dd", locale).format(dateToBeFormatted);
			break;
		case 4:
			// Jan 03, 2013
			formatedDate = new SimpleDateFormat("MMM dd, yyyy", locale).format(dateToBeFormatted);
			break;
		}

		return formatedDate;

	}

	/**
	 * Treats the price as cents and always shows two decimals. Example: 12345 gives "$123.45", and
	 * 5 gives "$0.05".
	 */
	public static final String getPastcarePricing(int price) {

		NumberFormat usa = NumberFormat.getCurrencyInstance(Locale.US);
		usa.setMinimumFractionDigits(2);
		usa.setMaximumFractionDigits(2);
		return  usa.format(price / 100f);

	}

	public static final String getValidPhoneNumber(String number) {
		// Maps keypad letters to their digits, for example "1-800-FLOWERS" becomes
		// "1-800-3569377".
		return PhoneNumberUtils.convertKeypadLettersToDigits(number);
	}

	public static String convertToDecimalFormat(String num) {
		try {
			int value = Integer.parseInt(num);
			// Adds grouping separators from the default locale. Example: "1234567" becomes
			// "1,234,567" in an English locale. Input that is not an int is returned unchanged.
			num = String.format("%,d", value);
		} catch (Exception e) {
		}
		return num;
	}

	@SuppressLint("NewApi")
	public static boolean isAccessibilityEnabled(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		boolean isAccessibilityEnabled = am.isEnabled();
		// Before Ice Cream Sandwich, touch exploration is taken to be on whenever accessibility is
		// on. The result is therefore true only when both checks hold on the running version.
		boolean isExploreByTouchEnabled = isAccessibilityEnabled;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isExploreByTouchEnabled = am.isTouchExplorationEnabled();
		}
		return isAccessibilityEnabled && isExploreByTouchEnabled;
	}
	
	public static void updateAppLanguage(Context context, int isEnglish) {
		Locale locale = null;
		// 0 selects English, and every other value selects Spanish.
		if(isEnglish == 0){
			locale = new Locale("en"); // English Language
		}else{
			locale = new Locale("es"); // Spanish Language 
		}
		
		// Sets both the JVM default locale and the application resources' configuration. Screens
		// already built keep their old strings until they are recreated, for example through
		// restartActivity.
		Locale.setDefault(locale); // Change Application language
		// Update Application configuration
		Configuration config = new Configuration(); // New empty configuration
		config.locale = locale; // Set locale changes in configuration object
		// Update Application locale
		context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
	}

	public static void checkLanguageUpdate(CLHBaseActivity context) {
		CLHAccountInfo addressInfo = CLHDataModelManager.getInstant()
				.getAccountInfo();
		// When the account info carries a language-not-supported message, the app is forced back
		// to English, and the shared language setting is reset to 0 to match.
		if (addressInfo != null
				&& addressInfo.getLangNotSupportedErrMessage() != null) {
			CURRENT_APP_LANGUAGE = 0;
			updateAppLanguage(context, CURRENT_APP_LANGUAGE);
		}
		
	}
	
	public static String getRoundedRating(String rating){
		String ratingString = null;
		if (rating != null) {
			// Throws on text that is not a number. A null rating returns null.
			Double doubleRating = Double.parseDouble(rating);
			// Whole numbers go through BigDecimal so that "4.0" becomes "4". Ratings with a
			// fraction, such as "4.5", are returned as given.
			if (doubleRating == Math.floor(doubleRating)) {
				ratingString = (new BigDecimal(doubleRating)) + "";
			} else {
				ratingString = new StringBuilder(rating) + "";
			}
		}
		return ratingString;
	}

	public static View getSolidLine(Activity context) {
		ImageView divider1 = CLHFactoryUtils.getDividerLineView(context,
				R.drawable.ecard_solid_separator);
		// The 10-pixel top padding is a raw pixel value, not scaled through getPixelValue.
		divider1.setPadding(0, 10, 0, 0);
		return divider1;
	}
}
