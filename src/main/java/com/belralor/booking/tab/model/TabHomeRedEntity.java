package com.belralor.booking.tab.model;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of user/base/reddots/info: the counts behind the red dots of the home tabs.
 */
public class TabHomeRedEntity extends BaseEntity {

    private RedDotsInfo reddotsinfo;

    public RedDotsInfo getReddotsinfo() {
        return reddotsinfo;
    }

    public static class RedDotsInfo {
        private int passengerTodoCount;
        private int driverTodoCount;
        private int fulfillmentDynamicCount;

        public int getPassengerTodoCount() {
            return passengerTodoCount;
        }

        public int getDriverTodoCount() {
            return driverTodoCount;
        }

        public int getFulfillmentDynamicCount() {
            return fulfillmentDynamicCount;
        }
    }
}
