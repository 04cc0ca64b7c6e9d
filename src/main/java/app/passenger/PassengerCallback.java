/*
 * Callback through which a selected index and a top and bottom range are reported.
 */
package app.passenger;

public interface PassengerCallback {

    void setSelectedIndex(int index);

    void setRange(int top, int bottom);
}
