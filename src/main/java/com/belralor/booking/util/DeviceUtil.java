package com.belralor.booking.util;

import android.content.Context;

public class DeviceUtil {

    /**
     * 电话权限授予后重新读取设备标识
     */
    public static void onPhoneStatePermissionGranted(Context context) {
        DeviceUtils.deviceIdLoaded = false;
        DeviceUtils.subscriberIdLoaded = false;
        DeviceUtils.getDeviceImei();
        DeviceUtils.getImsi();
    }
}
