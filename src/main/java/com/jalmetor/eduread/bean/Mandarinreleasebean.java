package com.jalmetor.eduread.bean;

/**
 * A submitted Mandarin test: the id of its result.
 */
public class Mandarinreleasebean {
    private String resultId;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
}
