/*
 * Guava Supplier that stores one RenderersFactory at construction and returns it from every get
 * call.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.common.base.Supplier;

/** Play builder helpers: Renderers factory builder supplier. */
public final class RenderersFactoryBuilderSupplier implements Supplier {

    private final RenderersFactory renderersFactory;

    public RenderersFactoryBuilderSupplier(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    /**
     * The same reference comes back on every call, never a fresh factory; a null constructor
     * argument is returned as null.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.renderersFactory;
    }
}
