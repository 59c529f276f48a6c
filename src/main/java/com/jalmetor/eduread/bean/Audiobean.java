package com.jalmetor.eduread.bean;

/**
 * The roles' recordings joined into one: its address and length in seconds.
 */
public class Audiobean {
    private String audio_url;
    private String play_time;

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
}
