/*
 * Shows a refreshable list of banks fetched from a server and lets the user narrow it by typing in
 * a search field, then returns the picked bank's name, cid and auth type to the caller as a result
 * intent. initView wires the views and starts the first load, which fills the shared bankList in
 * place. Each text change goes through searchWatcher to filterBanks, which copies and filters
 * bankList. showSearchResults then swaps the RecyclerView between the full-list adapter and a
 * lazily created search adapter. A keyboard watcher pads the root layout so content stays above
 * the soft keyboard.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.BankEntity;
import com.belralor.booking.entity.jsonentity.BankListGet;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.adapter.BankListAdapter;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.taxi.adapter.BankSearchAdapter;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BankSelectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BankSearchAdapter.OnBankClickListener {
    public static final int REQUEST_CODE_SELECT_BANK = 1;
    /**
     * Extra keys under which onBankClick writes the chosen bank's name, cid and auth type.
     */
    public static final String RESULT_CODE_SELECT_BANK_NAME = "result_code_select_bank_name";
    public static final String RESULT_CODE_SELECT_BANK_CID = "result_code_select_bank_cid";
    public static final String RESULT_CODE_SELECT_BANK_AUTH_TYPE = "result_code_select_bank_AUTH_TYPE";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_bank_list)
    RecyclerView rv_bank_list;

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.et_current_bank)
    CleanEditText cleanEditText;

    @BindView(R.id.ll_empty_parent)
    LinearLayout emptyView;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    public BankListAdapter bankListAdapter;
    public BankSearchAdapter searchAdapter;
    /**
     * The same list object is handed to BankListAdapter and read by filterBanks, so loadBankList
     * clears and refills it instead of replacing it.
     */
    public List<BankEntity> bankList = new ArrayList<>();

    /**
     * This is the list's current vertical scroll offset, read from the RecyclerView on each
     * scroll, so it follows adapter swaps.
     */
    public int scrollOffset = 0;
    public KeyboardStatusWatcher keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_selection;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        bottomNavigationBar.setOnBackImageViewClickListener(() -> closePage());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_1, R.color.swipe_refresh_color_2,
                R.color.swipe_refresh_color_1, R.color.swipe_refresh_color_2);
        // The listener added here must be removed in onDestroy.
        keyboardHelper = new KeyboardStatusWatcher(this, rootLayout);
        keyboardHelper.addLayoutListener();
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyBoardHeight) {
                // Bottom padding equals the keyboard height while it is shown, e.g. 800 px, and
                // goes back to 0 when it hides; the other three paddings are kept as they are.
                if (isShow) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), keyBoardHeight);
                } else {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), 0);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bank_list.setLayoutManager(layoutManager);
        bankListAdapter = new BankListAdapter(this, this, bankList);
        rv_bank_list.setAdapter(bankListAdapter);
        // 给RecycleView舍去尾部被BottomNavigationBar遮住的部分
        rv_bank_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last position is itemCount - 1, so with 20 banks only the view at position
                // 19 gets a bottom inset equal to the bar's current height, which is 0 if the bar
                // has not been measured yet.
                int dataSize = state.getItemCount();
                int lastPosition = dataSize - 1;
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() >= lastPosition) {
                    outRect.set(0, 0, 0, bottomNavigationBar.getHeight());
                }
            }
        });
        // Runs after the adapter is set, so a response can reach bankListAdapter.updateBankList.
        loadBankList();

        // Tapping the empty-results view only dismisses the keyboard.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                hideSoftInput();
            }
        });
        rv_bank_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag hides the keyboard so the list can be browsed in full.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftInputFrom(cleanEditText);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Divider alpha rises linearly with the offset: 51 px gives 0.2 and 255 px gives
                // 1.0.
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                float alpha = scrollOffset * 1.0f / 255;
                line.setVisibility(View.VISIBLE);
                line.setAlpha(alpha);
                // At offset 0 the divider is hidden and its alpha reset to 1.
                if (alpha <= 0) {
                    line.setVisibility(View.INVISIBLE);
                    line.setAlpha(1);
                }
            }
        });
    }

    @Override
    public void onPostInitView() {}

    @Override
    public void setListener() {
        // Clearing the field refocuses it and shows the keyboard, and the text watcher then
        // restores the full list.
        cleanEditText.setCallBack(() -> clearSearchInput());
        cleanEditText.addTextChangedListener(searchWatcher);
    }

    private void clearSearchInput() {
        showKeyboardWhenFocused(cleanEditText);
    }

    public final void loadBankList() {
        // Turned on here so the spinner also shows on the first load, not only after a swipe;
        // every callback turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        ChannelHelper.getInstance().getAsync("accounthighlatency/search/bankInfo", null,
                new NetClient.ResultCallback<BankListGet>() {
                    @Override
                    public void onResponse(BankListGet response) {
                        // The null check covers the case where the view binding has already
                        // cleared this field.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // An empty response list leaves the previous bankList and adapter contents
                        // shown.
                        if (!ListUtils.isEmpty(response.getBankList())) {
                            bankList.clear();
                            bankList.addAll(response.getBankList());
                            if (bankListAdapter != null) {
                                bankListAdapter.updateBankList(bankList);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity failEntity) {
                        super.onFail(failEntity);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNetError(Exception exception) {
                        super.onNetError(exception);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void closePage() {
        finish();
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering only happens while the field has focus; a text change without focus
            // restores the full list instead.
            if (cleanEditText.hasFocus()) {
                filterBanks(cleanEditText.getText().toString());
            } else {
                rv_bank_list.setAdapter(bankListAdapter);
                rv_bank_list.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    public final void filterBanks(String keyWord) {
        // An empty keyword switches back to the full list and hides the empty view.
        if (StringUtils.isEmpty(keyWord)) {
            rv_bank_list.setAdapter(bankListAdapter);
            rv_bank_list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            return;
        }
        // Filtering works on a copy, so removals never touch bankList or the full-list adapter.
        List<BankEntity> searchList = new ArrayList<>();
        searchList.addAll(bankList);
        Iterator<BankEntity> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            BankEntity bankEntity = iterator.next();
            // Entries whose name is exactly "#" never appear in search results.
            if (bankEntity.getBankName().equals("#")) {
                iterator.remove();
                continue;
            }
            // Matching is a case-insensitive substring test: the keyword "ba" keeps "Bank of X"
            // and also "Alabama Credit".
            if (bankEntity.getBankName().toLowerCase().contains(keyWord.toLowerCase())
                    || bankEntity.getBankName().contains(keyWord)) {
                continue;
            }
            iterator.remove();
        }
        showSearchResults(searchList,keyWord);
    }

    public final void showSearchResults(List<BankEntity> searchResults,String keyWord) {
        // With no matches the list is hidden and only the empty view shows; the divider's
        // visibility is left unchanged.
        if (ListUtils.isEmpty(searchResults)) {
            emptyView.setVisibility(View.VISIBLE);
            rv_bank_list.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            // The search adapter is created once and reused for later searches.
            if(searchAdapter == null){
                searchAdapter = new BankSearchAdapter(this);
                searchAdapter.setOnBankClickListener(this);
            }
            // The keyword and results are set after the adapter is attached.
            rv_bank_list.setAdapter(searchAdapter);
            searchAdapter.setSearchText(keyWord);
            searchAdapter.setBankList(searchResults);
            rv_bank_list.setVisibility(View.VISIBLE);
            // The divider is hidden while search results are shown.
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadBankList();
    }

    /**
     * Invoked by BankSearchAdapter, so a bank can only be picked from search results.
     */
    @Override
    public void onBankClick(BankEntity bankEntity) {
        hideSoftInput();
        Intent intent = new Intent();
        intent.putExtra(RESULT_CODE_SELECT_BANK_NAME, bankEntity.getBankName());
        intent.putExtra(RESULT_CODE_SELECT_BANK_CID, bankEntity.getCid());
        intent.putExtra(RESULT_CODE_SELECT_BANK_AUTH_TYPE, bankEntity.getAuth_type());
        // The result, animation and finish are all applied to topActivity.
        topActivity.setResult(Activity.RESULT_OK, intent);
        topActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        topActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishing without calling setResult gives the caller RESULT_CANCELED and no bank extras.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        // Removes the layout listener added in initView before the activity is torn down.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
        super.onDestroy();
    }
}
