/*
 * Shows the user's WeChat notification setup as one of three stages and moves the user forward
 * through the WeChat SDK. onCreate works out `status` from the cached user info, and
 * refreshStatusView draws it. The bottom bar's right button calls onClick, which sends an
 * authorization request while binding or a subscribe-message request while following. Replies
 * arrive as bus events, matched by a state or reserved string; they trigger server calls and
 * update `status` and the cached user info. Each method first asks PatchProxy.proxy and returns
 * early when the result reports isSupported, and lifecycle methods wrap their work in ActivityInfo
 * trace calls.
 */
package com.belralor.booking.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.WxLoginEvent;
import app.chat.model.WxSubscribeEvent;
import app.util.StringUtils2;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.util2.FeatureSupport;
import app.util2.TransitionUtils;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class WeChatNoticeServiceActivity extends BaseActivity {
    /**
     * Stage values stored in `status`, with higher meaning further along: 1 still needs a WeChat
     * binding, 2 is bound but the button asks the user to follow the account in WeChat, and 3 has
     * push enabled.
     */
    public static int STATUS_COMPLETE = 3;
    public static int STATUS_FOLLOW = 2;
    public static int STATUS_BINDING = 1;

    /**
     * Starts at 0 and stays 0 when no user info is cached at create time; onClick then does
     * nothing, and refreshStatusView, if an event reaches it, draws 0 like the binding stage.
     */
    public int status = 0;

    /**
     * Intent extra read by onCreate; onStop compares the stored value against "finish_web_view".
     */
    public static String FROM_TYPE_KEY = "from_type";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onCreate turns an absent extra into "", so onStop's equals call has a receiver in that case.
     */
    public String fromType;

    @BindView(R.id.title_bar_wechat_notice)
    public CommonToolBar toolBar;
    @BindView(R.id.ns_not_open)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.ll_open_notice)
    public LinearLayout llOpen;
    @BindView(R.id.iv_we_chat_status)
    public ImageView iv_we_chat_status;
    @BindView(R.id.bnb_bottom_button)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Created and registered in onCreate; onClick uses it without a null check, so it relies on
     * onCreate having run first.
     */
    public IWXAPI wxApi;

    /**
     * Passes an empty type, so onStop's "finish_web_view" branch never fires for screens opened
     * this way.
     */
    public static void start(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 30693, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        startWithFromType(activity, "");
    }

    /**
     * Passing "finish_web_view" as type makes onStop post true on the LiveDataBus channel of that
     * name once another screen is in front.
     */
    public static void startWithFromType(Activity activity, String type) {
        if (PatchProxy.proxy(new Object[]{activity, type}, null, changeQuickRedirect, true, 30694, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, WeChatNoticeServiceActivity.class);
        intent.putExtra(FROM_TYPE_KEY, type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before the patch check, so both exit paths call endTraceActivity to
        // keep the pair balanced.
        ActivityInfo.startTraceActivity(WeChatNoticeServiceActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 30695, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(WeChatNoticeServiceActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_wechat_notice_service);
        // Must come after setContentView, because the generated binding looks the views up in the
        // inflated decor view and throws if a required one is missing.
        ButterKnife.bind(this);
        // Paired with BusDispatcher.postSubscribed in onDestroy; both calls receive this activity.
        BusDispatcher.postLocal(this);
        if (getIntent() != null && getIntent().hasExtra(FROM_TYPE_KEY))
            fromType = getIntent().getStringExtra(FROM_TYPE_KEY);
        else
            fromType = "";

        // Chooses one of two app ids; the same id is given to createWXAPI and registerApp, so
        // every request from onClick goes out under it.
        if (FeatureSupport.isSupported()) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_A");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_A");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_B");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_B");
        }

        TransitionUtils.setupSharedElementTransition(this, toolBar, "tool_bar_transition_name");
        toolBar.setLeftIconGone();
        V3UserInfoEntity userInfo = UserManager.getUserInfo();
        // With no cached user, `status` stays 0, the view is not refreshed and no bottom-bar
        // listeners are attached, so neither button reacts.
        if (userInfo != null) {
            // Push enabled is checked first: a user with wx_push_enable 1 and wx_binded 0 still
            // gets STATUS_COMPLETE (3); wx_binded 1 alone gives 2; anything else gives 1.
            if (userInfo.getWx_push_enable() == 1) {
                status = STATUS_COMPLETE;
            } else if (userInfo.getWx_binded() == 1) {
                status = STATUS_FOLLOW;
            } else {
                status = STATUS_BINDING;
            }
            refreshStatusView();
            // The right text is the stage action and routes to onClick; the back image only
            // finishes the activity.
            bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRightTextClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30708, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    onClick();
                }
            });
            bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBackClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30709, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    finish();
                }
            });
        }
        ActivityInfo.endTraceActivity(WeChatNoticeServiceActivity.class.getName());
    }

    /**
     * Maps `status` to the layout. COMPLETE hides llOpen and leaves the bottom-bar text as it was.
     * FOLLOW and every other value, including 0, show llOpen with a stage picture and button
     * label.
     */
    private void refreshStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (status == STATUS_COMPLETE) {
            llOpen.setVisibility(View.GONE);
            iv_we_chat_status.setImageResource(R.drawable.wechatservice_illustration_complete);
        } else if (status == STATUS_FOLLOW) {
            llOpen.setVisibility(View.VISIBLE);
            iv_we_chat_status.setImageResource(R.drawable.wechatservice_illustration_follow);
            bottomNavigationBar.setRightText("去微信关注公众号");
        } else {
            llOpen.setVisibility(View.VISIBLE);
            iv_we_chat_status.setImageResource(R.drawable.wechatservice_illustration_binding);
            bottomNavigationBar.setRightText("去微信绑定");
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        // After the default back handling, initInputMethodManager calls
        // ActivityCompat.finishAfterTransition, tied to the shared-element transition set up on
        // the tool bar in onCreate.
        this.initInputMethodManager();
    }

    @Override
    public void onStop() {
        // Recorded before the patch check, so the stop is traced even when the body is skipped.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        // Posts only when this screen was opened with "finish_web_view" and the foreground
        // activity is neither this screen nor a WebviewActivity. For example, a plain start() call
        // leaves fromType as "" and never posts.
        if (fromType.equals("finish_web_view") && !(currentActivity instanceof WeChatNoticeServiceActivity) && !(currentActivity instanceof WebviewActivity)) {
            LiveDataBus.getInstance().getLiveData("finish_web_view").postValue(true);
        }
    }

    /**
     * Despite its name, the body only finishes the activity with the exit transition.
     */
    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Acts only in the BINDING and FOLLOW stages; COMPLETE and 0 fall through both checks. Neither
     * branch changes `status`, so at most one runs per click, and each shows a toast instead when
     * WeChat is not installed.
     */
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30701, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (status == STATUS_BINDING) {
            if (wxApi.isWXAppInstalled()) {
                // 通过SendAuth.Req的scope和state参数说明微信授权请求的作用域和其他验证参数
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The WxLoginEvent handler below ignores any reply whose state differs from this
                // exact string, so the two must change together.
                req.state = "wx_login_state_setting_bind";
                wxApi.sendReq(req); // 执行应用调用微信授权接口
                // The click is reported only after the request was sent.
                AdReporter.onEvent(this, "ckd_basic_app_click_binding_wx");
            } else {
                ToastUtil.showToast("您还未安装微信客户端");
            }
        }

        if (status == STATUS_FOLLOW) {
            if (wxApi.isWXAppInstalled()) {
                SubscribeMessage.Req req = new SubscribeMessage.Req();
                req.scene = 6;
                req.templateID = "YOUR_SUBSCRIBE_TEMPLATE_ID";
                // Echoed back in WxSubscribeEvent; the handler below filters on this value.
                req.reserved = "wx_notice_service";
                wxApi.sendReq(req);
                AdReporter.onEvent(this, "ckd_basic_app_click_toSubscribeReport");
            } else {
                ToastUtil.showToast("您还未安装微信客户端");
            }
        }
    }

    /**
     * Turns push off. It posts an empty parameter map to user/config/wxpush/update and handles
     * only onResponse, leaving failures to the ApiCallback defaults.
     */
    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        RestNetClient.getInstance().postRequest("user/config/wxpush/update", map, new NetClient.ApiCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 30715, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtil.showToast("已关闭服务");
                // Clears the cached flag and saves it, so the next onCreate derives FOLLOW or
                // BINDING instead of COMPLETE.
                UserManager.getUserInfo().setWx_push_enable(0);
                UserManager.saveUserInfo(UserManager.getUserInfo());
                // Broadcasts the unbound state; this activity's own BindWebchatNotifyEvent handler
                // ignores false, and the finish below closes it anyway.
                BusDispatcher.postToBus(new BindWebchatNotifyEvent(false));
                WeChatNoticeServiceActivity.this.finish();
            }
        });
    }

    /**
     * Asks the server to send a message to the given WeChat open id for the current user cid;
     * called once the user confirms the subscription.
     */
    private void sendSustainMessage(String openId) {
        if (PatchProxy.proxy(new Object[]{openId}, this, changeQuickRedirect, false, 30705, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getUserCid());
        param.put("open_id", openId);
        RestNetClient.getInstance().postRequest("carpool/sustain/wx/message", param, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 30713, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success requires a non-null entity with code 0; a null entity or any other code
                // shows the failure toast.
                if (entity != null && entity.getCode() == 0) {
                    ToastUtil.showToast("通知已经发送");
                } else {
                    ToastUtil.showToast("通知发送失败");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxSubscribeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 30702, new Class[]{WxSubscribeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-zero errCode or a different reserved value is dropped silently. Only a matching
        // event reaches the confirm check, and any action other than "confirm" counts as a
        // failure.
        if (event != null && event.getErrCode() == 0 && "wx_notice_service".equals(event.getReserved())) {
            if ("confirm".equals(event.getAction())) {
                sendSustainMessage(event.getOpenId());
            } else {
                ToastUtil.showToast("开通微信通知失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxLoginEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 30703, new Class[]{WxLoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the authorization reply started from onClick while in the BINDING stage; the
        // state check keeps replies meant for other screens out.
        if (event != null && event.getErrCode() == 0 && "wx_login_state_setting_bind".equals(event.getState())) {
            Map<String, String> param = new HashMap<>();
            // user_cid is sent only for a logged-in user with a non-empty cid, but wx_code is
            // always sent.
            if (UserManager.isLoggedIn() && !StringUtils2.isEmpty(UserManager.getUserCid())) {
                param.put("user_cid", UserManager.getUserCid());
            }
            param.put("wx_code", event.getCode());
            RestNetClient.getInstance().putRequest("user/wx/account/bind", param, new NetClient.ApiCallback<BaseEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(BaseEntity data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 30710, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.showToast("微信绑定成功");
                    // reportPictureInPictureSupport returns STATUS_FOLLOW (2), so a successful
                    // bind moves 1 to 2. Setting the status before refreshStatus makes the button
                    // switch to the follow label.
                    setStatus(WeChatNoticeServiceActivity.this, reportPictureInPictureSupport());
                    refreshStatus(WeChatNoticeServiceActivity.this);

                    V3UserInfoEntity userInfo = UserManager.getUserInfo();
                    // The screen has already switched to FOLLOW; when no user is cached, only the
                    // saved flag update is skipped.
                    if (userInfo == null) return;
                    // Saving wx_binded 1 makes the next onCreate derive STATUS_FOLLOW, unless push
                    // is already enabled.
                    userInfo.setWx_binded(1);
                    UserManager.saveUserInfo(userInfo);
                }

                @Override
                public void onFail(BaseEntity data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 30711, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Failure and network errors keep the ApiCallback default handling; the status
                    // is left unchanged.
                    super.onFail(data);
                }

                @Override
                public void onNetError(Exception e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 30712, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetError(e);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindWebchatNotifyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 30704, new Class[]{BindWebchatNotifyEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a bound event changes anything; it jumps straight to COMPLETE from any stage.
        // false, as posted by initMapModule, leaves the status alone.
        if (event != null && event.isBound()) {
            status = STATUS_COMPLETE;
            refreshStatusView();
        }
    }

    /**
     * Shows a confirm dialog built from string resources; only the confirm button gets a listener,
     * and it leads to initMapModule through closeWxPush.
     */
    private void reportPendingPermissionGrants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog dialog = new AlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.close_wechat_notify_title));
        builder.setContent(ResourceUtil.getInstance().getString(R.string.close_wechat_notify_content));
        builder.setPositiveText(ResourceUtil.getInstance().getString(R.string.close_wechat_notify_btn_ok));
        builder.setNegativeText(ResourceUtil.getInstance().getString(R.string.close_wechat_notify_btn_cancel));
        builder.setConfirmClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The click trace is closed on both exits, so it stays balanced when the patch
                // check short-circuits.
                MethodInfo.onClickEventEnter(v, WeChatNoticeServiceActivity.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 30714, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                closeWxPush(WeChatNoticeServiceActivity.this);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Counterpart of the BusDispatcher.postLocal call in onCreate.
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Always yields STATUS_FOLLOW; the bind success callback uses it as the new stage.
     */
    public static int reportPictureInPictureSupport() {
        return WeChatNoticeServiceActivity.STATUS_FOLLOW;
    }

    /**
     * Runs the private refreshStatusView on the given activity; the bind callback calls it right
     * after setStatus.
     */
    public static void refreshStatus(WeChatNoticeServiceActivity weChatNoticeServiceActivity) {
        weChatNoticeServiceActivity.refreshStatusView();
    }

    /**
     * Writes the stage without redrawing and returns the same value; callers must call
     * refreshStatus for the view to follow.
     */
    public static int setStatus(WeChatNoticeServiceActivity weChatNoticeServiceActivity, int i) {
        weChatNoticeServiceActivity.status = i;
        return i;
    }

    /**
     * Entry from the close dialog's confirm button into initMapModule.
     */
    public static void closeWxPush(WeChatNoticeServiceActivity weChatNoticeServiceActivity) {
        weChatNoticeServiceActivity.initMapModule();
    }

    @Override
    public void finish() {
        super.finish();
        // The finish is reported after super.finish(), so every path that closes the screen
        // through finish is traced.
        ActivityInfo.finishActivity(WeChatNoticeServiceActivity.class.getName());
    }

    /**
     * This and the lifecycle methods below wrap only the super call in an ActivityInfo begin/end
     * pair and have no patch check.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(WeChatNoticeServiceActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(WeChatNoticeServiceActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(WeChatNoticeServiceActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(WeChatNoticeServiceActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(WeChatNoticeServiceActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(WeChatNoticeServiceActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(WeChatNoticeServiceActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(WeChatNoticeServiceActivity.class.getName());
    }
}
