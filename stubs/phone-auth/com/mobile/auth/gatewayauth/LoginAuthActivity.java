// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
// The login page: the app's layout, then the SDK's own privacy checkbox and login button, on the
// art that the config names as drawables of the app. The checkbox reports 700003 and the button
// 700002 to the click listener; the button then reports a failed token, as no carrier answers here.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = PhoneNumberAuthHelper.getInstance();
        mHelper.page = this;
        setRequestedOrientation(mHelper.uiConfig.screenOrientation);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackground(art(mHelper.uiConfig.pageBackgroundPath));
        // Throws if no xml config was added before the page opened, because xmlConfig is read
        // without a null check; the SDK's page also works without a custom layout.
        View custom = getLayoutInflater().inflate(mHelper.xmlConfig.layoutId, page, false);
        page.addView(custom);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setId(android.R.id.checkbox);
        checkBox.setText(mHelper.uiConfig.privacyBefore);
        StateListDrawable box = new StateListDrawable();
        box.addState(new int[] {android.R.attr.state_checked}, art(mHelper.uiConfig.checkedImgPath));
        box.addState(new int[0], art(mHelper.uiConfig.uncheckedImgPath));
        checkBox.setButtonDrawable(box);
        checkBox.setVisibility(mHelper.uiConfig.checkboxHidden ? View.GONE : View.VISIBLE);
        checkBox.setOnCheckedChangeListener((view, checked) -> click("700003", "{\"isChecked\":" + checked + "}"));
        page.addView(checkBox);
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText(mHelper.uiConfig.logBtnText);
        login.setBackground(art(mHelper.uiConfig.logBtnBackgroundPath));
        login.setOnClickListener(view -> {
            click("700002", "{\"isChecked\":" + checkBox.isChecked() + "}");
            mHelper.tokenListener.onTokenFailed(PhoneNumberAuthHelper.NO_CARRIER);
        });
        page.addView(login);
        setContentView(page);
        mHelper.xmlConfig.delegate.setRootView(custom);
        mHelper.xmlConfig.delegate.onViewCreated(custom);
        mHelper.tokenListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"login page shown\"}");
    }

    private Drawable art(String path) {
        // A null path, or one that names no drawable, makes this throw; unlike the SDK, this page
        // has no default art to fall back on.
        return getDrawable(getResources().getIdentifier(path, "drawable", getPackageName()));
    }

    private void click(String code, String json) {
        if (mHelper.clickListener != null) {
            mHelper.clickListener.onClick(code, this, json);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper.page == this) {
            mHelper.page = null;
        }
    }
}
