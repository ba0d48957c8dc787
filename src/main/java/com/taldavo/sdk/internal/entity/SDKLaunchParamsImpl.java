/*
 * Builds launch parameters from an Android Uri's query string. Each non-empty engagementId or
 * videoInviteId is stored along with a matching feature tag, which hasFeature then checks.
 */
package com.taldavo.sdk.internal.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.taldavo.sdk.entity.SDKLaunchParams;

import java.util.HashSet;
import java.util.Set;

/**
 * An implementation of {@link SDKLaunchParams} interface.
 */
public final class SDKLaunchParamsImpl extends AbsHashableEntity implements SDKLaunchParams {
    public static final AbsParcelableEntity.Creator<SDKLaunchParamsImpl> CREATOR = new AbsParcelableEntity.Creator<>(SDKLaunchParamsImpl.class);

    /**
     * Only the constructor fills this set, with "APPOINTMENT" or "VIDEO_INVITATION".
     */
    private final Set<String> features = new HashSet<>();
    private String engagementId;
    private String videoInviteId;

    public SDKLaunchParamsImpl(final Uri params) {
        // A null Uri leaves both ids null and the set empty, so hasFeature returns false for every
        // tag.
        if (params != null) {
            final String engagementId = params.getQueryParameter("engagementId");
            // Missing or empty values are skipped: "?engagementId=&videoInviteId=7" adds only
            // VIDEO_INVITATION.
            if (!TextUtils.isEmpty(engagementId)) {
                this.engagementId = engagementId;
                features.add("APPOINTMENT");
            }
            final String videoInviteId = params.getQueryParameter("videoInviteId");
            if (!TextUtils.isEmpty(videoInviteId)) {
                this.videoInviteId = videoInviteId;
                features.add("VIDEO_INVITATION");
            }
        }
    }

    public final String getVideoInviteId() {
        return videoInviteId;
    }

    public final String getEngagementId() {
        return engagementId;
    }

    /**
     * The feature set is not hashed because it follows from which ids are non-null.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{
                getEngagementId(),
                getVideoInviteId()
        };
    }

    /**
     * Determine if launch params contain associated feature string
     *
     * @param feature the feature string
     * @return whether these launch params contain the feature string
     */
    @Override
    public boolean hasFeature(final String feature) {
        return features.contains(feature);
    }


}
