/*
 * Shows the terms-of-use acceptance screen, sends the user's acceptance to the web service, and
 * then loads home data before opening the home screen. addMainLayout and addWebViews take turns
 * rebuilding the same scrolling container, and isPolicyTextShown records which one is showing so
 * that Back can return from a policy page to the acceptance view. Clicking Continue reads the
 * agreement versions, and processService picks a request from the flags: acceptance first, then,
 * once notifyWebResponce sees the acceptance result and sets checkHomeImages, the batch of home
 * data calls. The spotlight result closes the flow by launching the home screen.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAcceptAgreementsResult;
import com.obleto.clh.webservices.model.CLHSpotlightResult;
import com.obleto.clh.webservices.model.parseddataholder.Agreements;
import com.obleto.clh.webservices.utils.CLHWebUtils;

/**
 * The web views on this screen open links through WebViewclient, so agreement names used as links
 * swap in that agreement's text instead of leaving the app.
 */
public final class CLHTermsPolicyActivity extends CLHBaseActivity {

	private RelativeLayout mainLayout;
	private TextView titleText;
	private Button continueButton;
	private LinearLayout containerLayout;
	/**
	 * Starts at 10 but is replaced in onCreate by the default_side_padding dimension before any
	 * view uses it.
	 */
	private int SIDE_PADDING = 10;

	/**
	 * isChecked lives outside the views so the checkbox and Continue button keep their state when
	 * addMainLayout rebuilds them after a policy page.
	 */
	private boolean checkHomeImages = false, isChecked = false,
			isPolicyTextShown = false, isBackPressed = false;

	/**
	 * Set from the agreement list when Continue is clicked, sent by the acceptance request, and
	 * cleared again in cleanup.
	 */
	private String acceptedTouVersion, acceptedPrivacyVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app initialisation fails, the activity closes before building any layout, so no field
		// below is set.
		if(!CLHUtils.performAppInit(this)){
			finish();
			return;
		}
		CLHFactoryUtils.setTimeOutCounter(this);

		SIDE_PADDING = (int) getResources().getDimension(
				R.dimen.default_side_padding);
		mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		mainLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		this.setContentView(mainLayout);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		LinearLayout linearLayout = new LinearLayout(this);
		// Each view gets a fresh id from the shared counter; the scroll view's BELOW rule relies
		// on the title bar having a unique id.
		linearLayout.setId(CLHFactoryUtils.viewId++);
		linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);

		mainLayout.addView(linearLayout);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleText = CLHFactoryUtils
				.getDefaultLabelView(R.string.youPlanScreenTitleText, this);

		titleText.setText(R.string.loginTermsOfUseScreenTitleText);
		titleText.setId(CLHFactoryUtils.viewId++);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTypeface(CLHFactoryUtils.defaultFontBold);
		titleText.setShadowLayer(1, 0, -1, Color.BLACK);
		titleText
				.setTextSize(CLHUtils.getProportionalFontHeight((float) 12.5));
		titleText.setLayoutParams(layoutParams);

		linearLayout.addView(titleText);

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params1.addRule(RelativeLayout.BELOW, linearLayout.getId());
		// Fill-viewport lets the container stretch to the screen height, so the Continue row with
		// bottom gravity can sit at the bottom of short content.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(params1);
		mainLayout.addView(scrollView);

		containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		containerLayout.setPadding(SIDE_PADDING, SIDE_PADDING, SIDE_PADDING,
				(int) getResources().getDimension(
						R.dimen.terms_policy_bottom_padding));

		scrollView.addView(containerLayout);

		addMainLayout();

	}

	/**
	 * Clears the container and builds the acceptance view: terms text, a checkbox with an HTML
	 * label, and the Continue button. Calling it again, as onBackPressed does, starts from empty
	 * and restores the title.
	 */
	private void addMainLayout() {
		isPolicyTextShown = false;
		containerLayout.removeAllViews();
		titleText.setText(R.string.loginTermsOfUseScreenTitleText);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		containerLayout.addView(linear);

		WebView termsWebView = new WebView(this);
		// A zero colour makes the web view transparent so the screen's background shows through.
		termsWebView.setBackgroundColor(0);
		termsWebView.loadDataWithBaseURL(null, getResources().getString(
				R.string.termsOfUseMessageText), "text/html", "utf-8", null);
		termsWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		termsWebView.setWebViewClient(new WebViewclient());
		linear.addView(termsWebView);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1;
		buttonParams.leftMargin = 5;
		buttonParams.rightMargin = 5;
		buttonParams.gravity = Gravity.BOTTOM;

		continueButton = new Button(this);
		continueButton.setLayoutParams(buttonParams);
		continueButton.setGravity(Gravity.CENTER);
		continueButton
				.setText(R.string.loginTermsOfUseContinueButtonTitleText);
		continueButton
				.setTextSize(CLHUtils.getProportionalFontHeight((float) 11));
		continueButton.setTextColor(Color.WHITE);
		continueButton.setTypeface(CLHFactoryUtils.defaultFontBold);

		// The button starts in the state of the stored isChecked value, so a rebuilt view matches
		// the checkbox set further down.
		if (isChecked) {
			continueButton.setEnabled(true);
			continueButton.setBackgroundResource(R.drawable.login_button_selector);
		} else {
			continueButton.setEnabled(false);
			continueButton.setBackgroundResource(R.drawable.disable_btn);
		}

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network the click does nothing, and no versions are read.
				if (CLHUtils.isNetworkAvailable(CLHTermsPolicyActivity.this)) {
					Agreements[] agreementArray = CLHDataModelManager.getInstant()
							.getAgreementsResult().getAgreementsArray();
					// Types are compared without regard to case; if the list holds the same type
					// twice, the last one's version wins, and a missing type leaves the field at
					// its earlier value.
					for (Agreements agrement : agreementArray) {
						if (agrement.getType().equalsIgnoreCase("TermsofUse")) {
							acceptedTouVersion = agrement.getVersion();
						}
						else if (agrement.getType().equalsIgnoreCase(
								"PrivacyPolicy")) {
							acceptedPrivacyVersion = agrement.getVersion();
						}

					}
					// Performing network Operation
					execute();
				}
			}
		});

		LinearLayout lnrLayout = new LinearLayout(this);
		lnrLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		linear.addView(lnrLayout);
		CheckBox checkBox = new CheckBox(this);
		checkBox.setChecked(isChecked);
		checkBox.setText("");
		checkBox.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		checkBox.setTypeface(CLHFactoryUtils.defaultFontBold);
		checkBox.setTextSize(CLHUtils.getProportionalFontHeight((float) 9.8));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChek) {
				// Storing the new state here is what lets a later rebuild of this view show the
				// same choice.
				isChecked = isChek;
				if (isChecked) {
					continueButton.setEnabled(true);
					continueButton
							.setBackgroundResource(R.drawable.login_button_selector);
				} else {
					continueButton.setEnabled(false);
					continueButton.setBackgroundResource(R.drawable.disable_btn);
				}
			}
		});
		checkBox.setTextColor(Color.BLACK);
		lnrLayout.addView(checkBox);

		WebView labelWebView = new WebView(this);
		labelWebView.setBackgroundColor(0);
		labelWebView.loadDataWithBaseURL(null, getResources().getString(
				R.string.termsOfUseLabelText), "text/html", "utf-8", null);
		labelWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		labelWebView.setWebViewClient(new WebViewclient());
		lnrLayout.addView(labelWebView);

		LinearLayout lnrLayout1 = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.BOTTOM;
		lnrLayout1.setLayoutParams(params);
		containerLayout.addView(lnrLayout1);

		lnrLayout1.addView(continueButton);

	}

	/**
	 * Replaces the container with one agreement's HTML and marks the policy page as showing so
	 * Back returns to the acceptance view.
	 */
	private void addWebViews(String content, String type) {
		isPolicyTextShown = true;
		containerLayout.removeAllViews();
		// The match here is exact, unlike the case-insensitive match that calls this method, so a
		// link whose case differs keeps the previous title.
		if (type.equals("TermsofUse")) {
			titleText.setText(R.string.temsOfUseScreenTitleText);
		} else if (type.equals("PrivacyPolicy")) {
			titleText.setText(R.string.privacyPolicyScreenTitleText);
		}

		WebView underWebView = new WebView(this);
		underWebView.setBackgroundColor(0);
		underWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
				null);
		underWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		underWebView.setWebViewClient(new WebViewclient());
		containerLayout.addView(underWebView);
	}

	public class WebViewclient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Agreements[] agreements = CLHDataModelManager.getInstant()
					.getAgreementsResult().getAgreementsArray();
			for (Agreements agrement : agreements) {
				if (url.equalsIgnoreCase(agrement.getType())) {
					addWebViews(agrement.getContent(), url);
					return true;
				}
			}

			if (url.startsWith("mailto:")) {
				String email = url.substring(url.lastIndexOf(":") + 1);
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { email });
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(shareIntent, getResources()
						.getString(R.string.aboutSendEmailTitleText)));
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServices webService = new CLHWebServices();
		CLHWebServiceModel webServiceModel = null;

		if (isBackPressed) {
			isOtherRequestPending = false;
			webServiceModel = webService.logout();
		} else if (checkHomeImages) {
			// The flag is cleared before the calls so that a later pass falls back to the
			// acceptance request unless notifyWebResponce sets the flag again.
			checkHomeImages = false;
			isOtherRequestPending = true;
			// Loading account data in DataModel
			webService.getAccountInfo();
			// Loading past care data in DataModel
			webService.getPastcareSummeryForSession();
			// Loading reward points data in DataModel
			webService.getRewardCenterInfo(false);
			// Loading search hint text data in DataModel
			webService.getSearchHintText();
			// The bookmark id list is emptied before the bookmarks are fetched, so ids from an
			// earlier session are not kept alongside the new ones.
			CLHDataModelManager.getInstant().getBookmarkedIdList().clear();
			// Performing network Operation
			webService.getBookmarksList("1", "140", false);
			// Only the spotlight result is returned; the earlier calls are made for their effect
			// on the data model, and notifyWebResponce uses this result type to open the home
			// screen.
			webServiceModel = webService.getSpotlightResult();
		} else {
			isOtherRequestPending = true;
			// The privacy version is passed first and the terms-of-use version second.
			webServiceModel = webService.acceptAgreements(
					acceptedPrivacyVersion, acceptedTouVersion);
		}
		return webServiceModel;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel webServiceModel) {
		if (isBackPressed) {
			// ends all resources
			CLHFactoryUtils.performLogout(this);
			finish();
		} else if (webServiceModel instanceof CLHAcceptAgreementsResult) {
			checkHomeImages = true;
			execute();
		} else if (webServiceModel instanceof CLHSpotlightResult) {
			launchHomeScreen();
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel webServiceModel) {

	}

	public void launchHomeScreen() {
		// Clears the flags and dismisses the dialog before starting the home activity, then
		// finishes so Back from home does not land on this screen.
		checkHomeImages = false;
		setPendingRequestsFlag(false);
		dismissDialog();
		startActivity(new Intent(this, CLHHomeActivity.class));
		finish();
	}

	@Override
	protected void cleanup() {
		// Clears the versions read when Continue was clicked.
		acceptedPrivacyVersion = null;
		acceptedTouVersion = null;
	}

	@Override
	public void closeMenu() {

	}

	@Override
	public void onBackPressed() {
		// From a policy page, Back rebuilds the acceptance view and keeps the checkbox state; from
		// the acceptance view it logs out and closes the screen, using the reverse slide
		// animation.
		if (isPolicyTextShown) {
			addMainLayout();
		} else {
			isOtherRequestPending = false;
			CLHWebUtils.callLogout();
			CLHFactoryUtils.performLogout(this);
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return;
		}
	}

}
