/*
 * Wraps Glide image loads into ImageViews and custom targets, each static method fixing one mix of
 * placeholder, error and fallback images, listener, decode format, downsampling, disk cache
 * strategy and transformation. Methods get their lifecycle owner in one of three ways: the
 * Activity DiDaApplicationLike reports as current, the application-wide
 * DiDaApplicationLike.context, or a caller's Context or Fragment first screened by isContextGone
 * or isAdded. Loads made on the application context follow the application's lifecycle, so they
 * are not cleared when a screen goes away. Avatar helpers pick their default drawable through
 * HeadImageUtils before loading.
 */
package com.belralor.booking.common.util;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import app.util.ScreenUtil;

import java.security.MessageDigest;

/**
 * 图片加载工具
 */
public class GlideImageUtil {

    /**
     * 在当前 Activity 中加载圆角图片
     *
     * @param imageUrl          图片地址
     * @param targetView        目标 ImageView
     * @param requestListener   监听器
     * @param placeHolderResId  占位图
     * @param borderRadius      圆角大小
     */
    public static void loadRoundedImage(String imageUrl, ImageView targetView, RequestListener<Drawable> requestListener, @DrawableRes int placeHolderResId, int borderRadius) {
        // The request is bound to whichever Activity DiDaApplicationLike reports as current, not
        // to the one holding targetView; with none reported the load is skipped and
        // requestListener is never called.
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // Glide rejects a load started on a destroyed Activity, so finishing or destroyed
        // Activities are skipped as well, again without calling the listener.
        if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            // bitmapTransform makes RoundedCorners the only transformation, so Glide does not add
            // the crop it would otherwise take from targetView's scale type; borderRadius reaches
            // RoundedCorners unconverted, as pixels.
            Glide.with(currentActivity)
                    .load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(borderRadius)))
                    .addListener(requestListener)
                    .placeholder(placeHolderResId)
                    .into(targetView);
        }
    }

    /**
     * 根据性别加载头像
     *
     * @param url 头像地址
     * @param imageView 目标 ImageView
     * @param gender gender
     */
    public static void loadAvatarByGender(String url, ImageView imageView, int gender) {

        // Only gender == 1 takes the true branch of getTaxiDetailHead; every other value takes the
        // false one. The drawable serves as placeholder and error image, and with no fallback set
        // a null url shows the error image.
        int defaultAvatar = HeadImageUtils.getTaxiDetailHead(gender == 1);
        Glide.with(DiDaApplicationLike.context).load(url).placeholder(defaultAvatar).error(defaultAvatar).into(imageView);

    }

    /**
     * Same flow as loadAvatarByGender, with the default drawable also varied by isOrangeStar and
     * isBig.
     */
    public static void loadStarAvatar(String url, ImageView imageView, int gender, boolean isOrangeStar, boolean isBig) {
        int defaultAvatar = HeadImageUtils.getTaxiDetailHeadStyled(gender == 1, isOrangeStar, isBig);
        Glide.with(DiDaApplicationLike.context).load(url).placeholder(defaultAvatar).error(defaultAvatar).into(imageView);
    }

    /**
     * 加载屏幕尺寸的图片，给定监听器
     * @param imageUrl 图片地址
     * @param requestListener 监听器
     */
    public static void loadImageSized(String imageUrl, RequestListener<Drawable> requestListener) {
        // The CustomTarget asks Glide for a result decoded against the screen's width and height
        // instead of a view's size. Its callbacks are empty, so the Drawable reaches the caller
        // only through requestListener.onResourceReady.
        Glide.with(DiDaApplicationLike.context).load(imageUrl)
                .listener(requestListener).into(new CustomTarget<Drawable>(
                        ScreenUtil.getScreenWidthPixels(DiDaApplicationLike.context),
                        ScreenUtil.getScreenHeightPixels(DiDaApplicationLike.context)){

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * True for a null context, or for a BaseActivity or DidaThreshActivity that is finishing or
     * destroyed. Any other non-null context, such as an Application or another Activity type,
     * returns false and goes on to Glide.with.
     */
    public static boolean isContextGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.isDestroyed() || baseActivity.isFinishing()) {
                return true;
            }
        }
        // Checked on its own, so a DidaThreshActivity is covered whether or not it extends
        // BaseActivity.
        if (context instanceof DidaThreshActivity) {
            Activity activity = (DidaThreshActivity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * RGB_565图片加载选项
     * @param context context
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param requestListener listener
     */
    public static void loadRgb565(Context context, String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        // PREFER_RGB_565 asks for 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
        // memory; Glide still decodes images with alpha as ARGB_8888.
        Glide.with(context).load(url).addListener(requestListener).format(DecodeFormat.PREFER_RGB_565).into(imageView);
    }

    public static void loadGif(int res, ImageView image) {
        Glide.with(DiDaApplicationLike.context).asGif().load(res).into(image);
    }

    public static void loadLimitedSize(Context context, String url, ImageView img) {
        if (isContextGone(context)) {
            return;
        }
        // AT_MOST downsamples by powers of two so the decoded image is no larger than the
        // requested size, trading sharpness for memory.
        Glide.with(context).load(url).downsample(DownsampleStrategy.AT_MOST).into(new GifAwareImageViewTarget(img));
    }

    public static void loadWithFallback(Context context, String url, ImageView imageView, int placeholder) {
        if (isContextGone(context)) {
            return;
        }
        // The same drawable covers loading, a failed load and a null url; for a null url Glide
        // skips the request and shows the fallback at once.
        Glide.with(context).load(url).error(placeholder).placeholder(placeholder).fallback(placeholder).into(imageView);
    }

    public static void loadWithErrorListener(Context context, String url, ImageView img, int placeholder, RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        // listener replaces any listener already on the builder, whereas addListener, used
        // elsewhere here, appends to them.
        Glide.with(context).load(url).error(placeholder).placeholder(placeholder)
                .listener(requestListener)
                .downsample(DownsampleStrategy.AT_MOST)
                .into(new GifAwareImageViewTarget(img));
    }

    /**
     * 按指定的磁盘缓存策略加载图片
     * @param context
     * @param url
     * @param imageView
     * @param strategy
     * @param requestListener
     */
    public static void loadWithCacheStrategy(Context context, String url, ImageView imageView, DiskCacheStrategy strategy,
                                             RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        // strategy decides what goes into Glide's disk cache; for example DiskCacheStrategy.NONE
        // makes every call fetch the url again.
        Glide.with(context).load(url).addListener(requestListener).diskCacheStrategy(strategy).into(imageView);
    }

    public static void loadDownsampled(Context context, String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        Glide.with(context).load(url).addListener(requestListener).downsample(DownsampleStrategy.AT_MOST).into(imageView);
    }

    public static void loadIntoTarget(Context context, String url, CustomViewTarget<View, Drawable> viewTarget) {
        if (context == null) {
            return;
        }

        if (isContextGone(context)) {
            return;
        }

        Glide.with(context).load(url).into(viewTarget);
    }

    /**
     * Glide.with(Fragment) needs an attached fragment, so three guards run in order: a null
     * fragment, a null or gone host context (getContext is null once detached), and a fragment not
     * added; any of them skips the load.
     */
    public static void loadFragmentImage(Fragment context, String url, ImageView img, RequestListener<Drawable> requestListener) {
        if (context == null) {
            return;
        }

        if (isContextGone(context.getContext())) {
            return;
        }

        if (!context.isAdded()) {
            return;
        }

        // optionalCenterInside only scales down, without cropping, and leaves resources it cannot
        // transform, such as GIFs, untouched rather than failing the load.
        Glide.with(context).load(url).listener(requestListener).downsample(DownsampleStrategy.AT_MOST).optionalCenterInside()
                .into(new GifAwareImageViewTarget(img));
    }

    public static void loadFragmentIntoTarget(Fragment context, String url, Target<Drawable> target, RequestListener<Drawable> requestListener) {
        if (context == null) {
            return;
        }
        if (isContextGone(context.getContext())) {
            return;
        }

        if (!context.isAdded()) {
            return;
        }

        Glide.with(context).load(url).listener(requestListener).downsample(DownsampleStrategy.AT_MOST).into(target);
    }

    /**
     * With no placeholder the view is blank while loading and after a failure.
     */
    public static void loadImage(String url, ImageView imageView) {
        Glide.with(DiDaApplicationLike.context).load(url).into(imageView);
    }

    public static void loadWithFallbackRes(String url, ImageView imageView, int resId) {
        Glide.with(DiDaApplicationLike.context).load(url).error(resId).placeholder(resId).fallback(resId).into(imageView);
    }

    public static void loadImageWithListener(String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        Glide.with(DiDaApplicationLike.context).load(url).addListener(requestListener).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int resId) {
        if (isContextGone(context)) {
            return;
        }
        // With no error image set, Glide shows the placeholder on failure, so resId also covers a
        // failed load.
        Glide.with(context).load(url).placeholder(resId).into(imageView);
    }

    public static void loadPlaceholder(String url, ImageView imageView, int resId) {
        Glide.with(DiDaApplicationLike.context).load(url).placeholder(resId).into(imageView);
    }

    public static void loadRoundedCorners(String url, ImageView imageView) {
        // The corner radius is fixed at dpToPxInt(18); transform, like apply(bitmapTransform)
        // above, replaces the crop taken from the scale type.
        Glide.with(DiDaApplicationLike.context).load(url).transform(new RoundedCorners(app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context,  18))).into(imageView);
    }

    public static void loadTopCropped(String url, ImageView imageView, int resId, int height) {
        Glide.with(DiDaApplicationLike.context).load(url).placeholder(resId)
                .optionalTransform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                        // Keeps the top strip at full width: a 1080x2000 bitmap with height 600
                        // becomes 1080x600, and with height 3000 Math.min keeps all 2000 rows.
                        // outWidth and outHeight are not used, so the view's size does not change
                        // the crop.
                        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),Math.min(height, toTransform.getHeight()));
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        // Folding height into the key keeps results cropped to different heights
                        // apart in the disk cache.
                        messageDigest.update(("GlideImageUtil.loadTopCropped." + height).getBytes(Key.CHARSET));
                    }
                }).into(imageView);
    }

    public static void loadTopThird(String url, ImageView imageView, int resId) {
        Glide.with(DiDaApplicationLike.context).load(url).placeholder(resId)
                .optionalTransform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                        // Integer division keeps the top third of the rows: 1080x900 becomes
                        // 1080x300, and 1080x1000 becomes 1080x333.
                        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight() / 3);
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        messageDigest.update("GlideImageUtil.loadTopThird".getBytes(Key.CHARSET));
                    }
                }).into(imageView);
    }

    public static void loadWithErrorAndPlaceholder(Context context, String url, ImageView img, int resId,
                                                   RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        Glide.with(context).load(url).error(resId).placeholder(resId).listener(requestListener).into(new GifAwareImageViewTarget(img));
    }

    public static void loadImageWithContext(Context context, String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        if (isContextGone(context)) {
            return;
        }
        Glide.with(context).load(url).addListener(requestListener).into(imageView);
    }

    public static void loadDefaultFemale(String url, ImageView imageView) {
        Glide.with(DiDaApplicationLike.context).
                load(url).
                placeholder(R.drawable.default_female).error(R.drawable.default_female).
                into(imageView);
    }

    public static void loadAvatarByGenderValue(String avatar, ImageView imageView, int gender) {
        // gender 2 becomes the string "2" and takes the true branch below; every other int takes
        // the false one.
        loadAvatarByGenderCode(avatar, imageView, String.valueOf(gender));
    }

    public static void loadAvatarByGenderCode(String avatar, ImageView imageView, @Nullable String gender) {
        // Comparing from the literal side keeps a null gender from throwing; null or any string
        // other than exactly "2", such as " 2", takes the false branch.
        int defaultAvatar = HeadImageUtils.getDefaultFemaleHead(String.valueOf(2).equals(gender));
        Glide.with(DiDaApplicationLike.context).load(avatar)
                .placeholder(defaultAvatar).error(defaultAvatar).into(imageView);
    }

    public static void loadDriverAvatar(String avatar, ImageView imageView, boolean isDriver) {
        int defaultAvatar = HeadImageUtils.getDefaultHeadByRole(isDriver);
        Glide.with(DiDaApplicationLike.context).load(avatar)
                .placeholder(defaultAvatar).error(defaultAvatar).into(imageView);
    }

    public static void loadRoundedByRadius(String avatar, ImageView imageView, int radius) {
        // radius is passed through dpToPxInt before RoundedCorners, unlike loadRoundedImage, whose
        // borderRadius is used as given.
        int cornerRadiusPx = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, radius);
        RequestOptions avatarOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(cornerRadiusPx));
        Glide.with(DiDaApplicationLike.context).load(avatar).apply(avatarOptions).into(imageView);
    }

    public static void loadRoundedDriverAvatar(String avatar, ImageView imageView, boolean isDriver, int radius) {
        int cornerRadiusPx = app.util2.ScreenUtil.dpToPxInt(DiDaApplicationLike.context, radius);
        int defaultAvatar = HeadImageUtils.getDefaultHeadByRole(isDriver);
        // Placeholder and error sit on the same options as the corner transform, but Glide does
        // not transform placeholder drawables, so they show unrounded.
        RequestOptions avatarOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(cornerRadiusPx))
                .placeholder(defaultAvatar).error(defaultAvatar);

        Glide.with(DiDaApplicationLike.context).load(avatar).apply(avatarOptions).into(imageView);
    }


}
