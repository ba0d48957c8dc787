/*
 * Bridges Capacitor plugin calls to the pharmacy manager. Each public method reads options from a
 * PluginCall, asks the manager or ConsumerService for data, and resolves or rejects the call,
 * mostly inside an asynchronous callback. Pharmacy lists become CSPharmacy objects tagged with
 * their position, serialized into a JSON array with a count. Those positions are also the keys of
 * pharmacyMap, which each list response rebuilds. updatePreferredPharmacy finds its pharmacy by
 * position in that map, so a pharmacy list must be fetched before it is called.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.obleto.clh.view.plugins.amwell.dto.CSAddress;
import com.obleto.clh.view.plugins.amwell.dto.CSPharmacy;
import com.obleto.clh.view.plugins.amwell.dto.CSState;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PharmacyService {
    /**
     * Maps each position in the last pharmacy list sent to its Pharmacy; updatePreferredPharmacy
     * reads it by the id the front end sends back.
     */
    private Map<Integer, Pharmacy> pharmacyMap = new HashMap<>();
    private ConsumerPharmacyManager consumerPharmacyManager;
    private ConsumerService consumerService;

    public PharmacyService(ConsumerService consumerService, ConsumerPharmacyManager consumerPharmacyManager) {
        this.consumerPharmacyManager = consumerPharmacyManager;
        this.consumerService = consumerService;

    }


    /**
     * The anonymous callbacks use this static entry; it always passes loadMap as true, so every
     * list sent also becomes the new lookup for updatePreferredPharmacy.
     */
    public static void sendPharmacyList(PharmacyService pharmacyService, List<Pharmacy> pharmacies, PluginCall call) throws JSONException {
        pharmacyService.buildResponse(pharmacies, call, Boolean.TRUE);
    }

    /**
     * With loadMap set, the index given to each CSPharmacy equals its pharmacyMap key; for example
     * three pharmacies get ids 0, 1 and 2 and the map has size 3.
     */
    private void buildResponse(List<Pharmacy> pharmacies, PluginCall call, Boolean loadMap) throws JSONException {
        if (loadMap) {
            // A fresh map is needed so ids from a longer earlier list stop resolving; after a list
            // of 5 and then a list of 2, ids 3 and 4 would otherwise still find the old
            // pharmacies.
            pharmacyMap = new HashMap<>();
        }

        ArrayList<CSPharmacy> csPharmacies = new ArrayList<>();
        Integer index = 0;
        for (Pharmacy pharmacy : pharmacies) {
            if (loadMap) {
                pharmacyMap.put(index, pharmacy);
            }

            csPharmacies.add(new CSPharmacy(pharmacy, index++));
        }

        JSObject ret = new JSObject()
                .put("count", csPharmacies.size());
        // The list is serialized to a string and parsed back into a JSONArray; a parse failure
        // throws JSONException out to the callback.
        String pharmacyList = CustomObjectMapper.serialize(csPharmacies);

        call.resolve(ret.put("pharmacies", new JSONArray(pharmacyList)));
    }

    /**
     * Used when zipCode or city is given; stateCode defaults to an empty string, in which case no
     * state lookup is made and the state passed on is null.
     */
    private void fetchPharmaciesByGeographic(PluginCall call) {
        String zipCode = call.getString("zipCode");
        String city = call.getString("city");
        String stateCode = call.getString("stateCode", "");

        State state = null;
        if (!stateCode.isEmpty()) {
            state = consumerService.getStateByCode(stateCode);
        }

        consumerPharmacyManager.getPharmacies(null, city, state, zipCode, new CSValidatedCallback<List<Pharmacy>, SDKError>(call) {
            @Override
            public void process(List<Pharmacy> pharmacies, PluginCall call) throws JSONException {
                sendPharmacyList(PharmacyService.this, pharmacies, call);
            }
        });
    }

    private void fetchPharmaciesWithRegion(PluginCall call) {

        // All three options are required; if any is missing the call is rejected and the manager
        // is never asked.
        if (!call.hasOption("latitude") || !call.hasOption("longitude") || !call.hasOption("radius")) {
            call.reject("Bad Input");
            return;
        }

        Float latitude = call.getFloat("latitude");
        Float longitude = call.getFloat("longitude");
        Integer radius = call.getInt("radius");

        consumerPharmacyManager.getPharmacies(latitude, longitude, radius, false, new CSCallback<List<Pharmacy>, SDKError>(call) {
            @Override
            public void process(List<Pharmacy> pharmacies, PluginCall call) throws JSONException {
                sendPharmacyList(PharmacyService.this, pharmacies, call);
            }
        });
    }

    public void fetchPharmacies(PluginCall call) {
        // Either zipCode or city selects the city/zip search; otherwise the search uses latitude,
        // longitude and radius, which must then all be present.
        if (call.hasOption("zipCode") || call.hasOption("city")) {
            fetchPharmaciesByGeographic(call);
        } else {
            fetchPharmaciesWithRegion(call);
        }
    }

    public void fetchPharmacySearchStates(PluginCall call) {
        try {
            // When the option is absent, shipping states are returned rather than pharmacy states.
            Boolean isShippingState = call.getBoolean("isShippingStates", Boolean.TRUE);
            Country usCountry = consumerService.getCountry("US");
            List<State> states;
            if (isShippingState) {
                states = consumerPharmacyManager.getValidShippingStates(usCountry);
            } else {
                states = consumerPharmacyManager.getValidPharmacyStates(usCountry);
            }

            ArrayList<CSState> csStates = new ArrayList<>();
            // A null list from the manager is treated as empty, so the call resolves with count 0.
            if (states != null) {
                for (State state : states) {
                    csStates.add(new CSState(state));
                }
            }

            JSObject ret = new JSObject()
                    .put("count", csStates.size());
            String stateList = CustomObjectMapper.serialize(csStates);

            call.resolve(ret.put("states", new JSONArray(stateList)));
        } catch (JSONException e) {
            e.printStackTrace();
            call.reject(e.getLocalizedMessage());
        }
    }

    public void fetchPreferredPharmacy(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();

        consumerPharmacyManager.getConsumerPharmacy(consumer, new CSCallback<Pharmacy, SDKError>(call) {
            @Override
            public void process(Pharmacy pharmacy, PluginCall call) throws JSONException {
                // The single preferred pharmacy is always tagged 0 and is not stored in
                // pharmacyMap.
                CSPharmacy csPharmacy = new CSPharmacy(pharmacy, 0);
                call.resolve(new JSObject(CustomObjectMapper.serialize(csPharmacy)));
            }
        });
    }

    public void fetchShippingAddress(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();

        consumerPharmacyManager.getShippingAddress(consumer, new CSCallback<Address, SDKError>(call) {
            @Override
            public void process(Address address, PluginCall call) throws JSONException {
                // A missing shipping address resolves with no data instead of rejecting.
                if (address == null) {
                    call.resolve();
                } else {
                    CSAddress csAddress = new CSAddress(address);
                    call.resolve(new JSObject(CustomObjectMapper.serialize(csAddress)));
                }
            }
        });
    }


    public void updatePreferredPharmacy(PluginCall call) {
        // The id defaults to 0 and is checked against the map size; for example with 3 pharmacies
        // loaded id 3 is rejected, and with none loaded id 0 is rejected because 0 >= 0.
        Integer pharmacyID = call.getInt("id", 0);
        if (pharmacyID >= pharmacyMap.size()) {
            call.reject("Bad Input");
            return;
        }

        Consumer consumer = consumerService.getConsumer();
        Pharmacy pharmacy = pharmacyMap.get(pharmacyID);
        consumerPharmacyManager.updateConsumerPharmacy(consumer, pharmacy, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void aVoid, PluginCall call) {
                call.resolve(new JSObject().put("status", true));
            }
        });
    }

    public void updateShippingAddress(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();

        try {
            Address addr = consumerService.buildAddress(call);
            consumerPharmacyManager.updateShippingAddress(consumer, addr, new CSValidatedCallback<Address, SDKError>(call) {
                @Override
                public void process(Address address, PluginCall call) {
                    // The status reports whether the manager returned an address.
                    call.resolve(new JSObject().put("status", address != null));
                }
            });
        } catch (JSONException e) {
            call.reject(e.getLocalizedMessage());
        }
    }
}
