package com.belralor.booking.communal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.map.widget.MarkOnMapPoint;
import com.belralor.booking.map.widget.PrickEffectNewView;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.widget.RideArrowSpan;
import java.util.ArrayList;
import java.util.List;

import home.HomeView;
import app.location.listener.LocationUpdateListener;
import app.map.api.MapApi2;
import app.map.api.MapMarker;
import app.map.listener.MapInteractionListener;
import search.source.MapStatus;
import app.map3.MapPaddingController;
import app.map3.MapTrace;
import app.model.param.OffsetParams;
import app.model.param.RecommendParams;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public static final float DRAG_RATIO = 0.85F;
    public static final float FAR_DISTANCE_METERS = 300.0F;
    public static final float DEFAULT_SEARCH_RADIUS = 300.0F;
    public static final int STATE_FOUR = 4;
    public static final int STATE_CONFIRM = 5;
    public static final int DEFAULT_ZOOM_LEVEL = 6;
    public static final String CURRENT_LOCATION_LABEL = "当前位置";
    public static boolean IS_TEST_MODE;
    public static boolean IS_FIRST_RUN;
    public static final double DEFAULT_RADIUS_METERS = 10.0;
    public String pendingAddress;
    public boolean hasPendingAddress;
    public MapPointEntity confirmedPoint;
    public MapPointEntity selectedPoint2;
    public boolean cameraMoving;
    public boolean isBubbleVisible;
    public List<MapPointEntity> mapPoints;
    public List<ForbiddenEntity> forbiddenAreas;
    public List<AoiDataEntity> aoiDataList;
    public boolean hasFirstPoint;
    public List<String> keywords;
    public MapPointEntity selectedPoint;
    public int initialSelectType;
    public MapRecommendView recommendView;
    public boolean isHomeCardShown;
    public int pageType;
    public LatLng lastLatLng;
    public LatLng lastHomeLatLng;
    public boolean firstLocationHandled;
    public int markerCount;
    public int moveCount;
    @BindView(R.id.centerImageView)
    PrickEffectNewView effectView;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    @BindView(R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public String cityName;
    public SearchRecommendPoiSelectView searchPoiView;
    public boolean autoLocate;
    public boolean isActive;
    public OrderCreateTrack orderTrack;
    public boolean hasSelected;
    public MarkOnMapPoint markOnMapPoint;
    public ImageView backImage;
    public MapSelectPointFragmentViewModel viewModel;
    public ImageView bubbleImageView;
    public LinearLayout bottomLayout;
    public ImageView centerIcon;
    public TranslateAnimation showAnimation;
    public DiDaMapView mapView;                // 地图控件
    public TranslateAnimation hideAnimation;
    public ImageView centerPinView;
    public NetWorkStateReceiver networkReceiver;
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public boolean isFirstEnter;
    public PointSelectListener callback;
    public boolean isCenterLocked;
    public MapPaddingController displayManager;
    public boolean isFirstRenderDone;
    public boolean cameraMoving2 = false;
    public final int requestCode;
    public boolean isSearchMode;
    public boolean isCameraAdjusted;
    public ArrayList<IMarker> markers;
    public int cityId;
    public boolean isFirstLocation;
    public int fetchType;
    /**
     * Overlays currently on the map. clearAllOverlays removes and empties these lists, so they
     * must hold every polygon drawn.
     */
    public final List<MapMarker> forbiddenOverlays;
    public final List<MapMarker> aoiOverlays;
    public int lastSelectedIndex;
    public boolean isFromSearch;
    public float locationRadius;
    public boolean isDefaultLocation;
    public boolean isLocating;
    public boolean isAoiCall;
    public boolean isAoiCallPending;
    public boolean hasSelected2;
    public boolean isAnimating;
    public long lastClickTime;
    public int locSourceType;

    /**
     * Callbacks to the host. onMapStatusChanged receives the current select type.
     */
    public interface PointSelectListener {
        void onPointSelected(MapPointEntity point);

        void onDismiss();

        void onDismissed();

        void onMapStatusChanged(int selectType);
    }

    // Static accessors used by callbacks and inner classes
    public static int incrementMoveCount(MapSelectPointFragment fragment) {
        // Post-increment: the caller gets the count from before this move, and the field ends up
        // one higher.
        return fragment.moveCount++;
    }

    public static boolean accessIsFragmentActive(MapSelectPointFragment fragment) {
        return fragment.isFragmentActive();
    }

    public static void accessTrackFuzzyAreaConfirmClick(MapSelectPointFragment fragment, int type) {
        fragment.trackFuzzyAreaConfirmClick(type);
    }

    /**
     * The argument keys read back on creation: showLocation, showRecommend, map_level, point, type
     * and use3dMap.
     */
    public static MapSelectPointFragment newInstance(int type, boolean isShowMyLocation, boolean isShowRecommend, float mapLevel, MapPointEntity currentPoint, boolean is3D) {
        MapSelectPointFragment fragment = new MapSelectPointFragment();
        Bundle args = new Bundle();
        args.putBoolean("showLocation", isShowMyLocation);
        args.putBoolean("showRecommend", isShowRecommend);
        args.putFloat("map_level", mapLevel);
        args.putSerializable("point", currentPoint);
        args.putInt("type", type);
        args.putBoolean("use3dMap", is3D);
        fragment.setArguments(args);
        return fragment;
    }

    public static List getMapPoints(MapSelectPointFragment fragment) {
        return fragment.mapPoints;
    }

    /**
     * Like the other static setters here, this returns the value it assigned, so a caller can set
     * and use the value in one expression.
     */
    public static boolean setFirstLocationHandled(MapSelectPointFragment fragment, boolean handled) {
        fragment.firstLocationHandled = handled;
        return handled;
    }

    public static void accessSetCenterLatLng(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.setCenterLatLng(latLng);
    }

    public static List setMapPoints(MapSelectPointFragment fragment, List list) {
        fragment.mapPoints = list;
        return list;
    }

    public static void accessHandleLocationRefresh(MapSelectPointFragment fragment, DDLocation location) {
        fragment.handleLocationRefresh(location);
    }

    public static MapPointEntity getConfirmedPoint(MapSelectPointFragment fragment) {
        return fragment.confirmedPoint;
    }

    public static List setForbiddenAreas(MapSelectPointFragment fragment, List list) {
        fragment.forbiddenAreas = list;
        return list;
    }

    public static boolean getSearchMode(MapSelectPointFragment fragment) {
        return fragment.isSearchMode;
    }

    public static MapPointEntity getSelectedPoint2(MapSelectPointFragment fragment) {
        return fragment.selectedPoint2;
    }

    public static List setAoiDataList(MapSelectPointFragment fragment, List list) {
        fragment.aoiDataList = list;
        return list;
    }

    public static boolean getHasPendingAddress(MapSelectPointFragment fragment) {
        return fragment.hasPendingAddress;
    }

    public static void accessFinishSelection(MapSelectPointFragment fragment) {
        fragment.finishSelection();
    }

    public static List getKeywords(MapSelectPointFragment fragment) {
        return fragment.keywords;
    }

    public static boolean getCameraMoving2(MapSelectPointFragment fragment) {
        return fragment.cameraMoving2;
    }

    public static String setPendingAddress(MapSelectPointFragment fragment, String address) {
        fragment.pendingAddress = address;
        return address;
    }

    private void onCardBackClick(View v) {
        // Tapping the card back button recenters the map on the user's location.
        recenterToLocation();
    }

    public static List setKeywords(MapSelectPointFragment fragment, List list) {
        fragment.keywords = list;
        return list;
    }

    public static boolean setCameraMoving2(MapSelectPointFragment fragment, boolean moving) {
        fragment.cameraMoving2 = moving;
        return moving;
    }

    public static boolean accessIsHomeCardMode(MapSelectPointFragment fragment) {
        return fragment.isHomeCardMode();
    }

    private void onAoiPointChanged(MapPointEntity entity) {
        // Requires the padding controller. Start mode never shows AOI areas or zooms to them.
        if (this.displayManager == null) {
            return;
        }
        if (isStartMode()) {
            return;
        }
        // Zooming happens only when AOI data exists. recommendPoiView must be non-null here,
        // because its height sets the bottom padding.
        if (ListUtils.size(this.aoiDataList) > 0) {
            if (!isStartMode()) {
                this.displayManager.showAoiArea(isDriverSide(), entity, this.pageType, this.cityId);
            }
            // Padding is 150dp on the left and right and 170dp on top. The bottom padding is the
            // recommend card height plus 50dp, so the points stay clear of the card.
            this.displayManager.zoomToPoints(this.mapPoints, DisplayUtils.dpToPx(150.0F), DisplayUtils.dpToPx(170.0F),
                    DisplayUtils.dpToPx(150.0F), this.recommendPoiView.getMeasuredHeight() + DisplayUtils.dpToPx(50.0F), 600);
        }
    }

    public static List accessMarkRecommendPoints(MapSelectPointFragment fragment, List list) {
        return fragment.markRecommendPoints(list);
    }

    public static boolean setAutoLocate(MapSelectPointFragment fragment, boolean autoLocate) {
        fragment.autoLocate = autoLocate;
        return autoLocate;
    }

    private void onClearDriverMarkers(Boolean cleared) {
        clearDriverMarkers();
    }

    public static void accessRefreshSelectedPoint(MapSelectPointFragment fragment) {
        fragment.refreshSelectedPoint();
    }

    public static boolean accessIsDriverSide(MapSelectPointFragment fragment) {
        return fragment.isDriverSide();
    }

    private void onOffsetChanged(OffsetParams params) {
        // Offset changes are ignored in the target environment. An applied offset moves the map,
        // and any other offset is treated as a slide position.
        if (isTargetEnvironment()) {
            return;
        }
        if (params.isApplied()) {
            applyMapOffset(params.getOffset());
        } else {
            onSlideOffset(params.getOffset());
        }
    }

    public static void accessRefreshRecommendState(MapSelectPointFragment fragment) {
        fragment.refreshRecommendState();
    }

    public static void accessCacheSelectedAddress(MapSelectPointFragment fragment) {
        fragment.cacheSelectedAddress();
    }

    private void onResetState(Boolean reset) {
        resetState();
    }

    public static ArrayList getMarkers(MapSelectPointFragment fragment) {
        return fragment.markers;
    }

    public static Activity getHostActivity(MapSelectPointFragment fragment) {
        return fragment.mActivity;
    }

    private void onCityChanged(Integer cityId) {
        updateCity(cityId);
    }

    public static MapRecommendView getRecommendView(MapSelectPointFragment fragment) {
        return fragment.recommendView;
    }

    public static int setLocSourceType(MapSelectPointFragment fragment, int type) {
        fragment.locSourceType = type;
        return type;
    }

    private void onPointEntityChanged(MapPointEntity entity) {
        showSelectedPoint(entity);
    }

    public static int getCityId(MapSelectPointFragment fragment) {
        return fragment.cityId;
    }

    public static boolean setHomeCardShown(MapSelectPointFragment fragment, boolean shown) {
        fragment.isHomeCardShown = shown;
        return shown;
    }

    private void onRecommendPointChanged(RecommendParams params) {
        setLocation(params.getPoint(), params.isNeedRequestRecommend());
    }

    public static MapPointEntity getSelectedPoint(MapSelectPointFragment fragment) {
        return fragment.selectedPoint;
    }

    public static OrderCreateTrack getOrderTrack(MapSelectPointFragment fragment) {
        return fragment.orderTrack;
    }

    private void onDriverListChanged(List list) {
        updateDriverMarkers(list);
    }

    public final void exitSearchMode() {
        MapSelectPointFragmentViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Both recommend and search data are cleared before the view resets, so the view does
            // not redisplay old results.
            viewModel.clearRecommendData();
            this.viewModel.clearSearchData();
        }
        SearchRecommendPoiSelectView searchPoiView = this.searchPoiView;
        if (searchPoiView != null) {
            searchPoiView.resetView();
        }
        trackFuzzyAreaConfirmClick(4);
        // Search mode must be off before showRecommendPoi runs. The map offset then returns to 0.
        this.isSearchMode = false;
        showRecommendPoi();
        onSlideOffset(0);
    }

    public int getActivityHeight() {
        // Returns 0 when the host is not a MapSelectPointActivity.
        if (getContext() instanceof MapSelectPointActivity) {
            return ((MapSelectPointActivity) getContext()).getViewModelMode();
        }
        return 0;
    }

    public void setLocation(MapPointEntity currentPoint, boolean isRequest) {
        if (currentPoint == null) {
            return;
        }
        MapSelectPointFragmentViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.resetRequests();
        }
        // This is a static, so clearing it affects every instance of this fragment, not just this
        // one.
        IS_FIRST_RUN = false;
        this.currentPoint = currentPoint;
        this.currentLatLng = this.currentPoint.newGetDDLatLng();
        // A point set on pageType 1 counts as coming from search. Clearing firstLocationHandled
        // stops checkLocationRefresh from replacing it with the GPS location.
        if (this.pageType == 1) {
            this.isFromSearch = true;
            this.firstLocationHandled = false;
        }

        // If the map is not ready, or the point has no coordinates, the point is stored but the
        // camera does not move.
        if (this.mapView != null && this.mapView.getDdMap() != null && this.currentLatLng != null) {
            MapStatus mapStatus = new MapStatus();
            mapStatus.target = this.currentLatLng;
            // On pageType 1 the camera jumps without animation.
            if (this.pageType == 1) {
                mapStatus.animate = false;
            }
            this.mapView.getDdMap().setMapStatus(traceCameraStatus("setLocation.3", mapStatus));
        }
        // Selection and notification happen only when a listener is registered.
        if (this.callback != null) {
            this.selectAddressPoint(this.currentPoint);
            notifyPointSelected(this.currentPoint);
        }
        // A new point lookup is requested only on pageType 1 and only when asked for. The map may
        // still be null at this point.
        if (this.pageType == 1 && isRequest) {
            LatLng latLng = this.currentLatLng;
            if (latLng != null) {
                DiDaMapView mapView = this.mapView;
                MapApi2 iMap = mapView != null ? mapView.getDdMap() : null;
                selectPointAt(latLng, null, iMap);
            }
        }
    }

    public void onEnterHomeCard() {
        // Only hosts that implement HomeView get the home card offset.
        if (getActivity() instanceof HomeView) {
            showLocationIfStart(true);
            onSlideOffset(getMapBottomOffset());
        }
    }

    public final void updateFragmentVisibility() {
        // isActive is a one-shot suppress flag: a call made while it is set only consumes it.
        // Every path that continues leaves it false.
        if (this.isActive) {
            this.isActive = false;
            return;
        }
        if (this.viewModel != null && this.viewModel.isCommonAoiMode() && !this.autoLocate && (this.isSelectPointPage() || this.cameraMoving)) {
            this.initRecommendViews();
            if (this.searchPoiView != null) {
                if (!this.hasFirstPoint) {
                    this.searchPoiView.setFirstSelectPointEntity(null);
                }
                this.searchPoiView.setData(this.mapPoints, this.currentPoint, this);
                this.searchPoiView.setClickPoiCallback(this);
            }
            // Both views already showing means nothing needs redisplay. The early return also
            // leaves hasPendingAddress unchanged.
            if (this.bottomContainer != null && this.bottomContainer.getVisibility() == View.VISIBLE && this.searchPoiView != null && this.searchPoiView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (this.searchPoiView != null) {
                this.searchPoiView.setVisibility(View.VISIBLE);
            }
            if (this.bottomContainer != null) {
                this.bottomContainer.setVisibility(View.VISIBLE);
                notifyVisibility(false);
            }
            this.showRecommendView();
            this.hasPendingAddress = true;
        } else if (this.viewModel != null && this.viewModel.isCommonAoiMode()) {
            this.hasPendingAddress = true;
        } else {
            this.hasPendingAddress = false;
            if (!this.isSelectPointPage()) {
                this.showRecommendPoi();
            } else {
                this.hasPendingAddress = false;
            }
        }
        this.isActive = false;
    }

    public final SpannableString buildSpannableText(String text) {
        SpannableString spannableString = null;
        Context context = DiDaApplicationLike.context;
        // Returns null, not an empty span, while the application context is unset, so callers must
        // handle null.
        if (context == null) return spannableString;
        String str = text + "  ";
        spannableString = new SpannableString(str);
        RideArrowSpan centerAlignImageSpan = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.home_right_next_white12, true);
        // The image span covers only the last of the two appended spaces, leaving one plain space
        // between the text and the arrow. For "abc" the string is "abc  " (length 5) and the span
        // is [4, 5). Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(centerAlignImageSpan, str.length() - 1, str.length(), 17);
        return spannableString;
    }

    public void showMapLocation(MapPointEntity pointEntity, String timeText) {
        String showText = timeText;
        // The generic "go here" text is replaced by a prompt that depends on the user's role. Role
        // 1 is asked to pick a drop-off point and every other role a destination.
        if (!TextUtils.isEmpty(timeText) && "前往这里".equals(timeText)) {
            if (1 == UserManager.getUserRole()) {
                showText = "移图可选择下车点";
            } else {
                showText = "移图可选择目的地";
            }
        }

        // Any non-empty hint hides the far-distance hint, so the two never show together.
        if (!TextUtils.isEmpty(showText)) {
            if (this.farHint != null && this.farHint.getVisibility() == View.VISIBLE) {
                this.farHint.setVisibility(View.GONE);
            }
        }

        // A null point centers on the current location. If there is none, the camera stays put but
        // the text is still set.
        if (pointEntity == null) {
            DDLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
            if (this.mapView != null && this.mapView.getDdMap() != null && currentLocation != null) {
                LatLng latLng = currentLocation.getLatLng();
                MapStatus mapStatus = new MapStatus();
                mapStatus.target = latLng;
                handleLocationResult(latLng);
                this.mapView.getDdMap().setMapStatus(traceCameraStatus("setMapLocation.4", mapStatus));
            }
        } else if (this.mapView != null && this.mapView.getDdMap() != null && pointEntity.getLatLng() != null) {
            LatLng latLng = pointEntity.newGetDDLatLng();
            MapStatus mapStatus = new MapStatus();
            mapStatus.target = latLng;
            handleLocationResult(pointEntity.newGetDDLatLng());
            this.mapView.getDdMap().setMapStatus(traceCameraStatus("setMapLocation.5", mapStatus));
        }
        this.setTimeText(showText, 13);
    }

    public void onFirstLocation(LatLng latLng) {
        // Runs once: the first location applies a zero offset, and later locations are ignored.
        if (this.isFirstLocation) {
            updateMapOffset(0, latLng);
            this.isFirstLocation = false;
        }
    }

    public final void handleLocationRefresh(@Nullable DDLocation location) {
        // Logged before the null check, so skipped null locations still leave a trace entry.
        this.logMapEvent("location.refresh.check", MapTrace.describeLocation(location) + " lastSearch=" + MapTrace.describeLatLng(lastLatLng) + " lastHomeLocation=" + MapTrace.describeLatLng(lastHomeLatLng));
        if (location == null) {
            return;
        }

        if (this.isLocationChanged(location)) {
            this.logMapEvent("location.refresh.accept", MapTrace.describeLocation(location));
            this.saveDefaultLocation(location);
            this.isBubbleVisible = true;
            this.onEnterHomeCard();
            this.fetchType = 2;
            LatLng latLng = location.getLatLng();
            DiDaMapView mapView = this.mapView;
            MapApi2 map = mapView != null ? mapView.getDdMap() : null;
            this.selectPointAt(latLng, location, map);
            this.trackLocationRequest(location);
            // Counts only accepted refreshes, not skipped ones.
            ++this.markerCount;
        } else {
            logMapEvent("location.refresh.skip", MapTrace.describeLocation(location));
        }

        // The radius is recorded for every non-null location, including ones rejected as
        // unchanged.
        this.locationRadius = location.locationRadius;
    }

    public final String getBusinessTypeCode() {
        String typeCode = "1";
        // pageType 1 and any unknown type give "1". pageTypes 2 and 3 give "3" when the point came
        // from search and "2" otherwise.
        if (pageType != 1) {
            if (pageType == 2 || pageType == 3) {
                if (this.isFromSearch) {
                    typeCode = "3";
                } else {
                    typeCode = "2";
                }
            }
        }
        return typeCode;
    }

    public void setPickerImage(@DrawableRes int resId) {
        // Stores the drawable resource id, not a list index.
        this.lastSelectedIndex = resId;
        try {
            if (effectView != null) {
                this.effectView.setMapPickViewImg(resId);
                // The stick image follows the pick image: driver start, passenger start, or the
                // end-point stick for everything else.
                if (resId == R.drawable.starting_point_upper_driver) {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_map_start_driver_stick);
                } else if (resId == R.drawable.starting_point_upper_passenger) {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_start_point_passenger_stick);
                } else {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_end_point_stick);
                }
            }
        } catch (Exception e) {

        }
    }

    public final void updateLayoutForState(int selectType) {
        // selectType 4 (STATE_FOUR) on any page other than pageType 1 switches to the card layout.
        // pageType 1 gets the plain layout. Any other combination leaves the layout unchanged.
        if (this.pageType != 1 && selectType == 4) {
            if (this.backImage != null) {
                this.backImage.setVisibility(View.GONE);
            }

            if (this.centerIcon != null) {
                this.centerIcon.setVisibility(View.GONE);
            }

            if (this.centerPinView != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.centerPinView
                        .getLayoutParams();
                // A -15dp top margin raises the center pin in the card layout. The other margins
                // are kept.
                marginParams.setMargins(marginParams.leftMargin,
                        ScreenUtil.dpToPxInt(getActivity(), -15),
                        marginParams.rightMargin, marginParams.bottomMargin);
                this.centerPinView.setLayoutParams(marginParams);
            }

            if (this.recommendPoiView != null) {
                if (this.recommendPoiView.cardIvRecommendBack != null) {
                    this.recommendPoiView.cardIvRecommendBack
                            .setOnClickListener(v -> onSelectTypeClicked(selectType, v));

                    // The card back button and the search row are hidden on pageTypes 2, 3, 5 and
                    // 6 and shown on every other card page.
                    if (this.pageType != 2 && this.pageType != 3 && this.pageType != 6 && this.pageType != 5) {
                        this.recommendPoiView.cardIvRecommendBack.setVisibility(View.VISIBLE);
                    } else {
                        this.recommendPoiView.cardIvRecommendBack.setVisibility(View.GONE);
                    }
                }
            }

            if (this.backImage != null) {
                this.backImage.setVisibility(View.GONE);
            }

            if (this.bubbleImageView != null) {
                this.bubbleImageView.setVisibility(View.VISIBLE);
            }

            if (this.bottomLayout != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomLayout
                        .getLayoutParams();
                // The card layout pushes the bottom layout down 50dp. The pageType 1 branch resets
                // this to 0, so the two branches must stay symmetric.
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 50);
                this.bottomLayout.setLayoutParams(marginParams);
            }
            if (this.recommendPoiView != null && this.recommendPoiView.getLinSearch() != null) {
                this.recommendPoiView.getLinSearch()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                // Loading is hidden before the select type is handled, so the
                                // handler starts without the loading state.
                                MapSelectPointFragment.hideLoading(MapSelectPointFragment.this);
                                MapSelectPointFragment.this.handleSelectType(selectType);
                            }
                        });

                if (this.pageType != 2 && this.pageType != 3 && this.pageType != 6 && this.pageType != 5) {
                    this.recommendPoiView.getLinSearch().setVisibility(View.VISIBLE);
                } else {
                    this.recommendPoiView.getLinSearch().setVisibility(View.GONE);
                }
            }
        } else if (this.pageType == 1) {
            if (this.centerPinView != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.centerPinView
                        .getLayoutParams();
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 20);
                this.centerPinView.setLayoutParams(marginParams);
            }

            if (this.centerIcon != null) {
                if (3 == selectType) {
                    this.centerIcon.setVisibility(View.GONE);
                } else {
                    this.centerIcon.setVisibility(View.GONE);
                }
            }

            if (this.backImage != null) {
                this.backImage.setVisibility(View.VISIBLE);
            }

            if (this.recommendPoiView != null) {
                if (this.recommendPoiView.cardIvRecommendBack != null) {
                    this.recommendPoiView.cardIvRecommendBack.setVisibility(View.GONE);
                }
            }
            if (this.bubbleImageView != null) {
                this.bubbleImageView.setVisibility(View.GONE);
            }

            if (this.bottomLayout != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomLayout
                        .getLayoutParams();
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 0);
                this.bottomLayout.setLayoutParams(marginParams);
            }
            if (this.recommendPoiView != null && this.recommendPoiView.getLinSearch() != null) {
                this.recommendPoiView.getLinSearch().setVisibility(View.GONE);
            }
        }
    }

    public final void checkLocationRefresh() {
        // Only the pageType 1 page refreshes from GPS here. It also needs the app in the
        // foreground, the fragment active, and the current point not chosen from search.
        if (this.firstLocationHandled && !this.isFromSearch && this.pageType == 1
                && AppForegroundMonitor.getInstance().isForeground() && isFragmentActive()) {
            DDLocation location = LocationManager.getInstance().getCurrentLocation();
            if (location == null) {
                return;
            }
            // Clear the flag before refreshing so the refresh runs once per handled first
            // location. If no location is available yet, the flag stays set and the next check
            // retries.
            this.firstLocationHandled = false;
            handleLocationRefresh(location);
        }
    }

    public void refreshAll() {
        // The search button is reported before the initial select type is reapplied.
        reportSearchButton();
        this.refreshWithType();
    }

    public MapSelectPointFragment setCallback(PointSelectListener listener) {
        this.callback = listener;
        return this;
    }

    public void setMapStatusChange(boolean isMapStatusChange) {
        this.isCameraAdjusted = isMapStatusChange;
    }

    public void clearAllOverlays() {
        // Does nothing until the fragment is attached.
        if (!this.isAdded()) return;
        for (MapMarker polygon : this.forbiddenOverlays) {
            if (polygon != null) {
                // Each drawn overlay is removed from the map before the list is emptied. Otherwise
                // the overlays would stay on screen with no reference left to remove them.
                polygon.remove();
            }
        }
        this.forbiddenOverlays.clear();

        for (MapMarker poly : this.aoiOverlays) {
            if (poly != null) {
                poly.remove();
            }
        }
        this.aoiOverlays.clear();
        // The data and the view model's cached copies are dropped as well, so the overlays are not
        // redrawn from stale data.
        forbiddenAreas = null;
        aoiDataList = null;
        if (viewModel != null) {
            viewModel.clearForbiddenAreas();
            viewModel.clearAoiData();
        }
    }

    public void refreshWithType() {
        // Reapplies the select type the page started with, discarding any later change.
        handleSelectType(initialSelectType);
    }

    public final void notifyVisibility(boolean select) {
        // Does nothing when no activity callback is set.
        if (this.activityCallback != null) {
            this.activityCallback.onVisibilityChanged(select);
        }
    }
}
