/*
 * A result screen for driver ID verification with two modes, chosen by a status extra: a failure
 * mode that shows a message, and an occupied mode for an ID already used on another phone. A
 * caller opens it through startWithFailMessage or startForOccupiedPhone, and init reads the extras
 * to pick which views to show. In occupied mode the confirm button starts face detection for the
 * stored name. A RESULT_OK from face detection is passed back to the launching fragment and closes
 * the screen, while leaving through back sets RESULT_CANCELED.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;

public class DriverIDVerifyResultActivity extends BaseActivity {

    public static final int VERIFY_STATUS_FAIL = 101; //认证失败
    public static final int VERIFY_STATUS_OCCUPIED = 102; //该身份证件已被使用
    public static final int REQUEST_FACE_DETECTION = 2312; //请求 人脸识别
    public static final String EXTRA_VERIFY_STATUS = "extra_verify_status";
    public static final String EXTRA_FAIL_MESSAGE = "extra_fail_message";
    public static final String EXTRA_OCCUPIED_PHONE = "extra_occupied_phone";
    public static final String EXTRA_OCCUPIED_NAME = "extra_occupied_name";
    /**
     * The number dialled when the contact-service view is tapped.
     */
    public static final String CONTACT_SERVICE_PHONE = "4000000000";

    /**
     * Set in init from the intent; it is 0 when the extra is absent, and then neither init nor the
     * confirm button acts on any mode.
     */
    public int verifyStatus; //状态类型标识
    public String occupiedName; //该证件已被实名的姓名

    /**
     * Opens the failure mode with startActivity, so no result is returned to the caller.
     */
    public static void startWithFailMessage(Activity activity, String msg) {
        Intent intent = new Intent(activity, DriverIDVerifyResultActivity.class);
        intent.putExtra(EXTRA_VERIFY_STATUS, VERIFY_STATUS_FAIL);
        intent.putExtra(EXTRA_FAIL_MESSAGE, msg);
        activity.startActivity(intent);
    }

    /**
     * Opens the occupied mode through the fragment's startActivityForResult, so the outcome
     * reaches that fragment's onActivityResult under requestCode.
     */
    public static void startForOccupiedPhone(Fragment fragment, String phone, String name, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), DriverIDVerifyResultActivity.class);
        intent.putExtra(EXTRA_VERIFY_STATUS, VERIFY_STATUS_OCCUPIED);
        intent.putExtra(EXTRA_OCCUPIED_PHONE, phone);
        intent.putExtra(EXTRA_OCCUPIED_NAME, name);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    @BindView(R.id.iv_occupied_back)
    ImageView iv_occupied_back;

    @BindView(R.id.ll_result)
    ViewGroup ll_result;

    @BindView(R.id.tv_result_subtitle)
    TextView tv_result_subtitle;

    @BindView(R.id.rl_occupied)
    ViewGroup rl_occupied;

    @BindView(R.id.tv_phone_num)
    TextView tv_phone_num;

    @BindView(R.id.tv_tip_1)
    TextView tv_tip_1;

    @BindView(R.id.tv_tip_2)
    TextView tv_tip_2;

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_id_verify_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before the back icon and init touch any view fields.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        View view = iv_occupied_back;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            // With a full-screen status bar the content draws under it, so the status bar height
            // is added to the back icon's top margin. If the icon is not in a ConstraintLayout,
            // its margins are left alone.
            params.setMargins(params.leftMargin, params.topMargin + ScreenUtil.getStatusBarHeightRes(this),
                    params.rightMargin, params.bottomMargin);
            iv_occupied_back.setLayoutParams(params);
        }
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only face detection started from occupied mode counts here. RESULT_OK is passed on and
        // the screen closes, while any other result code keeps the screen open.
        if (requestCode == REQUEST_FACE_DETECTION && verifyStatus == VERIFY_STATUS_OCCUPIED) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    public final void finishWithResult() {
        // Failure mode just closes. Occupied mode sets RESULT_CANCELED first, so the launching
        // fragment always gets an explicit cancel.
        if (verifyStatus != VERIFY_STATUS_OCCUPIED) {
            finish();
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    public final void init() {
        // Without an intent, verifyStatus stays 0 and the views keep their layout state.
        if (getIntent() == null) return;
        verifyStatus = getIntent().getIntExtra(EXTRA_VERIFY_STATUS, 0);
        switch (verifyStatus) {
            case VERIFY_STATUS_FAIL:
                String msg = getIntent().getStringExtra(EXTRA_FAIL_MESSAGE);
                btn_confirm.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_nameVerify_reVerify));
                // An empty message keeps the subtitle text from the layout.
                if (!StringUtils.isEmpty(msg)) {
                    tv_result_subtitle.setText(msg);
                }
                ll_result.setVisibility(View.VISIBLE);
                rl_occupied.setVisibility(View.GONE);
                iv_occupied_back.setVisibility(View.GONE);
                break;

            case VERIFY_STATUS_OCCUPIED:
                String phone = getIntent().getStringExtra(EXTRA_OCCUPIED_PHONE);
                occupiedName = getIntent().getStringExtra(EXTRA_OCCUPIED_NAME);
                btn_confirm.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_name_verify_result_success_confirm_btn_with_reverify));
                // With an empty phone, the number and both tips keep their layout text.
                if (!StringUtils.isEmpty(phone)) {
                    tv_phone_num.setText(phone);
                    tv_tip_1.setText(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_name_verify_occupied_msg_p1, phone));
                    tv_tip_2.setText(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_name_verify_occupied_msg_p2, phone));
                }
                ll_result.setVisibility(View.GONE);
                rl_occupied.setVisibility(View.VISIBLE);
                iv_occupied_back.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.iv_occupied_back, R.id.tv_contact_service})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // A status of 0 makes the confirm button do nothing.
            switch (verifyStatus) {
                case VERIFY_STATUS_FAIL:
                    finish();
                    break;

                case VERIFY_STATUS_OCCUPIED:
                    // REQUEST_FACE_DETECTION is the code onActivityResult checks for, and
                    // occupiedName is the name read in init.
                    FaceDetectionActivity.startForNameVerify(topActivity, occupiedName, REQUEST_FACE_DETECTION);
                    break;
            }

        } else if (id == R.id.iv_occupied_back) {
            //退出
            finishWithResult();
        } else if (id == R.id.tv_contact_service) {
            PhoneUtil.dial(context, CONTACT_SERVICE_PHONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
