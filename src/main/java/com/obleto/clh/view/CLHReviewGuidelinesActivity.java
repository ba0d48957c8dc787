/*
 * Shows either the review guidelines or the terms of use in a WebView inside a screen built in
 * code, with a title bar above a scroll view. The Guidelines intent extra picks the mode:
 * guidelines come from a language-prefixed local asset, while terms content arrives through
 * notifyWebResponce from the agreements held in the shared data model. Links in either page leave
 * the WebView for mail, dialer or browser apps.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.graphics.Color;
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
import com.obleto.clh.webservices.model.CLHAgreementsResult;
import com.obleto.clh.webservices.model.parseddataholder.Agreements;
import com.obleto.clh.webservices.utils.CLHGlobalMenuUtils;

import java.io.InputStream;

public class CLHReviewGuidelinesActivity  extends CLHBaseActivity{
	
	
	private LinearLayout screenLayout,
						mainContainer;
	
	private TextView titleText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean res = CLHUtils.performAppInit(this);
		// When app init fails the screen finishes with no views built, so webView stays null,
		// which notifyWebResponce checks.
		if (!res) {
			finish();
		} else {
			screenLayout = new LinearLayout(this);
			screenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			setContentView(screenLayout);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			//Title View
			LinearLayout titleLayout = new LinearLayout(this);
			// Ids come from a shared counter incremented on each use, so each code-built view gets
			// a distinct id.
			titleLayout.setId(CLHFactoryUtils.viewId++);
			titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleLayout.setGravity(Gravity.CENTER);
			titleLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);
			screenLayout.addView(titleLayout);
			
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
					// The label is created with one title string and at once given the terms
					// title; the guidelines branch replaces it again.
					titleText = CLHFactoryUtils.getDefaultLabelView(R.string.pastCareDetailsScreenTitleText, this);
					titleText.setText(R.string.reviewTermsOfUseScreenTitleText);
					titleText.setId(CLHFactoryUtils.viewId++);
					CLHFactoryUtils.initScreenTitleView(this, titleText);
					titleText.setLayoutParams(lp);
					titleLayout.addView(titleText);
					
					
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// Stretches the content to the scroll view's height when the page is shorter.
			scrollView.setFillViewport(true);
			screenLayout.addView(scrollView);
			
			mainContainer = new LinearLayout(this);
			mainContainer.setOrientation(LinearLayout.VERTICAL);
			mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			scrollView.addView(mainContainer);
			
			webView = new WebView(this);
			webView.setWebViewClient(new CustomWebViewclient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mainContainer.addView(webView);
			InputStream inputStream;
			byte[] buffer;
			// The R.string.lang value prefixes the asset name, so each language has its own copy
			// of the file.
			String fileName = new StringBuilder(getString(R.string.lang)).append("reviews_terms.html").toString();
			boolean isGuidelines = this.getIntent().getBooleanExtra("Guidelines", false);
			if (isGuidelines) {
				fileName = new StringBuilder(getString(R.string.lang)).append("reviews_guidelines.html").toString();
				titleText.setText(R.string.reviewGuidelinesScreenTitleText);
				try {
					inputStream = getAssets().open(fileName);
					// The whole asset is read in one call into a buffer sized by available(); any
					// failure is swallowed and the WebView stays empty.
					buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					// load the string into WebView
					webView.loadDataWithBaseURL(null, new String(buffer), "text/html", "utf-8", null);
				} catch (Exception e) {
				}
			} else {
				// Offline, nothing is requested and the terms page stays blank.
				if (CLHUtils.isNetworkAvailable(this)) {
					CLHGlobalMenuUtils.startCopyRightActivity(this, false);
				}
			}
		}
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		// Delegates to the menu call for the currently selected global menu id.
		return CLHGlobalMenuUtils.initiateMenuAPICall(CLHGlobalMenuUtils.selectedGlobalMenuId);
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		// Anything other than an agreements result is ignored.
		if (model == null || !(model instanceof CLHAgreementsResult)) {
			return;
		}
		// Content is read from the data model's agreements result, not from model; if several
		// entries have type TermsofUse, the last one loaded is what shows.
		Agreements[] agreementsArray = CLHDataModelManager.getInstant().getAgreementsResult().getAgreementsArray();
		for (Agreements agreements : agreementsArray) {
			if (webView != null) {
				if ("TermsofUse".equalsIgnoreCase(agreements.getType())) {
					// load the string into WebView
					webView.loadDataWithBaseURL(null, new String(agreements.getContent()), "text/html", "utf-8", null);
				}
			}
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
		
	}

	public class CustomWebViewclient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String uri) {
			if (uri.startsWith("mailto:")) {
				String emailUri = uri.substring(uri.lastIndexOf(":") + 1);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailUri });
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, "Send email"));

			} else if (uri.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			} else {
				// Any other link opens in an external app only when online; offline it is dropped.
				if (CLHUtils.isNetworkAvailable(CLHReviewGuidelinesActivity.this)) {
					Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					startActivity(urlIntent);
				}
			}

			// Returning true keeps the WebView itself from following any link.
			return true;
		}
	}

	@Override
	public void closeMenu() {
		// Not needed
		
	}

	
	@Override
	protected void cleanup() {
		
	}
}
