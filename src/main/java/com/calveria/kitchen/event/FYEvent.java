/*
 * Named event whose payload is the map set through setData. If no map was set, formatToWritableMap
 * creates an empty one and keeps it, so later calls return that same map.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class FYEvent extends BaseEvent {

    private WritableMap data;

    public FYEvent(String mEventName) {
        super(mEventName);
    }

    public void setData(WritableMap mData) {
        data = mData;
    }

    @Override
    public WritableMap formatToWritableMap() {
        if (data == null) {
            data = Arguments.createMap();
        }

        return data;
    }

}
