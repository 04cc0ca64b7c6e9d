/*
 * Base for home controllers: attachView stores the host activity and root view for subclasses to
 * use. It also provides fragment-replacement helpers and abstract hooks for mode changes, activity
 * results and pending-content checks.
 */
package app.home.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.activity.BaseActivity;

public abstract class HomeControllerBase {
    public BaseActivity activity;
    public View rootView;

    /**
     * 绑定宿主 Activity 与根 View；mode 参数在本方法内不使用。
     */
    public void attachView(BaseActivity hostActivity, View attachedView, int mode) {
        this.activity = hostActivity;
        this.rootView = attachedView;
    }

    public void replaceFragment(int containerViewId, @NonNull Fragment fragment, FragmentActivity hostActivity) {
        // The tag defaults to the fragment's class name, so each fragment class maps to one tag in
        // the container.
        replaceFragmentWithTag(containerViewId, fragment, fragment.getClass().getName(), hostActivity);
    }

    public void replaceFragmentWithTag(int containerViewId, @NonNull Fragment fragment, String tag, FragmentActivity hostActivity) {
        // Skips the transaction when the host is finishing or destroyed. isDestroyed exists only
        // from API 17, so older devices check isFinishing alone. commitAllowingStateLoss avoids an
        // exception after state is saved, but the change may be lost if the activity is restored.
        if (!hostActivity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !hostActivity.isDestroyed())) {
            hostActivity.getSupportFragmentManager().beginTransaction()
                    .replace(containerViewId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public abstract void onModeChanged(int mode, int previousMode);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean hasPendingContent();
}
