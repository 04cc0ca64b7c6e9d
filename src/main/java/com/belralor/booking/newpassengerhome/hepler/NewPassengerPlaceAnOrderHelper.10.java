package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeNavigator;
import app.home.view.MapHost;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.config.dynamic2.SpanTextBuilder;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.ScreenUtil;
import app.analytics.order.PassengerSfcTracker;
import app.config.dynamic.DynamicConfigManager;
import lib.log.LogUtil;
import lib.map.marker.MarkerViewOptions;

import java.math.BigDecimal;
import java.util.HashMap;

import kotlin.Unit;

@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView submitInfoWidget;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public Activity activity;
    public TalreVexTypeEntity talreVexType;
    public MapPointEntity startPoint;
    public DDMap ddMap;
    public LatLng endLatLng;
    public IMarker startMarker;
    public IMarker endMarker;
    /**
     * When null, submitting requests a quote first instead of placing the order.
     */
    public PriceRangeResp priceRange;//询价返回的结果
    public String startCity = "";
    public String contactName = "";
    public String contactPhone = "";
    public String talreVexPhone = "";
    public String departureCityCode;
    public DiDaMapView mapView;
    public InterTimeConfigEntity interTimeConfig;
    public int baseRideType = 0;
    public boolean acceptMore = true;
    public int sourceType;
    public boolean isFromHistory = false;
    public MapPointEntity endPoint;
    /**
     * -1 means no highway choice has been made yet.
     */
    public int selectedIndex = -1;
    public boolean highwayRequired = false;
    /**
     * This holds the normal price minus the eco price, in fen.
     */
    public int orderStatus = 0;
    public MapHost dataModel;
    public int orderStatus2;
    public LatLng endLatLng2;

    /**
     * 文字较短时增加上边距
     */
    public static void adjustTopMargin(TextView view, String text) {
        // When a patch handles this method, PatchProxy reports it as supported and the body below
        // is skipped. The same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{view, text}, null, changeQuickRedirect, true, 23660,
                new Class[]{TextView.class, String.class}, void.class).isSupported) {
            return;
        }
        // The text argument only needs to be non-empty. The length check is made on the text the
        // view already shows. The layout params must be MarginLayoutParams.
        if (!TextUtils.isEmpty(text) && view != null && view.getText() != null && view.getText().length() < 7) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(view.getContext(), 3);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 是否为中文字符或中文标点
     */
    private boolean isChineseChar(char c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Character(c)}, this, changeQuickRedirect, false,
                23662, new Class[]{char.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // This looks at a single char by its Unicode block. Full-width forms and general
        // punctuation count as matches, but plain ASCII letters and punctuation do not.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 查询全程距离和用时，成功后展示终点气泡
     */
    private void loadRouteEta(View view, Activity activity, Bundle bundle, int markerZIndex) {
        if (PatchProxy.proxy(new Object[]{view, activity, bundle, new Integer(markerZIndex)}, this,
                changeQuickRedirect, false, 23664,
                new Class[]{View.class, Activity.class, Bundle.class, int.class}, void.class).isSupported) {
            return;
        }
        OrderETAHelper.Companion.queryRouteEta((distance, duration) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, activity, bundle, new Integer(markerZIndex),
                    distance, duration}, this, changeQuickRedirect, false, 23710,
                    new Class[]{View.class, Activity.class, Bundle.class, int.class, Integer.class, Integer.class},
                    Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            // -1 in either value means the query failed. The marker is only shown when both
            // distance and duration are valid.
            if (distance.intValue() != -1 && duration.intValue() != -1) {
                showEndMarker(distance.intValue(), duration.intValue(), view, activity, bundle, markerZIndex);
            }
            // The callback must return Unit, and null is accepted as that result.
            return null;
        });
    }

    /**
     * 终点气泡：全程 x 公里，预计用时 x 小时 x 分钟
     *
     * @param distanceMeters  距离（米）
     * @param durationSeconds 用时（秒）
     */
    private void showEndMarker(int distanceMeters, int durationSeconds, View view, Activity activity, Bundle bundle,
                               int markerZIndex) {
        Object[] args = {new Integer(distanceMeters), new Integer(durationSeconds), view, activity, bundle,
                new Integer(markerZIndex)};
        ChangeQuickRedirect changeQuickRedirect = NewPassengerPlaceAnOrderHelper.changeQuickRedirect;
        Class[] types = new Class[6];
        Class<Integer> intClass = int.class;
        types[0] = intClass;
        types[1] = intClass;
        types[2] = View.class;
        types[3] = Activity.class;
        types[4] = Bundle.class;
        types[5] = intClass;
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 23665, types, void.class).isSupported) {
            return;
        }
        if (distanceMeters != -1 && durationSeconds != -1 && activity != null && view != null) {
            try {
                // Both divisions truncate. For example, 12345 m shows 12 km, and 3725 s is 62
                // minutes, shown as 1 hour 2 minutes. Under an hour, the hour part is left out,
                // and under 60 s it shows 0 minutes.
                int kilometers = distanceMeters / 1000;
                SpanTextBuilder builder = new SpanTextBuilder(activity);
                builder.append((CharSequence) "\u5168\u7a0b");
                builder.appendColor("" + kilometers,
                        ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                builder.appendWithSpans("\u516c\u91cc\uff0c\u9884\u8ba1\u7528\u65f6",
                        new Object[]{Integer.valueOf(ContextCompat.getColor(activity,
                                com.belralor.booking.R.color.color_1C1F2199))});
                int minutes = durationSeconds / 60;
                if (minutes / 60 > 0) {
                    builder.appendColor(String.valueOf(minutes / 60),
                            ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                    builder.appendWithSpans("\u5c0f\u65f6",
                            new Object[]{Integer.valueOf(ContextCompat.getColor(activity,
                                    com.belralor.booking.R.color.color_1C1F2199))});
                }
                builder.appendColor(String.valueOf(minutes % 60),
                        ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                builder.appendWithSpans("\u5206\u949f",
                        new Object[]{Integer.valueOf(ContextCompat.getColor(activity,
                                com.belralor.booking.R.color.color_1C1F2199))});
                TextView endTimeView = (TextView) view.findViewById(com.belralor.booking.R.id.tv_end_time);
                endTimeView.setText(builder.build());
                endTimeView.setVisibility(View.VISIBLE);
                // The previous end marker is removed first, so repeated queries leave only one
                // marker on the map.
                if (endMarker != null) {
                    endMarker.remove();
                }
                // The anchor centers the view horizontally and places the point three quarters
                // down it. Any exception in building the text or marker is swallowed, and no
                // marker is added.
                endMarker = ddMap.addMarker(new MarkerViewOptions().position(endLatLng).zIndex(15)
                        .icon(ddMap.getContext(), view).extraInfo(bundle).zIndex(markerZIndex)
                        .anchor(0.5F, 0.75F).draggable(false));
            } catch (Exception ignored) {
            }
        }
    }

    private void reportPoiClick(HashMap<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 23667, new Class[]{HashMap.class},
                void.class).isSupported) {
            return;
        }
        // route_type is 1 for cross-city and 2 otherwise. is_double_set is 2 only when both
        // required fields for that route type are set. The caller's map is modified in place.
        map.put("route_type", isTalreVexOrder() ? 1 : 2);
        map.put("is_double_set",
                (isTalreVexOrder()
                        ? !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(talreVexPhone)
                        : !TextUtils.isEmpty(contactPhone) && !TextUtils.isEmpty(talreVexPhone))
                        ? 2 : 1);
        AdReporter.onEvent(activity, "ckd_passenger_sfc_map_poi_click", map);
    }

    /**
     * 计算普通价与经济价的差值（分）
     */
    private void calculatePriceDiff(PriceRangeResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23672,
                new Class[]{PriceRangeResp.class}, void.class).isSupported) {
            return;
        }
        // Prices are picked in this order: ads first, then single price for non-cross-city orders
        // when acceptMore is off, then fixed price for cross-city orders with fixed price enabled
        // and acceptMore on. Otherwise the suggested price is used. The eco price follows the same
        // rules on its own entity.
        if (resp != null) {
            String price = String.valueOf(resp.getSuggest_price());
            // submitInfoView must be set before a quote arrives. Cosy_fen is in fen, so 2550
            // becomes "25.5".
            if (submitInfoView.isShowingAds()) {
                price = String.valueOf(resp.getCosy_fen() / 100.0F);
            } else if (!isTalreVexOrder()) {
                orderStatus2 = 0;
                if (!acceptMore) {
                    LogUtil.d("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                    price = String.valueOf(resp.getSingle_price());
                }
            } else if (isTalreVexOrder() && resp.getEnable_fixed_price() == 1 && acceptMore) {
                price = String.valueOf(resp.getFixed_price());
            }
            String ecoPrice;
            if (talreVexType != null
                    && (talreVexType.getEco_ride_type() == 2 || talreVexType.getEco_ride_type() == 1)
                    && resp.getEco_price_entity() != null) {
                ecoPrice = String.valueOf(resp.getEco_price_entity().getSuggest_price());
                if (submitInfoView.isShowingAds()) {
                    ecoPrice = String.valueOf(resp.getEco_price_entity().getCosy_fen() / 100.0F);
                } else if (!isTalreVexOrder()) {
                    orderStatus2 = 0;
                    if (!acceptMore) {
                        LogUtil.d("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                        ecoPrice = String.valueOf(resp.getEco_price_entity().getSingle_price());
                    }
                } else if (isTalreVexOrder() && resp.getEco_price_entity().getEnable_fixed_price() == 1
                        && acceptMore) {
                    ecoPrice = String.valueOf(resp.getEco_price_entity().getFixed_price());
                }
            } else {
                // Without eco type 1 or 2 and an eco entity, ecoPrice stays empty, and orderStatus
                // is left untouched.
                ecoPrice = "";
            }
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPrice)) {
                // The difference goes through a double and back, so binary rounding can leave it
                // just under a whole fen, and intValue() truncates toward zero rather than
                // rounding. Example: "35.5" minus "30.2" is 5.3, times 100 gives 530 fen.
                orderStatus = BigDecimal.valueOf(new BigDecimal(price).subtract(new BigDecimal(ecoPrice)).doubleValue())
                        .multiply(new BigDecimal(100)).intValue();
            }
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder(final boolean notReportUrgencySelection, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{new Byte(notReportUrgencySelection ? (byte) 1 : (byte) 0),
                        new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23681,
                new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The steps run in a fixed order: contact, then passenger picker, then highway, then
        // price. Each missing step opens its own picker and returns, so one tap advances only one
        // step. Cross-city orders check contactName, others check contactPhone.
        if (isTalreVexOrder()) {
            if (TextHelper.isEmpty(contactName)) {
                LogUtil.d("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showInterCityTime(true, true, talreVexPhone, interTimeConfig);
                return;
            }
        } else {
            if (TextHelper.isEmpty(contactPhone)) {
                LogUtil.d("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showInterCityTime(true, true, talreVexPhone, interTimeConfig);
                return;
            }
        }

        // An empty talreVexPhone, or "0", means the passenger picker is shown first. The value
        // must be filled before any price can be sent.
        if (TextHelper.isEmpty(talreVexPhone) || "0".equals(talreVexPhone)) {
            LogUtil.d("PassengerPlaceAnOrderHelper", "place an order select people number");
            // 展示人数选择
            takeOrderHelper.showPassengerPicker(true, priceRange, 3);
            PassengerSfcTracker.trackPassengerShow(3, isTalreVexOrder() ? 1 : 2, getPartOrderType());
            return;
        }


        // The highway dialog opens when a choice is required but none has been made yet (-1), or
        // when a confirmed submit arrives with index 1 already chosen.
        if ((highwayRequired && selectedIndex == -1) || (confirmToSubmit && selectedIndex == 1)) {
            LogUtil.d("PassengerPlaceAnOrderHelper", "place an order select high way");
            // 展示是否使用高速
            showHighwayPayDialog(confirmToSubmit);
            return;
        }

        if (priceRange != null) {
            submitInfoView.setLoadingTrue();
            String price = "";
            String ecoPrice = "";
            // A confirmed submit always sends the group price and forces acceptMore on, whatever
            // order type is selected. Example: group_fen 1999 becomes "19.99".
            if (confirmToSubmit) {
                acceptMore = true;
                price = priceRange.getGroup_fen() / 100f + "";
            } else {
                // With eco types 1 or 2, only order types 1, 2 and 3 set a price. Any other order
                // type leaves price empty.
                if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                    if (submitInfoView.getOrderType() == 2) {
                        acceptMore = true;
                        price = String.valueOf(priceRange.getSuggest_price());
                        if (priceRange.getEco_price_entity() != null) {
                            ecoPrice = String.valueOf(priceRange.getEco_price_entity().getSuggest_price());
                        }
                    }
                    if (submitInfoView.getOrderType() == 1) {
                        acceptMore = true;
                        price = priceRange.getCosy_fen() / 100f + "";
                        if (priceRange.getEco_price_entity() != null) {
                            ecoPrice = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100f);
                        }
                    }
                    if (submitInfoView.getOrderType() == 3) {
                        acceptMore = false;
                        if (isTalreVexOrder() && priceRange.getOther() != null) {
                            price = priceRange.getOther().getSingle_price() + "";
                            if (priceRange.getOther().getEco_price_entity() != null) {
                                ecoPrice = priceRange.getOther().getEco_price_entity().getSingle_price() + "";
                            }
                        } else {
                            price = priceRange.getSingle_price() + "";
                            if (priceRange.getEco_price_entity() != null) {
                                ecoPrice = priceRange.getEco_price_entity().getSingle_price() + "";
                            }
                        }
                    }

                    //validEco 如果开启并为环保车
                    boolean validEco = talreVexType != null && talreVexType.getEco_ride_type() == 1;
                    // Eco type 1 replaces the normal price with the eco price. If the quote has no
                    // eco entity, price becomes empty here.
                    if (validEco) {
                        price = ecoPrice;
                    }
                } else {
                    if (isRideType3AndOrder5WithOther()) {
                        LogUtil.d("PassengerPlaceAnOrderHelper", "price type  isAloneAskClickMulit");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else if (isNonCarpoolOrderType4WithOther()) {
                        LogUtil.d("PassengerPlaceAnOrderHelper", "price type isMulitAskClickAlone");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else {
                        price = String.valueOf(priceRange.getSuggest_price());
                    }

                    if (submitInfoView.isShowingAds()) {
                        price = priceRange.getCosy_fen() / 100f + "";
                    } else if (!isTalreVexOrder()) {//非跨城
                        orderStatus2 = 0;
                        // 不接受更多
                        if (!acceptMore) {
                            LogUtil.d("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                            price = String.valueOf(priceRange.getSingle_price());
                        }
                    } else {
                        if (isTalreVexOrder() && priceRange.getEnable_fixed_price() == 1 && acceptMore) {
                            price = String.valueOf(priceRange.getFixed_price());
                        }
                    }
                    LogUtil.d("PassengerPlaceAnOrderHelper", "price type  = " + price);
                }
            }

            // The login check runs after the price is built. The loading state is cleared and the
            // submit is dropped either way. A login page only opens when the activity is the home
            // context.
            if (!UserManager.isLoggedIn()) {
                submitInfoView.setLoadingFalse();
                if (HomeNavigator.isHomeContext(activity)) {
                    if (AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2) == 1
                            && AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                        OneKeyLoginUtil oneKeyLoginUtil = OneKeyLoginUtil.getInstance();
                        oneKeyLoginUtil.initAuthSdk(activity);
                        oneKeyLoginUtil.setLoginTag("");
                        oneKeyLoginUtil.startOneClickLoginWithPage(activity, 2, "7", "jump_to_place_order");
                    } else {
                        LoginNavigator.launchLoginWithSourceAndExtra(activity, "jump_to_place_order", "7");
                    }
                }
                return;
            }

            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPrice)) {
                // This is the same difference in fen as calculatePriceDiff, but computed on
                // BigDecimal throughout. It is only updated when both strings are set, so an empty
                // ecoPrice leaves the earlier orderStatus in place.
                orderStatus = new BigDecimal(price).subtract(new BigDecimal(ecoPrice))
                        .multiply(new BigDecimal(100)).intValue();
            }

            if (notReportUrgencySelection) {
                submitOrder(price, ecoPrice, confirmToSubmit);
            } else {
                checkEpidemicDeclaration(price, ecoPrice, confirmToSubmit);
            }
        } else {
            // With no quote yet, the price is requested. Nothing is submitted on this path.
            requestFreeRidePrice(true, talreVexPhone);
        }
    }

    /**
     * 查询防疫申报，起终点缺失时直接下单
     */
    private void checkEpidemicDeclaration(String price, String ecoPrice, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{price, ecoPrice, new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 23684, new Class[]{String.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Without both points the declaration query cannot be built, so the order goes straight to
        // submission.
        if (startPoint == null || endPoint == null) {
            handleOrderSubmit(price, ecoPrice, confirmToSubmit);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("role", String.valueOf(1));
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());
        RestNetClient.getInstance().getAsync("carpool/sustain/epidemic/declaration", params, new NetClient.ApiCallback<DeclarationGet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(DeclarationGet response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23745,
                        new Class[]{DeclarationGet.class}, void.class).isSupported) {
                    return;
                }
                // A null response, network error, failure, or default failure all continue through
                // updateStartPoint. The order is never blocked by this query.
                if (response != null) {
                    checkRideStatement(response, price, ecoPrice, confirmToSubmit);
                } else {
                    NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 23746,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                super.onNetError(ex);
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23747,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23748, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                super.onDefaultFail();
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }
        });
    }

    /**
     * 按更新时间和当日展示次数判断是否需要先展示乘车公约
     */
    private void checkRideStatement(DeclarationGet data, String price, String ecoPrice, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{data, price, ecoPrice, new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 23686,
                new Class[]{DeclarationGet.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }

        Declaration declaration = data.getDeclaration();
        int total = DynamicConfigManager.getInstance().getDynamicConfig().getCarpool_RideStatementShowTime();
        // A total of zero or less turns the ride convention off, and the order goes straight
        // through.
        if (declaration == null || total <= 0) {
            submitOrder(price, ecoPrice, confirmToSubmit);
            return;
        }

        String lastShowVersion = AppPreferences.getInstance().readUserString("sp_psg_ride_statement_update_time", "");
        String lastShowDate = AppPreferences.getInstance().readUserString("sp_psg_ride_statement_show_time", "");
        int lastShowTime = AppPreferences.getInstance().readUserInt("sp_psg_ride_statement_show_count", 0);
        String version = declaration.getUpdate_time();
        String currentDate = DateUtils2.getTodayCompact();
        // The convention is skipped only when all three match: same update_time, same day, and
        // today's count already at the configured total. A new update_time or a new day shows it
        // again.
        if (TextHelper.isEqual(lastShowVersion, version)
                && TextHelper.isEqual(lastShowDate, currentDate) && lastShowTime >= total) {
            submitOrder(price, ecoPrice, confirmToSubmit);
            return;
        }

        LogUtil.d("PassengerPlaceAnOrderHelper", "place an order show ride statement");
        // After the convention page opens, submission does not continue here. Only the loading
        // state is cleared.
        RideConventionActivity.start(activity, 1, isTalreVexOrder() ? 1 : 2, data, 1234);
        submitInfoView.setLoadingFalse();
    }
}
