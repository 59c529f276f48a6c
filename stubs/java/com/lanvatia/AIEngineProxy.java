/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia;

import com.lanvatia.core.Engine;

public class AIEngineProxy {
    public static final int AIENGINE_OPT_GET_MODULES = 1;

    /** Asks the engine for its modules; the stand-in has none to report. */
    public static int aiengineOpt(Engine engine, int opt, byte[] data, int size) {
        return 0;
    }
}
