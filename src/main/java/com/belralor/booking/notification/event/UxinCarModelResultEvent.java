/*
 * Immutable event that carries a chosen vehicle as three id and name pairs, for brand, series and
 * model, plus cbKey. The constructor sets every field once, and the getters only read them. No
 * value is checked, so any of them may be null.
 */
package com.belralor.booking.notification.event;

public class UxinCarModelResultEvent {

    private final String brandId;
    private final String brandName;
    private final String seriesId;
    private final String seriesName;
    private final String modelId;
    private final String modelName;
    private final String cbKey;

    /**
     * Arguments are stored in the order given. Swapping two of these same-typed String arguments
     * at a call site still compiles but mislabels the result.
     */
    public UxinCarModelResultEvent(String brandId, String brandName, String seriesId, String seriesName, String modelId, String modelName, String cbKey) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.cbKey = cbKey;
    }


    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCbKey() {
        return cbKey;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
