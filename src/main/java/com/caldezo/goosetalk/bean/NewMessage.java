/*
 * Holds a result flag and a pmnum count; both are primitives, so they read false and 0 until their
 * setters run.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class NewMessage implements Serializable{
    private int pmnum;
    private boolean result;

    public int getPmnum() {
        return pmnum;
    }

    public boolean isResult() {
        return result;
    }

    public void setPmnum(int pmnum) {
        this.pmnum = pmnum;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
