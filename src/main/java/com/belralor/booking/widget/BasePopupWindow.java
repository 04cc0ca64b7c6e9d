/*
 * A PopupWindow that, once shown through showAtLocation, hands its decor view to BasePushHelper
 * and QuickReplyHelper, and detaches from both when dismissed. The decor view is read by
 * reflection from PopupWindow's private mDecorView field. So attaching has to follow the
 * superclass show, and releasing runs before the superclass dismiss.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.QuickReplyHelper;
import app.util.ReflectUtil;

public class BasePopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void releaseDecorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34840, new Class[0], void.class).isSupported) {
            return;
        }
        // Clears, in both helpers, the registrations that attachDecorView made, keyed by this
        // popup instance.
        BasePushHelper.Companion.clearDecorView(this);
        QuickReplyHelper.unbind(this);
        BasePushHelper.Companion.quit(this);
        QuickReplyHelper.dismissIfOwner(this, false);
    }

    public void attachDecorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34838, new Class[0], void.class).isSupported) {
            return;
        }
        Object decorView = ReflectUtil.getFieldValueFromClass(PopupWindow.class, this, "mDecorView");
        // Reflection can yield null or a value that is not a ViewGroup. In either case neither
        // helper is bound.
        if (decorView != null && decorView instanceof ViewGroup) {
            BasePushHelper.Companion.setDecorView((ViewGroup) decorView, this);
            QuickReplyHelper.bind((ViewGroup) decorView, this);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34839, new Class[0], void.class).isSupported) {
            return;
        }
        // Release comes first, so the helpers let go of this popup before the window is removed.
        releaseDecorView();
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this,
                changeQuickRedirect, false, 34841, new Class[]{View.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        // The decor view is created during super.showAtLocation, so it can only be read after that
        // call.
        attachDecorView();
    }
}
