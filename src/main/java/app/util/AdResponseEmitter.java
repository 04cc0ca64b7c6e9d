/*
 * Adapts a callback-style API call for an advertisement entity into an RxJava ObservableEmitter,
 * so a subscriber sees either one item followed by completion, or a single error. A null response,
 * a failure entity or a network exception each end the stream with onError carrying only a message
 * string. Each callback first asks PatchProxy and skips its body when the proxy reports the call
 * as supported.
 */
package app.util;

import app.net.NetClient.ApiCallback;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdNewEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.Nullable;

public class AdResponseEmitter extends ApiCallback<AdNewEntity> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final AdRequest service;
    public final ObservableEmitter emitter;

    public AdResponseEmitter(AdRequest service2, ObservableEmitter emitter2) {
        this.service = service2;
        this.emitter = emitter2;
    }

    public void onResponse(@Nullable AdNewEntity response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1252, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
            if (response != null) {
                this.emitter.onNext(response);
                // Completing right after onNext ends the stream after one item; the return keeps
                // the null-error branch from also firing.
                this.emitter.onComplete();
                return;
            }
            this.emitter.onError(new Throwable("response is null!"));
        }
    }

    public void onFail(@Nullable BaseEntity baseEntity) {
        if (!PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 1253, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            String errMsg = baseEntity == null ? null : baseEntity.getMessage();
            this.emitter.onError(new Throwable(errMsg));
        }
    }

    public void onNetError(Exception e) {
        if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1254, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            // Only the message is passed on; the exception's type and stack trace do not reach the
            // subscriber.
            this.emitter.onError(new Throwable(e.getMessage()));
        }
    }
}
