package order;

import android.util.SparseArray;

import com.evterix.didamap.entity.RoutePlanPath;

/**
 * The driver side of a shared trip as the order flow sees it: order status changes, the end of
 * the order, and the planned route paths.
 */
public interface SctxDriver {

    void updateOrderStatus(String sctxId, int type, boolean rerouting);

    void finishOrder(String deviation, boolean isFinish);

    SparseArray<RoutePlanPath> getRoutePaths();

    void onTimeUpdate(long remainTimeInSecond);

    void onPlanCleared();
}
