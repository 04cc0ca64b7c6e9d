package app.booking.core.passenger.submit;

import passenger.view.ViewLifecycle;

/**
 * Callbacks of the submit panel to its presenter: the sheet's show and hide and the taxi-mode
 * query of ViewLifecycle, and whether the presenter is in taxi mode.
 */
public interface SubmitPanelCallback extends ViewLifecycle {

    boolean isTaxiMode();
}
