package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.legal.LegalText;

import java.util.List;

/**
 * Entity object that represents a provider (doctor).
 */
@SuppressWarnings("unused")
public interface Provider extends ProviderInfo {

    /**
     * Returns an extremely brief (a few words at most) greeting that is sent to the user when starting or resuming a
     * secure message conversation with this provider.
     * @return an extremely brief (a few words at most) greeting that is sent to the user when starting or resuming a
     * secure message conversation with this provider.
     */
    String getTextGreeting();

    /**
     * Returns the appointment duration in minutes for this provider.
     * @return the appointment duration in minutes for this provider.
     */
    int getAppointmentDuration();

    /**
     * Returns true if this provider is a PCP.
     * @return true if this provider is a PCP
     */
    boolean isPCP();

    /**
     * Returns the total number of ratings for this provider.
     * @return the total number of ratings for this provider.
     */
    int getTotalRatings();

    /**
     * Returns the total number of years' experience this provider has.
     * @return the total number of years' experience this provider has.
     */
    int getYearsExperience();

    /**
     * Returns the provider's graduating year.
     * @return the provider's graduating year.
     */
    SDKLocalDate getGraduatingYear();

    /**
     * Returns the provider's fellowships.
     * @return the provider's fellowships.
     */
    String getFellowships();

    /**
     * Returns the provider's residency.
     * @return the provider's residency.
     */
    String getResidency();

    /**
     * Returns the provider's internship.
     * @return the provider's internship.
     */
    String getInternship();

    /**
     * Returns the provider's school name.
     * @return the provider's school name.
     */
    String getSchoolName();

    /**
     * Returns the provider's board certificates.
     * @return the provider's board certificates.
     */
    List<String> getBoardCertificates();

    /**
     * Returns the provider's legal text.
     * @return the provider's legal text.
     */
    LegalText getLegalText();

    /**
     * Returns the states the provider is licensed in.
     * @return the states the provider is licensed in.
     */
    List<String> getStatesLicensedIn();

    /**
     * Returns true if this provider can receive secure messages.
     * @return true if this provider can receive secure messages.
     */
    boolean canAcceptSecureMessage();

    /**
     * Returns true if this provider can receive secure messages.
     * @return true if this provider can receive secure messages.
     */
    boolean getCanAcceptSecureMessage();

    /**
     * Returns true if this provider is set up for deferred billing.
     * @return true if this provider is set up for deferred billing.
     */
    boolean isDeferredBillingEnabled();

    /**
     * Returns the provider's deferred billing text.
     * @return the provider's deferred billing text.
     */
    String getDeferredBillingText();

    /**
     * Returns list of this provider's spoken {@link Language}s.
     * @return list of this provider's spoken {@link Language}s.
     */
    List<Language> getSpokenLanguages();

    /**
     * Default implementations of the convenience methods of this interface.
     */
    final class DefaultImpls {
        /**
         * Both secure-message accessors resolve to getCanAcceptSecureMessage, so an implementation
         * can forward canAcceptSecureMessage here and keep one source of truth.
         */
        public static boolean canAcceptSecureMessage(Provider provider) {
            // The provider must be non-null; a null argument throws NullPointerException. The
            // method is static and stateless, so it needs no instance of DefaultImpls.
            return provider.getCanAcceptSecureMessage();
        }

        /**
         * Provider extends ProviderInfo, so the image check defers to the ProviderInfo rule rather
         * than repeating it. If that rule changes, Provider follows without edits here.
         */
        public static boolean hasImage(Provider provider) {
            // The result is the provider's getHasImage value. A null provider throws
            // NullPointerException inside ProviderInfo.DefaultImpls.
            return ProviderInfo.DefaultImpls.hasImage(provider);
        }
    }
}
