/*
 * Picasso transformation that crops a bitmap to the centered square of its shorter side and paints
 * it as an anti-aliased circle on a transparent background. The source bitmap is consumed and a
 * new bitmap is returned.
 */
package com.taldavo.sdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    /**
     * Picasso includes this key in its cache key, so circle-cropped results are cached separately
     * from untransformed images.
     */
    public String key() {
        return "circle";
    }

    public Bitmap transform(final Bitmap source) {
        // For a 200x100 source, size is 100, x is 50 and y is 0.
        final int size = Math.min(source.getWidth(), source.getHeight());

        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        final BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            final Matrix matrix = new Matrix();
            // Shifts the shader so the centered square of the source lines up with the result's
            // origin.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Centre and radius are both half the side, so the circle touches all four edges; the
        // corners stay transparent in the new ARGB_8888 bitmap.
        final float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The source is recycled here, so no caller may use it after transform returns.
        source.recycle();

        return result;
    }
}
