// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): activity type and confidence; no detector runs here, so type 0 (unknown).
package nav.direction;

public class MotionDetector {
    public int activityType;
    public double confidence;

    public int getActivityType() {
        return activityType;
    }

    public double getConfidence() {
        return confidence;
    }
}
