package com.belralor.booking.map.utils;

/**
 * Image settings of the end-point map's ride markers. EndPointMapActivity keeps a reference but
 * reads none of its members.
 */
public class ImageConstants {
}
