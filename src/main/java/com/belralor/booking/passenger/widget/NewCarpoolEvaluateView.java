/*
 * A card that lets a passenger rate a carpool driver and then shows the rating that was saved. The
 * constructor inflates the layout and caches its child views. setData stores a PDriverScoreModel
 * and calls bindEvaluateState, which rebuilds visibility, title text and the tag lists from that
 * model on every call. Before a review exists, the good, bad and so-so buttons report a tap to the
 * registered EvaluateClickListener. The view itself changes only on a later setData call.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.tortelix.order.state.passenger.state.PDriverScoreModel;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.belralor.booking.me.adapter.base.BaseRecycleAdapter;
import com.belralor.booking.me.adapter.base.BaseViewHolder;
import com.belralor.booking.passenger.adapter.EvaluateBadViewHolder;
import com.belralor.booking.passenger.adapter.EvaluateGoodViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import com.belralor.booking.me.adapter.base.ViewHolderFactory;

@Instrumented
public class NewCarpoolEvaluateView extends FrameLayout implements View.OnClickListener {
    /**
     * Every PatchProxy.proxy call in this class passes this field. When a call reports
     * isSupported, the method returns early without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout evaluateLayout;
    public TextView titleView;
    public LinearLayout selectLayout;
    public TextView goodView;
    public TextView badView;
    public TextView sosoView;
    public RecyclerView goodRecycler;
    public TextView tipsView;
    public RecyclerView badRecycler;
    public ViewGroup titleLayout;
    public TextView closeView;
    public PDriverScoreModel scoreModel;
    public EvaluateClickListener listener;

    /**
     * Rebuilt only when a bind has a good or bad evaluation and a non-empty review list. Otherwise
     * it keeps the adapter from an earlier bind.
     */
    public BaseRecycleAdapter<ReviewTagEntity, EvaluateGoodViewHolder> goodAdapter;
    public BaseRecycleAdapter<ReviewTagEntity, EvaluateBadViewHolder> badAdapter;

    public int selectedIndex = 0;

    public NewCarpoolEvaluateView(@NonNull Context context) {
        this(context, null);
    }

    public NewCarpoolEvaluateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout and fills the
     * view fields before setData can be called.
     */
    public NewCarpoolEvaluateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                28451, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // For a non-null inflater this instanceof test is true, so the XMLParseInstrumentation
        // branch runs. Both branches attach the layout to this FrameLayout because attachToRoot is
        // true.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.widget_carpool_evaluate_new, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.widget_carpool_evaluate_new, this, true);
        }

        evaluateLayout = view.findViewById(R.id.llEvaluate);
        titleView = view.findViewById(R.id.tvEvaluateTitle);
        selectLayout = view.findViewById(R.id.llEvaluateSelect);
        goodView = view.findViewById(R.id.tvGood);
        badView = view.findViewById(R.id.tvBad);
        sosoView = view.findViewById(R.id.tvSoSo);
        goodRecycler = view.findViewById(R.id.rvEvaluateResult);
        tipsView = view.findViewById(R.id.tvEvaluateTips);
        badRecycler = view.findViewById(R.id.rvEvaluateBadResult);
        titleLayout = view.findViewById(R.id.llTitle);
        closeView = view.findViewById(R.id.tv_close);
        // Only the three choice buttons use this listener; onClick tells them apart by view id.
        goodView.setOnClickListener(this);
        badView.setOnClickListener(this);
        sosoView.setOnClickListener(this);

        goodView.setText(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_select_goog));
        badView.setText(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_select_bad));
        sosoView.setText(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_select_soso));
    }

    @Override
    public void onClick(View v) {
        // Opened here and closed by onClickEventEnd on both exits, so the early-return path has to
        // close the event too.
        MethodInfo.onClickEventEnter(v, NewCarpoolEvaluateView.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                28454, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        // The codes sent to the listener are 1 for good, -1 for bad and 0 for so-so.
        // bindEvaluateState branches on getEvaluate() values of 1, 2 and 3, so the two scales are
        // not interchangeable.
        switch (v.getId()) {
            case R.id.tvGood:
                // With no listener set, a tap is still tracked but otherwise ignored.
                if (listener != null) {
                    listener.onEvaluateSelected(1);
                }
                break;
            case R.id.tvBad:
                if (listener != null) {
                    listener.onEvaluateSelected(-1);
                }
                break;
            case R.id.tvSoSo:
                if (listener != null) {
                    listener.onEvaluateSelected(0);
                }
                break;
        }
        MethodInfo.onClickEventEnd();
    }


    /**
     * 外部调用,用于设置，绑定评价显示的界面状态
     */
    public void setData(PDriverScoreModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                28453, new Class[]{PDriverScoreModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier model. The model must be non-null because bindEvaluateState reads
        // it without a check.
        this.scoreModel = model;
        bindEvaluateState();
    }

    /**
     * Reads scoreModel, so it can run only after setData has stored one. It first resets the
     * bottom padding, the close label and the title row to their defaults, so each bind starts
     * from the same baseline. It then picks one of three layouts: an existing review, a closed
     * review, or the choice buttons.
     */
    private void bindEvaluateState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                28452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // dpToPx returns a float that is cast down to whole pixels. The branch that shows the
        // choice buttons replaces this with 14dp.
        evaluateLayout.setPadding(0, 0, 0, (int)ScreenUtil.dpToPx(24));
        closeView.setVisibility(GONE);
        titleLayout.setVisibility(VISIBLE);
        // With a review present, the choice buttons are hidden and the tips line is shown instead.
        if (scoreModel.getReviewEnable()) { //评价可用
            selectLayout.setVisibility(GONE);
            tipsView.setVisibility(VISIBLE);
            // Titles go through Html.fromHtml, so markup in the string resource is rendered. An
            // evaluate value other than 1, 2 or 3 leaves the title from the previous bind.
            if (scoreModel.getEvaluate() == 1) { //好评
                titleView.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_good_title)));
            } else if (scoreModel.getEvaluate() == 2) { //差评
                titleView.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_bad_title)));
            } else if (scoreModel.getEvaluate() == 3) { //一般
                titleView.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_soso_title)));
            }

            // With an empty review list, neither recycler's visibility is changed here, so both
            // keep whatever state an earlier bind left.
            if (!CollectionUtils.isEmpty(scoreModel.getReviews())) {
                if (scoreModel.getEvaluate() == 1) { //好评
                    goodRecycler.setVisibility(VISIBLE);
                    badRecycler.setVisibility(GONE);
                    // Good tags sit in one horizontal row. A new layout manager and adapter are
                    // created on every bind and replace the previous ones.
                    goodRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    goodAdapter = new BaseRecycleAdapter<>(scoreModel.getReviews(), R.layout.carpool_evaluate_good_tag);
                    goodAdapter.setViewHolderFactory(new ViewHolderFactory<EvaluateGoodViewHolder>() {
                        @Override
                        public EvaluateGoodViewHolder createViewHolder(View itemView, BaseViewHolder.OnItemClickListener onItemClickListener) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, onItemClickListener}, this, changeQuickRedirect, false,
                                    28455, new Class[]{View.class, BaseViewHolder.OnItemClickListener.class}, EvaluateGoodViewHolder.class);
                            if (result.isSupported) {
                                return (EvaluateGoodViewHolder)result.result;
                            }
                            return new EvaluateGoodViewHolder(itemView, onItemClickListener, true);
                        }
                    });
                    goodRecycler.setAdapter(goodAdapter);

                    // The count check stops repeated binds from stacking spacing decorations,
                    // which would widen the gaps on each bind.
                    if (goodRecycler.getItemDecorationCount() <= 0) {
                        // The int cast drops any fraction before the value widens back to float;
                        // for example, 52.5 becomes 52.0.
                        float mSpacing = (int)ScreenUtil.dpToPx(20);
                        goodRecycler.addItemDecoration(new SpaceItemDecoration(0, mSpacing, mSpacing, mSpacing));
                    }
                } else if (scoreModel.getEvaluate() == 2) { //差评
                    badRecycler.setVisibility(VISIBLE);
                    goodRecycler.setVisibility(GONE);
                    if (scoreModel.getReviews() != null && scoreModel.getReviews().size() > 0) {
                        // Each non-null tag is marked selected before the adapter is built, so the
                        // adapter receives them already selected. The change is made on the
                        // model's own entities.
                        for (ReviewTagEntity entity : scoreModel.getReviews()) {
                            if (entity != null) {
                                entity.setSelected(true);
                            }
                        }
                    }
                    // FlexboxLayoutManager lets the bad tags wrap onto several lines instead of
                    // one scrolling row.
                    badRecycler.setLayoutManager(new FlexboxLayoutManager(getContext()));
                    badAdapter = new BaseRecycleAdapter<>(scoreModel.getReviews(), R.layout.carpool_passenger_evaluate_bad_tag);
                    badAdapter.setViewHolderFactory(new ViewHolderFactory<EvaluateBadViewHolder>() {
                        @Override
                        public EvaluateBadViewHolder createViewHolder(View itemView, BaseViewHolder.OnItemClickListener onItemClickListener) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, onItemClickListener}, this, changeQuickRedirect, false,
                                    28456, new Class[]{View.class, BaseViewHolder.OnItemClickListener.class}, EvaluateBadViewHolder.class);
                            if (result.isSupported) {
                                return (EvaluateBadViewHolder)result.result;
                            }
                            return new EvaluateBadViewHolder(itemView, onItemClickListener, true);
                        }
                    });

                    badRecycler.setAdapter(badAdapter);
                } else { //一般 无标签
                    badRecycler.setVisibility(GONE);
                    goodRecycler.setVisibility(GONE);
                }
            }
        } else { //评价不可用，未评价或者已超时
            // When getReviewClosed() is 1, only the out-of-time notice is shown; the title row,
            // choices and tips are hidden.
            if (1 == scoreModel.getReviewClosed()) {
                closeView.setText(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_out_of_time));
                closeView.setVisibility(VISIBLE);
                titleLayout.setVisibility(GONE);
                selectLayout.setVisibility(GONE);
                tipsView.setVisibility(GONE);
            } else {
                // Otherwise the choice buttons are offered, with a bold title and a smaller bottom
                // padding.
                selectLayout.setVisibility(VISIBLE);
                evaluateLayout.setPadding(0, 0, 0, (int)ScreenUtil.dpToPx(14));
                titleView.setText(ResourceUtil.getInstance().getString(R.string.carpool_evaluate_title));
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            // Neither unreviewed state shows tags, so both lists are hidden even if adapters
            // remain from an earlier bind.
            goodRecycler.setVisibility(GONE);
            badRecycler.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnEvaluateClickListener(EvaluateClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface EvaluateClickListener {
        /**
         *  选中好中差
         * @param evaluateType 1 好评，-1 差评，0 一般
         */
        void onEvaluateSelected(int evaluateType);
    }
}
