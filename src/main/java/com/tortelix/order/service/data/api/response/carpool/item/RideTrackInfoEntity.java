/*
 * Holds the live track state of one carpool ride: pick-up or drop-off action, a status code, card
 * texts, ETA, match rate, a car location flag, a driver route point, a station point and detour
 * figures. setPickUpTrackEtaSeconds stores the ETA and, while status is between 1 and 4, also
 * rewrites time_content with an arrival clock time counted from now, so setStatus must run first
 * for that rewrite to see the right status. The status checks are range tests on the same int
 * field.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;
import com.tortelix.order.service.util.DateUtil;
import com.tortelix.order.service.util.TimeUtil;

import java.io.Serializable;
import java.util.Locale;

public class RideTrackInfoEntity implements Serializable {
    /**
     * Instance constant that isCarLocation compares against car_location.
     */
    private final String CARD_IN_LOCATION = "1";
    /**
     * 1-接、 0-送
     */
    private int action;
    private String title;
    private String subtitle;
    private String time_content;
    private String eta;//预计到达文案


    private long ride_id;//行程唯一ID
    private int pickUpTrackEtaSeconds;
    /**
     * 卡片字段-行程状态
     */
    private int status;
    private int match_percent;//行程匹配率
    private String car_location;

    private MapPointEntity driver_route_line_poi;// 司机路线点位


    private StationLocationEntity station_location;//站点点位
    private String stationRideIds;
    private int station_type;//站点类型
    private String detour_km;//绕路距离(单位km)
    private String detour_minute;//绕路时间(单位分钟)

    private String popup_title;
    private String card_title;//卡片上标题文案

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCar_location() {
        return car_location;
    }

    public boolean isCarLocation() {
        // The constant is on the left, so a null car_location gives false instead of throwing.
        return CARD_IN_LOCATION.equals(car_location);
    }

    public void setCar_location(String car_location) {
        this.car_location = car_location;
    }

    public MapPointEntity getDriver_route_line_poi() {
        return driver_route_line_poi;
    }

    public void setDriver_route_line_poi(MapPointEntity driver_route_line_poi) {
        this.driver_route_line_poi = driver_route_line_poi;
    }

    public String getEta() {
        return eta == null ? "" : eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public long getRide_id() {
        return ride_id;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public int getPickUpTrackEtaSeconds() {
        return pickUpTrackEtaSeconds;
    }

    public void setPickUpTrackEtaSeconds(int pickUpTrackEtaSeconds) {
        this.pickUpTrackEtaSeconds = pickUpTrackEtaSeconds;

        // Depends on status at call time; while status is still 0, time_content keeps its old
        // text.
        if (isCalculateETA()) {
            writeToTimeContentFieldWithFormatted(pickUpTrackEtaSeconds);
        }
    }

    private void writeToTimeContentFieldWithFormatted(int pickUpTrackEtaSeconds) {
        // pickUpTrackEtaSeconds * 1000L multiplies in long, so large second counts do not overflow
        // int. Example: 600 seconds gives a time 600000 ms after now, formatted first with the
        // pattern yyyyMMddHHmmss and then by DateUtil.
        String arrivingTimeFormat = DateUtil.getTimeFormatedForCarpool(TimeUtil.getTime(System.currentTimeMillis() + pickUpTrackEtaSeconds * 1000L, "yyyyMMddHHmmss"));
        // The stored text is HTML font markup with a fixed colour, not plain text.
        String format = String.format(Locale.getDefault(), "<font color=#4D5663>预计%s到达</font>", arrivingTimeFormat);
        setTime_content(format);
    }

    /**
     * 司机是否处于在路上行驶状态
     */
    public boolean isCalculateETA() {
        // True only for status 1, 2, 3 or 4; 0, 5 and above, and negative values give false.
        return status > 0 && status < 5;
    }

    public boolean isPickUp() {
        return action == 1;
    }

    public int getStatus() {
        return status;
    }

    public boolean isWaitingDriverArrivePassengerStartPoi() {
        // Wider than isCalculateETA: status 0 and negative values also count.
        return status < 5;
    }

    public boolean isWaitingDriverArrivePassengerStateStart() {
        return status == 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StationLocationEntity getStation_location() {
        return station_location;
    }

    public void setStation_location(StationLocationEntity station_location) {
        this.station_location = station_location;
    }

    public int getStation_type() {
        return station_type;
    }

    public void setStation_type(int station_type) {
        this.station_type = station_type;
    }

    public String getStationRideIds() {
        return stationRideIds;
    }

    public void setStationRideIds(String stationRideIds) {
        this.stationRideIds = stationRideIds;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime_content() {
        return time_content == null ? "" : time_content;
    }

    public void setTime_content(String time_content) {
        this.time_content = time_content;
    }

    public boolean isRideIdValid() {
        // Zero, the value of an unset long, and negative ids both count as invalid.
        return ride_id > 0;
    }
}
