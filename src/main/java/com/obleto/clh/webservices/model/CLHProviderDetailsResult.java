/*
 * Turns a provider-details JSON response into quality metrics, cost details, ratings text, rewards
 * flags and a provider result, which callers read through the getters. parse checks the top-level
 * "code" first. On "success" it reads each optional section only when its key is present and not
 * null; otherwise it fills the inherited error state from "type" and "message". A JSONException or
 * NullPointerException during parsing sets the generic error, and any fields already filled keep
 * their values. clear releases the two arrays and their elements but leaves the strings, flags and
 * provider result in place.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.parseddataholder.CostBreakdown;
import com.obleto.clh.webservices.model.parseddataholder.CostDetail;
import com.obleto.clh.webservices.model.parseddataholder.Price;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.QualityMetrics;
import com.obleto.clh.webservices.model.parseddataholder.RBBDetails;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: The model holds the parsed rawData in a structural way from database search results
 * 
 */
public final class CLHProviderDetailsResult extends CLHWebServiceModel
{

	/**
	 * One entry per element of "qualityMetrics", in response order; slots after an element that
	 * failed to parse stay null.
	 */
	private QualityMetrics[] qualityMatrix;
	/**
	 * One entry per element of "costDetails"; stays null when that key is absent or null.
	 */
	private CostDetail[] costDetails;
	private String ratingsCount;
	private String qualityMetricsMessage;
	private boolean isRewardsEligible;
	/**
	 * Set to true when any cost detail has a "rateSource" of "REVENGE", ignoring case; parse never
	 * sets it back to false, so a true value survives later parse calls on the same instance.
	 */
	private boolean isFLPRateSource;
	private Result providerResult;

	public boolean isRewardsEligible() {
		return isRewardsEligible;
	}

	public boolean isFLPRateSource() {
		return isFLPRateSource;
	}

	@Override
	public void parse( String responce )throws Exception
	{
		try{
			JSONObject json = new JSONObject( responce );
			// Only a code equal to "success", ignoring case, fills the fields; anything else goes
			// to the error branch below.
			if( "success".equalsIgnoreCase( CLHWebUtils.getJSONString( json, "code" ) ) )
	    	{
				 //ratings information
				if (!json.isNull("ratingsCount")) {
					ratingsCount = json.getString("ratingsCount");
				}
				
				if(!json.isNull("qualityMetricsMessage")) {
					qualityMetricsMessage = json.getString("qualityMetricsMessage");
				}

				//Quality metrics information
				if(!json.isNull("qualityMetrics")) {
					final JSONArray qualityMatrixJsonArray = json.getJSONArray("qualityMetrics");
					// name, value and nationalAverage are read without null checks, so an element
					// missing one of them throws a JSONException; the catch then marks the error
					// and leaves this array partly filled, e.g. a failure at index 2 of 4 leaves
					// slots 2 and 3 null.
					qualityMatrix = new QualityMetrics[qualityMatrixJsonArray.length()];
					for (int i=0; i< qualityMatrixJsonArray.length() ; i++){
						final JSONObject qualityMatrixJsonObject = qualityMatrixJsonArray.getJSONObject(i);
						final String name = qualityMatrixJsonObject.getString("name");
						final double value = qualityMatrixJsonObject.getDouble("value");
						final double nationalAverage = qualityMatrixJsonObject.getDouble("nationalAverage");
						// fill to database search result
						qualityMatrix[i] = new QualityMetrics(name, value, nationalAverage);
					}
				}

				//Cost Details information
				if(!json.isNull("costDetails")) {
					final JSONArray costDetailsJsonArray = json.getJSONArray("costDetails");
					costDetails = new CostDetail[costDetailsJsonArray.length()];
					for (int i=0; i< costDetailsJsonArray.length() ; i++){
						final JSONObject costDetailsJsonObject = costDetailsJsonArray.getJSONObject(i);

						//procedureName information
						String procedureName = null;
						if(!costDetailsJsonObject.isNull("procedureName")){
							procedureName = costDetailsJsonObject.getString("procedureName");
						}

						//Price information
						Price price = null;
						if(!costDetailsJsonObject.isNull("price")) {
							final JSONObject priceJsonObject = costDetailsJsonObject.getJSONObject("price");
							int minTotalCost = 0;
							int maxTotalCost = 0;

							if(!priceJsonObject.isNull("minTotalCost")) {
								minTotalCost = priceJsonObject.getInt("minTotalCost");
							}
							if(!priceJsonObject.isNull("maxTotalCost")) {
								maxTotalCost = priceJsonObject.getInt("maxTotalCost");
							}

							// The first two Price arguments are always 0; only the min and max
							// totals come from the response, each defaulting to 0 when absent or
							// null.
							price = new Price(0,0,minTotalCost,maxTotalCost);
						}


						//includedText information
						String includedText = null;
						if(!costDetailsJsonObject.isNull("includedText")){
							includedText = costDetailsJsonObject.getString("includedText");
						}
						
						//excludedText information
						String excludedText = null;
						if(!costDetailsJsonObject.isNull("excludedText")){
							excludedText = costDetailsJsonObject.getString("excludedText");
						}

						//Cost breakdowns information
						CostBreakdown[] costBreakdown = null;
						// Stays null when there is no "costBreakdown"; within it, a missing label
						// stays null and a missing amount becomes 0.
						if(!costDetailsJsonObject.isNull("costBreakdown")) {
							final JSONArray costBreakdownJsonArray = costDetailsJsonObject.getJSONArray("costBreakdown");
							costBreakdown = new CostBreakdown[costBreakdownJsonArray.length()];
							for (int j=0; j< costBreakdown.length ; j++){
								final JSONObject costBreakdownJsonObject = costBreakdownJsonArray.getJSONObject(j);

								String label = null;
								if(!costBreakdownJsonObject.isNull("label")){
									label = costBreakdownJsonObject.getString("label");
								}

								int amount = 0;
								if(!costBreakdownJsonObject.isNull("amount")){
									amount = costBreakdownJsonObject.getInt("amount");
								}
								// fill to database search result
								costBreakdown[j] = new CostBreakdown(label, amount);
							}
						}

						// Fair price information
						String fairPrice = null;
						if (!costDetailsJsonObject.isNull("fairPrice")) {
							final int fairVal = costDetailsJsonObject.getInt("fairPrice");
							// The integer fair price is stored already formatted by
							// CLHUtils.toUSCurrency, so CostDetail receives text, not a number.
							fairPrice = CLHUtils.toUSCurrency(fairVal, true);
						}

						String rbbexemptmessage = null;
						if(!costDetailsJsonObject.isNull("rbbexemptmessage")){
							rbbexemptmessage = CLHWebUtils.getJSONString(costDetailsJsonObject, "rbbexemptmessage");
						}
						
						if (!costDetailsJsonObject.isNull("rateSource")) {
							final String rateSource = CLHWebUtils.getJSONString(costDetailsJsonObject, "rateSource");
							// Other values leave the flag as it is rather than clearing it, so one
							// matching entry among several is enough.
							if (rateSource.equalsIgnoreCase("REVENGE"))
								isFLPRateSource = true;
						}
						
						PriceEstimate estimate = null;
						if (!costDetailsJsonObject.isNull("estimate")) {
							final JSONObject estimateJsonObject = costDetailsJsonObject.getJSONObject("estimate");
							estimate = CLHWebUtils.parseEstimateJSON(estimateJsonObject, false);
						}
						
						//message
						final String message = CLHWebUtils.getJSONString(costDetailsJsonObject, "message");
						//employer name
						final String employerName = CLHWebUtils.getJSONString(costDetailsJsonObject, "employerName");
						//price variance text
						final String priceVarianceText = CLHWebUtils.getJSONString(costDetailsJsonObject, "priceVarianceText");
						final String rewardsPoints = CLHWebUtils.getJSONString(costDetailsJsonObject, "rewardsPoints");
						final String rewardsValue = CLHWebUtils.getJSONString(costDetailsJsonObject, "rewardsValue");
						final String rewardsValueExplanation = CLHWebUtils.getJSONString(costDetailsJsonObject, "rewardsValueExplanation");
						
						//rbpDetails information
						RBBDetails rbbDetails = null;
						// The response key is "rbpDetails" while the holder is RBBDetails;
						// pricePointDetails is handed over as a raw JSONObject, or null when
						// absent.
						if(!costDetailsJsonObject.isNull("rbpDetails")) {
							final JSONObject rbbObj = costDetailsJsonObject.getJSONObject("rbpDetails");

							JSONObject pricePointDetailsObj = null;
							if(!rbbObj.isNull("pricePointDetails")){
								pricePointDetailsObj = rbbObj.getJSONObject("pricePointDetails");
							}
							rbbDetails = new RBBDetails(CLHWebUtils.getJSONString(rbbObj, "programName"),
									CLHWebUtils.getJSONString(rbbObj,"category"), 
									CLHWebUtils.getJSONString(rbbObj,"maxCoveredPriceLabel"),
									CLHWebUtils.getJSONString(rbbObj,"pricePoint"),
									CLHWebUtils.getJSONString(rbbObj,"facilityPricePoint"), pricePointDetailsObj);
						}				

						// fill to database search result
						costDetails[i] = new CostDetail( price , procedureName , includedText , excludedText , costBreakdown , message  , estimate, employerName, priceVarianceText, fairPrice, rewardsPoints, rewardsValue, rewardsValueExplanation, rbbDetails, rbbexemptmessage);
					}
				}
				
				// When "rewardsEligibility" is absent the flag keeps its previous value; when
				// present it becomes true only for a "currentStatus" of "REGISTERED", ignoring
				// case.
				if(!json.isNull("rewardsEligibility")) {
					JSONObject rewardsEligibilityJSON = json.getJSONObject("rewardsEligibility");
					isRewardsEligible = "REGISTERED".equalsIgnoreCase(CLHWebUtils.
								getJSONString(rewardsEligibilityJSON, "currentStatus")); 
				}
				
				if(!json.isNull("providerResult")){
					final JSONObject providerResultJsonObject = json.getJSONObject("providerResult");
					// Parsing of this object is delegated to CLHWebUtils.parseResult;
					// providerResult keeps its previous value when the key is absent.
					providerResult = CLHWebUtils.parseResult(providerResultJsonObject, false);
				}
	    	}else
			{
	    		setError(true);
	    		// The reason phrase comes from "type" and the error message from "message",
	    		// falling back to CLHWebUtils.ERROR_STRING when "message" is absent or null.
	    		setReasonPhrase(CLHWebUtils.getJSONString( json, "type" ));
				if( !json.isNull( "message" ) )
				{
					setErrorMessage( json.getString( "message" ) );
				}else
				{
					setErrorMessage( CLHWebUtils.ERROR_STRING );
				}
			}
			
			
		}catch( JSONException | NullPointerException e )
		{
			// Only JSON and null-pointer failures are caught here; any other exception propagates
			// to the caller through the throws clause.
			setError( true );
			setErrorMessage( CLHWebUtils.ERROR_STRING );
		}
	}

	@Override
	public void clear()
	{
		// Elements are checked for null because a parse that failed midway can leave empty slots
		// in either array.
		if( costDetails != null )
		{
			for( int i = 0; i < costDetails.length; i++ )
			{
				if( costDetails[ i ] != null )
				{
					costDetails[ i ].clear();
				}
			}
		}
		if( qualityMatrix != null )
		{
			for( int i = 0; i < qualityMatrix.length; i++ )
			{
				if( qualityMatrix[ i ] != null )
				{
					qualityMatrix[ i ].clear();
				}
			}
		}
		costDetails = null;
		qualityMatrix = null;
	}

	/**
	 * @return the quality metrics
	 */
	public QualityMetrics[] getQualityMatrix()
	{
		return qualityMatrix;
	}

	/**
	 * @return the CostDetail are getting from web
	 */
	public CostDetail[] getCostDetails()
	{
		return costDetails;
	}
	
	public String getRatingsCount() {
		return ratingsCount;
	}
	
	public String getQualityMetricsMessage() {
		return qualityMetricsMessage;
	}

	/**
	 * @return the providerResult
	 */
	public final Result getProviderResult() {
		return providerResult;
	}
}
