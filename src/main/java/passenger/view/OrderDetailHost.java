package passenger.view;

/**
 * The order detail activity as its detail fragments drive it: leave the page, book the same
 * trip again, and the highway fee actions (ended free ride, pay as driver or as passenger).
 */
public interface OrderDetailHost {

    void onFreeRideEnded();

    void payHighwayFeeAsDriver();

    void payHighwayFeeAsPassenger();

    void goBack();

    void bookAgain(boolean isNewOrder);
}
