/*
 * Shows the last step of account recovery, a single button that returns to login. Its view model
 * is taken from the host activity, so it reads the new phone number that earlier screens in the
 * same activity stored there. A tap saves that number through MKUtils, logs the user out and
 * finishes the activity. A page-view event is sent each time the view is created.
 */
package com.belralor.booking.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MKUtils;

/**
 * @description 账号找回结果页面
 */
public class AccountRetrievalResultFragment extends BaseFragmentWithSingleVM<ModifyPhoneNumberChangeBindingVM> {

    @BindView(R.id.tv_backto_login)
    TextView tv_backto_login;

    public static AccountRetrievalResultFragment newInstance() {
        AccountRetrievalResultFragment fragment = new AccountRetrievalResultFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ModifyPhoneNumberChangeBindingVM createViewModel() {
        // Scoped to getActivity() rather than to this fragment, so every fragment of the recovery
        // flow gets the same ModifyPhoneNumberChangeBindingVM instance and its state.
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNumberChangeBindingVM.class);
    }

    private void onBackToLoginClicked(View view) {
        // The number is saved under a fixed key before logout and finish, while viewModel and the
        // activity can still be reached.
        MKUtils.INSTANCE.putValue("AccountRetrievalResultNewPhoneNumber", viewModel.getNewPhone());
        UserManager.logout2(getActivity());
        getActivity().finish();
    }

    public final void bindClickListeners() {
        tv_backto_login.setOnClickListener(view -> AccountRetrievalResultFragment.this.onBackToLoginClicked(view));
    }

    public void trackPageView() {
        AdTrackUtil.onEvent(getActivity(), "qckd_recover_account_view");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account_retrieval_result, container, false);
        // Binding here fills tv_backto_login before onViewCreated attaches its listener, which
        // would otherwise hit a null field.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        trackPageView();
    }
}
