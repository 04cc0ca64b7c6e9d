/*
 * Base FrameLayout for price cards that sizes a background image to fit the card and sizes a flag
 * icon, loading both through Glide. Background sizing needs two inputs that can arrive in either
 * order. onMeasure stores maxSize, and the background load callback stores originalSize;
 * applyImageSize then consumes both and clears them. An image that fits in space larger than the
 * threshold is shrunk to the threshold width with its aspect ratio kept. An image that does not
 * fit is given the whole available area.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;

public class OriginalPriceCard extends FrameLayout {
    public static final int TYPE_ONE_PLUS_ONE = 1;
    public static final int TYPE_CARPOOL = 2;
    public static final int TYPE_SOLO = 3;
    public static final int TYPE_SOLO_ALT = 4;
    public static final int TYPE_SOLO_EXTRA = 4;
    public static final int TYPE_CARPOOL_ALT = 5;
    public boolean isCosy = false;

    public OriginalPriceCard(Context context) {
        this(context, null);
    }

    public OriginalPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginalPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void applyFlagSize(OriginalPriceCard card, int width, int height, ImageView imageView) {
        card.setViewSize(width, height, imageView);
    }

    /**
     * Width and height thresholds in pixels; space larger than both triggers the compressed size.
     * setSizeMeanValue can replace them, and the array needs at least two entries.
     */
    public int[] sizeThreshold = {
            DisplayUtils.dpToPx(110),
            DisplayUtils.dpToPx(82)
    };

    /**
     * Intrinsic width and height of the background drawable, set by its load callback and cleared
     * after use.
     */
    public int[] originalSize;
    /**
     * Available width and height from the last measure, cleared after use.
     */
    public int[] maxSize;
    public String cardFlagUrl;

    /**
     * Hook called after the background load callback has applied a size; it is empty here.
     */
    public void onSizeResolved() {

    }

    public final void setViewSize(int w, int h, ImageView view) {
        if (view == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return;
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 根据可用最大尺寸及图片原始尺寸调整图片尺寸
     */
    public void applyImageSize(ImageView image) {
        // Nothing happens until both sizes are known, so whichever of measure and image load comes
        // second does the sizing.
        if (originalSize == null || maxSize == null || image == null) return;
        ViewGroup.LayoutParams destParams = null;
        if (originalSize[0] <= maxSize[0] && originalSize[1] <= maxSize[1]) {
            // Example: thresholds of 330 by 246 px, space of 600 by 400 and a 400 by 200 image.
            // The width becomes 330 and the height 330 × 200 / 400 = 165. If the space does not
            // exceed both thresholds, no params change and only the scale type is set.
            if (maxSize[0] > sizeThreshold[0] && maxSize[1] > sizeThreshold[1]) {
                //图片默认尺寸相对正常, 此时对图片进行一定压缩
                destParams = image.getLayoutParams();
                if (destParams != null) {
                    destParams.width = sizeThreshold[0];
                    if (originalSize[0] > 0) {
                        destParams.height = (int) (destParams.width * originalSize[1] * 1.0 / originalSize[0]);
                    } else {
                        // A zero image width would divide by zero, so the threshold height is used
                        // instead.
                        destParams.height = sizeThreshold[1];
                    }
                }
            }
        } else {
            // An image larger than the space on either axis gets the whole available box and is
            // drawn aligned to the end.
            destParams = image.getLayoutParams();
            if (destParams != null) {
                destParams.width = maxSize[0];
                destParams.height = maxSize[1];
                image.setScaleType(ImageView.ScaleType.FIT_END);
            }
        }
        if (destParams != null) {
            image.setLayoutParams(destParams);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_END);
        }

        // Clearing both means a later measure alone does not resize the image again; a new
        // background load is needed.
        maxSize = null;
        originalSize = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Available space is the measured size minus 20dp of width and 14dp of height.
        maxSize = new int[]{ getMeasuredWidth() - DisplayUtils.dpToPx(20),
                getMeasuredHeight() - DisplayUtils.dpToPx(14) };
    }


    public void setCardFlag(String url, ImageView imageView) {
        cardFlagUrl = url;
        if (imageView == null) return;
        // An empty URL clears the image view and hides it, but still records the URL.
        if (TextUtils.isEmpty(url)) {
            GlideImageUtil.loadImage("", imageView);
            imageView.setVisibility(GONE);
            return;
        }
        GlideImageUtil.loadImageWithListener(url, imageView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null) return false;
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                if (width > 0 && height > 0) {
                    //按20dp缩放
                    int h = DisplayUtils.dpToPx(20);
                    int w = (int) (width * 1.f * h / height);
                    applyFlagSize(OriginalPriceCard.this, w, h, imageView);
                }
                // Returning false lets Glide put the drawable on the view itself.
                return false;
            }
        });
        // The flag is shown at once, before its load finishes.
        imageView.setVisibility(VISIBLE);
    }

    public void setContentMargin(int left, int top, View innerView) {
        if (innerView == null) return;
        // The view needs margin-capable layout params, or this cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
        if (params == null) return;
        params.leftMargin = left;
        params.topMargin = top;
        innerView.setLayoutParams(params);
    }

    public void setCosy(boolean isCosy) {
        this.isCosy = isCosy;
    }

    // Subclasses load the flag into their own flag image.
    public void setCardFlag(String cardFlagUrl) {
        this.cardFlagUrl = cardFlagUrl;
    }

    // The view other cards are laid out against; subclasses return their inner card.
    public View getContentView() {
        return this;
    }

    // Subclasses show the price and coupon in their own views.
    public void setInfo(int type, float price, float couponPrice) {
    }

    public void setImageBg(String imageUrl, ImageView ivBackGround) {
        // With an empty URL or no view nothing loads, and originalSize keeps its previous value.
        if (TextUtils.isEmpty(imageUrl) || ivBackGround == null) return;
        GlideImageUtil.loadImageWithListener(imageUrl, ivBackGround, new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null) return false;
                // Stores the drawable's intrinsic size, sizes the image at once if a measure has
                // already set maxSize, and then lets the subclass react.
                originalSize = new int[] { resource.getIntrinsicWidth(), resource.getIntrinsicHeight()};
                applyImageSize(ivBackGround);
                OriginalPriceCard.this.onSizeResolved();
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
    }

    public void setSizeMeanValue(int[] sizeMeanValue) {
        // The array replaces the defaults as given and must hold the width first, then the height.
        this.sizeThreshold = sizeMeanValue;
    }
}
