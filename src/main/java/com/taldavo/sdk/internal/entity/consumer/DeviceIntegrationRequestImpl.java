/*
 * Builds a request that sends exam data entries for a visit. The visit object is transient and
 * never serialized. Instead, setVisit copies the visit's encrypted id into visitId, which is the
 * field that is sent, so the two stay in step only when the visit is set through setVisit or the
 * constructor. The exam data entries are held as the caller's own list and read back through a
 * cast view.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DeviceIntegrationRequest;
import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Parcelable implementation of a device integration request
 */
public final class DeviceIntegrationRequestImpl extends AbsParcelableEntity implements DeviceIntegrationRequest {

    /**
     * Starts as the shared immutable empty list, so adding through getExamData throws
     * UnsupportedOperationException until setExamData supplies a list.
     */
    @Expose
    @SerializedName("examDataEntries")
    private List<ExamDataRequestImpl> examDataEntries = Collections.emptyList();
    @Expose
    @SerializedName("visitId")
    private String visitId;

    /**
     * transient keeps it out of serialization; it defaults to a new VisitImpl, so getVisit returns
     * non-null unless setVisit(null) was called.
     */
    transient private Visit visit = new VisitImpl();

    public DeviceIntegrationRequestImpl() {
        super();
    }

    public DeviceIntegrationRequestImpl(Visit visit) {
        super();
        // With a null visit, the default VisitImpl stays and visitId stays null.
        if (visit != null) {
            setVisit(visit);
            updateVisitId(visit);
        }
    }

    @Override
    public List<ExamDataRequest> getExamData() {
        //noinspection unchecked
        return (List<ExamDataRequest>) (List<?>) examDataEntries;
    }

    @Override
    public Visit getVisit() {
        return visit;
    }

    /**
     * Stores the caller's list itself; the cast is unchecked, so its elements are expected to be
     * ExamDataRequestImpl.
     */
    @Override
    public void setExamData(List<? extends ExamDataRequest> examDataEntries) {
        //noinspection unchecked
        this.examDataEntries = (List<ExamDataRequestImpl>) examDataEntries;
    }

    @Override
    public void setVisit(Visit visit) {
        this.visit = visit;
        updateVisitId(visit);
    }

    /**
     * Only a VisitImpl with a non-null Id yields an encrypted id; any other Visit implementation,
     * a null visit or a missing Id sets visitId to null, clearing any earlier value.
     */
    private void updateVisitId(Visit visit) {
        VisitImpl visitImpl = visit instanceof VisitImpl ? (VisitImpl) visit : null;
        String encryptedId = null;
        if (visitImpl != null) {
            Id visitId = visitImpl.getId();
            encryptedId = visitId != null ? visitId.getEncryptedId() : null;
        }
        this.visitId = encryptedId;
    }

    public static final AbsParcelableEntity.Creator<DeviceIntegrationRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(DeviceIntegrationRequestImpl.class);

}
