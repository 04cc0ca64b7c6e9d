/*
 * Animates a map pin between a down and a raised state by sliding the top icon and the stick
 * vertically with translationY and swapping the shadow image beneath them. The state field (0
 * down, 1 raised) changes as soon as an animation starts. The animating flag follows only the
 * raise animation, through raiseListener. A drop requested while a raise is still animating is
 * deferred: the handler calls drop again 150 ms later. When a drop animation ends, the registered
 * callback is notified after a further 150 ms. The image setters only change what the top icon and
 * stick display.
 */
package com.belralor.booking.map.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.GlideImageUtils;
import app.util2.ScreenUtil;

import javax.validation.constraints.NotNull;

@Instrumented
public class PrickEffectNewView extends LinearLayout {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; when the returned result reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set and cleared by raiseListener, so it is true only while a raise animation runs; raise
     * refuses to start while it is true, and drop clears it when it defers itself.
     */
    public boolean animating = false;
    /**
     * Duration in milliseconds of each translation animator; it is read each time an animation is
     * built, so a change applies from the next raise or drop.
     */
    public int animDuration = 180;
    public PrickEffectNewCallback callback;
    public ImageView topIcon;
    /**
     * 0 means down and 1 raised; raise and drop set it right after starting their animations, so
     * isRaised reports the target state even while the pin is still moving.
     */
    public int state = 0;
    public ImageView stick;
    public ImageView bottomImage;
    public RelativeLayout mapRoot;
    /**
     * Bound to the looper of the thread that constructs the view; the only message it acts on,
     * what 147, re-enters drop.
     */
    public Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            // The begin call is matched by handlerMessageEnd on both the early-return path and the
            // normal path.
            AsynchronousInstrumentation.handlerMessageBegin(this, message);
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18639, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(message);
            // Message 147 is only sent by drop, when it finds a raise still animating.
            if (message.what == 147) {
                PrickEffectNewView.this.drop();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    /**
     * Mirrors the raise animation into animating, so both an end and a cancel release the guard
     * that raise and drop check.
     */
    public Animator.AnimatorListener raiseListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            PrickEffectNewView.this.animating = false;
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            PrickEffectNewView.this.animating = false;
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
            PrickEffectNewView.this.animating = true;
        }
    };
    /**
     * Only the end of a drop animation leads to the callback; a cancelled drop posts nothing.
     */
    public Animator.AnimatorListener dropListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18640, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                // With the default 180 ms duration, the callback fires about 330 ms after drop
                // starts the animation.
                PrickEffectNewView.this.postDelayed(PrickEffectNewView.this.callbackRunnable, 150L);
            }
        }
    };
    /**
     * Shared by dropListener and scheduleCallback; each post runs it once, and it does nothing
     * when no callback has been set.
     */
    public Runnable callbackRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18641, new Class[0], Void.TYPE).isSupported && PrickEffectNewView.this.callback != null) {
                PrickEffectNewView.this.callback.onPrickFinished();
            }
        }
    };

    public interface PrickEffectNewCallback {
        void onPrickFinished();
    }

    public PrickEffectNewView(Context context) {
        this(context, null);
    }

    public PrickEffectNewView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PrickEffectNewView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // 1 is LinearLayout.VERTICAL, so the inflated children stack top to bottom.
        setOrientation(1);
        LayoutInflater from = LayoutInflater.from(context);
        // For a non-null inflater this test is true, so inflation goes through
        // XMLParseInstrumentation.inflate; both paths attach the layout to this view.
        if (!(from instanceof LayoutInflater)) {
            from.inflate(R.layout.layout_prick_effect_revision_new, this, true);
        } else {
            XMLParseInstrumentation.inflate(from, R.layout.layout_prick_effect_revision_new, this, true);
        }

        // These lookups must follow inflation because the ids belong to the inflated layout; the
        // image setters check topIcon and stick for null before using them.
        this.topIcon = (ImageView) findViewById(R.id.iv_top_icon);
        this.stick = (ImageView) findViewById(R.id.iv_stick);
        this.bottomImage = (ImageView) findViewById(R.id.iv_bottom);
        this.mapRoot = (RelativeLayout) findViewById(R.id.re_map_root);
    }

    public boolean isRaised() {
        return this.state == 1;
    }

    public void drop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pin is already down, so nothing is animated and no callback is scheduled.
        if (this.state == 0) {
            return;
        }
        // A raise is still running, so the drop is retried 150 ms later through the handler.
        // Clearing animating here lets the retried call animate even if the raise has not yet
        // reported its end, since state is still 1 by then.
        if (this.animating) {
            this.handler.sendEmptyMessageDelayed(147, 150L);
            this.animating = false;
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The offsets are pixels: the icon returns from -28 and the stick from -31 to their rest
        // positions. The icon accelerates and the stick decelerates, the reverse of raise.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.topIcon, "translationY", -28, 0);
        ofFloat.setDuration(this.animDuration);
        ofFloat.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.stick, "translationY", -31, 0);
        ofFloat2.setDuration(this.animDuration);
        ofFloat2.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.addListener(this.dropListener);
        animatorSet.start();
        // State becomes down as soon as the animation starts; this drop never sets animating, so a
        // raise called during it is not blocked.
        this.state = 0;
        // The shadow returns to the first projection image with no bottom margin; the cast
        // requires the view's layout params to be margin params.
        this.bottomImage.setImageResource(R.drawable.public_map_points_projection_01);
        ViewGroup.LayoutParams layoutParams = this.bottomImage.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
        this.bottomImage.setLayoutParams(layoutParams);
    }

    /**
     * Posts the callback 150 ms from now without any animation; each call adds its own post, so
     * two calls notify the callback twice.
     */
    public void scheduleCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18633, new Class[0], Void.TYPE).isSupported) {
            postDelayed(this.callbackRunnable, 150L);
        }
    }

    public void raise() {    //升起 和 降落共涉及两个view，stick和stickTop
        // Returns without animating when a raise is already running or the pin is already up; a
        // running drop does not block it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18632, new Class[0], Void.TYPE).isSupported || this.animating || this.state == 1) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The top icon moves up 28 px and the stick 31 px, so the stick rises 3 px more than the
        // icon.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.topIcon, "translationY", 0, -28);
        ofFloat.setDuration(this.animDuration);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.stick, "translationY", 0, -31);
        ofFloat2.setDuration(this.animDuration);
        ofFloat2.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.addListener(this.raiseListener);
        animatorSet.start();
        this.state = 1;
        this.bottomImage.setImageResource(R.drawable.public_map_points_projection_02);
        ViewGroup.LayoutParams layoutParams = this.bottomImage.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (int) ScreenUtil.dpToPx(3.0f);
        this.bottomImage.setLayoutParams(layoutParams);
    }

    public void setCallback(PrickEffectNewCallback prickEffectNewCallback) {
        this.callback = prickEffectNewCallback;
    }


    public void setMapPickStickViewImg(@DrawableRes int i) {  //设置大头针杆的图片
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 18635, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.stick != null) {
            this.stick.setImageResource(i);
        }
    }

    public void setMapPickViewImg(@DrawableRes int i) {  //设置大头针上端图片(大头针身上的小图标)
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 18634, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.topIcon != null) {
            this.topIcon.setImageResource(i);
        }
    }

    public void setMapPickViewImg(@NotNull String str) { //设置大头针上端图片(大头针身上的小图标)
        // A null or empty string leaves the current image in place; only a non-empty URL is passed
        // to GlideImageUtils.loadImage.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18636, new Class[]{String.class}, Void.TYPE).isSupported && this.topIcon != null && !TextUtils.isEmpty(str)) {
            GlideImageUtils.loadImage(str, this.topIcon);
        }
    }

    /**
     * placeholderResId is the placeholder drawable handed to the loader. With a null or empty URL nothing is
     * loaded and the placeholder is not applied either.
     */
    public void setMapPickViewImg(String imageUrl, int placeholderResId) {
        if (!PatchProxy.proxy(new Object[]{imageUrl, Integer.valueOf(placeholderResId)}, this, changeQuickRedirect, false, 18637, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && this.topIcon != null && !TextUtils.isEmpty(imageUrl)) {
            GlideImageUtils.loadWithPlaceholder(imageUrl, this.topIcon, placeholderResId);
        }
    }
}
