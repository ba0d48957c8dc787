/*
 * Implements the SDK's practice and provider lookups. Most methods turn a request into an
 * asynchronous Retrofit call against a URL taken either from the SDK's base links or from a link
 * carried on the entity passed in. Each remote method follows the same order: resolve the URL,
 * derive the user auth header from it, run ValidationUtils checks, build the call through
 * authHelper's PracticeProvidersAPI proxy, then enqueue it with a RestErrorCallback wrapping the
 * caller's SDKCallback. The two availability searches parse the returned date strings, and the
 * first-available lookup reduces a list to its first item. The remaining methods run
 * synchronously: visibility filtering, grouping practices under category sub-categories, building
 * image loaders from entity links, and reading provider types from SDK initialization data.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taldavo.sdk.AWSDK;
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
import com.taldavo.sdk.internal.api.PracticeProvidersAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.LanguageImpl;
import com.taldavo.sdk.internal.entity.PracticesCategoriesImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl;
import com.taldavo.sdk.internal.entity.practice.SubCategoryImpl;
import com.taldavo.sdk.internal.entity.provider.AvailableProvidersImpl;
import com.taldavo.sdk.internal.entity.provider.EstimatedVisitCostImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.taldavo.sdk.internal.entity.wrapper.AvailabilityWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of {@link PracticeProvidersManager}.
 */
public class PracticeProvidersManagerImpl extends BaseSdkManager implements PracticeProvidersManager {

    /**
     * Log tag used by every SdkLog.debug call in this class. It is built from the manager
     * interface's class name, not from this implementation's name.
     */
    private static final String TAG = PracticeProvidersManager.class.getName();

    /**
     * Constructor.
     *
     * @param sdk the {@link AWSDK}
     */
    public PracticeProvidersManagerImpl(final AWSDK sdk) {
        // Passes the SDK to BaseSdkManager. Every method below reaches base links and
        // initialization data through getSdk().
        super(sdk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findFutureAvailableDates(final Consumer consumer, final PracticeInfo practice, final String reason, final Language language,
                                         final Date lastSearchDate, final Integer searchRange, final Integer searchLimit,
                                         final SDKCallback<List<Date>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "findFutureAvailableDates starting");
        // The search URL is a base link of the SDK rather than a link on the practice, so no
        // LinkSupportedCheck is made against the practice here.
        final String link = getSdk().getBaseLink("practiceFutureAvailabilitySearch").getUrl();
        // The header is derived from the resolved link. ConsumerPresentCheck then runs on it
        // before any call is built or enqueued.
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue));
        // Consumer and practice are cast to AbsIdEntity to read their encrypted ids, so both must
        // be non-null internal entities. A null reason is sent as an empty string, while a null
        // language or lastSearchDate is sent as null. Both the last search date and the current
        // time are formatted in the device default zone, and that zone's ID goes with them. For
        // example, with a default zone of Europe/Paris both strings are Paris times and the zone
        // argument is "Europe/Paris".
        final Call<AvailabilityWrapper> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                               .getFutureAvailableDates(authValue, getEndpoint(link), ((AbsIdEntity) consumer).getId().getEncryptedId(),
                                                                                        ((AbsIdEntity) practice).getId().getEncryptedId(), reason != null ? reason : "",
                                                                                        language != null ?
                                                                                        ((LanguageImpl) language).getResourceKey() : null,
                                                                                        lastSearchDate != null ? ValidationUtils.formatDateInZone(lastSearchDate, TimeZone.getDefault()) : null,
                                                                                        ValidationUtils.formatDateInZone(new Date(), TimeZone.getDefault()), TimeZone.getDefault().getID(),
                                                                                        searchRange, searchLimit);
        // The anonymous subclass overrides only onResponse, to convert the body. Failures and
        // non-success responses are left to the RestErrorCallback built around sdkCallback.
        call.enqueue(new RestErrorCallback<AvailabilityWrapper, SDKErrorImpl>(sdkCallback) {
            @Override
            public void onResponse(Call<AvailabilityWrapper> call, Response<AvailabilityWrapper> response) {
                if (response.isSuccessful()) {
                    final AvailabilityWrapper availabilityWrapper = response.body(); // NOSONAR
                    // The wrapper carries dates as strings. They are parsed one by one in list
                    // order, so three strings in the body yield a three-element List<Date>.
                    final List<String> dateList = availabilityWrapper.getDates();
                    final List<Date> availableDates = new ArrayList<>();
                    for (final String dateString : dateList) {
                        availableDates.add(ValidationUtils.parseDate(dateString));
                    }
                    // The error is passed as null on success. An empty dates list produces an
                    // empty list, not null.
                    sdkCallback.onResponse(availableDates, null);
                } else {
                    // Non-success responses are handed to the base RestErrorCallback handling
                    // instead of being parsed.
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findFutureAvailableProviders(final Consumer consumer, final PracticeInfo practice, final String reason, final Language language,
                                             final Date lastSearchDate, final Integer searchRange, final Integer searchLimit,
                                             final SDKCallback<AvailableProviders, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "findFutureAvailableProviders starting");
        // Uses the same argument rules as the future-dates search, but against the provider
        // availability base link.
        final String link = getSdk().getBaseLink("providerFutureAvailabilitySearch").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue));
        final Call<AvailableProvidersImpl> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                              .getFutureAvailableProviders(authValue, getEndpoint(link),
                                                                                           ((AbsIdEntity) consumer).getId().getEncryptedId(),
                                                                                           ((AbsIdEntity) practice).getId().getEncryptedId(), reason != null ? reason : "",
                                                                                           language != null ?
                                                                                           ((LanguageImpl) language).getResourceKey() : null,
                                                                                           lastSearchDate != null ? ValidationUtils.formatDateInZone(lastSearchDate, TimeZone.getDefault()) : null,
                                                                                           ValidationUtils.formatDateInZone(new Date(), TimeZone.getDefault()), TimeZone.getDefault().getID(),
                                                                                           searchRange, searchLimit);
        // No post-processing is done here: the body is deserialized as AvailableProvidersImpl and
        // handed to the caller's callback through RestErrorCallback.
        call.enqueue(new RestErrorCallback<AvailableProvidersImpl, SDKErrorImpl>(sdkCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findPractices(final Consumer consumer, final Language language, final SDKCallback<List<PracticeInfo>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "findPractices starting");
        // Delegates with a null sourceId, so the practice search is filtered by consumer and
        // language only.
        this.searchPractices(consumer, language, null, sdkCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findPracticesBySourceId(final String sourceId, final SDKCallback<List<PracticeInfo>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "findPracticesBySourceId starting");
        // Consumer and language are both null here, so the search sends a null consumer id and no
        // language key and is filtered only by sourceId.
        this.searchPractices(null, null, sourceId, sdkCallback);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({"PMD.NPathComplexity", "PMD.AvoidDeeplyNestedIfStmts", "PMD.AvoidBranchingStatementAsLastInLoop"})
    @Override
    public void findProviders(final Consumer consumer, final PracticeInfo practice, final FirstAvailableConfiguration fac, final String searchTerm,
                              final Set<String> gender, final Set<ProviderType> typeFilter, final State state, final Language language,
                              final Integer limit, final SDKCallback<List<ProviderInfo>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "findProviders starting");
        // The simpler providers-in-practice endpoint is chosen only when a practice is given and
        // every other filter is absent. That means a null or empty searchTerm and null gender,
        // state, typeFilter, language and fac; limit and consumer do not affect the choice. For
        // example, practice P with searchTerm "" and all filters null takes this branch, while the
        // same call with a state or an empty gender set takes the advanced search.
        if (practice != null && TextUtils.isEmpty(searchTerm) && gender == null && state == null && typeFilter == null &&
            language == null && fac == null) {
            SdkLog.debug(TAG, "using providers-in-practice search");
            // The URL comes from the practice entity's own "providersInPracticeSearch" link, not
            // from the SDK base links.
            final String link = ((AbsSDKEntity) practice).getLink("providersInPracticeSearch").getUrl();
            final String authValue = getUserAuthHeader(link);
            // ConsumerAuthCheck receives the consumer, which may be null here; the request below
            // sends a null consumer id in that case.
            ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) practice, "providersInPracticeSearch"),
                                        new ValidationUtils.ConsumerAuthCheck(consumer, authValue));
            // The request carries the header from getUserOrAnonymousAuthHeader rather than
            // authValue. A null limit is sent as 0.
            final Call<List<ProviderInfoImpl>> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                                  .findProvidersInPractice(getUserOrAnonymousAuthHeader(link),
                                                                                           getEndpoint(link),
                                                                                           consumer != null ? ((ConsumerImpl) consumer).getId().getEncryptedId() : null,
                                                                                           limit == null ? 0 : limit);
            call.enqueue(new RestErrorCallback<List<ProviderInfoImpl>, SDKErrorImpl>(sdkCallback));
        } else {
            SdkLog.debug(TAG, "using advanced provider search");
            // The advanced search uses the "providerSearch" base link. Here practice may be null,
            // and it is then sent as a null id.
            final String link = getSdk().getBaseLink("providerSearch").getUrl();
            final String authValue = getUserAuthHeader(link);
            ValidationUtils.validateAll(new ValidationUtils.ConsumerAuthCheck(consumer, authValue));
            // providerType stays null when typeFilter is null, so no type keys are sent. An empty
            // typeFilter yields an empty set, not null.
            Set<String> providerType = null;
            if (typeFilter != null) {
                providerType = new HashSet<>();
                for (final ProviderType type : typeFilter) {
                    // Each ProviderType is cast to ProviderTypeImpl to read its resource key.
                    // Types sharing a key collapse into one entry of the HashSet.
                    providerType.add(((ProviderTypeImpl) type).getResourceKey());
                }
            }
            // Every optional filter is mapped to null when absent: ids through AbsIdEntity, state
            // through its code and language through its resource key. The gender set is passed as
            // given, and a null limit again becomes 0.
            final Call<List<ProviderInfoImpl>> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                                  .findProviders(getUserOrAnonymousAuthHeader(link),
                                                                                 getEndpoint(link),
                                                                                 consumer != null ? ((AbsIdEntity) consumer).getId().getEncryptedId() : null,
                                                                                 practice != null ? ((AbsIdEntity) practice).getId().getEncryptedId() : null,
                                                                                 fac != null ? ((AbsIdEntity) fac).getId().getEncryptedId() : null, searchTerm,
                                                                                 gender, providerType,
                                                                                 state != null ? state.getCode() : null,
                                                                                 language != null ? ((LanguageImpl) language).getResourceKey() : null,
                                                                                 limit == null ? 0 : limit);
            call.enqueue(new RestErrorCallback<List<ProviderInfoImpl>, SDKErrorImpl>(sdkCallback));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ProviderInfo> getAvailableProviders(final List<ProviderInfo> providers) {
        // Returns null both for a null input and when no provider qualifies, never an empty list.
        List<ProviderInfo> availableProviders = null;
        if (providers != null) {
            availableProviders = new ArrayList<>();
            for (final ProviderInfo provider : providers) {
                // Calling equals on the literal means a provider with a null visibility is skipped
                // rather than throwing. For example, [A "WEB_AVAILABLE", B "HIDDEN"] gives [A] in
                // input order, and [B] alone gives null.
                if ("WEB_AVAILABLE".equals(provider.getVisibility())) {
                    availableProviders.add(provider);
                }
            }
            if (availableProviders.isEmpty()) {
                availableProviders = null;
            }
        }
        return availableProviders;
    }

    @Override
    public SdkImageLoader.Builder newImageLoader(final ProviderInfo provider, final ImageView image, final String size) {
        // The provider must expose a "logo" link. size must be non-null because toString() is
        // called on it.
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) provider, "logo"));
        // The size is appended to the logo URL as "&size=" plus the given value. For example, size
        // "LARGE" adds "&size=LARGE" to the end of the URL.
        return newImageLoader2(((ProviderInfoImpl) provider).getLink("logo").getUrl() + "&size=" + size.toString(), image);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getEstimatedVisitCost(final Consumer consumer, final Provider provider, final SDKCallback<EstimatedVisitCost, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getEstimatedVisitCost starting");
        // Both the URL and the link check use the provider's "estimatedCost" link. The consumer is
        // needed only for its encrypted id.
        final String link = ((AbsSDKEntity) provider).getLink("estimatedCost").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue),
                                    new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) provider, "estimatedCost"));
        final Call<EstimatedVisitCostImpl> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                              .getEstimatedVisitCost(authValue, getEndpoint(link),
                                                                                     ((AbsIdEntity) consumer).getId().getEncryptedId());
        // The body is deserialized as EstimatedVisitCostImpl and handed unchanged to the caller's
        // callback.
        call.enqueue(new RestErrorCallback<EstimatedVisitCostImpl, SDKErrorImpl>(sdkCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getFirstAvailableConfiguration(final Consumer consumer, final PracticeInfo practice, final String transientServiceId,
                                               final SDKCallback<FirstAvailableConfiguration, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getFirstAvailableConfigurations starting");
        // The "specialtiesInPracticeSearch" link on the practice is the source of the URL.
        // transientServiceId is forwarded unchanged, null included.
        final String link = ((AbsSDKEntity) practice).getLink("specialtiesInPracticeSearch").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue),
                                    new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) practice, "specialtiesInPracticeSearch"));
        final Call<List<FirstAvailableConfigurationImpl>> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                                             .getFirstAvailableConfigurations(authValue, getEndpoint(link),
                                                                                                              ((AbsIdEntity) consumer).getId().getEncryptedId(),
                                                                                                              transientServiceId);
        // The caller's callback expects one configuration, but the endpoint returns a list. An
        // adapter SDKCallback typed on the list is given to RestErrorCallback and reduces the list
        // before answering the caller.
        call.enqueue(new RestErrorCallback<>(new SDKCallback<List<FirstAvailableConfiguration>, SDKError>() {
            @Override
            public void onResponse(final List<FirstAvailableConfiguration> facs, final SDKError sdkError) {
                // A null or empty list is reported as a null result, together with whatever error
                // arrived.
                if (facs == null || facs.isEmpty()) {
                    sdkCallback.onResponse(null, sdkError);
                } else {
                    // only the first configuration is reported
                    sdkCallback.onResponse(facs.get(0), sdkError);
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                // Failures are forwarded without change.
                sdkCallback.onFailure(t);
            }
        }));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SdkImageLoader.Builder newImageLoader(final FirstAvailableConfiguration fac, final ImageView image) {
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) fac, "logo"));
        // Unlike the provider overload, no size parameter is appended to this logo URL.
        return newImageLoader2(((FirstAvailableConfigurationImpl) fac).getLink("logo").getUrl(), image);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getPractice(final PracticeInfo practiceInfo, final SDKCallback<Practice, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getPractice starting");
        // The practice summary's own href is the request URL. No validation is run and only the
        // anonymous header is sent, so no consumer is involved.
        final String link = ((AbsSDKEntity) practiceInfo).getHref();
        final Call<PracticeImpl> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class).getPractice(getAnonymousAuthHeader(),
                                                                                                             getEndpoint(link));
        call.enqueue(new RestErrorCallback<PracticeImpl, SDKErrorImpl>(sdkCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getPractices(final Consumer consumer, final SDKCallback<List<Practice>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getPractices starting");
        // The URL comes from the consumer's "practices" link. ConsumerPresentCheck tests the user
        // header derived from it, but the request itself carries getUserOrAnonymousAuthHeader.
        final String link = ((AbsSDKEntity) consumer).getLink("practices").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue),
                                    new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "practices"));
        final Call<List<PracticeImpl>> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class).getPractices(getUserOrAnonymousAuthHeader(link),
                                                                                                                     getEndpoint(link));
        call.enqueue(new RestErrorCallback<List<PracticeImpl>, SDKErrorImpl>(sdkCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getPracticesWithCategories(final Consumer consumer, final SDKCallback<PracticesCategories, SDKError> callback) {
        SdkLog.debug(TAG, "getPractices starting");
        // Follows the same flow as getPractices, but uses the "practicesWithCategories" link and
        // deserializes the body as PracticesCategoriesImpl.
        final String link = ((AbsSDKEntity) consumer).getLink("practicesWithCategories").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue),
                                    new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "practicesWithCategories"));
        final Call<PracticesCategoriesImpl> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                               .getPracticesWithCategories(getUserOrAnonymousAuthHeader(link),
                                                                                           getEndpoint(link));
        call.enqueue(new RestErrorCallback<PracticesCategoriesImpl, SDKErrorImpl>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Practice> getPracticesByCategory(final List<Practice> practices, final Category category) {
        // The raw-list casts require every element to be a PracticeImpl and every sub-category to
        // be a SubCategoryImpl. The work has two steps. First, practices are indexed by each
        // sub-category id they carry. Then the practices under the category's sub-categories are
        // collected. For example, P1 in {a,b} and P2 in {b} give the map a:[P1], b:[P1,P2], and a
        // category with sub-categories [b,c] returns P1 and P2 once each.
        final Map<Id, List<Practice>> practicesById = groupPracticesById((List<PracticeImpl>) (List) practices);
        return filterPracticesBySubCategory(practicesById, (List<SubCategoryImpl>) (List) category.getSubCategories());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getProvider(final ProviderInfo providerInfo, final Consumer consumer, final SDKCallback<Provider, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getProvider starting");
        // The provider summary's href is the request URL. consumer may be null, and it is checked
        // together with the derived user header.
        final String link = ((AbsSDKEntity) providerInfo).getHref();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerAuthCheck(consumer, authValue));
        final Call<ProviderImpl> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class).getProvider(getUserOrAnonymousAuthHeader(link),
                                                                                                             getEndpoint(link));
        call.enqueue(new RestErrorCallback<ProviderImpl, SDKErrorImpl>(sdkCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getProviderAvailability(final Consumer consumer, final Provider provider, final Date startDate, final Integer limit,
                                        final SDKCallback<List<Date>, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getProviderAvailability starting");
        // The URL comes from the provider's "availability" link, which must be supported.
        final String link = ((AbsSDKEntity) provider).getLink("availability").getUrl();
        final String authValue = getUserAuthHeader(link);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authValue),
                                    new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) provider, "availability"));
        // A null startDate is sent as null. The current time and the default zone ID are sent the
        // same way as in the future-availability searches.
        final Call<AvailabilityWrapper> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                               .getProviderAvailability(authValue, getEndpoint(link),
                                                                                        startDate != null ? ValidationUtils.formatDateInZone(startDate, TimeZone.getDefault()) : null,
                                                                                        ValidationUtils.formatDateInZone(new Date(), TimeZone.getDefault()), TimeZone.getDefault().getID(),
                                                                                        limit);
        call.enqueue(new RestErrorCallback<AvailabilityWrapper, SDKErrorImpl>(sdkCallback) {
            @Override
            public void onResponse(final Call<AvailabilityWrapper> call,
                                   final Response<AvailabilityWrapper> response) {
                // Parses the date strings exactly as findFutureAvailableDates does. An empty dates
                // list reports an empty list with a null error.
                if (response.isSuccessful()) {
                    final AvailabilityWrapper wrapper = response.body(); // NOSONAR
                    final List<String> dateList = wrapper.getDates();
                    final List<Date> availabilities = new ArrayList<>();
                    for (final String date : dateList) {
                        availabilities.add(ValidationUtils.parseDate(date));
                    }
                    sdkCallback.onResponse(availabilities, null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ProviderType> getProviderTypes() {
        // Returns the list held by the SDK initialization data, cast through a raw List to the
        // public element type.
        return (List<ProviderType>) (List) getSdk().getInitialization().getProviderTypes();
    }

    @SuppressWarnings({"PMD.NPathComplexity", "PMD.AvoidDeeplyNestedIfStmts"})
    private void searchPractices(final Consumer consumer, final Language language, final String sourceId,
                                 final SDKCallback<List<PracticeInfo>, SDKError> sdkCallback) {
        // Shared by findPractices and findPracticesBySourceId. Each optional argument becomes null
        // when absent: the consumer's encrypted id, sourceId and the language resource key.
        final String link = getSdk().getBaseLink("practiceSearch").getUrl();
        final String authValue = getUserAuthHeader(link);
        // Passing a null consumer is allowed. Only ConsumerAuthCheck is applied, and no cast is
        // made unless the consumer is non-null.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerAuthCheck(consumer, authValue));
        final Call<List<PracticeInfoImpl>> call = authHelper.getJsonApi(link, PracticeProvidersAPI.class)
                                                              .findPractices(getUserOrAnonymousAuthHeader(link), getEndpoint(link),
                                                                             consumer != null ? ((ConsumerImpl) consumer).getId().getEncryptedId() : null, sourceId,
                                                                             language != null ? ((LanguageImpl) language).getResourceKey() : null);
        // The response is deserialized as a list of PracticeInfoImpl and passed to the caller's
        // callback.
        call.enqueue(new RestErrorCallback<List<PracticeInfoImpl>, SDKErrorImpl>(sdkCallback));
    }

    @Override
    public SdkImageLoader.Builder newImageLoader(final PracticeInfo practice, final ImageView image, final String imageType) {
        final String linkKey;
        // Switching on a String throws NullPointerException when imageType is null. The three
        // recognized type names map to the link keys "cardOverlay", "logo" and "smallLogo".
        switch (imageType) {
            case "CARD_OVERLAY":
                linkKey = "cardOverlay";
                break;
            case "LOGO_LARGE":
                linkKey = "logo";
                break;
            case "LOGO_SMALL":
                linkKey = "smallLogo";
                break;
            default:
                // An unrecognized type only logs a debug message. linkKey is left null, and that
                // null is passed to the link check and to getLink below.
                linkKey = null;
                final String error = String.format("The type of image:`%s` is not recognized", imageType);
                SdkLog.debug(TAG, error); // NOSONAR - local format
        }
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) practice, linkKey));
        return newImageLoader2(((AbsSDKEntity) practice).getLink(linkKey).getUrl(), image);
    }

    /**
     * Indexes practices by sub-category id. A practice appears once for each id it carries, so one
     * practice can sit in several lists, and a practice with no ids appears in none.
     */
    private Map<Id, List<Practice>> groupPracticesById(final List<PracticeImpl> practices) {
        final Map<Id, List<Practice>> map = new HashMap<>();
        for (final PracticeImpl practice : practices) {
            for (final Id id : practice.getSubCategoryIds()) {
                // Each list is created the first time its id is seen. Later practices with the
                // same id are appended to that list, preserving their input order.
                List<Practice> practiceList = map.get(id);
                if (practiceList == null) {
                    practiceList = new ArrayList<>();
                    map.put(id, practiceList);
                }
                practiceList.add(practice);
            }
        }
        return map;
    }

    private List<Practice> filterPracticesBySubCategory(final Map<Id, List<Practice>> practicesById,
                                                        final List<SubCategoryImpl> subCategories) {
        // The set removes practices found under more than one sub-category, relying on Practice
        // equality. Because of the HashSet, the order of the returned list is unspecified.
        final Set<Practice> practiceSet = new HashSet<>();
        for (final SubCategoryImpl subCat : subCategories) {
            // Sub-categories that no practice refers to return null from the map and are skipped.
            final List<Practice> practices = practicesById.get(subCat.getId());
            if (practices != null) {
                practiceSet.addAll(practices);
            }
        }
        return new ArrayList<>(practiceSet);
    }
}
