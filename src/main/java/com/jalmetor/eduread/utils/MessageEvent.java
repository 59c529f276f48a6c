/*
 * Event tags posted as plain enum values; ShareUtil posts SHARE after a completed share.
 */
package com.jalmetor.eduread.utils;

public enum MessageEvent {
    LOGIN,
    OUT,
    CHANGE,
    PERSONAL,
    OPEN,
    JUMP,
    IMG,
    SCORE,
    JOINCLASS,
    FABU,
    ZAN,
    CLASS,
    REPLAY,
    ROLE,
    LOGINTWO,
    ADD,
    CLEAN,
    TIME,
    SHARE,
    TABTWO
}
