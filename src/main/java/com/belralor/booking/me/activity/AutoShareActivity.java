/*
 * Shows and edits a user's automatic trip-sharing settings for three ride types: inner-city
 * carpool (type 1), intercity carpool (type 2) and taxi (type 3, passengers only). On every resume
 * it fetches two things from the server: whether an emergency contact exists, and the current
 * share config. It fills missing time windows with defaults and redraws each toggle and its time
 * row. Toggle taps and time-picker choices go through saveAutoShare, which posts the change; only
 * on success does it write the change into the shared shareConfig and redraw that one type, and on
 * failure it puts the toggle back. Times travel as four-digit HHmm strings, of which only the hour
 * digits are read.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.EmergencySetTimeDialog;
import com.belralor.booking.entity.AutoShareEntity;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen whose state lives in shareConfig, hasEmergencyContact and isPassenger; network callbacks
 * and click handlers all read and write these fields on the same instance.
 */
public class AutoShareActivity extends BaseActivity {

    /**
     * Intent extra carrying whether the screen is opened for a passenger; initView reads it with
     * true as the default when it is absent.
     */
    public static final String KEY_IS_PSG = "key_is_psg";

    /**
     * Default night window, 21:00 to 06:00, used for carpool and taxi when the server sends no
     * times; it is also the only window isNightOnly accepts.
     */
    public static final int DEFAULT_NIGHT_START_HOUR = 21;
    public static final int DEFAULT_NIGHT_END_HOUR = 6;
    /**
     * Whole-day bounds; 0 to 24 is the intercity default and one of the two cases isAllDay
     * accepts.
     */
    public static final int DAY_START_HOUR = 0;
    public static final int DAY_END_HOUR = 24;
    /**
     * Read once when the class is initialised; nothing in this class updates it afterwards.
     */
    public static int threshAutoShareOpen = DynamicConfigManager.getInstance().getConfig().getisAutoShareThreshOpen();

    /**
     * Entry point for opening the screen: a config value of 1 sends the caller to
     * ThreshAutoShareActivity with the same flag, and any other value starts this activity with
     * isPsg stored under KEY_IS_PSG.
     */
    public static void launch(Activity context, boolean isPsg) {
        if (threshAutoShareOpen == 1) {
            ThreshAutoShareActivity.launch(context, isPsg);
        } else {
            Intent intent = new Intent(context, AutoShareActivity.class);
            intent.putExtra(KEY_IS_PSG, isPsg);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.title_bar_auto_share)
    CommonToolBar title_bar_auto_share;

    @BindView(R.id.ll_share_taxi_container)
    LinearLayout ll_share_taxi_container;

    @BindView(R.id.tv_auto_share_desc)
    TextView tv_auto_share_desc;

    @BindView(R.id.toggle_share_taxi_title)
    ImageView toggle_share_taxi_title;

    @BindView(R.id.toggle_share_inner_city_title)
    ImageView toggle_share_inner_city_title;

    @BindView(R.id.toggle_share_inter_city_title)
    ImageView toggle_share_inter_city_title;

    @BindView(R.id.ll_auto_share_time_taxi_container)
    LinearLayout ll_auto_share_time_taxi_container;

    @BindView(R.id.ll_auto_share_time_inner_container)
    LinearLayout ll_auto_share_time_inner_container;

    @BindView(R.id.ll_auto_share_time_inter_container)
    LinearLayout ll_auto_share_time_inter_container;

    @BindView(R.id.tv_auto_share_time_taxi)
    TextView tv_auto_share_time_taxi;

    @BindView(R.id.tv_auto_share_time_inner)
    TextView tv_auto_share_time_inner;

    @BindView(R.id.tv_auto_share_time_inter)
    TextView tv_auto_share_time_inter;

    /**
     * Local copy of the server config; it starts empty, is replaced by a non-null response in
     * loadShareConfig and is patched field by field after each successful save.
     */
    public AutoShareEntity shareConfig = new AutoShareEntity();

    /**
     * Stays false until loadEmergencyContact receives a non-empty contact list, so toggle taps
     * made before that response arrives show the add-contact dialog.
     */
    public boolean hasEmergencyContact = false;

    /**
     * When false (driver), the taxi rows are hidden and refreshToggleView skips type 3.
     */
    public boolean isPassenger = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_share;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before any view field below is touched; the @OnClick handlers are
        // also wired here.
        ButterKnife.bind(this);
        // Lets content draw behind a transparent status bar.
        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This call replaces the flags set above, leaving fullscreen layout plus a light status
        // bar so its icons draw dark.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        isPassenger = getIntent().getBooleanExtra(KEY_IS_PSG, true);
        // Drivers have no taxi sharing, so both taxi rows are hidden.
        if (!isPassenger) {
            ll_share_taxi_container.setVisibility(View.GONE);
            ll_auto_share_time_taxi_container.setVisibility(View.GONE);
        }
        // The description resource is parsed as HTML markup.
        tv_auto_share_desc.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.auto_share_desc)));
        title_bar_auto_share.setLeftIconGone();
        // The left icon is hidden, but a tap on that area is still tracked and closes the screen.
        title_bar_auto_share.setOnLeftClicked(v -> {
            CydeZaHelp.trackViewClick(v);
            finish();
        });
        title_bar_auto_share.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        // The bottom bar's back image also closes the screen.
        bottomNavigationBar.setOnBackImageViewClickListener(this::finishActivity);
        title_bar_auto_share.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Fades the white scrim in as the app bar collapses
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and goes negative as it
                // collapses; opacity is that offset's share of the total scroll range. For
                // example, an offset of -150 over a range of 300 gives 0.5, which becomes alpha
                // 127.
                float scale = 1.0f * verticalOffset;
                float absScale = Math.abs(scale);
                int scrollY = appBarLayout.getTotalScrollRange();
                float opacity = 1.0f * (Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
                int alpha = (int) (opacity * 255);
                // Clamps alpha to 0..255 so the two-digit hex below stays valid.
                if (alpha <= 0) {
                    alpha = 0;
                }
                if (alpha >= 255) {
                    alpha = 255;
                }

                // Builds an #AARRGGBB colour; alpha 127 gives "#7fFFFFFF", a half-transparent
                // white.
                String colorScrim = "#" + String.format("%02x", alpha) + "FFFFFF";
                title_bar_auto_share.setContentScrim(Color.parseColor(colorScrim));
            }
        });
    }

    /**
     * Makes the status bar content black through ScreenUtil, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Asks the server for the user's emergency contacts and sets hasEmergencyContact to true only
     * when at least one comes back; a null response, an empty list, a server failure or a network
     * error all leave it false.
     */
    public final void loadEmergencyContact() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", params, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                if (response != null && response.getContact_info() != null && response.getContact_info().size() > 0) {
                    hasEmergencyContact = true;
                } else {
                    hasEmergencyContact = false;
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                hasEmergencyContact = false;
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                hasEmergencyContact = false;
            }
        });
    }

    /**
     * Fetches the share config. Only success is handled, so on failure shareConfig keeps its
     * earlier value and nothing is redrawn. A null response keeps the current object but still
     * runs the default filling and the redraw.
     */
    public final void loadShareConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/autoshare", params, new NetClient.ResultCallback<AutoShareEntity>() {
            @Override
            public void onResponse(AutoShareEntity response) {
                if (response != null) {
                    shareConfig = response;
                }
                // A window missing either end is replaced as a whole: carpool and taxi get
                // 2100-0600 and intercity gets 0000-2400, so refreshToggleView always finds digits
                // to parse.
                if (TextUtils.isEmpty(shareConfig.carpool_start)
                        || TextUtils.isEmpty(shareConfig.carpool_end)) {
                    shareConfig.carpool_start = formatHour(DEFAULT_NIGHT_START_HOUR);
                    shareConfig.carpool_end = formatHour(DEFAULT_NIGHT_END_HOUR);
                }
                if (TextUtils.isEmpty(shareConfig.carpool_intercity_start)
                        || TextUtils.isEmpty(shareConfig.carpool_intercity_end)) {
                    shareConfig.carpool_intercity_start = formatHour(DAY_START_HOUR);
                    shareConfig.carpool_intercity_end = formatHour(DAY_END_HOUR);
                }
                if (TextUtils.isEmpty(shareConfig.taxi_start)
                        || TextUtils.isEmpty(shareConfig.taxi_end)) {
                    shareConfig.taxi_start = formatHour(DEFAULT_NIGHT_START_HOUR);
                    shareConfig.taxi_end = formatHour(DEFAULT_NIGHT_END_HOUR);
                }
                // Redraws all three types; for drivers, type 3 is skipped inside.
                refreshToggleView(1);
                refreshToggleView(2);
                refreshToggleView(3);
            }
        });
    }

    /**
     * Shows one type's toggle as on or off from its enable flag, where 1 means on. When on, it
     * also shows that type's time row, labelled from the first two digits of the stored start and
     * end times.
     */
    public final void refreshToggleView(int share_type) {
        // Returns without change when views are not bound; only this one view is checked.
        if (toggle_share_inner_city_title == null) {
            return;
        }
        switch (share_type) {
            case 1:
                if (shareConfig.carpool_enable == 1) {
                    toggle_share_inner_city_title.setSelected(true);
                    ll_auto_share_time_inner_container.setVisibility(View.VISIBLE);
                    // For example, "2100" and "0600" give 21 and 6, which isNightOnly matches, so
                    // the row reads 夜间可用 | 21点-6点.
                    int startHourInt = Integer.parseInt(shareConfig.carpool_start.substring(0, 2));
                    int endHourInt = Integer.parseInt(shareConfig.carpool_end.substring(0, 2));

                    String startTime = formatHourLabel(startHourInt);
                    String endTime = formatHourLabel(endHourInt);

                    String displayText;
                    // The all-day check runs first: 0-24 or equal hours such as 8-8 show 全天可用, the
                    // 21-6 pair shows 夜间可用, and anything else shows only the range, for example
                    // 8点-18点 可用.
                    if (isAllDay(startHourInt, endHourInt)) {
                        displayText = "全天可用" + " | " + startTime + "-" + endTime;
                    } else if (isNightOnly(startHourInt, endHourInt)) {
                        displayText = "夜间可用" + " | " + startTime + "-" + endTime;
                    } else {
                        displayText = startTime + "-" + endTime + " 可用";
                    }
                    tv_auto_share_time_inner.setText(displayText);
                } else {
                    toggle_share_inner_city_title.setSelected(false);
                    ll_auto_share_time_inner_container.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (shareConfig.carpool_intercity_enable == 1) {
                    toggle_share_inter_city_title.setSelected(true);
                    ll_auto_share_time_inter_container.setVisibility(View.VISIBLE);
                    // Same labelling as type 1, read from the intercity fields.
                    int startHourInt = Integer.parseInt(shareConfig.carpool_intercity_start.substring(0, 2));
                    int endHourInt = Integer.parseInt(shareConfig.carpool_intercity_end.substring(0, 2));

                    String startTime = formatHourLabel(startHourInt);
                    String endTime = formatHourLabel(endHourInt);

                    String displayText;
                    if (isAllDay(startHourInt, endHourInt)) {
                        displayText = "全天可用" + " | " + startTime + "-" + endTime;
                    } else if (isNightOnly(startHourInt, endHourInt)) {
                        displayText = "夜间可用" + " | " + startTime + "-" + endTime;
                    } else {
                        displayText = startTime + "-" + endTime + " 可用";
                    }
                    tv_auto_share_time_inter.setText(displayText);
                } else {
                    toggle_share_inter_city_title.setSelected(false);
                    ll_auto_share_time_inter_container.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Type 3 is drawn only for passengers; for drivers its views stay hidden from
                // initView.
                if (isPassenger) {
                    if (shareConfig.taxi_enable == 1) {
                        toggle_share_taxi_title.setSelected(true);
                        ll_auto_share_time_taxi_container.setVisibility(View.VISIBLE);
                        int startHourInt = Integer.parseInt(shareConfig.taxi_start.substring(0, 2));
                        int endHourInt = Integer.parseInt(shareConfig.taxi_end.substring(0, 2));

                        String startTime = formatHourLabel(startHourInt);
                        String endTime = formatHourLabel(endHourInt);

                        String displayText;
                        if (isAllDay(startHourInt, endHourInt)) {
                            displayText = "全天可用" + " | " + startTime + "-" + endTime;
                        } else if (isNightOnly(startHourInt, endHourInt)) {
                            displayText = "夜间可用" + " | " + startTime + "-" + endTime;
                        } else {
                            displayText = startTime + "-" + endTime + " 可用";
                        }
                        tv_auto_share_time_taxi.setText(displayText);
                    } else {
                        toggle_share_taxi_title.setSelected(false);
                        ll_auto_share_time_taxi_container.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Posts one type's setting. is_enable is the on/off value sent, start_time and end_time are
     * HHmm strings, and toggleState picks the feedback: 0 turned off, 1 turned on, 2 time saved.
     * Local state changes only after the server accepts.
     */
    public final void saveAutoShare(final int share_type, final int is_enable, final String start_time, final String end_time, int toggleState) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("share_type", "" + share_type);
        params.put("auto_share_ride", "" + is_enable);
        params.put("share_start_time", start_time);
        params.put("share_end_time", end_time);
        ChannelHelper.getInstance().postAsync("user/profile/autoshare", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Only a switch-off (0) is also reported to analytics, together with the window
                // that was in force.
                switch (toggleState) {
                    case 0:
                        ToastUtil.showToastText("已关闭");
                        trackShareClosed(share_type, start_time, end_time);
                        break;
                    case 1:
                        ToastUtil.showToastText("已开启");
                        break;
                    case 2:
                        ToastUtil.showToastText("已保存");
                        break;
                }
                // Mirrors the accepted values into shareConfig, so later taps and the next redraw
                // use them without reloading.
                switch (share_type) {
                    case 1:
                        shareConfig.carpool_enable = is_enable;
                        shareConfig.carpool_start = start_time;
                        shareConfig.carpool_end = end_time;
                        break;
                    case 2:
                        shareConfig.carpool_intercity_enable = is_enable;
                        shareConfig.carpool_intercity_start = start_time;
                        shareConfig.carpool_intercity_end = end_time;
                        break;
                    case 3:
                        shareConfig.taxi_enable = is_enable;
                        shareConfig.taxi_start = start_time;
                        shareConfig.taxi_end = end_time;
                        break;
                }
                refreshToggleView(share_type);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                // A time save (state 2) leaves the toggle as it is; see setToggleSelected.
                setToggleSelected(share_type, toggleState);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                setToggleSelected(share_type, toggleState);
            }
        });
    }

    // Puts a toggle back into the state it had before a failed switch
    public final void setToggleSelected(int share_type, int toggleState) {
        // An unknown share type leaves toggle null, and nothing changes.
        ImageView toggle = null;
        switch (share_type) {
            case 1:
                toggle = toggle_share_inner_city_title;
                break;
            case 2:
                toggle = toggle_share_inter_city_title;
                break;
            case 3:
                toggle = toggle_share_taxi_title;
                break;
        }
        if (toggle != null && (toggleState == 0 || toggleState == 1)) {
            // toggleState is the state that was requested, so the toggle is set to its opposite: a
            // failed switch-on (1) deselects it, and a failed switch-off (0) selects it.
            toggle.setSelected(toggleState == 1 ? false : true);
        }
    }

    /**
     * Turns an hour into a four-digit HHmm string with zero minutes: 9 gives "0900", 21 gives
     * "2100" and 24 gives "2400".
     */
    public final String formatHour(int hour) {
        if (hour >= 0 && hour < 10) {
            return "0" + hour + "00";
        }
        return hour + "00";
    }

    /**
     * Label used in the time rows; for example, 21 gives "21点".
     */
    public final String formatHourLabel(int hour) {
        return hour + "点";
    }

    /**
     * True for the full 0-24 range, or for a window whose start and end hours are equal, such as 8
     * and 8.
     */
    public static boolean isAllDay(int startHour, int endHour) {
        return (startHour == DAY_START_HOUR && endHour == DAY_END_HOUR) || (startHour == endHour);
    }

    /**
     * True only for exactly the 21-6 default window.
     */
    public static boolean isNightOnly(int startHour, int endHour) {
        return startHour == DEFAULT_NIGHT_START_HOUR && endHour == DEFAULT_NIGHT_END_HOUR;
    }

    /**
     * Inserts a colon into a four-character HHmm string, so "2100" gives "21:00"; null, or a
     * string of any other length, comes back unchanged.
     */
    public final String formatTime(String HHmm) {
        if (HHmm != null && HHmm.length() == 4) {
            return HHmm.substring(0, 2) + ":" + HHmm.substring(2);
        }
        return HHmm;
    }

    /**
     * Sends an analytics event for a switched-off type, and is skipped unless both times are four
     * characters long. For example, "2100" and "0600" give a share_time of "21:00-06:00".
     */
    public final void trackShareClosed(int shareType, String startTime, String endTime) {
        if (startTime == null || endTime == null || startTime.length() != 4 || endTime.length() != 4) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String shareTime = formatTime(startTime) + "-" + formatTime(endTime);
        params.put("type", shareType);
        params.put("share_time", shareTime);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_close_fxroute", params);
    }

    /**
     * Shown when a toggle is tapped without an emergency contact; its confirm button opens
     * ContactDetailActivity, passing 1 for a passenger and 2 for a driver.
     */
    public final void showAddContactDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle("请添加安全联系人")
                .setMessage("暂无安全联系人，不能开启自动分享行程功能。建议添加安全联系人，以此保障你的出行安全。")
                .setIconRes(R.drawable.bg_add_security_contact)
                .setConfirmText("添加安全联系人")
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        ContactDetailActivity.start(AutoShareActivity.this, false, "", "", "", isPassenger ? 1 : 2, 0);
                    }
                })
                .create();
        alertDialog.show(getSupportFragmentManager(), logTag);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up a contact just added in ContactDetailActivity; the
        // two requests are independent and may finish in either order.
        super.onResume();
        loadEmergencyContact();
        loadShareConfig();
    }

    /**
     * Opens the hour picker for taxi, preset from the stored hours when both exist. A choice is
     * saved as enabled with toggleState 2; for example, 22 and 5 are sent as "2200" and "0500".
     */
    @OnClick(R.id.ll_auto_share_time_taxi_container)
    public void onTaxiClick() {
        EmergencySetTimeDialog setTimeDialog = new EmergencySetTimeDialog();
        if (!TextUtils.isEmpty(shareConfig.taxi_start) && !TextUtils.isEmpty(shareConfig.taxi_end)) {
            setTimeDialog.setInitialTime(
                    Integer.valueOf(shareConfig.taxi_start.substring(0, 2)),
                    Integer.valueOf(shareConfig.taxi_end.substring(0, 2))
            );
        }
        setTimeDialog.setTimeSelectListener(new EmergencySetTimeDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int beginHour, int endHour) {
                String startHour = formatHour(beginHour);
                String endHour1 = formatHour(endHour);
                saveAutoShare(3, 1, startHour, endHour1, 2);
            }
        });
        setTimeDialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Same flow for type 1, inner-city carpool.
     */
    @OnClick(R.id.ll_auto_share_time_inner_container)
    public void onInnerClick() {
        EmergencySetTimeDialog setTimeDialog = new EmergencySetTimeDialog();
        if (!TextUtils.isEmpty(shareConfig.carpool_start) && !TextUtils.isEmpty(shareConfig.carpool_end)) {
            setTimeDialog.setInitialTime(
                    Integer.valueOf(shareConfig.carpool_start.substring(0, 2)),
                    Integer.valueOf(shareConfig.carpool_end.substring(0, 2))
            );
        }
        setTimeDialog.setTimeSelectListener(new EmergencySetTimeDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int beginHour, int endHour) {
                String startHour = formatHour(beginHour);
                String endHour1 = formatHour(endHour);
                saveAutoShare(1, 1, startHour, endHour1, 2);
            }
        });
        setTimeDialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Same flow for type 2, intercity carpool.
     */
    @OnClick(R.id.ll_auto_share_time_inter_container)
    public void onInterClick() {
        EmergencySetTimeDialog setTimeDialog = new EmergencySetTimeDialog();
        if (!TextUtils.isEmpty(shareConfig.carpool_intercity_start) && !TextUtils.isEmpty(shareConfig.carpool_intercity_end)) {
            setTimeDialog.setInitialTime(
                    Integer.valueOf(shareConfig.carpool_intercity_start.substring(0, 2)),
                    Integer.valueOf(shareConfig.carpool_intercity_end.substring(0, 2))
            );
        }
        setTimeDialog.setTimeSelectListener(new EmergencySetTimeDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int beginHour, int endHour) {
                String startHour = formatHour(beginHour);
                String endHour1 = formatHour(endHour);
                saveAutoShare(2, 1, startHour, endHour1, 2);
            }
        });
        setTimeDialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Without an emergency contact, the tap only shows the dialog and keeps the toggle off.
     * Otherwise the request asks for the opposite of the current selection and reuses the stored
     * window; the toggle itself changes only when saveAutoShare succeeds.
     */
    @OnClick(R.id.toggle_share_taxi_title)
    public void onTaxiToggleClick() {
        if (!hasEmergencyContact) {
            showAddContactDialog();
            toggle_share_taxi_title.setSelected(false);
            return;
        }
        int oldState = toggle_share_taxi_title.isSelected() ? 1 : 0;
        int newState = oldState == 0 ? 1 : 0;
        saveAutoShare(3, newState, shareConfig.taxi_start, shareConfig.taxi_end, newState);
    }

    /**
     * Same as the taxi toggle, for type 1.
     */
    @OnClick(R.id.toggle_share_inner_city_title)
    public void onInnerToggleClick() {
        if (!hasEmergencyContact) {
            showAddContactDialog();
            toggle_share_inner_city_title.setSelected(false);
            return;
        }
        int oldState = toggle_share_inner_city_title.isSelected() ? 1 : 0;
        int newState = oldState == 0 ? 1 : 0;
        saveAutoShare(1, newState, shareConfig.carpool_start, shareConfig.carpool_end, newState);
    }

    /**
     * Same as the taxi toggle, for type 2.
     */
    @OnClick(R.id.toggle_share_inter_city_title)
    public void onInterToggleClick() {
        if (!hasEmergencyContact) {
            showAddContactDialog();
            toggle_share_inter_city_title.setSelected(false);
            return;
        }
        int oldState = toggle_share_inter_city_title.isSelected() ? 1 : 0;
        int newState = oldState == 0 ? 1 : 0;
        saveAutoShare(2, newState, shareConfig.carpool_intercity_start, shareConfig.carpool_intercity_end, newState);
    }
}
