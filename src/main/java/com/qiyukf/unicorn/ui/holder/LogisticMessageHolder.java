/*
 * Renders a logistics card in a chat bubble, with a label, a title, a vertical list of transport
 * steps and an optional footer link. bindData reads the message's LogisticAttachment and shows
 * only the first three steps plus a "more" row when there are more than three and the attachment
 * is not expanded. Clicking that row marks the attachment expanded and redraws every step. The
 * expanded flag lives on the attachment, not the holder, so a later bind of the same message keeps
 * the full list.
 */
package com.qiyukf.unicorn.ui.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.template.LogisticAttachment;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.ToastUtils;

import java.util.List;

@Instrumented
public class LogisticMessageHolder extends BaseMessageHolder implements View.OnClickListener {

    public TextView labelView;

    public TextView titleView;

    /**
     * Holds one inflated row per drawn step and is emptied at the start of every render.
     */
    public LinearLayout transportContainer;

    /**
     * Visible only while steps are collapsed; this holder is its click listener.
     */
    public View moreLayout;

    public View footerLayout;

    public TextView footerText;

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    public void inflateContentView() {
        labelView = (TextView) findViewById(R.id.ysf_tv_logistic_label);
        titleView = (TextView) findViewById(R.id.ysf_tv_logistic_title);
        transportContainer = (LinearLayout) findViewById(R.id.ysf_logistic_transport_info);
        moreLayout = findViewById(R.id.ysf_logistic_more_layout);
        footerLayout = findViewById(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findViewById(R.id.ysf_bot_footer_text);

        // Only the more row goes through onClick(View); the footer gets its own listener in
        // bindData.
        moreLayout.setOnClickListener(this);
    }

    @Override
    public final void bindData() {
        final LogisticAttachment attachment = (LogisticAttachment) message.getAttachment();
        labelView.setText(attachment.getLabel());
        titleView.setText(attachment.getTitle().getText());
        // Example: with 5 steps not yet expanded, the more row shows and steps 0 to 2 are drawn;
        // once expanded, or with 3 or fewer steps, every step is drawn and the row is hidden.
        if (attachment.getTransports().size() > 3 && !attachment.isExpanded()) {
            moreLayout.setVisibility(View.VISIBLE);
            renderTransports(attachment.getTransports(), 3);
        } else {
            moreLayout.setVisibility(View.GONE);
            renderTransports(attachment.getTransports(), attachment.getTransports().size());
        }
        // A new footer listener is set on each bind so that it captures this message's attachment,
        // not one left from an earlier message on the reused view.
        if (attachment.getFooter() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(attachment.getFooter().getText());
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(attachment.getFooter().getTarget());
                }
            });
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == moreLayout) {
            // An invalid message only shows a toast and stays collapsed; expand() is never reached
            // for it.
            if (!isMessageValid()) {
                ToastUtils.showShortToast(R.string.ysf_robot_msg_invalid);
                return;
            }
            LogisticAttachment attachment = (LogisticAttachment) message.getAttachment();
            // Expanding before redrawing makes later binds of this message take the full-list
            // branch in bindData.
            attachment.expand();
            moreLayout.setVisibility(View.GONE);
            renderTransports(attachment.getTransports(), attachment.getTransports().size());
        }
    }

    /**
     * Draws the first n items, with n clamped to 0..items.size(), so a negative n draws nothing
     * and an oversized n draws every item. Row 0's icon and texts are put in the selected state.
     */
    private void renderTransports(List<LogisticAttachment.LogisticItem> items, int n) {
        transportContainer.removeAllViews();
        n = Math.max(0, n);
        n = Math.min(items.size(), n);
        for (int i = 0; i < n; ++i) {
            LogisticAttachment.LogisticItem item = items.get(i);
            View view = LayoutInflater.from(context)
                .inflate(R.layout.ysf_message_item_logistic_item, transportContainer, false);
            View icon = view.findViewById(R.id.ysf_iv_logistic_icon);
            View line = view.findViewById(R.id.ysf_logistic_line);
            TextView messageText = (TextView) view.findViewById(R.id.ysf_tv_logistic_transport_message);
            TextView timeText = (TextView) view.findViewById(R.id.ysf_tv_logistic_transport_time);

            messageText.setText(item.getMessage());
            timeText.setText(item.getTime());
            icon.setSelected(i == 0);
            // The last drawn row's connector line gets new params with a fixed 20dp height,
            // centred horizontally, in place of its inflated params.
            if (i == n - 1) {
                line.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dpToPx(20), Gravity.CENTER_HORIZONTAL));
            }
            // Only the first row's line gets 16dp of top padding.
            line.setPadding(0, i == 0 ? ScreenUtils.dpToPx(16) : 0, 0, 0);
            messageText.setSelected(i == 0);
            timeText.setSelected(i == 0);

            transportContainer.addView(view);
        }
    }

}
