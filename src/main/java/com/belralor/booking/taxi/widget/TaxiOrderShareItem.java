/*
 * Shows a row of share buttons and forwards each tap to one method of TaxiOrderShareCallback. The
 * constructor inflates and binds the layout, wires all four buttons to onClick, hides the "more"
 * button and picks the title from the shared config flag. setTaxiOrderShareCallback supplies the
 * receiver, and setData stores the ride.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.TaxiRideEntity;

public class TaxiOrderShareItem extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.iv_share_wechat)
    ImageView iv_share_wechat;
    @BindView(R.id.iv_share_message)
    ImageView iv_share_message;
    @BindView(R.id.iv_share_nail)
    ImageView iv_share_nail;
    @BindView(R.id.iv_share_more)
    ImageView iv_share_more;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private TaxiRideEntity taxiRide;
    private Context context;

    public TaxiOrderShareItem(Context context) {
        this(context, null);
    }

    public TaxiOrderShareItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderShareItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        ButterKnife.bind(mInflater.inflate(R.layout.view_taxi_order_share, this, true));
        // All four buttons get the listener, including the one hidden below, so making it visible
        // again is enough to reach onMore.
        iv_share_wechat.setOnClickListener(this);
        iv_share_message.setOnClickListener(this);
        iv_share_nail.setOnClickListener(this);
        iv_share_more.setOnClickListener(this);

        //隐藏“更多”按钮
        iv_share_more.setVisibility(GONE);
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        boolean isNewYearShare = false;
        if (configsEntity != null) {
            // Only a flag value of 1 selects the new-year title; any other value, or no config at
            // all, keeps the normal share title.
            isNewYearShare =configsEntity.getIs_new_year_share() == 1;
        }
        tvTitle.setText(getResources().getString(isNewYearShare ? R.string.taxi_aboard_share_new_year : R.string.taxi_aboard_share));
    }

    public interface TaxiOrderShareCallback {
        void message();
        void onNail();
        void onWechat();
        void onMore();
    }

    /**
     * Receiver for button taps, null until setTaxiOrderShareCallback is called.
     */
    private TaxiOrderShareCallback callback;

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // Each case checks callback first, so taps before a callback is set are ignored instead of
        // failing.
        switch (v.getId()) {
            case R.id.iv_share_message:
                if (callback != null) {
                    callback.message();
                }
                break;
            case R.id.iv_share_nail:
                if (callback != null) {
                    callback.onNail();
                }
                break;
            case R.id.iv_share_wechat:
                if (callback != null) {
                    callback.onWechat();
                }
                break;
            case R.id.iv_share_more:
                if (callback != null) {
                    callback.onMore();
                }
                break;
            default:
                break;
        }
    }

    public void setData(TaxiRideEntity taxiRideEntity) {
        this.taxiRide = taxiRideEntity;
    }

    public void setTaxiOrderShareCallback(TaxiOrderShareCallback taxiOrderShareCallback) {
        this.callback = taxiOrderShareCallback;
    }


}
