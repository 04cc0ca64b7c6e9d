/*
 * Builds the bottom-dialog variant of the one-key login page on the shared PhoneNumberAuthHelper.
 * setupAuthPage first installs a listener for the SDK's UI event codes, clears custom views and
 * XML layouts left on the helper, and sizes the screen for the chosen orientation. It then
 * registers a carrier slogan, an other-login button, a close-button action bar and a layout for
 * the privacy confirmation page. Finally it sets the full UI config for the login page and its
 * privacy alert. exitSource records which control left the page and picks the exit animation when
 * that config is built.
 */
package app.login.authui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import app.cydeza.CydeZaHelper;
import app.util.OneKeyLoginUtil;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogBottomAuthPage extends AuthPageView {
    /**
     * Hides the base class hook, so the proxied methods of this class pass this field to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1 and is rewritten by the close and other-login handlers; setAuthPageActOut reads
     * it only while setupAuthPage builds the config.
     */
    public int exitSource = 1; //1:点击关闭按钮 2:点击其它登录方式

    public final String configTag = "DialogBottomConfig";

    public DialogBottomAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void setupAuthPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Receives the SDK's UI events as a code string plus an optional JSON payload; codes not
        // listed in the switch below are ignored.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                if (PatchProxy.proxy(new Object[]{code, context, jsonObj}, this, changeQuickRedirect, false, 1226, new Class[]{String.class, Context.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty or malformed payload leaves an empty object, so the opt lookups return
                // their defaults.
                JSONObject jsonData = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonData = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonData = new JSONObject();
                }
                // UI event codes reported by the one-key login SDK
                switch (code) {
                    case "700001":
                        break;
                    // Hides the SDK's login loading indicator, then records click type 1 and logs
                    // the fast-login click with source 2.
                    case "700002":
                        authHelper.hideLoginLoading();
                        OneKeyLoginUtil.getInstance().reportLoginClickType(1);
                        Map<String, Object> properties_onekeylogin = new HashMap<>();
                        properties_onekeylogin.put("source", 2);
                        AdReporter.onEvent(appContext, "ckd_click_fast_login", properties_onekeylogin);
                        break;

                    case "700003":
                        // optBoolean returns false when isChecked is absent, so an empty or
                        // malformed payload reports nothing; only a change to checked logs the
                        // agreement click and click type 8.
                        String checkboxMsg = "checkbox状态变为" + jsonData.optBoolean("isChecked");
                        if (jsonData.optBoolean("isChecked")) {
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("type", 1);
                            AdReporter.onEvent(activity, "ckd_base_app_login_agreement_click", properties);
                            OneKeyLoginUtil.getInstance().reportLoginClickType(8);
                        }
                        break;
                    case "700004":
                        String protocolMsg = "点击协议，name: " + jsonData.optString("name") + ", url: " + jsonData.optString("url");
                        break;
                    // Codes 700010 and 700011 both close the login page.
                    case "700010":
                        authHelper.quitLoginPage();
                        break;
                    case "700011":

                        authHelper.quitLoginPage();
                        break;
                }
            }
        });
        // Clears custom views, XML layouts and their privacy-page counterparts from any earlier
        // setup before this page adds its own.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();


        //下面自定义布局UI。
        int mScreenOrientationCode = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only API level 26 swaps the sensor-portrait request for SCREEN_ORIENTATION_BEHIND.
        // updateScreenSize then resolves that code to the activity's requested orientation, and
        // the same code is passed to setScreenOrientation in the config below.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            mScreenOrientationCode = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        updateScreenSize(mScreenOrientationCode);


        // Adds the carrier slogan 34dp down in the grey, 32dp-indented style; its click handler
        // does nothing.
        authHelper.addAuthRegistViewConfig("slogan", new AuthRegisterViewConfig.Builder()
                .setView(createSloganView(34, 4)).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                }).build());


        // The other-login button sits 273dp down and centred. Its click sets exitSource to 2 and
        // reports a jump to the regular login; it does not call quitLoginPage itself.
        authHelper.addAuthRegistViewConfig("otherloginWay", new AuthRegisterViewConfig.Builder()
                .setView(createOtherLoginButton(273)).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1227, new Class[]{Context.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        exitSource = 2;
                        OneKeyLoginUtil.getInstance().reportClickAndJumpLogin(false, "", 10);
                    }
                }).build());

        // Action bar layout for the login page; its close image sets exitSource to 1, logs the
        // close event and quits the login page.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1228, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Uses the delegate's own findViewById rather than the passed view; if
                        // img_close is not found, backBtn is null and the next line throws.
                        View backBtn = findViewById(R.id.img_close);
                        backBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every exit path, including the patched early return, closes the
                                // bracket opened by onClickEventEnter with onClickEventEnd.
                                MethodInfo.onClickEventEnter(v, DialogBottomAuthPage.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1229, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackViewClick(v);
                                exitSource = 1;
                                AdReporter.onEvent(appContext, "ckd_close_fast_login");
                                authHelper.quitLoginPage();
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).build());

        // Layout for the privacy confirmation page; its cancel button closes that page through
        // quitPrivacyPage and does not quit the login page.
        authHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_dialog_two_sure, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1230, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ((TextView) view.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, DialogBottomAuthPage.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1231, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackViewClick(v);
                                authHelper.quitPrivacyPage();
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).build());

        // Screens whose ratio is at most the threshold get a 427dp login dialog, and higher ratios
        // get 407dp; for example, a ratio of 2.0 gives 427.
        int privacyDialogHeight = ScreenUtil.getScreenRatio() <= 2.3148148F ? 427 : 407;
        // Passed as the privacy alert's corner radii.
        int[] radius = {24, 24, 40, 40};
        // The alert width leaves 16dp on each side, matching setPrivacyAlertOffsetX(16); a screen
        // 360dp wide gives 328.
        int dialogWidth = ScreenUtils.getScreenWidthDp() - 16 * 2;
        // Full screen height in dp. The alert is offset by this value minus its 232dp height, so
        // its bottom edge meets the bottom of the screen; on a 780dp screen the offset is 548.
        int dialogHeight = ScreenUtils.getScreenHeightDp();
        // Builds the whole page in one chain. Three app privacy links are joined by the connect
        // texts, and the checkbox starts unchecked. The logo and the SDK slogan are hidden, while
        // the custom slogan view registered above stays. The login page is a bottom dialog of
        // privacyDialogHeight, with a bottom-aligned privacy alert. The exit animation argument
        // reads exitSource at this moment, which is 1 on a new page.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("登录即代表同意")
                .setAppPrivacyOne("《隐私政策及注册协议》", privacyBaseUrl + "?type=1")
                .setAppPrivacyTwo("《合乘协议》", privacyBaseUrl + "?type=3")
                .setAppPrivacyThree("《示例平台接入第三方目录》", agreementUrl)
                .setAppPrivacyColor(Color.parseColor("#8D99A5"), Color.parseColor("#1C1F21"))
                .setPrivacyConectTexts(new String[]{"、", "、", "及"})
                .setPrivacyOffsetY(110)
                .setPrivacyEnd("并使用本机号码登录。")
                .setProtocolGravity(Gravity.LEFT)
                .setUncheckedImgPath("public_popup_tick_narmal")
                .setCheckedImgPath("public_popup_tick_sel")
                .setWebViewStatusBarColor(0)
                .setProtocolTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyMargin(32)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavHidden(true)
                .setSwitchAccHidden(false)
                .setPrivacyState(false)
                .setLogoImgPath("mytel_app_launcher")
                .setLogoOffsetY(40)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberFieldOffsetX(32)
                .setNumberSizeDp(32)
                .setNumberLayoutGravity(Gravity.LEFT)
                .setNumberTypeface(ResourceUtil.getInstance().getBoldTypeface())
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY(44)
                .setSloganTextSizeDp(11)
                .setSloganHidden(true)
                .setLogBtnOffsetY(171)
                .setLogBtnHeight(72)
                .setLogBtnMarginLeftAndRight(33)
                .setLogBtnTextSizeDp(18)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnToastHidden(true)
                .setNumberTypeface(ResourceUtil.getInstance().getBoldTypeface())
                .setLogBtnBackgroundPath("public_button_morandi_grey_normal_bg")
                .setPageBackgroundPath("aliyun_bg_card_quick_login")
                .setAuthPageActIn("in_activity", "out_activity")
                //授权页退场动画
                .setAuthPageActOut("push_right_in", exitSource == 1 ? "out_activity" : "fade_out")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(privacyDialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(mScreenOrientationCode)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertCornerRadiusArray(radius)
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertAlignment(Gravity.BOTTOM)
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(232)
                .setPrivacyAlertOffsetX(16)
                .setPrivacyAlertOffsetY(dialogHeight - 232)
                .setPrivacyAlertTitleAlignment(Gravity.LEFT)
                .setPrivacyAlertTitleOffsetX(16)
                .setPrivacyAlertTitleOffsetY(16)
                .setPrivacyAlertTitleContent("用户服务授权申请")
                .setPrivacyAlertTitleTextSize(22)
                .setPrivacyAlertTitleColor(Color.parseColor("#1C1F21"))
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentColor(Color.parseColor("#1C1F21"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#4D535A"))
                .setPrivacyAlertContentHorizontalMargin(16)
                .setPrivacyAlertBtnBackgroundImgPath("public_button_morandi_grey_normal_bg")
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnWidth(138)
                .setPrivacyAlertBtnHeigth(68)
                .setPrivacyAlertBtnTextSize(18)
                .setPrivacyAlertBtnGrivaty(new int[]{15, 11})
                .setPrivacyAlertBtnHorizontalMargin(32)
                .setPrivacyAlertBtnOffsetY(18)
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertContentVerticalMargin(3)
                .setNavHidden(true)
                .setStatusBarColor(0)
                .setStatusBarUIFlag(1024)
                .create());
    }
}
