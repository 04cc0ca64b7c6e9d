/*
 * Drives the driver home page list of in-progress rides, binding one row layout per ride.
 * setRideResult stores the combined response, takes the ride list from its first part and sends a
 * list tracking event. It may also start one route request through loadRouteEstimate, whose
 * callback writes distance and duration into the ride and rebinds every row. onBindViewHolder
 * reads each ride and the recommendation part of the same result to set status tags, detail text,
 * the carpool banner, guide bubbles and click handlers that open detail, radar or navigation pages
 * and send tracking events. rideList and rideResult are public fields read by binding and by click
 * listeners after binding, and setRideResult sets both together.
 */
package com.belralor.booking.newdriverhome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.NavigationEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.DriverTrackItemModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.RideNavigationHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CustomBubbleView;

import abtest.flags.AbTestFeatures;
import app.map.listener.RouteResultCallback;
import storage2.UserPrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机首页行程中列表
 */
public class HomeDriverInProgressRideAdapterNewV10 extends RecyclerView.Adapter<HomeDriverInProgressRideAdapterNewV10.DriverRideViewHolder> {
    /**
     * The only view type: getItemViewType returns it for every position, so all rows share the one
     * layout inflated in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_RIDE = 1;
    /**
     * Used for inflation, colors, page launches and tracking. The carpool banner click casts it to
     * Activity, so that click needs an Activity here.
     */
    public Context context;
    /**
     * Rides shown by the list, taken from the first part of rideResult in setRideResult. Elements
     * may be null, and binding then leaves that row's views as the recycled holder had them.
     */
    public List<NewGeneralRideEntity> rideList;
    /**
     * Combined response: t1 holds the ride list and t2 the recommendations looked up by business
     * id for the carpool banner. It is null until setRideResult runs, and binding then hides the
     * banner.
     */
    @Nullable
    public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> rideResult;

    /**
     * Only stores the context; no rows appear until setRideResult supplies a list.
     */
    public HomeDriverInProgressRideAdapterNewV10(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_RIDE;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(rideList) ? 0 : rideList.size();
    }

    /**
     * Looks up each view of item_driver_in_progress_ride_new_v10 once per inflated row so that
     * binding can reuse them. Each id must exist in that layout, otherwise the field is null and
     * binding throws when it touches it.
     */
    public class DriverRideViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView titleText;
        public TextView detailText;
        public TextView autoBiddingText;
        public TextView routeMatchText;
        public CustomBubbleView newDriverGuideBubble;

        public TextView moreOrderText;
        public LinearLayout moreOrderLayout;
        public ConstraintLayout orderStatusLayout;

        public CustomBubbleView naviFirstGoBubble;
        public ViewGroup naviFirstGoLayout;
        public TextView naviFirstGoText;

        public DriverRideViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_orderStatus);
            titleText = itemView.findViewById(R.id.tv_title);
            detailText = itemView.findViewById(R.id.detail);
            autoBiddingText = itemView.findViewById(R.id.tv_auto_bidding_route);
            routeMatchText = itemView.findViewById(R.id.tv_route_match);
            newDriverGuideBubble = itemView.findViewById(R.id.bubble_new_driver_guide);
            moreOrderText = itemView.findViewById(R.id.tv_more_order);
            moreOrderLayout = itemView.findViewById(R.id.cl_more_order);
            orderStatusLayout = itemView.findViewById(R.id.cl_orderStatus);
            naviFirstGoBubble = itemView.findViewById(R.id.bubble_navi_first_go);
            naviFirstGoLayout = itemView.findViewById(R.id.ll_navi_first_go);
            naviFirstGoText = itemView.findViewById(R.id.tv_navi_first_go);
        }
    }

    /**
     * Sends one click event for a ride. status is the larger of passenger and driver status, so
     * passenger 10 and driver 30 report 30. is_pk is 1 only when the special status equals "pk".
     * The row click passes clickTab 1.
     */
    public final void trackOrderClick(NewGeneralRideEntity model, int position, int clickTab) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("route_id", model.getRoute_id());
        map.put("position", position);
        map.put("is_intercity_ride", model.getSubtype());
        map.put("status", Math.max(model.getPassenger_status(), model.getDriver_status()));
        map.put("click_tab", clickTab);
        map.put("title", model.getStatus_content());
        map.put("is_pk", "pk".equals(model.getSpecialStatus()) ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_click", map);
    }

    /**
     * Builds one tracking entry per non-null ride and sends them all as one JSON string, plus a
     * list-level is_pk that is 1 if any ride is "pk". A null list sends nothing; an empty list
     * still sends the event with an empty serialized list.
     */
    public void trackOrderList() {
        if (rideList == null) {
            return;
        }
        List<DriverTrackItemModel> linkage = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        int isPk = 0;
        for (int i = 0; i < rideList.size(); i++) {
            NewGeneralRideEntity ride = rideList.get(i);
            if (ride != null) {
                if ("pk".equals(ride.getSpecialStatus())) {
                    isPk = 1;
                }
                // The index i also counts null rides, so each entry's position matches its adapter
                // position. Navigation status falls back to 0 when the ride has no navigation
                // block.
                DriverTrackItemModel model = new DriverTrackItemModel(ride.getRoute_id(),
                        ride.getSubtype(),
                        i,
                        Math.max(ride.getPassenger_status(), ride.getDriver_status()),
                        ride.getNavigation() != null ? ride.getNavigation().getStatus() : 0,
                        ride.getStatus_content(),
                        "pk".equals(ride.getSpecialStatus()) ? 1 : 0);
                linkage.add(model);
            }
        }
        map.put("order_list", GsonUtil.toJson(linkage));
        map.put("is_pk", isPk);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_progress_order_list", map);
    }

    /**
     * Asks the shared map view for a route between two points. The callback writes the first
     * route's distance and duration into the ride, or placeholders when no route or a failure
     * comes back. Each outcome rebinds the list so onBindViewHolder formats the detail text with
     * the new values. Nothing is requested when the context or either point is null.
     */
    public final void loadRouteEstimate(final NewGeneralRideEntity ride, LatLng start, LatLng end) {
        if (context == null || start == null || end == null) {
            return;
        }
        DiDaMapView didaMapView = RoutePlanner2.getInstance().getMapView();
        ReqWayPoint fromPoint = new ReqWayPoint(start.getBD().lat, start.getBDLatLng().lng, 0, 1);
        ReqWayPoint toPoint = new ReqWayPoint(end.getBD().lat, end.getBD().lng, 0, 4);
        // Request time in whole seconds since the epoch, e.g. 1700000123456 ms becomes 1700000123.
        Long now = System.currentTimeMillis() / 1000;

        didaMapView.getDdMap().requestRouteBetween(false, fromPoint, toPoint, "queryPrice", now, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routePlanResultEntities) {
                if (routePlanResultEntities != null && !routePlanResultEntities.isEmpty()) {
                    // Only the first returned route is used; any others are ignored.
                    RouteEntity routePlanResultEntity = routePlanResultEntities.get(0);
                    int distance = (int) routePlanResultEntity.getDistance();
                    int duration = (int) routePlanResultEntity.getDuration();
                    // Distance and duration are cast to int first, dropping any fraction. Distance
                    // is then divided by 1000 and formatted with one decimal, e.g. 12345 gives
                    // 12.345 before formatting.
                    ride.setDistance(NumberUtils.formatOneDecimal(distance * 1.F / 1000));
                    ride.setDuration("" + TimeFormatUtils.formatMinutesCeil(duration));
                    // Rebinds every row, since the callback only holds the ride and not its index.
                    notifyDataSetChanged();
                } else {
                    // These placeholders are the same values that setRideResult stores when
                    // endpoints are missing, so the row never stays without numbers.
                    ride.setDistance("-.-");
                    ride.setDuration("-小时");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int i, String msg) {
                // A failed request leaves the same placeholders as an empty result.
                ride.setDistance("-.-");
                ride.setDuration("-小时");
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DriverRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DriverRideViewHolder(inflater.inflate(R.layout.item_driver_in_progress_ride_new_v10, parent, false));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final DriverRideViewHolder holder, final int position) {
        // Rows are bound only while rideList has items; positions index straight into it.
        if (rideList != null && rideList.size() > 0) {
            final NewGeneralRideEntity ride = rideList.get(position);
            // A null ride skips every step below, so none of the row's views or listeners are
            // reset.
            if(ride != null) {
                //自动抢单订单状态
                if (!StringUtils.isEmpty(ride.getAutobid_status()) &&
                        "new".equals(ride.getAutobid_status())) {
                    // The tag is visible in both branches. Only the status "new" gets the active
                    // text and orange style; an empty or any other status gets the grey off style.
                    holder.autoBiddingText.setVisibility(View.VISIBLE);
                    holder.autoBiddingText.setText("自动抢单中");
                    holder.autoBiddingText.setTextColor(context.getColor(R.color.color_FFFE5101));
                    holder.autoBiddingText.setBackgroundResource(R.drawable.shape_solid_33ffcaa9);
                } else {
                    holder.autoBiddingText.setVisibility(View.VISIBLE);
                    holder.autoBiddingText.setText("自动抢单关");
                    holder.autoBiddingText.setTextColor(context.getColor(R.color.color_B31C1F21));
                    holder.autoBiddingText.setBackgroundResource(R.drawable.shape_solid_0a1c1f21);
                }

                //顺路拼单状态
                if (!StringUtils.isEmpty(ride.getRoute_match_status()) &&
                        "new".equals(ride.getRoute_match_status())) {
                    // Route matching follows the same rule: only "new" counts as active, and the
                    // tag is never hidden.
                    holder.routeMatchText.setVisibility(View.VISIBLE);
                    holder.routeMatchText.setText("顺路拼单中");
                    holder.routeMatchText.setTextColor(context.getColor(R.color.color_FFFE5101));
                    holder.routeMatchText.setBackgroundResource(R.drawable.shape_solid_33ffcaa9);
                } else {
                    holder.routeMatchText.setVisibility(View.VISIBLE);
                    holder.routeMatchText.setText("顺路拼车关");
                    holder.routeMatchText.setTextColor(context.getColor(R.color.color_B31C1F21));
                    holder.routeMatchText.setBackgroundResource(R.drawable.shape_solid_0a1c1f21);
                }

                //订单状态 标题
                holder.statusText.setText(ride.getStatus_content());
                holder.titleText.setText(ride.getTitle());


                //加载里程及路程重要信息
                if (ride.isDetail_flag()) {
                    // The template is formatted only when both values exist and it contains "%s".
                    // A format error is caught and shows the template as it is.
                    if (!StringUtils.isEmpty(ride.getDistance()) && !StringUtils.isEmpty(ride.getDuration()) && !TextUtils.isEmpty(ride.getDetail()) && ride.getDetail().contains("%s")) {
                        try {
                            String distance = ride.getDistance();
                            String duration = ride.getDuration();
                            // For example, a detail "%s km, %s" with distance "12.3" and duration
                            // "25" shows "12.3 km, 25".
                            holder.detailText.setText(String.format(ride.getDetail(), distance, duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.detailText.setText(ride.getDetail());
                        }
                    } else {
                        // When a value is missing, the placeholders fill the template.
                        // String.format ignores extra arguments, so a template without %s shows as
                        // is, and a null detail clears the text.
                        holder.detailText.setText(ride.getDetail() != null ? String.format(ride.getDetail(), "-.-", "-小时") : null);
                    }
                } else {
                    // Without detail_flag the detail text is shown unformatted.
                    holder.detailText.setText(ride.getDetail());
                }


                //处理发现顺路单的展示
                if (rideResult != null && rideResult.t2 != null) {
                    // Recommendations are matched by the ride's business id, and the banner shows
                    // only for a count above zero. The status block is then moved down 10 dp to
                    // make room. In every other case its top margin is reset to 0 so a recycled
                    // row does not keep the offset.
                    RecommendRideEntity gotRide = rideResult.t2.getRecommendRideEntity(ride.getBusiness_id());
                    if (gotRide != null && gotRide.getMulti_ride_num() > 0) {
                        holder.moreOrderLayout.setVisibility(View.VISIBLE);
                        holder.moreOrderText.setText("发现" + gotRide.getMulti_ride_num() + "个顺路单");
                        //上报顺路单埋点
                        trackFindCarpoolExpose(ride.getBusiness_id(), gotRide.getMulti_ride_num());
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.orderStatusLayout.getLayoutParams();
                        marginLayoutParams.topMargin = ScreenUtil.dpToPxInt(holder.moreOrderLayout.getContext(), 10);
                        holder.orderStatusLayout.setLayoutParams(marginLayoutParams);
                    } else {
                        holder.moreOrderLayout.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.orderStatusLayout.getLayoutParams();
                        marginLayoutParams.topMargin = ScreenUtil.dpToPxInt(holder.moreOrderLayout.getContext(), 0);
                        holder.orderStatusLayout.setLayoutParams(marginLayoutParams);
                    }
                } else {
                    holder.moreOrderLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.orderStatusLayout.getLayoutParams();
                    marginLayoutParams.topMargin = ScreenUtil.dpToPxInt(holder.moreOrderLayout.getContext(), 0);
                    holder.orderStatusLayout.setLayoutParams(marginLayoutParams);
                }

                //顺路单的点击和点击埋点
                holder.moreOrderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        RideEntity rideEntity = new RideEntity();
                        rideEntity.setId("" + ride.getBusiness_id());
                        // Subtype 2 maps to type 7, and every other subtype maps to 0.
                        rideEntity.setType(ride.getSubtype() == 2 ? 7 : 0);
                        rideEntity.setFrom_poi(ride.getStart_point());
                        rideEntity.setTo_poi(ride.getEnd_point());
                        rideEntity.setPassenger_user_info(ride.getPassenger_user_info());
                        rideEntity.setDriver_status(ride.getDriver_status());
                        rideEntity.setPassenger_status(ride.getPassenger_status());
                        // The price's int value is divided by 100, e.g. 2550 becomes 25.5; any
                        // fraction is dropped by intValue first.
                        rideEntity.setDriver_received_price(new BigDecimal(ride.getRide_price().intValue()).divide(new BigDecimal(100)).floatValue());
                        rideEntity.setTime_type(ride.getTime_type());
                        rideEntity.setPlan_start_time(ride.getPlan_start_time());
                        rideEntity.setTime_scale_mins(ride.getTime_scale_mins());
                        rideEntity.setAvailable_start_time_from(ride.getPlan_start_time_from());
                        rideEntity.setAvailable_start_time_to(ride.getPlan_start_time_to());
                        V3UserSimpleInfoEntity driverUserInfo = new V3UserSimpleInfoEntity();
                        driverUserInfo.setCid(UserManager.getCid());
                        rideEntity.setDriver_user_info(driverUserInfo);
                        rideEntity.setEmpty_seat_num(ride.getEmpty_seat_num());
                        // The web variant of the list is used only when the replied-rides value
                        // equals 2.
                        boolean needWeb = ride.getRepliedRides() == 2;
                        ThreshDMultiListActivity.startWithRides((Activity) context, needWeb, false, rideEntity);
                        // The recommendation is looked up again from rideResult as it stands at
                        // click time, so the tracked count follows the latest result set.
                        RecommendRideEntity gotRide = rideResult.t2.getRecommendRideEntity(ride.getBusiness_id());
                        trackFindCarpoolClick(ride.getBusiness_id(), gotRide.getMulti_ride_num());
                    }
                });

                //新司机的引导气泡处理
                if (position == 0 && UserPrefs.getInstance().getIntForUser("sp_carpool_new_driver_guide_main_page", 0) == 2) {
                    holder.newDriverGuideBubble.setVisibility(View.GONE);
                    holder.newDriverGuideBubble.setOnDismissListener(() -> onNewDriverGuideDismissed());
                } else {
                    holder.newDriverGuideBubble.setVisibility(View.GONE);
                }

                //单子的点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        // 列表点击埋点
                        trackOrderClick(rideList.get(position), position, 1);
                        if (ride.getDriver_status() < 20) {
                            if ("pk".equals(ride.getSpecialStatus())) {
                                RideNavigationHelper.openDriverOrderDetailSimple(context, "" + ride.getBusiness_id(), false, "0", 0);
                            } else {
                                ThreshDRadarActivity.start(context, ride.getBusiness_id(), -1L, 0, "");
                            }
                        } else {
                            RideNavigationHelper.openDriverOrderDetailSimple(context, "" + ride.getBusiness_id(), false, "0", 0);
                        }
                    }
                });


                //导航先走按钮设置
                holder.naviFirstGoLayout.setVisibility(View.GONE);
                holder.naviFirstGoBubble.setVisibility(View.GONE);
                NavigationEntity naviStatus = ride.getNavigation();
                if (AbTestFeatures.INSTANCE.getWhiteDriverStatus() == 2 && naviStatus != null && naviStatus.getStatus() != 0) {
                    //导航状态展示头
                    holder.naviFirstGoLayout.setVisibility(View.VISIBLE);
                    // Status 1 shows the go-first label and 2 the back-to-navigation label; any
                    // other non-zero value leaves the text as it was.
                    if (naviStatus.getStatus() == 1) {
                        holder.naviFirstGoText.setText("导航先走");
                    } else if (naviStatus.getStatus() == 2) {
                        holder.naviFirstGoText.setText("回到导航");
                    }
                    //引导显示设置
                    if (UserPrefs.getInstance().getIntForUser("sp_carpool_driver_navi_first_go_guide_main_page", 0) == 0) {
                        holder.naviFirstGoBubble.setVisibility(View.VISIBLE);
                        holder.naviFirstGoBubble.setOnDismissListener(() -> onNaviGuideDismissed());
                    }
                }
                //导航先走埋点跟点击事件
                holder.naviFirstGoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        //启动导航
                        launchNaviFirstGo(ride, naviStatus);
                        //导航先走按钮点击埋点
                        trackNavigationClick(ride, naviStatus);
                    }
                });
            }
        }
    }

    //引导气泡消失后的操作
    public static void onNewDriverGuideDismissed() {
        UserPrefs.getInstance().cacheIntForUser("sp_carpool_new_driver_guide_main_page", 3);
        EventBusHelper.post(new NewDriverGuideChangeEvent(1));
    }

    /**
     * Stores 1; binding shows the go-first bubble only while this value is 0.
     */
    public static void onNaviGuideDismissed() {
        UserPrefs.getInstance().cacheIntForUser("sp_carpool_driver_navi_first_go_guide_main_page", 1);
    }

    // 拉起导航先走
    public final void launchNaviFirstGo(NewGeneralRideEntity newGeneralRideEntity, NavigationEntity naviStatus) {
        if (newGeneralRideEntity == null) return;
        if (naviStatus == null) return;
        HashMap<String, Object> paramsPageRouter = new HashMap<>();
        if (newGeneralRideEntity.getStart_point() == null || newGeneralRideEntity.getEnd_point() == null) {
            return;
        }
        paramsPageRouter.put("startPoint", GsonUtil.toJson(newGeneralRideEntity.getStart_point()));
        paramsPageRouter.put("endPoint", GsonUtil.toJson(newGeneralRideEntity.getEnd_point()));
        paramsPageRouter.put("startTime", naviStatus.getStartTime());
        if (!TextUtils.isEmpty(naviStatus.getWayPoint())) {
            paramsPageRouter.put("passingPoints", naviStatus.getWayPoint());
        }
        // needRefreshNaviState is 1 only when the navigation status is 1, and 0 for every other
        // status.
        paramsPageRouter.put("needRefreshNaviState", naviStatus.getStatus() == 1 ? 1 : 0);
        paramsPageRouter.put("fromPage", 3);
        paramsPageRouter.put("routeType", 1);
        paramsPageRouter.put("routeId", newGeneralRideEntity.getRoute_id());
        paramsPageRouter.put("txRouteId", naviStatus.getTxRouteId());
        ThreshPageRouter.INSTANCE.openPage(context, "belralor://DNaviFirstGoPage", 0, paramsPageRouter, 0);
    }

    // 导航先走按钮点击埋点
    public final void trackNavigationClick(NewGeneralRideEntity newGeneralRideEntity, NavigationEntity naviStatus) {
        if (newGeneralRideEntity == null) return;
        if (naviStatus == null) return;
        HashMap<String, Object> paramsCkNavi = new HashMap<>();

        paramsCkNavi.put("route_id", newGeneralRideEntity.getRoute_id());
        // btn_type carries the raw navigation status, so 1 and 2 tell the two button labels apart.
        paramsCkNavi.put("btn_type", naviStatus.getStatus());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_navigation_ck", paramsCkNavi);
    }

    //顺路单的点击和展现埋点
    public final void trackFindCarpoolClick(long id, int multi_ride_num) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_carpool_num", multi_ride_num);
        params.put("ride_id", id);
        AdTrackUtil.onEvent(context, "ddcx_driver_home_page_label_find_carpool_ck", params);
    }

    public final void trackFindCarpoolExpose(long id, int multi_ride_num) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_carpool_num", multi_ride_num);
        params.put("ride_id", id);
        AdTrackUtil.onEvent(context, "ddcx_driver_home_page_label_find_carpool_sw", params);
    }

    /**
     * Replaces both the result and the list, sends the list tracking event, then starts at most
     * one route estimate. A null t1 clears the list, and the adapter then shows no rows.
     */
    public void setRideResult(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> responseResultGatherTpl) {
        this.rideResult = responseResultGatherTpl;
        rideList = responseResultGatherTpl.t1 != null ? responseResultGatherTpl.t1.getList() : null;
        trackOrderList();
        if (ListUtils.isEmpty(rideList)) {
            notifyDataSetChanged();
            return;
        }
        // Only the first ride with detail_flag set gets a route estimate. The loop stops after
        // starting one request, and missing endpoints set placeholders and stop the loop before
        // the full refresh below.
        for (int i = 0; i < rideList.size(); i++) {
            NewGeneralRideEntity ride = rideList.get(i);
            if (ride == null || !ride.isDetail_flag()) {
                continue;
            }
            MapPointEntity fromPoint = null;
            // Rides with a big status above 50 are measured from the current location, all others
            // from their start point. If LocationManager has no instance, the start stays null and
            // the placeholders below are used.
            if (ride.getBigStatus() > 50) {
                if (LocationManager.getInstance() != null) {
                    fromPoint = LocationManager.getInstance().toMapPointEntity();
                }
            } else {
                fromPoint = ride.getStart_point();
            }
            MapPointEntity toPoint = ride.getEnd_point();
            if (fromPoint == null || toPoint == null) {
                ride.setDistance("-.-");
                ride.setDuration("-小时");
                notifyItemChanged(i);
                break;
            }
            // A point without a map coordinate is treated like a missing point: placeholders are
            // set and the loop stops.
            if (fromPoint.getDDLatLng() == null || toPoint.getDDLatLng() == null) {
                ride.setDistance("-.-");
                ride.setDuration("-小时");
                notifyItemChanged(i);
                break;
            }
            // The estimate arrives later through the callback, which fills in distance and
            // duration and rebinds. Until then, binding formats this ride with placeholders if its
            // values are missing.
            loadRouteEstimate(ride, fromPoint.getDDLatLng(), toPoint.getDDLatLng());
            break;
        }
        // Rebinds all rows so the new list shows at once, even while an estimate request is still
        // pending.
        notifyDataSetChanged();
    }

    /**
     * Rebinds the visible rides after a message change, so each row shows the newest ride state.
     */
    public void refreshMessageState() {
        notifyDataSetChanged();
    }
}
