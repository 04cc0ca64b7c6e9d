package homehost;

import android.content.Intent;

import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

/**
 * The passenger home page as its business tabs and the main activity drive it: switching between
 * taxi and carpool, the business tab shown, location permission and start, recommended points and
 * order intents.
 */
public interface PassengerHomeHost {

    void switchToCarpool(int basePointType);

    void switchToTaxi(int basePointType);

    int getBusinessTab();

    boolean isTaxiFragmentActive();

    void checkLocationPermission(boolean shouldShow);

    void showLocationTip();

    void onLocateStart();

    void onRecommendPoiSelect(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity);

    void handleOrderIntent(Intent intent);
}
