/*
 * Singleton entry point for exposure tracking. trackExposure registers a view by constructing an
 * ExposureTracker, whose constructor stores the state and starts polling. reportExposure hands the
 * view, params and listener to HookClickUtil.hookClick.
 */
package exposure;

import android.view.View;

import java.util.HashMap;

import hook.HookClickUtil;

public class ExposureManager {
    public static ExposureManager instance = new ExposureManager();
    public static final String PRESENT_EVENT = "ckd_ad_present";//曝光埋点
    public static final String CLICK_EVENT   = "ckd_ad_click"; //点击埋点
    public static ExposureManager getInstance(){
        return instance;
    }
    public void onClick(View view){
    }
    public void trackExposure(View view, HashMap<String,Object> params, ExposureListener listener){
        // The tracker object is not kept; only its constructor's side effects on the static map
        // matter.
        new ExposureTracker(view,params,listener);
    }
    public void reportExposure(View view, HashMap<String,Object> params, ExposureListener listener){
        HookClickUtil.hookClick(view,params,listener);
    }
}
