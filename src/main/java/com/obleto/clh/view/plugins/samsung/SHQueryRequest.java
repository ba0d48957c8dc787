/*
 * Describes one health-data read over a date range, built from a plugin call's startDate, endDate
 * and dataType options. The constructor parses both dates as numbers, passes them through
 * DateUtil.convertTimeZone, records dataType as the single read permission and maps it onto the
 * Activity enum. buildSHRequest then picks the matching prepare method. Each prepare method reads
 * one data type's properties over the same time range, sorted by start_time descending.
 * SHQueryProcessor uses getActivity to choose how to convert the records the read returns.
 */
package com.obleto.clh.view.plugins.samsung;

import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthDataResolver.ReadRequest;
import com.samsung.android.sdk.healthdata.HealthDataResolver.SortOrder;

import java.util.ArrayList;
import java.util.Objects;

public class SHQueryRequest extends SHRequest {

    /**
     * Set once from dataType; it decides both which read is built here and which converter handles
     * the results.
     */
    private final Activity mActivity;

    private final Long startTime;
    private final Long endTime;

    /**
     * Names are matched by upper-casing dataType, so 'blood_glucose' becomes BLOOD_GLUCOSE; an
     * unknown name makes valueOf throw IllegalArgumentException out of the constructor.
     */
    public enum Activity {
        STEPS,
        SLEEP,
        NUTRITION,
        WEIGHT,
        ACTIVITY,
        BLOOD_GLUCOSE,
        BLOOD_PRESSURE;

        public static Activity getActivity(String s) {
            return Activity.valueOf(s.toUpperCase());
        }
    }

    public SHQueryRequest(PluginCall requestData) throws InstantiationException {
        super();

        // All three options are required, or construction fails with InstantiationException. A
        // non-numeric date instead throws NumberFormatException from parseLong.
        if (requestData.hasOption("startDate") && requestData.hasOption("endDate") && requestData.hasOption("dataType")) {
            startTime = DateUtil.convertTimeZone("UTC", Long.parseLong(Objects.requireNonNull(requestData.getString("startDate"))));
            // Extends the range one day past the converted endDate: 1000 * 60 * 60 * 24 =
            // 86,400,000 ms is added after conversion.
            endTime = DateUtil.convertTimeZone("UTC", Long.parseLong(Objects.requireNonNull(requestData.getString("endDate")))) + (1000L * 60 * 60 * 24);
            String dataType = requestData.getString("dataType");
            // Replaces the empty list set by super(), so this request asks only to read its own
            // data type.
            mReadPermissions = new ArrayList<String>() {{add(dataType);}};
            mActivity = Activity.getActivity(Objects.requireNonNull(dataType));
        } else {
            throw new InstantiationException("Invalid Request");
        }
    }

    private ReadRequest prepareActivityRequest() {
        // Every prepare method limits start_time to between startTime and endTime through
        // setLocalTimeRange with time_offset and sorts by start_time descending. The methods
        // differ only in data type and properties.
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.exercise")
            .setProperties(new String[] {"exercise_type", "duration", "start_time", "end_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    private ReadRequest prepareBloodGlucoseRequest() {
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.blood_glucose")
            .setProperties(new String[] {"glucose", "meal_type", "start_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    private ReadRequest prepareBloodPressureRequest() {
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.blood_pressure")
            .setProperties(new String[] {"systolic", "diastolic", "start_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    private ReadRequest prepareNutritionRequest() {
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.nutrition")
            .setProperties(new String[] {"calorie", "start_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    private ReadRequest prepareSleepRequest() {
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.sleep")
            .setProperties(new String[] {"comment", "start_time", "end_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    private ReadRequest prepareWeightRequest() {
        return new ReadRequest.Builder()
            .setDataType("com.samsung.health.weight")
            .setProperties(new String[] {"weight", "start_time"})
            .setLocalTimeRange("start_time", "time_offset", startTime, endTime)
            .setSort("start_time", SortOrder.DESC)
            .build();
    }

    /**
     * STEPS has no prepare method here, so it reaches the final throw.
     */
    public ReadRequest buildSHRequest() throws Exception {
        if (mActivity == Activity.SLEEP) {
            return prepareSleepRequest();
        } else if (mActivity == Activity.NUTRITION) {
            return prepareNutritionRequest();
        } else if (mActivity == Activity.WEIGHT) {
            return prepareWeightRequest();
        } else if (mActivity == Activity.ACTIVITY) {
            return prepareActivityRequest();
        } else if (mActivity == Activity.BLOOD_GLUCOSE) {
            return prepareBloodGlucoseRequest();
        } else if (mActivity == Activity.BLOOD_PRESSURE) {
            return prepareBloodPressureRequest();
        }

        throw new Exception("Invalid dataType");
    }

    public Activity getActivity() {
        return mActivity;
    }
}
