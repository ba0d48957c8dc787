package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.components.CLHActivityStack;
import com.obleto.clh.view.components.CLHCustomDialog;
import com.obleto.clh.webservices.WebServiceHelper;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAgreementsResult;
import com.obleto.clh.webservices.model.CLHLocaleKeyResult;
import com.obleto.clh.webservices.model.CLHLoginResult;
import com.obleto.clh.webservices.model.CLHMyPlanStatusResult;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.model.CLHStageUrlsResult;
import com.obleto.clh.webservices.model.pastcare.CLHPastCareResult;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * CLHLoginActivity is the activity class which will be loaded first after the application splash. In this activity
 * user can login to application. User can also register from this page.
 */
public final class CLHLoginActivity extends CLHBaseActivity implements View.OnClickListener {
	/*
	 * Activity variables
	 */
	public static CLHLoginActivity	loginActivity					= null;
	private Resources				resources;
	private LinearLayout			splashLayout;

	// UI components
	private EditText				enterUserName;
	private EditText				enterPassword;
	private SharedPreferences		mPrefs;
	private final String			PREFS							= "CLHPrefs";

	private CLHCustomDialog			customDialog;

	// Resource variables
	private final int				LOGIN_BUTTON					= 100;
	/**
	 * These ids double as case labels in onClick. They work there because they are final fields
	 * with constant initializers, and each must stay distinct.
	 */
	private final int				FORGOT_PWD						= 102;
	private final int				USER_NAME						= 103;
	private final int				REGISTER						= 104;
	private final int				LOGO							= 105;

	private String					agreementMade					= "true";
	private boolean					isAnalyticsAbout				= false;
	private boolean					isRegistrationPageCalled		= false;
	private boolean                 isAboutUsScreenCalled			= false;
	private int						currentSelectedLang				= 0;
	private SharedPreferences		adminPref;
	private final String			PREF_ADMIN						= "PREF_ADMIN";

	/**
	 * DeepLinkRedirectToken variables.
	 */
	private String					deepLinkRedirectToken;
	private boolean					isDeepLinkEnabled				= false;

	/**
	 * Check Home screen detail for user.
	 */
	private boolean					checkHomeImages					= false;
	private boolean					fetchStageUrls					= false;

	/**
	 * Variables for checking upgrade is done or not.
	 */
	private final String			PREF_UPGRADE					= "PREF_UPGRADE";
	private final String			CHECKED_VERSION					= "checked_version";
	private SharedPreferences		upgradePref;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Store application context
		CLHUtils.appContext = getApplicationContext();
		try {
			// If the package lookup fails, versionName keeps its previous value.
			// getCheckedUpgradeStatus uses that value as its default.
			CLHUtils.versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// set global fonts for this application
		final Typeface normalFont_ = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/obleto_normal.ttf");
		final Typeface boldFont_ = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/obleto_bold.ttf");
		CLHFactoryUtils.defaultFontNormal = normalFont_;
		CLHFactoryUtils.defaultFontBold = boldFont_;

		loadCurrentSelectedLanguage();

		// initialise global menu array with default values
		CLHUtils.initGlobalMenuArray(this.getApplicationContext());
		CLHUtils.initHomeScreenMenuArray(this.getApplicationContext());

		// check application launch competed flag and show splash screen
		if (CLHUtils.isAppLaunchComplete == false) {
			/**
			 * set a layer to display as explicit splash screen.
			 */
			splashLayout = new LinearLayout(this);
			splashLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			splashLayout.setBackgroundResource(R.drawable.splashscreen);
			this.setContentView(splashLayout);

			/**
			 * handler to wait the thread to display explicit splash screen
			 */
			new SplashScreen();
		} else {
			displayLoginScreen();
		}

		CLHDataModelManager.getInstant().clearDataModelManager(false);
		// reset host verified flag
		WebServiceHelper.isHostVerified = false;
		// The flag is set after the splash decision, so later creations in this process skip the
		// splash. onBackPressed clears it again.
		CLHUtils.isAppLaunchComplete = true;
		loginActivity = this;

		// Get admin pref
		adminPref = getSharedPreferences(PREF_ADMIN, Context.MODE_PRIVATE);
		// A null userName skips the admin check, so BASE_URL always starts from the stored server
		// URL until a login supplies a name.
		setDefaultLoginURL(null);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reset search radius and cached spotlight images
		CLHWebUtils.RADIUS = "25";
		// Cached spotlight images and the spotlight result are cleared on every start, so the home
		// screen fetches fresh ones after login.
		CLHWebUtils.deleteFileFromStorage("homespotlight.png");
		CLHWebUtils.deleteFileFromStorage("detailsspotlight.png");
		CLHDataModelManager.getInstant().setSpotlightResult(null);
		CLHFactoryUtils.stopTimeOutCounter();
		handleDeepLinkQueryData();
	}

	/**
	 * Method to handle deep link queries.
	 */
	private void handleDeepLinkQueryData() {
		final Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			final Uri data = intent.getData();
			deepLinkRedirectToken = data.getQueryParameter(CLHUtils.DEEPLINK_REDIRECT_TOKEN);
			if (!TextUtils.isEmpty(deepLinkRedirectToken)) {
				isDeepLinkEnabled = true;
			}
		}
	}

	/**
	 * Method to handle deep link redirection.
	 */
	private void handleDeepLinkRedirection() {
		// check if deep link redirection flag is user dashboard
		if (CLHUtils.DEEPLINK_USER_DASHBOARD.equals(deepLinkRedirectToken)) {
			setPendingRequestsFlag(false);
			dismissDialog();
			final Intent iHome = new Intent(CLHLoginActivity.this, CLHHomeActivity.class);
			startActivity(iHome);
			finish();
		}

		// check if deep link redirection flag is find care
		if (CLHUtils.DEEPLINK_FIND_CARE.equals(deepLinkRedirectToken)) {
			setPendingRequestsFlag(false);
			dismissDialog();
			final Intent iHome = new Intent(CLHLoginActivity.this, CLHHomeActivity.class);
			startActivity(iHome);
			finish();
		}

		// check if deep link redirection flag is past care
		if (CLHUtils.DEEPLINK_PAST_CARE.equals(deepLinkRedirectToken)) {
			// Past care and policies open through the menu helpers without finishing this
			// activity. Dashboard and find care both go to the home screen.
			CLHGlobalMenuUtils.startPastCareActivity(this);
		}

		// check if deep link redirection flag is policies
		if (CLHUtils.DEEPLINK_POLICIES.equals(deepLinkRedirectToken)) {
			CLHGlobalMenuUtils.startPlanDetailsActivity(this);
		}
	}

	/**
	 * Reset the admin url flag
	 */
	private void clearAdminUrlValue() {
		adminPref = getSharedPreferences(PREF_ADMIN, Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = adminPref.edit();
		// Sets index 0 with a synchronous commit.
		e.putInt("server_url_index", 0);
		e.commit();
	}

	/**
	 * This method loads the login screen UI components. Triggers even after splash screen.
	 */
	public void displayLoginScreen() {
		// Takes the language that loadCurrentSelectedLanguage resolved, including when this runs
		// later from the splash handler.
		currentSelectedLang = CLHUtils.CURRENT_APP_LANGUAGE;
		CLHUtils.updateAppLanguage(this, CLHUtils.CURRENT_APP_LANGUAGE);

		resources = this.getResources();

		// get display height and width for screen resolution
		if (CLHUtils.displayMetrics == null) {
			CLHUtils.displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(CLHUtils.displayMetrics);
		}

		// flush the splash layout components and reset references
		if (splashLayout != null) {
			// Drops the splash drawable so the splash view is not kept alive after the login
			// layout replaces it.
			CLHUtils.unbindDrawables(splashLayout);
			splashLayout.setBackgroundResource(0);
			splashLayout = null;
		}

		// Resource variables
		final float fontHeight = CLHUtils.getProportionalFontHeight(11f);
		final int padding = (int) getResources().getDimension(R.dimen.default_side_padding);

		/**
		 * START LOGIN SCREEN LAYOUTS.
		 */
		// Create main ScrollView for whole screen with transparent background
		final ScrollView layoutScrollView = new ScrollView(this);
		final LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutScrollView.setFillViewport(true);
		layoutScrollView.setBackgroundColor(0x00000000);
		layoutScrollView.setLayoutParams(paramsScrollView);

		final LinearLayout scrollViewLayout_ = new LinearLayout(this);
		scrollViewLayout_.setOrientation(LinearLayout.VERTICAL);
		scrollViewLayout_.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutScrollView.addView(scrollViewLayout_);

		// Create main layout for UI components
		final RelativeLayout mainLayoutLl = new RelativeLayout(this);
		// Ids come from a shared counter that increases, so each generated view gets a different
		// id.
		mainLayoutLl.setId(CLHFactoryUtils.viewId++);
		final RelativeLayout.LayoutParams mainLayoutLlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayoutLl.setLayoutParams(mainLayoutLlParams);

		// add label to notify user about registration
		final TextView textViewRegister = new TextView(this);
		final LinearLayout.LayoutParams paramTextViewRegister = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		paramTextViewRegister.setMargins(padding, 0, padding / 2, padding * 2);
		paramTextViewRegister.weight = 1f;
		textViewRegister.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		textViewRegister.setLayoutParams(paramTextViewRegister);
		textViewRegister.setTypeface(CLHFactoryUtils.defaultFontNormal);
		textViewRegister.setText(R.string.loginCreateAccountText);
		textViewRegister.setTextColor(Color.WHITE);

		// add button to access register screen
		final Button registerButton = new Button(this);
		final LinearLayout.LayoutParams paramsRegisterButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registerButton.setLayoutParams(paramsRegisterButton);
		final int TOP_MARGIN = (int) getResources().getDimension(R.dimen.login_reg_top_margin);
		paramsRegisterButton.setMargins(padding / 2, TOP_MARGIN, padding, padding * 2);
		registerButton.setText(R.string.loginCreateAccountButtonText);
		registerButton.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		registerButton.setTextColor(Color.WHITE);
		registerButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setOnClickListener(this);
		registerButton.setId(REGISTER);
		registerButton.setBackgroundResource(R.drawable.reg_button_selector);

		// add relative layout to align login form on center of the screen
		final RelativeLayout rlLinearLayout = new RelativeLayout(this);
		rlLinearLayout.setPadding(padding, padding * 2, padding, padding);
		rlLinearLayout.setId(CLHFactoryUtils.viewId++);
		final RelativeLayout.LayoutParams rlLinearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlLinearLayout.setLayoutParams(rlLinearLayoutParams);
		mainLayoutLl.addView(rlLinearLayout);

		// ViewGroup needed for decoration
		final LinearLayout viewgroup = new LinearLayout(this);
		viewgroup.setId(CLHFactoryUtils.viewId++);
		viewgroup.setOrientation(LinearLayout.VERTICAL);
		viewgroup.setGravity(Gravity.BOTTOM);
		final RelativeLayout.LayoutParams paramsViewgroup = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsViewgroup.addRule(RelativeLayout.CENTER_VERTICAL);

		// The BELOW rule needs rlLinearLayout's id, which must be assigned from the viewId counter
		// before this rule is added.
		paramsViewgroup.addRule(RelativeLayout.BELOW, rlLinearLayout.getId());
		viewgroup.setLayoutParams(paramsViewgroup);
		mainLayoutLl.addView(viewgroup);

		// separetor
		final ImageView viewDash = new ImageView(this);
		final LinearLayout.LayoutParams dashLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewDash.setPadding(0, padding, 0, padding);
		viewDash.setBackgroundColor(Color.parseColor("#333333"));
		dashLayoutParam.gravity = Gravity.CENTER;
		viewDash.setLayoutParams(dashLayoutParam);

		// add separator
		viewgroup.addView(viewDash);
		final LinearLayout registerlin1 = new LinearLayout(this);
		registerlin1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		registerlin1.setId(CLHFactoryUtils.viewId++);
		registerlin1.setOrientation(LinearLayout.HORIZONTAL);
		registerlin1.setBackgroundColor(Color.parseColor("#333333"));
		viewgroup.addView(registerlin1);
		registerlin1.addView(textViewRegister);

		// add register button
		registerlin1.addView(registerButton);

		// Container layout
		final LinearLayout containerLayout = new LinearLayout(this);
		containerLayout.setId(CLHFactoryUtils.viewId++);
		containerLayout.setPadding(padding + padding / 3, padding, padding + padding / 3, padding);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setGravity(Gravity.CENTER_VERTICAL);
		containerLayout.setBackgroundResource(R.drawable.login_container_bg);
		final LinearLayout.LayoutParams paramsContainerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerLayout.setLayoutParams(paramsContainerLayout);
		rlLinearLayout.addView(containerLayout);

		// Add company logo
		final ImageView logoImageView = new ImageView(this);
		final LinearLayout.LayoutParams paramslogoImageView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramslogoImageView.setMargins(0, padding / 2, 0, padding / 2);
		logoImageView.setImageResource(R.drawable.login_clh_logo);
		CLHFactoryUtils.setAccessibilityText(logoImageView, this.getString(R.string.voiceOverObletoHealthLogo) + " ", this.getString(R.string.voiceOverDoubleTapToOpenAboutUs));
		paramslogoImageView.gravity = Gravity.CENTER;
		logoImageView.setLayoutParams(paramslogoImageView);
		logoImageView.setId(LOGO);
		logoImageView.setOnClickListener(this);
		containerLayout.addView(logoImageView);

		// add username label to enter username
		enterUserName = new EditText(this);
		final LinearLayout.LayoutParams paramsUserNameEditText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsUserNameEditText.setMargins(0, padding, 0, 0);
		enterUserName.setLayoutParams(paramsUserNameEditText);
		enterUserName.setHint(R.string.loginUserNameHintText);
		enterUserName.setTextSize(fontHeight);
		enterUserName.setSingleLine();
		enterUserName.setId(USER_NAME);
		enterUserName.setTypeface(CLHFactoryUtils.defaultFontNormal);
		enterUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		enterUserName.setBackgroundResource(R.drawable.login_editbox_bg);
		enterUserName.setPadding(padding, padding, padding, padding);
		enterUserName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		containerLayout.addView(enterUserName);

		// add password label to enter password
		enterPassword = new EditText(this);
		final LinearLayout.LayoutParams paramsPwdEditText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsPwdEditText.setMargins(0, padding, 0, 0);
		enterPassword.setLayoutParams(paramsPwdEditText);
		enterPassword.setHint(R.string.loginPasswordHintText);
		enterPassword.setSingleLine();

		enterPassword.setTransformationMethod(new PasswordTransformationMethod());
		enterPassword.setTextSize(fontHeight);
		enterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		enterPassword.setTypeface(CLHFactoryUtils.defaultFontNormal);
		enterPassword.setBackgroundResource(R.drawable.login_editbox_bg);
		enterPassword.setPadding(padding, padding, padding, padding);
		enterPassword.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		containerLayout.addView(enterPassword);

		// add a button to login
		final Button loginButton = new Button(this);
		final LinearLayout.LayoutParams paramsLoginButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLoginButton.setMargins(0, padding, 0, padding);
		loginButton.setLayoutParams(paramsLoginButton);
		loginButton.setText(R.string.loginButtonText);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		loginButton.setId(LOGIN_BUTTON);
		loginButton.setOnClickListener(this);
		loginButton.setBackgroundResource(R.drawable.login_button_selector);
		containerLayout.addView(loginButton);

		final RelativeLayout langForgotLayout = new RelativeLayout(this);

		langForgotLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		containerLayout.addView(langForgotLayout);

		// add a text view to call for forgot password information
		final TextView forgotPasswordText = new TextView(this);
		forgotPasswordText.setText(R.string.loginForgotPasswordText);
		final RelativeLayout.LayoutParams paramsRegisterLink = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsRegisterLink.setMargins(0, 0, 0, padding / 2);
		paramsRegisterLink.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		forgotPasswordText.setLayoutParams(paramsRegisterLink);
		forgotPasswordText.setTextColor(CLHUtils.LINK_TEXT_COLOR);
		forgotPasswordText.setOnClickListener(this);
		forgotPasswordText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		forgotPasswordText.setId(FORGOT_PWD);
		forgotPasswordText.setTextSize(CLHUtils.getProportionalFontHeight(9.8f));
		langForgotLayout.addView(forgotPasswordText);

		// add main layout
		scrollViewLayout_.addView(mainLayoutLl);
		this.setContentView(layoutScrollView);
		getWindow().setBackgroundDrawableResource(R.drawable.login_page_bg);
		refreshLoginUI();
	}

	/**
	 * This method refreshes the login screen UI components with the remembered user name.
	 */
	public void refreshLoginUI() { // method to check remember me status and update
		mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// PREFS is used both as the preferences file name and as the key for the remembered
		// username.
		final String login = mPrefs.getString(PREFS, null);
		if (login != null) {
			enterUserName.setText(login);
		}

		/** Place cursor at the end of user name **/
		final Editable etext = enterUserName.getText();
		// Moves the cursor to the end of the text. With no saved name, this is position 0 in an
		// empty field.
		final int position = etext.length();
		Selection.setSelection(etext, position);

	}

	/**
	 * The method reads the last known application language code from the local storage and assigns it to currently selected language code. Also, it reads the device's locale code if no previously stored code is
	 * found and assigns it as current app language.
	 */
	private void loadCurrentSelectedLanguage() {
		/*
		 * * Get prefs for user name
		 */
		String login;
		mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString(PREFS, null);

		if (login != null) {
			/*
			 * Get preference language for user name
			 */
			currentSelectedLang = getSharedPreferences("LanguageSettings" + login.trim(), Context.MODE_PRIVATE).getInt("LANGUAGE", -1);

			// get the stored language preference code if present and update
			// current language, update device locale code if not found
			if (currentSelectedLang == -1) {
				loadDeviceLanguage();
			} else {
				// store the current language variable in application
				CLHUtils.CURRENT_APP_LANGUAGE = currentSelectedLang;
				CLHUtils.updateAppLanguage(this, currentSelectedLang);
			}
		} else {
			// With no saved user, only a Spanish device locale changes the language. Otherwise
			// CURRENT_APP_LANGUAGE keeps its current value.
			if (Locale.getDefault().getLanguage().startsWith("es")) {
				// set application's current language as espanol
				CLHUtils.CURRENT_APP_LANGUAGE = 1;
				currentSelectedLang = CLHUtils.CURRENT_APP_LANGUAGE;
				CLHUtils.updateAppLanguage(this, currentSelectedLang);
			}
		}

	}

	/**
	 * When device's language is changed reset to user preference, set it as per device locale.
	 */
	private void loadDeviceLanguage() {
		// get device's locale to check and assign application language similar to device's selected locale
		if (Locale.getDefault().getLanguage().startsWith("es")) {
			// set application's current language as espanol
			CLHUtils.CURRENT_APP_LANGUAGE = 1;
			currentSelectedLang = CLHUtils.CURRENT_APP_LANGUAGE;
			CLHUtils.updateAppLanguage(this, currentSelectedLang);
		} else {
			// set application's current language as english
			CLHUtils.CURRENT_APP_LANGUAGE = 0;
			currentSelectedLang = CLHUtils.CURRENT_APP_LANGUAGE;
			CLHUtils.updateAppLanguage(this, currentSelectedLang);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity finishes on every stop except the one caused by opening registration or
		// About Us. Those flags apply to a single stop and are cleared here.
		if (!isRegistrationPageCalled && !isAboutUsScreenCalled) {
			finish();
		} else {
			isRegistrationPageCalled = false;
			isAboutUsScreenCalled = false;
		}
		// onStart reads the intent again on the next start, so a deep link is re-enabled only if
		// the launching intent still carries the token.
		isDeepLinkEnabled = false;
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {

		/** hide soft keyboard **/
		CLHUtils.hideSoftKeyboard(this, enterUserName);
		CLHUtils.hideSoftKeyboard(this, enterPassword);

		CLHWebServiceModel _model = null;
		final CLHWebServices oWebServices = new CLHWebServices();

		// Branch order sets which request runs next. A pending global-menu selection of 7 or 6
		// comes first, then the admin stage-URL fetch, then the post-login dashboard batch, then
		// login, and last the agreements request. Each flag is cleared before its call, so every
		// branch fires only once per execute().
		if (CLHGlobalMenuUtils.selectedGlobalMenuId == 7 || CLHGlobalMenuUtils.selectedGlobalMenuId == 6) {
			_model = CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
		} else if (fetchStageUrls) {
			// disable other request pending flag
			isOtherRequestPending = false;
			fetchStageUrls = false;
			_model = oWebServices.checkStageServerUrls();
		} else if (checkHomeImages) { // get all dashboard details for initial launch.
			checkHomeImages = false; // change the flag status

			// enable other request pending flag
			isOtherRequestPending = true;
			oWebServices.getAccountInfo(); // get user account info
			oWebServices.getCOEConfiguration();
			oWebServices.getPastcareSummeryForSession();
			oWebServices.getRewardCenterInfo(false);
			oWebServices.getSearchHintText();
			// The shared bookmark id list is emptied before the fetch, so no ids from an earlier
			// session remain in it.
			CLHDataModelManager.getInstant().getBookmarkedIdList().clear();
			oWebServices.getBookmarksList("1", "140", false);
			// This relies on getAccountInfo above having filled the data model. If account info is
			// null, the logo request is skipped.
			final CLHAccountInfo accInfo = CLHDataModelManager.getInstant().getAccountInfo();
			if (accInfo != null && accInfo.getEmployerId().equalsIgnoreCase("123")) {
				oWebServices.getCobrandingLogo();
			}
			// Only the spotlight result is returned. It is what drives notifyWebResponce to the
			// home screen or the deep-link target.
			_model = oWebServices.getSpotlightResult(); // get spot light user

		} else if (agreementMade.equalsIgnoreCase("true")) {
			// enable other request pending flag
			isOtherRequestPending = true;
			final String userName = enterUserName.getText().toString().trim();
			// The base URL must be chosen before any request in this branch, because the
			// locale-key and login calls below use it.
			setDefaultLoginURL(userName);

			CLHLocaleKeyResult localeKeyObj = null;
			// Fetch locale keys for ES and EN
			localeKeyObj = oWebServices.getLocaleKey("ES", null);
			if (localeKeyObj != null) {
				if (localeKeyObj.getLocale_key() != null) {
					CLHWebUtils.LOCALE_SPANISH_VALUE = localeKeyObj.getLocale_key();
				}
			}
			localeKeyObj = oWebServices.getLocaleKey("EN", null);
			if (localeKeyObj != null) {
				if (localeKeyObj.getLocale_key() != null) {
					CLHWebUtils.LOCALE_ENGLISH_VALUE = localeKeyObj.getLocale_key();
				}
			}
			_model = oWebServices.checkLogin(enterUserName.getText().toString().trim().toLowerCase(), enterPassword.getText().toString()); // login with entered credentials
		} else {
			// disable other request pending flag
			isOtherRequestPending = false;
			_model = oWebServices.agreements(null);
		}
		return _model;
	}

	@Override
	public void notifyWebResponce(final CLHWebServiceModel _model) {

		// check if admin is login
		if (isAdminUser(enterUserName.getText().toString().trim())) {

			// if the response is of login, invoke stage url service
			if (_model instanceof CLHLoginResult) {
				// enable other request pending flag
				isOtherRequestPending = true;
				fetchStageUrls = true;
				this.execute();
			} else if (_model instanceof CLHStageUrlsResult) {
				fetchStageUrls = false;
				showAdminScreen();
			}

		} else {
			// check if result's instance of login response
			if (_model instanceof CLHLoginResult) {

				// read agreement status from login result
				agreementMade = CLHDataModelManager.getInstant().getLoginResult().getAgreementsMade();

				if (agreementMade.equalsIgnoreCase("true")) {
					// Agreement done, fetch home screen details
					checkHomeImages = true;
					this.execute();

				} else {
					// Trigger agreement service
					this.execute();
				}

			} else if (_model instanceof CLHAgreementsResult) { // check if result's instance of agreements response
				// read response and display agreements activity/screen
				final Intent intent = new Intent(this, CLHTermsPolicyActivity.class);
				startActivity(intent);
			} else if (_model instanceof CLHSpotlightResult) { // check if result's instance of spotlight response

				// Deep-link state comes from onStart and is cleared in onStop. A token that
				// matches none of the constants in handleDeepLinkRedirection leaves the user on
				// this screen.
				if (!CLHLoginActivity.this.isDeepLinkEnabled) {
					// start home screen
					launchHomeScreen();
				} else {
					// handle deep link redirection
					handleDeepLinkRedirection();
				}

				// disable other request pending flag
				isOtherRequestPending = false;

			} else if (_model instanceof CLHPastCareResult || _model instanceof CLHMyPlanStatusResult) { // check if result's instance of menu response
				// launch home dashboard screen
				launchHomeScreen();

				// The home screen is started first, then the menu response is handed on for its
				// own navigation.
				CLHGlobalMenuUtils.handleMenuResponse(this, _model);
			}
		}
	}

	/**
	 * Method to launch Home Screen.
	 */
	public void launchHomeScreen() {
		// Clears the pending-request state and dismisses the progress dialog before leaving, then
		// finishes this activity so it is not on the back stack.
		setPendingRequestsFlag(false);
		dismissDialog();
		final Intent iHome = new Intent(CLHLoginActivity.this, CLHHomeActivity.class);
		startActivity(iHome);
		finish();
	}

	@Override
	public void notifyWebResponceError(final CLHWebServiceModel _model) {
		// empty implementation
	}

	/**
	 * Method to check admin user & set default login url.
	 * 
	 * @param userName
	 */
	private void setDefaultLoginURL(final String userName) {
		// check for admin user
		if (userName != null && isAdminUser(userName)) {
			// Admin logins use the admin_server_url setting (default the fixed URL). Everyone else
			// uses the stored server_url, passed through checkBaseUrl.
			WebServiceHelper.BASE_URL = CLHUtils.checkBaseUrl(adminPref.getString("admin_server_url", "https://api.healthapp.example/"));
		} else {
			final String loginUrl = adminPref.getString("server_url", "https://api.healthapp.example/");
			WebServiceHelper.BASE_URL = CLHUtils.checkBaseUrl(loginUrl);
		}
	}

	/**
	 * is the current user is admin user.
	 * 
	 * @param userName
	 * @return boolean
	 */
	private boolean isAdminUser(final String userName) {

		// Matching is trimmed and ignores case. A null userName would throw, so callers must pass
		// text.
		if (userName.trim().equalsIgnoreCase("admin@healthapp.example")) {
			return true;
		}
		return false;
	}

	/**
	 * It will save the login information in the user preferences.
	 */
	public void saveLoginDetails(final String userName) {
		mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean(this.getResources().getString(R.string.rememberEmailText), true);
		e.putString(PREFS, userName);
		e.commit();
		refreshLoginUI();
	}

	/**
	 * It will save the setting of welcome image in the user preferences.
	 */
	public void setWelcomeImageFlag(final boolean isEnable) {
		try {
			mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			final SharedPreferences.Editor e = mPrefs.edit();
			e.putBoolean(this.getResources().getString(R.string.welcomeImagePref), isEnable);
			e.commit();
		} catch (final Exception e) {
		}
	}

	/**
	 * It will set the welcome image flag
	 */
	public void readWelcomeImageFlag() {
		try {
			mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			// When nothing is stored, the welcome image is enabled by default. If reading fails,
			// CLHUtils.enableWelcomeImage is left unchanged.
			CLHUtils.enableWelcomeImage = mPrefs.getBoolean(this.getResources().getString(R.string.welcomeImagePref), true);

		} catch (final Exception e) {
		}
	}

	/**
	 * It will remove the login information from the user preference.
	 */
	public void removeLoginDetails() {
		// mPrefs is non-null after onCreate, since loadCurrentSelectedLanguage loads it.
		if (mPrefs != null) {
			final SharedPreferences.Editor e = mPrefs.edit();
			e.putBoolean(this.getResources().getString(R.string.rememberEmailText), false);
			e.remove(PREFS);
			e.commit();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// action for login button
		case LOGIN_BUTTON:
			// The previous login result is cleared before validation, so a failed form also leaves
			// no stale result behind.
			CLHDataModelManager.getInstant().setLoginResult(null); // clear previous login result
			// Validate login page form data
			if (isFormDataValid()) {

				// read welcome image setting
				readWelcomeImageFlag();

				// reset home screen data flag
				checkHomeImages = false;
				// Resetting these two fields makes the next processService take the login branch
				// rather than a leftover dashboard or agreements branch.
				agreementMade = "true";
				// The name is saved before the network check, so it is remembered even when no
				// request is sent. It is stored untrimmed, while the login call trims and
				// lowercases it.
				saveLoginDetails(enterUserName.getText().toString());

				// Check network before calling service
				if (CLHUtils.isNetworkAvailable(this)) {
					// set other request pending flag
					isOtherRequestPending = true;
					// execute() runs only with a network connection. Without one, nothing is sent
					// and no pending flag is set.
					this.execute();
				}
			}
			break;
		// action for forgot password help
		case FORGOT_PWD:
			// Makes a tel: link in this dialog report under the forgot-password analytics event.
			isAnalyticsAbout = false;
			final WebView oWebView = new WebView(this);
			oWebView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			String htmlString;
			// Language 0 shows the standard help text. Any other language shows the call-us
			// variant.
			if (CLHUtils.CURRENT_APP_LANGUAGE == 0) {
				htmlString = resources.getString(R.string.forgotPasswordScreenText);
			} else {
				htmlString = resources.getString(R.string.forgotPasswordScreenCallUsText);
			}
			oWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
			oWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			oWebView.setContentDescription(CLHWebUtils.stripHtmlTags(htmlString));
			oWebView.setPadding(0, (int) getResources().getDimension(R.dimen.login_forgot_pass_top), 0, (int) getResources().getDimension(R.dimen.default_side_padding));
			// enable tel: link
			oWebView.setWebViewClient(new WebViewclient());
			// A new dialog is created only when none is showing, so repeated taps do not stack
			// dialogs.
			if (customDialog == null || !customDialog.isShowing()) {
				customDialog = new CLHCustomDialog(this, oWebView, resources.getString(R.string.loginForgotPasswordText), resources.getString(R.string.dialogOKButtonText), -1, null);
				customDialog.show();
			}
			CLHWebUtils.callAnalytics("login.forgot", "click", null);
			break;
		// action for register link this will invoke register activity
		case REGISTER:
			isRegistrationPageCalled = true;
			if (CLHUtils.isNetworkAvailable(this)) {
				final Intent registerIntent = new Intent(this, CLHRegistrationView.class);
				// Request code 0 matches the registration case in onActivityResult.
				startActivityForResult(registerIntent, 0);
			}
			break;
		// action for About Us link this will invoke AboutUs Screen.
		case LOGO:
			isAboutUsScreenCalled = true;
			final Intent aboutUsIntent = new Intent(this, CLHAboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * On activity result management to handle actions based on the result status and request code. If the registration result is OK, the registered email id is saved.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String emailId = null;
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// In case of Registration
			case 0: {
				// get email registered
				emailId = data.getStringExtra("emailId");
				if (emailId != null && emailId.trim().length() > 0) {
					// save the login details
					saveLoginDetails(emailId);
				}
				break;
			}
			default:
				break;
			}
		}

		// Clear the password field
		if (RESULT_FIRST_USER == resultCode) {
			enterPassword.setText("");
		}
	}

	/*
	 * Login form field validation.
	 */
	private boolean isFormDataValid() {
		boolean isDataValid = false;
		// When both fields are empty, only the email message is shown. Checks run in field order,
		// and the first failing field gets focus.
		if (enterUserName.getText().toString().trim().length() == 0 && enterPassword.getText().toString().length() == 0) {
			// empty username and password message
			enterUserName.requestFocus();
			CLHUtils.showAlertMessage(this, resources.getString(R.string.errEmptyEmailAddress), resources.getString(R.string.alertMessageTitleText));
		} else {
			final String checkText = enterUserName.getText().toString().trim();
			if (checkText.length() == 0) {
				// empty username message
				enterUserName.requestFocus();
				CLHUtils.showAlertMessage(this, resources.getString(R.string.errEmptyEmailAddress), resources.getString(R.string.alertMessageTitleText));
			} else if (!CLHUtils.checkemail(checkText)) {
				// invalid username message
				enterUserName.requestFocus();
				CLHUtils.showAlertMessage(this, resources.getString(R.string.errInvalidEmailAddress), resources.getString(R.string.alertMessageTitleText));
			} else {
				// The password is not trimmed, so a password made only of spaces counts as
				// entered.
				final String checkPassword = enterPassword.getText().toString();
				if (checkPassword.length() == 0) {
					// empty password message
					enterPassword.requestFocus();
					CLHUtils.showAlertMessage(this, resources.getString(R.string.errEmptyPassword), resources.getString(R.string.alertMessageTitleText));
				} else {
					isDataValid = true;
				}
			}
		}
		return isDataValid;
	}

	@Override
	public void onBackPressed() {

		/**
		 * Reset the app launch competed flag and finish all activities.
		 */
		CLHUtils.isAppLaunchComplete = false;
		finish();
		loginActivity = null;
		CLHActivityStack.getInstance().finishAllActivities();
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (final Exception e) {
			// we dont want anything here
		}
	}

	/**
	 * clean up the object references.
	 */
	@Override
	protected void cleanup() {

		// Frees the instances.
		enterUserName = null;
		enterPassword = null;
		// After cleanup, processService and onClick must not run, because they dereference these
		// fields.
		agreementMade = null;
	}

	/**
	 * Method to show Admin screen.
	 */
	private void showAdminScreen() {
		// disable other request pending flag
		isOtherRequestPending = false;

		// Show Admin screen if current user is admin
		final Intent adminIntent = new Intent(this, CLHAdminActivity.class);
		// onActivityResult has no case for request code 1, so the admin screen's RESULT_OK result
		// is ignored. RESULT_FIRST_USER still clears the password.
		startActivityForResult(adminIntent, 1);
	}

	/**
	 * WebViewclient class to perform click action in web view.
	 */
	public class WebViewclient extends WebViewClient {

		/**
		 * Method for the mail, tel and reset password link click actions.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Enable mail
			if (url.startsWith("mail:")) {
				final String toAddress = url.substring(url.lastIndexOf(":") + 1);
				// Capture Meta data
				final HashMap<String, String> attrib = new HashMap<String, String>();
				attrib.put("email_id", toAddress);
				CLHWebUtils.callAnalytics("login.about.email", "click", attrib);
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { toAddress });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				CLHLoginActivity.this.startActivity(Intent.createChooser(emailIntent, resources.getString(R.string.aboutSendEmailTitleText)));
			} else if (url.startsWith("tel:")) { // Enable phone call
				// isAnalyticsAbout is set to false when the forgot-password dialog opens, so a
				// tel: link from that dialog logs the forgot-call event.
				if (isAnalyticsAbout) {
					CLHWebUtils.callAnalytics("login.about.call_to_support", "click", null);
				} else {
					CLHWebUtils.callAnalytics("login.forgot.call", "click", null);
				}
				final Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				CLHLoginActivity.this.startActivity(intent);
			} else if (url.contains("reset_password")) {
				CLHWebUtils.callAnalytics("login.forgot.fullsite", "click", null);
				if (CLHUtils.isNetworkAvailable(CLHLoginActivity.this)) {
					final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					CLHLoginActivity.this.startActivity(browserIntent);
				}
			}
			// Returning true stops the WebView from loading any link itself. URLs that match none
			// of the three cases do nothing.
			return true;
		}
	}

	@Override
	public void closeMenu() {

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Only the superclass runs here. The login layout is not rebuilt on a configuration
		// change.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Class variable to wait thread to display the original login screen.
	 * 
	 */
	class SplashScreen implements Runnable {

		/**
		 * The Handler binds to the thread that builds SplashScreen, which is the UI thread in
		 * onCreate. That is why displayLoginScreen, posted through it, runs on the UI thread.
		 */
		Handler splashHandler = new Handler();
		Thread oThread;

		// constructor to start thread
		public SplashScreen() {
			oThread = new Thread(this);
			oThread.start();
		}

		@Override
		public void run() {
			try {
				// 30 sleeps of 100 ms give a minimum splash of 3000 ms. An interrupt ends the wait
				// early, but the finally block still shows the login screen.
				int waited = 0;
				// Minimum duration to show splash screen 3000 milliseconds
				while (waited < 3000) {
					Thread.sleep(100);
					waited += 100;
				}
			} catch (final InterruptedException e) {
				// do nothing
			} finally {
				// update ui once splashTime displayed using handler
				splashHandler.post(new Runnable() {
					@Override
					public void run() {
						displayLoginScreen();
					}
				});
			}
		}
	}

	/**
	 * Method to get the upgrade status.
	 * 
	 * @return upgradeStatus String.
	 */
	public final String getCheckedUpgradeStatus() {
		upgradePref = getSharedPreferences(PREF_UPGRADE, Context.MODE_PRIVATE);
		// With no stored value, this returns the running versionName, so the current version reads
		// as already checked.
		return upgradePref.getString(CHECKED_VERSION, CLHUtils.versionName);
	}

	/**
	 * Set the version after completion of the upgrade.
	 * 
	 * @param checkedVersion version code.
	 */
	public final void setCheckedUpgradeStatus(final String checkedVersion) {
		upgradePref = getSharedPreferences(PREF_UPGRADE, Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = upgradePref.edit();
		// commit() writes synchronously, so a read right after sees the new version.
		e.putString(CHECKED_VERSION, checkedVersion);
		e.commit();
	}
}
