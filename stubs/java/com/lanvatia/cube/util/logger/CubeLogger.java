/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.util.logger;

import android.util.Log;

public class CubeLogger {
    private static final String TAG = "CubeLogger";

    public static void info(Throwable t, String message) {
        Log.i(TAG, message, t);
    }

    public static void warn(Throwable t, String message) {
        Log.w(TAG, message, t);
    }

    public static void error(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
