/*
 * Shows a coupon code in a dialog fragment and reports a button press to a caller-supplied
 * listener. newInstance puts the code into the arguments bundle, onCreate copies it into
 * couponCode, and onCreateView binds the views, wires the button and shows the code. Each method
 * first asks PatchProxy, and if that reports isSupported it returns the patch's result instead of
 * running its own body.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;

/**
 * 优惠券详情弹窗：显示券码，点击按钮后关闭弹窗并回调
 */

public class DetailCouponDialog extends BaseDialogFragment {
    /**
     * Passed to every PatchProxy.proxy call; the numeric argument beside it differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key written in newInstance and read back in onCreate.
     */
    public static final String KEY_COUPON = "coupon";

    @BindView(R.id.getAction)
    public TextView getAction;

    @BindView(R.id.couponNum)
    public TextView couponNum;

    /**
     * Stays null until setListener is called; while null, a click is only tracked and the dialog
     * stays open.
     */
    public CouponActionListener listener;

    /**
     * Null when there are no arguments or the key is absent, in which case the TextView keeps its
     * layout text.
     */
    public String couponCode;

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public static DetailCouponDialog newInstance(String coupon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coupon}, null, changeQuickRedirect, true, 2915,
                new Class[]{String.class}, DetailCouponDialog.class);
        if (result.isSupported) {
            return (DetailCouponDialog) result.result;
        }
        // The code travels through arguments rather than a field so it survives the framework
        // recreating the fragment.
        DetailCouponDialog dialog = new DetailCouponDialog();
        Bundle args = new Bundle();
        args.putString(KEY_COUPON, coupon);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_detail_coupon;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2916,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            couponCode = getArguments().getString(KEY_COUPON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 2917,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before initClickListener and the setText below, since the @BindView fields are
        // null until bound.
        ButterKnife.bind(this, view);
        initClickListener();

        // TextUtils.isEmpty treats null and "" alike, so neither overwrites the view.
        if (!TextUtils.isEmpty(couponCode)) {
            couponNum.setText(couponCode);
        }
        return view;
    }

    private void initClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2918, new Class[0], void.class).isSupported) {
            return;
        }
        getAction.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DetailCouponDialog.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2919,
                        new Class[]{View.class}, void.class).isSupported) {
                    // The patched path still closes the click event, keeping every
                    // onClickEventEnter paired with an end.
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(v);
                if(listener != null){
                    // The dialog is dismissed before onConfirm runs, so the callback sees it
                    // already closing.
                    dismiss();
                    listener.onConfirm();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }


    public interface CouponActionListener{
        void onConfirm();
    }

}
