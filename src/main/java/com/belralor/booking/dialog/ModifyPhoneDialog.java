/*
 * Shows a bottom-sheet dialog for entering a new phone number, formats the input as it is typed,
 * and hands the digits to a PhoneSubmitListener on confirm. onCreateView binds the views, queues a
 * one-time keyboard focus, attaches the formatting TextWatcher, and masks the current number into
 * tvCurrentPhone. onStart installs a layout listener on the dialog window that scrolls the root up
 * while the keyboard would cover the confirm button and back when it closes. The dialog is not
 * cancelable, so it closes through ivClose, a PopupLayout event, or a call to dismiss.
 */
package com.belralor.booking.dialog;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.widget.LoadingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.popup.model.PopupLayout;
import app.util2.ResourceUtil;
import app.util.ScreenUtil;
import app.util2.UrlUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPhoneDialog extends BaseBottomDialogFragment {
    /**
     * When a PatchProxy call reports isSupported, each method returns the proxied result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.et_modify_phone)
    public EditText etModifyPhone;
    @BindView(R.id.tv_modify_phone_confirm)
    public LoadingButton tvModifyPhoneConfirm;
    @BindView(R.id.tvHint)
    public TextView tvHint;
    @BindView(R.id.tvCurrentPhone)
    public TextView tvCurrentPhone;
    @BindView(R.id.ivClose)
    public ImageView ivClose;

    public boolean keyboardAdjusted = false;
    public String currentPhone;
    /**
     * Without a listener, confirm only ever shows the toast, because onViewClicked requires it to
     * be non-null.
     */
    public PhoneSubmitListener submitListener;
    public Typeface typeface;

    public interface PhoneSubmitListener {
        void onSubmit(String phoneNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_modify_phone;
    }

    public ModifyPhoneDialog() {
        needAnimator = false;
    }

    public void setKeyboardAdjusted(boolean keyboardAdjusted) {
        this.keyboardAdjusted = keyboardAdjusted;
    }

    public TextWatcher phoneTextWatcher;

    public void setCurrentPhone(String currentPhone) {
        this.currentPhone = currentPhone;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3415, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The views must be bound before the watcher and typeface code below, which dereference
        // etModifyPhone, tvHint and the confirm button.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        BusDispatcher.postLocal(this);

        // The idle handler runs once the main queue is idle, after the first layout pass, and
        // returning false removes it, so focus and the keyboard request happen only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3421, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ScreenUtil.focusAndShowKeyboard(etModifyPhone);
                return false;
            }
        });

        phoneTextWatcher = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 3422, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing the field returns here, and afterTextChanged still shows the hint.
                if(s == null || s.length() == 0) return;

                StringBuilder sb = new StringBuilder(s.toString());
                // Spaces go after the 3rd and 7th digit, for example "138 1234 5678". While typing
                // (before == 0), reaching length 3 or 8 appends a space, so "138" becomes "138 ".
                // Backspacing over a space leaves "138" with before == 1, so no space is re-added
                // and the space is deleted.
                if(before == 0) {
                    if(sb.length() == 3 || sb.length() == 8) sb.append(' ');
                }
                // This catches a digit at a separator slot, for example typing "1" after "138"
                // without the space gives "1381", which becomes "138 1".
                if(sb.length() == 4 || sb.length() == 9) {
                    if(sb.charAt(sb.length()-1) != ' ') 
                        sb.insert(sb.length()-1, ' ');
                }

                // setText calls this watcher again with the reformatted text. That pass produces
                // the same string, so the comparison stops the recursion. The cursor is moved to
                // the end because setText resets it.
                if(!sb.toString().equals(s.toString())) {
                    etModifyPhone.setText(sb.toString());
                    etModifyPhone.setSelection(sb.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 3423, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }

                String phone = "";
                // Spaces are stripped, so a complete number is 13 characters in the field but 11
                // digits here. Only that length switches the confirm button to the active
                // background, and it gives no other validation.
                if(editable != null && editable.toString() != null) phone = editable.toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    tvModifyPhoneConfirm.setBackgroundResource(R.drawable.public_dialog_square_button_bg_r28_style);
                } else {
                    tvModifyPhoneConfirm.setBackgroundResource(R.drawable.public_dialog_gray_square_button_bg_r28_style);
                }
            }
        };
        etModifyPhone.addTextChangedListener(phoneTextWatcher);

        typeface = ResourceUtil.getInstance().getBoldTypeface();
        etModifyPhone.setTypeface(typeface);

        if (!TextUtils.isEmpty(currentPhone)) {
            // An 11-digit run keeps its first three and last four digits, so "13812345678" becomes
            // "138****5678". Text without such a run is shown unchanged.
            String currentPhoneStr = currentPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvCurrentPhone.setText("当前绑定手机号为" + currentPhoneStr + "。");
        }

        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopupLayout event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3420, new Class[]{PopupLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // onStart can run again after the fragment is stopped. listenKeyboardLayout removes the
        // previous listener first, so listeners do not pile up.
        if (getDialog() != null) {
            listenKeyboardLayout(getDialog().getWindow());
        }
    }


    @OnClick({R.id.ivClose, R.id.tv_modify_phone_confirm})
    public void onViewClicked(View view){
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3418, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tv_modify_phone_confirm) {
            String phoneNumber = etModifyPhone.getText().toString().replaceAll(" ", "");
            // Submitting needs a listener and an 11-digit number that passes UrlUtils2.isPhoneNumber.
            // Anything else, including no listener, shows the toast instead.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && submitListener != null && UrlUtils2.isPhoneNumber(phoneNumber)) {
                submitListener.onSubmit(phoneNumber);
            } else {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.dialog_modify_phone_toast));
            }
        }
    }


    // 判断键盘是否已经弹起
    public boolean keyboardShown;
    // 键盘弹起时页面滚动到的位置
    public int keyboardOffset;
    // 当前注册在 decor view 上的布局监听
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private void listenKeyboardLayout(@Nullable Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 3419, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        if (window == null) {
            return;
        }

        // The listener goes on the decor view, so it fires on every layout of the dialog window,
        // including the resize when the keyboard opens.
        ViewTreeObserver viewTreeObserver = window.getDecorView().getViewTreeObserver();
        if (keyboardLayoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3424, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int[] location = new int[2];
                tvModifyPhoneConfirm.getLocationInWindow(location);
                // The target bottom is the button's bottom in window coordinates plus a 20dp
                // margin.
                int buttonActualBottom = location[1] + tvModifyPhoneConfirm.getHeight() + ScreenUtil.dpToPx(20.0F);
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as open when the visible frame is under 80% of the decor
                // height. For example, 1200 visible of 2000 gives 0.6, which counts as open.
                boolean isOpen = (rect.bottom - rect.top) / (double) window.getDecorView().getHeight() < 0.8;
                if (isOpen) {
                    // Layouts repeat while the keyboard stays open, so keyboardShown makes the
                    // scroll happen once per opening.
                    if (keyboardShown) {
                        return;
                    }
                    if (buttonActualBottom > rect.bottom) {
                        keyboardShown = true;
                        // With a target bottom of 1350 and a visible bottom of 1200, the root
                        // scrolls up by 150, and that amount is stored to undo later.
                        keyboardOffset = buttonActualBottom - rect.bottom;
                        if(getRoot() != null) getRoot().scrollBy(0, keyboardOffset);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        // This scrolls back by exactly the stored offset. If no scroll was made
                        // (keyboardShown false), closing does nothing.
                        if(getRoot() != null) getRoot().scrollBy(0, -keyboardOffset);
                    }
                }
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public void setSubmitListener(PhoneSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
