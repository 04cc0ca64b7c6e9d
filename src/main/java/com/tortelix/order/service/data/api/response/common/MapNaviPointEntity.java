package com.tortelix.order.service.data.api.response.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The guidance (navigation) point of a POI; naviPoint holds it encrypted, as the JSON of a RealNaviPointEntity.
 */
public class MapNaviPointEntity extends BaseEntity {

    public String naviPoint;

    public String getNaviPoint() {
        return naviPoint;
    }
}
