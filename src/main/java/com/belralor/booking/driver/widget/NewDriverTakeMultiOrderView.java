/*
 * Builds a ConstraintLayout card that suggests taking another shared-ride order: init inflates
 * R.layout.a8r, binds the views with ButterKnife and collects the three avatar views. Three
 * setMultiData overloads, told apart by parameter types and order, fill the two tip lines, the
 * price and the avatars. One works from a recommended ride looked up by id; the other two work
 * from a list of avatar URLs and an order count. When the second overload gets an order count of
 * 1, it starts dotsTicker on a lazily created Handler, which keeps rewriting the lower tip with
 * cycling dots until stopAnimation clears that Handler.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.carpool.facecheck.RideItemHelper;
import app.device2.ImageLoader;
import app.device2.RideTimeFormatter;
import app.config.dynamic2.SpanTextBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提示再接一单的拼车气泡
 */
@Instrumented
public class NewDriverTakeMultiOrderView extends ConstraintLayout {
    /**
     * Static hook read by the PatchProxy.proxy check at the top of most methods; when a check
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tvMultiTips)
    public TextView tvMultiTips;
    @BindView(R.id.tvMultiTips2)
    public TextView tvMultiTips2;
    @BindView(R.id.ivP3)
    public CircleImageView ivP3;
    @BindView(R.id.ivP2)
    public CircleImageView ivP2;
    @BindView(R.id.ivP1)
    public CircleImageView ivP1;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.ivEnter)
    public ImageView ivEnter;

    /**
     * Filled in init in the order ivP1, ivP2, ivP3, so the first URL passed to setAvatars goes to
     * ivP1.
     */
    public final List<ImageView> avatarViews = new ArrayList<>();
    /**
     * Created on first use by the mOrderNum == 1 branch of the second setMultiData overload and
     * null until then, a case stopAnimation allows for.
     */
    public Handler handler;

    /**
     * Number of dots dotsTicker appends, stepping 1, 2, 3 and then back to 0.
     */
    public int dotCount = 0;

    public NewDriverTakeMultiOrderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Hides every avatar view by handing setAvatars no URLs.
     */
    private void setAvatarViewGone(@NonNull List<ImageView> avatarViews){
        if (PatchProxy.proxy(new Object[]{avatarViews}, this, changeQuickRedirect, false, 10044, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        setAvatars(avatarViews,null);
    }

    /**
     * Shows one avatar per URL in list order and hides the rest; with 3 views and 2 URLs, ivP1 and
     * ivP2 load and show while ivP3 is GONE. Null URLs hide every view, and URLs past the third
     * are ignored.
     */
    private void setAvatars(@NonNull List<ImageView> avatarViews, @Nullable List<String> urls) {
        if (PatchProxy.proxy(new Object[]{avatarViews, urls}, this, changeQuickRedirect, false, 10045, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        int size = avatarViews.size();
        int urlsSize = urls != null ? urls.size() : 0;
        for (int i = 0; i <= size - 1; i++) {
            if (urls != null && i <= urlsSize - 1) {
                ImageLoader.loadUrlSimple(urls.get(i), avatarViews.get(i));
                avatarViews.get(i).setVisibility(VISIBLE);
            } else {
                avatarViews.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Repeats every 500 ms by reposting itself before it updates the text, so it keeps running
     * until stopAnimation removes it from the Handler.
     */
    public Runnable dotsTicker = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10048, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            handler.postDelayed(this, 500);
            // Starting from 0, successive ticks show one, two and three dots, then the bare text
            // with the count reset, so one full cycle takes four ticks, or 2 seconds.
            if (dotCount >= 3) {
                dotCount = 0; //重新开始计数
                if (tvMultiTips2 != null) {
                    tvMultiTips2.setText("正在自动抢更多订单");
                }
            } else {
                dotCount++;
                if (tvMultiTips2 != null) {
                    StringBuffer buffer = new StringBuffer();
                    String tip = "正在自动抢更多订单";
                    buffer.append(tip);
                    for (int i = 0; i < dotCount; i++) {
                        buffer.append(".");
                    }
                    tvMultiTips2.setText(buffer);
                }
            }
            // The color is reapplied on every tick, replacing whatever applyTextColors set for
            // this view.
            tvMultiTips2.setTextColor(Color.parseColor("#FF7700"));
        }
    };

    /**
     * Removes every pending callback and message on the Handler, which stops dotsTicker; does
     * nothing while no Handler has been created.
     */
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 显示推荐合拼订单信息
     *
     * @param recommendRideResp 推荐订单信息
     * @param rideId            当前订单id
     */
    public void setMultiData(@NonNull RecommendRideResp recommendRideResp, long rideId) {
        // A missing recommendation for rideId, or one without recommend_ride, leaves matchPercent
        // at 0 and so shows no match text.
        if (PatchProxy.proxy(new Object[]{recommendRideResp, new Long(rideId)}, this, changeQuickRedirect, false, 10041, new Class[]{RecommendRideResp.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecommendRideEntity recommendRideEntity = recommendRideResp.getRecommendRideEntity(rideId);

        int matchPercent = 0;
        if (recommendRideEntity != null && recommendRideEntity.getRecommend_ride() != null) {
            matchPercent = recommendRideEntity.getRecommend_ride().getMatch_percent();
        }
        String matchText = null;
        // Only a positive percent is shown; for 85 the format yields "85%" followed by the match
        // text and a trailing space, placed before the second label.
        if (matchPercent > 0) {
            matchText = String.format(Locale.getDefault(), "%s%%%s ", matchPercent, RideItemHelper.getMatchPercentTextOrDefault());
        }

        final SpanTextBuilder builder = new SpanTextBuilder(getContext());
        builder.appendColoredText(matchText, ResourcesCompat.getColor(getResources(), R.color.ks, null));
        builder.appendColoredText("优选合拼", ResourcesCompat.getColor(getResources(), R.color.d8, null));
        tvMultiTips2.setText(builder.getText());
        // The same builder is reused for the upper tip, so it is cleared once its text has been
        // handed to tvMultiTips2.
        builder.clear();
        final RideItemInfoEntity rideItemInfoEntity = recommendRideEntity == null ? null : recommendRideEntity.getRecommend_ride();
        // Without ride info, tvMultiTips is left untouched and keeps any earlier text.
        if (rideItemInfoEntity != null) {
            if (!TextUtils.isEmpty(rideItemInfoEntity.getPassengerName())) {
                builder.appendText(rideItemInfoEntity.getPassengerName());
                builder.appendText("，");
            }
            // The upper tip reads: optional name and comma, the ride time, a " | " separator, then
            // the passenger count, such as "2人乘车" for two people.
            builder.appendText(RideTimeFormatter.getRideItemTimeDescription(rideItemInfoEntity));
            builder.appendText(" | ");
            builder.appendText(String.format(Locale.getDefault(), "%d人乘车", rideItemInfoEntity.getPerson_num()));
            tvMultiTips.setText(builder.getText());
        }
        // The price span is built even when recommendRideEntity is null; that null is passed on to
        // buildPriceSpan.
        tvPrice.setText(RecommendRideDialogFragment.buildPriceSpan(getContext(), recommendRideEntity).getText());
        tvPrice.setVisibility(View.VISIBLE);
        // This overload shows the price instead of avatars; if dotsTicker is still running, its
        // next tick overwrites the tvMultiTips2 text set above.
        setAvatarViewGone(avatarViews);
        ivEnter.setVisibility(GONE);
    }

    /**
     * The upper tip text depends on isShowReceiveRideSwitch and on whether any avatar URL is
     * given; the lower tip and its color depend on mOrderNum.
     */
    public void setMultiData(List<String> avatarUrl, boolean isShowReceiveRideSwitch, int mOrderNum) {
        if (PatchProxy.proxy(new Object[]{avatarUrl, isShowReceiveRideSwitch ? (byte) 1 : 0, new Integer(mOrderNum)}, this, changeQuickRedirect, false, 10042, new Class[]{List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mOrderNum == 1) {

            tvMultiTips2.setText("正在自动抢更多订单");
            tvMultiTips2.setTextColor(Color.parseColor("#FF7700"));
            if (CollectionUtils.isEmpty(avatarUrl)) {
                tvMultiTips.setText(isShowReceiveRideSwitch ? "可再接1人合拼单，获得更多收入哦！" : "再接一单，可获得额外收入。");
            }else {
                tvMultiTips.setText(isShowReceiveRideSwitch ? "可再接1人合拼单，获得更多收入哦！" : "一趟行程可获得多份收入。");
            }
            // new Handler() binds to the calling thread's Looper, so this branch needs a thread
            // with a Looper, such as the main thread.
            if (handler == null) {
                handler = new Handler();
            }
            // Removing the ticker before posting keeps a single instance queued; two queued
            // instances would double the tick rate.
            handler.removeCallbacks(dotsTicker);
            // 经 Bonree AsynchronousInstrumentation 投递
            if (!(handler instanceof Handler)) {
                handler.post(dotsTicker);
            } else {
                AsynchronousInstrumentation.handlerPost(handler, dotsTicker);
            }
        } else {
            // Other counts use a dark tip color and leave alone any ticker started by an earlier
            // call.
            tvMultiTips2.setTextColor(Color.parseColor("#1C1F21"));
            if (CollectionUtils.isEmpty(avatarUrl)) {
                tvMultiTips2.setText("暂时没有拼车1+1的订单");
                tvMultiTips.setText(isShowReceiveRideSwitch ? "可再接1人合拼单，获得更多收入哦！" : "再接一单，可获得额外收入。");
            }else {
                tvMultiTips2.setText("再接一单");
                tvMultiTips.setText(isShowReceiveRideSwitch ? "可再接1人合拼单，获得更多收入哦！" : "一趟行程可获得多份收入。");
            }
        }
        // In both branches the avatars follow avatarUrl and the price line is hidden.
        setAvatars(avatarViews, avatarUrl);
        tvPrice.setVisibility(View.GONE);
    }

    /**
     * Differs from the previous overload only in parameter order and behavior: it never starts the
     * ticker or sets colors, and only its empty-list branch touches ivEnter.
     */
    public void setMultiData(List<String> avatarUrl, int mOrderNum, boolean isShowReceiveRideSwitch) {
        if (PatchProxy.proxy(new Object[]{avatarUrl, new Integer(mOrderNum), isShowReceiveRideSwitch ? (byte) 1 : 0}, this, changeQuickRedirect, false, 10043, new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty avatar list takes precedence over mOrderNum, so mOrderNum == 1 with no URLs
        // still shows the no-order tip.
        if (CollectionUtils.isEmpty(avatarUrl)) {   //没有拼车
            tvMultiTips2.setText("暂时没有拼车1+1的订单");
            ivEnter.setVisibility(View.GONE);
            tvMultiTips.setText(!isShowReceiveRideSwitch ? "再接一单，可获得额外收入。" : "可再接1人合拼单，获得更多收入哦！");
        } else if (mOrderNum == 1) {
            tvMultiTips2.setText("可与当前订单合拼乘客...");
            tvMultiTips.setText(!isShowReceiveRideSwitch ? "接1+1合拼单，可获得更多收入哦！" : "可再接1人合拼单，获得更多收入哦！");
        } else {
            tvMultiTips2.setText("再接一单");
            tvMultiTips.setText(!isShowReceiveRideSwitch ? "一趟行程可获得多份收入。" : "可再接1人合拼单，获得更多收入哦！");
        }

        setAvatars(avatarViews, avatarUrl);
        tvPrice.setVisibility(View.GONE);


    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10040, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Binding happens on the inflated view, and the avatar list is filled only after binding
        // so that it holds the bound views.
        LayoutInflater inflater = LayoutInflater.from(context);
        // 经 Bonree XMLParseInstrumentation 加载布局
        ButterKnife.bind(this, !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.a8r, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.a8r, this, true));

        avatarViews.add(ivP1);
        avatarViews.add(ivP2);
        avatarViews.add(ivP3);
    }

    public NewDriverTakeMultiOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewDriverTakeMultiOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Picks the dark or the light set of color resources; tvMultiTips2's color is later
     * overwritten by the second setMultiData overload and by each dotsTicker tick.
     */
    public void applyTextColors(boolean isDark) {
        if (PatchProxy.proxy(new Object[]{isDark ? (byte) 1 : 0}, this, changeQuickRedirect, false, 10046, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isDark) {
            tvMultiTips2.setTextColor(getResources().getColor(R.color.lo, null));
            tvMultiTips.setTextColor(getResources().getColor(R.color.k_, null));
            tvPrice.setTextColor(getResources().getColor(R.color.k_, null));
        } else {
            tvMultiTips2.setTextColor(getResources().getColor(R.color.cv, null));
            tvMultiTips.setTextColor(getResources().getColor(R.color.gj, null));
            tvPrice.setTextColor(getResources().getColor(R.color.d8, null));
        }
    }
}
