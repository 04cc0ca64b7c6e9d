package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.BlackUserInfoEntity;

import java.util.List;

/**
 * One page of the user's blacklist (user/relation/blackList).
 */
public class BlackListEntity extends BaseEntity {
    public List<BlackUserInfoEntity> blackList;
}
