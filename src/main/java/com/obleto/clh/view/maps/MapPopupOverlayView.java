/*
 * Balloon view for the map overlay: a FrameLayout holding an inflated balloon layout whose title
 * and snippet text views are filled from an OverlayItem. The constructor builds the view tree
 * once, and setData is called each time the popup is shown for an item. A missing field is hidden
 * rather than left blank.
 */
package com.obleto.clh.view.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.view.R;
import com.google.android.maps.OverlayItem;

public final class MapPopupOverlayView<Item extends OverlayItem> extends FrameLayout {

    private TextView title;
    private TextView description;
    private LinearLayout layout;

    public MapPopupOverlayView(Context context, int bottomOffset) {
        super(context);
        // The bottom padding lifts the balloon above its anchor point by bottomOffset pixels, with
        // 10 px on each side.
        this.setPadding(10, 0, 10, bottomOffset);

        layout = new LinearLayout(context);
        layout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with layout as root attaches the views to layout and returns layout, so the
        // lookups below search inside it.
        View v = inflater.inflate(R.layout.balloon_overlay, layout);
        
        title = (TextView) v.findViewById(R.id.balloon_item_title);
        description = (TextView) v.findViewById(R.id.balloon_item_snippet);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // NO_GRAVITY places the balloon at the frame's top-left, inside the padding.
        params.gravity = android.view.Gravity.NO_GRAVITY;
        addView(layout, params);

    }    

    /**
     * Shows the inner layout again, then fills it; item must be non-null because setPopupData
     * reads it directly.
     */
    public void setData(Item item) {

        layout.setVisibility(VISIBLE);

        setPopupData(item, layout);        
    }
    /*
     * Fills the title and snippet views from the item, hiding the ones without text.
     */
    protected void setPopupData(Item item, ViewGroup parent) {
        if(item.getTitle() != null) {
            title.setVisibility(VISIBLE);
            title.setTypeface(CLHFactoryUtils.defaultFontBold);
            title.setText(item.getTitle());            
        } else {
            title.setText("");
            // GONE rather than INVISIBLE, so a missing title takes no space in the balloon.
            title.setVisibility(GONE);
        }

        if (item.getSnippet() != null) {
            description.setVisibility(VISIBLE);
            description.setText(item.getSnippet());
        } else  {
            description.setText("");
            description.setVisibility(GONE);
        } 

    }
}
