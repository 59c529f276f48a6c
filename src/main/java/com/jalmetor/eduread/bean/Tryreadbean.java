/*
 * Holds a text's name, body and audio reference as three strings, each null until its setter runs.
 */
package com.jalmetor.eduread.bean;

/**
 * A model reading: the text and its audio.
 */
public class Tryreadbean {
    private String textName;
    private String textContent;
    /**
     * Kept as a string, not loaded audio; nothing here loads or checks it.
     */
    private String textAudio;

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextAudio() {
        return textAudio;
    }

    public void setTextAudio(String textAudio) {
        this.textAudio = textAudio;
    }
}
