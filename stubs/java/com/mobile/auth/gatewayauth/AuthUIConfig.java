// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth, not on Maven Central):
// the look of the authorization page. The stand-in never shows that page, so the settings are
// taken and not used.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

public class AuthUIConfig {
    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyColor(int v0, int v1) {
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return this;
        }

        public Builder setAppPrivacyThree(String v0, String v1) {
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            return this;
        }

        public Builder setBottomNavColor(int v0) {
            return this;
        }

        public Builder setCheckedImgPath(String v0) {
            return this;
        }

        public Builder setDialogBottom(boolean v0) {
            return this;
        }

        public Builder setDialogHeight(int v0) {
            return this;
        }

        public Builder setLightColor(boolean v0) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v0) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            return this;
        }

        public Builder setLogBtnTypeface(Typeface v0) {
            return this;
        }

        public Builder setLogoHeight(int v0) {
            return this;
        }

        public Builder setLogoHidden(boolean v0) {
            return this;
        }

        public Builder setLogoImgPath(String v0) {
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            return this;
        }

        public Builder setLogoWidth(int v0) {
            return this;
        }

        public Builder setNavColor(int v0) {
            return this;
        }

        public Builder setNavHidden(boolean v0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            return this;
        }

        public Builder setNumberFieldOffsetX(int v0) {
            return this;
        }

        public Builder setNumberLayoutGravity(int v0) {
            return this;
        }

        public Builder setNumberSizeDp(int v0) {
            return this;
        }

        public Builder setNumberTypeface(Typeface v0) {
            return this;
        }

        public Builder setPageBackgroundPath(String v0) {
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgPath(String v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnHorizontalMargin(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnOffsetY(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v0) {
            return this;
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v0) {
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) {
            return this;
        }

        public Builder setPrivacyAlertHeight(int v0) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float v0) {
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertOffsetX(int v0) {
            return this;
        }

        public Builder setPrivacyAlertOffsetY(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleAlignment(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleOffsetX(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleOffsetY(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v0) {
            return this;
        }

        public Builder setPrivacyAlertWidth(int v0) {
            return this;
        }

        public Builder setPrivacyBefore(String v0) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] v0) {
            return this;
        }

        public Builder setPrivacyEnd(String v0) {
            return this;
        }

        public Builder setPrivacyMargin(int v0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            return this;
        }

        public Builder setProtocolGravity(int v0) {
            return this;
        }

        public Builder setProtocolShakePath(String v0) {
            return this;
        }

        public Builder setProtocolTypeface(Typeface v0) {
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            return this;
        }

        public Builder setSloganHidden(boolean v0) {
            return this;
        }

        public Builder setSloganOffsetY(int v0) {
            return this;
        }

        public Builder setSloganText(String v0) {
            return this;
        }

        public Builder setSloganTextSizeDp(int v0) {
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            return this;
        }

        public Builder setStatusBarHidden(boolean v0) {
            return this;
        }

        public Builder setStatusBarUIFlag(int v0) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            return this;
        }

        public Builder setSwitchAccText(String v0) {
            return this;
        }

        public Builder setSwitchAccTextColor(int v0) {
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int v0) {
            return this;
        }

        public Builder setSwitchOffsetY_B(int v0) {
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int v0) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
