// Stand-in for ByteDance's AppLog click tracker (not served): it records what it is given.
package com.bytedance.applog.tracker;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /** The views clicked and the touches dispatched, in order. */
    public static final List<Object> TRACKED = new CopyOnWriteArrayList<>();

    public static void onClick(View view) {
        TRACKED.add(view);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        TRACKED.add(MotionEvent.obtain(event));
    }
}
