/*
 * Exposes whether the page can refresh, binds a NewDriverHomeEntity, and supplies its scroll
 * callback.
 */
package app.driver.home;

import com.belralor.booking.home.entity.NewDriverHomeEntity;

/**
 * 司机首页对外接口。
 */
public interface DriverHomeView {
    boolean canRefresh();

    void bindEntity(NewDriverHomeEntity entity);

    DriverHomeScrollCallback getScrollCallback();
}
