package com.belralor.booking.notification.event;

/**
 * A benefits icon finished downloading: its url and local file.
 */
public class BenefitsIconDownloadEvent {
    public String url;
    public String fileName;

    public BenefitsIconDownloadEvent(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
}
