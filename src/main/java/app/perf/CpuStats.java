package app.perf;

import java.util.Arrays;

/**
 * CPU 采样统计：样本数与 P50/P90/P95 分位值（最近秩法）。
 */
public final class CpuStats {

    private CpuStats() {
    }

    public static final class CpuStatistics {
        public final int count;
        public final double p50;
        public final double p90;
        public final double p95;

        public CpuStatistics(int count, double p50, double p90, double p95) {
            this.count = count;
            this.p50 = p50;
            this.p90 = p90;
            this.p95 = p95;
        }
    }

    /**
     * An empty or null series gives count 0 and every percentile 0. The input array is not changed.
     */
    public static CpuStatistics statistics(double[] samples) {
        if (samples == null || samples.length == 0) {
            return new CpuStatistics(0, 0, 0, 0);
        }
        double[] sorted = Arrays.copyOf(samples, samples.length);
        Arrays.sort(sorted);
        return new CpuStatistics(sorted.length, percentile(sorted, 50), percentile(sorted, 90), percentile(sorted, 95));
    }

    private static double percentile(double[] sorted, int p) {
        int rank = (int) Math.ceil(p / 100.0 * sorted.length);
        return sorted[Math.max(0, Math.min(sorted.length - 1, rank - 1))];
    }
}
