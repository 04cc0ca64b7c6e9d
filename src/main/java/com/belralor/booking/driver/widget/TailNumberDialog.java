/*
 * Bottom sheet dialog for entering a tail number in a custom input view limited to single numeric
 * characters. ButterKnife binds the views in onViewCreated and releases them in onDestroyView.
 * Between those two calls, the input listener keeps tailNumber in step with the field and passes
 * completed entries to the outside listener. The host calls adjustForKeyboard as the soft keyboard
 * shows or hides, and it pads the layout above the keyboard.
 */
package com.belralor.booking.driver.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

/**
 * 输入尾号弹窗
 *
 * */
public class TailNumberDialog extends BaseBottomDialogFragment {

    /**
     * Starts as an empty string, so tailNumber.length() in adjustForKeyboard works before any
     * input arrives.
     */
    public String tailNumber = "";
    /**
     * Causes the first onChanged callback to be ignored, so an initial change event does not
     * overwrite tailNumber.
     */
    public boolean firstChange = true;

    public interface OnTailNumberListener {
        void onNumberChanged(String tailNumber);
    }

    public OnTailNumberListener listener;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.edit_tail_number)
    InputCarNumView edit_tail_number;
    private Unbinder unbinder;

    /**
     * Evaluated once when the class loads; a keyboard height at or below this many pixels gets no
     * padding. For example, if 16 dp converts to 48 px, a reported height of 40 gives zero padding
     * and a height of 600 gives 600.
     */
    public static final int MIN_KEYBOARD_PADDING = (int) ScreenUtil.dpToPxDefault(16.0F);
    public boolean keyboardShown;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogBg(getResources().getDrawable(R.drawable.buf));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lb;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initInput, which uses the bound input view straight away.
        unbinder = ButterKnife.bind(this, view);
        initInput();
    }

    /**
     * Only onCompleted notifies the outside listener; onChanged and onCleared update tailNumber
     * without telling it.
     */
    public final void bindInputListener() {
        edit_tail_number.setFinishedListener(new InputCarNumView.FinishedListener() {

            @Override
            public void onCompleted(String content) {
                tailNumber = content;
                if (listener != null) {
                    listener.onNumberChanged(tailNumber);
                }
            }

            @Override
            public void onCleared() {
                tailNumber = edit_tail_number.getText();
            }

            @Override
            public void onChanged(String content) {
                if (!firstChange){
                    tailNumber = content;
                }else {
                    firstChange = false;
                }
            }
        });
    }

    public EditText getEditText(){
        // Returns null before binding and after onDestroyView, when the field is null.
        return edit_tail_number == null ? null : edit_tail_number.getEditText();
    }

    public final void initInput() {
        // Limits each entry to one character with numeric input; the typeface comes from
        // ResourceUtil.
        edit_tail_number.setInputFilter(new InputFilter[]{new InputFilter.LengthFilter(1)});
        edit_tail_number.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        edit_tail_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        bindInputListener();
    }

    public void setListener(OnTailNumberListener listenner) {
        this.listener = listenner;
    }


    public void adjustForKeyboard(boolean keyboardShown, int keyBoardHeight) {
        // Does nothing while the views are not bound, before onViewCreated or after onDestroyView.
        if (edit_tail_number == null || rootLayout == null) {
            return;
        }
        this.keyboardShown = keyboardShown;
        if (keyboardShown) {
            // 重新弹出软键盘时需要清空之前输入的尾号
            if (tailNumber.length() == 4) {
                tailNumber = "";
                edit_tail_number.clearAll();
            }

            if (edit_tail_number.hasEditFocus()) {
                edit_tail_number.setFocusMode(false);
            }
            if (keyBoardHeight > MIN_KEYBOARD_PADDING) {
                rootLayout.setPadding(0, 0, 0, keyBoardHeight);
            } else {
                rootLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            // When the keyboard hides, focus mode is turned off and the padding removed in every
            // case.
            edit_tail_number.setFocusMode(false);
            rootLayout.setPadding(0, 0, 0, 0);
        }
    }
}
