/*
 * Shows the signed-in user's credit point history in a vertical list with pull-down refresh.
 * startActivity picks between two paths using a config flag that is read once. It either hands the
 * user's cid to a router as JSON or launches this screen directly. initView binds the views and
 * sets up the adapter and the refresh listener. On each onResume and each pull-down, the history
 * is fetched from "user/profile/creditPoint/his", and the result or an error state goes to the
 * adapter. Back from the toolbar, the bottom bar or the system all end in onBackPressed.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.CreditPointHisEntity;
import com.belralor.booking.entity.CreditPointHisGet;
import com.belralor.booking.me.adapter.CreditPointHistoryAdapter;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import com.evterix.config.DynamicConfigManager;
import app.passenger.router.ThreshRouter;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.JsonUtils;
import app.refresh.PullRefreshHeader;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 信用分历史记录页。
@Instrumented
public class CreditPointHistoryActivity extends BaseActivity {

    /**
     * Read once, when the class is initialized, so later config changes do not reach it. Only the
     * value 1 selects the router path in startActivity.
     */
    public static final int gotoHistoryThresholdFlag = DynamicConfigManager.getInstance().getConfig().getisGotoThreshCreditHistoryPoint();

    @BindView(R.id.tool_bar)
    public CommonToolBar tool_bar;
    @BindView(R.id.rv_credit_history)
    public RecyclerView rv_credit_history;

    @BindView(R.id.sl_refresh)
    public SwipeRefreshPlus sl_refresh;

    public CreditPointHistoryAdapter adapter;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Holds the list last handed to the adapter. reloadHistory replaces this reference with the
     * response list when that list is non-empty.
     */
    public List<CreditPointHisEntity> records = new ArrayList<>();

    /**
     * With the flag at 1, it builds {"userCid": cid} and passes the JSON to the router. If
     * serialization yields null, nothing opens and the method still returns, so the Intent path is
     * never a fallback.
     */
    public static void startActivity(Context context) {

        // 按动态配置改走路由打开
        if (gotoHistoryThresholdFlag == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("userCid", UserManager.getCid());
            String paramJsonString = JsonUtils.toJson(params);
            if (paramJsonString != null) {
                ThreshRouter.INSTANCE.openCreditPointHistory(context, paramJsonString);
            }
            return;
        }
        Intent intent = new Intent(context, CreditPointHistoryActivity.class);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_point_history;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used below; otherwise tool_bar and the other views
        // are still null.
        ButterKnife.bind(this);
        tool_bar.setLeftIconGone();
        tool_bar.setOnLeftClicked(view -> {
            onBackPressed();
        });

        // Vertical and not reversed, so records appear top to bottom in the order the response
        // gives them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_credit_history.setLayoutManager(linearLayoutManager);
        adapter = new CreditPointHistoryAdapter(context);
        rv_credit_history.setAdapter(adapter);

        sl_refresh.setScrollMode(2);
        sl_refresh.setRefreshViewController(new PullRefreshHeader(context, sl_refresh));
        sl_refresh.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // The first load does not come from here; it comes from onResume.
                reloadHistory();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        // The bottom bar's back button goes through the same onBackPressed, so it gets the same
        // exit animation.
        bottomNavigationBar.setOnBackImageViewClickListener(this::onBackPressed);

    }

    /**
     * Sends the cid under "user_cid", while the router path uses "userCid". Each callback first
     * returns if the activity is destroyed, because the reply can arrive after finish. Only after
     * that does it stop the refresh spinner.
     */
    private void reloadHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/profile/creditPoint/his", params, new NetClient.ApiCallback<CreditPointHisGet>() {
            @Override
            public void onResponse(CreditPointHisGet response) {
                if (isDestroyed()) {
                    return;
                }
                if (sl_refresh != null) {
                    sl_refresh.finishRefresh();
                }
                // Clearing first means a null or empty response leaves the adapter with an empty
                // list instead of the old records. For example, if the last load had 5 entries and
                // the new list is empty, records drops to 0 and setHistoryList receives that empty
                // list.
                records.clear();
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    records = response.getList();
                }
                adapter.setHistoryList(records);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (isDestroyed()) {
                    return;
                }
                if (sl_refresh != null) {
                    sl_refresh.finishRefresh();
                    // onFail sets state 0 and onNetError sets state 1, so the adapter can tell the
                    // two failures apart. The state is only set while sl_refresh is non-null.
                    adapter.setState(0);
                }
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
                if (isDestroyed()) {
                    return;
                }
                if (sl_refresh != null) {
                    sl_refresh.finishRefresh();
                    adapter.setState(1);
                }
            }

        });
    }


    @Override
    public void onBackPressed() {
        // finish comes before the transition override so the slide animation applies to this
        // activity's exit.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including the first show, so the list is
        // fresh after the user leaves and comes back.
        reloadHistory();

    }


}
