/*
 * Returns the LoadControl passed at construction from every get, as a Guava Supplier.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

/** Play builder helpers: Load control supplier. */
public final class LoadControlSupplier implements Supplier {

    private final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    /**
     * The raw Object result needs a cast at the call site; the field never changes after
     * construction.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.loadControl;
    }
}
