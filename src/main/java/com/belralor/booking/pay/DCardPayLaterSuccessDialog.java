/*
 * Bottom dialog that shows a paid amount and a confirm button. newInstance stores the price in the
 * argument bundle, and onCreate reads it back. onCreateView binds the views with ButterKnife
 * before initViews formats the price and wires the confirm click. The confirm listener is a plain
 * field set through setConfirmListener, so it is not kept in the bundle like the price.
 */
package com.belralor.booking.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.MoneyFormatter;

/**
 * D卡先用后付成功弹窗
 */
public class DCardPayLaterSuccessDialog extends BaseBottomDialogFragment {

    public static final String PAY_PRICE_KEY = "payPrice";

    @BindView(R.id.text_price)
    TextView mTextPrice;
    @BindView(R.id.iv_confirm)
    TextView mIvConfirm;

    public ConfirmListener confirmListener;
    public Long payPrice;

    /**
     * The price must be non-null, because putLong unboxes it.
     */
    public static DCardPayLaterSuccessDialog newInstance(Long payPrice) {
        DCardPayLaterSuccessDialog dialog = new DCardPayLaterSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(PAY_PRICE_KEY, payPrice);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_d_card_pay_later_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments lets the price survive recreation. Without arguments,
        // payPrice stays null.
        if (getArguments() != null) {
            payPrice = getArguments().getLong(PAY_PRICE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before initViews, which uses mTextPrice and mIvConfirm.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    public final void initViews() {
        // Formats the stored price with formatFenAsYuanLong.
        mTextPrice.setText(MoneyFormatter.formatFenAsYuanLong(payPrice));

        // Confirm records the click, notifies the registered listener and dismisses the dialog.
        mIvConfirm.setOnClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);

            if (confirmListener != null) {
                confirmListener.onClick();
            }
            dismiss();
        });

    }

    /**
     * Should be set before the confirm click. A field set here is not restored when the fragment
     * is recreated.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface ConfirmListener {
        void onClick();
    }
}
