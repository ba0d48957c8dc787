/*
 * Visit-side entity carrying a consumer's identity: id, links and href taken from a ConsumerImpl
 * when it is constructed.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A Visit Member.
 * 
 */
public class VisitConsumer extends AbsIdEntity {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);

	public static final AbsParcelableEntity.Creator<VisitConsumer> CREATOR = new AbsParcelableEntity.Creator<>(VisitConsumer.class);

	/**
	 * Hands the consumer's id, links and href to this entity's setters after super() has run; a
	 * null consumer throws NullPointerException at the first getter call.
	 */
	public VisitConsumer(final ConsumerImpl consumer) {
		super();
		setId(consumer.getId());
		setLinks(consumer.getLinks());
		setHref(consumer.getHref());
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
