package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.VerifyNameEvent;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证: the user enters the real name and the ID card number, agrees to the verification terms and
 * submits them (PUT user/identity/info); on success the page shows the result and answers RESULT_OK.
 * Opened from many places (settings, security center, wallet/bank card, order flows, H5 and Thresh
 * pages, the network layer when the server asks for a verified identity), each with its own fromType.
 */
public class NameVerifyActivity extends BaseActivity {

    public static final String EXTRA_ROLE = "extra_role";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_GOV_CERTIFICATION = "extra_gov_certification";
    public static final String EXTRA_BANK_ID = "extra_bank_id";
    public static final String EXTRA_WALLET_SHOW = "extra_wallet_show";
    public static final String EXTRA_EQUITY_PACKAGE = "extra_equity_package";
    public static final String EXTRA_AGREEMENT_CODE = "extra_agreement_code";
    public static final String EXTRA_ORDER_PARAMS = "extra_order_params";

    public static final int MIN_NAME_LENGTH = 1;
    public static final int ID_NO_LENGTH = 18;

    public ConstraintLayout cl_content;
    public CommonTopTitleBar commonTopTitle;
    public NestedScrollView nestedScrollView;
    public EditText edit_real_name;
    public EditText edit_id_no;
    public TextView tv_tip2;
    public TextView confirm;
    public TextView result_bottom_tv;
    public RelativeLayout ll_result;
    public ImageView iv_result;
    public TextView tv_result_title;
    public TextView tv_result_subtitle;
    public RelativeLayout rl_occupied;
    public TextView tv_phone_num;
    public TextView tv_tip_1;
    public TextView tv_tip_2;
    public TextView tv_contact_service;
    public TextView tv_subtitle;
    public TextView tv_tip4;
    public ViewGroup root_view;
    public ViewGroup ll_name_verify;
    public NestedScrollView sv_result_container;
    public ImageView iv_agree_name_verify;
    public TextView tv_agree_name_verify;
    public ImageView shadowView;
    public ImageView iv_occupied_back;
    public ImageView iv_result_back;

    public int role;
    public int fromType;
    public String realName;
    public String idNo;
    public boolean agreed = false;
    public boolean verified = false;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int fromType) {
        context.startActivity(buildIntent(context, UserManager.getUserRole(), fromType));
    }

    public static void start(Activity activity, int fromType, int govCertificationState) {
        Intent intent = buildIntent(activity, UserManager.getUserRole(), fromType);
        intent.putExtra(EXTRA_GOV_CERTIFICATION, govCertificationState);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int role, int fromType, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, role, fromType), requestCode);
    }

    public static void start(Activity activity, int role, int fromType, String bankId, int walletShow, int requestCode) {
        Intent intent = buildIntent(activity, role, fromType);
        intent.putExtra(EXTRA_BANK_ID, bankId);
        intent.putExtra(EXTRA_WALLET_SHOW, walletShow);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opened from an order that the server refused for want of a verified identity; the order's
     * request parameters travel along.
     */
    public static void start(Activity activity, Map<String, ?> orderParams) {
        Intent intent = buildIntent(activity, UserManager.getUserRole(), 0);
        if (orderParams != null) {
            intent.putExtra(EXTRA_ORDER_PARAMS, (Serializable) new HashMap<>(orderParams));
        }
        activity.startActivity(intent);
    }

    public static void startActivityWithOrderParams(Activity activity, Map<String, ?> orderParams) {
        start(activity, orderParams);
    }

    public static void startActivity(Context context) {
        start(context);
    }

    public static void startVerify(Context context) {
        start(context);
    }

    public static void launch(Context context, int fromType) {
        start(context, fromType);
    }

    public static void startActivityWithType(Context context, int fromType) {
        start(context, fromType);
    }

    public static void startForResult(Activity activity, int role, int fromType, int requestCode) {
        start(activity, role, fromType, requestCode);
    }

    public static void startActivityForResult2(Activity activity, int role, int fromType, int requestCode) {
        start(activity, role, fromType, requestCode);
    }

    /**
     * From the wallet's bank card pages: isEquityPackage and agreementCode say which withdrawal
     * agreement the verification belongs to.
     */
    public static void launch(Context context, boolean isEquityPackage, String agreementCode) {
        Intent intent = buildIntent(context, UserManager.getUserRole(), 0);
        intent.putExtra(EXTRA_EQUITY_PACKAGE, isEquityPackage);
        intent.putExtra(EXTRA_AGREEMENT_CODE, agreementCode);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, int role, int fromType) {
        Intent intent = new Intent(context, NameVerifyActivity.class);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        // The network layer opens this page from the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_verify;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        if (getIntent() != null) {
            role = getIntent().getIntExtra(EXTRA_ROLE, UserManager.getUserRole());
            fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        }
        ll_name_verify.setVisibility(View.VISIBLE);
        sv_result_container.setVisibility(View.GONE);
        rl_occupied.setVisibility(View.GONE);
        iv_agree_name_verify.setSelected(agreed);
        updateSubmitButton();
    }

    @Override
    public void setListener() {
        commonTopTitle.setOnBackImageViewClickListener(this::finish);
        iv_result_back.setOnClickListener(v -> finish());
        iv_occupied_back.setOnClickListener(v -> rl_occupied.setVisibility(View.GONE));
        result_bottom_tv.setOnClickListener(v -> finish());
        confirm.setOnClickListener(v -> submit());
        edit_real_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = s.toString().trim();
                updateSubmitButton();
            }
        });
        edit_id_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                idNo = s.toString().trim().toUpperCase();
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                hideSoftInput();
                break;
            case R.id.iv_agree_name_verify:
                agreed = !agreed;
                iv_agree_name_verify.setSelected(agreed);
                updateSubmitButton();
                break;
            case R.id.layout_real_name:
                edit_real_name.requestFocus();
                showKeyboardWhenFocused(edit_real_name);
                break;
            case R.id.layout_id_no:
                edit_id_no.requestFocus();
                showKeyboardWhenFocused(edit_id_no);
                break;
            case R.id.tv_contact_service:
                // Opens the dialer with the service number; the user places the call.
                PhoneUtil.dial(this, getString(R.string.about_call_phoneNum));
                break;
            default:
                break;
        }
    }

    public final boolean validateInput() {
        return !StringUtils.isEmpty(realName) && realName.length() >= MIN_NAME_LENGTH
                && !StringUtils.isEmpty(idNo) && idNo.length() == ID_NO_LENGTH;
    }

    public final void updateSubmitButton() {
        confirm.setEnabled(validateInput() && agreed);
    }

    /**
     * 提交实名信息
     */
    public final void submit() {
        if (!validateInput()) {
            ToastUtil.showToastText(getString(R.string.userinfo_nameVerify_identityInfoCheckToast));
            return;
        }
        if (!agreed) {
            ToastUtil.showToastText("请先阅读并同意实名认证协议");
            return;
        }
        hideSoftInput();
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("name", realName);
        params.put("idcard_no", idNo);
        ChannelHelper.getInstance().putAsync("user/identity/info", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                if (entity != null && entity.isSuccess()) {
                    showVerified();
                    notifyVerified();
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                if (entity != null && !StringUtils.isEmpty(entity.getMessage())) {
                    ToastUtil.showToastText(entity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the result part of the page and answers RESULT_OK to a caller that waits for one.
     */
    public final void showVerified() {
        verified = true;
        ll_name_verify.setVisibility(View.GONE);
        sv_result_container.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.VISIBLE);
        tv_result_title.setText("认证成功");
        tv_result_subtitle.setText(realName);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Tells the waiting callers (account and security, the carpool submit panel) that the check passed. An order
     * refused for want of a verified identity is sent again first; its answer travels with the event.
     */
    @SuppressWarnings("unchecked")
    public final void notifyVerified() {
        Map<String, String> orderParams = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_ORDER_PARAMS);
        if (orderParams == null) {
            EventBusHelper.post(new VerifyNameEvent(true, null));
            return;
        }
        ChannelHelper.getInstance().postAsync("carpool/book/passenger/new", orderParams, new NetClient.ResultCallback<RequestRideResp>() {
            @Override
            public void onResponse(RequestRideResp resp) {
                EventBusHelper.post(new VerifyNameEvent(true, resp));
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                EventBusHelper.post(new VerifyNameEvent(true, null));
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                EventBusHelper.post(new VerifyNameEvent(true, null));
            }
        });
    }
}
