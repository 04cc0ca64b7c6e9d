/*
 * Callbacks for an order change, which carries its entity, and for a plain refresh.
 */
package app.payment.order.callback;

import com.belralor.booking.entity.OrderChangeEntity;

public interface OrderChangeListener {
    void onOrderChanged(OrderChangeEntity orderChangeEntity);
    void onRefresh();
}
