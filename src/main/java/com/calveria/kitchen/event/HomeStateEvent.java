/*
 * Event named HOME_STATE carrying one "state" string. STATE_ACTIVE and STATE_BACKGROUND are the
 * declared values, and the state is sent as an empty string if setState was never called.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class HomeStateEvent extends BaseEvent {

    private static final String EVENT_NAME = "HOME_STATE";
    public static final String STATE_ACTIVE = "active";
    public static final String STATE_BACKGROUND = "background";
    public String state = "";

    public void setState(String mState) {
        state = mState;
    }

    public HomeStateEvent() {
        super(EVENT_NAME);
    }

    @Override
    public WritableMap formatToWritableMap() {
        WritableMap dataToJS = Arguments.createMap();
        dataToJS.putString("state", state);
        return dataToJS;
    }
}
