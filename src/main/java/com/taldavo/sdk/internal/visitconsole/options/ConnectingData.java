/*
 * Holds the resource ids, provider name and visibility and enabled flags that describe the
 * connecting overlay, and is filled through the nested ConnectingDataBuilder because the
 * constructor is private. The builder creates one instance up front and writes each with* value
 * into it through the static setters. build hands back that same instance, so builder calls made
 * after build still change the returned object. Three instance setters let callers change the
 * enabled flags on a built instance later. equals and hashCode cover the provider name, the three
 * text ids and all flags, but not icon or color.
 */
package com.taldavo.sdk.internal.visitconsole.options;

import com.taldavo.sdk.R;

import java.util.Objects;

/**
 * Models the data used to render the connecting overlay.
 */
public class ConnectingData {

    /**
     * Stays null unless withProviderName or setProviderName assigns it; equals uses
     * Objects.equals, so two null names match.
     */
    private String providerName;
    /**
     * The three text fields hold resource ids and stay 0 until a builder call sets them, so 0 here
     * simply means unset.
     */
    private int primaryText = 0;
    private int subText = 0;
    private int cancelText = 0;

    /**
     * Icon and color start as fixed resource ids from R, so an overlay built without withIcon or
     * withColor still has both.
     */
    private int icon = R.drawable.aw_ic_camera_connecting;
    private int color = R.color.awsdk_video_visit_connecting_animation_deprecated;
    /**
     * Every flag starts false except cancelEnabled, which starts true, so a default overlay allows
     * cancel even though the cancel control is not visible.
     */
    private boolean subTextVisible = false;
    private boolean refreshVisible = false;
    private boolean callMeVisible = false;
    private boolean cancelVisible = false;
    private boolean noChargeVisible = false;
    private boolean refreshEnabled = false;
    private boolean callMeEnabled = false;
    private boolean cancelEnabled = true;
    /**
     * Set only by the builder's constructor argument; the builder has no with* method for it.
     */
    private boolean visible = false;

    public int getIcon() {
        return this.icon;
    }

    public int getSubText() {
        return this.subText;
    }

    public boolean isCallMeEnabled() {
        return this.callMeEnabled;
    }

    /**
     * Each static set* method writes one field of the given target and returns the value it wrote,
     * so a caller can assign and use the value in one expression; the builder ignores the returned
     * value.
     */
    public static String setProviderName(ConnectingData target, String providerName) {
        target.providerName = providerName;
        return providerName;
    }

    /**
     * Produces a hidden overlay: visible is false and every other field keeps its initial value.
     */
    public static ConnectingData createDefault() {
        return new ConnectingDataBuilder(false).build();
    }

    public int getCancelText() {
        return this.cancelText;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getPrimaryText() {
        return this.primaryText;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isSubTextVisible() {
        return this.subTextVisible;
    }

    /**
     * These three instance setters change an already built object. The enabled flags take part in
     * equals and hashCode, so changing one on an instance held in a hash-based collection leaves
     * it filed under its old hash.
     */
    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setCallMeEnabled(boolean callMeEnabled) {
        this.callMeEnabled = callMeEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means only ConnectingData itself
        // can be equal, which keeps equals symmetric.
        if (o == null || ConnectingData.class != o.getClass()) {
            return false;
        }
        ConnectingData that = (ConnectingData) o;
        // icon and color are not compared, so two instances that differ only in icon or color are
        // equal; hashCode uses the same field list, so equal objects keep equal hashes.
        return primaryText == that.primaryText &&
            subText == that.subText &&
            cancelText == that.cancelText &&
            subTextVisible == that.subTextVisible &&
            refreshVisible == that.refreshVisible &&
            callMeVisible == that.callMeVisible &&
            cancelVisible == that.cancelVisible &&
            noChargeVisible == that.noChargeVisible &&
            refreshEnabled == that.refreshEnabled &&
            callMeEnabled == that.callMeEnabled &&
            cancelEnabled == that.cancelEnabled &&
            visible == that.visible &&
            Objects.equals(providerName, that.providerName);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes these thirteen fields into an array; the list must match the fields
        // equals compares.
        return
            Objects.hash(providerName, primaryText, subText, cancelText,
                subTextVisible, refreshVisible, callMeVisible, cancelVisible,
                noChargeVisible, refreshEnabled, callMeEnabled, cancelEnabled, visible);
    }

    public boolean isCallMeVisible() {
        return this.callMeVisible;
    }

    public boolean isCancelEnabled() {
        return this.cancelEnabled;
    }

    public boolean isCancelVisible() {
        return this.cancelVisible;
    }

    public boolean isNoChargeVisible() {
        return this.noChargeVisible;
    }

    public boolean isRefreshEnabled() {
        return this.refreshEnabled;
    }

    public boolean isRefreshVisible() {
        return this.refreshVisible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        // Prints the raw integer resource ids rather than resolved strings, and leaves out icon
        // and color.
        return "ConnectingData{"
            + "providerName='" + providerName + '\''
            + ", primaryText=" + primaryText
            + ", subText=" + subText
            + ", cancelText=" + cancelText
            + ", subTextVisible=" + subTextVisible
            + ", refreshVisible=" + refreshVisible
            + ", callMeVisible=" + callMeVisible
            + ", cancelVisible=" + cancelVisible
            + ", noChargeVisible=" + noChargeVisible
            + ", refreshEnabled=" + refreshEnabled
            + ", callMeEnabled=" + callMeEnabled
            + ", cancelEnabled=" + cancelEnabled
            + ", visible=" + visible
            + '}';
    }

    /**
     * Private, so new instances come only from ConnectingDataBuilder, including the one
     * createDefault uses.
     */
    private ConnectingData() {
    }

    public static int setIcon(ConnectingData target, int icon) {
        target.icon = icon;
        return icon;
    }

    public static int setColor(ConnectingData target, int color) {
        target.color = color;
        return color;
    }

    public static int setPrimaryText(ConnectingData target, int primaryText) {
        target.primaryText = primaryText;
        return primaryText;
    }

    public static int setSubText(ConnectingData target, int subText) {
        target.subText = subText;
        return subText;
    }

    public static int setCancelText(ConnectingData target, int cancelText) {
        target.cancelText = cancelText;
        return cancelText;
    }

    public static boolean setRefreshVisible(ConnectingData target, boolean refreshVisible) {
        target.refreshVisible = refreshVisible;
        return refreshVisible;
    }

    public static boolean setVisible(ConnectingData target, boolean visible) {
        target.visible = visible;
        return visible;
    }

    public static boolean setRefreshEnabled(ConnectingData target, boolean refreshEnabled) {
        target.refreshEnabled = refreshEnabled;
        return refreshEnabled;
    }

    public static boolean setNoChargeVisible(ConnectingData target, boolean noChargeVisible) {
        target.noChargeVisible = noChargeVisible;
        return noChargeVisible;
    }

    public static boolean setSubTextVisible(ConnectingData target, boolean subTextVisible) {
        target.subTextVisible = subTextVisible;
        return subTextVisible;
    }

    public static boolean setCallMeVisible(ConnectingData target, boolean callMeVisible) {
        target.callMeVisible = callMeVisible;
        return callMeVisible;
    }

    public static boolean setCallMeEnabled(ConnectingData target, boolean callMeEnabled) {
        target.callMeEnabled = callMeEnabled;
        return callMeEnabled;
    }

    public static boolean setCancelVisible(ConnectingData target, boolean cancelVisible) {
        target.cancelVisible = cancelVisible;
        return cancelVisible;
    }

    public static class ConnectingDataBuilder {

        /**
         * The single instance this builder fills; every with* call writes into it directly, and
         * build returns it without copying.
         */
        ConnectingData data;

        /**
         * The visible argument is the only required value; everything else keeps the field
         * defaults until a with* call changes it.
         */
        public ConnectingDataBuilder(boolean visible) {
            this.data = new ConnectingData();
            ConnectingData.setVisible(this.data, visible);
        }

        public ConnectingData build() {
            return this.data;
        }

        public ConnectingDataBuilder withCallMeVisible(boolean callMeVisible) {
            ConnectingData.setCallMeVisible(this.data, callMeVisible);
            return this;
        }

        public ConnectingDataBuilder withCallMeEnabled(boolean callMeEnabled) {
            ConnectingData.setCallMeEnabled(this.data, callMeEnabled);
            return this;
        }

        public ConnectingDataBuilder withNoChargeVisible(boolean noChargeVisible) {
            ConnectingData.setNoChargeVisible(this.data, noChargeVisible);
            return this;
        }

        public ConnectingDataBuilder withRefreshVisible(boolean refreshVisible) {
            ConnectingData.setRefreshVisible(this.data, refreshVisible);
            return this;
        }

        public ConnectingDataBuilder withRefreshEnabled(boolean refreshEnabled) {
            ConnectingData.setRefreshEnabled(this.data, refreshEnabled);
            return this;
        }

        /**
         * Giving a sub text also turns subTextVisible on, so callers need no separate call; no
         * builder method turns it back off.
         */
        public ConnectingDataBuilder withSubText(int subText) {
            ConnectingData.setSubText(this.data, subText);
            ConnectingData.setSubTextVisible(this.data, true);
            return this;
        }

        public ConnectingDataBuilder withPrimaryText(int primaryText) {
            ConnectingData.setPrimaryText(this.data, primaryText);
            return this;
        }

        public ConnectingDataBuilder withProviderName(String providerName) {
            ConnectingData.setProviderName(this.data, providerName);
            return this;
        }

        /**
         * Setting cancel text also forces cancelVisible to true. A later withCancelVisible(false)
         * still hides it, because the last write wins; for example,
         * withCancelText(id).withCancelVisible(false) leaves the text set but hidden.
         */
        public ConnectingDataBuilder withCancelText(int cancelText) {
            ConnectingData.setCancelText(this.data, cancelText);
            ConnectingData.setCancelVisible(this.data, true);
            return this;
        }

        public ConnectingDataBuilder withColor(int color) {
            ConnectingData.setColor(this.data, color);
            return this;
        }

        public ConnectingDataBuilder withIcon(int icon) {
            ConnectingData.setIcon(this.data, icon);
            return this;
        }

        public ConnectingDataBuilder withCancelVisible(boolean cancelVisible) {
            ConnectingData.setCancelVisible(this.data, cancelVisible);
            return this;
        }

        /**
         * Unlike the other with* methods, this uses the instance setter, but the effect is the
         * same: it writes the field.
         */
        public ConnectingDataBuilder withCancelEnabled(boolean cancelEnabled) {
            this.data.setCancelEnabled(cancelEnabled);
            return this;
        }
    }
}
