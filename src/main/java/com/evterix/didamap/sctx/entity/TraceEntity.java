/*
 * Holds a recorded track as a distance, a point count and a list of coordinates, and converts it
 * to and from JSON. convert writes the keys distance, pointCount and arr, where arr is a list of
 * objects with lat and lng. The JSONObject constructor reads that same layout back.
 */
package com.evterix.didamap.sctx.entity;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceEntity {

    private double distance;
    private int pointCount;
    private ArrayList<LatLng> latLngs;

    /**
     * The list starts empty. pointCount only sets its initial capacity, and points are added later
     * through addLatLng.
     */
    public TraceEntity(double totalDistance, int pointCount) {
        this.distance = totalDistance;
        this.pointCount = pointCount;
        latLngs = new ArrayList<>(pointCount);
    }


    public JSONObject convert() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("distance", distance);
        jsonObject.put("pointCount", pointCount);
        JSONArray jsonArray = new JSONArray();
        for (LatLng latLng : latLngs) {
            JSONObject _jobj = new JSONObject();
            _jobj.put("lat", latLng.lat);
            _jobj.put("lng", latLng.lng);
            jsonArray.put(_jobj);
        }
        jsonObject.put("arr", jsonArray);
        return jsonObject;
    }


    public TraceEntity(JSONObject json) throws JSONException {
        // optDouble and optInt do not throw on a missing key; they give NaN and 0. getJSONArray
        // and getDouble below do throw JSONException if arr or a coordinate is absent.
        distance = json.optDouble("distance");
        pointCount = json.optInt("pointCount");
        JSONArray jsonArray = json.getJSONArray("arr");
        latLngs = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            double lat = jsonObject.getDouble("lat");
            double lng = jsonObject.getDouble("lng");
            // A point with a zero lat or a zero lng is skipped. The list can therefore end up
            // shorter than the stored pointCount, which is kept as read.
            if (lat != 0 && lng != 0) {
                LatLng latLng = new LatLng(lat, lng);
                latLngs.add(latLng);
            }
        }
    }

    public void addLatLng(LatLng latLng) {
        latLngs.add(latLng);
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the live list, so changes made through it show up in later convert output.
     */
    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatLngs(ArrayList<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }
}
