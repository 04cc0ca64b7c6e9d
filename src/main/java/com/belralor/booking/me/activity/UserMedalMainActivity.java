/*
 * Shows the signed-in user's medals in two tabs: common medals in a three-column grid and limited
 * medals in a vertical list, with per-tab counts, a rank subtitle and a button that opens a share
 * wall. onCreate selects the common tab and sets the button to its disabled state, then fetches
 * the medal list asynchronously. Each response replaces medalList, drops entries whose type and
 * status are both 2, and rebuilds the lists, counts and button from it. Tapping a common medal
 * requests its detail, and pendingMedalId lets only the most recent tap act on its response.
 * Tapping a limited medal opens its activity URL in a web view.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.SimpleMedalInfoEntity;
import com.belralor.booking.entity.jsonentity.GetAllMedalsList;
import com.belralor.booking.entity.jsonentity.GroupMedalInfo;
import com.belralor.booking.me.entity.GetObtainMedalList;
import com.belralor.booking.widget.BottomNavigationBar;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TimeUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户勋章列表
 */
@Instrumented
public class UserMedalMainActivity extends BaseActivity {

    /**
     * Tab identifiers accepted by switchTab; any other value makes switchTab return without
     * changing anything.
     */
    public static final int TAB_COMMON = 1;
    public static final int TAB_LIMITED = 2;

    /**
     * Evaluated once, when the class is first initialised, so later config changes do not affect
     * launch in the same process; launch compares it with 1.
     */
    public static final int threshPageFlag = DynamicConfigManager.getInstance().getConfig().getisGotoThreshUserMedalPage();

    @BindView(R.id.iv_back)
    public View ivBack;
    @BindView(R.id.layout_tab_1)
    public ViewGroup layoutTab1;
    @BindView(R.id.layout_tab_2)
    public ViewGroup layoutTab2;
    @BindView(R.id.tab_title_1)
    public TextView tvTabTitle1;
    @BindView(R.id.tab_title_2)
    public TextView tvTabTitle2;
    @BindView(R.id.tab_count_1)
    public TextView tvTabCount1;
    @BindView(R.id.tab_count_2)
    public TextView tvTabCount2;
    @BindView(R.id.tab_bottom_line_1)
    public View tvTabBottomLine1;
    @BindView(R.id.tab_bottom_line_2)
    public View tvTabBottomLine2;
    @BindView(R.id.sub_title)
    public TextView tvSubTitle;
    @BindView(R.id.rv_list_medal_success)
    public RecyclerView rvListSuccess;
    @BindView(R.id.rv_list_medal_honour)
    public RecyclerView rvListHonour;
    @BindView(R.id.v_shadow_medal_success)
    public View vShadowSuccess;
    @BindView(R.id.v_shadow_medal_honour)
    public View vShadowHonour;
    @BindView(R.id.btn_show_medal)
    public TextView btnShowMedal;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.ll_container)
    public ViewGroup ll_container;
    @BindView(R.id.ll_empty)
    public View llEmpty;
    @BindView(R.id.ll_tab)
    public LinearLayout ll_tab;

    /**
     * Null until the first list response arrives, then replaced wholesale on each refetch; the
     * view-building methods all read from it.
     */
    public GetAllMedalsList medalList;
    /**
     * Id of the most recent medal-detail request, -1 before any tap; detail responses for any
     * other id are dropped.
     */
    public int pendingMedalId = -1;

    /**
     * A flag value of exactly 1 routes to ThreshUserMedalActivity instead; any other value opens
     * this screen.
     */
    public static void launch(Context context) {
        if (threshPageFlag == 1) {
            ThreshUserMedalActivity.launch(context);
        } else {
            Intent intent = new Intent(context, UserMedalMainActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the status bar style here, relative to ll_container, and answers false to the
        // base class.
        ScreenUtil.setStatusBarStyle(this, ll_container, true);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(UserMedalMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Views must be bound before switchTab and initInputMethodManager touch them. At this
        // point medalList is still null, so switchTab keeps the empty view hidden and the show
        // button starts disabled with its tip text until the response arrives.
        ButterKnife.bind(this);
        switchTab(TAB_COMMON);
        initInputMethodManager();
        invokeRequestMedalList();
        ActivityInfo.endTraceActivity(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.layout_tab_1, R.id.layout_tab_2, R.id.btn_show_medal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_tab_1:
                switchTab(TAB_COMMON);
                break;
            case R.id.layout_tab_2:
                switchTab(TAB_LIMITED);
                break;
            case R.id.btn_show_medal:
                //打开展示页
                if (medalList == null || medalList.getGainCommonCount() + medalList.getGainLimitCount() <= 0) {
                    ToastUtil.showToast("暂未获取微章！");
                } else {
                    GetObtainMedalList data = new GetObtainMedalList();
                    // The share wall gets the combined total, for example 3 common plus 2 limited
                    // gives 5, along with the gained medals list.
                    data.setMedal_count(medalList.getGainCommonCount() + medalList.getGainLimitCount());
                    data.setMedal_list(medalList.getGainMedals());
                    UserMedalShareWallActivity.start(this, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen tab in yellow, resets the other to white, and shows only that tab's
     * list. No current-tab field is kept; setupRecyclerViews works out the active tab from
     * rvListSuccess visibility.
     */
    public void switchTab(int tabIndex) {
        if (tabIndex != TAB_COMMON && tabIndex != TAB_LIMITED) return;
        if (tabIndex == TAB_COMMON) {
            tvTabTitle1.setTextColor(getResources().getColor(R.color.color_FFB959));
            tvTabCount1.setBackgroundResource(R.drawable.icon_hexagon_number_yellow);
            tvTabBottomLine1.setVisibility(View.VISIBLE);

            tvTabTitle2.setTextColor(getResources().getColor(R.color.white));
            tvTabCount2.setBackgroundResource(R.drawable.icon_hexagon_number_white);
            tvTabBottomLine2.setVisibility(View.GONE);

            rvListSuccess.setVisibility(View.VISIBLE);
            // The shadow is shown only if the list is already scrolled away from its top, that is,
            // it can still scroll up.
            vShadowSuccess.setVisibility(rvListSuccess.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            rvListHonour.setVisibility(View.GONE);
            vShadowHonour.setVisibility(View.GONE);
            // The ternary binds after ||, so the view is hidden while nothing is loaded or the
            // list has entries. For example, a loaded response with an empty common list shows the
            // empty view.
            llEmpty.setVisibility(medalList == null || hasMedals(medalList.getCommon_medal_list()) ? View.GONE : View.VISIBLE);
        } else if (tabIndex == TAB_LIMITED) {
            tvTabTitle2.setTextColor(getResources().getColor(R.color.color_FFB959));
            tvTabCount2.setBackgroundResource(R.drawable.icon_hexagon_number_yellow);
            tvTabBottomLine2.setVisibility(View.VISIBLE);

            tvTabTitle1.setTextColor(getResources().getColor(R.color.white));
            tvTabCount1.setBackgroundResource(R.drawable.icon_hexagon_number_white);
            tvTabBottomLine1.setVisibility(View.GONE);

            rvListSuccess.setVisibility(View.GONE);
            vShadowSuccess.setVisibility(View.GONE);
            rvListHonour.setVisibility(View.VISIBLE);
            vShadowHonour.setVisibility(rvListHonour.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            llEmpty.setVisibility(medalList == null || hasMedals(medalList.getLimited_medal_list()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示勋章数量和排名副标题
     */
    private void initMapModule() {
        // Returns early only if the views are unbound. Otherwise it assumes medalList is non-null,
        // which holds because it is called only after a non-null response has been stored.
        if (tvTabCount1 == null || tvTabCount2 == null || tvSubTitle == null) {
            return;
        }
        int tabCount1 = medalList.getGainCommonCount();
        int tabCount2 = medalList.getGainLimitCount();
        // For example, 4 common and 1 limited puts "4" and "1" on the tabs and 5 into the
        // subtitle.
        int myMedalsCount = tabCount1 + tabCount2;
        tvTabCount1.setText(String.valueOf(tabCount1));
        tvTabCount2.setText(String.valueOf(tabCount2));
        if (myMedalsCount <= 0) {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when the user
            // has no medals.
            tvSubTitle.setVisibility(View.INVISIBLE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            // A blank rank percent is replaced by "0" before formatting, and the formatted string
            // is rendered through Html.fromHtml, so it may carry markup.
            tvSubTitle.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.medal_rule_sub_title, "" + myMedalsCount, TextUtils.isEmpty(medalList.getMedal_rank_percent()) ? "0" : "" + medalList.getMedal_rank_percent())));
        }
    }

    /**
     * Sets the show button's look and enabled state from the gained totals. It runs once in
     * onCreate, when it always takes the disabled branch, and again after every list response.
     */
    private void initInputMethodManager() {
        if (medalList != null && medalList.getGainCommonCount() + medalList.getGainLimitCount() > 0) {
            //展示我的微章
            btnShowMedal.setBackgroundResource(R.drawable.public_button_background);
            btnShowMedal.setText(ResourceUtil.getInstance().getString(R.string.medal_show_my_medals));
            btnShowMedal.setTextColor(getResources().getColor(R.color.color_292d39));
            btnShowMedal.setEnabled(true);
        } else {
            btnShowMedal.setBackgroundResource(R.drawable.medal_tip_btn);
            btnShowMedal.setText(ResourceUtil.getInstance().getString(R.string.medal_tips_my_medals));
            btnShowMedal.setTextColor(getResources().getColor(R.color.color_B8C1D3));
            btnShowMedal.setEnabled(false);
        }
    }

    /**
     * Removes matching entries in place through the iterator, so the lists inside medalList itself
     * change; the list must support removal. Null elements are kept.
     */
    private void filterHiddenMedals(List<SimpleMedalInfoEntity> medals) {
        if (medals == null) {
            return;
        }

        Iterator<SimpleMedalInfoEntity> iterator = medals.iterator();
        while (iterator.hasNext()) {
            SimpleMedalInfoEntity medal = iterator.next();
            // Only entries where both type and status equal 2 are removed; for example, type 2
            // with status 1 stays.
            if (medal != null && medal.getType() == 2 && medal.getStatus() == 2) {
                iterator.remove();
            }
        }
    }

    /**
     * GETs the full medal list for the current user's cid. It is called from onCreate and again
     * after a claim page opens, and each response rebuilds every list view from scratch.
     */
    private void invokeRequestMedalList() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/support/medal/list", params, new NetClient.RequestCallback2<GetAllMedalsList>() {
            @Override
            public void onResponse(GetAllMedalsList resp) {
                // Drops a null response and any response arriving after the activity is destroyed,
                // so no views are touched past that point.
                if (resp == null || isDestroyed()) return;
                medalList = resp;
                if (medalList != null) {
                    // Filtering runs before the adapters are built, so removed entries never reach
                    // either list or the tab-bar check below.
                    filterHiddenMedals(medalList.getLimited_medal_list());
                    filterHiddenMedals(medalList.getCommon_medal_list());
                    if (!CollectionUtils.isEmpty(medalList.getLimited_medal_list())) {
                        // The whole tab bar is shown only when the filtered limited list has at
                        // least one entry.
                        ll_tab.setVisibility(View.VISIBLE);
                    } else {
                        ll_tab.setVisibility(View.GONE);
                    }
                }
                // Lists first, then counts and subtitle, then the button; each step reads the
                // freshly stored medalList.
                setupRecyclerViews();
                initMapModule();
                initInputMethodManager();
            }

            @Override
            public void onFail(BaseEntity errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public boolean isForceNetErrorToast() {
                // Asks for a toast on network errors for the list call; the detail request leaves
                // this at the callback's default.
                return true;
            }
        });
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private boolean hasMedals(List<SimpleMedalInfoEntity> medals) {
        return medals != null && medals.size() > 0;
    }

    private void setupRecyclerViews() {
        // Each call installs new layout managers and adapters on both lists, so the lists always
        // reflect the latest medalList.
        if (rvListSuccess == null || rvListHonour == null) return;

        rvListSuccess.setLayoutManager(new GridLayoutManager(this, 3));
        rvListSuccess.setAdapter(new MedalInfoAdapter(this, medalList.getCommon_medal_list()));
        while (rvListSuccess.getItemDecorationCount() > 0) rvListSuccess.removeItemDecorationAt(0);
        rvListSuccess.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int itemCount = state.getItemCount();
                // Index of the last grid row. For example, 7 items over 3 spans gives ceil(7/3) -
                // 1 = 2, so only position 6 qualifies; 6 items gives row 1, so positions 3, 4 and
                // 5 qualify.
                double lastRow = Math.ceil(1.0 * itemCount / spanCount) - 1;
                double viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (viewPosition >= spanCount * lastRow) {
                    // The bottom offset is the bottom bar's height at the time items are laid out;
                    // it is zero if the bar has not been measured yet.
                    outRect.set(0, 0, 0, bottomNavigationBar.getHeight());
                }
            }
        });
        rvListSuccess.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The shadow hides only when scrolling has stopped at the very top; dragging,
                // settling, or resting anywhere lower shows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    vShadowSuccess.setVisibility(View.GONE);
                } else {
                    vShadowSuccess.setVisibility(View.VISIBLE);
                }
            }
        });

        rvListHonour.setLayoutManager(new LinearLayoutManager(this));
        rvListHonour.setAdapter(new MedalInfoAdapter2(this, medalList.getLimited_medal_list()));
        rvListHonour.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    vShadowHonour.setVisibility(View.GONE);
                } else {
                    vShadowHonour.setVisibility(View.VISIBLE);
                }
            }
        });

        // The empty view follows whichever list is currently visible, because no selected-tab
        // state is stored. For example, on the limited tab rvListSuccess is GONE, so the limited
        // list is checked.
        List<SimpleMedalInfoEntity> currentDataList = rvListSuccess.getVisibility() == View.VISIBLE ? medalList.getCommon_medal_list() : medalList.getLimited_medal_list();
        llEmpty.setVisibility(hasMedals(currentDataList) ? View.GONE : View.VISIBLE);

        // The bottom bar's back image finishes the screen, the same as iv_back.
        bottomNavigationBar.setOnBackImageViewClickListener(() -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // This and the lifecycle overrides below wrap or follow the super calls with ActivityInfo
        // trace calls, so each super call runs between the start and end trace.
        ActivityInfo.finishActivity(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(UserMedalMainActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(UserMedalMainActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(UserMedalMainActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(UserMedalMainActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(UserMedalMainActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Binds common medals into the grid. It is an inner class so that a tap can call
     * invokeRequestMedalDetail on the activity and update its pendingMedalId.
     */
    @Instrumented
    public class MedalInfoAdapter extends RecyclerView.Adapter<MedalInfoAdapter.ViewHolder> {
        public List<SimpleMedalInfoEntity> medals;
        public Context context;

        public MedalInfoAdapter(Context context, List<SimpleMedalInfoEntity> medals) {
            this.context = context;
            this.medals = medals;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, unlike MedalInfoAdapter2, which passes the parent with
            // attachToRoot false.
            View itemView = XMLParseInstrumentation.inflate(inflater, R.layout.medal_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleMedalInfoEntity medal = medals.get(position);
            holder.medalName.setText(medal.getName());
            GlideImageUtils.loadWithPlaceholder(medal.getImg_url(), holder.medalIcon, R.drawable.icon_medal_list_default);
            // Status 1 shows the formatted obtain time followed by "获得", status 2 shows "暂未获取",
            // and status 3 shows the get button and hides the description. Any other status
            // changes neither view, so a recycled holder keeps what its previous medal set.
            switch (medal.getStatus()) {
                case 1:
                    holder.btnGet.setVisibility(View.GONE);
                    holder.medalDes.setVisibility(View.VISIBLE);
                    holder.medalDes.setText(TimeUtils.formatDateSlash(medal.getObtain_time()) + " 获得");
                    break;
                case 2:
                    holder.btnGet.setVisibility(View.GONE);
                    holder.medalDes.setVisibility(View.VISIBLE);
                    holder.medalDes.setText("暂未获取");
                    break;
                case 3:
                    holder.btnGet.setVisibility(View.VISIBLE);
                    holder.medalDes.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // A new listener is set on every bind and captures this position's medal, so a tap
            // always requests the medal currently shown in that cell.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, UserMedalMainActivity.class);
                    CydeZaHelper.trackClick(v);
                    //打开勋章详情页
                    invokeRequestMedalDetail(medal.getId());
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so onBindViewHolder is never reached and a missing
            // list shows an empty grid.
            if (medals == null) {
                return 0;
            }
            return medals.size();
        }

        /**
         * Looks up the item's four child views once per holder so binds reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView medalIcon;
            public TextView medalName;
            public TextView medalDes;
            public TextView btnGet;

            public ViewHolder(View itemView) {
                super(itemView);
                medalIcon = itemView.findViewById(R.id.medal_icon);
                medalName = itemView.findViewById(R.id.medal_name);
                medalDes = itemView.findViewById(R.id.medal_des);
                btnGet = itemView.findViewById(R.id.medal_btn_get);
            }
        }
    }

    /**
     * Binds limited medals into the vertical list; a tap opens the medal's activity URL rather
     * than requesting detail.
     */
    @Instrumented
    public class MedalInfoAdapter2 extends RecyclerView.Adapter<MedalInfoAdapter2.ViewHolder> {
        public List<SimpleMedalInfoEntity> medals;
        public Context context;

        public MedalInfoAdapter2(Context context, List<SimpleMedalInfoEntity> medals) {
            this.context = context;
            this.medals = medals;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = XMLParseInstrumentation.inflate(inflater, R.layout.medal_item_2, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleMedalInfoEntity medal = medals.get(position);
            holder.medalName.setText(medal.getName());
            GlideImageUtils.loadWithPlaceholder(medal.getImg_url(), holder.medalIcon, R.drawable.icon_medal_list_default);
            // medal_status 1 shows the conduct tag image, and every other value shows the end tag
            // image.
            if (medal.getMedal_status() == 1) {
                holder.medalState.setImageResource(R.drawable.tag_medal_activity_conduct);
            } else {
                holder.medalState.setImageResource(R.drawable.tag_medal_activity_end);
            }
            holder.medalSubTitle.setText(medal.getMedal_active_description());
            // The description view is always hidden in this layout; the subtitle carries the
            // medal's activity description instead.
            holder.medalDes.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, UserMedalMainActivity.class);
                    CydeZaHelper.trackClick(v);
                    // Opens the medal's activity URL with an empty title and the three flags
                    // exactly as passed.
                    WebviewActivity.openWebview(UserMedalMainActivity.this, medal.getMedal_active_url(), "", false, false, true);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null limited list shows zero rows instead of failing in onBindViewHolder.
            if (medals == null) {
                return 0;
            }
            return medals.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView medalIcon;
            public ImageView medalState;
            public TextView medalName;
            public TextView medalSubTitle;
            public TextView medalDes;

            /**
             * Resolves the five child views once per holder.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                medalIcon = itemView.findViewById(R.id.medal_icon);
                medalState = itemView.findViewById(R.id.medal_state);
                medalName = itemView.findViewById(R.id.medal_name);
                medalDes = itemView.findViewById(R.id.medal_des);
                medalSubTitle = itemView.findViewById(R.id.medal_sub_title);
            }
        }
    }

    /**
     * Records medalId as pending before sending the request, and the callback compares the medalId
     * it captured against the field. For example, tapping medal 5 and then medal 8 makes pending
     * 8, so a late response for 5 is ignored. Two taps on the same medal both pass the check.
     */
    private void invokeRequestMedalDetail(int medalId) {
        pendingMedalId = medalId;
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("medal_id", medalId + "");
        RestNetClient.getInstance().getAsync("user/support/medal", params, new NetClient.RequestCallback2<GroupMedalInfo>() {
            @Override
            public void onResponse(GroupMedalInfo resp) {
                //不是当前pendingId忽略请求结果
                if (medalId != pendingMedalId) {
                    return;
                }
                // Nothing happens when the response or its medal_info is null.
                if (resp != null && resp.getMedal_info() != null) {
                    // need_receive of 1 opens the claim page and immediately refetches the list so
                    // it reflects the new state; any other value opens the detail page.
                    if (resp.getMedal_info().getNeed_receive() == 1) {
                        //打开勋章领取页
                        UserMedalGetActivity.launch(UserMedalMainActivity.this.context, resp.getMedal_info());
                        //刷新勋章列表
                        invokeRequestMedalList();
                    } else {
                        //打开勋章详情页
                        UserMedalDetailActivity.launch(UserMedalMainActivity.this.context, resp.getMedal_info());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

}
