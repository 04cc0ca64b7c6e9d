/*
 * Reports a chosen route strategy, or a strategy's price and detail text.
 */
package app.home.view;

public interface RouteOptionCallback {

    void onOptionSelected(int strategy);

    void onOptionDetail(int strategy, String price, String detail);
}
