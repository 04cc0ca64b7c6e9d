/*
 * Lists the stops of a driver's ride as RecyclerView rows and lets the driver reorder them by
 * dragging. The constructor and updateData copy the main ride's real track list into trackInfoList
 * and rebuild trackStatuses from its multi_track_info list through getBigStatusAt. Each row's
 * action value picks its layout and holder. Navigation taps resolve a ride and point, pass through
 * openRoutePoint to the host context or a detail activity, and send analytics events. Drags start
 * only from a row's handle, swap entries of trackInfoList in place and report the end to
 * OnItemDragListener.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.driver.activity.ThreshDOrderPackageDetailActivity;
import com.belralor.booking.driver.activity.DriverMapController;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.dynamic2.ClickableLinkMovementMethod;
import app.ui.SpannableTextBuilder;

import carpool.ride.DriverBidCallback;

public class RouteItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RideEntity mainRideEntity;

    public OnItemDragListener onItemListener;

    public ItemTouchHelper touchHelper;

    public boolean onlyOneRide;

    public int[] trackStatuses; //每个行程点的状态

    public boolean threeRides; //是否三程

    /**
     * Rows shown, in display order. Drag swaps reorder this list in place, and getTrackInfoList
     * hands out this same list, so callers see the dragged order.
     */
    public List<RideTrackInfoEntity> trackInfoList = new ArrayList<>();

    /**
     * Fallback targets for navigation clicks when the host context is not a DriverBidCallback.
     * They are set through the setters and stay null until then.
     */
    public ThreshDOrderDetailActivity detailActivity = null;
    public ThreshDOrderPackageDetailActivity packageDetailActivity = null;

    /**
     * Searched by ride id in getRideStartTime to compare start times for the risk warning.
     */
    public DRideModel []rideModels;

    /**
     * mainRideEntity must be non-null, since its track list is read before anything is checked.
     * The touch helper is built once here and only takes effect after attachTo.
     */
    public RouteItemAdapter(DRideModel[] rideModels, RideEntity mainRideEntity, boolean onlyOneRide) {
        if (mainRideEntity.getReal_Multi_track_info() != null)
            trackInfoList.addAll(mainRideEntity.getReal_Multi_track_info());
        this.rideModels = rideModels;
        this.mainRideEntity = mainRideEntity;
        this.onlyOneRide = onlyOneRide;
        touchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        initTrackStatuses();
    }

    /**
     * Fills trackStatuses by position with the status of the ride that owns each entry of
     * multi_track_info. There are 6 slots when all three ride ids are positive, 4 for other
     * multi-ride data, and 2 for a single ride. Without multi_ride data the array is left as it
     * was. An index past the list end stores -1, which counts as below every threshold the drag
     * checks use.
     */
    public final void initTrackStatuses() {
        if (!onlyOneRide) {
            //二程、三程
            if (mainRideEntity == null || mainRideEntity.getMulti_ride() == null) {
                return;
            }
            // Counts the ride ids greater than zero; only a count of exactly 3 switches to the
            // six-slot layout.
            int ride = 0;
            if (mainRideEntity.getMulti_ride().getRide_id1() > 0) {
                ride++;
            }
            if (mainRideEntity.getMulti_ride().getRide_id2() > 0) {
                ride++;
            }
            if (mainRideEntity.getMulti_ride().getRide_id3() > 0) {
                ride++;
            }
            threeRides = ride == 3;

            //初始化每一段的状态
            trackStatuses = new int[threeRides ? 6 : 4];
            trackStatuses[0] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 0);
            trackStatuses[1] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 1);
            trackStatuses[2] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 2);
            trackStatuses[3] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 3);
            if (threeRides) {
                trackStatuses[4] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 4);
                trackStatuses[5] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 5);
            }
        } else {
            //单程
            if (mainRideEntity == null) {
                return;
            }
            trackStatuses = new int[2];
            trackStatuses[0] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 0);
            trackStatuses[1] = getBigStatusAt(mainRideEntity.getMulti_track_info(), 1);
        }
    }

    /**
     * Decides whether rows other than action 1 may show a drag handle. With three rides it checks
     * slots 3 to 5 and needs two or three of them below 70: [40, 80, 60] has two and allows
     * dragging, while [80, 90, 60] has one and does not. With two rides, slots 2 and 3 must both
     * be below 70.
     */
    public final boolean canDragSelf() {
        if (onlyOneRide) {
            //单程 不可拖拽
            return false;
        }
        if (trackStatuses == null) {
            return false;
        }
        if (threeRides) {
            int activeStatusCount = 0;
            for (int i = 3; i < 6; i++) {
                if (trackStatuses[i] < 70) {
                    activeStatusCount++;
                }
            }
            return activeStatusCount == 2 || activeStatusCount == 3;
        } else {
            if (trackStatuses.length < 4) {
                return false;
            }
            return trackStatuses[2] < 70 && trackStatuses[3] < 70;
        }
    }

    /**
     * Same test for action-1 rows, using slots 0 to 2 (three rides) or slots 0 and 1 (two rides)
     * with the threshold 50. For example, [10, 20, 60] has two slots below 50 and allows dragging.
     */
    public final boolean canDragRoute() {
        if (onlyOneRide) {
            //单程 不可拖拽
            return false;
        }
        if (trackStatuses == null) {
            return false;
        }
        if (threeRides) {
            int activeStatusCount = 0;
            for (int i = 0; i < 3; i++) {
                if (trackStatuses[i] < 50) {
                    activeStatusCount++;
                }
            }
            return activeStatusCount == 2 || activeStatusCount == 3;
        } else {
            if (trackStatuses.length < 2) {
                return false;
            }
            return trackStatuses[0] < 50 && trackStatuses[1] < 50;
        }
    }

    /**
     * Returns false when rideModels is null or empty. Otherwise it walks trackInfoList from the
     * top and returns true as soon as an entry of another ride starts later than this entity's
     * ride. Reaching the first entry of the same ride, or an entity whose action is 2, ends the
     * walk with false. For [B starting 900, A starting 800], A gets true and B gets false. Rides
     * missing from rideModels count as start time 0.
     */
    public boolean hasLaterRide(RideTrackInfoEntity trackInfoEntity){
        if (rideModels == null || rideModels.length == 0)
            return false;
        long exist = getRideStartTime(trackInfoEntity.getRide_id());
        for (RideTrackInfoEntity trackInfo : trackInfoList) {
            if (trackInfo.getRide_id() != trackInfoEntity.getRide_id() && trackInfoEntity.getAction() != 2) {
                if (getRideStartTime(trackInfo.getRide_id()) > exist) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Does nothing unless all three arguments are non-null. A DriverBidCallback host receives the
     * point alone. Otherwise every detail activity that was set starts navigation, so both do when
     * both are set.
     */
    public void openRoutePoint(Context context, PointInfo pointInfo, RideEntity rideEntity,String routePoiName) {
        if (pointInfo != null && rideEntity != null && context != null) {
            if (context instanceof DriverBidCallback) {
                ((DriverBidCallback)context).onPointSelected(pointInfo, rideEntity,"",routePoiName);
            } else {
                if (detailActivity != null){
                    detailActivity.startNavigation(pointInfo, rideEntity,"",routePoiName);
                }
                if (packageDetailActivity != null){
                    packageDetailActivity.startNavigation(pointInfo, rideEntity,"",routePoiName);
                }
            }
        }
    }

    /**
     * canStartDrag gates each drag, onItemDrag gets the bound position of the row being picked up,
     * and onDragEnd fires when the dragged row is released.
     */
    public interface OnItemDragListener {
        void onItemDrag(int index);

        void onDragEnd();

        boolean canStartDrag();
    }

    /**
     * Replaces all data and rebinds every row; mainRide must be non-null. trackStatuses is
     * recomputed before the refresh so handle visibility uses the new statuses.
     */
    public void updateData(DRideModel[] rideModels, RideEntity mainRide, boolean onlyOneRide) {
        this.trackInfoList.clear();
        if (mainRide.getReal_Multi_track_info() != null)
            this.trackInfoList.addAll(mainRide.getReal_Multi_track_info());
        this.mainRideEntity = mainRide;
        this.onlyOneRide = onlyOneRide;
        this.rideModels = rideModels;
        initTrackStatuses();
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemDragListener listener) {
        this.onItemListener = listener;
    }

    public void setDetailActivity(ThreshDOrderDetailActivity threshDOrderDetailActivity) {
        this.detailActivity = threshDOrderDetailActivity;
    }
    public void setPackageDetailActivity(ThreshDOrderPackageDetailActivity predetailActivity){
        this.packageDetailActivity = predetailActivity;
    }

    /**
     * For multi-ride data, ride id 1 maps to passenger1, id 2 to passenger2, and any other id
     * falls through to passenger3. For a single ride, or multi-ride data without multi_ride, a new
     * entity is built from the main ride's passenger info. A non-numeric gender string throws
     * NumberFormatException out of this method, and missing passenger info returns null.
     */
    public final SimpleUserEntity getPassenger(long rideId) {
        if (!onlyOneRide && mainRideEntity.getMulti_ride() != null) {
            if (rideId == mainRideEntity.getMulti_ride().getRide_id1()) {
                return mainRideEntity.getMulti_ride().getPassenger1();
            } else if (rideId == mainRideEntity.getMulti_ride().getRide_id2()) {
                return mainRideEntity.getMulti_ride().getPassenger2();
            }
            return mainRideEntity.getMulti_ride().getPassenger3();
        } else {
            SimpleUserEntity simpleUserEntity = new SimpleUserEntity();
            //单程
            if (mainRideEntity != null && mainRideEntity.getPassenger_user_info() != null) {
                simpleUserEntity.setLogourl(mainRideEntity.getPassenger_user_info().getLogourl());
                simpleUserEntity.setGender(Integer.parseInt(mainRideEntity.getPassenger_user_info().getGender()));
                simpleUserEntity.setCid(mainRideEntity.getPassenger_user_info().getCid());
                return simpleUserEntity;
            }
        }
        return null;
    }


    /**
     * Maps the entry at index to its ride's status, using the same id order as getPassenger.
     * Returns -1 for a null list, an index at or past the end, or a missing main ride.
     */
    public final int getBigStatusAt(List<RideTrackInfoEntity> infoEntities, int index) {
        if (infoEntities == null || index >= infoEntities.size() || mainRideEntity == null) {
            return -1;
        }
        RideTrackInfoEntity entity = infoEntities.get(index);
        if (!onlyOneRide && mainRideEntity.getMulti_ride() != null) {
            if (entity.getRide_id() == mainRideEntity.getMulti_ride().getRide_id1()) {
                return mainRideEntity.getMulti_ride().getBigStatus1();
            } else if (entity.getRide_id() == mainRideEntity.getMulti_ride().getRide_id2()) {
                return mainRideEntity.getMulti_ride().getBigStatus2();
            }
            return mainRideEntity.getMulti_ride().getBigStatus3();
        } else {
            return mainRideEntity.getBigStatus();
        }
    }

    /**
     * Sends the tapped point's title, the ride status, and the ride ids of every action-1 entry in
     * current list order. Any exception is caught and printed, so analytics cannot break the
     * navigation tap.
     */
    public void trackRoutePoiClick(Context context,RideTrackInfoEntity rideTrackInfoEntity,RideEntity rideEntity) {
        try {
            Map<String, Object> event = new HashMap<>();
            event.put("title", rideTrackInfoEntity.getTitle());
            event.put("status", rideEntity.getBigStatus());
            List<Long> orderIDs = new ArrayList<>();
            for (RideTrackInfoEntity trackInfo : trackInfoList) {
                if (trackInfo.getAction() == 1) {
                    orderIDs.add(trackInfo.getRide_id());
                }
            }
            event.put("order_id",orderIDs);
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_route_poi", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "type" value is the tapped row's position captured at bind time, and ride_type is 1 for
     * a single ride and 2 otherwise.
     */
    public final void trackJiesongClick(Context context, int index) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", index);
        event.put("ride_type", onlyOneRide ?  1:2);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_jiesongsx_clickmap", event);
    }

    @Override
    public int getItemCount() {
        return trackInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's action value doubles as its view type, which both onCreateViewHolder and
        // onMove rely on.
        return trackInfoList.get(position).getAction();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RideTrackInfoEntity trackInfo = trackInfoList.get(position);
        if (holder instanceof RouteViewHolder) {
            ((RouteViewHolder) holder).bind(trackInfo, position);
        } else if (holder instanceof SelfViewHolder) {
            ((SelfViewHolder) holder).bind(trackInfo, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Actions 1 and 2 get the passenger layout with avatar and drag handle; any other value
        // gets the plain address layout.
        if (viewType == 1 || viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_passenger, parent, false);
            return new RouteViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_side, parent, false);
            return new SelfViewHolder(view);
        }
    }

    /**
     * Must be called for drag reordering to work, because the callback does nothing until it is
     * attached to a RecyclerView.
     */
    public void attachTo(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public RideEntity getMainRideEntity() {
        return mainRideEntity;
    }

    public RideTrackInfoEntity getTrackInfoAt(int position) {
        return trackInfoList.get(position);
    }

    /**
     * Builds a navigation point from string coordinates. A null entity or any parsing failure,
     * such as a non-numeric latitude, yields null.
     */
    public PointInfo toPointInfo(MapPointEntity pointEntity) {
        if (pointEntity == null) {
            return null;
        }
        try {
            PointInfo pointInfo = new PointInfo();
            double lat = Double.parseDouble(pointEntity.getLatitude());
            double lng = Double.parseDouble(pointEntity.getLongitude());
            pointInfo.setOriginLatLng(new LatLng(lat, lng));
            pointInfo.setShortAddress(pointEntity.getShort_address());
            pointInfo.setLongAddress(pointEntity.getLong_address());
            pointInfo.setUid(pointEntity.getUid());
            return pointInfo;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same ride-id-to-status mapping as getBigStatusAt, but keyed by a ride id; unlike that method
     * it does not check mainRideEntity for null.
     */
    public int getBigStatusByRide(long rideID) {
        if (!onlyOneRide && mainRideEntity.getMulti_ride() != null) {
            if (rideID == mainRideEntity.getMulti_ride().getRide_id1()) {
                return mainRideEntity.getMulti_ride().getBigStatus1();
            } else if (rideID == mainRideEntity.getMulti_ride().getRide_id2()) {
                return mainRideEntity.getMulti_ride().getBigStatus2();
            }
            return mainRideEntity.getMulti_ride().getBigStatus3();
        } else {
            return mainRideEntity.getBigStatus();
        }
    }

    public List<RideTrackInfoEntity> getTrackInfoList() {
        return trackInfoList;
    }

    /**
     * Row for entries whose action is neither 1 nor 2, showing only the address text with an
     * optional navigation icon.
     */
    public class SelfViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView;

        public SelfViewHolder(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tvSideAddress);
        }

        public void bind(RideTrackInfoEntity trackInfo, int position) {
            SpannableTextBuilder builder = new SpannableTextBuilder(itemView.getContext());
            // builder gets the subtitle plus a tappable navigation icon. builder2 keeps the plain
            // subtitle so its text can be passed as the point name without the icon.
            SpannableTextBuilder builder2 = new SpannableTextBuilder(itemView.getContext());
            builder.appendSpanned(Html.fromHtml(trackInfo.getSubtitle()));
            builder2.appendSpanned(Html.fromHtml(trackInfo.getSubtitle()));
            // Rows with status 13, 6 or 11 get no icon and no link movement method, so their text
            // is not tappable.
            if (trackInfo.getStatus() != 13 && trackInfo.getStatus() != 6 && trackInfo.getStatus() != 11) {
                builder.appendImageClickable(R.drawable.ic_route_navigation, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                        RideEntity rideById = mainRideEntity;
                        // Navigates to the point's own driver route poi on the main ride. If the
                        // coordinates cannot be parsed nothing opens, but the click is still
                        // tracked.
                        PointInfo pointInfo = toPointInfo(trackInfo.getDriver_route_line_poi());
                        if (rideById != null && pointInfo != null) {
                            openRoutePoint(itemView.getContext(), pointInfo, rideById,String.valueOf(builder2.getText()));
                            trackRoutePoiClick(itemView.getContext(),trackInfo,rideById);
                        }
                        trackJiesongClick(itemView.getContext(), position);
                    }
                });
                addressView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            }
            addressView.setText(builder.getText());
        }


    }

    /**
     * Row for actions 1 and 2, with avatar, address, time line, risk warning and drag handle.
     */
    public class RouteViewHolder extends RecyclerView.ViewHolder {

        public ImageView headerView;
        public TextView riskWarningView;
        public TextView addressView;
        public TextView passengerInfoView;
        public ImageView dragView;
        public View bgLayout;

        /**
         * Refreshed on each bind because the header and drag listeners are created once in the
         * constructor and read these fields when they fire.
         */
        public RideTrackInfoEntity trackInfo;

        public int position;

        public RouteViewHolder(View itemView) {
            super(itemView);
            riskWarningView = itemView.findViewById(R.id.tv_risk_warning);
            headerView = itemView.findViewById(R.id.ivHeader);
            addressView = itemView.findViewById(R.id.tvAddress);
            passengerInfoView = itemView.findViewById(R.id.tvPassengerInfo);
            dragView = itemView.findViewById(R.id.ivDrag);
            bgLayout = itemView.findViewById(R.id.clBgLayout);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    SimpleUserEntity passenger = getPassenger(trackInfo.getRide_id());
                    if (passenger != null) {
                        PersonalHomeActivity.start(itemView.getContext(), passenger.getCid(),false);
                    }
                }
            });

            // Starts a drag only on a touch down, for multi-ride data, when a listener exists and
            // allows it. If onItemDrag throws, the whole list is redrawn. Returning false leaves
            // the touch unconsumed.
            dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!onlyOneRide && event.getAction() == MotionEvent.ACTION_DOWN &&
                            onItemListener != null && onItemListener.canStartDrag()) {
                        touchHelper.startDrag(RouteViewHolder.this);
                        try {
                            onItemListener.onItemDrag(position);
                        } catch (Exception e) {
                            notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
        }

        public void bind(RideTrackInfoEntity trackInfo, int position) {
            this.trackInfo = trackInfo;
            this.position = position;
            SimpleUserEntity passenger = getPassenger(trackInfo.getRide_id());
            if (passenger != null) {
                GlideImageUtil.loadAvatarByGenderValue(passenger.getLogourl(), headerView, passenger.getGender());
            }
            // Status of the ride owning this row, found by the row's current position in
            // trackInfoList.
            int status = getBigStatusAt(trackInfoList, position);

            SpannableTextBuilder builder = new SpannableTextBuilder(itemView.getContext());
            SpannableTextBuilder builder2 = new SpannableTextBuilder(itemView.getContext());

            // Both builders get the subtitle cut by truncateSpannable with limit 21. builder2
            // stays without the icon and supplies the point name.
            builder.appendSpanned(StringUtils.truncateSpannable(new SpannableStringBuilder(Html.fromHtml(trackInfo.getSubtitle())), 21));
            builder2.appendSpanned(StringUtils.truncateSpannable(new SpannableStringBuilder(Html.fromHtml(trackInfo.getSubtitle())), 21));
            if (trackInfo.getStatus() != 13 && trackInfo.getStatus() != 6 && trackInfo.getStatus() != 11) {
                builder.appendImageClickable(R.drawable.ic_route_navigation, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                        // Action 1 navigates to the ride's start point, and any other action to
                        // its end point.
                        int action = getItemViewType();
                        RideEntity rideById = null;
                        // The ride is looked up first from a DriverBidCallback host, then from a
                        // DriverMapController host, then from the detail activities. The package
                        // detail activity wins when both are set, because it is asked last.
                        if (itemView.getContext() instanceof DriverBidCallback) {
                            rideById = ((DriverBidCallback) itemView.getContext()).getRideById(String.valueOf(trackInfo.getRide_id()));
                        } else if (itemView.getContext() instanceof DriverMapController) {
                            rideById = ((DriverMapController) itemView.getContext()).getRideById(String.valueOf(trackInfo.getRide_id()));
                        }else{
                            if (detailActivity != null) rideById = detailActivity.findRideById(String.valueOf(trackInfo.getRide_id()));
                            if (packageDetailActivity != null){rideById = packageDetailActivity.findRideById(String.valueOf(trackInfo.getRide_id()));}
                        }
                        if (rideById != null) {
                            openRoutePoint(itemView.getContext(), action == 1 ? rideById.getStartPointInfo() : rideById.getEndPointInfo(), rideById,String.valueOf(builder2.getText()));
                            trackRoutePoiClick(itemView.getContext(),trackInfo,rideById);
                        }
                        trackJiesongClick(itemView.getContext(), position);
                    }
                });
                addressView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            }
            addressView.setText(builder.getText());
            // A null time text is treated as empty, which hides the line.
            String timeContent = trackInfo.getTime_content() == null ? "" : trackInfo.getTime_content();
            if (TextUtils.isEmpty(timeContent)) {
                passengerInfoView.setVisibility(View.GONE);
            } else {
                passengerInfoView.setText(Html.fromHtml(timeContent));
                passengerInfoView.setVisibility(View.VISIBLE);
            }
            bgLayout.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.route_item_background));

            // A single ride never shows a handle. Action-1 handles need canDragRoute and this
            // ride's status below 50; other rows need canDragSelf and a status below 70.
            if (onlyOneRide) {
                dragView.setVisibility(View.GONE);
            } else {
                if (trackInfo.getAction() == 1) {
                    dragView.setVisibility(canDragRoute() && status < 50 ? View.VISIBLE : View.GONE);
                } else {
                    dragView.setVisibility(canDragSelf() && status < 70 ? View.VISIBLE : View.GONE);
                }
            }
            // Only action-1 rows can show the risk warning, and only when hasLaterRide finds a
            // later-starting ride placed above them.
            if (trackInfo.getAction() == 1){
                riskWarningView.setVisibility(hasLaterRide(trackInfo) ? View.VISIBLE : View.GONE);
            }else {
                riskWarningView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Scans every rideModel, comparing ride ids as strings and keeping the last match; returns 0
     * when none matches. It uses plan_start_time when that is non-empty, else
     * available_start_time_to. Long.parseLong throws on a non-numeric value, and rideModels must
     * be non-null.
     */
    public long getRideStartTime(long rideID){
        DRideModel rideModel = null;
        for (int i = 0; i < rideModels.length; i++) {
            if (rideModels[i].getRideId().equals(rideID + ""))
                rideModel = rideModels[i];
        }
        if (rideModel == null)return 0L;
        if (!TextUtils.isEmpty(rideModel.getRide().getPlan_start_time())) {
            return Long.parseLong(rideModel.getRide().getPlan_start_time());
        }
        return Long.parseLong(rideModel.getRide().getAvailable_start_time_to());
    }

    /**
     * Allows vertical drags only. Swiping and long-press drag are turned off, so drags start
     * solely from startDrag on a handle.
     */
    public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            if (viewHolder == null || viewHolder1 == null) {
                return false;
            }
            // Rows may only trade places with rows of the same view type.
            if (viewHolder.getItemViewType() != viewHolder1.getItemViewType()) {
                return false;
            }
            int fromPostion = viewHolder.getAdapterPosition();
            int toPostion = viewHolder1.getAdapterPosition();
            RideTrackInfoEntity trackInfoEntity = trackInfoList.get(toPostion);
            // The target row is locked when its ride's status is at least 50 for action 1, or at
            // least 70 otherwise. For example, dragging onto an action-1 row whose ride is at
            // status 55 does nothing.
            boolean disEnable = (viewHolder1.getItemViewType() == 1 ? getBigStatusByRide(trackInfoEntity.getRide_id()) >= 50 : getBigStatusByRide(trackInfoEntity.getRide_id()) >= 70);
            if (!disEnable) {
                // The swap and the move notice happen here, so the list order has already changed.
                // The false return means ItemTouchHelper does not call onMoved.
                Collections.swap(trackInfoList, fromPostion, toPostion);
                notifyItemMoved(fromPostion, toPostion);
            }


            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return super.getMoveThreshold(viewHolder);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Fires after the dragged row is released, when trackInfoList already holds the final
            // order.
            if (onItemListener != null) {
                onItemListener.onDragEnd();
            }
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }
    }
}
