/*
 * Guava Supplier holding one LoadControl and returning that same object from each get call.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

/** Play builder helpers: Load control builder supplier. */
public final class LoadControlBuilderSupplier implements Supplier {

    private final LoadControl loadControl;

    public LoadControlBuilderSupplier(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    /**
     * Nothing is built on demand; a null given to the constructor is returned unchanged.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.loadControl;
    }
}
