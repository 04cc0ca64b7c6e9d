/*
 * Shows a list of end-point POI entries in a RecyclerView and forwards the adapter's item clicks
 * and selection changes to listeners that the host sets. The two flags given to newInstance travel
 * through the arguments Bundle into onCreate, and onCreateView passes them to a new
 * EndPointHotListNewAdapter. A list given to updatePoiList before the view exists is kept in
 * poiList and replayed once onCreateView has built the adapter; later lists go to the adapter
 * directly. newInstance, onCreate, onCreateView, both adapter callbacks and the list methods first
 * offer the call to PatchProxy and return early when it reports isSupported.
 */
package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;

import java.util.List;

/**
 * 描述: 终点列表
 */
@Instrumented
public final class EndPointListNewFragment extends Fragment {
    /**
     * Consulted by every PatchProxy.proxy call in this class; nothing shown here assigns it, so
     * whether a call is redirected depends on what is stored here from elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * newInstance writes these argument keys and onCreate reads them; if only one side is changed,
     * onCreate falls back to false.
     */
    public static final String INNER_CITY_KEY = "is_inner_city";
    public static final String FIRST_KEY = "is_first";
    /**
     * recyclerView and adapter stay null until onCreateView runs, and updatePoiList and addPoiList
     * test them to decide whether the adapter can be touched yet.
     */
    public RecyclerView recyclerView;
    public EndPointHotListNewAdapter adapter;
    public boolean innerCity = false;
    public boolean first = false;
    /**
     * Both listeners may be null; the adapter callbacks check them at event time and drop events
     * that arrive while a listener is unset.
     */
    public ItemClickListener itemClickListener;
    public PoiListListener poiListListener;
    /**
     * Holds the last list given to updatePoiList, so that onCreateView can push it into a freshly
     * built adapter; addPoiList never changes it.
     */
    public List<IPoiEntity> poiList;

    /**
     * Receives the adapter's click events unchanged, through the lambda in onCreateView.
     */
    public interface ItemClickListener {
        /**
         * 条目点击监听
         * @param entity       条目数据
         * @param position     位置
         */
        void onItemClick(IPoiEntity entity, int position);
    }

    /**
     * Receives the list that the adapter's SelectionListener reports, forwarded as is.
     */
    public interface PoiListListener {
        /**
         * 地址選中后监听
         * @param list       地址列表
         */
        void onPoiListChanged(List<IPoiEntity> list);
    }


    /**
     * 获取fragment
     */
    public static EndPointListNewFragment newInstance(boolean isInnerCity, boolean isFrist) {
        // If a patch handles the call, its result replaces the fragment built below; each boolean
        // is boxed as a Byte of 1 for true or 0 for false for the proxy call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isInnerCity ? (byte) 1 : (byte) 0), new Byte(isFrist ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14871, new Class[]{boolean.class, boolean.class}, EndPointListNewFragment.class);
        if (result.isSupported) { return (EndPointListNewFragment) result.result;}
        // The flags go into the arguments Bundle rather than fields, so they come back when the
        // system recreates the fragment.
        EndPointListNewFragment fragment = new EndPointListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(INNER_CITY_KEY, isInnerCity);
        bundle.putBoolean(FIRST_KEY, isFrist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(),this);
        // A patched onCreate skips super.onCreate and the argument reads, but it still closes the
        // ActivityInfo create hook so that start and end stay paired.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14872, new Class[]{Bundle.class}, Void.TYPE).isSupported) { ActivityInfo.endCreateFragment(getActivity(),this); return;}
        super.onCreate(savedInstanceState);
        // When the fragment is built without arguments, both flags keep their false defaults.
        if (getArguments() != null) {
            innerCity = getArguments().getBoolean(INNER_CITY_KEY, false);
            first = getArguments().getBoolean(FIRST_KEY, false);
        }
        ActivityInfo.endCreateFragment(getActivity(),this);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(EndPointListNewFragment.class.getName());
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14873, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // The patched path also ends the fragment trace before it returns, so the trace start and
        // end stay balanced.
        if (result.isSupported) {     View host = (View) result.result;     ActivityInfo.endTraceFragment(EndPointListNewFragment.class.getName());return host;}
        View view;
        // For any non-null inflater the instanceof test holds, so the layout is inflated through
        // XMLParseInstrumentation.inflate; attachToRoot is false because the fragment manager
        // attaches the returned view itself.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.fragment_end_point_list, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_end_point_list, container, false);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        // A new adapter is built on every view creation with the flags read in onCreate, so it
        // holds no list until poiList is replayed below.
        adapter = new EndPointHotListNewAdapter(innerCity, first);
        recyclerView.setAdapter(adapter);
        /**
         * 条目点击监听
         */
        adapter.setClickListener((entity, position) -> {
            // Inside the lambda, this is the fragment, so the fragment's changeQuickRedirect
            // decides whether the click is patched.
            if (PatchProxy.proxy(new Object[]{entity, new Integer(position)}, this, changeQuickRedirect, false, 14877, new Class[]{IPoiEntity.class, int.class}, Void.TYPE).isSupported) { return;}
            if (itemClickListener != null) {
                itemClickListener.onItemClick(entity, position);
            }
        });
        /**
         * 选中的地址列表
         */
        adapter.setSelectionListener(new EndPointHotListNewAdapter.SelectionListener() {
                    // The anonymous class declares its own changeQuickRedirect, which shadows the
                    // fragment's field for the proxy call in onSelectionChanged.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSelectionChanged(List<IPoiEntity> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14878, new Class[]{List.class}, Void.TYPE).isSupported) { return;}
                if (poiListListener != null) {
                    poiListListener.onPoiListChanged(list);
                }
            }
        });

        // Replays a list stored by updatePoiList before the view existed; a list that
        // CollectionUtils reports as empty is not replayed, and the new adapter starts without
        // one.
        if (!CollectionUtils.isEmpty(poiList)) {
            updatePoiList(poiList);
        }

        ActivityInfo.endTraceFragment(EndPointListNewFragment.class.getName());
        return view;
    }

    /**
     * Stores the list first and pushes it to the adapter only when the view is built; if it is
     * called before onCreateView, the stored list is applied there later. A null list is stored,
     * and once the view exists it is handed to the adapter unchanged.
     */
    public void updatePoiList(List<IPoiEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14874, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        poiList = list;

        if (recyclerView == null || adapter == null) return;
        adapter.setPoiList(list);
    }

    /**
     * 更新地址表
     */
    public void addPoiList(List<IPoiEntity> list) {
        // Unlike updatePoiList, nothing is stored here: a call made before onCreateView, or with
        // null, is dropped, and the list goes to the adapter's selected list rather than its main
        // list.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14875, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView == null || adapter == null || list == null) return;
        adapter.setSelectedList(list);
    }

    /**
     * 获取地址表
     */
    public List<IPoiEntity> getPoiList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14876, new Class[0], List.class);
        if (result.isSupported) { return (List<IPoiEntity>) result.result;}
        // Reads the list back from the adapter, not from poiList, so it returns null before
        // onCreateView even after updatePoiList has been called.
        if (adapter != null) {
            return adapter.getPoiList();
        }
        return null;
    }

    /**
     * 设置地址表监听
     *
     * @param poiListListener poiListListener
     */
    public void setPoiListListener(PoiListListener poiListListener) {
        // Can be set before or after the view exists, because the selection callback reads this
        // field each time it fires.
        this.poiListListener = poiListListener;
    }

    /**
     * 设置条目点击监听
     *
     * @param itemClickListener 条目点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Can be set at any time, because the click lambda reads this field when each click
        // arrives.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each lifecycle override below only brackets its super call with matching ActivityInfo start
     * and end hooks, and super must stay between them.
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
