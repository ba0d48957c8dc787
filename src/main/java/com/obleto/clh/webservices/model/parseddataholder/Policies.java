package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to one policy of the plan
 * 
 */
public final class Policies {
	private String type;
	private String name;
	private String phone;
	private String url;

	public Policies(String type, String name, String phone, String url) {
		super();
		this.type = type;
		this.name = name;
		this.phone = phone;
		this.url = url;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * After this call the getters return null.
	 */
	public void clear() {
		type = null;
		name = null;
		phone = null;
		url = null;
	}
}
