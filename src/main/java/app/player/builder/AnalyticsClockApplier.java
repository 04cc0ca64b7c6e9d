/*
 * Guava Function that ignores its input and hands back the AnalyticsCollector given at
 * construction, every time.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

/** Play builder helpers: Analytics clock applier. */
public final class AnalyticsClockApplier implements Function {

    private final AnalyticsCollector analyticsCollector;

    public AnalyticsClockApplier(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }

    /**
     * obj is never read, so any argument, null included, yields the same collector instance; a
     * null collector passed to the constructor is returned as null.
     */
    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.analyticsCollector;
        return analyticsCollector;
    }
}
