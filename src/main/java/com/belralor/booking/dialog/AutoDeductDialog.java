/*
 * Dialog fragment with a cancel and a confirm button that passes each tap to an ActionListener set
 * by the caller. onCreateView takes the view built by the base class, binds both buttons through
 * ButterKnife, and then attaches the click handlers. The handlers read listener when a tap
 * happens, so setListener can be called before or after the view exists. Each method first offers
 * the call to PatchProxy, and a supported result takes the place of the method body.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AutoDeductDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.btCancle)
    public TextView btCancel;
    @BindView(R.id.btConfirm)
    public TextView btConfirm;

    public ActionListener listener;

    public AutoDeductDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a patch registered in changeQuickRedirect supports this call, its view is returned
        // and none of the binding below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2780, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This has to run before the listeners are attached, because it is what assigns btCancel
        // and btConfirm.
        ButterKnife.bind(this, v);
        btCancel.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2782, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // With no listener set, a cancel tap does nothing at all, not even dismiss.
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        });
        btConfirm.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2781, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Confirm only notifies the listener and never calls dismiss.
            if (listener != null) {
                listener.onConfirm();
            }
        });
        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auto_deduct;
    }

    /**
     * A replaced or cleared listener takes effect from the next tap onward.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }
}
