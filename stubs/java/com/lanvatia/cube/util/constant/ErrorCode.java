/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.util.constant;

public class ErrorCode {
    public static final int RECORDER_START_FAILED = 923011;
    public static final int REPLAY_NO_AUDIO = 940014;

    public static ErrorMsg getErrorMsg(int id, int level) {
        return new ErrorMsg(id, level);
    }

    /** An error's id and level. */
    public static class ErrorMsg {
        private final int id, level;

        ErrorMsg(int id, int level) {
            this.id = id;
            this.level = level;
        }

        @Override
        public String toString() {
            return "error " + id + " (level " + level + ")";
        }
    }
}
