package carpool.listener;

/**
 * Receives the forecast accept time of an order and the part of it to highlight; both empty
 * when no forecast is available.
 */
public interface AcceptTimeListener {

    void onAcceptTime(String acceptTime, String highlight);
}
