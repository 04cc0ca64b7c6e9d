/*
 * Response combining the BaseEntity status fields with a list of IdentityInfosEntity records; the
 * list is null until set, and the setter keeps the given reference.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IdentityInfosEntity;

import java.util.List;

public class IdentityInfosResp extends BaseEntity {
    public List<IdentityInfosEntity> identityInfos;

    public List<IdentityInfosEntity> getIdentityInfos() {
        return identityInfos;
    }

    public void setIdentityInfos(List<IdentityInfosEntity> identityInfos) {
        this.identityInfos = identityInfos;
    }
}
