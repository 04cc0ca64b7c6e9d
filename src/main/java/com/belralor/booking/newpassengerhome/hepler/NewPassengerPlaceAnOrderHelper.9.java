package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.order.passenger.callback.PriceRangeListener;
import app.order.passenger.callback.RideOrderView;
import app.order.passenger.callback.StringResponseCallback;
import app.carpool.placeorder.CarpoolCommentListLoader;
import app.carpool.placeorder.CarpoolPlaceOrderHelper;
import app.carpool.helper.TextConstants;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.util2.AdReporter;
import app.util2.MapHelper;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverTrack;
import app.core.MapSdk;
import com.evterix.didamap.util.GeoUtils;
import map.option.BrokenLineOptions;
import map.option.MarkerDecoration;
import map.option.MarkerOptions2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the state of the passenger order screen: the chosen points, remarks, price request and map
 * markers. Most fields are public and are written directly by callers.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {

    /**
     * The Robust library sets this when a replacement method body is loaded. Every method first
     * asks PatchProxy.proxy and returns early if the call was handled there.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String endCityName;

    public int cityDisplayType;

    public String remarkTime;

    public TalreVexTypeEntity talreVexType;

    public List<BaseCommentEntity> commentList;

    public MapPointEntity startPoint;

    /**
     * This must be set, along with endLatLng, before updateRouteView runs, because it is read for
     * the z-order, the line and the markers.
     */
    public LatLng lastStartLatLng;

    public MapPointEntity endPoint;

    public LatLng endLatLng;

    public DiDaMapView mapView;

    public CarpoolPlaceOrderHelper priceController;

    public DDMap ddMap;

    public int sourceType;

    // 起点在地图上的图标
    public IMarker startMarker;

    // 终点在地图上的图标
    public IMarker endMarker;

    public int orderStatus2;

    public boolean etaHintPending;

    public PriceRangeResp priceRange;

    public String cityName;

    public String markerClickEvent = "marker_click";

    public int retryLimit = 3;

    public int maxPassengers = 4;

    public String startCity = "";

    public String contactName = "";

    public String contactPhone = "";

    public String reasonText = "";

    public String talreVexPhone = "";

    public int adultCount = 0;

    public int baseRideType = 0;

    public int attemptCount = 0;

    public boolean acceptMore = true;

    public boolean isFromHistory = false;

    public boolean firstPriceRequest = true;

    public int selectedIndex = -1;

    public boolean hasRoute = false;

    public boolean highwayNotify = false;

    public Object cacheToken = null;

    public String remarkSummary = "";

    public String cachedEndUid = "";

    public String endTimeText = "";

    public String cachedRideId = "";

    public boolean helpRideEnabled = false;

    public boolean isFirstLoad = true;

    public HomeMapPanel animationController;

    public MapHost dataModel;

    public Activity activity;

    public IPassengerSubmitInfoView submitInfoView;

    public NewSubmitInfoView newSubmitInfoView;

    public CarpoolTakeOrderHelper takeOrderHelper;

    public void showAddresses(MapPointEntity sPointEntity, MapPointEntity ePointEntity) {
        if (PatchProxy.proxy(new Object[]{sPointEntity, ePointEntity}, this, changeQuickRedirect, false, 23628, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Nothing is shown unless both points and the view exist. A missing short address shows as
        // an empty string.
        if (submitInfoView != null && sPointEntity != null && ePointEntity != null) {
            submitInfoView.setRouteInfo(
                !TextUtils.isEmpty(sPointEntity.getShort_address()) ? sPointEntity.getShort_address() : "",
                !TextUtils.isEmpty(ePointEntity.getShort_address()) ? ePointEntity.getShort_address() : ""
            );
        }
    }

    public void setSubmitInfoView(IPassengerSubmitInfoView submitInfoView) {
        if (PatchProxy.proxy(new Object[]{submitInfoView}, this, changeQuickRedirect, false, 23632, new Class[]{IPassengerSubmitInfoView.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null view is ignored, and any view set earlier stays in use.
        if (submitInfoView == null) {
            return;
        }

        this.submitInfoView = submitInfoView;
        submitInfoView.getView();
        this.submitInfoView.setCallBack(rideOrderView);
    }

    public void requestFreeRidePrice(boolean confirm, String tip) {
        if (PatchProxy.proxy(new Object[]{confirm ? (byte) 1 : (byte) 0, tip}, this, changeQuickRedirect, false, 23640, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both points are logged only when both are set. The price request below has its own
        // readiness check.
        if (startPoint != null && endPoint != null) {
            DriverTrack.trackPointLog(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "requestFreeRidePrice--询价--mapStartEntity--->");
            DriverTrack.trackPointLog(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "requestFreeRidePrice--询价--mapEndEntity--->");
        }
        // When confirm is true, updatePriceView submits the order as soon as the price arrives.
        isFromHistory = confirm;

        // The old range is cleared before asking again. Whatever priceRange holds when
        // updatePriceView runs is what gets shown.
        priceRange = null;

        if (isPointReady(endPoint) && isPointReady(startPoint)) {
            // Cross-city type 1 sends contactName, and every other case, including a null
            // talreVexType, sends contactPhone.
            String contact = (talreVexType == null || talreVexType.getCross_city_type() != 1) ? contactPhone : contactName;
            // Each call builds a new controller that replaces the previous one. acceptMore is
            // forced off when multi_close_type is 1. The help-ride and eco flags are sent as 1
            // when enabled and 0x2 otherwise.
            priceController = new CarpoolPlaceOrderHelper(
                startPoint,
                endPoint,
                contact,
                tip,
                talreVexType != null ? talreVexType.getCross_city_type() : 0,
                (talreVexType == null || talreVexType.getMulti_close_type() != 1) && acceptMore,
                priceRangeListener,
                adultCount, baseRideType, attemptCount,
                reasonText,
                orderStatus2,
                sourceType,
                activity,
                getPartOrderType(),
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0x2,
                getRideTypeCode(),
                helpRideEnabled,
                waitTimeWindow,
                (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) ? 0x1 : 0x2,
                talreVexType == null ? 0 : talreVexType.getGroup_open());

            priceController.requestPrice();

            // submitInfoView is used without a null check, so setSubmitInfoView must have supplied
            // one before both points are ready.
            submitInfoView.setAnimationStart();
        }
    }

    private void saveRemarks(List<BaseCommentEntity> entities, boolean isTalreVex, String extraText) {
        if (PatchProxy.proxy(new Object[]{entities, isTalreVex ? (byte) 1 : (byte) 0, extraText}, this, changeQuickRedirect, false, 23643, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<BaseCommentEntity>>() {
        }.getType();
        String jsonStr = GsonInstrumentation.toJson(gson,entities,type);
        // Cross-city and in-city remark lists are kept under separate keys. The extra text is
        // stored only for cross-city orders.
        AppPreferences.getInstance().cacheStringPlain(isTalreVex ? "sp_list_inner_remarks" : "sp_list_inter_remarks", jsonStr);

        if (isTalreVex) {
            endTimeText = extraText;
            AppPreferences.getInstance().cacheUserString("sp_extra_text", extraText);
        }
    }

    public void loadRemarkList(boolean showLoadingDialog) {
        if (PatchProxy.proxy(new Object[]{showLoadingDialog ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23644, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (startPoint == null)
            return;

        // isTalreVex is captured when the request is sent. A late response is applied to the
        // order type that was current at request time.
        final boolean isTalreVex = isTalreVexOrder();
        int module = isTalreVex ? 3 : 7;
        new CarpoolCommentListLoader(module, startPoint.getLongitude(), startPoint.getLatitude(), new CarpoolCommentListLoader.CommentListCallback() {
            @Override
            public void onSuccess(BaseCommentListResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23773, new Class[]{BaseCommentListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                String defaultExtraText = "不承担额外费用";
                // A null response or list, and a failed request, fall back to getComments. The
                // extra text defaults to "不承担额外费用" whenever none is supplied.
                if (resp != null && resp.getList() != null) {
                    applyRemarks(NewPassengerPlaceAnOrderHelper.this, filterRemarks(NewPassengerPlaceAnOrderHelper.this, resp.getList()), isTalreVex, (!TextUtils.isEmpty(resp.getExtra_text()) ? resp.getExtra_text() : defaultExtraText));
                } else {
                    applyRemarks(NewPassengerPlaceAnOrderHelper.this, filterRemarks(NewPassengerPlaceAnOrderHelper.this, getComments(NewPassengerPlaceAnOrderHelper.this)), isTalreVex, "不承担额外费用");
                }

                // The loading state is reset on both success and failure.
                setRemarkLoading(NewPassengerPlaceAnOrderHelper.this, showLoadingDialog);
            }

            @Override
            public void onFail4(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23774, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                applyRemarks(NewPassengerPlaceAnOrderHelper.this, filterRemarks(NewPassengerPlaceAnOrderHelper.this, getComments(NewPassengerPlaceAnOrderHelper.this)), isTalreVex, "不承担额外费用");
                setRemarkLoading(NewPassengerPlaceAnOrderHelper.this, showLoadingDialog);
            }
        }).requestCommentList();
    }

    public void restoreState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23646, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // savedInstanceState must be non-null. Missing keys fall back to -1 or an empty string,
        // except remark_time, which may stay null.
        selectedIndex = savedInstanceState.getInt("high_type", -1);

        commentList = (List) savedInstanceState.getSerializable("remarks_list");
        cachedEndUid = savedInstanceState.getString("select_remarks", "");

        cachedRideId = savedInstanceState.getString("select_time", "");
        remarkTime = savedInstanceState.getString("remark_time");

        // Each non-empty part is followed by "；". Option text "A", arrival text "B" and
        // cachedEndUid "C" give "A；B；C". With no option and no time, the summary is just
        // cachedEndUid.
        StringBuilder builder = new StringBuilder();

        String highWayText = TextConstants.getOptionText(selectedIndex);
        if (!TextUtils.isEmpty(highWayText)) {
            builder.append(highWayText);
            builder.append("；");
        }

        if (!TextUtils.isEmpty(cachedRideId)) {
            String help = TextConstants.buildArrivalText(cachedRideId);
            builder.append(help);
            builder.append("；");
        }

        builder.append(cachedEndUid);

        remarkSummary = builder.toString();

        refreshRemarks();

        HashMap<String, Object> params = new HashMap<>();
        params.put("fee", selectedIndex);
        // The event reports type 1 for a cross-city order and 2 otherwise.
        params.put("type", isTalreVexOrder() ? 1 : 2);
        params.put("msg", remarkSummary);
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_add_remarks", params);
    }

    private void updatePriceView(@Nullable CouponRidePriceEntity couponRidePrice) {
        if (PatchProxy.proxy(new Object[]{couponRidePrice}, this, changeQuickRedirect, false, 23649, new Class[]{CouponRidePriceEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // This requires submitInfoView and animationController to be non-null.
        submitInfoView.updateSubmitState(isOrderPlanThree(), !isTalreVexOrder(), talreVexPhone, isOrderPlanTwelve());
        submitInfoView.setAnimationStop();
        submitInfoView.setVicariousPhone(startCity);
        submitInfoView.setPriceInfo(priceRange, couponRidePrice, "0", this.acceptMore, isTalreVexOrder(), (isTalreVexOrder() ? contactName : contactPhone), talreVexPhone, isOrderPlanTwelve());
        animationController.setAdVisible(false);

        if (isFromHistory) {
            submitOrder(false, false);
        }

        // The time selector opens automatically only on the first price result for plans four and
        // five, unless the time window is forced.
        if (!isTimeWindowForced() && firstPriceRequest && (isOrderPlanFive() || isOrderPlanFour())) {
            takeOrderHelper.showTimeSelector(true, false, false, 1);
            firstPriceRequest = false;
        }
    }

    private void showEtaHint(String text, View view) {
        if (PatchProxy.proxy(new Object[]{text, view}, this, changeQuickRedirect, false, 23655, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception while building the hint is swallowed, and the hint simply stays hidden.
        try {
            if (!TextUtils.isEmpty(text)) {
                int eta = parseEtaMinutes(text);
                // The hint is shown once per pending flag. A zero or negative eta, or a cleared
                // flag, leaves the views untouched.
                if (eta > 0 && etaHintPending) {
                    TextView tvHint = view.findViewById(com.belralor.booking.R.id.tv_eta_hint);
                    View bg = view.findViewById(com.belralor.booking.R.id.view_eta_bg);
                    tvHint.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);
                    String content = eta + "分钟\n预计接单";
                    String min = eta + "分钟";
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    // With eta 12 the content is "12分钟\n预计接单", 9 chars, and min is "12分钟", 4
                    // chars. So 14sp covers chars 0–5, bold covers the two digits 0–2, and 10sp
                    // covers chars 4–9. The span ranges come from the string lengths, so changing
                    // either text shifts them.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(this.activity, 14)), 0, spannableStringBuilder.length() - min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(ResourceUtil.getInstance().getBoldTypeface(), 0, String.valueOf(eta).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(this.activity, 10)), min.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHint.setText(spannableStringBuilder);
                    etaHintPending = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadStartIcon(ImageView imageView, String avatarUrl, View startView, View endView, TextView tvStart, boolean hasOrder, String key) {
        if (PatchProxy.proxy(new Object[]{imageView, avatarUrl, startView, endView, tvStart, hasOrder ? (byte) 1 : (byte) 0, key}, this, changeQuickRedirect, false, 23658, new Class[]{ImageView.class, String.class, View.class, View.class, TextView.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Glide rejects a load started for a destroyed Activity, so nothing is loaded or drawn
        // once the screen is gone.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .load(avatarUrl)
                .into(new CustomTarget<Drawable>() {
                    // All three outcomes end in updateRouteView, so the route markers are drawn
                    // whether the avatar loads, fails or is cleared. Failure and clearing fall
                    // back to the default start icon.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 23718, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageDrawable(resource);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 23720, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageResource(com.belralor.booking.R.drawable.starting_point_passenger_new_large);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 23719, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageResource(com.belralor.booking.R.drawable.starting_point_passenger_new_large);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }
                });
    }

    /**
     * This needs startPoint, endPoint, lastStartLatLng and endLatLng to be non-null, because they
     * are dereferenced without checks. It rebuilds both marker texts, draws the connecting line
     * and replaces the map markers.
     */
    private void updateRouteView(View startView, View endView, TextView tvStart, boolean hasOrder, String key) {
        if (PatchProxy.proxy(new Object[]{startView, endView, tvStart, hasOrder ? (byte) 1 : (byte) 0, key}, this, changeQuickRedirect, false, 23659, new Class[]{View.class, View.class, TextView.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // For 2017 the start is labelled "家·" and the end "公司·", and 2018 swaps them. Both use
        // real city names only when the order is not cross-city and talreVexType is set.
        if (cityDisplayType == 2017) {
            if (!isTalreVexOrder() && talreVexType != null) {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            } else {
                cityName = "家·";
                endCityName = "公司·";
            }
        } else if (cityDisplayType == 2018) {
            if (!isTalreVexOrder() && talreVexType != null) {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            } else {
                cityName = "公司·";
                endCityName = "家·";
            }
        } else {
            if (isTalreVexOrder()) {
                cityName = "";
                endCityName = "";
            } else {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            }
        }

        // buildArrowText may return null. In that case the plain wrapped text is set instead, and
        // the top margin is adjusted either way.
        SpannableString spannableString = buildArrowText(TextHelper.wrapLines(cityName + startPoint.getShort_address()));

        if (spannableString != null) {
            tvStart.setText(spannableString);
            adjustTopMargin(tvStart, key);
        } else {
            tvStart.setText(TextHelper.wrapLines(cityName + startPoint.getShort_address()));
            adjustTopMargin(tvStart, key);
        }

        tvStart.setMaxLines(2);
        tvStart.setEllipsize(TextUtils.TruncateAt.END);

        // The start marker's extra info maps markerClickEvent to retryLimit (3 by default). The
        // end marker maps it to maxPassengers (4 by default).
        Bundle bundle = new Bundle();
        bundle.putInt(markerClickEvent, retryLimit);
        // 纬度较高的一端层级较低
        int y = lastStartLatLng.lat > endLatLng.lat ? 20 : 21;

        TextView tvEnd = endView.findViewById(com.belralor.booking.R.id.tv_end);

        spannableString = buildArrowText(TextHelper.wrapLines(endCityName + endPoint.getShort_address()));

        if (spannableString != null) {
            tvEnd.setText(spannableString);
        } else {
            tvEnd.setText(TextHelper.wrapLines(endCityName + endPoint.getShort_address()));
        }

        Bundle endBundle = new Bundle();
        endBundle.putInt(markerClickEvent, maxPassengers);

        // This is always the opposite of y, so the two markers never share a z-index. The end with
        // the lower latitude is drawn on top.
        int y1 = lastStartLatLng.lat > endLatLng.lat ? 21 : 20;

        requestEtaAndShow(endView, activity, endBundle, y1);

        // 起终点坐标相同时不绘制连线
        if (!MapHelper.isSameCoordinate(lastStartLatLng.getBDLatLng(), endLatLng.getBDLatLng())) {
            com.tencent.tencentmap.mapsdk.maps.model.LatLng start = new com.tencent.tencentmap.mapsdk.maps.model.LatLng((lastStartLatLng.lat + endLatLng.lat) / 2.0, (lastStartLatLng.lng + endLatLng.lng) / 2.0);

            try {
                boolean isLessDistance = false;
                if (GeoUtils.distanceBetween(lastStartLatLng.getBDLatLng(), endLatLng.getBDLatLng()) < 20) {
                    isLessDistance = true;
                }

                // When both ends share a short address, other than the "当前位置" placeholder, no arc
                // decoration is drawn. A short address that is null throws here, and the catch
                // below swallows it.
                if (startPoint.getShort_address().equals(endPoint.getShort_address()) && !"当前位置".equals(startPoint.getShort_address())) {
                    MapSelectPointFragment.isMapMoving = false;
                } else if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.isMapMoving && isLessDistance) {
                    MapSelectPointFragment.isMapMoving = false;
                } else {
                    LatLng md = MapHelper.computeArcControlPoint(lastStartLatLng, endLatLng);
                    if (ddMap != null) {
                        ddMap.addDecoration(new MarkerDecoration(lastStartLatLng, endLatLng, md, 8, Color.parseColor("#4C5FF4"), 10));
                    }
                }

                // The straight polyline is added whenever the two coordinates differ, whether or
                // not an arc was drawn. Its colour depends on whether the map is Baidu or another
                // type.
                if (ddMap != null) {
                    List<LatLng> list = new ArrayList<>();
                    list.add(lastStartLatLng);
                    list.add(endLatLng);
                    int color = MapSdk.getInstance().getMapType() == TYPE.BAIDU ? Color.parseColor("#3290ACEE") : Color.parseColor("#F9CCCFDD");
                    ddMap.addPolyline(new BrokenLineOptions(list, color, 8, 10));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ddMap != null) {
            // With an order present the start icon is anchored near its top (0.25). Without one it
            // is anchored near its bottom (0.9).
            float anchorY = hasOrder ? 0.25f : 0.9f;
            IMarker iMarkerInner = this.startMarker;
            if (iMarkerInner != null) {
                iMarkerInner.remove();
            }
            // The previous marker is removed first, so the map holds at most one start marker. The
            // later setZIndex(y) call comes after setZIndex(15) in the chain.
            this.startMarker = ddMap.addMarker(new MarkerOptions2()
                                .setPosition(lastStartLatLng)
                                .setZIndex(15)
                                .setIconFromView(ddMap.getType(), startView)
                                .setExtraInfo(bundle).setZIndex(y)
                                .setAnchor(0.5f, anchorY)
                                .setClickable(false)
            );

            IMarker iMarkerEnd = this.endMarker;
            if (iMarkerEnd != null) {
                iMarkerEnd.remove();
            }

            // Like the start marker, this replaces any earlier end marker instead of stacking a
            // new one on top.
            this.endMarker = ddMap.addMarker(
                    new MarkerOptions2().setPosition(endLatLng)
                            .setZIndex(15)
                            .setIconFromView(ddMap.getType(), endView)
                            .setExtraInfo(endBundle)
                            .setZIndex(y1)
                            .setAnchor(0.5f, 0.75f)
                            .setClickable(false)
            );
        }

        // On the first load, routes are requested only for a non-zero cross-city type. Later loads
        // also need highwayNotify. Otherwise cacheToken is cleared and the route is tracked with
        // 0x2.
        if (isFirstLoad) {
            if (talreVexType != null) {
                if (talreVexType.getCross_city_type() != 0) {
                    requestDrivingRoutes();
                }
            }
        } else {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0 && highwayNotify) {
                requestDrivingRoutes();
            } else {
                cacheToken = null;
                trackHighSpeedRoute(0x2);
            }
        }
    }
}
