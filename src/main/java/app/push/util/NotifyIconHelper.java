/*
 * Null-safe wrappers that ask a UmengMessageHandler for a notification's icons, returning a null
 * bitmap or resource id 0 when no handler is given.
 */
package app.push.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class NotifyIconHelper {

    public static Bitmap largeIconOf(UmengMessageHandler pushHandler, Context context, UMessage message) {
        return pushHandler == null ? null : pushHandler.getLargeIcon(context, message);
    }

    public static int smallIconIdOf(UmengMessageHandler pushHandler, Context context, UMessage message) {
        return pushHandler == null ? 0 : pushHandler.getSmallIconId(context, message);
    }
}
