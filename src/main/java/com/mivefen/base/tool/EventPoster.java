package com.mivefen.base.tool;

import com.mivefen.base.eventbus.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static void postEvent(){
        // Posts a flag event with its flag set to true on the default bus.
        BaseEvent event = new BaseEvent(BaseEvent.TYPE_FLAG);
        event.setFlag(true);
        EventBus.getDefault().post(event);
    }
}
