/*
 * Collects device, location, permission and environment data into the ddcinfo request header. Also
 * offers connectivity checks, network-type and local IPv4 lookup, and gzip-aware decoding of
 * response bodies. buildHeader is the main path: it fills a JSON object from a fresh CurrentInfo,
 * embeds buildEnvInfo's JSON as a string, and returns that text passed through
 * CryptoUtils.desEncrypt. The short methods at the top only delegate to the longer-named ones
 * below. Most values come from process-wide state in AppConfig, the application classes and remote
 * dynamic config, not from parameters.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.CurrentInfo;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.setting.develop.networkdata.ExceptionFormatter;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import device.DidaUUDID;

import app.report.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关
 */
public class NetworkUtils {

    // 网络标识
    public static final String NET_2G = "2g";
    public static final String NET_3G = "3g";
    public static final String WIFI = "wifi";
    /**
     * Process-wide flag: only the first JSONException in buildHeader is tracked and logged, and
     * later ones are only printed.
     */
    public static boolean exceptionReported = false;
    /**
     * The ddcinfo header without a business tag, as buildHeader(null).
     */
    public static String buildRequestHeader() {
        return buildHeader(null);
    }

    /**
     * Plain, non-gzip data is accepted too; see decompressGzip.
     */
    public static String gunzip(byte[] zdata) throws IOException {
        return decompressGzip(zdata);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * "wifi", "2g" or "3g"; null without a network. The context is not needed.
     */
    public static String getNetType(Context context) {
        return getNetworkType2();
    }

    public static String buildHeader(String business) {
        CurrentInfo currentInfo = new CurrentInfo();
        currentInfo.saveCurrentInfo();
        JSONObject headerObj = new SafeJsonObject();
        try {
            JSONObject envJson = buildEnvInfo();
            headerObj.put("identifier", "com.belralor.booking.driver");
            headerObj.put("version", AppConfig.getVersionName());//版本号
            // A null or empty business falls back to the carpool business type, both for the
            // reported business field and for the dynamic library version lookup.
            if (TextUtils.isEmpty(business)) {
                headerObj.put("dynamicVersion", ThreshDownloadManager.Companion.getInstance().getLoadDynamic(BusinessType.CARPOOL.getValue()).getVersion());//动态库版本号
                headerObj.put("business", BusinessType.CARPOOL.getValue());
            } else {
                headerObj.put("dynamicVersion", ThreshDownloadManager.Companion.getInstance().getLoadDynamic(business).getVersion());//动态库版本号
                headerObj.put("business", business);
            }
            headerObj.put("channel", DiDaApplicationLike.channel);//渠道号
            headerObj.put("mobiletype", "2");
            headerObj.put("model", currentInfo.getModel());
            headerObj.put("os", currentInfo.getOsInfo());
            headerObj.put("screen", currentInfo.getScreen());
            headerObj.put("imei", currentInfo.getImei());
            headerObj.put("imsi", currentInfo.getImsi());
            headerObj.put("current_role_type", currentInfo.getCurrentRole());
            String longitude = currentInfo.getLongitude();
            String latitude = currentInfo.getLatitude();
            // Rounding applies only when remote config sets the switch to exactly 1 and both
            // coordinates are non-empty.
            boolean fuzzyGPSSwitch = (DynamicConfigManager.getInstance().getConfig().getfuzzyGPSSwitch() == 1);//0关闭1打开
            if(fuzzyGPSSwitch && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
                // A coordinate with more than three decimal digits is rounded to three and padded
                // with zeros. Example: 116.40739 splits into 116 and 40739, formats as 116.407,
                // and becomes 116.407000. Values with three or fewer decimals, or no dot, pass
                // unchanged. Locale.US keeps the dot as the decimal separator.
                String[] longSplit = longitude.split("\\.");
                if(longSplit != null && longSplit.length >= 2){
                    if(longSplit[1] != null && longSplit[1].length() > 3){
                        double dLong = Double.parseDouble(longitude);
                        longitude = String.format(Locale.US, "%.3f",dLong);
                        longitude = longitude + "000";
                    }
                }
                String[] latSplit = latitude.split("\\.");
                if(latSplit != null && latSplit.length >= 2){
                    if(latSplit[1] != null && latSplit[1].length() > 3){
                        double dLat = Double.parseDouble(latitude);
                        latitude = String.format(Locale.US, "%.3f",dLat);
                        latitude = latitude + "000";
                    }
                }
            }
            headerObj.put("longitude", longitude);//经度
            headerObj.put("latitude", latitude);//纬度
            headerObj.put("udid", DidaUUDID.getInstance().getUdid());
            headerObj.put("last_udid", DidaUUDID.getInstance().getLastUdid());
            headerObj.put("aid", currentInfo.getAndroidId());
            // These permission flags send 1 for granted or on and 2 otherwise, while pushOpen
            // below uses 1 and 0.
            headerObj.put("as", PermissionHelper.isStoragePermissionGranted(DiDaApplicationLike.context) ? 1 : 2);
            headerObj.put("asl", PermissionHelper.isLocationModeOn(DiDaApplicationLike.context) ? 1 : 2);
            headerObj.put("aal", PermissionHelper.isLocationPermissionGranted(DiDaApplicationLike.context) ? 1 : 2);
            headerObj.put("ard", PermissionHelper.isPhoneStatePermissionGranted(DiDaApplicationLike.context) ? 1 : 2);
            headerObj.put("pushOpen", NotificationUtils.areNotificationsEnabled2(DiDaApplicationLike.context) ? 1 : 0);//0 关 1 开
            // Sentinels sent when no location is known: -1 for direction and speed,
            // Integer.MIN_VALUE for altitude.
            double dir = -1;
            float speed = -1;
            double altitude = Integer.MIN_VALUE;
            if(LocationManager.getInstance().getLocation() != null){
                dir = LocationManager.getInstance().getLocation().direction;//位置方向
                speed = LocationManager.getInstance().getLocation().speed;//速度
                altitude = LocationManager.getInstance().getLocation().altitude;//海拔
            }
            headerObj.put("dir", dir);//位置方向
            headerObj.put("speed", speed);
            headerObj.put("altitude", altitude);//海拔
            headerObj.put("role", String.valueOf(currentInfo.getCurrentRole()));
            headerObj.put("net", currentInfo.getNet());
            headerObj.put("location_time", currentInfo.getLocation_time());
            headerObj.put("env_info", envJson.toString());
            // tf and sf are put only when set, so the fields are absent rather than empty
            // otherwise.
            if (!TextUtils.isEmpty(AppConfig.sessionKey)) {
                headerObj.put("tf", AppConfig.sessionKey);
            }
            if (!TextUtils.isEmpty(AppConfig.deviceToken)) {
                headerObj.put("sf", AppConfig.deviceToken);
            }
            String deviceId = DeviceUtils.getDeviceId();
            if(!TextUtils.isEmpty(deviceId)) {
                headerObj.put("deviceId", deviceId);
            }
            headerObj.put("root", DeviceUtils.isRooted()?1:0);
            if (!TextUtils.isEmpty(DiDaApplicationLike.getOAID())) {
                headerObj.put("oaid",DiDaApplicationLike.getOAID());
            }
        } catch (JSONException e) {
            // On a JSON error the header keeps whatever fields were put before the failure and is
            // still encrypted and returned.
            if(!exceptionReported){
                exceptionReported = true;
                HashMap<String,Object> map = new HashMap<>();
                String errorInfo = ExceptionFormatter.format(e);
                map.put("netUtil_exception", errorInfo);
                ChannelHelper.getInstance().track("header_identifier_exception",map);
                AppLogger.INSTANCE.error("netUtil_exception", errorInfo);
            }
            e.printStackTrace();
        }

        String desHeader = headerObj.toString();
        // The caller receives desEncrypt's output over the JSON text, not the JSON itself.
        String enHeader = CryptoUtils.desEncrypt(desHeader,"YOUR_DES_KEY");

        return enHeader;
    }
    /**
     * A local setting of 1 forces the switch on and 2 forces it off. Any other value, including
     * the default 0, defers to the remote IPv6 config, where a dns_switch above 0 means on.
     */
    public static boolean isDnsSwitchOn(){
        int ipv6DnsSettingOpen = MKUtils.INSTANCE.getInt("sp_dns_setting_open", 0);
        if(ipv6DnsSettingOpen == 1){//打开
            return true;
        }else if(ipv6DnsSettingOpen == 2){//关闭
            return false;
        }
        return  DynamicConfigManager.getInstance().getConfig().getIpv6Config().getdns_switch() > 0;
    }
    /**
     * Besides returning the environment JSON, this hands the same object to the tracker config and
     * sets the tracker user id to the device id whenever a tracker config exists. So each
     * buildHeader call repeats that side effect.
     */
    public static JSONObject buildEnvInfo(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("env", AppConfig.getEnv());
            jsonObject.put("im", HostConfig.getInstance().getHostUrl(HostType.IM));
            jsonObject.put("restful",HostConfig.getInstance().getHostUrl(HostType.REST));
            jsonObject.put("h5",HostConfig.getInstance().getHostUrl(HostType.H5));
            jsonObject.put("config_name", AppConfig.getConfigVersion());
            jsonObject.put("config_sign", AppConfig.getConfigSetting());
            if (TrackerManager.getInstance().getConfig() != null){
                TrackerManager.getInstance().getConfig().setExtraJson(jsonObject);
                TrackerManager.getInstance().getConfig().setUserId(DeviceUtils.getDeviceId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 获取本地IPv4地址
     */
    public static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 只取IPv4非回环地址
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            // 异常时返回默认值
        }
        return "0.0.0.0";
    }
    /**
     * Uses the application context, not a parameter. No active network gives null, and an
     * exception also leaves null. Any non-wifi connection other than CDMA, GPRS or EDGE, LTE
     * included, is reported as 3g.
     */
    public static String getNetworkType2() {
        String netType = null;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) DiDaApplicationContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return null;
            }
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = WIFI;
            } else {
                TelephonyManager tp =
                        (TelephonyManager) DiDaApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
                int nSubType = tp.getNetworkType();
                if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    netType = NET_2G;
                } else {
                    netType = NET_3G;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netType;
    }

    /**
     * 解压
     */
    public static String decompressGzip(byte[] zdata) throws IOException {
        // Needs at least two bytes, or arraycopy throws. Data starting with the gzip magic is
        // inflated; anything else is read as-is. readLine drops line terminators, so multi-line
        // text is joined without newlines, and the reader uses the platform default charset.
        String content = null;
        boolean needZip = false;
        byte[] fourBytes = new byte[2];
        System.arraycopy(zdata, 0, fourBytes, 0, 2);
        // gzip 头两个字节 0x1f 0x8b
        if (readUnsignedShort(fourBytes) == 0x1f8b) {
            needZip = true;
        }
        StringBuilder sb = new StringBuilder();
        InputStream is = new ByteArrayInputStream(zdata);
        if (needZip) {
            is = new GZIPInputStream(is);
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1000);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } finally {
            // Closing in finally releases the stream, including a GZIPInputStream's inflater, even
            // when reading throws.
            is.close();
        }
        return content;
    }

    /**
     * Joins two bytes big-endian: {0x1f, 0x8b} gives 0x1f00 | 0x8b = 0x1f8b. & binds tighter than
     * |, so only the second byte is masked.
     */
    public static int readUnsignedShort(byte[] b) {
        return (b[0] << 8) | b[1] & 0xFF;
    }

    /**
     * 判断网络是否连接
     *
     * @param context c
     * @return Boolean
     */
    public static boolean isNetworkConnected(Context context){
        // True only when an active network exists, reports isConnected and has state CONNECTED. A
        // null manager or any exception, such as one from a null context, gives false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 判断网络是否可用
     *
     * @param context c
     * @return Boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // Tests isAvailable rather than isConnected, so this can be true for a network that is not
        // connected yet.
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mgr != null) {
                NetworkInfo info = mgr.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        }

        return false;
    }

    //主要把Int类型的IP地址转换为String类型
    public static String intToIp(int IpAddress) {
        // Takes the lowest byte first, as in a little-endian int: 0x0100A8C0 gives 192.168.0.1.
        return (IpAddress & 0xFF) + "." + ((IpAddress >> 8) & 0xFF) + "." + ((IpAddress >> 16) & 0xFF) + "."
                + (IpAddress >> 24 & 0xFF);
    }

}
