/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.param;

/** Where the cloud engine is and how long to wait for it; the stand-in scores on the device. */
public class CoreCreateParam {
    private final String cloudServer;
    private final int connectTimeout, serverTimeout;
    private final boolean vadLoaded;

    public CoreCreateParam(String cloudServer, int connectTimeout, int serverTimeout, boolean vadLoaded) {
        this.cloudServer = cloudServer;
        this.connectTimeout = connectTimeout;
        this.serverTimeout = serverTimeout;
        this.vadLoaded = vadLoaded;
    }
}
