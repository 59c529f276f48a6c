/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia;

/** The engine's settings; the stand-in keeps them and needs none of them. */
public class AIConfig {
    private static final AIConfig INSTANCE = new AIConfig();
    private String appKey, secretKey, userId, vadRes, downloadFilePath, provisionFile;
    private boolean debugEnable;

    public static AIConfig getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setDebugEnable(boolean debugEnable) { this.debugEnable = debugEnable; }
    public void setVadRes(String vadRes) { this.vadRes = vadRes; }
    public void setDownloadFilePath(String downloadFilePath) { this.downloadFilePath = downloadFilePath; }
    public void setProvisionFile(String provisionFile) { this.provisionFile = provisionFile; }
}
