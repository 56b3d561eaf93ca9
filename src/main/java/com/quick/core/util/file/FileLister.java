package com.quick.core.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists a folder for browsing: folders first, then files, each by name ignoring case. Hidden
 * entries (names starting with ".") are left out.
 */
public class FileLister {

    /** An empty, missing or unreadable folder gives an empty list. */
    public static List<File> listFiles(String path) {
        List<File> result = new ArrayList<>();
        if (path == null || path.isEmpty()) {
            return result;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (!file.getName().startsWith(".")) {
                result.add(file);
            }
        }
        Collections.sort(result, (a, b) -> {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        });
        return result;
    }
}
