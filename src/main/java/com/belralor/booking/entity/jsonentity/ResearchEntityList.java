/*
 * Wraps a single list of ResearchEntity items behind one getter and one setter; the list is stored
 * and returned by reference, so callers share it and can change it.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ResearchEntityList extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ResearchEntity> research_list;

    public List<ResearchEntity> getResearch_list() {
        return this.research_list;
    }

    public void setResearch_list(List<ResearchEntity> research_list) {
        this.research_list = research_list;
    }
}
