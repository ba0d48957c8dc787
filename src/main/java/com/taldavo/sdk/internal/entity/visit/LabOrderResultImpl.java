/*
 * Single lab result read from JSON by Gson. Its reviewed flag is not taken from the payload: it
 * starts false and is set from outside through setReviewed, as LabOrderImpl.getResults does from
 * the owning order's review date.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.LabOrderResult;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link LabOrderResult} implementation.
 */
public final class LabOrderResultImpl extends AbsHashableEntity implements LabOrderResult {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<LabOrderResultImpl> CREATOR = new AbsParcelableEntity.Creator<>(LabOrderResultImpl.class);

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("status")
	private String status = "";

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("receivedDate")
	private Date receivedDate;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("pdfId")
	private Id pdfId;

	/**
	 * Starts false; LabOrderImpl.getResults sets it from whether the order has a review date.
	 */
	private boolean reviewed;

	public boolean isReviewed() {
		return reviewed;
	}

	public void setReviewed(final boolean newState) {
		reviewed = newState;
	}

	@Override
	public Object[] getHashable() {
		// Reviewed is not in this array, so marking a result reviewed leaves its hashable values
		// unchanged. A null received date or pdf id becomes "".
		return new Object[] { getStatus(), getReceivedDate() != null ? getReceivedDate() : "",
				getPdfId() != null ? getPdfId() : "" };
	}

	@Override
	public Id getPdfId() {
		return pdfId;
	}

	@Override
	public Date getReceivedDate() {
		return receivedDate;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
