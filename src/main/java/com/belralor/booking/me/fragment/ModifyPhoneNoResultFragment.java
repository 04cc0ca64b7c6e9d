/*
 * Shows the last page of a phone-number change. After inflation and view binding, it fills the
 * subtitle with the new number from a ModifyPhoneNoVM shared with the hosting activity. It also
 * sends a view event naming the page the flow came from. Pressing the confirm button closes the
 * page through the activity's back handling.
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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;

import app.cydeza.CydeZaHelper;
import app.util.TextHelper;
import app.util2.ResourceUtil;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class ModifyPhoneNoResultFragment extends BaseFragmentWithSingleVM<ModifyPhoneNoVM> {

    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;

    public static ModifyPhoneNoResultFragment newInstance() {
        ModifyPhoneNoResultFragment fragment = new ModifyPhoneNoResultFragment();
        // Arguments stay empty because the page reads everything it shows from the activity-scoped
        // view model instead.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater instanceof LayoutInflater ?
                XMLParseInstrumentation.inflate(inflater, R.layout.fragment_modify_phone_no_result, container, false) :
                inflater.inflate(R.layout.fragment_modify_phone_no_result, container, false);
        // Binds tv_subtitle and the btn_confirm click handler to this layout; this must run before
        // onViewCreated, which writes to tv_subtitle.
        ButterKnife.bind(ModifyPhoneNoResultFragment.this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSubtitle();
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View v) {
        CydeZaHelper.trackClick(v);
        if (v.getId() == R.id.btn_confirm) {
            // Leaves the result page by handing off to the activity's back behaviour.
            mActivity.onBackPressed();
        }
    }

    private void updateSubtitle() {
        // Shows the new phone number with its middle digits masked
        tv_subtitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_result_page_subtitle,
                TextHelper.maskMiddle(viewModel.getNewPhoneNo(), "*")));
        if (viewModel != null) {
            // The event parameters carry the originating page under the key "come".
            Map<String, Object> map = new HashMap<>();
            map.put("come", viewModel.getFromPage());
            AdReporter.onEvent(mActivity, "ckd_changepd_success_view", map);
        }
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        // Scoping to the activity returns the same ModifyPhoneNoVM instance that the activity and
        // its other fragments use, which is how the new number reaches this page; the fragment
        // must be attached when this runs.
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNoVM.class);
    }
}
