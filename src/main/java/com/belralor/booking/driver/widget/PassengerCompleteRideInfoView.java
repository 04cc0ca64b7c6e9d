/*
 * Shows one finished carpool ride in a ConstraintLayout: setData stores a DRideModel plus
 * passenger and driver statuses, and bindRideInfo fills the base info, evaluation, red flower,
 * time, route, price and note views, then rebuilds the bottom menu and the end-point guide bubble.
 * The statuses decide whether the base info block sits above or below the order info block. Menu,
 * overflow and detail clicks go out through MenuListener with the current ride. The bubble's
 * shown, dismissed and first-use state is kept in fields and reported on each bind. Flags and
 * counts set through setDetailEntranceVisibility, setGuideCount and setActivity are only read
 * during a bind, so set them before setData.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.passenger.widget.RidePassengerRedFlower;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import app.util.StringUtils2;
import app.carpool.model.TimeMillisHolder;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.abtest2.TestKeyResolver;
import app.analytics.order.DriverEventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inflates its own layout in every constructor, so it works from XML and from code alike.
 */
@Instrumented
public class PassengerCompleteRideInfoView extends ConstraintLayout implements BottomBtnMenuLayout.OnMenuItemClickListener {
   /**
    * Passed to PatchProxy.proxy at the top of the methods; when the proxy reports the call as
    * supported, the method body is skipped and the proxy's result is used instead.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   @BindView(R.id.baseIfoView)
   public PassengerBaseInfoView baseInfoView;
   @BindView(R.id.bottomMenu)
   public BottomBtnMenuLayout bottomBtnMenu;
   @BindView(R.id.bubble_new_driver_guide)
   public CustomBubbleView bubble_new_driver_guide;
   @BindView(R.id.clOrderInfo)
   public ConstraintLayout clOrderInfo;
   public BaseOrderDetailActivity activity;
   @BindView(R.id.evaluateView)
   public CarpoolEvaluateView evaluateView;
   @BindView(R.id.ivOrderInfoBackground)
   public ImageView ivOrderInfoBackground;
   @BindView(R.id.ivRideTypeTag)
   public ImageView ivRideTypeTag;
   public MenuListener menuListener;
   @BindView(R.id.red_flower)
   public RidePassengerRedFlower red_flower;
   /**
    * Last rideState passed to bindRideInfo; updateGuideBubble only shows the bubble while it is
    * -1, the value the three-argument setData passes.
    */
   public int rideState;
   public DRideModel rideModel;
   @BindView(R.id.tv_complete_order_detail)
   public TextView tv_complete_order_detail;
   @BindView(R.id.tv_driver_cash_money_coupon)
   public TextView tv_driver_cash_money_coupon;
   @BindView(R.id.tv_end_point)
   public TextView tv_end_point;
   @BindView(R.id.tv_illegal_spelling)
   public TextView tv_illegal_spelling;
   @BindView(R.id.tv_order_comment)
   public TextView tv_order_comment;
   @BindView(R.id.tv_price)
   public TextView tv_price;
   @BindView(R.id.tv_ride_time)
   public TextView tv_ride_time;
   @BindView(R.id.tv_start_point)
   public TextView tv_start_point;
   /**
    * Passenger and driver statuses from setData; 0 is treated like a status of 60 or more when
    * deciding where the base info block goes.
    */
   public int     passengerStatus           = 0;
   public int     driverStatus              = 0;
   /**
    * Read only inside bindRideInfo, so changing it has no effect until the next setData.
    */
   public boolean detailEntranceVisible     = false;
   public boolean highWayEntranceVisible    = false;
   /**
    * Starts false to match the inflated layout, so setBaseInfoInBottom(false) on the first bind
    * changes nothing.
    */
   public boolean baseInfoInBottom          = false;
   /**
    * Created with the no-argument constructor, so it posts to the looper of the thread that builds
    * the view.
    */
   public Handler handler                   = new Handler();
   /**
    * Order count from setGuideCount; it is sent with the bubble tracking event and stays unchanged
    * when a later count is null or zero.
    */
   public int     endCount                  = 0;
   public int     endPupupStatus            = 0; // 终点顺路气泡的出现状态信息：0：未出现，1：出现，2：点击关闭消失，3：自动消失
   public int     endIsFirst                = 0; // 使用终点顺路功能：0：未使用，1：第1次使用，2：非第1次使用
   
   /**
    * Each constructor calls initView right after super, so the bound view fields are ready before
    * any setter runs.
    */
   public PassengerCompleteRideInfoView(@NonNull Context context) {
      super(context);
      this.initView(context);
   }

   public PassengerCompleteRideInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }

   public PassengerCompleteRideInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView(context);
   }

   /**
    * Copies the stored model into every child view, or hides the whole widget when there is no
    * model.
    */
   private void bindRideInfo(int rideState) {
      if (PatchProxy.proxy(new Object[]{new Integer(rideState)}, this, changeQuickRedirect, false, 10158, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      // Saved before the model check so updateGuideBubble and later binds see the latest value.
      this.rideState = rideState;
      if (this.rideModel != null) {
         TripInfoModel tripInfoModel = this.rideModel.getTripInfoModel();
         this.rideModel.getPsgInfoModel();
         this.baseInfoView.setExpanded(false);
         // Base info goes to the bottom only when the ride status is at least 60 and each of
         // passengerStatus and driverStatus is 0 or at least 60; for example ride 70, passenger 0,
         // driver 50 keeps it on top.
         if (this.rideModel.getStatus() >= 60) {
            if (this.passengerStatus == 0 || this.passengerStatus >= 60) {
               if (this.driverStatus == 0 || this.driverStatus >= 60) {
                  this.setBaseInfoInBottom(true);
               } else {
                  this.setBaseInfoInBottom(false);
               }
            } else {
               this.setBaseInfoInBottom(false);
            }
         } else {
            this.setBaseInfoInBottom(false);
         }

         // The base info view gets the same rideState this bind received.
         this.baseInfoView.setData(this.rideModel, 0, false, rideState);
         this.evaluateView.setData(this.rideModel);
         this.red_flower.setData(this.rideModel.getLongRideId(), "2");
         this.tv_ride_time.setText(tripInfoModel.getPlanStartTimeStr());
         String pointText;
         // When a point is null the text view keeps whatever it showed before, so a reused view
         // can show a stale address.
         if (this.rideModel.getFromPoi() != null) {
            pointText = "，从「" + this.rideModel.getFromPoi().getShort_address();
            this.tv_start_point.setText(pointText);
         }

         if (this.rideModel.getToPoi() != null) {
            pointText = "「" + this.rideModel.getToPoi().getShort_address();
            this.tv_end_point.setText(pointText);
         }

         // Both notes are server text parsed as HTML, and each view is hidden when its text is
         // null or empty.
         if (!TextUtils.isEmpty(tripInfoModel.getIllegalCombinationContent())) {
            this.tv_illegal_spelling.setVisibility(VISIBLE);
            this.tv_illegal_spelling.setText(Html.fromHtml(tripInfoModel.getIllegalCombinationContent()));
         } else {
            this.tv_illegal_spelling.setVisibility(GONE);
         }

         if (!TextUtils.isEmpty(tripInfoModel.getDriverCashMoneyCoupon())) {
            this.tv_driver_cash_money_coupon.setText(Html.fromHtml(tripInfoModel.getDriverCashMoneyCoupon()));
            this.tv_driver_cash_money_coupon.setVisibility(VISIBLE);
         } else {
            this.tv_driver_cash_money_coupon.setVisibility(GONE);
         }

         Typeface boldTypeface = ResourceUtil.getInstance().getBoldTypeface();
         this.tv_price.setTypeface(boldTypeface);
         this.tv_price.setText(tripInfoModel.getPrice());
         // The initiator comment appears only when the detail entrance is hidden and the comment
         // is not empty, so the two never show together.
         this.tv_complete_order_detail.setVisibility(this.detailEntranceVisible ? VISIBLE : GONE);
         if (!this.detailEntranceVisible && !StringUtils2.isEmpty(tripInfoModel.getInitiatorCommentText())) {
            this.tv_order_comment.setText(tripInfoModel.getInitiatorCommentText());
            this.tv_order_comment.setVisibility(VISIBLE);
         } else {
            this.tv_order_comment.setVisibility(GONE);
         }
         
         // The menu is rebuilt before the bubble because updateGuideBubble positions the bubble
         // against the order info block's items.
         this.updateBottomMenu();
         this.bottomBtnMenu.setOnMenuClickedListener(this);
         this.updateGuideBubble();
         this.setVisibility(View.VISIBLE);
         this.ivRideTypeTag.setVisibility(View.GONE);
      } else {
         // A null model hides the view and skips the menu, bubble and tracking updates.
         this.setVisibility(View.GONE);
      }

   }

   /**
    * 设置终点顺路气泡提示
    */
   private void updateGuideBubble() {
      // Positions and shows the end-point guide bubble for the first trip of a ride, records its
      // state in endPupupStatus and endIsFirst, then reports those fields.
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10161, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      int orderSize = -1; // 单乘为1，非单乘为2或3（未开启高速费收集时为2）
      if (this.rideModel != null) {
         TripInfoModel tripInfoModel = this.rideModel.getTripInfoModel();
         // For example a single-passenger trip gives 2, then drops to 1; a multi-passenger trip
         // gives 3, or 2 when highway fee gathering is off.
         boolean isSingle = tripInfoModel.getCount() == 1;
         boolean gatherHighWayShowStatus = tripInfoModel.getGatherHighwayStatus();
         orderSize = isSingle ? 2 : 3;
         if (isSingle || !gatherHighWayShowStatus) {
            orderSize--;
         }
      }
      // The bubble shows only for trip index 0, rideState -1 and orderSize 0 to 2, so a
      // multi-passenger trip with highway gathering (size 3) never shows it.
      if (this.rideModel.getTripInfoModel().getIndex() == 0 && rideState == -1 && orderSize >= 0 && orderSize <= 2) {
         // The constraints are copied from clOrderInfo, the bubble's bias changed, and the result
         // written back, so other constraints stay as the layout set them.
         ConstraintSet set = new ConstraintSet();
         set.clone(clOrderInfo);
         switch (orderSize) {
            case 0:
               set.setHorizontalBias(bubble_new_driver_guide.getId(), 0.2f);
               bubble_new_driver_guide.setArrowBia(0.2f);
               break;
            case 1:
               set.setHorizontalBias(bubble_new_driver_guide.getId(), 0.5f);
               bubble_new_driver_guide.setArrowBia(0.5f);
               break;
            // With size 2 the bubble body and its arrow use different biases, 0.65 and 0.8, so the
            // arrow sits to the right of the bubble's center.
            case 2:
               set.setHorizontalBias(bubble_new_driver_guide.getId(), 0.65f);
               bubble_new_driver_guide.setArrowBia(0.8f);
               break;
            default:
               break;
         }
         set.applyTo(clOrderInfo);
         bubble_new_driver_guide.setVisibility(VISIBLE);

         // sp_carpool_new_driver_guide_order_count 大于0，判定已使用过终点顺路功能
         if (AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_order_count", 0) == 0) {
            // A stored value of 0 means first use: the bubble keeps a close icon, so it stays
            // until the user dismisses it.
            bubble_new_driver_guide.setCloseIvVisible(true);
            endPupupStatus = 1;
            endIsFirst = 1;
         } else if (isEndPointTestEnabled()) {
            endPupupStatus = 1;
            endIsFirst = 2;
            bubble_new_driver_guide.setCloseIvVisible(false);
            bubble_new_driver_guide.setTextPadding(ScreenUtil.dpToPx(getContext(), 12), ScreenUtil.dpToPx(getContext(), 13), ScreenUtil.dpToPx(getContext(), 12), ScreenUtil.dpToPx(getContext(), 13));
            // 5秒后自动隐藏气泡
            handler.postDelayed(new Runnable() {
               // The anonymous Runnable has its own redirect field, so its run method is patched
               // separately from the outer class.
               public static ChangeQuickRedirect changeQuickRedirect;
               @Override
               public void run() {
                  if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10170, new Class[0], Void.TYPE).isSupported) {
                     return;
                  }
                  // Only a bubble still visible when the timer fires is marked 3; a bubble already
                  // dismissed keeps status 2.
                  if ((bubble_new_driver_guide != null) && (bubble_new_driver_guide.getVisibility() == VISIBLE)) {
                     bubble_new_driver_guide.setVisibility(GONE);
                     endPupupStatus = 3;
                  }
               }
            },5000);
         } else {
            // Neither first use nor the test branch applies, so the bubble is hidden and the
            // status fields keep their earlier values.
            bubble_new_driver_guide.setVisibility(GONE);
         }
      } else {
         bubble_new_driver_guide.setVisibility(GONE);
      }
      // Tracking is sent for the same size range even when the bubble was hidden, using whatever
      // status fields the earlier calls left.
      if (rideModel != null && orderSize >= 0 && orderSize <= 2) {
         DriverEventTracker.trackEndOrderView(
                 activity, 2, rideModel.getRideId(),
                 rideModel.getDriverStatus(), endPupupStatus, endIsFirst, endCount);
      }
   }

   /**
    * Rebuilds the bottom menu from the menu resource, hiding items that do not apply to the
    * current trip.
    */
   private void updateBottomMenu() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10154, new Class[0], Void.TYPE).isSupported) {
         if (this.rideModel == null) {
            return;
         }

         TripInfoModel tripInfoModel = this.rideModel.getTripInfoModel();
         boolean isFreeRide = this.rideModel.getPsgInfoModel().getFreeRideState();
         boolean isSingle = tripInfoModel.getCount() == 1;
         boolean gatherHighwayStatus = tripInfoModel.getGatherHighwayStatus();
         // A single-passenger trip hides freed, free, request highway and back order; otherwise
         // one of freed and free shows by free-ride state, and request highway shows only when
         // gathering is on and the separate highway entrance is not visible.
         this.bottomBtnMenu.withMenu(R.menu.menu_passenger_complete_ride).setItemHidden(R.id.menu_freed, isSingle || !isFreeRide).setItemHidden(R.id.menu_free, isSingle || isFreeRide).setItemHidden(R.id.menu_request_highway, isSingle || !gatherHighwayStatus || this.highWayEntranceVisible).setItemHidden(R.id.menu_back_order, isSingle).refreshMenu();
      }
   }

   /**
    * Moves the base info block above or below the order info block by rewriting both views'
    * constraint parameters.
    */
   private void setBaseInfoInBottom(boolean inBottom) {
      if (!PatchProxy.proxy(new Object[]{new Byte((byte)(inBottom ? 1 : 0))}, this, changeQuickRedirect, false, 10159, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         // Nothing happens when the position is already the requested one, which keeps repeated
         // binds from redoing layout.
         if (this.baseInfoInBottom != inBottom) {
            this.baseInfoInBottom = inBottom;
            ViewGroup.LayoutParams baseInfoParams = this.baseInfoView.getLayoutParams();
            ViewGroup.LayoutParams orderInfoParams = this.clOrderInfo.getLayoutParams();
            ConstraintLayout.LayoutParams baseInfoLayoutParams = (ConstraintLayout.LayoutParams)baseInfoParams;
            ConstraintLayout.LayoutParams orderInfoLayoutParams = (ConstraintLayout.LayoutParams)orderInfoParams;
            // Bottom case: order info is pinned to the parent top with an 11 dp margin, base info
            // hangs under it down to the parent bottom, and order info gets 12 dp of bottom
            // padding.
            if (inBottom) {
               baseInfoLayoutParams.topToBottom = R.id.clOrderInfo;
               baseInfoLayoutParams.topMargin = 0;
               baseInfoLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
               baseInfoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
               orderInfoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
               orderInfoLayoutParams.topMargin = (int)ScreenUtil.dpToPx(11.0F);
               orderInfoLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
               ViewGroup orderInfo = this.clOrderInfo;
               orderInfo.setPadding(orderInfo.getPaddingLeft(), 0, this.clOrderInfo.getPaddingRight(), (int)ScreenUtil.dpToPx(12.0F));
               this.ivOrderInfoBackground.setImageResource(R.drawable.bg_order_info_top);
            } else {
               // Top case: base info is pinned to the parent top, order info goes below it with a
               // 14 dp margin and 12 dp of top padding, and the background switches to its bottom
               // variant.
               baseInfoLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
               baseInfoLayoutParams.topMargin = 0;
               baseInfoLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
               baseInfoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
               orderInfoLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
               orderInfoLayoutParams.topMargin = (int)ScreenUtil.dpToPx(14.0F);
               orderInfoLayoutParams.topToBottom = R.id.baseIfoView;
               ViewGroup orderInfo = this.clOrderInfo;
               orderInfo.setPadding(orderInfo.getPaddingLeft(), (int)ScreenUtil.dpToPx(12.0F), this.clOrderInfo.getPaddingRight(), 0);
               this.ivOrderInfoBackground.setImageResource(R.drawable.bg_order_info_bottom);
            }

            // The edited parameters are set back so the layout pass picks up the new constraints.
            this.baseInfoView.setLayoutParams(baseInfoLayoutParams);
            this.clOrderInfo.setLayoutParams(orderInfoLayoutParams);
         }
      }
   }

   /**
    * Menu item taps are forwarded with the item id and the raw ride entity from the current model.
    */
   @Override
   public void onMenuItemClick(int itemId) {
      if (!PatchProxy.proxy(new Object[]{new Integer(itemId)}, this, changeQuickRedirect, false, 10164, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         if (this.menuListener != null) {
            this.menuListener.onItemClick(itemId, this.rideModel.getRide());
         }

      }
   }

   // 终点顺路气泡的AB测试
   public boolean isEndPointTestEnabled() {
      // Turns on the later-use bubble only when the key from dynamic config resolves to the test_1
      // group; any other result, including a missing key, gives false.
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10162, new Class[0], Boolean.TYPE);
      if (result.isSupported) {
         return (Boolean) result.result;
      }
      String testKey = DynamicConfigManager.getInstance().getConfig().getRhea_EndPointStrengThening();
      if ("test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(testKey))) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * The getters expose the bubble state fields that updateGuideBubble reports in its tracking
    * event.
    */
   public int getEnd_count() {
      return endCount;
   }

   public int getEnd_is_first() {
      return endIsFirst;
   }

   public int getEnd_pupup_status() {
      return endPupupStatus;
   }

   public DRideModel getRideModel() {
      return rideModel;
   }

   /**
    * Called when the view joins a window, before the superclass handler runs.
    */
   @Override
   public void onAttachedToWindow() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10156, new Class[0], Void.TYPE).isSupported) {
         // Passes this view to BusDispatcher so the @Subscribe handler below can receive
         // TimeMillisHolder events.
         BusDispatcher.postLocal(this);
         super.onAttachedToWindow();
      }
   }

   /**
    * Handles taps on the price info row and the order detail entry bound by these ids.
    */
   @OnClick({2131365846, 2131368873})
   public void onClick(View view) {
      if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10163, new Class[]{View.class}, Void.TYPE).isSupported) {
         CydeZaHelper.trackClick(view);
         switch(view.getId()) {
         case R.id.ll_price_info:
            if (this.activity == null) {
               return;
            }
            String entry_type;
            // entry_type comes from the ride status: below 30 gives 2, 30 to 69 gives 3, 70 to 80
            // gives 4, and above 80 gives 2; for example status 75 sends 4.
            if (this.rideModel.getStatus() < 30) {
               entry_type = "2";
            } else if (this.rideModel.getStatus() < 70) {
               entry_type = "3";
            } else if (this.rideModel.getStatus() <= 80) {
               entry_type = "4";
            } else {
               entry_type = "2";
            }

            // Opens the fare detail web page with the user cid, the ride id, isdriver=true and the
            // entry type, then logs the click with the order id and driver status.
            WebviewActivity.start(this.activity, ApiConfig.buildWebUrl("web-public-carpoolprice/?cid=" + UserManager.getCid() + "&ride_id=" + this.rideModel.getRideId() + "&isdriver=true&entry_type=" + entry_type), "", false, false, false);
            Map<String, Object> itemIdMap = new HashMap<>();
            itemIdMap.put("order_id", rideModel.getRideId());
            itemIdMap.put("status_d", rideModel.getDriverStatus());
            AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_money_details", itemIdMap);
            break;
         // The detail entry is handed to the listener with the whole model rather than the ride
         // entity.
         case R.id.tv_complete_order_detail:
            if (this.menuListener != null) {
               this.menuListener.onDetailClick(this.rideModel);
            }
         }

      }
   }

   /**
    * Passes this view to BusDispatcher again as it leaves the window, before the superclass
    * handler runs.
    */
   @Override
   public void onDetachedFromWindow() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10157, new Class[0], Void.TYPE).isSupported) {
         BusDispatcher.postSubscribed(this);
         super.onDetachedFromWindow();
      }
   }

   /**
    * Runs on the main thread, so the red flower views can be updated directly.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(TimeMillisHolder event) {
      if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10168, new Class[]{TimeMillisHolder.class}, Void.TYPE).isSupported) {
         if (event != null && this.rideModel != null) {
            // Only an event whose value equals this ride's long ride id refreshes the red flower,
            // then reloads it with the same "2" argument bindRideInfo uses.
            if (event.getTimeMillis() == this.rideModel.getLongRideId()) {
               this.red_flower.setRefresh();
               this.red_flower.setData(event.getTimeMillis(), "2");
            }

         }
      }
   }

   /**
    * The activity is also used later to open the fare page and send tracking events, so set it
    * before the user can tap.
    */
   public void setActivity(BaseOrderDetailActivity activity) {
      if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10152, new Class[]{BaseOrderDetailActivity.class}, Void.TYPE).isSupported) {
         this.activity = activity;
         if (this.baseInfoView != null) {
            this.baseInfoView.setActivity(this.activity);
         }

      }
   }

   /**
    * Binds with rideState -1, the only state for which updateGuideBubble can show the guide
    * bubble.
    */
   public void setData(DRideModel model, int passengerStatus, int driverStatus) {
      if (!PatchProxy.proxy(new Object[]{model, new Integer(passengerStatus), new Integer(driverStatus)}, this, changeQuickRedirect, false, 10150, new Class[]{DRideModel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         this.setData(model, passengerStatus, driverStatus, -1);
      }
   }

   /**
    * Only stores the flag; call it before setData, since bindRideInfo is where the entrance and
    * comment visibility are chosen.
    */
   public void setDetailEntranceVisibility(boolean visible) {
      this.detailEntranceVisible = visible;
   }

   /**
    * Forwards to the evaluation view, which bindRideInfo fills with the same model.
    */
   public void setEvaluateClickListener(CarpoolEvaluateView.EvaluateListener listener) {
      if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10167, new Class[]{CarpoolEvaluateView.EvaluateListener.class}, Void.TYPE).isSupported) {
         if (this.evaluateView != null) {
            this.evaluateView.setOnEvaluateClickListener(listener);
         }

      }
   }

   /**
    * Sets the bubble text; a positive count is shown in the highlighted HTML message and stored in
    * endCount, while null or zero shows fixed text and leaves endCount as it was.
    */
   public void setGuideCount(Integer count) {
      if (!PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 10160, new Class[]{Integer.class}, Void.TYPE).isSupported) {
         CharSequence guideText;
         if (count != null && count > 0) {
            this.endCount = count;
            guideText = Html.fromHtml("<font color='#ffffff'>你有</font><b><font color='#FF7700'>" + count + "个</font></b>终点顺路订单</font>");
         } else {
            guideText = "可查看终点顺路的其他订单";
         }

         if (this.bubble_new_driver_guide != null) {
            this.bubble_new_driver_guide.setText(guideText);
         }

      }
   }

   /**
    * Unlike the detail flag, this one rebuilds the menu right away because it controls the request
    * highway item.
    */
   public void setHighWayEntranceVisibility(boolean visible) {
      if (!PatchProxy.proxy(new Object[]{new Byte((byte)(visible ? 1 : 0))}, this, changeQuickRedirect, false, 10153, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         this.highWayEntranceVisible = visible;
         this.updateBottomMenu();
      }
   }

   /**
    * Forwarded to the base info view, whose IM button owns the click.
    */
   public void setOnIMClickListener(OnClickListener listener) {
      if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10166, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
         if (this.baseInfoView != null) {
            this.baseInfoView.setOnIMClickListener(listener);
         }

      }
   }

   public void setOnMenuClickListener(MenuListener listener) {
      this.menuListener = listener;
   }

   /**
    * Inflates the layout into this view, binds the fields and sets up the parts of the widget that
    * do not depend on a ride.
    */
   private void initView(Context context) {
      if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10155, new Class[]{Context.class}, Void.TYPE).isSupported) {
         LayoutInflater inflater = LayoutInflater.from(context);
         // The layout is attached to this view, so the returned view is this view and the bound
         // children live inside it.
         View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.view_passenger_complete_ride_info, this, true) : XMLParseInstrumentation.inflate(inflater, R.layout.view_passenger_complete_ride_info, this, true);
         ButterKnife.bind(this, view);
         Typeface boldTypeface = ResourceUtil.getInstance().getBoldTypeface();
         this.tv_price.setTypeface(boldTypeface);
         // At most 3 menu items are shown directly; the rest go behind the "more" entry reported
         // through onOverflowClick.
         this.bottomBtnMenu.setMaxVisibleCount(3);
         // When the user closes the bubble, its status becomes 2 and 1 is stored under the same
         // key name that updateGuideBubble checks for first use.
         this.bubble_new_driver_guide.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10169, new Class[0], Void.TYPE).isSupported) {
               return;
            }
            endPupupStatus = 2;
            AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_order_count", 1);
         });
      }
   }

   /**
    * Replaces the model and statuses, then rebinds everything; a null model hides the widget.
    */
   public void setData(DRideModel model, int passengerStatus, int driverStatus, int rideState) {
      if (!PatchProxy.proxy(new Object[]{model, new Integer(passengerStatus), new Integer(driverStatus), new Integer(rideState)}, this, changeQuickRedirect, false, 10151, new Class[]{DRideModel.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         this.rideModel = model;
         this.passengerStatus = passengerStatus;
         this.driverStatus = driverStatus;
         this.bindRideInfo(rideState);
      }
   }

   /**
    * Overflow items are passed to the listener together with the current ride entity, so the model
    * must be set before the menu is tapped.
    */
   @Override
   public void onOverflowClick(List<BottomBtnMenuLayout.MenuItem> items) {
      if (!PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 10165, new Class[]{List.class}, Void.TYPE).isSupported) {
         if (this.menuListener != null) {
            this.menuListener.onMenuClick(items, this.rideModel.getRide());
         }

      }
   }

   /**
    * Receives detail, menu item and overflow taps; the view never acts on menu items itself.
    */
   public interface MenuListener {
      void onDetailClick(DRideModel model);

      void onItemClick(int itemId, RideEntity ride);

      void onMenuClick(List<BottomBtnMenuLayout.MenuItem> items, RideEntity ride);
   }
   
}
