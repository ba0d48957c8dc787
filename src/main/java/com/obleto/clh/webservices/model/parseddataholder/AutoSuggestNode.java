package com.obleto.clh.webservices.model.parseddataholder;

/**
 * This class is the holder class for the AutoSuggest node.
 * 
 */
public class AutoSuggestNode {

	private String nodeText;
	private String markedText;
	private String categoryText;
	private String searchType;

	/**
	 * All four arguments are strings, so swapping two of them still compiles.
	 */
	public AutoSuggestNode(String nodeText, String markedText, String categoryText, String searchType) {
		super();
		this.nodeText = nodeText;
		this.markedText = markedText;
		this.categoryText = categoryText;
		this.searchType = searchType;
	}

	/**
	 * @return the searchType
	 */
	public final String getSearchType() {
		return searchType;
	}

	/**
	 * @return the nodeText
	 */
	public final String getNodeText() {
		return nodeText;
	}

	/**
	 * @return the markedText
	 */
	public final String getMarkedText() {
		return markedText;
	}

	/**
	 * @return the categoryText
	 */
	public final String getCategoryText() {
		return categoryText;
	}

	/**
	 * Only the three text fields are reset; searchType keeps its value.
	 */
	public void clear() {
		nodeText = null;
		markedText = null;
		categoryText = null;
	}
}
