/*
 * Shows a bottom sheet of ride actions and forwards each tap to an optional ReportActionListener.
 * The actions are report, location feedback, route feedback, same-way feedback, following the
 * route and turning off further reminders. Constructor arguments decide which rows are visible in
 * onCreateView and how the follow row is labelled. A report tap also requests feedback options
 * from the server for the current user and hands the list to the listener, or an empty list on
 * failure; the sheet closes only after a successful response. Follow, same-way and
 * no-more-reminder taps close the sheet at once, while location and route feedback leave it open.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.getRideFeedbackOption;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDialog extends BaseBottomDialogFragment {

    public interface ReportActionListener {
        void onReport();

        void onAttentionRoute();

        void onRouteFeedback();

        void onLocationFeedback();

        void onSameWayFeedback();

        void onClosed();

        void onNoMoreTips();

        /**
         * Receives the server's option list after a report tap, or an empty list when the request
         * fails or the network errors.
         */
        void onOptionsLoaded(List<String> options);
    }

    public ReportActionListener listener;
    /**
     * 0 hides the follow-route row; any other value shows it.
     */
    public int followIdFromPush;
    /**
     * -1 selects the label and icon for a ride not yet followed; every other value, including the
     * 0 set by the no-argument constructor, selects the followed state.
     */
    public int rideFollowId;

    public TextView attentionText;
    public ImageView attentionIcon;
    public boolean showSameWayFeedback;
    /**
     * Only the value 1 shows the no-more-reminders row.
     */
    public int showPeerInvite;

    public ReportDialog(int followIdFromPush, int ride_follow_id, boolean showSameWayFeedback) {
        // Leaves showPeerInvite at 0, so this form never shows the no-more-reminders row.
        this(followIdFromPush, ride_follow_id, showSameWayFeedback, 0);
    }

    public ReportDialog(int followIdFromPush, int ride_follow_id, boolean showSameWayFeedback, int isShowPeerInvite) {
        this.followIdFromPush = followIdFromPush;
        this.rideFollowId = ride_follow_id;
        this.showSameWayFeedback = showSameWayFeedback;
        this.showPeerInvite = isShowPeerInvite;
    }

    /**
     * All values take their defaults: the follow, same-way and no-more-reminders rows are hidden,
     * and the follow row is labelled as followed.
     */
    public ReportDialog() {
        followIdFromPush = 0;
        rideFollowId = 0;
        showSameWayFeedback = false;
        showPeerInvite = 0;
    }

    public final void requestFeedbackOptions() {
        Map<String, String> hashMap = new HashMap<String, String>();
        // The request is keyed by the current user's cid; the call is asynchronous and answers
        // through the callback below.
        String cid = UserManager.getCid();
        hashMap.put("user_cid", cid);
        ChannelHelper.getInstance().getAsync("carpool/support/base/feedback/ride/option", hashMap, new NetClient.ResultCallback<getRideFeedbackOption>() {
            @Override
            public void onResponse(getRideFeedbackOption result) {
                if (listener != null) {
                    listener.onOptionsLoaded(result.getOptions());
                }
                // dismissAllowingStateLoss is used because the response can arrive after the
                // activity has saved its state, when a plain dismiss would throw.
                ReportDialog.this.dismissAllowingStateLoss();
            }

            @Override
            public void onFail(BaseEntity entity) {
                // On failure the sheet stays open; the listener still gets an empty list, so a set
                // listener hears back on every outcome of the request.
                super.onFail(entity);
                if (listener != null) {
                    listener.onOptionsLoaded(new ArrayList<>());
                }
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                if (listener != null) {
                    listener.onOptionsLoaded(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_report_pro;
    }


    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @OnClick(R.id.fr_no_more_reminders)
    public void noAgainTipsClick() {
        if (listener != null) {
            listener.onNoMoreTips();
        }
        dismiss();
    }

    @OnClick(R.id.fr_report)
    public void report() {
        if (listener != null) {
            listener.onReport();
        }
        requestFeedbackOptions();
    }


    /**
     * Location and route feedback notify the listener but leave the sheet open.
     */
    @OnClick(R.id.fr_location_feedback)
    public void locationFeedback() {
        if (listener != null) {
            listener.onLocationFeedback();
        }
    }

    @OnClick(R.id.fr_route_feedback)
    public void routeFeedback() {
        if (listener != null) {
            listener.onRouteFeedback();
        }
    }

    @OnClick(R.id.fr_attention_route)
    public void attentionRoute() {
        if (listener != null) {
            listener.onAttentionRoute();
        }

        dismiss();
    }

    @OnClick(R.id.fr_same_way_feedback)
    public void sameWayFeedbackClick() {
        if (listener != null) {
            listener.onSameWayFeedback();
        }

        dismiss();
    }

    public void setListener(ReportActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // These rows have no bound fields, so they are found by id here to set their visibility
        // and the follow label.
        LinearLayout attentionRoute = view.findViewById(R.id.fr_attention_route);
        attentionText = view.findViewById(R.id.text_attention_route);
        attentionIcon = view.findViewById(R.id.img_attention_route);
        if (followIdFromPush == 0) {
            attentionRoute.setVisibility(View.GONE);
        } else {
            attentionRoute.setVisibility(View.VISIBLE);
        }

        LinearLayout sweepLayout = view.findViewById(R.id.fr_same_way_feedback);
        sweepLayout.setVisibility(showSameWayFeedback ? View.VISIBLE : View.GONE);

        LinearLayout noAgainTectTipsLayout = view.findViewById(R.id.fr_no_more_reminders);
        noAgainTectTipsLayout.setVisibility(showPeerInvite == 1 ? View.VISIBLE : View.GONE);

        // Must run after attentionText and attentionIcon are assigned above, since it writes to
        // both.
        updateAttentionView();
        return view;
    }

    /**
     * Reads rideFollowId at call time; onCreateView calls it once the views are found, and a call
     * before that would hit null views.
     */
    public final void updateAttentionView() {
        if (rideFollowId == -1) {
            attentionText.setText("关注行程");
            attentionIcon.setImageResource(R.drawable.personal_information_favorable_rate_2);
        } else {
            attentionText.setText("已关注行程");
            attentionIcon.setImageResource(R.drawable.personal_information_favorable_rate);
        }
    }
}
