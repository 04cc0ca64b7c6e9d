// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): mean and standard deviation of int samples.
package nav.direction;

public final class MathUtil {
    private MathUtil() {
    }

    public static double average(int[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        double sum = 0;
        for (int v : values) {
            sum += v;
        }
        return sum / values.length;
    }

    public static double deviationFrom(int[] values, double mean) {
        if (values == null || values.length == 0) {
            return 0;
        }
        double sum = 0;
        for (int v : values) {
            sum += (v - mean) * (v - mean);
        }
        return Math.sqrt(sum / values.length);
    }

    public static double deviation(int[] values) {
        return deviationFrom(values, average(values));
    }
}
