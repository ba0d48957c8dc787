/*
 * Turns a guidance JSON response into a procedure family, its text, a list of price estimates with
 * labels and pricing summaries, and a list of related searches. parse fills the fields in one pass
 * and lets JSON errors reach the caller; any fields set before the failure stay in place. The
 * getters return the internal lists themselves, and clear empties each list before dropping it, so
 * a caller still holding one sees it emptied. The selected estimate, its label, its pricing
 * summary and its index are all picked during the same loop over the estimates array.
 */
package com.obleto.clh.webservices.model;

import android.text.TextUtils;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.PricingSummary;
import com.obleto.clh.webservices.model.parseddataholder.RelatedSearches;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLHGuidanceResult extends CLHWebServiceModel {
	
	private String procedureFamilyId;
	private String procedureFamilyName;
	private String imageUrl;
	private String educationText;
	private String pricingText;
	
	// Index of the estimate marked as selected in the response
	private int defaultSelectedIndex=0;
	
	private ArrayList<String> estimatesLabelList;
	private String selectedEstimateLabel;
	private PriceEstimate selectedEstimate;
	private ArrayList<RelatedSearches> relatedSearchList;
	private ArrayList<PricingSummary> pricingSummariesList;
	private ArrayList<PriceEstimate> estimatesList;
	public PricingSummary getSelectedPricingSummary() {
		return selectedPricingSummary;
	}

	private PricingSummary selectedPricingSummary;
	

	@Override
	public void parse(String JSONString) throws Exception {
		
		JSONObject rootObject = new JSONObject(JSONString);
			
			if (!rootObject.isNull("procedureFamily")) {
				procedureFamilyId = CLHWebUtils.getJSONString(rootObject.getJSONObject("procedureFamily"), "id");
				procedureFamilyName = CLHWebUtils.getJSONString(rootObject.getJSONObject("procedureFamily"), "name");
			}
			imageUrl = CLHWebUtils.getJSONString(rootObject, "imageURL");
			educationText = CLHWebUtils.getJSONString(rootObject, "educationText");
			// A missing or zero-length pricingText is stored as null, so callers only need a null
			// check.
			pricingText = TextUtils.isEmpty(CLHWebUtils.getJSONString(rootObject, "pricingText")) ? null : CLHWebUtils.getJSONString(rootObject, "pricingText");
			
			if (!rootObject.isNull("estimates")) {
				JSONArray estimatesArray = rootObject.getJSONArray("estimates");
				boolean selectedEstimateDefaulted = false;
				estimatesList = new ArrayList<PriceEstimate>();
				estimatesLabelList=new ArrayList<String>();
                pricingSummariesList= new ArrayList<PricingSummary>();
				for (int loop = 0; loop < estimatesArray.length(); loop++) {
					JSONObject estimatesObj = estimatesArray.getJSONObject(loop);
					// Reset for each entry so a flag from an earlier entry can't mark a later one.
					// If several entries are flagged, the last one sets the index, label and
					// estimate.
					selectedEstimateDefaulted = false;
					if(!estimatesObj.isNull("selected")){
						 selectedEstimateDefaulted =estimatesObj.getBoolean("selected");
					if(selectedEstimateDefaulted ){
						defaultSelectedIndex = loop;
					}
					}
					// A lone entry counts as selected even without a flag, but that case sets only
					// the label and estimate. For example, one unflagged entry gives index 0, its
					// label and estimate, and a null selectedPricingSummary.
					if (selectedEstimateDefaulted ||estimatesArray.length() == 1) {
						selectedEstimateLabel = CLHWebUtils.getJSONString(estimatesObj, "label");
						if (!estimatesObj.isNull("estimate")) {
							// If the chosen entry has no estimate object, selectedEstimate keeps
							// its previous value, which is null on a fresh instance.
							selectedEstimate = CLHWebUtils.parseEstimateJSON(estimatesObj.getJSONObject("estimate"), false);
						}
					}
                    if (!estimatesObj.isNull("pricingSummary")) {
                        JSONObject jsonObjectPricingSummary =estimatesObj.getJSONObject("pricingSummary");
                        String included = CLHWebUtils.getJSONString(jsonObjectPricingSummary, "included");
						String excluded = CLHWebUtils.getJSONString(jsonObjectPricingSummary, "excluded");
						PricingSummary pricingSummary=new PricingSummary(included,excluded);
                        // A summary is added only for entries that have one, so this list can be
                        // shorter than estimatesList and its indices need not match.
                        pricingSummariesList.add(pricingSummary);

						 if(selectedEstimateDefaulted){
                             selectedPricingSummary=pricingSummary;
                         }
                    }
					// Every estimate is added together with its label, so estimatesList and
					// estimatesLabelList stay index-aligned. An entry without an estimate adds null.
					estimatesList.add(estimatesObj.isNull("estimate") ? null : CLHWebUtils.parseEstimateJSON(estimatesObj.getJSONObject("estimate"), false));
					estimatesLabelList.add(CLHWebUtils.getJSONString(estimatesObj, "label"));
				}
			}
			if (!rootObject.isNull("relatedSearches")) {
				JSONArray relatedArray = rootObject.getJSONArray("relatedSearches");
				relatedSearchList = new ArrayList<RelatedSearches>();
				for (int loop = 0; loop < relatedArray.length(); loop++) {
					JSONObject obj = relatedArray.getJSONObject(loop);
					// Entries without a search object are skipped. The description comes from the
					// entry itself; label, searchType and queryText come from the nested search.
					if(!obj.isNull("search")){
						
						relatedSearchList.add(new RelatedSearches(CLHWebUtils.getJSONString(obj, "description"), 
						CLHWebUtils.getJSONString(obj.getJSONObject("search"), "label"),
						CLHWebUtils.getJSONString(obj.getJSONObject("search"), "searchType"),
						CLHWebUtils.getJSONString(obj.getJSONObject("search"), "queryText")));
					}
				}
			}
		
	}

	@Override
	public void clear() {
		
		 this.procedureFamilyId=null;
		 this.procedureFamilyName=null;
		 this.imageUrl=null;
		 this.educationText=null;
		 this.pricingText=null;
		 this.selectedEstimateLabel=null;
		 if(this.selectedEstimate!=null)
		 this.selectedEstimate.clear();
		 this.selectedEstimate=null;
		 if(this.relatedSearchList!=null)
			 this.relatedSearchList.clear();
		 this.relatedSearchList=null;
        if(this.pricingSummariesList!=null)
            this.pricingSummariesList.clear();
        this.pricingSummariesList=null;
        this.selectedPricingSummary=null;
        if(this.estimatesList!=null)
            this.estimatesList.clear();
        this.estimatesList=null;
        if(this.estimatesLabelList!=null)
            this.estimatesLabelList.clear();
        this.estimatesLabelList=null;
        // Put back to 0 to match a fresh instance, since parse only overwrites it when an entry is
        // flagged.
        this.defaultSelectedIndex=0;
		 
	}
	
	public final String getProcedureFamilyId() {
		return procedureFamilyId;
	}

	public final String getProcedureFamilyName() {
		return procedureFamilyName;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getEducationText() {
		return educationText;
	}

	public final String getPricingText() {
		return pricingText;
	}

	public final String getSelectedEstimateLabel() {
		return selectedEstimateLabel;
	}

	public final PriceEstimate getSelectedEstimate() {
		return selectedEstimate;
	}

	public final ArrayList<RelatedSearches> getRelatedSearchList() {
		return relatedSearchList;
	}
	
	public final ArrayList<String> getEstimatesLabelList() {
		return estimatesLabelList;
	}
	
	public final ArrayList<PriceEstimate> getEstimatesList() {
		return estimatesList;
	}

	public final ArrayList<PricingSummary> getPricingSummariesList() {
		return pricingSummariesList;
	}

	/**
	 * Index into the estimates and label lists of the last entry flagged selected. It is 0 when no
	 * entry is flagged, and after clear.
	 */
	public final int getDefaultSelectedEstimateIndex(){
		return defaultSelectedIndex;
	}

}
