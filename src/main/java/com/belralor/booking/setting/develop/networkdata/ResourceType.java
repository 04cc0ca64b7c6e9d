package com.belralor.booking.setting.develop.networkdata;

/**
 * Kind of content a captured response carries, as told by its MIME type.
 */
public enum ResourceType {
    DOCUMENT,
    STYLESHEET,
    IMAGE,
    SCRIPT,
    XHR,
    OTHER
}
