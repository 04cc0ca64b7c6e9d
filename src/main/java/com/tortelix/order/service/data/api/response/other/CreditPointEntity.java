/*
 * Plain holder of a title, a list of RewardsEntity, and three ints: max, min and highlight.
 * Nothing here checks that min ≤ highlight ≤ max or that rewards is non-null. If they are never
 * set, the ints are 0 and the list and title are null.
 */
package com.tortelix.order.service.data.api.response.other;

import java.util.List;

public class CreditPointEntity {
    public List<RewardsEntity> rewards;


    public int max;
    public int min;
    public int highlight;
    public String title;

    public int getHighlight() {
        return highlight;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<RewardsEntity> getRewards() {
        return rewards;
    }

    public String getTitle() {
        return title;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setRewards(List<RewardsEntity> rewards) {
        this.rewards = rewards;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
