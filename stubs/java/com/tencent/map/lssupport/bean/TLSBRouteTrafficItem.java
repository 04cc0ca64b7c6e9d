package com.tencent.map.lssupport.bean;

import java.io.Serializable;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Traffic state of a route stretch between point indexes from and to; color is the service's
 * congestion colour code.
 */
public class TLSBRouteTrafficItem implements Serializable {

    private int from;
    private int to;
    private int color;
    private int level;
    private int distance;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
