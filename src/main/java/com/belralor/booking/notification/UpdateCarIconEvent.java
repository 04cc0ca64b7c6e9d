/*
 * Carries two icon URLs, taxiIconUrl and orangeTaxiIconUrl, as a plain event object.
 */
package com.belralor.booking.notification;

public class UpdateCarIconEvent {

    public String taxiIconUrl;
    public String orangeTaxiIconUrl;

    public UpdateCarIconEvent(String taxi_icon_url, String orange_taxi_icon_url) {
        this.taxiIconUrl = taxi_icon_url;
        this.orangeTaxiIconUrl = orange_taxi_icon_url;
    }
}
