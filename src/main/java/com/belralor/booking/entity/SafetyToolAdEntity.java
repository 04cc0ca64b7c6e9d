package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Answer of ad/passenger/safetyTool: the ads shown after the built-in safety toolkit items.
 */
public class SafetyToolAdEntity extends BaseEntity {
    public List<AdEntity> ad_list;
}
