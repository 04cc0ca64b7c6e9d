/*
 * Base for a home page that is bound to an activity and a root view through attach, can replace
 * fragments in a container of that activity, and leaves mode changes, activity results and ad
 * state to subclasses. attach must run first, since subclasses read the stored activity and
 * rootView.
 */
package home.page;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 首页页面的基类
 */
public abstract class HomePageBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseActivity activity;
    public View rootView;

    public void attach(BaseActivity activity, View rootView, int mode) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void replaceFragment(int containerId, @NonNull Fragment fragment, FragmentActivity fa) {
        if (PatchProxy.isSupport(new Object[]{containerId, fragment, fa}, this, changeQuickRedirect, false, 23182, new Class[]{int.class, Fragment.class, FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{containerId, fragment, fa}, this, changeQuickRedirect, false, 23182, new Class[]{int.class, Fragment.class, FragmentActivity.class}, Void.TYPE);
            return;
        }
        // Uses the fragment's class name as its tag, so a later lookup by that name finds the
        // fragment placed here.
        replaceFragmentWithTag(containerId, fragment, fragment.getClass().getName(), fa);
    }

    public void replaceFragmentWithTag(int containerId, @NonNull Fragment fragment, String tag, FragmentActivity fa) {
        if (PatchProxy.isSupport(new Object[]{containerId, fragment, tag, fa}, this, changeQuickRedirect, false, 23183, new Class[]{int.class, Fragment.class, String.class, FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{containerId, fragment, tag, fa}, this, changeQuickRedirect, false, 23183, new Class[]{int.class, Fragment.class, String.class, FragmentActivity.class}, Void.TYPE);
            return;
        }
        // A finishing activity gets no transaction; on API 17 and later a destroyed one is also
        // skipped, because isDestroyed only exists from that level on.
        if (!fa.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fa.isDestroyed()) {
                return;
            }
            // commitAllowingStateLoss lets the replace commit even after the activity has saved
            // its state, at the cost that this change may be absent after a state restore.
            fa.getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public abstract void updateMode(int mode, int prevMode);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean hasActiveAd();
}
