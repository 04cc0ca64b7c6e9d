/*
 * Shows a tip panel that rises from the bottom of the current activity's window. When the tip
 * carries only a title and may auto-dismiss, it is shown as a plain toast instead. A caller fills
 * dialogData, and optionally dialogType and autoDismissDelay, then calls show(). show() inflates
 * the layout, binds views, picks a style method by type, attaches the view to a container and
 * schedules dismissRunnable. The timer, dismiss(), the touch listeners and link clicks all end in
 * exitAnimation, whose animationListener hides the view and removes it on the next idle pass. The
 * static sCurrentView and sCurrentParent let dismissCurrent() tear the latest tip down without an
 * instance.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.RichMessageButtonEntity;
import com.belralor.booking.home.fragment.MainPassengerFragment;
import com.belralor.booking.login.fragment.LoginHomeFragment;
import com.belralor.booking.login.fragment.LoginVerificationCodeFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.richtext.html.HtmlTagHandler;
import app.util2.ShapeDrawables;
import app.util2.SoftKeyboardLocationWatcher;
import app.util2.PermissionTracker;
import app.home.index.HomeNavigator;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance is built around one tip. The constructor captures the activity, the animations and
 * the default container, and show() builds on them. Once dismissing is set, nothing in this class
 * clears it, so one instance can run its exit animation only once.
 */
@Instrumented
public class BottomTipsDialog {

    /**
     * Every method and callback first passes its arguments, a numeric id and its declared types to
     * PatchProxy.proxy together with this static field. When the returned result reports
     * isSupported, the method returns that result, or just returns, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both animations are loaded once in the constructor and reused. Each start is preceded by
     * reset(), so a reused animation always plays from its first frame. exitAnimation is the only
     * one that gets animationListener.
     */
    public Animation enterAnimation;
    public Animation exitAnimation;

    /**
     * Captured once in the constructor and not reassigned anywhere in this class. If it is null,
     * the constructor leaves everything else unset and show() returns before touching any view.
     */
    public Activity activity;
    /**
     * Starts as the activity's decor view. show() may swap it for the root of the visible leaf
     * fragment's view hierarchy. The exit path removes rootView from whatever container holds at
     * the moment the exit animation ends.
     */
    public ViewGroup container;
    /**
     * The inflated panel. "rootView != null && rootView.getParent() != null" is used throughout to
     * mean "currently attached"; a view that was inflated but fell back to a toast never passes
     * that test.
     */
    public ViewGroup rootView;
    public RelativeLayout alertRootView;
    public RelativeLayout contentView;

    /**
     * These view fields are filled by bindViews() from the inflated layout and stay null until
     * show() runs. Every style method dereferences them, so they must be bound first.
     */
    public TextView titleView;
    public TextView subTitleOne, subTitleTwo, subTitleThree;
    public ImageView rightImageView;
    public TextView normalTextView;

    public LinearLayout titleLayout;


    /**
     * After show() attaches the panel, topView is resized so it covers the content height plus its
     * bottom margin plus 40dp. interceptView is made visible only when the first button's title
     * equals the acknowledgement label.
     */
    public View topView, interceptView;
    public View splitView;
    /**
     * A fresh copy of dialogData.getSubTitles() is made on each bindContent() call. Only lists of
     * one, two or three entries are rendered.
     */
    public List<String> subTitles;
    /**
     * Written on ACTION_DOWN by both touch listeners. contentTouchListener compares it with the y
     * of the release to measure a downward swipe.
     */
    public float touchY;
    /**
     * The platform's density-scaled touch slop, in pixels. A release must be more than this far
     * below the press point to count as a swipe-down.
     */
    public float touchSlop;
    /**
     * Set to true the moment any exit animation starts. It guards against starting the exit twice
     * when a touch, the timer and dismiss() overlap.
     */
    public boolean dismissing = false;
    /**
     * Created in show() and watches keyboard-driven layout changes of alertRootView. Its layout
     * listener is removed on every dismissal path, when the tip falls back to a toast, and when
     * show() fails.
     */
    public SoftKeyboardLocationWatcher keyboardWatcher;
    public DialogManager.DialogParams dialogData;
    /**
     * Defaults to 20. show() overwrites it with 30 whenever dialogData has at least one button, so
     * a value given to setDialogType() is discarded in that case.
     */
    public @DialogManager.NewDialogType
    int dialogType = 20;

    /**
     * Static and shared by all instances. show() sets sCurrentView, the constructor sets
     * sCurrentParent, and clearCurrent() nulls both. Any dismissal that starts an exit animation
     * clears them, even when it is another instance's tip.
     */
    public static View sCurrentView;
    public static ViewGroup sCurrentParent;
    /**
     * Becomes true only at the end of a successful show() and false when an exit animation starts.
     * dismiss() does nothing while it is false.
     */
    public boolean shown = false;

    /**
     * A value greater than 0 posts dismissRunnable that many milliseconds after show(). Zero or
     * less posts no timer. A negative value also stops the toast shortcut and changes which close
     * controls the style methods show; for example, the default 10000 removes the tip after ten
     * seconds.
     */
    public int autoDismissDelay = DEFAULT_AUTO_DISMISS_DELAY;

    /**
     * The constructor needs the activity that is current when it runs. With none, it returns early
     * and leaves the animations, touchSlop and container null; show() then bails out on the same
     * null activity.
     */
    public BottomTipsDialog() {
        activity = DiDaApplicationLike.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (activity != null) {
            enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_alert_dialog_enter);
            exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_alert_dialog_exit);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            // container and sCurrentParent are set only when the window's decor view is a
            // ViewGroup. Otherwise container stays null until show() finds a fragment root.
            if (activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null && decorView instanceof ViewGroup) {
                    container = (ViewGroup) decorView;
                    // Because sCurrentParent is static, constructing any instance replaces the
                    // parent that dismissCurrent() will remove from.
                    sCurrentParent = (ViewGroup) activity.getWindow().getDecorView();
                }

            }
        }
    }

    /**
     * bindViews() looks up every child by id and must run before keyboardWatcher, the style
     * methods or the touch listeners use those fields. The casts assume the layout's view types; a
     * mismatch throws, and show()'s catch then abandons the whole tip.
     */
    private void bindViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 4149, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rootView == null) {
            return;
        }
        alertRootView = (RelativeLayout) rootView.findViewById(R.id.alert_root_view);
        contentView = (RelativeLayout) rootView.findViewById(R.id.bottom_dialog_contentView);
        titleView = (TextView) rootView.findViewById(R.id.dialog_tv_title);
        rightImageView = (ImageView) rootView.findViewById(R.id.dialog_image_right);
        subTitleOne = (TextView) rootView.findViewById(R.id.dialog_sub_title_one);
        subTitleTwo = (TextView) rootView.findViewById(R.id.dialog_sub_title_two);
        subTitleThree = (TextView) rootView.findViewById(R.id.dialog_sub_title_three);
        normalTextView = (TextView) rootView.findViewById(R.id.tv_normal_text);
        titleLayout = rootView.findViewById(R.id.layout_with_title);
        topView = rootView.findViewById(R.id.dialog_ll_top_view);
        interceptView = rootView.findViewById(R.id.ll_intercept);
        splitView = rootView.findViewById(R.id.view_split);
        // 在内容区域向下滑动时关闭弹窗
        contentView.setOnTouchListener(contentTouchListener);
    }

    /**
     * Ten seconds, in milliseconds, used when setAutoDismissDelay() is never called.
     */
    private static final int DEFAULT_AUTO_DISMISS_DELAY = 10000;

    /**
     * Runs from two places: after autoDismissDelay when show() succeeds, and 50 ms after
     * dismiss(). If both fire, the first run starts the exit animation. Every later run stops at
     * the detached check or the dismissing flag.
     */
    public Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4157, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
            // The static tracking is cleared before the guards. Even a run that then finds the
            // view detached, or already leaving, resets sCurrentView and sCurrentParent.
            resetCurrent();
            if (rootView == null || rootView.getParent() == null) {
                return;
            }
            if (dismissing) {
                return;
            }
            dismissing = true;
            // clearAnimation() cancels a still-running enter animation. reset() rewinds the shared
            // exitAnimation, so the exit starts from its first frame even mid-entry.
            rootView.clearAnimation();
            exitAnimation.reset();
            exitAnimation.setAnimationListener(animationListener);
            rootView.startAnimation(exitAnimation);
            // shown drops to false as soon as the exit begins, not when the view is actually
            // removed, so isShown() is already false during the slide-out.
            shown = false;
            if (keyboardWatcher != null) {
                keyboardWatcher.removeLayoutListener();
            }
        }

    };

    /**
     * Dismisses on a downward swipe over the content. For example, with touchSlop = 24 px, a press
     * at y = 100 released at y = 130 gives 30 > 24 and starts the exit. A release at y = 110 gives
     * 10, and an upward swipe gives a negative number, so both return false.
     */
    public View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 4166, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Returning true for ACTION_DOWN and for moves that fall through the switch makes this
            // view claim the gesture. That is what lets the later ACTION_UP or ACTION_CANCEL reach
            // this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 向下滑
                    if (event.getY() - touchY <= touchSlop) {
                        return false;
                    }
                    // The exit steps are repeated here instead of calling dismissRunnable. The
                    // static tracking and keyboard listener are released even when the guard below
                    // finds the tip already leaving.
                    resetCurrent();
                    if (keyboardWatcher != null) {
                        keyboardWatcher.removeLayoutListener();
                    }
                    // The same guard as dismissRunnable: no second exit while one is running, and
                    // nothing to animate once the view is detached.
                    if (!dismissing && rootView != null && rootView.getParent() != null) {
                        dismissing = true;
                        rootView.clearAnimation();
                        exitAnimation.reset();
                        exitAnimation.setAnimationListener(animationListener);
                        rootView.startAnimation(exitAnimation);
                        shown = false;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Any release or cancel ends the tip, whatever the finger moved; a cancel caused by a parent
     * taking over the gesture also dismisses. It is attached to the close icon, and to
     * normalTextView when the button has no link or when the acknowledgement label is shown.
     */
    public View.OnTouchListener dismissTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 4165, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetCurrent();
                    if (keyboardWatcher != null) {
                        keyboardWatcher.removeLayoutListener();
                    }
                    if (!dismissing && rootView != null && rootView.getParent() != null) {
                        dismissing = true;
                        rootView.clearAnimation();
                        exitAnimation.reset();
                        exitAnimation.setAnimationListener(animationListener);
                        rootView.startAnimation(exitAnimation);
                        shown = false;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Same effect as clearCurrent(); the touch listeners, the exit paths and the animation end
     * call it.
     */
    public static void resetCurrent() {
        clearCurrent();
    }

    /**
     * Attached to exitAnimation just before each start. Only onAnimationEnd does work: it clears
     * the static tracking, hides the panel and queues its removal.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4167, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            resetCurrent();
            // A view that something else already detached, such as dismissCurrent(), is left alone
            // here.
            if (rootView == null || rootView.getParent() == null) {
                return;
            }
            rootView.setVisibility(View.GONE);
            // The view and container are copied into finals. The idle handler then removes exactly
            // this panel from the container as it stood at animation end, even if the fields
            // change before the queue goes idle.
            final View view = rootView;
            final ViewGroup parent = container;
            // The removal is deferred to the next idle moment of the main message queue, so it
            // happens outside the callback that reports the end of the animation. Any exception
            // from removeView is swallowed.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4168, new Class[]{}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    try {
                        if (parent == null) {
                            return false;
                        }
                        parent.removeView(view);
                    } catch (Exception e) {
                    }
                    // Returning false unregisters the idle handler after this single run.
                    return false; //don't keep
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Static teardown of the most recently shown tip, without animation. It returns true whenever
     * both static references were set, even if removal then threw. The owning instance's shown and
     * dismissing flags are not touched. A timer still queued on that view later finds it detached
     * and stops.
     */
    public static boolean dismissCurrent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 4150, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Views may only be touched from the main thread. Called from any other thread, this
        // returns false and changes nothing.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }
        boolean visible = false;
        // Both references are cleared whenever any exit animation starts. Once a tip has begun
        // leaving, this returns false.
        if (sCurrentView != null && sCurrentParent != null) {
            try {
                sCurrentView.clearAnimation();
                sCurrentView.setVisibility(View.GONE);
                sCurrentParent.removeView(sCurrentView);
                clearCurrent();
            } catch (Exception e) {

            }
            visible = true;
        }
        return visible;
    }

    /**
     * True from the end of a successful show() until an exit animation begins. dismissCurrent()
     * leaves it unchanged.
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * The order matters: inflate and bind, start the keyboard watcher, force type 30 when there
     * are buttons, then either toast or style the panel. After that it picks a container, attaches
     * and animates in, adjusts sizes and padding, and finally schedules auto-dismiss. Any
     * exception aborts the rest, removes the keyboard listener and leaves shown false.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4145, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both the constructor's activity and setDialogData() are preconditions. Without either
        // one, nothing is inflated.
        if (activity == null || dialogData == null) {
            return;
        }
        try {
            // The layout is inflated with no parent. It is attached to container only after the
            // toast decision, so a toast-only tip never enters the window.
            View view = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.dialog_bottom_tips_view_new, null);
            rootView = (ViewGroup) view;
            sCurrentView = rootView;
            bindViews(rootView);
            keyboardWatcher = new SoftKeyboardLocationWatcher(DiDaApplicationLike.getCurrentActivity(), alertRootView);
            keyboardWatcher.setListener(new SoftKeyboardLocationWatcher.OnLocationKeyboardChangeListener() {
                @Override
                public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                    if (PatchProxy.proxy(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0), Integer.valueOf(keyboardHeight)}, this, changeQuickRedirect, false, 4169, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (isShow) {
                        int modelHeight = 0;
                        if (activity instanceof AppCompatActivity) {
                            // The topmost fragment is taken to be the last entry of the activity's
                            // support FragmentManager list. Only the two login fragments change
                            // the layout here.
                            List<Fragment> fragmentList = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                            if (!fragmentList.isEmpty()) {
                                Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                                if (fragment instanceof LoginVerificationCodeFragment) {
                                    LinearLayout bottomLayout = ((LoginVerificationCodeFragment) fragment).getBottomNavigationBar();
                                    if (bottomLayout != null) {
                                        // modelHeight is the bottom bar's height minus 60dp. For
                                        // example, a 200 px bar at density 3 gives 200 − 180 = 20
                                        // px of extra padding. A bar shorter than 60dp makes it
                                        // negative and reduces the padding.
                                        modelHeight = bottomLayout.getHeight() - ScreenUtil.dpToPx(activity, 60);
                                    }
                                } else if (fragment instanceof LoginHomeFragment) {
                                    // On the login home screen, the extra space comes from a 16dp
                                    // bottom margin on contentView instead; modelHeight stays 0.
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                    layoutParams.bottomMargin = ScreenUtil.dpToPx(activity, 16);
                                    contentView.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                alertRootView.getPaddingRight(), keyboardHeight + modelHeight);
                    } else {
                        if (30 == dialogType) {
                            alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                    alertRootView.getPaddingRight(), 0);
                        } else {
                            alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                    alertRootView.getPaddingRight(), ScreenUtil.dpToPx(activity, 75));
                        }
                    }
                }
            });
            // The watcher is registered before the toast decision. That is why the toast branch
            // below has to remove it again.
            keyboardWatcher.addLayoutListener();
            // Buttons force type 30. A button also counts as "other content" in
            // shouldShowAsToast(), so a tip typed 30 because of buttons always shows as a panel.
            if ((dialogData.getButtons() != null) && (dialogData.getButtons().size() > 0)) {
                dialogType = 30;
            }
            // For example, a tip whose only content is a title, with the default delay, gives
            // isShort = true and becomes a ToastUtil toast of title2 whatever its type.
            boolean isShort = shouldShowAsToast(dialogData);
            // Types 20 and 31 use the primary style, 21 urgent, 22 blue, 30 white and 32 compact.
            // Any other type that is not short gets no style and no bindContent(), and is still
            // attached below with the layout's defaults.
            switch (dialogType) {
                case 20:
                case 31:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    } else {
                        applyPrimaryStyle();
                    }
                    break;
                case 21:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    } else {
                        applyUrgentStyle();
                    }
                    break;
                case 22:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    } else {
                        applyBlueStyle();
                    }
                    break;
                case 30:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    } else {
                        applyWhiteStyle();
                    }
                    break;
                case 32:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    } else {
                        applyCompactLayout();
                    }
                    break;
                default:
                    if (isShort) {
                        ToastUtil.showToast(dialogData.getTitle2());
                    }
                    break;
            }
            // The toast path ends here. The inflated view is never attached, no timer is posted,
            // and shown stays false.
            if (isShort) {
                keyboardWatcher.removeLayoutListener();
                return;
            }
            // Prefers the window of the fragment the user is looking at. For a fragment that lives
            // in its own window, the root view is that window's root, so the tip is drawn there
            // rather than in the activity's decor view. Any failure keeps the constructor's decor
            // view.
            try {
                if (activity instanceof AppCompatActivity) {
                    List<Fragment> fragmentList = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                    if (fragmentList != null && !fragmentList.isEmpty()) {
                        Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                        // Glide adds its own request-manager fragment to the list. When it is
                        // last, the one before it is taken instead.
                        if (fragment instanceof SupportRequestManagerFragment) {//glide实现
                            fragment = fragmentList.get(fragmentList.size() - 2);
                        }

                        Fragment leafFragment = findVisibleLeafFragment(fragment);
                        if (leafFragment != null && leafFragment.getView() != null) {
                            ViewGroup decorView = (ViewGroup) leafFragment.getView().getRootView();
                            // A BaseBottomDialogFragment that has started dismissing, or a root
                            // that is not visible, is skipped, and container keeps its earlier
                            // value.
                            if (!isDismissing(leafFragment) && decorView != null && decorView.getVisibility() == View.VISIBLE) {
                                container = decorView;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                String msg = "show  error:" + e.toString();
            }
            // The view is made VISIBLE explicitly before the enter animation, because an earlier
            // exit hides it with GONE.
            container.addView(rootView);
            rootView.setVisibility(View.VISIBLE);
            enterAnimation.reset();
            rootView.startAnimation(enterAnimation);
            // normalTextView is visible only when a style method showed a button or the
            // acknowledgement label. Such tips get an 18sp title. For every type except 30 they
            // also get a white 20dp-rounded background, the top and split views and the dark title
            // color, overriding what the style method set.
            if (normalTextView.getVisibility() == View.VISIBLE) {
                titleView.setTextSize(18);
                if (30 != dialogType) {
                    GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(ContextCompat.getColor(activity, R.color.color_FFFFFF), 0, 0, ScreenUtil.dpToPx(activity, 20));
                    contentView.setBackground(drawable);
                    topView.setVisibility(View.VISIBLE);
                    splitView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.color_1C1F21));
                }
                // Posted rather than run inline, because contentView was only just added and has
                // no measured height yet. For example, a height of 300 px plus a 48 px bottom
                // margin plus 40dp at density 3 (120 px) gives topView 468 px.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4170, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams1 = topView.getLayoutParams();
                        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                        layoutParams1.height = contentView.getHeight() + layoutParams.bottomMargin + ScreenUtil.dpToPx(activity, 40);
                        topView.setLayoutParams(layoutParams1);
                    }
                });
            } else if (30 == dialogType) {
                // Type 30 without a visible button gets the same topView sizing.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4171, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams1 = topView.getLayoutParams();
                        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                        layoutParams1.height = contentView.getHeight() + layoutParams.bottomMargin + ScreenUtil.dpToPx(activity, 40);
                        topView.setLayoutParams(layoutParams1);
                    }
                });
            }
            // Plain tips of types other than 30 get 75dp of bottom padding. Outside the home
            // screen this always applies. On the home screen it applies only while the passenger
            // container is visible and its fragment reports isFirstResume; in every other case the
            // layout's own padding stays.
            if (30 != dialogType && normalTextView.getVisibility() != View.VISIBLE) {
                if (!HomeNavigator.isHomeContext(activity)) {
                    alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(), alertRootView.getPaddingRight(), ScreenUtil.dpToPx(activity, 75));
                } else {
                    Window currentWindow = activity.getWindow();
                    // This local rootView shadows the field: here it is the activity window's
                    // decor view, not the tip panel.
                    View rootView = currentWindow == null ? null : currentWindow.getDecorView();
                    if (rootView != null) {
                        View flPassenger = rootView.findViewById(R.id.flPassenger);
                        if (flPassenger != null && flPassenger.getVisibility() == View.VISIBLE) {
                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                            Fragment fragment = fragmentManager.findFragmentByTag(MainPassengerFragment.class.getName());
                            if (fragment != null && fragment instanceof MainPassengerFragment) {
                                MainPassengerFragment passengerFragment = (MainPassengerFragment) fragment;
                                if (passengerFragment.isFirstResume) {
                                    alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(), alertRootView.getPaddingRight(), ScreenUtil.dpToPx(activity, 75));
                                }
                            }
                        }
                    }
                }
            }
            if (dialogData != null) {
                // Only an exact match of the first button's title against the acknowledgement
                // label “我知道了” reveals interceptView.
                if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty() && dialogData.getButtons().get(0) != null && "我知道了".equals(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle())) {
                    if (interceptView.getVisibility() == View.GONE) {
                        interceptView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A delay of zero or less posts no timer, so the tip stays until a touch, a link,
            // dismiss() or dismissCurrent() removes it.
            if (autoDismissDelay > 0) {
                rootView.postDelayed(dismissRunnable, autoDismissDelay);
            }
            // Reached only when nothing above threw, which makes shown a reliable "attached and
            // animated in" marker for dismiss().
            shown = true;
        } catch (Exception e) {
            try {
                if (keyboardWatcher != null) {
                    keyboardWatcher.removeLayoutListener();
                }
            } catch (Exception ignored) {
            }
            String msg = "error: " + e.toString();
        }
    }

    /**
     * Only forgets the references; the views stay where they are.
     */
    public static void clearCurrent() {
        sCurrentParent = null;
        sCurrentView = null;
    }

    public DialogManager.DialogParams getDialogData() {
        return dialogData;
    }

    public void setDialogData(DialogManager.DialogParams dialogData) {
        this.dialogData = dialogData;
    }

    /**
     * Must be called before show(). show() replaces the value with 30 when dialogData has buttons.
     */
    public void setDialogType(@DialogManager.NewDialogType int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * True only for a BaseBottomDialogFragment that reports isStartDismiss(). show() uses it to
     * avoid adopting the window of a dialog that is already closing.
     */
    private boolean isDismissing(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 4144, new Class[]{Fragment.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return fragment != null && fragment instanceof BaseBottomDialogFragment && ((BaseBottomDialogFragment) fragment).isStartDismiss();
    }

    /**
     * Read by shouldShowAsToast() and by the style methods during show(), so it has to be set
     * first. Positive values start the timer, zero or less disables it, and negative values also
     * block the toast shortcut.
     */
    public void setAutoDismissDelay(int autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    /**
     * A no-op unless the panel is attached and show() completed. The exit itself runs 50 ms later
     * through dismissRunnable, so a click handler that calls this can open its next screen first.
     * Calling it twice posts twice; the second run stops at the guards.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4147, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (rootView == null || rootView.getParent() == null) {
                return;
            }

            if (!shown) {
                return;
            }

            if (keyboardWatcher != null) {
                keyboardWatcher.removeLayoutListener();
            }
            rootView.postDelayed(dismissRunnable, 50);
        } catch (Exception e) {
        }

    }


    /**
     * A toast is chosen only when title2 is non-empty, there is no right icon URL, no subtitles,
     * no extra data and no buttons, and autoDismissDelay is at least 0. The title comes from the
     * parameter but the other checks read the field; show() passes the same object.
     */
    private boolean shouldShowAsToast(@NonNull DialogManager.DialogParams dialogData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialogData}, this, changeQuickRedirect, false, 4146, new Class[]{DialogManager.DialogParams.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isShort = true;

        boolean hasTitle = !TextUtils.isEmpty(dialogData.getTitle2());
        // Only the icon URL is checked. A right icon given solely by resource id does not stop the
        // toast shortcut.
        boolean hasOtherView = !(TextUtils.isEmpty(this.dialogData.getRightIconUrl()) &&
                CollectionUtils.isEmpty(this.dialogData.getSubTitles()) &&
                TextUtils.isEmpty(this.dialogData.getExtraData()) &&
                CollectionUtils.isEmpty(this.dialogData.getButtons()));
        // Zero still counts. A tip with only a title and a delay of 0 becomes a toast, while -1
        // forces the panel.
        boolean canAutoDismiss = this.autoDismissDelay >= 0;

        if (!hasTitle || hasOtherView || !canAutoDismiss) {
            isShort = false;
        }
        return isShort;
    }

    /**
     * Descends from the given fragment through the last child of each child FragmentManager and
     * returns the first fragment without children. For example, A with children [B, C], where C
     * has no children, gives C. If C already has a view but is not visible, the walk stops and
     * returns A. A child with no view yet is still entered, and a null start returns null.
     */
    private Fragment findVisibleLeafFragment(Fragment visibleFragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{visibleFragment}, this, changeQuickRedirect, false, 4148, new Class[]{Fragment.class}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        while (visibleFragment != null) {
            List<Fragment> childFragments = visibleFragment.getChildFragmentManager().getFragments();
            if (CollectionUtils.isEmpty(childFragments)) {
                return visibleFragment;
            }

            Fragment lastChild = childFragments.get(childFragments.size() - 1);
            // 最后一个子Fragment已有视图却不可见时，停在当前层级
            if (lastChild.getView() != null && !lastChild.isVisible()) {
                return visibleFragment;
            }
            visibleFragment = lastChild;
        }
        return visibleFragment;
    }

    /**
     * Dark background (color_f04d535a, 20dp radius) followed by bindContent(). bindContent()
     * always hides normalTextView first, so the button setup after it decides that view's final
     * visibility.
     */
    private void applyPrimaryStyle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4155, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(ContextCompat.getColor(activity, R.color.color_f04d535a), 0, 0, ScreenUtil.dpToPx(activity, 20));
        contentView.setBackground(drawable);
        bindContent();
        // Only the first button is used. With a non-empty link it becomes a click target that
        // opens the link; without one, touching it simply dismisses the tip.
        if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle());
            if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink() != null && !((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BottomTipsDialog.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4176, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        // The tip is dismissed before the web page opens. Links containing "htm"
                        // are passed through ApiConfig.buildWebUrl, and any other link is opened
                        // as given.
                        CydeZaHelper.trackClick(v);
                        dismiss();
                        if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().indexOf("htm") != -1) {
                            WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.start((Context) activity, ((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink(), "", false, false, false);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            // 不自动关闭时显示“我知道了”按钮
            if (autoDismissDelay <= 0) {
                normalTextView.setVisibility(View.VISIBLE);
                normalTextView.setText("我知道了");
                normalTextView.setOnTouchListener(dismissTouchListener);
                rightImageView.setVisibility(View.GONE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            } else {
                normalTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * White card with 24dp corners, a dark title and color_FF7700 subtitles, set before
     * bindContent() fills the text. The top and split views are turned on here for every type 30
     * tip, with or without a button.
     */
    private void applyWhiteStyle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4154, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(ContextCompat.getColor(activity, R.color.color_FFFFFF), 0, 0, ScreenUtil.dpToPx(activity, 24));
        contentView.setBackground(drawable);
        titleView.setTextColor(ContextCompat.getColor(activity, R.color.color_1C1F21));
        subTitleOne.setTextColor(ContextCompat.getColor(activity, R.color.color_FF7700));
        subTitleTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_FF7700));
        subTitleThree.setTextColor(ContextCompat.getColor(activity, R.color.color_FF7700));
        bindContent();
        topView.setVisibility(View.VISIBLE);
        splitView.setVisibility(View.VISIBLE);
        if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle());
            if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink() != null && !((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BottomTipsDialog.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4175, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        dismiss();
                        if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().indexOf("htm") != -1) {
                            WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.start((Context) activity, ((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink(), "", false, false, false);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            // 不自动关闭时显示“我知道了”按钮
            if (autoDismissDelay <= 0) {
                normalTextView.setVisibility(View.VISIBLE);
                normalTextView.setText("我知道了");
                normalTextView.setOnTouchListener(dismissTouchListener);
                rightImageView.setVisibility(View.GONE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            } else {
                normalTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * Blue background (color_f0427aff, 20dp radius). Without buttons it differs from the primary
     * and white styles: normalTextView stays hidden and the icon is forced on only for a negative
     * delay. A delay of 0 therefore shows no label, and the icon keeps bindContent()'s setting.
     */
    private void applyBlueStyle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4151, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(ContextCompat.getColor(activity, R.color.color_f0427aff), 0, 0, ScreenUtil.dpToPx(activity, 20));
        contentView.setBackground(drawable);
        bindContent();
        if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle());

            if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink() != null && !((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BottomTipsDialog.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4172, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        dismiss();
                        if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().indexOf("htm") != -1) {
                            WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.start((Context) activity, ((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink(), "", false, false, false);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            normalTextView.setVisibility(View.GONE);
            // autoDismissDelay 小于0时显示关闭图标
            if (autoDismissDelay < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * A non-empty dialogData.getBgColor() replaces the default red; Color.parseColor accepts forms
     * such as "#RRGGBB" or "#AARRGGBB". An unparsable value throws IllegalArgumentException, which
     * show()'s catch turns into an abandoned tip.
     */
    private void applyUrgentStyle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4152, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (dialogData.getBgColor() != null && !TextUtils.isEmpty(dialogData.getBgColor())) {
            GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(Color.parseColor(dialogData.getBgColor()), 0, 0, ScreenUtil.dpToPx(activity, 20));
            contentView.setBackground(drawable);
        } else {
            GradientDrawable drawable = ShapeDrawables.createStrokedRoundRect(ContextCompat.getColor(activity, R.color.color_f0fa3131), 0, 0, ScreenUtil.dpToPx(activity, 20));
            contentView.setBackground(drawable);
        }
        bindContent();
        if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle());
            if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink() != null && !((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BottomTipsDialog.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4173, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        dismiss();
                        if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().indexOf("htm") != -1) {
                            WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.start((Context) activity, ((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink(), "", false, false, false);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            normalTextView.setVisibility(View.GONE);
            // autoDismissDelay 小于0时显示关闭图标
            if (autoDismissDelay < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * Uses the public_toast_under drawable with zero side margins, a 46dp bottom margin and fixed
     * paddings instead of a rounded color. The cast needs contentView's layout params to be
     * RelativeLayout.LayoutParams; anything else throws into show()'s catch.
     */
    private void applyCompactLayout() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4153, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        contentView.setBackgroundResource(R.drawable.public_toast_under);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtil.dpToPx(activity, 46);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        contentView.setLayoutParams(layoutParams);
        contentView.setPadding(ScreenUtil.dpToPx(activity, 36), ScreenUtil.dpToPx(activity, 15), ScreenUtil.dpToPx(activity, 26), ScreenUtil.dpToPx(activity, 38));
        rightImageView.setPadding(ScreenUtil.dpToPx(activity, 11), 0, 0, ScreenUtil.dpToPx(activity, 12));
        bindContent();
        if (dialogData.getButtons() != null && !dialogData.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getTitle());
            if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink() != null && !((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BottomTipsDialog.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4174, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        dismiss();
                        if (((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink().indexOf("htm") != -1) {
                            WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.start((Context) activity, ((RichMessageButtonEntity) dialogData.getButtons().get(0)).getLink(), "", false, false, false);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            normalTextView.setVisibility(View.GONE);
            // autoDismissDelay 小于0时显示关闭图标
            if (autoDismissDelay < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * Fills the icon, up to three subtitles and the title from dialogData. It first hides
     * normalTextView so each style method can decide that view afterwards. A null dialogData
     * leaves every text and icon view as inflated.
     */
    private void bindContent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4156, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        normalTextView.setVisibility(View.GONE);
        if (dialogData == null) {
            return;
        }
        // Both icon sources may be applied: the URL load is requested through GlideImageUtils, and
        // a resource id other than -1 is then set on the same view. Either way, touching the icon
        // dismisses the tip.
        if (dialogData.hasRightIcon()) {
            rightImageView.setVisibility(View.VISIBLE);
            if (dialogData.getRightIconUrl() != null && !TextUtils.isEmpty(dialogData.getRightIconUrl())) {
                GlideImageUtils.loadImage(dialogData.getRightIconUrl(), rightImageView);
            }
            if (dialogData.getRightIconResId() != -1) {
                rightImageView.setImageResource(dialogData.getRightIconResId());
            }
            rightImageView.setOnTouchListener(dismissTouchListener);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        // Entries render one-to-one into subTitleOne, subTitleTwo and subTitleThree. Lists of zero
        // or more than three entries leave all three subtitle views untouched, so four subtitles
        // show none.
        if (dialogData.getSubTitles() != null) {
            subTitles = new ArrayList<>();
            subTitles.addAll(dialogData.getSubTitles());
            if (!subTitles.isEmpty()) {
                if (subTitles.size() == 1) {
                    subTitleOne.setVisibility(View.VISIBLE);
                    // Bold tags are renamed so Html.fromHtml treats them as unknown and passes
                    // them to HtmlTagHandler, which only receives tags the parser does not handle
                    // itself. "<b " is replaced first so attributes survive: "<b color='x'>5</b>
                    // min" becomes "<bo color='x'>5</bo> min", and "<br>" is untouched.
                    subTitleOne.setText(Html.fromHtml(subTitles.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4158, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    // Since API 9 the app's own details page is opened through
                                    // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI
                                    // built from the activity's package name.
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                    // Only this single-subtitle handler reports the settings click
                                    // to PermissionTracker, with extraData parsed as an int.
                                    // Non-numeric extraData throws NumberFormatException after the
                                    // settings screen has already started, and the catch below
                                    // swallows it.
                                    String action = dialogData.getExtraData();
                                    if (!TextUtils.isEmpty(action)) {
                                        PermissionTracker.onClickPermissionCustomDialogButtonEvent(activity, Manifest.permission.READ_PHONE_STATE, Integer.parseInt(action), true, true);
                                    }
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    // LinkMovementMethod is what makes the spans built by HtmlTagHandler respond
                    // to taps.
                    subTitleOne.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Two subtitles fill the first two views with the same conversion and link routing
                // as the single case, but without the PermissionTracker report.
                if (subTitles.size() == 2) {
                    subTitleOne.setVisibility(View.VISIBLE);
                    subTitleOne.setText(Html.fromHtml(subTitles.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4159, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    subTitleOne.setMovementMethod(LinkMovementMethod.getInstance());
                    subTitleTwo.setVisibility(View.VISIBLE);
                    subTitleTwo.setText(Html.fromHtml(subTitles.get(1).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4160, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    subTitleTwo.setMovementMethod(LinkMovementMethod.getInstance());

                }
                // Three subtitles fill all three views; link handling matches the two-subtitle
                // case.
                if (subTitles.size() == 3) {
                    subTitleOne.setVisibility(View.VISIBLE);
                    subTitleOne.setText(Html.fromHtml(subTitles.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4161, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    subTitleOne.setMovementMethod(LinkMovementMethod.getInstance());
                    subTitleTwo.setVisibility(View.VISIBLE);
                    subTitleTwo.setText(Html.fromHtml(subTitles.get(1).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4162, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    subTitleTwo.setMovementMethod(LinkMovementMethod.getInstance());
                    subTitleThree.setVisibility(View.VISIBLE);
                    subTitleThree.setText(Html.fromHtml(subTitles.get(2).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4163, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismiss();
                            if (url.indexOf("htm") != -1) {
                                WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                            } else if (url.indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (url.indexOf("belralor://close") != -1) {
                                dismiss();
                            } else {
                                WebviewActivity.start((Context) activity, url, "", false, false, false);
                            }
                        }

                    })));
                    subTitleThree.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        // A null title2 leaves the title view as inflated. Title links support only two routes:
        // "htm" links through ApiConfig.buildWebUrl and everything else as a plain web page. The
        // settings and close schemes are not recognised here.
        String title2 = dialogData.getTitle2();
        if (title2 != null) {
            // Like the subtitles, the title also renames a bare <b>, so every bold tag reaches
            // HtmlTagHandler.
            titleView.setText(Html.fromHtml(title2.replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4164, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                    if (url.indexOf("htm") != -1) {
                        WebviewActivity.start((Context) activity, ApiConfig.buildWebUrl(url), "", false, false, false);
                    } else {
                        WebviewActivity.start((Context) activity, url, "", false, false, false);
                    }
                }

            })));
            // The movement method is installed only when the raw title contains "href", so spans
            // in a title without that text do not react to taps.
            if (title2.contains("href")) {
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
