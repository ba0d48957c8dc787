/* Stand-in for the Google Maps v1 add-on (com.google.android.maps, maps.jar of the SDK add-on), which no registry
 * serves: only the members the native CLH map screen calls; no map tiles are drawn. */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
