package com.belralor.booking.notification.event;

/**
 * An ad file finished downloading: its url and local file.
 */
public class JDAdDownloadEvent {
    public String url;
    public String fileName;

    public JDAdDownloadEvent(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
