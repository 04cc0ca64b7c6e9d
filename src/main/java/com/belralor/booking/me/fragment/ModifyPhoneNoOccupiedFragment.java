/*
 * Shows the page reached when the new phone number is already taken by another account, with that
 * account's nickname and the masked number. It reads both values from the activity-scoped
 * ModifyPhoneNoVM. The continue button asks the view model to send a verification code, and both
 * back controls go through the activity's back handling.
 */
package com.belralor.booking.me.fragment;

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
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;
import com.belralor.booking.util.ResourceUtil;

/**
 * 改绑手机号：新手机号被占用页
 */
public class ModifyPhoneNoOccupiedFragment extends BaseFragmentWithSingleVM<ModifyPhoneNoVM> {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;

    /**
     * The arguments are empty, because all data comes from the shared view model.
     */
    public static ModifyPhoneNoOccupiedFragment newInstance() {
        ModifyPhoneNoOccupiedFragment fragment = new ModifyPhoneNoOccupiedFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNoVM.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_no_occupied, container, false);
        // Binds the two text fields and routes clicks on the three listed ids to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The texts are filled once here, from whatever the view model holds when the view is
        // created.
        refreshTexts();
    }

    @OnClick({R.id.iv_back, R.id.btn_back, R.id.btn_continue})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int id = v.getId();

        if (id == R.id.btn_continue) {
            viewModel.sendVerifyCode();
        } else if (id == R.id.btn_back || id == R.id.iv_back) {
            mActivity.onBackPressed();
        }
    }


    public final void refreshTexts() {
        tv_title.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_occupied_page_title, StringUtils.maskPhone(viewModel.getNewPhoneNo(), "*")));
        // Argument order matters: the subtitle format takes the nickname first and the masked
        // number second, while the title takes only the masked number.
        tv_subtitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_occupied_page_subtitle,
                viewModel.getOccupiedUserNickname(),
                StringUtils.maskPhone(viewModel.getNewPhoneNo(), "*")
        ));
    }
}
