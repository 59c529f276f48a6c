/*
 * Mirrors a nested score: an error id and an audio address at the top, then a result with an
 * overall score, a length, fluency, volume and a list of units, each unit with its phone scores.
 * Dohomeworkbean extends this class, so it inherits every field here. The int fields read 0 until
 * set, which cannot be told apart from a real value of 0.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * The speech engine's score of one recording.
 */
public class Voicebean {
    private int errId;
    private String audioUrl;
    private ResultBean result;

    public int getErrId() {
        return errId;
    }

    public void setErrId(int errId) {
        this.errId = errId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A String here, while the overall fields of FluencyBean and DetailsBean are ints; code
         * combining them must parse this one, and null will not parse.
         */
        private String overall;
        /** The recording's length in ms. */
        private int wavetime;
        private FluencyBean fluency;
        private InfoBean info;
        /** One for each unit of the reference text. */
        private List<DetailsBean> details;

        public String getOverall() {
            return overall;
        }

        public void setOverall(String overall) {
            this.overall = overall;
        }

        public int getWavetime() {
            return wavetime;
        }

        public void setWavetime(int wavetime) {
            this.wavetime = wavetime;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }
    }

    public static class FluencyBean {
        private int overall;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }
    }

    public static class InfoBean {
        /**
         * Volume as an int, 0 until set.
         */
        private int volume;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    /**
     * Scores one unit with overall and tonescore as ints and a phone list that is null until set,
     * so loop over it only after a null check.
     */
    public static class DetailsBean {
        private int overall;
        private int tonescore;
        private List<PhoneBean> phone;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public int getTonescore() {
            return tonescore;
        }

        public void setTonescore(int tonescore) {
            this.tonescore = tonescore;
        }

        public List<PhoneBean> getPhone() {
            return phone;
        }

        public void setPhone(List<PhoneBean> phone) {
            this.phone = phone;
        }
    }

    public static class PhoneBean {
        /**
         * An int per phone; an average over a unit's phones needs a non-empty list, e.g. scores 80
         * and 90 give (80+90)/2 = 85, while an empty list makes integer division by zero throw.
         */
        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
