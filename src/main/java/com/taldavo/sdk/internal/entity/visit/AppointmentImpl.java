/*
 * Models one appointment read from JSON and exposes it through the Appointment interface. Some
 * fields start non-null: member, cost, specialty, topics and three empty strings. The providers,
 * proxies, modality, schedule and other strings start null. applyConsumerProxy is the only method
 * that changes state, and it copies the proxy's id onto the member.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class AppointmentImpl extends AbsIdEntity implements Appointment {
	/**
	 * Starts as an empty ConsumerImpl. applyConsumerProxy writes into this object through
	 * getConsumer, so member must not be null when that method runs.
	 */
	@Expose
	@SerializedName("member")
	private ConsumerImpl member = new ConsumerImpl();

	@Expose
	@SerializedName("assignedProvider")
	private ProviderImpl assignedProvider;

	@Expose
	@SerializedName("providerProxy")
	private ProviderImpl providerProxy;
	
	@Expose
	@SerializedName("checkInStatus")
	private final String checkInStatus;
	
	@Expose
	@SerializedName("cost")
	private final VisitCostImpl cost = new VisitCostImpl();

	@Expose
	@SerializedName("disposition")
	private final String disposition;

	@Expose
	@SerializedName("practiceName")
	private final String practiceName;

	@Expose
	@SerializedName("specialty")
	private final ProviderTypeImpl specialty = new ProviderTypeImpl();

	/**
	 * Has no initial value, and while it is null applyConsumerProxy does nothing.
	 */
	@Expose()
	@SerializedName("memberProxy")
	private ConsumerInfoImpl memberProxy;

	/**
	 * The JSON keys contain "Engagement" but the field and getter names do not. SerializedName
	 * fixes the key, so renaming the field leaves the JSON key unchanged.
	 */
	@Expose
	@SerializedName("formattedInitiatorEngagementOverridePhone")
	private String formattedInitiatorOverridePhone;

	@Expose
	@SerializedName("initiatorEngagementOverridePhone")
	private String initiatorOverridePhone;

	@Expose
	@SerializedName("modality")
	private VisitModalityImpl modality;

	@Expose()
	@SerializedName("noteToPatient")
	private String noteToPatient;

	@Expose()
	@SerializedName("sourceId")
	private String sourceId;

	@Expose()
	@SerializedName("schedule")
	private VisitScheduleImpl schedule;

	@Expose
	@SerializedName("topics")
	private final List<TopicImpl> topics = new ArrayList<>();

	/**
	 * These are the only assignments of the three final strings in this class, so their getters
	 * start out returning "" instead of null.
	 */
	public AppointmentImpl() {
		checkInStatus = "";
		practiceName = "";
		disposition = "";
	}
	
	@Override
	public ProviderImpl getAssignedProvider() {
		return assignedProvider;
	}

	@Override
	public ConsumerImpl getConsumer() {
		return member;
	}

	@Override
	public ConsumerInfoImpl getConsumerProxy() {
		return memberProxy;
	}

	@Override
	public VisitCostImpl getCost() {
		return cost;
	}

	@Override
	public VisitModalityImpl getModality() {
		return modality;
	}

	@Override
	public VisitScheduleImpl getSchedule() {
		return schedule;
	}

	@Override
	public String getCheckInStatus() {
		return checkInStatus;
	}

	@Override
	public String getDisposition() {
		return disposition;
	}

	@Override
	public String getFormattedInitiatorOverridePhoneNumber() {
		return formattedInitiatorOverridePhone;
	}

	@Override
	public String getInitiatorOverridePhoneNumber() {
		return initiatorOverridePhone;
	}

	@Override
	public String getNoteToPatient() {
		return noteToPatient;
	}

	@Override
	public String getPracticeName() {
		return practiceName;
	}

	@Override
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * Returns the stored ArrayList itself and not a copy, so any change a caller makes to it
	 * appears in this appointment.
	 */
	@Override
	public List<TopicImpl> getTopics() {
		return topics;
	}

	@Override
	public ProviderTypeImpl getSpecialty() {
		return specialty;
	}

	/**
	 * If a proxy is present, replaces the member's consumer id with the proxy's id. With no proxy,
	 * the member keeps its own id. Calling it again gives the same result, because it only copies
	 * the current proxy id.
	 */
	public final void applyConsumerProxy() {
		if (getConsumerProxy() != null) {
			getConsumer().setConsumerId(getConsumerProxy() == null ? null : getConsumerProxy().getId());
		}
	}

	public static final AbsParcelableEntity.Creator<AppointmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(AppointmentImpl.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
