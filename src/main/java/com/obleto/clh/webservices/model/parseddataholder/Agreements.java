package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to one agreement (terms of use or privacy policy)
 * 
 */
public final class Agreements {
	private String id;
	private String type;
	private String content;
	private String version;

	public Agreements(String id, String type, String content, String version) {
		super();
		this.id = id;
		this.type = type;
		this.content = content;
		this.version = version;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * After this call the getters return null.
	 */
	public void clear() {
		id = null;
		type = null;
		content = null;
		version = null;
	}
}
