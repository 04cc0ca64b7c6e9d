/*
 * Guava Supplier that keeps a single RenderersFactory and hands it out unchanged from get.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.common.base.Supplier;

/** Play builder helpers: Renderers factory supplier. */
public final class RenderersFactorySupplier implements Supplier {

    private final RenderersFactory renderersFactory;

    public RenderersFactorySupplier(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    /**
     * Every caller shares the one stored instance, because the field is final and returned as is.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.renderersFactory;
    }
}
