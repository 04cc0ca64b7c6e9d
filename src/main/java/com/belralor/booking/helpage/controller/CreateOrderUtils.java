/*
 * Places and ends ride orders over REST. Callers fill a CreateOrderEntity through its builder:
 * field by field, from start and end map points, or by copying an existing entity. They then pass
 * it to createOrder or endRide. Both methods turn the entity into a form map with transToParams.
 * createOrder POSTs that map to one of two paths, picked by whether a destination is set, while
 * endRide adds the ride id and PUTs it. On a positive ride id, createOrder opens the ride detail
 * screen, then notifies the callback, then posts an order-created event on the bus, in that order.
 */
package com.belralor.booking.helpage.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.helpage.model.CreateOrderResp;
import com.belralor.booking.helpage.model.HelpAgeOrderCreatedEvent;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util.TimeUtils;
import app.core.MapSdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 老人模式发单
 */
public class CreateOrderUtils {
    /**
     * Patch redirect read by the PatchProxy checks of createOrder, endRide and their response
     * handlers. When such a check reports support, the method returns right after it and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 非洋招接口
     */
    private static final String CREATE_ORDER_URL = "taxi/ride/passenger/ride";

    /**
     * Relative path for ending a ride. endRide sends to it with PUT, whereas createOrder uses
     * POST.
     */
    private static final String END_RIDE_URL = "taxiqr/ride/endpoint";


    /**
     * Sends the order described by entity and returns at once. Results arrive later and only
     * through callback and the bus. A null entity makes it return without calling callback, so a
     * caller waiting on onSuccess or onFailed gets no signal in that case. activity is captured by
     * the response handler and used later to open the detail screen.
     */
    public static void createOrder(@NonNull final BaseActivity activity,
                                   @Nullable final CreateOrderEntity entity,
                                   @Nullable final CreateOrderCallback callback) {
        // If the patch hook handles this call, the whole body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, entity, callback}, null, changeQuickRedirect, true, 12441, new Class[]{BaseActivity.class, CreateOrderEntity.class, CreateOrderCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }

        String url;
        // isYangZhao is true when the end latitude or longitude is null or empty. So an entity
        // built with a null end point goes to the alertnearby path, and one with both end
        // coordinates set goes to CREATE_ORDER_URL.
        if (entity.isYangZhao()) {
            url = "taxi/ride/passenger/alertnearby";
        } else {
            url = CREATE_ORDER_URL;
        }

        if (MapSdk.getInstance().getMapType() == TYPE.TENCENT) {
        }

        // POSTs the map from transToParams. The reply is parsed as CreateOrderResp and handed to
        // onResponse or onFail below.
        RestNetClient.getInstance().postRequest(url, entity.transToParams(), new NetClient.ApiCallback<CreateOrderResp>() {
            @Override
            public void onResponse(CreateOrderResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 12443, new Class[]{CreateOrderResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success needs a ride id above zero. A null response or a taxi_ride_id of 0 or
                // less skips this branch, so neither the screen, the callback nor the event fires,
                // and onFailed is not called either.
                if (resp != null && resp.getTaxi_ride_id() > 0) {
                    // The detail screen is started first, before callback.onSuccess and before the
                    // bus event.
                    HelpAgeRideDetailActivity.start(activity, resp.getTaxi_ride_id());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Posted after the callback with no payload, so listeners learn only that an
                    // order was created, not its id.
                    BusDispatcher.postToBus(new HelpAgeOrderCreatedEvent());
                }
            }

            @Override
            public void onFail(BaseEntity resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 12444, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // ApiCallback's own failure handling runs before the caller's callback is told the
                // code and message.
                super.onFail(resp);
                if (callback != null) {
                    // resp is dereferenced here without a check, so this path relies on receiving
                    // a non-null failure entity.
                    callback.onFailed(resp.getCode(), resp.getMessage());
                }
            }
        });
    }

    /**
     * Ends ride ride_id by PUTting the entity's parameters plus the id to END_RIDE_URL. As in
     * createOrder, a null entity returns without touching callback. Only onResponse is overridden
     * here, so onSuccess is the only callback method this call can reach, and failures are left to
     * ApiCallback's own onFail.
     */
    public static void endRide(long ride_id,
                               @Nullable final CreateOrderEntity entity,
                               @Nullable final CreateOrderCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(ride_id), entity, callback}, null, changeQuickRedirect, true, 12442, new Class[]{Long.TYPE, CreateOrderEntity.class, CreateOrderCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }

        // transToParams builds a fresh map on every call, so adding ride_id leaves the entity
        // unchanged. For a ride_id of 42, the map gains ride_id=42 next to the address fields.
        HashMap<String, String> params = entity.transToParams();
        params.put("ride_id", String.valueOf(ride_id));

        RestNetClient.getInstance().putRequest(END_RIDE_URL, params, new NetClient.ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 12445, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onSuccess fires for any response that reaches onResponse. Unlike createOrder,
                // the response body is not inspected.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Result hook shared by createOrder and endRide. Both accept null for it, and every call site
     * checks for null before use.
     */
    public interface CreateOrderCallback {
        void onSuccess();

        /**
         * In createOrder, code and msg are taken straight from the failure BaseEntity's getCode
         * and getMessage.
         */
        void onFailed(int code, String msg);
    }


    /**
     * Serializable order description with twelve public String fields that mirror the builder's.
     * It is made through CreateOrderEntityBuilder.build and edited by copying into a new builder,
     * though the fields can also be assigned directly.
     */
    public static final class CreateOrderEntity implements Serializable {
        /**
         * Patch redirect read by the checks in isYangZhao and transToParams.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 乘客期望的总价（一般写0）
         */
        public String singlePrice;
        /**
         * 乘客期望的用车时间
         */
        public String planStartTime;
        /**
         * 起点经度
         */
        public String startLon;
        /**
         * 起点纬度
         */
        public String startLat;
        /**
         * 起点名称
         */
        public String startShortAddress;
        /**
         * 起点地址
         */
        public String startLongAddress;
        /**
         * 起点uid，百度定位时需要
         */
        public String baiduStartUid;
        /**
         * 终点经度
         */
        public String endLon;
        /**
         * 终点纬度
         */
        public String endLat;
        /**
         * 终点名称
         */
        public String endShortAddress;
        /**
         * 终点地址
         */
        public String endLongAddress;
        /**
         * 终点uid，百度定位时需要
         */
        public String baiduEndUid;
        /**
         * Fixed serialization id. Changing it makes previously serialized entities unreadable
         * through Java serialization.
         */
        public static final long serialVersionUID = 7256833184232225537L;

        /**
         * Returns true when endLat or endLon is null or empty, since TextUtils.isEmpty covers both
         * cases; in other words, whenever no full destination is set. A whitespace-only value
         * counts as set. createOrder uses this result to pick the alertnearby path.
         */
        public boolean isYangZhao() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12446, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLon);
        }

        /**
         * Builds a new form map for every request. single_price is always the string 0 and
         * plan_start_time is always the current device time, so the singlePrice and planStartTime
         * fields are never read here. The remaining fields are copied as they are, null values
         * included, since HashMap accepts null values.
         */
        public HashMap<String, String> transToParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12447, new Class[0], HashMap.class);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
            HashMap<String, String> params = new HashMap<>();
            // Constant source tag sent with every request built from an entity, including
            // endRide's.
            params.put("source_cid", "app_aged_help");
            params.put("single_price", "0");
            // Formatted with the pattern yyyyMMddHHmmss, giving a 14-digit string of year, month,
            // day, hour, minute and second run together.
            params.put("plan_start_time", TimeUtils.formatMillisPattern(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            params.put("start_lon", startLon);
            params.put("start_lat", startLat);
            params.put("start_short_addr", startShortAddress);
            params.put("start_long_addr", startLongAddress);
            params.put("baidu_start_uid", baiduStartUid);
            params.put("end_lon", endLon);
            params.put("end_lat", endLat);
            params.put("end_short_addr", endShortAddress);
            params.put("end_long_addr", endLongAddress);
            params.put("baidu_end_uid", baiduEndUid);

            return params;
        }

        /**
         * Copies all twelve fields from builder through its static getters. Later builder changes
         * do not reach this entity, because each field holds the String reference present at
         * construction.
         */
        public CreateOrderEntity(CreateOrderEntityBuilder builder) {
            singlePrice = CreateOrderEntityBuilder.getSinglePrice(builder);
            planStartTime = CreateOrderEntityBuilder.getPlanStartTime(builder);
            startLon = CreateOrderEntityBuilder.getStartLon(builder);
            startLat = CreateOrderEntityBuilder.getStartLat(builder);
            startShortAddress = CreateOrderEntityBuilder.getStartShortAddress(builder);
            startLongAddress = CreateOrderEntityBuilder.getStartLongAddress(builder);
            baiduStartUid = CreateOrderEntityBuilder.getBaiduStartUid(builder);
            endLon = CreateOrderEntityBuilder.getEndLon(builder);
            endLat = CreateOrderEntityBuilder.getEndLat(builder);
            endShortAddress = CreateOrderEntityBuilder.getEndShortAddress(builder);
            endLongAddress = CreateOrderEntityBuilder.getEndLongAddress(builder);
            baiduEndUid = CreateOrderEntityBuilder.getBaiduEndUid(builder);
        }



        /**
         * Mutable builder with three entry points: the empty constructor plus setters, the
         * map-point constructor, or the copy constructor. Every setter returns this so calls can
         * be chained before build.
         */
        public static final class CreateOrderEntityBuilder {
            /**
             * Patch redirect read only by the check in build.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * 乘客期望的总价（一般写0）
             */
            public String singlePrice;
            /**
             * 乘客期望的用车时间
             */
            public String planStartTime;
            /**
             * 起点经度
             */
            public String startLon;
            /**
             * 起点纬度
             */
            public String startLat;
            /**
             * 起点名称
             */
            public String startShortAddress;
            /**
             * 起点地址
             */
            public String startLongAddress;
            /**
             * 起点uid，百度定位时需要
             */
            public String baiduStartUid;
            /**
             * 终点经度
             */
            public String endLon;
            /**
             * 终点纬度
             */
            public String endLat;
            /**
             * 终点名称
             */
            public String endShortAddress;
            /**
             * 终点地址
             */
            public String endLongAddress;
            /**
             * 终点uid，百度定位时需要
             */
            public String baiduEndUid;

            /**
             * Leaves every field null. A builder used without setEndLat and setEndLon yields an
             * entity whose isYangZhao returns true.
             */
            public CreateOrderEntityBuilder() {
            }

            /**
             * These static getters take the builder as an argument, and CreateOrderEntity's
             * constructor reads every field through them.
             */
            public static String getSinglePrice(CreateOrderEntityBuilder builder) {
                return builder.singlePrice;
            }

            public static String getPlanStartTime(CreateOrderEntityBuilder builder) {
                return builder.planStartTime;
            }

            public static String getEndLongAddress(CreateOrderEntityBuilder builder) {
                return builder.endLongAddress;
            }

            public static String getBaiduEndUid(CreateOrderEntityBuilder builder) {
                return builder.baiduEndUid;
            }

            public static String getStartLon(CreateOrderEntityBuilder builder) {
                return builder.startLon;
            }

            public static String getStartLat(CreateOrderEntityBuilder builder) {
                return builder.startLat;
            }

            public static String getStartShortAddress(CreateOrderEntityBuilder builder) {
                return builder.startShortAddress;
            }

            public static String getStartLongAddress(CreateOrderEntityBuilder builder) {
                return builder.startLongAddress;
            }

            public static String getBaiduStartUid(CreateOrderEntityBuilder builder) {
                return builder.baiduStartUid;
            }

            public static String getEndLon(CreateOrderEntityBuilder builder) {
                return builder.endLon;
            }

            public static String getEndLat(CreateOrderEntityBuilder builder) {
                return builder.endLat;
            }

            public static String getEndShortAddress(CreateOrderEntityBuilder builder) {
                return builder.endShortAddress;
            }

            /**
             * Fills the start fields from start and the end fields from end, each side only when
             * its point is non-null. A null end leaves endLat and endLon null, which routes the
             * order to the alertnearby path. singlePrice and planStartTime stay null here.
             */
            public CreateOrderEntityBuilder(@Nullable MapPointEntity start, @Nullable MapPointEntity end) {
                if (start != null) {
                    this.startLon = start.getLongitude();
                    this.startLat = start.getLatitude();
                    this.startShortAddress = start.getShort_address();
                    this.startLongAddress = start.getLong_address();
                    this.baiduStartUid = start.getUid();
                }
                if (end != null) {
                    this.endLon = end.getLongitude();
                    this.endLat = end.getLatitude();
                    this.endShortAddress = end.getShort_address();
                    this.endLongAddress = end.getLong_address();
                    this.baiduEndUid = end.getUid();
                }
            }

            /**
             * Copies all twelve fields from an existing entity so it can be edited and rebuilt.
             * entity must be non-null, because its fields are read without a check.
             */
            public CreateOrderEntityBuilder(@NonNull CreateOrderEntity entity) {
                this.singlePrice = entity.singlePrice;
                this.planStartTime = entity.planStartTime;
                this.startLon = entity.startLon;
                this.startLat = entity.startLat;
                this.startShortAddress = entity.startShortAddress;
                this.startLongAddress = entity.startLongAddress;
                this.baiduStartUid = entity.baiduStartUid;
                this.endLon = entity.endLon;
                this.endLat = entity.endLat;
                this.endShortAddress = entity.endShortAddress;
                this.endLongAddress = entity.endLongAddress;
                this.baiduEndUid = entity.baiduEndUid;
            }

            /**
             * Each setter stores the value as given, null included, and returns this for chaining.
             * A later call on the same field overwrites the earlier value.
             */
            public CreateOrderEntityBuilder setSinglePrice(String singlePrice) {
                this.singlePrice = singlePrice;
                return this;
            }

            public CreateOrderEntityBuilder setPlanStartTime(String planStartTime) {
                this.planStartTime = planStartTime;
                return this;
            }

            public CreateOrderEntityBuilder setStartLon(String startLon) {
                this.startLon = startLon;
                return this;
            }

            public CreateOrderEntityBuilder setStartLat(String startLat) {
                this.startLat = startLat;
                return this;
            }

            public CreateOrderEntityBuilder setStartShortAddress(String startShortAddress) {
                this.startShortAddress = startShortAddress;
                return this;
            }

            public CreateOrderEntityBuilder setStartLongAddress(String startLongAddress) {
                this.startLongAddress = startLongAddress;
                return this;
            }

            public CreateOrderEntityBuilder setBaiduStartUid(String baiduStartUid) {
                this.baiduStartUid = baiduStartUid;
                return this;
            }

            public CreateOrderEntityBuilder setEndLon(String endLon) {
                this.endLon = endLon;
                return this;
            }

            public CreateOrderEntityBuilder setEndLat(String endLat) {
                this.endLat = endLat;
                return this;
            }

            public CreateOrderEntityBuilder setEndShortAddress(String endShortAddress) {
                this.endShortAddress = endShortAddress;
                return this;
            }

            public CreateOrderEntityBuilder setEndLongAddress(String endLongAddress) {
                this.endLongAddress = endLongAddress;
                return this;
            }

            public CreateOrderEntityBuilder setBaiduEndUid(String baiduEndUid) {
                this.baiduEndUid = baiduEndUid;
                return this;
            }

            /**
             * Each call returns a new entity holding the builder's current fields. One builder can
             * therefore produce several entities that differ by the setters called between builds.
             */
            public CreateOrderEntity build() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12448, new Class[0], CreateOrderEntity.class);
                if (result.isSupported) {
                    return (CreateOrderEntity) result.result;
                }
                return new CreateOrderEntity(this);
            }
        }
    }
}
