/*
 * Shows a bottom dialog asking the user to complete real-name verification, with a verify button
 * and a close icon. A caller gets an instance from newInstance, may register a VerifyListener with
 * setVerifyListener, and the base class shows the layout from getLayoutId. onCreateView binds the
 * views through ButterKnife and sets the banner image. onClick is wired by the generated binding
 * class; it records the click, then either just dismisses or notifies the listener and then
 * dismisses. Each method with a PatchProxy check first lets a registered patch supply the result
 * in place of its own body.
 */
package com.belralor.booking.me.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证弹窗
 */
public class NameVerifyTipsDialog extends BaseBottomDialogFragment {
    /**
     * Shared patch redirect passed to every PatchProxy.proxy call in this class; when it carries
     * no patch for a method, isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned by the ButterKnife binding in onCreateView and cleared again when that binding is
     * unbound, so it is usable only while the view exists.
     */
    @BindView(R.id.iv_top)
    public CustomRoundImageView iv_top;

    /**
     * Optional: onClick checks it for null, so a dialog shown without a listener simply dismisses
     * when verify is tapped.
     */
    public VerifyListener verifyListener;

    public static NameVerifyTipsDialog newInstance() {
        // A patch may supply the instance; otherwise a new dialog is returned with no listener
        // set.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21790, new Class[0], NameVerifyTipsDialog.class);
        if (result.isSupported) {
            return (NameVerifyTipsDialog) result.result;
        }
        return new NameVerifyTipsDialog();
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_name_verify_tips;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21792, new Class[]{Bundle.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        // The transparent background is handed over before super.onCreateDialog builds the dialog.
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21791, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow inflation and come before the next line, where iv_top would
        // otherwise still be null.
        ButterKnife.bind(this, view);
        iv_top.setImageResource(R.drawable.img_identity_authentication_popup);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21794, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_verify, R.id.iv_close})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21793, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Runs for both bound views before the id switch, so close and verify taps are both
        // recorded.
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_verify:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (verifyListener != null) {
                    verifyListener.onVerified();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callback fired only by the verify button, never by the close icon.
     */
    public interface VerifyListener {
        void onVerified();
    }

    private void trackCertifyStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21795, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        AdReporter.onEvent(getContext(), "ckd_basic_app_start_certify", map);
    }
}
