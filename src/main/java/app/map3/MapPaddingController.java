/*
 * Tracks two flags for map padding requests: busy marks that a padding run has started, and
 * scheduled marks a 200 ms window on the main-thread handler. runWithPadding sets both. The posted
 * hideTask clears only scheduled, while busy stays set until clearBusy, setBusy(false) or
 * onBusinessChanged with type 1.
 */
package app.map3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;

import java.util.List;

public class MapPaddingController {

    public IMarker marker;
    /**
     * Bound to the main looper, so hideTask and the flag change it makes run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingTop;
    public int executeTime;
    public int paddingRight;
    public boolean scheduled;
    public boolean busy = false;

    /**
     * The method reference is held in a field so the same Runnable instance is posted each time.
     */
    public final Runnable hideTask = this::clearScheduled;

    public MapPaddingController(Context context, DDMap mapView) {
        this.context = context;
    }

    public void onBusinessChanged(boolean isStart,
                                  MapPointEntity mapPointEntity,
                                  int businessType,
                                  int switchSelectAddressType) {

        // Only business type 1 releases busy; other types leave both flags unchanged.
        if (businessType == 1) {
            busy = false;
        }
    }

    public void animatePadding(List<MapPointEntity> mapPointList, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int executeTime) {
        runWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom, executeTime);
    }


    public void applyPadding() {
        runWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom, executeTime);
    }

    /**
     * 是否处于占用状态
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * 释放占用状态，表示可以重新执行操作
     */
    public void clearBusy() {
        busy = false;
    }

    public void setBusy(boolean typeStartStationChange) {
        this.busy = typeStartStationChange;
    }

    /**
     * 是否处于 200ms 的延迟窗口内
     */
    public boolean isScheduled() {
        return scheduled;
    }

    /**
     * 是否处于占用状态，逻辑上等价于 isBusy()
     */
    public boolean isLocked() {
        return busy;
    }

    public final void runWithPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int executeTime) {

        // Inside an open window another hideTask is posted 200 ms out but busy is not touched, so
        // a call here never re-marks busy after clearBusy.
        if (scheduled) {
            scheduleHide();
            return;
        }

        // 第一次执行
        scheduleHide();
        busy = true;
    }

    public void scheduleHide() {
        scheduled = true;
        handler.postDelayed(hideTask, 200);
    }
    private void clearScheduled() {
        scheduled = false;
    }

}
