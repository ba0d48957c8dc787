/*
 * Builds a scrolling education screen from the education page result held by CLHDataModelManager:
 * an optional brand logo, then one panel per category, each with a title row and a body of HTML
 * sections and links. If the first category is "OVERVIEW", it is shown open at the top, and it
 * appears again at the bottom showing only its disclaimer-type sections. Other panels are
 * collapsible, and opening one collapses the panel opened last. This relies on shared state in
 * previousSelected and prevTextView. A link click stores its object in selectedEmbededObj, which
 * processService reads to request prices for that category; notifyWebResponce then opens the
 * pricing screen. onCreate must build scrollView and mainContainerLayout before initUI fills them.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHEducationPageResult;
import com.obleto.clh.webservices.model.CLHRBBEducationPrices;
import com.obleto.clh.webservices.model.parseddataholder.RBBEducationCategory;
import com.obleto.clh.webservices.model.parseddataholder.RBBEmbededObject;
import com.obleto.clh.webservices.model.parseddataholder.RBBSectionContent;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHRBBEducationActivity extends CLHBaseActivity {

	/**
	 * Read from a dimension resource in onCreate before initUI runs; it stays zero until then.
	 * Every view built here uses it as padding and as the arrow gap.
	 */
	private int DEFAULT_PADDING;
	private float headerFontHeight;
	private float descriptionFontHeight;
	private ScrollView scrollView;
	private LinearLayout mainContainerLayout, screenLayout;
	private CLHEducationPageResult educationPageResult;
	/**
	 * Written only by a link click, then read by processService for the category and by
	 * notifyWebResponce for the extras.
	 */
	private RBBEmbededObject selectedEmbededObj = null;
	/**
	 * The body and title of the panel clicked last, so opening another panel can collapse it and
	 * reset its arrow to down.
	 */
	private LinearLayout previousSelected = null;
	private TextView prevTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When app initialisation fails the activity finishes at once, so no views are built and
		// initUI never runs.
		if (!CLHUtils.performAppInit(this)) {
			finish();
		} else {
			headerFontHeight = CLHUtils.getProportionalFontHeight(11);
			descriptionFontHeight = CLHUtils.getProportionalFontHeight(9.75f);

			screenLayout = new LinearLayout(this);
			screenLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			screenLayout.setLayoutParams(fillParams);
			setContentView(screenLayout);

			// Slides in from the right; onBackPressed plays the mirror-image pair.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			educationPageResult = CLHDataModelManager.getInstant()
					.getEducationPageResult();

			TextView screenTitleTextView = new TextView(this);
			screenTitleTextView.setText(educationPageResult.getPageTitle());
			TextView backButton = CLHFactoryUtils.getScreenTitleButton(
					R.drawable.title_text_button,
					CLHRBBEducationActivity.this, true,
					getResources().getString(R.string.backButtonText));
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			View titleView = CLHFactoryUtils
					.getScreenTitleView(this, backButton, null,
							screenTitleTextView);
			screenLayout.addView(titleView);

			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
			scrollView.setFillViewport(true);
			LinearLayout.LayoutParams fillParams1 = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(fillParams1);

			screenLayout.addView(scrollView);

			// Must be set before initUI, because the logo, dividers and every text view built
			// there read it.
			DEFAULT_PADDING = (int) CLHRBBEducationActivity.this.getResources()
					.getDimension(R.dimen.default_side_padding);

			mainContainerLayout = new LinearLayout(this);
			mainContainerLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams fillParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mainContainerLayout.setLayoutParams(fillParams2);
			scrollView.addView(mainContainerLayout);
			initUI();
		}
	}// end onCreate method

	/**
	 * Display the UI
	 */
	public void initUI() {
		CLHAccountInfo accountInfo = CLHDataModelManager.getInstant()
				.getAccountInfo();

		// -1 marks "no account info", which leaves out both the logo and its dotted divider.
		// Otherwise the brand id is used directly as a drawable resource id.
		int logoBrandId = -1;
		if (accountInfo != null) {
			logoBrandId = accountInfo.getBrand_id();
		}

		if (-1 != logoBrandId) {
			ImageView logoImage = new ImageView(this);

			final LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			logoParams.gravity = Gravity.CENTER_HORIZONTAL;
			logoImage.setPadding(DEFAULT_PADDING, DEFAULT_PADDING,
					DEFAULT_PADDING, DEFAULT_PADDING);
			logoImage.setLayoutParams(logoParams);
			logoImage.setImageResource(logoBrandId);

			mainContainerLayout.addView(logoImage);

			ImageView divider1 = CLHFactoryUtils.getDividerLineView(this,
					R.drawable.dotted_line_separator);
			mainContainerLayout.addView(divider1);
		}

		ArrayList<RBBEducationCategory> categoryList = educationPageResult
				.getEducationCategoriesList();
		if (categoryList != null && categoryList.size() > 0) {

			// Index of the first category the loop draws. It is set to 1 when an OVERVIEW category
			// was already drawn fixed open above, so the loop skips it.
			int count = 0;
			RBBEducationCategory category = categoryList.get(0);

			if ("OVERVIEW".equalsIgnoreCase(category.getCategory())) {
				addCategoryView(mainContainerLayout, true, false, category);
				count = 1;
			}

			// A separator goes above every looped category except index 0. For [OVERVIEW, A, B]
			// the order is overview, sep, A, sep, B. For [A, B] it is A, sep, B, with no line
			// above A.
			for (int i = count; i < categoryList.size(); i++) {

				/** Add solid seperator **/
				ImageView divider2 = CLHFactoryUtils.getDividerLineView(this,
						R.drawable.ecard_solid_separator);
				divider2.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);

				if (i != 0) {
					mainContainerLayout.addView(divider2);
				}

				addCategoryView(mainContainerLayout, false, false,
						categoryList.get(i));
			}
			
			// The same OVERVIEW category is drawn again with isDisclaimer true, under a
			// 2-pixel-high separator. That pass omits its title row and shows only its DISCLAIMER,
			// SPECIAL_CASES and APPEALS sections.
			if ("OVERVIEW".equalsIgnoreCase(category.getCategory())) {
				ImageView divider2 = CLHFactoryUtils.getDividerLineView(this,
						R.drawable.ecard_solid_separator);
				divider2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
				mainContainerLayout.addView(divider2);
				addCategoryView(mainContainerLayout, true, true, category);
			}
		}
	}

	/**
	 * To expand, it collapses the previous body over 100 ms unless the ids match, resets the
	 * previous title's arrow to down, logs an analytics event and then expands over 300 ms. The
	 * caller then sets the new arrow to up. To collapse, only the current body shrinks; prevLayout
	 * is ignored.
	 */
	private void expandCollapse(boolean expand, LinearLayout currentLayout, LinearLayout prevLayout) {
		if (expand) {
			if (prevLayout != null && currentLayout.getId() != prevLayout.getId()) {
				CLHFactoryUtils.collapse(prevLayout, 100);
			}
			
			if (prevTextView != null) {
				prevTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
				prevTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
			}
			CLHWebUtils.callAnalytics("rbb_education.expand", "click", new HashMap<>());
			CLHFactoryUtils.expand(currentLayout, 300);
		} else {
			CLHWebUtils.callAnalytics("rbb_education.collapse", "click", new HashMap<>());
			CLHFactoryUtils.collapse(currentLayout, 300);
		}
	}
	
	/**
	 * The flags give three modes. (false, false) is a collapsible panel without MAX_COVERED_PRICE
	 * sections. (true, false) is an always-open panel without DISCLAIMER, SPECIAL_CASES and
	 * APPEALS sections. (true, true) has no title row and shows only those three section kinds.
	 */
	private void addCategoryView(LinearLayout parent, boolean isFixedOpen, boolean isDisclaimer,
			RBBEducationCategory rbbCategory) {
		LinearLayout categoryLayout = new LinearLayout(this);
		categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		categoryLayout.setOrientation(LinearLayout.VERTICAL);
		parent.addView(categoryLayout);

		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The title row is never attached in disclaimer mode, so that pass shows body content
		// only.
		if (!isDisclaimer) {
			categoryLayout.addView(textLayout);
		}

		final TextView titleTextView = new TextView(this);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		titleTextView.setSingleLine(true);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		if (!isFixedOpen) {
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
			titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
		}
		titleTextView.setText(rbbCategory.getDisplayName());
		if (isFixedOpen) {
			titleTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		} else {
			titleTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB_EDU);
		}
		titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		titleTextView.setTextSize(headerFontHeight);
		textLayout.addView(titleTextView);

		final LinearLayout containerLayout = new LinearLayout(this);
		// Takes a fresh id from the shared counter so that expandCollapse can tell panels apart by
		// id.
		containerLayout.setId(CLHFactoryUtils.viewId++);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		// Fixed panels start visible; collapsible ones stay GONE until their title is tapped.
		if (isFixedOpen) {
			containerLayout.setVisibility(View.VISIBLE);
		} else {
			containerLayout.setVisibility(View.GONE);
		}

		if (!isFixedOpen) {
			textLayout.setClickable(true);
			textLayout.setBackgroundResource(R.drawable.selector);
			textLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The body's visibility serves as the toggle state. After either branch this
					// panel becomes previousSelected, so opening a different panel next will
					// collapse this one.
					if (containerLayout.getVisibility() == View.VISIBLE) {
						expandCollapse(false, containerLayout, previousSelected);
						titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_down, 0, 0, 0);
						titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
					} else {
						expandCollapse(true, containerLayout, previousSelected);
						titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rbb_arrow_up, 0, 0, 0);
						titleTextView.setCompoundDrawablePadding(DEFAULT_PADDING);
					}
					
					previousSelected = containerLayout;
					prevTextView = titleTextView;
				}
			});
		}

		ArrayList<RBBSectionContent> sectionContentList = rbbCategory.getSectionContentList();
		// The body is attached only when there is at least one section; with a null or empty list
		// the panel shows just its title row and no links.
		if (sectionContentList != null && sectionContentList.size() > 0) {

			containerLayout.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING);
			containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			categoryLayout.addView(containerLayout);

			StringBuilder sbHeader = new StringBuilder();
			String sbDescription1 = null, sbDescription2 = null;

			for (int i = 0, size = sectionContentList.size(); i < size; i++) {
				RBBSectionContent sectionContent = sectionContentList.get(i);

				if (sectionContent != null) {
					if (isFixedOpen && !isDisclaimer) {
						if (!"DISCLAIMER".equalsIgnoreCase(sectionContent.getSectionName())
								&& !"SPECIAL_CASES".equalsIgnoreCase(sectionContent.getSectionName())
								&& !"APPEALS".equalsIgnoreCase(sectionContent.getSectionName())) {
							// A header is shown only when its section also has text, while text is
							// shown even without a header. The same rule is repeated in the
							// branches below.
							if (sectionContent.getHeader() != null && sectionContent.getText() != null) {
								containerLayout.addView(getHeaderTextView(sectionContent.getHeader(), isDisclaimer));
							}

							if (sectionContent.getText() != null) {
								containerLayout.addView(getDescriptionTextView(sectionContent.getText(), isDisclaimer));
							}
						}
					} else if (isFixedOpen && isDisclaimer) {
						if ("DISCLAIMER".equalsIgnoreCase(sectionContent.getSectionName())) {
							if (sectionContent.getHeader() != null && sectionContent.getText() != null) {
								containerLayout.addView(getHeaderTextView(sectionContent.getHeader(), isDisclaimer));
							}

							if (sectionContent.getText() != null) {
								containerLayout.addView(getDescriptionTextView(sectionContent.getText(), isDisclaimer));
							}
						} else if ("SPECIAL_CASES".equalsIgnoreCase(sectionContent.getSectionName())
								|| "APPEALS".equalsIgnoreCase(sectionContent.getSectionName())) {
							// SPECIAL_CASES and APPEALS headers are merged into one, joined by the
							// myPlanAndParticipantText string. Headers "X" then "Y" give "X
							// <joiner> Y".
							if (sectionContent.getHeader() != null) {
								if (sbHeader.length() > 0) {
									sbHeader.append(" " + getResources().getString(R.string.myPlanAndParticipantText)
											+ " " + sectionContent.getHeader());
								} else {
									sbHeader.append(sectionContent.getHeader());
								}
							}
							if (sectionContent.getText() != null) {
								// The first text is kept in sbDescription1 and each later one
								// overwrites sbDescription2. Texts T1, T2, T3 therefore show only
								// T1 and T3.
								if (sbDescription1 == null) {
									sbDescription1 = sectionContent.getText();
								} else {
									sbDescription2 = sectionContent.getText();
								}
							}
						}
					} else if (!"MAX_COVERED_PRICE".equalsIgnoreCase(sectionContent.getSectionName())) {
						if (sectionContent.getHeader() != null && sectionContent.getText() != null) {
							containerLayout.addView(getHeaderTextView(sectionContent.getHeader(), isDisclaimer));
						}

						if (sectionContent.getText() != null) {
							containerLayout.addView(getDescriptionTextView(sectionContent.getText(), isDisclaimer));
						}
					}
				}
			}// end for

			// The merged header and its texts are added after the loop, so they sit below any
			// DISCLAIMER content in the same body.
			if (sbHeader != null && sbHeader.length() > 0) {
				containerLayout.addView(getHeaderTextView(sbHeader.toString(), isDisclaimer));
			}

			if (sbDescription1 != null) {
				containerLayout.addView(getDescriptionTextView(sbDescription1, isDisclaimer));
			}

			if (sbDescription2 != null) {
				containerLayout.addView(getDescriptionTextView(sbDescription2, isDisclaimer));
			}

			ArrayList<RBBEmbededObject> embededList = rbbCategory.getEmbededObjList();
			if (embededList != null && embededList.size() > 0) {

				for (int i = 0; i < embededList.size(); i++) {
					final RBBEmbededObject obj = embededList.get(i);
					// Links lacking a category or name are skipped. Each kept object is tagged
					// with its panel's display name before its view is built.
					if (obj != null && obj.getCategory() != null && obj.getName() != null) {
						obj.setMainCategoryName(rbbCategory.getDisplayName());
						containerLayout.addView(getEmbededTextView(obj));
					}
				}
			}
		}
	}
	
	/**
	 * Builds a right-aligned link with an arrow on its right. A tap stores the object for
	 * processService and calls the inherited execute().
	 */
	private TextView getEmbededTextView(final RBBEmbededObject embededObj) {
		TextView clickableText = new TextView(this);
		clickableText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		clickableText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		clickableText.setSingleLine(false);

		clickableText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedEmbededObj = embededObj;
				execute();
			}
		});

		// These are raw pixels, not scaled by the padding resource.
		clickableText.setPadding(0, 7, 0, 0);

		clickableText.setTextColor(CLHUtils.LINK_TEXT_COLOR);
		clickableText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.rbb_link_arrow, 0);
		clickableText.setCompoundDrawablePadding(DEFAULT_PADDING / 2);
		clickableText.setText(embededObj.getName());
		clickableText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		clickableText.setTextSize(CLHUtils.getProportionalFontHeight(10));
		return clickableText;
	}
	
	/**
	 * Parses trimmed HTML into a bold header and links phone numbers. Disclaimer headers are bold
	 * italic grey at description size; others use the default colour at header size.
	 */
	private TextView getHeaderTextView(String headerText, boolean isDisclaimer) {
		// Create TextView
		final TextView titleTextView = new TextView(this);
		titleTextView.setPadding(0, DEFAULT_PADDING, 0, 0);
		titleTextView.setGravity(Gravity.LEFT);
		titleTextView.setSingleLine(false);
		titleTextView.setText(Html.fromHtml(headerText.trim()));
		titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		if (isDisclaimer) {
			titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold, Typeface.ITALIC);
			titleTextView.setTextColor(Color.parseColor("#999999"));
			titleTextView.setTextSize(descriptionFontHeight);
		} else {
			titleTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			titleTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			titleTextView.setTextSize(headerFontHeight);
		}
		Linkify.addLinks(titleTextView, Linkify.PHONE_NUMBERS);
		titleTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		return titleTextView;
	}
	
	/**
	 * Works like getHeaderTextView but always uses the description size and the normal face. The
	 * disclaimer style is italic grey.
	 */
	private TextView getDescriptionTextView(String description, boolean isDisclaimer) {
		// Create TextView
		final TextView titleTextView = new TextView(this);
		titleTextView.setPadding(0, DEFAULT_PADDING, 0, 0);
		titleTextView.setGravity(Gravity.LEFT);
		titleTextView.setSingleLine(false);
		titleTextView.setText(Html.fromHtml(description.trim()));
		titleTextView.setTextSize(descriptionFontHeight);

		if (isDisclaimer) {
			titleTextView.setTypeface(CLHFactoryUtils.defaultFontNormal, Typeface.ITALIC);
			titleTextView.setTextColor(Color.parseColor("#999999"));
			titleTextView.setLineSpacing(1.0f, 1.0f);
		} else {
			titleTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			titleTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		}
		
		Linkify.addLinks(titleTextView, Linkify.PHONE_NUMBERS);
		titleTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		return titleTextView;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide set in onCreate, after super.onBackPressed() has begun
		// closing the screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**RBB webservice implementation**/
	@Override
	public CLHWebServiceModel processService() throws Exception{
		// Requests prices for the category of the last clicked link. It returns null when no link
		// has been clicked yet.
		CLHWebServices webServices = new CLHWebServices();
		if (selectedEmbededObj != null) {
			return webServices.getRBBEducationPrices(selectedEmbededObj.getCategory());
		}
		return null;
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel wsResult){
		// Only a price result opens the pricing screen. The result itself is not passed on; the
		// intent carries only the selected object's two page headers as "sectionName" and
		// "categoryName".
		if(wsResult instanceof CLHRBBEducationPrices){
			Intent educationPricingIntent = new Intent(CLHRBBEducationActivity.this, CLHRBBEducationPricingActivty.class);
			educationPricingIntent.putExtra("sectionName", selectedEmbededObj.getPgHeader1());
			educationPricingIntent.putExtra("categoryName", selectedEmbededObj.getPgHeader2());
			startActivity(educationPricingIntent);
		}
	}

	@Override
	public void closeMenu() {
	}

	@Override
	protected void cleanup() {
		// Unbinds drawables across the whole view tree rooted at the screen layout built in
		// onCreate.
		CLHUtils.unbindDrawables(this.screenLayout);
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
	}
}
