package com.belralor.booking.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.entity.RideListItemEntity;
import com.belralor.booking.entity.getRideAllList;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.util.CollectionUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.passenger.router.ThreshRouter;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.refresh.PullRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DTripRecordActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class is initialized, so a config change later in the process does not
     * change how startActivity opens this screen; the value 1 selects the router path.
     */
    public static final int dTripRecordListEnabled = DynamicConfigManager.getInstance().getConfig().getDTripRecordList_JourneyListAble();
    /**
     * Sent as page_size. A history page shorter than this is treated as the last page of its
     * month.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.rootView)
    public ViewGroup rootView;
    @BindView(R.id.toolBar_trip)
    public CommonToolBar toolBar_trip;
    @BindView(R.id.top_blank)
    public View top_blank;
    @BindView(R.id.rv_trip_record)
    public RecyclerView rv_trip_record;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.tvMore)
    public TextView tvMore;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshPlus swipeRefreshLayout;
    /**
     * Backing list handed to the adapter. Page 1 of the current month clears it, while later pages
     * and older months append to it, skipping entries it already contains.
     */
    public List<RideListItemEntity> rideList = new ArrayList<>();
    /**
     * One-based page within selectedMonth. loadNextPage moves it forward or back to 1, and the
     * failure callbacks step it back by one.
     */
    public int page = 1;
    /**
     * Turned false by updateMonthTip once the oldest allowed month has been finished; pull-up, the
     * adapter footer and tvMore all refuse to load while it is false.
     */
    public boolean canLoadMore = true;
    /**
     * Set when resetToFirstPage or loadNextPage issues a request and cleared by every callback
     * that is not cut short by a finishing activity; load-more triggers do nothing while it is
     * set.
     */
    public boolean loading = false;
    public AllRideListAdapter adapter;
    /**
     * True while the month being paged may still have pages. False means the next load-more starts
     * at page 1 of the month that updateMonthTip has already stepped to.
     */
    public boolean hasMorePages = true;
    /**
     * Both set once in initView from DateUtils2. lastMonth is the month before currentMonthRaw.
     */
    public String currentMonthRaw = "";
    public String lastMonth = "";
    /**
     * Earliest month the list may reach. It is computed by initMaxMonth and stays null until
     * initView runs.
     */
    public String oldestMonth;
    /**
     * Month sent with the next request. After a month is exhausted it already holds the month
     * before it.
     */
    public String selectedMonth = "";
    /**
     * True from a reset until a page containing history rows arrives. While it is true,
     * checkEmptyMonth skips the empty-month toast for lastMonth.
     */
    public boolean firstLoad = true;
    public int clickedPosition = -1;
    /**
     * Set by loadNextPage and cleared by resetToFirstPage, so only load-more responses send the
     * reply-record event.
     */
    public boolean needsReload = false;
    /**
     * Footer text passed to the adapter. tvMore shows it instead when rideList is empty.
     */
    public String tipText;

    private void checkEmptyMonth() {
        // When PatchProxy reports the call as handled, the rest of the method is skipped; most
        // methods in this class begin with this check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The month has no further pages, so a later load-more restarts at page 1 of whatever
        // month selectedMonth then holds.
        hasMorePages = false;
        // An empty first page of the current month falls back to the previous month
        if (selectedMonth.equals(currentMonthRaw) && page == 1 && !currentMonthRaw.equals(oldestMonth)) {
            selectedMonth = lastMonth;
            fetchRideList();
        } else {
            // Both toast checks need page 1. Only lastMonth during the first load is silent, which
            // is the fallback case handled just above.
            if (!selectedMonth.equals(lastMonth) && page == 1) {
                ToastUtil.showToast("暂无" + DateUtils2.formatMonth(selectedMonth) + "接单记录");
            }
            if (selectedMonth.equals(lastMonth) && !firstLoad && page == 1) {
                ToastUtil.showToast("暂无" + DateUtils2.formatMonth(selectedMonth) + "接单记录");
            }
            // Steps selectedMonth back a month and sets canLoadMore and tipText for the footer.
            updateMonthTip();
        }
    }

    /**
     * Requests one page of selectedMonth and merges the reply into rideList. The callbacks also
     * clear loading, stop the refresh animation and dismiss the progress dialog.
     */
    private void fetchRideList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", UserManager.getCid());
        hashMap.put("page", String.valueOf(page));
        hashMap.put("page_size", String.valueOf(PAGE_SIZE));
        hashMap.put("month", selectedMonth);
        // Captured because onResponse can move selectedMonth, through updateMonthTip or
        // checkEmptyMonth, before the event is reported; the report must name the month actually
        // requested.
        final String requestMonth = selectedMonth;
        RestNetClient.getInstance().getAsync("carpool/his/driver/ride/list/all", hashMap, new NetClient.ApiCallback<getRideAllList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(getRideAllList rideAllList) {
                if (PatchProxy.proxy(new Object[]{rideAllList}, this, changeQuickRedirect, false, 33321, new Class[]{getRideAllList.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When the activity is closing, the callback returns before dismissing the dialog
                // or touching any view.
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                loading = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.stopRefresh();
                }
                // Only page 1 of the current month replaces the list. Page 1 of an older month
                // appends below the rows already shown.
                if (page == 1 && selectedMonth.equals(currentMonthRaw)) {
                    rideList.clear();
                }
                boolean hisDataEmpty = false;
                if (rideAllList != null) {
                    if (page == 1 && rideAllList.getTodo_list() != null && rideAllList.getTodo_list().size() > 0) {
                        List<NewGeneralRideEntity> todoList = rideAllList.getTodo_list();
                        for (int i = 0; i < todoList.size(); i++) {
                            RideListItemEntity entity = new RideListItemEntity(todoList.get(i), 1);
                            // contains relies on RideListItemEntity.equals, so a ride returned
                            // again by a later request is not added twice.
                            if (!rideList.contains(entity)) {
                                rideList.add(entity);
                            }
                        }
                    }
                    // A null reply and a null or empty history list are handled the same way, as
                    // an empty month.
                    if (rideAllList.getHis_list() == null || rideAllList.getHis_list().size() <= 0) {
                        hisDataEmpty = true;
                    } else {
                        List<NewGeneralRideEntity> hisList = rideAllList.getHis_list();
                        for (int i = 0; i < hisList.size(); i++) {
                            RideListItemEntity entity = new RideListItemEntity(hisList.get(i), 2);
                            if (!rideList.contains(entity)) {
                                rideList.add(entity);
                            }
                        }
                        // Example: 7 history rows, fewer than 20, end the month. updateMonthTip
                        // moves selectedMonth back a month, and hasMorePages false makes the next
                        // load-more ask for page 1 of that month. Exactly 20 rows keep paging the
                        // same month.
                        if (rideAllList.getHis_list().size() < DTripRecordActivity.PAGE_SIZE) {
                            hasMorePages = false;
                            updateMonthTip();
                        } else {
                            canLoadMore = true;
                            hasMorePages = true;
                            tipText = "查看当月更多接单记录";
                        }
                        // Any page with history rows ends the first-load state, which re-enables
                        // the lastMonth empty toast.
                        firstLoad = false;
                    }
                } else {
                    hisDataEmpty = true;
                }
                // checkEmptyMonth may start another request right away. The adapter below is still
                // updated with this response's rows and tip.
                if (hisDataEmpty) {
                    checkEmptyMonth();
                }
                if (adapter != null) {
                    TextView textView = tvMore;
                    // tvMore shows the tip only when no rows exist at all. Otherwise the tip goes
                    // to the adapter footer, and the null text hides tvMore.
                    DTripRecordActivity.bindMoreText(textView, CollectionUtils.isEmpty(rideList) ? tipText : null);
                    adapter.setRideData(rideList, tipText);
                }
                // Reports only load-more requests, using the month captured when the request was
                // sent rather than the possibly advanced selectedMonth.
                if (needsReload) {
                    reportReplyRecordEvent(UserManager.getCid(), page, DTripRecordActivity.PAGE_SIZE, requestMonth);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 33323, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissProgressDialog();
                super.onFail(baseEntity);
                // Unlike onResponse, the dialog is dismissed and super handles the failure before
                // the finishing check.
                if (isFinishing()) {
                    return;
                }
                loading = false;
                // Undoes the increment made by loadNextPage, so the next load-more asks for the
                // same page again.
                page--;
                SwipeRefreshPlus swipeRefreshPlus = swipeRefreshLayout;
                if (swipeRefreshPlus != null) {
                    swipeRefreshPlus.stopRefresh();
                }
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 33322, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissProgressDialog();
                super.onNetError(exc);
                if (isFinishing()) {
                    return;
                }
                loading = false;
                // Same rollback of page as in onFail.
                page--;
                SwipeRefreshPlus swipeRefreshPlus = swipeRefreshLayout;
                if (swipeRefreshPlus != null) {
                    swipeRefreshPlus.stopRefresh();
                }
            }
        });
    }

    /**
     * Shared by pull-up, the adapter footer and tvMore. Each caller first checks loading and
     * canLoadMore and shows the progress dialog.
     */
    private void loadNextPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loading = true;
        // Within a month the page advances. Once a month is exhausted, selectedMonth already
        // points to the previous month, so paging restarts there at 1.
        if (hasMorePages) {
            page++;
        } else {
            page = 1;
        }
        // Marks the request as a load-more, so onResponse sends the reply-record event.
        needsReload = true;
        fetchRideList();
        // Cleared after the request is sent; onResponse sets the footer text from the new page.
        tipText = "";
    }

    /**
     * Starts over at page 1 of currentMonthRaw and is used for the first display and for
     * pull-down. The response then clears rideList before adding rows.
     */
    private void resetToFirstPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        firstLoad = true;
        loading = true;
        page = 1;
        canLoadMore = true;
        selectedMonth = currentMonthRaw;
        // A reset is never reported as a reply-record event.
        needsReload = false;
        fetchRideList();
        tipText = "";
    }

    /**
     * Called once a month is finished by a short page or an empty one. Finishing any month but
     * oldestMonth moves selectedMonth back and offers a tap to view that month. Finishing
     * oldestMonth also moves selectedMonth, but canLoadMore false stops further requests, and the
     * tip says only the last N months are shown, with N taken from countMonthsSince.
     */
    private void updateMonthTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String previousMonth = selectedMonth;
        selectedMonth = DateUtils2.getPreviousMonth(previousMonth);
        // Compares the month just finished with oldestMonth, not the month selectedMonth has moved
        // to.
        if (previousMonth.equals(this.oldestMonth)) {
            this.canLoadMore = false;
            this.tipText = "仅展示最近" + DateUtils2.countMonthsSince(this.oldestMonth) + "个月的接单记录";
        } else {
            this.canLoadMore = true;
            this.tipText = "轻触查看" + DateUtils2.formatPreviousMonth(previousMonth) + "接单记录";
        }
    }

    /**
     * These static accessors let HideRecordCallback and the listeners reach the activity's list,
     * adapter and inherited topActivity.
     */
    public static List<RideListItemEntity> getRideList(DTripRecordActivity activity) {
        return activity.rideList;
    }

    public static AllRideListAdapter getAdapter(DTripRecordActivity activity) {
        return activity.adapter;
    }

    /**
     * getDialogActivity, getRideActivity and getRecordActivity all return the same topActivity.
     */
    public static AppCompatActivity getDialogActivity(DTripRecordActivity activity) {
        return activity.topActivity;
    }

    public static AppCompatActivity getRideActivity(DTripRecordActivity activity) {
        return activity.topActivity;
    }

    public static AppCompatActivity getRecordActivity(DTripRecordActivity activity) {
        return activity.topActivity;
    }

    /**
     * Forwards to the private delete reporter so HideRecordCallback can send the event.
     */
    public static void reportOrderDelete(DTripRecordActivity activity, long id, int position, int result, String msg) {
        activity.reportOrderDeleteEvent(id, position, result, msg);
    }

    /**
     * Opens the record screen either through ThreshRouter or with an explicit intent, chosen by
     * the config value captured when the class was loaded.
     */
    public static void startActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33290, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dTripRecordListEnabled == 1) {
            ThreshRouter.INSTANCE.openTripRecord(context);
        } else {
            Intent intent = new Intent(context, DTripRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_d_trip_record;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the immersive bar to rootView itself and then returns false to the base class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33292, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ScreenUtil.setupImmersiveBar(this, rootView, true);
        return false;
    }

    /**
     * Computes oldestMonth from the history-duration setting. Example: a setting of 6 passes 5 to
     * getMonthBefore. A setting of 0 or below is raised to 1 and passes 0.
     */
    public void initMaxMonth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int setting_RidehisRuration = DynamicConfigManager.getInstance().getConfig().getSetting_RidehisRuration();
        if (setting_RidehisRuration < 1) {
            setting_RidehisRuration = 1;
        }
        oldestMonth = DateUtils2.getMonthBefore(setting_RidehisRuration - 1);
    }

    /**
     * Binds views and sets up the toolbar, paging listeners and adapter, then shows the progress
     * dialog and loads page 1. currentMonthRaw, lastMonth and oldestMonth are set before
     * resetToFirstPage, which reads them.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onCreate reads toolBar_trip and top_blank right after super.onCreate, so this binding
        // has to have run by then.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT < 21) {
            rv_trip_record.setLayerType(1, null);
        }
        this.toolBar_trip.setOnLeftClicked(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33310, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            finish();
        });
        this.toolBar_trip.setLeftIconGone();
        this.toolBar_trip.setRightVisible(false);
        this.toolBar_trip.setExtraButton1Visible(false);
        this.toolBar_trip.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        // Fades a white scrim and the status-bar blank in as the app bar collapses.
        this.toolBar_trip.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (PatchProxy.proxy(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, changeQuickRedirect, false, 33311, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // verticalOffset runs from 0 when expanded down to minus the total scroll range
                // when collapsed, so the fraction goes from 0 to 1.
                float offset = (float) verticalOffset;
                float collapseFraction = (Math.abs(offset) / appBarLayout.getTotalScrollRange()) * 1.0f;
                // Example: an offset of -40 with a range of 80 gives 0.5, alpha 127, and the
                // colour "#7fFFFFFF", a half-transparent white.
                int alpha = (int) ((Math.abs(offset) / appBarLayout.getTotalScrollRange()) * 1.0f * 255.0f);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("#");
                StringBuilder argbHex = new StringBuilder();
                // Clamping keeps alpha to two hex digits, so the string stays in #AARRGGBB form
                // for Color.parseColor.
                if (alpha <= 0) {
                    alpha = 0;
                }
                if (alpha >= 255) {
                    alpha = 255;
                }
                argbHex.append(String.format("%02x", Integer.valueOf(alpha)));
                argbHex.append("FFFFFF");
                stringBuilder.append(argbHex.toString());
                DTripRecordActivity.this.toolBar_trip.setContentScrim(Color.parseColor(stringBuilder.toString()));
                // The blank bar under the status bar fades with the same fraction as the scrim.
                DTripRecordActivity.this.top_blank.setAlpha(collapseFraction);
            }
        });
        this.bottomNavigationBar.setOnBackImageViewClickListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33309, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finish();
        });
        CollapsingToolbarLayout collapsingToolbarLayout = this.toolBar_trip.getCollapsingToolbarLayout();
        collapsingToolbarLayout.setExpandedTitleGravity(80);
        // The expanded title margin of 24dp and the collapsing height of 80dp are converted to
        // pixels for this screen.
        collapsingToolbarLayout.setExpandedTitleMarginBottom(ScreenUtil.dp2px((Context) this, 24));
        ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px((Context) this, 80);
        collapsingToolbarLayout.setLayoutParams(layoutParams);
        // The months are fixed here when the screen opens. Pull-down does not recompute them, so
        // resetToFirstPage keeps using this currentMonthRaw.
        currentMonthRaw = DateUtils2.getCurrentMonth();
        lastMonth = DateUtils2.getPreviousMonth(currentMonthRaw);
        initMaxMonth();
        this.swipeRefreshLayout.setScrollMode(1);
        this.swipeRefreshLayout.setRefreshViewController(new PullRefreshHeader(topActivity, this.swipeRefreshLayout));
        this.swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullUpToRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33313, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Same guard as the footer and tvMore: ignore while a request is in flight or
                // after the oldest month.
                if (loading || !canLoadMore) {
                    return;
                }
                showProgressDialog(null);
                loadNextPage();
            }

            @Override
            public void onPullDownToRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33312, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (swipeRefreshLayout != null) {
                    // Shows the refresh header. The fetch callbacks stop it.
                    swipeRefreshLayout.setRefresh(true);
                }
                resetToFirstPage();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rv_trip_record.setLayoutManager(linearLayoutManager);
        this.adapter = new AllRideListAdapter(this, true, new AllRideListAdapter.OnRideActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFooterClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (loading || !canLoadMore) {
                    return;
                }
                showProgressDialog(null);
                loadNextPage();
            }

            @Override
            public void onRideClick(int clickedPosition, int odrType, NewGeneralRideEntity newGeneralRideEntity, List<RideListItemEntity> list) {
                // Rows without a ride entity are ignored.
                if (PatchProxy.proxy(new Object[]{new Integer(clickedPosition), new Integer(odrType), newGeneralRideEntity, list}, this, changeQuickRedirect, false, 33315, new Class[]{Integer.TYPE, Integer.TYPE, NewGeneralRideEntity.class, List.class}, Void.TYPE).isSupported || newGeneralRideEntity == null) {
                    return;
                }
                DTripRecordActivity.this.setClickedPosition(clickedPosition);
                // Rides in state 0 or 1 open ThreshDRadarActivity, passing 3 for subtype 1 and 7
                // otherwise. Every other state opens the passenger order detail.
                if (newGeneralRideEntity.getState() == 0 || newGeneralRideEntity.getState() == 1) {
                    if (newGeneralRideEntity.getSubtype() == 1) {
                        ThreshDRadarActivity.start(DTripRecordActivity.getDialogActivity(DTripRecordActivity.this), newGeneralRideEntity.getBusiness_id().longValue(), 3L, 0, "");
                    } else {
                        ThreshDRadarActivity.start(DTripRecordActivity.getRideActivity(DTripRecordActivity.this), newGeneralRideEntity.getBusiness_id().longValue(), 7L, 0, "");
                    }
                } else {
                    PassengerOrderNavigator.startPassengerOrderDetail(DTripRecordActivity.getRecordActivity(DTripRecordActivity.this), String.valueOf(newGeneralRideEntity.getBusiness_id()), false, "34");
                }
                // Reported after navigation starts. The state description comes from rideList at
                // the clicked position.
                reportOrderClickEvent(newGeneralRideEntity.getBusiness_id().longValue(), clickedPosition);
            }

            @Override
            public void onDeleteClick(int position, int subtype, String businessId, String business, NewGeneralRideEntity entity) {
                if (PatchProxy.proxy(new Object[]{position, subtype, businessId, business, entity}, this, changeQuickRedirect, false, 33316, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only shows a confirmation. The hide request starts when its confirm button is
                // pressed.
                DTripRecordActivity.this.showDeleteConfirm(position, businessId, business, entity);
            }
        });
        this.tvMore.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33308, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (loading || !canLoadMore) return;
                showProgressDialog(null);
                loadNextPage();
            }
        });
        this.rv_trip_record.setAdapter(this.adapter);
        showProgressDialog("");
        // First load. The fetch callbacks dismiss the dialog shown just above.
        resetToFirstPage();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The exit animation is applied after finish, for that closing transition.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace start and end are paired on both the early-return path and the normal path.
        ActivityInfo.startTraceActivity(DTripRecordActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 33291, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DTripRecordActivity.class.getName());
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(16777216, 16777216);
        }
        super.onCreate(savedInstanceState);
        // Pushes the toolbar below the status bar and sizes top_blank to the status-bar height at
        // full width (-1 is MATCH_PARENT).
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolBar_trip.getLayoutParams();
        marginLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
        toolBar_trip.setLayoutParams(marginLayoutParams);
        ViewGroup.LayoutParams layoutParams = top_blank.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        top_blank.setLayoutParams(layoutParams);
        ActivityInfo.endTraceActivity(DTripRecordActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The resume trace is ended on both branches, whether or not super.onResume runs.
        ActivityInfo.resumeActivity(DTripRecordActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33294, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DTripRecordActivity.class.getName());
        } else {
            super.onResume();
            ActivityInfo.endResumeTrace(DTripRecordActivity.class.getName());
        }
    }

    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    /**
     * Sends user, page, page size and requested month as an analytics event; it is called only for
     * load-more responses.
     */
    private void reportReplyRecordEvent(String userCid, int currentPage, int pageSize, String selectedMonth) {
        if (PatchProxy.proxy(new Object[]{userCid, new Integer(currentPage), new Integer(pageSize), selectedMonth}, this,
                changeQuickRedirect, false, 33305, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("user_cid", userCid);
        hashMap.put("page", currentPage);
        hashMap.put("page_size", pageSize);
        hashMap.put("month", selectedMonth);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_order_reply_record", hashMap);
    }

    /**
     * status_p is the state description of the row at position, or an empty string when position
     * falls outside rideList or the row has no entity.
     */
    private void reportOrderClickEvent(long id, int position) {
        if (PatchProxy.proxy(new Object[]{new Long(id), new Integer(position)}, this, changeQuickRedirect, false, 33306,
                new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String stateDes = "";
        if (this.rideList != null && this.rideList.size() > 0
                && (position >= 0 && position < this.rideList.size())) {
            RideListItemEntity rideListItemEntity = this.rideList.get(position);
            if (rideListItemEntity != null && rideListItemEntity.getRideEntity() != null) {
                stateDes = rideListItemEntity.getRideEntity().getState_des();
            }
        }

        HashMap hashMap = new HashMap();
        hashMap.put("order_id", id);
        hashMap.put("status_p", stateDes);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_one_order", hashMap);
    }

    /**
     * status_p is 90 for a ride in state 6, 80 for any other state, and 0 when position falls
     * outside rideList. HideRecordCallback calls this before removing the row, so the deleted ride
     * is still at position.
     */
    private void reportOrderDeleteEvent(long id, int position, int result, String msg) {
        if (PatchProxy.proxy(new Object[]{new Long(id), new Integer(position), new Integer(result), msg}, this, changeQuickRedirect, false, 33307,
                new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int statusP = 0;
        if (this.rideList != null && this.rideList.size() > 0 && (position < this.rideList.size() && position >= 0)) {
            RideListItemEntity rideListItemEntity = this.rideList.get(position);
            if (rideListItemEntity != null && rideListItemEntity.getRideEntity() != null) {
                statusP = rideListItemEntity.getRideEntity().getState() == 6 ? 90 : 80;
            }
        }

        HashMap hashMap = new HashMap();
        hashMap.put("order_id", id);
        hashMap.put("status_p", statusP);
        hashMap.put("code", result);
        hashMap.put("msg", msg);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_delete_record", hashMap);
    }

    /**
     * The confirm button gets a new HideRecordClickListener, which captures position, business and
     * businessId as they are when the dialog opens.
     */
    private void showDeleteConfirm(int position, String businessId, String business, NewGeneralRideEntity newGeneralRideEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), businessId, business, newGeneralRideEntity}, this, changeQuickRedirect, false, 33300, new Class[]{Integer.TYPE, String.class, String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        new AlertDialog.Builder().setStyle(1).setTitle(ResourceUtil.getInstance().getString(R.string.title_trip_record_delete))
                .setMessage(ResourceUtil.getInstance().getString(R.string.subtitle_trip_record_delete))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.confirm_trip_record_delete))
                .setConfirmClickListener(new HideRecordClickListener(this, business, businessId, position))
                .build()
                .show(this.getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Null or empty text hides the view, and any other text shows it. A null textView is ignored.
     */
    public static void bindMoreText(@Nullable TextView textView, @Nullable String text) {
        if (PatchProxy.proxy(new Object[]{textView, text}, null, changeQuickRedirect, true, 33302, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported || textView == null) {
            return;
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * ActivityInfo is told about the finish only after super.finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(DTripRecordActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DTripRecordActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DTripRecordActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DTripRecordActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DTripRecordActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DTripRecordActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DTripRecordActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle hooks, onStop reports to ActivityInfo only after super.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
