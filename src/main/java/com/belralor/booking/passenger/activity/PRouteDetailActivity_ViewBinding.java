/*
 * Binds a PRouteDetailActivity layout to the activity's fields and wires ten click targets to the
 * activity's single onViewClicked handler, under Butter Knife's Unbinder contract. The constructor
 * looks up every view under a source view. For each clickable one it keeps the view in a field of
 * this binding, casts it into the matching activity field where one exists, and attaches a
 * debouncing listener. That listener first passes the view to CydeZaHelp.trackClick and then
 * forwards it to the activity. unbind() reverses this by nulling the activity fields and then
 * detaching each stored listener; it may succeed only once.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.SpringScrollView;

public class PRouteDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which treats null as already cleared.
     */
    public PRouteDetailActivity target;

    /**
     * Each of these ten fields keeps a view that received a click listener, so unbind() can detach
     * it. backView, emptyBackView and emptyRetryView have no activity field, so these are the only
     * references to them.
     */
    public View otherAvatar1View;
    public View otherAvatar2View;
    public View driverPhotoView;
    public View inviteView;
    public View overViewView;
    public View reportView;
    public View messageView;
    public View backView;
    public View emptyBackView;
    public View emptyRetryView;

    /**
     * Searches the activity's window decor view, so the content view must already be set;
     * otherwise the first required lookup throws IllegalStateException.
     */
    @UiThread
    public PRouteDetailActivity_ViewBinding(PRouteDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners below can capture it. Each listener calls the
     * activity directly, not through this.target.
     */
    @UiThread
    public PRouteDetailActivity_ViewBinding(final PRouteDetailActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws IllegalStateException naming the field,
        // so layout mismatches surface at bind time rather than as null fields later.
        target.map_container = Utils.findRequiredViewAsType(source, R.id.proute_map_container, "field 'map_container'", FrameLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", ViewGroup.class);
        // Clickable views are fetched untyped first, with a description that names both the field
        // and the method for the error message, then cast for the activity field. The untyped
        // reference is the one kept for unbind().
        View view1 = Utils.findRequiredView(source, R.id.ivOtherAvatar1, "field 'ivOtherAvatar1' and method 'onViewClicked'");
        target.ivOtherAvatar1 = Utils.castView(view1, R.id.ivOtherAvatar1, "field 'ivOtherAvatar1'", CircleImageView.class);
        otherAvatar1View = view1;
        // DebouncingOnClickListener calls doClick only when no debounced click is pending. Butter
        // Knife keeps that flag static and re-enables it with a post to the main thread, so a
        // double tap, or a tap on a second bound view within the same frame, is dropped.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this binding runs the same two steps in this order: trackClick
                // first, then the activity. onViewClicked therefore receives all ten views and has
                // to tell them apart from its argument.
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ivOtherAvatar2, "field 'ivOtherAvatar2' and method 'onViewClicked'");
        target.ivOtherAvatar2 = Utils.castView(view2, R.id.ivOtherAvatar2, "field 'ivOtherAvatar2'", CircleImageView.class);
        otherAvatar2View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // The layout id civ_driver_photo differs from the field name civDriverPhoto. The
        // description string uses the field name, so an error points at the Java field.
        View view3 = Utils.findRequiredView(source, R.id.civ_driver_photo, "field 'civDriverPhoto' and method 'onViewClicked'");
        target.civDriverPhoto = Utils.castView(view3, R.id.civ_driver_photo, "field 'civDriverPhoto'", CircleImageView.class);
        driverPhotoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        target.tv_driver_mark = Utils.findRequiredViewAsType(source, R.id.tv_driver_mark, "field 'tv_driver_mark'", TextView.class);
        target.ll_driver_mark = Utils.findRequiredViewAsType(source, R.id.ll_driver_mark, "field 'll_driver_mark'", LinearLayout.class);
        target.tv_driver_online_state = Utils.findRequiredViewAsType(source, R.id.tv_driver_online_state, "field 'tv_driver_online_state'", TextView.class);
        target.ll_driver_online_state = Utils.findRequiredViewAsType(source, R.id.ll_driver_online_state, "field 'll_driver_online_state'", LinearLayout.class);
        // iv_online is cast to LottieAnimationView, so the layout must declare that class, or a
        // subclass, at this id.
        target.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", LottieAnimationView.class);
        target.llDriverInfo = Utils.findRequiredViewAsType(source, R.id.ll_driver_info, "field 'llDriverInfo'", ConstraintLayout.class);
        View view4 = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
        target.tvInvite = Utils.castView(view4, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        inviteView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
        // clContainer is cast to the project's SpringScrollView; a plain scroll view at this id
        // would fail the cast here.
        target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", SpringScrollView.class);
        View view5 = Utils.findRequiredView(source, R.id.ivOverView, "field 'ivOverView' and method 'onViewClicked'");
        target.ivOverView = Utils.castView(view5, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
        overViewView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.clContainerSub = Utils.findRequiredViewAsType(source, R.id.cl_container_sub, "field 'clContainerSub'", ConstraintLayout.class);
        target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.tvDriverInfo, "field 'tvDriverInfo'", TextView.class);
        // llOrderInfo, llEvaluateInfo, lineView and llBottomInfo are untyped lookups, so any View
        // satisfies them.
        target.llOrderInfo = Utils.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo'");
        target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
        target.llEvaluateInfo = Utils.findRequiredView(source, R.id.ll_evaluate_info, "field 'llEvaluateInfo'");
        target.tvEvaluateInfo = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_info, "field 'tvEvaluateInfo'", TextView.class);
        target.tvMultiPassenger = Utils.findRequiredViewAsType(source, R.id.tv_multi_passenger, "field 'tvMultiPassenger'", TextView.class);
        target.lineView = Utils.findRequiredView(source, R.id.line_break, "field 'lineView'");
        target.tvMatchValueBlew = Utils.findRequiredViewAsType(source, R.id.tvMatchValueBlew, "field 'tvMatchValueBlew'", TextView.class);
        target.tvMatchValue = Utils.findRequiredViewAsType(source, R.id.tvMatchValue, "field 'tvMatchValue'", TextView.class);
        target.tvMatchText = Utils.findRequiredViewAsType(source, R.id.tvMatchText, "field 'tvMatchText'", TextView.class);
        target.llBottomInfo = Utils.findRequiredView(source, R.id.ll_bottom_info, "field 'llBottomInfo'");
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
        View view6 = Utils.findRequiredView(source, R.id.ivReport, "field 'ivReport' and method 'onViewClicked'");
        target.ivReport = Utils.castView(view6, R.id.ivReport, "field 'ivReport'", ImageView.class);
        reportView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = Utils.castView(view7, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        messageView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // bubbleGuide must be a CommonTriangleBubbleView, while clAfterCancelTips and llEmpty
        // accept any ViewGroup.
        target.bubbleGuide = Utils.findRequiredViewAsType(source, R.id.bubbleGuide, "field 'bubbleGuide'", CommonTriangleBubbleView.class);
        target.tvNucleicAcidTips = Utils.findRequiredViewAsType(source, R.id.tvNucleicAcidTips, "field 'tvNucleicAcidTips'", TextView.class);
        target.clAfterCancelTips = Utils.findRequiredViewAsType(source, R.id.clAfterCancelTips, "field 'clAfterCancelTips'", ViewGroup.class);
        // ivBack, ivEmptyBack and tvEmptyRetry only need a click handler. Their lookup description
        // names just the method, and nothing is assigned to the activity.
        View view8 = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        backView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.ivEmptyBack, "method 'onViewClicked'");
        emptyBackView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.tvEmptyRetry, "method 'onViewClicked'");
        emptyRetryView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws if called twice, because this.target is cleared before anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        PRouteDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are nulled first. Views bound only for clicks have no activity field and
        // are not touched here.
        target.map_container = null;
        target.llEmpty = null;
        target.ivOtherAvatar1 = null;
        target.ivOtherAvatar2 = null;
        target.civDriverPhoto = null;
        target.tvCarInfo = null;
        target.tvStartTime = null;
        target.tvStartAddress = null;
        target.tvStartDistance = null;
        target.tvEndAddress = null;
        target.tvEndDistance = null;
        target.tv_driver_mark = null;
        target.ll_driver_mark = null;
        target.tv_driver_online_state = null;
        target.ll_driver_online_state = null;
        target.iv_online = null;
        target.llDriverInfo = null;
        target.tvInvite = null;
        target.tvUnreadCount = null;
        target.clContainer = null;
        target.ivOverView = null;
        target.clContainerSub = null;
        target.tvDriverInfo = null;
        target.llOrderInfo = null;
        target.tvOrderCount = null;
        target.llEvaluateInfo = null;
        target.tvEvaluateInfo = null;
        target.tvMultiPassenger = null;
        target.lineView = null;
        target.tvMatchValueBlew = null;
        target.tvMatchValue = null;
        target.tvMatchText = null;
        target.llBottomInfo = null;
        target.ivShadow = null;
        target.ivReport = null;
        target.ivMessage = null;
        target.bubbleGuide = null;
        target.tvNucleicAcidTips = null;
        target.clAfterCancelTips = null;

        // Removing each listener drops the view's reference to the anonymous listener, and with it
        // the captured activity, before the stored view field is nulled. These calls rely on the
        // constructor having completed, which is always true for a binding that exists, since a
        // failed lookup throws before the object is returned.
        otherAvatar1View.setOnClickListener(null);
        otherAvatar1View = null;
        otherAvatar2View.setOnClickListener(null);
        otherAvatar2View = null;
        driverPhotoView.setOnClickListener(null);
        driverPhotoView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        overViewView.setOnClickListener(null);
        overViewView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        backView.setOnClickListener(null);
        backView = null;
        emptyBackView.setOnClickListener(null);
        emptyBackView = null;
        emptyRetryView.setOnClickListener(null);
        emptyRetryView = null;
    }
}
