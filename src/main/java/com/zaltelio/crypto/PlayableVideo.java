/*
 * Contract a video view exposes so a manager can check visibility, size and play state, pause it,
 * and auto-play it.
 */
package com.zaltelio.crypto;

public interface PlayableVideo {

    boolean isVisibleOnScreen();

    void setAutoPlay(Boolean autoPlay);

    int getPlayState();

    int getShowHeight();

    BaseVideoPlayer getUBiXVideoPlayer();

    void onVideoPause();

}
