/*
 * Shows the passenger's trip record list: a collapsing title bar, a pull-to-refresh recycler of
 * rides and a bottom back bar, all fed by PTripRecordVM. onCreate sizes the status-bar spacing,
 * initView binds views, sets window flags and wires every listener, and onViewModelObserved
 * subscribes to four LiveData streams before asking the view model to init and load. Pull-up, the
 * list footer and tvMore all request the next page behind the same guard, while pull-down resets
 * the list. Ride taps open an order screen and report a click event looked up in the shared
 * rideList field. Delete taps go through a confirm dialog to the view model.
 */
package com.belralor.booking.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.PTripRecordMoreDialog;
import com.belralor.booking.entity.RideListItemEntity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonTitleBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.refresh.PullRefreshHeader;
import app.util.CollectionUtils;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.TaxiOrderNavigator;

import java.util.HashMap;
import java.util.List;

/**
 * 乘客行程记录列表
 */
@Instrumented
public class PTripRecordActivity extends BaseActivityWithVM<PTripRecordVM> {

    /**
     * Passed to every PatchProxy.proxy check below, each with its own integer id. When a check
     * reports isSupported, the method returns early, handing back the proxied result where it has
     * one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from DynamicConfigManager when this class is initialized. Being static final, a
     * later config change is not seen by startActivity until the process restarts.
     */
    public static final int RIDE_LIST_ABLE = DynamicConfigManager.getInstance().getConfig().getPassengerOrderList_RideListAble();

    @BindView(R.id.rootView)
    public ConstraintLayout rootView;

    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.toolBar_trip)
    public CommonTitleBar toolBar_trip;

    @BindView(R.id.top_blank)
    public View top_blank;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshPlus swipeRefreshLayout;

    @BindView(R.id.rv_trip_record)
    public RecyclerView rv_trip_record;

    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.tvMore)
    public TextView tvMore;

    /**
     * Created in initView. The LiveData observers in onViewModelObserved dereference it, so
     * initView must have run before any of them fires.
     */
    public AllRideListAdapter rideAdapter;

    /**
     * Rows that reportRideRecordClick indexes into. Overwritten both by rideListLiveData and by
     * each ride click with the adapter's list_data.
     */
    public List<RideListItemEntity> rideList;

    /**
     * Routes on RIDE_LIST_ABLE: the value 1 opens ThreshPTripRecordActivity instead. Any other
     * value starts this activity with a plain intent from the given context.
     */
    public static void startActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33325, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }


        if (RIDE_LIST_ABLE == 1) {
            ThreshPTripRecordActivity.start(context);
        } else {
            Intent intent = new Intent(context, PTripRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_trip_record;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33327, new Class[]{}, Boolean.TYPE);
        if (r.isSupported) {
            return (boolean) r.result;
        }

        // The status bar style is applied directly to rootView here, and the hook then returns
        // false.
        ScreenUtil.setStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    public PTripRecordVM createViewModel() {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33329, new Class[]{}, PTripRecordVM.class);
        if (r.isSupported) {
            return (PTripRecordVM) r.result;
        }

        // ViewModelProviders scopes the view model to this activity, so the same PTripRecordVM
        // instance survives configuration changes.
        return ViewModelProviders.of(this).get(PTripRecordVM.class);
    }

    @Override
    public void onViewModelObserved() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33330, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }


        // Any new load status ends the pull-down animation, whatever its value.
        viewModel.loadStatus.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 33345, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }

                swipeRefreshLayout.finishRefresh();
            }
        });

        // The result pairs the ride items in t1 with the "more" text in t2.
        viewModel.resultLiveData.observe(this, new Observer<ResultGatherTpl<List<RideListItemEntity>, String>>() {
            @Override
            public void onChanged(@Nullable ResultGatherTpl<List<RideListItemEntity>, String> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33346, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null result is ignored, leaving tvMore and the adapter as they were.
                if (result == null) {
                    return;
                }
                List<RideListItemEntity> items = result.t1;
                String moreText = result.t2;
                // tvMore gets the text only when items is non-empty. A null or empty list passes
                // null instead, so an empty page shows no load-more text.
                DTripRecordActivity.bindMoreText(tvMore, CollectionUtils.isNotEmpty(items) ? moreText : null);
                // The adapter receives the same items and text together with
                // viewModel.taskSchedule.
                rideAdapter.setRideData(items, moreText, viewModel.taskSchedule);
            }
        });

        viewModel.rideListLiveData.observe(this, new Observer<List<RideListItemEntity>>() {
            @Override
            public void onChanged(@Nullable List<RideListItemEntity> rideListItemEntities) {
                if (PatchProxy.proxy(new Object[]{rideListItemEntities}, this, changeQuickRedirect, false, 33347, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }

                // This list is kept for reportRideRecordClick lookups and handed to the adapter,
                // which holds its own copy of the rows.
                rideList = rideListItemEntities;
                rideAdapter.rideList = rideListItemEntities;
                // A full rebind is used because the whole list reference is swapped here, not
                // single rows.
                rideAdapter.notifyDataSetChanged();
            }
        });

        viewModel.removePositionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 33348, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Only the removed row is animated out. The position comes from the view model.
                rideAdapter.notifyItemRemoved(position);
            }
        });

        // The observers above are registered before init and the first resetAndLoad, so the values
        // from the first load reach the adapter and tvMore.
        viewModel.init();
        viewModel.resetAndLoad();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33328, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // ButterKnife fills the @BindView fields here, and every view access below depends on this
        // running first.
        ButterKnife.bind(this);

        // 沉浸式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the recycler is drawn in a software layer.
            rv_trip_record.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // On API 19–20 the window gets a translucent status bar through its flags. On API 21+
        // content is laid out under a transparent status bar that the window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = topActivity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = topActivity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }

        // setSystemUiVisibility replaces the flags set above. From API 23 the decor view therefore
        // carries LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, and LAYOUT_STABLE is no longer set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏文字颜色
            topActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        //头部，右侧的更多按钮
        toolBar_trip.setMargin(ScreenUtil.dpToPx(context, 16), 0);
        // The right slot shows only an icon: its text is cleared and the drawable is placed at its
        // start.
        toolBar_trip.getRightText().setText("");
        toolBar_trip.getRightText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiedanjilu_1, 0, 0, 0);
        toolBar_trip.setRightVisible(true);
        toolBar_trip.setExtraButton1Visible(false);
        toolBar_trip.setToolBarColorDrawable(null);
        toolBar_trip.setOnRightClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracing is opened on entry and closed on both exit paths, including the
                // early PatchProxy return.
                MethodInfo.onClickEventEnter(v, PTripRecordActivity.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33338, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                CydeZaHelper.trackClick(v);
                // The more dialog is shown in the support fragment manager under this fixed tag.
                PTripRecordMoreDialog
                        .newInstance().show(getSupportFragmentManager(), "PassengerRadarCancelDialog");
                MethodInfo.onClickEventEnd();
            }
        });


        //头部，滑动背景色变化
        toolBar_trip.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (PatchProxy.proxy(new Object[]{appBarLayout, verticalOffset}, this, changeQuickRedirect, false, 33339, new Class[]{AppBarLayout.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Scroll progress is |verticalOffset| / totalScrollRange. With offset -120 and
                // range 240, alpha is 0.5 and intResult is (int)(0.5 * 255) = 127, which formats
                // as "7f". That gives the color #7fFFFFFF, a half-opaque white scrim, while
                // top_blank fades to 0.5.
                float alpha = verticalOffset * 1.0f;
                alpha = (Math.abs(alpha)) / appBarLayout.getTotalScrollRange() * 1;
                int intResult = (int) (((Math.abs(verticalOffset * 1.0f)) / appBarLayout.getTotalScrollRange() * 1) * 255);
                // intResult is clamped to 0..255, so String.format always yields two hex digits
                // for the alpha byte of the ARGB string.
                intResult = intResult <= 0 ? 0 : intResult;
                String result = String.format("%02x", intResult >= 255 ? 255 : intResult);
                String color = "#" + result + "FFFFFF";
                toolBar_trip.setContentScrim(Color.parseColor(color));
                top_blank.setAlpha(alpha);
            }
        });

        //底部，返回按钮
        bottomNavigationBar.setOnBackImageViewClickListener(() -> {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33337, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }

            // The bottom bar's back button calls finish without the slide transition that
            // onBackPressed adds.
            finish();
        });

        //刷新订单
        swipeRefreshLayout.setScrollMode(1);
        // PullRefreshHeader supplies the header view drawn while the list is pulled down.
        swipeRefreshLayout.setRefreshViewController(new PullRefreshHeader(topActivity, swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {

            @Override
            public void onPullUpToRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33341, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                // A next-page request is skipped while a refresh is running or once hasMoreMonths
                // is false. The same guard and progress dialog are repeated for the footer click
                // and for tvMore.
                if (!viewModel.isRefreshing && viewModel.hasMoreMonths) {
                    showProgressDialog(null);
                    viewModel.loadNextPage();
                }
            }

            @Override
            public void onPullDownToRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33340, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                // The refreshing state is shown before resetAndLoad, and the loadStatus observer
                // clears it again with finishRefresh.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefresh(true);
                }
                viewModel.resetAndLoad();
            }
        });

        //行程列表
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_trip_record.setLayoutManager(layoutManager);
        rideAdapter = new AllRideListAdapter(this, false, new AllRideListAdapter.OnRideActionListener() {
            @Override
            public void onFooterClick() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33342, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                if (!viewModel.isRefreshing && viewModel.hasMoreMonths) {
                    showProgressDialog(null);
                    viewModel.loadNextPage();
                }
            }

            @Override
            public void onRideClick(int item_type, int list_type, NewGeneralRideEntity ride_data, List<RideListItemEntity> list_data) {
                if (PatchProxy.proxy(new Object[]{new Integer(item_type), new Integer(list_type), ride_data, list_data}, this, changeQuickRedirect, false, 33343, new Class[]{Integer.TYPE, Integer.TYPE, NewGeneralRideEntity.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Rows without ride data do nothing on click.
                if (ride_data == null) {
                    return;
                }

                // rideList is replaced with the adapter's list before reporting, because
                // reportRideRecordClick looks up item_type in it.
                rideList = list_data;

                // Type 2 orders open through TaxiOrderNavigator and are reported with business 0.
                // Every other type opens the passenger order detail by its id as a string and is
                // reported with business 1.
                if (ride_data.getType() == 2) {
                    TaxiOrderNavigator.openTaxiOrder(topActivity, ride_data.getBusiness_id().longValue());
                    reportRideRecordClick(ride_data.getBusiness_id().longValue(), 0, item_type);
                } else {
                    PassengerOrderNavigator.openOrderDetail(topActivity, String.valueOf(ride_data.getBusiness_id()), false);
                    reportRideRecordClick(ride_data.getBusiness_id().longValue(), 1, item_type);
                }
            }

            @Override
            public void onDeleteClick(int item_type, int list_type, String first_text, String second_text, NewGeneralRideEntity ride_data) {

                if (PatchProxy.proxy(new Object[]{new Integer(item_type), new Integer(list_type), first_text, second_text, ride_data}, this, changeQuickRedirect, false, 33344, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                // first_text and second_text become the sub_order_id and route_id arguments of the
                // delete dialog.
                showDeleteDialog(item_type, list_type, first_text, second_text, ride_data);
            }
        });

        // tvMore is a third load-more trigger behind the same isRefreshing and hasMoreMonths
        // guard.
        tvMore.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33336, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            if (!viewModel.isRefreshing && viewModel.hasMoreMonths) {
                showProgressDialog(null);
                viewModel.loadNextPage();
            }
        });

        rv_trip_record.setAdapter(rideAdapter);
    }

    @Override
    public void startActivityAnimation() {

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33332, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // finish runs first, and the push_left_in/push_right_out pair then replaces the default
        // exit transition. super.onBackPressed is not called.
        finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The creation trace starts before the PatchProxy check, so the early return also ends it,
        // keeping start and end paired.
        ActivityInfo.startTraceActivity(PTripRecordActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 33326, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(PTripRecordActivity.class.getName());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hardware acceleration is requested on API 21+ before super.onCreate builds the
            // content.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(bundle);

        // coordinatorLayout and top_blank must already be bound once super.onCreate returns. The
        // coordinator is pushed down by the status bar height, and top_blank gets exactly that
        // height. top_blank's alpha then follows the toolbar scroll.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        coordinatorLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams top_blank_layoutParams = top_blank.getLayoutParams();
        top_blank_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        top_blank_layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        top_blank.setLayoutParams(top_blank_layoutParams);
        ActivityInfo.endTraceActivity(PTripRecordActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33333, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The resume trace is closed on the early PatchProxy return as well as after
        // super.onResume.
        ActivityInfo.resumeActivity(PTripRecordActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33331, new Class[]{}, Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(PTripRecordActivity.class.getName());
            return;
        }

        super.onResume();
        ActivityInfo.endResumeTrace(PTripRecordActivity.class.getName());
    }

    /**
     * Builds a confirm dialog from string resources. Only the confirm button acts, passing all
     * five arguments unchanged to viewModel.deleteRecord.
     */
    private void showDeleteDialog(int item_position, int list_position, String sub_order_id, String route_id, NewGeneralRideEntity ride) {
        if (PatchProxy.proxy(new Object[]{new Integer(item_position), new Integer(list_position), sub_order_id, route_id, ride}, this, changeQuickRedirect, false, 33334, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.title_trip_record_delete))
                .setMessage(ResourceUtil.getInstance().getString(R.string.subtitle_trip_record_delete))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.confirm_trip_record_delete))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, PTripRecordActivity.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33349, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }

                        CydeZaHelper.trackClick(v);
                        viewModel.deleteRecord(item_position, list_position, sub_order_id, route_id, ride);
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build();
        alertDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after super.finish on every path that finishes, including
        // the bottom back button and onBackPressed.
        ActivityInfo.finishActivity(PTripRecordActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(PTripRecordActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(PTripRecordActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(PTripRecordActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(PTripRecordActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(PTripRecordActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(PTripRecordActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * The event holds order_id and business, plus the ride's state description. That description
     * is stored under t_status for type 2 rides and under s_status otherwise. The event is sent to
     * AdReporter under a fixed event name.
     */
    private void reportRideRecordClick(long orderId, int business, int position) {
        if (PatchProxy.proxy(new Object[]{new Long(orderId), new Integer(business), new Integer(position)}, this, changeQuickRedirect, false, 33335, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (rideList == null || rideList.size() <= 0) {
            return;
        }

        // position is the item_type from onRideClick used as an index, so it must lie within
        // rideList. Only a null or empty list is checked before get.
        RideListItemEntity itemEntity = rideList.get(position);
        if (itemEntity == null || itemEntity.getRideEntity() == null) {
            return;
        }

        NewGeneralRideEntity rideEntity = itemEntity.getRideEntity();
        HashMap<String, Object> event = new HashMap<>();
        event.put("order_id", orderId);
        event.put("business", business);
        if (rideEntity.getType() == 2) {
            event.put("t_status", rideEntity.getState_des());
        } else {
            event.put("s_status", rideEntity.getState_des());
        }
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_passenger_click_one_record", event);
    }
}
