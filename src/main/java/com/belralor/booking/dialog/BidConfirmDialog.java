/*
 * Bottom dialog a driver sees before confirming a bid. It shows the pickup address, an
 * order-deadline card, the distance and travel time to the pickup, remark tags and an optional
 * "travelling with friends" picker. newInstance packs the friend count, ride, driver point and
 * total order time into arguments, and onCreate unpacks them into fields. onCreateView binds the
 * views, then onViewCreated sets up the remark list, calls bindRideInfo and wires the click
 * handlers. bindRideInfo fills each section and starts an asynchronous route request whose
 * callback later overwrites the distance/time line. selectedFriends is the shared state that the
 * toggle and chips change and that the confirm button reports through OnConfirmListener.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.map.listener.RouteResultCallback;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.adapter.NewCommonRemarkAdapter;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端抢单确认弹窗
 * <p>
 * 展示行程信息、“是否有同行朋友”选项及确认按钮，确认时通过回调通知外部。
 */
public class BidConfirmDialog extends BaseBottomDialogFragment {
    /**
     * 绑定视图：地址
     */
    @BindView(R.id.tvAddress)
    TextView tvAddress;

    /**
     * 绑定视图：备注列表
     */
    @BindView(R.id.rvRemarks)
    RecyclerView rvRemarks;

    /**
     * 绑定视图：朋友选择开关图标
     */
    @BindView(R.id.ivFriendsSelect)
    ImageView ivFriendsSelect;

    /**
     * 绑定视图：同行朋友选项
     */
    @BindView(R.id.groupFriends)
    Group groupFriends;

    /**
     * Chip for one friend; updateFriendsSelection keeps its selected state in step with a count of
     * 1.
     */
    @BindView(R.id.tvFriendsOne)
    TextView tvFriendsOne;

    @BindView(R.id.tvFriendsTwo)
    TextView tvFriendsTwo;

    /**
     * Count chips, shown only while the friends toggle is on.
     */
    @BindView(R.id.groupFriendsSelect)
    Group groupFriendsSelect;

    @BindView(R.id.btConfirm)
    TextView btConfirm;

    /**
     * Single line holding the ETA prefix, distance and time; it is only written through
     * setEtaText.
     */
    @BindView(R.id.tvEtaDistanceAndTime)
    TextView tvEtaDistanceAndTime;

    @BindView(R.id.tvStationDate)
    TextView tvStationDate;

    @BindView(R.id.tvStationTime)
    TextView tvStationTime;

    /**
     * Order-deadline card, made visible only when bindRideInfo can compute a non-empty deadline.
     */
    @BindView(R.id.clStationInfo)
    ConstraintLayout clStationInfo;

    /** 备注列表适配器 */
    public NewCommonRemarkAdapter remarkAdapter;

    /**
     * 确认回调
     */
    public interface OnConfirmListener {
        /**
         * friendsCount is selectedFriends at the moment of the tap; tradeMode is the public field
         * passed through unchanged.
         */
        void onConfirm(int friendsCount, int tradeMode);
    }

    /** 外部传入的确认回调 */
    public OnConfirmListener confirmListener;

    /** 是否展示同行朋友选项 */
    public boolean showRemark = true;

    /** 选中的朋友人数 */
    public int selectedFriends = 0;

    /** 确认回调的第二个参数 */
    public int tradeMode = 0;

    /**
     * Argument key for the total order time; newInstance stores it with putSerializable and
     * onCreate reads it back with getString.
     */
    public static String ORDER_TOTAL_TIME = "order_total_time";

    // 是否有同行朋友 0-无 1-1个朋友 2-2个朋友
    public int hasSamewayFriends;

    /**
     * Ride from the arguments; when it is null, bindRideInfo returns without touching any view.
     */
    public RideEntity rideEntity;

    /**
     * Driver position from the arguments, used as the route start in preference to the live
     * location.
     */
    public MapPointEntity driverFromPoint;

    /**
     * Total order time as text, parsed and passed as the seconds argument of
     * subtractSecondsFormatted.
     */
    public String orderTotalTime;

    /**
     * 预估到达卡片前缀时间
     */
    public String etaPrefix;

    // 上次点击确认的时间
    public long lastClickTime = 0L;

    /**
     * 创建弹窗实例并注入业务数据
     *
     * @param isFriend 有无 同行朋友
     * @param ride 行程信息
     * @param ddLatLng 司机的位置坐标
     * @return 弹窗实例
     */
    public static BidConfirmDialog newInstance(int isFriend, RideEntity ride, MapPointEntity ddLatLng, String orderTotalTime) {
        BidConfirmDialog dialog = new BidConfirmDialog();
        Bundle args = new Bundle();
        args.putInt(HAS_SAMEWAY_FRIENDS, isFriend);
        args.putSerializable("ride_entity", ride);
        args.putSerializable(DRIVER_FROM_POINT, ddLatLng);
        args.putSerializable(ORDER_TOTAL_TIME, orderTotalTime);
        // Fragment arguments survive re-creation, which is why onCreate reads its state from them
        // rather than from fields set here.
        dialog.setArguments(args);
        return dialog;
    }

    public static String HAS_SAMEWAY_FRIENDS = "has_sameway_friends";

    public static String DRIVER_FROM_POINT = "driver_from_point";

    /**
     * Fills every section from the fields set in onCreate and the setters, so it must run only
     * after the views are bound.
     */
    public final void bindRideInfo() {
        if (rideEntity != null) {
            // 有截止时间和订单总时长时才展示
            if (!StringUtils.isEmpty(rideEntity.getStation_order_latest_time()) && !StringUtils.isEmpty(orderTotalTime)) {
                try {
                    // The int cast below drops fractions: "1800.9" subtracts 1800 seconds. A
                    // non-numeric value throws, and the catch hides the card.
                    double durationStr = Double.parseDouble(orderTotalTime);
                    // 计算下单截止时间
                    String ddlTime = DateTimeUtils.subtractSecondsFormatted(rideEntity.getStation_order_latest_time(), (int) durationStr);

                    // An empty result from the subtraction also hides the card, so the date and
                    // time labels are only set from a usable deadline.
                    if (!StringUtils.isEmpty(ddlTime)) {
                        clStationInfo.setVisibility(View.VISIBLE);

                        // 下单日期
                        tvStationDate.setText(DateTimeUtils.formatDayLabelNamed(ddlTime));

                        // 下单时间
                        tvStationTime.setText(DateTimeUtils.extractHhMm(ddlTime));
                    } else {
                        clStationInfo.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    clStationInfo.setVisibility(View.GONE);
                }
            }else {
                clStationInfo.setVisibility(View.GONE);
            }

            // 起点位置
            if (rideEntity.getFrom_poi() != null) {
                // The address is left as laid out when the ride has no start point.
                tvAddress.setText(rideEntity.getFrom_poi().getShort_address());
            }

            // 初始化为默认信息
            setEtaText("-.-公里", "0分钟");

            // 优先使用外部传入的司机位置，否则使用当前定位
            LatLng mDDLatLng = null;

            // The passed-in driver point wins; otherwise each step of the current-location chain
            // is null-checked. If both fail, no route is requested and the placeholder text stays.
            if (driverFromPoint != null && driverFromPoint.newGetDDLatLng() != null) {
                mDDLatLng = driverFromPoint.newGetDDLatLng();
            } else if (LocationManager.getInstance() != null && LocationManager.getInstance().getCurrentLocation() != null && LocationManager.getInstance().getCurrentLocation().getLatLng() != null) {
                mDDLatLng = LocationManager.getInstance().getCurrentLocation().getLatLng();
            }

            // Needs a context, a driver position and a ride start with coordinates; both endpoints
            // are sent using the values from getBD().
            if (getContext() != null && mDDLatLng != null && rideEntity.getFrom_poi() != null && rideEntity.getFrom_poi().newGetDDLatLng() != null) {
                DiDaMapView mMapView = RoutePlanner2.getInstance().getMapView();

                // Set before building from, which reads the value back through getPointStatus as
                // the origin's status.
                mDDLatLng.setPointStatus(1);

                ReqWayPoint from = new ReqWayPoint(mDDLatLng.getBD().lat, mDDLatLng.getBD().lng, 0, mDDLatLng.getPointStatus());
                ReqWayPoint to = new ReqWayPoint(rideEntity.getFrom_poi().newGetDDLatLng().getBD().lat, rideEntity.getFrom_poi().newGetDDLatLng().getBD().lng, 0, 2);

                // Asynchronous request tagged "driverPop" with the current time in seconds;
                // whichever callback runs replaces the placeholder line.
                mMapView.getDdMap().requestRouteBetween(false, from, to, "driverPop", System.currentTimeMillis() / 1000, new RouteResultCallback() {
                    @Override
                    public void failed(int code, String msg) {
                        // On failure, the line goes back to the same placeholder text the dialog
                        // starts with.
                        updateEtaText(BidConfirmDialog.this, "-.-公里", "0分钟");
                    }

                    @Override
                    public void success(ArrayList<RouteEntity> arrayList) {
                        // A null or empty route list leaves the current text in place; only the
                        // first route is used.
                        if (arrayList != null && !arrayList.isEmpty()) {
                            RouteEntity routeEntity = arrayList.get(0);
                            // Distance and duration are truncated to whole meters and whole
                            // seconds.
                            int rawDistance = (int) routeEntity.getDistance();
                            int rawDuration = (int) routeEntity.getDuration();

                            // 距离：1000 米以下用米，否则用公里
                            final String distanceText;
                            // For example, 850 gives "850米", while 0 or a negative value gives the
                            // placeholder "-.-公里". At 1000 and above, the value is divided by 1000
                            // and NumberUtils formats it to one decimal.
                            if (rawDistance < 1000) {
                                distanceText = (rawDistance > 0 ? rawDistance + "米" : "-.-公里");
                            } else {
                                String km = NumberUtils.formatOneDecimal(rawDistance / 1000f);
                                distanceText = km + "公里";
                            }

                            // 时间：>=1小时显示 x小时yy分钟；否则显示 y分钟
                            int totalMinutes = rawDuration / 60;
                            // Seconds beyond whole minutes are dropped: 4500 s gives 75 minutes,
                            // so hours 1 and minutes 15, shown as "1小时15分钟". 59 s gives 0 minutes.
                            int hours = totalMinutes / 60;
                            int minutes = totalMinutes % 60;
                            String timeText;
                            if (hours > 0) {
                                timeText = String.format("%d小时%02d分钟", hours, minutes);
                            } else {
                                // Under an hour, the whole minutes are turned back into seconds
                                // and formatted by formatSecondsMinutes before the unit is
                                // appended.
                                timeText = String.format("%s分钟", DateTimeUtils.formatSecondsMinutes(minutes * 60L));
                            }
                            // Goes through the static helper with the outer instance, which
                            // forwards to setEtaText.
                            updateEtaText(BidConfirmDialog.this, distanceText, timeText);
                        }
                    }
                });
            }

            // 备注信息
            List<RemarkEntity> remarks = buildRemarks(rideEntity);
            // The list is hidden when there are no remarks or no adapter, which is why
            // onViewCreated creates the adapter before calling this method.
            if (!ListUtils.isEmpty(remarks) && remarkAdapter != null) {
                rvRemarks.setVisibility(View.VISIBLE);
                remarkAdapter.setRemarks(remarks);
            } else {
                rvRemarks.setVisibility(View.GONE);
            }

            // showRemark gates the whole friends area. hasSamewayFriends only sets the initial
            // toggle and chip state; onViewCreated copies it into selectedFriends separately.
            if (showRemark) {
                groupFriends.setVisibility(View.VISIBLE);
                // 根据外部配置设置“有同行朋友”默认选中人数
                if (hasSamewayFriends > 0) {
                    // A count of 1 or 2 selects the matching chip; any other positive count turns
                    // the toggle on with no chip selected.
                    ivFriendsSelect.setSelected(true);
                    groupFriendsSelect.setVisibility(View.VISIBLE);
                    // 设置默认选中的人数
                    updateFriendsSelection(hasSamewayFriends);
                } else {
                    ivFriendsSelect.setSelected(false);
                    groupFriendsSelect.setVisibility(View.GONE);
                }
            } else {
                // 隐藏有同行朋友选项
                groupFriends.setVisibility(View.GONE);
                // Hiding the area does not reset selectedFriends, so onConfirm still reports the
                // count given to newInstance.
                groupFriendsSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断间隔时间
     * @return true 点击过于频繁
     */
    public final boolean isClickTooFrequent() {
        // Only an accepted tap updates lastClickTime. With taps at 5000 and 5600 ms, the second is
        // blocked; a tap at 6100 ms passes because it is measured from 5000. The first tap always
        // passes, since lastClickTime starts at 0.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 1000){
            return true;
        }else {
            lastClickTime = currentTimeMillis;
        }
        return false;
    }

    /**
     * Builds "距起点<distance>｜需要<time>", preceded by "<prefix>前到达｜" when etaPrefix is set. For
     * example, the placeholder call gives "距起点-.-公里｜需要0分钟".
     */
    public final void setEtaText(String distanceText, String timeText) {
        StringBuilder sb = new StringBuilder();
        // 有到达时间前缀时拼接在最前面
        if (!TextUtils.isEmpty(etaPrefix)) {
            sb.append(etaPrefix);
            sb.append("前到达｜");
        }

        sb.append("距起点").append(distanceText)
                .append("｜").append("需要").append(timeText);
        tvEtaDistanceAndTime.setText(sb);
    }

    /**
     * Static entry point used by the route callback; it only forwards to the instance method.
     */
    public static void updateEtaText(BidConfirmDialog dialog, String distanceText, String timeText) {
        dialog.setEtaText(distanceText, timeText);
    }

    /**
     * 是否展示同行朋友选项
     *
     * @param showRemark true 展示；false 隐藏
     */
    public void setShowRemark(boolean showRemark) {
        // Only bindRideInfo reads this, so set it before the view is created, or the change shows
        // only when bindRideInfo runs again.
        this.showRemark = showRemark;
    }

    /**
     * 根据人数更新选择状态
     *
     * @param count 0-1-2
     */
    public final void updateFriendsSelection(int count) {
        // Each chip is selected only for its own count, so 0, or any count other than 1 or 2,
        // clears both.
        tvFriendsOne.setSelected(count == 1);
        tvFriendsTwo.setSelected(count == 2);
    }

    /**
     * 设置确认回调
     *
     * @param listener 确认监听
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        // Without a listener, the confirm button still dismisses the dialog.
        this.confirmListener = listener;
    }

    /**
     * 设置预估到达前缀
     *
     * @param prefix 预估到达前缀
     */
    public void setEtaPrefix(String prefix) {
        // Like showRemark, the prefix is read when setEtaText runs, so setting it late affects
        // only later ETA updates.
        this.etaPrefix = prefix;
    }

    /**
     * The order is fixed: highway-fee label with type 4, station label with type 5, then comment
     * pieces with type 1. A null ride gives an empty list, not null.
     */
    public final List<RemarkEntity> buildRemarks(RideEntity ride) {
        List<RemarkEntity> list = new ArrayList<>();
        if (ride == null) {
            return list;
        }
        // 过路费标签
        if (!TextUtils.isEmpty(ride.getPayHighwayFeeLabel())) {
            list.add(new RemarkEntity(ride.getPayHighwayFeeLabel(), 4));
        }
        // 站点标签
        if (!TextUtils.isEmpty(ride.getStationLabel())) {
            list.add(new RemarkEntity(ride.getStationLabel(), 5));
        }
        // 备注信息
        if (!TextUtils.isEmpty(ride.getRemaining_comment())) {
            // 按 `；` 拆分备注
            String[] parts = ride.getRemaining_comment()
                    .split("；");
            // The comment is split on the full-width semicolon, so "A；；B" yields A, an empty piece
            // and B. The empty piece is skipped, leaving two tags.
            for (String item : parts) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                list.add(new RemarkEntity(item, 1));
            }
        }
        return list;
    }

    /**
     * 布局资源 ID
     */
    @Override
    public int getLayoutId() {
        // This layout must contain every ID that BidConfirmDialog_ViewBinding looks up.
        return R.layout.dialog_bid_confirm;
    }

    /**
     * 是否显示底部关闭按钮
     */
    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all fields keep their defaults, and bindRideInfo leaves the views
        // untouched because rideEntity is null.
        if (getArguments() != null) {
            hasSamewayFriends = getArguments().getInt(HAS_SAMEWAY_FRIENDS);
            rideEntity = (RideEntity) getArguments().getSerializable("ride_entity");
            driverFromPoint = (MapPointEntity) getArguments().getSerializable(DRIVER_FROM_POINT);
            orderTotalTime = getArguments().getString(ORDER_TOTAL_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the view fields before onViewCreated and bindRideInfo use them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RecyclerView 布局（从左到右排列，一行放不下时再换行）
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvRemarks.setLayoutManager(flexboxLayoutManager);
        // Created before bindRideInfo, which skips the remarks while the adapter is null.
        remarkAdapter = new NewCommonRemarkAdapter();
        rvRemarks.setAdapter(remarkAdapter);

        // 首次渲染，从外部持有的数据直接绑定
        bindRideInfo();

        // 根据外部传入的默认朋友个数设置选中状态
        selectedFriends = hasSamewayFriends;

        // 点击选中 1 个朋友
        tvFriendsOne.setOnClickListener(v -> {
            // Chips change both the stored count and the highlight; they can only be tapped while
            // the toggle keeps their group visible.
            selectedFriends = 1;
            updateFriendsSelection(1);
        });

        // 点击选中 2 个朋友
        tvFriendsTwo.setOnClickListener(v -> {
            selectedFriends = 2;
            updateFriendsSelection(2);
        });

        // 有同行朋友开关
        ivFriendsSelect.setOnClickListener(v -> {
            // Turning the toggle on always resets the count to 1. Turning it off sets 0 but leaves
            // the chip highlight, which is hidden along with the group.
            ivFriendsSelect.setSelected(!ivFriendsSelect.isSelected());
            
            if (ivFriendsSelect.isSelected()) {
                groupFriendsSelect.setVisibility(View.VISIBLE);
                // 默认选中 1 个朋友
                selectedFriends = 1;
                updateFriendsSelection(1);
            } else {
                groupFriendsSelect.setVisibility(View.GONE);
                selectedFriends = 0;
            }
        });


        // 确认按钮
        btConfirm.setOnClickListener(v -> {

            // Taps within one second of the last accepted tap are ignored, so a quick double tap
            // cannot fire onConfirm twice.
            if (isClickTooFrequent()){
                return;
            }

            if (confirmListener != null) {
                confirmListener.onConfirm(selectedFriends, tradeMode);
            }
            dismiss();
        });
    }
}
