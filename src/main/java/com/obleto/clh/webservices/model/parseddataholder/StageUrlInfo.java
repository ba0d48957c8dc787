/*
 * Holds one stage's name, URL and integer tier, fixed in the constructor. The class is final and
 * offers only getters, so an instance does not change after creation.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public final class StageUrlInfo {
    private String stageName;
    private String stageURL;
    private int tier;

    public StageUrlInfo(String stageName, String stageURL, int tier) {
        super();
        this.stageName = stageName;
        this.stageURL = stageURL;
        this.tier = tier;
    }

    public final String getStageName() {
        return stageName;
    }

    public final String getStageURL() {
        return stageURL;
    }

    public final int getTier() {
        return tier;
    }

}
