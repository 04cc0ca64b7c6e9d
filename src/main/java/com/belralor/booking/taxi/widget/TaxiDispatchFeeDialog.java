/*
 * Lets the user add a dispatch fee to a taxi order, either by tapping one of three preset amounts
 * (5, 10, 20) or by typing a custom amount, and hands the chosen value back through a
 * StringCallback. The factory methods put isCanReduce, isFromRadar, maxFee and the order id into
 * the arguments, and onCreate reads them back. initialFee and callback must be set through their
 * setters before the dialog is shown, because onStart dismisses the dialog at once when callback
 * is null. selectedFee is the shared state: preset taps, selectFee, resetFeeSelection and the text
 * watcher all write it, and the confirm button reads it. While the dialog is started, a global
 * layout listener scrolls the root up when the soft keyboard covers the confirm button and scrolls
 * it back when the keyboard closes.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import app.map.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加调度费
 */

public class TaxiDispatchFeeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * When false, isFeeBlocked rejects any amount at or below initialFee.
     */
    public boolean isCanReduce;
    /**
     * Fee already on the order. It is preselected in onCreateView, and submitFee skips the
     * callback when the choice equals it. It is not in the arguments bundle, so it must be set
     * before the view is created.
     */
    public int initialFee = 0;
    public boolean isFromRadar = false;
    /**
     * Upper limit for the custom input. It defaults to 0 when the argument is missing, and then
     * any positive typed amount exceeds it.
     */
    public int maxFee = 0;

    /**
     * Amounts are matched by value in selectFee, so a custom amount equal to one of these
     * highlights that preset instead of filling the input.
     */
    public final int presetFive = 5, presetTen = 10, presetTwenty = 20;
    public TextView tvFive, tvTen, tvTwenty, tvOtherHint;
    public ImageView ivFive, ivTen, ivTwenty;
    public View viewFive, viewTen, viewTwenty;
    public EditText otherFeeInput;
    public Group groupOther;
    public Button btConfirm;

    /**
     * Current choice. A value of 0 or less means nothing is chosen, and confirm then refuses with
     * a toast.
     */
    public int selectedFee = 0;

    public StringCallback callback;
    public long orderId;
    /**
     * Works together with scrollOffset so the scroll for the keyboard is applied once and undone
     * once.
     */
    public boolean isKeyboardShown;//键盘弹出， 防止多次回调处理
    /**
     * Pixels the root was scrolled up for the keyboard; the same amount is scrolled back when the
     * keyboard hides.
     */
    public int scrollOffset;
    /**
     * Read by the delayed keyboard runnable so it returns instead of touching views that have
     * gone.
     */
    public boolean isViewDestroyed = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. It is used only to delay showKeyboard.
     */
    public Handler handler = new Handler();
    /**
     * Registered in onStart and removed in onStop, so restarting the dialog does not stack up
     * listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_dispatch_fee;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Stores the flags and the limit in arguments so they survive fragment recreation. No order id
     * is stored, so orderId reads back as 0.
     */
    public static TaxiDispatchFeeDialog newInstance(boolean isCanReduce, boolean isFromRadar, int maxFee) {
        TaxiDispatchFeeDialog fragment = new TaxiDispatchFeeDialog();
        Bundle args = new Bundle();
        args.putBoolean("isCanReduce", isCanReduce);
        args.putBoolean("isFromRadar", isFromRadar);
        args.putInt("maxFee", maxFee);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus the order id, which only the radar tracking event uses.
     */
    public static TaxiDispatchFeeDialog newInstanceWithOrder(boolean isCanReduce, boolean isFromRadar, long order_id, int maxFee) {
        TaxiDispatchFeeDialog fragment = new TaxiDispatchFeeDialog();
        Bundle args = new Bundle();
        args.putBoolean("isCanReduce", isCanReduce);
        args.putBoolean("isFromRadar", isFromRadar);
        args.putInt("maxFee", maxFee);
        args.putLong("order_id", order_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to false or 0.
        if (getArguments() != null) {
            isCanReduce = getArguments().getBoolean("isCanReduce");
            isFromRadar = getArguments().getBoolean("isFromRadar");
            maxFee = getArguments().getInt("maxFee", 0);
            orderId = getArguments().getLong("order_id");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates getLayoutId(). Views must be bound before selectFee touches
        // them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        // With initialFee 0 nothing is selected; with 5, 10 or 20 that preset is highlighted; any
        // other amount opens the custom input holding that number.
        selectFee(initialFee);//初始化设置
        // The watcher is attached after selectFee, so the setText inside selectFee does not fire
        // it during setup.
        addFeeInputWatcher();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a callback there is nowhere to deliver the result, so the dialog closes
        // immediately.
        if (callback == null) {
            dismiss();
        } else {
            addKeyboardListener(getDialog().getWindow());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener from the same decor view observer that addKeyboardListener
        // registered it on.
        if (keyboardListener != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardListener = null;
    }

    public final void addFeeInputWatcher() {
        otherFeeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * 输入金额不超过最大调度费
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                if (input.length() > 0) {
                    // Deleting the leading zero fires this watcher again with the shorter text, so
                    // repeated zeros go one per pass, for example "007" to "07" to "7".
                    if (input.charAt(0) == '0') {
                        s.delete(0, 1);
                    }
                }
                int fee = NumberUtils.parseIntSafe(input);
                // Over the limit: with maxFee 50, typing "80" replaces the text with "50", moves
                // the cursor to the end and shows a toast. That setText re-enters this method with
                // "50", which passes.
                if (!TextUtils.isEmpty(input) && fee > maxFee) {
                    otherFeeInput.setText(String.valueOf(maxFee));
                    otherFeeInput.setSelection(otherFeeInput.getText().length());
                    ToastUtil.showToastText("调度费最多添加" + maxFee + "元");
                    fee = maxFee;
                }

                // The typed amount becomes the choice. The button label falls back to the plain
                // confirm text whenever the amount is 0 or less.
                selectedFee = fee;
                if (selectedFee <= 0) {
                    btConfirm.setText(ResourceUtil.getInstance().getStringById(R.string.confirm_add));
                } else {
                    btConfirm.setText(String.format(ResourceUtil.getInstance().getFormattedString(R.string.taxi_dispatch_fee_add_price, selectedFee)));
                }
            }


        });
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the tracking helper before it is handled.
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btConfirm:
                // A zero amount is refused with a toast and the dialog stays open.
                if (selectedFee <= 0) {
                    ToastUtil.showToastText("请输入金额1-100元");
                } else if (selectedFee == initialFee || !isFeeBlocked(selectedFee)) {
                    submitFee();
                }
                break;
            case R.id.viewFiveDispatchFee:

                // A blocked preset ignores the tap entirely, with no selection change and no
                // animation.
                if (isFeeBlocked(presetFive)) return;

                // Tapping the preset that is already selected deselects it, leaving selectedFee at
                // 0.
                if (ivFive.isSelected()) {

                    selectedFee = 0;
                    btConfirm.setText(ResourceUtil.getInstance().getStringById(R.string.confirm_add));
                    ivFive.setSelected(false);
                    tvFive.setSelected(false);
                } else {

                    // selectFee clears the other presets and hides the custom input first.
                    selectFee(presetFive);
                }

                // The icon pulses on both select and deselect.
                playClickAnimation(ivFive);
                break;
            case R.id.viewTenDispatchFee:

                // Same block, toggle and animate sequence as the 5 preset.
                if (isFeeBlocked(presetTen)) return;


                if (ivTen.isSelected()) {

                    selectedFee = 0;
                    btConfirm.setText(ResourceUtil.getInstance().getStringById(R.string.confirm_add));
                    ivTen.setSelected(false);
                    tvTen.setSelected(false);
                } else {

                    selectFee(presetTen);
                }

                playClickAnimation(ivTen);
                break;
            case R.id.viewTwentyDispatchFee:

                // Same block, toggle and animate sequence as the 5 preset.
                if (isFeeBlocked(presetTwenty)) return;

                if (ivTwenty.isSelected()) {

                    selectedFee = 0;
                    btConfirm.setText(ResourceUtil.getInstance().getStringById(R.string.confirm_add));
                    ivTwenty.setSelected(false);
                    tvTwenty.setSelected(false);
                } else {

                    selectFee(presetTwenty);
                }

                playClickAnimation(ivTwenty);
                break;
            case R.id.tvDispatchFeeOtherHint:
                // Clears any preset choice and sets selectedFee to 0. The input text itself is
                // left as it was.
                resetFeeSelection();
                groupOther.setVisibility(View.VISIBLE);
                tvOtherHint.setVisibility(View.GONE);
                // The keyboard is requested after a short delay, once the input is visible.
                showKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Resets first so at most one option shows as selected. A price of 0 or less leaves everything
     * cleared.
     */
    public final void selectFee(int price) {
        resetFeeSelection();
        selectedFee = price;
        if (price <= 0) {
            return;//不选中任何金额
        }

        if (price == presetFive) {
            ivFive.setSelected(true);
            tvFive.setSelected(true);

        } else if (price == presetTen) {
            ivTen.setSelected(true);
            tvTen.setSelected(true);

        } else if (price == presetTwenty) {
            ivTwenty.setSelected(true);
            tvTwenty.setSelected(true);

        } else {

            // At creation this branch runs for an initialFee other than 5, 10 or 20, before the
            // watcher exists, so that value is not clamped to maxFee.
            groupOther.setVisibility(View.VISIBLE);
            tvOtherHint.setVisibility(View.GONE);
            otherFeeInput.setText(String.valueOf(price));
            otherFeeInput.setSelection(otherFeeInput.getText().length());
        }
        // The button label shows the amount through a formatted string resource.
        btConfirm.setText(String.format(ResourceUtil.getInstance().getFormattedString(R.string.taxi_dispatch_fee_add_price, price)));
    }

    /**
     * Returns true and shows a toast only when isCanReduce is false and the price is at or below
     * initialFee. For example, with initialFee 10, a price of 10 gives the repeat toast, 5 gives
     * the cannot-lower toast, and 20 is allowed. When isCanReduce is true, nothing is blocked.
     */
    public final boolean isFeeBlocked(int price) {

        boolean showToast = false;
        if (!isCanReduce && initialFee > price) {
            showToast = true;
            ToastUtil.showToastText("调度费不可降低");
        }

        if (!isCanReduce && initialFee == price) {
            showToast = true;
            ToastUtil.showToastText("调度费不可重复选择");
        }

        return showToast;
    }

    public final void playClickAnimation(View view) {
        // Clearing any running animation makes rapid taps restart the pulse. It scales to 1.2
        // about the view's centre over 60 ms.
        view.clearAnimation();
        //代表Y轴是RELATIVE_TO_SELF要基于其自身坐标轴 0.5f的距离来定位
        Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(60);
        animation.start();

        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
    }

    /**
     * Clears all preset highlights and selectedFee, hides the custom group and shows its hint
     * again. The button label returns to plain confirm.
     */
    public final void resetFeeSelection() {
        selectedFee = 0;
        ivFive.setSelected(false);
        tvFive.setSelected(false);
        ivTen.setSelected(false);
        tvTen.setSelected(false);
        ivTwenty.setSelected(false);
        tvTwenty.setSelected(false);
        groupOther.setVisibility(View.GONE);
        tvOtherHint.setVisibility(View.VISIBLE);

        btConfirm.setText(ResourceUtil.getInstance().getStringById(R.string.confirm_add));
    }

    /**
     * Reports a tracking event, then delivers the fee if it changed, then always dismisses.
     */
    public final void submitFee() {

        Map<String, Object> param = new HashMap<>();
        // The radar event also carries the order id, as a string.
        if (isFromRadar) {
            param.put("order_id", "" + orderId);
            param.put("fee", selectedFee);

            AdTrackUtil.onEvent(getContext(), "ckd_service_czc_p_radarPage_addFee", param);
        } else {

            param.put("fee", selectedFee);
            AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_p_add_fee", param);
        }


        // The callback fires only for a changed fee; with initialFee 10 and a choice of 10, the
        // dialog just closes. The int is formatted by NumberUtils before it is sent.
        if (callback != null && initialFee != selectedFee) {

            callback.onResult(NumberUtils.formatOptionalDecimal(selectedFee));
        }

        dismiss();
    }

    /**
     * Looks up every view by id. The three preset containers, the hint, the input and the confirm
     * button all route to onClick; a click on the input falls into the default branch.
     */
    public final void bindViews(View view) {
        tvFive = view.findViewById(R.id.tvFiveDispatchFee);
        tvTen = view.findViewById(R.id.tvTenDispatchFee);
        tvTwenty = view.findViewById(R.id.tvTwentyDispatchFee);
        ivFive = view.findViewById(R.id.ivFiveDispatchFee);
        ivTen = view.findViewById(R.id.ivTenDispatchFee);
        ivTwenty = view.findViewById(R.id.ivTwentyDispatchFee);
        viewFive = view.findViewById(R.id.viewFiveDispatchFee);
        viewTen = view.findViewById(R.id.viewTenDispatchFee);
        viewTwenty = view.findViewById(R.id.viewTwentyDispatchFee);
        tvOtherHint = view.findViewById(R.id.tvDispatchFeeOtherHint);
        otherFeeInput = view.findViewById(R.id.etDispatchFeeOther);
        groupOther = view.findViewById(R.id.groupDispatchFeeOther);
        btConfirm = view.findViewById(R.id.btConfirm);

        viewFive.setOnClickListener(this);
        viewTen.setOnClickListener(this);
        viewTwenty.setOnClickListener(this);
        tvOtherHint.setOnClickListener(this);
        otherFeeInput.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Only takes effect if called before onCreateView. It is not saved in the arguments, so a
     * recreated fragment has 0 again.
     */
    public void setInitialFee(int initialFee) {
        this.initialFee = initialFee;
    }

    public final void showKeyboard() {
        // Runs 50 ms later. The runnable re-checks the view state because the dialog may have been
        // destroyed in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewDestroyed) {

                    return;
                }

                if (otherFeeInput == null) {
                    return;
                }

                Context context = getActivity();
                if (context == null) {
                    return;
                }

                // Any exception from focusing or showing the keyboard is printed and not rethrown.
                try {
                    otherFeeInput.requestFocus();
                    InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService != null) {
                        // showSoftInput opens the keyboard for the custom input.
                        systemService.showSoftInput(otherFeeInput, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 50);


    }

    /**
     * 键盘弹出处理
     *
     * @param window
     */
    public final void addKeyboardListener(@Nullable final Window window) {
        // A null window registers nothing, so onStop has nothing to remove.
        if (window == null) {
            return;
        }
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // difference is the bottom of the confirm button plus a 36 dp margin, in window
                // coordinates.
                int[] location = new int[2];
                btConfirm.getLocationInWindow(location);
                int confirmBoundHalfPixel = (int) ScreenUtil.dpToPxDefault(36);
                int difference = location[1] + (btConfirm.getHeight() + confirmBoundHalfPixel);

                Rect r = new Rect();
                //获取当前界面可视部分
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = window.getDecorView().getHeight();
                //可视部分占比低于0.8视为键盘已弹出
                double ratio = (double) (r.bottom - r.top) / screenHeight;
                // For example, with a decor height of 2000 and a visible frame of 0 to 1200, the
                // ratio is 0.6, so the keyboard counts as open. If difference is 1500, the root
                // scrolls up by 300; once the ratio is back at 0.8 or more, it scrolls down by
                // 300.
                if (ratio < 0.8) {
                    if (isKeyboardShown) {
                        return;
                    }

                    // If the button already sits above the keyboard, there is no scroll and the
                    // flag stays false, so nothing is undone later.
                    if (difference > r.bottom) {
                        isKeyboardShown = true;
                        scrollOffset = difference - r.bottom;
                        if (getRoot() != null) {
                            getRoot().scrollBy(0, scrollOffset);
                        }
                    }
                } else {
                    if (isKeyboardShown) {
                        isKeyboardShown = false;
                        if (getRoot() != null) {
                            getRoot().scrollBy(0, -scrollOffset);
                        }
                    }

                }

            }
        };
        // Registered on the decor view's observer, the same one onStop removes it from.
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }
}
