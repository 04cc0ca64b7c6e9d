/*
 * Binds a DriverVerifyListFragment to its inflated layout. The constructor looks up each required
 * view under source, stores it in the fragment's public fields, and attaches click listeners to
 * seven of them, all forwarding to the fragment's single onClick(View). Those seven views are also
 * kept in this object's own fields so unbind can detach their listeners. unbind must run once,
 * after the constructor; it nulls every fragment field the constructor set and every stored
 * listener view, and a second call reaches the IllegalStateException.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.AutoSizeTextView;
import com.belralor.booking.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverVerifyListFragment_ViewBinding implements Unbinder {
    /**
     * Static hook consulted by PatchProxy.proxy in unbind; when the proxy reports the call as
     * supported, unbind returns before touching any field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment being bound; set in the constructor and cleared by unbind, which treats a null
     * value here as a repeated unbind.
     */
    public DriverVerifyListFragment target;

    /**
     * Held, like the other six View fields below, so unbind can remove the click listener
     * installed on that view.
     */
    public View btnSubmitView;

    public View ivMsgBoxView;

    public View clLocationCityView;

    public View clDriverIdView;

    public View clDriverLicenseView;

    public View clVehicleLicenseView;

    /**
     * The guide button gets no field on the fragment, so this is the binding's only reference to
     * it.
     */
    public View btnDriverVerifyGuideView;

    /**
     * Each findRequired call throws if the id is missing from source, naming the field in the
     * message, so a layout lacking any of these ids fails here instead of leaving a null field.
     * The listeners capture the final target parameter rather than this.target, so they keep
     * calling the same fragment after unbind clears the field, until unbind detaches them.
     */
    @UiThread
    public DriverVerifyListFragment_ViewBinding(final DriverVerifyListFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: the raw View is found first, then cast and stored, so
        // the same untyped reference can also be kept in the matching field such as btnSubmitView.
        View view;
        target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
        target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ViewGroup.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.iv_verify_tip = Utils.findRequiredViewAsType(source, R.id.iv_verify_tip, "field 'iv_verify_tip'", ImageView.class);
        // The description names both the field and the method because this id feeds the btn_submit
        // field and the onClick listener; castView then throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        btnSubmitView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // If PatchProxy reports this call as supported, the click is consumed here and
                // neither tracking nor the fragment's onClick runs; each listener below repeats
                // this check with its own id.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14748, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every listener records the click through CydeZaHelper.trackClick and then calls
                // the shared target.onClick, which receives the clicked view and so can tell the
                // seven sources apart.
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        // view_shadow and divider_title are bound as plain View, so any view type under these ids
        // is accepted.
        target.view_shadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'view_shadow'");
        target.cl_header_container = Utils.findRequiredViewAsType(source, R.id.cl_header_container, "field 'cl_header_container'", ViewGroup.class);
        // Cast to the app's CircleImageView; a different view type under this id makes the lookup
        // throw.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_msg_box, "field 'iv_msg_box' and method 'onClick'");
        target.iv_msg_box = Utils.castView(view, R.id.iv_msg_box, "field 'iv_msg_box'", ImageView.class);
        ivMsgBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14749, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        target.iv_msg_box_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_msg_box_red_dot, "field 'iv_msg_box_red_dot'", ImageView.class);
        target.tv_unread_count = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tv_unread_count'", TextView.class);
        target.divider_title = Utils.findRequiredView(source, R.id.divider_title, "field 'divider_title'");
        view = Utils.findRequiredView(source, R.id.cl_location_city, "field 'cl_location_city' and method 'onClick'");
        target.cl_location_city = Utils.castView(view, R.id.cl_location_city, "field 'cl_location_city'", ViewGroup.class);
        clLocationCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14750, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        // Location-city row: the clickable container above plus its description, status and
        // prefix, city and suffix texts. The driver-id, driver-license and vehicle-license rows
        // below follow the same container-then-texts order.
        target.tv_item_location_city_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_location_city_desc, "field 'tv_item_location_city_desc'", TextView.class);
        target.tv_item_location_city_status = Utils.findRequiredViewAsType(source, R.id.tv_item_location_city_status, "field 'tv_item_location_city_status'", TextView.class);
        target.tv_location_city_prefix = Utils.findRequiredViewAsType(source, R.id.tv_location_city_prefix, "field 'tv_location_city_prefix'", TextView.class);
        target.tv_location_city = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'tv_location_city'", TextView.class);
        target.tv_location_city_suffix = Utils.findRequiredViewAsType(source, R.id.tv_location_city_suffix, "field 'tv_location_city_suffix'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_driver_id, "field 'cl_driver_id' and method 'onClick'");
        target.cl_driver_id = Utils.castView(view, R.id.cl_driver_id, "field 'cl_driver_id'", ViewGroup.class);
        clDriverIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14751, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        target.tv_item_driver_id_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_driver_id_desc, "field 'tv_item_driver_id_desc'", TextView.class);
        target.tv_item_driver_id_status = Utils.findRequiredViewAsType(source, R.id.tv_item_driver_id_status, "field 'tv_item_driver_id_status'", TextView.class);
        target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
        target.tv_driver_id_no = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_no, "field 'tv_driver_id_no'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_driver_license, "field 'cl_driver_license' and method 'onClick'");
        target.cl_driver_license = Utils.castView(view, R.id.cl_driver_license, "field 'cl_driver_license'", ViewGroup.class);
        clDriverLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14752, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        target.tv_item_driver_license_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_driver_license_desc, "field 'tv_item_driver_license_desc'", TextView.class);
        target.tv_item_driver_license_status = Utils.findRequiredViewAsType(source, R.id.tv_item_driver_license_status, "field 'tv_item_driver_license_status'", TextView.class);
        target.tv_driver_license_expire_date_prefix = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_expire_date_prefix, "field 'tv_driver_license_expire_date_prefix'", TextView.class);
        target.tv_driver_license_expire_date = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_expire_date, "field 'tv_driver_license_expire_date'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_vehicle_license, "field 'cl_vehicle_license' and method 'onClick'");
        target.cl_vehicle_license = Utils.castView(view, R.id.cl_vehicle_license, "field 'cl_vehicle_license'", ViewGroup.class);
        clVehicleLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14753, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        target.tv_item_vehicle_license_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_vehicle_license_desc, "field 'tv_item_vehicle_license_desc'", TextView.class);
        target.tv_item_vehicle_license_status = Utils.findRequiredViewAsType(source, R.id.tv_item_vehicle_license_status, "field 'tv_item_vehicle_license_status'", TextView.class);
        target.tv_vehicle_license_plate_no = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_plate_no, "field 'tv_vehicle_license_plate_no'", TextView.class);
        target.tv_vehicle_license_info = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_info, "field 'tv_vehicle_license_info'", TextView.class);
        // cl_promote_info and tv_promote_info are display-only; no listener is attached to them.
        target.cl_promote_info = Utils.findRequiredViewAsType(source, R.id.cl_promote_info, "field 'cl_promote_info'", ConstraintLayout.class);
        target.tv_promote_info = Utils.findRequiredViewAsType(source, R.id.tv_promote_info, "field 'tv_promote_info'", AutoSizeTextView.class);
        // Only the method is bound for this id, so there is no castView and no fragment field; the
        // raw View is kept solely for unbind.
        view = Utils.findRequiredView(source, R.id.btn_driver_verify_guide, "method 'onClick'");
        btnDriverVerifyGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14754, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
    }

    /**
     * Clears this.target before touching the fragment so a second call stops at the exception
     * instead of re-running, then nulls each fragment field the constructor set, and finally
     * detaches the seven listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverVerifyListFragment target = this.target;
        // By this point on a repeated call the listener-view fields are already null, so
        // continuing would fail at setOnClickListener anyway.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appbar_layout = null;
        target.cl_container = null;
        target.collapsing_toolbar = null;
        target.iv_verify_tip = null;
        target.btn_submit = null;
        target.view_shadow = null;
        target.cl_header_container = null;
        target.iv_avatar = null;
        target.iv_msg_box = null;
        target.iv_msg_box_red_dot = null;
        target.tv_unread_count = null;
        target.divider_title = null;
        target.cl_location_city = null;
        target.tv_item_location_city_desc = null;
        target.tv_item_location_city_status = null;
        target.tv_location_city_prefix = null;
        target.tv_location_city = null;
        target.tv_location_city_suffix = null;
        target.cl_driver_id = null;
        target.tv_item_driver_id_desc = null;
        target.tv_item_driver_id_status = null;
        target.tv_driver_name = null;
        target.tv_driver_id_no = null;
        target.cl_driver_license = null;
        target.tv_item_driver_license_desc = null;
        target.tv_item_driver_license_status = null;
        target.tv_driver_license_expire_date_prefix = null;
        target.tv_driver_license_expire_date = null;
        target.cl_vehicle_license = null;
        target.tv_item_vehicle_license_desc = null;
        target.tv_item_vehicle_license_status = null;
        target.tv_vehicle_license_plate_no = null;
        target.tv_vehicle_license_info = null;
        target.cl_promote_info = null;
        target.tv_promote_info = null;

        // Removing the listener is what drops each view's hold on the fragment, since the
        // anonymous listeners captured target; nulling the field alone would leave that reference
        // in place.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        ivMsgBoxView.setOnClickListener(null);
        ivMsgBoxView = null;
        clLocationCityView.setOnClickListener(null);
        clLocationCityView = null;
        clDriverIdView.setOnClickListener(null);
        clDriverIdView = null;
        clDriverLicenseView.setOnClickListener(null);
        clDriverLicenseView = null;
        clVehicleLicenseView.setOnClickListener(null);
        clVehicleLicenseView = null;
        btnDriverVerifyGuideView.setOnClickListener(null);
        btnDriverVerifyGuideView = null;
    }
}
