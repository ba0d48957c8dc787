/*
 * Bridges plugin calls to the practice and provider manager. It keeps lookup maps so the front end
 * can refer to practices by source id and to providers and specialties by small integer positions.
 * fetchPractices and fetchPracticeBySourceId fill practiceMap, and fetchProvidersForPractice and
 * fetchSpecialtiesForConsumer read from it, so a practice must be loaded first.
 * fetchProvidersForPractice rebuilds providerInfoMap, whose positions are the ids that
 * fetchProviderDetail and fetchEstimatedCostForConsumer expect. Results are resolved or rejected
 * from asynchronous callbacks.
 */
package com.obleto.clh.view.plugins.amwell.services;

import android.annotation.SuppressLint;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.exception.MessageNotReplyableException;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.obleto.clh.view.plugins.amwell.dto.CSEstimatedVisitCost;
import com.obleto.clh.view.plugins.amwell.dto.CSOnDemandSpecialty;
import com.obleto.clh.view.plugins.amwell.dto.CSPracticeInfo;
import com.obleto.clh.view.plugins.amwell.dto.CSProvider;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticeService {

    /**
     * Keyed by practice source id; fetchPractices replaces the whole map, while
     * fetchPracticeBySourceId adds to it.
     */
    private Map<String, Practice> practiceMap = new HashMap<>();
    private PracticeProvidersManager providersManager;
    private ConsumerService consumeService;
    /**
     * fetchSpecialtiesForConsumer fills this with exactly one entry, under key 0.
     */
    private Map<Integer, FirstAvailableConfiguration> onDemandSpecialtyMap = new HashMap<>();
    /**
     * Maps positions in the last visible-provider list to ProviderInfo; updateProviderInfoMap can
     * also write entries.
     */
    private Map<Integer, ProviderInfo> providerInfoMap = new HashMap<>();
    /**
     * Holds only the provider from the most recent fetchProviderDetail, because it is cleared
     * before each request; getProviderMap exposes it.
     */
    private final Map<Integer, Provider> providers = new HashMap();

    public PracticeService(ConsumerService consumeService, PracticeProvidersManager providersManager) {

        this.providersManager = providersManager;
        this.consumeService = consumeService;
    }

    public void fetchEstimatedCostForConsumer(PluginCall call) {
        Consumer consumer = consumeService.getConsumer();
        // Reads the option "providerID" with a default of 0; a position with no entry in
        // providerInfoMap gives null, and the call is rejected.
        Integer providerID = call.getInt("providerID", 0);
        ProviderInfo info = getProviderByIndex(providerID);
        if (info == null) {
            call.reject("Bad Input");
            return;
        }

        // Two chained requests: the full Provider first, then its estimated cost. Each step's
        // errors are handled by its own CSCallback on the same call.
        providersManager.getProvider(info, consumer, new CSCallback<Provider, SDKError>(call) {
            @Override
            public void process(Provider provider, PluginCall call) throws JSONException {
                if (provider == null) {
                    call.reject("Provider Empty");
                    return;
                }
                providersManager.getEstimatedVisitCost(consumer, provider, new CSCallback<EstimatedVisitCost, SDKError>(call) {
                    @Override
                    public void process(EstimatedVisitCost response, PluginCall call) throws JSONException {
                        CSEstimatedVisitCost estimatedCost = new CSEstimatedVisitCost(response);
                        call.resolve(JSObject.fromJSONObject(new JSONObject(CustomObjectMapper.serialize(estimatedCost))));
                    }
                });
            }
        });
    }


    public void fetchPracticeBySourceId(PluginCall call) {
        String sourceId = call.getString("practiceSourceId");

        providersManager.findPracticesBySourceId(sourceId, new CSCallback<List<PracticeInfo>, SDKError>(call) {
            @Override
            public void process(List<PracticeInfo> response, PluginCall call1) {
                // An empty search result rejects the call; otherwise only the first match is
                // loaded and any others are ignored.
                if (response.isEmpty()) {
                    call1.reject("Could not find practice");
                    return;
                }
                providersManager.getPractice(response.get(0), new CSCallback<Practice, SDKError>(call1) {
                    @Override
                    public void process(Practice practice, PluginCall call) throws JSONException {
                        // The practice is added without clearing the map, so it can be used by
                        // fetchProvidersForPractice next to any listed practices; it is always
                        // tagged 0.
                        practiceMap.put(practice.getSourceId(), practice);
                        CSPracticeInfo csPractice = new CSPracticeInfo(practice, 0);
                        call.resolve(new JSObject(CustomObjectMapper.serialize(csPractice)));
                    }
                });
            }
        });
    }

    public void fetchPractices(PluginCall call) {
        Consumer consumer = consumeService.getConsumer();

        providersManager.getPractices(consumer, new CSCallback<List<Practice>, SDKError>(call) {
            @Override
            public void process(List<Practice> response, PluginCall call) throws JSONException {
                // A fresh map for each list response. The count equals the number of practices,
                // because practiceIndex is incremented once per practice.
                practiceMap = new HashMap<>();
                Integer practiceIndex = 0;

                List<CSPracticeInfo> csPractices = new ArrayList<>();
                for (Practice practice : response) {
                    csPractices.add(new CSPracticeInfo(practice, practiceIndex++));
                    practiceMap.put(practice.getSourceId(), practice);
                }

                JSObject ret = new JSObject()
                        .put("count", practiceIndex);
                String practiceList = CustomObjectMapper.serialize(csPractices);
                call.resolve(ret.put("practices", new JSONArray(practiceList)));
            }

        });
    }

    public void fetchPracticesAndCategories(PluginCall call) {
        call.unimplemented();
    }

    public void fetchProviderDetail(PluginCall call) {
        // Reads "providerId", while fetchEstimatedCostForConsumer reads "providerID"; both are
        // positions in providerInfoMap.
        Integer providerIndex = call.getInt("providerId", 0);
        Consumer consumer = consumeService.getConsumer();

        ProviderInfo info = getProviderByIndex(providerIndex);
        if (info == null) {
            call.reject("Bad Input");
            return;
        }

        // Cleared before the request, so afterwards the map holds only this provider, under the
        // same index it has in providerInfoMap.
        providers.clear();
        providersManager.getProvider(info, consumer, new CSCallback<Provider, SDKError>(call) {
            @Override
            public void process(Provider provider, PluginCall call) throws JSONException {
                providers.put(providerIndex, provider);
                CSProvider prov = new CSProvider(provider, providerIndex);
                call.resolve(new JSObject(CustomObjectMapper.serialize(prov)));
            }
        });
    }

    public void fetchProvidersForPractice(PluginCall call) {
        String practiceId = call.getString("practiceSourceId");

        // A source id not present in practiceMap gives null, which is passed on to findProviders
        // unchanged.
        PracticeInfo info = practiceMap.get(practiceId);
        Consumer consumer = consumeService.getConsumer();
        providersManager.findProviders(consumer, info, null, null, null, null, null, null, 25, new CSCallback<List<ProviderInfo>, SDKError>(call) {

            @Override
            @SuppressLint("WrongConstant")
            public void process(List<ProviderInfo> response, PluginCall call) throws JSONException {
                providerInfoMap = new HashMap<>();
                List<CSProvider> providers = new ArrayList<>();
                List<ProviderInfo> filteringProviders = new ArrayList();
                for (ProviderInfo pr : response) {
                    // Providers whose visibility equals "OFFLINE" are dropped before numbering, so
                    // ids are contiguous over the visible ones; for A, offline B and C, A gets 0
                    // and C gets 1.
                    if (!pr.getVisibility().equals("OFFLINE")) filteringProviders.add(pr);
                }

                for (int i = 0; i < filteringProviders.size(); i++) {
                    providerInfoMap.put(i, filteringProviders.get(i));
                    providers.add(new CSProvider(filteringProviders.get(i), i));
                }

                // JSON errors are caught here and turned into a rejection instead of being thrown
                // to the callback.
                try {
                    JSObject ret = new JSObject()
                            .put("count", filteringProviders.size());
                    String providersList = CustomObjectMapper.serialize(providers);

                    call.resolve(ret.put("providers", new JSONArray(providersList)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    call.reject(e.getLocalizedMessage());
                }
            }
        });
    }

    public void fetchSpecialtiesForConsumer(PluginCall call) {
        String practiceSourceId = call.getString("practiceSourceId");
        PracticeInfo info = practiceMap.get(practiceSourceId);
        Consumer consumer = consumeService.getConsumer();

        providersManager.getFirstAvailableConfiguration(consumer, info, null, new CSCallback<FirstAvailableConfiguration, SDKError>(call) {
            @Override
            public void process(FirstAvailableConfiguration response, PluginCall call) throws JSONException {
                onDemandSpecialtyMap = new HashMap<>();
                List<CSOnDemandSpecialty> cons = new ArrayList<>();

                Integer index = 0;
                // The single configuration is wrapped as a one-item list under index 0, so the
                // count is always 1.
                CSOnDemandSpecialty csCons = new CSOnDemandSpecialty(response, index);
                onDemandSpecialtyMap.put(index, response);
                cons.add(csCons);

                JSObject ret = new JSObject()
                        .put("count", onDemandSpecialtyMap.size());
                String consList = CustomObjectMapper.serialize(cons);
                call.resolve(ret.put("specialties", new JSONArray(consList)));
            }
        });
    }

    public Map<String, Practice> getPracticeMap() {
        return practiceMap;
    }

    /**
     * Returns null for any position not filled by the last provider search or by
     * updateProviderInfoMap.
     */
    public ProviderInfo getProviderByIndex(Integer index) {
        return providerInfoMap.get(index);
    }

    public void getProviderFromPastVisit(PluginCall call) {
        // Depends on ConsumerService already holding the last visit report's provider info; if
        // there is none, the call is rejected before any request.
        ProviderInfo providerInfo = consumeService.getLastVisitReportProviderInfo();
        Consumer consumer = consumeService.getConsumer();

        if (providerInfo == null) {
            call.reject("Could not find provider");
            return;
        }

        providersManager.getProvider(providerInfo, consumer, new CSCallback<Provider, SDKError>(call) {
            @Override
            public void process(Provider provider, PluginCall call) throws JSONException, MessageNotReplyableException {
                // The full provider is stored back into ConsumerService before replying, and it is
                // tagged 0.
                consumeService.setLastVisitReportProvider(provider);
                CSProvider prov = new CSProvider(provider, 0);
                call.resolve(new JSObject(CustomObjectMapper.serialize(prov)));
            }
        });
    }

    public Map<Integer, ProviderInfo> getProviderInfoMap() {
        return providerInfoMap;
    }

    public Map<Integer, Provider> getProviderMap() {
        return providers;
    }

    /**
     * -1 and any id at or beyond the map size give null. Because the map holds at most key 0, only
     * id 0 can return a configuration; for example id 1 returns null.
     */
    public FirstAvailableConfiguration getSpecialty(int selectedSpecialtyId) {
        return (selectedSpecialtyId == -1 || selectedSpecialtyId >= onDemandSpecialtyMap.size()) ? null :
                this.onDemandSpecialtyMap.get(selectedSpecialtyId);
    }

    /**
     * Overwrites the entry at this position only; the other maps are left unchanged.
     */
    public void updateProviderInfoMap(Integer index, ProviderInfo providerInfo) {
        providerInfoMap.put(index, providerInfo);
    }
}
