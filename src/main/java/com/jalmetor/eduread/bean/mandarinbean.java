/*
 * Carries three Strings, mandarinId, text and textCS, each behind a getter and setter that store
 * and return values as given.
 */
package com.jalmetor.eduread.bean;

public class mandarinbean {

    private String mandarinId;
    /**
     * text and textCS are independent; setting one never updates the other.
     */
    private String text;
    private String textCS;

    public String getMandarinId() {
        return mandarinId;
    }

    public void setMandarinId(String mandarinId) {
        this.mandarinId = mandarinId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextCS() {
        return textCS;
    }

    public void setTextCS(String textCS) {
        this.textCS = textCS;
    }
}
