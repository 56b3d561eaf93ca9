/*
 * Crops a Glide bitmap to its centred square, paints that square through a shader as a filled
 * circle on a pooled bitmap, and can stroke a ring inside the edge. Border width and colour are
 * the only settings. So equals, hashCode and updateDiskCacheKey all derive from those two values
 * plus the fixed ID, which lets Glide match cached results of equal transforms.
 */
package com.zalvilix.petro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the centre square of the image cut to a circle, with a ring of the given
 * width (dp) and colour drawn inside its edge.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Fixed identifier mixed into the hash code and the disk cache key, so these results are keyed
     * apart from other transformations.
     */
    private static final String ID = "com.zalvilix.petro.utils.GlideCircleTransform";

    private final float borderWidth;
    private final int borderColor;

    /**
     * @param borderWidth 边框宽度，dp
     * @param borderColor 边框颜色（颜色值，不是资源id）
     */
    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        // Stored in pixels: 2 dp at density 3 becomes 6 px.
        this.borderWidth = context.getResources().getDisplayMetrics().density * borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the middle 200x200 is kept.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Lets the corners outside the circle stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // whole ring inside the bitmap. With size 100 and a 6 px border, the radius is 47 and
            // the ring covers 44 to 50.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
        // Detaches the canvas from the result before handing it back.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + Float.floatToIntBits(borderWidth) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Eight bytes: four for the float width, then four for the colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
