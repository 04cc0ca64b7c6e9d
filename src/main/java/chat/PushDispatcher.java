/*
 * Turns each IM push entity into a JSON payload and gives it to PushNotificationManager. Every
 * payload goes to the in-app path, and it is also shown as a system notification depending on the
 * device's first push SDK. The payload is the entity's extra map plus pushInfoType, title,
 * timestamp and content.
 */
package chat;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMPushEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.notification.PushNotificationManager;
import app.push.PushManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送处理类
 */
public class PushDispatcher extends BaseImListener {

    public static PushDispatcher getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void onPush(List<IMPushEntity> list) {
        for (IMPushEntity pu : list) {
            if (null == pu) {
                continue;
            }
            // Only the first entry of the SDK list decides the route. With a null or empty list,
            // type stays "" and no system notification is shown.
            List<String> pushTypeList = PushManager.getInstance().getPushSdkList();
            String type = "";
            if (pushTypeList != null && !pushTypeList.isEmpty()) {
                type = pushTypeList.get(0);
            }
            // The HashMap copy keeps the added keys out of the entity's own map. The four fixed
            // keys overwrite any extras with the same names.
            Map<String, String> map = new HashMap<>(pu.getExtraMap());
            map.put("pushInfoType", String.valueOf(pu.getPushType()));
            map.put("title", pu.getTitle());
            map.put("timestamp", String.valueOf(pu.getTimeStamp()));
            map.put("content", pu.getContent());
            JSONObject json = new JSONObject(map);
            // MI, UMENG and HONOR get a system notification. HUAWEI gets one only when the EMUI
            // API level is above 11, so a failed lookup, which gives 0, skips it.
            if (type.equalsIgnoreCase("MI") || type.equalsIgnoreCase("UMENG") ||
                    type.equalsIgnoreCase("HONOR")) {
                PushNotificationManager.getInstance()
                        .handlePush(DiDaApplicationLike.context, pu.getContent(),
                                pu.getTitle(), json, json.toString());
            }
            if (type.equalsIgnoreCase("HUAWEI") && getEmuiApiLevel() > 11) {
                PushNotificationManager.getInstance()
                        .handlePush(DiDaApplicationLike.context, pu.getContent(),
                                pu.getTitle(), json, json.toString());
            }

            json.toString();
            // The in-app path runs for every non-null entity, whatever the SDK type is.
            PushNotificationManager.getInstance().handleInAppPush(pu.getContent(), json, json.toString());

        }

    }

    public static final class Holder {

        public static final PushDispatcher INSTANCE = new PushDispatcher();

        public static PushDispatcher getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 获取emui版本
     */
    public static int getEmuiApiLevel() {
        // Reads ro.build.hw_emui_api_level through reflection on SystemProperties. Any failure,
        // including a missing or non-numeric value, leaves 0.
        int hw_emui_api = 0;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            String emui_api = (String) method.invoke(clazz, "ro.build.hw_emui_api_level");

            hw_emui_api = Integer.parseInt(emui_api);
        } catch (Exception e) {

        }
        return hw_emui_api;
    }

    @Override
    public void applyOptions(ConnectOptions connectOptions) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onConnect(ConnectOptions connectOptions) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

}
