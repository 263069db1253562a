/*
 * Receives WeChat callback intents and hands the launching intent to WeChatModule, then closes
 * itself after 100 ms on the main thread. Touch events go to Tracker first, then through normal
 * dispatch.
 */
package com.calveria.kitchen.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> finish(), 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
