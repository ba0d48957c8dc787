package com.taldavo.sdk.internal.visitconsole.view;

import android.widget.ImageView;

import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.CircleTransformation;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String str, String str2) {
        // A null URL, or one equal to the previous value, loads nothing. The new URL is then
        // stored as the view's tag.
        if (str2 != null && !str2.equals(str)) {
            RequestCreator requestCreator = new APIUtil().getPicasso(imageView.getContext()).d(str2);
            CircleTransformation circleTransformation = new CircleTransformation();
            Request.Builder builder = requestCreator.b;
            // The transformation must report a non-null key; otherwise nothing loads and the
            // method throws.
            if (circleTransformation.key() != null) {
                if (builder.h == null) {
                    builder.h = new ArrayList(2);
                }
                builder.h.add(circleTransformation);
                requestCreator.into(imageView);
                imageView.setTag(str2);
                return;
            }
            throw new IllegalArgumentException("Transformation key must not be null.");
        }
    }
}
