/*
 * Bottom dialog for entering a taxi fare: the user types the meter price and an optional tolls
 * fee, and the pay button label shows price plus tolls plus any thanks fee. Each edit goes through
 * updateAmount, which limits input to two decimal places, recomputes totalAmount and relabels the
 * button. Tapping pay hides the keyboard, swaps the label for a loading view and calls the
 * listener set by setOnPayClickListener. A TaxiPayEvent received on the main thread brings the
 * label back. setThanksFee must be called before the view is created, because initPayInputState
 * reads the thanks fee text only once. While the keyboard is open, a global layout listener
 * scrolls the dialog content so the pay button stays in view.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.notification.event.TaxiPayEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.util.TextHelper;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaxiPayInputMoneyDialog extends BaseBottomDialogFragment {
    /**
     * Passed to every PatchProxy.proxy call below. Whenever the returned result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = TaxiPayInputMoneyDialog.class.getSimpleName();

    @BindView(R.id.ll_taxi_pay_input_container)
    LinearLayout ll_taxi_pay_input_container;
    @BindView(R.id.et_taxi_pay_dialog_price)
    EditText etTaxiPayDialogPrice;
    @BindView(R.id.et_taxi_pay_dialog_tollsfee)
    EditText etTaxiPayDialogTollsfee;
    @BindView(R.id.v_taxi_pay_divider_price)
    View vTaxiPayDividerPrice;
    @BindView(R.id.v_taxi_pay_divider_tollsfee)
    View vTaxiPayDividerTollsfee;
    @BindView(R.id.tv_taxi_pay_input_dialog_thanksfee)
    TextView tvTaxiPayInputDialogThanksfee;
    @BindView(R.id.rl_taxi_pay_dialog_pay)
    RelativeLayout rl_taxi_pay_dialog_pay;
    @BindView(R.id.tv_taxi_pay_dialog_pay)
    TextView tvTaxiPayDialogPay;
    @BindView(R.id.taxi_loading_view)
    TaxiPayLoadingView taxi_loading_view;

    /**
     * Trimmed text of whichever field fired the last text change. It is overwritten on every call
     * to updateAmount.
     */
    private String priceText;
    private Context context;
    private View.OnClickListener payClickListener;
    /**
     * Latest computed sum of price, tolls and thanks fee. Only updateAmount writes it, and the pay
     * button label is formatted from it.
     */
    private float totalAmount;
    private String thanksFeeText;
    /**
     * Parsed from the second argument of setThanksFee, with a fallback of 1 when that argument is
     * empty or not numeric.
     */
    private float thanksFeeValue;
    /**
     * Shared by the layout callbacks: true while the content is scrolled up for the keyboard. It
     * stops a second scroll while the keyboard stays open.
     */
    private boolean keyboardVisible;
    /**
     * Distance the content was scrolled up. The same amount is scrolled back when the keyboard
     * closes, so the two moves cancel out.
     */
    private int scrollOffset;
    /**
     * Holds the listener added most recently, so a later onStart can remove it before adding a new
     * one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32802, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before super.onCreate is called, so the field already holds false while the
        // base class's onCreate runs.
        needAnimator = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_pay_input;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 32803, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The dialog passes itself to BusDispatcher here and again in onDestroyView, bracketing
        // the time its views exist. That is the window in which onEventMainThread touches those
        // views.
        BusDispatcher.postIfUnhandled(this);
        context = getContext();
        // Field state is set up before the listeners are attached, so the initial divider and
        // button states are not handled by the focus or text callbacks.
        initPayInputState();
        setupInputListeners();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        BusDispatcher.postSubscribed(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (getDialog() != null) {
            // onStart can run more than once, for example after the app returns from the
            // background. listenKeyboardLayout swaps out the earlier listener, so listeners do not
            // pile up.
            listenKeyboardLayout(getDialog().getWindow());
        }
    }

    private void initPayInputState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32806, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        vTaxiPayDividerPrice.setSelected(true); //默认显示价格输入框分割线
        vTaxiPayDividerTollsfee.setSelected(false);// 不显示过路过桥费输入框分割线
        // The pay button starts unselected. The price watcher selects it once the price field has
        // text.
        rl_taxi_pay_dialog_pay.setSelected(false);//默认显示灰色pay

        //显示感谢费
        if (!TextUtils.isEmpty(thanksFeeText)) {
            // Shown only when the text parses to a value above zero. For example "0" or "-1" hides
            // the line, while "5" shows it through the formatted string resource.
            float feeValue = Float.valueOf(thanksFeeText);
            if (feeValue <= 0) {
                tvTaxiPayInputDialogThanksfee.setVisibility(View.GONE);
            } else {
                tvTaxiPayInputDialogThanksfee.setVisibility(View.VISIBLE);
                tvTaxiPayInputDialogThanksfee.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_dialog_thanksfee, thanksFeeText)));
            }
        } else {
            tvTaxiPayInputDialogThanksfee.setVisibility(View.GONE);
        }

        // The idle handler runs once the main message queue has no pending work, which is after
        // the dialog has been laid out. Returning false removes it, so the price field gets focus
        // and the keyboard only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32818, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ScreenUtil.focusAndShowKeyboard(etTaxiPayDialogPrice);
                return false;
            }
        });
    }

    public float getPriceValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32811, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 0 when the views are not bound yet or the field is blank. Otherwise it parses
        // the trimmed text.
        if (etTaxiPayDialogPrice == null || TextHelper.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
            return 0;
        }
        return Float.parseFloat(etTaxiPayDialogPrice.getText().toString().trim());
    }

    public float getTollsValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32812, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Same rule as getPriceValue, applied to the tolls field. A blank or unbound field counts
        // as 0.
        if (etTaxiPayDialogTollsfee == null || TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
            return 0;
        }
        return Float.parseFloat(etTaxiPayDialogTollsfee.getText().toString().trim());
    }

    /**
     * 设置感谢费
     *
     * @param thanksFeeTips 感谢费金额文本
     * @param thanksFeeStr  值
     */
    public void setThanksFee(String thanksFeeTips, String thanksFeeStr) {
        if (PatchProxy.proxy(new Object[]{thanksFeeTips, thanksFeeStr}, this, changeQuickRedirect, false, 32809, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tips text is the value used in the pay total and in the thanks fee line.
        // thanksFeeValue is kept apart from it.
        this.thanksFeeText = thanksFeeTips;
        if (!TextUtils.isEmpty(thanksFeeStr)) {
            try {
                this.thanksFeeValue = Float.parseFloat(thanksFeeStr);
            } catch (NumberFormatException e) {
                // Unparsable text such as "abc" falls back to 1, the same value an empty string
                // gets.
                this.thanksFeeValue = 1;
            }
        } else {
            this.thanksFeeValue = 1;
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (PatchProxy.proxy(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 32810, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        show(fragmentManager, TAG);
    }

    public void setOnPayClickListener(View.OnClickListener onClickListener) {
        payClickListener = onClickListener;
    }

    @OnClick({R.id.rl_taxi_pay_dialog_pay})
    public void onTaxiPayClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32808, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A blank price stops here with a toast. The keyboard stays up and no loading view is
        // shown.
        if (TextHelper.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
            ToastUtil.showToast("请输入正确的计价器显示金额");
            return;
        }

        hideKeyboard();

        // The label stays hidden until onEventMainThread receives a TaxiPayEvent. Nothing else in
        // this class restores it.
        tvTaxiPayDialogPay.setVisibility(View.GONE);
        taxi_loading_view.setVisibility(View.VISIBLE);

        // The listener receives the clicked pay view. With no listener set, the loading view still
        // shows.
        if (payClickListener != null) payClickListener.onClick(view);
    }

    private void setupInputListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        etTaxiPayDialogPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32819, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A focused field clears its hint, moves the cursor to the end, grows to 30 and
                // gets the darker divider. The tolls divider is set light at the same time, so
                // only one divider is dark.
                if (hasFocus) {
                    if (TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                        etTaxiPayDialogPrice.setHint("");
                    } else {
                        etTaxiPayDialogPrice.setSelection(etTaxiPayDialogPrice.getText().toString().length());
                    }
                    etTaxiPayDialogPrice.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                    etTaxiPayDialogPrice.setTextSize(30);
                    vTaxiPayDividerPrice.setBackgroundColor(getResources().getColor(R.color.color_B8C1D3));
                    vTaxiPayDividerTollsfee.setBackgroundColor(getResources().getColor(R.color.color_E9EBEF));
                    ScreenUtil.focusAndShowKeyboard(etTaxiPayDialogPrice);

                } else {
                    // On blur the hint comes back only if the field is empty, and the text shrinks
                    // to 15. Only this field's divider goes light; the field gaining focus darkens
                    // its own.
                    if (TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                        etTaxiPayDialogPrice.setHint("输入金额");
                    }
                    etTaxiPayDialogPrice.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                    etTaxiPayDialogPrice.setTextSize(15);
                    vTaxiPayDividerPrice.setBackgroundColor(getResources().getColor(R.color.color_E9EBEF));
                }
            }
        });

        etTaxiPayDialogTollsfee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32820, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (hasFocus) {
                    if (TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
                        etTaxiPayDialogTollsfee.setHint("");
                    } else {
                        etTaxiPayDialogTollsfee.setSelection(etTaxiPayDialogTollsfee.getText().toString().length());
                    }
                    etTaxiPayDialogTollsfee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                    etTaxiPayDialogTollsfee.setTextSize(30);
                    vTaxiPayDividerTollsfee.setBackgroundColor(getResources().getColor(R.color.color_B8C1D3));
                    vTaxiPayDividerPrice.setBackgroundColor(getResources().getColor(R.color.color_E9EBEF));
                    ScreenUtil.focusAndShowKeyboard(etTaxiPayDialogTollsfee);

                } else {
                    if (TextUtils.isEmpty(etTaxiPayDialogTollsfee.getText().toString().trim())) {
                        etTaxiPayDialogTollsfee.setHint("输入金额");
                    }
                    etTaxiPayDialogTollsfee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                    etTaxiPayDialogTollsfee.setTextSize(15);
                    vTaxiPayDividerTollsfee.setBackgroundColor(getResources().getColor(R.color.color_E9EBEF));
                }
            }
        });

        etTaxiPayDialogPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32821, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // isPrice true makes the price field the edited field and tolls the other operand.
                // The button's selected state then follows whether the price is blank.
                updateAmount(s, true);
                if (!TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                    rl_taxi_pay_dialog_pay.setSelected(true);
                } else {
                    rl_taxi_pay_dialog_pay.setSelected(false);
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
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32822, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tolls watcher updates the total but leaves the button's selected state
                // alone, since only the price decides it.
                updateAmount(s, false);
            }
        });

    }

    private String formatMoney(float amount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(amount)}, this, changeQuickRedirect, false, 32813, new Class[]{float.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Always two decimals, for example 3.5 becomes "3.50" and 12 becomes "12.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amount);
    }

    private void updateAmount(Editable s, boolean isPrice) {
        if (PatchProxy.proxy(new Object[]{s, new Byte(isPrice ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32815, new Class[]{Editable.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        EditText switchEditText;
        EditText editText;
        // switchEditText is the field being edited, and editText is the other field whose value is
        // added to the total.
        if (isPrice) {
            switchEditText = etTaxiPayDialogPrice;
            editText = etTaxiPayDialogTollsfee;
        } else {
            switchEditText = etTaxiPayDialogTollsfee;
            editText = etTaxiPayDialogPrice;
        }
        priceText = switchEditText.getText().toString()
                .trim();

        // Any text longer than one character that starts with '0' not followed by '.' loses that
        // first character, so "07" becomes "7" while "0.5" stays. The delete edits the Editable in place, which fires this watcher again
        // before the rest of this call runs.
        if (priceText.length() > 1 && priceText.charAt(0) == '0' && priceText.charAt(1) != '.') {
            s.delete(0, 1);
        }

        // Accepts digits, an optional dot and at most two decimals. "12", "12." and "12.34" pass,
        // while "12.345" and ".5" fail.
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher m = p.matcher(s);
        // An empty field also passes, so clearing a field drops its share from the total instead
        // of being rejected.
        if (m.matches() || s.length() <= 0) {
            if (!TextUtils.isEmpty(priceText)) {
                // Example: price "12.5", tolls "3" and thanks fee text "2" give 12.5 + 3 + 2 =
                // 17.5 in the pay label.
                totalAmount = Float.parseFloat(priceText);
            } else {
                totalAmount = 0;
            }

            String tollsFee = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(tollsFee)) {
                float tollsIntFee = Float.parseFloat(tollsFee);
                totalAmount += tollsIntFee;
            }

            if (!TextUtils.isEmpty(thanksFeeText)) {
                // The thanks fee is added whenever its text is set, even if both fields are empty.
                // A positive thanks fee alone then still yields a total above zero.
                totalAmount += Float.parseFloat(thanksFeeText);
            }

            if (totalAmount > 0) {
                // With a price entered, the label uses the HTML-styled string. With only tolls or
                // a thanks fee, it uses the plain variant.
                if (!TextUtils.isEmpty(etTaxiPayDialogPrice.getText().toString().trim())) {
                    tvTaxiPayDialogPay.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_dialog_pay,
                            NumberFormatUtil.formatFloat(totalAmount))));
                } else {
                    tvTaxiPayDialogPay.setText(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_dialog_pay_no_style,
                            NumberFormatUtil.formatFloat(totalAmount)));
                }
            } else {
                // When nothing adds up to more than zero, the label falls back to the plain pay
                // caption.
                tvTaxiPayDialogPay.setText("去支付");
            }
        } else {
            // A failing edit loses its last character and the cursor goes to the end. setText
            // fires the watcher again, so ".5" shrinks to "." and then to "", which passes as
            // empty.
            switchEditText.setText(s.subSequence(0,
                    s.length() - 1));
            switchEditText.setSelection(switchEditText.getText().length());
        }
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the price field, but both fields sit in this dialog's window,
            // so the keyboard closes whichever field has focus.
            imm.hideSoftInputFromWindow(etTaxiPayDialogPrice.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiPayEvent taxiPayEvent) {
        if (PatchProxy.proxy(new Object[]{taxiPayEvent}, this, changeQuickRedirect, false, 32817, new Class[]{TaxiPayEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reverses the loading state shown by onTaxiPayClick, so the user can tap pay again.
        tvTaxiPayDialogPay.setVisibility(View.VISIBLE);
        taxi_loading_view.setVisibility(View.GONE);
    }

    private void listenKeyboardLayout(@Nullable final Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 32816, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == window) return;
        View decorView = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32823, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                int[] location = new int[2];
                tvTaxiPayDialogPay.getLocationInWindow(location);
                // Bottom edge of the pay label in window coordinates, compared with the visible
                // frame below.
                int positionY4Window = location[1] + tvTaxiPayDialogPay.getHeight();//支付按钮底部Y坐标

                Rect r = new Rect();
                //获取可视区域
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                // The keyboard counts as open when the visible frame is under 80% of the decor
                // height. For example, 1200 visible out of 2000 gives 0.6, which means open.
                boolean keyboardOpen = ((double) (r.bottom - r.top)) / window.getDecorView().getHeight() < 0.8;

                if (keyboardOpen) {//键盘打开
                    if (keyboardVisible) return;
                    // The content scrolls only if the keyboard actually covers the button.
                    // Example: button bottom 1300 and visible bottom 1200 scroll up by 100 plus 38
                    // dp of margin.
                    if (positionY4Window > r.bottom) {
                        keyboardVisible = true;
                        scrollOffset = positionY4Window - r.bottom + ScreenUtil.dpToPx(38);
                        if (getRoot() != null)
                            getRoot().scrollBy(0, scrollOffset);
                    }
                } else {//键盘关闭
                    // Scrolls back by the stored offset only if an earlier callback scrolled up. A
                    // keyboard that never covered the button leaves the content where it is.
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        if (getRoot() != null)
                            getRoot().scrollBy(0, -scrollOffset);
                    }
                }

            }
        };

        // Removes the listener from the previous onStart before adding the new one, so only one
        // scroll handler acts on each layout pass.
        if (keyboardLayoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = globalLayoutListener;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
