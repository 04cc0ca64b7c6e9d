/*
 * Shows a bottom-sheet dialog where a driver sets up automatic order grabbing and then hands the
 * chosen settings to a RideRouteListener. onCreate reads the arguments packed by newInstance, and
 * onViewCreated fills two sets of fields: baseline values from the saved AutoBiddingInfoEntity (or
 * fixed defaults) and working copies the user edits. The working copies cover time frame, match
 * percent or start/end distance, seat count, remarks and date chips. Every edit callback changes a
 * working field and then calls updateOpenOrderButton, which compares working values against the
 * baseline to pick the button label. Pressing that button calls updateRoute with the working
 * values, or setRideId when nothing changed, and then dismisses. setRouteListener must be called
 * before the button is pressed.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.AutoGrabOrderSettingsSaveEntity;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.LoginNavigator;
import app.util.TextHelper;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.ride.driver.RideRouteListener;
import app.cydeza.CydeZaHelper;
import com.evterix.didamap.util.GeoUtils;
import app.xlog.AppLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog holding saved ("baseline") and user-edited ("working") auto-grab settings side by
 * side, so that unchanged settings can be detected.
 */
@Instrumented
public class DriverRobOrderDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method body is skipped, and methods that return a value return the proxy's
     * result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Match-percent slider; a progress p stands for p*5+50 percent, so p=6 means 80 and p=10 means
     * 100.
     */
    @BindView(R.id.seekbar)
    public SeekBar textViewProgress;

    /**
     * Start-distance slider; a progress p stands for p+1 km, so p=0 is the 1 km minimum.
     */
    @BindView(R.id.seek_bar_start)
    public SeekBar seek_bar_start;

    /**
     * End-distance slider, using the same p+1 km mapping as the start slider.
     */
    @BindView(R.id.seek_bar_end)
    public SeekBar seek_bar_end;

    @BindView(R.id.bt_later)
    public TextView btLater;
    /**
     * Its label follows status and whether any working value differs from the baseline; its clicks
     * go to onClick, registered in initListeners.
     */
    @BindView(R.id.bt_open_order)
    public TextView btOpenOrder;

    /**
     * Shown together with the date chip row only when showDate is true.
     */
    @BindView(R.id.tv_date)
    public TextView tv_date;

    /**
     * Bold percent label such as "80%以上" ("80% or above"), with no suffix at exactly 100.
     */
    @BindView(R.id.tv_progress)
    public TextView tvProgress;

    @BindView(R.id.tv_seatNum)
    public TextView tvSeatNum;

    /**
     * Filled by updateMatchProgress from the CMS text when it is non-empty, otherwise from a
     * string resource.
     */
    @BindView(R.id.tv_match_degree_right)
    public TextView tv_match_degree_right;

    @BindView(R.id.tv_match_degree_title)
    public TextView tv_match_degree_title;

    @BindView(R.id.tv_start_area_filter)
    public TextView tv_start_area_filter;
    @BindView(R.id.tv_end_area_filter)
    public TextView tv_end_area_filter;
    /**
     * Visible only when dialogType is 7, replacing the match-percent section.
     */
    @BindView(R.id.cl_area_filter)
    public ViewGroup cl_area_filter;
    /**
     * Shows planStartTime; setPlanStartTime refreshes it after the dialog is built.
     */
    @BindView(R.id.tv_driver_set_out_time)
    public TextView tvSetOutTime;

    @BindView(R.id.view_driver_set_out_time)
    public View viewDriverSetOutTime;

    /**
     * Shows "前后N分钟" (N minutes before and after); a tap opens DriverAcceptTimeDialog.
     */
    @BindView(R.id.tv_time_frame)
    public TextView tvTimeFrame;
    @BindView(R.id.view_time_frame)
    public View viewTimeFrame;

    @BindView(R.id.tv_driver_remark)
    public TextView tvDriverRemark;

    /**
     * Match-percent section, hidden when dialogType is 7.
     */
    @BindView(R.id.ll_match)
    public LinearLayout ll_match;

    @BindView(R.id.ll_select_seatNum)
    public LinearLayout llSelectSeatNum;

    @BindView(R.id.ll_driver_remark)
    public LinearLayout llDriverRemark;

    /**
     * Routed to the same click branch as openWxLayout.
     */
    @BindView(R.id.tv_go)
    public TextView goOpenWx;

    /**
     * Dot shown until the cached "sp_click_wx" flag becomes true after either entry is clicked.
     */
    @BindView(R.id.red_point)
    public ImageView redPoint;

    /**
     * Holds one chip per shown date; initDates rebuilds it.
     */
    @BindView(R.id.fl_automatic_date)
    public FlexboxLayout fl_automatic_date;

    @BindView(R.id.open_wx)
    public ConstraintLayout openWxLayout;

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    public static final String KEY_PLAN_START_TIME = "planStartTime";

    public static final String KEY_AUTO_BIDDING_INFO = "autoBiddingInfoEntity";

    public static final String KEY_IS_SHOW_DATE = "isShowDate";

    public static final String KEY_VALIDATE_TRIP_START_TIME = "ValidateTripStartTimeEntity";

    public static final String KEY_TYPE = "type";
    public static final String KEY_START_POINT = "startPoint";
    public static final String KEY_END_POINT = "endPoint";

    public static final int DEFAULT_PROGRESS_UNIT = 1;

    /**
     * Value 1, used both as the default seat count and as the km step and minimum for the distance
     * sliders.
     */
    public static final int DEFAULT_SEAT_UNIT = 1;

    public BottomSheetBehavior bottomSheetBehavior;

    public String planStartTime;

    /**
     * Saved setting; null means nothing is saved. It supplies the baseline, the bidding id and the
     * preselected dates.
     */
    public AutoBiddingInfoEntity autoBiddingInfo;

    public boolean showDate;

    /**
     * Source of the day list behind the date chips; only read when showDate is true.
     */
    public ValidateTripStartTimeEntity validateTripStartTime;

    /**
     * Baseline time frame in minutes; a value of 0 or less is replaced by 20 in onViewCreated.
     */
    public int timeScale;

    /**
     * Baseline seat count; initSeatNum may adjust it to 4 or 6 before it is copied into seatNum.
     */
    public int seatsCount;

    /**
     * Baseline remark flags; updateRemark treats 1 as chosen and 0 as not chosen.
     */
    public int hasSameWayFriends;

    public int hasBodyDiscomfort;

    /**
     * Baseline match percent, kept in 50..100; values below 50 become 80.
     */
    public int savedMatchPercent;

    /**
     * "new" means auto-grab is on and "cancelled" means it is off; this value picks both the
     * button label and the click action.
     */
    public String status;

    /**
     * Baseline distances in whole km, rounded from the server's metres, for example 2600 m → 2.6 →
     * 3.
     */
    public int originalStartDistance;
    public int originalEndDistance;

    //用户最终选择的
    public int startDistance;
    /**
     * Working distances in km; when dialogType is 7 they are sent multiplied by 1000, otherwise 0
     * is sent.
     */
    public int endDistance;

    public SetOutTimeListener setOutTimeListener;

    /**
     * Receives the result; onClick calls it without a null check, so setRouteListener must be
     * called first.
     */
    public RideRouteListener listener;

    /**
     * Working date selection, kept sorted so that equals() against originalDates does not depend
     * on click order.
     */
    public List<String> selectedDates = new ArrayList<>();

    /**
     * Baseline dates, filled only by initDates, alongside selectedDates.
     */
    public List<String> originalDates = new ArrayList<>();

    //用户选择的座位数
    public int seatNum = DEFAULT_SEAT_UNIT;
    //用户最终选择的时间范围
    public int timeFrame = 0;
    //用户最终选择的匹配度
    public int matchProgress;
    //用户选择的第一项备注
    public int remarkFirstOption = 0;
    //用户选择的第二项备注
    public int remarkSecondOption = 0;

    /**
     * A value of 7 switches the dialog into start/end distance mode.
     */
    public int dialogType;

    /**
     * Used only in distance mode, to compute the straight-line route length.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;

    /**
     * Layout resource inflated by the base class in onCreateView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.ju;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    /**
     * Copies the arguments into fields; without arguments the fields keep their defaults (null,
     * false, 0).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9680, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planStartTime = getArguments().getString(KEY_PLAN_START_TIME);
            autoBiddingInfo = (AutoBiddingInfoEntity) getArguments().getSerializable(KEY_AUTO_BIDDING_INFO);
            showDate = getArguments().getBoolean(KEY_IS_SHOW_DATE);
            validateTripStartTime = (ValidateTripStartTimeEntity) getArguments().getSerializable(KEY_VALIDATE_TRIP_START_TIME);

            dialogType = getArguments().getInt(KEY_TYPE);
            startPoint = (MapPointEntity) getArguments().getSerializable(KEY_START_POINT);
            endPoint = (MapPointEntity) getArguments().getSerializable(KEY_END_POINT);
        }
    }

    /**
     * Binds the annotated views to the root inflated by the base class; this must happen before
     * onViewCreated touches any of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9681, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Fills baselines first, then working copies, then widgets. Listeners are attached last, so
     * the setProgress calls made during setup do not reach the change callbacks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9683, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Start from the off state; saved info may overwrite it below.
        status = "cancelled";
        //出发时间
        tvSetOutTime.setText(planStartTime);
        if (autoBiddingInfo != null) {
            //时间范围
            timeScale = autoBiddingInfo.getTime_scale();
            // A saved percent of 0 leaves savedMatchPercent unchanged (0 on first display), and
            // the clamp below then turns it into 80.
            if (autoBiddingInfo.getMatch_percent() != 0) {
                savedMatchPercent = autoBiddingInfo.getMatch_percent();
            }
            //座位数
            seatsCount = autoBiddingInfo.getSeats_count();
            //状态
            status = autoBiddingInfo.getStatus();
            hasSameWayFriends = autoBiddingInfo.getHas_sameway_friends();
            hasBodyDiscomfort = autoBiddingInfo.getHas_body_discomfort();
            // Metres to whole km, rounding halves up, for example 1499 m → 1.499 → 1 and 1500 m →
            // 2.
            originalStartDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getStart_distance()).divide(new BigDecimal(1000)).doubleValue());
            originalEndDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getEnd_distance()).divide(new BigDecimal(1000)).doubleValue());
        } else {
            // No saved setting: the feature is off, with 4 seats, 80 percent and no remarks or
            // distances.
            timeScale = 0;
            seatsCount = 4;
            status = "cancelled";
            savedMatchPercent = 80;
            hasSameWayFriends = 0;
            hasBodyDiscomfort = 0;
            originalStartDistance = 0;
            originalEndDistance = 0;
        }
        if (timeScale <= 0) {
            timeScale = 20;
        }
        //时间范围
        tvTimeFrame.setText("前后" + timeScale + "分钟");
        // Working values start equal to the baselines, so the button first shows the unchanged
        // label.
        timeFrame = timeScale;
        startDistance = originalStartDistance;
        endDistance = originalEndDistance;

        tv_start_area_filter.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        tv_end_area_filter.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        // Distance mode: initAreaFilter may replace startDistance and endDistance, but the
        // baselines keep the server values.
        if (dialogType == 7) {
            ll_match.setVisibility(View.GONE);
            cl_area_filter.setVisibility(View.VISIBLE);
            initAreaFilter();
        } else {
            ll_match.setVisibility(View.VISIBLE);
            cl_area_filter.setVisibility(View.GONE);
            tvProgress.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
            //匹配度
            matchProgress = textViewProgress.getProgress() * 5 + 50;
            // Over 100 is clamped to 100, giving progress 10. A saved 83 gives progress (83-50)/5
            // = 6, so the slider sits at 80 while matchProgress and the label keep 83.
            if (savedMatchPercent >= 50) {
                if (savedMatchPercent >= 100) {
                    savedMatchPercent = 100;
                }
                textViewProgress.setProgress((savedMatchPercent - 50) / 1 / 5);
                matchProgress = savedMatchPercent;
                updateMatchProgress(savedMatchPercent);
            } else {
                //小于最低值时改为默认值
                savedMatchPercent = 80;
                matchProgress = savedMatchPercent;
                textViewProgress.setProgress((savedMatchPercent - 50) / 1 / 5);
                updateMatchProgress(savedMatchPercent);
            }
        }

        //初始化座位数
        seatNum = seatsCount;
        initSeatNum();
        remarkFirstOption = hasSameWayFriends;
        remarkSecondOption = hasBodyDiscomfort;
        updateRemark();
        // Any status other than "new" or "cancelled" leaves the layout's own label text.
        if (TextHelper.isEqual(status, "new")) {
            btOpenOrder.setText("关闭自动抢单");
        } else if (status.equals("cancelled")) {
            btOpenOrder.setText("开启自动抢单");
        }
        if (showDate) {
            tv_date.setVisibility(View.VISIBLE);
            fl_automatic_date.setVisibility(View.VISIBLE);
            // Chips are built only when the day list exists; otherwise the row stays empty but
            // visible.
            if (validateTripStartTime != null) {
                initDates(validateTripStartTime);
            }
        } else {
            tv_date.setVisibility(View.GONE);
            fl_automatic_date.setVisibility(View.GONE);
        }
        initListeners();
        initWxEntry();
    }


    /**
     * Shows the percent and refreshes the side text. It reads the CMS text on every call, so a
     * config change appears on the next slider move.
     */
    private void updateMatchProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9686, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tvProgress.setText(progress + "%" + (progress == 100 ? "" : "以上"));
        String mrpName = ResourceUtil.getInstance().getString(R.string.acy);
        if (!TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {
            tv_match_degree_right.setText(ResourceUtil.getInstance().getFormattedString(R.string.ad0, DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text()));
        } else {
            tv_match_degree_right.setText(ResourceUtil.getInstance().getFormattedString(R.string.ad0, mrpName));
        }
    }

    /**
     * 设置起点和终点的距离范围
     */
    private void initAreaFilter() {
        // Sets slider range and positions for distance mode. The range is half the straight-line
        // route, and the starting distances come from server values, a local cache or 10% of the
        // route, depending on status.
        String s;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without both points nothing changes; the sliders keep their layout state and the
        // distances stay at the baselines.
        if (startPoint == null || endPoint == null) {
            return;
        }
        //路径距离
        double distance = BigDecimal.valueOf(GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng())).divide(new BigDecimal(1000)).doubleValue();
        distance = Math.round(distance);
        //路径总长度的一半
        int rideDistance = (int) Math.round(BigDecimal.valueOf(distance).multiply(BigDecimal.valueOf(0.5)).doubleValue());
        //默认距离
        double defaultDistance = BigDecimal.valueOf(distance).multiply(BigDecimal.valueOf(0.1)).doubleValue();

        //已经关闭
        if (status.equals("cancelled")) {
            //如果从后台拉取
            if (autoBiddingInfo != null) {
                //起点
                if (autoBiddingInfo.getStart_distance() != 0)
                    startDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getStart_distance()).divide(new BigDecimal(1000)).doubleValue());
                else {
                    startDistance = (int) Math.round(defaultDistance);
                }
                //终点
                if (autoBiddingInfo.getEnd_distance() != 0)
                    endDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getEnd_distance()).divide(new BigDecimal(1000)).doubleValue());
                else {
                    endDistance = (int) Math.round(defaultDistance);
                }
            } else {
                //起点
                startDistance = (int) Math.round(defaultDistance);
                //终点
                endDistance = (int) Math.round(defaultDistance);
            }
        }
        //非关闭
        else {
            //优先服务器，如果服务器没有在本地取得起点终点
            if (originalStartDistance == 0) {
                // On state, but only when the server start distance rounded to 0 km; otherwise the
                // baselines set in onViewCreated stay in use.
                if (autoBiddingInfo == null) {
                    startDistance = (int) Math.round(defaultDistance);
                    endDistance = (int) Math.round(defaultDistance);
                } else {
                    AutoGrabOrderSettingsSaveEntity entity = null;
                    // Reads locally cached settings JSON. An empty cache makes Gson return null,
                    // and like bad JSON that ends in the catch, which sets both sides to the
                    // default.
                    String cachedSettings = AppPreferences.getInstance().readCachedString("sp_auto_grab_order_settings", "");
                    try {
                        entity = GsonInstrumentation.fromJson(new Gson(), cachedSettings, AutoGrabOrderSettingsSaveEntity.class);
                        //可能保存的时候就是0
                        if (entity.getStartDistance() != 0) {
                            // A cached distance longer than the whole route is replaced by the
                            // default, with a 1 km floor; for a 5 km route the default 0.5 becomes
                            // 1.
                            if (entity.getStartDistance() > distance) {
                                if (defaultDistance < 1) {
                                    startDistance = 1;
                                } else {
                                    startDistance = (int) Math.round(defaultDistance);
                                }
                            } else {
                                startDistance = entity.getStartDistance();
                            }
                        } else {
                            startDistance = (int) Math.round(defaultDistance);
                        }

                        if (entity.getEndDistance() != 0) {
                            if (entity.getEndDistance() > distance) {
                                if (defaultDistance < 1) {
                                    endDistance = 1;
                                } else {
                                    endDistance = (int) Math.round(defaultDistance);
                                }
                            } else {
                                endDistance = entity.getEndDistance();
                            }
                        } else {
                            endDistance = (int) Math.round(defaultDistance);
                        }
                    } catch (Exception e) {
                        startDistance = (int) Math.round(defaultDistance);
                        endDistance = (int) Math.round(defaultDistance);
                    }
                }
            }
        }
        // Set the max before the progress, so that a progress above the old max is not cut short.
        seek_bar_start.setMax(rideDistance);
        seek_bar_end.setMax(rideDistance);
        s = "<";
        int progress = 0;

        // Slider progress is distance minus 1, for example 3 km → progress 2 → "<3km". A distance
        // of 0 gives -1, so the slider goes to 0 and shows "<1km" while startDistance stays 0.
        progress = (startDistance - DEFAULT_SEAT_UNIT) / DEFAULT_SEAT_UNIT;
        if (progress >= 0) {
            seek_bar_start.setProgress(progress);
            s += startDistance;
        } else {
            seek_bar_start.setProgress(0);
            s += DEFAULT_SEAT_UNIT;
        }
        s += "km";
        tv_start_area_filter.setText(s);


        s = "<";
        // Same mapping for the end side.
        progress = (endDistance - DEFAULT_SEAT_UNIT) / DEFAULT_SEAT_UNIT;
        if (progress >= 0) {
            seek_bar_end.setProgress(progress);
            s += endDistance;
        } else {
            seek_bar_end.setProgress(0);
            s += DEFAULT_SEAT_UNIT;
        }
        s += "km";
        tv_end_area_filter.setText(s);
    }

    /**
     * 无论任何原因，在新建或者更新时无条件判定按钮状态，如果有修改，则ok
     * 如果都相同则关闭
     */
    private void updateOpenOrderButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The unchanged test here must match the one in onClick, or the label and the action would
        // disagree.
        if (TextHelper.isEqual(status, "new")) {
            //new
            if (timeFrame == timeScale && matchProgress == savedMatchPercent && seatNum == seatsCount
                    && selectedDates.equals(originalDates)
                    && remarkFirstOption == hasSameWayFriends && remarkSecondOption == hasBodyDiscomfort
                    && startDistance == originalStartDistance && endDistance == originalEndDistance) {
                btOpenOrder.setText("关闭自动抢单");
            } else {
                btOpenOrder.setText("修改自动抢单");
            }
        } else {
            //cancel
            btOpenOrder.setText("开启自动抢单");
        }
    }

    @OnClick({R.id.ll_select_seatNum, R.id.ll_driver_remark, R.id.bt_later, R.id.tv_go, R.id.open_wx})
    public void onViewClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9692, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_go:
            case R.id.open_wx: {
                AppPreferences.getInstance().cacheBoolean("sp_click_wx", true);
                if (UserManager.isLoggedIn()) {
                    String cid = UserManager.getCid();
                    AppLogger.infoLogTag("get cid for wechat:" + cid);
                    PassengerOrderNavigator.launchOfficialAccountMiniProgram(getContext(), UserManager.getCurrentRole(), cid);
                } else {
                    LoginNavigator.launchLogin((Context) getActivity());
                }
                dismiss();
                break;
            }
            case R.id.bt_later: {
                dismiss();
                break;
            }
            // When no seat count is chosen or it exceeds the user's seat count, the picker
            // preselects 6 if the user has more than 5 seats, else 4; for example 7 chosen with 5
            // user seats preselects 4.
            case R.id.ll_select_seatNum:
                if (seatNum == 0) {
                    if (UserManager.getSeatNum() > 5) {
                        showSeatsDialog(6);
                    } else {
                        showSeatsDialog(4);
                    }
                } else {
                    if (seatNum > UserManager.getSeatNum()) {
                        if (UserManager.getSeatNum() > 5) {
                            showSeatsDialog(6);
                        } else {
                            showSeatsDialog(4);
                        }
                    } else {
                        //默认选中上次的选择
                        showSeatsDialog(seatNum);
                    }
                }
                break;
            case R.id.ll_driver_remark:
                showRemarkDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Handles tvTimeFrame and btOpenOrder. Every exit path, including the early patch return,
     * closes the analytics bracket opened by onClickEventEnter.
     */
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, DriverRobOrderDialog.class);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9691, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.bt_open_order:
                // Off state: requires a positive time frame and, when dates are shown, at least
                // one date. It then sends bidding id 0, and distances in metres only in mode 7,
                // for example 3 km → 3000.
                if (TextHelper.isEqual(status, "cancelled")) {
                    if (timeFrame <= 0) {
                        ToastUtil.showToast("请设置可接受的时间范围");
                        break;
                    }
                    if (showDate && selectedDates.size() <= 0) {
                        ToastUtil.showToast("请选择日期");
                        break;
                    }
                    listener.updateRoute(showDate ? selectedDates : null, 0, timeFrame, matchProgress, seatNum, remarkFirstOption,
                            remarkSecondOption, dialogType == 7 ? startDistance * 1000 : 0, dialogType == 7 ? endDistance * 1000 : 0);
                    dismiss();
                } else if (TextHelper.isEqual(status, "new")) {
                    if (autoBiddingInfo != null) {
                        if (timeFrame == timeScale && matchProgress == savedMatchPercent && seatNum == seatsCount
                                && selectedDates.equals(originalDates)
                                && remarkFirstOption == hasSameWayFriends && remarkSecondOption == hasBodyDiscomfort
                                && startDistance == originalStartDistance && endDistance == originalEndDistance) {
                            //如果并没有任何改变
                            listener.setRideId(autoBiddingInfo.getAuto_bidding_id());
                        } else {
                            if (showDate && selectedDates.size() <= 0) {
                                ToastUtil.showToast("请选择日期");
                                break;
                            }
                            listener.updateRoute(showDate ? selectedDates : null, autoBiddingInfo.getAuto_bidding_id(), timeFrame, matchProgress, seatNum, remarkFirstOption,
                                    remarkSecondOption, dialogType == 7 ? startDistance * 1000 : 0, dialogType == 7 ? endDistance * 1000 : 0);
                        }
                        dismiss();
                    }
                }
                break;
            // Lets the caller pick a new time and then push it back through setPlanStartTime.
            case R.id.tv_driver_set_out_time:
                if (setOutTimeListener != null) {
                    setOutTimeListener.onSetOutTimeClicked(this);
                }
                break;
            case R.id.tv_time_frame:
                // Preselects the current working time frame; confirming updates timeFrame and its
                // label and re-evaluates the button.
                DriverAcceptTimeDialog dialog = DriverAcceptTimeDialog.newInstance(timeFrame);
                dialog.setTimeSelectListener(new DriverAcceptTimeDialog.OnTimeSelectListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTimeSelected(int selectedTime) {
                        if (PatchProxy.proxy(new Object[]{new Integer(selectedTime)}, this, changeQuickRedirect, false, 9702, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        timeFrame = selectedTime;
                        tvTimeFrame.setText("前后" + selectedTime + "分钟");
                        updateOpenOrderButton();
                    }
                });
                dialog.show(getFragmentManager(), "DriverRobOrderDialog");
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Writes to the bound view, so it must be called after onViewCreated.
     */
    public void setPlanStartTime(String startTime) {
        if (PatchProxy.proxy(new Object[]{startTime}, this, changeQuickRedirect, false, 9682, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.planStartTime = startTime;
        tvSetOutTime.setText(startTime);
    }

    private void showSeatsDialog(int checkedId) {
        if (PatchProxy.proxy(new Object[]{new Integer(checkedId)}, this, changeQuickRedirect, false, 9693, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The checked id is the seat count to preselect; confirming replaces seatNum and
        // re-evaluates the button.
        SeatsNumberSettingDialog dialog = SeatsNumberSettingDialog.newInstance(checkedId);
        dialog.setListener(new SeatsNumberSettingDialog.OnSeatConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeatConfirm(int seatNumInfo) {
                if (PatchProxy.proxy(new Object[]{new Integer(seatNumInfo)}, this, changeQuickRedirect, false, 9703, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                seatNum = seatNumInfo;
                tvSeatNum.setText(seatNum + "座");
                updateOpenOrderButton();
            }
        });
        dialog.show(getFragmentManager(), "SeatsNumberSettingDialog");
    }

    /**
     * Normalises the baseline seat count: 0, or more than the user's seat count, becomes 6 when
     * the user has more than 5 seats, else 4. seatNum then copies it so that no change is
     * reported.
     */
    private void initSeatNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seatsCount == 0) {
            if (UserManager.getSeatNum() > 5) {
                seatsCount = 6;
            } else {
                seatsCount = 4;
            }
        } else {
            if (seatsCount > UserManager.getSeatNum()) {
                //默认选中4或者6
                if (UserManager.getSeatNum() > 5) {
                    seatsCount = 6;
                } else {
                    seatsCount = 4;
                }
            }
        }
        seatNum = seatsCount;
        tvSeatNum.setText(seatNum + "座");
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The open-order button is wired here rather than through @OnClick, so its click goes to
        // onClick.
        tvTimeFrame.setOnClickListener(this);
        btOpenOrder.setOnClickListener(this);
        textViewProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9699, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // For example, progress 7 gives 85.
                matchProgress = progress * 5 + 50;
                updateMatchProgress(matchProgress);
                updateOpenOrderButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek_bar_start.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9700, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Inverse of initAreaFilter's distance-minus-1 mapping; progress 0 gives 1 km.
                startDistance = DEFAULT_SEAT_UNIT * progress + 1;
                String s0 = "<";
                s0 += startDistance;
                s0 += "km";
                tv_start_area_filter.setText(s0);
                updateOpenOrderButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_bar_end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9701, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                endDistance = DEFAULT_SEAT_UNIT * progress + 1;
                String s1 = "<";
                s1 += endDistance;
                s1 += "km";
                tv_end_area_filter.setText(s1);
                updateOpenOrderButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void initWxEntry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dot stays until either entry has been clicked once.
        boolean goOpenWx = AppPreferences.getInstance().readCachedBoolean("sp_click_wx", false);
        if (goOpenWx) {
            redPoint.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.VISIBLE);
        }

        // The entry is shown only when user info exists and its push-enable flag is 0.
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getWx_push_driver_enable() == 0) {
            openWxLayout.setVisibility(View.VISIBLE);
        } else {
            openWxLayout.setVisibility(View.GONE);
        }
    }

    private void updateRemark() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With both remarks off, shows the placeholder "添加备注" ("add remark"). Otherwise it joins
        // the chosen option texts with ";" and truncates the result to 13 characters through
        // TextHelper.
        StringBuilder stringBuilder = new StringBuilder("");
        if (remarkFirstOption == 0 && remarkSecondOption == 0) {
            stringBuilder.append("添加备注");
            tvDriverRemark.setTextColor(getResources().getColor(R.color.ig));
        } else {
            if (remarkFirstOption == 1) {
                stringBuilder.append(getResources().getString(R.string.e));
            }
            if (remarkSecondOption == 1) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(";");
                }
                stringBuilder.append(getResources().getString(R.string.f));
            }
            tvDriverRemark.setTextColor(getResources().getColor(R.color.cv));
        }
        tvDriverRemark.setText(TextHelper.truncateWithEllipsis(stringBuilder.toString(), 13));
    }

    private void showRemarkDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the picker with the current working remarks; confirming replaces both, redraws the
        // text and re-evaluates the button.
        DriverRobOrderSettingRemarkDialog d = DriverRobOrderSettingRemarkDialog.newInstance(remarkFirstOption, remarkSecondOption);
        d.setListener(new DriverRobOrderSettingRemarkDialog.OnSettingConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSettingConfirmed(int firstRemark, int secondRemark) {
                if (PatchProxy.proxy(new Object[]{new Integer(firstRemark), new Integer(secondRemark)}, this, changeQuickRedirect, false, 9704, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                remarkFirstOption = firstRemark;
                remarkSecondOption = secondRemark;
                updateRemark();
                updateOpenOrderButton();
            }
        });
        // Uses the child fragment manager, whereas the time and seat pickers use
        // getFragmentManager.
        d.show(getChildFragmentManager(), "DriverRobOrderSettingRemarkDialog");
    }


    /**
     * Returns how many leading days get chips. When off it uses the configured count capped by
     * list size. Otherwise it widens the count to cover the last day found in the saved dates; for
     * example a count of 3, a 7-day list and a saved date at index 4 give 5.
     */
    private int getShowDateCount(ValidateTripStartTimeEntity validateTripStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{validateTripStartTime}, this, changeQuickRedirect, false, 9696, new Class[]{ValidateTripStartTimeEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int defaultSelected = ConfigDynamic.getInstance().getConfigm().getDriverUsualRouteList_AutoOrderGrabbingDepartureTime();

        //若果是关闭状态直接使用默认值
        if (status.equals("cancelled")) {
            return Math.min(defaultSelected, validateTripStartTime.getList().size());
        }

        int selectedCount = 0;
        List<TripDailyInfoEntity> tripDailyInfoList = validateTripStartTime.getList();
        for (int i = 0; i < tripDailyInfoList.size(); i++) {
            TripDailyInfoEntity tripBaseInfoEntity = tripDailyInfoList.get(i);
            if (autoBiddingInfo != null && null != autoBiddingInfo.getPlan_start_date() && autoBiddingInfo.getPlan_start_date().contains(tripBaseInfoEntity.getDate())) {
                selectedCount = i + 1;
            }
        }
        if (selectedCount >= defaultSelected) {
            defaultSelected = selectedCount;
        }
        if (defaultSelected > tripDailyInfoList.size()) {
            defaultSelected = tripDailyInfoList.size();
        }
        return defaultSelected;
    }

    /**
     * Not part of the arguments, so a re-created fragment has no listener until this is called
     * again.
     */
    public void setSetOutTimeListener(SetOutTimeListener listener) {
        this.setOutTimeListener = listener;
    }

    public interface SetOutTimeListener {
        void onSetOutTimeClicked(DriverRobOrderDialog dialog);
    }

    /**
     * Packs every input into the arguments, which onCreate reads; the listeners must still be set
     * on the returned instance.
     */
    public static DriverRobOrderDialog newInstance(String planStartTime, AutoBiddingInfoEntity autoBiddingInfoEntity,
                                                   boolean showDate, ValidateTripStartTimeEntity validateTripStartTime, int type, MapPointEntity startPoint, MapPointEntity endPoint) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{planStartTime, autoBiddingInfoEntity, new Byte(showDate ? (byte) 1 : (byte) 0), validateTripStartTime, new Integer(type), startPoint, endPoint}, null, changeQuickRedirect, true, 9679, new Class[]{String.class, AutoBiddingInfoEntity.class, Boolean.TYPE, ValidateTripStartTimeEntity.class, Integer.TYPE, MapPointEntity.class, MapPointEntity.class}, DriverRobOrderDialog.class);
        if (result.isSupported) {
            return (DriverRobOrderDialog) result.result;
        }
        DriverRobOrderDialog frg = new DriverRobOrderDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAN_START_TIME, planStartTime);
        bundle.putSerializable(KEY_AUTO_BIDDING_INFO, autoBiddingInfoEntity);
        bundle.putBoolean(KEY_IS_SHOW_DATE, showDate);
        bundle.putSerializable(KEY_VALIDATE_TRIP_START_TIME, validateTripStartTime);
        bundle.putInt(KEY_TYPE, type);
        bundle.putSerializable(KEY_START_POINT, startPoint);
        bundle.putSerializable(KEY_END_POINT, endPoint);
        frg.setArguments(bundle);
        return frg;
    }

    public void setRouteListener(RideRouteListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the chip row and both date lists from the first getShowDateCount days.
     */
    private void initDates(ValidateTripStartTimeEntity validateTripStartTime) {
        if (PatchProxy.proxy(new Object[]{validateTripStartTime}, this, changeQuickRedirect, false, 9697, new Class[]{ValidateTripStartTimeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        List<TripDailyInfoEntity> tripList = validateTripStartTime.getList();
        // Clears old chips so that repeat calls do not duplicate them.
        if (fl_automatic_date != null && fl_automatic_date.getChildCount() > 0) {
            fl_automatic_date.removeAllViews();
        }

        selectedDates.clear();
        originalDates.clear();
        int notAvailable = 0;
        int showCount = getShowDateCount(validateTripStartTime);
        for (int i = 0; i < showCount; i++) {
            TripDailyInfoEntity info = tripList.get(i);
            TextView contentTv = new TextView(getContext());
            FlexboxLayout.LayoutParams childLayout = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayout.setFlexBasisPercent(0.29f);
            // Three chips per row: a 29% basis, a wrap before indices 0, 3, 6 and so on, and a 16
            // dp left margin on the others.
            if (i % 3 == 0) {
                childLayout.setWrapBefore(true);
            } else {
                childLayout.leftMargin = ScreenUtil.dpToPx(getActivity(), 16);
            }
            childLayout.topMargin = ScreenUtil.dpToPx(getActivity(), 16);
            contentTv.setPadding(20, 20, 20, 20);
            contentTv.setTextSize(12f);
            contentTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            contentTv.setText(info.getFormated_date());
            // Unavailable days are drawn grey and disabled, and they count toward the conflict
            // toast below.
            if (info.getAvailable() == 0) {
                notAvailable++;
                contentTv.setTextColor(Color.parseColor("#CED5DC"));
                contentTv.setBackgroundResource(R.drawable.vl);
                contentTv.setTypeface(Typeface.DEFAULT);
                contentTv.setEnabled(false);
            } else {
                // When saved dates exist they decide the selection and overwrite the entity's
                // selected flag; otherwise the entity's own flag is used.
                if (autoBiddingInfo != null && null != autoBiddingInfo.getPlan_start_date()) {
                    if (autoBiddingInfo.getPlan_start_date().contains(info.getDate())) {
                        contentTv.setBackgroundResource(R.drawable.vk);
                        contentTv.setTextColor(Color.parseColor("#FF7700"));
                        contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                        selectedDates.add(info.getDate());
                        originalDates.add(info.getDate());
                        info.setSelected(1);
                    } else {
                        contentTv.setBackgroundResource(R.drawable.vm);
                        contentTv.setTextColor(Color.parseColor("#6C757E"));
                        contentTv.setTypeface(Typeface.DEFAULT);
                        info.setSelected(0);
                    }
                } else {
                    if (info.getSelected() == 0) {
                        contentTv.setBackgroundResource(R.drawable.vm);
                        contentTv.setTextColor(Color.parseColor("#6C757E"));
                        contentTv.setTypeface(Typeface.DEFAULT);
                    } else {
                        contentTv.setBackgroundResource(R.drawable.vk);
                        contentTv.setTextColor(Color.parseColor("#FF7700"));
                        contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                        selectedDates.add(info.getDate());
                        originalDates.add(info.getDate());
                    }
                }
            }
            // Both lists receive the same dates in the same order, so right after building they
            // compare equal and the button shows the unchanged label.
            Collections.sort(selectedDates);
            Collections.sort(originalDates);
            // The tag is the same TripDailyInfoEntity held by the day list, so flags set on click
            // persist in validateTripStartTime.
            contentTv.setTag(info);
            contentTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverRobOrderDialog.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9705, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                    } else {
                        CydeZaHelper.trackClick(v);
                        onDateClicked(v);
                        MethodInfo.onClickEventEnd();
                    }
                }
            });
            contentTv.setLayoutParams(childLayout);
            fl_automatic_date.addView(contentTv);
        }
        // notAvailable counts only rendered chips and is compared with the number rendered.
        if (notAvailable >= showCount) {
            ToastUtil.showToast("选择的日期有冲突，请重新选择");
        }
    }

    /**
     * Toggles one available date chip, restyles it and updates selectedDates.
     */
    private void onDateClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9698, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        TripDailyInfoEntity info = (TripDailyInfoEntity) v.getTag();
        // Disabled chips can still deliver clicks here, so unavailable days are checked again.
        if (info.getAvailable() == 0) {
            return;
        }
        if (info.getSelected() == 0) {
            TextView t = (TextView) v;
            t.setTextColor(Color.parseColor("#FF7700"));
            v.setBackgroundResource(R.drawable.vk);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            selectedDates.add(info.getDate());
            Collections.sort(selectedDates);
            info.setSelected(1);
            v.setTag(info);
        } else {
            //至少保留一个选中的日期
            if (selectedDates != null
                    && selectedDates.size() > 1) {
                v.setBackgroundResource(R.drawable.vm);
                TextView t = (TextView) v;
                t.setTextColor(Color.parseColor("#6C757E"));
                t.setTypeface(Typeface.DEFAULT);
                selectedDates.remove(info.getDate());
                Collections.sort(selectedDates);
                info.setSelected(0);
                v.setTag(info);
            }
        }
        updateOpenOrderButton(); //操作后更新按钮文字
    }

}
