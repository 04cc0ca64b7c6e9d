/*
 * A bottom sheet that offers two links from the trip record screen. After the base class inflates
 * the layout named by getLayoutId, onCreateView binds the two TextViews with ButterKnife.
 * onViewCreated then gives each one a click handler that logs a tracking event, opens an H5 page
 * in WebviewActivity and dismisses the sheet. newInstance passes no arguments, so the dialog
 * carries no state of its own beyond its bound views.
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

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

public class PTripRecordMoreDialog extends BaseBottomDialogFragment {


    @BindView(R.id.tv_order_list)
    TextView tv_order_list;

    @BindView(R.id.tv_invoice_explain)
    TextView tv_invoice_explain;

    public static PTripRecordMoreDialog newInstance() {
        return new PTripRecordMoreDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen here, before onViewCreated, because the click handlers set up there
        // read the bound fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_trip_record_more;
    }

    @Override
    public boolean isShowBottomClose() {
        // Tells the base class to show its bottom close control.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_order_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // Both handlers use the same order: record the event, open the page with all three
                // flags false, then dismiss.
                AdTrackUtil.onEvent(getActivity(), "ckd_basic_sidebar_passenger_click_order_bill");
                WebviewActivity.openWebview(getActivity(), AppConfig.getH5Url("web-travelitinerary/"), "", false, false, false);
                dismiss();
            }
        });

        tv_invoice_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                AdTrackUtil.onEvent(getActivity(), "ckd_service_passenger_click_invoice");
                // The path is resolved by AppConfig.getH5Url on each click rather than once when
                // the dialog is created.
                WebviewActivity.openWebview(getActivity(), AppConfig.getH5Url("web/baseh5/go/code/MCcMG"), "", false, false, false);
                dismiss();
            }
        });
    }
}
