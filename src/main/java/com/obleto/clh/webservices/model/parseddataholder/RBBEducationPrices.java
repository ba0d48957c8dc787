/*
 * Holds one education price entry as parsed strings: a price, a display name, and two mapping ids,
 * one for the procedure and one for a bundle. The constructor sets every value once, and the
 * getters only read them back, with no conversion or checks.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class RBBEducationPrices {
    private String price;
    private String displayName;
    private String procedureMappingId;
    private String bundleProcedureMappingId;

    public RBBEducationPrices(String price, String displayName, String procedureMappingId,
            String bundleProcedureMappingId) {
        super();
        this.price = price;
        this.displayName = displayName;
        this.procedureMappingId = procedureMappingId;
        this.bundleProcedureMappingId = bundleProcedureMappingId;
    }

    public final String getPrice() {
        return price;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getProcedureMappingId() {
        return procedureMappingId;
    }

    public final String getBundleProcedureMappingId() {
        return bundleProcedureMappingId;
    }

}
