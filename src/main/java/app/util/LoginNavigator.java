/*
 * Static helpers that send the user to SelectLoginTypeActivity or to the main activity and apply
 * slide transitions. The redirectToLoginIfNeeded overloads check UserManager.isLoggedIn; when the
 * user is logged out they start the login screen and return true so the caller can stop. The
 * launch methods differ only in which SelectLoginTypeActivity entry point they call and which mode
 * or jump-type string they pass. openMainTab points an intent at the class from
 * HomeNavigator.getMainActivityClass with a selected tab index, and the transition helpers pair
 * push_left_in/push_right_out for forward moves with push_right_in/push_left_out for back moves.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.belralor.booking.R;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeNavigator;

/**
 * 登录导航器
 * 统一处理登录检查和页面跳转
 */
public class LoginNavigator {
    /**
     * Static redirect read by the PatchProxy guard at the top of every method here. When it
     * accepts a method's numeric id, accessDispatch's outcome replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 检查是否登录，未登录则跳转到登录页面
     * 
     * @param context Context
     * @return true 表示未登录并已跳转到登录页面，false 表示用户已登录可以继续操作
     */
    public static boolean redirectToLoginIfNeeded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1283, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1283, new Class[]{Context.class}, Boolean.TYPE);
        }
        // When logged out, opens login in mode "0" through launchLogin and returns true; when
        // logged in, nothing is started and false is returned.
        if (!UserManager.isLoggedIn()) {
            launchLogin(context);
            return true;
        }
        return false;
    }
    
    /**
     * 检查是否登录，未登录则跳转到登录页面（带跳转来源）
     * 
     * @param context Context
     * @param source 跳转来源
     * @return true 表示未登录并已跳转到登录页面，false 表示用户已登录可以继续操作
     */
    public static boolean redirectToLoginIfNeeded(Context context, String source) {
        if (PatchProxy.isSupport(new Object[]{context, source}, null, changeQuickRedirect, true, 1284, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, source}, null, changeQuickRedirect, true, 1284, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        // Same check, but the login screen also receives source, plus a jump type that
        // launchLoginWithSource derives from it.
        if (!UserManager.isLoggedIn()) {
            launchLoginWithSource(context, source);
            return true;
        }
        return false;
    }
    
    /**
     * 启动登录页面（带跳转来源）
     * 
     * @param context Context
     * @param source 跳转来源
     */
    public static void launchLoginWithSource(Context context, String source) {
        if (PatchProxy.isSupport(new Object[]{context, source}, null, changeQuickRedirect, true, 1287, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source}, null, changeQuickRedirect, true, 1287, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // 来源为 jump_to_daily_welfare 时，跳转类型为 "3"
        if (source != null && source.equals("jump_to_daily_welfare")) {
            SelectLoginTypeActivity.startWithJumpType(context, source, "3");
        } else {
            SelectLoginTypeActivity.startWithJumpType(context, source, "");
        }
    }
    
    /**
     * 启动登录页面（指定登录状态）
     * 
     * @param context Context
     * @param loginStatus 登录状态
     */
    public static void launchLoginWithType(Context context, int loginStatus) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(loginStatus)}, null, changeQuickRedirect, true, 1285, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(loginStatus)}, null, changeQuickRedirect, true, 1285, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The int is passed as its decimal string, so 2 becomes "2". launchLogin passes "0"
        // directly, which matches launchLoginWithType(context, 0).
        SelectLoginTypeActivity.startWithLoginMode(context, String.valueOf(loginStatus));
    }
    
    /**
     * 启动登录页面
     * 
     * @param context Context
     */
    public static void launchLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1286, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1286, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        SelectLoginTypeActivity.startWithLoginMode(context, "0");
    }
    
    /**
     * 启动登录页面（带跳转来源和跳转类型）
     * 
     * @param context Context
     * @param source 跳转来源
     * @param loginMode 跳转类型
     */
    public static void launchLoginWithSourceAndExtra(Context context, String source, String loginMode) {
        if (PatchProxy.isSupport(new Object[]{context, source, loginMode}, null, changeQuickRedirect, true, 1288, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source, loginMode}, null, changeQuickRedirect, true, 1288, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike launchLoginWithSource, no jump type is derived here; loginMode is forwarded
        // unchanged as the jump type.
        SelectLoginTypeActivity.startWithJumpType(context, source, loginMode);
    }

   /**
     * 启动登录页面
     *
     * @param context Context
     * @param source 跳转来源
     */
    public static void startLoginPage(Context context, String source) {
        if (PatchProxy.isSupport(new Object[]{context, source}, null, changeQuickRedirect, true, 1289, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source}, null, changeQuickRedirect, true, 1289, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Uses the startWithNextAction entry point, which takes only the source, with no mode or
        // jump type.
        SelectLoginTypeActivity.startWithNextAction(context, source);
    }

    /**
     * 应用向前页面跳转的过渡动画
     *
     * @param activity Activity
     */
    public static void applyForwardTransition(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 1295, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 1295, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // overridePendingTransition only takes effect right after startActivity or finish, so call
        // this immediately after one of them.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 启动首页 Activity 并应用向前页面跳转动画
     *
     * @param activity Activity
     * @param intent Intent
     */
    public static void startActivityWithForwardTransition(Activity activity, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, null, changeQuickRedirect, true, 1290, new Class[]{Activity.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, null, changeQuickRedirect, true, 1290, new Class[]{Activity.class, Intent.class}, Void.TYPE);
            return;
        }
        // setClass replaces any component the caller set, so the main activity is always the
        // target; the caller's extras and flags are kept.
        intent.setClass(activity, HomeNavigator.getMainActivityClass());
        activity.startActivity(intent);
        // Same forward pair as applyForwardTransition, applied right after startActivity so that
        // it affects this launch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 应用 Fragment 切换动画（向前）
     *
     * @param fragmentTransaction Fragment 事务
     */
    public static void applyForwardAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.isSupport(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, 1297, new Class[]{FragmentTransaction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, 1297, new Class[]{FragmentTransaction.class}, Void.TYPE);
            return;
        }
        // Sets only the enter and exit animations, not the pop animations. It must be called
        // before the add or replace operations it is meant to animate.
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 跳转到首页指定 Tab；非 Activity 的 Context 以新任务启动，Activity 则应用向后过渡动画
     *
     * @param context Context
     * @param intent Intent
     * @param targetTabIndex 目标 Tab 索引
     */
    public static void openMainTab(Context context, Intent intent, int targetTabIndex) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(targetTabIndex)}, null, changeQuickRedirect, true, 1291, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(targetTabIndex)}, null, changeQuickRedirect, true, 1291, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            // setFlags overwrites any flags the caller already put on the intent; in the Activity
            // case the caller's flags are left alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        intent.setClass(context, HomeNavigator.getMainActivityClass());
        // Carries the index of the tab to select. openMainTab(context, intent) passes 0 here.
        intent.putExtra("extra_selected_tab_index", targetTabIndex);
        context.startActivity(intent);
        if (isActivity) {
            // Only an Activity can override its pending transition, so the back slide is applied
            // in that case alone.
            applyBackTransition((Activity) context);
        }
    }

    /**
     * 同 openMainTab(Context, Intent, int)
     *
     * @param context Context
     * @param intent Intent
     * @param targetTabIndex 目标 Tab 索引
     */
    public static void openMainTab2(Context context, Intent intent, int targetTabIndex) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(targetTabIndex)}, null, changeQuickRedirect, true, 1293, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(targetTabIndex)}, null, changeQuickRedirect, true, 1293, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
            // Delegates with the same arguments, so both names behave identically.
            openMainTab(context, intent, targetTabIndex);

    }

    /**
     * 跳转到首页第一个 Tab
     *
     * @param context Context
     * @param intent Intent
     */
    public static void openMainTab(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, 1292, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, 1292, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        openMainTab(context, intent, 0);
    }

    /**
     * 应用向后页面跳转的过渡动画
     *
     * @param activity Activity
     */
    public static void applyBackTransition(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 1294, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 1294, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Reverses the forward pair. openMainTab uses this back pair, not the forward one, when it
        // starts the main activity.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 应用 Fragment 切换动画（向后）
     *
     * @param fragmentTransaction Fragment 事务
     */
    public static void applyBackAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.isSupport(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, 1296, new Class[]{FragmentTransaction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, 1296, new Class[]{FragmentTransaction.class}, Void.TYPE);
            return;
        }
        // Back counterpart of applyForwardAnimation, with the same rule that it must come before
        // the fragment operations it animates.
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
    }
}
