/*
 * Looks up the six view fields of AICanNotCancleDialog in a given root view, in the ButterKnife
 * binding style, and clears them again on unbind. The constructor fills the fields and unbind
 * resets them to null; unbind may run only once.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AICanNotCancleDialog_ViewBinding implements Unbinder {

    public AICanNotCancleDialog target;

    @UiThread
    public AICanNotCancleDialog_ViewBinding(AICanNotCancleDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with a message naming the field when the id is absent or
        // the view has the wrong type.
        target.tv_blame_title = Utils.findRequiredViewAsType(source, R.id.tv_blame_title, "field 'tv_blame_title'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.ll_110 =  Utils.findRequiredViewAsType(source, R.id.ll_110, "field 'll_110'", LinearLayout.class);
        target.ll_blame_list =  Utils.findRequiredViewAsType(source, R.id.ll_blame_list, "field 'll_blame_list'", LinearLayout.class);
        target.bt_kefu =  Utils.findRequiredViewAsType(source, R.id.bt_kefu, "field 'bt_kefu'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AICanNotCancleDialog target = this.target;
        // Because target is set to null on the first call, a second unbind throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_blame_title = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.ll_110 =null;
        target.ll_blame_list =null;
        target.bt_kefu =null;
    }
}
