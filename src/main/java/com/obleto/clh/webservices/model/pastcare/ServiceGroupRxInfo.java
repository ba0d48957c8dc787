/*
 * Holds a pharmacy's NCPDP number and source name for a service group, with getters that return
 * null for any value CLHWebUtils.isEmptyString reports as empty.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.webservices.utils.CLHWebUtils;

public class ServiceGroupRxInfo {

	private String pharmacyNcpdpNumber;
	private String sourcePharmacyName;

	public ServiceGroupRxInfo(String pharmacyNcpdpNumber,
			String sourcePharmacyName) {
		// Values are stored unchanged; the empty-to-null mapping happens on each read.
		this.pharmacyNcpdpNumber = pharmacyNcpdpNumber;
		this.sourcePharmacyName = sourcePharmacyName;
	}

	public final String getPharmacyNcpdpNumber() {
		return CLHWebUtils.isEmptyString(pharmacyNcpdpNumber) ? null
				: pharmacyNcpdpNumber;
	}

	public final String getSourcePharmacyName() {
		return CLHWebUtils.isEmptyString(sourcePharmacyName) ? null
				: sourcePharmacyName;
	}
}
