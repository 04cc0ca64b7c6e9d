package com.belralor.booking.driver.fragment;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.dialog.BottomBtnDialog;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.ride.driver.RideHolder;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import app.util.TimeUtils;
import app.prefs.AppPreferences;
import app.popup.model.DialogAction;
import app.xlog.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver order page while a ride is under way. Depending on the ride status it switches between
 * the detail view and the completed view, sets the confirm and navigation texts, and fills the
 * multi-order panel. setRide from RideHolder feeds onRideChanged.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NewOrderStatus
    public int currentStatus = 20;
    public String carpoolReplySource;
    public int bottomOffset = 8;
    public PassengerCompleteRideInfoView completeInfoView;
    public PassengerInfoInBottomCard passengerInfoCard;
    public BubbleWeeklyCard bubbleWeeklyCard;
    public View bubbleViewB;
    public View bottomNavView;
    public View bottomBarView;
    public RideOperationMenu call110Menu;
    public RideOperationMenu tollRoadMenu;
    public View bottomStateView;
    public int savedState;
    public String adviseTime;
    /**
     * updateMultiOrderView passes 1 (recommend entry), 2 (multi-load) or 3 (other) to setPageType.
     * updateConfirmButton logs this value as "preStatus".
     */
    public int pageType = 0;
    /**
     * Stays -1 until getPlanStartCountdownText stores the offset it was given.
     */
    public long elapsedSeconds = -1L;

    private void bindDetailInfoView(PassengerDetailInfoView detailInfoView) {
        // When a Robust patch covers this method, proxy reports isSupported and the patched body
        // has already run, so the original body is skipped. Every method here opens with this
        // check, and methods that return a value hand back result.result.
        if (PatchProxy.proxy(new Object[]{detailInfoView}, this, changeQuickRedirect, false, 7465, new Class[]{PassengerDetailInfoView.class}, Void.TYPE).isSupported) {
            return;
        }
        detailInfoView.setOnMenuClickListener(new PassengerDetailInfoView.MenuClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(int id, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{new Integer(id), rideEntity}, this, changeQuickRedirect, false, 7582, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.handleMenuAction(id, rideEntity);
            }

            @Override
            public void onMenuListClick(final List<BottomBtnMenuLayout.MenuItem> menus, final RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{menus, rideEntity}, this, changeQuickRedirect, false, 7583, new Class[]{List.class, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null list shows nothing and reports nothing. An empty list still reports the
                // click and opens a dialog with no items.
                if (menus != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", rideEntity.getId());
                    params.put("status_p", rideEntity.getPassenger_status());
                    params.put("status_d", rideEntity.getDriver_status());
                    AdReporter.onEvent(DOrderOnRideFragment.getHostActivityL(DOrderOnRideFragment.this), "ckd_service_sfc_driver_click_more_tab", params);
                    List<DialogAction> actions = new ArrayList<>();
                    for (final BottomBtnMenuLayout.MenuItem menu : menus) {
                        // Hidden items get no entry in the dialog.
                        if (menu.hidden) continue;
                        DialogAction action = new DialogAction(menu.getIconRes(), menu.getTitle().toString(), new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                // Every exit path must pair onClickEventEnd with this enter call,
                                // including the patched early return below.
                                MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7584, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                // menu is captured per iteration, so each action dispatches its
                                // own id rather than the last one in the loop.
                                DOrderOnRideFragment.this.handleMenuAction(menu.getId(), rideEntity);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        if (menu.getId() == com.belralor.booking.driver.R.id.menu_pay_highway) {
                            // Only a highway fee status of 2 adds the paid label, and only on the
                            // highway menu item.
                            if (rideEntity.getHighway_fee_status() == 2) {
                                action.setDescription("已支付");
                            }
                        }
                        actions.add(action);
                    }
                    BottomBtnDialog dialog = new BottomBtnDialog();
                    dialog.setItems(actions);
                    dialog.setTitle("更多操作");
                    dialog.show(DOrderOnRideFragment.this.getChildFragmentManager(), BottomBtnDialog.class.getSimpleName());
                }
            }
        });
        // The host must be a BaseOrderDetailActivity, or this cast throws ClassCastException.
        detailInfoView.setActivity((BaseOrderDetailActivity) hostActivity);
    }

    private void bindCompleteRideInfoView(PassengerCompleteRideInfoView completeInfoView) {
        if (PatchProxy.proxy(new Object[]{completeInfoView}, this, changeQuickRedirect, false, 7466, new Class[]{PassengerCompleteRideInfoView.class}, Void.TYPE).isSupported) {
            return;
        }
        completeInfoView.setDetailEntranceVisibility(true);
        completeInfoView.setOnMenuClickListener(new PassengerCompleteRideInfoView.MenuListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int i, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), rideEntity}, this, changeQuickRedirect, false, 7551, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.handleMenuAction(i, rideEntity);
            }

            @Override
            public void onMenuClick(List<BottomBtnMenuLayout.MenuItem> menuItems, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{menuItems, rideEntity}, this, changeQuickRedirect, false, 7552, new Class[]{List.class, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.showMoreMenuDialog(menuItems, rideEntity);
            }

            @Override
            public void onDetailClick(DRideModel dRideModel) {
                if (PatchProxy.proxy(new Object[]{dRideModel}, this, changeQuickRedirect, false, 7553, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.openRideDetail(dRideModel);
            }
        });
        // A lambda has no redirect field of its own, so this check passes the fragment as this and
        // uses the fragment's static field.
        completeInfoView.setEvaluateClickListener((index, rideEntity) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(index), rideEntity}, this, changeQuickRedirect, false, 7534, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                return;
            }

            // Clicks do nothing unless pendingRefresh is set. Index 3 shows the in-page
            // evaluation. Any other index opens CarpoolEvaluateActivity, and index 2 sets its
            // boolean flag.
            if (pendingRefresh) {
                if (index == 3) {
                    showEvaluation(rideEntity);
                } else {
                    V3UserSimpleInfoEntity simpleInfoEntity = rideEntity.getPassenger_user_info();
                    CarpoolEvaluateActivity.start(hostActivity, index == 2, rideEntity.getId(), simpleInfoEntity.getLogourl(), simpleInfoEntity.getGender(), 1, rideEntity.getCidForPassenger());
                }
            }
        });
        completeInfoView.setActivity((BaseOrderDetailActivity) hostActivity);
    }

    /**
     * Every argument may be null. A null view leaves everything as it was; a null ride or a
     * disallowed state hides the view.
     */
    private void updateMultiOrderView(@Nullable DriverTakeMultiOrderView multiRideView, @Nullable List<String> resp, @Nullable RecommendRideResp recommendRideResp, @Nullable DRideModel rideModel) {
        if (PatchProxy.proxy(new Object[]{multiRideView, resp, recommendRideResp, rideModel}, this, changeQuickRedirect, false, 7468, new Class[]{DriverTakeMultiOrderView.class, List.class, RecommendRideResp.class, DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (multiRideView == null) {
            return;
        }
        // Tips are stopped before any early return, so a hidden panel never keeps old tips
        // running.
        multiRideView.stopTips();
        // Only rides with special_ride_type 0 show the panel.
        if (!canShowMultiOrder() || rideModel == null || rideModel.getRide() == null || rideModel.getRide().getSpecial_ride_type() != 0) {
            multiRideView.setVisibility(View.GONE);
            return;
        }
        long currentId = rideModel.getLongRideId();
        int interBool = AppPreferences.getInstance().readInt("sp_dvr_autobid_bid_multi_ride_inter", 0);
        int innerBool = AppPreferences.getInstance().readInt("sp_dvr_autobid_bid_multi_ride_inner", 0);
        int autoBidStatus = 0;
        // Auto-bid status is read only for status in [20, 40) and when the inter flag is 1 or 2 or
        // the inner flag is 1. Otherwise 0 is passed.
        if (rideModel.getStatus() >= 20 && rideModel.getStatus() < 40) {
            if (interBool == 1 || interBool == 2 || innerBool == 1) {
                autoBidStatus = rideModel.getRide().getAuto_bid_multi_ride_status();
            }
        }
        RecommendRideEntity recommendRideEntity = recommendRideResp != null ? recommendRideResp.getRecommendRideEntity(currentId) : null;
        // A recommend entry with its entrance enabled takes priority over the plain id list.
        if (recommendRideEntity != null && recommendRideEntity.isOrderDetailEntranceEnable()) {
            setPageType(1);
            multiRideView.setMultiData(recommendRideResp, currentId);
        } else {
            boolean multiLoad = DOrderBaseFragment.isMultiLoad(rideModel);
            setPageType(multiLoad ? 2 : 3);
            multiRideView.setMultiData(resp, multiLoad, autoBidStatus);
        }
        multiRideView.setVisibility(View.VISIBLE);
    }

    /**
     * center must be non-null. A null first or second counts as status 0. Exactly one of the
     * detail view and the completed view ends up visible: status 80 and above shows the completed
     * view.
     */
    private void updateRideInfoViews(PassengerDetailInfoView detailInfoView, PassengerCompleteRideInfoView completeInfoView, PassengerInfoInBottomCard infoInBottomCard, DRideModel center, DRideModel first, DRideModel second) {
        if (PatchProxy.proxy(new Object[]{detailInfoView, completeInfoView, infoInBottomCard, center, first, second}, this, changeQuickRedirect, false, 7475, new Class[]{PassengerDetailInfoView.class, PassengerCompleteRideInfoView.class, PassengerInfoInBottomCard.class, DRideModel.class, DRideModel.class, DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        int firstStatus = first != null ? first.getStatus() : 0;
        int thirdStatus = second != null ? second.getStatus() : 0;
        if (center.getStatus() >= 80) {
            completeInfoView.setData(center, firstStatus, thirdStatus, bottomOffset);
            completeInfoView.setVisibility(View.VISIBLE);
            detailInfoView.setVisibility(View.GONE);
        } else {
            completeInfoView.setVisibility(View.GONE);
            detailInfoView.setData(center, firstStatus, thirdStatus, bottomOffset);
            detailInfoView.setVisibility(View.VISIBLE);
        }

        // The bottom card shows only when the ride is not in progress and the status is below 80.
        if (!isRideInProgress() && center.getStatus() < 80) {
            infoInBottomCard.setData(center, interBusinessStats.getStatus(), "", bottomOffset);
            infoInBottomCard.setVisibility(View.VISIBLE);
        } else {
            infoInBottomCard.setVisibility(View.GONE);
        }
    }


    @Override
    public void setRide(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 7479, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        onRideChanged(rideEntity);
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getFooterLayoutId() {
        return 0;
    }

    /**
     * Returns true after setting texts for status 20, 30, 40 or 50. It returns false, leaving the
     * texts unchanged, for a null ride or any other status. btConfirm and tvNavBottomState are
     * always set together.
     */
    private boolean updateConfirmButton(DRideModel driverRide, boolean updateStatus, boolean isRecognization) {
        // Booleans are passed to the proxy boxed as Byte 1 or 0.
        Object[] objArr = {driverRide, new Byte(updateStatus ? (byte) 1 : (byte) 0), new Byte(isRecognization ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {DRideModel.class, Boolean.TYPE, Boolean.TYPE};
        Class cls = Boolean.TYPE;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7482, clsArr, cls);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (driverRide != null && driverRide.getRide() != null) {
            AppLogger.infoTagged("OrderService", "AdErrorTest: OnRideFragment: updateConfirm(): currentStatus = " + driverRide.getStatus() + "; preStatus = " + pageType);
            currentStatus = driverRide.getStatus();
            String name = driverRide.getPsgInfoModel().getName();
            if (currentStatus == 20) {
                btConfirm.setText("出发并通知乘客");
                tvNavBottomState.setText("出发并通知乘客");

                return true;
            } else if (currentStatus == 30) {
                // Another ride of the trip has already reached pick-up: head to this passenger's start
                boolean backPick = firstRideModel != null && firstRideModel.getStatus() >= 40;
                if (!backPick) {
                    backPick = second5ServiceInfo != null && second5ServiceInfo.getStatus() >= 40;
                }
                btConfirm.setText(backPick ? String.format("前往「%s」的起点", name) : "出发去接乘客");
                tvNavBottomState.setText(backPick ? String.format("前往「%s」的起点", name) : "出发去接乘客");
                // The recognition check runs only on the status-30 path and only when asked for.
                if (isRecognization) {
                    checkRecognitionBeforeRide(true);
                }

                return true;
            } else if (currentStatus == 40) {
                btConfirm.setText(String.format("到达「%s」的起点", name));
                tvNavBottomState.setText(String.format("到达「%s」的起点", name));


                return true;
            } else if (currentStatus == 50) {
                // For a help ride, the placeholder "actual rider" label replaces the passenger
                // name in every text below.
                if (driverRide.getRide().getHelpRide() == 1) {
                    name = "实际乘车人";
                }
                // Grey state 1 uses the slide-to-confirm button instead of btConfirm. In that case
                // btConfirm keeps its previous text.
                if (driverRide.getRide().getReceive_passenger_grey_state() == 1) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
                    // getDimension returns pixels as a float, and the cast truncates them.
                    params.leftMargin = (int) getResources().getDimension(com.belralor.booking.driver.R.dimen.v1);
                    btConfirmDvrReceivePsg.setLayoutParams(params);
                    btConfirmDvrReceivePsg.setText(String.format("右滑接上「%s」", name));
                } else {
                    // When updateStatus is true, the pattern has no %s. String.format ignores the
                    // extra name argument, so the plain wait text is shown.
                    btConfirm.setText(String.format(updateStatus ? "等待乘客确认上车" : "等待「%s」上车", name));
                    tv_gray_confirmDvrReceivePsg.setText(String.format("已接上「%s」", name));
                }
                // The condition is inverted relative to the line above, but both give the same
                // text for the same updateStatus.
                tvNavBottomState.setText(String.format(!updateStatus ? "等待「%s」上车" : "等待乘客确认上车", name));


                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" for a null ride, for an unparsable or non-positive plan time, and once the
     * current time reaches the plan time. Before the target time, the text carries the offset and
     * the target time. Between the target and the plan time, it carries the offset only.
     */
    private String getPlanStartCountdownText(RideEntity rideEntity, int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideEntity, new Integer(time)}, this, changeQuickRedirect, false, 7490, new Class[]{RideEntity.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String countDownText = "";
        if (rideEntity == null) {
            return "";
        }
        long rideTime = DateUtils2.parseCompactDateTimeMillis(rideEntity.getPlan_start_time());
        // time is used here as seconds. For example, 600 gives 600 000 ms, so the target is ten
        // minutes before the plan start. The long cast keeps time * 1000 from overflowing int for
        // values above about 2.1 million.
        long delay = (long) time * 1000;
        long targetTime = rideTime - delay;
        long nowTime = System.currentTimeMillis();
        // Stored before the plan-time check, so it changes even when "" is returned. adviseTime is
        // not set in that case.
        elapsedSeconds = (long) time;
        if (rideTime <= 0) {
            return countDownText;
        }
        adviseTime = DateUtils2.formatMillisWithPattern2(targetTime, "yyyy-MM-dd HH:mm");
        // Comparisons are strict, so a current time exactly equal to the target falls through to
        // "".
        if (nowTime < targetTime) {
            String rideTimeStr = DateUtils2.formatDayTimeFromMillis(targetTime);
            String delayStr = TimeUtils.formatMinutesChinese(time);
            return ResourceUtil.getInstance().getFormattedString(com.belralor.booking.driver.R.string.id, delayStr, rideTimeStr);
        }
        if (nowTime > targetTime && nowTime < rideTime) {
            String delayStr = TimeUtils.formatMinutesChinese(time);
            return ResourceUtil.getInstance().getFormattedString(com.belralor.booking.driver.R.string.ic, delayStr);
        }
        return countDownText;
    }

    private void reportAfterReplyView(RideEntity reply, String from) {
        if (PatchProxy.proxy(new Object[]{reply, from}, this, changeQuickRedirect, false, 7499, new Class[]{RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int source = getSourceType(from, reply.getType() == 7);
        // The event is sent only for big status 20 or 30.
        if (reply != null && (reply.getBigStatus() == 30 || reply.getBigStatus() == 20)) {
            Map<String, Object> params = new HashMap<>();
            params.put("ride_id", reply.getId());
            params.put("order_type", reply.getOrderType());
            params.put("carpool_reply_source", carpoolReplySource);
            if (!TextUtils.isEmpty(reply.getCoupon_text()))
                params.put("coupon_use_msg", Html.fromHtml(reply.getCoupon_text()).toString());
            if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
                // num is the snapshot count, 0 when the list is empty. num and source are sent
                // only when the stats and their ride response exist.
                params.put("num", CollectionUtils.isEmpty(interBusinessStats.getRideResp().getMulti_ride_snap()) ? 0 : interBusinessStats.getRideResp().getMulti_ride_snap().size());
                params.put("source", source);
            }
            AdReporter.onEvent(getContext(), "ckd_AfterReply_PassengerOrderDetail_View", params);
        }
    }


    private void reportAdClick(int adID, DRideModel model, String eventName) {
        if (PatchProxy.proxy(new Object[]{new Integer(adID), model, eventName}, this, changeQuickRedirect, false, 7501, new Class[]{Integer.TYPE, DRideModel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("ad_id", adID);
        // A null model reports ride_id as "" and order_type as 3.
        extra.put("ride_id", model != null ? model.getRideId() : "");
        extra.put("carpool_reply_source", carpoolReplySource);
        extra.put("order_type", model != null ? model.getOrderType() : 3);
        extra.put("ad_type", "cx_benefits.driver_departure_pick_up_page");
        AdReporter.onEvent(getContext(), eventName, extra);
    }






    /**
     * All arguments are dp. The width argument is applied to the button's height.
     */
    private void updateConfirmButtonLayout(int width, int marginRight, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Object[] objArr = {new Integer(width), new Integer(marginRight), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
        Class cls = Void.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7512, clsArr, cls).isSupported) {
            return;
        }
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) btConfirm.getLayoutParams();
        lps.height = ScreenUtil.dpToPx(getActivity(), width);
        lps.rightMargin = ScreenUtil.dpToPx(getActivity(), marginRight);
        btConfirm.setLayoutParams(lps);
        btConfirm.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
        // A visible button taller than 72 dp gets a left margin of -20. Anything else gets -4.
        if (btConfirm != null && btConfirm.getVisibility() == View.VISIBLE && width > 72) {
            setConfirmButtonLeftMargin(-20);
        } else {
            setConfirmButtonLeftMargin(-4);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean needCallBack) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0), new Byte(needCallBack ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {Boolean.TYPE, Boolean.TYPE};
        Class cls = Void.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7517, clsArr, cls).isSupported) {
            return;
        }
        super.onVisibilityChanged(visible, needCallBack);
        if (visible) {
            // Dismissing the inner navigation waits until the message queue is idle. Returning
            // false removes the handler after one run, so each show dismisses it once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7569, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    ((DOrderDetailActivity) DOrderOnRideFragment.tailDialogActivity(DOrderOnRideFragment.this)).dismissInnerNavi();
                    return false;
                }
            });
        }
    }

    public void dispatchMapClick(DriverMapClickEntity event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7524, new Class[]{DriverMapClickEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Map clicks arriving before the card exists are dropped, not queued.
        if (passengerInfoCard != null) {
            passengerInfoCard.bindMapClickEntity(event);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
