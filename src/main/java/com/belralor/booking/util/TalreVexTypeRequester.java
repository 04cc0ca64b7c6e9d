/*
 * Asks the server for the trip type between two map points. It builds a sorted parameter map from
 * the user cid and each point's coordinates, short address and optional city data, then sends an
 * async GET. The NetClient outcome is forwarded to an optional TalreVexCallback. Two callback
 * classes go with it: one ignores every event, and one relays events to a listener that can be
 * swapped at any time.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import java.util.TreeMap;

/*
 * 请求跨城类型
 */

public class TalreVexTypeRequester {
    /**
     * Both points must be non-null, because their fields are read without checks. The callback may
     * be null, in which case the request still runs and its result is dropped.
     */
    public static void requestTalreVexType(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, final TalreVexCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());

        params.put("start_longitude", mapStartEntity.getLongitude());
        params.put("start_latitude", mapStartEntity.getLatitude());
        params.put("start_short_addr", mapStartEntity.getShort_address());
        // City parameters are sent only when a city object exists. The district is added only when
        // the area name is non-empty, so the server may receive a city ID without a district.
        if (mapStartEntity.getCity() != null) {
            params.put("baidu_start_city_id", String.valueOf(mapStartEntity.getCity().getBaidu_city_id()));
            if (!TextUtils.isEmpty(mapStartEntity.getCity().getArea_name())) {
                params.put("baidu_start_district", mapStartEntity.getCity().getArea_name());
            }
        }
        params.put("end_longitude", mapEndEntity.getLongitude());
        params.put("end_latitude", mapEndEntity.getLatitude());
        params.put("end_short_addr", mapEndEntity.getShort_address());
        if (mapEndEntity.getCity() != null) {
            params.put("baidu_end_city_id", String.valueOf(mapEndEntity.getCity().getBaidu_city_id()));
            if (!TextUtils.isEmpty(mapEndEntity.getCity().getArea_name())) {
                params.put("baidu_end_district", mapEndEntity.getCity().getArea_name());
            }
        }

        // Returning true from isForceNetErrorToast asks the base callback to show network-error
        // toasts for this request.
        ChannelHelper.getInstance().getAsync("carpool/book/user/talreVex/type", params, new NetClient.ResultCallback<TalreVexTypeEntity>() {
            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            @Override
            public void onResponse(TalreVexTypeEntity entity) {
                // The raw entity is passed on unchanged, including a null entity if NetClient
                // delivers one.
                if (callback != null) {
                    callback.onResponse(entity);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // The base class handling runs first, then the failure is forwarded, so any
                // default reaction from NetClient is kept.
                super.onFail(baseEntity);
                if (callback != null) {
                    callback.onFail(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                // Same order as onFail: the default network-error handling runs before the caller
                // hears about the error.
                super.onNetError(e);
                if (callback != null) {
                    callback.onNetError(e);
                }
            }
        });
    }

    /**
     * For callers that need the request sent but do not care about the result.
     */
    public static class NoOpTalreVexCallback implements TalreVexCallback {

        @Override
        public void onResponse(TalreVexTypeEntity entity) {
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
        }

        @Override
        public void onNetError(Exception e) {
        }
    }

    /**
     * Every event goes to whatever listener is set when the event arrives. Calling
     * setListener(null) makes later results be silently dropped.
     */
    public static class DelegatingTalreVexCallback implements TalreVexCallback {

        public TalreVexCallback listener;

        public DelegatingTalreVexCallback(TalreVexCallback listener) {
            this.listener = listener;
        }

        /**
         * Can be called while a request is in flight. The new listener receives that request's
         * result.
         */
        public void setListener(TalreVexCallback delegate) {
            this.listener = delegate;
        }

        @Override
        public void onResponse(TalreVexTypeEntity entity) {
            if (this.listener != null) {
                this.listener.onResponse(entity);
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (this.listener != null) {
                this.listener.onFail(baseEntity);
            }
        }

        @Override
        public void onNetError(Exception e) {
            if (this.listener != null) {
                this.listener.onNetError(e);
            }
        }
    }

    public interface TalreVexCallback {
        void onResponse(TalreVexTypeEntity entity);
        void onFail(BaseEntity baseEntity);
        void onNetError(Exception e);
    }

}
