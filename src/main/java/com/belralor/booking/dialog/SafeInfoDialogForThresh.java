/*
 * Bottom-sheet dialog that shows the passenger safety center for one trip: a header styled by trip
 * state, rows for safety features with on/off labels, share and emergency-call buttons, and a live
 * recording clock. newInstance stores the trip values as arguments. onCreateView binds the views,
 * copies the arguments into fields, builds every visible state in refreshContent, then asks the
 * server for safety status. The order and record listeners are read during that first build, so
 * they must be set before the view is created; the controller is only read when a button is
 * tapped. Each tap sends a tracking event, hands the action to the controller or opens an
 * activity, and usually dismisses the sheet. The enable flags written by setItemState are shared
 * by the rows and by every tracking payload.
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
import com.belralor.booking.me.controller.SecureModuleControllerForThresh;
import io.manbang.frontend.thresh.containers.ThreshActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.SecurityCenterPsgStatus;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 安防中心入口类
 */

public class SafeInfoDialogForThresh extends BaseBottomDialogFragment {
    public static final String TAG = "SafeInfoDialog";
    /**
     * Bundle keys that newInstance writes and readArguments reads back; both sides must use the
     * same constants or the fields silently fall back to 0 or null.
     */
    public static final String STATE_TYPE_KEY = "STATE_TYPE";
    public static final String FOR_TYPE_KEY = "FOR_TYPE";
    public static final String BUSINESS_ID_KEY = "BUSINESS_ID";
    public static final String BUSINESS_IDS_KEY = "BUSINESS_IDS";
    public static final String BUSINESS_STATUS_KEY = "BUSINESS_STATUS";
    public static final String IS_FROM_MAP_KEY = "IS_FROM_MAP";
    /**
     * Views here are filled by ButterKnife.bind in onCreateView and cannot be used before it.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_bg_header)
    ImageView ivHeader;
    @BindView(R.id.iv_bg_floor)
    View ivBgFloor;
    @BindView(R.id.tv_security_record)
    TextView tvSecurityRecord;
    @BindView(R.id.tv_security_person)
    TextView tvSecurityPerson;
    @BindView(R.id.tv_security_number)
    TextView tvSecurityNumber;
    @BindView(R.id.tv_security_protect)
    TextView tvSecurityProtect;
    @BindView(R.id.tv_security_card)
    TextView tvSecurityCard;
    @BindView(R.id.line_111)
    View line111;
    @BindView(R.id.line_222)
    View line222;
    @BindView(R.id.ct_parent)
    ConstraintLayout ct_parent;
    @BindView(R.id.ll_content)
    LinearLayout content;
    @BindView(R.id.tv_detour)
    TextView tvDetour;
    @BindView(R.id.tv_title_tag)
    View ivTitleTag;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.group_safety)
    Group group_safety;
    @BindView(R.id.btn_share_route)
    TextView btnShareRoute;

    @BindView(R.id.btn_safety_share_route)
    TextView btnSafetyShareRoute;

    @BindView(R.id.iv_record_icon)
    ImageView ivRecordIcon;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * The ll_security_* rows are the click targets handled in onViewClicked, while the matching
     * tv_security_* views carry each row's status label and dot.
     */
    @BindView(R.id.ll_security_person)
    View llSecurityPerson;
    @BindView(R.id.ll_security_card)
    View llSecurityCard;
    @BindView(R.id.ll_security_record)
    View llSecurityRecord;
    @BindView(R.id.ll_security_number)
    View llSecurityNumber;
    @BindView(R.id.ll_security_protect)
    View llSecurityProtect;
    /**
     * Trip state code from the arguments. 2, 3, 4, 5 and 7 pick a header style in
     * setupStatusForType and map to a reported status in getStatusCode; any other value leaves the
     * header as laid out and reports 0.
     */
    public int stateType;
    /**
     * Selects the layout: 0 shows the plain row list, 1 shows the state-specific header and the
     * title tag, and any other value uses the default header with the recycler list.
     */
    public int forType;
    public String businessId;
    public String businessIds;
    public int businessStatus;
    /**
     * Receives the actions behind the buttons; when it is null the action is skipped but the
     * dialog still dismisses.
     */
    public SecureModuleControllerForThresh.ProtectController controller;
    /**
     * Feature flags written by setItemState and sent as 0/1 codes in tracking events; each stays
     * false until its row state is set.
     */
    public boolean contactsEnabled = false;
    public boolean soundEnabled = false;
    public boolean locationEnabled = false;
    public boolean phoneEnabled = false;
    public boolean medicalEnabled = false;
    /**
     * Both listeners are read during refreshContent, so they must be set before onCreateView runs;
     * recordListener is also polled on every timer tick.
     */
    public OrderProtectListener orderListener;
    public RecordListener recordListener;
    /**
     * Timer tasks run on the Timer's own thread, so clock updates are posted through this
     * main-looper handler to touch views on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int isFromMap = 0;

    /**
     * Created in refreshContent only when forType is not 0, so it stays null for the plain list.
     */
    public SafetyCheckDialog safetyAdapter;

    /**
     * Everything goes into the arguments bundle rather than fields, so the values survive fragment
     * recreation and are restored by readArguments.
     */
    public static SafeInfoDialogForThresh newInstance(int forType, int stateType, String businessId, int businessStatus, String businessIds, int isFromMap) {
        SafeInfoDialogForThresh dialogFragment = new SafeInfoDialogForThresh();
        Bundle bundle = new Bundle();
        bundle.putInt(FOR_TYPE_KEY, forType);
        bundle.putInt(STATE_TYPE_KEY, stateType);
        bundle.putString(BUSINESS_ID_KEY, businessId);
        bundle.putString(BUSINESS_IDS_KEY, businessIds);
        bundle.putInt(BUSINESS_STATUS_KEY, businessStatus);
        bundle.putInt(IS_FROM_MAP_KEY, isFromMap);
        dialogFragment.setArguments(bundle);
        dialogFragment.setDialogBg(null);
        return dialogFragment;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because the later calls touch views, and readArguments must run
        // before refreshContent because that method branches on forType and stateType.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        readArguments();
        refreshContent();
        loadSafetyStatus();
        return view;
    }

    /**
     * Turns a count of seconds into HH:MM:SS with each part padded to two digits; hours do not
     * wrap, so 360000 gives "100:00:00". For 3725: hour 1 gives "01:", (3725 % 3600) / 60 = 2
     * gives "02:", 3725 % 60 = 5 gives "05", so the result is "01:02:05".
     */
    public final String formatDuration(long periodTime) {
        String time = "";
        long hour = periodTime / 3600;
        if (hour < 10) {
            time += "0" + hour + ":";
        } else {
            time += hour + ":";
        }
        long minute = (periodTime % 3600) / 60;
        if (minute < 10) {
            time += ("0" + minute + ":");
        } else {
            time += (minute + ":");
        }
        long second = periodTime % 60;
        if (second < 10) {
            time += ("0" + second);
        } else {
            time += second;
        }
        return time;
    }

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
     * Maps stateType to the status code sent in tracking events; for example stateType 4 reports 1
     * and stateType 7 reports 2, and unmapped states report 0.
     */
    public final int getStatusCode() {
        switch (stateType) {
            case 7:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 1;
            case 5:
                return 5;
        }
        return 0;
    }

    /**
     * Reports forType plus one for values 0 to 2 and 0 for anything else.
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


    public RecordListener getRecordListener() {
        return recordListener;
    }

    public final void hideDetour() {
        tvDetour.setVisibility(View.GONE);
    }

    /**
     * Missing keys read as 0 or null. Without arguments the fields keep their initial values.
     */
    public void readArguments() {
        if (getArguments() != null) {
            stateType = getArguments().getInt(STATE_TYPE_KEY);
            forType = getArguments().getInt(FOR_TYPE_KEY);
            businessId = getArguments().getString(BUSINESS_ID_KEY);
            businessIds = getArguments().getString(BUSINESS_IDS_KEY);
            businessStatus = getArguments().getInt(BUSINESS_STATUS_KEY);
            isFromMap = getArguments().getInt(IS_FROM_MAP_KEY);
        }
    }

    // 按行程状态设置头部样式与标题
    public final void setupStatusForType() {
        // Used only when forType is 1. States 2, 3 and 7 get the gray style and 4 and 5 the blue
        // one. State 7 hides the detour button; the others go through showDetour, which may still
        // hide it.
        switch (stateType) {
            case 2:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_limit));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_limit));
                showDetour();
                break;
            case 3:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_close));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_close));
                showDetour();
                break;
            case 4:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_blue);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_protect));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_protect));
                showDetour();
                break;
            case 5:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_blue);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_trouble));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_trouble));
                showDetour();
                break;
            case 7:
                ivHeader.setImageResource(R.drawable.bg_escort);
                ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
                ivIcon.setImageResource(R.drawable.icon_escort_gray);
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_title_loc_unable));
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.dialog_safe_sub_title_loc_unable));
                hideDetour();
                break;

        }
    }

    /**
     * Holds at most one running Timer; it is replaced in startRecordingTimer and cancelled in
     * onDestroy.
     */
    public Timer recordTimer;

    /**
     * When recording is in progress, shows the animated icon and elapsed time and then refreshes
     * the time once a second. Otherwise updateRecordDisplay shows the paused time or hides both
     * views.
     */
    public final void startRecordingTimer() {
        if (recordListener != null && recordListener.isRecording()) {
            ivRecordIcon.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
            AnimationDrawable bulingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim);
            ivRecordIcon.setImageDrawable(bulingDrawable);
            if (bulingDrawable != null) {
                bulingDrawable.start();
            }
            tvRecordTime.setTextColor(getResources().getColor(R.color.white));
            // getRecordTime is divided by 1000 to whole seconds before formatting, the same as on
            // each tick.
            tvRecordTime.setText(formatDuration(recordListener.getRecordTime() / 1000));
            // Cancels a timer left over from an earlier call so two timers never update the same
            // label.
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            recordTimer = new Timer();
            Runnable updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checks again on every tick. Once recording stops it switches to
                    // updateRecordDisplay, and later ticks keep calling it until the timer is
                    // replaced or cancelled.
                    if (recordListener != null && recordListener.isRecording()) {
                        tvRecordTime.setText(formatDuration(recordListener.getRecordTime() / 1000));
                    } else {
                        updateRecordDisplay();
                    }
                }
            };
            // The first update comes 1000 ms after scheduling and then every 1000 ms, each posted
            // to the main thread.
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(updateRunnable);
                }
            }, 1000, 1000);
        } else {
            updateRecordDisplay();
        }
    }

    /**
     * Builds the complete view state from the fields and listeners; called once from onCreateView
     * after the arguments are read.
     */
    public final void refreshContent() {
        if (forType != 1) {
            applyDefaultState();
        } else {
            setupStatusForType();
        }
        tvRecordTime.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // The record row counts as on only while recordListener reports recording; setItemState
        // also checks record authorization for this row.
        setItemState(7, tvSecurityRecord, (recordListener != null && recordListener.isRecording()));
        // The plain list for forType 0 drops the protect and number rows and both separator lines.
        if (forType == 0) {
            content.setVisibility(View.VISIBLE);
            group_safety.setVisibility(View.GONE);
            llSecurityProtect.setVisibility(View.GONE);
            llSecurityNumber.setVisibility(View.GONE);
            line111.setVisibility(View.GONE);
            line222.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            group_safety.setVisibility(View.VISIBLE);
            // The adapter receives this fragment and the trip values; its last flag is true only
            // for forType 1.
            safetyAdapter = new SafetyCheckDialog(this,
                    businessId,
                    businessIds,
                    businessStatus,
                    forType == 1);
            safetyAdapter.setupRecycler(recyclerView, isFromMap);
        }

        // isMarry is true only when the common configs exist and the new-year share flag equals 1,
        // and it switches the label of both share buttons.
        boolean isMarry = false;
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        if (configs != null && configs.getIs_new_year_share() == 1) {
            isMarry = true;
        }
        btnShareRoute.setText(ResourceUtil.getInstance().getStringById(isMarry ? R.string.safe_btn_share_new_year : R.string.dialog_safe_btn_share));

        btnSafetyShareRoute.setText(ResourceUtil.getInstance().getStringById(isMarry ? R.string.safe_btn_share_new_year : R.string.dialog_safe_btn_share));

        ivTitleTag.setVisibility(forType == 1 ? View.VISIBLE : View.GONE);
        // Without an order listener the protect row shows the not-yet-active label and an
        // unselected dot.
        if (orderListener != null && orderListener.isProtected()) {
            setSelectIndicator(tvSecurityProtect, true);
            tvSecurityProtect.setText("保障中");
        } else {
            tvSecurityProtect.setText("待生效");
            setSelectIndicator(tvSecurityProtect, false);
        }
        // Must run before the post below, because the deferred layout code reads the tvRecordTime
        // visibility that this call sets.
        startRecordingTimer();
        // Deferred to a later UI-thread turn so it reads the final visibilities and ivIcon's
        // height before positioning the icon and the list below it.
        ivIcon.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
                // Picks the icon's top margin from which extras are shown: neither record time nor
                // detour gives 17dp with a faded icon pinned to the parent top, detour only 16dp,
                // record only 5dp, and both 41dp.
                if (tvRecordTime.getVisibility() == View.GONE && tvDetour.getVisibility() == View.GONE) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.getContext(), R.drawable.icon_escort_blue_alpha));
                    params.topMargin = ScreenUtil.dpToPxInt(getContext(), 17);
                    params.topToTop = R.id.ct_parent;
                    ivIcon.setLayoutParams(params);
                } else if (tvRecordTime.getVisibility() == View.GONE && tvDetour.getVisibility() == View.VISIBLE) {
                    params.topMargin = ScreenUtil.dpToPxInt(getContext(), 16);
                    ivIcon.setLayoutParams(params);
                } else if (tvRecordTime.getVisibility() == View.VISIBLE && tvDetour.getVisibility() == View.GONE) {
                    params.topMargin = ScreenUtil.dpToPxInt(getContext(), 5);
                    ivIcon.setLayoutParams(params);
                } else {
                    params.topMargin = ScreenUtil.dpToPxInt(getContext(), 41);
                    ivIcon.setLayoutParams(params);
                }
                if (content.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) content.getLayoutParams();
                    if (layoutParams != null) {
                        // The list is placed to overlap the icon by 21dp; with an icon 120px tall
                        // at density 2 the margin is 120 - 42 = 78px.
                        layoutParams.topMargin = ivIcon.getHeight() - ScreenUtil.dpToPxInt(getContext(), 21);
                        content.setLayoutParams(layoutParams);
                    }
                }

                if (recyclerView.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Returning here skips only the recycler margin; the icon margin above has
                    // already been applied.
                    if (layoutParams == null) {
                        return;
                    }
                    // In the recycler layout, showing both record time and detour raises the icon
                    // margin from 41dp to 57dp.
                    if (tvRecordTime.getVisibility() == View.VISIBLE && tvDetour.getVisibility() == View.VISIBLE) {
                        params.topMargin = ScreenUtil.dpToPxInt(getContext(), 57);
                        ivIcon.setLayoutParams(params);
                    }
                    layoutParams.topMargin = ivIcon.getHeight() - ScreenUtil.dpToPxInt(getContext(), 21);
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Used whenever forType is not 1: a fixed title and subtitle, gray styling for states 2 and 7
     * and blue for the rest, and the detour button always hidden.
     */
    public final void applyDefaultState() {
        if (stateType == 2 || stateType == 7) {
            ivHeader.setImageResource(R.drawable.bg_escort);
            ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_gary_bg);
            ivIcon.setImageResource(R.drawable.icon_escort_gray);
            tvTitle.setText("安全中心");
            tvSubTitle.setText("用心守护你的出行安全");
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            ivHeader.setImageResource(R.drawable.bg_escort);
            ivBgFloor.setBackgroundResource(R.drawable.security_center_popup_blue_bg);
            ivIcon.setImageResource(R.drawable.icon_escort_blue);
            tvTitle.setText("安全中心");
            tvSubTitle.setText("用心守护你的出行安全");
            tvSubTitle.setVisibility(View.VISIBLE);
        }
        hideDetour();
    }

    /**
     * type picks the event name for values 1 to 4; any other value returns without sending.
     * classType is sent only when 0 or above, and code only when it is 0 or 1, so passing -1
     * leaves either out. For example trackClick(3, -1, -1) sends the 110 event with just userType
     * and status.
     */
    public final void trackClick(int type, int classType, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("userType", getUserTypeCode());
        params.put("status", getStatusCode());
        if (classType >= 0) {
            params.put("classType", classType);
        }
        if (code == 0 || code == 1) {
            params.put("code", code);
        }
        String eventName;
        switch (type) {
            case 1:
                eventName = "ckd_service_orderProtect_click_protectClass";
                break;
            case 2:
                eventName = "ckd_service_orderProtect_click_shareOrder";
                break;
            case 3:
                eventName = "ckd_service_enterOrderProtect_click_110";
                break;
            case 4:
                eventName = "ckd_service_enterOrderProtect_click_more";
                break;
            default:
                return;
        }
        AdTrackUtil.onEvent(getContext(), eventName, params);
    }

    /**
     * Sends the user cid, entry type "2" and, when a location is known, its coordinates. The
     * response updates the number and contacts rows and then sends the enter event; a null
     * response updates nothing and sends no event.
     */
    public final void loadSafetyStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("entry_type", "2");
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }
        ChannelHelper.getInstance().getAsync("user/profile/passenger/safetyCenter/status", params, new NetClient.ResultCallback<SecurityCenterPsgStatus>() {
            @Override
            public void onResponse(SecurityCenterPsgStatus data) {
                if (data == null) {
                    return;
                }
                // These calls set phoneEnabled and contactsEnabled before the event map below
                // reads them, so the order matters.
                setItemState(1, tvSecurityNumber, data.getPhone_protect_enable() == 1);
                setItemState(2, tvSecurityPerson, data.getSafety_contacts_enable() == 1);

                Map<String, Object> params = new HashMap<>();
                params.put("userType", getUserTypeCode());
                params.put("status", getStatusCode());
                // trip is always 1. The other flags report whatever has been set by now; for
                // example sound comes from the refreshContent call.
                params.put("trip", 1);
                params.put("contacts", contactsEnabled ? 1 : 0);
                params.put("sound", soundEnabled ? 1 : 0);
                params.put("location", locationEnabled ? 1 : 0);
                params.put("medical", medicalEnabled ? 1 : 0);
                params.put("phone", phoneEnabled ? 1 : 0);
                AdTrackUtil.onEvent(getContext(), "ckd_service_enterOrderProtect", params);
            }
        });
    }

    @OnClick({R.id.ll_security_card,
            R.id.ll_security_number,
            R.id.ll_security_person,
            R.id.ll_security_record,
            R.id.ll_security_protect,
            R.id.btn_share_route,
            R.id.btn_safety_share_route,
            R.id.btn_safety_call_110,
            R.id.btn_call_110,
            R.id.tv_title,
            R.id.tv_sub_title,
            R.id.tv_more,
            R.id.tv_title_tag,
            R.id.tv_detour})
    public void onViewClicked(View view) {
        // Feature rows log type 1 with a classType per row and the row's current flag as code;
        // most cases dismiss at once.
        switch (view.getId()) {
            case R.id.btn_safety_call_110:
            case R.id.btn_call_110:
                trackClick(3, -1, -1);
                if (controller != null) {
                    controller.onPoliceCall();
                }
                dismiss();
                break;

            case R.id.btn_share_route:
            case R.id.btn_safety_share_route:
                trackClick(2, -1, -1);
                if (controller != null) {
                    controller.onShare();
                }
                dismiss();
                break;
            case R.id.tv_title:
            case R.id.tv_sub_title:
            case R.id.tv_title_tag:
                // The title area is logged for every forType but only acts for forType 1;
                // otherwise the dialog stays open.
                trackClick(1, 4, locationEnabled ? 1 : 0);
                if (forType == 1) {
                    if (controller != null) {
                        controller.onDetourNoticeClick(1);
                    }
                    dismiss();
                }
                break;
            case R.id.tv_detour:
                // The detour code comes from the geo security service's active state rather than
                // from a local flag.
                trackClick(1, 0, GeoSecurityManagerService.getInstance().isActive() ? 1 : 0);
                if (controller != null) {
                    controller.onDetourNoticeClick(0);
                }
                dismiss();
                break;
            case R.id.ll_security_number:
                trackClick(1, 6, phoneEnabled ? 1 : 0);
                PhoneProtectActivity.start(getActivity());
                dismiss();
                break;
            case R.id.ll_security_person:
                trackClick(1, 2, contactsEnabled ? 1 : 0);
                // This case does not dismiss right away. The dialog closes only when the contact
                // dialog runs the callback.
                // The host is the script page (a ThreshActivity, not a BaseActivity).
                SecureModuleControllerForThresh.showEmergencyContacts((ThreshActivity) getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, forType == 2);
                break;
            case R.id.ll_security_card:
                trackClick(1, 5, medicalEnabled ? 1 : 0);
                MedicalActivity.start(getActivity()); // the host is the script page, not a BaseActivity
                dismiss();
                break;
            case R.id.ll_security_record:
                trackClick(1, 3, soundEnabled ? 1 : 0);
                if (controller != null) {
                    controller.onEmergencyRecord();
                }
                dismiss();
                break;
            case R.id.ll_security_protect:
                // The protect row always logs code 1, whatever its shown state.
                trackClick(1, 1, 1);
                if (controller != null) {
                    controller.onInsuranceCall();
                }
                dismiss();
                break;
            case R.id.tv_more:
                trackClick(4, -1, -1);
                if (controller != null) {
                    controller.onStartSecurityCenter();
                }
                dismiss();
                break;
        }
    }

    public void setController(SecureModuleControllerForThresh.ProtectController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetBehavior behavior = mDialog.getBottomSheetBehaviour();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        behavior.setDraggable(false);
    }

    /**
     * Skips when the fragment is not attached, since getResources needs a host. setBounds is
     * required because setCompoundDrawables draws the drawable at its existing bounds.
     */
    public final void setSelectIndicator(TextView textView, boolean select) {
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


    @Override
    public int getLayoutId() {
        return R.layout.dialog_safe_convoy;
    }

    /**
     * Must be set before the view is created for refreshContent to see it.
     */
    public void setOrderListener(OrderProtectListener mOrderListener) {
        this.orderListener = mOrderListener;
    }

    /**
     * Must be set before the view is created; the timer also reads this listener on each tick.
     */
    public void setRecordListener(RecordListener mRecordListener) {
        this.recordListener = mRecordListener;
    }

    /**
     * type selects the row: 1 phone, 2 contacts, 3 location, 4 medical, 7 record. Each case stores
     * the flag, sets the dot and writes the label. A null view returns before any flag changes,
     * and unknown types do nothing.
     */
    public final void setItemState(int type, TextView tv, boolean enable) {
        if (tv == null) {
            return;
        }
        switch (type) {
            case 1:
                phoneEnabled = enable;
                tv.setVisibility(View.VISIBLE);
                setSelectIndicator(tv, enable);
                if (enable) {
                    tv.setText("保护中");
                } else {
                    tv.setText("未开启");
                }
                break;
            case 2:
                contactsEnabled = enable;
                tv.setVisibility(View.VISIBLE);
                setSelectIndicator(tv, enable);
                if (enable) {
                    tv.setText("已填写");
                } else {
                    tv.setText("未填写");
                }
                break;
            case 3:
                locationEnabled = enable;
                tv.setVisibility(View.VISIBLE);
                setSelectIndicator(tv, enable);
                if (enable) {
                    tv.setText("已开启");
                } else {
                    tv.setText("未开启");
                }
                break;
            case 4:
                medicalEnabled = enable;
                tv.setVisibility(View.VISIBLE);
                setSelectIndicator(tv, enable);
                if (enable) {
                    tv.setText("已填写");
                } else {
                    tv.setText("未填写");
                }
                break;
            case 7:
                // Without record authorization, soundEnabled is forced to false and the label
                // shows the not-authorized text, while the dot still follows enable. This case
                // never changes visibility.
                if (RecordManager.getInstance().isRecordAuthorizationGranted()) {
                    soundEnabled = enable;
                    setSelectIndicator(tv, enable);
                    if (enable) {
                        tv.setText("已开启");
                    } else {
                        tv.setText("未开启");
                    }
                } else {
                    soundEnabled = false;
                    setSelectIndicator(tv, enable);
                    tv.setText("未授权");
                }
                break;
        }
    }

    /**
     * The button is made visible and styled first; the style depends on whether location
     * protection is on and on stateType, with state 5 getting the red background when on. At the
     * end it is hidden again unless RideNavigationHelper.pendingFlag is set.
     */
    public final void showDetour() {
        tvDetour.setVisibility(View.VISIBLE);
        if (YawSelectRouteActivity.isLocationProtected()) {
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
            } else if (stateType == 3 || stateType == 2) {
                tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_8693AF));
            } else {
                tvDetour.setTextColor(getContext().getResources().getColor(R.color.color_5C96FF));
            }
        }
        if (!RideNavigationHelper.pendingFlag) {
            hideDetour();
        }
    }

    /**
     * Shows the paused state only when a listener exists, it is not recording, and the recorded
     * time is above 0; otherwise both the icon and the time are hidden. The old drawable is
     * captured before it is replaced so the animation that was running is the one stopped.
     */
    public final void updateRecordDisplay() {
        Drawable bulingDrawable = ivRecordIcon.getDrawable();
        if (recordListener != null && !recordListener.isRecording() && recordListener.getRecordTime() > 0) {
            if (isAdded()) {
                // Checked because getResources fails once the fragment is detached, while timer
                // ticks can still arrive.
                tvRecordTime.setTextColor(getResources().getColor(R.color.color_66ffffff));
            }
            tvRecordTime.setText(formatDuration(recordListener.getRecordTime() / 1000));
            ivRecordIcon.setImageResource(R.drawable.suspend_recording);
            ivRecordIcon.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
        } else {
            ivRecordIcon.setVisibility(View.GONE);
            tvRecordTime.setVisibility(View.GONE);
        }
        if (bulingDrawable != null && bulingDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) bulingDrawable).stop();
        }
    }

    public interface RecordListener {
        boolean isRecording();

        long getRecordTime();
    }

    public interface OrderProtectListener {
        boolean isProtected();
    }
}
