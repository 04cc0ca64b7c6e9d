/*
 * Carries the ride and passenger details, three dialog texts and a link for a cancellation guide
 * dialog, all read from a JSON payload. The constructor fills every field from the JSON object.
 * Each getter turns a null field into an empty string, so callers need no null checks whether the
 * payload was missing or a setter later stored null. Setters write the fields directly with no
 * checks.
 */
package com.belralor.booking.driver.event;

import java.io.Serializable;

import org.json.JSONObject;

public class CancelGuideDialogEvent implements Serializable {
    private String rideId;
    private String psgName;
    private String psgLogoUrl;
    private String startAddress;
    private String endAddress;
    private String planStartTime;
    private String tempRouteId;

    private String subContent;
    private String subTitle;
    private String subButton;
    /**
     * A null payload leaves all fields null, and the getters then report each one as "". For a
     * non-null payload, optString yields "" for any absent key, so a payload holding only rideId
     * gives "" from every other getter. Three JSON keys differ from the field names:
     * temporaryRouteId, name and logourl.
     */
    public CancelGuideDialogEvent(JSONObject extra_data){
        if(extra_data != null){
            rideId = extra_data.optString("rideId");
            tempRouteId = extra_data.optString("temporaryRouteId");
            psgName = extra_data.optString("name");
            psgLogoUrl = extra_data.optString("logourl");
            planStartTime = extra_data.optString("planStartTime");
            startAddress = extra_data.optString("startAddress");
            endAddress = extra_data.optString("endAddress");
            subContent = extra_data.optString("subContent");
            subTitle = extra_data.optString("subTitle");
            subButton = extra_data.optString("subButton");
            url = extra_data.optString("url");
        }
    }

    /**
     * Declared after the constructor but still set by it. Java runs field initializers before the
     * constructor body wherever they appear, and this field has none that could overwrite the
     * parsed value.
     */
    private String url;

    public String getEndAddress() {
        return endAddress == null ? "" : endAddress;
    }

    public String getPlanStartTime() {
        return planStartTime == null ? "" : planStartTime;
    }

    public String getPsgLogoUrl() {
        return psgLogoUrl == null ? "" : psgLogoUrl;
    }

    public String getPsgName() {
        return psgName == null ? "" : psgName;
    }

    public String getRideId() {
        return rideId == null ? "" : rideId;
    }

    public String getStartAddress() {
        return startAddress == null ? "" : startAddress;
    }

    public String getSubButton() {
        return subButton == null ? "" : subButton;
    }

    public String getSubContent() {
        return subContent == null ? "" : subContent;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public String getTempRouteId() {
        return tempRouteId == null ? "" : tempRouteId;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPsgLogoUrl(String psgLogoUrl) {
        this.psgLogoUrl = psgLogoUrl;
    }

    public void setPsgName(String psgName) {
        this.psgName = psgName;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setSubButton(String subButton) {
        this.subButton = subButton;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTempRouteId(String tempRouteId) {
        this.tempRouteId = tempRouteId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
