/*
 * Shows a dialog with two agreement links and agree and disagree choices. onCreateView lets the
 * base class inflate the layout from getLayoutId, then binds the annotated views and the click
 * handler to that view. Agree stores acceptance under a fixed key and closes the dialog; disagree
 * only closes it; the two links open pages without closing it.
 */
package com.belralor.booking.passenger.dialog;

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
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.MKUtils;

public class JuHeAgreementDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tv_agreement_one)
    TextView tv_agreement_one;


    @BindView(R.id.tv_agreement_two)
    TextView tv_agreement_two;

    @BindView(R.id.tv_agree)
    TextView tv_agree;

    @BindView(R.id.tv_disagree)
    TextView tv_disagree;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view the base class inflated, so all four ids must exist in the layout
        // returned by getLayoutId.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_agree, R.id.tv_disagree, R.id.tv_agreement_one, R.id.tv_agreement_two})
    public void onViewClicked(View view) {
        // The four ids listed in the annotation all route here; any other id falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.tv_agree:
                // Stores true under this key before dismissing; disagree writes nothing, so the
                // key keeps whatever value it held before.
                MKUtils.INSTANCE.putValue("juhe_agreement_accepted", true);
                dismiss();
                break;
            case R.id.tv_disagree:
                dismiss();
                break;
            case R.id.tv_agreement_one:
                // Opens the page in the web view activity while the dialog stays open, so the user
                // can come back and still choose.
                WebviewActivity.openUrl(getActivity(), "https://web.carpool.example/web-public-lawrules");
                break;
            case R.id.tv_agreement_two:
                WebviewActivity.openUrl(getActivity(), "https://web.carpool.example/web/baseh5/go/code/1k2BH");
                break;
            default:
                break;
        }
    }

    public static JuHeAgreementDialog newInstance() {
        return new JuHeAgreementDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ju_he_agrement;
    }
}
