// Stand-in for Aliyun's phone-number auth SDK (a sign-in service, not served).
// The plain login page uses the button's text, the words before the privacy links, whether the
// checkbox shows, the orientation and the art paths (the app's drawable names for the page
// background, the button's background and the checkbox's two states); the other settings style a
// page that this stand-in does not draw, and are taken as they come.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String logBtnText = "";
    String privacyBefore = "";
    boolean checkboxHidden;
    int screenOrientation;
    String checkedImgPath;
    String uncheckedImgPath;
    String logBtnBackgroundPath;
    String pageBackgroundPath;

    public static class Builder {
        private final AuthUIConfig mConfig = new AuthUIConfig();

        public Builder setLogBtnText(String text) { mConfig.logBtnText = text; return this; }
        public Builder setPrivacyBefore(String text) { mConfig.privacyBefore = text; return this; }
        public Builder setCheckboxHidden(boolean hidden) { mConfig.checkboxHidden = hidden; return this; }
        public Builder setScreenOrientation(int orientation) { mConfig.screenOrientation = orientation; return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setLogBtnToastHidden(boolean hidden) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setCheckedImgPath(String path) { mConfig.checkedImgPath = path; return this; }
        public Builder setUncheckedImgPath(String path) { mConfig.uncheckedImgPath = path; return this; }
        public Builder setLogBtnBackgroundPath(String path) { mConfig.logBtnBackgroundPath = path; return this; }
        public Builder setPageBackgroundPath(String path) { mConfig.pageBackgroundPath = path; return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setWebViewStatusBarColor(int color) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int color) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }

        public AuthUIConfig create() {
            return mConfig;
        }
    }
}
