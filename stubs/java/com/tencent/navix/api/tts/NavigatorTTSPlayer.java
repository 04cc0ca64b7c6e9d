package com.tencent.navix.api.tts;

import com.tencent.navix.api.model.NavTTSInfo;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * Speaks the voice prompts of navigation; broadcast returns whether the prompt was taken.
 */
public interface NavigatorTTSPlayer {

    boolean broadcast(NavTTSInfo info);

    boolean isMuted();

    void setMuted(boolean muted);

    void addMutedStatusChangeListener(MutedStatusChangeListener listener);

    void removeMutedStatusChangeListener(MutedStatusChangeListener listener);

    interface MutedStatusChangeListener {

        void onMutedStatusChanged(boolean muted);
    }
}
