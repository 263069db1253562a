// Stand-in for the Aliyun cloud push SDK (not served): a device id made once per install, and the
// account that the device is bound to.
package com.alibaba.sdk.android.push;

import android.text.TextUtils;

import java.util.UUID;

public class CloudPushService {
    private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");
    private String mAccount;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * Calls back at once here; Aliyun's service answers asynchronously from its servers.
     */
    public void bindAccount(String account, CommonCallback callback) {
        if (TextUtils.isEmpty(account)) {
            callback.onFailed("ACCOUNT_EMPTY", "account is empty");
            return;
        }
        mAccount = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        mAccount = null;
        callback.onSuccess("");
    }
}
