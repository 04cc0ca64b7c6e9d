/*
 * Shows one call-session entry in a chat list as either a right-hand bubble for the user's own
 * message or a left-hand bubble with a portrait for the other party. Construction inflates the
 * layout and binds its views; setText then chooses the side, renders the message as HTML, wires
 * the bubble's click to the package listener and loads the portrait with a fallback drawable.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.HeadImageUtils;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.entity.CallSessionEntity;
import com.belralor.booking.view.AvatarPendantView;

public class ChatCallItem extends FrameLayout{

    public static final String TAG = "ChatTextItem";

    public Context context;
    @BindView(R.id.rl_chat_item)
    RelativeLayout rlChatItem;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatTextItem;
    @BindView(R.id.contentLayout_left)
    View contentLayout_left;
    @BindView(R.id.contentLayout_right)
    View contentLayout_right;
    @BindView(R.id.tvText_left)
    TextView tvText_left;
    @BindView(R.id.tvText_right)
    TextView tvText_right;
    /**
     * Only TYPE_SELF is tested in setText; any other value, not just TYPE_OTHER, takes the
     * left-hand branch.
     */
    public static final int TYPE_SELF = 1;
    public static final int TYPE_OTHER = 2;

    public ChatCallItem(Context context) {
        super(context);
        initView(context);
    }

    public ChatCallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatCallItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Binding must come after inflate, because ButterKnife.bind looks up views inside this item
     * and they exist only once the layout is attached; every constructor calls this, so the fields
     * are ready before setText.
     */
    public final void initView(Context context) {
        inflate(getContext(), R.layout.chat_call_session_item, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    public void setText(final CallSessionEntity session, String portraitUrl, int msgType
            , int gender, final ChatCallbacks.PackageListener listener) {
        // The time label is hidden for every message of this kind, whatever side it is on.
        tvTime.setVisibility(View.GONE);
        if (msgType == TYPE_SELF) {
            ivPortraitChatTextItem.setVisibility(View.GONE);
            contentLayout_left.setVisibility(View.GONE);
            contentLayout_right.setVisibility(View.VISIBLE);
            tvText_right.setText(Html.fromHtml(session.getMsg()));
            // The listener captures this session and listener, so binding the view again replaces
            // it with one for the new session; a null listener makes a tap do nothing beyond the
            // trackClick call.
            contentLayout_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (listener != null)
                        listener.onPackageSelected(session.getRideId(), session.getPackageType());
                }
            });
        } else {
            ivPortraitChatTextItem.setVisibility(View.VISIBLE);
            contentLayout_left.setVisibility(View.VISIBLE);
            contentLayout_right.setVisibility(View.GONE);
            // Only the visible side's text is set, so the hidden bubble keeps whatever text it had
            // before.
            tvText_left.setText(Html.fromHtml(session.getMsg()));
            contentLayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (listener != null)
                        listener.onPackageSelected(session.getRideId(), session.getPackageType());
                }
            });
        }

        // Example: packageType 1, msgType 2 and gender 1 take the fallback from
        // getTaxiDetailHead(true), gender 2 from getTaxiDetailHead(false); any other mix,
        // including the user's own messages, keeps default_female.
        int default_portrait = R.drawable.default_female;

        if (session.getPackageType() == 1 && msgType == 2) {
            boolean isMale = gender == 1;
            default_portrait = HeadImageUtils.getTaxiDetailHead(isMale);
        }
        ivPortraitChatTextItem.setAvatarUrl(portraitUrl, default_portrait);
    }
}
