/*
 * Shows the driver's saved navigate-first routes as a RecyclerView list, one row per route with
 * start and end short addresses and a distance and time estimate. setData stores the list and
 * starts a route plan for each entry, from the current location to the route's end point through
 * its way points. Each plan result writes distance and duration back into that route entity and
 * redraws the whole list. Tapping a row opens the navigation page and logs a click; tapping close
 * sends a delete request and removes the route by id once it succeeds. The planning strategy is
 * worked out once from the user's route settings and kept in a field.
 */
package com.belralor.booking.newdriverhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NavigationRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DeleteDriverNaviFirstGoListCase;
import com.tortelix.order.service.logic.param.carpool.driver.DeleteDriverNaviFirstGoListParams;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import route.plan.RoutePlanManager;
import app.map.listener.RouteResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDriverNaviFirstGoRideAdapter extends RecyclerView.Adapter<HomeDriverNaviFirstGoRideAdapter.ItemViewHolder> {
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * A single use-case instance serves every delete request this adapter makes.
     */
    public final DeleteDriverNaviFirstGoListCase deleteCase = new DeleteDriverNaviFirstGoListCase();
    public Context context;
    /**
     * The last response passed to setData; stays null until setData is first called.
     */
    @Nullable
    public GetDriverNaviFirstGoListResp response;
    /**
     * Holds the list from response.getList(); fetchRouteDistance fills in each entry's distance
     * and duration, and deleteRoute removes entries from it.
     */
    public List<NavigationRouteEntity> routes;
    /**
     * Zero means the strategy has not yet been worked out; getAvoidStrategy fills it on first use
     * and returns the stored value after that.
     */
    public int routeStrategy;

    public HomeDriverNaviFirstGoRideAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_driver_navi_first_go_ride, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Guards a bind that arrives while there are no routes, for example before setData or
        // after the last delete.
        if (routes == null || routes.size() <= 0) {
            return;
        }

        NavigationRouteEntity route = routes.get(position);
        if (route == null) {
            return;
        }

        // Text is set only when both short addresses are present. Otherwise these views are
        // cleared.
        if (route.getStart_point() != null && route.getEnd_point() != null &&
                !TextUtils.isEmpty(route.getStart_point().getShort_address()) && !TextUtils.isEmpty(route.getEnd_point().getShort_address())) {
            holder.startAddressView.setText("从「" + route.getStart_point().getShort_address() + "」");
            String endAddress = route.getEnd_point().getShort_address();
            // Only end addresses longer than 10 characters are shortened, keeping 5 at each end;
            // "ABCDEFGHIJKL" (12) becomes "ABCDE...HIJKL", while a 10-character address is shown
            // whole.
            if (endAddress.length() > 10) {
                endAddress = endAddress.substring(0, 5) + "..." + endAddress.substring(endAddress.length() - 5);
            }
            holder.endAddressView.setText("「" + endAddress + "」");
        } else {
            holder.startAddressView.setText("");
            holder.endAddressView.setText("");
        }

        // Both values come from fetchRouteDistance, so the line stays blank until planning
        // answers; on failure the placeholders are set, which are non-empty and therefore shown.
        if (!TextUtils.isEmpty(route.getDistance()) && !TextUtils.isEmpty(route.getDuration())) {
            holder.etaView.setText(route.getDistance() + "公里，" + route.getDuration());
        } else {
            holder.etaView.setText("");
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                openNaviPage(route);
                // Click type 1 marks a row tap, and 0 below marks a close tap.
                trackClick(route, 1);
            }
        });

        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // The position passed here is the one bound with this row; the removal itself is
                // done by route id in the success callback.
                deleteRoute(route.getRoute_id(), position);
                trackClick(route, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(routes) ? 0 : routes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootView;
        public TextView titleView;
        public ViewGroup naviFirstGoView;
        public TextView startAddressView;
        public TextView endAddressView;
        public TextView etaView;
        public ViewGroup closeView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleView = itemView.findViewById(R.id.tv_title);
            naviFirstGoView = itemView.findViewById(R.id.ll_navi_first_go);
            startAddressView = itemView.findViewById(R.id.tv_start_address);
            endAddressView = itemView.findViewById(R.id.tv_end_address);
            etaView = itemView.findViewById(R.id.tv_eta);
            closeView = itemView.findViewById(R.id.rl_close);
        }
    }

    /**
     * Each non-empty list triggers one asynchronous route plan per entry, and each answer calls
     * notifyDataSetChanged again. With no current location, no plans start and the estimate line
     * stays empty.
     */
    public void setData(@NonNull GetDriverNaviFirstGoListResp getDriverNaviFirstGoListResp) {
        this.response = getDriverNaviFirstGoListResp;
        this.routes = getDriverNaviFirstGoListResp.getList();
        if (!ListUtils.isEmpty(routes)) {
            for (int i = 0; i < routes.size(); i++) {
                fetchRouteDistance(routes.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void deleteRoute(String routeId, int position) {
        // A logged-out user gets no request and no feedback; the row remains.
        if (!UserManager.isLoggedIn()) {
            return;
        }

        final int index = position;
        DeleteDriverNaviFirstGoListParams params = new DeleteDriverNaviFirstGoListParams(UserManager.getCid(), routeId);
        deleteCase.execute(params, new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {

            }

            @Override
            public void success(BaseEntity response) {
                // The route is looked up by id in whatever list is current when the reply arrives.
                // setData may have replaced the list, or an earlier delete may have shortened it,
                // while the request was in flight.
                int found = -1;
                // With more than one entry sharing the id, only the first match is removed.
                for (int i = 0; i < routes.size(); i++) {
                    NavigationRouteEntity item = routes.get(i);
                    if (item != null && TextUtils.equals(item.getRoute_id(), routeId)) {
                        found = i;
                        break;
                    }
                }
                if (found < 0) {
                    return;
                }
                routes.remove(found);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Plans a route from the device's current location to the route's end point and stores the
     * outcome as display strings on the entity. It returns at once if no location is known,
     * leaving distance and duration unset.
     */
    public final void fetchRouteDistance(NavigationRouteEntity naviRouteEntity) {
        DDLocation location = LocationManager.getInstance().getCurrentLocation();
        if (location == null) {
            return;
        }

        MapPointEntity startPoint = new MapPointEntity();
        startPoint.setLongitude(location.getLongitude());
        startPoint.setLatitude(location.getLatitude());
        startPoint.setShort_address(location.getShortAddress());
        startPoint.setLong_address(location.getLongAddress());
        startPoint.setUid(location.getUID());
        startPoint.setFromType(location.getFrom());

        // Way points are parsed from the route's JSON text; a malformed or empty value yields no
        // pass points rather than failing the plan.
        List<MapPointEntity> passPointList = parseWayPoints(naviRouteEntity.getWay_point());

        RoutePlanManager.getInstance().planRoute(DiDaApplicationLike.context, startPoint, naviRouteEntity.getEnd_point(),
                passPointList, naviRouteEntity.getNavigationRouteId(), UserManager.getCarPlate(), getAvoidStrategy(), 0,
                new RouteResultCallback() {
                    @Override
                    public void success(ArrayList<RouteEntity> routeEntities) {
                        if (routeEntities == null || routeEntities.isEmpty()) {
                            naviRouteEntity.setDistance("-.-");
                            naviRouteEntity.setDuration("-小时");
                            notifyDataSetChanged();
                            return;
                        }

                        // Only the first planned route is used. Its distance is divided by 1000
                        // and given one decimal, so 12345 yields 12.345 before formatting; the
                        // duration goes through formatMinutesCeil.
                        RouteEntity routeEntity = routeEntities.get(0);
                        int distance = (int) routeEntity.getDistance();
                        int duration = (int) routeEntity.getDuration();
                        naviRouteEntity.setDistance(NumberUtils.formatOneDecimal(distance * 1.0f / 1000));
                        naviRouteEntity.setDuration(TimeFormatUtils.formatMinutesCeil(duration) + "");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // The same placeholders as an empty result, so the row shows them instead
                        // of staying blank.
                        naviRouteEntity.setDistance("-.-");
                        naviRouteEntity.setDuration("-小时");
                        notifyDataSetChanged();
                    }

                });
    }

    // Maps the route preference flags to a route planning strategy code; defaults to 10.
    public final int getAvoidStrategy() {
        // Once computed, the cached value is returned, so later changes to the route settings are
        // not picked up while this adapter lives.
        if (routeStrategy != 0) {
            return routeStrategy;
        }

        // The four flags are read from a fresh settings bean; each check below needs an exact
        // match on all four.
        GDCustomSettingBean routeSetting = new GDCustomSettingBean();
        // Any combination not matched below keeps this value; for example avoid-fees together with
        // prefer-highway stays 10.
        routeStrategy = 10;
        if (!routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 10;
        }
        if (routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 12;
        }
        if (!routeSetting.isaBooleanAvoidCong() && routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 14;
        }
        if (!routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 13;
        }
        // Example: avoid congestion and avoid highway set, the other two clear, gives 15.
        if (routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 15;
        }
        if (!routeSetting.isaBooleanAvoidCong() && routeSetting.isaBooleanAvoidFees() && routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 16;
        }
        if (routeSetting.isaBooleanAvoidCong() && routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 17;
        }
        if (routeSetting.isaBooleanAvoidCong() && routeSetting.isaBooleanAvoidFees() && routeSetting.isaBooleanAvoidHighWay() && !routeSetting.isaBooleanHighway()) {
            routeStrategy = 18;
        }
        // Prefer-highway is matched only alone (19) or with avoid-congestion (20).
        if (routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && routeSetting.isaBooleanHighway()) {
            routeStrategy = 20;
        }
        if (!routeSetting.isaBooleanAvoidCong() && !routeSetting.isaBooleanAvoidFees() && !routeSetting.isaBooleanAvoidHighWay() && routeSetting.isaBooleanHighway()) {
            routeStrategy = 19;
        }

        return routeStrategy;
    }

    /**
     * Expects a JSON array of objects with "lat" and "lng" and returns points in array order, with
     * coordinates stored as strings.
     */
    public final List<MapPointEntity> parseWayPoints(String wayPoints) {
        List<MapPointEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(wayPoints)) {
            return list;
        }

        try {
            JSONArray array = new JSONArray(wayPoints);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Elements that are not objects are skipped.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        double lat = object.optDouble("lat", 0);
                        double lng = object.optDouble("lng", 0);
                        // A missing coordinate defaults to 0 and so is dropped along with any
                        // point at exactly zero latitude or longitude.
                        if (lat == 0 || lng == 0) {
                            continue;
                        }
                        MapPointEntity entity = new MapPointEntity();
                        entity.setLatitude("" + lat);
                        entity.setLongitude("" + lng);
                        list.add(entity);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void openNaviPage(NavigationRouteEntity navigationRouteEntity) {
        if (navigationRouteEntity == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Both end points are needed to open the page; otherwise the tap does nothing apart from
        // the click log.
        if (navigationRouteEntity.getStart_point() == null || navigationRouteEntity.getEnd_point() == null) {
            return;
        }
        // Both end points are passed through GsonUtil.g before being placed in the page
        // parameters.
        params.put("startPoint", GsonUtil.g(navigationRouteEntity.getStart_point()));
        params.put("endPoint", GsonUtil.g(navigationRouteEntity.getEnd_point()));
        if (!TextUtils.isEmpty(navigationRouteEntity.getWay_point())) {
            // Way points are passed on as the raw stored text, not as the parsed list used for
            // distance planning.
            params.put("passingPoints", navigationRouteEntity.getWay_point());
        }
        params.put("needRefreshNaviState", 0);
        params.put("fromPage", 3);
        params.put("routeType", 1);
        params.put("routeId", navigationRouteEntity.getRoute_id());
        // Both the route id and the navigation route id are sent; the latter is also the id given
        // to route planning.
        params.put("txRouteId", navigationRouteEntity.getNavigationRouteId());
        ThreshPageRouter.INSTANCE.openPage(context, "belralor://DNaviFirstGoPage", 0, params, 0);
    }

    /**
     * Each event carries the route id and the click type the caller passes; null routes are not
     * logged.
     */
    public final void trackClick(NavigationRouteEntity navigationEntity, int click_type) {
        if (navigationEntity == null) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("route_id", navigationEntity.getRoute_id());
        event.put("click_type", click_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_nav_promot_ck", event);
    }
}
