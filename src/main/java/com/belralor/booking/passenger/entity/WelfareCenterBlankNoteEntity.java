package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The white-bar full-reduce task of the welfare centre (active/whitebars/fullReducteTaskInfo).
 */
public class WelfareCenterBlankNoteEntity extends BaseEntity {
}
