package com.netease.ccgroomsdk.activity.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Event posted on the default EventBus; type 2 carries a flag, type 3 carries none.
 */

public class StateEvent {

    public boolean flag;

    public int type;

    private StateEvent( int type) {

        this.type = type;
    }

    /**
     * Type 2 is the only type that sets flag, so subscribers should read flag only when type is 2.
     */
    public static void postWithFlag(boolean flag) {
        StateEvent event = new StateEvent(2);
        event.flag = flag;
        EventBus.getDefault().post(event);
    }

    /**
     * Type 3 leaves flag at its default of false.
     */
    public static void postDefault(){
        StateEvent event = new StateEvent(3);
        EventBus.getDefault().post(event);
    }
}
