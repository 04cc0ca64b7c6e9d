/*
 * Renders one chat message row: an optional time line, a sender image, a title taken from the
 * message's JSON body, and a clickable text that opens an order detail. All three constructors go
 * through init, which inflates the layout into this view and binds the child fields. setData needs
 * those fields, so it only works after construction. Each method first offers its call to
 * PatchProxy and returns early when that reports the call as handled.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.util2.PassengerOrderNavigator;

import java.util.HashMap;

@Instrumented
public class ChatDunningView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ChatRideView";

    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.rl_chat_content)
    public ViewGroup rlChatContent;
    @BindView(R.id.ivPortraitChatOrderItem)
    public ImageView ivPortraitChatOrderItem;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvClickMsg)
    public TextView tvClickMsg;

    public Context context;


    public ChatDunningView(Context context) {
        super(context);
        init(context);
    }

    public ChatDunningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatDunningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When an installed patch handles this call, isSupported is true and the inflate and bind
        // steps are skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22056, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Inflates with this view as the parent, so the layout's children attach directly to it.
        // ButterKnife.bind must come after this, because it looks those children up by id.
        XMLParseInstrumentation.inflate(getContext(), R.layout.chat_dunning_view, this);
        ButterKnife.bind(this);

    }

    public void setData(ChatMessageEntity messageEntity, String photoUrl, int defaultPhoto, String messageTime) {
        if (PatchProxy.proxy(new Object[]{messageEntity, photoUrl, new Integer(defaultPhoto), messageTime}, this, changeQuickRedirect, false, 22057, new Class[]{ChatMessageEntity.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty time hides the time row with GONE, so it also takes no space.
        if (TextUtils.isEmpty(messageTime)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(messageTime);
        }

        // Package type 1 loads the image through the avatar loader, and any other type through the
        // tagged loader. Both receive defaultPhoto.
        if (messageEntity.getPackageType() == 1) {
            GlideImageUtils.loadAvatar(photoUrl, ivPortraitChatOrderItem, defaultPhoto);
        } else {
            GlideImageUtils.loadWithIntTag(photoUrl, ivPortraitChatOrderItem, defaultPhoto);
        }

        // For a body such as {"msg":"Pay now","ride_id":"42"}, the title shows "Pay now". If
        // fromJson returns null, the raw message text is shown instead.
        HashMap map = JsonUtils.fromJson(messageEntity.getMessage(), HashMap.class);
        tvTitle.setText(map != null ? (CharSequence) map.get("msg") : messageEntity.getMessage());
        // The listener is set again on every setData call, so a reused row acts on its latest
        // message. When the map is null, a click does nothing.
        tvClickMsg.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{map, view}, this, changeQuickRedirect, false, 22058, new Class[]{HashMap.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (map != null) {
                PassengerOrderNavigator.openOrderDetail(getContext(), (String) map.get("ride_id"));
                AdReporter.onEvent(getContext(), "ckd_basic_passenger_click_IMtext");
            }
        });

    }


}
