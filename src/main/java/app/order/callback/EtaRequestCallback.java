/*
 * Turns a map route animation into a one-shot ETA result on an RxJava ObservableEmitter. An
 * animation update becomes an EtaData that is emitted, after which the stream completes. If the
 * animation ends instead, the stream is failed with an error.
 */
package app.order.callback;

import com.belralor.booking.entity.EtaData;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideRepliedFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.route.MapLatLng;
import map.callback.AnimationCallback;

import io.reactivex.ObservableEmitter;

public class EtaRequestCallback implements AnimationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Distance and duration are truncated toward zero into ints, for example 1234.9 becomes 1234.
     * Their units are whatever the animation callback reports.
     */
    @Override
    public void onAnimationUpdate(MapLatLng latLng, float distance, float duration) {
        if (PatchProxy.proxy(new Object[]{latLng, new Float(distance), new Float(duration)}, this, changeQuickRedirect, false, 12705, new Class[]{MapLatLng.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EtaData etaData = new EtaData();
        etaData.duration = (int) duration;
        etaData.distance = (int) distance;
        emitter.onNext(etaData);
        // Completing right after onNext makes a successful update deliver exactly one EtaData to
        // subscribers before the stream ends.
        emitter.onComplete();
    }

    /**
     * The end of the animation is treated as a failure, and the stream errors with a plain
     * Throwable carrying a fixed message.
     */
    @Override
    public void onAnimationEnd() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        emitter.onError(new Throwable("compute eta failed"));
    }

    public EtaRequestCallback(HelpAgeRideRepliedFragment fragment, ObservableEmitter<EtaData> emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    public final ObservableEmitter<EtaData> emitter;
    public final HelpAgeRideRepliedFragment fragment;
}
