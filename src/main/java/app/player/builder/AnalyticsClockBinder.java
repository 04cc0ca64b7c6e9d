/*
 * Guava Function holding one AnalyticsCollector and returning it from apply, whatever the
 * argument.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

/** Play builder helpers: Analytics clock binder. */
public final class AnalyticsClockBinder implements Function {

    private final AnalyticsCollector analyticsCollector;

    public AnalyticsClockBinder(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }

    /**
     * The parameter is discarded; repeated calls return the identical object, and the raw Object
     * return type leaves the cast to the caller.
     */
    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.analyticsCollector;
        return analyticsCollector;
    }
}
