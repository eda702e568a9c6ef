/*
 * EventBus payload that carries an immutable int type and a mutable boolean flag, which defaults
 * to false.
 */
package com.mivefen.base.eventbus;

/**
 * EventBus event with a type and a flag.
 */
public class BaseEvent {
    public static final int TYPE_FLAG = 1;

    private final int type;
    /**
     * Set after construction, because the constructor takes only the type.
     */
    private boolean flag;

    public BaseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
