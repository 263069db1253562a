// Stand-in for react-native-wechat-lib's WeChatModule: it takes the intent that WeChat's callback
// brought; React Native's bridge that the real one hands it to is not here.
package com.theweflex.react;

import android.content.Intent;
import android.util.Log;

public class WeChatModule {
    public static volatile Intent lastIntent;

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
        Log.i("WeChatModule", "handleIntent " + intent);
    }
}
