/*
 * Shows the driver's review panel for a finished carpool ride and reports the driver's rating
 * choice. setData stores the ride from the model and calls refreshViews, which picks one of three
 * states: a closed notice when the ride is unreviewed and its review window is closed, a summary
 * of an existing review with its tag list, or the three rating buttons. A click on a rating button
 * goes through onClick to the registered EvaluateListener, with a rating code and the stored ride.
 * Views are bound once in initView, so the fields are usable from the end of construction.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.driver.R;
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
import com.belralor.booking.me.adapter.base.ViewHolderFactory;
import app.util.CollectionUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

@Instrumented
public class CarpoolEvaluateView extends FrameLayout {

    /**
     * Static hook passed to the PatchProxy checks in initView, onClick, setData and refreshViews;
     * the anonymous holder factories declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    public TextView tvSubtitle;
    @BindView(R.id.tv_good)
    public TextView tvGood;
    @BindView(R.id.tv_soso)
    public TextView tvSoSo;
    @BindView(R.id.tv_bad)
    public TextView tvBad;
    @BindView(R.id.rv_good_result)
    public RecyclerView rv_good_result;
    @BindView(R.id.rv_bad_result)
    public RecyclerView rv_bad_result;
    @BindView(R.id.cl_evaluate)
    public ViewGroup cl_evaluate;
    @BindView(R.id.tv_close)
    public TextView tv_close;
    /**
     * Receives rating clicks; while it is null, onClick only records the click.
     */
    public EvaluateListener evaluateListener;

    /**
     * Rebuilt on each refreshViews pass that shows a good review with tags, wrapping that ride's
     * review tags.
     */
    public BaseRecycleAdapter<ReviewTagEntity, EvaluateGoodViewHolder> goodAdapter;
    /**
     * Rebuilt on each refreshViews pass that shows a bad review with tags.
     */
    public BaseRecycleAdapter<ReviewTagEntity, EvaluateBadViewHolder> badAdapter;

    public CarpoolEvaluateView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolEvaluateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and the fields bound whether
     * the view is built in code or from XML.
     */
    public CarpoolEvaluateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A supported PatchProxy result ends the method before anything is inflated or bound.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9350, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates the layout attached to this FrameLayout, then binds the annotated fields and
        // the click handler onto it; the text setters below rely on this binding having filled
        // tvGood, tvBad and tvSoSo.
        ButterKnife.bind(this, XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.abg, this, true));
        // The three button labels are set once here; refreshViews only toggles their visibility.
        tvGood.setText(ResourceUtil.getInstance().getString(R.string.m_));
        tvBad.setText(ResourceUtil.getInstance().getString(R.string.m9));
        tvSoSo.setText(ResourceUtil.getInstance().getString(R.string.ma));
    }

    /**
     * Codes sent to the listener: tv_good gives 1, tv_bad gives 2, tv_soso gives 3, the same
     * values refreshViews reads back from ride.getEvaluate().
     */
    @OnClick({R.id.tv_good, R.id.tv_soso, R.id.tv_bad})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9353, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(view);
        int id = view.getId();
        if (id == R.id.tv_good) {
            if (evaluateListener != null) {
                // ride is whatever setData last stored, and is null if setData has not run yet.
                evaluateListener.onEvaluate(1, ride);
            }
        } else if (id == R.id.tv_bad) {
            if (evaluateListener != null) {
                evaluateListener.onEvaluate(2, ride);
            }
        } else if (id == R.id.tv_soso) {
            if (evaluateListener != null) {
                evaluateListener.onEvaluate(3, ride);
            }
        }
    }

    /**
     * model must be non-null; if its getRide() is null, refreshViews leaves the views as they
     * were.
     */
    public void setData(DRideModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9352, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before refreshing so that onClick can later hand the same ride to the listener.
        this.ride = model.getRide();
        refreshViews();
    }

    /**
     * Ride last passed in by setData; read by refreshViews and onClick.
     */
    public RideEntity ride;

    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no ride, the current visibility and texts stay unchanged.
        if (ride == null) {
            return;
        }
        boolean isReviewed = ride.hasReviewed();
        // Defaults to empty when there is no passenger info, so the title formats below still
        // receive a name argument.
        String userName = "";
        if (ride.getPassenger_user_info() != null) {
            userName = ride.getPassenger_user_info().getNameForShow();
        }
        //完成订单72小时，没评价不显示，显示已超过评价时限
        if (!isReviewed && ride.getReviewClosed() == 1) {
            tv_close.setText("结束72小时以上的订单不可评价，下次早点来吧！");
            tv_close.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
            cl_evaluate.setVisibility(View.GONE);
        } else {
            tv_close.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // Reviewed: the rating buttons are hidden and the title reflects the rating already
            // given.
            if (isReviewed) {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvGood.setVisibility(View.GONE);
                tvSoSo.setVisibility(View.GONE);
                tvBad.setVisibility(View.GONE);
                tvSubtitle.setText(ResourceUtil.getInstance().getString(R.string.m4));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Codes match onClick: 1 good, 2 bad, 3 so-so; any other value leaves the previous
                // title text in place.
                switch (ride.getEvaluate()) {
                    case 1:
                        tvTitle.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(com.belralor.booking.R.string.carpool_driver_evaluate_good_title, userName)));
                        break;
                    case 2:
                        tvTitle.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.ie, userName)));
                        break;
                    case 3:
                        tvTitle.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.ig, userName)));
                        break;
                    default:
                        break;
                }
                // With no tags, the whole tag area is hidden whatever the rating.
                if (CollectionUtils.isEmpty(ride.getReviews())) {
                    cl_evaluate.setVisibility(View.GONE);
                } else {
                    // Only ratings 1 and 2 have a tag list; rating 3 or any other value hides the
                    // area even when tags exist.
                    if (ride.getEvaluate() == 1) {
                        cl_evaluate.setVisibility(View.VISIBLE);
                        rv_bad_result.setVisibility(View.GONE);
                        rv_good_result.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are built on every refresh, replacing
                        // whatever the previous ride set up.
                        rv_good_result.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                        goodAdapter = new BaseRecycleAdapter<>(ride.getReviews(), R.layout.g1);
                        goodAdapter.setViewHolderFactory(new ViewHolderFactory<EvaluateGoodViewHolder>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public EvaluateGoodViewHolder createViewHolder(View itemView, BaseViewHolder.OnItemClickListener baseItemList) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, baseItemList}, this, changeQuickRedirect, false, 9354, new Class[]{View.class, BaseViewHolder.OnItemClickListener.class}, EvaluateGoodViewHolder.class);
                                if (result.isSupported) {
                                    return (EvaluateGoodViewHolder) result.result;
                                }
                                return new EvaluateGoodViewHolder(itemView, baseItemList, true);
                            }
                        });
                        rv_good_result.setAdapter(goodAdapter);
                        // The RecyclerView keeps its decorations across refreshes, so this check
                        // adds the spacing only on the first good-tag display; without it each
                        // refresh would stack another decoration and widen the gaps.
                        if (rv_good_result.getItemDecorationCount() <= 0) {
                            rv_good_result.addItemDecoration(new SpaceItemDecoration(0, (int) ScreenUtil.dpToPx(16), (int) ScreenUtil.dpToPx(21), (int) ScreenUtil.dpToPx(21)));
                        }
                    } else if (ride.getEvaluate() == 2) {
                        cl_evaluate.setVisibility(View.VISIBLE);
                        rv_good_result.setVisibility(View.GONE);
                        rv_bad_result.setVisibility(View.VISIBLE);
                        // FlexboxLayoutManager lets bad-review tags wrap onto several lines,
                        // unlike the single horizontal row used for good tags.
                        rv_bad_result.setLayoutManager(new FlexboxLayoutManager(getContext()));
                        badAdapter = new BaseRecycleAdapter<>(ride.getReviews(), R.layout.fz);
                        badAdapter.setViewHolderFactory(new ViewHolderFactory<EvaluateBadViewHolder>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public EvaluateBadViewHolder createViewHolder(View itemView, BaseViewHolder.OnItemClickListener baseItemList) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, baseItemList}, this, changeQuickRedirect, false, 9355, new Class[]{View.class, BaseViewHolder.OnItemClickListener.class}, EvaluateBadViewHolder.class);
                                if (result.isSupported) {
                                    return (EvaluateBadViewHolder) result.result;
                                }
                                return new EvaluateBadViewHolder(itemView, baseItemList, true);
                            }
                        });
                        // No item decoration is added for this list.
                        rv_bad_result.setAdapter(badAdapter);
                    } else {
                        cl_evaluate.setVisibility(View.GONE);
                    }
                }
            } else {
                // Not reviewed and not closed: all three rating buttons are shown and both tag
                // lists are hidden.
                tvGood.setVisibility(View.VISIBLE);
                tvSoSo.setVisibility(View.VISIBLE);
                tvBad.setVisibility(View.VISIBLE);
                tvTitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.ih, userName));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvSubtitle.setText(ResourceUtil.getInstance().getString(R.string.m4));
                tvSubtitle.setVisibility(View.VISIBLE);
                rv_good_result.setVisibility(View.GONE);
                rv_bad_result.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops delivering ratings.
     */
    public void setOnEvaluateClickListener(EvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    /**
     * evaluate is 1, 2 or 3 as chosen in onClick; ride may be null if no data was set.
     */
    public interface EvaluateListener {
        void onEvaluate(int evaluate, RideEntity ride);
    }
}
