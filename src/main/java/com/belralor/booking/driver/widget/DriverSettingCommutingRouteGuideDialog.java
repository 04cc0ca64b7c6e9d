/*
 * Shows a bottom-sheet dialog where a driver sets a commuting route: home and work addresses, a
 * departure window for going to work and for leaving work, and the weekdays on which orders are
 * wanted, stored as the bitmask pushDays. Factory arguments prefill the fields in onCreate, and
 * onCreateView binds views, registers on the event bus and builds the weekday tags before
 * onViewCreated renders them. Picked addresses arrive as CommutingGuideEvent posts, and times come
 * back from a picker dialog's callback. Confirm posts the route, refreshes the cached user profile
 * on success and dismisses at once. setActivity must be called before the view is created, because
 * the weekday grid and tracking return early while activity is null.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.RouteTimePickerDialog;
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverOrderReminderAdapter;
import com.belralor.booking.driver.event.AddUsualRouteResultEvent;
import com.belralor.booking.driver.event.CommutingGuideEvent;
import com.belralor.booking.entity.AddUsualRouteResultEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.UpdateUserInfoEntity;
import com.belralor.booking.entity.jsonentity.UserUpdateInfo;
import com.belralor.booking.home.widget.OrderReminderSpaceItemDecoration;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import app.userinfo.UserInfoUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverSettingCommutingRouteGuideDialog extends BaseBottomDialogFragment {
    /**
     * Passed as the "result" value when a submit succeeds; every failure path in this class
     * reports 0 instead.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    @BindView(R.id.ll_home) LinearLayout ll_home;
    @BindView(R.id.tv_home) TextView tv_home;
    @BindView(R.id.ll_company) LinearLayout ll_company;
    @BindView(R.id.tv_company) TextView tv_company;
    @BindView(R.id.ll_work_on_time) LinearLayout ll_work_on_time;
    @BindView(R.id.tv_work_on_time) TextView tv_work_on_time;
    @BindView(R.id.ll_work_off_time) LinearLayout ll_work_off_time;
    @BindView(R.id.tv_work_off_time) TextView tv_work_off_time;
    @BindView(R.id.tv_confirm) TextView tv_confirm;
    @BindView(R.id.ryTravelFrequency) RecyclerView ryTravelFrequency;
    @BindView(R.id.tv_travel_time_des) TextView tv_travel_time_des;
    /**
     * Created only in setupRecyclerView, so it stays null when activity was not set; every use
     * checks for null.
     */
    public DriverOrderReminderAdapter reminderAdapter;

    /**
     * Both points stay null until they are prefilled from arguments or picked through
     * CommutingGuideEvent; confirm is enabled only once each has a non-empty short address.
     */
    public MapPointEntity homePoint = null;
    public MapPointEntity workPoint = null;
    /**
     * Today's date digits followed by "080000", giving a yyyyMMddHHmmss string that presets the
     * picker; it is replaced by the picker's full start string after each pick.
     */
    public String onWorkDateTime = DateTimeUtils.formatMillisWithLocale(System.currentTimeMillis(),"yyyyMMdd") + "080000";
    public String offWorkDateTime = DateTimeUtils.formatMillisWithLocale(System.currentTimeMillis(),"yyyyMMdd") + "180000";
    /**
     * Times shown and submitted as "HH:mm", with the end of each window 30 minutes after its start
     * by default.
     */
    public String onWorkStartTime = "08:00";
    public String onWorkEndTime = "08:30";
    public String offWorkStartTime = "18:00";
    public String offWorkEndTime = "18:30";
    public boolean confirmEnabled = false;
    /**
     * Weekday bitmask where bit value 2 is the first tag and 128 the seventh; the default 62 is
     * 2+4+8+16+32, the first five tags.
     */
    public int pushDays = 62;
    public List<ReviewTagsCommentEntity>dayTags=new ArrayList<>();
    public boolean workOnTimeChanged=false;
    public boolean workOffTimeChanged=false;
    
    public boolean fromDriverVerify = false;
    public FragmentActivity activity;
    public AddUsualRouteResultEntity addUsualRouteResult;

    public int showTimes; // 第几次显示此弹框
    /**
     * 1 by default, set to 2 when the passed result carries both a user profile and a usual route;
     * it is sent only by trackAddAddressPop.
     */
    public int pageStatus = 1;
    /**
     * Stays null until loadTimeConfig gets a response; the time picker receives it only when it is
     * non-null.
     */
    public InterTimeConfigEntity interTimeConfig;

    /**
     * Used outside the driver-verify flow, so fromDriverVerify stays false and only
     * trackAddUsualRouteResult reports.
     */
    public static DriverSettingCommutingRouteGuideDialog newInstance(int showTimes) {
        DriverSettingCommutingRouteGuideDialog dialog = new DriverSettingCommutingRouteGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("showTimes", showTimes);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Carries an earlier route result so onCreate can prefill addresses, times and weekdays from
     * it.
     */
    public static DriverSettingCommutingRouteGuideDialog newInstanceFromVerify(boolean isFromDriverVerify,AddUsualRouteResultEntity addUsualRouteResultEntity) {
        DriverSettingCommutingRouteGuideDialog dialog = new DriverSettingCommutingRouteGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDriverVerify", isFromDriverVerify);
        bundle.putSerializable("addUsualRouteResult", addUsualRouteResultEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_setting_commuting_route_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "showTimes" or "isFromDriverVerify" key reads as 0 or false, so each factory's
        // unset value falls back cleanly.
        if (getArguments() != null) {
            showTimes = getArguments().getInt("showTimes");
            fromDriverVerify = getArguments().getBoolean("isFromDriverVerify");
            if (getArguments().getSerializable("addUsualRouteResult") != null) {
                addUsualRouteResult = (AddUsualRouteResultEntity) getArguments().getSerializable("addUsualRouteResult");
                if (addUsualRouteResult != null && addUsualRouteResult.getUserProfile() != null) {
                    homePoint = addUsualRouteResult.getUserProfile().getHomePoint();
                    workPoint = addUsualRouteResult.getUserProfile().getWorkPoint();
                    // Each empty time from the profile falls back to the same default the field
                    // starts with, so the window text never shows a blank side.
                    onWorkStartTime = StringUtils.isEmpty(addUsualRouteResult.getUserProfile().getOnWorkStartTime()) ? "08:00" : addUsualRouteResult.getUserProfile().getOnWorkStartTime();
                    onWorkEndTime = StringUtils.isEmpty(addUsualRouteResult.getUserProfile().getOnWorkEndTime()) ? "08:30" : addUsualRouteResult.getUserProfile().getOnWorkEndTime();
                    offWorkStartTime = StringUtils.isEmpty(addUsualRouteResult.getUserProfile().getOffWorkStartTime()) ? "18:00" : addUsualRouteResult.getUserProfile().getOffWorkStartTime();
                    offWorkEndTime = StringUtils.isEmpty(addUsualRouteResult.getUserProfile().getOffWorkEndTime()) ? "18:30" : addUsualRouteResult.getUserProfile().getOffWorkEndTime();

                }
                if (addUsualRouteResult != null && addUsualRouteResult.getUsualRoute() != null) {
                    // A push_days of 0 or less would leave no weekday checked, so it falls back to
                    // the weekday default 62.
                    pushDays = addUsualRouteResult.getUsualRoute().getPush_days() > 0 ? addUsualRouteResult.getUsualRoute().getPush_days() : 62;
                }
                if (addUsualRouteResult != null && addUsualRouteResult.getUserProfile() != null && addUsualRouteResult.getUsualRoute() != null) {
                    pageStatus = 2;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView, so address events
        // reach the dialog only while its view exists.
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        // Must run before setupRecyclerView in onViewCreated, because applyPushDays reads dayTags
        // positions 0 to 6.
        initTagList();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        updateAddressViews();
        updateTimeViews();
        // Both windows start in the light "unset" style, even when prefilled, until the user picks
        // a time in this dialog.
        highlightTime(tv_work_on_time, workOnTimeChanged);
        highlightTime(tv_work_off_time, workOffTimeChanged);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommutingGuideEvent event) {
        if (event != null && event.getMapPointEntity() != null) {
            // addressType 2 means the work address; any other value updates home.
            if (event.getAddressType() == 2) {
                workPoint = event.getMapPointEntity();
            } else {
                homePoint = event.getMapPointEntity();
                // Reloads the time config from the new home point, replacing the one loaded from
                // the current location in initTagList.
                loadTimeConfig(homePoint);
            }
            updateAddressViews();
            // Picking an address can be the last missing condition, so confirm availability is
            // checked again.
            updateConfirmButton();
        }
    }


    @OnClick({ 
            R.id.tv_confirm, R.id.ll_home, R.id.ll_company, R.id.ll_work_on_time, R.id.ll_work_off_time
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                // Home opens the address editor with type 1 and company with type 2; the result
                // comes back through onEventMainThread.
                MapEditAddressActivity.launchFromCommutingGuide(this, "输入家庭住址", 1);
                break;
            case R.id.ll_company:
                MapEditAddressActivity.launchFromCommutingGuide(this, "输入公司地址", 2);
                break;
            case R.id.ll_work_on_time:
                // When no stored date-time exists, the picker is preset to today at 08:00.
                showUsualRouteTimeDialog(!TextUtils.isEmpty(onWorkDateTime) ? onWorkDateTime : (DateTimeUtils.formatMillisWithLocale(System.currentTimeMillis(),"yyyyMMdd") + "080000"), new UsualRouteAddTimeInterDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String startTime, String endTime, String tip, boolean hasGiveUp) {
                        // Reduces both picked date-times to zero-padded "HH:mm", so a start at
                        // 7:05 becomes "07:05".
                        Calendar startCalendar = DateTimeUtils.parseCalendar(startTime);
                        Calendar endCalendar = DateTimeUtils.parseCalendar(endTime);
                        String startHour = String.format("%02d", startCalendar.get(Calendar.HOUR_OF_DAY));
                        String startMinute = String.format("%02d", startCalendar.get(Calendar.MINUTE));
                        String endHour = String.format("%02d", endCalendar.get(Calendar.HOUR_OF_DAY));
                        String endMinute = String.format("%02d", endCalendar.get(Calendar.MINUTE));
                        // The full start string is kept so the next opening of the picker is
                        // preset to this choice.
                        onWorkDateTime = startTime;
                        onWorkStartTime = startHour + ":" + startMinute;
                        onWorkEndTime = endHour + ":" + endMinute;
                        tv_work_on_time.setText(onWorkStartTime + "-" + onWorkEndTime);
                        workOnTimeChanged = true;
                        highlightTime(tv_work_on_time, workOnTimeChanged);
                        updateConfirmButton();
                    }

                    @Override
                    public void onCloseDialog() {
                    }
                });
                break;
            case R.id.ll_work_off_time:
                // Same flow as the on-work window, defaulting to today at 18:00 and writing the
                // off-work fields.
                showUsualRouteTimeDialog(!TextUtils.isEmpty(offWorkDateTime) ? offWorkDateTime : (DateTimeUtils.formatMillisWithLocale(System.currentTimeMillis(),"yyyyMMdd") + "180000"), new UsualRouteAddTimeInterDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String startTime, String endTime, String tip, boolean hasGiveUp) {
                        Calendar startCalendar = DateTimeUtils.parseCalendar(startTime);
                        Calendar endCalendar = DateTimeUtils.parseCalendar(endTime);
                        String startHour = String.format("%02d", startCalendar.get(Calendar.HOUR_OF_DAY));
                        String startMinute = String.format("%02d", startCalendar.get(Calendar.MINUTE));
                        String endHour = String.format("%02d", endCalendar.get(Calendar.HOUR_OF_DAY));
                        String endMinute = String.format("%02d", endCalendar.get(Calendar.MINUTE));
                        offWorkStartTime = startHour + ":" + startMinute;
                        offWorkEndTime = endHour + ":" + endMinute;
                        offWorkDateTime = startTime;
                        tv_work_off_time.setText(offWorkStartTime + "-" + offWorkEndTime);
                        workOffTimeChanged = true;
                        highlightTime(tv_work_off_time, workOffTimeChanged);
                        updateConfirmButton();
                    }

                    @Override
                    public void onCloseDialog() {
                    }
                });
                break;
            case R.id.tv_confirm:
                // Taps are ignored until updateConfirmButton has enabled confirm.
                if (confirmEnabled) {
                    trackAddAddressPop();
                    // The request runs asynchronously and the dialog is dismissed without waiting;
                    // the outcome is shown only as a toast.
                    submitUsualRoute();
                    dismiss();
                }
                break;
        }
    }


    /**
     * Sends both addresses, both time windows and the weekday mask as form fields to the commute
     * route endpoint. It dereferences homePoint and workPoint without checks, so it relies on the
     * confirm gate having found both non-null.
     */
    public final void submitUsualRoute() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("from_page", "1");
        map.put("living_lon", homePoint.getLongitude());
        map.put("living_lat", homePoint.getLatitude());
        map.put("living_long_address", homePoint.getLong_address());
        map.put("living_short_address", homePoint.getShort_address());
        map.put("working_lon", workPoint.getLongitude());
        map.put("working_lat", workPoint.getLatitude());
        map.put("working_long_address", workPoint.getLong_address());
        map.put("working_short_address", workPoint.getShort_address());
        map.put("onwork_start_time", onWorkStartTime);
        map.put("onwork_end_time", onWorkEndTime);
        map.put("offwork_start_time", offWorkStartTime);
        map.put("offwork_end_time", offWorkEndTime);

        map.put("home_uid", homePoint.getUid());
        map.put("work_uid", workPoint.getUid());
        // The mask is sent as its decimal string, for example "62".
        map.put("push_days", pushDays + "");
        map.put("source", "0");
        map.put("source_cid", "0");
        map.put("route_type", "1");
        ChannelHelper.getInstance().postAsync("carpoolroute/driver/commute/route/plus", map,
                new NetClient.ResultCallback<AddUsualRouteResultEntity>() {
                    @Override
                    public void onResponse(AddUsualRouteResultEntity response) {
                        // Only code 0 counts as success; a null response or any other code takes
                        // the failure branch.
                        if (response != null && response.getCode() == 0) {
                            //设置成功
                            //下面是更新用户中心地址
                            V3UserInfoEntity entity = UserManager.getCurrentUser();
                            // Copies the returned home and work points into the cached user,
                            // overwriting times only when the response has non-empty ones so
                            // existing values are kept.
                            if (response.getUserProfile() != null && entity != null && entity.getUserProfileInfo() != null) {
                                entity.getUserProfileInfo().setWorking_point(response.getUserProfile().getWorkPoint());
                                entity.getUserProfileInfo().setLiving_point(response.getUserProfile().getHomePoint());
                                if (!TextUtils.isEmpty(response.getUserProfile().getOnWorkStartTime())) {
                                    entity.getUserProfileInfo().setOnwork_time(response.getUserProfile().getOnWorkStartTime());
                                }
                                if (!TextUtils.isEmpty(response.getUserProfile().getOffWorkStartTime())) {
                                    entity.getUserProfileInfo().setOffwork_time(response.getUserProfile().getOffWorkStartTime());
                                }
                            }
                            UserManager.saveUserInfo(entity);

                            EventBusHelper.post(new UserAddressModifyEventForDOrderList());
                            // Besides refreshing the order list, the full route response is
                            // broadcast to other subscribers.
                            EventBusHelper.post(new AddUsualRouteResultEvent(response));
                            ToastUtil.showToastText("设置成功");
                            trackAddUsualRouteResult(RESULT_SUCCESS);
                        } else {
                            //设置失败
                            trackAddUsualRouteResult(0);
                            ToastUtil.showToastText("设置失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        ToastUtil.showToastText("设置失败，请稍后重试");
                        trackAddUsualRouteResult(0);
                    }

                    @Override
                    public void onNetError(Exception ex) {
                        super.onNetError(ex);
                        ToastUtil.showToastText("设置失败，请稍后重试");
                        trackAddUsualRouteResult(0);
                    }
                });
    }

    /**
     * Writes each window as "start-end", for example "08:00-08:30".
     */
    public final void updateTimeViews() {
        tv_work_on_time.setText(onWorkStartTime + "-" + onWorkEndTime);
        tv_work_off_time.setText(offWorkStartTime + "-" + offWorkEndTime);
    }

    /**
     * Shows a short address in bold dark text, or otherwise a prompt in the same color at alpha
     * 0x4d, the "#AARRGGBB" form of about 30% opacity.
     */
    public final void updateAddressViews() {
        if (homePoint != null && !TextUtils.isEmpty(homePoint.getShort_address())) {
            tv_home.setText(homePoint.getShort_address());
            tv_home.setTypeface(Typeface.DEFAULT_BOLD);
            tv_home.setTextColor(Color.parseColor("#1c1f21"));
        } else {
            tv_home.setText("添加家庭住址");
            tv_home.setTypeface(Typeface.DEFAULT);
            tv_home.setTextColor(Color.parseColor("#4d1c1f21"));
        }

        if (workPoint != null && !TextUtils.isEmpty(workPoint.getShort_address())) {
            tv_company.setText(workPoint.getShort_address());
            tv_company.setTypeface(Typeface.DEFAULT_BOLD);
            tv_company.setTextColor(Color.parseColor("#1c1f21"));
        } else {
            tv_company.setText("添加公司地址");
            tv_company.setTypeface(Typeface.DEFAULT);
            tv_company.setTextColor(Color.parseColor("#4d1c1f21"));
        }
    }

    /**
     * Confirm needs at least one checked weekday plus home and work points with non-empty short
     * addresses; times are not checked because they always hold defaults.
     */
    public final void updateConfirmButton() {
        boolean hasRouteDay = false;
        for (int i = 0; i < dayTags.size(); i++) {
            if (dayTags.get(i).isChecked()) {
                hasRouteDay = true;
                break;
            }
        }
        if (hasRouteDay && homePoint != null && !TextUtils.isEmpty(homePoint.getShort_address())
                && workPoint != null && !TextUtils.isEmpty(workPoint.getShort_address())) {
            tv_confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            confirmEnabled = true;
        } else {
            tv_confirm.setBackgroundResource(R.drawable.public_button_unavailable_bg);
            confirmEnabled = false;
        }
    }

    /**
     * Uses the same dark-bold and translucent-regular pair as updateAddressViews; a null view is
     * ignored.
     */
    public final void highlightTime(TextView textView, boolean highlight) {
        if (textView == null) {
            return;
        }
        if (highlight) {
            textView.setTextColor(Color.parseColor("#1c1f21"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextColor(Color.parseColor("#4d1c1f21"));
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * The picker is built for a start/end window titled for order departure times. The delay comes
     * from the common config when it is positive and is otherwise 15.
     */
    public final void showUsualRouteTimeDialog(String startTime, UsualRouteAddTimeInterDialog.OnTimeSelectedListener listener) {
        UsualRouteAddTimeInterDialog dialog = UsualRouteAddTimeInterDialog.newInstance(1, false);
        if (interTimeConfig != null) {
            dialog.setInterTimeConfig(interTimeConfig);
        }
        dialog.setTalreVexType(2);
        dialog.setCloseListener(listener);
        dialog.setRideType(1);
        dialog.setTitles("你接受订单的出发时间段是…", "");
        dialog.setFromDriverUsualRoute(true);
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null && commonConfigsEntity.getIntercity_carpool_time_delay() > 0) {
            dialog.setDelay(commonConfigsEntity.getIntercity_carpool_time_delay());
        } else {
            dialog.setDelay(15);
        }
        dialog.setShowBottom(false);
        dialog.setShowTips(false);
        // The stored string is parsed to a date, so it must be in the form
        // DateTimeUtils.parseDateTime accepts, such as the yyyyMMddHHmmss defaults.
        if (!StringUtils.isEmpty(startTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateTimeUtils.parseDateTime(startTime));
            dialog.setPresetStartTime(calendar, false);
        }
        // Uses the attached activity's fragment manager, not the activity field, so it fails if
        // the fragment is not attached.
        dialog.show(getActivity().getSupportFragmentManager(), "UsualRouteAddTimeInterDialog");
    }

    /**
     * Expects time as "HH:mm": "08:30" yields hour 8 from characters 0-1 and minute 30 from index
     * 3 on; any other format throws NumberFormatException.
     */
    public final void showRouteTimePicker(String time, String title, RouteTimePickerDialog.OnTimeSelectListener listener) {
        if (activity == null) {
            return;
        }
        RouteTimePickerDialog dialog = RouteTimePickerDialog.newInstance(Integer.parseInt(time.substring(0,2)),Integer.parseInt(time.substring(3)),title);
        dialog.setOnTimeSelectListener(listener);
        dialog.show(activity.getSupportFragmentManager(), RouteTimePickerDialog.class.getName());
    }

    /**
     * Requests the ride time config for the given start point; a null point sends nothing.
     */
    public void loadTimeConfig(MapPointEntity mapStartEntity) {
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("startLongitude",mapStartEntity.getLongitude());
        map.put("startLatitude",mapStartEntity.getLatitude());
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", map, new NetClient.ResultCallback<InterTimeConfigEntity>() {
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }

            @Override
            public void onFail(BaseEntity errorEntity) {
                super.onFail(errorEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            // Only a response replaces interTimeConfig; failure callbacks keep whatever config was
            // loaded before.
            @Override
            public void onResponse(InterTimeConfigEntity entity) {
                interTimeConfig = entity;
            }
        });

    }

    /**
     * Builds one unchecked tag per weekday label from the string array, giving them 1-based
     * indexes that updateTravelTimeDesc uses to detect consecutive days.
     */
    public final void initTagList() {
        String[] tags=getResources().getStringArray(R.array.commuting_route_week_days);
        for(int i=0;i<tags.length;i++){
            ReviewTagsCommentEntity tag=new ReviewTagsCommentEntity();
            tag.setTag(tags[i]);
            tag.setIndex(i+1);
            tag.setChecked(false);
            dayTags.add(tag);
        }
        // The first time config comes from the current location, until a home address is picked.
        loadTimeConfig(LocationManager.getInstance().buildMapPointEntity());
    }

    /**
     * Lays the weekday tags out in a 4-column grid; without an activity it returns before creating
     * the adapter.
     */
    public final void setupRecyclerView() {
        if (activity == null) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        ryTravelFrequency.setLayoutManager(layoutManager);
        OrderReminderSpaceItemDecoration decoration = new OrderReminderSpaceItemDecoration(4);
        ryTravelFrequency.addItemDecoration(decoration);
        reminderAdapter = new DriverOrderReminderAdapter(activity);
        reminderAdapter.setListener((index, rtagEntity) -> {
            onTagSelected(index, rtagEntity);
        });

        // Applies the mask before attaching the adapter, so the grid, the description and confirm
        // state all reflect the initial pushDays.
        applyPushDays(pushDays);
        ryTravelFrequency.setAdapter(reminderAdapter);
    }

    /**
     * Sets tag i checked exactly when bit value 2^(i+1) is set, so bit value 1 is never read: 62 =
     * 0b00111110 checks positions 0 to 4 and clears 5 and 6. It needs at least seven tags in
     * dayTags.
     */
    public final void applyPushDays(int pushDays) {
        if ((pushDays & 2) == 2) {
            dayTags.get(0).setChecked(true);
        } else {
            dayTags.get(0).setChecked(false);
        }
        if ((pushDays & 4) == 4) {
            dayTags.get(1).setChecked(true);
        } else {
            dayTags.get(1).setChecked(false);
        }
        if ((pushDays & 8) == 8) {
            dayTags.get(2).setChecked(true);
        } else {
            dayTags.get(2).setChecked(false);
        }
        if ((pushDays & 16) == 16) {
            dayTags.get(3).setChecked(true);
        } else {
            dayTags.get(3).setChecked(false);
        }
        if ((pushDays & 32) == 32) {
            dayTags.get(4).setChecked(true);
        } else {
            dayTags.get(4).setChecked(false);
        }
        if ((pushDays & 64) == 64) {
            dayTags.get(5).setChecked(true);
        } else {
            dayTags.get(5).setChecked(false);
        }
        if ((pushDays & 128) == 128) {
            dayTags.get(6).setChecked(true);
        } else {
            dayTags.get(6).setChecked(false);
        }

        if (reminderAdapter != null) {
            reminderAdapter.setTags(dayTags);
        }
        // The description and confirm state are refreshed on every mask change, since both depend
        // on the checked days.
        updateTravelTimeDesc(pushDays);
        updateConfirmButton();
    }

    /**
     * Toggles one weekday when its tag is tapped, with index 0 to 6 as the tag's position.
     */
    private void onTagSelected(int index, ReviewTagsCommentEntity rtagEntity) {
        if (dayTags != null) {
            // This flip is overwritten by applyPushDays below, which derives every checked state
            // from the mask again.
            if (dayTags.get(index).isChecked()) {
                dayTags.get(index).setChecked(false);
            } else {
                dayTags.get(index).setChecked(true);
            }
        }

        if (reminderAdapter != null) {
            reminderAdapter.setTags(dayTags);
        }

        // XOR toggles that day's bit, so tapping position 5 with pushDays 62 gives 62 ^ 64 = 126,
        // and tapping it again restores 62.
        switch (index) {
            case 0:
                pushDays ^= 2;
                break;
            case 1:
                pushDays ^= 4;
                break;
            case 2:
                pushDays ^= 8;
                break;
            case 3:
                pushDays ^= 16;
                break;
            case 4:
                pushDays ^= 32;
                break;
            case 5:
                pushDays ^= 64;
                break;
            case 6:
                pushDays ^= 128;
                break;
        }

        applyPushDays(pushDays);
    }

    /**
     * Turns the checked days into the label under the grid. The three whole-set masks get fixed
     * words: 254 for all seven days, 192 for positions 5 and 6, and 62 for positions 0 to 4.
     */
    public final void updateTravelTimeDesc(int pushDays) {
        StringBuilder temp = new StringBuilder("");
        // No day checked gives an empty label.
        if (pushDays == 0) {
            temp.append("");
        } else if (pushDays == 254) {
            temp.append("每天");
        } else if (pushDays == 192) {
            temp.append("周末");
        } else if (pushDays == 62) {
            temp.append("工作日");
        } else {
            // Other masks are described from the checked tags in dayTags rather than from the
            // parameter, so the tags must already match the mask, as applyPushDays ensures.
            if (!ListUtils.isEmpty(dayTags)) {
                List<ReviewTagsCommentEntity> tagsCommentEntities = new ArrayList<>();
                tagsCommentEntities.clear();
                for (int i = 0; i < dayTags.size(); i++) {
                    if (dayTags.get(i).isChecked()) {
                        tagsCommentEntities.add(dayTags.get(i));
                    }
                }
                boolean isContinuous = true;
                if (tagsCommentEntities != null && tagsCommentEntities.size() > 0) {
                    for (int i = 1; i < tagsCommentEntities.size(); i++) {
                        // Consecutive means each checked tag's index is one more than the previous
                        // one's, so positions 0, 1 and 2 (mask 14) qualify.
                        if (tagsCommentEntities.get(i).getIndex() != tagsCommentEntities.get(i - 1).getIndex() + 1) {
                            isContinuous = false;
                            break;
                        }
                    }
                }

                // Two or more consecutive days print as "first～last". A single day or a gap, such
                // as positions 0 and 2 (mask 10), falls through to the list joined with "、".
                if (isContinuous && tagsCommentEntities.size() > 1) {
                    temp.append(tagsCommentEntities.get(0).getTag() + "～" + tagsCommentEntities.get(tagsCommentEntities.size() - 1).getTag());
                } else {
                    for (int i = 0; i < tagsCommentEntities.size(); i++) {
                        ReviewTagsCommentEntity tag = tagsCommentEntities.get(i);
                        if (tag != null) {
                            temp.append(tag.getTag() + "、");
                        }
                    }
                }
            }

        }

        // Drops the trailing "、" left by the join loop, so one checked day shows just its label.
        if (temp.length() > 0 && temp.toString().endsWith("、")) {
            tv_travel_time_des.setText(temp.substring(0, temp.length() - 1));
        } else {
            tv_travel_time_des.setText(temp);
        }
    }




    /**
     * Callback for submitUserInfo that mirrors the route callback. It copies the returned
     * profile's points and non-empty times into the cached user, but posts only the order-list
     * refresh event.
     */
    public NetClient.ResultCallback<UserUpdateInfo> updateUserInfoCallback = new NetClient.ResultCallback<UserUpdateInfo>() {
        @Override
        public void onResponse(UserUpdateInfo response) {
            if (response != null && response.getCode() == 0) {
                //设置成功
                //下面是更新用户中心地址
                V3UserInfoEntity entity = UserManager.getCurrentUser();
                if (response.userinfo != null && response.userinfo.getUserProfileInfo() != null && entity != null && entity.getUserProfileInfo() != null) {
                    entity.getUserProfileInfo().setWorking_point(response.userinfo.getUserProfileInfo().getWorking_point());
                    entity.getUserProfileInfo().setLiving_point(response.userinfo.getUserProfileInfo().getLiving_point());
                    if (!TextUtils.isEmpty(response.userinfo.getUserProfileInfo().getOnwork_time())) {
                        entity.getUserProfileInfo().setOnwork_time(response.userinfo.getUserProfileInfo().getOnwork_time());
                    }
                    if (!TextUtils.isEmpty(response.userinfo.getUserProfileInfo().getOffwork_time())) {
                        entity.getUserProfileInfo().setOffwork_time(response.userinfo.getUserProfileInfo().getOffwork_time());
                    }
                }
                UserManager.saveUserInfo(entity);


                EventBusHelper.post(new UserAddressModifyEventForDOrderList());
                ToastUtil.showToastText("设置成功");
                trackAddUsualRouteResult(RESULT_SUCCESS);
            } else {
                trackAddUsualRouteResult(0);
                //设置失败
                ToastUtil.showToastText("设置失败，请稍后重试");
            }
        }

        @Override
        public void onFail(BaseEntity errorEntity) {
            ToastUtil.showToastText("设置失败，请稍后重试");
            trackAddUsualRouteResult(0);
        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            ToastUtil.showToastText("设置失败，请稍后重试");
            trackAddUsualRouteResult(0);
        }
    };


    /**
     * Reports the confirm tap only in the driver-verify flow, with pageStatus telling whether the
     * dialog was prefilled from a full result.
     */
    public final void trackAddAddressPop() {
        if (!fromDriverVerify) {
            return;
        }
        if (activity == null) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", pageStatus);
        AdTrackUtil.onEvent(activity, "ddcx_sfc_driver_guidePage_add_address_pop_ck", hashMap);
    }

    /**
     * 添加完成后上报
     */
    public final void trackAddUsualRouteResult(int result) {
        // Only outside the driver-verify flow, so exactly one of the two tracking methods reports
        // for any dialog; showTimes is sent as "number".
        if (fromDriverVerify) {
            return;
        }

        if (activity == null) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("number", showTimes);
        hashMap.put("result", result);
        AdTrackUtil.onEvent(activity, "ckd_driver_homePage_add_usualRoute_pop_click", hashMap);
    }

    /**
     * Sends the addresses through UserInfoUpdater instead of the route endpoint. Here the times
     * are the full picker date-time strings rather than "HH:mm", and homePoint and workPoint must
     * be non-null.
     */
    public final void submitUserInfo() {
        UpdateUserInfoEntity requestParams = new UpdateUserInfoEntity();
        requestParams.setLiving_lon(homePoint.getLongitude());
        requestParams.setLiving_lat(homePoint.getLatitude());
        requestParams.setLiving_long_address(homePoint.getLong_address());
        requestParams.setLiving_short_address(homePoint.getShort_address());
        requestParams.setWorking_lon(workPoint.getLongitude());
        requestParams.setWorking_lat(workPoint.getLatitude());
        requestParams.setWorking_long_address(workPoint.getLong_address());
        requestParams.setWorking_short_address(workPoint.getShort_address());
        requestParams.setOnwork_time(onWorkDateTime);
        requestParams.setOffwork_time(offWorkDateTime);
        new UserInfoUpdater(activity, requestParams, updateUserInfoCallback, true, pushDays).submitUpdate();
    }

    /**
     * Must be called before the view is created, because the weekday grid, the "HH:mm" picker and
     * both tracking methods return early while this is null.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
