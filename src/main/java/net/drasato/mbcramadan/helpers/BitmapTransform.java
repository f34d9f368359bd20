/*
 * A Picasso transformation that scales a bitmap so its longer side equals the matching limit while
 * keeping the aspect ratio, both shrinking and enlarging.
 */
package net.drasato.mbcramadan.helpers;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        int targetWidth, targetHeight;
        double aspectRatio;

        // Example with limits 400x400: a 1000x500 source gives 400x200, and a 500x1000 source
        // gives 200x400. A square source takes the else branch, so its height becomes maxHeight.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = maxWidth;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = maxHeight;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }

        // The int casts truncate, so 400 * (333 / 1000.0) = 133.2 gives 133.
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // createScaledBitmap can return the source itself when the size is unchanged. Only a
        // distinct result lets the source be recycled, as Picasso expects when a transformation
        // returns a new bitmap.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache results, so two instances with equal limits share cached
        // bitmaps.
        return maxWidth + "x" + maxHeight;
    }

}
