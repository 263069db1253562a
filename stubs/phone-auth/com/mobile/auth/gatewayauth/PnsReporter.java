// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        // Only stored; nothing is logged here.
        loggerEnabled = enable;
    }
}
