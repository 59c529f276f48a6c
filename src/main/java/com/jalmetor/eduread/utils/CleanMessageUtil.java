/*
 * Adds up file sizes recursively across the internal and external cache folders and formats the
 * total, or empties both folders while keeping the folders themselves. A null external cache
 * folder counts as 0 and is skipped.
 */
package com.jalmetor.eduread.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders, and their clearing.
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Below 1024 the size is shown in bytes, below 1 MiB in KB, otherwise in MB, with two
        // decimals: 1536 bytes gives "1.50KB".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += size(child);
        }
        return size;
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void delete(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            delete(child);
            // Runs after the recursive call so a child folder is already empty, because
            // File.delete does not remove a folder that still has contents.
            child.delete();
        }
    }
}
