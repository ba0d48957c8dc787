/*
 * Collects daily step counts by issuing one read per day from an SHStepDailyTrendQueryRequest and
 * resolving the call once all reads have answered. query resets the instance state, a shared
 * response array and a counter of answered reads, and the SDK result listeners fill it. Each
 * answer appends its records. When the counter reaches the request's count, the combined array is
 * resolved on the UI thread.
 */
package com.obleto.clh.view.plugins.samsung;

import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

public class SHStepDailyTrendQueryProcessor {

    private JSArray stepResponses;
    /**
     * Counts answered reads; compared with getRequestCount to tell when the last day has arrived.
     */
    private Integer trackingCount;

    public static void resolveStepResponses(SHStepDailyTrendQueryProcessor processor, PluginCall call) {
        JSObject queryResult = new JSObject();
        queryResult.put("response", processor.stepResponses);
        call.resolve(queryResult);
    }

    private void processStepDailyTrend(HealthDataResolver.ReadResult result) {
        for (HealthData data : result) {
            this.stepResponses.put(new JSObject()
                .put("startDate", data.getString("day_time"))
                .put("value", data.getString("count"))
            );
        }
    }

    public void query(SHStepDailyTrendQueryRequest request, SamsungHealthPlugin plugin, PluginCall call) {
        try {
            this.trackingCount = 0;
            this.stepResponses = new JSArray();
            HealthDataResolver resolver = new HealthDataResolver(plugin.getStore(), null);
            // Building the list is what sets the request count that the listeners compare against.
            request.buildSHStepDailyTrendRequest().forEach(r -> {
                resolver.read(r).setResultListener(result -> {
                    try {
                        // The counter is bumped before processing, so an answer whose processing
                        // throws still counts toward the total.
                        this.trackingCount = this.trackingCount +  1;
                        processStepDailyTrend(result);

                        // resolve once every daily request has answered
                        if (request.getRequestCount().equals(this.trackingCount)) {
                            plugin.getActivity().runOnUiThread(() -> resolveStepResponses(this, call));
                        }
                    } catch (Exception e) {
                        plugin.getActivity().runOnUiThread(() -> call.reject(e.getLocalizedMessage(), e));
                    } finally {
                        if (result != null) {
                            result.close();
                        }
                    }
                });
            });
        } catch (Exception e) {
            call.reject(e.getLocalizedMessage(), e);
        }
    }
}
