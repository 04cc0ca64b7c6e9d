package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.belralor.booking.utils.LiveDataBus;
import passenger.view.MapHost;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MapUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import manager.DidaMapManager;
import order.quick.QuickOrderManager;
import app.passenger.submit.PassengerSubmitInfoView;
import app.tracking.PassengerRouteTracker;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

public class PassengerPlaceAnOrderHelperV950 {

    public static final int CODE_1512 = 1512;
    public static final int CODE_5061 = 5061;
    public static final int CODE_1845 = 1845;
    public static final int MAP_REQUEST_CODE_PICK_START = 5;

    public int orderType;
    public String remarkHint;
    public IMarker startMarker;
    public IMarker endMarker;
    public TalreVexTypeEntity talreVexType;
    public List<BaseCommentEntity> commentList;
    public LatLng startLatLng;
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    public DDMap ddMap;
    public ViewAdapter<?> adapterRef;
    public List<View> viewList;
    public int priceMode;
    // 拼车/一口价
    public PriceRangeResp priceRange;
    // 起点、终点地址前的城市前缀
    public String startCityPrefix;
    public String endCityPrefix;
    // 标记 Bundle 中的键及起终点标记的标识
    public String markerClickEvent = "marker_click";
    public int startMarkerTag = 3;
    public int endMarkerTag = 4;
    public String cityName = "";
    public String talreVexRemarkText = "";
    public String localRemarkText = "";
    public String endDistrict = "";
    public String peopleNum = "";
    public int startCityId = 0;
    public int endCityId = 0;
    public int extraFlag = 0;
    // 是否接受拼车
    public boolean acceptMore = true;
    // 是否已画过路线
    public boolean hasDrawnRoute = false;
    // 是否勾选走高速 -1未选择
    public int highWaySelect = -1;
    public boolean highwayNotifyEnabled = false;
    public String remarkTags = "";
    // 备注信息
    public String remarks = "";
    public String remarkTagIds = "";
    public boolean isFirstLoad = true;
    public int highwayPayMode = 0;
    public MapHost carpoolService;
    public Activity activity;
    public PassengerSubmitInfoView submitInfoView;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;

    // 设置起终点文本，在地图上绘制起终点标记和连线
    public final void updateMapMarkers(View startConvertView, View endConvertView, TextView tvStartAddress,
                                       boolean isHorizontal) {
        // Only the point entities are checked here. startLatLng and endLatLng are read without a
        // check and must already be set.
        if (startPoint == null || endPoint == null) {
            return;
        }

        // 保存起点和终点的城市信息
        if (orderType ==2017) {
            if (isTalreVex() || talreVexType==null) {
                startCityPrefix = "家·";
                endCityPrefix = "公司·";
            }else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix = "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }
        }else if (orderType ==2018) {
            if (isTalreVex() || talreVexType==null){
                startCityPrefix = "公司·";
                endCityPrefix = "家·";
            }else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix = "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }

        } else {
            if (isTalreVex()) {
                startCityPrefix = "";
                endCityPrefix = "";
            } else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix =  "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }
        }

        // buildTextWithArrow may yield null; the plain text is then used. Both labels are capped
        // at two lines.
        SpannableString startPointText = buildTextWithArrow(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        if (startPointText != null) {
            tvStartAddress.setText(startPointText);
        } else {
            tvStartAddress.setText(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        }
        tvStartAddress.setMaxLines(2);
        tvStartAddress.setEllipsize(TextUtils.TruncateAt.END);

        Bundle extraData = new Bundle();
        extraData.putInt(markerClickEvent, startMarkerTag);

        // These values go into zIndex, not anchor. The marker with the lower latitude gets 21 and
        // the other gets 20; on equal latitude the start gets 21. anchorPositionEnd is only
        // settled below.
        int anchorPosition = 20;
        int anchorPositionEnd = 20;

        if (this.startLatLng.lat > this.endLatLng.lat) {
            anchorPosition = 20;
            anchorPositionEnd = 20;
        } else {
            anchorPosition = 21;
        }

        TextView textAddressEnd = endConvertView.findViewById(R.id.tv_end);
        SpannableString endPointText = buildTextWithArrow(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        if (endPointText != null) {
            textAddressEnd.setText(endPointText);
        } else {
            textAddressEnd.setText(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        }
        if (isTalreVex()) {

            TextView tv_end_time = endConvertView.findViewById(R.id.tv_end_time);

            // The ETA row shows only for a positive ETA. The address then drops to one line so
            // both rows fit.
            if (priceRange == null || priceRange.getEta()==null || priceRange.getEta()<=0) {
                tv_end_time.setVisibility(View.GONE);
                textAddressEnd.setMaxLines(2);
            } else {
                textAddressEnd.setMaxLines(1);
                tv_end_time.setVisibility(View.VISIBLE);
                String formatEta = DateUtils2.formatEtaDuration(priceRange.getEta());

                SpannableTextBuilder spannable = new SpannableTextBuilder(activity);
                spannable.append("预计");
                spannable.appendColored(formatEta, activity.getResources().getColor(R.color.color_F3A006));
                spannable.append("到达");
                tv_end_time.setText(spannable.build());
            }
        } else {
            textAddressEnd.setMaxLines(2);
        }

        Bundle extraDataEnd = new Bundle();
        extraDataEnd.putInt(markerClickEvent, endMarkerTag);
        if (this.startLatLng.lat > this.endLatLng.lat) {
            anchorPositionEnd = 21;
        } else {
            anchorPositionEnd = 20;
        }

        // Arrow and line are drawn only when the two coordinates differ. Any exception in drawing
        // is printed and swallowed, so the markers below are still placed.
        if (!MapUtils.isSameCoordinatePair(this.startLatLng.getBDLatLng(), this.endLatLng.getBDLatLng())) {
            new com.tencent.tencentmap.mapsdk.maps.model.LatLng((startLatLng.lat + endLatLng.lat) / 2.0,
                    (startLatLng.lng + endLatLng.lng) / 2.0);
            try {
                double distance = GeoUtils.distanceBetween(this.startLatLng.getBDLatLng(), this.endLatLng.getBDLatLng());
                boolean islessthan20m = false;
                if (distance < 20) {
                    islessthan20m = true;
                }
                // No arrow is drawn when both short addresses match, except when both read "当前位置".
                // It is also skipped when the end name ends in "市", this is not the first run, and
                // the points are under 20 m apart. The straight line below is drawn in every case
                // once the map exists.
                if (startPoint.getShort_address().equals(endPoint.getShort_address()) && !"当前位置".equals(startPoint.getShort_address())) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else {
                    if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.IS_FIRST_RUN && islessthan20m) {
                        MapSelectPointFragment.IS_FIRST_RUN = false;
                    } else {
                        LatLng controlPoint = MapUtils.getControlPoint(startLatLng, endLatLng);
                        if (ddMap != null) {
                            ddMap.addArrow(new ArrowOptions(startLatLng, endLatLng, controlPoint, 8, Color.parseColor("#4C5FF4"), 10));
                        }
                    }
                }
                if (ddMap != null) {
                    List<LatLng> li = new ArrayList<>();
                    li.add(startLatLng);
                    li.add(endLatLng);
                    int color = Color.parseColor("#F9CCCFDD");
                    // The Baidu map type uses its own line color.
                    if (DidaMapManager.getInstance().getMapType() == TYPE.BAIDU) {
                        color = Color.parseColor("#3290ACEE");
                    }
                    ddMap.addPolyline(new BrokenLineBuilder(li, color, 8, 10));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Horizontal start labels anchor near their top and vertical ones near the bottom; the end
        // marker always uses 0.75.
        float markerY = isHorizontal ? 0.25f : 0.9f;

        if (ddMap != null) {
            // Old markers are removed before new ones are added, so repeated calls keep one start
            // and one end marker.
            if (startMarker != null) {
                startMarker.remove();
            }

            startMarker = ddMap.addMarker(new MarkerOptions2().position(this.startLatLng)
                    .zIndex(15).icon(ddMap.getContext(), startConvertView)
                    .extraInfo(extraData)
                    .zIndex(anchorPosition)
                    .anchor(0.5f, markerY)
                    .draggable(false));

            if (endMarker != null) {
                endMarker.remove();
            }

            endMarker = ddMap.addMarker(new MarkerOptions2().position(this.endLatLng)
                    .zIndex(15).icon(ddMap.getContext(), endConvertView)
                    .extraInfo(extraDataEnd)
                    .zIndex(anchorPositionEnd)
                    .anchor(0.5f, 0.75f)
                    .draggable(false));
        }

        // On first load the route price is queried only for a non-zero cross-city type. On later
        // loads it also needs highwayNotifyEnabled, and otherwise the route is tracked with 2. A
        // first load with type 0 does neither.
        if (isFirstLoad) {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0) {
                queryRoutePrice();
            }
        } else if (talreVexType != null && talreVexType.getCross_city_type() != 0 && highwayNotifyEnabled){
            // 非首次加载的城际路线，重新获取当前路线的走高速信息
            queryRoutePrice();
        }else {
            trackRouteThroughHighSpeed(2);
        }
        // Set even when there is no map and nothing was drawn.
        hasDrawnRoute = true;
    }

    // 跨城类型变化时刷新乘车人数
    public void updatePeopleNumber(TalreVexTypeEntity entity) {
        // Refreshes only when the cross-city type actually changes. peopleNum is passed only if it
        // is all digits, otherwise as "".
        if (submitInfoView != null && entity != null && talreVexType != null
                && entity.getCross_city_type() != talreVexType.getCross_city_type()) {
            submitInfoView.setPeopleNumber(!StringUtils.isEmpty(peopleNum) && TextUtils.isDigitsOnly(peopleNum) ? peopleNum : "",
                    acceptMore, isPlanOrder());
        }
    }

    /**
     * Builds a new list each call, with the six default tags in fixed order.
     */
    public final List<BaseCommentEntity> buildDefaultComments() {
        List<BaseCommentEntity> commentList = new ArrayList<>();
        BaseCommentEntity entity = new BaseCommentEntity();
        entity.setContent("携带宠物，我会看管好");
        commentList.add(entity);
        BaseCommentEntity entity1 = new BaseCommentEntity();
        entity1.setContent("有大件行李");
        commentList.add(entity1);
        BaseCommentEntity entity2 = new BaseCommentEntity();
        entity2.setContent("有小孩同行");
        commentList.add(entity2);
        BaseCommentEntity entity3 = new BaseCommentEntity();
        entity3.setContent("有老人同行");
        commentList.add(entity3);
        BaseCommentEntity entity4 = new BaseCommentEntity();
        entity4.setContent("有孕妇同行");
        commentList.add(entity4);
        BaseCommentEntity entity5 = new BaseCommentEntity();
        entity5.setContent("仅限同性车主");
        commentList.add(entity5);
        return commentList;
    }

    public final void applyPassengerNumSubtitle(TalreVexTypeEntity entity) {
        CmsConfigCache cache = CmsConfigCache.INSTANCE;
        // The title is replaced only when the CMS text is present; takeOrderHelper must be set.
        if (cache.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            takeOrderHelper.setTitle(cache.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    /**
     * The start label goes on the side away from the end. If the start lies further east, it uses
     * the right layout and the end uses the left; equal longitude counts as west. The list is
     * always start then end, and each call replaces viewList.
     */
    public final List<View> createMarkerViews(boolean isHorizontal) {

        viewList = new ArrayList<>();
        View startConvertView;
        if (this.startLatLng.lng > this.endLatLng.lng) {
            if (isHorizontal) {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null);
            } else {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_right_950, null);
            }
            View endConvertView = View.inflate(activity, R.layout.layout_select_end_point_left_950, null);
            hideEndView(endConvertView);
            viewList.add(startConvertView);
            viewList.add(endConvertView);
        } else {
            if (isHorizontal) {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_left_horizontal_950, null);
            } else {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_left_950, null);
            }
            View endConvertView = View.inflate(activity, R.layout.layout_select_end_point_right_950, null);
            hideEndView(endConvertView);
            viewList.add(startConvertView);
            viewList.add(endConvertView);
        }
        return viewList;
    }

    /**
     * Keeps the quick-order copy in step with this one.
     */
    public final void setPriceRange(PriceRangeResp priceRange) {
        this.priceRange = priceRange;
        QuickOrderManager.getInstance().setPriceRange(priceRange);
    }

    /**
     * Unlike the setter below, this does not check submitInfoView for null.
     */
    public int getLocationStatus() {
        return submitInfoView.getLocationStatus();
    }

    public void setToLocationVisible(boolean isShow) {
        if (submitInfoView != null)
            submitInfoView.setToLocationIsVisible(isShow);
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    // 高速费, 刷新备注文本
    public final void showHighwayPayDialog(final boolean isToSharePayHighwayFee) {
        int payType = 0;
        if (talreVexType != null) {
            if(acceptMore) {
                if (talreVexType.getSharePayHighwayFeeType() <= 0) {
                    payType = 0;
                } else {
                    payType = talreVexType.getSharePayHighwayFeeType() - 1;
                }
            }else{
                if (talreVexType.getSinglePayHighwayFeeType() <=0) {
                    payType = 0;
                } else {
                    payType = talreVexType.getSinglePayHighwayFeeType() - 1;
                }
            }
        }
        if (isToSharePayHighwayFee)
            payType = 2;

        int subsidyAmount = 0;
        String subsidyTips = "";
        if (talreVexType != null) {
            if (talreVexType.getHighwaySubsidyInfo() != null) {
                subsidyAmount = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
                subsidyTips = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
            }
        }

        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PaySelectListener() {
            @Override
            public void onPaySelected(int payType) {
                // Moving to share-pay while the current type is 1 first strips that type's fee
                // text from the remark and resets the type to -1. Without this, the old and new
                // fee texts would both stay in the remark.
                if (isToSharePayHighwayFee && getHighwayPayType(PassengerPlaceAnOrderHelperV950.this) == 1) {
                    String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                    if (getRemarksText(PassengerPlaceAnOrderHelperV950.this).contains(highwayFeeRemark)) {
                        String tmp = getRemarksText(PassengerPlaceAnOrderHelperV950.this).replace(highwayFeeRemark, "");
                        setRemarksText(PassengerPlaceAnOrderHelperV950.this, tmp);
                        setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, -1);
                    }
                }
                setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, payType);
                String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                // Returning here when the remark already holds the new fee text also skips
                // refreshRemarksText, placeOrder and both tracking calls, so a re-pick of the same
                // fee type places no order.
                if (getRemarksText(PassengerPlaceAnOrderHelperV950.this).contains(highwayFeeRemark)) return;
                if (!TextUtils.isEmpty(highwayFeeRemark)) {
                    String result = highwayFeeRemark + "；" + getRemarksText(PassengerPlaceAnOrderHelperV950.this);
                    setRemarksText(PassengerPlaceAnOrderHelperV950.this, result);
                }
                refreshRemarksText(PassengerPlaceAnOrderHelperV950.this);

                placeOrder(false, isToSharePayHighwayFee);

                HashMap<String, Object> event = new HashMap<>();
                event.put("fee", getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                AdTrackUtil.onEvent(getHostActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_service_sfc_passenger_click_high_speed_fee", event);
                PassengerRouteTracker.INSTANCE.trackHighSpeedFeeShowWithRoutes(1, isTalreVex() ? 1 : 2,
                        getRoutePoints(PassengerPlaceAnOrderHelperV950.this), true,
                        isSharePayHighway(PassengerPlaceAnOrderHelperV950.this)
                                ? getTalreVexEntity(PassengerPlaceAnOrderHelperV950.this).getSharePayHighwayFeeType()
                                : getTalreVexEntity(PassengerPlaceAnOrderHelperV950.this).getSinglePayHighwayFeeType());
            }
        }, payType, highwayPayMode, subsidyAmount, subsidyTips, isTalreVex());
        // The driver-pay option is hidden when the dialog opens for share-pay.
        dialog.setDriverVisibility(isToSharePayHighwayFee ? View.GONE : View.VISIBLE);
        // The foreground activity must be an AppCompatActivity for this cast.
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * Shown only when highwayPop is 1. Missing subsidy info gives an empty discount and a cap of
     * 0.
     */
    public final void showHighwaySubsidyDialog() {
        if (talreVexType != null && talreVexType.getHighwayPop() == 1) {
            String discountInfo = "";
            int capMoney = 0;
            if (talreVexType.getHighwaySubsidyInfo() != null) {
                discountInfo = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
                capMoney = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
            }
            new HighwayFeeSubsidyDialog(discountInfo, capMoney).show(((BaseActivity)activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
            AdTrackUtil.onEvent(activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
        }
    }

    /**
     * Returns 0 when peopleNum is exactly "4", and for non-plan orders also when acceptMore is
     * false; otherwise 1. For example, a plan order with "2" gives 1, and a non-plan order with
     * acceptMore false gives 0.
     */
    public final int getHighwayPayFlag() {
        if (isPlanOrder()) {
            if ("4".equals(peopleNum)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (!acceptMore) return 0;

            if ("4".equals(peopleNum)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // 打开备注页：新样式走路由，旧样式弹出备注对话框
    public final void showRemarksDialog(boolean isGroupBooking) {
        // The start coordinates are passed on, so nothing opens without a start point.
        if (startPoint == null) {
            return;
        }
        updateInputInfo();
        // Config value 1 opens the remark page through the router; any other value uses the
        // dialog.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable() == 1) {
            // remarkHint wins when set. Otherwise the cross-city or local default text is used.
            String defaultRemark = isTalreVex() ? talreVexRemarkText : localRemarkText;
            ThreshRouter.INSTANCE.openRemarkPage(DiDaApplicationLike.getCurrentActivity(), commentList, isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(), startPoint.getLatitude(), highWaySelect, remarkTagIds, remarkTags,
                    !TextUtils.isEmpty(remarkHint) ? remarkHint : defaultRemark, "", "", isHighwayFeeGrayscale() ? 1 : 0,
                    0, 0, 0, 0, 0, 1, null);
        } else {
            AddRemarksDialog dialog = AddRemarksDialog.newInstance(commentList, isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(), startPoint.getLatitude(), highWaySelect, highwayNotifyEnabled,
                    isHighwayFeeGrayscale());
            dialog.setOnRemarkListener(new AddRemarksDialog.RemarkListener() {
                @Override
                public void onRemarkAdded(int highwayPayType, String remark, List<BaseCommentEntity> commentEntityList) {
                    // Order matters here: the type, comments and raw remark are stored first, then
                    // a fee prefix is added. The result is posted on "group_order_remarks" before
                    // the text view is refreshed.
                    setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, highwayPayType);
                    setCommentList(PassengerPlaceAnOrderHelperV950.this, commentEntityList);
                    PassengerPlaceAnOrderHelperV950 helper = PassengerPlaceAnOrderHelperV950.this;
                    // remarks keeps the text as entered; the fee prefix below goes only through
                    // setRemarksText.
                    helper.remarks = remark;
                    setRemarksText(helper, remark);
                    // Share mode prefixes the fee text for the chosen type. Otherwise the highway
                    // pay remark is prefixed only when the type is 1. Both are joined with a
                    // full-width "；".
                    if (isSharePayMode(PassengerPlaceAnOrderHelperV950.this)) {
                        String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                        if (!TextUtils.isEmpty(highwayFeeRemark)) {
                            setRemarksText(PassengerPlaceAnOrderHelperV950.this,
                                    highwayFeeRemark + "；" + getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                        }
                    } else if (!TextUtils.isEmpty(getHighwayPayRemark(PassengerPlaceAnOrderHelperV950.this))
                            && highwayPayType == 1) {
                        setRemarksText(PassengerPlaceAnOrderHelperV950.this,
                                getHighwayPayRemark(PassengerPlaceAnOrderHelperV950.this) + "；"
                                        + getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                    }
                    LiveDataBus.get().with("group_order_remarks").postValue(PassengerPlaceAnOrderHelperV950.this.getDisplayRemarks());
                    refreshRemarksText(PassengerPlaceAnOrderHelperV950.this);
                    Map<String, Object> event = new HashMap<>();
                    event.put("fee", highwayPayType);
                    event.put("type", isTalreVex() ? 1 : 2);
                    event.put("msg", getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                    AdTrackUtil.onEvent(getHostActivity(PassengerPlaceAnOrderHelperV950.this),
                            "ckd_service_sfc_passenger_add_remarks", event);
                }
            });
            dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                    "AddRemarksDialog");
        }
    }
}
