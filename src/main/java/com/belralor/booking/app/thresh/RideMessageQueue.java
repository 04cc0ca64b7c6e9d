/*
 * Keeps a first-in, first-out list of ride message strings in one shared INSTANCE. onPush reads
 * the push's extra data: msg_type "1" appends the message, and any other type removes the queued
 * message with the same ride_id. Consumers take entries with poll, which returns an empty string
 * rather than null when nothing is queued. clear and size act directly on the same list.
 */
package com.belralor.booking.app.thresh;

import android.text.TextUtils;

import com.tortelix.imservice.logic.business.push.PushEntity;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class RideMessageQueue {
    public static final RideMessageQueue INSTANCE = new RideMessageQueue();
    public final LinkedList<String> messages = new LinkedList<>();

    public static RideMessageQueue getInstance() {
        return INSTANCE;
    }

    public void clear() {
        messages.clear();
    }

    public String poll() {
        if (messages.isEmpty()) {
            // Because add rejects empty strings, "" can never be a real entry, so it marks an
            // empty queue without ambiguity.
            return "";
        }
        return messages.removeFirst();
    }

    public void add(String message) {
        // Null or empty messages are dropped, which keeps poll's "" result meaning empty.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        messages.add(message);
    }

    public int size() {
        return messages.size();
    }

    public void onPush(PushEntity pushEntity) {
        if (pushEntity == null || pushEntity.getExtraData() == null) {
            return;
        }
        JSONObject extraData = pushEntity.getExtraData();
        String orderDetail = extraData.optString("message");
        if (TextUtils.isEmpty(orderDetail)) {
            return;
        }
        String msgType = extraData.optString("msg_type");
        // A missing or unknown msg_type also counts as a removal, not an addition.
        if ("1".equals(msgType)) {
            add(orderDetail);
        } else {
            removeRideMessage(orderDetail);
        }

    }

    /**
     * 移除消息
     */
    public final void removeRideMessage(String orderDetail) {
        // Messages without a ride_id, or removals while the queue is empty, change nothing.
        if (TextUtils.isEmpty(orderDetail) || messages.isEmpty()) {
            return;
        }
        try {
            String rideId = new JSONObject(orderDetail).optString("ride_id");
            if (TextUtils.isEmpty(rideId)) {
                return;
            }
            // Match messages containing ":42" whose own ride_id equals the pushed one, so ":421"
            // is not taken for ride_id 42. Only the first match is removed.
            String finalOrderId = ":" + rideId;
            String targetMsg = null;
            Iterator<String> iterator = messages.iterator();
            while (iterator.hasNext()) {
                String msg = iterator.next();
                if (msg != null && msg.contains(finalOrderId)) {
                    String msgRideId = null;
                    try {
                        msgRideId = new JSONObject(msg).optString("ride_id");
                    } catch (Exception ignored) {
                        // not a JSON message; cannot match
                    }
                    if (rideId.equals(msgRideId)) {
                        targetMsg = msg;
                        break;
                    }
                }
            }
            if (targetMsg != null) {
                // remove(Object) deletes the first equal string, which is either the match just
                // found or an identical earlier copy, so the result is the same.
                messages.remove(targetMsg);
            }
        } catch (Exception e) {
            // If orderDetail itself is not valid JSON, the queue is left untouched.
            return;
        }
    }
}
