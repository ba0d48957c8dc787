// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: only the members the CLH map screen calls; no map tiles.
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
        return zoomLevel;
    }
}
