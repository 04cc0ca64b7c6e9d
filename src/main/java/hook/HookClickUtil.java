/*
 * Uses reflection on the platform View internals to read the click listener already set on a view.
 * It then replaces that listener with a ClickListenerWrapper that also reports each click to an
 * ExposureListener. The view keeps its own click behaviour and gains the report.
 */
package hook;

import android.view.View;

import exposure.ExposureListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class HookClickUtil {
    public static final String TAG = "HookClickUtil";
    public static void hookClick(View view, final HashMap<String, Object> map, final ExposureListener callback) {
        try {
            //获取View的getListenerInfo方法
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            //获取View中的ListenerInfo对象,这里可以理解对象嵌套，view类里面有个ListenerInfo类，而ListenerInfo持有OnClickListener引用
            Object listenerInfo = getListenerInfo.invoke(view);
            //得到真正已经设置的OnClickListener的成员对象
            Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field listener = listenerInfoClz.getDeclaredField("mOnClickListener");
            listener.setAccessible(true);
            View.OnClickListener originOnClickListener = (View.OnClickListener) listener.get(listenerInfo);

            //如果没有，那么创建一个
            if (originOnClickListener == null) {
                originOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                // setOnClickListener also makes the view clickable and ensures its ListenerInfo
                // exists. The wrapper then overwrites the field directly.
                view.setOnClickListener(originOnClickListener);
            }
            //使用自定义的的ClickListenerWrapper替换原有的OnClickListener
            listener.set(listenerInfo, new ClickListenerWrapper(originOnClickListener, map, callback));

        } catch (Exception e) {
        }
    }
}
