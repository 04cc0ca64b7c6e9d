/*
 * Drives the first login screen: a phone field that groups digits 3-4-4 and can show a remembered
 * number masked, an agreement checkbox that gates the SMS, WeChat, password and help-dialog
 * routes, and a one-click button that skips that gate. A gated click goes through
 * showNotAgreeDialog or checkPermissionAndLogin and then performLogin, whose event code (1–5)
 * picks the route; most routes hand off to another fragment through
 * SelectLoginTypeActivity.replaceFragment. WeChat login runs in stages: wxLogin sends an auth
 * request, the WxLoginEvent subscriber receives the reply, and loginWithWx exchanges the code with
 * the server. phoneNumber and mIsMobileFilled are shared by the text watcher, the focus listener
 * and every route that reads the field.
 */
package com.belralor.booking.login.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.ab.DDABTest;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DeveloperDialog;
import com.belralor.booking.dialog.LoginProblemDialog;
import com.belralor.booking.entity.jsonentity.SendCode;
import com.belralor.booking.login.activity.AccountRetrievalActivity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.LoginWithWXResult;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.receiver.HomeClickReceiver;
import com.belralor.booking.util.MKUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.xlog.AppLogger;
import app.cydeza.ClickTracker;
import app.push.BusDispatcher;
import app.chat.model.WxLoginEvent;
import com.belralor.booking.notification.event.AliyunLoginEvent;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.HomeClickEvent;
import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util.OneKeyLoginUtil;
import app.util.GlideImageUtils;
import app.ad.startup.PermissionTipOverlay;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.UrlUtils2;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.util2.PermissionTracker;
import app.util2.FeatureSupport;
import app.util2.DeviceInfo2;
import app.chat.db.AccessTokenDao;
import login.controller.LoginController;
import com.belralor.booking.me.controller.UserManager;
import app.config3.UserTokenManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.ClickableLinkMovementMethod;
import app.config.dynamic2.SpanTextBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most click routes cast mActivity to SelectLoginTypeActivity, so this fragment expects that
 * activity as its host.
 */
public class LoginHomeFragment extends BaseFragment {
    private static final String TAG = "LoginHomeFragment";
    /**
     * Holds the formatting watcher built in bindInputListeners; its length and space counters live
     * inside it and carry over between keystrokes.
     */
    private TextWatcher phoneWatcher;
    private LoginController loginPresenter;
    private IWXAPI wxApi;
    private HomeClickReceiver homeReceiver;
    //微信登录是否正在进行中，true：保证用户点击快速的时候 只能响应一次回调
    private volatile boolean wxLoginInProgress = false;

    /**
     * 标记是否已经使用了手机号码填充（格式是 xxx **** xxxx）
     */
    private boolean mIsMobileFilled = false;

    /**
     * 是否删除文本
     */
    private boolean mIsDeleteText = false;
    /**
     * Length of the field on the last formatting pass, used to tell deletions from insertions;
     * being static, it is shared by every instance of this fragment and survives view recreation.
     */
    private static int lastLength = 0;
    /**
     * Prefix of the preference key holding the time a permission was last denied; for
     * READ_PHONE_STATE the key becomes last_time_denied_android.permission.READ_PHONE_STATE.
     */
    public static final String LAST_TIME_DENIED_PREFIX = "last_time_denied_";
    /**
     * Digits-only number used by the login routes; it may come from the saved login phone, an
     * account-retrieval result or the field with spaces removed, and keeps the real digits while
     * the field shows a masked copy.
     */
    private String phoneNumber = "";
    /**
     * Masked text written into the field by setupAgreementAndPhone, e.g. 138 **** 5678;
     * openPhoneInputPage and openCannotGetCodePage compare the field with it to decide whether the
     * saved phoneNumber still applies.
     */
    private String originMobileTemp = ""; //初始手机号(前台处理后的格式)XXX **** XXXX

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.rl_bg_login_phone)
    RelativeLayout rl_bg_login_phone;
    @BindView(R.id.rl_bg_login_phone_normal)
    RelativeLayout rl_bg_login_phone_normal;
    @BindView(R.id.tv_edit_hint)
    TextView tv_edit_hint;
    @BindView(R.id.et_phone_number_input)
    EditText et_phone_number_input;
    @BindView(R.id.iv_clear_edit)
    ImageView iv_clear_edit;
    @BindView(R.id.iv_one_click_login)
    ImageView iv_one_click_login;
    @BindView(R.id.iv_weChat_login)
    ImageView iv_weChat_login;
    @BindView(R.id.iv_pass_word_login)
    ImageView iv_pass_word_login;
    @BindView(R.id.iv_digital_identity_login)
    ImageView iv_digital_identity_login;
    @BindView(R.id.ck_agree)
    CheckBox ck_agree;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_login_next)
    ImageView iv_login_next;
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;
    @BindView(R.id.tv_encounter_problem)
    TextView tv_encounter_problem;

    /**
     * Created on the first permission request and reused; its description is removed once the
     * request is answered either way.
     */
    private PermissionTipOverlay permissionHelper;
    /**
     * The activity content view and the exact listener added to it are kept so onDestroyView can
     * detach that same listener.
     */
    private View keyboardRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * 登录回调
     */
    private LoginController.LoginCallback loginCallback = new LoginController.LoginCallback() {
        // Last step of a completed WeChat login after loadUserInfo: closes the spinner shown since
        // the WxLoginEvent reply and lets the host activity finish the success flow.
        @Override
        public void onSuccess(UserInfo userInfo) {
            dismissLoadingDialog();

            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
            }
        }

        @Override
        public void onFail2(BaseEntity baseEntity) {
            dismissLoadingDialog();
            AppLogger.instance.infoTagged(TAG, "onLoginCallbackListener - onLoginFail()");
        }

        @Override
        public void onNetError2() {
            dismissLoadingDialog();
            AppLogger.instance.infoTagged(TAG, "onLoginCallbackListener - onNetError()");
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_login_type_new_fragment, container, false);
        // Binds the @BindView fields and the @OnClick handler to this inflated view; every later
        // access to those views depends on it.
        ButterKnife.bind(this, view);
        // Paired with BusDispatcher.postSubscribed(this) in onDestroyView.
        BusDispatcher.postLocal(this);
        System.out.println("初始化前，DiDaApplicationLike.isIsInitALiyunOneKeyLogin():" + DiDaApplicationLike.isIsInitALiyunOneKeyLogin());
        // The one-key SDK is set up at most once per true value of the application flag: the flag
        // is cleared before initAuthSdk, so later creations of this fragment skip it until
        // something sets it again.
        if(DiDaApplicationLike.isIsInitALiyunOneKeyLogin()){
            DiDaApplicationLike.setIsInitALiyunOneKeyLogin(false);
            OneKeyLoginUtil.getInstance().initAuthSdk(getActivity());
            System.out.println("初始化后，DiDaApplicationLike.isIsInitALiyunOneKeyLogin():" + DiDaApplicationLike.isIsInitALiyunOneKeyLogin());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // loginPresenter is null if initLoginViews never ran, hence the check before cancelling
        // its pending requests.
        if (loginPresenter != null) {
            loginPresenter.cancelRequests();
        }
        // The content view belongs to the activity and outlives this fragment's views, so the
        // layout listener from registerKeyboardListener is removed here; clearing both fields
        // makes a second call do nothing.
        if (keyboardRootView != null && keyboardLayoutListener != null) {
            keyboardRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
            keyboardRootView = null;
        }
        super.onDestroyView();
        BusDispatcher.postSubscribed(this);
        // Balances the registerReceiver call in initLoginViews.
        mActivity.unregisterReceiver(homeReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeClickEvent eventCode) {
        wxLoginInProgress = false;
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        wxLoginInProgress = false;
        dismissLoadingDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Listeners are bound before setupAgreementAndPhone writes any pre-filled number, so the
        // watcher and focus listener see that write; initLoginViews then creates wxApi and
        // loginPresenter, which the click and WeChat paths call into.
        super.onViewCreated(view, savedInstanceState);
        bindInputListeners();
        setupAgreementAndPhone();
        initLoginViews();
    }

    /**
     * Starts WeChat authorisation only when the WeChat app is installed; otherwise a toast is
     * shown and WX_NO_CLIENT is reported. The reply arrives later as a WxLoginEvent.
     */
    private void wxLogin() {
        AppLogger.instance.infoTagged(TAG, "wxLogin()");
        // Re-enables the WeChat button one second later, undoing the setEnabled(false) in
        // performLogin case 2; the handler ignores the message code.
        handler.sendEmptyMessageDelayed(1, 1000L);

        if (wxApi.isWXAppInstalled()) {
            // Set before sendReq and cleared by the WxLoginEvent handler, by onPause and by the
            // HomeClickEvent. A return from the WeChat app therefore always frees a new
            // attempt.
            wxLoginInProgress = true;
            showLoadingDialog("微信登录...");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The reply echoes this state; the WxLoginEvent handler accepts only replies carrying
            // the same string and reports anything else as a failure.
            req.state = "wx_login_state_login_phone_bind";
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToast("您还未安装微信客户端");
            reportWeChatLoginEvent(WXLoginEvent.WX_NO_CLIENT, "没安装微信", 0);
        }
    }

    /**
     * Builds the key under which checkPermissionAndLogin caches the denial time, prefix plus the
     * full permission name.
     */
    private String getPermissionDeniedKey(String permission) {
        return LAST_TIME_DENIED_PREFIX + permission;
    }

    /**
     * Main-thread handler whose only job is re-enabling the WeChat button, for any message it
     * receives.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iv_weChat_login.setEnabled(true);
        }
    };

    /**
     * Result codes for reportWeChatLoginEvent: 0 is success and is sent without parameters; 101,
     * 102 and 103 are sent as the code field of the failure event.
     */
    private @interface WXLoginEvent {
        int WX_LOGIN_SUCCESS = 0;
        int WX_LOGIN_FAIL = 102;
        int WX_NO_CLIENT = 101;
        int WX_LOGIN_PHONE = 103;
    }

    /**
     * Counts taps on the background image toward the developer dialog; reset only when that dialog
     * opens.
     */
    private int developerTapCount = 0;

    /**
     * Routes all bound clicks. SMS next, WeChat and password go through the agreement check: with
     * the box ticked they go straight to checkPermissionAndLogin, otherwise the not-agree dialog
     * can resume the same event code. One-click login has no agreement check and closes the host
     * activity after handing off to the one-key SDK.
     */
    @OnClick({R.id.iv_pass_word_login, R.id.iv_weChat_login, R.id.iv_login_next, R.id.iv_clear_edit, R.id.iv_one_click_login, R.id.ll_agree, R.id.iv_bg, R.id.tv_encounter_problem})
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        switch (view.getId()) {
            case R.id.iv_one_click_login:
                AppLogger.instance.debug("LoginHomeFragment 点击 R.id.iv_one_click_login");
                // Click types reported from this switch are 3 one-click, 2 WeChat, 4 password, 9
                // next and 8 agreement ticked; the source comes from the host's login mode and is
                // mapped in reportLoginClick.
                reportLoginClick(3,((SelectLoginTypeActivity) mActivity).getLoginMode());
                // The tag is fromSelectRole when getIsFromSelectRole() returns 1 and empty
                // otherwise.
                OneKeyLoginUtil.getInstance().setLoginTag(((SelectLoginTypeActivity) mActivity).getIsFromSelectRole() == 1 ? "fromSelectRole" : "");

                OneKeyLoginUtil.getInstance().startOneClickLogin3(mActivity, 1, ((SelectLoginTypeActivity) mActivity).getLoginMode());
                ((SelectLoginTypeActivity) mActivity).finish();
                break;
            case R.id.iv_weChat_login:
                //微信登录
                reportLoginClick(2,((SelectLoginTypeActivity) mActivity).getLoginMode());
                if (ck_agree.isChecked()) {
                    checkPermissionAndLogin(2);
                } else {
                    showNotAgreeDialog(2);
                }
                break;
            case R.id.iv_pass_word_login:
                //密码登录
                reportLoginClick(4,((SelectLoginTypeActivity) mActivity).getLoginMode());
                if (ck_agree.isChecked()) {
                    checkPermissionAndLogin(3);
                } else {
                    showNotAgreeDialog(3);
                }
                break;
            case R.id.iv_login_next:
                //登录下一步
                reportLoginClick(9,((SelectLoginTypeActivity) mActivity).getLoginMode());
                if (ck_agree.isChecked()) {
                    checkPermissionAndLogin(1);
                } else {
                    showNotAgreeDialog(1);
                }
                break;
            case R.id.iv_clear_edit:
                //清空输入框
                mIsMobileFilled = false;
                et_phone_number_input.setText("");
                iv_clear_edit.setVisibility(View.GONE);
                break;
            case R.id.ll_agree:
                // ck_agree is made unclickable in setupAgreementAndPhone, so a tap on this row is
                // what toggles it; only ticking is reported, both to AdReporter and as click type
                // 8.
                if (ck_agree.isChecked()) {
                    ck_agree.setChecked(false);
                } else {
                    ck_agree.setChecked(true);
                    HashMap<String, Object> sensorsParams = new HashMap<>();
                    sensorsParams.put("type", 2);
                    AdReporter.onEvent(mActivity, "ckd_base_app_login_agreement_click", sensorsParams);
                    reportLoginClick(8,((SelectLoginTypeActivity) mActivity).getLoginMode());
                }
                break;
            case R.id.tv_encounter_problem:
                showLoginProblemDialog();
                break;
            case R.id.iv_bg:
                handleDeveloperTap();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the developer dialog on every eighth tap: the counter reaches 8, the dialog shows, and
     * counting restarts from 0.
     */
    private void handleDeveloperTap() {
        developerTapCount++;
        if (developerTapCount == 8) {
            DeveloperDialog view = new DeveloperDialog(mActivity);
            view.setSysInfo(buildUserAgent());
            view.show();
            developerTapCount = 0;
        }
    }

    /**
     * Builds one space-separated line from a formatted fixed timestamp, the API user agent, the
     * install channel and a fixed tag, shown as system info in the developer dialog.
     */
    private String buildUserAgent() {
        StringBuilder sb = new StringBuilder();

        sb.append(TimeUtils.formatDateTime(1720091437492L));
        sb.append(" ");

        sb.append(ApiConfig.getUserAgent());
        sb.append(" ");

        sb.append(DiDaApplicationLike.channel);
        sb.append(" ");

        sb.append("1aa084a9");

        return sb.toString();
    }

    /**
     * 初始化页面
     */
    private void initLoginViews() {
        // The same FeatureSupport check picks the WeChat app id here and the background image in
        // loadBackgroundImage.
        boolean isInstance = FeatureSupport.isSupported();
        if (isInstance) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_DRIVER_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
        } else {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // The WeChat button is hidden when the app is missing at this point; wxLogin checks again
        // on tap.
        if (wxApi != null && !wxApi.isWXAppInstalled()) {
            iv_weChat_login.setVisibility(View.GONE);
        }

        //登录方式图标替换
        //wx icon
        if (UserManager.getCommonConfigs() != null) {
            // The configured WeChat icon is loaded only when common configs exist; the drawable
            // serves as placeholder.
            GlideImageUtils.loadWithPlaceholder(DynamicCmsConfig.INSTANCE.getConfigImage().geticon_login_wechat().getimageUrl(), iv_weChat_login, R.drawable.icon_login_btn_wechat);
        }

        // loginPresenter must exist before a WeChat login succeeds, since loginWithWx calls
        // setLoginType, setSource and loadUserInfo on it.
        loginPresenter = new LoginController();
        homeReceiver = new HomeClickReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, e.g. on a Home
        // press; the receiver is unregistered in onDestroyView.
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mActivity.registerReceiver(homeReceiver, receiverFilter);

        //本地存储 取值
        boolean isOneKeyLoginAvailable = AppPreferences.getInstance().readCachedBoolean("sp_one_click_login_getToken_succeed", false);
        // The one-click button shows only when an earlier one-key token fetch was cached as
        // successful; the one-click login event handler below can reveal it later.
        if (isOneKeyLoginAvailable) {
            iv_one_click_login.setVisibility(View.VISIBLE);

            GlideImageUtils.loadWithPlaceholder(DynamicCmsConfig.INSTANCE.getConfigImage().getLogin_OnekeyImg().getimageUrl(), iv_one_click_login, R.drawable.login_btn_shortcut);
        } else {
            iv_one_click_login.setVisibility(View.GONE);
        }
        // The password button image is swapped only for a non-empty configured URL; otherwise the
        // layout's drawable stays.
        if (!TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigImage().getLogin_PasswordImg().getimageUrl())) {
            GlideImageUtils.loadWithPlaceholder(DynamicCmsConfig.INSTANCE.getConfigImage().getLogin_PasswordImg().getimageUrl(), iv_pass_word_login, R.drawable.login_btn_password);
        }
    }

    /**
     * 绑定输入监听器
     */
    private void bindInputListeners() {
        et_phone_number_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Tapping the field only reports click type 7; clearing a masked number is done by
                // the focus listener.
                reportLoginClick(7, ((SelectLoginTypeActivity) mActivity).getLoginMode());
            }
        });
        //监听焦点变化 如果手机号是自动填充的,则清空输入框
        et_phone_number_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A masked pre-fill can't be edited digit by digit, so gaining focus wipes it and
                // opens the keyboard. setText runs while mIsMobileFilled is still true, so the
                // watcher returns early for this wipe and the clear button is hidden by hand.
                if (hasFocus) {
                    //编辑之前先判断手机号是否为自动填充,如果是,则清空输入框
                    if (mIsMobileFilled) {
                        et_phone_number_input.setText("");
                        iv_clear_edit.setVisibility(View.INVISIBLE);
                        mIsMobileFilled = false;

                        if (mActivity instanceof SelectLoginTypeActivity) {
                            ((SelectLoginTypeActivity) mActivity).showKeyboard(et_phone_number_input);
                        }
                    }
                }
            }
        });
        //监听输入文字的变化
        phoneWatcher = new TextWatcher() {

            // Gates the formatting pass in afterTextChanged; onTextChanged sets or clears it on
            // each change.
            private boolean mTextChanged = true;
            // Lengths and space counts before and after a change, used to move the cursor past
            // spaces the formatter adds.
            private int beforeTextLength = 0;
            private int onTextLength = 0;
            private int beforeKongCount = 0;
            private int afterKongCount = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Records the pre-change length and space count, e.g. 138 1234 has length 8 and
                // one space.
                beforeTextLength = charSequence.length();
                beforeKongCount = 0;
                for (int i = 0; i < charSequence.toString().length(); i++) {
                    if (charSequence.charAt(i) == ' ') {
                        beforeKongCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Formatting is skipped when the length didn't change or is 3 or less, since no
                // space goes in before the fourth digit; empty text returns early and leaves
                // mTextChanged as it was.
                if (charSequence == null || charSequence.length() == 0) return;
                onTextLength = charSequence.length();
                if (onTextLength == beforeTextLength || onTextLength <= 3) {
                    mTextChanged = false;
                    return;
                }
                mTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //手机号已自动填充时不做处理
                if (mIsMobileFilled) {
                    return;
                }
                //判断是否显示清除按钮
                String contents = editable.toString();
                if (!TextHelper.isEmpty(contents)) {
                    iv_clear_edit.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_edit.setVisibility(View.GONE);

                    //删除禁用标记
                    mIsMobileFilled = false;
                }
                // Compares with the length stored on the last formatting pass: shorter means a
                // deletion, which later decides the direction the cursor skips a space.
                if (mTextChanged) {
                    //可能是删除操作，也可能是添加操作
                    if (onTextLength - lastLength < 0) {
                        //删除状态
                        mIsDeleteText = true;
                    } else {
                        //添加状态
                        mIsDeleteText = false;
                    }
                    lastLength = onTextLength;//变化完成，把当前的长度记录下来

                    int selectionEnd = et_phone_number_input.getSelectionEnd();
                    // Strips spaces and re-inserts them after the 3rd and 7th digits; offset grows
                    // with each insert so positions refer to the growing buffer, e.g. 13812345678
                    // becomes 138 1234 5678 with afterKongCount 2.
                    String digits = editable.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(digits);
                    afterKongCount = 0;
                    int offset = 1;
                    for (int i = 0; i < digits.length(); i++) {
                        if (i == 2) {
                            sb.insert(i + offset, " ");
                            offset++;
                            afterKongCount++;
                        } else {
                            if (i == 6) {
                                sb.insert(i + offset, " ");
                                offset++;
                                afterKongCount++;
                            }
                        }
                    }
                    String formatted = sb.toString();
                    // Digits ending exactly at a group boundary leave a trailing space, e.g.
                    // 1381234 gives 138 1234 plus a space; it is dropped and uncounted.
                    if (formatted.endsWith(" ")) {
                        formatted = formatted.substring(0, formatted.length() - 1);
                        afterKongCount--;
                    }
                    // Replacing the whole text notifies this watcher again before the cursor is
                    // set; the nested pass rewrites the same grouped text, a pass whose length
                    // doesn't change stops at onTextChanged, and nested passes also overwrite the
                    // count fields read below.
                    editable.replace(0, editable.length(), formatted);

                    //新增了空格时，光标随之后移
                    if (afterKongCount > beforeKongCount) {
                        selectionEnd += (afterKongCount - beforeKongCount);
                    }
                    //判断是否越界
                    if (selectionEnd > editable.length()) {
                        //光标偏移异常，回到最后一位
                        selectionEnd = editable.length();
                    } else if (selectionEnd < 0) {
                        selectionEnd = 0;
                    }
                    //判断是否在空格位置
                    if (selectionEnd > 1 && editable.charAt(selectionEnd - 1) == ' ') {
                        //光标位置前一位是空格，即用户在空格处移动光标，需要向前移动一格或向后移动一格
                        if (mIsDeleteText) {
                            //向前
                            selectionEnd -= 1;
                        } else {
                            selectionEnd += 1;
                        }
                    }
                    // setSelection can throw for an index outside the text; the exception is only
                    // printed and the cursor stays where the editor put it.
                    try {
                        et_phone_number_input.setSelection(selectionEnd);// 设置光标位置
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared so a later change that onTextChanged doesn't flag skips formatting.
                    mTextChanged = false;
                }
            }
        };
        et_phone_number_input.addTextChangedListener(phoneWatcher);
    }

    /**
     * 设置协议和手机号
     */
    private void setupAgreementAndPhone() {
        // The box ignores direct taps; the ll_agree row and the not-agree dialog's onAgree are
        // what tick it.
        ck_agree.setClickable(false);
        // Builds the agreement sentence with four clickable links, three to the same legal web
        // path with type 2, 1 and 3 and one fixed page, all in one dark colour.
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(mActivity);
        spanTextBuilder.appendText("登录即代表同意");
        spanTextBuilder.appendColoredLinkText("《注册协议》、", Color.parseColor("#FF1C1F21"), ApiConfig.getWebUrl("web-public-lawrules/") + "?type=2");
        spanTextBuilder.appendColoredLinkText("《隐私协议》、", Color.parseColor("#FF1C1F21"), ApiConfig.getWebUrl("web-public-lawrules/") + "?type=1");
        spanTextBuilder.appendColoredLinkText("《合乘协议》", Color.parseColor("#FF1C1F21"), ApiConfig.getWebUrl("web-public-lawrules/") + "?type=3");
        spanTextBuilder.appendText("及");
        spanTextBuilder.appendColoredLinkText("《拼车平台接入第三方目录》", Color.parseColor("#FF1C1F21"), "https://web.carpool.example/web/baseh5/go/code/1k2BH");
        spanTextBuilder.appendColoredText("。", Color.parseColor("#FF1C1F21"));

        tv_agreement.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        tv_agreement.setText(spanTextBuilder.getText());
        if (mActivity instanceof SelectLoginTypeActivity) {
            et_phone_number_input.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface());
        }
        //如果没有从自己手机号初始化，则检查本地存储是否有存储手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            String savePhone = AppPreferences.getInstance().readCachedString("sp_save_login_phone", ""); //看看存本地没
            long loginOutTime = AppPreferences.getInstance().readCachedLong("sp_login_out_time", 0L);
            if (!TextHelper.isEmpty(savePhone)) {
                if (loginOutTime != 0 && (System.currentTimeMillis() - loginOutTime) / (1000 * 60 * 60 * 24 * 7) > 0) {
                    AppPreferences.getInstance().cacheStringPlain("sp_save_login_phone", "");
                    AppPreferences.getInstance().cacheLong("sp_login_out_time", 0);
                } else {
                    mIsMobileFilled = true;
                    phoneNumber = savePhone;
                }
            }
        }

        // A number from account retrieval overrides any saved phone and is consumed, so it
        // pre-fills only once.
        String accountRetrievalResultNewPhoneNumber = MKUtils.INSTANCE.getString("AccountRetrievalResultNewPhoneNumber", "");
        if (!TextUtils.isEmpty(accountRetrievalResultNewPhoneNumber)) {
            mIsMobileFilled = true;
            phoneNumber = accountRetrievalResultNewPhoneNumber;
            MKUtils.INSTANCE.putValue("AccountRetrievalResultNewPhoneNumber", "");
        }

        // Needs at least 11 characters; the first 11 are split 3-4-4, e.g. 13812345678 becomes 138
        // **** 5678 when masked or 138 1234 5678 otherwise. The clear button and hint are set here
        // because the watcher returns early for a masked fill.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            StringBuilder builder = new StringBuilder();
            builder
                    .append(phoneNumber.substring(0, 3))
                    .append(" ")
                    .append(mIsMobileFilled ? "****" : phoneNumber.substring(3, 7))
                    .append(" ")
                    .append(phoneNumber.substring(7, 11));
            originMobileTemp = builder.toString();
            et_phone_number_input.setText(builder.toString());
            et_phone_number_input.setSelection(builder.toString().length());
            iv_clear_edit.setVisibility(View.VISIBLE);
            tv_edit_hint.setVisibility(View.INVISIBLE);
        } else {
            iv_clear_edit.setVisibility(View.GONE);
            tv_edit_hint.setVisibility(View.VISIBLE);
        }
        // Both run on every view creation, after the field has its initial text, so the first
        // layout pass already sees it.
        registerKeyboardListener();
        loadBackgroundImage();
    }

    /**
     * 检查当前键盘状态，判断背景图显示
     */
    private void registerKeyboardListener() {
        // Measures the activity content view rather than this fragment's view, so the keyboard
        // check covers the whole window.
        final View rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // On each layout pass: with the keyboard up, the edit background and cursor show; with it
        // down, the edit background stays only if the field has text, otherwise the empty-state
        // background and hint return.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
            // Layout passes can arrive while the fragment is not added; they are skipped so its
            // views aren't touched then.
            if (!isAdded()) {
                return;
            }
            boolean isKeyboardVisible = isKeyboardVisible(rootView);
            if (isKeyboardVisible) {
                rl_bg_login_phone.setVisibility(View.VISIBLE);
                rl_bg_login_phone_normal.setVisibility(View.GONE);
                tv_edit_hint.setVisibility(View.INVISIBLE);
                et_phone_number_input.setCursorVisible(true);
            } else {
                et_phone_number_input.setCursorVisible(false);
                String phoneStr = et_phone_number_input.getText().toString();
                if (!TextHelper.isEmpty(phoneStr)) {
                    rl_bg_login_phone.setVisibility(View.VISIBLE);
                    rl_bg_login_phone_normal.setVisibility(View.GONE);
                } else {
                    rl_bg_login_phone.setVisibility(View.GONE);
                    rl_bg_login_phone_normal.setVisibility(View.VISIBLE);
                    tv_edit_hint.setVisibility(View.VISIBLE);
                }
            }
        };
        keyboardRootView = rootView;
        keyboardLayoutListener = onGlobalLayoutListener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Treats the keyboard as open when the root view extends more than 100 dp below the visible
     * window frame; at density 3 that is over 300 px.
     */
    private boolean isKeyboardVisible(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // 判断窗口可见区域大小
        return (rootView.getBottom() - r.bottom) > 100 * dm.density;
    }

    /**
     * 加载背景图片
     */
    private void loadBackgroundImage() {
        // The FeatureSupport check used for the WeChat app id also picks which configured
        // background and fallback drawable are loaded.
        if (FeatureSupport.isSupported()) {
            GlideImageUtils.loadWithResourcePlaceholders(DynamicCmsConfig.INSTANCE.getConfigImage().getdriver_login_background().getimageUrl(), iv_bg, R.drawable.iv_login_bg);
        } else {
            GlideImageUtils.loadWithResourcePlaceholders(DynamicCmsConfig.INSTANCE.getConfigImage().getLogin_OnekeyBgImg().getimageUrl(), iv_bg, R.drawable.login_bg_top_default);
        }

    }

    /**
     * Resolves phoneNumber before handing off with mode 13: plain text has its spaces removed;
     * masked text keeps the saved number while it equals originMobileTemp, otherwise the field
     * text is taken as is.
     */
    private void openPhoneInputPage() {
        String phoneStr = et_phone_number_input.getText().toString();
        if (!phoneStr.contains("*")){
            phoneNumber = phoneStr.replaceAll(" ", "");
            mIsMobileFilled = false;
        } else {
            mIsMobileFilled = true;
            if(!originMobileTemp.equals(phoneStr)){
                phoneNumber = et_phone_number_input.getText().toString();
            }
        }
        ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputPhoneNumberFragment.newInstance2(13, phoneNumber),
                LoginInputPhoneNumberFragment.class.getName(), true);
    }

    /**
     * Opens code entry for phoneNumber after a code was sent, only when the host is
     * SelectLoginTypeActivity.
     */
    private void openVerificationCodePage() {
        if (mActivity instanceof SelectLoginTypeActivity) {
            AppLogger.instance.infoTagged(TAG, "onCodeSendSuccess()");
            LoginVerificationCodeFragment verificationCodeFragment = LoginVerificationCodeFragment.newInstanceWithOptions(phoneNumber,
                    4, true, false);
            ((SelectLoginTypeActivity) mActivity).replaceFragment(verificationCodeFragment,
                    InputVerificationFragment.class.getName(), true);
        }
    }

    /**
     * Same phone resolution as openPhoneInputPage, then the cannot-get-code page opens only for a
     * number UrlUtils2 accepts; otherwise a toast.
     */
    private void openCannotGetCodePage() {
        String phoneStr = et_phone_number_input.getText().toString();
        if (!phoneStr.contains("*")){
            phoneNumber = phoneStr.replaceAll(" ", "");
            mIsMobileFilled = false;
        } else {
            mIsMobileFilled = true;
            if(!originMobileTemp.equals(phoneStr)){
                phoneNumber = et_phone_number_input.getText().toString();
            }
        }
        if (UrlUtils2.isPhoneNumber(phoneNumber)) {
            ((SelectLoginTypeActivity) mActivity).replaceFragment(CannotGetVCodeFragment.newInstanceWithMobile(phoneNumber),
                    CannotGetVCodeFragment.class.getName(), true);
        } else {
            ToastUtil.showToast("请输入正确的手机号码");
        }
    }

    /**
     * Help dialog choices: 0 and 1 run event codes 4 and 5 behind the agreement check, 2 dials the
     * support number from resources, 3 opens account retrieval and reports it.
     */
    public void showLoginProblemDialog() {
        LoginProblemDialog dialog = new LoginProblemDialog();
        dialog.setClickListener(new LoginProblemDialog.ClickListener() {
            @Override
            public void onClick(int index) {
                AppLogger.instance.infoTagged(TAG, "onLoginProblemClicked（）- index：" + index);
                switch (index) {
                    case 0:
                        if (!ck_agree.isChecked()) {
                            showNotAgreeDialog(4);
                        } else {
                            checkPermissionAndLogin(4);
                        }
                        break;
                    case 1:
                        if (!ck_agree.isChecked()) {
                            showNotAgreeDialog(5);
                        } else {
                            checkPermissionAndLogin(5);
                        }
                        break;
                    case 2:
                        // A device with no app for tel: links throws ActivityNotFoundException,
                        // which is turned into a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + ResourceUtil.getInstance().getString(R.string.unregister_contact_phone)));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast("暂时无法拨打电话");
                        }
                        break;
                    case 3:
                        AccountRetrievalActivity.start(getActivity());
                        reportUnusablePhoneClick();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(getParentFragmentManager(), LoginProblemDialog.class.getSimpleName());
    }

    /**
     * Every path here ends in performLogin(eventCode): directly when hasPhoneStatePermission() is
     * false, when the device-brand check fails, when the host isn't SelectLoginTypeActivity or the
     * permission is held, and from both permission callbacks, so a denial doesn't block login.
     */
    private void checkPermissionAndLogin(int eventCode) {
        if (!PermissionTracker.hasPhoneStatePermission()) {
            performLogin(eventCode);
            return;
        }
        if (DeviceInfo2.isHuaweiOrHonor()) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            if (getActivity() != null && getActivity() instanceof SelectLoginTypeActivity && !hasAllPermissions(permissions)) {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionTipOverlay(getActivity(), permissions);
                }
                ((SelectLoginTypeActivity) getActivity()).requestPermissionsWithDialog(permissions,
                        getString(R.string.permission_description_device_sub),
                        new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean shouldRetry) {
                                performLogin(eventCode);
                                if (permissionHelper != null) {
                                    permissionHelper.removeDescription();
                                }
                                // Only a denial records its time, under getPermissionDeniedKey for
                                // the first requested permission.
                                AppPreferences.getInstance().cacheLong(getPermissionDeniedKey(permissions[0]), System.currentTimeMillis());
                            }

                            @Override
                            public void onPermissionGranted(String[] grantedPermissions) {
                                performLogin(eventCode);
                                if (permissionHelper != null) {
                                    permissionHelper.removeDescription();
                                }
                            }

                            @Override
                            public boolean interceptDeniedCusDialog() {
                                return true;
                            }
                        }, false);
            } else {
                performLogin(eventCode);
            }
        } else {
            performLogin(eventCode);
        }
    }

    /**
     * Event codes: 1 sends an SMS code, 2 starts WeChat login, 3 opens password login with mode
     * 11, 4 opens the cannot-get-code page, 5 opens the phone input page; others do nothing.
     */
    private void performLogin(int eventCode) {
        switch (eventCode) {
            case 1:
                //发送短信验证码
                String phoneStr = et_phone_number_input.getText().toString();
                // Masked text keeps the saved phoneNumber; otherwise spaces are stripped, e.g. 138
                // 1234 5678 becomes 13812345678. A valid number goes to sendVerificationCode with
                // codeCallback; an invalid one gets a toast and a -1 report.
                if (!phoneStr.contains("*")){
                    phoneNumber = phoneStr.replaceAll(" ", "");
                    mIsMobileFilled = false;
                } else {
                    mIsMobileFilled = true;
                }
                if (UrlUtils2.isPhoneNumber(phoneNumber)) {
                    loginPresenter.sendVerificationCode(phoneNumber, 4, codeCallback);
                } else {
                    ToastUtil.showToast("请输入正确的手机号码");
                    reportSmsLoginNext(-1, "请输入正确的手机号码");
                }
                AdReporter.onEvent(getContext(), "ckd_click_sms_login");
                break;
            case 2:
                // The button is disabled at once; the handler re-enables it a second after wxLogin
                // runs, and a tap while an attempt is in progress starts no second one.
                iv_weChat_login.setEnabled(false);
                if (!wxLoginInProgress) {
                    this.wxLogin();
                }
                AdReporter.onEvent(getContext(), "ckd_click_wechat_login");
                break;
            case 3:
                // Unlike case 1, masked text leaves mIsMobileFilled untouched; phoneNumber keeps
                // the saved digits.
                String inputStr = et_phone_number_input.getText().toString();
                if (!inputStr.contains("*")) {
                    phoneNumber = inputStr.replaceAll(" ", "");
                }
                if (UrlUtils2.isPhoneNumber(phoneNumber)) {
                    LoginInputPhoneNumberFragment inputFragment = LoginInputPhoneNumberFragment.newInstance2(11, phoneNumber);
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(inputFragment, LoginInputPhoneNumberFragment.class.getName(), true);
                } else {
                    ToastUtil.showToast("请输入正确的手机号码");
                }
                break;
            case 4:
                openCannotGetCodePage();
                break;
            case 5:
                openPhoneInputPage();
                break;
            default:
                break;
        }
    }

    /**
     * Agreeing ticks the box and resumes the same event code; for the help-dialog codes 4 and 5,
     * choosing to wait reopens the help dialog.
     */
    private void showNotAgreeDialog(final int eventCode) {
        final LoginNotAgreeDialog loginNotAgreeDialog = new LoginNotAgreeDialog();
        loginNotAgreeDialog.show(getParentFragmentManager(), LoginNotAgreeDialog.class.getName());
        loginNotAgreeDialog.setClickListener(new LoginNotAgreeDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                ck_agree.setChecked(true);
                checkPermissionAndLogin(eventCode);
            }

            @Override
            public void onWait() {
                if (eventCode == 4 || eventCode == 5) {
                    showLoginProblemDialog();
                }
            }
        });
    }

    /**
     * 回调获取code
     */
    private NetClient.ApiCallback<SendCode> codeCallback = new NetClient.ApiCallback<SendCode>(this) {
        // The host is told first, then the code screen opens; the success report is sent even when
        // the host isn't SelectLoginTypeActivity.
        @Override
        public void onResponse(SendCode response) {
            AppLogger.instance.infoTagged(TAG, "codeCallBack - onResponse（）-获取验证码成功");
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onVerificationCodeSent();
                //弹出输入验证码界面 InputVerificationFragment
                openVerificationCodePage();
            }
            reportSmsLoginNext(0, "ok");
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // Failures report -1 with the server's message; network errors report -1 with a fixed
            // text.
            super.onFail(baseEntity);
            AppLogger.instance.infoTagged(TAG, "codeCallBack - onFail（）-获取验证码成功，baseEntity：" + baseEntity.toString());
            reportSmsLoginNext(-1, baseEntity.getMessage());
        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            AppLogger.instance.infoTagged(TAG, "codeCallBack - onNetError（）");
            reportSmsLoginNext(-1, "网络信号不佳");
        }
    };

    // 微信
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxLoginEvent event) {
        // Any reply clears the in-progress flag and spinner; only error code 0 with the state set
        // in wxLogin reaches the server exchange, with the spinner shown again, and everything
        // else is reported as WX_LOGIN_FAIL.
        wxLoginInProgress = false;
        dismissLoadingDialog();
        if (event != null && event.getErrCode() == 0 && "wx_login_state_login_phone_bind".equals(event.getState())) {
            showLoadingDialog("微信登录...");
            //调取登录接口
            loginWithWx(event.getCode());
        } else {
            reportWeChatLoginEvent(WXLoginEvent.WX_LOGIN_FAIL, "授权失败", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliyunLoginEvent event) {
        // Only the two listed result codes bring the one-click button back with its configured
        // image; other codes leave it unchanged.
        if (event != null && !TextUtils.isEmpty(event.getCode())) {
            if ("600024".equals(event.getCode()) || "600001".equals(event.getCode())) {
                iv_one_click_login.setVisibility(View.VISIBLE);
                GlideImageUtils.loadWithPlaceholder(DynamicCmsConfig.INSTANCE.getConfigImage().getLogin_OnekeyImg().getimageUrl(), iv_one_click_login, R.drawable.login_btn_shortcut);
            }
        }
    }

    /**
     * Posts the WeChat code and act id to user/wx/login. A response with user info and
     * need_bind_phone 0 is a completed login; anything else opens BindMobileFragment with the
     * WeChat nickname, avatar and id.
     */
    private void loginWithWx(String code) {
        AppLogger.instance.infoTagged(TAG, "LoginWithWX() - eventCode:" + code);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("code", code);
        paramMap.put("actid", "YOUR_ACT_ID");
        RestNetClient
                .getInstance()
                .postRequest("user/wx/login", paramMap, new NetClient.ApiCallback<LoginWithWXResult>() {
                    @Override
                    public void onResponse(LoginWithWXResult loginWithWXResult) {
                        if (loginWithWXResult.getUserinfo() != null && loginWithWXResult.getNeed_bind_phone() == 0) {
                            AppLogger.instance.infoTagged(TAG, "LoginWithWX() - 微信登录接口请求成功成功且已绑定手机号，直接登录");
                            //标记非一键登录
                            AppPreferences.getInstance().cacheBoolean("sp_is_one_key_login", false);
                            AppLogger.instance.infoTagged(TAG, "saveUserInfo: class Name = " + getClass().getSimpleName()
                                    + "; userinfo = " + (loginWithWXResult.getUserinfo() != null ? "not null" : "null"));
                            // Saves user, token, ticket and cid, then resets and refreshes the A/B
                            // test client so it follows the new user.
                            UserManager.saveUserInfo(loginWithWXResult.getUserinfo());
                            UserManager.saveToken(loginWithWXResult.getUserinfo().getToken());
                            AccessTokenDao.saveToken(loginWithWXResult.getTicket(), loginWithWXResult.getUserinfo().getToken(), loginWithWXResult.getUserinfo().getCid());
                            DDABTest.Companion.getInstance().reset();
                            DDABTest.Companion.getInstance().refresh();

                            if (!TextHelper.isEmpty(loginWithWXResult.getUserinfo().getToken())) {
                                UserTokenManager.saveToken(loginWithWXResult.getUserinfo().getToken());
                                AppLogger.instance.infoTagged("token", "LoginWithWX token is not empty");
                            } else {
                                AppLogger.instance.infoTagged("token", "LoginWithWX token is empty");
                            }
                            // Stores the account phone so setupAgreementAndPhone can pre-fill it
                            // masked next time.
                            AppPreferences.getInstance().cacheStringPlain("sp_save_login_phone", loginWithWXResult.getUserinfo().getPhone());
                            // Without a ticket no access token is saved; the gap is reported as an
                            // event and logged.
                            if (!TextHelper.isEmpty(loginWithWXResult.getTicket())) {
                                UserManager.saveAccessToken(loginWithWXResult.getTicket());
                                UserManager.saveAccessTokenNew(loginWithWXResult.getTicket());
                            } else {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("reason", "SelectLoginTypeFragment LoginWithWX response.ticket is empty");
                                AdReporter.onAdEvent(DiDaApplicationLike.context, "ckd_authToke_android", map);
                                AppLogger.instance.infoTagged("user_force_login_out", "LoginWithWX access token is empty");
                            }
                            // loadUserInfo finishes through loginCallback, which closes the
                            // spinner still showing from the WxLoginEvent handler.
                            loginPresenter.setLoginType(2);
                            loginPresenter.setSource(((SelectLoginTypeActivity) mActivity).loginMode);
                            loginPresenter.loadUserInfo(loginCallback);
                            BusDispatcher.postToBus(new ConnectionChangeEvent(1)); // logged in, as LoginController.saveLogin tells

                            reportWeChatLoginEvent(WXLoginEvent.WX_LOGIN_SUCCESS, "", 0);
                            // The newly-installed login track is sent only while SP_PUSH_NEW is
                            // unset, after which the flag is committed, so it fires once as long
                            // as the flag persists.
                            if (!AppPreferences.getInstance().readBooleanPlain("SP_PUSH_NEW", false)) {
                                RestNetClient.getInstance().reportTrack("T_ckd_app_login_newly_install", (Map<String, Object>) null);
                                AppPreferences.getInstance().commitBoolean("SP_PUSH_NEW", true);
                            }
                        } else {
                            AppLogger.instance.infoTagged(TAG, "LoginWithWX() - 微信登录接口请求成功成功且未绑定手机号，跳转绑定手机号界面BindMobileFragment");
                            // The binding branch closes the spinner itself because loginCallback
                            // is not involved here.
                            dismissLoadingDialog();
                            ((SelectLoginTypeActivity) mActivity).replaceFragment(BindMobileFragment.newInstance
                                            (loginWithWXResult.getWx_nickname(), loginWithWXResult.getWx_logo(), loginWithWXResult.getWx_id(), 1),
                                    BindMobileFragment.class.getName(), true);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        AppLogger.instance.infoTagged(TAG, "LoginWithWX() - onFail():" + baseEntity.toString());
                        dismissLoadingDialog();
                        // Server failures report WX_LOGIN_PHONE with the server's code; the
                        // network-error path below uses -1.
                        reportWeChatLoginEvent(WXLoginEvent.WX_LOGIN_PHONE, "调微信登录接口失败", baseEntity.getCode());
                    }

                    @Override
                    public void onNetError(Exception e) {
                        AppLogger.instance.infoTagged(TAG, "LoginWithWX() - onNetError()");
                        dismissLoadingDialog();
                        reportWeChatLoginEvent(WXLoginEvent.WX_LOGIN_PHONE, "调微信登录接口失败", -1);
                        super.onNetError(e);
                    }
                });
    }

    /**
     * 检查权限是否都已授予
     */
    private boolean hasAllPermissions(String[] permissions) {
        // Stops at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击手机号输入框以外的区域时收起键盘
     */
    public void handleTouchEvent(MotionEvent event) {
        // On a press outside the field's visible rectangle while some view has focus, hides the
        // keyboard; x and y are compared directly with getGlobalVisibleRect, so the caller must
        // pass coordinates in that space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mActivity != null && mActivity.getCurrentFocus() != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect rect = new Rect();
                et_phone_number_input.getGlobalVisibleRect(rect);
                if (!rect.contains(x, y)) {
                    hideSoftInput(et_phone_number_input);
                }
            }
        }
    }

    public void reportUnusablePhoneClick() {
        AdReporter.onEvent(getActivity(), "qckd_login_problem_alert_unusable_phone_click");
    }

    private void reportWeChatLoginEvent(int code, String msg, int backCode) {
        // Success sends a plain event; any other code sends code, message and backend code, where
        // backCode is the server code or -1.
        AppLogger.instance.infoTagged(TAG, "weChatLoginEvent() - code:" + code + ",msg:,backCode:" + backCode);
        if (code == WXLoginEvent.WX_LOGIN_SUCCESS) {
            AdReporter.onEvent(getActivity(), "ckd_wechat_login_success");
        } else {
            Map<String, Object> paramsMap4Sensors = new HashMap<>();
            paramsMap4Sensors.put("code", code);
            paramsMap4Sensors.put("msg", msg);
            paramsMap4Sensors.put("back_code", backCode);
            AdReporter.onEvent(getActivity(), "ckd_wechat_login_fail", paramsMap4Sensors);
        }
    }

    private void reportSmsLoginNext(int code, String message) {
        // Called from network callbacks that may land after the fragment is detached; without a
        // context the report is dropped.
        if (getContext() == null || !isAdded()) {
            return;
        }
        Map<String, Object> paramsMap4Sensors = new HashMap<>();
        paramsMap4Sensors.put("code", code);
        paramsMap4Sensors.put("msg", message);
        AdReporter.onEvent(getContext(), "ckd_click_sms_login_next", paramsMap4Sensors);
    }

    /**
     * Maps the login mode to a source code: homepage 1, openapp 8, userAvatar 2, null or empty 0,
     * and any other value is sent unchanged, together with the click type.
     */
    private void reportLoginClick(int clickType,String source){
        Map<String,Object> postParams = new HashMap<>();
        postParams.put("click_type",clickType);
        if(source != null){
            if(source.equals("homepage")){
                postParams.put("source","1");
            }else if(source.equals("openapp")){
                postParams.put("source","8");
            }else if(source.equals("userAvatar")){
                postParams.put("source","2");
            }else if(source.equals("")){
                postParams.put("source","0");
            }else{
                postParams.put("source",source);
            }
        }else{
            postParams.put("source","0");
        }
        RestNetClient.getInstance().reportTrack("T_qckd_login_click",postParams);
    }
}
