package com.tencent.map.lssupport.protocol;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK interface of this name, which Maven Central does not serve.
 * The order side of a same-screen session.
 */
public interface OrderProtocol {

    interface OnOrderChangedListener {

        void typeChanged(String orderId, int oldType, int newType);

        void statusChanged(String orderId, int oldStatus, int newStatus);

        void orderChanged(String type, String orderId);

        void onSetOrderStatus(String orderId, int status);
    }
}
