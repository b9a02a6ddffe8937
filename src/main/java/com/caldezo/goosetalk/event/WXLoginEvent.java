/*
 * Wraps one code string, passed to the constructor, in a public non-final field.
 */
package com.caldezo.goosetalk.event;

/**
 * Carries the authorization code WeChat returned for a WeChat login.
 */
public class WXLoginEvent {

    public String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }
}
