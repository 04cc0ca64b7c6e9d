/*
 * Shows a cancel-confirmation dialog and passes the user's choice to an ActionListener set by the
 * caller. newInstance packs the title, message, subsidy amount, freshman flag, order id, max rate
 * and image flag into the fragment arguments. onCreate reads those arguments back into fields, and
 * onViewCreated uses the fields to fill the views that onCreateView bound through ButterKnife.
 * Each button calls the listener and then dismisses, and dismissal may open a FreshmanDialog, so
 * the freshman flag decides whether that follow-up appears. Most methods first offer the call to
 * PatchProxy and return early when a patch handles it.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.AdReporter;
import app.analytics.order.PassengerTracker;

import java.util.HashMap;
import java.util.Map;

public class PassengerConfirmCancelDialog extends BaseBottomDialogFragment {
    /**
     * Shared by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMsg)
    public TextView tvMsg;
    @BindView(R.id.tvAlterOrder)
    public TextView tvAlterOrder;
    @BindView(R.id.alterOrderGroup)
    public Group alterOrderGroup;
    @BindView(R.id.freshman_money_tv)
    public TextView moneyTv;
    @BindView(R.id.recommendGroup)
    public Group recommendGroup;
    @BindView(R.id.iv_bg_top)
    public ImageView ivBgTop;
    @BindView(R.id.tvSubRecommend)
    public TextView tvSubRecommend;

    /**
     * Bundle keys: newInstance writes each key and onCreate reads it back, so both sides must use
     * the same constant.
     */
    public static final String ARG_TITLE = "TITLE";
    public static final String ARG_MSG = "MSG";
    public static final String ARG_MONEY = "money";
    public static final String ARG_MAX_RATE = "MAX_RATE";
    public static final String ARG_FIRST = "first";
    public static final String ARG_ORDER = "order";
    public static final String ARG_SHOW_IMG = "SHOW_IMG";

    /**
     * Not stored in the arguments, so callers set it through setAlterOrderVisibility;
     * onViewCreated applies it to alterOrderGroup once.
     */
    public int alterOrderVisibility = View.VISIBLE;
    public String title;
    public String msg;
    public String money;
    public boolean isFreshman = false;
    public String orderId;
    /**
     * -1 means there is no recommended-place ratio, so the recommend group stays hidden and its
     * subtitle keeps the text from the layout.
     */
    public int maxRate = -1;
    public boolean showImg;

    public interface ActionListener {
        void onConfirm();

        void onAlterOrder();

        void onCancel();

        void onAddRecommend();   // 添加推荐地点的点击监听
    }

    /**
     * Every click path null-checks this, so the buttons still dismiss the dialog when no listener
     * is set.
     */
    public ActionListener listener;

    public static PassengerConfirmCancelDialog newInstance(String title, String msg, String money
            , boolean isFreshman, String orderId, int maxRate, boolean showImg) {
        // A patch may supply the instance; otherwise the fragment is built below. The booleans and
        // the int are boxed to fit the Object array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title, msg, money, new Byte(isFreshman ? (byte) 1 : (byte) 0), orderId, new Integer(maxRate), new Byte(showImg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3583, new Class[]{String.class, String.class, String.class, Boolean.TYPE, String.class, Integer.TYPE, Boolean.TYPE}, PassengerConfirmCancelDialog.class);
        if (proxy.isSupported) {
            return (PassengerConfirmCancelDialog) proxy.result;
        }
        PassengerConfirmCancelDialog fragment = new PassengerConfirmCancelDialog();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MSG, msg);
        args.putString(ARG_MONEY, money);
        args.putBoolean(ARG_FIRST, isFreshman);
        args.putString(ARG_ORDER, orderId);
        args.putInt(ARG_MAX_RATE, maxRate);
        args.putBoolean(ARG_SHOW_IMG, showImg);
        // Fragment arguments survive recreation, so these values are still there when onCreate
        // runs again.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs as the dismiss listener set in onViewCreated. It opens FreshmanDialog with the amount
     * only when money is non-empty and isFreshman is still true, and confirm clears isFreshman
     * before dismissing.
     */
    private void showFreshmanDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(money) && isFreshman) {
            Map<String, Object> params = new HashMap<>();
            params.put("price", money);
            params.put("order_id", orderId);
            // The view event carries the amount and the order id.
            AdReporter.onEvent(getActivity(), "ckd_cancelorder_windonw_new_view", params);
            FreshmanDialog.newInstance(money).show(getActivity().getSupportFragmentManager(), FreshmanDialog.class.getName());
        }
    }

    /**
     * Example: a maxRate of 30 passes "30" into add_recommend_place_ratio; with -1 the subtitle
     * keeps the text from the layout.
     */
    private void updateRecommendText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3587, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (maxRate != -1) {
            String subTitle = getString(R.string.add_recommend_place_ratio, String.valueOf(maxRate));
            tvSubRecommend.setText(subTitle);
        }
    }

    /**
     * Takes effect only if called before onViewCreated, which reads the value once.
     */
    public void setAlterOrderVisibility(int alterOrderVisibility) {
        this.alterOrderVisibility = alterOrderVisibility;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3584, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stand: maxRate is -1, both flags are false and the
        // strings are null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            msg = getArguments().getString(ARG_MSG);
            money = getArguments().getString(ARG_MONEY);
            isFreshman = getArguments().getBoolean(ARG_FIRST);
            orderId = getArguments().getString(ARG_ORDER);
            // newInstance always writes this key, so getInt's fallback of 0 for a missing key does
            // not arise for dialogs built there.
            maxRate = getArguments().getInt(ARG_MAX_RATE);
            showImg = getArguments().getBoolean(ARG_SHOW_IMG);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3585, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handler through
        // PassengerConfirmCancelDialog_ViewBinding, and onViewCreated relies on those fields being
        // set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_confirm_cancel;
    }

    /**
     * Handles the four clickable views wired by the binding class. Each case calls its listener
     * method if a listener is set, then dismisses the dialog.
     */
    @OnClick({R.id.btCancel, R.id.btConfirm, R.id.tvAlterOrder, R.id.tvToAdd})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3589, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
         switch (view.getId()) {
            case R.id.btCancel:
                if (listener != null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btConfirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                // Cleared before dismiss so that showFreshmanDialog finds it false and skips the
                // follow-up after a confirm.
                isFreshman = false;
                dismiss();
                break;
            case R.id.tvAlterOrder:
                if (listener != null) {
                    listener.onAlterOrder();
                }
                dismiss();
                break;
            case R.id.tvToAdd:
                //点击添加推荐地点事件
                 if (listener != null) {
                     listener.onAddRecommend();
                     // The tracking click is reported only when a listener exists and the fragment
                     // still has a context.
                     if (getContext() != null){
                         PassengerTracker.INSTANCE.cancelRideAddPopClick(getContext());
                     }
                }
                 dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3586, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The top image is removed from the layout with GONE unless showImg was passed as true.
        ivBgTop.setVisibility(showImg ? View.VISIBLE : View.GONE);

        tvTitle.setText(title);
        tvMsg.setText(msg);
        alterOrderGroup.setVisibility(alterOrderVisibility);
        // is_right is 1 when no money was given and 0 otherwise, and the same params later carry
        // the order id.
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(money)) {
            moneyTv.setVisibility(View.GONE);
            params.put("is_right", 1);
        } else {
            params.put("is_right", 0);
            moneyTv.setVisibility(View.VISIBLE);
            // Example: money "5" with isFreshman false shows 补贴5元, while a freshman sees a fixed
            // label in place of the amount.
            if (isFreshman) {
                moneyTv.setText("新人补贴");
            } else {
                moneyTv.setText("补贴" + money + "元");
            }
        }
        updateRecommendText();
        params.put("order_id", orderId);
        AdReporter.onEvent(getActivity(), "ckd_cancel_window_view", params);
        // Hooks showFreshmanDialog to dismissal, so the freshman follow-up can open after this
        // dialog closes.
        setOnDismissListener(PassengerConfirmCancelDialog.this::showFreshmanDialog);

        // Uses the same -1 sentinel as updateRecommendText.
        recommendGroup.setVisibility(maxRate == -1 ? View.GONE : View.VISIBLE);

    }

    /**
     * The listener lives only in this field, so a recreated fragment has none until this is called
     * again.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
