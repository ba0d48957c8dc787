/*
 * Gson reads the presenter's name and uri from a presentation_start event into read-only strings,
 * each null when the event leaves it out.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A presentation_start event.
 */
public class PexipPresenter {
    @Expose
    @SerializedName("presenter_name")
    private String presenterName;
    @Expose
    @SerializedName("presenter_uri")
    private String presenterUri;

    public String getPresenterName() {
        return presenterName;
    }

    public String getPresenterUri() {
        return presenterUri;
    }
}
