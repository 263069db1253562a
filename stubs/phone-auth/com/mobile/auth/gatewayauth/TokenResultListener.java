// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
