// Stand-in for the Aliyun cloud push SDK (not served): the screen that an opened system notice
// starts. It reads the notice's title, content and extras from its intent.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String EXTRAS = "extras";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extras = (Map<String, String>) getIntent().getSerializableExtra(EXTRAS);
        onSysNoticeOpened(getIntent().getStringExtra(TITLE), getIntent().getStringExtra(CONTENT),
                extras == null ? new HashMap<>() : extras);
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extMap);
}
