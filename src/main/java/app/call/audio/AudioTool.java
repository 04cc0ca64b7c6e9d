/*
 * Audio-call engine contract covering setup, room preparation with a CallListener and RoomParams,
 * mute, speaker-or-earpiece routing, and teardown.
 */
package app.call.audio;

import android.content.Context;

/**
 * 语音工具接口
 */
public interface AudioTool {
    int ROUTE_SPEAKER = 1;
    int ROUTE_EARPIECE = 2;
    int getAudioRoute();
    void prepare(CallListener  roomHost , RoomParams roomParams);
    void setMuted(boolean on);
    boolean isMuted();
    void exitChat();
    void init(Context context);
    void release();
    void setAudioRoute(int route);
}
