/*
 * Binds the address-setting screen's thirteen views by id into fields of a UserAddressSetActivity,
 * and unbind clears them again. No click listeners are attached, so this object holds no views
 * besides the target. The lookups throw IllegalStateException on a missing id or a wrong type, and
 * unbind may run only once for each binding.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserAddressSetActivity_ViewBinding implements Unbinder {
    /**
     * Only unbind's PatchProxy call reads this field; unbind's own body runs unless that call
     * reports it as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserAddressSetActivity target;

    @UiThread
    public UserAddressSetActivity_ViewBinding(UserAddressSetActivity target) {
        // The decor view is the lookup root, so the activity's layout must already be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAddressSetActivity_ViewBinding(UserAddressSetActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the quoted text, which appears in the exception when the
        // id is absent or the view's class does not match.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonToolBar.class);
        target.home_address = Utils.findRequiredViewAsType(source, R.id.home_address, "field 'home_address'", TextView.class);
        target.company_address = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'company_address'", TextView.class);
        target.go_work_time = Utils.findRequiredViewAsType(source, R.id.go_work_time, "field 'go_work_time'", TextView.class);
        target.off_work_time = Utils.findRequiredViewAsType(source, R.id.off_work_time, "field 'off_work_time'", TextView.class);
        // The ids ll_go_work_time and ll_off_work_time map to differently named fields, and the
        // type check expects ConstraintLayout despite the ll prefix.
        target.llGoTOWork = Utils.findRequiredViewAsType(source, R.id.ll_go_work_time, "field 'llGoTOWork'", ConstraintLayout.class);
        target.llGoOffWork = Utils.findRequiredViewAsType(source, R.id.ll_off_work_time, "field 'llGoOffWork'", ConstraintLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        target.iv_edit_home_address = Utils.findRequiredViewAsType(source, R.id.iv_edit_home_address, "field 'iv_edit_home_address'", ImageView.class);
        target.iv_edit_company_address = Utils.findRequiredViewAsType(source, R.id.iv_edit_company_address, "field 'iv_edit_company_address'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
         // Returning here leaves target set, so this code does not yet count the binding as
         // cleared.
         if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30692, new Class[0],Void.TYPE).isSupported){ 
            return;
         }
        UserAddressSetActivity target = this.target;
        // The target is cleared right after this check, so a second call to unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this point, any code in the activity that reads these view fields gets null.
        target.title_bar = null;
        target.home_address = null;
        target.company_address = null;
        target.go_work_time = null;
        target.off_work_time = null;
        target.llGoTOWork = null;
        target.llGoOffWork = null;
        target.coordinatorLayout = null;
        target.root_view = null;
        target.ll_time = null;
        target.bottomNavigationBar = null;
        target.iv_edit_home_address = null;
        target.iv_edit_company_address = null;
    }
}
