/*
 * Fetches a ride's safety-progress status with an asynchronous GET and hands the outcome to a
 * RideProgressCallback. When showLoading is true, a loading dialog opens before the request and
 * closes in whichever of the three network callbacks runs. Success passes on the parsed
 * CheckOrderStatusInfo; a server failure or network exception passes on only a message string.
 */
package app.util2;

import android.content.Context;

import app.net.NetClient;
import app.net.RestNetClient;
import app.util.LoadingDialogUtil;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.CheckOrderStatusInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class RideProgressLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * rideId is sent as the ride_id query parameter, and context is handed back to the callback.
     * With a null callback the result is dropped once the dialog closes.
     */
    public static void fetchStatus(final Context context, final boolean showLoading, String rideId, final RideProgressCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(showLoading ? (byte) 1 : (byte) 0), rideId, callback}, null, changeQuickRedirect, true, 34062, new Class[]{Context.class, Boolean.TYPE, String.class, RideProgressCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (showLoading) {
            LoadingDialogUtil.showLoading(context);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ride_id", rideId);
        // The anonymous callback captures showLoading, so it closes only a dialog that this call
        // opened.
        RestNetClient.getInstance().getAsync("carpool/safety/ride/progress/status", hashMap, new NetClient.ApiCallback<CheckOrderStatusInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(CheckOrderStatusInfo checkOrderStatusInfo) {
                if (PatchProxy.proxy(new Object[]{checkOrderStatusInfo}, this, changeQuickRedirect, false, 34063, new Class[]{CheckOrderStatusInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (showLoading) {
                    LoadingDialogUtil.dismissLoading();
                }
                RideProgressCallback rideProgressCallback = callback;
                if (rideProgressCallback != null) {
                    rideProgressCallback.onSuccess(context, checkOrderStatusInfo);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 34064, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base class handles the failure first, then the dialog closes and the caller
                // is told.
                super.onFail(baseEntity);
                if (showLoading) {
                    LoadingDialogUtil.dismissLoading();
                }
                RideProgressCallback rideProgressCallback = callback;
                if (rideProgressCallback != null) {
                    // Only the entity's message reaches the caller, not the rest of the failure
                    // entity.
                    rideProgressCallback.onError(context, baseEntity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 34065, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
                if (showLoading) {
                    LoadingDialogUtil.dismissLoading();
                }
                RideProgressCallback rideProgressCallback = callback;
                if (rideProgressCallback != null) {
                    // The message comes from Throwable.getMessage, which can be null, so onError
                    // may receive null here.
                    rideProgressCallback.onError(context, exc.getMessage());
                }
            }
        });
    }

    /**
     * Both methods get the context that was passed to fetchStatus, so the receiver can act on the
     * calling screen.
     */
    public interface RideProgressCallback {
        void onSuccess(Context context, CheckOrderStatusInfo checkOrderStatusInfo);

        void onError(Context context, String str);
    }
}
