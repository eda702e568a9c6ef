/*
 * Carries the id of the item a point task was done on, to be sent with the task submission.
 */
package com.mivefen.base.model;

/**
 * Point-task submission: the id of the item the task is done on.
 */
public class TaskSubmitInfo extends FSNewsBaseBean {
    private String id;

    /**
     * The empty constructor leaves id null until setId is called. The second constructor sets it
     * in one step.
     */
    public TaskSubmitInfo() {
    }

    public TaskSubmitInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
