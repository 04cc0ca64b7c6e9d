/*
 * Holds an area's boundary as WKT MULTIPOLYGON text and turns it lazily into LatLng vertices on
 * the first getAreaPoint call. The vertex list is then cached for the object's lifetime. getKey
 * returns a fixed constant for the IPoiSaveData interface.
 */
package com.belralor.booking.map.entity;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.poi.entity.IPoiSaveData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 不可上下车区域
 */
public class ForbiddenEntity implements IPoiSaveData, Serializable {
    public static final String KEY_FORBIDDEN_ENTITY = "KEY_FORBIDDEN_ENTITY";
    private int id;
    private String boundary;
    private List<LatLng> areaPoint;

    /**
     * Strips parentheses and surrounding whitespace. Unparseable text, including null, yields
     * -Double.MAX_VALUE, which getAreaPoint treats as a marker to skip the pair.
     */
    private double parseDouble(String num) {
        try {
            return Double.parseDouble(num.trim().replace("(", "").replace(")", ""));
        } catch (Exception e) {
            return -Double.MAX_VALUE;
        }
    }

    /**
     * Parses only once, so a later setBoundary call does not rebuild the cached list. Parsing also
     * overwrites boundary, so afterwards getBoundary returns the stripped first ring rather than
     * the original WKT.
     */
    public List<LatLng> getAreaPoint() {
        if (areaPoint == null) {
            areaPoint = new ArrayList<>();
            if (!TextUtils.isEmpty(boundary)) {
                // Keeps only the first ring. For example, "MULTIPOLYGON(((1 2,3 4,5 6),(7 8,9
                // 10,11 12)))" becomes "1 2,3 4,5 6".
                boundary = boundary.replace("MULTIPOLYGON(((", "").replace(")))", "");
                int index = boundary.indexOf("),(");
                if (index != -1) {
                    boundary = boundary.substring(0, index);
                }
                String[] mapPoints = boundary.split(",");
                if (mapPoints != null && mapPoints.length > 0) {
                    for (String temp : mapPoints) {
                        // WKT puts longitude before latitude, so token 0 is lng. A pair with extra
                        // spaces, such as " 3 4", splits into three parts and is dropped.
                        String[] points = temp.split(" ");
                        if (points != null && points.length == 2) {
                            double lng = parseDouble(points[0]);
                            double lat = parseDouble(points[1]);
                            if (lng == -Double.MAX_VALUE || lat == -Double.MAX_VALUE) {
                                continue;
                            }
                            areaPoint.add(new LatLng(lat, lng));
                        }
                    }
                }
            }
            // Fewer than three vertices cannot form a polygon, so the list is emptied. Callers get
            // an empty list, never null.
            if (areaPoint.size() < 3) {
                areaPoint.clear();
            }
        }
        return areaPoint;
    }

    public String getBoundary() {
        return boundary;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getKey() {
        return KEY_FORBIDDEN_ENTITY;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void setId(int id) {
        this.id = id;
    }
}
