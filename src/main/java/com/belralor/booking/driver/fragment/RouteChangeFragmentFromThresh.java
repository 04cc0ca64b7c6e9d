/*
 * Bottom sheet that lets a driver reorder pickup and drop-off stops by dragging, then submits the
 * new order. Arguments written by newInstanceWithLength are read into fields in onCreate, and
 * onCreateView builds the list adapter and the route renderer. The drag listener passes each
 * finished drag to submitTrackChange. That method compares the ride_id order with mainEntity's
 * multi track info and, when it differs, either posts an UpdatePackDetialEvent before a bid or
 * PUTs the track JSON to the server during a trip. A failed upload reapplies the stored rides and
 * mainEntity, and a success posts UpdateEvent.
 */
package com.belralor.booking.driver.fragment;

import route.divider.RouteDividerHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.driver.activity.ThreshDOrderPackageDetailActivity;
import com.belralor.booking.driver.adapter.RouteItemAdapter;
import com.belralor.booking.driver.event.UpdateEvent;
import com.belralor.booking.driver.event.UpdatePackDetialEvent;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 接送顺序调整的抽屉
 */
public class RouteChangeFragmentFromThresh extends BottomSheetDialogFragment {

    /**
     * Bundle keys for the arguments that newInstanceWithLength and updateRidesAndMain write and
     * onCreate reads back.
     */
    public static String KEY_MAIN_RIDE_ENTITY_ARG = "KEY_RIDE_ENTITY_MAIN";
    public static String KEY_RIDE_ENTITY_LIST_ARG = "KEY_RIDE_ENTITY_LIST";
    public static String KEY_IS_BID_BEFORE_ARG = "KEY_IS_BID_BEFORE";
    public static String KEY_IS_CHANGE_SEQUENCE_ARG = "KEY_IS_CHANGE_SEQUENCE";
    public static String KEY_IS_ONLY_ONE_RIDE_ARG = "KEY_IS_ONLY_ONE_RIDE";
    public static String KEY_DD_PASS_LENGTH_ARG = "KEY_DD_PASS_LENGTH";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvRevert)
    TextView tvRevert;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.nrvRoute)
    RecyclerView mRecyclerView;
    @BindView(R.id.flBackground)
    FrameLayout mBackgroundView;


    /**
     * Selects the mode: before a bid, submitTrackChange posts an event instead of uploading, and
     * revert visibility follows sequenceChanged as it was given.
     */
    public boolean isBeforeBid;
    /**
     * Drives revert button visibility. Before a bid only the argument and setSequenceChangedFlag
     * set it. During a trip updateSubTitleAndRevert recomputes it, and a successful revert clears
     * it.
     */
    public boolean sequenceChanged = false;
    public boolean isOnlyOneRide = false;
    /**
     * Route length in metres, where 0 or less shows a placeholder. Only a positive value passed to
     * updateRidesAndMain replaces it.
     */
    public double ddPassLength = 0;
    /**
     * Last accepted rides and main entity. Dragging changes only the adapter's list, so failed
     * uploads reapply these values to undo the dragged order.
     */
    public DRideModel[] rides;
    public RideEntity mainEntity;

    /**
     * Raised when the revert button submits a changed order, so a successful response shows the
     * restore toast and clears sequenceChanged. Every failure path resets it.
     */
    public boolean isRevertPending = false;
    /**
     * Injected through the setters and handed to the adapter in onCreateView, so they must be set
     * before the view is created to reach it.
     */
    public ThreshDOrderDetailActivity orderDetailActivity;
    public ThreshDOrderPackageDetailActivity packageDetailActivity;
    public RouteItemAdapter adapter;
    public RouteDividerHelper routeHelper;//路线渲染

    /**
     * Set in onItemDrag, true when the dragged stop's action is 1, and sent as the analytics type
     * in submitTrackChange.
     */
    public boolean isPickupAction;//拖动的是否为接乘客站点

    public static RouteChangeFragmentFromThresh newInstance(DRideModel[] rides, RideEntity mainEntity, boolean isBeforeBid, boolean sequenceChanged) {
        // Defaults to multi-ride mode with distance 0, which the title shows as the placeholder.
        return newInstanceWithLength(rides, mainEntity, isBeforeBid, sequenceChanged, false, 0);
    }

    /**
     * Rides and main entity are stored as Serializable so onCreate can read them again when the
     * fragment is recreated.
     */
    public static RouteChangeFragmentFromThresh newInstanceWithLength(DRideModel[] rides, RideEntity mainEntity, boolean isBeforeBid, boolean sequenceChanged, boolean isOnlyOneRide, double ddPassLength) {
        RouteChangeFragmentFromThresh threshOrderListFragment = new RouteChangeFragmentFromThresh();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RIDE_ENTITY_LIST_ARG, rides);
        bundle.putSerializable(KEY_MAIN_RIDE_ENTITY_ARG, mainEntity);
        bundle.putBoolean(KEY_IS_BID_BEFORE_ARG, isBeforeBid);
        bundle.putBoolean(KEY_IS_CHANGE_SEQUENCE_ARG, sequenceChanged);
        bundle.putBoolean(KEY_IS_ONLY_ONE_RIDE_ARG, isOnlyOneRide);
        bundle.putDouble(KEY_DD_PASS_LENGTH_ARG, ddPassLength);
        threshOrderListFragment.setArguments(bundle);
        return threshOrderListFragment;
    }

    @OnClick({R.id.ivBack, R.id.tvRevert})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Each host exposes its own dismiss method, so the actual host type decides which
                // one is called.
                if (getActivity() instanceof ThreshDOrderDetailActivity) {
                    ((ThreshDOrderDetailActivity) getContext()).dismissRouteChangeFragment();
                } else if (getActivity() instanceof ThreshDOrderPackageDetailActivity) {
                    ((ThreshDOrderPackageDetailActivity) getContext()).dismissRouteChangeSheet();
                }
                break;
            case R.id.tvRevert:
                // Revert submits trackInfoList, the real track list captured in onCreate. The
                // pending flag is raised only when that list differs from mainEntity's order,
                // because submitTrackChange does nothing otherwise.
                if (getActivity() instanceof ThreshDOrderDetailActivity) {
                    isRevertPending = isOrderChanged(trackInfoList);
                    submitTrackChange(trackInfoList);
                } else if (getActivity() instanceof ThreshDOrderPackageDetailActivity) {
                    // In the package host, revert is passed on as an event with no id sequence and
                    // the revert flag set to true.
                    EventBusHelper.post(new UpdatePackDetialEvent(null, true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so the fields are filled before the dialog and
        // the view are built.
        if (getArguments() != null) {
            mainEntity = (RideEntity) getArguments().getSerializable(KEY_MAIN_RIDE_ENTITY_ARG);
            rides = (DRideModel[]) getArguments().getSerializable(KEY_RIDE_ENTITY_LIST_ARG);

            isBeforeBid = getArguments().getBoolean(KEY_IS_BID_BEFORE_ARG);
            sequenceChanged = getArguments().getBoolean(KEY_IS_CHANGE_SEQUENCE_ARG);
            isOnlyOneRide = getArguments().getBoolean(KEY_IS_ONLY_ONE_RIDE_ARG);
            ddPassLength = getArguments().getDouble(KEY_DD_PASS_LENGTH_ARG, 0);

            // trackInfoList is assigned only here, and later calls to updateRidesAndMain leave it
            // unchanged.
            trackInfoList = mainEntity.getReal_Multi_track_info();
        }


        // A view event is logged each time onCreate runs with a main entity, including recreation.
        if (mainEntity != null) {
            Map<String, Object> clickMaps = new HashMap<>();
            clickMaps.put("type", mainEntity.getType() == 7 ? "1" : "2");
            AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_driver_jiesongsx_view", clickMaps);
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yk, container, false);
        ButterKnife.bind(this, view);

        // The sheet is sized to the full screen height in onStart, so the title is placed below
        // the status bar plus 30dp.
        int statusBarHeight = ScreenUtil.getStatusBarHeightRes(getContext());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
        lp.topMargin = statusBarHeight + DisplayUtils.dpToPx(30.0f);
        tvTitle.setLayoutParams(lp);

        // Must run after ButterKnife.bind, because it writes to the bound title, subtitle and
        // revert views.
        updateSubTitleAndRevert();

        adapter = new RouteItemAdapter(rides, mainEntity, isOnlyOneRide);
        // The route renderer works with the list and mBackgroundView. Its last flag is true only
        // when the main entity type is 7.
        routeHelper = new RouteDividerHelper(getContext(), mRecyclerView, mBackgroundView, mainEntity != null && mainEntity.getType() == 7);
        TopSpaceItemDecorate topDecorate = new TopSpaceItemDecorate(1, ScreenUtil.dpToPxInt(getActivity(), 40), true, false);
        mRecyclerView.addItemDecoration(topDecorate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.attachTo(mRecyclerView);
        // These drag callbacks handle greying rows, submitting the new order and redrawing the
        // route.
        adapter.setOnItemListener(routeItemListener);

        // Gives the adapter the injected host reference that matches the actual host activity.
        if (getActivity() instanceof ThreshDOrderDetailActivity) {
            adapter.setDetailActivity(orderDetailActivity);
        } else if (getActivity() instanceof ThreshDOrderPackageDetailActivity) {
            adapter.setPackageDetailActivity(packageDetailActivity);
        }

        // Schedules the first route drawing now that both the list and the helper exist.
        refreshRouteHelper();
        return view;
    }

    /**
     * 刷新路线渲染
     */
    public void refreshRouteHelper() {
        // Returns before onCreateView has created the helper and once the fragment is detached.
        if (routeHelper == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        routeHelper.scheduleRebuild();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no sheet container to size.
        if (getDialog() == null) {
            return;
        }
        // A value of 100 percent makes the sheet as tall as the screen, and it opens expanded.
        setupBottomSheet(requireContext(), (BottomSheetDialog) getDialog(), 100);
    }

    /**
     * 更新乘客数、距离
     */
    public void updateTotalTitle(double ddPassLength, int personNum) {
        String ddPassLengthStr;
        // Distances under 1000 print as the raw double, so 850 gives 850.0米. From 1000 up the
        // value is divided by 1000 and formatted to one decimal, so 2350 becomes
        // formatOneDecimal(2.35f) plus 公里. Zero or a negative value gives the -.-公里 placeholder.
        if (ddPassLength < 1000) {
            if (ddPassLength > 0) {
                ddPassLengthStr = ddPassLength + "米";
            } else {
                ddPassLengthStr = "-.-公里";
            }
        } else {
            if (ddPassLength > 0) {
                ddPassLengthStr = NumberUtils.formatOneDecimal((float) ddPassLength / 1000) + "公里";
            } else {
                ddPassLengthStr = "-.-公里";
            }
        }
        tvTitle.setText("全程" + ddPassLengthStr + "，" + personNum + "人乘车");
    }

    public final void updateSubTitleAndRevert() {
        String ddPassLengthStr;
        // Same distance formatting as updateTotalTitle, applied to the stored ddPassLength.
        if (ddPassLength < 1000) {
            if (ddPassLength > 0) {
                ddPassLengthStr = ddPassLength + "米";
            } else {
                ddPassLengthStr = "-.-公里";
            }
        } else {
            if (ddPassLength > 0) {
                ddPassLengthStr = NumberUtils.formatOneDecimal((float) ddPassLength / 1000) + "公里";
            } else {
                ddPassLengthStr = "-.-公里";
            }
        }

        // A single ride takes its person count from the main entity. The subtitle is hidden but
        // keeps its space, and the revert button is removed from the layout.
        if (isOnlyOneRide) {
            tvTitle.setText("全程" + ddPassLengthStr + "，" + mainEntity.getPerson_num() + "人乘车");
            tvSubTitle.setVisibility(View.INVISIBLE);
            tvRevert.setVisibility(View.GONE);
        } else {
            // Adds up the three passenger slots, so 2, 1 and 0 give 3. Without multi ride data the
            // count stays 0.
            int personNum = 0;
            if (mainEntity.getMulti_ride() != null) {
                personNum += mainEntity.getMulti_ride().getPassenger1_person_num();
                personNum += mainEntity.getMulti_ride().getPassenger2_person_num();
                personNum += mainEntity.getMulti_ride().getPassenger3_person_num();
            }

            // When the distance or the count is missing, the title keeps the text it already had.
            if (ddPassLength > 0 && personNum != 0) {
                tvTitle.setText("全程" + ddPassLengthStr + "，" + personNum + "人乘车");
            }

            tvSubTitle.setText(isBeforeBid ? "你可在接单前随时修改接送顺序" : "你可在行程中随时修改接送顺序");
            // Before a bid, visibility follows sequenceChanged as set by the arguments or
            // setSequenceChangedFlag. During a trip it is recomputed by comparing trackInfoList
            // with mainEntity's order.
            if (isBeforeBid) {
                tvRevert.setVisibility(sequenceChanged ? View.VISIBLE : View.GONE);
            } else {
                //判断排序是否有修改
                if (!isOrderChanged(trackInfoList)) {
                    sequenceChanged = false;
                } else {
                    sequenceChanged = true;
                }
                tvRevert.setVisibility(sequenceChanged ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 按屏幕高度比例设置抽屉高度并展开
     */
    public final void setupBottomSheet(Context context, BottomSheetDialog bottomSheetDialog, int percentHeight) {
        // The dialog's sheet container gets one computed value as both its height and its peek
        // height, and is then expanded.
        FrameLayout container = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = calcPeekHeight((Activity) context, percentHeight);
        container.setLayoutParams(layoutParams);
        behavior.setPeekHeight(layoutParams.height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    public final int calcPeekHeight(Activity context, int percentHeight) {
        int screenHeight = getScreenHeight(context);
        // Multiplies before dividing so integer division keeps precision, so 2400 px at 50 percent
        // gives 1200.
        return screenHeight * percentHeight / 100;
    }

    public final int getScreenHeight(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the height in pixels from the activity's default display.
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public RouteItemAdapter.OnItemDragListener routeItemListener = new RouteItemAdapter.OnItemDragListener() {

        @Override
        public void onItemDrag(int index) {
            // The dragged entity is read from the adapter's list at the index where the drag
            // starts.
            RideTrackInfoEntity dragEntity = adapter.getTrackInfoList().get(index);
            updateDragEntity(dragEntity);
            if (dragEntity != null) {
                isPickupAction = dragEntity.getAction() == 1;
            }
            // Hides the route overlay and its guide while dragging, and onDragEnd fades them back
            // in.
            if (routeHelper != null) {
                routeHelper.fadeOut();
                routeHelper.hideGuide();
            }
        }

        @Override
        public void onDragEnd() {
            //1.提交服务端
            if (adapter != null && isAdded()) {
                // Submits the adapter's reordered list, which submitTrackChange ignores if the
                // ride_id order is unchanged.
                submitTrackChange(adapter.getTrackInfoList());
            }
            //2.渲染最新站点信息
            updateDragEntity(null);
            if (routeHelper != null && isAdded()) {
                routeHelper.scheduleRebuild();
            }
            if (routeHelper != null) {
                routeHelper.fadeIn();
            }

            //不能同步更新
            mRecyclerView.post(() -> {
                notifyAdapterChanged();
            });
        }

        @Override
        public boolean canStartDrag() {
            // Refuses to start a drag while the RecyclerView is computing layout.
            return !mRecyclerView.isComputingLayout();
        }

        private void notifyAdapterChanged() {
            if (mRecyclerView.isComputingLayout()) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    public final void updateDragEntity(RideTrackInfoEntity dragEntity) {
        // Only visible children are updated, and each one is mapped back to its adapter position
        // to find its entity.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int index = mRecyclerView.getChildAdapterPosition(child);
            boolean isShowAccessGrey = false;
            if (dragEntity != null) {
                RideTrackInfoEntity entity = adapter.getTrackInfoList().get(index);
                // Only stops with the same action as the dragged one can be greyed. A pickup
                // (action 1) is greyed when its ride's big status is below 50, and any other
                // action when it is below 70. Dragging a pickup greys another pickup at status 40
                // but not one at 60.
                if (dragEntity.getAction() == entity.getAction()) {
                    if (dragEntity.getAction() == 1) {
                        isShowAccessGrey = adapter.getBigStatusByRide(entity.getRide_id()) < 50;
                    } else {
                        isShowAccessGrey = adapter.getBigStatusByRide(entity.getRide_id()) < 70;
                    }
                }
            }
            View itemView = child.findViewById(R.id.clBgLayout);
            // The background is set in both branches, so rows greyed by an earlier drag are reset.
            if (itemView != null) {
                if (isShowAccessGrey) {
                    itemView.setBackgroundResource(R.drawable.bwx);
                } else {
                    itemView.setBackgroundColor(DiDaApplicationContext.context.getResources().getColor(R.color.ve));
                }
            }
        }
    }

    public final void showFailDialog() {
        // Shown after a failed upload and after a null result in updateMainEntity, once the stored
        // order has been reapplied.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("接送顺序调整失败");
        builder.setMessage("很抱歉，当前网络不佳，请稍后重试。");
        builder.setConfirmText("我知道了");
        builder.setHide(true);
        builder.create().show(getParentFragmentManager(), "showFailDialog");
    }

    /**
     * Lets the host set the flag. It decides revert visibility only before a bid, because during a
     * trip updateSubTitleAndRevert recomputes it.
     */
    public void setSequenceChangedFlag(boolean sequenceChanged) {
        this.sequenceChanged = sequenceChanged;
    }

    public void setOrderDetailActivity(ThreshDOrderDetailActivity activity) {
        this.orderDetailActivity = activity;
    }

    public void setPackageDetailActivity(ThreshDOrderPackageDetailActivity activity) {
        this.packageDetailActivity = activity;
    }

    /**
     * Real multi track info of the main entity, set in onCreate. Revert submits it, and trip mode
     * uses it to detect a changed order.
     */
    public List<RideTrackInfoEntity> trackInfoList;

    public void updateMainEntity(RideEntity rideEntitySequence) {
        // A null result while attached counts as a failure: the current rides and main entity are
        // reapplied and the failure dialog is shown. When detached, nothing happens.
        if (rideEntitySequence == null || !isAdded()) {
            if (!isAdded()) {
                return;
            }
            updateRides(rides, mainEntity);
            showFailDialog();
        } else {
            updateRides(rides, rideEntitySequence);
        }
    }

    public void updateRides(DRideModel[] rides, RideEntity mMainEntity) {
        // Passes a distance of 0, which keeps the stored ddPassLength because only positive values
        // replace it.
        updateRidesAndMain(rides, mMainEntity, isOnlyOneRide, 0);
    }

    public void updateRidesAndMain(DRideModel[] rides, RideEntity mMainEntity, boolean isOnlyOneRide, double ddPassLength) {
        // Needs an attached fragment and a non-null main entity; otherwise nothing changes.
        if (!isAdded() || mMainEntity == null) {
            return;
        }
        this.isOnlyOneRide = isOnlyOneRide;
        if (ddPassLength > 0) {
            this.ddPassLength = ddPassLength;
        }
        // The existing arguments are updated with the main entity, rides, the single-ride flag
        // and the distance so they survive recreation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable(KEY_MAIN_RIDE_ENTITY_ARG, mMainEntity);
            bundle.putSerializable(KEY_RIDE_ENTITY_LIST_ARG, rides);
            bundle.putBoolean(KEY_IS_ONLY_ONE_RIDE_ARG, isOnlyOneRide);
            bundle.putDouble(KEY_DD_PASS_LENGTH_ARG, this.ddPassLength);
        }
        // The fields are set before updateSubTitleAndRevert, which reads mainEntity and
        // isOnlyOneRide, and the adapter is given the new data last.
        this.mainEntity = mMainEntity;
        this.rides = rides;
        updateSubTitleAndRevert();
        adapter.updateData(rides, mMainEntity, isOnlyOneRide);
    }

    /**
     * 上传服务端，更新站点
     */
    public final void uploadTrack(String trackInfo) {
        // Sends the user id, the track JSON and the current location as centre coordinates.
        // Without a location, both coordinates are sent as empty strings.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid", UserManager.getCid());
        paramsMap.put("track_json", trackInfo);
        String longitude = "";
        String latitude = "";
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        paramsMap.put("center_longitude", longitude);
        paramsMap.put("center_latitude", latitude);
        // Asynchronous PUT whose callback is bound to this fragment. Each handler checks isAdded
        // before it touches views.
        ChannelHelper.getInstance().putAsync("carpool/sustain/driver/track", paramsMap, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            @Override
            public void onFail(BaseEntity result) {
                // The pending revert is cleared before the isAdded check, so a detached fragment
                // is not left with the flag raised.
                isRevertPending = false;
                if (!isAdded()) {
                    return;
                }
                //恢复上一版站点排序
                updateRides(rides, mainEntity);
                showFailDialog();
            }

            @Override
            public void onNetError(Exception e) {
                isRevertPending = false;
                if (!isAdded()) {
                    return;
                }
                //恢复上一版站点排序
                updateRides(rides, mainEntity);
                showFailDialog();
            }

            @Override
            public void onResponse(BaseEntity result) {
                // The success toast depends on isRevertPending: a revert also clears
                // sequenceChanged and the flag. A non-success result only clears the flag, with no
                // restore and no dialog.
                if (result.isSuccess()) {
                    if (!isAdded()) {
                        return;
                    }
                    if (isRevertPending) {
                        sequenceChanged = false;
                        ToastUtil.showToastText("已恢复顺序");
                        isRevertPending = false;
                    } else {
                        ToastUtil.showToastText("接送顺序已调整");
                    }
                    //刷新列表
                    EventBusHelper.post(new UpdateEvent());

                } else {
                    isRevertPending = false;
                }
            }
        });
    }

    /**
     * 过滤掉非接、非送的数据，不参加提交
     */
    public final void filterValidTracks(List<RideTrackInfoEntity> trackList) {
        // Removes items in place through the iterator, dropping every action other than 1 and 2.
        // Callers pass a copy when the original list must stay intact.
        Iterator<RideTrackInfoEntity> iterator = trackList.iterator();
        while (iterator.hasNext()) {
            RideTrackInfoEntity temp = iterator.next();
            if (temp.getAction() != 1 && temp.getAction() != 2) {
                iterator.remove();
            }
        }
    }

    /**
     * 转换接口数据
     */
    public final String toTrackJson(List<RideTrackInfoEntity> trackList) {
        // An empty result means nothing is sent: either no pickup or drop-off stops remain, or
        // building the JSON threw. Stops (1,A),(3,X),(2,A) give
        // [{"action":1,"ride_id":A},{"action":2,"ride_id":A}].
        String result = "";
        List<RideTrackInfoEntity> tempList = new ArrayList<>();
        // Filters a copy, so neither the caller's list nor the adapter's list changes.
        tempList.addAll(trackList);
        filterValidTracks(tempList);
        if (tempList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < tempList.size(); i++) {
                    jsonArray.put(i, entityToJson(tempList.get(i)));
                }
                result = jsonArray.toString();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public final JSONObject entityToJson(RideTrackInfoEntity entity) {
        // Returns null when building the JSON throws.
        try {
            JSONObject json = new JSONObject();
            json.put("action", entity.getAction());
            json.put("ride_id", entity.getRide_id());
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断排序是否修改过
     */
    public final boolean isOrderChanged(List<RideTrackInfoEntity> newSortList) {
        // Compares only the ride_id order of the filtered pickup and drop-off stops with
        // mainEntity's multi track info, position by position. Actions are not compared, and a
        // null list, missing data or a different length counts as unchanged. A,B,A,B against
        // A,A,B,B differs at index 1 and returns true.
        List<RideTrackInfoEntity> tempList = new ArrayList<>();
        if (newSortList != null) {
            tempList.addAll(newSortList);
        }
        filterValidTracks(tempList);
        if (mainEntity != null && newSortList != null) {
            if (mainEntity.getMulti_track_info() != null) {
                if (mainEntity.getMulti_track_info().size() == tempList.size()) {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).getRide_id() != mainEntity.getMulti_track_info().get(i).getRide_id()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * app端提交最新的站点数据至服务端
     */
    public final void submitTrackChange(List<RideTrackInfoEntity> newSortList) {
        // An unchanged order stops here, so dropping an item back in its place sends nothing.
        if (!isOrderChanged(newSortList)) {
            return;
        }
        String tracks = toTrackJson(newSortList);
        if (TextUtils.isEmpty(tracks)) {
            return;
        }
        if (mainEntity != null) {
            Map<String, Object> clickMaps = new HashMap<>();
            clickMaps.put("order_id", mainEntity.getId());
            AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_switch_order_planning", clickMaps);
        }


        Map<String, Object> paramsMap = new HashMap<>();
        // isPickupAction comes from the last drag start. On a revert click it keeps that value, or
        // false if there was no drag.
        paramsMap.put("type", isPickupAction ? "1" : "2");
        paramsMap.put("page_type", isBeforeBid ? "1" : "2");//页面类型 1=接单前2=行程中

        AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_driver_jiesongsx_alter_click", paramsMap);

        // Before a bid nothing is uploaded. The filtered ride ids are joined with a trailing
        // comma, as in A,B,A,B, and posted with the revert flag set to false. During a trip the
        // JSON is uploaded instead.
        if (isBeforeBid) {
            List<RideTrackInfoEntity> tempList = new ArrayList<>();
            tempList.addAll(newSortList);
            filterValidTracks(tempList);

            StringBuilder rideIdSequence = new StringBuilder();
            for (RideTrackInfoEntity tempEntity : tempList) {
                rideIdSequence.append(tempEntity.getRide_id()).append(",");
            }
            EventBusHelper.post(new UpdatePackDetialEvent(rideIdSequence.toString(), false));
        } else {
            uploadTrack(tracks);
        }
    }

}
