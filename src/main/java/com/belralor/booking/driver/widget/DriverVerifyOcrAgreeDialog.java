/*
 * Shows a bottom dialog that asks the driver to tick an agreement icon before confirming.
 * onCreateView binds the views through ButterKnife and then calls setupAgreementText, which builds
 * a partly clickable agreement sentence and resets to the unticked state. Clicks on confirm,
 * cancel and the tick icon all go to onViewClicked, which reads or flips the shared agreed flag
 * and reports the outcome to the AgreeListener. Confirming without agreement swaps the icon to the
 * c6o image and posts a main-thread message that restores the plain icon three seconds later,
 * unless the user has agreed by then.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;

public class DriverVerifyOcrAgreeDialog extends BaseBottomDialogFragment {

    /**
     * Each method first passes its arguments to PatchProxy.proxy with this field and its own id,
     * and returns early, skipping its body, when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The what-code of the delayed reset message: confirm without agreement posts it, and toggling
     * the icon cancels it.
     */
    public static final int MSG_AGREE_TICK = 123;
    @BindView(R.id.iv_agree)
    public ImageView iv_agree;
    @BindView(R.id.tv_agree)
    public TextView tv_agree;

    /**
     * Bound to the main looper so handleMessage may touch views; onDestroy drops any pending
     * messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Begin and end calls bracket each message, so the early-return path must call
            // handlerMessageEnd too to keep them paired.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9878, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            if (msg.what == MSG_AGREE_TICK){
                // iv_agree is null once the bindings are cleared; if agreed became true during the
                // delay, the selected image must not be overwritten.
                if (iv_agree != null && !agreed){
                    iv_agree.setImageResource(R.drawable.public_popup_tick_narmal);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Shared flag: set false by setupAgreementText, flipped by the tick icon, read by confirm and
     * by the delayed handler.
     */
    public boolean agreed;
    /**
     * May stay null; every call site checks it before use.
     */
    public AgreeListener agreeListener;

    /**
     * Must run after ButterKnife.bind, because it uses tv_agree and iv_agree.
     */
    private void setupAgreementText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String text = "我已阅读并同意《个人信息处理授权书》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        int endIndex = spannableStringBuilder.length();
        // The span covers index 7 to the end: the first seven characters stay plain and everything
        // from the opening bracket onward is clickable.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 9879, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(widget);
                String authInfo = "https://miniprogram-kyc.tencentcloudapi.com/s/h5/protocolTencent.html";
                WebviewActivity.start(getContext(), authInfo, "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 9880, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Not calling super skips ClickableSpan's default link colour and underline, so
                // the span draws dark and bold instead.
                ds.setColor(Color.parseColor("#23292F"));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, 7, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agree.setText(spannableStringBuilder);

        // Each newly created view starts unticked, even if agreed was true from an earlier view of
        // this fragment.
        agreed = false;
        iv_agree.setImageResource(R.drawable.public_popup_tick_narmal);
    }

    /**
     * Creates a new instance with an empty arguments bundle.
     *
     * @return A new instance of this dialog.
     */
    public static DriverVerifyOcrAgreeDialog newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9872, new Class[0], DriverVerifyOcrAgreeDialog.class);
        if (result.isSupported) {
            return (DriverVerifyOcrAgreeDialog) result.result;
        }
        DriverVerifyOcrAgreeDialog fragment = new DriverVerifyOcrAgreeDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9873, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9874, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base class inflates getLayoutId(); binding must happen before setupAgreementText
        // reads the bound views.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setupAgreementText();
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clearing every message stops a pending icon reset from running after the dialog is
        // destroyed.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel, R.id.iv_agree})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9877, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            // Cancel always dismisses, whether or not a listener is set.
            case R.id.btn_cancel:
                if (agreeListener != null){
                    agreeListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                // The dialog closes only after agreement; otherwise it stays open and flags the
                // icon.
                if (agreed){
                    if (agreeListener != null){
                        agreeListener.onAgree();
                    }
                    dismiss();
                }else {
                    iv_agree.setImageResource(R.drawable.c6o);
                    ToastUtil.showToast("需同意授权后才可继续");
                    // Removing first restarts the timer instead of stacking resets: taps at 0 s
                    // and 2 s give one reset at 5 s.
                    handler.removeMessages(MSG_AGREE_TICK);
                    handler.sendEmptyMessageDelayed(MSG_AGREE_TICK, 3000);
                }

                break;
            case R.id.iv_agree:
                agreed = !agreed;
                iv_agree.setImageResource(agreed ? R.drawable.public_popup_tick_sel : R.drawable.public_popup_tick_narmal);
                // The icon now shows the toggled state, so a pending reset is no longer needed.
                handler.removeMessages(MSG_AGREE_TICK);
                break;
        }
    }

    public void setAgreeListener(AgreeListener listener) {
        agreeListener = listener;
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout, which must contain iv_agree, tv_agree, btn_confirm
        // and btn_cancel, since the binding requires all four.
        return R.layout.k4;
    }

    /**
     * Receives the user's choice just before the dialog dismisses itself.
     */
    public interface AgreeListener {
        void onCancel();

        void onAgree();
    }
}
