/*
 * Asks the backend, through an asynchronous GET to carpool/book/user/talreVex/type, for the type
 * of a trip between two map points, and passes the TalreVexTypeEntity answer to a
 * TalreVexCallback. requestTalreVexType gathers the user cid, both points' coordinates and, when
 * known, their city id and district into a key-sorted query map. An anonymous ApiCallback then
 * relays success, business failure and network error to the caller. The nested classes give
 * callers a do-nothing callback and a forwarding one whose target can be changed after the request
 * starts.
 */
package app.util2;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.TreeMap;

/**
 * 跨城类型判断
 */
public class TalreVexTypeRequest {
    /**
     * Hook for the PatchProxy checks; when the result isSupported, the guarded method returns at
     * once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestTalreVexType(MapPointEntity beginMapPointEntity,
                                            MapPointEntity endMapPointEntity,
                                            TalreVexCallback callback) {
        if (PatchProxy.proxy(new Object[]{beginMapPointEntity, endMapPointEntity, callback}, (Object) null, changeQuickRedirect, true, 33557, new Class[]{MapPointEntity.class, MapPointEntity.class, TalreVexCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // TreeMap orders the parameters by key. Both points must be non-null, because their
        // getters are called without checks, and a null coordinate string is stored as a null
        // value.
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("user_cid", UserManager.getCid());
        paramMap.put("start_longitude", beginMapPointEntity.getLongitude());
        paramMap.put("start_latitude", beginMapPointEntity.getLatitude());

        // City data is optional: without a city, neither the city id nor the district is sent, and
        // an empty district is left out even when a city exists.
        if (beginMapPointEntity.getCity() != null) {
            paramMap.put("baidu_start_city_id", String.valueOf(beginMapPointEntity.getCity().getBaidu_city_id()));

            if (!TextUtils.isEmpty(beginMapPointEntity.getCity().getArea_name())) {
                paramMap.put("baidu_start_district", beginMapPointEntity.getCity().getArea_name());
            }
        }
        paramMap.put("end_longitude", endMapPointEntity.getLongitude());
        paramMap.put("end_latitude", endMapPointEntity.getLatitude());
        if (endMapPointEntity.getCity() != null) {
            paramMap.put("baidu_end_city_id", String.valueOf(endMapPointEntity.getCity().getBaidu_city_id()));
            if (!TextUtils.isEmpty(endMapPointEntity.getCity().getArea_name())) {
                paramMap.put("baidu_end_district", endMapPointEntity.getCity().getArea_name());
            }
        }
        // callback may be null, since every relay below checks it before calling, so a request can
        // be sent without caring about the answer.
        RestNetClient.getInstance().getAsync("carpool/book/user/talreVex/type", paramMap,
                new NetClient.ApiCallback<TalreVexTypeEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public boolean isForceNetErrorToast() {
                        return true;
                    }

                    public void onResponse(TalreVexTypeEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33558, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(entity);
                        }
                    }

                    public void onFail(BaseEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33559, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // super.onFail runs first, so the client's own failure handling happens
                        // whether or not a callback is present.
                        super.onFail(entity);
                        if (callback != null) {
                            callback.onFail(entity);
                        }
                    }

                    public void onNetError(Exception e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 33560, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // As in onFail, the inherited handling runs before the caller is notified.
                        super.onNetError(e);
                        if (callback != null) {
                            callback.onNetError(e);
                        }
                    }
                });
    }

    /**
     * Only onSuccess must be implemented; onNetError and onFail default to doing nothing, so
     * implementers handle errors only if they choose to.
     */
    public interface TalreVexCallback {
        void onSuccess(TalreVexTypeEntity entity);

        default void onNetError(Exception e) {
        }

        default void onFail(BaseEntity entity) {
        }
    }

    /**
     * Ignores all three events; it can be used wherever a non-null callback is needed but no
     * reaction is wanted.
     */
    public static class NoOpTalreVexCallback implements TalreVexCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onSuccess(TalreVexTypeEntity entity) {
        }

        public void onNetError(Exception e) {
        }

        public void onFail(BaseEntity entity) {
        }
    }


    /**
     * Forwards each event to delegate only when delegate is non-null. Replacing it through
     * setDelegate or the public field redirects the results of a request already in flight, and
     * setting it to null makes them be dropped.
     */
    public static class DelegatingTalreVexCallback implements TalreVexCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TalreVexCallback delegate;

        public DelegatingTalreVexCallback(TalreVexCallback delegate) {
            this.delegate = delegate;
        }

        public void setDelegate(TalreVexCallback delegate) {
            this.delegate = delegate;
        }

        public void onSuccess(TalreVexTypeEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33561, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                return;
            }

            if (delegate != null) {
                delegate.onSuccess(entity);
            }
        }

        public void onNetError(Exception e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 33562, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                return;
            }

            if (delegate != null) {
                delegate.onNetError(e);
            }
        }

        public void onFail(BaseEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33563, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                return;
            }

            if (delegate != null) {
                delegate.onFail(entity);
            }
        }


    }


}
