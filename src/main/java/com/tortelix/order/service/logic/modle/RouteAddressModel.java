/*
 * Holds the start and end of a route for display. Each end has the same set of fields: a short
 * name, an address, a second address form, a POI text, a city name and area, and a distance from
 * the currently selected position. A label and a ride type complete the object. It is a plain
 * getter-and-setter bean: every field is set on its own, nothing is derived or checked, and no
 * method fills one address field from another. Strings stay null until set.
 */
package com.tortelix.order.service.logic.modle;

public class RouteAddressModel {
    // 起点短地址名称
    private String startShortAddress;
    /**
     * Stored apart from the short name and the detail form; no setter copies a value between them.
     */
    private String startAddress;
    // 起点地址详情
    private String startAddressB;
    /**
     * POI text for the start, kept apart from the address strings.
     */
    private String start_poi_text;

    // 终点短地址名称
    private String endShortAddress;
    /**
     * End-side counterparts of startAddress, startAddressB and start_poi_text; each is set on its
     * own in the same way.
     */
    private String endAddress;
    private String endAddressB;
    private String end_poi_text;

    //标签
    private String label_context;

    //用户城市名称
    private String startAddressCityName;
    //用户城市区域
    private String startAddressCityArea;
    //终点城市名称
    private String endAddressCityName;
    //终点城市区域
    private String endAddressCityArea;
    //起点距正在选中的位置
    private String startDistance;
    //终点距正在选中的位置
    private String endDistance;
    /**
     * Stays 0 when never set; setRideType accepts any int without checking it against the two
     * listed values.
     */
    private int rideType = 0; // 0实时乘车 1预约乘车

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndAddressB() {
        return endAddressB;
    }

    public String getEndAddressCityArea() {
        return endAddressCityArea;
    }

    public String getEndAddressCityName() {
        return endAddressCityName;
    }

    public String getEndDistance() {
        return endDistance;
    }

    public String getEndShortAddress() {
        return endShortAddress;
    }

    public String getEnd_poi_text() {
        return end_poi_text;
    }

    public String getLabel_context() {
        return label_context;
    }

    public int getRideType() {
        return rideType;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartAddressB() {
        return startAddressB;
    }

    public String getStartAddressCityArea() {
        return startAddressCityArea;
    }

    public String getStartAddressCityName() {
        return startAddressCityName;
    }

    public String getStartDistance() {
        return startDistance;
    }

    public String getStartShortAddress() {
        return startShortAddress;
    }

    public String getStart_poi_text() {
        return start_poi_text;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndAddressB(String endAddressB) {
        this.endAddressB = endAddressB;
    }

    public void setEndAddressCityArea(String endAddressCityArea) {
        this.endAddressCityArea = endAddressCityArea;
    }

    public void setEndAddressCityName(String endAddressCityName) {
        this.endAddressCityName = endAddressCityName;
    }

    /**
     * Distances are stored as strings, so any unit or number format comes from the caller and is
     * returned unchanged.
     */
    public void setEndDistance(String endDistance) {
        this.endDistance = endDistance;
    }

    public void setEndShortAddress(String endShortAddress) {
        this.endShortAddress = endShortAddress;
    }

    public void setEnd_poi_text(String end_poi_text) {
        this.end_poi_text = end_poi_text;
    }

    /**
     * One label string for the whole route, null until set.
     */
    public void setLabel_context(String label_context) {
        this.label_context = label_context;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartAddressB(String startAddressB) {
        this.startAddressB = startAddressB;
    }

    public void setStartAddressCityArea(String startAddressCityArea) {
        this.startAddressCityArea = startAddressCityArea;
    }

    public void setStartAddressCityName(String startAddressCityName) {
        this.startAddressCityName = startAddressCityName;
    }

    public void setStartDistance(String startDistance) {
        this.startDistance = startDistance;
    }

    public void setStartShortAddress(String startShortAddress) {
        this.startShortAddress = startShortAddress;
    }

    public void setStart_poi_text(String start_poi_text) {
        this.start_poi_text = start_poi_text;
    }
}
