/*
 * Shows the current user's blacklist in a pull-to-refresh list and lets them remove entries after
 * a confirmation dialog. initView binds the views, makes the status bar transparent, wires
 * pull-down to refreshBlackList and pull-up to loadNextPage, and fades the title bar in as the
 * list scrolls. onViewModelObserved subscribes to three LiveData values from BlackListVM and
 * starts the first load. Those observers and the dialog use blackListAdapter, so they need
 * initView to have run before data arrives. A removal drops the row at once, sends a tracking
 * event and asks the view model to call the server, and a successful call shows a toast and
 * reloads.
 */
package com.belralor.booking.setting.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.BlackUserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.adapter.BlackListAdapterPro;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivityWithVM<BlackListVM> {

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshPlus swipeRefreshPlus;

    @BindView(R.id.rv_black_list)
    RecyclerView recyclerView;//黑名单列表

    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.view_shadow)
    ImageView view_shadow;

    /**
     * 打开黑名单说明网页
     */
    public static void  openBlacklistHelp(Activity topActivity) {
        // AppConfig.getH5Url turns this key into the address of the help page, which opens in the
        // in-app web view.
        String urlKey = "web-blacklist";
        String url = AppConfig.getH5Url(urlKey);
        WebviewActivity.openWebview(topActivity, url, "", false, false, false);
    }


    /**
     * Created in initView; the list observer and the remove dialog both read and change its data.
     */
    public BlackListAdapterPro blackListAdapter;

    @Override
    public void onViewModelObserved() {
        //监听刷新列表操作
        viewModel.refreshDoneSignal.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Posted after every successful page load, so this ends both the pull-down and the
                // pull-up spinner; the value itself is ignored.
                swipeRefreshPlus.stopRefresh();
            }
        });
        viewModel.blackUsersLiveData.observe(this, new Observer<List<BlackUserInfoEntity>>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onChanged(@Nullable List<BlackUserInfoEntity> blackUserInfoEntities) {
                blackListAdapter.setList(blackUserInfoEntities);
                // The shadow is shown only while rows exist, so a null or empty list hides it.
                if (blackUserInfoEntities != null && blackUserInfoEntities.size() > 0) {
                    view_shadow.setVisibility(View.VISIBLE);
                }else{
                    view_shadow.setVisibility(View.GONE);
                }
            }
        });
        viewModel.removeResultSignal.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                ToastUtil.showToastText("移除成功");
                // Reloads with the view model's current page counter, not by resetting it to the
                // first page.
                viewModel.loadBlackList();
            }
        });
        // page starts at 1, so this first load clears the accumulated list and fills it with the
        // first page.
        viewModel.loadBlackList();
    }

    @Override
    public BlackListVM createViewModel() {
        return ViewModelProviders.of(this).get(BlackListVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces the flags set above: LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is
        // added for dark status bar icons, while the fullscreen layout stays.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Content is drawn under the transparent status bar, so the title bar takes its height as
        // padding to stay below it.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(() -> finish());
        //initRefreshView
        swipeRefreshPlus.setScrollMode(1);
        swipeRefreshPlus.setRefreshViewController(new DidaRefreshHeader(topActivity, swipeRefreshPlus));
        swipeRefreshPlus.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                if (swipeRefreshPlus != null) {
                    swipeRefreshPlus.setRefresh(true);
                }
                // refreshBlackList resets the page counter to 1, so the response replaces the list
                // instead of appending to it.
                viewModel.refreshBlackList();
            }

            @Override
            public void onPullUpToRefresh() {
                // The view model only advances its page counter once this request succeeds.
                viewModel.loadNextPage();
            }

        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);//布局样式
        blackListAdapter = new BlackListAdapterPro();//设置黑名单列表适配器
        blackListAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_black_list, null));

        blackListAdapter.addChildClickViewIds(R.id.tv_remove_black_list);
        blackListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Passes the row's user cid and, if the row has business info, its business id;
            // otherwise null, which later skips the stored-preference cleanup.
            showRemoveDialog(position,  blackListAdapter.getItem(position).getUser_cid(), blackListAdapter.getItem(position).getBusiness_info()!=null?blackListAdapter.getItem(position).getBusiness_info().getBusiness_id():null);
        });
        recyclerView.setAdapter(blackListAdapter);

        // A failure while reading the role or sending the event is only printed, so view setup
        // still finishes.
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("userType", UserManager.getUserRole());
            AdTrackUtil.onEvent(this, "ckd_base_app_check_blacklist", args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha is the scroll offset divided by 35dp, capped at 1; at density 3, 35dp is
                // 105px, so an offset of 52px gives about 0.5 and any offset from 105px up gives
                // 1.
                float alpha = Math.min(1f, (float) recyclerView.computeVerticalScrollOffset() / ScreenUtil.dpToPxInt(BlackListActivity.this, 35));
                commonTopTitle.setBgTitleViewAlpha(alpha);
            }
        });
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the status bar style to root_view here before returning false to the base class.
        ScreenUtil.applyStatusBarStyle(this, root_view, true);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从黑名单中删除
     *
     */
    public final void showRemoveDialog(int position, String user_cid, Long business_id) {
        // position is captured when the row is tapped, and the dialog removes that row only after
        // the confirm button is pressed.
        new AlertDialog.Builder()
                .setTitle("确认移出黑名单")
                .setMessage("移出后，平台将不再为你屏蔽该用户。")
                .setCancelText("再想想")
                .setConfirmText("移出黑名单")
                .setConfirmClickListener(v -> {
                    CydeZaHelp.trackViewOnClick(v);
                    // The row is removed before the server answers; if the request fails, no
                    // success signal arrives and the row stays hidden until the next load.
                    blackListAdapter.removeAt(position);
                    // Same rule as the list observer: the shadow stays only while rows remain.
                    if (blackListAdapter.getData() != null && blackListAdapter.getData().size() > 0) {
                        view_shadow.setVisibility(View.VISIBLE);
                    }else{
                        view_shadow.setVisibility(View.GONE);
                    }
                    reportRemoveBlacklist(user_cid);
                    // On success the view model posts removeResultSignal, which triggers the toast
                    // and the reload in onViewModelObserved.
                    viewModel.removeFromBlacklist(user_cid, business_id);
                })
                .create()
                .show(getSupportFragmentManager(),
                        AlertDialog.class.getName());
    }

    /**
     * 上报移除黑名单埋点
     *
     */
    public final void reportRemoveBlacklist(String black_id){
        // The removed user's cid is sent as the event's only argument.
        Map<String, Object> args = new HashMap<>();
        args.put("blacked_cid", black_id);
        AdTrackUtil.onEvent(this, "ckd_remove_blacklist", args);
    }

}
