/*
 * Keeps day-level records of what has been shown, in the calling activity's private
 * SharedPreferences, so an ad can be limited to once a day. recordShown stores today's yyyyMMdd
 * stamp under the ad's image URL and adds that URL to a set stored under SHOWED_ADS_KEY.
 * isShownToday compares that stamp with today for ads whose ad_popup_rate is 1, and first prunes
 * every tracked URL not stamped today. markShownToday and isKeyShownToday do the same for any key
 * but skip the tracking set, so those entries are never pruned. A record only matches when it is
 * written and read through the same activity class.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * 广告展示记录
 */
public class AdShowRecord {

    /**
     * Preference key of the set of tracked image URLs; removeStaleRecords walks this set to find
     * which stamps it may delete.
     */
    public static final String SHOWED_ADS_KEY = "showed_ads";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stamps are whole-day strings in the device time zone, so two stamps are equal only on the
     * same calendar day; every check in this class is plain string equality against a fresh format
     * of now.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static AdShowRecord getInstance() {
        // When PatchProxy reports the call as supported, its result replaces the method body; the
        // same check opens every method in this file.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 33878, new Class[]{}, AdShowRecord.class);
        if (proxyResult.isSupported) {
            return (AdShowRecord) proxyResult.result;
        }
        // Returns the shared instance, which is created when InstanceHolder is first loaded.
        return InstanceHolder.get();
    }

    /**
     * 通过类加载的延迟初始化来实现单例模式
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static AdShowRecord instance = new AdShowRecord();

        public static AdShowRecord get() {
            return instance;
        }
    }

    /**
     * 保存广告展示记录
     *
     * @param activity activity
     * @param entity   广告数据
     */
    public void recordShown(Activity activity, AdEntity entity) {
        if (PatchProxy.proxy(new Object[]{activity, entity}, this, changeQuickRedirect, false, 33879, new Class[]{Activity.class, AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // getPreferences is per activity class, so a stamp written from one activity cannot be
        // seen from another.
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 以广告URL为key记录展示日期
        editor.putString(entity.getImage_url(), dateFormat.format(new Date()));
        // 保存广告URL，以备清理用
        Set<String> showedAds = new HashSet<>(sp.getStringSet(SHOWED_ADS_KEY, new HashSet<String>()));
        if (showedAds == null) {
            showedAds = new HashSet<>();
        }
        // The URL goes into a copy of the stored set, because the set returned by getStringSet
        // must not be modified in place and putting a fresh set makes the change persist; an
        // already tracked URL leaves the set unchanged.
        showedAds.add(entity.getImage_url());
        editor.putStringSet(SHOWED_ADS_KEY, showedAds);
        // The stamp and the set update are written together by one asynchronous apply.
        editor.apply();
    }

    /**
     * 今天已经展示过的广告，不再展示（仅 ad_popup_rate 为1时判断）
     *
     * @param activity
     * @param adEntity
     * @return true为今天已经展示过，false为没有展示过或无需判断
     */
    public boolean isShownToday(Activity activity, AdEntity adEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, adEntity}, this, changeQuickRedirect, false, 33880, new Class[]{Activity.class, AdEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A null activity counts as already shown, so the caller suppresses the ad.
        if (activity == null) {
            // 接口参数错误时，默认不展示
            return true;
        }
        // Only ads with ad_popup_rate 1 are limited to once a day; any other rate returns false
        // and the ad stays eligible.
        if (adEntity.ad_popup_rate == 1) {
            SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
            // A missing record falls back to a stamp that never equals today, so it reads as not
            // shown.
            String dateStr = sp.getString(adEntity.getImage_url(), "19700101");
            // 清理过期数据
            removeStaleRecords(sp);
            return dateStr.equals(dateFormat.format(new Date()));
        }
        return false;
    }


    /**
     * 判断传入的key在今天是否显示过
     *
     * @param activity 必须用同一个 activity
     * @param key      记录的key
     */
    public boolean isKeyShownToday(Activity activity, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, key}, this, changeQuickRedirect, false, 33881, new Class[]{Activity.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // No null check on activity here, and the key is not added to the tracking set.
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        String dateStr = sp.getString(key, "19700101");
        return dateStr.equals(dateFormat.format(new Date()));
    }

    /**
     * 标记传入的key，在今天展示过
     *
     * @param activity
     * @param key      传入的key
     */
    public void markShownToday(Activity activity, String key) {
        if (PatchProxy.proxy(new Object[]{activity, key}, this, changeQuickRedirect, false, 33882, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        // Overwrites any earlier stamp for the key with today's.
        sp.edit().putString(key, dateFormat.format(new Date())).apply();
    }


    /**
     * 清理过期数据
     */
    private void removeStaleRecords(SharedPreferences sp) {
        if (PatchProxy.proxy(new Object[]{sp}, this, changeQuickRedirect, false, 33883, new Class[]{SharedPreferences.class}, Void.TYPE).isSupported) {
            return;
        }
        Set<String> adUrls = new HashSet<>(sp.getStringSet(SHOWED_ADS_KEY, new HashSet<String>()));
        // An empty tracked set returns without opening an editor.
        if (adUrls == null || adUrls.size() <= 0) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        String dateStr;
        for (Iterator<String> iterator = adUrls.iterator(); iterator.hasNext(); ) {
            String ad = iterator.next();
            dateStr = sp.getString(ad, "19700101");
            // Any stamp other than today's counts as stale, including one later than today after a
            // clock change; the URL is dropped from the copy and its stamp removed from the file.
            if (!dateStr.equals(dateFormat.format(new Date()))) {
                iterator.remove();
                editor.remove(ad);
            }
        }
        // The pruned copy replaces the stored set in the same apply as the removals.
        editor.putStringSet(SHOWED_ADS_KEY, adUrls);
        editor.apply();
    }
}
