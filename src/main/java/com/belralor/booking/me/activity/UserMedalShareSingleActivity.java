/*
 * Shows one level of a medal as a shareable card and lets the user share a snapshot of it or close
 * the page. The caller passes the medal and a level index as intent extras through start, and
 * onCreate reads them back under the same keys. onCreate then checks the medal and stores it in
 * medalInfo and levelIndex before showLevel reads them. Each share button logs a click event with
 * a channel label and then shares a bitmap taken from llShareContent at the moment of the click.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.MedalInfoEntity;
import com.belralor.booking.entity.MedalLevelInfoEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ProviderConfig;
import app.util2.ScreenUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import app.ui.ShareHelper;

/**
 * 单个勋章分享页
 */
public class UserMedalShareSingleActivity extends BaseActivity {

    @BindView(R.id.ll_container)
    ViewGroup ll_container;

    public MedalInfoEntity medalInfo;
    public int levelIndex;

    /**
     * Puts the medal and level under the keys "medalInfoEntity" and "level_index", which onCreate
     * reads back, so renaming a key on one side alone breaks the page.
     */
    public static void start(Context context, MedalInfoEntity medalInfo, int levelIndex) {
        Intent intent = new Intent(context, UserMedalShareSingleActivity.class);
        intent.putExtra("medalInfoEntity", medalInfo);
        intent.putExtra("level_index", levelIndex);
        context.startActivity(intent);
    }

    @BindView(R.id.ll_share_content)
    View llShareContent;
    @BindView(R.id.share_friends)
    View shareFriends;
    @BindView(R.id.share_dingtalk)
    View shareDingtalk;
    @BindView(R.id.share_timeline)
    View shareTimeline;
    @BindView(R.id.iv_close)
    View ivClose;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_medal_icon)
    ImageView ivMedalIcon;
    @BindView(R.id.tv_medal_name)
    TextView tvMedalName;
    @BindView(R.id.tv_medal_level)
    TextView tvMedalLevel;
    @BindView(R.id.tv_medal_get_date)
    TextView tvMedalGetDate;
    @BindView(R.id.tv_medal_des)
    TextView tvMedalDes;
    @BindView(R.id.iv_dida_logo)
    ImageView iv_dida_logo;

    /**
     * Fills the card from medalInfo, so it must only run after onCreate has stored a medal with a
     * non-empty level list.
     */
    public void showLevel(int level_index) {

        // If no level entry matches the index, the method returns here and leaves the card as the
        // layout defines it, with no header or user data filled in.
        MedalLevelInfoEntity levelEntity = medalInfo.findLevelEntity(level_index);
        if (levelEntity == null) {
            return;
        }

        GlideImageUtil.loadPlaceholder(levelEntity.getImg_url(), ivMedalIcon, R.drawable.icon_show_bg_drak);
        tvMedalName.setText(medalInfo.getMedal_name());
        // The level number only means something when a medal has several levels, so with exactly
        // one level the field is hidden but still gets its text below.
        if (medalInfo.getMedal_level_info().size() == 1) {
            tvMedalLevel.setVisibility(View.GONE);
        } else {
            tvMedalLevel.setVisibility(View.VISIBLE);
        }
        tvMedalLevel.setText(String.valueOf(levelEntity.getLevel()));

        tvMedalDes.setText(levelEntity.getSub_description());
        // Wraps the slash-formatted date in dashes, giving a line shaped like "-  <date> 获得 -".
        tvMedalGetDate.setText("-  " + TimeFormatUtils.toDateSlash(levelEntity.getDate()) + " 获得 -");

        // With no current user, the avatar and the personalised title stay as the layout defines
        // them.
        V3UserInfoEntity user = UserManager.getCurrentUser();
        if (user != null) {
            GlideImageUtil.loadImage(user.getLogoUrl(), ivIcon);
            tvTitle.setText(user.getName() + "的示例勋章");
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_single_share;
    }

    /**
     * The enter animation is 0, so only the slide-down exit plays, and the call has to come after
     * super.finish to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        //关闭窗体动画显示
        this.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Applies the status-bar style to ll_container in this method and then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, ll_container, true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Without an intent there is nothing to show, so the page closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }

        MedalInfoEntity medalInfo = (MedalInfoEntity) getIntent().getSerializableExtra("medalInfoEntity");
        // A null medal, a null level list or an empty level list all close the page, which is what
        // lets showLevel call size() without a null check.
        if (medalInfo == null || medalInfo.getMedal_level_info() == null || medalInfo.getMedal_level_info().size() <= 0) {
            finish();
            return;
        }
        this.medalInfo = medalInfo;
        // If the caller gave no level, index 1 is used.
        this.levelIndex = getIntent().getIntExtra("level_index", 1);
        showLevel(levelIndex);

        // The release channel and other builds show different launcher icons on the card.
        if (ProviderConfig.isReleaseChannel()) {
            iv_dida_logo.setImageResource(R.drawable.dida_driver_launcher);
        } else {
            iv_dida_logo.setImageResource(R.drawable.dida_ic_launcher);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends one click event with the share channel label under the key "type".
     */
    public void onEvent(String type) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        AdTrackUtil.onEvent(UserMedalShareSingleActivity.this, "ckd_base_app_click_share_badge", map);
    }

    @OnClick({R.id.share_friends, R.id.share_dingtalk, R.id.share_timeline, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.share_dingtalk:
                onEvent("钉钉好友");
                // captureView runs on each click, so the shared image is whatever llShareContent
                // shows right then, and the event is logged before the share starts.
                ShareHelper.shareImage(UserMedalShareSingleActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.DINGTALK);
                break;
            case R.id.share_friends:
                onEvent("微信好友");
                ShareHelper.shareImage(UserMedalShareSingleActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_timeline:
                onEvent("微信朋友圈");
                ShareHelper.shareImage(UserMedalShareSingleActivity.this,  ShareHelper.captureView(llShareContent), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }
}
