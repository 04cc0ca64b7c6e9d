/*
 * Wraps two inner multi-passenger layouts (a standard one and a navigation one) plus a payment
 * reminder bubble inside a vertical LinearLayout, all set up by init, which every constructor runs
 * before any other method touches the child fields. setData passes the same pair of rides to both
 * inner layouts. It picks the bubble image from whether every given ride has a big status of at
 * least 30 and not 90, and it saves that outcome in remindState for the next call. The remaining
 * methods keep the two inner layouts in step: showNavLayout leaves exactly one of them visible,
 * while highlight and info-container visibility are applied to both.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 顺风车多乘客行程
 */
@Instrumented
public class MultiPassengerLayoutWrapper extends LinearLayout {
    /**
     * Static hook read by the PatchProxy.proxy check at the top of most methods here; when a check
     * reports isSupported, the method returns at once, or returns the proxied result, without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Both inner layouts always receive the same data and highlight flag; showNavLayout decides
     * which of the two is on screen.
     */
    public MultiPassengerLayout multiPassengerLayout;
    public MultiPassengerLayoutNav multiPassengerLayoutNav;
    /**
     * Its image and visibility are chosen in setData; the delayed hide task's animation listener
     * also sets it to GONE.
     */
    public ImageView remindPayBubble;

    /**
     * Written only at the end of setData, and only the value 1 lets the following setData show the
     * blm bubble.
     */
    public int remindState = 0;//0 未设置数据 1 上次数据中有订单不满足状态条件 2 上次数据均满足状态条件
    /**
     * The pending hide of the blm bubble; the next setData cancels it.
     */
    public Runnable hideBubbleTask;

    /**
     * Found inside the nav layout, while infoContainer comes from the standard layout;
     * setMultiPassengerVisible toggles both together, but isInfoContentVisible reads only
     * infoContainer.
     */
    public ConstraintLayout navInfoContainer;
    public ConstraintLayout infoContainer;

    public MultiPassengerLayoutWrapper(Context context) {
        super(context);
        init(context);
    }

    /**
     * Applies one highlight flag to both inner layouts, so switching between them with
     * showNavLayout keeps a consistent look.
     */
    public void setChildrenState(boolean isExpansion) {
        if (PatchProxy.proxy(new Object[]{new Byte(isExpansion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10034, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        multiPassengerLayout.setHighlighted(isExpansion);
        multiPassengerLayoutNav.setHighlighted(isExpansion);
    }

    public void setData(RideEntity first, RideEntity second) {
        if (PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 10032, new Class[]{RideEntity.class, RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels a hide still pending from the previous call, so a bubble chosen now is not
        // hidden by an old timer.
        removeCallbacks(hideBubbleTask);
        // True only when first is present, its big status is at least 30 and not 90, and, if
        // second is given, the same holds for second; a null first makes it false whatever second
        // is.
        boolean hasNeedPayOrder = (first != null && first.getBigStatus() >= 30 && first.getBigStatus() != 90);
        if (second != null) {
            hasNeedPayOrder = hasNeedPayOrder && second.getBigStatus() >= 30 && second.getBigStatus() != 90;
        }
        // Example: a call with a ride at status 20 shows bln and sets remindState to 1; a next
        // call where every ride is at 30 shows blm, posts the hide task and sets 2; a third
        // all-satisfying call hides the bubble.
        if (remindState != 1 || !hasNeedPayOrder) {
            if (!hasNeedPayOrder) {
                remindPayBubble.setVisibility(VISIBLE);
                remindPayBubble.setImageResource(R.drawable.bln);
            } else {
                remindPayBubble.setVisibility(GONE);
            }
        } else {
            remindPayBubble.setVisibility(VISIBLE);
            remindPayBubble.setImageResource(R.drawable.blm);
            // After 5000 ms, unless a later setData comes first, the animation plays once, and the
            // bubble is hidden when it ends.
            postDelayed(hideBubbleTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10038, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.n);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10039, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The check avoids changing visibility once the bubble has left the
                            // window.
                            if (remindPayBubble.isAttachedToWindow()) {
                                remindPayBubble.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    remindPayBubble.startAnimation(animation);
                }
            }, 5000);
        }
        // Both inner layouts get the pair in the same order, after the bubble has been decided.
        multiPassengerLayout.setData(first, second);
        multiPassengerLayoutNav.setData(first, second);

        // Stored last so that the bubble choice above compares against the previous call's data,
        // not this one.
        remindState = hasNeedPayOrder ? 2 : 1;
    }

    /**
     * Shows or hides the info content of both inner layouts together, keeping them in step.
     */
    public void setMultiPassengerVisible(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10036, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        navInfoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        infoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates R.layout.afj into this view and looks up the children; the two info containers are
     * searched inside their inner layouts, so those layouts must be found first.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10031, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater inflate = LayoutInflater.from(context);
        // 经 Bonree XMLParseInstrumentation 加载布局
        if (!(inflate instanceof LayoutInflater)) {
            inflate.inflate(R.layout.afj, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflate, R.layout.afj, this, true);
        }
        multiPassengerLayout = findViewById(R.id.multiPassengerLayoutInner);
        multiPassengerLayoutNav = findViewById(R.id.multiPassengerLayoutInnerNav);
        remindPayBubble = findViewById(R.id.remindPayBubbleView);
        navInfoContainer = multiPassengerLayoutNav.findViewById(R.id.infoContentNav);
        infoContainer = multiPassengerLayout.findViewById(R.id.infoContent);
    }

    /**
     * Reads only the standard layout's info container, which setMultiPassengerVisible keeps equal
     * to the nav one.
     */
    public boolean isInfoContentVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10037, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return infoContainer.getVisibility() == View.VISIBLE;
    }

    public MultiPassengerLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiPassengerLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Delegates to the standard inner layout's isAtStart, whether or not that layout is currently
     * visible.
     */
    public boolean isInnerShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10033, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return multiPassengerLayout.isAtStart();
    }


    /**
     * Afterwards exactly one inner layout is VISIBLE: the nav one when isShow is true, the
     * standard one otherwise.
     */
    public void showNavLayout(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10035, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow) {
            multiPassengerLayout.setVisibility(GONE);
            multiPassengerLayoutNav.setVisibility(VISIBLE);
        } else {
            multiPassengerLayoutNav.setVisibility(GONE);
            multiPassengerLayout.setVisibility(VISIBLE);
        }
    }
}
