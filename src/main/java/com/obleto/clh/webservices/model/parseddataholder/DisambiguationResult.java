package com.obleto.clh.webservices.model.parseddataholder;

/**
 * The DisambiguationResult is a data holder having the information like
 * catagory , search type and other values of the autosuggest node selected.
 * 
 */
public final class DisambiguationResult {

	private String value;
	private String type;
	private String text;
	private String description;
	private String category;
	private String searchType;

	/**
	 * @param value
	 * @param type
	 * @param text
	 * @param description
	 * @param category
	 * @param searchType
	 */
	public DisambiguationResult(String value, String type, String text, String description, String category,
			String searchType) {
		super();
		this.value = value;
		this.type = type;
		this.text = text;
		this.description = description;
		this.category = category;
		this.searchType = searchType;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}

	/**
	 * type is not reset here and keeps its value.
	 */
	public void clear() {
		category = null;
		description = null;
		searchType = null;
		text = null;
		value = null;
	}
}
