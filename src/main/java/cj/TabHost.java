package cj;

/**
 * The home tab activity as seen by its tab pages: map ready, login, start-address visibility and
 * whether an order is pending.
 */
public interface TabHost {

    void onMapLoaded();

    void loginApp(int source);

    void onStartAddressVisibility();

    boolean isOrderPending();
}
