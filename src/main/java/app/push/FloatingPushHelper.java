/*
 * Shows an in-app push banner for one PushEntity over the current screen, then hides it. The
 * constructor picks the host view and stores it in BasePushHelper's shared companion state as
 * MCurDecorView. That host is normally the current Activity's decor view, or the decor view of a
 * registered dialog or popup while it is showing. showTips builds a holder chosen by the entity's
 * style id, adds its view to that host, animates it in and, for most styles, schedules
 * hideRunnable. Touches or the timer start the hide animation, and its listener removes the view
 * once the main queue is idle, while resetState drops the shared references along the way.
 */
package app.push;

import com.belralor.booking.notification.PushNotificationManager;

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

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.business.push.IPushHolder;
import com.tortelix.imservice.logic.business.push.PushEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.notification.PushNewOrderHolder;
import com.belralor.booking.widget.BasePopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.xlog.AppLogger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 悬浮式推送助手类
 * 实现悬浮窗形式的推送展示功能，支持滑动隐藏和点击跳转
 *
 */
public class FloatingPushHelper extends BasePushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 显示持续时间 */
    public int displayDuration = 4500;
    
    /** 当前Activity引用 */
    public Activity currentActivity ;
    
    /** 触摸起始Y坐标 */
    public float touchDownY;
    
    /** 是否正在隐藏动画中 */
    public boolean hiding = false;
    
    /** 触摸识别的最小滑动距离 */
    public float touchSlop;
    
    /** 推送视图容器 */
    public ViewGroup pushView;
    
    /** 推送试图管理 **/
    public IPushHolder pushHolder;
    
    /** 推送项数据实体 **/
    public final PushEntity pushEntity;
    
    /** 推送类型 **/
    public int pushType;
    
    /** 推送点击事件监听器 */
    public View.OnClickListener clickListener = null;

    /** 显示 进入动画 */
    public Animation showAnimation;
    
    /** 隐藏 退出 动画 */
    public Animation hideAnimation;

    /**
     * 构造函数
     *
     * @param pushEntity 推送实体数据
     */
    public FloatingPushHelper(PushEntity pushEntity) {
        // The Activity is captured once; if it is null, nothing else is set up and showTips later
        // returns without showing anything.
        this.currentActivity = DiDaApplicationLike.getCurrentActivity();

        this.pushType = pushEntity.getPushType();
        this.pushEntity = pushEntity;
        if (currentActivity != null) {
            // touchSlop is the system's scaled distance a finger may move before a touch counts as
            // a scroll; both touch listeners measure swipes against it.
            touchSlop = ViewConfiguration.get(currentActivity).getScaledTouchSlop();
            View decorView = null;
            // The decor view is used only when it is a ViewGroup, because showTips adds the banner
            // to it as a child; in that case the Activity also becomes the parent context.
            if (currentActivity.getWindow() != null && currentActivity.getWindow().getDecorView() != null &&
                currentActivity.getWindow().getDecorView() instanceof ViewGroup) {
                decorView = currentActivity.getWindow().getDecorView();
                BasePushHelper.Companion.setMParentContext(new WeakReference<>(currentActivity));
            }
            if (BasePushHelper.Companion.getMDecorView() != null && BasePushHelper.Companion.getMDecorView().get() != null ) {
                // A dialog or popup that is currently showing takes precedence over the Activity:
                // its stored decor view becomes the host, and its owner becomes the parent
                // context.
                if (isParentShowing()) {
                    decorView = (View) BasePushHelper.Companion.getMDecorView().get();
                    if (BasePushHelper.Companion.getMCurParent() != null) {
                        BasePushHelper.Companion.setMParentContext(new WeakReference<>(BasePushHelper.Companion.getMCurParent().get()));
                    }
                }
            }
            // If neither source gave a view, MCurDecorView keeps whatever value was stored before.
            if (decorView != null) {
                BasePushHelper.Companion.setMCurDecorView(new WeakReference<>((ViewGroup) decorView));
            }
        }
    }

    /**
     * 设置点击事件跳转的Activity
     *
     * @param pointActivity 发起跳转的Activity
     * @param callActivity 目标Activity类
     */
    public void setClickActivity(final Activity pointActivity, final Class<?> callActivity) {
        if (PatchProxy.proxy(new Object[]{pointActivity, callActivity}, this, changeQuickRedirect, false, 24233, new Class[]{Activity.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is only stored here; showTips attaches it to the holder, so this must be
        // called before showTips to take effect.
        clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FloatingPushHelper.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24235, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                Intent intent = new Intent(pointActivity, callActivity);
                pointActivity.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * 展示通知条
     */
    public void showTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown without an Activity and a live host; the host is null after resetState
        // or once the weak reference is collected.
        if (currentActivity == null || BasePushHelper.Companion.getMCurDecorView() == null || BasePushHelper.Companion.getMCurDecorView().get() == null) {
            return;
        }
        AppLogger.instance.infoTagged("PushHelper", "showTips");
        if (pushEntity != null) {
            int pushStyleId = pushEntity.getPushStyleId();
    
            AppLogger.instance.infoTagged("PushHelper", "pushStyleId = " + pushStyleId);
            // Style ids map to holders: 1 and any unknown id give the toast holder, and 4 or 5 the
            // new-order holder, both with the tap-or-swipe-up listener; 2 and 3 give bottom alert
            // holders with the swipe-down listener.
            if (pushStyleId == 1) {
                pushHolder = new PushToastHolder(currentActivity);
                pushHolder.setTouchListener(defaultTouchListener);
            } else if (pushStyleId == 2) {
                AppLogger.instance.infoTagged("PushHelper", "PushSecondStyleHolder int");
                pushHolder = new PushBottomAlertHolder(currentActivity);
                pushHolder.setTouchListener(slideTouchListener);
            } else if (pushStyleId == 3) {
                pushHolder = new BottomAlertPushHolder(currentActivity);
                pushHolder.setTouchListener(slideTouchListener);
            } else if (pushStyleId == 4 || pushStyleId == 5) {
                pushHolder = new PushNewOrderHolder(currentActivity);
                pushHolder.setTouchListener(defaultTouchListener);
            } else {
                pushHolder = new PushToastHolder(currentActivity);
                pushHolder.setTouchListener(defaultTouchListener);
            }
            if (pushHolder != null) {
                pushHolder.setData(pushEntity);
                View pushHoldView = pushHolder.getPushView();
                pushView = (ViewGroup) pushHoldView;
    
                // Published as the current banner so that hideRunnable can tell whether this
                // banner still owns the shared references.
                BasePushHelper.Companion.setMCurPushView(new WeakReference<>(pushView));
                if (clickListener != null) {
                    pushHolder.setOnclickListener(clickListener);
                }
        
                // getAnimation returns a pair: the first item animates the view in and the second
                // animates it out; hideAnimation must be set here before any touch or the timer
                // can hide the banner.
                showAnimation = (Animation) pushHolder.getAnimation().getFirst();
                hideAnimation = (Animation) pushHolder.getAnimation().getSecond();
                ((ViewGroup) BasePushHelper.Companion.getMCurDecorView().get()).addView(pushHoldView);
                // The view is attached to the host before the holder's own showTips and before the
                // enter animation starts.
                pushHolder.showTips();
                pushHoldView.setVisibility(View.VISIBLE);
    
                //重置动画状态
                showAnimation.reset();
                // The enter animation is reset first so that it plays from its start even if the
                // instance has run before.
                pushHoldView.startAnimation(showAnimation);
        
                // Style 2 banners get no timer and stay until swiped down.
                if (pushStyleId != 2) {
                    if (BasePushHelper.Companion.isRidePush(pushType) && pushEntity.getExtraData() != null) {
                        String time2 = pushEntity.getExtraData().optString("time2");
                        int popTime = pushEntity.getExtraData().optInt("popTime", 0);
                        // For ride pushes, popTime seconds from the extra JSON replace the default
                        // only when time2 is empty or missing: popTime 3 hides after 3000 ms,
                        // while popTime 0 or a non-empty time2 keeps displayDuration, 4500 ms.
                        if (TextUtils.isEmpty(time2) && popTime > 0) {
                            pushHoldView.postDelayed(hideRunnable, popTime * 1000L);
                        } else {
                            pushHoldView.postDelayed(hideRunnable, displayDuration);
                        }
                    } else {
                        pushHoldView.postDelayed(hideRunnable, displayDuration);
                    }
                }
            }
        }
    }

    
    /**
     * 触摸事件监听器
     * 处理推送视图的触摸滑动和点击事件
     */
    public final View.OnTouchListener defaultTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 24237, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // touchDownY is shared with slideTouchListener, but each holder is given only one of
            // the two listeners.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float upY = motionEvent.getY();
                    // Anything other than an upward swipe longer than touchSlop counts as a tap
                    // and opens the page. With touchSlop 24 and down at 100, up at 90 gives 10 and
                    // is a tap; up at 50 gives 50 and only hides. CANCEL opens nothing.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchDownY - upY <= touchSlop) {
                        if (pushEntity != null && pushEntity.getExtraData() != null) {
                            PushNotificationManager.getInstance().openLoadingPage2(currentActivity, pushEntity.getExtraData(),
                                    1, pushEntity.getExtraData() instanceof JSONObject ? JSONObjectInstrumentation.toString(pushEntity.getExtraData()) : pushEntity.getExtraData().toString());
                        }
                    }
                    // The shared references are dropped before the hide starts, so showTips
                    // returns early until a constructor stores a host again.
                    resetState();
                    // hiding is never set back to false, so a second release or the timer cannot
                    // restart the hide animation; a view that is already detached is left alone.
                    if (hiding || pushView == null || pushView.getParent() == null) {
                        break;
                    }
                    hiding = true;
                    pushView.clearAnimation();
                    hideAnimation.reset();
                    hideAnimation.setAnimationListener(hideAnimationListener);
                    pushView.startAnimation(hideAnimation);
                    break;
            }
            // Every event is reported as handled, so the touched view's own onTouchEvent is not
            // called for any of them.
            return true;
        }
    };

    /**
     * 滑动隐藏触摸监听器
     * 专门处理底部弹窗样式的触摸事件
     */
    public final View.OnTouchListener slideTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 24236, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float upY = motionEvent.getY();
                    // Only a downward swipe longer than touchSlop hides the banner: with touchSlop
                    // 24 and down at 100, up at 110 gives 10 and returns false, while up at 150
                    // gives 50 and hides. CANCEL is judged the same way.
                    if (upY - touchDownY <= touchSlop) {
                        return false;
                    }
                    resetState();
                    if (hiding || pushView == null || pushView.getParent() == null) {
                        break;
                    }
                    hiding = true;
                    pushView.clearAnimation();
                    hideAnimation.reset();
                    hideAnimation.setAnimationListener(hideAnimationListener);
                    pushView.startAnimation(hideAnimation);
                    break;
            }
            return true;
        }
    };

    /**
     * 隐藏动画监听器
     * 处理推送视图隐藏动画完成后的清理工作
     */
    public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 24238, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            // The shared references are cleared here too, which covers a hide started by
            // hideRunnable while this banner was not the current one.
            resetState();
            if (pushView != null && pushView.getParent() != null) {
                pushView.setVisibility(View.GONE);
                final View view = pushView;
                ViewGroup parent = pushView.getParent() instanceof ViewGroup ? (ViewGroup) pushView.getParent() : null;
                if (parent != null) {
                    // Removal is deferred to the next idle moment of this thread's queue, outside
                    // the animation callback; returning false from queueIdle drops the handler
                    // after its single run.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean queueIdle() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24239, new Class[0], Boolean.TYPE);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            if (parent == null) {
                                return false;
                            }
                            parent.removeView(view);
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 隐藏推送视图的Runnable
     * 用于延迟自动隐藏推送
     */
    public final Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24240, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The shared references are cleared only while this banner is the current one.
            if (BasePushHelper.Companion.getMCurPushView() != null
                    && BasePushHelper.Companion.getMCurPushView().get() == pushView) {
                resetState();
            }
            // The timer can fire after a touch has already hidden or removed the banner, and these
            // checks make it do nothing in that case.
            if (pushView == null || pushView.getParent() == null) {
                return;
            }
            if (hiding) {
                return;
            }
            hiding = true;
            pushView.clearAnimation();
            hideAnimation.reset();
            hideAnimation.setAnimationListener(hideAnimationListener);
            pushView.startAnimation(hideAnimation);
        }
    };

    /**
     * 清理当前推送相关的视图和上下文引用
     */
    public static void clearState() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each weak reference is cleared and then the field set to null, so later checks such as
        // the one in showTips see null rather than an empty reference.
        if (BasePushHelper.Companion.getMCurDecorView() != null) {
            BasePushHelper.Companion.getMCurDecorView().clear();
            BasePushHelper.Companion.setMCurDecorView(null);
        }
        if (BasePushHelper.Companion.getMCurPushView() != null) {
            BasePushHelper.Companion.getMCurPushView().clear();
            BasePushHelper.Companion.setMCurPushView(null);
        }
        if (BasePushHelper.Companion.getMParentContext() != null) {
            BasePushHelper.Companion.getMParentContext().clear();
            BasePushHelper.Companion.setMParentContext(null);
        }
    }

    /**
     * 获取当前推送所在的父级上下文
     */
    public static Object getParentContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24230, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Returns null when no parent context is stored or it has been collected.
        if (BasePushHelper.Companion.getMParentContext() != null) {
            return BasePushHelper.Companion.getMParentContext().get();
        }
        return null;
    }

    /**
     * 当前父级弹窗或浮层是否正在显示
     */
    private boolean isParentShowing() {
        boolean showing = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24231, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a live parent counts: within BaseDialog, a BottomDialog must be showing and not
        // dismissing and any other dialog just showing; a BasePopupWindow must be showing;
        // anything else gives false.
        if (BasePushHelper.Companion.getMCurParent() != null && BasePushHelper.Companion.getMCurParent().get() != null) {
            if (BasePushHelper.Companion.getMCurParent().get() instanceof BaseDialog) {
                if (BasePushHelper.Companion.getMCurParent().get() instanceof BottomDialog) {
                    return ((BaseDialog) BasePushHelper.Companion.getMCurParent().get()).isShowing()
                            && !((BottomDialog) BasePushHelper.Companion.getMCurParent().get()).isDismissing() ? true : showing;
                }
                return ((BaseDialog) BasePushHelper.Companion.getMCurParent().get()).isShowing();
            }
            if (BasePushHelper.Companion.getMCurParent().get() instanceof BasePopupWindow) {
                showing = ((BasePopupWindow) BasePushHelper.Companion.getMCurParent().get()).isShowing();
            }
        }
        return showing;
    }

    /**
     * 重置推送状态，清理相关引用和动画
     */
    public static void resetState() {
        // Only delegates to clearState; the touch listeners, hideRunnable and the hide animation
        // listener all call it by this name.
        clearState();
    }
}
