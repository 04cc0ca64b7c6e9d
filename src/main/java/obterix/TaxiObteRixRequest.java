/*
 * Supplies a taxi payment strategy whose pay-info and pay methods return null and whose pay-info
 * and pay paths are empty, so only the status query carries data. Calling the base methods still
 * uses up any pending pay-info or pay override.
 */
package obterix;

import java.util.Map;

public class TaxiObteRixRequest extends PayRequestBase {


    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        // The base call has already cleared payInfoOverride, even though this method returns null.
        return null;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        return "";
    }

    @Override
    public String getStatusPath() {
        // Returns the inherited field, which is empty unless assigned elsewhere.
        return statusPath;
    }

    @Override
    public String getPayPath() {
        return payPath = "";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        return null;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        // Status is keyed by taxi_ride_id from payEntity, so payEntity must be set.
        statusParams.put("taxi_ride_id", payEntity.getRideId());
        return statusParams;
    }
}
