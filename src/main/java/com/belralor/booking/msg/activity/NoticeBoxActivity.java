/*
 * Shows one class of stored notices, picked by the pushClass intent extra, as a list under a
 * collapsing title bar, with an optional ad bar filtered to the same class. initView reads the
 * intent, styles the window, wires the list and asks the view model for messages and ads, and the
 * two observers in onViewModelObserved then fill the adapter and the ad bar. Item clicks route by
 * push type to ride pages, an expiry dialog or a URL, and each route also sends a click event.
 * When a ride no longer exists or the user deletes a notice, the local notice and its message
 * class summary are updated and the list is reloaded from the view model.
 */
package com.belralor.booking.msg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.logic.entity.MessageClassEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.RideStatusEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.me.widget.CustomBottomBar;
import com.belralor.booking.msg.adapter.MsgNoticeAdapter;
import com.belralor.booking.notification.event.NewNoticeEvent;
import com.belralor.booking.passenger.activity.PRouteDetailActivity;
import com.belralor.booking.widget.CommonTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import com.google.android.material.appbar.AppBarLayout;

import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;
import com.belralor.booking.me.controller.UserManager;
import app.chat.db.MessageClassDao;
import app.chat.db.NoticeMessageDao;
import app.push.BusDispatcher;
import app.net.NetClient;
import app.net.RestNetClient;
import app.ride.notice.RideNoticeAction;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息盒子页面
 */
@Instrumented
public class NoticeBoxActivity extends BaseActivityWithVM<NoticeBoxVM> {
    /**
     * Read once, when the class is first loaded, so a config change later in the same process does
     * not switch start between the two screens.
     */
    public static final int threshNoticeBoxMode = DynamicConfigManager.getInstance().getConfig().getisGotoThreshNoticeBoxPage();

    /**
     * Intent extra keys that start writes and initView reads back.
     */
    public static final String EXTRA_PUSH_CLASS = "pushClass";
    public static final String EXTRA_PUSH_CLASS_NAME = "pushClassName";
    public static final String EXTRA_SOURCE = "source";

    @BindView(R.id.root_view)
    public ViewGroup root_view;

    @BindView(R.id.msg_title)
    public CommonTitleBar msg_title;//使用标准的titleBar

    @BindView(R.id.top_blank)
    public View top_blank;

    @BindView(R.id.iv_right)
    public ImageView iv_right;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.iv_bg)
    public PublicPageGradientColorBackground iv_bg;

    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.rv_msg_list)
    public RecyclerView rv_msg_list;

    @BindView(R.id.adView)
    public CustomBottomBar adView;

    @BindView(R.id.cl_ad)
    public ViewGroup cl_ad;

    @BindView(R.id.bottom_shadow)
    public View bottom_shadow;

    @BindView(R.id.iv_ad_back)
    public ImageView iv_ad_back;

    /**
     * The click listeners index into this list by adapter position, so it is replaced only
     * together with a setNotices call.
     */
    public List<NoticeMessage> noticeMessages;//消息通知内容列表

    public MsgNoticeAdapter noticeAdapter;

    /**
     * pushClass selects which messages, ads, background and illustration are shown; pushClassName
     * is the title and is also sent with click events and to the ad bar.
     */
    public String pushClass, pushClassName;

    /**
     * Taken from EXTRA_SOURCE, default 0, and passed on as "sf" in click events and to the ad bar.
     */
    public int source = 0;//来源

    /**
     * Reused across ad emissions: cleared and refilled rather than reallocated.
     */
    public List<AdEntityVO> adList;

    /**
     * Applies the light status bar to root_view itself, then returns false to the base class.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyLightStatusBar(this, root_view);
        return false;
    }

    @Override
    public void onViewModelObserved() {
        // Each emission replaces the field's list reference before handing it to the adapter, so
        // the positions the click listeners receive refer to the list being shown.
        viewModel.noticeMessagesLiveData.observe(this, new Observer<List<NoticeMessage>>() {
            @Override
            public void onChanged(@Nullable List<NoticeMessage> messages) {
                noticeMessages = messages;
                JsonUtils.toJson(messages);
                noticeAdapter.setNotices(noticeMessages);
            }
        });

        // Decides between the ad bar and the plain back button: the ad container is shown only
        // when at least one ad matches this notice class.
        viewModel.adListLiveData.observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adEntityVOS) {
                // No ads at all: hide the ad container and show iv_back, the same layout as when
                // nothing matches.
                if (adEntityVOS == null || adEntityVOS.size() == 0) {
                    cl_ad.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    bottom_shadow.setVisibility(View.VISIBLE);
                } else {
                    if (adList == null) adList = new ArrayList<>();
                    adList.clear();
                    for (int i = 0; i < adEntityVOS.size(); i++) {
                        // Keeps an ad only when its information description equals pushClass; for
                        // example ads with descriptions "7" and "11" and pushClass "7" leave one
                        // ad.
                        if (adEntityVOS.get(i).getInformation() != null && adEntityVOS.get(i).getInformation().getDescription().equals(pushClass)) {
                            adList.add(adEntityVOS.get(i));
                        }
                    }

                    // After filtering the list can still be empty, which falls back to the layout
                    // without ads.
                    if (adList == null || adList.size() == 0) {
                        cl_ad.setVisibility(View.GONE);
                        iv_back.setVisibility(View.VISIBLE);
                        bottom_shadow.setVisibility(View.VISIBLE);
                    } else {
                        cl_ad.setVisibility(View.VISIBLE);
                        iv_back.setVisibility(View.GONE);
                        bottom_shadow.setVisibility(View.VISIBLE);
                        // The bar gets the filtered list plus the class name and source.
                        adView.setData(NoticeBoxActivity.this, adList, pushClassName, source);
                    }
                }
            }
        });
    }

    /**
     * Must run before the view model loads anything, since it creates the adapter that both
     * observers write to.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Paired with BusDispatcher.postSubscribed in onDestroy.
        BusDispatcher.postLocal((Object) this);
        //状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lollipop and later lay content out under a transparent status bar; KitKat only has
            // the translucent status flag, set in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = topActivity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = topActivity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }

        }
        // setSystemUiVisibility replaces the earlier flags, so on M and later the stable-layout
        // flag is dropped and the light-status-bar flag gives dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        msg_title.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));//背景设置为透明色

        // Content is laid out under the status bar, so the coordinator layout is pushed down by
        // the status bar height.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        mlp.setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        coordinatorLayout.setLayoutParams(mlp);

        // top_blank is sized to the status bar height; its alpha is driven by the title bar offset
        // listener below.
        ViewGroup.LayoutParams params = top_blank.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getStatusBarHeight(this);

        // Missing extras give source 0 and null strings.
        source = getIntent().getIntExtra(EXTRA_SOURCE, 0);

        // pushClass must be non-null by the switch below, since a switch on a null String throws
        // NullPointerException.
        pushClass = getIntent().getStringExtra(EXTRA_PUSH_CLASS);
        pushClassName = getIntent().getStringExtra(EXTRA_PUSH_CLASS_NAME);
        msg_title.setTitle(pushClassName);
        msg_title.setToolBarColor(getResources().getColor(R.color.transparent));
        // Fades in a white scrim and top_blank as the title bar collapses.
        msg_title.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is zero when expanded and grows negative up to the total scroll
                // range; for i = -100 and a range of 200, alpha_rate is 0.5 and alpha_color256 is
                // 127, giving "#7fFFFFFF".
                float alpha = i * 1.0f;
                float alpha_rate = Math.abs(alpha) / appBarLayout.getTotalScrollRange() * 1.0f;
                //设置alpha变化
                int alpha_color256 = (int) (Math.abs(alpha) / appBarLayout.getTotalScrollRange() * 1.0f * 255.0f);
                // Clamps to the range 0..255 before formatting, and 255 or more is written
                // directly as "ff" so the hex part stays two digits.
                if (alpha_color256 <= 0) alpha_color256 = 0;
                String alpha_color256_str = alpha_color256 >= 255 ? "ff" : String.format("%02x", alpha_color256);
                String alpha_color = "#" + alpha_color256_str + "FFFFFF";
                msg_title.setContentScrim(Color.parseColor(alpha_color));
                top_blank.setAlpha(alpha_rate);
            }
        });

        // Sets the background style and the right-hand illustration per class; codes not listed in
        // the switch keep the image the layout gives iv_right.
        iv_bg.setMsgCenterBackgroundStyle(pushClass);
        switch (pushClass) {
            case "11":
                iv_right.setImageResource(R.drawable.illustrations_enterprise);
                break;
            case "8":
                iv_right.setImageResource(R.drawable.illustrations_customer);
                break;
            case "7":
                iv_right.setImageResource(R.drawable.illustrations_activity);
                break;
            case "6":
                iv_right.setImageResource(R.drawable.illustrations_security);
                break;
            case "14":
                iv_right.setImageResource(R.drawable.illustrations_system);
                break;
            case "3":
                iv_right.setImageResource(R.drawable.illustrations_system);
                break;
            case "15":
                iv_right.setImageResource(R.drawable.illustrations_carlife);
                break;
            case "12":
                iv_right.setImageResource(R.drawable.illustrations_recommended);
                break;
            case "10":
                iv_right.setImageResource(R.drawable.illustrations_prompt);
                break;
            case "13":
                iv_right.setImageResource(R.drawable.illustrations_invitation);
                break;
        }
        // The adapter starts on an empty list; the messages observer supplies real data after
        // loadMessages.
        noticeMessages = new ArrayList<>();
        noticeAdapter = new MsgNoticeAdapter(this, noticeMessages);
        rv_msg_list.setAdapter(noticeAdapter);
        noticeAdapter.setListener(adapterListener);
        rv_msg_list.setLayoutManager(new LinearLayoutManager(this));
        // Adds bottom space under the last item equal to the height of whichever back button is
        // visible, iv_back first, so the last row can scroll clear of it.
        rv_msg_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                                          @Override
                                          public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                              super.getItemOffsets(outRect, view, parent, state);
                                              int index = parent.getChildAdapterPosition(view);
                                              int count = state.getItemCount();
                                              // count > 0 keeps an empty list from matching index
                                              // -1 when getChildAdapterPosition returns
                                              // NO_POSITION.
                                              if (count > 0 && index == count - 1) {//最后一项
                                                  if (iv_back.getVisibility() == View.VISIBLE) {
                                                      outRect.set(0, 0, 0, iv_back.getHeight());
                                                  } else if (iv_ad_back.getVisibility() == View.VISIBLE) {
                                                      outRect.set(0, 0, 0, iv_ad_back.getHeight());
                                                  }
                                              }
                                          }
                                      }
        );

        //加载消息
        viewModel.loadMessages(pushClass);

        //加载广告
        viewModel.loadAds();
    }

    @Override
    public void onDestroy() {
        // Mirrors the BusDispatcher.postLocal call in initView before the base class tears down.
        BusDispatcher.postSubscribed((Object) this);
        super.onDestroy();
    }

    /**
     * Entry point for opening the notice box for one class; when the dynamic config mode is 1 it
     * opens ThreshNoticeBoxActivity instead, passing source before the class arguments.
     */
    public static void start(Context context, String pushClass, String pushClassName, int source) {
        if (threshNoticeBoxMode == 1) {
            ThreshNoticeBoxActivity.start(context, source, pushClass, pushClassName);
            return;
        }
        Intent intent = new Intent(context, NoticeBoxActivity.class);
        intent.putExtra(EXTRA_PUSH_CLASS, pushClass);
        intent.putExtra(EXTRA_PUSH_CLASS_NAME, pushClassName);
        intent.putExtra(EXTRA_SOURCE, source);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_box;
    }

    /**
     * Any new notice reloads this class's list on the main thread; the event contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewNoticeEvent event) {
        viewModel.loadMessages(pushClass);
    }

    /**
     * Both back buttons, the plain one and the one inside the ad area, just go back.
     */
    @OnClick({R.id.iv_back, R.id.iv_ad_back})
    public void onViewClicked(View view) {
        onBackPressed();
    }

    /**
     * 查询行程状态，返回后提示消息已过期
     */
    private void checkRideStatus(NoticeMessage noticeMessage) {
        // An empty rideId or "0" means there is no ride to query, so only the invalid-order dialog
        // is shown.
        if (TextHelper.isEmpty(noticeMessage.getRideId()) || noticeMessage.getRideId().equals("0")) {
            DialogManager.showDialogWithBg("订单已失效", "#4D5663", null, -1, -1, null, 1000);
        } else {
            // The status request carries the current user's cid and the notice's ride id.
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", noticeMessage.getRideId());

            RestNetClient.getInstance().getAsync("carpool/book/ride/status", params, new NetClient.ApiCallback<RideStatusEntity>() {
                @Override
                public void onResponse(RideStatusEntity responseData) {
                    // The response body is not read: any successful response leads to the
                    // expired-message dialog.
                    new AlertDialog.Builder()
                            .setTitle("抱歉，消息已过期")
                            .setMessage("你可以重新预约行程，将为你优先匹配顺路车主。")
                            .setCancelText("不了")
                            .setConfirmText("预约顺风车")
                            .setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodInfo.onClickEventEnter(v, NoticeBoxActivity.class);
                                    CydeZaHelper.trackClick(v);
                                    // Confirm stores business flag 1 via SchemaActivity and then
                                    // opens the home screen.
                                    SchemaActivity.saveBusinessToShowBasedUrl(1);
                                    IndexNewActivity.startActivity(NoticeBoxActivity.this);
                                    MethodInfo.onClickEventEnd();
                                }
                            }).build()
                            .show(getSupportFragmentManager(), AlertDialog.class.getName());
                }
            });
        }
    }

    /**
     * Handles taps forwarded by MsgNoticeAdapter; each method receives an adapter position into
     * noticeMessages.
     */
    public MsgNoticeAdapter.ItemActionListener adapterListener = new MsgNoticeAdapter.ItemActionListener() {
        @Override
        public void onItemClick(int position) {
            // onItemClick and onDetailClick read the position without a bounds check, unlike
            // onDeleteClick.
            NoticeMessage noticeMessage = noticeMessages.get(position);
            if (noticeMessage == null) {
                return;
            }

            // Push types are matched in order: 179 shows the expiry check, 328 and 5001 open route
            // detail pages, and any other type opens the notice URL when one is present.
            if (noticeMessage.getPushInfoType() == 179) {//消息过期弹出提示框
                checkRideStatus(noticeMessage);
            } else if (noticeMessage.getPushInfoType() == 328) {
                String rideId = noticeMessage.getRideId();
                String orderid = noticeMessage.getRouteId();
                int driver_type = noticeMessage.getRouteType();
                // The callback passed along dismisses this activity's progress dialog once the
                // route page has finished.
                PRouteDetailActivity.openFromCancelPush(context, rideId, orderid, driver_type, () -> dismissProgressDialog());
            } else if (noticeMessage.getPushInfoType() == 5001) {
                String rideId = noticeMessage.getRideId();
                String orderid = noticeMessage.getRouteId();
                String matchPercent = noticeMessage.getMatchPercent();
                String startTime = noticeMessage.getSs();
                String endTime = noticeMessage.getEe();
                int driver_type = noticeMessage.getRouteType();
                // The route push carries its own ride start and end points, which are wrapped into
                // a RideEntity with an empty id.
                MapPointEntity startPoint = new MapPointEntity();
                startPoint.setLatitude(noticeMessage.getRideStartLatitude());
                startPoint.setLongitude(noticeMessage.getRideStartLongitude());
                startPoint.setShort_address(noticeMessage.getRideStartAddress());
                MapPointEntity endPoint = new MapPointEntity();
                endPoint.setLatitude(noticeMessage.getRideEndLatitude());
                endPoint.setLongitude(noticeMessage.getRideEndLongitude());
                endPoint.setShort_address(noticeMessage.getRideEndAddress());
                RideEntity rideEntity = new RideEntity();
                rideEntity.setFrom_poi(startPoint);
                rideEntity.setTo_poi(endPoint);
                rideEntity.setId("");
                PRouteDetailActivity.openFromRoutePush(context, rideEntity, orderid, driver_type, matchPercent, startTime, endTime, () -> dismissProgressDialog());
            } else if (!TextHelper.isEmpty(noticeMessage.getUrl())) {
                SchemaActivity.launchFromContext(context, noticeMessage.getUrl());
            }
            // Sent for every tapped notice, whichever branch ran; missing URLs are reported as an
            // empty string.
            Map<String, Object> params = new HashMap<>();
            params.put("userType", UserManager.getCurrentRole());
            params.put("type", pushClassName);
            params.put("url", !TextHelper.isEmpty(noticeMessage.getUrl()) ? noticeMessage.getUrl() : "");
            params.put("sf", source);
            params.put("pushType", noticeMessage.getPushInfoType());
            params.put("order_id", noticeMessage.getRideId());
            params.put("content", noticeMessage.getContent());
            params.put("title", noticeMessage.getTitle());
            params.put("push_level", noticeMessage.getPushLevel());
            AdReporter.onEvent(context, "ckd_basic_app_news_click_news", params);
        }

        // Opens the ride behind a notice after checking on the server that it still exists; an
        // empty rideId or "0" stops early with the invalid-order dialog.
        @Override
        public void onDetailClick(int position) {
            NoticeMessage noticeMessage = noticeMessages.get(position);
            if (noticeMessage == null) {
                return;
            }
            //行程失效给出提示
            if (TextHelper.isEmpty(noticeMessage.getRideId()) || noticeMessage.getRideId().equals("0")) {
                DialogManager.showDialogWithBg("订单已失效", "#4D5663", null, -1, -1, null, 1000);
                return;
            }
            // For pack ride notices both ride ids are queried together, joined by a comma; for
            // example rideId "101" and otherRideId "202" give "101,202".
            boolean pushHasRealTime = RideStateUtil.isPackRideNotice(noticeMessage);
            String rideId = pushHasRealTime ? noticeMessage.getRideId() + "," + noticeMessage.getOtherRideId() : noticeMessage.getRideId();
            long tempRouteId = noticeMessage.getTempRouteId();
            long usualRouteId = noticeMessage.getUsualRouteId();
            // Multi-ride push types ask the status query to report a ride id back, used below to
            // replace routeId.
            boolean callbackFlag = RideStateUtil.isMultiRidePush(noticeMessage.getPushInfoType());
            RideStateUtil.queryRideStatus(pushHasRealTime, false, rideId, tempRouteId, usualRouteId,callbackFlag ? 1 : 0, (isRideRouteExist, isFromBroadcast, isRideIdExist) -> {
                // The query is asynchronous, so the result is dropped if the activity was
                // destroyed meanwhile.
                if (isDestroyed()) {
                    return;
                }
                if (isRideRouteExist) {
                    // Pack ride notices return here, so no click event is sent for them.
                    if (RideStateUtil.isPackRideNotice(noticeMessage)) {
                        RideStateUtil.recommendPackRide(noticeMessage.getPushInfoType(), noticeMessage.getRideId(), noticeMessage.getOtherRideId(), "", "", tempRouteId, usualRouteId, noticeMessage.getEcoRideType(),false);
                        return;
                    } else {
                        // Each point is built only when both its latitude and longitude are
                        // non-empty; otherwise null is passed on.
                        MapPointEntity startPoint = null;
                        if (!TextHelper.isEmpty(noticeMessage.getStartLatitude()) && !TextHelper.isEmpty(noticeMessage.getStartLongitude())) {
                            startPoint = new MapPointEntity();
                            startPoint.setLatitude(noticeMessage.getStartLatitude());
                            startPoint.setLongitude(noticeMessage.getStartLongitude());
                            startPoint.setShort_address(noticeMessage.getStartShortAddress());
                        }
                        MapPointEntity endPoint = null;
                        if (!TextHelper.isEmpty(noticeMessage.getEndLatitude()) && !TextHelper.isEmpty(noticeMessage.getEndLongitude())) {
                            endPoint = new MapPointEntity();
                            endPoint.setLatitude(noticeMessage.getEndLatitude());
                            endPoint.setLongitude(noticeMessage.getEndLongitude());
                            endPoint.setShort_address(noticeMessage.getEndShortAddress());
                        }
                        // 1 when the notice has a related ride, otherwise 0; it also picks the
                        // default source type and the multi-ride flag passed to the detail page.
                        int count = TextHelper.isEmpty(noticeMessage.getOtherRideId()) ? 0 : 1;
                        String isFromInvite = noticeMessage.getInviteFromType();
                        String sourceType;
                        // Maps the push type to the source type string the order pages receive.
                        switch (noticeMessage.getPushInfoType()) {
                            case 109:
                                sourceType = "25";
                                break;
                            case 157:
                                sourceType = "28";
                                break;
                            case 171:
                                // For type 171 an invite ("1") gives "65"; the detail call below
                                // also forces "65" for any invite, whatever the type.
                                sourceType = "1".equals(isFromInvite) ? "65" : "48";
                                break;
                            case 114:
                                sourceType = "26";
                                break;
                            case 115:
                                sourceType = "44";
                                break;
                            case 301:
                                sourceType = "49";
                                break;
                            case 302:
                                sourceType = "51";
                                break;
                            case 303:
                                sourceType = "52";
                                break;
                            case 322:
                                sourceType = "27";
                                break;
                            case 323:
                                sourceType = "29";
                                break;
                            case 324:
                                sourceType = "9";
                                break;
                            // Unlisted types use "10" when a related ride exists and "0"
                            // otherwise.
                            default:
                                sourceType = count != 0 ? "10" : "0";
                                break;
                        }

                        // && binds tighter than ||, so this opens one order directly unless the
                        // type is 324, 171 or 301 and a related ride id is present; for example
                        // type 171 with otherRideId "202" goes to checkMultiRides, while type 109
                        // with "202" opens the detail page with count 1.
                        if (noticeMessage.getPushInfoType() != 324 && noticeMessage.getPushInfoType() != 171
                                && noticeMessage.getPushInfoType() != 301 || TextUtils.isEmpty(noticeMessage.getOtherRideId())) {
                            String routeId =String.valueOf(noticeMessage.getRideId());
                            // A non-zero id reported by a multi-ride query replaces the notice's
                            // ride id.
                            if (callbackFlag && isRideIdExist != 0L) {
                                routeId = String.valueOf(isRideIdExist);
                            }
                            PassengerOrderNavigator.startDriverOrderDetail(context,
                                    routeId,
                                    count == 0 ? null : String.valueOf(noticeMessage.getOtherRideId()),
                                    "1".equals(isFromInvite) ? "65" : sourceType,
                                    count != 0, startPoint, endPoint,
                                    count, noticeMessage.getStartDistanceText(), noticeMessage.getEndDistanceText(),
                                    noticeMessage.getScore(),
                                    noticeMessage.getCandidateRideLineId(),
                                    noticeMessage.getEcoRideType(),
                                    isFromInvite, tempRouteId, usualRouteId, noticeMessage.getBidType());
                        } else {
                            //存在关联行程
                            RideStateUtil.checkMultiRides(topActivity, noticeMessage.getRideId(),
                                    noticeMessage.getOtherRideId(), "", sourceType,
                                    tempRouteId, usualRouteId,
                                    noticeMessage.getEcoRideType(),
                                    startPoint, endPoint,
                                    noticeMessage.getBidType(), "", "", 0, new RideNoticeAction(NoticeBoxActivity.this,
                                        noticeMessage, count != 0,
                                        sourceType,
                                        startPoint, endPoint));
                        }
                    }
                } else {
                    // The ride is gone, so its notice is removed locally and the class summary is
                    // rebuilt from the newest remaining notice of that class.
                    NoticeMessageDao.deleteNoticeByRideId(noticeMessage);
                    // No notice left in the class removes the class entry entirely.
                    if (NoticeMessageDao.findLatestNotice(noticeMessage) == null) {
                        MessageClassDao.deleteMessageClass(noticeMessage.getPushClass());
                    } else {
                        // The newest notice is fetched again, and the null check covers it being
                        // gone by then.
                        NoticeMessage updatedNoticeMessage = NoticeMessageDao.findLatestNotice(noticeMessage);
                        if (updatedNoticeMessage == null) {
                            return;
                        }
                        // The rebuilt summary is marked read with zero unread, and shows the
                        // newest notice's title, or its content when the title is empty.
                        MessageClassEntity messageClassEntity = new MessageClassEntity();
                        messageClassEntity.setCid(UserManager.getCid());
                        messageClassEntity.setUpdateTime(updatedNoticeMessage.getPushTime());
                        messageClassEntity.setPushClass(updatedNoticeMessage.getPushClass());
                        messageClassEntity.setLastMessage(!TextHelper.isEmpty(updatedNoticeMessage.getTitle()) ? updatedNoticeMessage.getTitle() : updatedNoticeMessage.getContent());
                        messageClassEntity.setUnread(false);
                        messageClassEntity.setUnreadCount(0);
                        messageClassEntity.setPushClassName(MessageClassDao.getPushClassName(updatedNoticeMessage.getPushClass()));
                        messageClassEntity.setIconUrl(MessageClassDao.getPushClassIcon(updatedNoticeMessage.getPushClass()));
                        MessageClassDao.replaceMessageClass(messageClassEntity, false);
                    }

                    // position was taken before the async request and may no longer match the
                    // list, so the notice itself is removed and the list is then reloaded from
                    // the database.
                    if (noticeMessages != null) {
                        noticeMessages.remove(noticeMessage);
                    }
                    noticeAdapter.setNotices(noticeMessages);
                    viewModel.loadMessages(pushClass);
                }

                // Runs on both the existing and the missing ride path, but not after a pack ride
                // return.
                Map<String, Object> params = new HashMap<>();
                params.put("userType", UserManager.getCurrentRole());
                params.put("type", pushClassName);
                params.put("url", !TextHelper.isEmpty(noticeMessage.getUrl()) ? noticeMessage.getUrl() : "");
                params.put("sf", source);
                params.put("pushType", noticeMessage.getPushInfoType());
                params.put("order_id", noticeMessage.getRideId());
                params.put("content", noticeMessage.getContent());
                params.put("title", noticeMessage.getTitle());
                params.put("push_level", noticeMessage.getPushLevel());
                AdReporter.onEvent(context, "ckd_basic_app_news_click_news", params);
            });
        }

        // Deletes a notice from local storage; positions outside the list are ignored.
        @Override
        public void onDeleteClick(int position) {
            //屏蔽删除无效下标
            if (noticeMessages == null || noticeMessages.size() == 0 || noticeMessages.size() <= position || position < 0) {
                return;
            }
            //用户主动删除消息埋点
            Map<String, Object> params = new HashMap<>();
            // The delete event is sent before the notice is removed.
            params.put("role", UserManager.getCurrentRole());
            params.put("content", noticeMessages.get(position).getContent());
            AdReporter.onEvent(context, "ckd_basic_app_delete_push", params);
            // The in-memory notice still sits in noticeMessages and is used as the key to look up
            // the class's newest remaining notice.
            NoticeMessageDao.deleteNotice(noticeMessages.get(position));
            if (NoticeMessageDao.findLatestNotice(noticeMessages.get(position)) == null) {
                MessageClassDao.deleteMessageClass(noticeMessages.get(position).getPushClass());
            } else {
                // Rebuilds the class summary exactly as in onDetailClick, marked read with the
                // newest title or content.
                NoticeMessage updatedNoticeMessage = NoticeMessageDao.findLatestNotice(noticeMessages.get(position));
                MessageClassEntity messageClassEntity = new MessageClassEntity();
                messageClassEntity.setCid(UserManager.getCid());
                messageClassEntity.setUpdateTime(updatedNoticeMessage.getPushTime());
                messageClassEntity.setPushClass(updatedNoticeMessage.getPushClass());
                messageClassEntity.setLastMessage(!TextHelper.isEmpty(updatedNoticeMessage.getTitle()) ? updatedNoticeMessage.getTitle() : updatedNoticeMessage.getContent());
                messageClassEntity.setUnread(false);
                messageClassEntity.setUnreadCount(0);
                messageClassEntity.setPushClassName(MessageClassDao.getPushClassName(updatedNoticeMessage.getPushClass()));
                messageClassEntity.setIconUrl(MessageClassDao.getPushClassIcon(updatedNoticeMessage.getPushClass()));
                MessageClassDao.replaceMessageClass(messageClassEntity, false);
            }
            // The local list is not edited here; the reload delivers a new list through the
            // messages observer.
            viewModel.loadMessages(pushClass);
        }
    };

    /**
     * ViewModelProviders scopes the view model to this activity, so it outlives configuration
     * changes.
     */
    @Override
    public NoticeBoxVM createViewModel() {
        return ViewModelProviders.of(this).get(NoticeBoxVM.class);
    }

    /**
     * Each lifecycle override below reports to ActivityInfo tracing, bracketing the super call
     * with start and end hooks.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(NoticeBoxActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(NoticeBoxActivity.class.getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(NoticeBoxActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(NoticeBoxActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(NoticeBoxActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(NoticeBoxActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(NoticeBoxActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(NoticeBoxActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(NoticeBoxActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(NoticeBoxActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(NoticeBoxActivity.class.getName());
    }

    /**
     * Unlike the other hooks, the stop report is sent only after the base onStop has run.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
