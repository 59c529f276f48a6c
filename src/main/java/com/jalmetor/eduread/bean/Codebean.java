package com.jalmetor.eduread.bean;

/**
 * The answer to a code request. The code itself goes by SMS, so the answer carries nothing the
 * app reads.
 */
public class Codebean {
}
