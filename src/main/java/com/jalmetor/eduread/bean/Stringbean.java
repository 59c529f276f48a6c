package com.jalmetor.eduread.bean;

/**
 * A placeholder type of the homework screens; it carries nothing.
 */
public class Stringbean {
}
