/*
 * Shows the account identities passed in by the caller in a vertical list and lets the user pick
 * one whose phone number will be rebound. The identity info arrives as a serializable extra from
 * start. onPostInitView stores it in the view model and then hands it to the adapter. The right
 * text of the bottom bar sends the adapter's selected cid to
 * ModifyPhoneNumberChangeBindingActivity.
 */
package com.belralor.booking.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.login.adapter.AccountListAdapter;
import com.belralor.booking.login.viewmodel.AccountListVM;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class AccountListActivity extends BaseActivityWithVM<AccountListVM> {

    @BindView(R.id.title_bar_account_list)
    CommonToolBar title_bar_account_list;
    @BindView(R.id.recyclerView_account_list)
    RecyclerView recyclerView_account_list;
    @BindView(R.id.bottomNavFromAccountList)
    BottomNavigationBar bottomNavFromAccountList;

    public AccountListAdapter adapter;

    public static void start(Context context, IdentityInfosResp identityInfo) {
        Intent starter = new Intent(context, AccountListActivity.class);
        Bundle bundle = new Bundle();
        // The key "account" must match the key that onPostInitView reads back.
        bundle.putSerializable("account", identityInfo);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public AccountListVM createViewModel() {
        return new ViewModelProvider(this).get(AccountListVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    public void initView() {
        // Binding must come first, because the bind call fills in every view field used below.
        ButterKnife.bind(this);
        title_bar_account_list.setLeftIconGone();
        adapter = new AccountListAdapter(recyclerView_account_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_account_list.setLayoutManager(layoutManager);
        recyclerView_account_list.setAdapter(adapter);
        initListeners();
    }

    public final void initListeners() {
        bottomNavFromAccountList.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                AccountListActivity.this.finish();
            }
        });
        bottomNavFromAccountList.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                if (adapter != null) {
                    // The selected cid is passed on as is; ModifyPhoneNumberChangeBindingActivity
                    // keeps it as its userCid.
                    String selectedCid = adapter.getSelectedCid();
                    ModifyPhoneNumberChangeBindingActivity.start(AccountListActivity.this, selectedCid);
                }
            }
        });
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                IdentityInfosResp identityInfo = (IdentityInfosResp) bundle.getSerializable("account");
                viewModel.updateIdentityInfos(identityInfo);
                adapter.updateData(viewModel.getIdentityInfos());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
