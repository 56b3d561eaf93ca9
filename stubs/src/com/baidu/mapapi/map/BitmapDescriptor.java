// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * A marker image from a drawable resource or an asset, decoded on first use through the context
 * given to SDKInitializer. getBitmap is null when it can't be loaded.
 */
public final class BitmapDescriptor {

    private final int resId;
    private final String assetName;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, String assetName) {
        this.resId = resId;
        this.assetName = assetName;
    }

    public Bitmap getBitmap() {
        Context context = SDKInitializer.getContext();
        if (bitmap == null && context != null) {
            if (assetName == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } else {
                try (InputStream in = context.getAssets().open(assetName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
