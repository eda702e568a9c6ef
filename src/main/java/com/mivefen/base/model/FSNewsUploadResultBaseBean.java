/*
 * Holds an upload outcome: a boolean state, a message and a list of paths whose element type is
 * chosen by the caller.
 */
package com.mivefen.base.model;

import java.util.List;

public class FSNewsUploadResultBaseBean<T> extends FSNewsBaseBean{
    /**
     * Defaults to false; it is read through isState, the boolean getter for this field.
     */
    private boolean state;
    private String message;
    private List<T> paths;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getPaths() {
        return paths;
    }

    public void setPaths(List<T> paths) {
        this.paths = paths;
    }
}
