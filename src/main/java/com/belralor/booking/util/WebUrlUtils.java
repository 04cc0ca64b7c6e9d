package com.belralor.booking.util;

import android.net.Uri;

import java.net.URL;

/**
 * Web URL 判断与处理工具类
 */
public final class WebUrlUtils {

    /**
     * 判断 URL 是否为滴答域名的 HTTP/HTTPS 页面
     *
     * @param originOrUrl 可能是 origin 或完整 URL
     * @return true 表示是滴答 HTTP(S) 页面
     */
    public static boolean isHttpUrl(String originOrUrl) {
        if (originOrUrl == null) {
            return false;
        }

        String trimmed = originOrUrl.trim();
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            return false;
        }

        try {
            URL url = new URL(trimmed);
            return DomainUtils.isDidaDomain(url);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为微信支付（wx.tenpay.com）页面，且不含 wmReqModify=1 参数
     *
     * @param url URL 字符串
     * @return true 表示是微信支付页面
     */
    public static boolean isTenpayUrl(String url) {
        return url != null && url.startsWith("https://wx.tenpay.com/") && !url.contains("wmReqModify=1");
    }

    /**
     * 去掉 URL 中的 query 参数和 fragment
     *
     * @param pageUrl 完整页面 URL
     * @return 处理后的 URL，缺少 scheme/host 或解析失败返回 null
     */
    public static String stripQueryAndFragment(String pageUrl) {
        if (pageUrl == null || pageUrl.isEmpty()) {
            return null;
        }

        try {
            Uri uri = Uri.parse(pageUrl);
            if (uri.getScheme() == null || uri.getScheme().isEmpty()
                    || uri.getHost() == null || uri.getHost().isEmpty()) {
                return null;
            }

            return uri.buildUpon()
                    .clearQuery()
                    .fragment(null)
                    .build()
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据页面类型处理 User-Agent 中的位置标签
     *
     * <p>对滴答域名页面：保留位置标签
     * <p>对其他页面：移除位置标签
     *
     * @param pageUrl            当前页面 URL
     * @param userAgentWithLocation 原始 UA（带位置标签）
     * @return 处理后的 UA 字符串
     */
    public static String removeLocationTag(String pageUrl, String userAgentWithLocation) {
        if (userAgentWithLocation == null) return "";
        if (isHttpUrl(pageUrl)) {
            // 滴答域名页面：保留位置标签
            return userAgentWithLocation;
        } else {
            // 其他页面：移除中间的位置标签
            // 格式: "UA dc(location) old"
            return userAgentWithLocation.replaceFirst(" dc\\([^)]*\\) ", "");
        }
    }

    /**
     * UA 与位置同步跟踪器，集中管理 WebView 中的 UA 设置逻辑。
     * <p>
     * 只在首次构建或页面类型（是否为滴答域名页面）变化时返回新的 UA，
     * 避免重复设置相同的 UA。
     * <p>
     * 使用示例：
     * <pre>
     * UserAgentTracker tracker = new UserAgentTracker();
     * tracker.setLocation(locationStr);
     * String ua = tracker.buildUserAgent(currentUrl, userAgentWithLocation);
     * if (ua != null) {
     *     webSettings.setUserAgentString(ua);
     * }
     * </pre>
     */
    public static final class UserAgentTracker {

        public String mCurrentLocation = "";
        public boolean mIsInitialized;
        public boolean mLastIsHttp;

        /**
         * 设置追加到 UA 末尾的位置字符串，首次构建 UA 之后不再更新
         *
         * @param location 位置字符串
         */
        public void setLocation(String location) {
            if (!mIsInitialized) {
                mCurrentLocation = location == null ? "" : location;
            }
        }

        /**
         * 上次构建 UA 时页面是否为滴答域名页面
         */
        public boolean isLastIsHttp() {
            return mLastIsHttp;
        }

        /**
         * 为给定的页面构建 UA
         * <p>
         * 已构建过且页面类型未变化时返回 null。
         *
         * @param pageUrl               当前页面 URL
         * @param userAgentWithLocation 带位置标签的 UA 字符串
         * @return 构建好的 UA 字符串，如果不需要更新则返回 null
         */
        public String buildUserAgent(String pageUrl, String userAgentWithLocation) {
            // 判断当前页面类型
            boolean currentIsHttp = isHttpUrl(pageUrl);

            // 检查页面类型是否变化
            if (mIsInitialized && currentIsHttp == mLastIsHttp) {
                return null;
            }

            mIsInitialized = true;
            mLastIsHttp = currentIsHttp;

            // 根据页面判断处理 UA
            return removeLocationTag(pageUrl, userAgentWithLocation) + mCurrentLocation;

        }
    }
}
