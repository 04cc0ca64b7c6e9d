/*
 * Response extending BaseEntity that carries one share_id string, which stays null if unset.
 */
package com.tortelix.order.service.data.api.response.other;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetShareIdResp extends BaseEntity {

    public String share_id;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}
