/*
 * Static helpers that post events on the default EventBus. The no-argument postEvent sends a
 * BaseEvent with its flag set. The others send an EventMessage whose type constant marks it plain,
 * sticky, flagged or flagged-sticky, and the sticky kinds always pass true as the fourth argument.
 */
package com.mivefen.base.tool;

import com.mivefen.base.eventbus.BaseEvent;
import com.mivefen.base.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static void postEvent(){
        BaseEvent event = new BaseEvent(BaseEvent.TYPE_FLAG);
        event.setFlag(true);
        EventBus.getDefault().post(event);
    }

    public static void postEvent(String eventCode, String message, boolean keepEvent) {
        EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_EVENT, eventCode, message, keepEvent));
    } 
    
    public static void postStickyEvent(String eventCode, String message) {
        // Stickiness here is only the type tag; post, not postSticky, delivers it, so EventBus
        // keeps no copy for later subscribers.
        EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_STICKY, eventCode, message, true));
    } 
    
    public static void postFlaggedEvent(String eventCode, String message, boolean keepEvent) {
        EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_FLAGGED, eventCode, message, keepEvent));
    }
    
    public static void postFlaggedStickyEvent(String eventCode, String message) {
        EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_FLAGGED_STICKY, eventCode, message, true));
    }
}
