/*
 * Returns the RenderersFactory it was constructed with each time get is called, as a Guava
 * Supplier.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.common.base.Supplier;

/** Play builder helpers: Renderers factory default supplier. */
public final class RenderersFactoryDefaultSupplier implements Supplier {

    private final RenderersFactory renderersFactory;

    public RenderersFactoryDefaultSupplier(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    /**
     * No default factory is made here; the final field is returned directly and needs a cast from
     * Object.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.renderersFactory;
    }
}
