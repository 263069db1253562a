/*
 * Base for events sent to JavaScript: toReactJSON wraps the subclass's map as {"event": name,
 * "data": map}. For example, a CTACheckEvent with passed true gives
 * {"event":"CTACheck","data":{"passed":true}}.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

abstract public class BaseEvent {
    private String eventName = "";

    public BaseEvent(String mEventName) {
        eventName = mEventName;
    }

    public WritableMap toReactJSON() {
        WritableMap rs = Arguments.createMap();
        rs.putString("event", eventName);
        // The subclass builds or returns its map each time toReactJSON is called.
        WritableMap data = formatToWritableMap();
        rs.putMap("data", data);
        return rs;
    }

    abstract public WritableMap formatToWritableMap();
}
