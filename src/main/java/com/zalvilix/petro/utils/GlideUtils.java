/*
 * Static helpers that start Glide loads into an ImageView, plain or circle-cropped, with or
 * without a placeholder drawable. Every entry first passes canLoad, so a null argument or a
 * finishing or destroyed activity makes the call do nothing.
 */
package com.zalvilix.petro.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtils {

    /**
     * 加载网络图片
     */
    public static void load(Context context, ImageView imageView, String url) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * 加载网络图片，加载中和失败（包括空地址）时显示 placeholder
     */
    public static void load(Context context, ImageView imageView, String url, int placeholder) {
        if (canLoad(context, imageView)) {
            withPlaceholder(Glide.with(context).load(url), placeholder).into(imageView);
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircle(Context context, ImageView imageView, String url) {
        if (canLoad(context, imageView)) {
            // circleCropTransform crops the image to a circle within the view's bounds.
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * 加载圆形图片，加载中和失败（包括空地址）时显示 placeholder
     */
    public static void loadCircle(Context context, ImageView imageView, String url, int placeholder) {
        if (canLoad(context, imageView)) {
            withPlaceholder(Glide.with(context).load(url), placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
    }

    private static <T> RequestBuilder<T> withPlaceholder(RequestBuilder<T> builder, int placeholder) {
        // One drawable covers three cases: placeholder while loading, error when the load fails,
        // and fallback when the URL is null.
        return builder.placeholder(placeholder).error(placeholder).fallback(placeholder);
    }

    /**
     * Glide refuses to start a load for a destroyed activity, which happens when a reply arrives
     * after the screen closed; such loads are skipped.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Other contexts, such as the application context, are not checked and always pass.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
