/*
 * Shows one legal agreement as HTML in a WebView under a title bar. The agreement is chosen from
 * the agreements result in the shared data model by matching the intent's "TYPE" extra. The title
 * starts as the terms-of-use text and is replaced in addWebViews when the type is TermsofUse or
 * PrivacyPolicy. Links tapped in the page go through CustomWebViewclient, which hands them to
 * external apps instead of loading them in place. cleanup releases the views and clears the stored
 * agreements result.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.parseddataholder.Agreements;

public class CLHCopyRightActivity extends CLHBaseActivity {

	private LinearLayout screenLayout;
	private LinearLayout mainContainer;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (CLHUtils.performAppInit(this)) {
			// The timeout counter starts only after app initialisation succeeds.
			CLHFactoryUtils.setTimeOutCounter(CLHCopyRightActivity.this);
			screenLayout = new LinearLayout(this);
			screenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

			setContentView(screenLayout);

			// Set activity sliding animations
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			/*
			 * Header Layout
			 */
			LinearLayout headerLayout = new LinearLayout(this);
			headerLayout.setId(CLHFactoryUtils.viewId++);
			headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			headerLayout.setGravity(Gravity.CENTER);
			headerLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);

			screenLayout.addView(headerLayout);

			ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Created with one string resource, and its text is replaced on the next line.
			titleText = CLHFactoryUtils.getDefaultLabelView(R.string.pastCareDetailsScreenTitleText, this);

			titleText.setText(R.string.loginTermsOfUseScreenTitleText);
			titleText.setId(CLHFactoryUtils.viewId++);

			CLHFactoryUtils.initScreenTitleView(this, titleText);

			titleText.setLayoutParams(textParams);

			headerLayout.addView(titleText);

			/*
			 * Creating main details container
			 */
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			scrollView.setFillViewport(true);

			screenLayout.addView(scrollView);

			mainContainer = new LinearLayout(this);
			mainContainer.setOrientation(LinearLayout.VERTICAL);
			mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			scrollView.addView(mainContainer);

			/*
			 * Adding the web views
			 */

			Agreements[] agreementsArray = CLHDataModelManager.getInstant().getAgreementsResult().getAgreementsArray();
			// Needs a stored agreements result and a "TYPE" extra, since neither is null-checked
			// before use.
			Bundle extras = getIntent().getExtras();
			String type = extras.getString("TYPE");
			// Shows the first agreement whose type matches, ignoring case; break keeps it to one
			// WebView, and no match leaves the container empty.
			for (Agreements agreement : agreementsArray) {

				if (type.equalsIgnoreCase(agreement.getType())) {
					addWebViews(agreement.getContent(), type);
					break;
				}
			}
		} else {
			finish();
		}

	}

	private void addWebViews(String data, String title) {

		// Any other type keeps the title set in onCreate.
		if (title.equalsIgnoreCase("TermsofUse")) {
			titleText.setText(R.string.temsOfUseScreenTitleText);
		} else if (title.equalsIgnoreCase("PrivacyPolicy")) {
			titleText.setText(R.string.privacyPolicyScreenTitleText);
		}

		WebView oWebView = new WebView(this);
		oWebView.setWebViewClient(new CustomWebViewclient());
		// Fully transparent, so the layout's default background shows through.
		oWebView.setBackgroundColor(0x00000000);
		oWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		oWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainContainer.addView(oWebView);

	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel webServiceModel) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel webErrorServiceModel) {
	}

	@Override
	protected void cleanup() {
		 // Clearing the shared agreements result means a later read returns null until it is set
		 // again.
		 CLHUtils.unbindDrawables(mainContainer);
		
		 CLHDataModelManager.getInstant().setAgreementsResult(null);
		 mainContainer = null;
		 titleText = null;
	}

	@Override
	public void closeMenu() {
	}

	public class CustomWebViewclient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The address is the text after the last colon, e.g. "mailto:x" gives "x". It opens in
			// a send chooser with an empty subject and body.
			if (url.startsWith("mailto:")) {
				String emailAddress = url.substring(url.lastIndexOf(":") + 1);
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent,
						getResources().getString(R.string.aboutSendEmailTitleText)));

			} else if (url.startsWith("tel:")) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse(url));
				startActivity(callIntent);

			} else {
				// Other URLs open in an external viewer only when the network is available;
				// otherwise the tap does nothing.
				if (CLHUtils.isNetworkAvailable(CLHCopyRightActivity.this)) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);

				}
			}
			// Returning true for every URL stops the WebView from navigating away from the
			// agreement itself.
			return true;

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Reverses the entry slide after the default back handling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
