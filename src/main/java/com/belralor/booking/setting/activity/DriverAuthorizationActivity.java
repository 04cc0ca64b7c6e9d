/*
 * Lists a driver's third-party authorizations, shows each one as authorized or not, and lets the
 * user grant or revoke each one. onCreate starts three independent reads: loadAuthorizedInfo fills
 * the fleetin, weiBao, teld and violation-push state from one endpoint; loadBairongAuthorizedInfo
 * fills the borrow, manage-money and credit-card state from another; and PrivacyAuthDialog reports
 * the tongcheng state. Row clicks go through onclick to per-item handlers, which either open a
 * grant dialog or confirm a revoke request. Every successful change ends by reloading the matching
 * info call, which rewrites the cached int fields and the row labels. EventBus events from other
 * screens trigger the same reloads while the activity is alive.
 */
package com.belralor.booking.setting.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.AuthorizationFinanceDialog;
import com.belralor.booking.dialog.DriverEleChargeAccreditDialog;
import com.belralor.booking.dialog.DriverServiceAccreditDialog;
import com.belralor.booking.dialog.DriverWeiBaoAccreditDialog;
import com.belralor.booking.driver.entity.VerifyDataManager;
import com.belralor.booking.driver.entity.VerifyState;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AccreditEvent;
import com.belralor.booking.notification.event.BaiRongEvent;
import com.belralor.booking.notification.event.CarInfoChangeEvent;
import com.belralor.booking.setting.entity.AuthorizedInfo;
import com.belralor.booking.setting.entity.BairongAuthorizedInfo;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.util.HashMap;

import app.authdialog.PrivacyAuthDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverAuthorizationActivity extends BaseActivity {
    /**
     * Set only through PrivacyAuthDialog callbacks, never from the server responses; 1 means
     * authorized and anything else is treated as not authorized.
     */
    private int tongchengAuthorized;
    /**
     * Like the ints below, this keeps Java's default 0 until the first response arrives, so clicks
     * before then follow the not-authorized branches.
     */
    private int fleetinAuthorized;
    private int weiBaoAuthorized;
    private int violationPushSwitch;
    private int eleChargeAuthorized;
    /**
     * Null until loadAuthorizedInfo succeeds; onWeiBaoClicked passes it to the grant dialog as it
     * stands.
     */
    private String carPlate;
    private int borrowMoneyStatus;
    private int manageMoneyStatus;
    private int creditCardStatus;
    /**
     * Null until loadBairongAuthorizedInfo succeeds; it is handed to AuthorizationFinanceDialog
     * when a finance item is granted.
     */
    private String phone;
    @BindView(R.id.tv_tongcheng_status)
    TextView tv_tongcheng_status;
    @BindView(R.id.tv_authorization_status)
    TextView tv_authorization_status;
    @BindView(R.id.tv_wei_bao_status)
    TextView tv_wei_bao_status;
    @BindView(R.id.tv_ele_charge_status)
    TextView tv_ele_charge_status;
    @BindView(R.id.tv_borrow_money_status)
    TextView tv_borrow_money_status;
    @BindView(R.id.tv_manage_money_status)
    TextView tv_manage_money_status;
    @BindView(R.id.tv_bankcard_status)
    TextView tv_bankcard_status;
    @BindView(R.id.rl_ele_charge)
    RelativeLayout rl_ele_charge;
    @BindView(R.id.iv_switched)
    ImageView iv_switched;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @Override
    public boolean shouldApplyStatusBar() {
        // Styles the status bar through ScreenUtil against root_view itself; what the false return
        // means is decided by BaseActivity.
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_authorization);
        // Binding must come before any use of the @BindView fields, including commonTopTitle a few
        // lines below.
        ButterKnife.bind(this);
        Window window = getWindow();
        //设置状态栏颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //设置状态栏字体黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(this::finishActivity);
        // true marks the first load, so this call does not post CarInfoChangeEvent.
        loadAuthorizedInfo(true);
        observeTongchengSwitch();
        loadBairongAuthorizedInfo();
        // Registered after the loads start; the matching unregister is in onDestroy, so events
        // reach this instance only between the two.
        EventBusHelper.register(this);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        trackPageView();
    }


    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fades the title background in over the first 25dp of scroll and then holds it at fully
        // opaque. For example, if 25dp is 75px, scrollY 30 gives alpha 0.4 and any scrollY of 75
        // or more gives 1.
        float max = Math.min(1, (float) scrollY / ScreenUtil.dpToPxInt(this, 25));
        commonTopTitle.setBgTitleViewAlpha(max);
    }

    private void finishActivity() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Raised by other screens after a grant or revoke, and also by cancelAuthorization here, so
     * that call ends up refreshing the info twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccreditEvent event) {
        // Skips the reload while the activity is closing so no new progress dialog or request is
        // started.
        if (isFinishing()) {
            return;
        }
        loadAuthorizedInfo(false);
    }

    @OnClick({R.id.rl_tongcheng, R.id.rl_tuan_you, R.id.rl_wei_bao, R.id.rl_ele_charge,
            R.id.rl_wei_bao_push, R.id.rl_auth_borrow_money, R.id.rl_auth_manage_money, R.id.rl_auth_bankcard})
    public void onclick(View view) {
        // With no logged-in user, no row does anything, not even its tracking event.
        V3UserInfoEntity userInfoEntity = UserManager.getCurrentUser();
        if (userInfoEntity == null) {
            return;
        }
        DriverInfoEntity driverInfoEntity = userInfoEntity.getDriverInfo();
        switch (view.getId()) {
            //同程
            case R.id.rl_tongcheng:
                onTongchengClicked();
                break;
            case R.id.rl_tuan_you:
                onFuelClicked();
                break;
            //查违章
            case R.id.rl_wei_bao:
                // A missing driver record is handled the same as an unverified one: the user is
                // sent to driver verification, with 3 as the entry code, instead of the weiBao
                // dialog.
                if (driverInfoEntity != null) {
                    if (VerifyDataManager.getVerified(driverInfoEntity.getAllVerified()) == VerifyState.INIT) {
                        VerifyUtil.startDriverVerify(this, 3, null);
                    } else {
                        onWeiBaoClicked();
                    }
                } else {
                    VerifyUtil.startDriverVerify(this, 3, null);
                }
                // Tracked with type 3 whichever branch ran. The status is 2 when the item was
                // already authorized and 1 otherwise, the same convention every trackAuthClick
                // call uses.
                trackAuthClick(3, weiBaoAuthorized == 1 ? 2 : 1);
                break;
            //充电
            case R.id.rl_ele_charge:
                onEleChargeClicked();
                break;
            //违章推送
            case R.id.rl_wei_bao_push:
                // 1 means push is on, so a click turns it off by sending 2. Turning it on needs
                // weiBao authorized when the state is 2, and any other value, such as the 0 before
                // the first response, goes straight to enabling.
                if (violationPushSwitch == 1) {
                    switchViolationPush(2);
                } else {
                    if (violationPushSwitch == 2 && weiBaoAuthorized != 1) {
                        ToastUtil.showToastText("查违章服务未授权");
                    } else {
                        switchViolationPush(1);
                    }
                }
                // violationPushSwitch changes only in loadAuthorizedInfo's response, so unless
                // that response has already come back this still tracks the state from before the
                // click.
                trackAuthClick(7, violationPushSwitch == 1 ? 2 : 1);
                break;
            //借钱
            case R.id.rl_auth_borrow_money:
                // The third argument is the businessType that is sent if the user later confirms a
                // revoke: "0" borrow, "1" manage money, "2" credit card.
                onFinanceItemClicked(borrowMoneyStatus, "借钱", "0");
                trackAuthClick(4, borrowMoneyStatus == 1 ? 2 : 1);
                break;
            //理财
            case R.id.rl_auth_manage_money:
                onFinanceItemClicked(manageMoneyStatus, "理财", "1");
                trackAuthClick(5, manageMoneyStatus == 1 ? 2 : 1);
                break;
            //信用卡
            case R.id.rl_auth_bankcard:
                onFinanceItemClicked(creditCardStatus, "信用卡", "2");
                trackAuthClick(6, creditCardStatus == 1 ? 2 : 1);
                break;
            default:
                break;
        }
    }

    /**
     * 同程
     *
     * @param isChecked
     */
    private void onTongchengSwitchResult(boolean isChecked) {
        // The agreement check answers through a callback, so the activity may be finishing or its
        // views may not be bound by then.
        if (isFinishing() || tv_tongcheng_status == null) {
            return;
        }
        tongchengAuthorized = isChecked ? 1 : 0;
        // Also called from observeTongchengSwitch at startup, so this single method sets both the
        // initial field value and the initial label.
        updateAuthorizationStatus(isChecked ? 1 : 0, tv_tongcheng_status);
    }

    private void observeTongchengSwitch() {
        //查询授权状态
        PrivacyAuthDialog.checkAgreement(this::onTongchengSwitchResult);
    }

    private void updateAuthorizationStatus(int status, TextView textView) {
        // Only 1 counts as authorized. Every other value, including 0, 2 and the default before a
        // load, shows the bold "grant" style.
        if (status == 1) {
            textView.setText("取消授权");
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(Color.parseColor("#6C757E"));
        } else {
            textView.setText("去授权");
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(Color.parseColor("#FF7700"));
        }
    }

    /**
     * 同程旅行授权
     */
    private void onTongchengClicked() {
        // Tracking is recorded here rather than in onclick: type 8, status 2 for a revoke attempt
        // and 1 for a grant attempt.
        if (tongchengAuthorized == 1) {
            trackAuthClick(8, 2);
            new AlertDialog.Builder()
                    .setTitle("是否取消同程旅行授权？")
                    .setMessage("取消后可在「设置」-「隐私设置」-「第三方授权管理」频道再次授权。")
                    .setCancelText("稍后再说")
                    .setConfirmText("确认取消")
                    .setConfirmClickListener(this::onCancelTongchengClicked)
                    .create()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());

        } else {
            trackAuthClick(8, 1);
            // The result comes back through onTongchengAuthorized, and the label changes only when
            // the grant succeeds.
            PrivacyAuthDialog.showAuthDialog(this, this::onTongchengAuthorized, false);
        }
    }

    private void onCancelTongchengClicked(View view) {
        PrivacyAuthDialog.revokeAgreement(this::onTongchengCancelled);
    }

    /**
     * The returned code is not used, and a refused grant leaves both the field and the label as
     * they were.
     */
    private void onTongchengAuthorized(boolean granted, String code) {
        if (granted) {
            tongchengAuthorized = 1;
            updateAuthorizationStatus(1, tv_tongcheng_status);
        }
    }

    /**
     * If revocation fails, the row keeps showing as authorized.
     */
    private void onTongchengCancelled(boolean isSuccess) {
        if (isSuccess) {
            tongchengAuthorized = 0;
            updateAuthorizationStatus(0, tv_tongcheng_status);
        }
    }

    /**
     * 加油
     */
    private void onFuelClicked() {
        if (fleetinAuthorized == 1) {
            trackAuthClick(1, 2);
            new AlertDialog.Builder()
                    .setTitle("是否取消加油授权？")
                    .setMessage("取消后将无法享受加油优惠，可在「设置」-「隐私设置」-「第三方授权管理」频道再次授权。")
                    .setCancelText("稍后再说")
                    .setConfirmText("确认取消")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            // The revoke request is sent only after the user confirms; "fleetin"
                            // picks this item on the shared revoke endpoint.
                            cancelAuthorization("fleetin");
                        }
                    })
                    .create()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            trackAuthClick(1, 1);
            // Nothing in this class listens to this dialog directly, so the fuel row changes only
            // when loadAuthorizedInfo runs again, for example on an AccreditEvent.
            DriverServiceAccreditDialog.newInstance()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }


    /**
     * 查违章
     */
    private void onWeiBaoClicked() {
        // Unlike the other handlers this one does not track the click, because onclick already
        // does that for weiBao.
        if (weiBaoAuthorized == 1) {
            new AlertDialog.Builder()
                    .setTitle("是否取消查违章授权？")
                    .setMessage("取消后将无法享受便捷的违章提示服务，可在「设置」-「隐私设置」-「查违章授权」或「车生活频道」中再次授权。")
                    .setCancelText("稍后再说")
                    .setConfirmText("确认取消")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            cancelAuthorization("wesure");
                        }
                    })
                    .create()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            DriverWeiBaoAccreditDialog dialog = DriverWeiBaoAccreditDialog.newInstance();
            dialog.setListener(new DriverWeiBaoAccreditDialog.WeiBaoAccreditListener() {
                @Override
                public void onSuccess() {
                    // Reloads the server state on success and does not set weiBaoAuthorized
                    // locally, so the label always matches what the server returns.
                    loadAuthorizedInfo(false);
                }

                @Override
                public void onCancel() {
                }
            });
            // Set before show so the dialog already has the plate when it opens; this is null if
            // the first load has not finished.
            dialog.setCarNumber(carPlate);
            dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }

    /**
     * 充电
     */
    private void onEleChargeClicked() {
        if (eleChargeAuthorized == 1) {
            trackAuthClick(2, 2);
            new AlertDialog.Builder()
                    .setTitle("是否取消充电授权？")
                    .setMessage("取消后将无法享受充电优惠，可在「设置」-「隐私设置」-「第三方授权管理」频道再次授权。")
                    .setCancelText("稍后再说")
                    .setConfirmText("确认取消")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            // "teld" is the key for the charging item, and its authorization state
                            // is read back from getTeld_authorized.
                            cancelAuthorization("teld");
                        }
                    })
                    .create()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            trackAuthClick(2, 1);
            DriverEleChargeAccreditDialog.newInstance().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }

    /**
     * 取消授权
     *
     * @param type
     */
    public void cancelAuthorization(String type) {
        // One DELETE endpoint handles fleetin, wesure and teld, and the type parameter picks which
        // authorization is removed.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("type", type);
        ChannelHelper.getInstance().deleteAsync("active/fleetin/authorize", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        // The refresh runs for any response, even one with an error message, so
                        // the labels always show the server's current state. Request failures go
                        // to the callback's default handlers.
                        loadAuthorizedInfo(false);
                        // Tells other screens about the change. This activity also receives the
                        // event itself, which triggers one more loadAuthorizedInfo(false).
                        EventBusHelper.post(new AccreditEvent());
                        if (baseEntity != null && !StringUtils.isEmpty(baseEntity.getMessage())) {
                            ToastUtil.showToastText(baseEntity.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取授权信息
     */
    public void loadAuthorizedInfo(boolean isInit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // Every callback below dismisses the dialog, so no path leaves it showing.
        showProgressDialog("");
        ChannelHelper.getInstance().getAsync("active/authorized/info", params,
                new NetClient.ResultCallback<AuthorizedInfo>() {
                    @Override
                    public void onResponse(AuthorizedInfo response) {
                        dismissProgressDialog();
                        //非首次加载时，通知车辆信息变更
                        if (!isInit) {
                            // Every load after the first, whether from a click result or an event,
                            // posts this event even if nothing changed.
                            EventBusHelper.post(new CarInfoChangeEvent());
                        }
                        // A null response changes no fields or views, so the page keeps the state
                        // from the last successful load.
                        if (response != null) {
                            //违章推送
                            violationPushSwitch = response.getViolation_push_switch();
                            //加油
                            fleetinAuthorized = response.getFleetin_authorized();
                            //查违章
                            weiBaoAuthorized = response.getWeibao_authorized();
                            //充电
                            eleChargeAuthorized = response.getTeld_authorized();
                            carPlate = response.getCar_plate();
                            updateAuthorizationStatus(response.getFleetin_authorized(), tv_authorization_status);
                            updateAuthorizationStatus(response.getWeibao_authorized(), tv_wei_bao_status);
                            // Values 0 and 1 show the charging row with a label, 2 hides the row,
                            // and any other value leaves the row visibility as it was.
                            if (response.getTeld_authorized() == 1 || response.getTeld_authorized() == 0) {
                                rl_ele_charge.setVisibility(View.VISIBLE);
                                updateAuthorizationStatus(response.getTeld_authorized(), tv_ele_charge_status);
                            } else if (response.getTeld_authorized() == 2) {
                                rl_ele_charge.setVisibility(View.GONE);
                            }

                            // Only 1 shows the switch as open; 2 and every other value show it
                            // closed.
                            if (response.getViolation_push_switch() == 1) {
                                iv_switched.setImageResource(R.drawable.public_switched_open);
                            } else {
                                iv_switched.setImageResource(R.drawable.public_switched_close);
                            }
                        }
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 理财、借钱、信用卡
     *
     * @param type      1取消 2去授权
     * @param text      文字
     * @param reminType 0/1/2 借钱/理财/信用卡
     */
    private void onFinanceItemClicked(int type, String text, String reminType) {
        // Only status 1 leads to the revoke dialog, and any other value, including the 0 before
        // the first load, opens the grant dialog.
        if (type == 1) {
            new AlertDialog.Builder()
                    .setTitle(String.format("是否取消%s授权？", text))
                    .setMessage("可在「设置」-「隐私设置」-「第三方授权管理」频道再次授权。")
                    .setCancelText("稍后再说")
                    .setConfirmText("确认取消")
                    .setConfirmClickListener(view -> onRevokeBairongClicked(reminType, view))
                    .create()
                    .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            //弹窗
            AuthorizationFinanceDialog dialog = AuthorizationFinanceDialog.newInstance(reminType, text, phone);
            dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }

    private void onRevokeBairongClicked(String type, View view) {
        // The clicked view is not used; the revoke depends only on the businessType chosen in
        // onclick.
        submitBairongAuthorization(type);
    }


    /**
     * 根据用户id查询是否授权第三方服务
     */
    public void loadBairongAuthorizedInfo() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("weimobpayment/bairong/queryAllAuthorised",
                params, new NetClient.ResultCallback<BairongAuthorizedInfo>() {
                    @Override
                    public void onResponse(BairongAuthorizedInfo bairongAuthorizedInfo) {
                        // There is no failure override here, so a failed or null response keeps
                        // the previous statuses and phone.
                        if (bairongAuthorizedInfo != null) {
                            //借钱
                            borrowMoneyStatus = bairongAuthorizedInfo.getBorrowMoneyStatus();
                            //理财
                            manageMoneyStatus = bairongAuthorizedInfo.getMoneyManagementStatus();
                            //信用卡
                            creditCardStatus = bairongAuthorizedInfo.getCreditCardStatus();
                            //手机号
                            phone = bairongAuthorizedInfo.getPhone();
                            // The labels are updated from the fields just assigned, which keeps
                            // the values used by onclick and the visible text the same.
                            updateAuthorizationStatus(borrowMoneyStatus, tv_borrow_money_status);
                            updateAuthorizationStatus(manageMoneyStatus, tv_manage_money_status);
                            updateAuthorizationStatus(creditCardStatus, tv_bankcard_status);
                        }
                    }

                });
    }

    public void submitBairongAuthorization(String type) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("userCid", UserManager.getCid());
        params.put("businessType", type);
        // Despite its name, this method only revokes, using a DELETE request. Granting is done
        // inside AuthorizationFinanceDialog.
        ChannelHelper.getInstance().deleteAsync("weimobpayment/bairong/authorised",
                params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        // Refreshes the three finance statuses for any response, whatever it
                        // contains.
                        loadBairongAuthorizedInfo();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaiRongEvent event) {
        if (isFinishing()) {
            return;
        }
        // Refreshes the finance statuses when another screen posts BaiRongEvent, for example after
        // a grant made in AuthorizationFinanceDialog if that dialog posts it.
        loadBairongAuthorizedInfo();
    }

    /**
     * 授权项点击埋点
     *
     * @param authType 授权类型
     */
    private void trackAuthClick(int authType, int status) {
        // Type codes in use: 1 fuel, 2 charging, 3 weiBao, 4 borrow, 5 manage money, 6 credit
        // card, 7 violation push, 8 tongcheng.
        HashMap<String, Object> event = new HashMap<>();
        event.put("type", authType);
        event.put("status", status);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_third_party_authorization_management_click", event);
    }

    private void trackPageView() {
        // Sent once for each onCreate, so a recreated activity, for example after a rotation, logs
        // another page view.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_third_party_authorization_management_view");
    }

    /**
     * 违章推送
     *
     * @param status 1-开启
     *               2-取消
     */
    public void switchViolationPush(int status) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The switch status is sent as text, "1" or "2".
        params.put("switch_status", status + "");
        ChannelHelper.getInstance().postAsync("active/violation/push/switch",
                params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        // The switch image is redrawn only after this reload returns, so the icon
                        // changes only once the server confirms the new state.
                        loadAuthorizedInfo(false);
                        if (baseEntity != null && !StringUtils.isEmpty(baseEntity.getMessage())) {
                            ToastUtil.showToastText(baseEntity.getMessage());
                        }
                    }
                });
    }
}
