/*
 * Shows an emergency-help screen for an ongoing trip. One of three launch methods puts a ride
 * object and a numeric call type into the Intent, and onPostInitView reads that type to fill the
 * vehicle card. initView starts a location request and a one-minute retry loop, and the location
 * listener stores longitude, latitude and address in fields that the help-message and help-record
 * requests later send. onResume reloads the emergency contacts, which become the SMS recipients.
 * Clicks either dial a number, open the SMS composer after a server request for the message text,
 * or restart locating, and most of them also send tracking events and force an upload of trip
 * records.
 */
package com.belralor.booking.me.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UniRideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.taxi.entity.GetHelpMessage;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.CarColorHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.BaselineShiftSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.location.listener.LocationUpdateListener;


import app.ui.SpannableTextBuilder;

public class CallPoliceActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the launch methods and onPostInitView; EXTRA_TYPE holds one of
     * the TYPE_ constants below.
     */
    public static final String EXTRA_TYPE = "KEY_TYPE";
    public static final String EXTRA_TAXI_RIDE_ENTITY = "KEY_TAXI_RIDE_ENTITY";
    public static final String EXTRA_RIDE_ENTITY = "KEY_RIDE_ENTITY";
    public static final String EXTRA_UNI_RIDE_ENTITY = "KEY_UNI_RIDE_ENTITY";
    public static final String EXTRA_NEW_ENERGY = "KEY_NEW_ENERGY";
    /**
     * Number dialed by the SOS buttons through ACTION_DIAL, which opens the dialer with the number
     * filled in rather than placing the call.
     */
    public static final String POLICE_PHONE = "110";
    /**
     * Call types read from EXTRA_TYPE. Each one picks a branch in onPostInitView;
     * requestHelpMessage folds them into its own type code, while uploadHelpRecord sends the value
     * unchanged.
     */
    public static final int TYPE_PASSENGER_RIDE = 1;
    public static final int TYPE_TAXI = 2;
    public static final int TYPE_DRIVER_RIDE = 3;
    public static final int TYPE_STATION_CARPOOL = 4;
    public static final int TYPE_UNI_RIDE = 5;

    /**
     * The views below are injected by ButterKnife.bind in initView, so they are null until that
     * call has run.
     */
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tvCarInfoTitle)
    TextView tvCarInfoTitle;
    @BindView(R.id.groupCarInfoHaveData)
    Group groupCarInfoHaveData;
    @BindView(R.id.tvCarTypeNameOrDriverName)
    TextView tvCarTypeNameOrDriverName;
    @BindView(R.id.tvCarType)
    TextView tvCarType;
    @BindView(R.id.tvDriverCompanyOrCarColor)
    TextView tvDriverCompanyOrCarColor;
    @BindView(R.id.groupCarInfoNoData)
    Group groupCarInfoNoData;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.tvCarNum)
    TextView tvCarNum;
    @BindView(R.id.tvContentSubtitleOne)
    TextView tvContentSubtitleOne;
    @BindView(R.id.tvContentSubtitleThree)
    View tvContentSubtitleThree;
    @BindView(R.id.tvAddPhone)
    TextView tvAddPhone;
    @BindView(R.id.tvCallPoliceLocation)
    TextView tvCallPoliceLocation;
    @BindView(R.id.groupCarpoolAndTaxi)
    Group groupCarpoolAndTaxi;
    @BindView(R.id.groupUni)
    Group groupUni;

    /**
     * Type read from EXTRA_TYPE, or -1 when the extra is absent; in that case no branch of
     * onPostInitView runs and the card keeps its layout defaults.
     */
    public int callType;
    /**
     * onPostInitView sets at most one of taxiRideEntity and rideEntity, depending on the type; the
     * click tracking checks taxiRideEntity first.
     */
    public TaxiRideEntity taxiRideEntity;
    public RideEntity rideEntity;
    /**
     * Last known position, written by locationListener or, in requestHelpMessage, by the
     * LocationManager fallback; null until one of those runs.
     */
    public String longitude;
    public String latitude;
    public String address;
    /**
     * Ride id sent with both help requests; it stays null for a driver ride without a ride object
     * and for a uni ride without data.
     */
    public String rideId;
    /**
     * True only for TYPE_DRIVER_RIDE; it sends user_status as driver in both requests and picks
     * the driver event names and the driver status for tracking.
     */
    public boolean isDriverMode;
    /**
     * Assigned only when the last contact load returned at least one entry, otherwise null, which
     * sendSms relies on when it strips the trailing separator.
     */
    public List<GetEmergencyContactData> emergencyContacts;
    /**
     * Copy of EXTRA_NEW_ENERGY for taxis; the value 2 selects the new-energy plate backgrounds.
     */
    public int newEnergy;
    /**
     * Default SMS body, replaced by the server text when requestHelpMessage receives a non-null
     * content.
     */
    public String helpSmsText = "求助！我在使用「示例约车」时遇到了危险，需要紧急救援！你可以帮我联系「示例约车安全专线4000000000」或拨打110报警。";

    /**
     * Main-thread retry loop: each message restarts locating and schedules the next one a minute
     * later, but only while the network is available. A single offline tick therefore ends the
     * loop for the rest of the screen's life, after which the refresh button only locates once per
     * tap; onDestroy removes pending messages with what 0.
     */
    public Handler locationRetryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (NetworkUtils.isNetworkAvailable(context)) {
                startLocating();
                sendEmptyMessageDelayed(0, 60 * 1000);
            }
        }
    };

    /**
     * Ignores null fixes and updates that arrive after destroy. It stores the first usable fix,
     * shows its address and unregisters itself, so a newer fix only comes from another
     * startLocating call.
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(@Nullable DDLocation ddLocation) {
            if (isDestroyed() || ddLocation == null) {
                return;
            }

            longitude = ddLocation.getLongitude();
            latitude = ddLocation.getLatitude();
            address = ddLocation.address;
            tvCallPoliceLocation.setText(address);
            LocationManager.getInstance().removeLocationCallback(locationListener);
        }
    };

    /**
     * Opens the screen for a carpool ride; isDriver picks TYPE_DRIVER_RIDE, which hides the
     * vehicle card, and otherwise TYPE_PASSENGER_RIDE.
     */
    public static void launchRideCall(Context context, RideEntity ride, boolean isDriver) {
        Intent intent = new Intent(context, CallPoliceActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, ride);
        if (!isDriver) {
            intent.putExtra(EXTRA_TYPE, TYPE_PASSENGER_RIDE);
        } else {
            intent.putExtra(EXTRA_TYPE, TYPE_DRIVER_RIDE);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a taxi trip; newEnergy travels as its own extra and is later compared
     * with 2 when the plate background is chosen.
     */
    public static void launchTaxiCall(Context context, TaxiRideEntity taxiRideEntity, int newEnergy) {
        Intent intent = new Intent(context, CallPoliceActivity.class);
        intent.putExtra(EXTRA_TAXI_RIDE_ENTITY, taxiRideEntity);
        intent.putExtra(EXTRA_TYPE, TYPE_TAXI);
        intent.putExtra(EXTRA_NEW_ENERGY, newEnergy);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a uni ride, which shows the groupUni views in place of
     * groupCarpoolAndTaxi.
     */
    public static void launchUniCall(Context context, UniRideEntity rideEntity) {
        Intent intent = new Intent(context, CallPoliceActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_UNI_RIDE);
        intent.putExtra(EXTRA_UNI_RIDE_ENTITY, rideEntity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_police;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        tvCarNum.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ivRefresh.setVisibility(View.VISIBLE);
            tvCallPoliceLocation.setText("联网后可获取当前位置");
        } else {
            startLocating();
        }
        locationRetryHandler.sendEmptyMessageDelayed(0, 60 * 1000);

        // Opens the contact editor, passing 2 for drivers and 1 otherwise, and logs the click with
        // the call type. The listener only fires while tvAddPhone is clickable, and
        // loadEmergencyContacts turns that off once contacts exist.
        tvAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                ContactDetailActivity.start(CallPoliceActivity.this, false, "", "", "", isDriverMode ? 2 : 1, 0);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("userType", callType);
                AdTrackUtil.onEvent(CallPoliceActivity.this, "ckd_service_click_add_emergency_person", hashMap);
            }
        });
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        callType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        switch (callType) {
            case TYPE_PASSENGER_RIDE:
            case TYPE_STATION_CARPOOL:
                tvCarInfoTitle.setVisibility(View.VISIBLE);
                rideEntity = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
                isDriverMode = false;
                if (rideEntity == null) {
                    groupCarInfoNoData.setVisibility(View.VISIBLE);
                    groupCarInfoHaveData.setVisibility(View.GONE);
                } else {
                    groupCarInfoNoData.setVisibility(View.GONE);
                    groupCarInfoHaveData.setVisibility(View.VISIBLE);
                    rideId = rideEntity.getId();
                    // Station carpool and passenger carpool differ here only in the type label.
                    if (callType == TYPE_STATION_CARPOOL) {
                        tvCarType.setText("站点拼车");
                    } else {
                        tvCarType.setText("顺风车");
                    }
                    tvCarTypeNameOrDriverName.setText(rideEntity.getCartypename());
                    tvDriverCompanyOrCarColor.setText(CarColorHelper.getColorName(rideEntity.getCarColor()));
                    // A new-energy value of 2 gets the light plate background with dark text; any
                    // other value gets the dark background with white text.
                    if (rideEntity.getNew_energy() == 2) {
                        tvCarNum.setBackgroundResource(R.drawable.home_details_personal_new_car);
                        tvCarNum.setTextColor(getResources().getColor(R.color.color_1C1F21));
                    } else {
                        tvCarNum.setBackgroundResource(R.drawable.home_details_personal_old_car);
                        tvCarNum.setTextColor(getResources().getColor(R.color.white));
                    }
                    // Styles the plate: the first character at 18dp, bold, with a 1dp shift passed
                    // to BaselineShiftSpan, and the rest at 22dp. For a six-character plate, index
                    // 0 gets the first three spans and indices 1 to 5 get the larger size. The
                    // emptiness check keeps the 0..1 range valid, and a one-character plate gives
                    // an empty second span.
                    if (!TextUtils.isEmpty(rideEntity.getCarplate())) {
                        SpannableString styledText = new SpannableString(rideEntity.getCarplate());
                        styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(1.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 22)), 1, rideEntity.getCarplate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvCarNum.setText(styledText);
                        tvCarNum.setPadding(ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 4), ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 16));
                    }
                }
                break;
            case TYPE_TAXI:
                tvCarInfoTitle.setVisibility(View.VISIBLE);
                // Read as a Parcelable, unlike the Serializable ride objects, so this must match
                // how launchTaxiCall put it into the Intent.
                taxiRideEntity = (TaxiRideEntity) getIntent().getParcelableExtra(EXTRA_TAXI_RIDE_ENTITY);
                newEnergy = getIntent().getIntExtra(EXTRA_NEW_ENERGY, 0);
                isDriverMode = false;
                if (taxiRideEntity == null) {
                    groupCarInfoNoData.setVisibility(View.VISIBLE);
                    groupCarInfoHaveData.setVisibility(View.GONE);
                } else {
                    groupCarInfoNoData.setVisibility(View.GONE);
                    groupCarInfoHaveData.setVisibility(View.VISIBLE);
                    // Appending an empty string turns the id into text for the request maps.
                    rideId = taxiRideEntity.getTaxi_ride_id() + "";
                    tvCarType.setText("出租车");
                    // Without driver info the card stays visible with only the taxi label filled.
                    if (taxiRideEntity.getDriver_info() != null) {
                        tvCarTypeNameOrDriverName.setText(taxiRideEntity.getDriver_info().getNick_name());
                        tvDriverCompanyOrCarColor.setText(taxiRideEntity.getDriver_info().getCompany_name());
                        // Orange taxis use their own plate backgrounds, picked by newEnergy == 2,
                        // with dark text; other taxis fall back to the same new-energy or regular
                        // backgrounds as carpool rides.
                        if (taxiRideEntity.getDriver_info().isOrangeTaxi()) {
                            tvCarNum.setBackgroundResource(newEnergy == 2 ? R.drawable.home_details_personal_license_plate_chengxing : R.drawable.home_details_personal_license_plate_chengxing2);
                            tvCarNum.setTextColor(getResources().getColor(R.color.color_1C1F21));
                        } else {
                            tvCarNum.setTextColor(getResources().getColor(R.color.color_292D39));
                            if(newEnergy == 2){
                                tvCarNum.setBackgroundResource(R.drawable.home_details_personal_new_car);
                                tvCarNum.setTextColor(getResources().getColor(R.color.color_1C1F21));
                            } else {
                                tvCarNum.setBackgroundResource(R.drawable.home_details_personal_old_car);
                                tvCarNum.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                        if (!TextUtils.isEmpty(taxiRideEntity.getDriver_info().getCar_no())) {
                            SpannableString styledText = new SpannableString(taxiRideEntity.getDriver_info().getCar_no());
                            styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(1.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Taxi plates use 23dp for the characters after the first, one step
                            // larger than the 22dp used in the other branches.
                            styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 23)), 1, taxiRideEntity.getDriver_info().getCar_no().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvCarNum.setText(styledText);
                            tvCarNum.setPadding(ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 4), ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 16));
                        }
                    }
                }
                break;
            case TYPE_DRIVER_RIDE:
                // Driver rides hide the whole vehicle card, including the no-data group.
                tvCarInfoTitle.setVisibility(View.GONE);
                groupCarInfoHaveData.setVisibility(View.GONE);
                groupCarInfoNoData.setVisibility(View.GONE);
                rideEntity = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
                isDriverMode = true;
                // Only rideId is filled here; without a ride object it stays null and is sent as
                // null.
                if (rideEntity != null) {
                    rideId = rideEntity.getId();
                }
                break;
            case TYPE_UNI_RIDE:
                Intent intent = getIntent();
                UniRideEntity uniRideEntity = null;
                // The Intent is null-checked here only; a null result leads to the no-data
                // handling below.
                if (intent != null) {
                    uniRideEntity = (UniRideEntity) intent.getSerializableExtra(CallPoliceActivity.EXTRA_UNI_RIDE_ENTITY);
                }
                isDriverMode = false;
                if (uniRideEntity == null) {
                    // 无数据
                    tvCarInfoTitle.setVisibility(View.GONE);
                    groupCarInfoNoData.setVisibility(View.GONE);
                    groupCarInfoHaveData.setVisibility(View.GONE);
                } else {
                    // 有数据
                    tvCarInfoTitle.setVisibility(View.VISIBLE);
                    rideId = uniRideEntity.getRideId();
                    groupCarInfoNoData.setVisibility(View.GONE);
                    groupCarInfoHaveData.setVisibility(View.VISIBLE);
                    tvCarTypeNameOrDriverName.setText(uniRideEntity.getChannelDesc());
                    // A non-empty ride type description is shown with a middle-dot prefix, and its
                    // start margin is cleared so it sits right after the channel text; the margin
                    // changes only when the params are MarginLayoutParams.
                    if (!TextUtils.isEmpty(uniRideEntity.getRideTypeDesc())) {
                        ViewGroup.LayoutParams layoutParams = tvDriverCompanyOrCarColor.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams)layoutParams).setMarginStart(0);
                            tvDriverCompanyOrCarColor.setLayoutParams(layoutParams);
                        }
                        tvDriverCompanyOrCarColor.setText("·" + uniRideEntity.getRideTypeDesc());
                    }
                    if (uniRideEntity.isNewEnergy()) {
                        tvCarNum.setBackgroundResource(R.drawable.home_details_personal_new_car);
                        tvCarNum.setTextColor(getResources().getColor(R.color.color_1C1F21));
                    } else {
                        tvCarNum.setBackgroundResource(R.drawable.home_details_personal_old_car);
                        tvCarNum.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (!TextUtils.isEmpty(uniRideEntity.getCarPlate())) {
                        SpannableString styledText = new SpannableString(uniRideEntity.getCarPlate());
                        styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(1.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(this, 22)), 1, uniRideEntity.getCarPlate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvCarNum.setText(styledText);
                        tvCarNum.setPadding(ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 4), ScreenUtil.dpToPxInt(context, 15), ScreenUtil.dpToPxInt(context, 16));
                    }
                }
                // These lines run whether or not data arrived, so for a uni ride the uni layout
                // always replaces the carpool and taxi layout.
                tvCarType.setVisibility(View.GONE);
                groupCarpoolAndTaxi.setVisibility(View.GONE);
                groupUni.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().removeLocationCallback(locationListener);
        locationRetryHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEmergencyContacts();
    }


    /**
     * Fetches the user's emergency contacts by cid. On success the add button and its subtitle are
     * shown, and the button either lists the contacts or invites the user to add one. On a failed
     * or errored request both are hidden and the contact list is cleared, so sendSms then opens a
     * composer with no recipient.
     */
    public final void loadEmergencyContacts() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", params, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty emergencyContactEnty) {
                // Each callback returns early after destroy so that it never writes to the views
                // of a finished screen.
                if (isDestroyed()) {
                    return;
                }
                tvAddPhone.setVisibility(View.VISIBLE);
                tvContentSubtitleOne.setVisibility(View.VISIBLE);
                if (emergencyContactEnty != null) {
                    // Only a non-empty list is kept, so emergencyContacts is never an empty list.
                    if (emergencyContactEnty.getContact_info() != null && emergencyContactEnty.getContact_info().size() > 0) {
                        emergencyContacts = emergencyContactEnty.getContact_info();
                        SpannableTextBuilder builder = new SpannableTextBuilder(CallPoliceActivity.this);
                        for (int i = 0; i < emergencyContactEnty.getContact_info().size(); i++) {
                            GetEmergencyContactData contactData = emergencyContactEnty.getContact_info().get(i);
                            // Entries with no relation text are skipped. Relations longer than
                            // four characters are cut to four followed by three dots, so a
                            // five-character relation shows as its first four characters and an
                            // ellipsis.
                            if (contactData != null && !StringUtils.isEmpty(contactData.getContact_relation())) {
                                if (contactData.getContact_relation().length() > 4) {
                                    builder.appendColored(contactData.getContact_relation().substring(0, 4) + "...", Color.parseColor("#F3A006"));
                                } else {
                                    builder.appendColored(contactData.getContact_relation(), Color.parseColor("#F3A006"));
                                }
                                // The separator goes after every entry except the one at the last
                                // index.
                                if (i != emergencyContactEnty.getContact_info().size() - 1) {
                                    builder.appendColored("、", Color.parseColor("#4E556C"));
                                }
                            }
                        }
                        tvAddPhone.setText(builder.getText());
                        // With contacts listed, the button stops responding, so the contact editor
                        // is not opened from here.
                        tvAddPhone.setClickable(false);
                    } else {
                        tvAddPhone.setText("添加");
                        emergencyContacts = null;
                        tvAddPhone.setClickable(true);
                    }
                } else {
                    tvAddPhone.setText("添加");
                    emergencyContacts = null;
                    tvAddPhone.setClickable(true);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (isDestroyed()) {
                    return;
                }
                emergencyContacts = null;
                tvAddPhone.setVisibility(View.GONE);
                tvContentSubtitleOne.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(Exception exception) {
                if (isDestroyed()) {
                    return;
                }
                emergencyContacts = null;
                tvAddPhone.setVisibility(View.GONE);
                tvContentSubtitleOne.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server for the help SMS text, sending the ride, type and position, then opens the
     * composer in every outcome. The default text is used when the request fails or returns no
     * content.
     */
    public final void requestHelpMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideId);
        // Maps callType to the request's type code: taxi 2, uni ride 3, and every other value,
        // including driver and station carpool, 1. A uni ride with callType 5 is therefore sent as
        // 3.
        int type = TYPE_TAXI;
        if (callType == TYPE_TAXI) {
            type = TYPE_TAXI;
        } else if (callType == TYPE_UNI_RIDE) {
            type = 3;
        } else {
            type = 1;
        }
        // Without an address from the listener, the cached LocationManager location fills all
        // three position fields, if one exists.
        if (TextUtils.isEmpty(address)) {
            DDLocation currentLocation = LocationManager.getInstance().getLocation();
            if (currentLocation != null) {
                address = currentLocation.address;
                longitude = currentLocation.getLongitude();
                latitude = currentLocation.getLatitude();
            }
        }
        map.put("type", type + "");
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("user_status", isDriverMode ? "driver" : "passenger");
        map.put("current_address", address);
        ChannelHelper.getInstance().getAsync("active/security/help/message", map, new NetClient.ResultCallback<GetHelpMessage>() {
            @Override
            public void onResponse(GetHelpMessage entity) {
                if (entity != null && entity.getContent() != null) {
                    helpSmsText = entity.getContent();
                }
                sendSms();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                sendSms();
            }

            @Override
            public void onNetError(Exception ex) {
                sendSms();
            }
        });
    }

    /**
     * Records that an SOS call was started. Unlike requestHelpMessage it sends callType unmapped,
     * uses the key current_addr, and does not fall back to LocationManager, so the position may
     * still be null; the outcome is ignored.
     */
    public final void uploadHelpRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideId);
        map.put("type", callType + "");
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("user_status", isDriverMode ? "driver" : "passenger");
        map.put("current_addr", address);
        ChannelHelper.getInstance().submitAsync("active/security/help/record", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {

            }

            @Override
            public void onFail(BaseEntity baseEntity) {

            }

            @Override
            public void onNetError(Exception ex) {

            }
        });
    }

    /**
     * Joins the contact phones with semicolons into an smsto URI: phones p1 and p2 give p1;p2; and
     * the final cut leaves p1;p2. The cut is reached only with a non-empty list; with no contacts
     * the URI has no recipient. The composer opens only if some app resolves the Intent, otherwise
     * a toast is shown.
     */
    public final void sendSms() {
        String phone = "";
        if (emergencyContacts != null) {
            for (int i = 0; i < emergencyContacts.size(); i++) {
                phone += emergencyContacts.get(i).getContact_phone() + ";";
            }
            phone = phone.substring(0, phone.length() - 1);
        }
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", helpSmsText);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToastText("暂时无法发送短信");
        }
    }

    @OnClick({R.id.ivBack, R.id.ivTopBack, R.id.ivRefresh, R.id.tvCallSos, R.id.tvCallSosForUni, R.id.viewSmsSos, R.id.clSMSForUni, R.id.viewCallDida})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivTopBack:
                CallPoliceActivity.this.finish();
                break;
            case R.id.clSMSForUni:
            case R.id.viewSmsSos:
                // The composer opens only after the help-message request returns, so the tracking
                // and record upload below run first.
                requestHelpMessage();
                // Taxi data is checked before ride data, whatever the call type. The same map is
                // reused, and type 2 is put only after the first event has been sent.
                if (taxiRideEntity != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("order_id", taxiRideEntity.getTaxi_ride_id());
                    map.put("status", taxiRideEntity.getStatus());
                    AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_sendMessage_pageCallPolice", map);

                    map.put("type", 2);
                    AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_sendMessage_pageCallPolice", map);
                } else if (rideEntity != null) {

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("order_id", rideEntity.getId());
                    map.put("status", isDriverMode ? rideEntity.getDriver_status() : rideEntity.getPassenger_status());
                    map.put("type", 1);

                    String string = isDriverMode ? "ckd_service_sfc_driver_click_sendMessage_pageCallPolice" : "ckd_service_sfc_passenger_click_sendMessage_pageCallPolice";
                    AdTrackUtil.onEvent(this, string, map);
                }
                // 强制上传最新行程信息
                RecordManager.getInstance().uploadAllRecordData();
                break;
            case R.id.ivRefresh:
                // While offline, tapping refresh shows the hint again and keeps the button
                // visible.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ivRefresh.setVisibility(View.VISIBLE);
                    tvCallPoliceLocation.setText("联网后可获取当前位置");
                    break;
                }
                startLocating();
                break;
            case R.id.tvCallSos:
            case R.id.tvCallSosForUni:
                // ACTION_DIAL with FLAG_ACTIVITY_NEW_TASK opens the dialer with the number filled
                // in. Only ActivityNotFoundException is caught, and the record upload and tracking
                // run whether or not the dialer opened.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + POLICE_PHONE));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    CallPoliceActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToastText("暂时无法拨打电话");
                }
                uploadHelpRecord();
                // Unlike the SMS branch, this one also checks callType, so the taxi events fire
                // only for TYPE_TAXI.
                if (callType == TYPE_TAXI && taxiRideEntity != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("order_id", taxiRideEntity.getTaxi_ride_id());
                    map.put("status", taxiRideEntity.getStatus());
                    AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_call110", map);

                    map.put("type", 2);
                    AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_call110", map);
                } else if (rideEntity != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("order_id", rideEntity.getId());
                    map.put("status", isDriverMode ? rideEntity.getDriver_status() : rideEntity.getPassenger_status());
                    map.put("type", 1);
                    String string = isDriverMode ? "ckd_service_sfc_driver_click_call110" : "ckd_service_sfc_passenger_click_call110";
                    AdTrackUtil.onEvent(this, string, map);
                }
                // 强制上传最新行程信息
                RecordManager.getInstance().uploadAllRecordData();
                break;
            case R.id.viewCallDida:
                // Any exception from starting the dialer is caught and a toast is shown, so the
                // tracking below still runs.
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ResourceUtil.getInstance().getStringById(R.string.security_pkg_line_number)));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CallPoliceActivity.this.startActivity(dialIntent);
                } catch (Exception e) {
                    ToastUtil.showToastText("暂时无法拨打电话");
                }
                // One map serves both the taxi and the ride events; for the safety line no type
                // key is added.
                HashMap<String, Object> map = new HashMap<>();
                if (taxiRideEntity != null) {
                    map.put("order_id", taxiRideEntity.getTaxi_ride_id());
                    map.put("status", taxiRideEntity.getStatus());
                    AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_safeLine_pageCallPolice", map);
                } else if (rideEntity != null) {

                    map.put("order_id", rideEntity.getId());
                    map.put("status", isDriverMode ? rideEntity.getDriver_status() : rideEntity.getPassenger_status());
                    String string = isDriverMode ? "ckd_service_sfc_driver_click_safeLine_pageCallPolice" : "ckd_service_sfc_passenger_click_safeLine_pageCallPolice";
                    AdTrackUtil.onEvent(this, string, map);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides refresh and shows a locating message until locationListener writes the address.
     * initView, the retry handler and the refresh button all call this, so a new request can start
     * while an earlier one is still pending.
     */
    public final void startLocating() {
        ivRefresh.setVisibility(View.GONE);
        tvCallPoliceLocation.setText("正在获取你的位置信息");
        LocationManager.getInstance().requestLocation(locationListener);
    }
}
