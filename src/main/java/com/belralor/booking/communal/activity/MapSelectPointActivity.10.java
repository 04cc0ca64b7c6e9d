package com.belralor.booking.communal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.driver.activity.QuickOrderNavigator;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.WindowUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map3.StringDistance;
import app.tracking.RideTrackEvents;
import sheet.BottomSheetController;
import storage2.UserPrefs;

public class MapSelectPointActivity extends BaseActivity {
    public static final int END_TYPE = 2;
    public static final int BUSINESS_TYPE_107 = 107;
    public final int ERROR_CODE_GENERAL;
    public String lastKeyword;
    public MyPoiChildrenInfo myPoiChildrenInfo;
    public boolean isPointConfirmed;
    public MapSelectPointFragment mapFragment;
    public MapSelectPointViewModel viewModel;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecycle;
    @BindView(R.id.history_margin)
    View history_margin;
    public BottomSheetController bottomSheetBehavior;
    public int sourceType;
    public int jumpTag;
    public int businessType, businessType2;

    public int containerHeight;
    public TextView homeAddressView;

    public int source;
    public boolean isEndReady;
    public int adIndex;
    public MapPointEntity endPoint2;
    public MapPointEntity startPoint, lastStartPoint;
    public MapPointEntity selectedPoint;

    public MapPointEntity lastStartPoint2;

    public CoordinatorLayout.LayoutParams historyLayoutParams;
    public OrderCreateTrack orderTrack;

    public boolean isAdsorbed;
    public int cityId;

    // 是否已经点击选择地址
    public boolean hasUserSelectedPoint;
    public MapPointEntity livingPoint;
    public boolean adShowBlocked;


    /**
     * 标记搜索建议单链中的相似点
     */
    public final void markSimilarAddresses(List<MapPointEntity> mergeEntity) {
        try {
            // 确保列表不为空
            if (ListUtils.sizeOrZero(mergeEntity) <= 0) return;

            // 确定滑动窗口的边界
            int leftIndex = 0;
            int rightIndex = 0;
            // The threshold comes from dynamic config. A non-numeric value throws here and is
            // swallowed by the outer catch, so nothing gets marked.
            float similarity = Float.parseFloat(ConfigDynamic.getInstance().getConfigm().getPassengerHome_query_similarity());
            MapPointEntity leftPoint = null;
            // Only the first five entries (indices 0 to 4) are compared. For a list of 10, e0 is
            // checked against e1..e4, e1 against e2..e4, e2 against e3 and e4, and e3 against e4,
            // giving 10 pairs before leftIndex reaches 4 and the scan returns.
            int maxRightIndex = Math.min(mergeEntity.size(), 4);
            int maxLeftIndex = Math.min(mergeEntity.size() - 1, 4);
            for (int i = 0; i <= mergeEntity.size() - 1; i++) {
                rightIndex++;
                // 如果左边界超出范围，停止处理
                if (leftIndex >= maxRightIndex) {
                    return;
                }
                // 获取当前左边界的点，左边界和右边界相等时不做比较
                if (i == leftIndex) {
                    leftPoint = mergeEntity.get(leftIndex);
                } else {
                    // An empty short address on the current left point ends the whole scan, not
                    // just this left point. Entries after it keep whatever similarity flag they
                    // already had.
                    if (leftPoint == null || TextUtils.isEmpty(leftPoint.getShort_address())) {
                        return;
                    }
                    if (mergeEntity.get(i) != null && !TextUtils.isEmpty(mergeEntity.get(i).getShort_address())) {
                        // 计算左边界和右边界的相似度
                        double similarityValue = StringDistance.similarity(leftPoint.getShort_address(), mergeEntity.get(i).getShort_address());
                        // A match marks both points. Flags are only ever set to true here and
                        // never cleared.
                        if (similarityValue >= similarity) {
                            // 标记左边界和右边界为相似地址
                            leftPoint.setSimilarAddress(true);
                            mergeEntity.get(i).setSimilarAddress(true);

                        }
                        // 滑动窗口
                        if (rightIndex > maxLeftIndex) {
                            maxLeftIndex--;
                            leftIndex++;
                            i = leftIndex - 1;
                            rightIndex = 0;
                        }
                    }
                }

            }
        } catch (Exception exception) {
            // 捕获并忽略异常，避免应用崩溃

        }
    }


    /**
     * Consumes the pending point once. Clearing it afterwards makes a repeated call a no-op.
     */
    public final void applyPendingPoint() {
        if (selectedPoint != null) {
            onPointSelected(selectedPoint);
            selectedPoint = null;
        }
    }

    public final void loadCityId() {
        // The city id is looked up only while it is still 0, so the first start point with a city
        // name fixes it.
        if (cityId == 0 && startPoint != null && startPoint.getCity() != null
                && !TextUtils.isEmpty(startPoint.getCity().getCity_name())) {
            cityId = LocationManager.getBaiduCityIdByName(startPoint.getCity().getCityName());
        }
    }

    public final void setStartSelectionType(MapPointEntity point) {
        // This applies only while the start point is being chosen (jumpTag 1) and a track object
        // exists.
        if (point != null && orderTrack != null && jumpTag == 1) {
            // Scenes 9 and 10 reuse the selection types of 5 and 6 but with source point type 2.
            // Scenes 12, 16 and 17 leave the source point type untouched.
            if (5 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(5);
                orderTrack.setStart_source_point_type(1);
            } else if (6 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(6);
                orderTrack.setStart_source_point_type(1);
            } else if (9 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(5);
                orderTrack.setStart_source_point_type(2);
            } else if (10 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(6);
                orderTrack.setStart_source_point_type(2);
            } else if (11 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(4);
                orderTrack.setStart_source_point_type(1);
            } else if (12 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(7);
            } else if (16 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(2);
            } else if (17 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(3);
            }
            // The page source is set for every start point, including scene types with no mapping
            // above.
            orderTrack.setStart_page_source(2);
        }
    }

    /**
     * 选点完成后的状态数据处理
     */
    public final void onPointSelected(@NonNull MapPointEntity mapPointEntity) {
        // This runs only for start selection. An entity that is later confirmed as an end point
        // keeps its previous uid in the track.
        if (mapPointEntity != null && jumpTag == 1) {
            if (orderTrack != null) {
                // 记录地址uid
                orderTrack.setPointUid(mapPointEntity.getRealUid());
                if (!hasUserSelectedPoint) {
                    orderTrack.setStart_point_map_action(0);
                }
            }
        }
        if (!hasUserSelectedPoint && jumpTag == 1) {
            int locSourceType;
            // Scene types 5 to 10 give source type 3 when a child POI is present, otherwise 2.
            // Other scenes give 4 only when the point was not adsorbed; otherwise the stored
            // source type is left unchanged.
            if (mapPointEntity.getPointSceneType() >= 5 && mapPointEntity.getRealPointSceneType() <= 10) {
                locSourceType = myPoiChildrenInfo != null ? 3 : 2;
                UserLocationData.INSTANCE.setLocSourceType(locSourceType);
            } else if (!isAdsorbed) {
                locSourceType = 4;
                UserLocationData.INSTANCE.setLocSourceType(locSourceType);
            }
        }
        if (jumpTag == 1) {
            // 始发
            lastStartPoint2 = mapPointEntity;
            mapPointEntity.setSystemTime(System.currentTimeMillis());
            mapPointEntity.setTag("");
            MapSearchHistoryController.getInstance().setBusinessType(jumpTag).saveHistory(mapPointEntity);
            startPoint = lastStartPoint2;
            viewModel.savePoint(0, 0, mapPointEntity);
            calculateRoute();

        } else if (jumpTag == END_TYPE) {
            // 终点
            if (startPoint != null) {
                endPoint2 = mapPointEntity;
                // The history save runs on a worker thread. It stamps and mutates the same entity
                // that endPoint2 and savePoint have just received.
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        mapPointEntity.setSystemTime(System.currentTimeMillis());
                        mapPointEntity.setTag("");
                        MapSearchHistoryController.getInstance().setBusinessType(getSourceType(MapSelectPointActivity.this)).saveHistory(mapPointEntity);
                    }
                });
                viewModel.savePoint(0, 1, mapPointEntity);
                // Move and adsorption counts are copied onto the start point here because
                // buildTrackJson reads them into chooseNub.
                if (mapFragment != null) {
                    startPoint.setMoveCount(mapFragment.getMapMode());
                    startPoint.setAdsorptionCount(mapFragment.getPointType());
                }
                // Business 202 hands both points to the quick-order flow instead of calculating a
                // route.
                if (businessType2 == 202) {
                    //快速下单逻辑
                    QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                    quickOrderInfo.setStartAddress(startPoint);
                    quickOrderInfo.setEndAddress(endPoint2);
                    if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                        boolean isDifferent = HomeDriverAddressItemV10.isDifferentCity(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
                        QuickOrderNavigator.startQuickOrderWithoutCity(this, quickOrderInfo, isDifferent, 1, 1);

                        //统计
                        if (startPoint != null)
                            RideTrackEvents.trackPoiQuestionSearchWithAddress(this, startPoint.getShort_address(),
                                    startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(),
                                    startPoint.getRealUid(), "selectAddressFinished->jumpTag == EDIT_TEXT_END->跳转到发布行程页->起点");
                        if (endPoint2 != null)
                            RideTrackEvents.trackPoiQuestionSearchWithAddress(this, endPoint2.getShort_address(),
                                    endPoint2.getLongitude(), endPoint2.getLatitude(), endPoint2.getPoint_type(),
                                    endPoint2.getRealUid(), "selectAddressFinished->jumpTag == EDIT_TEXT_END->跳转到发布行程页->终点");
                    }
                } else {
                    calculateRoute();
                }
            } else {
                ToastUtil.showToastText("请先打开定位权限");
            }
        } else if (jumpTag == 4 || jumpTag == 5) {
            // jumpTag 4 and 5 are delegated to the view model. Any other jumpTag only gets the
            // tracking above.
            viewModel.handlePoint(jumpTag, mapPointEntity);
        }

    }


    public final void reportRecommendScene() {
        if (selectedPoint != null && isStartSelecting()) {
            // Scenes 5 and 9 report 105, scenes 6 and 10 report 106, scene 12 reports 107, and
            // scene 11 reports 108. Other scenes report nothing.
            if (5 == selectedPoint.getPointSceneType()
                    || 9 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(105);
            } else if (6 == selectedPoint.getPointSceneType()
                    || 10 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(106);
            } else if (12 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(BUSINESS_TYPE_107);
            } else if (11 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(108);
            }
        }
    }

    public final void resetBottomSheet() {
        // Every reset step is skipped when there is no bottom sheet controller.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(4);
            if (history_ll != null) {
                historyRecycle.scrollToPosition(0);
            }
            if (editTextStart != null && jumpTag == 1) {
                hideSoftInputFrom(editTextStart);
            }
            if (llSelectPointInfo != null) {
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setSelectPointVisibility(View.VISIBLE);
            }
            if (editTextEnd != null && isEndPointType(jumpTag)) {
                hideSoftInputFrom(editTextEnd);
            }
        }
    }

    public final void applyGuidePoint() {
        if (selectedPoint != null) {
            if (isEndPointType(jumpTag)) {
                // For end points, the guide coordinates replace the point's own coordinates only
                // when both are positive. Otherwise the point detail is fetched and selectedPoint
                // is not applied here.
                if (selectedPoint.getGuide_lng() > 0 && selectedPoint.getGuide_lat() > 0) {
                    selectedPoint.setLatitude(String.valueOf(selectedPoint.getGuide_lat()));
                    selectedPoint.setLongitude(String.valueOf(selectedPoint.getGuide_lng()));
                    selectedPoint.setIsUseNavPoint(1);
                    RideTrackEvents.trackPoiQuestionSearch(this, selectedPoint.getLongitude(), selectedPoint.getLatitude(),
                            selectedPoint.getPoint_type(), selectedPoint.getRealUid(), "这里终点的自研数据替换了引导点");
                    applyPendingPoint();
                } else {
                    viewModel.fetchPointDetail(selectedPoint.getRealUid(), selectedPoint, true,this);
                }
            } else {
                applyPendingPoint();
            }

        }


    }

    public final void requestDataRefresh() {
        isEndReady = true;
        reportEndPoiPageView();
    }

    /**
     * 确认地图选点
     */

    public void confirmMapSelection() {
        // With business 105 and no point picked on the map, the current start point is confirmed
        // as is.
        if (businessType2 == 105 && lastStartPoint == null) {
            onPointSelected(startPoint);
            return;
        }

        if (lastStartPoint != null) {
            Map<String, Object> params = new HashMap<>();
            // The business code maps as follows: 101 to 1, 105 to 3, 107 to 11, and everything
            // else to 2.
            params.put("business", businessType2 == 101 ? 1 :
                    businessType2 == 105 ? 3 : businessType2 == BUSINESS_TYPE_107 ? 11 : 2);
            if (lastStartPoint != null) {
                params.put("select_uid", lastStartPoint.getUid());
                params.put("select_lat", lastStartPoint.getLatitude());
                params.put("select_lng", lastStartPoint.getLongitude());
                params.put("select_addr", lastStartPoint.getShort_address());
            }
            String eventName;
            if (jumpTag == 1) {
                editTextStart.setText(lastStartPoint.getShort_address());
                // Moves the cursor to the end of the text. This requires a non-null short address.
                editTextStart.setSelection(lastStartPoint.getShort_address().length());
                tv_select_start_address.setText(lastStartPoint.getShort_address());
                params.put("list", lastStartPoint.getRecommendUidList());
                // 1 是推荐点 0 不是推荐点
                params.put("is_recommend", lastStartPoint.isRecommend() ? 1 : 0);
                trackStartMapConfirm(lastStartPoint);
                eventName = "ckd_base_map_move_start";
            } else {
                String endPoiAddress = lastStartPoint.getShort_address();
                // The end address is cut to 13 characters plus "...". A 20-character address is
                // shown as 16 characters.
                if (!StringUtils.isEmpty(endPoiAddress) && endPoiAddress.length() > 13) {
                    endPoiAddress = endPoiAddress.substring(0, 13) + "...";
                }
                editTextEnd.setText(endPoiAddress);
                editTextEnd.setSelection(endPoiAddress.length());
                tv_select_end_address.setText(endPoiAddress);
                trackEndMapConfirm(lastStartPoint);
                eventName = "ckd_map_move_end";
            }

            // These are set after the confirm events have been sent but before onPointSelected.
            // buildTrackJson later reads select_type and select_end_type from this entity.
            lastStartPoint.setSelect_type(6);
            lastStartPoint.setSelect_end_type(1);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, params);
            if (isStartSelecting()) {
                if (mapFragment != null && mapFragment.isAdded()) {
                    // This must run before onPointSelected, which reads isAdsorbed when it picks
                    // location source type 4.
                    isAdsorbed = mapFragment.applyLocSourceType();
                }
            }
            onPointSelected(lastStartPoint);
        } else {
            ToastUtil.showToastText("地图上选点失败，请重新选址");
        }
    }

    // 显示历史记录
    public final void showHistoryPanel() {
        resetBottomSheet();
        if (rlNoAddressOrNet != null && rlNoAddressOrNet.getVisibility() == View.VISIBLE) {
            rlNoAddressOrNet.setVisibility(View.GONE);
            hideBottomSheet(true);
        }
        if (bottomSheetBehavior != null) {
            sourceType = 2;
            adIndex = 2;
            trackMapButtonClick();
        }
    }


    public final void requestRefreshOnce() {
        // The flag makes the page-view report fire at most once until isPointConfirmed is reset.
        if (!isPointConfirmed) {
            isPointConfirmed = true;
            reportEndPoiPageView();
        }
    }

    public final void toggleHistoryVisibility(boolean show) {
        historyRecycle.setVisibility(show ? View.GONE : View.VISIBLE);
        rlNoAddressOrNet.setVisibility(View.GONE);
    }


    public final void showLivingPoint(MapPointEntity guideUidResult) {
        // The stored point and label are updated only for a POI with a non-empty name. Anything
        // else clears livingPoint and shows the setup prompt.
        if (guideUidResult != null) {
            if (guideUidResult.getPoiInfo() != null && !TextUtils.isEmpty(guideUidResult.getPoiInfo().name)) {
                homeAddressView.setText(guideUidResult.getPoiInfo().name);
                livingPoint = guideUidResult;
                trackHomeSetClick(this);
                return;
            }
        }
        livingPoint = null;
        homeAddressView.setText("去设置");
    }

    /**
     * Both entities are dereferenced without checks and must be non-null. City fields fall back to
     * null when a point has no city.
     */
    public String buildTrackJson(MapPointEntity startDataEntity, MapPointEntity endDataEntity) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("startPloutLongitude", startDataEntity.getLongitude());
        trackMap.put("startPloutLatitude", startDataEntity.getLatitude());
        trackMap.put("endPloutLongitude", endDataEntity.getLongitude());
        trackMap.put("endPloutLatitude", endDataEntity.getLatitude());
        trackMap.put("startOrder", startDataEntity.getSelectSearchPosition());
        trackMap.put("endOrder", endDataEntity.getSelectSearchPosition());
        trackMap.put("startBaiduCityId", startDataEntity.getCity() != null ? startDataEntity.getCity().getBaidu_city_id() : null);
        trackMap.put("endBaiduCityId", endDataEntity.getCity() != null ? endDataEntity.getCity().getBaidu_city_id() : null);
        trackMap.put("startCityId", startDataEntity.getCity() != null ? startDataEntity.getCity().getId() : null);
        trackMap.put("endCityId", endDataEntity.getCity() != null ? endDataEntity.getCity().getId() : null);
        trackMap.put("startCityName", startDataEntity.getCity() != null ? startDataEntity.getCity().getCityName() : null);
        trackMap.put("endCityName", endDataEntity.getCity() != null ? endDataEntity.getCity().getCityName() : null);
        String zUid = UserPrefs.getInstance().getString("sp_first_location", "");
        trackMap.put("zUid", zUid);
        trackMap.put("rUid", startDataEntity.getRealUid());
        trackMap.put("moveStart", 0);
        trackMap.put("list", startDataEntity.getRecommendUidList());
        trackMap.put("selectUis", startDataEntity.isRecommend() ? startDataEntity.getUid() : "");
        trackMap.put("selectType", startDataEntity.getSelect_type());
        // zUid defaults to "", so isUsed is 1 only when the start uid equals the stored
        // first-location uid.
        trackMap.put("isUsed", zUid.equals(startDataEntity.getUid()) ? 1 : 0);
        //插入结束的点位数据
        String endPointType;
        // Only end types 5, 6 and 7 carry the search content and result position. Type 5 at
        // position 2 gives {"type":5,"content":...,"choose_nub":2}.
        if (endDataEntity.getSelect_end_type() == 5 || endDataEntity.getSelect_end_type() == 6 || endDataEntity.getSelect_end_type() == 7) {
            endPointType = "{\"type\":" + endDataEntity.getSelect_end_type()
                    + ",\"content\":" + endDataEntity.getSearchContent()
                    + ",\"choose_nub\":" + endDataEntity.getSelectSearchPosition() + "}";
        } else {
            endPointType = "{\"type\":" + endDataEntity.getSelect_end_type() + "}";
        }
        trackMap.put("selectEndType", endPointType);
        String homeNub = "{\"move_nub\":0"
                + ",\"is_right\":0}";
        trackMap.put("homeNub", homeNub);
        trackMap.put("isRight", 0);
        // With a move count of 3 and an adsorption count of 1, this gives
        // {"move_nub":3,"is_right":1}.
        String chooseNub = "{\"move_nub\":" + startDataEntity.getMoveCount()
                + ",\"is_right\":" + startDataEntity.getAdsorptionCount() + "}";
        trackMap.put("chooseNub", chooseNub);

        trackMap.put("endUid", endDataEntity.getUid());
        int startPointType = getPointType(startDataEntity);
        int endPointType2 = getPointType(endDataEntity);
        trackMap.put("startType", startPointType);
        trackMap.put("endType", endPointType2);
        int startLongitudeType = startDataEntity.getPoint_type();
        trackMap.put("start_point_type", startLongitudeType);
        int endLongitudeType = endDataEntity.getPoint_type();
        trackMap.put("end_point_type", endLongitudeType);

        //存储起点的poiUid
        if (startLongitudeType == 2) {
            trackMap.put("start_tx_uid", startDataEntity.getTxUid());
        }
        //存储终点的poiUid
        if (endLongitudeType == 2) {
            trackMap.put("end_tx_uid", endDataEntity.getTxUid());
        }

        //存在推荐点理由的时候
        String recommendReason = startDataEntity.getRecommend_reason();
        // Recommend info is added only when a reason is present. The tag is sent alongside it even
        // if the tag is empty.
        if (!TextUtils.isEmpty(recommendReason)) {
            Map<String, Object> startPointRecommendInfo = new HashMap<>();
            startPointRecommendInfo.put("recommend_reason", startDataEntity.getRecommend_reason());
            startPointRecommendInfo.put("recommend_tag", startDataEntity.getRecommend_tag());
            trackMap.put("start_point_recommend_info", startPointRecommendInfo);
        }
        //存在推荐点理由的时候
        String recommendReason1 = endDataEntity.getRecommend_reason();
        if (!TextUtils.isEmpty(recommendReason1)) {
            Map<String, Object> endPointRecommendInfo = new HashMap<>();
            endPointRecommendInfo.put("recommend_reason", endDataEntity.getRecommend_reason());
            endPointRecommendInfo.put("recommend_tag", endDataEntity.getRecommend_tag());
            trackMap.put("end_point_recommend_info", endPointRecommendInfo);
        }

        // Start selection tracking is included only when the start point carries an
        // OrderCreateTrack.
        OrderCreateTrack orderCreateTrack = startDataEntity.getOrderCreateTrack();
        if (orderCreateTrack != null) {
            Map<String, Object> startPointOrderCreateTrackInfo = new HashMap<>();
            //起点选址页面来源
            startPointOrderCreateTrackInfo.put("start_page_source", orderCreateTrack.getStart_page_source());
            //起点点位场景
            startPointOrderCreateTrackInfo.put("start_selection_type", orderCreateTrack.getStart_selection_type());
            //起点点位类型
            startPointOrderCreateTrackInfo.put("start_selection_point_type", orderCreateTrack.getStart_selection_point_type());
            //地图移动行为
            startPointOrderCreateTrackInfo.put("start_point_map_action", orderCreateTrack.getStart_point_map_action());
            //引导点原始场景
            startPointOrderCreateTrackInfo.put("start_source_point_type", orderCreateTrack.getStart_source_point_type());
            trackMap.put("start_selection_type_info", startPointOrderCreateTrackInfo);
        }
        return GsonUtil.toJson(trackMap);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }


    // 定义布局参数
    public final void layoutHistoryPanel(int topMargin, int leftMargin, int rightMargin, int leftPadding, int rightPadding) {
        if (historyLayoutParams != null && history_ll != null) {
            this.historyLayoutParams.leftMargin = leftMargin;
            this.historyLayoutParams.rightMargin = rightMargin;
            // topMargin only decides whether the spacer is shown, and only for jumpTag 4 and 5.
            // Its value is never applied as a margin.
            if (jumpTag == 4 || jumpTag == 5) {

                if (topMargin > 0) {
                    history_margin.setVisibility(View.VISIBLE);
                } else {
                    history_margin.setVisibility(View.GONE);
                }
            } else {
                history_margin.setVisibility(View.GONE);
            }
            if (WindowUtil.hasNavigationBar(this)) {
                if (adShowBlocked) {
                    // The status bar height is left out only when a navigation bar exists and
                    // adShowBlocked is set. With container 2000, businessType 300, status bar 60
                    // and navigation bar 120, the height is 1820; otherwise it is 1880.
                    this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getNavigationBarHeight(this);
                } else {
                    this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getStatusBarHeight(this) + WindowUtil.getNavigationBarHeight(this);

                }

            } else {
                this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getStatusBarHeight(this) + WindowUtil.getNavigationBarHeight(this);
            }
            history_ll.setPadding(leftPadding, 0, rightPadding, 0);
            history_ll.setLayoutParams(this.historyLayoutParams);

        }
    }

    // 恢复之前的状态
    public final void restoreSheetState() {

        // The restore runs only for source 2. The points are refreshed 100 ms later, after the
        // sheet has been reset.
        if (source == 2) {
            if (mapFragment != null) {
                mapFragment.setNeedOnceNoShowStation(false);
                if (jumpTag == 1) {
                    mapFragment.initOrderTrack(true);
                }
            }
            resetBottomSheet();
            if (llSelectPointInfo != null) {
                llSelectPointInfo.postDelayed(this::refreshPoints, 100);
            }
            hideBottomSheet(true);
        }
    }
}
