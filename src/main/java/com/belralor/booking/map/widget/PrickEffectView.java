/*
 * Animates a map pin between a down and a raised state by animating top margins through
 * ViewWrapper. Raise moves the top icon's margin from restMargin to smallMargin and halves the
 * stick's margin; drop animates both back. Each of them also swaps the shadow image under the pin.
 * State (0 down, 1 raised) changes as soon as an animation starts, while raising and dropping
 * follow the animations through their listeners. A drop requested during a raise is retried 150 ms
 * later through the handler. When a drop ends, the stick margin is set to 16 dp and the callback
 * runs 150 ms later. getPrickPoint returns a fixed pixel offset.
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
import android.view.View;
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
import com.belralor.booking.widget.ViewWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.GlideImageUtils;
import app.util2.ScreenUtil;

import javax.validation.constraints.NotNull;

@Instrumented
public class PrickEffectView extends LinearLayout {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; when the result reports
     * isSupported, the method skips its own body or returns the proxied result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set while a drop animation set runs and cleared on its end or cancel, all by dropListener.
     */
    public boolean dropping = false;
    /**
     * The top icon's margin when the pin is down; like the next two fields, it is converted from
     * dp once at construction and truncated, for example to 9 px at density 3.
     */
    public int restMargin = ((int) ScreenUtil.dpToPx(3.0f));
    /**
     * The stick's top margin when the pin is down; raise animates it to half, so at density 3 it
     * goes from 60 px to 30 px, and an odd value truncates, so 21 would become 10.
     */
    public int stickOffset = ((int) ScreenUtil.dpToPx(20.0f));
    /**
     * The top icon's margin while the pin is raised, 3 px at density 3.
     */
    public int smallMargin = ((int) ScreenUtil.dpToPx(1.0f));
    public int animDuration = 180;
    public PrickEffectCallback callback;
    public ImageView topIcon;
    /**
     * 0 means down and 1 raised; raise and drop set it right after starting their animations, not
     * when they end.
     */
    public int state = 0;
    /**
     * Kept by raiseListener; raise does not start while it is true, and drop defers itself and
     * clears it.
     */
    public boolean raising;
    public View divider;
    public ImageView stick;
    public ImageView bottomImage;
    /**
     * Bound to the looper of the thread that constructs the view; the only message it acts on,
     * what 147, calls drop again.
     */
    public Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            // handlerMessageEnd runs on both the early-return path and the normal path, pairing
            // this begin call.
            AsynchronousInstrumentation.handlerMessageBegin(this, message);
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18649, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(message);
            // Only drop sends message 147, and only while a raise is animating.
            if (message.what == 147) {
                PrickEffectView.this.drop();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    /**
     * Tracks the raise animation in raising, so both an end and a cancel release the guard checked
     * by raise and drop.
     */
    public Animator.AnimatorListener raiseListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationCancel(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18652, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.raising = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18651, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.raising = false;
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18650, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.raising = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Besides tracking dropping, this listener settles the stick position and schedules the
     * callback, but only on a normal end; a cancel does neither.
     */
    public Animator.AnimatorListener dropListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationCancel(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18655, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.dropping = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18654, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.dropping = false;
                ((RelativeLayout.LayoutParams) PrickEffectView.this.stick.getLayoutParams()).topMargin = (int) ScreenUtil.dpToPx(16.0f);
                PrickEffectView.this.requestLayout();
                // With the default 180 ms duration, the callback runs about 330 ms after drop
                // starts animating.
                PrickEffectView.this.postDelayed(PrickEffectView.this.callbackRunnable, 150L);
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 18653, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                PrickEffectView.this.dropping = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Shared by dropListener and scheduleCallback; each post runs it once, and a null callback
     * makes it do nothing.
     */
    public Runnable callbackRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18656, new Class[0], Void.TYPE).isSupported && PrickEffectView.this.callback != null) {
                PrickEffectView.this.callback.onPrickFinished();
            }
        }
    };

    public interface PrickEffectCallback {
        void onPrickFinished();
    }

    public PrickEffectView(Context context) {
        this(context, null);
    }

    public PrickEffectView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PrickEffectView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        LayoutInflater from = LayoutInflater.from(context);
        // For a non-null inflater this test is true, so XMLParseInstrumentation.inflate does the
        // inflation; both paths attach the layout to this view.
        if (!(from instanceof LayoutInflater)) {
            from.inflate(R.layout.layout_prick_effect, this, true);
        } else {
            XMLParseInstrumentation.inflate(from, R.layout.layout_prick_effect, this, true);
        }

        // These lookups depend on the inflated layout; the image setters check topIcon for null
        // before use.
        this.topIcon = (ImageView) findViewById(R.id.iv_top_icon);
        this.stick = (ImageView) findViewById(R.id.iv_stick);
        this.bottomImage = (ImageView) findViewById(R.id.iv_bottom);
        this.divider = findViewById(R.id.view_divider);
    }

    public boolean isRaised() {
        return this.state == 1;
    }

    public void drop() {
        // Returns when the proxy handles the call or the pin is already down, in which case no
        // callback is scheduled.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18647, new Class[0], Void.TYPE).isSupported || this.state == 0) {
            return;
        }
        // A raise is still running; the drop is retried 150 ms later through the handler. Clearing
        // raising here lets the retried call proceed, since state is already 1.
        if (this.raising) {
            this.handler.sendEmptyMessageDelayed(147, 150L);
            this.raising = false;
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator resolves the topMargin property to a setter on the wrapper, so every
        // frame sets an int margin. The icon goes from smallMargin to restMargin and the stick
        // from half of stickOffset to stickOffset; at density 3 that is 3 to 9 px and 30 to 60 px.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(new ViewWrapper(this.topIcon), "topMargin", this.smallMargin, this.restMargin);
        ofInt.setDuration(this.animDuration);
        ofInt.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator ofInt2 = ObjectAnimator.ofInt(new ViewWrapper(this.stick), "topMargin", this.stickOffset / 2, this.stickOffset);
        ofInt2.setDuration(this.animDuration);
        ofInt2.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(ofInt, ofInt2);
        animatorSet.addListener(this.dropListener);
        animatorSet.start();
        // State becomes down as soon as the animation starts, and raise only checks raising and
        // state, so a raise can begin while this drop is running.
        this.state = 0;
        // The shadow returns to the first projection image with no bottom margin; the cast
        // requires margin layout params.
        this.bottomImage.setImageResource(R.drawable.public_map_points_projection_01);
        ViewGroup.LayoutParams layoutParams = this.bottomImage.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
        this.bottomImage.setLayoutParams(layoutParams);
    }

    /**
     * Posts the callback 150 ms from now without animating; each call adds its own post, so the
     * callback runs once per call.
     */
    public void scheduleCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18643, new Class[0], Void.TYPE).isSupported) {
            postDelayed(this.callbackRunnable, 150L);
        }
    }

    public void raise() {
        // Returns without animating when a raise is running or the pin is already up.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18642, new Class[0], Void.TYPE).isSupported || this.raising || this.state == 1) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The icon's margin shrinks from restMargin to smallMargin, decelerating, while the
        // stick's margin drops from stickOffset to half of it, accelerating.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(new ViewWrapper(this.topIcon), "topMargin", this.restMargin, this.smallMargin);
        ofInt.setDuration(this.animDuration);
        ofInt.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator ofInt2 = ObjectAnimator.ofInt(new ViewWrapper(this.stick), "topMargin", this.stickOffset, this.stickOffset / 2);
        ofInt2.setDuration(this.animDuration);
        ofInt2.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator ofInt3 = ObjectAnimator.ofInt(new ViewWrapper(this.divider), "height", this.smallMargin, 0);
        ofInt3.setInterpolator(new AccelerateInterpolator());
        ofInt3.setDuration(this.animDuration);
        animatorSet.playTogether(ofInt, ofInt2);
        animatorSet.addListener(this.raiseListener);
        animatorSet.start();
        // State is set before the animation ends, so isRaised is true from the moment the raise
        // starts.
        this.state = 1;
        this.bottomImage.setImageResource(R.drawable.public_map_points_projection_02);
        ViewGroup.LayoutParams layoutParams = this.bottomImage.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (int) ScreenUtil.dpToPx(3.0f);
        this.bottomImage.setLayoutParams(layoutParams);
    }

    public int getPrickPoint() {
        // When the proxy handles the call, its boxed integer result is returned instead of the
        // computed value.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18648, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The result adds 68 dp, converted by app.util.ScreenUtil, to restMargin; if both
        // conversions use density 3 this gives 204 + 9 = 213 px.
        return app.util.ScreenUtil.dpToPx(68.0f) + this.restMargin;
    }

    public void setCallback(PrickEffectCallback prickEffectCallback) {
        this.callback = prickEffectCallback;
    }


    public void setMapPickViewImg(@DrawableRes int i) {  //设置大头针上端图片(大头针身上的小图标)
        // A null topIcon is skipped; otherwise the drawable resource replaces the current image
        // straight away.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 18644, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.topIcon != null) {
            this.topIcon.setImageResource(i);
        }
    }

    public void setMapPickViewImg(@NotNull String str) { //设置大头针上端图片(大头针身上的小图标)
        // A null or empty string leaves the current image in place; only a non-empty URL is passed
        // to GlideImageUtils.loadImage.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18645, new Class[]{String.class}, Void.TYPE).isSupported && this.topIcon != null && !TextUtils.isEmpty(str)) {
            GlideImageUtils.loadImage(str, this.topIcon);
        }
    }

    /**
     * placeholderResId is the placeholder drawable. A null or empty URL skips loading and leaves the placeholder
     * unset.
     */
    public void setMapPickViewImg(String imageUrl, int placeholderResId) {
        if (!PatchProxy.proxy(new Object[]{imageUrl, Integer.valueOf(placeholderResId)}, this, changeQuickRedirect, false, 18646, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && this.topIcon != null && !TextUtils.isEmpty(imageUrl)) {
            GlideImageUtils.loadWithPlaceholder(imageUrl, this.topIcon, placeholderResId);
        }
    }

}
