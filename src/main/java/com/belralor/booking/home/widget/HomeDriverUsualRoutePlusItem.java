/*
 * Shows a driver's usual routes on the home page as a horizontal strip, with a tips icon, an add
 * button and a guide bubble. setRouteList stores the server response, and bindRoutes filters it
 * into the shared routes list. bindRoutes may also insert placeholder entries of types 100, 101
 * and 102 before handing the list to the adapter and caching the raw response in UserPrefs. The
 * routes list is then indexed by adapter position for click and exposure tracking, so its order
 * must match what the strip shows. The item listens on the event bus only between attach and
 * detach.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import app.analytics.events.ApiConfig;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.util.CollectionUtils;
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity;
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.home.adapter.HomeRoutesPlusAdapter;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;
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
 * Description:常跑路线，支持增值能力(plus)
 */
public class HomeDriverUsualRoutePlusItem extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in the constructor; setupViews reads several of these views, so
     * binding must come first.
     */
    @BindView(R.id.tvAddRoute)
    TextView tvAddRoute;

    @BindView(R.id.rl_route)
    RecyclerView rl_route;
    @BindView(R.id.cl_user_root)
    ViewGroup cl_user_root;
    @BindView(R.id.vShade)
    View vShade;

    @BindView(R.id.fl_bubble)
    FrameLayout fl_bubble;
    @BindView(R.id.tv_bubble)
    TextView tv_bubble;
    @BindView(R.id.iv_close_bubble)
    ImageView iv_close_bubble;


    @BindView(R.id.tvTips)
    ImageView tvTips;

    public Context context;

    /**
     * Starts at 1, so addRoute lets the user add a route before any response arrives; bindRoutes
     * overwrites it with the server's remaining count.
     */
    public int usualRouteRemain = 1;

    public LinearLayoutManager layoutManager;
    public HomeRoutesPlusAdapter rollAdapter;
    /**
     * Holds the filtered server routes plus any placeholder entries; it is only cleared and
     * refilled, never reassigned, and click handlers read entries by adapter position from it.
     */
    public List<UsualRouteEntity> routes = new ArrayList<>();
    public int usualRouteCount = 0;

    public GetUsualRouteListResp routeListResp;

    public HomeDriverUsualRoutePlusItem(Context context) {
        this(context, null);
    }

    public HomeDriverUsualRoutePlusItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDriverUsualRoutePlusItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout is added under this view and the returned view is this
        // item itself, which is what ButterKnife binds against.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_driver_usual_route_plus, this, true);
        ButterKnife.bind(this, view);
        this.context = context;

        setupViews();
    }

    /**
     * Both clickable views share one handler and are told apart by id; each branch opens a page
     * and then records a click event.
     */
    @OnClick({R.id.tvAddRoute, R.id.tvTips,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTips:
                WebviewActivity.openUrl(context, ApiConfig.getWebUrl("web-10d518f/"));
                HomePageTrackUtil.trackTipsClick();
                break;
            case R.id.tvAddRoute:
                ThreshEditUsualRouteActivity.Companion.start(context, routeListResp, true);
                HomePageTrackUtil.trackAddRouteClick();
                break;

        }
    }

    /**
     * Starts true and is set to false only at the end of a bindRoutes pass that got past the login
     * check.
     */
    public boolean needsRefresh = true;

    /**
     * The count passed on is the size of routes, including placeholders; for example [100, 101,
     * one real route] passes 3, and an empty list passes 0.
     */
    public final void addRoute() {
        if (usualRouteRemain > 0) {
            DriverUsualRouteAddActivity.launch(this.context, "add_usual_route", null, routes != null && routes.size() > 0 ? routes.size() : 0);
        } else {
            ToastUtil.show("对不起，您的路线数已达到上限");
        }
    }

    /**
     * Hides the bubble, saves the guide state in preferences and posts a guide-change event so
     * other listeners can update too.
     */
    private void onCloseBubbleClicked(View view) {
        fl_bubble.setVisibility(View.GONE);
        UserPrefs.getInstance().putInt("sp_carpool_new_driver_guide_main_page", 2);
        EventBusHelper.post(new NewDriverGuideChangeEvent(1));
    }

    public void reload() {
    }

    public final void setupViews() {
        // The layout params object of the bound root group is set on this item after forcing it to
        // full width and content height.
        ViewGroup.LayoutParams layoutParams = cl_user_root.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);

        rollAdapter = new HomeRoutesPlusAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_route.setLayoutManager(layoutManager);
        rollAdapter.setOnRouteActionListener(adapterListener);
        rl_route.setAdapter(rollAdapter);
        // Negative 5dp offsets on both sides make each pair of neighbouring cards overlap by about
        // 10dp in total.
        rl_route.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtil.dip2px(view.getContext(), -5);
                outRect.right = DensityUtil.dip2px(view.getContext(), -5);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        iv_close_bubble.setOnClickListener(this::onCloseBubbleClicked);

        // Exposure is reported only once scrolling settles, so the routes counted are the ones
        // visible at rest rather than every one swept past.
        rl_route.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleRoutes();
                }
            }
        });
    }

    /**
     * Caches the raw response list, not the filtered list with placeholders; a null or empty list
     * is stored as an empty string, and the remain count is always written.
     */
    public final void saveUsualRoutes(List<UsualRouteEntity> routeList, int remain) {
        if (routeList != null && routeList.size() > 0) {
            Type type = new TypeToken<List<UsualRouteEntity>>() {
            }.getType();
            Gson gson = new Gson();
            String json = gson.toJson(routeList, type);
            UserPrefs.getInstance().putString("dhome_usual_route_list", json);
        } else {
            UserPrefs.getInstance().putString("dhome_usual_route_list", "");
        }
        UserPrefs.getInstance().putInt("dhome_usual_route_remain", remain);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressModifyEventForDOrderList event) {
    }

    /**
     * Drops any loaded routes and falls back to the two work placeholders, so the strip shows
     * nothing specific to the user who was signed out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInvalidEvent event) {
        if (event != null) {
            if (routes != null) {
                routes.clear();
            }
            showDefaultRoutes(true);
        }
    }

    /**
     * Without a context or a login nothing changes, and needsRefresh stays as it was.
     */
    public final void bindRoutes() {
        if (context == null || !UserManager.isLoggedIn()) {
            return;
        }
        cl_user_root.setVisibility(View.VISIBLE);
        if (routeListResp.getRoutes() != null) {
            if (!routes.isEmpty()) {
                routes.clear();
            }

            // hasUserRoute turns false if any route has route_plus 1 or 2, and hasWorkDirection
            // turns true if any route has type 1 or 2. Both checks cover routes with
            // home_recommend set, even though only home_recommend == 0 routes are kept.
            boolean hasUserRoute = true;
            boolean hasWorkDirection = false;
            for (int i = 0; i < routeListResp.getRoutes().size(); i++) {
                if (routeListResp.getRoutes().get(i).getRoute_plus() == 1 || routeListResp.getRoutes().get(i).getRoute_plus() == 2) {
                    //路线有增值任务
                    hasUserRoute = false;
                }
                if (routeListResp.getRoutes().get(i).getHome_recommend() == 0) {
                    routes.add(routeListResp.getRoutes().get(i));
                }
                //如果有上班路线或者上下班路线，就不展示工作路线添加位置
                if (routeListResp.getRoutes().get(i).getUsual_route_type() == 1 || routeListResp.getRoutes().get(i).getUsual_route_type() == 2) {
                    hasWorkDirection = true;
                }

            }
            // Example: kept routes [type 3], no work route → [100, 101, type 3] with the add
            // button hidden; kept [type 1, type 3], no plus routes → [102, type 1, type 3]; a plus
            // route present and nothing kept → [102].
            tvAddRoute.setVisibility(View.VISIBLE);
            if (!hasWorkDirection) {
                UsualRouteEntity workOnRoute = new UsualRouteEntity();
                workOnRoute.setUsual_route_name("上班");
                workOnRoute.setUsual_route_type(100);
                UsualRouteEntity workOffRoute = new UsualRouteEntity();
                workOffRoute.setUsual_route_name("下班");
                workOffRoute.setUsual_route_type(101);
                routes.add(0, workOnRoute);
                routes.add(1, workOffRoute);

                tvAddRoute.setVisibility(View.GONE);
            } else if (hasUserRoute && routes.size() < 8) {
                UsualRouteEntity addRoute = new UsualRouteEntity();
                addRoute.setUsual_route_type(102);
                addRoute.setUsual_route_name("路线1");
                routes.add(0, addRoute);
            } else if (routes.size() == 0) {
                UsualRouteEntity addRoute = new UsualRouteEntity();
                addRoute.setUsual_route_type(102);
                addRoute.setUsual_route_name("路线1");
                routes.add(addRoute);
            }

            if (rollAdapter != null) {
                rollAdapter.setRoutes(routes);
            }
            // Taken from the response and saved together with the raw routes, so the cached list
            // and remain count stay in step.
            usualRouteRemain = routeListResp.getUsual_route_remain();
            saveUsualRoutes(routeListResp.getRoutes(), usualRouteRemain);
        } else {
            // When the response has no route list, the strip stays visible with whatever routes
            // and adapter data it already had.
            cl_user_root.setVisibility(View.VISIBLE);
        }
        needsRefresh = false;
    }

    /**
     * With hasCache false this does nothing, leaving the current list and adapter untouched.
     */
    public final void showDefaultRoutes(boolean hasCache) {
        if (hasCache) {
            List<UsualRouteEntity> routeList = new ArrayList<>(2);
            UsualRouteEntity workOnRoute = new UsualRouteEntity();
            workOnRoute.setUsual_route_name("上班");
            workOnRoute.setUsual_route_type(100);
            UsualRouteEntity workOffRoute = new UsualRouteEntity();
            workOffRoute.setUsual_route_name("下班");
            workOffRoute.setUsual_route_type(101);
            routeList.add(workOnRoute);
            routeList.add(workOffRoute);
            if (!routes.isEmpty()) {
                routes.clear();
            }
            routes.addAll(routeList);
            rollAdapter.setRoutes(routes);
        }
    }


    /**
     * Placeholders (types 100, 101, 102) are reported with type 0, no id data of their own and a
     * final argument of 2. Real routes report their own type, with 3 when route_plus is non-zero
     * and 1 otherwise.
     */
    public final void trackVisibleRoutes() {
        List<UsualRouteEntity> dataList = getRecycleViewVisibleItems();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                UsualRouteEntity entity = dataList.get(i);
                if (entity != null) {
                    if (entity.getUsual_route_type() == 102 || entity.getUsual_route_type() == 101 || entity.getUsual_route_type() == 100) {
                        HomePageTrackUtil.trackRouteExposure(entity.getContent_list() != null, 0, entity.getFrom_type(), entity.getUsual_route_id(), 2);
                    } else {
                        HomePageTrackUtil.trackRouteExposure(entity.getContent_list() != null, entity.getUsual_route_type(), entity.getFrom_type(), entity.getUsual_route_id(), entity.getRoute_plus() != 0 ? 3 : 1);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty list. When nothing is laid out, both find calls return
     * RecyclerView.NO_POSITION (-1), so the loop runs only for i = -1, which the range check
     * skips, and an empty list comes back.
     */
    private List<UsualRouteEntity> getRecycleViewVisibleItems() {
        if (routes == null || routes.size() <= 0) {
            return null;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        List<UsualRouteEntity> dataList = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (i >= 0 && i < routes.size()) {
                UsualRouteEntity item = routes.get(i);
                if (item != null) {
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    /**
     * Callbacks raised by the adapter's cards. All three add actions open the same edit page with
     * an empty routeId, using usual_route_type 1 for the morning commute, 3 for a general route
     * and 2 for the evening commute.
     */
    public HomeRoutesPlusAdapter.OnRouteActionListener adapterListener = new HomeRoutesPlusAdapter.OnRouteActionListener() {

        @Override
        public void onAddWorkOnRoute() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("routeId", "");
            params.put("count", 0);
            params.put("usual_route_type", 1);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusPage", -1, params, 0);

            HomePageTrackUtil.trackRouteClick(false, 1, 0, 0, 2);
        }

        @Override
        public void onAddUsualRoute() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("routeId", "");

            // Counts entries that are not type 1, 2 or 102. For example [102, type 1, type 3, type
            // 3] gives 2, while [100, 101, type 3] gives 3 because the two placeholders are
            // counted.
            int count = 0;
            for (int i = 0; i < routes.size(); i++) {
                if (!(routes.get(i).getUsual_route_type() == 1 || routes.get(i).getUsual_route_type() == 2 || routes.get(i).getUsual_route_type() == 102)) {
                    count++;
                }
            }
            params.put("count", count);
            params.put("usual_route_type", 3);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusPage", -1, params, 0);

            HomePageTrackUtil.trackRouteClick(false, 3, 0, 0, 2);
        }

        @Override
        public void onAddWorkOffRoute() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("routeId", "");
            params.put("count", 0);
            params.put("usual_route_type", 2);
            ThreshPageRouter.INSTANCE.openPage(context, "belralor://DEditUsualRoutePlusPage", -1, params, 0);

            HomePageTrackUtil.trackRouteClick(false, 2, 0, 0, 2);
        }

        @Override
        public void onRouteClicked(int position, boolean tipShow) {
            trackRouteItemClick(position, tipShow);
        }
    };

    public final void trackRouteItemClick(int position, boolean tipShow) {
        // Opens the route's detail list first; the tracking below then rechecks the position and
        // entry before reading route fields.
        ThreshRouter.INSTANCE.openUsualRoutePlusList(context, routes.get(position), "", "0");
        if (!CollectionUtils.isEmpty(routes) && position < routes.size() && routes.get(position) != null) {
            int routePlus = routes.get(position).getRoute_plus();
            // The content flag is true when the route has a content list or a non-empty plus
            // context; the final argument is 3 for plus routes and 1 otherwise.
            HomePageTrackUtil.trackRouteClick(routes.get(position).getContent_list() != null || !(StringUtils.isEmpty(routes.get(position).getRoutePlusContext())), routes.get(position).getUsual_route_type(), routes.get(position).getFrom_type(), routes.get(position).getUsual_route_id(), routePlus != 0 ? 3 : 1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties event delivery to the time the
        // item is in a window, so a detached item keeps no bus reference.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Binds and reports exposure first, then decides on the tips icon from the raw response. For
     * example, 3 routes that are all plus routes hide the icon, 3 routes with 2 plus routes show
     * it and record an exposure, and no routes at all also show it.
     */
    public void setRouteList(GetUsualRouteListResp routeListResp) {
        this.routeListResp = routeListResp;
        bindRoutes();
        trackVisibleRoutes();

        int remainRoute = 0;
        int allRoute = 0;
        if (routeListResp.getRoutes() != null && routeListResp.getRoutes().size() > 0) {
            allRoute = routeListResp.getRoutes().size();
            for (int i = 0; i < routeListResp.getRoutes().size(); i++) {
                UsualRouteEntity routeEntity = routeListResp.getRoutes().get(i);
                if (routeEntity != null && (routeEntity.getRoute_plus() == 2
                        || routeEntity.getRoute_plus() == 1)) {
                    remainRoute++;

                }
            }
        }
        if (routeListResp.getRoutes() == null || routeListResp.getRoutes().size() <= 0) {
            tvTips.setVisibility(View.VISIBLE);
            HomePageTrackUtil.trackTipsExposure();
        } else if (remainRoute == allRoute) {
            //全部都是增值路线任务，不展示icon
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            HomePageTrackUtil.trackTipsExposure();

        }
    }

    /**
     * Overridden without calling super, so a fade passed in changes only the shade overlay's alpha
     * while the item itself stays opaque; the null check covers calls made before binding.
     */
    @Override
    public void setAlpha(float alpha) {
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }
}
