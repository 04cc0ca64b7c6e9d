/*
 * Wraps one BandwidthMeter fixed at construction and returns that same instance from every get
 * call, as a Guava Supplier.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.common.base.Supplier;

/** Play builder helpers: Bandwidth meter builder supplier. */
public final class BandwidthMeterBuilderSupplier implements Supplier {

    private final BandwidthMeter bandwidthMeter;

    public BandwidthMeterBuilderSupplier(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    /**
     * The return type is raw Object, so callers cast; a null passed to the constructor comes back
     * as null.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.bandwidthMeter;
    }
}
