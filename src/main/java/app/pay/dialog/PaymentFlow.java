/*
 * Drives a payment choice from the option list to submission. setListener stores the callback and
 * opens the pay-type dialog; that dialog calls back onItemClick, which either hands the chosen
 * entity straight to the listener or, for id 8, may open a password dialog whose password or
 * verification-code callbacks then submit the stored selectedPayment. selectedPayment and
 * passwordDialog are the state shared between these steps. The host later calls showPasswordError,
 * onVerifyRequired and onDialogDismiss to act on the open password dialog; each does nothing while
 * no password dialog exists.
 */
package app.pay.dialog;

import android.os.Handler;

import com.belralor.booking.me.controller.UserManager;
import app.util.CollectionUtils;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.JDBTAccountStatusEntity;
import com.belralor.booking.me.activity.UpVerficationActivity;
import com.belralor.booking.pay.InputPayPswDialog;
import com.belralor.booking.pay.InputVerifyCodeView;
import com.belralor.booking.pay.PayTypeDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 支付流程统一管理类
 * 负责协调支付方式选择、密码输入、免密支付等流程
 */
public class PaymentFlow implements PayTypeDialog.ItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseActivity activity;
    public Handler handler;
    public List<PaymentEntity> paymentList;
    /**
     * Set only by the id 8 branch of onItemClick; the password dialog callbacks submit this
     * object, so it must be set before that dialog opens.
     */
    public PaymentEntity selectedPayment;
    public JDBTAccountStatusEntity accountStatus;
    public String rideId;
    public PaymentFlowListener listener;
    /**
     * Latest dialog built by showPasswordDialog, or null before the first one; each new dialog
     * replaces the reference.
     */
    public InputPayPswDialog passwordDialog;

    /**
     * Compared against 500.0 in onItemClick to decide free payment.
     */
    public double amount;
    public boolean balanceDisabled;
    public boolean couponDisabled;
    public boolean freePayDisabled;

    public interface PaymentFlowListener {
        void onPaymentSubmit(PaymentEntity payment, String password, String verifyCode);
        void onCancel();
        void onVerifyRequired();
        void onDialogDismiss();
    }

    /**
     * Only stores the arguments; nothing is shown until setListener is called.
     */
    public PaymentFlow(BaseActivity activity,
                      double amount,
                      List<PaymentEntity> paymentList,
                      JDBTAccountStatusEntity accountStatus,
                      String rideId,
                      boolean balanceDisabled,
                      boolean couponDisabled,
                      boolean freePayDisabled) {
        this.activity = activity;
        this.paymentList = paymentList;
        this.balanceDisabled = balanceDisabled;
        this.couponDisabled = couponDisabled;
        this.freePayDisabled = freePayDisabled;
        this.amount = amount;
        this.rideId = rideId;
        this.accountStatus = accountStatus;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler();
    }

    /**
     * 设置监听器并开始流程
     */
    public void setListener(PaymentFlowListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 29281, new Class[]{PaymentFlowListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listener = listener;
        // Setting the listener is what starts the flow, so calling this again opens a second
        // pay-type dialog.
        showPayTypeDialog();
    }

    /**
     * 显示支付方式选择弹窗
     */
    private void showPayTypeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no payment options no dialog appears and nothing further happens.
        if (CollectionUtils.isEmpty(paymentList)) {
            return;
        }
        // The three disabled flags are passed negated, so for example balanceDisabled = true hands
        // false to the dialog.
        PayTypeDialog payTypeDialog = PayTypeDialog.newInstance(
                amount,
                !balanceDisabled,
                !couponDisabled,
                !freePayDisabled,
                3,
                "");
        payTypeDialog.setPaymentData(paymentList, accountStatus, null, activity);
        payTypeDialog.setItemClickListener(this);
        // Without an activity the dialog is built but never shown.
        if (activity != null) {
            payTypeDialog.show(activity.getSupportFragmentManager(), PayTypeDialog.class.getName());
        }
    }

    /**
     * 关闭密码输入弹窗
     */
    public void onDialogDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    /**
     * 将文本交给已添加的密码输入弹窗
     */
    public void showPasswordError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 29282, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // isAdded() is false unless the dialog is currently attached, so text sent before it is
        // shown or after it is removed is dropped.
        if (passwordDialog != null && passwordDialog.isAdded()) {
            passwordDialog.setVerifyCode(message);
        }
    }

    /**
     * 显示密码输入弹窗
     */
    private void showPasswordDialog(boolean hasPassword) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29284, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh dialog is created on each call; hasPassword comes from the account's password
        // status.
        passwordDialog = InputPayPswDialog.newInstance(hasPassword);
        passwordDialog.setPswListener(new InputPayPswDialog.PasswordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPasswordFinished(String psw) {
                if (PatchProxy.proxy(new Object[]{psw}, this, changeQuickRedirect, false, 29288, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PaymentFlow.this.listener != null) {
                    // Password path: submits with the password and a null verification code.
                    PaymentFlow.this.listener.onPaymentSubmit(selectedPayment, psw, null);
                }
            }
        });
        passwordDialog.show(activity.getSupportFragmentManager(), InputPayPswDialog.class.getName());
        passwordDialog.setVerifyCodeListener(new InputVerifyCodeView.VerifyCodeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCodeEntered(String verifyCode) {
                if (PatchProxy.proxy(new Object[]{verifyCode}, this, changeQuickRedirect, false, 29289, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PaymentFlow.this.listener != null) {
                    // Code path: submits with the code and a null password.
                    PaymentFlow.this.listener.onPaymentSubmit(selectedPayment, null, verifyCode);
                }
            }

            @Override
            public void onSendMsgClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29290, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Opens the verification screen for the current user's phone instead of
                // submitting.
                UpVerficationActivity.launchWithType(PaymentFlow.this.activity, UserManager.getPhone(), 10);
            }
        });
    }

    /**
     * 处理支付方式选择
     */
    @Override
    public void onItemClick(PaymentEntity paymentEntity) {
        if (PatchProxy.proxy(new Object[]{paymentEntity}, this, changeQuickRedirect, false, 29285, new Class[]{PaymentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only id 8 can need a password; every other id is submitted at once with no password or
        // code.
        if (paymentEntity.getId() == 8) {
            // 该支付方式需要账户状态
            if (accountStatus == null) {
                // Without account status the click is dropped: no dialog and no listener call.
                return;
            }
            selectedPayment = paymentEntity;

            // 判断是否免密支付
            if (paymentEntity.getEnable_free_payment() != 1 || freePayDisabled || !(amount <= 500.0)) {
                // Clears the entity's free-payment flag in place; selectedPayment is the same
                // object, so the later submission carries 0.
                paymentEntity.setEnable_free_payment(0);
                showPasswordDialog(accountStatus.getPassword_status()  == 1);
            } else {
                // 免密支付，直接返回
                if (listener != null) {
                    listener.onPaymentSubmit(paymentEntity, null, null);
                }
            }
        } else {
            // 其他支付方式，直接返回
            if (listener != null) {
                listener.onPaymentSubmit(paymentEntity, null, null);
            }
        }
    }

    /**
     * 重置密码输入弹窗的输入
     */
    public void onVerifyRequired() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29287, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (passwordDialog != null) {
            // Only refreshes input focus on the existing dialog; no new dialog is opened.
            passwordDialog.refreshInputFocus();
        }
    }
}
