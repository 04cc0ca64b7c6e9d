package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

/**
 * Answer of carpoolroute/driver/commute/route/plus: the commuting route just added and the user's
 * home/work points and commuting times as the server now holds them.
 */
public class AddUsualRouteResultEntity extends BaseEntity {
    private UserProfile user_profile;
    private UsualRouteEntity usual_route;

    public UserProfile getUserProfile() {
        return user_profile;
    }

    public UsualRouteEntity getUsualRoute() {
        return usual_route;
    }

    public static class UserProfile {
        private MapPointEntity home_point;
        private MapPointEntity work_point;
        private String onwork_start_time;
        private String onwork_end_time;
        private String offwork_start_time;
        private String offwork_end_time;

        public MapPointEntity getHomePoint() {
            return home_point;
        }

        public MapPointEntity getWorkPoint() {
            return work_point;
        }

        public String getOnWorkStartTime() {
            return onwork_start_time;
        }

        public String getOnWorkEndTime() {
            return onwork_end_time;
        }

        public String getOffWorkStartTime() {
            return offwork_start_time;
        }

        public String getOffWorkEndTime() {
            return offwork_end_time;
        }
    }
}
