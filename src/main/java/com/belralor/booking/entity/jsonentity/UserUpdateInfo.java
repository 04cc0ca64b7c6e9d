package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;

/**
 * Answer of a user profile update: the user as saved by the server, merged into the cached user
 * by the callers.
 */
public class UserUpdateInfo extends BaseEntity {
    public V3UserInfoEntity userinfo;
}
