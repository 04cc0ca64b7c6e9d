package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of the ride-follow relation lookup; the detail screen posts it as it is.
 */
public class FollowRelationEntity extends BaseEntity {
}
