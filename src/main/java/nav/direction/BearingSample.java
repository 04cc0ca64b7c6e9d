/*
 * Holds one heading reading as a bearing in degrees and an accuracy level; the reset values -1 and
 * -999 mark it as cleared.
 */
package nav.direction;

import androidx.annotation.NonNull;

public class BearingSample implements Cloneable {
    public double bearing = -1;
    public int accuracy = -999;

    public BearingSample() {
        reset();
    }

    public void set(double bearing, int accuracy) {
        this.bearing = bearing;
        this.accuracy = accuracy;
    }

    /**
     * Valid only for a bearing in (0, 360] and an accuracy from -1 to 3, so a bearing of exactly 0
     * and the reset state both fail.
     */
    public boolean isValid() {
        return bearing > 0 &&
                bearing <= 360 &&
                accuracy >= -1 &&
                accuracy <= 3;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "degree=" + bearing + ", acc=" + accuracy;
    }

    public void reset() {
        bearing = -1;
        accuracy = -999;
    }
}
