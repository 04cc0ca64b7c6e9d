package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.OnTheWayCarpoolPriorityNotification;

/**
 * Response of carpool/driverquery/pool/notification: the on-the-way carpool priority notice of a
 * ride.
 */
public class GetOnTheWayCarpoolPriorityNotificationResp extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public OnTheWayCarpoolPriorityNotification notice;

        public OnTheWayCarpoolPriorityNotification getNotice() {
            return notice;
        }
    }
}
