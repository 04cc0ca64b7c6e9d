/*
 * Bottom dialog showing a title, an optional subtitle and start and end points, with confirm and
 * cancel buttons. newInstance packs every value except the callback into arguments, onCreate reads
 * them back, onCreateView binds the views and onViewCreated fills them in, in that lifecycle
 * order. Confirm calls the callback if one is set, and both buttons dismiss and then log a
 * tracking event.
 */
package com.belralor.booking.taxi.widget;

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
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc   乘客取消行程后询问是否要再次发车弹窗
 */
public class ChangeCallDialog extends BaseBottomDialogFragment {
    @BindView(R.id.button_cancel)
    TextView button_cancel;
    @BindView(R.id.button_ok)
    TextView button_ok;
    @BindView(R.id.tv_start_point)
    TextView tv_start_point;
    @BindView(R.id.tv_end_point)
    TextView tv_end_point;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    /**
     * Not stored in the arguments, so setCallback must be called again on any new instance of the
     * fragment. While it is null, confirm only dismisses and logs.
     */
    public ConfirmCallback callback;

    public String startPoint;
    public String endPoint;
    public String title;
    public String subTitle;
    public TaxiRideEntity rideEntity;
    public String source;   // 弹窗来源

    // 创建实例
    public static ChangeCallDialog newInstance(String start_point, String end_point, String title, String sub_title, TaxiRideEntity taxiRideEntity, String source) {
        ChangeCallDialog dialog = new ChangeCallDialog();
        Bundle bundle = new Bundle();
        bundle.putString("start_point", start_point);
        bundle.putString("end_point", end_point);
        bundle.putString("title", title);
        bundle.putString("sub_title", sub_title);
        bundle.putParcelable("taxiRideEntity", taxiRideEntity);
        bundle.putString("source", source);
        dialog.setArguments(bundle);
        return dialog;
    }

    // 绑定接口
    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * 埋点
     * @param type 操作类型 1-取消 2-确认
     */
    public final void trackAction(int type) {
        // Without a ride entity there is no order id, so nothing is logged. type is 1 for cancel
        // and 2 for confirm.
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());      // 订单id
        map.put("type", type);                                  // 操作类型
        map.put("source", source);                              // 弹窗来源
        // The subtitle, not the title, is logged under the "title" key.
        map.put("title", subTitle);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_cancel_recreateRide_pop", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_call_dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field stays null; the title and point views then get null text
        // and the subtitle is hidden.
        if (null != getArguments()) {
            startPoint = getArguments().getString("start_point");
            endPoint = getArguments().getString("end_point");
            title =  getArguments().getString("title");
            subTitle =  getArguments().getString("sub_title");
            rideEntity = getArguments().getParcelable("taxiRideEntity");
            source = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated reads the TextView fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 显示弹窗数据
        tv_title.setText(title);
        // An empty subtitle hides the subtitle view instead of showing blank text.
        if (!StringUtils.isEmpty(subTitle)) {
            tv_sub_title.setText(subTitle);
            tv_sub_title.setVisibility(View.VISIBLE);
        } else {
            tv_sub_title.setVisibility(View.GONE);
        }
        tv_start_point.setText(startPoint);
        tv_end_point.setText(endPoint);

        // The callback runs before dismiss, and tracking follows with type 2.
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                trackAction(2);
            }
        });
        // Cancel never touches the callback and logs type 1.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dismiss();
                trackAction(1);
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
