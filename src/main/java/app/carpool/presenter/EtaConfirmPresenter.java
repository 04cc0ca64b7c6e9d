/*
 * Map animation callback that feeds the remaining ETA into the order-confirm flow. Every update
 * stores the remaining seconds on one shared action and dispatches that same action through the
 * fragment's order presenter. At the end, the action is dispatched once more with whatever value
 * it last held. fragment.orderPresenter must be set before any callback arrives.
 */
package app.carpool.presenter;

import com.tortelix.order.state.passenger.action.PConfirmOnAction;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import map.callback.AnimationCallback;
import app.route.MapLatLng;

/**
 * 动画过程中更新预估到达剩余秒数
 *
 */

public class EtaConfirmPresenter implements AnimationCallback {

    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single action instance is reused across dispatches, so each dispatch sees the latest ETA
     * text.
     */
    public final PConfirmOnAction action;
    public final POrderConfirmOnFragment fragment;

    public EtaConfirmPresenter(POrderConfirmOnFragment fragment, PConfirmOnAction action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onAnimationUpdate(MapLatLng point, float direction, float leftSec) {
        if (PatchProxy.proxy(new Object[]{point, new Float(direction), new Float(leftSec)}, this, changeQuickRedirect, false, 26668, new Class[]{MapLatLng.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast truncates toward zero; for example, 12.8 seconds becomes "12".
        action.setEtaLeftSecond(String.valueOf((int) leftSec));
        fragment.orderPresenter.dispatch(action);
    }

    @Override
    public void onAnimationEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No new ETA is set here; the last value from onAnimationUpdate is sent again.
        fragment.orderPresenter.dispatch(action);
    }
}
