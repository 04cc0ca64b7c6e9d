/*
 * Registration and idle-state callbacks for video views, keyed by position id.
 */
package com.zaltelio.crypto;

public interface VideoPlayObserver {
    void addObserver(PlayableVideo video, int posId);

    void removeObserver(PlayableVideo video, int posId);

    void setIdle(boolean idle);

}
