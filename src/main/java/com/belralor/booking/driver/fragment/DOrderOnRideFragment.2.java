package com.belralor.booking.driver.fragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.state.driver.model.DInsuranceOrderModel;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.ride.driver.RideHolder;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;
import app.xlog.AppLogger;
import app.cydeza.CydeZaHelper;

/**
 * Fragment for a ride in progress. bindRideData redraws the whole page from the main ride plus the
 * optional autoScroll and secondRideModel rides.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String cachedText;

    public DriverTakeMultiOrderView takeMultiOrderView;

    public TextView backOrderTextView;
    public DriverTitleETAView titleEtaView;

    public PassengerInfoInBottomCard passengerInfoCard;

    public PassengerDetailInfoView detailInfo1;

    public View bottomBarView;

    public ViewStub bubbleViewStub;

    public ViewStub stubView;

    public View bottomStateView;

    public PassengerDetailInfoView detailInfo3;

    public View bottomDividerView;// 双单竖线
    public PassengerDetailInfoView detailInfo2;
    public PassengerCompleteRideInfoView completeInfoView;// 已完成订单卡片

    public PassengerCompleteRideInfoView completeInfoViewSecondary;// 已完成订单卡片  底部

    public DriverTakeMultiOrderView takeMultiOrderViewSecondary;

    public BubbleWeeklyCard bubbleWeeklyCard;
    public View bubbleViewB;

    public TextView confirmNavText;
    public PassengerInfoInBottomCard passengerCardSecondary;
    public PassengerInfoInBottomCard passengerCardTertiary;


    public View bottomActionView;
    public View bottomNavView;
    public RideMenuEntity insuranceMenuItem;
    public boolean notifyAtWrongTime = false;// 距离出发通知

    public boolean arriveDialogShown = false; // 到达确认弹窗
    public DOrderMultiDetailDialog multiDetailDialog;
    @NewOrderStatus
    public int currentStatus = 20;
    /**
     * Starts at 0 while currentStatus starts at 20, so the first bindRideData always runs the
     * status-change block.
     */
    public int pageType = 0;
    public RideMenuEntity priceMenuEntity;
    /**
     * Offset handed to the passenger detail view and info card when they are bound.
     */
    public int bottomOffset = 8;

    private void bindRideData() {
        // When a Robust patch handles this method, proxy reports isSupported and the body below
        // must not run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drives the visibility of the insurance and price menu items further down.
        boolean hasOnlyOneRide = interLoading.getRideModels().size() == 1;

        // 是否有订单完服务
        boolean isOneBegin = (autoScroll != null && autoScroll.getStatus() >= 60) ||
                (secondRideModel != null && secondRideModel.getStatus() >= 60);
        updateConfirmButton(interBusinessStats, hasOnlyOneRide, isOneBegin);
        updateRideBubble(interBusinessStats.getRide());
        titleEtaView.setRideEntity(interBusinessStats.getRide(), autoScroll!=null);
        refreshMultiPassengerUi();

        if (multiDetailDialog != null && multiDetailDialog.isAdded() && multiDetailDialog.isShowing()) {
            multiDetailDialog.updateStatus(interLoading);
        }

        AppLogger.d("OrderService", "AdErrorTest: OnRideFragment: setData(): currentStatus = " + currentStatus + "; preStatus = " + pageType);
        //  新的筛选框列表在状态变更后需要变更
        if (currentStatus != pageType) {
            DInsuranceOrderModel data = innerBusinessStats.getInsuranceOrderModel();
            //   设置保单的状态
            if (data != null) {
                // Only these three status strings set a tag; any other value leaves the previous
                // tag. The "未生效" status is shown with the "待生效" label.
                switch (data.getStatus()) {
                    case "保障中":
                        insuranceMenuItem.setTag("保障中", Color.parseColor("#FF3DAA68"), R.drawable.js);
                        break;
                    case "未生效":
                        insuranceMenuItem.setTag("待生效", Color.parseColor("#FFFA3131"), R.drawable.jr);
                        break;
                    case "已完成":
                        insuranceMenuItem.setTag(data.getStatus(), Color.parseColor("#1ECA73"), R.drawable.jq);
                        break;
                }
            }
            interCityClickListener.updateRide(interBusinessStats.getRide());
            businessCode.updateStatus(currentStatus);
            pageType = currentStatus;
        }
        // Stop the fling and return to the top before changing the state, so the card does not
        // keep its old scroll offset.
        if (interLoading.getBaseCommonModel().getHasStatusChanged() && requestedOther != null && requestedOther.getState() != getPageStyle()) {
            flCard.fling(0);
            flCard.scrollTo(0, 0);
            requestedOther.setState(getPageStyle());
            // The state is applied again 200 ms later. The runnable checks isAdded and
            // requestedOther again because the fragment may detach during the delay.
            flCard.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // The patch check comes first, so a patched run skips the state change.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7554, new Class[0], Void.TYPE).isSupported && DOrderOnRideFragment.this.isAdded() && DOrderOnRideFragment.this.requestedOther != null) {
                        DOrderOnRideFragment.this.requestedOther.setState(DOrderOnRideFragment.this.getPageStyle());
                    }
                }
            }, 200);
        }
        if (insuranceMenuItem != null) {
            insuranceMenuItem.setVisible(hasOnlyOneRide);
            businessCode.updateMenuItem(insuranceMenuItem);
        }
        if (priceMenuEntity != null) {
            priceMenuEntity.setVisible(hasOnlyOneRide);
            businessCode.updateMenuItem(priceMenuEntity);
        }

        int driverStatus = interBusinessStats.getStatus();
        //  接到乘客灰度
        if (driverStatus == 50) {
            //灰度开启
            if (interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
                setReceivePassengerVisible(true);

                trackRightOnView(interBusinessStats.getRideId());
            } else {
                setReceivePassengerVisible(false);
            }
        } else {
            if (chatSession != null && chatSession.isShowing()) {
                chatSession.dismiss();
            }
            setReceivePassengerVisible(true);
        }

        updateNavSpacing(interBusinessStats.getStatus());

        // Below 40 the grey button style and the 72 layout values are used; from 40 up every
        // branch ends with the 104 layout values.
        if (driverStatus < 40) {
            confirmNavText.setBackgroundResource(R.drawable.awd);
            confirmNavText.setTextColor(Color.WHITE);
            btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            btConfirm.setTextColor(Color.WHITE);

            tvNavBottomState.setTextColor(getResources().getColor(R.color.cv,null));
            tvNavBottomDown.setTextColor(getResources().getColor(R.color.cv,null));

            updateConfirmButtonLayout(72, 16, 20, 0, 20, 0);
        } else {
            //双单全部done
            if (secondRideModel != null && secondRideModel.getStatus() >= 60 && autoScroll != null && autoScroll.getStatus() >= 60) {
                confirmNavText.setBackgroundResource(R.drawable.awg);
                confirmNavText.setTextColor(Color.WHITE);
                btConfirm.setBackgroundResource(R.drawable.c3j);
                btConfirm.setTextColor(Color.WHITE);

                backOrderTextView.setTextColor(getResources().getColor(R.color.nd, null));
                titleEtaView.setColor(getResources().getColor(R.color.nd, null));


                tvNavBottomState.setTextColor(getResources().getColor(R.color.a_z,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.a_z,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ?  R.drawable.c3j  : R.drawable.c3j );
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3j : R.drawable.c3j);
            }
            //没有订单done
            else if ((secondRideModel == null || secondRideModel.getStatus() < 60)
                    && (autoScroll == null || autoScroll.getStatus() < 60)) {
                confirmNavText.setBackgroundResource(R.drawable.awe);
                confirmNavText.setTextColor(Color.WHITE);

                btConfirm.setBackgroundResource(R.drawable.c3h);
                btConfirm.setTextColor(getResources().getColor(R.color.rc, null));

                backOrderTextView.setTextColor(Color.parseColor("#FF7700"));
                titleEtaView.setColor(Color.parseColor("#FF7700"));


                tvNavBottomState.setTextColor(getResources().getColor(R.color.rc,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.rc,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ? R.drawable.c3h : R.drawable.c3h);
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3h : R.drawable.c3h);
            }

            //双单中一单done
            else {
                confirmNavText.setBackgroundResource(R.drawable.awf);
                confirmNavText.setTextColor(getResources().getColor(R.color.cv, null));
                btConfirm.setBackgroundResource(R.drawable.c3i);
                btConfirm.setTextColor(getResources().getColor(R.color.cv, null));

                backOrderTextView.setTextColor(getResources().getColor(R.color.q9, null));
                titleEtaView.setColor(getResources().getColor(R.color.q9, null));

                tvNavBottomState.setTextColor(getResources().getColor(R.color.cv,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.cv,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ? R.drawable.c3i : R.drawable.c3i);
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3i : R.drawable.c3i);
            }

            updateNavSpaceWidth(104);

            setBottomStateLayout(104, 0, 20, 0, 20, 10);
            setBottomDownLayout(104, 0, 20, 0, 20, 10);
            updateConfirmButtonLayout(104, 0, 20, 0, 20, 10);
        }

        // 接到乘客灰度下，用接到乘客组件替换确认按钮
        if (interBusinessStats != null && (interBusinessStats.getStatus() == 50) && interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
            btConfirm.setVisibility(View.GONE);
            flBtConfirmDvrReceivePsg.setVisibility(View.VISIBLE);

            adjustBottomOffset(-4);
        } else {
            btConfirm.setVisibility(View.VISIBLE);
            flBtConfirmDvrReceivePsg.setVisibility(View.GONE);
        }

        // 配置切换了颜色相关
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(),isDarkNavMode() ? R.drawable.cb5 : R.drawable.bz7,null));
        bottomNavBg.setBackgroundColor(getResources().getColor(isDarkNavMode() ? R.color.cn : R.color.a_z,null));
        ivNavBack.setImageResource(isDarkNavMode() ? R.drawable.b4a : R.drawable.b4_);


        if (interBusinessStats != null) {
            if (TextUtils.isEmpty(interBusinessStats.getRide().getTitle())) {
                // With no title and passenger status 30 or above, the title bar is left as it was.
                if (interBusinessStats.getPassengerStatus() < 30) {
                    topTitleView.setTitle("已邀请，等待乘客预付车费", null,null);
                }
            } else {
                topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), interBusinessStats.getRide().getBottom_tips());
            }
            // A missing model is passed as status 0, which is below every threshold used in this
            // method.
            int driverStatus1 = autoScroll != null ? autoScroll.getStatus() : 0;
            int driverStatus2 = secondRideModel != null ? secondRideModel.getStatus() : 0;
            detailInfo1.setData(interBusinessStats, driverStatus1, driverStatus2, bottomOffset);
            passengerInfoCard.setData(interBusinessStats, driverStatus1, "", bottomOffset);
        }

        if (autoScroll != null) {
            // A ViewStub can be inflated only once, so the inflated root is kept in bottomBarView
            // and the null check keeps inflate from running a second time. Child lookups are made
            // on that root because the other stub's layout uses the same ids.
            if (bottomBarView == null) {
                bottomBarView = bubbleViewStub.inflate();
                detailInfo2 = bottomBarView.findViewById(R.id.passengerOrderDetail2);
                completeInfoView = bottomBarView.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailInfoView(detailInfo2);
                bindCompleteRideInfoView(completeInfoView);
            }
            bottomBarView.setVisibility(View.VISIBLE);
            // The ride being drawn comes first and the other ride last; the second call below
            // swaps them.
            updateRideInfoViews(detailInfo2, completeInfoView, passengerCardSecondary, autoScroll, interBusinessStats, secondRideModel);
        } else if (bottomBarView != null) {
            bottomBarView.setVisibility(View.GONE);
            passengerCardSecondary.setVisibility(View.GONE);
        } else {
            passengerCardSecondary.setVisibility(View.GONE);
        }

        if (secondRideModel != null) {
            // Same once-only inflate rule as bottomBarView. Lookups go through bottomStateView so
            // detailInfo3 does not pick up the view found for detailInfo2.
            if (bottomStateView == null) {
                bottomStateView = stubView.inflate();
                detailInfo3 = bottomStateView.findViewById(R.id.passengerOrderDetail2);
                completeInfoViewSecondary = bottomStateView.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailInfoView(detailInfo3);
                bindCompleteRideInfoView(completeInfoViewSecondary);
            }
            bottomStateView.setVisibility(View.VISIBLE);
            updateRideInfoViews(detailInfo3, completeInfoViewSecondary, passengerCardTertiary, secondRideModel, interBusinessStats, autoScroll);

        } else if (bottomStateView != null) {
            bottomStateView.setVisibility(View.GONE);
            passengerCardTertiary.setVisibility(View.GONE);
        } else {
            passengerCardTertiary.setVisibility(View.GONE);
        }

        // isRideActive wins over the visibility set by the two blocks above and hides both
        // secondary passenger cards.
        if (isRideActive()) {
            passengerCardSecondary.setVisibility(View.GONE);
            passengerCardTertiary.setVisibility(View.GONE);
        }
        // In the multi-order layout bottomNavView follows passengerCardSecondary; otherwise it
        // follows passengerCardTertiary.
        if (isMultiOrderLayout()) {
            if (interBusinessStats.getRide().getSpecial_ride_type() == 0) {
                takeMultiOrderView.setVisibility(View.VISIBLE);
            } else {
                takeMultiOrderView.setVisibility(View.GONE);
            }
            takeMultiOrderViewSecondary.setVisibility(View.VISIBLE);
            if (passengerCardSecondary.getVisibility() == View.VISIBLE) {
                bottomNavView.setVisibility(View.VISIBLE);
            } else {
                bottomNavView.setVisibility(View.GONE);
            }

            bottomDividerView.setVisibility(View.VISIBLE);//双单虚线打开

            if (autoScroll != null && autoScroll.getStatus() >= 60) {
                bubbleViewB.setVisibility(View.VISIBLE);
                if (takeMultiOrderViewSecondary != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) takeMultiOrderViewSecondary.getLayoutParams();
                    // 24 dp is converted to pixels for the screen density before being stored in
                    // the existing layout params.
                    params.topMargin = ScreenUtil.dpToPx(hostActivity, 24);
                }
            } else {
                bubbleViewB.setVisibility(View.GONE);
            }

        } else {
            bubbleViewB.setVisibility(View.GONE);
            if (secondRideModel == null && autoScroll != null && autoScroll.getStatus() > 60) {
                bottomDividerView.setVisibility(View.VISIBLE);//虚线
            }  else if (secondRideModel != null &&  secondRideModel.getStatus() >= 60) {
                bottomDividerView.setVisibility(View.VISIBLE);//虚线
            } else {
                bottomDividerView.setVisibility(View.GONE);
            }

            if (passengerCardTertiary.getVisibility() == View.VISIBLE) { // 单乘客底部 显示/隐藏导航
                bottomNavView.setVisibility(View.VISIBLE);
            } else {
                bottomNavView.setVisibility(View.GONE);
            }
        }

        //拼车信息
        RecommendRideResp recommendRideResp = getRecommendRideResp();
        if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
            updateMultiOrderView(takeMultiOrderViewSecondary, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
            updateMultiOrderView(takeMultiOrderView, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
        }
        //  判断bottomActionView是否需要显示，如果底部卡片和揽客都不显示，bottomActionView不显示
        if (passengerCardSecondary.getVisibility() != View.VISIBLE && takeMultiOrderView.getVisibility() != View.VISIBLE) {
            bottomActionView.setVisibility(View.GONE);
        } else {
            bottomActionView.setVisibility(View.VISIBLE);
        }
        if (hostActivity instanceof DOrderDetailActivity) {
            boolean showSubTitle = interBusinessStats.getStatus() != 50 && interBusinessStats.getStatus() >= 40;
            ((DOrderDetailActivity) hostActivity).updateTitleBar(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getSub_title(), showSubTitle);
        }
        if (hasSctxSdk()) {
            if (viewBinder != null) {
                viewBinder.setVisibility(View.VISIBLE);
            }
        }

        // Only one refresh should be pending, so removeCallbacks runs before postDelayed. Each
        // bind under these conditions restarts the 1500 ms wait, and sctx_sdk values 1 and 2 skip
        // the reschedule.
        if (interBusinessStats != null  && UserManager.getLastUpdateTime() != 0 && String.valueOf(UserManager.getLastUpdateTime()).equals(interBusinessStats.getRideId()) && interBusinessStats.getStatus() == 30) {
            if (refreshRunnable != null) {
                if (interBusinessStats.getRide().getSctx_sdk() != 1 && interBusinessStats.getRide().getSctx_sdk() != 2) {
                    if (flRoot != null) {
                        flRoot.removeCallbacks(refreshRunnable);
                        flRoot.postDelayed(refreshRunnable, 1500);
                    }
                }
            }
        }
        //只有一个单子且显示拼车揽客按钮时，显示底部操作区
        if (isRideInProgress() && autoScroll == null && takeMultiOrderView.getVisibility() == View.VISIBLE) {
            bottomActionView.setVisibility(View.VISIBLE);
        }

        updateLayoutMargins();

        reportArriveStartEvent();
        bindCouponCard();
        // The recording reminder is checked only while one of the statuses is from 20 to 40.
        if (isFaceCheckRequired()) {
            if (interBusinessStats != null && interBusinessStats.getStatus() >= 20 && interBusinessStats.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            } else if (autoScroll != null && autoScroll.getStatus() >= 20 && interBusinessStats.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            } else if (secondRideModel != null && secondRideModel.getStatus() >= 20 && interBusinessStats.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            }
        }
    }

    // 距离乘客起点较远时的确认到达弹窗
    private void showArriveConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is not built once the fragment is detached, since show needs a
        // FragmentManager.
        if (!isAdded()) {
            return;
        }
        // Set before the dialog is shown and not cleared when the driver cancels.
        arriveDialogShown = true;
        new AlertDialog
                .Builder()
                .setTitle("当前位置距离乘客起点较远，\n确认已经到达了吗？")
                .setMessage("在准确位置确认到达，将有助于车费快速到账。")
                .setStyle(1)
                .setCancelText("还没有")
                .setConfirmText("确认到达")
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // onClickEventEnd always follows onClickEventEnter, even when a patch
                        // handles the click.
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7560, new Class[]{View.class}, Void.TYPE).isSupported) {
                            CydeZaHelper.trackClick(v);
                            // Confirming runs the same action as the current step's button.
                            DOrderOnRideFragment.this.handleIndexAction(DOrderOnRideFragment.getCurrentIndex(DOrderOnRideFragment.this));
                        }
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
    }

    // 距离出发提醒
    private void showEarlyDepartureDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same detach guard as the arrival dialog.
        if (!isAdded()) {
            return;
        }
        // Set before showing and not cleared on cancel.
        notifyAtWrongTime = true;
        new AlertDialog
                .Builder()
                .setTitle("距离出发时间尚早，\n确认现在去接乘客吗？")
                .setStyle(1)
                .setMessage("合理选择约定时间出发，将有助于避免行程纠纷。")
                .setCancelText("暂不出发")
                .setConfirmText("确认出发")
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7559, new Class[]{View.class}, Void.TYPE).isSupported) {
                            CydeZaHelper.trackClick(v);
                            DOrderOnRideFragment.this.handleIndexAction(DOrderOnRideFragment.getCurrentIndex(DOrderOnRideFragment.this));
                        }
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build().show(getChildFragmentManager(), AlertDialog.class.getSimpleName());
    }

}
