package com.taldavo.sdk.internal.util;

/**
 * Totals of the two-part vitals, in the major unit: weight in pounds and ounces, height in feet
 * and inches. A missing part counts as 0.
 */
public class VitalsMeasurements {

    private static final double OUNCES_PER_POUND = 16;
    private static final double INCHES_PER_FOOT = 12;

    public double getTotalWeight(Integer pounds, Integer ounces) {
        return valueOf(pounds) + valueOf(ounces) / OUNCES_PER_POUND;
    }

    public double getTotalHeight(Integer feet, Integer inches) {
        return valueOf(feet) + valueOf(inches) / INCHES_PER_FOOT;
    }

    private static double valueOf(Integer part) {
        return part == null ? 0 : part;
    }
}
