// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): receiver of motion detector and navigation mode updates.
package nav.direction;

public interface NaviSink {
    void setMotionDetector(MotionDetector detector);

    void onMotionUpdate(MotionDetector motionDetector);

    void setNavMode(int mode);
}
