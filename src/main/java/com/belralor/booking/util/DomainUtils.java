/*
 * Classifies hosts and URLs by splitting a host into dot-separated labels and matching on label
 * boundaries. isDidaUrl relies on isDidaDomain, which reads the last two labels through the two
 * label getters and accepts only "com" plus one of the three domain constants. isHostInDomain
 * checks one host against one domain. isHostInWhiteList normalizes the target once and passes it
 * to hostMatchesItem for each entry, and both use stripTrailingDots. All methods are static and
 * keep no state.
 */
package com.belralor.booking.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.List;

public class DomainUtils {
    public static final String BELRALOR_DOMAIN = "belralor";
    public static final String EVTERIX_DOMAIN = "evterix";
    public static final String DIDATAXI_DOMAIN   = "didataxi";

    /**
     * Returns the next-to-last label of the host, e.g. "m.belralor.com" gives "belralor"; a
     * single-label host such as "localhost" gives null, and a null host is returned as is.
     */
    public static String getSecondLevelDomain(@NonNull URL url) {
        String domain = url.getHost();
        if (domain != null) {
            String a[] = domain.split("\\.");
            int length = a.length;
            if (length >= 2) {
                domain = a[length - 2];
            } else {
                return null;
            }
        }
        return domain;
    }

    /**
     * Returns the last label of the host, e.g. "m.belralor.com" gives "com"; a host with no dot
     * splits into one element, so the whole host comes back.
     */
    public static String getTopLevelDomain(@NonNull URL url) {
        String domain = url.getHost();
        if (domain != null) {
            String a[] = domain.split("\\.");
            int length = a.length;
            if (length >= 1) {
                domain = a[length - 1];
            }
        }
        return domain;
    }

    /**
     * 判断传入的 URL 域名是否属于指定的域名（使用 URL 的 getHost() 获取的字符串）
     *
     * @param domain 域名
     * @param hostToCheck 需要检查的域名
     * @return 子域名是否属于指定的域名
     */
    public static boolean isHostInDomain(@Nullable String hostToCheck, @Nullable String domain) {
        if (hostToCheck == null || domain == null) {
            return false;
        }
        // 处理大小写和空格
        hostToCheck = hostToCheck.trim().toLowerCase();
        domain = domain.trim().toLowerCase();
        // 移除开头的点
        while (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        // The suffix test needs the preceding dot, so "api.belralor.com" is in ".belralor.com"
        // once its leading dot is removed, while "notbelralor.com" is not.
        return !hostToCheck.isEmpty() && !domain.isEmpty() &&
                (hostToCheck.equals(domain) ||                      // 域名完全相等
                        hostToCheck.endsWith("." + domain));        // 域名结尾匹配
    }

    /**
     * True only when the last label is "com" and the label before it equals one of the three
     * domain constants, ignoring case; e.g. "belralor.com.cn" already fails at the "cn" check.
     */
    public static boolean isDidaDomain(@Nullable URL url) {
        if (url == null) {
            return false;
        }
        String topLevelDomain = getTopLevelDomain(url);
        if (topLevelDomain == null || topLevelDomain.isEmpty() ||
            !"com".equalsIgnoreCase(topLevelDomain)) {
            return false;
        }
        String secondLevelDomain = getSecondLevelDomain(url);
        if (secondLevelDomain == null || secondLevelDomain.isEmpty() ||
                (!BELRALOR_DOMAIN.equalsIgnoreCase(secondLevelDomain) &&
                !EVTERIX_DOMAIN.equalsIgnoreCase(secondLevelDomain) &&
                !DIDATAXI_DOMAIN.equalsIgnoreCase(secondLevelDomain))) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否在域名白名单中
     *
     * @param targetHost 需要检查的域名（建议使用 URL 的 getHost() 获取的字符串）
     * @param whiteList 域名白名单列表
     * @return true表示在白名单中，false表示不在
     */
    public static boolean isHostInWhiteList(@Nullable String targetHost, @Nullable List<String> whiteList) {
        if (targetHost == null || whiteList == null || whiteList.isEmpty()) {
            return false;
        }

        // The target is trimmed, lowercased and stripped of trailing dots once here, which is the
        // form hostMatchesItem expects as its first argument.
        String targetNormalized = stripTrailingDots(targetHost.trim().toLowerCase());
        if (targetNormalized.isEmpty()) {
            return false;
        }

        for (int i = 0; i < whiteList.size(); i++) {
            if (hostMatchesItem(targetNormalized, whiteList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects targetNormalized to be trimmed, lowercased and free of trailing dots already; only
     * the whitelist item is normalized here, and it also loses its leading dots.
     */
    public static boolean hostMatchesItem(@NonNull String targetNormalized, @Nullable String rawItem) {
        if (rawItem == null) {
            return false;
        }

        String normalizedItem = stripTrailingDots(rawItem.trim().toLowerCase());
        while (normalizedItem.startsWith(".")) {
            normalizedItem = normalizedItem.substring(1);
        }
        if (normalizedItem.isEmpty()) {
            return false;
        }

        if (targetNormalized.equals(normalizedItem) ||
                targetNormalized.endsWith("." + normalizedItem)) {
            return true;
        }

        // Fallback for an item with no dot: drop the target's last label and match again, e.g.
        // target "m.evterix.net" with item "evterix" gives "m.evterix", which ends with
        // ".evterix". A target with no dot, or whose only dot is its first character, gets no
        // fallback.
        int separatorIndex = targetNormalized.lastIndexOf('.');
        if (separatorIndex <= 0 || normalizedItem.indexOf('.') >= 0) {
            return false;
        }

        String hostWithoutTld = targetNormalized.substring(0, separatorIndex);
        return hostWithoutTld.equals(normalizedItem) ||
                hostWithoutTld.endsWith("." + normalizedItem);
    }

    public static boolean isDidaUrl(@Nullable String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }

        try {
            boolean isDida = isDidaDomain(new URL(url));
            if (!isDida) return false;

            // A non-empty "url" query parameter must itself be a Dida-domain URL; if it has no
            // protocol, new URL throws and the catch returns false.
            String targetUrlParams = Uri.parse(url).getQueryParameter("url");

            if (targetUrlParams != null && !targetUrlParams.isEmpty()) {
                isDida = isDidaDomain(new URL(targetUrlParams));
                if (!isDida) return false;
            }

            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Removes every trailing dot, e.g. "belralor.com.." becomes "belralor.com" and "..." becomes
     * the empty string.
     */
    public static String stripTrailingDots(@NonNull String value) {
        while (value.endsWith(".")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
