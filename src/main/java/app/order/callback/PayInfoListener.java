/*
 * Callbacks for a payment request: a payment URL, payment info data, or a failure response entity.
 */
package app.order.callback;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;

public interface PayInfoListener {


    void onPayUrl(String url);

    void onPayInfo(NewGetObteRixInfo data);

    void onFail(BaseEntity entity);

}
