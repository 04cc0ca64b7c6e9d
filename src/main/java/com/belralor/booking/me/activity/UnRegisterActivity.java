/*
 * Drives the first step of account deletion. The page shows the masked phone number and fades in
 * the title bar as the content scrolls. Tapping logout calls `user/unregister/check`. Depending on
 * the response the user goes to the failure-reasons page, gets a balance warning, or gets a final
 * confirmation. Confirming sends an SMS code and opens `SecurityVerificationActivity`, unless a
 * code was sent within the last 30 seconds, in which case the page opens directly. The `phone`
 * field set in `initView` is what `sendVerificationCode` encrypts, and the per-user `sp_last_time`
 * preference links successive attempts.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.UnregisterResult;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

//账户注销->注销引导页(发送验证码)
public class UnRegisterActivity extends BaseActivity {

    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tvCurrentPhone)
    TextView tvCurrentPhone;
    @BindView(R.id.tips_info)
    TextView tipsInfo;
    @BindView(R.id.tv_logout)
    TextView tv_logout;

    public String phone;
    public String tipsText;

    public static void start(Context context){
        Intent intent = new Intent(context, UnRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opacity grows linearly with scroll and reaches full at 25dp. For example, at density 2 that
     * is 50px, so a `scrollY` of 20 gives 0.4, and a `scrollY` of 80 gives 1.6, which is clamped
     * to 1.
     */
    private void updateTitleAlpha(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
        float alpha = (float) scrollY / ScreenUtil.dpToPxInt(this, 25);

        float titleAlpha = Math.min(1f, alpha);
        commonTopTitle.setBgTitleViewAlpha(titleAlpha);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_un_register;
    }

    @Override
    public void initView() {
        // Binding must come first, since every annotated view field below stays null until it
        // runs.
        ButterKnife.bind(this);
        Window window = topActivity.getWindow();
        // The layout extends under the status bar and the bar is made transparent. The later
        // `setSystemUiVisibility` call replaces these flags as a whole, leaving fullscreen layout
        // with dark status-bar icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //透明背景
        window.setStatusBarColor(Color.TRANSPARENT);
        //黑色字体
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Because content is drawn under the status bar, the title bar is told that bar's height.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));

        // `phone` is set only when the current user has a non-empty number, and it otherwise stays
        // null. Characters 3 to 6 are masked, so "13812345678" is shown as "138****5678".
        if(UserManager.getCurrentUser() != null && (!StringUtils.isEmpty(UserManager.getCurrentUser().getPhone()))){
            phone = UserManager.getCurrentUser().getPhone();
            StringBuilder statePhone = new StringBuilder(phone);
            statePhone.replace(3,7,"****");
            tvCurrentPhone.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.unregister_check_phone,statePhone.toString())));
        }
        tipsInfo.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.unregister_contact_service)));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                AdTrackUtil.onEvent(context, "ddcx_passenger_default_page_cancel_ck", null);
                checkUnregister();
            }
        });
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            updateTitleAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY);

        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies black status-bar styling to the root layout through `ScreenUtil`.
        ScreenUtil.setStatusBarBlack(this, rootView);
        return false;
    }

    @Override
    public void setListener() {
        // Tapping the contact-service tip dials the support number from resources.
        tipsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                PhoneUtil.dial(UnRegisterActivity.this, ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone));
            }
        });
    }

    public final void checkUnregister(){

        // The `TreeMap` keeps the parameters in key order. Coordinates are added only when
        // `LocationManager` already holds a location, and otherwise the check is sent with the cid
        // alone.
        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());

        if (LocationManager.getInstance().getLocation() != null){

            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }

        ChannelHelper.getInstance().getAsync("user/unregister/check", params, new NetClient.ResultCallback<UnregisterResult>() {

            @Override
            public void onResponse(final UnregisterResult result) {
                // The branches run in this order. With `unregister_enable` 0 the server's reasons
                // are shown on a separate page. With both balances at zero the final confirmation
                // opens. Any other result shows the balance warning first.
                if(result.unregister_enable==0){
                    UnRegisterFailReasonActivity.start(context,result.message_list);
                }else{
                    if(result.passenger_account==0&&result.driver_account==0){
                        showUnregisterConfirm();
                    }else{
                        // The cancel button ("withdraw balance") leads to `AccountActivity`, and
                        // the confirm button ("continue deleting") moves on to the final
                        // confirmation.
                        AlertDialog showDialog= new AlertDialog.Builder()
                            .setTitle("账户存在余额")
                            .setMessage("你的账户有余额尚未提现，注销账号后余额将无法找回，是否要进行提现？")
                            .setCancelText("提取余额")
                            .setConfirmText("继续注销")
                            .setStyle(2)
                            .setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.trackClick(v);
                                    showUnregisterConfirm();
                                }
                            })
                            .setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.trackClick(v);
                                    // A driver balance takes precedence: with passenger 5 and
                                    // driver 3 the account page opens with 2, and with passenger 5
                                    // and driver 0 it opens with 1.
                                    if(result.driver_account!=0){
                                        AccountActivity.start(UnRegisterActivity.this,2);
                                    }else{
                                        AccountActivity.start(UnRegisterActivity.this,1);
                                    }
                                }
                            }).create();
                        showDialog.show(getSupportFragmentManager(),logTag);
                    }
                }
            }
        });
    }
    public final void showUnregisterConfirm(){
        // The warning text comes from dynamic config when that text is non-empty, otherwise from
        // the built-in message about permanent deletion and the 90-day re-registration block.
        if (!StringUtils.isEmpty(ConfigDynamic.getInstance().getTextm().getSetting_UnregisterAccountTips())){
            tipsText = ConfigDynamic.getInstance().getTextm().getSetting_UnregisterAccountTips();

        } else {
            tipsText = "账号信息将被永久清除，并且 90 天内无法使用当前手机号再次注册，请慎重操作。";

        }
        // The button roles are swapped: the cancel button carries "confirm deletion" and holds the
        // listener that continues the flow, while the confirm button ("think again") gets no
        // listener here.
        AlertDialog showDialog= new AlertDialog.Builder()
            .setTitle("确认要注销账号吗？")
            .setMessage(tipsText)
            .setCancelText("确定注销")
            .setConfirmText("再想想")
            .setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    AdTrackUtil.onEvent(context, "ddcx_passenger_default_page_confirm_cancel_ck", null);
                    // A new code is sent only when more than 30000 ms have passed since the last
                    // recorded send, and a missing record defaults to 0, so it passes. For
                    // example, a tap 12 s after a send gives 12000, which is not above 30000, so
                    // the verification page opens without a new request.
                    boolean canSendVerificationCode = (System.currentTimeMillis() - UserPrefs.getInstance().getLongForUser("sp_last_time", 0L) > 30000L);
                    if (canSendVerificationCode) {
                        sendVerificationCode();
                    } else {
                        //Open Verification Page
                        SecurityVerificationActivity.launch(UnRegisterActivity.this);
                    }

                }
            })
            .create();
        showDialog.show(getSupportFragmentManager(),logTag);
    }
    public final void sendVerificationCode() {

        Map<String, String> params = new HashMap<>();
        params.put("mpno", CryptoUtils.desEncrypt(phone, "DES_KEY_PLACEHOLDER"));
        params.put("actid", "dida_app");

        // The send time is stored only on a successful response, so the 30-second window counts
        // from the server's answer, and a failed send leaves the previous timestamp in place.
        ChannelHelper.getInstance().postAsync("user/sendCode", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity result) {
                //Open Verification Page And Mark Send Verification Code Request Time
                UserPrefs.getInstance().cacheLongForUser("sp_last_time", System.currentTimeMillis());
                SecurityVerificationActivity.launch(UnRegisterActivity.this);
            }
        });
    }
}
