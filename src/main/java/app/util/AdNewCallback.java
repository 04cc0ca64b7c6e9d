/*
 * Turns the outcome of an ad network request into events on an RxJava ObservableEmitter. A
 * non-null entity is wrapped in an AdNewResp and emitted, followed by completion. A null entity, a
 * failure body or a network exception each end the stream with onError instead. Each handler first
 * offers the call to the Robust patch redirect and returns at once when it reports support.
 */
package app.util;

import app.net.NetClient;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.driver.logic.responses.AdNewResp;
import com.belralor.booking.entity.AdNewEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.Nullable;

/**
 * 广告callback
 */
public class AdNewCallback extends NetClient.ApiCallback<AdNewEntity> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final AdRequest request;
    public final ObservableEmitter emitter;

    public AdNewCallback(AdRequest request, ObservableEmitter emitter) {
        this.request = request;
        this.emitter = emitter;
    }

    @Override
    public void onResponse(@Nullable AdNewEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1255, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            AdNewResp resp = new AdNewResp(data);
            emitter.onNext(resp);
            emitter.onComplete();
        } else {
            // A null success body counts as an error, so a subscriber never sees completion
            // without an item.
            emitter.onError(new Throwable("response is null!"));
        }
    }

    @Override
    public void onFail(@Nullable BaseEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1256, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null failure body, the Throwable carries a null message.
        String msg = null;
        if (data != null) {
            msg = data.getMessage();
        }
        emitter.onError(new Throwable(msg));
    }

    @Override
    public void onNetError(Exception ex) {
        if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 1257, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        emitter.onError(new Throwable(ex.getMessage()));
    }
}
