// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the base of the chat list's message rows. Its content layout is inflated into the row, then bound to the
// message. The chat screen never opens here (no service backend), so no row is ever built.
package com.qiyukf.unicorn.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseMessageHolder {
    protected Context context;
    protected View view;
    protected IMMessage message;

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindData();

    /** Inflates the row's content into parent and finds its views. */
    public View create(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        return view;
    }

    public void refresh(IMMessage message) {
        this.message = message;
        bindData();
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    public boolean shouldHideBubble() {
        return false;
    }

    public boolean showAvatar() {
        return true;
    }

    /** The list the row sits in; its proxy sends messages. No IM connection exists, so nothing is sent. */
    public MsgAdapter getAdapter() {
        return MsgAdapter.NONE;
    }

    /** Asks the bot for a block (a template action); no bot answers here. */
    public void sendBlockRequest(String target, String params, String label) {
    }

    public static class MsgAdapter {
        static final MsgAdapter NONE = new MsgAdapter();

        public Proxy getProxy() {
            return Proxy.NONE;
        }
    }

    public static class Proxy {
        static final Proxy NONE = new Proxy();

        public boolean sendMessage(IMMessage message) {
            return false;
        }
    }

    /** Whether the message may still be acted on; every stored message may. */
    public boolean isMessageValid() {
        return message != null;
    }

    /** Runs a bot message's action target; no bot answers here, so nothing runs. */
    public void handleAction(String target) {
    }
}
