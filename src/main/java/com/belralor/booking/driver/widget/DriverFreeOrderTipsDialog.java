/*
 * Shows a tips dialog whose only action is a confirm button that dismisses it, building on
 * AbstractCustomDialogFragment by supplying the layout id and the title and bottom-close flags the
 * base class reads. ButterKnife binds the confirm view in onViewCreated and routes its clicks to
 * onViewClicked, so clicks work only after the view exists. Before running its own body, each
 * method that calls PatchProxy.proxy returns early, or returns the proxied result, when that call
 * reports isSupported.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DriverFreeOrderTipsDialog extends AbstractCustomDialogFragment {
    /**
     * Every PatchProxy.proxy call in this class reads this shared static, and each call passes its
     * own integer so the methods can be told apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ButterKnife.bind sets this in onViewCreated and the binding's unbind sets it back to null,
     * so it is null before the view exists and after unbinding.
     */
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public static DriverFreeOrderTipsDialog newInstance() {
        // When the redirect reports isSupported, its result is cast and returned instead of a new
        // dialog.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9532, new Class[0], DriverFreeOrderTipsDialog.class);
        if (result.isSupported) {
            return (DriverFreeOrderTipsDialog) result.result;
        }

        return new DriverFreeOrderTipsDialog();
    }
    /**
     * The float is boxed into a Float so it can travel in the Object array handed to PatchProxy
     * before reaching the base setWidth.
     */
    public void setDialogWidth(float width) {
        if (PatchProxy.proxy(new Object[]{new Float(width)}, this, changeQuickRedirect, false, 9536, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        setWidth(width);
    }
    @Override
    public boolean isTitleEnabled() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        // With no bottom close control, closing the dialog is left to the confirm button.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9533, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.ji;
    }


    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This runs only when PatchProxy did not handle the click.
        dismiss();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9534, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // This must follow super.onViewCreated and uses the passed view, because tv_confirm is
        // looked up inside the inflated layout.
        ButterKnife.bind(this, view);
    }
}
