/*
 * Guava Supplier returning the TrackSelector passed to its constructor on every get call.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.common.base.Supplier;

/** Play builder helpers: Track selector supplier. */
public final class TrackSelectorSupplier implements Supplier {

    private final TrackSelector trackSelector;

    public TrackSelectorSupplier(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * Nothing is created or cached lazily; the stored final field is returned directly each time.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.trackSelector;
    }
}
