package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a picture of a laid-out view (a medal card, for example) to one platform through the
 * share SDK.
 */
public final class ShareHelper {

    /**
     * Result listener handed to every share started here; null shares without a callback.
     */
    public static UMShareListener shareListener;

    private ShareHelper() {
    }

    public static void setShareListener(UMShareListener listener) {
        shareListener = listener;
    }

    /**
     * Draws the view as it is laid out now into a bitmap of its own size; null when it has no size
     * yet.
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A null bitmap shares nothing.
     */
    public static void shareImage(Activity activity, Bitmap bitmap, SHARE_MEDIA platform) {
        if (activity == null || bitmap == null) {
            return;
        }
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, bitmap)).setCallback(shareListener).share();
    }

    /**
     * An empty text shares nothing.
     */
    public static void shareText(Activity activity, String text, SHARE_MEDIA platform) {
        if (activity == null || text == null || text.isEmpty()) {
            return;
        }
        new ShareAction(activity).setPlatform(platform).withText(text).setCallback(shareListener).share();
    }
}
