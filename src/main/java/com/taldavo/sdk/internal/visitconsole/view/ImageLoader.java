/*
 * Loads a URL into an ImageView through Picasso with a circular crop, unless the URL is null or
 * equals previousUrl.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.widget.ImageView;

import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.CircleTransformation;
import com.squareup.picasso.RequestCreator;


public class ImageLoader {
    public static void loadImage(ImageView imageView, String previousUrl, String url) {
        if (url != null && !url.equals(previousUrl)) {
            RequestCreator requestCreator = new APIUtil().getPicasso(imageView.getContext()).load(url);
            requestCreator.transform(new CircleTransformation()).into(imageView);
            // The tag then holds the last requested URL, which can serve as the next previousUrl.
            imageView.setTag(url);
        }
    }
}
