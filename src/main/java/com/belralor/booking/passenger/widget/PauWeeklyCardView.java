/*
 * Shows one weekly card pack. After construction the card inflates its layout and binds its
 * TextViews. setData then fills in the struck-through original price, the sized current price, the
 * per-order discount, the coupon count and a tip showing the gap between the original and current
 * price, and makes the whole card open the pack's detail page. Each method first asks the patch
 * proxy whether a patch handles the call, and returns at once if so.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.PauWeeklyCardEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.NumberFormatUtil;
import app.config.dynamic2.SpanTextBuilder;

public class PauWeeklyCardView extends ConstraintLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_discount_money)
    public TextView discountMoney;
    @BindView(R.id.tv_page)
    public TextView tvPage;
    @BindView(R.id.tvCardOriginalPrice)
    public TextView tvCardOriginalPrice;
    @BindView(R.id.tvCardPrice)
    public TextView tvCardPrice;
    @BindView(R.id.tvWeeklyTips)
    public TextView tvWeeklyTips;
    @BindView(R.id.root_view)
    public ConstraintLayout rootView;
    /**
     * Kept from initView so that setData can build its spans and the click handler can open the
     * page with it.
     */
    public Context context;

    public PauWeeklyCardView(Context context) {
        this(context, null);
    }

    public PauWeeklyCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauWeeklyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28698, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Inflating with this as root puts the layout's children under this view, which is what
        // lets ButterKnife.bind(this) find the bound ids. Binding before inflating would fail the
        // required-view lookups.
        inflate(context, R.layout.view_pau_weekly_card, this);
        ButterKnife.bind(this);
    }

    public void setData(PauWeeklyCardEntity.CardPackBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 28699, new Class[]{PauWeeklyCardEntity.CardPackBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean leaves every text and any earlier click listener as they were.
        if (bean != null) {
            SpanTextBuilder builder = new SpanTextBuilder(context);
            tvCardOriginalPrice.setText("¥" + NumberFormatUtil.formatIntHundredths(bean.getGoods_origin_price()));
            // OR-ing the flag in keeps the paint's other flags, and calling this again does no
            // harm.
            tvCardOriginalPrice.getPaint().setFlags(tvCardOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // One builder is reused for three TextViews, so it is cleared before each one starts.
            builder.clear();
            builder.appendSizedText(NumberFormatUtil.formatIntHundredths(bean.getGoods_price()), 20);
            tvCardPrice.setText(builder.getText());
            builder.clear();
            builder.appendText("本单立减");
            String discountMoneyString = NumberFormatUtil.formatIntHundredths(bean.getGoods_discount());
            // A one-character amount is drawn at size 21 and anything longer at size 11. For
            // example, "5" gets 21, while a four-character amount gets 11.
            if (discountMoneyString.length()>1)
                builder.appendSizedText(discountMoneyString, 11);
            else
                builder.appendSizedText(discountMoneyString, 21);
            builder.appendText("元");
            discountMoney.setText(builder.getText());
            builder.clear();
            builder.appendText("共");
            builder.appendSizedBoldText(String.valueOf(bean.getCoupon_count()), 21);
            builder.appendText("张");
            tvPage.setText(builder.getText());

            // The gap is computed on the raw ints, so an origin of 3000 and a price of 2500 give
            // 500, which then goes through the same formatter as the prices. If the price is above
            // the origin, the value is negative.
            int off = bean.getGoods_origin_price()- bean.getGoods_price();

            tvWeeklyTips.setText("惊喜红包减" + NumberFormatUtil.formatIntHundredths(off) + "元");

            // The lambda captures this bean, so each setData call replaces the listener with one
            // tied to the newest bean.
            rootView.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{bean, view}, this, changeQuickRedirect, false, 28700, new Class[]{PauWeeklyCardEntity.CardPackBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                WebviewActivity.openUrl(context, bean.getGoods_detail_url());
            });
        }
    }
}
