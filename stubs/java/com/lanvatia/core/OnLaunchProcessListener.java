/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.core;

import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.util.constant.ErrorCode;

public interface OnLaunchProcessListener {
    void onBeforeLaunch(long maxMillis);

    void onAfterLaunch(int id, JsonResult jsonResult, RecordFile recordFile);

    void onRealTimeVolume(double volume);

    void onError(int id, ErrorCode.ErrorMsg errorMsg);
}
