/*
 * Holds one recommended day for the passenger: a raw date string, a display form of it and a
 * selected flag stored as an int.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 乘客拼车：乘客推荐时间
 */
public class RecDaysEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String date;
    private String formatDate;
    /**
     * An int, not a boolean; it reads 0 unless set.
     */
    private int selected;

    public String getDate() {
        return date;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public int getSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
