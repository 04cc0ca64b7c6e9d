/*
 * Connects the views of an inflated layout to the fields of a GDMapSettingFragment and sends their
 * clicks back to it. The constructor looks up each view in the given root by resource ID and
 * stores it on the fragment. For each clickable view it also keeps the view in a field of this
 * object and installs a debouncing listener. That listener calls CydeZaHelp.trackViewClick and
 * then the fragment's single onViewClicked method. unbind undoes all of this and can run once: it
 * drops the fragment reference, nulls every fragment field it set and removes each installed
 * listener.
 */
package com.belralor.booking.map.gdmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

/**
 * Holds the bound fragment plus one reference per view that received a click listener. unbind
 * needs each of those views again to detach its listener, and the fragment has no field for at
 * least one of them.
 */
public class GDMapSettingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null here to detect a second call.
     */
    public GDMapSettingFragment target;
    /**
     * Each bound* field keeps the exact view whose listener the constructor set. These fields are
     * separate from the fragment's own fields, which unbind nulls before it reaches these.
     */
    public View boundIvLimitOpen;
    public View boundTvRouteRemembered;
    public View boundIvRouteRemembered;
    public View boundTvRecommend;
    public View boundTvAvoidFee;
    public View boundTvTakeHighWay;
    public View boundTvAvoidCongestion;
    public View boundTvHighSpeedPriority;
    public View boundTvHeadUp;
    public View boundTvNorthUp;
    public View boundTvAuto;
    public View boundViewAuto;
    public View boundTvDay;
    public View boundViewDay;
    public View boundTvNight;
    public View boundViewNight;
    public View boundIvVoiceOpen;
    public View boundIvListenerOpen;
    public View boundIvSizeOpen;
    public View boundIvShareDing;
    public View boundIvShareWeChat;
    public View boundIvPipOpen;
    /**
     * ivShareMsg is the only clickable view with no matching fragment field, so this is the sole
     * reference through which its listener can be removed.
     */
    public View boundIvShareMsg;

    /**
     * Must run on the UI thread with a source that contains every ID used below.
     * Utils.findRequiredView throws IllegalStateException, quoting the description string, when an
     * ID is absent, and castView throws when the found view is not of the requested class. Lookups
     * run in order, so a throw leaves the fragment with only the fields assigned before the
     * failing one.
     */
    @UiThread
    public GDMapSettingFragment_ViewBinding(final GDMapSettingFragment target, View source) {
        // Stored so unbind can find the fragment later. The anonymous listeners capture the final
        // parameter instead of this field, so they still reach the fragment until unbind detaches
        // them.
        this.target = target;
        // Scratch variable reused for each clickable view. It holds the lookup result just long
        // enough to cast it for the fragment, save it in a bound* field and attach the listener.
        View view;

        // topBgNight is taken as a plain View, so no class check is made on it. topBgDay on the
        // next line is checked against the gradient background class, and a layout using another
        // class there fails the binding.
        target.topBgNight = Utils.findRequiredView(source, R.id.topBgNight, "field 'topBgNight'");
        target.topBgDay = Utils.findRequiredViewAsType(source, R.id.topBgDay, "field 'topBgDay'", PublicPageAndCardGradientColorBackground.class);
        // The distance, hour, minute and arrival views are only stored on the fragment and get no
        // listener, so no bound* field exists for them.
        target.tvKilometre = Utils.findRequiredViewAsType(source, R.id.tvKilometre, "field 'tvKilometre'", TextView.class);
        target.tvKilometreDesc = Utils.findRequiredViewAsType(source, R.id.tvKilometreDesc, "field 'tvKilometreDesc'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvHourDesc = Utils.findRequiredViewAsType(source, R.id.tvHourDesc, "field 'tvHourDesc'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tvMinute, "field 'tvMinute'", TextView.class);
        target.tvMinuteDesc = Utils.findRequiredViewAsType(source, R.id.tvMinuteDesc, "field 'tvMinuteDesc'", TextView.class);
        target.tvReachTime = Utils.findRequiredViewAsType(source, R.id.tvReachTime, "field 'tvReachTime'", TextView.class);
        target.tvReachDesc = Utils.findRequiredViewAsType(source, R.id.tvReachDesc, "field 'tvReachDesc'", TextView.class);
        // The car information block is looked up the same way, with no listeners except the
        // ivLimitOpen toggle further down.
        target.clCarInfo = Utils.findRequiredViewAsType(source, R.id.clCarInfo, "field 'clCarInfo'", ConstraintLayout.class);
        // viewCarInfo goes through findRequiredView rather than the AsType variant, so any view
        // class satisfies it.
        target.viewCarInfo = Utils.findRequiredView(source, R.id.viewCarInfo, "field 'viewCarInfo'");
        target.ivCarType = Utils.findRequiredViewAsType(source, R.id.ivCarType, "field 'ivCarType'", ImageView.class);
        target.tvCarNumberStart = Utils.findRequiredViewAsType(source, R.id.tvCarNumberStart, "field 'tvCarNumberStart'", TextView.class);
        target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
        target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", TextView.class);
        target.tvLimitTitle = Utils.findRequiredViewAsType(source, R.id.tvLimitTitle, "field 'tvLimitTitle'", TextView.class);
        target.tvLimitDesc = Utils.findRequiredViewAsType(source, R.id.tvLimitDesc, "field 'tvLimitDesc'", TextView.class);
        // The description names both the field and onViewClicked, so a missing-ID error names
        // every binding that depends on this view.
        view = Utils.findRequiredView(source, R.id.ivLimitOpen, "field 'ivLimitOpen' and method 'onViewClicked'");
        // castView checks the same object found above against ImageView, so the fragment field and
        // boundIvLimitOpen refer to one view.
        target.ivLimitOpen = Utils.castView(view, R.id.ivLimitOpen, "field 'ivLimitOpen'", ImageView.class);
        boundIvLimitOpen = view;
        // DebouncingOnClickListener forwards to doClick only while its enabled flag is set, and
        // re-enables it through a post to the main thread. The flag is shared by every such
        // listener, so two quick taps on different views here can deliver just the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Tracking runs before the fragment handler, so the click reaches CydeZaHelp even
                // if onViewClicked later throws.
                CydeZaHelp.trackViewClick(p0);
                // Every listener in this class calls the same fragment method with the clicked
                // view, so onViewClicked must tell the sources apart from the view it receives.
                target.onViewClicked(p0);
            }
        });
        // Route preference section: the container, viewRoutePreferences and the title are plain
        // lookups. The remembered-route pair and the five preference options below each get their
        // own listener.
        target.clRoutePreferences = Utils.findRequiredViewAsType(source, R.id.clRoutePreferences, "field 'clRoutePreferences'", ConstraintLayout.class);
        target.viewRoutePreferences = Utils.findRequiredView(source, R.id.viewRoutePreferences, "field 'viewRoutePreferences'");
        target.tvRouteTitle = Utils.findRequiredViewAsType(source, R.id.tvRouteTitle, "field 'tvRouteTitle'", TextView.class);
        // Both the text and the icon for the remembered-route option are clickable. That gives two
        // separate views and two bound* fields, both leading to one handler.
        view = Utils.findRequiredView(source, R.id.tvRouteRemembered, "field 'tvRouteRemembered' and method 'onViewClicked'");
        target.tvRouteRemembered = Utils.castView(view, R.id.tvRouteRemembered, "field 'tvRouteRemembered'", TextView.class);
        boundTvRouteRemembered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Clicks on this icon and on tvRouteRemembered reach onViewClicked as different view
        // objects.
        view = Utils.findRequiredView(source, R.id.ivRouteRemembered, "field 'ivRouteRemembered' and method 'onViewClicked'");
        target.ivRouteRemembered = Utils.castView(view, R.id.ivRouteRemembered, "field 'ivRouteRemembered'", ImageView.class);
        boundIvRouteRemembered = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Recommend, AvoidFee, TakeHighWay, AvoidCongestion and HighSpeedPriority all follow this
        // pattern. Each gets one lookup, a cast to TextView and a listener, and unbind detaches
        // each one separately.
        view = Utils.findRequiredView(source, R.id.tvRecommend, "field 'tvRecommend' and method 'onViewClicked'");
        target.tvRecommend = Utils.castView(view, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
        boundTvRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAvoidFee, "field 'tvAvoidFee' and method 'onViewClicked'");
        target.tvAvoidFee = Utils.castView(view, R.id.tvAvoidFee, "field 'tvAvoidFee'", TextView.class);
        boundTvAvoidFee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTakeHighWay, "field 'tvTakeHighWay' and method 'onViewClicked'");
        target.tvTakeHighWay = Utils.castView(view, R.id.tvTakeHighWay, "field 'tvTakeHighWay'", TextView.class);
        boundTvTakeHighWay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAvoidCongestion, "field 'tvAvoidCongestion' and method 'onViewClicked'");
        target.tvAvoidCongestion = Utils.castView(view, R.id.tvAvoidCongestion, "field 'tvAvoidCongestion'", TextView.class);
        boundTvAvoidCongestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHighSpeedPriority, "field 'tvHighSpeedPriority' and method 'onViewClicked'");
        target.tvHighSpeedPriority = Utils.castView(view, R.id.tvHighSpeedPriority, "field 'tvHighSpeedPriority'", TextView.class);
        boundTvHighSpeedPriority = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Navigation section: tvVisualAngle is a plain label, while tvHeadUp and tvNorthUp are
        // clickable.
        target.clNavAbout = Utils.findRequiredViewAsType(source, R.id.clNavAbout, "field 'clNavAbout'", ConstraintLayout.class);
        target.viewNavAbout = Utils.findRequiredView(source, R.id.viewNavAbout, "field 'viewNavAbout'");
        target.tvVisualAngle = Utils.findRequiredViewAsType(source, R.id.tvVisualAngle, "field 'tvVisualAngle'", TextView.class);
        // tvHeadUp and tvNorthUp get identical listeners, so only the view passed to onViewClicked
        // distinguishes them.
        view = Utils.findRequiredView(source, R.id.tvHeadUp, "field 'tvHeadUp' and method 'onViewClicked'");
        target.tvHeadUp = Utils.castView(view, R.id.tvHeadUp, "field 'tvHeadUp'", TextView.class);
        boundTvHeadUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNorthUp, "field 'tvNorthUp' and method 'onViewClicked'");
        target.tvNorthUp = Utils.castView(view, R.id.tvNorthUp, "field 'tvNorthUp'", TextView.class);
        boundTvNorthUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // The day/night group pairs each option text with a separate view (viewAuto, viewDay,
        // viewNight), and all six are clickable.
        target.tvDayAndNight = Utils.findRequiredViewAsType(source, R.id.tvDayAndNight, "field 'tvDayAndNight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvAuto, "field 'tvAuto' and method 'onViewClicked'");
        target.tvAuto = Utils.castView(view, R.id.tvAuto, "field 'tvAuto'", TextView.class);
        boundTvAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // viewAuto is assigned without castView because the fragment field accepts a plain View,
        // so any view class in the layout satisfies this binding.
        view = Utils.findRequiredView(source, R.id.viewAuto, "field 'viewAuto' and method 'onViewClicked'");
        target.viewAuto = view;
        boundViewAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // tvDay/viewDay and tvNight/viewNight repeat the auto pair: the text is cast to TextView
        // and its companion view is stored uncast.
        view = Utils.findRequiredView(source, R.id.tvDay, "field 'tvDay' and method 'onViewClicked'");
        target.tvDay = Utils.castView(view, R.id.tvDay, "field 'tvDay'", TextView.class);
        boundTvDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewDay, "field 'viewDay' and method 'onViewClicked'");
        target.viewDay = view;
        boundViewDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNight, "field 'tvNight' and method 'onViewClicked'");
        target.tvNight = Utils.castView(view, R.id.tvNight, "field 'tvNight'", TextView.class);
        boundTvNight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewNight, "field 'viewNight' and method 'onViewClicked'");
        target.viewNight = view;
        boundViewNight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Voice section: only ivVoiceOpen is clickable.
        target.clVoice = Utils.findRequiredViewAsType(source, R.id.clVoice, "field 'clVoice'", ConstraintLayout.class);
        target.viewVoice = Utils.findRequiredView(source, R.id.viewVoice, "field 'viewVoice'");
        target.tvVoiceTitle = Utils.findRequiredViewAsType(source, R.id.tvVoiceTitle, "field 'tvVoiceTitle'", TextView.class);
        target.tvVoiceDesc = Utils.findRequiredViewAsType(source, R.id.tvVoiceDesc, "field 'tvVoiceDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivVoiceOpen, "field 'ivVoiceOpen' and method 'onViewClicked'");
        target.ivVoiceOpen = Utils.castView(view, R.id.ivVoiceOpen, "field 'ivVoiceOpen'", ImageView.class);
        boundIvVoiceOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Listener section: ivListenerOpen is the only clickable view. viewListener is looked up
        // after the toggle, which changes nothing since each lookup is independent of the others.
        target.cl_listener = Utils.findRequiredViewAsType(source, R.id.cl_listener, "field 'cl_listener'", ConstraintLayout.class);
        target.tvListenerTitle = Utils.findRequiredViewAsType(source, R.id.tvListenerTitle, "field 'tvListenerTitle'", TextView.class);
        target.tvListenerDesc = Utils.findRequiredViewAsType(source, R.id.tvListenerDesc, "field 'tvListenerDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivListenerOpen, "field 'ivListenerOpen' and method 'onViewClicked'");
        target.ivListenerOpen = Utils.castView(view, R.id.ivListenerOpen, "field 'ivListenerOpen'", ImageView.class);
        boundIvListenerOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.viewListener = Utils.findRequiredView(source, R.id.viewListener, "field 'viewListener'");
        // Size section, same shape: container, view, title and one clickable ivSizeOpen.
        target.clSize = Utils.findRequiredViewAsType(source, R.id.clSize, "field 'clSize'", ConstraintLayout.class);
        target.viewSize = Utils.findRequiredView(source, R.id.viewSize, "field 'viewSize'");
        target.tvSizeTitle = Utils.findRequiredViewAsType(source, R.id.tvSizeTitle, "field 'tvSizeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivSizeOpen, "field 'ivSizeOpen' and method 'onViewClicked'");
        target.ivSizeOpen = Utils.castView(view, R.id.ivSizeOpen, "field 'ivSizeOpen'", ImageView.class);
        boundIvSizeOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Share section: ivShareDing and ivShareWeChat get fragment fields and listeners, while
        // ivShareMsg further down gets only a listener.
        target.clShare = Utils.findRequiredViewAsType(source, R.id.clShare, "field 'clShare'", ConstraintLayout.class);
        target.viewShare = Utils.findRequiredView(source, R.id.viewShare, "field 'viewShare'");
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tvShareTitle, "field 'tvShareTitle'", TextView.class);
        target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tvShareDesc, "field 'tvShareDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivShareDing, "field 'ivShareDing' and method 'onViewClicked'");
        target.ivShareDing = Utils.castView(view, R.id.ivShareDing, "field 'ivShareDing'", ImageView.class);
        boundIvShareDing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Reusing the scratch variable is harmless here because boundIvShareDing already holds the
        // previous view.
        view = Utils.findRequiredView(source, R.id.ivShareWeChat, "field 'ivShareWeChat' and method 'onViewClicked'");
        target.ivShareWeChat = Utils.castView(view, R.id.ivShareWeChat, "field 'ivShareWeChat'", ImageView.class);
        boundIvShareWeChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Only clPip, ivPip and the three views after the toggle are stored for this section.
        target.clPip = Utils.findRequiredViewAsType(source, R.id.clPip, "field 'clPip'", ConstraintLayout.class);
        // The ID is ivPipOpen but the fragment field is ivPip. The description strings name the
        // field, so an error here mentions 'ivPip', while this object keeps the view as
        // boundIvPipOpen.
        view = Utils.findRequiredView(source, R.id.ivPipOpen, "field 'ivPip' and method 'onViewClicked'");
        target.ivPip = Utils.castView(view, R.id.ivPipOpen, "field 'ivPip'", ImageView.class);
        boundIvPipOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });

        // The remaining Pip views are looked up without listeners, after the toggle has been
        // bound.
        target.viewPip = Utils.findRequiredView(source, R.id.viewPip, "field 'viewPip'");
        target.tvPipTitle = Utils.findRequiredViewAsType(source, R.id.tvPipTitle, "field 'tvPipTitle'", TextView.class);
        target.tvPipDesc = Utils.findRequiredViewAsType(source, R.id.tvPipDesc, "field 'tvPipDesc'", TextView.class);
        // The description names only the method, since no fragment field receives this view;
        // boundIvShareMsg is the only place it is kept.
        view = Utils.findRequiredView(source, R.id.ivShareMsg, "method 'onViewClicked'");
        boundIvShareMsg = view;
        // Same tracking-then-handler order as the other listeners, so this button is handled
        // exactly like those with fields.
        view.setOnClickListener(new DebouncingOnClickListener()  {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the guard, so the field can be cleared first while the rest of
        // the method still reaches the fragment.
        GDMapSettingFragment target = this.target;
        // A second call finds the field already null and throws here, before it would call
        // setOnClickListener on bound* references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call fails at the guard even if this call
        // stops partway.
        this.target = null;

        // Clears each fragment field the constructor set, in the same order, so the fragment holds
        // no views after unbind. ivShareMsg is absent because it never had a field.
        target.topBgNight = null;
        target.topBgDay = null;
        target.tvKilometre = null;
        target.tvKilometreDesc = null;
        target.tvHour = null;
        target.tvHourDesc = null;
        target.tvMinute = null;
        target.tvMinuteDesc = null;
        target.tvReachTime = null;
        target.tvReachDesc = null;
        target.clCarInfo = null;
        target.viewCarInfo = null;
        target.ivCarType = null;
        target.tvCarNumberStart = null;
        target.tvCarNumber = null;
        target.tvCarModel = null;
        target.tvLimitTitle = null;
        target.tvLimitDesc = null;
        target.ivLimitOpen = null;
        target.clRoutePreferences = null;
        target.viewRoutePreferences = null;
        target.tvRouteTitle = null;
        target.tvRouteRemembered = null;
        target.ivRouteRemembered = null;
        target.tvRecommend = null;
        target.tvAvoidFee = null;
        target.tvTakeHighWay = null;
        target.tvAvoidCongestion = null;
        target.tvHighSpeedPriority = null;
        target.clNavAbout = null;
        target.viewNavAbout = null;
        target.tvVisualAngle = null;
        target.tvHeadUp = null;
        target.tvNorthUp = null;
        target.tvDayAndNight = null;
        target.tvAuto = null;
        target.viewAuto = null;
        target.tvDay = null;
        target.viewDay = null;
        target.tvNight = null;
        target.viewNight = null;
        target.clVoice = null;
        target.viewVoice = null;
        target.tvVoiceTitle = null;
        target.tvVoiceDesc = null;
        target.ivVoiceOpen = null;
        target.cl_listener = null;
        target.tvListenerTitle = null;
        target.tvListenerDesc = null;
        target.ivListenerOpen = null;
        target.viewListener = null;
        target.clSize = null;
        target.viewSize = null;
        target.tvSizeTitle = null;
        target.ivSizeOpen = null;
        target.clShare = null;
        target.viewShare = null;
        target.tvShareTitle = null;
        target.tvShareDesc = null;
        target.ivShareDing = null;
        target.ivShareWeChat = null;
        target.clPip = null;
        // Matches the ivPipOpen lookup, which was stored under the field name ivPip.
        target.ivPip = null;
        target.viewPip = null;
        target.tvPipTitle = null;
        // Every fragment field the constructor wrote is now null. The bound* references still hold
        // the clickable views, which the block below needs.
        target.tvPipDesc = null;

        // Each listener is removed before its bound* reference is dropped. Once the reference is
        // gone, nothing here could reach the view to detach the listener and its captured
        // fragment.
        boundIvLimitOpen.setOnClickListener(null);
        boundIvLimitOpen = null;
        boundTvRouteRemembered.setOnClickListener(null);
        boundTvRouteRemembered = null;
        boundIvRouteRemembered.setOnClickListener(null);
        boundIvRouteRemembered = null;
        boundTvRecommend.setOnClickListener(null);
        boundTvRecommend = null;
        boundTvAvoidFee.setOnClickListener(null);
        boundTvAvoidFee = null;
        boundTvTakeHighWay.setOnClickListener(null);
        boundTvTakeHighWay = null;
        boundTvAvoidCongestion.setOnClickListener(null);
        boundTvAvoidCongestion = null;
        boundTvHighSpeedPriority.setOnClickListener(null);
        boundTvHighSpeedPriority = null;
        boundTvHeadUp.setOnClickListener(null);
        boundTvHeadUp = null;
        boundTvNorthUp.setOnClickListener(null);
        boundTvNorthUp = null;
        boundTvAuto.setOnClickListener(null);
        boundTvAuto = null;
        boundViewAuto.setOnClickListener(null);
        boundViewAuto = null;
        boundTvDay.setOnClickListener(null);
        boundTvDay = null;
        boundViewDay.setOnClickListener(null);
        boundViewDay = null;
        boundTvNight.setOnClickListener(null);
        boundTvNight = null;
        boundViewNight.setOnClickListener(null);
        boundViewNight = null;
        boundIvVoiceOpen.setOnClickListener(null);
        boundIvVoiceOpen = null;
        boundIvListenerOpen.setOnClickListener(null);
        boundIvListenerOpen = null;
        boundIvSizeOpen.setOnClickListener(null);
        boundIvSizeOpen = null;
        boundIvShareDing.setOnClickListener(null);
        boundIvShareDing = null;
        boundIvShareWeChat.setOnClickListener(null);
        boundIvShareWeChat = null;
        boundIvPipOpen.setOnClickListener(null);
        boundIvPipOpen = null;
        // boundIvShareMsg is the last binding; once it is cleared, this object references no views
        // and no fragment.
        boundIvShareMsg.setOnClickListener(null);
        boundIvShareMsg = null;
    }
}
