/*
 * ReactEventManager variant that emits under "FY_EVENT" rather than "bull_event". It keeps its own
 * lazily created shared instance, separate from the one ReactEventManager keeps.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.ReactApplicationContext;

public class FYEventManager extends ReactEventManager {
    
    private static final String EVENT_NAME = "FY_EVENT";
    private static ReactEventManager mManager;

    public FYEventManager(ReactApplicationContext mContext, String eventName) {
        super(mContext, eventName);
    }

    public static ReactEventManager getInstance(ReactApplicationContext mContext) {
        // Only the context from the first call is used; contexts passed later are ignored once the
        // instance exists.
        if (mManager == null) {
            mManager = new FYEventManager(mContext, EVENT_NAME);
        }
        return mManager;
    }
}
