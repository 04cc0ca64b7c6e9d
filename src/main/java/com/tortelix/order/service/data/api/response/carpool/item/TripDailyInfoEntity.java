/*
 * Holds one day's trip summary: the date as a raw string and as a formatted string, the number of
 * trips that day, and two int flags for whether the day can be chosen and whether it is chosen.
 * Values come in through the all-field constructor or the setters, and toString prints every field
 * for logging.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 行程日期信息
 */
public class TripDailyInfoEntity implements Serializable {
    /**
     * The serial version is fixed so serialized instances can still be read after the class
     * changes; changing it makes earlier serialized forms fail to load.
     */
    public static final long serialVersionUID = 1023046460367750897L;
    /**
     * 这天的日期
     */
    public String date; // (string, optional): 这天的日期-年-月-日 ,
    /**
     * 日期格式化信息
     */
    public String formated_date; // (string, optional): 日期格式化信息-月-日 ,
    /**
     * 这天的行程数量
     */
    public int trip_count; // (integer, optional): 这天的行程数量 ,
    /**
     * 当天是否可选1=可选0=不可选
     */
    public int available; //  (integer, optional): 当天是否可选1=可选0=不可选 ,
    /**
     * Stored as an int like available; nothing in this class limits it to 0 or 1.
     */
    public int selected;

    /**
     * Leaves both strings null and every int at 0, so a bare instance reads as not selectable with
     * no trips.
     */
    public TripDailyInfoEntity() {
    }

    public TripDailyInfoEntity(String date, String formated_date, int trip_count, int available, int selected) {
        this.date = date;
        this.formated_date = formated_date;
        this.trip_count = trip_count;
        this.available = available;
        this.selected = selected;
    }

    public int getAvailable() {
        return available;
    }

    public String getDate() {
        return date;
    }

    public String getFormated_date() {
        return formated_date;
    }

    public int getSelected() {
        return selected;
    }

    public int getTrip_count() {
        return trip_count;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFormated_date(String formated_date) {
        this.formated_date = formated_date;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTrip_count(int trip_count) {
        this.trip_count = trip_count;
    }

    @Override
    public String toString() {
        // Quotes the two strings, so an empty date prints as '' and a null date prints as 'null'.
        return "TripDailyInfoEntity{" +
                "date='" + date + '\'' +
                ", formated_date='" + formated_date + '\'' +
                ", trip_count=" + trip_count +
                ", available=" + available +
                ", selected=" + selected +
                '}';
    }
}
