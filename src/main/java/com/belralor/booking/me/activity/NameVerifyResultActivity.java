/*
 * Shows the user's identity-verification result. It loads identity data from "user/identity/info"
 * when the view is initialised and again whenever a request with REQUEST_CODE_IDENTITY returns.
 * The response fills in the avatar, the real name, the ID number and the state of the ID-photo
 * status widgets. Tapping the identity block or the status text opens DriverVerifyActivity when
 * the photo still needs uploading, and shows a toast otherwise. fromType comes from the launching
 * intent and is passed to each CertifyEventReporter call.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastQueue;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.tracking.CertifyEventReporter;

import java.util.HashMap;

/**
 * 实名认证和人脸识别 结果页面
 *
 */
public class NameVerifyResultActivity extends BaseActivity {
    /**
     * Intent key for the caller type. onPostInitView reads it, with 0 used when it is absent.
     */
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    /**
     * Passed to DriverVerifyActivity.startForResult and matched in onActivityResult, which then
     * reloads the identity info.
     */
    public static final int REQUEST_CODE_IDENTITY = 1005;
    @BindView(R.id.root_view)
    ConstraintLayout root_view;//根布局
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    //实名信息
    @BindView(R.id.iv_head)
    CircleImageNewView iv_head;//头像
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;//真实姓名
    @BindView(R.id.tv_identity_no)
    TextView tv_identity_no;//身份证号码

    @BindView(R.id.con_identity)
    ConstraintLayout con_identity;

    @BindView(R.id.tv_pass_identity)
    TextView tv_pass_identity;

    @BindView(R.id.tv_identity_pic_status)
    TextView tv_identity_pic_status;
    @BindView(R.id.tv_identity_content)
    TextView tv_identity_content;

    //人脸识别
    @BindView(R.id.group_face)
    Group group_face;//人脸识别
    @BindView(R.id.group_w)
    Group group_w;//港澳台
    @BindView(R.id.tv_pass_face)
    TextView tv_pass_face;//已认证


    /**
     * Stays null until the first non-null response arrives. onClick ignores taps until then.
     */
    public IdentityInfo identityInfo;
    /**
     * Set from data.getName() on each non-null response, even when the name is empty. The TextView
     * is only updated when the name is non-empty.
     */
    public String realName;

    /**
     * Defaults to 0 when the activity is started through launch() without the extra.
     */
    public int fromType;

    /**
     * The title bar's back arrow takes the same path as the system back key.
     */
    private void goBack() {
        onBackPressed();
    }

    /**
     * Starts the screen without EXTRA_FROM_TYPE, so fromType becomes 0.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, NameVerifyResultActivity.class));
    }

    public static void launchWithFromType(Context context, int fromType) {
        Intent intent = new Intent(context, NameVerifyResultActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_verify_result;
    }

    /**
     * Applies the black status-bar style using root_view directly, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled return from DriverVerifyActivity also triggers
        // a fresh load.
        if (requestCode == REQUEST_CODE_IDENTITY) {
            loadIdentityInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of commonTopTitle, because that field is null until bound.
        ButterKnife.bind(this);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(() -> {
            goBack();
        });
    }

    @Override
    public void onPostInitView() {
        // Reads the caller type before reporting, so the report below carries it. The value is 0
        // when the extra is missing.
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        }
        CertifyEventReporter.reportIdentityResultView(fromType);

        loadIdentityInfo();//初始化获取实名信息
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition runs right after finish(), so the push animation applies to
        // this screen closing.
        this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }


    public final void loadIdentityInfo() {
        // Each of the three callbacks below dismisses this dialog, so every outcome clears it.
        showWaitDialog("");
        HashMap<String, String> map = new HashMap<>();
        // The request sends the current user's cid with source fixed to "safety".
        map.put("user_cid", UserManager.getCid());
        map.put("source", "safety");
        ChannelHelper.getInstance().getAsync("user/identity/info", map, new NetClient.ResultCallback<IdentityInfo>() {
            @Override
            public void onResponse(IdentityInfo data) {
                dismissWaitDialog();
                // The dialog is dismissed before this check, so it is cleared even when the
                // activity has already been destroyed. After destruction no view is touched.
                if (isDestroyed()) {
                    return;
                }
                V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                // The avatar comes from the locally stored current user, not from the response. A
                // missing user or an empty logo URL shows default_head.
                if (userInfo != null && !StringUtils.isEmpty(userInfo.getLogoUrl())) {
                    GlideImageUtil.loadPlaceholder(userInfo.getLogoUrl(), iv_head, R.drawable.default_head);
                } else {
                    iv_head.setImageResource(R.drawable.default_head);
                }
                // A null response leaves identityInfo and all identity views as they were.
                if (data != null) {
                    identityInfo = data;
                    //判断证件照状态
                    switch (data.getIdcard_photo_status()) {
                        case 0://未认证
                            tv_identity_pic_status.setVisibility(View.VISIBLE);
                            tv_identity_pic_status.setSelected(true);
                            tv_pass_identity.setVisibility(View.GONE);
                            tv_identity_content.setTextColor(getResources().getColor(R.color.color_6C757E));
                            tv_identity_content.setText(ResourceUtil.getInstance().getStringById(R.string.name_verify_identity_pic_des));
                            break;
                        case 1://认证中
                            tv_identity_pic_status.setVisibility(View.GONE);
                            tv_pass_identity.setVisibility(View.VISIBLE);
                            tv_pass_identity.setSelected(false);
                            tv_pass_identity.setText("认证中");
                            tv_identity_content.setTextColor(getResources().getColor(R.color.color_6C757E));
                            tv_identity_content.setText(ResourceUtil.getInstance().getStringById(R.string.name_verify_identity_pic_des));
                            break;
                        case 3://已认证
                            tv_identity_pic_status.setVisibility(View.GONE);
                            tv_pass_identity.setSelected(true);
                            tv_pass_identity.setVisibility(View.VISIBLE);
                            tv_pass_identity.setText("已认证");
                            tv_identity_content.setTextColor(getResources().getColor(R.color.color_6C757E));
                            tv_identity_content.setText(ResourceUtil.getInstance().getStringById(R.string.name_verify_identity_pic_des));
                            break;
                        case 2://认证失败
                            tv_identity_pic_status.setVisibility(View.VISIBLE);
                            tv_identity_pic_status.setSelected(false);
                            tv_pass_identity.setVisibility(View.GONE);

                            // A null reason becomes an empty string, so the text then reads just
                            // "认证未通过：".
                            String warning = data.getPhoto_auth_reason() == null ? "" : data.getPhoto_auth_reason();
                            tv_identity_content.setText("认证未通过：" + warning);
                            tv_identity_content.setTextColor(getResources().getColor(R.color.color_FA3131));
                            break;
                        case 4://过期
                            tv_identity_pic_status.setVisibility(View.VISIBLE);
                            tv_identity_pic_status.setSelected(true);
                            tv_pass_identity.setVisibility(View.GONE);
                            tv_identity_content.setTextColor(getResources().getColor(R.color.color_DF9900));
                            tv_identity_content.setText(ResourceUtil.getInstance().getStringById(R.string.name_verify_identity_pic_overdue));
                            break;
                    }
                    //是否部分地区 - 港澳台 人脸识别是否有效
                    group_face.setVisibility(data.isIs_need_face() ? View.GONE : View.VISIBLE);

                    // group_w is shown only when isStateIdentity() returns false.
                    group_w.setVisibility(data.isStateIdentity() ? View.GONE : View.VISIBLE);

                    // An empty ID number keeps the text currently in the view.
                    if (!StringUtils.isEmpty(data.getIdcard_no())) {
                        tv_identity_no.setText(data.getIdcard_no());
                    }

                    realName = data.getName();
                    if (!StringUtils.isEmpty(realName)) {
                        tv_real_name.setText(realName);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity result) {
                dismissWaitDialog();
                // Calls super after dismissing the dialog, so the callback's default failure
                // handling still runs.
                super.onFail(result);
            }

            @Override
            public void onNetError(Exception e) {
                dismissWaitDialog();
                super.onNetError(e);
            }
        });
    }

    @OnClick({R.id.con_identity, R.id.tv_identity_pic_status})
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        // Blocks further taps on the tapped view for a short time, on top of any debouncing in the
        // listener.
        ScreenUtil.disableClickTemporarily(v);
        switch (v.getId()) {
            case R.id.con_identity:
            case R.id.tv_identity_pic_status:
                // Taps that arrive before the first successful load do nothing.
                if (identityInfo != null) {
                    // Statuses 0, 2 and 4 open the upload flow. Statuses 1 and 3 only show a
                    // toast. Any other status does nothing.
                    switch (identityInfo.getIdcard_photo_status()) {
                        case 2://认证失败
                        case 0://未认证
                        case 4://过期
                            // REQUEST_CODE_IDENTITY routes the result back to onActivityResult,
                            // which reloads the info so the status view updates after an upload.
                            DriverVerifyActivity.startForResult(NameVerifyResultActivity.this, 1002, 11, identityInfo, null, null, REQUEST_CODE_IDENTITY);
                            CertifyEventReporter.reportIdentityResultUploadPhotoClick(fromType);
                            break;
                        case 3:
                        case 1:
                            // Shown for statuses 1 and 3, when the photo is either in review or
                            // already verified.
                            ToastQueue.enqueueToast(ResourceUtil.getInstance().getStringById(R.string.name_verify_identity_pic_disable_click));
                            break;
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
