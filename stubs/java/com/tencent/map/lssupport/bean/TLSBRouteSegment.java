package com.tencent.map.lssupport.bean;

import java.io.Serializable;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A named stretch of a route, from point index from to point index to, length in metres.
 */
public class TLSBRouteSegment implements Serializable {

    private int from;
    private int to;
    private String name;
    private int length;

    public TLSBRouteSegment() {
    }

    public TLSBRouteSegment(int from, int to, String name, int length) {
        this.from = from;
        this.to = to;
        this.name = name;
        this.length = length;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
