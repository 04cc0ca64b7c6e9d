/*
 * Adds one emergency-card object to BaseEntity, reached through camelCase accessors for a
 * snake_case field.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 急救卡片数据实体类
 */
public class MedicalEntity  extends BaseEntity {

    private EmergencyCardEntity emergency_card_entity;

    public EmergencyCardEntity getEmergencyCardEntity() {
        return emergency_card_entity;
    }

    public void setEmergencyCardEntity(EmergencyCardEntity emergency_card_entity) {
        this.emergency_card_entity = emergency_card_entity;
    }
}
