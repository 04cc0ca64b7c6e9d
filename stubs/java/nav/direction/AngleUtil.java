// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): signed difference of two bearings in degrees, in [-180, 180).
package nav.direction;

public final class AngleUtil {
    private AngleUtil() {
    }

    public static double angleDifference(double a, double b) {
        double diff = (a - b) % 360;
        if (diff < -180) {
            diff += 360;
        } else if (diff >= 180) {
            diff -= 360;
        }
        return diff;
    }
}
