// Stand-in for ByteDance's AppLog analytics SDK (not served): it records the events it is given.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    /** Each event as "name {params}", in the order given. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * Only records and logs; nothing is uploaded, unlike AppLog.
     */
    public static void onEventV3(String event, JSONObject params) {
        EVENTS.add(event + " " + params);
        Log.i("AppLog", "onEventV3 " + event + " " + params);
    }
}
