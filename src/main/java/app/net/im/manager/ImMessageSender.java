/*
 * Wraps an IImHelper so callers can send location, chat, read-receipt, route, order-refresh, ETA
 * and friend-deletion messages for the owning cid. Each send first runs getStatusCode, which
 * depends on the login type set by ConnectListener. It then calls the helper's messageSender
 * inside a try block, so any exception becomes ERROR_EXCEPTION. The chat, route, read, delete and
 * refresh senders run on the caller's thread and return the code. sendLocation and sendEtaReport
 * hand their work to ThreadManager and report failures only through notifyError, reaching the
 * sender through the static accessors at the end.
 */
package app.net.im.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.nav.entity.DidaNaviPath;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMRefreshEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.imlib.IImHelper;
import didi.sctx.passenger.PassengerSession;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.JsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends IM messages through an IImHelper on behalf of one cid. Every send checks getStatusCode
 * first; 0 means the call reached the message service, and negative values are the ERROR_
 * constants, also reported to the SendErrorListener.
 */
public class ImMessageSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The error codes are negative so that 0 stays the only success value. ERROR_NO_CLIENT wins
     * over ERROR_NOT_ONLINE when both apply, because getStatusCode checks the client first.
     */
    public static final int ERROR_NO_CLIENT = -1;
    public static final int ERROR_EXCEPTION = -2;
    public static final int ERROR_NOT_ONLINE = -3;


    /**
     * May be null; getStatusCode then returns ERROR_NO_CLIENT, and no send touches the helper.
     */
    public IImHelper client;
    /**
     * Passed as the cid to sendLocList and sendEta, and logged as sender_cid in the chat analytics
     * event. The async senders read it when their worker runs, so a setCid made before then is
     * used.
     */
    public String cid;

    /**
     * Optional; when it is null, synchronous failures show only in the return codes, and async
     * failures are not surfaced at all.
     */
    public SendErrorListener listener;


    public ImMessageSender(IImHelper client, String cid) {
        this.client = client;
        this.cid = cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setListener(SendErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with a client set but login type 0, this returns -3; with a null client it returns
     * -1 whatever the login type. Only login type 1 counts as online.
     */
    private int getStatusCode() throws RemoteException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17391, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int code = 0;
        if (client == null) code = ERROR_NO_CLIENT;
        else if (UserManager.getLoginType() != 1) code = ERROR_NOT_ONLINE;

        return code;
    }

    /**
     * Returns at once: the check and the send run on a ThreadManager worker, so no code comes
     * back, and failures reach the listener with message id 20.
     */
    public void sendLocation(final IMLocEntity location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 17392, new Class[]{IMLocEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17401, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int code;
                try {
                    // Status is read on the worker, so a login-type change between this call and
                    // the run is seen.
                    code = statusOf(ImMessageSender.this);
                    if (code == 0) {
                        getClient(ImMessageSender.this).messageSender().sendLocList(Collections.singletonList(location), ImMessageSender.getCid(ImMessageSender.this), false);
                    }
                } catch (Exception e) {
                    // Exceptions from the status check or from the send are caught here and turned
                    // into ERROR_EXCEPTION.
                    code = ERROR_EXCEPTION;
                }
                if (code != 0) {
                    reportError(ImMessageSender.this, 20, code);
                }
            }
        });
    }

    /**
     * Synchronous: returns 0 once the chat has been handed to the helper, or a negative code that
     * is also reported with message id 21. ensureMessageId may change the entity's extras in
     * place.
     */
    public int sendChat(IMChatEntity chatEntity, String peerCid, int msgType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatEntity, peerCid, new Integer(msgType)}, this, changeQuickRedirect, false, 17393, new Class[]{IMChatEntity.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int code = 0;
        try {
            code = getStatusCode();
            if (code == 0) {
                // The id is filled in before the analytics event, so the event's extras JSON
                // already carries it.
                IMChatEntity imChat = ensureMessageId(chatEntity);
                // The analytics event is logged before the send, so it is recorded even when
                // sendChat then throws.
                reportChatEvent(imChat, peerCid, msgType);
                client.messageSender().sendChat(imChat, peerCid, msgType, true);
            }
        } catch (Exception e) {
            code = ERROR_EXCEPTION;
        }
        if (code != 0) notifyError(21, code);

        return code;
    }


    /**
     * Route messages are readable packets with resend type 1 and routeId as the key, so they share
     * sendReadable's status check and error reporting.
     */
    public int sendRouteMessage(String peerCid, int type, long routeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{peerCid, new Integer(type), new Long(routeId)}, this, changeQuickRedirect, false, 17394, new Class[]{String.class, Integer.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return sendReadable(peerCid, routeId, type, 1);
    }

    /**
     * Sends a readable message of the given resend type. Route, delete and refresh failures all use
     * message id -1, so the listener cannot tell them apart.
     */
    private int sendReadable(String peerCid, long key, int type, int resendType) {
        int code = 0;
        try {
            code = getStatusCode();
            if (code == 0) {
                client.messageSender().sendReadable(peerCid, key, type, false, resendType);
            }
        } catch (Exception e) {
            code = ERROR_EXCEPTION;
        }
        if (code != 0) notifyError(-1, code);

        return code;
    }

    /**
     * Tells the peer that its chat messages up to maxSyncKey were read (a plain read receipt,
     * resend type 0).
     */
    public int sendReadAck(String peerCid, int packageType, long maxSyncKey) {
        return sendReadable(peerCid, maxSyncKey, packageType, 0);
    }

    /**
     * Returns 0 once the delete request has been handed to the helper; otherwise it returns a
     * negative code and reports it with message id -1.
     */
    public int deleteFriend2(String friendId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{friendId}, this, changeQuickRedirect, false, 17395, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int code = 0;
        try {
            code = getStatusCode();
            if (code == 0) {
                client.messageSender().deleteFriend(friendId);
            }
        } catch (Exception e) {
            code = ERROR_EXCEPTION;
        }
        if (code != 0) notifyError(-1, code);

        return code;
    }

    /**
     * Copies listener into a local before the null check, so a concurrent setListener(null) cannot
     * clear it between the check and the call.
     */
    private void notifyError(int msgId, int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), new Integer(code)}, this, changeQuickRedirect, false, 17396, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SendErrorListener errorListener = listener;
        if (errorListener != null) {
            errorListener.onError(msgId, code);
        }
    }

    /**
     * Builds an IMRefreshEntity from orderId, status and orderType and sends it to peerCid; the
     * result follows the same 0-or-negative rule as the other synchronous senders.
     */
    public int sendOrderRefresh(String orderId, int status, List<DidaNaviPath> paths, String peerCid, int orderType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderId, new Integer(status), paths, peerCid, new Integer(orderType)}, this, changeQuickRedirect, false, 17397, new Class[]{String.class, Integer.TYPE, List.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int code = 0;
        try {
            code = getStatusCode();
            if (code == 0) {
                IMRefreshEntity refresh = new IMRefreshEntity();
                refresh.orderId = orderId;
                refresh.orderStatus = status;
                refresh.orderType = orderType;

                client.messageSender().sendRefreshRoute(refresh, peerCid, false);
            }

        } catch (Exception e) {
            code = ERROR_EXCEPTION;
        }
        if (code != 0) notifyError(-1, code);
        return code;

    }

    /**
     * Fire-and-forget: the entity is built and sent on a ThreadManager worker, so naviLocation is
     * read when the task runs, not when this method is called. Failures go to the listener with
     * message id 25 and are also logged as an analytics event.
     */
    public void sendEtaReport(final String orderId,
                              final int orderStatus,
                              final int retainDistance,
                              final int retainTime,
                              final NaviLocation naviLocation,
                              final long routeId,
                              final int ordertype) {
        if (PatchProxy.proxy(new Object[]{orderId, new Integer(orderStatus), new Integer(retainDistance), new Integer(retainTime), naviLocation, new Long(routeId), new Integer(ordertype)}, this, changeQuickRedirect, false, 17398, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, NaviLocation.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                int code;
                // Holds the exception text for the analytics event; it stays null for status
                // failures, which are logged with the message error instead.
                String msg = null;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17402, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    code = statusOf(ImMessageSender.this);
                    if (code == 0) {
                        IMETAEntity eta = new IMETAEntity();
                        eta.orderId = orderId;
                        eta.orderStatus = orderStatus;
                        eta.retainDistance = retainDistance;
                        eta.retainTime = retainTime;

                        // A null naviLocation or LatLng throws here, and the failure is reported
                        // as ERROR_EXCEPTION along with the exception's message.
                        eta.lat = naviLocation.getLatLng().lat;
                        eta.lng = naviLocation.getLatLng().lng;
                        eta.dir = naviLocation.getBearing();
                        eta.speed = naviLocation.getSpeed();
                        eta.time = naviLocation.getTime();

                        eta.linkIndex = naviLocation.getCurLinkIndex();
                        eta.pointIndex = naviLocation.getCurPointIndex();
                        eta.stepIndex = naviLocation.getCurStepIndex();
                        eta.sctxType = 1;
                        eta.orderType = ordertype;
                        eta.routeId = routeId;
                        getClient(ImMessageSender.this).messageSender().sendEta(eta, ImMessageSender.getCid(ImMessageSender.this), false);
                    }


                } catch (Exception e) {
                    code = ERROR_EXCEPTION;
                    msg = e.getMessage();
                }
                if (code != 0) {
                    // Reporting has its own try block, so an exception from the listener or from
                    // the analytics call is only printed and does not escape the worker.
                    try {
                        reportError(ImMessageSender.this, 25, code);

                        // Example: a status failure of -3 on routeId 7 logs code -3, routeID 7,
                        // the message error, the current millis, and the sctx and ride ids read
                        // from PassengerSession at report time.
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        map.put("routeID", routeId);
                        map.put("time", System.currentTimeMillis());
                        map.put("message", msg != null ? msg : "error");
                        map.put("sctxid", PassengerSession.getInstance().getSctxId());
                        map.put("ride_only", PassengerSession.getInstance().getRideId());
                        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_sctx_calETASendFail", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }


    /**
     * Mutates the given entity: when extras exist but have no im_service_message_id, the current
     * time in milliseconds, as a string, becomes the id. With null extras nothing is added; a null
     * chatEntity throws, and sendChat turns that into ERROR_EXCEPTION.
     */
    private IMChatEntity ensureMessageId(IMChatEntity chatEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatEntity}, this, changeQuickRedirect, false, 17399, new Class[]{IMChatEntity.class}, IMChatEntity.class);
        if (result.isSupported) {
            return (IMChatEntity) result.result;
        }
        if (chatEntity.getExtras() != null
                && TextUtils.isEmpty((CharSequence) chatEntity.getExtras().get("im_service_message_id"))) {
            chatEntity.getExtras().put("im_service_message_id", String.valueOf(System.currentTimeMillis()));
        }
        return chatEntity;
    }

    /**
     * Builds the chat analytics map; the extras are serialized with JsonUtils, and ride_id falls
     * back to an empty string when extras are null.
     */
    private void reportChatEvent(IMChatEntity chatEntity, String peerCid, int msgType) {
        if (PatchProxy.proxy(new Object[]{chatEntity, peerCid, new Integer(msgType)}, this, changeQuickRedirect, false, 17400, new Class[]{IMChatEntity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sender_cid", cid);
        map.put("receiver_cid", peerCid);
        map.put("message_type", chatEntity.getMessageType());
        map.put("pkgType", msgType);
        map.put("extras", JsonUtils.toJson(chatEntity.getExtras()));
        map.put("ride_id", chatEntity.getExtras() != null ? chatEntity.getExtras().get("ride_id") : "");
        AdReporter.onEvent(DiDaApplicationLike.context, "hckd_all_chat_messgae_send", map);
    }

    /**
     * Plain factory: each call returns a new sender with no listener set.
     */
    public static ImMessageSender create(IImHelper imClient, String ownerCid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imClient, ownerCid}, null, changeQuickRedirect, true, 17390, new Class[]{IImHelper.class, String.class}, ImMessageSender.class);
        if (result.isSupported) {
            return (ImMessageSender) result.result;
        }
        return new ImMessageSender(imClient, ownerCid);
    }

    /**
     * Static accessors that the anonymous Runnables use to reach the enclosing sender's state and
     * private methods.
     */
    public static int statusOf(ImMessageSender sender) throws RemoteException {
        return sender.getStatusCode();
    }

    public static String getCid(ImMessageSender sender) {
        return sender.cid;
    }

    public static IImHelper getClient(ImMessageSender sender) {
        return sender.client;
    }

    public static void reportError(ImMessageSender sender, int msgId, int code) {
        sender.notifyError(msgId, code);
    }

    /**
     * Receives the message id (20 for location, 21 for chat, 25 for ETA, -1 for readable, delete
     * and refresh) and the negative error code.
     */
    public interface SendErrorListener {
        void onError(int messageId, int errorCode);
    }
}
