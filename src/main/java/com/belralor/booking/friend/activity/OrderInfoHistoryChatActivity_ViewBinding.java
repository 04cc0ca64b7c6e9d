/*
 * Connects three views in the page's layout to the activity's fields by id, and nulls them again
 * on unbind. Each lookup must find a view of the expected type.
 */
package com.belralor.booking.friend.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * OrderInfoHistoryChatActivity 视图绑定类。
 */
public class OrderInfoHistoryChatActivity_ViewBinding implements Unbinder {

    public OrderInfoHistoryChatActivity target;

    @UiThread
    public OrderInfoHistoryChatActivity_ViewBinding(OrderInfoHistoryChatActivity target) {
        // Uses the window's decor view as the root, so every id must exist somewhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * 通过指定视图执行绑定。
     *
     * @param target 目标对象
     * @param source 根视图
     */
    @UiThread
    public OrderInfoHistoryChatActivity_ViewBinding(OrderInfoHistoryChatActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type. The quoted field name appears in that error.
        target.listChatMessage = Utils.findRequiredViewAsType(source, R.id.list_chat_message, "field 'listChatMessage'", ListView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    /**
     * 取消视图绑定。
     */
    @CallSuper
    @Override
    public void unbind() {
        OrderInfoHistoryChatActivity target = this.target;
        // A second unbind call fails here, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so a failure partway through still
        // counts as unbound.
        this.target = null;

        target.listChatMessage = null;
        target.llTitle = null;
        target.ivBack = null;
    }
}
