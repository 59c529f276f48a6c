/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.policy;

/** Post-processing of the engine's answer; the stand-in's answers need none. */
public class SonantPostProcess {
    public String process(String jsonText) {
        return jsonText;
    }
}
