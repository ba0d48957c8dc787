/*
 * Shows an About screen: a title bar with a back button, then a white panel holding a logo and a
 * WebView of HTML text. onCreate builds the header and calls loadAboutUS, which also logs an
 * analytics event. Link taps in the WebView go to CustomWebViewclient, which turns mail, phone and
 * password-reset links into intents and never lets the WebView navigate itself. onDestroy runs
 * cleanup before super, and finish plays the reverse slide animation.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.HashMap;

public class CLHAboutUsActivity extends CLHBaseActivity {

	private LinearLayout mainLayout;
	private TextView backButton;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On failed app init the activity finishes at once and no views are built.
		if (!CLHUtils
				.performAppInit(CLHAboutUsActivity.this)) {
			finish();
		} else {
			mainLayout = new LinearLayout(this);
			LinearLayout.LayoutParams laayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(laayoutParams);
			mainLayout.setOrientation(LinearLayout.VERTICAL);

			mainLayout.setBackgroundResource(R.drawable.home_screen_bg);
			setContentView(mainLayout);
			overridePendingTransition
			(R.anim.slide_in_right, R.anim.slide_out_left);

			LinearLayout headerLayout = new LinearLayout(this);
			headerLayout.setId(CLHFactoryUtils.viewId++);
			headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mainLayout.addView(headerLayout);

			backButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_text_button, this,
					true, getResources().getString(R.string.backButtonText));	
			backButton.setOnClickListener(new OnClickListener() {
				// Calls finish, so the overridden finish plays the slide-out animation.
				public void onClick(View v) {
					finish();
				}
			});

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(R.string.aboutScreenTitleText);
			headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this,
					backButton, null, screenTitleTextView));

			loadAboutUS();
		}
	}

	/**
	 * Builds the white panel: margins of 1.5 × the default side padding on left, right and top,
	 * plus the same value below the WebView. The logo is centred with half the padding above and
	 * below.
	 */
	private void loadAboutUS() {
		int margin = (int) getResources().getDimension(R.dimen.default_side_padding);
		LinearLayout _webviewLayout = new LinearLayout(this);
		LinearLayout.LayoutParams webviewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		webviewLayoutParams.leftMargin = CLHUtils.getPixelValue(1.5f*margin);
		webviewLayoutParams.rightMargin = CLHUtils.getPixelValue(1.5f*margin);
		webviewLayoutParams.topMargin = CLHUtils.getPixelValue(1.5f*margin);
		_webviewLayout.setBackgroundColor(Color.WHITE);
		_webviewLayout.setOrientation(LinearLayout.VERTICAL);
		ImageView logoImageView =new ImageView(this);
		LinearLayout.LayoutParams paramslogoImageView=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		paramslogoImageView.setMargins(0, margin/2, 0, margin/2);
		logoImageView.setImageResource(R.drawable.login_clh_logo);
		// Adds a space after the logo label before it is passed as accessibility text.
		CLHFactoryUtils.setAccessibilityText(logoImageView, new StringBuilder(getString(R.string.voiceOverObletoHealthLogo)).append(" ").toString(), getString(R.string.voiceOverDoubleTapToOpenAboutUs));
		paramslogoImageView.gravity = Gravity.CENTER;
		logoImageView.setLayoutParams(paramslogoImageView);
		_webviewLayout.addView(logoImageView);

		_webviewLayout.setLayoutParams(webviewLayoutParams);
		mWebView = new WebView(this);
		String htmlString = getString(R.string.aboutScreenCompleteMessageText);
		mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
		mWebView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams webViewLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		webViewLayoutParams.bottomMargin = CLHUtils.getPixelValue(1.5f*margin);
		mWebView.setLayoutParams(webViewLayoutParams);
		// The HTML with tags stripped becomes the content description, so screen readers get plain
		// text for the WebView.
		mWebView.setContentDescription(CLHWebUtils.stripHtmlTags(htmlString));
		mWebView.setWebViewClient(new CustomWebViewclient());
		// Logged each time the panel is built, that is, once per successful onCreate.
		CLHWebUtils.callAnalytics("login.about", "click", null);
		_webviewLayout.addView(mWebView);
		mainLayout.addView(_webviewLayout);
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel serviceName) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel serviceName) {
	}

	@Override
	public void closeMenu() {
	}

	/**
	 * Handles every link tapped in the About HTML and always returns true, so the WebView itself
	 * never loads a new page. Links that match none of the three cases do nothing.
	 */
	public class CustomWebViewclient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String emailId="";
			// The address is the text after the last colon of the link; it prefills the recipient
			// of a send intent shown through a chooser.
			if(url.startsWith("mail:")){
				emailId = url.substring(url.lastIndexOf(":") + 1);
				HashMap<String, String> attrib = new HashMap<String, String>();
				attrib.put("email_id", emailId);
				CLHWebUtils.callAnalytics("login.about.email", "click", attrib);
				final Intent emailIntent =
						new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailId});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");// subject
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");//email text

				startActivity(Intent.createChooser(emailIntent, getString(R.string.aboutSendEmailTitleText)));
			}
			else if (url.startsWith("tel:")){
				CLHWebUtils.callAnalytics("login.about.call_to_support", "click", null);
				final Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse(url));
				startActivity(callIntent);
			}
			else if(url.contains("reset_password")){
				CLHWebUtils.callAnalytics("login.forgot.fullsite", "click", null);
				if(CLHUtils.isNetworkAvailable(CLHAboutUsActivity.this)){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
			}
			return true;
		}
	}

	/**
	 * Drops the view references; called from onDestroy before super.onDestroy.
	 */
	@Override
	protected void cleanup() {
		mWebView = null;
		backButton = null;
	}

	@Override
	protected void onDestroy() {
		cleanup();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition
		(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
