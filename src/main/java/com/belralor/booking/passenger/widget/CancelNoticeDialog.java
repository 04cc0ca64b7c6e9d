/*
 * Bottom-sheet dialog that shows a cancel notice for one ride and reports which button was tapped.
 * Create it with newInstance, which stores the ride in the fragment arguments, and onCreate reads
 * it back into ride. The text and close-button setters only store values, and onCreateView applies
 * them, so call them before the view is built. A tap on either button passes the ride to the
 * optional listener and then dismisses, while the close icon only dismisses. Each method first
 * asks PatchProxy whether a patch handles the call, and skips its own body if so.
 */
package com.belralor.booking.passenger.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.TextHelper;

/**
 * 取消订单通知弹窗
 */
public class CancelNoticeDialog extends BaseBottomDialogFragment {
    /**
     * Static redirect passed to every PatchProxy.proxy call; if a patch is installed, calls can be
     * rerouted to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key under which newInstance serializes the ride and onCreate reads it back.
     */
    public static final String EXTRA_RIDE_ENTITY = "extra_cancel_notice_ride_entity";

    @BindView(R.id.btn_left)
    public Button btn_left;
    @BindView(R.id.btn_right)
    public Button btn_right;
    @BindView(R.id.iv_close) public ImageView iv_close;
    @BindView(R.id.tv_cancel_trip_des)
    public TextView tv_cancel_trip_des;
    @BindView(R.id.tv_cancel_trip_title) public TextView tv_cancel_trip_title;

    /**
     * Stays null if the dialog was built without arguments, and the listener then receives null.
     */
    public RideEntity ride;
    public CancelNoticeListener listener;

    /**
     * These texts are read only in onCreateView; a null or empty value leaves the layout's own
     * text in place, except the title, which is hidden instead.
     */
    public String titleText;
    public String descriptionText;
    public String leftButtonText;
    public String rightButtonText;

    /**
     * Hidden by default; onCreateView sets the close icon to VISIBLE or GONE from this flag.
     */
    public boolean showCloseButton = false;

    public interface CancelNoticeListener {
        // 左侧点击
        void onLeftClicked(RideEntity ride);
        // 右侧点击
        void onRightClicked(RideEntity ride);
    }

    public static CancelNoticeDialog newInstance(RideEntity ride) {
        // If a patch reports isSupported, its result is returned and the normal construction below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ride}, null, changeQuickRedirect, true, 28232, new Class[]{RideEntity.class}, CancelNoticeDialog.class);
        if (result.isSupported) {
            return (CancelNoticeDialog) result.result;
        }
        CancelNoticeDialog fragment = new CancelNoticeDialog();
        Bundle bundle = new Bundle();
        // Storing the ride in arguments rather than a field lets it be restored when the fragment
        // is recreated.
        bundle.putSerializable(EXTRA_RIDE_ENTITY, ride);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(CancelNoticeListener listener) {
        this.listener = listener;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.iv_close})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28236, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click is tracked before dispatch, so it is recorded even though the dialog closes
        // right after.
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                // The listener is optional, and the dialog dismisses whether or not one is set.
                if (listener != null) {
                    listener.onLeftClicked(ride);
                }
                dismiss();
                break;
            case R.id.btn_right:
                if (listener != null) {
                    listener.onRightClicked(ride);
                }
                dismiss();
                break;
            // The close icon dismisses without calling the listener.
            case R.id.iv_close:dismiss();break;
            default:break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 28234, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // If arguments are missing, ride keeps its current value, which is null on a fresh
        // instance.
        if (getArguments() != null) {
            ride = (RideEntity) getArguments().getSerializable(EXTRA_RIDE_ENTITY);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_cancel_notice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28235, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before any bound view field is touched below, or those fields are
        // still null.
        ButterKnife.bind(this, rootView);
        if (showCloseButton) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        // Button text is only replaced when non-empty, so a blank value keeps the label from the
        // layout.
        if (!TextHelper.isEmpty(leftButtonText)) {
            btn_left.setText(leftButtonText);
        }
        if (!TextHelper.isEmpty(rightButtonText)) {
            btn_right.setText(rightButtonText);
        }
        if (!TextHelper.isEmpty(titleText)) {
            tv_cancel_trip_title.setVisibility(View.VISIBLE);
            tv_cancel_trip_title.setText(titleText);
        } else {
            tv_cancel_trip_title.setVisibility(View.GONE);
        }
        if (!TextHelper.isEmpty(descriptionText)) {
            tv_cancel_trip_des.setText(descriptionText);
        }
        return rootView;
    }

    /**
     * The Boolean is unboxed on assignment, so pass a non-null value; null throws
     * NullPointerException.
     */
    public void setShowCloseButton(Boolean showCloseButton) {
        if (PatchProxy.proxy(new Object[]{showCloseButton}, this, changeQuickRedirect, false, 28233, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.showCloseButton = showCloseButton;
    }
}
