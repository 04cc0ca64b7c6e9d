/*
 * Receives a chosen address string together with its city code.
 */
package app.order.passenger.callback;

public interface AddressCallback {
    void onAddressSelected(String address, String cityCode);
}
