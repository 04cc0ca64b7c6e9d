/*
 * Binds the views of SettingActivity's layout to the activity's fields, routes each clickable
 * settings row to the activity's single onClick handler, and lets unbind undo all of it. The
 * constructor looks up every required view by id under a source view and stores it on the target.
 * For each clickable row it attaches a debouncing listener that first passes the view to
 * CydeZaHelp.trackClick and then calls target.onClick. Each clickable view is also kept in a field
 * of this binding, so unbind can later detach its listener. Binding must run on the UI thread
 * after the activity's layout is in place, and unbind may succeed only once.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

/**
 * One instance serves one activity for one bind and unbind cycle, and the target field also
 * records whether the bindings are still live.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null before clearing anything
     * else, so a second unbind sees null and throws.
     */
    public SettingActivity target;

    /**
     * Each of these fields holds a view that received a click listener and is kept only so unbind
     * can remove that listener; the seventeen fields match the seventeen setOnClickListener calls
     * in the constructor one for one.
     */
    public View viewLayoutTravelPreference;
    public View viewLayoutAccountAndSecurity;
    public View viewLayoutFont;
    public View viewLayoutNotification;
    public View viewLayoutPrivacy;
    public View viewLayoutUserProtocol;
    public View viewPrivacyAgreementSummary;
    public View viewLayoutAboutUs;
    public View viewLayoutFeedBack;
    public View viewLayoutToken;
    public View viewTvLayoutToken;
    public View viewLayoutCleanCache;
    public View viewLayoutLogOut;
    public View viewLayoutLogIn;
    public View viewLayoutUserInfo;
    public View viewLayoutUserInfoThirdPart;
    public View viewLayoutUserRole;

    /**
     * Uses the window's decor view as the lookup root, so the activity must already have called
     * setContentView, or the first required lookup fails.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException, with the quoted description in
        // its message, when the id is absent under source or the view is not of the given class,
        // so a layout change that removes or retypes a view fails here at bind time rather than
        // later.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        // view is a scratch variable reused for every clickable row, and its value is copied into
        // the row's fields before the next lookup overwrites it.
        View view;
        // Rows whose target field is a plain View are assigned without a cast; the description
        // names both the field and onClick, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.layout_travel_preference, "field 'layout_travel_preference' and method 'onClick'");
        target.layout_travel_preference = view;
        viewLayoutTravelPreference = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still waiting to be re-enabled on the main thread, so a quick double
        // tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Tracking runs first, so it records the click even when target.onClick finishes
                // the activity.
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_travel_preference = Utils.findRequiredViewAsType(source, R.id.title_travel_preference, "field 'title_travel_preference'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_account_and_security, "field 'layout_account_and_security' and method 'onClick'");
        target.layout_account_and_security = view;
        viewLayoutAccountAndSecurity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        // The field and the id differ here: title_account_and_security is filled from
        // tv_account_and_security, so renaming either side needs both kept in step.
        target.title_account_and_security = Utils.findRequiredViewAsType(source, R.id.tv_account_and_security, "field 'title_account_and_security'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_font, "field 'layout_font' and method 'onClick'");
        target.layout_font = view;
        viewLayoutFont = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_font = Utils.findRequiredViewAsType(source, R.id.title_font, "field 'title_font'", TextView.class);
        // rl_wechat_service and title_wechat_service are bound without a listener, so taps on them
        // do not reach onClick through this binding.
        target.rl_wechat_service = Utils.findRequiredViewAsType(source, R.id.rl_wechat_service, "field 'rl_wechat_service'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_notification, "field 'layout_notification' and method 'onClick'");
        // Unlike most rows, this field is typed RelativeLayout, so castView checks the view
        // already found and throws if the layout declares another type; the listener field still
        // keeps the uncast view.
        target.layout_notification = Utils.castView(view, R.id.layout_notification, "field 'layout_notification'", RelativeLayout.class);
        viewLayoutNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_wechat_service = Utils.findRequiredViewAsType(source, R.id.title_wechat_service, "field 'title_wechat_service'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_privacy, "field 'layout_privacy' and method 'onClick'");
        target.layout_privacy = view;
        viewLayoutPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_privacy = Utils.findRequiredViewAsType(source, R.id.title_privacy, "field 'title_privacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_protocol, "field 'layout_user_protocol' and method 'onClick'");
        target.layout_user_protocol = view;
        viewLayoutUserProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_user_protocol = Utils.findRequiredViewAsType(source, R.id.title_user_protocol, "field 'title_user_protocol'", TextView.class);
        // This row uses camelCase ids, unlike its neighbours, but it is wired the same way and
        // also reaches target.onClick.
        view = Utils.findRequiredView(source, R.id.rlPrivacyAgreementSummary, "field 'rlPrivacyAgreementSummary' and method 'onClick'");
        target.rlPrivacyAgreementSummary = view;
        viewPrivacyAgreementSummary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.titlePrivacyAgreementSummary = Utils.findRequiredViewAsType(source, R.id.titlePrivacyAgreementSummary, "field 'titlePrivacyAgreementSummary'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layout_about_us' and method 'onClick'");
        target.layout_about_us = view;
        viewLayoutAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_about_us = Utils.findRequiredViewAsType(source, R.id.title_about_us, "field 'title_about_us'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_feed_back, "field 'layout_feed_back' and method 'onClick'");
        target.layout_feed_back = view;
        viewLayoutFeedBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_feed_back = Utils.findRequiredViewAsType(source, R.id.title_feed_back, "field 'title_feed_back'", TextView.class);
        // layout_token and tv_layout_token each get their own listener, so onClick receives
        // whichever of the two views was tapped and sees two distinct ids here.
        view = Utils.findRequiredView(source, R.id.layout_token, "field 'layout_token' and method 'onClick'");
        target.layout_token = view;
        viewLayoutToken = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_layout_token, "field 'tv_layout_token' and method 'onClick'");
        // Cast to TextView because the target field has that type; a layout that gives this view
        // another type fails here.
        target.tv_layout_token = Utils.castView(view, R.id.tv_layout_token, "field 'tv_layout_token'", TextView.class);
        viewTvLayoutToken = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        // layout_clean_cache gets a listener but no title binding, unlike the rows around it.
        view = Utils.findRequiredView(source, R.id.layout_clean_cache, "field 'layout_clean_cache' and method 'onClick'");
        target.layout_clean_cache = view;
        viewLayoutCleanCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_log_out, "field 'layout_log_out' and method 'onClick'");
        target.layout_log_out = view;
        viewLayoutLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_log_out = Utils.findRequiredViewAsType(source, R.id.title_log_out, "field 'title_log_out'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_log_in, "field 'layout_log_in' and method 'onClick'");
        target.layout_log_in = view;
        viewLayoutLogIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_log_in = Utils.findRequiredViewAsType(source, R.id.title_log_in, "field 'title_log_in'", TextView.class);
        target.tv_wechat_notify_status = Utils.findRequiredViewAsType(source, R.id.tv_wechat_notify_status, "field 'tv_wechat_notify_status'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'layout_user_info' and method 'onClick'");
        target.layout_user_info = view;
        viewLayoutUserInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_user_info = Utils.findRequiredViewAsType(source, R.id.title_user_info, "field 'title_user_info'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_info_third_part, "field 'layout_user_info_third_part' and method 'onClick'");
        target.layout_user_info_third_part = view;
        viewLayoutUserInfoThirdPart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_user_info_third_part = Utils.findRequiredViewAsType(source, R.id.title_user_info_third_part, "field 'title_user_info_third_part'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_role, "field 'layout_user_role' and method 'onClick'");
        target.layout_user_role = view;
        viewLayoutUserRole = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.title_user_role = Utils.findRequiredViewAsType(source, R.id.title_user_role, "field 'title_user_role'", TextView.class);
        // The scroll container is found under scroll_content, though the field is named
        // nestedScrollView, and it must be a NestedScrollView or the cast fails.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'nestedScrollView'", NestedScrollView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before the field is nulled, so the clearing below can still
        // reach the activity.
        SettingActivity target = this.target;

        // A second call throws rather than doing nothing, because target is already null after the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the field before anything else means that if a later step throws, a retry is
        // rejected instead of repeating half-done work.
        this.target = null;

        // After these assignments, activity code that reads any bound field gets null, so the
        // activity must not touch these views once unbound.
        target.root_view = null;
        target.commonTopTitle = null;
        target.layout_travel_preference = null;
        target.title_travel_preference = null;
        target.layout_account_and_security = null;
        target.title_account_and_security = null;
        target.layout_font = null;
        target.title_font = null;
        target.rl_wechat_service = null;
        target.layout_notification = null;
        target.title_wechat_service = null;
        target.layout_privacy = null;
        target.title_privacy = null;
        target.layout_user_protocol = null;
        target.title_user_protocol = null;
        target.rlPrivacyAgreementSummary = null;
        target.titlePrivacyAgreementSummary = null;
        target.layout_about_us = null;
        target.title_about_us = null;
        target.layout_feed_back = null;
        target.title_feed_back = null;
        target.layout_token = null;
        target.tv_layout_token = null;
        target.layout_clean_cache = null;
        target.layout_log_out = null;
        target.title_log_out = null;
        target.layout_log_in = null;
        target.title_log_in = null;
        target.tv_wechat_notify_status = null;
        target.layout_user_info = null;
        target.title_user_info = null;
        target.layout_user_info_third_part = null;
        target.title_user_info_third_part = null;
        target.layout_user_role = null;
        target.title_user_role = null;
        target.nestedScrollView = null;

        // Each listener holds the target captured in the constructor, so removing it breaks the
        // path from the view back to the activity; these calls rely on every view field being
        // non-null, which the constructor ensures by assigning all of them.
        viewLayoutTravelPreference.setOnClickListener(null);
        viewLayoutTravelPreference = null;
        viewLayoutAccountAndSecurity.setOnClickListener(null);
        viewLayoutAccountAndSecurity = null;
        viewLayoutFont.setOnClickListener(null);
        viewLayoutFont = null;
        viewLayoutNotification.setOnClickListener(null);
        viewLayoutNotification = null;
        viewLayoutPrivacy.setOnClickListener(null);
        viewLayoutPrivacy = null;
        viewLayoutUserProtocol.setOnClickListener(null);
        viewLayoutUserProtocol = null;
        viewPrivacyAgreementSummary.setOnClickListener(null);
        viewPrivacyAgreementSummary = null;
        viewLayoutAboutUs.setOnClickListener(null);
        viewLayoutAboutUs = null;
        viewLayoutFeedBack.setOnClickListener(null);
        viewLayoutFeedBack = null;
        viewLayoutToken.setOnClickListener(null);
        viewLayoutToken = null;
        viewTvLayoutToken.setOnClickListener(null);
        viewTvLayoutToken = null;
        viewLayoutCleanCache.setOnClickListener(null);
        viewLayoutCleanCache = null;
        viewLayoutLogOut.setOnClickListener(null);
        viewLayoutLogOut = null;
        viewLayoutLogIn.setOnClickListener(null);
        viewLayoutLogIn = null;
        viewLayoutUserInfo.setOnClickListener(null);
        viewLayoutUserInfo = null;
        viewLayoutUserInfoThirdPart.setOnClickListener(null);
        viewLayoutUserInfoThirdPart = null;
        // To add a clickable row, add a field, a constructor assignment with a listener, and a
        // matching pair of lines here.
        viewLayoutUserRole.setOnClickListener(null);
        viewLayoutUserRole = null;
    }
}
