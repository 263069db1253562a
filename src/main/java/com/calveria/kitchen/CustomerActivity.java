/*
 * A React Native screen that takes its component name and initial props from its starting intent.
 * The props JSON in BUNDLE_PARAMS becomes a WritableMap through JsonConvert, then a Bundle. From
 * onCreate to onDestroy the activity sits in ScreenManager's list, so popAllActivity can finish
 * it.
 */
package com.calveria.kitchen;

import android.os.Bundle;

import com.calveria.kitchen.ScreenManager.ScreenManager;
import com.calveria.kitchen.Utils.GNBUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;

import org.json.JSONException;

/**
 * Shows the bundle named by BUNDLE_NAME, with the BUNDLE_PARAMS JSON as its initial props. It is
 * held by ScreenManager while it lives.
 */
public class CustomerActivity extends ReactActivity {
    public static final String BUNDLE_NAME = "BUNDLE_NAME";
    public static final String BUNDLE_VERSION = "BUNDLE_VERSION";
    public static final String BUNDLE_PARAMS = "BUNDLE_PARAMS";

    @Override
    protected String getMainComponentName() {
        return getIntent().getStringExtra(BUNDLE_NAME);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                try {
                    String params = getIntent().getStringExtra(BUNDLE_PARAMS);
                    // A JSONException while converting gives null launch options.
                    return Arguments.toBundle(JsonConvert.jsonToReact(GNBUtils.parseJSONString(params)));
                } catch (JSONException e) {
                    return null;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate and removed before super.onDestroy, so the list only holds
        // activities between those two points.
        ScreenManager.getManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ScreenManager.getManager().popActivity(this);
        super.onDestroy();
    }
}
