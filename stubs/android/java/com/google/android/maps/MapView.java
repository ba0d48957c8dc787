// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: only the members the CLH map screen calls; no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A plain view group: children (popups) are placed by their alignment, overlays draw over a blank map. */
public class MapView extends FrameLayout {
    GeoPoint center;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, String apiKey) {
        super(context);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    boolean isAtCenter(GeoPoint point) {
        return center != null && point != null && center.getLatitudeE6() == point.getLatitudeE6()
                && center.getLongitudeE6() == point.getLongitudeE6();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a projection a child bound to a point sits with its bottom edge on the map centre.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).mode == LayoutParams.MODE_MAP) {
                int x = (right - left - child.getMeasuredWidth()) / 2;
                int y = (bottom - top) / 2 - child.getMeasuredHeight();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int MODE_MAP = 0;
        public static final int MODE_VIEW = 1;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        public int mode = MODE_VIEW;
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height, Gravity.NO_GRAVITY);
            this.point = point;
            this.alignment = alignment;
            this.mode = MODE_MAP;
        }
    }
}
