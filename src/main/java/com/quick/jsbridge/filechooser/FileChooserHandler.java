/*
 * Serves a WebView's file-chooser requests by offering photo, album, file or video sources and
 * handing the chosen file back to the page as a Uri array. onShowFileChooser stores the page's
 * callback and turns the accept types into two options, or three when any type is a video.
 * launchChooser then either starts one source directly or shows an ActionSheet. Each source is
 * started, or its missing permissions requested, under its own request code (8193 photo, 8194
 * album, 8195 file, 8196 video), and onActivityResult uses that code to turn the returned data
 * into a path. Paths are checked by toUris for existence and size, and deliverResult hands the
 * outcome to the stored callback once and then clears it.
 */
package com.quick.jsbridge.filechooser;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.ui.res.R;

import com.quick.core.baseapp.component.FileChooseActivity;
import com.quick.core.media.picker.MediaPicker;
import com.quick.core.ui.widget.dialog.ActionSheet;
import com.quick.jsbridge.script.VideoFileChecker;
import com.quick.jsbridge.script.FileUtils2;
import com.quick.jsbridge.view.JsBridgeView;
import com.quick.jsbridge.view.webview.WebViewChromeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChooserHandler implements WebViewChromeListener {

    /**
     * Bridge view whose page control supplies the context, activity, result host and toasts used
     * throughout the handler.
     */
    private JsBridgeView view;
    /**
     * The same picker instance that starts a photo, album or video capture is asked in
     * onActivityResult for its result; handlePhotoResult is given no Intent at all.
     */
    private MediaPicker picker;
    /**
     * The labels serve twice: as the option texts shown to the user and as the values clicked
     * button text is compared against, so both always come from these fields.
     */
    private String albumLabel;
    private String takePhotoLabel;
    private String fileNameLabel;
    private String takeVideoLabel;

    /**
     * Labels are resolved once here, so the option texts keep the language that was active when
     * the handler was built.
     */
    public FileChooserHandler(JsBridgeView view) {
        this.view = view;
        picker = new MediaPicker();
        albumLabel = view.getPageControl().getContext().getString(R.string.album);
        takePhotoLabel = view.getPageControl().getContext().getString(R.string.take_photo);
        fileNameLabel = view.getPageControl().getContext().getString(R.string.file_name);
        takeVideoLabel = view.getPageControl().getContext().getString(R.string.take_video);
    }

    private ValueCallback uploadMessage;
    /**
     * Pending callback from the latest onShowFileChooser; deliverResult clears it after one
     * delivery, so a result that arrives with no new request goes nowhere.
     */
    private ValueCallback<Uri[]> filePathCallback;


    //高于 5.0走的方向
    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams) {
        // Stays empty unless the accept types say otherwise, which leads launchChooser to offer
        // only the two image sources.
        String acceptTypes = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] vals = fileChooserParams.getAcceptTypes();
            if (vals != null && vals.length > 0) {
                // Only the first type is kept as the base value, but the loop still scans every
                // entry for a video type.
                acceptTypes = vals[0];
                boolean isVideo = false;
                for (String type : vals) {
                    Log.d("上传的文件类型", "" + type);
                    if (VideoFileChecker.isVideoFile(type)) {
                        isVideo = true;//包含video
                    }
                }
                acceptTypes = isVideo ? "*/*" : acceptTypes;
            }
        }
        // The callback is stored before launching because every later path, dialog cancellation
        // included, reports through deliverResult.
        this.setFilePathCallback(filePathCallback);
        launchChooser(acceptTypes);
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void launchChooser(String acceptTypes) {
        String type = "";
        if ("*/*".equals(acceptTypes)) {
            type += "image" + "_" + "camera" + "_" + "video";
        } else {
            type += "image" + "_" + "camera";
        }
        // Replacement runs token by token, so the split yields the labels in album, photo, video
        // order.
        type = type.replace("image", albumLabel);
        type = type.replace("camera", takePhotoLabel);
        type = type.replace("video", takeVideoLabel);
        String[] arr = type.split("_");
        // A single option skips the dialog and starts that source straight away.
        if (arr.length == 1) {//只有一种方式
            if (takePhotoLabel.equals(arr[0])) {//拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                    List<String> mPermissionList = new ArrayList<>();
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    mPermissionList.add(Manifest.permission.CAMERA);
                    final List<String> permissionList = new ArrayList();
                    for (String permission : mPermissionList) {
                        // Only permissions not yet granted are collected, so a partial grant asks
                        // just for the rest.
                        if (ContextCompat.checkSelfPermission(view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                            permissionList.add(permission);
                        }
                    }
                    if (permissionList.size() > 0) {
                        //申请权限
                        String[] mPermissions = new String[permissionList.size()];
                        // When permissions are missing, only the request is made and the method
                        // returns with the stored callback still pending; the request code is the
                        // same one the capture itself would use.
                        ActivityCompat.requestPermissions(view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8193);
                        return;
                    }
                }
                // Permissions are in place, or not checked below API 23, so the camera starts
                // under 8193, the code onActivityResult treats as a photo.
                picker.takePhoto(view.getPageControl().getResultHost(), 8193);
            } else if (albumLabel.equals(arr[0])) {//相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                    List<String> mPermissionList = new ArrayList<>();
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    final List<String> permissionList = new ArrayList();
                    for (String permission : mPermissionList) {
                        if (ContextCompat.checkSelfPermission(view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                            permissionList.add(permission);
                        }
                    }
                    if (permissionList.size() > 0) {
                        //申请权限
                        String[] mPermissions = new String[permissionList.size()];
                        ActivityCompat.requestPermissions(view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8194);
                        return;
                    }
                }
                // 8194 routes the result to the album branch of onActivityResult.
                picker.openAlbum(view.getPageControl().getResultHost(), 8194);
            } else if (fileNameLabel.equals(arr[0])) {//文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                    List<String> mPermissionList = new ArrayList<>();
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    final List<String> permissionList = new ArrayList();
                    for (String permission : mPermissionList) {
                        if (ContextCompat.checkSelfPermission(view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                            permissionList.add(permission);
                        }
                    }
                    if (permissionList.size() > 0) {
                        //申请权限
                        String[] mPermissions = new String[permissionList.size()];
                        ActivityCompat.requestPermissions(view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8195);
                        return;
                    }
                }
                // The file activity reports its path in the resultData extra, which
                // onActivityResult reads under 8195.
                FileChooseActivity.startChooser(view.getPageControl().getResultHost(), 8195);
            } else if (takeVideoLabel.equals(arr[0])) {//录像
                // Recording asks for camera, microphone and storage, the widest permission set in
                // this class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                    List<String> mPermissionList = new ArrayList<>();
                    mPermissionList.add(Manifest.permission.CAMERA);
                    mPermissionList.add(Manifest.permission.RECORD_AUDIO);
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    final List<String> permissionList = new ArrayList();
                    for (String permission : mPermissionList) {
                        if (ContextCompat.checkSelfPermission(view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                            permissionList.add(permission);
                        }
                    }
                    if (permissionList.size() > 0) {
                        //申请权限
                        String[] mPermissions = new String[permissionList.size()];
                        ActivityCompat.requestPermissions(view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8196);
                        return;
                    }
                }
                // 8196 sends the result to the video branch, which resolves content Uris to a file
                // path.
                picker.recordVideo(view.getPageControl().getResultHost(), 8196);
            } else {
                // A single label that matches none of the four sources still goes to the dialog.
                showChooserDialog(arr);
            }
        } else {
            showChooserDialog(arr);
        }
    }


    /**
     * Answers whichever callbacks are set and clears each, so one chooser request is answered at
     * most once; a null array tells the WebView that nothing was picked.
     */
    public void deliverResult(Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }

        if (uploadMessage != null) {
            // The single-value callback gets only the first Uri; arrays built by toUris hold
            // exactly one element.
            uploadMessage.onReceiveValue(uris == null ? null : uris[0]);
            uploadMessage = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shared by the album and video branches, each of which closes it after reading.
        Cursor cursor = null;
        // Any non-OK result, such as backing out of the camera, answers the page with null; an OK
        // result under a code other than the four handled here leaves the callback pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8193) {//拍照
                // The picker supplies the photo path itself and reports it through onPath, which
                // feeds it into the usual checks.
                picker.handlePhotoResult(new MediaPicker.PathCallback() {
                    @Override
                    public void onPath(String path) {
                        deliverResult(toUris(path));
                    }
                });
            } else if (requestCode == 8194) {//相册
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // Every column of the selected row is fetched so the path can be looked up by
                    // the DATA column name below.
                    cursor = view.getPageControl().getActivity().getContentResolver().query(selectedImage, null, null, null, null);
                }
                if (cursor != null) {
                    // Only the first row is read.
                    cursor.moveToFirst();
                    Map<String, String> maps = new HashMap();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnName = cursor.getColumnName(i);
                        // Values are read as strings keyed by column name; a repeated name keeps
                        // the last value.
                        maps.put(columnName, cursor.getString(i));
                    }
                    String path = maps.get(MediaStore.Images.Media.DATA);
                    cursor.close();

                    if (!TextUtils.isEmpty(path)) {
                        // Image paths are delivered directly; non-image files and rows without a
                        // DATA path fall back to the picker's own parsing of the Intent.
                        if (FileUtils2.isImageFile(path)) {//图片文件
                            deliverResult(toUris(path));
                        } else {
                            //非图片时交由 picker 从 Intent 中解析路径
                            picker.handleAlbumResult(view.getPageControl().getActivity(), data, new MediaPicker.PathCallback() {
                                @Override
                                public void onPath(String path) {
                                    deliverResult(toUris(path));
                                }
                            });
                        }
                    } else {
                        picker.handleAlbumResult(view.getPageControl().getActivity(), data, new MediaPicker.PathCallback() {
                            @Override
                            public void onPath(String path) {
                                deliverResult(toUris(path));
                            }
                        });
                    }
                } else {
                    // A query that yields no cursor answers the page with null.
                    deliverResult((Uri[]) null);
                }
            } else if (requestCode == 8195) {//文件
                // The file activity returns a plain path, which toUris checks like any other.
                String filePath = data.getStringExtra("resultData");
                deliverResult(toUris(filePath));
            } else if (requestCode == 8196) {//视频
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    // A content Uri is resolved to its file path through the DATA column, so that
                    // it passes through the same existence and size checks in toUris.
                    String videoPath = videoUri.getPath();
                    if ("content".equals(videoUri.getScheme())) {
                        cursor = view.getPageControl().getActivity().getContentResolver().query(videoUri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                        if (cursor != null) {
                            int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            // moveToFirst also guards against an empty result, in which case the
                            // Uri's own path is kept.
                            if (index >= 0 && cursor.moveToFirst()) {
                                videoPath = cursor.getString(index);
                            }
                            cursor.close();
                        }
                    }
                    deliverResult(toUris(videoPath));
                } else {
                    // A result carrying no Uri counts as no selection.
                    deliverResult((Uri[]) null);
                }
            }
        } else {
            deliverResult((Uri[]) null);
        }
    }

    /**
     * 显示选择对话框
     */
    public void showChooserDialog(String[] strs) {
        // A null array or blank first entry falls back to photo then album, the same pair
        // launchChooser builds for non-video types.
        if (strs == null || TextUtils.isEmpty(strs[0])) {
            strs = new String[]{takePhotoLabel, albumLabel};
        }
        //显示选择框
        final ActionSheet dialog = new ActionSheet(view.getPageControl().getActivity());
        dialog.setCancelText(view.getPageControl().getContext().getString(R.string.cancel));
        dialog.setItems(strs);
        dialog.setCancelEnabled(true);
        // Dismissal alone does not answer the page: only a cancel delivers null, because picking
        // an item leads to a later answer from the launched source.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.isCanceled()) {
                    deliverResult((Uri[]) null);
                }
            }
        });
        dialog.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The clicked view is cast to Button and matched by its text, which lines up
                // because the items were set from the same label fields.
                Button btn = (Button) view;
                String text = btn.getText().toString();
                if (albumLabel.equals(text)) {//相册
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                        List<String> mPermissionList = new ArrayList<>();
                        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        final List<String> permissionList = new ArrayList();
                        for (String permission : mPermissionList) {
                            if (ContextCompat.checkSelfPermission(FileChooserHandler.this.view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                                permissionList.add(permission);
                            }
                        }
                        if (permissionList.size() > 0) {
                            //申请权限
                            String[] mPermissions = new String[permissionList.size()];
                            ActivityCompat.requestPermissions(FileChooserHandler.this.view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8194);
                            //等待授权时关闭对话框
                            dialog.permissionPending = true;
                            dialog.closeSheet();
                            return;
                        }
                    }
                    // Started with the bridge view itself as host, whereas the direct path in
                    // launchChooser passes the result host; the request code still selects the
                    // album branch.
                    picker.openAlbum(FileChooserHandler.this.view, 8194);
                } else if (takePhotoLabel.equals(text)) {//拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                        List<String> mPermissionList = new ArrayList<>();
                        mPermissionList.add(Manifest.permission.CAMERA);
                        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        final List<String> permissionList = new ArrayList();
                        for (String permission : mPermissionList) {
                            if (ContextCompat.checkSelfPermission(FileChooserHandler.this.view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                                permissionList.add(permission);
                            }
                        }
                        if (permissionList.size() > 0) {
                            //申请权限
                            String[] mPermissions = new String[permissionList.size()];
                            ActivityCompat.requestPermissions(FileChooserHandler.this.view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8193);
                            // Same hand-off as the album case, under the photo code 8193.
                            dialog.permissionPending = true;
                            dialog.closeSheet();
                            return;
                        }
                    }
                    picker.takePhoto(FileChooserHandler.this.view, 8193);
                } else if (fileNameLabel.equals(text)) {//文件
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                        List<String> mPermissionList = new ArrayList<>();
                        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        final List<String> permissionList = new ArrayList();
                        for (String permission : mPermissionList) {
                            if (ContextCompat.checkSelfPermission(FileChooserHandler.this.view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                                permissionList.add(permission);
                            }
                        }
                        if (permissionList.size() > 0) {
                            //申请权限
                            String[] mPermissions = new String[permissionList.size()];
                            ActivityCompat.requestPermissions(FileChooserHandler.this.view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8195);
                            dialog.permissionPending = true;
                            dialog.closeSheet();
                            return;
                        }
                    }
                    // Under 8195 the file activity's resultData extra is read once it finishes.
                    FileChooseActivity.startChooser(FileChooserHandler.this.view, 8195);
                } else if (takeVideoLabel.equals(text)) {//录像
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限管理
                        List<String> mPermissionList = new ArrayList<>();
                        mPermissionList.add(Manifest.permission.CAMERA);
                        mPermissionList.add(Manifest.permission.RECORD_AUDIO);
                        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        final List<String> permissionList = new ArrayList();
                        for (String permission : mPermissionList) {
                            if (ContextCompat.checkSelfPermission(FileChooserHandler.this.view.getPageControl().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {//未授权
                                permissionList.add(permission);
                            }
                        }
                        if (permissionList.size() > 0) {
                            //申请权限
                            String[] mPermissions = new String[permissionList.size()];
                            ActivityCompat.requestPermissions(FileChooserHandler.this.view.getPageControl().getActivity(), permissionList.toArray(mPermissions), 8196);
                            dialog.permissionPending = true;
                            dialog.closeSheet();
                            return;
                        }
                    }
                    // Video recording under 8196; text that matches none of the four labels does
                    // nothing.
                    picker.recordVideo(FileChooserHandler.this.view, 8196);
                }
            }
        });
        // Both listeners are attached before the sheet is shown.
        dialog.showSheet();
    }

    /**
     * 转换为uri数组
     */
    private Uri[] toUris(String path) {
        // Stays null for an empty path, a missing file or one over the size limit, so each failure
        // answers the page with no selection.
        Uri[] uris = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // 52428800 bytes is 50 × 1024 × 1024, so a file of exactly 50 MiB passes and one
                // byte more is refused with a toast.
                if (file.length() <= 52428800L) {
                    uris = new Uri[]{Uri.fromFile(file)};
                } else {
                    // The toast tells the user why the file was dropped, since the page itself
                    // only receives null.
                    view.getPageControl().toast(view.getPageControl().getContext().getString(R.string.file_too_large));
                }
            } else {
                view.getPageControl().toast(view.getPageControl().getContext().getString(R.string.file_not_found));
            }

        }
        return uris;
    }
}
