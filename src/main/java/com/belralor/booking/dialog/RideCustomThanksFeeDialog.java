/*
 * A bottom dialog for typing a custom fee, with input capped at three characters for taxis and,
 * otherwise, passed through DecimalInputFilter with a five-character cap. The constructor stores
 * the taxi flag, the reduce flag, the initial fee, the maximum and the invite flag in the fragment
 * arguments, and each getter reads them back with a fallback default. A text watcher keeps the
 * entry in range while typing. The confirm click checks the entry against the maximum and the
 * initial fee before it passes the raw text to FeeConfirmListener and dismisses. On resume the
 * keyboard is shown after a short delay, and a layout listener scrolls the root so the confirm
 * button stays above the keyboard.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;

import app.cydeza.CydeZaHelper;
import com.belralor.booking.util.DecimalInputFilter;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

/**
 * 自定义感谢费/调度费，出租车只能输入整数，其他可输入小数
 */

@Instrumented
public class RideCustomThanksFeeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private ImageView closeButton;
    private EditText inputEdit;
    private TextView confirmButton;
    private FeeConfirmListener listener;
    private TextView titleView, hintView;
    private View dividerView;
    private Typeface typeface;
    /**
     * Read from the arguments in onCreate; when set, the confirm button is relabelled for the
     * invite flow.
     */
    private boolean inviteMode;
    /**
     * Set in onDestroyView so the delayed keyboard task can stop once the views are gone.
     */
    private boolean viewDestroyed = false;

    //键盘被遮挡部分
    private int keyboardOffset;
    //键盘是否弹出了
    private boolean keyboardVisible;
    /**
     * Kept so that a repeated observeKeyboardLayout call can detach the previous listener before
     * it attaches a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;


    private Handler handler = new Handler();


    /**
     * This constructor sets no listener, so an instance built through it is closed by onStart.
     */
    public RideCustomThanksFeeDialog() {
        this.needAnimator = false;
    }

    private boolean isTaxi() {
        //是否出租车
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("isTaxi");
        }
        return false;
    }

    /**
     * With no arguments the fee may go down, so the lower bound on confirm falls back to 0.
     */
    private boolean isCanReduce() {
        //是否可减少
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("isCanReduce");
        }
        return true;
    }


    private float getInitialFee() {
        //初始费用
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getFloat("thanksFee");
        }
        return 0;
    }

    /**
     * The cap is 300 both when the key is absent and when there are no arguments at all.
     */
    private int getMaxFee() {
        //最大费用
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("maxFee", 300);
        }
        return 300;
    }

    //参数通过bundle传递
    @SuppressLint("ValidFragment")
    public RideCustomThanksFeeDialog(FeeConfirmListener listener, boolean isTaxi, boolean isCanReduce, float thanksFee, int maxFee, boolean inviteMode) {
        super();
        // The options go into the arguments bundle, which the fragment keeps on recreation; the
        // listener is held only in a field.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTaxi", isTaxi);
        bundle.putBoolean("isCanReduce", isCanReduce);
        bundle.putFloat("thanksFee", thanksFee);
        bundle.putInt("maxFee", maxFee);
        bundle.putBoolean("isInvite", inviteMode);
        setArguments(bundle);
        this.listener = listener;
        needAnimator = false;
    }

    @SuppressLint("ValidFragment")
    public RideCustomThanksFeeDialog(FeeConfirmListener listener, boolean isTaxi, boolean isCanReduce, float thanksFee, int maxFee) {
        this(listener, isTaxi, isCanReduce, thanksFee, maxFee, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ride_custom_thanks;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so the flag is ready before onViewCreated chooses the button text.
        if (getArguments() != null) {
            this.inviteMode = getArguments().getBoolean("isInvite");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        closeButton = view.findViewById(R.id.iv_close);
        inputEdit = view.findViewById(R.id.et_input_number);
        confirmButton = view.findViewById(R.id.bt_confirm);
        titleView = view.findViewById(R.id.title);
        dividerView = view.findViewById(R.id.view_line);
        hintView = view.findViewById(R.id.tvHint);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        typeface = ResourceUtil.getInstance().getBoldTypeface();
        inputEdit.setTypeface(typeface);


        //点击外部不会消失
        setCancelable(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(isTaxi() ? "调度费（¥）" : "感谢费（¥）");
        // The hint shows the allowed range from 1 up to the current cap.
        hintView.setText("请输入1-" + getMaxFee());
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is cached in the inputText field on every edit.
                inputText = s.toString().trim();
                // A leading zero is dropped when more characters follow, so typing "05" leaves
                // "5". The delete edits the Editable, which runs this watcher again on the shorter
                // text.
                if (inputText.length() > 1 && inputText.charAt(0) == '0')
                    s.delete(0, 1);
                if (TextUtils.isEmpty(inputText)) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }

                titleView.setText(isTaxi() ? "调度费（¥）" : "感谢费（¥）");
                hintView.setText("请输入1-" + getMaxFee());

                // The active button style is used only when the text is neither empty nor exactly
                // "0"; otherwise the gray style is used.
                if (!TextUtils.isEmpty(inputText) && !"0".equals(inputText)) {
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setBackgroundResource(R.drawable.public_dialog_square_button_bg_r28_style);
                } else {
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setBackgroundResource(R.drawable.public_dialog_gray_square_button_bg_r28_style);
                }
                float inputNum = NumberUtils.parseFloatOrZero(inputText);
                // An in-range value resets the divider color, which undoes the color the confirm
                // click sets for an over-limit value.
                if (!TextUtils.isEmpty(inputText) && inputNum > 0 && inputNum <= getMaxFee()) {
                    dividerView.setBackgroundColor(Color.parseColor("#B8C1D3"));
                }
                // A value above the cap is replaced by the cap, so with a cap of 300, typing "350"
                // becomes "300". The cursor moves to the end, and setText runs the watcher once
                // more.
                if (!TextUtils.isEmpty(inputText) && inputNum > getMaxFee()) {
                    inputEdit.setText(String.valueOf(getMaxFee()));
                    inputEdit.setSelection(inputEdit.getText().length());

                }
            }
        });
        if (inviteMode)
            confirmButton.setText("确认邀请");

        // These filters replace any filters set on the field before.
        if (isTaxi()) {
            //出租车最多输入三位
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            inputEdit.setInputType(8194);
            // For other vehicles DecimalInputFilter runs first, then the length limit of five
            // characters.
            inputEdit.setFilters(new InputFilter[]{new DecimalInputFilter(), new InputFilter.LengthFilter(5)});
        }


    }

    private String inputText;

    @Override
    public void onClick(View v) {
        CydeZaHelper.trackClick(v);
        int id = v.getId();
        if (id == R.id.bt_confirm) {
            // Only an empty text or exactly "0" is rejected here; other zero-valued text goes on
            // to the numeric checks.
            if (TextUtils.isEmpty(inputEdit.getText().toString()) || "0".equals(inputEdit.getText().toString())) {
                ToastUtil.showToast(isTaxi() ? "请输入调度费金额" : "请输入感谢费金额");
                return;
            }
            float thanksFee = NumberUtils.parseFloatOrZero(inputEdit.getText().toString());
            // An over-limit value keeps the dialog open and colors the divider as a warning.
            if (thanksFee > getMaxFee()) {
                ToastUtil.showToast("输入金额不可超过" + getMaxFee() + "元");
                dividerView.setBackgroundColor(Color.parseColor("#FA3223"));
                return;
            }
            // The lower bound is the initial fee only for a taxi that may not reduce; otherwise it
            // is 0. With an initial fee of 20, entering 15 shows the message and closes the
            // dialog.
            if (thanksFee < (isTaxi() && !isCanReduce() ? getInitialFee() : 0)) {
                ToastUtil.showToast("调度费不可降低");
                dismiss();
                return;
            }
            // An amount equal to the current fee also closes without confirming. For a taxi with
            // initial fee 20, entering 20 lands here, while 25 reaches the listener.
            if (thanksFee == (isTaxi() ? getInitialFee() : 0)) {
                ToastUtil.showToast("调度费不可重复选择");
                dismiss();
                return;
            }
            if (listener != null) {
                // The listener receives the text as typed, not the parsed float.
                listener.onConfirm(inputEdit.getText().toString());
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // listener为空时直接关闭
        if (listener == null) {
            // This also closes an instance built by the no-arg constructor, which has no listener
            // to report to.
            dismiss();
        } else {
            // 监听键盘布局，键盘弹出时让确认按钮移到键盘上方
            observeKeyboardLayout(getDialog().getWindow());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboardDelayed();
    }

    private void showKeyboardDelayed() {
        // The 50 ms delay gives the dialog time to attach before focus is requested; the guards
        // cover a view or activity that is already gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewDestroyed) {
                    return;
                }
                if (inputEdit == null) {
                    return;
                }
                Context activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    inputEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        // toggleSoftInput flips the keyboard state, opening it when it is hidden.
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    /**
     * 监听键盘弹出/回收
     */
    private void observeKeyboardLayout(@Nullable Window window) {
        if (window == null)
            return;
        // Removing the old listener first keeps repeated onStart calls from stacking listeners on
        // the decor view.
        if (keyboardLayoutListener != null)
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        window.getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] location = new int[2];
                                confirmButton.getLocationInWindow(location);
                                // The button's bottom edge in the window plus a 20 dp margin is
                                // the line that must stay visible.
                                int y = location[1] + confirmButton.getHeight() + (int) ScreenUtil.dpToPx(20);
                                Rect rect = new Rect();
                                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                                // The keyboard counts as open when the visible frame is under 80%
                                // of the decor height. With a height of 2000 and a frame from 0 to
                                // 1200, the ratio is 0.6. If y is 1350, the offset is 150 and the
                                // root scrolls up by 150.
                                double ratio = (double) (rect.bottom - rect.top) / window.getDecorView().getHeight();
                                boolean isOpen = ratio < 0.8;
                                if (isOpen) {//根据判断是否弹起键盘移动
                                    // Layout passes repeat while the keyboard is up, so the scroll
                                    // is applied only once per opening.
                                    if (keyboardVisible)//已经弹出了，直接忽略
                                        return;
                                    if (y > rect.bottom) {
                                        keyboardVisible = true;
                                        keyboardOffset = y - rect.bottom;
                                        if (getRoot() != null)
                                            getRoot().scrollBy(0, keyboardOffset);
                                    }
                                } else {
                                    if (keyboardVisible) {
                                        keyboardVisible = false;
                                        if (getRoot() != null) {
                                            // The stored offset is scrolled back, returning the
                                            // root to where it was before the keyboard opened.
                                            getRoot().scrollBy(0, -keyboardOffset);
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Called at most once per confirm, with the fee text exactly as entered.
     */
    public interface FeeConfirmListener {
        void onConfirm(String fee);
    }
}
