/*
 * Navigation callbacks for location updates, state changes, events with a lane id and content, raw
 * data, and errors.
 */
package app.view;

import com.evterix.didamap.entity.NaviLocation;

public interface NaviListener {
    void onNaviLocation(NaviLocation location);

    void onNaviState(int state);

    void onNaviEvent(int event, int laneId, String content, int reserved);

    void onNaviData(Object data);

    void onNaviError(int errType, int reserved, String content);
}
