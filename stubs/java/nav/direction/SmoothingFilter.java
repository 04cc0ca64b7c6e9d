// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): complementary filter of a heading (radians) toward an absolute reference.
package nav.direction;

public class SmoothingFilter {
    private final double alpha;
    private double value;
    private boolean initialised;

    public SmoothingFilter(double alpha) {
        this.alpha = alpha;
    }

    public void update(double input, double absolute) {
        updateWeighted(input, absolute, alpha);
    }

    public void updateWeighted(double input, double absolute, double weight) {
        if (!initialised) {
            value = input;
            initialised = true;
            return;
        }
        double diff = Math.atan2(Math.sin(absolute - input), Math.cos(absolute - input));
        value = input + (1 - weight) * diff;
    }

    public double getValue() {
        return value;
    }

    public void reset() {
        initialised = false;
        value = 0;
    }
}
