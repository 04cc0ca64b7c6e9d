/*
 * Show and hide hooks plus a query of whether orders can be accepted.
 */
package passenger.view;

public interface ViewLifecycle {
    /**
     * 显示
     */
    void onShow();
    /**
     * 是否可接单
     */
    boolean isAcceptingOrders();

    void onHide();
}
