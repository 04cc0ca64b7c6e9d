/*
 * Builds a bottom sheet of safety actions for a trip, with its buttons and their order chosen by
 * the driver, share and insurance flags. It also fetches ads and emergency contacts over the
 * network. The constructor fills items and the dialog, then starts the ad request, and show2
 * displays the sheet. Button clicks dismiss the sheet and hand off to the SafetyToolListener given
 * to setListener, so with no listener most buttons only close it. The two abstract listener
 * classes supply shared default actions, such as dialling the security line and opening the
 * contact dialog.
 */
package com.belralor.booking.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.entity.SafetyToolAdEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.MedicalActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.banner.BannerItem;

/**
 * 安全工具包/拨打电话Dialog（接口返回）
 */
@Deprecated
public class SafetyToolDialog {

    public static final String DIALOG_TAG = "n3";

    /**
     * Static, so every instance shares it: setCurrentRide on one dialog changes what
     * FullSafetyToolListener.showContactDialog reports for all of them, and the value stays until
     * replaced.
     */
    public static TaxiRideEntity currentRide;

    public BottomBtnDialog dialog;

    public SafetyToolListener listener;

    public BaseActivity activity;
    /**
     * Holds the fixed buttons added in the constructor, followed by any ad buttons appended later
     * by loadSafetyAds.
     */
    public List<BannerItem> items = new ArrayList<>();
    /**
     * The last fetched contact list; it is overwritten on every non-null response, even by an
     * empty or null list.
     */
    public List<GetEmergencyContactData> contacts;

    public interface SafetyToolListener {
        /**
         * 一键报警
         */
        void oneKeyAlarm(BaseActivity activity);

        /**
         * 录音取证
         */
        void startRecording();

        /**
         * 显示联系人弹窗
         *
         * @param contacts 紧急联系人
         */
        void showContactDialog(BaseActivity activity, List<GetEmergencyContactData> contacts);

        /**
         * 打开行程保险
         */
        void openInsurance();

        /**
         * 打开医疗卡
         */
        void openMedicalCard(BaseActivity activity);

        void shareTrip();

        /**
         * 拨打安全专线
         */
        void callSecurityLine(BaseActivity activity);
    }

    /**
     * Subclasses must still supply startRecording and shareTrip; insurance and one-key alarm do
     * nothing unless overridden.
     */
    public static abstract class FullSafetyToolListener implements SafetyToolListener {

        @Override
        public void openInsurance() {

        }

        @Override
        public void oneKeyAlarm(BaseActivity activity) {

        }

        @Override
        public void openMedicalCard(BaseActivity activity) {
            MedicalActivity.start(activity);
        }

        @Override
        public void callSecurityLine(BaseActivity activity) {
            if (activity == null) {
                return;
            }
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_click_safeLine_pageSafeTool");
            PhoneUtil.dial(activity, ResourceUtil.getInstance().getStringById(R.string.security_pkg_line_number));
        }

        @Override
        public void showContactDialog(BaseActivity activity, List<GetEmergencyContactData> contacts) {
            // The tracking event is sent only when setCurrentRide has stored a ride; the contact
            // dialog shows either way.
            SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
            dialog.updateContacts(contacts);
            dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
            if (currentRide != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", currentRide.getTaxi_ride_id());
                map.put("status", currentRide.getStatus());
                AdTrackUtil.onEvent(activity, "ckd_service_czc_passenger_click_callFriend", map);
            }
        }

    }

    /**
     * Like FullSafetyToolListener, but leaves oneKeyAlarm, startRecording, openInsurance and
     * shareTrip to subclasses, and its contact dialog sends no tracking event.
     */
    public static abstract class BasicSafetyToolListener implements SafetyToolListener {
        @Override
        public void openMedicalCard(BaseActivity activity) {
            MedicalActivity.start(activity);
        }

        @Override
        public void callSecurityLine(BaseActivity activity) {
            if (activity == null) {
                return;
            }
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_click_safeLine_pageSafeTool");
            PhoneUtil.dial(activity, ResourceUtil.getInstance().getStringById(R.string.security_pkg_line_number));
        }

        @Override
        public void showContactDialog(BaseActivity activity, List<GetEmergencyContactData> contacts) {
            SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
            dialog.updateContacts(contacts);
            dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);

        }

    }

    /**
     * Buttons appear in the order they are added: share (when isShowShare), recording (driver),
     * contacts, then for a passenger one-key alarm (only without insurance) and recording, then
     * insurance, then the medical card. For example, a driver with share and no insurance gets
     * share, recording, contacts and medical card, and a passenger with insurance and no share
     * gets contacts, recording, insurance and medical card.
     */
    public SafetyToolDialog(final BaseActivity activity,
                            final boolean isDriverMode,
                            final boolean isShowShare,
                            final boolean isShowInsurance,
                            final RideEntity ride) {
        this.activity = activity;
        dialog = new BottomBtnDialog();
        dialog.setTitle("安全工具包");
        dialog.setDesc("发生紧急情况时，请立即拨打110报警电话。");

        if (isShowShare) {
            items.add(new BannerItem(R.drawable.operations_trip_to_share, "行程分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    // Each button dismisses the sheet before calling the listener, so the sheet
                    // closes even when no listener is set.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.shareTrip();
                    }
                }
            }));
        }

        if (isDriverMode) {
            items.add(new BannerItem(R.drawable.operations_recording_of_evidence, "录音取证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.startRecording();
                    }
                }
            }));
        }

        items.add(new BannerItem(R.drawable.operations_the_contact, "呼叫联系人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
                // Contacts are fetched again on each tap rather than taken from the contacts
                // field.
                loadEmergencyContacts(isDriverMode);
            }
        }));

        if (!isDriverMode) {
            // A passenger gets the one-key alarm button only when the insurance button is not
            // shown.
            if (!isShowInsurance) {
                items.add(new BannerItem(R.drawable.operations_telephone, "一键报警", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.oneKeyAlarm(activity);
                        }
                    }
                }));
            }
            items.add(new BannerItem(R.drawable.operations_recording_of_evidence, "录音取证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.startRecording();
                    }
                }
            }));
        }

        if (isShowInsurance) {
            items.add(new BannerItem(R.drawable.operations_insurance, "行程保险", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.openInsurance();
                    }
                }
            }));
        }

        items.add(new BannerItem(R.drawable.operations_safety_medical, "医疗急救卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.openMedicalCard(activity);
                }
            }
        }));

        // Set once here with the fixed buttons; loadSafetyAds may set the same list again with ads
        // appended.
        dialog.setItems(items);
        dialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (ride != null) {
                    // Passes "1" as the source in driver mode and "3" otherwise; with no ride, the
                    // id is null and the status is -1.
                    SecurityCenterActivity.start(activity, isDriverMode, false, isDriverMode ? "1" : "3", ride.getId(), ride.getBigStatus());
                } else {
                    SecurityCenterActivity.start(activity, isDriverMode, false, isDriverMode ? "1" : "3", null, -1);
                }
            }
        });

        // The ad request starts during construction, so ad buttons may arrive before or after
        // show2 is called.
        loadSafetyAds();
    }

    /**
     * Queries the current user's emergency contacts. A non-empty list goes to the listener; an
     * empty or null list shows a prompt whose confirm opens ContactDetailActivity with 1 for a
     * driver and 2 otherwise. A null response does nothing.
     */
    public final void loadEmergencyContacts(boolean isDriver) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", map, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                if (response != null) {
                    contacts = response.getContact_info();
                    if (response.getContact_info() != null && response.getContact_info().size() > 0) {
                        if (listener != null) {
                            listener.showContactDialog(activity, contacts);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder();
                        builder.setIconRes(R.drawable.bg_add_security_contact)
                                .setTitle("请添加安全联系人")
                                .setMessage("暂无安全联系人，不能使用呼叫联系人功能。建议添加安全联系人，以此保障你的出行安全。")
                                .setConfirmText("添加安全联系人")
                                .setHide(true)
                                .setShowBottomClose(true)
                                .setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CydeZaHelp.trackClick(v);
                                        ContactDetailActivity.start(activity, false, "", "", "", isDriver ? 1 : 2, 0);
                                    }
                                })
                                .create()
                                .show(activity.getSupportFragmentManager(), DIALOG_TAG);
                    }
                }
            }
        });
    }

    /**
     * Appends one button per ad after the fixed ones, then sets the grown list on the dialog
     * again; an ad with an empty link only records the click. A null or empty ad list, a failure
     * or a network error leaves the buttons unchanged.
     */
    public final void loadSafetyAds() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("ad/passenger/safetyTool", map, new NetClient.ResultCallback<SafetyToolAdEntity>() {
            @Override
            public void onResponse(SafetyToolAdEntity response) {
                if (response != null && response.ad_list != null && response.ad_list.size() > 0) {
                    for (int i = 0; i < response.ad_list.size(); i++) {
                        AdEntity ad = response.ad_list.get(i);
                        items.add(new BannerItem(ad.getImage_url(), ad.getTitle(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                if (!TextUtils.isEmpty(ad.getAd_url())) {
                                    WebviewActivity.startFromActivity(activity, ad.getAd_url(), "", false, false, false);
                                }
                            }
                        }));
                    }
                    dialog.setItems(items);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {

            }

            @Override
            public void onNetError(Exception ex) {

            }
        });
    }

    public void setListener(SafetyToolListener listener) {
        this.listener = listener;
    }

    public void setCurrentRide(TaxiRideEntity ride) {
        currentRide = ride;
    }

    /**
     * Does nothing when activity is null; the dialog content was already built in the constructor.
     */
    public void show2() {
        if (activity != null)
            dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

}
