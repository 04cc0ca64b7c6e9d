/*
 * Mutable Serializable event that holds a reference to one TaxiRideEntity, set in the constructor
 * and swapped through a setter.
 */
package com.belralor.booking.notification.event;

import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiEvaluatedEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serializing the event also serializes this entity, so the entity must itself be Serializable
     * or be null.
     */
    public TaxiRideEntity taxiRideEntity;

    public TaxiEvaluatedEvent(TaxiRideEntity taxiRideEntity) {
        this.taxiRideEntity = taxiRideEntity;
    }

    public TaxiRideEntity getTaxiRideEntity() {
        return taxiRideEntity;
    }

    public void setTaxiRideEntity(TaxiRideEntity taxiRideEntity) {
        this.taxiRideEntity = taxiRideEntity;
    }
}
