package com.belralor.booking.communal.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MapCoordinateUtil;
import app.util2.ScreenUtil;
import app.location.listener.LocationUpdateListener;
import app.map.listener.MapInteractionListener;
import search.source.MapStatus;
import manager.DidaMapManager;
import recommend.RecommendStateHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener,
        SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public interface PointSelectListener {
        void onPointSelected(MapPointEntity point);

        void onMapTouched();

        void onMapReset();

        void onZoomLevelChanged(int zoomLevel);
    }

    /**
     * Hosts implementing this wider interface also receive card show and hide events; the fragment
     * checks with instanceof before calling.
     */
    public interface RecommendPoiCallback extends PointSelectListener {
        void onShowRecommendPoiSelect(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity);

        void onRecommendBack();
    }

    public static final float HINT_ALPHA_RATIO = 0.38f;
    public static final float DEFAULT_SEARCH_RADIUS = 300.0f;
    public static final int DEFAULT_ZOOM_LEVEL = 6;
    public static final String CURRENT_LOCATION_LABEL = "当前位置";

    public boolean hasPendingAddress;
    public boolean isRecommendCardLocked;
    public Bitmap markerBitmap;
    public String lngBeforeMove;
    public String latBeforeMove;
    /**
     * Zero or less means no baseline yet; updateZoomState then seeds it instead of comparing.
     */
    public float lastZoomLevel;
    public boolean isBubbleVisible;
    public List<MapPointEntity> mapPoints;
    public List<AoiDataEntity> aoiDataList;
    /**
     * Passed to updateLayoutForState each time the recommend views are set up.
     */
    public int layoutState;
    public boolean isAddressPickerMode;

    // 当前页面类型
    public int pageType;
    public float currentZoom;
    public boolean isMapMoved;
    @BindView(R.id.centerImageView)
    PrickEffectNewView effectView;
    @BindView(R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public String cityName;
    public SearchRecommendPoiSelectView searchPoiView;
    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    public boolean isAutoLocating;
    @BindView(R.id.ll_dirver_time_container)
    LinearLayout llTime;
    public OrderCreateTrack orderTrack;
    public boolean isDefaultLocation;
    @BindView(R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    public ImageView atmosphereImage;
    public ImageView backImage;
    public MapSelectPointFragmentViewModel viewModel;
    public ImageView bubbleImageView;
    public LinearLayout bottomLayout;
    public ImageView centerIcon;
    @BindView(R.id.rootView)
    MonitorMeasureFrameLayout rootView;
    public ImageView locationButton;
    public TranslateAnimation showAnimation;
    @BindView(R.id.stubRecommendPoiInfo)
    ViewStub stubRecommendPoiInfo;
    public TranslateAnimation hideAnimation;
    public boolean isCardShown;
    public FrameLayout backgroundFrame;
    public ImageView centerPinView;
    public NetWorkStateReceiver netWorkStateReceiver;
    public MapPointEntity currentPoint;
    @BindView(R.id.waveView)
    WaveView waveView;
    public PointSelectListener callback;
    public boolean isFromSearch;
    public final int requestCode;
    public boolean isHomeCardShown;
    public ArrayList<IMarker> markers;
    public boolean isRecommendShown;
    public final Runnable delayedRunnable;
    public int mapLoadState;
    public boolean hasSelected;
    public boolean isLocating;
    public boolean isPageClose;

    // 页面渲染过一次以上标识符
    public boolean isFirstRenderDone;
    /**
     * Zero disables the first-render timing event in onMapRendered.
     */
    public long mapCreateTime;
    public String poiBeforeMove;

    // 地图的缩放状态：1 缩小，2 放大，3 无缩放
    public int zoomState;

    /**
     * Only types 3 and 4 show the mark; other values leave its visibility as it was, so this never
     * hides it.
     */
    public final void showRecommendMark(int poiSelectType, ImageView ivRecommendMark) {
        if (3 == poiSelectType || 4 == poiSelectType) {
            ivRecommendMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移除非推荐站点
     */
    public final void removeNonRecommendMarkers() {
        if (!ListUtils.isEmpty(markers) && pageType == 1) {
            // Walks backwards so removing index i does not shift entries still to be visited.
            // Markers without a Bundle extra are kept.
            for (int i = markers.size() - 1; i >= 0; --i) {
                IMarker marker = markers.get(i);
                if (marker == null || marker.extraObj() == null || !(marker.extraObj() instanceof Bundle)) {
                    continue;
                }
                // Bundle.getInt returns 0 for a missing key, so a marker without the flag counts
                // as not recommended and is removed.
                int isRecommend = ((Bundle) marker.extraObj()).getInt("isRecommend");

                if (isRecommend != 1) {
                    // Drops the marker from the list and also calls remove() on the marker it
                    // returns.
                    markers.remove(i).remove();
                }
            }
        }
    }

    /**
     * Clears the bubble, driver markers and download car before switching to page type 4.
     */
    public void resetPanelState() {
        setBubbleVisible(false);
        clearDriverMarkers();
        setDownloadCar(false);
        setPageType(4);
    }

    /**
     * Three independent checks. Recommend mode enters it and syncs the current point. Otherwise a
     * visible search card is slid out and the search list is requested. Finally, a visible
     * recommend card is dismissed unless isRecommendCardLocked.
     */
    public final void refreshEnterRecommendMode() {
        if (viewModel != null && viewModel.isRecommendMode()) {
            enterRecommendMode();
            if (searchPoiView != null) {
                searchPoiView.setCurrentPoint(currentPoint);
            }
        }
        if (viewModel != null && !viewModel.isRecommendMode()) {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE
                    && searchPoiView != null && searchPoiView.getVisibility() == View.VISIBLE) {
                showRecommendPoi();
                viewModel.getShowSearchListData().postValue(Boolean.TRUE);
            }
        }
        if (viewModel != null && !viewModel.isRecommendMode() && !isRecommendCardLocked) {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE
                    && recommendPoiView != null && recommendPoiView.getVisibility() == View.VISIBLE) {
                dismissRecommendPoi();
            }
        }
    }

    /**
     * A shown card closes through hideRecommendView. Otherwise the home card is hidden without
     * showing the select list and without finishing.
     */
    public final void dismissRecommendPoi() {
        if (isCardShown) {
            hideRecommendView();
            return;
        }
        hideRecommendPoiView(false, false);
    }

    public final void adjustPointLayoutSide(boolean isCompare) {
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }

        // The comparator never returns 0, so points with equal longitude are never treated as
        // equal.
        if (isCompare) {
            // 按经度从西到东排序
            Collections.sort(mapPoints, new Comparator<MapPointEntity>() {
                @Override
                public int compare(MapPointEntity pre, MapPointEntity next) {
                    return pre.getLatLng().lng - next.getLatLng().lng > 0 ? 1 : -1;
                }
            });
        }

        // Only the first three points are used, with index 1 as the middle one. Its bubble goes to
        // side 0 when the first point is farther and side 1 when the third is farther. Equal
        // distances leave its side unchanged.
        if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() > 2) {
            // 中间点的气泡朝向距离较远的一侧
            MapPointEntity centerPoint = mapPoints.get(1);
            if (mapPoints.get(0) != null &&
                    mapPoints.get(0).getLatLng() != null &&
                    mapPoints.get(1) != null &&
                    mapPoints.get(1).getLatLng() != null && centerPoint != null && centerPoint.getLatLng() != null) {

                // distanceMeters takes both longitudes first, then both latitudes.
                float leftDistance = MapCoordinateUtil.
                        distanceMeters(mapPoints.get(0).getLatLng().lng, centerPoint.getLatLng().lng,
                                mapPoints.get(0).getLatLng().lat, centerPoint.getLatLng().lat);

                float rightDistance = MapCoordinateUtil.
                        distanceMeters(mapPoints.get(2).getLatLng().lng, centerPoint.getLatLng().lng,
                                mapPoints.get(2).getLatLng().lat, centerPoint.getLatLng().lat);
                if (leftDistance > rightDistance) {
                    mapPoints.get(1).setLayoutViewLeftOrRight(0);
                }

                if (leftDistance < rightDistance) {
                    mapPoints.get(1).setLayoutViewLeftOrRight(1);
                }
            }
        } else if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() == 2) {

            // 2个站点不需要根据距离排序
            if (mapPoints.get(0) != null &&
                    mapPoints.get(1) != null && mapPoints.get(0).getLatLng() != null &&
                    mapPoints.get(1).getLatLng() != null) {
                // The western point (smaller or equal longitude) gets side 0 and the other gets
                // side 1. Equal longitudes put the first point on side 0.
                if (mapPoints.get(0).getLatLng().lng <= mapPoints.get(1).getLatLng().lng) {

                    mapPoints.get(0).setLayoutViewLeftOrRight(0);
                    mapPoints.get(1).setLayoutViewLeftOrRight(1);

                } else {
                    mapPoints.get(0).setLayoutViewLeftOrRight(1);
                    mapPoints.get(1).setLayoutViewLeftOrRight(0);
                }
            }
        }
    }

    public final void updateCurrentPointTrack() {
        updatePointTrack(currentPoint);
    }

    /**
     * Change within 0.5 of the last level counts as no zoom (3); a larger rise is zoom-in (2), a
     * larger fall zoom-out (1). From 15.0, a new 15.4 gives 3, 16.0 gives 2, and 14.2 gives 1.
     * With no positive last level, it reports 3 and seeds from currentZoom.
     */
    public final void updateZoomState(MapStatus mapStatus) {
        float lastZoom = lastZoomLevel;
        if (lastZoom > 0.0f && mapStatus != null) {
            if (Math.abs(mapStatus.zoom - lastZoom) <= 0.5) {
                zoomState = 3;
            } else if (mapStatus.zoom - lastZoomLevel > 0.0f) {
                zoomState = 2;
            } else {
                zoomState = 1;
            }
            lastZoomLevel = mapStatus.zoom;
        } else {
            zoomState = 3;
            lastZoomLevel = currentZoom;
        }
    }

    public final void hideRecommendPoiView(boolean isShowSelectList, boolean isFinish) {

        if (!isHomeCardShown) {
            return;
        }

        // The flag is cleared before the recommend-mode check, so a second call is a no-op even
        // when this one returns without animating.
        isHomeCardShown = false;
        if (isSelectPointPage() && viewModel != null && viewModel.isRecommendMode()) {
            return;
        }

        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }

        // bottomContainer must already be inflated by initRecommendViews; it is used here without
        // a null check.
        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);
        bottomContainer.clearAnimation();
        bottomContainer.startAnimation(showAnimation);

        // isRecommendShow is always false here; the list flag and the finish flag come from the
        // caller.
        if (callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity = new ShowRecommendPoiSelectEntity();
            showRecommendPoiSelectEntity.isRecommendShow = false;
            showRecommendPoiSelectEntity.isShowSelectList = isShowSelectList;
            showRecommendPoiSelectEntity.isFinish = isFinish;
            ((RecommendPoiCallback) callback).onShowRecommendPoiSelect(showRecommendPoiSelectEntity);
        }

        if (recommendPoiView != null) {
            recommendPoiView.resetView();
        }
        isRecommendShown = false;
    }

    // 定位来源类型转换为埋点上报值
    public final int getLocationSource(DDLocation ddLocation) {
        if (ddLocation == null) {
            return 4;
        }
        switch (ddLocation.getLocationFromType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
        }
        return 5;
    }

    public final void updatePointTrack(MapPointEntity mapPointEntity) {
        if (orderTrack != null && mapPointEntity != null) {
            // A station start keeps selection type 3 with source 1. Scene 2 or 3 gives 2/2, scene
            // 4 gives 2/1, and any other scene gives 1/1.
            int selectionType = 3;
            int sourceType;
            if (mapPointEntity.isStationStart()) {
                sourceType = 1;
            } else {
                int sceneType = mapPointEntity.getPointSceneType();
                if (sceneType == 2 || sceneType == 3) {
                    selectionType = 2;
                    sourceType = 2;
                } else if (sceneType == 4) {
                    selectionType = 2;
                    sourceType = 1;
                } else {
                    selectionType = 1;
                    sourceType = 1;
                }
            }
            // && binds tighter than ||. The fields are written for page type 1, or for page type 2
            // only in address picker mode.
            if (pageType == 1 || pageType == 2 && isAddressPickerMode) {
                orderTrack.setStart_selection_point_type(selectionType);
                orderTrack.setStart_source_point_type(sourceType);
            }
        }
    }

    @Override
    public void onMapRendered() {
        if (!isFirstRenderDone) {
            logMapEvent("map.firstRender", "");
        }
        // The render-time event fires once, only for page type 1, and only when mapCreateTime was
        // set above zero. The type is 2 for the Tencent map and 1 otherwise.
        if (!isFirstRenderDone && pageType == 1 && mapCreateTime > 0L) {
            long renderTime = System.currentTimeMillis() - mapCreateTime;
            int mapType = DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;
            Map<String, Object> value = new HashMap<>();
            value.put("time", renderTime);
            value.put("type", mapType);
            AdTrackUtil.onEvent(mActivity, "ckd_app_home_map_render_finish", value);
        }
        // Set after both checks, so later renders log nothing.
        isFirstRenderDone = true;
    }

    /**
     * 时间气泡文案样式
     */
    public final void applyBubbleStyle() {
        llTime.setBackgroundResource(R.drawable.map_bg_bubble_1);
        if (mActivity != null) {
            llTime.setPadding(ScreenUtil.dpToPxInt(mActivity,18), ScreenUtil.dpToPxInt(mActivity,12), ScreenUtil.dpToPxInt(mActivity,18), ScreenUtil.dpToPxInt(mActivity,21));
        }
        if (mActivity != null) {
            farHint.setTextColor(ContextCompat.getColor(mActivity, R.color.color_D9F739));
        }
        mapBgBubble.setVisibility(isBubbleVisible ? View.VISIBLE : View.GONE);
        iv_home_next.setVisibility(View.GONE);
        if (effectView != null) {
            View markView = effectView.markView;
            if (markView != null) {
                ViewGroup.LayoutParams layoutParams = markView.getLayoutParams();
                layoutParams.height = ScreenUtil.dpToPxInt(mActivity, 48);
                effectView.markView.setLayoutParams(layoutParams);
            }
        }
    }

    public final void showRecommendPoi() {
        if (searchPoiView == null) {
            return;
        }

        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }

        // Does nothing while the container is hidden, so the slide-out only plays from a visible
        // card.
        if(bottomContainer.getVisibility() == View.GONE || bottomContainer.getVisibility() == View.INVISIBLE) {
            return;
        }

        // Also skips when the home card is up and the recommend view is visible.
        if (isHomeCardShown && recommendPoiView != null && recommendPoiView.getVisibility() == View.VISIBLE) {
            return;
        }

        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);
        bottomContainer.clearAnimation();
        bottomContainer.startAnimation(showAnimation);

        if (callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity = new ShowRecommendPoiSelectEntity();
            showRecommendPoiSelectEntity.isRecommendShow = false;
            showRecommendPoiSelectEntity.isShowSelectList = true;
            showRecommendPoiSelectEntity.isFinish = false;
            ((RecommendPoiCallback) callback).onShowRecommendPoiSelect(showRecommendPoiSelectEntity);
        }
        // Clears the recommend flags, the shared RecommendStateHelper state and the view model's
        // recommend selection.
        isRecommendShown = false;
        hasPendingAddress = false;
        RecommendStateHelper.INSTANCE.setRecommendShowing(false);
        if (searchPoiView != null) {
            searchPoiView.refreshSelection();
        }

        if (viewModel != null){
            viewModel.clearRecommendSelection();
        }
    }

    /**
     * Reports only on page type 1 with an activity, a current point and the recommend card shown.
     * Exceptions are swallowed so tracking never interrupts the UI.
     */
    public void trackStartPoiClick() {
        try {
            if (pageType != 1) {
                return;
            }

            if (mActivity == null) {
                return;
            }

            if (currentPoint == null) {
                return;
            }

            if (!isRecommendShown) {
                return;
            }

            // The reported coordinates come from getBDLatLng(), not the raw point.
            LatLng latLng = currentPoint.getLatLng().getBDLatLng();

            Map<String, Object> value = new HashMap<>();
            value.put("start_longitude", latLng.lng);
            value.put("start_latitude", latLng.lat);
            value.put("start_poi", currentPoint.getShort_address());

            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_passenger_home_page_map_start_poi_ck", value);
        } catch (Exception e) {

        }
    }

    public void setWaveColor(String color) {
        MapSelectPointUtils.setWaveColor(waveView, color);
    }

    public void initRecommendViews() {
        if (bottomContainer == null) {
            // A ViewStub can be inflated only once. Caching the container keeps repeated calls
            // from inflating it again.
            bottomContainer = (ViewGroup) stubRecommendPoiInfo.inflate();
        }
        if (searchPoiView == null) {
            searchPoiView = bottomContainer.findViewById(R.id.searchRecommendPoiInfo);
            searchPoiView.setOnSelectListener(new SearchRecommendPoiSelectView.OnSelectAddressListener() {
                @Override
                public void onSelectAddressClicked() {
                    if (getViewModel(MapSelectPointFragment.this) !=  null) {
                        getViewModel(MapSelectPointFragment.this).clearRecommendSelection();

                        getViewModel(MapSelectPointFragment.this).submitSelection();
                    }
                    if (searchPoiView != null) {
                        searchPoiView.refreshSelection();
                    }

                    MapSelectPointFragment.this.trackConfirmCard(getOriginalPoint(MapSelectPointFragment.this), getSelectPoint(MapSelectPointFragment.this));
                    refreshAddress(MapSelectPointFragment.this);
                }
            });
        }

        if (recommendPoiView == null) {
            recommendPoiView = bottomContainer.findViewById(R.id.recommendPoiInfo);
        }

        if (backImage == null) {
            backImage = bottomContainer.findViewById(R.id.ivRecommendBack);
        }

        if (bubbleImageView == null) {
            bubbleImageView = bottomContainer.findViewById(R.id.recommend_icon_2);
            if (bubbleImageView != null) {
                bubbleImageView.setOnClickListener(v -> onCardBackClick(v));
            }
        }

        if (bottomLayout == null) {
            bottomLayout = bottomContainer.findViewById(R.id.lin_card);
        }

        if (centerIcon == null) {
            centerIcon = bottomContainer.findViewById(R.id.recommend_icon);
        }

        if (locationButton == null) {
            locationButton = bottomContainer.findViewById(R.id.icon_map_search);
        }

        // Re-applied on every call because the icon depends on the current pageType.
        backImage.setImageResource(1 == pageType ? R.drawable.down_arrow_map_station_region : R.drawable.public_map_banck_black_new);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackClick(view);
                resetCenterState(MapSelectPointFragment.this);
            }
        });

        if (atmosphereImage == null) {
            atmosphereImage = bottomContainer.findViewById(R.id.ivBottomAtmosphere);
        }

        if (backgroundFrame == null) {
            backgroundFrame = bottomContainer.findViewById(R.id.fra_bg);
        }

        if (centerPinView == null) {
            centerPinView = bottomContainer.findViewById(R.id.iv_recommend_mark);
            // Shifts the pin up by 15 dp only on first lookup, so repeated calls do not accumulate
            // the offset.
            centerPinView.setPadding(centerPinView.getPaddingLeft(), centerPinView.getPaddingTop() - ScreenUtil.dpToPxInt(getContext(), 15), centerPinView.getPaddingRight(), centerPinView.getPaddingBottom());
        }

        if (centerPinView != null) {
            centerPinView.setImageResource(R.drawable.leakage_default_closed_area);
            centerPinView.setVisibility(View.VISIBLE);
        }

        if (atmosphereImage != null) {
            atmosphereImage.setImageResource(R.color.color_FFFFFF);
        }

        if (recommendPoiView != null) {
            recommendPoiView.setVisibility(View.GONE);
        }

        // Applies layoutState after every view is found, so the layout step sees the full card.
        updateLayoutForState(layoutState);
    }

    public final void initAnimations() {
        // 底部卡片向下滑出
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Runs for 200 ms in home-card mode and 600 ms otherwise; hideAnimation uses the same
        // rule.
        showAnimation.setDuration(isHomeCardMode() ? 200 : 600);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isMapReady(MapSelectPointFragment.this) && (isAddressLocked(MapSelectPointFragment.this) || getView() == null)) {
                    return;
                }

                bottomContainer.setVisibility(View.GONE);
                updateMarkerVisibility(MapSelectPointFragment.this, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // 底部卡片向上滑入
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                // Skips the reveal when the map is ready and either the address is not locked or
                // the view is gone.
                if (isMapReady(MapSelectPointFragment.this) && (!isAddressLocked(MapSelectPointFragment.this) || getView() == null)) {
                    return;
                }
                if (isMapReady(MapSelectPointFragment.this)) {
                    rootView.postInvalidateOnAnimation();
                }
                if (bottomContainer != null && (bottomContainer.getVisibility() == View.GONE || bottomContainer.getVisibility() == View.INVISIBLE)) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    updateMarkerVisibility(MapSelectPointFragment.this, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        hideAnimation.setDuration(!isHomeCardMode() ? 600 : 200);
    }

    /**
     * Same guards as the click event. The before-move values are read from fields filled earlier.
     */
    public void trackStartPoiMove() {
        try {
            if (pageType != 1) {
                return;
            }

            if (mActivity == null) {
                return;
            }

            if (currentPoint == null) {
                return;
            }

            if (!isRecommendShown) {
                return;
            }

            LatLng latLng = currentPoint.getLatLng().getBDLatLng();

            Map<String, Object> value = new HashMap<>();
            value.put("start_poi_before_move", poiBeforeMove);
            value.put("start_poi_after_move:", currentPoint.getShort_address());
            value.put("start_longitude_before_move:", lngBeforeMove);
            value.put("start_latitude_before_move:", latBeforeMove);
            value.put("start_longitude_after_move:", latLng.lng);
            value.put("start_latitude_after_move:", latLng.lat);

            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_passenger_home_page_move_map_start_poi_ck", value);
        } catch (Exception e) {

        }
    }

    public void setMapPickViewImg(String iconUrl) {
        try {
            if (effectView != null) {
                effectView.setMapPickViewImg(iconUrl);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Never returns null; a null entity or missing names give an empty string. When
     * useSecondPoiName() is false, both lookups read the short address.
     */
    public final String getDisplayPoiName(MapPointEntity entity) {
        if (entity == null) {
            return "";
        }
        String secondPoiName;
        if (useSecondPoiName()) {
            secondPoiName = entity.getSecondPoiName();
        } else {
            secondPoiName = entity.getShort_address();
        }
        if (TextUtils.isEmpty(secondPoiName)) {
            return !TextUtils.isEmpty(entity.getShort_address()) ? entity.getShort_address() : "";
        }
        return secondPoiName;
    }
}
