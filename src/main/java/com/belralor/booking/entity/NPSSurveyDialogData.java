package com.belralor.booking.entity;

/**
 * What the NPS survey dialog is shown for: the source page it was raised from (reported with the
 * survey).
 */
public class NPSSurveyDialogData {

    private final int sourceType;

    public NPSSurveyDialogData(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }
}
