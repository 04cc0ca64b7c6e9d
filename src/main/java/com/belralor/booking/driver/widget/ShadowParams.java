/*
 * Mutable holder of three float values and an int colour, with getters and setters that store and
 * return them unchanged; the fields are also public, and nothing is validated.
 */
package com.belralor.booking.driver.widget;

public class ShadowParams {
    public float x;
    public float y;
    public float radius;
    public int color;

    public int getColor() {
        return color;
    }

    public float getRadius() {
        return radius;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
