/*
 * Voice-call engine contract: init with a context, enter a room reporting to a callback, switch
 * mute and route, exit and release.
 */
package audio;

import android.content.Context;

public interface AudioEngine {

    int ROUTE_SPEAKER = 1;

    int ROUTE_EARPIECE = 2;

    int getAudioRoute();

    void setMute(boolean mute);

    boolean isMute();

    void exitChat();

    void enterRoom(AudioEngineCallback callback, RoomParams params);

    void init(Context context);

    void release();

    void setAudioRoute(int route);
}
