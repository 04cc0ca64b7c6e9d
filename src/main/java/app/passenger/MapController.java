/*
 * Contract a map component fulfils for the screen that hosts it; implementations supply all
 * behaviour.
 */
package app.passenger;

public interface MapController {

    void showMessage(int type, String text);

    void reset();

    boolean isValid();

    void refresh();

    int[] getMapPadding();

    int getPosition();

    void hide();

    void onPlaceOrderWithoutPlanTime();
}
