/*
 * Describes a medal: name, maximum level, task URL, a claim flag and a list of per-level entries
 * whose order defines each level's position. Three helpers translate between levels and list
 * positions by reading the list in order and skipping null entries. Each helper falls back to a
 * fixed value when the list is null or nothing matches: null, level 1 or position 0.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 勋章信息
 */
public class MedalInfoEntity implements Serializable {

    private String medal_name;
    private int max_medal_level;
    private String medal_task_url;
    /**
     * List order sets positions: index 0 is position 0, whatever level that entry holds.
     */
    private List<MedalLevelInfoEntity> medal_level_info;

    //需要领取（true 1 false 0）
    private int need_receive;

    /**
     * Returns the first entry whose level matches, or null; with duplicate levels, only the first
     * is reachable through this method.
     */
    public MedalLevelInfoEntity findLevelEntity(int level){
        if(medal_level_info == null){
            return null;
        }

        for (int i = 0; i < medal_level_info.size(); i++) {
            MedalLevelInfoEntity entity = medal_level_info.get(i);
            if(entity!=null && entity.getLevel() == level){
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns 1 for a null list, an out-of-range position or a null entry; e.g. with levels
     * [1,2,3], position 5 gives 1 and position 1 gives 2.
     */
    public int getLevelByPosition(int position) {
        if (medal_level_info != null && position >= 0 && position < medal_level_info.size()) {
            MedalLevelInfoEntity entity = medal_level_info.get(position);
            if (entity != null) {
                return entity.getLevel();
            }
        }
        return 1;
    }

    public int getMax_medal_level() {
        return max_medal_level;
    }

    public List<MedalLevelInfoEntity> getMedal_level_info() {
        return medal_level_info;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public String getMedal_task_url() {
        return medal_task_url;
    }

    public int getNeed_receive() {
        return need_receive;
    }

    /**
     * Returns 0 when nothing matches, the same as a match at index 0; e.g. with levels [2,3],
     * level 5 and level 2 both give 0.
     */
    public int getPositionByLevel(int level) {
        if (medal_level_info == null) {
            return 0;
        }
        for (int i = 0; i < medal_level_info.size(); i++) {
            MedalLevelInfoEntity entity = medal_level_info.get(i);
            if (entity != null && entity.getLevel() == level) {
                return i;
            }
        }
        return 0;
    }

    public void setMax_medal_level(int max_medal_level) {
        this.max_medal_level = max_medal_level;
    }

    public void setMedal_level_info(List<MedalLevelInfoEntity> medal_level_info) {
        this.medal_level_info = medal_level_info;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public void setMedal_task_url(String medal_task_url) {
        this.medal_task_url = medal_task_url;
    }

    public void setNeed_receive(int need_receive) {
        this.need_receive = need_receive;
    }
}
