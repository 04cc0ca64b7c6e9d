/*
 * Shows a screen for choosing ride remarks. The remarks are baggage tags built from a dynamic
 * config string, other tags that are passed in or fetched from the server, an optional
 * arrival-deadline time, and one of three highway-fee menu options. Callers launch it through the
 * static start methods, which pack every input into an "argument" bundle and request REQUEST_CODE.
 * initView copies that bundle into fields, onPostInitView builds the lists and view state from
 * those fields, and click handlers change the same fields. Pressing the bottom bar's right text
 * gathers the selected tags, time and menu choice and returns them with RESULT_OK, in a layout
 * picked by source.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import com.belralor.booking.passenger.adapter.AddRemarksAdapter;
import com.belralor.booking.passenger.dialog.PassengerDeadlineDialog;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.widget.AutoScrollView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.cydeza.CydeZaHelper;
import app.carpool.helper.InterTimeConfigHolder;
import app.carpool.helper.TextConstants;
import app.carpool.placeorder.CarpoolCommentListLoader;
import com.belralor.booking.util.DensityUtil;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.JsonUtils;
import app.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class AddRemarkActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult by both launchers, so the calling activity matches its
     * result against this value.
     */
    public static final int REQUEST_CODE = 2360;

    @BindView(R.id.clRoot)
    public ConstraintLayout clRoot;

    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.nestedScrollView)
    public AutoScrollView nestedScrollView;

    @BindView(R.id.rvOtherRemarks)
    public MaxHeightRecyclerView rvOtherRemarks;
    public AddRemarksAdapter otherRemarksAdapter;
    /**
     * Starts as the list from the launch bundle, which may be null. It is replaced by the
     * adapter's current list when the result is confirmed, so selections made on screen are what
     * get returned.
     */
    public List<BaseCommentEntity> remarksList;

    @BindView(R.id.rvBaggage)
    public MaxHeightRecyclerView rvBaggage;
    public AddRemarksAdapter baggageAdapter;
    /**
     * Filled only when the configured baggage string is non-empty. Otherwise it stays null and
     * adds nothing to the joined selection string.
     */
    public List<BaseCommentEntity> baggageList;

    @BindView(R.id.rl_pay)
    public ConstraintLayout clAddRemarks;
    @BindView(R.id.tvMenuPassenger)
    public TextView tvMenuPassenger;
    @BindView(R.id.tvMenuDriver)
    public TextView tvMenuDriver;
    @BindView(R.id.tvMenuTogether)
    public TextView tvMenuTogether;
    @BindView(R.id.groupPaySubtitle)
    public Group groupPaySubtitle;
    @BindView(R.id.tvPaySubTitle)
    public TextView tvPaySubTitle;
    @BindView(R.id.ivPayArrow)
    public ImageView ivPayArrow;

    @BindView(R.id.tvSelectTimeTip)
    public TextView tvSelectTimeTip;
    @BindView(R.id.groupSelectTime)
    public Group groupSelectTime;
    @BindView(R.id.tbHasStation)
    public ToggleButton tbHasStation;

    @BindView(R.id.tvPayTitleTip)
    public TextView tvPayTitleTip;
    @BindView(R.id.tvBaggageTitle)
    public TextView tvBaggageTitle;
    @BindView(R.id.tvBaggageSubTitle)
    public TextView tvBaggageSubTitle;
    @BindView(R.id.ivBaggageTip)
    public ImageView ivBaggageTip;
    @BindView(R.id.tv_plat_tips)
    public TextView tv_plat_tips;

    public int rideType;
    public String longitude;
    public String latitude;
    /**
     * A non-empty remarkTime means the station toggle is on, and it is the time shown in the tip.
     * selectTime is the deadline value handed to the dialog as its starting choice.
     */
    public String remarkTime;
    public String selectTime;
    /**
     * Selected tag texts, each followed by "；". On entry it preselects baggage tags by substring
     * match. On confirm it is rebuilt from both lists.
     */
    public String selectedRemarks = "";
    /**
     * -1 means no menu option is chosen. 0, 1 and 2 select the passenger, driver and together
     * items.
     */
    public int highwayType = -1;
    public boolean highWayGray;
    public String rideId;

    @BindView(R.id.tv_top_title)
    public TextView tvTopTitle;
    /**
     * When this is 1, the result is sent as flat intent extras, with extra prefix text and a
     * shifted type. Any other value sends a nested "params" bundle.
     */
    public int source;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_remarks;
    }

    /**
     * Applies the light status bar against clRoot itself, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyLightStatusBar(this, clRoot);
        return false;
    }

    /**
     * 生成“需在{time}前到达”的提示文字
     */
    private SpannableStringBuilder buildTimeTip(String time) {
        // For a time of "18:00" the result reads "需在" plain, "18:00前" bold in the orange color,
        // then "到达".
        SpanTextBuilder builder = new SpanTextBuilder(this);
        builder.appendText("需在");
        builder.appendBoldColoredText(time + "前", ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
        builder.appendText("到达");
        return builder.getText();
    }

    @Override
    public void onPostInitView() {
        // The driver menu item is hidden only when rideType is 7 and highWayGray is false; in that
        // case the pay title tip is shown instead. Every other case shows the driver item and
        // hides the tip.
        if (rideType == 7) {
            if (highWayGray) {
                tvMenuDriver.setVisibility(View.VISIBLE);
                tvPayTitleTip.setVisibility(View.GONE);
            } else {
                tvMenuDriver.setVisibility(View.GONE);
                tvPayTitleTip.setVisibility(View.VISIBLE);
            }
        } else {
            tvMenuDriver.setVisibility(View.VISIBLE);
            tvPayTitleTip.setVisibility(View.GONE);
        }

        // Restores the time state passed in at launch, so a time chosen on an earlier visit shows
        // as checked with its tip.
        if (!TextUtils.isEmpty(remarkTime)) {
            groupSelectTime.setVisibility(View.VISIBLE);
            tbHasStation.setChecked(true);
            tvSelectTimeTip.setText(buildTimeTip(remarkTime));
        } else {
            groupSelectTime.setVisibility(View.GONE);
            tbHasStation.setChecked(false);
        }
        // 获取配置表信息
        fetchTimeConfig();
        setupBaggageRemarks();
        setupOtherRemarks();
        updateMenuState();
    }

    /**
     * Needs both coordinates and skips the request if either is empty. The answer is only stored
     * in the shared holder, which showDeadlineDialog reads whenever it opens, so the dialog uses
     * whatever config the holder has at that moment.
     */
    private void fetchTimeConfig() {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startLongitude", longitude);
        params.put("startLatitude", latitude);
        RestNetClient.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ApiCallback<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity entity) {
                InterTimeConfigHolder.INSTANCE.setInterTimeConfig(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }
        });
    }

    /**
     * Uses tags passed in at launch when there are any. Otherwise the adapter starts empty and
     * loadRemarkList fills it when the server answers.
     */
    private void setupOtherRemarks() {
        rvOtherRemarks.setLayoutManager(new FlexboxLayoutManager(this, ConstraintLayout.LayoutParams.HORIZONTAL));
        otherRemarksAdapter = new AddRemarksAdapter(this, null);
        if (remarksList != null && remarksList.size() > 0) {
            otherRemarksAdapter.setRemarks(remarksList, true);
        } else {
            loadRemarkList();
        }
        rvOtherRemarks.setAdapter(otherRemarksAdapter);
        // Scrolling is left to the enclosing scroll view, so the tag list does not scroll on its
        // own.
        rvOtherRemarks.setNestedScrollingEnabled(false);
    }

    /**
     * The baggage section appears only when the configured remarks string is non-empty. The info
     * icon appears only when a URL is configured, and the title falls back to a string resource
     * when the configured title is empty.
     */
    private void setupBaggageRemarks() {
        String baggageTitle = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerBook_BaggageMainTitle();
        DynamicCmsConfig.INSTANCE.getConfigText().getPassengerBook_BaggageSubTitle();
        String baggageRemarks = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerBook_BaggageRemarks();
        String url = ConfigDynamic.getInstance().getUrlm().getPassengerBook_BaggageMainTitleUrl();

        if (TextUtils.isEmpty(baggageRemarks)) {
            tvBaggageTitle.setVisibility(View.GONE);
            rvBaggage.setVisibility(View.GONE);
            ivBaggageTip.setVisibility(View.GONE);
            return;
        }

        baggageList = new ArrayList<>();

        if (TextUtils.isEmpty(url)) {
            ivBaggageTip.setVisibility(View.GONE);
        } else {
            ivBaggageTip.setVisibility(View.VISIBLE);
        }

        tvBaggageTitle.setVisibility(View.VISIBLE);
        rvBaggage.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(baggageTitle)) {
            tvBaggageTitle.setText(baggageTitle);
        }else {
            tvBaggageTitle.setText(getResources().getString(R.string.add_remark_baggage_title));
        }

        // The string is split on the full-width "；". For example, "A；B；C" becomes three tags with
        // ids "0", "100" and "200", and a tag starts selected when its text appears anywhere in
        // selectedRemarks.
        String[] tempArray = baggageRemarks.split("；");
        for (int i = 0; i < tempArray.length; i++) {
            BaseCommentEntity remarkEntity = new BaseCommentEntity();
            remarkEntity.setId(String.valueOf(i * 100));
            remarkEntity.setContent(tempArray[i]);
            if (selectedRemarks != null && selectedRemarks.contains(tempArray[i])) {
                remarkEntity.setSelect(true);
            }
            baggageList.add(remarkEntity);
        }
        rvBaggage.setLayoutManager(new FlexboxLayoutManager(this, ConstraintLayout.LayoutParams.HORIZONTAL));
        baggageAdapter = new AddRemarksAdapter(this, null);
        baggageAdapter.setRemarks(baggageList, true);
        rvBaggage.setAdapter(baggageAdapter);
        rvBaggage.setNestedScrollingEnabled(false);
    }

    /**
     * On success the adapter's list is replaced. A null response or a failure leaves the list as
     * it was, which is empty when no tags were passed in.
     */
    private void loadRemarkList() {
        CarpoolCommentListLoader loader = new CarpoolCommentListLoader(rideType, longitude, latitude, new CarpoolCommentListLoader.CommentListCallback() {
            @Override
            public void onSuccess(BaseCommentListResp entity) {
                if (entity != null) {
                    otherRemarksAdapter.setRemarks(entity.getList(), true);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {

            }
        });
        loader.requestCommentList();
    }

    /**
     * Only the item matching highwayType is marked selected and bold. With -1, all three are plain
     * and the pay subtitle group is hidden.
     */
    private void updateMenuState() {
        tvMenuPassenger.setSelected(highwayType == 0);
        tvMenuDriver.setSelected(highwayType == 1);
        tvMenuTogether.setSelected(highwayType == 2);
        if (highwayType == 0) {
            tvMenuPassenger.setTypeface(Typeface.DEFAULT_BOLD);
            tvMenuTogether.setTypeface(Typeface.DEFAULT);
            tvMenuDriver.setTypeface(Typeface.DEFAULT);
        } else if (highwayType == 1) {
            tvMenuDriver.setTypeface(Typeface.DEFAULT_BOLD);
            tvMenuPassenger.setTypeface(Typeface.DEFAULT);
            tvMenuTogether.setTypeface(Typeface.DEFAULT);
        } else if (highwayType == 2) {
            tvMenuTogether.setTypeface(Typeface.DEFAULT_BOLD);
            tvMenuDriver.setTypeface(Typeface.DEFAULT);
            tvMenuPassenger.setTypeface(Typeface.DEFAULT);
        }else {
            tvMenuPassenger.setTypeface(Typeface.DEFAULT);
            tvMenuTogether.setTypeface(Typeface.DEFAULT);
            tvMenuDriver.setTypeface(Typeface.DEFAULT);
        }
        // Any value other than -1, 0 and 1 gets the "together" subtitle text. The arrow is then
        // moved under the chosen item.
        if (highwayType != -1) {
            groupPaySubtitle.setVisibility(View.VISIBLE);
            if (highwayType == 0) {
                tvPaySubTitle.setText(getResources().getString(R.string.place_highway_pay_self_sub_title));
            } else if (highwayType == 1) {
                tvPaySubTitle.setText(getResources().getString(R.string.place_highway_pay_driver_sub_title));
            } else {
                tvPaySubTitle.setText(getResources().getString(R.string.place_highway_pay_together_sub_title));
            }
            alignPayArrow();
        } else {
            groupPaySubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Clones the current constraints of the pay layout and ties both the start and end of the
     * arrow to the same item, which centers it under that item. Passenger is the anchor unless
     * highwayType is 1 or 2.
     */
    private void alignPayArrow() {
        ConstraintSet set = new ConstraintSet();
        set.clone(clAddRemarks);
        int anchorId = R.id.tvMenuPassenger;

        if (highwayType == 1) {
            anchorId = R.id.tvMenuDriver;
        } else if (highwayType == 2) {
            anchorId = R.id.tvMenuTogether;
        }

        set.connect(R.id.ivPayArrow, ConstraintSet.START, anchorId, ConstraintSet.START);
        set.connect(R.id.ivPayArrow, ConstraintSet.END, anchorId, ConstraintSet.END);
        set.applyTo(clAddRemarks);
    }

    /**
     * 报备机场/火车站
     */
    private void showDeadlineDialog() {
        // Opens with selectTime as the preset. The selected time comes back through the listener
        // below, not as a return value.
        PassengerDeadlineDialog deadlineDialog = PassengerDeadlineDialog.newInstance(selectTime, 1, rideType, rideId, 0, 2);
        deadlineDialog.setTimeConfig(InterTimeConfigHolder.INSTANCE.getInterTimeConfig());

        deadlineDialog.setOnTimeSelectedListener(new PassengerDeadlineDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String remarkTime, String deadlineTime) {
                if (!TextUtils.isEmpty(remarkTime)) {
                    AddRemarkActivity.this.remarkTime = remarkTime;
                    AddRemarkActivity.this.selectTime = deadlineTime;
                    tvSelectTimeTip.setText(buildTimeTip(remarkTime));
                    tbHasStation.setChecked(true);
                    groupSelectTime.setVisibility(View.VISIBLE);
                }
            }
        });
        deadlineDialog.show(getSupportFragmentManager(), "PassengerDeadlineDialog");
        // 上报弹窗曝光
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", !TextUtils.isEmpty(rideId) ? rideId : "");
        map.put("source", 2);
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_radar_sfc_location_airport_or_train_station_pop_show", map);
    }

    @OnClick({R.id.tvMenuPassenger, R.id.tvMenuDriver, R.id.tvMenuTogether, R.id.tvSelectTime, R.id.tbHasStation, R.id.tvSelectTimeTip, R.id.ivBaggageTip})
    @Override
    public void onClick(View view) {
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.tvSelectTime:
            case R.id.tvSelectTimeTip:
                showDeadlineDialog();
                break;
            // Pressing the toggle while no time is set opens the dialog. Pressing it while a time
            // is set clears remarkTime. Either way the group is hidden and the toggle unchecked at
            // once, and the dialog callback turns them back on only if a time is then chosen.
            case R.id.tbHasStation:
                if (TextUtils.isEmpty(remarkTime)) {
                    showDeadlineDialog();
                } else {
                    remarkTime = "";
                }
                groupSelectTime.setVisibility(View.GONE);
                tbHasStation.setChecked(false);
                break;
            case R.id.tvMenuPassenger:
                selectMenuItem(0);
                break;
            case R.id.tvMenuDriver:
                selectMenuItem(1);
                break;
            case R.id.tvMenuTogether:
                selectMenuItem(2);
                break;
            // Opens the same URL that made the info icon visible in setupBaggageRemarks. An empty
            // URL does nothing.
            case R.id.ivBaggageTip:
                String url = ConfigDynamic.getInstance().getUrlm().getPassengerBook_BaggageMainTitleUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebviewActivity.start(this, url, "", false, false, false);
                }
                break;
        }
    }

    /**
     * Tapping the chosen item again clears the choice. For example, with highwayType at 1, tapping
     * the driver item sets it to -1, while tapping the together item sets it to 2.
     */
    private void selectMenuItem(int menuType) {
        if (highwayType == menuType) {
            highwayType = -1;
        } else {
            highwayType = menuType;
        }
        updateMenuState();
    }

    @Override
    public void setListener() {
        // Back closes the screen without setting a result, so the caller sees only what finish
        // leaves by default.
        bottomNavigationBar.setOnBackImageViewClickListener(() -> {
            finish();
            overridePendingTransition(R.anim.always, R.anim.push_bottom_out);
        });
        // selectedRemarks is rebuilt only when the other-remarks adapter exists. It must be
        // updated before reportPendingPermissionGrants reads it.
        bottomNavigationBar.setOnRightTextViewClickListener(() -> {
            if (otherRemarksAdapter != null) {
                remarksList = otherRemarksAdapter.getRemarks();
                selectedRemarks = reportPictureInPictureSupport();
            }
            reportPendingPermissionGrants();
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the top title in over 10 dp of scrolling, starting once 30 dp has been
                // scrolled. If those come to 90 px and 30 px, a scrollY of 105 gives (105−90)/30 =
                // 0.5, anything up to 90 gives 0, and 120 or more gives 1.
                float alpha = (scrollY - DensityUtil.dp2px(30.0f)) * 1.0f / DensityUtil.dp2px(10.0f);
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                } else if (alpha < 0) {
                    alpha = 0.0f;
                }
                // The title background is white only while some of the title is visible, and
                // transparent at alpha 0.
                if (alpha > 0) {
                    tvTopTitle.setBackgroundResource(R.color.white);
                } else {
                    tvTopTitle.setBackgroundResource(R.color.transparent);
                }
                tvTopTitle.setAlpha(alpha);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Views must be bound here before any bound field is used, including tvTopTitle just
        // below.
        ButterKnife.bind(this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(tvTopTitle.getLayoutParams());
        tvTopTitle.setPadding(ScreenUtil.dpToPx(context, 16), ScreenUtil.dpToPx(context, 56), 0, ScreenUtil.dpToPx(context, 12));
        tvTopTitle.setLayoutParams(params);

        remarksList = new ArrayList<>();
        Bundle bundle = getIntent().getBundleExtra("argument");
        // Replaces the empty list created just above with the passed list, which is null when the
        // caller passed none.
        remarksList = (List<BaseCommentEntity>) bundle.getSerializable("remarks");
        rideType = bundle.getInt("ride_type");
        longitude = bundle.getString("lon");
        latitude = bundle.getString("lat");
        // Missing string keys fall back to "". For example, start never stores "ride_id", so
        // rideId becomes "" there.
        remarkTime = bundle.getString("remark_time", "");
        selectTime = bundle.getString("select_time", "");
        selectedRemarks = bundle.getString("select_remarks", "");
        // A caller that leaves this key out gets -1, which means no option is chosen.
        highwayType = bundle.getInt("CONTAIN_HIGHWAY_TYPE", -1);
        rideId = bundle.getString("ride_id", "");
        highWayGray = bundle.getBoolean("isHighWayGray", false);
        source = bundle.getInt("source", 0);
        // The platform tips text is hidden only for rideType 3.
        if (rideType == 3) {
            tv_plat_tips.setVisibility(View.GONE);
        } else {
            tv_plat_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the baggage list first, then the other tags, and appends each selected text with a
     * trailing "；". Selected baggage "A" and tag "B" give "A；B；", and no selection gives "".
     */
    public String reportPictureInPictureSupport() {
        StringBuffer stringBuffer = new StringBuffer();
        if (baggageList != null && baggageList.size() > 0) {
            for (int i = 0; i < baggageList.size(); i++) {
                BaseCommentEntity entity = baggageList.get(i);
                if (entity.isSelect()) {
                    stringBuffer.append(entity.getContent()).append("；");
                }
            }
        }
        if (remarksList != null && remarksList.size() > 0) {
            for (int i = 0; i < remarksList.size(); i++) {
                BaseCommentEntity entity = remarksList.get(i);
                if (entity.isSelect()) {
                    stringBuffer.append(entity.getContent()).append("；");
                }
            }

        }
        return stringBuffer.toString();
    }

    private void reportPendingPermissionGrants() {
        Intent intent = new Intent();
        // With source 1, the option text for highwayType and the arrival text for remarkTime each
        // go in front of the tag string, each followed by "；" and only when non-empty. The list is
        // sent as JSON, and high_type is shifted by one, so -1 becomes 0 and 2 becomes 3.
        if (source == 1) {
            StringBuilder builder = new StringBuilder();
            String car = TextConstants.getOptionText(highwayType);
            if (!TextUtils.isEmpty(car)) {
                builder.append(car).append("；");
            }
            if (!TextUtils.isEmpty(remarkTime)) {
                builder.append(TextConstants.buildArrivalText(remarkTime)).append("；");
            }
            builder.append(selectedRemarks);
            selectedRemarks = builder.toString();
            String json = JsonUtils.toJsonList(remarksList);
            intent.putExtra("remarks_list", json);
            intent.putExtra("select_remarks", selectedRemarks);
            intent.putExtra("high_type", highwayType + 1);
            intent.putExtra("select_time", remarkTime);
            intent.putExtra("remark_time", selectTime);
            intent.putExtra("ride_id", rideId);
        } else {
            // Any other source returns the raw list, string and unshifted highwayType inside a
            // bundle stored under "params".
            Bundle bundle = new Bundle();
            bundle.putSerializable("remarks_list", (Serializable) remarksList);
            bundle.putString("select_remarks", selectedRemarks);
            bundle.putInt("high_type", highwayType);
            bundle.putString("select_time", remarkTime);
            bundle.putString("remark_time", selectTime);
            bundle.putString("ride_id", rideId);
            intent.putExtra("params", bundle);
        }
        // The result must be set before finish so that the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.always, R.anim.push_bottom_out);
    }

    /**
     * Launches with source 0, so the result comes back in the "params" bundle form and no ride id
     * is stored.
     */
    public static void start(Activity activity, List<BaseCommentEntity> remarksList, int rideType, String longitude,
                             String latitude, int containHighwayType, String remarkTime, String remarks,
                             String selectTime,boolean isHighWayGray) {
        if (activity == null) {
            return;
        }
        startWithSource(activity, remarksList, rideType, longitude, latitude, containHighwayType, remarkTime, remarks,
                selectTime, isHighWayGray, 0);
    }

    /**
     * The keys written here are the ones initView reads under "argument". A new input needs a key
     * both here and there.
     */
    public static void startWithSource(Activity activity, List<BaseCommentEntity> remarksList, int rideType, String longitude,
                                       String latitude, int containHighwayType, String remarkTime, String remarks,
                                       String selectTime,boolean isHighWayGray, int source) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("remarks", (Serializable) remarksList);
        bundle.putInt("ride_type", rideType);
        bundle.putString("lon", longitude);
        bundle.putString("lat", latitude);
        bundle.putString("remark_time", remarkTime);
        bundle.putString("select_remarks", remarks);
        bundle.putInt("CONTAIN_HIGHWAY_TYPE", containHighwayType);
        bundle.putString("select_time", selectTime);
        bundle.putBoolean("isHighWayGray",isHighWayGray);
        bundle.putInt("source", source);
        Intent intent = new Intent();
        intent.setClass(activity, AddRemarkActivity.class);
        intent.putExtra("argument", bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    /**
     * Stores a ride id but no source, so initView falls back to source 0 and the result uses the
     * bundle form.
     */
    public static void startWithRideId(Activity activity, List<BaseCommentEntity> remarksList, int rideType,
                                       String longitude, String latitude, int containHighwayType, String remarkTime,
                                       String remarks, String selectTime, String rideId,boolean isHighWayGray) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("remarks", (Serializable) remarksList);
        bundle.putInt("ride_type", rideType);
        bundle.putString("lon", longitude);
        bundle.putString("lat", latitude);
        bundle.putString("remark_time", remarkTime);
        bundle.putString("select_remarks", remarks);
        bundle.putInt("CONTAIN_HIGHWAY_TYPE", containHighwayType);
        bundle.putString("select_time", selectTime);
        bundle.putString("ride_id", rideId);
        bundle.putBoolean("isHighWayGray",isHighWayGray);
        Intent intent = new Intent();
        intent.setClass(activity, AddRemarkActivity.class);
        intent.putExtra("argument", bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

}
