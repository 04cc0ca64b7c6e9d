/*
 * Builds a bottom-sheet panel of safety actions and passes most taps to a pluggable
 * SafetyActionListener. The constructor chooses which built-in items to add from the role and
 * option flags, hands them to the dialog, and wires the "more" link to SecurityCenterActivity. It
 * then starts an async request whose ad items are appended to the same list. Every built-in tap
 * dismisses the dialog first; the listener is null-checked, so taps do nothing until setListener
 * has been called. The contact item fetches emergency contacts over the network on each tap, then
 * either asks the user to add one or passes the list to the listener. currentRide is static, so
 * every panel shares it, and DefaultSafetyActions reads it for event reporting.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BottomBtnDialog;
import com.belralor.booking.dialog.SecurityPkgContactDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.entity.SafetyToolAdEntity;
import com.belralor.booking.me.activity.MedicalActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;

import app.banner.BannerItem;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全工具面板
 */
@Deprecated
public class SafetyToolPanel {
    public static final String TAG = SafetyToolPanel.class.getSimpleName();
    public BottomBtnDialog dialog;
    public BaseActivity activity;
    public List<GetEmergencyContactData> contacts;
    /**
     * The constructor and the ad response both append to this list. The dialog is given the same
     * list again after ads arrive, so built-in items always come before ad items.
     */
    public List<BannerItem> actions = new ArrayList<>();
    public SafetyActionListener listener;
    /**
     * This is static, so a ride set through any instance stays visible to every panel and to
     * DefaultSafetyActions until it is replaced. Passing null turns off the contact-call event
     * report.
     */
    public static TaxiRideEntity currentRide;

    public interface SafetyActionListener {
        void shareTrip();
        void startRecording();
        void showContacts(BaseActivity activity, List<GetEmergencyContactData> contacts);
        void reportToPolice(BaseActivity activity);
        void openTripInsurance();
        void openMedicalCard(BaseActivity activity);
        void callSafetyLine(BaseActivity activity);
    }

    /**
     * Item order follows the flags. A passenger with share and insurance gets share, recording,
     * contacts, insurance, medical. A non-passenger with neither gets contacts, police, recording,
     * medical. Recording appears exactly once either way: it sits before contacts for passengers
     * and after police for others. Contacts and medical are always present.
     */
    public SafetyToolPanel(BaseActivity activity, boolean isPassenger,
                           boolean showShare, boolean showInsurance, RideEntity rideEntity) {
        this.activity = activity;
        dialog = new BottomBtnDialog();
        dialog.setTitle("安全工具包");
        dialog.setDesc("发生紧急情况时，请立即拨打110报警电话。");
        //行程分享
        if (showShare) {
            actions.add(new BannerItem(R.drawable.operations_trip_to_share,
                    "行程分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.shareTrip();
                    }
                }
            }));
        }
        //录音取证
        if (isPassenger) {
            actions.add(new BannerItem(R.drawable.operations_recording_of_evidence,
                    "录音取证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.startRecording();
                    }
                }
            }));
        }
        //呼叫联系人
        actions.add(new BannerItem(R.drawable.operations_the_contact,
                "呼叫联系人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadEmergencyContacts(isPassenger);
            }
        }));
        //一键报警
        if (!isPassenger) {
            // The police item is added only for a non-passenger whose panel has no insurance item.
            if (!showInsurance) {
                actions.add(new BannerItem(R.drawable.operations_telephone,
                        "一键报警", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.reportToPolice(SafetyToolPanel.this.activity);
                        }
                    }
                }));
            }
            //录音取证
            actions.add(new BannerItem(R.drawable.operations_recording_of_evidence,
                    "录音取证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.startRecording();
                    }
                }
            }));
        }
        //行程保险
        if (showInsurance) {
            actions.add(new BannerItem(R.drawable.operations_insurance,
                    "行程保险", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.openTripInsurance();
                    }
                }
            }));
        }
        //医疗急救卡
        actions.add(new BannerItem(R.drawable.operations_safety_medical,
                "医疗急救卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.openMedicalCard(SafetyToolPanel.this.activity);
                }
            }
        }));
        dialog.setItems(actions);
        dialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ride, the security center gets a null id and -1 as the status. The
                // "1"/"3" argument follows isPassenger in both branches.
                if (rideEntity != null) {
                    SecurityCenterActivity.start(SafetyToolPanel.this.activity, isPassenger, false,
                            isPassenger ? "1" : "3", rideEntity.getId(), rideEntity.getBigStatus());
                } else {
                    SecurityCenterActivity.start(SafetyToolPanel.this.activity, isPassenger, false,
                            isPassenger ? "1" : "3", null, -1);
                }
            }
        });
        // This runs after setItems, so the built-in items are usable at once. Ad items show up
        // only if and when the response arrives.
        loadSafetyAds();
    }

    /**
     * 安全工具包运营位
     */
    private void loadSafetyAds() {
        Map<String, String> request = new HashMap<>();
        request.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("ad/passenger/safetyTool", request,
                new NetClient.ApiCallback<SafetyToolAdEntity>() {
            // Failures and network errors are ignored, so the panel keeps just its built-in items.
            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public void onResponse(SafetyToolAdEntity entity) {
                // A null entity, a null list or an empty list leaves the items unchanged, so
                // setItems is not called again.
                if (entity != null && entity.ad_list != null
                        && entity.ad_list.size() > 0) {
                    for (int i = 0; i < entity.ad_list.size(); i++) {
                        final AdEntity ad = entity.ad_list.get(i);
                        actions.add(new BannerItem(ad.getImage_url(), ad.getTitle(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An ad without a URL still appears, but tapping it does
                                        // nothing. Unlike the built-in items, ad taps do not
                                        // dismiss the dialog.
                                        if (!TextUtils.isEmpty(ad.getAd_url())) {
                                            WebviewActivity.start(activity, ad.getAd_url(), "", false, false, false);
                                        }
                                    }
                                }));
                    }
                    dialog.setItems(actions);
                }
            }
        });
    }

    /**
     * This instance method writes the static field, so setting the ride on one panel changes it
     * for all of them.
     */
    public void setCurrentRide(TaxiRideEntity ride) {
        currentRide = ride;
    }

    /**
     * Nothing is shown when the panel was built with a null activity.
     */
    public void showDialog() {
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public void setListener(SafetyActionListener listener) {
        this.listener = listener;
    }

    /**
     * 获取安全联系人
     */
    private void loadEmergencyContacts(boolean isPassenger) {
        Map<String, String> request = new HashMap<>();
        request.put("user_cid", UserManager.getCid());

        RestNetClient.getInstance().getAsync("user/profile/emergency", request,
                new NetClient.ApiCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty entity) {
                if (entity != null) {
                    contacts = entity.getContact_info();
                    // A null or empty contact list shows the add-contact prompt instead of calling
                    // the listener. Its confirm button opens ContactDetailActivity with 1 for a
                    // passenger and 2 otherwise.
                    if (entity.getContact_info() == null || entity.getContact_info().size() <= 0) {
                        new AlertDialog.Builder()
                                .setIconRes(R.drawable.bg_add_security_contact)
                                .setTitle("请添加安全联系人")
                                .setMessage("暂无安全联系人，不能使用呼叫联系人功能。建议添加安全联系人，以此保障你的出行安全。")
                                .setConfirmText("添加安全联系人")
                                .setHideCancel(true)
                                .setShowBottomClose(true)
                                .setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ContactDetailActivity.start(activity, false, "", "", "", isPassenger?1:2, 0);
                                    }
                                }).build().show(activity.getSupportFragmentManager(), TAG);
                    } else {
                        // The listener receives the list just stored in contacts, so it reflects
                        // the latest response.
                        if (listener != null) {
                            listener.showContacts(
                                    activity, contacts);
                        }
                    }
                }
            }
        });
    }

    /**
     * 默认的行为实现，接口实现，触发应用内对应动作
     */
    public static abstract class DefaultSafetyActions implements SafetyActionListener {

        @Override
        public void showContacts(BaseActivity activity, List<GetEmergencyContactData> contacts) {
            SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
            dialog.updateContacts(contacts);
            dialog.show(activity.getSupportFragmentManager(), TAG);
            // The contact-call event is reported only when the static currentRide has been set,
            // and it carries that ride's id and status.
            if (currentRide != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", currentRide.getTaxi_ride_id());
                map.put("status", currentRide.getStatus());
                AdReporter.onEvent(activity, "ckd_service_czc_passenger_click_callFriend", map);
            }
        }

        @Override
        public void callSafetyLine(BaseActivity activity) {
            if (activity != null) {
                AdReporter.onEvent(activity, "ckd_service_sfc_passenger_click_safeLine_pageSafeTool");
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + ResourceUtil.getInstance().getString(R.string.security_pkg_line_number))));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("暂时无法拨打电话");
                }
            }
        }

        @Override
        public void openMedicalCard(BaseActivity activity) {
            MedicalActivity.start(activity);
        }

        @Override
        public void openTripInsurance() {

        }

        @Override
        public void reportToPolice(BaseActivity activity) {

        }
    }

    /**
     * Like DefaultSafetyActions, but showContacts reports no event. openTripInsurance and
     * reportToPolice stay abstract, so subclasses must implement them along with shareTrip and
     * startRecording.
     */
    public static abstract class BasicSafetyActions implements SafetyActionListener {

        @Override
        public void showContacts(BaseActivity activity, List<GetEmergencyContactData> contacts) {
            SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
            dialog.updateContacts(contacts);
            dialog.show(activity.getSupportFragmentManager(), TAG);
        }

        @Override
        public void callSafetyLine(BaseActivity activity) {
            if (activity != null) {
                AdReporter.onEvent(activity, "ckd_service_sfc_passenger_click_safeLine_pageSafeTool");
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + ResourceUtil.getInstance().getString(R.string.security_pkg_line_number))));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("暂时无法拨打电话");
                }
            }
        }

        @Override
        public void openMedicalCard(BaseActivity activity) {
            MedicalActivity.start(activity);
        }
    }
}
