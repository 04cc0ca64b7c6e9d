/*
 * Hosts the personal-center thresh page, which is reachable through a router path. The class links
 * the page's events to native screens and to locally stored user data. startMyHomePage puts the
 * current user's JSON, cid and cached credit-point update date into the page route. onCreate
 * captures the current user and registers handleEvent, which opens the avatar picker, the nickname
 * editor and the medal, verification, credit and driver screens, and writes user edits back
 * through UserManager. Results go back to the page through sendEvent, such as the new avatar URL
 * after an upload and the flower red-dot state on every onResume.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SelectPicDialog;
import com.belralor.booking.entity.LogoUrlData;
import com.belralor.booking.entity.LogoUrlEntity;
import com.belralor.booking.home.controller.RedDotManager;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.PageInputEntity;
import com.belralor.booking.notification.NotifyActions;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;
import app.ui.CmsConfigCache;

/**
 * 个人中心半小程序
 * <p>
 * 特殊处理点 1.头像弹框
 */
@Route(path = "/profile/home/my_home_page")
public class ThreshMyHomePageActivity extends DidaThreshActivity {

    /**
     * Used as the log tag in saveUserInfo and commitNickName.
     */
    public String tag = "DiDa-" + ThreshMyHomePageActivity.class.getSimpleName();

    /**
     * Taken from UserManager in onCreate; uploadAvatar updates its logo URL after a successful
     * upload.
     */
    public V3UserInfoEntity userInfo;

    //页面路由
    public final static String ROUTE_TEMPLATE = "thresh/thresh-page?page=MyPersonalCenterPage&userInfoEntity=%s&userCid=%s&localUpdateTime=%s";

    /**
     * The template's three %s slots are filled in order with the user JSON, the cid and the cached
     * date, which is "" when none is stored. With cid c1 and no date, the route ends
     * "userCid=c1&localUpdateTime=".
     */
    public static void startMyHomePage(Context context) {
        Intent intent = new Intent(context, ThreshMyHomePageActivity.class);
        // A new task is required when the caller is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String userInfoEntityStringData = GsonUtil.g(UserManager.getCurrentUser());
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("route", String.format(ROUTE_TEMPLATE,
                        userInfoEntityStringData, UserManager.getCid(),
                        UserPrefs.getInstance().getStringForUser("sp_credit_point_update_date", "")))
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);
        // Holds the stored user as it was when the page opened.
        userInfo = UserManager.getCurrentUser();
        registerEvent(this::handleEvent);
    }

    private String handleEvent(String method, Map params) {
        switch (method) {
            case "showSelectPicDialog":
                showSelectPicDialog(((String) params.get("currentSelectUrl")));
                break;
            case "updateLocalStorageUserInfo":
                String userIndoStr = (String) params.get("data");
                // True merges only the nickname into the stored user; false saves the whole entity
                // sent by the page.
                boolean onlyUpdateNickName = (boolean) params.get("onlyUpdateNickName");
                V3UserInfoEntity userInfo = GsonUtil.a(userIndoStr, V3UserInfoEntity.class);
                if (onlyUpdateNickName) {
                    commitNickName(userInfo);
                } else {
                    saveUserInfo(userInfo);
                }
                break;
            case "updateNickName":
                showNickNameEdit(((String) params.get("currentUserName")));
                break;
            case "medalCount":
                AdTrackUtil.onEvent(this, "ckd_basic_app_click_medal");
                ThreshUserMedalActivity.launch(this);
                break;
            case "nameVerify":
                NameVerifyActivity.start(this);
                break;
            case "creditScore":
                String creditPointUpdateDate = (String) params.get("creditPointUpdateDate");
                // The page's date is cached only when it is non-empty and differs from the stored
                // one. The page is told to refresh the credit point in either case.
                if (!StringUtils.isEmpty(creditPointUpdateDate) && !StringUtils.equalsText(creditPointUpdateDate, UserPrefs.getInstance().getStringForUser("sp_credit_point_update_date", ""))) {
                    UserPrefs.getInstance().cacheStringForUser("sp_credit_point_update_date", creditPointUpdateDate);
                }
                sendEvent("updateCreditPoint", null);

                // 信用分页面
                HashMap<String, Object> trackMap = new HashMap<>();
                // The credit-score click is tracked together with the current user role.
                trackMap.put("role", UserManager.getUserRole());
                AdTrackUtil.onEvent(this, "ckd_basic_app_click_credit_score", trackMap);
                UserinfoCreditScoreActivity.start(this);
                break;
            case "jumpToDriverInfo":
                DriverOrderInfoActivity.start(this);
                break;
            case "flowerCount":
                // 清除小红点，离开页面重新查询
                UserPrefs.getInstance().cacheBooleanForUser("SP_RED_DOT_RED_FLOWER", false);
                RedDotManager.removeRedDot("red_dot_key_red_flower");
                break;
        }
        return null;
    }

    public final void showSelectPicDialog(String currentSelectUrl) {
        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        // Fetches the default avatar list. On a server failure or network error the picker still
        // opens with a null list, so the user can still pick an image.
        ChannelHelper.getInstance().getAsync("user/profile/logourl/default", params, new NetClient.ResultCallback<LogoUrlData>() {
            @Override
            public void onResponse(LogoUrlData data) {
                showAvatarPicker(data.getList(), currentSelectUrl);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                showAvatarPicker(null, currentSelectUrl);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                showAvatarPicker(null, currentSelectUrl);
            }
        });

    }

    /**
     * A single-button alert whose confirm button leads to gotoSettings.
     */
    public final void showSettingsAlert(String msg) {
        new AlertDialog.Builder()
                .setMessage(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        gotoSettings();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    public final void saveUserInfo(V3UserInfoEntity userInfo) {
        // Two fields move from the page's entity onto the currently stored user before the save.
        // The speed-up flag moves only when both sides have driver info, and the lower-point
        // distribution moves whenever a stored user exists.
        V3UserInfoEntity v3UserInfoEntity = UserManager.getCurrentUser();
        if (v3UserInfoEntity != null && v3UserInfoEntity.getDriverInfo() != null
                && userInfo != null && userInfo.getDriverInfo() != null) {
            v3UserInfoEntity.getDriverInfo().setSpeed_up_button_enable(userInfo.getDriverInfo().getSpeed_up_button_enable());
        }
        if (userInfo != null) {
            if (v3UserInfoEntity != null) {
                v3UserInfoEntity.setLower_point_distribution(userInfo.getLower_point_distribution());
            }
            AppLogger.instance.info(tag, "saveUserInfo: class Name = " + this.getClass().getSimpleName() + " refreshInfo; userinfo = " + GsonUtil.g(userInfo));
            // The page's entity is what gets saved, after its full JSON has been logged.
            UserManager.saveUserInfo(userInfo);
        }
    }

    public final void showNickNameEdit(String currentUserName) {
        PageInputEntity input = new PageInputEntity();
        input.setTitle(ResourceUtil.getInstance().getStringById(R.string.me_edit_name));
        input.setCurrentText(currentUserName);
        // The nickname editor allows at most 8 characters, shows a counter and rejects empty
        // input.
        input.setMaxLength(8);
        input.setShowCount(true);
        input.setEmptyEnable(false);
        input.setHintText("请输入昵称");
        String hintSubtitle = CmsConfigCache.INSTANCE.getConfigText().getUserPage_ModifyNickNameSubtitle();
        // The subtitle comes from CMS config text and falls back to a fixed default when that text
        // is empty.
        input.setSubTitle(StringUtils.isEmpty(hintSubtitle) ? "仅对本人可见。" : hintSubtitle);
        // Opens the input page with request code 10014.
        PageInputActivity.start(this, input, 10014);
    }

    public void showAvatarPicker(List<LogoUrlEntity> list, String currentSelectUrl) {
        SelectPicDialog dialog = SelectPicDialog.newInstance(list, currentSelectUrl);
        dialog.setListener(new SelectPicDialog.SelectPicListener() {
            @Override
            public void onSelect(int type, String url, String newUrl) {
                // 类型 3 时提交选中的头像
                if (type == 3) {
                    // Only type 3 uploads. url is what the server receives, and newUrl is what the
                    // page displays afterwards.
                    uploadAvatar(url, newUrl);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), SelectPicDialog.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void uploadAvatar(final String updateParam, final String resultAvatarUrl) {
        // An empty value sends no request.
        if (StringUtils.isEmpty(updateParam)) return;
        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("logo_url", updateParam);
        ChannelHelper.getInstance().putAsync("user/profile/logo/url", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity data) {
                ToastUtil.showLongToast("头像已更新");
                if (userInfo != null)
                    userInfo.setLogoUrl(updateParam);
                Map updateMap = new HashMap<>();
                updateMap.put("LogoUrl", resultAvatarUrl);
                sendEvent("updateUserAvatar", updateMap);
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", resultAvatarUrl);
                AdTrackUtil.onEvent(ThreshMyHomePageActivity.this, "ckd_modify_headPhoto", map);
                // Broadcasts a logo refresh so other screens can reload the avatar.
                NotifyActions.sendNotifyEvent("action_refresh_user_logo", null);
            }
        });
    }

    public final void commitNickName(V3UserInfoEntity userInfo) {
        // The Handler is bound to the calling thread's looper. The success banner with CMS text
        // appears 300 ms later, whether or not userInfo is null.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.showDialogWithBg(CmsConfigCache.INSTANCE.getConfigText().getUserPage_ModifyNickNameSuccessTitle(), "#FF4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 5000);
            }
        }, 300);
        if (userInfo != null) {
            AppLogger.instance.info(tag, "saveUserInfo: class Name = " + this.getClass().getSimpleName() + " commitName; userinfo = " + GsonUtil.g(userInfo));
            V3UserInfoEntity v3UserInfoEntity = UserManager.getCurrentUser();
            // Only the name is copied onto the stored user before saving, so the stored user's
            // other fields stay as they were.
            if (v3UserInfoEntity != null) {
                v3UserInfoEntity.setName(userInfo.getName());
                UserManager.saveUserInfo(v3UserInfoEntity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so clearing the flower flag takes effect when the
        // user comes back from another screen.
        updateFlowerRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecentMsgChangedEvent updateEvent) {
    }

    /**
     * 更新小红花小红点状态
     */
    public final void updateFlowerRedDot() {
        Map map = new HashMap<>();
        // The flag defaults to false, so a missing flag also reports the red dot as hidden.
        boolean isReadAll = !UserPrefs.getInstance().getBooleanForUser("SP_RED_DOT_RED_FLOWER", false);
        map.put("flowerRedDotIsHidden", isReadAll);
        sendEvent("updateFlowerRedDotVisible", map);
    }

}
