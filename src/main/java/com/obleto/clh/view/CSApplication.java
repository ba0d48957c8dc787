/*
 * Application subclass that holds one shared AmWell reference, which stays null until it is
 * assigned.
 */
package com.obleto.clh.view;

import android.app.Application;

import com.obleto.clh.view.plugins.AmWell;

public class CSApplication extends Application {
    public AmWell amWell = null;
}
