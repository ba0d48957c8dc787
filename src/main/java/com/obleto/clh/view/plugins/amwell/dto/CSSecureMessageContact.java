/*
 * Copies a SecureMessageContact's name parts and its acceptsSecureMessage flag once, at
 * construction. The caller's list position becomes the id.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;

/**
 * A secure-message recipient for JSON. The id is its position in the caller's list.
 */
public class CSSecureMessageContact {

	/**
	 * Stored boxed, but the constructor takes an int, so it is never null.
	 */
	private final Integer id;
	private final String name;
	private final String firstName;
	private final String middleInitial;
	private final String lastName;
	private final boolean acceptsSecureMessage;

	public CSSecureMessageContact(SecureMessageContact contact, int id) {
		this.id = id;
		this.name = contact.getName();
		this.firstName = contact.getFirstName();
		this.middleInitial = contact.getMiddleInitial();
		this.lastName = contact.getLastName();
		this.acceptsSecureMessage = contact.acceptsSecureMessage();
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * The get prefix makes a bean-style reader name this property acceptsSecureMessage.
	 */
	public boolean getAcceptsSecureMessage() {
		return acceptsSecureMessage;
	}
}
