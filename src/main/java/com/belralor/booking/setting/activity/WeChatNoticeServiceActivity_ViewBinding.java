/*
 * Fills the activity's five @BindView fields by finding their ids under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root, so
 * it only finds the views once setContentView has run. Utils.findRequiredViewAsType throws if an
 * id is missing or the view has another type, naming the field in the message.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeChatNoticeServiceActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bound activity; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    public WeChatNoticeServiceActivity activity;

    @UiThread
    public WeChatNoticeServiceActivity_ViewBinding(WeChatNoticeServiceActivity weChatNoticeServiceActivity) {
        this(weChatNoticeServiceActivity, weChatNoticeServiceActivity.getWindow().getDecorView());
    }

    @UiThread
    public WeChatNoticeServiceActivity_ViewBinding(WeChatNoticeServiceActivity weChatNoticeServiceActivity, View view) {
        this.activity = weChatNoticeServiceActivity;
        weChatNoticeServiceActivity.toolBar = Utils.findRequiredViewAsType(view, R.id.title_bar_wechat_notice, "field 'toolBar'", CommonToolBar.class);
        weChatNoticeServiceActivity.nestedScrollView = Utils.findRequiredViewAsType(view, R.id.ns_not_open, "field 'nestedScrollView'", NestedScrollView.class);
        weChatNoticeServiceActivity.llOpen = Utils.findRequiredViewAsType(view, R.id.ll_open_notice, "field 'llOpen'", LinearLayout.class);
        weChatNoticeServiceActivity.iv_we_chat_status = Utils.findRequiredViewAsType(view, R.id.iv_we_chat_status, "field 'iv_we_chat_status'", ImageView.class);
        weChatNoticeServiceActivity.bottomNavigationBar = Utils.findRequiredViewAsType(view, R.id.bnb_bottom_button, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WeChatNoticeServiceActivity weChatNoticeServiceActivity = this.activity;
        // A second unbind finds the reference already cleared and throws instead of passing
        // silently.
        if (weChatNoticeServiceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, then each of the five view fields, so the activity holds
        // no views after unbind.
        this.activity = null;
        weChatNoticeServiceActivity.toolBar = null;
        weChatNoticeServiceActivity.nestedScrollView = null;
        weChatNoticeServiceActivity.llOpen = null;
        weChatNoticeServiceActivity.iv_we_chat_status = null;
        weChatNoticeServiceActivity.bottomNavigationBar = null;
    }
}
