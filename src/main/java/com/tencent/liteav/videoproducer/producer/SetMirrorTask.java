/*
 * Runnable that applies a mirror flag by calling VideoProducer.handleSetMirror with the captured
 * producer and boolean; the flag is fixed when create is called.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetMirrorTask implements Runnable {
    public final VideoProducer videoProducer;
    public final boolean mirror;

    public SetMirrorTask(VideoProducer videoProducer, boolean mirror) {
        this.videoProducer = videoProducer;
        this.mirror = mirror;
    }

    public static Runnable create(VideoProducer videoProducer, boolean mirror) {
        return new SetMirrorTask(videoProducer, mirror);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetMirror(this.videoProducer, this.mirror);
    }
}
