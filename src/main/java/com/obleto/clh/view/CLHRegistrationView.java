/*
 * Hosts the account registration web page in a WebView and turns its custom-scheme links into
 * native actions. While checkHomeImages is false, processService makes a logout request, and its
 * result, or any error other than code -100, loads the registration URL with a platform and
 * language suffix. When the page navigates to the registration-complete link, the email, session
 * id and auth token are read from that link into the shared data model. checkHomeImages is then
 * set, so the next request fetches account and home data, and a spotlight result opens the home
 * screen. A cancel link closes the screen, and network or page errors show one blocking alert that
 * also closes it.
 */
package com.obleto.clh.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHLoginResult;
import com.obleto.clh.webservices.model.CLHLogoutResult;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.utils.CLHWebUtils;

/**
 * CLHRegistrationView class is logic behind registration web page
 */
public final class CLHRegistrationView extends CLHBaseActivity {

	/**
	 * registration webpage URL
	 */
	private final String REGISTRATION_URL = "https://m.health-portal.example/jsp/register.jsp?isRequestFromNativeApp=true";

	/**
	 * registration webpage URL: the registration_url setting, REGISTRATION_URL by default
	 */
	private String registrationUrl() {
		// Reads the PREF_ADMIN private preferences on each call, so a stored registration_url
		// replaces the constant on the next page load; callers append the language suffix.
		return getSharedPreferences("PREF_ADMIN", Context.MODE_PRIVATE).getString("registration_url", REGISTRATION_URL);
	}

	/**
	 * Appended to a URL that already has a query string, hence the leading & rather than ?; for
	 * English the page URL becomes registrationUrl() + "&platform=Android&lang=" +
	 * LOCALE_ENGLISH_VALUE.
	 */
	private final String LANG_PARAM = "&platform=Android&lang=";

	/**
	 * Registration complete success URL
	 */
	private final String REGISTRATION_COMPLETE = "clh://registrationComplete";

	/**
	 * Registration cancel URL
	 */
	private final String REGISTRATION_CANCELED = "clh://registrationCancelled";

	/**
	 * Registration web view
	 */
	private WebView mWebView;

	/**
	 * user entered email id
	 */
	private String userMailId;

	/**
	 * Progress dailog handler
	 */
	protected Handler progressDialgHandler = new Handler();

	/**
	 * Progress dialog
	 */
	private ProgressDialog progressDialog;

	/**
	 * referce to activity
	 */
	private CLHBaseActivity activity;

	/**
	 * is error displayed
	 */
	private boolean isErrorDisplayed = false;

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app init fails the activity finishes without building its view, so mWebView stays
		// null, which cleanup checks for.
		boolean res = CLHUtils.performAppInit(this);
		if (!res) {
			finish();
		} else {
			setContentView(R.layout.registration);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mWebView = (WebView) this.findViewById(R.id.regwebview);
			// Passwords typed into the form are not saved by the WebView, and JavaScript is
			// enabled for the page's scripts.
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);	
				// Must be set before any dialog is shown, since showProgressDialog builds its
				// ProgressDialog on this reference.
				activity = this;
			mWebView.setWebViewClient(new RegWebViewClient());
			enableProgressDialog(false);
			// Starts the first request while checkHomeImages is still false, so processService
			// takes its logout branch; the page itself is loaded only from notifyWebResponce or
			// notifyWebResponceError.
			execute();
			showProgressDialog();
		}
	}

	/**
	 * checks for home screen images
	 */
	private boolean checkHomeImages = false;

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#showProgressDialog()
	 */
	@Override
	public final void showProgressDialog() {
		// Posted through the handler so the dialog is built and shown on the thread that created
		// this activity; an already-showing dialog is left alone.
		progressDialgHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Every key on the dialog is consumed; Back dismisses it, stops the
							// timeout counter and closes the screen, the only way out while
							// loading because onBackPressed does nothing.
							if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
								dismissDialog();
								CLHFactoryUtils.stopTimeOutCounter();
								activity.finish();
							}
							return true;
						}
					});
					progressDialog.setTitle(getResources().getString(
							R.string.pleaseWaitMessageText));
					progressDialog.setMessage(getResources().getString(
							R.string.loadingMessageLabelText));
					progressDialog.setCanceledOnTouchOutside(false);
				}
				try {
					// show() can throw once the activity window is gone; the exception is
					// swallowed.
					if (!progressDialog.isShowing())
						progressDialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#dismissDialog()
	 */
	@Override
	public final void dismissDialog() {
		progressDialgHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				// Nulling the field makes the next showProgressDialog build a fresh dialog rather
				// than reuse this one.
				progressDialog = null;
			}
		});
	}

	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// Reverse slide, mirroring the transition set in onCreate.
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#processService()
	 */
	@Override
	public final CLHWebServiceModel processService() throws Exception {
		CLHWebServices service = new CLHWebServices();
		CLHWebServiceModel model;
		// True means registration has just completed and home data is fetched; false means a
		// logout is made before the page is shown.
		if(checkHomeImages)
		{
			// Cleared first, so a later request takes the logout branch even if one of these calls
			// throws.
			checkHomeImages = false;
			
			showProgressDialog();
			service.getAccountInfo();
			service.getPastcareSummeryForSession();
			service.getRewardCenterInfo(false);
			service.getSearchHintText();
			// Held bookmark ids are cleared so the fetched list replaces them instead of adding to
			// them.
			CLHDataModelManager.getInstant().getBookmarkedIdList().clear();
			service.getBookmarksList("1","140",false);
			// The spotlight result is the returned model, which notifyWebResponce uses to
			// recognise this branch.
			model= service.getSpotlightResult();
		} else {
			model = service.logout();
		}
		return model;
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#notifyWebResponce(com.obleto.clh.model.
	 *      CLHWebServiceModel)
	 */
	@Override
	public final void notifyWebResponce(CLHWebServiceModel model) {
		if(model instanceof CLHSpotlightResult)
		{
			checkHomeImages = false;	
			launchHomeScreen();			
		} else if(model instanceof CLHLogoutResult) {
			// After logout the registration page is loaded, with the English locale when
			// CURRENT_APP_LANGUAGE is 0 and Spanish for any other value.
			mWebView.loadUrl(registrationUrl() + ((CLHUtils.CURRENT_APP_LANGUAGE == 0)?LANG_PARAM+CLHWebUtils.LOCALE_ENGLISH_VALUE:LANG_PARAM+CLHWebUtils.LOCALE_SPANISH_VALUE));	
		}
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#notifyWebResponceError(com.obleto.clh.model.
	 *      CLHWebServiceModel)
	 */
	@Override
	public final void notifyWebResponceError(final CLHWebServiceModel model) {
		runOnUiThread( new Runnable (){
			@Override
			public void run() {
				// Code -100 shows the maintenance alert instead of the page; any other error,
				// including a null model, still loads the registration page.
				if(model !=null &&  (-100 == model.getErrorCode())){
					dismissDialog();
					CLHFactoryUtils.showMaintenenceAlert(CLHRegistrationView.this , model.getErrorMessage());
				} else {
					mWebView.loadUrl(registrationUrl() + ((CLHUtils.CURRENT_APP_LANGUAGE == 0)?LANG_PARAM+CLHWebUtils.LOCALE_ENGLISH_VALUE:LANG_PARAM+CLHWebUtils.LOCALE_SPANISH_VALUE));
				}
			}
		});
	}	

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Disabling back key
	}

	/**
	 * registration webpage view client
	 */
	private final class RegWebViewClient extends WebViewClient {

		/**
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Offline, the link is not followed and the blocking alert is shown.
			if (!CLHUtils.isNetworkAvailable(null)) {
				displayError(
						getResources().getString(
								R.string.errConnectionNotAvail),view);
			} else {

				// The session timeout counter is restarted on each navigation made while online.
				CLHFactoryUtils.setTimeOutCounter(CLHRegistrationView.this);

				// Completion is matched with contains because the link carries query parameters,
				// while cancellation must equal the constant exactly, ignoring case.
				if(url.contains(REGISTRATION_COMPLETE))
				{
					parseRegistrationComplete(url);
					// Online, home data is fetched before the home screen opens; offline, the home
					// screen opens at once with only the login data just stored.
					if(CLHUtils.isNetworkAvailable(null))
					{
						checkHomeImages = true;
						execute();
					}
					else
					{
						launchHomeScreen();
					}
				} else if (url.equalsIgnoreCase(REGISTRATION_CANCELED)) {
					CLHWebUtils.callAnalytics("registration.close","click", null);
					CLHFactoryUtils.stopTimeOutCounter();
					// close this activity
					finish();
				} else {
					// Other links load in this same WebView; returning true stops the WebView from
					// also handling them itself.
					view.loadUrl(url);
				}
			}
			return true;
		}

		/**
		 * @see android.webkit.WebViewClient#onLoadResource(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			// Runs for every resource of a page, so going offline mid-load can call displayError
			// many times; isErrorDisplayed keeps that to one alert.
			if (!CLHUtils.isNetworkAvailable(null)) {
				displayError(
						getResources().getString(
								R.string.errConnectionNotAvail),view);
			} else {
				super.onLoadResource(view, url);
			}
		}

		/**
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
		 *      java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.refreshDrawableState();
			showProgressDialog();
			view.refreshDrawableState();
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			view.refreshDrawableState();
			// Each page start shows the dialog and each finish dismisses it, so the dialog covers
			// every load.
			dismissDialog();
			
			super.onPageFinished(view, url);
		}

		/**
		 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
		 *      int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dismissDialog();
			// The WebView's own error description is shown ahead of a fixed hint.
			displayError(description + " Please check network settings and try again.",view);
		}
		
		@Override
		public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, android.net.http.SslError error){
			dismissDialog();
			// Any certificate error ends with the blocking alert, which closes the screen when
			// acknowledged.
			displayError("Could not connect to server. Hostname or certificate is not verified",view);
		}

	}

	/**
	 * Parses the URL and login the user
	 * 
	 * @param regCompleteUrl
	 *            registration complete URL
	 */
	private void parseRegistrationComplete(String regCompleteUrl) {
		regCompleteUrl = regCompleteUrl.replaceAll("%20", " ");
		if (-1 != regCompleteUrl.indexOf("email=")) {
			userMailId = regCompleteUrl.substring(
					regCompleteUrl.indexOf("email="),
					regCompleteUrl.indexOf("&sessionId="));
			// Drops the "email=" prefix by cutting after the first equals sign.
			userMailId = userMailId.substring(userMailId.indexOf("=") + 1);
		}

		// Saved only when non-blank; with no email in the link, any value kept from an earlier
		// parse is used.
		if (null != userMailId && 0 < userMailId.trim().length()) {
			CLHLoginActivity.loginActivity.saveLoginDetails(userMailId);
		}

		String sessionId = regCompleteUrl.substring(
				regCompleteUrl.indexOf("sessionId="),
				regCompleteUrl.indexOf("&authtoken="));
		sessionId = sessionId.substring(sessionId.indexOf("=") + 1);
		// The token runs to the end of the link, so anything after authtoken= becomes part of it.
		String authToken = regCompleteUrl.substring(
				regCompleteUrl.indexOf("authtoken="), regCompleteUrl.length());
		authToken = authToken.substring(authToken.indexOf("=") + 1);

		setLoginResult(authToken, sessionId);
	}

	/**
	 * Launching home screen activity
	 */
	public final void launchHomeScreen() {
		// Clears the pending-requests flag, then finishes so Back from the home screen does not
		// return here.
		setPendingRequestsFlag(false);
		dismissDialog();
		startActivity(new Intent(this, CLHHomeActivity.class));
		finish();
	}

	/**
	 * Shows error message
	 * 
	 * @param errorMessage
	 *            error message to be displayed
	 */
	public final void displayError(String errorMessage, WebView view) {
		if (view != null) {
			// The page is cleared even when an alert is already up, so failed content is not left
			// visible.
			view.clearView();
		}
		// One alert at a time; only its OK button resets the flag, and that button also closes the
		// screen and stops the timeout counter.
		if (!isErrorDisplayed) {
			isErrorDisplayed = true;
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(errorMessage)
						.setCancelable(false)
						.setNeutralButton(
								getResources().getString(
										R.string.dialogOKButtonText),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										finish();
										CLHFactoryUtils.stopTimeOutCounter();
										isErrorDisplayed = false;
									}
								});
				builder.setTitle(getResources().getString(
						R.string.alertMessageTitleText));
				AlertDialog alert = builder.create();
				alert.setCanceledOnTouchOutside(false);
				// Showing can throw once the window is gone; the exception is swallowed and the
				// flag stays set.
				alert.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * sets the login result
	 * 
	 * @param authToken
	 *            auth token
	 * @param sessionId
	 *            session id
	 */
	private void setLoginResult(String authToken, String sessionId) {
		// The login result is built locally from the URL values instead of a login call; the
		// session id serves as the cookie, held with its cookie name as the login result holds it.
		CLHLoginResult result = new CLHLoginResult();
		result.setAgreementsMade("true");
		result.setAuthenticityToken(authToken);
		result.setCode("success");
		result.setType("login");
		result.setMessage("successful");
		result.setCookie("_soa_session_id=" + sessionId);
		// Stored in the shared data model so later requests and screens use the new session.
		CLHDataModelManager.getInstant().setLoginResult(result);
		CLHDataModelManager.getInstant().setAuthToken(authToken);
		CLHDataModelManager.getInstant().setSessionId(sessionId);
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#cleanup()
	 */
	@Override
	protected void cleanup() {
		// mWebView is null when app init failed in onCreate.
		if (mWebView != null) {
			mWebView.clearFormData();
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearCache(true);
			// Detaching the client after clearing form data, cache and JavaScript means no page
			// callback reaches this activity after cleanup.
			mWebView.setWebViewClient(null);
		}
		
		progressDialog = null;
		mWebView = null;
		
	}

	/**
	 * @see com.obleto.clh.view.CLHBaseActivity#closeMenu()
	 */
	@Override
	public void closeMenu() {
	}
}
