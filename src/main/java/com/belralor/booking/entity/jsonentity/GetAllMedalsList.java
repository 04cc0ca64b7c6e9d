/*
 * Response model for a medal wall: a common and a limited medal list, a total count, a title text
 * and a rank percentage. Besides plain accessors it derives earned-medal figures from the lists,
 * counting a medal as earned when its status is 1 or 3. These derived figures come from the lists
 * themselves, so they can differ from medal_count, which is stored as received.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.SimpleMedalInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GetAllMedalsList extends BaseEntity {
    /**
     * 通用勋章信息列表
     */
    public List<SimpleMedalInfoEntity> common_medal_list;

    /**
     * 限量勋章信息列表
     */
    public List<SimpleMedalInfoEntity> limited_medal_list;

    /**
     * 获取的勋章数目(通用、限量总和)
     */
    public int medal_count;

    /**
     * 勋章墙介绍/(勋章墙面板)标题
     */
    public String medal_comment;

    /**
     * 勋章排名百分比
     */
    public String medal_rank_percent;


    /**
     * Kept as a string, so any numeric use of the percentage needs parsing first.
     */
    public String getMedal_rank_percent() {
        return medal_rank_percent;
    }

    public void setMedal_rank_percent(String medal_rank_percent) {
        this.medal_rank_percent = medal_rank_percent;
    }

    public List<SimpleMedalInfoEntity> getCommon_medal_list() {
        return common_medal_list;
    }

    public void setCommon_medal_list(List<SimpleMedalInfoEntity> common_medal_list) {
        this.common_medal_list = common_medal_list;
    }

    public List<SimpleMedalInfoEntity> getLimited_medal_list() {
        return limited_medal_list;
    }

    public void setLimited_medal_list(List<SimpleMedalInfoEntity> limited_medal_list) {
        this.limited_medal_list = limited_medal_list;
    }

    /**
     * Returns the stored total, not a count of the lists; use the getGain methods for figures
     * derived from list contents.
     */
    public int getMedal_count() {
        return medal_count;
    }

    public void setMedal_count(int medal_count) {
        this.medal_count = medal_count;
    }

    public String getMedal_comment() {
        return medal_comment;
    }

    public void setMedal_comment(String medal_comment) {
        this.medal_comment = medal_comment;
    }

    // 状态为1或3的勋章计为已获得
    public int getGainCommonCount() {
        int num = 0;
        if (common_medal_list != null) {
            for (int i = 0; i < common_medal_list.size(); i++) {
                SimpleMedalInfoEntity m = common_medal_list.get(i);
                // Null entries are skipped; e.g. statuses 1, 2, 3 and a null entry give 2, since 2
                // is not an earned status.
                if (m != null && (m.getStatus() == 1 || m.getStatus() == 3)) {
                    num++;
                }
            }
        }
        return num;
    }

    public int getGainLimitCount() {
        int num = 0;
        // Same rule as for common medals, applied to the limited list; a null list gives 0.
        if (limited_medal_list != null) {
            for (int i = 0; i < limited_medal_list.size(); i++) {
                SimpleMedalInfoEntity m = limited_medal_list.get(i);
                if (m != null && (m.getStatus() == 1 || m.getStatus() == 3)) {
                    num++;
                }
            }
        }
        return num;
    }

    public List<SimpleMedalInfoEntity> getGainMedals() {
        // A new list is built on each call, so changing it leaves both source lists untouched.
        List<SimpleMedalInfoEntity> list = new ArrayList<>();
        // Earned common medals come first in their list order, then earned limited medals, so the
        // result's size equals getGainCommonCount() plus getGainLimitCount().
        if (common_medal_list != null) {
            for (int i = 0; i < common_medal_list.size(); i++) {
                SimpleMedalInfoEntity m = common_medal_list.get(i);
                if (m != null && (m.getStatus() == 1 || m.getStatus() == 3)) {
                    list.add(m);
                }
            }
        }
        // A null limited list adds nothing, so the result may hold only common medals or be empty.
        if (limited_medal_list != null) {
            for (int i2 = 0; i2 < limited_medal_list.size(); i2++) {
                SimpleMedalInfoEntity m2 = limited_medal_list.get(i2);
                if (m2 != null && (m2.getStatus() == 1 || m2.getStatus() == 3)) {
                    list.add(m2);
                }
            }
        }
        return list;
    }
}
