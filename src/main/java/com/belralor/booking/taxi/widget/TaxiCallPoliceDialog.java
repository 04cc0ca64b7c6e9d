/*
 * Bottom dialog that offers to dial the emergency number. The call button opens the phone dialer
 * with the number filled in, closes the dialog, and then posts a help record with the user id and
 * the location passed earlier to setLocation. The cancel button only closes the dialog. Clicks
 * reach onViewClicked through the ButterKnife binding created in onCreateView.
 */
package com.belralor.booking.taxi.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

public class TaxiCallPoliceDialog extends BaseBottomDialogFragment {
    public static final String EMERGENCY_NUMBER = "110";
    public String longitude;
    public String latitude;
    public String currentAddress;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_call_police;
    }

    /**
     * The post is fire-and-forget: all three callbacks are empty, so failure, network error and
     * success are all ignored. If setLocation was never called, the location values in the map are
     * null.
     */
    public final void uploadHelpRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("current_addr", currentAddress);

        ChannelHelper.getInstance().postAsync("active/security/help/record", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity data) {

            }

            @Override
            public void onNetError(Exception e) {

            }

            @Override
            public void onResponse(BaseEntity data) {

            }
        });
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_call:
                try {
                    // ACTION_DIAL only opens the dialer and does not place the call. If
                    // startActivity throws, for example when no app handles the intent, the catch
                    // swallows the exception and the dialog stays open without uploading, because
                    // dismiss and the upload come after the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + EMERGENCY_NUMBER));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dismiss();
                    uploadHelpRecord();
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    public void setLocation(String longitude, String latitude, String currentAddress) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.currentAddress = currentAddress;
    }
}
