/*
 * Shows the account and security settings screen: the masked phone number, the real-name
 * verification state, the WeChat binding state, and rows that open other account screens. initView
 * must run first, because it registers for events, creates the WeChat API and fills every label
 * from the cached user in UserManager. WeChat binding starts here with an auth request, continues
 * when a WxLoginEvent arrives on the bus, and ends with a PUT to the bind endpoint. Unbinding goes
 * through a confirm dialog and then its own PUT. Name verification results come back either
 * through onActivityResult or through a VerifyNameEvent that triggers a server lookup.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.ModifyPhoneNoActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.activity.NameVerifyResultActivity;
import com.belralor.booking.me.activity.UnRegisterActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.VerifyNameEvent;
import com.belralor.booking.util.ResourceUtil;
import app.chat.model.WxLoginEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AuthorityConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.JumpConfirmDialog;

public class AccountAndSecurityActivity extends BaseActivity {

    /**
     * Passed to NameVerifyActivity.startForResult and matched in onActivityResult, so both places
     * must keep the same value.
     */
    public static final int REQUEST_CODE_NAME_VERIFY = 203;

    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_current_phone_number)
    TextView tv_current_phone_number;
    @BindView(R.id.tv_wechat_bind_state)
    TextView tv_wechat_bind_state;
    @BindView(R.id.rl_wechat_binding)
    RelativeLayout rl_wechat_binding;
    @BindView(R.id.rl_name_verify)
    RelativeLayout rl_name_verify;
    @BindView(R.id.tv_name_verify_state)
    TextView tv_name_verify_state;
    @BindView(R.id.tv_pass_name)
    TextView tv_pass_name;
    @BindView(R.id.rl_personal_info_export)
    ViewGroup rl_personal_info_export;

    /**
     * Created in initView and used both to check whether WeChat is installed and to send the auth
     * request, so no click handler may run before initView.
     */
    public IWXAPI wxApi;
    /**
     * Mirrors the label shown by updateWechatBindState and decides whether a tap on the WeChat row
     * unbinds or binds; each path that changes the label also changes this flag.
     */
    public boolean isWxBound = false;
    /**
     * True from sending the WeChat auth request until a WxLoginEvent arrives or the next onResume,
     * whichever comes first.
     */
    public boolean isWxBindPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_and_security;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registration here is balanced by the unregister in onDestroy; the two @Subscribe methods
        // only receive events between those calls.
        EventBusHelper.register(this);
        // 透明状态栏，内容延伸到状态栏下，状态栏使用深色图标
        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        if (AuthorityConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_RELEASE_WX_APP_ID");
            wxApi.registerApp("YOUR_RELEASE_WX_APP_ID");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_TEST_WX_APP_ID");
            wxApi.registerApp("YOUR_TEST_WX_APP_ID");
        }
        // Scroll events drive the title bar background alpha in onScrollChanged.
        nestedScrollView.setOnScrollChangeListener(this::onScrollChanged);
        commonTopTitle.setOnBackImageViewClickListener(this::finishActivity);

        // 姓名认证
        updateNameVerifyState();
        //当前手机号
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getPhone())) {
            tv_current_phone_number.setVisibility(View.VISIBLE);
            StringBuilder phone = new StringBuilder(UserManager.getCurrentUser().getPhone());
            // Masks the middle four digits in place, so "12345678901" becomes "123****8901";
            // characters 3 to 6 are replaced and the rest are kept.
            phone.replace(3, 7, "****");
            tv_current_phone_number.setText(phone.toString());
        } else {
            tv_current_phone_number.setVisibility(View.INVISIBLE);
        }

        // 微信绑定
        if (wxApi.isWXAppInstalled()) {
            rl_wechat_binding.setVisibility(View.VISIBLE);
            // Only the value 1 counts as bound; a missing user or any other value shows the "去绑定"
            // state.
            if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getWx_binded() == 1) {
                updateWechatBindState(true);
                isWxBound = true;
            } else {
                updateWechatBindState(false);
                isWxBound = false;
            }
        } else {
            rl_wechat_binding.setVisibility(View.GONE);
        }

        // The export row is shown only when the dynamic config flag equals exactly 1.
        rl_personal_info_export.setVisibility(DynamicConfigManager.getInstance().getConfig().getSetting_PersonalInfoExportEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick({
            R.id.rl_wechat_binding,
            R.id.rl_name_verify,
            R.id.rl_personal_info_export,
            R.id.rl_password,
            R.id.rl_change_phone_number,
            R.id.rl_logout
    })
    public void onclick(View view) {
        // Briefly disables the tapped row so that a quick double tap cannot launch the same screen
        // twice.
        ScreenUtil.disableClickTemporarily(view);
        switch (view.getId()) {
            case R.id.rl_wechat_binding:
                toggleWechatBinding();
                break;
            case R.id.rl_name_verify:
                // A user whose pass_identity is 1 goes to the result screen; everyone else goes to
                // the verify flow, which reports back through REQUEST_CODE_NAME_VERIFY.
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getPass_identity() == 1) {
                    NameVerifyResultActivity.launchWithFromType(topActivity, 2); //已认证
                }else{ //未认证
                    NameVerifyActivity.startForResult(topActivity, UserManager.getUserRole(), 2, REQUEST_CODE_NAME_VERIFY);
                }
                break;
            case R.id.rl_personal_info_export:
                WebviewActivity.openUrl(this, AppConfig.getH5Url("web-information-export"));
                break;
            case R.id.rl_password:
                SelectLoginTypeActivity.startWithLogin(this, false);
                break;
            case R.id.rl_change_phone_number:
                ModifyPhoneNoActivity.launch(this, "0");
                break;
            case R.id.rl_logout:
                AdTrackUtil.onEvent(context, "ddcx_passenger_default_page_cancel_account_ck", null);
                UnRegisterActivity.start(this);
                break;
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //标题栏背景随滑动距离渐显，滑动25dp后完全不透明
        float offset = Math.min(1f, scrollY / ((float) ScreenUtil.dpToPxInt(this, 25)));
        commonTopTitle.setBgTitleViewAlpha(offset);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the dark status bar styling to root_view directly and returns false to the
        // caller.
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the name verify request refreshes the label; cancelled results and
        // other request codes leave it as it is.
        switch (requestCode) {
            case REQUEST_CODE_NAME_VERIFY:
                if (resultCode == RESULT_OK) {
                    updateNameVerifyState();
                }
                break;
        }
    }

    /**判断是否进行了姓名认证*/
    public final void updateNameVerifyState() {
        // Reads only the cached user, so callers must update UserManager first, as
        // loadIdentityInfo does, before calling this.
        if (UserManager.getCurrentUser() != null &&
                UserManager.getCurrentUser().getPass_identity() == 1) {
            // When verified, the label shows the cached real name (or an empty string) in grey and
            // the pass badge appears; otherwise it shows the not-verified text in orange and hides
            // the badge.
            tv_name_verify_state.setText(StringUtils.isEmpty(UserManager.getCurrentUser().getReal_name()) ? "" : UserManager.getCurrentUser().getReal_name());
            tv_name_verify_state.setTextColor(getResources().getColor(R.color.color_6C757E));
            tv_pass_name.setVisibility(View.VISIBLE);
        } else {
            tv_name_verify_state.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_driver_balance_not_verified));
            tv_name_verify_state.setTextColor(getResources().getColor(R.color.color_FF7700));
            tv_pass_name.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through the transition helper rather than super.onBackPressed, then replaces
        // the exit animation with a slide.
        finishActivity();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySuccess(VerifyNameEvent event) {
        // A failed verification only shows a toast; a successful one asks the server for the
        // verified identity instead of trusting the event alone.
        if (event.isVerifyResult()) {
            loadIdentityInfo();
        } else {
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_fail));
        }
    }

    //姓名认证
    public final void loadIdentityInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/identity/info", params, new NetClient.ResultCallback<IdentityInfo>() {
            @Override
            public void onResponse(IdentityInfo response) {
                // The request is asynchronous, so the activity may already be gone when the
                // response arrives; returning early keeps views from being touched after destroy.
                if (isDestroyed()) {
                    return;
                }
                // The cached user changes only when the server returns a non-empty name and a user
                // is still cached; otherwise the label stays as it was.
                if (response != null && !StringUtils.isEmpty(response.getName()) && UserManager.getCurrentUser() != null) {
                    //姓名
                    UserManager.getCurrentUser().setReal_name(response.getName());
                    UserManager.getCurrentUser().setPass_identity(1);
                    //身份认证
                    updateNameVerifyState();
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    public final void finishActivity(){
        // Lets any shared element transition play before the activity closes.
        ActivityCompat.finishAfterTransition(this);
    }

    // *==========================================微信绑定解绑==========================================*

    public final void toggleWechatBinding() {
        // isWxBound chooses between the two directions: bound users get the unbind confirmation,
        // and unbound users get the permission dialog followed by the WeChat auth request.
        if (isWxBound) {
            showUnbindDialog();
        } else {
            JumpConfirmDialog.INSTANCE.showWechatDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {

                @Override
                public void onGranted() {
                    // The progress dialog cannot be cancelled. It is dismissed by the
                    // not-installed branch, by any WxLoginEvent, or by onResume while a bind is
                    // pending.
                    showProgressDialogUnCancel("");
                    // Installation is checked again at grant time because the app may have been
                    // removed since initView hid or showed the row.
                    if (wxApi.isWXAppInstalled()) {
                        //微信登录
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // This state string is matched in onEventMainThread, so login events that
                        // carry any other state do not start a bind.
                        req.state = "wx_login_state_setting_bind";
                        wxApi.sendReq(req);

                        // Set only after the request is sent, so onResume can close the dialog if
                        // the user comes back without an event.
                        isWxBindPending = true;
                    } else {
                        ToastUtil.showToastText("您还未安装微信客户端");
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    public final void showUnbindDialog() {
        new AlertDialog.Builder()
                .setTitle("是否要解除微信绑定？")
                .setCancelText("暂不解除")
                .setConfirmText("立即解除")
                .setConfirmClickListener(this::onConfirmUnbind)
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    private void onConfirmUnbind(View v) {
        unbindWechat();
    }

    //解绑微信
    public final void unbindWechat() {
        // The dialog cannot be cancelled and is dismissed by each of the three callbacks.
        showProgressDialogUnCancel("解绑中...");
        Map<String, String> params = new HashMap<>();
        // Coordinates are added only when a location is known; otherwise the request is sent with
        // empty params.
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        ChannelHelper.getInstance().putAsync("user/wx/account/unbind", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity entity) {
                dismissProgressDialog();
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity response) {
                // On success the label, isWxBound and the persisted wx_binded value are all set to
                // unbound, so a fresh initView shows the same state.
                dismissProgressDialog();
                updateWechatBindState(false);
                isWxBound = false;
                ToastUtil.showToastText("微信解绑成功");
                V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                if (null != userInfo) {
                    userInfo.setWx_binded(0);
                    UserManager.saveUserInfo(userInfo);
                }
            }
        });
    }

    //更新微信绑定状态
    public final void updateWechatBindState(boolean isBound) {
        if (isBound) {
            tv_wechat_bind_state.setText("已绑定");
            tv_wechat_bind_state.setTextColor(getResources().getColor(R.color.color_6C757E));
        } else {
            tv_wechat_bind_state.setText("去绑定");
            tv_wechat_bind_state.setTextColor(getResources().getColor(R.color.color_FF7700));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxLoginEvent wxEvent) {
        // Every WxLoginEvent closes the dialog and clears the pending flag, even ones for other states
        // or with errors.
        dismissProgressDialog();
        isWxBindPending = false;
        // A bind request is sent only for a successful result (errCode 0) whose state matches the
        // one set in toggleWechatBinding.
        if (wxEvent != null &&
                wxEvent.getErrCode() == 0 &&
                "wx_login_state_setting_bind".equals(wxEvent.getState())) {

            Map<String, String> params = new HashMap<>();
            // The user cid is sent only for a logged-in user with a non-empty cid; wx_code is
            // always sent.
            if (UserManager.isLoggedIn() && !StringUtils.isEmpty(UserManager.getCid())) {
                params.put("user_cid", UserManager.getCid());
            }
            params.put("wx_code", wxEvent.getCode());
            if (LocationManager.getInstance().getLocation() != null) {
                params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
                params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
            }
            //绑定微信
            showProgressDialogUnCancel("绑定中...");
            ChannelHelper.getInstance().putAsync("user/wx/account/bind", params, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    // Mirrors the unbind success path: label, flag and the persisted wx_binded
                    // value all become bound.
                    updateWechatBindState(true);
                    isWxBound = true;
                    dismissProgressDialog();
                    ToastUtil.showToastText("微信绑定成功");
                    V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                    if (null != userInfo) {
                        userInfo.setWx_binded(1);
                        UserManager.saveUserInfo(userInfo);
                    }
                }

                @Override
                public void onFail(BaseEntity entity) {
                    dismissProgressDialog();
                    super.onFail(entity);
                }

                @Override
                public void onNetError(Exception e) {
                    dismissProgressDialog();
                    super.onNetError(e);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from WeChat may resume the activity before the WxLoginEvent arrives. The dialog is
        // closed here, and a late event is still processed because it does not check this flag.
        if (isWxBindPending) {
            dismissProgressDialog();
            isWxBindPending = false;
        }
    }
}
