/*
 * Holds one parsed content section as three fixed strings: the section name, a header and its
 * text. The constructor's desc argument is what getText returns.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class RBBSectionContent {
    private String sectionName;
    private String header;
    private String text;

    public RBBSectionContent(String sectionName, String header, String desc) {
        super();
        this.sectionName = sectionName;
        this.header = header;
        this.text = desc;
    }

    public final String getSectionName() {
        return sectionName;
    }

    public final String getHeader() {
        return header;
    }

    public final String getText() {
        return text;
    }
}
