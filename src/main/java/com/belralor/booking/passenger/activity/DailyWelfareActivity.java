/*
 * Runs the daily welfare screen in two role variants: a seven-day sign-in row, a share-to-expand
 * lucky money card, an assets block, coupon rows, reward tasks, a goods grid, several ad slots and
 * the multi-order task cards. onPreInitView subscribes to LiveData from DailyWelfareVM and
 * MultiOrderTaskVM, and these observers toggle section visibility, bind data into the ButterKnife
 * views, or open dialogs. The load requests come from initView, pull-to-refresh, the retry button
 * and onResume, and each branches on the role read from the launch intent. Dialogs are coordinated
 * through one-shot flags and a pending reward message kept in UserPrefs. A Timer thread and a
 * main-thread Handler drive the share countdown text.
 */
package com.belralor.booking.passenger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.ab.DDABTest;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.driver.widget.MultiOrderTaskViewNewDriver;
import com.belralor.booking.driver.widget.PassengerMultiOrderTaskView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AppletShareEntity;
import com.belralor.booking.entity.BeikeSignInfoEntity;
import com.belralor.booking.entity.BeikeSignInfoListEntity;
import com.belralor.booking.entity.FinishTaskDialogContentEntity;
import com.belralor.booking.entity.InvitePersonEntity;
import com.belralor.booking.entity.QuestEntity;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.GridItemDecoration;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WebRefreshAppEvent;
import com.belralor.booking.passenger.adapter.WelfareCenterBeiKeMallAdapter;
import com.belralor.booking.passenger.adapter.WelfareCenterCouponsAdapter;
import com.belralor.booking.passenger.adapter.WelfareCenterRewardTaskAdapter;
import com.belralor.booking.passenger.entity.WelfareAssetsEntity;
import com.belralor.booking.passenger.entity.WelfareCenterCommodityEntity;
import com.belralor.booking.passenger.event.RewardTaskMsgEvent;
import com.belralor.booking.passenger.viewmodel.DailyWelfareVM;
import com.belralor.booking.passenger.viewmodel.MultiOrderTaskVM;
import com.belralor.booking.passenger.widget.WelfareCenterBanner;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CountdownUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.DriverMultipleOrdersTaskOpenDialog;
import com.belralor.booking.widget.FinishTaskDialog;
import com.belralor.booking.widget.WelfareCenterEveryDaySignDialog;
import com.belralor.booking.widget.WelfareCenterSignDialog;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.CmsConfigCache;
import app.util3.ImageLoader2;
import passenger.view.TextInputListener;
import storage2.UserPrefs;

/**
 * The role extra read in onCreate decides which sections load and which dialogs may open. Role 2
 * gets the multi-order task cards and the driver dialog; role 1 gets the daily sign dialog and the
 * lucky money loading. Fields bound with BindView are null until ButterKnife.bind runs in
 * initView, so any code that touches them must run after that.
 */
public class DailyWelfareActivity extends BaseActivity {

    /**
     * Both view models come from ViewModelProvider in onPreInitView and are scoped to this
     * activity, so they are null before that method runs.
     */
    private DailyWelfareVM dailyWelfareVM;
    private MultiOrderTaskVM multiOrderTaskVM;
    /**
     * Adapters are created in initRecyclerViews, and the list observers call them directly, so a
     * list delivered before that method runs would reach a null adapter.
     */
    private WelfareCenterRewardTaskAdapter rewardTaskAdapter;
    private WelfareCenterCouponsAdapter taxiCouponAdapter;
    private WelfareCenterCouponsAdapter carpoolCouponAdapter;
    private WelfareCenterBeiKeMallAdapter beikeMallAdapter;


    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshPlus swipeRefreshLayout;
    @BindView(R.id.rl_notification)
    RelativeLayout rl_notification;
    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.tv_empty_retry)
    TextView tv_empty_retry;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.banner_daily_welfare)
    WelfareCenterBanner banner_daily_welfare;
    @BindView(R.id.rl_main_view)
    RelativeLayout rl_main_view;
    @BindView(R.id.view_shadow)
    View view_shadow;
    @BindView(R.id.indexScrollView)
    IndexScrollView indexScrollView;
    @BindView(R.id.view_title_bg)
    View view_title_bg;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottom_navigation_bar;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.iv_sign_halo_1)
    ImageView iv_sign_halo_1;
    @BindView(R.id.iv_sign_halo_2)
    ImageView iv_sign_halo_2;
    @BindView(R.id.iv_sign_halo_3)
    ImageView iv_sign_halo_3;
    @BindView(R.id.iv_sign_halo_4)
    ImageView iv_sign_halo_4;
    @BindView(R.id.iv_sign_halo_5)
    ImageView iv_sign_halo_5;
    @BindView(R.id.iv_sign_halo_6)
    ImageView iv_sign_halo_6;
    @BindView(R.id.iv_sign_halo_7)
    ImageView iv_sign_halo_7;
    @BindView(R.id.iv_sign_1)
    ImageView iv_sign_1;
    @BindView(R.id.iv_sign_2)
    ImageView iv_sign_2;
    @BindView(R.id.iv_sign_3)
    ImageView iv_sign_3;
    @BindView(R.id.iv_sign_4)
    ImageView iv_sign_4;
    @BindView(R.id.iv_sign_5)
    ImageView iv_sign_5;
    @BindView(R.id.iv_sign_6)
    ImageView iv_sign_6;
    @BindView(R.id.iv_sign_7)
    ImageView iv_sign_7;
    @BindView(R.id.tv_sign_date_01)
    TextView tv_sign_date_01;
    @BindView(R.id.tv_sign_date_02)
    TextView tv_sign_date_02;
    @BindView(R.id.tv_sign_date_03)
    TextView tv_sign_date_03;
    @BindView(R.id.tv_sign_date_04)
    TextView tv_sign_date_04;
    @BindView(R.id.tv_sign_date_05)
    TextView tv_sign_date_05;
    @BindView(R.id.tv_sign_date_06)
    TextView tv_sign_date_06;
    @BindView(R.id.tv_sign_date_07)
    TextView tv_sign_date_07;
    @BindView(R.id.tv_sign_shell_num01)
    TextView tv_sign_shell_num01;
    @BindView(R.id.tv_sign_shell_num02)
    TextView tv_sign_shell_num02;
    @BindView(R.id.tv_sign_shell_num03)
    TextView tv_sign_shell_num03;
    @BindView(R.id.tv_sign_shell_num04)
    TextView tv_sign_shell_num04;
    @BindView(R.id.tv_sign_shell_num05)
    TextView tv_sign_shell_num05;
    @BindView(R.id.tv_sign_shell_num06)
    TextView tv_sign_shell_num06;
    @BindView(R.id.tv_sign_shell_num07)
    TextView tv_sign_shell_num07;
    @BindView(R.id.dot_view_01)
    View dot_view_01;
    @BindView(R.id.dot_view_02)
    View dot_view_02;
    @BindView(R.id.dot_view_03)
    View dot_view_03;
    @BindView(R.id.dot_view_04)
    View dot_view_04;
    @BindView(R.id.dot_view_05)
    View dot_view_05;
    @BindView(R.id.dot_view_06)
    View dot_view_06;
    @BindView(R.id.dot_view_07)
    View dot_view_07;
    @BindView(R.id.fl_sign_1)
    FrameLayout fl_sign_1;
    @BindView(R.id.fl_sign_2)
    FrameLayout fl_sign_2;
    @BindView(R.id.fl_sign_3)
    FrameLayout fl_sign_3;
    @BindView(R.id.fl_sign_4)
    FrameLayout fl_sign_4;
    @BindView(R.id.fl_sign_5)
    FrameLayout fl_sign_5;
    @BindView(R.id.fl_sign_6)
    FrameLayout fl_sign_6;
    @BindView(R.id.fl_sign_7)
    FrameLayout fl_sign_7;
    @BindView(R.id.iv_sign_bottom_1)
    ImageView iv_sign_bottom_1;
    @BindView(R.id.iv_sign_bottom_2)
    ImageView iv_sign_bottom_2;
    @BindView(R.id.iv_sign_bottom_3)
    ImageView iv_sign_bottom_3;
    @BindView(R.id.iv_sign_bottom_4)
    ImageView iv_sign_bottom_4;
    @BindView(R.id.iv_sign_bottom_5)
    ImageView iv_sign_bottom_5;
    @BindView(R.id.iv_sign_bottom_6)
    ImageView iv_sign_bottom_6;
    @BindView(R.id.iv_sign_bottom_7)
    ImageView iv_sign_bottom_7;
    @BindView(R.id.view_sign_shadow_1)
    View view_sign_shadow_1;
    @BindView(R.id.view_sign_shadow_2)
    View view_sign_shadow_2;
    @BindView(R.id.view_sign_shadow_3)
    View view_sign_shadow_3;
    @BindView(R.id.view_sign_shadow_4)
    View view_sign_shadow_4;
    @BindView(R.id.view_sign_shadow_5)
    View view_sign_shadow_5;
    @BindView(R.id.view_sign_shadow_6)
    View view_sign_shadow_6;
    @BindView(R.id.view_sign_shadow_7)
    View view_sign_shadow_7;
    @BindView(R.id.tv_sign_01)
    TextView tv_sign_01;
    @BindView(R.id.tv_sign_02)
    TextView tv_sign_02;
    @BindView(R.id.tv_sign_03)
    TextView tv_sign_03;
    @BindView(R.id.tv_sign_04)
    TextView tv_sign_04;
    @BindView(R.id.tv_sign_05)
    TextView tv_sign_05;
    @BindView(R.id.tv_sign_06)
    TextView tv_sign_06;
    @BindView(R.id.tv_sign_07)
    TextView tv_sign_07;
    @BindView(R.id.ll_signinfo_01)
    LinearLayout ll_signinfo_01;
    @BindView(R.id.ll_signinfo_02)
    LinearLayout ll_signinfo_02;
    @BindView(R.id.ll_signinfo_03)
    LinearLayout ll_signinfo_03;
    @BindView(R.id.ll_signinfo_04)
    LinearLayout ll_signinfo_04;
    @BindView(R.id.ll_signinfo_05)
    LinearLayout ll_signinfo_05;
    @BindView(R.id.ll_signinfo_06)
    LinearLayout ll_signinfo_06;
    @BindView(R.id.ll_signinfo_07)
    LinearLayout ll_signinfo_07;


    @BindView(R.id.cl_expand_luck_monet)
    ConstraintLayout cl_expand_luck_monet;
    @BindView(R.id.cl_welfare_assets_model)
    ConstraintLayout cl_welfare_assets_model;
    @BindView(R.id.cl_welfare_assets_bonus)
    ConstraintLayout cl_welfare_assets_bonus;
    @BindView(R.id.cl_welfare_assets_my_coupon)
    ConstraintLayout cl_welfare_assets_my_coupon;
    @BindView(R.id.tv_notice_switch)
    TextView tv_notice_switch;
    @BindView(R.id.tv_notice_guide_open)
    TextView tvNoticeGuideOpen;
    @BindView(R.id.tv_notice_guide_close)
    TextView tvNoticeGuideClose;
    @BindView(R.id.ll_notice_state)
    LinearLayout ll_notice_state;
    @BindView(R.id.ll_sign_and_bouns)
    LinearLayout ll_sign_and_bouns;


    @BindView(R.id.ll_luck_money)
    LinearLayout ll_luck_money;
    @BindView(R.id.ll_followMoney)
    LinearLayout ll_followMoney;
    @BindView(R.id.iv_invite_avatar01)
    CircleImageNewView iv_invite_avatar01;
    @BindView(R.id.iv_invite_avatar02)
    CircleImageNewView iv_invite_avatar02;
    @BindView(R.id.iv_invite_avatar03)
    CircleImageNewView iv_invite_avatar03;
    @BindView(R.id.iv_invite_avatar04)
    CircleImageNewView iv_invite_avatar04;
    @BindView(R.id.iv_invite_avatar05)
    CircleImageNewView iv_invite_avatar05;
    @BindView(R.id.tv_share_expand)
    TextView tv_share_expand;
    @BindView(R.id.tv_followMoney)
    TextView tv_followMoney;
    @BindView(R.id.tv_luck_money)
    TextView tv_luck_money;
    @BindView(R.id.tv_luck_money_Left)
    TextView tv_luck_money_Left;
    @BindView(R.id.tv_luck_money_right)
    TextView tv_luck_money_right;
    @BindView(R.id.tv_my_bonus_money)
    TextView tv_my_bonus_money;
    @BindView(R.id.tv_bonus_money_receive)
    TextView tv_bonus_money_receive;
    @BindView(R.id.iv_bonus_money_arrow)
    ImageView iv_bonus_money_arrow;
    @BindView(R.id.tv_my_coupon_count)
    TextView tv_my_coupon_count;
    @BindView(R.id.iv_share_expand)
    ImageView iv_share_expand;

    @BindView(R.id.divider_signAndBonus)
    View divider_signAndBonus;
    @BindView(R.id.recyclerView_taxi_coupon)
    RecyclerView recyclerView_taxi_coupon;
    @BindView(R.id.rl_taxi_coupon)
    RelativeLayout rl_taxi_coupon;
    @BindView(R.id.view_taxi_placeholder)
    View view_taxi_placeholder;


    @BindView(R.id.recyclerView_carpool_coupon)
    RecyclerView recyclerView_carpool_coupon;
    @BindView(R.id.rl_carpool_coupon)
    RelativeLayout rl_carpool_coupon;
    @BindView(R.id.view_carpool_placeholder)
    View view_carpool_placeholder;

    @BindView(R.id.ll_reward_task)
    LinearLayout ll_reward_task;
    @BindView(R.id.recycleView_reward_task)
    RecyclerView recycleView_reward_task;

    @BindView(R.id.rl_beikeMall)
    RelativeLayout rl_beikeMall;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.recycleView_beikeMall)
    RecyclerView recycleView_beikeMall;

    @BindView(R.id.ll_activities)
    LinearLayout ll_activities;
    @BindView(R.id.tv_activities_overTime)
    TextView tv_activities_overTime;
    @BindView(R.id.tv_activity_title_left)
    TextView tv_activity_title_left;
    @BindView(R.id.tv_activity_subtitle_left)
    TextView tv_activity_subtitle_left;
    @BindView(R.id.tv_activity_bubble_left)
    TextView tv_activity_bubble_left;
    @BindView(R.id.tv_activity_bubble_right)
    TextView tv_activity_bubble_right;
    @BindView(R.id.civ_activity_left)
    CustomRoundImageView civ_activity_left;
    @BindView(R.id.tv_activity_title_right)
    TextView tv_activity_title_right;
    @BindView(R.id.tv_activity_subtitle_right)
    TextView tv_activity_subtitle_right;
    @BindView(R.id.civ_activie_right)
    CustomRoundImageView civ_activie_right;

    @BindView(R.id.ll_ad_container)
    LinearLayout ll_ad_container;

    @BindView(R.id.civ_blankNote)
    CustomRoundImageView civ_blankNote;
    @BindView(R.id.rl_ad_blankNote)
    ConstraintLayout rl_ad_blankNote;

    @BindView(R.id.tv_reserve_channel1_title)
    TextView tv_reserve_channel1_title;
    @BindView(R.id.civ_reserve_channel1)
    CustomRoundImageView civ_reserve_channel1;
    @BindView(R.id.ll_reserve_channel1)
    ConstraintLayout ll_reserve_channel1;
    @BindView(R.id.tv_reserve_channel2_title)
    TextView tv_reserve_channel2_title;
    @BindView(R.id.civ_reserve_channel2)
    CustomRoundImageView civ_reserve_channel2;
    @BindView(R.id.ll_reserve_channel2)
    ConstraintLayout ll_reserve_channel2;

    @BindView(R.id.tv_beikeMall_title)
    TextView tv_beikeMall_title;

    @BindView(R.id.civ_expand_luck_money_bg)
    CustomRoundImageView civ_expand_luck_money_bg;
    @BindView(R.id.tv_expand_luck_money__model_title)
    TextView tv_expand_luck_money__model_title;
    @BindView(R.id.tv_luck_money_subTitle)
    TextView tv_luck_money_subTitle;
    @BindView(R.id.tv_welfare_assets_title)
    TextView tv_welfare_assets_title;
    @BindView(R.id.tv_welfare_assets_save_amount)
    TextView tv_welfare_assets_save_amount;
    @BindView(R.id.tv_welfare_assets_save_amount_unit)
    TextView tv_welfare_assets_save_amount_unit;
    @BindView(R.id.tv_welfare_assets_subTitle)
    TextView tv_welfare_assets_subTitle;
    @BindView(R.id.tv_welfare_assets_tag)
    TextView tv_welfare_assets_tag;

    private ViewGroup rootContainer;

    /**
     * Ads kept so that later taps and tracking use whichever ad was bound last; left and right
     * come from the bind methods, blank note and reserve ads from their observers.
     */
    private AdEntityVO leftActivityAd;
    private AdEntityVO rightActivityAd;
    private AdEntityVO blankNoteAd;
    private AdEntityVO reserveAd1;
    private AdEntityVO reserveAd2;
    /**
     * Held so the RewardTaskMsgEvent handler can check whether either dialog is on screen before
     * it shows the reward dialog.
     */
    private DriverMultipleOrdersTaskOpenDialog driverOpenDialog;
    private WelfareCenterEveryDaySignDialog everyDaySignDialog;
    /**
     * Set by the lucky money observer to one of the two keys below and read by jumpOnInvite; while
     * it is still empty, a tap on the share button matches neither case and does nothing.
     */
    private String jumpType = "";

    /**
     * Final fields initialised with literals are compile-time constants, which lets jumpOnInvite
     * use them as switch case labels.
     */
    private final String jumpToDialogKey = "jumpToDialog";
    private final String jumpToWebviewKey = "jumpToWebview";
    /**
     * Per-slot view lists for the seven-day row, each filled in the same day order by
     * initSignViews, so index i in every list addresses day i+1.
     */
    private List<ImageView> signIcons = new ArrayList<>();
    private List<FrameLayout> signFrames = new ArrayList<>();
    private List<ImageView> signBottomIcons = new ArrayList<>();
    private List<View> signShadowViews = new ArrayList<>();
    private List<TextView> signStatusTexts = new ArrayList<>();
    private List<ImageView> signHaloIcons = new ArrayList<>();
    private List<TextView> signDateTexts = new ArrayList<>();
    private List<TextView> signShellNumTexts = new ArrayList<>();
    private List<View> signDotViews = new ArrayList<>();
    /**
     * Five avatar slots filled by initInviteAvatars; the lucky money observer treats five or more
     * invitees as a finished share.
     */
    private List<CircleImageNewView> inviteAvatars = new ArrayList<>();
    private String leftActivityTitle = "";
    private String rightActivityTitle = "";
    private boolean pendingFlag = false;
    /**
     * Tag values stored on tv_notice_switch. The sign remind observer writes the same literals "1"
     * and "2", and onNotificationSwitchClick compares the tag against statusOn.
     */
    private final String statusOn = "1";
    private final String statusOff = "2";
    /**
     * Filled from the goods response and opened by the more button; it stays empty until that
     * response arrives.
     */
    private String seeMoreLink = "";
    private FinishTaskDialog finishTaskDialog;
    /**
     * Read from the launch intent in onCreate, with a default of 1 when the extra is absent.
     */
    private int role = 1;
    /**
     * Login parameters delivered by the view model and appended to type 2 goods links; both are
     * still empty if a goods item is tapped before they arrive.
     */
    private String ticket = "";
    private String appClientId = "";
    /**
     * Copied from the assets entity in bindWelfareAssets and opened by the asset cards. bonusType
     * 2 shows the receive button, and in that case the bonus card ignores taps.
     */
    private String myBonusUrl = "";
    private String myCouponUrl = "";
    private int bonusType = 1;
    /**
     * One-shot guards: each is cleared when its dialog is shown, so the driver and sign dialogs
     * appear at most once per activity instance, and later triggers fall back to
     * showRewardFinishDialog.
     */
    private boolean canShowDriverDialog = true;
    private boolean canShowSignDialog = true;
    /**
     * Detail page from the latest task model; it is opened after a successful open that started
     * from the driver dialog.
     */
    private String detailUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_welfare;
    }


    /**
     * Decides how the reminder switch reflects the system notification permission when role 2
     * resumes. On the first visit it only clears the first-show flag, because initNoticeGuide has
     * already forced the switch off. Later, if the user last left through the go-to-open dialog,
     * the switch is synced to the real permission and that flag is cleared. Otherwise an enabled
     * permission asks the server for the saved status, and a disabled one forces the switch off.
     * Each setNoticeSwitch call here passes isFromUser as false.
     */
    public void checkFirstShow() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        if (UserPrefs.getInstance().getBoolean2("sp_first_show_daily_welfare", true)) {
            UserPrefs.getInstance().cacheBoolean("sp_first_show_daily_welfare", false);
            new StringBuilder().append("onResume:第一次进入界面走到该方法,之后").append(UserPrefs.getInstance().getBoolean2("sp_first_show_daily_welfare", true));
        } else {
            if (UserPrefs.getInstance().getBoolean2("sp_click_go_to_open", false)) {
                if (areNotificationsEnabled) {
                    setNoticeSwitch(true, statusOn, false);
                } else {
                    setNoticeSwitch(false, statusOff, false);
                }
                UserPrefs.getInstance().cacheBoolean("sp_click_go_to_open", false);
            } else {
                if (areNotificationsEnabled) {//没有完全关闭通知
                    dailyWelfareVM.requestSignRemind();
                } else {
                    setNoticeSwitch(false, statusOff, false);
                }
            }

        }
    }

    @Override
    public void onPreInitView() {
        // Observers below use this activity as lifecycle owner, so LiveData delivers to them only
        // while it is active and removes them on destroy.
        dailyWelfareVM = new ViewModelProvider(this).get(DailyWelfareVM.class);
        multiOrderTaskVM = new ViewModelProvider(this).get(MultiOrderTaskVM.class);

        dailyWelfareVM.getWeiMengLogin().observe(this, weiMengLoginParam -> {
            if (weiMengLoginParam != null) {
                this.ticket = weiMengLoginParam.getTicket();
                this.appClientId = weiMengLoginParam.getAppClientId();
            }
        });
        // Any status other than 1 is shown as off. The tag written here is what
        // onNotificationSwitchClick reads to choose between closing and opening.
        dailyWelfareVM.getSignRemindStatus().observe(this, status -> {
            if (status == 1) {
                tv_notice_switch.setSelected(true);
                tv_notice_switch.setTag("1");
            } else {
                tv_notice_switch.setSelected(false);
                tv_notice_switch.setTag("2");
            }
        });

        // Hiding the sign row also hides the divider and flushes a pending reward message, so that
        // message still gets a chance to show. The shared container collapses only when lucky
        // money has explicitly reported false; a null value keeps it. The lucky money observer
        // applies the mirror rule.
        dailyWelfareVM.getSignInfoAvailable().observe(this, isShow -> {
            if (isShow) {
                rl_sign.setVisibility(View.VISIBLE);
                ll_sign_and_bouns.setVisibility(View.VISIBLE);
            } else {
                rl_sign.setVisibility(View.GONE);
                divider_signAndBonus.setVisibility(View.GONE);
                showRewardFinishDialog();
                if (dailyWelfareVM.getLuckyMoneyLoaded() != null && dailyWelfareVM.getLuckyMoneyLoaded().getValue() != null && !dailyWelfareVM.getLuckyMoneyLoaded().getValue()) {
                    ll_sign_and_bouns.setVisibility(View.GONE);
                }
            }

        });

        // Renders the seven-day row. Entries are matched to slot views by position, so the list
        // must not hold more entries than the seven slots. Signed days (sign_status 1) get the
        // shadow overlay and red amount text; the others get white text. Today's entry gets a
        // larger frame and its label replaced by the today string. Unsigned, it then shows the
        // icon and gets a chance at the sign dialog; signed, it switches to a halo-only look.
        dailyWelfareVM.getBeikeSignInfo().observe(this, beikeSignInfoListEntity -> {
            int size = beikeSignInfoListEntity.getSign_info_list().size();
            for (int i = 0; i < size; i++) {
                BeikeSignInfoEntity bean = beikeSignInfoListEntity.getSign_info_list().get(i);
                ImageView iv_sign = signIcons.get(i);
                View view = signShadowViews.get(i);
                ImageView iv_halo = signHaloIcons.get(i);
                TextView tv_date = signDateTexts.get(i);
                TextView tv_shell_num = signShellNumTexts.get(i);
                FrameLayout fl_sign = signFrames.get(i);
                ImageView iv_bottom = signBottomIcons.get(i);
                TextView tv_status = signStatusTexts.get(i);
                View dot_view = signDotViews.get(i);
                if (bean.getSign_status() == 1) {
                    view.setVisibility(View.VISIBLE);
                    tv_shell_num.setTextColor(getResources().getColor(R.color.color_C7290F));
                } else {
                    view.setVisibility(View.GONE);
                    tv_shell_num.setTextColor(getResources().getColor(R.color.white));
                }
                // Formatted with the same yyyyMMdd pattern as sign_date, so that today is found by
                // plain string equality.
                String todayTime = DateTimeUtils.formatMillisWithLocale(System.currentTimeMillis(), "yyyyMMdd");

                if (bean.getSign_date().equals(todayTime)) {
                    // The today label is written back into the entity. checkSignIn later
                    // recognises the today slot by reading this label back off the amount text
                    // view.
                    bean.setSign_beike(getResources().getString(R.string.today));
                    //仅today
                    fl_sign.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(42), DisplayUtils.dpToPx(47)));
                    // Today's frame is 42x47dp, while other days get 34x39dp with a 4dp top
                    // margin. Its bottom strip is pinned to the bottom with a height of 19dp.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(19));
                    lp.gravity = Gravity.BOTTOM;
                    iv_bottom.setLayoutParams(lp);
                    if (bean.getSign_status() != 1) {
                        tv_status.setVisibility(View.VISIBLE);
                        tv_date.setVisibility(View.GONE);
                        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(29), DisplayUtils.dpToPx(29));
                        lp1.gravity = Gravity.CENTER;
                        iv_sign.setLayoutParams(lp1);
                        // For the last slot (i == size - 1), a second load with the fortune bag
                        // placeholder is issued on the same view after the sign icon load.
                        GlideImageUtil.loadPlaceholder(bean.getImg(), iv_sign, R.drawable.sign_icon);
                        if (i == size - 1) {
                            GlideImageUtil.loadPlaceholder(bean.getImg(), iv_sign, R.drawable.icon_welfare_centre_small_fortune_bag);
                        }
                        //点日历弹窗
                        if (role == 1 && canShowSignDialog) {
                            // Only role 1 gets the sign dialog, and only once per instance,
                            // because showSignDialog clears canShowSignDialog; in every other case
                            // a pending reward message is shown instead.
                            showSignDialog(beikeSignInfoListEntity);
                        } else {
                            showRewardFinishDialog();
                        }
                    } else {
                        // Signed today: everything except the halo background and the date text is
                        // hidden, and the date text gets an 11dp top margin.
                        iv_halo.setImageResource(R.drawable.welfare_center_signed_today_bg);
                        tv_shell_num.setVisibility(View.GONE);
                        iv_bottom.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        iv_sign.setVisibility(View.GONE);

                        tv_date.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp1.topMargin = DisplayUtils.dpToPx(11);
                        tv_date.setLayoutParams(lp1);
                    }
                } else {
                    //非今天
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(34), DisplayUtils.dpToPx(39));
                    // Frames for other days are reset on every delivery, because the same views
                    // are reused and a slot that was today on an earlier delivery may no longer be
                    // today.
                    lp.topMargin = DisplayUtils.dpToPx(4);
                    fl_sign.setLayoutParams(lp);
                    if (i != size - 1) {
                        GlideImageUtil.loadPlaceholder(bean.getImg(), iv_sign, R.drawable.sign_icon);
                    } else {
                        GlideImageUtil.loadPlaceholder(bean.getImg(), iv_sign, R.drawable.icon_welfare_centre_small_fortune_bag);
                    }
                }
                // Label rules, applied in order. A signed day that is not today becomes the
                // received label. A special date that is neither today nor received takes its own
                // text when that text is non-empty. Example: a signed earlier day shows the
                // received label, and an unsigned ordinary day with sign_beike_num 500 shows "+"
                // followed by 5 formatted.
                if (bean.getSign_status() == 1 && !bean.getSign_beike().equals(getResources().getString(R.string.today))) {
                    bean.setSign_beike("已领取");
                }
                if (!bean.getSign_beike().equals(getResources().getString(R.string.today)) && !bean.getSign_beike().equals("已领取") && bean.isSpecial_date()) {
                    if (!TextUtils.isEmpty(bean.getText())) {
                        bean.setSign_beike(bean.getText());
                    }
                }
                if (!TextUtils.isEmpty(bean.getSign_beike())) {
                    // A special date whose text was empty keeps its server sign_beike and falls to
                    // the else branch, so it is shown as it is rather than as an amount.
                    if (!bean.getSign_beike().equals(getResources().getString(R.string.today)) && !bean.getSign_beike().equals("已领取") && !bean.isSpecial_date()) {
                        // The amount arrives in hundredths and is divided exactly with BigDecimal
                        // before being turned into a float for MoneyFormatter, so 250 becomes 2.5.
                        tv_shell_num.setText("+" + MoneyFormatter.formatYuanFloat(new BigDecimal(bean.getSign_beike_num()).divide(new BigDecimal(100)).floatValue()));
                    } else {
                        tv_shell_num.setText(bean.getSign_beike());
                    }
                }
                // The date text shows the 1-based position (i + 1) with a day suffix, not the
                // calendar date held in sign_date.
                tv_date.setText((i + 1) + "天");
            }
        });

        // Each sign result opens a new WelfareCenterSignDialog. Its button starts the lucky money
        // share only when UserManager reports role 1, lucky money has loaded as true and
        // button_type is 1. Every other case, including a null lucky money value, opens the
        // result's URL in a web view. A null signBeike makes the button do nothing.
        dailyWelfareVM.getSignBeikeResult().observe(this, signBeike -> {
            WelfareCenterSignDialog welfareCenterSignDialog = WelfareCenterSignDialog.newInstance(signBeike);
            welfareCenterSignDialog.setSignListener(() -> {
                //发现领红包
                if (signBeike != null) {
                    if (UserManager.getUserRole() == 1 && dailyWelfareVM.getLuckyMoneyLoaded() != null && dailyWelfareVM.getLuckyMoneyLoaded().getValue() != null && dailyWelfareVM.getLuckyMoneyLoaded().getValue() && signBeike.getButton_type() == 1) {
                        dailyWelfareVM.requestLuckMoneyShare();
                    } else {
                        WebviewActivity.start(this, signBeike.getUrl(), "", false, false, false);
                    }
                }
            });
            welfareCenterSignDialog.show(getSupportFragmentManager(), "WelfareCenterSignDialog");
        });
        // Mirror of the sign info observer: the divider appears only when both sections are on,
        // and the shared container collapses only when sign info has explicitly reported false.
        // The invite view event is tracked on each true delivery.
        dailyWelfareVM.getLuckyMoneyLoaded().observe(this, isShow -> {
            if (isShow) {
                ll_sign_and_bouns.setVisibility(View.VISIBLE);
                cl_expand_luck_monet.setVisibility(View.VISIBLE);
                if (dailyWelfareVM.getSignInfoAvailable() != null && dailyWelfareVM.getSignInfoAvailable().getValue() != null && dailyWelfareVM.getSignInfoAvailable().getValue()) {
                    divider_signAndBonus.setVisibility(View.VISIBLE);
                }
                trackEventWithPage("ckd_base_welfarePage_invite_view");
            } else {
                cl_expand_luck_monet.setVisibility(View.GONE);
                divider_signAndBonus.setVisibility(View.GONE);
                if (dailyWelfareVM.getSignInfoAvailable() != null && dailyWelfareVM.getSignInfoAvailable().getValue() != null && !dailyWelfareVM.getSignInfoAvailable().getValue()) {
                    ll_sign_and_bouns.setVisibility(View.GONE);
                }
            }
        });
        // Binds the lucky money card and chooses the state of the share button. Amounts arrive in
        // hundredths and are divided by 100 with BigDecimal, so a max_money of 1250 is shown with
        // the value 12.5.
        dailyWelfareVM.getExpandLuckyMoneyInfo().observe(this, expandLuckyMoneyInfoEntity -> {
            tv_expand_luck_money__model_title.setText(expandLuckyMoneyInfoEntity.getTitle() != null ? expandLuckyMoneyInfoEntity.getTitle() : "");
            tv_luck_money_subTitle.setText(expandLuckyMoneyInfoEntity.getSub_title() != null ? expandLuckyMoneyInfoEntity.getSub_title() : "");
            String moneyFollow = BigDecimal.valueOf(expandLuckyMoneyInfoEntity.getCarpool_bonus_balance()).divide(new BigDecimal(100)).toString() + "元";
            SpannableString spannableString = new SpannableString(moneyFollow);
            // The bold number span covers everything but the last character, leaving the
            // one-character currency suffix plain; for "12.5元" the span runs from index 0 to 4.
            if (moneyFollow.length() > 1) {
                spannableString.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        0,
                        moneyFollow.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_followMoney.setText(spannableString);

            tv_luck_money.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            String luckMoney = BigDecimal.valueOf(expandLuckyMoneyInfoEntity.getMax_money()).divide(new BigDecimal(100)).toString();
            tv_luck_money.setText(luckMoney);
            // Avatars are filled by position into the five slots from initInviteAvatars; invitees
            // beyond them are not drawn. Slots past the list size get the default head again.
            int inviteNum = 0;
            if (expandLuckyMoneyInfoEntity.getInvite_person_list() != null) {
                inviteNum = expandLuckyMoneyInfoEntity.getInvite_person_list().size();
                for (int i = 0; i < Math.min(inviteNum, inviteAvatars.size()); i++) {
                    InvitePersonEntity invitePersonEntity = expandLuckyMoneyInfoEntity.getInvite_person_list().get(i);
                    CircleImageNewView inviteAvatar = inviteAvatars.get(i);
                    GlideImageUtil.loadPlaceholder(invitePersonEntity.getImg_url(), inviteAvatar, R.drawable.bg_head_default);
                }
            }
            for (int i = inviteNum; i < inviteAvatars.size(); i++) {
                inviteAvatars.get(i).setImageResource(R.drawable.bg_head_default);
            }

            // Button states: a received share (receive_status 1), or five or more invitees, ends
            // the flow and sends later taps to the invite page. A card that was never shared
            // offers sharing with no countdown. A shared card with fewer than five invitees offers
            // to continue and starts the countdown from expand_last_time. Example: has_shared 1
            // with 3 invitees gives the continue label and a running countdown.
            if (expandLuckyMoneyInfoEntity.getReceive_status() == 1) {
                jumpType = jumpToWebviewKey;
                setShareExpandButton(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
                setActivitiesCountdown(false, expandLuckyMoneyInfoEntity.getExpand_last_time());
            } else {
                if (expandLuckyMoneyInfoEntity.getHas_shared() == 0) {
                    setShareExpandButton(ResourceUtil.getInstance().getStringById(R.string.share_expand), false);
                    jumpType = jumpToDialogKey;
                    setActivitiesCountdown(false, expandLuckyMoneyInfoEntity.getExpand_last_time());
                } else {
                    if (inviteNum < 5) {
                        setShareExpandButton(ResourceUtil.getInstance().getStringById(R.string.continue_share_expand), false);
                        jumpType = jumpToDialogKey;
                        setActivitiesCountdown(true, expandLuckyMoneyInfoEntity.getExpand_last_time());
                    } else {
                        jumpType = jumpToWebviewKey;
                        setShareExpandButton(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
                        setActivitiesCountdown(false, expandLuckyMoneyInfoEntity.getExpand_last_time());
                    }
                }
            }
        });

        // Builds a mini-program share from applet_share and hands it to WeChatShareUtil; without
        // applet_share, a toast reports that sharing is not possible.
        dailyWelfareVM.getLuckMoneyShare().observe(this, luckMoneyShareEntity -> {
            if (luckMoneyShareEntity.getApplet_share() != null) {
                AppletShareEntity appletShareEntity = luckMoneyShareEntity.getApplet_share();
                ShareInfo.ShareInfoBuilder shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                shareInfoBuilder.setMiniProgram(new ShareInfo.WXMiniProgramBean(appletShareEntity.getMinipg_user_name(),
                        appletShareEntity.isMinipg_with_share_ticket(), appletShareEntity.getMinipg_type(), appletShareEntity.getMinipg_link()));
                shareInfoBuilder.setTitle(appletShareEntity.getMinipg_title());
                shareInfoBuilder.setUrlImage(appletShareEntity.getMinipg_thumbnail());
                WeChatShareUtil.shareMiniProgram(context, shareInfoBuilder.build());
            } else {
                ToastUtil.showToastText("不满足小程序分享条件");
            }
        });

        dailyWelfareVM.getActivityAvailable().observe(this, isShow -> {
            if (isShow) {
                ll_activities.setVisibility(View.VISIBLE);
            } else {
                ll_activities.setVisibility(View.GONE);
            }
        });

        // Each delivery replaces the stored ad that the matching tap case in onViewClicked uses.
        dailyWelfareVM.getLeftAdEntity().observe(this, pair -> {
            AdEntityVO adEntityVO = pair;
            bindLeftActivityAd(adEntityVO);
        });
        dailyWelfareVM.getRightAdEntity().observe(this, pair -> {
            AdEntityVO adEntityVO = pair;
            bindRightActivityAd(adEntityVO);
        });
        dailyWelfareVM.getBannersAvailable().observe(this, isShow -> {
            if (isShow) {
                ll_ad_container.setVisibility(View.VISIBLE);
            } else {
                ll_ad_container.setVisibility(View.GONE);
            }
        });
        dailyWelfareVM.getBannerAds().observe(this, adNewEntity -> {
            // Binding is skipped once the activity is destroyed; each new list restarts auto
            // scroll.
            if (isDestroyed()) {
                return;
            }
            if (banner_daily_welfare != null) {
                banner_daily_welfare.setData(adNewEntity.getList());
                banner_daily_welfare.startAutoScroll();
            }
        });
        // For role 1, the carpool coupon availability ends the pull-to-refresh spinner. Role 2
        // uses the reserve config observer for the same purpose. The placeholder is hidden when
        // the row shows and is left as it is when the row hides.
        dailyWelfareVM.getCarpoolCouponsAvailable().observe(this, isShow -> {
            if (isShow) {
                rl_carpool_coupon.setVisibility(View.VISIBLE);
                view_carpool_placeholder.setVisibility(View.GONE);
            } else {
                rl_carpool_coupon.setVisibility(View.GONE);
            }
            if (role == 1) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefresh();
                }
            }

        });
        dailyWelfareVM.getCarpoolCouponAds().observe(this, response -> carpoolCouponAdapter.setCouponsData(response.getList()));

        dailyWelfareVM.getTaxiCouponsAvailable().observe(this, isShow -> {
            if (isShow) {
                rl_taxi_coupon.setVisibility(View.VISIBLE);
                view_taxi_placeholder.setVisibility(View.GONE);
            } else {
                rl_taxi_coupon.setVisibility(View.GONE);
            }
        });
        dailyWelfareVM.getTaxiCouponAds().observe(this, response -> taxiCouponAdapter.setCouponsData(response.getList()));

        dailyWelfareVM.getQuestListAvailable().observe(this, isShow -> {
            if (isShow) {
                ll_reward_task.setVisibility(View.VISIBLE);
            } else {
                ll_reward_task.setVisibility(View.GONE);
            }
        });

        dailyWelfareVM.getRewardQuestList().observe(this, rewardQuestListEntity -> rewardTaskAdapter.setTasks(rewardQuestListEntity.getQuest_list()));

        dailyWelfareVM.getBeikeProductsAvailable().observe(this, isShow -> {
            if (isShow) {
                rl_beikeMall.setVisibility(View.VISIBLE);
            } else {
                rl_beikeMall.setVisibility(View.GONE);
            }
        });

        // seeMoreLink is kept for the more button before the goods are handed to the adapter.
        dailyWelfareVM.getBeikeProducts().observe(this, beiKeProductsEntity -> {
            seeMoreLink = beiKeProductsEntity.getSee_more_link();
            beikeMallAdapter.setGoodsData(beiKeProductsEntity.getCommodity_list());
        });

        // A false delivery hides both reserve slots; a true one leaves them to the ads observer,
        // which shows one or two of them. For role 2 this delivery ends the refresh spinner.
        dailyWelfareVM.getReserveConfigAvailable().observe(this, isShow -> {
            if (!isShow) {
                ll_reserve_channel1.setVisibility(View.GONE);
                ll_reserve_channel2.setVisibility(View.GONE);
            }

            if (role == 2) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefresh();
                }
            }
        });

        // One ad fills slot 1 and hides slot 2. Two or more ads fill both slots, and any ads
        // beyond the second are ignored. An empty list changes nothing. URLs ending in .gif go
        // through the GIF loader, and the others load with the default ad placeholder. Exposure
        // and click tracking are bound for each slot that is filled.
        dailyWelfareVM.getReserveConfigAds().observe(this, adNewEntity -> {
            if (adNewEntity.getList().size() == 1) {
                reserveAd1 = adNewEntity.getList().get(0);
                ll_reserve_channel1.setVisibility(View.VISIBLE);
                ll_reserve_channel2.setVisibility(View.GONE);
                tv_reserve_channel1_title.setText(reserveAd1.getDescription());
                String imageUrl1 = reserveAd1.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl1) && imageUrl1.endsWith(".gif")) {
                    ImageLoader2.loadGifUrlContext(this, imageUrl1, civ_reserve_channel1);
                } else {
                    ImageLoader2.loadUrlPlaceholderContext(this, imageUrl1, civ_reserve_channel1, R.drawable.icon_ad_default);
                }
                AdTrackUtil.bindAdExposureVo(topActivity, civ_reserve_channel1, reserveAd1);
                AdTrackUtil.bindAdInformationClick( DailyWelfareActivity.this, civ_reserve_channel1, reserveAd1);

            } else if (adNewEntity.getList().size() > 1) {
                reserveAd1 = adNewEntity.getList().get(0);
                reserveAd2 = adNewEntity.getList().get(1);
                ll_reserve_channel1.setVisibility(View.VISIBLE);
                ll_reserve_channel2.setVisibility(View.VISIBLE);
                tv_reserve_channel1_title.setText(reserveAd1.getDescription());
                tv_reserve_channel2_title.setText(reserveAd2.getDescription());
                String imageUrl1 = reserveAd1.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl1) && imageUrl1.endsWith(".gif")) {
                    ImageLoader2.loadGifUrlContext(this, imageUrl1, civ_reserve_channel1);
                } else {
                    ImageLoader2.loadUrlPlaceholderContext(this, imageUrl1, civ_reserve_channel1, R.drawable.icon_ad_default);
                }
                String imageUrl2 = reserveAd2.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl2) && imageUrl2.endsWith(".gif")) {
                    ImageLoader2.loadGifUrlContext(this, imageUrl2, civ_reserve_channel2);
                } else {
                    ImageLoader2.loadUrlPlaceholderContext(this, imageUrl2, civ_reserve_channel2, R.drawable.icon_ad_default);
                }
                AdTrackUtil.bindAdExposureVo(topActivity, civ_reserve_channel1, reserveAd1);
                AdTrackUtil.bindAdInformationClick( DailyWelfareActivity.this, civ_reserve_channel1, reserveAd1);
                AdTrackUtil.bindAdExposureVo(topActivity, civ_reserve_channel2, reserveAd2);
                AdTrackUtil.bindAdInformationClick( DailyWelfareActivity.this, civ_reserve_channel2, reserveAd2);
            }

        });


        dailyWelfareVM.getBlankNoteAvailable().observe(this, isShow -> {
            if (isShow) {
                rl_ad_blankNote.setVisibility(View.VISIBLE);
            } else {
                rl_ad_blankNote.setVisibility(View.GONE);
            }
        });

        dailyWelfareVM.getBlankNoteAds().observe(this, adNewEntity -> {
            // Returns early on a null response, an empty list, or an ad without information. The
            // image comes from the nested information object, not from the ad itself.
            if (adNewEntity == null || ListUtils.isEmpty(adNewEntity.getList())) return;
            blankNoteAd = adNewEntity.getList().get(0);
            if (blankNoteAd == null || blankNoteAd.getInformation() == null) return;
            String imageUrl = blankNoteAd.getInformation().getImageUrl();
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
                ImageLoader2.loadGifUrlContext(DailyWelfareActivity.this, imageUrl, civ_blankNote);
            } else {
                ImageLoader2.loadUrlPlaceholderContext(DailyWelfareActivity.this, imageUrl, civ_blankNote, R.drawable.icon_ad_default);
            }

            // The listener reads the blankNoteAd field at tap time, so it acts on the most
            // recently delivered ad rather than the one captured when it was set.
            civ_blankNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    trackTopActivity();
                    AdTrackUtil.handleAdClick(DailyWelfareActivity.this, blankNoteAd);
                }
            });

            AdTrackUtil.bindAdExposureVo(DailyWelfareActivity.this, civ_blankNote, blankNoteAd);
        });

        // Method references route these deliveries to the binders below; showReceiveResult is
        // static because it reads no instance state.
        dailyWelfareVM.getWelfareAssetsAvailable().observe(this, this::setAssetsVisible);
        dailyWelfareVM.getWelfareAssets().observe(this, this::bindWelfareAssets);
        dailyWelfareVM.getSignResult().observe(this, DailyWelfareActivity::showReceiveResult);

        // Task observers feed both driver task views. handleOpenResult reacts to open requests
        // made from either view or from the driver dialog.
        multiOrderTaskVM.getTaskResult().observe(this, this::setMultiOrderTaskVisible);
        multiOrderTaskVM.getTaskModel().observe(this, this::bindMultiOrderTask);
        multiOrderTaskVM.getSignUpResult().observe(this,this::handleOpenResult);
        dailyWelfareVM.getDailyOrderAvailable().observe(this,this::setPassengerTaskCanShow);
    }

    private void setPassengerTaskCanShow(Boolean available) {
        // Uses the same app_daily position key that is passed to executeTask elsewhere, and sets
        // it before the visibility flag.
        passengerTaskView.setPosition("app_daily");
        passengerTaskView.setCanShow(available);
    }

    /**
     * Only code 0 counts as success, and failures are not reported here. Mode 2 opens detailUrl
     * from the last bound task model. Mode 1, set by the task views, re-runs the task query so the
     * cards refresh, then toasts success.
     */
    private void handleOpenResult(BaseEntity entity) {
        if (entity != null && entity.getCode() == 0) {
            if (openFromDialogMode == 2) {
                WebviewActivity.start(DailyWelfareActivity.this, detailUrl, "", false, false, false);
            } else {
                //刷新
                multiOrderTaskVM.executeTask("app_daily");
                ToastUtil.showToastText("开启成功");
            }
        }
    }

    /**
     * Hiding also cancels the countdown timer, so it stops posting ticks for a hidden view.
     */
    private void setActivitiesCountdown(boolean isShow, long time) {
        if (isShow) {
            tv_activities_overTime.setVisibility(View.VISIBLE);
            startCountdown(time);
        } else {
            tv_activities_overTime.setVisibility(View.GONE);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }


    /**
     * 用于加载倒数计时的操作变量
     */
    private Timer countdownTimer;
    /**
     * Message codes posted by the timer task and by startCountdown, and matched in the switch of
     * timerHandler.
     */
    private final int MSG_TICK = 17;
    private final int MSG_TIME_UP = 18;
    private Timer backupTimer;

    private final int reservedCodeFirst = 273;
    private final int reservedCodeSecond = 546;

    /**
     * 标志
     */
    private boolean unusedFlag;
    private float unusedRatio = 0f;
    private int unusedCount = 0;
    private boolean unusedSwitch = false;

    private boolean unusedMark = false;
    private String unusedText = "";
    private String unusedLabel = "";
    // 2: the task was opened from the driver dialog, so the detail page is shown afterwards
    private int openFromDialogMode = 1;

    /**
     * Initialize countdown data and start timers.
     *
     * @param leftTime remaining time in seconds
     */

    public final void startCountdown(final long leftTime) {
        // A leftTime of 0 means expired: the handler shows 00:00:00 and any running timer stops,
        // without touching CountdownUtil. Otherwise CountdownUtil is reset and the previous timer
        // is cancelled, so two timers never post ticks at once. A new Timer then fires every
        // 1000ms, starting immediately.
        if (leftTime == 0) {
            timerHandler.sendEmptyMessage(MSG_TIME_UP);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            return;
        }
        // Initialize countdown.
        CountdownUtil.initCountdown(leftTime);

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        try {
            // Run tick task.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, so the formatted text is posted to
                    // timerHandler instead of touching views. Once CountdownUtil stops running,
                    // the task cancels itself.
                    if (CountdownUtil.isRunning()) {
                        String result = CountdownUtil.tickAndFormat("hh:mm:ss");

                        Message msg = timerHandler.obtainMessage();
                        msg.what = MSG_TICK;
                        msg.obj = result;
                        timerHandler.sendMessage(msg);
                    } else {
                        cancel();
                    }
                }
            }, 0, 1000);
        } catch (Exception ignored) {
            getLogTag();
        }
    }

    /**
     * Sets the role-based defaults before any data arrives. Role 2 hides the lucky money card, the
     * divider and both coupon rows; other roles show them. The observers then refine this
     * visibility as responses come in.
     */
    public final void updateLuckMoneyVisibility() {
        if (role == 2) {
            cl_expand_luck_monet.setVisibility(View.GONE);
            divider_signAndBonus.setVisibility(View.GONE);
            rl_carpool_coupon.setVisibility(View.GONE);//乘客投放拼豆券
            rl_taxi_coupon.setVisibility(View.GONE);//乘客投放畅乘券
        } else {
            cl_expand_luck_monet.setVisibility(View.VISIBLE);
            divider_signAndBonus.setVisibility(View.VISIBLE);
            rl_carpool_coupon.setVisibility(View.VISIBLE);//乘客投放拼豆券
            rl_taxi_coupon.setVisibility(View.VISIBLE);//乘客投放畅乘券
        }

    }

    @Override
    public void initView() {
        // ButterKnife.bind must come first, because every later step touches bound views. The
        // event bus registration here is undone in onDestroy.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // The combined sign and bonus container starts hidden and the title background
        // transparent; the observers and the scroll listener reveal them.
        ll_sign_and_bouns.setVisibility(View.GONE);
        view_shadow.setVisibility(View.GONE);
        view_title_bg.setAlpha(0f);
        indexScrollView.setEnableSpring(false);
        initRefreshLayout();
        updateLuckMoneyVisibility();
        initTopBackground();
        initSignViews();
        initInviteAvatars();
        initNoticeGuide();
        initRecyclerViews();
        initListeners();
        // When offline, the screen starts on the empty view with no requests, and tv_empty_retry
        // or pull-to-refresh issue them later. When online, role 2 also queries the multi-order
        // task for the app_daily position.
        if (!NetUtil.isNetworkAvailable(this)) {
            rl_main_view.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            rl_main_view.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            dailyWelfareVM.loadAll(role);
            if(role==2){
                multiOrderTaskVM.executeTask("app_daily");
            }
        }
        /*乘客待执行弹窗*/
        getLifecycle().addObserver(passengerTaskView);
    }

    /**
     * The order here decides which invitee each avatar shows: list index i goes to avatar i+1.
     */
    public final void initInviteAvatars() {
        inviteAvatars.add(iv_invite_avatar01);
        inviteAvatars.add(iv_invite_avatar02);
        inviteAvatars.add(iv_invite_avatar03);
        inviteAvatars.add(iv_invite_avatar04);
        inviteAvatars.add(iv_invite_avatar05);
    }

    /**
     * Builds the four lists. The reward task list has nested scrolling turned off, so it scrolls
     * with the outer IndexScrollView rather than on its own.
     */
    public final void initRecyclerViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView_reward_task.setLayoutManager(linearLayoutManager);
        recycleView_reward_task.setNestedScrollingEnabled(false);
        rewardTaskAdapter = new WelfareCenterRewardTaskAdapter(new WelfareCenterRewardTaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(int position, QuestEntity task) {
                trackBannerOrTaskEvent("ckd_base_welfarePage_click_task", task.getTitle());
                // Tasks with attribute 1 are completed through the view model with the current
                // role; any other attribute opens the task URL in a web view.
                if (task.getAttribute() == 1) {
                    dailyWelfareVM.completeTask(task.getTask_cid(), role);
                } else {
                    WebviewActivity.start(DailyWelfareActivity.this, task.getUrl(), "", false, false, false);
                }
            }
        });
        recycleView_reward_task.setAdapter(rewardTaskAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_taxi_coupon.setLayoutManager(linearLayoutManager2);
        taxiCouponAdapter = new WelfareCenterCouponsAdapter();
        recyclerView_taxi_coupon.setAdapter(taxiCouponAdapter);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_carpool_coupon.setLayoutManager(linearLayoutManager3);
        carpoolCouponAdapter = new WelfareCenterCouponsAdapter();
        recyclerView_carpool_coupon.setAdapter(carpoolCouponAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycleView_beikeMall.setLayoutManager(gridLayoutManager);
        recycleView_beikeMall.addItemDecoration(new GridItemDecoration((int) ScreenUtil.dpToPxDefault(16), (int) ScreenUtil.dpToPxDefault(15)));

        beikeMallAdapter = new WelfareCenterBeiKeMallAdapter(new WelfareCenterBeiKeMallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, WelfareCenterCommodityEntity goods) {
                // Type 2 items get the login ticket and client id appended as query parameters,
                // with & or ? chosen by whether the link already has a query. Example: detail?id=1
                // becomes detail?id=1&appTicket=<ticket>&appClientId=<id>. An empty link gives an
                // empty URL. Other types open the link unchanged.
                if (goods.getType() == 2) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(goods.getDetails_link())) {
                        stringBuilder.append(goods.getDetails_link());
                        if (goods.getDetails_link().contains("?")) {
                            stringBuilder.append("&appTicket=");
                        } else {
                            stringBuilder.append("?appTicket=");
                        }
                        stringBuilder.append(ticket);
                        stringBuilder.append("&appClientId=");
                        stringBuilder.append(appClientId);
                    }

                    WebviewActivity.start(DailyWelfareActivity.this, stringBuilder.toString(), "", false, false, false);
                } else {
                    WebviewActivity.start(DailyWelfareActivity.this, !TextUtils.isEmpty(goods.getDetails_link()) ? goods.getDetails_link() : "", "", false, false, false);
                }
                // Type 1 marks a tap on a goods item; the more button reports type 2.
                trackShellMallClick(1);
            }
        });
        recycleView_beikeMall.setAdapter(beikeMallAdapter);
    }

    /**
     * All nine lists must receive their views in day order from 1 to 7, because the sign info
     * observer reads them by that same index.
     */
    public final void initSignViews() {
        signIcons.add(iv_sign_1);
        signIcons.add(iv_sign_2);
        signIcons.add(iv_sign_3);
        signIcons.add(iv_sign_4);
        signIcons.add(iv_sign_5);
        signIcons.add(iv_sign_6);
        signIcons.add(iv_sign_7);
        signHaloIcons.add(iv_sign_halo_1);
        signHaloIcons.add(iv_sign_halo_2);
        signHaloIcons.add(iv_sign_halo_3);
        signHaloIcons.add(iv_sign_halo_4);
        signHaloIcons.add(iv_sign_halo_5);
        signHaloIcons.add(iv_sign_halo_6);
        signHaloIcons.add(iv_sign_halo_7);
        signShadowViews.add(view_sign_shadow_1);
        signShadowViews.add(view_sign_shadow_2);
        signShadowViews.add(view_sign_shadow_3);
        signShadowViews.add(view_sign_shadow_4);
        signShadowViews.add(view_sign_shadow_5);
        signShadowViews.add(view_sign_shadow_6);
        signShadowViews.add(view_sign_shadow_7);
        signDateTexts.add(tv_sign_date_01);
        signDateTexts.add(tv_sign_date_02);
        signDateTexts.add(tv_sign_date_03);
        signDateTexts.add(tv_sign_date_04);
        signDateTexts.add(tv_sign_date_05);
        signDateTexts.add(tv_sign_date_06);
        signDateTexts.add(tv_sign_date_07);
        signShellNumTexts.add(tv_sign_shell_num01);
        signShellNumTexts.add(tv_sign_shell_num02);
        signShellNumTexts.add(tv_sign_shell_num03);
        signShellNumTexts.add(tv_sign_shell_num04);
        signShellNumTexts.add(tv_sign_shell_num05);
        signShellNumTexts.add(tv_sign_shell_num06);
        signShellNumTexts.add(tv_sign_shell_num07);
        signDotViews.add(dot_view_01);
        signDotViews.add(dot_view_02);
        signDotViews.add(dot_view_03);
        signDotViews.add(dot_view_04);
        signDotViews.add(dot_view_05);
        signDotViews.add(dot_view_06);
        signDotViews.add(dot_view_07);
        signFrames.add(fl_sign_1);
        signFrames.add(fl_sign_2);
        signFrames.add(fl_sign_3);
        signFrames.add(fl_sign_4);
        signFrames.add(fl_sign_5);
        signFrames.add(fl_sign_6);
        signFrames.add(fl_sign_7);
        signBottomIcons.add(iv_sign_bottom_1);
        signBottomIcons.add(iv_sign_bottom_2);
        signBottomIcons.add(iv_sign_bottom_3);
        signBottomIcons.add(iv_sign_bottom_4);
        signBottomIcons.add(iv_sign_bottom_5);
        signBottomIcons.add(iv_sign_bottom_6);
        signBottomIcons.add(iv_sign_bottom_7);
        signStatusTexts.add(tv_sign_01);
        signStatusTexts.add(tv_sign_02);
        signStatusTexts.add(tv_sign_03);
        signStatusTexts.add(tv_sign_04);
        signStatusTexts.add(tv_sign_05);
        signStatusTexts.add(tv_sign_06);
        signStatusTexts.add(tv_sign_07);

    }

    public final void initNoticeGuide() {
        // On the first visit the switch is forced off and that status is sent through
        // setNoticeSwitch. checkFirstShow, which runs in onResume for role 2, is where the
        // first-show flag gets cleared. Both guide texts are hidden either way.
        if (UserPrefs.getInstance().getBoolean2("sp_first_show_daily_welfare", true)) {
            //进入授权界面未点击
            tvNoticeGuideOpen.setVisibility(View.GONE);
            tvNoticeGuideClose.setVisibility(View.GONE);
            setNoticeSwitch(false, statusOff, false);

        } else {
            tvNoticeGuideOpen.setVisibility(View.GONE);
            tvNoticeGuideClose.setVisibility(View.GONE);
        }
    }


    public final void initRefreshLayout() {
        // The refresh header is a DidaRefreshHeader. The spinner is closed by each role's
        // finishing observer, not by this listener.
        swipeRefreshLayout.setScrollMode(2);
        swipeRefreshLayout.setRefreshViewController(new DidaRefreshHeader(this, swipeRefreshLayout));

        swipeRefreshLayout.setFailTipsClick(view -> CydeZaHelp.trackViewOnClick(view));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Runs the same sequence as the retry button: reminder status, all sections, role
                // 2 tasks, reward quests and role 1 lucky money.
                if (!NetUtil.isNetworkAvailable(DailyWelfareActivity.this)) {
                    rl_main_view.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_main_view.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);

                    dailyWelfareVM.requestSignRemind();
                    dailyWelfareVM.loadAll(role);
                    if(role==2){
                        multiOrderTaskVM.executeTask("app_daily");
                    }
                    dailyWelfareVM.requestRewardQuests(role);
                    if (role == 1) {
                        dailyWelfareVM.loadLuckMoneyInfo();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });
    }

    public final void initListeners() {
        indexScrollView.setIndexScrollChangeListener(new IndexScrollView.ScrollChangeListener() {
            int counter = 0;
            float scrollRatio = 0f;

            @Override
            public void onVerticalScroll(int top, boolean isHandScroll) {
                // The threshold is 23dp converted to pixels. Below it, the title background alpha
                // is top / threshold, so with a threshold of 69px a top of 23px gives an alpha of
                // 0.33. Past it, the background is opaque and the shadow appears.
                int threshold = DisplayUtils.dpToPx(23);
                if (top > threshold) {
                    view_shadow.setVisibility(View.VISIBLE);
                    view_title_bg.setAlpha(1f);
                } else {
                    // fade the title background in while scrolling down
                    scrollRatio = (float) top / threshold;
                    view_title_bg.setAlpha(scrollRatio);
                    view_shadow.setVisibility(View.GONE);
                }
            }
        });
        bottom_navigation_bar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // Both driver task views use the same listener shape: onOriginChanged carries an activity
        // code to open with mode 1, and onDestinationChanged carries a position to query again.
        multiOrderTaskViewDriver.setMultiOrderTaskListener(new TextInputListener() {
            @Override
            public void onOriginChanged(String activityCode) {
                openFromDialogMode = 1;
                multiOrderTaskVM.openTask(activityCode);
            }

            @Override
            public void onDestinationChanged(String position) {
                multiOrderTaskVM.executeTask(position);
            }
        });
        multiOrderTaskNewDriver.setMultiOrderTaskListener(new TextInputListener() {
            @Override
            public void onOriginChanged(String activityCode) {
                openFromDialogMode = 1;
                multiOrderTaskVM.openTask(activityCode);
            }

            @Override
            public void onDestinationChanged(String position) {
                multiOrderTaskVM.executeTask(position);
            }
        });
    }

    public final void initTopBackground() {
        // New users get the novice images. Other users need a non-null
        // UserManager.getCommonConfigs; when it is null, neither image is loaded.
        if (UserManager.isNewUser()) {
            GlideImageUtil.loadTopThird(CmsConfigCache.INSTANCE.getConfigImage().getWelfareCenter_NoviceBgImg().getimageUrl(), ivTopBg, R.drawable.daydaywelfare_head_newpeoples_bg);
            GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().getWelfareCenter_NoviceImg().getimageUrl(), iv_title, R.drawable.daydaywelfare_head_newpeoples_bg_title);

        } else if (UserManager.getCommonConfigs() != null) {
            GlideImageUtil.loadTopThird(CmsConfigCache.INSTANCE.getConfigImage().geteveryday_welfare_background_image_url().getimageUrl(), ivTopBg, R.drawable.bg_head_diagram);
            GlideImageUtil.loadPlaceholder(CmsConfigCache.INSTANCE.getConfigImage().geteveryday_welfare_image_url().getimageUrl(), iv_title, R.drawable.daydaywelfare_bg_title);
        }
    }

    /**
     * Reads the on/off state from the switch tag, not from isSelected, and does nothing when the
     * tag is empty or null. When on, it asks for confirmation through showCloseSignDialog. When
     * off and system notifications are disabled, a dialog offers the settings page and records
     * sp_click_go_to_open first, so checkFirstShow can sync the switch on return. When off and
     * notifications are enabled, the switch turns on at once and the change is reported as coming
     * from the user.
     */
    public void onNotificationSwitchClick() {
        String currentStatus = (String) tv_notice_switch.getTag();
        if (!TextUtils.isEmpty(currentStatus)) {
            if (currentStatus.equals(statusOn)) {
                trackSwitchClick(1);
                //当前开启状态,点击关闭
                showCloseSignDialog();
            } else {
                trackSwitchClick(0);
                //当前关闭状态,点击后弹窗跳转系统设置
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                boolean isEnabled = notificationManager.areNotificationsEnabled();
                if (!isEnabled) {
                    AlertDialog alertDialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setStyle(10);
                    builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.open_notification_permission));
                    builder.setContent(ResourceUtil.getInstance().getStringById(R.string.open_notification_permission_sub));
                    builder.setCancelText("再想想");
                    builder.setConfirmText("去开启");
                    builder.setCancelClickListener(null);
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            UserPrefs.getInstance().cacheBoolean("sp_click_go_to_open", true);
                            openAppSettings();
                        }
                    });
                    builder.setCancelable(false);
                    alertDialog.setBuilder(builder);
                    alertDialog.show(getSupportFragmentManager(), getLogTag());
                } else {
                    ToastUtil.showToastText("签到提醒开启成功");
                    setNoticeSwitch(true, statusOn, true);
                }
            }
        }
    }


    private void openAppSettings() {
        // Opens this app's system details page through a package URI built from the package name.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Keeps the view and the view model in step: the selected state and the tag are set together,
     * then updateSignRemind receives the status and whether the user caused the change.
     */
    public void setNoticeSwitch(boolean isOpen, String status, boolean isFromUser) {
        tv_notice_switch.setSelected(isOpen);
        tv_notice_switch.setTag(status);
        new StringBuilder().append("当前开关状态：").append(isOpen);
        dailyWelfareVM.updateSignRemind(status,isFromUser);
    }

    /**
     * A finished button gets white text, the grey background and no drawables. An active one gets
     * dark text, the animated invite background and an icon on the right side.
     * setCompoundDrawables draws nothing without bounds, which is why setBounds with the intrinsic
     * size comes first.
     */
    public void setShareExpandButton(String text, boolean isFinish) {
        tv_share_expand.setText(text);
        if (isFinish) {
            tv_share_expand.setTextColor(getResources().getColor(R.color.white));
            iv_share_expand.setImageResource(R.drawable.welfare_button_gray_fade_shape);
            tv_share_expand.setCompoundDrawables(null, null, null, null);
        } else {
            tv_share_expand.setTextColor(getResources().getColor(R.color.color_482D16));
            ImageLoader2.loadGifResContext(this, R.drawable.welfarecenter_invite, iv_share_expand);
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_welfare_invitation_dark);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            tv_share_expand.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
            tv_share_expand.setCompoundDrawables(null, null, topDrawable, null);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration is requested on the window. The role is read from the intent
        // before super.onCreate, so it is already set for anything the base class runs during
        // creation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (getIntent() != null) {
            role = getIntent().getIntExtra("role", 1);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Unregisters from the event bus and stops the countdowns of both driver views and the
        // local timers, so no timer thread keeps posting to timerHandler after destruction.
        super.onDestroy();
        EventBusHelper.unregister(this);
        multiOrderTaskViewDriver.cancelCountDown();
        multiOrderTaskNewDriver.cancelCountDown();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (backupTimer != null) {
            backupTimer.cancel();
            backupTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull WebRefreshAppEvent event) {
        // A web refresh event queries the multi-order task again, but only for role 2 and only
        // once the view model exists.
        if(multiOrderTaskVM!=null&&role==2){
            multiOrderTaskVM.executeTask("app_daily");
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. Online, it reloads quests, and lucky money for role
        // 1; role 2 resyncs the reminder switch, and every role re-evaluates the notification tip.
        super.onResume();

        if (!NetUtil.isNetworkAvailable(this)) {
            rl_main_view.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            rl_main_view.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            dailyWelfareVM.requestRewardQuests(role);
            if (role == 1) {
                dailyWelfareVM.loadLuckMoneyInfo();
            }
            if (role == 2) {
                checkFirstShow();
            }
            updateNotifyTips();
        }


    }


    @OnClick({
            R.id.iv_close_notify_tips,
            R.id.tv_notice_guide_open,
            R.id.tv_notice_guide_close,
            R.id.tv_notice_switch,
            2131368647,
            R.id.ll_followMoney,
            R.id.ll_luck_money,
            R.id.fl_share_expand,
            R.id.rl_activity_left,
            R.id.rl_activity_right,
            R.id.iv_empty_Back,
            R.id.tv_empty_retry,
            R.id.cl_my_bonus_money,
            R.id.tv_bonus_money_receive,
            R.id.cl_my_coupon_count,
            R.id.ll_signinfo_01,
            R.id.ll_signinfo_02,
            R.id.ll_signinfo_03,
            R.id.ll_signinfo_04,
            R.id.ll_signinfo_05,
            R.id.ll_signinfo_06,
            R.id.ll_signinfo_07,
            R.id.tv_more,
            R.id.tv_notify_open_text
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Dismissing the tip snoozes it for 72 hours: 72 * 60 * 60 * 1000 = 259,200,000 ms is
            // added to the current time and stored for updateNotifyTips. The product is computed
            // in int and stays below the int limit of 2,147,483,647.
            case R.id.iv_close_notify_tips:
                rl_notification.setVisibility(View.GONE);
                trackEvent("ckd_base_welfarePage_close_notify");
                long tipToOpen = System.currentTimeMillis() + 72 * 60 * 60 * 1000;
                UserPrefs.getInstance().cacheLong("sp_welfre_center_notify_tips_show", tipToOpen);
                break;
            case R.id.tv_notify_open_text:
                trackEvent("ckd_base_welfarePage_open_notify");
                openAppSettings();
                break;
            // Retry repeats the full load sequence that pull-to-refresh also uses, after checking
            // the network again.
            case R.id.tv_empty_retry:
                if (!NetUtil.isNetworkAvailable(this)) {
                    rl_main_view.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_main_view.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    dailyWelfareVM.requestSignRemind();
                    dailyWelfareVM.loadAll(role);
                    dailyWelfareVM.requestRewardQuests(role);
                    if (role == 1) {
                        dailyWelfareVM.loadLuckMoneyInfo();
                    }
                    if(role==2){
                        multiOrderTaskVM.executeTask("app_daily");
                    }
                }
                break;
            case R.id.iv_empty_Back:
                onBackPressed();
                break;
            case R.id.tv_notice_guide_open:
                tvNoticeGuideOpen.setVisibility(View.GONE);
                break;
            case R.id.tv_notice_guide_close:
                tvNoticeGuideClose.setVisibility(View.GONE);
                break;
            case R.id.tv_notice_switch:
                // Hides the close guide before the toggle is handled.
                tvNoticeGuideClose.setVisibility(View.GONE);
                onNotificationSwitchClick();
                break;
            case R.id.ll_followMoney:
                WebviewActivity.start(DailyWelfareActivity.this, AppConfig.getH5Url("web-fiveyears/?source_id=app"), "", false, false, false);
                break;
            case R.id.ll_luck_money:
                trackEventWithPage("ckd_base_welfarePage_click_invite_details");
                WebviewActivity.start(this, AppConfig.getH5Url("web-carpoolinvite/"), "", false, false, false);
                break;
            case R.id.fl_share_expand:
                trackEventWithPage("ckd_base_welfarePage_click_invite");
                jumpOnInvite();
                break;
            case R.id.cl_my_bonus_money:
                // Taps on the bonus card are ignored when bonusType is 2, which is the case where
                // the receive button is shown instead.
                if (bonusType != 2) {
                    WebviewActivity.start(DailyWelfareActivity.this, myBonusUrl, "", false, false, false);
                    AdTrackUtil.onEvent(context, "ckd_base_welfarePage_assets_click_cAmount");
                }
                break;
            case R.id.tv_bonus_money_receive:
                // The result arrives through getSignResult and is shown as a toast by
                // showReceiveResult.
                dailyWelfareVM.requestSignAction();
                break;
            case R.id.cl_my_coupon_count:
                WebviewActivity.start(DailyWelfareActivity.this, myCouponUrl, "", false, false, false);
                AdTrackUtil.onEvent(context, "ckd_base_welfarePage_assets_click_coupon");
                break;
            case R.id.rl_activity_left:
                // Uses the ad and the title stored by the bind methods, and tracks the banner
                // title before handling the ad click.
                trackBannerOrTaskEvent("ckd_base_welfarePage_click_banner", leftActivityTitle);
                AdTrackUtil.handleAdClick(this, leftActivityAd);
                break;
            case R.id.rl_activity_right:
                trackBannerOrTaskEvent("ckd_base_welfarePage_click_banner", rightActivityTitle);
                AdTrackUtil.handleAdClick(this, rightActivityAd);
                break;
            // Slot indexes 0 to 6 match positions in the sign info list; checkSignIn acts only on
            // today's unsigned slot.
            case R.id.ll_signinfo_01:
                checkSignIn(tv_sign_shell_num01, 0);
                break;
            case R.id.ll_signinfo_02:
                checkSignIn(tv_sign_shell_num02, 1);
                break;
            case R.id.ll_signinfo_03:
                checkSignIn(tv_sign_shell_num03, 2);
                break;
            case R.id.ll_signinfo_04:
                checkSignIn(tv_sign_shell_num04, 3);
                break;
            case R.id.ll_signinfo_05:
                checkSignIn(tv_sign_shell_num05, 4);
                break;
            case R.id.ll_signinfo_06:
                checkSignIn(tv_sign_shell_num06, 5);
                break;
            case R.id.ll_signinfo_07:
                checkSignIn(tv_sign_shell_num07, 6);
                break;
            case R.id.tv_more:
                // Opens seeMoreLink from the goods response, after tracking the tap as type 2.
                trackShellMallClick(2);
                WebviewActivity.start(this, seeMoreLink, "", false, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * The cancel slot is labelled with the confirm-close string and carries the action that
     * switches reminders off and reports it as a user change. The confirm slot, labelled with the
     * keep-it string, has no listener set here. Style 8 and setCancelable(false) are passed
     * through to AlertDialog.
     */
    public final void showCloseSignDialog() {
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(8);
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.close_sign_tips));
        builder.setContent(ResourceUtil.getInstance().getStringById(R.string.close_sign_sub_tips));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.confirm_close_sign));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.cancle_close_sign));
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                ToastUtil.showToastText("签到提醒已关闭");
                setNoticeSwitch(false, statusOff, true);
            }
        });
        builder.setCancelable(false);
        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Tracks an event with only the activity's role as a parameter.
     */
    private void trackEvent(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        AdTrackUtil.onEvent(context, name, params);
    }

    /**
     * Adds page_name 2 and a status key with a null value, which HashMap accepts.
     */
    private void trackEventWithPage(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("status", null);
        params.put("page_name", 2);
        AdTrackUtil.onEvent(context, name, params);
    }


    /**
     * The key picks the parameter name: banner and task clicks send the value as type, share and
     * receive clicks send it as txt, and other keys send only the role.
     */
    private void trackBannerOrTaskEvent(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        switch (key) {
            case "ckd_base_welfarePage_click_banner":
            case "ckd_base_welfarePage_click_task":
                params.put("type", value);
                break;
            case "ckd_base_welfarePage_click_to_share":
            case "ckd_base_welfarePage_click_to_receive":
                params.put("txt", value);
                break;
            default:
                break;
        }
        params.put("role", role);
        AdTrackUtil.onEvent(context, key, params);
    }

    /**
     * Unlike the other trackers, this one takes the role from UserManager rather than from the
     * launch intent, so the two values can differ.
     */
    private void trackTopActivity(){
        Map<String, Object> params = new HashMap<>();
        params.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ckd_base_welfarePage_click_top_activity", params);
    }

    public final void trackSwitchClick(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("role", role);
        AdTrackUtil.onEvent(context, "ckd_base_welfarePage_click_switch", params);
    }

    private void trackShellMallClick(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("role", role);
        AdTrackUtil.onEvent(context, "ckd_base_welfarePage_shell_mall", params);
    }

    /**
     * Acts on the jumpType set by the lucky money observer. The dialog key requests a share
     * payload, which the share observer turns into a mini-program share; the webview key opens the
     * invite page. Any other value, including the initial empty string, does nothing.
     */
    public final void jumpOnInvite() {
        switch (jumpType) {
            case jumpToDialogKey:
                dailyWelfareVM.requestLuckMoneyShare();
                break;
            case jumpToWebviewKey:
                WebviewActivity.start(DailyWelfareActivity.this, AppConfig.getH5Url("web-carpoolinvite/"), "", false, false, false);
                break;
        }
    }

    public final void checkSignIn(TextView tv, int index) {
        // Acts only on today's slot, which it recognises by text equal to the today string written
        // by the sign info observer. The request goes out only if the cached list exists, has at
        // least seven entries and the entry at index is unsigned. For example, tapping slot 3
        // while today is unsigned requests a sign.
        String signStatus = tv.getText().toString();
        if (!TextUtils.isEmpty(signStatus)) {
            if (signStatus.equals(getResources().getString(R.string.today))) {
                if (dailyWelfareVM.getBeikeSignInfo() != null && dailyWelfareVM.getBeikeSignInfo().getValue() != null && !ListUtils.isEmpty(dailyWelfareVM.getBeikeSignInfo().getValue().getSign_info_list()) && dailyWelfareVM.getBeikeSignInfo().getValue().getSign_info_list().size() >= 7 && dailyWelfareVM.getBeikeSignInfo().getValue().getSign_info_list().get(index) != null && dailyWelfareVM.getBeikeSignInfo().getValue().getSign_info_list().get(index).getSign_status() != 1) {
                    dailyWelfareVM.requestSignBeike();
                    trackEvent("ckd_base_welfarePage_click_sign_in");
                }
            }
        }
    }

    /**
     * 乘客待执行相关
     */
    @BindView(R.id.passenger_task_view)
    PassengerMultiOrderTaskView passengerTaskView;

    /**
     * 司机待执行相关start
     */
    @BindView(R.id.multi_order_task_driver)
    MultiOrderTaskViewDriver multiOrderTaskViewDriver;

    @BindView(R.id.multi_order_task_new_driver)
    MultiOrderTaskViewNewDriver multiOrderTaskNewDriver;

    /**
     * Experiment flag that chooses between the new and the older driver task view.
     */
    public final boolean isDriverMultiTasksUi() {
        return DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1");
    }

    /**
     * Both views receive fromType 3 whichever one is visible. When no task is available, both hide
     * and any pending reward message is shown.
     */
    private void setMultiOrderTaskVisible(Boolean available) {
        if (available) {
            if(isDriverMultiTasksUi()){
                multiOrderTaskNewDriver.setVisibility(View.VISIBLE);
                multiOrderTaskViewDriver.setVisibility(View.GONE);
            }else {
                multiOrderTaskViewDriver.setVisibility(View.VISIBLE);
                multiOrderTaskNewDriver.setVisibility(View.GONE);
            }
            multiOrderTaskViewDriver.setFromType(3);
            multiOrderTaskNewDriver.setFromType(3);
        } else {
            multiOrderTaskViewDriver.setVisibility(View.GONE);
            multiOrderTaskNewDriver.setVisibility(View.GONE);
            showRewardFinishDialog();
        }
    }


    /**
     * Both views get the model, even when it is null. A non-null model stores its detail URL. An
     * opened task then shows any pending reward message; an unopened one shows the driver dialog
     * once for role 2, and otherwise shows the pending reward message.
     */
    private void bindMultiOrderTask(MultiOrderTaskModel model) {
        multiOrderTaskViewDriver.setData(model);
        multiOrderTaskNewDriver.setData(model);
        if (model != null) {
            detailUrl = model.getDetailUrl();
            if (model.isOpen()) {//弹接任务成功弹窗
                showRewardFinishDialog();
            } else {//弹司机首次弹窗
                if (role == 2 && canShowDriverDialog) {
                    showDriverOpenDialog(model.getTaskId(), model.getPopUpWindowImgUrl());
                } else {
                    showRewardFinishDialog();
                }
            }
        }
    }

    /**
     * The challenge button sets mode 2 before opening the task, so on success handleOpenResult
     * routes to the detail page. Clearing canShowDriverDialog limits this dialog to one showing
     * per instance.
     */
    public final void showDriverOpenDialog(String taskId, String popImgUrl) {
        driverOpenDialog = DriverMultipleOrdersTaskOpenDialog.newInstance(popImgUrl);
        driverOpenDialog.setOpenChallengeListener(new DriverMultipleOrdersTaskOpenDialog.OpenChallengeListener() {
            @Override
            public void onOpenChallengeClick() {
                openFromDialogMode = 2;
                multiOrderTaskVM.openTask(taskId);
            }
        });
        driverOpenDialog.show(getSupportFragmentManager(), "DriverMultipleOrdersTaskOpenDialog");
        canShowDriverDialog = false;
    }

    /**
     * 司机待执行相关end
     */
    public final void updateNotifyTips() {
        // Shows the notification tip only while system notifications are off, and only if no
        // snooze was ever stored (0) or the current time is past the stored one. Closing the tip
        // stores the current time plus 72 hours, so the tip reappears on the first resume after
        // that.
        long notifyTipsShowTime = UserPrefs.getInstance().getLong2("sp_welfre_center_notify_tips_show", 0L);
        long currentTime = System.currentTimeMillis();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean isEnabled = notificationManager.areNotificationsEnabled();
        if (!isEnabled) {
            if (notifyTipsShowTime == 0) {
                rl_notification.setVisibility(View.VISIBLE);
            } else {
                if (currentTime > notifyTipsShowTime) {
                    rl_notification.setVisibility(View.VISIBLE);
                } else {
                    rl_notification.setVisibility(View.GONE);
                }
            }
        } else {
            rl_notification.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull RewardTaskMsgEvent event) {
        // Role 1 shows the reward dialog at once unless the daily sign dialog is on screen; in
        // that case it returns at the role check and the message stays stored. Role 2 waits while
        // the driver dialog is showing. The event's own fields are not read, because
        // showRewardFinishDialog takes the message from UserPrefs.
        if (role == 1) {
            if (everyDaySignDialog == null || !everyDaySignDialog.isShowing()) {
                showRewardFinishDialog();
                return;
            }
        }
        if (role != 2) {
            return;
        }
        if (driverOpenDialog != null && driverOpenDialog.isShowing()) {
            return;
        }
        showRewardFinishDialog();
    }

    private void showRewardFinishDialog() {
        // Reads the reward message stored as JSON under sp_reward_task_finish_push_mag. If a
        // reward dialog is already showing, nothing is built and the stored message is kept for a
        // later call. Otherwise the dialog is shown and the stored string is cleared, so a message
        // is shown once. Several observers call this after hiding a section or skipping another
        // dialog.
        String taskData = UserPrefs.getInstance().getString2("sp_reward_task_finish_push_mag", "");
        if (!TextUtils.isEmpty(taskData)) {
            RewardTaskMsgEvent event = new Gson().fromJson(taskData, RewardTaskMsgEvent.class);
            if (finishTaskDialog == null || !finishTaskDialog.isShowing()) {
                FinishTaskDialogContentEntity entity = new FinishTaskDialogContentEntity();
                entity.setTitile("赏金任务完成");
                entity.setExpandLuckMoeny(false);
                entity.setRedPocketMoney("");
                entity.setSubTitle(event.getTaskName() + "任务奖励已到手");
                entity.setImgUrl(event.getImgUrl());
                entity.setGlobal_img_bg_url(event.getBackgroundUrl());
                entity.setUrl(event.getUrl());
                entity.setButtonText(event.getButtonText());
                FinishTaskDialog dialog = new FinishTaskDialog(entity);
                finishTaskDialog = dialog;
                // The receive button opens the event's URL through the entity captured here.
                dialog.setReceiveListener(new FinishTaskDialog.OnReceiveClickListener() {
                    @Override
                    public void onReceive() {
                        WebviewActivity.start(DailyWelfareActivity.this, entity.getUrl(), "", false, false, false);
                    }
                });
                dialog.show(getSupportFragmentManager(), getLogTag());
                UserPrefs.getInstance().cacheString("sp_reward_task_finish_push_mag", "");
            }
        }
    }
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, rootView, true);
        return false;
    }


    /**
     * Confirming in the daily dialog sends the same sign request as tapping today's slot. Clearing
     * canShowSignDialog makes later sign info deliveries fall back to showRewardFinishDialog.
     */
    private void showSignDialog(BeikeSignInfoListEntity beikeSignInfoListEntity) {
        everyDaySignDialog = WelfareCenterEveryDaySignDialog.newInstance(beikeSignInfoListEntity);
        everyDaySignDialog.setDismissListener(new WelfareCenterEveryDaySignDialog.SignListener() {
            @Override
            public void onSignConfirmed() {
                dailyWelfareVM.requestSignBeike();
                trackEvent("ckd_base_welfarePage_click_sign_in");
            }
        });
        everyDaySignDialog.show(getSupportFragmentManager(), "welfareCenterEveryDaySignDialog");
        canShowSignDialog = false;
    }

    private void setAssetsVisible(Boolean available) {
        if (available) {
            cl_welfare_assets_model.setVisibility(View.VISIBLE);
        } else {
            cl_welfare_assets_model.setVisibility(View.GONE);
        }
    }

    private void bindWelfareAssets(WelfareAssetsEntity entity) {
        // A save_amount of zero hides the amount and its unit and shows the title plain. Otherwise
        // each run of four digits in the title is set to 17dp: a title containing 1234 enlarges
        // that run, eight digits in a row give two runs, and five digits give one. The amount
        // arrives in hundredths, so 350 is shown as 3.5 through MoneyFormatter.
        if (entity.getSave_amount() != 0) {
            if (!TextUtils.isEmpty(entity.getTitle())) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(entity.getTitle());

                String regex = "[\\d]{4}";

                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(spannableString);

                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
                    spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_welfare_assets_title.setText(spannableString);
            } else {
                tv_welfare_assets_title.setText(entity.getTitle());
            }
            String saveAmount = MoneyFormatter.formatYuanFloat(entity.getSave_amount() / 100f);
            tv_welfare_assets_save_amount.setText(saveAmount);
            tv_welfare_assets_save_amount.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            tv_welfare_assets_save_amount.setVisibility(View.VISIBLE);
            tv_welfare_assets_save_amount_unit.setVisibility(View.VISIBLE);
        } else {
            tv_welfare_assets_title.setText(entity.getTitle());
            tv_welfare_assets_save_amount.setVisibility(View.GONE);
            tv_welfare_assets_save_amount_unit.setVisibility(View.GONE);
        }
        tv_welfare_assets_subTitle.setText(entity.getTips());
        tv_welfare_assets_tag.setText(entity.getBonus_corner());
        tv_my_bonus_money.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tv_my_coupon_count.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tv_my_coupon_count.setText(entity.getCoupon_num() + "");
        myBonusUrl = entity.getMy_bonus_url();
        myCouponUrl = entity.getMy_coupon_url();
        bonusType = entity.getType();
        // Type 2 shows bonus_available together with the receive button; other types show
        // bonus_balance, and for them a tap on the bonus card opens myBonusUrl.
        if (entity.getType() == 2) {
            tv_bonus_money_receive.setVisibility(View.VISIBLE);
            String bonus_amount = MoneyFormatter.formatYuanFloat(entity.getBonus_available() / 100f);
            tv_my_bonus_money.setText(bonus_amount);
        } else {
            String bonus_amount = MoneyFormatter.formatYuanFloat(entity.getBonus_balance() / 100f);
            tv_my_bonus_money.setText(bonus_amount);
            tv_bonus_money_receive.setVisibility(View.GONE);
        }
    }

    /**
     * Success is code 0. Any other code shows the server message, and a null entity shows an empty
     * toast.
     */
    public static void showReceiveResult(BaseEntity entity) {
        if (entity != null && entity.getCode() == 0) {
            ToastUtil.showToastText("领取成功");
        } else {
            ToastUtil.showToastText(entity != null ? entity.getMessage() : "");
        }
    }

    private void bindLeftActivityAd(@NonNull AdEntityVO adEntityVO) {
        // Stores the ad and its title for the tap case and for tracking, then binds the bubble
        // label, the texts, the image and exposure tracking.
        leftActivityAd = adEntityVO;
        setBubbleLabel(adEntityVO, tv_activity_bubble_left);
        tv_activity_subtitle_left.setText(adEntityVO.getDescriptionv2());
        tv_activity_title_left.setText(adEntityVO.getDescription());
        GlideImageUtil.loadPlaceholder(adEntityVO.getImageUrl(), civ_activity_left, R.drawable.fixed_channle_bg_shape);
        leftActivityTitle = adEntityVO.getDescription();
        AdTrackUtil.bindAdExposureVo(context, civ_activity_left, adEntityVO);
    }

    private void bindRightActivityAd(@NonNull AdEntityVO adEntityVO) {
        // Same binding for the right slot; the ad and title stored here are what the right tap
        // case reads.
        rightActivityAd = adEntityVO;
        setBubbleLabel(adEntityVO, tv_activity_bubble_right);
        tv_activity_subtitle_right.setText(adEntityVO.getDescriptionv2());
        tv_activity_title_right.setText(adEntityVO.getDescription());
        GlideImageUtil.loadPlaceholder(adEntityVO.getImageUrl(), civ_activie_right, R.drawable.fixed_channle_bg_shape);
        rightActivityTitle = adEntityVO.getDescription();
        AdTrackUtil.bindAdExposureVo(context, civ_activie_right, adEntityVO);
    }

    public final void setBubbleLabel(@NonNull AdEntityVO adEntityVO, TextView textView) {
        // The bubble text is label_text inside the ad's richContent JSON. Invalid JSON or a
        // missing key throws JSONException, which leaves the text empty so the bubble hides.
        String text = "";
        try {
            JSONObject jsonObject = new JSONObject(adEntityVO.getRichContent());
            text = jsonObject.getString("label_text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    public static void launch(Context context, int role) {
        // The role extra written here is what onCreate reads, and it falls back to 1 if absent.
        // The slide transition is applied only when the caller is an Activity, the only type that
        // has overridePendingTransition.
        Intent intent = new Intent(context, DailyWelfareActivity.class);
        intent.putExtra("role", role);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case MSG_TICK:
                    // Countdown tick.
                    if (message.obj != null) {
                        setCountdownText(message.obj.toString());
                        if (CountdownUtil.isEmptyTime(message.obj.toString())) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }
                    }
                    break;

                case MSG_TIME_UP:
                    // Time is up.
                    setCountdownText("00:00:00");
                    break;

                default:
                    break;
            }
        }
    };
    private void setCountdownText(String data) {
        // The prefix is seven characters, five plus two spaces, so a span from 7 to the end bolds
        // just the time. For example, "01:02:03" makes a 15-character string with the span from 7
        // to 15. The else branch covers an empty data string.
        String prefix = "助力倒计时  ";
        String count = prefix + data;
        if (count.length() > 7) {
            SpannableStringBuilder builder = new SpannableStringBuilder(count);
            builder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                    7,
                    count.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_activities_overTime.setText(builder);
        } else {
            tv_activities_overTime.setText(count);
        }
    }
}
