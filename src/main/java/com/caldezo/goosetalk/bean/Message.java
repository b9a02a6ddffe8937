package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * An item of the message list; nothing in the app reads its members yet.
 */
public class Message implements Serializable {
}
