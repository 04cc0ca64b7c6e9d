/*
 * Callbacks for an order's data changing, its status changing, and its state being cleared.
 */
package app.order.callback;

import com.belralor.booking.entity.OrderChangeEntity;

public interface OrderChangeListener {
    void onOrderChanged(OrderChangeEntity entity);

    void onOrderStatusChanged(OrderChangeEntity entity);

    void onCleared();


}
