/*
 * A bottom-sheet text-entry dialog. The caller sets the title, hint, preset text, length limits,
 * button labels and listeners through setters before the view is created, and onViewCreated
 * applies them once to the bound views. A TextWatcher then keeps the character counter and the
 * active or grey button look in step with the input, with minLength as the threshold. While the
 * dialog is started, a global-layout listener on the window detects the soft keyboard and scrolls
 * the root so the buttons stay above it, then undoes that scroll when the keyboard closes. Taps on
 * the single Done button, the left/right pair or the close icon pass the trimmed text to the
 * matching listener and may dismiss the dialog.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import app.util2.ScreenUtil;

public class MeEditDialog extends BaseBottomDialogFragment {

    /**
     * Argument key read in onCreate; when the key is absent, the value defaults to true.
     */
    public static final String EXTRA_DISMISS_WHEN_DONE = "extra_dismiss_when_done";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.icClose)
    ImageView icClose;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.btDone)
    Button btDone;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.tvMaxCount)
    TextView tvMaxCount;
    @BindView(R.id.ll_two_button)
    LinearLayout llTwoButton;
    @BindView(R.id.bt_done_left)
    Button btLeft;
    @BindView(R.id.bt_done_right)
    Button btRight;
    /**
     * Upper limit for the LengthFilter and for the '/max' counter label; with the default 16, a
     * 17th typed character is rejected.
     */
    private int maxLength = 16;
    /**
     * Lower threshold for the active button look and for dismissing on Done; the default -1 lets
     * every length, including 0, meet it.
     */
    private int minLength = -1;
    private String title;
    private String hint;
    /**
     * Holds a dp value until onViewCreated overwrites it in place with the pixel value.
     */
    private int marginPx = 15;
    private String text;
    private DoneListener doneListener;
    private boolean showCount = false;
    /**
     * When true, the close icon is hidden, the dialog stays cancelable and the button look is
     * forced active, ignoring minLength.
     */
    private boolean needClose = false;
    /**
     * Read from the arguments in onCreate; when false, only the close icon dismisses the dialog.
     */
    private boolean dismissWhenDone = true;
    /**
     * 0 selects the default active drawable for Done; any other value selects the blue one.
     */
    private int dialogStyle;
    private String doneText;
    /**
     * Chooses between the single Done button and the left/right pair for layout, styling, keyboard
     * scrolling and clicks.
     */
    private boolean twoButtons = false;
    private ButtonClickListener buttonClickListener;
    private String leftText;
    private String rightText;
    private boolean hideCloseBtn = false;
    private boolean canCancelOnTouchOutside = false;
    private boolean canPaste = false;
    /**
     * keyboardShowing is true only while a keyboard scroll is applied, and scrollOffset stores its
     * size so exactly that amount can be scrolled back.
     */
    private boolean keyboardShowing;
    private int scrollOffset;
    /**
     * Kept so that onStop can unregister exactly the listener that onStart added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public MeEditDialog() {
        needAnimator = false;
    }

    /**
     * Puts dismissWhenDone into the arguments Bundle, which the framework keeps across fragment
     * recreation; values set through the setters live only in fields.
     */
    public static MeEditDialog newInstance(boolean dismissWhenDone) {
        MeEditDialog meEditDialog = new MeEditDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_DISMISS_WHEN_DONE, dismissWhenDone);
        meEditDialog.setArguments(args);
        return meEditDialog;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    public void setCanCancelOnTouchOutside(boolean canCancelOnTouchOutside) {
        this.canCancelOnTouchOutside = canCancelOnTouchOutside;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    public void setHideCloseBtn(boolean hideCloseBtn) {
        this.hideCloseBtn = hideCloseBtn;
    }

    public void setTwoButtons(boolean twoButtons) {
        this.twoButtons = twoButtons;
    }

    /**
     * Registers a listener on the decor view that runs after every layout pass; with a null window
     * nothing is observed and no scrolling happens.
     */
    private void observeKeyboard(@Nullable final Window window) {
        if (window == null) {
            return;
        }

        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                int viewBottom;
                // The edge to keep visible is the bottom of whichever button row is shown plus a
                // 20dp gap, in window coordinates.
                if (twoButtons) {
                    llTwoButton.getLocationInWindow(location);
                    viewBottom = location[1] + llTwoButton.getHeight() + (int) ScreenUtil.dpToPxDefault(20f);
                } else {
                    btDone.getLocationInWindow(location);
                    viewBottom = location[1] + btDone.getHeight() + (int) ScreenUtil.dpToPxDefault(20f);
                }
                Rect r = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(r);

                // The keyboard counts as open when the visible frame is under 80% of the decor
                // height: 1200 of 2000px gives 0.6 (open), while 1900 of 2000 gives 0.95 (closed).
                double div = (double) (r.bottom - r.top) / (double) window.getDecorView().getHeight();
                boolean isOpen = div < 0.8;
                if (isOpen) {
                    // Layout passes repeat while the keyboard stays up, so this guard stops the
                    // scroll from being applied more than once.
                    if (keyboardShowing) {
                        return;
                    }
                    // Scrolls only when the keyboard covers the buttons: viewBottom 1500 with
                    // r.bottom 1200 scrolls up by 300. If nothing is covered, keyboardShowing
                    // stays false and no scroll-back follows.
                    if (viewBottom > r.bottom) {
                        keyboardShowing = true;
                        scrollOffset = viewBottom - r.bottom;
                        if (getRoot() != null)
                            getRoot().scrollBy(0, scrollOffset);
                    }
                } else {
                    // Reverses exactly the stored offset, so the root returns to its unscrolled
                    // position.
                    if (keyboardShowing) {
                        keyboardShowing = false;
                        if (getRoot() != null) {
                            getRoot().scrollBy(0, -scrollOffset);
                        }
                    }
                }
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * A positive length also turns the counter on, while zero or a negative value leaves showCount
     * unchanged. The label uses the value only if this is called before the view is created; the
     * TextWatcher reinstalls the filter on each edit.
     */
    public void setMaxLength(int length) {
        this.maxLength = length;
        if (length > 0) {
            showCount = true;
        }
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setCanPaste(boolean isCanPaste) {
        canPaste = isCanPaste;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_me_edit;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public void setDialogStyle(int style) {
        this.dialogStyle = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog built with the plain constructor has no arguments, so dismissWhenDone keeps its
        // true default.
        if (getArguments() != null) {
            dismissWhenDone = getArguments().getBoolean(EXTRA_DISMISS_WHEN_DONE, true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touch-outside cancel is applied when the dialog is built, so its setter must be called
        // before the dialog is shown.
        if (canCancelOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, new FrameLayout(getActivity()), savedInstanceState);
        ButterKnife.bind(this, root);
        // Focus and keyboard are requested once the main queue goes idle, after pending layout
        // work; returning false removes the handler, so this runs a single time.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                DisplayUtils.focusAndShowKeyboard(etInput);
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addTextChangedListener in onViewCreated; both steps run before super so
        // etInput is still bound.
        etInput.removeTextChangedListener(textWatcher);
        //离开对话框隐藏键盘
        DisplayUtils.hideKeyboardForView(etInput);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered each time the dialog becomes visible; onStop removes it, so repeated
        // start/stop cycles never stack listeners.
        if (getDialog() != null) {
            observeKeyboard(getDialog().getWindow());
        }
    }

    @Override
    public void onStop() {
        // Nulling the field makes a second onStop do nothing.
        if (keyboardListener != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onStop();
    }

    /**
     * Each button notifies its listener with the trimmed text before deciding whether to dismiss,
     * so the listener runs even when the dialog stays open.
     */
    @OnClick({R.id.btDone, R.id.bt_done_left, R.id.bt_done_right, R.id.icClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btDone:
                if (doneListener != null) {
                    doneListener.onDone(etInput.getText().toString().trim());
                }
                // Done dismisses on empty input or when the untrimmed length reaches minLength:
                // with minLength 4, 'ab' keeps the dialog open and 'abcd' closes it.
                if (dismissWhenDone && (TextUtils.isEmpty(etInput.getText()) || (etInput.getText().length() >= minLength))) {
                    this.dismiss();
                }
                break;
            case R.id.bt_done_left:
                if (buttonClickListener != null) {
                    buttonClickListener.onLeftClick(etInput.getText().toString().trim());
                }
                // The left and right buttons ignore minLength and dismiss on any non-empty input,
                // including whitespace only.
                if (dismissWhenDone && !TextUtils.isEmpty(etInput.getText())) {
                    this.dismiss();
                }
                break;
            case R.id.bt_done_right:
                if (buttonClickListener != null) {
                    buttonClickListener.onRightClick(etInput.getText().toString().trim());
                }
                if (dismissWhenDone && !TextUtils.isEmpty(etInput.getText())) {
                    this.dismiss();
                }
                break;
            case R.id.icClose:
                // The close icon dismisses regardless of dismissWhenDone.
                this.dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setter values are read here once, so setters called after the view exists do not change
        // what is shown.
        tvTitle.setText(title);
        if (twoButtons) {
            llTwoButton.setVisibility(View.VISIBLE);
            btDone.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(leftText)) {
                btLeft.setText(leftText);
            }
            if (!StringUtils.isEmpty(rightText)) {
                btRight.setText(rightText);
            }
        } else {
            llTwoButton.setVisibility(View.GONE);
            btDone.setVisibility(View.VISIBLE);
            // An empty or null doneText falls back to the built-in label.
            if (StringUtils.isEmpty(doneText)) {
                btDone.setText("完成");
            } else {
                btDone.setText(doneText);
            }
        }
        etInput.setHint(hint);
        // The preset text is set before the watcher is attached, so the watcher does not fire for
        // it, and the counter is set by hand below.
        if (!TextUtils.isEmpty(text)) {
            etInput.setText(text);
            updateDoneState(true);
        }
        if (showCount) {
            tvCount.setVisibility(View.VISIBLE);
            tvMaxCount.setVisibility(View.VISIBLE);
            tvMaxCount.setText(String.format("/%d", maxLength));
            tvCount.setText(String.valueOf(etInput.getText().length()));
        }
        etInput.addTextChangedListener(textWatcher);
        // The filter is installed after the preset text, so it limits only later edits.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        marginPx = (int) ScreenUtil.dpToPxDefault(marginPx);
        // 对于某种情景需要保持某个状态
        boolean needAlwaysEnable = needClose;
        // Example: text 'ab' with minLength 3 gives 2 >= 3 false, so the button starts grey. The
        // call below overrides the updateDoneState(true) made above.
        if (!needAlwaysEnable && !TextUtils.isEmpty(text)) {
            // 通常情况下，我们认为如果text数量大于最小实际值，那么将状态变为活跃状态
            needAlwaysEnable = (text.length() >= minLength);
        }
        updateDoneState(needAlwaysEnable);

        // With needClose false, setCancelable(false) blocks cancelling unless the touch-outside
        // check below turns it back on.
        if (needClose) {
            icClose.setVisibility(View.GONE);
        } else {
            setCancelable(false);
        }

        if (hideCloseBtn) {
            icClose.setVisibility(View.GONE);
        }

        // Runs last, so it re-enables cancelling even after the setCancelable(false) above.
        if (canCancelOnTouchOutside) {
            this.setCancelable(true);
        }
    }

    /**
     * Routes to whichever button set is visible; the change is visual only and never disables
     * clicks.
     */
    private void updateDoneState(boolean needAlwaysEnable) {
        if (twoButtons) {
            updateTwoButtons(needAlwaysEnable);
        } else {
            updateDoneButton(needAlwaysEnable);
        }
    }

    private void updateDoneButton(boolean needAlwaysEnable) {
        if (needAlwaysEnable) {
            if (dialogStyle == 0) {
                btDone.setBackgroundResource(R.drawable.public_circle_button_style);
            } else {
                btDone.setBackgroundResource(R.drawable.public_btn_new_blue);
            }
        } else {
            btDone.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
        }
    }

    /**
     * In the inactive state both buttons get the same unenabled drawable and text color; in the
     * active state each gets its own.
     */
    private void updateTwoButtons(boolean needAlwaysEnable) {
        if (needAlwaysEnable) {
            btLeft.setBackgroundResource(R.drawable.im_add_phrases_button);
            btLeft.setTextColor(Color.parseColor("#4E556C"));

            btRight.setBackgroundResource(R.drawable.im_add_and_send_phrases);
            btRight.setTextColor(Color.parseColor("#F3A006"));
        } else {
            btLeft.setBackgroundResource(R.drawable.public_btn_new_unenable);
            btLeft.setTextColor(getResources().getColor(R.color.btn_unenable_text_color));

            btRight.setBackgroundResource(R.drawable.public_btn_new_unenable);
            btRight.setTextColor(getResources().getColor(R.color.btn_unenable_text_color));
        }
    }

    /**
     * Receives the trimmed input when Done is tapped.
     */
    public interface DoneListener {
        void onDone(String text);
    }

    /**
     * Callbacks for the two-button layout; each receives the trimmed input.
     */
    public interface ButtonClickListener {
        void onLeftClick(String text);

        void onRightClick(String text);
    }

    /**
     * Held in a field so that onDestroyView can remove this same instance.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Reinstalls the filter before each change, so a maxLength changed after creation
            // applies to later edits.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With needClose the look stays forced active. Otherwise, with minLength 4, 'abc' is
            // grey and 'abcd' is active; empty input is always grey, even with minLength -1 or 0.
            if (!needClose) {
                if (TextUtils.isEmpty(s)) {
                    updateDoneState(false);
                } else if (s.length() >= minLength) {
                    updateDoneState(true);
                } else {
                    updateDoneState(false);
                }
            }

            // Counts the untrimmed length, so spaces count toward the displayed total.
            if (showCount) {
                tvCount.setText(String.valueOf(s.length()));
            }
        }
    };
}
