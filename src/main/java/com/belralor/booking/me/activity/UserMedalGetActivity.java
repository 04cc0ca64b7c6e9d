/*
 * Full-screen presentation of a newly gained medal. It takes a MedalInfoEntity from the launch
 * intent, fills in the name, level badge, descriptions and icon for the medal's highest level,
 * then plays an entrance animation, a follow-up background rotation and a delayed WebP effect. The
 * close, share and show-all controls all go through onViewClicked. The medalInfo field is set only
 * after the intent data passes validation, so the click handler and showLevel work with a medal
 * that has at least one level entry.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.MedalInfoEntity;
import com.belralor.booking.entity.MedalLevelInfoEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.webp.WebPDrawable;

import app.data.fetch.ResourceFetcher;

public class UserMedalGetActivity extends BaseActivity {
    /**
     * The medal is passed as a Serializable extra under "medalInfoEntity", the key that onCreate
     * reads back.
     */
    public static void launch(Context context, MedalInfoEntity medalInfo){
        Intent intent = new Intent(context, UserMedalGetActivity.class);
        intent.putExtra("medalInfoEntity", medalInfo);
        context.startActivity(intent);
    }

    @BindView(R.id.ll_container)
    ViewGroup ll_container;
    @BindView(R.id.iv_close)
    View ivClose;
    @BindView(R.id.tv_medal_get_title)
    TextView tvMedalGetTitle;
    @BindView(R.id.iv_medal_icon_background_image)
    ImageView ivMedalBackgroundImage;
    @BindView(R.id.iv_medal_icon)
    ImageView ivMedalIcon;
    @BindView(R.id.tv_medal_name)
    TextView tvMedalName;
    @BindView(R.id.tv_medal_level)
    TextView tvMedalLevel;
    @BindView(R.id.tv_medal_des)
    TextView tvMedalDes;
    @BindView(R.id.tv_medal_rule_des)
    TextView tvMedalRuleDes;
    @BindView(R.id.tv_medal_btn)
    TextView tvMedalBtn;
    @BindView(R.id.medal_show_all)
    TextView tvMedalShowAll;
    @BindView(R.id.medal_gain_gif)
    ImageView gifMedalGain;


    /**
     * Holds the validated medal; it stays null if onCreate finished early.
     */
    public MedalInfoEntity medalInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_get;
    }


    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this,ll_container,true);
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if(getIntent()==null){
            finish();
            return;
        }

        MedalInfoEntity medalInfo = (MedalInfoEntity) getIntent().getSerializableExtra("medalInfoEntity");
        // Closes at once when the medal or its level list is missing or empty, since showLevel and
        // the click targets need at least one level.
        if(medalInfo==null || medalInfo.getMedal_level_info()==null || medalInfo.getMedal_level_info().size()<=0){
            finish();
            return;
        }

        this.medalInfo = medalInfo;
        // A max level of 0 is shown as level 1: max 0 gives showLevel(1), and max 3 gives
        // showLevel(3).
        showLevel(medalInfo.getMax_medal_level()==0?1:medalInfo.getMax_medal_level());
        playEntranceAnimation();


        // The gain effect starts 200 ms later, posted on the image view's queue, rather than
        // together with the entrance animation.
        gifMedalGain.postDelayed(() -> loadMedalGif(), 200);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever animation is still attached to the icon and background views, including
        // the rotation started when the background entrance ends.
        stopIconAnimations();
    }

    @OnClick({R.id.iv_close, R.id.tv_medal_btn, R.id.medal_show_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_medal_btn:
                // Passes the raw max level, so a medal with max level 0 is shared with 0 rather
                // than the 1 used for display.
                UserMedalShareSingleActivity.start(UserMedalGetActivity.this, medalInfo,medalInfo.getMax_medal_level());
                break;
            case R.id.medal_show_all:
                ThreshUserMedalDetailActivity.launch(context, medalInfo);
                // The detail screen replaces this one instead of stacking above it.
                finish();
                break;
        }
    }

    private void loadMedalGif() {
        gifMedalGain.setImageDrawable(new WebPDrawable(new ResourceFetcher(context, R.mipmap.medal_gain)));
    }

    public final void stopIconAnimations(){
        if (ivMedalIcon != null && ivMedalIcon.getAnimation() != null) {
            ivMedalIcon.getAnimation().cancel();
        }
        if (ivMedalBackgroundImage != null && ivMedalBackgroundImage.getAnimation() != null) {
            ivMedalBackgroundImage.getAnimation().cancel();
        }
    }

    public void showLevel(int level){
        // If no entry matches the level, nothing is updated and the views keep their layout
        // contents.
        MedalLevelInfoEntity levelInfo = medalInfo.findLevelEntity(level);
        if(levelInfo==null){
            return;
        }
        tvMedalName.setText(medalInfo.getMedal_name());
        // The level badge is hidden when the medal has just one level.
        if(medalInfo.getMedal_level_info().size()==1){
            tvMedalLevel.setVisibility(View.GONE);
        }else{
            tvMedalLevel.setVisibility(View.VISIBLE);
        }

        tvMedalLevel.setText(String.valueOf(levelInfo.getLevel()));
        // The badge background depends on the digit count: level 9 gives tag_badge_grade, and
        // level 12 gives tag_badge_grade_2.
        if(String.valueOf(levelInfo.getLevel()).length() >=2){
            tvMedalLevel.setBackgroundResource(R.drawable.tag_badge_grade_2);
        }else{
            tvMedalLevel.setBackgroundResource(R.drawable.tag_badge_grade);
        }
        tvMedalDes.setText(levelInfo.getSub_description());
        // The rule text is parsed as HTML before display.
        tvMedalRuleDes.setText(Html.fromHtml(levelInfo.getRule_description()) );
        GlideImageUtil.loadPlaceholder(levelInfo.getImg_url(),ivMedalIcon,R.drawable.icon_show_bg_drak);
        tvMedalBtn.setText(ResourceUtil.getInstance().getStringById(R.string.medal_btn_show));
    }

    public final void playEntranceAnimation(){
        AnimationSet iconAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.medal_icon_info_out);
        AnimationSet backgroundAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.medal_background_out);
        AnimationSet backgroundRotaAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.medal_background_rotate);
        // The rotation starts only once the background's entrance animation ends, while the icon
        // animation runs alongside it with no follow-up.
        backgroundAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivMedalBackgroundImage.startAnimation(backgroundRotaAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivMedalIcon.startAnimation(iconAnim);
        ivMedalBackgroundImage.startAnimation(backgroundAnim);
    }

}
