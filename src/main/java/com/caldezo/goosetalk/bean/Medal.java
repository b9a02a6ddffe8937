/*
 * Holds one medal's display data, ownership state and owner count, all filled through setters with
 * no logic of its own.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class Medal implements Serializable{

    /**
     * Field named getTime, so its accessors are getGetTime and setGetTime; it holds a long and
     * defaults to 0.
     */
    private long getTime;
    /**
     * Boolean field named get, read through isGet and written through setGet.
     */
    private boolean get;
    private String iconDisable;
    private String message;
    private String description;
    private String icon;
    private String name;
    private int ownerCount;
    private long id;
    /**
     * Status is a plain String here, not an enum, so any value set is returned as given.
     */
    private String status;
    /**
     * Field isTitle is read by isTitle() but written by setTitle(boolean), so the setter name
     * drops the is prefix.
     */
    private boolean isTitle;

    public String getDescription() {
        return description;
    }

    public long getGetTime() {
        return getTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconDisable() {
        return iconDisable;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getOwnerCount() {
        return ownerCount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isGet() {
        return get;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconDisable(String iconDisable) {
        this.iconDisable = iconDisable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerCount(int ownerCount) {
        this.ownerCount = ownerCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
