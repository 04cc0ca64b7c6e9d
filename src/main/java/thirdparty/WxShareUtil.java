package thirdparty;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a plain text to WeChat (a chat or the moments, as the media says) through the share SDK.
 */
public class WxShareUtil {

    public static void shareText(Context context, String text, SHARE_MEDIA media) {
        new ShareAction((Activity) context).setPlatform(media).withText(text).share();
    }
}
