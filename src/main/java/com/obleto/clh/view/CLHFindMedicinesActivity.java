/*
 * Shows pricing for one medicine as a generic tab and a branded tab, with three dosage dropdowns
 * and a list of ways to save, all built in code from the CLHPharmaDrugResults held by
 * CLHDataModelManager. initUI reads that shared result and rebuilds the screen;
 * getTabContainerLayout builds the tabs and calls updateDropdownUI, which turns the three dropdown
 * indices into the current drug and package combinations that click handlers and processService
 * later read. Changing a dropdown updates those indices, redraws the dropdowns and calls the
 * inherited execute(); processService requests drug alternatives for the new selection, and
 * notifyWebResponce stores the returned pricing and runs initUI again. A ways-to-save screen that
 * returns RESULT_CODE makes the screen reset its selection and rebuild.
 */
package com.obleto.clh.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.pharma.CLHDrugDosageCombination;
import com.obleto.clh.webservices.model.pharma.CLHDrugInfo;
import com.obleto.clh.webservices.model.pharma.CLHPharmaDrugResults;
import com.obleto.clh.webservices.model.pharma.CLHPharmaPricing;
import com.obleto.clh.webservices.model.pharma.CLHWaysToSave;
import com.obleto.clh.webservices.model.pharma.PackageCombination;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity whose whole view tree is created in code; the screen content is thrown away and rebuilt
 * by initUI whenever the shared pricing data changes.
 */
public final class CLHFindMedicinesActivity extends CLHBaseActivity
{
	private LinearLayout mainContainer;
	private LinearLayout screenLayout;
	/**
	 * Holds the pharmacy row, the specialty or ways-to-save rows and the education link; it is
	 * cleared and refilled on every tab switch, while mainContainer keeps the tabs above it and
	 * the disclaimer below it.
	 */
	private LinearLayout waysToSaveContainer;
	/**
	 * Row that holds the three dropdown buttons. initUI sets it to null so that
	 * getTabContainerLayout creates a fresh one on each rebuild; updateDropdownUI fills it only
	 * when it is not null.
	 */
	private LinearLayout dosageDropdownLayout;
	
	/**
	 * Generic tab view; its background marks it as the active tab.
	 */
	private LinearLayout mainTabLayout1;
	/**
	 * Branded tab view, or a blank placeholder tab with no click listener when there is no branded
	 * drug info.
	 */
	private LinearLayout mainTabLayout2;
	private CLHPharmaPricing pharmaPricing;
	private CLHPharmaDrugResults drugResults;
	private String genericTitleName;
	private String brandedTitleName;
	/**
	 * Base text size for the tab views; the other tab texts use this value plus or minus a fixed
	 * offset.
	 */
	private final float TAB_BUTTON_TXT_HEIGHT = 9.5f;
	
	/**
	 * LEFT_BUTTON, MIDDLE_BUTTON and RIGHT_BUTTON choose which of the three dropdowns getTabButton
	 * builds: drug label, quantity and package.
	 */
	private final int LEFT_BUTTON = 0;
	private final int MIDDLE_BUTTON = 1;
	private final int RIGHT_BUTTON = 2;
	
	/**
	 * A value of -1 in any of the three indices means no choice has been made yet, and
	 * updateDropdownUI replaces it with the default from the data model.
	 */
	private int dropdown1Index;
	private int dropdown2Index;
	private int dropdown3Index;
	/**
	 * Request code used when the ways-to-save screen is started for a result; onActivityResult
	 * rebuilds only when both this code and RESULT_CODE match.
	 */
	private final int REQUEST_CODE = 100;
	public static final int RESULT_CODE = 200;
	/**
	 * Set only by updateDropdownUI; stays null until a drug combination has been resolved, and the
	 * click handlers check for null before they use it.
	 */
	private CLHDrugDosageCombination currectDrugCombination;
	private PackageCombination currectPackageCombination;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When app initialisation reports failure, the activity closes before any views are built.
		if (CLHUtils.performAppInit(this) == false)
		{
			finish();
			return;
		}
		
		this.screenLayout = new LinearLayout(this);
		this.screenLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.screenLayout.setOrientation(LinearLayout.VERTICAL);
		this.screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		setContentView(this.screenLayout);
		// Slides in from the right; onBackPressed plays the reverse slide.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		LinearLayout headerLayout = new LinearLayout(this);
		// CLHFactoryUtils.viewId is a shared counter, and the post-increment gives each view
		// created here a new id.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);
		this.screenLayout.addView(headerLayout);
		
		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.pastcare_backButtonText));
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		
		TextView screenTitleTextView = new TextView(this);
		screenTitleTextView.setText(R.string.findMedicineTitleText);
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.setFillViewport(true);
		this.screenLayout.addView(scrollView);
		
		this.mainContainer = new LinearLayout(this);
		this.mainContainer.setOrientation(LinearLayout.VERTICAL);
		this.mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.addView(this.mainContainer);
		
		// Indices must be -1 before initUI so that updateDropdownUI picks the default combination,
		// quantity and package.
		resetDropdownIndexValues();
		// initUI may call finish() when there is no pricing; pharmaPricing then stays null, so the
		// null checks below leave the drug-specific analytics keys out.
		initUI();
		
		HashMap<String, String> attrib = new HashMap<String, String>();
		attrib.put("search_type","EnhancedPharmaDrug");
		attrib.put("query_source_page","findcare");
		attrib.put("query_trigger","sb");

		if(pharmaPricing != null)
		{
			// Reports "brand" whenever branded info exists, because initUI shows the branded tab
			// first in that case.
			attrib.put("medicine_tab",pharmaPricing.getBrandedDrugInfo() != null ? "brand" : "generic");
		}
		attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
		if(pharmaPricing != null)
		{
			attrib.put("medicine_name",pharmaPricing.getCombinedDrugName());
		}
		CLHWebUtils.callAnalytics("medicine_landing_page","pageview", attrib);
	}
	
	private void initUI()
	{
		// Drawables are unbound before removing the old views, because this runs again on every
		// rebuild and not only on first display.
		CLHUtils.unbindDrawables(this.mainContainer);
		this.mainContainer.removeAllViews();
		this.dosageDropdownLayout = null;
		// Always re-reads the shared results, so data stored by notifyWebResponce or by another
		// screen is picked up on each rebuild.
		this.drugResults = CLHDataModelManager.getInstant().getPharmaDrugResults();
		if(drugResults != null)
		{
			this.pharmaPricing = drugResults.getPharmaPricing();									
		}
		
		if(this.pharmaPricing == null)
		{
			// With no pricing there is nothing to show, so the user gets a message and the
			// activity closes.
			Toast.makeText(this, R.string.medicine_no_results, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		this.genericTitleName = pharmaPricing.getGenericDrugName();
		this.brandedTitleName = this.pharmaPricing.getBrandedDrugName();
		// Must come before loadWaysToSaveOptions: building the tabs runs updateDropdownUI, which
		// sets currectDrugCombination and currectPackageCombination, and the row click handlers
		// depend on them.
		this.mainContainer.addView(getTabContainerLayout());

		this.waysToSaveContainer = new LinearLayout(this);
		this.waysToSaveContainer.setOrientation(LinearLayout.VERTICAL);
		this.waysToSaveContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.mainContainer.addView(this.waysToSaveContainer);

		// The branded list is shown first when it exists, which matches getTabContainerLayout
		// marking the branded tab active; otherwise the generic list is shown.
		if (this.pharmaPricing.getBrandedDrugInfo() != null)
		{
			loadWaysToSaveOptions(this.pharmaPricing.getBrandedDrugInfo());
		}
		else if (this.pharmaPricing.getGenericDrugInfo() != null)
		{
			loadWaysToSaveOptions(this.pharmaPricing.getGenericDrugInfo());
		}
		
		// The link goes into waysToSaveContainer, so it is lost whenever that container is
		// cleared; that is why the tab handlers add it again after each reload.
		addRxEducationLink();
		
		// Disclaimer text
		this.mainContainer.addView(CLHFactoryUtils.getPharmaDisclaimerView(this, this.mainContainer, "enhanced_pharma.disclaimer"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the ways-to-save screen with RESULT_CODE triggers a rebuild; any
		// other result leaves the screen as it is.
		if (this.REQUEST_CODE == requestCode && RESULT_CODE == resultCode)
		{
			// The indices are reset before the rebuild so the dropdowns return to the defaults of
			// the data now in the model.
			resetDropdownIndexValues();
			initUI();
		}
	}

	private void resetDropdownIndexValues()
	{
		this.dropdown1Index = -1;
		this.dropdown2Index = -1;
		this.dropdown3Index = -1;
	}
	
	/**
	 * Clears the container and refills it for one drug. The pharmacy row appears only for a
	 * non-specialty tier with at least one pharmacy. Specialty content, when present, replaces the
	 * ways-to-save list entirely. A null drugInfo leaves the container empty.
	 */
	private void loadWaysToSaveOptions(final CLHDrugInfo drugInfo)
	{
		this.waysToSaveContainer.removeAllViews();
		if (drugInfo != null)
		{
			if (this.pharmaPricing != null && this.pharmaPricing.isSpecialtyDrugTierType() == false && drugInfo.getPharmaciesList() != null && drugInfo.getPharmaciesList().size() > 0)
			{
				LinearLayout findPharmacyView = CLHFactoryUtils.getPharmaMenuView(this, getString(R.string.findMedicineFindPharmacyLabelText), null, true);
				findPharmacyView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent pharmacyOptionsIntent = new Intent(CLHFindMedicinesActivity.this, CLHPharmacyOptionsActivity.class);
						// The pricing is put into the shared model before the next screen starts,
						// so that screen can read it from there.
						CLHDataModelManager.getInstant().setPharmaPricing(pharmaPricing);
						pharmacyOptionsIntent.putExtra("PARENT_DRUG_TYPE", drugInfo.getParentDrugType());
						
						// Default label such as "<drug label>, <package label>", or null when
						// either current combination is missing.
						String dosageInfo = currectDrugCombination != null && currectPackageCombination != null ? currectDrugCombination.getDrugLabel() + ", " + currectPackageCombination.getDosePackageLabel() : null;
						CLHDrugInfo drugInfoObj;
						
						HashMap<String, String> attrib = new HashMap<String, String>();
						// Parent type 1 logs a brand click and takes the dosage from branded info,
						// and type 2 does the same for generic. Any other value sends the combined
						// label unchanged and logs nothing.
						switch (drugInfo.getParentDrugType())
						{
						case 1:
							attrib.put("search_type","EnhancedPharmaDrug");
							attrib.put("query_source_page","findmedicine");
							attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
							attrib.put("drug_name",brandedTitleName);
							CLHWebUtils.callAnalytics("enhanced_pharma.brand.pharmacy_popup","click", attrib);
							
							drugInfoObj = pharmaPricing.getBrandedDrugInfo();
							// When the matching drug info is missing, the combined dropdown label
							// from above is kept.
							if(drugInfoObj != null)
							{
								dosageInfo = drugInfoObj.getDosage();
							}
							break;
						case 2:
							attrib.put("search_type","EnhancedPharmaDrug");
							attrib.put("query_source_page","findmedicine");
							attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
							attrib.put("drug_name",genericTitleName);
							CLHWebUtils.callAnalytics("enhanced_pharma.generic.pharmacy_popup","click", attrib);

							drugInfoObj = pharmaPricing.getGenericDrugInfo();
							if(drugInfoObj != null)
							{
								dosageInfo = drugInfoObj.getDosage();
							}
							break;
						}

						pharmacyOptionsIntent.putExtra("DOSAGE_INFO", dosageInfo);
						startActivity(pharmacyOptionsIntent);
					}
				});
				this.waysToSaveContainer.addView(findPharmacyView);
				this.waysToSaveContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
			}
			
			final ArrayList<CLHWaysToSave> waysToSaveList = drugInfo.getWaysToSaveList();
			
			if(drugInfo.getSpecialtyPharmacyContent() != null)
			{
				addSpecialityDrugContent(this.waysToSaveContainer,drugInfo.getSpecialtyPharmacyContent());
				this.waysToSaveContainer.addView(CLHFactoryUtils.getDividerLineView(this,R.drawable.divider_line));

			}
			else if (waysToSaveList != null && waysToSaveList.size() > 0)
			{
				// Add title
				this.waysToSaveContainer.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this, getString(R.string.ways_to_save)));
				
				for (int i = 0; i < waysToSaveList.size(); i++)
				{
					final CLHWaysToSave wayToSaveObj = waysToSaveList.get(i);
					// A percent of zero or less gives no subtitle. Otherwise, for example, 20
					// percent builds the medicine_save string, " 20% (", the per-month savings as
					// US currency, " /", the medicine_month string and ")".
					String saveDescription = wayToSaveObj.getPercentSavings() <= 0 ? null : getString(R.string.medicine_save) + " " + wayToSaveObj.getPercentSavings() + "% (" + CLHUtils.toUSCurrency(wayToSaveObj.getPerMonthSavings(), true) + " " + "/" + getString(R.string.medicine_month) + ")";
					LinearLayout wayToSaveView = CLHFactoryUtils.getPharmaMenuView(this, wayToSaveObj.getModelName(), saveDescription, true);
					this.waysToSaveContainer.addView(wayToSaveView);
					this.waysToSaveContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
					// Copied into a final local so the anonymous listener below can capture it.
					final String menuName = saveDescription;
					wayToSaveView.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// No row opens anything until the dropdowns have resolved both
							// combinations.
							if (currectDrugCombination == null || currectPackageCombination == null)
								return;
							CLHDataModelManager.getInstant().setPharmaPricing(pharmaPricing);
							Intent waysToSaveIntent = new Intent(CLHFindMedicinesActivity.this, CLHWaysToSaveActivity.class);
							waysToSaveIntent.putExtra("SelectedOption", wayToSaveObj.getModelName());
							waysToSaveIntent.putExtra("SaveDescription", menuName);
							waysToSaveIntent.putExtra("ParentDrugType", drugInfo.getParentDrugType());
							waysToSaveIntent.putExtra("DOSAGE_INFO", currectDrugCombination.getDrugLabel() + ", " + currectPackageCombination.getDosePackageLabel());
							
							waysToSaveIntent.putExtra("DosagePackageLabel",currectPackageCombination.getDosePackageLabel());
							// Sent as the one-based quantity string: an index of 2 evaluates 2+1
							// first, then appends "", giving "3".
							waysToSaveIntent.putExtra("QAUNTITY", dropdown2Index+1+"");
							waysToSaveIntent.putExtra("dosageInfoLabel", currectDrugCombination.getDrugLabel());
							waysToSaveIntent.putExtra("NDC", currectPackageCombination.getReferenceNDC());
							waysToSaveIntent.putExtra("BASIC_VALUE", drugInfo.getBasicValue());
							// Started for a result so that onActivityResult can rebuild when that
							// screen returns RESULT_CODE.
							startActivityForResult(waysToSaveIntent, REQUEST_CODE);
						}
					});
				}
			}
		}
	}
	
	private void addRxEducationLink()
	{
		// The padding dimension is converted from its float value to whole pixels.
		int DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		
		TextView educationTextView = new TextView(this);
		educationTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		educationTextView.setGravity(Gravity.CENTER);
		// The bottom padding is half the side padding, so the link sits closer to the disclaimer
		// below it.
		educationTextView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING / 2);
		educationTextView.setTextColor(CLHUtils.LINK_TEXT_COLOR);
		educationTextView.setTextSize(CLHUtils.getProportionalFontHeight(10.8f));
		educationTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		educationTextView.setText(R.string.medicine_learn_more);
		
		educationTextView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent rxEducationIntent = new Intent(CLHFindMedicinesActivity.this,CLHRxEducationActivity.class);
				startActivity(rxEducationIntent);
			}
		});
		
		waysToSaveContainer.addView(educationTextView);
	}
	
	/**
	 * Adds an icon and a message row to parentLayout. The message may hold links; their underlines
	 * are removed, and LinkMovementMethod makes them clickable inside the TextView.
	 */
	private void addSpecialityDrugContent(LinearLayout parentLayout,String specialtyDrugMessage)
	{
		int DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		float TEXT_FONT = CLHUtils.getProportionalFontHeight(10);
		
		LinearLayout drugContentLayout = new LinearLayout(this);
		drugContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		drugContentLayout.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, 0);
		drugContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		parentLayout.addView(drugContentLayout);
		
		ImageView specialDrugImage = new ImageView(this);
		specialDrugImage.setImageResource(R.drawable.pharma_special_drug_icon);
		drugContentLayout.addView(specialDrugImage);
		
		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding(DEFAULT_PADDING, 0, 0, 0);
		drugContentLayout.addView(textLayout);
		
		TextView contentTextView = new TextView(this);
		contentTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		contentTextView.setTextSize(TEXT_FONT);
		contentTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		contentTextView.setText(CLHWebUtils.removeUnderlinesForUrl(specialtyDrugMessage));
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		contentTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		textLayout.addView(contentTextView);
	}

	// Update the dropdown menu UI
	private void updateDropdownUI()
	{
		// Any exception thrown here is logged and the dropdown row is cleared, so it is never left
		// half built.
		try
		{
			// The index is chosen before the combination is looked up, because
			// getSelectedDrugCombination needs a real index and not -1.
			if (dropdown1Index < 0)
				dropdown1Index = drugResults.getSelectedCombinationIndex();
			currectDrugCombination = drugResults.getSelectedDrugCombination(dropdown1Index);

			// dropdown3Index may still be -1 here, so the package combination is fetched before
			// the index default below is applied.
			currectPackageCombination = currectDrugCombination != null ? currectDrugCombination.getSelectedPackageCombination(dropdown3Index) : null;

			if (dropdown2Index < 0 && currectPackageCombination != null)
			{
				// The quantity default is taken from the package combination, and only when no
				// quantity has been chosen yet.
				dropdown2Index = currectPackageCombination.getDefaultSelectedQuantity();
			}

			if (dropdown3Index < 0 && currectPackageCombination != null)
			{
				dropdown3Index = currectDrugCombination.getSelectedPackageIndex();
			}
			
			// updateDropdownUI always refreshes the current combinations, but it redraws the
			// buttons only when the dropdown row exists.
			if (dosageDropdownLayout != null)
			{
				CLHUtils.unbindDrawables(dosageDropdownLayout);
				dosageDropdownLayout.removeAllViews();
				
				ArrayList<String> drugLabelList = currectDrugCombination != null ? drugResults.getFirstDropdownList() : null;
				// The quantity choices depend on the chosen drug combination's quantity label, so
				// a new drug can shorten or lengthen this list.
				ArrayList<String> usableQuantitiesList = currectDrugCombination != null ? drugResults.getSecondDropdownList(currectDrugCombination.getDrugQuantityLabel()) : null;
				ArrayList<String> supplyList = currectDrugCombination != null ? currectDrugCombination.getPackageLabelList() : null;

				// All three buttons are drawn together or none is drawn; an empty quantity list
				// also leaves the row empty.
				if (currectDrugCombination != null && currectPackageCombination != null && usableQuantitiesList != null && drugLabelList != null && supplyList != null && usableQuantitiesList.size() > 0)
				{
					dosageDropdownLayout.addView(getTabButton(LEFT_BUTTON, currectDrugCombination.getDrugLabel(), drugLabelList));
					// Clamp the quantity index to the available quantities
					dosageDropdownLayout.addView(getTabButton(MIDDLE_BUTTON, usableQuantitiesList.get(dropdown2Index = Math.max(0, Math.min(dropdown2Index, usableQuantitiesList.size()-1))), usableQuantitiesList));
					dosageDropdownLayout.addView(getTabButton(RIGHT_BUTTON, currectPackageCombination.getDosePackageLabel(), supplyList));
				}
			}
		}
		catch(Exception e)
		{
			Log.e("CLHFindMedicinesActivity", "Unable to build the dosage dropdowns", e);
			if (dosageDropdownLayout != null)
				dosageDropdownLayout.removeAllViews();
		}
	}

	// Prepare and show dropdown menu
	private LinearLayout getTabContainerLayout()
	{
		LinearLayout tabContainerLayout = new LinearLayout(this);
		tabContainerLayout.setBackgroundResource(R.drawable.tab_bg);
		tabContainerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tabContainerLayout.setPadding((int) getResources().getDimension(R.dimen.pharma_tab_9_padding), (int) getResources().getDimension(R.dimen.pharma_tab_12_padding), (int) getResources().getDimension(R.dimen.pharma_tab_7_padding), 0);
		tabContainerLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView nameTextView = CLHFactoryUtils.getDefaultLabelView(R.string.app_name, this);
		nameTextView.setSingleLine(false);
		nameTextView.setText(pharmaPricing.getCombinedDrugName());
		nameTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		nameTextView.setTextSize(CLHUtils.getProportionalFontHeight(12));
		nameTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
		tabContainerLayout.addView(nameTextView);
		
		// After initUI this is always null, so each call creates a new row and adds it under the
		// drug name.
		if (dosageDropdownLayout == null)
		{
			dosageDropdownLayout = new LinearLayout(this);
			dosageDropdownLayout.setOrientation(LinearLayout.HORIZONTAL);
			dosageDropdownLayout.setGravity(Gravity.CENTER);
			dosageDropdownLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.pharma_tab_8_padding));
			tabContainerLayout.addView(dosageDropdownLayout);
		}

		// Runs after the row is added so the buttons land in it, and so the current combinations
		// are set before the tabs and rows are built.
		updateDropdownUI();
		
		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		PriceEstimate estimate = pharmaPricing.getGenericDrugInfo() != null ? pharmaPricing.getGenericDrugInfo().getEstimate() : null;
		// The price is null when there is no estimate or no amount for type 1; getTabLaayout then
		// hides the price text.
		String price = estimate != null ? estimate.getSelectedTypeAmount(1) != null ? estimate.getSelectedTypeAmount(1).getAmountString() : null : null;
		// When there is no generic name, a not-available string is used as the generic title.
		mainTabLayout1 = getTabLaayout(getString(R.string.findMedicineGenericTabTitleLabelText), genericTitleName != null ? genericTitleName : getString(R.string.medicine_not_available), price);
		mainTabLayout1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without branded info this is the only real tab, so a click only rebuilds its
				// list area with the education link.
				if (pharmaPricing.getBrandedDrugInfo() != null)
				{
					HashMap<String, String> attrib = new HashMap<String, String>();
					attrib.put("search_type","EnhancedPharmaDrug");
					attrib.put("query_source_page","findmedicine");
					attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
					attrib.put("drug_name",genericTitleName);
					CLHWebUtils.callAnalytics("enhanced_pharma.generic","tabclick", attrib);
					
					mainTabLayout1.setBackgroundResource(R.drawable.active_tab);
					mainTabLayout2.setBackgroundResource(0);
					loadWaysToSaveOptions(pharmaPricing.getGenericDrugInfo());
					addRxEducationLink();
				}
				else
				{
					// The generic tab is already the active one here, so no background needs to
					// change.
					loadWaysToSaveOptions(pharmaPricing.getGenericDrugInfo());
					addRxEducationLink();
				}
			}
		});
		tabLayout.addView(mainTabLayout1);
		
		// The branded tab starts active, matching initUI loading the branded list first.
		if (pharmaPricing.getBrandedDrugInfo() != null)
		{
			PriceEstimate estimateB = pharmaPricing.getBrandedDrugInfo() != null ? pharmaPricing.getBrandedDrugInfo().getEstimate() : null;
			price = estimateB != null ? estimateB.getSelectedTypeAmount(1) != null ? estimateB.getSelectedTypeAmount(1).getAmountString() : null : null;
			mainTabLayout2 = getTabLaayout(getString(R.string.findMedicineBrandTabTitleLabelText), brandedTitleName, price);
			mainTabLayout2.setBackgroundResource(R.drawable.active_tab);
			mainTabLayout2.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					HashMap<String, String> attrib = new HashMap<String, String>();
					attrib.put("search_type","EnhancedPharmaDrug");
					attrib.put("query_source_page","findmedicine");
					attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
					attrib.put("drug_name",brandedTitleName);
					CLHWebUtils.callAnalytics("enhanced_pharma.brand","tabclick", attrib);

					mainTabLayout2.setBackgroundResource(R.drawable.active_tab);
					mainTabLayout1.setBackgroundResource(0);
					loadWaysToSaveOptions(pharmaPricing.getBrandedDrugInfo());
					addRxEducationLink();
				}
			});
			tabLayout.addView(mainTabLayout2);
		}
		else
		{
			mainTabLayout1.setBackgroundResource(R.drawable.active_tab);
			// Blank placeholder that takes the second equal-weight slot, so the generic tab keeps
			// half the width; it has no click listener.
			mainTabLayout2 = getTabLaayout(" ", " ", " ");
			tabLayout.addView(mainTabLayout2);
		}

		tabContainerLayout.addView(tabLayout);
		return tabContainerLayout;
	}
	
	/**
	 * Builds one tab column with weight 1 so two tabs share the row equally. It holds the title,
	 * the tab name and a price line whose label appears only when the price is not blank.
	 */
	private LinearLayout getTabLaayout(String tabName, String tabTitle, String price)
	{
		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setPadding((int) getResources().getDimension(R.dimen.pharma_tab_11_padding), (int) getResources().getDimension(R.dimen.pharma_tab_7_padding), (int) getResources().getDimension(R.dimen.pharma_tab_3_padding), 0);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tabParams.weight = 1;
		tabLayout.setLayoutParams(tabParams);
		
		int PADDING = (int) getResources().getDimension(R.dimen.custom_dialog_padding);
		
		TextView tabTitleView = new TextView(this);
		tabTitleView.setPadding(0, 0, PADDING, (int) getResources().getDimension(R.dimen.default_two_padding));
		tabTitleView.setText(tabTitle);
		tabTitleView.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
		tabTitleView.setTypeface(CLHFactoryUtils.defaultFontBold);
		tabTitleView.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT-0.25f));
		tabTitleView.setSingleLine();
		tabTitleView.setEllipsize(TruncateAt.END);
		tabLayout.addView(tabTitleView);
		
		TextView tabNameView = new TextView(this);
		tabNameView.setText(tabName);
		tabNameView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		tabNameView.setTypeface(CLHFactoryUtils.defaultFontBold);
		tabNameView.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT+1.5f));
		tabNameView.setSingleLine(true);
		tabLayout.addView(tabNameView);
		
		LinearLayout priceLayout = new LinearLayout(this);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.setPadding(0, 0, PADDING, PADDING);
		priceLayout.setGravity(Gravity.BOTTOM);
		tabLayout.addView(priceLayout);
		
		TextView monthTagView = new TextView(this);
		monthTagView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		monthTagView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		monthTagView.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT-0.8f));
		monthTagView.setSingleLine();
		monthTagView.setEllipsize(TruncateAt.END);
		priceLayout.addView(monthTagView);
		
		TextView priceAmountView = new TextView(this);
		priceAmountView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		priceAmountView.setTypeface(CLHFactoryUtils.defaultFontBold);
		priceAmountView.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT+2.5f));
		priceAmountView.setSingleLine();
		priceAmountView.setEllipsize(TruncateAt.END);
		priceLayout.addView(priceAmountView);
		
		// A price made only of spaces, such as the placeholder's " ", counts as empty and clears
		// both texts.
		if (price != null && price.trim().length() > 0)
		{
			priceAmountView.setText(price);
			monthTagView.setText(getResources().getString(R.string.medicine_yourEstimateLabelText) + " ");
		}
		else
		{
			priceAmountView.setText("");
			monthTagView.setText("");
		}

		return tabLayout;
	}

	// Prepare each tab button
	private LinearLayout getTabButton(final int buttonType, String text, final ArrayList<String> dosageList)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding((int) getResources().getDimension(R.dimen.pharma_tab_7_padding), 0, (int) getResources().getDimension(R.dimen.pharma_tab_4_padding), 0);
		layout.setLayoutParams(params);

		final TextView tab = new TextView(this);
		tab.setId(CLHFactoryUtils.viewId++);
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setSingleLine();
		tab.setEllipsize(TruncateAt.END);
		tab.setTypeface(CLHFactoryUtils.defaultFontBold);
		tab.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT));
		tab.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		tab.setLayoutParams(params);

		// Hidden spinner that provides the dropdown list for this tab
		final Spinner spinner = new Spinner(this);
		// Zero size keeps the spinner invisible while its list can still be opened by
		// performClick.
		spinner.setLayoutParams(new LayoutParams(0, 0));
		layout.addView(spinner);

		ArrayAdapter<String> adaptor = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, dosageList)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setTypeface(CLHFactoryUtils.defaultFontNormal);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				TextView v = (TextView) super.getDropDownView(position, convertView, parent);
				v.setTypeface(CLHFactoryUtils.defaultFontNormal);
				// Dropdown rows may wrap to several lines, while the button itself stays one
				// ellipsized line.
				v.setSingleLine(false);
				return v;
			}
		};
		adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adaptor);

		switch (buttonType)
		{
			case LEFT_BUTTON:
				layout.setBackgroundResource(R.drawable.pharma_tab_left);
				spinner.setSelection(dropdown1Index);
				// The tag stores the shown index as a string so onItemSelected can tell a real
				// change from a callback that reports the same position.
				spinner.setTag(dropdown1Index + "");
				tab.setText(dosageList.get(dropdown1Index));
				break;

			case MIDDLE_BUTTON:
				layout.setBackgroundResource(R.drawable.pharma_tab_mid);
				spinner.setSelection(dropdown2Index);
				spinner.setTag(dropdown2Index + "");
				tab.setText(dosageList.get(dropdown2Index));
				break;

			case RIGHT_BUTTON:
				layout.setBackgroundResource(R.drawable.pharma_tab_right);
				spinner.setSelection(dropdown3Index);
				spinner.setTag(dropdown3Index + "");
				tab.setText(dosageList.get(dropdown3Index));
				break;
		}

		spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
			{
				// A callback for the position already shown does nothing, so no redraw or request
				// is triggered without a real change.
				if (Integer.parseInt((String) spinner.getTag()) != position)
				{
					spinner.setTag(position + "");
					tab.setText(dosageList.get(position));
					tab.setSingleLine();
					tab.setEllipsize(TruncateAt.END);
					tab.setTypeface(CLHFactoryUtils.defaultFontBold);
					tab.setTextSize(CLHUtils.getProportionalFontHeight(TAB_BUTTON_TXT_HEIGHT));

					switch (buttonType)
					{
						case LEFT_BUTTON:
							dropdown1Index = position;
							// A new drug combination has its own quantities and packages, so both
							// indices return to -1 and updateDropdownUI fills in that
							// combination's defaults.
							dropdown2Index = -1;
							dropdown3Index = -1;
							break;

						case MIDDLE_BUTTON:
							dropdown2Index = position;
							break;

						case RIGHT_BUTTON:
							dropdown3Index = position;
							break;
					}

					// Redraws the dropdowns from the new indices, which replaces this button,
					// before the new selection's pricing is requested.
					updateDropdownUI();
					execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});

		layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				spinner.performClick();
			}
		});

		layout.addView(tab);
		return layout;
	}

	@Override
	public CLHWebServiceModel processService() throws Exception
	{
		// The progress indicator cannot be cancelled while this request runs.
		isProgressCancelable(false);
		CLHWebServices webServices = new CLHWebServices();
		HashMap<String, String> attrib = new HashMap<String, String>();
		attrib.put("search_type","EnhancedPharmaDrug");
		attrib.put("query_source_page","findmedicine");
		attrib.put("query_term",CLHWebUtils.FIND_CARE_TEXT);
		if(pharmaPricing != null)
		{
			attrib.put("drug_name",pharmaPricing.getCombinedDrugName());
		}
		CLHWebUtils.callAnalytics("enhanced_pharma.brand.pharmacy_popup","click", attrib);
		// The request uses the resolved package combination, the one-based quantity (index 0 sends
		// "1") and the current drug label.
		return webServices.getDrugAlternatives(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, currectPackageCombination.getReferenceNDC(), (dropdown2Index + 1) + "",
		                                       currectPackageCombination.getCommonDaysOfSupply(), currectPackageCombination.getDosePackageLabel(), false, currectPackageCombination.getBasicValue(), currectDrugCombination.getDrugLabel());
	}

	@Override
	public void notifyWebResponce(CLHWebServiceModel model)
	{
		// Only a CLHPharmaPricing result is stored; initUI then rebuilds with the dropdown indices
		// unchanged, so the user's selection stays in place.
		if (model instanceof CLHPharmaPricing && model != null)
		{
			CLHDataModelManager.getInstant().getPharmaDrugResults().setPharmaPricing((CLHPharmaPricing) model);
			initUI();
		}
	}

	@Override
	public void notifyWebResponceError(CLHWebServiceModel model)
	{

	}

	@Override
	protected void cleanup()
	{
		CLHUtils.unbindDrawables(screenLayout);
		// The shared pricing and drug results are cleared when this screen cleans up; after that,
		// initUI would find no pricing and close the activity.
		CLHDataModelManager.getInstant().setPharmaPricing(null);
		CLHDataModelManager.getInstant().setPharmaDrugResults(null);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Plays the reverse of the slide-in set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void closeMenu()
	{

	}
}
