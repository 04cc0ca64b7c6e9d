/*
 * Rewrites ad tracking URLs in two stages. appendCommonParams appends device and locale query
 * parameters to a URL string, and appendParamsToStartupUrls applies it to every URL list of a
 * StartupPageEntity. addCommonParams puts the same kind of values into a parameter map instead.
 * replaceMacros swaps placeholder tokens in a URL for touch coordinates taken from an
 * AdMonitorTouchRelativeLayout, the screen size and the current time, and replaceMacrosInEntity
 * applies it across the same nine lists. Both entity methods replace each list with a new one, so
 * callers must read the lists back from the entity after the call.
 */
package app.ad;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.tortelix.imservice.util.Md5;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.widget.AdMonitorTouchRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util3.ViewLocationUtils;

public class AdLinkHelper {

    /**
     * Placeholder tokens that replaceMacros matches literally, replacing every occurrence in a
     * URL. The M variants get float values minus the offset from getOffsetInRoot, the P variants
     * get the same difference taken from truncated touch values, and the plain X/Y variants get
     * integer screen coordinates. The fields are public and not final, so reassigning one changes
     * what replaceMacros looks for.
     */
    public static String downMxMacro = "__DOWN_MX__";
    public static String downMyMacro = "__DOWN_MY__";
    public static String upMxMacro = "__UP_MX__";
    public static String upMyMacro = "__UP_MY__";
    public static String downXMacro = "__DOWN_X__";
    public static String downYMacro = "__DOWN_Y__";
    public static String upXMacro = "__UP_X__";
    public static String upYMacro = "__UP_Y__";
    public static String downPxMacro = "__DOWN_PX__";
    public static String downPyMacro = "__DOWN_PY__";
    public static String upPxMacro = "__UP_PX__";
    public static String upPyMacro = "__UP_PY__";
    /**
     * Replaced with the current activity's screen height and width as returned by DisplayUtils.
     */
    public static String pHeightMacro = "__PHEIGHT__";
    public static String pWidthMacro = "__PWIDTH__";
    /**
     * TIMESTAMP becomes epoch seconds and EVENTTIME becomes epoch milliseconds.
     */
    public static String timestampMacro = "__TIMESTAMP__";
    public static String eventTimeMacro = "__EVENTTIME__";

    /**
     * @param url 广告链接
     * @return 拼接公共参数后的链接
     */
    public static String appendCommonParams(String url, Context context) {
        // Always joins with '&', so the url is expected to already carry a query string. Text
        // values are URL-encoded. Each call appends again, so processing the same url twice
        // repeats every parameter.
        url += "&oid=" + DiDaApplicationLike.getOAID()
                + "&country=" + "CN"
                + "&language="+ Uri.encode(DeviceUtils.getLanguage(context))
                + "&device_name_md5="+ Md5.toMD5(DeviceUtils.getBrand())
                + "&osv="+ Uri.encode(DeviceUtils.getAndroidVersion())
                + "&model="+ Uri.encode(DeviceUtils.getDeviceModelName())
                + "&local_tz_time="+ Uri.encode(DeviceUtils.getTimeZoneId())
                + "&mem_total="+ DeviceUtils.getTotalMemory()
                + "&carrier="+ Uri.encode(DeviceUtils.getCarrierName(context));
        // Strings are immutable, so the argument is unchanged and callers must use the returned
        // value.
        return url;
    }

    /**
     * Writes the same device fields as appendCommonParams into the given map, without oid, and
     * returns that same map rather than a copy. Values are stored unencoded, and existing keys
     * with these names are overwritten. A null map throws NullPointerException on the first put.
     */
    public static HashMap<String,String> addCommonParams(HashMap<String,String> params,
                                                         Context context){
        params.put("country",  "CN");
        params.put("language", DeviceUtils.getLanguage(context));
        params.put("device_name_md5",Md5.toMD5(DeviceUtils.getBrand()));
        params.put("osv", DeviceUtils.getAndroidVersion());
        params.put("model",DeviceUtils.getDeviceModelName());
        params.put("local_tz_time", DeviceUtils.getTimeZoneId());
        params.put("mem_total", DeviceUtils.getTotalMemory());
        params.put("carrier", DeviceUtils.getCarrierName(context));
        params.put("ipv4","10.10.80.60");
        return params;
    }

    /**
     * 给返回的开屏页地址加上公共参数
     */
    public static void appendParamsToStartupUrls(Context context, StartupPageEntity startupPageEntity) {
        // A null entity is left alone, and no list is touched.
        if (startupPageEntity == null) {
            return;
        }
        // Each of the nine lists below follows the same pattern. A null or empty list is left as
        // it is. Otherwise a new list holding the rewritten non-null URLs replaces it. Null
        // entries are dropped, so a list of [a, null, b] becomes two entries.
        List<String> urlList = new ArrayList<>();
        if (startupPageEntity.getPresent_url() != null && startupPageEntity.getPresent_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getPresent_url().size(); i++) {
                if (startupPageEntity.getPresent_url().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getPresent_url().get(i), context));
                }
            }
            startupPageEntity.setPresent_url(urlList);
        }
        // A fresh list is needed for each field; reusing the previous one would make two fields
        // share one list and mix their URLs.
        urlList = new ArrayList<>();
        if (startupPageEntity.getClick_url() != null && startupPageEntity.getClick_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getClick_url().size(); i++) {
                if (startupPageEntity.getClick_url().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getClick_url().get(i), context));
                }
            }
            startupPageEntity.setClick_url(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getDpl_click_url() != null && startupPageEntity.getDpl_click_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getDpl_click_url().size(); i++) {
                if (startupPageEntity.getDpl_click_url().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getDpl_click_url().get(i), context));
                }
            }
            startupPageEntity.setDpl_click_url(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStartPlayUrlList() != null && startupPageEntity.getStartPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStartPlayUrlList().size(); i++) {
                if (startupPageEntity.getStartPlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getStartPlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setStartPlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart25PlayUrlList() != null && startupPageEntity.getStart25PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart25PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart25PlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getStart25PlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setStart25PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart50PlayUrlList() != null && startupPageEntity.getStart50PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart50PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart50PlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getStart50PlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setStart50PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart75PlayUrlList() != null && startupPageEntity.getStart75PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart75PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart75PlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getStart75PlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setStart75PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getFinishPlayUrlList() != null && startupPageEntity.getFinishPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getFinishPlayUrlList().size(); i++) {
                if (startupPageEntity.getFinishPlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getFinishPlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setFinishPlayUrlList(urlList);
        }
        // Calling this method twice on the same entity appends the common parameters twice to
        // every URL, in every list.
        urlList = new ArrayList<>();
        if (startupPageEntity.getSkipPlayUrlList() != null && startupPageEntity.getSkipPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getSkipPlayUrlList().size(); i++) {
                if (startupPageEntity.getSkipPlayUrlList().get(i) != null) {
                    urlList.add(appendCommonParams(startupPageEntity.getSkipPlayUrlList().get(i), context));
                }
            }
            startupPageEntity.setSkipPlayUrlList(urlList);
        }
    }

    /**
     * Each token is replaced with String.replace, so all occurrences are replaced and a URL
     * without tokens comes back unchanged. centerContainer and btnLink are not null-checked here.
     * Each touch array must have at least two elements, with x at index 0 and y at index 1.
     */
    public static String replaceMacros(String url, AdMonitorTouchRelativeLayout centerContainer, View btnLink) {
        float[] downTouch = centerContainer.getSelfDownTouchPoint();
        float[] upTouch = centerContainer.getSelfUpTouchPoint();
        String newUrl = url;
        // Two reference frames are used. The container's screen position is added for the X/Y
        // tokens, and the offset from getOffsetInRoot is subtracted for the MX/MY and PX/PY
        // tokens.
        int[] positionInScreen = ViewLocationUtils.getScreenLocation(centerContainer);
        int[] positionInRoot = ViewLocationUtils.getOffsetInRoot(centerContainer,btnLink);
        // MX/MY keep the fractional part. For example, a down x of 120.7 and a root offset of 30
        // give "90.7".
        newUrl = newUrl.replace(downMxMacro,String.valueOf(downTouch[0]-positionInRoot[0]));
        newUrl = newUrl.replace(downMyMacro,String.valueOf(downTouch[1]-positionInRoot[1]));
        newUrl = newUrl.replace(upMxMacro,String.valueOf(upTouch[0]-positionInRoot[0]));
        newUrl = newUrl.replace(upMyMacro,String.valueOf(upTouch[1]-positionInRoot[1]));
        // PX/PY truncate the touch value before subtracting, so the same 120.7 and 30 give "90".
        // For a negative touch value, the cast rounds toward zero.
        newUrl = newUrl.replace(downPxMacro,String.valueOf((int)downTouch[0]-positionInRoot[0]));
        newUrl = newUrl.replace(downPyMacro,String.valueOf((int)downTouch[1]-positionInRoot[1]));
        newUrl = newUrl.replace(upPxMacro,String.valueOf((int)upTouch[0]-positionInRoot[0]));
        newUrl = newUrl.replace(upPyMacro,String.valueOf((int)upTouch[1]-positionInRoot[1]));
        // X/Y add the container's screen position to the truncated touch value, so 120.7 with a
        // screen x of 50 gives "170".
        newUrl = newUrl.replace(downXMacro,String.valueOf((int)downTouch[0]+positionInScreen[0]));
        newUrl = newUrl.replace(downYMacro,String.valueOf((int)downTouch[1]+positionInScreen[1]));
        newUrl = newUrl.replace(upXMacro,String.valueOf((int)upTouch[0]+positionInScreen[0]));
        newUrl = newUrl.replace(upYMacro,String.valueOf((int)upTouch[1]+positionInScreen[1]));
        newUrl = newUrl.replace(pHeightMacro,String.valueOf(DisplayUtils.getScreenHeight(DiDaApplicationLike.getCurrentActivity())));
        newUrl = newUrl.replace(pWidthMacro,String.valueOf(DisplayUtils.getScreenWidth(DiDaApplicationLike.getCurrentActivity())));
        // Each token reads the clock separately, so the two values may straddle a tick. For
        // example, 12345678 ms gives a TIMESTAMP of "12345" and an EVENTTIME of "12345678".
        newUrl = newUrl.replace(timestampMacro,String.valueOf(System.currentTimeMillis()/1000));
        newUrl = newUrl.replace(eventTimeMacro,String.valueOf(System.currentTimeMillis()));
        return newUrl;
    }

    /**
     * 替换数据实体内的宏数据
     */
    public static void replaceMacrosInEntity(StartupPageEntity startupPageEntity, AdMonitorTouchRelativeLayout centerContainer, View btnLink) {
        // Unlike appendParamsToStartupUrls, this also returns early when either view is null,
        // since replaceMacros reads both views.
        if (startupPageEntity == null || centerContainer == null || btnLink == null) {
            return;
        }
        // Same per-list pattern as appendParamsToStartupUrls. Once a token is replaced, the entity
        // stores the literal value, so a later call finds no tokens and cannot refresh the
        // coordinates from a newer touch.
        List<String> urlList = new ArrayList<>();
        if (startupPageEntity.getPresent_url() != null && startupPageEntity.getPresent_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getPresent_url().size(); i++) {
                if (startupPageEntity.getPresent_url().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getPresent_url().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setPresent_url(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getClick_url() != null && startupPageEntity.getClick_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getClick_url().size(); i++) {
                if (startupPageEntity.getClick_url().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getClick_url().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setClick_url(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getDpl_click_url() != null && startupPageEntity.getDpl_click_url().size() > 0) {
            for (int i = 0; i < startupPageEntity.getDpl_click_url().size(); i++) {
                if (startupPageEntity.getDpl_click_url().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getDpl_click_url().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setDpl_click_url(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStartPlayUrlList() != null && startupPageEntity.getStartPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStartPlayUrlList().size(); i++) {
                if (startupPageEntity.getStartPlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getStartPlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setStartPlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart25PlayUrlList() != null && startupPageEntity.getStart25PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart25PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart25PlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getStart25PlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setStart25PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart50PlayUrlList() != null && startupPageEntity.getStart50PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart50PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart50PlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getStart50PlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setStart50PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getStart75PlayUrlList() != null && startupPageEntity.getStart75PlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getStart75PlayUrlList().size(); i++) {
                if (startupPageEntity.getStart75PlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getStart75PlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setStart75PlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getFinishPlayUrlList() != null && startupPageEntity.getFinishPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getFinishPlayUrlList().size(); i++) {
                if (startupPageEntity.getFinishPlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getFinishPlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setFinishPlayUrlList(urlList);
        }
        urlList = new ArrayList<>();
        if (startupPageEntity.getSkipPlayUrlList() != null && startupPageEntity.getSkipPlayUrlList().size() > 0) {
            for (int i = 0; i < startupPageEntity.getSkipPlayUrlList().size(); i++) {
                if (startupPageEntity.getSkipPlayUrlList().get(i) != null) {
                    urlList.add(replaceMacros(startupPageEntity.getSkipPlayUrlList().get(i), centerContainer,btnLink));
                }
            }
            startupPageEntity.setSkipPlayUrlList(urlList);
        }
    }

}
