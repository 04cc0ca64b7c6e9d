package nav.direction;

/**
 * A bearing sample plus the provider that produced it ("fused", "gps" or "sensor").
 */
public class NaviReading extends BearingSample {
    public String provider;

    public void setReading(double bearing, int accuracy, String provider) {
        set(bearing, accuracy);
        this.provider = provider;
    }

    @Override
    public String toString() {
        return super.toString() + ", provider=" + provider;
    }
}
