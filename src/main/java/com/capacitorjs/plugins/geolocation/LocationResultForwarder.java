/*
 * Bridges a location task's outcome to a LocationResultCallback: a success hands the result to
 * Geolocation.deliverLocation, and a failure hands the exception to Geolocation.deliverError.
 */
package com.capacitorjs.plugins.geolocation;

import android.location.Location;

import tasks.FailureListener;
import tasks.SuccessListener;

public final class LocationResultForwarder implements SuccessListener, FailureListener {
    public final LocationResultCallback callback;

    public LocationResultForwarder(LocationResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Location, so a task that succeeds with another type throws
        // ClassCastException here.
        Geolocation.deliverLocation(this.callback, (Location) result);
    }

    @Override
    public void onFailure(Exception e) {
        Geolocation.deliverError(this.callback, e);
    }
}
