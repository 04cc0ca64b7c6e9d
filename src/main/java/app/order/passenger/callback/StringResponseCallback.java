/*
 * Receives a raw string response through a single method.
 */
package app.order.passenger.callback;

public interface StringResponseCallback {

    void onResponse(String response);
}
