/*
 * Shows a dismissible bubble in one of two forms, a plain icon or a price group, depending on
 * which setData overload was called last. Null or empty input hides the whole bubble. All three
 * constructors call init, which inflates the layout into this view and binds the child fields
 * before wiring the click handlers. Tapping the background or the icon hides the bubble and calls
 * onBubbleClick. Tapping the close view hides it and calls onClose.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class BubbleWeeklyCard extends ConstraintLayout {
    /**
     * Static field shared by every PatchProxy check in this class. When the check reports the call
     * as supported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.clBubble)
    public ConstraintLayout clBubble;
    @BindView(R.id.viewBg)
    public View viewBg;
    @BindView(R.id.ivBubbleWeeklyCard)
    public ImageView ivBubbleWeeklyCard;
    @BindView(R.id.groupBubbleWeeklyCard)
    public Group groupBubbleWeeklyCard;
    @BindView(R.id.tvWeeklyCardPrice)
    public TextView tvWeeklyCardPrice;
    @BindView(R.id.viewClose)
    public android.view.View viewClose;

    public Context context;
    /**
     * Stays null until setWeeklyCardListener is called. Every click handler checks it, so clicks
     * before then only hide the bubble.
     */
    public WeeklyCardListener listener;

    public BubbleWeeklyCard(Context context) {
        super(context);
        init(context);
    }

    public BubbleWeeklyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleWeeklyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9302, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        this.context = context;
        // The layout must be inflated into this view before ButterKnife.bind runs, because binding
        // looks up the child ids that this inflation creates.
        XMLParseInstrumentation.inflate(context, R.layout.a5n, this);
        ButterKnife.bind(this);

        // 点击背景
        viewBg.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9307, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            // The bubble is hidden before the listener is notified, so the callback already sees
            // it gone.
            clBubble.setVisibility(GONE);
            if (listener != null) {
                listener.onBubbleClick();
            }
        });

        // 点击icon
        ivBubbleWeeklyCard.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9306, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            clBubble.setVisibility(GONE);
            if (listener != null) {
                listener.onBubbleClick();
            }
        });

        // Unlike the background and icon handlers, this one reports onClose instead of
        // onBubbleClick.
        viewClose.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9305, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            clBubble.setVisibility(GONE);
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    /**
     * The url is only tested for emptiness and is not loaded here. Null or "" hides the bubble.
     * Any other value, such as "x", shows the icon and hides the price group.
     */
    public void setData(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9304, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            clBubble.setVisibility(GONE);
        } else {
            clBubble.setVisibility(VISIBLE);
            ivBubbleWeeklyCard.setVisibility(VISIBLE);
            groupBubbleWeeklyCard.setVisibility(GONE);
        }
    }

    /**
     * Null hides the bubble. Otherwise the icon is hidden, the price group is shown, and the price
     * text comes from getGoodsDiscountMoney. Because the two overloads set opposite visibility,
     * whichever runs last decides the form shown.
     */
    public void setData(CashCouponAdContent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9303,
                new Class[]{CashCouponAdContent.class}, void.class).isSupported) {
            return;
        }
        if (data == null) {
            clBubble.setVisibility(GONE);
        } else {
            clBubble.setVisibility(VISIBLE);
            ivBubbleWeeklyCard.setVisibility(GONE);
            groupBubbleWeeklyCard.setVisibility(VISIBLE);
            tvWeeklyCardPrice.setText(data.getGoodsDiscountMoney());
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the callbacks off.
     */
    public void setWeeklyCardListener(WeeklyCardListener listener) {
        this.listener = listener;
    }

    public interface WeeklyCardListener {
        void onBubbleClick();

        void onClose();
    }
}
