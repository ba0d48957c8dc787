/*
 * Runs one health-data read for an SHQueryRequest and turns the returned records into an object of
 * the form {response: [...]} for the web layer. query answers the PluginCall it is given, while
 * queryWithPermissions reads through readWithPermission and answers the plugin's saved call
 * instead. In both, the SDK result listener converts the records with processResponse, posts the
 * resolve to the UI thread and then closes the result. Errors thrown while building or starting
 * the read reject the call. Each record becomes an object with a startDate and up to two more
 * fields, all read as strings.
 */
package com.obleto.clh.view.plugins.samsung;

import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

public final class SHQueryProcessor {

    /**
     * Both resolve helpers are posted through runOnUiThread, so calls are answered on the main
     * thread.
     */
    public static void resolveCall(PluginCall call, JSObject data){
        call.resolve(data);
    }

    public static void resolveSavedCall(SamsungHealthPlugin plugin, JSObject data){
        // The saved call is looked up at the moment of resolving, so this answers whichever call
        // the plugin has saved then.
        plugin.getBridge().getSavedCall(plugin.getSavedCallId()).resolve(data);
    }

    /**
     * value carries the exercise duration and type the exercise type, matching the properties the
     * activity read asks for.
     */
    private static JSArray processActivity(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("value", data.getString("duration"))
                .put("type", data.getString("exercise_type"))
            );
        }
        return response;
    }

    private static JSArray processBloodGlucose(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("value", data.getString("glucose"))
                .put("type", data.getString("meal_type"))
            );
        }
        return response;
    }

    /**
     * Here value holds the systolic reading and type holds the diastolic reading rather than a
     * category.
     */
    private static JSArray processBloodPressure(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("value", data.getString("systolic"))
                .put("type", data.getString("diastolic"))
            );
        }
        return response;
    }

    private static JSArray processNutrition(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("value", data.getString("calorie"))
            );
        }
        return response;
    }

    /**
     * A null result, or an activity with no converter such as STEPS, yields an empty response
     * array rather than an error.
     */
    private static JSObject processResponse(HealthDataResolver.ReadResult result, SHQueryRequest.Activity activity){
        JSObject queryResult = new JSObject();
        JSArray response = new JSArray();

        if (result != null) {
            if (activity == SHQueryRequest.Activity.SLEEP) {
                response = processSleep(result);
            } else if (activity == SHQueryRequest.Activity.NUTRITION) {
                response = processNutrition(result);
            } else if (activity == SHQueryRequest.Activity.WEIGHT) {
                response = processWeight(result);
            } else if (activity == SHQueryRequest.Activity.ACTIVITY) {
                response = processActivity(result);
            } else if (activity == SHQueryRequest.Activity.BLOOD_GLUCOSE) {
                response = processBloodGlucose(result);
            } else if (activity == SHQueryRequest.Activity.BLOOD_PRESSURE) {
                response = processBloodPressure(result);
            }
        }

        queryResult.put("response", response);

        return queryResult;
    }

    /**
     * Sleep records have no value field; they report an end date and the comment instead.
     */
    private static JSArray processSleep(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("endDate", data.getString("end_time"))
                .put("comment", data.getString("comment"))
            );
        }
        return response;
    }

    private static JSArray processWeight(HealthDataResolver.ReadResult result) {
        JSArray response = new JSArray();
        for (HealthData data : result) {
            response.put(new JSObject()
                .put("startDate", data.getString("start_time"))
                .put("value", data.getString("weight"))
            );
        }
        return response;
    }

    /**
     * synchronized on the class, so two threads cannot start a read through this method at the
     * same time.
     */
    public static synchronized void query(SHQueryRequest request, SamsungHealthPlugin plugin, PluginCall call) {
        try {
            HealthDataResolver resolver = new HealthDataResolver(plugin.getStore(), null);
            // buildSHRequest throws for STEPS, and that exception lands in the catch below, which
            // rejects the call.
            resolver.read(request.buildSHRequest()).setResultListener(result -> {
            try {
                JSObject queryResult = processResponse(result, request.getActivity());
                // queryResult is fully built before the finally block closes the result, so the
                // posted resolve only touches the copied JSON.
                plugin.getActivity().runOnUiThread(() -> resolveCall(call, queryResult));
            } finally {
                if (result != null) {
                    result.close();
                }
            }});
        } catch (Exception e) {
            call.reject(e.getMessage(), e);
        }
    }

    public static void queryWithPermissions(SHQueryRequest request, SamsungHealthPlugin plugin) {
        try {
            HealthDataResolver resolver = new HealthDataResolver(plugin.getStore(), null);
            // Unlike query, the read goes through readWithPermission with the plugin's activity,
            // and the answer goes to the saved call rather than a call argument.
            resolver.readWithPermission(request.buildSHRequest(), plugin.getActivity())
                .setResultListener(result -> {
                try {
                    JSObject queryResult = processResponse(result, request.getActivity());
                    plugin.getActivity().runOnUiThread(() -> resolveSavedCall(plugin, queryResult));
                } finally {
                    if (result != null) {
                        result.close();
                    }
                }
            });
        } catch (Exception e) {
            // Failures also reject the saved call, so a call must be saved before this runs.
            plugin.getBridge().getSavedCall(plugin.getSavedCallId()).reject(e.getMessage(), e);
        }
    }
}
