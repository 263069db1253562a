/*
 * The app's main React Native screen. It keeps a static reference to the latest instance, cleared
 * on destroy only while it still points to that instance. While alive, it listens for a local exit
 * broadcast and finishes itself when the broadcast arrives.
 */
package com.calveria.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * Set in onCreate, so a newer MainActivity replaces an older one. The older one's onDestroy
     * then leaves the newer one in place.
     */
    private static MainActivity currentActivity;

    // The privacy dialog's cancel and BaseNativePlugin.exitApp send this local broadcast to exit.
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static MainActivity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected String getMainComponentName() {
        return "kitchen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,
                new IntentFilter("com.calveria.kitchen.exitapp"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
