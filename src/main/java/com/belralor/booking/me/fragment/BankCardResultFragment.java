/*
 * Shows the outcome of a bank card check and decides where the user goes next, working through a
 * BankCardEditVM. createViewModel takes that view model from the activity's ViewModelProvider, so
 * the activity's other fragments share it. initView observes the view model's result LiveData and
 * asks it to post the status, and onHiddenChanged asks again each time the fragment is shown.
 * showResult fills the image, title, description and button text for success (code 0) or failure
 * (any other code), and adds a clickable hint when the name is not verified. Both bottom-bar
 * buttons call handleNavigation, which acts on the view model's result status.
 */
package com.belralor.booking.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.BankCardEditVM;
import com.belralor.booking.me.activity.NameVerifyResultActivity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import app.ui.SafetyEducationNavigator;

/**
 * 银行卡校验结果 fragment
 */
public class BankCardResultFragment extends BaseFragmentWithSingleVM<BankCardEditVM> {
    /**
     * Static, so it holds the agreement code from the most recently created view for every
     * instance and outlives the fragment; onCreateView overwrites it only when arguments exist.
     */
    public static String agreementCode = "";

    /**
     * Filled by ButterKnife.bind in onCreateView; these are null before that and after the binding
     * is cleared.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_name_verify_hint)
    TextView tv_name_verify_hint;
    @BindView(R.id.bottom_nav_bar)
    BottomNavigationBar bottom_nav_bar;

    /**
     * The observer is tied to this fragment's lifecycle, so showResult runs only while the
     * fragment is at least started.
     */
    @Override
    public void initView() {
        super.initView();
        viewModel.getResultStatusLiveData().observe(this, resultGatherTpl -> {
            showResult(resultGatherTpl);
        });
        viewModel.postResultStatus();
    }

    /**
     * t1 is the status code and t2 the description. t2 is shown for both outcomes, and only t1 ==
     * 0 counts as success, so codes such as 1 or 2 both take the failure branch.
     */
    private void showResult(ResultGatherTpl<Integer, String> result) {
        tv_desc.setText(result.t2);
        if (result.t1 == 0) {
            //成功
            iv_background.setImageResource(R.drawable.bg_bank_card_verify_result_success);
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_result_page_title_success));
            bottom_nav_bar.setRightText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_result_page_btn_success));

            if (viewModel.isNameVerified()) {
                tv_name_verify_hint.setVisibility(View.GONE);
            } else {
                // The account name is formatted into the hint. The span covers the last four
                // characters: for a 20-character string, indices 16 to 20 are clickable. The
                // string must be at least four characters long for setSpan to accept the range.
                SpannableStringBuilder builder =
                        new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_result_page_name_verify_success_hint, viewModel.getAccountName()));
                // 末尾四个字可点击，跳转到实名认证结果页
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                        NameVerifyResultActivity.launch(getContext());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);  //去掉下划线
                        ds.setColor(getResources().getColor(R.color.color_DF9900));
                        ds.clearShadowLayer();
                    }
                }, builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_name_verify_hint.setText(builder);
                // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent
                // highlight keeps the tapped text from showing a selection color.
                tv_name_verify_hint.setHighlightColor(getResources().getColor(R.color.transparent));
                tv_name_verify_hint.setMovementMethod(LinkMovementMethod.getInstance());
                tv_name_verify_hint.setVisibility(View.VISIBLE);
            }
        } else {
            //失败
            iv_background.setImageResource(R.drawable.bg_bank_card_verify_result_fail);
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_result_page_title_fail));
            bottom_nav_bar.setRightText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_result_page_btn_fail));
            tv_name_verify_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public BankCardEditVM createViewModel() {
        //指定VM的拥有者为其所在Activity，这样Activity和其内部的所有Fragment都会持有同一个VM对象
        //获得整个Activity范围内的同一个共享ViewModel对象
        //只要拥有者Activity是同一个，那么无论在哪个页面获取，拿到的都是同一个BankCardEditVM对象
        return new ViewModelProvider(getActivity()).get(BankCardEditVM.class);
    }

    /**
     * 设置页面的监听器
     */
    public final void bindListeners() {
        // The back image and the right-hand text button behave the same.
        bottom_nav_bar.setOnBackImageViewClickListener(() -> {
            handleNavigation();
        });
        bottom_nav_bar.setOnRightTextViewClickListener(() -> {
            handleNavigation();
        });
    }

    /**
     * Status 0 ends the activity, but only while mActivity is non-null. With fromType 1 the bank
     * info goes back to the caller as the result_bank_info extra with RESULT_OK; otherwise
     * SafetyEducationNavigator is started with it. Status 1 posts 0 and status 2 posts 1 to the
     * view model; any other status does nothing.
     */
    public final void handleNavigation() {
        switch (viewModel.getResultStatus()) {
            case 0:
                if (mActivity != null) {
                    if (viewModel.getFromType() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("result_bank_info", viewModel.getBankInfo());
                        mActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        SafetyEducationNavigator.start(mActivity, viewModel.getBankInfo());
                    }
                    mActivity.finish();
                }
                break;
            case 1:
                viewModel.postStatus(0);
                break;
            case 2:
                viewModel.postStatus(1);
                break;
        }
    }

    /**
     * @param agreemCode 协议代码
     * @return 实例化fragment
     */
    public static BankCardResultFragment newInstance(String agreemCode) {
        BankCardResultFragment fragment = new BankCardResultFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView and stored in the static agreementCode.
        bundle.putString("extra_agreementCode", agreemCode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_card_result, container, false);
        // Assigns the @BindView fields from the inflated view; they must not be used before this
        // line.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            agreementCode = getArguments().getString("extra_agreementCode", "");
        }

        return view;
    }

    /**
     * When the fragment is shown again after being hidden, the status is requested again so the
     * page reflects the view model's current result.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            viewModel.postResultStatus();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when bottom_nav_bar has already been bound in
        // onCreateView.
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
