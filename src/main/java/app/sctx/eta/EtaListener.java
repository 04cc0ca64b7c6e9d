package app.sctx.eta;

import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.nav.entity.DidaNaviPath;

import java.util.List;

/**
 * Receives the driver's ETA reports and route notices for the current order, e.g. to send them to
 * the passengers over IM.
 */
public interface EtaListener {

    void uploadETA(String orderId, int status, int distance, int time, int sctxType,
                   NaviLocation location, long routeId);

    void uploadRouteInfo(String orderId, int status, int sctxType, List<DidaNaviPath> paths);
}
