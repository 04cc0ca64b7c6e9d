/*
 * Shows a bottom-sheet dialog whose only action is the confirm button, using the
 * dialog_verify_tips layout that getLayoutId hands to the base class. Tapping confirm records the
 * click with CydeZaHelper, sends a certify-start event through AdReporter, then dismisses the
 * dialog. Each method first asks Robust's PatchProxy whether a loaded patch takes over it. If so,
 * the patch's result is returned and the normal body is skipped.
 */
package com.belralor.booking.me.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class VerifyTipsDialog extends BaseBottomDialogFragment {
    /**
     * Robust sets this when a patch for this class is loaded, and every PatchProxy.proxy call here
     * passes it. While it is null, proxy reports isSupported as false and the normal method bodies
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tv_confirm)
    public TextView tv_confirm;

    /**
     * Attaches an empty arguments bundle, so the fragment is built the standard way and the
     * framework can recreate it.
     */
    public static VerifyTipsDialog newInstance(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21881, new Class[0], VerifyTipsDialog.class);
        if (patchProxyResult.isSupported) {
            return (VerifyTipsDialog) patchProxyResult.result;
        }
        VerifyTipsDialog fragment = new VerifyTipsDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isCancelable() {
        // Anything that asks this getter is told the dialog is not cancelable, which leaves the
        // confirm button as the path through dismiss() in this class.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21882, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21883, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding right after the base class returns the root view sets the @BindView fields and
        // the @OnClick handler before onViewCreated or any tap can use them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 21884, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }
    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21885, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(v);
        int vid = v.getId();
        if (vid == R.id.tv_confirm) {
            // The event is reported before dismiss(), while the fragment is still attached and
            // getContext() returns its host.
            reportCertifyStart();
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Builds a one-entry parameter map with type set to 2 and passes it along with the current
     * context to AdReporter under the certify-start event name.
     */
    private void reportCertifyStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        AdReporter.onEvent(getContext(), "ckd_basic_app_start_certify", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verify_tips;
    }

}
