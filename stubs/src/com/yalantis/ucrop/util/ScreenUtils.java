// Stand-in for uCrop's com.yalantis.ucrop.util.ScreenUtils (not served by any registry here): the served PictureSelector bundles uCrop without this class.
package com.yalantis.ucrop.util;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
