package com.tencent.map.lssupport.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A note attached to part of a route (for example an internal road), by route point index.
 */
public class TLSBRouteExplain implements Serializable {

    private int routeExplainType;
    private int from;
    private int to;
    private String content;
    private List<TLSLatlng> points;

    public int getRouteExplainType() {
        return routeExplainType;
    }

    public void setRouteExplainType(int routeExplainType) {
        this.routeExplainType = routeExplainType;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TLSLatlng> getPoints() {
        return points;
    }

    public void setPoints(List<TLSLatlng> points) {
        this.points = points;
    }
}
