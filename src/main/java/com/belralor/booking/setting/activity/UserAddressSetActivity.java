/*
 * Lets the user set a home address, a company address and on-work and off-work times, then submits
 * them as a profile update. All edits go into one working copy, editEntity, which onPostInitView
 * seeds from the current user's profile; times fall back to 09:00 and 18:00. Address rows open
 * MapEditAddressActivity for a result, and onActivityResult copies the picked point into
 * editEntity. Time rows open RouteTimePickerDialog. Submitting checks both addresses and sends
 * editEntity through UserInfoUpdater; saveCallback then merges the server's answer into the cached
 * user, sets a result chosen by sourceType and finishes. Both back paths use hasUnsavedChanges to
 * choose between finishing at once and asking first.
 */
package com.belralor.booking.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserProfileEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.RouteTimePickerDialog;
import com.belralor.booking.entity.UpdateUserInfoEntity;
import com.belralor.booking.entity.jsonentity.UserUpdateInfo;
import app.net.NetClient;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

import app.userinfo.UserInfoUpdater;
import com.belralor.booking.utils.LiveDataBus;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.util.HashMap;

/**
 * 地址及时间设置
 */
public class UserAddressSetActivity extends BaseActivity {
    /**
     * Log tag used by saveCallback when it records the saved user info.
     */
    public static final String TAG = "UserAddressSetActivity";
    /**
     * Int extra read in onPostInitView; it picks the result that saveCallback returns and is the
     * "source" value in trackSubmitClick.
     */
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    /**
     * String extra; only the value "finish_web_view" changes behaviour, making onStop post a
     * LiveDataBus event.
     */
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    /**
     * The two action values pick which comparison hasUnsavedChanges uses.
     */
    public static final String ACTION_ADD_FIRST_TIME = "action_add_first_time";
    public static final String ACTION_MODIFY = "action_modify";
    /**
     * Request codes matched in onActivityResult to tell which address the picked point belongs to.
     */
    public static final int REQUEST_CODE_HOME_ADDRESS = 74;
    public static final int REQUEST_CODE_COMPANY_ADDRESS = 75;
    /**
     * Holds a SourceType value; it is SOURCE_DEFAULT when the extra is absent.
     */
    public int sourceType;
    public static final String FROM_MAP_SELECT = "from_map_select";
    public static final String FROM_TRAVEL_PREFERENCE = "from_travel_preference";
    //车主身份认证页面
    public static final String FROM_SCHEMA_DRIVER_VERIFY = "from_schema_driver_verify";

    /**
     * ButterKnife fills these views in initView, so they are null until then.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.root_view)
    RelativeLayout root_view;

    @BindView(R.id.title_bar)
    CommonToolBar title_bar;

    /**
     * The text of both address views is read by submitUserInfo and updateSaveButtonState, and
     * watchers set in setListener restyle it.
     */
    @BindView(R.id.home_address)
    TextView home_address;

    @BindView(R.id.company_address)
    TextView company_address;

    @BindView(R.id.iv_edit_home_address)
    ImageView iv_edit_home_address;

    @BindView(R.id.iv_edit_company_address)
    ImageView iv_edit_company_address;

    @BindView(R.id.go_work_time)
    TextView go_work_time;

    @BindView(R.id.off_work_time)
    TextView off_work_time;

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.ll_time)
    LinearLayout ll_time;

    @BindView(R.id.ll_go_work_time)
    ConstraintLayout llGoTOWork;

    @BindView(R.id.ll_off_work_time)
    ConstraintLayout llGoOffWork;

    /**
     * Working copy of the profile edits, created in onPostInitView and sent as-is on submit; it
     * stays null before that call.
     */
    public UpdateUserInfoEntity editEntity;

    public boolean addressChanged = false;

    /**
     * Replaced on every showGiveUpDialog call; the dialog's cancel listener dismisses whatever
     * instance this field holds at that moment.
     */
    public AlertDialog giveUpDialog;

    /**
     * Overwritten in initView from whether the user already has location points.
     */
    public String action = ACTION_ADD_FIRST_TIME;

    public AlertDialog pendingDialog;

    public V3UserInfoEntity userInfoEntity;

    /**
     * Seeded from the profile and replaced by picked points; saveCallback returns them to the
     * caller for SOURCE_NONE.
     */
    public MapPointEntity homePoint,workPoint;

    /**
     * Empty by default so the equals check in onStop has a value when the extra is missing.
     */
    public String fromType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_address_and_time_setting;
    }

    /**
     * Makes the layout draw under a transparent status bar. The second setSystemUiVisibility call
     * replaces the first one's flags, so full-screen layout plus a light status bar is what
     * remains.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        topActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        title_bar.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        // Pushes the content down by the status-bar height so it starts below the transparent
        // status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        params.setMargins(0, ScreenUtil.getStatusBarHeightRes(UserAddressSetActivity.this), 0, 0);
        coordinatorLayout.setLayoutParams(params);
        title_bar.setLeftIconGone();
        // With no saved location points the page counts as a first-time setup; otherwise it is an
        // edit of existing data.
        if (!UserManager.hasLocationPoints()) {
            action = ACTION_ADD_FIRST_TIME;
            updateSaveButtonState();
        } else {
            action = ACTION_MODIFY;
            updateSaveButtonState();
        }
        go_work_time.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        off_work_time.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        bottomNavigationBar.setBackImageResource(R.drawable.icon_bottom_back_72);
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        // sourceType stays SOURCE_DEFAULT (0) when there is no intent or no extra.
        sourceType = intent != null && intent.hasExtra(EXTRA_SOURCE_TYPE) ? intent.getIntExtra(EXTRA_SOURCE_TYPE,SourceType.SOURCE_DEFAULT) : SourceType.SOURCE_DEFAULT;
        //手动创建此参数,区别从WebviewActivity地址选择,完成后返回针对处理
        fromType = intent != null && intent.hasExtra(EXTRA_FROM_TYPE) ? intent.getStringExtra(EXTRA_FROM_TYPE): "";
        // A fresh entity is built each time and copies only the fields the profile has; missing
        // home or company points leave those fields unset.
        editEntity = new UpdateUserInfoEntity();
        userInfoEntity = UserManager.getCurrentUser();
        if (userInfoEntity != null && userInfoEntity.getUserProfileInfo() != null){
            UserProfileEntity userProfileInfo = userInfoEntity.getUserProfileInfo();
            MapPointEntity home = userProfileInfo.getLiving_point();
            MapPointEntity company = userProfileInfo.getWorking_point();
            if (home != null){
                editEntity.setLiving_lon(home.getLongitude());
                editEntity.setLiving_lat(home.getLatitude());
                editEntity.setLiving_long_address(home.getLong_address());
                editEntity.setLiving_short_address(home.getShort_address());
                homePoint = home;
            }
            if (company != null){
                editEntity.setWorking_lon(company.getLongitude());
                editEntity.setWorking_lat(company.getLatitude());
                editEntity.setWorking_long_address(company.getLong_address());
                editEntity.setWorking_short_address(company.getShort_address());
                workPoint = company;
            }
            editEntity.setOnwork_time(userProfileInfo.getOnwork_time());
            editEntity.setOffwork_time(userProfileInfo.getOffwork_time());
        }
        // Index 0 fills the home view and 1 the company view; with no addresses both end up empty
        // and show their hints.
        showAddressText(0,editEntity);
        showAddressText(1,editEntity);
        // An empty profile time is replaced by 09:00 or 18:00 in both the entity and the view.
        // hasUnsavedChanges compares against the same defaults, so an untouched first-time page is
        // not reported as changed.
        if (!StringUtils.isEmpty(editEntity.getOnwork_time())){
            go_work_time.setText(editEntity.getOnwork_time());
        }else {
            editEntity.setOnwork_time("09:00");
            go_work_time.setText("09:00");
        }
        if (!StringUtils.isEmpty(editEntity.getOffwork_time())){
            off_work_time.setText(editEntity.getOffwork_time());
        }else {
            editEntity.setOffwork_time("18:00");
            off_work_time.setText("18:00");
        }
        updateSaveButtonState();
    }

    /**
     * Applies the black status-bar style to root_view itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(UserAddressSetActivity.this,root_view);
        return false;
    }

    /**
     * A point picked in MapEditAddressActivity arrives as the "select_point" extra. On RESULT_OK,
     * data is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_HOME_ADDRESS:
                if (resultCode == RESULT_OK){
                    addressChanged = true;
                    // The field is overwritten before the null check, so a result without a point
                    // clears homePoint and returns early, skipping updateSaveButtonState.
                    homePoint = (MapPointEntity) data.getSerializableExtra("select_point");
                    if (null == homePoint) {
                        return;
                    }
                    // editEntity changes only when the point carries PoI info; without it the view
                    // re-shows the entity's earlier address.
                    if (null != homePoint.getPoiInfo()) {
                        editEntity.setLivingPoiInfo(homePoint.getPoiInfo(), homePoint.getUid());
                    }
                    showAddressText(0,editEntity);
                }
                // Runs for cancelled results too, so the button style always matches the current
                // texts.
                updateSaveButtonState();
                break;
            case REQUEST_CODE_COMPANY_ADDRESS:
                if (resultCode == RESULT_OK) {
                    addressChanged = true;
                    // Same handling as the home case, using workPoint and the working fields of
                    // editEntity.
                    workPoint = (MapPointEntity) data.getSerializableExtra("select_point");
                    if (null == workPoint) {
                        return;
                    }
                    if (null != workPoint.getPoiInfo()) {
                        editEntity.setWorkingPoiInfo(workPoint.getPoiInfo(), workPoint.getUid());
                    }
                    showAddressText(1,editEntity);
                }
                updateSaveButtonState();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        switch (view.getId()) {
            case R.id.home_address:
            case R.id.iv_edit_home_address: {
                // The prompt title and request code travel with the launch; the choice comes back
                // through onActivityResult.
                MapEditAddressActivity.launchForResult(this, null, "输入家庭住址", REQUEST_CODE_HOME_ADDRESS);
            }
                break;
            case R.id.company_address:
            case R.id.iv_edit_company_address:
                MapEditAddressActivity.launchForResult(this, null, "输入公司地址", REQUEST_CODE_COMPANY_ADDRESS);
                break;
            case R.id.ll_go_work_time:
                showTimePicker(editEntity.getOnwork_time(), "09:00", ResourceUtil.getInstance().getStringById(R.string.choose_on_work_time), this::applyOnWorkTime);
                break;
            case R.id.ll_off_work_time:
                showTimePicker(editEntity.getOffwork_time(), "18:00", ResourceUtil.getInstance().getStringById(R.string.choose_off_work_time), this::applyOffWorkTime);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the picker's parts, for example "08" and "30" to "08:30". Picking the time already
     * stored changes nothing and skips the button refresh.
     */
    private void applyOnWorkTime(String hour, String minute) {
        String time = hour + ":" + minute;
        if (!StringUtils.equalsText(time, editEntity.getOnwork_time())) {
            editEntity.setOnwork_time(time);
            go_work_time.setText(time);
            updateSaveButtonState();
        }
    }

    /**
     * Same as applyOnWorkTime, but for the off-work time and its view.
     */
    private void applyOffWorkTime(String hour, String minute) {
        String time = hour + ":" + minute;
        if (!StringUtils.equalsText(time, editEntity.getOffwork_time())) {
            editEntity.setOffwork_time(time);
            off_work_time.setText(time);
            updateSaveButtonState();
        }
    }

    /**
     * The back key is always consumed: the page finishes when nothing changed and asks first when
     * something did.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!hasUnsavedChanges()) {
                finishWithEmptyResult();
            } else {
                showGiveUpDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only pages started with fromType "finish_web_view" post the event. It is posted only when
     * the current activity is neither this page nor a WebviewActivity, for example after this page
     * has finished and another screen is in front.
     */
    @Override
    public void onStop() {
        super.onStop();
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        if (!fromType.equals("finish_web_view")){
            return;
        }
        if (currentActivity instanceof UserAddressSetActivity){
            return;
        }else if (currentActivity instanceof WebviewActivity){
            return;
        }
        LiveDataBus.get().with("finish_web_view").postValue(true);
    }

    /**
     * Returns RESULT_OK with an empty "toastContent" even when edits are dropped, then plays the
     * exit animation.
     */
    public final void finishWithEmptyResult() {
        Intent data = new Intent();
        data.putExtra("toastContent","");
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void setListener() {
        iv_edit_company_address.setOnClickListener(this);
        iv_edit_home_address.setOnClickListener(this);
        home_address.setOnClickListener(this);
        company_address.setOnClickListener(this);
        llGoTOWork.setOnClickListener(this);
        llGoOffWork.setOnClickListener(this);
        // Bold text when an address is shown, and the hint with the default typeface when it is
        // empty; showAddressText setting "" triggers the empty branch.
        home_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s)){
                    home_address.setTypeface(Typeface.DEFAULT);
                    home_address.setHint(ResourceUtil.getInstance().getStringById(R.string.home_address_setting_hint));
                }else {
                    home_address.setTypeface(Typeface.DEFAULT_BOLD);
                    home_address.setHint("");
                }
            }
        });
        company_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s)){
                    company_address.setTypeface(Typeface.DEFAULT);
                    company_address.setHint(ResourceUtil.getInstance().getStringById(R.string.company_address_setting_hint));
                }else {
                    company_address.setTypeface(Typeface.DEFAULT_BOLD);
                    company_address.setHint("");
                }
            }
        });
        // The save button calls submitUserInfo whatever its style; submitUserInfo does its own
        // checks.
        bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                submitUserInfo();
            }
        });
        // Same decision as the hardware back key in onKeyDown.
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                if (hasUnsavedChanges()) {
                    showGiveUpDialog();
                } else {
                    finishWithEmptyResult();
                }
            }
        });
    }
    /**
     * Starts the page with an empty fromType, so onStop never posts the event for it.
     */
    public static void start(Context context, @SourceType int type) {
        startWithFromType(context, type, "");
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed
     * on Android.
     */
    public static void startWithFromType(Context context, @SourceType int type, String fromType) {
        Intent intent = new Intent(context, UserAddressSetActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE, type);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts no EXTRA_FROM_TYPE, so fromType stays empty; the caller gets the result that
     * saveCallback or finishWithEmptyResult sets.
     */
    public static void startForResult(Activity activity, @SourceType int type, int requestCode) {
        Intent intent = new Intent(activity, UserAddressSetActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE, type);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
    }

    /**
     * Plain int constants. SOURCE_NONE and SOURCE_FOURTH get special results in saveCallback, and
     * trackSubmitClick reports -1 as 0.
     */
    public @interface SourceType {
        int SOURCE_NONE = -1;
        int SOURCE_DEFAULT = 0;
        int SOURCE_FIRST = 1;
        int SOURCE_SECOND = 2;
        int SOURCE_THIRD = 3;
        int SOURCE_FOURTH = 4;
    }

    /**
     * 清除设置
     */
    public final void clearSavedSettings() {

        // Resets the stored go-to-work counts to "0", the accept flag to true and the remarks flag
        // to false; saveCallback calls this after a successful save.
        UserPrefs.getInstance().putString("sp_goto_work_number", "0");
        UserPrefs.getInstance().putString("sp_goto_work_adult_number", "0");
        UserPrefs.getInstance().putString("sp_goto_work_child_number", "0");
        UserPrefs.getInstance().putString("sp_goto_work_junior_number", "0");
        UserPrefs.getInstance().putString("sp_goto_work_baby_number", "0");
        UserPrefs.getInstance().cacheBooleanForUser("sp_goto_work_accept", true);
        UserPrefs.getInstance().cacheBooleanForUser("sp_goto_work_remarks", false);

        // The same reset for the off-work group of keys.
        UserPrefs.getInstance().putString("sp_go_off_work_number", "0");
        UserPrefs.getInstance().putString("sp_go_off_work_adult_number", "0");
        UserPrefs.getInstance().putString("sp_go_off_work_child_number", "0");
        UserPrefs.getInstance().putString("sp_go_off_work_junior_number", "0");
        UserPrefs.getInstance().putString("sp_go_off_work_baby_number", "0");
        UserPrefs.getInstance().cacheBooleanForUser("sp_go_off_work_accept", true);
        UserPrefs.getInstance().cacheBooleanForUser("sp_go_off_work_remarks", false);
    }

    /**
     * With no current user this reports no changes, so back finishes at once. First-time mode
     * counts any short address as a change. For each time it compares against the profile's time
     * when one exists, otherwise against 09:00 or 18:00. Example: no profile times, on-work picked
     * as 08:30 gives true. Modify mode compares both short addresses and both times with the
     * profile.
     */
    public final boolean hasUnsavedChanges(){
        V3UserInfoEntity entity = UserManager.getCurrentUser();
        if (entity == null) {
            return false;
        }
        UserProfileEntity currentUserProfileInfo = UserManager.getCurrentUser().getUserProfileInfo();
        if (ACTION_ADD_FIRST_TIME.equals(action)){
            if (!StringUtils.isEmpty(editEntity.getLiving_short_address())
                    || !StringUtils.isEmpty(editEntity.getWorking_short_address())
                    || (currentUserProfileInfo != null && !StringUtils.isEmpty(currentUserProfileInfo.getOnwork_time())? !editEntity.getOnwork_time().equals(currentUserProfileInfo.getOnwork_time()) : !"09:00".equals(editEntity.getOnwork_time()))
                    || (currentUserProfileInfo != null && !StringUtils.isEmpty(currentUserProfileInfo.getOffwork_time())? !editEntity.getOffwork_time().equals(currentUserProfileInfo.getOffwork_time()) : !"18:00".equals(editEntity.getOffwork_time()))
            ) {
                return true;
            }
        }else if (ACTION_MODIFY.equals(action)){
            MapPointEntity livingPoint = currentUserProfileInfo.getLiving_point();
            MapPointEntity workingPoint = currentUserProfileInfo.getWorking_point();
            // A point picked without PoI info leaves the short address in editEntity unchanged, so
            // it does not count as a change here.
            boolean isLivingPointChanged = !livingPoint.getShort_address().equals(editEntity.getLiving_short_address());
            boolean isWorkingPointChanged = !workingPoint.getShort_address().equals(editEntity.getWorking_short_address());
            boolean isOnWorkTimeChanged = !editEntity.getOnwork_time().equals(currentUserProfileInfo.getOnwork_time());
            boolean isOffWorkTimeChanged = !editEntity.getOffwork_time().equals(currentUserProfileInfo.getOffwork_time());
            return isLivingPointChanged || isWorkingPointChanged || isOnWorkTimeChanged || isOffWorkTimeChanged ;
        }
        return false;
    }

    /**
     * Confirm finishes through finishWithEmptyResult and cancel only closes the dialog, keeping
     * the edits.
     */
    public final void showGiveUpDialog() {
        giveUpDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.common_give_up_edit_dialog_title));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.common_give_up_edit_dialog_subtitle));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_continue_edit));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_exit));
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                finishWithEmptyResult();
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                giveUpDialog.dismiss();
            }
        });
        giveUpDialog.setBuilder(builder);
        giveUpDialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Uses the default when the time is empty. It expects "HH:mm": the hour is the first two
     * characters and the minutes follow index 3. For example, "18:00" gives hour 18 and minute 0.
     */
    public final void showTimePicker(String time,String defaultTime,String title,RouteTimePickerDialog.OnTimeSelectListener onTimeSelectListener){
        String suggestion = time;
        if (StringUtils.isEmpty(suggestion)){
            suggestion = defaultTime;
        }
        RouteTimePickerDialog dialog = RouteTimePickerDialog.newInstance(
                Integer.parseInt(suggestion.substring(0,2)),
                Integer.parseInt(suggestion.substring(3)),
                title
        );
        dialog.setOnTimeSelectListener(onTimeSelectListener);
        dialog.show(getSupportFragmentManager(),getLogTag());
    }

    /**
     * Home is checked before company. Each needs non-empty view text and PoI info in editEntity,
     * otherwise a toast shows and nothing is sent. The progress dialog opened here is dismissed in
     * saveCallback.
     */
    public final void submitUserInfo(){
        String home = home_address.getText().toString().trim();
        String company = company_address.getText().toString().trim();
        if (StringUtils.isEmpty(home) || editEntity== null || editEntity.getLivingPoiInfo() == null ){
            ToastUtil.showToastText("请完善家庭地址");
            return;
        }
        if (StringUtils.isEmpty(company) || editEntity== null || editEntity.getWorkingPoiInfo() == null){
            ToastUtil.showToastText("请完善公司地址");
            return;
        }
        showProgressDialog("提交中...");
        trackSubmitClick();
        requestUpdateUserInfo(saveCallback,editEntity);
    }

    /**
     * Changes only the button's background, normal when both address texts are non-empty and
     * disabled-looking otherwise; clicks still reach submitUserInfo.
     */
    public final void updateSaveButtonState(){
        String home = home_address.getText().toString().trim();
        String company = company_address.getText().toString().trim();
        if (!StringUtils.isEmpty(home) && !StringUtils.isEmpty(company)){
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        }else {
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
        }
    }

    /**
     * Math.max turns SOURCE_NONE (-1) into 0, so the reported source is never negative.
     */
    public final void trackSubmitClick(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("source",Math.max(sourceType,0));
        AdTrackUtil.onEvent(this,"ckd_commutpage_right_click",map);
    }

    /**
     * Only code 0 counts as success; a null response or any other code shows a toast and keeps the
     * page open. On success, the settings in UserPrefs are reset and the cached profile gets the
     * returned points even when they are null. Returned times are copied only when non-empty.
     */
    public NetClient.ResultCallback<UserUpdateInfo> saveCallback = new NetClient.ResultCallback<UserUpdateInfo>() {
        @Override
        public void onResponse(UserUpdateInfo response) {
            dismissProgressDialog();
            if (response == null){
                ToastUtil.showToastText("修改失败");
            }else {
                if (response.getCode() == 0){
                    clearSavedSettings();
                    AppLogger.instance.info(TAG , "saveUserInfo: class Name = " + getClass().getSimpleName() + "; userinfo = " + (response.userinfo != null ? GsonUtil.toJson(response.userinfo) : "null"));
                    V3UserInfoEntity currentUserInfo = UserManager.getCurrentUser();
                    if(response.userinfo != null){
                        if(response.userinfo.getUserProfileInfo() != null){
                            if (currentUserInfo != null && currentUserInfo.getUserProfileInfo() != null){
                                currentUserInfo.getUserProfileInfo().setWorking_point(response.userinfo.getUserProfileInfo().getWorking_point());
                                currentUserInfo.getUserProfileInfo().setLiving_point(response.userinfo.getUserProfileInfo().getLiving_point());
                                if (!TextUtils.isEmpty(response.userinfo.getUserProfileInfo().getOnwork_time())){
                                    currentUserInfo.getUserProfileInfo().setOnwork_time(response.userinfo.getUserProfileInfo().getOnwork_time());
                                }
                                if (!TextUtils.isEmpty(response.userinfo.getUserProfileInfo().getOffwork_time())){
                                    currentUserInfo.getUserProfileInfo().setOffwork_time(response.userinfo.getUserProfileInfo().getOffwork_time());
                                }
                            }
                        }
                    }
                    // Saves the merged user and tells listeners that addresses changed before the
                    // page finishes.
                    UserManager.saveUserInfo(currentUserInfo);
                    EventBusHelper.post(new UserAddressModifyEventForDOrderList());

                    // SOURCE_NONE returns both picked points, SOURCE_FOURTH returns a success
                    // toast text, and other sources finish without calling setResult.
                    Intent data = new Intent();
                    switch (sourceType) {
                        case SourceType.SOURCE_NONE:
                            data.putExtra("homePoiInfo", homePoint);
                            data.putExtra("workPoiInfo", workPoint);
                            setResult(RESULT_OK, data);
                            break;
                        case SourceType.SOURCE_FOURTH:
                            data.putExtra("toastContent","设置成功");
                            setResult(RESULT_OK, data);
                            break;
                        default:
                            break;
                    }
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                }else {
                    ToastUtil.showToastText(response.getMessage() != null ? response.getMessage() : "修改失败");
                }
            }
        }
        @Override
        public void onFail(BaseEntity response) {
            super.onFail(response);
            dismissProgressDialog();
        }
        @Override
        public void onNetError(Exception ex) {
            super.onNetError(ex);
        }
    };

    /**
     * 0 means home and any other value means company. The short address wins, the long address is
     * the fallback, and with neither the view is emptied.
     */
    public final void showAddressText(int addressType,UpdateUserInfoEntity updateUserInfoEntity){
        if (updateUserInfoEntity == null) return;
        if (addressType == 0){
            //默认展示短址名
            if (!StringUtils.isEmpty(updateUserInfoEntity.getLiving_short_address())) {
                home_address.setText(updateUserInfoEntity.getLiving_short_address());
            }else if (!StringUtils.isEmpty(updateUserInfoEntity.getLiving_long_address())){
                home_address.setText(updateUserInfoEntity.getLiving_long_address());
            }else {
                home_address.setText("");
            }
        }else {
            //默认展示短址名
            if (!StringUtils.isEmpty(updateUserInfoEntity.getWorking_short_address())) {
                company_address.setText(updateUserInfoEntity.getWorking_short_address());
            }else if (!StringUtils.isEmpty(updateUserInfoEntity.getWorking_long_address())) {
                company_address.setText(updateUserInfoEntity.getWorking_long_address());
            }else {
                company_address.setText("");
            }
        }
    }

    /**
     * Builds a UserInfoUpdater for this page and submits the entity; the answer reaches the given
     * callback.
     */
    public final void requestUpdateUserInfo(NetClient.ResultCallback<UserUpdateInfo> callback, UpdateUserInfoEntity entity) {
        new UserInfoUpdater(this, entity, callback).submitUpdate();
    }
}
