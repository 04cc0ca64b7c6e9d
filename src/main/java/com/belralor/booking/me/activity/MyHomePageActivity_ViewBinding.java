/*
 * Binds the views of MyHomePageActivity's layout into the activity's fields and sends clicks on
 * ten of them to the activity's single onViewClicked handler. The constructor finds each view by
 * id in the source view and casts it to the field's type. Each clickable view gets a debouncing
 * listener that first asks PatchProxy whether a patch handles the click, then calls
 * CydeZaHelper.trackClick, then forwards the view. This object keeps the clickable views so that
 * unbind can detach their listeners. unbind may run only once, and after it the activity's bound
 * fields are null.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.NoScrollRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class MyHomePageActivity_ViewBinding implements Unbinder {
    /**
     * Static hook that PatchProxy.proxy reads in unbind to decide whether a patched implementation
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    public MyHomePageActivity target;

    /**
     * Each of these holds one view that was given a click listener, so unbind can clear exactly
     * those listeners. iv_edit_user_name and cl_evaluate are held only here and have no field on
     * the activity.
     */
    public View ivBackView;
    public View ivEditUserNameView;
    public View ivAvatarView;
    public View tvAuthenticationView;
    public View clMedalCountView;
    public View clCreditScoreView;
    public View clCarOwnerView;
    public View clFlowerCountView;
    public View clCarpoolDataView;
    public View clEvaluateView;

    /**
     * Binds against the window's decor view, so it finds views only after the activity has set its
     * content view. A missing id makes findRequiredView throw.
     */
    @UiThread
    public MyHomePageActivity_ViewBinding(MyHomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Main binding path. Every lookup is required: if an id is missing from the source hierarchy,
     * or its view has a different type, ButterKnife throws IllegalStateException naming the quoted
     * field. A layout change must therefore keep these ids and types in step with the activity's
     * fields.
     */
    @UiThread
    public MyHomePageActivity_ViewBinding(final MyHomePageActivity target, View source) {
        this.target = target;


        target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ViewGroup.class);
        // A view that is both a field and a click target is fetched once as a raw View, cast for
        // the field, and kept in ivBackView for unbind.
        View view_back = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view_back, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view_back;
        // DebouncingOnClickListener drops a click that arrives before its re-enable post has run
        // on the main thread, so a rapid double tap reaches doClick once. The flag is shared by
        // all such listeners, so taps on two of these views within that same window also give one
        // call.
        view_back.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                // When the hook reports the call as supported, a patched handler has taken it
                // over, and neither tracking nor forwarding happens here.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19802, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                // Every listener forwards to the same onViewClicked, so the activity must tell the
                // ten views apart by the clicked view, for example by its id.
                target.onViewClicked(v);
            }
        });
        target.ll_title_bar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'll_title_bar'", ViewGroup.class);
        // No type is requested, so this is bound as a plain View and any view class may carry this
        // id.
        target.divider_title_bar = Utils.findRequiredView(source, R.id.divider_title_bar, "field 'divider_title_bar'");
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        View view_avatar = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view_avatar, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        ivAvatarView = view_avatar;
        // Same pattern as the back button: the avatar is cast to CircleImageView for the field,
        // and the raw view is kept for unbind.
        view_avatar.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19804, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // These status texts get no listener. Only the containers and icons around them take
        // clicks.
        target.tvRealNameStatus = Utils.findRequiredViewAsType(source, R.id.tv_real_name_status, "field 'tvRealNameStatus'", TextView.class);
        target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
        View view_medal = Utils.findRequiredView(source, R.id.cl_medal_count, "field 'clMedalCount' and method 'onViewClicked'");
        target.clMedalCount = Utils.castView(view_medal, R.id.cl_medal_count, "field 'clMedalCount'", ViewGroup.class);
        clMedalCountView = view_medal;
        view_medal.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19805, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMedalCount'", TextView.class);
        View view_authentication = Utils.findRequiredView(source, R.id.tv_authentication, "field 'tvAuthentication' and method 'onViewClicked'");
        target.tvAuthentication = Utils.castView(view_authentication, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
        tvAuthenticationView = view_authentication;
        view_authentication.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19806, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvCreditScore = Utils.findRequiredViewAsType(source, R.id.tv_credit_score, "field 'tvCreditScore'", TextView.class);
        target.tvExcellent = Utils.findRequiredViewAsType(source, R.id.tv_excellent, "field 'tvExcellent'", TextView.class);
        target.tvExcellentDesc = Utils.findRequiredViewAsType(source, R.id.tv_excellent_desc, "field 'tvExcellentDesc'", TextView.class);
        // The credit-score container takes clicks as a whole, while the text views inside it are
        // bound as plain fields with no listener.
        View view_credit = Utils.findRequiredView(source, R.id.cl_credit_score, "field 'clCreditScore' and method 'onViewClicked'");
        target.clCreditScore = Utils.castView(view_credit, R.id.cl_credit_score, "field 'clCreditScore'", ViewGroup.class);
        clCreditScoreView = view_credit;
        view_credit.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19807, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvTripNumber = Utils.findRequiredViewAsType(source, R.id.tv_trip_number, "field 'tvTripNumber'", TextView.class);
        target.tvEvaluateNumber = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_number, "field 'tvEvaluateNumber'", TextView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        // The car-owner container is cast to ViewGroup only, so any ViewGroup subclass in the
        // layout satisfies this binding.
        View car_owner = Utils.findRequiredView(source, R.id.cl_car_owner, "field 'clCarOwner' and method 'onViewClicked'");
        target.clCarOwner = Utils.castView(car_owner, R.id.cl_car_owner, "field 'clCarOwner'", ViewGroup.class);
        clCarOwnerView = car_owner;
        car_owner.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19808, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
        target.llCarPlate = Utils.findRequiredViewAsType(source, R.id.ll_car_plate, "field 'llCarPlate'", ViewGroup.class);
        target.tvCarPlateProvince = Utils.findRequiredViewAsType(source, R.id.tv_car_plate_province, "field 'tvCarPlateProvince'", TextView.class);
        target.tvCarPlateNo = Utils.findRequiredViewAsType(source, R.id.tv_car_plate_no, "field 'tvCarPlateNo'", TextView.class);
        // view_title is bound as a plain View, like divider_title_bar, so its class in the layout
        // is not checked.
        target.view_title = Utils.findRequiredView(source, R.id.view_title,"field 'view_title'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,"field 'tvTitle'",TextView.class);

        // The carpool data container is cast to ConstraintLayout rather than ViewGroup, so the
        // layout must declare that class or a subclass of it, or the cast throws.
        View carpoolDataView = Utils.findRequiredView(source, R.id.cl_carpoolData, "field 'cl_carpoolData' and method 'onViewClicked'");
        target.cl_carpoolData = Utils.castView(carpoolDataView, R.id.cl_carpoolData, "field 'cl_carpoolData'", ConstraintLayout.class);
        clCarpoolDataView = carpoolDataView;
        carpoolDataView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19809, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tv_carpoolData_title = Utils.findRequiredViewAsType(source, R.id.tv_carpoolData_title, "field 'tv_carpoolData_title'", TextView.class);
        // The list must be a NoScrollRecyclerView in the layout. A plain RecyclerView under this
        // id fails the type check.
        target.rv_carpoolData_list = Utils.findRequiredViewAsType(source, R.id.rv_carpoolData_list, "field 'rv_carpoolData_list'", NoScrollRecyclerView.class);



        // The flower container forwards clicks like the others. Its count text and red icon are
        // bound below as plain fields.
        View view_flower = Utils.findRequiredView(source, R.id.cl_flower_count, "field 'cl_flower_count' and method 'onViewClicked'");
        target.cl_flower_count = Utils.castView(view_flower, R.id.cl_flower_count, "field 'cl_flower_count'", ConstraintLayout.class);
        clFlowerCountView = view_flower;
        view_flower.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19810, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.iv_main_title_icon_red = Utils.findRequiredViewAsType(source, R.id.iv_main_title_icon_red, "field 'iv_main_title_icon_red'", ImageView.class);
        target.tv_flower_count = Utils.findRequiredViewAsType(source, R.id.tv_flower_count, "field 'tv_flower_count'", TextView.class);

        // The field name and the id differ here, so searching by the id alone will not show which
        // field it fills.
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);

        target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg,"field 'top_bg'", ImageView.class);
        target.cl_person_info = Utils.findRequiredViewAsType(source, R.id.cl_person_info, "field 'cl_person_info'", ConstraintLayout.class);
        target.img_car= Utils.findRequiredViewAsType(source, R.id.img_car, "field 'img_car'", ImageView.class);

        // cl_evaluate is looked up only to receive a listener. The activity has no field for it,
        // so the description names just the method.
        View clEvaluate = Utils.findRequiredView(source, R.id.cl_evaluate, "method 'onViewClicked'");
        clEvaluateView = clEvaluate;
        clEvaluate.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19811, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // The edit-name icon is also listener-only and is stored in ivEditUserNameView so unbind
        // can detach it.
        View ivEditUserName = Utils.findRequiredView(source, R.id.iv_edit_user_name, "method 'onViewClicked'");
        ivEditUserNameView = ivEditUserName;
        ivEditUserName.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19803, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the activity's fields first and then the listeners. Each anonymous listener captures
     * the activity, so a listener left on its view keeps the activity reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MyHomePageActivity target = this.target;
        // A second call finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before any field is cleared, so even if a later step throws, a repeat call
        // still reports the bindings as cleared.
        this.target = null;

        // After this block, any activity code that reads these fields gets null, so work that runs
        // after unbind must check them before use.
        target.cl_container = null;
        target.ivBack = null;
        target.ll_title_bar = null;
        target.divider_title_bar = null;
        target.sv_content = null;
        target.tvUserName = null;
        target.ivAvatar = null;
        target.tvRealNameStatus = null;
        target.tvAddTime = null;
        target.clMedalCount = null;
        target.tvMedalCount = null;
        target.tvAuthentication = null;
        target.tvCreditScore = null;
        target.tvExcellent = null;
        target.tvExcellentDesc = null;
        target.clCreditScore = null;
        target.tvTripNumber = null;
        target.tvEvaluateNumber = null;
        target.tvPraise = null;
        target.clCarOwner = null;
        target.tvCarInfo = null;
        target.llCarPlate = null;
        target.tvCarPlateProvince = null;
        target.tvCarPlateNo = null;

        target.view_title= null;
        target.tvTitle =null;

        target.cl_carpoolData =null;
        target.tv_carpoolData_title =null;
        target.rv_carpoolData_list =null;

        target.cl_flower_count = null;
        target.iv_main_title_icon_red = null;
        target.tv_flower_count = null;

        target.bottomNavigationBar = null;

        target.top_bg=null;
        target.cl_person_info = null;


        target.img_car =null;

        // Each stored click view loses its listener and its reference is dropped. These ten pairs
        // match the ten listeners attached in the constructor.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        ivEditUserNameView.setOnClickListener(null);
        ivEditUserNameView = null;

        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;

        tvAuthenticationView.setOnClickListener(null);
        tvAuthenticationView = null;

        clMedalCountView.setOnClickListener(null);
        clMedalCountView = null;

        clCreditScoreView.setOnClickListener(null);
        clCreditScoreView = null;

        clCarOwnerView.setOnClickListener(null);
        clCarOwnerView = null;

        clFlowerCountView.setOnClickListener(null);
        clFlowerCountView = null;

        clCarpoolDataView.setOnClickListener(null);
        clCarpoolDataView = null;

        clEvaluateView.setOnClickListener(null);
        clEvaluateView = null;


    }
}
