/*
 * Pairs one AiSuggestionData with one RideEntity so that both travel together as a single object.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AiSuggestionEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PlanStartTimeSuggestionEntity.AiSuggestionData aiSuggestionData;
    /**
     * The field keeps the m prefix while its accessors drop it, as getRideEntity and
     * setRideEntity.
     */
    public RideEntity mRideEntity;

    /**
     * Both references are stored as given with no null check, so either getter may return null.
     */
    public AiSuggestionEntity(PlanStartTimeSuggestionEntity.AiSuggestionData aiSuggestionData, RideEntity mRideEntity) {
        this.aiSuggestionData = aiSuggestionData;
        this.mRideEntity = mRideEntity;
    }

    public PlanStartTimeSuggestionEntity.AiSuggestionData getAiSuggestionData() {
        return aiSuggestionData;
    }

    public void setAiSuggestionData(PlanStartTimeSuggestionEntity.AiSuggestionData aiSuggestionData) {
        this.aiSuggestionData = aiSuggestionData;
    }

    public RideEntity getRideEntity() {
        return mRideEntity;
    }

    public void setRideEntity(RideEntity mRideEntity) {
        this.mRideEntity = mRideEntity;
    }
}
