/*
 * Bottom-sheet dialog where the rider picks personal or enterprise payment for a taxi ride. The
 * constructor stores the price response, the current method and the callback that later steps
 * read. onCreateView binds the two rows and check-marks the current choice. When
 * enterprise_open_state is 2, it replaces the company check with a row leading to enterprise
 * setup. On click, the personal row reports through the callback. The company row branches on the
 * enterprise state: it opens the enterprise invite page, shows a failure toast, or shows an
 * optional message and calls onCompanyPayUnavailable. Every handled row tap closes the dialog.
 */
package com.belralor.booking.taxi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;

/**
 * 打车支付方式选择对话框
 */
@SuppressLint("ValidFragment")
public class TaxiPaymentMethodDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Rows whose clicks onClick dispatches by view id.
     */
    public RelativeLayout payCompanyLayout,payPersonalLayout;
    public ImageView iconView;
    public ImageView personalCheckIcon,companyCheckIcon;

    public TaxiPassengerPriceResp priceEntity;

    public PaymentMethodCallback callback;
    public LinearLayout gotoCompanyLayout;

    public Context context;
    /**
     * Any value other than 1 makes onCreateView check the company row instead.
     */
    public int payMethod;//打车支付方式，1为个人支付

    /**
     * The entity may be null; the dialog then leaves both icons at their layout defaults, and a
     * company tap only closes it.
     */
    @SuppressLint("ValidFragment")
    public TaxiPaymentMethodDialog(Context context,TaxiPassengerPriceResp entity,int pay_method,PaymentMethodCallback callback) {
        this.callback = callback;
        priceEntity = entity;
        this.context = context;
        payMethod = pay_method;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_payment_method;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.rl_pay_personal:
                // Reported without any check, so callback must be non-null.
                callback.onPersonalPaySelected();
                dismiss();
                break;
            case R.id.rl_pay_company:
                if(priceEntity != null && priceEntity.getEnterprise_pay_info() != null){
                    // Open state 2 is tested first, so when both states are 2 the invite page
                    // opens and no failure toast appears.
                    if(priceEntity.getEnterprise_pay_info().getEnterprise_open_state() == 2){
                        // When the helper returns true, the dialog closes without opening the
                        // page.
                        if(ActivityJumpUtil.redirectIfNotLoggedIn(context)){
                            dismiss();
                            return;
                        }
                        WebviewActivity.openWebview(context, AppConfig.getH5Url("app/enterprise_invite/index.php"), "示例企业版", false, false, false);
                    }else if(priceEntity.getEnterprise_pay_info().getEnterprise_pay_state() == 2){
                        // Pay state 2 only shows the server-supplied message; the callback is not
                        // called.
                        ToastUtil.showToastText(priceEntity.getEnterprise_pay_info().getEnterprise_pay_fail_msg());
                    }else {
                        // In the remaining states the message is shown only when non-empty, but
                        // onCompanyPayUnavailable always fires.
                        if(!StringUtils.isEmpty(priceEntity.getEnterprise_pay_info().getEnterprise_pay_fail_msg()))
                        ToastUtil.showToastText(priceEntity.getEnterprise_pay_info().getEnterprise_pay_fail_msg());
                        callback.onCompanyPayUnavailable();
                    }
                }
                // Also reached when the price entity or its enterprise info is null, so the tap
                // just closes the dialog.
                dismiss();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        payCompanyLayout = root.findViewById(R.id.rl_pay_company);
        payPersonalLayout = root.findViewById(R.id.rl_pay_personal);
        personalCheckIcon = root.findViewById(R.id.iv_pay_personal);
        companyCheckIcon = root.findViewById(R.id.iv_pay_company);
        gotoCompanyLayout = root.findViewById(R.id.ll_goto_pay_company);
        payPersonalLayout.setOnClickListener(this);
        payCompanyLayout.setOnClickListener(this);

        if(priceEntity != null && priceEntity.getEnterprise_pay_info() != null){
            // For example, payMethod 1 checks the personal row and payMethod 2 checks the company
            // row; in both cases the setup row stays hidden.
            if(payMethod == 1) {
                personalCheckIcon.setImageResource(R.drawable.public_check_mark_orange_48);
                companyCheckIcon.setVisibility(View.VISIBLE);
                companyCheckIcon.setImageResource(R.drawable.public_payment_unselect);
                gotoCompanyLayout.setVisibility(View.GONE);

            } else {
                personalCheckIcon.setImageResource(R.drawable.public_payment_unselect);
                companyCheckIcon.setVisibility(View.VISIBLE);
                companyCheckIcon.setImageResource(R.drawable.public_check_mark_orange_48);
                gotoCompanyLayout.setVisibility(View.GONE);
            }
            // Overrides either branch above: the company check is hidden and the setup row is
            // shown whatever payMethod is.
            if( priceEntity.getEnterprise_pay_info().getEnterprise_open_state() == 2){
                companyCheckIcon.setVisibility(View.GONE);
                gotoCompanyLayout.setVisibility(View.VISIBLE);
            }
        }
        return root;
    }

    public interface PaymentMethodCallback {
        void onPersonalPaySelected();
        void onCompanyPayUnavailable();
    }

}
