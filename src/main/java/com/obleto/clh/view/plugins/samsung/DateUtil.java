package com.obleto.clh.view.plugins.samsung;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers for the Samsung Health requests.
 */
public final class DateUtil {

    /**
     * The instant that shows, in the zone tzId, the same date and wall-clock time that epochMillis shows in the
     * device's zone; e.g. local midnight of a day becomes UTC midnight of that day, the form of the SDK's day_time.
     */
    public static long convertTimeZone(String tzId, long epochMillis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(epochMillis);
        Calendar converted = Calendar.getInstance(TimeZone.getTimeZone(tzId));
        converted.clear();
        converted.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
        converted.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND));
        return converted.getTimeInMillis();
    }
}
