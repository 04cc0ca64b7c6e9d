/*
 * Holds one selectable driving-licence type: an integer value, a display name, a description title
 * and body, plus a mutable checked flag that starts false because the constructor never sets it.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * 行驶证类型entity
 */
public class CarLicenseTypeEntity implements Serializable {

    private Integer value;
    private String name;
    private String desTitle;
    private String desContent;
    private boolean checked;

    /**
     * Takes a primitive int and autoboxes it into the Integer field, so getValue never returns
     * null for an object built here; only setValue(null) can make it null.
     */
    public CarLicenseTypeEntity(int value, String name, String desTitle, String desContent) {
        this.value = value;
        this.name = name;
        this.desTitle = desTitle;
        this.desContent = desContent;
    }

    public String getDesContent() {
        return desContent;
    }

    public String getDesTitle() {
        return desTitle;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDesContent(String desContent) {
        this.desContent = desContent;
    }

    public void setDesTitle(String desTitle) {
        this.desTitle = desTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
