/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /** Copies the asset into the files folder once; the copy, or where it would be without the asset. */
    public static File extractProvisionOnce(Context context, String name) {
        File file = new File(getFilesDir(context), name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                com.lanvatia.cube.util.logger.CubeLogger.warn(e, "no asset " + name);
            }
        }
        return file;
    }
}
