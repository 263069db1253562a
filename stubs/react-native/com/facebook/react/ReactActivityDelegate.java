// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
    private final String mMainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        mMainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }
}
