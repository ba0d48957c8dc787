/*
 * Vendor record holding only a name, mapped from the JSON key "name"; it adds no accessors or
 * hashing of its own.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A modality vendor.
 */
public final class ModalityVendor extends AbsSDKEntity {

	public static final AbsParcelableEntity.Creator<ModalityVendor> CREATOR = new AbsParcelableEntity.Creator<>(ModalityVendor.class);

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Built through the public constructor with a null marker, which that constructor ignores.
	 */
	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}
	}
}
