/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.cube.param;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

/** One scoring: the reference text and how to score it. */
public class CoreLaunchParam {
    private final boolean online;
    private final CoreType coreType;
    private final String refText;
    private final boolean vadInUsed;
    private final Request request = new Request();
    private float precision;
    private boolean soundIntensityEnable;

    public CoreLaunchParam(boolean online, CoreType coreType, String refText, boolean vadInUsed) {
        this.online = online;
        this.coreType = coreType;
        this.refText = refText;
        this.vadInUsed = vadInUsed;
    }

    public String getRefText() {
        return refText;
    }

    public Request getRequest() {
        return request;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    public void setSoundIntensityEnable(boolean soundIntensityEnable) {
        this.soundIntensityEnable = soundIntensityEnable;
    }

    public boolean isSoundIntensityEnable() {
        return soundIntensityEnable;
    }

    public static class Request {
        private Rank rank = Rank.rank100;
        private boolean attachAudioUrl;

        public void setRank(Rank rank) {
            this.rank = rank;
        }

        public void setAttachAudioUrl(boolean attachAudioUrl) {
            this.attachAudioUrl = attachAudioUrl;
        }

        public boolean isAttachAudioUrl() {
            return attachAudioUrl;
        }
    }
}
