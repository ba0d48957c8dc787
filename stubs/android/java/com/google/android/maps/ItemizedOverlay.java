// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: only the members the CLH map screen calls; no map tiles.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Kept for the callers' order of calls; the items are read through createItem when drawn. */
    protected final void populate() {
    }

    protected boolean onTap(int index) {
        return false;
    }

    public Item getFocus() {
        return focus;
    }

    public void setFocus(Item item) {
        focus = item;
    }

    /** Draws each item's marker at the map centre when the item lies there (no projection without tiles). */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        for (int i = 0; i < size(); i++) {
            Item item = createItem(i);
            if (item != null && mapView.isAtCenter(item.getPoint())) {
                canvas.save();
                canvas.translate(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
                defaultMarker.draw(canvas);
                canvas.restore();
            }
        }
    }
}
