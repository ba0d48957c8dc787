/* Stand-in for the Google Maps v1 add-on (com.google.android.maps, maps.jar of the SDK add-on), which no registry
 * serves: only the members the native CLH map screen calls; no map tiles are drawn. */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = zoomLevel;
        return zoomLevel;
    }
}
