package com.taldavo.sdk.exception;

import java.util.List;

/*
 * Indicates that the attachment file type was rejected.
 */
@SuppressWarnings("unused")
public class AttachmentTypeRejectedException extends Exception {

	/**
	 * Fixed so that serialized instances stay readable; changing it breaks deserialization of
	 * previously written ones.
	 */
	private static final long serialVersionUID = 3968619291242521280L;
	private final String message;
	private final String type;
	private final List<String> whitelist;

	public AttachmentTypeRejectedException(String type, List<String> whitelist) {
		super();
		this.type = type;
		this.whitelist = whitelist;
		// super() gets no message, so the getMessage override below is the only source. For
		// example, type "exe" gives "Attachment rejected.  File type (exe) not allowed.".
		message = "Attachment rejected.  File type (" + type + ") not allowed.";
	}

	/**
	 * Returns the type that was attempted to be sent.
	 * 
	 * @return the type that was attempted to be sent.
	 */
	public String getAttemptedType() {
		return type;
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * A list of the supported types which can be attempted.
	 * @return a list of the supported file types.
	 */
	public List<String> getSupportedTypes() {
		// This returns the same list reference passed to the constructor.
		return whitelist;
	}
}
