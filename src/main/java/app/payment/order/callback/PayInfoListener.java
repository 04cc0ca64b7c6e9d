package app.payment.order.callback;

import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;

/**
 * The failure callback also receives a NewGetObteRixInfo, so it can read the response.
 */
public interface PayInfoListener {
    void onPayInfoLoaded(NewGetObteRixInfo payInfo);

    void onPayInfoFailed(NewGetObteRixInfo payInfo);
}
