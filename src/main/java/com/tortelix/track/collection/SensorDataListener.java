package com.tortelix.track.collection;

/**
 * Listener handed to SensorDataCollector for the motion data it collects.
 */
public interface SensorDataListener {
}
