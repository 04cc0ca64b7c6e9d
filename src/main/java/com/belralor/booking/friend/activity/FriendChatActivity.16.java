package com.belralor.booking.friend.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import chatevent.ChatEventListener;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.widget.BubbleTipView;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserInfoApi;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.view.AvatarPendantView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.report.AppLogger;

import storage2.UserPrefs;

public class FriendChatActivity extends BaseActivity
        implements InputPublisherFragment.ChatActionListener, ChatEventListener, group.GroupSession {

    public AudioManager audioManager;

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;

    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;

    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    @BindView(R.id.ll_content)
    LinearLayout listContent;

    @BindView(R.id.tv_friend_interest_tag)
    TextView tvFriendInterestTag;
    public boolean enabledFlag = false;

    /**
     * 从服务端获取IM开关状态，并据此初始化聊天页面
     */
    public final void loadImEnableState(String lastMsgRideId, String lastMsgRouteId) {
        // The query uses the ride and route ids of the last message. Every callback below updates
        // views directly.
        ChannelHelper.getInstance().getAsync("taxi/base/im/state",
                buildQueryParams(lastMsgRideId, lastMsgRouteId),
                new NetClient.ResultCallback<IMEnableStateResult>() {
                    @Override
                    public void onResponse(IMEnableStateResult response) {
                        // Logs the full response as JSON, or the literal "null".
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onResponse: response = " +
                                ((response != null) ? GsonUtil.toJson(response) : "null"));
                        // Loading is tied to can_negotiate only on a non-null response. Null,
                        // failure and network error all set it to false.
                        FriendChatActivity.setLoading(FriendChatActivity.this, response != null && response.getCan_negotiate());
                        // Chat input is enabled only for im_state 1 or 2. Any other state, and a
                        // null response, takes the disabled branch below.
                        if (response != null && (response.getIm_state() == 1 || response.getIm_state() == 2)) {
                            // Panels are hidden only when the input fragment exists and reports
                            // itself available.
                            if (FriendChatActivity.getInputFragment(FriendChatActivity.this) != null && FriendChatActivity.getInputFragment(FriendChatActivity.this).available()) {
                                FriendChatActivity.getInputFragment(FriendChatActivity.this).hideAllPanels();
                            }
                            layout_input.setVisibility(View.VISIBLE);
                            im_disable_layout.setVisibility(View.GONE);
                            // Quick-send order is templates first, then common messages. Null or
                            // empty lists add nothing, so the result may be empty but never null.
                            final ArrayList<BaseStringEntity> quickSendMessages = new ArrayList<>();
                            List<BaseStringEntity> common_message_list = response.getCommon_message_list();
                            List<BaseStringEntity> im_temp_list = response.getIm_temp_list();
                            if (im_temp_list != null && im_temp_list.size() > 0) {
                                quickSendMessages.addAll(im_temp_list);
                            }
                            if (common_message_list != null && common_message_list.size() > 0) {
                                quickSendMessages.addAll(common_message_list);
                            }
                            // Business type is applied before the ride status is compared with
                            // STATION below.
                            FriendChatActivity.applyBusinessType(FriendChatActivity.this, response.getBusiness_type());
                            if (FriendChatActivity.getRideStatus(FriendChatActivity.this) == BusinessType.STATION.getValue()) {
                                FriendChatActivity.setStationRideInfo(FriendChatActivity.this, response.getStation_ride_info());
                                FriendChatActivity.showCommonMessages(FriendChatActivity.this, null, response.getIm_state());
                                // For station rides, the route chat is marked as last opened and
                                // its info loaded only when max retry is 1 or 2 and the station
                                // ride status is 0.
                                if ((FriendChatActivity.getMaxRetry(FriendChatActivity.this) == 1 || FriendChatActivity.getMaxRetry(FriendChatActivity.this) == 2) && FriendChatActivity.getStationRideInfo(FriendChatActivity.this) != null && FriendChatActivity.getStationRideInfo(FriendChatActivity.this).getStatus() == 0) {
                                    setLastOpenedChatId("route");
                                    FriendChatActivity.loadRideInfo(FriendChatActivity.this, FriendChatActivity.getStationRideInfo(FriendChatActivity.this).getStation_route_id());
                                }
                            } else {
                                // The current ride is replaced only when the response carries ride
                                // info, so an earlier ride survives otherwise.
                                if (response.getRide_info() != null) {
                                    FriendChatActivity.setCurrentRide(FriendChatActivity.this, response.getRide_info());
                                }
                                // With max retry 1 or 2, the ride entity is rebuilt from the
                                // response. Otherwise the scene type and the existing ride entity
                                // choose the quick messages.
                                if (FriendChatActivity.getMaxRetry(FriendChatActivity.this) == 1 || FriendChatActivity.getMaxRetry(FriendChatActivity.this) == 2) {
                                    RideInfoEntity rideInfoEntity = new RideInfoEntity();
                                    if (response.getRide_info() != null) {
                                        rideInfoEntity = response.getRide_info();
                                    }
                                    // rideInfoEntity starts as a new empty entity and is replaced
                                    // only by a non-null ride_info, so it is never null here and
                                    // this block always runs. Without ride_info, the empty entity
                                    // is converted and its id still becomes the current ride id.
                                    if (rideInfoEntity != null) {
                                        FriendChatActivity.setRideEntity(FriendChatActivity.this, ScreenUtil.convertModel(rideInfoEntity, RideEntity.class));
                                        // The ride id is stored as a string, so a numeric 0
                                        // becomes "0".
                                        FriendChatActivity.getRideEntity(FriendChatActivity.this).setId(rideInfoEntity.getRide_id() + "");
                                        FriendChatActivity.getRideEntity(FriendChatActivity.this).setType(rideInfoEntity.getRide_type());
                                        FriendChatActivity.setRideId2(FriendChatActivity.this, rideInfoEntity.getRide_id() + "");
                                        // Thanks-style quick messages and loadRideInfo run only
                                        // for a "new" ride with a non-zero id and a positive role.
                                        // Role 1 passes 1 and true, and role 2 passes 0 and false.
                                        // Any other positive role shows no quick messages but
                                        // still loads the ride info.
                                        if (StringUtils.equalsText(rideInfoEntity.getStatus(), "new") && rideInfoEntity.getRide_id() != 0 && rideInfoEntity.getCurrent_role() > 0) {
                                            if (rideInfoEntity.getCurrent_role() == 1) {
                                                // An empty quick-send list is passed as null rather
                                                // than as an empty list. The same rule holds in
                                                // every branch below.
                                                if (quickSendMessages.size() > 0) {
                                                    FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 1, quickSendMessages, response.getIm_state(), true);
                                                } else {
                                                    FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 1, null, response.getIm_state(), true);
                                                }
                                            } else if (rideInfoEntity.getCurrent_role() == 2) {
                                                if (quickSendMessages.size() > 0) {
                                                    FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 0, quickSendMessages, response.getIm_state(), false);
                                                } else {
                                                    FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 0, null, response.getIm_state(), false);
                                                }
                                            }
                                            // Uses the id set just above from this response's ride
                                            // info.
                                            FriendChatActivity.loadRideInfo(FriendChatActivity.this, FriendChatActivity.getRideId2(FriendChatActivity.this));
                                        } else {
                                            if (quickSendMessages.size() > 0) {
                                                FriendChatActivity.showCommonMessages(FriendChatActivity.this, quickSendMessages, response.getIm_state());
                                            } else {
                                                FriendChatActivity.showCommonMessages(FriendChatActivity.this, null, response.getIm_state());
                                            }
                                        }
                                    }
                                } else if ("pre_ride".equals(FriendChatActivity.getChatSceneType(FriendChatActivity.this)) && FriendChatActivity.getRideEntity(FriendChatActivity.this) != null && FriendChatActivity.getRideEntity(FriendChatActivity.this).getStatus().equals("new")) {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 0, quickSendMessages, response.getIm_state(), false);
                                    } else {
                                        FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 0, null, response.getIm_state(), false);
                                    }
                                } else if (("route".equals(FriendChatActivity.getChatSceneType(FriendChatActivity.this)) || "ride".equals(FriendChatActivity.getChatSceneType(FriendChatActivity.this))) && FriendChatActivity.getRideEntity(FriendChatActivity.this) != null && FriendChatActivity.getRideEntity(FriendChatActivity.this).getStatus().equals("new")) {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 1, quickSendMessages, response.getIm_state(), true);
                                    } else {
                                        FriendChatActivity.showCommonMessagesWithThanks(FriendChatActivity.this, 1, null, response.getIm_state(), true);
                                    }
                                } else {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.showCommonMessages(FriendChatActivity.this, quickSendMessages, response.getIm_state());
                                    } else {
                                        FriendChatActivity.showCommonMessages(FriendChatActivity.this, null, response.getIm_state());
                                    }
                                }
                            }
                            // Redirect type 1001 sends a message at once asking to negotiate the
                            // departure time, with the current time formatted through the page's
                            // date format. This happens after the quick-message panel is set up.
                            if (FriendChatActivity.getPanelRedirectType(FriendChatActivity.this) == 1001) {
                                String sendContent = String.format("你好，我的出发时间是%s，可以协商出发时间吗？", DateTimeUtils.formatMessageTime(FriendChatActivity.getPageSource(FriendChatActivity.this), FriendChatActivity.getDateFormat(FriendChatActivity.this).format(new Date())));
                                sendChatMessage(sendContent, 1, true, 0);
                            }

                            // Runs after every enabled branch, so it sees any ride entity rebuilt
                            // above.
                            FriendChatActivity.refreshRideEntity(FriendChatActivity.this);
                            RideInfoEntity rideInfo = response.getRide_info();
                            if (rideInfo != null) {
                                // Fetches the peer contact using the driver cid and the role from
                                // the response, not from the current ride entity.
                                ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendChatActivity.getDriverCid(FriendChatActivity.this), true, rideInfo.getCurrent_role(), new ChatUserInfoManager.ContactCallback() {
                                    @Override
                                    public void onContactLoaded(ContactEntity contactEntity) {
                                        FriendChatActivity.setPeerContact(FriendChatActivity.this, contactEntity);
                                        // A "group" sub-type only stores the peer contact. Any
                                        // other sub-type, including null, also updates the ride
                                        // info.
                                        if (rideInfo.getRideSubType() == null || !rideInfo.getRideSubType().equals("group")) {
                                            FriendChatActivity.invokeUpdateRideInfo(FriendChatActivity.this, rideInfo);
                                        }
                                    }
                                });
                                FriendChatActivity.setLastRideSource(FriendChatActivity.this, rideInfo.getCurrent_role());
                                FriendChatActivity.reloadChatDetails(FriendChatActivity.this);
                            } else {
                                //如果没有订单，更改顶部message的间距
                                if (listContent != null) {
                                    // The cast assumes listContent sits in a RelativeLayout. The
                                    // top margin becomes 10dp when there is no ride.
                                    RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams) listContent.getLayoutParams();
                                    params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10),
                                            params.rightMargin, params.bottomMargin);
                                    listContent.setLayoutParams(params);
                                }
                                // The role comes from the response, but a current taxi ride always
                                // forces role 1.
                                FriendChatActivity.setUserRole(FriendChatActivity.this, response.getRole());
                                if (FriendChatActivity.getCurrentTaxiRide(FriendChatActivity.this) != null) {
                                    FriendChatActivity.setUserRole(FriendChatActivity.this, 1);
                                }
                                // The adapter may not exist yet, and then the role is only stored
                                // on the activity.
                                if (FriendChatActivity.getChatAdapter(FriendChatActivity.this) != null) {
                                    FriendChatActivity.getChatAdapter(FriendChatActivity.this).setCurrentRole(FriendChatActivity.getUserRole(FriendChatActivity.this));
                                }
                            }
                            if (FriendChatActivity.getInputFragment(FriendChatActivity.this) != null) {
                                // Loading a draft refreshes the notice state.
                                FriendChatActivity.getInputFragment(FriendChatActivity.this).setDraftLoader(new InputPublisherFragment.DraftLoader() {
                                    @Override
                                    public void loadDraft() {
                                        FriendChatActivity.refreshNoticeState(FriendChatActivity.this);
                                    }
                                });
                                FriendChatActivity.getInputFragment(FriendChatActivity.this).setPanelClickListener(FriendChatActivity.this);
                            }
                        } else {
                            // Disabled chat hides the input, shows the disabled notice, and clears
                            // the online status with an empty text.
                            FriendChatActivity.setForeground(FriendChatActivity.this, false);
                            layout_input.setVisibility(View.GONE);
                            im_disable_layout.setVisibility(View.VISIBLE);
                            FriendChatActivity.updateOnlineStatus(FriendChatActivity.this, false, "");
                            // A null response keeps the notice's default text.
                            if (response != null) {
                                RideInfoEntity rideInfo = response.getRide_info();
                                if (rideInfo != null) {
                                    ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendChatActivity.getDriverCid(FriendChatActivity.this), true, rideInfo.getCurrent_role(), new ChatUserInfoManager.ContactCallback() {
                                        @Override
                                        public void onContactLoaded(ContactEntity contactEntity) {
                                            FriendChatActivity.setPeerContact(FriendChatActivity.this, contactEntity);
                                            if (rideInfo.getRideSubType() == null || !rideInfo.getRideSubType().equals("group")) {
                                                FriendChatActivity.invokeUpdateRideInfo(FriendChatActivity.this, rideInfo);
                                            }
                                        }
                                    });
                                }
                                TextView tv_text = im_disable_layout.findViewById(R.id.tv_text);
                                final String imEnableText = response.getImEnableText();
                                // Server text replaces the notice text only when it is non-empty.
                                if (!TextUtils.isEmpty(imEnableText)) {
                                    tv_text.setText(imEnableText);
                                }
                            }
                        }
                        // The IM state is passed on only when there is no taxi ride. A null
                        // response is passed as it is.
                        if (FriendChatActivity.getCurrentTaxiRide(FriendChatActivity.this) == null) {
                            FriendChatActivity.updateImEnableState(FriendChatActivity.this, response);
                        }

                        // Runs for both enabled and disabled states whenever ride info is present.
                        if (response != null && response.getRide_info() != null) {
                            String source_cid = response.getRide_info().getSource_cid();
                            int current_role = response.getRide_info().getCurrent_role();

                            // Chat state is refreshed only when the user's role is 2 and the ride
                            // came from "tencent_carpool".
                            if (current_role == 2 && "tencent_carpool".equals(source_cid)) {
                                FriendChatActivity.refreshChatState(FriendChatActivity.this);
                            }

                            FriendChatActivity.handleRideIdUpdate(FriendChatActivity.this, "" + response.getRide_info().getRide_id());

                            // The inner response parameter shadows the IM state response from here
                            // on.
                            UserInfoApi.getUserSimpleInfo(null, FriendChatActivity.getDriverCid(FriendChatActivity.this), String.valueOf(current_role), new NetClient.ResultCallback<GetUserSimpleInfo>() {

                                @Override
                                public void onResponse(GetUserSimpleInfo response) {
                                    if (response == null || !response.isSuccess()) {
                                        return;
                                    }

                                    V3UserSimpleInfoEntity user = response.getUserinfo();
                                    if (user == null) {
                                        return;
                                    }

                                    // The tag is hidden when the peer has no interest tag name.
                                    if (TextUtils.isEmpty(user.getInterestTagName())) {
                                        tvFriendInterestTag.setVisibility(View.GONE);
                                    } else {
                                        tvFriendInterestTag.setVisibility(View.VISIBLE);
                                        tvFriendInterestTag.setText(user.getInterestTagName());
                                    }

                                    // The interest tag view above is updated before this check.
                                    // Only the bubble, which needs a live window, is skipped when
                                    // the subtitle is empty or the page is finishing or destroyed.
                                    if (TextUtils.isEmpty(user.getSubtitle()) || isFinishing() || isDestroyed()) {
                                        return;
                                    }

                                    // The key includes the current user's cid, so each account on
                                    // the device keeps its own daily cap.
                                    long l_1 = UserPrefs.getInstance().getLong2("ShowFriendChatTagTips" + UserManager.getCid(), 0);
                                    // The daily cap works in milliseconds: 24 * 60 * 60 * 1000 =
                                    // 86,400,000. If the tip was shown at 10:00, it can show again
                                    // only after 10:00 the next day. With no stored value the
                                    // default 0 makes the gap huge, so the first visit always
                                    // shows it.
                                    long l_2 = System.currentTimeMillis() - l_1;

                                    // 每天最多显示一次兴趣标签提示
                                    if (l_2 > 24 * 60 * 60 * 1000) {

                                        final BubbleTipView bubbleTipView = new BubbleTipView(FriendChatActivity.getBaseContext2(FriendChatActivity.this));
                                        bubbleTipView.setVisibility(View.VISIBLE);
                                        bubbleTipView.setContent(R.drawable.icon_tag_tips,
                                                R.drawable.icon_im_order_details,
                                                user.getSubtitle(),
                                                "｜ 去设置", Color.parseColor("#FF5E36"),

                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CydeZaHelp.trackViewOnClick(v);
                                                        FriendChatActivity.handleEventName(FriendChatActivity.this,"ddcx_user_im_chat_page_to_set_interest_ck");
                                                        bubbleTipView.dismissPopup();
                                                        HashMap<String, Object> map = new HashMap<>();
                                                        map.put("source", 1);
                                                        // Opens the interest tag page with source 1, after
                                                        // the click is tracked and the bubble dismissed.
                                                        ThreshPageRouter.instance.openPage(FriendChatActivity.getHostContext(FriendChatActivity.this), "belralor://ChooseTheInterestTagsPage", 0, map, 0 );

                                                    }
                                                });
                                        bubbleTipView.setBubbleColor(Color.parseColor("#FFF5F3"));
                                        bubbleTipView.setBorderColor(Color.parseColor("#FFDBCF"));
                                        bubbleTipView.setArrowDirection(BubbleTipView.ArrowDirection.TOP);
                                        bubbleTipView.showAt(avatarPendantView, BubbleTipView.BubblePosition.BOTTOM, ScreenUtil.dpToPxInt(FriendChatActivity.getDisplayContext(FriendChatActivity.this), 55), 0, 0.25f);

                                        FriendChatActivity.handleEventName(FriendChatActivity.this,"ddcx_user_im_chat_page_to_set_interest_sw");

                                        // The timestamp is stored as soon as the tip is shown, so
                                        // the cap holds even if the user closes it early.
                                        UserPrefs.getInstance().cacheLong("ShowFriendChatTagTips" + UserManager.getCid(), System.currentTimeMillis());

                                        // The bubble dismisses itself after 6000 ms, or 6 s, if
                                        // the user does not tap it.
                                        bubbleTipView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bubbleTipView.dismissPopup();
                                            }
                                        }, 6000);
                                    }
                                }
                            });



                        }

                        // The online status query runs only when this config value is 1.
                        int ddOnline = DynamicConfigManager.getInstance().getConfig().getDDUserOnline_IM();

                        // 进入IM 页面之后主动查询用户的在线状态
                        if (FriendChatActivity.getSendMode(FriendChatActivity.this) == 0 && ddOnline == 1 && response != null && response.getRide_info() != null) {
                            // Skipped when the driver cid is empty. The peer role queried is 2
                            // when the user's role is 1, and 1 for every other role.
                            if (!TextUtils.isEmpty(FriendChatActivity.getDriverCid(FriendChatActivity.this))) {
                                // The last argument, 1, is passed as it is for this query.
                                FriendChatActivity.getImViewModel(FriendChatActivity.this).queryUserOnlineStatus(FriendChatActivity.getDriverCid(FriendChatActivity.this), response.getRide_info().getCurrent_role() == 1 ? 2 : 1, 1);
                            }
                        }
                        // This covers the disabled branch as well. A response without ride info
                        // tightens the top margin there too.
                        if (response != null && response.getRide_info() == null) {
                            //如果没有订单，更改顶部message的间距
                            if (listContent != null) {
                                RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams) listContent.getLayoutParams();
                                params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10),
                                        params.rightMargin, params.bottomMargin);
                                listContent.setLayoutParams(params);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        // Failure matches a disabled state with no server text: input hidden,
                        // notice shown, and quick messages reset with state 0. No ride or contact
                        // info is loaded.
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onFail: response = " + GsonUtil.toJson(baseEntity));
                        FriendChatActivity.setLoading(FriendChatActivity.this, false);
                        layout_input.setVisibility(View.GONE);
                        im_disable_layout.setVisibility(View.VISIBLE);
                        FriendChatActivity.showCommonMessages(FriendChatActivity.this, null, 0);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        // Only the exception message is logged, not the stack trace.
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onNetError: e = " + e.getMessage());
                        FriendChatActivity.setLoading(FriendChatActivity.this, false);
                        layout_input.setVisibility(View.GONE);
                        im_disable_layout.setVisibility(View.VISIBLE);
                        FriendChatActivity.showCommonMessages(FriendChatActivity.this, null, 0);
                    }
                });
    }
}
