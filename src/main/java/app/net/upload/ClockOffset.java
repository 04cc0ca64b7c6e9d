/*
 * Shared singleton whose millisecond offset, added to System.currentTimeMillis(), gives the
 * adjusted time returned by currentTime().
 */
package app.net.upload;

public class ClockOffset {
    public static ClockOffset instance = new ClockOffset();
    // 本地时钟的毫秒偏移量
    public int offset = 0;

    public static ClockOffset getInstance() {
        return instance;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long currentTime() {
        return System.currentTimeMillis() + offset;
    }
}
