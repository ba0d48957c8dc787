/*
 * Holds one past-care service group, covering its patient, provider, amounts, pharmacy info and
 * individual services, built once through the constructor and read through getters. Amounts are
 * kept as the raw strings passed in and parsed to int on every getter call, with null read as 0.
 * The out-of-network flag is derived at construction from the services list, and reward points are
 * reformatted through CLHUtils when read.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.utils.CLHUtils;

import java.util.ArrayList;

public class PastCareServiceGroup {

	private String patientId;
	private String patientName;
	private String serviceBeginDate;
	private String providerId;
	private String providerDisplayName;
	private String description;
	private String totalCostAmount;
	private String paidAmount;
	private String insuranceCompanyId;
	private String patientResponsibleAmount;
	private ServiceGroupRxInfo rxInfoObject;
	private ArrayList<Services> servicesList;
	private String claimLevelHraAmount;
	private boolean hasRbpLab;
	private String rbp_program_name;
	private String rewardPoints;
	private String guid;
	/**
	 * True when at least one service in servicesList reports out-of-network; false for a null or
	 * empty list.
	 */
	private boolean outOfNetwork;

	public PastCareServiceGroup(String patientId, String patientName,
			String serviceBeginDate, String providerId,
			String providerDisplayName, String description,
			String totalCostAmount, String paidAmount,
			String insuranceCompanyId, String patientResponsibleAmount,
			ServiceGroupRxInfo rxInfoObject, ArrayList<Services> servicesList,
			String claimLevelHraAmount, Boolean hasRbpLab,
			String rbp_program_name, String rewardPoints, String guid) {

		this.patientId = patientId;
		this.patientName = patientName;
		this.serviceBeginDate = serviceBeginDate;
		this.providerId = providerId;
		this.providerDisplayName = providerDisplayName;
		this.description = description;
		this.totalCostAmount = totalCostAmount;
		this.paidAmount = paidAmount;
		this.insuranceCompanyId = insuranceCompanyId;
		this.patientResponsibleAmount = patientResponsibleAmount;
		this.rxInfoObject = rxInfoObject;
		// The list reference is stored as passed in, so later changes to it show through
		// getServicesList, while outOfNetwork is not recomputed.
		this.servicesList = servicesList;
		this.claimLevelHraAmount = claimLevelHraAmount;
		// A null Boolean is stored as false, so isHasRbpLab always has a definite value.
		this.hasRbpLab = (hasRbpLab != null) ? hasRbpLab : false;
		this.rbp_program_name = rbp_program_name;
		this.rewardPoints = rewardPoints;
		this.guid = guid;

		if (servicesList != null && servicesList.size() > 0) {

			for (Services servicesObj : servicesList) {

				// getOutOfNetwork returns a Boolean that is unboxed here; the loop stops at the
				// first true.
				if (servicesObj.getOutOfNetwork()) {
					outOfNetwork = true;
					break;
				}
			}
		}
	}

	public String getGUID() {
		return guid;
	}

	public String getRewardsPoints() {
		// Null is returned as is; any other value goes through CLHUtils.convertToDecimalFormat on
		// each call.
		return (rewardPoints != null ? CLHUtils
				.convertToDecimalFormat(rewardPoints) : rewardPoints);
	}

	public final boolean isOutOfNetwork() {
		return outOfNetwork;
	}

	public final int getClaimLevelHraAmount() {

		int claimLevelHraAmount_ = 0;
		if (claimLevelHraAmount != null) {
			// Integer.parseInt accepts only whole-number text, so a stored value such as 12.50
			// throws NumberFormatException instead of giving 0.
			claimLevelHraAmount_ = Integer.parseInt(claimLevelHraAmount);
		}

		return claimLevelHraAmount_;
	}

	public final String getRbp_program_name() {
		return rbp_program_name;
	}

	public final boolean isHasRbpLab() {
		return hasRbpLab;
	}

	public final ArrayList<Services> getServicesList() {
		return servicesList;
	}

	public final ServiceGroupRxInfo getRxInfoObject() {
		return rxInfoObject;
	}

	public final String getPatientId() {
		return patientId;
	}

	public final String getPatientName() {
		return patientName;
	}

	public final String getServiceBeginDate() {
		return serviceBeginDate;
	}

	public final String getProviderId() {
		return providerId;
	}

	public final String getProviderDisplayName() {
		return providerDisplayName;
	}

	public final String getDescription() {
		return description;
	}

	public final int getTotalCostAmount() {
		// Same rule as getClaimLevelHraAmount, and likewise for the paid and patient-responsible
		// amounts below: null gives 0, other text must parse as an int.
		int total = 0;
		if (totalCostAmount != null) {
			total = Integer.parseInt(totalCostAmount);
		}

		return total;
	}

	public final int getPaidAmount() {
		int paidAmnt = 0;
		if (paidAmount != null) {
			paidAmnt = Integer.parseInt(paidAmount);
		}

		return paidAmnt;
	}

	public final String getInsuranceCompanyId() {
		return insuranceCompanyId;
	}

	public final int getPatientResponsibleAmount() {
		int patientResponsibleAmount_ = 0;
		if (patientResponsibleAmount != null) {
			patientResponsibleAmount_ = Integer
					.parseInt(patientResponsibleAmount);
		}

		return patientResponsibleAmount_;
	}
}
