/*
 * Sends native data to JavaScript through React Native's device event emitter under one fixed
 * emitter name per manager; the "event" field that BaseEvent adds tells event kinds apart.
 * initManager creates the shared "bull_event" instance once, and getInstance returns null before
 * that, so initManager must run before any caller such as CustomDialog's confirm button sends.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * J-S 交互事件管理类，主动发送事件
 */
public class ReactEventManager {
    
    private static final String EVENT_NAME = "bull_event";
    /**
     * The React context is looked up for the emitter module on every send rather than cached.
     */
    private ReactApplicationContext mContext;
    private String eventName; // 事件名称
    private static ReactEventManager mManager;
    
    public static void initManager(ReactApplicationContext mContext) {
        // Later calls are ignored once the instance exists, even if they pass a different context.
        if(mManager == null) {
            mManager = new ReactEventManager(mContext, EVENT_NAME);
        }
    }

    public static ReactEventManager getInstance() {
        return mManager;
    }

    public ReactEventManager (ReactApplicationContext nContext, String nEventName) {
        this.mContext = nContext;
        this.eventName = nEventName;
    }

    // 便捷方法
    public void sendEvent(BaseEvent event) {
        // Wraps the event as {"event", "data"} through toReactJSON before emitting.
        sendEvent(event.toReactJSON());
    }

    public void sendEvent(WritableMap params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Emits a bare string rather than a map, so JavaScript listeners on the same name must handle
     * both payload shapes.
     */
    public void sendEvent(String message) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, message);
    }
}
