/*
 * Bottom dialog that asks for confirmation before cancelling, filling its message and
 * cancel-button label from a BlameEntity. The entity can arrive before or after the view exists:
 * showBlame applies it at once only when the fragment is added, and onCreateView applies it again
 * after the widgets are bound. All three clickable views funnel into onViewClicked. The question
 * icon opens a rules web page, confirm closes the dialog, and cancel either hands the entity's
 * blame value to the registered OnCancelListener or closes the dialog.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.common.BlameEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;

/**
 * 车主取消行程
 */
public class DriverCancelDialog extends BaseBottomDialogFragment {
    /**
     * Each PatchProxy.proxy guard below passes this field; when a guard reports isSupported, the
     * method returns early (onCreateView returns the guard's result) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //region Widget
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivQuestion)
    public ImageView ivQuestion;
    @BindView(R.id.tvMsg)
    public TextView tvMsg;
    @BindView(R.id.btCancel)
    public Button btCancel;
    @BindView(R.id.btConfirm)
    public Button btConfirm;
    //endregion

    public BlameEntity blameEntity;
    /**
     * Set through setOnCancelListener2; while null, the cancel button only dismisses.
     */
    public OnCancelListener cancelListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_cancel_confirm;
    }

    /**
     * 更新取消规则
     */
    public void showBlame(BlameEntity blameEntity) {
        // Same early-return guard as in every method here.
        if (PatchProxy.proxy(new Object[]{blameEntity}, this, changeQuickRedirect, false, 2951, new Class[]{BlameEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.blameEntity = blameEntity;
        // Before the fragment is added the widgets may still be unbound, so the entity is only
        // stored and onCreateView picks it up.
        if (isAdded()) {
            refreshContent();
        }
    }

    /**
     * Stores without refreshing, so on a shown dialog the text changes only when showBlame or
     * onCreateView next runs refreshContent.
     */
    public void setBlame(BlameEntity blameEntity) {
        this.blameEntity = blameEntity;
    }

    private void refreshContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no entity the layout's own message and button text stay.
        if (blameEntity != null) {
            // The content is parsed as HTML so its markup renders instead of showing as tags.
            tvMsg.setText(Html.fromHtml(blameEntity.getContent()));
            // A cancel_blame of 1 gives "仍要取消"; any other value, 0 included, gives "确认取消".
            if (blameEntity.getCancel_blame() == 1) {
                btCancel.setText("仍要取消");
            } else {
                btCancel.setText("确认取消");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2949, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before refreshContent, which writes tvMsg and btCancel, fields that
        // stay null until bound.
        ButterKnife.bind(this, v);
        refreshContent();
        return v;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ivQuestion, R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2953, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivQuestion:
                // Opens the cancellation-rule page built by ApiConfig from a relative path, titled
                // "取消规则".
                WebviewActivity.openWebviewWithAnimation(getActivity(), ApiConfig.getWebUrl("web-cancelrulecarpool/"), "取消规则", false, false, false, true);
                break;
            // With a listener and a rule set, this button does not dismiss; the listener gets the
            // blame value and decides. Without either, the button only closes the dialog.
            case R.id.btCancel:
                if (cancelListener != null && blameEntity != null) {
                    cancelListener.onCancel(blameEntity.getCancel_blame());
                } else {
                    dismiss();
                }
                break;
            // Closes without calling the listener.
            case R.id.btConfirm:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null brings back the dismiss-only cancel button.
     */
    public void setOnCancelListener2(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnCancelListener {
        /**
         * Receives cancel_blame of the entity held when the cancel button was pressed.
         */
        void onCancel(int blame);
    }
}
