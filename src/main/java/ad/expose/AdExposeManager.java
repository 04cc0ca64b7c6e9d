/*
 * Singleton entry point for ad tracking: trackClick hands the view, params and listener to
 * ClickListenerHook.hookClick, and trackPresent registers the view for exposure polling by
 * constructing an AdExposeTask, whose constructor does all of the work.
 */
package ad.expose;

import android.view.View;

import java.util.HashMap;

import hook.click.ClickListenerHook;

public class AdExposeManager {
    public static final String EVENT_PRESENT = "ckd_ad_present";
    public static final String EVENT_CLICK = "ckd_ad_click";

    public static AdExposeManager INSTANCE = new AdExposeManager();

    public static AdExposeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 上报点击事件，一次点击一次上报
     * @param itemView
     * @param params
     */
    public void trackClick(final View itemView, HashMap<String, Object> params, final AdExposeListener listener) {
        ClickListenerHook.hookClick(itemView,params,listener);
        return;
    }

    /**
     * 上报曝光事件
     * @param itemView
     * @param params
     * @param listener
     */
    public void trackPresent(final View itemView, final HashMap<String, Object> params, final AdExposeListener listener) {
        new AdExposeTask(itemView,params,listener);
        return;
    }

    /**
     * View 销毁时调用，目前不做处理
     * @param item
     */
    public void onViewDetached(View item){
        // Does nothing; records leave the poll map only through the window-detach listener that
        // AdExposeTask registers.
        return;
    }
}
