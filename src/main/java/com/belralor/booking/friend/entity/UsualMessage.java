/*
 * Response entity holding one list of usual message entries, which the getter and setter read and
 * write directly with no null handling.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class UsualMessage extends BaseEntity {
    public List<UsualMessageEntity> msg_list;

    public List<UsualMessageEntity> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<UsualMessageEntity> msg_list) {
        this.msg_list = msg_list;
    }
}
