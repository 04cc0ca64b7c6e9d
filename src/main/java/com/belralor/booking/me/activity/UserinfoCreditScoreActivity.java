/*
 * Shows the signed-in user's credit score screen. It covers the score and its grade, a looping
 * pager of per-category cards, category icons with change badges, reward equities, suggested
 * tasks, and verification, comment, order and safety summaries, plus an occasional ad popup. Each
 * onResume fires two async requests. The credit-point response fills the score fields and then
 * initUI drives the view updates from that shared state, while the profile-detail response fills
 * the verification, comment, order and safety blocks. Pager page changes, icon taps and
 * updateBonusIcons all read and write selectedTab and activeEnabled, so the card shown, the
 * enlarged icon, the corner badges and the visible detail layout stay in step.
 */
package com.belralor.booking.me.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.data.api.response.other.RewardsEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.home.widget.IndexScrollView;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.adapter.EquityAdapter;
import com.belralor.booking.me.adapter.UserInfoCreditScoreAdapter;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.CreditPointAdviseEntity;
import com.belralor.booking.me.entity.CreditPointChangeEntity;
import com.belralor.booking.me.entity.CreditPointTaskBonusEntity;
import com.belralor.booking.me.entity.CreditPointTitle;
import com.belralor.booking.me.entity.CreditScoreEntity;
import com.belralor.booking.me.entity.GetCreditPointTitle;
import com.belralor.booking.me.entity.GetCreditScoreEntity;
import com.belralor.booking.me.entity.UserProfileDetail;
import com.belralor.booking.me.fragment.UserInfoCreditScoreFragment;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.belralor.booking.setting.activity.UserAddressSetActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.VerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

/**
 * Screen reached through the router path in the annotation or through start(Context). All its
 * server data is loaded in onResume, so every return to it from a launched verification, settings
 * or web page refreshes the score and profile blocks.
 */
@Route(path = "/profile/home/credit_score")
public class UserinfoCreditScoreActivity extends BaseActivity {

    /**
     * Read once in onCreate and not refreshed afterwards. When null, updateScoreFragments returns
     * before building any pager page, the task bonus texts are left as they are, and the "more"
     * rewards link does nothing.
     */
    public CommonConfigsEntity commonConfig;
    /**
     * Horizontal list of reward equities for the current grade, filled in initUI from the rewards
     * of the grade entity that matches creditScore.
     */
    public EquityAdapter equityAdapter;
    /**
     * Ad popup currently on screen, or null. Every path that shows or closes it first dismisses
     * the old one directly and clears this field, so two popups never stack.
     */
    public AdPopupDialog creditDialog;
    /**
     * Set to this in onCreate and used as the Context for the layout manager, the popup and
     * several launched screens.
     */
    public Context activityContext;

    @BindView(R.id.ll_container)
    ConstraintLayout ll_container;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_ellipse1)
    ImageView iv_ellipse1;
    @BindView(R.id.iv_ellipse2)
    ImageView iv_ellipse2;
    @BindView(R.id.iv_ellipse3)
    ImageView iv_ellipse3;
    /**
     * Each category has a big icon shown while its tab is selected and a small one shown
     * otherwise; the select*Tab methods switch each pair so one of the two is visible.
     */
    @BindView(R.id.iv_data_big)
    ImageView iv_data_big;
    @BindView(R.id.iv_data_small)
    ImageView iv_data_small;
    @BindView(R.id.iv_security_big)
    ImageView iv_security_big;
    @BindView(R.id.iv_security_small)
    ImageView iv_security_small;
    @BindView(R.id.iv_performance_big)
    ImageView iv_performance_big;
    @BindView(R.id.iv_performance_small)
    ImageView iv_performance_small;
    @BindView(R.id.iv_comment_big)
    ImageView iv_comment_big;
    @BindView(R.id.iv_comment_small)
    ImageView iv_comment_small;
    @BindView(R.id.iv_active_big)
    ImageView iv_active_big;
    @BindView(R.id.iv_active_small)
    ImageView iv_active_small;
    /**
     * Corner badges that mark a category's change as a rise or a drop. updateBonusIcons puts each
     * badge on the big or small side so it sits on whichever icon of that category is showing.
     */
    @BindView(R.id.iv_active_bonus_big)
    ImageView iv_active_bonus_big;
    @BindView(R.id.iv_active_bonus_small)
    ImageView iv_active_bonus_small;
    @BindView(R.id.iv_comment_bonus_big)
    ImageView iv_comment_bonus_big;
    @BindView(R.id.iv_comment_bonus_small)
    ImageView iv_comment_bonus_small;
    @BindView(R.id.iv_performance_bonus_big)
    ImageView iv_performance_bonus_big;
    @BindView(R.id.iv_performance_bonus_small)
    ImageView iv_performance_bonus_small;
    @BindView(R.id.iv_security_bonus_big)
    ImageView iv_security_bonus_big;
    @BindView(R.id.iv_security_bonus_small)
    ImageView iv_security_bonus_small;
    @BindView(R.id.iv_data_bonus_big)
    ImageView iv_data_bonus_big;
    @BindView(R.id.iv_data_bonus_small)
    ImageView iv_data_bonus_small;
    /**
     * Good and bad comment counts, written by showCommentCount from the profile detail.
     */
    @BindView(R.id.eva_good)
    TextView evaGood;
    @BindView(R.id.eva_bad)
    TextView evaBad;
    /**
     * Historical and current order count and completion values, written by showOrderStats.
     */
    @BindView(R.id.pro_num_his)
    TextView proNumHis;
    @BindView(R.id.pro_ratio_his)
    TextView proRatioHis;
    @BindView(R.id.pro_num_now)
    TextView proNumNow;
    @BindView(R.id.pro_ratio_now)
    TextView proRatioNow;
    /**
     * Yes/no verification labels set by showVerifyStatus. click() reads which "no" label is
     * visible to decide whether a tap opens verification or the result page, so these labels
     * double as state.
     */
    @BindView(R.id.auth_psg_no)
    TextView authPsgNo;
    @BindView(R.id.auth_psg_yes)
    TextView authPsgYes;
    @BindView(R.id.auth_driver_no)
    TextView authDriverNo;
    @BindView(R.id.auth_driver_yes)
    TextView authDriverYes;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Shows creditScore in the Barlow bold face set in onCreate; its text colour follows
     * highlighted in updateThemeColors.
     */
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_score_date)
    TextView tv_score_date;
    @BindView(R.id.tv_score_degree)
    TextView tv_score_degree;
    @BindView(R.id.tv_data)
    TextView tv_data;
    @BindView(R.id.tv_security)
    TextView tv_security;
    @BindView(R.id.tv_performance)
    TextView tv_performance;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_active)
    TextView tv_active;
    @BindView(R.id.tv_more)
    TextView tv_more;
    /**
     * Text colour of this header link flips between dark and white with the scroll position in the
     * onCreate listener; a tap opens the score detail web page.
     */
    @BindView(R.id.tv_score_detail)
    TextView tv_score_detail;
    @BindView(R.id.tv_equity_title)
    TextView tv_equity_title;
    /**
     * Message inside the failure layout; a server failure and a network error set different
     * strings.
     */
    @BindView(R.id.tv_error_msg)
    TextView tv_error_msg;
    @BindView(R.id.cl_ai_avatar)
    ConstraintLayout cl_ai_avatar;
    @BindView(R.id.tv_ai_avatar_title)
    TextView tv_ai_avatar_title;
    @BindView(R.id.tv_ai_avatar_des)
    TextView tv_ai_avatar_des;
    @BindView(R.id.tv_ai_avatar)
    TextView tv_ai_avatar;
    @BindView(R.id.tv_ai_avatar_done)
    TextView tv_ai_avatar_done;
    @BindView(R.id.cl_interest_tag)
    ConstraintLayout cl_interest_tag;
    @BindView(R.id.tv_interest_tag_title)
    TextView tv_interest_tag_title;
    @BindView(R.id.tv_interest_tag_des)
    TextView tv_interest_tag_des;
    @BindView(R.id.tv_interest_tag)
    TextView tv_interest_tag;
    @BindView(R.id.tv_interest_tag_done)
    TextView tv_interest_tag_done;
    /**
     * Title of the publish-route task, set to 0/1 or 1/1 by refreshTaskStatus from the stored
     * publish time.
     */
    @BindView(R.id.tv_publish_title)
    TextView tv_publish_title;
    @BindView(R.id.rl_bar)
    RelativeLayout rl_bar;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.tv_publish_done)
    TextView tv_publish_done;
    /**
     * Bonus points of the four suggested tasks, taken from the task bonus entity in the common
     * config.
     */
    @BindView(R.id.tv_advise_score1)
    TextView tv_advise_score1;
    @BindView(R.id.tv_advise_score2)
    TextView tv_advise_score2;
    @BindView(R.id.tv_advise_score3)
    TextView tv_advise_score3;
    @BindView(R.id.tv_advise_score4)
    TextView tv_advise_score4;
    @BindView(R.id.ll_whole)
    LinearLayout ll_whole;
    @BindView(R.id.rl_onFail)
    RelativeLayout rl_onFail;
    /**
     * Suggested task rows, one for each task still unfinished in creditAdvise; tapping a row opens
     * the screen that completes that task.
     */
    @BindView(R.id.rl_tab1)
    RelativeLayout rl_tab1;
    @BindView(R.id.rl_tab2)
    RelativeLayout rl_tab2;
    @BindView(R.id.rl_tab3)
    RelativeLayout rl_tab3;
    @BindView(R.id.rl_tab4)
    RelativeLayout rl_tab4;
    /**
     * Per-category detail layouts in tab order (overall, data, security, active, performance,
     * comment); updateTabLayouts shows only the one at index selectedTab.
     */
    @BindView(R.id.credit_all)
    LinearLayout credit_all;
    @BindView(R.id.credit_auth)
    LinearLayout credit_auth;
    @BindView(R.id.credit_security)
    LinearLayout credit_security;
    @BindView(R.id.credit_active)
    LinearLayout credit_active;
    @BindView(R.id.credit_promise)
    LinearLayout credit_promise;
    @BindView(R.id.credit_evaluate)
    LinearLayout credit_evaluate;
    /**
     * Scroll container whose listener restyles the top bar; it is hidden together with rl_bar when
     * the score request fails and shown again on success.
     */
    @BindView(R.id.sv_container)
    IndexScrollView sv_container;
    @BindView(R.id.cl_top)
    ConstraintLayout cl_top;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rl_viewpager;
    /**
     * Looping pager of category cards, rebuilt by updateScoreFragments on every successful score
     * load.
     */
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.rv_layout_equity)
    RecyclerView rv_layout_equity;
    /**
     * Safety prompt rows. updateSecureSection hides each one once its item is done and adds a
     * matching label to secTexts instead.
     */
    @BindView(R.id.sec_rel_exam)
    RelativeLayout secRelExam;
    @BindView(R.id.sec_rel_pro)
    RelativeLayout secRelPro;
    @BindView(R.id.sec_rel_contact)
    RelativeLayout secRelContact;
    @BindView(R.id.sec_rel_record)
    RelativeLayout secRelRecord;
    /**
     * Four label slots for completed safety items, filled from sectionLabels in list order.
     */
    @BindViews({R.id.sec_text1, R.id.sec_text2, R.id.sec_text3, R.id.sec_text4})
    List<TextView> secTexts;

    /**
     * Whether the current grade is highlighted; it chooses green or gray styling in
     * updateThemeColors and in the scroll listener. It stays true until the first score response
     * sets it.
     */
    public boolean highlighted = true;
    /**
     * 0 overall, 1 data, 2 security, 3 active, 4 performance, 5 comment. This index chooses the
     * enlarged icon, the badge side and the visible detail layout.
     */
    public int selectedTab = 0;
    /**
     * Last pager position reported by onPageSelected; read when scrolling stops to bounce off the
     * two copy pages.
     */
    public int currentPage;
    /**
     * Write cursor into secTexts, reset to 0 and advanced by addSecureItem and removeSecureItem
     * while they rewrite the labels.
     */
    public int secIndex = 0;
    /**
     * Labels of completed safety items, kept without duplicates. Only four distinct labels are
     * ever added, so its size never passes the four secTexts slots.
     */
    public List<String> sectionLabels = new ArrayList<>();
    /**
     * Score from the latest response; it also chooses the grade entity through CreditPointUtil.
     */
    public int creditScore;
    /**
     * 1 builds the cards from the "changed" title templates and 0 from the "judging" ones; any
     * other value builds no pager pages.
     */
    public int evaluationState;
    /**
     * Assessment date as yyyyMMdd, shown reformatted as yyyy.MM.dd followed by 评估, or hidden when
     * empty.
     */
    public String creditPointDate;

    /**
     * End date as yyyyMMdd used in the judging overall text; when it is empty the no-time template
     * is used instead.
     */
    public String evaluationEndDate;
    /**
     * Per-category score changes. It is replaced only when a response carries them, and both
     * updateBonusIcons and the changed-state card texts read it.
     */
    public CreditPointChangeEntity creditChange;
    /**
     * Task completion flags for the suggested task rows; replaced only when a response carries
     * them.
     */
    public CreditPointAdviseEntity creditAdvise;
    /**
     * Whether the 活跃 category exists. With it the pager has one more page, and the pager index of
     * 履约 and 评价 shifts up by one.
     */
    public boolean activeEnabled;

    /**
     * Detail layouts in tab order, read by index selectedTab in updateTabLayouts.
     */
    public List<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * Card titles by category index, matching scores and selectedTab. The second array drops 活跃
     * and is used when activeEnabled is false.
     */
    public String[] titles = {"整体情况", "资料", "安全", "活跃", "履约", "评价"};
    public String[] titlesWithoutActive = {"整体情况", "资料", "安全", "履约", "评价"};
    /**
     * Change per category: index 0 holds the sum, then 1 data, 2 security, 3 active, 4
     * performance, 5 comment.
     */
    public int[] scores = new int[6];
    /**
     * Only the overall card gets the history flag.
     */
    public Boolean[] showHistory = {true, false, false, false, false, false};
    /**
     * Picture index handed to each card; every value equals its own array index.
     */
    public int[] whichPic = {0, 1, 2, 3, 4, 5};

    /**
     * Pager pages: a copy of the last real card, the real cards, then a copy of the first real
     * card. That gives 8 pages with 活跃 and 7 without.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Kept so the previous listener can be removed before a new one is added when the pager is
     * rebuilt on a refresh.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Rotations of the three ellipse images; a non-empty list means they are already running.
     */
    private final List<ObjectAnimator> ellipseAnimators = new ArrayList<>();


    /**
     * Opens this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserinfoCreditScoreActivity.class);
        context.startActivity(intent);
    }


    /**
     * Applies the status bar style itself on the root container and answers false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this,ll_container,true);
        return false;
    }

    /**
     * Binds the views, logs the page-entry event with the user role, and sets up the scroll
     * styling, the one-time ad request and the equity list. No data is loaded here; onResume does
     * that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credit_score);
        ButterKnife.bind(this);
        activityContext = this;
        Map<String, Object> params = new HashMap<>();
        params.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ckd_basic_app_entry_credit_score_page", params);
        Typeface barlowBoldTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_score.setTypeface(barlowBoldTypeface);
        // The config is read only here, so a config that changes later is not seen until the
        // screen is created again.
        commonConfig = UserManager.getCommonConfigs();
        // Restyles the top bar as the content scrolls, so the header reads as a solid white bar
        // once the user has scrolled away from the coloured top.
        sv_container.setIndexScrollChangeListener(new IndexScrollView.ScrollChangeListener() {
            @Override
            public void onVerticalScroll(int dy, boolean isHand) {
                // Above 100 the bar turns white with dark text. At 100 or below it returns to the
                // gradient that matches highlighted, with white text.
                if (dy > 100) {
                    rl_bar.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_score_detail.setTextColor(getResources().getColor(R.color.color_292D39));
                } else {
                    if (highlighted) {
                        rl_bar.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_green));
                    } else {
                        rl_bar.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_gray));
                    }
                    tv_score_detail.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        sv_container.setEnableSpring(false);
        // The popup ad is requested only while the per-user show counter is below 2. Each shown
        // popup adds 1 and tapping the ad sets it to 2, so at most two showings happen, and fewer
        // if the ad is tapped.
        if (UserPrefs.getInstance().getIntForUser("sp_credit_dialog_times", 0) < 2) {
            requestCreditAd();
        }
        // Rewards scroll sideways; the adapter starts empty and initUI fills it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext,LinearLayoutManager.HORIZONTAL,false);
        rv_layout_equity.setLayoutManager(linearLayoutManager);
        equityAdapter = new EquityAdapter();
        rv_layout_equity.setAdapter(equityAdapter);
    }

    /**
     * The ellipse animators repeat without end, so they are cancelled here before the activity
     * goes away.
     */
    @Override
    public void onDestroy() {
        for (ObjectAnimator animator : ellipseAnimators) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Both requests run on every resume and their responses may arrive in any order; each one
     * updates only its own blocks.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCreditScore();
        loadProfileDetail();
    }


    /**
     * Handles rows that lead to other screens. For the two verification rows, the target depends
     * on whether the "no" label is visible, so it uses the state set by showVerifyStatus.
     */
    @OnClick({R.id.rl_auth_driver, R.id.rl_auth_psg, R.id.sec_contact_go, R.id.sec_exam_go, R.id.sec_pro_go,
            R.id.sec_record_go, R.id.tv_publish, R.id.tv_ai_avatar, R.id.tv_interest_tag})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_auth_driver:
                // An unverified driver starts verification with code 5; a verified one goes to the
                // driver order info screen.
                if (authDriverNo.getVisibility() == View.VISIBLE) {
                    VerifyUtil.startVerifyForCurrentUser(this, 5);
                } else {
                    DriverOrderInfoActivity.start(this);
                }
                break;
            case R.id.rl_auth_psg:
                // An unverified passenger opens name verification; a verified one opens the result
                // page.
                if (authPsgNo.getVisibility() == View.VISIBLE) {
                    NameVerifyActivity.start(this);
                } else {
                    NameVerifyResultActivity.launch(this);
                }
                break;
            case R.id.sec_contact_go:
                EmergencyContactPersonalActivity.start(this, true);
                break;
            case R.id.sec_exam_go:
                // The safety education page gets roletype 2 for a driver and 1 otherwise.
                WebviewActivity.openWebview(this,
                        AppConfig.getH5Url("web-safetyeducation/?roletype=" + (UserManager.isDriver() ? "2" : "1")), "",
                        false, false, false);
                break;
            case R.id.sec_pro_go:
                LocationProtectActivity.launch(this);
                break;
            case R.id.sec_record_go:
                // The record settings screen gets the role, and "1" when the role is 1 or "3" for
                // any other role.
                RecordSettingActivity.start(this, UserManager.getUserRole(),
                        UserManager.getUserRole() != 1 ? "3" : "1", null, -1);
                break;
            case R.id.tv_ai_avatar:
                SchemaActivity.launchFromUrl(this, "belralor://UserAiAvatarPage");
                break;
            case R.id.tv_interest_tag:
                SchemaActivity.launchFromUrl(this, "belralor://LightUpTheInterestTagsPage");
                break;
            case R.id.tv_publish:
                // Stores business 1 before starting the index screen.
                SchemaActivity.saveBusinessToShowBasedUrl(1);
                IndexNewActivityRouter.startIndexNewActivity(this);
                break;
        }
    }

    /**
     * Handles back, category icon and label taps, the history and rewards links, and the suggested
     * task rows. A category tap selects its tab first, then moves the pager to that category's
     * real page.
     */
    @OnClick({R.id.iv_back, R.id.iv_data_big, R.id.iv_security_big, R.id.iv_performance_big,
            R.id.iv_comment_big, R.id.iv_active_big, R.id.tv_active, R.id.tv_comment, R.id.tv_data,
            R.id.tv_performance, R.id.tv_security, R.id.iv_data_small, R.id.iv_security_small,
            R.id.iv_performance_small, R.id.iv_comment_small, R.id.iv_active_small, R.id.tv_more,
            R.id.ll_whole, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4, R.id.tv_score_detail,
            R.id.rl_tab5, R.id.rl_tab6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_data_small:
            case R.id.iv_data_big:
            case R.id.tv_data:
                selectDataTab();
                // Pager index 2 is the data card because index 0 is the leading copy and index 1
                // is the overall card.
                view_pager.setCurrentItem(2, true);
                break;
            case R.id.iv_performance_small:
            case R.id.iv_performance_big:
            case R.id.tv_performance:
                selectPerformanceTab();
                // With 活跃 the cards run overall 1, data 2, security 3, active 4, performance 5,
                // comment 6; without it performance is 4 and comment is 5.
                if (activeEnabled) {
                    view_pager.setCurrentItem(5, true);
                } else {
                    view_pager.setCurrentItem(4, true);
                }
                break;
            case R.id.iv_security_small:
            case R.id.iv_security_big:
            case R.id.tv_security:
                selectSecurityTab();
                view_pager.setCurrentItem(3, true);
                break;
            case R.id.iv_active_small:
            case R.id.iv_active_big:
            case R.id.tv_active:
                selectActiveTab();
                // The active icons and label are GONE when activeEnabled is false, so this case
                // only fires when the active card sits at index 4.
                view_pager.setCurrentItem(4, true);
                break;
            case R.id.iv_comment_small:
            case R.id.iv_comment_big:
            case R.id.tv_comment:
                selectCommentTab();
                if (activeEnabled) {
                    view_pager.setCurrentItem(6, true);
                } else {
                    view_pager.setCurrentItem(5, true);
                }
                break;
            case R.id.tv_more:
                // Opens the rewards page only when the config provides its link.
                if (commonConfig != null && commonConfig.getCredit_point_rewards_h5() != null) {
                    WebviewActivity.openWebviewWithAnimation(this, commonConfig.getCredit_point_rewards_h5(), "", false, false, false, true);
                }
                break;
            case R.id.ll_whole:
                // The history page receives a JSON object holding only the user cid; nothing opens
                // if the serialisation returns null.
                Map map = new HashMap();
                map.put("userCid", UserManager.getCid());
                String json = GsonUtil.toJson(map);
                if (json != null) {
                    ThreshRouter.INSTANCE.openCreditPointHistory(UserinfoCreditScoreActivity.this,json);
                }
                break;
            // Each task row opens the screen that completes that task; the rows themselves are
            // shown or hidden by updateAdviseViews.
            case R.id.rl_tab1:
                NameVerifyActivity.start(activityContext);
                break;
            case R.id.rl_tab2:
                VerifyUtil.startVerifyForCurrentUser(activityContext, 5);
                break;
            case R.id.rl_tab3:
                UserAddressSetActivity.start(activityContext, 0);
                break;
            case R.id.rl_tab4:
                // The security center gets true for the first argument only when the role is 1.
                SecurityCenterActivity.start(activityContext, (UserManager.getUserRole() == 1), false, "", "", -1);
                break;
            case R.id.rl_tab5:
                // Opens the cancellation rules page with the title 取消规则.
                WebviewActivity.openWebviewWithAnimation(this, AppConfig.getH5Url("web-cancelrulecarpool/"), "取消规则",false, false, false, true);
                break;
            case R.id.rl_tab6:
                WebviewActivity.openWebviewWithAnimation(this, AppConfig.getH5Url("web/baseh5/go/code/dkGZX"), "", false, false, false, true);
                break;
            case R.id.tv_score_detail:
                // The role is appended after the URL helper has built the base address, so it ends
                // up as the value of the role parameter.
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web-creditpoint/?page=new&role=") + UserManager.getUserRole(), "", false, false, false);
                break;
        }
    }

    /**
     * Makes the data icon big and every other category icon small, then refreshes the badges and
     * the visible detail layout through updateBonusIcons.
     */
    public final void selectDataTab() {
        selectedTab = 1;
        iv_data_big.setVisibility(View.VISIBLE);
        iv_data_small.setVisibility(View.INVISIBLE);
        iv_security_big.setVisibility(View.INVISIBLE);
        iv_security_small.setVisibility(View.VISIBLE);
        iv_comment_big.setVisibility(View.INVISIBLE);
        iv_comment_small.setVisibility(View.VISIBLE);
        iv_performance_big.setVisibility(View.INVISIBLE);
        iv_performance_small.setVisibility(View.VISIBLE);
        // The active icons are touched only when the category exists; otherwise they stay GONE, as
        // loadCreditScore set them, and do not reappear.
        if (activeEnabled) {
            iv_active_big.setVisibility(View.INVISIBLE);
            iv_active_small.setVisibility(View.VISIBLE);
        }
        updateBonusIcons();
    }

    public final void selectSecurityTab() {
        selectedTab = 2;
        iv_security_big.setVisibility(View.VISIBLE);
        iv_security_small.setVisibility(View.INVISIBLE);
        iv_data_big.setVisibility(View.INVISIBLE);
        iv_data_small.setVisibility(View.VISIBLE);
        iv_comment_big.setVisibility(View.INVISIBLE);
        iv_comment_small.setVisibility(View.VISIBLE);
        iv_performance_big.setVisibility(View.INVISIBLE);
        iv_performance_small.setVisibility(View.VISIBLE);
        if (activeEnabled) {
            iv_active_big.setVisibility(View.INVISIBLE);
            iv_active_small.setVisibility(View.VISIBLE);
        }
        updateBonusIcons();
    }

    /**
     * Reached only from the active icons or the active pager page, both of which exist only when
     * activeEnabled is true, so it does not check the flag.
     */
    public final void selectActiveTab() {
        selectedTab = 3;
        iv_active_big.setVisibility(View.VISIBLE);
        iv_active_small.setVisibility(View.INVISIBLE);
        iv_data_big.setVisibility(View.INVISIBLE);
        iv_data_small.setVisibility(View.VISIBLE);
        iv_security_big.setVisibility(View.INVISIBLE);
        iv_security_small.setVisibility(View.VISIBLE);
        iv_performance_big.setVisibility(View.INVISIBLE);
        iv_performance_small.setVisibility(View.VISIBLE);
        iv_comment_big.setVisibility(View.INVISIBLE);
        iv_comment_small.setVisibility(View.VISIBLE);
        updateBonusIcons();
    }

    public final void selectPerformanceTab() {
        selectedTab = 4;
        iv_performance_big.setVisibility(View.VISIBLE);
        iv_performance_small.setVisibility(View.INVISIBLE);
        iv_data_big.setVisibility(View.INVISIBLE);
        iv_data_small.setVisibility(View.VISIBLE);
        iv_security_big.setVisibility(View.INVISIBLE);
        iv_security_small.setVisibility(View.VISIBLE);
        iv_comment_big.setVisibility(View.INVISIBLE);
        iv_comment_small.setVisibility(View.VISIBLE);
        if (activeEnabled) {
            iv_active_big.setVisibility(View.INVISIBLE);
            iv_active_small.setVisibility(View.VISIBLE);
        }
        updateBonusIcons();
    }

    public final void selectCommentTab() {
        selectedTab = 5;
        iv_comment_big.setVisibility(View.VISIBLE);
        iv_comment_small.setVisibility(View.INVISIBLE);
        iv_data_big.setVisibility(View.INVISIBLE);
        iv_data_small.setVisibility(View.VISIBLE);
        iv_security_big.setVisibility(View.INVISIBLE);
        iv_security_small.setVisibility(View.VISIBLE);
        iv_performance_big.setVisibility(View.INVISIBLE);
        iv_performance_small.setVisibility(View.VISIBLE);
        if (activeEnabled) {
            iv_active_big.setVisibility(View.INVISIBLE);
            iv_active_small.setVisibility(View.VISIBLE);
        }
        updateBonusIcons();
    }

    /**
     * Overall tab: no category icon is big, each visible one is shown small.
     */
    public final void selectAllTab() {
        selectedTab = 0;
        iv_data_big.setVisibility(View.INVISIBLE);
        iv_data_small.setVisibility(View.VISIBLE);
        iv_security_big.setVisibility(View.INVISIBLE);
        iv_security_small.setVisibility(View.VISIBLE);
        iv_comment_big.setVisibility(View.INVISIBLE);
        iv_comment_small.setVisibility(View.VISIBLE);
        iv_performance_big.setVisibility(View.INVISIBLE);
        iv_performance_small.setVisibility(View.VISIBLE);
        if (activeEnabled) {
            iv_active_big.setVisibility(View.INVISIBLE);
            iv_active_small.setVisibility(View.VISIBLE);
        }
        updateBonusIcons();
    }

    /**
     * Shows a progress dialog and fetches the score page data for the current user. Success fills
     * the shared score fields and calls initUI; failure swaps the content for the error layout.
     */
    public final void loadCreditScore() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/creditPoint/page/info", params, new NetClient.ResultCallback<GetCreditScoreEntity>() {
            @Override
            public void onResponse(GetCreditScoreEntity getCreditScoreEntity) {
                // An empty response only closes the dialog and leaves the current content
                // untouched; a destroyed activity is not touched at all.
                if (isDestroyed() || getCreditScoreEntity == null) {
                    if (!isDestroyed()) {
                        dismissProgressDialog();
                    }
                    return;
                }
                // Success undoes any earlier failure state by hiding the error layout and showing
                // the bar and content again.
                rl_onFail.setVisibility(View.GONE);
                rl_bar.setVisibility(View.VISIBLE);
                sv_container.setVisibility(View.VISIBLE);
                dismissProgressDialog();
                creditScore = getCreditScoreEntity.getCredit_point();
                evaluationState = getCreditScoreEntity.getIs_evaluation_time_pass();
                creditPointDate = getCreditScoreEntity.getCredit_point_date();
                evaluationEndDate = getCreditScoreEntity.getEvaluation_end_date();
                // The active flag and the per-category changes come together, so activeEnabled is
                // updated only when a change block is present.
                if (getCreditScoreEntity.getCredit_point_change() != null) {
                    creditChange = getCreditScoreEntity.getCredit_point_change();
                    activeEnabled = creditChange.isActiveEnable();
                    //各项信誉加分：1资料 2安全 3活跃 4履约 5评价
                    scores[1] = creditChange.getIdentity_change_score();
                    scores[2] = creditChange.getSafety_change_score();
                    scores[3] = creditChange.getActive_change_score();
                    scores[4] = creditChange.getHonesty_change_score();
                    scores[5] = creditChange.getReview_change_score();
                    //整体信誉加分
                    if (activeEnabled) {
                        // Sum of the changes. For example, data 2, security -1, performance 0,
                        // comment 3 and active 1 give 5 with 活跃 enabled, and 4 without it because
                        // the active change is left out.
                        scores[0] = creditChange.getIdentity_change_score() + creditChange.getSafety_change_score() + creditChange.getHonesty_change_score() + creditChange.getReview_change_score() + creditChange.getActive_change_score();
                        tv_active.setVisibility(View.VISIBLE);
                        iv_active_big.setVisibility(View.INVISIBLE);
                        iv_active_bonus_big.setVisibility(View.INVISIBLE);
                        iv_active_small.setVisibility(View.VISIBLE);
                        iv_active_bonus_small.setVisibility(View.VISIBLE);
                    } else {
                        scores[0] = creditChange.getIdentity_change_score() + creditChange.getSafety_change_score() + creditChange.getHonesty_change_score() + creditChange.getReview_change_score();
                        // Without 活跃 the label, icons and badges are GONE, so they take no space
                        // in the icon row.
                        tv_active.setVisibility(View.GONE);
                        iv_active_big.setVisibility(View.GONE);
                        iv_active_bonus_big.setVisibility(View.GONE);
                        iv_active_small.setVisibility(View.GONE);
                        iv_active_bonus_small.setVisibility(View.GONE);
                    }
                } else {//整体和各项为0
                    // With no change block, every score, the sum included, is 0.
                    for (int i = 0; i < scores.length; i++) {
                        scores[i] = 0;
                    }
                }
                // Advice flags are replaced only when present, so a response without them keeps
                // the last task rows.
                if (getCreditScoreEntity.getCredit_point_advise() != null) {
                    creditAdvise = getCreditScoreEntity.getCredit_point_advise();
                }
                // initUI must run after the fields above are set, because every step in it reads
                // them.
                initUI();
                // The daily task cards belong to the active category, so they are refreshed only
                // when it exists.
                if (activeEnabled) {
                    refreshTaskStatus(creditChange);
                }
            }

            // Server failure: the score area is hidden and the server error message is shown in
            // its place.
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                rl_onFail.setVisibility(View.VISIBLE);
                tv_error_msg.setText(ResourceUtil.getInstance().getStringById(R.string.net_server_error_message));
                rl_bar.setVisibility(View.GONE);
                sv_container.setVisibility(View.GONE);
            }

            // Network failure: same layout change as a server failure, but with the network error
            // message.
            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                rl_onFail.setVisibility(View.VISIBLE);
                tv_error_msg.setText(ResourceUtil.getInstance().getStringById(R.string.net_error_message));
                rl_bar.setVisibility(View.GONE);
                sv_container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides every detail layout and then shows the one at index selectedTab. The six layouts are
     * added in tab order, so for example selectedTab 4 reveals the performance layout.
     */
    public final void updateTabLayouts() {
        tabLayouts.add(credit_all);
        tabLayouts.add(credit_auth);
        tabLayouts.add(credit_security);
        tabLayouts.add(credit_active);
        tabLayouts.add(credit_promise);
        tabLayouts.add(credit_evaluate);
        for (LinearLayout layout : tabLayouts) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
        // The bounds and null check keep an unset view from failing here.
        if (selectedTab >= 0 && selectedTab < tabLayouts.size() && tabLayouts.get(selectedTab) != null) {
            tabLayouts.get(selectedTab).setVisibility(View.VISIBLE);
        }
    }


    //导入view数据到ui中
    public final void initUI() {
        // Fills the header from the stored score fields, then runs the remaining updates in order:
        // animations, badges, theme colours, task rows and pager.
        tv_score.setText(creditScore + "");
        if (!StringUtils.isEmpty(creditPointDate)) {
            // The date is converted from yyyyMMdd to yyyy.MM.dd and suffixed with 评估; an empty
            // date keeps its space with INVISIBLE.
            String formatDate = DateTimeUtils.reformatDate(creditPointDate, "yyyyMMdd", "yyyy.MM.dd") + " 评估";
            tv_score_date.setText(formatDate);
            tv_score_date.setVisibility(View.VISIBLE);
        } else {
            tv_score_date.setVisibility(View.INVISIBLE);
        }
        // The grade entity for the score gives the grade title, the highlight flag and the rewards
        // list. Without one the grade badge is GONE and highlighted keeps its last value.
        CreditPointEntity creditPointEntity = CreditPointUtil.getInstance().getCreditPoint(creditScore);
        if (creditPointEntity != null) {
            // Highlight 0 means not highlighted; any other value means highlighted. The result
            // picks both the badge background here and the page colours in updateThemeColors.
            if (creditPointEntity.getHighlight() == 0) {
                highlighted = false;
            } else {
                highlighted = true;
            }
            tv_score_degree.setVisibility(View.VISIBLE);
            tv_score_degree.setBackgroundResource(creditPointEntity.getHighlight() == 0 ?
                    R.drawable.bg_my_home_credit_not_good : R.drawable.bg_my_home_credit_good);
            tv_score_degree.setText(creditPointEntity.getTitle() + "");
        } else {
            tv_score_degree.setVisibility(View.GONE);
        }
        // Rewards are replaced only when a grade entity exists, so an unmatched score leaves the
        // previous list in place.
        if (creditPointEntity != null) {
            List<RewardsEntity> equity = creditPointEntity.getRewards();
            equityAdapter.updateRewards(equity);
        }

        // Safe to call on every refresh: startEllipseAnimations returns at once when the animators
        // already exist.
        startEllipseAnimations();
        updateBonusIcons();
        updateThemeColors();
        updateAdviseViews();
        updateScoreFragments();
    }

    //生成信誉分卡片页面，首尾各多放一页用于循环滑动
    public final void updateScoreFragments() {
        // Builds the card pages as described at the fragments field, then installs a fresh adapter
        // and page listener. A missing config, missing templates, or an evaluation state without a
        // matching template set leaves the pager adapter unchanged.
        if (commonConfig == null) {
            return;
        }
        CreditPointTitle creditPointTitle;
        if (commonConfig.getCredit_point_title() != null) {
            fragments.clear();
            GetCreditPointTitle getCreditPointTitle = commonConfig.getCredit_point_title();
            // State 1 with changed templates describes real changes, so it needs creditChange and
            // returns without it.
            if (evaluationState == 1 && getCreditPointTitle.getChanged() != null) {
                if (creditChange == null) {
                    return;
                }
                // Each category text is 没有变化 for 0, 增加了N分 for a rise, or 减少了N分 with the absolute
                // value for a drop. For example, -3 becomes 减少了3分.
                creditPointTitle = getCreditPointTitle.getChanged();
                //信誉加分
                String scoreIdentity = creditChange.getIdentity_change_score() == 0 ? "没有变化" :
                        (creditChange.getIdentity_change_score() > 0 ? "增加了" + creditChange.getIdentity_change_score() + "分" :
                                "减少了" + Math.abs(creditChange.getIdentity_change_score()) + "分");
                String scoreSafety = creditChange.getSafety_change_score() == 0 ? "没有变化" :
                        (creditChange.getSafety_change_score() > 0 ? "增加了" + creditChange.getSafety_change_score() + "分" :
                                "减少了" + Math.abs(creditChange.getSafety_change_score()) + "分");
                String scoreHonesty = creditChange.getHonesty_change_score() == 0 ? "没有变化" :
                        (creditChange.getHonesty_change_score() > 0 ? "增加了" + creditChange.getHonesty_change_score() + "分" :
                                "减少了" + Math.abs(creditChange.getHonesty_change_score()) + "分");
                String scoreReview = creditChange.getReview_change_score() == 0 ? "没有变化" :
                        (creditChange.getReview_change_score() > 0 ? "增加了" + creditChange.getReview_change_score() + "分" :
                                "减少了" + Math.abs(creditChange.getReview_change_score()) + "分");
                String scoreActive = creditChange.getActive_change_score() == 0 ? "没有变化" :
                        (creditChange.getActive_change_score() > 0 ? "增加了" + creditChange.getActive_change_score() + "分" :
                                "减少了" + Math.abs(creditChange.getActive_change_score()) + "分");
                //整体信誉评估
                String scoreTotal;
                // The overall text always sums all five changes, including 活跃, whatever
                // activeEnabled is.
                int sum = creditChange.getIdentity_change_score() + creditChange.getSafety_change_score() + creditChange.getHonesty_change_score() + creditChange.getReview_change_score() + creditChange.getActive_change_score();
                // A sum of 0 or more uses the normal overall template and a negative sum uses the
                // minus template; each is given the score and then the change text.
                if (sum == 0) {
                    scoreTotal = StringUtils.formatPlaceholders(creditPointTitle.getAll(), creditScore + "", "没有变化");
                } else if (sum > 0) {
                    scoreTotal = "增加了" + sum + "分";
                    scoreTotal = StringUtils.formatPlaceholders(creditPointTitle.getAll(), creditScore + "", scoreTotal);
                } else {
                    scoreTotal = "减少了" + Math.abs(sum) + "分";
                    scoreTotal = StringUtils.formatPlaceholders(creditPointTitle.getAll_minus(), creditScore + "", scoreTotal);
                }
                // Each category template is then given its own change text.
                scoreIdentity = StringUtils.formatPlaceholders(creditPointTitle.getIdentity(), scoreIdentity);
                scoreSafety = StringUtils.formatPlaceholders(creditPointTitle.getSafety(), scoreSafety);
                scoreHonesty = StringUtils.formatPlaceholders(creditPointTitle.getHonesty(), scoreHonesty);
                scoreReview = StringUtils.formatPlaceholders(creditPointTitle.getReview(), scoreReview);
                scoreActive = StringUtils.formatPlaceholders(creditPointTitle.getActive(), scoreActive);
                // The card order follows titles: overall, data, security, active, performance,
                // comment. The score texts array is built in the same order so that index i
                // matches in all arrays.
                if (activeEnabled) {
                    String[] scoreTexts = {scoreTotal, scoreIdentity, scoreSafety, scoreActive, scoreHonesty, scoreReview};
                    // Leading copy of the last real card, the comment card, so swiping left from
                    // the overall card wraps around.
                    CreditScoreEntity commentScoreEntity = new CreditScoreEntity();
                    commentScoreEntity.setTitle(titles[5]);
                    commentScoreEntity.setDesc(scoreTexts[5]);
                    commentScoreEntity.setScore(scores[5]);
                    commentScoreEntity.setShowHis(showHistory[5]);
                    commentScoreEntity.setWhich_pic(whichPic[5]);
                    Bundle bundle0 = new Bundle();
                    bundle0.putSerializable("creditScoreEntity", commentScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle0));
                    // The six real cards, at pager positions 1 to 6.
                    for (int i = 0; i < 6; i++) {
                        CreditScoreEntity creditScoreEntity = new CreditScoreEntity();
                        creditScoreEntity.setTitle(titles[i]);
                        creditScoreEntity.setDesc(scoreTexts[i]);
                        creditScoreEntity.setShowHis(showHistory[i]);
                        creditScoreEntity.setWhich_pic(whichPic[i]);
                        creditScoreEntity.setScore(scores[i]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("creditScoreEntity", creditScoreEntity);
                        fragments.add(UserInfoCreditScoreFragment.newInstance(bundle));
                    }
                    // Trailing copy of the overall card at position 7, so swiping right from the
                    // comment card wraps around.
                    CreditScoreEntity summaryScoreEntity = new CreditScoreEntity();
                    summaryScoreEntity.setTitle(titles[0]);
                    summaryScoreEntity.setDesc(scoreTexts[0]);
                    summaryScoreEntity.setShowHis(showHistory[0]);
                    summaryScoreEntity.setWhich_pic(whichPic[0]);
                    summaryScoreEntity.setScore(scores[0]);
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("creditScoreEntity", summaryScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle5));
                } else {
                    // Without the 活跃 tab there are five real pages plus the two copies, seven in
                    // all. The leading 评价 copy takes its title and text from index 4 here, and its score from 5.
                    String[] scoreTexts = {scoreTotal, scoreIdentity, scoreSafety, scoreHonesty, scoreReview};
                    CreditScoreEntity commentScoreEntity = new CreditScoreEntity();
                    commentScoreEntity.setTitle(titlesWithoutActive[4]);
                    commentScoreEntity.setDesc(scoreTexts[4]);
                    commentScoreEntity.setScore(scores[5]);
                    commentScoreEntity.setShowHis(showHistory[5]);
                    commentScoreEntity.setWhich_pic(whichPic[4]);
                    Bundle bundle0 = new Bundle();
                    bundle0.putSerializable("creditScoreEntity", commentScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle0));
                    for (int i = 0; i < 5; i++) {
                        // Maps the five visible cards onto the six-slot arrays by skipping the
                        // active slot. For i 0, 1, 2 the slot is the same; for i 3 the slot is 4
                        // (performance) and for i 4 the slot is 5 (comment). The title, text and
                        // picture still use i.
                        int slot = i < 3 ? i : i + 1;
                        CreditScoreEntity creditScoreEntity = new CreditScoreEntity();
                        creditScoreEntity.setTitle(titlesWithoutActive[i]);
                        creditScoreEntity.setDesc(scoreTexts[i]);
                        creditScoreEntity.setShowHis(showHistory[slot]);
                        creditScoreEntity.setWhich_pic(whichPic[i]);
                        creditScoreEntity.setScore(scores[slot]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("creditScoreEntity", creditScoreEntity);
                        fragments.add(UserInfoCreditScoreFragment.newInstance(bundle));
                    }
                    // Trailing copy of the overall card at position 6.
                    CreditScoreEntity summaryScoreEntity = new CreditScoreEntity();
                    summaryScoreEntity.setTitle(titlesWithoutActive[0]);
                    summaryScoreEntity.setDesc(scoreTexts[0]);
                    summaryScoreEntity.setShowHis(showHistory[0]);
                    summaryScoreEntity.setWhich_pic(whichPic[0]);
                    summaryScoreEntity.setScore(scores[0]);
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("creditScoreEntity", summaryScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle5));
                }
            } else if (evaluationState == 0 && getCreditPointTitle.getJudging() != null) {
                // In the judging state no change is known yet, so the category texts are the raw
                // templates and only the overall text is filled.
                creditPointTitle = getCreditPointTitle.getJudging();
                String scoreTotal, scoreIdentity, scoreSafety, scoreHonesty, scoreActive, scoreReview;
                // The end date is given reformatted as yyyy.MM.dd; without one, the template that
                // has no time slot is used.
                if (!StringUtils.isEmpty(evaluationEndDate)) {
                    scoreTotal = StringUtils.formatPlaceholders(creditPointTitle.getAll(),
                            DateTimeUtils.reformatDate(evaluationEndDate, "yyyyMMdd", "yyyy.MM.dd"));
                } else {
                    scoreTotal = StringUtils.formatPlaceholders(creditPointTitle.getAll_notime());
                }
                scoreIdentity = creditPointTitle.getIdentity();
                scoreSafety = creditPointTitle.getSafety();
                scoreHonesty = creditPointTitle.getHonesty();
                scoreActive = creditPointTitle.getActive();
                scoreReview = creditPointTitle.getReview();
                // The page layout mirrors the changed branch above: a leading comment copy, the
                // real cards, then a trailing overall copy.
                if (activeEnabled) {
                    String[] scoreTexts = {scoreTotal, scoreIdentity, scoreSafety, scoreActive, scoreHonesty, scoreReview};
                    CreditScoreEntity commentScoreEntity = new CreditScoreEntity();
                    commentScoreEntity.setTitle(titles[5]);
                    commentScoreEntity.setDesc(scoreTexts[5]);
                    commentScoreEntity.setScore(scores[5]);
                    commentScoreEntity.setShowHis(showHistory[5]);
                    commentScoreEntity.setWhich_pic(whichPic[5]);
                    Bundle bundle0 = new Bundle();
                    bundle0.putSerializable("creditScoreEntity", commentScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle0));
                    for (int i = 0; i < 6; i++) {
                        CreditScoreEntity creditScoreEntity = new CreditScoreEntity();
                        creditScoreEntity.setTitle(titles[i]);
                        creditScoreEntity.setDesc(scoreTexts[i]);
                        creditScoreEntity.setShowHis(showHistory[i]);
                        creditScoreEntity.setWhich_pic(whichPic[i]);
                        creditScoreEntity.setScore(scores[i]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("creditScoreEntity", creditScoreEntity);
                        fragments.add(UserInfoCreditScoreFragment.newInstance(bundle));
                    }
                    CreditScoreEntity summaryScoreEntity = new CreditScoreEntity();
                    summaryScoreEntity.setTitle(titles[0]);
                    summaryScoreEntity.setDesc(scoreTexts[0]);
                    summaryScoreEntity.setShowHis(showHistory[0]);
                    summaryScoreEntity.setWhich_pic(whichPic[0]);
                    summaryScoreEntity.setScore(scores[0]);
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("creditScoreEntity", summaryScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle5));
                } else {
                    // Same five-card layout and slot mapping as the changed branch without 活跃.
                    String[] scoreTexts = {scoreTotal, scoreIdentity, scoreSafety, scoreHonesty, scoreReview};
                    CreditScoreEntity commentScoreEntity = new CreditScoreEntity();
                    commentScoreEntity.setTitle(titlesWithoutActive[4]);
                    commentScoreEntity.setDesc(scoreTexts[4]);
                    commentScoreEntity.setScore(scores[5]);
                    commentScoreEntity.setShowHis(showHistory[5]);
                    commentScoreEntity.setWhich_pic(whichPic[4]);
                    Bundle bundle0 = new Bundle();
                    bundle0.putSerializable("creditScoreEntity", commentScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle0));
                    for (int i = 0; i < 5; i++) {
                        int slot = i < 3 ? i : i + 1;
                        CreditScoreEntity creditScoreEntity = new CreditScoreEntity();
                        creditScoreEntity.setTitle(titlesWithoutActive[i]);
                        creditScoreEntity.setDesc(scoreTexts[i]);
                        creditScoreEntity.setShowHis(showHistory[slot]);
                        creditScoreEntity.setWhich_pic(whichPic[i]);
                        creditScoreEntity.setScore(scores[slot]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("creditScoreEntity", creditScoreEntity);
                        fragments.add(UserInfoCreditScoreFragment.newInstance(bundle));
                    }
                    CreditScoreEntity summaryScoreEntity = new CreditScoreEntity();
                    summaryScoreEntity.setTitle(titlesWithoutActive[0]);
                    summaryScoreEntity.setDesc(scoreTexts[0]);
                    summaryScoreEntity.setShowHis(showHistory[0]);
                    summaryScoreEntity.setWhich_pic(whichPic[0]);
                    summaryScoreEntity.setScore(scores[0]);
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("creditScoreEntity", summaryScoreEntity);
                    fragments.add(UserInfoCreditScoreFragment.newInstance(bundle5));
                }
            } else {
                return;
            }


            //设置适配器
            UserInfoCreditScoreAdapter creditScoreAdapter = new UserInfoCreditScoreAdapter(getSupportFragmentManager(), fragments);
            // A new adapter is set on every refresh, over the freshly rebuilt fragment list.
            view_pager.setAdapter(creditScoreAdapter);
            // Keeping as many offscreen pages as there are pages leaves every card alive, so
            // wrap-around jumps do not rebuild cards.
            view_pager.setOffscreenPageLimit(fragments.size());
            // Gap of 20 between pages.
            view_pager.setPageMargin(20);
            // Starts on position 1, the real overall card, without animation, so the leading copy
            // is never the first page shown.
            view_pager.setCurrentItem(1, false);
            // The old listener is removed first; otherwise each refresh would add another one and
            // every page change would be handled several times.
            if (pageChangeListener != null) {
                view_pager.removeOnPageChangeListener(pageChangeListener);
            }
            view_pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions 0 and the last position are copies with no case here; they are
                    // handled when scrolling stops and then land on a real position, which comes
                    // back through this method.
                    currentPage = position;
                    // With 活跃 the real cards are at positions 1 to 6 and position 4 is active;
                    // without it they are at 1 to 5 and position 4 is performance.
                    if (activeEnabled) {
                        switch (position) {
                            case 1:
                                selectAllTab();
                                break;
                            case 2:
                                selectDataTab();
                                break;
                            case 3:
                                selectSecurityTab();
                                break;
                            case 4:
                                selectActiveTab();
                                break;
                            case 5:
                                selectPerformanceTab();
                                break;
                            case 6:
                                selectCommentTab();
                                break;
                        }
                    } else {
                        switch (position) {
                            case 1:
                                selectAllTab();
                                break;
                            case 2:
                                selectDataTab();
                                break;
                            case 3:
                                selectSecurityTab();
                                break;
                            case 4:
                                selectPerformanceTab();
                                break;
                            case 5:
                                selectCommentTab();
                                break;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //停止滚动时，从首尾的辅助页跳回对应的真实页
                    if (state == 0) {
                        // Idle state 0 only. Position 0 jumps to size minus 2, for example 6 of 8,
                        // which is the real comment card. The last position jumps to 1, the real
                        // overall card. Jumping without animation hides the switch.
                        if (currentPage == 0) {
                            view_pager.setCurrentItem(fragments.size() - 2, false);
                        } else if (currentPage == fragments.size() - 1) {
                            view_pager.setCurrentItem(1, false);
                        }
                    }
                }


            });
        }
    }

    //更新各部分文本内容
    public final void updateAdviseViews() {
        // Bonus labels read +N分, and the last reads 最高+N分; they are set only when the config
        // carries the bonus entity.
        if (commonConfig != null && commonConfig.getCreditPointTaskBonusEntity() != null) {
            CreditPointTaskBonusEntity bonusEntity = commonConfig.getCreditPointTaskBonusEntity();
            tv_advise_score1.setText("+" + bonusEntity.getIdentity() + "分");
            tv_advise_score2.setText("+" + bonusEntity.getDriver_verify() + "分");
            tv_advise_score3.setText("+" + bonusEntity.getWork_route() + "分");
            tv_advise_score4.setText("最高+" + bonusEntity.getSafety_center() + "分");
        }
        // A flag of 0 means the task is unfinished and its row is shown; any other value hides the
        // row. Without advice data the rows keep their current visibility.
        if (creditAdvise != null) {
            if (creditAdvise.getIdentity() == 0) {//未完成实名认证
                rl_tab1.setVisibility(View.VISIBLE);
            } else {
                rl_tab1.setVisibility(View.GONE);
            }
            if (creditAdvise.getDriver_verify() == 0) {
                rl_tab2.setVisibility(View.VISIBLE);
            } else {
                rl_tab2.setVisibility(View.GONE);
            }
            if (creditAdvise.getWork_route() == 0) {
                rl_tab3.setVisibility(View.VISIBLE);
            } else {
                rl_tab3.setVisibility(View.GONE);
            }
            if (creditAdvise.getSafety_center() == 0) {
                rl_tab4.setVisibility(View.VISIBLE);
            } else {
                rl_tab4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests a popup ad for this page with the user role and city id 0; only the first entry of
     * a non-empty list is shown.
     */
    public final void requestCreditAd() {
        new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getUserRole())
                .setAdType("strong_popup")
                .setAdPosition("cx_credit_score")
                .setCityId(0)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        // Skips the popup when topActivity is finishing by the time the response
                        // arrives.
                        if (topActivity.isFinishing()) {
                            return;
                        }
                        if (result != null && !ListUtils.isEmpty(result.getList())) {
                            showAdDialog(result.getList().get(0));
                        }
                    }
                });
    }

    /**
     * Close button handler: dismisses and forgets the popup without touching the show counter, so
     * it can appear again while the counter stays below 2.
     */
    private void dismissAdDialog(View view) {
        if (creditDialog != null) {
            creditDialog.dismissDirectly();
            creditDialog = null;
        }
    }

    /**
     * Ad tap handler: points the ad at the credit score web page and opens it through the ad
     * tracker, or opens that page directly when the ad has no information. It then sets the
     * counter to 2 so no more popups are requested, and closes the popup.
     */
    private void openAdAndDismiss(AdEntityVO vo, View view) {
        AdInformation info = vo.getInformation();
        if (info != null) {
            info.setAdUrl(AppConfig.getH5Url("web-creditpoint/?page=new&role="));
            vo.setInformation(info);
            AdTrackUtil.openAdInformation(DiDaApplicationLike.getCurrentActivity(),vo);
        } else {
            WebviewActivity.openWebview(this, AppConfig.getH5Url("web-creditpoint/?page=new&role="), "", false, false, false);
        }
        UserPrefs.getInstance().cacheIntForUser("sp_credit_dialog_times", 2);
        if (creditDialog != null) {
            creditDialog.dismissDirectly();
            creditDialog = null;
        }
    }

    /**
     * Replaces any open popup with a new one for the ad and wires its close and tap handlers.
     */
    public void showAdDialog(AdEntityVO vo) {
        if (vo == null) {
            return;
        }
        if (creditDialog != null) {
            creditDialog.dismissDirectly();
            creditDialog = null;
        }
        UserinfoCreditScoreActivity activity = UserinfoCreditScoreActivity.this;
        creditDialog = new AdPopupDialog(activityContext, vo);
        creditDialog.setCloseClickListener(view -> activity.dismissAdDialog(view));
        creditDialog.setAddClickListener(view -> activity.openAdAndDismiss(vo, view));
        // The counter is raised only after show() returns; if show() throws, the error is
        // swallowed and the counter stays as it was.
        try {
            creditDialog.show();
            int times = UserPrefs.getInstance().getIntForUser("sp_credit_dialog_times", 0);
            UserPrefs.getInstance().cacheIntForUser("sp_credit_dialog_times", times + 1);
        } catch (Exception e) {
        }
    }


    /**
     * Starts three endless linear rotations of 7.5 s, 6.7 s and 5 s. They are stored so repeat
     * calls return early and onDestroy can cancel them.
     */
    public final void startEllipseAnimations() {
        if (!ellipseAnimators.isEmpty()) {
            return;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_ellipse1, "rotation", 0f, 359f);
        animator1.setDuration(7500);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_ellipse2, "rotation", 0f, 359f);
        animator2.setDuration(6700);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.start();
        // This ellipse spins the opposite way, from 359 down to 0.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(iv_ellipse3, "rotation", 359f, 0f);
        animator3.setDuration(5000);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.start();
        ellipseAnimators.add(animator1);
        ellipseAnimators.add(animator2);
        ellipseAnimators.add(animator3);
    }

    /**
     * Applies the green or gray theme from highlighted to the bar, top area, pager background,
     * score texts and every category icon, big and small, and sets the rewards heading to match.
     */
    public final void updateThemeColors() {
        if (highlighted) {
            rl_bar.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_green));
            cl_top.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_green));
            rl_viewpager.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_green));
            tv_title.setTextColor(getResources().getColor(R.color.color_28C09A));
            tv_score.setTextColor(getResources().getColor(R.color.color_28C09A));
            tv_score_date.setTextColor(getResources().getColor(R.color.color_28C09A));

            iv_data_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_data_credit_green_selection));
            iv_data_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_data_credit_green));
            iv_security_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_security_credit_green_selection));
            iv_security_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_security_credit_green));
            iv_performance_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_performance_credit_green_selection));
            iv_performance_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_performance_credit_green));
            iv_comment_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_evaluate_credit_green_selection));
            iv_comment_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_evaluate_credit_green));
            iv_active_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_active_credit_green_selection));
            iv_active_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_active_credit_green));

            // A highlighted grade lists the rights the user enjoys; otherwise the heading 你受到的影响
            // is shown.
            tv_equity_title.setText("你享受的权益");
        } else {
            rl_bar.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_gray));
            cl_top.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_gray));
            rl_viewpager.setBackground(getResources().getDrawable(R.drawable.bg_my_credit_score_gray));
            tv_title.setTextColor(getResources().getColor(R.color.color_868DA3));
            tv_score.setTextColor(getResources().getColor(R.color.color_868DA3));
            tv_score_date.setTextColor(getResources().getColor(R.color.color_868DA3));

            iv_data_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_data_credit_gary_selection));
            iv_data_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_data_credit_gary));
            iv_security_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_security_credit_gary_selection));
            iv_security_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_security_credit_gary));
            iv_performance_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_performance_credit_gary_selection));
            iv_performance_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_performance_credit_gary));
            iv_comment_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_evaluate_credit_gary_selection));
            iv_comment_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_evaluate_credit_gary));
            iv_active_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_active_credit_grey_selection));
            iv_active_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_active_credit_grey));

            tv_equity_title.setText("你受到的影响");
        }
    }

    //更新各项加减分角标
    public final void updateBonusIcons() {
        // Runs updateTabLayouts first, so every path that changes selectedTab also switches the
        // detail layout.
        updateTabLayouts();
        //数据资料
        if (creditChange != null) {
            // A rise shows the increase badge and a drop shows the decline badge, on the big icon
            // when this category is selected and on the small one otherwise. The badge on the
            // other side is hidden. A change of 0 hides both.
            if (creditChange.getIdentity_change_score() > 0) {
                if (selectedTab == 1) {
                    iv_data_bonus_big.setVisibility(View.VISIBLE);
                    iv_data_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_data_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_data_bonus_small.setVisibility(View.VISIBLE);
                    iv_data_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_data_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getIdentity_change_score() < 0) {
                if (selectedTab == 1) {
                    iv_data_bonus_big.setVisibility(View.VISIBLE);
                    iv_data_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_data_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_data_bonus_small.setVisibility(View.VISIBLE);
                    iv_data_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_data_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getIdentity_change_score() == 0) {
                // With no change block the badges keep whatever state they already had.
                iv_data_bonus_small.setVisibility(View.INVISIBLE);
                iv_data_bonus_big.setVisibility(View.INVISIBLE);
            }
            //安全安心
            if (creditChange.getSafety_change_score() > 0) {
                // The security badge follows the same rule for selectedTab 2.
                if (selectedTab == 2) {
                    iv_security_bonus_big.setVisibility(View.VISIBLE);
                    iv_security_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_security_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_security_bonus_small.setVisibility(View.VISIBLE);
                    iv_security_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_security_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getSafety_change_score() < 0) {
                if (selectedTab == 2) {
                    iv_security_bonus_big.setVisibility(View.VISIBLE);
                    iv_security_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_security_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_security_bonus_small.setVisibility(View.VISIBLE);
                    iv_security_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_security_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getSafety_change_score() == 0) {
                iv_security_bonus_small.setVisibility(View.INVISIBLE);
                iv_security_bonus_big.setVisibility(View.INVISIBLE);
            }
            //履约诚信
            if (creditChange.getHonesty_change_score() > 0) {
                // The performance badge follows the same rule for selectedTab 4.
                if (selectedTab == 4) {
                    iv_performance_bonus_big.setVisibility(View.VISIBLE);
                    iv_performance_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_performance_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_performance_bonus_small.setVisibility(View.VISIBLE);
                    iv_performance_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_performance_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getHonesty_change_score() < 0) {
                if (selectedTab == 4) {
                    iv_performance_bonus_big.setVisibility(View.VISIBLE);
                    iv_performance_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_performance_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_performance_bonus_small.setVisibility(View.VISIBLE);
                    iv_performance_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_performance_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getHonesty_change_score() == 0) {
                iv_performance_bonus_small.setVisibility(View.INVISIBLE);
                iv_performance_bonus_big.setVisibility(View.INVISIBLE);
            }
            //评价评语
            if (creditChange.getReview_change_score() > 0) {
                // The comment badge follows the same rule for selectedTab 5.
                if (selectedTab == 5) {
                    iv_comment_bonus_big.setVisibility(View.VISIBLE);
                    iv_comment_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_comment_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_comment_bonus_small.setVisibility(View.VISIBLE);
                    iv_comment_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                    iv_comment_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getReview_change_score() < 0) {
                if (selectedTab == 5) {
                    iv_comment_bonus_big.setVisibility(View.VISIBLE);
                    iv_comment_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_comment_bonus_small.setVisibility(View.INVISIBLE);
                } else {
                    iv_comment_bonus_small.setVisibility(View.VISIBLE);
                    iv_comment_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                    iv_comment_bonus_big.setVisibility(View.INVISIBLE);
                }
            } else if (creditChange.getReview_change_score() == 0) {
                iv_comment_bonus_small.setVisibility(View.INVISIBLE);
                iv_comment_bonus_big.setVisibility(View.INVISIBLE);
            }
            //活跃
            if (activeEnabled) {
                // The active badge is handled only when the category exists, because its views are
                // GONE otherwise; it follows the same rule for selectedTab 3.
                if (creditChange.getActive_change_score() > 0) {
                    if (selectedTab == 3) {
                        iv_active_bonus_big.setVisibility(View.VISIBLE);
                        iv_active_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                        iv_active_bonus_small.setVisibility(View.INVISIBLE);
                    } else {
                        iv_active_bonus_small.setVisibility(View.VISIBLE);
                        iv_active_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_increase));
                        iv_active_bonus_big.setVisibility(View.INVISIBLE);
                    }
                } else if (creditChange.getActive_change_score() < 0) {
                    if (selectedTab == 3) {
                        iv_active_bonus_big.setVisibility(View.VISIBLE);
                        iv_active_bonus_big.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                        iv_active_bonus_small.setVisibility(View.INVISIBLE);
                    } else {
                        iv_active_bonus_small.setVisibility(View.VISIBLE);
                        iv_active_bonus_small.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_corner_decline));
                        iv_active_bonus_big.setVisibility(View.INVISIBLE);
                    }
                } else if (creditChange.getActive_change_score() == 0) {
                    iv_active_bonus_small.setVisibility(View.INVISIBLE);
                    iv_active_bonus_big.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the profile detail for the current user and hands its detail block to the four
     * section updaters. Failures and an empty response leave those sections as they were.
     */
    public final void loadProfileDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/getUserProfileDetail", params, new NetClient.ResultCallback<UserProfileDetail>() {
            @Override
            public void onResponse(UserProfileDetail result) {
                // The empty check covers only the response; each updater below reads the detail
                // block it is given.
                if (isDestroyed() || result == null) {
                    return;
                }
                //更新安全模块
                updateSecureSection(result.getProfile_detail());

                //实名和驾驶认证信息
                showVerifyStatus(result.getProfile_detail());

                //好评差评条数
                showCommentCount(result.getProfile_detail());

                //履约情况
                showOrderStats(result.getProfile_detail());
            }

            // Failure callbacks only defer to the base callback; the profile sections keep their
            // previous content.
            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });


    }

    /**
     * Sets the daily task cards. The publish task is done when the stored publish time falls on
     * relative day 0; the avatar and interest tag tasks follow flags in the change entity. A null
     * entity hides the avatar and tag cards.
     */
    public final void refreshTaskStatus(CreditPointChangeEntity entity) {

        String publishTime = UserPrefs.getInstance().getStringForUser("sp_credit_active_publish_time", "");
        if (StringUtils.isEmpty(publishTime)) {
            tv_publish.setVisibility(View.VISIBLE);
            tv_publish_done.setVisibility(View.GONE);
            tv_publish_title.setText("发布路线（0/1）");
        } else {
            // The stored time is parsed as yyyyMMdd. An index of 0 shows 1/1 and the done mark;
            // any other index, like an empty value, shows 0/1 and the publish button.
            int relativeDay = DateTimeUtils.dayRelativeIndexWithPattern(publishTime, "yyyyMMdd");
            if (relativeDay == 0) {
                tv_publish.setVisibility(View.GONE);
                tv_publish_done.setVisibility(View.VISIBLE);
                tv_publish_title.setText("发布路线（1/1）");
            }else {
                tv_publish.setVisibility(View.VISIBLE);
                tv_publish_done.setVisibility(View.GONE);
                tv_publish_title.setText("发布路线（0/1）");
            }
        }

        // The avatar and tag cards need the change entity's flags, so both are hidden when it is
        // absent.
        if (entity != null) {
            cl_ai_avatar.setVisibility(View.VISIBLE);
            cl_interest_tag.setVisibility(View.VISIBLE);
            // Driver-certified users get descriptions mentioning AI avatars and finding fellow
            // travellers; others get the passenger wording.
            tv_ai_avatar_des.setText(UserManager.isDriverCertified() ? "设置个性化头像或AI头像，打造自己顺风出行新形象"
                    : "设置个性化头像，让出行更有趣");
            if(entity.isSet_special_logo()){
                tv_ai_avatar_title.setText("设置头像（1/1）");
                tv_ai_avatar.setVisibility(View.GONE);
                tv_ai_avatar_done.setVisibility(View.VISIBLE);
            }else {
                tv_ai_avatar_title.setText("设置头像（0/1）");
                tv_ai_avatar.setVisibility(View.VISIBLE);
                tv_ai_avatar_done.setVisibility(View.GONE);
            }

            tv_interest_tag_des.setText(UserManager.isDriverCertified() ? "添加籍贯、行业、爱好标签，寻找兴趣相投的同路人" : "添加籍贯、行业、爱好标签，车主更愿接单");
            if(entity.isSet_interest_tag()){
                tv_interest_tag_title.setText("添加兴趣标签（1/1）");
                tv_interest_tag.setVisibility(View.GONE);
                tv_interest_tag_done.setVisibility(View.VISIBLE);
            }else {
                tv_interest_tag_title.setText("添加兴趣标签（0/1）");
                tv_interest_tag.setVisibility(View.VISIBLE);
                tv_interest_tag_done.setVisibility(View.GONE);
            }

        } else {
            cl_ai_avatar.setVisibility(View.GONE);
            cl_interest_tag.setVisibility(View.GONE);
        }
    }

    /**
     * A value of 1 shows the "yes" label and any other value shows "no". click() later reads these
     * labels to route verification taps.
     */
    public final void showVerifyStatus(UserProfileDetail.ProfileDetailBean result) {
        if (result.getDriver_verify() == 1) {
            authDriverYes.setVisibility(View.VISIBLE);
            authDriverNo.setVisibility(View.GONE);
        } else {
            authDriverYes.setVisibility(View.GONE);
            authDriverNo.setVisibility(View.VISIBLE);
        }
        if (result.getReal_name_verification() == 1) {
            authPsgYes.setVisibility(View.VISIBLE);
            authPsgNo.setVisibility(View.GONE);
        } else {
            authPsgYes.setVisibility(View.GONE);
            authPsgNo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts are written as plain numbers through string concatenation.
     */
    public final void showCommentCount(UserProfileDetail.ProfileDetailBean result) {
        evaGood.setText(result.getGood_comment_number() + "");
        evaBad.setText(result.getBad_comment_number() + "");
    }

    /**
     * Writes the current and historical order count and completion values as plain text, with no
     * formatting.
     */
    public final void showOrderStats(UserProfileDetail.ProfileDetailBean result) {
        proNumNow.setText(result.getOrder_volume() + "");
        proNumHis.setText(result.getOrder_volume_his() + "");
        proRatioNow.setText(result.getOrder_completion() + "");
        proRatioHis.setText(result.getOrder_completion_his() + "");
    }

    /**
     * For each of the four safety items, when it is done the prompt row is hidden and its label
     * added; otherwise the row is shown and the label removed. Labels therefore appear in the
     * order items became done across refreshes.
     */
    public final void updateSecureSection(UserProfileDetail.ProfileDetailBean detail) {
        // Recording consent comes from per-user preferences rather than the profile detail.
        if (UserPrefs.getInstance().getBooleanForUser("NEW_SP_RECORD_AUTHORIZATION", false)) {
            secRelRecord.setVisibility(View.GONE);
            addSecureItem("已授权行程录音保护");
        } else {
            secRelRecord.setVisibility(View.VISIBLE);
            removeSecureItem("已授权行程录音保护");
        }
        if (detail.getSafety_contacts_enable() == 1) {
            secRelContact.setVisibility(View.GONE);
            addSecureItem("已填写安全联系人");
        } else {
            secRelContact.setVisibility(View.VISIBLE);
            removeSecureItem("已填写安全联系人");
        }
        if (detail.getPass_safety_exam() == 1) {
            secRelExam.setVisibility(View.GONE);
            addSecureItem("已通过安全考核");
        } else {
            secRelExam.setVisibility(View.VISIBLE);
            removeSecureItem("已通过安全考核");
        }
        // Location protection counts as on when the location permission check passes.
        if (SecureModuleController.hasLocationPermission(this)) {
            secRelPro.setVisibility(View.GONE);
            addSecureItem("已开启安全护航");
        } else {
            secRelPro.setVisibility(View.VISIBLE);
            removeSecureItem("已开启安全护航");
        }
    }

    /**
     * Adds the label once, then rewrites every label into the slots from 0 in list order and makes
     * those slots visible. For example, with two labels stored, slots 0 and 1 show them.
     */
    public final void addSecureItem(String text) {
        if (!sectionLabels.contains(text)) {
            sectionLabels.add(text);
        }
        secIndex = 0;
        for (String label : sectionLabels) {
            // Every label gets the next slot; the four-label limit keeps the index inside the four
            // slots.
            secTexts.get(secIndex).setVisibility(View.VISIBLE);
            secTexts.get(secIndex++).setText(label);
        }
    }

    /**
     * Does nothing if the label is not present. Otherwise it hides the slot that was last in use
     * and shifts the remaining labels down.
     */
    private void removeSecureItem(String text) {
        if (sectionLabels.remove(text)) {
            // After removal the list size equals the index of the old last slot. For example,
            // removing B from A, B, C hides slot 2 and rewrites A into slot 0 and C into slot 1.
            secTexts.get(sectionLabels.size()).setVisibility(View.GONE);
            secIndex = 0;
            for (String label : sectionLabels) {
                secTexts.get(secIndex++).setText(label);
            }
        }
    }
}
