/*
 * Renders the title area of a taxi order screen from a TaxiRideEntity. setTitles picks one of four
 * layouts from the ride status and the pay-page flag: the status title block with rotating main
 * and sub lines, a cancel notice, a pay prompt, or an on-board panel for viewing or changing the
 * destination. The rotating lines come from two deques, which filterMainStatusBars and
 * filterSubStatusBars fill with entries whose deadline is still ahead. Each show call pops one
 * entry and posts a main-looper message, timed to that entry's deadline, that shows the next one.
 * The sub-line pass also fills the price row for paid rides, and pending messages are dropped when
 * the view detaches.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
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
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.StatusBarEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.AdTrackUtil;

import app.report.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TaxiOrderTitleItem extends ConstraintLayout {
    /**
     * Message codes for the two rotation timers; handleMessage maps SUB_STATUS_MSG_WHAT to the
     * main title and MAIN_STATUS_MSG_WHAT to the sub title, matching what each show method
     * schedules.
     */
    public static final int MAIN_STATUS_MSG_WHAT = 1001;
    public static final int SUB_STATUS_MSG_WHAT = 1002;

    @BindView(R.id.cl_title)
    ConstraintLayout cl_title;
    @BindView(R.id.taxi_main_title)
    TextView taxi_main_title;
    @BindView(R.id.taxi_sub_title)
    TextView taxi_sub_title;
    @BindView(R.id.taxi_cancel_rule)
    TextView taxi_cancel_rule;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;
    @BindView(R.id.tv_price4)
    TextView tv_price4;
    @BindView(R.id.view_divider)
    View view_divider;

    @BindView(R.id.cl_title_aboard)
    ConstraintLayout cl_title_aboard;
    @BindView(R.id.taxi_main_title_aboard)
    TextView taxi_main_title_aboard;
    @BindView(R.id.taxi_sub_title_aboard)
    TextView taxi_sub_title_aboard;
    @BindView(R.id.taxi_change_dest_aboard)
    TextView taxi_change_dest_aboard;
    @BindView(R.id.cl_modify_dest)
    ConstraintLayout cl_modify_dest;
    @BindView(R.id.taxi_sub_title_without_dest)
    TextView taxi_sub_title_without_dest;
    @BindView(R.id.tv_add_dest)
    TextView tv_add_dest;

    /**
     * Last ride passed to setTitles; click listeners and showSubStatusBar read it later, so
     * showSubStatusBar must not run before setTitles has stored a non-null ride.
     */
    public TaxiRideEntity taxiRideEntity;
    /**
     * When true, the on-board layout hides the change-destination link.
     */
    public boolean isFull;

    /**
     * True on the pay page; it selects the pay layout for status 5 and the white bold 12sp
     * sub-line style.
     */
    public boolean fromPay;

    /**
     * Set by the host through setExpandStatus and only sent as click_type in the
     * modify-destination tracking event.
     */
    public int expandStatus;
    /**
     * 待显示的子状态栏列表
     */
    public ArrayDeque<StatusBarEntity> subStatusBarQueue = null;

    /**
     * 待显示的主状态栏列表
     */
    public ArrayDeque<StatusBarEntity> mainStatusBarQueue = null;

    public TaxiOrderTitleItem(Context context) {
        this(context, null);
    }

    public TaxiOrderTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Context given at construction; it is used for dp conversion and opening web pages, and it is
     * cast to TaxiOrderActivity to launch the address picker.
     */
    public Context hostContext;

    public TaxiOrderTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        // Inflates the title layout into this view with attachToRoot true and binds the annotated
        // fields to its children, so every bound view exists once construction finishes.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_taxi_order_title, this, true));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending rotation message so no deadline timer updates the views after the
        // widget leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper so delayed messages can update views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // showMainStatusBar schedules this code, so it advances the main title; the sub
                // title uses MAIN_STATUS_MSG_WHAT the other way round.
                case SUB_STATUS_MSG_WHAT:
                    showMainStatusBar();
                    break;
                case MAIN_STATUS_MSG_WHAT:
                    showSubStatusBar();
                    break;
                default:
                    break;
            }
        }
    };

    public void setExpandStatus(int expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setTitles(TaxiRideEntity taxiRideEntity, boolean isFull) {
        setTitles(taxiRideEntity, isFull, false);
    }

    /**
     * Returns without change on a null ride. Branch order matters: the pay-page check for status 5
     * comes first, then cancelled or system-closed rides, then status 4, then every other status.
     * Each branch sets the visibility of both title blocks, so a later call replaces the previous
     * layout.
     */
    public void setTitles(TaxiRideEntity taxiRideEntity, boolean isFull, boolean fromPay) {
        if (null == taxiRideEntity) {
            return;
        }
        this.taxiRideEntity = taxiRideEntity;
        this.isFull = isFull;
        this.fromPay = fromPay;

        if (taxiRideEntity.getStatus() == 5
                && fromPay) {
            /**
             * 在待支付页面需要调整cl_title 的样式
             */
            cl_title.setVisibility(View.VISIBLE);
            // The pay page removes the title's top margin; the other title branches restore it to
            // TOP_MARGIN dp.
            MarginLayoutParams layoutParams = (MarginLayoutParams) cl_title.getLayoutParams();
            layoutParams.topMargin = 0;
            cl_title.setLayoutParams(layoutParams);

            cl_title_aboard.setVisibility(View.GONE);

            // Stops any pending main-title rotation, since the main title here is fixed text
            // rather than a queue entry.
            handler.removeMessages(SUB_STATUS_MSG_WHAT);
            taxi_main_title.setText("请在下车前支付车费");
            taxi_main_title.setTextColor(getResources().getColor(R.color.white));
            taxi_main_title.setTextSize(24);
            // filterSubStatusBars refills the sub queue and returns false when no entry is still
            // before its deadline; in that case the line is hidden.
            if (filterSubStatusBars(taxiRideEntity.getStatus_bar_text())) {
                showSubStatusBar();
            } else {
                taxi_sub_title.setVisibility(View.GONE);
            }


            return;
        }

        if (taxiRideEntity.getStatus() == 8 ||
                taxiRideEntity.getSystem_closed() == 1) {
            cl_title.setVisibility(View.VISIBLE);
            MarginLayoutParams layoutParams = (MarginLayoutParams) cl_title.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPxInt(hostContext, TOP_MARGIN);
            cl_title.setLayoutParams(layoutParams);

            cl_title_aboard.setVisibility(View.GONE);

            // The main title still rotates here; the cancel text below takes the place of the sub
            // title.
            if (filterMainStatusBars(taxiRideEntity.getHead_title())) {
                showMainStatusBar();
            } else {
                taxi_main_title.setVisibility(View.GONE);
            }

            // Cancels the sub-line timer so a rotation queued by an earlier call cannot overwrite
            // the cancel text.
            handler.removeMessages(MAIN_STATUS_MSG_WHAT);
            if (null != taxiRideEntity.getCancel_sub_title()) {
                // Clears any click listener left from a previous binding.
                taxi_sub_title.setOnClickListener(null);
                taxi_sub_title.setVisibility(View.VISIBLE);
                taxi_sub_title.setText(Html.fromHtml(taxiRideEntity.getCancel_sub_title()));
                taxi_cancel_rule.setVisibility(View.VISIBLE);
                taxi_cancel_rule.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        if (hostContext == null) {
                            return;
                        }
                        // Opens the cancellation rule web page; the check above skips this when no
                        // context is held.
                        WebviewActivity.openWebview(hostContext, AppConfig.getH5Url("web-public-cancelrule/"), "", false, false, false);
                    }
                });
            } else {
                taxi_sub_title.setVisibility(View.GONE);
            }
        } else if (taxiRideEntity.getStatus() == 4) {
            //在此状态下添加修改目的地操作
            cl_title.setVisibility(View.GONE);
            cl_title_aboard.setVisibility(View.VISIBLE);

            taxi_cancel_rule.setVisibility(View.GONE);
            // Without a destination only the add-destination prompt shows; otherwise the short
            // address shows, with a change link unless isFull.
            if (taxiRideEntity.isWithOutDest()) {
                cl_modify_dest.setVisibility(View.GONE);
                taxi_sub_title_without_dest.setVisibility(View.VISIBLE);
                taxi_sub_title_without_dest.setText("填写目的地，获得更多行程信息");
                tv_add_dest.setVisibility(View.VISIBLE);
            } else {
                // Relies on getTo_poi() being non-null whenever the ride has a destination.
                taxi_sub_title_aboard.setText(taxiRideEntity.getTo_poi().getShort_address());

                cl_modify_dest.setVisibility(View.VISIBLE);
                taxi_sub_title_without_dest.setVisibility(View.GONE);

                if (isFull) {
                    taxi_change_dest_aboard.setVisibility(View.GONE);
                } else {
                    taxi_change_dest_aboard.setVisibility(View.VISIBLE);
                }
                tv_add_dest.setVisibility(View.GONE);

            }


            // Both listeners are attached in either case; a hidden view just never receives
            // clicks.
            taxi_change_dest_aboard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    modifyDestination();
                }
            });
            tv_add_dest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    openAddressPicker();
                }
            });

        } else {

            cl_title.setVisibility(View.VISIBLE);
            MarginLayoutParams layoutParams = (MarginLayoutParams) cl_title.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPxInt(hostContext, TOP_MARGIN);
            cl_title.setLayoutParams(layoutParams);

            cl_title_aboard.setVisibility(View.GONE);
            taxi_cancel_rule.setVisibility(View.GONE);

            // Default branch: both lines rotate independently through their own queues and timers.
            if (filterMainStatusBars(taxiRideEntity.getHead_title())) {
                showMainStatusBar();
            } else {
                taxi_main_title.setVisibility(View.GONE);
            }

            if (filterSubStatusBars(taxiRideEntity.getStatus_bar_text())) {
                showSubStatusBar();
            } else {
                taxi_sub_title.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Blocks the change for rides flagged same-way or not real-time, showing a toast and reporting
     * code 1 with the message. Otherwise it opens the map picker preset to the current destination
     * with REQUEST_SELECT_POINT, reporting code 0 and an empty msg. The tracking event is sent in
     * every case after the null check.
     */
    public final void modifyDestination() {
        if (taxiRideEntity == null) {
            return;
        }
        String msg = "";
        int code = 0;
        if (taxiRideEntity.getDriver_is_sameway() == 1) {//顺路单不允许修改目的地
            msg = "该订单为顺路订单，不支持修改目的地。如有需求请和司机沟通";
            code = 1;
            ToastUtil.showToastText("该订单为顺路订单，不支持修改目的地。如有需求请和司机沟通");
        } else if (taxiRideEntity.getReal_time() == 0) {//预约单不允许修改目的地
            msg = "该订单为预约订单，不支持修改目的地，如有需求请和司机沟通";
            code = 1;
            ToastUtil.showToastText("该订单为预约订单，不支持修改目的地，如有需求请和司机沟通");
        } else {
            // The cast throws ClassCastException unless the host context is a TaxiOrderActivity.
            MapEditAddressActivity.launchForResult((TaxiOrderActivity) hostContext, taxiRideEntity.getTo_poi(), "想要去哪儿？", TaxiOrderActivity.REQUEST_SELECT_POINT);
        }

        Map<String, Object> paramsValue = new HashMap<>();
        paramsValue.put("order_id", taxiRideEntity.getTaxi_ride_id());
        paramsValue.put("code", code);
        paramsValue.put("msg", msg);
        paramsValue.put("status", taxiRideEntity.getStatus());
        paramsValue.put("click_type", expandStatus);
        AdTrackUtil.onEvent(hostContext, "ckd_service_czc_passenger_click_toModifyArrive", paramsValue);
    }

    /**
     * Opens the picker with no preset point and request code 4; it is reached from the
     * add-destination prompt and has the same TaxiOrderActivity cast requirement.
     */
    public final void openAddressPicker() {
        MapEditAddressActivity.launchForResult((TaxiOrderActivity) hostContext,
                null, "想要去哪儿？", 4);
    }

    /**
     * Rebuilds the main queue, in list order, from entries whose deadline is still ahead, and
     * cancels the pending main-title timer first so a new list never mixes with an older rotation.
     * Returns true when at least one entry remains; null or empty input leaves the queue empty and
     * returns false.
     */
    public final boolean filterMainStatusBars(ArrayList<StatusBarEntity> statusBarInfoList) {

        if (mainStatusBarQueue == null) {
            mainStatusBarQueue = new ArrayDeque<>();
        } else {
            mainStatusBarQueue.clear();
        }

        handler.removeMessages(SUB_STATUS_MSG_WHAT);

        if (null == statusBarInfoList || statusBarInfoList.size() <= 0) {
            return false;
        }

        // The strings are compared lexically, which gives time order because now is formatted as
        // fourteen fixed-width digits, the same shape the deadline is expected to have. An entry
        // whose deadline equals or precedes now is dropped.
        String currentTime = TimeFormatUtils.formatNow(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA));
        for (StatusBarEntity statusBarInfo : statusBarInfoList) {
            if (currentTime.compareTo(statusBarInfo.getEnd_dead_line()) < 0) {
                mainStatusBarQueue.add(statusBarInfo);
            }
        }


        if (mainStatusBarQueue.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Same as filterMainStatusBars, but for the sub queue and its timer code.
     */
    public final boolean filterSubStatusBars(ArrayList<StatusBarEntity> statusBarInfoList) {
        if (subStatusBarQueue == null) {
            subStatusBarQueue = new ArrayDeque<>();
        } else {
            subStatusBarQueue.clear();
        }

        handler.removeMessages(MAIN_STATUS_MSG_WHAT);


        if (null == statusBarInfoList || statusBarInfoList.size() <= 0) {
            return false;
        }
        String currentTime = TimeFormatUtils.formatNow(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA));

        for (StatusBarEntity statusBarInfo : statusBarInfoList) {
            if (currentTime.compareTo(statusBarInfo.getEnd_dead_line()) < 0) {
                subStatusBarQueue.add(statusBarInfo);
            }

        }

        if (subStatusBarQueue.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Pops the next main entry and shows its HTML text, or hides the title when the text is empty,
     * then schedules the next pop at the entry's deadline. Example: a deadline 30 seconds ahead
     * gives a duration of 30000 ms, while a deadline already passed posts at once and moves
     * straight to the next entry. An empty queue leaves the view unchanged.
     */
    public final void showMainStatusBar() {
        if (mainStatusBarQueue != null && mainStatusBarQueue.size() > 0) {
            StatusBarEntity statusBarInfo = mainStatusBarQueue.poll();

            if (null != statusBarInfo) {
                if (!StringUtils.isEmpty(statusBarInfo.getText())) {
                    taxi_main_title.setText(Html.fromHtml(statusBarInfo.getText()));
                    taxi_main_title.setVisibility(View.VISIBLE);
                } else {
                    taxi_main_title.setVisibility(View.GONE);
                }

                // An entry whose deadline is empty or not all digits schedules nothing, so the
                // rotation stops on it; a null result from parseTime ends it the same way.
                if (!StringUtils.isEmpty(statusBarInfo.getEnd_dead_line()) && TextUtils.isDigitsOnly(statusBarInfo.getEnd_dead_line())) {
                    // 到截止时间后展示下一条
                    Date deadline = TimeFormatUtils.parseTime(statusBarInfo.getEnd_dead_line());
                    if (deadline != null) {
                        long duration = deadline.getTime() - System.currentTimeMillis();
                        if (duration > 0) {
                            handler.sendEmptyMessageDelayed(SUB_STATUS_MSG_WHAT, duration);
                        } else {
                            handler.sendEmptyMessage(SUB_STATUS_MSG_WHAT);
                        }
                    }
                }
            }
        }

    }


    /**
     * Sub-line counterpart of showMainStatusBar, using MAIN_STATUS_MSG_WHAT and adding pay-page
     * styling. It then refreshes the price row, which runs even when the queue is empty.
     */
    public final void showSubStatusBar() {
        if (subStatusBarQueue != null && subStatusBarQueue.size() > 0) {
            StatusBarEntity statusBarInfo = subStatusBarQueue.poll();

            if (null != statusBarInfo) {
                AppLogger.instance.info("TaxiOrderTitleItem", "statusBarInfo in");
                if (!StringUtils.isEmpty(statusBarInfo.getText())) {
                    AppLogger.instance.info("TaxiOrderTitleItem", "statusBarInfo.getText() in");
                    taxi_sub_title.setText(Html.fromHtml(statusBarInfo.getText()));
                    taxi_sub_title.setVisibility(View.VISIBLE);
                    taxi_sub_title.setOnClickListener(null);
                    // The pay-page style is applied only when fromPay is set; otherwise the text
                    // keeps whatever style the view already has.
                    if (fromPay) {
                        taxi_sub_title.setTextColor(getResources().getColor(R.color.white));
                        taxi_sub_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        taxi_sub_title.setTextSize(12);
                    }

                } else {
                    taxi_sub_title.setVisibility(View.GONE);
                    AppLogger.instance.info("TaxiOrderTitleItem", "statusBarInfo.getText() is empty");
                }

                if (!StringUtils.isEmpty(statusBarInfo.getEnd_dead_line()) && TextUtils.isDigitsOnly(statusBarInfo.getEnd_dead_line())) {
                    // 到截止时间后展示下一条
                    Date deadline = TimeFormatUtils.parseTime(statusBarInfo.getEnd_dead_line());
                    if (deadline != null) {
                        long duration = deadline.getTime() - System.currentTimeMillis();
                        if (duration > 0) {
                            handler.sendEmptyMessageDelayed(MAIN_STATUS_MSG_WHAT, duration);
                        } else {
                            handler.sendEmptyMessage(MAIN_STATUS_MSG_WHAT);
                        }
                    }
                }
            }
        }
        // Dereferences taxiRideEntity, so setTitles must have run first. Status 7 shows a fixed
        // offline-paid label with no amounts and no click action; status 6 shows the totals and
        // links to the fare detail page; other statuses leave the row as it was.
        if (taxiRideEntity.getStatus() == 7) {//线下已支付
            AppLogger.instance.info("TaxiOrderTitleItem", "taxiRideEntity.paid_offline in");

            ll_price.setVisibility(VISIBLE);
            ll_price.setOnClickListener(null);
            tv_price.setText("已线下支付");
            tv_price1.setVisibility(View.GONE);
            tv_price2.setVisibility(View.GONE);
            tv_price3.setVisibility(View.GONE);
            tv_price4.setVisibility(View.GONE);
            view_divider.setVisibility(VISIBLE);

        } else if (taxiRideEntity.getStatus() == 6) {//已支付
            AppLogger.instance.info("TaxiOrderTitleItem", "taxiRideEntity.paid in");
            ll_price.setVisibility(VISIBLE);
            ll_price.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    Map<String, Object> paramsValue = new HashMap<>();
                    paramsValue.put("order_id", taxiRideEntity.getTaxi_ride_id());
                    paramsValue.put("type", 2);
                    AdTrackUtil.onEvent(getContext(), "ckd_service_czc_click_feeDetails", paramsValue);
                    // The fare detail page is addressed by the user's cid and the ride id as query
                    // parameters.
                    String url = "web-taxifaredetail/?cid=" + UserManager.getCid() + "&taxi_ride_id=" + taxiRideEntity.getTaxi_ride_id() + "&isfare=1&type=30";
                    WebviewActivity.openUrl(hostContext, AppConfig.getH5Url(url));
                }
            });
            view_divider.setVisibility(VISIBLE);
            tv_price.setText("车费总额");
            // A missing price shows 0; otherwise the price is passed through MoneyFormatter, while
            // the real price is shown as received.
            tv_price1.setText(StringUtils.isEmpty(taxiRideEntity.getPrice()) ? "0" : MoneyFormatter.formatYuanString(taxiRideEntity.getPrice()));
            tv_price3.setText(!StringUtils.isEmpty(taxiRideEntity.getReal_price()) ? taxiRideEntity.getReal_price() : "0");
            tv_price1.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            tv_price3.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }
    }

    /**
     * Top margin of the title block in dp, converted to pixels before use.
     */
    private static final int TOP_MARGIN = 16;
}
