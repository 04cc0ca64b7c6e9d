/*
 * Response entity with a priority int, a control flag, a group id and an access token. Unset
 * fields default to 0, false, 0L and null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class QiYuUserPriority extends BaseEntity {
    public int user_priority;

    public boolean user_control;

    /**
     * A long, so group ids beyond the int range fit without overflow.
     */
    public long groupId;

    public String access_token;

    public void setUser_priority(int user_priority) {
        this.user_priority = user_priority;
    }

    public int getUser_priority() {
        return user_priority;
    }

    public void setUser_control(boolean user_control) {
        this.user_control = user_control;
    }

    public boolean isUser_control() {
        return user_control;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
