/*
 * Keeps two flags for map point refreshes. pending is raised by a refresh and cleared by
 * clearPending, setPending(false) or onStateChanged with state 1. throttled stays true until 200
 * ms pass with no further refresh. refresh and refreshRange both end in applyRange, which sets the
 * flags through startThrottle; the range values it receives change no state. A Handler on the main
 * looper runs the delayed reset.
 */
package app.map.point;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MapPointController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public IMarker marker;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted and removed as the same instance, so removeCallbacks in startThrottle can cancel an
     * earlier reset.
     */
    public final Runnable resetThrottle = () -> throttled = false;

    // 标记更新任务存在
    public boolean pending;
    // 节流中，200ms 后复位
    public boolean throttled;
    /**
     * Read only by refreshRange. refresh does not store its arguments here, so these stay 0 unless
     * a caller sets the public fields.
     */
    public int rangeWidth;
    public int rangeHeight;
    public int rangePadding;
    public int rangeStep;
    public int rangeOffset;




    /**
     * Only the context is kept; ddMap is not stored.
     */
    public MapPointController(Context context, DDMap ddMap) {
        this.context = context;
    }

    /**
     * 刷新地图
     */
    public void refresh(List<MapPointEntity> pointEntityList, int width, int height, int padding, int step, int offset) {
        Object[] objArr = new Object[]{pointEntityList, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(padding), Integer.valueOf(step), Integer.valueOf(offset)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2312, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        applyRange(width, height, padding, step, offset);
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isThrottled() {
        return this.throttled;
    }

    /**
     * Returns pending, the same as isPending.
     */
    public boolean isActive() {
        return this.pending;
    }

    /**
     * 设置刷新状态，节流中则重新开始节流
     */

    private void applyRange(int width, int height, int padding, int step, int offset) {
        Object[] objArr = new Object[]{Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(padding), Integer.valueOf(step), Integer.valueOf(offset)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2313, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each call during the throttle window posts another reset 200 ms later. Earlier posts are
        // removed, so the window restarts from the latest call.
        if (this.throttled) {
            // pending is left as it is inside a throttle window, so a refresh made after pending
            // was cleared does not raise it again until the window ends.
            startThrottle();
        } else {
            // The first call raises both flags and posts a reset 200 ms later.
            this.pending = true;
            startThrottle();
        }
    }

    /**
     * 以保存的范围参数刷新
     */
    public void refreshRange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        applyRange(rangeWidth, rangeHeight, rangePadding, rangeStep, rangeOffset);
    }

    /**
     * 开始节流
     */

    public void startThrottle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: calls at 0 ms and 150 ms leave throttled true until 350 ms.
        this.throttled = true;
        this.handler.removeCallbacks(this.resetThrottle);
        this.handler.postDelayed(this.resetThrottle, 200);
    }

    /**
     * 图标状态改变
     */
    public void onStateChanged(boolean refreshType, MapPointEntity point, int state, int tag) {
        // Only state 1 changes anything, by clearing pending; other states and arguments leave
        // both flags as they are.
        if (state == 1) {
            this.pending = false;
        } else if (point != null && this.context == null) {
        }
    }

    public void clearPending() {
        this.pending = false;
    }

    public void setPending(boolean pending2) {
        this.pending = pending2;
    }
}
