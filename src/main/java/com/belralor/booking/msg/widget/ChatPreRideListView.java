/*
 * Shows a list of pre-ride entries in a RecyclerView with an optional title and a tappable time
 * row, inflating its layout into itself and binding its views on construction. setData supplies
 * the items, the type passed to the adapter and the callback, and an imState that decides whether
 * the title shows. A tap on the time row goes to the SendMessageListener given to
 * setPreRideListCallback, when one is set.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.friend.ChatTempMsgAdapter;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.msg.entity.BaseStringEntity;

import java.util.ArrayList;

public class ChatPreRideListView extends ConstraintLayout {
    public static final String TAG = "ChatPreRideListView";
    public Context mContext;
    public ChatTempMsgAdapter adapter;
    /**
     * Stays 0 until setData runs; it is the second argument of the onSendCustom call.
     */
    public int type;
    public ChatCallbacks.SendMessageListener preRideListCallback;

    @BindView(R.id.ll_list_time)
    LinearLayout ll_list_time;

    @BindView(R.id.rv_chat_pre_list_item)
    RecyclerView rv_chat_pre_list_item;

    @BindView(R.id.tv_list_title)
    TextView tv_list_title;

    @OnClick({R.id.ll_list_time})
    public void onViewClicked(View view) {
        // With no callback set, the tap does nothing.
        if (view.getId() == R.id.ll_list_time && this.preRideListCallback != null) {
            // The numeric arguments are fixed; only type changes, taken from the latest setData
            // call.
            this.preRideListCallback.onSendCustom("", this.type, -1, -1, 12);
        }
    }

    public ChatPreRideListView(Context context) {
        this(context, null);
    }

    public ChatPreRideListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChatPreRideListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        // inflate with attachToRoot true returns this view itself, so ButterKnife binds this
        // instance's fields against its own children; the bound fields are null until this line
        // completes.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.chat_pre_ride_list_view, this, true));
    }

    public void setData(ArrayList<BaseStringEntity> datas, int type, int imState, ChatTempMsgAdapter.ChatTempMsgListener onItemClickListener) {
        this.type = type;
        // Each call builds a new adapter and layout manager, replacing whatever an earlier call
        // set.
        this.adapter = new ChatTempMsgAdapter(type, datas, onItemClickListener);
        this.rv_chat_pre_list_item.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.rv_chat_pre_list_item.setAdapter(this.adapter);
        this.rv_chat_pre_list_item.setNestedScrollingEnabled(false);
        // Only imState 2 shows the title with the disabled text; any other value hides it, e.g.
        // setData(list, 1, 2, l) shows it and setData(list, 1, 0, l) hides it.
        if (imState == 2) {
            this.tv_list_title.setVisibility(View.VISIBLE);
            showDisabledTitle();
            return;
        }
        this.tv_list_title.setVisibility(View.GONE);
    }

    public void setPreRideListCallback(ChatCallbacks.SendMessageListener sendMessageListener) {
        this.preRideListCallback = sendMessageListener;
    }

    public final void showDisabledTitle() {
        // The null check covers a call after the view bindings have been cleared.
        if (this.tv_list_title != null) {
            this.tv_list_title.setText(getContext().getString(R.string.pre_ride_title_disable));
        }
    }
}
