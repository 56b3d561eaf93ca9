/*
 * Picks one of four mipmap icons from a file name's lowercased extension and decodes that resource
 * to a Bitmap on each call.
 */
package com.quick.core.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quick.core.R;

/**
 * The list icon for a file, chosen by the extension of its name: image, video, audio or other.
 */
public class ThumbnailLoader {

    public static Bitmap loadIcon(Context context, String fileName) {
        return BitmapFactory.decodeResource(context.getResources(), iconFor(fileName));
    }

    private static int iconFor(String fileName) {
        // A null name becomes empty, which falls through to the other icon.
        String name = fileName == null ? "" : fileName.toLowerCase();
        // Without a dot, lastIndexOf gives -1, so the whole name counts as the extension: "README"
        // maps to other, while "a.JPG" gives "jpg".
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return R.mipmap.img_fc_image;
            case "mp4": case "3gp": case "avi": case "mkv": case "mov": case "flv": case "rmvb":
                return R.mipmap.img_fc_video;
            case "mp3": case "wav": case "amr": case "aac": case "m4a": case "ogg":
                return R.mipmap.img_fc_audio;
            default:
                return R.mipmap.img_fc_other;
        }
    }
}
