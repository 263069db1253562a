/*
 * Supplies the identity and bind-request data GNBMQTTClient needs: the user id from stored user
 * JSON, a client id made from OS, app version and user id, and the bind request JSON. Each
 * getPublishJSON call draws a fresh random message id and keeps it in cur_messageId.
 * messageArrived reads that id to accept only the matching bind reply.
 */
package com.calveria.kitchen.mqtt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.JsonConvert;
import com.calveria.kitchen.R;

import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class MQTTHelper {
    /**
     * Id from the latest getPublishJSON call, from 0 to 999; a later call overwrites it, so only
     * the reply to the newest request matches.
     */
    private static int cur_messageId = 0;

    // get mqtt bind user userId
    public static String getUserId(Context context) {
        // The user record is stored as JSON, and its "userId" value is turned into text with
        // String.valueOf.
        String user = GNBSafeStorage.load(context.getString(R.string.USER_MESSAGE), context);
        return String.valueOf(JsonConvert.parseJSONString(user).get("userId"));
    }

    // get mqtt clientId information
    public static String getClientId(Context context) {
        String app_version = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pak = pm.getPackageInfo(context.getPackageName(),
                    0);
            app_version = pak.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String userId = getUserId(context);

        // If either part is missing the result is "", so the caller reports a connect error
        // instead of connecting.
        if (TextUtils.isEmpty(app_version)) {
            return "";
        }

        if (TextUtils.isEmpty(userId)) {
            return "";
        }

        String OS_TYPE = "ANDROID";
        // Result has the form "ANDROID@<versionName>@<userId>".
        return OS_TYPE + "@" + app_version + "@" + userId;
    }

    // get mqtt publish message information
    public static JSONObject getPublishJSON(Context context) {
        // 格式
        // { "request":{"clientId":"","userId":"" }, "id":"",
        // "params":{"token":"" }, "version":"" }
        JSONObject bindJSON = new JSONObject();

        JSONObject publishRequestJSON = new JSONObject();

        try {
            publishRequestJSON.put("clientId", getClientId(context));

            publishRequestJSON.put("userId", getUserId(context));

            bindJSON.put("request", publishRequestJSON);

            // nextInt(0, 1000) excludes the upper bound; a draw of 42, for example, yields
            // "msg_id_bind_42".
            bindJSON.put("id", "msg_id_bind_"
                    + (cur_messageId = ThreadLocalRandom.current().nextInt(0, 1000)));

            bindJSON.put("version", "1.0");

            JSONObject paramsJSON = new JSONObject();
            paramsJSON.put("token", GNBSafeStorage.load(context.getString(R.string.ACCESS_TOKEN), context));

            bindJSON.put("params", paramsJSON);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bindJSON;
    }

    public static int getCur_messageId() {
        return cur_messageId;
    }
}
