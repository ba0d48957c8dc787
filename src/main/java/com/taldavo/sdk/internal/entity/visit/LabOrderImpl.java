/*
 * Lab order entity filled from JSON by Gson through its annotated fields and read through the
 * LabOrder getters. getResults pushes the order's review state onto each result the first time it
 * is called, guarded by resultsMarked. getHashable uses scalar fields only; codes, results and
 * provider are left out of it.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.LabCode;
import com.taldavo.sdk.entity.visit.LabOrder;
import com.taldavo.sdk.entity.visit.LabOrderResult;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link LabOrder} implementation.
 */
public final class LabOrderImpl extends AbsHashableEntity implements LabOrder {

	public static final AbsParcelableEntity.Creator<LabOrderImpl> CREATOR = new AbsParcelableEntity.Creator<>(LabOrderImpl.class);

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("codes")
	private List<LabCodeImpl> codes;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("orderDate")
	private Date orderDate;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("requisitionId")
	private String requisitionId = "";

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("results")
	private List<LabOrderResultImpl> results;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("resolved")
	private boolean resolved;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("provider")
	private ProviderImpl provider;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("vendorName")
	private String vendorName = "";

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("reviewDate")
	private Date reviewDate;

	/**
	 * Per-instance flag set once getResults has marked the results; transient, so Gson skips it
	 * and it starts false on every new instance.
	 */
	private transient boolean resultsMarked;

	@Override
	public List<LabCode> getCodes() {
		// Unchecked double cast of the same list object, so no copy is made, and the result is
		// null when the payload had no codes.
		return (List<LabCode>) (List) codes;
	}

	@Override
	public Object[] getHashable() {
		// Null dates become "" so these slots never hold null; an order with no review date puts
		// "" in the last slot.
		return new Object[] { getRequisitionId(), getResolved(), getVendorName(), getOrderDate() != null ? getOrderDate() : "",
				getReviewDate() != null ? getReviewDate() : "" };
	}

	@Override
	public Date getOrderDate() {
		return orderDate;
	}

	@Override
	public String getRequisitionId() {
		return requisitionId;
	}

	@Override
	public List<LabOrderResult> getResults() {
		// Runs once per instance: with reviewDate set, every result is marked reviewed, and with
		// it null, every result is marked not reviewed.
		if (!resultsMarked) {
			if (results != null) {
				for (LabOrderResultImpl result : results) {
					result.setReviewed(getReviewDate() != null);
				}
			}
			// Set even when results is null, so a null list is not checked again on later calls.
			resultsMarked = true;
		}
		return (List<LabOrderResult>) (List) results;
	}

	@Override
	public boolean getResolved() {
		return resolved;
	}

	@Override
	public Date getReviewDate() {
		return reviewDate;
	}

	@Override
	public String getVendorName() {
		return vendorName;
	}

	@Override
	public ProviderImpl getProvider() {
		return provider;
	}

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
