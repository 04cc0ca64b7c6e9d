/*
 * Binds a BubbleWeeklyCard's child views to its fields by looking each id up under a root view,
 * and clears them again on unbind. The constructor fills the fields and stores the card in target.
 * unbind then nulls target and each bound field. Calling unbind a second time finds target null
 * and throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BubbleWeeklyCard_ViewBinding implements Unbinder {
    /**
     * Passed to PatchProxy in unbind; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null only after unbind, which marks the bindings as cleared.
     */
    public BubbleWeeklyCard target;

    @UiThread
    public BubbleWeeklyCard_ViewBinding(BubbleWeeklyCard bubbleWeeklyCard) {
        // Uses the card itself as the root that lookups search.
        this(bubbleWeeklyCard, bubbleWeeklyCard);
    }

    @UiThread
    public BubbleWeeklyCard_ViewBinding(BubbleWeeklyCard bubbleWeeklyCard, View view) {
        this.target = bubbleWeeklyCard;
        // Each lookup throws if the id is absent under view or has the wrong type, so binding
        // stops at the first failure.
        bubbleWeeklyCard.clBubble = Utils.findRequiredViewAsType(view, R.id.clBubble, "field 'clBubble'", ConstraintLayout.class);
        bubbleWeeklyCard.groupBubbleWeeklyCard = Utils.findRequiredViewAsType(view, R.id.groupBubbleWeeklyCard, "field 'groupBubbleWeeklyCard'", Group.class);
        bubbleWeeklyCard.viewBg = Utils.findRequiredView(view, R.id.viewBg, "field 'viewBg'");
        bubbleWeeklyCard.tvWeeklyCardPrice = Utils.findRequiredViewAsType(view, R.id.tvWeeklyCardPrice, "field 'tvWeeklyCardPrice'", TextView.class);
        bubbleWeeklyCard.ivBubbleWeeklyCard = Utils.findRequiredViewAsType(view, R.id.ivBubbleWeeklyCard, "field 'ivBubbleWeeklyCard'", ImageView.class);
        bubbleWeeklyCard.viewClose = Utils.findRequiredView(view, R.id.viewClose, "field 'viewClose'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as supported, the rest of unbind is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BubbleWeeklyCard bubbleWeeklyCard = this.target;
        if (bubbleWeeklyCard == null) {
            // Guards against a double unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bubbleWeeklyCard.clBubble = null;
        bubbleWeeklyCard.groupBubbleWeeklyCard = null;
        bubbleWeeklyCard.viewBg = null;
        bubbleWeeklyCard.tvWeeklyCardPrice = null;
        bubbleWeeklyCard.ivBubbleWeeklyCard = null;
        bubbleWeeklyCard.viewClose = null;
    }
}
