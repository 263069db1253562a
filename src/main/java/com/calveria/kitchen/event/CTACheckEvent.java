/*
 * Event named CTACheck with a single "passed" boolean, false unless setPassed was called;
 * CustomDialog sends it with true on confirm.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class CTACheckEvent extends BaseEvent{
    boolean passed = false;

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public CTACheckEvent() {
        super("CTACheck");
    }

    @Override
    public WritableMap formatToWritableMap() {
        WritableMap data = Arguments.createMap();
        data.putBoolean("passed", passed);
        return data;
    }
}
