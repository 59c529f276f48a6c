/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.media;

import com.lanvatia.cube.util.constant.ErrorCode;

/** What RecordingTask hands on while it records. */
public interface OnRecordListener {
    void callback(byte[] data, int offset, int length);

    void onRealTimeVolume(double volume);

    void onError(int id, ErrorCode.ErrorMsg errorMsg);
}
