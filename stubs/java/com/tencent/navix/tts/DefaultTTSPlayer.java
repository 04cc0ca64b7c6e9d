package com.tencent.navix.tts;

import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.tts.api.TTSPlayListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The SDK's built-in speech player. The stand-in has no speech engine: a prompt is taken, its
 * listeners are told it began and ended, and nothing is heard.
 */
public class DefaultTTSPlayer implements NavigatorTTSPlayer {

    private final List<TTSPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MutedStatusChangeListener> mutedListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile boolean muted;

    @Override
    public boolean broadcast(NavTTSInfo info) {
        if (info == null || muted) {
            return false;
        }
        int id = ids.incrementAndGet();
        for (TTSPlayListener l : listeners) {
            l.onBegin(id, info.getContent());
        }
        for (TTSPlayListener l : listeners) {
            l.onEnd(id, info.getContent(), false);
        }
        return true;
    }

    public void stop() {
    }

    public void addTTSPlayListener(TTSPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTTSPlayListener(TTSPlayListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        for (MutedStatusChangeListener l : mutedListeners) {
            l.onMutedStatusChanged(muted);
        }
    }

    @Override
    public void addMutedStatusChangeListener(MutedStatusChangeListener listener) {
        if (listener != null) {
            mutedListeners.add(listener);
        }
    }

    @Override
    public void removeMutedStatusChangeListener(MutedStatusChangeListener listener) {
        mutedListeners.remove(listener);
    }
}
