/*
 * A plain holder for the response envelope. The no-argument constructor leaves succ false and both
 * strings null until setters fill them.
 */
package com.caldezo.goosetalk.bean;

/**
 * The response envelope: succ, resMessage, and resData kept as its JSON text for the parsers.
 */
public class ResponseData {

    private boolean succ;
    private String resData;
    private String resMessage;

    public ResponseData() {
    }

    /**
     * An error envelope made on the client, carrying only the message to show.
     */
    public ResponseData(String message) {
        // succ stays false, so an envelope built this way always reads as a failure; resData stays
        // null.
        this.resMessage = message;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public String getResMessage() {
        return resMessage;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }
}
