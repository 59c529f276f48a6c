/*
 * Streams a url over HTTP into a file named by the url's MD5, reporting progress and failure
 * through a listener. It also hands out named folders under the app's external files directory, or
 * under internal storage when that is unavailable. downloadFile does not create dir, so callers
 * pass a folder from the getters, which create it first.
 */
package com.jalmetor.eduread.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads into the app's folders.
 */
public class AbFileUtil {

    public interface DownFileListener {
        /** The part downloaded so far, in percent. */
        void downFileHow(float downHow);

        void downFailure();
    }

    /**
     * Downloads the url into dir as its cache file name with the url's extension; answers the
     * file's path, or "" when the download fails.
     */
    public static String downloadFile(String url, String dir, DownFileListener listener) {
        String name = getCacheFileNameFromUrl(url);
        int dot = url.lastIndexOf('.');
        File file = new File(dir, name + (dot > url.lastIndexOf('/') ? url.substring(dot) : ""));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; progress is then reported as 0 for every
            // chunk.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Stops at end of stream; each chunk reports done*100/length, so 4096 of 16384
                // bytes reports 25.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.downFileHow(length > 0 ? done * 100f / length : 0);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            // Any IO failure, including opening the output file, reports downFailure and returns
            // the empty path; a partly written file is not deleted.
            listener.downFailure();
            return "";
        }
    }

    public static String getImageDownloadDir(Context context) {
        return folder(context, "image");
    }

    public static String getFileDownloadDir(Context context) {
        return folder(context, "download");
    }

    private static String folder(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), name);
        // The result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        return dir.getPath();
    }

    /** A file name for the url: the MD5 of it. */
    public static String getCacheFileNameFromUrl(String url) {
        try {
            // BigInteger with signum 1 keeps the digest positive, and %032x pads to 32 hex digits
            // so leading zero bytes are not lost.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Java requires every platform to support both MD5 and UTF-8, so this is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
