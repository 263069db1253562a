/*
 * Popup activity for system notices from the push library: opening a notice starts MainActivity
 * and then finishes this activity.
 */
package com.calveria.kitchen.cloudpush;

import android.content.Intent;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.calveria.kitchen.MainActivity;

import java.util.Map;

public class GNBThirdPushPopupActivity extends AndroidPopupActivity {

  @Override
  protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {
    // Opening a notice opens the app.
    startActivity(new Intent(this, MainActivity.class));
    // Finishing here keeps this popup out of the back stack behind MainActivity.
    finish();
  }

}
