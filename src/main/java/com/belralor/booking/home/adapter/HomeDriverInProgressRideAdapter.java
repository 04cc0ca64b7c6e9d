/*
 * Shows a driver's in-progress rides in a RecyclerView and reports list exposure and clicks to
 * analytics. bindData takes a result pair: t1 supplies the ride list and t2 supplies recommended
 * rides looked up by business id. It starts an asynchronous route calculation for the first ride
 * whose detail flag is set. When the gray switch is on, it also sorts the list by planned start
 * time and gives outbound and return rides matching color indexes. onBindViewHolder reads those
 * fields to fill each row. Its click listeners open the radar, order detail, pack or multi-list
 * screens.
 */
package com.belralor.booking.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.DriverTrackItemModel;
import com.belralor.booking.widget.CustomBubbleView;

import app.cydeza.CydeZaHelper;
import app.route.MapLatLng;
import map.callback.AnimationCallback;
import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util2.PassengerOrderNavigator;
import app.abtest2.ConfigGrayChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 司机接乘客列表
 */
@Instrumented
public class HomeDriverInProgressRideAdapter extends RecyclerView.Adapter<HomeDriverInProgressRideAdapter.ViewHolder> {

    /**
     * Taken as is from t1.getList(), so the sort in bindData reorders whichever list that call
     * returned; null when t1 is absent, which makes getItemCount return 0.
     */
    public List<NewGeneralRideEntity> rides;
    public Context context;
    /**
     * Stays null until bindData runs; binding and the tips click read its t2 to decide whether a
     * row has a recommended ride.
     */
    @Nullable
    public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> rideResult;

    public HomeDriverInProgressRideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must run on the main thread, because it ends with notifyDataSetChanged and the route
     * callbacks also notify the adapter.
     */
    public void bindData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> rideResult) {
        this.rideResult = rideResult;
        rides = rideResult.t1 != null ? rideResult.t1.getList() : null;
        // The exposure report is sent before the optional sort, so the reported positions follow
        // the list order as received.
        trackListShown();
        if (!CollectionUtils.isEmpty(rides)) {
            for (int i = 0; i < rides.size(); i++) {
                NewGeneralRideEntity ride = rides.get(i);
                // Rides without the detail flag never get distance or duration filled in here.
                if (ride == null || !ride.isDetail_flag()) {
                    continue;
                }

                MapPointEntity fromPoi = null;
                // Past big status 50 the route is measured from the driver's current location to
                // the end point, otherwise from the ride's start point; e.g. status 60 uses the
                // location, status 30 uses start_point.
                if (ride.getBigStatus() > 50) {
                    if (LocationHelper.getInstance() != null) {
                        fromPoi = LocationHelper.getInstance().buildLegacyMapPoint();
                    }
                } else {
                    fromPoi = ride.getStart_point();
                }
                MapPointEntity toPoi = ride.getEnd_point();
                // With either end missing, placeholders are written at once and that row alone is
                // refreshed.
                if (fromPoi == null || toPoi == null) {
                    ride.setDistance("-.-");
                    ride.setDuration("-小时");
                    notifyItemChanged(i);
                    // Every branch after the detail-flag check breaks, so only the first
                    // detail-flagged ride is measured; later ones keep whatever distance they
                    // already carry.
                    break;
                }

                if (fromPoi.getDDLatLng() != null && toPoi.getDDLatLng() != null) {
                    // The result arrives later through the callback in loadRouteDistance, possibly
                    // after the sort below has moved this ride.
                    loadRouteDistance(ride, fromPoi.getDDLatLng(), toPoi.getDDLatLng());
                    break;
                } else {
                    ride.setDistance("-.-");
                    ride.setDuration("-小时");
                    notifyItemChanged(i);
                    break;
                }
            }

            //====灰度AB测试，回头单排序优化，开始==============================
            if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled()) {
                //根据 时间，升序
                Collections.sort(rides, (newRide, oldRide) -> {
                    // Null entries compare as equal to anything, so they stay wherever the sort
                    // happens to leave them.
                    if (newRide == null || oldRide == null) {
                        return 0;
                    }
                    // Sorting is ascending by parsed planned start time, e.g. 08:00 comes before
                    // 09:30.
                    long newTime = DateUtils2.parseCompactDateTimeMillis(newRide.getPlan_start_time());
                    long oldTime = DateUtils2.parseCompactDateTimeMillis(oldRide.getPlan_start_time());
                    if (newTime > oldTime) {
                        return 1;
                    } else if (newTime < oldTime) {
                        return -1;
                    }
                    return 0;
                });

                List<NewGeneralRideEntity> forthRouteRideList = new ArrayList<>();
                List<NewGeneralRideEntity> backRouteRideList = new ArrayList<>();
                NewGeneralRideEntity ride;

                // Shared by both passes, so unmatched return rides continue the color cycle from
                // the last outbound color.
                int colorType = -1;

                for (int i = 0; i < rides.size(); i++) {
                    ride = rides.get(i);
                    if (ride == null) {
                        continue;
                    }

                    // A value of 0 marks a ride that is neither outbound nor return; it gets no
                    // color and shows no tag.
                    if (ride.getReturn_route() == 0) {
                        continue;
                    }

                    //去程 //返回的路线类型 1=回程， 2=去程
                    if (ride.getReturn_route() == 2) {
                        forthRouteRideList.add(ride);

                        // Outbound rides cycle through indexes 0, 1, 2 in start-time order; the
                        // 4th outbound gets 0 again.
                        colorType = (forthRouteRideList.size() - 1) % 3;
                        ride.setReturnRideColorType(colorType);//去程也要记录颜色，供回程匹配。

                    } else if (ride.getReturn_route() == 1) {//回程
                        backRouteRideList.add(ride);
                    }
                }

                if (!backRouteRideList.isEmpty()) {
                    int j;
                    for (int i = 0; i < backRouteRideList.size(); i++) {
                        for (j = 0; j < forthRouteRideList.size(); j++) {
                            // A return ride takes the color of the outbound ride whose route_id
                            // equals its last_route_id, so the pair shows the same color.
                            if (backRouteRideList.get(i).getLast_route_id() == forthRouteRideList.get(j).getRoute_id()) {
                                //给回程 匹配与之对应的去程。
                                backRouteRideList.get(i).setReturnRideColorType(forthRouteRideList.get(j).getReturnRideColorType());
                                break;
                            }
                        }

                        // j reaching the list size means no outbound ride matched. e.g. after two
                        // outbound rides colorType is 1, so the first unmatched return ride gets 2
                        // and the next gets 0.
                        if (j >= forthRouteRideList.size()) {
                            colorType++;
                            colorType = colorType % 3;//index,最后就是 0，1，2。
                            backRouteRideList.get(i).setReturnRideColorType(colorType);//没找到去程的话，就自己给定一个颜色。
                        }
                    }
                }
            }
            //====灰度AB测试，回头单排序优化，结束==============================
        }
        // Runs even when the list is empty or null, so old rows are cleared.
        notifyDataSetChanged();
    }

    /**
     * Type 3 ranks highest at 100; otherwise the larger of passenger and driver status is used,
     * and null gives -1.
     */
    private int getStatusPriority(NewGeneralRideEntity ride) {
        if (ride == null) {
            return -1;
        }

        if (ride.getType() == 3) {
            return 100;
        }

        return ride.getPassenger_status() > ride.getDriver_status() ? ride.getPassenger_status() : ride.getDriver_status();
    }

    /**
     * A map view is built with the adapter context only to run the route calculation; with no
     * context or coordinates the ride keeps its current values.
     */
    private void loadRouteDistance(NewGeneralRideEntity ride, LatLng start, LatLng end) {
        if (context == null || start == null || end == null) {
            return;
        }
        DiDaMapView diDaMap = new DiDaMapView(context, null);
        diDaMap.getDdMap().calculateRoute(false, start, end, new AnimationCallback() {
            @Override
            public void onAnimationUpdate(MapLatLng point, float totalDistance, float totalTime) {

                // The distance is cast to int before dividing, so fractional meters are dropped;
                // e.g. 12345.7 m becomes 12345 and then 12.345 km, shown with one decimal.
                ride.setDistance(NumberUtils.formatFloatOneDecimal((int) totalDistance * 1.0f / 1000));
                ride.setDuration(TimeUtils.formatMinutesChinese((int) totalTime) + "");
                // The ride's index is not tracked and may have moved in the sort, so the whole
                // list is refreshed.
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd() {
                // The end callback overwrites distance and duration with the placeholders.
                ride.setDistance("-.-");
                ride.setDuration("-小时");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public HomeDriverInProgressRideAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches item views
        // itself.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_driver_in_progress_ride_new, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeDriverInProgressRideAdapter.ViewHolder holder, int position) {
        // This guards against binding after rides became null or empty.
        if (rides == null || rides.size() <= 0) {
            return;
        }

        NewGeneralRideEntity ride = rides.get(position);
        if (ride == null) {
            return;
        }

        // An auto-bidding flag of 1 shows the auto-accept route tag.
        if (ride.getAuto_bidding_route() == 1) {//是否是自动接单的路线 0=否 1=是
            holder.autoBiddingRouteText.setVisibility(View.VISIBLE);
        } else {
            holder.autoBiddingRouteText.setVisibility(View.GONE);
        }

        // The outbound or return tag shows only when the same gray switch that controls sorting is
        // on, so color indexes set in bindData are read here.
        if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled()) {
            if (ride.getReturn_route() != 0) {
                //UI显示：去程、回程
                holder.rideTypeText.setVisibility(View.VISIBLE);
                if (ride.getReturn_route() == 1) {//返回的路线类型 1=回程， 2=去程
                    holder.rideTypeText.setText("回程");
                } else {
                    holder.rideTypeText.setText("去程");
                }

                // Index 1 is blue and 2 is green; 0 and any other value fall back to orange.
                if (ride.getReturnRideColorType() == 1) {//蓝色
                    holder.rideTypeText.setBackgroundResource(R.drawable.bg_1f4364bf_r4);
                    holder.rideTypeText.setTextColor(Color.parseColor("#4364BF"));
                } else if (ride.getReturnRideColorType() == 2) {//绿色
                    holder.rideTypeText.setBackgroundResource(R.drawable.bg_1f05b721_r4);
                    holder.rideTypeText.setTextColor(Color.parseColor("#05B721"));
                } else {//橘色：其中index: 0，是默认的情况。
                    holder.rideTypeText.setBackgroundResource(R.drawable.bg_4dffdb75_r4);
                    holder.rideTypeText.setTextColor(Color.parseColor("#FF7700"));
                }
            } else {//不显示。
                holder.rideTypeText.setVisibility(View.GONE);
            }
        } else {
            holder.rideTypeText.setVisibility(View.GONE);
        }

        holder.statusText.setText(ride.getStatus_content());
        holder.titleText.setText(ride.getTitle());

        if (ride.isDetail_flag()) {
            // 详情有替换字段、直接替换
            if (!TextHelper.isEmpty(ride.getDistance()) && !TextHelper.isEmpty(ride.getDuration()) && !TextUtils.isEmpty(ride.getDetail()) && ride.getDetail().contains("%s")) {
                try {
                    String distance = ride.getDistance();
                    String duration = ride.getDuration();
                    String detail = String.format(ride.getDetail(), distance, duration);
                    holder.detailText.setText(detail);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If formatting throws, the raw template is shown instead.
                    holder.detailText.setText(ride.getDetail());
                }
            } else {
                // 不能替换、赋值占位符
                String distance = "-.-";
                String duration = "-小时";
                // With no measured values the placeholders are substituted, e.g. "%s公里 %s" becomes
                // "-.-公里 -小时"; a null detail leaves the text empty.
                String detail = ride.getDetail() != null ? String.format(ride.getDetail(), distance, duration) : null;
                holder.detailText.setText(detail);
            }
        } else {
            // Rows without the detail flag show the server text unformatted.
            holder.detailText.setText(ride.getDetail());
        }

        //是否是推荐顺路单--start
        boolean isRecommendRide = false;
        // A row counts as recommended when t2 holds an entry under its business id; fixed tips
        // then replace the server tips.
        if (rideResult != null && rideResult.t2 != null && rideResult.t2.getRecommendRideEntity(ride.getBusiness_id()) != null) {
            isRecommendRide = true;
        }

        holder.leftTipsText.setText(isRecommendRide ? "为你优选一个可合拼订单，快去一起捎上吧！" : ride.getHead_tips());
        holder.rightTipsText.setText(isRecommendRide ? "去看看" : ride.getTail_tips());

        //是否是推荐顺路单--end

        // tips为空隐藏tips
        if (isRecommendRide || !(TextUtils.isEmpty(ride.getHead_tips()) && TextUtils.isEmpty(ride.getTail_tips()))) {
            holder.inviteRideLayout.setVisibility(View.VISIBLE);
        } else {
            holder.inviteRideLayout.setVisibility(View.GONE);
        }

        // The guide bubble shows on row 0 only while the cached guide stage is 2. Dismissing it
        // stores stage 3 and posts an event with value 1.
        if (position == 0 && AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_main_page", 0) == 2) {
            holder.newDriverGuideBubble.setVisibility(View.VISIBLE);
            holder.newDriverGuideBubble.setOnDismissListener(() -> {
                AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_main_page", 3);
                BusDispatcher.postToBus(new NewDriverGuideChangeEvent(1));
            });
        } else {
            holder.newDriverGuideBubble.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this bind's position and ride. The
        // tracked ride is read again from rides at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                trackOrderClick(rides.get(position), position, 1);

                // Driver status below 20 opens the radar screen for the business id; otherwise the
                // order detail opens.
                if (ride.getDriver_status() < 20) {
                    ThreshDRadarActivity.start(context, ride.getBusiness_id(), -1, 0, "");
                } else {
                    PassengerOrderNavigator.startPassengerOrderDetail(context, ride.getBusiness_id() + "", false, "0");
                }
            }
        });

        // Link type 2 opens order detail and type 3 opens the shared-ride flow; any other type
        // only reports the click.
        holder.inviteRideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                trackOrderClick(rides.get(position), position, 2);

                if (ride.getLink_type() == 2) {
                    PassengerOrderNavigator.startPassengerOrderDetail(context, ride.getBusiness_id() + "", false, "0");
                } else if (ride.getLink_type() == 3) {//司机顺路单入口
                    //当前有和该订单businessId对应的推荐单，则直接跳转推荐单
                    if (rideResult != null && rideResult.t2 != null && ride.getBusiness_id() != null && ride.getBusiness_id() > 0) {
                        RecommendRideEntity recommendRideEntity = rideResult.t2.getRecommendRideEntity(ride.getBusiness_id());
                        if (recommendRideEntity != null) {
                            AdReporter.onEvent(context, "ckd_home_optimal_order_click");
                            PassengerOrderNavigator.startDriverPack(context, recommendRideEntity, "50");
                            return;
                        }
                    }
                    RideEntity rideEntity = new RideEntity();
                    rideEntity.setId(ride.getBusiness_id() + "");
                    // Subtype 2 maps to ride type 7; everything else maps to 0.
                    rideEntity.setType(ride.getSubtype() == 2 ? 7 : 0);
                    rideEntity.setFrom_poi(ride.getStart_point());
                    rideEntity.setTo_poi(ride.getEnd_point());
                    rideEntity.setPassenger_user_info(ride.getPassenger_user_info());
                    rideEntity.setDriver_status(ride.getDriver_status());
                    rideEntity.setPassenger_status(ride.getPassenger_status());
                    // The price is truncated to int and divided by 100, e.g. 2550 becomes 25.5;
                    // getRide_price must not be null here.
                    rideEntity.setDriver_received_price(new BigDecimal(ride.getRide_price().intValue()).divide(new BigDecimal(100)).floatValue());
                    rideEntity.setTime_type(ride.getTime_type());
                    rideEntity.setPlan_start_time(ride.getPlan_start_time());
                    rideEntity.setTime_scale_mins(ride.getTime_scale_mins());
                    rideEntity.setAvailable_start_time_from(ride.getPlan_start_time_from());
                    rideEntity.setAvailable_start_time_to(ride.getPlan_start_time_to());

                    V3UserSimpleInfoEntity driverEntity = new V3UserSimpleInfoEntity();
                    // The driver info carries only the current user's cid.
                    driverEntity.setCid(UserManager.getCid());
                    rideEntity.setDriver_user_info(driverEntity);

                    rideEntity.setEmpty_seat_num(ride.getEmpty_seat_num());
                    // A repliedRides value of 2 marks the ride as a new order for the multi-list
                    // screen.
                    boolean isNewOrder = ride.getRepliedRides() == 2;
                    // The context is cast to Activity, so the adapter must be created with an
                    // Activity for this path.
                    ThreshDMultiListActivity.startWithRides((Activity) context, isNewOrder, false, rideEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, which also keeps onBindViewHolder from being called.
        return !CollectionUtils.isEmpty(rides) ? rides.size() : 0;
    }

    /**
     * Holds the row's views once, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView titleText;
        public TextView detailText;
        public TextView leftTipsText;
        public TextView rightTipsText;
        public TextView autoBiddingRouteText;
        public TextView rideTypeText;
        public LinearLayout inviteRideLayout;
        public CustomBubbleView newDriverGuideBubble;

        public ViewHolder(View v) {
            super(v);
            statusText = (TextView) v.findViewById(R.id.tv_orderStatus);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            detailText = (TextView) v.findViewById(R.id.detail);
            leftTipsText = (TextView) v.findViewById(R.id.tv_left_tips);
            rightTipsText = (TextView) v.findViewById(R.id.tv_right_tips);
            autoBiddingRouteText = (TextView) v.findViewById(R.id.tv_auto_bidding_route);
            rideTypeText = (TextView) v.findViewById(R.id.tvRideType);
            inviteRideLayout = (LinearLayout) v.findViewById(R.id.ll_invite_ride);
            newDriverGuideBubble = v.findViewById(R.id.bubble_new_driver_guide);
        }
    }

    /**
     * Builds one item per non-null ride with route id, subtype, list index and the larger status.
     * Skipped nulls keep their index gap, e.g. a null at 1 gives indexes 0 and 2. The items are
     * sent as one JSON string.
     */
    public void trackListShown() {
        if (rides == null) {
            return;
        }

        List<DriverTrackItemModel> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < rides.size(); i++) {
            NewGeneralRideEntity ride = rides.get(i);
            if (ride == null) {
                continue;
            }
            list.add(new DriverTrackItemModel(ride.getRoute_id(), ride.getSubtype(), i, Math.max(ride.getPassenger_status(), ride.getDriver_status())));
        }

        map.put("order_list", JsonUtils.toJson(list));

        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_list", map);
    }

    /**
     * click_tab is 1 for a whole-row tap and 2 for a tips-bar tap; status is the larger of
     * passenger and driver status.
     */
    private void trackOrderClick(NewGeneralRideEntity ride, int position, int click_tab) {
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", ride.getRoute_id());
        map.put("position", position);
        map.put("is_intercity_ride", ride.getSubtype());
        map.put("status", Math.max(ride.getPassenger_status(), ride.getDriver_status()));
        map.put("click_tab", click_tab);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_click", map);
    }
}
