package com.belralor.booking.communal.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.StationConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.notification.event.LoginAuthActivityLifeCycleEvent;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.location.listener.LocationUpdateListener;

import app.map.listener.MapInteractionListener;
import app.map.api.MapApi2;
import map.option.MarkerOptions2;
import com.belralor.booking.communal.view.MapPointsListener;
import locationsdk.LocationProvider;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public Bitmap aoiBitmap;
    public String pendingAddress;
    public CommonAoiConfigModel aoiConfig;
    public boolean aoiLoader;
    public int lastSelectType;
    public MapRecommendView recommendView;
    public boolean hasSelected;
    public int pageType;
    public LatLng lastLatLng;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    @BindView(com.belralor.booking.R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup bottomContainer;
    public OrderCreateTrack orderTrack;
    public boolean isRequestRecommendPoint;
    public MapSelectPointFragmentViewModel viewModel;
    public ObjectAnimator alphaAnimator;
    public LinearLayout bottomLayout;
    public ImageView centerIcon;
    public DiDaMapView mapView;
    public MapPointEntity currentPoint;
    public final int requestCode;
    public boolean isFirstLocateNotFar;
    public boolean showRecommend;
    public boolean downloadCar;
    public int endPageCount;
    public boolean isHidden;
    public int fetchType;
    public int businessType;
    public boolean isFromSearch;
    public boolean isLocating;
    public boolean isCardShown;
    public boolean isAoiCall;
    public boolean isAoiCallPending;
    public long lastClickTime;
    public int locSourceType;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginAuthActivityLifeCycleEvent event) {
        // Events may arrive as null and are ignored. The map view is resumed or paused to follow
        // the login screen's visibility, and nothing happens if the view does not exist yet.
        if (event == null) {
            return;
        }

        if (mapView != null) {
            if (event.isShow) {
                mapView.onResume();
            } else {
                mapView.onPause();
            }
        }
    }

    /**
     * 请求地址接口
     */
    public void requestPoint(LatLng latLng, boolean isAoiCall, boolean isShowBlurArea, MapPointEntity location, String stationChooseKey, String fromPage, boolean isClickHistory, MapApi2 map, CommonAoiConfigModel aoiConfigMode, String pointUid, String orderCreateId) {
        if (viewModel != null && latLng != null) {
            showLoading();
        }

        // When searchPoiAt handles the point, the method stops here. lastLatLng and the request
        // state below are left unchanged.
        boolean search = searchPoiAt(latLng);
        if (search) {
            return;
        }

        // A null latLng keeps the previous lastLatLng.
        setLastLatLng(latLng);
        if (viewModel != null) {
            if(isHomeCardMode()){
                aoiLoader = false;
            }
            this.isAoiCall = isAoiCall;
            hasSelected = true;
            // Both flags take the same value here, so isAoiCallPending starts out equal to
            // isAoiCall for this request.
            isAoiCallPending = isAoiCall;
            pendingAddress = stationChooseKey;
            StationConfigModel stationConfigModel = new StationConfigModel();
            stationConfigModel.userChoseName = stationChooseKey;
            // choseSecondPart is set only for a non-empty key. A null or empty key leaves the
            // model's default.
            if(!TextUtils.isEmpty(stationChooseKey)){
                stationConfigModel.choseSecondPart =  true;
            }

            aoiConfig = aoiConfigMode;
            lastSelectType = 0;
            // Order-track fields are copied only on page type 2, and only when the point, its
            // track and orderTrack are all non-null.
            if (location != null && location.getOrderCreateTrack() != null && orderTrack != null && pageType == 2) {
                updateTrackFromPoint(location);
                orderTrack.setStart_point_map_action(1);
                orderTrack.setStart_page_source(2);
            }
            // The caller's fromPage is passed for history clicks or non-AOI calls. Otherwise
            // getCallSource() is used.
            viewModel.requestAddress(latLng, fetchType, isHidden, businessType, buildPointParams(location),
                    isDriverSide(), isAddressEditable(),
                    stationConfigModel,
                    pageType, (isClickHistory || !isAoiCall) ? fromPage : getCallSource(), map, isUserLoggedIn(),
                    aoiConfig, null, pointUid, orderCreateId, isFromSearch, getActivity() instanceof MapEditAddressActivity);
        }
    }

    public void setRequestRecommendPoint(boolean isAreaReq) {
        isRequestRecommendPoint = isAreaReq;
    }

    // 网络恢复后，若还没有选点且未在等待定位，则重新处理定位
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MapSelectPointFragment.this.getContext() == null) {
                return;
            }
            // This runs only when the network is connected, no point is chosen yet and no location
            // is pending. It stops location and sets the pending flag, so later broadcasts do
            // nothing until the flag is cleared.
            if (NetUtil.isNetworkConnected(MapSelectPointFragment.this.getContext())
                    && MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this) == null
                    && !MapSelectPointFragment.isLocationPending(MapSelectPointFragment.this)) {
                LocationManager.getInstance().stopLocation();
                MapSelectPointFragment.setLocationPending(MapSelectPointFragment.this, true);
            }
        }
    }

    /**
     * 展示远点提示
     *
     * @param msg
     */
    public final void showFarHint(String msg) {
        try {
            if(farHint == null){
                return;
            }
            // The recommend reason replaces msg only when the tag is non-empty and all digits, the
            // reason is non-empty, and the config switch is on. In every other case msg is shown.
            if(currentPoint!=null && !TextUtils.isEmpty(currentPoint.getRecommend_tag()) && TextUtils.isDigitsOnly(currentPoint.getRecommend_tag()) && !TextUtils.isEmpty(currentPoint.getRecommend_tag()) && !TextUtils.isEmpty(currentPoint.getRecommend_reason())){
                if (ConfigWrapperManager.Companion.getInstanceLazy().isMapRecommendPointTagShow()) {
                    farHint.setText(currentPoint.getRecommend_reason());
                }else {
                    farHint.setText(msg);
                }
            }else {
                farHint.setText(msg);
            }

        } catch (Exception e) {
            farHint.setText(msg);
        }
    }

    /**
     * 初始化MarkerOptions
     *
     * @param location
     * @param information
     * @return
     */
    public final MarkerOptions2 createMarkerOptions(MapPointEntity location, Bundle information, float anchorX, float anchorY) {
        LatLng endLatLng;
        // On page type 1 the anchor comes from recommendView at 0.85, and the anchorX and anchorY
        // arguments are ignored.
        if (pageType == 1) {
            PointF anchorPoint = recommendView.getAnchorPoint(0.85F);
            anchorX = anchorPoint.x;
            anchorY = anchorPoint.y;
            endLatLng = location.newGetDDLatLng();
        } else {
            // The other page types build the position from the point's lat/lng and its map type.
            endLatLng = new LatLng(location.getLatLng().lat, location.getLatLng().lng, location.getMapType());
        }

        return new MarkerOptions2()
                .setMapTypeAndIcon(mapView.getType(), recommendView)
                .setAnchor(anchorX, anchorY)
                .setZoomLevel(19)
                .setExtraInfo(information).setPosition(endLatLng);
    }

    /**
     * Every point is changed in place. The second loop runs after all uids are collected, so each
     * point gets the full list, and all points share that one list instance. An empty input
     * returns an empty list.
     */
    public final List<String> markRecommendPoints(List<MapPointEntity> points) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            MapPointEntity point = points.get(i);
            point.setRecommend(true);
            uids.add(point.getUid());
        }

        for (MapPointEntity point : points) {
            point.setRecommendUidList(uids);
        }

        return uids;
    }

    public void setDownloadCar(boolean downloadCar) {
        this.downloadCar = downloadCar;
    }

    public final void setLastLatLng(LatLng latLng) {
        if (latLng != null) {
            lastLatLng = latLng;
        }
    }

    public final void cancelAnimator() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            // The field is cleared so that repeated calls do nothing.
            alphaAnimator = null;
        }
    }

    public int getPointType() {
        return endPageCount;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
        // Turning recommendations off clears the map through getDdMap().clear() whenever the map
        // exists.
        if (!showRecommend && mapView != null && mapView.getDdMap() != null) {
            mapView.getDdMap().clear();
        }
    }

    /**
     * 保存默认定位信息
     */
    public final void saveDefaultLocation(DDLocation location) {
        // Only driver-side locations are saved. A null location is ignored.
        if (location != null && isDriverSide()) {
            UserLocationData instance = UserLocationData.INSTANCE;
            instance.setDefaultLocLat(String.valueOf(location.getBDLatLng().lat));
            instance.setDefaultLocLng(String.valueOf(location.getBDLatLng().lng));
            // Permission is stored as 1 when granted and 0 otherwise.
            int locationPermission = LocationProvider.getInstance().hasLocationPermission() ? 1 : 0;
            instance.setLocationPermission(locationPermission);
            instance.setLatLng(location.getBDLatLng());
            instance.setDefaultLocTime(String.valueOf(location.timeStamp));
            instance.setDefaultLocPrecision(String.valueOf(location.locationRadius));
            // A radius of 100 or more gives fusion type 2. For example, a radius of 100 gives 2
            // and a radius of 99.5 gives 0.
            instance.setDefaultLocFusionType(location.locationRadius >= 100 ? 2 : 0);
            instance.setDefaultLocIsCache(getLocationSource(location));
        }
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time. Only the int constants 7,
     * 8 and 9 remain in use.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqCode {
        int REQUEST_CODE_FIRST = 7;

        int REQUEST_CODE_SECOND = 8;

        int REQUEST_CODE_THIRD = 9;
    }

    /**
     * Adds show and hide callbacks for the recommend POI selector on top of the basic selection
     * callbacks.
     */
    public interface RecommendPointSelectListener extends PointSelectListener {
        void onHideRecommendPoiSelect();

        void onShowRecommendPoiSelect(ShowRecommendPoiSelectEntity entity);
    }

    public interface PointSelectListener {
        void onPointSelected(MapPointEntity point);

        void onStatusChanged(int status);

        void onRequestStart();

        void onRequestFinish();
    }

}
