/*
 * Shows a driver's usual routes on the home screen as a horizontal list, or, when there are none,
 * a go-to-work card and an after-work card, with a hint bubble that can be closed. Callers pass a
 * response to setRouteData. refreshRoutes copies it into the shared routes list, sets the button
 * and bubble text from the response's experiment group, switches between the list and the empty
 * state, and saves the routes and the remaining quota to user preferences. The two cards and the
 * add button open the address setup screen when no location points exist, and otherwise open the
 * add flow. For some experiment groups the add button opens the edit screen instead. Route taps
 * read from the same routes list by adapter position.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.UsualRouteBubbleSpEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity;
import com.belralor.booking.driver.activity.ThreshDUsualActivity;
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.home.adapter.HomeRoutesAdapter;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.setting.activity.UserAddressSetActivity;
import com.belralor.booking.util.MKUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.push.BusDispatcher;
import app.push.Placeholder2;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.analytics.order.DriverTrack;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout is inflated into this view, and the generated view binding assigns the fields below,
 * so the bound fields hold null after unbind.
 */
@Instrumented
public class HomeDriverUsualRouteItem extends LinearLayout {
    @BindView(R.id.tvAddRoute)
    public TextView tvAddRoute;
    @BindView(R.id.rl_route)
    public RecyclerView rl_route;
    @BindView(R.id.cl_user_root)
    public ViewGroup cl_user_root;
    @BindView(R.id.vShade)
    public View vShade;
    @BindView(R.id.fl_bubble)
    public FrameLayout fl_bubble;
    @BindView(R.id.tv_bubble)
    public TextView tv_bubble;
    @BindView(R.id.iv_close_bubble)
    public ImageView iv_close_bubble;
    @BindView(R.id.constraint_go_to_work)
    public ConstraintLayout constraintGoToWork;
    @BindView(R.id.constraint_after_work)
    public ConstraintLayout constraintAfterWork;
    @BindView(R.id.placeHolder)
    public Placeholder placeHolder;
    public Context context;
    public HomeRoutesAdapter routesAdapter;
    /**
     * Number of routes the driver may still add. It starts at 1 so the add flow works before the
     * first response, and refreshRoutes overwrites it. goToAddRoute shows a limit toast when it is
     * 0 or less.
     */
    public int usualRouteRemain = 1;
    /**
     * One list instance for the life of the view: refreshRoutes clears and refills it in place,
     * and route clicks index into it by adapter position.
     */
    public List<UsualRouteEntity> routes = new ArrayList<>();
    public GetUsualRouteListResp routeListResp;
    /**
     * Experiment group from the last response, 0 by default. Groups 0 and 1 send the add button to
     * the add flow and any other value to the edit screen. Groups 2 and 3 use the edit label.
     * Group 0 uses the guide-key bubble rule, and every other group uses the daily capped rule.
     */
    public int expGroup = 0;
    /**
     * Forwards each adapter item tap, with its position, to onRouteClick.
     */
    public HomeRoutesAdapter.OnRouteClickListener adapterListener = new HomeRoutesAdapter.OnRouteClickListener() {
        @Override
        public void onItemClick(int position, boolean isAddRoute) {
            HomeDriverUsualRouteItem.this.onRouteClick(position, isAddRoute);
        }
    };
    //首次刷新时才更新气泡显示
    public boolean pendingRefresh = true;

    public HomeDriverUsualRouteItem(Context context) {
        this(context, null);
    }

    public HomeDriverUsualRouteItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding must happen before initViews, because initViews reads the bound views.
     */
    public HomeDriverUsualRouteItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_driver_usual_route, this, true);
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on each attach. onDetachedFromWindow makes the matching postSubscribed call with
        // the same view.
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder2 event) {
    }

    /**
     * Runs on the main thread because it changes views. It empties the in-memory routes and shows
     * the entry cards, but leaves the saved preference cache unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInvalidEvent event) {
        if (event != null) {
            if (this.routes != null) {
                this.routes.clear();
            }
            showEmptyState(true);
        }
    }

    @OnClick({R.id.constraint_after_work, R.id.constraint_go_to_work, R.id.tvAddRoute})
    public void onViewClicked(View view) {
        // Both entry cards take the same path whatever expGroup is. Without saved location points,
        // the address setup screen opens with argument 0. Otherwise the add flow opens and an
        // analytics event is sent.
        if (view.getId() == R.id.constraint_go_to_work || view.getId() == R.id.constraint_after_work) {
            if (!UserManager.hasLocationPoints()) {
                UserAddressSetActivity.start(context, 0);
            } else {
                goToAddRoute();
                AdReporter.onEvent(context, "ckd_service_sfc_driver_click_add_route");
            }
        } else if (view.getId() == R.id.tvAddRoute) {
            // Groups 0 and 1 behave like the entry cards. Any other group opens the edit screen
            // with the whole last response and false as the third argument.
            if (expGroup == 0 || expGroup == 1) {
                if (!UserManager.hasLocationPoints()) {
                    UserAddressSetActivity.start(context, 0);
                } else {
                    goToAddRoute();
                    AdReporter.onEvent(context, "ckd_service_sfc_driver_click_add_route");
                }
            } else {
                ThreshEditUsualRouteActivity.Companion.start(context, routeListResp, false);
            }
            //添加常用路线，气泡直接消失
            fl_bubble.setVisibility(GONE);

        }
    }

    /**
     * 跳转添加路线
     */
    private void goToAddRoute() {
        // Passes the current route count, or 0 for an empty list. For example, with 3 routes and a
        // remaining quota of 2, the add screen opens with 3; with a quota of 0, the toast shows
        // instead.
        if (usualRouteRemain > 0) {
            DriverUsualRouteAddActivity.startActivity2(context, "add_usual_route", null, routes != null && routes.size() > 0 ? routes.size() : 0);
        } else {
            ToastUtil.showToast("对不起，您的路线数已达到上限");
        }
    }

    private void initViews() {
        // Takes cl_user_root's layout params object, sets MATCH_PARENT width and WRAP_CONTENT
        // height on it, and applies that same object to this view.
        ViewGroup.LayoutParams lp = cl_user_root.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
        routesAdapter = new HomeRoutesAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_route.setLayoutManager(layoutManager);
        routesAdapter.setOnRouteClickListener(adapterListener);
        rl_route.setAdapter(routesAdapter);

        // Closing the bubble stores 2 under the new-driver guide key. The group-0 rule shows the
        // bubble only while that key reads 1 (its default), so the bubble stays hidden from then
        // on. A NewDriverGuideChangeEvent(1) is also posted.
        iv_close_bubble.setOnClickListener(v -> {
            fl_bubble.setVisibility(GONE);
            AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_main_page", 2);
            BusDispatcher.postToBus(new NewDriverGuideChangeEvent(1));
        });
        // No response has arrived yet, so expGroup is still 0 and only the group-0 rule applies
        // here.
        updateBubbleVisibility();
    }

    private void updateBubbleVisibility() {
        // Returns early if the views are unbound.
        if (fl_bubble == null || constraintGoToWork == null) {
            return;
        }
        // Group 0: the bubble shows only while the guide key is 1 and the go-to-work card is
        // hidden, as it is after showEmptyState(false).
        if (expGroup == 0) {
            int newDriverGuideMainPage = AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_main_page", 1);
            if (newDriverGuideMainPage == 1 && constraintGoToWork.getVisibility() == GONE) {
                fl_bubble.setVisibility(VISIBLE);
            } else {
                fl_bubble.setVisibility(GONE);
            }
        } else {
            // Other groups use a per-user JSON record of times and date, which limits the bubble
            // to one showing per calendar day and three in total. For example, a stored (2,
            // yesterday) shows the bubble and saves (3, today), while a stored (3, any date) keeps
            // it hidden.
            String currentDate = DateUtils2.formatMillisPattern(System.currentTimeMillis(), "yyyyMMdd");
            String usualRouteBubbleKey = "sp_usual_route_bubble_" + UserManager.getCid();
            UsualRouteBubbleSpEntity defaultValue = new UsualRouteBubbleSpEntity(0, "");
            // A missing record falls back to the serialised default record, whose times value is
            // 0.
            String configSPStr = (String) MKUtils.INSTANCE.decodeValueOrDefault(usualRouteBubbleKey, JsonUtils.toJson(defaultValue));
            // A stored empty string skips parsing: the bubble shows and the record restarts at (1,
            // today).
            if (!TextUtils.isEmpty(configSPStr)) {
                // A null parse result goes to the else branch and keeps the bubble hidden.
                UsualRouteBubbleSpEntity usualRouteBubbleSpEntity = JsonUtils.fromJsonLogged(configSPStr, UsualRouteBubbleSpEntity.class);
                if (usualRouteBubbleSpEntity != null && usualRouteBubbleSpEntity.getTimes() < 3 &&
                        //时间已经跳天
                        !usualRouteBubbleSpEntity.getDate().equals(currentDate)) {
                    fl_bubble.setVisibility(VISIBLE);
                    defaultValue = new UsualRouteBubbleSpEntity(usualRouteBubbleSpEntity.getTimes() + 1, currentDate);
                    MKUtils.INSTANCE.putValue(usualRouteBubbleKey, JsonUtils.toJson(defaultValue));
                } else {
                    fl_bubble.setVisibility(GONE);
                }
            } else {
                fl_bubble.setVisibility(VISIBLE);
                defaultValue = new UsualRouteBubbleSpEntity(1, currentDate);
                MKUtils.INSTANCE.putValue(usualRouteBubbleKey, JsonUtils.toJson(defaultValue));
            }
        }
    }

    /**
     * The response is kept so that the group-2/3 edit path can pass it to the edit screen.
     */
    public void setRouteData(GetUsualRouteListResp routeListResp) {
        this.routeListResp = routeListResp;
        refreshRoutes();
    }

    /**
     * 刷新常用路线
     */
    private void refreshRoutes() {
        // When logged out, nothing changes, so the routes already shown stay on screen.
        if (this.context == null || !UserManager.isLoggedIn()) {
            return;
        }
        // A null response only makes the root visible and clears pendingRefresh. Routes, quota and
        // cache stay as they were.
        if (routeListResp == null) {
            cl_user_root.setVisibility(VISIBLE);
            pendingRefresh = false;
            return;
        }
        expGroup = routeListResp.getExp_group();
        cl_user_root.setVisibility(VISIBLE);
        if (!routes.isEmpty()) {
            routes.clear();
        }
        if (!CollectionUtils.isEmpty(routeListResp.getRoutes())) {
            routes.addAll(routeListResp.getRoutes());
        }
        if (routes != null && routes.size() > 0) {
            showEmptyState(false);
            // Groups 2 and 3 label the button with the edit text. onViewClicked sends every group
            // other than 0 and 1 to the edit screen.
            tvAddRoute.setText(expGroup == 2 || expGroup == 3 ? context.getString(R.string.home_edit_route) : context.getString(R.string.home_add_route));
            if (expGroup == 1) {
                tv_bubble.setText("多次发布的路线，\n为您自动添加为常用路线啦~");
            } else if (expGroup == 2) {
                tv_bubble.setText("多次发布的路线添加为常用啦，\n点击可调整路线展示顺序~");
            } else if (expGroup == 3) {
                tv_bubble.setText("路线可以手动调整展示顺序啦，\n快去试试看~");
            } else {
                tv_bubble.setText("支持快捷添加多条路线");
            }
            // For group 0, only initViews and the close button set the bubble. Every other group
            // gets one daily-rule check here, guarded by pendingRefresh.
            if (expGroup != 0) {
                if (pendingRefresh) {
                    pendingRefresh = false;
                    updateBubbleVisibility();
                }
            }
            if (routesAdapter != null) {
                // The point color is set before the routes are passed to the adapter.
                refreshTheme();
                routesAdapter.setRoutes(routes);
            }
        } else {
            showEmptyState(true);
        }
        // Quota and cache are written for every non-null response, even one with no routes. In
        // that case saveRouteCache stores an empty string for the list.
        usualRouteRemain = routeListResp.getUsual_route_remain();
        saveRouteCache(routes, usualRouteRemain);
        pendingRefresh = false;
    }



    /**
     * 曝光上报
     */
    private void reportRouteExposure() {
        // Sends one view event per route whose item view is currently laid out. Each event carries
        // whether the route has a content list, plus its route type and from type.
        List<UsualRouteEntity> usualRouteList = getVisibleItems();
        if (usualRouteList == null || usualRouteList.size() == 0) {
            return;
        }
        for (int i = 0; i < usualRouteList.size(); i++) {
            UsualRouteEntity usualRouteEntity = usualRouteList.get(i);
            if (null == usualRouteEntity) continue;
            DriverTrack.trackUsuRouteView(context, usualRouteEntity.getContent_list() != null,
                    usualRouteEntity.getUsual_route_type(),usualRouteEntity.getFrom_type());
        }
    }

    private List<UsualRouteEntity> getVisibleItems() {
        if (routes == null || routes.size() <= 0) {
            return null;
        }
        List<UsualRouteEntity> itemLists = new ArrayList<>();
        // Only the RecyclerView's current child views are walked, so routes scrolled off screen
        // are left out. A position outside routes, such as RecyclerView.NO_POSITION (-1) during
        // layout, is skipped.
        for (int i = 0; i < rl_route.getChildCount(); i++) {
            if (rl_route.getChildAt(i) != null) {
                int position = rl_route.getChildAdapterPosition(rl_route.getChildAt(i));
                if (position >= 0 && position < routes.size()) {
                    UsualRouteEntity usualRouteEntity = routes.get(position);
                    if (usualRouteEntity != null) {
                        itemLists.add(usualRouteEntity);
                    }
                }
            }
        }
        return itemLists;
    }

    private void onRouteClick(int position, boolean isAddRoute) {
        // Opens ThreshDUsualActivity for the tapped route with two fixed string arguments. The
        // click is tracked only when the position maps to a non-null route.
        ThreshDUsualActivity.launchPage(context, routes.get(position),"","0");
        if (!CollectionUtils.isEmpty(routes) && position < routes.size() && routes.get(position) != null) {
            DriverTrack.trackUsuRouteClick(isAddRoute,routes.get(position).getUsual_route_type(), routes.get(position).getFrom_type(),routes.get(position).getUsual_route_id());
        }
    }

    /**
     * 保存常用路线缓存
     *
     * @param usualRouteRemain 添加常用路线剩余数量
     */
    private void saveRouteCache(List<UsualRouteEntity> routes, int usualRouteRemain) {
        // The TypeToken keeps the generic element type for Gson. An empty or null list stores an
        // empty string rather than a serialised empty array.
        if (routes != null && routes.size() > 0) {
            Type type = new TypeToken<List<UsualRouteEntity>>() {
            }.getType();
            String cacheValue = GsonInstrumentation.toJson(new Gson(), routes, type);
            AppPreferences.getInstance().cacheUserString("dhome_usual_route_list", cacheValue);
        } else {
            AppPreferences.getInstance().cacheUserString("dhome_usual_route_list", "");
        }
        AppPreferences.getInstance().cacheUserInt("dhome_usual_route_remain", usualRouteRemain);
    }

    public void refreshTheme() {
        if (routesAdapter != null) {
            // Reads the driver fallback color from ThemeManager on every call, so calling it again
            // after a theme change updates the adapter.
            routesAdapter.setPointColor(ThemeManager.getInstance().getDriverCircleFallbackColor());
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }

    private void showEmptyState(boolean isShowEmptyState) {
        // Returns without changes while any of these four views is unbound. true hides the list
        // and add button and shows both cards and the placeholder; false does the reverse.
        if (rl_route == null || constraintGoToWork == null || constraintAfterWork == null || placeHolder == null) {
            return;
        }
        if (isShowEmptyState) {
            rl_route.setVisibility(GONE);
            constraintGoToWork.setVisibility(VISIBLE);
            constraintAfterWork.setVisibility(VISIBLE);
            placeHolder.setVisibility(VISIBLE);
            tvAddRoute.setVisibility(GONE);
        } else {
            rl_route.setVisibility(VISIBLE);
            constraintGoToWork.setVisibility(GONE);
            constraintAfterWork.setVisibility(GONE);
            placeHolder.setVisibility(GONE);
            tvAddRoute.setVisibility(VISIBLE);
        }

    }
}
