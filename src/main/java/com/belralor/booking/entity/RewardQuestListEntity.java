/*
 * Holds a list of quests alongside the shared BaseEntity fields, with a plain getter and setter
 * that may return null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class RewardQuestListEntity extends BaseEntity {
    public List<QuestEntity> quest_list;

    public List<QuestEntity> getQuest_list() {
        return quest_list;
    }

    public void setQuest_list(List<QuestEntity> quest_list) {
        this.quest_list = quest_list;
    }
}
