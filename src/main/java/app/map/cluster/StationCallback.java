/*
 * Callback through which a picked station's POI, cid, location and notify flags are delivered.
 */
package app.map.cluster;

public interface StationCallback {

    void onStationPicked(String startPoi, String startCid,
                         boolean needNotifyPassage, boolean needNotifyConfirm, String fromType, String poiLocation);
}
