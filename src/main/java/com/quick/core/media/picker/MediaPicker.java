package com.quick.core.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera, the photo album or the video recorder for a result and turns the result
 * into a file path. The host is an Activity, an android.app Fragment or an androidx Fragment;
 * other hosts start nothing.
 */
public class MediaPicker {

    /** File the camera writes the last photo to. */
    private String photoPath;

    public interface PathCallback {
        void onPath(String path);
    }

    public void takePhoto(Object host, int requestCode) {
        Context context = contextOf(host);
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content Uri: a file Uri handed to another app throws on Android 7+.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(host, intent, requestCode);
    }

    public void openAlbum(Object host, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(host, intent, requestCode);
    }

    public void recordVideo(Object host, int requestCode) {
        start(host, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    /** Gives the path of the photo the camera was asked to write. */
    public void handlePhotoResult(PathCallback callback) {
        callback.onPath(photoPath);
    }

    /**
     * Gives the path of the picked item: a file Uri's path, else the media DATA column, else a
     * copy of the content in the cache folder. Null when nothing can be read.
     */
    public void handleAlbumResult(Activity activity, Intent data, PathCallback callback) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onPath(null);
            return;
        }
        if ("file".equals(uri.getScheme())) {
            callback.onPath(uri.getPath());
            return;
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(path)) {
            path = copyToCache(activity, uri);
        }
        callback.onPath(path);
    }

    private String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        File out = new File(context.getCacheDir(), TextUtils.isEmpty(name)
                ? "picked_" + System.currentTimeMillis() : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static Context contextOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        } else if (host instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) host).getActivity();
        }
        return null;
    }

    private static void start(Object host, Intent intent, int requestCode) {
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
