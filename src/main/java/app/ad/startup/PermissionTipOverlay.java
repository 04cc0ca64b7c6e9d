/*
 * Shows a permission explanation panel near the top of an activity's content area and takes it
 * away on request. The constructor builds a PermissionDescriptionView and turns on one section for
 * each recognised permission string. It then finds the activity's android.R.id.content FrameLayout
 * and adds the view there with top-gravity layout params. removeDescription later looks that
 * layout up again and detaches the view from it. Every method except the constructor first calls
 * PatchProxy.proxy; when the result reports isSupported, that result (or an early return) replaces
 * the method's own body.
 */
package app.ad.startup;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.home.widget.PermissionDescriptionView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;

import java.lang.ref.WeakReference;

public class PermissionTipOverlay {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PermissionDescriptionView descriptionView;
    public Activity activity;
    public WeakReference<FrameLayout> overlayContainer;

    public PermissionTipOverlay(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        descriptionView = new PermissionDescriptionView(activity);

        //生成权限说明页面
        if (permissions != null && permissions.length > 0) {
            // Sections are only switched on, never off, so repeated strings change nothing and
            // unknown strings are ignored; for example {ACCESS_FINE_LOCATION, CAMERA} makes only
            // the location section visible.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    descriptionView.setLocationLayout(View.VISIBLE);
                }
                else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    descriptionView.setPhoneLayout(View.VISIBLE);
                }
                else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    descriptionView.setStoreLayout(View.VISIBLE);
                }
            }
        }
        // Runs even when permissions is null or empty, so the view is still attached, just with no
        // section made visible by this constructor.
        attachView(descriptionView, findContentLayout(activity));
    }

    /**
     * 添加覆盖层到Activity中
     */
    private void attachView(View view, FrameLayout container) {
        // When the patch result is supported, this method returns without attaching anything, so
        // the view stays wherever it was.
        if (PatchProxy.proxy(new Object[]{view, container}, this, changeQuickRedirect, false, 15560, new Class[]{View.class, FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // A View can have only one parent and addView throws if it already has one, so the view is
        // detached from any earlier parent first.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        container.addView(view, createLayoutParams());
    }

    /**
     * 获取弱引用中保存的FrameLayout容器
     */
    private FrameLayout getContentLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15562, new Class[0], FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // Gives null both when no container was ever stored and when the weak reference has been
        // cleared by the garbage collector.
        return overlayContainer == null ? null : overlayContainer.get();
    }

    /**
     * 设置布局参数（顶部显示）
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15563, new Class[0], FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        // Full width with a fixed 87dp height; the cast to int drops any fractional pixel from
        // dpToPx.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) ScreenUtil.dpToPx(87.0F)
        );
        params.gravity = Gravity.TOP; // 顶部
        // Places the panel 44dp below the top of the content layout, with zero left and right
        // margins, and keeps the bottom margin already in the params.
        params.setMargins(0, (int)ScreenUtil.dpToPx(44.0F),0,params.bottomMargin);
        return params;
    }

    /**
     * 手动隐藏界面
     */
    public void removeDescription() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is found again from the stored activity, so removal works against whatever
        // content view that activity has now.
        FrameLayout group = findContentLayout(activity);
        // Removal happens only while the view is a child of the content layout. Clearing the field
        // afterwards makes later calls do nothing; if the view was not a child, it is kept and a
        // later call can try again.
        if (descriptionView != null && group != null && descriptionView.getParent() == group){
            group.removeView(descriptionView);
            descriptionView = null;
        }
    }


    /**
     * 获取当前Activity的根FrameLayout
     */
    private FrameLayout findContentLayout(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15564, new Class[]{Activity.class}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // A null activity gives a null layout without touching the window.
        if (activity == null) {
            return null;
        }
        // Any exception, such as a ClassCastException if the content view is not a FrameLayout, is
        // printed and turned into a null result, so callers must be ready for null.
        try {
            // 获取Activity的根视图（通常是FrameLayout）
            Window window = activity.getWindow();
            return (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
