/*
 * Shows a panel at the bottom of the current activity, or a plain toast when the config holds only
 * a title. A caller creates an instance, which captures the current activity, then sets the
 * params, the type and the alert time, and calls show. show inflates the layout, runs one style
 * method that binds the rich text and the first button, attaches the view to a window root (or, on
 * order pages, to a PopupWindow) and starts a timer. The timer, a close tap, a downward swipe and
 * link taps all lead to the same exit animation, after which the view is removed on an idle pass.
 * Static fields track the most recently shown tip so that dismissCurrentTips can hide it from any
 * caller on the main thread.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.entity.RichMessageButtonEntity;
import com.belralor.booking.login.fragment.LoginHomeFragment;
import com.belralor.booking.login.fragment.LoginVerificationCodeFragment;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;

import home.MainShareHelper;

import java.util.ArrayList;
import java.util.List;

import app.richtext.html.HtmlTagHandler;

public class BottomTipsDialog {

    /**
     * Shared by every instance, so they track only one tip at a time. Each new instance's
     * constructor overwrites currentParentView, and each non-toast show overwrites currentTipsView
     * and, on order pages, currentPopup. A later tip therefore replaces an earlier one's entries,
     * even while the earlier one is still on screen.
     */
    public static ViewGroup currentParentView;
    public static View currentTipsView;
    public static PopupWindow currentPopup;
    /**
     * Evaluated afresh on each call against whatever activity is current. If the current activity
     * changes between show and a dismissal, the dismissal takes the other removal path. On the two
     * order activities the tip lives in a PopupWindow instead of being added to a view group.
     */
    public static boolean isOrderPageActivity() {
        return DiDaApplicationLike.getCurrentActivity() instanceof ThreshDOrderDetailActivity || DiDaApplicationLike.getCurrentActivity() instanceof PassengerOnRideActivity;
    }

    /**
     * Clears only the two view references and leaves currentPopup set. Once they are null,
     * dismissCurrentTips returns false because it needs both of them.
     */
    public static void clearCurrentViews() {
        currentParentView = null;
        currentTipsView = null;
    }

    /**
     * Hides the tracked tip at once, with no exit animation. It returns false when called off the
     * main thread or when nothing is tracked. Otherwise it returns true, even if one of the steps
     * threw and the exception was swallowed. The owning instance's showing and isDismissing flags
     * are left alone. Its posted auto-dismiss later finds the view detached and does nothing,
     * except on order pages, where the popup is dismissed separately.
     */
    public static boolean dismissCurrentTips() {
        // Comparing the main looper with the calling thread's looper keeps these view changes on
        // the UI thread. A call from a background thread changes nothing.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }
        if (currentTipsView == null || currentParentView == null) {
            return false;
        }
        try {
            currentTipsView.clearAnimation();
            currentTipsView.setVisibility(View.GONE);
            // On order pages the view is owned by the popup, so dismissing the popup detaches it.
            // Elsewhere the view is removed only while its parent is still the tracked group, so
            // no group is asked to remove a child it no longer holds.
            if (isOrderPageActivity()) {
                if (currentPopup != null && currentPopup.isShowing()) {
                    currentPopup.dismiss();
                }
            } else if (currentTipsView != null && currentTipsView.getParent() == currentParentView) {
                currentParentView.removeView(currentTipsView);
            }
            clearCurrentViews();
        } catch (Exception e) {}
        return true;
    }

    /**
     * Set when an exit animation starts and never reset, so each instance runs its exit at most
     * once. The timer, refreshWhileShowing and both touch listeners all check it.
     */
    public boolean isDismissing = false;
    /**
     * Must be set before show, which returns at once without it. The style methods and
     * bindRichText read it directly.
     */
    public DialogManager.DialogParams dialogConfig;
    public Activity activity;
    public Animation enterAnimation;
    public Animation exitAnimation;
    /**
     * The system touch slop in pixels, scaled for this device. A release counts as a dismissing
     * swipe only when the finger has moved down by more than this.
     */
    public float touchSlop;
    /**
     * Shared by both touch listeners. It holds the y of the last ACTION_DOWN, relative to the view
     * that received it.
     */
    public float touchDownY;
    public RelativeLayout contentView;
    public TextView titleView;
    public TextView subTitleOneView;
    public TextView subTitleTwoView;
    public TextView subTitleThreeView;
    public TextView normalTextView;
    public LinearLayout titleLayout;
    public ImageView rightImageView;
    public View topView;
    public View interceptView;
    public View splitView;
    /**
     * Created in each show. It pads alertRootView as the keyboard opens and closes. Its layout
     * listener is removed when the toast path is taken, when refreshWhileShowing runs, and when
     * the timer or dismissTouchListener starts the exit.
     */
    public KeyboardStatusWatcher keyboardHelper;
    public RelativeLayout alertRootView;
    /**
     * The inflated root of dialog_bottom_tips_view_new. show either adds it to decorView or wraps
     * it in a popup.
     */
    public ViewGroup tipsView;
    /**
     * Starts as the activity window's decor view. show may replace it with the root view of the
     * visible host fragment. The exit listener removes the tip from whichever group this held when
     * the animation ended.
     */
    public ViewGroup decorView;
    /**
     * The popup this instance created. currentPopup may later point at another instance's popup,
     * so the exit path dismisses this field and not the static one.
     */
    private PopupWindow tipsPopup;
    /**
     * A copy of the subtitles. Only lists with one, two or three entries are written to views;
     * lists of other sizes set no subtitle view.
     */
    public List<String> messages;
    @DialogManager.NewDialogType
    public int dialogType = 20;
    /**
     * Becomes true only at the end of a show that took the panel path and threw nothing before
     * that point. It becomes false when an exit animation starts.
     */
    public boolean showing = false;
    /**
     * In milliseconds. A positive value schedules the auto-dismiss after that delay; zero or a
     * negative value schedules nothing. A negative value also stops the toast path in
     * canShowDialog, makes the toast, blue and red styles show the right image as a close control,
     * and, like zero, makes the dark and white styles show the fixed label.
     */
    public int alertTime = 10 * 1000;

    /**
     * Binds the instance to the activity that is current at construction. If there is none, every
     * field stays null and show returns early. It sets currentParentView to this activity's decor
     * view right away, before show has run, and show's toast path undoes that only when no other
     * tip is tracked.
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
            // Only a decor view that is a ViewGroup can host the tip. Otherwise decorView stays
            // null, and adding the view later throws inside show's catch.
            if (this.activity.getWindow() != null) {
                final View windowDecorView = this.activity.getWindow().getDecorView();
                if (windowDecorView != null && windowDecorView instanceof ViewGroup) {
                    decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                    currentParentView = decorView;
                }
            }
        }
    }

    /**
     * Despite its name, this schedules the auto-dismiss 50 ms ahead, but only while the tip is
     * attached and marked showing. Link and button clicks call it, so the panel closes soon after
     * navigation starts. The keyboard listener is removed first, so padding stops changing while
     * the exit runs.
     */
    public void refreshWhileShowing() {
        try {
            if (tipsView != null && tipsView.getParent() != null && this.showing) {
                if (keyboardHelper != null) {
                    keyboardHelper.removeLayoutListener();
                }
                tipsView.postDelayed(autoDismissRunnable, 50);
            }
        } catch (Exception e) {
        }
    }

    public DialogManager.DialogParams getDialogConfig() {
        return dialogConfig;
    }

    /**
     * Walks down the child fragment managers, following the last child at each level, and returns
     * the deepest fragment it reaches. It stops at a fragment with no children, or one whose last
     * child has a view that is not visible. Example: if A's children are [B, C] and C is visible
     * and has no children, it returns C; if C is hidden, it returns A. A child whose getView is
     * null is still descended into. A null argument comes back as null.
     */
    public final Fragment findHostFragment(Fragment fragment) {
        List<Fragment> fragments = null;
        while (fragment != null) {
            fragments = fragment.getChildFragmentManager().getFragments();
            if (ListUtils.isEmpty(fragments)) {
                break;
            }

            Fragment lastFragment = fragments.get(fragments.size() - 1);
            if (lastFragment.getView() != null && !lastFragment.isVisible()) {
                break;
            }

            fragment = lastFragment;
        }

        return fragment;
    }

    /**
     * Caches the layout's children by id. The casts assume the layout's widget types. This must
     * run before any style method or bindRichText, which use these fields without null checks. The
     * content area is given the swipe-down listener here.
     */
    public final void bindViews(View view) {
        if (view == null) {
            return;
        }
        alertRootView = (RelativeLayout) view.findViewById(R.id.alert_root_view);
        contentView = (RelativeLayout) view.findViewById(R.id.bottom_dialog_contentView);
        titleView = (TextView) view.findViewById(R.id.dialog_tv_title);
        rightImageView = (ImageView) view.findViewById(R.id.dialog_image_right);
        subTitleOneView = (TextView) view.findViewById(R.id.dialog_sub_title_one);
        subTitleTwoView = (TextView) view.findViewById(R.id.dialog_sub_title_two);
        subTitleThreeView = (TextView) view.findViewById(R.id.dialog_sub_title_three);
        normalTextView = (TextView) view.findViewById(R.id.tv_normal_text);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout_with_title);
        topView = view.findViewById(R.id.dialog_ll_top_view);
        interceptView = view.findViewById(R.id.ll_intercept);
        splitView = view.findViewById(R.id.view_split);
        contentView.setOnTouchListener(contentTouchListener);
    }

    /**
     * True only for a BaseBottomDialogFragment that reports its dismissal has begun. Any other
     * fragment, or null, gives false.
     */
    public final boolean isFragmentStartDismiss(Fragment fragment) {
        if (fragment != null && fragment instanceof BaseBottomDialogFragment) {
            return ((BaseBottomDialogFragment) fragment).isStartDismiss();
        }
        return false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * A true result means the title is only toasted and no panel is shown. The title comes from
     * the argument, while the other checks read the dialogConfig field; show passes that same
     * field, so both refer to one object. Example: title "Saved", no icon URL, no subtitles, no
     * extra data, no buttons and alertTime 10000 gives true. Adding one subtitle, or setting
     * alertTime to -1, gives false.
     */
    public final boolean canShowDialog(@NonNull DialogManager.DialogParams dialogInfo) {
        // Only a plain title without any further content is shown as a toast
        boolean standardCheck = !TextUtils.isEmpty(dialogInfo.getTitle2());
        boolean noExtraContent = TextUtils.isEmpty(dialogConfig.getRightIconUrl()) &&
                ListUtils.isEmpty(dialogConfig.getSubTitles()) &&
                TextUtils.isEmpty(dialogConfig.getExtraData()) &&
                ListUtils.isEmpty(dialogConfig.getButtons());
        return standardCheck && noExtraContent && alertTime >= 0;
    }

    /**
     * Read by show, by canShowDialog and by the style methods, so it must be set before show.
     */
    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * show overrides this with 30 when the config has buttons.
     */
    public void setDialogType(@DialogManager.NewDialogType int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogConfig(DialogManager.DialogParams dialogConfig) {
        this.dialogConfig = dialogConfig;
    }

    /**
     * show new alert dialog
     */
    public void show() {
        if (activity == null || dialogConfig == null) {
            return;
        }
        try {
            // Inflated with no parent, so the view is attached later, either to a window root or
            // through a popup.
            tipsView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_bottom_tips_view_new, null);
            bindViews(tipsView);
            // Uses the activity that is current when show runs, which may differ from the one the
            // constructor captured.
            keyboardHelper = new KeyboardStatusWatcher(DiDaApplicationLike.getCurrentActivity(), alertRootView);
            keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
                @Override
                public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
                    // With the keyboard open, the bottom padding becomes the keyboard height plus
                    // an offset taken from the last fragment of the activity. Example on the
                    // verification-code screen: a bar 200 px tall, minus 60 dp at density 3 (180
                    // px), gives an offset of 20, so the padding is keyboardHeight + 20. The
                    // offset is negative when the bar is shorter than 60 dp. On LoginHomeFragment
                    // the content's bottom margin is set to 16 dp instead, and the offset stays 0.
                    if (isVisible) {

                        int bottom =0;
                        if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
                            List<Fragment> fragments = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                            if (fragments.isEmpty()) {
                                bottom =0;
                            } else {
                                Fragment fragment = fragments.get(fragments.size() - 1);
                                if(fragment instanceof LoginVerificationCodeFragment){
                                    LoginVerificationCodeFragment loginVerificationCodeFragment=(LoginVerificationCodeFragment) fragment;
                                    View view = loginVerificationCodeFragment.getBottomNavigationBar();
                                    if(view!=null){
                                         bottom =    view.getHeight()- ScreenUtil.dpToPxInt(activity,60);
                                    }
                                }else if(fragment instanceof LoginHomeFragment){
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                    params.bottomMargin = ScreenUtil.dpToPxInt(activity, 16);
                                    contentView.setLayoutParams(params);
                                }
                            }
                        }
                        alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                alertRootView.getPaddingRight(), keyboardHeight +bottom);

                    } else {
                        // dialogType is read when the callback runs, so a type switched to 30
                        // below is already seen here. That type gets no bottom padding when the
                        // keyboard closes; the others get 75 dp.
                        if (30 == dialogType) {
                            alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                    alertRootView.getPaddingRight(), 0);
                        } else {
                            alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                                    alertRootView.getPaddingRight(), ScreenUtil.dpToPxInt(activity, 75));
                        }
                    }
                }
            });
            // The listener is added before the type and style are chosen. The toast path removes
            // it again a few steps later.
            keyboardHelper.addLayoutListener();

            // Any button forces the white style, so a button config can never reach the dark,
            // blue, red or toast styles through show.
            if (dialogConfig.getButtons() != null && dialogConfig.getButtons().size() > 0) {
                dialogType = 30;
            }

            // Computed once and reused by each case: true toasts the title, false applies that
            // case's style. Types not listed get only the toast; with a false check they go on to
            // attach the inflated layout with no style applied.
            boolean standardCheck = canShowDialog(dialogConfig);
            switch (dialogType) {
                case 21:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    } else {
                        applyRedStyle();
                    }
                    break;
                case 22:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    } else {
                        applyBlueStyle();
                    }
                    break;
                case 30:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    } else {
                        applyWhiteStyle();
                    }
                    break;
                case 32:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    } else {
                        applyToastStyle();
                    }
                    break;
                case 20:
                case 31:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    } else {
                        applyDarkStyle();
                    }
                    break;
                default:
                    if (standardCheck) {
                        ToastUtil.showToast(dialogConfig.getTitle2());
                    }

            }
            // On the toast path nothing is attached. currentParentView, which the constructor
            // pointed at this activity's decor view, is cleared only when no other tip is tracked,
            // so a tip already on screen keeps its parent entry.
            if (standardCheck) {
                keyboardHelper.removeLayoutListener();
                if (currentTipsView == null) {
                    currentParentView = null;
                }
                return;
            }
            // Recorded before attaching so that dismissCurrentTips can find the view even if a
            // later step fails.
            currentTipsView = tipsView;

            try {
                // Chooses a host root so the tip appears over the topmost visible fragment's
                // window. Glide adds a SupportRequestManagerFragment to track lifecycles, so when
                // that is last the one before it is used instead. With that as the only fragment
                // the index is -1, the get throws, and the catch leaves decorView unchanged.
                if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
                    List<Fragment> fragments = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                    if (fragments != null && !fragments.isEmpty()) {
                        Fragment hostFragment = null;
                        Fragment lastOne = fragments.get(fragments.size() - 1);
                        hostFragment = (lastOne instanceof SupportRequestManagerFragment) ? fragments.get(fragments.size() - 2) : lastOne;
                        hostFragment = findHostFragment(hostFragment);
                        if (hostFragment != null) {
                            View view = hostFragment.getView();
                            if (view != null) {
                                // A fragment shown in another window, such as a dialog's, has that
                                // window's root as its root view, so the tip is drawn inside that
                                // window. A host that has begun dismissing, or whose root is not
                                // visible, keeps the activity decor view.
                                ViewGroup rootView = (ViewGroup) view.getRootView();
                                // 宿主容器（Fragment）可见且未在关闭时才使用其根布局
                                if (!isFragmentStartDismiss(hostFragment) && rootView != null && rootView.getVisibility() == View.VISIBLE) {
                                    decorView = rootView;
                                }
                            }
                        }

                    }

                }
            } catch (Exception e) {
                String msg = "show  error:" + e.toString();
            }
            if (isOrderPageActivity()) {
                if (isOrderPageActivity()) {
                    // On order pages the popup covers the whole window and is created with
                    // focusable set to false, over a transparent background. It is anchored on
                    // currentParentView, which the constructor set to the activity decor view, and
                    // not on the decorView chosen above.
                    currentPopup = new PopupWindow(tipsView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
                    tipsPopup = currentPopup;
                    currentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    currentPopup.setOutsideTouchable(false);
                    currentPopup.showAtLocation(currentParentView, Gravity.BOTTOM, 0, 0);
                }
            } else {
                // Elsewhere the tip is added to the chosen root, and that root is recorded so
                // dismissCurrentTips removes the view from the group that actually holds it.
                decorView.addView(tipsView);
                currentParentView = decorView;
            }
            tipsView.setVisibility(View.VISIBLE);
            // Resetting the animation lets a loaded animation restart from its first frame.
            enterAnimation.reset();
            tipsView.startAnimation(enterAnimation);

            // A visible normal text means a button or the fixed label is shown, and the title is
            // enlarged to 18 sp. Types other than 30 are restyled with a white rounded background
            // and dark title, and the top and split views are shown, as the white style does. The
            // post waits for layout so that contentView has a measured height.
            if (normalTextView.getVisibility() == View.VISIBLE) {
                GradientDrawable backgroundDrawable;
                titleView.setTextSize(18);


                if (30 != dialogType) {
                    backgroundDrawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(activity, R.color.color_FFFFFF), 0, 0, ScreenUtil.dpToPxInt(activity, 20));
                    contentView.setBackground(backgroundDrawable);
                    topView.setVisibility(View.VISIBLE);
                    splitView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.color_1C1F21));
                }
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = topView.getLayoutParams();
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)(contentView.getLayoutParams());
                        // The top view is sized to cover the panel plus 40 dp. Example: a content
                        // height of 300 px, a 48 px bottom margin and 40 dp at density 3 (120 px)
                        // give 468 px.
                        params.height = contentView.getHeight() + marginParams.bottomMargin + ScreenUtil.dpToPxInt(activity,40);
                        topView.setLayoutParams(params);
                    }
                });
            }else {
                // Type 30 sizes the top view the same way even when no normal text is visible.
                if (30 == dialogType) {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = topView.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)(contentView.getLayoutParams());
                            params.height = contentView.getHeight() + marginParams.bottomMargin + ScreenUtil.dpToPxInt(activity,40);
                            topView.setLayoutParams(params);
                        }
                    });
                }
            }
            // Adds 75 dp of bottom padding for panels without a visible normal text, except on
            // type 30 and on the home activity.
            if ((30 != dialogType &&  normalTextView.getVisibility() != View.VISIBLE && !MainShareHelper.isHomeActivity(activity))) {
                alertRootView.setPadding(alertRootView.getPaddingLeft(), alertRootView.getPaddingTop(),
                        alertRootView.getPaddingRight(), ScreenUtil.dpToPxInt(activity, 75));
            }


            // Shows the intercept view only when the first button's title equals the fixed label
            // and the view is still gone. It reads the button config, not the label that a style
            // method may have set when there are no buttons.
            if (dialogConfig != null && dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()
                    && dialogConfig.getButtons().get(0) != null &&
                    "我知道了".equals(dialogConfig.getButtons().get(0).getTitle()) && interceptView.getVisibility() == View.GONE) {
                interceptView.setVisibility(View.VISIBLE);
            }

            // A zero or negative alert time schedules nothing. The panel then stays until a tap, a
            // swipe, a link click or dismissCurrentTips.
            if (alertTime > 0) {
                tipsView.postDelayed(autoDismissRunnable, alertTime);
            }
            // Reached only when nothing above threw. Any exception leaves showing false and skips
            // the timer.
            showing = true;
        } catch (Exception e) {
            String msg = "error: " + e.toString();
        }
    }

    /**
     * The statics are cleared first if they still track this tip, even when this returns early. The view itself is only removed
     * when exitAnimationListener ends. isDismissing keeps the timer and a touch from starting the
     * exit twice.
     */
    public Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Only clears the statics while they still point at this tip, so a newer tip's entries
            // survive this tip's timer.
            if (currentTipsView == tipsView) {
                clearCurrentViews();
            }
            // The parent check turns a run after removal into a no-op. The timer and
            // refreshWhileShowing may both post this runnable, and isDismissing stops the second
            // run from restarting the exit.
            if (tipsView != null && tipsView.getParent() != null) {
                if (isDismissing) {
                    return;
                }
                isDismissing = true;
                // Cancels the enter animation if it is still running, so the exit starts right
                // away.
                tipsView.clearAnimation();
                exitAnimation.reset();
                exitAnimation.setAnimationListener(exitAnimationListener);
                tipsView.startAnimation(exitAnimation);
                showing=false;
                if (keyboardHelper != null) {
                    keyboardHelper.removeLayoutListener();
                }
            }
        }
    };

    /**
     * Attached to close controls. Any ACTION_UP or ACTION_CANCEL starts the exit, however far the
     * finger moved. It returns true for every event, so the view also reports every gesture as
     * handled. Unlike the timer, it clears the statics without checking whether they still point
     * at this tip.
     */
    public View.OnTouchListener dismissTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float moveY = ev.getY() - touchDownY;
                    clearCurrentViews();
                    // A second tap during or after the exit only returns.
                    if (isDismissing || tipsView == null || tipsView.getParent() == null) {
                        return true;
                    }
                    isDismissing = true;
                    tipsView.clearAnimation();
                    exitAnimation.reset();
                    exitAnimation.setAnimationListener(exitAnimationListener);
                    tipsView.startAnimation(exitAnimation);
                    showing=false;
                    if (keyboardHelper != null) {
                        keyboardHelper.removeLayoutListener();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Dismisses on a downward swipe of the content area. Example: with a touch slop of 24 px,
     * pressing at y 100 and releasing at 130 gives 30, which dismisses; releasing at 110 gives 10,
     * which returns false. An upward swipe gives a negative value and never dismisses.
     */
    public View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float moveY = ev.getY() - touchDownY;
                    // Returning false on a short release leaves that release unconsumed. The
                    // statics are kept, so the tip stays tracked.
                    if (moveY <= touchSlop) {
                        return false;
                    }

                    clearCurrentViews();
                    if (isDismissing || tipsView == null || tipsView.getParent() == null) {
                        return true;
                    }
                    isDismissing = true;
                    tipsView.clearAnimation();
                    exitAnimation.reset();
                    exitAnimation.setAnimationListener(exitAnimationListener);
                    tipsView.startAnimation(exitAnimation);
                    showing=false;
                    break;
            }
            return true;
        }
    };

    /**
     * Runs when the exit animation finishes. The view is hidden at once, and detaching it is
     * deferred to an idle pass of the main queue.
     */
    public Animation.AnimationListener exitAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the statics only if they still point at this tip, so a newer tip stays
            // tracked.
            if (currentTipsView == tipsView) {
                clearCurrentViews();
            }
            // The check returns early when the view is gone or has already been detached. On order
            // pages the view's parent is the popup's own container, so the check passes while the
            // popup is open.
            if (tipsView == null || tipsView.getParent() == null) {
                return;
            }
            tipsView.setVisibility(View.GONE);
            // The view and parent are captured here, so the idle handler acts on them even if the
            // fields change before it runs.
            final View tipsViewRef = tipsView;
            final ViewGroup parentRef = decorView;
            // remove the view once the main thread is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // Returning false makes the idle handler run once and then unregister. The
                    // order-page check is made at idle time against the activity that is then
                    // current.
                    try{
                        if (parentRef == null) {
                            return false;
                        }
                        // This instance's own popup is dismissed, not currentPopup, which another
                        // tip may own by now.
                        if (isOrderPageActivity()) {
                            if (tipsPopup != null && tipsPopup.isShowing()) {
                                tipsPopup.dismiss();
                            }
                        } else if (tipsViewRef != null && tipsViewRef.getParent() == parentRef) {
                            parentRef.removeView(tipsViewRef);
                        }
                    }catch (Exception i){

                    }
                    return false;
                }
            });

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Starts by hiding the normal text, which the style methods show again when needed. It must
     * run after bindViews. A missing config leaves only the normal text hidden.
     */
    public final void bindRichText() {
        normalTextView.setVisibility(View.GONE);
        if (dialogConfig == null) {
            return;
        }
        // When both an icon URL and a resource id are given, the Glide load is started first and
        // the resource is set straight after. A resource id of -1 skips the resource.
        if (dialogConfig.hasRightIcon()) {
            rightImageView.setVisibility(View.VISIBLE);
            if (dialogConfig.getRightIconUrl() != null && !TextUtils.isEmpty(dialogConfig.getRightIconUrl())) {
                GlideImageUtil.loadImage(dialogConfig.getRightIconUrl(), rightImageView);
            }
            if (dialogConfig.getRightIconResId() != -1) {
                rightImageView.setImageResource(dialogConfig.getRightIconResId());
            }
            // The right icon acts as a close control here, whatever the style methods do with it
            // later.
            rightImageView.setOnTouchListener(dismissTouchListener);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        // Each message becomes one subtitle view. All link listeners below follow one rule: every
        // click first schedules the dismissal. Then an href containing "htm" anywhere opens
        // through AppConfig.getH5Url, the settings link opens this app's system details page, the
        // close link only schedules the dismissal again, and any other href opens as given.
        // Example: "/help.html" takes the first branch.
        if (dialogConfig.getSubTitles() != null) {
            messages = new ArrayList<>();
            messages.addAll(dialogConfig.getSubTitles());
            if (!messages.isEmpty()) {
                if (messages.size() == 1) {
                    subTitleOneView.setVisibility(View.VISIBLE);
                    // Html.fromHtml handles a plain b tag itself. Renaming a b tag with attributes
                    // to bo makes it unknown to Html, so it is passed to SpanTagHandler with its
                    // attributes. A bare b tag is renamed too, so both of its ends reach the handler.
                    subTitleOneView.setText(Html.fromHtml(
                            messages.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        // 去设置：打开本应用的系统详情页
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                            // Only the single-message case reports the settings
                                            // click. The extra data is parsed as an integer; a
                                            // non-numeric value throws inside this try after the
                                            // settings screen has already been started.
                                            String eventType = dialogConfig.getExtraData();
                                            if (!TextUtils.isEmpty(eventType)) {
                                                PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, "android.permission.READ_PHONE_STATE", Integer.parseInt(eventType), true, true);
                                            }

                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        // The dismissal was already scheduled at the top of this
                                        // listener, and the second run does nothing because
                                        // isDismissing is already set.
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleOneView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // With two messages, the first and second views receive them in order. The
                // listener repeats the single-message rule without the permission report.
                if (messages.size() == 2) {
                    subTitleOneView.setVisibility(View.VISIBLE);
                    subTitleOneView.setText(Html.fromHtml(
                            messages.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleOneView.setMovementMethod(LinkMovementMethod.getInstance());

                    subTitleTwoView.setVisibility(View.VISIBLE);
                    subTitleTwoView.setText(Html.fromHtml(
                            messages.get(1).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleTwoView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // With three messages, each of the three views receives one, in order.
                if (messages.size() == 3) {
                    subTitleOneView.setVisibility(View.VISIBLE);
                    subTitleOneView.setText(Html.fromHtml(
                            messages.get(0).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleOneView.setMovementMethod(LinkMovementMethod.getInstance());

                    subTitleTwoView.setVisibility(View.VISIBLE);
                    subTitleTwoView.setText(Html.fromHtml(
                            messages.get(1).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleTwoView.setMovementMethod(LinkMovementMethod.getInstance());

                    subTitleThreeView.setVisibility(View.VISIBLE);
                    subTitleThreeView.setText(Html.fromHtml(
                            messages.get(2).replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>")
                            , null,
                            new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                                @Override
                                public void onLinkClick(String href) {
                                    refreshWhileShowing();
                                    if (href.indexOf("htm") != -1) {
                                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                                    } else if (href.indexOf("belralor://systemSetting") != -1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    } else if (href.indexOf("belralor://close") != -1) {
                                        refreshWhileShowing();
                                    } else {
                                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                                    }
                                }
                            })));
                    subTitleThreeView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        // A null title leaves whatever text the layout set. The title's links only choose between
        // an H5 URL (for hrefs containing "htm") and the raw href; there are no settings or close
        // branches.
        String text = dialogConfig.getTitle2();
        if (text != null) {
            // The title also rewrites a bare b tag, like the messages. Its links are tappable
            // only when the raw text contains "href".
            titleView.setText(Html.fromHtml(text.replace("<b ", "<bo ").replace("</b>", "</bo>").replace("<b>", "<bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                @Override
                public void onLinkClick(String href) {
                    refreshWhileShowing();
                    if (href.indexOf("htm") != -1) {
                        WebviewActivity.openWebview(activity, AppConfig.getH5Url(href), "", false, false, false);
                    } else {
                        WebviewActivity.openWebview(activity, href, "", false, false, false);
                    }
                }
            })));
            if (text.contains("href")) {
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Dark rounded background, using a 20 dp value from DrawableUtils. Only the first button is
     * used. A non-empty link makes the button open it, while a missing or empty link makes a tap
     * dismiss. With no buttons, an alert time of zero or less shows the fixed label as the close
     * control and hides the right image; a positive time shows the right image instead.
     */
    public final void applyDarkStyle() {
        if (activity == null) {
            return;
        }
        // The background must be set before bindRichText, which does not touch it.
        GradientDrawable backgroundDrawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(activity,R.color.color_f04d535a), 0, 0, ScreenUtil.dpToPxInt(activity,20));
        contentView.setBackground(backgroundDrawable);

        bindRichText();

        if (dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(dialogConfig.getButtons().get(0).getTitle());
            if (dialogConfig.getButtons().get(0).getLink() != null && !dialogConfig.getButtons().get(0).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        refreshWhileShowing();
                        if (dialogConfig.getButtons().get(0).getLink().indexOf("htm") != -1) {
                            WebviewActivity.openWebview(activity, AppConfig.getH5Url(dialogConfig.getButtons().get(0).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.openWebview(activity, dialogConfig.getButtons().get(0).getLink(), "", false, false, false);
                        }
                    }
                });
            } else {
                // When the button has no link, the touch listener is set and no click listener.
                // dismissTouchListener consumes every event, so a tap only dismisses.
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {

            if (alertTime <= 0) {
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
     * Uses a drawable resource as the background and fixed margins and padding in place of a
     * rounded color. The content's layout params are cast to RelativeLayout's, which assumes the
     * layout's parent type. The padding order is left 36, top 15, right 26 and bottom 38 dp.
     */
    public final void applyToastStyle() {
        if (activity == null) {
            return;
        }
        contentView.setBackgroundResource(R.drawable.public_toast_under);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = ScreenUtil.dpToPxInt(activity, 46);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        contentView.setLayoutParams(lp);

        contentView.setPadding(
                ScreenUtil.dpToPxInt(activity, 36),
                ScreenUtil.dpToPxInt(activity, 15),
                ScreenUtil.dpToPxInt(activity, 26),
                ScreenUtil.dpToPxInt(activity, 38)
        );

        // Pads the right image on its left and bottom by 11 and 12 dp.
        rightImageView.setPadding(ScreenUtil.dpToPxInt(activity, 11), 0,
                0,
                ScreenUtil.dpToPxInt(activity, 12)
        );

        bindRichText();

        if (dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(dialogConfig.getButtons().get(0).getTitle());

            if (dialogConfig.getButtons().get(0).getLink() != null && !dialogConfig.getButtons().get(0).getLink().isEmpty()) {

                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        refreshWhileShowing();
                        if (dialogConfig.getButtons().get(0).getLink().indexOf("htm") != -1) {
                            WebviewActivity.openWebview(activity, AppConfig.getH5Url(dialogConfig.getButtons().get(0).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.openWebview(activity, dialogConfig.getButtons().get(0).getLink(), "", false, false, false);
                        }
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {

            // With no buttons the normal text stays hidden. Only a negative alert time makes the
            // right image a close control; otherwise its visibility is left as bindRichText set it
            // from hasRightIcon.
            normalTextView.setVisibility(View.GONE);
            if (alertTime < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }

        }
    }


    /**
     * Same button and no-button rules as the toast style, on a blue rounded background with a 20
     * dp value.
     */
    public final void applyBlueStyle() {
        if (activity == null) {
            return;
        }
        GradientDrawable backgroundDrawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(activity,R.color.color_f0427aff), 0, 0, ScreenUtil.dpToPxInt(activity,20));
        contentView.setBackground(backgroundDrawable);

        bindRichText();

        if (dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(dialogConfig.getButtons().get(0).getTitle());
            if (dialogConfig.getButtons().get(0).getLink() != null && !dialogConfig.getButtons().get(0).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        refreshWhileShowing();
                        if (dialogConfig.getButtons().get(0).getLink().indexOf("htm") != -1) {
                            WebviewActivity.openWebview(activity, AppConfig.getH5Url(dialogConfig.getButtons().get(0).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.openWebview(activity, dialogConfig.getButtons().get(0).getLink(), "", false, false, false);
                        }
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            normalTextView.setVisibility(View.GONE);
            if (alertTime < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }
    }

    /**
     * The config's color string, when present, is parsed by Color.parseColor, which accepts forms
     * such as #RRGGBB and #AARRGGBB. An unparseable value throws IllegalArgumentException, which
     * show's catch swallows before anything is attached. Without a string, a fixed red resource is
     * used.
     */
    public final void applyRedStyle() {
        if (activity == null) {
            return;
        }
        if (this.dialogConfig.getBgColor() != null && !TextUtils.isEmpty(this.dialogConfig.getBgColor())) {
            GradientDrawable backgroundDrawable = DrawableUtils.roundedDrawable(Color.parseColor(this.dialogConfig.getBgColor()), 0, 0, ScreenUtil.dpToPxInt(activity,20));
            contentView.setBackground(backgroundDrawable);
        } else {
            GradientDrawable backgroundDrawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(activity,R.color.color_f0fa3131), 0, 0, ScreenUtil.dpToPxInt(activity,20));
            contentView.setBackground(backgroundDrawable);
        }

        bindRichText();

        // The buttons follow the same rules as the blue style: a link opens from the first button,
        // a missing or empty link makes a tap dismiss, and with no buttons only a negative alert
        // time turns on the right image.
        if (dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(dialogConfig.getButtons().get(0).getTitle());
            if (dialogConfig.getButtons().get(0).getLink() != null && !dialogConfig.getButtons().get(0).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        refreshWhileShowing();
                        if (dialogConfig.getButtons().get(0).getLink().indexOf("htm") != -1) {
                            WebviewActivity.openWebview(activity, AppConfig.getH5Url(dialogConfig.getButtons().get(0).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.openWebview(activity, dialogConfig.getButtons().get(0).getLink(), "", false, false, false);
                        }
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            normalTextView.setVisibility(View.GONE);
            if (alertTime < 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnTouchListener(dismissTouchListener);
            }
        }

    }

    /**
     * White rounded background with a 24 dp value, a dark title and the named subtitle colors, all
     * set before bindRichText writes the text. Spans from the HTML may override those colors. The
     * top and split views are always shown here. The no-button rules match applyDarkStyle: the
     * fixed label for an alert time of zero or less, and the right image otherwise.
     */
    public final void applyWhiteStyle() {
        if (activity == null) {
            return;
        }
        GradientDrawable backgroundDrawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(activity,R.color.color_FFFFFF), 0, 0, ScreenUtil.dpToPxInt(activity,24));
        contentView.setBackground(backgroundDrawable);
        titleView.setTextColor(ContextCompat.getColor(activity,R.color.color_1C1F21));
        subTitleOneView.setTextColor(ContextCompat.getColor(activity,R.color.color_FF7700));
        subTitleTwoView.setTextColor(ContextCompat.getColor(activity,R.color.color_FF7700));
        subTitleThreeView.setTextColor(ContextCompat.getColor(activity,R.color.color_FF7700));

        bindRichText();

        topView.setVisibility(View.VISIBLE);
        splitView.setVisibility(View.VISIBLE);
        if (dialogConfig.getButtons() != null && !dialogConfig.getButtons().isEmpty()) {
            normalTextView.setVisibility(View.VISIBLE);
            normalTextView.setText(dialogConfig.getButtons().get(0).getTitle());

            if (dialogConfig.getButtons().get(0).getLink() != null && !dialogConfig.getButtons().get(0).getLink().isEmpty()) {
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        refreshWhileShowing();
                        if (dialogConfig.getButtons().get(0).getLink().indexOf("htm") != -1) {
                            WebviewActivity.openWebview(activity, AppConfig.getH5Url(dialogConfig.getButtons().get(0).getLink()), "", false, false, false);
                        } else {
                            WebviewActivity.openWebview(activity, dialogConfig.getButtons().get(0).getLink(), "", false, false, false);
                        }
                    }
                });
            } else {
                normalTextView.setOnTouchListener(dismissTouchListener);
            }
        } else {
            // show switches any config with buttons to this style, so this branch covers type-30
            // configs without buttons.
            if (alertTime <= 0) {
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
}
