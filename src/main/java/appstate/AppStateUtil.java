package appstate;

import android.content.Context;

import com.belralor.booking.tab.activity.DiDaTabMainActivity;

/**
 * 应用页面状态。
 */
public class AppStateUtil {

    /**
     * True while the main tab page exists: DiDaTabMainActivity holds its static instance from
     * onCreate until the end of onDestroy.
     */
    public static boolean isMainPageAlive(Context context) {
        return DiDaTabMainActivity.instance != null;
    }
}
