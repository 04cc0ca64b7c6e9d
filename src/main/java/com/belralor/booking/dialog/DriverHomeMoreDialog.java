/*
 * Shows a bottom sheet of driver shortcuts: message box, route publishing, and a switch for nearby
 * order push, plus an unread badge. Arguments from newInstance are read in onCreate. onCreateView
 * binds the views and subscribes to the message count, and onViewCreated wires the clicks and asks
 * for a refresh. The push switch checks notification permission, asks before turning push off, and
 * then either hands the change to the callback or sends the switch request itself. pushStatus,
 * requesting and restoreEnabled are shared by these paths and by the asynchronous request
 * callbacks.
 */
package com.belralor.booking.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.MessageViewModel;
import com.belralor.booking.entity.MessageCountBean;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class DriverHomeMoreDialog extends BaseBottomDialogFragment {

    /**
     * This is created in observeMessageCount during onCreateView, and onViewCreated relies on that
     * order when it calls refreshMessageCount.
     */
    public MessageViewModel messageViewModel;

    @BindView(R.id.tv_msg_box)
    TextView tv_msg_box;
    @BindView(R.id.tv_route_publish)
    TextView tv_route_publish;
    @BindView(R.id.tv_order_notice)
    TextView tv_order_notice;
    @BindView(R.id.tv_msg_num_count)
    TextView tv_msg_num_count;
    @BindView(R.id.iv_msg_red_dot)
    ImageView iv_msg_red_dot;

    /**
     * The callback is optional. Every call on it is null-checked, so without one the sheet only
     * dismisses or updates itself.
     */
    public Callback2 callback;

    /**
     * A value of 1 means push is on (on icon, close confirmation), and any other value is treated
     * as off.
     */
    public int pushStatus = 2;
    public int routeType = 1;
    /**
     * True while a switch request is in flight, so repeated taps send no second request. Each
     * network callback clears it.
     */
    public boolean requesting = false;
    /**
     * Reset to true whenever the close confirmation is shown and set false only by its close
     * button, so a dismissal logs an unchanged status unless that button already started the
     * switch.
     */
    public boolean restoreEnabled = true;
    /**
     * This is compared with FROM_SOURCE_DRIVER_HOME. The default 0 matches neither constant.
     */
    public int fromSource = 0;

    public static int FROM_SOURCE_DRIVER_HOME = 1001;
    /** Opened from the nearby-order list page; counts as not from the driver home. */
    public static int SOURCE_NEAR_ORDER = 1002;

    /**
     * The keys written here must match the keys read back in onCreate.
     */
    public static DriverHomeMoreDialog newInstance(int push_status, int routerType, int fromSource) {

        Bundle args = new Bundle();
        args.putInt("push_status", push_status);
        args.putInt("route_type", routerType);
        args.putInt("fromSource", fromSource);

        DriverHomeMoreDialog fragment = new DriverHomeMoreDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_home_more;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Route type is read before trackPageView, because the logged page value depends on
            // it. With no arguments, no page view is logged.
            pushStatus = getArguments().getInt("push_status");
            routeType = getArguments().getInt("route_type");
            fromSource = getArguments().getInt("fromSource");
            trackPageView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before observeMessageCount, because its observer writes to the badge
        // views.
        ButterKnife.bind(this, view);
        observeMessageCount();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_msg_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // The sheet is dismissed first, and the host is told afterwards.
                dismiss();
                if (callback != null) {
                    callback.onMessageBoxClick();
                }
            }
        });
        tv_order_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                toggleOrderPush();
            }
        });
        tv_route_publish.setOnClickListener(this::onRoutePublishClick);
        // The refreshed count arrives through the observer registered in onCreateView.
        messageViewModel.refreshMessageCount();

        // The icon depends on both the system notification setting and pushStatus, so it is
        // recomputed each time the view is created.
        updateOrderNoticeIcon();
    }

    private void updateMessageCount(MessageCountBean messageCountBean) {
        int message_count = messageCountBean.getMessage_count();
        int message_count_type = messageCountBean.getMessage_count_type();
        // Type 1 shows a number, type 2 shows a plain red dot, and any other type hides both.
        switch (message_count_type) {
            case 1:
                tv_msg_num_count.setVisibility(View.VISIBLE);
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                // Example: a count of 99 shows "99", while a count of 100 or more shows the
                // ellipsis string.
                if (message_count < 100) {
                    tv_msg_num_count.setText(String.valueOf(message_count));
                } else {
                    tv_msg_num_count.setText(ResourceUtil.getInstance().getStringById(R.string.common_ellipsis));
                }
                break;
            case 2:
                iv_msg_red_dot.setVisibility(View.VISIBLE);
                tv_msg_num_count.setVisibility(View.INVISIBLE);
                break;
            default:
                tv_msg_num_count.setVisibility(View.INVISIBLE);
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void onRoutePublishClick(View view) {
        dismiss();
        if(callback!=null){
            callback.onRoutePublish();
        }

    }

    public final void updateOrderNoticeIcon() {
        if (isOrderNoticeEnabled()) {
            tv_order_notice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.operations_order_reminder_on, 0, 0);
        } else {
            tv_order_notice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.operations_order_reminder_off, 0, 0);
        }
    }

    public final boolean isOrderNoticeEnabled() {
        // Push counts as on only when the app may post notifications and pushStatus is 1. If
        // either is false, the off icon is shown.
        return NotificationManagerCompat.from(getActivity()).areNotificationsEnabled() && pushStatus == 1;
    }

    public final void observeMessageCount() {
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        // The observer is tied to the view lifecycle, so badge updates stop once the view is
        // destroyed.
        messageViewModel.messageCount.observe(getViewLifecycleOwner(), messageCountBean -> updateMessageCount(messageCountBean));
    }

    public DriverHomeMoreDialog setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    public final void showToast(String toast) {
        if (StringUtils.isEmpty(toast)) {
            return;
        }
        ToastUtil.showToastText(toast);
    }


    public final void toggleOrderPush() {
        // Permission is checked before pushStatus, so while notifications are blocked no switch
        // happens in either direction.
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            // Notifications are disabled: guide the user to the app's system settings
            new AlertDialog.Builder()
                    .setTitle("无法开启订单推送")
                    .setStyle(1)
                    .setMessage("你需要开启App的通知权限才能使用 “订单推送” 功能。")
                    .setConfirmText("立即开启")
                    .setCancelText("再想想")
                    .setConfirmClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.a(v);
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The package URI points the settings screen at this app's own details
                            // page.
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(),
                                    null));
                            startActivity(intent);
                        }
                    })
                    .create()
                    .show(getChildFragmentManager(), AlertDialog.class.getName());
        } else {
            // Turning push off goes through a confirmation, while turning it on proceeds at once.
            if (pushStatus == 1) {
                showCloseNearbyDialog();
            } else {
                // From the driver home the switch is delegated: the callback receives the current,
                // unflipped status, and no request is sent here.
                if (fromSource == FROM_SOURCE_DRIVER_HOME) {
                    if (callback != null) {
                        callback.onPushStatusChanged(pushStatus, routeType);
                    }
                } else {
                    requestPushSwitch();
                }
            }
        }
    }

    public final void showCloseNearbyDialog() {
        restoreEnabled = true;
        AlertDialog closeDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(4)
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_close_nearby_notify_title))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.dialog_close_nearby_notify_message))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_close_notify_btn_close))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_close_notify_btn_open))
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        if (fromSource == FROM_SOURCE_DRIVER_HOME) {
                            if (callback != null) {
                                callback.onPushStatusChanged(pushStatus, routeType);
                            }
                        } else {
                            requestPushSwitch();
                        }
                        // This is set after starting the switch, so the dismiss listener does not
                        // also log an unchanged status.
                        restoreEnabled = false;
                    }
                })
                .setDismissListener(new AlertDialog.DismissListener() {
                    @Override
                    public void onDismiss(AlertDialog dialog) {
                        if (restoreEnabled) {
                            // Before and after are the same value, which records that push stayed
                            // on.
                            trackPushStatusChange(pushStatus, pushStatus);
                        }
                    }
                })
                .setShowBottomClose(false);
        closeDialog.setBuilder(builder);
        closeDialog.show(getChildFragmentManager(), getTag());
    }

    public final void trackPushStatusChange(int before_status, int after_status) {
        Map<String, Object> map = new HashMap<>();
        // Route type 1 maps to page "5", and any other value maps to "6".
        map.put("page", routeType == 1 ? "5" : "6");
        map.put("before_status", before_status);
        map.put("after_status", after_status);
        AdTrackUtil.onEvent(getActivity(), "qckd_ldpagepopup_click", map);
    }

    public final void trackPageView() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", routeType == 1 ? "5" : "6");
        AdTrackUtil.onEvent(getActivity(), "qckd_ldpagepopup_view", map);
    }

    public final void requestPushSwitch() {
        // A call made while an earlier request is pending is dropped, not queued.
        if (requesting) {
            return;
        }
        // This local target shadows the field until the server answers: 2 becomes 1, and anything
        // else becomes 2, so 1 becomes 2.
        int pushStatus = this.pushStatus == 2 ? 1 : 2;
        Map<String, String> requestData = new HashMap<>();
        requestData.put("user_cid", UserManager.getCid());
        requestData.put("nearby_push_switch", String.valueOf(pushStatus));
        requestData.put("route_type", String.valueOf(routeType));

        requesting = true;
        ChannelHelper.getInstance().putAsync("carpool/sustain/driver/push/switch", requestData, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onFail(BaseEntity baseEntity) {
                requesting = false;
                // A failure logs the old status as both before and after, and leaves pushStatus
                // unchanged, so the user can tap again.
                trackPushStatusChange(DriverHomeMoreDialog.this.pushStatus, DriverHomeMoreDialog.this.pushStatus);
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception ex) {
                requesting = false;
                trackPushStatusChange(DriverHomeMoreDialog.this.pushStatus, DriverHomeMoreDialog.this.pushStatus);
                super.onNetError(ex);
            }

            @Override
            public void onResponse(BaseEntity response) {
                // Old to new is logged before the field is overwritten, because afterwards both
                // values would match.
                trackPushStatusChange(DriverHomeMoreDialog.this.pushStatus, pushStatus);
                requesting = false;
                // The new status is stored even when the fragment is no longer attached. In that
                // case the callback, icon and toast are skipped.
                DriverHomeMoreDialog.this.pushStatus = pushStatus;
                if (!isAdded()) {
                    return;
                }
                if (callback != null) {
                    // Here the callback receives the new status, unlike the delegated path in
                    // toggleOrderPush, which passes the old one.
                    callback.onPushStatusChanged(DriverHomeMoreDialog.this.pushStatus, routeType);
                }
                if (DriverHomeMoreDialog.this.pushStatus == 1) {
                    tv_order_notice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.operations_order_reminder_on, 0, 0);
                    showToast("订单推送已开启");
                } else {
                    tv_order_notice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.operations_order_reminder_off, 0, 0);
                    showToast("订单推送已关闭");
                }
            }
        });
    }

    /**
     * Host hooks for the three actions. In onPushStatusChanged, pushStatus is the pre-switch value
     * when the host must do the switch, and the post-switch value when this dialog switched it
     * itself.
     */
    public interface Callback2 {

        void onMessageBoxClick();

        void onPushStatusChanged(int pushStatus, int routeType);

        void onRoutePublish();
    }
}
