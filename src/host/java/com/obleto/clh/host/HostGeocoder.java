/*
 * Stands in for Android's Geocoder under Robolectric with an offline lookup. getFromLocation
 * measures the great-circle distance from the given point to each entry in PLACES. If the closest
 * entry is under 500 km away, it returns one Address with that place's locality and country code.
 * isPresent always reports the service as available.
 */
package com.obleto.clh.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoding service: the nearest of a few known places, within 500 km. */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** name, country code, latitude, longitude */
    public static final Object[][] PLACES = {
        {"Boston", "us", 42.36, -71.06}, {"Toronto", "ca", 43.65, -79.38}, {"Mexico City", "mx", 19.43, -99.13},
        {"London", "gb", 51.51, -0.13}, {"Berlin", "de", 52.52, 13.40},
    };

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Object[] nearest = null;
        // The search starts at the 500 km limit, so a place is picked only if it is strictly
        // nearer. If none is that close, nearest stays null and the list comes back empty.
        double best = 500;
        for (Object[] place : PLACES) {
            double dLat = Math.toRadians((Double) place[2] - latitude), dLon = Math.toRadians((Double) place[3] - longitude);
            // Haversine formula. For example, from Boston (42.36, -71.06) to Toronto (43.65,
            // -79.38), dLat is about 1.29° and dLon about 8.32°, which with the 6371 km mean Earth
            // radius on the next line gives roughly 690 km.
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians((Double) place[2])) * Math.pow(Math.sin(dLon / 2), 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (km < best) {
                best = km;
                nearest = place;
            }
        }
        // A maxResults of zero or less yields an empty list even when a place matched. No more
        // than one Address is ever returned.
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality((String) nearest[0]);
            address.setCountryCode((String) nearest[1]);
            // The address carries the queried point, not the matched place's own coordinates.
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            found.add(address);
        }
        return found;
    }
}
