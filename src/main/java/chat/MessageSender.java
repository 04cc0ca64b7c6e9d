/*
 * Sends outgoing IM messages through IImHelper's message sender: chat, ETA, location, route
 * refresh, read notices and friend deletion. The synchronous methods return 0 or a negative code.
 * sendEta and sendLocation run on ThreadManager and can report failure only through the
 * ErrorListener. Any exception during a send becomes CODE_ERROR. The type passed to onError
 * depends on the call: CODE_NOT_READY for friend deletion, route refresh and read notices, 21 for
 * chat, 25 for ETA and 20 for location.
 */
package chat;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.nav.entity.DidaNaviPath;
import com.evterix.imlib.IImHelper;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMRefreshEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import app.sctx.upload.SctxState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps IImHelper's message writer for outgoing messages. Every call first runs queryStatus: 0 means send,
 * and any other value is returned or reported to the ErrorListener.
 */
public class MessageSender {

    /**
     * -1 when there is no IImHelper, -3 when the user's IM status is not 1, and -2 when a send
     * throws.
     */
    public static final int CODE_NOT_READY = -1;
    public static final int CODE_ERROR = -2;
    public static final int CODE_NO_PERMISSION = -3;

    public IImHelper imHelper;
    public ErrorListener monitor;//错误监听
    public String ownerCid;

    public interface ErrorListener {
        void onError(int msgType, int code);
    }

    public MessageSender(IImHelper imHelper, String ownerCid) {
        this.imHelper = imHelper;
        this.ownerCid = ownerCid;
    }

    public static MessageSender create(IImHelper imHelper, String ownerCid) {
        return new MessageSender(imHelper, ownerCid);
    }

    public void setMonitor(ErrorListener monitor) {
        this.monitor = monitor;
    }

    public void setOwnerCid(String cid) {
        this.ownerCid = cid;
    }

    public int deleteFriend2(String friendCid) {
        // status starts as CODE_ERROR, so an exception thrown by queryStatus itself still gives an
        // error result; the catch also covers the send.
        int status = CODE_ERROR;
        try {
            status = queryStatus();
            if (status == 0) {
                imHelper.messageSender().deleteFriend(friendCid);
            }
        } catch (Exception e) {
            status = CODE_ERROR;
        }
        // The monitor gets CODE_NOT_READY as the message type and the real status as the code. For
        // example, onError(-1, -3) is reported when IM permission is missing.
        if (status != 0) {
            notifyMonitor(CODE_NOT_READY, status);
        }
        return status;
    }

    public final void notifyMonitor(int type, int status) {
        if (monitor != null) {
            monitor.onError(type, status);
        }
    }

    public int sendChat(IMChatEntity imChatEntity, String receiverId, int pkgType) {
        int status = CODE_ERROR;
        try {
            status = queryStatus();
            if (status == 0) {
                // The message id is set before tracking, so the analytics event's extras carry the
                // same id as the message that is sent.
                IMChatEntity imChatEntity1 = fillMessageId(imChatEntity);
                trackChatEvent(imChatEntity1, receiverId, pkgType);
                imHelper.messageSender().sendChat(imChatEntity1, receiverId , pkgType, true);
            }
        } catch (Exception e) {
            status = CODE_ERROR;
        }
        if (status != 0) {
            notifyMonitor(21, status);
        }
        return status;
    }

    public void sendEta(final String orderId, final int orderStatus, final int remainDist, final int remainTime,
            final NaviLocation naviLocation,
            final long routeId, final int orderType) {
        // Runs on a ThreadManager thread, so the caller gets no status. Results show up only
        // through the monitor and the analytics event.
        ThreadManager.execute(new Runnable() {
            String errMsg;

            @Override
            public void run() {
                int status = 0;
                try {
                    status = queryStateOf(MessageSender.this);
                    if (status == 0) {
                        IMETAEntity entity = new IMETAEntity();
                        entity.orderId = orderId;
                        entity.orderStatus = orderStatus;
                        entity.retainDistance = remainDist;
                        entity.retainTime = remainTime;
                        // naviLocation must be non-null and have a position. A null here throws
                        // inside the try and is reported as CODE_ERROR.
                        entity.lat = naviLocation.getLatLng().lat;
                        entity.lng = naviLocation.getLatLng().lng;
                        entity.dir = naviLocation.getBearing();
                        entity.speed = naviLocation.getSpeed();
                        entity.time = naviLocation.getTime();
                        entity.linkIndex = naviLocation.getCurLinkIndex();
                        entity.pointIndex = naviLocation.getCurPointIndex();
                        entity.stepIndex = naviLocation.getCurStepIndex();
                        entity.sctxType = 1;
                        entity.orderType = orderType;
                        entity.routeId = routeId;
                        // The ETA goes to ownerCid, the cid given at creation or set later by
                        // setOwnerCid.
                        imHelper.messageSender().sendEta(entity, ownerCid, false);
                    }
                } catch (Exception e) {
                    errMsg = e.getMessage();
                    status = CODE_ERROR;
                }
                if (status != 0) {
                    // The failure report has its own try, so a problem while building or sending
                    // the analytics event does not escape the background task.
                    try {
                        reportError(MessageSender.this,25, status);
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("code", status);
                        maps.put("routeID", routeId);
                        maps.put("time", System.currentTimeMillis());
                        // errMsg is set only by a caught exception, so a nonzero queryStatus, or
                        // an exception with no message, is reported with the message "error".
                        maps.put("message", errMsg == null ? "error" : errMsg);
                        maps.put("sctxid", SctxState.getInstance().getSctxId());
                        maps.put("ride_only", SctxState.getInstance().getRideOnly());
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_sctx_calETASendFail", maps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void sendLocation(final IMLocEntity locationEntity) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                int status = CODE_ERROR;
                try {
                    status = queryStateOf(MessageSender.this);
                    if (status == 0) {
                        // The single entity is wrapped in a singleton list because the sender
                        // takes a list. It goes to ownerCid.
                        imHelper.messageSender().sendLocList(Collections.singletonList(locationEntity), ownerCid, false);
                    }
                } catch (Exception e) {
                    status = CODE_ERROR;
                }
                if (status != 0) {
                    reportError(MessageSender.this, 20, status);
                }
            }
        });
    }

    public int refreshRoute(String orderId, int orderStatus, List<DidaNaviPath> paths, String receiverId, int orderType) {
        int status=CODE_ERROR;
        try {
            status = queryStatus();
            if (status == 0) {
                // The entity carries the order id, status and type, and is sent to receiverId
                // rather than ownerCid.
                IMRefreshEntity entity = new IMRefreshEntity();
                entity.orderId = orderId;
                entity.orderStatus = orderStatus;
                entity.orderType = orderType;
                imHelper.messageSender().sendRefreshRoute(entity, receiverId, false);
            }

        } catch (Exception e) {
            status = CODE_ERROR;
        }
        if (status != 0) {
            notifyMonitor(CODE_NOT_READY, status);
        }
        return status;

    }

    /**
     * Shares sendReadable with sendReadAck; only the resend type differs, 1 here and 0 for the
     * acknowledgement.
     */
    public int pullMessages(String friendCid, int pkgType, long lastSyncId) {
        return sendReadable(friendCid, lastSyncId, pkgType, 1);
    }

    private int sendReadable(String friendCid, long key, int pkgType, int resendType) {
        int status = CODE_ERROR;
        try {
            status = queryStatus();
            if (status == 0) {
                imHelper.messageSender().sendReadable(friendCid, key, pkgType, false, resendType);
            }
        } catch (Exception e) {
            status = CODE_ERROR;
        }
        if (status != 0) {
            notifyMonitor(CODE_NOT_READY, status);
        }
        return status;

    }

    /**
     * Tells the friend that its chat messages up to maxSyncKey were read (a plain read receipt,
     * resend type 0). Failures are reported with CODE_NOT_READY.
     */
    public int sendReadAck(String friendCid, int pkgType, long maxSyncKey) {
        return sendReadable(friendCid, maxSyncKey, pkgType, 0);
    }



    public final IMChatEntity fillMessageId(IMChatEntity imChatEntity) {
        // The id is added only when extras exist and have no non-empty im_service_message_id; a
        // null extras map leaves the entity unchanged. The id is the current time in milliseconds
        // as a string, so two messages stamped in the same millisecond get the same value.
        if (imChatEntity.getExtras() != null && TextUtils.isEmpty(imChatEntity.getExtras().get("im_service_message_id"))) {
            imChatEntity.getExtras().put("im_service_message_id", String.valueOf(System.currentTimeMillis()));
        }
        return imChatEntity;
    }

    public final void trackChatEvent(IMChatEntity imChatEntity, String to, int pkgType) {
        Map<String, Object> map = new HashMap<>();
        map.put("sender_cid", ownerCid);
        map.put("receiver_cid", to);
        map.put("message_type", imChatEntity.getMessageType());
        map.put("pkgType", pkgType);
        map.put("extras", GsonUtil.toJson(imChatEntity.getExtras()));
        // ride_id falls back to "" only when extras is null; a missing key puts null into the map.
        map.put("ride_id", imChatEntity.getExtras() != null ? imChatEntity.getExtras().get("ride_id") : "");
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "hckd_all_chat_messgae_send", map);
    }

    /**
     * The missing helper is checked first, then the IM status, where only 1 allows sending. For
     * example, a null helper with status 1 still gives -1.
     */
    public final int queryStatus() throws RemoteException {
        if (imHelper == null) {
            return CODE_NOT_READY;
        }
        if (UserManager.getImStatus() == 1) {
            return 0;
        } else {
            return CODE_NO_PERMISSION;
        }
    }

    /**
     * Static forwards to the instance method and fields. The background tasks call queryStateOf
     * and reportError with MessageSender.this.
     */
    public static int queryStateOf(MessageSender sender) throws RemoteException {
        return sender.queryStatus();
    }

    public static String getOwnerCid(MessageSender sender) {
        return sender.ownerCid;
    }

    public static IImHelper getImHelper(MessageSender sender) {
        return sender.imHelper;
    }

    /**
     * The cycles parameter is passed on as the status code.
     */
    public static void reportError(MessageSender sender,int code, int cycles) {
        sender.notifyMonitor(code,cycles);
    }
}
