/*
 * Builds a "ways to save" screen in code for a branded or generic drug, showing one of five
 * savings options named in the launching intent. onCreate reads the intent extras, builds a title
 * bar, a scroll area and a vertical container, and looks up the drug in the shared pricing model.
 * It then calls one option-specific builder, and each builder starts with addWaysToSaveDefaultView
 * before adding its own buttons or drug rows. Click handlers set selectedAPICall, and sometimes
 * selectedDrug, before calling execute(). processService switches on those same fields to choose
 * the web call, and notifyWebResponce sends the result back to the caller, to an empty-result or
 * alert screen, or to the pharmacy options screen.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.pharma.CLHDrugInfo;
import com.obleto.clh.webservices.model.pharma.CLHPharmaDrugResults;
import com.obleto.clh.webservices.model.pharma.CLHPharmaPricing;
import com.obleto.clh.webservices.model.pharma.CLHWaysToSave;
import com.obleto.clh.webservices.model.pharma.TextReferenceModel;
import com.obleto.clh.webservices.model.pharma.WaysToSaveSplitDrugs;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CLHWaysToSaveActivity extends CLHBaseActivity{

	/**
	 * Savings option key from the "SelectedOption" extra. It is matched case-insensitively against
	 * the CLHDrugInfo constants to choose the builder, and it is also forwarded in analytics and
	 * in the pharmacy options intent.
	 */
	private String selectedOption = null;
	private String saveDescription = null;
	private String dosageInfo = null;
	/**
	 * 1 selects the branded drug and 2 the generic one. The default of -1, used when the extra is
	 * missing, leaves no drug object, so every builder receives a null option.
	 */
	private int parentDrugType = -1;
	/**
	 * Pie chart value of the drug's type-1 estimate amount, filled in onCreate.
	 */
	private int percentTotalValue = 0;
	private CLHPharmaPricing pharmaPricing;
	private LinearLayout mainContainer;
	private LinearLayout screenLayout;
	/**
	 * Drug the split-pill and alternative-search calls act on. It is set to the first split entry
	 * or to a tapped alternative row, then read by processService and notifyWebResponce.
	 */
	private WaysToSaveSplitDrugs selectedDrug;
	private String selectedDrugName;
	private String dosagePackageLabel;
	private String basicValue;
	private String selectedQuantity;
	private String selectedNDC;
	private String selectedDrugLabel;
	/**
	 * Pixel size from a dimension resource, used for side margins and some top and bottom padding.
	 * It is assigned in onCreate before any builder runs; until then it is 0.
	 */
	private int MARGIN_LEFT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If app initialisation fails, the activity finishes before any extra is read or any view
		// is built.
		if (!CLHUtils.performAppInit(this)) {
			finish();
			return;
		}
		
		MARGIN_LEFT = (int)getResources().getDimension(R.dimen.default_side_padding);
		selectedOption = getIntent().getStringExtra("SelectedOption");
		saveDescription = getIntent().getStringExtra("SaveDescription");
		parentDrugType =getIntent().getIntExtra("ParentDrugType", -1);
		dosageInfo = getIntent().getStringExtra("DOSAGE_INFO");
		dosagePackageLabel = getIntent().getStringExtra("DosagePackageLabel");
		// The extra key must match the sender's key character for character.
		selectedQuantity = getIntent().getStringExtra("QAUNTITY");
		selectedNDC = getIntent().getStringExtra("NDC");
		selectedDrugLabel = getIntent().getStringExtra("dosageInfoLabel");
		basicValue = getIntent().getStringExtra("BASIC_VALUE");
		screenLayout  = new LinearLayout(this);
		screenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		setContentView(screenLayout);
		// Slide-in transition; the back path and the success path use the reverse pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		//Add screen title
		LinearLayout headerLayout = new LinearLayout(this);
		// viewId is a shared counter, post-incremented so that each generated view gets a distinct
		// id.
		headerLayout.setId(CLHFactoryUtils.viewId++);
		headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setBackgroundResource(R.drawable.screen_title_bar_bg);
		screenLayout.addView(headerLayout);

		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this, true, getResources().getString(R.string.pastcare_backButtonText));
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		 TextView screenTitleTextView = new TextView(this);
		 screenTitleTextView.setText(R.string.ways_to_save);
		headerLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Makes the container stretch to the full viewport height even when its content is short.
		scrollView.setFillViewport(true);
		screenLayout.addView(scrollView);
		
		mainContainer = new LinearLayout(this);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(mainContainer);
		
		// Pricing comes from the shared model manager. The switch calls methods on it directly for
		// types 1 and 2.
		pharmaPricing = CLHDataModelManager.getInstant().getPharmaPricing();
		CLHDrugInfo drugObj = null;
		CLHWaysToSave waysToSave = null;
		// The analytics action grows as a dotted path. For example, type 2 with the go-generic
		// option yields "ways_to_save.generic.go_generic", and the disclaimer receives the same
		// path plus ".disclaimer".
		String analoticAction ="ways_to_save";
		// Any other type leaves drugObj null and keeps dosageInfo from the DOSAGE_INFO extra.
		switch(parentDrugType){
			case 1:
				drugObj = pharmaPricing.getBrandedDrugInfo();
				if(drugObj!=null)
					dosageInfo = drugObj.getDosage();
				analoticAction += ".brand";
				break;
			case 2:
				drugObj = pharmaPricing.getGenericDrugInfo();
				if(drugObj!=null)
					dosageInfo = drugObj.getDosage();
				analoticAction += ".generic";
				break;
		}
		
		if(drugObj != null){
			// The option object may be null, and every builder checks for null before using it.
			waysToSave = drugObj.getWayToSaveObject(selectedOption);
			selectedDrugName = drugObj.getDrugName();
			//Get pie chart value of drug you pay
			if(drugObj.getEstimate() != null){
				if(drugObj.getEstimate().getSelectedTypeAmount(1)!=null){
					percentTotalValue = drugObj.getEstimate().getSelectedTypeAmount(1).getPieChartValue();
				}
			}
		}
		
		// If no constant matches, no builder runs: only the disclaimer appears and the analytics
		// action has no option suffix.
		if(CLHDrugInfo.SWITCH_TO_ALTERNATIVE.equalsIgnoreCase(selectedOption)){
			analoticAction += ".switch_to_alternatives";
			addSwitchToAlternativeView(waysToSave);
		}else if(CLHDrugInfo.MAIL_ORDER.equalsIgnoreCase(selectedOption)){
			analoticAction += ".get_it_delivered";
			addMailOrderView(waysToSave);
		}else if(CLHDrugInfo.GO_GENERIC.equalsIgnoreCase(selectedOption)){
			analoticAction += ".go_generic";
			addGoGenericView(waysToSave);
		}else if(CLHDrugInfo.SPLIT_PILLS.equalsIgnoreCase(selectedOption)){
			analoticAction += ".split_your_pills";
			addSplitPillView(waysToSave);
		}else if(CLHDrugInfo.BUY_BULK.equalsIgnoreCase(selectedOption)){
			analoticAction += ".buy_a_90-day_supply";
			addBuyBulkView(waysToSave);
		}
		// The disclaimer is added last so that it sits below all option content.
		View disclaimerView = CLHFactoryUtils.getPharmaDisclaimerView(this, mainContainer, analoticAction+".disclaimer");
		mainContainer.addView(disclaimerView);
		
		
		//Track analytics
		HashMap<String, String> analocticMap = new HashMap<String,String>();
		analocticMap.put("search_type", "EnhancedPharmaDrug");
		analocticMap.put("query_source_page", "findmedicine");
		analocticMap.put("query_term", CLHWebUtils.FIND_CARE_TEXT);
		analocticMap.put("drug_name", selectedDrugName);
		analocticMap.put("saving_title", selectedOption);
		CLHWebUtils.callAnalytics(analoticAction, "pageview", analocticMap);
	}
	/**
	 * Adds the default content, then an order-online button that opens the partner URL, then a
	 * "from" label under the button when a partner name exists.
	 */
	private void addMailOrderView(final CLHWaysToSave waysToSaveOption){
		addWaysToSaveDefaultView(waysToSaveOption);
		Button nextButton = getWaysToSaveButton(getString(R.string.waysToSaveOrderOnlineButtonText));
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = waysToSaveOption!=null ? waysToSaveOption.getPartnerUrl() : null;
				if(url!=null && !url.startsWith("http")){
					url = "http://"+url;
				}
				// Without a network connection the click does nothing and shows no message.
				if(CLHUtils.isNetworkAvailable(CLHWaysToSaveActivity.this)){
					if(url!=null && url.length()>0){
						HashMap<String, String> tempMap = new HashMap<String,String>();
						tempMap.put("url", url);
						CLHWebUtils.callAnalytics("get_it_delivered.mailorder.partnerurl", "click", tempMap);
	                    try{
	                        // ACTION_VIEW lets the system choose a handler. Any exception from
	                        // startActivity, such as no app able to open the URI, is caught and
	                        // ignored.
	                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                        startActivity(i);
	                    }catch (Exception e) {
	                    }
					}
                }
			}
		});
		mainContainer.addView(nextButton);
		
		// The label is built only when a partner name is present; otherwise the button is the last
		// item before the disclaimer.
		if(waysToSaveOption!=null && waysToSaveOption.getPartnerName()!=null){
			TextView pharmacyTextView = new TextView(this);
			pharmacyTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pharmacyTextView.setId(CLHFactoryUtils.viewId++);
			pharmacyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			pharmacyTextView.setPadding(MARGIN_LEFT, 0, MARGIN_LEFT, MARGIN_LEFT);
			pharmacyTextView.setText(getString(R.string.medicineFromText)+" "+waysToSaveOption.getPartnerName());
			pharmacyTextView.setTypeface(CLHFactoryUtils.defaultFontBold);
			pharmacyTextView.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
			pharmacyTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			pharmacyTextView.setBackgroundColor(Color.TRANSPARENT);
			mainContainer.addView(pharmacyTextView);
		}
	}
	/**
	 * The generic-pricing button goes straight to pharmacy options without a web call.
	 */
	private void addGoGenericView(CLHWaysToSave waysToSaveOption){
		addWaysToSaveDefaultView(waysToSaveOption);
		Button genericButton = getWaysToSaveButton(getString(R.string.wayToSaveViewGenericPricingButtonText));
		mainContainer.addView(genericButton);

		genericButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> analocticMap = new HashMap<String,String>();
				analocticMap.put("search_type", "EnhancedPharmaDrug");
				analocticMap.put("query_source_page", "findmedicine");
				analocticMap.put("query_term", selectedDrugName);
				analocticMap.put("drug_name", selectedDrugName);
				CLHWebUtils.callAnalytics("gogeneric.viewgenericpricing.pharmacy_popup", "pageview", analocticMap);
				
				Intent pharmacyOptionsIntent = new Intent(CLHWaysToSaveActivity.this, CLHPharmacyOptionsActivity.class);
				// Pricing is written back to the shared manager before the launch so the next
				// screen reads the same object. PARENT_DRUG_TYPE is fixed at 2, the generic tab,
				// whatever parentDrugType holds.
				CLHDataModelManager.getInstant().setPharmaPricing(pharmaPricing);
				pharmacyOptionsIntent.putExtra("PARENT_DRUG_TYPE", 2);
				pharmacyOptionsIntent.putExtra("DOSAGE_INFO", dosageInfo);
				startActivity(pharmacyOptionsIntent);
			}
		});
	}
	/**
	 * -1 means no call was chosen; processService then returns null.
	 */
	private int selectedAPICall = -1;
	private final int DRUG_SPLIT_PILL = 1;
	private final int DRUG_SEARCH = 2;
	private final int DRUG_90_DAY = 3;
	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebServiceModel result = null;
		CLHWebServices webService = new CLHWebServices();
		// The intent's BASIC_VALUE and dosageInfoLabel extras pass through as price option and
		// supply info for both getDrugAlternatives calls.
		String sPriceOpt = basicValue;
        String sSupplyInfo = selectedDrugLabel;
		switch (selectedAPICall) {
		case DRUG_SEARCH:
			if(selectedDrug!=null){
				// Overwriting selectedDrugName carries the chosen drug's name into
				// notifyWebResponce and the pharmacy options intent.
				selectedDrugName = selectedDrug.getName();
				result = webService.drugAlternateSearch(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, CLHWebUtils.RADIUS, selectedDrugName, 
					selectedDrug.getCommonDaysOfSupply(), selectedDrug.getNDC(), selectedDrug.getUsableQty());
			}
			break;
		case DRUG_SPLIT_PILL:
			if(selectedDrug!=null){
				selectedDrugName = selectedDrug.getName();
				result = webService.getDrugAlternatives(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, selectedDrug.getNDC(), 
						selectedDrug.getUsableQty(), selectedDrug.getCommonDaysOfSupply(), dosagePackageLabel,false, sPriceOpt, sSupplyInfo);
			}
			break;
		case DRUG_90_DAY:
			result = webService.getDrugAlternatives(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE, selectedNDC, 
					selectedQuantity, "90", dosagePackageLabel,false, sPriceOpt, sSupplyInfo);
			break;
		}
		return result;
	}
	@Override
	public void notifyWebResponce(CLHWebServiceModel model) {
		if(model instanceof CLHFindCareResult){
			// The result is read from the shared manager, not from the model parameter.
			CLHFindCareResult result = CLHDataModelManager.getInstant().getFindCareResult();
			// An invalid response type opens the empty-result screen. Its search text falls back
			// from chemical name, to name, to the literal "selected drug".
			if(result!=null && !result.isValidResponseType()){
				Intent intent = new Intent(this,CLHEmptyResultActivity.class);
				String searchParam = "selected drug";
				if(selectedDrug!=null){
					searchParam = selectedDrug.getChemicalName() !=null
							? selectedDrug.getChemicalName() 
							: (selectedDrug.getName()!=null 
							? selectedDrug.getName() : "selected drug");
				}
				intent.putExtra("search_text", searchParam);
				startActivity(intent);
			}else{
				CLHPharmaDrugResults results = result.getPharmaDrugResults();
				// Only a non-OTC result that carries pricing is accepted. It is stored in the
				// manager, result code 200 goes back to the caller, and the screen closes with the
				// reverse slide.
				if(results!=null && results.getPharmaPricing() !=null && !results.isOTCResult()){
					CLHDataModelManager.getInstant().setPharmaDrugResults(results);
					CLHDataModelManager.getInstant().setPharmaPricing(results.getPharmaPricing());
					setResult(200);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}else if(results!=null && results.getErrorMessage()!=null){
					CLHUtils.showAlertMessage(this, results.getErrorMessage(), getResources().getString(R.string.medicine_alertMessageTitleText));
				}else{
					CLHUtils.showAlertMessage(this, getString(R.string.letsTryAgainHeadingText) + " \""+ selectedDrug.getName()+".\"", getResources().getString(R.string.medicine_alertMessageTitleText));
				}
			}
		}else if(model instanceof CLHPharmaPricing && model!=null){
			// Stores the new pricing, then opens pharmacy options with the current type, drug
			// name, selected dosage or "", and the option key under the SWITCH_TO_ALTERNATIVE
			// extra.
			CLHDataModelManager.getInstant().setPharmaPricing((CLHPharmaPricing)model);
			Intent pharmacyOptionsIntent = new Intent(CLHWaysToSaveActivity.this, CLHPharmacyOptionsActivity.class);
			pharmacyOptionsIntent.putExtra("PARENT_DRUG_TYPE", parentDrugType);
			pharmacyOptionsIntent.putExtra("selectedDrugName", selectedDrugName);
			pharmacyOptionsIntent.putExtra("DOSAGE_INFO", selectedDrug!=null ? selectedDrug.getDosage():"");
			pharmacyOptionsIntent.putExtra(CLHDrugInfo.SWITCH_TO_ALTERNATIVE, selectedOption);
			startActivity(pharmacyOptionsIntent);
		}
	}
	@Override
	public void notifyWebResponceError(CLHWebServiceModel model) {
		
	}
	
	@Override
	protected void cleanup() {
		CLHUtils.unbindDrawables(screenLayout);
	}

	/**
	 * Split rows are not selectable and get no click listener. The first entry becomes
	 * selectedDrug so that the pricing button acts on it; with a null or empty list selectedDrug
	 * stays unset and processService returns null.
	 */
	private void addSplitPillView(CLHWaysToSave waysToSaveOption){
		addWaysToSaveDefaultView(waysToSaveOption);
		if(waysToSaveOption!=null && waysToSaveOption.getSplitDrugsList()!=null){
			mainContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
			ArrayList<WaysToSaveSplitDrugs> splitDrugsList = waysToSaveOption.getSplitDrugsList();
			// The leading divider is added before this check, so an empty list still shows one
			// divider.
			if(!splitDrugsList.isEmpty()){
				int listSize = splitDrugsList.size();
				for(int i=0; i<listSize; i++){
					WaysToSaveSplitDrugs drug = splitDrugsList.get(i);
					final View pharmaView = getPharmaAltMedicinView(this, mainContainer, drug, false);
					mainContainer.addView(pharmaView);
					mainContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
				}
				selectedDrug = splitDrugsList.get(0);
			}
			
		}
		Button genericButton = getWaysToSaveButton(getString(R.string.wayToSaveViewSplitPillPricingText));
		genericButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> analocticMap = new HashMap<String,String>();
				analocticMap.put("search_type", "EnhancedPharmaDrug");
				analocticMap.put("query_source_page", "findmedicine");
				analocticMap.put("query_term", selectedDrugName);
				analocticMap.put("medicine_name", selectedDrugName);
				analocticMap.put("query_trigger", "click");
				// Any type other than 2, including -1, is reported as "brand".
				analocticMap.put("medicine_tab", parentDrugType==2 ? "generic" : "brand");
				CLHWebUtils.callAnalytics("split_your_pills.view_split_pills_pricing.pharmacy_popup", "click", analocticMap);
				
				selectedAPICall = DRUG_SPLIT_PILL;
				execute();
			}
		});
		mainContainer.addView(genericButton);
	}
	
	/**
	 * Does not depend on selectedDrug; the 90-day call uses the NDC and quantity from the intent.
	 */
	private void addBuyBulkView(CLHWaysToSave waysToSaveOption){
		addWaysToSaveDefaultView(waysToSaveOption);
		Button genericButton = getWaysToSaveButton(getString(R.string.wayToSaveView90DayPricingText));
		genericButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> analocticMap = new HashMap<String,String>();
				analocticMap.put("search_type", "EnhancedPharmaDrug");
				analocticMap.put("query_source_page", "findmedicine");
				analocticMap.put("query_term", selectedDrugName);
				analocticMap.put("medicine_name", selectedDrugName);
				analocticMap.put("query_trigger", "click");
				analocticMap.put("medicine_tab", parentDrugType==2 ? "generic" : "brand");
				CLHWebUtils.callAnalytics("buy_a_90-day_supply.view90-daypricing.pharmacy_popup", "click", analocticMap);
				
				selectedAPICall = DRUG_90_DAY;
				execute();
			}
		});
		mainContainer.addView(genericButton);
	}
	
	/**
	 * Each alternative row is selectable. Its listener captures the row's own drug as a final
	 * local, so a tap searches the drug shown on that row.
	 */
	private void addSwitchToAlternativeView(CLHWaysToSave waysToSaveOption){
		addWaysToSaveDefaultView(waysToSaveOption);
		if(waysToSaveOption!=null && waysToSaveOption.getAltDrugList()!=null){
			mainContainer.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this, getString(R.string.findMedicineAlternativeMedicinesLabelText)));
			ArrayList<WaysToSaveSplitDrugs> altDrugList = waysToSaveOption.getAltDrugList();
			final int listSize = altDrugList.size();
			for(int i=0; i<listSize; i++){
				final WaysToSaveSplitDrugs altDrug = altDrugList.get(i);
				final View pharmaView = getPharmaAltMedicinView(this, mainContainer, altDrug, true);
				mainContainer.addView(pharmaView);
				mainContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
				
				pharmaView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> analocticMap = new HashMap<String,String>();
						analocticMap.put("search_type", "EnhancedPharmaDrug");
						analocticMap.put("query_source_page", "findmedicine");
						analocticMap.put("query_term", altDrug.getName());
						analocticMap.put("medicine_name", altDrug.getName());
						analocticMap.put("query_trigger", "click");
						analocticMap.put("medicine_tab", parentDrugType==2 ? "generic" : "brand");
						CLHWebUtils.callAnalytics("medicine_landing_page", "pageview", analocticMap);
						
						// Both fields must be set before execute(), because processService reads
						// them to build the search.
						selectedDrug = altDrug;
						selectedAPICall = DRUG_SEARCH;
						execute();
					}
				});
			}
		}
	}
	
	/**
	 * Adds the option header, then a text block. A plain description takes priority over the
	 * description content list, whose pieces are joined with single spaces: ["A", "B"] becomes "A
	 * B". Bottom padding is applied only in the list case.
	 */
	private void addWaysToSaveDefaultView(CLHWaysToSave waysToSaveOption){
		mainContainer.addView(CLHFactoryUtils.getPharmaMenuView(this, selectedOption, saveDescription, false));
		//Add Saving Content View 
		TextView savingContentTextView = new TextView(this);
		savingContentTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		savingContentTextView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		savingContentTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.9f));
		savingContentTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		
		ArrayList<TextReferenceModel> descriptionContentList = waysToSaveOption!=null ? waysToSaveOption.getDescriptionContent() : null;
		String savingContentString="";

		if(waysToSaveOption!=null && waysToSaveOption.getDescription()!=null){
			savingContentTextView.setPadding(MARGIN_LEFT, 0, MARGIN_LEFT, 0);
			savingContentString = waysToSaveOption.getDescription();
		}else if(descriptionContentList!=null && descriptionContentList.size()>0){
			for(int i=0;i<descriptionContentList.size();i++){
				if(i!=0){
					savingContentString += " ";
				}
				savingContentString += descriptionContentList.get(i).getText();
			}
			savingContentTextView.setPadding(MARGIN_LEFT, 0, MARGIN_LEFT, MARGIN_LEFT);
		}
		// Removing URL underlines and setting LinkMovementMethod keeps links in the text tappable
		// while styling them with LINK_TEXT_COLOR.
		savingContentTextView.setText(CLHWebUtils.removeUnderlinesForUrl(savingContentString.trim()));
		savingContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		savingContentTextView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
		savingContentTextView.setBackgroundColor(Color.TRANSPARENT);
		// Text that is blank after trimming, such as "  ", is not added, so no empty padded block
		// appears.
		if(savingContentString!=null && savingContentString.trim().length()>0)
			mainContainer.addView(savingContentTextView);
	}
	
	/**
	 * Returns a full-width button with side and top margins of MARGIN_LEFT and no bottom margin.
	 * The caller adds it to the layout and attaches the listener.
	 */
	private Button getWaysToSaveButton(String text){
		Button nextButton = new Button(this);
		nextButton.setId(CLHFactoryUtils.viewId++);
		nextButton.setBackgroundResource(R.drawable.login_button_selector);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(CLHUtils.getProportionalFontHeight(11.0f));
		nextButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin =  MARGIN_LEFT;
		buttonParams.rightMargin =  MARGIN_LEFT;
		buttonParams.topMargin =  MARGIN_LEFT;
		nextButton.setLayoutParams(buttonParams);
		nextButton.setText(text);
		return nextButton;
	}
	
	/**
	 * Inflates one drug row with the parent supplying layout parameters but without attaching it;
	 * the caller adds it.
	 */
	private RelativeLayout getPharmaAltMedicinView(Context context, LinearLayout parent, WaysToSaveSplitDrugs drug, boolean isSelectable){
		LayoutInflater mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout convertView = (RelativeLayout) mInflator.inflate(R.layout.pharma_alt_medicin, parent,false);
		
		TextView medicinName = (TextView)convertView.findViewById(R.id.medicin_name);
		medicinName.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		medicinName.setTextSize(CLHUtils.getProportionalFontHeight(12.0f));
		medicinName.setTypeface(CLHFactoryUtils.defaultFontBold);
		TextView tabletInfo = (TextView)convertView.findViewById(R.id.tablet_info);
		tabletInfo.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		tabletInfo.setTextSize(CLHUtils.getProportionalFontHeight(9.7f));
		tabletInfo.setTypeface(CLHFactoryUtils.defaultFontNormal);
		TextView supplyInfo = (TextView)convertView.findViewById(R.id.supply_info);
		supplyInfo.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		supplyInfo.setTextSize(CLHUtils.getProportionalFontHeight(9.7f));
		supplyInfo.setTypeface(CLHFactoryUtils.defaultFontNormal);
        supplyInfo.setSingleLine(false);
		
		//Set You Pay value
		TextView youSaveTxtView = (TextView)convertView.findViewById(R.id.you_pay_text);
		youSaveTxtView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youSaveTxtView.setTextSize(CLHUtils.getProportionalFontHeight(9.0f));
		youSaveTxtView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		
		TextView youSaveAmount = (TextView)convertView.findViewById(R.id.you_pay_amount);
		youSaveAmount.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		youSaveAmount.setTextSize(CLHUtils.getProportionalFontHeight(11.5f));
		youSaveAmount.setTypeface(CLHFactoryUtils.defaultFontBold);
		
		
		// Chemical name with the brand name in parentheses unless the two match ignoring case. For
		// example, "X" and "Y" give "X (Y)", while "X" and "x" give "X".
		String drugName = drug.getName();
		String drugNameText = drug.getChemicalName();
		if(drugNameText!=null && drugName!=null && drugName.trim().length()>0)
			drugNameText +=  (drugName.equalsIgnoreCase(drugNameText)? "" : " ("+drugName+")") ;
			
		medicinName.setText(drugNameText);
	
		// Uses dosage when present, otherwise split info.
		String dosage = "";
		if(drug.getDosage() != null)
			dosage = drug.getDosage();
		else
			dosage = drug.getSplitInfo();
			
		// The text is split at the first comma only, so "10 mg, 30 day supply" gives "10 mg" and
		// "30 day supply". Any later commas stay in the supply part, and text without a comma goes
		// entirely into the tablet line.
		if(dosage!=null && dosage.contains(",")){
			// This local shadows the dosageInfo field and affects only the row.
			String dosageInfo = dosage.substring(0, dosage.indexOf(","));
			tabletInfo.setText(dosageInfo.trim());
			
			String supplyText = dosage.substring(dosage.indexOf(",")+1);
			supplyInfo.setText(supplyText.trim());
		}else{
			tabletInfo.setText(dosage);
			supplyInfo.setText(" ");
		}
		
		
		PriceAmount amount = null;
		if(drug.getEstimate()!=null)
			amount = drug.getEstimate().getSelectedTypeAmount(1);
		
		// The estimate is shown only when the amount, its label text and its amount string all
		// exist. The visible label itself comes from a string resource.
		if(amount!=null && amount.getYoupayLabelText()!=null && amount.getAmountString()!=null){
				youSaveTxtView.setText(getResources().getString(R.string.medicine_yourEstimateLabelText)+" ");
				youSaveAmount.setText(amount.getAmountString());
		}else{
			youSaveTxtView.setText("");
			youSaveAmount.setText("");
		}
		// Only selectable rows become clickable and get the pharma selector background.
		if(isSelectable){
			convertView.setSelected(isSelectable);
			convertView.setClickable(isSelectable);
			convertView.setBackgroundResource(R.drawable.selector_pharma);
		}
		return convertView;
	}
	@Override
	public void onBackPressed() {
		setResult(0);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void closeMenu() {
		
	}
}
