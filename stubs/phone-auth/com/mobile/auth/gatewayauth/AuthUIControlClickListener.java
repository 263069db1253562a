// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
