/*
 * Shows one tab of billing records with pull-to-refresh and paging. The tab name read from the
 * arguments in onCreate sets the tabIndex sent with requests and the title used by the adapter and
 * the empty-month toast. fetchData then uses the same name again to pick the view model loader.
 * fetchData dereferences billingViewModel and onCreateView calls it, so initAndBindVM must run
 * before view creation. Results come back through LiveData observers, which stop the refresh
 * indicators, set the summary text, refill the adapter or show a toast when the first page is
 * empty.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.BillingListVM;
import com.belralor.booking.me.adapter.BillingListAdapter;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import java.util.List;

/**
 * 账单列表，按标签展示全部/入账/支出/冻结/欠款记录
 */
public class BillingFragment extends BaseFragment {

    /**
     * Argument keys read back in onCreate.
     */
    public static final String EXTRA_TAB_NAME = "extra_tab_name";
    public static final String EXTRA_USER_TYPE = "extra_user_type";

    public RecyclerView recyclerView;
    public SwipeRefreshPlus swipeRefreshLayout;
    public BillingListAdapter billingAdapter;
    public BillingListVM billingViewModel;

    public static final int TAB_ALL = 0;
    public static final int TAB_INCOME = 1;
    public static final int TAB_EXPENSE = 2;

    /**
     * Only userType 1 is tested, in fetchData, where it selects loadChanges instead of
     * loadChangesByType.
     */
    public static final int USER_TYPE_PASSENGER = 0;
    public static final int TAB_DEBT = 3;

    /**
     * Indexed by the switch in onCreateView: "冻结" takes index 3 and "欠款" takes index 4, so a title
     * index does not always equal the tabIndex.
     */
    public static final String[] TAB_TITLES = new String[]{"账单", "收入", "支出", "冻结", "欠款"};

    public String tabName;
    public int userType;
    /**
     * These defaults stay in place when tabName matches none of the switch cases.
     */
    public int tabIndex = 0;
    public String tabTitle = TAB_TITLES[0];

    public int bottomMargin = 0;

    public static BillingFragment newInstance(String tabName, int userType) {
        BillingFragment fragment = new BillingFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TAB_NAME, tabName);
        args.putInt(EXTRA_USER_TYPE, userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_fragment, container, false);
        // Maps the tab name to the request index and the title. For example, "欠款" gives tabIndex 3
        // and TAB_TITLES[4], and "冻结" gives tabIndex 0 and TAB_TITLES[3].
        switch (tabName) {
            case "全部":
                tabIndex = TAB_ALL;
                tabTitle = TAB_TITLES[0];
                break;
            case "入账":
                tabIndex = 1;
                tabTitle = TAB_TITLES[1];
                break;
            case "支出":
                tabIndex = 2;
                tabTitle = TAB_TITLES[2];
                break;
            case "欠款":
                tabIndex = 3;
                tabTitle = TAB_TITLES[4];
                break;
            case "冻结":
                tabIndex = 0;
                tabTitle = TAB_TITLES[3];
                break;
        }

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setScrollMode(1);
        swipeRefreshLayout.setRefreshViewController(new DidaRefreshHeader(getActivity(), swipeRefreshLayout));
        // Pulling down reloads from the first page, and pulling up asks for the next page.
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                fetchData(true);
            }

            @Override
            public void onPullUpToRefresh() {
                fetchData(false);
            }
        });

        recyclerView = view.findViewById(R.id.rv_billing_detail);
        initRecyclerView();
        // The initial load runs as a refresh, so paging state is reset first.
        fetchData(true);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            tabName = args.getString(EXTRA_TAB_NAME);
            userType = args.getInt(EXTRA_USER_TYPE);
        }
    }

    @Override
    public void initAndBindVM() {
        // Scoped to this fragment, so each tab instance has its own view model and paging state.
        billingViewModel = new ViewModelProvider(this).get(BillingListVM.class);
        billingViewModel.init();

        billingViewModel.getLoading().observe(this, this::onLoadFinished);

        billingViewModel.getMonthResult().observe(this, this::showSummary);
        billingViewModel.getFailState().observe(this, this::notifyDataChanged);
        billingViewModel.getFirstPageState().observe(this, this::showEmptyToast);
        billingViewModel.getResultList().observe(this, this::setBillingList);

    }

    /**
     * The flag's value is ignored: any loading emission stops both the refresh and load-more
     * indicators, unless the activity is gone or finishing.
     */
    private void onLoadFinished(Boolean aBoolean) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.setLoadMore(false);
        }
    }

    /**
     * The two summary fields of the result are cast to String and passed to the adapter as its
     * descriptions.
     */
    private void showSummary(ResultGatherTpl gatherTpl) {
        if (gatherTpl != null && billingAdapter != null) {
            billingAdapter.setDescriptions((String) gatherTpl.t1, (String) gatherTpl.t2);
        }
    }

    /**
     * The failure flag is not inspected; the list is simply redrawn.
     */
    private void notifyDataChanged(Boolean fail) {
        if (billingAdapter != null) {
            billingAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyToast(Boolean isEmpty) {
        if (isEmpty && billingViewModel != null) {
            // The message is "暂无", then the current month as formatted by DateTimeUtils, then the
            // tab title, then "记录".
            ToastUtil.showToastText("暂无" + DateTimeUtils.formatYearMonthSmart(billingViewModel.getCurrentMonth()) + tabTitle + "记录");
        }
    }

    private void setBillingList(List items) {
        if (billingAdapter != null) {
            billingAdapter.setItems(items);
        }
    }

    /**
     * The adapter receives both the display title and the raw tab name, and tapping its footer
     * loads the next page. A bottom margin set before this runs is applied here; setBottomMargin
     * covers later calls.
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        billingAdapter = new BillingListAdapter(getContext(), userType);
        billingAdapter.setTabName(tabTitle);
        billingAdapter.setTabType(tabName);
        billingAdapter.setCallback(new BillingListAdapter.ViewCallback() {
            @Override
            public void onFooterClick() {
                fetchData(false);
            }
        });
        recyclerView.setAdapter(billingAdapter);
        if (bottomMargin != 0) {
            billingAdapter.setBottomMargin(bottomMargin);
        }
    }

    /**
     * A refresh shows the spinner and resets the view model's paging. A page load returns early
     * when canLoadMore is false and otherwise advances the page before requesting.
     */
    public final void fetchData(boolean refresh) {
        if (refresh) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefresh(true);
            }
            billingViewModel.reset();
        } else {
            if (!billingViewModel.canLoadMore()) {
                return;
            }
            billingViewModel.advancePage();
        }

        // "冻结" loads freezes with the fixed type "carpool_driver" and "欠款" calls
        // loadCarpoolChanges. Every other tab picks its loader by userType.
        switch (tabName) {
            case "冻结":
                billingViewModel.loadFreezes("carpool_driver", tabIndex, refresh ? 1 : 0, refresh);
                break;
            case "欠款":
                billingViewModel.loadCarpoolChanges(tabIndex, refresh ? 1 : 0, refresh);
                break;
            default:
                if (userType == 1) {
                    billingViewModel.loadChanges(tabIndex, refresh ? 1 : 0, refresh);
                } else {
                    billingViewModel.loadChangesByType(tabIndex, refresh ? 1 : 0, refresh);
                }
                break;
        }
    }

    /**
     * May be called before the adapter exists. The stored value is then applied in
     * initRecyclerView.
     */
    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
        if (billingAdapter != null) {
            billingAdapter.setBottomMargin(bottomMargin);
        }
    }

}
