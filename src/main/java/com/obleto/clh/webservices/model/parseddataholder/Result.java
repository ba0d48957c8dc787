/*
 * Represents one search result row, built either from parsed provider fields or from a promoted
 * result. The promoted constructor leaves every plain field null or false and sets
 * isPromotedResult. After that, the location, id, provider, rating, distance and estimate getters
 * read from the CLHPromotedResult instead. The network designation, phone, result type, rewards,
 * flags and ATP getters always read the plain fields, so they give null or false for a promoted
 * row. The price getters share the estimate field: in promoted mode each one first overwrites it
 * with the promoted default estimates, then reads the amount for the given cost code.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import android.text.SpannableStringBuilder;

import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.model.CLHPromotedResult;

import java.util.ArrayList;

public final class Result {
    final private Location location;
    final private String id;
    final private Provider provider;
    final private String distance;
    final private String price;
    final private String phone;
    private String rating;
    private final String resultType;
    private final String nwDesignationName;
    private final String nwDesignationKey;
    /**
     * Not final because, when isPromotedResult is true, the price getters replace it with the
     * promoted default estimates on every call.
     */
    private PriceEstimate estimate;
    private final String rewardsPoints;
    private ArrayList<String> flagsList;
    private final boolean isATP;
    private final boolean canShowOnlyOopCost;
    private final String atp_message;
    /**
     * Chooses the data source for the delegating getters; only the second constructor can set it.
     */
    private boolean isPromotedResult = false;
    private CLHPromotedResult promotedResult;

    public Result(Location location, String id, Provider provider, String distance,
            String price, String phone, String rating, String resultType,
            String nwDesignationName, String nwDesignationKey, PriceEstimate estimate,
            String rewardsPoints, final ArrayList<String> flagList, final boolean isATP,
            final boolean canShowOnlyOopCost, final String atp_message) {
        this.location = location;
        this.id = id;
        this.provider = provider;
        this.distance = distance;
        this.price = price;
        this.phone = phone;
        this.rating = rating;
        this.resultType = resultType;
        this.nwDesignationName = nwDesignationName;
        this.nwDesignationKey = nwDesignationKey;
        this.estimate = estimate;
        this.rewardsPoints = rewardsPoints;
        this.flagsList = flagList;
        this.isATP = isATP;
        this.canShowOnlyOopCost = canShowOnlyOopCost;
        this.atp_message = atp_message;
    }

    /**
     * Fills every plain field with null or false, so a promoted row's data comes only through
     * promotedResult. isPromotedResult is taken from the caller.
     */
    public Result(boolean isPromotedResult, CLHPromotedResult promotedResult) {
        this.isPromotedResult = isPromotedResult;
        this.promotedResult = promotedResult;
        location = null;
        id = null;
        provider = null;
        distance = null;
        price = null;
        phone = null;
        rating = null;
        resultType = null;
        nwDesignationName = null;
        nwDesignationKey = null;
        estimate = null;
        rewardsPoints = null;
        this.flagsList = null;
        this.isATP = false;
        this.canShowOnlyOopCost = false;
        this.atp_message = null;
    }

    public final ArrayList<String> getFlagsList() {
        return this.flagsList;
    }

    /**
     * Unlike the following static getters, this returns the title without checking
     * isStaticPromotedResult.
     */
    public String getStaticPromotedProviderName() {
        return promotedResult != null ? promotedResult.getStaticTitle() : null;
    }

    /**
     * Returns the block only when the promoted result reports itself as static, and null otherwise
     * or when there is no promoted data; the next three getters follow the same rule.
     */
    public String getStaticContentBlock() {
        return promotedResult != null && promotedResult.isStaticPromotedResult() ? promotedResult
                .getStaticContentBlock() : null;
    }

    public String getStaticPhoneNumber() {
        return promotedResult != null && promotedResult.isStaticPromotedResult() ? promotedResult
                .getStaticPhoneNumber() : null;
    }

    public String getStaticPrice() {
        return promotedResult != null && promotedResult.isStaticPromotedResult() ? promotedResult
                .getStaticPrice() : null;
    }

    public String getStaticPriceLabel() {
        return promotedResult != null && promotedResult.isStaticPromotedResult() ? promotedResult
                .getStaticPriceLabel() : null;
    }

    /**
     * Compares the detail page type ignoring case, so "Regular" also matches. A null type gives
     * false because equalsIgnoreCase is called on the literal.
     */
    public boolean isPromotedRegular() {
        return promotedResult != null
                && "regular".equalsIgnoreCase(promotedResult.getDetailPageType());
    }

    public boolean isPromotedStatic() {
        return promotedResult != null
                && "static".equalsIgnoreCase(promotedResult.getDetailPageType());
    }

    public boolean isPromotedResult() {
        return isPromotedResult;
    }

    public CLHPromotedResult getPromotedResultData() {
        return promotedResult;
    }

    public final String getNetworkDesignationName() {
        return nwDesignationName;
    }

    public final String getNetworkDesignationKey() {
        return this.nwDesignationKey;
    }

    public Location getLocation() {
        return isPromotedResult ? promotedResult.getDefaultLocation() : location;
    }

    public String getId() {
        return isPromotedResult ? promotedResult.getResultId() : id;
    }

    public Provider getProvider() {
        return isPromotedResult ? promotedResult.getProvider() : provider;
    }

    /**
     * In promoted mode the distance comes from the first listing, or is null when listings are
     * missing or empty. A numeric value is cut to its integer part only when that part is at least
     * 1 or the value is exactly 0. For example, "2.7" becomes "2" and "0.0" becomes "0", but "0.4"
     * stays as given.
     */
    public String getDistance() {
        String distanceStr = isPromotedResult ? ((promotedResult.getListings() != null && promotedResult
                .getListings().size() > 0) ?  promotedResult.getListings().get(0).getDistance() : null) : distance;
        try {
            if (distanceStr != null
                    && ((int) Float.parseFloat(distanceStr) >= 1 || Float.parseFloat(distanceStr) == 0)) {
                distanceStr = ("" + (int) Float.parseFloat(distanceStr));
            }
        } catch (NumberFormatException nfe) {
            // not a number; keep the raw value
        }
        return distanceStr;
    }

    public String getPhone() {
        return phone;
    }

    public String getRating() {
        return isPromotedResult ? promotedResult.getRatings() : rating;
    }

    public String getResultType() {
        return resultType;
    }

    /**
     * Returns an empty string when there is no estimate or no amount for costCode, whereas
     * getYouPayAmount returns null in the same case.
     */
    public String getYouPayLabelText(final int costCode) {
        if (isPromotedResult) {
            estimate = promotedResult.getDefaultEstimates();
        }
        return (estimate != null && estimate.getSelectedTypeAmount(costCode) != null) ? estimate
                .getSelectedTypeAmount(costCode).getYoupayLabelText() : "";
    }

    public String getYouPayAmount(final int costCode) {
        if (isPromotedResult) {
            estimate = promotedResult.getDefaultEstimates();
        }
        if (estimate != null) {
            PriceAmount oop = estimate.getSelectedTypeAmount(costCode);
            // An amount whose type is null is treated as absent.
            if (oop != null && oop.getType() != null) {
                return oop.getAmountString();
            }
        }
        return null;
    }

    public PriceEstimate getEstimates() {
        if (isPromotedResult) {
            estimate = promotedResult.getDefaultEstimates();
        }
        return estimate;
    }

    /**
     * Returns the styled amount only when the selected amount has a type and isTypeIndex is true;
     * otherwise it returns null.
     */
    public SpannableStringBuilder isYouPayIndex(final int costCode) {
        if (isPromotedResult) {
            estimate = promotedResult.getDefaultEstimates();
        }
        if (estimate != null) {
            PriceAmount oop = estimate.getSelectedTypeAmount(costCode);
            if (oop != null && oop.getType() != null && oop.isTypeIndex()) {
                return oop.getSpannableAmountString();
            }
        }
        return null;
    }

    /**
     * A non-null value is reformatted by CLHUtils.convertToDecimalFormat; null is returned
     * unchanged.
     */
    public String getRewardsPoints() {
        return rewardsPoints != null ? CLHUtils.convertToDecimalFormat(rewardsPoints) : rewardsPoints;
    }

    public void clear() {
    }

    public final boolean isATP() {
        return isATP;
    }

    public final boolean canShowOnlyOopCost() {
        return canShowOnlyOopCost;
    }

    public final String getAtp_message() {
        return atp_message;
    }
}
