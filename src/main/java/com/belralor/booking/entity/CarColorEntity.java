package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * A car colour the driver can pick: its name, its value as sent to the server, its RGB hex (without
 * "#") and the picture of a car in that colour.
 */
public class CarColorEntity implements Serializable {

    private String name;
    private String value;
    private String color;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
