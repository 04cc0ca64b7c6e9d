package com.tortelix.track.bean;

/**
 * One GPS fix of the collected driving data.
 */
public class GPSData {
}
