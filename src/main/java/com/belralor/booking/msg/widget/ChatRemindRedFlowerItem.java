/*
 * Shows one chat reminder row with an optional time and a send button. setText updates the time
 * and pulls a ride id out of a JSON string, and a tap on the send button passes that id to a
 * RideIdListener. Only the constructor that takes a listener sets one, so rows built by the other
 * constructors ignore taps.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.friend.activity.ChatCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRemindRedFlowerItem extends FrameLayout {
    public Context mContext;
    public ChatCallbacks.RideIdListener rideIdListener;
    /**
     * Null until setText parses text; otherwise it keeps the result of the last successful parse.
     */
    public String rideId;

    @BindView(R.id.tvSend)
    TextView tvSend;

    @BindView(R.id.tvTime)
    TextView tvTime;

    public ChatRemindRedFlowerItem(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ChatRemindRedFlowerItem(Context context, ChatCallbacks.RideIdListener rideIdListener) {
        super(context);
        this.mContext = context;
        this.rideIdListener = rideIdListener;
        init();
    }

    public ChatRemindRedFlowerItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init();
    }

    public ChatRemindRedFlowerItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    public final void init() {
        // Inflates into this frame before binding, because ButterKnife.bind looks the ids up among
        // this view's children.
        View.inflate(getContext(), R.layout.chat_remind_red_flower_view, this);
        ButterKnife.bind(this);
        // This is a plain listener rather than a debounced one, so each repeated tap fires.
        this.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // Needs a listener and a rideId that passes the StringUtils.isEmpty check; before
                // any setText call, rideId is still null.
                if (ChatRemindRedFlowerItem.this.rideIdListener != null && !StringUtils.isEmpty(ChatRemindRedFlowerItem.this.rideId)) {
                    ChatRemindRedFlowerItem.this.rideIdListener.onRideSelected(ChatRemindRedFlowerItem.this.rideId);
                }
            }
        });
    }

    public void setText(String text, String time) {
        // TextUtils.isEmpty treats null and "" alike and hides the time row for both.
        if (TextUtils.isEmpty(time)) {
            this.tvTime.setVisibility(View.GONE);
        } else {
            this.tvTime.setVisibility(View.VISIBLE);
            this.tvTime.setText(time);
        }
        if (!StringUtils.isEmpty(text)) {
            try {
                // optString gives "" when ride_id is missing; for example {"ride_id":"r7"} sets
                // r7, while empty text skips parsing and keeps the previous id.
                this.rideId = new JSONObject(text).optString("ride_id");
            } catch (JSONException e) {
                // Malformed JSON is only printed, and rideId stays unchanged.
                e.printStackTrace();
            }
        }
    }
}
