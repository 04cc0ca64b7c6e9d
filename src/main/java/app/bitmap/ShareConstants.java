/*
 * Holds sharing defaults: title, description, link URL and two image paths under
 * ApiConfig.STORAGE_DIR, computed at class initialization and, being non-final, reassignable.
 */
package app.bitmap;

import app.analytics.events.ApiConfig;

public class ShareConstants {
    //默认标题
    public static final String defaultTitle = "默认标题";
    //默认描述
    public static final String defaultDescription = "默认描述";
    //默认分享的图片
    public static String shareImageUrl = ApiConfig.STORAGE_DIR + "/dida_share.png";
    public static String shareH5ImageUrl = ApiConfig.STORAGE_DIR + "/dida_h5_share.png";
    //默认分享链接
    public static final String shareUrl = "https://www.rideshare.example/";
}
