/*
 * Holds one related-search entry as four strings (description, label, search type and query text),
 * set in the constructor and read through getters.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class RelatedSearches {

    private String description = null;
    private String searchLabel = null;
    private String searchType = null;
    private String queryText = null;

    public RelatedSearches(String description, String searchLabel, String searchType, String queryText) {
        super();
        this.description = description;
        this.searchLabel = searchLabel;
        this.searchType = searchType;
        this.queryText = queryText;
    }

    public final String getDescription() {
        return description;
    }

    public final String getSearchLabel() {
        return searchLabel;
    }

    public final String getSearchType() {
        return searchType;
    }

    public final String getQueryText() {
        return queryText;
    }

    /**
     * Sets every field to null, so all four getters return null afterwards; there are no setters
     * to fill them again.
     */
    public void clear() {
        description = null;
        searchLabel = null;
        searchType = null;
        queryText = null;
    }
}
