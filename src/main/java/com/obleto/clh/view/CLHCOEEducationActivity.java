/*
 * Builds, entirely in code, a screen that shows the education page stored in the shared data
 * model. The screen has a title bar with a back button and a scrolling column of sections, each an
 * optional bold heading over HTML content shown in a WebView. The title section is always open.
 * The other sections start collapsed and toggle on tap, and opening one collapses the last one
 * tapped, which is tracked in the previousSelected and prevTextView fields. When the stored
 * find-care result holds more than education content, an inflated footer button is added that
 * routes to another screen chosen from that result's flags and search type name.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHCOEEducationPageResult;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.utils.CLHWebUtils;

public class CLHCOEEducationActivity extends CLHBaseActivity {

	/**
	 * screenLayout is the content root, later handed to unbindDrawables in cleanup.
	 * mainContainerLayout receives every section and the footer.
	 */
	private LinearLayout screenLayout, mainContainerLayout, bottomBarLayout;
	private ScrollView scrollView;
	/**
	 * Set in onCreate before initUI runs, because addCategoryView and expandCollapse read it for
	 * padding.
	 */
	private int DEFAULT_PADDING;
	private CLHCOEEducationPageResult coeEducationPageResult;
	private float descriptionFontHeight;
	private float headerFontHeight;
	/**
	 * The content layout of the last section whose heading was tapped, whether that tap opened or
	 * closed it; expandCollapse collapses it when a different section opens.
	 */
	private LinearLayout previousSelected = null;
	/**
	 * The heading of previousSelected; its arrow is reset to point down whenever a section is
	 * expanded.
	 */
	private TextView prevTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If app initialisation fails, the activity finishes without building any views.
		if (!CLHUtils.performAppInit(this)) {
			finish();
		} else {
			/*
			 * Get the fonts height for Header and Descriptions, based on the
			 * screen size
			 */
			headerFontHeight = CLHUtils.getProportionalFontHeight(11.0F);
			// Computed before initUI because addCategoryView sizes headings with headerFontHeight.
			descriptionFontHeight = CLHUtils.getProportionalFontHeight(9.75F);

			screenLayout = new LinearLayout(this);
			// viewId is a shared counter that is post-incremented, so each view created this way
			// takes the next unused value.
			screenLayout.setId(CLHFactoryUtils.viewId++);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			screenLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			setContentView(screenLayout);

			// Set activity sliding animations
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			/*
			 * This variable is used for Top title
			 */
			coeEducationPageResult = CLHDataModelManager.getInstant().getCOEEducationPageResult();

			/*
			 * Top Title bar
			 */

			TextView screenTitleTextView = new TextView(this);
			// With no stored page the title stays blank, and initUI adds no sections either.
			if (coeEducationPageResult != null) {
				screenTitleTextView.setText(coeEducationPageResult.getPageTitle());
			}

			// creating back button
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources()
					.getString(R.string.backButtonText));

			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routed through onBackPressed so the reverse slide animation is applied.
					onBackPressed();
				}
			});

			RelativeLayout titleLayout = CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView);

			screenLayout.addView(titleLayout);

			/*
			 * Main Container which contains details
			 */
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			// Lets a short page still stretch the container to the full viewport height.
			scrollView.setFillViewport(true);
			LinearLayout.LayoutParams scrolLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(scrolLayoutParams);

			screenLayout.addView(scrollView);

			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			mainContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			scrollView.addView(mainContainerLayout);

			// Must run before initUI, which builds the sections that use this padding.
			DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);

			initUI();

			/*
			 * This will check the search results for procedures COE_Education
			 * other than COE_Education result
			 */
			CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();

			// The footer is added only when a result exists and onlyCoeEducation reports false.
			if ((findCareResult != null) && (!findCareResult.onlyCoeEducation())) {
				// Loading the footer layout
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout showCOECentersLayout = (LinearLayout) vi.inflate(R.layout.footer_load_more_layout, null, true);

				Button showCOECenters = (Button) showCOECentersLayout.findViewById(R.id.btn_load_more);
				showCOECenters.setText("View Centers of Excellence locations");
				// Uses the same proportional size as section headings.
				showCOECenters.setTextSize(CLHUtils.getProportionalFontHeight(11.0F));
				showCOECenters.setTypeface(CLHFactoryUtils.defaultFontBold);
				showCOECenters.setEnabled(true);
				showCOECenters.setBackgroundResource(R.drawable.reg_button_selector);

				TextView disclaimerText = (TextView) showCOECentersLayout.findViewById(R.id.disclaimer_text);
				disclaimerText.setVisibility(View.GONE);

				showCOECenters.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Re-read at click time rather than captured, so the button acts on
						// whatever result is stored when it is tapped.
						CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();

						// Checks run in order: outpatient procedures first, then COE procedures,
						// then the search type name.
						if ((findCareResult != null) && (findCareResult.isOutPatientProcedures())) {
							CLHFactoryUtils.startRBBEducationActivity(CLHCOEEducationActivity.this);
						} else if ((findCareResult != null) && (findCareResult.isCOEProcedures())) {
							// resetCOEProcedures is called on the shared result before the COE
							// education screen is started again.
							findCareResult.resetCOEProcedures();

							CLHFactoryUtils.startCOEEducationActivity(CLHCOEEducationActivity.this);
						} else if (findCareResult != null) {
							String name = findCareResult.getSearchType().getName();

							// Save the pharma results
							if ("enhancedrx-drug".equalsIgnoreCase(name)) {
								// Copied into the data model first, because the drug branch below
								// reads the pharma results from there, not from findCareResult.
								CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
							}

							CLHWebUtils.FIND_CARE_TEXT_TYPE = name;
							String totalResult = findCareResult.getTotalResults();

							// A non-drug search whose total is null or "0", e.g. name "procedure"
							// with total "0", goes to the empty-result screen.
							if (!"enhancedrx-drug".equalsIgnoreCase(name) && (totalResult == null || totalResult.equals("0"))) {
								Intent emptyResultIntent = new Intent(CLHCOEEducationActivity.this, CLHEmptyResultActivity.class);
								emptyResultIntent.putExtra("search_text", findCareResult.getQuery().getCorrected());

								startActivity(emptyResultIntent);
							} else if ("enhancedrx-drug".equalsIgnoreCase(name)
									&& (CLHDataModelManager.getInstant().getPharmaDrugResults() == null
											|| CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() || CLHDataModelManager
											.getInstant().getPharmaDrugResults().getPharmaPricing() == null)) {
								// A drug search with no pharma results, an OTC result or no
								// pricing opens the empty-result screen only when isPharmaError
								// returns null; otherwise nothing is started.
								if (CLHFactoryUtils.isPharmaError() == null) {
									Intent emptyResultIntent = new Intent(CLHCOEEducationActivity.this, CLHEmptyResultActivity.class);
									emptyResultIntent.putExtra("search_text", findCareResult.getQuery()
											.getCorrected());

									startActivity(emptyResultIntent);
								}
							} else {
								CLHWebUtils.SCOPE_SELCETED = "Findcare";

								// "disambiguation", "procedure" and "name" match case-sensitively,
								// while the drug and "guidance" names ignore case. A name matching
								// none of them starts no activity.
								if ("disambiguation".equals(name)) {
									Intent DisambiguationDoctorIntent = new Intent(CLHCOEEducationActivity.this,
											CLHDisambiguationActivity.class);
									DisambiguationDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									DisambiguationDoctorIntent.putExtra("search_text", findCareResult.getQuery()
											.getCorrected());
									DisambiguationDoctorIntent.putExtra("whichactivity", "disambiguationActivity");

									startActivity(DisambiguationDoctorIntent);

								} else if ("procedure".equals(name)) {

									Intent compareDocActivity = new Intent(CLHCOEEducationActivity.this, CLHCompareDoctorActivity.class);

									compareDocActivity.putExtra("whichactivity", "FindCareActivity");
									// Only the procedure branch adds previous_activity; the name
									// branch below omits it.
									compareDocActivity.putExtra("previous_activity", "COEEducationActivity");

									compareDocActivity.putExtra("search_text", findCareResult.getQuery().getCorrected());

									startActivity(compareDocActivity);
								} else if ("name".equals(name)) {

									Intent compareDocActivity = new Intent(CLHCOEEducationActivity.this, CLHCompareDoctorActivity.class);

									compareDocActivity.putExtra("whichactivity", "FindCareActivity");

									compareDocActivity.putExtra("search_text", findCareResult.getQuery().getCorrected());

									startActivity(compareDocActivity);
								} else if ("enhancedrx-drug".equalsIgnoreCase(name)) {
									Intent findPharma = new Intent(CLHCOEEducationActivity.this, CLHFindMedicinesActivity.class);
									startActivity(findPharma);
								} else if ("guidance".equalsIgnoreCase(name)) {
									Intent guidanceIntent = new Intent(CLHCOEEducationActivity.this, CLHGuidenceActivity.class);
									startActivity(guidanceIntent);
								}
							}
						}
					}
				});

				// Added after initUI has filled the container, so the button sits below all
				// sections.
				mainContainerLayout.addView(showCOECentersLayout);
			}
		}
	}

	/**
	 * This method will add the education sections to the main container
	 * */

	public void initUI() {
		// Each present part adds one section followed by a 1-pixel divider. Sections 1 to 3 need
		// both a header and text to be non-null, or they are skipped.
		CLHCOEEducationPageResult coeEducationPage = CLHDataModelManager.getInstant().getCOEEducationPageResult();

		if (coeEducationPage != null) {
			/*
			 * Main title
			 */
			if (coeEducationPage.getTitleText() != null) {
				// Fixed open with a null heading, so only the always-visible content is added,
				// with no tappable heading row.
				addCategoryView(mainContainerLayout, true, null, coeEducationPage.getTitleText());

				ImageView divider = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
				// Height 1 means a one-pixel line across the full width.
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				mainContainerLayout.addView(divider);
			}

			/*
			 * Overview text
			 */
			if (coeEducationPage.getOverviewText() != null) {
				// Uses the literal heading "Overview" and is collapsible like the numbered
				// sections.
				addCategoryView(mainContainerLayout, false, "Overview", coeEducationPage.getOverviewText());

				ImageView divider = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				mainContainerLayout.addView(divider);
			}

			/*
			 * Section 1 text
			 */
			if (coeEducationPage.getSection1Header() != null && coeEducationPage.getSection1Text() != null) {
				addCategoryView(mainContainerLayout, false, coeEducationPage.getSection1Header(), coeEducationPage.getSection1Text());

				ImageView divider = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				mainContainerLayout.addView(divider);
			}

			/*
			 * Section 2 text
			 */
			if (coeEducationPage.getSection2Header() != null && coeEducationPage.getSection2Text() != null) {
				addCategoryView(mainContainerLayout, false, coeEducationPage.getSection2Header(), coeEducationPage.getSection2Text());

				ImageView divider = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				mainContainerLayout.addView(divider);
			}

			/*
			 * Section 3 text
			 */
			if (coeEducationPage.getSection3Header() != null && coeEducationPage.getSection3Text() != null) {
				addCategoryView(mainContainerLayout, false, coeEducationPage.getSection3Header(), coeEducationPage.getSection3Text());

				ImageView divider = CLHFactoryUtils.getDividerLineView(this, R.drawable.ecard_solid_separator);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				mainContainerLayout.addView(divider);
			}
		}
	}

	/**
	 * This method will expand/collapse selected view
	 * */
	private void expandCollapse(boolean expand, LinearLayout currentLayout, LinearLayout prevLayout) {
		// Expanding collapses the previous section over 100 ms, resets the previous arrow, then
		// expands the current one over 300 ms. Collapsing only animates the current section over
		// 300 ms. The caller sets the arrow after this returns, so reopening the same section
		// still ends with its arrow pointing up.
		if (expand) {
			// Compares view ids, not references; each content layout gets its own id from viewId++
			// in addCategoryView.
			if (prevLayout != null && currentLayout.getId() != prevLayout.getId()) {
				CLHFactoryUtils.collapse(prevLayout, 100);
			}

			if (prevTextView != null) {
				prevTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
				prevTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			}

			CLHFactoryUtils.expand(currentLayout, 300);
		} else {
			CLHFactoryUtils.collapse(currentLayout, 300);
		}
	}

	/**
	 * This will add the category views
	 * */
	private void addCategoryView(LinearLayout parent, boolean isFixedOpen, String sectionTitle, String sectionContent) {

		// The heading row is attached only when sectionTitle is non-null; the content layout is
		// always attached below it.
		LinearLayout categoryLayout = new LinearLayout(this);
		categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		categoryLayout.setOrientation(LinearLayout.VERTICAL);

		parent.addView(categoryLayout);

		LinearLayout textLayout = new LinearLayout(this);

		/*
		 * TextView for title/heading......
		 */
		final TextView titleTextView = new TextView(this);

		if (sectionTitle != null) {
			textLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			categoryLayout.addView(textLayout);

			titleTextView.setGravity(Gravity.CENTER_VERTICAL);
			titleTextView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
			titleTextView.setSingleLine(false);
			// Multi-line text with end ellipsizing, so long headings wrap.
			titleTextView.setEllipsize(TextUtils.TruncateAt.END);

			// Only collapsible sections get the down arrow; fixed-open headings show no indicator.
			if (!isFixedOpen) {
				titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
				titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			}

			titleTextView.setText(CLHWebUtils.stripHtmlTags(sectionTitle));

			if (isFixedOpen) {
				titleTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			} else {
				titleTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB_EDU);
			}

			titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			titleTextView.setTextSize(headerFontHeight);

			textLayout.addView(titleTextView);
		}

		final LinearLayout containerLayout = new LinearLayout(this);
		// expandCollapse relies on this id to tell sections apart.
		containerLayout.setId(CLHFactoryUtils.viewId++);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		categoryLayout.addView(containerLayout);

		if (isFixedOpen) {
			containerLayout.setVisibility(View.VISIBLE);
		} else {

			// Collapsible sections start hidden until their heading is tapped.
			containerLayout.setVisibility(View.GONE);
		}

		if (sectionTitle != null) {
			// A tap listener is attached only when there is a heading and the section is
			// collapsible.
			if (!isFixedOpen) {
				textLayout.setClickable(true);
				textLayout.setBackgroundResource(R.drawable.selector);

				textLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The current visibility decides the action: an open section collapses and
						// shows the down arrow, a hidden one expands and shows the up arrow.
						if (containerLayout.getVisibility() == View.VISIBLE) {
							expandCollapse(false, containerLayout, previousSelected);

							titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
							titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
						} else {
							// Collapsing already expanded if different layout
							expandCollapse(true, containerLayout, previousSelected);

							titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_up, 0, 0, 0);
							titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
						}

						// Recorded after the toggle, so the next tap on another heading treats
						// this section as the previous one.
						previousSelected = containerLayout;
						prevTextView = titleTextView;
					}
				});
			}
		}

		/*
		 * Add description text
		 */
		if (sectionContent != null) {
			// The content WebView is added only for non-null content; a null value leaves the
			// section empty.
			containerLayout.addView(getDescriptionTextView(sectionContent));
		}
	}

	/**
	 * This will return webview for section details view
	 * */
	private WebView getDescriptionTextView(String description) {
		WebView mWebView = new WebView(this);

		// Loads the HTML string with a null base URL and UTF-8 encoding.
		mWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
		mWebView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		// Wrap-content in both directions lets the WebView size itself to the loaded page.
		ViewGroup.LayoutParams webViewLayoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mWebView.setPadding(0, DEFAULT_PADDING, 0, 0);
		mWebView.setLayoutParams(webViewLayoutParams);

		return mWebView;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Applied after super.onBackPressed so the exit slides opposite to the entry animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		// Returns null, and the callbacks below are empty, because this screen makes no web
		// service call.
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel webServiceModel) {
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel webErrorServiceModel) {
	}

	@Override
	public void closeMenu() {
	}

	/**
	 * Only screenLayout is unbound; it is the root that holds every view created here.
	 */
	@Override
	protected void cleanup() {

		// Unbind drawables
		CLHUtils.unbindDrawables(screenLayout);
	}

}
