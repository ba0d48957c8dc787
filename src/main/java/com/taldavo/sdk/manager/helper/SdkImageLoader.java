/*
 * Declares an image loading contract in two steps: options are chained on a Builder, each setter
 * returning the Builder, and build() yields a loader whose load() does the work, with completion
 * reported through a Picasso Callback.
 */
package com.taldavo.sdk.manager.helper;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;

public interface SdkImageLoader {

    void load();

    interface Builder {
        
        Builder placeholder(Drawable placeholderDrawable);

        Builder fit(boolean fit);

        Builder rotate(float angle);

        Builder callback(Callback callback);

        Builder cacheImage(boolean cacheImage);

        Builder centerCrop(boolean setCenterCrop);

        Builder centerInside(boolean setCenterInside);

        Builder resize(int width, int height);

        Builder checkCache(boolean checkCacheForDataLoading);

        Builder error(Drawable errorDrawable);

        SdkImageLoader build();
    }
}
