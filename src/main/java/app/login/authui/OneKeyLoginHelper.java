/*
 * Configures the full-screen portrait one-key phone-number login page on the auth helper inherited
 * from AuthPageView, in a single setupAuthPage pass. That pass first installs one click listener
 * for SDK UI events, which records the agreement checkbox state and sends analytics. It then
 * clears earlier custom layouts and views and registers new ones: a top banner with a close
 * button, slogan, switch-number and number views, a bottom row of alternative login buttons, and a
 * privacy dialog layout. Vertical positions come from a fraction of the display height converted
 * to dp, so the number field, login button, privacy text and custom views stack in one column. The
 * orientation is chosen and applied first, and the final AuthUIConfig then receives the same
 * value.
 */
package app.login.authui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;
import com.evterix.config.CmsConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.util.GlideImageUtils;
import app.util.OneKeyLoginUtil;
import app.util.ScreenUtil;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录页面（全屏竖屏样式）的配置。
 */
public class OneKeyLoginHelper extends AuthPageView {

    /**
     * Hot-patch hook read by each PatchProxy.proxy guard. When the proxy reports a call as
     * supported, the patched code has handled it and the guarded method returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String screenStyleName = "全屏竖屏样式";
    /**
     * Updated from the SDK click callback rather than set directly, and declared volatile so a
     * read on another thread sees the latest write. It starts false, which matches
     * setPrivacyState(false) in the UI config, so the box is initially unchecked.
     */
    public volatile boolean agreementChecked = false; // checkbox选择情况

    /**
     * Only hands the activity and auth helper to AuthPageView. Nothing is registered on the helper
     * until setupAuthPage runs.
     */
    public OneKeyLoginHelper(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void setupAuthPage() {
        // Guard: if a patch takes over this call, none of the listener, layouts or UI config below
        // are installed.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A single listener receives every SDK UI event. The code string identifies the control,
        // and jsonObj carries its details, which may be empty.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(String code, Context context, String jsonObj) {
                if (PatchProxy.proxy(new Object[]{code, context, jsonObj}, this, changeQuickRedirect, false, 1233, new Class[]{String.class, Context.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts empty so the optString and optBoolean lookups below fall back to "" and
                // false when jsonObj is empty or cannot be parsed.
                JSONObject object = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        object = new JSONObject(jsonObj);
                        // Any event with a non-empty payload rewrites the flag, not only checkbox
                        // clicks. A payload that lacks isChecked therefore resets it to false,
                        // because optBoolean defaults to false.
                        agreementChecked = object.optBoolean("isChecked"); // checkbox选择情况
                        MKUtils.INSTANCE.putValue("sp_aliyun_isChecked", object.optBoolean(("isChecked")));
                    }
                } catch (JSONException exception) {
                    // Malformed JSON is dropped and the event is still dispatched with an empty
                    // object. agreementChecked then keeps its previous value, because the parse
                    // threw before the flag was assigned.
                    object = new JSONObject();
                }
                String message = null; // 提示信息
                // Codes not listed fall to default, so only the checkbox bookkeeping above takes
                // effect for them.
                switch (code) {
                    case "700000":
                        // This code, along with 700010 and 700011 further down, closes the login
                        // page without sending any analytics.
                        authHelper.quitLoginPage();
                        break;
                    case "700004": // 点击协议
                        // Missing name or url keys become empty strings in the text rather than
                        // failing.
                        message = "点击协议，name: " + object.optString("name") + ", url: " + object.optString("url");
                        break;
                    case "700003": // 点击check box按钮
                        message = "checkbox状态变为" + object.optBoolean("isChecked");
                        // Analytics fire only on the transition to checked. Unchecking only builds
                        // the message.
                        if (object.optBoolean("isChecked")) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", 1);
                            AdReporter.onEvent(activity, "ckd_base_app_login_agreement_click", params);
                            OneKeyLoginUtil.getInstance().reportLoginClickType(8);
                        }
                        break;
                    case "700002": // 点击登录按钮
                        // Only reports the click. This listener neither starts nor blocks the
                        // login itself.
                        OneKeyLoginUtil.getInstance().reportLoginClickType(11);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("source", 1);
                        AdReporter.onEvent(appContext, "ckd_click_fast_login", params);
                        break;
                    case "700010":
                    case "700011":
                        authHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }
            }
        });

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // 设备宽度 px
        int height = display.getHeight(); // 设备高度 px

        // Example: on a 2400 px tall screen at density 3, 0.25 gives 600 px, about 200 dp. y1
        // anchors the number field, with the number view 20 above it and the slogan 40 below it.
        int y1 = ScreenUtil.pxToDp(appContext, height * 0.25F);
        // Same screen: 0.38 gives 912 px, about 304 dp. y2 anchors the login button; the
        // switch-number view sits at y2 + 88 and the privacy text at y2 + 178.
        int y2 = ScreenUtil.pxToDp(appContext, height * 0.38F);

        authHelper.keepAuthPageLandscapeFullSreen(true);

        //添加自定义控件
        authHelper.removeAuthRegisterXmlConfig();
        // Together with the preceding removeAuthRegisterXmlConfig, these clear every custom layout
        // and view registered on the shared helper. A repeated setup therefore does not stack
        // duplicates of the ones added below.
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();
        // Top banner layout. Its delegate fills img_top from the CMS login background URL, with
        // iv_login_bg passed as the fallback drawable, and wires the close button.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_onekeylogin_top_layout, new AbstractPnsViewDelegate() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onViewCreated(View view) {
                        // Patch guard. If it takes the call, the banner image is not loaded and
                        // the close button gets no listener.
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1234, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ImageView top_img = (ImageView) findViewById(R.id.img_top);

                        GlideImageUtils.loadWithPlaceholder(CmsConfigManager.getInstance().getCmsImageConfig().getdriver_login_background().getimageUrl(), top_img,R.drawable.iv_login_bg);
                        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                // MethodInfo enter and end bracket the handler. Every exit path,
                                // including the patch early return, calls onClickEventEnd so each
                                // enter is matched.
                                MethodInfo.onClickEventEnter(v, OneKeyLoginHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1235, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                // Click tracking and the close event are both issued before
                                // quitLoginPage dismisses the page.
                                CydeZaHelper.trackClick(v);
                                AdReporter.onEvent(appContext, "ckd_close_fast_login");
                                authHelper.quitLoginPage();
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).build());

        //添加自定义view
        authHelper.addAuthRegistViewConfig("slogan", new AuthRegisterViewConfig.Builder()
                .setView(createSloganView(y1 + 40,0))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The slogan and number views are display-only, so their click callbacks do
                    // nothing.
                    @Override
                    public void onClick(Context context) {
                    }
                }).build());
        authHelper.addAuthRegistViewConfig("switchPhoneNumber", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchPhoneView(y2 + 88))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(Context context) {
                        // Patch guard. If it takes the call, neither the analytics event nor the
                        // hand-off below runs.
                        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1236, new Class[]{Context.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("source", 1);
                        AdReporter.onEvent(appContext, "ckd_fast_login_swich_phone", params);
                        // Hands off to the other login flow through OneKeyLoginUtil with source
                        // argument 6. This callback does not quit the auth page itself.
                        OneKeyLoginUtil.getInstance().reportClickAndJumpLogin(false, "", 6);
                    }
                }).build());
        authHelper.addAuthRegistViewConfig("myNumber", new AuthRegisterViewConfig.Builder()
                .setView(createPhoneNumberView(y1 - 20))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(Context context) {
                    }
                }).build());

        // Bottom row of alternative logins: weixin, verification code and password. Each image
        // comes from remote config and has its own fallback drawable.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_onekeylogin_bottom_layout, new AbstractPnsViewDelegate() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onViewCreated(View view) {
                        // Patch guard. If it takes the call, the three buttons keep their layout
                        // images and receive no click listeners.
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1237, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
                        ImageView weixin = (ImageView) findViewById(R.id.weixin);
                        ImageView verification = (ImageView) findViewById(R.id.verification);
                        ImageView password = (ImageView) findViewById(R.id.password);
                        // The weixin image is loaded only when common configs exist. Otherwise the
                        // view keeps whatever the layout gave it, while the verification and
                        // password images load unconditionally.
                        if (commonConfigs != null) {
                            GlideImageUtils.loadWithPlaceholder(CmsConfigManager.getInstance().getCmsImageConfig().geticon_login_wechat().getimageUrl(),weixin,R.drawable.icon_login_btn_wechat);
                        }

                        GlideImageUtils.loadWithPlaceholder(CmsConfigManager.getInstance().getCmsImageConfig().getLogin_VerificationCodeImg().getimageUrl(),verification,R.drawable.login_btn_verification);
                        // Unlike the other two images, the password image URL comes from
                        // DynamicConfigManager rather than the CMS config.
                        GlideImageUtils.loadWithPlaceholder(DynamicConfigManager.getInstance().getImageConfig().getLogin_PasswordImg(),password,R.drawable.login_btn_password);
                        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, OneKeyLoginHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1238, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("type", 1);
                                AdReporter.onEvent(appContext, "ckd_view_other_login", params);
                                // Same hand-off used by the switch-number view, but with argument
                                // 2. The login page is not quit here.
                                OneKeyLoginUtil.getInstance().reportClickAndJumpLogin(false, "",
                                        2);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        findViewById(R.id.verification).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, OneKeyLoginHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1239, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                // Jumps to code login before reporting "ckd_view_other_login" with
                                // type 2. Unlike the password button, it does not call
                                // quitLoginPage in this handler.
                                OneKeyLoginUtil.getInstance().takeToastAndJumpLogin2(false, "");
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("type", 2);
                                AdReporter.onEvent(appContext, "ckd_view_other_login", params);
                                MethodInfo.onClickEventEnd();
                            }
                        });

                        findViewById(R.id.password).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, OneKeyLoginHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1240, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                // Starts the password login flow. Both reports go out next, and
                                // the auth page is quit only after them.
                                OneKeyLoginUtil.getInstance().jumpToPasswordLogin();

                                HashMap<String, Object> params = new HashMap();
                                params.put("type", 4);
                                AdReporter.onEvent(appContext, "ckd_view_other_login", params);
                                // Besides the type-4 event, this also records a login click type
                                // of 4 through OneKeyLoginUtil.
                                OneKeyLoginUtil.getInstance().reportLoginClickType(4);

                                authHelper.quitLoginPage();
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).build());


        // Layout for the privacy page, which setPrivacyAlertIsNeedShow enables in the config
        // below.
        authHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_dialog_two_sure, new AbstractPnsViewDelegate() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onViewCreated(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1241, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Looked up on the inflated view passed in, not through the delegate's
                        // findViewById used by the other layouts.
                        TextView bt_gone = (TextView) view.findViewById(R.id.bt_cancel);
                        bt_gone.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, OneKeyLoginHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1242, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                // Closes only the privacy page via quitPrivacyPage and leaves the
                                // login page open.
                                authHelper.quitPrivacyPage();
                                MethodInfo.onClickEventEnd();
                            }
                        });

                    }
                }).build());

        int orientation;
        // API level 26 (Android 8.0) gets SCREEN_ORIENTATION_BEHIND, which takes the orientation
        // of the activity underneath. Every other level locks to portrait and follows the sensor
        // between upright and upside-down.
        if (Build.VERSION.SDK_INT == 26) {
            // Android 8.0
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Applied through the superclass before the UI config is built. The same orientation value
        // is passed to setScreenOrientation in that config, so both agree.
        updateScreenSize(orientation);

        // Leaves 16 dp on each side, matching setPrivacyAlertOffsetX(16) and the bottom alignment.
        // For example, a 360 dp wide screen gives a 328 dp dialog that is 232 dp tall.
        int privacyAlertWidth = ScreenUtils.getScreenWidthDp() - 32;
        // 设置授权页
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                // 修改协议文字内容
                .setPrivacyOffsetY(y2 + 178)
                .setPrivacyBefore("登录即代表同意")
                // app内部协议
                .setAppPrivacyOne("《隐私政策及注册协议》", privacyBaseUrl + "?type=1")
                .setAppPrivacyTwo("《合乘协议》", privacyBaseUrl + "?type=3")
                // 第三方协议
                .setAppPrivacyThree("《示例应用接入第三方目录》", agreementUrl)
                // 设置协议颜色
                .setAppPrivacyColor(Color.parseColor("#8D99A5"), Color.parseColor("#1C1F21"))
                // 协议内容加连接符
                .setPrivacyConectTexts(new String[]{"、", "、", "及"})
                // 协议默认不勾选
                .setPrivacyState(false)
                .setPrivacyEnd("并使用本机号码登录。")
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyMargin(16)
                .setUncheckedImgPath("public_popup_tick_narmal")
                .setCheckedImgPath("public_popup_tick_sel")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")


                .setSwitchAccHidden(true)
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextSizeDp(12)
                .setSwitchAccTextColor(Color.parseColor("#FF8D99A5"))
                .setSwitchOffsetY_B(93)
                .setLogBtnToastHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // 配置导航栏样式
                .setNavHidden(true)
                .setStatusBarHidden(false)
                .setNavColor(Color.parseColor("#026ED2"))
                .setWebViewStatusBarColor(Color.parseColor("#026ED2"))
                .setLightColor(true)
                .setBottomNavColor(Color.TRANSPARENT)

                .setWebNavTextSizeDp(20)

                // 配置过渡动画
                .setAuthPageActIn("push_right_in", "push_left_out")
                .setAuthPageActOut("push_right_in", "push_left_out")
                .setProtocolShakePath("protocol_shake")

                .setPageBackgroundPath("page_background_color")

                .setSloganHidden(true)
                .setLogoHidden(true)

                .setLogoImgPath("mytel_app_launcher")
                .setNumFieldOffsetY(y1)
                .setNumberFieldOffsetX(16)
                .setNumberSizeDp(32)
                .setNumberLayoutGravity(Gravity.LEFT)
                .setNumberTypeface(ResourceUtil.getInstance().getBoldTypeface())
                .setLogBtnBackgroundPath("public_button_morandi_grey_normal_bg")
                .setLogBtnOffsetY(y2)
                .setLogBtnTextColor(Color.WHITE) // 登录按钮的字体颜色
                .setLogBtnTextSizeDp(18) // 登录按钮的字体大小
                .setLogBtnHeight(72)
                .setLogBtnMarginLeftAndRight(16) // 登录按钮距离左右侧的偏移量

                .setNumberTypeface(ResourceUtil.getInstance().getBoldTypeface())
                .setScreenOrientation(orientation)
                .setPrivacyAlertIsNeedShow(true) // 设置隐私栏alert样式
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true) // 显示蒙层
                .setPrivacyAlertCornerRadiusArray(new int[]{24, 24, 40, 40}) // 四角弧度
                .setPrivacyAlertMaskAlpha(0.5f) // 蒙层alpha
                .setPrivacyAlertAlignment(Gravity.BOTTOM) // 弹窗居底
                .setPrivacyAlertWidth(privacyAlertWidth) // 弹窗宽度，单位dp
                .setPrivacyAlertHeight(232) // 弹窗高度，单位dp
                .setPrivacyAlertOffsetX(16) // 弹窗横向偏移量，单位dp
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
                .setPrivacyAlertContentHorizontalMargin(16) // 弹窗内容区域横向偏移量,单位dp
                .setPrivacyAlertBtnBackgroundImgPath("public_button_morandi_grey_normal_bg")
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnWidth(138) // 单位dp
                .setPrivacyAlertBtnHeigth(68) // 单位dp
                .setPrivacyAlertBtnTextSize(18)
                .setPrivacyAlertBtnGrivaty(new int[]{15, 11})
                .setPrivacyAlertBtnHorizontalMargin(32)
                .setPrivacyAlertBtnOffsetY(16)
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertContentVerticalMargin(3)

                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());
    }

}
