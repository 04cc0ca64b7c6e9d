package com.belralor.booking.communal.fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.StationConfigModel;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import java.util.List;
import java.util.Map;

import app.location.listener.LocationUpdateListener;

import app.map.listener.MapInteractionListener;

import app.ui.SpannableTextBuilder;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public static final float DEFAULT_SEARCH_RADIUS = 300.0F;
    public static final double DEFAULT_RADIUS_METERS = 10.0;

    public String addressText;
    public String showText;
    public List<MapPointEntity> mapPoints;
    public List<AoiDataEntity> aoiDataList;
    public boolean hasFirstPoint;
    public int lastSelectType;
    public MapPointEntity selectedPoint2;
    public int initialSelectType;
    public int pageType;
    public int markerCount;
    public boolean clickEnterMap;
    public boolean fromSearch;
    public ViewGroup bottomContainer;
    // UI view 相关
    public RecommendPoiSelectView recommendPoiView;
    public String selectedPoiName;
    public SearchRecommendPoiSelectView searchPoiView;
    public boolean isAddressLoading2;
    public ImageView atmosphereImage;
    public ImageView backImage;
    public MapSelectPointFragmentViewModel mViewModel;
    public ImageView bubbleImageView;
    public LinearLayout bottomLayout;
    public ImageView centerIcon;
    public ImageView locationButton;
    public TranslateAnimation showAnimation;
    @BindView(R.id.stubRecommendPoiInfo)
    ViewStub stubRecommendPoiInfo;
    public DiDaMapView mapView;
    public FrameLayout backgroundFrame;
    public ImageView centerPinView;
    public NetWorkStateReceiver mNetworkReceiver;
    public MapPointEntity currentPoint;
    public PointSelectListener callback;
    public boolean isFirstEnter;
    public String cityName;
    public boolean isAoiCall;
    public final int parentType;
    public boolean isHomeCardShown;
    public boolean isRecommendShown;
    public boolean isAddressLocked;
    public boolean isAutoLocating;
    public long lastRequestTime;
    public int selectedIndex;

    /**
     * Callback variant that is also told when the card is cleared and when a recommendation entity
     * is shown.
     */
    public interface RecommendPoiCallback extends PointSelectListener {
        void onRecommendCleared();

        void onShowRecommend(ShowRecommendPoiSelectEntity entity);
    }

    public interface PointSelectListener {
        void onPointSelected(MapPointEntity point);

        void onMapStatusChanged(int status);

        void onDismiss();

        void onDismissed();
    }

    /**
     * Builds or refreshes the bottom recommendation card for select types 1 to 4. It clears the
     * old card, applies the early exits, inflates the views once, binds per-type listeners and
     * artwork, loads the data, and then reveals and tracks the card.
     */
    public final void showRecommendPoi(LatLng latLng, int selectType, Map<String, List<MapPointEntity>> mapRecommendPoi, MapPointEntity defaultPoint) {
        try {
            // Runs before any early return below, so a RecommendPoiCallback is told the card was
            // cleared even when nothing new is shown.
            if (callback != null && callback instanceof RecommendPoiCallback) {
                ((RecommendPoiCallback) callback).onRecommendCleared();
            }
            // Only type 4 turns the view model's show-entity flag on. Every other type turns it
            // off.
            if (selectType == 4 && mViewModel != null) {
                mViewModel.setShowEntity(true);
            } else {
                mViewModel.setShowEntity(false);
            }

            // Type 3 with no recommendation map returns before any view is touched. The view
            // model's show-entity flag has already been set above.
            if (selectType == 3 && MapUtils.isMapEmpty(mapRecommendPoi)) {
                return;
            }
            if (selectType == 3 && isAddressLoading2) {
                return;
            }
            // While the address is loading, type 1 is skipped only when a current point exists and
            // lies outside the forbidden area. A null current point, or one inside the area, still
            // shows the card.
            if (selectType == 1 && isAddressLoading2) {
                if (currentPoint != null && !isInForbiddenArea(currentPoint.getLatLng())) {
                    return;
                }
            }
            if (defaultPoint != null) {
                if (!TextUtils.isEmpty(defaultPoint.getStationVirtualAddress())) {
                    this.addressText = defaultPoint.getStationVirtualAddress();
                }
            }

            // The card is inflated only once, on the first call. ViewStub.inflate can run only
            // once, so the null check on bottomContainer is what prevents a second inflate. Later
            // calls reuse the same views.
            if (bottomContainer == null) {
                // Holds the select type of the call that inflated the card, not the latest one.
                initialSelectType = selectType;
                bottomContainer = (ViewGroup) stubRecommendPoiInfo.inflate();
                recommendPoiView = bottomContainer.findViewById(R.id.recommendPoiInfo);
                backImage = bottomContainer.findViewById(R.id.ivRecommendBack);
                // Page type 1 adds extra bottom padding to the recommend view.
                if (pageType == 1) {
                    recommendPoiView.setBottomPadding();
                }
                bubbleImageView = bottomContainer.findViewById(R.id.recommend_icon_2);
                bottomLayout = bottomContainer.findViewById(R.id.lin_card);
                centerIcon = bottomContainer.findViewById(R.id.recommend_icon);
                locationButton = bottomContainer.findViewById(R.id.icon_map_search);
                atmosphereImage = bottomContainer.findViewById(R.id.ivBottomAtmosphere);
                backgroundFrame = bottomContainer.findViewById(R.id.fra_bg);
                centerPinView = bottomContainer.findViewById(R.id.iv_recommend_mark);

                recommendPoiView.setSelectType(selectType);
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        // This listener is set only when the stub is first inflated, so it keeps
                        // the select type of that first call even when later calls pass another
                        // type.
                        handleSelectType(selectType);
                    }
                });
                if (bubbleImageView != null) {
                    // Bound once at inflate time. Tapping the bubble triggers onDoneClicked.
                    bubbleImageView.setOnClickListener(this::onDoneClicked);
                }
            }
            // The center icon is re-bound and shown for type 4 only. For other types it is hidden,
            // but any earlier listener stays attached.
            if (centerIcon != null) {
                if (4 == selectType) {
                    centerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            // 定位到当前位置
                            recenterToLocation();
                        }
                    });
                    centerIcon.setVisibility(View.VISIBLE);

                } else {
                    centerIcon.setVisibility(View.GONE);
                }
            }
            // Types 1 and 4 get a click listener but stay GONE. Other types use INVISIBLE, which
            // keeps the button's layout space.
            if (locationButton != null) {
                if (4 == selectType || 1 == selectType) {
                    locationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            handleSelectType(selectType);
                        }
                    });
                    locationButton.setVisibility(View.GONE);
                } else {
                    locationButton.setVisibility(View.INVISIBLE);
                }

            }

            // Only one bottom card is visible at a time, so the search card is hidden before the
            // recommend card is shown.
            if (searchPoiView != null && searchPoiView.getVisibility() == View.VISIBLE) {
                searchPoiView.setVisibility(View.GONE);
            }
            recommendPoiView.setVisibility(View.VISIBLE);
            recommendPoiView.setClickable(true);

            // The down-arrow back icon is used only for type 3 on page type 1.
            backImage.setImageResource((3 == selectType && 1 == pageType) ? R.drawable.down_arrow_map_station_region : R.drawable.public_map_banck_black_new);
            // 设置选择监听
            recommendPoiView.setOnSelectListener(new RecommendPoiSelectView.SelectListener() {
                @Override
                public void onConfirm() {
                    // Confirm maps each type to its own action: 1 applies card type 3, 2 sets
                    // status 1, 3 recenters on latLng, and 4 sets status 4. Tracking and the
                    // address refresh then run for every type.
                    if (1 == selectType) {
                        MapSelectPointFragment.applyCardType(MapSelectPointFragment.this, 3);
                    } else if (2 == selectType) {
                        MapSelectPointFragment.setStatusFromStatic(MapSelectPointFragment.this, 1);
                    } else if (3 == selectType) {
                        MapSelectPointFragment.updateCenterLatLng(MapSelectPointFragment.this, latLng);
                    } else if (4 == selectType) {
                        MapSelectPointFragment.setStatusFromStatic(MapSelectPointFragment.this, 4);
                    }
                    MapSelectPointFragment.this.trackConfirmCard(MapSelectPointFragment.getSelectedPoint(MapSelectPointFragment.this),
                            MapSelectPointFragment.getHomePoint(MapSelectPointFragment.this));
                    MapSelectPointFragment.refreshAddress(MapSelectPointFragment.this);
                }

                @Override
                public void onPointSelected(MapPointEntity point, String recommendPoiName) {
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this) != null) {
                        if (3 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                    latLng,
                                    new StationConfigModel(recommendPoiName, true),
                                    point,
                                    MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                    MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                    MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                    mapView != null ? mapView.getDdMap() : null);
                        } else {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this));
                        }
                    }
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this) != null) {
                        if (3 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                    latLng,
                                    new StationConfigModel(recommendPoiName, true),
                                    point,
                                    MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                    MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                    MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                    MapSelectPointFragment.this.getDDMap());
                        } else {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this));
                        }
                    }
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null) {
                        if (4 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this));
                        }
                    }
                }

                @Override
                public void onPointChanged(MapPointEntity point, String recommendPoiName) {
                    // Unlike onPointSelected, every select type requests a station recommendation
                    // here, the config flag is false, and showText is updated first.
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getTargetLatLng(MapSelectPointFragment.this) != null) {
                        MapSelectPointFragment.setShowText(MapSelectPointFragment.this, recommendPoiName);
                        MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                latLng,
                                new StationConfigModel(recommendPoiName, false),
                                point,
                                MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                MapSelectPointFragment.this.getDDMap());
                    }
                }
            });

            showRecommendMark(selectType, centerPinView);

            updateLayoutForState(selectType);

            recommendPoiView.setSelectType(selectType);
            if (atmosphereImage != null && centerPinView != null) {
                // The artwork comes only from the first AOI entry, and only when the list is
                // non-empty, the entry is non-null and it has a kind. Otherwise type 3 falls
                // through to the default branch.
                if (3 == selectType && ListUtils.size(aoiDataList) > 0 && aoiDataList.get(0) != null
                        && !TextUtils.isEmpty(aoiDataList.get(0).getKind())) {
                    switch (aoiDataList.get(0).getKind()) {
                        case "33":
                            atmosphereImage.setImageResource(R.drawable.bg_train_station_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_train_station_station_area);
                            break;
                        case "11":
                            // 机场
                            atmosphereImage.setImageResource(R.drawable.bg_airport_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_airport_station_area);
                            break;
                        case "43":
                            atmosphereImage.setImageResource(R.drawable.bg_bus_station_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_bus_station_station_area);
                            break;
                        // Any kind not listed keeps the default station artwork.
                        default:
                            atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                            break;
                    }
                    if (centerPinView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) centerPinView.getLayoutParams();
                        // In start mode the pin and bubble get the smaller top offset (10 rather
                        // than 25).
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), ScreenUtil.dpToPxInt(getContext(), isStartMode() ? 10 : 25)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        centerPinView.setLayoutParams(marginLayoutParams);
                    }
                    if (bubbleImageView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleImageView.getLayoutParams();
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), ScreenUtil.dpToPxInt(getContext(), isStartMode() ? 10 : 25)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        bubbleImageView.setLayoutParams(marginLayoutParams);
                    }
                    recommendPoiView.setKindType(aoiDataList.get(0).getKind());
                    if (backgroundFrame != null) {
                        // AOI and default cards get 30 dp bottom padding on the background. Type 4
                        // uses 0.
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 30));
                    }
                } else if (4 == selectType && getActivity() instanceof MapSelectPointActivity) {
                    // For type 4 in MapSelectPointActivity, the pin image depends on whether the
                    // start point is being selected. The atmosphere image is the default in both
                    // cases.
                    if (((MapSelectPointActivity) getActivity()).isStartSelecting()) {
                        atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                        centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                    }

                    if (bubbleImageView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleImageView.getLayoutParams();
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), 0), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        bubbleImageView.setLayoutParams(marginLayoutParams);
                    }
                    if (!((MapSelectPointActivity) getActivity()).isStartSelecting()) {
                        atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                        centerPinView.setImageResource(R.drawable.leakage_default_station_area_end);
                    }
                    if (backgroundFrame != null) {
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 0));
                    }
                } else {
                    atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                    centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                    recommendPoiView.setKindType("0");
                    if (backgroundFrame != null) {
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 30));
                    }
                }
            }
            // The point highlighted in the card is defaultPoint for type 3, currentPoint for type
            // 4, and selectedPoint2 for every other type.
            MapPointEntity point = selectedPoint2;
            if (3 == selectType) {
                point = defaultPoint;
            }
            if (4 == selectType) {
                point = currentPoint;
            }
            // Host activities other than these two leave the confirm text empty.
            String str = "";
            if (getActivity() instanceof MapEditAddressActivity) {
                str = ((MapEditAddressActivity) getActivity()).getConfirmButtonText();
            } else if (getActivity() instanceof MapSelectPointActivity) {
                str = ((MapSelectPointActivity) getActivity()).getConfirmText();
            }
            // Without a first point, the first-selection tracking entity is cleared before new
            // data is set.
            if (!hasFirstPoint) {
                recommendPoiView.setFirstSelectPointEntityTrack(null);
            }
            // Type 2 passes no candidate list, so only the chosen point is shown. latLng must be
            // non-null here.
            recommendPoiView.setData(2 == selectType ? null : mapPoints, point, latLng.getBDLatLng().getBD(), isDriverSide(), new RecommendPoiSelectView.AddressTextProvider() {
                @Override
                public String getDistanceText(LatLng endPoi, LatLng startPoi) {
                    if (endPoi == null) return "";
                    if (startPoi == null) return "";
                    double distance = 0d;
                    // Types 1 and 3 measure between the two given points. Types 2 and 4 measure
                    // from the device location instead and ignore startPoi. With no location fix
                    // the distance stays 0 and shows as "0m".
                    if (1 == selectType || 3 == selectType) {
                        distance = GeoUtils.distanceBetween(endPoi, startPoi);
                    } else if (2 == selectType || 4 == selectType) {
                        DDLocation mLocation = LocationManager.getInstance().getLocation();
                        if (mLocation != null) {
                            distance = GeoUtils.distanceBetween(endPoi, mLocation.getBDLatLng());
                        }
                    }
                    double distanceKm = distance / 1000.0;
                    // Up to 100 m, the distance is truncated to whole meters: 99.9 gives "99m" and
                    // exactly 100 gives "100m". Above that it is shown in km with one decimal:
                    // 1534 m gives distanceKm 1.534, which is formatted to one decimal.
                    String distanceStr = (distance <= 100) ? ((int) distance + "m") : (NumberUtils.formatOneDecimal((float) distanceKm) + "km");
                    // Type 1 shows only the distance. Types 2, 3 and 4 append the current point's
                    // long address, or its short address when the long one is empty. Any other
                    // type gets null.
                    if (1 == selectType) {
                        return distanceStr;
                    } else if (2 == selectType || 3 == selectType
                            || (4 == selectType && MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this) != null)) {
                        String address = "";
                        if (!TextUtils.isEmpty(MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getLong_address())) {
                            address = MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getLong_address();
                        }
                        return distanceStr + " | " + (TextUtils.isEmpty(address)
                                ? MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getShort_address() : address);
                    }
                    return null;
                }

                @Override
                public boolean isInfoEnabled() {
                    // The info line is hidden only for type 2.
                    return !(2 == selectType);
                }

                @Override
                public SpannableStringBuilder getTitleText() {
                    if (recommendPoiView == null) {
                        return null;

                    }
                    if (1 == selectType) {
                        return recommendPoiView.getForbiddenStrBuilder();
                    } else if (2 == selectType) {
                        return recommendPoiView.getSecondAdsorptionStrBuilder();
                    } else if (3 == selectType) {
                        return recommendPoiView.getAoiStationStrBuilder();
                    } else if (4 == selectType) {
                        if (recommendPoiView.getIvRecommendAddressFlag() != null) {
                            recommendPoiView.getIvRecommendAddressFlag().setImageResource(R.drawable.icon_fixed_point_gatesite);
                        }
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        if (getActivity() instanceof MapSelectPointActivity) {
                            // isShowingLocation picks the start or end wording. User role 2 gets
                            // the departure/destination prompts, and every other role gets the
                            // boarding/alighting prompts.
                            if (UserManager.getUserRole() == 2) {
                                if (MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this)) {
                                    builder.appendText("请确认你的出发位置");
                                } else {
                                    builder.appendText("请确认你的目的地位置");
                                }
                            } else {
                                if (MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this)) {
                                    builder.appendText("请确认你的上车位置");
                                } else {
                                    builder.appendText("请确认你的下车位置");
                                }
                            }
                        } else if (getActivity() instanceof MapEditAddressActivity) {
                            int value = ((MapEditAddressActivity) getActivity()).getRequestCodeValue();

                            // Codes 4 and 74 produce the same home prompt, and 5 and 75 the same
                            // company prompt. Unknown codes fall back to the bare confirm prompt.
                            switch (value) {
                                case 1:
                                    builder.appendText("请确认你的上车点");
                                    break;
                                case 2:
                                    builder.appendText("请确认发送的位置");
                                    break;
                                case 4:
                                    builder.appendText("请确认家庭地址");
                                    break;
                                case 5:
                                    builder.appendText("请确认公司地址");
                                    break;
                                case 7:
                                    builder.appendText("请确认你的出发点");
                                    break;
                                case 8:
                                    builder.appendText("请确认你的途经点");
                                    break;
                                case 9:
                                    builder.appendText("请确认你的目的地");
                                    break;
                                case 74:
                                    builder.appendText("请确认家庭地址");
                                    break;
                                case 75:
                                    builder.appendText("请确认公司地址");
                                    break;
                                default:
                                    builder.appendText("请确认");
                                    break;
                            }

                        }
                        return builder.getText();
                    }
                    return null;
                }
            }, mapRecommendPoi, this.addressText, pageType, str, getActivity() instanceof MapEditAddressActivity, this);

            // If the card is already marked as shown and is still visible, the call stops here. In
            // that case lastSelectType is not updated and no exposure event is tracked, although
            // the data set just above has already been refreshed.
            if (isHomeCardShown && bottomContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            // The flag is set before the card is revealed, so the visibility check above can skip
            // repeated calls.
            isHomeCardShown = true;
            bottomContainer.setVisibility(View.VISIBLE);
            notifyVisibility(false);
            showRecommendView();
            // Exposure is tracked once for each time the card is revealed. Types 2 and 4 report
            // the same event.
            if (selectType == 1) {
                trackNoStopAreaView();
            } else if (selectType == 2) {
                trackFuzzyAreaConfirmView();
            } else if (selectType == 3) {
                reportAoiConfirmView(latLng, selectedPoint2);
            } else if (selectType == 4) {
                // 模糊地址
                trackFuzzyAreaConfirmView();
            }
            // Updated only after the card has actually been revealed.
            lastSelectType = selectType;
        } catch (Exception ex) {
           ex.toString();
        }
    }
}
