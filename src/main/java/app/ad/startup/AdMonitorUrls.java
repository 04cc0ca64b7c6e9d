/*
 * Rewrites the tracking URLs of a StartupPageEntity in two independent passes. replaceMacrosInUrls
 * uses replaceTouchMacros to fill the __NAME__ placeholders for touch points, screen size and
 * click time. applyDeviceParamsToUrls uses appendDeviceParams to append a query suffix of device
 * details. Both passes walk the entity's URL lists, build a new list for each non-empty one and
 * store it back through the matching setter, so the entity changes in place. addDeviceParams
 * writes similar device details into a parameter map instead of a URL. Each method first offers
 * the call to PatchProxy, which can answer it in place of the body.
 */
package app.ad.startup;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.tortelix.imservice.util.Md5;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.widget.AdMonitorTouchRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.device2.ViewLocationUtils;
import app.util.ScreenUtil;
import app.util2.DeviceInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转化监测链接直接替换
 */
public class AdMonitorUrls {

    /**
     * MX/MY and PX/PY both carry the touch point relative to targetView: MX/MY as float text such
     * as 80.5, PX/PY as int text such as 80. X/Y carry the point shifted by the container's
     * position on screen. These strings are public and not final, so reassigning one changes which
     * placeholder every later call looks for.
     */
    public static String DOWN_MX_KEY = "__DOWN_MX__"; //按下的 x 坐标，相对坐标
    public static String DOWN_MY_KEY = "__DOWN_MY__"; //按下的 y 坐标，相对坐标
    public static String UP_MX_KEY = "__UP_MX__"; //抬起的 x 坐标，相对坐标
    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns that result, or simply returns if it is void, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String UP_MY_KEY = "__UP_MY__"; //抬起的 y 坐标，相对坐标
    public static String DOWN_X_KEY = "__DOWN_X__"; //按下的 x 坐标，屏幕坐标
    public static String DOWN_Y_KEY = "__DOWN_Y__"; //按下的 y 坐标，屏幕坐标
    public static String UP_X_KEY = "__UP_X__"; //抬起的 x 坐标，屏幕坐标
    public static String UP_Y_KEY = "__UP_Y__"; //抬起的 y 坐标，屏幕坐标
    public static String DOWN_PX_KEY = "__DOWN_PX__"; //按下的 x 坐标
    public static String DOWN_PY_KEY = "__DOWN_PY__"; //按下的 y 坐标
    public static String UP_PX_KEY = "__UP_PX__"; //抬起的 x 坐标
    public static String UP_PY_KEY = "__UP_PY__"; //抬起的 y 坐标
    public static String PHEIGHT_KEY = "__PHEIGHT__"; //手机屏幕高度
    public static String PWIDTH_KEY = "__PWIDTH__"; //手机屏幕宽度
    public static String TIMESTAMP_KEY = "__TIMESTAMP__"; //点击发生时间的秒级时间戳
    public static String EVENTTIME_KEY = "__EVENTTIME__";//点击发生时间的毫秒级时间戳

    /**
     * Replaces every occurrence of each placeholder in url, as String.replace does, and leaves
     * other text as it was. url, container and targetView are used directly, so none of them may
     * be null here.
     */
    public static String replaceTouchMacros(String url, AdMonitorTouchRelativeLayout container, View targetView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url, container, targetView}, null, changeQuickRedirect, true, 15551, new Class[]{String.class, AdMonitorTouchRelativeLayout.class, View.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // In each array index 0 is x and index 1 is y; the touch points are floats read from the
        // container, and the two offsets are ints.
        float[] downPoint = container.getSelfDownTouchPoint();
        float[] upPoint = container.getSelfUpTouchPoint();
        // The container's on-screen position, used only for the absolute X/Y keys.
        int[] layOutPoint = ViewLocationUtils.getLocationOnScreen(container);
        // Offset of targetView inside the container, subtracted from the touch points for the
        // relative keys.
        int[] targetPoint = ViewLocationUtils.getOffsetToAncestor(container, targetView);
        // Example: down x 120.5, targetPoint x 40 and layOutPoint x 16 give __DOWN_MX__ = 80.5.
        // __DOWN_PX__ = 80 because the int cast binds to downPoint[0] before the subtraction, and
        // __DOWN_X__ = 136. Screen height and width are measured on the current activity.
        // __TIMESTAMP__ is whole seconds by integer division, so 5999 ms gives 5, and the two time
        // keys come from separate clock reads.
        return url.replace(DOWN_MX_KEY, String.valueOf(downPoint[0] - targetPoint[0]))
                .replace(DOWN_MY_KEY, String.valueOf(downPoint[1] - targetPoint[1]))
                .replace(UP_MX_KEY, String.valueOf(upPoint[0] - targetPoint[0]))
                .replace(UP_MY_KEY, String.valueOf(upPoint[1] - targetPoint[1]))
                .replace(DOWN_PX_KEY, String.valueOf((int) downPoint[0] - targetPoint[0]))
                .replace(DOWN_PY_KEY, String.valueOf((int) downPoint[1] - targetPoint[1]))
                .replace(UP_PX_KEY, String.valueOf((int) upPoint[0] - targetPoint[0]))
                .replace(UP_PY_KEY, String.valueOf((int) upPoint[1] - targetPoint[1]))
                .replace(DOWN_X_KEY, String.valueOf((int) downPoint[0] + layOutPoint[0]))
                .replace(DOWN_Y_KEY, String.valueOf((int) downPoint[1] + layOutPoint[1]))
                .replace(UP_X_KEY, String.valueOf((int) upPoint[0] + layOutPoint[0]))
                .replace(UP_Y_KEY, String.valueOf((int) upPoint[1] + layOutPoint[1]))
                .replace(PHEIGHT_KEY, String.valueOf(ScreenUtil.getScreenHeight(DiDaApplicationLike.getCurrentActivity())))
                .replace(PWIDTH_KEY, String.valueOf(ScreenUtil.getScreenWidth(DiDaApplicationLike.getCurrentActivity())))
                .replace(TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis() / 1000))
                .replace(EVENTTIME_KEY, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Fills the touch macros in eight URL lists of dataEntity: present, click, and the start, 25,
     * 50 and 75 percent, finish and skip play lists. dpl_click_url is not touched. Returns with no
     * change when any argument is null.
     */
    public static void replaceMacrosInUrls(StartupPageEntity dataEntity, AdMonitorTouchRelativeLayout container, View targetView) {
        if (PatchProxy.proxy(new Object[]{dataEntity, container, targetView}, null, changeQuickRedirect, true, 15552, new Class[]{StartupPageEntity.class, AdMonitorTouchRelativeLayout.class, View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (dataEntity == null || container == null || targetView == null)
            return;

        // Every list follows one rule: a null or empty list is left as it is. Otherwise each
        // non-null URL is rewritten into a new list, which replaces the old one through its
        // setter.
        List<String> monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getPresent_url() == null || dataEntity.getPresent_url().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getPresent_url().size(); i++) {
                // Null entries are dropped rather than copied, so [a, null, b] becomes [a', b']
                // and the list can shrink.
                if (dataEntity.getPresent_url().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getPresent_url().get(i), container, targetView));
                }
            }
            dataEntity.setPresent_url(monitorUrls);
        }

        // A new list for each group keeps the groups from ending up as one shared list object.
        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getClick_url() == null || dataEntity.getClick_url().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getClick_url().size(); i++) {
                if (dataEntity.getClick_url().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getClick_url().get(i), container, targetView));
                }
            }
            dataEntity.setClick_url(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getStartPlayUrlList() == null || dataEntity.getStartPlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getStartPlayUrlList().size(); i++) {
                if (dataEntity.getStartPlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getStartPlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setStartPlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getStart25PlayUrlList() == null || dataEntity.getStart25PlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getStart25PlayUrlList().size(); i++) {
                if (dataEntity.getStart25PlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getStart25PlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setStart25PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getStart50PlayUrlList() == null || dataEntity.getStart50PlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getStart50PlayUrlList().size(); i++) {
                if (dataEntity.getStart50PlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getStart50PlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setStart50PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getStart75PlayUrlList() == null || dataEntity.getStart75PlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getStart75PlayUrlList().size(); i++) {
                if (dataEntity.getStart75PlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getStart75PlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setStart75PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getFinishPlayUrlList() == null || dataEntity.getFinishPlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getFinishPlayUrlList().size(); i++) {
                if (dataEntity.getFinishPlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getFinishPlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setFinishPlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (dataEntity == null || dataEntity.getSkipPlayUrlList() == null || dataEntity.getSkipPlayUrlList().size() <= 0) {

        } else {
            for (int i = 0; i < dataEntity.getSkipPlayUrlList().size(); i++) {
                if (dataEntity.getSkipPlayUrlList().get(i) != null) {
                    monitorUrls.add(replaceTouchMacros(dataEntity.getSkipPlayUrlList().get(i), container, targetView));
                }
            }
            dataEntity.setSkipPlayUrlList(monitorUrls);
        }
    }


    /**
     * Returns url followed by ten key=value pairs, each starting with '&', whatever url already
     * holds. language, osv, model, local_tz_time and carrier are Uri-encoded; oid,
     * device_name_md5, disk_total and mem_total go in as returned, and country is always CN.
     */
    public static String appendDeviceParams(String url, Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url, context}, null, changeQuickRedirect, true, 15553, new Class[]{String.class, Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // OAID 未加密、未 MD5
        String otherParams = "";
        otherParams += "&oid=" + DiDaApplicationLike.getOAID();
        otherParams += "&country=CN";
        otherParams += "&language=" + Uri.encode(DeviceInfo2.getLanguage(context));
        // The hash is taken over the brand string from DeviceInfo2.
        otherParams += "&device_name_md5=" + Md5.toMD5(DeviceInfo2.getBrand());
        otherParams += "&osv=" + Uri.encode(DeviceInfo2.getAndroidVersion());
        otherParams += "&model=" + Uri.encode(DeviceInfo2.getDeviceModel());
        otherParams += "&local_tz_time=" + Uri.encode(DeviceInfo2.getTimeZoneId());
        otherParams += "&disk_total=" + DeviceInfo2.getExternalTotalBytes();
        otherParams += "&mem_total=" + DeviceInfo2.getTotalMemory();
        otherParams += "&carrier=" + Uri.encode(DeviceInfo2.getCarrierName(context));

        // Device values are read again on each call, so applyDeviceParamsToUrls queries
        // DeviceInfo2 once per URL.
        return url + otherParams;
    }

    /**
     * Writes the device details into oldParams itself and returns that same map, so the caller's
     * map is changed. A null map throws on the first put, and existing values under these keys are
     * overwritten.
     */
    public static HashMap<String, String> addDeviceParams(HashMap<String, String> oldParams, Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{oldParams, context}, null, changeQuickRedirect, true, 15554, new Class[]{HashMap.class, Context.class}, HashMap.class);
        if (patchProxyResult.isSupported) {
            return (HashMap<String, String>) patchProxyResult.result;
        }

        HashMap<String, String> map = oldParams;
        map.put("country", "CN");
        // Unlike appendDeviceParams, values are stored raw without Uri encoding, and no oid entry
        // is added.
        map.put("language", DeviceInfo2.getLanguage(context));
        map.put("device_name_md5", Md5.toMD5(DeviceInfo2.getBrand()));
        map.put("osv", DeviceInfo2.getAndroidVersion());
        map.put("model", DeviceInfo2.getDeviceModel());
        map.put("local_tz_time", DeviceInfo2.getTimeZoneId());
        map.put("disk_total", DeviceInfo2.getExternalTotalBytes());
        map.put("mem_total", DeviceInfo2.getTotalMemory());
        map.put("carrier", DeviceInfo2.getCarrierName(context));
        // ipv4 is a fixed literal, not read from the device.
        map.put("ipv4", "10.10.80.60");
        return map;
    }

    /**
     * Appends the device suffix to each non-null URL in nine lists of entity: the eight handled by
     * replaceMacrosInUrls plus dpl_click_url. context is passed on unchecked. The suffix is not
     * looked for first, so calling this twice appends it twice.
     */
    public static void applyDeviceParamsToUrls(Context context, StartupPageEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, null, changeQuickRedirect, true, 15555, new Class[]{Context.class, StartupPageEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (entity == null) return;

        // Same per-list rule as replaceMacrosInUrls: null or empty lists are kept, null entries
        // are dropped, and the rebuilt list is set back.
        List<String> monitorUrls = new ArrayList<String>();
        if (entity.getPresent_url() != null && entity.getPresent_url().size() > 0) {
            for (int i = 0; i < entity.getPresent_url().size(); i++) {
                if (entity.getPresent_url().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getPresent_url().get(i), context));
                }
            }
            entity.setPresent_url(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getClick_url() != null && entity.getClick_url().size() > 0) {
            for (int i = 0; i < entity.getClick_url().size(); i++) {
                if (entity.getClick_url().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getClick_url().get(i), context));
                }
            }
            entity.setClick_url(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        // dpl_click_url gets device parameters here, but replaceMacrosInUrls never fills touch
        // macros in it.
        if (entity.getDpl_click_url() != null && entity.getDpl_click_url().size() > 0) {
            for (int i = 0; i < entity.getDpl_click_url().size(); i++) {
                if (entity.getDpl_click_url().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getDpl_click_url().get(i), context));
                }
            }
            entity.setDpl_click_url(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getStartPlayUrlList() != null && entity.getStartPlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getStartPlayUrlList().size(); i++) {
                if (entity.getStartPlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getStartPlayUrlList().get(i), context));
                }
            }
            entity.setStartPlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getStart25PlayUrlList() != null && entity.getStart25PlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getStart25PlayUrlList().size(); i++) {
                if (entity.getStart25PlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getStart25PlayUrlList().get(i), context));
                }
            }
            entity.setStart25PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getStart50PlayUrlList() != null && entity.getStart50PlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getStart50PlayUrlList().size(); i++) {
                if (entity.getStart50PlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getStart50PlayUrlList().get(i), context));
                }
            }
            entity.setStart50PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getStart75PlayUrlList() != null && entity.getStart75PlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getStart75PlayUrlList().size(); i++) {
                if (entity.getStart75PlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getStart75PlayUrlList().get(i), context));
                }
            }
            entity.setStart75PlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getFinishPlayUrlList() != null && entity.getFinishPlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getFinishPlayUrlList().size(); i++) {
                if (entity.getFinishPlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getFinishPlayUrlList().get(i), context));
                }
            }
            entity.setFinishPlayUrlList(monitorUrls);
        }

        monitorUrls = new ArrayList<String>();
        if (entity.getSkipPlayUrlList() != null && entity.getSkipPlayUrlList().size() > 0) {
            for (int i = 0; i < entity.getSkipPlayUrlList().size(); i++) {
                if (entity.getSkipPlayUrlList().get(i) != null) {
                    monitorUrls.add(appendDeviceParams(entity.getSkipPlayUrlList().get(i), context));
                }
            }
            entity.setSkipPlayUrlList(monitorUrls);
        }

    }

}
