/*
 * Holds a disclaimer's type and text, and splits the text at a character count given by the string
 * shortLength. getMainText returns the part before that point, and getDetailText returns the
 * trimmed rest.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class SearchResultDisclaimer {

    private String type;
    private String text;
    private String shortLength;

    public SearchResultDisclaimer(String type, String text, String shortLength) {
        super();
        this.type = type;
        this.text = text;
        this.shortLength = shortLength;
    }

    public final String getType() {
        return type;
    }

    public final String getMainText() {
        String mainText = text;

        if (text != null && shortLength != null && shortLength.length() > 0) {
            // A shortLength that is not an integer makes parseInt throw NumberFormatException out
            // of this getter; getDetailText behaves the same way.
            int len = Integer.parseInt(shortLength);
            if (len < text.length()) {
                mainText = text.substring(0, len);
            }
        }
        return mainText;
    }

    /**
     * With shortLength "10" and 25 characters of text, getMainText returns the first 10 characters
     * and this returns the remaining 15, trimmed. If the text fits within the length, or
     * shortLength is null or empty, this returns null while getMainText returns the whole text.
     */
    public final String getDetailText() {
        String detailText = null;
        if (text != null) {
            if (shortLength != null && shortLength.length() > 0) {
                int len = Integer.parseInt(shortLength);
                if (len < text.length()) {
                    detailText = text.substring(len).trim();
                }
            }
        } else {
            detailText = text;
        }
        return detailText;
    }

    public final String getShortLength() {
        return shortLength;
    }

}
