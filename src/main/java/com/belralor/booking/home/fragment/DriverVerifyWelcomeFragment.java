/*
 * Shows a welcome screen inside a parent MainUnverifiedDriverFragment. onViewCreated sets a user
 * preference flag, binds views, loads a configurable background, wires the verify, close and
 * invite controls, requests invite info and reports the view. Verify, close and a result for
 * request code 10001 each send the parent to its verification list via showVerifyList. The
 * invite-info callback fills inviteLinkUrl and the invite texts that the invite click reads, and
 * public updatePromoteInfo toggles the promote label. Every method first lets PatchProxy handle
 * the call and returns early if it does.
 */
package com.belralor.booking.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.entity.DriverInviteInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverCertifyTracker;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;

import java.util.HashMap;

@Deprecated
@Instrumented
public final class DriverVerifyWelcomeFragment extends BaseFragment {

    /**
     * Assigned in onViewCreated and read by updatePromoteInfo and the invite-info callback.
     */
    public TextView inviteAwardText, inviteText;
    public ConstraintLayout verifyLayout;
    public View bgVerifyView;
    public TextView promoteText;
    public ImageView bgImage;
    /**
     * Set only by a successful invite-info response whose display equals 1; while it stays null
     * the invite click shows a toast instead of opening a page.
     */
    public String inviteLinkUrl;
    public static ChangeQuickRedirect changeQuickRedirect;

    public Group inviteGroup;

    /**
     * Returns the proxy's result when PatchProxy handles the call, otherwise a fresh fragment with
     * no arguments.
     */
    public static DriverVerifyWelcomeFragment newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 14797, new Class[]{}, DriverVerifyWelcomeFragment.class);
        if (proxyResult.isSupported) {
            return (DriverVerifyWelcomeFragment) proxyResult.result;
        }

        return new DriverVerifyWelcomeFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14800, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code only reach super; for 10001 the parent, if it is a
        // MainUnverifiedDriverFragment, switches to its verification list, and any other parent is
        // left alone.
        if (requestCode != 10001) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainUnverifiedDriverFragment) {
            ((MainUnverifiedDriverFragment) parentFragment).showVerifyList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14798, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // Inflates with attachToRoot false, leaving the fragment manager to attach the view;
        // requireContext throws if the fragment has no context.
        return XMLParseInstrumentation.inflate(LayoutInflater.from(requireContext()), R.layout.fragment_driver_verify_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14799, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // Stores true under this user flag each time the view is created, before any view is
        // bound.
        AppPreferences.getInstance().cacheUserBoolean("sp_carpool_has_shown_driver_verify_welcome_page", true);

        inviteGroup = view.findViewById(R.id.invite_group);
        inviteAwardText = view.findViewById(R.id.tvInviteAward);
        inviteText = view.findViewById(R.id.tvInvite);
        verifyLayout = view.findViewById(R.id.clVerify);
        bgVerifyView = view.findViewById(R.id.bgVerify);
        promoteText = view.findViewById(R.id.tvVerifyPromote);
        bgImage = view.findViewById(R.id.ivBg);
        // The background uses the image URL from DynamicCmsConfig, with bg_driver_verify_welcome
        // as the placeholder.
        GlideImageUtils.loadWithPlaceholderIfAlive(getContext(),
                DynamicCmsConfig.INSTANCE.getConfigImage().getDriverVerify_WelcomePageImg().getimageUrl(),
                bgImage,
                R.drawable.bg_driver_verify_welcome);

        // Verify and close share clickListener, which branches on view id; clVerify is looked up
        // again here and refers to the same view as verifyLayout.
        view.findViewById(R.id.clVerify).setOnClickListener(clickListener);
        view.findViewById(R.id.ivClose).setOnClickListener(clickListener);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, DriverVerifyWelcomeFragment.this, changeQuickRedirect, false, 14804, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Before the invite response arrives, or after a failed one, inviteLinkUrl is
                // null, so the click only shows the toast; the event is reported only when a page
                // is about to open.
                if (inviteLinkUrl == null || "".equals(inviteLinkUrl)) {
                    ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.driver_invite_link_url_is_null));
                    return;
                }
                AdReporter.onEvent(mActivity, "ckd_welcome_click_invite");
                // Opens the link with an empty title and all three boolean flags false.
                WebviewActivity.start(DriverVerifyWelcomeFragment.this.getActivity(), inviteLinkUrl, "", false, false, false);
            }
        });
        // The request starts after the listeners are set, so an invite click before the response
        // simply reaches the null-url toast.
        loadInviteInfo();
        DriverCertifyTracker.showWelcomeView();
    }

    /**
     * A field initializer, so the listener exists before onViewCreated attaches it. The clicked
     * view goes through setClickableDelayed first; both cases then call showVerifyList on a
     * MainUnverifiedDriverFragment parent, and only clVerify also reports a certify click with 0,
     * 0. Any other id passes through the switch without effect.
     */
    public final View.OnClickListener clickListener = v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14803, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        ScreenUtil.setClickableDelayed(v);
        Fragment parentFragment = getParentFragment();
        switch (v.getId()) {
            case R.id.clVerify:
                if (parentFragment instanceof MainUnverifiedDriverFragment) {
                    ((MainUnverifiedDriverFragment) parentFragment).showVerifyList();
                }
                DriverCertifyTracker.clickWelcomeCertifyDriver(0,0);
                break;
            case R.id.ivClose:
                if (parentFragment instanceof MainUnverifiedDriverFragment) {
                    ((MainUnverifiedDriverFragment) parentFragment).showVerifyList();
                }
                break;
        }
    };

    /**
     * With a null info or empty welcome-page button text, hides the promote label and its backing
     * view and gives verifyLayout the public_button_morandi_grey_normal_bg drawable; otherwise
     * shows both with the text and clears the layout's own background.
     */
    public void updatePromoteInfo(DriverPromoteInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 14802, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        if (info == null || TextHelper.isEmpty(info.getWelcomePageButton())) {
            promoteText.setVisibility(View.GONE);
            bgVerifyView.setVisibility(View.GONE);
            verifyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.public_button_morandi_grey_normal_bg));
        } else {
            promoteText.setVisibility(View.VISIBLE);
            promoteText.setText(info.getWelcomePageButton());
            bgVerifyView.setVisibility(View.VISIBLE);
            verifyLayout.setBackground(null);
        }
    }

    /**
     * Queries /user/driver/checkInviteCity with the current user's cid; every callback returns
     * early once the fragment is no longer added, because it updates views after an asynchronous
     * request.
     */
    private void loadInviteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("/user/driver/checkInviteCity", params, new NetClient.RequestCallback2<DriverInviteInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(DriverInviteInfoEntity result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14805, new Class[]{DriverInviteInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (!isAdded()) {
                    return;
                }

                // 数据接口异常或者该市没有拉新活动暂不展示拉新UI
                if (result == null
                        || !result.isSuccess()
                        || result.getDisplay() != 1) {
                    // Display must equal exactly 1; any other value, like a null or unsuccessful
                    // result, hides the invite group.
                    inviteGroup.setVisibility(View.GONE);
                    return;
                }

                // The url is stored before the group becomes visible, so once the invite text can
                // be clicked the handler reads the url from this response.
                inviteLinkUrl = result.getLinkUrl();
                inviteText.setText(result.getTitle());
                inviteAwardText.setText(result.getMark());
                inviteGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14806, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                // super runs before the isAdded check, so the base failure handling happens even
                // when the fragment is gone; only the view update is skipped.
                super.onFail(response);
                if (!isAdded()) {
                    return;
                }

                inviteGroup.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14807, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A network error hides the invite group just as a failed response does.
                super.onNetError(e);
                if (!isAdded()) {
                    return;
                }

                inviteGroup.setVisibility(View.GONE);
            }
        });
    }
}
