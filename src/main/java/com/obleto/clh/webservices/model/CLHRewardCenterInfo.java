/*
 * Turns a rewards JSON response into earned points, point maxima, program text and registration
 * status, and formats points for display. Integer fields use -1 to mean "not supplied", and the
 * point getters prefer the family figure over the individual one whenever it is non-negative. A
 * parse failure marks the rewards as absent; it raises the model's error flag only if
 * shouldDisplayError was passed to the constructor as true.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Holds the data parsed from a rewards program web-service response.
 *
 */
public class CLHRewardCenterInfo extends CLHWebServiceModel {

	
	/**
	 * Starts true and becomes false only when parse throws; the program name starts as "Rewards"
	 * and keeps that value when no program object is sent.
	 */
	private boolean isRewardsPresent=true;
	private String rewardsProgramName="Rewards";
	private String rewardsValueExplanation;
	private String howItWorks3;
	private String howItWorks4;
	/**
	 * A value of -1 means "not supplied"; any value above -1, including 0, counts as present in
	 * the getters.
	 */
	private int pointsEarnedForFamily=-1;
	private int pointsEarned=-1;
	private int totalPointCountMaximum=-1;
	private int totalFamilyPointCountMaximum=-1;
    private boolean isRegisteredForRewards;
    
	/**
	 * Decides per instance whether a parse failure becomes a visible model error or stays silent
	 * apart from isRewardsPresent.
	 */
	private boolean shouldDisplayError = false;

	public CLHRewardCenterInfo(boolean shouldDisplayError) {
		this.shouldDisplayError  = shouldDisplayError;
	}

    @Override
    public void parse(String responce) throws Exception {
		try {
			JSONObject json = new JSONObject(responce);
			//setting pointsEarned
			if(!json.isNull("pointsEarned"))
				this.pointsEarned=json.getInt("pointsEarned");
			
			//setting family's pointsEarned
			if(!json.isNull("pointsEarnedForFamily"))
					this.pointsEarnedForFamily=json.getInt("pointsEarnedForFamily");
			
			JSONObject currentRewardProgram  = null;

			// The program text and maxima are replaced only when "currentRewardProgram" is
			// present; otherwise the name keeps its default and the maxima stay -1.
			if(!json.isNull("currentRewardProgram")) {
				currentRewardProgram = json.getJSONObject("currentRewardProgram");	
				//setting rewardsProgramName
				this.rewardsProgramName=CLHWebUtils.getJSONString(currentRewardProgram, "rewardsProgramName");
			
				//setting rewardsValueExplanation
				this.rewardsValueExplanation = CLHWebUtils.getJSONString(currentRewardProgram, "rewardsValueExplanation");
		
				//setting howItWorks3
				this.howItWorks3=CLHWebUtils.getJSONString(currentRewardProgram, "howItWorks3");

				//setting howItWorks4
				this.howItWorks4=CLHWebUtils.getJSONString(currentRewardProgram, "howItWorks4");
			
				if(!currentRewardProgram.isNull("totalPointCountMaximum"))
				this.totalPointCountMaximum=	currentRewardProgram.getInt("totalPointCountMaximum");
			
				if(!currentRewardProgram.isNull("totalFamilyPointCountMaximum"))
			    this.totalFamilyPointCountMaximum=    currentRewardProgram.getInt("totalFamilyPointCountMaximum");
			}
				
				if (!json.isNull("rewardsEligibility")) {
					JSONObject obj = json.getJSONObject("rewardsEligibility");
					// True only when "currentStatus" equals "REGISTERED", ignoring case; it stays
					// false when "rewardsEligibility" is absent.
					this.isRegisteredForRewards = "REGISTERED".equalsIgnoreCase(CLHWebUtils.getJSONString(obj, "currentStatus"));
				}			
		
		
		} catch (JSONException e) {
		   // Fields assigned before the exception keep their values, even though the rewards are
		   // now reported as absent.
		   isRewardsPresent = false;
		   if (shouldDisplayError) {
				setError(true);
				setErrorMessage(CLHWebUtils.ERROR_STRING);
		   }
		}	catch (NullPointerException e) {
			isRewardsPresent = false;
		   if (shouldDisplayError) {
				setError(true);
				setErrorMessage(CLHWebUtils.ERROR_STRING);
		   }
		} 
	}
	
	//getters
	
	public final String getRewardsValueExplanation() {

		// Maps null to an empty string, so callers can display the result without a null check.
		return rewardsValueExplanation==null?"":rewardsValueExplanation;
	}

	public final boolean isRegisteredForRewards() {
		return isRegisteredForRewards;
	}
	
	public final String getPointsEarned() {

		// The family total wins whenever it is 0 or more; for example, family 250 and own 100
		// formats 250, and null is returned only if both are -1.
		if(-1<pointsEarnedForFamily){
			return CLHUtils.convertToDecimalFormat(pointsEarnedForFamily+"");
		}else if(-1<pointsEarned){
			return CLHUtils.convertToDecimalFormat(pointsEarned+"");
		}else{
			return null;
		}
	}

	public final String getRewardsProgramName() {

		return rewardsProgramName;
	}

	public final String getMaxRewardPoints() {

		// Uses the same precedence as the points getter: the family maximum if known, then the
		// individual maximum, else null.
		if(-1<totalFamilyPointCountMaximum){
			return CLHUtils.convertToDecimalFormat(totalFamilyPointCountMaximum+"");
		}else if(-1<totalPointCountMaximum){
			return CLHUtils.convertToDecimalFormat(totalPointCountMaximum+"");
		}else{
			return null;
		}
	}

	public boolean isMaxPointsLimitReached() {
		boolean isMaxRewardPointsLimitReached = false;
		// Each earned total is compared only with its own maximum; for example, family 500 against
		// family maximum 500 gives true, but family 500 with no family maximum gives false and the
		// individual figures are not consulted.
		if(-1<pointsEarnedForFamily){
			if(-1<totalFamilyPointCountMaximum && pointsEarnedForFamily>=totalFamilyPointCountMaximum){
				isMaxRewardPointsLimitReached = true;
			}
		}else if(-1<pointsEarned){
			if(-1<totalPointCountMaximum && pointsEarned>=totalPointCountMaximum){
				isMaxRewardPointsLimitReached = true;
			}
		}

		return isMaxRewardPointsLimitReached;
	}
	
	public final String getPointsEarnedForFamily() {

		if(-1<pointsEarnedForFamily){
			return CLHUtils.convertToDecimalFormat(pointsEarnedForFamily+"");
		}else {
			return null;
		}
	}
	
	public final String getFamilyMaxRewardPoints() {

		if(-1<totalFamilyPointCountMaximum){
			return CLHUtils.convertToDecimalFormat(totalFamilyPointCountMaximum+"");
		}else {
			return null;
		}
	}
	public final String getHowItWorks3() {

		return howItWorks3;
	}

	public final String getHowItWorks4() {
		return howItWorks4;
	}

	public final boolean isRewardsPresent() {

		return isRewardsPresent;
	}

	@Override
	public void clear() {
		
		// After clear, getRewardsProgramName returns null rather than the "Rewards" default, while
		// the point values are left as they were.
		rewardsProgramName=null;
		rewardsValueExplanation=null;
	}

}
