/*
 * NetClient callback typed to BaseEntity and bound to a RideAdCloseNewView; onResponse ignores a
 * null body and otherwise reads isSuccess on it.
 */
package app.passenger.ui;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;

public class RideAdCloseStatusCallback extends NetClient.ApiCallback<BaseEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RideAdCloseNewView rideAdView;

    public RideAdCloseStatusCallback(RideAdCloseNewView rideAdView) {
        this.rideAdView = rideAdView;
    }

    @Override
    public void onResponse(BaseEntity baseEntity) {
        // When PatchProxy reports a supported redirect, the redirected body runs instead and this
        // one returns at once.
        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 28760, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (baseEntity != null) {
            baseEntity.isSuccess();
        }
    }
}
