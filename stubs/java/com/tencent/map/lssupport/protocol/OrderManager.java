package com.tencent.map.lssupport.protocol;

import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Holds the order in use, the relay (next) order and the queued orders of one account, and tells
 * its listeners when the order in use changes type or status.
 */
public class OrderManager {

    private final TLSAccount account;
    private final TLSBOrder usingOrder = new TLSBOrder();
    private TLSBOrder relayOrder;
    private final List<TLSBOrder> nextOrders = new CopyOnWriteArrayList<>();
    private final List<OrderProtocol.OnOrderChangedListener> listeners = new CopyOnWriteArrayList<>();

    public OrderManager(TLSAccount account) {
        this.account = account;
    }

    public TLSAccount getAccount() {
        return account;
    }

    public TLSBOrder getUsingOrder() {
        return usingOrder;
    }

    public boolean available() {
        return usingOrder.available();
    }

    public String getOrderId() {
        return usingOrder.getOrderId();
    }

    public String getSubOrderId() {
        return usingOrder.getSubOrderId();
    }

    public int getOrderStatus() {
        return usingOrder.getOrderStatus();
    }

    public int getOrderType() {
        return usingOrder.getOrderType();
    }

    public TLSBOrder getOrderById(String orderId) {
        if (orderId == null) {
            return null;
        }
        if (orderId.equals(usingOrder.getOrderId())) {
            return usingOrder;
        }
        if (relayOrder != null && orderId.equals(relayOrder.getOrderId())) {
            return relayOrder;
        }
        for (TLSBOrder order : nextOrders) {
            if (orderId.equals(order.getOrderId())) {
                return order;
            }
        }
        return null;
    }

    public List<TLSBOrder> getNextOrders() {
        return new ArrayList<>(nextOrders);
    }

    public TLSBOrder getRelayOrder() {
        return relayOrder;
    }

    public void setRelayOrder(TLSBOrder order) {
        this.relayOrder = order;
    }

    public void removeRelayOrder() {
        relayOrder = null;
    }

    /**
     * Makes the given order the one in use (its fields are copied in).
     */
    public boolean useOrder(TLSBOrder order) {
        if (order == null) {
            return false;
        }
        editCurrent().copy(order);
        return true;
    }

    public void reset() {
        usingOrder.reset();
        relayOrder = null;
        nextOrders.clear();
    }

    public void registerChangedListener(OrderProtocol.OnOrderChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterChangedListener(OrderProtocol.OnOrderChangedListener listener) {
        listeners.remove(listener);
    }

    public Editor editCurrent() {
        return new Editor(this, usingOrder);
    }

    /**
     * Edits an order in place and tells the manager's listeners of type and status changes.
     */
    public static class Editor {

        private final OrderManager manager;
        private final TLSBOrder order;

        Editor(OrderManager manager, TLSBOrder order) {
            this.manager = manager;
            this.order = order;
        }

        public Editor copy(TLSBOrder source) {
            int oldType = order.getOrderType();
            int oldStatus = order.getOrderStatus();
            order.copy(source);
            notifyChanges(oldType, oldStatus);
            return this;
        }

        public Editor setOrderId(String orderId) {
            order.setOrderId(orderId);
            return this;
        }

        public Editor setSubOrderId(String subOrderId) {
            order.setSubOrderId(subOrderId);
            return this;
        }

        public Editor setCityCode(String cityCode) {
            order.setCityCode(cityCode);
            return this;
        }

        public Editor setOrderType(int type) {
            int oldType = order.getOrderType();
            order.setOrderType(type);
            notifyChanges(oldType, order.getOrderStatus());
            return this;
        }

        public Editor setOrderStatus(int status) {
            int oldStatus = order.getOrderStatus();
            order.setOrderStatus(status);
            notifyChanges(order.getOrderType(), oldStatus);
            for (OrderProtocol.OnOrderChangedListener l : manager.listeners) {
                l.onSetOrderStatus(order.getOrderId(), status);
            }
            return this;
        }

        public Editor setDrvierStatus(int status) {
            order.setDriverStatus(status);
            return this;
        }

        private void notifyChanges(int oldType, int oldStatus) {
            for (OrderProtocol.OnOrderChangedListener l : manager.listeners) {
                if (oldType != order.getOrderType()) {
                    l.typeChanged(order.getOrderId(), oldType, order.getOrderType());
                }
                if (oldStatus != order.getOrderStatus()) {
                    l.statusChanged(order.getOrderId(), oldStatus, order.getOrderStatus());
                }
                l.orderChanged("order", order.getOrderId());
            }
        }
    }
}
