/*
 * Guava Supplier around a single MediaSource.Factory; each get hands back that exact factory.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

/** Play builder helpers: Media source factory binder supplier. */
public final class MediaSourceFactoryBinderSupplier implements Supplier {

    private final MediaSource.Factory mediaSourceFactory;

    public MediaSourceFactoryBinderSupplier(MediaSource.Factory factory) {
        this.mediaSourceFactory = factory;
    }

    /**
     * The factory is returned as stored, without wrapping or copying, so callers share one
     * instance; null stays null.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.mediaSourceFactory;
    }
}
