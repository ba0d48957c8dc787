/*
 * Turns a plugin call's startDate, endDate and dataType into a list of per-day step reads,
 * stepping back one day at a time from the end date. The constructor converts both dates with
 * DateUtil.convertTimeZone and records dataType as the only read permission.
 * buildSHStepDailyTrendRequest builds the list and adds each read to count, which getRequestCount
 * reports.
 */
package com.obleto.clh.view.plugins.samsung;

import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthDataResolver.Filter;
import com.samsung.android.sdk.healthdata.HealthDataResolver.ReadRequest;

import java.util.ArrayList;
import java.util.Objects;

public class SHStepDailyTrendQueryRequest extends SHRequest {

    private Integer count;

    private final Long startTime;
    private final Long endTime;

    public SHStepDailyTrendQueryRequest(PluginCall requestData) throws InstantiationException {
        super();
        this.count = 0;

        if (requestData.hasOption("startDate") && requestData.hasOption("endDate") && requestData.hasOption("dataType")) {
            startTime = DateUtil.convertTimeZone("UTC", Long.parseLong(Objects.requireNonNull(requestData.getString("startDate"))));
            endTime = DateUtil.convertTimeZone("UTC", Long.parseLong(Objects.requireNonNull(requestData.getString("endDate"))));
            String dataType = requestData.getString("dataType");
            mReadPermissions = new ArrayList<String>() {{add(dataType);}};
        } else {
            throw new InstantiationException("Invalid Request");
        }
    }

    private ReadRequest prepareStepDailyTrendRequest(Long day) {
        Filter trackerFilter = Filter.and(Filter.eq("day_time", day),
            Filter.eq("source_type", -2));

        return new ReadRequest.Builder()
            .setDataType("com.samsung.shealth.step_daily_trend")
            .setFilter(trackerFilter)
            .build();
    }

    // one request per day, walking back from the end date
    public ArrayList<ReadRequest> buildSHStepDailyTrendRequest() {
        // With startTime at day 1 and endTime at day 3, reads are built for days 3 and 2; time
        // then equals startTime and the loop stops with count 2. If endTime is not after
        // startTime, the do-while still builds one read.
        ArrayList<ReadRequest> requests = new ArrayList<>();

        Long time = endTime;
        do {
            // count grows on every call and is never reset, so this should be called only once per
            // request.
            count++;
            requests.add(prepareStepDailyTrendRequest(time));
            time -= 1000L * 60 * 60 * 24;
        } while (time > startTime);

        return requests;
    }

    public Integer getRequestCount () {
        return this.count;
    }
}
