/*
 * Bottom-sheet dialog with two tappable text links. Each opens its own H5 page in WebviewActivity,
 * with an empty title and all three flags false, and the dialog always shows the bottom close
 * control. onCreate reads url and title strings from the fragment arguments when arguments exist,
 * and onCreateView binds the two text views through ButterKnife.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class AliPayLaterUseRuleDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tv_pau)
    TextView mIVPau;
    @BindView(R.id.tv_pay_later)
    TextView mPayLater;

    public String url;
    public String title;
    public final String urlKey = "url";
    public final String titleKey = "title";

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ali_pay_later_use_rule;
    }

    /**
     * The binding class routes taps on both links here, and this method dispatches on the view id.
     * Each path is turned into a full address by AppConfig.getH5Url.
     */
    @OnClick({R.id.tv_pau, R.id.tv_pay_later})
    public void onAlipayClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pau:
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web/baseh5/go/code/qC2yC"), "",false, false, false);
                break;
            case R.id.tv_pay_later:
                //花呗协议
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web/baseh5/go/code/drNq3"), "",false, false, false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments may be absent, in which case url and title stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(urlKey);
            title = arguments.getString(titleKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates getLayoutId, and the two link fields stay null until the bind
        // call that follows.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
