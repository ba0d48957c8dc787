package com.taldavo.sdk.internal.visit.state;

/**
 * What the visit console's header shows: the provider's name and specialty, the icon, and the visit type
 * (the string resource of the end button).
 */
public class VisitHeaderInfo {
    private String name;
    private String detail;
    private String iconName;
    private int visitType;

    public String getName() {
        return name;
    }

    public void setProviderName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setProviderSpecialty(String detail) {
        this.detail = detail;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getVisitType() {
        return visitType;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }
}
