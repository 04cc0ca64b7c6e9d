/*
 * Dialog fragment that offers a pay action and an open action. The base class builds the root
 * view, and ButterKnife then binds the fields to it in onCreateView. Callers may register a
 * listener for each action through the setters. onViewClicked forwards each tap to the matching
 * listener and then closes the dialog, with animation for pay and without it for open.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class QuickPassOpenGuideDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMsg1)
    public TextView tvMsg1;
    @BindView(R.id.tvMsg2)
    public TextView tvMsg2;
    @BindView(R.id.btPay)
    public TextView btPay;
    @BindView(R.id.btOpen)
    public TextView btOpen;
    
    /**
     * Either listener may stay null; a tap then only closes the dialog.
     */
    public View.OnClickListener openClickListener;
    public View.OnClickListener payClickListener;

    public void setOpenClickListener(View.OnClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    public void setPayClickListener(View.OnClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_pass_open_guide;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26135, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Binding has to follow the base call, because the @BindView fields are resolved against
        // the root view it returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.btPay, R.id.btOpen})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26136, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the two ids in @OnClick are routed here; any other id would match no case and leave
        // the dialog open.
        switch (view.getId()) {
            case R.id.btPay:
                if(null != payClickListener){
                    payClickListener.onClick(view);
                }
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                dismiss();
                break;
            case R.id.btOpen:
                if(null != openClickListener){
                    openClickListener.onClick(view);
                }
                // Open closes without the exit animation, unlike pay.
                dismissWithoutAnimation();
                break;
        }
    }

}
