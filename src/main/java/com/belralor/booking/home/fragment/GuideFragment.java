/*
 * Shows one guide image whose resource and type come from the arguments Bundle under the keys
 * "data" and "resType". onCreate reads both, onCreateView inflates the layout, and onViewCreated
 * finds the image view and loads the resource through ImageLoader, picking the loader by type. The
 * PatchProxy early returns and ActivityInfo hooks follow the same pattern as in
 * EndPointListNewFragment.
 */
package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.device2.ImageLoader;

@Instrumented
public class GuideFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Passed to ImageLoader as the resource argument for the image.
     */
    public int guideIndex;
    /**
     * Only the value "gif" is tested; any other non-null value uses the no-placeholder loader.
     */
    public String resType;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(),this);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14879, new Class[]{Bundle.class}, Void.TYPE).isSupported) { ActivityInfo.endCreateFragment(getActivity(),this); return;}
        super.onCreate(savedInstanceState);
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments Bundle; if a key is missing, "data" reads as 0 and "resType" reads as null.
        guideIndex = getArguments().getInt("data");
        resType = getArguments().getString("resType");
        ActivityInfo.endCreateFragment(getActivity(),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(GuideFragment.class.getName());
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14880, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {     View host = (View) result.result;     ActivityInfo.endTraceFragment(GuideFragment.class.getName());return host;}
        // The inflation is split as in EndPointListNewFragment: a non-null inflater goes through
        // XMLParseInstrumentation.inflate, with attachToRoot false.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.fragment_guide, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_guide, container, false);
        ActivityInfo.endTraceFragment(GuideFragment.class.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14881, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) { return;}
        super.onViewCreated(view, savedInstanceState);
        // At this point getView() returns the view built in onCreateView, which is the same as the
        // view parameter.
        imageView = getView().findViewById(R.id.image);

        // resType must be non-null here, or equals cannot be called; "gif" resources load through
        // loadBitmapResPlain and all others through loadResNoPlaceholder.
        if (resType.equals("gif")) {
            ImageLoader.loadBitmapResPlain(getContext(), guideIndex, imageView);
        } else {
            ImageLoader.loadResNoPlaceholder(getContext(), guideIndex, imageView);
        }
    }

    /**
     * The lifecycle overrides only wrap their super calls in paired ActivityInfo start and end
     * hooks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(),this,hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(),this,hidden);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(),this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(),this);
    }

    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(),this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(),this);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(),this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(),this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(),this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(),this,isVisibleToUser);
    }
}
