/*
 * Shows a bottom dialog for one order entity that compares a third-party price with a suggested
 * price, and lets the passenger close it or go on to place the order. The constructor loads both
 * animations, inflates the layout and fills the texts before it wires the buttons. show() plays
 * the enter animation on the content layout. dismiss() plays the exit animation, and only that
 * animation's end callback closes the window, through dismissDirectly. Every real close reaches
 * the wrapping dismiss listener, which also forwards to the DismissListener field.
 */
package com.belralor.booking.passenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.driver.entity.PsgOrderDialogEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.util.MoneyFormatter;

public class PassengerOrderDialog extends Dialog  implements Animation.AnimationListener{
    /** Penetration value from the opening link (home tab 1, business 1); empty when none. */
    public static String penetration = "";
    /**
     * Played on contentLayout right after super.show(); show skips it when it or contentLayout is
     * null.
     */
    public Animation enterAnimation;
    /**
     * dismiss() registers this dialog as its listener, so onAnimationEnd closes the window; when
     * it or contentLayout is null, dismiss() closes at once.
     */
    public Animation exitAnimation;
    public ConstraintLayout contentLayout;
    /**
     * Source of every text and of the order built on confirm; when null, the texts keep their
     * layout defaults and confirm only dismisses.
     */
    public PsgOrderDialogEntity orderEntity;
    public static String defaultText = "";
    public ImageView closeButton;
    public TextView startAddressText;
    public TextView endAddressText;
    public TextView otherMoneyText;
    public TextView currentPriceText;
    public TextView currentAfterText;
    public TextView downMoneyText;
    public TextView confirmButton;

    /**
     * Invoked when the window is dismissed, through the listener that setOnDismissListener sets
     * (the constructor sets one).
     */
    public DismissListener dismissListener;

    public PassengerOrderDialog(Context context, PsgOrderDialogEntity dialogEntity) {
        this(context, R.style.NewCommonDialog, dialogEntity);
    }

    /**
     * initViews must run before bindListeners, because the listeners attach to buttons that it
     * looks up. Passing null to setOnDismissListener still installs the wrapper, so
     * dismissListener fires even when no other listener is set.
     */
    public PassengerOrderDialog(Context context, int themeResId, PsgOrderDialogEntity dialogEntity) {
        super(context, themeResId);
        this.orderEntity = dialogEntity;
        initViews(context);
        bindListeners();
        setOnDismissListener(null);
    }

    /**
     * Closes at once through Dialog.dismiss and skips the exit animation that the overridden
     * dismiss() plays; onAnimationEnd relies on it.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    public final void initViews(Context context) {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);


        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_passenger_order, null);
        closeButton = contentView.findViewById(R.id.image_close);
        confirmButton = contentView.findViewById(R.id.tvConfirm);
        downMoneyText = contentView.findViewById(R.id.tvDownMoney);
        currentPriceText = contentView.findViewById(R.id.tvCurrent);
        currentAfterText = contentView.findViewById(R.id.tvCurrentAfter);
        otherMoneyText = contentView.findViewById(R.id.tvOtherMoney);
        startAddressText = contentView.findViewById(R.id.startAddress);
        endAddressText = contentView.findViewById(R.id.endAddress);
        contentLayout = contentView.findViewById(R.id.cstAll);
        // The view was inflated without a parent and so has no layout params of its own; this
        // makes it fill the window.
        contentView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);




        if (null != orderEntity) {
            // 价格展示
            int ride_price = orderEntity.getThirdPrice();// 第三方价格
            otherMoneyText.setText(MoneyFormatter.formatFenHalfUp(ride_price)+"元");
            int suggest_price = orderEntity.getSuggestPrice();// 推荐价格
            String suggestPriceStr = MoneyFormatter.formatFenHalfUp(suggest_price);
            // The formatted price is split into a large integer part and a tail shown in
            // currentAfterText with 元. For example "123.5" becomes "123" at size 30 plus ".5元",
            // and "1234", which has no dot, stays whole at size 26 with only 元; other lengths keep
            // the layout's size.
            if(suggestPriceStr.contains(".")) {
                // The dot is escaped because split takes a regular expression, where a bare dot
                // matches any character; when there are not exactly two parts, neither price view
                // is set.
                String[] suggestPriceStr_splitArr = suggestPriceStr.split("\\.");

                if(suggestPriceStr_splitArr.length == 2) {
                    if (suggestPriceStr_splitArr[0].length() == 3) {
                        currentPriceText.setTextSize(30);
                    }else if (suggestPriceStr_splitArr[0].length() == 4) {
                        currentPriceText.setTextSize(26);
                    }
                    currentPriceText.setText(suggestPriceStr_splitArr[0]);
                    currentAfterText.setText("." + suggestPriceStr_splitArr[1] + "元");
                }
            }else{
                if (suggestPriceStr.length() == 3) {
                    currentPriceText.setTextSize(30);
                }else if (suggestPriceStr.length() == 4) {
                    currentPriceText.setTextSize(26);
                }
                currentPriceText.setText(suggestPriceStr);
                currentAfterText.setText("元");
            }
            // The drop is the third price minus the suggested price, taken before formatting, so a
            // suggested price above the third price gives a negative amount.
            downMoneyText.setText("车费降"+MoneyFormatter.formatFenHalfUp(ride_price - suggest_price)+"元");

            MapPointEntity fromInfoEntity = orderEntity.getFromPoi();
            if(null != fromInfoEntity) {
                startAddressText.setText(fromInfoEntity.getShort_address());
            }
            MapPointEntity toInfoEntity = orderEntity.getToPoi();
            if(null != toInfoEntity) {
                endAddressText.setText(toInfoEntity.getShort_address());
            }
        }

    }

    public final void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (null != orderEntity) {
                    QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                    quickOrderInfo.setStartAddress(orderEntity.getFromPoi());
                    quickOrderInfo.setEndAddress(orderEntity.getToPoi());
                    quickOrderInfo.setPassengerNumber( orderEntity.getPersonNum());
                    // multi_ride 0 maps to ride mix type "1" and 1 maps to "3"; any other value
                    // leaves the type unset on the new QuickOrderInfo.
                    int multi_ride = orderEntity.getMultiRide();
                    if(multi_ride == 0) {
                        quickOrderInfo.setRideMixType("1");
                    } else if(multi_ride == 1) {
                        quickOrderInfo.setRideMixType("3");
                    }
                    quickOrderInfo.setDdScene("dida_tencent_penetration");
                    ThreshRouter.INSTANCE.openPlaceOrderFromQuickInfo(getContext(), quickOrderInfo);
                }
                // Runs whether or not an order was opened, and goes through the animated
                // dismiss().
                dismiss();
            }
        });

    }

    /**
     * Defers the real close by starting the exit animation with this dialog as its listener, so
     * the window stays open until onAnimationEnd; if there is no animation or no content layout,
     * it closes immediately.
     */
    @Override
    public void dismiss() {
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(this);
            if(contentLayout != null) {
                contentLayout.startAnimation(exitAnimation);
            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public void setDismissListener(PassengerOrderDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The close is handed to UiHandler.post rather than called directly inside the animation
        // callback.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDirectly();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Each start sets the window to draw system bar backgrounds, clears translucent status and
     * makes the status bar colour transparent.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Wraps the given listener rather than replacing the internal one: the caller's listener runs
     * first, then dismissListener, and a null argument only skips the first call. Each call
     * replaces the previous wrapper, so only the latest caller listener is kept.
     */
    @Override
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (enterAnimation != null) {
            if (contentLayout != null) {
                contentLayout.startAnimation(enterAnimation);
            }
        }
    }

    public static PsgOrderDialogEntity getOrderEntity(PassengerOrderDialog dialog) {
        return dialog.orderEntity;
    }

    public interface DismissListener {
        void onDismiss();
    }


}
