/*
 * Pairs a date label with a selected flag and is Serializable; changeQuickRedirect is static, so
 * it is not serialized.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MoreDateEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String dateText;
    /**
     * The false initializer is always overwritten, since the only constructor assigns isSelected.
     */
    public boolean isSelected = false;

    public MoreDateEntity(String dateText, boolean isSelected) {
        this.dateText = dateText;
        this.isSelected = isSelected;
    }

    public String getDateText() {
        return dateText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
