package com.quick.jsbridge.script;

/**
 * File type checks by file name extension.
 */
public class FileUtils2 {

    /** True for jpg, jpeg, png, gif, bmp and webp, in any letter case. */
    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")
                || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp");
    }
}
