/*
 * Runnable that forwards two raw Lists to VideoProducer.handleSetSurfaces in the order given to
 * create. Both lists are stored by reference, so additions or removals made by the caller before
 * the task runs are visible to the handler.
 */
package com.tencent.liteav.videoproducer.producer;

import java.util.List;

public final class SetSurfacesTask implements Runnable {
    public final VideoProducer videoProducer;
    public final List list;
    public final List otherList;

    public SetSurfacesTask(VideoProducer videoProducer, List list, List otherList) {
        this.videoProducer = videoProducer;
        this.list = list;
        this.otherList = otherList;
    }

    public static Runnable create(VideoProducer videoProducer, List list, List otherList) {
        return new SetSurfacesTask(videoProducer, list, otherList);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetSurfaces(this.videoProducer, this.list, this.otherList);
    }
}
