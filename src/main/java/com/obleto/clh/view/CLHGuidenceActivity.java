/*
 * Shows the guidance page for one procedure search, using the first guidance result held by the
 * shared data model. onCreate builds the title bar, the "you pay" header and a scrolling
 * container, then initUI fills it with pricing text, an optional estimate spinner, a cost
 * breakdown table with a collapsible included/excluded section, and related-search links. Choosing
 * a spinner entry rebuilds only the estimates container and header through setSelectedEstimateUI.
 * Tapping a related search stores its query, type and label in fields and calls execute();
 * processService sends them to findCare, and notifyWebResponce reads the stored find-care result
 * to pick the next screen.
 */
package com.obleto.clh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obleto.clh.R;
import com.obleto.clh.custom.CustomProviderCostAdapter;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHFindCareResult;
import com.obleto.clh.webservices.model.CLHGuidanceResult;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.PricingSummary;
import com.obleto.clh.webservices.model.parseddataholder.RelatedSearches;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Guidance screen built on CLHBaseActivity, which supplies execute(), processService and the
 * response callbacks overridden below.
 */
public class CLHGuidenceActivity extends CLHBaseActivity {
	/**
	 * Pixel value of default_side_padding, set in onCreate before initUI runs, since initUI and
	 * getRelatedSearchTextView pad their text views with it.
	 */
	int DEFAULT_PADDING;
	private LinearLayout mainContainer;
	/**
	 * Holds only the cost view for the estimate now shown; setSelectedEstimateUI empties it before
	 * each rebuild, so a new selection replaces the old breakdown instead of stacking below it.
	 */
	private LinearLayout estimatesContainer;
	/**
	 * One row of the cost breakdown table; colorIndex selects the swatch color from
	 * CustomProviderCostAdapter.colArray, and -1 means the row gets no swatch.
	 */
	class PieChartRowInfo{
		public int colorIndex;
		public String labelName;
		public SpannableStringBuilder amount;
		
		public PieChartRowInfo(int index, String label, SpannableStringBuilder amount){
			this.colorIndex = index;
			this.labelName = label;
			this.amount = amount;
		}
	}
	
	private LinearLayout screenLayout;
	private TextView youPayText;
	// header text as defined in the layout, before any "up to" suffix
	private CharSequence youPayBaseText;
	private TextView youPayPrice;
	/**
	 * queryText, searchType and languageSpecificLabel are written by the related-search click
	 * handler and read by processService and notifyWebResponce, so the most recent click decides
	 * the request and the next screen's extras.
	 */
	private String queryText;
	private String searchType;
	private String languageSpecificLabel;
	private CLHGuidanceResult guidanceResult;
	  private LayoutInflater mInflator; 
	/**
	 * Index of the estimate shown in the spinner; it starts at the result's default index so the
	 * spinner's first selection callback for that same position does not rebuild the view.
	 */
	private int currentSelection = 0;
	private LinearLayout youPayHeaderLayout;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// When app init fails, the activity closes and returns before any layout or data model
		// access.
		if(!CLHUtils.performAppInit(this))
		{
			finish();
			return;
		}
		DEFAULT_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		
		setContentView(R.layout.guidence_page);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Only the first guidance result is used; if the list is null or empty, guidanceResult
		// stays null.
		CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
		if(findCareResult !=null && findCareResult.getGuidanceResultList() !=null && findCareResult.getGuidanceResultList().size()>0)
		guidanceResult = findCareResult.getGuidanceResultList().get(0);
		
		   mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		screenLayout=(LinearLayout) findViewById(R.id.mainlayout);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);

		LinearLayout screenTitleLayout = (LinearLayout) findViewById(R.id.screen_title_layout);
		TextView screenTitleTextView =  new TextView(this);
		// The caller's label_language extra is preferred for the title; without it the procedure
		// family name is used.
		String titleTextFromLastScreen = getIntent().getStringExtra("label_language");
		if(titleTextFromLastScreen==null) 
			titleTextFromLastScreen = guidanceResult.getProcedureFamilyName();
		screenTitleTextView.setText(titleTextFromLastScreen);
		
		TextView backButton = CLHFactoryUtils.getScreenTitleButton(R.drawable.title_text_button, this,true,getResources().getString(R.string.backButtonText));
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});

		screenTitleLayout.addView(CLHFactoryUtils.getScreenTitleView(this, backButton, null, screenTitleTextView));
		
		youPayHeaderLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		youPayText = (TextView) findViewById(R.id.header);
		// Keeps the layout's header text so setYouPayPriceText can reset to it before appending
		// the "up to" suffix; without the reset, every spinner change would add another suffix.
		youPayBaseText = youPayText.getText();
		youPayText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		youPayText.setGravity(Gravity.CENTER);
		youPayText.setTextSize(CLHUtils.getProportionalFontHeight(9f));
		youPayText.setTextColor(CLHUtils.TEXT_COLOR);
		youPayPrice = (TextView)findViewById(R.id.price);
		youPayPrice.setTypeface(CLHFactoryUtils.defaultFontBold);
		int TOP_PADDING = (int) getResources().getDimension(R.dimen.default_side_padding);
		youPayPrice.setPadding((int) getResources().getDimension(R.dimen.compare_textviewprice_left_padding),TOP_PADDING,0,TOP_PADDING);
		youPayPrice.setGravity(Gravity.CENTER);		
		youPayPrice.setTextSize(CLHUtils.getProportionalFontHeight(12f));
		youPayPrice.setTextColor(CLHUtils.TEXT_COLOR_LIGHT);
		
		// Fills the header from the initially selected estimate; initUI later calls
		// setSelectedEstimateUI, which sets it again for the same estimate.
		setYouPayPriceText(guidanceResult.getSelectedEstimate());
		
		// The scroll view hosts mainContainer; estimatesContainer is only created here and is
		// attached in initUI when a selected estimate exists.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.setFillViewport(true);
				screenLayout.addView(scrollView);
				
				mainContainer = new LinearLayout(this);
				mainContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				scrollView.addView(mainContainer);
				estimatesContainer = new LinearLayout(this);
				estimatesContainer.setOrientation(LinearLayout.VERTICAL);
				estimatesContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT));

		// Runs after mainContainer and estimatesContainer exist, because initUI adds views to
		// both.
		initUI();
		CLHWebUtils.callAnalytics("guidance", "pageview", new HashMap<String, String>());
	}
	
	/**
	 * Amount type 1 is the you-pay amount, matching the row labels in setSelectedEstimateUI. The
	 * header is hidden when there is no estimate or no such amount. Otherwise the price is shown
	 * and the header text is reset to its base text, with searchResultPageUptoSpaceText appended
	 * when the amount is a maximum.
	 */
	private void setYouPayPriceText(PriceEstimate selectedEstimate) {
		PriceAmount youpayAmount = null;
		if(selectedEstimate!=null){
			youpayAmount = selectedEstimate.getSelectedTypeAmount(1);
		}
		if(youpayAmount!=null){
			youPayPrice.setText(youpayAmount.getSpannableAmountString());
		  youPayHeaderLayout.setVisibility(View.VISIBLE);
			youPayText.setText(youPayBaseText);
			if(youpayAmount.isTypeMax()){
				   youPayText.append(" "+ getResources().getString(R.string.searchResultPageUptoSpaceText));
			}
		}else{
			youPayHeaderLayout.setVisibility(View.GONE);
		}
		
	}

	private void initUI() {

		TextView pricingText = new TextView(this);
		LinearLayout.LayoutParams pricingLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pricingText.setLayoutParams(pricingLayoutParam);
		pricingText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		pricingText.setTextSize(CLHUtils.getProportionalFontHeight(10f));
		pricingText.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		pricingText.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		// Pricing text takes priority and education text is the fallback; either is rendered as
		// HTML.
		pricingText.setText( Html.fromHtml(guidanceResult.getPricingText()!=null?guidanceResult.getPricingText():guidanceResult.getEducationText()));
		mainContainer.addView(pricingText);  

		// The estimate section appears only when a selected estimate exists; the spinner is added
		// first, and only when there are at least two labels, so it sits above the breakdown
		// container.
		if(guidanceResult.getSelectedEstimate()!=null){
			if(guidanceResult.getEstimatesLabelList()!= null && guidanceResult.getEstimatesLabelList().size()>1){
			addEstimatesSpinner();
		}
		mainContainer.addView(estimatesContainer);
			setSelectedEstimateUI(guidanceResult.getSelectedEstimate(), guidanceResult.getSelectedPricingSummary());
		}
		// The related-care heading and links appear only for a non-empty list, with a divider
		// after each link.
		ArrayList<RelatedSearches> searchList = guidanceResult.getRelatedSearchList();
		if (searchList != null && searchList.size() > 0) {

			mainContainer.addView(CLHFactoryUtils.getPharmaCategoryTitleView(this, getResources().getString(R.string.guidancePageFindRelatedCareLabelText)));

			for (RelatedSearches searchObj : searchList) {
				mainContainer.addView(getRelatedSearchTextView(searchObj));
				mainContainer.addView(CLHFactoryUtils.getDividerLineView(this, R.drawable.divider_line));
			}
			
		}
	}

	/**
	 * A null estimate leaves the screen unchanged. Otherwise the container is cleared, the header
	 * is refreshed, and cost_layout_item is inflated against mainContainer for its layout params
	 * without being attached to it; it is then added to estimatesContainer with the visit, pie
	 * chart and message parts hidden, and only the chart-less value table is shown.
	 */
	private void setSelectedEstimateUI(PriceEstimate selectedEstimate,PricingSummary pricingSummary) {
		if(selectedEstimate!=null){
			estimatesContainer.removeAllViews();
			setYouPayPriceText(selectedEstimate);// Update BottomLayout You Pay $xxxx label as per Spinner option selection
			LinearLayout convertView  = (LinearLayout) mInflator.inflate(R.layout.cost_layout_item, mainContainer, false);
			estimatesContainer.addView(convertView);
			convertView.findViewById(R.id.visitTextView).setVisibility(View.GONE);
			convertView.findViewById(R.id.pieChartLayout).setVisibility(View.GONE);
			convertView.findViewById(R.id.messageTextView).setVisibility(View.GONE);
			convertView.findViewById(R.id.middlelowerlayout).setVisibility(View.GONE);
			LinearLayout valueWithoutChartLayout = (LinearLayout) convertView.findViewById(R.id.valueWithoutChartLayout);
			valueWithoutChartLayout.setVisibility(View.VISIBLE);
			// Amount type indices as used here: 0 estimated price, 1 you pay, 2 HRA pays, 3
			// employer pays. Each type that is present becomes one row.
			PriceAmount youpay = selectedEstimate.getSelectedTypeAmount(1);
			PriceAmount estimatedPrice = selectedEstimate.getSelectedTypeAmount(0);
			PriceAmount hraPays =  selectedEstimate.getSelectedTypeAmount(2);
			PriceAmount employerPays =  selectedEstimate.getSelectedTypeAmount(3);
			// Rows are added in the order estimated, HRA, employer, you pay, skipping nulls, so
			// the you-pay row is last whenever it exists. With no HRA amount, for example, the
			// list holds estimated (color 3), employer (2) and you pay (0).
			ArrayList<PieChartRowInfo> noChartRowInfoList = new ArrayList<PieChartRowInfo>();
			if(estimatedPrice != null)	
				noChartRowInfoList.add(new PieChartRowInfo(3,getResources().getString(R.string.estimatedPriceText) + ": ", estimatedPrice.getAmountTypeMaxString()));
			if(hraPays != null)		
				noChartRowInfoList.add(new PieChartRowInfo(1,getResources().getString(R.string.guidancePageHRAPays)+ ": ", hraPays.getAmountTypeMaxString()));
			if(employerPays != null){	
				String employerPaysLabelName= null;
				// The employer row is labelled with the account's employer name, or the generic
				// employer-pays string when there is no account or no name; the pays text follows
				// after a space.
				CLHAccountInfo accInfo = CLHDataModelManager.getInstant().getAccountInfo();
				if(accInfo !=null){
					employerPaysLabelName= accInfo.getEmployerName();
				}
				if(employerPaysLabelName ==null) employerPaysLabelName = getResources().getString(R.string.guidancePageEmployerPays);
				 noChartRowInfoList.add(new PieChartRowInfo(2,employerPaysLabelName + " " + getResources().getString(R.string.guidancePagePaysText) + ": ", employerPays.getAmountTypeMaxString()));
			}
			if(youpay!= null)		
				noChartRowInfoList.add(new PieChartRowInfo(0,getResources().getString(R.string.clhYouPayLabelText)+ ": ", youpay.getAmountTypeMaxString()));
			
			// false selects the fixed-width amount column; no chart is drawn on this screen.
			valueWithoutChartLayout.addView(getPieChartTableLayout(noChartRowInfoList,false));	
			
			
			final LinearLayout middlelowerlayout = (LinearLayout) convertView.findViewById(R.id.middlelowerlayout);
			// The section is made visible while its included and excluded texts are filled;
			// pricingSummary is read without a null check, so it must accompany any non-null
			// estimate.
			middlelowerlayout.setVisibility(View.VISIBLE);
			TextView includedTextView = (TextView) middlelowerlayout.findViewById(R.id.included_data_text_1);
			includedTextView.setText(pricingSummary.getIncludedText());
			TextView excludedTextView = (TextView) middlelowerlayout.findViewById(R.id.not_included_data_text_1);
			excludedTextView.setText(pricingSummary.getExcludedText());
			middlelowerlayout.findViewById(R.id.variance_line_sep).setVisibility(View.GONE); // no price variance in guidance
			middlelowerlayout.findViewById(R.id.price_varience).setVisibility(View.GONE);
			middlelowerlayout.findViewById(R.id.price_varience_text).setVisibility(View.GONE);
			
			convertView.findViewById(R.id.dotted_line_sep).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.arrow_layout).setVisibility(View.VISIBLE);
			final LinearLayout arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);
			final ImageView btnArrow = (ImageView) convertView.findViewById(R.id.btnArrow);
			btnArrow.setImageResource(R.drawable.arrowdown);
			
			// Hidden again so the section starts collapsed, matching the down arrow set just
			// above.
			middlelowerlayout.setVisibility(View.GONE);
			arrowLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isShown tracks the current state; collapse and expand animate over 250 ms,
					// and the arrow image is switched to match the new state.
					if (middlelowerlayout.isShown()) {

						CLHFactoryUtils.collapse(middlelowerlayout, 250);
						btnArrow.setImageResource(R.drawable.arrowdown);

					} else {

						CLHFactoryUtils.expand(middlelowerlayout, 250);
						btnArrow.setImageResource(R.drawable.arrowup);
					}

				}
			});
		}
	}

	/**
	 * Builds one clickable related-search row with an HTML label. The click copies the entry's
	 * query text, search type and label into the activity's fields before execute(), so
	 * processService and notifyWebResponce see that entry's values.
	 */
	private LinearLayout getRelatedSearchTextView(final RelatedSearches searchObj) {
		LinearLayout searchLayout = new LinearLayout(this);
		searchLayout.setOrientation(LinearLayout.VERTICAL);
		searchLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView searchView = new TextView(this);
		LinearLayout.LayoutParams searchLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		searchView.setLayoutParams(searchLayoutParam);
		searchView.setTypeface(CLHFactoryUtils.defaultFontBold);
		searchView.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		searchView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
		searchView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		searchView.setText(Html.fromHtml(searchObj.getSearchLabel()));
		searchLayout.addView(searchView);
		searchLayout.setSelected(true);
		searchLayout.setClickable(true);
		searchLayout.setBackgroundResource(R.drawable.selector_pharma);
		searchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				queryText = searchObj.getQueryText();
				searchType = searchObj.getSearchType();
			    languageSpecificLabel = searchObj.getSearchLabel();
				execute();
			}
		});

		return searchLayout;
	}

	@Override
	public CLHWebServiceModel processService() throws Exception {
		CLHWebUtils.callAnalytics("guidance.relatedsearch", "click", new HashMap<String, String>());
		CLHWebServices webServices = new CLHWebServices();
		return webServices.findCare(CLHWebUtils.LATTITUDE,CLHWebUtils.LONGITUDE,CLHWebUtils.RADIUS,queryText,searchType,"1","20",null,null,null,null,true,null,false,false);
	}
	@Override
	public void notifyWebResponce(CLHWebServiceModel webServiceModel) {

		CLHFindCareResult findCareResult = CLHDataModelManager.getInstant().getFindCareResult();
		if(findCareResult != null && findCareResult.isOutPatientProcedures())
		{
			CLHFactoryUtils.startRBBEducationActivity(this);
		}else if(findCareResult != null && findCareResult.isCOEProcedures())
		{
			findCareResult.resetCOEProcedures();
			CLHFactoryUtils.startCOEEducationActivity(this);
			
		}else{
		if(findCareResult == null || !findCareResult.isValidResponseType()){
			Intent findEmptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
			  findEmptyResultIntent.putExtra("search_text",languageSpecificLabel);						
			  startActivity(findEmptyResultIntent);
		}
		else{
			String responseSearchType = findCareResult.getSearchType().getName();
			// Stores the response type in a static field of CLHWebUtils, so it stays set after
			// this screen is gone.
			CLHWebUtils.FIND_CARE_TEXT_TYPE=responseSearchType;
			   // Drug results are copied into the manager first, because the drug check below
			   // reads them back from the manager.
			   if("enhancedrx-drug".equalsIgnoreCase(responseSearchType))
			   {
				   CLHDataModelManager.getInstant().setPharmaDrugResults(findCareResult.getPharmaDrugResults());
			   }
			 String totalResults=findCareResult.getTotalResults();
			 // The zero-total check applies only to non-drug types. For example, a "procedure"
			 // response with totalResults "0" opens the empty-result screen.
			 if(!"enhancedrx-drug".equalsIgnoreCase(responseSearchType)&&(totalResults==null||totalResults.equals("0")))
			 {
				 Intent findEmptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
				  findEmptyResultIntent.putExtra("search_text",languageSpecificLabel);
				  startActivity(findEmptyResultIntent);
			 }
			 else
				 if("enhancedrx-drug".equalsIgnoreCase(responseSearchType) &&( CLHDataModelManager.getInstant().getPharmaDrugResults()==null
						 || (CLHDataModelManager.getInstant().getPharmaDrugResults().isOTCResult() || CLHDataModelManager.getInstant().getPharmaDrugResults().getPharmaPricing() == null)))
				 {
					 if(CLHFactoryUtils.isPharmaError()!=null){
							CLHUtils.showAlertMessage(this, CLHFactoryUtils.isPharmaError(), getResources().getString(R.string.alertMessageTitleText));
						}else{
					 Intent findEmptyResultIntent = new Intent(this,CLHEmptyResultActivity.class);
					  findEmptyResultIntent.putExtra("search_text",languageSpecificLabel);
					  startActivity(findEmptyResultIntent);
						}
				 }
			 else if("disambiguation".equals(responseSearchType)) {
			     Intent disambiguationIntent=new Intent(this,CLHDisambiguationActivity.class);
			     disambiguationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     disambiguationIntent.putExtra("whichactivity","disambiguationActivity");
			     disambiguationIntent.putExtra("search_text",queryText);
			     disambiguationIntent.putExtra("label_language",languageSpecificLabel);
			     disambiguationIntent.putExtra("search_type",searchType);
			     startActivity(disambiguationIntent);
			   }
			   else if("procedure".equals(responseSearchType))
			   {
				     // The procedure and name branches send the same extras; only the response
				     // type passed as search_type differs.
				     Intent compareDocIntent = new Intent(this, CLHCompareDoctorActivity.class);
				     
					 compareDocIntent.putExtra("whichactivity", "disambiguationActivity");
					 compareDocIntent.putExtra("search_text", queryText);
					 compareDocIntent.putExtra("label_language", languageSpecificLabel);
					 compareDocIntent.putExtra("search_type", responseSearchType);
					 compareDocIntent.putExtra("IS_DISAMBIGUATION", true);
					 startActivity(compareDocIntent);
					 			      			
			   }
			   else if("name".equals(responseSearchType))
			   {
				     Intent compareDocIntent = new Intent(this, CLHCompareDoctorActivity.class);
					 compareDocIntent.putExtra("whichactivity", "disambiguationActivity");
					 compareDocIntent.putExtra("search_text", queryText);
					 compareDocIntent.putExtra("label_language", languageSpecificLabel);
					 compareDocIntent.putExtra("search_type", responseSearchType);
					 compareDocIntent.putExtra("IS_DISAMBIGUATION", true);
					 startActivity(compareDocIntent);
			    }
			   else if("enhancedrx-drug".equalsIgnoreCase(responseSearchType))
			   {
				     Intent findPharmaIntent = new Intent(this,CLHFindMedicinesActivity.class);
				     startActivity(findPharmaIntent);
			   }else if("guidance".equalsIgnoreCase(responseSearchType)){
				   Intent guidanceIntent = new Intent(this,CLHGuidenceActivity.class);
				   guidanceIntent.putExtra("label_language", languageSpecificLabel);
				   startActivity(guidanceIntent);
			   }

			 }
		}
	  }
	@Override
	public void notifyWebResponceError(CLHWebServiceModel webServiceModel) {
	}
	@Override
	protected void cleanup() {
		CLHUtils.unbindDrawables(mainContainer);
		CLHUtils.unbindDrawables(screenLayout);
		youPayText = null;
		youPayPrice = null;
	}
	/**
	 * Copies the labels into an array for the adapter. currentSelection is set to the default
	 * index before setSelection, so the first callback for that position is skipped as unchanged.
	 * Positions index estimatesList and pricingSummariesList in parallel, so both lists must be at
	 * least as long as the label list.
	 */
	private void addEstimatesSpinner() {
		ArrayList<String> estimateLabelsList = guidanceResult.getEstimatesLabelList();
		final ArrayList<PriceEstimate> estimatesList = guidanceResult.getEstimatesList();
		final ArrayList<PricingSummary> pricingSummariesList = guidanceResult.getPricingSummariesList();
		currentSelection=guidanceResult.getDefaultSelectedEstimateIndex();
		if(estimateLabelsList!=null){
		
		String[] estimatesArray = new String[estimateLabelsList.size()];
		
		for(int i=0;i<estimateLabelsList.size();i++)
		{
			estimatesArray[i]=estimateLabelsList.get(i);
		}
		
		Spinner spinner = new Spinner(this);
		spinner.setBackgroundResource(R.drawable.dropdown_box);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            // Only a real change rebuilds the view. For example, with default index 2, the initial
            // callback for position 2 is skipped, and choosing position 0 shows estimate 0 with
            // summary 0.
            if(currentSelection!=position){
	        	currentSelection=position;
            setSelectedEstimateUI(estimatesList.get(position),pricingSummariesList.get(position));
            }
	        }
			
			public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
		// The closed spinner shows one ellipsized line, while dropdown rows may wrap so that long
		// labels can be read in full.
		ArrayAdapter<CharSequence> distanceAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_custom_text, estimatesArray){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v =super.getView(position, convertView, parent);
	               ((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
	               ((TextView) v).setTextColor(CLHUtils.TEXT_COLOR);
	               ((TextView) v).setTextSize(CLHUtils.getProportionalFontHeight(10.3f));
	               ((TextView) v).setSingleLine(true);
	               ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
               return v;
               
			}
			   @Override
			   public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v =super.getDropDownView(position, convertView, parent);
		               ((TextView) v).setTypeface(CLHFactoryUtils.defaultFontNormal);
		               ((TextView) v).setTextColor(CLHUtils.TEXT_COLOR);
		               ((TextView) v).setTextSize(CLHUtils.getProportionalFontHeight(10.3f));
		               ((TextView) v).setSingleLine(false);
	                return v;
				}
		};
		
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(distanceAdapter);
		spinner.setSelection(currentSelection);
		// Takes a unique view id from the shared counter, which is then incremented.
		spinner.setId(CLHFactoryUtils.viewId++);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// setMargins gives a zero bottom margin, which the next line replaces with
		// factory_bottom_padding.
		lparams.setMargins((int) getResources().getDimension(R.dimen.default_side_padding), (int) getResources().getDimension(R.dimen.factory_bottom_padding), (int) getResources().getDimension(R.dimen.default_side_padding), 0);
		lparams.bottomMargin = (int) getResources().getDimension(R.dimen.factory_bottom_padding);
		spinner.setLayoutParams(lparams);
		mainContainer.addView(spinner);
		}
	} 
	
	// TABLE LAYOUT WITHOUT CHART
	private TableLayout getPieChartTableLayout(ArrayList<PieChartRowInfo> rowInfoList,boolean isPieChart)
	{
		TableLayout tableLayout=new TableLayout(this);
		LayoutParams lparams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		tableLayout.setLayoutParams(lparams);
		tableLayout.setPadding(0, 0, 0,(int) getResources().getDimension(R.dimen.default_two_padding));
		tableLayout.setStretchAllColumns(true);
		
		 int rowCount = rowInfoList.size();	
		 for(int i=0 ; i<rowCount ; i++){
		 if(rowInfoList.get(i)!=null){
		  SpannableStringBuilder price=rowInfoList.get(i).amount;
		  String labelName=rowInfoList.get(i).labelName;
		  int color=rowInfoList.get(i).colorIndex;
		  // A final copy of the color index, needed by the anonymous Drawable below.
		  final int arrayIndex = color;
		  int topPadding = 0;
		  // Skips the separator for a one-row table; with three rows, the separator goes before
		  // the row at index 2.
		  if(i != 0 && i == rowCount-1){
			  topPadding = (int) getResources().getDimension(R.dimen.default_four_padding);
		   //add line separator
		   TableRow rowalpha = new TableRow(this);
		   rowalpha.setGravity(Gravity.CENTER_VERTICAL);
		   TableLayout.LayoutParams paramsalpha = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		   paramsalpha.rightMargin = (int) getResources().getDimension(R.dimen.default_two_padding);
		   rowalpha.setPadding(0, 0,(int)  getResources().getDimension(R.dimen.default_four_padding), (int) getResources().getDimension(R.dimen.default_one_padding));
		   rowalpha.setBackgroundColor(Color.LTGRAY);
		   rowalpha.setLayoutParams(paramsalpha);
		   tableLayout.addView(rowalpha);
		  }
		  TableRow tableRow=new TableRow(this);
		 
		  tableRow.setGravity(Gravity.CENTER_VERTICAL);
		  TableLayout.LayoutParams lparams1=new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );  
		
		  tableRow.setPadding(0, topPadding, 0,(int) getResources().getDimension(R.dimen.factory_bottom_padding));
		  tableRow.setLayoutParams(lparams1);
		  // for label view
		  LinearLayout labelLinearLayout=new LinearLayout(this);
		  
		  labelLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		  TableRow.LayoutParams lparams2=new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  lparams2.gravity=Gravity.TOP;
		  lparams2.weight=1;
		  labelLinearLayout.setLayoutParams(lparams2);
		  tableRow.addView(labelLinearLayout);
		  if(-1 != color){
		  ImageView img = new ImageView(this);
		  img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		  img.setBackgroundResource(R.drawable.ic_hra_pays);
		  // The swatch drawable fills its whole canvas with colArray[arrayIndex], so the index
		  // must be within that array.
		  Drawable d = new Drawable() {
				@Override
				public void setColorFilter(ColorFilter cf) {
				}
				@Override
				public void setAlpha(int alpha) {
				}
				@Override
				public int getOpacity() {
					return 0;
				}
				@Override
				public void draw(Canvas canvas) {
					canvas.drawColor(CustomProviderCostAdapter.colArray[arrayIndex]);
				}
			};
			img.setImageDrawable(d );
			labelLinearLayout.addView(img); 
		  }
		  // for label view
		  
		  TextView labelTextView=new TextView(this);
		  labelTextView.setPadding((int) getResources().getDimension(R.dimen.factory_bottom_padding), 0, (int) getResources().getDimension(R.dimen.default_two_padding), 0);
		  LayoutParams lparams3=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  labelTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
		  labelTextView.setTextSize(CLHUtils.getProportionalFontHeight(9f));
		  labelTextView.setText(labelName);
		  labelTextView.setSingleLine(false);
		  labelTextView.setLayoutParams(lparams3);
		  labelTextView.setTextColor(CLHUtils.TEXT_COLOR);
		  labelLinearLayout.addView(labelTextView);
		  // for price view
		  TextView amoutTextView=new TextView(this);
		  // Set width and weight for pichart layout
		  int chartLayoutWidth = LayoutParams.WRAP_CONTENT;
		 // When true, the amount column width is the measured width of a sample amount string in
		 // this view's paint. The only call here passes false, which keeps WRAP_CONTENT.
		 if(isPieChart){
        String amountText = " $12,345 - ";
        Paint paint = amoutTextView.getPaint();
        float dollarTextWidth = paint.measureText(amountText);
		chartLayoutWidth = (int) dollarTextWidth;
		 }
		  LinearLayout amountLinearLayout=new LinearLayout(this);
		  
		  amountLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		  TableRow.LayoutParams lparams4=new TableRow.LayoutParams(chartLayoutWidth, LayoutParams.WRAP_CONTENT);
		  lparams4.gravity=Gravity.TOP;
		  lparams4.weight=1;
		  amountLinearLayout.setLayoutParams(lparams4);
		  tableRow.addView(amountLinearLayout);
		  LinearLayout.LayoutParams lparams5=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  lparams5.gravity=Gravity.TOP;
		  amoutTextView.setSingleLine(false);
		  amoutTextView.setLayoutParams(lparams5);
		  amoutTextView.setGravity(Gravity.LEFT);
		  amoutTextView.setTypeface(CLHFactoryUtils.defaultFontBold);

		  // The last row, which is the you-pay row when one exists, gets a slightly larger amount
		  // font.
		  if(i==rowCount-1)
			  amoutTextView.setTextSize(CLHUtils.getProportionalFontHeight(9.6f));
		  else
			  amoutTextView.setTextSize(CLHUtils.getProportionalFontHeight(9f));
		  
		  amoutTextView.setText(price);
		  amoutTextView.setTextColor(CLHUtils.TEXT_COLOR);
		  amountLinearLayout.addView(amoutTextView);
		  tableLayout.addView(tableRow);
		 }
		 }
		 
		  return tableLayout;  
  	}
	/**
	 * No menu is used on this screen, so nothing is closed.
	 */
	@Override
	public void closeMenu() {
		
	}
	/**
	 * Plays the reverse of the slide animation set in onCreate when leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}
