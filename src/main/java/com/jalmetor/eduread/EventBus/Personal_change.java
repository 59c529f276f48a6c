/*
 * Plain data holder pairing a MessageEvent with two strings, text and type.
 */
package com.jalmetor.eduread.EventBus;

import com.jalmetor.eduread.utils.MessageEvent;

public class Personal_change {
    public MessageEvent event;
    public  String text;
    public  String type;
}
