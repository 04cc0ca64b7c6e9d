/*
 * Holds one response payload: a list of comment entries plus an extra text string, both public
 * fields with plain getters and setters, so either one stays null until something sets it.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;

import java.util.List;

public class BaseCommentListResp extends BaseEntity {

    public String extra_text;
    public List<BaseCommentEntity> list;

    public String getExtra_text() {
        return extra_text;
    }

    public List<BaseCommentEntity> getList() {
        return list;
    }

    public void setExtra_text(String extra_text) {
        this.extra_text = extra_text;
    }

    public void setList(List<BaseCommentEntity> list) {
        this.list = list;
    }
}
