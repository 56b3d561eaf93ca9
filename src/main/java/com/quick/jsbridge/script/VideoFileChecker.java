package com.quick.jsbridge.script;

import android.text.TextUtils;

/**
 * 视频文件检查工具类，用于判断文件是否为视频文件
 */
public class VideoFileChecker {
    
    /**
     * 判断文件路径是否为视频文件
     * 
     * @param filePath 文件路径
     * @return 是否为视频文件
     */
    public static boolean isVideoFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String path = filePath.toLowerCase();
            // Compares only the extension (the part after the last "." or "/", so a MIME type's
            // subtype counts too): "/sdcard/data/a.txt" is not a video. A null or empty path
            // returns false.
            String ext = path.substring(Math.max(path.lastIndexOf('.'), path.lastIndexOf('/')) + 1);
            if (ext.equals("mp4") || ext.equals("mov") ||
                    ext.equals("qt") || ext.equals("asf") ||
                    ext.equals("rm") || ext.equals("navi") ||
                    ext.equals("divx") || ext.equals("mpeg") ||
                    ext.equals("mpg") || ext.equals("dat") ||
                    ext.equals("mkv") || ext.equals("avi") ||
                    ext.equals("flv") || ext.equals("3gp") ||
                    ext.equals("rmvb")) {
                return true;
            }
        }
        return false;
    }
}
