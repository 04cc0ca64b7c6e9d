/*
 * Bottom-sheet dialog in which the user picks between two modes, with the current choice held in
 * mode. setMode may be called before the view exists. updateModeViews then returns without drawing
 * because the bound views are still null, and onViewCreated replays the stored mode through
 * restoreMode once ButterKnife has bound them. A tap on either container sets mode, redraws both
 * rows, calls the onModeChosen hook and dismisses the dialog.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecurityModeDialog extends BaseBottomDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the four states the dialog can hold. Only INIT, ESCORT_MODE and SUPER_MODE have a
     * rendering branch in updateModeViews.
     */
    public enum SecurityMode {
        INIT, /* 初始状态 */
        ESCORT_MODE, /* 普通模式 */
        SUPER_MODE, /* 超级模式 */
        EXCEPTION_MODE; /* 异常模式 */

        public static ChangeQuickRedirect changeQuickRedirect;

        SecurityMode() {
        }
    }

    /**
     * Starts as INIT, so a dialog shown without setMode renders with neither row selected.
     */
    public SecurityMode mode = SecurityMode.INIT;

    @BindView(R.id.rl_super_mode_contaienr)
    public View rl_super_mode_contaienr;
    @BindView(R.id.rl_normal_mode_contaienr)
    public View rl_normal_mode_contaienr;
    @BindView(R.id.iv_normal_mode_select)
    public ImageView iv_normal_mode_select;
    @BindView(R.id.iv_super_mode_select)
    public ImageView iv_super_mode_select;
    @BindView(R.id.tv_normal_mode_title)
    public TextView tv_normal_mode_title;
    @BindView(R.id.tv_normal_mode_desc)
    public TextView tv_normal_mode_desc;
    @BindView(R.id.tv_super_mode_title)
    public TextView tv_super_mode_title;
    @BindView(R.id.tv_super_mode_desc)
    public TextView tv_super_mode_desc;

    private void updateModeViews(SecurityMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3984, new Class[]{SecurityMode.class}, Void.TYPE).isSupported) {
            return;
        }

        // Before ButterKnife.bind runs in onViewCreated, the bound fields are null. Only these two
        // are checked, on the assumption that the rest are bound in the same call.
        if (iv_normal_mode_select == null || iv_super_mode_select == null) {
            return;
        }
        // mode must not be null, because switching on a null enum throws NullPointerException.
        // EXCEPTION_MODE reaches default and leaves the views as they were.
        switch (mode) {
            case INIT:
                showInitMode();
                break;
            case ESCORT_MODE:
                showEscortMode();
                break;
            case SUPER_MODE:
                showSuperMode();
                break;
            default:
                break;
        }
    }

    /**
     * The mode is stored even when the views do not exist yet, which is what restoreMode depends
     * on later.
     */
    public void setMode(SecurityMode mode) {

        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3983, new Class[]{SecurityMode.class}, Void.TYPE).isSupported) {
            return;
        }

        this.mode = mode;
        updateModeViews(mode);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3980, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
    }

    /**
     * Bound by ButterKnife to the normal-mode container, so this runs only after onViewCreated.
     */
    @OnClick(R.id.rl_normal_mode_contaienr)
    public void onNormalModeClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3981, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The rows are redrawn before onModeChosen and dismiss, so the selection is visible even
        // if the dismiss animation plays.
        mode = SecurityMode.ESCORT_MODE;
        updateModeViews(mode);
        onModeChosen(mode);
        dismiss();
    }

    @OnClick(R.id.rl_super_mode_contaienr)
    public void onSuperModeClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3982, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mode = SecurityMode.SUPER_MODE;
        updateModeViews(mode);
        onModeChosen(mode);
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 3978, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewCreated(view, bundle);
        // ButterKnife must bind the fields before restoreMode. Otherwise updateModeViews finds
        // them null and draws nothing.
        ButterKnife.bind(this, view);
        restoreMode();
    }

    private void restoreMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3979, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // This null check guards the switch in updateModeViews, which would throw on null.
        if (mode != null) {
            setMode(mode);
        }
    }

    /**
     * Each of the three show methods sets all eight views, so a switch leaves no selection left
     * over from the previous mode. The selected flag is what state-list drawables and colors
     * respond to.
     */
    private void showEscortMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3986, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        iv_normal_mode_select.setVisibility(View.VISIBLE);
        iv_super_mode_select.setVisibility(View.GONE);
        rl_normal_mode_contaienr.setSelected(true);
        rl_super_mode_contaienr.setSelected(false);
        tv_normal_mode_title.setSelected(true);
        tv_normal_mode_desc.setSelected(true);
        tv_super_mode_title.setSelected(false);
        tv_super_mode_desc.setSelected(false);
    }

    /**
     * This mirrors showEscortMode with the two rows swapped.
     */
    private void showSuperMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3987, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        iv_normal_mode_select.setVisibility(View.GONE);
        iv_super_mode_select.setVisibility(View.VISIBLE);
        rl_normal_mode_contaienr.setSelected(false);
        rl_super_mode_contaienr.setSelected(true);
        tv_normal_mode_title.setSelected(false);
        tv_normal_mode_desc.setSelected(false);
        tv_super_mode_title.setSelected(true);
        tv_super_mode_desc.setSelected(true);
    }

    /**
     * Clears both rows, which is the state used before any choice.
     */
    private void showInitMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3985, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        iv_normal_mode_select.setVisibility(View.GONE);
        iv_super_mode_select.setVisibility(View.GONE);
        rl_normal_mode_contaienr.setSelected(false);
        rl_super_mode_contaienr.setSelected(false);
        tv_normal_mode_title.setSelected(false);
        tv_normal_mode_desc.setSelected(false);
        tv_super_mode_title.setSelected(false);
        tv_super_mode_desc.setSelected(false);
    }

    /**
     * This hook receives the chosen mode just before dismiss and is empty here.
     */
    private void onModeChosen(SecurityMode mode) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_security_mode;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

}
