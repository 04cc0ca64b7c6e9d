/*
 * Guava Supplier that always yields the BandwidthMeter it was built with, never creating a new
 * one.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.common.base.Supplier;

/** Play builder helpers: Bandwidth meter supplier. */
public final class BandwidthMeterSupplier implements Supplier {

    private final BandwidthMeter bandwidthMeter;

    public BandwidthMeterSupplier(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    /**
     * No lazy creation or caching happens here; the stored field is returned as is, null included.
     */
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return this.bandwidthMeter;
    }
}
