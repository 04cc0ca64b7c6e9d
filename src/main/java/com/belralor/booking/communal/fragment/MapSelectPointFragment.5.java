package com.belralor.booking.communal.fragment;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.didamap.util.MarkerBitmapUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.util.ClickUtils;
import app.util.ScreenUtil;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.taxi.map.CarTrack;

import app.geo.OrientationTracker;

import app.location.listener.LocationUpdateListener;

import home.HomeView;
import home.MainShareHelper;

import app.map3.MapTrace;

import app.map.listener.MapInteractionListener;

/**
 * Map point-picking screen. It follows location and heading updates, keeps the picked centre
 * point, and draws nearby driver markers with icons downloaded from URLs.
 */
public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, com.belralor.booking.communal.view.MapPointsListener {

    public static final float DEFAULT_SEARCH_RADIUS = 300.0F;
    public static boolean IS_TEST_MODE;
    public Bitmap primaryDriverIcon;
    public String secondaryDriverIconUrl;
    public Bitmap secondaryDriverIcon;
    public boolean isLocateEnabled;
    public boolean isCardShowing;
    public int mapOffset;
    public List<AoiDataEntity> aoiDataList;
    public int mapHeight;
    public int pageType;
    public float currentZoom;
    public boolean firstLocationHandled;
    public boolean animating;
    public boolean isCameraAdjusted;
    @BindView(com.belralor.booking.R.id.centerImageView)
    PrickEffectNewView effectView;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public boolean autoLocate;
    public String mapPickIconUrl;
    public boolean isActive;
    public boolean isAddressLoading;
    @BindView(com.belralor.booking.R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(com.belralor.booking.R.id.ll_map_address)
    LinearLayout ll_map_address;
    public OrderCreateTrack orderTrack;
    public MapSelectPointFragmentViewModel viewModel;
    public ObjectAnimator alphaAnimator;
    public ImageView centerIcon;
    public OrientationTracker locationHelper;
    public TranslateAnimation showAnimation;
    public DiDaMapView mapView;
    public TranslateAnimation hideAnimation;
    public NetWorkStateReceiver networkReceiver;
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public boolean isCenterLocked;
    public PointSelectListener callback;
    public String primaryDriverIconUrl;
    public boolean isInitialized = false;
    public final int requestCode;
    public Handler mainHandler;
    public boolean downloadCar;
    public boolean isLocationPending;
    public boolean isSelectingCurrentLocation;
    /**
     * Keyed by driver info. loadIconBitmaps walks it by index, and each track's bitmap depends on
     * that driver's icon type.
     */
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers;
    public int fetchType;
    public boolean isAddressLocked;
    public boolean isRecentered;
    public boolean isMapDragged;
    public boolean isFromSearch;
    public long lastClickTime;
    public int locSourceType;

    public interface RecommendPoiCallback extends PointSelectListener {
        void onClose();

        void onShowRecommend(ShowRecommendPoiSelectEntity entity);
    }

    public interface PointSelectListener {
        void onPointSelected(MapPointEntity point);

        void onStateChanged(int state);

        void onRefresh();

        void onCancel();
    }

    public final void setupTimeClickListener() {
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                try {
                    // Acts only while the address bar is visible and the host is HomeView. Taps
                    // within 1000 ms of the last one are ignored.
                    if (ll_map_address != null && ll_map_address.getVisibility() == View.VISIBLE && getActivity() != null)
                        if (getActivity() instanceof HomeView) {
                            if (ClickUtils.isFastDoubleClick(view, 1000)) {
                                return;
                            }

                            MainShareHelper.loadMapData(getActivity());

                        }

                } catch (Exception e) {
                }
            }
        });
    }

    public void recenterToLocation() {
        logMapEvent("location.recenter", "");

        isActive = true;
        isRecentered = true;
        isSelectingCurrentLocation = false;
        isCardShowing = true;
        isMapDragged = false;
        firstLocationHandled = false;

        // If no cached location exists, only the flags above are reset and the camera does not
        // move.
        MapPointEntity location = LocationManager.getInstance().getLocationMapPoint();
        autoLocate = false;
        isAddressLoading = false;
        if (location != null) {
            if (viewModel != null) {
                viewModel.resetRequests();
            }
            currentLatLng = location.newGetDDLatLng();
            // Page type 1 also selects the located point straight away, with fetchType 2, instead
            // of waiting for the map to settle.
            if (pageType == 1) {
                fetchType = 2;
                isSelectingCurrentLocation = true;
                postAnimateToCenter(currentLatLng, currentZoom, false);
                selectPointAt(currentLatLng, LocationManager.getInstance().getCurrentLocation(), mapView != null ? mapView.getDdMap() : null);
            } else {
                postAnimateToCenter(currentLatLng, currentZoom, true);
            }
        }

        // On the driver side, the location source is recorded as 1. Inside MapSelectPointActivity
        // it is stored on this fragment; elsewhere it is stored globally in UserLocationData.
        if (isDriverSide()) {
            if (mActivity instanceof MapSelectPointActivity) {
                locSourceType = 1;
            } else {
                UserLocationData.INSTANCE.setLocSourceType(1);
            }
        }
    }

    public void setMapPickViewIcon(final String maker, final int type) {
        // Any failure while setting the pick icon is swallowed and the current icon stays.
        try {
            if (effectView != null)
                effectView.setMapPickViewImg(maker, type);
        } catch (Exception e) {
        }
    }

    public final void showRecommendView() {
        if (bottomContainer == null) return;

        // Animations are created lazily on the first show.
        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }
        // Clearing the container's running animation first keeps an earlier show or hide from
        // overriding the new visibility.
        bottomContainer.clearAnimation();
        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);


        if (isHomeCardMode()) {
            bottomContainer.startAnimation(hideAnimation);
        }

        if(callback != null && callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity entity = new ShowRecommendPoiSelectEntity();
            entity.isRecommendShow = true;
            // isImmediately is only set when the view model has data. It is true unless pageType
            // is 2 or 3.
            if(hasViewModelData())
                entity.isImmediately = 2 != pageType && 3 != pageType;
            ((RecommendPoiCallback) callback).onShowRecommend(entity);
        }

        if (hasSpecialLocationTag() || hasViewModelData()) {
            moveCameraToCenter();
        }
    }

    /**
     * Only page type 1 selects a point. There, a locked address or a missing current point shows
     * the loader instead.
     */
    public final void onGoHereClick() {
        if (pageType != 1) {
            setTimeText("前往这里", 13);
        } else {
            if (!isAddressLocked && currentPoint != null) {
                selectAddressPoint(currentPoint);
            } else {
                showLoading();
            }
        }
    }

    /**
     * A null point falls back to the device location, clearing IS_TEST_MODE first. The centre is
     * locked in both cases.
     */
    public void setAddressPoint(MapPointEntity addressPoint) {
        if (addressPoint != null) {
            if (viewModel != null) {
                viewModel.resetRequests();
            }
            currentLatLng = addressPoint.newGetDDLatLng();
            postAnimateToCenter(currentLatLng, currentZoom, true);
        } else {
            IS_TEST_MODE = false;
            recenterToLocation();
        }
        isCenterLocked = true;
    }

    public void setMapPickIconUrl(String iconUrl) {
        this.mapPickIconUrl = iconUrl;
    }

    /**
     * Returns null for a null point. Empty fields are left out instead of being sent as empty
     * strings.
     */
    public final Map<String, String> buildPointParams(MapPointEntity point) {
        if (point == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(point.getShort_address())) {
            params.put("short_address", point.getShort_address());
        }

        if (!TextUtils.isEmpty(point.getLong_address())) {
            params.put("long_address", point.getLong_address());
        }

        if (!TextUtils.isEmpty(point.getRealUid())) {
            params.put("uid", point.getRealUid());
        }

        if (!TextUtils.isEmpty(point.getTag())) {
            params.put("tag", point.getTag());
        }

        if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getProvinceName())) {
            params.put("province", point.getCity().getProvinceName());
        }

        // City and area prefer the point's own values and fall back to its nested city object.
        // Province comes only from the nested object.
        if (!TextUtils.isEmpty(point.getCityName())) {
            params.put("city", point.getCityName());
        } else if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getCity_name())) {
            params.put("city", point.getCity().getCity_name());
        }

        if (!TextUtils.isEmpty(point.getDistrict())) {
            params.put("area", point.getDistrict());
        } else if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getArea_name())) {
            params.put("area", point.getCity().getArea_name());
        }

        return params;
    }

    public final void createOrderTrack() {
        // The track is created once per fragment and only in search mode. Page type 1 presets the
        // start source, selection type and map action to 1.
        if (orderTrack == null && isSearchMode()) {
            orderTrack = new OrderCreateTrack();
            if (1 == pageType) {
                orderTrack.setStart_page_source(1);
                orderTrack.setStart_selection_type(1);
                orderTrack.setStart_point_map_action(1);
            }
        }
    }

    public final boolean checkLocationChanged(DDLocation location) {
        if (!isLocateEnabled) return false;

        // When fetchType is 1, location updates are cancelled without comparing positions. A null
        // fix or a null centre also cancels them and returns false.
        if (1 == fetchType) {
            cancelLocationUpdate();
            return false;
        } else {
            if (location != null && currentLatLng != null) {
                // The distance is measured from the current centre to the new fix. Only a move of
                // more than 10 recenters the map, and after that updates stop, so it recenters at
                // most once per subscription.
                double distance = GeoUtils.distanceBetween(currentLatLng.getBDLatLng().getBD(), location.getBDLatLng());
                if (distance > 10) {
                    recenterToLocation();
                    cancelLocationUpdate();
                    return true;
                }
                return false;
            }
            cancelLocationUpdate();
            return false;
        }
    }

    public void onSheetOffsetChanged(int offset) {
        if (isHomeCardMode())
            return;
        Activity mActivity = this.mActivity;
        if (mActivity == null) return;
        // Offsets above 30% of the screen height are ignored and the previous mapOffset is kept.
        // For example, on a 2000 px tall screen any offset above 600 is dropped.
        if (offset > ScreenUtil.getScreenHeightPixels(mActivity) * 0.3)
            return;
        mapOffset = offset;
        animating = false;
        // Recentring needs a laid-out map height; until mapHeight is positive, only the offset is
        // stored.
        if (mapView != null && mapView.getDdMap() != null && mapHeight > 0)
            adjustMapCenter(mapView.getDdMap().getMapStatus());
    }

    /**
     * Returns null for a null location. Only non-empty address and city values are included.
     */
    public final Map<String, String> buildLocationParams(DDLocation location) {
        if (location == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();

        String shortAddr = location.getShortAddress();
        if (!TextUtils.isEmpty(shortAddr)) {
            params.put("short_address", shortAddr);
        }

        String longAddr = location.getLongAddress();
        if (!TextUtils.isEmpty(longAddr)) {
            params.put("long_address", longAddr);
        }

        String cityName = location.cityName;
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }

        return params;
    }

    public final void initLocationHelper() {
        locationHelper = new OrientationTracker(getActivity());
        locationHelper.setCallback(new OrientationTracker.HeadingCallback() {
            @Override
            public void onHeadingChanged(float bearing, DDLocation location) {
                if (location == null) {
                    return;
                }
                if (mapView == null || mapView.getDdMap() == null) {
                    return;
                }
                // In recommend mode, when the driver controller's location service is not ready,
                // the route is cleared and the location marker is not drawn.
                if (isInRecommendMode() && getDriverController(MapSelectPointFragment.this) != null) {
                    if (!getDriverController(MapSelectPointFragment.this).isLocationServiceReady()) {
                        mapView.getDdMap().resetRoute();
                        return;
                    }
                }
                mapView.getDdMap().updateMyLocation(com.belralor.booking.R.drawable.public_map_my_place_point, location, 10, getLocationStyle(MapSelectPointFragment.this));
                // Recenter once on the first heading update on the home card page
                if (!isPickerVisible(MapSelectPointFragment.this) && getSelectedIndex(MapSelectPointFragment.this) == 1) {
                    trackEvent(MapSelectPointFragment.this, "location.orientation.recenter", MapTrace.describeLocation(location));
                    setPickerVisible(MapSelectPointFragment.this, true);
                    recenterToLocation();
                    setSkipUpdate(MapSelectPointFragment.this, false);
                }
            }
        });
    }

    /**
     * Only the llTime fade on page type 1 is kept in the field, so it can be cancelled later.
     * Before it is stored, any earlier fade is cancelled. Other fades run unreferenced for 180 ms.
     */
    public final void fadeOutView(View goneView) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(goneView, "alpha", 1f, 0f);
        if (pageType == 1 && goneView == llTime) {
            cancelAnimator();
            this.alphaAnimator = alphaAnimator;
        }
        alphaAnimator.setDuration(180);
        alphaAnimator.start();
    }

    public final void selectAddressPoint(MapPointEntity point) {
        showAddressPoint(point, "");
    }

    public final void loadIconBitmaps() {
        // Driver icons are only handled when downloadCar is set. Icon type 0 uses the primary
        // bitmap and type 1 uses the secondary one.
        if (!downloadCar) {
            return;
        }

        // A cached bitmap is kept while its URL is non-empty, so a changed URL does not reload it.
        // Only an empty URL clears the cache and resets the matching markers to the default icon.
        if (primaryDriverIcon != null) {
            if (StringUtils.isEmpty(primaryDriverIconUrl)) {
                primaryDriverIcon = null;
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 0) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        } else {
            if (!StringUtils.isEmpty(primaryDriverIconUrl)) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(primaryDriverIconUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null && !resource.isRecycled() && getContext() != null) {
                                    // With submit(), Glide may call this listener off the main
                                    // thread, so marker bitmaps are updated on the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Context context = null;

                                                if (getActivity() != null) {
                                                    context = getActivity();
                                                }

                                                // Falls back to the application context so markers
                                                // still update after the fragment has detached.
                                                if (context == null) {
                                                    context = DiDaApplicationLike.context;
                                                }

                                                if (context == null) {
                                                    return;
                                                }

                                                // Every marker whose icon type is 0 gets the
                                                // converted bitmap. Markers of type 1 keep the
                                                // secondary icon.
                                                setPrimaryDriverIcon(MapSelectPointFragment.this, BitmapDescriptorFactory.fromBitmap(MarkerBitmapUtils.toMarkerBitmap(resource, context)).getBitmap(context));
                                                if (getDriverMarkers(MapSelectPointFragment.this) != null) {
                                                    for (int i = 0; i < getDriverMarkers(MapSelectPointFragment.this).size(); i++) {
                                                        if (accessDriverIconType(MapSelectPointFragment.this, (INearbyDriverInfo) getDriverMarkers(MapSelectPointFragment.this).keyAt(i)) == 0) {
                                                            ((CarTrack) getDriverMarkers(MapSelectPointFragment.this).valueAt(i)).setBitmap(getPrimaryDriverIcon(MapSelectPointFragment.this));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Returning false lets Glide finish the request normally. A failed
                                // load leaves the icon null, so the next call tries again.
                                return false;
                            }
                        }).submit(240, 240);
            } else {
                // No cached bitmap and no URL: markers of this type fall back to the default icon.
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 0) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        }

        if (secondaryDriverIcon != null) {
            if (StringUtils.isEmpty(secondaryDriverIconUrl)) {
                secondaryDriverIcon = null;
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 1) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        } else {
            if (!StringUtils.isEmpty(secondaryDriverIconUrl)) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(secondaryDriverIconUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Unlike the primary load, this check does not require a context.
                                // The context fallback inside the runnable covers a detached
                                // fragment.
                                if (resource != null && !resource.isRecycled()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Context context = null;

                                                if (getActivity() != null) {
                                                    context = getActivity();
                                                }

                                                if (context == null) {
                                                    context = DiDaApplicationLike.context;
                                                }

                                                if (context == null) {
                                                    return;
                                                }

                                                setSecondaryDriverIcon(MapSelectPointFragment.this, BitmapDescriptorFactory.fromBitmap(MarkerBitmapUtils.toMarkerBitmap(resource, context)).getBitmap(context));
                                                if (getDriverMarkers(MapSelectPointFragment.this) != null) {
                                                    for (int i = 0; i < getDriverMarkers(MapSelectPointFragment.this).size(); i++) {
                                                        if (accessDriverIconType(MapSelectPointFragment.this, (INearbyDriverInfo) getDriverMarkers(MapSelectPointFragment.this).keyAt(i)) == 1) {
                                                            ((CarTrack) getDriverMarkers(MapSelectPointFragment.this).valueAt(i)).setBitmap(getSecondaryDriverIcon(MapSelectPointFragment.this));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                                return false;
                            }
                        }).submit(240, 240);
            } else {
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 1) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        }
    }

}
