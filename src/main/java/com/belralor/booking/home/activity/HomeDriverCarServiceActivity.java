/*
 * Hosts the driver car-service screen: it lays the page out edge to edge under a transparent
 * status bar, puts a HomeDriverCarServiceNewFragment into the container, and can queue a
 * full-screen ad task. The launch flags and city id arrive through the intent built by start and
 * are read in onPostInitView. When the user pulls down, refreshListener asks the fragment to
 * reload. The fragment reports back through fragmentListener, whose callbacks stop the spinner.
 * Both listeners use serviceFragment and swipeRefreshView, so initView and onPostInitView must run
 * before any refresh.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.tortelix.task.ActivityProviderBuilder;
import com.tortelix.task.ProviderFactory;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.home.controller.task.driver.FullScreenAdTask;
import com.belralor.booking.home.fragment.HomeDriverCarServiceNewFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;

import app.refresh.PullRefreshHeader;

import passenger.view.ErrorListener;

/**
 * @描述 车主车服务页面
 */
public class HomeDriverCarServiceActivity extends BaseActivity {

    /**
     * 手动下拉接口对接
     */
    public SwipeRefreshPlus swipeRefreshView;
    public HomeDriverCarServiceNewFragment serviceFragment;
    public CoordinatorLayout coordinatorLayout;


    public ImageView backButton;
    public CommonToolBar toolBar;
    public View topView;
    public View titleLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_driver_car_service;
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshView = findViewById(R.id.swipeRefreshPlus);
        // Sets the scroll mode of the refresh view to 2. PullRefreshHeader is then attached as the
        // header that the refresh view drives while pulling.
        swipeRefreshView.setScrollMode(2);
        PullRefreshHeader refreshHeader = new PullRefreshHeader(this, swipeRefreshView);
        swipeRefreshView.setRefreshViewController(refreshHeader);
        swipeRefreshView.setOnRefreshListener(refreshListener);
        backButton = findViewById(R.id.iv_back);
        toolBar = findViewById(R.id.layout_title_bar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        titleLine = findViewById(R.id.title_line);
        topView = findViewById(R.id.view_top);
        // setSystemUiVisibility replaces all earlier flags rather than adding to them. The later
        // call with LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR is therefore what finally applies, and
        // LAYOUT_STABLE is dropped.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = topActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        // 加上状态栏黑色字符
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        toolBar.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        // The content is drawn behind the status bar, so the coordinator is pushed down by the
        // status-bar height to keep it clear of the bar.
        marginLayoutParams.setMargins(0, ScreenUtil.getStatusBarHeightRes(this), 0, 0);
        coordinatorLayout.setLayoutParams(marginLayoutParams);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        // topView spans the full width (-1 is MATCH_PARENT) and is exactly one status bar tall, so
        // it fills the strip behind the bar. It fades in as the toolbar collapses.
        layoutParams.width = -1;
        layoutParams.height = ScreenUtil.getStatusBarHeightRes(this);
        topView.setLayoutParams(layoutParams);
        // Gives the toolbar a shared-element name so a transition that uses the same name can
        // animate it between screens.
        ViewCompat.setTransitionName(toolBar, "tool_bar_transition_name");
        toolBar.setLeftIconGone();
        toolBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fade fraction is |offset| / total scroll range, which runs from 0 when
                // expanded to 1 when fully collapsed. For example, range 200 and offset -100 give
                // alpha 0.5 and 100/200*255 = 127.5, which truncates to 127 = 0x7f. The scrim
                // becomes "#7fFFFFFF", half-opaque white. The same fraction drives the alpha of
                // topView and titleLine.
                float  maxOffset = (appBarLayout.getTotalScrollRange()*1.f/1.f);
                float alpha = (Math.abs(verticalOffset) / maxOffset)*1;
                int transitionalParency = (int) (Math.abs(verticalOffset) / maxOffset *255);
                String transitionalFormatter = "#"+ String.format("%02x",transitionalParency)+"FFFFFF";
                toolBar.setContentScrim(Color.parseColor(transitionalFormatter));
                topView.setAlpha(alpha);
                titleLine.setAlpha(alpha);

            }
        });

    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to no ad task and city id 0.
            boolean isShowTask = intent.getBooleanExtra("isShowTask", false);
            int newCityId = intent.getIntExtra("newCityId", 0);
            if (isShowTask) {
                // The full-screen ad task gets the same city id as the fragment and runs through
                // the provider built for this activity.
                ActivityProviderBuilder activityTaskSolution = ProviderFactory.forActivity(this);
                activityTaskSolution.addTask(new FullScreenAdTask(newCityId));
                activityTaskSolution.startTasks();

            }
            serviceFragment = new HomeDriverCarServiceNewFragment();
            serviceFragment.setCityId(newCityId);
            serviceFragment.setRefreshCallback(fragmentListener);
            // replace swaps out any fragment already in the container. serviceFragment is only set
            // when an intent is present, and the refresh listener relies on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.homeDriverCardService, serviceFragment).commit();

        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the dark status-bar style here and returns false to the base class.
        ScreenUtil.setStatusBarBlack( this, null);
        return false;
    }


    public static void start(Context context, boolean isShowTask, Integer newCityId) {
        Intent intent = new Intent(context, HomeDriverCarServiceActivity.class);
        intent.putExtra("isShowTask", isShowTask);
        intent.putExtra("newCityId", newCityId);
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is needed. A null newCityId is read back as the default 0.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate. The Slide from START is set as the exit transition used when this screen
        // hands off to another.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition enterTransition = new Slide(Gravity.START);
        getWindow().setExitTransition(enterTransition);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);

                HomeDriverCarServiceActivity.this.finish();
            }
        });
    }

    public SwipeRefreshPlus.OnRefreshListener refreshListener = new SwipeRefreshPlus.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh() {
            // Pull-down reloads the fragment's data. Pull-up does nothing.
            serviceFragment.refreshData(true);
        }

        @Override
        public void onPullUpToRefresh() {
        }
    };


    /**
     * Both callbacks end the refresh animation, whether the fragment's load fails or only reports
     * a status.
     */
    public ErrorListener fragmentListener = new ErrorListener() {


        @Override
        public void onError(int type, String url, String title) {
            swipeRefreshView.finishRefresh();
        }

        @Override
        public void onStatus(int type) {
            swipeRefreshView.finishRefresh();
        }
    };


}
