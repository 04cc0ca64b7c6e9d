/*
 * Serializable holder for one day entry: a date string, a second formatted string for it, and a
 * selected flag, each readable and writable through plain accessors that store and return values
 * unchanged.
 */
package com.belralor.booking.passenger.entity;

import java.io.Serializable;

public class SortDailyInfoEntity implements Serializable {

    public String date;
    public String formated_date;
    public boolean selected;

    /**
     * The no-arg constructor leaves both strings null and selected false until they are set field
     * by field.
     */
    public SortDailyInfoEntity() {
    }

    public SortDailyInfoEntity(String date, String formated_date, boolean selected) {
        this.date = date;
        this.formated_date = formated_date;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFormated_date() {
        return formated_date;
    }

    public void setFormated_date(String formated_date) {
        this.formated_date = formated_date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // A null string still prints inside the quotes as the text null, for example date='null'.
        return "TripDailyInfoEntity{" +
                "date='" + date + '\'' +
                ", formated_date='" + formated_date + '\'' +
                ", selected=" + selected +
                '}';
    }
}
