package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One line of the rolling safety ball on the ride pages: a title and subtitle, an optional button
 * (its text and the bridge method it calls), an optional page to open, and the recording flags.
 */
public class RollItem implements Serializable {

    private CharSequence titleText;
    private CharSequence subTitleText;
    private String buttonText;
    private String methodName;
    private String url;
    private boolean showMore;
    private boolean showFinishRecord;
    private boolean showRecordTime;
    private boolean toOpenRecord;
    /** When the recording starts (millis). */
    private long voiceOnTime;
    /** How long this line stays before the next one rolls in (millis). */
    private long period;

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public CharSequence getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(CharSequence subTitleText) {
        this.subTitleText = subTitleText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean getShowFinishRecord() {
        return showFinishRecord;
    }

    public void setShowFinishRecord(boolean showFinishRecord) {
        this.showFinishRecord = showFinishRecord;
    }

    public boolean getShowRecordTime() {
        return showRecordTime;
    }

    public void setShowRecordTime(boolean showRecordTime) {
        this.showRecordTime = showRecordTime;
    }

    public boolean isToOpenRecord() {
        return toOpenRecord;
    }

    public void setToOpenRecord(boolean toOpenRecord) {
        this.toOpenRecord = toOpenRecord;
    }

    public long getVoiceOnTime() {
        return voiceOnTime;
    }

    public void setVoiceOnTime(long voiceOnTime) {
        this.voiceOnTime = voiceOnTime;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }
}
