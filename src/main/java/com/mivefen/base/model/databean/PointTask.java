/*
 * Holds one member point task: its id, a separate string identifier, display name, icon, rule
 * text, and two ints. identifier and id are different fields, and neither is derived from the
 * other.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A member point task.
 */
public class PointTask extends FSNewsBaseBean {
    private String id;
    private String identifier;
    private String name;
    private String icon;
    private String rule;
    /**
     * current and integral are plain ints that default to 0. Nothing here compares current with
     * any target, so progress logic lives with the caller.
     */
    private int current;
    private int integral;

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRule() {
        return rule;
    }

    public int getCurrent() {
        return current;
    }

    public int getIntegral() {
        return integral;
    }
}
