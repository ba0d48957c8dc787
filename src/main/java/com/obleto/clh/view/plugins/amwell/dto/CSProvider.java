package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.provider.ProviderInfo;

/**
 * A provider for JSON: the account names plus the provider's practice, specialty and standing.
 * The id is the position the caller gives it, so an id sent back from the web layer finds the
 * provider in the caller's map.
 */
public class CSProvider extends CSAccount {

	private final Integer id;
	private final String sourceId;
	private final String specialty;
	private final String practiceName;
	private final int rating;
	private final String gender;
	private final int waitingRoomCount;
	private final boolean hasImage;
	/**
	 * Null unless the provider comes from an availability search.
	 */
	private final Integer availableSlotCount;

	public CSProvider(ProviderInfo provider, int id) {
		this(provider, id, null);
	}

	public CSProvider(ProviderInfo provider, int id, Integer availableSlotCount) {
		super(provider);
		this.id = id;
		this.sourceId = provider.getSourceId();
		this.specialty = provider.getSpecialty() != null ? provider.getSpecialty().getName() : null;
		this.practiceName = provider.getPracticeInfo() != null ? provider.getPracticeInfo().getName() : null;
		this.rating = provider.getRating();
		this.gender = provider.getGender();
		this.waitingRoomCount = provider.getWaitingRoomCount();
		this.hasImage = provider.hasImage();
		this.availableSlotCount = availableSlotCount;
	}

	public Integer getId() {
		return id;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getPracticeName() {
		return practiceName;
	}

	public int getRating() {
		return rating;
	}

	public String getGender() {
		return gender;
	}

	public int getWaitingRoomCount() {
		return waitingRoomCount;
	}

	public boolean getHasImage() {
		return hasImage;
	}

	public Integer getAvailableSlotCount() {
		return availableSlotCount;
	}
}
