/*
 * Shows a bottom-sheet payment step that takes either a payment password or an SMS verification
 * code, and reports the input through PasswordListener or InputVerifyCodeView.VerifyCodeListener.
 * newInstance stores whether a password exists. onCreate reads that flag back, and onViewCreated
 * uses it to pick the visible panel. tvVerifyCode and the embedded view's password link switch
 * between the two panels. Between onStart and onStop the dialog listens to layout changes of its
 * window, scrolls the root up by the height the keyboard covers, and scrolls back when the
 * keyboard goes away.
 */
package com.belralor.booking.pay;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.me.widget.VerifyCodeEditView;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;

public class InputPayPswDialog extends BaseBottomDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Kept here so onViewCreated can hand it to inputVerifyCodeView when it was set before the
     * view existed.
     */
    public InputVerifyCodeView.VerifyCodeListener verifyCodeListener;
    public PasswordListener pswListener;
    /**
     * Stays true when no arguments were supplied, so the password panel is the default.
     */
    public boolean hasPsw = true;

    public View contentView;
    public View decorView;
    /**
     * keyboardShown and scrollOffset work as a pair. The offset applied when the keyboard appears
     * is remembered so exactly that amount is scrolled back, and the flag stops repeat scrolls on
     * later layout passes.
     */
    public boolean keyboardShown;
    public int scrollOffset;
    @BindView(R.id.tvVerifyCode)
    TextView tvVerifyCode;
    @BindView(R.id.psw)
    VerifyCodeEditView psw;
    @BindView(R.id.tvForgetPsw)
    TextView tvForgetPsw;
    @BindView(R.id.inputVerifyCodeView)
    InputVerifyCodeView inputVerifyCodeView;
    @BindView(R.id.clPswView)
    ViewGroup clPswView;

    public InputPayPswDialog() {
        needAnimator = false;
    }

    public static InputPayPswDialog newInstance(boolean hasPsw) {
        InputPayPswDialog dialog = new InputPayPswDialog();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreate; keeping it in the fragment arguments lets it
        // survive fragment recreation.
        bundle.putBoolean("HAS_PSW", hasPsw);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void refreshInputFocus() {
        // Does nothing unless the fragment is added. It clears the password boxes if that panel
        // shows, and clears the SMS code only when it was not auto-filled.
        if (isAdded()) {
            if (clPswView.getVisibility() == View.VISIBLE) {
                psw.reset();
            }
            if (inputVerifyCodeView.getVisibility() == View.VISIBLE) {
                inputVerifyCodeView.clearCodeIfNotFilled();
            }
        }
    }

    public void setVerifyCode(String code) {
        // Must run before setCode, because showAutoFilledState resets the code boxes and would
        // wipe a code set earlier.
        showAutoFilledCode();
        if (inputVerifyCodeView != null) {
            inputVerifyCodeView.setCode(code);
        }
    }

    public void setVerifyCodeListener(InputVerifyCodeView.VerifyCodeListener listener) {
        verifyCodeListener = listener;
        // Forwards at once when the view is already bound; otherwise onViewCreated passes the
        // stored listener on.
        if (inputVerifyCodeView != null) {
            inputVerifyCodeView.setInputPayVerifyCodeListener(listener);
        }
    }

    public final void showAutoFilledCode() {
        if (inputVerifyCodeView != null) {
            inputVerifyCodeView.showAutoFilledState();
        }
    }

    /**
     * Remembers the decor view so onGlobalLayout can measure it and onStop can unregister. A null
     * window adds no listener and leaves decorView unchanged.
     */
    public final void addLayoutListener(@Nullable final Window window) {
        if (window == null) return;
        decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setPswListener(PasswordListener pswListener) {
        this.pswListener = pswListener;
    }

    public static PasswordListener getPswListener(InputPayPswDialog dialog) {
        return dialog.pswListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_pay_psw;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasPsw = getArguments().getBoolean("HAS_PSW");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to views in the inflated layout. The fields are null until
        // this runs, so methods that touch them rely on the view having been created.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        final Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Despite its name, this is the visible height of the window, not a difference.
        int heightDiff = rect.bottom - rect.top;
        int contentHeight = decorView.getHeight();
        // The keyboard counts as shown when less than 80% of the decor height is visible. Example:
        // with a 2000 px decor, a visible frame of 0 to 1200 gives 0.6, so shown; a frame of 0 to
        // 1900 gives 0.95, so hidden.
        boolean isShown = (double) heightDiff / contentHeight < 0.8;
        if (isShown) {
            // Layout passes keep firing while the keyboard is up; this guard keeps the scroll from
            // being applied again.
            if (keyboardShown) {
                return;
            }
            if (contentView == null) {
                return;
            }
            int[] location = new int[2];
            contentView.getLocationInWindow(location);
            keyboardShown = true;

            // Gives how far the dialog's bottom edge sits below the visible area. Example: content
            // 600 px tall at y 1400 with a visible bottom of 1200 gives 600 + 1400 - 1200 = 800,
            // so the root scrolls up 800 px.
            scrollOffset = contentView.getHeight() + location[1] - rect.bottom;
            if (getRoot() != null) {
                getRoot().scrollBy(0, scrollOffset);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            if (getRoot() != null) {
                // Undoes exactly the offset stored when the keyboard appeared.
                getRoot().scrollBy(0, -scrollOffset);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Added on every start and removed in onStop, so the listener is only attached between
            // the two.
            addLayoutListener(getDialog().getWindow());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    @OnClick({R.id.tvVerifyCode, R.id.tvForgetPsw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvVerifyCode:
                // Switches to the SMS panel. showSmsInputState resets the boxes and requests a new
                // code unless the resend countdown is still running.
                clPswView.setVisibility(View.GONE);
                inputVerifyCodeView.setVisibility(View.VISIBLE);
                inputVerifyCodeView.showSmsInputState();
                break;
            case R.id.tvForgetPsw:
                // Opens the dialer with the number held in the about_call_phoneNum string
                // resource.
                PhoneUtil.dial(requireActivity(), ResourceUtil.getInstance().getStringById(R.string.about_call_phoneNum));
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A completed password goes straight to pswListener; nothing is reported when no listener
        // is set.
        psw.setFinishedListener(new VerifyCodeEditView.OnCodeFilledListener() {
            @Override
            public void onCodeComplete(String nums) {
                if (getPswListener(InputPayPswDialog.this) != null) {
                    getPswListener(InputPayPswDialog.this).onPasswordFinished(nums);
                }
            }
        });
        // Runs once, the next time this thread's queue goes idle, because returning false removes
        // the handler. This way focus and the keyboard are requested after layout, on whichever
        // panel is visible at that moment.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (clPswView.getVisibility() == View.VISIBLE) {
                    // 让输入框获得焦点
                    DisplayUtils.focusAndShowKeyboard(psw.getCurrentEditText());
                } else {
                    DisplayUtils.focusAndShowKeyboard(inputVerifyCodeView.verifyCode.getCurrentEditText());
                }
                return false;
            }
        });
        psw.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // Passes on a listener that may have been set before the view existed.
        inputVerifyCodeView.setInputPayVerifyCodeListener(verifyCodeListener);
        // Without a password only the SMS panel is shown, and showSmsInputState triggers the first
        // code request.
        if (hasPsw) {
            inputVerifyCodeView.setVisibility(View.GONE);
            clPswView.setVisibility(View.VISIBLE);
        } else {
            inputVerifyCodeView.setVisibility(View.VISIBLE);
            clPswView.setVisibility(View.GONE);
            inputVerifyCodeView.showSmsInputState();
        }
        // Tells the SMS panel whether to show its link back to password entry.
        inputVerifyCodeView.setHasPsw(hasPsw);
        // Going back to the password panel clears any digits typed there earlier.
        inputVerifyCodeView.setOnPswClicked(view1 -> {
            inputVerifyCodeView.setVisibility(View.GONE);
            clPswView.setVisibility(View.VISIBLE);
            psw.reset();
        });
    }

    /**
     * Receives the password once psw reports its input complete.
     */
    public interface PasswordListener {
        public void onPasswordFinished(String password);
    }
}
