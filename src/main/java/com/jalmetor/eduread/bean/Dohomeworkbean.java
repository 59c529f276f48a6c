package com.jalmetor.eduread.bean;

/**
 * The speech engine's score of one homework page: a Voicebean, with the type of what was asked.
 */
public class Dohomeworkbean extends Voicebean {

    public static class ParamsBean {
        public static class RequestBean {
            public static class ResultBean {
            }
        }
    }
}
