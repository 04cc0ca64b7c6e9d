/*
 * Default share title and description, a base URL, and two local image paths. The image paths are
 * non-final statics built from AppConfig.DIDA_DIR when the class loads, so they can be reassigned.
 */
package share;

import com.belralor.booking.app.AppConfig;

public class ShareDefaults {
    public static final String DEFAULT_SHARE_TITLE = "默认标题";
    public static final String DEFAULT_SHARE_DESC = "默认描述";
    public static final String SHARE_BASE_URL = "https://www.carpool.example/";
    public static String SHARE_IMAGE_URL = AppConfig.DIDA_DIR + "/dida_share.png";
    public static String SHARE_H5_IMAGE_URL = AppConfig.DIDA_DIR + "/dida_h5_share.png";

}
