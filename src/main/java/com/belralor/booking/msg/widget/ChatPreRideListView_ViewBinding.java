/*
 * Binds a ChatPreRideListView's three fields to views under a root and routes debounced clicks on
 * the time row to the view's onViewClicked. unbind() clears the fields and removes that one
 * listener. ButterKnife.bind in ChatPreRideListView's constructor is what creates this binding,
 * with the view itself as root.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class ChatPreRideListView_ViewBinding implements Unbinder {
    public ChatPreRideListView target;
    /**
     * The time row is the only clickable view, kept here so unbind() can detach its listener.
     */
    public View listTimeView;

    @UiThread
    public ChatPreRideListView_ViewBinding(ChatPreRideListView chatPreRideListView) {
        this(chatPreRideListView, chatPreRideListView);
    }

    @UiThread
    public ChatPreRideListView_ViewBinding(final ChatPreRideListView chatPreRideListView, View view) {
        this.target = chatPreRideListView;
        // Throws IllegalStateException when the id is missing, so the layout must contain all
        // three ids.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_list_time, "field 'll_list_time' and method 'onViewClicked'");
        chatPreRideListView.ll_list_time = Utils.castView(findRequiredView, R.id.ll_list_time, "field 'll_list_time'", LinearLayout.class);
        this.listTimeView = findRequiredView;
        // Rapid repeat taps reach onViewClicked once, and CydeZaHelp.a is called before it.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideListView.onViewClicked(view2);
            }
        });
        // The list and the title get no click handling from this binding.
        chatPreRideListView.rv_chat_pre_list_item = Utils.findRequiredViewAsType(view, R.id.rv_chat_pre_list_item, "field 'rv_chat_pre_list_item'", RecyclerView.class);
        chatPreRideListView.tv_list_title = Utils.findRequiredViewAsType(view, R.id.tv_list_title, "field 'tv_list_title'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ChatPreRideListView chatPreRideListView = this.target;
        // A second unbind() throws, since the first call nulls target.
        if (chatPreRideListView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chatPreRideListView.ll_list_time = null;
        chatPreRideListView.rv_chat_pre_list_item = null;
        chatPreRideListView.tv_list_title = null;
        // Detaching the listener releases the anonymous class and the target view it holds.
        this.listTimeView.setOnClickListener(null);
        this.listTimeView = null;
    }
}
