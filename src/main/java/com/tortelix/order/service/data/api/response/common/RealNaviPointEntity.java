package com.tortelix.order.service.data.api.response.common;

import java.io.Serializable;

/**
 * A POI's point and the point to navigate to; 0 when absent.
 */
public class RealNaviPointEntity implements Serializable {
    public double lat;
    public double lon;
    public double naviLat;
    public double naviLon;
}
