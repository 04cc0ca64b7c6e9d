/*
 * Shows a driver's in-progress rides as a RecyclerView list, using a combined result whose t1
 * holds the ride list and whose t2 holds recommended carpool rides. setGatherResult must be called
 * before rows appear: it stores that result, reports the list for tracking and starts a route
 * calculation for the first detail ride. With the back-tracking gray flag on, it also sorts rides
 * by planned start time and gives outbound and return rides shared colour groups. onBindViewHolder
 * reads those prepared fields (distance, duration, colour type) and wires two click targets. Each
 * target reports a click event and then opens the radar, order-detail, pack or multi-list screen.
 */
package com.belralor.booking.newdriverhome.adapter;

import android.annotation.SuppressLint;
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

import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util2.PassengerOrderNavigator;
import app.abtest2.ConfigGrayChecker;
import app.cache.LocationHelper;
import app.push.BusDispatcher;
import app.cydeza.CydeZaHelper;
import map.callback.AnimationCallback;
import app.route.MapLatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose rows all use one of two layouts, chosen by how many rides are in the list rather
 * than by each ride.
 */
@Instrumented
public class HomeDriverInProgressRideAdapterNew extends RecyclerView.Adapter<HomeDriverInProgressRideAdapterNew.ViewHolder> {
    /**
     * Used to inflate rows and to start screens; the multi-list path casts it to Activity, so it
     * must be one there.
     */
    public Context context;
    /**
     * Null until setGatherResult runs, then replaced wholesale; it may be sorted in place and its
     * items are mutated with distance, duration and colour values.
     */
    public List<NewGeneralRideEntity> rides;
    /**
     * Stays null until setGatherResult; its t2 part decides whether a row shows the
     * recommended-carpool tips and opens the pack page.
     */
    @Nullable
    public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gatherResult;

    public static final int TYPE_SINGLE = 1;//只有一个订单的情况
    public static final int TYPE_MULTIPLE = 2;//有多个订单的情况
    /**
     * Only stores the context; the adapter reports zero items until setGatherResult supplies data.
     */
    public HomeDriverInProgressRideAdapterNew(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, so getItemViewType and onBindViewHolder are not reached
        // before data exists.
        return !CollectionUtils.isEmpty(rides) ? rides.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on the whole list size, not on position: with 1 ride the row is TYPE_SINGLE,
        // with 3 rides every row is TYPE_MULTIPLE.
        if (this.rides.size() <= 1) {
            return TYPE_SINGLE;
        }
        return TYPE_MULTIPLE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are bound by the same ViewHolder, so each must provide every view id it
        // looks up.
        if (viewType == TYPE_MULTIPLE) {
            return new ViewHolder((LayoutInflater.from(context)).inflate(R.layout.item_driver_in_progress_ride_new_952, parent, false));
        } else {
            return new ViewHolder((LayoutInflater.from(context)).inflate(R.layout.item_driver_in_progress_ride_new, parent, false));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Guards against a bind arriving after the list was cleared or emptied.
        if (rides == null || rides.size() <= 0) {
            return;
        }
        final NewGeneralRideEntity entity = rides.get(position);
        if (entity == null) {
            return;
        }
        // The auto-bidding badge shows only when the flag is exactly 1.
        if (entity.getAuto_bidding_route() == 1) {
            holder.autoBiddingRoute.setVisibility(View.VISIBLE);
        } else {
            holder.autoBiddingRoute.setVisibility(View.GONE);
        }

        // The outbound/return label needs both the gray flag and a nonzero return_route; 1 reads
        // as return, any other nonzero value as outbound. Colour types 1 and 2 pick their own
        // styles, and 0 or any other value falls to the third style.
        if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled() && entity.getReturn_route() != 0) {
            holder.rideType.setVisibility(View.VISIBLE);
            if (entity.getReturn_route() == 1) {
                holder.rideType.setText("回程");
            } else {
                holder.rideType.setText("去程");
            }
            if (entity.getReturnRideColorType() == 1) {
                holder.rideType.setBackgroundResource(R.drawable.bg_1f4364bf_r4);
                holder.rideType.setTextColor(Color.parseColor("#4364BF"));
            } else if (entity.getReturnRideColorType() == 2) {
                holder.rideType.setBackgroundResource(R.drawable.bg_1f05b721_r4);
                holder.rideType.setTextColor(Color.parseColor("#05B721"));
            } else {
                holder.rideType.setBackgroundResource(R.drawable.bg_4dffdb75_r4);
                holder.rideType.setTextColor(Color.parseColor("#FF7700"));
            }
        } else {
            holder.rideType.setVisibility(View.GONE);
        }
        holder.orderStatus.setText(entity.getStatus_content());
        holder.title.setText(entity.getTitle());
        // With detail_flag set, the detail text is a format template filled with the distance and
        // duration worked out in setGatherResult or loadRouteDistance.
        if (entity.isDetail_flag()) {
            //需要计算距离和时间的
            if (TextHelper.isEmpty(entity.getDistance())
                    || TextHelper.isEmpty(entity.getDuration())
                    || TextUtils.isEmpty(entity.getDetail())
                    || !entity.getDetail().contains("%s")) {
                // While distance or duration is empty, or the template has no %s, placeholders are
                // substituted; a template without %s comes back unchanged, and a null detail
                // clears the text.
                String distanceTime = entity.getDetail() != null ? String.format(entity.getDetail(), "-.-", "-小时") : null;
                holder.detail.setText(distanceTime);
            } else {
                // String.format throws on a template whose specifiers don't match two strings, so
                // the raw detail is shown instead.
                try {
                    String distance = entity.getDistance();
                    String duration = entity.getDuration();
                    String distanceTime = String.format(entity.getDetail(), distance, duration);
                    holder.detail.setText(distanceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.detail.setText(entity.getDetail());
                }
            }
        } else {

            holder.detail.setText(entity.getDetail());
        }

        // A ride counts as recommended when t2 holds a recommended ride under its business id;
        // this swaps both tip texts.
        boolean isRecommend = false;//是否有可合拼的优选订单
        if (gatherResult != null && gatherResult.t2 != null && gatherResult.t2.getRecommendRideEntity(entity.getBusiness_id()) != null) {
            isRecommend = true;
        }

        // Empty or null head tips fall back to a fixed label; empty or null tail tips become an
        // empty string.
        holder.leftTips.setText(isRecommend ? "为你优选一个可合拼订单，快去一起捎上吧！" : (null == entity.getHead_tips() || TextUtils.isEmpty(entity.getHead_tips()) ? "订单详情" : entity.getHead_tips()));
        holder.rightTips.setText(isRecommend ? "去看看" : (null == entity.getTail_tips() || TextUtils.isEmpty(entity.getTail_tips()) ? "" : entity.getTail_tips()));
        //不要逻辑了，固定展示邀请拼单模块
        holder.inviteRideLayout.setVisibility(View.VISIBLE);

        //引导气泡隐藏，关闭时记录引导已播放
        if (position == 0 && AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_main_page", 0) == 2){
            // Both branches hide the bubble; only the first row, with the guide preference at 2,
            // also registers a dismiss listener that stores 3 and posts a guide-change event.
            holder.guideBubble.setVisibility(View.GONE);
            holder.guideBubble.setOnDismissListener(() -> {
                AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_main_page", 3);
                BusDispatcher.postToBus(new NewDriverGuideChangeEvent(1));
            });
        } else {
            holder.guideBubble.setVisibility(View.GONE);
        }

        // Reports tab 1 with the position captured at bind time. Driver status below 20 opens the
        // radar screen for the business id; 20 or above opens the driver order detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewOnClick(v);
                trackOrderClick(rides.get(position), position, 1);
                if (entity.getDriver_status() < 20) {
                    ThreshDRadarActivity.start(context, entity.getBusiness_id(), -1, 0, "");
                } else {
                    PassengerOrderNavigator.startDriverOrderDetail(context, entity.getBusiness_id() + "", false, "0");
                }
            }
        });

        // Reports tab 2, then branches on link_type: 2 opens order detail, 3 tries the recommended
        // pack page and otherwise the multi-list page, and any other value only reports the click.
        holder.inviteRideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewOnClick(v);
                trackOrderClick(rides.get(position), position, 2);
                if (entity.getLink_type() == 2) {
                    PassengerOrderNavigator.startDriverOrderDetail(context, entity.getBusiness_id() + "", false, "0");
                } else if (entity.getLink_type() == 3) {
                    // A recommendation is looked up only for a non-null, positive business id;
                    // when one is found the pack page opens and the multi-list fallback is
                    // skipped.
                    if (gatherResult != null && gatherResult.t2 != null && entity.getBusiness_id() != null && entity.getBusiness_id() > 0) {
                        RecommendRideEntity recommendRideEntity = gatherResult.t2.getRecommendRideEntity(entity.getBusiness_id());
                        if (recommendRideEntity != null) {
                            AdReporter.onEvent(context, "ckd_home_optimal_order_click");
                            PassengerOrderNavigator.startDriverPack(context, recommendRideEntity, "50");
                            return;
                        }
                    }
                    //跳去多合一页面
                    RideEntity todoRideEntity = new RideEntity();
                    // Copies the general ride into a RideEntity for the multi-list screen; subtype
                    // 2 maps to type 7 and every other subtype to 0.
                    todoRideEntity.setId(entity.getBusiness_id() + "");
                    todoRideEntity.setType(entity.getSubtype() == 2 ? 7 : 0);
                    todoRideEntity.setFrom_poi(entity.getStart_point());
                    todoRideEntity.setTo_poi(entity.getEnd_point());
                    todoRideEntity.setPassenger_user_info(entity.getPassenger_user_info());
                    todoRideEntity.setDriver_status(entity.getDriver_status());
                    todoRideEntity.setPassenger_status(entity.getPassenger_status());
                    // The price's integer part is divided by 100, e.g. 2550 becomes 25.5; any
                    // fraction of ride_price is dropped first by intValue.
                    todoRideEntity.setDriver_received_price(new BigDecimal(entity.getRide_price().intValue()).divide(new BigDecimal(100)).floatValue());
                    todoRideEntity.setTime_type(entity.getTime_type());
                    todoRideEntity.setPlan_start_time(entity.getPlan_start_time());
                    todoRideEntity.setTime_scale_mins(entity.getTime_scale_mins());
                    todoRideEntity.setAvailable_start_time_from(entity.getPlan_start_time_from());
                    todoRideEntity.setAvailable_start_time_to(entity.getPlan_start_time_to());
                    // The driver info carries only the current user's cid.
                    V3UserSimpleInfoEntity simpleInfoEntity = new V3UserSimpleInfoEntity();
                    simpleInfoEntity.setCid(UserManager.getCid());
                    todoRideEntity.setDriver_user_info(simpleInfoEntity);
                    todoRideEntity.setEmpty_seat_num(entity.getEmpty_seat_num());
                    // neededOrder is true only when repliedRides equals 2.
                    boolean neededOrder = entity.getRepliedRides() == 2;
                    ThreshDMultiListActivity.startWithRides((Activity) context, neededOrder, false, todoRideEntity);
                }
            }
        });

    }

    /**
     * Order matters here: tracking is reported before sorting, so reported indexes follow the
     * server order, and one notifyDataSetChanged at the end covers the sort and the colour
     * assignment.
     */
    public void setGatherResult(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gatherResult) {
        this.gatherResult = gatherResult;
        MapPointEntity carPoint = null;
        // A null t1 leaves rides null, which makes the adapter show no rows.
        rides = gatherResult.t1 != null ? gatherResult.t1.getList() : null;
        trackOrderList();
        //这里需要算距离时间
        if (!CollectionUtils.isEmpty(rides)) {
            // Only the first ride with detail_flag is handled, because each branch below breaks
            // out of the loop; later detail rides keep empty distance and duration and show
            // placeholders.
            for (int i = 0; i < rides.size(); i++) {
                NewGeneralRideEntity item = rides.get(i);
                if (item != null && item.isDetail_flag()) {

                    // Above big status 50 the route starts at the device's current location;
                    // otherwise it starts at the ride's start point. carPoint stays null when no
                    // LocationHelper instance exists.
                    if (item.getBigStatus() > 50) {
                        if (LocationHelper.getInstance() != null) {
                            carPoint = LocationHelper.getInstance().buildLegacyMapPoint();
                        }
                    } else {
                        carPoint = item.getStart_point();
                    }
                    MapPointEntity destinationPoint = item.getEnd_point();
                    // Without both end points the placeholders are written at once and only that
                    // row is refreshed.
                    if (carPoint == null || destinationPoint == null) {
                        item.setDistance("-.-");
                        item.setDuration("-小时");
                        notifyItemChanged(i);
                        break;
                    }
                    LatLng carLatLng = carPoint.getDDLatLng();
                    LatLng destinationLatLng = destinationPoint.getDDLatLng();

                    if (carLatLng == null || destinationLatLng == null) {
                        item.setDistance("-.-");
                        item.setDuration("-小时");
                        notifyItemChanged(i);
                        break;
                    } else {
                        // The calculation is asynchronous; its callback fills the values later and
                        // refreshes the whole list.
                        loadRouteDistance(item, carLatLng, destinationLatLng);
                        break;
                    }
                }
            }
            //灰度开启时，对列表数据进行排序
            if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled()) {
                //按预计乘客上车时间对列表数据进行排序，越近的越靠前
                Collections.sort(rides, ((o1, o2) -> {
                    // Rides are ordered by parsed planned start time, earliest first; a null item
                    // compares equal to anything, so nulls do not move relative to the rest.
                    if (o1 != null && o2 != null) {
                        long o1StartTime = DateUtils2.parseCompactDateTimeMillis(o1.getPlan_start_time());
                        long o2StartTime = DateUtils2.parseCompactDateTimeMillis(o2.getPlan_start_time());
                        if (o1StartTime > o2StartTime) {
                            return 1;
                        } else if (o1StartTime < o2StartTime) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }));

                // Splits rides into outbound (return_route 2) and return (return_route 1) lists,
                // in their sorted order; rides with 0 or any other value are skipped.
                List<NewGeneralRideEntity> firstRouteRideList = new ArrayList<>();
                List<NewGeneralRideEntity> returnRouteRideList = new ArrayList<>();
                int colorType = -1;
                for (int i = 0; i < rides.size(); i++) {
                    NewGeneralRideEntity rideEntity = rides.get(i);
                    if (rideEntity == null || rideEntity.getReturn_route() == 0) {
                        continue;
                    }
                    // Outbound rides cycle through colour types by arrival order: 1st gets 0, 2nd
                    // 1, 3rd 2, 4th 0. colorType keeps the last value given.
                    if (rideEntity.getReturn_route() == 2) {
                        //去程
                        firstRouteRideList.add(rideEntity);
                        //设置色号
                        colorType = (firstRouteRideList.size() - 1) % 3;
                        rideEntity.setReturnRideColorType(colorType);
                    } else if (rideEntity.getReturn_route() == 1) {
                        //回程
                        returnRouteRideList.add(rideEntity);
                    }
                }
                // A return ride whose last_route_id matches an outbound route_id takes that ride's
                // colour. An unmatched one continues the cycle from colorType: after outbound
                // colours 0 and 1, unmatched returns get 2, then 0. With no outbound rides,
                // colorType starts at -1, so the first gets 0.
                for (int i = 0; i < returnRouteRideList.size(); i++) {
                    int j = 0;
                    for (; j < firstRouteRideList.size(); j++) {
                        if (returnRouteRideList.get(i).getLast_route_id() == firstRouteRideList.get(j).getRoute_id()) {
                            returnRouteRideList.get(i).setReturnRideColorType(firstRouteRideList.get(j).getReturnRideColorType());
                            break;
                        }
                    }
                    if (j >= firstRouteRideList.size()) {
                        //列表中没有对应的去程订单
                        colorType++;
                        colorType = colorType % 3;
                        returnRouteRideList.get(i).setReturnRideColorType(colorType);
                    }
                }
            }
        }

        // Runs even when the list is null or empty, so stale rows are cleared.
        notifyDataSetChanged();
    }


    /**
     * Type 3 rides map to 100; any other ride reports the larger of passenger and driver status,
     * and a null ride gives -1.
     */
    private int getRideStatus(NewGeneralRideEntity todoRideEntity) {
        if (todoRideEntity == null) {
            return -1;
        }
        if (todoRideEntity.getType() == 3) {
            return 100;
        }
        if (todoRideEntity.getPassenger_status() > todoRideEntity.getDriver_status()) {
            return todoRideEntity.getPassenger_status();
        } else {
            return todoRideEntity.getDriver_status();
        }
    }

    /**
     * Creates an off-screen map view only to run a route calculation from start to end, then
     * writes the result into the ride.
     */
    private void loadRouteDistance(final NewGeneralRideEntity item, LatLng startLatLng, LatLng endLatLng) {
        if (context == null) {
            return;
        }

        if (startLatLng == null || endLatLng == null) {
            return;
        }
        DiDaMapView diDaMapView = new DiDaMapView(context, null);
        diDaMapView.getDdMap().calculateRoute(false, startLatLng, endLatLng, new AnimationCallback() {

            @Override
            public void onAnimationUpdate(MapLatLng latLng, float distance, float costTime) {

                // Distance is cast to int before dividing by 1000, e.g. 12345.7 becomes 12345 and
                // then 12.345, which is then formatted. Cost time is likewise truncated to int
                // minutes before formatting. The whole list is refreshed because sorting may have
                // moved the item since the call began.
                item.setDistance(NumberUtils.formatFloatOneDecimal((int) distance * 1.0f / 1000));
                item.setDuration(TimeUtils.formatMinutesChinese((int) costTime) + "");
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd() {

                // The end callback always writes the placeholders, and the bind then shows the
                // template filled with them.
                item.setDistance("-.-");
                item.setDuration("-小时");
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Caches the views of one row; the same lookups serve both layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderStatus;
        public TextView title;
        public TextView detail;
        public TextView leftTips;
        public TextView rightTips;
        public TextView autoBiddingRoute;
        public TextView rideType;
        //邀请拼单布局
        public LinearLayout inviteRideLayout;
        public CustomBubbleView guideBubble;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderStatus = itemView.findViewById(R.id.tv_orderStatus);
            title = itemView.findViewById(R.id.tv_title);
            detail = itemView.findViewById(R.id.detail);
            leftTips = itemView.findViewById(R.id.tv_left_tips);
            rightTips = itemView.findViewById(R.id.tv_right_tips);
            autoBiddingRoute = itemView.findViewById(R.id.tv_auto_bidding_route);
            rideType = itemView.findViewById(R.id.tvRideType);
            inviteRideLayout = itemView.findViewById(R.id.ll_invite_ride);
            //新手引导
            guideBubble = itemView.findViewById(R.id.bubble_new_driver_guide);
        }

    }

    /**
     * Builds one model per non-null ride from its route id, subtype, list index and the larger of
     * its two statuses, then reports them as one JSON string. Indexes count null slots too, so
     * they match list positions.
     */
    public void trackOrderList() {
        if (rides == null) {
            return;
        }

        List<DriverTrackItemModel> trackItemModels = new ArrayList<>();
        HashMap<String, Object> reportParams = new HashMap<>();

        for (int i = 0; i < rides.size(); i++) {
            NewGeneralRideEntity ride = rides.get(i);
            if (ride != null) {
                DriverTrackItemModel model = new DriverTrackItemModel(ride.getRoute_id(), ride.getSubtype(),
                        i, Math.max(ride.getPassenger_status(), ride.getDriver_status()));
                trackItemModels.add(model);
            }
        }
        reportParams.put("order_list", JsonUtils.toJson(trackItemModels));
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_list",
                reportParams);
    }

    /**
     * click_tab is 1 for the whole row and 2 for the invite area; status is the larger of
     * passenger and driver status, as in the list report.
     */
    private void trackOrderClick(NewGeneralRideEntity ride, int position, int clickTab) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", ride.getRoute_id());
        params.put("position", position);
        params.put("is_intercity_ride", ride.getSubtype());
        params.put("status", Math.max(ride.getPassenger_status(), ride.getDriver_status()));
        params.put("click_tab", clickTab);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_click", params);
    }
}
