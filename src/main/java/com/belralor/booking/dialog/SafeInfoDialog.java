/*
 * Bottom-sheet safety panel for a ride order. It reads its order and entry settings from the
 * fragment arguments and fills a header whose look depends on the entry type and state. It then
 * shows either a fixed column of safety items or a list driven by SafetyCheckHelper, and fetches
 * the passenger's safety status to update two of the rows. onCreateView runs view binding,
 * argument reading, view setup and the status request in that order, because each step reads what
 * the previous one set. RecordStatusProvider, ProtectStatusListener and ProtectCallback must be
 * set before onCreateView for the setup and clicks to use them. Every click logs an analytics
 * event, then forwards to the callback or opens a screen, and a one-second Timer posts
 * recording-time refreshes to the main thread.
 */
package com.belralor.booking.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.CommonConfigsEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.MedicalActivity;
import com.belralor.booking.me.activity.PhoneProtectActivity;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.SecurityCenterPsgStatus;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SafeInfoDialog extends BaseBottomDialogFragment {
    /**
     * Argument keys are written by newInstance and read back by readArguments; this one holds an
     * int that is later handed to SafetyCheckHelper.bindRecyclerView.
     */
    public static final String KEY_IS_FROM_MAP = "IS_FROM_MAP";


    public static final String TAG = "SafeInfoDialog";

    public static final String KEY_STATE_TYPE = "STATE_TYPE";
    public static final String KEY_FOR_TYPE = "FOR_TYPE";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_BUSINESS_STATUS = "BUSINESS_STATUS";
    /**
     * Holds the id string passed as the fifth argument of newInstance, kept apart from
     * KEY_BUSINESS_ID and handed on to SafetyCheckHelper.
     */
    public static final String KEY_BUSINESS_IDS = "BUSINESS_IDS";

    /**
     * Header and floor images are swapped between gray and blue variants by applyStateHeader and
     * applyDefaultHeader according to stateType.
     */
    @BindView(R.id.iv_bg_header)
     ImageView ivHeader;

    @BindView(R.id.iv_bg_floor)
     View ivBgFloor;

    @BindView(R.id.tv_title)
     TextView tvTitle;

    @BindView(R.id.tv_sub_title)
     TextView tvSubTitle;

    @BindView(R.id.tv_more)
     TextView tvMore;

    /**
     * Detour button; it becomes visible only through showDetourButton, and its visibility also
     * decides the icon's top margin in initViews.
     */
    @BindView(R.id.tv_detour)
     TextView tvDetour;

    /**
     * Recording time label, shown for both running and paused recordings; while visible it changes
     * the icon margin chosen in initViews.
     */
    @BindView(R.id.tv_record_time)
     TextView tvRecordTime;

    @BindView(R.id.iv_icon)
     ImageView ivIcon;

    @BindView(R.id.iv_record_icon)
     ImageView ivRecordIcon;

    @BindView(R.id.ll_security_record)
     View llSecurityRecord;

    @BindView(R.id.tv_security_record)
     TextView tvSecurityRecord;

    @BindView(R.id.ll_security_person)
     View llSecurityPerson;

    @BindView(R.id.ll_security_protect)
     View llSecurityProtect;

    @BindView(R.id.tv_security_person)
     TextView tvSecurityPerson;

    @BindView(R.id.tv_security_protect)
     TextView tvSecurityProtect;

    @BindView(R.id.btn_safety_share_route)
     TextView btnSafetyShareRoute;

    @BindView(R.id.btn_share_route)
     TextView btnShareRoute;

    /**
     * Phone protection row; it is hidden together with line111 and line222 when forType is 0, and
     * its status text is filled from the server response.
     */
    @BindView(R.id.ll_security_number)
     View llSecurityNumber;

    @BindView(R.id.tv_security_number)
     TextView tvSecurityNumber;

    @BindView(R.id.line_111)
     View line111;

    @BindView(R.id.line_222)
     View line222;

    @BindView(R.id.ll_security_card)
     View llSecurityCard;

    @BindView(R.id.tv_security_card)
     TextView tvSecurityCard;

    /**
     * Safety item list, bound by SafetyCheckHelper only when forType is not 0.
     */
    @BindView(R.id.recycler_view)
     RecyclerView recyclerView;

    @BindView(R.id.tv_title_tag)
     View ivTitleTag;

    @BindView(R.id.ct_parent)
     ConstraintLayout ct_parent;

    /**
     * Fixed item column shown only when forType is 0; group_safety and the list take its place
     * otherwise.
     */
    @BindView(R.id.ll_content)
     LinearLayout content;

    @BindView(R.id.group_safety)
     Group group_safety;

    public String businessId;//订单ID
    public String businessIds;//多个
    public int businessStatus;//订单状态
    /**
     * Dialog state code from the arguments; 2, 3, 4, 5 and 7 pick header variants and
     * getStatusCode maps it for analytics, while any other value gets code 0 and no state-specific
     * header.
     */
    public int stateType;
    public int forType;//入口类型

    /**
     * Item flags written by updateItemStatus; they are reported as 0 or 1 in the entry analytics
     * event and as the code of item click events.
     */
    public boolean contactsEnabled = false;//紧急联系人
    public boolean recordEnabled = false;//紧急录音
    public boolean locationEnabled = false;//位置共享
    public boolean protectEnabled = false;//号码保护
    public boolean medicalEnabled = false;//急救卡

    /**
     * Created by showRecordingState and cancelled there before a new one is made, or in onDestroy,
     * so at most one refresh timer belongs to the dialog at a time.
     */
    public Timer recordTimer;
    public SecureModuleController.ProtectCallback controlListener;

    public RecordStatusProvider recordListener;

    public ProtectStatusListener orderListener;

    /**
     * Timer callbacks run on the Timer's own thread, so refreshes are posted through this
     * main-looper handler before touching views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in initViews only when forType is not 0; it stays null for the fixed-item layout.
     */
    public SafetyCheckHelper safetyListHelper;

    public int isFromMap = 0;//是否地图页面点开

    @Override
    public int getLayoutId() {
        return R.layout.dialog_safe_convoy;
    }

    /**
     * Asks the base bottom dialog to show its close control.
     */
    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Recording state supplier; getRecordTime is divided by 1000 before formatting, so it is read
     * as milliseconds.
     */
    public interface RecordStatusProvider {
        boolean isRecording();

        long getRecordTime();
    }

    /**
     * Queried once in initViews to choose the protection row's text and dot.
     */
    public interface ProtectStatusListener {
        boolean isInsuranceActive();
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; status is stored under
     * KEY_BUSINESS_STATUS and id under KEY_BUSINESS_IDS, which is not the parameter order.
     */
    public static SafeInfoDialog newInstance(int forType, int stateType, String businessId, int status, String id,int isFromMap) {
        SafeInfoDialog dialog = new SafeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FOR_TYPE, forType);
        bundle.putInt(KEY_STATE_TYPE, stateType);
        bundle.putString(KEY_BUSINESS_ID, businessId);
        bundle.putString(KEY_BUSINESS_IDS, id);
        bundle.putInt(KEY_BUSINESS_STATUS, status);
        bundle.putInt(KEY_IS_FROM_MAP,isFromMap);
        dialog.setArguments(bundle);
        dialog.setDialogBg(null);
        return dialog;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, padding each value below 10 with a
     * zero; for 3725, hour is 1, minute is 125 / 60 = 2 and second is 5, giving 01:02:05. Hours of
     * 100 or more print with three or more digits and are not wrapped.
     */
    public final String formatRecordTime(long time) {
        long hour = time / 3600;
        String rsStr = hour < 10 ? "0" + hour + ":" : hour + ":";
        long minute = time % 3600 / 60;
        rsStr += minute < 10 ? "0" + minute + ":" : minute + ":";
        long second = time % 60;
        rsStr += second < 10 ? "0" + second : second;
        return rsStr;
    }

    /**
     * Maps stateType to the status code sent with analytics: 4 gives 1, 7 gives 2, 2 gives 3, 3
     * gives 4, 5 gives 5, and every other value, including an unset 0, gives 0.
     */
    public final int getStatusCode() {
        switch (stateType) {
            case 4:
               return 1;
            case 2:
                return 3;
            case 3:
                return 4;
            case 5:
                return 5;
            case 7:
                return 2;
            default:
                return 0;

        }

    }

    /**
     * Maps the entry type to the analytics user type: forType 0, 1 and 2 give 1, 2 and 3, and
     * anything else gives 0.
     */
    public final int getUserTypeCode() {
        switch (forType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 0;
    }

    public RecordStatusProvider getRecordListener() {
        return recordListener;
    }

    /**
     * Only hides the view; a later showDetourButton can bring it back.
     */
    public final void hideDetourButton() {
        tvDetour.setVisibility(View.GONE);
    }

    /**
     * Without arguments the fields keep their defaults, and a missing key reads as 0 or null from
     * the Bundle.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            stateType = arguments.getInt(KEY_STATE_TYPE);
            forType = arguments.getInt(KEY_FOR_TYPE);
            businessId = arguments.getString(KEY_BUSINESS_ID);
            businessIds = arguments.getString(KEY_BUSINESS_IDS);
            businessStatus = arguments.getInt(KEY_BUSINESS_STATUS);
            isFromMap = arguments.getInt(KEY_IS_FROM_MAP);
        }
    }

    /**
     * Used only for forType 1. Each known state sets gray or blue art plus state-specific strings,
     * states 2 to 5 show the detour button and state 7 hides it. Any other value leaves the
     * layout's own images, text and detour visibility untouched.
     */
    public final void applyStateHeader() {
        switch (stateType) {
            case 2:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_limit));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_limit));
                showDetourButton();
                break;
            case 3:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_close));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_close));
                showDetourButton();
                break;
            case 4:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_blue);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_protect));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_protect));
                showDetourButton();
                break;
            case 5:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_blue);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_trouble));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_trouble));
                showDetourButton();
                break;
            case 7:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_unable));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_unable));
                hideDetourButton();
                break;
        }
    }

    /**
     * Shows the animated icon and elapsed time while recording; otherwise it defers to
     * updateRecordStatus for the paused or hidden state.
     */
    public final void showRecordingState() {
        if (recordListener != null && recordListener.isRecording()) {
            ivRecordIcon.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
            // The animation is started after being set on the ImageView; updateRecordStatus later
            // reads the same drawable back from ivRecordIcon to stop it.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim);
            ivRecordIcon.setImageDrawable(animationDrawable);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            tvRecordTime.setTextColor(getResources().getColor(R.color.white));
            // The first value is shown at once because the timer's first tick comes only after one
            // second.
            tvRecordTime.setText(formatRecordTime(recordListener.getRecordTime() / 1000));
            // Cancelling the old timer first keeps repeated calls from stacking several refresh
            // timers.
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            recordTimer = new Timer();
            // Each tick shows the new time while recording continues; once recording stops, it
            // switches the views to the paused or hidden state.
            final Runnable refreshTask = new Runnable() {
                @Override
                public void run() {
                    if (recordListener != null && recordListener.isRecording()) {
                        tvRecordTime.setText(formatRecordTime(recordListener.getRecordTime() / 1000));
                    } else {
                        updateRecordStatus();
                    }
                }
            };
            // Fires every 1000 ms after a 1000 ms delay, and the work is posted to mainHandler
            // because a TimerTask runs off the main thread.
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(refreshTask);
                }
            }, 1000, 1000);
        } else {
            updateRecordStatus();
        }
    }

    /**
     * Header for entries other than forType 1: states 2 and 7 get gray art and every other state
     * gets blue art, all with fixed text. The detour button is always hidden here.
     */
    public final void applyDefaultHeader() {
        switch (stateType) {
            case 2:
            case 7:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText("安全中心");
                tvSubTitle.setText("用心守护你的出行安全");
                tvSubTitle.setVisibility(View.VISIBLE);
                break;
            default:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_blue);
                tvTitle.setText("安全中心");
                tvSubTitle.setText("用心守护你的出行安全");
                tvSubTitle.setVisibility(View.VISIBLE);
                break;
        }
        hideDetourButton();
    }

    /**
     * Order matters because the posted layout pass below reads two visibilities. The header runs
     * first because it may show or hide tvDetour, and showRecordingState then sets tvRecordTime
     * visibility.
     */
    public final void initViews() {
        if (forType != 1) {
            applyDefaultHeader();
        } else {
            applyStateHeader();
        }
        tvRecordTime.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // The record row is set from the listener's current state before any server data arrives;
        // key 7 also checks recording permission.
        updateItemStatus(7, tvSecurityRecord, recordListener != null && recordListener.isRecording());

        // forType 0 uses the fixed item column without the protection or number rows. Other types
        // hand the item list to SafetyCheckHelper, which receives this dialog, both ids, the
        // status and whether forType is 1.
        if (forType == 0 ) {
            content.setVisibility(View.VISIBLE);
            group_safety.setVisibility(View.GONE);
            llSecurityProtect.setVisibility(View.GONE);
            llSecurityNumber.setVisibility(View.GONE);
            line111.setVisibility(View.GONE);
            line222.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            group_safety.setVisibility(View.VISIBLE);
            safetyListHelper = new SafetyCheckHelper(this, businessId,businessIds, businessStatus,forType == 1);
            safetyListHelper.bindRecyclerView(recyclerView,isFromMap);
        }


        // When the common config flag is 1, both share buttons take the alternate label; a null
        // config falls back to the normal label.
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        final boolean h5Open = configsEntity != null && configsEntity.getIs_new_year_share() == 1;
        btnShareRoute.setText(ResourceUtil.getInstance().getStringById(h5Open?R.string.safe_btn_share_new_year:R.string.dialog_safe_btn_share));
        btnSafetyShareRoute.setText(ResourceUtil.getInstance().getStringById(h5Open?R.string.safe_btn_share_new_year:R.string.dialog_safe_btn_share));
        ivTitleTag.setVisibility(forType == 1 ? View.VISIBLE : View.GONE);

        // Without an order listener the protection row always shows the inactive text and
        // unselected dot.
        if (orderListener != null && orderListener.isInsuranceActive()) {
            setStatusDrawable(tvSecurityProtect, true);
            tvSecurityProtect.setText("保障中");
        } else {
            tvSecurityProtect.setText("待生效");
            setStatusDrawable(tvSecurityProtect, false);
        }

        showRecordingState();
        // Posted so it runs after layout, when the visibilities are final and ivIcon.getHeight
        // returns its measured size.
        ivIcon.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
            // Four cases, by which of the time label and detour button are visible. Neither gives
            // a 17 dp margin from the parent top plus the faded icon; detour only gives 16 dp,
            // time only 5 dp, and both 41 dp.
            if (tvRecordTime.getVisibility() == View.GONE && tvDetour.getVisibility() == View.GONE) {
                ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.getContext(), R.drawable.icon_escort_blue_alpha));
                layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 17);
                layoutParams.topToTop = R.id.ct_parent;
                ivIcon.setLayoutParams(layoutParams);
            } else if (tvRecordTime.getVisibility() == View.GONE && tvDetour.getVisibility() == View.VISIBLE) {
                layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 16);
                ivIcon.setLayoutParams(layoutParams);
            } else if (tvRecordTime.getVisibility() == View.VISIBLE && tvDetour.getVisibility() == View.GONE) {
                layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 5);
                ivIcon.setLayoutParams(layoutParams);
            } else {
                layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 41);
                ivIcon.setLayoutParams(layoutParams);
            }
            // The content starts 21 dp above the icon's bottom; for an icon 120 px tall on a
            // screen where 21 dp is 42 px, the top margin becomes 78 px.
            if(content.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) content.getLayoutParams();
                if(contentParams != null){
                    contentParams.topMargin = ivIcon.getHeight() - ScreenUtil.dpToPxInt(getContext(),21);
                    content.setLayoutParams(contentParams);
                }
            }

            if(recyclerView.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                if(contentParams != null){
                    // When both labels are visible and the list is shown, the icon margin is
                    // raised from 41 to 57 dp before the list margin is set.
                    if(tvRecordTime.getVisibility() == View.VISIBLE && tvDetour.getVisibility() == View.VISIBLE){
                        layoutParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 57);
                        ivIcon.setLayoutParams(layoutParams);
                    }
                    contentParams.topMargin = ivIcon.getHeight() - ScreenUtil.dpToPxInt(getContext(),21);
                    recyclerView.setLayoutParams(contentParams);
                }
            }
        });
    }

    /**
     * Builds the click analytics event. userType and status are always sent, classType only when
     * it is 0 or above, and code only when it is 0 or 1, so callers pass -1 to omit either. Events
     * 1 to 4 map to fixed ids; any other value leaves the id empty and nothing is sent.
     */
    public final void trackOrderProtectClick(int event,int classType,int code){
        Map<String,Object> params = new HashMap<>();
        params.put("userType",getUserTypeCode());
        params.put("status",getStatusCode());
        if(classType >= 0){
            params.put("classType",classType);
        }
        if(code == 0 || code ==1){
            params.put("code",code);
        }
        String eventID = "";
        switch (event){
            case 2:
                eventID = "ckd_service_orderProtect_click_shareOrder";
                break;
            case 3:
                eventID = "ckd_service_enterOrderProtect_click_110";
                break;
            case 4:
                eventID = "ckd_service_enterOrderProtect_click_more";
                break;
            case 1:
                eventID = "ckd_service_orderProtect_click_protectClass";
                break;
        }
        if(eventID.length() > 0){
            AdTrackUtil.onEvent(getContext(), eventID, params);
        }
    }

    /**
     * Requests the passenger safety status with the user id, entry type 2 and, when a fix is
     * available, the current coordinates; without a location those two keys are simply absent.
     */
    public final void loadSafetyStatus() {
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("entry_type", "2");
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            param.put("longitude", location.getLongitude());
            param.put("latitude", location.getLatitude());
        }

        ChannelHelper.getInstance().getAsync("user/profile/passenger/safetyCenter/status", param,
                new NetClient.ResultCallback<SecurityCenterPsgStatus>() {
                    @Override
                    public void onResponse(SecurityCenterPsgStatus response) {
                        // A null response leaves the rows as initViews set them and sends no entry
                        // event.
                        if (response == null) {
                            return;
                        }
                        // These two calls set protectEnabled and contactsEnabled before the flags
                        // are read into the event below, so the event reflects the server's
                        // answer.
                        updateItemStatus(1, tvSecurityNumber, response.getPhone_protect_enable() == 1);
                        updateItemStatus(2, tvSecurityPerson, response.getSafety_contacts_enable() == 1);
                        Map<String, Object> params = new HashMap<>();
                        params.put("userType", getUserTypeCode());
                        params.put("status", getStatusCode());
                        params.put("trip", 1);
                        // recordEnabled comes from initViews; location and medical report whatever
                        // updateItemStatus last stored for keys 3 and 4, false by default.
                        params.put("contacts", contactsEnabled ? 1 : 0);
                        params.put("sound", recordEnabled ? 1 : 0);
                        params.put("location", locationEnabled ? 1 : 0);
                        params.put("medical", medicalEnabled ? 1 : 0);
                        params.put("phone", protectEnabled ? 1 : 0);
                        AdTrackUtil.onEvent(getContext(), "ckd_service_enterOrderProtect", params);
                    }
                });
    }

    public void setControlListener(SecureModuleController.ProtectCallback controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Returns early when the fragment is not attached, since getResources needs a context. Bounds
     * must be set by hand because setCompoundDrawables draws with the drawable's current bounds.
     */
    public final void setStatusDrawable(TextView textView, boolean select) {
        if (!isAdded()) {
            return;
        }
        Drawable drawable;
        if (select) {
            drawable = getResources().getDrawable(R.drawable.shape_security_center_dot_select);
        } else {
            drawable = getResources().getDrawable(R.drawable.shape_security_center_dot_unselect);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setOrderListener(ProtectStatusListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setRecordListener(RecordStatusProvider r) {
        this.recordListener = r;
    }

    /**
     * Stores the flag for the given key and sets the row's dot and text. Keys 1 to 4 also make the
     * view visible, key 7 leaves visibility alone, and unknown keys change nothing.
     */
    public final void updateItemStatus(int key, TextView textView, boolean enable) {
        if (textView == null) {
            return;
        }
        switch (key) {
            case 1:
                protectEnabled = enable;
                textView.setVisibility(View.VISIBLE);
                setStatusDrawable(textView, enable);
                if (enable) {
                    textView.setText("保护中");
                } else {
                    textView.setText("未开启");
                }
                break;
            case 2:
                contactsEnabled = enable;
                textView.setVisibility(View.VISIBLE);
                setStatusDrawable(textView, enable);
                if (enable) {
                    textView.setText("已填写");
                } else {
                    textView.setText("未填写");
                }

                break;
            case 7:
                // Without recording permission the flag is forced to false and the text shows the
                // not-authorized label, though the dot still follows enable.
                if (RecordManager.getInstance().isRecordAuthorizationGranted()) {
                    recordEnabled = enable;
                    setStatusDrawable(textView, enable);
                    if (enable) {
                        textView.setText("已开启");
                    } else {
                        textView.setText("未开启");
                    }
                }else{
                    //未授权
                    recordEnabled = false;
                    setStatusDrawable(textView, enable);
                    textView.setText("未授权");
                }
                break;
            case 3:
                locationEnabled = enable;
                textView.setVisibility(View.VISIBLE);
                setStatusDrawable(textView, enable);
                if (enable) {
                    textView.setText("已开启");
                } else {
                    textView.setText("未开启");
                }

                break;
            case 4:
                medicalEnabled = enable;
                textView.setVisibility(View.VISIBLE);
                setStatusDrawable(textView, enable);
                if (enable) {
                    textView.setText("已填写");
                } else {
                    textView.setText("未填写");
                }

        }
    }

    /**
     * Makes the button visible, then styles it by whether location protection is on and by
     * stateType. When it is on, state 5 uses the red background and others use green; when it is
     * off, states 2 and 3 use the gray text color and the rest use blue.
     */
    public final void showDetourButton() {
        tvDetour.setVisibility(View.VISIBLE);
        boolean isLocationOpen = YawSelectRouteActivity.isLocationProtected();
        if (isLocationOpen) {
            tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_C3D9FF));
            tvDetour.setText(ResourceUtil.getInstance().getStringById(R.string.btn_detour_notify_open));
            if (stateType == 5) {
                tvDetour.setBackgroundResource(R.drawable.detour_btn_bg_red_open);
            } else {
                tvDetour.setBackgroundResource(R.drawable.detour_btn_bg_green_open);
            }
        } else {
            tvDetour.setBackgroundResource(R.drawable.detour_btn_bg_close);
            tvDetour.setText(ResourceUtil.getInstance().getStringById(R.string.btn_detour_notify_close));
            if (stateType == 5) {
                tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_5C96FF));
            } else if (stateType == 3 || stateType == 2 ) {
                tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_8693AF));
            } else {
                tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_5C96FF));
            }
        }
        // This check runs last, so when the flag is false the button ends up hidden whatever
        // styling was applied.
        if (!RideNavigationHelper.pendingFlag) {
            hideDetourButton();
        }
    }

    /**
     * The current drawable is read before any change so a running animation can still be stopped
     * after the icon is replaced.
     */
    public final void updateRecordStatus() {
        Drawable animDrawable = ivRecordIcon.getDrawable();
        // No listener, an active recording or a time of 0 or less hides both views. A stopped
        // recording with a positive time shows the paused icon and the final time in a dimmed
        // color.
        if (recordListener == null || recordListener.isRecording() || recordListener.getRecordTime() <= 0) {
            ivRecordIcon.setVisibility(View.GONE);
            tvRecordTime.setVisibility(View.GONE);
        } else {
            if (isAdded()) {
                tvRecordTime.setTextColor(getResources().getColor(R.color.color_66ffffff));
            }
            tvRecordTime.setText(formatRecordTime(recordListener.getRecordTime() / 1000));
            ivRecordIcon.setImageResource(R.drawable.suspend_recording);
            ivRecordIcon.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
        }
        // Stops the recording animation started by showRecordingState if it is still on the icon.
        if (animDrawable != null && animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
        }
    }

    /**
     * Views must be bound before initViews uses them, and the arguments read before it, because
     * the layout branches on forType and stateType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        readArguments();
        initViews();
        // Runs after initViews so the number and contact rows are already set up and recordEnabled
        // already holds its value when the response arrives.
        loadSafetyStatus();
        return rootView;
    }

    /**
     * Stops the refresh timer so no further ticks post work for this dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Each time the dialog starts, it expands the sheet and blocks hiding and dragging, so swiping
     * cannot dismiss it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 初始化状态
        BottomSheetBehavior behavior = mDialog.getBottomSheetBehaviour();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);// 直接展开
        behavior.setHideable(false); // 不允许隐藏 点击外部
        behavior.setDraggable(false); //不允许拖动

    }

    /**
     * Each click logs through trackOrderProtectClick first. The classType codes are 0 detour, 1
     * protection, 2 contacts, 3 recording, 4 title, 5 first-aid card and 6 number protection, and
     * code carries the matching flag as 0 or 1.
     */
    @OnClick({R.id.btn_safety_call_110, R.id.btn_call_110, R.id.ll_security_record, R.id.ll_security_number,
            R.id.ll_security_person, R.id.ll_security_protect, R.id.ll_security_card, R.id.tv_detour, R.id.btn_safety_share_route, R.id.btn_share_route,
            R.id.tv_title, R.id.tv_sub_title, R.id.tv_title_tag, R.id.tv_more
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_security_protect:// 自动保护
                trackOrderProtectClick(1,1,1);
                if (controlListener != null) {
                    controlListener.onInsuranceCall();
                }
                dismiss();
                break;
            case R.id.ll_security_person:// 紧急联系人
                trackOrderProtectClick(1,2,contactsEnabled?1:0);
                // Unlike the other rows, this one dismisses only through the runnable passed to
                // the contact dialog, which also receives whether forType is 2.
                SecureModuleController.showEmergencyContactDialog((BaseActivity) getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },forType == 2);
                break;
            case R.id.ll_security_record:// 紧急录音
                trackOrderProtectClick(1,3,recordEnabled?1:0);
                if (controlListener != null) {
                    controlListener.onEmergencyRecord();
                }
                dismiss();
                break;
            case R.id.ll_security_card:// 急救卡
                trackOrderProtectClick(1,5,medicalEnabled?1:0);
                MedicalActivity.start(((BaseActivity) getActivity()));
                dismiss();

                break;
            case R.id.ll_security_number:// 号码保护
                trackOrderProtectClick(1,6,protectEnabled?1:0);
                PhoneProtectActivity.start(getActivity());
                dismiss();
                break;
            case R.id.btn_call_110:// 警察电话
            case R.id.btn_safety_call_110:// 警察电话
                trackOrderProtectClick(3,-1,-1);
                if (controlListener != null) {
                    controlListener.onPoliceCall();
                }
                dismiss();
                break;
            case R.id.btn_share_route:
            case R.id.btn_safety_share_route:
                trackOrderProtectClick(2,-1,-1);
                if (controlListener != null) {
                    controlListener.onShare();
                }
                dismiss();
                break;
            case R.id.tv_detour:
                // The code here comes from whether the geo security service is active, not from a
                // stored flag.
                trackOrderProtectClick(1,0, GeoSecurityManagerService.getInstance().isActive()?1:0);
                if (controlListener != null) {
                    controlListener.onDetourNoticeClick(0);
                }
                dismiss();
                break;
            case R.id.tv_title_tag:
            case R.id.tv_sub_title:
            case R.id.tv_title:
                // Title taps are always logged, but only forType 1 forwards them as detour notice
                // 1 and closes the dialog; other types leave it open.
                trackOrderProtectClick(1, 4, locationEnabled ? 1 : 0);
                if (forType == 1) {
                    if (controlListener != null) {
                        controlListener.onDetourNoticeClick(1);
                    }
                    dismiss();
                }
                break;

            case R.id.tv_more:// 更多入口
                // Event 4 with classType and code both omitted.
                trackOrderProtectClick(4,-1,-1);
                if (controlListener != null) {
                    controlListener.onStartSecurityCenter();
                }
                dismiss();
                break;

        }
    }
}
