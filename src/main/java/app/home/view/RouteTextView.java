/*
 * Sets the start and end place names shown for a route.
 */
package app.home.view;

public interface RouteTextView {

    void setStartText(String name);

    void setEndText(String name);
}
