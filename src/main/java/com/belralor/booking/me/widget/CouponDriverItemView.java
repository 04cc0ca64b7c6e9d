/*
 * Binds one driver coupon record to a row view built from the coupon_driver_item layout. Both
 * constructors inflate that layout into this view and bind the child views. setData then stores
 * the coupon and its set info in fields, and the private bind helpers read those fields to fill
 * the expiry tag, the amount and description, the title, the validity time and the type icon.
 * Because the helpers read those fields, they only work after setData has stored them.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.belralor.booking.widget.CornerTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;

@Instrumented
public class CouponDriverItemView extends RelativeLayout {
    /**
     * Passed to the PatchProxy check at the start of each method; when that check reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.expire)
    public CornerTextView expire;
    @BindView(R.id.des)
    public TextView des;
    @BindView(R.id.dis_des)
    public TextView disDes;
    @BindView(R.id.dis_money)
    public CommonPriceTextView disMoney;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.type)
    public ImageView type;

    /**
     * Both fields are set by setData and read by the bind helpers, which dereference them without
     * checking.
     */
    public DriverCouponEntity coupon;
    public DriverCouponSetEntity couponSet;

    public CouponDriverItemView(Context context) {
        super(context);
        init(context);
    }

    public CouponDriverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21658, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated children directly under this
        // RelativeLayout, so the ButterKnife.bind call after it can find their ids; binding before
        // inflating would find none of them.
        XMLParseInstrumentation.inflate(context, R.layout.coupon_driver_item, this);//指定自定义的xml文件，注意this
        ButterKnife.bind(this);
    }

    public void setData(DriverCouponEntity coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 21659, new Class[]{DriverCouponEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // coupon must be non-null, since it is dereferenced on the next line.
        this.coupon = coupon;
        this.couponSet = coupon.getCoupon_set_info();
        // With no set info, the method returns after updating both fields but before touching any
        // view, so a reused row keeps showing its previous content.
        if (couponSet == null) return;
        //有效期标签
        bindExpire();
        //描述
        bindDescription();
        if (coupon.getCoupon_set_info() != null) {
            name.setText(coupon.getCoupon_set_info().getTitle());
        }
        time.setText(coupon.getValid_time_desc());

        bindTypeIcon();
    }

    private void bindExpire() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a null or "" expiry text hides the tag.
        setGone(expire, TextUtils.isEmpty(coupon.getExpire_desc()));
        expire.setText(coupon.getExpire_desc());
    }

    private void bindDescription() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //描述
        if (couponSet.getCoupon_type().equals("1")) {
            disMoney.setPricePro(couponSet.getUnit_price());
            disMoney.setTitleTextViewVisible(true);
            disDes.setVisibility(GONE);
            des.setText("\u00b7\u2006" + (couponSet.getOrder_value_min() == 0.0 ? couponSet.getOrder_desc(): couponSet.getValue_min_desc()));
        } else {
            disDes.setVisibility(VISIBLE);
            disMoney.setTitleTextViewVisible(false);
            disMoney.setPricePro(couponSet.getDiscount_rate());
            disMoney.setSuffixTextView("%");
            des.setText("\u00b7\u2006" + (TextHelper.isEmpty(couponSet.getValue_max_desc()) ?  couponSet.getOrder_desc(): couponSet.getValue_max_desc()));
        }
    }

    private void bindTypeIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (coupon.getCoupon_set_info() == null) return;

        int _type = coupon.getCoupon_set_info().getType();
        // Type 0 hides the icon, and types 1, 2 and 4 load their drawable. Any other value, say 3,
        // keeps the icon visible while iconRes stays 0, so the view keeps whatever image it
        // already had.
        setGone(type, _type == 0);
        int iconRes = 0;
        switch (_type) {
            case 1:
                iconRes = R.drawable.useful_carpool;
                break;
            case 2:
                iconRes = R.drawable.useful_taxi;
                break;
            case 4:
                iconRes = R.drawable.useful_smart;
                break;
        }
        if (iconRes != 0) {
            setIconRes(type, iconRes);
        }
    }

    private void setIconRes(ImageView type, @DrawableRes int iconRes) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(iconRes)}, this, changeQuickRedirect, false, 21663, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With a null theme, the drawable is resolved without any theme attributes.
        type.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconRes, null));
    }

    private void setGone(View v, boolean isGone) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(isGone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21665, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        v.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    private void setVisible(View v, boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21664, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This is the inverse of setGone: true gives VISIBLE and false gives GONE.
        v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
