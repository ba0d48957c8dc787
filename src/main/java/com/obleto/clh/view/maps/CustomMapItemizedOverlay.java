/*
 * Shows one balloon popup above a tapped marker of an itemized map overlay and animates the map to
 * that marker. A tap runs onTap, then createItem, then createAndDisplayPopupOverlay. That method
 * builds the popup view once, anchors it to the MapView at the item's GeoPoint, and hides popups
 * of other overlays of this type on the same map. currentItem and currentItemIndex are shared
 * state: onTap or setFocus sets them, and the popup's touch listener reads them later when the
 * balloon itself is tapped.
 */
package com.obleto.clh.view.maps;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obleto.clh.view.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public abstract class CustomMapItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

    /**
     * Built on the first display and reused after that, so it stays null until an item is first
     * shown; hide, show and toggle check for null for this reason.
     */
    private MapPopupOverlayView<Item> mapPopupView;
    private MapView mapView;
    private View clickRegion;
    /**
     * Set by both onTap and setFocus, while currentItemIndex is set only by onTap, so after
     * setFocus a balloon tap reports the index from the last onTap.
     */
    private Item currentItem;
    private int currentItemIndex;
    /**
     * Bottom padding in pixels that the popup view gets when it is built. It is read only in
     * createCustomMapOverlayView, so changing it after the popup exists does not affect that
     * popup.
     */
    private int viewOffset;
    final MapController mapController;
    public CustomMapItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);

        this.mapView = mapView;
        // Half the marker's bound height: a 40 px tall marker gives an offset of 20. If the
        // drawable's bounds were never set, the height is 0.
        viewOffset = defaultMarker.getBounds().height()/2;
        mapController = mapView.getController();
    }

    public void setMapPopupBottomOffset(int offset) {
        viewOffset = offset;
    }

    public int getMapPopupBottomOffset() {
        return viewOffset;
    }

    /**
     * Called from the balloon's touch listener with the index and item from the last tap. By
     * default a tap on the balloon toggles it, and the true return marks the tap handled.
     */
    protected boolean onMapPopupTap(int index, Item item) {
        toggleMapPopupView();

        return true;
    }
    /**
     * Both GONE and INVISIBLE become VISIBLE; before the popup exists this does nothing.
     */
    protected void toggleMapPopupView() {
        if (mapPopupView != null)
        {
            if (mapPopupView.getVisibility() == View.VISIBLE) {
                mapPopupView.setVisibility(View.GONE);
            } else {
                mapPopupView.setVisibility(View.VISIBLE);            
            }    
        }
    }

    /**
     * ItemizedOverlay calls this when a marker is tapped. It is final, so subclasses change
     * behaviour through onMapPopupTap and createCustomMapOverlayView. The item is fetched again by
     * index through the subclass's createItem.
     */
    protected final boolean onTap(int index) {
        currentItemIndex = index;
        currentItem = createItem(index);
        
        createAndDisplayPopupOverlay();

        mapController.animateTo(currentItem.getPoint());

        return true;
    }

    /**
     * Factory hook for a custom popup. It runs only on the first display and takes the bottom
     * offset as it is at that moment.
     */
    protected MapPopupOverlayView<Item> createCustomMapOverlayView() {
        return new MapPopupOverlayView<Item>(getMapView().getContext(), getMapPopupBottomOffset());        
    }

    protected MapView getMapView() {
        return mapView;
    }

    protected void hideMapPopup() {
        if (mapPopupView != null)
            mapPopupView.setVisibility(View.GONE);
    }

    protected void showMapPopup() {
        if (mapPopupView != null)
            mapPopupView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides only other instances of this class; this overlay's own popup is shown again right
     * after by the caller.
     */
    private void hideOtherMapPopup(List<Overlay> overlays) {
        for (Overlay other : overlays) {
            if (other instanceof CustomMapItemizedOverlay && other != this) {
                ((CustomMapItemizedOverlay<Item>) other).hideMapPopup();
            }
        }        
    }

    private View.OnTouchListener createPopupTouchListener() {
        return new View.OnTouchListener() {
            float startX, startY;

            public boolean onTouch(View v, MotionEvent event) {

                boolean returnVal = false;

                // The pressed look is drawn on balloon_main_layout, which is found through the
                // parent of the touched inner region, not on the touched view itself.
                View balloonMainLayout = ((View)v.getParent()).findViewById(R.id.balloon_main_layout);
                Drawable bgDrawable = balloonMainLayout.getBackground();

                // Returning true for DOWN is what makes Android deliver the matching UP to this
                // listener.
                if (MotionEvent.ACTION_DOWN == event.getAction())
                {
                    int [] states = {android.R.attr.state_pressed};

                    if (bgDrawable.setState(states)) {
                        bgDrawable.invalidateSelf();
                    }

                    startX = event.getX();
                    startY = event.getY();
                    returnVal = true;
                }
                else if (MotionEvent.ACTION_UP == event.getAction())
                {
                    int [] states = {};

                    if (bgDrawable.setState(states)) {
                        bgDrawable.invalidateSelf();
                    }

                    /*
                     *  Make sure the finger did not move when the gesture was
                     *  lifted or released
                     */
                    if (Math.abs(startX - event.getX()) < 40 &&
                            Math.abs(startY - event.getY()) < 40 )
                    {
                        // The limit is 40 px on each axis. Down at (100,100) and up at (130,90)
                        // gives differences of 30 and 10, so it counts as a tap; up at (150,100)
                        // gives 50 on x, so it does not.
                        onMapPopupTap(currentItemIndex,currentItem);
                    }
                    returnVal = true;
                }
                // Move and cancel events fall through and return false.
                return returnVal;
            }
        };
    }

    /**
     * @see com.google.android.maps.ItemizedOverlay#getFocus()
     */
    @Override
    public Item getFocus() {
        // Returns the item last set by onTap or setFocus.
        return currentItem;
    }

    /**
     * @see com.google.android.maps.ItemizedOverlay#setFocus(com.google.android.maps.OverlayItem)
     */
    @Override
    public void setFocus(Item item) {
        // A null item hides the balloon. A non-null item shows it for that item without moving the
        // map.
        currentItem = item;
        if (currentItem == null)
        {
            hideMapPopup();
        }
        else
        {
            createAndDisplayPopupOverlay();
        }
    }

    /**
     * Returns true when the existing popup view was reused instead of added.
     */
    private boolean createAndDisplayPopupOverlay() {
        boolean isRecycled = false;

        // The touch listener is attached only when the view is first built, so reuse never adds a
        // second one.
        if (mapPopupView == null) {
            mapPopupView = this.createCustomMapOverlayView();            
            clickRegion = mapPopupView.findViewById(R.id.balloon_inner_layout);
            clickRegion.setOnTouchListener(this.createPopupTouchListener());

        } else {
            isRecycled = true;
        }

        List<Overlay> mapOverlays = mapView.getOverlays();
        // With a single overlay there is no other popup to hide.
        if (mapOverlays.size() > 1) {
            this.hideOtherMapPopup(mapOverlays);
        }

        if(currentItem != null)
        {
            mapPopupView.setData(currentItem);
        }

        GeoPoint point = currentItem.getPoint();

        // BOTTOM_CENTER puts the popup's bottom edge centred on the item's point, and the bottom
        // padding lifts it above the marker. MODE_MAP keeps it tied to that point as the map pans
        // and zooms.
        MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
        params.mode = MapView.LayoutParams.MODE_MAP;
        mapPopupView.setVisibility(View.VISIBLE);

        // A view can have only one parent, so on reuse only the layout params change; calling
        // addView again would throw IllegalStateException.
        if (isRecycled) {
            mapPopupView.setLayoutParams(params);
        } else {
            mapView.addView(mapPopupView, params);
        }

        return isRecycled;
    }
}
