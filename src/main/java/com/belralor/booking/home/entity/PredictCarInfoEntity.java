/*
 * Holds one predicted car: its plate number, distance, empty flag, probability, arrival time in
 * seconds and a list of trace entries. getCarTrace converts that trace into a CarTrace of lat/lng
 * points once and caches the result in mTrace. Several getters first ask the Robust PatchProxy and
 * return its result when it reports support.
 */
package com.belralor.booking.home.entity;

import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.Point;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PredictCarInfoEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String carno;   // 车牌号
    public int distance;
    public List<TraceEntity> trace;    // 轨迹数组
    public int emptyStatus;    // 是否为空车
    public double probability;
    public int eta;    // 预计到达时间单位秒


    public CarTrace mTrace;


    public CarTrace getCarTrace() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14354,new Class[0],CarTrace.class);
        if (proxy.isSupported) {
            return (CarTrace) proxy.result;
        }
        // The trace is built only on the first call. After that, setTrace does not change the
        // returned trace unless mTrace is cleared.
        if (mTrace == null) {
            List<Point> points = new ArrayList<>();
            mTrace = new CarTrace();
            // Uses the raw carno, which may be null, unlike getCarno.
            mTrace.setCarNo(carno);
            mTrace.setPoints(points);
            if (null != trace) {
                for (int i = 0; i < trace.size(); i++) {
                    // Null entries are skipped, so there can be fewer points than trace entries.
                    if (null != trace.get(i)) {
                        Point point = new Point();
                        point.setLat(trace.get(i).getLat());
                        point.setLng(trace.get(i).getLng());
                        points.add(point);
                    }
                }
            }
        }
        return mTrace;
    }

    public String getCarno() {
        return carno == null ? "" : carno;
    }

    public int getDistance() {
        return distance;
    }

    public int getEmptyStatus() {
        return emptyStatus;
    }

    public int getEta() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14352,new Class[0],Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Returns minutes, rounding half up: 90 s gives 2, 89 s gives 1 and 29 s gives 0. setEta
        // still takes seconds.
        return Math.round(eta / 60F);
    }

    public double getProbability() {
        return probability;
    }

    public List<TraceEntity> getTrace() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14353,new Class[0],List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The empty list is new on every call and is not stored, so adding to it does not change
        // the entity.
        return trace == null ? new ArrayList<>() : trace;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEmptyStatus(int emptyStatus) {
        this.emptyStatus = emptyStatus;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public void setTrace(List<TraceEntity> trace) {
        this.trace = trace;
    }
}
