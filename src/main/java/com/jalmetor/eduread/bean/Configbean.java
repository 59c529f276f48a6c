/*
 * Groups score and time strings, a raw list of maps, a string-keyed map of objects and two nested
 * string lists. Each is exposed by a plain getter and setter that keep the reference given.
 */
package com.jalmetor.eduread.bean;

import java.util.List;
import java.util.Map;

public class Configbean {

    private String wordScore;
    private String subScore;
    /**
     * Raw Map elements carry no key or value types, so readers must cast what they take out, and
     * assigning typed maps gives unchecked warnings.
     */
    private List<Map> classTaglist;
    private Map<String,Object> ad;
    private String wordTime;
    private String subTime;

    /**
     * Each outer element is itself a list, so a value is reached by two indices, as
     * getVolume().get(i).get(j). Either level may be shorter than the caller expects.
     */
    private List<List<String>> volume;
    private List<List<String>> wavetime;

    public String getWordScore() {
        return wordScore;
    }

    public void setWordScore(String wordScore) {
        this.wordScore = wordScore;
    }

    public String getSubScore() {
        return subScore;
    }

    public void setSubScore(String subScore) {
        this.subScore = subScore;
    }

    public List<Map> getClassTaglist() {
        return classTaglist;
    }

    public void setClassTaglist(List<Map> classTaglist) {
        this.classTaglist = classTaglist;
    }

    public Map<String, Object> getAd() {
        return ad;
    }

    public void setAd(Map<String, Object> ad) {
        this.ad = ad;
    }

    public String getWordTime() {
        return wordTime;
    }

    public void setWordTime(String wordTime) {
        this.wordTime = wordTime;
    }

    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public List<List<String>> getVolume() {
        return volume;
    }

    public void setVolume(List<List<String>> volume) {
        this.volume = volume;
    }

    public List<List<String>> getWavetime() {
        return wavetime;
    }

    public void setWavetime(List<List<String>> wavetime) {
        this.wavetime = wavetime;
    }
}
