/*
 * Shows a chat card asking the passenger to prepay a ride, and on a tap on details checks the
 * ride's payment state before acting. Each constructor runs initView, which inflates the layout,
 * binds the five text views and creates the payment API client, so setData can be called right
 * after construction. setData fills the card from a NoticePayEntity, with fixed fallback texts for
 * empty fields, and wires the details button to onDetailsClick, which calls queryPayStatus.
 * queryPayStatus sends the query off the main thread and handles the result on the main thread,
 * either showing a toast or opening the passenger order page.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.entity.NoticePayEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.RideNavigationHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.booking.api.PayApi;
import io.reactivex.schedulers.Schedulers;

/**
 * 通知支付的消息
 */
public class ChatPayNoticeView extends RelativeLayout {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.start_address)
    TextView start_address;
    @BindView(R.id.end_address)
    TextView end_address;
    @BindView(R.id.tv_view_details)
    TextView tv_view_details;

    /**
     * Created once per view in initView and reused by queryPayStatus for every tap on details.
     */
    public PayApi paymentApi;

    public ChatPayNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public ChatPayNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatPayNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The layout is inflated into this view before binding so that ButterKnife.bind(this) can find
     * the required ids; binding first would fail the required-view lookups.
     */
    public final void initView(Context context) {
        inflate(getContext(), R.layout.chat_pay_notice_view, this);
        ButterKnife.bind(this);
        paymentApi = RxNetClient.getInstance().create(PayApi.class);
    }

    /**
     * An empty ride id stops here, so the status query only runs for entities that carry a ride
     * id.
     */
    private void onDetailsClick(NoticePayEntity noticePayEntity, View view) {
        if (!StringUtils.isEmpty(noticePayEntity.getRide_id())) {
            queryPayStatus(noticePayEntity.getRide_id());
        }
    }

    public final void queryPayStatus(String rideId) {
        // The query sends the current user's cid, the fixed request_type "2" and the ride id.
        Map<String, Object> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("request_type", "2");
        params.put("ride_id", rideId);

        // The request is subscribed on the computation scheduler and the callbacks run on the main
        // thread, because they show a toast or start navigation.
        Disposable disposable = paymentApi.request("payment/carpool/query/status",
                params).subscribeOn(Schedulers.computation()).delay(0L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<PayResultEntity>() {
                    @Override
                    public void onSuccess(PayResultEntity payResultEntity) {
                        // A pay_state of 0 only shows a toast; any other value opens the passenger
                        // order page for this ride.
                        if (payResultEntity.pay_state == 0) {
                            ToastUtil.showToastText("当前订单已支付");
                        } else {
                            RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), rideId);
                        }
                    }

                    // A failure reported through onFailIgnoreCase also opens the order page, just
                    // as a non-zero pay_state does.
                    @Override
                    public void onFailIgnoreCase() {
                        RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), rideId);
                    }
                });

    }

    public void setData(NoticePayEntity noticePayEntity, int businessType) {
        // A null entity changes nothing, so the texts and any click listener from an earlier call
        // stay as they were; businessType is not read.
        if (noticePayEntity != null) {
            if (!StringUtils.isEmpty(noticePayEntity.getTitle())) {
                tv_title.setText(noticePayEntity.getTitle());
            } else {
                tv_title.setText("你的行程已被接单，请尽快预付车费");
            }

            //出发时间
            if (!StringUtils.isEmpty(noticePayEntity.getPlan_start_time())) {
                // The plan time is formatted against the current time, which is passed as a string
                // from formatMillisCompactFull, and is shown with a departure suffix.
                String planTime = DateTimeUtils.formatMessageTime(noticePayEntity.getPlan_start_time(), DateTimeUtils.formatMillisCompactFull(System.currentTimeMillis()));
                tv_sub_title.setText(planTime + "出发");
            } else {
                tv_sub_title.setText("出发时间获取失败");
            }

            //起点
            if (!StringUtils.isEmpty(noticePayEntity.getStart_poi_name())) {
                start_address.setText(noticePayEntity.getStart_poi_name());
            } else {
                start_address.setText("起点获取失败");
            }

            //终点
            if (!StringUtils.isEmpty(noticePayEntity.getEnd_poi_name())) {
                end_address.setText(noticePayEntity.getEnd_poi_name());
            } else {
                end_address.setText("终点获取失败");
            }

            // The listener is set again on each call, so it always holds the entity from the
            // latest setData.
            tv_view_details.setOnClickListener(v -> onDetailsClick(noticePayEntity, v));

            Drawable start_address_dra = ContextCompat.getDrawable(getContext(), R.drawable.bg_ff7700_circle);
            Drawable end_address_dra = ContextCompat.getDrawable(getContext(), R.drawable.bg_ff4d535a_circle);
            // setCompoundDrawables draws nothing unless bounds are set, so each dot gets a 14 by
            // 14 box; these are raw pixels, not dp.
            start_address_dra.setBounds(0, 0, 14, 14);
            end_address_dra.setBounds(0, 0, 14, 14);
            start_address.setCompoundDrawables(start_address_dra, null, null, null);
            end_address.setCompoundDrawables(end_address_dra, null, null, null);
        }
    }


}
