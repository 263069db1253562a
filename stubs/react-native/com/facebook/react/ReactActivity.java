// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// Shows a root FrameLayout, runs its main component (a call to JavaScript's AppRegistry, which the
// context records) and is the context's current activity while resumed.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends FragmentActivity {
    private ReactActivityDelegate mDelegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    private ReactApplicationContext getReactContext() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout takes the place of React Native's ReactRootView, so no JavaScript
        // UI is drawn; the runApplication call is only recorded.
        setContentView(new FrameLayout(this));
        mDelegate = createReactActivityDelegate();
        getReactContext().recordJSCall("AppRegistry", "runApplication",
                mDelegate.getMainComponentName(), Arguments.fromBundle(mDelegate.getLaunchOptions()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getReactContext().getCurrentActivity() == this) {
            getReactContext().setCurrentActivity(null);
        }
    }
}
