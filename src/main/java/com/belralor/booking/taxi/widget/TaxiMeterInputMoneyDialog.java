/*
 * Bottom dialog where the user enters an extra toll amount on top of a preset trip price and
 * confirms the fare. The caller passes the trip price and extra fee through setFeeData and a click
 * callback through setConfirmListener, then shows the dialog. onViewCreated binds the views,
 * writes the price into its view and the confirm button, and then wires up the toll field. Each
 * toll edit is cleaned of a leading zero, checked against a two-decimal money pattern, and added
 * to the price and extra fee in totalFee, which relabels the button. A global-layout listener
 * scrolls the root up while the keyboard covers the confirm button and scrolls it back when the
 * keyboard hides.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.regex.Pattern;

public class TaxiMeterInputMoneyDialog extends BaseBottomDialogFragment {
    public static final String TAG = "TaxiMeterInputMoneyDialog";
    @BindView(R.id.et_taxi_pay_dialog_price)
    TextView etTaxiPayDialogPrice;

    @BindView(R.id.et_taxi_pay_dialog_tollsfee)
    EditText etTaxiPayDialogTollsfee;

    @BindView(R.id.btConfirm)
    TextView btConfirm;
    /**
     * Set through setFeeData and parsed with Float.parseFloat on every toll edit, so it must be
     * null, empty or a plain number.
     */
    public String extraFee;
    /**
     * Stays 0 until the first toll edit, because setupPriceAndConfirm does not set it.
     */
    public float totalFee;//输入框金额、行驶费用、额外费用之和
    //此处是在输入框的金额
    public String tollsFeeInput;
    private View.OnClickListener confirmListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no window to observe, so keyboard tracking is skipped.
        if (getDialog() != null) {
            listenKeyboardLayout(getDialog().getWindow());
        }
    }

    private void listenKeyboardLayout(@Nullable final Window window) {
        if (window == null) return;
        // onStart can run more than once, so the previous listener is removed first; otherwise
        // each run would add another listener and apply the scroll again.
        if (keyboardLayoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                btConfirm.getLocationInWindow(location);
                int confirmY = location[1];
                int bottomY = confirmY + btConfirm.getHeight();
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                // This is the fraction of the decor height that is still visible, and below 0.8
                // the hidden part is taken to be the soft keyboard. Example: a 2000 px decor with
                // a 1200 px visible frame gives 0.6, so the keyboard counts as shown.
                double windowRatio = ((double) (rect.bottom - rect.top)) / window.getDecorView().getHeight();
                boolean keyboardShow = windowRatio < 0.8;
                if (keyboardShow) {
                    // Layout passes repeat while the keyboard stays up, so the flag makes sure the
                    // offset is applied only once per show.
                    if (keyboardShown) return;
                    // If the button is not covered, the flag stays false and later layout passes
                    // check again.
                    if (bottomY > rect.bottom) {//确认按钮被键盘遮挡
                        keyboardShown = true;
                        // Example: with bottomY 1500 and rect.bottom 1200 the scroll is 300 px
                        // plus ScreenUtil.dpToPxDefault(10), which leaves a gap below the button.
                        keyboardOffset = bottomY - rect.bottom + (int) (ScreenUtil.dpToPxDefault(10));
                        if (getRoot() != null) getRoot().scrollBy(0, keyboardOffset);
                    }
                } else {//键盘收起时
                    if (!keyboardShown) return;
                    keyboardShown = false;
                    // Scrolling back by exactly the stored offset returns the root to where it was
                    // before the keyboard appeared.
                    if (getRoot() != null) getRoot().scrollBy(0, -keyboardOffset);
                }
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_meter_input;
    }

    /**
     * Returns 0 when the price view is missing or blank; any other text must be a plain number or
     * Float.parseFloat throws.
     */
    public float getPrice() {
        //行驶费用
        if (etTaxiPayDialogPrice != null && !StringUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
            return Float.parseFloat(etTaxiPayDialogPrice.getText().toString().trim());
        }

        return 0F;
    }

    /**
     * updateTotalFee trims the field back toward the money pattern, so its text normally parses; a
     * blank field gives 0.
     */
    public float getTollsFee() {
        //输入的过路费费用
        if (etTaxiPayDialogTollsfee != null && !TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
            return Float.parseFloat(etTaxiPayDialogTollsfee.getText().toString().trim());
        }

        return 0F;
    }

    @OnClick({R.id.btConfirm})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        int id = view.getId();
        if (id == R.id.btConfirm) {
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        }

        hideKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        needAnimator = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The setup methods use the bound fields directly, so binding must come first. Price setup
        // runs before toll setup so the price view already has text when a toll edit computes a
        // total.
        setupPriceAndConfirm();
        setupTollsInput();
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager view = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // The toll field's window token identifies the dialog window whose keyboard is hidden.
            view.hideSoftInputFromWindow(etTaxiPayDialogTollsfee.getWindowToken(), 0);
        }
    }

    //显示过路费输入框，判断显示状态
    private void setupTollsInput() {
        // On focus the hint is cleared, the cursor moves to the end and the text size becomes 20.
        // On blur an empty field gets its placeholder hint back and the size drops to 12.
        etTaxiPayDialogTollsfee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    if (TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
                        etTaxiPayDialogTollsfee.setHint("");
                    } else {
                        etTaxiPayDialogTollsfee.setSelection(etTaxiPayDialogTollsfee.getText().toString().length());
                    }
                    etTaxiPayDialogTollsfee.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    etTaxiPayDialogTollsfee.setTextSize(20);
                    DisplayUtils.focusAndShowKeyboard(etTaxiPayDialogTollsfee);
                } else {
                    if (TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
                        etTaxiPayDialogTollsfee.setHint("添加额外费用");
                    }
                    etTaxiPayDialogTollsfee.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    etTaxiPayDialogTollsfee.setTextSize(12);
                }
            }
        });
        etTaxiPayDialogTollsfee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change comes back here, including the changes updateTotalFee makes to the
                // field itself.
                updateTotalFee(s);
            }
        });
    }

    //计算过路费+行车费用
    private void updateTotalFee(Editable s) {
        tollsFeeInput = etTaxiPayDialogTollsfee.getText().toString().trim();
        //如果长度大于1并且输入的第一个字符为0且第二个字符不是小数点，删除第一个字符
        if (tollsFeeInput.length() > 1 && tollsFeeInput.charAt(0) == '0' && tollsFeeInput.charAt(1) != '.') {
            s.delete(0, 1);
        }
        // Accepts digits, an optional point and at most two decimals: "12", "12." and "12.34"
        // pass, while "12.345" and ".5" fail.
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        if (!pattern.matcher(s).matches() && s.length() > 0) {//不符合金额验证规则时
            // Dropping the last character undoes a keystroke typed at the end that broke the
            // pattern, such as "12.345" becoming "12.34". setText runs this watcher again, and the
            // cursor is then put back at the end.
            etTaxiPayDialogTollsfee.setText(s.subSequence(0, s.length() - 1));
            etTaxiPayDialogTollsfee.setSelection(etTaxiPayDialogTollsfee.getText().length());
        } else {
            // Example: a toll of 8.5, a price of 30 and an extra fee of 2 give a total of 40.5.
            if (!TextUtils.isEmpty(tollsFeeInput)) {
                totalFee = Float.parseFloat(tollsFeeInput);
            } else {
                totalFee = 0.0f;
            }
            if (!TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                totalFee += Float.parseFloat(etTaxiPayDialogPrice.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(extraFee)) {
                totalFee += Float.parseFloat(extraFee);
            }
            // A positive total relabels the button only while a price is shown. A zero total
            // resets the button to the plain confirm-fare label.
            if (totalFee > 0) {
                if (!TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                    Spanned formatText = Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_dialog_pay_meter, MoneyFormatter.formatYuanFloat(totalFee)));
                    btConfirm.setText(formatText);
                }
            } else {
                btConfirm.setText("确认车费");
            }
        }
    }

    /**
     * Pixels the root was scrolled up when the keyboard appeared. The same amount is scrolled back
     * with the opposite sign when the keyboard hides.
     */
    private int keyboardOffset;
    private boolean keyboardShown;

    private void setupPriceAndConfirm() {
        // The handler runs once the current queue has no pending messages, then focuses the toll
        // field and opens the keyboard. Returning false removes it after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                //弹出软键盘
                DisplayUtils.focusAndShowKeyboard(etTaxiPayDialogTollsfee);
                return false;
            }
        });
        etTaxiPayDialogPrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        etTaxiPayDialogPrice.setTextSize(15);
        // singlePrice is read only here, so setFeeData must run before the view is created for the
        // price to appear.
        etTaxiPayDialogPrice.setText(singlePrice);
        Spanned formatText = Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_dialog_pay_meter, MoneyFormatter.formatYuanString(singlePrice)));
        btConfirm.setText(formatText);
    }

    /**
     * Shown as-is in the price view, and updateTotalFee parses that view's text as the trip price.
     */
    public String singlePrice;

    /**
     * 设置费用数据
     *
     * @param extraFee      额外费用
     * @param singlePrice   行程费用
     */
    public void setFeeData(String extraFee, String singlePrice) {
        // extraFee is read again on each toll edit, but singlePrice only takes effect when the
        // view is created, so a later call does not refresh the shown price.
        this.extraFee = extraFee;
        this.singlePrice = singlePrice;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Shows the dialog under TAG, so it can be looked up again by that tag through the
        // FragmentManager.
        show(fragmentManager, TAG);
    }
}
