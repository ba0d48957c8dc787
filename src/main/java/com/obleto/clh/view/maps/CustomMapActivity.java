/*
 * Shows one address on a Google Maps MapView, building the layout in code. A text line with the
 * title and address sits above a map that fills the rest of the screen. The lat and lon extras
 * become a microdegree GeoPoint, the map is centred on it at zoom 16, and a one-item PlaceOverlay
 * marks it. That item is focused right after the overlay is added.
 */
package com.obleto.clh.view.maps;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;

/**
 * Map of one address. Extras: lat, lon (double), address, title and providerId (optional). The
 * place is marked with one item whose balloon shows the title and the address.
 */
public class CustomMapActivity extends MapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras the point falls back to 0,0 and both texts to null.
		double lat = extras != null ? extras.getDouble("lat") : 0;
		double lon = extras != null ? extras.getDouble("lon") : 0;
		String address = extras != null ? extras.getString("address") : null;
		String title = extras != null ? extras.getString("title") : null;

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		TextView addressText = new TextView(this);
		addressText.setTextColor(CLHUtils.TEXT_COLOR);
		addressText.setTypeface(CLHFactoryUtils.defaultFontNormal);
		addressText.setText(title != null ? title + "\n" + address : address);
		mainLayout.addView(addressText);

		MapView mapView = new MapView(this, getString(R.string.app_name));
		mapView.setBackgroundColor(Color.parseColor("#E8EEF3"));
		// Height 0 with weight 1 gives the map all the height left under the text.
		mainLayout.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(mainLayout);

		// GeoPoint takes integer microdegrees, so latitude 42.36 becomes 42360000. The int cast
		// truncates toward zero.
		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(point);
		PlaceOverlay overlay = new PlaceOverlay(getResources().getDrawable(R.drawable.location_icon), mapView,
				new OverlayItem(point, title, address));
		mapView.getOverlays().add(overlay);
		// Focus is set only after the overlay is in the map's list. createItem(0) hands back the
		// single item.
		overlay.setFocus(overlay.createItem(0));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Overlay with exactly one fixed item. populate() calls size() and createItem(), so it must
	 * run after item is assigned.
	 */
	private static class PlaceOverlay extends CustomMapItemizedOverlay<OverlayItem> {
		private final OverlayItem item;

		PlaceOverlay(Drawable marker, MapView mapView, OverlayItem item) {
			// boundCenterBottom anchors the bottom centre of the marker image on the point.
			super(boundCenterBottom(marker), mapView);
			this.item = item;
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		@Override
		public int size() {
			return 1;
		}
	}
}
