/*
 * A plain serializable pair of display text and a url. Both are stored and returned exactly as
 * given.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * An extended content of a card: a text that opens its url.
 */
public class Extend implements Serializable {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
