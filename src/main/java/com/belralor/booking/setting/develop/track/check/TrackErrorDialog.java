/*
 * Shows a tracking error as a bottom dialog that cannot be cancelled. newInstance stores the
 * message in the arguments, and onCreateView binds the views and writes that message into
 * tvErrorDes. The dialog closes only when the OK view is long-pressed. Each overridden or public
 * method first offers its call to the Robust PatchProxy, and returns the patched result instead of
 * running its own body when the proxy reports isSupported.
 */
package com.belralor.booking.setting.develop.track.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TrackErrorDialog extends BaseBottomDialogFragment {

    /**
     * Robust hook shared by every method's PatchProxy.proxy call, which decides whether a loaded
     * patch takes over that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TrackErrorDialog newInstance(String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 31123, new Class[]{String.class}, TrackErrorDialog.class);
        if (proxyResult.isSupported) {
            return (TrackErrorDialog) proxyResult.result;
        }
        TrackErrorDialog dialog = new TrackErrorDialog();
        Bundle args = new Bundle();
        // The "error" key must match the one onCreateView reads back.
        args.putString("error", message);
        dialog.setArguments(args);
        // With cancelling off, back presses and outside taps leave the dialog open, so the long
        // press below is its only exit in this class.
        dialog.setCancelable(false);
        return dialog;
    }

    @BindView(R.id.tvErrorTitle)
    public TextView tvErrorTitle;

    @BindView(R.id.tvErrorDes)
    public TextView tvErrorDes;

    @BindView(R.id.tvErrorOK)
    public TextView tvErrorOK;

    /**
     * Returns true to consume the long press, so no ordinary click is delivered after it.
     */
    @OnLongClick({R.id.tvErrorOK})
    public boolean OnLongClick(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 31127, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (view.getId() == R.id.tvErrorOK) {
            // The state-loss variant lets dismissal proceed even if the host's state has already
            // been saved.
            this.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 31124, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 31125, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before tvErrorDes is used, because the bound fields stay null until
        // then.
        ButterKnife.bind(this, view);
        // Without arguments the description is left empty instead of failing.
        String message = getArguments() != null ? getArguments().getString("error") : "";
        tvErrorDes.setText(message);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 31126, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_track_error;
    }

    /**
     * 是否显示底部关闭按钮
     *
     * @return true显示 false不显示
     */
    @Override
    public boolean isShowBottomClose() {
        // Hidden close button keeps the long press on OK as the way to dismiss.
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }


}
