/*
 * Shows the header of a taxi order while it waits for a driver, in one of two layouts chosen by
 * ride type: a radar panel with a live answer countdown, or a wave panel with a rising count of
 * notified cars. setData stores the ride and picks the layout, and a main-looper Handler then
 * drives the timed steps through three message kinds. The Handler shares the deadline, ride and
 * car counters with the update methods. When the countdown runs out it schedules a single check
 * that may post an event to show the thanks fee guide. Pending messages are dropped when the view
 * leaves the window, and changes are reported through an optional callback.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ShowGuideThanksFeeEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.DateTimeUtils;
import app.ui.CmsConfigCache;

public class TaxiOrderRadarTitleItem extends ConstraintLayout {

    // Handler message: tick of the answer deadline countdown
    private final static int MSG_COUNTDOWN = 1;
    // Handler message: check whether to show the thanks fee guide
    private final static int MSG_FEE_GUIDE = 2;
    // Handler message: step of the notified car counter
    private final static int MSG_CAR_NUM = 3;

    /**
     * Kept for inflation and for showDestinationPicker, which casts it, so the picker needs this
     * view to live in a TaxiOrderActivity or the cast throws.
     */
    private Context context;
    @BindView(R.id.cl_radar)
    ConstraintLayout cl_radar;
    @BindView(R.id.radar_main_title)
    TextView radar_main_title;
    @BindView(R.id.radar_company_pay)
    TextView radar_company_pay;
    @BindView(R.id.radar_sub_title_meter)
    TextView radar_sub_title_meter;
    @BindView(R.id.radar_sub_title_time)
    TextView radar_sub_title_time;
    @BindView(R.id.radar_sub_title_time1)
    TextView radar_sub_title_time1;
    @BindView(R.id.radar_sub_title)
    TextView radar_sub_title;

    @BindView(R.id.cl_radar_wave)
    ConstraintLayout cl_radar_wave;
    @BindView(R.id.wave_main_title)
    TextView wave_main_title;
    @BindView(R.id.wave_dest)
    TextView wave_dest;
    @BindView(R.id.ll_wave_sub_title)
    LinearLayout ll_wave_sub_title;
    @BindView(R.id.wave_sub_title)
    TextView wave_sub_title;
    @BindView(R.id.wave_car_num)
    TextView wave_car_num;

    /**
     * Derived in setData from pick_by_meter == 1, and selects the extra meter text in both
     * layouts.
     */
    private boolean pickByMeter;

    private TaxiRadarTitleChangeCallback callback;

    /**
     * Bound to the main looper, so every delayed tick edits views on the UI thread; the countdown,
     * fee guide and car counter loops all share it.
     */
    private Handler messageHandler;
    private TaxiRideEntity ride;
    /**
     * Epoch millis parsed from prior_dead_line in updateRadarView and read again by every
     * countdown tick; stays 0 until a real-time ride with a deadline is shown.
     */
    private long deadline = 0;

    /**
     * Displayed counter, reset to 0 by updateWaveView and raised by 2 to 4 on each tick.
     */
    private int carNum = 0;
    /**
     * Real total from setCarNum; the counter stops at it, or at the 99+ text when it is above 99.
     */
    private int carNumTotal;

    public TaxiOrderRadarTitleItem(Context context) {
        this(context, null);
    }

    public TaxiOrderRadarTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderRadarTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        // Recomputed from the clock on each tick rather than decremented, so a
                        // late message still shows the right value.
                        long currentTime = System.currentTimeMillis();
                        long timeLeft = deadline - currentTime;
                        if (timeLeft > 0) {
                            // Whole seconds, truncated: 12,800 ms left gives 12.8, shown as 12.
                            String timeText = "" + (int) (timeLeft * 0.001);
                            radar_sub_title_time.setText(timeText);
                            radar_sub_title_time.setVisibility(VISIBLE);
                            radar_sub_title_time1.setVisibility(VISIBLE);
                            messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        } else {
                            // Deadline reached: stop ticking, hide the digits, switch to the
                            // expired subtitle and check for the fee guide 10 s later.
                            messageHandler.removeMessages(MSG_COUNTDOWN);
                            messageHandler.sendEmptyMessageDelayed(MSG_FEE_GUIDE, 10 * 1000);
                            radar_sub_title_time.setVisibility(GONE);
                            radar_sub_title_time1.setVisibility(GONE);
                            radar_sub_title.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_2());
                        }
                        break;

                    case MSG_FEE_GUIDE:
                        // Passes only when the city enables the thanks fee, the extra fee max is
                        // at least 20, no extra fee is set yet (parses to 0) and the ride is not
                        // pick-by-meter; nothing reschedules this message, so a failed check is
                        // not retried.
                        if (ride != null && ride.getCity_config() != null
                                && ride.getCity_config().getTaxi_tksfee_enable() == 1
                                && ride.getExtra_fee_config() != null
                                && ride.getExtra_fee_config().getMax() >= 20 && NumberUtils.parseFloatSafe(ride.getExtra_fee()) == 0
                                && ride.getPick_by_meter() == 0 ){
                            messageHandler.removeMessages(MSG_FEE_GUIDE);
                            EventBusHelper.post(new ShowGuideThanksFeeEvent());
                        }

                        break;

                    case MSG_CAR_NUM:
                        // Count the notified cars up in random steps, capped by the real total
                        carNum+= randomBetween(2, 4);
                        // Example with a total of 7: 0 to 3 to 6 to 9, and 9 > 7, so 7 is shown
                        // and the loop stops; with a total above 99 the loop stops once the
                        // counter passes 99.
                        if (carNumTotal > 99) {
                            if (carNum > 99) {
                                messageHandler.removeMessages(MSG_CAR_NUM);
                                wave_car_num.setText("99+" + "辆");
                            } else {
                                messageHandler.sendEmptyMessageDelayed(MSG_CAR_NUM, 2 * 1000);
                                wave_car_num.setText(carNum + "辆");
                            }
                        } else {
                            if (carNum > carNumTotal) {
                                messageHandler.removeMessages(MSG_CAR_NUM);
                                wave_car_num.setText(carNumTotal + "辆");
                            } else {
                                messageHandler.sendEmptyMessageDelayed(MSG_CAR_NUM, 2 * 1000);
                                wave_car_num.setText(carNum + "辆");
                            }
                        }

                        // The callback receives the displayed text including its unit suffix, not
                        // the bare number.
                        if (callback != null) {
                            callback.onCarNumChanged(wave_car_num.getText().toString());
                        }
                        break;
                }
            }
        };

        // Attached to this view, so rootView is this widget; the fields must be bound before the
        // typeface line below touches one of them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_taxi_order_radar_title, this, true);
        ButterKnife.bind(rootView);

        radar_sub_title_time.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
    }

    /**
     * Math.random is in [0, 1), scaled by max - min + 1 and truncated, so both ends are reachable:
     * (2, 4) with 0.7 gives 4.1, then 4.
     */
    public static int randomBetween(int min,int max){
        return (int)(Math.random()*(max-min+1)+min);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending countdown, fee guide and counter message so no tick touches the
        // views after detach.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void showDestinationPicker() {
        // Opened with request code 2, so the result comes back to the hosting activity.
        MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, null, "想要去哪儿？", 2);
    }

    public void setCallback(TaxiRadarTitleChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the total and redraws the current ride without onRadarRefresh; on the wave layout
     * this restarts the counter from 0, and with no ride only the total is kept.
     */
    public void setCarNum(int carNum) {
        carNumTotal = carNum;
        setData(ride, false);
    }

    /**
     * A null ride is still stored, which makes the fee guide check do nothing, and the views are
     * left as they were; ride type 8 selects the wave layout, and needUpdate only controls
     * onRadarRefresh.
     */
    public void setData(TaxiRideEntity ride, boolean needUpdate) {
        this.ride = ride;
        if (ride == null) {
            return;
        }

        pickByMeter = ride.getPick_by_meter() == 1;

        if (ride.getRide_type() == 8) {
            updateWaveView();
        } else {
            updateRadarView();
        }

        if (needUpdate && callback != null) {
            callback.onRadarRefresh();
        }
    }

    private void updateRadarView() {
        cl_radar.setVisibility(VISIBLE);
        cl_radar_wave.setVisibility(GONE);

        // Pay channel 2 shows the company pay label.
        if (ride.getPay_channel() == 2) {
            radar_company_pay.setVisibility(VISIBLE);
        } else {
            radar_company_pay.setVisibility(GONE);
        }

        // The countdown path needs both real_time == 1 and a non-empty deadline; any other ride
        // shows the scheduled start time instead.
        if (ride.getReal_time() == 1 && !TextUtils.isEmpty(ride.getPrior_dead_line())) {
            radar_main_title.setText(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeMain());
            deadline = DateTimeUtils.parseTimestampMillis(ride.getPrior_dead_line());
            long currentTime = System.currentTimeMillis();
            long timeLeft = deadline - currentTime;

            if (timeLeft > 0) {
                String timeText = "" + (int) (timeLeft * 0.001);
                radar_sub_title_time.setText(timeText);
                radar_sub_title_time.setVisibility(VISIBLE);
                radar_sub_title_time1.setVisibility(VISIBLE);
                radar_sub_title.setText(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_1());
                if (pickByMeter) {
                    radar_sub_title_meter.setVisibility(VISIBLE);
                    radar_sub_title_meter.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter());
                } else {
                    radar_sub_title_meter.setVisibility(INVISIBLE);
                }
                if (messageHandler != null) {
                    // Removing first keeps repeated setData calls from stacking two tick chains,
                    // which would update the digits twice per second.
                    messageHandler.removeMessages(MSG_COUNTDOWN);
                    messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            } else {
                // The deadline has already passed, so the expired text is shown at once and no
                // countdown is started.
                if (pickByMeter) {
                    radar_sub_title_meter.setVisibility(VISIBLE);
                    radar_sub_title_meter.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter());
                } else {
                    radar_sub_title_meter.setVisibility(INVISIBLE);
                }
                radar_sub_title_time.setVisibility(GONE);
                radar_sub_title_time1.setVisibility(GONE);
                radar_sub_title.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_2());
            }
        } else {
            radar_main_title.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realNotTimeMain());
            // Without a planned start time the scheduled branch changes only the main title.
            if (!StringUtils.isEmpty(ride.getPlan_start_time())) {
                radar_sub_title_time.setText(DateTimeUtils.formatDayTimeParen(ride.getPlan_start_time()));
                radar_sub_title_time.setVisibility(VISIBLE);
                radar_sub_title_time1.setVisibility(GONE);
                radar_sub_title.setText(" 出发，司机接单后将会通知你");
            }
        }
    }

    private void updateWaveView() {
        cl_radar.setVisibility(GONE);
        cl_radar_wave.setVisibility(VISIBLE);

        // The destination prompt shows only when the ride has no destination; tapping it opens the
        // address picker.
        if (!ride.isWithOutDest()) {
            wave_dest.setVisibility(GONE);
        } else {
            wave_dest.setVisibility(VISIBLE);
        }

        wave_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                showDestinationPicker();
            }
        });

        wave_main_title.setText(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeMain());
        if (pickByMeter) {
            wave_sub_title.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter() + "已通知");
        } else {
            wave_sub_title.setText("已通知");
        }
        // Every render restarts the count from 0 and reports it; the first step follows 2 s later.
        carNum = 0;
        wave_car_num.setText( carNum + "辆");

        if (callback != null) {
            callback.onCarNumChanged(wave_car_num.getText().toString());
        }
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_CAR_NUM);
            messageHandler.sendEmptyMessageDelayed(MSG_CAR_NUM, 2 * 1000);
        }
    }

    /**
     * onRadarRefresh fires from setData when needUpdate is true, and onCarNumChanged fires with
     * each displayed count text.
     */
    public interface TaxiRadarTitleChangeCallback {

        void onRadarRefresh();

        void onCarNumChanged(String num);
    }
}
