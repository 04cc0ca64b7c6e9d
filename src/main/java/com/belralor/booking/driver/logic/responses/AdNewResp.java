/*
 * Carries the ad list plus the base response fields, either filled through setters or copied from
 * an AdNewEntity.
 */
package com.belralor.booking.driver.logic.responses;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;

import java.util.ArrayList;
import java.util.List;

public class AdNewResp extends BaseEntity {

    public AdNewResp() {
        super();
    }

    private List<AdEntityVO> list;

    public List<AdEntityVO> getList() {
        // Returns a fresh empty list when unset, so callers need no null test; items added to that
        // returned list are not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdEntityVO> list) {
        this.list = list;
    }

    public AdNewResp(AdNewEntity adNewEntity) {
        // A null entity leaves the list and text fields null and the code and message type 0.
        list = adNewEntity == null ? null : adNewEntity.getList();
        setCode(adNewEntity == null ? 0 : adNewEntity.getCode());
        setMessage(adNewEntity == null ? null : adNewEntity.getMessage());
        setRich_message(adNewEntity == null ? null : adNewEntity.getRich_message());
        setMessage_type(adNewEntity == null ? 0 : adNewEntity.getMessage_type());
        setButton(adNewEntity == null ? null : adNewEntity.getButton());
    }
}
