// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: only the members the CLH map screen calls; no map tiles.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
