/*
 * Shows a driver's finished ride: a map fragment on top, a detail fragment below, and a title bar
 * placed under the status bar. onCreate reads the ride model from the intent, lays out the top
 * frame, adds both fragments, and subscribes to the view model's order state. Each state update
 * that carries the same ride id replaces rideModel and pushes it into the titles and the detail
 * fragment, and onStart asks the view model for a fresh copy. Most map and order callbacks from
 * the base class are left empty here.
 */
package com.belralor.booking.driver.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DOrderCompleteDetailFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.viewmodel.DOrderCompleteVM;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import app.util2.ScreenUtil;

import search.source.MapStatus;

/**
 * @desc 司机订单完结
 */
public class DOrderCompleteActivity extends BaseOrderDetailActivity {
    @BindView(R.id.flTop)
    MonitorMeasureFrameLayout flTop;
    @BindView(R.id.bg_map_loading)
    ImageView bgMapLoading;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    /**
     * Replaced whenever an order state holds a ride with the same id; titles and the detail
     * fragment are updated from it each time.
     */
    public DRideModel rideModel;
    public DOrderCompleteDetailFragment detailFragment2;
    public DMapFragment mapFragment;
    /**
     * Status bar height plus 70dp, added to the top frame's measured height to set the map's mode.
     */
    public int contentOffset;
    public String rideId;
    public RouteChangeFragment routeChangeFragment;
    public DOrderCompleteVM viewModel;
    /**
     * Cleared by the first fadeOutLoading call, so the loading image fades only once per activity.
     */
    public boolean loadingPending = true;

    /**
     * The model goes in as the RIDE_DETAIL extra; onCreate reads it and uses it at once, so
     * callers must always pass a ride.
     */
    public static void start(Activity activity, DRideModel rideModel) {
        Intent intent = new Intent(activity, DOrderCompleteActivity.class);
        intent.putExtra("RIDE_DETAIL", rideModel);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_d_order_complete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        rideModel = (DRideModel) getIntent().getSerializableExtra("RIDE_DETAIL");
        rideId = rideModel.getRideId();

        // 状态栏高度和顶部距离
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        // The top frame sits 16dp below the status bar. Example: a 72px status bar with 16dp as
        // 48px gives a 120px top margin, and with 70dp as 210px contentOffset is 282px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flTop.getLayoutParams();
        params.topMargin = statusHeight + (int) ScreenUtil.dp2px(16.0F);
        flTop.setLayoutParams(params);
        contentOffset = statusHeight + (int) ScreenUtil.dp2px(70.0F);

        // initViewModel has to run here because onStart, which follows onCreate, calls
        // viewModel.refreshDetail.
        setupContent();
        refreshTitles();
        initViewModel();
    }

    /**
     * Only DStatusState updates are used; other states are ignored. Each model whose ride id
     * matches rideId replaces the current one, and when no model matches, nothing on screen
     * changes.
     */
    private void updateRide(DOrderState state) {
        if (state instanceof DStatusState) {
            for (DRideModel model : ((DStatusState) state).getRideModels()) {
                if (StringUtils.equalsText(model.getRideId(), rideId)) {
                    rideModel = model;
                    refreshTitles();
                    if (detailFragment2 != null) {
                        detailFragment2.setRideModel(rideModel);
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    /**
     * Both strings are rendered as HTML. An empty title leaves the previous text in place, while
     * an empty subtitle hides its view.
     */
    public final void refreshTitles() {
        if (!TextUtils.isEmpty(rideModel.getRide().getTitle())) {
            tvTitle.setText(Html.fromHtml(rideModel.getRide().getTitle()));
        }
        if (!TextUtils.isEmpty(rideModel.getRide().getSub_title())) {
            tvSubTitle.setText(Html.fromHtml(rideModel.getRide().getSub_title()));
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Both fragments go in through a single transaction that tolerates a saved state. The map
     * fragment is built from the same ride that feeds the detail fragment.
     */
    public final void setupContent() {
        fadeOutLoading();

        detailFragment2 = DOrderCompleteDetailFragment.newInstance(rideModel);
        mapFragment = DMapFragment.newInstance(rideModel.getRide(), null, null, null, null,
                (int) ScreenUtil.dp2px(150.0F), (int) ScreenUtil.dp2px(400.0F));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, detailFragment2)
                .replace(R.id.flMap, mapFragment).commitAllowingStateLoss();
        // flTop的高度有变量，回调监听
        flTop.setMeasureListener(new MonitorMeasureFrameLayout.OnMeasureListener() {
            // Runs each time the top frame is measured, because its height changes with its
            // content. Example: a 300px frame with contentOffset 282 sets map mode to 582.
            @Override
            public void onMeasure(int measuredHeight, int measuredWidth) {
                mapFragment.setMapMode(measuredHeight + contentOffset);
                onPageRefresh();
            }
        });
        mapFragment.setCameraChangeListener(this);
    }

    @Override
    public void onOverlayClick(String id, LatLng latLng) {

    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(DOrderCompleteVM.class);
        viewModel.bindOrder(rideId);
        viewModel.getOrderState().observe(this, orderState -> updateRide(orderState));
    }

    /**
     * The detail fragment switches to its overview only when the map move came from the user's
     * touch, not when it was made in code.
     */
    @Override
    public void onMarkerSelected(MapStatus mapStatus, boolean byTouchMap) {
        super.onMarkerSelected(mapStatus, byTouchMap);
        if (byTouchMap) {
            if (detailFragment2 != null) {
                detailFragment2.showOverView();
            }
        }
    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void onOrderLoaded() {

    }

    @Override
    public void onRideLoaded(RideEntity ride, int rideType) {

    }

    @Override
    public int getRole() {
        return 2;
    }

    @Override
    public void refreshOrder() {

    }

    @Override
    public void onCallDisabled() {

    }

    /**
     * Hands the status value to the map fragment as its zoom level; nothing happens before the map
     * fragment exists.
     */
    @Override
    public void onStatusChanged(int status, int distance) {
        if (mapFragment != null) {
            mapFragment.setZoomLevel(status);
        }
    }

    @Override
    public void onRideStatusChanged(int rideType, int status) {

    }

    @Override
    public void onInfoWindowClickLocation(int type, int locationType, int locationParentType, int locationContainerType) {

    }


    /**
     * Shows the loading image at full alpha, then fades it to transparent over one second and
     * hides it afterwards. Later calls do nothing.
     */
    public final void fadeOutLoading() {
        if (loadingPending) {
            loadingPending = false;
            bgMapLoading.setVisibility(View.VISIBLE);
            bgMapLoading.setAlpha(1F);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bgMapLoading, "alpha", 1F, 0F);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view is checked again here because the animation ends a second later,
                    // after the field may have been cleared.
                    if (bgMapLoading != null) {
                        bgMapLoading.setVisibility(View.GONE);
                    }
                }
            });
            animator.setDuration(1_000);
            animator.start();
        }
    }

    /**
     * The view model is created in onCreate, so it is already there; each return to the screen
     * asks it to reload this ride.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 刷新数据
        viewModel.refreshDetail(rideId);
    }

    /**
     * Removes the route-change fragment with its enter and exit animations if it is attached. The
     * reference is cleared even when it was not attached.
     */
    public void removeRouteFragment() {
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.route_change_enter, R.animator.route_change_exit)
                    .remove(routeChangeFragment)
                    .commitAllowingStateLoss();
        }
        routeChangeFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open route-change fragment and leaves the activity only when none
        // is showing.
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            removeRouteFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A null ad is ignored. Any popup already open is closed before the new one is shown, so only
     * one popup is kept at a time.
     */
    @Override
    public void showAd(AdEntityVO adEntityVO) {
        if (adEntityVO == null) {
            return;
        }
        if (null != popupDialog) {
            popupDialog.dismissDirectly();
            popupDialog = null;
        }
        popupDialog = new AdPopupDialog(this, adEntityVO);
        popupDialog.show();
        trackAdPopup(adEntityVO);
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    @Override
    public boolean isOrderFinished() {
        return false;
    }
}
