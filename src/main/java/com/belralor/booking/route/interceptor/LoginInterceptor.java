/*
 * Guards routing: every navigation passes through process, which lets paths outside the guarded
 * set continue. For a guarded path while isLoggedIn reports false, process opens the login route
 * carrying the requested path and interrupts the original navigation. isInterceptedPath chooses
 * which paths are guarded, and isLoggedIn chooses what happens to them.
 */
package com.belralor.booking.route.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 登录拦截器
 * 用于检查需要登录才能访问的路由
 */
@Interceptor(priority = 8, name = "登录拦截器")
public class LoginInterceptor implements IInterceptor {
    public static final String TAG = "LoginInterceptor";

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();

        StringBuilder sb = new StringBuilder();
        sb.append("拦截到路由: ").append(path);

        // 检查是否需要登录的路由
        if (isInterceptedPath(path)) {
            // 模拟检查登录状态
            if (!isLoggedIn()) {
                new StringBuilder().append("用户未登录，拦截路由: ").append(path);

                // 记录原始路由，并改为跳转登录页
                ARouter.getInstance().build("/profile/home/login")
                        .withString("original_path", path)
                        .navigation();
                // The original path travels as the "original_path" extra so the login page can
                // return to it. The original navigation is interrupted, so only the login page
                // opens.
                callback.onInterrupt(new RuntimeException("用户未登录: " + path));
            } else {
                // Hands the postcard on unchanged to the rest of the interceptor chain.
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * 检查是否需要拦截的路由
     */
    public final boolean isInterceptedPath(String path) {
        // The driver area uses a prefix match, so "/driver/home/trip" is guarded, but the profile
        // home needs an exact match, so "/profile/home/login" passes and the redirect to the login
        // page is not intercepted again.
        return path.startsWith("/driver/home") ||
               path.equals("/profile/home");
    }

    /**
     * 模拟检查登录状态
     */
    public final boolean isLoggedIn() {
        return false;
    }
}
