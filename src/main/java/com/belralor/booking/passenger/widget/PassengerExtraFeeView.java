/*
 * Shows the passenger's highway-fee card and routes taps on it. setData stores a trip progress
 * value and a PHighWayModel, then refreshFeeView chooses the title, subtitle, pay button style,
 * subsidy tip, dividers and whole-card visibility. It decides from the fee status, whether the
 * parsed price is above zero, progress compared with 80, and the location type. The @BindView
 * fields and click handlers are filled by the generated binding when initView calls ButterKnife.
 * onClick then uses the hasHighwayFee flag left by the last refresh to pick the pay or add-fee
 * callback. setLocationType does not redraw, so it belongs before setData, and setHeight reads the
 * card visibility that a refresh left behind.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.state.passenger.state.model.PHighWayModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.ui.text.FontStyleSpan;
import app.util2.NumberFormatUtil;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

@Instrumented
public class PassengerExtraFeeView extends FrameLayout {
    /**
     * Shared by every instance. Each guarded method passes it to PatchProxy, and when the proxy
     * reports isSupported the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * refreshFeeView only ever tests for LOCATION_START, so LOCATION_END, the default 0 and any
     * other number all take the non-start branches.
     */
    public static final int LOCATION_START = 1;
    public static final int LOCATION_END = 2;
    /**
     * Rule page opened in a WebviewActivity when the subtitle icon is tapped.
     */
    private static final String H5_ADD_EXTRA_FEE_RULE = "https://web.carpool.example/web/baseh5/go/code/YXYN3";

    /**
     * Fired only from onClick; one btn_pay tap reaches either onPayClick or onAddFeeClick, never
     * both.
     */
    public interface FeeClickListener {
        void onRuleClick(); // 查看规则
        void onAddFeeClick(); // 设置补差
        void onPayClick(); // 支付费用
    }

    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;
    @BindView(R.id.tv_extra_fee_rule)
    public TextView tv_extra_fee_rule;
    @BindView(R.id.btn_pay)
    public TextView btn_pay;

    @BindView(R.id.divider_top)
    public View divider_top;
    @BindView(R.id.divider_bottom)
    public View divider_bottom;
    @BindView(R.id.tv_highway_subsidy)
    public TextView tv_highway_subsidy;

    /**
     * Set only through setData. Null makes refreshFeeView hide the card and makes setHeight skip
     * the grayscale check.
     */
    public PHighWayModel highwayModel;
    public FeeClickListener listener;
    public Context context;

    /**
     * Recomputed each time refreshFeeView gets past its early return, so a null model or status 2
     * leaves the previous value in place. It is false until the first such refresh.
     */
    public boolean hasHighwayFee;
    /**
     * Only ever compared against 80. Below it, the pay button can show and placement depends on
     * locationType. At 80 or above, status 1 hides the pay button and subsidy tip, and the fee
     * card shows with the top divider.
     */
    public int progress;
    public int locationType;

    public PassengerExtraFeeView(@NonNull Context context) {
        this(context, null);
    }

    public PassengerExtraFeeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and bound once per instance
     * before any setter can run.
     */
    public PassengerExtraFeeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28616, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // For any non-null inflater the instanceof test is true, so inflation goes through
        // XMLParseInstrumentation.inflate, attached directly to this FrameLayout.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.view_psg_extra_fee, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.view_psg_extra_fee, this, true);
        // Fills the @BindView fields and click handlers through the generated binding.
        // refreshFeeView dereferences those fields without null checks, so this must succeed
        // before setData is called.
        ButterKnife.bind(view);
    }


    /**
     * Returns false when refresh set root_view to GONE or INVISIBLE, and also after unbind has
     * nulled root_view. A patched branch returns the patch's Boolean instead.
     */
    public boolean isRootVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28619, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return root_view != null && root_view.getVisibility() == View.VISIBLE;
    }

    /**
     * 调整标题距离顶部的间距
     */
    private void adjustTitleMargin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tv_title != null) {
            // Requires tv_title's layout params to be MarginLayoutParams, or the cast throws
            // ClassCastException. Writing the params back is what makes the new 10dp margin take
            // effect.
            MarginLayoutParams lp = (MarginLayoutParams) tv_title.getLayoutParams();
            lp.topMargin = ScreenUtil.dpToPx(getContext(), 10);
            tv_title.setLayoutParams(lp);
        }
    }

    /**
     * The same views are reused across calls, so each branch sets visibility explicitly. A status
     * other than 1, 2 or 3 writes no subtitle and leaves btn_pay's visibility as the previous call
     * set it.
     */
    private void refreshFeeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28617, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // Status 2 or a missing model hides the whole card and returns before any text or
        // hasHighwayFee is touched.
        if (highwayModel == null || highwayModel.getHighwayFeeStatus() == 2) {
            root_view.setVisibility(View.GONE);
            return;
        }

        // 补贴提示按钮
        if (!TextUtils.isEmpty(highwayModel.getHighwaySubsidyButtonTip())) {
            tv_highway_subsidy.setText(highwayModel.getHighwaySubsidyButtonTip());
            tv_highway_subsidy.setVisibility(View.VISIBLE);
        } else {
            tv_highway_subsidy.setVisibility(View.GONE);
        }

        hasHighwayFee = NumberUtils.parseIntOrZero(highwayModel.getHighwayPrice()) > 0;
        if (hasHighwayFee) {
            String money = NumberFormatUtil.formatIntHundredths(NumberUtils.parseIntOrZero(highwayModel.getHighwayPrice())); // high_way_price is in fen, as the pay call and ExtraFeeRequestedDialog read it
            SpannableStringBuilder moneyText = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.carpool_psg_extra_fee_notification_title, money));
            // All three spans assume the formatted title ends with the amount followed by exactly
            // one character. For a 20-char title and a 5-char amount, start = 20 - 5 - 1 = 14 and
            // end = 19, so chars 14 to 18 are bold, 18sp and colored. A resource that places the
            // amount elsewhere styles the wrong characters.
            moneyText.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), moneyText.length() - money.length() - 1, moneyText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 18)), moneyText.length() - money.length() - 1, moneyText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), moneyText.length() - money.length() - 1, moneyText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(moneyText);
            // With auto-deduct, status 1 picks subtitle 4 below progress 80 and subtitle 5 from
            // 80. Without auto-deduct it shows subtitle 2 whatever the progress.
            if (highwayModel.getHighwayFeeStatus() == 1) {
                if (highwayModel.getHighwayFeeAutoDeduct()) {
                    if (progress < 80) {
                        tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle_4));
                    } else {
                        tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle_5));
                    }
                } else {
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle_2));
                }
                // Progress 80 or more also hides the subsidy tip that was made visible above, even
                // when the model supplied one.
                if (progress >= 80) {
                    btn_pay.setVisibility(View.GONE);
                    tv_highway_subsidy.setVisibility(View.GONE);
                } else {
                    btn_pay.setVisibility(View.VISIBLE);
                }
            } else if (highwayModel.getHighwayFeeStatus() == 3) {
                tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle_3));
                btn_pay.setVisibility(View.GONE);
                tv_highway_subsidy.setVisibility(View.GONE);
            }
            // The pay styling is reapplied on every fee refresh because the no-fee branch swaps in
            // a gray background and dark text on the same button.
            tv_extra_fee_rule.setVisibility(View.VISIBLE);
            btn_pay.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_notification_btn_pay));
            btn_pay.setTextColor(Color.WHITE);
            btn_pay.setBackground(getResources().getDrawable(R.drawable.bg_shape_fe8b00_fe5101_r24));
            // Below 80, the card shows only at LOCATION_START, with the bottom divider. From 80 it
            // shows at any location, with the top divider. For example, progress 50 with
            // locationType 2 hides the card, while progress 90 with locationType 2 shows it.
            if (progress < 80) {
                if (locationType == LOCATION_START) {
                    root_view.setVisibility(View.VISIBLE);
                    divider_top.setVisibility(View.GONE);
                    divider_bottom.setVisibility(View.VISIBLE);
                } else {
                    root_view.setVisibility(View.GONE);
                }
            } else {
                root_view.setVisibility(View.VISIBLE);
                divider_top.setVisibility(View.VISIBLE);
                divider_bottom.setVisibility(View.GONE);
            }
        } else {
            // No-fee branch: the title invites adding a fee, the rule link is hidden, and btn_pay
            // is restyled as a gray add button.
            tv_title.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_title));

            tv_extra_fee_rule.setVisibility(View.GONE);
            btn_pay.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_btn_pay));
            btn_pay.setBackground(getResources().getDrawable(R.drawable.bg_eff1f3_r24));
            btn_pay.setTextColor(getResources().getColor(R.color.color_4d535a));
            if (highwayModel.getHighwayFeeStatus() == 1) {
                SpannableStringBuilder subTitleText = new SpannableStringBuilder(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle));
                // The color span starts at fixed index 12 and runs to the end. The subtitle
                // resource must therefore be at least 12 characters long, or setSpan throws
                // IndexOutOfBoundsException.
                subTitleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF7700)), 12, subTitleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_subtitle.setText(subTitleText);
                btn_pay.setVisibility(View.VISIBLE);
            } else if (highwayModel.getHighwayFeeStatus() == 3) {
                tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_psg_extra_fee_add_subtitle_3));
                btn_pay.setVisibility(View.GONE);
                tv_highway_subsidy.setVisibility(View.GONE);
            }

            // Progress plays no part in placement here. A START card appears only for status 1,
            // while any other location shows the card with the top divider, even for status 3.
            if (locationType == LOCATION_START) {
                // 状态为1时显示
                if (highwayModel.getHighwayFeeStatus() == 1) {
                    if (root_view.getVisibility() == View.GONE) {
                        root_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    root_view.setVisibility(View.GONE);
                }
            } else {
                root_view.setVisibility(View.VISIBLE);
                divider_top.setVisibility(View.VISIBLE);
                divider_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wired by the generated binding to these three ids. Rule and pay taps do nothing without a
     * listener, while the icon opens the rule page on its own.
     */
    @OnClick({R.id.btn_pay, R.id.iv_subtitle_icon, R.id.tv_extra_fee_rule})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28618, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.tv_extra_fee_rule:
                if (listener != null) {
                    listener.onRuleClick();
                }
                break;
            case R.id.btn_pay:
                if (listener != null) {
                    // hasHighwayFee reflects the last refresh that passed the early return, so a
                    // tap before any such setData calls onAddFeeClick.
                    if (hasHighwayFee) {
                        listener.onPayClick();
                    } else {
                        listener.onAddFeeClick();
                    }
                }
                break;
            case R.id.iv_subtitle_icon:
                // 打开补差规则
                WebviewActivity.start(context, H5_ADD_EXTRA_FEE_RULE, "", false, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * Both fields are stored before the redraw because refreshFeeView reads the fields, not these
     * arguments. Passing a null model hides the card.
     */
    public void setData(int progress, PHighWayModel highwayModel) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), highwayModel}, this, changeQuickRedirect, false, 28615, new Class[]{Integer.TYPE, PHighWayModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.highwayModel = highwayModel;
        this.progress = progress;
        refreshFeeView();
    }

    /**
     * Only stores the value; it takes effect on the next setData.
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so the view's own click
     * listener is untouched. Passing null mutes rule and pay taps but not the icon.
     */
    public void setOnClickListener(FeeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses this view's top margin from the state the last refresh left. It is 0 when the card
     * is not visible, 24dp when the model's grayscale flag is 1, and otherwise 0 with tv_title
     * pushed down by 10dp instead.
     */
    public void setHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getLayoutParams is null before the view has params from a parent, and the cast needs
        // margin-capable params. Either case throws here.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (!isRootVisible()) {
            lp.topMargin = 0;
        } else if (highwayModel != null && highwayModel.getHighwayFeeGrayscale() == 1) {
            lp.topMargin = ScreenUtil.dpToPx(getContext(), 24);
        } else {
            adjustTitleMargin();
            lp.topMargin = 0;
        }
        setLayoutParams(lp);
    }

}
