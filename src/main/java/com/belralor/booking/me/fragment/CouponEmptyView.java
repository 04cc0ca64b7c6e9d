/*
 * Empty-state view for coupon lists. It inflates its layout into itself, binds the children and
 * sets an image and a message chosen by isPsg. setDriverCashCoupon can also show an ongoing-task
 * card with a progress bar, a highlighted description and entries that open URLs through
 * SchemaActivity; the card appears only when the entity is non-null and the dynamic config's
 * marketing switch equals 1. A history link, shown by setTvHistoryRecord, opens coupon history for
 * the current couponCategory.
 */
package com.belralor.booking.me.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券空页面
 **/
public class CouponEmptyView extends ConstraintLayout {

    /**
     * Bound by ButterKnife in init, so these are available once either constructor returns.
     */
    @BindView(R.id.imageView5)
    ImageView img;
    @BindView(R.id.textView28)
    TextView text;
    @BindView(R.id.goingOnTask)
    ConstraintLayout goingOnTask;//包括进行中任务入口
    @BindView(R.id.icon)
    ImageView icon;//进行中任务图标
    @BindView(R.id.tv_cnt)
    TextView tv_cnt;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_bg)
    TextView tv_bg;
    @BindView(R.id.taskDescription)
    TextView taskDescription;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.iv_button)
    ImageView iv_button;

    public Context context;
    /**
     * Defaults to 1 and is passed to the history screen, so setCouponCategory must be called
     * before the tap for another category to take effect.
     */
    public Integer couponCategory = 1;
    @BindView(R.id.tv_history_record)
    TextView tv_history_record;

    public void setCouponCategory(int couponCategory) {
        this.couponCategory = couponCategory;
    }

    /**
     * isPsg picks the "暂无优惠券" message when true and "暂无现金券" otherwise; the XML constructor always
     * uses false.
     */
    public CouponEmptyView(Context context, boolean isPsg) {
        super(context);
        init(context, isPsg);
    }

    public CouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    /**
     * The value 2 is sent both as the event's type and as the first argument to startWithCategory.
     */
    @OnClick(R.id.tv_history_record)
    public void onclick(View view){
        if (view.getId()==R.id.tv_history_record){
            Map<String, Object> map = new HashMap<>();
            map.put("type", 2);
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_coupon_history", map);
            CouponHistoryActivity.startWithCategory(context,2,couponCategory);
        }
    }

    /**
     * Each call replaces the three click listeners, which hold the given activity and entity.
     */
    public void setDriverCashCoupon(Activity activity,GoingOnTaskEntity entity){
        if(entity!=null&& ConfigDynamic.getInstance().getConfigm().getmarketing_switch() == 1){
            goingOnTask.setVisibility(VISIBLE);
            setTextSpannable(entity,taskDescription);
            // If the total count is 0, the bar width and count text keep their previous values.
            if(entity.getTotalCnt()>0){
                //进度条
                int width = (int) ScreenUtil.dpToPxDefault(168.0F);
                // The division happens first and truncates. If 168dp is 504px, total 3 and
                // finished 2 give 504/3*2 = 336. With 500px the result is 166*2 = 332.
                tv_progress.setWidth(width/entity.getTotalCnt()*entity.getFinCnt());
                tv_cnt.setText(entity.getFinCnt()+"/"+entity.getTotalCnt());
            }
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    SchemaActivity.launchFromUrl(activity,entity.getListUrl());
                }
            });
            iv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    SchemaActivity.launchFromUrl(activity,entity.getJumpUrl());
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    SchemaActivity.launchFromUrl(activity,entity.getListUrl());
                }
            });
        }else{
            goingOnTask.setVisibility(GONE);
        }
    }

    public void setDriverCashCouponGone(){
        goingOnTask.setVisibility(GONE);
    }

    public void setImg(@DrawableRes int resId) {
        if (img != null) {
            img.setImageResource(resId);
        }
    }

    /**
     * LinkMovementMethod makes clickable spans in the text respond to taps.
     */
    public void setText(SpannableString text) {
        if (this.text != null) {
            this.text.setMovementMethod(LinkMovementMethod.getInstance());
            this.text.setText(text);
        }
    }

    /**
     * An empty description returns early and leaves textView as it was. Literal backslash-n
     * sequences become real line breaks before spans are placed, so the indices match the text the
     * builder holds. Only the first occurrence of each highlight string is made bold and
     * orange-red. When the highlight list is null, the plain converted text is set instead.
     */
    public void setTextSpannable(GoingOnTaskEntity goingOnTaskEntity,TextView textView){
        // 任务一行文字信息显示
        String taskDescription = goingOnTaskEntity.getTaskDescription();
        if(StringUtils.isEmpty(taskDescription)){
            return;
        }
        taskDescription = taskDescription.replaceAll("\\\\n", "\n");
        SpannableStringBuilder builder = new SpannableStringBuilder(taskDescription);
        // 某些文字高亮显示
        if(goingOnTaskEntity.getHighLightTextList()!=null){
            for (String hl: goingOnTaskEntity.getHighLightTextList()) {
                if  (taskDescription.contains(hl)){
                    int start=taskDescription.indexOf(hl);
                    int end=start+hl.length();
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFE5101")), start, end , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            textView.setText(builder );
        }else{
            textView.setText(taskDescription);
        }
    }

    public void setTvHistoryRecord(){
        if (tv_history_record!=null){
            tv_history_record.setVisibility(VISIBLE);
        }
    }

    /**
     * Both constructors run this; binding must follow inflate because the views exist only after
     * the layout is added. The image's top margin is changed only when the context is a
     * BaseActivity: a screen height above 2100 gives 130dp, otherwise 100dp.
     */
    public final void init(Context context, boolean isPsg) {
        this.context = context;
        inflate(getContext(), R.layout.coupon_layout_empty, this);
        ButterKnife.bind(this);
        img.setImageResource(R.drawable.empty_page_coupon);
        text.setText( isPsg ? "暂无优惠券" : "暂无现金券");
        // 整理页面样式-展示图调整
        if (context != null && context instanceof BaseActivity) {
            int screenHeight = DisplayUtils.getScreenHeight(context);
            LayoutParams ivLp = (LayoutParams) img.getLayoutParams();
            if (screenHeight > 2100) {
                ivLp.topMargin = ScreenUtil.dpToPxInt(this.context, 130);
            } else {
                ivLp.topMargin = ScreenUtil.dpToPxInt(this.context, 100);
            }
            img.setLayoutParams(ivLp);
        }
    }


}
