/*
 * Shows a screen for entering a licence plate in an InputCarNumView, with a confirm button that
 * only becomes clickable once five or more characters are entered. initView binds the views and
 * then sets up the keyboard watcher and the plate input; both steps need the bound fields. When
 * the keyboard shows or hides, the watcher pads the root view by the keyboard height and scrolls
 * the content to its end once the message queue is idle. The back buttons close the screen with no
 * result, while the confirm button returns RESULT_OK with the extra "bad" set to true.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.SpecialCharInputFilter;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CornerTextView;

public class InputLicensePlateActivity extends BaseActivity {
    @BindView(R.id.iv_back_bottom)
    ImageView backButton;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.number)
    InputCarNumView number;
    @BindView(R.id.refuse)
    CornerTextView refuse;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.sv_content)
    ScrollView sv_content;

    @Override
    public int getLayoutId() {
        return R.layout.inputlicense_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Requests that the soft keyboard is shown when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initKeyboardHelper();
        initNumberInput();
    }

    @OnClick({R.id.back, R.id.refuse, R.id.iv_back_bottom})
    public void click(View v) {
        int viewId = v.getId();
        // Both back controls share one handler and finish without calling setResult.
        if (viewId == R.id.back || viewId == R.id.iv_back_bottom) {
            finish();
        } else if (viewId == R.id.refuse) {
            Intent intent = new Intent();
            // The caller reads the boolean extra "bad" from the RESULT_OK intent.
            intent.putExtra("bad", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Runs as an idle handler after a keyboard change. It scrolls to child height minus viewport
     * height, clamped at 0: for example, a child 1200 tall in an 800 viewport scrolls to 400,
     * while a shorter child stays at 0. Returning false removes the handler after one run, and
     * nothing scrolls when the keyboard went down.
     */
    private boolean scrollContentToEnd(boolean keyboardChange) {
        if (keyboardChange && sv_content != null && sv_content.getChildAt(0) != null) {
            int margin = sv_content.getChildAt(0).getMeasuredHeight() - sv_content.getHeight();
            margin = (margin < 0) ? 0 : margin;
            sv_content.scrollTo(0, margin);
        }
        return false;
    }

    /**
     * 键盘状态改变回调，设置rootView的底部padding并滚动内容
     */
    private void onKeyboardChanged(boolean keyboardUp, int keyboardHeight) {
        // 设置rootView的底部padding
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), keyboardHeight);
        // 键盘弹出时，滚动内容到底部
        Looper.myQueue().addIdleHandler(() -> scrollContentToEnd(keyboardUp));
    }

    public final void initNumberInput() {
        InputFilter filter1 = new SpecialCharInputFilter(SpecialCharInputFilter.MODE_PLATE_PRIMARY);
        InputFilter filter2 = new SpecialCharInputFilter(SpecialCharInputFilter.MODE_PLATE_SECONDARY);
        // The confirm button starts out not clickable. Only the text callbacks below enable it.
        refuse.setClickable(false);
        // Each character passes through both plate filters and then a length limit of 1.
        number.setInputFilter(new InputFilter[]{filter1, filter2, new InputFilter.LengthFilter(1)});
        number.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        number.setFinishedListener(new InputCarNumView.FinishedListener() {
            @Override
            public void onCompleted(String plateNumber) {

            }

            @Override
            public void onCleared() {
                // After a clear, the button is enabled and coloured from the view's current text
                // length, using the same 5-character threshold as onChanged.
                refuse.setClickable(number.getText().length() >= 5);
                if (number.getText().length() >= 5) {
                    refuse.applyStartColor();
                } else {
                    refuse.applyEndColor();
                }
            }

            @Override
            public void onChanged(String plateNumber) {
                refuse.setClickable(plateNumber.length() >= 5);
                if (plateNumber.length() >= 5) {
                    refuse.applyStartColor();
                } else {
                    refuse.applyEndColor();
                }
            }
        });
        number.requestFocus();
        number.setFocusMode(false);//禁止获取系统键盘焦点
    }

    public final void initKeyboardHelper() {
        // The watcher observes rootView, and its callback pads that same view. The listener is set
        // before addLayoutListener so that no change is missed.
        KeyboardStatusWatcher keyboardStatusWatcher = new KeyboardStatusWatcher(topActivity, rootView);
        keyboardStatusWatcher.setStatusListener((keyboardUp, keyboardHeight) -> onKeyboardChanged(keyboardUp, keyboardHeight));
        keyboardStatusWatcher.addLayoutListener();
    }
}
