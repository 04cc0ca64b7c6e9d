/*
 * Binds a FreePayActivity's view fields to views found by resource id under a root view, and
 * attaches a click listener to fourteen of those views. Each listener reports the click to
 * CydeZaHelp.trackClick and then calls the activity's single onAlipayClick handler. Every lookup
 * is required, so the constructor throws if the layout lacks any id or an id has an unexpected
 * view type. unbind reverses the work once: it clears the activity's fields, detaches the
 * listeners and drops the stored views, and a second call throws.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

/**
 * One instance serves one activity instance; the unbind method of the Unbinder interface is the
 * only way to release what the constructors set up.
 */
public class FreePayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind nulls it, and a null value is how a repeated unbind
     * is detected.
     */
    public FreePayActivity target;
    /**
     * These fourteen views are kept only so unbind can remove their click listeners; the three
     * result views have no activity field, so these references are the only ones held for them.
     */
    public View viewZhiMaTips;
    public View viewZhiMaOpen;
    public View viewWxOpen;
    public View viewWxTips;
    public View viewDouYinTips;
    public View viewDouYinOpen;
    public View viewDouYinSelect;
    public View viewWxSelect;
    public View viewZhiMaSelect;
    public View viewAliPayLaterTips;
    public View viewAliPayLaterOpen;
    public View viewResultBack;
    public View viewResultModify;
    public View viewResultCheck;

    @UiThread
    public FreePayActivity_ViewBinding(FreePayActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have set
        // its content view or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreePayActivity_ViewBinding(final FreePayActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, because the same view must be cast into a field, stored
        // for unbind and given a listener.
        View view;
        // The quoted text only labels the field in the exception thrown when the id is missing or
        // the view is not a ViewGroup.
        target.llZhiMaContainer = Utils.findRequiredViewAsType(source, R.id.ll_zhi_ma_container, "field 'llZhiMaContainer'", ViewGroup.class);
        target.llDouYinContainer = Utils.findRequiredViewAsType(source, R.id.ll_freepay_douyin_container, "field 'llDouYinContainer'", ViewGroup.class);
        // Lookup and cast are separate steps here because this view needs both a field and a
        // listener, unlike the plain containers above.
        view = Utils.findRequiredView(source, R.id.ll_zhi_ma_tips, "field 'll_zhi_ma_tips' and method 'onAlipayClick'");
        target.ll_zhi_ma_tips = Utils.castView(view, R.id.ll_zhi_ma_tips, "field 'll_zhi_ma_tips'", LinearLayout.class);
        viewZhiMaTips = view;
        // The debouncing listener drops further clicks until the main thread runs the reset it
        // posts, so a fast double tap reaches onAlipayClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Tracking runs before the handler, so a click is recorded even if onAlipayClick
                // later throws.
                CydeZaHelp.trackClick(v);
                // Every listener in this constructor calls the same method, so onAlipayClick must
                // tell the source apart by the passed view, for example by its id.
                target.onAlipayClick(v);
            }
        });
        // The Zhima open text gets the same handler as the Zhima tips row above it.
        view = Utils.findRequiredView(source, R.id.tv_free_pay_zhi_ma_open, "field 'tvFreePayZhiMaOpen' and method 'onAlipayClick'");
        target.tvFreePayZhiMaOpen = Utils.castView(view, R.id.tv_free_pay_zhi_ma_open, "field 'tvFreePayZhiMaOpen'", TextView.class);
        viewZhiMaOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // The WeChat container is bound without a listener; only the open text and the tips row
        // inside this section are clickable.
        target.llFreepayWxContainer = Utils.findRequiredViewAsType(source, R.id.ll_freepay_wx_container, "field 'llFreepayWxContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_freepay_wx_open, "field 'tvFreepayWxOpen' and method 'onAlipayClick'");
        target.tvFreepayWxOpen = Utils.castView(view, R.id.tv_freepay_wx_open, "field 'tvFreepayWxOpen'", TextView.class);
        viewWxOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_WxTips, "field 'll_WxTips' and method 'onAlipayClick'");
        target.ll_WxTips = Utils.castView(view, R.id.ll_WxTips, "field 'll_WxTips'", LinearLayout.class);
        viewWxTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // The field label says ll_DouYinTips while the id is ll_douyinTips; only the id decides
        // which view is found.
        view = Utils.findRequiredView(source, R.id.ll_douyinTips, "field 'll_DouYinTips' and method 'onAlipayClick'");
        target.ll_DouYinTips = Utils.castView(view, R.id.ll_douyinTips, "field 'll_DouYinTips'", LinearLayout.class);
        viewDouYinTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freepay_douyin_open, "field 'tvFreePayDouYinOpen' and method 'onAlipayClick'");
        target.tvFreePayDouYinOpen = Utils.castView(view, R.id.tv_freepay_douyin_open, "field 'tvFreePayDouYinOpen'", TextView.class);
        viewDouYinOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // The select images are clickable themselves, so a tap on the image reaches onAlipayClick
        // directly.
        view = Utils.findRequiredView(source, R.id.douyin_pau_select, "field 'douYinPauSelect' and method 'onAlipayClick'");
        target.douYinPauSelect = Utils.castView(view, R.id.douyin_pau_select, "field 'douYinPauSelect'", ImageView.class);
        viewDouYinSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // Content and result containers are bound without listeners; the activity can switch
        // between the two sections through these fields.
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", ViewGroup.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.weixin_pau_select, "field 'wxPauSelect' and method 'onAlipayClick'");
        target.wxPauSelect = Utils.castView(view, R.id.weixin_pau_select, "field 'wxPauSelect'", ImageView.class);
        viewWxSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhi_ma_select, "field 'zhimaPauSelect' and method 'onAlipayClick'");
        target.zhimaPauSelect = Utils.castView(view, R.id.zhi_ma_select, "field 'zhimaPauSelect'", ImageView.class);
        viewZhiMaSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // Bound as a plain View, so no cast is made and any view type under this id is accepted.
        target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
        target.mIvAliTag = Utils.findRequiredViewAsType(source, R.id.iv_ali_tag, "field 'mIvAliTag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_ali_pay_later_tips, "field 'mLlAliPayLaterTips' and method 'onAlipayClick'");
        target.mLlAliPayLaterTips = Utils.castView(view, R.id.ll_ali_pay_later_tips, "field 'mLlAliPayLaterTips'", LinearLayout.class);
        viewAliPayLaterTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ali_pay_later_open, "field 'mTvAliPayLaterOpen' and method 'onAlipayClick'");
        target.mTvAliPayLaterOpen = Utils.castView(view, R.id.tv_ali_pay_later_open, "field 'mTvAliPayLaterOpen'", TextView.class);
        viewAliPayLaterOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // Unlike the Douyin, WeChat and Zhima select images, this one gets no listener here.
        target.mAliPayLaterSelect = Utils.findRequiredViewAsType(source, R.id.ali_pay_later_select, "field 'mAliPayLaterSelect'", ImageView.class);
        target.mLLAliPayLater = Utils.findRequiredViewAsType(source, R.id.ll_ali_pay_later, "field 'mLLAliPayLater'", ConstraintLayout.class);
        // The title bar is checked against the project's CommonTopTitleBar class, so a layout
        // using a different view type for this id fails at bind time.
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        // The label names only the method because this view is never assigned to an activity
        // field.
        view = Utils.findRequiredView(source, R.id.iv_result_back, "method 'onAlipayClick'");
        viewResultBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_result_modify, "method 'onAlipayClick'");
        viewResultModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
        // Last of the fourteen listeners; all three result views share the handler with the
        // payment rows.
        view = Utils.findRequiredView(source, R.id.tv_result_check, "method 'onAlipayClick'");
        viewResultCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onAlipayClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the field can be cleared first while the fields of the activity
        // are still reachable.
        FreePayActivity target = this.target;
        // Guards against a second unbind, where the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target here is what makes any later call fail at the guard above.
        this.target = null;

        // Nulling the activity's fields lets the views be collected after unbind even while the
        // activity object lives on.
        target.llZhiMaContainer = null;
        target.llDouYinContainer = null;
        target.ll_zhi_ma_tips = null;
        target.tvFreePayZhiMaOpen = null;
        target.llFreepayWxContainer = null;
        target.tvFreepayWxOpen = null;
        target.ll_WxTips = null;
        target.ll_DouYinTips = null;
        target.tvFreePayDouYinOpen = null;
        target.douYinPauSelect = null;
        target.ll_content = null;
        target.ll_result = null;
        target.wxPauSelect = null;
        target.zhimaPauSelect = null;
        target.dividerLine = null;
        target.mIvAliTag = null;
        target.mLlAliPayLaterTips = null;
        target.mTvAliPayLaterOpen = null;
        target.mAliPayLaterSelect = null;
        target.mLLAliPayLater = null;
        target.commonTopTitle = null;

        // These views are never null at this point, because the constructor either found every
        // required view or threw. Removing the listener matters because each anonymous listener
        // holds the activity through the captured target.
        viewZhiMaTips.setOnClickListener(null);
        viewZhiMaTips = null;
        viewZhiMaOpen.setOnClickListener(null);
        viewZhiMaOpen = null;
        viewWxOpen.setOnClickListener(null);
        viewWxOpen = null;
        viewWxTips.setOnClickListener(null);
        viewWxTips = null;
        viewDouYinTips.setOnClickListener(null);
        viewDouYinTips = null;
        viewDouYinOpen.setOnClickListener(null);
        viewDouYinOpen = null;
        viewDouYinSelect.setOnClickListener(null);
        viewDouYinSelect = null;
        viewWxSelect.setOnClickListener(null);
        viewWxSelect = null;
        viewZhiMaSelect.setOnClickListener(null);
        viewZhiMaSelect = null;
        viewAliPayLaterTips.setOnClickListener(null);
        viewAliPayLaterTips = null;
        viewAliPayLaterOpen.setOnClickListener(null);
        viewAliPayLaterOpen = null;
        // The result views are released the same way, even though the activity never held them.
        viewResultBack.setOnClickListener(null);
        viewResultBack = null;
        viewResultModify.setOnClickListener(null);
        viewResultModify = null;
        viewResultCheck.setOnClickListener(null);
        viewResultCheck = null;
    }
}
