/*
 * Shows two toggles, one for personalized push and one for personalized ads, with titles and
 * descriptions taken from CmsConfigCache's text config. After the views are bound and the status
 * bar and scroll fade are set up, bindSwitchListeners attaches click handlers and then
 * loadSwitchStatus fetches the current values from the server. A tap posts the toggle's new state
 * with switch type "2" for push or "3" for ads, then logs a tracking event with the result. The
 * server encodes on as "0" and off as "1" when reading and when writing.
 */
package com.belralor.booking.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.entity.PushSwitchEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.util.HashMap;
import java.util.Map;

import app.ui.CmsConfigCache;

public class PushSettingActivity extends BaseActivity {

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.tb_push)
    ToggleButton tb_push;
    @BindView(R.id.tb_ad)
    ToggleButton tb_ad;
    @BindView(R.id.tv_ad)
    TextView tv_ad;
    @BindView(R.id.tv_ad_desc)
    TextView tv_ad_desc;
    @BindView(R.id.tv_push_desc)
    TextView tv_push_desc;
    @BindView(R.id.tv_push)
    TextView tv_push;
    @BindView(R.id.cl_push)
    ConstraintLayout cl_push;

    /**
     * Plain entry point with no extras; the ad settings row of PrivacyActivity opens this screen
     * through it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PushSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public void initView() {
        // Must come before the text and listener setup below, which use the bound fields.
        ButterKnife.bind(this);
        initStatusBar();
        setupScrollListener();
        commonTopTitle.setOnBackImageViewClickListener(this::finishWithTransition);
        // The four labels are read from the cached config text on each initView.
        tv_push.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_AdSwitchMainTitle());
        tv_push_desc.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_AdSwitchDescription());
        tv_ad.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_AdNewSwitchMainTitle());
        tv_ad_desc.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_AdNewSwitchDescription());
        // Runs last because it needs tb_push and tb_ad bound, and it also starts the status load.
        bindSwitchListeners();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    public final void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener(this::onNestedScroll);
    }

    public final void finishWithTransition() {
        ActivityCompat.finishAfterTransition(this);
    }

    public final void bindSwitchListeners() {
        // A click listener is used instead of a checked-change listener, so only user taps send an
        // update; the setChecked calls in loadSwitchStatus change the state without firing a click
        // and do not post back.
        tb_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // ToggleButton flips its state before calling the click listener, so isChecked
                // already holds the new value.
                updateSwitchRemote(tb_push.isChecked(), "2");
            }
        });
        tb_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                updateSwitchRemote(tb_ad.isChecked(), "3");
            }
        });
        // Loaded after the listeners are attached; the response only sets the checked state.
        loadSwitchStatus();
    }

    public final void loadSwitchStatus() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("user_cid", UserManager.getCid());
        // Switch type "0" queries the status list, and one response carries both values.
        params.put("switch_type", "0");
        ChannelHelper.getInstance().getAsync("user/base/common/switch", params, new NetClient.ResultCallback<PushSwitchEntity>() {
            @Override
            public void onResponse(PushSwitchEntity response) {
                // Each level is null-checked, and a missing value leaves that toggle in its
                // current state.
                if (response != null && response.getSwitch_List() != null) {
                    if (response.getSwitch_List().getAd_switch() != null) {
                        // ad_switch drives the push toggle and advert_switch the ad toggle; 0
                        // shows the toggle as checked, and any other value shows it unchecked.
                        tb_push.setChecked(response.getSwitch_List().getAd_switch() == 0);
                    }
                    if (response.getSwitch_List().getAdvert_switch() != null) {
                        tb_ad.setChecked(response.getSwitch_List().getAdvert_switch() == 0);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                // On a server failure or network error, both toggles show as on.
                tb_push.setChecked(true);
                tb_ad.setChecked(true);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                tb_push.setChecked(true);
                tb_ad.setChecked(true);
            }
        });
    }

    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Same fade as the privacy screen: alpha reaches 1 once scrollY equals 25dp in pixels.
        float alpha = Math.min(1, ((float) scrollY / ScreenUtil.dpToPxInt(this, 25)));
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }

    public final void updateSwitchRemote(boolean on, String switchType) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        // Checked sends "0", matching the read side where 0 means on.
        params.put("switch_status", on ? "0" : "1");
        params.put("switch_type", switchType);

        // All three callbacks log the same event for the switch type and differ only in status: 0
        // for onFail and onNetError, 1 for onResponse.
        ChannelHelper.getInstance().postAsync("user/base/common/switch/update", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                Map<String, Object> map = new HashMap<>();
                // For example, turning push off and getting a server failure logs
                // ckd_service_close_personal_push with action 0 and status 0.
                map.put("action", on ? 1 : 0);
                map.put("status", 0);
                // Any switch type other than "2" or "3" logs no event.
                if ("2".equals(switchType)) {
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_service_close_personal_push", map);
                } else if ("3".equals(switchType)){
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_click_personal_ad_push", map);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                Map<String, Object> map = new HashMap<>();
                map.put("action", on ? 1 : 0);
                map.put("status", 0);
                if ("2".equals(switchType)) {
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_service_close_personal_push", map);
                } else if ("3".equals(switchType)){
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_click_personal_ad_push", map);
                }
            }

            @Override
            public void onResponse(BaseEntity response) {
                if (response != null) {
                    // Only the success path shows the server's message, and only when the response
                    // is non-null.
                    ToastUtil.showToastText(response.getMessage());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("action", on ? 1 : 0);
                map.put("status", 1);
                if ("2".equals(switchType)) {
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_service_close_personal_push", map);
                } else if ("3".equals(switchType)){
                    AdTrackUtil.onEvent(PushSettingActivity.this.context, "ckd_click_personal_ad_push", map);
                }
            }
        });
    }

    public final void initStatusBar() {
        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Overrides the flags just set with a light status bar (dark icons) plus the full-screen
        // layout, then offsets the title by the status bar height.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
    }

    @Override
    public void onBackPressed() {
        // Ends through finishWithTransition, like the title's back button.
        finishWithTransition();
    }
}
