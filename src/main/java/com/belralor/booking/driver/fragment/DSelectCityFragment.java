/*
 * Shows two city grids for picking a destination, both laid out with FlexboxLayoutManager: a hot
 * list, which holds hot cities or hot group-trip destinations when isFromGroup is set, and a
 * capped recent-search history. onCreateView binds the views and builds the adapters in
 * setupViews. loadData then asks the activity-scoped DInterCitySelectVM to load the hot data and
 * posts the cached history, and the LiveData observers registered in initView feed both lists back
 * into the show methods. Item clicks do not navigate here; they post the chosen entity, a history
 * height or a visibility flag to the shared view model. When history is non-empty, its list ends
 * with a blank entity whose click is handled as expand or clear.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DGroupCityHotAdapter;
import com.belralor.booking.driver.adapter.DSelectCityHistoryAdapter;
import com.belralor.booking.driver.adapter.DSelectCityHotAdapter;
import com.belralor.booking.driver.viewmodel.DInterCitySelectVM;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.HistoryCache;
import app.util2.ScreenUtil;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DSelectCityFragment extends BaseFragmentWithSingleVM<DInterCitySelectVM> {


    @BindView(R.id.rv_history_city)
    public RecyclerView rv_history_city;
    @BindView(R.id.rv_hot_city)
    RecyclerView rv_hot_city;
    @BindView(R.id.sv_container)
    NestedScrollView sv_container;
    @BindView(R.id.hot_empty)
    View hotEmpty;
    @BindView(R.id.include_dinter_publish_route)
    View publish_route;
    @BindView(R.id.ll_hot_city_title)
    ViewGroup ll_hot_city_title;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Both hot adapters are created in setupViews, but only the one matching isFromGroup is
     * attached to rv_hot_city; historyAdapter backs rv_history_city.
     */
    public DSelectCityHotAdapter hotAdapter;
    public DGroupCityHotAdapter groupHotAdapter;
    public DSelectCityHistoryAdapter historyAdapter;
    /**
     * Y of the last down event, used by handleTouch to measure a drag; it is reset to 0 on up or
     * cancel.
     */
    public float touchY;
    /**
     * Selects group-destination mode. It is set only by the constructor and read in setupViews and
     * loadData.
     */
    public boolean isFromGroup = false;

    public DSelectCityFragment(boolean isFromGroup) {
        this.isFromGroup = isFromGroup;
    }

    /**
     * When ScreenUtil.isNotEmpty(data) holds, replaces the adapter's items with data. Otherwise
     * appends one blank CityStatEntity. Either way it toggles hotEmpty and rv_history_city in
     * opposite directions.
     */
    private void showHotCities(List<CityStatEntity> data) {
        if (ScreenUtil.isNotEmpty(data)) {
            hotAdapter.getData().clear();
            hotAdapter.addData(data);
            hotEmpty.setVisibility(View.GONE);
            rv_history_city.setVisibility(View.VISIBLE);
        } else {
            // Existing items are not cleared in this branch, so the blank entity lands after
            // whatever is already shown.
            hotAdapter.addData(new CityStatEntity());
            hotEmpty.setVisibility(View.VISIBLE);
            rv_history_city.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as showHotCities but for group destinations, except that the empty case adds no
     * placeholder item; the raw List goes straight to the adapter.
     */
    private void showGroupCities(List data) {
        if (ScreenUtil.isNotEmpty(data)) {
            groupHotAdapter.getData().clear();
            groupHotAdapter.addData(data);
            hotEmpty.setVisibility(View.GONE);
            rv_history_city.setVisibility(View.VISIBLE);
        } else {
            hotEmpty.setVisibility(View.VISIBLE);
            rv_history_city.setVisibility(View.GONE);
        }
    }

    /**
     * Sets spacing from the history state. With no history, the list is hidden with 0dp top
     * padding and the hot title gets 28dp. With history, the title gets 22dp and the list gets
     * 28dp top padding.
     */
    private void showHistoryCities(List<ProvinceCityEntity> data) {
        if (!ScreenUtil.isNotEmpty(data)) {
            rv_history_city.setVisibility(View.GONE);
            rv_history_city.setPadding(
                    rv_history_city.getPaddingLeft(),
                    ScreenUtil.dpToPxInt(getContext(), 0),
                    rv_history_city.getPaddingRight(),
                    rv_history_city.getPaddingBottom());
            ll_hot_city_title.setPadding(
                    ll_hot_city_title.getPaddingLeft(),
                    ScreenUtil.dpToPxInt(getContext(), 28),
                    ll_hot_city_title.getPaddingRight(),
                    ll_hot_city_title.getPaddingBottom());
            return;
        }

        ll_hot_city_title.setPadding(
                ll_hot_city_title.getPaddingLeft(),
                ScreenUtil.dpToPxInt(getContext(), 22),
                ll_hot_city_title.getPaddingRight(),
                ll_hot_city_title.getPaddingBottom());
        rv_history_city.setVisibility(View.VISIBLE);
        rv_history_city.setPadding(
                rv_history_city.getPaddingLeft(),
                ScreenUtil.dpToPxInt(getContext(), 28),
                rv_history_city.getPaddingRight(),
                rv_history_city.getPaddingBottom());
        // The adapter receives the entry count, trailing blank entity included, before its items
        // are replaced.
        historyAdapter.setHistoryCount(data.size());
        historyAdapter.getData().clear();
        historyAdapter.addData(data);
        // After each layout pass, trims items until the flex layout wraps to at most two lines.
        // Each removal triggers another layout, so this listener runs again. E.g. 9 items on 3
        // lines lose index 7, the last real city, and then the lines are re-checked. Because the
        // index is count minus 2, the trailing blank entity stays. With two or fewer lines the
        // listener detaches itself and visibility is set on a later message-loop turn.
        rv_history_city.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Requires the FlexboxLayoutManager that setupViews installs on
                        // rv_history_city.
                        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) rv_history_city.getLayoutManager();
                        List<FlexLine> flexLines = layoutManager.getFlexLines();
                        if (flexLines.size() > 2) {
                            historyAdapter.removeAt(historyAdapter.getItemCount() - 2);
                        } else {
                            rv_history_city.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            rv_history_city.post(() -> setHistoryVisible());
                        }
                    }

                    private void setHistoryVisible() {
                        rv_history_city.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Posts the tapped hot city to selectedCityStat. postValue delivers on the main thread later,
     * so observers see it only after this returns.
     */
    private void onHotCityItemClick(BaseQuickAdapter adapter, View view, int position) {
        CityStatEntity cityStat = hotAdapter.getItem(position);
        viewModel.getSelectedCityStat().postValue(cityStat);
    }

    private void onGroupCityItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.getHotBusiness().postValue(groupHotAdapter.getItem(position));
    }

    /**
     * The last position is the trailing blank entity. If the adapter holds as many items as the
     * view model's full list, nothing was trimmed, so history is cleared on screen and in the
     * stored cache. Otherwise the full list is restored; the trimming listener has already
     * detached, so it is not trimmed again. Any other position posts that city as the selected
     * province.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        if ((historyAdapter.getItemCount() - 1) == position) {
            List<ProvinceCityEntity> datas = viewModel.getHotProvinceCities().getValue();
            // A null list from the view model goes to the else branch.
            if (datas != null && datas.size() == historyAdapter.getItemCount()) {
                historyAdapter.getData().clear();
                rv_history_city.setVisibility(View.GONE);
                ll_hot_city_title.setPadding(
                        ll_hot_city_title.getPaddingLeft(),
                        ScreenUtil.dpToPxInt(getContext(), 28),
                        ll_hot_city_title.getPaddingRight(),
                        ll_hot_city_title.getPaddingBottom());
                // Same key and size limit as in loadHistoryCities, so clear2 acts on the same
                // stored history.
                HistoryCache<ProvinceCityEntity> strCache = new HistoryCache<ProvinceCityEntity>(
                        "search_city_history",
                        ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(),
                        new TypeToken<List<ProvinceCityEntity>>() {
                        }.getType(),
                        (obj, otherObj) -> obj.equals(otherObj));
                strCache.clear2();
            } else {
                historyAdapter.setList(datas);
            }
            historyAdapter.notifyDataSetChanged();
            // Posts the height through selectedTabIndex; it is read right away from
            // rv_history_city's current measured size.
            viewModel.getSelectedTabIndex().postValue(getHistoryHeight());
        } else {
            ProvinceCityEntity city = historyAdapter.getItem(position);
            viewModel.getSelectedProvince().postValue(city);
        }
    }

    /**
     * Vertical space taken by the history list: measured height plus top and bottom margins, e.g.
     * 180px with margins of 8px and 0px gives 188. The cast requires rv_history_city's parent to
     * be a LinearLayout.
     */
    public final int getHistoryHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rv_history_city.getLayoutParams();
        return rv_history_city.getHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Keeps cached entries that have non-empty city names, up to the configured count, and appends
     * a blank ProvinceCityEntity when any remain. E.g. a limit of 6 and 10 cached entries, two of
     * the first eight unnamed, yield 6 cities plus the blank one. The size check runs after each
     * entry is examined, so a limit of 0 lets at most one entry through. The post reaches
     * showHistoryCities through the initView observer.
     */
    public final void loadHistoryCities() {
        HistoryCache<ProvinceCityEntity> strCache = new HistoryCache<>(
                "search_city_history",
                ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(),
                new TypeToken<List<ProvinceCityEntity>>() {
                }.getType(),
                (obj, otherObj) -> isSameCity(obj, otherObj));
        List<ProvinceCityEntity> history = strCache.getHistory();
        // A null history is treated as empty, so an empty list without the trailing entity is
        // posted.
        if (history == null) history = new ArrayList<>();
        List<ProvinceCityEntity> datas = new ArrayList<>();
        for (ProvinceCityEntity curItem : history) {
            if (!TextUtils.isEmpty(curItem.getCityName())) {
                datas.add(curItem);
            }
            if (datas.size() >= ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount()) {
                break;
            }
        }
        if (ScreenUtil.isNotEmpty(datas)) {
            datas.add(new ProvinceCityEntity());
        }
        viewModel.getHotProvinceCities().postValue(datas);
    }

    /**
     * Comparator handed to HistoryCache; it relies on ProvinceCityEntity.equals and needs a
     * non-null first argument.
     */
    public static boolean isSameCity(ProvinceCityEntity city, ProvinceCityEntity otherCity) {
        return city.equals(otherCity);
    }

    /**
     * Reserves 12dp to the right of and below every item, and paints a 12dp band of one color
     * under each visible child, stretched 12dp to the right into the reserved gap.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {

        public Paint paint;
        public Context context;

        /**
         * The color is resolved once here; context is kept for the dp conversions done on every
         * offset and draw call.
         */
        public DividerDecoration(Context context, @ColorRes int colorId) {
            paint = new Paint();
            this.context = context;
            paint.setColor(context.getResources().getColor(colorId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, ScreenUtil.dpToPxInt(context, 12), ScreenUtil.dpToPxInt(context, 12));
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The band spans the parent's padded width, adjusted by the child's margins, and
                // starts just below the child's bottom margin. E.g. at 3x density 12dp is 36px, so
                // a child ending at y=300 with no margin gets a band from 300 to 336.
                int left = parent.getPaddingLeft() + lp.leftMargin;
                int top = view.getBottom() + lp.bottomMargin;
                int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin + ScreenUtil.dpToPxInt(context, 12);
                int bottom = top + ScreenUtil.dpToPxInt(context, 12);
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Observers are bound to the activity's lifecycle rather than the fragment's, so they stay
     * registered for as long as the activity lives.
     */
    @Override
    public void initView() {
        viewModel.getCityStats().observe(requireActivity(), this::showHotCities);
        viewModel.getHotBusinessList().observe(requireActivity(), this::showGroupCities);
        viewModel.getHotProvinceCities().observe(requireActivity(), this::showHistoryCities);
    }

    /**
     * Picks which hot list to load from the mode, then reloads history; all results come back
     * through the LiveData observed in initView.
     */
    public final void loadData() {
        // 获取热门城市数据
        if (!isFromGroup) {
            viewModel.loadHotCities();
        } else {
            viewModel.loadHotBusiness();
        }
        // 获取搜索的城市数据
        loadHistoryCities();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        sv_container.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    /**
     * Posts inlandVisible=false whenever a move event is more than 3px vertically from the
     * recorded down point, so one drag can post it many times. E.g. down at y=100 and a move to
     * 104 posts; a move to 102 does not. Returning false leaves scrolling to the NestedScrollView.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            touchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getY() - touchY) > 3) {
                viewModel.getInlandVisible().postValue(false);
            }
        }
        return false;
    }

    /**
     * Scoped to the activity, so this fragment and DSelectSearchFragment in the same activity
     * share one DInterCitySelectVM and its LiveData.
     */
    @Override
    public DInterCitySelectVM createViewModel() {
        return new ViewModelProvider(getActivity()).get(DInterCitySelectVM.class);
    }

    /**
     * Sets the title, the publish-route visibility and the close icon's bottom margin (10dp in
     * group mode, 94dp otherwise), then builds the adapters. The padding step is posted so that it
     * runs after layout, when publish_route has a measured height.
     */
    public final void setupViews() {
        if (isFromGroup) {
            tv_city.setText("拼团目的地");
            publish_route.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_close.getLayoutParams();
            layoutParams.setMargins((int) ScreenUtil.dpToPxDefault(3), 0, 0, (int) ScreenUtil.dpToPxDefault(10));
            iv_close.setLayoutParams(layoutParams);
        } else {
            tv_city.setText("热门城市");
            publish_route.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_close.getLayoutParams();
            layoutParams.setMargins((int) ScreenUtil.dpToPxDefault(3), 0, 0, (int) ScreenUtil.dpToPxDefault(94));
            iv_close.setLayoutParams(layoutParams);
        }
        publish_route.post(() -> adjustHotCityPadding());

        hotAdapter = new DSelectCityHotAdapter();
        groupHotAdapter = new DGroupCityHotAdapter();
        if (!this.isFromGroup) {
            hotAdapter.setOnItemClickListener(
                    (adapter, view, position) ->
                            onHotCityItemClick(adapter, view, position));

            rv_hot_city.setLayoutManager(new FlexboxLayoutManager(getContext()));

            rv_hot_city.setAdapter(hotAdapter);
        } else {
            groupHotAdapter.setOnItemClickListener(
                    (adapter, view, position) ->
                            onGroupCityItemClick(adapter, view, position));

            rv_hot_city.setLayoutManager(new FlexboxLayoutManager(getContext()));

            rv_hot_city.setAdapter(groupHotAdapter);
        }

        historyAdapter = new DSelectCityHistoryAdapter();
        historyAdapter.setOnItemClickListener(
                (adapter, view, position) ->
                        onHistoryItemClick(adapter, view, position));

        rv_history_city.setLayoutManager(new FlexboxLayoutManager(getContext()));

        rv_history_city.setAdapter(historyAdapter);
        rv_history_city.addItemDecoration(new DividerDecoration(getContext(), R.color.ve));
    }

    /**
     * Bottom padding becomes publish_route's height plus 20px, e.g. a 150px route bar gives 170px.
     */
    private void adjustHotCityPadding() {
        rv_hot_city.setPadding(
                rv_hot_city.getPaddingLeft(),
                rv_hot_city.getPaddingTop(),
                rv_hot_city.getPaddingRight(),
                publish_route.getHeight() + 20
        );
    }

    /**
     * The publish route posts interCityEnabled=true to the shared view model; close delegates to
     * the activity's back handling.
     */
    @OnClick({R.id.include_dinter_publish_route, R.id.iv_close})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.include_dinter_publish_route:
                viewModel.getInterCityEnabled().postValue(true);
                break;
            case R.id.iv_close:
                mActivity.onBackPressed();
                break;
        }
    }

    /**
     * Binding must come first because the next three calls use bound views. setupViews must also
     * precede the data callbacks, since the show methods use the adapters it creates.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.oh, container, false);
        ButterKnife.bind(this, rootView);

        setupViews();
        setupTouchListener();
        loadData();

        return rootView;
    }
}
