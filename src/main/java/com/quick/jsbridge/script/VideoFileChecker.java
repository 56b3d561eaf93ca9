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
            // Matches anywhere in the lowercased path, not only the extension.
            // "/sdcard/data/a.txt" returns true because it contains "dat". A null or empty path
            // returns false.
            if (path.contains("mp4") || path.contains("mov") ||
                    path.contains("qt") || path.contains("asf") ||
                    path.contains("rm") || path.contains("navi") ||
                    path.contains("divx") || path.contains("mpeg") ||
                    path.contains("mpg") || path.contains("dat") ||
                    path.contains("mkv") || path.contains("avi") ||
                    path.contains("flv") || path.contains("3gp") ||
                    path.contains("rmvb")) {
                return true;
            }
        }
        return false;
    }
}
