// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
// The app's part of the login page: the SDK calls onViewCreated with the app's layout.
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public Context getContext() {
        return mRootView.getContext();
    }

    public abstract void onViewCreated(View view);
}
