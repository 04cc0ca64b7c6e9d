/*
 * Shows a screen whose whole content is one inflated layout, built through a static factory. Each
 * method first hands its arguments to PatchProxy with the shared changeQuickRedirect; when the
 * result reports isSupported, the patched result is returned and the method's own body is skipped.
 */
package com.belralor.booking.helpage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@Instrumented
public final class HelpAgeHomePageFragment extends BaseFragment {

    /**
     * Passed to every PatchProxy.proxy call in this class, so it is the one piece of state all
     * three methods consult before running their own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HelpAgeHomePageFragment newInstance() {
        // No instance exists yet, so the target is null and the static flag is true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12650, new Class[0], HelpAgeHomePageFragment.class);
        if (proxy.isSupported) {
            return (HelpAgeHomePageFragment) proxy.result;
        }
        // An empty Bundle still makes getArguments() non-null for this fragment.
        Bundle bundle = new Bundle();
        HelpAgeHomePageFragment fragment = new HelpAgeHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs only when no patch handles the call.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12651, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
        }
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12652, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_help_age_home_page, container, false) : inflater.inflate(R.layout.fragment_help_age_home_page, container, false);
    }
}
