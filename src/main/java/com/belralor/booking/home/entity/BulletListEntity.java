/*
 * Wraps a list of PassengerBulletEntity items on top of BaseEntity, exposed through one getter and
 * one setter.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @className: BulletListEntity
 * @packageName: com.belralor.booking.home.entity
 * @description: 乘客弹面
 */
public class BulletListEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until assigned, so callers of getBullet_list must handle null as well as an empty
     * list.
     */
    public List<PassengerBulletEntity> bullet_list;

    public List<PassengerBulletEntity> getBullet_list() {
        return bullet_list;
    }

    public void setBullet_list(List<PassengerBulletEntity> bullet_list) {
        this.bullet_list = bullet_list;
    }
}
