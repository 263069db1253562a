// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private final JSONObject mJson;

    private TokenRet(JSONObject json) {
        mJson = json;
    }

    public static TokenRet fromJson(String json) throws JSONException {
        return new TokenRet(new JSONObject(json));
    }

    /**
     * Only code is read here; the SDK's TokenRet also exposes token and msg.
     */
    public String getCode() {
        return mJson.optString("code");
    }

    public String toJsonString() {
        return mJson.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
