/*
 * Makes a view's clicks also reach an AdExposeListener. It reads the click listener stored in
 * View's internal ListenerInfo by reflection and installs a placeholder listener when none is set.
 * It then writes a ClickListenerWrapper around that listener back into the same field, so the
 * view's own click handling still runs first.
 */
package hook.click;

import android.view.View;

import com.bonree.sdk.agent.engine.external.MethodInfo;

import ad.expose.AdExposeListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ClickListenerHook {

    public static final String TAG = "HookClickUtil";

    public static void hookClick(View view, HashMap<String, Object> extras, AdExposeListener callback) {
        // Any failure below is swallowed: the view keeps its listener, or the placeholder if that
        // was already installed, and no callback fires.
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field mOnClickListener = listenerInfoClz.getDeclaredField("mOnClickListener");
            mOnClickListener.setAccessible(true);
            View.OnClickListener originOnclickListener = (View.OnClickListener) mOnClickListener.get(listenerInfo);

            // With no listener, the placeholder only reports the click to MethodInfo;
            // setOnClickListener also makes the view clickable so the wrapper can fire.
            if (null == originOnclickListener) {
                originOnclickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ClickListenerHook.class);
                        MethodInfo.onClickEventEnd();
                    }
                };
                view.setOnClickListener(originOnclickListener);
            }
            
            //打包处理后控件点击事件将在wrap中统一处理
            ClickListenerWrapper hookedClickListener = new ClickListenerWrapper(originOnclickListener, extras, callback);
            mOnClickListener.set(listenerInfo, hookedClickListener);

        } catch (Exception e) {

        }
    }
}
