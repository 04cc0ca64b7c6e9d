/*
 * Shows a bottom-sheet dialog with an HTML-formatted title and message and one acknowledge button.
 * The button closes the dialog and records a tracking event tagged with the ride id. Values go
 * from newInstance into the fragment arguments, are copied into fields in onCreate, and are used
 * by onCreateView to bind and fill the views. The bottom close control is also enabled.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class ThankFeeRetentionDialog extends BaseBottomDialogFragment {


    public static final String KEY_RIDE_ID = "rideId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUB_TITLE = "subTitle";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.button_know)
    Button button_know;

    /**
     * Read from the arguments in onCreate and used only as the ride_id parameter of the click
     * event.
     */
    public String rideId;

    public String title;
    public String subTitle;

    /**
     * The values are stored in the arguments bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static ThankFeeRetentionDialog newInstance(String rideId, String title, String subTitle) {
        ThankFeeRetentionDialog frg = new ThankFeeRetentionDialog();
        Bundle args = new Bundle();
        args.putString(KEY_RIDE_ID, rideId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUB_TITLE, subTitle);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_thank_fee_retention;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            rideId = getArguments().getString(KEY_RIDE_ID);
            title = getArguments().getString(KEY_TITLE);
            subTitle = getArguments().getString(KEY_SUB_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before the setText calls, because the view fields are assigned only
        // here.
        ButterKnife.bind(this, view);

        // Both strings are parsed as HTML, so markup in the title or subtitle is rendered rather
        // than shown literally.
        tvTitle.setText(Html.fromHtml(title));
        tvMsg.setText(Html.fromHtml(subTitle));

        button_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // The dialog closes before the event is sent, and the event uses the ride id
                // captured in onCreate.
                dismiss();

                //埋点
                Map<String, Object> mParam = new HashMap<>();
                mParam.put("ride_id", rideId);
                AdTrackUtil.onEvent(getActivity(), "qckd_sfc_driver_thanksfee_pop_click", mParam);
            }
        });

        return view;
    }

}
