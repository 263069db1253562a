// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
// This machine has no carrier network: pre-login fails, and the login page shows but its login
// button can only report a failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;

public class PhoneNumberAuthHelper {
    public static final String NO_CARRIER = "{\"code\":\"600008\",\"msg\":\"no mobile network\"}";
    private static PhoneNumberAuthHelper sInstance;
    private final PnsReporter mReporter = new PnsReporter();
    TokenResultListener tokenListener;
    AuthUIControlClickListener clickListener;
    AuthRegisterXmlConfig xmlConfig;
    AuthUIConfig uiConfig = new AuthUIConfig();
    LoginAuthActivity page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.tokenListener = listener;
        return sInstance;
    }

    static PhoneNumberAuthHelper getInstance() {
        return sInstance;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    /**
     * The secret is ignored here; the SDK needs it to authorise itself.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        // Fails at once on the calling thread and ignores the timeout, where the SDK answers
        // asynchronously.
        listener.onTokenFailed("", NO_CARRIER);
    }

    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }
}
