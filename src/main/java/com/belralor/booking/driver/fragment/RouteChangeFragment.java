/*
 * Shows a ride's stops in a RecyclerView and lets the driver reorder them by dragging. onCreate
 * reads the ride entity and flags from the arguments, and onCreateView builds the header, the
 * RouteItemAdapter and the RouteDividerHelper. When a drag ends, the new order is compared with
 * the entity's multi track info. A changed order is either posted as an UpdatePackDetialEvent
 * (before bidding) or sent to the host activity as a DChangePickUpAction. The outcome returns
 * through onOrderState, which shows a toast and posts UpdateEvent on success, or restores the
 * entity and shows a failure dialog.
 */
package com.belralor.booking.driver.fragment;

import route.divider.RouteDividerHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.driver.action.DChangePickUpAction;
import com.tortelix.order.state.driver.state.DChangePickUpState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderCompleteActivity;
import com.belralor.booking.driver.adapter.RouteItemAdapter;
import com.belralor.booking.driver.event.UpdateEvent;
import com.belralor.booking.driver.event.UpdatePackDetialEvent;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import app.util.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import carpool.ride.DriverBidCallback;

/**
 * The drag listener, the header and the submit path share state through these fields: rideEntity
 * is the baseline order, and canRevert and isReverting control the revert view and toasts.
 */
public class RouteChangeFragment extends BaseFragment {

    @BindView(R.id.nrvRoute)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreateView, so it is null before the view exists; the drag listener and
     * highlightItems use it without a null check.
     */
    public RouteItemAdapter adapter;
    /**
     * Created in onCreateView; a rebuild is scheduled after every full adapter change and after
     * each drag ends.
     */
    public RouteDividerHelper dragHelper;
    @BindView(R.id.flBackground)
    FrameLayout mBackgroundView;
    /**
     * Read from the entity's real multi track info in onCreate; updateHeader passes it to
     * hasOrderChanged when deciding whether the revert view is shown.
     */
    public List<RideTrackInfoEntity> trackInfoList;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvRevert)
    TextView tvRevert;
    public RideEntity rideEntity;
    /**
     * Assigned in onViewCreated and null before it, which is why each animation callback checks
     * it.
     */
    public View rootView;

    /**
     * updateMainEntity writes these same keys back, so a recreated fragment reads the latest
     * entity and flags.
     */
    public static String ARG_MAIN_ENTITY = "KEY_RIDE_ENTITY_MAIN";
    public static String ARG_IS_BID_BEFORE = "KEY_IS_BID_BEFORE";
    public static String ARG_IS_CHANGE_SEQUENCE = "KEY_IS_CHANGE_SEQUENCE";
    public static String ARG_IS_ONLY_ONE_RIDE = "KEY_IS_ONLY_ONE_RIDE";
    public static String ARG_DD_PASS_LENGTH = "KEY_DD_PASS_LENGTH";
    /**
     * Set on each drag from the dragged stop's action (1 gives true) and reported as the "type"
     * tracking value on submit.
     */
    public boolean isActionPickUp;
    public boolean isBidBefore;
    /**
     * Starts from ARG_IS_CHANGE_SEQUENCE. When not bidding, updateHeader recomputes it from the
     * current order, and a successful revert clears it.
     */
    public boolean canRevert = false;
    public boolean isOnlyOneRide = false;
    /**
     * updateHeader shows this raw below 1000 and divided by 1000 with one decimal from 1000 up;
     * zero or less shows a placeholder.
     */
    public double ddPassLength = 0;
    /**
     * When true, a successful response shows the revert toast and clears both this flag and
     * canRevert instead of showing the normal success toast.
     */
    public boolean isReverting = false;

    /**
     * Translation used by the enter/exit animation; starts with the screen height.
     */
    public int screenHeight;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Receives the adapter's drag callbacks: start permission, the picked position and drag end.
     */
    public RouteItemAdapter.OnItemDragListener itemListener = new RouteItemAdapter.OnItemDragListener() {

        @Override
        public boolean canStartDrag() {
            // Not allowed while the RecyclerView is computing its layout.
            return !mRecyclerView.isComputingLayout();
        }

        @Override
        public void onItemDrag(int position) {

            // Highlight the destination that the current selected order can reach
            RideTrackInfoEntity entity = adapter.getTrackInfoList().get(position);
            // Highlighting uses the dragged stop's action, so stops with the other action stay
            // plain.
            highlightItems(entity);

            if (entity != null) {
                isActionPickUp = entity.getAction() == 1;
            }

            // Guides are hidden while dragging and faded back in on drag end.
            if (dragHelper != null) {
                dragHelper.fadeOut();
                dragHelper.hideGuide();
            }
        }

        @Override
        public void onDragEnd() {

            // Submit the new order, then cancel the highlighting
            if (adapter != null && isAdded()) {
                // The adapter's list already holds the dropped order; submitRouteChange returns
                // early if it matches the entity's order.
                submitRouteChange(adapter.getTrackInfoList());
            }
            // Passing null turns every visible highlight off.
            highlightItems(null);

            if (dragHelper != null) {
                // The dividers are rebuilt for the new order before they fade back in.
                dragHelper.scheduleRebuild();
            }

            if (dragHelper != null) {
                dragHelper.fadeIn();
            }
        }
    };

    /**
     * Same as newInstanceFull with isOnlyOneRide false and ddPassLength 0, so a single-ride header
     * would show the distance placeholder.
     */
    public static RouteChangeFragment newInstance(RideEntity rideEntity, boolean isBidBefore, boolean isChangeSequence) {
        return newInstanceFull(rideEntity, isBidBefore, isChangeSequence, false, 0);
    }

    public static RouteChangeFragment newInstanceFull(RideEntity rideEntity, boolean isBidBefore, boolean isChangeSequence,
                                                      boolean isOnlyOneRide, double ddPassLength) {
        RouteChangeFragment fragment = new RouteChangeFragment();
        Bundle args = new Bundle();
        // The entity goes in as Serializable, so onCreate gets it back through getSerializable.
        args.putSerializable(ARG_MAIN_ENTITY, rideEntity);
        args.putBoolean(ARG_IS_BID_BEFORE, isBidBefore);
        args.putBoolean(ARG_IS_CHANGE_SEQUENCE, isChangeSequence);
        args.putBoolean(ARG_IS_ONLY_ONE_RIDE, isOnlyOneRide);
        args.putDouble(ARG_DD_PASS_LENGTH, ddPassLength);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable(ARG_MAIN_ENTITY);
            isBidBefore = getArguments().getBoolean(ARG_IS_BID_BEFORE);
            canRevert = getArguments().getBoolean(ARG_IS_CHANGE_SEQUENCE);
            isOnlyOneRide = getArguments().getBoolean(ARG_IS_ONLY_ONE_RIDE);
            ddPassLength = getArguments().getDouble(ARG_DD_PASS_LENGTH, 0);
            // trackInfoList is only filled when arguments exist.
            trackInfoList = rideEntity.getReal_Multi_track_info();
        }
        // A first value for the slide distance; onAnimationStart replaces it with the view's own
        // height when that is positive.
        screenHeight = ScreenUtil.getScreenHeightPixels(mActivity);
        if (rideEntity != null) {
            Map<String, Object> params = new HashMap<>();
            // Type 7 is reported as "1" and any other type as "2"; the same type-7 test configures
            // RouteDividerHelper.
            params.put("type", rideEntity.getType() == 7 ? "1" : "2");
            AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_driver_jiesongsx_view", params);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // With no animation resource requested, null is returned and the transition runs without
        // animation.
        if (nextAnim == 0) return null;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(400);
        if (enter) {
            // Entering runs 1 to 0 and is multiplied by screenHeight: with a height of 2000, a
            // value of 0.25 puts the view 500 px below its resting place.
            animator.setFloatValues(1.0f, 0);
        } else {
            // Exiting runs 0 to 1, sliding the view down by its full height.
            animator.setFloatValues(0, 1.0f);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (rootView != null && screenHeight > 0) {
                    rootView.setTranslationY(value * screenHeight);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rootView != null) {
                    // A hardware layer is used only while the slide runs and is dropped at the
                    // end.
                    rootView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                // An enter animation always finishes at exactly zero offset; an exit keeps its
                // final offset.
                if (enter && rootView != null) {
                    rootView.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled enter also snaps to zero so the view is not left half on screen; a
                // cancelled exit is left as it is.
                if (enter && rootView != null) {
                    rootView.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (getView() != null) {
                    rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    if (getView().getHeight() > 0) {
                        // Slides by the fragment's actual height, which can differ from the screen
                        // height.
                        screenHeight = getView().getHeight();
                    }
                }
            }
        });
        return animator;
    }

    @OnClick(value = {2131363517, 2131367266})
    public void onViewClick(View view) {
        // Only the back view acts here, and only when the host is DOrderCompleteActivity; any
        // other id or host is ignored.
        if (view.getId() == R.id.ivBack) {
            if (getContext() instanceof DOrderCompleteActivity) {
                ((DOrderCompleteActivity) getContext()).removeRouteFragment();
            }
        }
    }


    /**
     * Highlight the destination that the current selected order can reach
     *
     * @param dragEntity selected item
     */
    public final void highlightItems(RideTrackInfoEntity dragEntity) {

        // Only attached child views are visited; rows bound later get their background from the
        // adapter.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View view = mRecyclerView.getChildAt(i);
            int index = mRecyclerView.getChildAdapterPosition(view);
            boolean highlight;
            if (dragEntity != null) {
                RideTrackInfoEntity entity = adapter.getTrackInfoList().get(index);
                if (dragEntity.getAction() == entity.getAction()) {

                    // For a pickup drag (action 1), rides whose status is below 50 are
                    // highlighted; for other actions the limit is 70. A status of 60 is
                    // highlighted during a drop-off drag but not during a pickup drag.
                    highlight = dragEntity.getAction() == 1 ?
                            adapter.getBigStatusByRide(entity.getRide_id()) < 50 :
                            adapter.getBigStatusByRide(entity.getRide_id()) < 70;
                } else {
                    highlight = false;
                }

            } else {
                highlight = false;
            }

            // Background of the item layout
            View layout = view.findViewById(R.id.clBgLayout);
            if (layout != null) {

                if (highlight) {

                    layout.setBackgroundResource(R.drawable.bwx);

                } else {

                    // Every non-highlighted row is reset to the plain color, which also clears
                    // highlights left by the previous drag.
                    layout.setBackgroundColor(getResources().getColor(R.color.ve));
                }
            }
        }
    }

    /**
     * Removes entries whose action is neither 1 nor 2
     *
     * @param list List of sorted items
     */
    public final void filterValidActions(List<RideTrackInfoEntity> list) {
        // Changes the given list in place; callers pass a copy so the adapter's list is left
        // alone.
        Iterator<RideTrackInfoEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            RideTrackInfoEntity next = iterator.next();
            if (next.getAction() == 1 || next.getAction() == 2) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Only action and ride_id go into the submitted route; any JSON failure returns null instead
     * of throwing.
     */
    public final JSONObject entityToJson(RideTrackInfoEntity entity) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", entity.getAction());
            jsonObject.put("ride_id", entity.getRide_id());
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Filters a copy to actions 1 and 2 and serializes it in order. For actions [1, 3, 2] two
     * objects result. An empty filtered list or any exception gives "", which submitRouteChange
     * treats as nothing to send.
     */
    public final String buildRouteJson(List<RideTrackInfoEntity> newSortList) {
        List<RideTrackInfoEntity> routeData = new ArrayList<>();
        routeData.addAll(newSortList);
        //Filter out invalid actions
        filterValidActions(routeData);
        if (routeData.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < routeData.size(); i++) {
                    jsonArray.put(i, entityToJson(routeData.get(i)));
                }
                return jsonArray.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Compares the filtered new order with the entity's multi track info position by position, by
     * ride id. A null list, a missing entity or a size difference gives false. For example, [A, B]
     * against [B, A] is true at index 0.
     */
    public final boolean hasOrderChanged(List<RideTrackInfoEntity> newSortList) {
        List<RideTrackInfoEntity> routeData = new ArrayList<>();
        if (newSortList != null) {
            routeData.addAll(newSortList);
        }
        //Filter out invalid actions
        filterValidActions(routeData);
        if (rideEntity != null && newSortList != null
                && rideEntity.getMulti_track_info() != null && rideEntity.getMulti_track_info().size() == routeData.size()) {
            boolean hasOrderChanged = false;
            for (int i = 0; i < routeData.size(); i++) {
                if (routeData.get(i).getRide_id() != rideEntity.getMulti_track_info().get(i).getRide_id()) {
                    hasOrderChanged = true;
                    break;
                }
            }
            return hasOrderChanged;
        }
        return false;
    }

    /**
     * Skipped while the fragment is not added, so late adapter notifications do nothing.
     */
    public void notifyRouteChanged() {
        if (dragHelper != null && isAdded()) {
            dragHelper.scheduleRebuild();
        }
    }

    public final void handlePickUpState(@NonNull DChangePickUpState state) {
        // On success only the toast and UpdateEvent are issued; this method does not change the
        // entity, which callers update through updateMainEntity.
        if (state.getResponse().isSuccess()) {
            if (isReverting) {
                canRevert = false;
                ToastUtil.showToastText("已恢复顺序");
                isReverting = false;
            } else {
                ToastUtil.showToastText("接送顺序已调整");
            }
            EventBusHelper.post(new UpdateEvent());
        } else {
            // On failure the stored entity is re-applied, so the adapter goes back to the last
            // accepted order.
            restoreMainEntity(rideEntity);
            showSequenceFailDialog();
        }
    }

    public void onOrderState(DOrderState state) {
        if (state instanceof DChangePickUpState) {
            handlePickUpState((DChangePickUpState) state);
        }
    }

    public void restoreMainEntity(RideEntity mMainEntity) {
        // The current ddPassLength is kept, so a single-ride header still shows the known distance.
        updateMainEntity(mMainEntity, isOnlyOneRide, ddPassLength);
    }

    /**
     * Skipped when the fragment is not added or the entity is null. Otherwise it stores the flags,
     * writes the arguments, then redraws the header and the adapter from the new entity.
     */
    public void updateMainEntity(RideEntity mMainEntity, boolean isOnlyOneRide, double ddPassLength) {
        if (isAdded() && mMainEntity != null) {
            this.isOnlyOneRide = isOnlyOneRide;
            this.ddPassLength = ddPassLength;
            final Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putSerializable(ARG_MAIN_ENTITY, mMainEntity);
            args.putBoolean(ARG_IS_BID_BEFORE, isBidBefore);
            args.putBoolean(ARG_IS_CHANGE_SEQUENCE, canRevert);
            args.putBoolean(ARG_IS_ONLY_ONE_RIDE, isOnlyOneRide);
            args.putDouble(ARG_DD_PASS_LENGTH, ddPassLength);
            // The arguments are updated in place (setArguments throws once the state is saved), so
            // a recreated fragment starts from this entity.
            rideEntity = mMainEntity;
            updateHeader();
            adapter.updateData(null, mMainEntity, isOnlyOneRide);
        }
    }

    /**
     * Shown through the parent fragment manager with a single confirm button.
     */
    public final void showSequenceFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("接送顺序调整失败");
        builder.setMessage("很抱歉，当前网络不佳，请稍后重试。");
        builder.setConfirmText("我知道了");
        builder.setHide(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show(getParentFragmentManager(), "showFailDialog");
    }


    public final void updateHeader() {
        // Multi-ride mode shows the server's distance text, a subtitle that depends on bidding,
        // and a revert view. Single-ride mode shows distance and passenger count instead.
        if (!isOnlyOneRide) {
            String multiDistanceContent = rideEntity.getMulti_distance_content();
            if (!TextUtils.isEmpty(multiDistanceContent)) {
                tvTitle.setText(Html.fromHtml(multiDistanceContent));
            }
            tvSubTitle.setText(
                    isBidBefore ? "你可在接单前随时修改接送顺序" : "你可在行程中随时修改接送顺序");
            if (isBidBefore) {
                tvRevert.setVisibility(canRevert ? View.VISIBLE : View.GONE);
            } else {
                // While in a trip, revert is offered exactly when the current list differs from
                // the entity's order.
                canRevert = hasOrderChanged(trackInfoList);
                tvRevert.setVisibility(canRevert ? View.VISIBLE : View.GONE);
            }
        } else {
            // For 850 the title gets "850.0" plus the short unit, because the double is joined as
            // text; 2345 passes 2.345 to formatOneDecimal with the long unit.
            String distSrt = ddPassLength < 1000 ?
                    (ddPassLength > 0 ? ddPassLength + "米" : "-.-公里")
                    : ddPassLength > 0 ? NumberUtils.formatOneDecimal(((float) ddPassLength / 1000f)) + "公里" : "-.-公里";
            tvTitle.setText("全程" + distSrt + "，" + rideEntity.getPerson_num() + "人乘车");
            tvSubTitle.setVisibility(View.INVISIBLE);
            tvRevert.setVisibility(View.GONE);
        }
    }

    /**
     * Steps run in a fixed order: leave if the order is unchanged or has no valid stops, record
     * the tracking events, then dispatch in one of two ways.
     */
    public final void submitRouteChange(List<RideTrackInfoEntity> newSortList) {
        if (!hasOrderChanged(newSortList)) {
            return;
        }
        String routeJson = buildRouteJson(newSortList);
        if (TextUtils.isEmpty(routeJson)) {
            return;
        }

        if (rideEntity != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", rideEntity.getId());
            AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_switch_order_planning", params);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", isActionPickUp ? "1" : "2");  // 1 upper action 2 down action
        params.put("page_type", "2");
        AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_driver_jiesongsx_alter_click", params);

        // Before bidding nothing goes to the server here; ride ids 11 and 12 become "11,12," with
        // a trailing comma and are posted with false.
        if (isBidBefore) {
            List<RideTrackInfoEntity> routeData = new ArrayList<>();
            routeData.addAll(newSortList);
            //Filter out invalid actions
            filterValidActions(routeData);
            StringBuilder noneAcceptOrderId = new StringBuilder();
            for (RideTrackInfoEntity entity : routeData) {
                noneAcceptOrderId.append(entity.getRide_id()).append(",");
            }
            EventBusHelper.post(new UpdatePackDetialEvent(noneAcceptOrderId.toString(), false));
        } else {
            // The request is sent only if the host activity implements DriverBidCallback; its
            // result comes back later through onOrderState.
            if (mActivity instanceof DriverBidCallback) {
                DriverBidCallback callback = (DriverBidCallback) mActivity;
                callback.onStateChanged(
                        new DChangePickUpAction(UserManager.getCid(), routeJson));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.yk, null, false);
        ButterKnife.bind(this, root);
        int height = app.util2.ScreenUtil.getStatusBarHeightRes(getContext());
        ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
        // Keeps the title clear of the status bar with an extra 30 dp.
        titleParam.topMargin = height + DisplayUtils.dpToPx(30.0F);
        tvTitle.setLayoutParams(titleParam);

        // The header only needs the bound text views and the entity, so it is set before the
        // adapter exists.
        updateHeader();

        adapter = new RouteItemAdapter(null, rideEntity, isOnlyOneRide);
        dragHelper = new RouteDividerHelper(getContext(), mRecyclerView, mBackgroundView,
                rideEntity != null && rideEntity.getType() == 7);
        TopSpaceItemDecorate space = new TopSpaceItemDecorate(1, app.util2.ScreenUtil.dpToPxInt(mActivity, 40), true, false);
        mRecyclerView.addItemDecoration(space);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Only a full-data change triggers a divider rebuild; range notifications do not reach
        // this observer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyRouteChanged();
            }
        }
        );
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached before the listener is set, so drag callbacks arrive only after
        // both steps.
        adapter.attachTo(mRecyclerView);
        adapter.setOnItemListener(itemListener);
        // Schedules the first divider layout for the initial data.
        notifyRouteChanged();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the animator, which slides this exact view.
        rootView = view;
    }
}
