/*
 * Drives the choice of a payment method. setListener stores the caller's PayListener and
 * immediately shows a PayTypeDialog filled with the payment list, registering this presenter as
 * its item listener. When an item is picked, onItemClick either reports it straight to the
 * listener through onPay, or, for a payment with id 8, may first open an InputPayPswDialog. The
 * password or SMS code from that dialog is then passed to onPay together with selectedPayment.
 * clearPswInput, dismissDialog and setVerifyCode act on that password dialog only while one has
 * been created.
 */
package com.belralor.booking.pay;

import android.os.Handler;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.JDBTAccountStatusEntity;
import com.belralor.booking.me.activity.UpVerficationActivity;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

public class PayTypePresenter implements PayTypeDialog.ItemClickListener {

    public interface PayListener {
        void onPayStart();

        void onPayFinish();

        void onPay(PaymentEntity payment, String payPsw, String otpCode);

        void onCancel();
    }

    public InputPayPswDialog pswDialog;
    /**
     * Flags passed in by the caller. Each is handed negated to PayTypeDialog.newInstance, and
     * hasDDBTFreePayFail also forces the password path in onItemClick.
     */
    public boolean hasAliFreePayFail, hasWxFreePayFail, hasDDBTFreePayFail;
    public List<PaymentEntity> paymentEntities;
    public BaseActivity activity;
    public PayListener listener;
    public Handler handler;
    /**
     * The payment picked on the id 8 path. The password and code callbacks send this object, not a
     * later click, to onPay.
     */
    public PaymentEntity selectedPayment;
    public JDBTAccountStatusEntity statusEntity;
    public double money;
    public String rideId;

    public PayTypePresenter(BaseActivity activity, double money, List<PaymentEntity> paymentEntities, JDBTAccountStatusEntity statusEntity, String rideId,
                            boolean hasAliFreePayFail, boolean hasWxFreePayFail, boolean hasDDBTFreePayFail) {
        this.activity = activity;
        this.paymentEntities = paymentEntities;
        this.hasAliFreePayFail = hasAliFreePayFail;
        this.hasWxFreePayFail = hasWxFreePayFail;
        this.hasDDBTFreePayFail = hasDDBTFreePayFail;
        this.money = money;
        this.rideId = rideId;
        this.statusEntity = statusEntity;
        handler = new Handler();
    }

    @Override
    public void onItemClick(PaymentEntity payment) {
        // Only id 8 goes through the free-payment check. Every other id is passed to onPay right
        // away with a null password and code.
        if (payment.getId() == 8) {
            // Without statusEntity there is no password status to build the dialog from, so the
            // pick is ignored and selectedPayment stays unchanged.
            if (statusEntity == null) {
                return;
            }
            selectedPayment = payment;
            // The password is skipped only when enable_free_payment is 1, no earlier free-pay
            // failure was passed in, and money is at most 500. For example, 500.0 pays directly,
            // while 500.01 opens the password dialog.
            if (payment.getEnable_free_payment() == 1 && !hasDDBTFreePayFail && money <= 500) {
                if (null != listener) {
                    listener.onPay(payment, null, null);
                }
            } else {
                // The free-payment flag is cleared on the payment object itself before asking for
                // a password, so the entity later sent with the password carries 0.
                selectedPayment.setEnable_free_payment(0);
                // The dialog is told whether a password already exists from password_status being
                // 1.
                showPswDialog(statusEntity.getPassword_status() == 1);
            }
        } else {
            if (null != listener) {
                listener.onPay(payment, null, null);
            }
        }
    }

    public void clearPswInput() {
        if (pswDialog != null) {
            pswDialog.refreshInputFocus();
        }
    }

    public void dismissDialog() {
        if (pswDialog != null) {
            pswDialog.dismiss();
        }
    }

    public void setVerifyCode(String code) {
        // isAdded keeps a code from being pushed into a dialog that was created but is not
        // attached to a fragment manager.
        if (pswDialog != null && pswDialog.isAdded()) {
            pswDialog.setVerifyCode(code);
        }
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
        // Setting the listener is what shows the dialog, so each call shows a new dialog.
        showPayTypeDialog();
    }

    /**
     * 显示会员密码弹窗
     */
    public final void showPswDialog(boolean hasPsw) {
        // Each call creates a new dialog and replaces pswDialog, so clearPswInput, dismissDialog
        // and setVerifyCode act only on the latest one.
        pswDialog = InputPayPswDialog.newInstance(hasPsw);
        pswDialog.setPswListener(new InputPayPswDialog.PasswordListener() {
            @Override
            public void onPasswordFinished(String password) {
                if (null != listener) {
                    listener.onPay(selectedPayment, password, null);
                }
            }
        });
        pswDialog.show(activity.getSupportFragmentManager(), InputPayPswDialog.class.getName());
        pswDialog.setVerifyCodeListener(new InputVerifyCodeView.VerifyCodeListener() {
            @Override
            public void onCodeEntered(String code) {
                if (null != listener) {
                    listener.onPay(selectedPayment, null, code);
                }
            }

            @Override
            public void onSendMsgClicked() {
                // Sending the SMS is handed to UpVerficationActivity with the user's phone and
                // type 10.
                UpVerficationActivity.launchWithType(activity, UserManager.getPhone(), 10);
            }
        });
    }

    public final void showPayTypeDialog() {
        // With no payments to offer, no dialog is shown and no onPay call can happen.
        if (ListUtils.isEmpty(paymentEntities)) {
            return;
        }
        PayTypeDialog payTypeDialog = PayTypeDialog.newInstance(money, !hasAliFreePayFail, !hasWxFreePayFail, !hasDDBTFreePayFail, 3, "");
        payTypeDialog.setPaymentData(paymentEntities, statusEntity, null, activity);
        payTypeDialog.setItemClickListener(this);
        // The dialog is built and wired even without an activity, but it is only shown when there
        // is an activity to supply a fragment manager.
        if (activity != null) {
            payTypeDialog.show(activity.getSupportFragmentManager(), PayTypeDialog.class.getName());
        }
    }
}
