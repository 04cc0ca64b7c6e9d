/*
 * Result screen in a payment flow: it inflates its own layout, binds two click targets with
 * ButterKnife, and routes them either to the host activity's back handling or to the step view
 * model inherited from PaymentPsdBaseFragment. It also pads its content above the soft keyboard
 * when told the keyboard state.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;

import app.cydeza.CydeZaHelper;

@Instrumented
public class PaymentPsdResultFragment extends PaymentPsdBaseFragment {


    /**
     * Arguments are set to an empty Bundle so getArguments() returns non-null even though nothing
     * is passed.
     */
    public static PaymentPsdResultFragment newInstance() {

        Bundle args = new Bundle();

        PaymentPsdResultFragment fragment = new PaymentPsdResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_psd_result, container, false);
        // Binding after inflation attaches the @OnClick handler to views of this layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void initView() {
    }


    @OnClick({R.id.tv_modify_psd,R.id.iv_back})
    public void onClick(View view){
        CydeZaHelper.trackClick(view);
        // Only the two bound ids arrive here, so no default branch is needed.
        switch (view.getId()){
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.tv_modify_psd:
                // Posts step 0 to the inherited view model instead of navigating directly.
                this.viewModel.postStep(0);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setInputState(View parentView, boolean isShow, int keyBoardHeight) {
        if (parentView != null){
            parentView.setPadding(parentView.getPaddingLeft()
                    ,parentView.getPaddingTop()
                    ,parentView.getPaddingRight()
                    ,isShow ? keyBoardHeight:0);
        }
    }

}
