/*
 * Builds a shareable medal wall that lists the user's earned medals with their dates, under a
 * header and a sub-title giving the count. onCreate only reads the medal list and hides the scroll
 * area, then waits for the main queue to go idle before layoutContent runs. layoutContent works
 * out the medal area's height from the positions of other views, so it needs a finished layout
 * pass. It then fills the header and medal items, shows the scroll area, links scrolling to the
 * edge shadows and schedules one more idle-time shadow check after the new items are laid out.
 * Each share button shares a bitmap of llShareContent to its own SHARE_MEDIA target.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.SimpleMedalInfoEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetObtainMedalList;
import com.belralor.booking.me.widget.MedalShareLayout;
import com.belralor.booking.me.widget.ScrollViewWrapper;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.ShareHelper;

/**
 * 勋章墙分享页
 */
public class UserMedalShareWallActivity extends BaseActivity {

    @BindView(R.id.ll_container)
    ViewGroup ll_container;


    /**
     * The extra key must match the one onCreate reads.
     */
    public static void start(Context ctx, GetObtainMedalList medalList) {
        Intent it = new Intent(ctx, UserMedalShareWallActivity.class);
        it.putExtra("getObtainMedalList", medalList);
        ctx.startActivity(it);
    }

    @BindView(R.id.sv_info)
    ScrollViewWrapper svInfo;

    @BindView(R.id.ll_sv_root)
    View llSvRoot;
    @BindView(R.id.iv_shadow_up)
    View ivShadowUp;
    @BindView(R.id.iv_shadow_down)
    View ivShadowDown;
    @BindView(R.id.ll_share_content)
    View llShareContent;
    @BindView(R.id.ll_bottom)
    ViewGroup llBottom;
    @BindView(R.id.iv_close)
    View ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.ll_medal_info)
    MedalShareLayout llMedalInfo;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @BindView(R.id.ll_bottom_info)
    ViewGroup llBottomInfo;

    @BindView(R.id.share_friends)
    View shareFriends;
    @BindView(R.id.share_dingtalk)
    View shareDingtalk;
    @BindView(R.id.share_timeline)
    View shareTimeline;
    @BindView(R.id.iv_dida_logo)
    ImageView iv_dida_logo;

    /**
     * Filled in onCreate and read later by fillMedals, which skips all medal content when it is
     * null.
     */
    public GetObtainMedalList obtainMedalList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_wall_share;
    }

    @Override
    public void finish() {
        super.finish();
        //关闭窗体动画显示
        this.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, ll_container, true);
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent it = getIntent();
        if (it == null) {
            finish();
            return;
        }

        // There is no null check here, so a missing extra still shows the page, just without a
        // sub-title or medals.
        obtainMedalList = (GetObtainMedalList) it.getSerializableExtra("getObtainMedalList");

        // INVISIBLE, unlike GONE, keeps the scroll view in layout, so its size is known when
        // layoutContent reads positions.
        svInfo.setVisibility(View.INVISIBLE);

        // Returning false removes the handler after one run, so layoutContent runs once, when the
        // queue first goes idle after onCreate.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                layoutContent();
                return false;
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_close, R.id.share_friends, R.id.share_dingtalk, R.id.share_timeline})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.share_friends:
                ShareHelper.shareImage(UserMedalShareWallActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_dingtalk:
                ShareHelper.shareImage(UserMedalShareWallActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.DINGTALK);
                break;
            case R.id.share_timeline:
                ShareHelper.shareImage(UserMedalShareWallActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * Builds one medal row showing the name, an icon with a default placeholder and "<date> 获得".
     */
    public final View createMedalItemView(SimpleMedalInfoEntity item) {

        // Inflating with a null parent means the item's root layout attributes are not applied,
        // and it gets llMedalInfo's defaults when added.
        View medalView = LayoutInflater.from(this).inflate(R.layout.medal_item_share, null);
        ImageView medal_icon = medalView.findViewById(R.id.medal_icon);
        TextView medal_name = medalView.findViewById(R.id.medal_name);
        TextView medal_des = medalView.findViewById(R.id.medal_des);

        medal_name.setText(item.getName());
        GlideImageUtil.loadPlaceholder(item.getImg_url(), medal_icon, R.drawable.icon_medal_list_default);

        medal_des.setVisibility(View.VISIBLE);
        medal_des.setText(TimeFormatUtils.toDateSlash(item.getObtain_time()) + " 获得");
        return medalView;
    }

    /**
     * Appends one item per medal and is called once from layoutContent, so calling it again would
     * add duplicate rows.
     */
    public final void fillMedals() {
        if (obtainMedalList == null) return;

        // The count is put into a string resource and read as HTML, so markup in that resource
        // styles the sub-title.
        tvSubTitle.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.medal_share_sub_title, String.valueOf(obtainMedalList.getMedal_count()))));
        // A null or empty list still leaves the sub-title set, but no items are added.
        if (obtainMedalList.getMedal_list() == null || obtainMedalList.getMedal_list().size() <= 0) return;

        for (int i = 0; i < obtainMedalList.getMedal_list().size(); i++) {
            SimpleMedalInfoEntity item = (SimpleMedalInfoEntity) obtainMedalList.getMedal_list().get(i);
            llMedalInfo.addView(createMedalItemView(item));
        }
    }

    /**
     * Must run after the first layout pass, since it reads getTop, getBottom and getHeight from
     * other views.
     */
    public final void layoutContent() {
        int margin = ScreenUtil.dpToPxInt(this, 10);
        int bottomInfoMagin = ScreenUtil.dpToPxInt(this, 15);

        // For example, with llBottom top 1800, ivClose bottom 150, tvSubTitle bottom 300,
        // llBottomInfo height 200, and 15dp and 10dp as 45px and 30px, the height is
        // 1800-150-300-200-45-30 = 1075px.
        int height = llBottom.getTop() - ivClose.getBottom() - tvSubTitle.getBottom() - llBottomInfo.getHeight() - bottomInfoMagin - margin;
        ConstraintLayout.LayoutParams flp = (ConstraintLayout.LayoutParams) llMedalInfo.getLayoutParams();
        // The bottom margin leaves room for llBottomInfo plus its 15dp gap, and the top margin is
        // the 10dp gap.
        if (flp != null) {
            flp.height = height;
            flp.bottomMargin = bottomInfoMagin + llBottomInfo.getHeight();
            flp.topMargin = margin;
            llMedalInfo.setLayoutParams(flp);
        }

        V3UserInfoEntity user = UserManager.getCurrentUser();
        if (user != null) {
            GlideImageUtil.loadImage(user.getLogoUrl(), ivIcon);
            tvTitle.setText(user.getName() + "的顺风荣誉墙");
        }

        // Medals are added before the scroll view becomes visible, so it never shows with an empty
        // list.
        fillMedals();
        svInfo.setVisibility(View.VISIBLE);
        svInfo.setOnScrollChangeListener(new ScrollViewWrapper.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldx, int oldy) {
                updateScrollShadows(y);
            }
        });

        // Running once more when the queue is idle lets the shadows be worked out from heights
        // that include the new items and the new LayoutParams.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                updateScrollShadows(0);
                return false;
            }
        });

        if (ProviderConfig.isReleaseChannel()) {
            iv_dida_logo.setImageResource(R.drawable.dida_driver_launcher);
        } else {
            iv_dida_logo.setImageResource(R.drawable.dida_ic_launcher);
        }
    }

    /**
     * Shows the top shadow when there is content above the visible area and the bottom shadow when
     * there is content below it.
     */
    public final void updateScrollShadows(int y) {
        // Guards against scroll or idle callbacks that arrive after the activity is destroyed.
        if (svInfo == null || isDestroyed()) return;

        int scrollHeight = svInfo.getHeight();
        int childHeight = llSvRoot.getHeight();
        // With scrollHeight 800 and childHeight 1200, the largest offset is 400: y 400 or more
        // shows only the top shadow, y 0 or less shows only the bottom shadow, and values in
        // between show both.
        if (scrollHeight >= childHeight) {
            //无法滑动
            ivShadowUp.setVisibility(View.GONE);
            ivShadowDown.setVisibility(View.GONE);
        } else {
            //可以滑动
            if (y >= childHeight - scrollHeight) {
                //已经到底部
                ivShadowUp.setVisibility(View.VISIBLE);
                ivShadowDown.setVisibility(View.GONE);
            } else if (y <= 0) {
                //已经到顶部
                ivShadowUp.setVisibility(View.GONE);
                ivShadowDown.setVisibility(View.VISIBLE);
            } else {
                ivShadowUp.setVisibility(View.VISIBLE);
                ivShadowDown.setVisibility(View.VISIBLE);
            }
        }
    }

}
