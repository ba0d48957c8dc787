package com.obleto.clh.webservices.model.parseddataholder;

/**
 * This class is the holder class for the AutoSuggest node item
 * 
 */
public class AutoSuggestNodeItem {

	private String name;
	private boolean isCategory;
	private String markedName;
	private String searchType;

	/**
	 * markedName comes before isCategory here, which differs from the field order.
	 */
	public AutoSuggestNodeItem(String name, String markedName, boolean isCategory, String searchType) {
		super();
		this.name = name;
		this.isCategory = isCategory;
		this.markedName = markedName;
		this.searchType = searchType;
	}

	public String getNodeName() {
		return name;
	}

	public boolean isCategory() {
		return isCategory;
	}

	/**
	 * @return the markedName
	 */
	public String getMarkedName() {
		return markedName;
	}

	/**
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}

	@Override
	public String toString() {
		// This returns the plain name, not markedName, so anything that renders the item through
		// toString, such as an ArrayAdapter, shows the plain name.
		return getNodeName();
	}
}
