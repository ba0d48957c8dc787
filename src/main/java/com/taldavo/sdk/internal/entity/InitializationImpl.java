/*
 * A read-only bundle of reference lists and a system configuration, each filled by Gson from the
 * JSON key named on its field. There are no setters, so any key missing from the JSON leaves its
 * field null. Getters hand back the stored collections themselves, not copies, so changes a caller
 * makes to them show in this entity. Parceling serializes the whole graph as one JSON string, so
 * the nested entities travel inside it rather than through their own parcel methods.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.internal.entity.billing.CreditCardTypeImpl;
import com.taldavo.sdk.internal.entity.consumer.PlatformTypeImpl;
import com.taldavo.sdk.internal.entity.consumer.ReminderOptionImpl;
import com.taldavo.sdk.internal.entity.insurance.HealthPlanImpl;
import com.taldavo.sdk.internal.entity.insurance.RelationshipImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeSearchTypeImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderSearchTypeImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl;
import com.taldavo.sdk.internal.entity.visit.ModalityVendor;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Initialization settings determined by the server for mx specific resources.
 */
public final class InitializationImpl extends AbsParcelableEntity {

    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<InitializationImpl> CREATOR = new AbsParcelableEntity.Creator<>(InitializationImpl.class);

    @SerializedName("healthPlans") @Expose private List<HealthPlanImpl> healthPlans;

    /**
     * The key is relationshipsToSubscriber, but the getter that returns it is getRelationships.
     */
    @SerializedName("relationshipsToSubscriber") @Expose private List<RelationshipImpl> relationshipsToSubscriber;

    @SerializedName("creditCards") @Expose private List<CreditCardTypeImpl> creditCards;

    @SerializedName("states") @Expose private List<StateImpl> states;

    @SerializedName("countries") @Expose private List<CountryImpl> countries;

    @SerializedName("platformTypes") @Expose private List<PlatformTypeImpl> platformTypes;

    /**
     * This is the only Set among the fields, and this class offers no getter for it.
     */
    @SerializedName("modalityVendors") @Expose private Set<ModalityVendor> modalityVendors;

    @SerializedName("providerTypes") @Expose private List<ProviderTypeImpl> providerTypes;

    @SerializedName("languages") @Expose private List<LanguageImpl> languages;

    @SerializedName("messageTopics") @Expose private List<TopicTypeImpl> messageTopics;

    @SerializedName("reminderOptions") @Expose private List<ReminderOptionImpl> reminderOptions;

    @SerializedName("providerSearchTypes") @Expose private List<ProviderSearchTypeImpl> providerSearchTypes;

    @SerializedName("practiceSearchTypes") @Expose private List<PracticeSearchTypeImpl> practiceSearchTypes;

    /**
     * A single object rather than a list, returned as-is by getSystemConfiguration.
     */
    @SerializedName("systemConfiguration") @Expose private SystemConfigurationImpl systemConfiguration;

    public final List<CountryImpl> getCountries() {
        return countries;
    }

    public final List<CreditCardTypeImpl> getCreditCards() {
        return creditCards;
    }

    public final List<HealthPlanImpl> getHealthPlans() {
        return healthPlans;
    }

    public final List<LanguageImpl> getLanguages() {
        return languages;
    }

    public final List<TopicTypeImpl> getMessageTopics() { return messageTopics; }

    public final List<PlatformTypeImpl> getPlatformTypes() {
        return platformTypes;
    }

    public final List<PracticeSearchTypeImpl> getPracticeSearchTypes() { return practiceSearchTypes; }

    public final List<StateImpl> getStates() {
        return states;
    }

    public final List<ProviderTypeImpl> getProviderTypes() {
        return providerTypes;
    }

    public final List<RelationshipImpl> getRelationships() {
        return relationshipsToSubscriber;
    }

    public final List<ReminderOptionImpl> getReminderOptions() { return reminderOptions; }

    public final SystemConfigurationImpl getSystemConfiguration() { return systemConfiguration; }

    /**
     * The constructor taking a marker only delegates to the private one and ignores its argument,
     * which the static field passes as null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
