package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to the search type of a search response
 * 
 */
public final class SearchType {
	private String name;
	private Metadata metadata;

	public SearchType(String name, Metadata metadata) {
		super();
		this.name = name;
		this.metadata = metadata;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the metadata
	 */
	public Metadata getMetadata() {
		return metadata;
	}

	/**
	 * After this call the getters return null.
	 */
	public void clear() {
		name = null;
		metadata = null;
	}
}
