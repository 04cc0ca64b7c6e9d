/*
 * Home page contract that exposes a guide view, takes red-point info and reports whether it is
 * added.
 */
package app.home;

import com.belralor.booking.home.entity.NewDriverHomeEntity;

public interface HomePageView {
    GuideView getDriverHomePageFragment();

    void setRedPoint(NewDriverHomeEntity redPointInfo);

    boolean isNowAdded();

}
