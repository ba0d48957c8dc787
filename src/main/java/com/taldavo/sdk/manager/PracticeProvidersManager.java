package com.taldavo.sdk.manager;

import android.widget.ImageView;

import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.PracticesCategories;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.entity.provider.AvailableProviders;
import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This class is used to manage practices and providers.
 */

@SuppressWarnings("UnusedDeclaration")
public interface PracticeProvidersManager {

    /**
     * Returns Practices available within the system.
     *
     * @param callback Callback to execute accordingly if the Practice request is successful.
     */
    void getPractices(Consumer consumer, SDKCallback<List<Practice>, SDKError> callback);

    /**
     * Returns a Practice.
     *
     * @param practiceInfo       The info for the practice to retrieve.
     * @param practiceCallback   The callback to return the result.
     */
    void getPractice(PracticeInfo practiceInfo, SDKCallback<Practice, SDKError> practiceCallback);

    /**
     * Returns {@link PracticesCategories} available within the system.
     *
     * @param callback Callback to execute accordingly if the Practice request is successful.
     */
    void getPracticesWithCategories(Consumer consumer, SDKCallback<PracticesCategories, SDKError> callback);

    /**
     * Filters down the Practices by the {@link Category}.
     *
     * @param practices The list of practices to be filtered
     * @param category  The category
     *
     * @return the Practices filtered down to the relevant category
     */
    List<Practice> getPracticesByCategory(List<Practice> practices, Category category);

    /**
     * Returns Practices available for the attributes specified.
     *
     * @param consumer           The consumer.
     * @param language           The language.
     * @param callback           Callback to execute accordingly if the Practice request is successful.
     */
    void findPractices(Consumer consumer, Language language, SDKCallback<List<PracticeInfo>, SDKError> callback);

    /**
     * Returns the available providers from the given list.
     *
     * @param providers the providers
     *
     * @return the available providers
     */
    List<ProviderInfo> getAvailableProviders(List<ProviderInfo> providers);

    /**
     * Returns Practices for the given source id.
     *
     * @param practiceId         The source id of the practice to obtain.
     * @param callback           Callback to execute accordingly if the Practice request is successful.
     */
    void findPracticesBySourceId(String practiceId, SDKCallback<List<PracticeInfo>, SDKError> callback);

    /**
     * Returns the FirstAvailableConfiguration object.
     *
     * @param consumer           The consumer where FirstAvailable is being requested.
     * @param practiceInfo       The Practice where FirstAvailable provider is being requested.
     * @param visitInfo       The Visit where FirstAvailable provider is being requested.
     * @param callback       The callback to handle the result.
     */
    void getFirstAvailableConfiguration(final Consumer consumer, final PracticeInfo practiceInfo, final String visitInfo, SDKCallback<FirstAvailableConfiguration, SDKError> callback);

    /**
     * Returns the list of Providers for the given FirstAvailableConfiguration.
     *
     * @param consumer           The consumer where FirstAvailable is being requested.
     * @param practiceInfo       The Practice for the FirstAvailableConfiguration.
     * @param firstAvailableConfiguration The FirstAvailableConfiguration being requested at the provider level.
     * @param visitContext optional parameter to filter by the visit context.
     * @param specialtyIds optional set to filter by a particular ids.
     * @param providerTypes optional set to filter by the type of providers.
     * @param state optional parameter to search for providers licensed within the given state.
     * @param language  optional parameter to search for providers who can speak the language.
     * @param maxResults optional parameter to restrict the number of results.
     * @param callback       The callback to handle the result.
     */
    void findProviders(Consumer consumer, PracticeInfo practiceInfo, FirstAvailableConfiguration firstAvailableConfiguration,
                              String visitContext, Set<String> specialtyIds, Set<ProviderType> providerTypes, State state, Language language, Integer maxResults, SDKCallback<List<ProviderInfo>, SDKError> callback);

    /**
     * Returns the future availability of a given Provider.
     *
     * @param consumer           The consumer where a provider is being requested.
     * @param providerInfo       The Provider being requested.
     * @param startDate          The date to start from.
     * @param numberOfDays       The number of days to check.
     * @param callback           Callback to execute accordingly if the check Provider availability is successful.
     */
    void getProviderAvailability(Consumer consumer, Provider providerInfo, Date startDate, Integer numberOfDays, SDKCallback<List<Date>, SDKError> callback);

    /**
     * Returns future available providers for a given Practice.
     *
     * @param consumer           The consumer where FirstAvailable is being requested.
     * @param practiceInfo       The Practice where FirstAvailable provider is being requested.
     * @param visitContext       The Visit info.
     * @param callback           Callback to execute accordingly if the request is successful.
     */

    void findFutureAvailableProviders(final Consumer consumer, PracticeInfo practiceInfo, String visitContext, Language language, Date baseDate,
                                                 final Integer maxResults, final Integer daysAhead, SDKCallback<AvailableProviders, SDKError> callback);

    /**
     * Returns future available dates for a given Practice.
     *
     * @param consumer           The consumer where FindFuture is being requested.
     * @param practiceInfo       The Practice where FindFuture provider is being requested.
     * @param visitContext       The Visit info.
     * @param callback           Callback to execute accordingly if the request is successful.
     */
    void findFutureAvailableDates(final Consumer consumer, PracticeInfo practiceInfo, String visitContext, Language language,
                                         Date startDate, Integer maxResults, Integer daysAhead, SDKCallback<List<Date>, SDKError> callback);

    /**
     * Gets the provider for the given provider info.
     *
     * @param patient The consumer where the Provider is being requested.
     * @param providerInfo            The ProviderInfo for the Provider being requested.
     * @param callback                Callback to execute accordingly if the getProvider request is successful.
     */
    void getProvider(ProviderInfo providerInfo, final Consumer patient, SDKCallback<Provider, SDKError> callback);

    /**
     * Gets the estimated visit cost for the specified provider.
     *
     * @param patient                 The consumer for whom the provider cost estimation will take place.
     * @param provider                The provider for whom you are estimating visit costs.
     * @param callback                Callback to execute accordingly if the getEstimatedVisitCost request is successful.
     */
    void getEstimatedVisitCost(Consumer patient, Provider provider, SDKCallback<EstimatedVisitCost, SDKError> callback);

    /**
     * Returns the provider types that can be searched on.
     */
    List<ProviderType> getProviderTypes();

    /**
     * Retrieves an image loader for first available configuration.
     */
    SdkImageLoader.Builder newImageLoader(final FirstAvailableConfiguration firstAvailableConfiguration, final ImageView imageView);

    /**
     * Retrieves an image loader builder for practice with different type of image sizes.
     */
    SdkImageLoader.Builder newImageLoader(final PracticeInfo practiceInfo, final ImageView imageView, final String size);

    /**
     * Retrieves an image loader builder for provider with different type of image sizes.
     */
    SdkImageLoader.Builder newImageLoader(final ProviderInfo providerInfo, final ImageView imageView, final String size);

}
