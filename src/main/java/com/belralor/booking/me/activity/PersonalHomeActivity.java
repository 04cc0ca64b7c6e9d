/*
 * Shows another user's profile page: the launching intent supplies the target user id and display
 * flags, and three independent async requests (basic user info, review tags, medals) fill the
 * header, the driver block, the two tag lists and the medal row as each answers. The callbacks
 * share the activity fields queryUid, userInfo, driverInfo, the tag and medal lists and their
 * adapters, so onCreate creates views and adapters before any request is issued. The content
 * container stays hidden behind a loading image until the review request settles, whether it
 * succeeds or fails. Taps on the more, report and credit views are handled in onClick. The static
 * start methods either open a half-screen dialog page, when the dynamic switch equals 1, or launch
 * this activity with intent extras.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.comment.adapter.ImageCommentTagAdapter;
import com.belralor.booking.comment.adapter.TextCommentTagAdapter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.ReviewPageInfoEntity;
import com.belralor.booking.entity.SimpleMedalInfoEntity;
import com.belralor.booking.entity.getRideFeedbackOption;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.adapter.ImageMedalAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetObtainMedalList;
import com.belralor.booking.me.widget.PersonalHomeMoreDialog;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BlackListChangeEvent;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.NoScrollRecyclerView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人主页
 */
public class PersonalHomeActivity extends BaseActivity {

    //进入个人主页的路由参数信息
    public static final String KEY_QUERY_UID = "key_query_uid";
    /**
     * Intent extra keys; initData reads KEY_QUERY_UID, IS_SHOW_CAR_INFO and
     * IS_HAVE_ORDER_IDENTITY, and the start methods write them together with ROLE and
     * PARAM_FROM_TYPE.
     */
    public static final String IS_SHOW_CAR_INFO = "is_show_car_info";
    public static final String IS_HAVE_ORDER_IDENTITY = "is_have_order_identity";
    public static final String ROLE = "ROLE";
    public static final String PARAM_FROM_TYPE = "PARAM_FROM_TYPE";
    public static final String RIDE_ID = "RIDE_ID";



    /**
     * Role value 2 is the driver; trackPhotoClick and startFromOrderWithCompanionTips send the
     * driver-side event for this value, and role 1 gets the passenger-side event.
     */
    public static final int ROLE_DRIVER = 2;
    //灰度开关，1是对应动态开关打开
    public static final int ENABLE_TS_OTHER_PERSON_PAGE = DynamicConfigManager.getInstance().getConfig().getenableTSOtherPersonPage();

    /**
     * Read from the title bar layout params in initData.
     */
    public int titleHeight;//title高度
    /**
     * Null until the user info request answers; the click handlers check it before use, and
     * refreshMoreIcon relies on it being set first.
     */
    public V3UserSimpleInfoEntity userInfo;
    public CommonConfigsEntity commonConfigs;
    public String queryUid;//上个页面传递数据，查询用户号
    public AlertDialog blackListDialog;
    /**
     * Replaced only when a response carries non-null driver info, so an earlier value survives a
     * response without it.
     */
    public DriverInfoEntity driverInfo;
    public boolean isShowCarInfo = false;//是否显示车主信息
    /**
     * Raw rating string from the response; showServiceFraction shows "100" when it is empty.
     */
    public String favorableRate;//服务司机评分
    /**
     * Defaults to true when the extra is absent; only startWithOrderIdentity passes it.
     */
    public boolean isHaveOrderIdentity = true;//是否有有效订单身份，默认展示车主标识
    /**
     * requestReviewPage replaces these references with the lists from the response, so the
     * adapters receive the new lists through updateTags and not through the constructor argument.
     */
    public List<ReviewTagEntity> positiveTags = new ArrayList<>();//收到的好评
    public List<ReviewTagEntity> negativeTags = new ArrayList<>();//司机收到的评价
    /**
     * The same list instance is handed to ImageMedalAdapter; requestMedalList clears and refills
     * it in place.
     */
    public List<SimpleMedalInfoEntity> medalList = new ArrayList<>();//获得的勋章列表
    public ImageCommentTagAdapter imageCommentTagAdapter;
    public TextCommentTagAdapter textCommentTagAdapter;
    public ImageMedalAdapter imageMedalAdapter;

    /**
     * Views bound by ButterKnife.bind in onCreate, so none of them may be touched before that
     * call.
     */
    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.cl_content)
    ConstraintLayout cl_content;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    /**
     * Its scroll position drives the fade-in of the title bar in initListener.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    //上方title
    @BindView(R.id.divider_title_bar)
    View divider_title_bar;
    @BindView(R.id.rl_title)
    ViewGroup rlTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.fl_more)
    FrameLayout fl_more;
    @BindView(R.id.iv_personal_report)
    ImageView ivPersonalReport;
    @BindView(R.id.fl_personal_report)
    FrameLayout fl_personal_report;
    @BindView(R.id.view_title)
    View view_title;
    /**
     * The gradient views are shown and hidden together with their horizontal lists in
     * refreshCommentTags and refreshMedalList.
     */
    @BindView(R.id.view_gradient_left_praise)
    View view_gradient_left_praise;
    @BindView(R.id.view_gradient_right_praise)
    View view_gradient_right_praise;
    @BindView(R.id.view_gradient_left_medal)
    View view_gradient_left_medal;
    @BindView(R.id.view_gradient_right_medal)
    View view_gradient_right_medal;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    //个人信息模块
    @BindView(R.id.viewGroup)
    ViewGroup viewGroup;
    @BindView(R.id.iv_personal_image)
    CircleImageView circleImageView;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_real_name_status)
    TextView tvRealNameStatus;
    @BindView(R.id.tv_credit_status)
    TextView tvCreditStatus;
    @BindView(R.id.tv_authentication_driver)
    TextView tv_authentication_driver;
    @BindView(R.id.tv_company_time)
    TextView tvCompanyTime;//同公司天数


    //同行数
    @BindView(R.id.tv_ride_number)
    TextView tvRideNumber;
    //司机信息模块
    @BindView(R.id.ll_driver_info)
    LinearLayout ll_driver_info;
    @BindView(R.id.tv_service_fraction)
    TextView tvServiceFraction;
    @BindView(R.id.tv_service_fraction_suffix)
    TextView tvServiceFractionSuffix;
    @BindView(R.id.tv_service_fraction_title)
    TextView tvServiceFractionTitle;
    @BindView(R.id.tv_last_face_time)
    TextView tvFaceTime;
    @BindView(R.id.tv_last_face_time_desc)
    TextView tvFaceTimeDesc;
    @BindView(R.id.tv_car_age)
    TextView tvCarAge;
    @BindView(R.id.tv_driving_age)
    TextView tvDrivingAge;

    //司机获赞数
    @BindView(R.id.rv_total_tag_list)
    NoScrollRecyclerView rv_total_tag_list;
    @BindView(R.id.tv_empty_total_tag)
    TextView tvTotalTagEmpty;
    //评价标签展示
    @BindView(R.id.rv_comment_tag_list_from_psg)
    RecyclerView rv_comment_tag_list_from_psg;
    @BindView(R.id.tv_empty_text_list_from_psg)
    TextView tv_empty_text_list_from_psg;
    //勋章信息展示
    @BindView(R.id.rv_total_medal_list)
    NoScrollRecyclerView rv_total_medal_list;

    //勋章数量为0文案展示
    @BindView(R.id.tv_empty_medal_tag)
    TextView tv_empty_medal_tag;

    /**
     * Bold font loaded in onCreate and applied to the ride count and the service score.
     */
    public Typeface barlowTypeface;

    /**
     * Returns false to opt out of the status bar handling keyed on this flag; onCreate sets the
     * status bar itself and offsets the title and avatar by the status bar height.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * Loads the target user's profile and fills the header badges, counts and driver block;
     * nothing is sent when queryUid is empty, so the header keeps its layout defaults.
     */
    public final void requestUserInfo() {
        if (!StringUtils.isEmpty(queryUid)) {
            Map<String, String> params = new TreeMap<>();
            params.put("queried_user_cid", queryUid);
            ChannelHelper.getInstance().getAsync("user/base/info/userSimple", params, new NetClient.ResultCallback<GetUserSimpleInfo>() {
                @Override
                public void onResponse(GetUserSimpleInfo response) {
                    // Drops the response if it has no user or the activity is closing, so no view
                    // is touched after the screen is gone.
                    if (response != null && response.getUserinfo() != null && !isFinishing() && !isDestroyed()) {
                        // The score is shown first, then userInfo and driverInfo are stored, and
                        // only then is refreshDriverViews called, because refreshMoreIcon inside
                        // it reads userInfo's friend state.
                        favorableRate = response.getUserinfo().getFavorableRate();
                        showServiceFraction();
                        userInfo = response.getUserinfo();
                        if(userInfo.getDriverinfo() != null){
                            driverInfo = userInfo.getDriverinfo();
                        }
                        refreshDriverViews();

                        GlideImageUtil.loadWithFallbackRes(response.getUserinfo().getLogourl(), circleImageView, R.drawable.default_head);
                        tvTitle.setText(response.getUserinfo().getName()+"");
                        tvNickName.setText(response.getUserinfo().getName()+"");
                        // Both counts stay 0 when stat_info is missing, so the ride count shows 0.
                        int booking_pay_num = 0;
                        int booking_serve_num = 0;
                        if (response.getUserinfo().getStat_info() != null) {
                            booking_pay_num = response.getUserinfo().getStat_info().getBooking_pay_num();
                            booking_serve_num = response.getUserinfo().getStat_info().getBooking_serve_num();
                        }

                        // The real-name badge is hidden when car info is shown and the driver is
                        // fully verified (allVerified 3), since the verified-driver badge below
                        // then appears; in every other case it is shown exactly when pass_identity
                        // is 1. For example, car info shown with allVerified 2 and pass_identity 1
                        // gives a visible badge.
                        if(isHaveOrderIdentity){
                            if(isShowCarInfo){
                                if(driverInfo != null && 3 == driverInfo.getAllVerified()){
                                    tvRealNameStatus.setVisibility(View.GONE);
                                }else{
                                    if(userInfo.getPass_identity() == 1){
                                        tvRealNameStatus.setVisibility(View.VISIBLE);
                                    }else{
                                        tvRealNameStatus.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                if(userInfo.getPass_identity() == 1){
                                    tvRealNameStatus.setVisibility(View.VISIBLE);
                                }else{
                                    tvRealNameStatus.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            if(userInfo.getPass_identity() == 1){
                                tvRealNameStatus.setVisibility(View.VISIBLE);
                            }else{
                                tvRealNameStatus.setVisibility(View.GONE);
                            }
                        }

                        // The credit badge exists only when the common config's credit status is
                        // at least 2; for 1 or a missing config it is hidden.
                        if (commonConfigs != null && commonConfigs.getCredit_point_status() >= 2){
                            tvCreditStatus.setVisibility(View.VISIBLE);
                            // A value of 0 means the evaluation period has not passed, so a grey
                            // "being assessed" label is shown instead of a level; onClick opens
                            // the credit page only for value 1.
                            if (userInfo.getIs_evaluation_time_pass() == 0) {
                                tvCreditStatus.setText("信用评估中");
                                tvCreditStatus.setBackgroundResource(R.drawable.bg_personal_home_credit_not_good);
                                tvCreditStatus.setTextColor(getResources().getColor(R.color.color_6C757E));
                            } else {
                                // Maps the raw credit points to a level entry; highlight 0 uses
                                // the grey background and text, any other value the gold ones.
                                // When no entry is found the badge keeps its previous text and
                                // style.
                                CreditPointEntity creditPointEntity = CreditPointUtil.getInstance().getCreditPoint(userInfo.getCredit_points());
                                if (creditPointEntity != null) {
                                    tvCreditStatus.setBackgroundResource(creditPointEntity.getHighlight() == 0 ? R.drawable.bg_personal_home_credit_not_good : R.drawable.bg_personal_home_credit_good);
                                    tvCreditStatus.setTextColor(creditPointEntity.getHighlight() == 0 ? getResources().getColor(R.color.color_6C757E) : getResources().getColor(R.color.color_DF9900));
                                    tvCreditStatus.setText("信用" + creditPointEntity.getTitle());
                                }
                            }
                        } else {
                            tvCreditStatus.setVisibility(View.GONE);
                        }

                        // The verified-driver badge depends only on driver info with allVerified
                        // 3, independent of the car-info flag.
                        if(userInfo != null && userInfo.getDriverinfo() != null){
                            if(userInfo.getDriverinfo().getAllVerified() == 3){
                                tv_authentication_driver.setVisibility(View.VISIBLE);
                            }else{
                                tv_authentication_driver.setVisibility(View.GONE);
                            }
                        }else{
                            tv_authentication_driver.setVisibility(View.GONE);
                        }

                        // Shows the sum of paid and served bookings, for example 3 paid and 5
                        // served give "8".
                        tvRideNumber.setText(String.valueOf(booking_serve_num + booking_pay_num));

                        // A company-days value of 0 or more is formatted and shown; a negative
                        // value or a missing relationship hides the label.
                        if(userInfo != null && userInfo.getRelationship() != null && userInfo.getRelationship().getBe_company_days() >= 0){
                            tvCompanyTime.setText(StringUtils.getTravelDayLabel(userInfo.getRelationship().getBe_company_days()));
                            tvCompanyTime.setVisibility(View.VISIBLE);
                        }else{
                            tvCompanyTime.setVisibility(View.GONE);
                        }

                    }
                }

                // Failures are only passed to the base callback, so the header keeps its layout
                // defaults.
                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });
        }
    }

    //年份的差值
    public final String getYearLabel(String time){
        int difficultyYear = DateTimeUtils.yearDifference(time);
        return difficultyYear + "年";
    }

    /**
     * Loads the medals the target user has obtained, sending both the viewer's id and the target's
     * id; nothing is sent when queryUid is empty.
     */
    public final void requestMedalList() {
        if (!StringUtils.isEmpty(queryUid)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("target_user_cid", queryUid);
            ChannelHelper.getInstance().getAsync("user/support/medal/obtain/list", params, new NetClient.ResultCallback<GetObtainMedalList>() {
                @Override
                public void onResponse(GetObtainMedalList response) {
                    // A null response or a destroyed activity leaves the list and views untouched.
                    if (response == null || isDestroyed()) {
                        return;
                    }
                    // Clearing and refilling keeps the same list instance the adapter was built
                    // with; an empty response leaves it empty so the empty label shows.
                    medalList.clear();
                    if(!ListUtils.isEmpty(response.getMedal_list())){
                        medalList.addAll(response.getMedal_list());
                    }
                    refreshMedalList();
                }

                // On failure the current list, empty unless an earlier response filled it, is
                // still rendered, so the empty-medal text appears instead of a blank area.
                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                    refreshMedalList();
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                    refreshMedalList();
                }
            });
        }
    }

    /**
     * Loads the positive and negative review tags for the target user; its callbacks are the only
     * place refreshCommentTags is called, which also reveals the page content.
     */
    public final void requestReviewPage(){
        HashMap<String ,String>params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("target_user_cid", queryUid);
        ChannelHelper.getInstance().getAsync("carpool/support/review/page", params, new NetClient.ResultCallback<ReviewPageInfoEntity>() {
                @Override
                public void onResponse(ReviewPageInfoEntity reviewPage) {
                    // A closing activity skips all view updates.
                    if (isFinishing()) {
                        return;
                    }
                    // An unsuccessful page response leaves the loading image shown, because
                    // refreshCommentTags is not called in that branch.
                    if (reviewPage != null && reviewPage.isSuccess()) {
                        positiveTags = reviewPage.getPositive_list(); //好评
                        negativeTags = reviewPage.getNegative_list();//差评
                        refreshCommentTags();
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                    if (isFinishing()) {
                        return;
                    }
                    // Failure still calls refreshCommentTags so the loading image is replaced by
                    // the content with the empty-tag labels.
                    refreshCommentTags();
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                    if (isFinishing()) {
                        return;
                    }
                    refreshCommentTags();
                }
            });

    }

    /**
     * Sets up the positive tags as a horizontal image row and the negative tags as wrapping text
     * chips, then requests the data; the request must come after the adapters exist because its
     * callbacks call updateTags on them.
     */
    public void initCommentTags(){
        //顶部获赞数
        imageCommentTagAdapter = new ImageCommentTagAdapter(this,positiveTags);
        textCommentTagAdapter = new TextCommentTagAdapter(this);
        textCommentTagAdapter.setStatus(1);
        LinearLayoutManager likeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_total_tag_list.setLayoutManager(likeLayoutManager);
        rv_total_tag_list.setAdapter(imageCommentTagAdapter);

        // Row direction with wrapping lets the text chips flow onto new lines from the start edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_comment_tag_list_from_psg.setLayoutManager(flexboxLayoutManager);
        rv_comment_tag_list_from_psg.setAdapter(textCommentTagAdapter);
        // With nested scrolling off, the chip list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        rv_comment_tag_list_from_psg.setNestedScrollingEnabled(false);

        requestReviewPage();
    }

    /**
     * Builds the horizontal medal row around the shared medalList and then requests the data, so
     * refreshMedalList always finds an adapter.
     */
    public final void initMedalList(){
        imageMedalAdapter = new ImageMedalAdapter(this,medalList);
        LinearLayoutManager likeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_total_medal_list.setLayoutManager(likeLayoutManager);
        rv_total_medal_list.setAdapter(imageMedalAdapter);
        requestMedalList();
    }

    /**
     * Reads the launch extras with their defaults (car info false, order identity true), hides the
     * title and divider until the page is scrolled, and caches the title height and the common
     * configs used later by the credit badge.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            queryUid = intent.getStringExtra(KEY_QUERY_UID);
            isShowCarInfo = intent.getBooleanExtra(IS_SHOW_CAR_INFO, false);
            isHaveOrderIdentity = intent.getBooleanExtra(IS_HAVE_ORDER_IDENTITY, true);
            getIntent().getIntExtra(PARAM_FROM_TYPE, -1);
            getIntent().getIntExtra(ROLE, 1);
            getIntent().getLongExtra(RIDE_ID, 0L);
        }
        // Alpha 0 is the starting state for the scroll listener, which raises it as the user
        // scrolls down.
        tvTitle.setAlpha(0);
        divider_title_bar.setAlpha(0);
        titleHeight = rlTitle.getLayoutParams().height;
        commonConfigs = UserManager.getCommonConfigs();
    }

    /**
     * Adds the shown user to the viewer's blacklist; it is called only from the confirm button of
     * blackListDialog, so both userInfo and that dialog are set when it runs.
     */
    public final void addToBlackList() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_type", "1");
        params.put("black_user_cid", userInfo.getCid());

        ChannelHelper.getInstance().putAsync("user/relation/blackList", params, new NetClient.ResultCallback<BaseEntity>(this) {

            @Override
            public void onResponse(BaseEntity response) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on failure alike.
                blackListDialog.dismiss();
                // Code 0 means success; black_state is set to 1 locally so the next tap on the
                // more button shows the "already blacklisted" toast, and an event carrying the
                // user id is posted to other listeners.
                if (response != null && response.getCode() == 0) {
                    userInfo.setBlack_state(1);
                    EventBusHelper.post(new BlackListChangeEvent(userInfo.getCid(), 1));
                    ToastUtil.showToastText("拉黑成功");
                } else {
                    ToastUtil.showToastText("拉黑失败");
                }
            }

        });
    }


    /**
     * 展示车龄、驾龄和最近一次人脸识别信息
     */
    public void showDriverInfo() {
        if(driverInfo != null){
            if(!StringUtils.isEmpty(driverInfo.getCar_register_date())){
                tvCarAge.setText("车龄" + getYearLabel(driverInfo.getCar_register_date()));
            }else{
                tvCarAge.setText("");
            }

            if (!StringUtils.isEmpty(driverInfo.getLicenseissuedate())){
                tvDrivingAge.setText("驾龄" + getYearLabel(driverInfo.getLicenseissuedate()));
            }else{
                tvDrivingAge.setText("");
            }

            Date nowTime = new Date();
            if(!StringUtils.isEmpty(driverInfo.getLast_face_verify_time())){
                // The stored time uses the pattern yyyyMMddHHmmss and is compared with the current
                // time in milliseconds.
                Date faceTime = DateTimeUtils.parseDate(driverInfo.getLast_face_verify_time(), "yyyyMMddHHmmss");
                // The window is seven days, 604,800,000 ms, computed in long arithmetic; within it
                // the relative time and the recent-pass text are shown, otherwise only a generic
                // completed text remains.
                if(nowTime.getTime() - faceTime.getTime() < 7 * 24 * 60 * 60 * 1000L){
                    tvFaceTime.setVisibility(View.VISIBLE);
                    tvFaceTime.setText(DateTimeUtils.relativeTimeLabel(driverInfo.getLast_face_verify_time()));
                    tvFaceTimeDesc.setText("最近一次通过");
                }else{
                    tvFaceTime.setVisibility(View.GONE);
                    tvFaceTimeDesc.setText("完成识别");
                }
            }else{
                tvFaceTime.setVisibility(View.GONE);
                tvFaceTimeDesc.setText("完成识别");
            }
        }
    }


    /**
     * Registers the back action, the click targets handled in onClick, and the scroll listener
     * that fades in the title bar.
     */
    public final void initListener() {
        bottomNavigationBar.setOnBackImageViewClickListener(this::finish);
        fl_more.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        fl_personal_report.setOnClickListener(this);
        tvCreditStatus.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade starts after 20dp of scrolling and completes over the next 20dp; if
                // 20dp is 60px, scrollY 90 gives (90-60)/60 = 0.5, scrollY 60 or less gives 0, and
                // 120 or more is clamped to 1.
                float percent = (scrollY - DisplayUtils.dpToPx(20f)) * 1.0f / DisplayUtils.dpToPx(20f);
                percent = percent > 1f ? 1f : (percent < 0f ? 0f : percent);
                // Any opacity above 0 switches the title background to white so the faded bar has
                // a solid color; at 0 it returns to transparent.
                if(percent > 0){
                    view_title.setBackgroundResource(R.color.white);
                }else {
                    view_title.setBackgroundResource(R.color.transparent);
                }
                view_title.setAlpha(percent);
                divider_title_bar.setAlpha(percent);
                tvTitle.setAlpha(percent);
            }
        });
    }

    /**
     * Falls back to "100" when the response has no rating.
     */
    public final void showServiceFraction(){
        if (!StringUtils.isEmpty(favorableRate)) {
            tvServiceFraction.setText(favorableRate);
        } else {
            tvServiceFraction.setText("100");
        }
    }

    //判断是否展示司机相关信息
    public final void refreshDriverViews(){
        if(isShowCarInfo){
            if(driverInfo != null){
                if(3 == driverInfo.getAllVerified()){
                    showDriverInfoLayout(true);
                    refreshMoreIcon(true);
                }else{
                    showDriverInfoLayout(false);
                    refreshMoreIcon(false);
                }
            }else{
                showDriverInfoLayout(false);
                refreshMoreIcon(false);
            }
        }else if(isShowCarInfo == false){
            showDriverInfoLayout(false);
            refreshMoreIcon(false);
        }
    }

    /**
     * Showing requires driver info; with null driver info a show request leaves the current
     * visibility unchanged, while hiding always applies.
     */
    public final void showDriverInfoLayout(boolean show){
        if(show){
            if(driverInfo != null){
                ll_driver_info.setVisibility(View.VISIBLE);
                showDriverInfo();
            }
        }else{
            ll_driver_info.setVisibility(View.GONE);
        }
    }

    //设置右上角按钮
    public final void refreshMoreIcon(boolean is_car_driver_show){
        ViewGroup.LayoutParams lp = ivMore.getLayoutParams();
        if(userInfo.getFriend_state() == 1){//1:好友
            ivMore.setImageResource(R.drawable.public_nav_bar_more_black);
            lp.width = ScreenUtil.dpToPxInt(this,20);
            lp.height = ScreenUtil.dpToPxInt(this,20);
        }else{
            ivMore.setImageResource(R.drawable.icon_my_blacklist_black);

            lp.width = ScreenUtil.dpToPxInt(this,18);
            lp.height = ScreenUtil.dpToPxInt(this,18);
        }

        // Reassigning the params applies the changed width and height to the icon.
        ivMore.setLayoutParams(lp);
    }

    /**
     * Sends the photo click event with the source type and order id only for role 2; other roles
     * send nothing.
     */
    public final void trackPhotoClick(int role,int fromType,long orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("come", fromType);
        map.put("order_id", orderId);
        switch (role) {
            case 2:
                AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_p_Photo", map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View viewId) {
        // The click is tracked and passed to the base class before the view id is checked.
        CydeZaHelp.trackViewOnClick(viewId);
        super.onClick(viewId);
        int id = viewId.getId();
        if (id == R.id.fl_more) {
            // Taps arriving before the user info response are ignored.
            if (userInfo == null) {
                return;
            }
            // Friends get the more dialog; other users get a blacklist confirmation, unless they
            // are already blacklisted, in which case only a toast is shown.
            if (userInfo.getFriend_state() == 1){
                PersonalHomeMoreDialog.newInstance(userInfo, queryUid).show(getSupportFragmentManager(), "PersonalHomeActivity");
            }else {
                if(userInfo.getBlack_state() == 1){
                    ToastUtil.showToastText("对方已在黑名单");
                    return;
                }
                // Kept in a field so addToBlackList can dismiss it once the request answers.
                blackListDialog = new AlertDialog.Builder()
                        .setTitle("是否拉黑当前用户？")
                        .setMessage("拉黑对方后，你将不再看到对方的订单。")
                        .setCancelText("再想想")
                        .setConfirmText("确认拉黑")
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                addToBlackList();

                            }
                        })
                        .create();
                blackListDialog.show(getSupportFragmentManager(), getLogTag());
            }
        }else if(id == R.id.fl_personal_report){
            AdTrackUtil.onEvent(context, "ckd_service_click_homeAccusation");
            // Reporting needs the user's id; the reason list is fetched first behind a progress
            // dialog, and the report dialog opens only when at least one option comes back.
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getCid())){
                String reportCid = userInfo.getCid();
                showProgressDialog(null);
                Map<String, String> params = new HashMap<>();
                params.put("user_cid", UserManager.getCid());
                ChannelHelper.getInstance().getAsync("carpool/support/base/feedback/ride/option", params, new NetClient.ResultCallback<getRideFeedbackOption>() {
                    @Override
                    public void onResponse(getRideFeedbackOption feedbackOption) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (feedbackOption != null && !ListUtils.isEmpty(feedbackOption.getOptions())) {
                            // Builds the report dialog for the shown user with the fetched reasons
                            // and source type 2.
                            CarpoolListComplainDialog dialog = CarpoolListComplainDialog.newInstanceForSource(reportCid, feedbackOption.getOptions(), 2, "", false);
                            dialog.setTitle("举报当前用户");
                            dialog.setSubTitle("请选择举报原因，恶意举报平台将追究责任。");
                            dialog.setDialogListener(new CarpoolListComplainDialog.ComplainListener(){
                                @Override
                                public void onComplainSuccess() {
                                    if(isFinishing() || isDestroyed()){
                                        return;
                                    }

                                }
                            });
                            dialog.show(getSupportFragmentManager(),getLogTag());
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // The progress dialog is dismissed on failure too, so it does not stay on
                        // screen after an error.
                        dismissProgressDialog();
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        dismissProgressDialog();
                        super.onNetError(e);
                    }
                });
            }
        }else if(id == R.id.tv_credit_status){
            // The credit page opens only after the evaluation period has passed, matching the
            // badge showing a level; the user's id is appended as the credit_cid query parameter.
            if(userInfo!= null && userInfo.getIs_evaluation_time_pass() == 1){
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web-creditpoint/")+"?credit_cid="+userInfo.getCid(), "", false,false,false);
            }
        }

    }

    /**
     * ButterKnife.bind must run before initData and the other steps touch views, and initData must
     * run before the requests because it sets queryUid; each init method creates its adapter
     * before issuing its request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_page);
        ButterKnife.bind(this);
        ScreenUtil.setStatusBarBlack(this, viewGroup);
        initData();
        requestUserInfo();
        initCommentTags();
        initMedalList();
        initListener();
        // The title gets the status bar height plus 5dp as top padding and the avatar the status
        // bar height plus 50dp as top margin, so both sit below the status bar.
        rlTitle.setPadding((int) ScreenUtil.dpToPxDefault(20), ScreenUtil.getStatusBarHeightRes(this) + (int) ScreenUtil.dpToPxDefault(5), 0, (int) ScreenUtil.dpToPxDefault(11));
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) circleImageView.getLayoutParams();
        lp1.topMargin = ScreenUtil.getStatusBarHeightRes(this) + (int) ScreenUtil.dpToPxDefault(50);
        circleImageView.setLayoutParams(lp1);

        barlowTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tvRideNumber.setTypeface(barlowTypeface);
        tvServiceFraction.setTypeface(barlowTypeface);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //刷新勋章信息
    public final void refreshMedalList(){
        if(!ListUtils.isEmpty(medalList)){
            imageMedalAdapter.setDataList(medalList);
            rv_total_medal_list.setVisibility(View.VISIBLE);
            view_gradient_left_medal.setVisibility(View.VISIBLE);
            view_gradient_right_medal.setVisibility(View.VISIBLE);
            tv_empty_medal_tag.setVisibility(View.GONE);
        }else {
            tv_empty_medal_tag.setVisibility(View.VISIBLE);
            rv_total_medal_list.setVisibility(View.GONE);
            view_gradient_left_medal.setVisibility(View.GONE);
            view_gradient_right_medal.setVisibility(View.GONE);
        }
    }


    /**
     * Shows each tag list or its empty label, then always hides the loading image and reveals the
     * content, so the page appears whenever the review request settles, whether or not the user
     * info has arrived yet.
     */
    public final void refreshCommentTags(){
        if(!ListUtils.isEmpty(positiveTags)){
            imageCommentTagAdapter.updateTags(positiveTags);
            rv_total_tag_list.setVisibility(View.VISIBLE);
            view_gradient_right_praise.setVisibility(View.VISIBLE);
            view_gradient_left_praise.setVisibility(View.VISIBLE);
            tvTotalTagEmpty.setVisibility(View.GONE);
        }else {
            tvTotalTagEmpty.setVisibility(View.VISIBLE);
            rv_total_tag_list.setVisibility(View.GONE);
            view_gradient_right_praise.setVisibility(View.GONE);
            view_gradient_left_praise.setVisibility(View.GONE);
        }

        if(!ListUtils.isEmpty(negativeTags)) {
            textCommentTagAdapter.updateTags(negativeTags);
            rv_comment_tag_list_from_psg.setVisibility(View.VISIBLE);
            tv_empty_text_list_from_psg.setVisibility(View.GONE);
        }else{
            rv_comment_tag_list_from_psg.setVisibility(View.GONE);
            tv_empty_text_list_from_psg.setVisibility(View.VISIBLE);
        }
        iv_loading.setVisibility(View.GONE);
        cl_content.setVisibility(View.VISIBLE);
    }

    /**
     * 打开个人主页
     */
    public static void start(Context context, String cid, boolean isShowCarInfo) {
        startWithCompanionTips(context, cid, isShowCarInfo,0,0);
    }

    /**
     * 打开个人主页，灰度开关打开时以半屏弹框展示
     */
    public static void startWithCompanionTips(Context context, String cid, boolean isShowCarInfo,int fromCompanionTips,int isShowSendMessageButton){
        if(ENABLE_TS_OTHER_PERSON_PAGE == 1){
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("otherUserCid", cid);
            param.put("otherUserRole", isShowCarInfo ? "2" : "1");
            param.put("isShowSendMessageButton", isShowSendMessageButton);
            ThreshHalfDialogActivity.startFromContext(context, "OtherPersonalDialogPage", param,false);
        }else{
            Intent startIntent = new Intent(context, PersonalHomeActivity.class);
            startIntent.putExtra(PersonalHomeActivity.KEY_QUERY_UID, cid);
            startIntent.putExtra(PersonalHomeActivity.IS_SHOW_CAR_INFO, isShowCarInfo);
            // The helper adjusts the intent flags for the given context before starting.
            IntentFlagHelper.addNewTaskFlag(startIntent,context);
            context.startActivity(startIntent);
        }

    }

    /**
     * Order entry point with both extra arguments set to 0.
     */
    public static void startFromOrder(Context context, String cid, boolean isShowCarInfo,int role,int fromType,long rideId) {
        startFromOrderWithCompanionTips(context,cid, isShowCarInfo, role, fromType, rideId,0,0);
    }
    /**
     * Same routing as startWithCompanionTips, but the dialog path adds the ride id only when it is
     * positive, and the activity path passes role and source type instead of the ride id.
     */
    public static void startFromOrderWithCompanionTips(Context context, String cid, boolean isShowCarInfo,int role,int fromType,long rideId,int fromCompanionTips,int isShowSendMessageButton) {
        if(ENABLE_TS_OTHER_PERSON_PAGE == 1){
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("otherUserCid", cid);
            param.put("otherUserRole", isShowCarInfo ? "2" : "1");
            param.put("isShowSendMessageButton", isShowSendMessageButton);
            if(rideId>0) {
                param.put("rideId", String.valueOf(rideId));
            }
            ThreshHalfDialogActivity.startFromContext(context, "OtherPersonalDialogPage", param,false);
        }else{
            Intent intent = new Intent(context, PersonalHomeActivity.class);
            intent.putExtra(KEY_QUERY_UID, cid);
            intent.putExtra(IS_SHOW_CAR_INFO, isShowCarInfo);
            intent.putExtra(ROLE, role);
            intent.putExtra(PARAM_FROM_TYPE, fromType);
            IntentFlagHelper.addNewTaskFlag(intent, context);
            context.startActivity(intent);
        }

        // Runs after either launch path; a source type of -1 skips tracking, otherwise role 1
        // sends the passenger event and role 2 the driver event, both with the application
        // context.
        if(fromType != -1){
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("come", fromType);
            eventParams.put("order_id", rideId);
            if(role == 1){
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_sfc_passenger_click_d_Photo", eventParams);
            }
            if(role == 2){
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_sfc_driver_click_p_Photo", eventParams);
            }
        }
    }

    /**
     * 点击其他用户的头像,进入个人主页
     */
    public static void startWithOrderIdentity(Context context, String cid, boolean isShowCarInfo,boolean isHaveOrderIdentity) {
        if(ENABLE_TS_OTHER_PERSON_PAGE == 1){
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("otherUserCid", cid);
            param.put("otherUserRole", isShowCarInfo ? "2" : "1");
            ThreshHalfDialogActivity.startFromContext(context, "OtherPersonalDialogPage", param,false);
        }else{
            Intent intent = new Intent(context, PersonalHomeActivity.class);
            intent.putExtra(KEY_QUERY_UID, cid);
            intent.putExtra(IS_SHOW_CAR_INFO, isShowCarInfo);
            intent.putExtra(IS_HAVE_ORDER_IDENTITY, isHaveOrderIdentity);
            IntentFlagHelper.addNewTaskFlag(intent, context);
            context.startActivity(intent);
        }

    }

}
