/*
 * Shows a driver's cancelled order and offers follow-up actions: open the cancellation rules,
 * appeal, accept or decline a compensation fee, or place the same route again. onViewCreated wires
 * the title area in setupCancelReasonView and then fills the data in bindCancelInfo.
 * bindCancelInfo writes into the view fields that createContentView and createBottomCard look up,
 * so those two must run before it. bindCancelInfo runs again on every onOrderStateChanged, reading
 * the inherited rideModel and baseModel each time. The late-night check (mid_night_label == 1 and
 * cancel_sub_type == 1) is repeated in three methods and swaps the rule texts and the rule link
 * together. The compensation buttons send a PUT request, and the retry buttons rebuild a
 * QuickOrderInfo from the ride's route and launch DriverPlaceAnOrderActivity.
 */
package com.belralor.booking.driver.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.state.driver.model.DCancelCommonModel;
import com.tortelix.order.state.driver.state.DCancelState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.chat.db.DriverRouteCache;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机已取消订单详情页
 */
@Instrumented
public class DOrderCancelFragment extends DOrderBaseFragment {
    /**
     * Every PatchProxy.proxy call in this class reads this field and passes its own method number;
     * when the returned result reports isSupported, the method returns that result (or just
     * returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up in createContentView; bindCancelInfo writes the planned start time and the two
     * short addresses into them.
     */
    public TextView rideTimeView;
    public TextView startPointView;
    public TextView endPointView;

    /**
     * Bottom-card views, all looked up in createBottomCard; bindCancelInfo shows or hides them
     * according to the cancel fee status and the remark.
     */
    public ViewGroup compensationLayout;
    public ViewGroup chargeLayout;
    public TextView compensationTitleView;
    public TextView compensationSubTitleView;
    public TextView chargeView;
    public TextView forgetView;

    /**
     * Visible only in bindCancelInfo's last branch, where the fee status is not 1 and the remark
     * is empty.
     */
    public ViewGroup orderInfoLayout;
    public TextView startAddressView;
    public TextView endAddressView;
    public TextView cancelRuleView;
    public TextView cancelRule2View;
    public TextView rideTimeCardView;
    /**
     * compensationRetryView is set GONE in createBottomCard. retryView and rideRetryView are
     * hidden when isRouteMissing is true, since retryPlaceOrder does nothing without a route
     * entity.
     */
    public TextView compensationRetryView;
    public TextView retryView;
    public TextView rideRetryView;
    /**
     * cancelImg1View is shown only together with orderInfoLayout; cancelImg2View is shown in the
     * two remark or fee layouts, with its size reset each time.
     */
    public ImageView cancelImg1View;
    public ImageView cancelImg2View;

    /**
     * Stays true until the first onResume finishes, so the ride is saved only when the page is
     * resumed again later, never on its first display.
     */
    public boolean isFirstResume = true;
    
    /**
     * 静态工厂方法：创建 Fragment 实例
     * @param state 订单状态
     * @return Fragment 实例
     */
    public static DOrderCancelFragment newInstance(DCancelState state) {
        // The state goes into the fragment arguments under "driver_order_state"; any code that
        // reads it back must use the same key.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{state}, null, changeQuickRedirect, true, 7140, new Class[]{DCancelState.class}, DOrderCancelFragment.class);
        if (result.isSupported) {
            return (DOrderCancelFragment) result.result;
        }
        DOrderCancelFragment fragment = new DOrderCancelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driver_order_state", state);
        // Passing the state as arguments rather than through a constructor lets Android rebuild
        // the fragment with the same state.
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, 7141, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflation is left entirely to the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7142, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Adds 40 dp of bottom padding to the card. Because mutate() gives this background
        // drawable its own state, setting alpha 0 makes only this background fully transparent,
        // not other users of the same resource.
        flBottomCard.setPadding(0, 0, 0, ScreenUtil.dpToPx(getContext(), 40));
        // setupCancelReasonView later sets this same divider GONE, so it ends up taking no space.
        bottomAlphaDivider.setVisibility(View.INVISIBLE);
        llBottomBg.getBackground().mutate().setAlpha(0);

        // Click handlers and button texts are set first. bindCancelInfo then fills the data and
        // decides whether the title button is shown at all.
        setupCancelReasonView();
        bindCancelInfo();
        // The list adapter carries the ride (and so its id) for the banner rows, and sorts its
        // rows by the ride status.
        rideAdapter.setRide(rideModel.getRide());
        // initDataViews runs after the adapter has the ride, and the sort type is set last from
        // the ride status.
        initDataViews();
        rideAdapter.setSortType(rideModel.getStatus());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the page comes back and the cancel blame is 1, the current ride is handed to the
        // host's saveRide, as long as the host is a DOrderDetailActivity.
        super.onResume();
        // 非首次回到页面且取消责任方为 1 时刷新订单
        if (!isFirstResume && rideModel.getTripInfoModel().getCancelBlame() == 1) {
            if (activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) activity).saveRide(rideModel.getRide());
            }
        }
        // Cleared only after the check above, so the check is skipped on the first resume and
        // applies on every later one.
        isFirstResume = false;
        // The secure flag and the iconBinder visibility are set again on every resume, not only at
        // creation.
        refreshSecureFlag();
        if (iconBinder != null) {
            iconBinder.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off sliding, shows the cancel-reason view and links it to openCancelRule. It gives the
     * title button either the fixed late-night page or the model's appeal URL, then styles the
     * reason text and adjusts the back button.
     */
    private void setupCancelReasonView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setSlideEnabled(false);
        topTitleView.getCancelReason().setVisibility(View.VISIBLE);
        topTitleView.getCancelReason().setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7167, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // This uses the same handler as the two rule buttons in the bottom card, so the
            // late-night case is handled inside openCancelRule.
            openCancelRule();
        });
        topTitleView.getTitleBtn().setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7166, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // 深夜订单：跳转深夜订单人脸识别规则
            if (rideModel != null && rideModel.getRide() != null &&
                    rideModel.getRide().getMid_night_label() == 1 &&
                    rideModel.getRide().getCancel_sub_type() == 1) {
                // The return keeps a late-night ride from also opening the appeal URL.
                WebviewActivity.openUrl(activity, "https://web.rideshare.example/web-10ce83k/");
                return;
            }

            // When baseModel is not a DCancelCommonModel, tapping the button does nothing.
            if (baseModel instanceof DCancelCommonModel) {
                DCancelCommonModel cancelCommonModel = (DCancelCommonModel) baseModel;
                WebviewActivity.openUrl(activity, cancelCommonModel.getAppealUrl());
            }
        });

        View cancelReasonView = topTitleView.getCancelReason();
        // The text, color and trailing icon are changed only when the reason view is a TextView;
        // any other view keeps its original look.
        if (cancelReasonView instanceof TextView) {
            // 深夜订单：修改按钮文案
            if (rideModel != null && rideModel.getRide() != null &&
                    rideModel.getRide().getMid_night_label() == 1 &&
                    rideModel.getRide().getCancel_sub_type() == 1) {
                TextView textView = (TextView) cancelReasonView;
                textView.setTextColor(ContextCompat.getColor(activity, R.color.n2));
                textView.setText("查看深夜订单人脸识别规则");
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.c25);
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; without them the icon would draw at zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                TextView textView = (TextView) cancelReasonView;
                textView.setText("查看取消规则");
                textView.setTextColor(ContextCompat.getColor(activity, R.color.cv));
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bdv);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
        // Swaps the back icon and removes the bottom background and the divider from layout.
        ivBack.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.b4h));
        bottomBg.setVisibility(View.GONE);
        bottomAlphaDivider.setVisibility(View.GONE);

        // 顶部按钮位置调整
        if (flBack != null) {
            // The cast requires the back button's parent to supply margin layout params. The
            // params are set again so the new 3 dp left margin is applied.
            ViewGroup.MarginLayoutParams leftLp = (ViewGroup.MarginLayoutParams) flBack.getLayoutParams();
            leftLp.leftMargin = ScreenUtil.dpToPx(activity, 3);
            flBack.setLayoutParams(leftLp);
        }
    }

    /**
     * Does nothing unless rideModel is non-null and baseModel is a DCancelCommonModel. Both
     * onViewCreated and onOrderStateChanged call it, so it sets the visibility of each view it
     * manages on every run.
     */
    private void bindCancelInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideModel != null && baseModel instanceof DCancelCommonModel) {
            DCancelCommonModel cancelCommonModel = (DCancelCommonModel) baseModel;

            // Set title
            topTitleView.setTitle(cancelCommonModel.getTitle(),
                    cancelCommonModel.getExpandTitle(),
                    cancelCommonModel.getSubTitle(),
                    cancelCommonModel.getComplaintFeedBack(),
                    rideModel.getRideId());
            // The same title and subtitle also go to the host activity's title bar when the host
            // is a DOrderDetailActivity.
            if (activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity)activity).updateTitleBar(cancelCommonModel.getTitle(), cancelCommonModel.getSubTitle(), false);
            }

            // Set ride info
            String rideTime = rideModel.getTripInfoModel().getPlanStartTimeStr();
            // One time string feeds both the content row and the bottom card.
            rideTimeView.setText(rideTime);
            rideTimeCardView.setText(rideTime);
            // When a POI is null, the address views are not cleared and keep any text set by an
            // earlier bind.
            if (rideModel.getFromPoi() != null) {
                String fromAddress = "，从「" + rideModel.getFromPoi().getShort_address();
                startPointView.setText(fromAddress);
                startAddressView.setText(fromAddress);
            }
            if (rideModel.getToPoi() != null) {
                String toAddress = "「" + rideModel.getToPoi().getShort_address();
                endPointView.setText(toAddress);
                endAddressView.setText(toAddress);
            }

            // Set bottom view
            if (cancelCommonModel.getCancelFeeStatus() == 1) {
                compensationLayout.setVisibility(View.VISIBLE);
                chargeLayout.setVisibility(View.VISIBLE);
                // Set compensation txt
                if (!TextHelper.isEmpty((CharSequence) cancelCommonModel.getRemark())) {
                    // Html.fromHtml renders markup in the remark. Here an empty remark leaves the
                    // title's earlier text in place.
                    compensationTitleView.setText(Html.fromHtml(cancelCommonModel.getRemark()));
                }

                orderInfoLayout.setVisibility(View.GONE);
                cancelImg2View.setVisibility(View.VISIBLE);
                cancelImg1View.setVisibility(View.GONE);
                cancelImg2View.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bn9));

                // Reset image layoutParams
                ViewGroup.LayoutParams layoutParams = cancelImg2View.getLayoutParams();
                // This sets the height to 158 dp and the width to 183 dp, converted to pixels for
                // this device.
                layoutParams.height = ScreenUtil.dpToPx(activity, 158);
                layoutParams.width = ScreenUtil.dpToPx(activity, 183);
                cancelImg2View.setLayoutParams(layoutParams);

            } else if (!TextHelper.isEmpty((CharSequence) cancelCommonModel.getRemark())) {
                // 有提示语
                compensationLayout.setVisibility(View.VISIBLE);
                // Set compensation txt
                compensationTitleView.setText(Html.fromHtml(cancelCommonModel.getRemark()));
                chargeLayout.setVisibility(View.GONE);

                orderInfoLayout.setVisibility(View.GONE);
                cancelImg2View.setVisibility(View.VISIBLE);
                cancelImg1View.setVisibility(View.GONE);
                // Status 2 gets bn7; every other status reaching this branch (0, 3 and so on) gets
                // bn8.
                if (cancelCommonModel.getCancelFeeStatus() == 2) {
                    cancelImg2View.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bn7));
                } else {
                    cancelImg2View.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bn8));
                }

                // Reset image layoutParams
                ViewGroup.LayoutParams layoutParams = cancelImg2View.getLayoutParams();
                layoutParams.height = ScreenUtil.dpToPx(activity, 122);
                layoutParams.width = ScreenUtil.dpToPx(activity, 210);
                cancelImg2View.setLayoutParams(layoutParams);

            } else {
                // 无提示语
                cancelImg2View.setVisibility(View.GONE);
                // chargeLayout is not touched in this branch, so it keeps the visibility given by
                // the layout file or by an earlier bind.
                cancelImg1View.setVisibility(View.VISIBLE);
                compensationLayout.setVisibility(View.GONE);
                orderInfoLayout.setVisibility(View.VISIBLE);
            }

            // The sub-remark is decided apart from the three layouts, so it shows whenever it is
            // non-empty, whatever the fee status.
            if (!TextUtils.isEmpty(cancelCommonModel.getSubRemark())) {
                compensationSubTitleView.setText(Html.fromHtml(cancelCommonModel.getSubRemark()));
                compensationSubTitleView.setVisibility(View.VISIBLE);
            } else {
                compensationSubTitleView.setVisibility(View.GONE);
            }

            // 移除该订单的路线缓存
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7168, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // This runs on a ThreadManager thread rather than the UI thread. Each bind,
                    // including each order-state change, removes this ride's cached route again.
                    DriverRouteCache.removeByRideId(rideModel.getRideId());
                }
            });

            // The title button is shown only when an appeal URL exists, so the appeal branch of
            // its click handler always has a URL to open.
            topTitleView.getTitleBtn().setVisibility(TextUtils.isEmpty(cancelCommonModel.getAppealUrl()) ? View.GONE : View.VISIBLE);
            topTitleView.setTvSubTitleGoneMargin();
        }
    }

    /**
     * Returns three entries in a fixed order: the type-105 entry, the content view entry, then the
     * bottom card entry.
     */
    @Override
    public List<RideMultiViewEntity> getMultiViewList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7149, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        
        List<RideMultiViewEntity> list = new ArrayList<>();
        list.add(new RideMultiViewEntity(105, 105));
        list.add(getContentViewEntity());
        list.add(getBottomCardEntity());
        return list;
    }

    @Override
    public boolean isBottomCardEnabled() {
        // This returns false, yet getMultiViewList still adds the bottom card entry to the list.
        return false;
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7147, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The inflated root is returned unattached, with recycleView passed as its parent.
        View rootView = XMLParseInstrumentation.inflate(inflater, R.layout.we, recycleView, false);
        rideTimeView = rootView.findViewById(R.id.tv_ride_time);
        startPointView = rootView.findViewById(R.id.tv_start_point);
        endPointView = rootView.findViewById(R.id.tv_end_point);

        rideRetryView = rootView.findViewById(R.id.tvRideRetry);
        rideRetryView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7159, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            retryPlaceOrder();
        });
        // Example: a ride whose route entity is null hides this button; a null rideModel leaves it
        // visible.
        rideRetryView.setVisibility(isRouteMissing() ? View.GONE : View.VISIBLE);
        
        return rootView;
    }

    /**
     * Returns false when rideModel is null and true only when a model exists without a route
     * entity, so a null model never hides the retry buttons.
     */
    private boolean isRouteMissing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7156, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
        if (rideModel == null) {
            return false;
        }
        return rideModel.getRouteEntity() == null;
    }

    @Override
    public View createBottomCard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7146, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against clCard without attaching. Every field looked up below must exist in
        // this layout, or bindCancelInfo will fail when it writes to it.
        View contentView = XMLParseInstrumentation.inflate(inflater, R.layout.abz, clCard, false);
        compensationLayout = contentView.findViewById(R.id.llCompensation);
        compensationTitleView = contentView.findViewById(R.id.tvCompensationTitle);
        compensationSubTitleView = contentView.findViewById(R.id.tvCompensationSubTitle);
        chargeLayout = contentView.findViewById(R.id.llCharge);
        cancelRuleView = contentView.findViewById(R.id.tvCancelRule);
        chargeView = contentView.findViewById(R.id.tvCharge);
        forgetView = contentView.findViewById(R.id.tvForget);

        orderInfoLayout = contentView.findViewById(R.id.clOrderInfo);
        startAddressView = contentView.findViewById(R.id.tvStartAddress);
        endAddressView = contentView.findViewById(R.id.tvEndAddress);
        cancelRule2View = contentView.findViewById(R.id.tvCancelRule2);
        rideTimeCardView = contentView.findViewById(R.id.tvRideTime);
        compensationRetryView = contentView.findViewById(R.id.tvCompensationRetry);
        retryView = contentView.findViewById(R.id.tvRetry);
        cancelImg1View = contentView.findViewById(R.id.ivCancelImg1);
        cancelImg2View = contentView.findViewById(R.id.ivCancelImg2);

        cancelRuleView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            openCancelRule();
        });
        cancelRule2View.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7164, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            openCancelRule();
        });
        chargeView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7163, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The charge button sends receive_status 1, and the forget button below sends 0.
            requestCompensation(1);
        });
        forgetView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7162, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            requestCompensation(0);
        });

        // 深夜订单：修改按钮文案
        if (rideModel != null && rideModel.getRide() != null &&
                rideModel.getRide().getMid_night_label() == 1 &&
                rideModel.getRide().getCancel_sub_type() == 1) {
            // These texts follow the same late-night condition as setupCancelReasonView and
            // openCancelRule, so the label always matches the page that opens.
            cancelRuleView.setText("查看深夜订单人脸识别规则");
            cancelRule2View.setText("查看深夜订单人脸识别规则");
        } else {
            cancelRuleView.setText("查看取消规则");
            cancelRule2View.setText("查看取消规则");
        }

        compensationRetryView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7161, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            retryPlaceOrder();
        });
        retryView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7160, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            retryPlaceOrder();
        });

        // No code in this class makes compensationRetryView visible again after this.
        compensationRetryView.setVisibility(View.GONE);
        retryView.setVisibility(isRouteMissing() ? View.GONE : View.VISIBLE);

        // Tab 0 selects the c3z background. The card also gets a 16 dp top margin below.
        imgBottomBg.setImageDrawable(getBottomBgDrawable(0));
        ViewGroup.MarginLayoutParams flBottomCardLayoutParams = (ViewGroup.MarginLayoutParams) flBottomCard.getLayoutParams();
        flBottomCardLayoutParams.topMargin = ScreenUtil.dpToPx(activity, 16);
        flBottomCard.setLayoutParams(flBottomCardLayoutParams);
        return contentView;
    }

    /**
     * Sends a PUT with the user cid, ride id and receive_status, where 1 is from the charge button
     * and 0 from forget. A successful reply hides chargeLayout. Any reply, successful or failed,
     * saves the ride on a DOrderDetailActivity host.
     */
    private void requestCompensation(int compensation) {
        if (PatchProxy.proxy(new Object[]{new Integer(compensation)}, this, changeQuickRedirect, false, 7155, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideModel.getRideId());
        params.put("receive_status", String.valueOf(compensation));
        RestNetClient.getInstance().putRequest("carpool/book/driver/ride/compensation", params, new NetClient.RequestCallback2<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 7169, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A reply that is not a success leaves the charge row visible so the driver can
                // choose again.
                if (baseEntity.isSuccess()) {
                    chargeLayout.setVisibility(View.GONE);
                }
                if (activity instanceof DOrderDetailActivity) {
                    ((DOrderDetailActivity) activity).saveRide(DOrderCancelFragment.this.rideModel.getRide());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 7170, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base callback's failure handling runs before the ride is saved.
                super.onFail(baseEntity);

                if (activity instanceof DOrderDetailActivity) {
                    ((DOrderDetailActivity) activity).saveRide(DOrderCancelFragment.this.rideModel.getRide());
                }
            }
        });

        // The event is reported right after the request is queued, without waiting for the reply.
        // tab is 1 for compensation 1 and 2 for any other value, so forget (0) reports tab 2.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_id", rideModel.getRideId());
        paramsMap.put("tab", compensation == 1 ? 1 : 2);
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_compensation", paramsMap);
    }

    /**
     * Late-night rides open a fixed page. Otherwise the configured driver-cancel URL is opened
     * with ride_id appended. Nothing opens when rideModel or the configs are null.
     */
    private void openCancelRule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 深夜订单：跳转深夜订单人脸识别规则
        if (rideModel != null && rideModel.getRide() != null &&
                rideModel.getRide().getMid_night_label() == 1 &&
                rideModel.getRide().getCancel_sub_type() == 1) {
            WebviewActivity.openUrl(activity, "https://web.rideshare.example/web-10ce83k/");
            return;
        }
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        if (rideModel != null && configsEntity != null) {
            String url = configsEntity.getOrder_detail_driver_cancel_url();
            // The separator depends on whether a query already exists: for ride 42, "rule?x=1"
            // becomes "rule?x=1&ride_id=42", and "rule" becomes "rule?ride_id=42".
            if (!TextHelper.isEmpty(url) && url.contains("?")) {
                url += "&ride_id=" + rideModel.getRideId();
            } else {
                url += "?ride_id=" + rideModel.getRideId();
            }
            WebviewActivity.openWebview(getContext(), url, "", false, false, false);
        }
    }

    private void refreshSecureFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag shows the white style when the secure module is enabled and the unable style
        // otherwise.
        if (SecureModuleController.isSecureEnabled(getContext())) {
            secureFlagView.setWhite();
        } else {
            secureFlagView.setUnable();
        }
    }

    @Override
    public void onOrderStateChanged(DOrderState newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, changeQuickRedirect, false, 7148, new Class[]{DOrderState.class}, Void.TYPE).isSupported) {
            return;
        }
        // The views are rebuilt from the current rideModel and baseModel fields rather than from
        // newState.
        bindCancelInfo();
    }

    @Override
    public int getOffsetHeight() {
        // This page reports no offset height.
        return 0;
    }

    @Override
    public void onSlideOffset(float slideOffset, int offsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Float(slideOffset), new Integer(offsetPixels)}, this, changeQuickRedirect, false, 7152, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only delegates to the base class after the PatchProxy check.
        super.onSlideOffset(slideOffset, offsetPixels);
    }

    @Override
    public Drawable getBottomBgDrawable(int tabIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 7151, new Class[]{Integer.TYPE}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // Index 0 gives c3z; any other index, including negative ones, gives c3p.
        if (tabIndex == 0) {
            return ContextCompat.getDrawable(activity, R.drawable.c3z);
        } else {
            return ContextCompat.getDrawable(activity, R.drawable.c3p);
        }
    }

    @Override
    public void onScrollOffset(float slideOffset, int offsetPixels) {
    }

    @Override
    public void onStatusSwitch(String tag, boolean showDetailCard) {
    }

    @Override
    public void onResearchResult(ResearchEntity researchEntity, int currentResearchTimes, boolean needResearch,
            boolean needManualCancel) {
        // The two booleans are passed as Byte 1 or 0 while the declared types stay Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{researchEntity, new Integer(currentResearchTimes),
            new Byte(needResearch ? (byte) 1 : (byte) 0), new Byte(needManualCancel ? (byte) 1 : (byte) 0)},
            this, changeQuickRedirect, false, 7150, new Class[]{ResearchEntity.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE},
            Void.TYPE).isSupported) {
            return;
        }
        super.onResearchResult(researchEntity, currentResearchTimes, needResearch, needManualCancel);
        // The result is shown with argument 1 only when an entity exists and no further research
        // is needed; needResearch true adds nothing beyond the base handling.
        if (researchEntity != null && !needResearch) {
            showResearchResult(researchEntity, 1);
        }
    }

    /**
     * Copies the route's start, end, auto-bidding state, seat count and same-way flag into a
     * QuickOrderInfo marked as a retry (1). When rideModel or its route entity is null, nothing
     * happens.
     */
    private void retryPlaceOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideModel != null && rideModel.getRouteEntity() != null) {
            QuickOrderInfo info = new QuickOrderInfo();
            info.setStartAddress(rideModel.getRouteEntity().getStart_point());
            info.setEndAddress(rideModel.getRouteEntity().getEnd_point());
            info.setIsRetryPlace(1);
            info.setAutoBiddingState(rideModel.getRouteEntity().getAuto_bidding_state());
            info.setSeatsCount(rideModel.getRouteEntity().getSeats_count());
            info.setHasSameWayFriends(rideModel.getRouteEntity().getHas_sameway_friends());
            placeOrder(info);
        }
    }

    /**
     * Fetches navigation points for the start and end together on the io scheduler and then
     * launches DriverPlaceAnOrderActivity on the main thread with 8 and 0. An exception thrown
     * while the chain is built, such as from a null address, is caught here and nothing is
     * launched.
     */
    private void placeOrder(QuickOrderInfo routeEntity) {
        if (PatchProxy.proxy(new Object[]{routeEntity}, this, changeQuickRedirect, false, 7158, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Observable
                    .zip(interCityClickListener.fetchNaviPoint(routeEntity.getStartAddress().getUid(), routeEntity.getStartAddress(), 4, getActivity(), true),
                            interCityClickListener.fetchNaviPoint(routeEntity.getEndAddress().getUid(), routeEntity.getEndAddress(), 4, getActivity(), false),
                            (startEntity, endEntity) -> null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onNext(Object value) {
                            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 7171, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // rideModel is read when the callback runs, not when the retry was
                            // tapped.
                            DriverPlaceAnOrderActivity.launch(activity, routeEntity, rideModel.isInterCityRide(),
                                            8,
                                            0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 7172, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // An error launches the same screen with the same arguments as onNext,
                            // so a failed navigation-point fetch still opens the order page.
                            DriverPlaceAnOrderActivity.launch(activity, routeEntity, rideModel.isInterCityRide(),
                                            8,
                                            0);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {

        }
    }
}
