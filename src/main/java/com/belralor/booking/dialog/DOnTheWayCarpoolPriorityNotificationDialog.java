/*
 * Shows a bottom-sheet notice to a driver about a carpool ride already under way. onCreate reads
 * the notice, the ride and a recommendation from the arguments; once the view exists it fills
 * titles, incomes, a seat strip and a live countdown. It logs show, button and close events along
 * the way. The confirm button either dismisses or asks ChannelHelper for the ride's current notice
 * and, while seats are open, opens ThreshDMultiListActivity. A main-thread Handler drives the
 * countdown and is cleared with any loading dialog when the view goes away.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.OnTheWayCarpoolPriorityNotification;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import app.util.CollectionUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.entity.DOnTheWayCarpoolPriorityNotificationDialogData;
import com.belralor.booking.entity.GetOnTheWayCarpoolPriorityNotificationResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DOnTheWayCarpoolPriorityNotificationDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.ll_sub_title)
    ViewGroup ll_sub_title;
    @BindView(R.id.tv_this_order_income)
    TextView tv_this_order_income;
    @BindView(R.id.tv_total_income)
    TextView tv_total_income;
    @BindView(R.id.tv_witty_tip)
    TextView tv_witty_tip;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.ll_seat)
    LinearLayout ll_seat;
    @BindView(R.id.ll_total_income)
    ViewGroup ll_total_income;
    @BindView(R.id.ll_this_order_income)
    ViewGroup ll_this_order_income;
    @BindView(R.id.tv_status_tip)
    TextView tv_status_tip;
    @BindView(R.id.ll_status_tip)
    ViewGroup ll_status_tip;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.rl_label)
    ViewGroup rl_label;

    /**
     * Set only in onCreate from the argument bundle, and any of the three may stay null; every
     * method here that reads them checks for null first.
     */
    public RecommendRideResp recommendRide;
    public RideEntity rideEntity;
    public OnTheWayCarpoolPriorityNotification notification;
    /**
     * Created lazily by showLoading and set back to null when dismissLoading closes a showing one.
     */
    public LoadingDialog loadingDialog;
    /**
     * Bound to the main looper so countdown ticks run on the UI thread and can write to
     * tv_countdown; onDestroyView removes every callback posted on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A null data still yields a fragment with an empty bundle; onCreate then leaves all three
     * fields null and fillViews changes nothing in the layout.
     */
    public static DOnTheWayCarpoolPriorityNotificationDialog newInstance(DOnTheWayCarpoolPriorityNotificationDialogData data) {
        DOnTheWayCarpoolPriorityNotificationDialog fragment = new DOnTheWayCarpoolPriorityNotificationDialog();
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putSerializable("notificationDialogData", data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("notificationDialogData");
            // The instanceof check also covers a missing key, since getSerializable then returns
            // null.
            if (serializable instanceof DOnTheWayCarpoolPriorityNotificationDialogData) {
                DOnTheWayCarpoolPriorityNotificationDialogData data =
                        (DOnTheWayCarpoolPriorityNotificationDialogData) serializable;
                this.recommendRide = data.getRecommendRide();
                this.rideEntity = data.getRideEntity();
                this.notification = data.getOnTheWayCarpoolPriorityNotification();
            }
        }
        // Must follow the field assignments, because trackShowEvent logs nothing while
        // notification or rideEntity is null; as onCreate runs again when the fragment is
        // recreated, the show event is logged again then.
        trackShowEvent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only a BottomDialog gets these listeners; its close button and a cancel both log the
        // same close event.
        if (dialog instanceof BottomDialog) {
            BottomDialog bottomDialog = (BottomDialog) dialog;
            bottomDialog.setCloseListener(new BottomDialog.CloseListener() {
                @Override
                public void onClose() {
                    trackCloseEvent();
                }
            });
            bottomDialog.setCancelListener2(new BottomDialog.CancelListener() {
                @Override
                public void onCancel() {
                    trackCloseEvent();
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here, before onViewCreated calls fillViews, is what makes the view fields
        // non-null when they are filled.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        // This stops the countdown runnable, which otherwise re-posts itself each second and keeps
        // writing to tv_countdown after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillViews();
    }

    @OnClick({R.id.ll_sub_title, R.id.tv_ok})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_sub_title) {
            // Tapping the subtitle row only shows a toast saying cancelling does not use up the
            // day's order chances but frequent cancels lower dispatch priority.
            ToastUtil.showToast("取消订单后不会占用当日接单机会，但频繁取消会影响派单优先级哦!");
        } else if (id == R.id.tv_ok) {
            // A full ride or missing data just closes the dialog with button type 2; since
            // trackReplyEvent skips when notification or rideEntity is null, type 2 is in practice
            // logged only for a full ride. Otherwise type 1 is logged and the ride's notice is
            // queried again.
            if (this.notification == null
                    || this.notification.getRepliedFulled() == 1
                    || this.rideEntity == null) {
                trackReplyEvent(2);
                dismiss();
            } else {
                trackReplyEvent(1);
                fetchNotification(this.rideEntity.getId());
            }
        }
    }

    /**
     * Does nothing when notification is null. An empty title, content, witty tip or remark keeps
     * the layout's own text, while an empty current income, total income or label hides its whole
     * row.
     */
    public final void fillViews() {
        if (notification != null) {
            if (!TextUtils.isEmpty(notification.getTitle())) {
                tv_title.setText(notification.getTitle());
            }
            if (!TextUtils.isEmpty(notification.getContent())) {
                tv_sub_title.setText(notification.getContent());
            }
            if (!TextUtils.isEmpty(notification.getCurrentIncome())) {
                tv_this_order_income.setText(notification.getCurrentIncome());
            } else {
                ll_this_order_income.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(notification.getIncome())) {
                tv_total_income.setText(notification.getIncome());
            } else {
                ll_total_income.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(notification.getWittyTip())) {
                tv_witty_tip.setText(notification.getWittyTip());
            }
            if (!TextUtils.isEmpty(notification.getRemark())) {
                tv_remark.setText(notification.getRemark());
            }
            if (!TextUtils.isEmpty(notification.getRemark())) {
                tv_remark.setText(notification.getRemark());
            }
            if (!TextUtils.isEmpty(notification.getLabel())) {
                tv_label.setText(notification.getLabel());
            } else {
                rl_label.setVisibility(View.GONE);
            }
            // The countdown starts only when the plan start time parses to a non-null Date;
            // otherwise tv_countdown keeps its layout text.
            String planStartTime = notification.getPlanStartTime();
            if (!TextUtils.isEmpty(planStartTime)) {
                Date startTime = DateUtils2.parseDateTime(planStartTime);
                if (startTime != null) {
                    startCountdown(startTime);
                }
            }
            // A full ride draws one seat view per replied seat with the layout's own image, hides
            // the status tip and labels the button "view details".
            if (notification.getRepliedFulled() == 1) {
                tv_ok.setText("查看详情");
                for (int i = 0; i < notification.getRepliedSeatNum(); i++) {
                    View view = newSeatView();
                    ll_seat.addView(view);
                }
                ll_status_tip.setVisibility(View.GONE);
            } else {
                tv_ok.setText("再接一单");
                // Seats past the replied count switch to the vacant image; e.g. 4 published and 1
                // replied gives one default seat followed by three vacant ones.
                for (int i = 0; i < notification.getPublishSeatNum(); i++) {
                    View view = newSeatView();
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_seat);
                    if (i >= notification.getRepliedSeatNum()) {
                        imageView.setImageResource(R.drawable.passenger_rader_seat_vacant);
                    }
                    ll_seat.addView(view);
                }
                if (!TextUtils.isEmpty(notification.getStatusTip())) {
                    tv_status_tip.setText(notification.getStatusTip());
                }
            }
        }
    }

    /**
     * ll_seat is passed only so the item gets its layout params; attachToRoot false leaves adding
     * it to the caller.
     */
    public final View newSeatView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.layout_seat_list_item, ll_seat, false);
    }

    /**
     * Posts at once so the text appears without waiting a second, then re-posts every 1000 ms
     * until startTime has passed, when it writes 00:00:00 and stops. Each tick recomputes from the
     * clock, so a late tick does not shift the shown time.
     */
    public final void startCountdown(Date startTime) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long current = System.currentTimeMillis();
                long time = startTime.getTime() - current;
                if (time <= 0) {
                    updateCountdownText("00:00:00");
                    handler.removeCallbacks(this);
                    return;
                }
                String formatted = formatCountdown(time);
                updateCountdownText(formatted);
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(runnable);
    }

    /**
     * Full rides show only the time left; open rides also append the idle seat count, e.g. 4
     * published and 3 replied seats add "1" empty seat.
     */
    public final void updateCountdownText(String countdown) {
        if (notification != null) {
            if (notification.getRepliedFulled() == 1) {
                tv_countdown.setText("距出发还有" + countdown);
            } else {
                tv_countdown.setText("距出发还有" + countdown + " 还有" + getIdleSeatNum() + "个空座");
            }
        }
    }

    /**
     * Negative input counts as zero and the part below a whole second is dropped. Hours are padded
     * to two digits but never capped: 3,725,500 ms is 3725 s, giving 01:02:05, while 360,000 s
     * gives 100:00:00.
     */
    public final String formatCountdown(long remainingMillis) {
        long remainingSeconds = remainingMillis < 0 ? 0 : remainingMillis / 1000;
        long hour = remainingSeconds / 3600;
        long minute = remainingSeconds % 3600 / 60;
        long second = remainingSeconds % 60;
        String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
        return String.format(Locale.getDefault(), "%s:%02d:%02d", hourText, minute, second);
    }

    /**
     * Clamped at zero, so 5 replied against 4 published yields 0 rather than -1; a null
     * notification also yields 0.
     */
    public final int getIdleSeatNum() {
        return Math.max(this.notification != null
                ? this.notification.getPublishSeatNum() - this.notification.getRepliedSeatNum() : 0, 0);
    }

    /**
     * Every response closes the loading dialog and then the notice dialog. Only a fresh notice
     * marked full takes the toast branch, saying the ride is full; a null, failed or empty
     * response, or any other notice, goes to showRideList.
     */
    public final void fetchNotification(String rideId) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().request(
                "carpool/driverquery/pool/notification",
                params,
                new NetClient.ResponseCallback<GetOnTheWayCarpoolPriorityNotificationResp>() {
                    @Override
                    public void onResponse(GetOnTheWayCarpoolPriorityNotificationResp resp) {
                        dismissLoading();
                        if (resp == null
                                || !resp.isSuccess()
                                || resp.getData() == null
                                || resp.getData().getNotice() == null
                                || resp.getData().getNotice().getRepliedFulled() != 1) {
                            showRideList();
                        } else {
                            ToastUtil.showToast("本行程已接满");
                        }
                        dismiss();
                    }
                }
        );
    }

    /**
     * Checks the notice the dialog was created with, not the one fetchNotification just received.
     * multi becomes true only when the recommendation's pop entity lists more than one ride; zero
     * or one ride, or no recommendation, keeps it false.
     */
    public final void showRideList() {
        if (notification != null && notification.getRepliedFulled() != 1 && rideEntity != null) {
            boolean multi = false;
            if (recommendRide != null) {
                RecommendRideEntity popRecommendRideEntity =
                        recommendRide.getPopRecommendRideEntity();
                if (popRecommendRideEntity != null && !CollectionUtils.isEmpty(popRecommendRideEntity.getRide_list()) && popRecommendRideEntity.getRide_list().size() > 1) {
                    multi = true;
                }
            }
            ThreshDMultiListActivity.startWithRides(getActivity(), multi, false, rideEntity);
        }
    }

    /**
     * Skips when the fragment is not attached, since getContext could then be null. A showing
     * dialog is closed and nulled first, so a fresh LoadingDialog is built; one that exists but is
     * hidden is reused.
     */
    public final void showLoading() {
        if (isAdded()) {
            dismissLoading();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
                loadingDialog.setCancelable(true);
            }
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when detached; a dialog that exists but is not showing is kept rather than
     * nulled.
     */
    public final void dismissLoading() {
        if (isAdded() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_on_the_way_carpool_priority_notification;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * The three tracking methods send the same ride id and seat counts and skip entirely when
     * notification or rideEntity is null; only the reply event adds btn_type.
     */
    public final void trackShowEvent() {
        if (notification == null || this.rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", this.rideEntity.getId()); // 行程id
        map.put("reply_seat_num", notification.getRepliedSeatNum()); // 已接座位数
        map.put("total_seat_num", notification.getPublishSeatNum()); // 总座位数
        AdTrackUtil.onEvent(getActivity(),
                "ddcx_sfc_driver_order_detail_page_reply_notice_pop_sw",
                map);
    }

    public final void trackReplyEvent(int btn_type) {
        if (notification == null || this.rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", this.rideEntity.getId()); // 行程id
        map.put("reply_seat_num", notification.getRepliedSeatNum()); // 已接座位数
        map.put("total_seat_num", notification.getPublishSeatNum()); // 总座位数
        map.put("btn_type", btn_type); // 1再接一单 2查看详情
        AdTrackUtil.onEvent(getActivity(),
                "ddcx_sfc_driver_order_detail_page_reply_notice_btn_ck",
                map);
    }

    public final void trackCloseEvent() {
        if (notification == null || this.rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", this.rideEntity.getId()); // 行程id
        map.put("reply_seat_num", notification.getRepliedSeatNum()); // 已接座位数
        map.put("total_seat_num", notification.getPublishSeatNum()); // 总座位数
        AdTrackUtil.onEvent(getActivity(),
                "ddcx_sfc_driver_order_detail_page_close_reply_notice_btn_ck",
                map);
    }
}
