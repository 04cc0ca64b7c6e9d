/*
 * Handles the server reply saying whether chat with the other party is enabled, and reshapes the
 * owning FriendOrderChatActivity to match. An im_state of 1 or 2 opens the input area, builds the
 * quick-message list and picks an input panel mode from the ride data; any other state, or a null
 * reply, shows the disabled layout instead. Both paths start a peer lookup through
 * RideStatusCallback or RideFallbackCallback, which feed ContactInfoCallback or
 * FallbackContactCallback, and UserSimpleInfoCallback fills in the peer's name. Failures and
 * network errors fall back to the disabled layout with no quick messages.
 */
package com.belralor.booking.friend.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserInfoApi;
import com.belralor.booking.msg.entity.BaseStringEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.report.AppLogger;

public class ImEnableStateCallback extends NetClient.ResultCallback<IMEnableStateResult> {
    /**
     * The activity this reply reshapes; every helper callback created below reaches it through
     * this field.
     */
    public final FriendOrderChatActivity orderChat;
    public ImEnableStateCallback(FriendOrderChatActivity chat) {
        orderChat = chat;
    }

    @Override
    public void onResponse(IMEnableStateResult Response) {
        // Response may be null; the log and later steps guard for that, and a null reply takes the
        // disabled path.
        AppLogger.INSTANCE.info("FriendChatActivity", "getImEnableState: onResponse: response = " + (Response != null ? GsonUtil.g(Response) : "null"));
        // Pending is set only when the reply exists and allows negotiation; any other case clears
        // it.
        FriendOrderChatActivity.setIsPending(orderChat, Response != null && Response.getCan_negotiate());
        // States 1 and 2 both enable chat; any other state, or no reply at all, goes to the else
        // branch that shows the disabled layout.
        if ((Response != null) && (Response.getIm_state() == 1 || Response.getIm_state() == 2)) {
            // Panels are hidden only when the fragment exists and reports itself available.
            if (FriendOrderChatActivity.getInputPublisherFragment(orderChat) != null && FriendOrderChatActivity.getInputPublisherFragment(orderChat).available()) {
                FriendOrderChatActivity.getInputPublisherFragment(orderChat).hideAllPanels();
            }

            // The peer id saved here is used later for the profile request, the online-state check
            // and the contact lookups in the ride callbacks.
            orderChat.anotherUserCid = Response.getAnother_user_cid();
            ChatCallbacks.INSTANCE.setPendingRideId(orderChat.anotherUserCid);
            orderChat.layout_input.setVisibility(View.VISIBLE);
            orderChat.im_disable_layout.setVisibility(View.GONE);
            // Quick messages: im_temp_list entries come first, then the common list, so [A] and
            // [B, C] give [A, B, C]; an empty result is passed on as null rather than an empty
            // list.
            ArrayList<BaseStringEntity> arrayList = new ArrayList<>();
            List<BaseStringEntity> temp_list = Response.getCommon_message_list();
            List<BaseStringEntity> im_temp_list = Response.getIm_temp_list();
            if (im_temp_list != null && im_temp_list.size() > 0) {
                arrayList.addAll(im_temp_list);
            }
            if (temp_list != null && temp_list.size() > 0) {
                arrayList.addAll(temp_list);
            }

            FriendOrderChatActivity.forwardBusinessType(orderChat, Response.getBusiness_type());
            // When getPendingCount matches the station business type, the station ride info drives
            // the screen and common messages are forwarded without any list.
            if (FriendOrderChatActivity.getPendingCount(orderChat) == BusinessType.STATION.getValue()) {
                FriendOrderChatActivity.setStationRideInfo(orderChat, Response.getStation_ride_info());
                FriendOrderChatActivity.forwardCommonMessages(orderChat, null, Response.getIm_state());
                // With getMaxRetryCount at 1 or 2 and a station ride whose status is 0, the cached
                // ride id becomes "route" and the chat is sustained with the station route id.
                if (FriendOrderChatActivity.getMaxRetryCount(orderChat) == 1 || FriendOrderChatActivity.getMaxRetryCount(orderChat) == 2) {
                    if (FriendOrderChatActivity.getStationRideInfo(orderChat) != null && FriendOrderChatActivity.getStationRideInfo(orderChat).getStatus() == 0) {
                        FriendOrderChatActivity.setCachedRideId("route");
                        FriendOrderChatActivity.forwardSustainRideChat(orderChat, FriendOrderChatActivity.getStationRideInfo(orderChat).getStation_route_id());
                    }
                }
            } else {
                if (Response.getRide_info() != null) {
                    FriendOrderChatActivity.setRideInfo(orderChat, Response.getRide_info());
                }

                if (FriendOrderChatActivity.getMaxRetryCount(orderChat) == 1 || FriendOrderChatActivity.getMaxRetryCount(orderChat) == 2) {
                    // Without ride info in the reply an empty RideInfoEntity is converted instead,
                    // so the ride fields come from that entity's defaults.
                    RideInfoEntity rideInfo = new RideInfoEntity();
                    if (Response.getRide_info() != null) {
                        rideInfo = Response.getRide_info();
                    }

                    if (rideInfo != null) {
                        // The converted RideEntity gets its id and type overwritten from ride_id
                        // and ride_type, and friendName becomes the ride id as text, so ride_id
                        // 123 gives "123".
                        orderChat.ride = ScreenUtil.convertModel(rideInfo, RideEntity.class);
                        orderChat.ride.setId(rideInfo.getRide_id() + "");
                        orderChat.ride.setType(rideInfo.getRide_type());
                        orderChat.friendName = "" + rideInfo.getRide_id();
                        // Only a "new" ride with a nonzero id and positive role picks an input
                        // panel: role 1 uses mode 1 with true, role 2 uses mode 0 with false, and
                        // any other positive role skips the refresh but still sustains the chat.
                        if (StringUtils.equalsText(rideInfo.getStatus(), "new") && rideInfo.getRide_id() != 0
                                && rideInfo.getCurrent_role() > 0) {
                            if (rideInfo.getCurrent_role() == 1) {
                                if (arrayList.size() > 0) {
                                    orderChat.refreshInputPanel(1, arrayList, Response.getIm_state(), true);
                                } else {
                                    orderChat.refreshInputPanel(1, null, Response.getIm_state(), true);
                                }
                            } else if (rideInfo.getCurrent_role() == 2) {
                                if (arrayList.size() > 0) {
                                    orderChat.refreshInputPanel(0, arrayList, Response.getIm_state(), false);
                                } else {
                                    orderChat.refreshInputPanel(0, null, Response.getIm_state(), false);
                                }
                            }

                            FriendOrderChatActivity.forwardSustainRideChat(orderChat, orderChat.friendName);
                        } else {
                            if (arrayList.size() > 0) {
                                FriendOrderChatActivity.forwardCommonMessages(orderChat, arrayList, Response.getIm_state());
                            } else {
                                FriendOrderChatActivity.forwardCommonMessages(orderChat, null, Response.getIm_state());
                            }
                        }
                    }
                } else {
                    // When getMaxRetryCount is not 1 or 2 the mode comes from chatType and the
                    // ride already on the activity: "pre_ride" gives mode 0, "route" or "ride"
                    // gives mode 1, each only for a "new" ride.
                    if ("pre_ride".equals(orderChat.chatType) && orderChat.ride != null && "new".equals(orderChat.ride.getStatus())) {
                        if (arrayList.size() > 0) {
                            orderChat.refreshInputPanel(0, arrayList, Response.getIm_state(), false);
                        } else {
                            orderChat.refreshInputPanel(0, null, Response.getIm_state(), false);
                        }
                    } else if (("route".equals(orderChat.chatType) || "ride".equals(orderChat.chatType)) && orderChat.ride != null && "new".equals(orderChat.ride.getStatus())) {
                        if (arrayList.size() > 0) {
                            orderChat.refreshInputPanel(1, arrayList, Response.getIm_state(), true);
                        } else {
                            orderChat.refreshInputPanel(1, null, Response.getIm_state(), true);
                        }
                    } else {
                        if (arrayList.size() > 0) {
                            FriendOrderChatActivity.forwardCommonMessages(orderChat, arrayList, Response.getIm_state());
                        } else {
                            FriendOrderChatActivity.forwardCommonMessages(orderChat, null, Response.getIm_state());
                        }
                    }
                }
            }

            // fromType 1001 sends an automatic text asking to negotiate the departure time,
            // filling in planStartTime formatted against today's date string.
            if (orderChat.fromType == 1001) {
                String content = String.format("你好，我的出发时间是%s，可以协商出发时间吗？",
                        DateTimeUtils.formatMessageTime(orderChat.planStartTime, orderChat.dateFormat.format(new Date())));
                orderChat.sendMessage(content, 1, true, 0);
            }

            orderChat.onCallClicked();
            // With ride info, ensurePeerInfo continues through RideStatusCallback and the header
            // row shows date, status and addresses; an empty top date hides the row.
            RideInfoEntity rideInfo = Response.getRide_info();
            if (rideInfo != null) {
                orderChat.ensurePeerInfo(new RideStatusCallback(this, rideInfo));
                if (TextUtils.isEmpty(rideInfo.getTopDate())) {
                    orderChat.llRideInfo.setVisibility(View.GONE);
                } else {
                    orderChat.llRideInfo.setVisibility(View.VISIBLE);
                    orderChat.tvTime.setText(rideInfo.getTopDate() + " · ");
                    orderChat.tvRideStatus.setText(rideInfo.getStatusDesc());
                    orderChat.tvStartAddress.setText(rideInfo.getTopStartAddress());
                    orderChat.tvEndAddress.setText(rideInfo.getTopEndAddress());
                }
            } else {
                // Without ride info the header is hidden, the list gets a 10 dp top margin, and
                // the reply's role becomes the current role, pushed to the adapter when it exists.
                orderChat.llRideInfo.setVisibility(View.GONE);
                if (orderChat.listContent != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderChat.listContent.getLayoutParams();
                    params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10), params.rightMargin, params.bottomMargin);
                    orderChat.listContent.setLayoutParams(params);
                }

                orderChat.currentRole = Response.getRole();
                if (orderChat.chatAdapter != null) {
                    orderChat.chatAdapter.setRole(orderChat.currentRole);
                }
            }

            // The draft loader and panel click listener are attached only once chat is enabled and
            // the fragment exists.
            if (FriendOrderChatActivity.getInputPublisherFragment(orderChat) != null) {
                FriendOrderChatActivity.getInputPublisherFragment(orderChat).setDraftLoader(new PublisherStateCallback(this));
                FriendOrderChatActivity.getInputPublisherFragment(orderChat).setPanelClickListener(orderChat);
            }
        } else {
            // Disabled path: auto-scroll stops, the input is swapped for the disabled layout and
            // friend status is cleared; a null reply does nothing more in this branch.
            orderChat.autoScroll = false;
            orderChat.layout_input.setVisibility(View.GONE);
            orderChat.im_disable_layout.setVisibility(View.VISIBLE);
            orderChat.updateFriendStatus(false, "");
            if (Response != null) {
                RideInfoEntity rideInfo = Response.getRide_info();
                if (rideInfo != null) {
                    // Ride info here starts the peer lookup through RideFallbackCallback and fills
                    // the same header row as the enabled path.
                    orderChat.ensurePeerInfo(new RideFallbackCallback(this, rideInfo));
                    if (TextUtils.isEmpty(rideInfo.getTopDate())) {
                        orderChat.llRideInfo.setVisibility(View.GONE);
                    } else {
                        orderChat.llRideInfo.setVisibility(View.VISIBLE);
                        orderChat.tvTime.setText(rideInfo.getTopDate() + " · ");
                        orderChat.tvRideStatus.setText(rideInfo.getStatusDesc());
                        orderChat.tvStartAddress.setText(rideInfo.getTopStartAddress());
                        orderChat.tvEndAddress.setText(rideInfo.getTopEndAddress());
                    }
                }
                TextView tvImDisableText = orderChat.im_disable_layout.findViewById(R.id.tv_text);
                String imEnableStateText = Response.getImEnableText();
                // The server's text replaces the disabled message only when it is non-empty, so
                // the layout's own text stays otherwise.
                if (!TextUtils.isEmpty(imEnableStateText)) {
                    tvImDisableText.setText(imEnableStateText);
                }
            }
        }

        // handleImState runs only when no taxi ride is set, and it may receive a null reply.
        if (FriendOrderChatActivity.getTaxiRide(orderChat) == null) {
            orderChat.handleImState(Response);
        }

        if (Response != null && Response.getRide_info() != null) {
            // The ride's current role overrides any role set above; refreshImState runs only for
            // role 2 with one specific source_cid value.
            orderChat.currentRole = Response.getRide_info().getCurrent_role();
            String s = Response.getRide_info().getSource_cid();
            int role = Response.getRide_info().getCurrent_role();
            if (role == 2 && "tencent_carpool".equals(s)) {
                orderChat.refreshImState();
            }

            FriendOrderChatActivity.forwardSustainRideChat(orderChat, Response.getRide_info().getRide_id() + "");
            // The profile request uses the peer id saved earlier and the same role, which
            // UserSimpleInfoCallback uses for its fallback name.
            UserInfoApi.getUserSimpleInfo(null, orderChat.anotherUserCid, String.valueOf(role),
                    new UserSimpleInfoCallback(this, role));
        }

        int isDidaOnlineCheckSwitchOpen = DynamicConfigManager.getInstance().getConfig().getDDUserOnline_IM();
        // The peer's online state is loaded only when getCurrentStatus is 0, the dynamic config
        // switch equals 1, ride info exists and the peer id is non-empty.
        if (FriendOrderChatActivity.getCurrentStatus(orderChat) == 0 && isDidaOnlineCheckSwitchOpen == 1
                && Response != null && Response.getRide_info() != null && !TextUtils.isEmpty(orderChat.anotherUserCid)) {
            // role of the other party
            int role = Response.getRide_info().getCurrent_role() == 1 ? 2 : 1;
            // The role is flipped for the peer: current role 1 gives 2, and any other value gives
            // 1.
            orderChat.imViewModel.loadImUserState(orderChat.anotherUserCid, role, 1);
        }

        // This margin step also covers null replies and the disabled path; bindRide is then called
        // even when rideInfo is null.
        RideInfoEntity rideInfo = Response != null ? Response.getRide_info() : null;
        if (rideInfo == null) {
            if (orderChat.listContent != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderChat.listContent.getLayoutParams();
                params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10), params.rightMargin, params.bottomMargin);
                orderChat.listContent.setLayoutParams(params);
            }
        }

        orderChat.bindRide(rideInfo);
    }

    @Override
    public void onFail(BaseEntity msg) {
        // Failure leaves chat disabled: pending cleared, input hidden, disabled layout shown, and
        // common messages forwarded with no list and state 0.
        super.onFail(msg);
        AppLogger.INSTANCE.info("FriendChatActivity", "getImEnableState: onFail: response = " + GsonUtil.g(msg));
        FriendOrderChatActivity.setIsPending(orderChat, false);
        orderChat.layout_input.setVisibility(View.GONE);
        orderChat.im_disable_layout.setVisibility(View.VISIBLE);
        FriendOrderChatActivity.forwardCommonMessages(orderChat, null, 0);
    }

    @Override
    public void onNetError(Exception e) {
        // Network errors get the same disabled handling as onFail.
        super.onNetError(e);
        AppLogger.INSTANCE.info("FriendChatActivity", "getImEnableState: onNetError: e = " + e.getMessage());
        FriendOrderChatActivity.setIsPending(orderChat, false);
        orderChat.layout_input.setVisibility(View.GONE);
        orderChat.im_disable_layout.setVisibility(View.VISIBLE);
        FriendOrderChatActivity.forwardCommonMessages(orderChat, null, 0);
    }
}
