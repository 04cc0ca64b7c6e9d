package app.analytics;

import androidx.annotation.NonNull;

/**
 * Single shared instance; both methods have empty bodies, so calls do nothing.
 */
public final class Tracker {
    @NonNull
    public static final Tracker INSTANCE = new Tracker();

    /**
     * 采集信息事件
     * @param page 页面
     */
    public void track(@NonNull Object page) {

    }
    /**
     * 跟踪事件
     * @param page      页面名称
     * @param action    跟踪关键字
     */
    public void trackWithName(@NonNull Object page, @NonNull String action) {
    }
}
