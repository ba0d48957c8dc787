/*
 * Provides shared plumbing for the SDK's manager classes. The constructor stores the SDK, cast to
 * AWSDKImpl, and creates an APIUtil and an ApiProvider bound to it; subclasses use these to fetch
 * auth headers, turn full URLs into endpoints and build Retrofit APIs. It also wraps strings and
 * byte arrays as multipart request bodies and offers a Picasso-backed image loader. The loader is
 * built in steps: newImageLoader2 returns a builder preloaded with defaults, the setters copy
 * options into it, build() freezes them into a PicassoImageLoader, and load() turns them into one
 * Picasso request for the target ImageView.
 */
package com.taldavo.sdk.internal.consumer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiProvider;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.helper.SdkImageLoader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base class for SDK managers, holding the SDK instance and the API helpers.
 */

public abstract class BaseSdkManager {

    /**
     * Tag passed to SdkLog by the nested image loader through getClassName(); subclasses declare
     * their own private tag.
     */
    private static final String className = "com.taldavo.sdk.internal.b.a";
    private AWSDKImpl sdk = null;

    protected APIUtil apiUtil = null;

    protected ApiProvider authHelper = null;

    public BaseSdkManager(AWSDK sdk) {
        // The cast requires the AWSDKImpl implementation, so any other AWSDK raises
        // ClassCastException here, before the helpers are built; ApiProvider receives the same
        // cast instance that getSdk() returns.
        this.sdk = (AWSDKImpl) sdk;
        this.apiUtil = new APIUtil();
         this.authHelper = new ApiProvider(this.sdk);
    }

    public static String getClassName() {
        return className;
    }

    /**
     * The header getters delegate to the SDK; the user variants take the target URL, so subclasses
     * resolve the request link first and pass it here.
     */
    public String getAnonymousAuthHeader() {
        return getSdk().getAnonymousAuth();
    }

    public String getUserAuthHeader(String linkUrl) {
        return getSdk().getUserAuth(linkUrl);
    }

    public String getUserOrAnonymousAuthHeader(String linkUrl) {
        return getSdk().getUserOrAnonymousAuth(linkUrl);
    }

    public AWSDKImpl getSdk() {
        return sdk;
    }


    /**
     * Delegates to APIUtil; subclasses pass the same full link they used for the auth header and
     * for getJsonApi, so header, API and endpoint all come from one URL.
     */
    public String getEndpoint(String completeUrl) {

        return apiUtil.getEndpoint(completeUrl);
    }

    /**
     * Its only step is handing the method name and the map to
     * ValidationUtils.logValidationFailures; nothing is put into the map here.
     */
    public void addHeaders(String methodName, Map<String, String> headers) {
        ValidationUtils.logValidationFailures(methodName, headers);
    }

    /**
     * A null value yields a null body rather than an empty part, so callers can pass optional
     * fields straight through; otherwise the string is wrapped with the multipart/form-data media
     * type.
     */
    public RequestBody toMultipartBody(String value) {
        if (value == null) {
            return null;
        } else {
            return RequestBody.create(MediaType.parse("multipart/form-data"), value);
        }
    }

    /**
     * Same null rule as the String overload, for raw bytes.
     */
    public RequestBody toMultipartBody(byte[] value) {
        if (value == null) {
            return null;
        } else {
            return RequestBody.create(MediaType.parse("multipart/form-data"), value);
        }
    }

    /**
     * Returns a builder, not a loader: nothing is fetched until build() and then load() are
     * called, and the builder starts with no placeholder, no error image, no scaling, caching on
     * and cache checks on.
     */
    public SdkImageLoader.Builder newImageLoader2(final String url, final ImageView imageView) {
        return new PicassoImageLoader.PicassoImageLoaderBuilder(apiUtil, url, imageView);

    }

    public static class PicassoImageLoader implements SdkImageLoader {

        /**
         * The -1 values act as sentinels: load() applies resize and rotate only when the set value
         * is greater than them, so an untouched builder sends neither.
         */
        static int defaultWidth = -1;

        static int defaultHeight = -1;

        static int defaultRotation = -1;
        boolean cacheImage;
        Drawable placeholder;
        Drawable error;
        boolean checkCache;
        boolean fit;
        boolean centerCrop;
        ImageView target;
        String url;
        Callback callback;
        int resizeWidth;
        int resizeHeight;
        float rotation;
        boolean centerInside;
        APIUtil apiUtil;

        /**
         * Private, so instances come only from the builder, which supplies every option.
         */
        private PicassoImageLoader(APIUtil apiUtil, String url, ImageView target, Drawable placeholder,
                                   Drawable error, Callback callback, boolean fit,
                                   boolean centerInside, boolean centerCrop, int resizeWidth, int resizeHeight,
                                   float rotation, boolean cacheImage, boolean checkCache) {
            this.apiUtil = apiUtil;
            this.url = url;
            this.target = target;
            this.placeholder = placeholder;
            this.error = error;
            this.callback = callback;
            this.fit = fit;
            this.centerInside = centerInside;
            this.centerCrop = centerCrop;
            this.resizeWidth = resizeWidth;
            this.resizeHeight = resizeHeight;
            this.rotation = rotation;
            this.cacheImage = cacheImage;
            this.checkCache = checkCache;

        }

        @Override
        public void load() {
            SdkLog.debug(getClassName(), "Loading image from " + url + " into imageview");
            // The Picasso instance comes from APIUtil for the target's context, so target must be
            // non-null; a null target fails here before any option is applied.
            RequestCreator imageRequestCreator = apiUtil.getPicasso(target.getContext()).load(url);
            if (placeholder != null) {
                imageRequestCreator.placeholder(placeholder);
            }
            if (error != null) {
                imageRequestCreator.error(error);
            }
            // Picasso itself rejects centerCrop or centerInside without a target size from fit or
            // resize, and fit combined with resize, when into() runs; these flags are passed on as
            // set.
            if (fit) {
                imageRequestCreator.fit();
            }
            if (centerInside) {
                imageRequestCreator.centerInside();
            }
            if (centerCrop) {
                imageRequestCreator.centerCrop();
            }
            // Both sides must exceed -1 for resize to apply: resize(200, 100) is sent, resize(200,
            // -1) leaves the image unsized, and 0 counts as set since 0 > -1.
            if (resizeWidth > defaultWidth && resizeHeight > defaultHeight) {
                imageRequestCreator.resize(resizeWidth, resizeHeight);
            }
            // Rotation follows the same sentinel rule, so rotate(0) is still sent to Picasso while
            // the -1 default is not.
            if (rotation > defaultRotation) {
                imageRequestCreator.rotate(rotation);
            }
            // cacheImage controls storing into Picasso's memory cache (NO_STORE when false) and
            // checkCache controls reading from it (NO_CACHE when false); traced, true/true sets no
            // policy, true/false sets NO_CACHE, false/true sets NO_STORE and false/false sets
            // both.
            if (!cacheImage) {
                if (!checkCache) {
                    imageRequestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE);
                } else {
                    imageRequestCreator.memoryPolicy(MemoryPolicy.NO_STORE);
                }
            } else {
                if (!checkCache) {
                    imageRequestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                }
            }
            // Starts the asynchronous request; callback is null here when the builder's callback
            // setter was never called.
            imageRequestCreator.into(target, callback);

        }

        /**
         * Fields mirror the loader's; each setter overwrites its field and returns this for
         * chaining, so the last call for an option wins.
         */
        public static class PicassoImageLoaderBuilder implements Builder {

            Drawable placeholder = null;
            Drawable error = null;
            Callback callback;
            boolean fit = false;
            boolean centerInside = false;
            boolean centerCrop = false;
            int resizeWidth = defaultWidth;
            int resizeHeight = defaultHeight;
            float rotation = defaultRotation;
            boolean cacheImage = true;
            boolean checkCache = true;
            ImageView target;
            APIUtil apiUtil;
            String url;

            private PicassoImageLoaderBuilder(APIUtil apiUtil, String url, ImageView target) {
                this.apiUtil = apiUtil;
                this.url = url;
                this.target = target;
            }

            @Override
            public PicassoImageLoaderBuilder placeholder(Drawable placeholder) {
                this.placeholder = placeholder;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder error(Drawable error) {
                this.error = error;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder callback(Callback callback) {
                this.callback = callback;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder fit(boolean fit) {
                this.fit = fit;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder centerInside(boolean centerInside) {
                this.centerInside = centerInside;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder centerCrop(boolean centerCrop) {
                this.centerCrop = centerCrop;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder resize(int width, int height) {
                this.resizeWidth = width;
                this.resizeHeight = height;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder rotate(float rotation) {
                this.rotation = rotation;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder cacheImage(boolean cacheImage) {
                this.cacheImage = cacheImage;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder checkCache(boolean checkCache) {
                this.checkCache = checkCache;
                return this;
            }

            @Override
            public PicassoImageLoader build() {
                // Copies the current values, so later setter calls on the builder do not change a
                // loader that was already built.
                return new PicassoImageLoader(apiUtil, url, target, placeholder, error, callback, fit, centerInside, centerCrop, resizeWidth, resizeHeight, rotation, cacheImage, checkCache);
            }

        }
    }
}
