/*
 * Shows a passenger's carpool cancellation details: a subtitle built from the feedback model's
 * title and HTML subtitle, an optional list of refund tips, a cancellation-rule entry and an
 * appeal entry. Construction inflates the layout into this view, binds the child views and
 * installs a vertical list with its adapter. setData then stores the order id and model and
 * redraws every section from that model. Taps on the rule, appeal and arrow views are tracked and
 * handed to a single OnCancelClickListener.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.state.passenger.state.model.PFeedBackModel;
import com.belralor.booking.R;
import com.belralor.booking.passenger.adapter.RefundInfoAdapter;
import com.belralor.booking.util.URLSpanStyleUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.ClickableLinkMovementMethod;

/**
 * 乘客端拼车取消view
 */
@Instrumented
public class PCarpoolCancelView extends ConstraintLayout {
    /**
     * Passed to each PatchProxy.proxy call below as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These view fields are filled by ButterKnife.bind in initView, stay null before it, and are
     * set back to null by the binding's unbind.
     */
    @BindView(R.id.tvSubtitle)
    public TextView tvSubtitle;
    @BindView(R.id.tvCancelRule)
    public TextView tvCancelRule;
    @BindView(R.id.tvAppeal)
    public TextView tvAppeal;
    @BindView(R.id.ivNext)
    public ImageView ivNext;

    @BindView(R.id.tvRefundTitle)
    public TextView tvRefundTitle;

    @BindView(R.id.rvInfo)
    public RecyclerView rvInfo;
    /**
     * Created once in initView and reused; refreshView pushes the cancel tips into it.
     */
    public RefundInfoAdapter refundAdapter;
    /*点击事件回调*/
    public OnCancelClickListener listener;
    public String orderId;

    /**
     * The source that refreshView reads; a null model leaves every view as it was last drawn.
     */
    public PFeedBackModel feedBackModel;

    /**
     * Receives the tapped view itself, so the caller can branch on its id (tvCancelRule, tvAppeal
     * or ivNext).
     */
    public interface OnCancelClickListener {

        void onViewClick(View view);
    }

    public PCarpoolCancelView(@NonNull Context context) {
        this(context, null);
    }

    public PCarpoolCancelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every construction path inflates and binds through
     * initView.
     */
    public PCarpoolCancelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported by a redirect, the method body is skipped;
        // the other methods open with the same check.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28608, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with attachToRoot true adds the layout's children to this ConstraintLayout and
        // returns this view, which ButterKnife then binds.
        LayoutInflater inflater = LayoutInflater.from(context);
        View root;
        if (!(inflater instanceof LayoutInflater)) {
            root = inflater.inflate(R.layout.view_p_carpool_view, this, true);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.view_p_carpool_view, this, true);
        }
        ButterKnife.bind(root);
        // The list needs a layout manager before it can lay out rows: vertical and not reversed.
        rvInfo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        refundAdapter = new RefundInfoAdapter(context);
        rvInfo.setAdapter(refundAdapter);
    }

    /**
     * ButterKnife wires this to the three ids. The same view is passed to the listener, and with
     * no listener set the tap is only tracked.
     */
    @OnClick({R.id.tvCancelRule, R.id.tvAppeal, R.id.ivNext})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28607, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(v);
        int id = v.getId();
        if (listener != null) {
            listener.onViewClick(v);
        }
    }

    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28609, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early on a null model.
        if (feedBackModel == null) {
            return;
        }
        // The appeal entry is shown only when the model carries a non-empty appeal URL.
        tvAppeal.setVisibility(TextUtils.isEmpty(feedBackModel.getAppealUrl()) ? GONE : VISIBLE);
        // Joins the title and the HTML-parsed subtitle, adding a full-width comma only when both
        // are present. Title "A" and subtitle "<b>B</b>" give "A，B" with B bold; an empty title
        // gives just "B"; both empty give empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(feedBackModel.getTitle())) {
            builder.append(feedBackModel.getTitle());
        }
        if (!TextUtils.isEmpty(feedBackModel.getSubTitle())) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("，");
            }
            builder.append(Html.fromHtml(feedBackModel.getSubTitle()));
        }
        // URL spans from the HTML are restyled, and the link movement method makes them tappable
        // inside the TextView.
        tvSubtitle.setText(URLSpanStyleUtil.styleUrlSpans(builder, getContext()));
        tvSubtitle.setMovementMethod(ClickableLinkMovementMethod.getInstance());

        // The refund title and the list are shown or hidden together. When there are no tips, both
        // become GONE and the adapter keeps whatever tips it held before.
        if (!CollectionUtils.isEmpty(feedBackModel.getCancelTip())) {
            rvInfo.setVisibility(VISIBLE);
            tvRefundTitle.setVisibility(VISIBLE);

            if (refundAdapter != null) {
                refundAdapter.setCancelTips(feedBackModel.getCancelTip());
            }
        } else {
            rvInfo.setVisibility(GONE);
            tvRefundTitle.setVisibility(GONE);

        }
        //顺风车取消规则
        if (feedBackModel.getCancelSubType() == 1) {
            // Cancel sub-type 1 always shows the rule entry, labelled as the late-night order
            // face-recognition rules.
            tvCancelRule.setVisibility(VISIBLE);
            tvCancelRule.setText("查看深夜订单人脸识别规则");
        } else {
            // For any other sub-type, the standard rule text appears only when the common configs
            // exist and hold a non-empty passenger cancel URL.
            if (UserManager.getCommonConfigs() == null || TextUtils.isEmpty(UserManager.getCommonConfigs().getOrder_detail_passenger_cancel_url())) {
                tvCancelRule.setVisibility(GONE);
            } else {
                tvCancelRule.setVisibility(VISIBLE);
                tvCancelRule.setText(R.string.taxi_cancel_rule_text);
            }
        }


    }

    /**
     * Both values are stored before refreshView runs, because refreshView reads feedBackModel.
     * Each call redraws from the model it is given.
     */
    public void setData(String orderId, PFeedBackModel feedBackModel) {
        if (PatchProxy.proxy(new Object[]{orderId, feedBackModel}, this, changeQuickRedirect, false, 28606, new Class[]{String.class, PFeedBackModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.feedBackModel = feedBackModel;
        this.orderId = orderId;

        refreshView();
    }

    /**
     * Overloads View.setOnClickListener rather than overriding it, since the parameter type
     * differs. It replaces any earlier listener, and null stops forwarding.
     */
    public void setOnClickListener(OnCancelClickListener listener) {
        this.listener = listener;
    }

}
