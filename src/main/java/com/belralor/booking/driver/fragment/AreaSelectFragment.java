/*
 * Shows a wrapped grid of area items from an InnerCitySelectVM shared with the host activity, and
 * turns taps into a zone or business choice. The fragmentType from the arguments picks the list:
 * 102 shows zones and 101 shows businesses. A business tap, or the zone list's area-type-1 entry,
 * either hands the choice back as an activity result or opens DInnerCityOrderListActivity, and
 * then finishes the activity. Any other zone tap only updates the view model's selection.
 * showAreaData can run before the view exists, so the adapter is created lazily and attached in
 * whichever of initAdapter or onCreateView finds the RecyclerView bound.
 */
package com.belralor.booking.driver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.AreaSelectItemResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.dialog.adapter.AreaSelectAdapter;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.viewmodel.InnerCitySelectVM;
import com.belralor.booking.util.ResourceUtil;
import com.google.android.flexbox.FlexboxLayoutManager;

public class AreaSelectFragment extends BaseFragmentWithSingleVM<InnerCitySelectVM> {
    /**
     * Key of the arguments entry that newInstance writes and onCreate reads back into
     * fragmentType.
     */
    public static final String FRAGMENT_TYPE_ARG = "fragment_type";
    /**
     * Expected to be 101 or 102. It stays 0 when there are no arguments, and then showAreaData
     * sets an empty view but no data.
     */
    public int fragmentType;

    @BindView(R.id.rv_area_select)
    RecyclerView rv_area_select;
    @BindView(R.id.sv_list)
    NestedScrollView sv_list;
    @BindView(R.id.divider)
    View divider;
    /**
     * May be created by showAreaData before onCreateView has bound rv_area_select.
     */
    public AreaSelectAdapter<AreaSelectItemResp> adapter;

    /**
     * Stores the type in the arguments bundle so it is restored with the fragment on recreation,
     * not only held in a field.
     */
    public static AreaSelectFragment newInstance(int type) {
        AreaSelectFragment fragment = new AreaSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE_ARG, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        super.initView();

    }

    /**
     * Each call replaces any previous adapter. When the view is not bound yet, the adapter stays
     * detached until onCreateView attaches it.
     */
    public final void initAdapter() {
        adapter = new AreaSelectAdapter<>();
        adapter.setOnItemClickListener(this::onAreaItemClick);
        if (rv_area_select != null){
            rv_area_select.setAdapter(adapter);
        }
    }

    /**
     * The item's list type decides the branch: 101 is a business item and 102 is a zone item. Null
     * items and other list types are ignored.
     */
    private void onAreaItemClick(int position, AreaSelectItemResp areaSelectItemResp) {
        if (areaSelectItemResp != null) {
            if (areaSelectItemResp.getListType() == 101) {
                // Business items that are not BusinessStatEntity instances do nothing, since the
                // result extra and the launch both need that type.
                if (areaSelectItemResp instanceof BusinessStatEntity) {
                    viewModel.selectBusiness((BusinessStatEntity) areaSelectItemResp);
                    String desZone = "";

                    // The selected zone's name becomes the destination zone only when a zone is
                    // selected and its area type is not 2; otherwise an empty string is passed.
                    if (viewModel.getSelectedZone() != null && viewModel.getSelectedZone().getAreaType() != 2) {
                        desZone = viewModel.getSelectedZone().getAreaName();
                    }
                    // Either way the activity finishes afterwards, so in the result case the
                    // caller gets the extras and otherwise the order list replaces this screen.
                    if (viewModel.isNeedResult()) {
                        Intent intent = new Intent();
                        intent.putExtra("des_zone", desZone);
                        intent.putExtra("des_business", (BusinessStatEntity) areaSelectItemResp);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        DInnerCityOrderListActivity.startWithOptions(mActivity, viewModel.getEndListSourceType(),
                                viewModel.getLocation2(), desZone, (BusinessStatEntity) areaSelectItemResp, false);
                    }
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.r, R.anim.b9);
                }
            } else if (areaSelectItemResp.getListType() == 102) {
                // Area type 1 is the "all" entry: it is wrapped in a fresh BusinessStatEntity that
                // copies only the name and type, and the zone is sent back as "". Any other zone
                // only updates the selection through selectZone and keeps the screen open.
                if (areaSelectItemResp.getAreaType() == 1) {
                    //选中 全部
                    BusinessStatEntity businessStatEntity = new BusinessStatEntity();
                    businessStatEntity.setAreaName(areaSelectItemResp.getAreaName());
                    businessStatEntity.setAreaType(areaSelectItemResp.getAreaType());
                    viewModel.selectBusiness(businessStatEntity);
                    if (viewModel.isNeedResult()){
                        Intent intent = new Intent();
                        intent.putExtra("des_zone", "");
                        intent.putExtra("des_business", businessStatEntity);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        DInnerCityOrderListActivity.startWithSourceAndPoint(mActivity, viewModel.getEndListSourceType(), viewModel.getLocation2());
                    }
                    mActivity.finish();
                    mActivity.overridePendingTransition(R.anim.r, R.anim.b9);
                } else {
                    //选中分区
                    viewModel.selectZone(position, areaSelectItemResp);

                }
            }

        }
    }


    @Override
    public InnerCitySelectVM createViewModel() {
        // Scoped to the activity, so every AreaSelectFragment in the same activity reads the same
        // zone and business lists and selection.
        return new ViewModelProvider(getActivity()).get(InnerCitySelectVM.class);
    }

    /**
     * Dereferences the bound views, so it must run after ButterKnife.bind.
     */
    public final void initLayoutManager() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
        rv_area_select.setLayoutManager(manager);
        sv_list.setOnScrollChangeListener(this::onListScrolled);
    }


    /**
     * The flag only chooses which empty-state text and image the adapter shows. The list comes
     * from the view model by fragmentType.
     */
    public void showAreaData(boolean noNetWork) {
        if (adapter == null) {
            initAdapter();
        }
        if (noNetWork) {
            adapter.setEmptyView(ResourceUtil.getInstance().getStringById(R.string.a7a), R.drawable.b9i);
        } else {
            adapter.setEmptyView(ResourceUtil.getInstance().getStringById(R.string.gb), R.drawable.b7y);
        }
        if (fragmentType == 102) {
            adapter.setData(viewModel.getZoneList());
        } else if (fragmentType == 101) {
            adapter.setData(viewModel.getBusinessList());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getInt(FRAGMENT_TYPE_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.o4, container, false);
        ButterKnife.bind(this, view);
        initLayoutManager();
        // Attaches an adapter that showAreaData created while the view did not exist yet.
        if (adapter != null) {
            rv_area_select.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onListScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The divider shows only while the list is scrolled away from the top: scrollY 0 hides it
        // and scrollY 12 shows it.
        if (scrollY > 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

}
