/*
 * Configures the one-tap phone-number login page of PhoneNumberAuthHelper for a full-screen
 * portrait layout. buildLayout first installs a click listener that records the agreement checkbox
 * state and sends tracking events for the SDK's control codes. It then derives vertical offsets
 * from the display height, clears earlier custom registrations, and adds a top image layout, three
 * positioned views, a bottom layout of other login entries and a cancel button for the agreement
 * dialog. It ends by choosing a screen orientation and passing styles, texts, links and offsets to
 * the helper in one AuthUIConfig. The agreement state lives in a volatile field that the SDK
 * callback writes.
 */
package app.auth;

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

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import app.ui.CmsConfigCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录授权页配置
 */
public class OneKeyLoginPageConfig extends AuthPageBase {

    public final String screenStyle = "全屏竖屏样式";

    /**
     * Mirrors the checkbox state last reported in an SDK click payload. It starts false, matching
     * setPrivacyState(false) below. volatile makes a write from the callback visible to a thread
     * that reads the field afterwards. The field is left unchanged when a callback brings an empty
     * or unparsable payload.
     */
    public volatile boolean agreementChecked = false;

    /**
     * Only hands the activity and helper to AuthPageBase, whose activity, context and authHelper
     * fields the code below reads; nothing reaches the SDK until buildLayout runs.
     */
    public OneKeyLoginPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * Order matters here: the click listener is installed and earlier registrations are removed
     * before any add call, and the direction is computed and passed to updateScreenSize before the
     * final AuthUIConfig reads the same value.
     */
    @Override
    public void buildLayout() {

        // Runs for taps on controls the SDK draws itself, such as the login button and the
        // agreement checkbox; the custom views registered below carry their own handlers.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                //jsonString 为json 里面参数根据不同的code会有不同的回传

                JSONObject jsonObj = new JSONObject();
                // An empty payload leaves jsonObj empty and agreementChecked unchanged. A
                // malformed one does the same, because the constructor throws before the
                // assignment, and the catch keeps jsonObj an empty object so optBoolean in the
                // switch yields false.
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                        agreementChecked = jsonObj.optBoolean("isChecked");
                        // The same flag is also handed to MKUtils under the key
                        // sp_aliyun_isChecked, so it is available beyond this object.
                        MKUtils.INSTANCE.putValue("sp_aliyun_isChecked", jsonObj.optBoolean("isChecked"));
                    }
                } catch (JSONException e) {

                    jsonObj = new JSONObject();
                }

                switch (code) {
                    case "700002":
                        //监听点击一键登录按钮的回调
                        OneKeyLoginUtil.obtainInstance().trackLoginClick(11);
                        // A login-button tap is tracked twice: once as click code 11 through
                        // OneKeyLoginUtil, and once as an analytics event with source 1.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("source", 1);
                        AdTrackUtil.onEvent(OneKeyLoginPageConfig.this.context, "ckd_click_fast_login", map);
                        break;
                    case "700003":
                        //监听点击checkbox的事件回调，默认状态为false
                        if (jsonObj.optBoolean("isChecked")) {
                            // Only a change to checked is tracked; unchecking, or a payload that
                            // failed to parse, reads false and sends nothing.
                            Map<String, Object> map_base = new HashMap<>();
                            map_base.put("type", 1);
                            AdTrackUtil.onEvent(activity, "ckd_base_app_login_agreement_click", map_base);
                            OneKeyLoginUtil.obtainInstance().trackLoginClick(8);
                        }
                        break;
                    case "700004":
                        //监听点击协议富文本文字的事件回调
                        break;
                    // These three codes all close the whole login page through quitLoginPage; any
                    // other code, including the agreement-text tap above, is ignored.
                    case "700000":
                    case "700010":
                    case "700011":
                        authHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }
            }
        });

        // getHeight gives the display height in pixels; the division by density below turns it
        // into dp, the unit the SDK offsets use.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        // Both offsets are fractions of the display height in dp. At a height of 2000 dp, the
        // number field gets 500 and the login button 760.
        float heightDp = height / activity.getResources().getDisplayMetrics().density;
        int numFieldOffsetY = (int) (heightDp * 0.25f);
        int logBtnOffsetY = (int) (heightDp * 0.38f);

        // The agreement text sits 178 dp below the login button's offset; with the 760 from the
        // example above it lands at 938.
        int privacyOffsetY = logBtnOffsetY + 178;

        // Fixed at 0 and only passed to createSloganView.
        int navHeightDp = 0;

        /**-------------------- 授权登录页面 UI 设置 begin ----------------------*/
        authHelper.keepAuthPageLandscapeFullSreen(true);
        // Clears every custom layout and view registered on this helper before, including the
        // agreement-dialog ones, so a repeated buildLayout starts from an empty set of custom
        // registrations.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        //重要：通过layout方式自定义授权页
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_onekeylogin_top_layout, new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // findViewById on the delegate looks inside the inflated top layout, so
                        // these ids must exist in custom_onekeylogin_top_layout.
                        ImageView topImageView = (ImageView) findViewById(R.id.img_top);

                        // The release channel takes a different CMS image and fallback drawable
                        // than other channels; the same check hides the digital-identity button in
                        // the bottom layout.
                        if (ProviderConfig.isReleaseChannel()) {
                            GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().getdriver_login_background().getimageUrl(), topImageView, R.drawable.iv_login_bg);
                        } else {
                            GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().getLogin_OnekeyBgImg().getimageUrl(), topImageView, R.drawable.login_bg_top_default);
                        }

                        // The close button records its own event before leaving, unlike the three
                        // SDK codes that also call quitLoginPage.
                        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                AdTrackUtil.onEvent(context, "ckd_close_fast_login");
                                authHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        //标语
        authHelper.addAuthRegistViewConfig("slogan", new AuthRegisterViewConfig.Builder()
                .setView(createSloganView(numFieldOffsetY + 40, navHeightDp))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    // No tap action: the slogan is display-only, placed 40 dp below the
                    // number-field offset, which is 540 dp at the 2000 dp example.
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());

        //切换手机号
        authHelper.addAuthRegistViewConfig("switchPhoneNumber", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchButton(logBtnOffsetY + 88))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    // Placed 88 dp below the login button's offset, which is 848 dp at the example
                    // height. A tap sends an analytics event with source 1 and passes code 6 to
                    // trackClickAndShowToast, but it does not call quitLoginPage here.
                    @Override
                    public void onClick(Context context) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("source", 1);
                        AdTrackUtil.onEvent(OneKeyLoginPageConfig.this.context, "ckd_fast_login_swich_phone", map);
                        OneKeyLoginUtil.obtainInstance().trackClickAndShowToast(false, "", 6);
                    }
                })
                .build());

        //本机号码
        authHelper.addAuthRegistViewConfig("myNumber", new AuthRegisterViewConfig.Builder()
                .setView(createLocalNumberView(numFieldOffsetY - 10))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    // No tap action; the local-number caption sits 10 dp above the number field,
                    // at 490 dp in the example.
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());

        // A second full layout for the other login entries, registered after the top layout. Its
        // buttons report an analytics event whose type separates WeChat (1), verification code (2)
        // and password (4).
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_onekeylogin_bottom_layout, new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // When the common configs are null, the WeChat icon gets no CMS image and
                        // keeps whatever the layout itself defines; the other two icons are loaded
                        // either way.
                        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
                        ImageView weiXinView = (ImageView) findViewById(R.id.weixin);
                        ImageView verificationView = (ImageView) findViewById(R.id.verification);
                        ImageView passwordView = (ImageView) findViewById(R.id.password);
                        if (configsEntity != null) {
                            GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().geticon_login_wechat().getimageUrl(), weiXinView, R.drawable.icon_login_btn_wechat);
                        }

                        GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().getLogin_VerificationCodeImg().getimageUrl(), verificationView, R.drawable.login_btn_verification);
                        // The password icon's URL comes from DynamicConfigManager, not from
                        // CmsConfigCache as the other icons' URLs do.
                        GlideImageUtil.loadPlaceholder(DynamicConfigManager.getInstance().getImageConfig().getLogin_PasswordImg(), passwordView, R.drawable.login_btn_password);

                        findViewById(R.id.iv_digital_identity_login).setVisibility(ProviderConfig.isReleaseChannel() ? View.GONE : View.VISIBLE);
                        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                HashMap<String, Object> map_view = new HashMap<>();
                                map_view.put("type", 1);
                                AdTrackUtil.onEvent(context, "ckd_view_other_login", map_view);
                                OneKeyLoginUtil.obtainInstance().trackClickAndShowToast(false, "", 2);
                            }
                        });

                        // Opens the code login through takeToastAndJumpLogin before the event is
                        // recorded; the one-tap page is not closed here.
                        findViewById(R.id.verification).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                OneKeyLoginUtil.obtainInstance().takeToastAndJumpLogin(false, "");
                                HashMap<String, Object> map_view = new HashMap<>();
                                map_view.put("type", 2);
                                AdTrackUtil.onEvent(context, "ckd_view_other_login", map_view);
                            }
                        });

                        // Of the bottom buttons, only this one closes the one-tap page itself. It
                        // does so after opening password login and recording both its event and
                        // click code 4.
                        findViewById(R.id.password).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                OneKeyLoginUtil.obtainInstance().openPasswordLogin();
                                HashMap<String, Object> map_view = new HashMap<>();
                                map_view.put("type", 4);
                                AdTrackUtil.onEvent(context, "ckd_view_other_login", map_view);
                                OneKeyLoginUtil.obtainInstance().trackLoginClick(4);
                                authHelper.quitLoginPage();
                            }
                        });

                        // Visible only outside the release channel; a tap reports code 2, the same
                        // code the WeChat button sends.
                        findViewById(R.id.iv_digital_identity_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                OneKeyLoginUtil.obtainInstance().trackClickAndShowToast(false, "", 2);
                            }
                        });
                    }
                })
                .build());

        //授权页协议弹窗中添加一个取消按钮
        authHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_dialog_two_sure, new AbstractPnsViewDelegate() {
                    // Adds a cancel button inside the agreement dialog enabled by
                    // setPrivacyAlertIsNeedShow below; the button is looked up on the passed root
                    // view, not through the delegate.
                    @Override
                    public void onViewCreated(View view) {
                        TextView tvCancelBtn = view.findViewById(R.id.bt_cancel);
                        tvCancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                // Calls quitPrivacyPage, not the quitLoginPage used by the page's
                                // own close paths.
                                authHelper.quitPrivacyPage();
                            }
                        });
                    }
                })
                .build());


        int direction;
        // Exactly API 26 gets SCREEN_ORIENTATION_BEHIND, which takes the orientation of the
        // activity beneath. Every other level gets SENSOR_PORTRAIT, which lets the sensor pick
        // portrait or upside-down portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            direction = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            direction = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The same direction value goes to updateScreenSize here and to setScreenOrientation
        // below, so the two stay in step.
        updateScreenSize(direction);

        // The dialog is 32 dp narrower than the screen and shifted 16 dp right, leaving 16 dp on
        // each side; on a 360 dp screen it is 328 dp wide.
        int privacyAlertWidth = ScreenUtil.getScreenWidthDp() - 32;

        // The computed offsets land here: agreement text at privacyOffsetY, number field at
        // numFieldOffsetY, login button at logBtnOffsetY. The first two agreement links append
        // type=1 and type=3 to lawRulesUrl from AuthPageBase. The three links are joined in order
        // by the three connector strings. The checkbox starts unchecked, matching
        // agreementChecked. Image and animation values are passed as resource names, not ids.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyOffsetY(privacyOffsetY)
                .setPrivacyBefore("登录即代表同意")
                .setAppPrivacyOne("《隐私政策及注册协议》", lawRulesUrl + "?type=1")
                .setAppPrivacyTwo("《合乘协议》", lawRulesUrl + "?type=3")
                .setAppPrivacyThree("《蓝鲸科技接入第三方目录》", agreementUrl)
                .setAppPrivacyColor(Color.parseColor("#8D99A5"), Color.parseColor("#1C1F21"))
                .setPrivacyConectTexts(new String[]{"、", "、", "及"})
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
                .setNavHidden(true)
                .setStatusBarHidden(false)
                .setNavColor(Color.parseColor("#026ED2"))
                .setWebViewStatusBarColor(Color.parseColor("#026ED2"))
                .setLightColor(true)
                .setBottomNavColor(Color.TRANSPARENT)
                .setWebNavTextSizeDp(20)
                .setAuthPageActIn("push_right_in", "push_left_out")
                .setAuthPageActOut("push_right_in", "push_left_out")
                .setProtocolShakePath("protocol_shake")
                .setPageBackgroundPath("page_background_color")
                .setSloganHidden(true)
                .setLogoHidden(true)
                .setLogoImgPath("mytel_app_launcher")
                .setNumFieldOffsetY(numFieldOffsetY)
                .setNumberFieldOffsetX(16)
                .setNumberSizeDp(32)
                .setNumberLayoutGravity(Gravity.LEFT)
                .setNumberTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface())
                .setLogBtnBackgroundPath("public_button_morandi_grey_normal_bg")
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSizeDp(18)
                .setLogBtnTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface())
                .setLogBtnHeight(72)
                .setLogBtnMarginLeftAndRight(16)
                .setNumberTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface())
                .setScreenOrientation(direction)
                .setPrivacyAlertIsNeedShow(true)//是否显示授权页协议二次弹窗
                .setPrivacyAlertIsNeedAutoLogin(true)//设置授权页协议二次弹窗中的一键登录是否拉起授权页
                .setPrivacyAlertMaskIsNeedShow(true)//设置授权页协议二次弹窗蒙版是否显示
                .setPrivacyAlertCornerRadiusArray(new int[]{24, 24, 40, 40})
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertAlignment(Gravity.BOTTOM)
                .setPrivacyAlertWidth(privacyAlertWidth)
                .setPrivacyAlertHeight(232)
                .setPrivacyAlertOffsetX(16)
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
                .setPrivacyAlertBtnOffsetY(16)
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertContentVerticalMargin(3)
                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());
    }
}
