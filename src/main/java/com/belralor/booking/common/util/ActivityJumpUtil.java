/*
 * Wraps navigation for the app: starting activities with a slide transition, opening the main
 * activity on a chosen tab, and sending the user to SelectLoginTypeActivity when UserManager
 * reports no login. Forward moves pair push_left_in with push_right_out, and back moves pair
 * push_right_in with push_left_out, for both activities and fragment transactions. The redirect
 * methods return true only when they actually opened the login screen, so a caller can stop its
 * own action in that case.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.belralor.booking.R;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.controller.UserManager;

import home.MainShareHelper;

public class ActivityJumpUtil {


    /**
     * An intent that names no component is targeted to the main activity class before
     * starting, then the forward slide plays.
     */
    public static void startActivityWithAnimation(Activity startActivity, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(startActivity, MainShareHelper.getMainActivityClass());
        }
        startActivity.startActivity(intent);
        // Must run right after startActivity so the platform applies this pair to the transition
        // just started.
        startActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 打开登录页面
     * @param nextActionUrl 登录成功后跳转的地址
     */
    public static void openLoginWebPage(Context context,String nextActionUrl) {

        SelectLoginTypeActivity.startWithNextAction(context,nextActionUrl);
    }


    /**
     * 如果没有登录,则跳转登录页面
     * @return 是否跳转了登录页面
     */
    public static boolean redirectIfNotLoggedIn(Context context){
        if (!UserManager.isLoggedIn()){
            redirectToLoginDefault(context);
            return true;
        }else{
            return false;
        }
    }

    /**
     * 跳转到登录,并登录成功以后,再进行转跳的页面
     * @return 是否跳转了登录页面
     */
    public static boolean redirectIfNotLoggedInWithJump(Context context,String type){
        if (!UserManager.isLoggedIn()){
            redirectToLoginWithJump(context,type);
            return true;
        }else{
            return false;
        }
    }

    public static void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
  
    public static void setBackFragmentAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
    }
  
    public static void applyForwardTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
  
    public static void setForwardFragmentAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
    }
  
    public static void startHomeActivity(Context from, Intent intent) {
        launchMainActivity(from, intent, 0);
    }
  
    public static void launchMainActivity(Context context, Intent intent, int initialTabIndex) {
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags the caller already put on the
        // intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // Any component the caller set is overwritten, so the intent always targets the main
        // activity class and carries the tab index under extra_selected_tab_index.
        intent.setClass(context, MainShareHelper.getMainActivityClass());
        intent.putExtra("extra_selected_tab_index", initialTabIndex);
        context.startActivity(intent);
        if (context instanceof Activity) {
            // Only an Activity can override its pending transition, so the slide is skipped for
            // other contexts.
            applyBackTransition((Activity) context);
        }
    }
  
    public static void launchMainActivityAtTab(Context context, Intent intent, int initialTabIndex) {
        launchMainActivity(context, intent, initialTabIndex);
    }
  
    /**
     * 跳转到登录页面
     */
    public static void redirectToLoginDefault(Context from) {
        redirectToLogin(from, 0);
    }

    public static void redirectToLogin(Context from, int loginFrom) {
        // The int mode is sent as its decimal string, e.g. 3 becomes "3".
        SelectLoginTypeActivity.startWithLoginMode(from,String.valueOf(loginFrom));
    }

    /**
     * 跳转到登录页面,并登录完成后,按照类型进行转跳到相应页面
     */
    public static void redirectToLoginWithJump(Context from,String type) {
        // Only type "jump_to_daily_welfare" gets login mode "3"; any other type, including null,
        // is passed on with an empty mode string. The null check comes first so equals is never
        // called on null.
        if(type!=null&&type.equals("jump_to_daily_welfare")){
            SelectLoginTypeActivity.startWithJumpType(from,type,String.valueOf(3));
        }else{
            SelectLoginTypeActivity.startWithJumpType(from,type,"");
        }
    }


    /**
     * 跳转到登录页面,并登录完成后,按照类型进行转跳到相应页面
     */
    public static void redirectToLoginWithMode(Context from,String type,String login_from) {
        SelectLoginTypeActivity.startWithJumpType(from,type,login_from);
    }
}
