/*
 * Sends help-age ride requests to the server and builds their request parameters. A
 * CreateOrderEntity is filled through its Builder, either from two map points or field by field,
 * and transToParams turns it into a string map. createOrder posts that map to one of two
 * endpoints. When the response carries a positive ride id, it opens the ride detail screen, calls
 * the callback and posts a creation event. endRide sends the same map plus the ride id to update a
 * ride's endpoint. Both methods return without sending anything, and without calling the callback,
 * when the entity is null.
 */
package com.belralor.booking.helpage.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.helpage.model.CreateOrderResp;
import com.belralor.booking.helpage.model.HelpAgeOrderCreatedEvent;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.notification.EventBusHelper;

import java.io.Serializable;
import java.util.HashMap;

import manager.MapManager;

public class CreateHelpAgeOrderUtils {
    /**
     * Shared by both requests; onFail2 passes on the server's code and message, and only
     * createOrder calls it.
     */
    public interface OrderCallback {
        void onSuccess();
        void onFail2(int code, String msg);
    }

    public static void createOrder(final @NonNull BaseActivity activity, @Nullable CreateOrderEntity createOrderEntity, @Nullable final OrderCallback callback) {
        // A null entity sends no request and fires no callback.
        if (createOrderEntity == null) {
            return;
        }
        // Orders without a destination are sent as a nearby alert
        String url = createOrderEntity.isYangZhao() ? "taxi/ride/passenger/alertnearby" : "taxi/ride/passenger/ride";
        // The shared map manager is reset before the request is sent, whatever its outcome.
        MapManager.getInstance().reset();
        TYPE mapType = TYPE.TENCENT;
        ChannelHelper.getInstance().postAsync(url, createOrderEntity.transToParams(), new NetClient.ResultCallback<CreateOrderResp>() {
            @Override
            public void onResponse(CreateOrderResp resp) {
                if (resp != null) {
                    long rideId = resp.getTaxi_ride_id();
                    // A null response or a ride id of zero or less counts as neither success nor
                    // failure: no screen opens, no callback runs and no event is posted.
                    if (rideId > 0) {
                        // The detail screen is opened first, then the caller is notified, then the
                        // creation event is posted.
                        HelpAgeRideDetailActivity.start(activity, rideId);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        EventBusHelper.post(new HelpAgeOrderCreatedEvent());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity resp) {
                // Runs the base failure handling first, then forwards the code and message to the
                // caller.
                super.onFail(resp);
                if (callback != null) {
                    callback.onFail2(resp.getCode(), resp.getMessage());
                }
            }
        });
    }

    /**
     * Sends the same fields as an order plus ride_id; for example, rideId 42 adds the entry
     * "ride_id" -> "42".
     */
    public static void endRide(final long rideId, @Nullable CreateOrderEntity createOrderEntity, @Nullable final OrderCallback callback) {
        if (createOrderEntity == null) {
            return;
        }
        HashMap<String, String> map = createOrderEntity.transToParams();
        map.put("ride_id", String.valueOf(rideId));
        // Sent with PUT, unlike createOrder's POST. Only success reaches the callback, because
        // onFail is not overridden here.
        ChannelHelper.getInstance().putAsync("taxiqr/ride/endpoint", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Holds one order's start and end points as strings. The fixed serialVersionUID keeps
     * serialized forms compatible when the class changes.
     */
    public static final class CreateOrderEntity implements Serializable {
        private static final long serialVersionUID = 7256833184232225537L;
        public String singlePrice;
        public String planStartTime;
        public String startLon;
        public String startLat;
        public String startShortAddress;
        public String startLongAddress;
        public String baiduStartUid;
        public String endLon;
        public String endLat;
        public String endShortAddress;
        public String endLongAddress;
        public String baiduEndUid;

        public static final class Builder {
            public String singlePrice;
            public String planStartTime;
            public String startLon;
            public String startLat;
            public String startShortAddress;
            public String startLongAddress;
            public String baiduStartUid;
            public String endLon;
            public String endLat;
            public String endShortAddress;
            public String endLongAddress;
            public String baiduEndUid;

            public Builder() {
            }

            /**
             * Copies longitude, latitude, both addresses and the uid from each point. A null point
             * leaves that side's fields null; for example, a null end point makes isYangZhao true.
             */
            public Builder(@Nullable MapPointEntity startMapPoint, @Nullable MapPointEntity endMapPoint) {
                if (startMapPoint != null) {
                    startLon = startMapPoint.getLongitude();
                    startLat = startMapPoint.getLatitude();
                    startShortAddress = startMapPoint.getShort_address();
                    startLongAddress = startMapPoint.getLong_address();
                    baiduStartUid = startMapPoint.getUid();
                }
                if (endMapPoint != null) {
                    endLon = endMapPoint.getLongitude();
                    endLat = endMapPoint.getLatitude();
                    endShortAddress = endMapPoint.getShort_address();
                    endLongAddress = endMapPoint.getLong_address();
                    baiduEndUid = endMapPoint.getUid();
                }
            }

            /**
             * Starts a builder from an existing entity, so a caller can change a few fields and
             * build a new entity.
             */
            public Builder(@NonNull CreateOrderEntity createOrderEntity) {
                singlePrice = createOrderEntity.singlePrice;
                planStartTime = createOrderEntity.planStartTime;
                startLon = createOrderEntity.startLon;
                startLat = createOrderEntity.startLat;
                startShortAddress = createOrderEntity.startShortAddress;
                startLongAddress = createOrderEntity.startLongAddress;
                baiduStartUid = createOrderEntity.baiduStartUid;
                endLon = createOrderEntity.endLon;
                endLat = createOrderEntity.endLat;
                endShortAddress = createOrderEntity.endShortAddress;
                endLongAddress = createOrderEntity.endLongAddress;
                baiduEndUid = createOrderEntity.baiduEndUid;
            }

            /**
             * Each setter returns the builder so calls can be chained.
             */
            public Builder setSinglePrice(String singlePrice) {
                this.singlePrice = singlePrice;
                return this;
            }

            public Builder setPlanStartTime(String planStartTime) {
                this.planStartTime = planStartTime;
                return this;
            }

            public Builder setStartLon(String startLon) {
                this.startLon = startLon;
                return this;
            }

            public Builder setStartLat(String startLat) {
                this.startLat = startLat;
                return this;
            }

            public Builder setStartShortAddress(String startShortAddress) {
                this.startShortAddress = startShortAddress;
                return this;
            }

            public Builder setStartLongAddress(String startLongAddress) {
                this.startLongAddress = startLongAddress;
                return this;
            }

            public Builder setBaiduStartUid(String baiduStartUid) {
                this.baiduStartUid = baiduStartUid;
                return this;
            }

            public Builder setEndLon(String endLon) {
                this.endLon = endLon;
                return this;
            }

            public Builder setEndLat(String endLat) {
                this.endLat = endLat;
                return this;
            }

            public Builder setEndShortAddress(String endShortAddress) {
                this.endShortAddress = endShortAddress;
                return this;
            }

            public Builder setEndLongAddress(String endLongAddress) {
                this.endLongAddress = endLongAddress;
                return this;
            }

            public Builder setBaiduEndUid(String baiduEndUid) {
                this.baiduEndUid = baiduEndUid;
                return this;
            }

            /**
             * Each call creates a new entity from the builder's current values, so one builder can
             * produce several entities.
             */
            public CreateOrderEntity build() {
                return new CreateOrderEntity(this);
            }


        }

        /**
         * True when either end coordinate is null or empty. For example, endLat "31.2" with endLon
         * null still counts as having no destination, which sends createOrder to the nearby-alert
         * endpoint.
         */
        public boolean isYangZhao() {
            return TextUtils.isEmpty(endLat) ||
                    TextUtils.isEmpty(endLon);
        }

        /**
         * The singlePrice and planStartTime fields are not read here. The price sent is always
         * "0", and the start time is the current moment formatted with the pattern yyyyMMddHHmmss,
         * which gives fourteen digits.
         */
        public HashMap<String, String> transToParams() {
            HashMap<String, String> params = new HashMap<>();
            params.put("source_cid", "app_aged_help");
            params.put("single_price", "0");
            params.put("plan_start_time", TimeFormatUtils.formatMillis(System.currentTimeMillis(),"yyyyMMddHHmmss"));
            // Null fields are stored as null values, which HashMap accepts.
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
         * Copies each field from the builder; later setter calls on the builder replace the
         * builder's fields only and leave this entity unchanged.
         */
        public CreateOrderEntity(Builder builder) {
            singlePrice = builder.singlePrice;
            planStartTime = builder.planStartTime;
            startLon = builder.startLon;
            startLat = builder.startLat;
            startShortAddress = builder.startShortAddress;
            startLongAddress = builder.startLongAddress;
            baiduStartUid = builder.baiduStartUid;
            endLon = builder.endLon;
            endLat = builder.endLat;
            endShortAddress = builder.endShortAddress;
            endLongAddress = builder.endLongAddress;
            baiduEndUid = builder.baiduEndUid;
        }

    }
}
