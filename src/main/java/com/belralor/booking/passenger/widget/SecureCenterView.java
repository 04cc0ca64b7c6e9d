/*
 * Renders a ride safety card with three rows: the escort switch, trip recording and route-offset
 * warning. bindData copies the previous status codes and stores the entity. It then rebuilds the
 * header colour scheme and each row from entity.state, RecordManager and the offset flags, and
 * sends a view event. Clicks send their own event and are forwarded to the entity's
 * onViewClickListener. While recording, a one-second Timer posts to the UI thread to refresh the
 * elapsed time; it is started on attach or bind and cancelled on detach or when recording is off.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.passenger.entity.RideSafeCenterEntity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.security.YawSelectRouteActivity;

import app.util.TimeUtils;
import app.config.dynamic2.DynamicCmsConfig;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.TempRecordCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc 安全护航item
 */
public class SecureCenterView extends ConstraintLayout {

    /**
     * 安全护航监听
     */
    public interface SecureActionListener {
        void onSecureMoreClick();      //点击更多
        void onStartRecordClick();     //未录音时点击录音按钮
        void onStopRecordClick();      //录音中点击录音按钮
        void onProtectSwitchClick();   //点击安全护航按钮
        void onOffsetClick();          //点击偏移预警按钮
    }

    @BindView(R.id.secureTitle)
    public TextView secureTitle;// 安全护航标题

    @BindView(R.id.ivSecureTitle)
    public ImageView ivSecureTitle;// 安全护航标题背景

    @BindView(R.id.ivSecureMore)
    public ImageView ivSecureMore;// 更多

    @BindView(R.id.tvSecureMore)
    public TextView tvSecureMore;//更多提示

    @BindView(R.id.tv_title_protect)
    public TextView tvTitleProtect;//安全护航

    @BindView(R.id.tv_sub_title_protect)
    public TextView tvSubTitleProtect;//安全护航描述

    @BindView(R.id.iv_switch_protect)
    public ImageView ivSwitchProtect;//安全护航按钮

    @BindView(R.id.tv_title_record)
    public TextView tvTitleRecord;//录音保护

    @BindView(R.id.tv_sub_title_record)
    public TextView tvSubTitleRecord;//录音保护描述

    @BindView(R.id.tv_record_time)
    public TextView tvRecordTime;// 录音进度时间

    @BindView(R.id.iv_open_record)
    public ImageView ivOpenRecord;//录音保护按钮

    @BindView(R.id.tv_title_offset)
    public TextView tvTitleOffset;//偏移预警

    @BindView(R.id.tv_sub_title_offset)
    public TextView tvSubTitleOffset;//偏移预警描述

    @BindView(R.id.ll_security_offset)
    public View llSecurityOffset;//偏移预警布局

    @BindView(R.id.tv_open_offset)
    public TextView tvOpenOffset;//偏移预警按钮

    @BindView(R.id.line_end)
    public View lineEnd;//底部线

    /**
     * Set by bindSecureMoreView: state 7 gives 2, 2 gives 3, 3 gives 4, and 4/5 give 6 when the
     * record switch is on without permission, otherwise 1 (state 4) or 5 (state 5); state 6 leaves
     * it unchanged.
     */
    public int status;   // 上报的护航状态码
    public int protectStatus;  // 上报的安全护航状态码
    public int recordStatus;   // 1录音中 2未录音
    public int offsetStatus;   // 1偏移预警已开启 2未开启
    /**
     * The -1 values last only until the first bindData, which overwrites all four with the current
     * codes (0 before any bind).
     */
    public int lastStatus = -1;  // 上次绑定时的status
    public int lastProtectStatus = -1;    // 上次绑定时的protectStatus
    public int lastRecordStatus = -1;   // 上次绑定时的recordStatus
    public int lastOffsetStatus = -1;    // 上次绑定时的offsetStatus
    /**
     * Must be set by applyProtectState before any of the four drawable getters runs, since they
     * switch on it.
     */
    public String protectState; // 配色状态 "u"灰色 "o"橙色 "g"蓝色

    public RideSafeCenterEntity safeCenterEntity;// 数据模型
    /**
     * Null when no refresh is running; startRefreshTimer and cancelRefreshTimer keep at most one
     * live instance.
     */
    public Timer refreshTimer;// 刷新录音时间
    /**
     * Posted from the Timer thread so that view updates happen on the UI thread.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            // Exceptions are printed and swallowed, so a failing tick does not escape the posted
            // runnable and later ticks still run.
            try {
                updateRecordTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SecureCenterView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public SecureCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SecureCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 启动刷新计时器
        startRefreshTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消刷新计时器
        cancelRefreshTimer();
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Inflates the item layout straight into this view (attach to root true); ButterKnife can
        // only bind the fields after this, and every bind method needs them.
        XMLParseInstrumentation.inflate(from, R.layout.layout_secure_center_item, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Cancelling first means repeated calls from attach and from each bind replace the timer
     * instead of stacking timers.
     */
    private void startRefreshTimer() {
        // 取消刷新计时器
        cancelRefreshTimer();
        // Before the first bindData the entity is null, so attaching early starts nothing; the
        // timer starts later from bindRecordView.
        if (safeCenterEntity != null && safeCenterEntity.rideEntity != null) {
            boolean record = RecordManager.getInstance().isRecord(1, "1",
                    safeCenterEntity.rideEntity.getId());
            if (!record) {
                return;
            }
            refreshTimer = new Timer();
            // First tick after one second, then every second; TimerTask runs off the UI thread.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(refreshRunnable);
                }
            }, 1000, 1000);
        }
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            // 停止定时器
            refreshTimer.cancel();
            // Cleared so a later start does not cancel an already cancelled timer, and so the null
            // check reflects that nothing is running.
            refreshTimer = null;
        }
    }

    /**
     * Refreshes only the subtitle and time text, not the button icon or recordStatus, so those
     * keep the values from the last bind until bindData runs again.
     */
    private void updateRecordTime() {
        if (safeCenterEntity != null && safeCenterEntity.rideEntity != null) {
            boolean record = RecordManager.getInstance().isRecord(1, "1",
                    safeCenterEntity.rideEntity.getId());
            long recordTime = RecordManager.getInstance().getRecordTime(1, "1",
                    safeCenterEntity.rideEntity.getId());
            if (record) {
                tvSubTitleRecord.setText("录音中，");
                tvRecordTime.setVisibility(VISIBLE);
                // The stored recording time is divided by 1000 before TimeUtils.formatHoursClock
                // formats it.
                tvRecordTime.setText(TimeUtils.formatHoursClock(recordTime / 1000));
            } else {
                tvSubTitleRecord.setText(DynamicCmsConfig.INSTANCE.getConfigText().getSecureRecordSubTips());
                tvRecordTime.setVisibility(GONE);
            }
        }
    }

    /**
     * A null entity is ignored and the previous binding, listeners and timer stay as they were.
     */
    public void bindData(RideSafeCenterEntity safeCenterEntity) {
        if (safeCenterEntity == null) {
            return;
        }
        // The old codes are saved before the bind methods overwrite them, so
        // reportOrderProtectView can compare old with new.
        this.lastStatus = status;
        this.lastProtectStatus = protectStatus;
        this.lastRecordStatus = recordStatus;
        this.lastOffsetStatus = offsetStatus;
        this.safeCenterEntity = safeCenterEntity;
        // bindSecureMoreView must run first because it sets protectState, which bindRecordView
        // reads when picking the record button icons.
        bindSecureMoreView();// 安全护航标题
        bindProtectView();
        bindRecordView();
        bindOffsetView();
        reportOrderProtectView();
        // The location-off event is sent on every bind while permission is missing, not just once.
        if (!SecureModuleController.hasLocationPermission(getContext())) {
            reportCloseLocationClick();
        }
    }

    /**
     * entity.state selects the header colour, the more-text and the switch icon. States other than
     * 2–7 change nothing, so protectState keeps its previous value.
     */
    private void bindSecureMoreView() {
        switch (safeCenterEntity.state) {
            case 2:
                applyProtectState("u");
                tvSecureMore.setText("护航运行异常");
                ivSwitchProtect.setImageResource(getSecureCloseResource());
                status = 3;
                break;
            case 3:
                applyProtectState("u");
                tvSecureMore.setText("护航未开启");
                ivSwitchProtect.setImageResource(getSecureCloseResource());
                status = 4;
                break;
            case 4:
            case 5:
                // States 4 and 5 read rideEntity without a null check, so the entity must carry
                // one here. The record switch being on without recording permission takes priority
                // and shows the orange error text.
                if (TempRecordCache.isRecordSwitchOn(safeCenterEntity.rideEntity.getId(), 1) && !RecordManager.getInstance().isRecordPermissionGranted(getContext())) {
                    applyProtectState("o");
                    tvSecureMore.setText("录音运行异常");
                    status = 6;// 录音运行异常
                } else {
                    if (RecordManager.getInstance().isRecord(1, "1", safeCenterEntity.rideEntity.getId())) {
                        applyProtectState("g");
                    } else {
                        applyProtectState("o");
                    }
                    tvSecureMore.setText("更多功能");
                    // Example: state 5 with active recording gives the blue scheme, the text
                    // "更多功能" and status 5; state 4 without recording gives orange and status 1.
                    status = safeCenterEntity.state == 5 ? 5 : 1;

                }
                ivSwitchProtect.setImageResource(getSecureOpenResource());
                break;
            // Only the colour and switch icon change; tvSecureMore keeps its last text and status
            // keeps its last value.
            case 6:
                // 行程结束
                applyProtectState("g");
                ivSwitchProtect.setImageResource(getSecureCloseResource());
                break;
            case 7:
                applyProtectState("u");
                tvSecureMore.setText("护航开启失败");
                ivSwitchProtect.setImageResource(getSecureCloseResource());
                status = 2;
                break;
            default:
                break;
        }

        // Listeners read the field at click time, so they always use the most recently bound
        // entity.
        tvSecureMore.setOnClickListener(v -> {
            if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                safeCenterEntity.onViewClickListener.onSecureMoreClick();
            }
        });

        ivSecureMore.setOnClickListener(v -> {
            if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                safeCenterEntity.onViewClickListener.onSecureMoreClick();
            }
        });
    }

    /**
     * protectStatus is 1 for states 4/5, 2 for state 3 and 0 for states 2 and 7. State 6 and
     * unknown states leave the previous value.
     */
    private void bindProtectView() {
        tvTitleProtect.setText("安全护航");
        switch (safeCenterEntity.state) {
            case 2:
                tvSubTitleProtect.setText("请开启定位权限。");
                protectStatus = 0;
                break;
            case 3:
                tvSubTitleProtect.setText("建议开启安全护航。");
                protectStatus = 2;
                break;
            case 4:
            case 5:
                tvSubTitleProtect.setText("平台将持续记录你的行程轨迹");
                protectStatus = 1;
                break;
            case 6:
                // 行程结束
                tvSubTitleProtect.setText("行程结束。");
                break;
            case 7:
                // 网络未连接
                tvSubTitleProtect.setText("请打开网络连接。");
                protectStatus = 0;
                break;
            default:
                break;
        }

        // The click event reports classType 0 with the current status and protectStatus, and is
        // sent before the listener is called.
        ivSwitchProtect.setOnClickListener(v -> {
            if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                reportSecureClick(status, 0, protectStatus);
                safeCenterEntity.onViewClickListener.onProtectSwitchClick();
            }
        });
    }

    /**
     * Nothing in this row is updated, and no listener is set, when rideEntity is null.
     */
    private void bindRecordView() {
        if (safeCenterEntity != null && safeCenterEntity.rideEntity != null) {
            tvTitleRecord.setText("行程录音保护");
            boolean record = RecordManager.getInstance().isRecord(1, "1",
                    safeCenterEntity.rideEntity.getId());
            long recordTime = RecordManager.getInstance().getRecordTime(1, "1",
                    safeCenterEntity.rideEntity.getId());
            if (record) {
                tvSubTitleRecord.setText("录音中，");
                tvRecordTime.setVisibility(VISIBLE);
                ivOpenRecord.setImageResource(getRecordStopResource());
                tvRecordTime.setText(TimeUtils.formatHoursClock(recordTime / 1000));
                // Restarts the one-second refresh on every bind while recording; the non-recording
                // branch stops it.
                startRefreshTimer();
                recordStatus = 1;
            } else {
                tvSubTitleRecord.setText(DynamicCmsConfig.INSTANCE.getConfigText().getSecureRecordSubTips());
                tvRecordTime.setVisibility(GONE);
                ivOpenRecord.setImageResource(getRecordBeginResource());
                cancelRefreshTimer();
                recordStatus = 2;
            }
            ivOpenRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportSecureClick(status, 1, recordStatus);
                    // Start or stop is chosen from recordStatus saved at the last bind, not from a
                    // fresh RecordManager query.
                    boolean isRecord = recordStatus == 1;
                    if (isRecord) {
                        if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                            safeCenterEntity.onViewClickListener.onStopRecordClick();
                        }
                    } else {
                        if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                            safeCenterEntity.onViewClickListener.onStartRecordClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * The row is shown only when the navigation warning flag is on. The open or closed label comes
     * from YawSelectRouteActivity.isLocationProtected.
     */
    private void bindOffsetView() {
        if (PassengerOrderNavigator.naviWarnEnabled) {
            tvTitleOffset.setText("路线偏移预警");
            tvSubTitleOffset.setText("根据预设路线，实时偏移预警。");
            boolean detourOpen = YawSelectRouteActivity.isLocationProtected();
            tvOpenOffset.setText(detourOpen ? "已开启" : "未开启");
            tvOpenOffset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event classType 2 carries offsetStatus from the last bind in which the row
                    // was shown.
                    reportSecureClick(status, 2, offsetStatus);
                    if (safeCenterEntity != null && safeCenterEntity.onViewClickListener != null) {
                        safeCenterEntity.onViewClickListener.onOffsetClick();
                    }
                }
            });
            llSecurityOffset.setVisibility(VISIBLE);
            offsetStatus = detourOpen ? 1 : 2;
            lineEnd.setVisibility(VISIBLE);
        } else {
            // When hidden, offsetStatus keeps its previous value (0 if the row was never shown)
            // and no click listener is set here.
            llSecurityOffset.setVisibility(GONE);
            lineEnd.setVisibility(GONE);
        }
    }

    /**
     * Sent with userType 2 and type 2. order_id is added only when the ride id is non-empty, and
     * it is parsed as a long, so that id must be numeric.
     */
    private void reportCloseLocationClick() {
        Map<String, Object> map = new HashMap();
        if (safeCenterEntity != null && safeCenterEntity.rideEntity != null
                && !TextUtils.isEmpty(safeCenterEntity.rideEntity.getId())) {
            map.put("order_id", Long.parseLong(safeCenterEntity.rideEntity.getId()));
        }
        map.put("userType", 2);
        map.put("type", 2);
        AdReporter.onEvent(getContext(), "ckd_service_click_Closelocation_qx", map);
    }

    /**
     * classType is 0 for the escort switch, 1 for recording and 2 for offset; code is that row's
     * own status. Here order_id is sent as the raw string id.
     */
    private void reportSecureClick(int status, int classType, int code) {
        if (safeCenterEntity != null && safeCenterEntity.rideEntity != null) {
            Map<String, Object> map = new HashMap();
            map.put("status", status);
            map.put("classType", classType);
            map.put("code", code);
            map.put("order_id", safeCenterEntity.rideEntity.getId());
            AdReporter.onEvent(getContext(), "ckd_service_orderDetails_orderProtect_click_class", map);
        }
    }

    /**
     * Requires all four codes to differ from the last bind. Example: first bind at state 4, not
     * recording, offset shown and open gives 1,1,2,1 against 0,0,0,0, so it reports with classCode
     * "0:1,1:2,2:1". A second bind in the same state matches, so nothing is sent.
     */
    private void reportOrderProtectView() {
        // 仅当各项状态都与上次不同时上报
        if (lastStatus != status && lastProtectStatus != protectStatus && lastRecordStatus != recordStatus
                && lastOffsetStatus != offsetStatus) {
            if (safeCenterEntity != null && safeCenterEntity.rideEntity != null) {
                Map<String, Object> map = new HashMap();
                map.put("status", status);
                map.put("classCode", "0:" + protectStatus + ",1:" + recordStatus + ",2:" + offsetStatus);
                map.put("order_id", safeCenterEntity.rideEntity.getId());
                AdReporter.onEvent(getContext(), "ckd_service_orderDetails_orderProtect_view", map);
            }
        }
    }

    /**
     * Any value other than "u" or "o" falls through to the default blue drawable, as in the three
     * getters below.
     */
    private int getSecureCloseResource() {
        switch (protectState) {
            default:
            case "g":
                return R.drawable.icon_safety_center_close;
            case "u":
                return R.drawable.icon_safety_center_close_gray;
            case "o":
                return R.drawable.icon_safety_center_close_orange;
        }
    }

    private int getSecureOpenResource() {
        switch (protectState) {
            case "g":
            default:
                return R.drawable.icon_safety_center_open;
            case "u":
                return R.drawable.icon_safety_center_open_gray;
            case "o":
                return R.drawable.icon_safety_center_open_orange;
        }
    }

    private int getRecordStopResource() {
        switch (protectState) {
            case "g":
            default:
                return R.drawable.icon_suspended;
            case "u":
                return R.drawable.icon_suspended_gray;
            case "o":
                return R.drawable.icon_suspended_organe;
        }
    }

    private int getRecordBeginResource() {
        switch (protectState) {
            case "g":
            default:
                return R.drawable.icon_begin;
            case "u":
                return R.drawable.icon_begin_gray;
            case "o":
                return R.drawable.icon_begin_organe;
        }
    }

    /**
     * Stores the scheme letter and restyles the header: background image, shield icon, and the
     * text and tint colours of the title and more views.
     */
    private void applyProtectState(String state) {
        protectState = state;
        Drawable drawable = null;
        // An unknown letter still sets protectState but changes no view, and drawable stays null.
        switch (state) {
            case "u":
                ivSecureTitle.setImageResource(R.drawable.bg_escort_itinerary_gray);
                drawable = getResources().getDrawable(R.drawable.icon_shield_gray);
                secureTitle.setTextColor(this.getResources().getColor(R.color.color_384658));
                tvSecureMore.setTextColor(this.getResources().getColor(R.color.color_384658));
                ivSecureMore.setColorFilter(this.getResources().getColor(R.color.color_384658));
                break;

            case "g":
                ivSecureTitle.setImageResource(R.drawable.bg_escort_itinerary_blue);
                drawable = getResources().getDrawable(R.drawable.icon_shield_blue);
                secureTitle.setTextColor(this.getResources().getColor(R.color.color_2C4078));
                tvSecureMore.setTextColor(this.getResources().getColor(R.color.color_2C4078));
                ivSecureMore.setColorFilter(this.getResources().getColor(R.color.color_2C4078));
                break;

            case "o":
                ivSecureTitle.setImageResource(R.drawable.bg_escort_itinerary_orange);
                drawable = getResources().getDrawable(R.drawable.icon_shield_orange);
                secureTitle.setTextColor(this.getResources().getColor(R.color.color_9D4A04));
                tvSecureMore.setTextColor(this.getResources().getColor(R.color.color_9D4A04));
                ivSecureMore.setColorFilter(this.getResources().getColor(R.color.color_9D4A04));
                break;

            default:
                break;
        }


        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the shield's
            // bounds are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            secureTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
