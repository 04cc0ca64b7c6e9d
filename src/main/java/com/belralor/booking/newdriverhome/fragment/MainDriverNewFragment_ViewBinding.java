/*
 * Connects a fragment's views to its fields and click handler, and undoes that on unbind. The
 * constructor finds each view by id under source, checks its type and assigns it to a field of
 * target. Two views, the V10 security-center image and the credit container, also get a debouncing
 * click listener that calls CydeZaHelp.a with the view and then target.onViewClicked. Those two
 * views are kept in fields of this class so unbind can remove their listeners after the target's
 * fields are nulled. unbind may run only once.
 */
package com.belralor.booking.newdriverhome.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * MainDriverNewFragment ViewBinding - Butterknife 生成的视图绑定
 * Path: com.belralor.booking.newdriverhome.fragment.MainDriverNewFragment_ViewBinding
 */
public class MainDriverNewFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are gone.
     */
    public MainDriverNewFragment target;

    /**
     * Kept only so unbind can detach the click listener; the fragment gets the same view as an
     * ImageView in ivDriverSecurityCenterV10.
     */
    public View securityCenterV10View;

    /**
     * Kept only so unbind can detach the click listener from the cstCredit container.
     */
    public View creditView;

    /**
     * Must run on the UI thread. source is the root holding every id below; a missing id or a view
     * of the wrong class makes the lookup throw, and the quoted text names the field in that
     * error.
     */
    @UiThread
    public MainDriverNewFragment_ViewBinding(final MainDriverNewFragment target, View source) {
        this.target = target;

        target.swipeRefreshPlus = Utils.findRequiredViewAsType(source, R.id.swipeRefreshPlus,
                "field 'swipeRefreshPlus'", SwipeRefreshPlus.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.llAll,
                "field 'llAll'", DragViewLayout.class);
        target.ivDriverSecurityCenter = Utils.findRequiredViewAsType(source, R.id.ivDriverSecurityCenter,
                "field 'ivDriverSecurityCenter'", ImageDragView.class);
        // Reused for both clickable views: first the security-center image, then the credit
        // container.
        View view;
        // Found untyped first, then cast separately, so one reference both fills the typed field
        // and receives the click listener.
        view = Utils.findRequiredView(source, R.id.ivDriverSecurityCenterV10,
                "field 'ivDriverSecurityCenterV10' and method 'onViewClicked'");
        target.ivDriverSecurityCenterV10 = Utils.castView(view, R.id.ivDriverSecurityCenterV10,
                "field 'ivDriverSecurityCenterV10'", ImageView.class);
        securityCenterV10View = view;
        // The debouncing listener drops clicks that arrive right after one was handled, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // CydeZaHelp.a sees the clicked view before the fragment does. Both clickable
                // views share onViewClicked, which must tell them apart by v.
                CydeZaHelp.a(v);
                target.onViewClicked(v);
            }
        });
        target.driverHomeFloatLayer = Utils.findRequiredViewAsType(source, R.id.driverHomeFloatLayer,
                "field 'driverHomeFloatLayer'", FrameLayout.class);
        target.clAddressFloat = Utils.findRequiredViewAsType(source, R.id.clAddressFloat,
                "field 'clAddressFloat'", ConstraintLayout.class);
        target.rl_main_title_inner_container = Utils.findRequiredViewAsType(source, R.id.rl_main_title_inner_container,
                "field 'rl_main_title_inner_container'", ViewGroup.class);
        target.tvWelcomeWord = Utils.findRequiredViewAsType(source, R.id.tvWelcomeWord,
                "field 'tvWelcomeWord'", TextView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout,
                "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.iv_driver_config = Utils.findRequiredViewAsType(source, R.id.iv_driver_config,
                "field 'iv_driver_config'", ImageView.class);
        target.ivDriverTopAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivDriverTopAtmosphere,
                "field 'ivDriverTopAtmosphere'", IndexImageView.class);
        target.rl_driver_config = Utils.findRequiredViewAsType(source, R.id.rl_driver_config,
                "field 'rl_driver_config'", ConstraintLayout.class);
        // Same pattern as the security-center image: one lookup feeds the cstCredit field,
        // creditView and the click listener.
        view = Utils.findRequiredView(source, R.id.cstCredit,
                "field 'cstCredit' and method 'onViewClicked'");
        target.cstCredit = Utils.castView(view, R.id.cstCredit,
                "field 'cstCredit'", ConstraintLayout.class);
        creditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.a(v);
                target.onViewClicked(v);
            }
        });
        // Credit score views: the container, the label, the number and the week-on-week change
        // text.
        target.cstCreditScore = Utils.findRequiredViewAsType(source, R.id.cstCreditScore,
                "field 'cstCreditScore'", ConstraintLayout.class);
        target.tvCreditScore = Utils.findRequiredViewAsType(source, R.id.tvCreditScore,
                "field 'tvCreditScore'", TextView.class);
        target.tvCreditScoreNum = Utils.findRequiredViewAsType(source, R.id.tvCreditScoreNum,
                "field 'tvCreditScoreNum'", TextView.class);
        target.tvWeekChange = Utils.findRequiredViewAsType(source, R.id.tvWeekChange,
                "field 'tvWeekChange'", TextView.class);
        // Driving-limit views: two number text views, their container and the is-limited text.
        target.tvDriverLimitNum1 = Utils.findRequiredViewAsType(source, R.id.tvDriverLimitNum1,
                "field 'tvDriverLimitNum1'", TextView.class);
        target.tvDriverLimitNum2 = Utils.findRequiredViewAsType(source, R.id.tvDriverLimitNum2,
                "field 'tvDriverLimitNum2'", TextView.class);
        target.llDriverLimit = Utils.findRequiredViewAsType(source, R.id.llDriverLimit,
                "field 'llDriverLimit'", ViewGroup.class);
        target.tvDriverIsLimit = Utils.findRequiredViewAsType(source, R.id.tvDriverIsLimit,
                "field 'tvDriverIsLimit'", TextView.class);
        // Weather views: value, unit, icon and container, followed by the container shared by
        // weather and limit.
        target.tvDriverWeather = Utils.findRequiredViewAsType(source, R.id.tvDriverWeather,
                "field 'tvDriverWeather'", TextView.class);
        target.tvWeatherUnit = Utils.findRequiredViewAsType(source, R.id.tvWeatherUnit,
                "field 'tvWeatherUnit'", TextView.class);
        target.ivDriverWeather = Utils.findRequiredViewAsType(source, R.id.ivDriverWeather,
                "field 'ivDriverWeather'", ImageView.class);
        target.llDriverWeather = Utils.findRequiredViewAsType(source, R.id.llDriverWeather,
                "field 'llDriverWeather'", ViewGroup.class);
        target.llDriverWeatherLimit = Utils.findRequiredViewAsType(source, R.id.llDriverWeatherLimit,
                "field 'llDriverWeatherLimit'", ViewGroup.class);
        // Location container, its text and its icon.
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.llLocation,
                "field 'llLocation'", ViewGroup.class);
        target.tvDriverLocation = Utils.findRequiredViewAsType(source, R.id.tvDriverLocation,
                "field 'tvDriverLocation'", TextView.class);
        target.tvDriverLocationIcon = Utils.findRequiredViewAsType(source, R.id.tvDriverLocationIcon,
                "field 'tvDriverLocationIcon'", ImageView.class);
        // The field name differs from the id: fragmentLayout is bound to fl_driver_info.
        target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fl_driver_info,
                "field 'fragmentLayout'", DragFrameLayout.class);
        // Scrolling header views: app bar, inner constraint layout, collapsing toolbar and the
        // address header background image.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar,
                "field 'appBar'", AppBarLayout.class);
        target.cl_ConstraintLayout = Utils.findRequiredViewAsType(source, R.id.cl_ConstraintLayout,
                "field 'cl_ConstraintLayout'", ConstraintLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout,
                "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.iv_home_page_address_header_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_page_address_header_bg,
                "field 'iv_home_page_address_header_bg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDriverNewFragment target = this.target;
        // A second call finds target null and throws, so the fragment must unbind exactly once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so any later unbind call fails at the check above.
        this.target = null;

        // Every view field bound in the constructor is nulled, so the fragment keeps no reference
        // to the old views.
        target.swipeRefreshPlus = null;
        target.llAll = null;
        target.ivDriverSecurityCenter = null;
        target.ivDriverSecurityCenterV10 = null;
        target.driverHomeFloatLayer = null;
        target.clAddressFloat = null;
        target.rl_main_title_inner_container = null;
        target.tvWelcomeWord = null;
        target.coordinatorLayout = null;
        target.iv_driver_config = null;
        target.ivDriverTopAtmosphere = null;
        target.rl_driver_config = null;
        target.cstCredit = null;
        target.cstCreditScore = null;
        target.tvCreditScore = null;
        target.tvCreditScoreNum = null;
        target.tvWeekChange = null;
        target.tvDriverLimitNum1 = null;
        target.tvDriverLimitNum2 = null;
        target.llDriverLimit = null;
        target.tvDriverIsLimit = null;
        target.tvDriverWeather = null;
        target.tvWeatherUnit = null;
        target.ivDriverWeather = null;
        target.llDriverWeather = null;
        target.llDriverWeatherLimit = null;
        target.llLocation = null;
        target.tvDriverLocation = null;
        target.tvDriverLocationIcon = null;
        target.fragmentLayout = null;
        target.appBar = null;
        target.cl_ConstraintLayout = null;
        target.collapsingToolbarLayout = null;
        target.iv_home_page_address_header_bg = null;

        // Listeners are removed through this class's saved views because the fragment's own fields
        // were already nulled above. Clearing the saved fields afterwards leaves no reference to
        // either view.
        securityCenterV10View.setOnClickListener(null);
        securityCenterV10View = null;
        creditView.setOnClickListener(null);
        creditView = null;
    }
}
