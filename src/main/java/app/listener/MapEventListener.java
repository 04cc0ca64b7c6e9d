/*
 * Listener for map SDK status and events; onLoadStart is a default no-op, so implementers may skip
 * it.
 */
package app.listener;

import com.evterix.didamap.sctx.entity.USE_SDK;

public interface MapEventListener {
    default void onLoadStart() {
    }
    void onSdkStatus(USE_SDK use_sdk, float bearing, long endTime, boolean isReach, String desc, long distance);
    void onSdkEvent(USE_SDK use_sdk, int eventType, String lineId);
}
