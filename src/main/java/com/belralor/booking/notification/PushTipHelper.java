/*
 * Shows an in-app push banner over the current activity, or over a dialog or popup that is
 * showing, and hides it by timer or by swipe. The constructor picks the container and stores it,
 * with the banner's parent context, in weak references shared through BasePushHelper.Companion.
 * showTips then builds a holder for the entity's style, adds its view to that container and starts
 * the enter animation. The touch listeners and hideRunnable start the exit animation, whose
 * listener removes the view once the thread is idle. dismissPush clears the shared references, so
 * only one banner is tracked as current at a time.
 */
package com.belralor.booking.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.business.push.IPushHolder;
import com.tortelix.imservice.logic.business.push.PushEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.widget.BasePopupWindow;

import java.lang.ref.WeakReference;

import app.report.AppLogger;

public class PushTipHelper extends BasePushHelper {

    /**
     * Captured once at construction; when it is null, showTips does nothing.
     */
    public Activity activity;

    public IPushHolder pushHolder;

    /**
     * Set when an exit animation starts and never reset here, so each helper plays its exit
     * animation at most once.
     */
    public boolean animating = false;
    public Animation enterAnimation;
    public Animation exitAnimation;
    /**
     * Default auto-hide delay in milliseconds, used unless a ride push supplies popTime.
     */
    public int displayDuration = 4500;

    public ViewGroup pushView;
    public float touchStartY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; stays 0 if no activity was current.
     */
    public float touchSlop;
    public int pushType;

    public final PushEntity pushEntity;

    public View.OnClickListener clickListener = null;

    public PushTipHelper(PushEntity pushEntity) {
        activity = DiDaApplicationLike.getCurrentActivity();
        // pushEntity is read before anything else, so it must not be null.
        pushType = pushEntity.getPushType();
        this.pushEntity = pushEntity;
        if (activity != null) {
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        } else {
            return;
        }
        // The activity's window decor is the default container, and the activity becomes the
        // parent context.
        View decorView = null;
        if (activity.getWindow() != null) {
            View windowDecorView = activity.getWindow().getDecorView();
            if (windowDecorView instanceof ViewGroup) {
                decorView = windowDecorView;
                BasePushHelper.Companion.setMParentContext(new WeakReference<>(activity));
            }
        }

        // A stored decor view wins when its parent dialog or popup is still showing, so the banner
        // appears above that window; the parent context then follows the current parent.
        if (BasePushHelper.Companion.getMDecorView() != null) {
            if (BasePushHelper.Companion.getMDecorView().get() != null && isParentShowing()) {
                decorView = (View) BasePushHelper.Companion.getMDecorView().get();
                if (BasePushHelper.Companion.getMCurParent() != null) {
                    BasePushHelper.Companion.setMParentContext(new WeakReference<>(BasePushHelper.Companion.getMCurParent().get()));
                }
            }
        }
        if (decorView != null) {
            // showTips reads this shared weak reference later, not a local copy.
            BasePushHelper.Companion.setMCurDecorView(new WeakReference<>((ViewGroup) decorView));
        }
    }

    /**
     * Used by the bottom alert styles: a release more than touchSlop below the press point
     * dismisses the banner. For example, with slop 24 and a press at 100, a release at 130 moves
     * 30 and dismisses, while a release at 120 returns false and leaves the event unconsumed.
     */
    public final View.OnTouchListener pushTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float currentY = motionEvent.getY();
                    // 下滑未超过阈值时不处理
                    if (currentY - touchStartY <= touchSlop) {
                        return false;
                    }
                    // Shared references are cleared first; the exit animation then runs only if
                    // the view is still attached and no exit animation has started.
                    dismissPush();
                    if (!animating && pushView != null && pushView.getParent() != null) {
                        animating = true;
                        pushView.clearAnimation();
                        exitAnimation.reset();
                        exitAnimation.setAnimationListener(animationListener);
                        pushView.startAnimation(exitAnimation);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Used by toast styles. An upward swipe past the slop dismisses the banner. Any other release
     * opens the push target first, then dismisses; a cancelled gesture opens nothing.
     */
    public final View.OnTouchListener clickTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float currentY = motionEvent.getY();
                    // Upward movement is measured as start minus release: a press at 200 and a
                    // release at 170 give 30, which exceeds a slop of 24 and counts as a swipe.
                    if (touchStartY - currentY > touchSlop) {
                        dismissPush();
                        if (!animating && pushView != null && pushView.getParent() != null) {
                            animating = true;
                            pushView.clearAnimation();
                            exitAnimation.reset();
                            exitAnimation.setAnimationListener(animationListener);
                            pushView.startAnimation(exitAnimation);
                        }
                        return true;
                    }
                    if (action == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    // The page is opened with the extra data and its string form; without extra
                    // data the banner only dismisses.
                    if (pushEntity != null && pushEntity.getExtraData() != null) {
                        PushNotificationManager.getInstance().openLoadingPage2(activity, pushEntity.getExtraData(), 1,
                                pushEntity.getExtraData().toString());
                    }
                    dismissPush();
                    if (!animating && pushView != null && pushView.getParent() != null) {
                        animating = true;
                        pushView.clearAnimation();
                        exitAnimation.reset();
                        exitAnimation.setAnimationListener(animationListener);
                        pushView.startAnimation(exitAnimation);
                    }
                    break;
            }
            return true;
        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After the exit animation the view is hidden at once, but it is removed from its
            // parent only when this thread's message queue next goes idle, outside this callback.
            dismissPush();
            if (pushView == null || pushView.getParent() == null) {
                return;
            }

            pushView.setVisibility(View.GONE);
            // Captured so the idle handler removes this exact view even if pushView is reassigned
            // later.
            final View pushViewRef = pushView;

            final ViewGroup decorGroup;
            if (pushView.getParent() instanceof ViewGroup) {
                decorGroup = (ViewGroup) pushView.getParent();
            } else {
                decorGroup = null;
            }
            if (decorGroup != null) {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (decorGroup == null) {
                            return false;
                        }
                        decorGroup.removeView(pushViewRef);
                        // Returning false unregisters the idle handler after one run.
                        return false;
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Affects only banners shown after this call, because showTips reads clickListener when it
     * builds the holder. A tap records the click and starts target from the given activity.
     */
    public void setJumpTarget(final Activity activity, final Class<?> target) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                Intent intent = new Intent(activity, target);
                activity.startActivity(intent);
            }
        };
    }

    /**
     * 当前父容器（弹窗）是否正在显示
     */
    public final boolean isParentShowing() {
        // Returns true for a showing BaseDialog, for a BottomDialog that is showing and not
        // dismissing, or for a showing BasePopupWindow. A cleared reference or any other type
        // gives false.
        BasePushHelper.Companion companion = BasePushHelper.Companion;
        WeakReference curParent = companion.getMCurParent();
        if (curParent != null && companion.getMCurParent().get() != null) {
            if (companion.getMCurParent().get() instanceof BaseDialog) {
                // BottomDialog is tested inside the BaseDialog branch because it needs the extra
                // isDismissing check.
                if (companion.getMCurParent().get() instanceof BottomDialog) {
                    return ((BaseDialog) companion.getMCurParent().get()).isShowing()
                            && !((BottomDialog) companion.getMCurParent().get()).isDismissing();
                }
                return ((BaseDialog) companion.getMCurParent().get()).isShowing();
            }
            if (companion.getMCurParent().get() instanceof BasePopupWindow) {
                return ((BasePopupWindow) companion.getMCurParent().get()).isShowing();
            }
        }
        return false;
    }

    public void showTips() {
        if (activity == null) {
            return;
        }
        // dismissPush from any banner can clear this reference between construction and this call,
        // and then nothing is shown.
        if (BasePushHelper.Companion.getMCurDecorView() == null || BasePushHelper.Companion.getMCurDecorView().get() == null) {
            return;
        }
        AppLogger.INSTANCE.info("PushHelper", "showTips");
        if (pushEntity == null) {
            return;
        }
        int pushStyleId = pushEntity.getPushStyleId();
        AppLogger.INSTANCE.info("PushHelper", "pushStyleId = " + pushStyleId);
        // Styles 1, 10 and any unknown id use the toast holder with clickTouchListener, and 10
        // adds the 去呼叫 label. Styles 2 and 3 use bottom alerts with pushTouchListener. Styles 4
        // and 5 use the new order holder with clickTouchListener.
        if (pushStyleId == 1) {
            pushHolder = new PushToastHolder(activity, null);
            pushHolder.setTouchListener(clickTouchListener);
        } else if (pushStyleId == 2) {
            AppLogger.INSTANCE.info("PushHelper", "PushSecondStyleHolder int");
            pushHolder = new BottomAlertFirstHolder(activity);
            pushHolder.setTouchListener(pushTouchListener);
        } else if (pushStyleId == 3) {
            pushHolder = new BottomAlertSecondHolder(activity);
            pushHolder.setTouchListener(pushTouchListener);
        } else if (pushStyleId == 4 || pushStyleId == 5) {
            pushHolder = new PushNewOrderHolder(activity);
            pushHolder.setTouchListener(clickTouchListener);
        } else if (pushStyleId == 10) {
            pushHolder = new PushToastHolder(activity, "去呼叫");
            pushHolder.setTouchListener(clickTouchListener);
        } else {
            //其他情况走默认样式
            pushHolder = new PushToastHolder(activity, null);
            pushHolder.setTouchListener(clickTouchListener);
        }
        if (pushHolder == null) {
            return;
        }
        // setData runs before getPushView, and the view is recorded as the current push view
        // before it is added, which is what hideRunnable compares against.
        pushHolder.setData(pushEntity);
        pushView = (ViewGroup) pushHolder.getPushView();
        BasePushHelper.Companion.setMCurPushView(new WeakReference<>(pushView));

        if (clickListener != null) {
            pushHolder.setOnclickListener(clickListener);
        }
        // The holder supplies the enter and exit animations as a pair; exitAnimation must be set
        // before any touch or timer can reach it.
        enterAnimation = pushHolder.getAnimation().getFirst();
        exitAnimation = pushHolder.getAnimation().getSecond();
        ((ViewGroup) BasePushHelper.Companion.getMCurDecorView().get()).addView(pushView);
        pushHolder.showTips();
        pushView.setVisibility(View.VISIBLE);
        enterAnimation.reset();
        pushView.startAnimation(enterAnimation);

        // Style 2 never auto-hides. A ride push with extra data uses popTime seconds only when
        // time2 is empty and popTime is positive, so popTime 6 gives 6000 ms; otherwise
        // displayDuration applies.
        if (pushStyleId != 2) {//弹窗模式不自动消失
            if (BasePushHelper.Companion.isRidePush(pushType) && pushEntity.getExtraData() != null) {
                String time2 = pushEntity.getExtraData().optString("time2");
                int popTime = pushEntity.getExtraData().optInt("popTime", 0);
                if (TextUtils.isEmpty(time2) && popTime > 0) {
                    pushView.postDelayed(hideRunnable, popTime * 1000L);
                } else {
                    pushView.postDelayed(hideRunnable, displayDuration);
                }
            } else {
                pushView.postDelayed(hideRunnable, displayDuration);
            }
        }
    }

    /**
     * Skipped when the view is detached or an exit animation is already running. The shared
     * references are cleared only while this banner is the current one.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Identity check: if another banner has become current, its shared references are left
            // alone.
            if (BasePushHelper.Companion.getMCurPushView() != null
                    && BasePushHelper.Companion.getMCurPushView().get() == pushView) {
                dismissPush();
            }
            if (pushView == null || pushView.getParent() == null) {
                return;
            }
            if (animating) return;
            animating = true;
            pushView.clearAnimation();
            exitAnimation.reset();
            exitAnimation.setAnimationListener(animationListener);
            pushView.startAnimation(exitAnimation);
        }
    };

    /**
     * Clears and nulls the shared current container, current push view and parent context, while
     * mDecorView and mCurParent stay as they are; the call affects whichever banner is current.
     */
    public static void dismissPush() {
        BasePushHelper.Companion companion = BasePushHelper.Companion;
        if (companion.getMCurDecorView() != null) {
            companion.getMCurDecorView().clear();
            companion.setMCurDecorView(null);
        }
        if (companion.getMCurPushView() != null) {
            companion.getMCurPushView().clear();
            companion.setMCurPushView(null);
        }
        if (companion.getMParentContext() != null) {
            companion.getMParentContext().clear();
            companion.setMParentContext(null);
        }
    }

    /**
     * Returns the parent context's referent, or null when none is stored or it has been collected.
     */
    public static Object getParentContext() {
        BasePushHelper.Companion companion = BasePushHelper.Companion;
        if (companion.getMParentContext() != null) {
            return companion.getMParentContext().get();
        }
        return null;
    }

}
