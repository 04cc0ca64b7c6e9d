/*
 * Declares what a payment strategy supplies for each of three requests: the pay-info query, the
 * payment and the status poll. Each comes as a parameter map plus an endpoint path.
 */
package obterix;

import java.util.Map;

public interface PayRequestProvider {

    Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType);

    Map<String, Object> getPayParams();

    Map<String, Object> getStatusParams();

    String getPayInfoPath(boolean isUseNewPath);

    String getPayPath();

    String getStatusPath();

}
