/*
 * Shows a full-screen dialog, dropped in from the top of the window, where the user picks
 * destinations: hot cities in one mode, or zones and the business areas inside them in inner-city
 * mode. onViewCreated binds the views, then registers LiveData observers on
 * SelectEndPointViewModel and starts the load, then builds a horizontal strip of picked entries
 * (cityAdapter) and a two-page pager of EndPointListNewFragment lists. Observers copy loaded data
 * into the pages and reset each entry's selected flag by matching titles against the picked list,
 * which the strip, both pages and the confirm button all read and change. Tapping a single entry
 * reports it through OnEndPointSelectedListener and dismisses, while the confirm button hands the
 * whole strip to DriverHomePageViewModel. Most methods begin with a PatchProxy.proxy call, and
 * when it reports isSupported its result is returned and the body is skipped.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ZoneStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.activity.SelectPointActivity;
import com.belralor.booking.home.adapter.SelectCityAdapter;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.viewmodel.SelectEndPointViewModel;
import com.belralor.booking.home.widget.FirstSpaceItemDecoration;
import com.belralor.booking.home.widget.NoScrollViewPager;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.http.Triple2;
import app.util.CollectionUtils;
import app.home.listener.SelectEndPointNewAdClickListener;
import app.device2.ImageLoader;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.ui.text.FontStyleSpan;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the end-point row, whose click opens
 * SelectPointActivity for a result that comes back in onActivityResult; clicks on any other view
 * are tracked but do nothing.
 */
@Instrumented
public class SelectEndPointNewDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys; only KEY_IS_INNER_CITY and KEY_LOCATION are written by newInstance and read
     * back in onCreate.
     */
    public static final String KEY_IS_INNER_CITY = "is_inner_city";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_EXTRA_START_POINT = "extra_start_point";
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_IS_NEED_RESULT = "is_need_result";
    /**
     * Request code passed to SelectPointActivity from onClick; onActivityResult acts only on a
     * result that carries this code together with RESULT_OK and non-null data.
     */
    private static final int RC_SELECT_END_POINT = 1005;
    public static final int DEFAULT_FROM_TYPE = 2;
    /**
     * Read by the PatchProxy.proxy calls in the outer class and in its lambdas; each anonymous
     * inner class declares its own static field of the same name, and those calls read that one
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mode flag taken from the arguments: true shows selectEndPointText and the zone and business
     * pages, false shows the tappable endPointContainer row and hot cities. It also picks the
     * empty-state test, the selection logic in several callbacks and the value sent with the
     * confirm report.
     */
    public boolean isInnerCity;

    /**
     * Created in observeViewModel, so it is null until onViewCreated has run; the isXxxEmpty
     * checks guard against that case.
     */
    public SelectEndPointViewModel viewModel;
    public TextView startPointText;
    public TextView selectEndPointText;
    public ViewGroup endPointContainer;
    public View placeholderView;
    public NestedScrollView scrollView;
    /**
     * Starting location from the arguments, used only for the first load; the retry link reloads
     * with the view model's latest location instead.
     */
    public MapPointEntity location;
    public DidaTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Page 0 and page 1 of the pager, created again on each setupChildViews run; the hot-zone and
     * hot-city observers skip their list work while cityListFragment is null.
     */
    public EndPointListNewFragment cityListFragment, businessListFragment;
    public CustomRoundImageView adImage;
    public Group emptyGroup;
    public TextView emptyText;
    public ImageView emptyImage;
    public BottomNavigationBar bottomBar;
    public RecyclerView cityRecyclerView;
    /**
     * Holds the picked entries shown in the horizontal strip; its selected list is what
     * confirmSelectionAction submits and what most observers match titles against.
     */
    public SelectCityAdapter cityAdapter;
    /**
     * Receives single-entry picks; setCallback sets it and returns the fragment so the call can be
     * chained onto newInstance.
     */
    public OnEndPointSelectedListener callback;
    public boolean enabled = true;

    public List<BusinessStatEntity> selectedBusinesses = new ArrayList<>();
    /**
     * Must be set through setHomePageViewModel before the confirm button is tapped, otherwise
     * confirmSelectionAction does nothing and the dialog still closes.
     */
    public DriverHomePageViewModel homePageViewModel;
    /**
     * Posts run on the looper of the thread that built the fragment; onDestroy clears every
     * pending post.
     */
    public Handler handler = new Handler();

    /**
     * Packs the mode and location into arguments so they survive fragment recreation and are read
     * back in onCreate; the boolean reaches PatchProxy boxed as a Byte of 1 or 0, and the static
     * call passes null as its target.
     */
    public static SelectEndPointNewDialogFragment newInstance(boolean isInnerCity, MapPointEntity location) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isInnerCity ? (byte) 1 : (byte) 0), location}, null, changeQuickRedirect, true, 15333, new Class[]{Boolean.TYPE, MapPointEntity.class}, SelectEndPointNewDialogFragment.class);
        if (result.isSupported) {
            return (SelectEndPointNewDialogFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_INNER_CITY, isInnerCity);
        args.putSerializable(KEY_LOCATION, location);
        SelectEndPointNewDialogFragment fragment = new SelectEndPointNewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHomePageViewModel(DriverHomePageViewModel homePageViewModel) {
        this.homePageViewModel = homePageViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), SelectEndPointNewDialogFragment.this);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15334, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endCreateFragment(getActivity(), SelectEndPointNewDialogFragment.this);
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and the
        // SelectEndPointDialog theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SelectEndPointDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments isInnerCity stays false and location stays null, which is then
            // what the first load receives.
            isInnerCity = bundle.getBoolean(KEY_IS_INNER_CITY, false);
            location = (MapPointEntity) bundle.getSerializable(KEY_LOCATION);
        }
        ActivityInfo.endCreateFragment(getActivity(), SelectEndPointNewDialogFragment.this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The trace opened here is closed on both return paths below, the substituted one and the
        // normal one.
        ActivityInfo.startTraceFragment(SelectEndPointNewDialogFragment.class.getName());

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15335, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            View patchedView = (View) result.result;
            ActivityInfo.endTraceFragment(SelectEndPointNewDialogFragment.class.getName());
            return patchedView;
        }
        // Get the dialog window
        if (getDialog() != null && getDialog().getWindow() != null) {
            // In AndroidX the dialog already exists when onCreateView runs; the null checks skip
            // these window changes when the fragment is shown without a dialog.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims whatever lies behind the window to 60 percent; the changes on params, including
            // gravity and animation, take effect when setAttributes writes them back below.
            params.dimAmount = 0.6f;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Set dialog to show from top
            params.gravity = Gravity.TOP;
            // Add animation
            params.windowAnimations = R.style.top_dialog_anim;
            window.setAttributes(params);
        }
        // inflater is declared as LayoutInflater, so for any non-null inflater the check selects
        // XMLParseInstrumentation.inflate, which takes the same layout, parent and attach flag.
        View v = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.dialog_fragment_select_new_end_point, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.dialog_fragment_select_new_end_point, container, false);
        ActivityInfo.endTraceFragment(SelectEndPointNewDialogFragment.class.getName());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 15338, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: observeViewModel creates viewModel, which setupChildViews reads for the
        // tab titles, and both need the views bound first.
        bindViews(view);
        observeViewModel();
        setupChildViews();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            // Drops the delayed animation post from onResume so it cannot touch the window after
            // the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), SelectEndPointNewDialogFragment.this);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15336, new Class[]{}, Void.TYPE).isSupported) {
            ActivityInfo.endOnResumeFragment(getActivity(), SelectEndPointNewDialogFragment.this);
            return;
        }
        super.onResume();
        // onStop clears the window animation, so the window returns from a stop unanimated; 500 ms
        // after resuming this post sets top_dialog_anim again for later transitions such as
        // dismissal.
        handler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15356, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setWindowAnimations(R.style.top_dialog_anim);
            }
        }, 500L);
        ActivityInfo.endOnResumeFragment(getActivity(), SelectEndPointNewDialogFragment.this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Clearing the animation while stopped keeps the window from animating as it is hidden and
        // shown again across a stop and restart.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15350, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each id must exist in dialog_fragment_select_new_end_point; a missing one leaves its
        // field null and fails at its first use in the later setup steps.
        startPointText = view.findViewById(R.id.tvStartPoint);
        selectEndPointText = view.findViewById(R.id.tvSelectEndPoint);
        endPointContainer = view.findViewById(R.id.tvEndPoint);
        scrollView = view.findViewById(R.id.scrollView);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        adImage = view.findViewById(R.id.ivAd);
        emptyGroup = view.findViewById(R.id.groupEmpty);
        emptyText = view.findViewById(R.id.tvEmpty);
        emptyImage = view.findViewById(R.id.ivEmpty);
        bottomBar = view.findViewById(R.id.bottom_bar);
        cityRecyclerView = view.findViewById(R.id.select_city_recycle_view);
    }

    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so it and its LiveData
        // values outlive configuration changes.
        viewModel = new ViewModelProvider(this).get(SelectEndPointViewModel.class);

        // The observers use the fragment rather than its view lifecycle as owner, so they stay
        // registered until the fragment is destroyed and only receive values while it is at least
        // started, which is after setupChildViews has built the adapter and pages.
        viewModel.locationLiveData.observe(SelectEndPointNewDialogFragment.this, new Observer<MapPointEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@NonNull MapPointEntity pointEntity) {
                if (PatchProxy.proxy(new Object[]{pointEntity}, this, changeQuickRedirect, false, 15369, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null or empty short address is replaced by the 定位中... placeholder so the
                // header always has text to show.
                String address = pointEntity.getShort_address();
                if (TextUtils.isEmpty(address)) {
                    address = "定位中...";
                }
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("从「").append(address).append("」");
                // The bold span covers exactly the address: for address ABC the builder holds
                // 从「ABC」 with length 6, so the span runs from 6-3-1=2 to 5, the three address
                // characters.
                sb.setSpan(new FontStyleSpan(Typeface.DEFAULT_BOLD), sb.length() - address.length() - 1, sb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 出发 is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the
                // bold range from spreading onto it.
                sb.append("出发");
                startPointText.setText(sb);
            }
        });

        viewModel.cityNameLiveData.observe(SelectEndPointNewDialogFragment.this, new Observer<Triple2<String, String, Integer>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Triple2<String, String, Integer> cityNames) {
                if (PatchProxy.proxy(new Object[]{cityNames}, this, changeQuickRedirect, false, 15370, new Class[]{Triple2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null triple leaves both tabs as they are.
                if (cityNames == null) {
                    return;
                }

                // Tab 0 shows first in inner-city mode with a 16dp normal-weight count view,
                // otherwise the fixed title 热门城市 with an 18dp bold count view; sizes are converted
                // to pixels before being set.
                DidaTabLayout.Tab tabAt = tabLayout.getTabAt(0);
                if (tabAt != null) {
                    if (isInnerCity) {
                        tabAt.setText(cityNames.first);
                        View view = tabAt.getCustomView();
                        if (view != null) {
                            TextView count = view.findViewById(R.id.count);
                            if (count != null) {
                                count.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(16.0F));
                                count.setTypeface(Typeface.create(count.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                            }
                        }
                    } else {
                        tabAt.setText("热门城市");
                        View view = tabAt.getCustomView();
                        if (view != null) {
                            TextView count = view.findViewById(R.id.count);
                            if (count != null) {
                                count.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(18.0F));
                                count.setTypeface(Typeface.create(count.getTypeface(), Typeface.BOLD), Typeface.NORMAL);
                            }
                        }
                    }
                }
                // Tab 1 takes its title from second, and its count badge shows third only when it
                // is positive. Example: ("A","B",7) shows the badge 7, while ("A","B",0) or a null
                // third hides it.
                DidaTabLayout.Tab tab1 = tabLayout.getTabAt(1);
                if (tab1 != null) {
                    tab1.setText(cityNames.second);
                    View v = tab1.getCustomView();
                    if (v != null) {
                        TextView count = v.findViewById(R.id.count);
                        if (count != null) {
                            if (cityNames.third != null && cityNames.third > 0) {
                                count.setVisibility(View.VISIBLE);
                                count.setText(String.valueOf(cityNames.third));
                            } else {
                                count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        viewModel.hotZoneLiveData.observe(SelectEndPointNewDialogFragment.this, new Observer<List<? extends IPoiEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<? extends IPoiEntity> poiEntityList) {
                if (PatchProxy.proxy(new Object[]{poiEntityList}, this, changeQuickRedirect, false, 15371, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // updateEmptyView runs first on every delivery and returns true when the empty or
                // error state took over, in which case the list is not touched; an empty zone list
                // hides the tab strip.
                if (!updateEmptyView() && cityListFragment != null) { // 显示列表
                    if (CollectionUtils.isEmpty(poiEntityList)) {
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                    cityListFragment.updatePoiList((List) poiEntityList);
                }
            }
        });

        viewModel.hotCityListResult.observe(SelectEndPointNewDialogFragment.this, new Observer<ProvinceCityListResultEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(ProvinceCityListResultEntity data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15358, new Class[]{ProvinceCityListResultEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!updateEmptyView() && cityListFragment != null) { // 显示列表
                    // The raw cast lets the hot cities be handled as IPoiEntity entries, whose
                    // selected flags are set below.
                    List<IPoiEntity> poiEntityList = (List) data.getHot_city();
                    if (CollectionUtils.isEmpty(poiEntityList)) {
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                    List<? extends IPoiEntity> select_city_list = data.getEnd_city_list();
                    // Cities the server reports as already chosen fill the strip and the confirm
                    // label, and every hot city whose title equals one of them is marked selected.
                    // Example: hot cities A, B, C with B chosen mark only B. Flags on the other
                    // hot cities are not cleared here.
                    if (select_city_list != null && select_city_list.size() != 0) {
                        cityAdapter.setSelectedCities((List) select_city_list);
                        updateConfirmText(select_city_list.size());
                        for (int i = 0; i < poiEntityList.size(); i++) {
                            for (int j = 0; j < select_city_list.size(); j++) {
                                if (poiEntityList.get(i).getTitle().equals(select_city_list.get(j).getTitle())) {
                                    poiEntityList.get(i).setSelected(true);
                                }
                            }
                        }
                    }
                    // The chosen list goes to page 0 before the hot cities are shown, and it is
                    // passed even when null or empty.
                    cityListFragment.addPoiList((List) select_city_list);
                    cityListFragment.updatePoiList(poiEntityList);
                }
            }
        });

        viewModel.innerCityResultLiveData.observe(SelectEndPointNewDialogFragment.this, new Observer<InnerCityHotListResultEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(InnerCityHotListResultEntity data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15359, new Class[]{InnerCityHotListResultEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                List<? extends IPoiEntity> select_city_list = data.getEnd_point_list();

                // Only a non-empty chosen list changes anything: it fills the strip and the label,
                // then each zone's flag is cleared and set again when any of its hot businesses
                // shares a title with a strip entry.
                if (select_city_list != null && select_city_list.size() > 0) {
                    cityAdapter.setSelectedCities((List) select_city_list);
                    updateConfirmText(select_city_list.size());
                    // Reads the zone list currently held, so if zones have not arrived yet no zone
                    // flags are recomputed and page 0 gets no extra entries.
                    List<ZoneStatEntity> hotZoneData = (List) viewModel.hotZoneLiveData.getValue();
                    if (hotZoneData != null) {
                        //遍历zonelv和businessLv
                        for (int i = 0; i < hotZoneData.size(); i++) {
                            ZoneStatEntity zoneStatEntity = hotZoneData.get(i);
                            zoneStatEntity.setSelected(false);
                            List<BusinessStatEntity> hotBusinessList = zoneStatEntity.getHot_business();
                            //遍历selectCities
                            if (cityAdapter != null && cityAdapter.getSelectedCities() != null) {
                                for (int j = 0; j < hotBusinessList.size(); j++) {
                                    for (int k = 0; k < cityAdapter.getSelectedCities().size(); k++) {
                                        if (cityAdapter.getSelectedCities().get(k).getTitle().equals(hotBusinessList.get(j).getTitle())) {
                                            zoneStatEntity.setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Unlike the hot-zone observer, this passes the zones to addPoiList, not
                        // updatePoiList.
                        cityListFragment.addPoiList((List) hotZoneData);
                    }
                }
            }
        });

        viewModel.suggestionLiveData.observe(SelectEndPointNewDialogFragment.this, new Observer<List<? extends IPoiEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<? extends IPoiEntity> businessEntityList) {
                if (PatchProxy.proxy(new Object[]{businessEntityList}, this, changeQuickRedirect, false, 15360, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (businessListFragment != null) {
                    // 根据已选列表恢复选中状态
                    if (cityAdapter != null && cityAdapter.getSelectedCities() != null) {
                        //遍历businessEntityList，判断type，删除type为3的，设置选中状态
                        Iterator<? extends IPoiEntity> iterator = businessEntityList.iterator();
                        while (iterator.hasNext()) {
                            IPoiEntity businessEntity = iterator.next();
                            if (businessEntity.getType() == 3) {
                                iterator.remove();
                            } else {
                                businessEntity.setSelected(false);
                                // Each remaining entry ends up selected exactly when its title
                                // matches some strip entry; clearing the flag first stops earlier
                                // picks from lingering.
                                for (int i = 0; i < cityAdapter.getSelectedCities().size(); i++) {
                                    if (businessEntity.getTitle().equals(cityAdapter.getSelectedCities().get(i).getTitle())) {
                                        businessEntity.setSelected(true);
                                    }
                                }
                            }
                        }
                    } else {
                        //遍历businessEntityList，判断type，删除type为3的，其余取消选中
                        Iterator<? extends IPoiEntity> iterator = businessEntityList.iterator();
                        while (iterator.hasNext()) {
                            IPoiEntity businessEntity = iterator.next();
                            if (businessEntity.getType() == 3) {
                                iterator.remove();
                            } else {
                                businessEntity.setSelected(false);
                            }
                        }
                    }
                    // Page 1 first receives the strip's list and then the filtered suggestions,
                    // and the pager then switches to it, so posting suggestions is what brings the
                    // business page forward.
                    businessListFragment.addPoiList(cityAdapter.getSelectedCities());
                    businessListFragment.updatePoiList((List) businessEntityList);
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // A lambda, so this here is the fragment and the outer changeQuickRedirect is used.
        viewModel.adLiveData.observe(SelectEndPointNewDialogFragment.this, ad -> {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 15354, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!updateEmptyView()) {
                // Only the first ad entry is used, and only when it has a non-empty image URL; in
                // every other case the image view is hidden.
                if (ad != null && !CollectionUtils.isEmpty(ad.getList()) && !TextUtils.isEmpty(ad.getList().get(0).getImageUrl())) {
                    adImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlWithContextOnly(getContext(), ad.getList().get(0).getImageUrl(), adImage);
                    adImage.setOnClickListener(new SelectEndPointNewAdClickListener(SelectEndPointNewDialogFragment.this, ad));
                } else {
                    adImage.setVisibility(View.GONE);
                }
            }
        });

        // Starts the load only after all observers exist; values set now are delivered once the
        // fragment starts.
        viewModel.loadForLocation(isInnerCity, location, true);
    }

    private boolean isAdEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15344, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Empty when there is no view model, no ad value, an empty ad list, or a first entry
        // without an image URL, the same test the ad observer uses for visibility.
        return viewModel == null ||
                viewModel.adLiveData.getValue() == null ||
                CollectionUtils.isEmpty(viewModel.adLiveData.getValue().getList()) || TextUtils.isEmpty(viewModel.adLiveData.getValue().getList().get(0).getImageUrl());
    }

    private boolean isCityListEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15347, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Hot zones feed page 0 in inner-city mode; no view model counts as empty.
        return viewModel == null || CollectionUtils.isEmpty(viewModel.hotZoneLiveData.getValue());
    }

    private boolean isBusinessListEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15345, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Used for the empty-state test only in inner-city mode.
        return viewModel == null || CollectionUtils.isEmpty(viewModel.hotBusinessLiveData.getValue());
    }

    private boolean isHotListEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15346, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Used for the empty-state test only outside inner-city mode.
        return viewModel == null || CollectionUtils.isEmpty(viewModel.historyLiveData.getValue());
    }

    /**
     * 更新列表状态
     *
     * @return 列表是否为空
     */
    private boolean updateEmptyView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15343, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A detached fragment reports empty so callers skip touching its views.
        if (!isAdded()) {
            return true;
        }
        scrollView.setVisibility(View.VISIBLE);
        // A network error wins over the empty check: a zone load error in either mode, or an
        // inner-city load error in inner-city mode, shows the retry text instead of the list.
        if (viewModel != null && (viewModel.zoneNetError || (isInnerCity && viewModel.innerCityNetError))) { // 网络错误
            emptyText.setText(buildNetworkErrorText());
            // LinkMovementMethod is needed for the ClickableSpan inside the text to receive taps.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
            emptyImage.setImageResource(R.drawable.icon_netless_address_homepage);
            emptyGroup.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else if (isAdEmpty() && ((isInnerCity && isBusinessListEmpty()) || (!isInnerCity && isHotListEmpty())) && isCityListEmpty()) { // 完全空
            emptyText.setText(ResourceUtil.getInstance().getString(R.string.carpool_driver_inner_city_select_page_empty_text));
            emptyImage.setImageResource(R.drawable.img_empty_choose_address);
            emptyGroup.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            // This is the only branch that returns false, meaning the caller may fill its list.
            emptyGroup.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private SpannableStringBuilder buildNetworkErrorText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15348, new Class[0], SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        // The clickable span begins after the 9 characters of errorText and covers the 4
        // characters of refreshText, so it spans offsets 9 to 13.
        String errorText = "当前网络状况不佳，";
        String refreshText = "点击重试";
        SpannableStringBuilder errorBuilder = new SpannableStringBuilder(errorText);
        int length = errorBuilder.length();
        errorBuilder.append(refreshText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 15362, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(widget);
                // Retries with the latest location from the view model; with no location value a
                // tap does nothing.
                if (viewModel != null && viewModel.locationLiveData.getValue() != null) {
                    viewModel.loadForLocation(isInnerCity, viewModel.locationLiveData.getValue(), true);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 15363, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.updateDrawState(ds);
                // The tap target is drawn bold in its own color without underline; super runs
                // first so these settings override its defaults.
                ds.setColor(Color.parseColor("#FF108FA2"));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        errorBuilder.setSpan(clickableSpan, length, errorBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return errorBuilder;
    }

    public SelectEndPointNewDialogFragment setCallback(OnEndPointSelectedListener callback) {
        this.callback = callback;
        return this;
    }

    private void setupChildViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The back icon closes the dialog without submitting the strip.
        bottomBar.setOnBackImageViewClickListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15355, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            dismiss();
        });
        bottomBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRightTextClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15357, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The strip is submitted before dismiss, and the dialog closes even when
                // confirmSelectionAction returned early.
                confirmSelectionAction();
                dismiss();
            }
        });

        // The end-point row's listener is set in both modes below, but the row is GONE in
        // inner-city mode, so its clicks only arrive in city mode.
        if (isInnerCity) {
            selectEndPointText.setVisibility(View.VISIBLE);
            endPointContainer.setVisibility(View.GONE);
        } else {
            selectEndPointText.setVisibility(View.GONE);
            endPointContainer.setVisibility(View.VISIBLE);
        }
        endPointContainer.setOnClickListener(this);
        cityAdapter = new SelectCityAdapter();
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        cityRecyclerView.setAdapter(cityAdapter);
        // Adds an 8dp spacing through FirstSpaceItemDecoration to the horizontal strip.
        cityRecyclerView.addItemDecoration(new FirstSpaceItemDecoration(ScreenUtil.dpToPx(getContext(), 8)));

        cityAdapter.setSelectListener(new SelectCityAdapter.OnItemSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onItemSelected(IPoiEntity value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 15364, new Class[]{IPoiEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                //删除头部 横向滚动列表的当前value
                if (cityAdapter != null) {
                    // Every strip entry with the tapped title is removed, not only the tapped
                    // object, and then the strip and confirm label are refreshed with the
                    // shortened list.
                    List<IPoiEntity> getCities = cityAdapter.getSelectedCities();
                    //遍历找到equal item，删之
                    Iterator<IPoiEntity> iterator = getCities.iterator();
                    while (iterator.hasNext()) {
                        IPoiEntity item = iterator.next();
                        if (item.getTitle().equals(value.getTitle())) {
                            iterator.remove();
                        }
                    }
                    cityAdapter.setSelectedCities(getCities);
                    updateConfirmText(getCities.size());
                }
                //市内
                if (isInnerCity) {
                    // Zone flags are recomputed from the reduced strip: a zone stays selected only
                    // if one of its hot businesses still shares a title with a strip entry.
                    List<ZoneStatEntity> zones = (List) viewModel.hotZoneLiveData.getValue();
                    if (viewModel.hotZoneLiveData.getValue() != null) {
                        //遍历zonelv和businessLv
                        for (int i = 0; i < zones.size(); i++) {
                            ZoneStatEntity zoneEntity = zones.get(i);
                            zoneEntity.setSelected(false);
                            List<BusinessStatEntity> businessList = zoneEntity.getHot_business();
                            //遍历selectCities
                            if (cityAdapter != null && cityAdapter.getSelectedCities() != null) {
                                for (int j = 0; j < businessList.size(); j++) {
                                    for (int k = 0; k < cityAdapter.getSelectedCities().size(); k++) {
                                        if (cityAdapter.getSelectedCities().get(k).getTitle().equals(businessList.get(j).getTitle())) {
                                            zoneEntity.setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //获取poiList,设置当前选中状态,更新businessLv；
                    List<IPoiEntity> businessEntityList = businessListFragment.getPoiList();
                    //有就取消选中
                    if (businessEntityList != null) {
                        // indexOf compares with equals rather than by title, and only its first
                        // match is unselected.
                        int index = businessEntityList.indexOf(value);
                        if (index != -1) {
                            businessEntityList.get(index).setSelected(false);
                        }
                    }
                    //更新businessEntityList、zoneList
                    businessListFragment.updatePoiList(businessEntityList);
                    // Both pages redraw: the business list with the cleared flag and the zone list
                    // with the recomputed flags.
                    cityListFragment.updatePoiList((List) zones);
                } else {
                    //热门城市
                    //获取当前poiList,设置当前选中状态
                    List<IPoiEntity> cityEntities = cityListFragment.getPoiList();
                    //取消选中
                    if (cityEntities != null) {
                        // Same equals-based lookup on the hot-city list; only the first equal
                        // entry is unselected.
                        int index = cityEntities.indexOf(value);
                        if (index != -1) {
                            cityEntities.get(index).setSelected(false);
                        }
                    }
                    //更新城市列表
                    cityListFragment.updatePoiList(cityEntities);
                }

            }
        });

        tabLayout.setupWithViewPager(viewPager);
        // A transparent drawable is set as the indicator, so the selected tab shows no underline
        // bar.
        tabLayout.setSelectedTabIndicator(R.drawable.transparent);
        List<String> titles = new ArrayList<>();
        // Titles are taken from cityNameLiveData as it stands now and may be null; the
        // cityNameLiveData observer sets the real tab texts once a triple arrives.
        titles.add(viewModel.cityNameLiveData.getValue() == null ? null : viewModel.cityNameLiveData.getValue().first);// 第一个TAB可能是区域或者热门城市
        titles.add(viewModel.cityNameLiveData.getValue() == null ? null : viewModel.cityNameLiveData.getValue().second);

        List<EndPointListNewFragment> fragmentList = new ArrayList<>();
        // Both pages are built in the current mode and differ only in the second argument.
        cityListFragment = EndPointListNewFragment.newInstance(isInnerCity, true);
        businessListFragment = EndPointListNewFragment.newInstance(isInnerCity, false);
        cityListFragment.setItemClickListener(new EndPointListNewFragment.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(IPoiEntity item, int pos) {
                if (PatchProxy.proxy(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 15365, new Class[]{IPoiEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (item == null) {
                    return;
                }
                // Callbacks here run in one of two modes, picked by isInnerCity as set in
                // onCreate.
                if (isInnerCity) { //区域
                    if (item.getType() == 1) { //如果点击的是商圈
                        // A business entry is copied into a new BusinessStatEntity holding only
                        // title and type, saved as a stat, reported, and the dialog closes.
                        BusinessStatEntity business = new BusinessStatEntity();
                        business.setTitle(item.getTitle());
                        business.setType(item.getType());
                        viewModel.saveBusinessStat(business);
                        if (callback != null) {
                            callback.onBusinessSelected(business);
                        }
                        dismiss();
                    } else { //点击的是区域
                        List<ZoneStatEntity> zoneEntityList = (List) viewModel.hotZoneLiveData.getValue();
                        // pos must index the zone list currently held; taps outside it, or with no
                        // zones, are ignored.
                        if (!CollectionUtils.isEmpty(zoneEntityList) && pos >= 0 && pos < zoneEntityList.size()) {
                            ZoneStatEntity clickedZoneEntity = zoneEntityList.get(pos);
                            viewModel.setCurrentZonePosition(pos);
                            if (!CollectionUtils.isEmpty(clickedZoneEntity.getHot_business())) { // 有热门才重新覆盖，否则不刷新
                                // Posting the same zone list runs the hot-zone observer again, and
                                // posting this zone's businesses runs the suggestion observer,
                                // which fills page 1 and switches to it.
                                viewModel.hotZoneLiveData.postValue(zoneEntityList);
                                viewModel.suggestionLiveData.postValue(clickedZoneEntity.getHot_business());
                            }
                            // Keeps tab 0's text and puts the zone on tab 1. Example: tapping zone
                            // X with num 12 yields (first, "X", 12), so tab 1 reads X with badge
                            // 12; num 0 hides the badge.
                            viewModel.cityNameLiveData.postValue(new Triple2<>(viewModel.cityNameLiveData.getValue().first, item.getTitle(), item.getNum()));
                        }
                    }
                } else { //城市
                    // Only CityStatEntity items are saved and reported, but in city mode the
                    // dialog closes for any non-null item.
                    if (item instanceof CityStatEntity) {
                        CityStatEntity cityStatEntity = (CityStatEntity) item;
                        ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                        cityEntity.setId(cityStatEntity.getCity_id());
                        cityEntity.setCityName(cityStatEntity.getCity_name());
                        viewModel.saveCityHistory(cityEntity);
                        if (callback != null) {
                            callback.onCitySelected(cityEntity.getId(), cityEntity.getCityName(), cityEntity.getBaidu_city_id());
                        }
                    }
                    dismiss();
                }
            }
        });

        businessListFragment.setItemClickListener(new EndPointListNewFragment.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(IPoiEntity item, int pos) {
                if (PatchProxy.proxy(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 15366, new Class[]{IPoiEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (item == null) {
                    return;
                }
                // Only BusinessStatEntity items are saved and reported; other item types leave the
                // dialog open.
                if (item instanceof BusinessStatEntity) {
                    SelectEndPointViewModel selectEndPointViewModel = viewModel;
                    BusinessStatEntity data = (BusinessStatEntity) item;
                    selectEndPointViewModel.saveBusinessStat(data);
                    if (callback != null) {
                        callback.onBusinessSelected(data);
                    }
                    dismiss();
                }
            }
        });

        cityListFragment.setPoiListListener(new EndPointListNewFragment.PoiListListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPoiListChanged(List<IPoiEntity> entityList) {
                if (PatchProxy.proxy(new Object[]{entityList}, this, changeQuickRedirect, false, 15367, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                //更新城市adapter
                cityAdapter.setSelectedCities(entityList);
                // setSelectedCities above receives the list even when it is null; only the label
                // update is skipped then.
                if (entityList != null) {
                    updateConfirmText(entityList.size());
                }
            }
        });
        businessListFragment.setPoiListListener(new EndPointListNewFragment.PoiListListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPoiListChanged(List<IPoiEntity> entityList) {
                if (PatchProxy.proxy(new Object[]{entityList}, this, changeQuickRedirect, false, 15368, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                //更新选中状态
                List<ZoneStatEntity> zoneEntityList = (List) viewModel.hotZoneLiveData.getValue();
                // Zone flags follow the business page's selection: each zone is cleared, then set
                // when any of its hot businesses shares a title with an entry in entityList.
                if (viewModel.hotZoneLiveData.getValue() != null) {
                    //遍历zoneEntityList和businessList
                    for (int i = 0; i < zoneEntityList.size(); i++) {
                        ZoneStatEntity zoneEntity = zoneEntityList.get(i);
                        zoneEntity.setSelected(false);
                        List<BusinessStatEntity> businessList = zoneEntity.getHot_business();
                        //遍历selectCities
                        for (int j = 0; j < businessList.size(); j++) {
                            for (int k = 0; k < entityList.size(); k++) {
                                if (entityList.get(k).getTitle().equals(businessList.get(j).getTitle())) {
                                    zoneEntity.setSelected(true);
                                }
                            }
                        }
                    }
                }

                //更新区域数据
                cityListFragment.updatePoiList((List) zoneEntityList);
                //加入到城市adapter
                cityAdapter.setSelectedCities(entityList);
                if (entityList != null) {
                    updateConfirmText(entityList.size());
                }
            }
        });
        // Order sets page indexes: zones or cities at 0, businesses at 1, which the suggestion
        // observer's setCurrentItem(1) relies on.
        fragmentList.add(cityListFragment);
        fragmentList.add(businessListFragment);
        // Pages restored after recreation are dropped so the adapter shows the new instances.
        FragmentTransaction staleTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof EndPointListNewFragment) {
                staleTransaction.remove(fragment);
            }
        }
        // commitNow removes them right away, before the new adapter starts adding its own pages to
        // the same child manager.
        staleTransaction.commitNow();
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager(), titles, fragmentList));
        viewPager.setNoScroll(true); // 不允许左右滑动
    }

    private void updateConfirmText(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15349, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: 0 gives 确认目的地 and 3 gives 确认3个目的地.
        if (size == 0) bottomBar.setRightText("确认目的地");
        else bottomBar.setRightText("确认" + size + "个目的地");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void confirmSelectionAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both the strip adapter and homePageViewModel must be present; otherwise neither the
        // report nor the hand-over happens.
        if (cityAdapter != null && homePageViewModel != null) {
            //上报计数
            reportCityCountEvent(cityAdapter.getSelectedCities().size(), isInnerCity);
            // The whole strip list, possibly empty, is handed over together with the mode.
            homePageViewModel.changeNearRoutes(cityAdapter.getSelectedCities(), isInnerCity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15352, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RC_SELECT_END_POINT && data != null) {
            // The picked point arrives as the select_city_location extra, and its city is saved to
            // history first.
            MapPointEntity mapPointEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
            ProvinceCityEntity cityEntity = mapPointEntity.getCity();
            viewModel.saveCityHistory(cityEntity);
            CityStatEntity entity = new CityStatEntity();
            entity.setCity_id(cityEntity.getId());
            entity.setCity_name(cityEntity.getCity_name());

            if (cityAdapter != null && cityAdapter.getSelectedCities() != null) {
                // The limit is checked before duplicates are removed, so once the strip holds five
                // entries any result is turned away with the toast.
                if (cityAdapter.getSelectedCities().size() > 4) {
                    ToastUtil.showToast("最多只能选择5个");
                    return;
                }
                // Removing a same-title entry before appending moves a re-picked city to the end.
                // Example: strip A, B with A picked again becomes B, A.
                Iterator<IPoiEntity> iterator = cityAdapter.getSelectedCities().iterator();
                while (iterator.hasNext()) {
                    IPoiEntity item = iterator.next();
                    if (item.getTitle().equals(entity.getTitle())) {
                        iterator.remove();
                    }
                }
                cityAdapter.getSelectedCities().add(entity);
                // The list was changed in place rather than through setSelectedCities, so the
                // adapter is told to redraw.
                cityAdapter.notifyDataSetChanged();
                updateConfirmText(cityAdapter.getSelectedCities().size());
                //将POI设置为选中状态
                if (cityListFragment.getPoiList() != null && cityListFragment.getPoiList().size() > 0) {
                    for (int i = 0; i < cityListFragment.getPoiList().size(); i++) {
                        if (cityListFragment.getPoiList().get(i).getTitle().equals(entity.getTitle())) {
                            cityListFragment.getPoiList().get(i).setSelected(true);
                        }
                    }
                    cityListFragment.updatePoiList(cityListFragment.getPoiList());
                }
            }
        }
    }


    /**
     * These four overrides only wrap the superclass call in ActivityInfo start and end calls.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), SelectEndPointNewDialogFragment.this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), SelectEndPointNewDialogFragment.this, hidden);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), SelectEndPointNewDialogFragment.this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), SelectEndPointNewDialogFragment.this);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), SelectEndPointNewDialogFragment.this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), SelectEndPointNewDialogFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), SelectEndPointNewDialogFragment.this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), SelectEndPointNewDialogFragment.this, isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        // onClickEventEnd is called on both exits so the enter and end calls stay paired.
        MethodInfo.onClickEventEnter(view, SelectEndPointNewDialogFragment.this);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15351, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            // Only the end-point row acts; the result returns under RC_SELECT_END_POINT.
            case R.id.tvEndPoint:
                SelectPointActivity.startSelectPoint(this, RC_SELECT_END_POINT);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    private void reportCityCountEvent(int cityCount, boolean isTalreVex) {
        if (PatchProxy.proxy(new Object[]{new Integer(cityCount), new Byte(isTalreVex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15353, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("num", cityCount);
        // type is 5 when the flag is true and 6 otherwise, sent with the picked count under a
        // fixed event name.
        params.put("type", isTalreVex ? 5 : 6);
        AdReporter.onEvent(getActivity(), "ckd_nearTemporaryRoute_ConfirmAddress_view", params);
    }

    // 选择结果回调接口
    public interface OnEndPointSelectedListener {
        /**
         * Called from page 0 in city mode with the picked city's id and name; the third argument
         * comes from the new ProvinceCityEntity's own getter.
         */
        void onCitySelected(int cityId, String cityName, int djCityId);

        /**
         * Called from either page when a business entry is tapped, right before the dialog
         * dismisses.
         */
        void onBusinessSelected(BusinessStatEntity entity);
    }

    /**
     * Serves the two list fragments built in setupChildViews by position, titles taken from a
     * parallel list.
     */
    public static final class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        public final List<String> titles;
        public final List<EndPointListNewFragment> fragments;

        public SimpleFragmentPagerAdapter(@NonNull FragmentManager fragmentManager, List<String> titleList, List<EndPointListNewFragment> fragmentList) {
            // With this behavior only the page on screen reaches RESUMED; the other page is held
            // at STARTED.
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titleList;
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15374, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null or empty fragment list gives zero pages.
            return !CollectionUtils.isEmpty(fragments) ? fragments.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15372, new Class[]{Integer.TYPE}, Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15373, new Class[]{Integer.TYPE}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // Returns the title at position, which may be null while city names are unknown; a
            // null or empty titles list gives an empty title for every page.
            return CollectionUtils.isEmpty(titles) ? "" : titles.get(position);
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            // Pages always come from getItem, so no saved page state is restored.
        }
    }
}
