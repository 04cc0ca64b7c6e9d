/*
 * Turns each incoming IM push entity into a JSON object that merges its extra map with its type,
 * title, timestamp and content. A system notification is shown only when the first configured push
 * SDK name matches one of three names, or a fourth name on devices whose reported API level is
 * above 11. Every non-null entity is also passed to in-app push handling. The single instance is
 * reached through getInstance, and applyOptions gives it a main-looper handler.
 */
package app.net.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMPushEntity;
import com.belralor.booking.app.DiDaApplicationLike;

import app.notify.PushManager;
import com.belralor.booking.notification.PushNotificationManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送转发类
 */

public class PushDispatcher extends ImCallbackAdapter {

    private static final class Holder {
        private static final PushDispatcher INSTANCE = new PushDispatcher();

        public static PushDispatcher getInstance() {

            return INSTANCE;
        }
    }

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {

        return Holder.getInstance();
    }

    @Override
    public void connectWith(ConnectOptions modifyOptions) {

    }

    @Override
    public void applyOptions(ConnectOptions options) {
        // Each call replaces mainHandler with a new Handler bound to the main looper.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start() {

    }

    @Override
    public void onPush(List<IMPushEntity> entities) {
        for (IMPushEntity entity : entities) {

            // Reset for each entity; if PushManager returns a null or empty list, it stays empty,
            // every name check fails and only in-app handling runs.
            String pushSdk = "";
            if (entity == null) {
                continue;
            }
            List<String> values = PushManager.getInstance().getPushSdksList();
            if (values != null && !values.isEmpty()) {
                // Only the first configured SDK decides the notification path.
                pushSdk = values.get(0);
            }
            // Copying into a new map keeps the added keys out of the entity's own map; the
            // standard keys are put after the copy, so they override extras with the same names.
            HashMap<Object, Object> map = new HashMap<>(entity.getExtraMap());
            map.put("pushInfoType", String.valueOf(entity.getPushType()));
            map.put("title", entity.getTitle());
            map.put("timestamp", String.valueOf(entity.getTimeStamp()));
            map.put("content", entity.getContent());
            JSONObject extraMap = new JSONObject(map);

            // The names are compared case-insensitively.
            if (pushSdk.equalsIgnoreCase("MI") ||
                    pushSdk.equalsIgnoreCase("UMENG") ||
                    pushSdk.equalsIgnoreCase("HONOR")) {
                PushNotificationManager.getInstance().handlePush(DiDaApplicationLike.context, entity.getContent(), entity.getTitle(), extraMap, extraMap.toString());
            }
            if (pushSdk.equalsIgnoreCase("HUAWEI")) {
                // A property value of 12 gives 12 > 11 and a notification; a value of 11, or a
                // failed read that returns 0, leads to in-app handling only.
                if (getEmuiApiLevel() > 11) {
                    PushNotificationManager.getInstance().handlePush(DiDaApplicationLike.context, entity.getContent(), entity.getTitle(), extraMap, extraMap.toString());
                }
            }
            // Runs for every non-null entity, so an entity that matched a notification path is
            // handled twice.
            PushNotificationManager.getInstance().handleInAppPush(entity.getContent(), extraMap, extraMap.toString());
        }
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties; any exception, such as
     * a missing class or a value that is not a decimal integer, returns 0.
     */
    public static int getEmuiApiLevel() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("get", String.class);
            // For a static method, Method.invoke ignores the receiver, so passing the Class object
            // here makes no difference.
            Object result = m.invoke(cls, "ro.build.hw_emui_api_level");
            return Integer.parseInt((String) result);
        } catch (Exception e) {
            return 0;
        }
    }
}
