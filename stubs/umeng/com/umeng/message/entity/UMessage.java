package com.umeng.message.entity;

/**
 * Plain stand-in for the Umeng push SDK's UMessage: one push, whose custom field holds the JSON
 * the app's server sent.
 */
public class UMessage {

    public String custom;

    /**
     * This is built from the custom JSON string and sets only that field, whereas the SDK's
     * UMessage is built from the whole message as a JSONObject and parses its fields.
     */
    public UMessage(String custom) {
        this.custom = custom;
    }
}
