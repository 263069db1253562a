/*
 * Event named APP_STATE whose data map carries the "state" and "bundleName" strings. STATE_ACTIVE
 * and STATE_PAUSE are the state values declared here, but setState accepts any string.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class AppStateEvent extends BaseEvent {

    private static final String EVENT_NAME = "APP_STATE";
    public static final String STATE_ACTIVE = "active";
    public static final String STATE_PAUSE = "pause";
    /**
     * Both fields default to an empty string, and that is what is sent if their setters were never
     * called.
     */
    public String state = "";
    public String bundleName = "";

    public void setState(String mState) {
        state = mState;
    }

    public void setBundleName(String mBundleName) {
        bundleName = mBundleName;
    }

    public AppStateEvent() {
        super(EVENT_NAME);
    }

    @Override
    public WritableMap formatToWritableMap() {
        WritableMap dataToJS = Arguments.createMap();
        dataToJS.putString("state", state);
        dataToJS.putString("bundleName", bundleName);
        return dataToJS;
    }
}
