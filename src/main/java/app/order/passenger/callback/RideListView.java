/*
 * Contract for a ride list screen: refresh and paging indicators, showing rides, empty and
 * network-error states, and a rating update.
 */
package app.order.passenger.callback;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public interface RideListView {
    void setRefreshing(boolean refreshing);

    void onRefreshComplete();

    void showRide(RideEntity ride);

    void showEmpty();

    void showLoadingMore();

    void hideLoadingMore();

    void showNetError();

    void updateRating(int eventCount, float score);
}
