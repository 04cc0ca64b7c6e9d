/*
 * Shows the driver's multi-order card, made of two tip lines, up to three passenger avatars and a
 * price line inflated from R.layout.afk. Each constructor runs initView, which inflates the
 * layout, binds the views with ButterKnife and fills avatarViews in the slot order that
 * updateAvatars indexes by position. Every setMultiData overload sets both tip texts. The
 * response-based overload also shows the price and hides all avatars, while the other two show
 * avatars from a URL list and hide the price. Mode 1 of the mode overload starts tipsRunnable on a
 * lazily created handler, and stopTips clears that handler's queue.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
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

@SuppressLint("NonConstantResourceId")
@Instrumented
public final class DriverTakeMultiOrderView extends ConstraintLayout {
    /**
     * Each method first passes its arguments, this field and its own number to PatchProxy.proxy;
     * when the result reports isSupported, the method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the avatar views in slot order. initView fills it once and updateAvatars reads it by
     * index, so its size caps how many portraits can show.
     */
    public final List<ImageView> avatarViews = new ArrayList<>();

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

    /**
     * The first mode-1 call to setMultiData creates this handler, so it stays null and stopTips
     * does nothing until then. The no-argument Handler constructor ties it to the calling thread's
     * Looper.
     */
    public Handler handler;
    /**
     * Counts the dots tipsRunnable currently appends; it cycles from 0 to 3.
     */
    public int dotCount = 0;
    public Runnable tipsRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9795, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Reposting comes first, so every tick schedules the next one 500 ms later. Only
            // removing the runnable from handler, as stopTips or the next mode-1 call does, ends
            // the loop.
            handler.postDelayed(this, 500);

            // Starting from dotCount 0, the first three ticks show one, two and three dots, and
            // the fourth resets to 0 and shows the bare text, so a cycle spans four ticks, about 2
            // seconds.
            if (dotCount >= 3) {
                dotCount = 0;
                if (tvMultiTips2 != null) {
                    tvMultiTips2.setText("正在自动抢更多订单");
                }
            } else {
                dotCount++;
                if (tvMultiTips2 != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("正在自动抢更多订单");

                    for (int i = 0; i < dotCount; i++) {
                        sb.append(".");
                    }
                    tvMultiTips2.setText(sb);
                }
            }

            // This color is reapplied on every tick, so a color that setHighlighted gives
            // tvMultiTips2 lasts only until the next tick while the loop runs.
            tvMultiTips2.setTextColor(Color.parseColor("#FF7700"));
        }
    };


    public DriverTakeMultiOrderView(Context context) {
        super(context);
        initView(context);
    }

    public DriverTakeMultiOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverTakeMultiOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9787, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View container;
        if (!(inflater instanceof LayoutInflater)) {
            container = inflater.inflate(R.layout.afk, this, true);
        } else {
            // The layout is attached to this view, and ButterKnife then resolves the bound ids
            // against the returned container.
            container = XMLParseInstrumentation.inflate(inflater, R.layout.afk, this, true);
        }
        ButterKnife.bind(this, container);

        // The order here fixes the slots: the first portrait URL goes to ivP1, the second to ivP2
        // and the third to ivP3.
        avatarViews.add(ivP1);
        avatarViews.add(ivP2);
        avatarViews.add(ivP3);
    }

    /**
     * Fills the card from the recommended ride matching orderId, shows the price and hides every
     * avatar. It neither starts nor stops tipsRunnable, so if that runnable is still posted, its
     * next tick rewrites tvMultiTips2.
     */
    public void setMultiData(@NonNull RecommendRideResp resp, long orderId) {
        if (PatchProxy.proxy(new Object[]{resp, new Long(orderId)}, this, changeQuickRedirect, false, 9788, new Class[]{RecommendRideResp.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecommendRideEntity recommendRideEntity = resp.getRecommendRideEntity(orderId);
        // A missing entity gives 0, and any percent that is not positive leaves matchPercentString
        // null.
        int matchPercent = recommendRideEntity != null ? recommendRideEntity.getPack_ride_percent() : 0;

        // With matchPercent 85, this gives "85%" followed by RideItemHelper's match text and a
        // trailing space; the doubled %% produces the literal percent sign.
        String matchPercentString =
                matchPercent > 0 ? String.format(Locale.getDefault(),
                        "%s%%%s ",
                        matchPercent,
                        RideItemHelper.getMatchPercentTextOrDefault())
                        : null;

        SpanTextBuilder percendBuilder = new SpanTextBuilder(getContext());
        percendBuilder.appendColoredText(matchPercentString,
                ResourcesCompat.getColor(getResources(), R.color.ks, null)
        );
        percendBuilder.appendColoredText("优选合拼",
                ResourcesCompat.getColor(getResources(), R.color.d8, null)
        );
        tvMultiTips2.setText(percendBuilder.getText());
        // Clearing lets the same builder be reused for the passenger line below.
        percendBuilder.clear();

        RideItemInfoEntity targetRide = recommendRideEntity != null ? recommendRideEntity.getRecommend_ride() : null;

        // Without a target ride, tvMultiTips keeps whatever text it held before.
        if (targetRide != null) {
            // The name and its comma are added only when the name is non-empty; otherwise the line
            // starts with the ride time.
            if (!TextUtils.isEmpty(targetRide.getPassengerName())) {
                percendBuilder.appendText(targetRide.getPassengerName());
                percendBuilder.appendText("，");
            }
            percendBuilder.appendText(RideTimeFormatter.getRideItemTimeDescription(targetRide));
            percendBuilder.appendText(" | ");
            percendBuilder.appendText(String.format(Locale.getDefault(), "%d人乘车", targetRide.getPerson_num()));
            tvMultiTips.setText(percendBuilder.getText());
        }
        tvPrice.setText(RecommendRideDialogFragment.buildPriceSpan(getContext(), recommendRideEntity).getText());
        tvPrice.setVisibility(VISIBLE);
        setAvatarViewGone(avatarViews);
    }

    private void setAvatarViewGone(@NonNull List<ImageView> avatarViews) {
        if (PatchProxy.proxy(new Object[]{avatarViews}, this, changeQuickRedirect, false, 9791, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        updateAvatars(avatarViews, null);
    }

    /**
     * Mode 1 shows the animated text and starts tipsRunnable, while 0 and every other value use
     * static texts in the dark color. When containFcOrder is true, tvMultiTips gets the same
     * one-passenger text in either GET_NETWORK_STATUS branch.
     */
    public void setMultiData(List<String> headPortraits, boolean containFcOrder, int mode) {
        if (PatchProxy.proxy(new Object[]{headPortraits, new Byte(containFcOrder ? (byte) 1 : (byte) 0), new Integer(mode)}, this, changeQuickRedirect, false, 9789, new Class[]{List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final String defaultTips = "再接一单，可获得额外收入。";
        final String fcTips = "一趟行程可获得多份收入。";
        int dynamic_tips_two = mode;
        switch (dynamic_tips_two) {
            case 1:
                tvMultiTips2.setText("正在自动抢更多订单");
                tvMultiTips2.setTextColor(Color.parseColor("#FF7700"));
                if (CollectionUtils.GET_NETWORK_STATUS(headPortraits)) {
                    tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : defaultTips);
                } else {
                    tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : fcTips);
                }
                if (handler == null) {
                    handler = new Handler();
                }
                // Each mode-1 call replaces any pending tipsRunnable with a single new post.
                handler.removeCallbacks(tipsRunnable);
                AsynchronousInstrumentation.handlerPost(handler, tipsRunnable);
                break;

            case 0:
            // This branch does not remove tipsRunnable, so if mode 1 ran earlier, call stopTips
            // first or the ticks keep replacing tvMultiTips2.
            default:
                tvMultiTips2.setTextColor(Color.parseColor("#1C1F21"));
                if (CollectionUtils.GET_NETWORK_STATUS(headPortraits)) {
                    tvMultiTips2.setText("暂时没有拼车1+1的订单");
                    tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : defaultTips);
                } else {
                    tvMultiTips2.setText("再接一单");
                    tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : fcTips);
                }
                break;
        }

        updateAvatars(avatarViews, headPortraits);
        tvPrice.setVisibility(GONE);
    }

    /**
     * Removes every pending callback and message on handler, not only tipsRunnable, and leaves the
     * text shown at that moment in place.
     */
    public void stopTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Switches the three text colors between two fixed sets of color resources and leaves the
     * avatars unchanged.
     */
    public void setHighlighted(boolean highlighted) {
        if (PatchProxy.proxy(new Object[]{new Byte(highlighted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9793, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (highlighted) {
            tvMultiTips2.setTextColor(getResources().getColor(R.color.lo, null));
            tvMultiTips.setTextColor(getResources().getColor(R.color.k_, null));
            tvPrice.setTextColor(getResources().getColor(R.color.k_, null));
        } else {
            tvMultiTips2.setTextColor(getResources().getColor(R.color.cv, null));
            tvMultiTips.setTextColor(getResources().getColor(R.color.gj, null));
            tvPrice.setTextColor(getResources().getColor(R.color.d8, null));
        }
    }

    /**
     * Sets texts without touching their color. When GET_NETWORK_STATUS is false, a cnt of 1
     * selects the pairing texts and any other count selects the one-more-order texts.
     */
    public void setMultiData(List<String> headPortraits, int cnt, boolean containFcOrder) {
        if (PatchProxy.proxy(new Object[]{headPortraits, new Integer(cnt), new Byte(containFcOrder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9790, new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final String defaultTips = "再接一单，可获得额外收入。";
        final String fcTips = "一趟行程可获得多份收入。";
        if (CollectionUtils.GET_NETWORK_STATUS(headPortraits)) {
            tvMultiTips2.setText("暂时没有拼车1+1的订单");
            tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : defaultTips);
        } else {
            if (cnt == 1) {
                tvMultiTips2.setText("可与当前订单合拼乘客...");
                tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : "接1+1合拼单，可获得更多收入哦！");
            } else {
                tvMultiTips2.setText("再接一单");
                tvMultiTips.setText(containFcOrder ? "可再接1人合拼单，获得更多收入哦！" : fcTips);
            }
        }

        updateAvatars(avatarViews, headPortraits);
        tvPrice.setVisibility(GONE);
    }

    private void updateAvatars(@NonNull List<ImageView> avatarViews,
                               @Nullable List<String> headPortraits) {
        if (PatchProxy.proxy(new Object[]{avatarViews, headPortraits}, this, changeQuickRedirect, false, 9792, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        int imageViewCnt = avatarViews.size();
        int headPortraitsCount = 0;

        if (headPortraits != null) {
            headPortraitsCount = headPortraits.size();
        }

        // With three views and two URLs, headPortraitsCount is 2: slots 0 and 1 load and show, and
        // slot 2 meets i > 1 and is hidden. A null or empty list hides every slot, and URLs past
        // the third are ignored.
        for (int i = 0; i <= imageViewCnt - 1; i++) {
            if (headPortraits == null || (i > headPortraitsCount - 1)) {
                avatarViews.get(i).setVisibility(View.GONE);
            } else {
                // Every visible slot reloads its URL on each call, even when the URL is unchanged.
                ImageLoader.loadUrlSimple(headPortraits.get(i), (avatarViews.get(i)));
                avatarViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
