/*
 * Shows a full-screen choice between riding as a passenger and driving, then routes the user once
 * they confirm. onCreate binds views, sizes them from the display, picks a starting role from an
 * intent extra and asks the view model for promotion info. The observer set up in
 * onViewModelObserved may then switch the role and fill or hide the two caption rows. The role is
 * held only in isPsgSelected: selectRole updates it after updateRoleSelection has restyled the
 * images, and onConfirmClick reads it to choose between the index screen and driver verification.
 * The back key is swallowed, so confirming is the only way forward.
 */
package com.belralor.booking.home.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.home.viewmodel.StartLoginRoleViewmodel;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.VerifyUtil;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class StartLoginRoleActivity extends BaseActivityWithVM<StartLoginRoleViewmodel> {

    /**
     * Boolean intent extra read in onCreate; when true the driver role starts selected instead of
     * the passenger role.
     */
    public static final String FROM_VERIFY_WELCOME_KEY = "isFromVerifyWelcomeActivty";
    @BindView(R.id.iv_select_login_type_psg)
    ImageView iv_select_login_type_psg;
    @BindView(R.id.iv_select_login_type_driver)
    ImageView iv_select_login_type_driver;
    @BindView(R.id.iv_confirm)
    ImageView iv_confirm;
    @BindView(R.id.tv_select_login_type_activity_confirm)
    TextView tv_select_login_type_activity_confirm;
    @BindView(R.id.tv_select_login_type_activity_jump)
    TextView tv_select_login_type_activity_jump;
    @BindView(R.id.select_login_type_container)
    ViewGroup select_login_type_container;
    @BindView(R.id.tv_select_login_type_title)
    TextView tv_select_login_type_title;
    @BindView(R.id.tv_select_login_type_psg)
    TextView tv_select_login_type_psg;
    @BindView(R.id.tv_select_login_type_driver)
    TextView tv_select_login_type_driver;
    @BindView(R.id.ll_select_login_type_psg)
    LinearLayout ll_select_login_type_psg;
    @BindView(R.id.ll_select_login_type_driver)
    LinearLayout ll_select_login_type_driver;
    /**
     * Current role, true for passenger and false for driver. It starts true, so the
     * selectRole(true) call in onCreate changes neither images nor flag and the layout's own
     * drawables stay in place.
     */
    public boolean isPsgSelected = true;
    public boolean isFromVerifyWelcome;

    /**
     * Static bridge that lets the anonymous observer reach selectRole on the given activity; it
     * adds no logic of its own.
     */
    public static void setPsgSelectedFromObserver(StartLoginRoleActivity start_login_role_activity, boolean b) {
        start_login_role_activity.selectRole(b);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StartLoginRoleActivity.class);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    @Override
    public void onViewModelObserved() {
        // With this activity as lifecycle owner, updates arrive only while it is active. A null
        // payload leaves the screen unchanged.
        viewModel.getPromoteInfoLiveData().observe(this, new Observer<DriverPromoteInfo>() {
            @Override
            public void onChanged(DriverPromoteInfo driverPromoteInfo) {
                if (null != driverPromoteInfo) {
                    // isDriver == 1 switches the selection to driver; any other value, including
                    // 0, selects passenger. Each branch then makes the unselected card's image
                    // fully opaque (255). It shows a caption row only when its HTML text is
                    // non-empty and hides it with GONE otherwise, so an empty row takes no space.
                    if (driverPromoteInfo.getIsDriver() == 1) {
                        setPsgSelectedFromObserver(StartLoginRoleActivity.this, false);
                        iv_select_login_type_psg.setImageAlpha(255);
                        if (!StringUtils.isEmpty(driverPromoteInfo.getTranslationButton2())) {
                            ll_select_login_type_driver.setVisibility(View.VISIBLE);
                            // Captions are parsed as HTML, so markup in the promotion text renders
                            // as styled text rather than appearing literally.
                            tv_select_login_type_driver.setText(Html.fromHtml(driverPromoteInfo.getTranslationButton2()));
                        } else {
                            ll_select_login_type_driver.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmpty(driverPromoteInfo.getTranslationButton1())) {
                            ll_select_login_type_psg.setVisibility(View.VISIBLE);
                            tv_select_login_type_psg.setText(Html.fromHtml(driverPromoteInfo.getTranslationButton1()));
                        } else {
                            ll_select_login_type_psg.setVisibility(View.GONE);
                        }

                    } else {
                        setPsgSelectedFromObserver(StartLoginRoleActivity.this, true);
                        iv_select_login_type_driver.setImageAlpha(255);
                        if (!StringUtils.isEmpty(driverPromoteInfo.getTranslationButton1())) {
                            ll_select_login_type_psg.setVisibility(View.VISIBLE);
                            tv_select_login_type_psg.setText(Html.fromHtml(driverPromoteInfo.getTranslationButton1()));
                        } else {
                            ll_select_login_type_psg.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmpty(driverPromoteInfo.getTranslationButton2())) {
                            ll_select_login_type_driver.setVisibility(View.VISIBLE);
                            tv_select_login_type_driver.setText(Html.fromHtml(driverPromoteInfo.getTranslationButton2()));
                        } else {
                            ll_select_login_type_driver.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Restyles both role images for the requested role and must run before the flag changes. It
     * returns early when isPsgSelected already matches, so repeating a choice neither swaps
     * drawables nor replays the fade. Otherwise both images get their select or unselect drawable
     * and fade from 0.3 to 1.0 alpha over 500 ms together.
     */
    public final void updateRoleSelection(boolean isPsg) {
        if (isPsg) {
            if (isPsgSelected) {
                return;
            }
            iv_select_login_type_driver.setImageAlpha(255);
            iv_select_login_type_psg.setImageAlpha(255);
            iv_select_login_type_psg.setImageResource(R.drawable.identity_selection_ride_select);
            iv_select_login_type_driver.setImageResource(R.drawable.identity_selection_drive_unselect);
            ObjectAnimator p1 = ObjectAnimator.ofFloat(iv_select_login_type_psg, "alpha", 0.3f, 1.0f);
            p1.setDuration(500);
            p1.start();

            ObjectAnimator d1 = ObjectAnimator.ofFloat(iv_select_login_type_driver, "alpha", 0.3f, 1.0f);
            d1.setDuration(500);
            d1.start();
        } else {
            if (!isPsgSelected) {
                return;
            }
            iv_select_login_type_driver.setImageAlpha(255);
            iv_select_login_type_psg.setImageAlpha(255);
            iv_select_login_type_psg.setImageResource(R.drawable.identity_selection_ride_unselect);
            iv_select_login_type_driver.setImageResource(R.drawable.identity_selection_drive_select);
            ObjectAnimator p1 = ObjectAnimator.ofFloat(iv_select_login_type_psg, "alpha", 0.3f, 1.0f);
            p1.setDuration(500);
            p1.start();

            ObjectAnimator d1 = ObjectAnimator.ofFloat(iv_select_login_type_driver, "alpha", 0.3f, 1.0f);
            d1.setDuration(500);
            d1.start();
        }
    }


    /**
     * Sizes and places the title, both role cards and the confirm button from the raw display
     * size, replacing their layout params entirely. Example: on 1080 x 2340 px, if 64 dp is 192
     * px, card height is (1080 - 192) * 0.41 = 364 px. Since 2 * 1080 = 2160 < 2340 the screen
     * counts as long, giving a title top margin of 2340 * 0.13 = 304 px, a passenger card margin
     * of 234 px and a confirm bottom margin of 280 px.
     */
    public final void adjustLayoutParams() {

        Display display = getWindowManager().getDefaultDisplay();
        int ivHeight = display.getHeight();
        int ivWidth = display.getWidth();

        int select_login_type_psg_driver_height = (int) ((ivWidth - DisplayUtils.dpToPx(64.0F)) * 0.41);

        // A screen is long when its height exceeds twice its width; long screens get larger
        // vertical margins to spread content over the extra height.
        boolean isLongScreen = ivWidth * 2 < ivHeight;

        //modify tv_select_login_type_title margins
        ConstraintLayout.LayoutParams tvMarginTop = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMarginTop.topMargin = (int) (isLongScreen ? ivHeight * 0.13 : ivHeight * 0.12);
        tvMarginTop.leftMargin = DisplayUtils.dpToPx(32.0F);
        // The new params replace the layout's, so every constraint must be set again here; any
        // left out would leave the view unconstrained in its ConstraintLayout.
        tvMarginTop.topToTop = ConstraintSet.PARENT_ID;
        tvMarginTop.leftToLeft = ConstraintSet.PARENT_ID;
        tv_select_login_type_title.setLayoutParams(tvMarginTop);

        //modify psg height
        ConstraintLayout.LayoutParams psgMarginTop = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , select_login_type_psg_driver_height);
        psgMarginTop.topMargin = (int) (isLongScreen ? ivHeight * 0.1 : ivHeight * 0.07);
        psgMarginTop.leftMargin = DisplayUtils.dpToPx(32.0F);
        psgMarginTop.rightMargin = DisplayUtils.dpToPx(32.0F);
        // The passenger card is anchored below the title and the driver card below the passenger
        // card, so the vertical order rests on these ids.
        psgMarginTop.topToBottom = R.id.tv_select_login_type_title;
        iv_select_login_type_psg.setLayoutParams(psgMarginTop);

        //modify driver height
        ConstraintLayout.LayoutParams driverMarginTop = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , select_login_type_psg_driver_height);
        driverMarginTop.topMargin = DisplayUtils.dpToPx(28.0F);
        driverMarginTop.leftMargin = DisplayUtils.dpToPx(32.0F);
        driverMarginTop.rightMargin = DisplayUtils.dpToPx(32.0F);
        driverMarginTop.topToBottom = R.id.iv_select_login_type_psg;
        iv_select_login_type_driver.setLayoutParams(driverMarginTop);

        //modify confirm height
        ConstraintLayout.LayoutParams confirmMarginBottom = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(80.0F)
                , DisplayUtils.dpToPx(80.0F));
        confirmMarginBottom.bottomMargin = (int) (isLongScreen ? ivHeight * 0.12 : ivHeight * 0.05);
        confirmMarginBottom.leftToLeft = ConstraintSet.PARENT_ID;
        confirmMarginBottom.rightToRight = ConstraintSet.PARENT_ID;
        confirmMarginBottom.bottomToBottom = ConstraintSet.PARENT_ID;
        iv_confirm.setLayoutParams(confirmMarginBottom);

    }

    @Override
    public StartLoginRoleViewmodel createViewModel() {
        return new ViewModelProvider(this).get(StartLoginRoleViewmodel.class);
    }


    /**
     * updateRoleSelection must run first because it compares against the old isPsgSelected;
     * setting the flag first would make it return early and skip the restyle. The flag is written
     * only when it actually changes.
     */
    public final void selectRole(boolean isPsg) {
        updateRoleSelection(isPsg);
        if (isPsg) {
            if (isPsgSelected) {
                return;
            }
            isPsgSelected = true;
        } else {
            if (!isPsgSelected) {
                return;
            }
            isPsgSelected = false;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_login_type;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * Both the confirm text and the confirm icon land here. Passengers go to the index screen, and
     * drivers go to verification for the current user with argument 1. A tracking event is logged
     * for each path, then the chosen type is logged and the screen finishes.
     */
    @OnClick({R.id.tv_select_login_type_activity_confirm, R.id.iv_confirm})
    public void onConfirmClick() {
        if (isPsgSelected) {
            IndexNewActivityRouter.startIndexNewActivity(this);
            AdTrackUtil.onEvent(this, "ckd_basic_app_firstPage_click_rideTaxi");
        } else {
            VerifyUtil.startVerifyForCurrentUser(context, 1);
            AdTrackUtil.onEvent(this, "ckd_basic_app_firstPage_click_driving");
        }

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("type", isPsgSelected ? 1 : 2);//搭车 1  顺风车 2
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_chooseTravel_type_click", eventValues);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before ScreenUtil and adjustLayoutParams run, since both use the
        // bound fields.
        ButterKnife.bind(this);
        ScreenUtil.setStatusBarTransparent(this, select_login_type_container);

        adjustLayoutParams();
        // Stores true under sp_show_start_login_type as soon as the screen is created, not when a
        // role is confirmed.
        UserPrefs.getInstance().cacheBoolean("sp_show_start_login_type", true);

        // 登录欢迎页面跳转过来，默认选中顺风车
        isFromVerifyWelcome = getIntent().getBooleanExtra(FROM_VERIFY_WELCOME_KEY, false);
        // Each branch makes the unselected role's image and caption row fully opaque.
        if (isFromVerifyWelcome) {
            selectRole(false);
            iv_select_login_type_psg.setImageAlpha(255);
            ll_select_login_type_psg.setAlpha(1.0f);
        } else {
            selectRole(true);
            iv_select_login_type_driver.setImageAlpha(255);
            ll_select_login_type_driver.setAlpha(1.0f);
        }
        // The reply comes back through the observer from onViewModelObserved and may override the
        // role chosen just above.
        viewModel.requestPromoteInfo();

        AdTrackUtil.onEvent(this, "ckd_basic_app_firstPage");
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_chooseTravel_type_view", null);

    }

    /**
     * Card taps only change the selection; navigation waits for onConfirmClick.
     */
    @OnClick(R.id.iv_select_login_type_driver)
    public void onDriverClick() {
        selectRole(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so the user can leave only by confirming a
        // role; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.iv_select_login_type_psg)
    public void onPsgClick() {
        selectRole(true);
    }
}
