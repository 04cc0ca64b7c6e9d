/*
 * Shows a driver's usual routes as a horizontal list on the home page, with an auto-bid bubble and
 * a new-driver guide bubble on top. setRouteData stores the server response, bindRouteData copies
 * its routes into the shared routes list, adds a placeholder entry, hands the list to the adapter,
 * decides the auto-bid bubble and caches the raw routes in UserPrefs, then the visible entries are
 * logged. Adapter callbacks and the add-route text open edit or list pages and log the click.
 * While attached to a window the view receives EventBus events, and a login-invalid event swaps
 * the list for two shift placeholders.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import app.util.CollectionUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity;
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.home.adapter.HomeRoutesPlusAdapterV10;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage2.UserPrefs;

/**
 * 首页常用路线区域
 */
public class HomeDriverUsualRoutePlusItemV10 extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in the constructor through the generated binding class, which
     * throws if any of these ids is missing from the inflated layout; the fields are null again
     * after unbind.
     */
    @BindView(R.id.tvAddRoute)
    TextView tvAddRoute;
    @BindView(R.id.rl_route)
    RecyclerView rl_route;
    @BindView(R.id.vShade)
    View vShade;
    @BindView(R.id.ivAutoBubble)
    CustomBubbleView ivAutoBubble;

    @BindView(R.id.fl_bubble)
    FrameLayout fl_bubble;
    @BindView(R.id.iv_close_bubble)
    ImageView iv_close_bubble;
    @BindView(R.id.tv_bubble)
    TextView tv_bubble;
    public Context context;
    /**
     * Starts at 1 so addUsualRoute allows an add before any response has been bound; bindRouteData
     * then overwrites it with the response's remaining route count.
     */
    public int routeRemain = 1;

    /**
     * Last response from setRouteData; bindRouteData reads its routes and remaining count, and the
     * add-route text passes it whole to the edit screen.
     */
    public GetUsualRouteListResp routeListResp;
    /**
     * Shared with the adapter through setRoutes and changed in place, so any index from an adapter
     * callback or from the layout manager is used directly on this list. It holds server routes
     * plus the placeholders added by bindRouteData or showShiftRoutes.
     */
    public List<UsualRouteEntity> routes = new ArrayList<>();
    public HomeRoutesPlusAdapterV10 adapter;
    public LinearLayoutManager layoutManager;
    public RectF clipRect;
    public Path clipPath;

    public int itemCount = 0;
    public int lastPosition = 0;
    public int firstPosition = 0;
    public int visibleCount = 0;
    public int scrollOffset = 0;

    public HomeDriverUsualRoutePlusItemV10(Context context) {
        this(context, (AttributeSet) null);
    }

    public HomeDriverUsualRoutePlusItemV10(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view and bound before initViews runs, because initViews
     * uses rl_route and iv_close_bubble, which are null until ButterKnife fills them.
     */
    public HomeDriverUsualRoutePlusItemV10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.item_home_driver_usual_route_plus_v10, this, true));
        initViews();
    }

    /**
     * Each add callback opens the same edit page with an empty routeId and a usual_route_type of
     * 1, 2 or 3, then logs the click with route type 1, 2 or 0 and last value 2.
     */
    public HomeRoutesPlusAdapterV10.OnRouteActionListener adapterListener = new HomeRoutesPlusAdapterV10.OnRouteActionListener() {
        @Override
        public void onAddFirstRoute() {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("routeId", "");
            paramMap.put("count", 0);
            paramMap.put("usual_route_type", 1);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusNewPage", -1, paramMap, 0);
            HomePageTrackUtil.trackRouteClick(false, 1, 0, 0, 2);
        }

        @Override
        public void onAddOtherRoute() {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("routeId", "");
            int routeCount = 0;
            // 只统计类型 1、2、102、103 以外的路线
            for (int i = 0; i < routes.size(); i++) {
                if (routes.get(i).getUsual_route_type() == 1 ||
                        routes.get(i).getUsual_route_type() == 2
                        || routes.get(i).getUsual_route_type() == 102
                        || routes.get(i).getUsual_route_type() == 103) {
                    continue;
                } else {
                    routeCount += 1;
                }
            }
            // Worked case: a list holding one type-1 route, two routes of another type and the
            // appended type-103 entry gives count 2.
            paramMap.put("count", routeCount);
            paramMap.put("usual_route_type", 3);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusNewPage", -1, paramMap, 0);
            HomePageTrackUtil.trackRouteClick(false, 0, 0, 0, 2);
        }

        @Override
        public void onAddSecondRoute() {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("routeId", "");
            paramMap.put("count", 0);
            paramMap.put("usual_route_type", 2);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusNewPage", -1, paramMap, 0);
            HomePageTrackUtil.trackRouteClick(false, 2, 0, 0, 2);
        }

        @Override
        public void onRouteClick(int position, boolean broastVisible) {
            onRouteItemClick(position, broastVisible);
        }
    };

    public final void initViews() {
        adapter = new HomeRoutesPlusAdapterV10(context);

        // A horizontal LinearLayoutManager lays the routes out as one scrolling row;
        // trackVisibleRoutes later asks this same manager for the visible range.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_route.setLayoutManager(layoutManager);
        adapter.setOnRouteActionListener(adapterListener);
        rl_route.setAdapter(adapter);

        iv_close_bubble.setOnClickListener(view -> hideNewDriverGuide(view));

        rl_route.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change while the auto-bid bubble shows hides it and stores the
                // time under the key updateAutoBubble reads, so a nonzero value there keeps the
                // bubble from showing again.
                if (ivAutoBubble.getVisibility() == VISIBLE) {
                    MKUtils.INSTANCE.putValue("sp_usual_route_guide_bubble_time", System.currentTimeMillis());
                    ivAutoBubble.setVisibility(GONE);
                }
                // Visible routes are logged only when scrolling settles, so each scroll logs the
                // final visible range.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleRoutes();
                }
            }
        });
    }

    /**
     * Binding runs first so trackVisibleRoutes indexes the rebuilt routes list; the area-show
     * event is logged on every call.
     */
    public void setRouteData(GetUsualRouteListResp usualRouteList) {
        routeListResp = usualRouteList;
        bindRouteData();
        trackVisibleRoutes();
        HomePageTrackUtil.trackRouteAreaShow();
    }

    @Override
    public void setAlpha(float alpha) {
        // vShade is null until ButterKnife binds it and again after unbind, hence the check; the
        // override applies alpha only to vShade and does not call super, so this view itself keeps
        // its alpha.
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }


    /**
     * The whole list is stored as one Gson JSON string; the TypeToken keeps the element type for
     * the generic list. A null or empty list stores an empty string, and the remaining count is
     * stored in either case.
     */
    public final void saveRouteCache(List<UsualRouteEntity> routeEntityList, int remain) {
        if (routeEntityList != null && routeEntityList.size() > 0) {
            Type type = new TypeToken<List<UsualRouteEntity>>() {}.getType();
            String content = new Gson().toJson(routeEntityList, type);
            UserPrefs.getInstance().putString("dhome_usual_route_list", content);
        } else {
            UserPrefs.getInstance().putString("dhome_usual_route_list", "");
        }
        UserPrefs.getInstance().putInt("dhome_usual_route_remain", remain);
    }


    public final void bindRouteData() {
        // Does nothing when context is null or the user is logged out; routeListResp must already
        // be set, as setRouteData does before calling here.
        if (context != null && UserManager.isLogin()) {
            if (routeListResp.getRoutes() != null) {
                if (!routes.isEmpty()) {
                    routes.clear();
                }
                // The list is rebuilt in response order, keeping every route, before any
                // placeholder is added.
                for (int i = 0; i < routeListResp.getRoutes().size(); i++) {
                    UsualRouteEntity t = routeListResp.getRoutes().get(i);
                    if (t.getRoute_plus() == 1 || t.getRoute_plus() == 2) {
                        if (t.getUsual_route_type() == 1) {
                        } else if (t.getUsual_route_type() == 2) {
                        } else if (t.getUsual_route_type() == 102) {
                        }
                    }
                    routes.add(routeListResp.getRoutes().get(i));
                }

                // Placeholder rule: an empty response gets one type-102 entry at index 0, and one
                // to seven routes get a type-103 add entry at the end, so 3 routes become 4
                // entries; with eight or more routes nothing is appended.
                tvAddRoute.setVisibility(VISIBLE);
                if (routes.size() <= 0) {
                    UsualRouteEntity usualRouteEntity1 = new UsualRouteEntity();
                    usualRouteEntity1.setUsual_route_type(102);
                    usualRouteEntity1.setUsual_route_name("路线1");
                    routes.add(0, usualRouteEntity1);
                }else if (routes.size()<8){
                    UsualRouteEntity usualRouteEntity1 = new UsualRouteEntity();
                    usualRouteEntity1.setUsual_route_type(103);
                    usualRouteEntity1.setUsual_route_name("添加路线");
                    routes.add( usualRouteEntity1);
                }

                if (adapter != null) {
                    adapter.setRoutes(routes);
                    updateAutoBubble(routes);
                }
                routeRemain = routeListResp.getUsual_route_remain();
                // The cache gets the response's own list, so the placeholders added above are
                // never saved.
                saveRouteCache(routeListResp.getRoutes(), routeRemain);

            }
            loaded = false;
        }
    }

    /**
     * Allowed while routeRemain is above zero; the count passed covers every entry in routes,
     * placeholders included, and is 0 for an empty list. At 0 or below a limit-reached toast is
     * shown instead.
     */
    public final void addUsualRoute() {
        if (routeRemain > 0) {
            DriverUsualRouteAddActivity.startActivity2(context, "add_usual_route", null, (routes != null && routes.size() > 0) ? routes.size() : 0);
        } else {
            ToastUtil.show("对不起，您的路线数已达到上限");
        }
    }

    /**
     * Opens the route list page for the entry at position, then logs the click; the log marks a
     * label when the entry has a content list or non-empty route-plus text, and sends 3 when
     * route_plus is nonzero, otherwise 1.
     */
    public final void onRouteItemClick(int position, boolean broastVisible) {
        ThreshRouter.INSTANCE.openUsualRoutePlusList(context, routes.get(position), "", "0");
        if (!CollectionUtils.isEmpty(routes) && position < routes.size() && routes.get(position) != null) {
            int route_plus = routes.get(position).getRoute_plus();
            boolean isLaber = routes.get(position).getContent_list() != null || !StringUtils.isEmpty(routes.get(position).getRoutePlusContext());
            HomePageTrackUtil.trackRouteClick(isLaber, routes.get(position).getUsual_route_type(), routes.get(position).getFrom_type(), routes.get(position).getUsual_route_id(), route_plus != 0 ? 3 : 1);
        }
    }

    /**
     * Reached from the generated binding's debounced listener on tvAddRoute; it opens the edit
     * screen with the whole last response and logs the add click.
     */
    @OnClick(R.id.tvAddRoute)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvAddRoute) {
            // 点击事件
            ThreshEditUsualRouteActivity.Companion companion = ThreshEditUsualRouteActivity.Companion;
            companion.start(context, routeListResp, true);
            HomePageTrackUtil.trackAddRouteClick();
        }
    }

    public boolean loaded = true;

    /**
     * Entries of types 100 to 103, the placeholder types, are logged with route type 0 and last
     * value 2, while every other type logs its own type and 3 or 1 by route_plus; unlike a click,
     * a label here depends only on the content list.
     */
    public final void trackVisibleRoutes() {
        List<UsualRouteEntity> visibleRoutes = getRecycleViewVisibleItems();
        if (visibleRoutes != null && visibleRoutes.size() > 0) {
            for (int i = 0; i < visibleRoutes.size(); i++) {
                UsualRouteEntity route = visibleRoutes.get(i);
                if (route != null) {
                    if (route.getUsual_route_type() == 103 ||
                            route.getUsual_route_type() == 102
                            || route.getUsual_route_type() == 101
                            || route.getUsual_route_type() == 100) {
                        HomePageTrackUtil.trackRouteShow(route.getContent_list() != null, 0, route.getFrom_type(), route.getUsual_route_id(), 2);
                    } else {
                        boolean isLaber = route.getContent_list() != null;
                        int route_plus = route.getRoute_plus();
                        HomePageTrackUtil.trackRouteShow(isLaber, route.getUsual_route_type(), route.getFrom_type(), route.getUsual_route_id(), route_plus != 0 ? 3 : 1);
                    }
                }

            }

        }
    }

    /**
     * Returns null when routes is empty, else the non-null entries from the first to the last
     * visible position inclusive; for example first 1 and last 3 yield entries 1, 2 and 3.
     * Positions outside the list, including -1 when nothing is laid out, are skipped.
     */
    private List<UsualRouteEntity> getRecycleViewVisibleItems() {
        if (routes != null && routes.size() > 0) {
            //从布局管理器中获取第一个可视Item的索引
            int firstPostion = layoutManager.findFirstVisibleItemPosition();
            //从布局管理器中获取最后一个可视Item的索引
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            //收集可见的路线
            List<UsualRouteEntity> current = new ArrayList<>();
            //从第一个可视Item的索引开始循环
            for (int i = firstPostion; i <= lastPosition; i++) {
                //如果index合理
                if (i >= 0 && i < routes.size()) {
                    UsualRouteEntity item = routes.get(i);
                    if (item != null) {
                        current.add(item);
                    }
                }
            }
            return current;
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressModifyEventForDOrderList event) {
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration and unregistration are paired with attach and detach, so the subscribers
        // below receive events only while the view is in a window.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInvalidEvent event) {
        // A login-invalid event drops all routes and shows the two shift placeholders in their
        // place.
        if (event != null) {
            if (routes != null) {
                routes.clear();
            }
            showShiftRoutes(true);
        }
    }

    /**
     * With false nothing changes; with true the list becomes exactly two entries, type 100 then
     * type 101, which the adapter and the bubble check then receive.
     */
    public final void showShiftRoutes(boolean isVisile) {
        if (isVisile) {
            List<UsualRouteEntity> shiftRoutes = new ArrayList<>(2);
            UsualRouteEntity routeUp = new UsualRouteEntity();
            routeUp.setUsual_route_name("上班");
            routeUp.setUsual_route_type(100);

            UsualRouteEntity routeDown = new UsualRouteEntity();
            routeDown.setUsual_route_name("下班");
            routeDown.setUsual_route_type(101);

            shiftRoutes.add(routeUp);
            shiftRoutes.add(routeDown);
            if (!routes.isEmpty()) {
                routes.clear();
            }
            routes.addAll(shiftRoutes);
            adapter.setRoutes(routes);
            updateAutoBubble(routes);
        }

    }

    /**
     * Hides the guide bubble, stores 2 under the guide key and posts a guide-change event with 1
     * for other subscribers.
     */
    private void hideNewDriverGuide(View view) {
        fl_bubble.setVisibility(GONE);
        UserPrefs.getInstance().putInt("sp_carpool_new_driver_guide_main_page", 2);
        EventBusHelper.post(new NewDriverGuideChangeEvent(1));
    }

    public final void updateAutoBubble(List<UsualRouteEntity> routes) {
        // The bubble can show only when the row is scrolled to its start, the list is non-empty
        // and its first entry is neither the 102 nor the 103 placeholder; a first entry whose
        // autobid status is "new" also hides it.
        if (rl_route.computeHorizontalScrollOffset() == 0 && !CollectionUtils.isEmpty(routes) &&
                routes.get(0).getUsual_route_type() != 102&&
                routes.get(0).getUsual_route_type() != 103) {
            if (!"new".equals(routes.get(0).getAutobid_status())) {
                // 常用路线自动接单气泡展示逻辑
                MKUtils mk = MKUtils.INSTANCE;
                long abTime = mk.getLong("sp_usual_route_guide_bubble_time",0);
                long longNewAbTime = mk.getLong("sp_new_usual_route_guide_bubble_time",0);
                // Shown only if never dismissed (dismiss time 0) and either never shown before or
                // isExceedMinutes accepts the first-shown time against now with 2880; the
                // first-shown time is recorded once and never reset, so after the first showing
                // the bubble stays hidden until that check passes, then shows on each check until
                // dismissed.
                if (abTime == 0 && (longNewAbTime == 0 || TimeFormatUtils.isExceedMinutes(longNewAbTime, System.currentTimeMillis(), 2880))) {
                    ivAutoBubble.setVisibility(VISIBLE);
                    if (longNewAbTime == 0) {
                        mk.putLong("sp_new_usual_route_guide_bubble_time",System.currentTimeMillis());
                    }
                    ivAutoBubble.setOnClickListener(v -> {
                        hideAutoBubble(v);
                    });
                    // 自动接单气泡展示埋点
                    HashMap<String, Object> map = new HashMap<>();
                    // An open event with an empty parameter map is logged each time the bubble is
                    // made visible.
                    AdTrackUtil.onEvent(context, "ddcx_driver_home_page_usuaroute_open_auto_sw", map);
                } else {
                    ivAutoBubble.setVisibility(GONE);
                }
            } else {
                ivAutoBubble.setVisibility(GONE);
            }
        } else {
            ivAutoBubble.setVisibility(GONE);
        }
    }

    private void hideAutoBubble(View v) {
        // Storing the time makes the dismiss value nonzero, which stops updateAutoBubble from
        // showing the bubble again.
        MKUtils.INSTANCE.putValue("sp_usual_route_guide_bubble_time",System.currentTimeMillis());
        ivAutoBubble.setVisibility(GONE);
    }

    public void refresh() {
    }

}
