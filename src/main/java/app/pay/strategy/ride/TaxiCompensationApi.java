/*
 * Contract for a payment strategy: endpoint paths for status, pay info and pay, and the parameter
 * maps sent with them.
 */
package app.pay.strategy.ride;

import java.util.Map;

public interface TaxiCompensationApi {
    String getStatusUrl();

    String getPayInfoUrl(boolean needUserCancel);

    Map<String, Object> getCompensationParams(boolean needUserCancel, int orderState, String rideId, int amountCent);

    String getPayUrl();

    Map<String, Object> getPayParams();

    Map<String, Object> getRideParams();
}
