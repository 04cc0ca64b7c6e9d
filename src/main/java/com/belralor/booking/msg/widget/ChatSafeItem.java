/*
 * Renders one chat row whose message body is a JSON object: either an image or a text block with
 * an optional action label, plus a time stamp and an avatar. Each constructor calls init, so the
 * views are bound before setText runs. setText clears the old click listeners, parses the body and
 * chooses which content view to show. A click opens the link in a web view, or through
 * SchemaActivity for text links with the app's prefix. Text-link clicks are also reported through
 * trackButtonClick.
 */
package com.belralor.booking.msg.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSafeItem extends FrameLayout {

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.rl_chat_item)
    RelativeLayout rlChatItem;
    @BindView(R.id.imageContent)
    ImageView imageContent;

    @BindView(R.id.ivPortraitChatOrderItem)
    ImageView ivPortraitChatOrderItem;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.click_text)
    TextView tvClickText;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    public static final String TAG = "ChatTextItem";

    public Context context;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public ChatSafeItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout before binding. Binding looks each id up in the
     * inflated children, and a missing required view makes it throw.
     */
    public final void init(Context context) {
        inflate(getContext(), R.layout.chat_msg_safe_item, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * Static hop to trackButtonClick, called from the anonymous text listener with
     * ChatSafeItem.this.
     */
    public static void reportClick(ChatSafeItem chatTextItem, ChatMessageEntity message, String href) {
        chatTextItem.trackButtonClick(message, href);
    }

    /**
     * Sends the click event with the receiver cid, the clicked link, and the sender cid under
     * groupID. A null receiver cid becomes an empty string. The event goes out through the
     * statically held application context rather than this view's context.
     */
    public final void trackButtonClick(ChatMessageEntity message, String href) {
        Map<String, Object> data = new HashMap<>();
        String currentCid = message.getReceiverCid() == null ? "" : message.getReceiverCid();
        data.put("receiverCid", currentCid);
        data.put("click_url", href);
        data.put("groupID", message.getSenderCid());
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_im_chat_page_to_set_btn_ck", data);
    }

    /**
     * A null entity returns before anything is touched, so the row keeps whatever it showed
     * before.
     */
    public void setText(final ChatMessageEntity dbEntity, String avatarUrl, String time) {

        if (dbEntity == null) return;

        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        GlideImageUtil.loadWithFallbackRes(avatarUrl, ivPortraitChatOrderItem,R.drawable.icon_group_safe);
        // Both listeners are reset first, so a link from an earlier message can't stay attached
        // when this message has no click_url.
        imageContent.setOnClickListener(null);
        llContent.setOnClickListener(null);

        try {
            JSONObject json = new JSONObject(dbEntity.getMessage());
            // optString returns an empty string for missing keys, so every field is tested for
            // emptiness, not null. For example, {"text":"Hi"} gives an empty img_url, so the text
            // branch runs with the label hidden and no listener.
            String img_url = json.optString("img_url");
            String text = json.optString("text");
            final String click_url = json.optString("click_url");
            String click_text = json.optString("click_text");

            // An image message takes precedence over a text message
            if (!StringUtils.isEmpty(img_url)) {
                imageContent.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                GlideImageUtil.loadImage(img_url, imageContent);
                // The image is tappable only when a link is present. It always opens in a web
                // view, without the click report or prefix check that the text branch uses.
                if (!StringUtils.isEmpty(click_url)) {
                    imageContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	CydeZaHelp.trackViewOnClick(v);
                            WebviewActivity.openWebview(imageContent.getContext(), click_url, "", false, false, false);
                        }
                    });
                }
            } else if (!StringUtils.isEmpty(text)) {
                imageContent.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                tvContent.setText(text);
                if (!StringUtils.isEmpty(click_text)) {
                    tvClickText.setVisibility(View.VISIBLE);
                    tvClickText.setText(click_text);
                } else {
                    tvClickText.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(click_url)) {
                    llContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	CydeZaHelp.trackViewOnClick(v);
                            reportClick(ChatSafeItem.this, dbEntity, click_url);
                            // Links starting with "belralor" are opened inside the app through
                            // SchemaActivity. Any other link opens in a web view. This path casts
                            // the context, so the row must live in an Activity.
                            if (click_url.startsWith("belralor")) {
                                SchemaActivity.launchFromUrl((Activity) getContext(), click_url);
                            } else //http/https
                                WebviewActivity.openWebview(tvContent.getContext(), click_url, "", false, false, false);
                        }
                    });
                }
            } else {
                // Neither an image nor text: both content views are hidden, leaving only the time
                // and the avatar.
                imageContent.setVisibility(View.GONE);
                llContent.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // A body that isn't valid JSON is treated like an empty message, and both content
            // views are hidden.
            imageContent.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
        }

    }


    /**
     * Used when the row is inflated from XML; it runs the same init as the code constructor.
     */
    public ChatSafeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatSafeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
