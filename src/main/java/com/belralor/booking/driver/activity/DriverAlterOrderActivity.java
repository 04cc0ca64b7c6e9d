/*
 * Lets a driver edit a published carpool route (start and end points, departure time, seat and
 * companion counts) and submit the changes through DriverAlterOrderVM. startForResult packs a
 * RouteEntity into the intent. onCreate unwraps its route info, initView labels the screen from
 * it, and onPostInitView copies it into the editable fields that the dialogs, the map-picker
 * result and the submit path read and write. The cross-city type, fetched for the original points
 * and again after each accepted address change, decides whether the time dialog uses intercity or
 * in-city limits. A submit sends an update only when checkRouteChanged finds a difference, and
 * only a response with code 0 returns RESULT_OK to the caller. Many methods first ask PatchProxy
 * whether a patch handles the call, and return early if it does.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.DriverTimePointDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverAlterOrderVM;
import com.belralor.booking.driver.widget.SeatNumberSettingFromPlaceAnOrderDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.util2.TalreVexTypeRequest;
import app.util2.DateUtils2;
import app.util2.ScreenUtil;

/**
 * description：司机修改订单
 */
@Instrumented
public class DriverAlterOrderActivity extends BaseActivityWithVM<DriverAlterOrderVM> {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class. When the returned result
     * reports isSupported, the patched result replaces the method body, which returns at once.
     * Each anonymous listener below declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.cl_container)
    public ConstraintLayout cl_container;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;

    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;

    @BindView(R.id.layout_num)
    public LinearLayout layoutNum;

    @BindView(R.id.btSubmit)
    public LoadingButton btSubmit;

    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Route as read from the intent. It is never modified here, so it stays the baseline that
     * checkRouteChanged compares the edited fields against. When it is null, initView leaves the
     * labels alone, onPostInitView does nothing, and a submit counts as unchanged and just
     * finishes.
     */
    public BasicRouteEntity routeInfo;
    /**
     * Raw time string from the route or from the time dialog, kept unformatted so it can be
     * compared with the stored value. An empty value blocks submission with a prompt.
     */
    public String planStartTime;//发单时间
    /**
     * The edited start and end points. A newly picked pair replaces them only after its cross-city
     * type request succeeds.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public int sameWayFriendCount;//顺路数量
    /**
     * For a stored count of 0, seatCount starts at 6 when the max seat count exceeds 5, otherwise
     * at 4. Such a route therefore compares as changed on submit even when the driver edits
     * nothing.
     */
    public int seatCount;//选择的座位数

    /**
     * Stays null until the first time-config load is delivered, and is handed to each time dialog
     * as it is built.
     */
    public InterTimeConfigEntity interTimeConfig;//时间点选择配置
    /**
     * Kept in a field so the listener callbacks can dismiss the same instance. A new dialog is
     * built on every open.
     */
    public DriverTimePointDialog timePointDialog;//发单时间设置
    public CommonConfigsEntity commonConfigs;
    /**
     * Set by updateIntercityFlag: true for any cross-city type other than 1, and false before the
     * first type arrives.
     */
    public boolean intercity;
    /**
     * Set once a picked address pair is accepted and never reset, so every later submit counts as
     * a change.
     */
    public boolean addressChanged;
    /**
     * Written only on the address-picking path, so it stays 0 until a pick succeeds, even after
     * the initial type query answers.
     */
    public int talreVexType;
    /**
     * Tracks the last known cross-city type. refreshAddressAndTime uses it to detect a switch into
     * or out of in-city.
     */
    public boolean timeSelectable = false;

    @Override
    public int getLayoutId() {
        return R.layout.br;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5217,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScreenUtil.setStatusBarStyle(this, cl_container, true);
        return false;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5218,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding has to come first, because every @BindView field stays null until this call.
        ButterKnife.bind(this);
        commonConfigs = UserManager.getCommonConfigs();
        if (routeInfo != null) {
            tvStartAddress.setText(routeInfo.getStart_point() != null ? routeInfo.getStart_point().getShort_address() : "");
            tvEndAddress.setText(routeInfo.getEnd_point() != null ? routeInfo.getEnd_point().getShort_address() : "");
            // A stored count of 0 is labelled with the same default that seatCount gets in
            // onViewReady.
            if (routeInfo.getSeats_count() != 0) {
                if (routeInfo.getHas_sameway_friends() > 0) {
                    // This local seatCount shadows the field, so only the label is affected. At or
                    // above the maximum, companions are subtracted: with max 6, stored 6 and 2
                    // friends, the label reads 4 seats with 2 friends. Stored 3 with 1 friend
                    // stays 3.
                    int seatCount = routeInfo.getSeats_count() >= UserManager.getMaxSeatCount() ? UserManager.getMaxSeatCount() - routeInfo.getHas_sameway_friends() : routeInfo.getSeats_count();
                    showSeatSummary(seatCount + "个座位，有" + routeInfo.getHas_sameway_friends() + "位亲友");
                } else {
                    showSeatSummary(routeInfo.getSeats_count() + "个座位");
                }
            } else {
                showSeatSummary((UserManager.getMaxSeatCount() > 5 ? 6 : 4) + "个座位");
            }
            // Without a stored plan time the time label keeps its layout text.
            if (!TextUtils.isEmpty(routeInfo.getPlan_start_time())) {
                tvTime.setText(DateUtils2.formatPlanTime(routeInfo.getPlan_start_time()));
            }
        }
        bottomNavigationBar.setRightText(getString(R.string.ao));
        // The bottom-bar back arrow finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        bottomNavigationBar.setOnBackImageViewClickListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5230,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finish();
        });
        // Repeats the btSubmit path exactly, so a change to the submit rules must be made in both
        // places.
        bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRightTextClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5231,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!NetUtil.isConnected(DriverAlterOrderActivity.this)) {
                    ToastUtil.showTextRes(R.string.ag6);
                    return;
                }
                // Three outcomes: no time shows a prompt; no change finishes with no result set; a
                // change calls updateRoute and waits for the route observer to close the screen.
                if (!TextUtils.isEmpty(planStartTime)) {
                    if (checkRouteChanged()) {
                        viewModel.updateRoute(routeInfo != null ? routeInfo.getId() : 0, planStartTime,
                                seatCount, startPoint, endPoint, sameWayFriendCount);
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.showText("请选择出发时间");
                }
            }
        });
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5219,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a route, every editable field keeps its default and no type query is sent.
        if (routeInfo == null) return;
        startPoint = routeInfo.getStart_point();
        endPoint = routeInfo.getEnd_point();
        planStartTime = routeInfo.getPlan_start_time();
        seatCount = routeInfo.getSeats_count();
        // Same default that initView shows in the label for a stored 0, so label and state agree:
        // a max of 7 gives 6, a max of 5 gives 4.
        seatCount = seatCount == 0 ? (UserManager.getMaxSeatCount() > 5 ? 6 : 4) : seatCount;
        sameWayFriendCount = routeInfo.getHas_sameway_friends();
        // The observer in onViewModelObserved turns this answer into intercity and timeSelectable
        // and then loads the time config. Until it answers, intercity stays false and the time
        // dialog would use in-city limits.
        viewModel.queryTalreVexType(startPoint, endPoint);
    }

    private void showSeatSummary(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 5228,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first leaves a single summary row, since every seat change calls this again.
        layoutNum.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate;
        if (!(inflater instanceof LayoutInflater)) {
            inflate = inflater.inflate(R.layout.a1q, null);
        } else {
            // Inflated with a null parent and attached by the addView below, so the row's own
            // layout params from XML are not applied against layoutNum.
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.a1q, null);
        }
        AppCompatTextView tv_num = inflate.findViewById(R.id.tv_num);
        tv_num.setText(text);
        layoutNum.addView(inflate);
    }

    private void showSeatNumberDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5224,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog opens with the current counts rather than the stored ones, so it reflects
        // earlier edits.
        SeatNumberSettingFromPlaceAnOrderDialog dialog =
                SeatNumberSettingFromPlaceAnOrderDialog.newInstance(seatCount, sameWayFriendCount, null);
        dialog.setOnSeatSelectListener(new SeatNumberSettingFromPlaceAnOrderDialog.SeatSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeatSelected(int seatCount, int friendCount, boolean isConfirmed, boolean isChooseTogether) {
                if (PatchProxy.proxy(new Object[]{new Integer(seatCount), new Integer(friendCount),
                                new Byte(isConfirmed ? (byte) 1 : (byte) 0), new Byte(isChooseTogether ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 5235,
                        new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The parameter shadows the field, hence the qualified write. Both counts are
                // replaced with whatever the dialog reports, and checkRouteChanged later compares
                // them with routeInfo.
                DriverAlterOrderActivity.this.seatCount = seatCount;
                sameWayFriendCount = friendCount;
                if (sameWayFriendCount > 0) {
                    showSeatSummary(DriverAlterOrderActivity.this.seatCount + "个座位，有" + sameWayFriendCount + "位亲友");
                } else {
                    showSeatSummary(DriverAlterOrderActivity.this.seatCount + "个座位");
                }
            }
        });
        dialog.show(((BaseActivity) DriverAlterOrderActivity.this).getSupportFragmentManager(),
                "seatNumberSettingFromPlaceAnOrderDialog");

    }

    private void showTimePointDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5223,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (intercity) {
            // With configs missing, intercity falls back to 30 for the day window. A configured
            // delay is used only when it is above 0; otherwise the delay is 15.
            timePointDialog = DriverTimePointDialog.newInstance(3,
                    commonConfigs != null ? commonConfigs.getIntercity_request_days() : 30);
            timePointDialog.setConfig(interTimeConfig);
            if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0) {
                timePointDialog.setDelay(commonConfigs.getIntercity_carpool_time_delay());
            } else {
                timePointDialog.setDelay(15);
            }
            timePointDialog.setInnerCity(false);
        } else {
            // In-city falls back to 2 for the day window when configs are missing, and the delay
            // is fixed at 15.
            timePointDialog = DriverTimePointDialog.newInstance(3,
                    commonConfigs != null ? commonConfigs.getInnercity_carpool_day_count() : 2);
            timePointDialog.setConfig(interTimeConfig);
            timePointDialog.setDelay(15);
            timePointDialog.setInnerCity(true);
        }
        timePointDialog.setListener(new DriverTimePointDialog.TimeSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeSelected(String timeStamp, String notice, int carpoolPublishQuickInterval) {
                if (PatchProxy.proxy(new Object[]{timeStamp, notice, new Integer(carpoolPublishQuickInterval)}, this,
                        changeQuickRedirect, false, 5233,
                        new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw timestamp is stored for the comparison and the update call; only the
                // label gets the formatted text.
                planStartTime = timeStamp;
                String content = DateUtils2.formatPlanTime(timeStamp);
                tvTime.setText(content);
                timePointDialog.dismiss();
            }

            @Override
            public void onCancel(String time_stamp) {

            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCloseDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5234,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Closing only dismisses, so planStartTime keeps its previous value.
                timePointDialog.dismiss();
            }
        });
        // Passes the current planStartTime, which is empty after refreshAddressAndTime has cleared
        // it.
        timePointDialog.setPresetTime(planStartTime, "");
        timePointDialog.show(((BaseActivity) DriverAlterOrderActivity.this).getSupportFragmentManager(),
                "DriverPlaceAnOrderActivity-Time");
    }


    @OnClick({R.id.tvStartAddress, R.id.tvEndAddress,
            R.id.iv_edit_start_address, R.id.iv_edit_end_address,
            R.id.clTime, R.id.clNum, R.id.btSubmit,
            R.id.iv_back})
    public void onViewClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5222,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every action except back needs a connection; without one it shows the R.string.ag6 toast
        // and does nothing else.
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed here, while the bottom-bar arrow calls finish
                // directly.
                onBackPressed();
                break;
            case R.id.tvStartAddress:
            case R.id.iv_edit_start_address:
                //起点
                if (NetUtil.isConnected(this)) {
                    // Both current points are passed so the picker has the full pair. The picked
                    // pair comes back through onActivityResult. The third argument is 1 on the
                    // start path and 2 on the end path.
                    MapSelectPointActivity.startWithBusinessType(this, startPoint, endPoint, 1, 111, 106);
                } else {
                    ToastUtil.showTextRes(R.string.ag6);
                }
                break;
            case R.id.tvEndAddress:
            case R.id.iv_edit_end_address:
                //终点
                if (NetUtil.isConnected(this)) {
                    MapSelectPointActivity.startWithBusinessType(this, startPoint, endPoint, 2, 111, 106);
                } else {
                    ToastUtil.showTextRes(R.string.ag6);
                }
                break;
            case R.id.clTime:
                //时间
                if (NetUtil.isConnected(this)) {
                    showTimePointDialog();
                } else {
                    ToastUtil.showTextRes(R.string.ag6);
                }
                break;
            case R.id.clNum:
                //座位
                if (NetUtil.isConnected(this)) {
                    showSeatNumberDialog();
                } else {
                    ToastUtil.showTextRes(R.string.ag6);
                }
                break;
            // Same rules as the bottom-bar right text: connection, then a non-empty time, then a
            // change check.
            case R.id.btSubmit:
                //提交修改
                if (!NetUtil.isConnected(this)) {
                    ToastUtil.showTextRes(R.string.ag6);
                    return;
                }
                if (!TextUtils.isEmpty(planStartTime)) {
                    if (checkRouteChanged()) {
                        viewModel.updateRoute(routeInfo != null ? routeInfo.getId() : 0, planStartTime,
                                seatCount, startPoint, endPoint, sameWayFriendCount);
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.showText("请选择出发时间");
                }
                break;
        }
    }

    private boolean checkRouteChanged() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5225,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.equals is null-safe, so two null times count as equal. Example: same time and
        // seats 4 becoming 3 gives true; only addressChanged set also gives true; a null routeInfo
        // gives false, so submit just finishes.
        return routeInfo != null && (!TextUtils.equals(routeInfo.getPlan_start_time(), planStartTime)
                || routeInfo.getSeats_count() != seatCount
                || routeInfo.getHas_sameway_friends() != sameWayFriendCount
                || addressChanged);
    }

    @Override
    public DriverAlterOrderVM createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5220,
                new Class[0], DriverAlterOrderVM.class);
        if (result.isSupported) {
            return (DriverAlterOrderVM) result.result;
        }
        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        return ViewModelProviders.of(this).get(DriverAlterOrderVM.class);
    }

    @Override
    public void onViewModelObserved() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5221,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((DriverAlterOrderVM) viewModel).getRouteInfoLiveData().observe(this, updateRouteInfoResp -> {
            if (PatchProxy.proxy(new Object[]{updateRouteInfoResp}, this, changeQuickRedirect, false, 5229,
                    new Class[]{UpdateRouteInfoResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only a response with code 0 sets RESULT_OK and closes the screen. The message is
            // shown whenever a message is present.
            if (updateRouteInfoResp.getMessage() != null)
                ToastUtil.showText(updateRouteInfoResp.getMessage());
            // A non-zero code keeps the screen open with the edits intact so the driver can retry.
            if (updateRouteInfoResp.getCode() != 0) return;
            setResult(RESULT_OK);
            finish();
        });
        ((DriverAlterOrderVM) viewModel).getTalreVexTypeLiveData().observe(this, new Observer<TalreVexTypeEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(TalreVexTypeEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5232,
                        new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Type 1 means in-city, and there the time starts as not selectable. This observer
                // does not set the talreVexType field, which only the address-picking path
                // writes. refreshAddressAndTime reads that field.
                if (entity.getCross_city_type() == 1) {
                    timeSelectable = false;
                } else {
                    timeSelectable = true;
                }
                // The intercity flag is set before the config request so the next time dialog
                // picks the matching branch. The config is requested for the current start point.
                updateIntercityFlag(entity.getCross_city_type());
                ((DriverAlterOrderVM) viewModel).loadInterTimeConfig(startPoint);
            }
        });
        ((DriverAlterOrderVM) viewModel).getInterTimeConfigLiveData().observe(this, interTimeConfigEntity -> {
            // Replaces the config used by the next dialog; a dialog already open keeps the
            // reference it was given.
            interTimeConfig = interTimeConfigEntity;
        });
    }

    /**
     * Request code a caller can pass to startForResult. The result is RESULT_OK only after an
     * update with code 0.
     */
    public static final int INTENT_ALTER_ORDER_CODE = 111;

    /**
     * The whole RouteEntity is serialized under "routeInfo"; onCreate reads that key and keeps
     * only getRoute_info.
     */
    public static void startForResult(Activity activity, RouteEntity routeInfo, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, routeInfo, new Integer(requestCode)}, null, changeQuickRedirect,
                true, 5215, new Class[]{Activity.class, RouteEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, DriverAlterOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("routeInfo", routeInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end trace calls bracket creation, and the early patch return still closes the
        // trace.
        ActivityInfo.startTraceActivity(DriverAlterOrderActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 5216, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverAlterOrderActivity.class.getName());
            return;
        }
        if (getIntent() != null) {
            RouteEntity mRouteInfo = (RouteEntity) getIntent().getExtras().getSerializable("routeInfo");
            if (mRouteInfo != null) {
                // routeInfo is assigned before super.onCreate, so it is already in place if the
                // base class triggers view setup during creation.
                this.routeInfo = mRouteInfo.getRoute_info();
            }
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 5226, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request returning RESULT_OK with data is read
        // for the "select_start" and "select_end" extras.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data == null) return;
                final MapPointEntity startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                final MapPointEntity endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
                // The picked points stay in these locals until the type request answers. A null
                // entity, onFail or onNetError leaves the old points, type and addressChanged
                // unchanged, since those paths do nothing.
                TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint, new TalreVexTypeRequest.TalreVexCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(TalreVexTypeEntity talreVexTypeEntity) {
                        if (PatchProxy.proxy(new Object[]{talreVexTypeEntity}, this, changeQuickRedirect, false, 5236,
                                new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (talreVexTypeEntity != null) {
                            addressChanged = true;
                            // The local finals shadow the fields, hence the qualified writes.
                            DriverAlterOrderActivity.this.startPoint = startPoint;
                            DriverAlterOrderActivity.this.endPoint = endPoint;
                            talreVexType = talreVexTypeEntity.getCross_city_type();

                            // talreVexType and intercity must be set before refreshAddressAndTime
                            // reads talreVexType. The config is then reloaded for the new start
                            // point.
                            updateIntercityFlag(talreVexType);

                            refreshAddressAndTime();
                            ((DriverAlterOrderVM) viewModel).loadInterTimeConfig(startPoint);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }
                });
                break;
        }
    }

    private void updateIntercityFlag(int talreVexType) {
        // Only 1 means in-city; any other value, 0 included, counts as intercity.
        if (talreVexType == 1) {
            //城内
            intercity = false;
        } else {
            //城际
            intercity = true;
        }
    }

    private void refreshAddressAndTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5227,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each label updates only for a non-null point, so a missing point keeps the previous
        // text.
        if (startPoint != null) {
            tvStartAddress.setText(startPoint.getShort_address());
        }
        if (endPoint != null) {
            tvEndAddress.setText(endPoint.getShort_address());
        }
        // Time rules apply only when both points and both cities are known.
        if (endPoint != null && startPoint != null && startPoint.getCity() != null && endPoint.getCity() != null) {
            // A switch from intercity to in-city clears the time, so submit prompts until a new
            // time is picked. The reverse switch only re-enables selection and keeps the chosen
            // time.
            if (timeSelectable && talreVexType == 1) {
                timeSelectable = false;
                tvTime.setText("");
                planStartTime = "";
            } else if (!timeSelectable && talreVexType != 1) {
                timeSelectable = true;
            }
        }
    }

    @Override
    public void finish() {
        // The trace records the finish only after super.finish has run.
        super.finish();
        ActivityInfo.finishActivity(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onPause() {
        // Pause, restart, resume and start each bracket their super call with start and end trace
        // calls.
        ActivityInfo.pauseActivity(DriverAlterOrderActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverAlterOrderActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverAlterOrderActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverAlterOrderActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverAlterOrderActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other lifecycle traces, this one runs after super.onStop.
        ActivityInfo.stopActivity();
    }

}
