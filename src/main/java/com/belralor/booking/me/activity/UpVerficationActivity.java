/*
 * Screen that starts an upstream SMS check: it reads a phone number and a type from its launch
 * intent and, when the bottom bar's right text is tapped, asks LoginController for the check data.
 * It then opens the SMS app with the returned recipient and message and returns the check code to
 * the caller. Callers start it through either launch method with REQUEST_CODE and receive
 * RESULT_OK with a "code" extra only from a successful response. Each outcome is reported through
 * trackResult under one event name, with 0 for success and -1 for failure.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import app.util2.ScreenUtil;
import app.net.NetClient;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

//上行验证界面，用户直接发短信给运营商的短信接口完成验证。
public class UpVerficationActivity extends BaseActivity {


    @BindView(R.id.bottomNavBar)
    BottomNavigationBar bottomNavBar;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.root_view)
    ConstraintLayout root_view;

    /**
     * Both are filled from the intent in initView and read by sendVerifyCode.
     */
    public String phoneNum;
    public int type;

    /**
     * Both launch methods pass this request code to startActivityForResult, so the caller can
     * match the returned result.
     */
    public static final int REQUEST_CODE = 100;


    @Override
    public int getLayoutId() {
        return R.layout.me_login_send_msg_fragment;
    }

    @Override
    public void onPostInitView() {

    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    public LoginController verificationManager;

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the whole flag set, so after this call the decor view has
        // LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN but not LAYOUT_STABLE from the earlier call.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        verificationManager = new LoginController();

        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra("phone");
            // Without a type extra the type is 4, and launchForPhone never sets one; if the intent
            // is null, phoneNum stays null and type stays 0.
            type = intent.getIntExtra("type", 4);


        }

        // Only type 10 replaces the layout's default text.
        if (type == 10) {
            tvContent.setText("点击「继续」跳转至短信服务，请发送给运营商一条验证短信（5分钟内有效），内容自动生成，请勿修改。发送成功后，请回到示例App，信息核验后自动确认。");
        }
    }

    public static void launchForPhone(Activity activity, String phone) {
        Intent intent = new Intent(activity, UpVerficationActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    public static void launchWithType(Activity activity, String phone,int type) {
        Intent intent = new Intent(activity, UpVerficationActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void setListener() {
        bottomNavBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                sendVerifyCode();
            }
        });
        bottomNavBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    public final void sendVerifyCode() {
        // Sends phoneNum and type to uploadCheckCode; the callbacks below handle success, server
        // failure and network error, and each of them turns the bar's loading state off.
        verificationManager.uploadCheckCode(phoneNum, type, new NetClient.ResultCallback<CheckCodeGeneralUpload>() {
            @Override
            public void onResponse(CheckCodeGeneralUpload responseEntity) {

                bottomNavBar.setLoading(false);

                String uploadPhone = responseEntity.getUploadPhone();
                String smsMessage = responseEntity.getSmsMessage();

                // The response supplies both the recipient number and the message body for the SMS
                // app, and the check code goes back to the caller under the "code" extra.
                PhoneUtil.sendSms(UpVerficationActivity.this, uploadPhone, smsMessage);
                Intent intent = new Intent();
                intent.putExtra("code", responseEntity.getCheckCode());

                setResult(RESULT_OK, intent);
                finish();
                // Tracking still runs after finish(), since finish only schedules the activity to
                // close.
                trackResult(0, "ok");
            }

            @Override
            public void onFail(BaseEntity responseEntity) {
                super.onFail(responseEntity);

                bottomNavBar.setLoading(false);
                trackResult(-1, responseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                // Unlike onFail, this path checks bottomNavBar for null before using it.
                if (bottomNavBar != null)
                    bottomNavBar.setLoading(false);

                trackResult(-1, "网络信号不佳");

            }
        });
    }
    /**
     * Puts the numeric code and the message into a map and logs them under the fixed
     * upstream-continue event name.
     */
    public final void trackResult(int code,String msg){

        Map<String, Object> maps = new HashMap<>();
        maps.put("code",code);
        maps.put("msg",msg);
        AdTrackUtil.onEvent(context, "ckd_click_sms_login_upstream_continue",maps);

    }


}
