/*
 * Runs the user's own profile page: it binds cached user data (name, avatar, trip stats, car plate
 * and credit score) into the views, fetches fresh data from the server on each resume, and lets
 * the user edit the nickname and change the avatar. Data flows from UserManager's cached entity
 * through bindUserInfoViews into bindTripStats, bindCarInfo and bindCreditScore. These also set
 * fields such as showCreditChange and pointRefreshDate, which the click handler reads later. An
 * avatar change runs as a chain: the logo selector leads to the album, the camera or a preset URL,
 * then cropping under request code 10002, then an upload and a profile update. Carpool statistics
 * and the flower count come from separate requests started once in onCreate. Most methods first
 * offer the call to PatchProxy and return early when it reports isSupported.
 */
package com.belralor.booking.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SelectPicDialog;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.LogoUrlData;
import com.belralor.booking.entity.LogoUrlEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.entity.jsonentity.InfoModify;
import com.belralor.booking.evaluate.activity.MyEvaluationActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.adapter.CarpoolDataAdapter;
import com.belralor.booking.me.entity.CarpoolDataEntity;
import com.belralor.booking.me.entity.MyCarpoolInfoDataEntity;
import com.belralor.booking.me.entity.PageInputEntity;
import com.belralor.booking.me.entity.ThanksFlowerResponse;
import com.belralor.booking.photo.camera.CameraActivity;
import com.belralor.booking.photo.cropper.CropImageActivity;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.NoScrollRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.cydeza.ClickTracker;
import com.belralor.booking.app.AppConstants;
import app.push.ActionNames;
import app.prefs.AppPreferences;
import com.belralor.booking.common.util.BitmapUtils;
import app.util.GlideImageUtils;
import app.util.ScreenUtil;
import app.util.TextHelper;
import app.image.ImageUtils;
import app.call.signal.P2PChatManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.download.RedDotStore;
import app.config.dynamic2.DynamicCmsConfig;
import app.config3.UserInfoUpdater;
import com.belralor.booking.me.controller.UserManager;
import app.ui.text.FontStyleSpan;
import app.util2.AdReporter;
import app.util2.CarColorUtils;
import app.util2.CreditPointManager;
import app.util2.DateUtils2;
import com.belralor.booking.util.DisplayUtil;
import app.util2.JsonUtils;
import app.util2.PermissionTracker;
import app.util2.ResourceUtil;
import app.util2.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的主页
 */
@Instrumented
public class MyHomePageActivity extends BaseActivity {

    /**
     * Request code for the album pick. onActivityResult hands the returned image URI to
     * cropAvatar, which starts the crop under request code 10002.
     */
    public static final int REQUEST_PICK_IMAGE = 1002;
    /**
     * Passed to every PatchProxy.proxy call in this class. When a redirect installed here reports
     * isSupported, the method returns that result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class is initialised, because it is static final. A later change to the
     * dynamic config therefore does not affect startActivity3 within the same process. A value of
     * 1 routes to ThreshMyHomePageActivity.
     */
    public static final int GOTO_THRESH_FLAG = DynamicConfigManager.getInstance().getConfig().getisGotoThreshMyHomePage();

    /**
     * Shown only when the driver is fully verified. bindCarInfo then loads the car-colour image
     * into it, or the default car drawable when no colour entity matches.
     */
    @BindView(R.id.img_car)
    public ImageView img_car;

    @BindView(R.id.top_bg)
    public ImageView top_bg;
    @BindView(R.id.ivAvatar)
    public CircleImageView ivAvatar;
    /**
     * Visible only when commonConfigs reports medal_enable equal to 1. Tapping it reports a medal
     * event and opens the medal page.
     */
    @BindView(R.id.cl_medal_count)
    public ViewGroup clMedalCount;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;

    /**
     * Visible only when pass_identity is 1. tvAuthentication follows the opposite rule, so at most
     * one of the two is shown for a cached user.
     */
    @BindView(R.id.tv_real_name_status)
    public TextView tvRealNameStatus;
    @BindView(R.id.tv_medal_count)
    public TextView tvMedalCount;
    /**
     * The background depends on new_energy. A value of 2 selects the new-car plate drawable with
     * dark text; any other value selects the old-car drawable with white text.
     */
    @BindView(R.id.ll_car_plate)
    public ViewGroup llCarPlate;

    @BindView(R.id.tv_car_info)
    public TextView tvCarInfo;
    @BindView(R.id.tv_car_plate_province)
    public TextView tvCarPlateProvince;
    @BindView(R.id.tv_car_plate_no)
    public TextView tvCarPlateNo;

    /**
     * Hidden unless the common configs report credit_point_status of at least 1. Tapping it stores
     * the point refresh date and opens the credit score page.
     */
    @BindView(R.id.cl_credit_score)
    public ViewGroup clCreditScore;
    @BindView(R.id.cl_car_owner)
    public ViewGroup clCarOwner;

    /**
     * 顶部容器
     */
    @BindView(R.id.cl_container)
    public ViewGroup cl_container;
    /**
     * Its bottom padding is 34dp while the car-owner block is shown and 42dp while it is hidden.
     * setPersonInfoPadding sets it on each bind.
     */
    @BindView(R.id.cl_person_info)
    public ConstraintLayout cl_person_info;
    /**
     * 标题
     */
    @BindView(R.id.ll_title_bar)
    public ViewGroup ll_title_bar;
    /**
     * Starts fully transparent in onCreate. It fades in together with view_title and
     * divider_title_bar as the content scrolls.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv_content)
    public NestedScrollView sv_content;
    @BindView(R.id.view_title)
    public View view_title;
    @BindView(R.id.divider_title_bar)
    public View divider_title_bar;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_credit_score)
    public TextView tvCreditScore;
    @BindView(R.id.tv_authentication)
    public TextView tvAuthentication;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Obtained before super.onCreate runs. It holds the flower LiveData, which is read both by the
     * observer set in initInputMethodManager and by the flower tap.
     */
    public MyHomePageVM viewModel;

    @BindView(R.id.tv_add_time)
    public TextView tvAddTime;
    @BindView(R.id.tv_trip_number)
    public TextView tvTripNumber;
    @BindView(R.id.tv_evaluate_number)
    public TextView tvEvaluateNumber;
    @BindView(R.id.tv_praise)
    public TextView tvPraise;
    @BindView(R.id.tv_excellent)
    public TextView tvExcellent;
    @BindView(R.id.tv_excellent_desc)
    public TextView tvExcellentDesc;

    /**
     * Shown on each resume when the cached SP_RED_DOT_RED_FLOWER flag is true. A tap on the flower
     * block clears that flag, so the next resume hides the dot.
     */
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView iv_main_title_icon_red;
    @BindView(R.id.tv_flower_count)
    public TextView tv_flower_count;
    @BindView(R.id.cl_flower_count)
    public ConstraintLayout cl_flower_count;

    /**
     * Bold typeface loaded in onCreate. bindCreditScore also wraps it in a FontStyleSpan, so it
     * must be set before the first bind in onCreate.
     */
    public Typeface typeface;

    /**
     * The trip, evaluation and join-day counts and the favorable rate are overwritten only when
     * statInfo is present. Otherwise they keep their earlier values, which start at 0 or an empty
     * string.
     */
    public int tripCount = 0;
    public int evaluateCount = 0;
    public int joinDaysCount = 0;
    public String favorableRate = "";
    /**
     * Taken from the cached user entity in bindUserInfoViews. When that entity is null, this field
     * keeps its previous value, and bindCarInfo draws the car block from it.
     */
    public DriverInfoEntity driverInfo;
    public UserStatEntity statInfo;
    public V3UserInfoEntity userInfoEntity;
    public CommonConfigsEntity commonConfigs;
    /**
     * Set by bindCreditScore. While true, the description shows the point change. A tap on the
     * credit block replaces it with the ranking text.
     */
    public boolean showCreditChange = false;
    /**
     * Refresh timestamp of the latest point change, compared in yyyyMMddHHmmss form. A tap on the
     * credit block stores it, so the same change is not highlighted again on later binds.
     */
    public String pointRefreshDate = "";

    @BindView(R.id.cl_carpoolData)
    public ConstraintLayout cl_carpoolData;
    @BindView(R.id.rv_carpoolData_list)
    public NoScrollRecyclerView rv_carpoolData_list;
    @BindView(R.id.tv_carpoolData_title)
    public TextView tv_carpoolData_title;
    /**
     * Created with carpoolDataList in reportPendingPermissionGrants. That runs in onCreate before
     * the carpool response can call setData on it.
     */
    public CarpoolDataAdapter carpoolAdapter;
    public List<CarpoolDataEntity> carpoolDataList = new ArrayList<>();
    /**
     * Stays empty until the carpool response supplies a URL. While it is empty, taps on the
     * carpool block open nothing and report nothing.
     */
    public String carpoolUrl = "";
    /**
     * Consumed by onResume, which skips one refresh when it is true and then clears it.
     */
    public boolean nickNameModified = false;
    /**
     * Applies the status-bar style to cl_container directly and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19761, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        DisplayUtil.setStatusBarStyle(this, cl_container, true);
        return false;
    }

    /**
     * Every branch below requires RESULT_OK. A cancelled picker, crop or editor returns early
     * without touching any state or views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 19769, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request codes chain the avatar flow. 1002 (album) goes to cropAvatar, 10001 reads a
        // file path and then crops, and 10000 or 10002 upload the cropped file. 10014 is the
        // nickname editor started by openNickNameEditor.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                //response to chose image from library
                if (data == null || data.getData() == null) {
                    return;
                }
                cropAvatar(data.getData());
                break;
            case 10000:
            case 10002:
                reportPictureInPictureSupport();
                break;
            case 10001:
                //crop image chosen from library
                String path = data.getStringExtra("path");
                // An empty or missing path extra is ignored, so no crop starts and the avatar
                // stays unchanged.
                if (!TextUtils.isEmpty(path)) {
                    Uri cropUri = Uri.fromFile(new File(path));
                    cropAvatar(cropUri);
                }
                break;
            case 10014:
                // This is set for any confirmed return from the editor, even when the text is
                // empty or the refresh is stopped. onActivityResult runs before onResume, so the
                // following resume skips refreshUserInfo. onResume then resets the flag, so later
                // resumes refresh again.
                nickNameModified = true;
                // inputText carries the edited name. When isStopModifyNickNameUserInfoRefresh is
                // true, nothing is committed and no toast is shown.
                String inputName = data.getStringExtra("inputText");
                boolean isStop = data.getBooleanExtra("isStopModifyNickNameUserInfoRefresh", false);
                if (!isStop) {
                    if (!TextUtils.isEmpty(inputName)) {
                        commitNickName(inputName);
                    } else {
                        // Empty input is rejected here with a toast, so commitNickName never sends
                        // an empty nick_name.
                        ToastUtil.showToast("输入内容不可为空");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo trace is closed on both exits, including the early return taken when a
        // PatchProxy redirect handles the call.
        ActivityInfo.startTraceActivity(MyHomePageActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19752, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(MyHomePageActivity.class.getName());
            return;
        }
        // The ViewModel must exist before initInputMethodManager, at the end of this method,
        // observes the flower LiveData and starts its request.
        viewModel = ViewModelProviders.of(this).get(MyHomePageVM.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_page);
        ButterKnife.bind(this);
        // The title and its divider start invisible. The scroll listener raises their alpha as the
        // page moves up.
        tvTitle.setAlpha(0f);
        divider_title_bar.setAlpha(0f);
        // The same bold typeface is applied to every numeric label and to the plate number, and it
        // is reused for the credit-change span.
        typeface = ResourceUtil.getInstance().getBoldTypeface();
        tvAddTime.setTypeface(typeface);
        tvMedalCount.setTypeface(typeface);
        tvCreditScore.setTypeface(typeface);
        tvTripNumber.setTypeface(typeface);
        tvEvaluateNumber.setTypeface(typeface);
        tvPraise.setTypeface(typeface);
        tvCarPlateNo.setTypeface(typeface);

        tv_flower_count.setTypeface(typeface);
        // Adds the status-bar height to the title bar's existing top padding, so its content sits
        // below the status bar.
        ll_title_bar.setPadding(
                ll_title_bar.getPaddingLeft(),
                ll_title_bar.getPaddingTop() + DisplayUtil.getStatusBarHeight(this),
                ll_title_bar.getPaddingRight(),
                ll_title_bar.getPaddingBottom());

        // 监听滚动距离
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (PatchProxy.proxy(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 19776, new Class[]{NestedScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The fade runs over the second 30dp of scroll. If 30dp is 90px, scrollY 90 or
                // less gives 0, 135 gives (135-90)/90 = 0.5, and 180 or more is clamped to 1.
                float dis = (scrollY - ScreenUtil.dpToPx(30.0F)) * 1f / ScreenUtil.dpToPx(30.0F);
                if (dis > 1) {
                    dis = 1f;
                } else if (dis < 0) {
                    dis = 0f;
                }
                // The white background is set only while dis is above 0. At 0 it switches back to
                // transparent, so the header image shows through the bar.
                if (dis > 0) {
                    view_title.setBackgroundResource(R.color.white);
                } else {
                    view_title.setBackgroundResource(R.color.transparent);
                }
                view_title.setAlpha(dis);
                divider_title_bar.setAlpha(dis);
                tvTitle.setAlpha(dis);
            }
        });

        // The bottom bar's back image closes the page, like the iv_back tap.
        bottomNavigationBar.setOnBackImageViewClickListener(this::finish);

        // Sets up the horizontal carpool list before initInputMethodManager requests the data that
        // fills it.
        reportPendingPermissionGrants();
        // The header background URL comes from the CMS image config, with a gradient drawable
        // shown while it loads or if it fails.
        GlideImageUtils.loadWithPlaceholder(
                DynamicCmsConfig.INSTANCE.getConfigImage().getUserPage_HeaderBgUrl().getimageUrl(),
                top_bg, R.drawable.public_gradient_cephalogram_a1
        );
        // Binds from the cached user entity right away. onResume then fetches fresh data and binds
        // again when the response arrives.
        bindUserInfoViews();

        // Starts the carpool data request and the flower count request. Unlike refreshUserInfo,
        // these run once per creation and not on every resume.
        initInputMethodManager();
        ActivityInfo.endTraceActivity(MyHomePageActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(MyHomePageActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19755, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(MyHomePageActivity.class.getName());
            return;
        }
        super.onResume();
        // A fresh user-info request runs on each resume, including the first one after onCreate.
        // The only exception is the resume that follows a nickname editor result.
        if (!nickNameModified) {
            refreshUserInfo();
        }
        nickNameModified = false;

        // The red dot follows the cached flag on every resume, so a flag cleared elsewhere takes
        // effect the next time the page is shown.
        iv_main_title_icon_red.setVisibility(
                AppPreferences.getInstance().readCachedBoolean("SP_RED_DOT_RED_FLOWER", false)
                        ? View.VISIBLE : View.GONE);
        ActivityInfo.endResumeTrace(MyHomePageActivity.class.getName());
    }

    /**
     * One handler serves all clickable blocks; the view id selects the action.
     */
    @OnClick({R.id.tv_authentication, R.id.cl_credit_score, R.id.cl_car_owner, R.id.iv_edit_user_name,
            R.id.cl_flower_count,
            R.id.ivAvatar, R.id.cl_medal_count, R.id.cl_carpoolData,R.id.iv_back,R.id.cl_evaluate,
    })
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19762, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_authentication:
                //实名认证
                NameVerifyActivity.startActivity(this);
                break;
            case R.id.cl_credit_score:
                // Records pointRefreshDate as the last seen change date when it is non-empty and
                // differs from the stored value. bindCreditScore compares against this key, so the
                // change highlight ends on the next bind.
                if (!TextHelper.isEmpty(pointRefreshDate) && !TextHelper.isEqual(pointRefreshDate, AppPreferences.getInstance().readUserString("sp_credit_point_update_date", ""))) {
                    AppPreferences.getInstance().cacheUserString("sp_credit_point_update_date", pointRefreshDate);
                }
                // While a change is shown, the text is swapped at once to the ranking text,
                // without the bold span that bindCreditScore adds. An empty
                // lower_point_distribution fills in 0. userInfoEntity is non-null here, because
                // showCreditChange is only set true when it is.
                if (showCreditChange) {
                    tvExcellentDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if (TextHelper.isEmpty(userInfoEntity.getLower_point_distribution())) {
                        tvExcellentDesc.setText(TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(), new String[]{"0"}));
                    } else
                        tvExcellentDesc.setText(TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(), new String[]{userInfoEntity.getLower_point_distribution()}));
                }
                // Reports the click with the current role, then opens the credit score page.
                Map<String, Object> score_map = new HashMap<>();
                score_map.put("role", UserManager.getCurrentRole());
                AdReporter.onEvent(this, "ckd_basic_app_click_credit_score", score_map);
                UserinfoCreditScoreActivity.start(this);
                break;
            case R.id.cl_car_owner:
                DriverOrderInfoActivity.start(this);
                break;
            case R.id.iv_edit_user_name:
                // The result comes back in onActivityResult under request code 10014.
                openNickNameEditor();
                break;
            case R.id.ivAvatar:
                // An avatar tap first fetches the default logo list. The selector opens from that
                // request's callback, whether it succeeds or fails.
                initMapModule();
                break;
            case R.id.cl_medal_count:
                AdReporter.onEvent(MyHomePageActivity.this, "ckd_basic_app_click_medal");
                UserMedalMainActivity.launch(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_carpoolData:
                // Opens the carpool web page and reports the event only after a response has
                // supplied a URL.
                if(!TextUtils.isEmpty(carpoolUrl)){
                    WebviewActivity.openWebview(this, carpoolUrl, "", false, false, false);
                    Map<String, Object> extraMap6 = new HashMap<>();
                    extraMap6.put("role", UserManager.getCurrentRole());
                    AdReporter.onEvent(MyHomePageActivity.this,
                            "ckd_basic_app_click_carpool_bigdata", extraMap6);
                }
                break;
            case R.id.cl_flower_count:
                // With no context the tap does nothing, and the red dot is not cleared.
                if(context == null){
                    return;
                }
                // Uses the last value the ViewModel delivered. If none has arrived or its URL is
                // empty, no page opens, but the red dot is still cleared and the event still
                // reported.
                ThanksFlowerResponse thanksFlowerResponse = viewModel.getThanksFlowerLiveData().getValue();
                if (thanksFlowerResponse != null && !TextHelper.isEmpty(thanksFlowerResponse.getFlower_home_url())) {
                    WebviewActivity.openUrl(context, thanksFlowerResponse.getFlower_home_url());
                }
                // Clears both the cached flag read by onResume and the RedDotStore key, so the dot
                // stays hidden on later resumes.
                AppPreferences.getInstance().cacheUserBoolean("SP_RED_DOT_RED_FLOWER", false);
                RedDotStore.removeRedDotKey("red_dot_key_red_flower");
                AdReporter.onEvent(context, "ckd_driverhome_reviceflower_click");
                break;
            case R.id.cl_evaluate:
                // Opens the evaluation list, then reports the click with the current role.
                MyEvaluationActivity.startActivity(this);
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("role", UserManager.getCurrentRole());
                AdReporter.onEvent(MyHomePageActivity.this,
                        "ckd_basic_app_click_carpool_evaluate", extraMap);
                break;
            default:
                break;
        }
    }

    private void reportPendingPermissionGrants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19753, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter receives carpoolDataList. Later responses go through carpoolAdapter.setData
        // rather than through this list.
        carpoolAdapter = new CarpoolDataAdapter(carpoolDataList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_carpoolData_list.setLayoutManager(manager);
        rv_carpoolData_list.setAdapter(carpoolAdapter);
        // Every ACTION_UP on the list forwards a click to cl_carpoolData, so tapping the list acts
        // like tapping the card. Returning false leaves the list's own touch handling in place.
        rv_carpoolData_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 19788, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // 如果要监听的是viewpager或者listview，切记不要再return true了
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cl_carpoolData.performClick();
                }
                return false;
            }
        });
    }

    private void openImagePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When hasExternalStoragePermission returns true, the album pick first goes through a
        // WRITE_EXTERNAL_STORAGE request. Otherwise the pick intent starts directly.
        if (PermissionTracker.hasExternalStoragePermission()) {
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getString(R.string.request_permission, "存储权限"),
                    new PermissionCallback() {

                        @Override
                        public void onPermissionGranted(String[] permissonsGranted) {
                            if (PatchProxy.proxy(new Object[]{permissonsGranted}, this, changeQuickRedirect, false, 19796, new Class[]{String[].class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Asks for an image from the external images collection. The chosen
                            // URI returns under REQUEST_PICK_IMAGE and then goes to cropAvatar.
                            Intent pickImage = new Intent(Intent.ACTION_PICK);
                            pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(pickImage, REQUEST_PICK_IMAGE);
                        }

                        @Override
                        public void onPermissionDenied(String[] permissionsDenied, boolean neverAgain) {
                            if (PatchProxy.proxy(new Object[]{permissionsDenied, new Byte(neverAgain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19797, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The settings dialog appears only when shouldShowRationaleDialog
                            // returns false for the denied permissions. Otherwise the denial
                            // passes silently.
                            boolean shouldShowRationaleDialog = shouldShowRationaleDialog(permissionsDenied);
                            if (!shouldShowRationaleDialog) {
                                showSettingsDialog(ResourceUtil.getInstance().getFormattedString(R.string.request_permission, "存储权限"));
                            }
                        }
                    });
        } else {
            Intent pickImage = new Intent(Intent.ACTION_PICK);
            pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickImage, REQUEST_PICK_IMAGE);
        }
    }

    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The camera is refused during an ongoing P2P call. A toast explains this, and no
        // permission is requested.
        if (P2PChatManager.getInstance().isInCall()) {
            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.common_voice_call_block_toast));
            return;
        }
        requestPermissions(new String[] {Manifest.permission.CAMERA},
                getString(R.string.request_permission, "相机权限"),
                new PermissionCallback() {

                    @Override
                    public void onPermissionGranted(String[] permissionsGranted) {
                        if (PatchProxy.proxy(new Object[]{permissionsGranted}, this, changeQuickRedirect, false, 19799, new Class[]{String[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The camera starts only when external storage is mounted. Otherwise a
                        // no-SD-card toast is shown.
                        if (SystemUtils.isExternalStorageMounted()) {
                            //open camera
                            CameraActivity.start(topActivity,
                                    1, 1,
                                    1);
                        } else {
                            ToastUtil.showToastResource(R.string.no_sd_card);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissionsDenied, boolean neverAgain) {
                        if (PatchProxy.proxy(new Object[]{permissionsDenied, new Byte(neverAgain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19800, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        boolean shouldShowRationaleDialog = shouldShowRationaleDialog(permissionsDenied);
                        if (!shouldShowRationaleDialog) {
                            showSettingsDialog(ResourceUtil.getInstance().getFormattedString(R.string.request_permission, "相机权限"));
                        }
                    }
                });
    }

    /**
     * 判断拼车数据界面的展示，显示/隐藏 + 拼车接口请求
     */
    private void initInputMethodManager() {
        // The flower observer and request below depend on viewModel, which onCreate sets before
        // calling this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19754, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The carpool data is requested for the current user's cid.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync(
                "carpool/sustain/user/carpool/data",
                params,
                new NetClient.ApiCallback<MyCarpoolInfoDataEntity>() {
                    @Override
                    public void onResponse(final MyCarpoolInfoDataEntity entity) {
                        if (PatchProxy.proxy(new Object[]
                                {entity}, this, changeQuickRedirect, false, 19789, new Class[]{MyCarpoolInfoDataEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A response that arrives after the activity is destroyed is dropped
                        // before any view is touched.
                        if(isDestroyed()){
                            return;
                        }
                        if (entity == null) {
                            return;
                        }
                        // The card is shown only when all three conditions hold: a non-empty URL,
                        // a non-null list and a non-empty list. Any other response hides it. A
                        // null title keeps whatever text the layout already has.
                        if (!TextUtils.isEmpty(entity.getUrl())
                               && entity.getCarpool_data() != null
                               && entity.getCarpool_data().size()>0
                        ) {
                            cl_carpoolData.setVisibility(View.VISIBLE);
                            carpoolUrl = entity.getUrl();
                            carpoolAdapter.setData(entity.getCarpool_data());
                            if(entity.getTitle() != null) {
                                tv_carpoolData_title.setText(entity.getTitle());
                            }
                        } else {
                            cl_carpoolData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNetError(Exception error) {
                        // On a network error the card's visibility and carpoolUrl are left
                        // unchanged.
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 19790, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(error);
                    }
                });
        // The observer is tied to this activity's lifecycle. A null response shows 0 flowers, and
        // each delivered value also reports a view event while context is set.
        viewModel.getThanksFlowerLiveData().observe(this, new Observer<ThanksFlowerResponse>() {
            @Override
            public void onChanged(ThanksFlowerResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19791, new Class[]{ThanksFlowerResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    tv_flower_count.setText(String.valueOf(response.getTotal_count()));
                } else {
                    tv_flower_count.setText("0");
                }
                if(context != null){
                    AdReporter.onEvent(context, "ckd_drivermain_flower_view");
                }
            }
        });
        // The request starts after the observer is registered, so its result updates
        // tv_flower_count.
        viewModel.requestThanksFlowers();
    }
    /**
     * The request uses the current user's cid.
     */
    private void initMapModule(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/profile/logourl/default", params, new NetClient.ApiCallback<LogoUrlData>() {
            @Override
            public void onResponse(LogoUrlData logoUrls) {
                if (PatchProxy.proxy(new Object[]{logoUrls}, this, changeQuickRedirect, false, 19792, new Class[]{LogoUrlData.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the selector with the server's default logo list.
                showLogoSelector(logoUrls.getList());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 19793, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                // On a failed response or a network error, the selector still opens, with a null
                // list.
                showLogoSelector(null);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19794, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                showLogoSelector(null);
            }
        });
    }
    /**
     * The result is merged into UserManager's cache, and the views are then rebound from that
     * cache.
     */
    private void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("usercid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/base/info/base", paramMap, new NetClient.ApiCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 19782, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Before the server's user info is merged and saved through UserManager,
                // speed_up_button_enable and lower_point_distribution are copied into the cached
                // entity. The speed flag is copied only when both sides have driver info.
                V3UserInfoEntity mergeUserInfo = UserManager.getUserInfo();
                if (mergeUserInfo != null && mergeUserInfo.getDriverInfo() != null
                        && t != null && t.getUserinfo() != null && t.getUserinfo().getDriverInfo() != null) {
                    mergeUserInfo.getDriverInfo().setSpeed_up_button_enable(
                            t.getUserinfo().getDriverInfo().getSpeed_up_button_enable()
                    );
                }
                if (t != null && t.getUserinfo() != null) {
                    if (mergeUserInfo != null) {
                        mergeUserInfo.setLower_point_distribution(t.getUserinfo().getLower_point_distribution());
                    }
                    AppLogger.Companion.d(
                            logTag,
                            "saveUserInfo: class Name = " + this.getClass().getSimpleName()
                                    + " refreshInfo; userinfo = " + (t.getUserinfo() != null ? JsonUtils.toJson(t.getUserinfo()) : "null")
                    );
                    UserManager.mergeAndSaveUserInfo(t.getUserinfo());
                }
                // Rebinds from the merged cache unless the activity is finishing. A response that
                // arrives during finish leaves the views alone.
                if (!isFinishing()) {
                    bindUserInfoViews();
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19783, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }

    /**
     * Redraws the page from UserManager's cache; it is called in onCreate and after each refresh
     * response.
     */
    private void bindUserInfoViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both values are reloaded from UserManager on each bind, so a caller only needs to update
        // the cache before calling this.
        userInfoEntity = UserManager.getUserInfo();
        commonConfigs = UserManager.getCommonConfigs();
        // With no cached user, the name, avatar, badges and stats are left as they are. Car info
        // and credit score still bind, using the earlier driverInfo and a null userInfoEntity.
        if (userInfoEntity != null) {
            driverInfo = userInfoEntity.getDriverInfo();
            if(tvUserName != null){
                tvUserName.setText(userInfoEntity.getNameForShow() + "");
                tvTitle.setText(userInfoEntity.getNameForShow() + "");

            }
            // 头像显示
            if (!TextHelper.isEmpty(userInfoEntity.getLogoUrl())) {
                // A non-empty logo URL loads remotely with the default head as placeholder. An
                // empty one shows the default head directly.
                GlideImageUtils.loadWithPlaceholder(
                        userInfoEntity.getLogoUrl(),
                        ivAvatar,
                        R.drawable.default_head
                );
            } else {
                ivAvatar.setImageResource(R.drawable.default_head);
            }
            tvRealNameStatus.setVisibility(userInfoEntity.getPass_identity() == 1 ? View.VISIBLE : View.GONE);
            tvMedalCount.setText(String.valueOf(userInfoEntity.getMedal_count()));
            // Medals appear only when configs exist and medal_enable is 1. The count text is set
            // either way.
            clMedalCount.setVisibility(commonConfigs != null && commonConfigs.getMedal_enable() == 1 ? View.VISIBLE : View.GONE);
            bindTripStats();
        }
        bindCarInfo();
        bindCreditScore();
    }

    private void bindCarInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The block is hidden and the bottom padding set to 42dp when there is no driverInfo or
        // allVerified is 0. Any other value shows the block with 34dp padding.
        if (driverInfo == null || driverInfo.getAllVerified() == 0) {
            clCarOwner.setVisibility(View.GONE);
            img_car.setVisibility(View.GONE);
            setPersonInfoPadding(42);
        } else {
            clCarOwner.setVisibility(View.VISIBLE);
            img_car.setVisibility(View.VISIBLE);
            setPersonInfoPadding(34);
            if (driverInfo.getNew_energy() == 2) {
                llCarPlate.setBackgroundResource(R.drawable.personal_new_car);
                tvCarPlateProvince.setTextColor(getResources().getColor(R.color.color_1C1F21));
                tvCarPlateNo.setTextColor(getResources().getColor(R.color.color_1C1F21));
            } else {
                llCarPlate.setBackgroundResource(R.drawable.personal_old_car);
                tvCarPlateProvince.setTextColor(getResources().getColor(R.color.white));
                tvCarPlateNo.setTextColor(getResources().getColor(R.color.white));
            }
            // A plate such as "A12345" splits into "A" for the province box and "12345" for the
            // number. Plates of length 0 or 1 leave both texts unchanged.
            if (!TextHelper.isEmpty(driverInfo.getCarplate()) && driverInfo.getCarplate().length() > 1) {
                tvCarPlateProvince.setText(driverInfo.getCarplate().substring(0, 1));
                tvCarPlateNo.setText(driverInfo.getCarplate().substring(1));
            }
            // The car text is the type name, then " · ", then the colour name looked up from the
            // colour code.
            String carTypeColor = driverInfo.getCartypename() + " · " + CarColorUtils.getColorName(driverInfo.getCarcolor());
            tvCarInfo.setText(carTypeColor);

            // Without a colour entity, the default car drawable is set instead of loading a remote
            // image.
            CarColorEntity carColorInfo = CarColorUtils.getColorEntity(driverInfo.getCarcolor());
            if (carColorInfo != null) {
                GlideImageUtils.loadWithResourcePlaceholders(
                        carColorInfo.getImage(),
                        img_car,
                        R.drawable.public_car_default
                );
            } else {
                img_car.setImageResource(R.drawable.public_car_default);
            }
        }
    }

    private void setPersonInfoPadding(int padding) {
        if (PatchProxy.proxy(new Object[]{new Integer(padding)}, this, changeQuickRedirect, false, 19760, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the bottom padding varies. The top padding is converted from 0dp, and left and
        // right are zeroed, which replaces any padding set in the layout.
        cl_person_info.setPadding(0, DisplayUtil.dpToPx(this, 0),
                0, DisplayUtil.dpToPx(this, padding));
    }

    private void bindCreditScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The credit block and the authentication prompt are both hidden when configs are missing
        // or credit_point_status is below 1.
        if (commonConfigs == null || commonConfigs.getCredit_point_status() < 1) {
            tvAuthentication.setVisibility(View.GONE);
            clCreditScore.setVisibility(View.GONE);
        } else {
            clCreditScore.setVisibility(View.VISIBLE);
            if (userInfoEntity != null) {
                // The authentication prompt shows only for users whose pass_identity is not 1.
                tvAuthentication.setVisibility(userInfoEntity.getPass_identity() == 1 ? View.GONE : View.VISIBLE);
                tvCreditScore.setText(userInfoEntity.getCredit_points() + "");
                String sp_credit_point_update_date = AppPreferences.getInstance().readUserString("sp_credit_point_update_date", "");
                int point_change_num = userInfoEntity.getPoint_change_num();
                pointRefreshDate = userInfoEntity.getPoint_refresh_date();
                // True only for a nonzero point change where either no date has been stored or
                // compareDate of the stored date against pointRefreshDate is negative. A tap on
                // the credit block stores pointRefreshDate, which ends the highlight.
                showCreditChange = (TextHelper.isEmpty(sp_credit_point_update_date) || DateUtils2.compareDate(sp_credit_point_update_date, pointRefreshDate, "yyyyMMddHHmmss") < 0) && point_change_num != 0;
                // Both spans are built once and applied to whichever text branch runs below. They
                // bold and darken only the inserted value.
                FontStyleSpan styleSpan = new FontStyleSpan(typeface);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1C1F21));
                if (showCreditChange) {
                    if (point_change_num > 0) {
                        String text = TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_increase_text(), new String[]{String.valueOf(point_change_num)});
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                        // indexOfPlaceholder on the template gives where the value lands. For
                        // example, a change of 12 with the placeholder at index 3 spans 3 to 5.
                        // The bounds check skips the spans if start is negative or end runs past
                        // the text.
                        int start = TextHelper.indexOfPlaceholder(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_increase_text(), 1);
                        int end = start + String.valueOf(point_change_num).length();
                        if (start >= 0 && end <= spannableStringBuilder.length()) {
                            spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tvExcellentDesc.setText(spannableStringBuilder);
                        tvExcellentDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_credit_home_increase), null);
                    } else {
                        String text = TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_decrease_text(),
                                new String[]{String.valueOf(-point_change_num)});
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                        int start = TextHelper.indexOfPlaceholder(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_decrease_text(), 1);
                        int end = start + String.valueOf(-point_change_num).length();
                        if (start >= 0 && end <= spannableStringBuilder.length()) {
                            spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tvExcellentDesc.setText(spannableStringBuilder);
                        tvExcellentDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_credit_home_reduce), null);

                    }
                } else {
                    // The ranking text has no trailing icon, so any change icon left by an earlier
                    // bind is removed.
                    tvExcellentDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    SpannableStringBuilder spannableStringBuilder;
                    int start;
                    int end;
                    // In the ranking text, the span covers the filled value plus one more
                    // character. So "0" spans start to start+2, and a distribution of "85" spans
                    // start to start+3. The bounds check drops the span if it would pass the end.
                    if (TextHelper.isEmpty(userInfoEntity.getLower_point_distribution())) {
                        String text = TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(), new String[]{"0"});
                        spannableStringBuilder = new SpannableStringBuilder(text);
                        start = TextHelper.indexOfPlaceholder(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(), 1);
                        end = start + 2;
                    } else {
                        String text = TextHelper.fillPlaceholders(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(),
                                new String[]{userInfoEntity.getLower_point_distribution()});
                        spannableStringBuilder = new SpannableStringBuilder(text);
                        start = TextHelper.indexOfPlaceholder(DynamicCmsConfig.INSTANCE.getConfigText().getcredit_point_higher_than_text(), 1);
                        end = start + userInfoEntity.getLower_point_distribution().length() + 1;
                    }
                    if (start >= 0 && end <= spannableStringBuilder.length()) {
                        spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvExcellentDesc.setText(spannableStringBuilder);
                }
                // The score range decides the badge. highlight 0 gives the grey score colour and
                // the not-good background; any other value gives the green colour and the good
                // background. When no range matches, the badge is hidden.
                CreditPointEntity creditPointEntity = CreditPointManager.getInstance().findCreditPointRange(userInfoEntity.getCredit_points());
                if (creditPointEntity != null) {
                    tvExcellent.setVisibility(View.VISIBLE);
                    tvCreditScore.setTextColor(creditPointEntity.getHighlight() == 0 ? getResources().getColor(R.color.color_5C6A78) : getResources().getColor(R.color.color_48C2B1));
                    tvExcellent.setBackgroundResource(creditPointEntity.getHighlight() == 0 ? R.drawable.bg_credit_score_level_not_good : R.drawable.bg_credit_score_level_good);
                    tvExcellent.setText(creditPointEntity.getTitle());
                } else {
                    tvExcellent.setVisibility(View.GONE);
                }

            } else {
                // With credit enabled but no cached user, only the authentication prompt is
                // hidden. The score and description keep their earlier text.
                tvAuthentication.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 编辑昵称
     */
    private void openNickNameEditor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The editor opens with the name currently displayed, an 8-character limit, a counter, and
        // empty input disallowed. Its result returns under request code 10014.
        PageInputEntity pageInputEntity = new PageInputEntity();
        pageInputEntity.setTitle(ResourceUtil.getInstance().getString(R.string.me_edit_name));
        pageInputEntity.setCurrentText(tvUserName.getText().toString());
        pageInputEntity.setMaxLength(8);
        pageInputEntity.setShowCount(true);
        pageInputEntity.setEmptyEnable(false);
        pageInputEntity.setHintText("请输入昵称");
        // 仅对本人可见
        String userPage_modifyNickName = DynamicCmsConfig.INSTANCE.getConfigText().getUserPage_ModifyNickNameSubtitle();

        // An empty CMS subtitle falls back to the built-in "visible only to yourself" text.
        pageInputEntity.setSubTitle(TextHelper.isEmpty(userPage_modifyNickName) ? "仅对本人可见。" : userPage_modifyNickName);
        PageInputActivity.start(this, pageInputEntity, 10014);
    }

    /**
     * Sends nick_name through UserInfoUpdater and updates the views and the cache from the
     * response.
     */
    private void commitNickName(String nickName) {
        if (PatchProxy.proxy(new Object[]{nickName}, this, changeQuickRedirect, false, 19775, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nick_name", nickName);
        new UserInfoUpdater().updateUserInfo(params, new NetClient.ApiCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19784, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A top notice with the CMS success title is posted 300 ms later, with 5000 as its
                // last argument. The no-argument Handler posts to the looper of the thread that
                // runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19787, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 弹窗
                        DialogManager.showTopNotice(
                                DynamicCmsConfig.INSTANCE.getConfigText().getUserPage_ModifyNickNameSuccessTitle(),
                                "#FF4D5663",
                                null, -1,
                                R.drawable.home_icon_notice_arrow_down,null, 5000
                        );
                    }
                }, 300);

                // On any response, the new name is shown at once, before isSuccess is checked.
                tvUserName.setText(nickName);
                tvTitle.setText(nickName);
                if (userInfo != null) {
                    AppLogger.Companion.d(
                            logTag,
                            "saveUserInfo: class Name = " + this.getClass().getSimpleName()
                                    + " commitName; userinfo = " + (userInfo.getUserinfo() != null ? JsonUtils.toJson(userInfo.getUserinfo()) : "null")
                    );

                    V3UserInfoEntity cachedUserInfo = UserManager.getUserInfo();
                    // The cache is updated only on success with returned data, and it stores the
                    // server's name rather than the typed one.
                    if (userInfo.isSuccess() && userInfo.getUserinfo() != null && cachedUserInfo != null) {
                        cachedUserInfo.setName(userInfo.getUserinfo().getName());
                        UserManager.mergeAndSaveUserInfo(cachedUserInfo);
                    }
                }
                AdReporter.onEvent(MyHomePageActivity.this, "ckd_basic_app_modify_nickname");
            }

            @Override
            public void onFail(BaseEntity responseEntity) {
                if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 19786, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(responseEntity);
                // On failure or a network error, only the progress dialog is dismissed. The
                // displayed name is left unchanged.
                dismissProgressDialog();
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19785, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fills the stats row from the cached entity's stat info.
     */
    private void bindTripStats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Callers must ensure userInfoEntity is non-null. bindUserInfoViews calls this only inside
        // its null check.
        statInfo = userInfoEntity.getStatInfo();
        if (statInfo != null) {
            // The trip count adds paid and served bookings. For example, 3 paid and 5 served show
            // 8.
            tripCount = statInfo.getBooking_pay_num() + statInfo.getBooking_serve_num();
            evaluateCount = statInfo.getTag_count();
            favorableRate = statInfo.getFavorable_rate();
            joinDaysCount = statInfo.getJoin_days_count();
        }

        tvAddTime.setText(String.valueOf(joinDaysCount));
        tvTripNumber.setText(String.valueOf(tripCount));
        tvEvaluateNumber.setText(String.valueOf(evaluateCount));
        // An empty favorable rate is shown as "100".
        if (!TextHelper.isEmpty(favorableRate)) {
            tvPraise.setText(favorableRate);
        } else {
            tvPraise.setText("100");
        }
    }

    @Override
    public void onPause() {
        // The ActivityInfo calls bracket each lifecycle callback, so each trace includes the base
        // class's work.
        ActivityInfo.pauseActivity(MyHomePageActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(MyHomePageActivity.class.getName());
    }

    @Override
    public void onRestart() {
        // The restart trace wraps super.onRestart in the same way.
        ActivityInfo.onReStartTrace(MyHomePageActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(MyHomePageActivity.class.getName());
    }

    @Override
    public void onStart() {
        // The start trace wraps super.onStart in the same way.
        ActivityInfo.onStartTrace(MyHomePageActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(MyHomePageActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Here the trace call comes after the base stop logic rather than around it.
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void finish() {
        // The finish trace is recorded after the base finish has run.
        super.finish();
        ActivityInfo.finishActivity(MyHomePageActivity.class.getName());
    }


    /**
     * Entry point for other screens. When GOTO_THRESH_FLAG is 1 it opens ThreshMyHomePageActivity;
     * any other value opens this activity.
     */
    public static void startActivity3(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19751, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GOTO_THRESH_FLAG == 1) {
            ThreshMyHomePageActivity.startMyHomePage(context);
        } else {
            context.startActivity(new Intent(context, MyHomePageActivity.class));
        }
    }

    /**
     * Opens the avatar source dialog and routes the user's choice to the album, a preset URL or
     * the camera.
     */
    public void showLogoSelector(List<LogoUrlEntity> logoUrlEntities) {
        if (PatchProxy.proxy(new Object[]{logoUrlEntities}, this, changeQuickRedirect, false, 19764, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog receives the logo list (null after a failed fetch) and the current logo URL,
        // or an empty string when there is no cached user.
        SelectPicDialog picDialog = SelectPicDialog.newInstance(logoUrlEntities, userInfoEntity != null ? userInfoEntity.getLogoUrl() : "");
        picDialog.setListener(new SelectPicDialog.SelectPicListener() {

            @Override
            public void onSelect(int logo_type, String url, String thumb_url) {
                if (PatchProxy.proxy(new Object[]{new Integer(logo_type), url, thumb_url}, this, changeQuickRedirect, false, 19795, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // logo_type 1 opens the album, 3 saves the preset URL, and any other value opens
                // the camera.
                if (logo_type == 1) {
                    openImagePicker();
                } else if (logo_type == 3) {
                    saveLogoUrl(url, thumb_url);
                } else {
                    openCamera();
                }
            }
        });
        picDialog.show(getSupportFragmentManager(), SelectPicDialog.class.getName());
    }

    /**
     * Saves a preset logo to the profile and updates the avatar view and cache from the callback.
     */
    private void saveLogoUrl(final String logoUrl, final String thumb_url) {
        if (PatchProxy.proxy(new Object[]{logoUrl, thumb_url}, this, changeQuickRedirect, false, 19766, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty URL sends no request, so the avatar stays unchanged.
        if (TextHelper.isEmpty(logoUrl)) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("logo_url", logoUrl);

        // A PUT with the user cid and the full logo URL. On response, the thumbnail is displayed
        // while the cached entity stores the full URL.
        RestNetClient.getInstance().putRequest("user/profile/logo/url", params, new NetClient.ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 19798, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtil.showLongToast("头像已更新");
                GlideImageUtils.loadWithPlaceholder(
                        thumb_url,
                        ivAvatar, R.drawable.public_default_avatar
                );

                // The report and the action_refresh_user_logo broadcast happen only when there is
                // a cached user.
                if (userInfoEntity != null) {
                    userInfoEntity.setLogoUrl(logoUrl);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", logoUrl);
                    AdReporter.onEvent(topActivity, "ckd_modify_headPhoto", params);
                    ActionNames.postActionEvent("action_refresh_user_logo", null);
                }

            }
        });
    }
    /**
     * Sends an image URI to the crop screen, which writes the result to the app's crop path.
     */
    public void cropAvatar(Uri imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 19770, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // The crop uses a fixed 1:1 aspect and is written to the app's crop path. The result
        // returns as 10002, which uploads that same file.
        Intent down = new Intent(this, CropImageActivity.class);
        down.setData(imagePath);
        down.putExtra("aspectX", 1);
        down.putExtra("aspectY", 1);
        Uri imageUri = Uri.fromFile(new File(ImageUtils.Companion.getCropImagePath(getApplicationContext())));
        down.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(down, 10002);
    }
    /**
     * Uploads the cropped avatar file and then saves its URL to the profile.
     */
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Decoding the crop file scaled to 400x400 also checks that a crop exists. When decoding
        // fails, nothing is uploaded and no progress dialog appears.
        Bitmap image = BitmapUtils.decodeScaledFile(ImageUtils.Companion.getCropImagePath(getApplicationContext()), 400, 400);
        if (image != null) {
            showProgressDialog("头像上传中...");
            File file = new File(ImageUtils.Companion.getCropImagePath(getApplicationContext()));
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The temp file is compressed to the AppConstants bitmap limits and uploaded. Its URL is then
            // saved to the profile with a second request.
            RestNetClient.getInstance().uploadImage("upload/photo", BitmapUtils.compressFileToSize(ImageUtils.Companion.getCropImagePath(getApplicationContext()), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES), "logourl.png", false, null,
                    new NetClient.ApiCallback<UploadPhoto>(this) {
                @Override
                public void onResponse(final UploadPhoto photo) {
                    if (PatchProxy.proxy(new Object[]{photo}, this, changeQuickRedirect, false, 19778, new Class[]{UploadPhoto.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null photo or a missing info block ends the chain here, with the progress
                    // dialog dismissed.
                    if (photo == null) {
                        dismissProgressDialog();
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_cid", UserManager.getCid());
                    if (photo.getInfo() == null) {
                        dismissProgressDialog();
                        return;
                    }
                    // The second request saves the uploaded full-size URL to the profile for the
                    // current cid.
                    params.put("logo_url", photo.getInfo().getUrl());
                    RestNetClient.getInstance().putRequest("user/profile/logo/url", params, new NetClient.ApiCallback<InfoModify>() {
                        @Override
                        public void onResponse(InfoModify infoModify) {
                            if (PatchProxy.proxy(new Object[]{infoModify}, this, changeQuickRedirect, false, 19779, new Class[]{InfoModify.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Code 0 shows the local crop, stores thumb_url as the logo and url as
                            // the big logo, then broadcasts action_refresh_user_logo. Any other
                            // code dismisses the dialog and shows the server's message.
                            if (infoModify.getCode() == 0) {
                                ivAvatar.setImageBitmap(BitmapUtils.decodeScaledFile(ImageUtils.Companion.getCropImagePath(getApplicationContext()), 400, 400));
                                dismissProgressDialog();
                                ToastUtil.showToast("头像已更新");
                                if (userInfoEntity != null) {
                                    userInfoEntity.setLogoUrl(photo.getInfo().getThumb_url());
                                    userInfoEntity.setBigLogoUrl(photo.getInfo().getUrl());
                                }
                                ActionNames.postActionEvent("action_refresh_user_logo", null);
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(infoModify.getMessage());
                            }
                        }

                        @Override
                        public void onFail(BaseEntity responseEntity) {
                            if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 19781, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onFail(responseEntity);
                            // A failed or unreachable profile update only dismisses the dialog.
                            // The avatar view and the cache keep their old values.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNetError(Exception e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19780, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onNetError(e);
                            dismissProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows a one-button dialog with the given message that leads to the app settings.
     */
    private void showSettingsDialog(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 19768, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
        // The single confirm button calls gotoSettings. MethodInfo enter and end bracket the click
        // on both exits, and ClickTracker records it first.
        dialogBuilder.setMessage(content)
                .setConfirmText("确定")
                .setConfirmClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, MyHomePageActivity.class);
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19777, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.trackViewClick(view);
                        gotoSettings();
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }
}
