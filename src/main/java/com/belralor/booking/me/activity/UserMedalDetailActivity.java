/*
 * Shows one medal's detail screen: a swipeable row of level icons on top, with the name, level
 * badge, unlock date, descriptions and one action button below. launch either forwards to
 * ThreshUserMedalDetailActivity or starts this activity with the medal in the intent. onCreate
 * checks that medal, builds the pager pages, and opens the highest level the medal records. From
 * then on the pager and showLevel stay in step through currentPosition. Swiping a page updates the
 * text, and showLevel moves the pager when it is called directly. The button's tag, set by
 * showLevel, decides what onViewClicked does.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.MedalInfoEntity;
import com.belralor.booking.entity.MedalLevelInfoEntity;
import com.belralor.booking.me.widget.FlipViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.util.GlideImageUtils;
import app.util.TimeUtils;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class UserMedalDetailActivity extends BaseActivity {
    /**
     * Hot-patch hook that every PatchProxy.proxy call in this class passes along with its own
     * method index. When a call reports isSupported, the method returns early, or returns the
     * patched result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from DynamicConfigManager once, when the class is initialised, so config changes made
     * later in the same process are not seen by launch.
     */
    public static final int gotoThreshPageFlag =
            DynamicConfigManager.getInstance().getConfig().getisGotoThreshUserMedalDetailPage();

    @BindView(R.id.ll_container)
    public ViewGroup ll_container;

    @BindView(R.id.iv_back)
    public View ivBack;

    @BindView(R.id.vp_icons)
    public FlipViewPager viewPager;

    @BindView(R.id.tv_medal_name)
    public TextView tvMedalName;

    @BindView(R.id.tv_medal_level)
    public TextView tvMedalLevel;

    @BindView(R.id.tv_medal_get_date)
    public TextView tvMedalGetDate;

    @BindView(R.id.tv_medal_des)
    public TextView tvMedalDes;

    @BindView(R.id.tv_medal_rule_des)
    public TextView tvMedalRuleDes;

    @BindView(R.id.tv_medal_btn)
    public TextView tvMedalBtn;

    @BindView(R.id.space)
    public Space space;

    /**
     * Assigned only in onCreate, after checking that the level list is non-null and non-empty.
     * Every later method dereferences it without a null check.
     */
    public MedalInfoEntity medalInfo;
    /**
     * Pager index of the level on screen. It starts at -1, meaning no page has been chosen yet.
     * While getPositionByLevel returns a real index, the first showLevel call therefore always
     * scrolls the pager.
     */
    public int currentPosition = -1;

    public static void launch(Context context, MedalInfoEntity medalInfoEntity) {
        if (PatchProxy.proxy(new Object[]{context, medalInfoEntity}, null, changeQuickRedirect, true, 20336, new Class[]{Context.class, MedalInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With the flag at 1 the alternate detail screen is opened and this activity is never
        // started. Any other value falls through to this screen.
        if (gotoThreshPageFlag == 1) {
            ThreshUserMedalDetailActivity.launch(context, medalInfoEntity);
            return;
        }
        Intent intent = new Intent(context, UserMedalDetailActivity.class);
        intent.putExtra("medalInfoEntity", medalInfoEntity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_detail;
    }

    /**
     * Runs from the idle handler set up in onCreate and pads the space view so the icon pager sits
     * at least 16% of the container height from its top. Example: a height of 2000 gives a
     * threshold of 320, and a pager top of 200 gives top_h = 120.
     */
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The idle callback can fire after the activity has been finished, so views are not
        // touched then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        int screen_height = ll_container.getHeight();
        float top = viewPager.getTop();
        int top_h = 0;
        if (top < screen_height * 0.16f) {
            // 图标距顶部不足容器高度的16%时，用space补足
            top_h = (int) ((screen_height * 0.16f) - top);
        }
        // Layout params are changed only when padding is needed, so the space view keeps its XML
        // height otherwise.
        if (top_h > 0) {
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            layoutParams.height = top_h;
            space.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sizes the icon pager from the screen width, builds one icon view per level and listens for
     * page changes. It must run after medalInfo is set.
     */
    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth();
        // A width of 0 means the size is unknown. 800 is used so that the icon sizes below stay
        // non-zero.
        if (screenWidth == 0) {
            screenWidth = 800;
        }
        // Example with width 1080: icon_width = 550, icon_height = (int)(550 × 1.21) = 665,
        // pageMargin = (1080 − 550) / 2 = 265.
        int icon_width = (int) (screenWidth * 0.51f);
        int icon_height = (int) (icon_width * 1.21f);
        int pageMargin = (int) ((screenWidth - icon_width) / 2.0);
        viewPager.setPageMargin(pageMargin);
        viewPager.setAnimationEnabled(true);
        viewPager.setHeight(icon_height);
        // The off-screen limit equals the page count, so every icon page stays attached once
        // created and is not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(medalInfo.getMedal_level_info().size());


        // List index i equals pager position i. A null level entry gets an empty URL, so its page
        // shows only the placeholder image.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < medalInfo.getMedal_level_info().size(); i++) {
            MedalLevelInfoEntity levelInfoEntity = medalInfo.getMedal_level_info().get(i);
            String icon = levelInfoEntity != null ? levelInfoEntity.getImg_url() : "";
            views.add(createMedalIcon(icon, icon_width, icon_height));
        }

        viewPager.setAdapter(new PageAdapter(views));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 20345, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // currentPosition is stored before showLevel runs, so showLevel sees no change and
                // does not call setCurrentItem again while the swipe is already settling.
                currentPosition = position;

                int level = medalInfo.getLevelByPosition(position);

                showLevel(level);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves a fixed list of views built up front. Each page's key object is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    public static class PageAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<View> views;

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20347, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 20349, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only detaches the view. The list keeps it, so instantiateItem can add the same
            // instance back later.
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 20348, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the status bar style against ll_container here, then returns false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20337, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScreenUtil.setStatusBarStyle(this, ll_container, true);
        return false;
    }

    /**
     * Fills the detail area for the given level number and scrolls the pager to that level when it
     * is not already showing. An unknown level leaves both the screen and currentPosition
     * unchanged.
     */
    public void showLevel(int level) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(level)}, this, changeQuickRedirect, false, 20339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MedalLevelInfoEntity levelEntity = medalInfo.findLevelEntity(level);
        if (levelEntity == null) {
            return;
        }
        int position = medalInfo.getPositionByLevel(level);
        if (currentPosition != position) {
            viewPager.setCurrentItem(position, true);
        }
        currentPosition = position;

        tvMedalName.setText(medalInfo.getMedal_name());

        // A medal with a single level hides the level badge. The badge text and background are
        // still set either way.
        if (medalInfo.getMedal_level_info().size() == 1) {
            tvMedalLevel.setVisibility(View.GONE);
        } else {
            tvMedalLevel.setVisibility(View.VISIBLE);
        }
        tvMedalLevel.setText(String.valueOf(levelEntity.getLevel()));
        // Level numbers of two or more digits, such as 10, get the wider badge background. Levels
        // 1 to 9 use the normal one.
        tvMedalLevel.setBackgroundResource(String.valueOf(levelEntity.getLevel()).length() >= 2 ? R.drawable.tag_badge_grade_2 : R.drawable.tag_badge_grade);
        tvMedalDes.setText(levelEntity.getSub_description());
        tvMedalRuleDes.setText(Html.fromHtml(levelEntity.getRule_description()));

        // Sets the button's look and its tag, which onViewClicked reads. The tag is "go_show" for
        // an unlocked level, the medal's task URL when the level is locked and a URL exists, and
        // "no_to_do" otherwise.
        if (levelEntity.getIs_unlock() == 1) {
            tvMedalGetDate.setText("-  " + TimeUtils.formatDate(levelEntity.getDate()) + " 获得 -");
            tvMedalBtn.setBackgroundResource(R.drawable.public_btn_yellow_corner_30);
            tvMedalBtn.setText(ResourceUtil.getInstance().getString(R.string.medal_btn_show));
            tvMedalBtn.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvMedalBtn.setTag("go_show");
        } else {
            tvMedalGetDate.setText("- 暂未获得 -");
            if (!TextUtils.isEmpty(medalInfo.getMedal_task_url())) {
                tvMedalBtn.setBackgroundResource(R.drawable.medal_go_get_btn);
                tvMedalBtn.setText(ResourceUtil.getInstance().getString(R.string.medal_btn_go_get));
                tvMedalBtn.setTextColor(getResources().getColor(R.color.white));
                tvMedalBtn.setTag(medalInfo.getMedal_task_url());
            } else {
                tvMedalBtn.setBackgroundResource(R.drawable.medal_tip_btn_r30);
                tvMedalBtn.setText(ResourceUtil.getInstance().getString(R.string.medal_btn_tips));
                tvMedalBtn.setTextColor(getResources().getColor(R.color.color_4DCED5DC));
                tvMedalBtn.setTag("no_to_do");
            }
        }
    }

    /**
     * Every return path calls endTraceActivity, so each startTraceActivity stays paired with an
     * end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20341, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
            return;
        }
        super.onCreate(savedInstanceState);

        // Views must be bound before anything below touches them. If this step is missing, each
        // bound field is still null.
        ButterKnife.bind(this);
        if (getIntent() == null) {
            finish();
            ActivityInfo.endTraceActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
            return;
        }
        MedalInfoEntity param_medalInfo = (MedalInfoEntity) getIntent().getSerializableExtra("medalInfoEntity");
        // A missing medal, or one with no levels, closes the screen at once. The pager needs at
        // least one page, and showLevel needs a level to look up.
        if (param_medalInfo == null || param_medalInfo.getMedal_level_info() == null || param_medalInfo.getMedal_level_info().size() <= 0) {
            finish();
            ActivityInfo.endTraceActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
            return;
        }
        medalInfo = param_medalInfo;

        initInputMethodManager();

        // A max level of 0 is taken as level 1, so a medal with no recorded level opens on its
        // first level.
        int level = param_medalInfo.getMax_medal_level() == 0 ? 1 : param_medalInfo.getMax_medal_level();
        showLevel(level);

        // Padding depends on measured heights, so it waits until the main queue is idle, by which
        // point the first layout has usually run. Returning false removes the handler after one
        // run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20346, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                reportPictureInPictureSupport();
                return false;
            }
        });
        ActivityInfo.endTraceActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_medal_btn})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20343, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_medal_btn:
                // Only a String tag is acted on. The tag is set by showLevel, so it is missing if
                // no level has been shown yet.
                if (view.getTag() == null || !(view.getTag() instanceof String)) {
                    return;
                }
                String tag = (String) view.getTag();
                switch (tag) {
                    case "go_show":
                        AdReporter.onEvent(this, "ckd_base_app_click_toShow_badge");
                        // Shares the level of the page currently showing, which is mapped back
                        // from currentPosition, and not necessarily the medal's highest level.
                        UserMedalShareSingleActivity.start(this, medalInfo, medalInfo.getLevelByPosition(currentPosition));
                        break;
                    case "no_to_do":
                        break;
                    // Any other tag is the task URL. It is opened in a web view when non-empty,
                    // and this screen then closes.
                    default:
                        if (!TextUtils.isEmpty((String) view.getTag())) {
                            WebviewActivity.openWebview((Context) this, (String) view.getTag(), "", false, false, false);
                        }
                        finish();
                        break;
                }
                break;
        }

    }

    /**
     * Reports the finish to ActivityInfo after the framework call. finish also runs on the early
     * exits in onCreate, so those are reported too.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
        super.onPause();
        ActivityInfo.endPauseActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace("com.belralor.booking.me.activity.UserMedalDetailActivity");
        super.onRestart();
        ActivityInfo.endReStartTrace("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity("com.belralor.booking.me.activity.UserMedalDetailActivity");
        super.onResume();
        ActivityInfo.endResumeTrace("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace("com.belralor.booking.me.activity.UserMedalDetailActivity");
        super.onStart();
        ActivityInfo.endStartTrace("com.belralor.booking.me.activity.UserMedalDetailActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Builds one pager page. It inflates the icon layout without a parent, starts loading the
     * image with a dark placeholder, and forces the image view to the computed icon size.
     */
    private View createMedalIcon(String imgUrl, int icon_width, int icon_height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgUrl, Integer.valueOf(icon_width), Integer.valueOf(icon_height)}, this, changeQuickRedirect, false, 20340, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater;
        int layoutId;
        inflater = LayoutInflater.from(this);
        View view;
        layoutId = R.layout.layout_medal_icon;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(layoutId, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }
        ImageView img_icon = view.findViewById(R.id.img_icon);
        GlideImageUtils.loadWithPlaceholder(imgUrl, img_icon, R.drawable.icon_show_bg_drak);
        // The layout was inflated without a parent, so the size is set here in code so that every
        // page shows the same icon dimensions.
        ViewGroup.LayoutParams layoutParams = img_icon.getLayoutParams();
        layoutParams.width = icon_width;
        layoutParams.height = icon_height;
        img_icon.setLayoutParams(layoutParams);
        return view;
    }

}
