package app.util2;

import android.content.Context;

import com.ishumei.storage.id.DeviceIdManager;

/**
 * 反欺诈（数美设备指纹）的初始化入口与设备 id 读取。
 * 读取电话状态的权限到手后才初始化，且每个进程只初始化一次。
 */
public class AntiFraudHelper {

    private static boolean initialized = false;

    public static synchronized void initAntiFraud(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        DeviceIdManager.getInstance();
    }

    /**
     * 设备 id；SDK 未初始化时为空串。
     */
    public static String getDeviceId() {
        return DeviceIdManager.getDeviceId();
    }
}
