/*
 * Full-screen popup that shows an add image and a close image, with optional show and dismiss
 * animations on the add image. Construction inflates force_add_layout, sets size, focus and
 * outside touch, starts the show animation if one is already set, and adjusts how the window may
 * be placed on screen. dismiss plays the dismiss animation and closes the window only from
 * onAnimationEnd, while dismissImmediately and dismissWithoutAnimation close it at once.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.RomUtils;

import java.lang.reflect.Field;

@Deprecated
public class AddPopupWindow extends BasePopupWindow implements Animation.AnimationListener {

    public Context context;

    public ImageView addImageView;

    public ImageView closeImageView;

    public Animation showAnimation;

    public Animation dismissAnimation;

    public AddPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.showAnimation =
                AnimationUtils.loadAnimation(context, R.anim.popup_grow_from_topright);
        this.dismissAnimation =
                AnimationUtils.loadAnimation(context, R.anim.popup_gone_from_topright);
        initView(context);
    }

    /**
     * These two constructors leave context and both animations null, so no show animation plays
     * and dismiss closes at once unless setDismissAnimation is called first.
     */
    public AddPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AddPopupWindow(Context context, Animation showAnimation, Animation dismissAnimation) {
        super(context);
        this.context = context;
        this.showAnimation = showAnimation;
        this.dismissAnimation = dismissAnimation;
        initView(context);
    }

    @Override
    public void dismiss() {
        // With an animation, the real dismiss waits until onAnimationEnd. releaseDecorView runs
        // before the animation starts.
        if (dismissAnimation != null) {
            releaseDecorView();
            // Registering this object on each dismiss keeps the end callback pointing here even
            // after setDismissAnimation swaps in a new animation.
            dismissAnimation.setAnimationListener(this);
            addImageView.startAnimation(dismissAnimation);
        } else {
            super.dismiss();
        }
    }

    public final void allowLayoutInScreen() {
        if (RomUtils.isMiui() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            //MIUI 且 Android 9 及以上时关闭窗口裁剪，否则通过反射设置 mLayoutInScreen
            setClippingEnabled(false);
        } else {
            // Reflection failures are only printed, and the window then keeps its default
            // placement behaviour.
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    public void initView(Context context) {

        // Inflated without a parent because the popup takes the root as its own content view.
        View content = LayoutInflater.from(context).inflate(R.layout.force_add_layout, null);
        addImageView = (ImageView) content.findViewById(R.id.image_add);
        closeImageView = (ImageView) content.findViewById(R.id.image_close);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set together with focusable and outside-touchable so that
        // outside touches and the back key can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        getContentView().setFocusable(true);
        setOutsideTouchable(true);
        // The show animation plays only if it was set before initView runs; calling
        // setShowAnimation later does not start it.
        if (showAnimation != null) {
            addImageView.startAnimation(showAnimation);
        }
        allowLayoutInScreen();
    }

    public void loadImage(String url) {
        Glide.with(addImageView).load(url).into(addImageView);
    }

    /**
     * Closes at once, without the dismiss animation.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    public void setAddClickListener(View.OnClickListener clickListener) {
        addImageView.setOnClickListener(clickListener);
    }

    public void setCloseClickListener(View.OnClickListener clickListener) {
        closeImageView.setOnClickListener(clickListener);
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setDismissAnimation(Animation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
    }

    public void loadAddImage(String url) {
        if (!StringUtils.isEmpty(url)) {
            Glide.with(addImageView).load(url).into(addImageView);
            GlideImageUtil.loadImage(url, addImageView);
        }
    }

    @Override
    public void onAnimationStart(Animation dismissAnimation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parent dismiss is deferred through UiHandler.post instead of running inside the
        // animation callback.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AddPopupWindow.super.dismiss();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }


    public void dismissWithoutAnimation() {
        super.dismiss();
    }

}
