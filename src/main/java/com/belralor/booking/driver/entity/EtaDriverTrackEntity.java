package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * What the pre-bid page reports about the line used to match an order (see
 * DriverPreMapVM.reportEtaTrack): the route and order, and the planned distances and times in
 * meters and seconds, as text.
 */
public class EtaDriverTrackEntity implements Serializable {
    public String type;
    public String lineId;
    public String orderId;
    public String lineType;
    public String planStartTime;
    public String matchPercent;
    public String totalDistance;
    public String totalTime;
    public String orderTotalDistance;
    public String orderTotalTime;
    public String carryPassengersDistance;
    public String carryPassengersTime;
    public String transportDriverDistance;
    public String transportDriverTime;
    public String orderStartPointId;
    public String orderStartPointName;
    public String orderStartPointLat;
    public String orderStartPointLng;
    public String orderEndPointId;
    public String orderEndPointName;
    public String orderEndPointLat;
    public String orderEndPointLng;
    public String aiCarryPassengersDistance;
    public String aiTransportDriverDistance;
    public String aiTotalDistance;
}
