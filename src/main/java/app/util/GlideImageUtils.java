/*
 * Static helpers that start Glide image loads into ImageViews or targets, each fixing one mix of
 * placeholder, error and fallback drawables, corner rounding, cropping, downsampling, decode
 * format, disk cache strategy or listener. Methods that call
 * Glide.with(DiDaApplicationLike.context) follow the application lifecycle. The overloads taking a
 * Context or Fragment first check it through isContextDestroyed or the fragment guards, and return
 * without loading when it is gone. Every method except loadImage(Context, ...) and
 * loadImageWithListener first calls PatchProxy.proxy with its own index; when the result reports
 * isSupported, it returns that result and skips its own body. Avatar helpers take their drawable
 * ids from AvatarDrawables, and loadWithIntTag hands off to loadByTag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.transition.Transition;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

import java.security.MessageDigest;

public class GlideImageUtils {
    /**
     * Handed to each PatchProxy.proxy call in the static methods below, together with the method's
     * index, its argument values and its parameter and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true for a null context, or for a BaseActivity that is finishing or destroyed. It
     * returns false for any other context, including an application context or an Activity that
     * does not extend BaseActivity. The IfAlive and fragment loaders use it as their only liveness
     * guard.
     */
    public static boolean isContextDestroyed(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1360, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context == null) {
            return true;
        }
        // The instanceof test limits the finishing and destroyed check to BaseActivity, so a plain
        // Activity that is already destroyed still yields false here.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * radiusInDp is converted once through ScreenUtil.dpToPx before it reaches RoundedCorners, so callers
     * pass density-independent units.
     */
    public static void loadRounded(String url, ImageView imageView, int radiusInDp) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radiusInDp)}, null, changeQuickRedirect, true, 1361, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int radiusInPx = ScreenUtil.dpToPx(DiDaApplicationLike.context, radiusInDp);
        // Because a transformation is set, into(ImageView) adds no scale-type crop of its own. The
        // corners are therefore rounded on the decoded bitmap before the ImageView scales it.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radiusInPx)))
                .into(imageView);
    }

    public static void loadByResId(int resourceId, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceId), imageView}, null, changeQuickRedirect, true, 1362, new Class[]{int.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // asGif makes Glide decode the resource as a GifDrawable. The id is boxed with
        // Integer.valueOf so load takes the resource-id overload rather than treating it as
        // another model type.
        Glide.with(DiDaApplicationLike.context).asGif().load(Integer.valueOf(resourceId)).into(imageView);
    }

    public static void loadWithIntTag(String url, ImageView imageView, int tag) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(tag)}, null, changeQuickRedirect, true, 1363, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int is turned into its decimal string, so a tag of 2 becomes "2" and matches the
        // test in loadByTag, while 12 becomes "12" and does not.
        loadByTag(url, imageView, String.valueOf(tag));
    }

    /**
     * Only gender 1 passes true to getGenderAvatar; any other value, unknown codes included,
     * passes false. The same drawable goes to both placeholder and error.
     */
    public static void loadAvatar(String url, ImageView imageView, int gender) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(gender)}, null, changeQuickRedirect, true, 1364, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int placeholder = AvatarDrawables.getGenderAvatar(gender == 1);
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadAvatarWithFlags(String url, ImageView imageView, int gender, boolean isFemaleDriver, boolean canSell) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(gender), new Byte(isFemaleDriver ? (byte) 1 : (byte) 0), new Byte(canSell ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1365, new Class[]{String.class, ImageView.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same gender rule as loadAvatar (only 1 counts). The two flags are passed through
        // unchanged, and the id that comes back serves as both placeholder and error drawable.
        int placeholder = AvatarDrawables.getFlaggedAvatar(gender == 1, isFemaleDriver, canSell);
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadRoundedAvatar(String url, ImageView imageView, boolean isFemaleDriver, int radius) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Byte(isFemaleDriver ? (byte) 1 : (byte) 0), new Integer(radius)}, null, changeQuickRedirect, true, 1367, new Class[]{String.class, ImageView.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Like loadRounded, radius is taken in dp and converted to pixels before RoundedCorners
        // sees it.
        int radiusInPx = ScreenUtil.dpToPx(DiDaApplicationLike.context, radius);
        // The placeholder here depends only on isFemaleDriver; no gender value takes part.
        int placeholder = AvatarDrawables.getFlagAvatar(isFemaleDriver);
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radiusInPx)))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadAvatarByFlag(String url, ImageView imageView, boolean isFemaleDriver) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Byte(isFemaleDriver ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1368, new Class[]{String.class, ImageView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int placeholder = AvatarDrawables.getFlagAvatar(isFemaleDriver);
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadWithDefaultAvatar(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 1369, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The url has no effect on the fallback image: default_female shows while loading and
        // again if the load fails.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(R.drawable.default_female)
                .error(R.drawable.default_female)
                .into(imageView);
    }

    public static void loadWithPlaceholder(String url, ImageView imageView, int defaultIcon) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(defaultIcon)}, null, changeQuickRedirect, true, 1370, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a placeholder is set. No error or fallback drawable is configured on this request.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(defaultIcon)
                .into(imageView);
    }

    public static void loadWithPlaceholderIfAlive(Context context, String url, ImageView imageView, int defaultIcon) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(defaultIcon)}, null, changeQuickRedirect, true, 1372, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // Glide.with(context) scopes the request to the caller's context instead of the
            // application context, so an activity context ties the load to that activity's
            // lifecycle.
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultIcon)
                    .into(imageView);
        }
    }

    public static void loadTopCropped(String url, ImageView imageView, int defaultIcon) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(defaultIcon)}, null, changeQuickRedirect, true, 1371, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // optionalTransform applies the crop only to resource types that a BitmapTransformation
        // can handle. Glide skips it for other types instead of failing the load.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(defaultIcon)
                .optionalTransform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        // This fixed string is the transformation's part of Glide's cache key.
                        // Results cropped this way are therefore cached apart from untransformed
                        // or differently transformed loads of the same url.
                        messageDigest.update("app.util.GlideImageUtils.loadTopCropped".getBytes(com.bumptech.glide.load.Key.CHARSET));
                    }

                    @Override
                    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 1389, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
                        if (result.isSupported) {
                            return (Bitmap) result.result;
                        }
                        // keep only the top third of the image
                        return Bitmap.createBitmap(toTransform, 0, 0,
                                toTransform.getWidth(),
                                toTransform.getHeight() / 3);
                    }
                })
                .into(imageView);
    }

    public static void loadRoundedCorners(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 1375, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The radius is a fixed 18 dp, converted to pixels. transform() is used here rather than
        // RequestOptions.bitmapTransform, and both set RoundedCorners as the request's
        // transformation.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                        ScreenUtil.dpToPx(DiDaApplicationLike.context, 18)))
                .into(imageView);
    }

    public static void loadWithListener(String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{url, imageView, listen}, null, changeQuickRedirect, true, 1376, new Class[]{String.class, ImageView.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // addListener appends listen to any listeners already on the request rather than replacing
        // them.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .addListener(listen)
                .into(imageView);
    }

    public static void loadDownsampledIfAlive(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, listen}, null, changeQuickRedirect, true, 1377, new Class[]{Context.class, String.class, ImageView.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // DownsampleStrategy.AT_MOST lets Glide decode at a size no larger than the target,
            // which can come out smaller than the view.
            Glide.with(context)
                    .load(url)
                    .addListener(listen)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(imageView);
        }
    }

    public static void loadRgb565IfAlive(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, listen}, null, changeQuickRedirect, true, 1378, new Class[]{Context.class, String.class, ImageView.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4, so a 1000x1000 image takes
            // about 2,000,000 bytes rather than 4,000,000. Glide may still use a 4-byte format
            // where the image needs alpha.
            Glide.with(context)
                    .load(url)
                    .addListener(listen)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(imageView);
        }
    }

    public static void loadWithCacheStrategy(Context context, String url, ImageView imageView, com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, cacheStrategy, listen}, null, changeQuickRedirect, true, 1379, new Class[]{Context.class, String.class, ImageView.class, com.bumptech.glide.load.engine.DiskCacheStrategy.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // The caller picks the disk caching. For example, DiskCacheStrategy.NONE makes every
            // load of this url skip the disk cache.
            Glide.with(context)
                    .load(url)
                    .addListener(listen)
                    .diskCacheStrategy(cacheStrategy)
                    .into(imageView);
        }
    }

    /**
     * One resource id fills all three slots error, placeholder and fallback, so the same drawable shows in each of
     * them.
     */
    public static void loadWithResourcePlaceholders(String url, ImageView imageView, int resId) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(resId)}, null, changeQuickRedirect, true, 1380, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Glide shows the placeholder while loading and the error drawable when the load fails.
        // The fallback drawable is used when url is null, so all three cases end on resId.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .error(resId)
                .placeholder(resId)
                .fallback(resId)
                .into(imageView);
    }

    public static void loadWithResourcePlaceholdersIfAlive(Context context, String url, ImageView imageView, int resId) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(resId)}, null, changeQuickRedirect, true, 1381, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // Same three-slot setup as loadWithResourcePlaceholders, but scoped to the caller's
            // context and skipped when isContextDestroyed reports it gone.
            Glide.with(context)
                    .load(url)
                    .error(resId)
                    .placeholder(resId)
                    .fallback(resId)
                    .into(imageView);
        }
    }

    public static void loadSmallIfAlive(Context context, String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView}, null, changeQuickRedirect, true, 1382, new Class[]{Context.class, String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // The result goes to a GifImageTarget wrapping imageView rather than straight into the
            // view, so that target decides how the drawable is shown.
            Glide.with(context)
                    .load(url)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(new GifImageTarget(imageView));
        }
    }

    public static void loadWithListenerAndPlaceholders(Context context, String url, ImageView imageView, int placeholderResId, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholderResId), listen}, null, changeQuickRedirect, true, 1383, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isContextDestroyed(context)) {
            // listener() replaces any listeners set earlier on the request, unlike the addListener
            // calls elsewhere here. Since none are set before it in this chain, listen ends up as
            // the only one.
            Glide.with(context)
                    .load(url)
                    .error(placeholderResId)
                    .placeholder(placeholderResId)
                    .listener(listen)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(new GifImageTarget(imageView));
        }
    }

    public static void loadForFragment(Fragment fragment, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{fragment, url, imageView, listen}, null, changeQuickRedirect, true, 1384, new Class[]{Fragment.class, String.class, ImageView.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null check must come first, because the next guard calls fragment.getContext().
        if (fragment == null) {
            return;
        }
        // A fragment that is not attached returns a null context, which isContextDestroyed reports
        // as destroyed. This guard and the isAdded check keep Glide.with(fragment) from running on
        // a fragment it cannot bind to.
        if (isContextDestroyed(fragment.getContext())) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        // dontAnimate turns off Glide's transition, so the image appears at once when ready.
        // Binding to the fragment ties the request to the fragment's lifecycle.
        Glide.with(fragment)
                .load(url)
                .listener(listen)
                .downsample(DownsampleStrategy.AT_MOST)
                .dontAnimate()
                .into(new GifImageTarget(imageView));
    }

    public static void loadForFragmentWithTarget(Fragment fragment, String url, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{fragment, url, target, listen}, null, changeQuickRedirect, true, 1385, new Class[]{Fragment.class, String.class, com.bumptech.glide.request.target.Target.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (isContextDestroyed(fragment.getContext())) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        // Same guards as loadForFragment, but the drawable goes to the caller's target and no
        // dontAnimate is applied.
        Glide.with(fragment)
                .load(url)
                .listener(listen)
                .downsample(DownsampleStrategy.AT_MOST)
                .into(target);
    }

    public static void loadIntoCustomTarget(String url, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        if (PatchProxy.proxy(new Object[]{url, listen}, null, changeQuickRedirect, true, 1386, new Class[]{String.class, com.bumptech.glide.request.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target asks for a drawable sized to the screen width and height, and both of its
        // callbacks are empty. The loaded drawable therefore reaches the caller only through
        // listen.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .listener(listen)
                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>(
                        ScreenUtil.getScreenWidth(DiDaApplicationLike.context),
                        ScreenUtils.getScreenHeight(DiDaApplicationLike.context)) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    }
                });
    }

    public static void loadIntoTarget(Context context, String url, com.bumptech.glide.request.target.CustomViewTarget<View, Drawable> target) {
        if (PatchProxy.proxy(new Object[]{context, url, target}, null, changeQuickRedirect, true, 1387, new Class[]{Context.class, String.class, com.bumptech.glide.request.target.CustomViewTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        // This separate null test returns before isContextDestroyed is called. A finishing or
        // destroyed BaseActivity is turned away by the next check.
        if (context == null) {
            return;
        }
        if (isContextDestroyed(context)) {
            return;
        }
        // No placeholder, error drawable or transformation is set; the target alone handles every
        // stage of the load.
        Glide.with(context)
                .load(url)
                .into(target);
    }

    public static void loadWithMaxHeight(String url, ImageView imageView, int defaultIcon, int maxHeight) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(defaultIcon), new Integer(maxHeight)}, null, changeQuickRedirect, true, 1388, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(defaultIcon)
                .optionalTransform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        // The string names the transformation. It is followed by the four bytes of
                        // maxHeight, so requests with different limits, such as 400 and 600, get
                        // separate cache entries.
                        messageDigest.update("app.util.GlideImageUtils.loadWithMaxHeight".getBytes(com.bumptech.glide.load.Key.CHARSET));
                        messageDigest.update(java.nio.ByteBuffer.allocate(4).putInt(maxHeight).array());
                    }

                    @Override
                    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 1390, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
                        if (result.isSupported) {
                            return (Bitmap) result.result;
                        }
                        // The height is capped at maxHeight and the full width is kept. With
                        // maxHeight 400, a 1200-pixel-tall bitmap keeps rows 0 to 399, while a
                        // 300-pixel-tall one is kept whole because min(400, 300) is 300.
                        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), Math.min(maxHeight, toTransform.getHeight()));
                    }
                })
                .into(imageView);
    }

    public static void loadByTag(String url, ImageView imageView, @Nullable String tag) {
        if (PatchProxy.proxy(new Object[]{url, imageView, tag}, null, changeQuickRedirect, true, 1366, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a tag equal to the string "2" passes true to getTypeAvatar. A null tag makes equals
        // return false, so null behaves like any other value.
        int placeholder = AvatarDrawables.getTypeAvatar(String.valueOf(2).equals(tag));
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * This helper has no PatchProxy prelude and no liveness check, so the caller must pass a
     * context that Glide can still bind to.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void loadImageWithListener(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen) {
        // This helper also has no PatchProxy prelude and no liveness check. listener() makes
        // listen the request's only listener.
        Glide.with(context)
                .load(url)
                .listener(listen)
                .into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 1374, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same load as the Context overload, but bound to DiDaApplicationLike.context, so it
        // follows the application lifecycle.
        Glide.with(DiDaApplicationLike.context)
                .load(url)
                .into(imageView);
    }

    /**
     * Loads through whatever activity DiDaApplicationLike reports as current, not through
     * imageView's context. The finishing and destroyed check here covers any Activity, not only
     * BaseActivity. corner goes to RoundedCorners as is, with no dpToPx step, unlike loadRounded.
     */
    public static void loadWithCurrentActivity(String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listen, @DrawableRes int defaultIcon, int corner) {
        if (PatchProxy.proxy(new Object[]{url, imageView, listen, new Integer(defaultIcon), new Integer(corner)}, null, changeQuickRedirect, true, 1373, new Class[]{String.class, ImageView.class, com.bumptech.glide.request.RequestListener.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        // When no activity is reported, the method returns at once, so nothing is loaded and
        // listen is never called.
        if (activity == null) return;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Only a placeholder is set and no error drawable, so the request is bound to the
            // current activity's lifecycle.
            Glide.with(activity)
                    .load(url)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(corner)))
                    .addListener(listen)
                    .placeholder(defaultIcon)
                    .into(imageView);
        }
    }
}
