/*
 * Implements AudioEngine on the shared TRTCCloud instance. enterRoom takes the shared cloud and
 * starts local speech audio. It then installs a listener that logs SDK events and forwards them to
 * the callback, records that listener in a static weak reference, and joins the room. exitChat
 * stops audio and leaves the room. Ten seconds later, on the UI thread, it detaches the listener
 * if that listener is still the registered one, asks the server to dismiss the room, and resets
 * shared call state unless a newer call has registered its own listener. Mute and route are
 * remembered in fields even when no cloud is held, but they reach the SDK only while cloud is set.
 */
package audio;

import android.content.Context;
import android.os.Bundle;

import app.report.AppLogger;
import app.voicecall.CallSignalHandler;
import app.voicecall.VoiceCallHelper;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.friend.entity.CallSwitchEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TrtcAudioEngine implements AudioEngine {
    public static String TAG = "IM_VOICE";
    public int audioRoute;
    public Context context;
    public TRTCCloud cloud;
    /**
     * Keeps the cloud after exitChat nulls cloud, so the delayed cleanup and onExitRoom can still
     * clear its listener.
     */
    public TRTCCloud previousCloud;
    public TRTCCloudListener listener;
    /**
     * Static, so it is shared by every engine instance. It points at the listener from the latest
     * enterRoom, and exit cleanup compares against it to tell whether a newer call has taken over
     * the shared cloud.
     */
    public static WeakReference listenerRef;
    public boolean muted;
    public RoomParams roomParams;

    @Override
    public int getAudioRoute() {
        return audioRoute;
    }

    @Override
    public void setMute(boolean mute) {
        // Stored first, so isMute reflects the request even before a room is entered. The SDK is
        // told only when a cloud is held.
        muted = mute;
        if (cloud == null) {
            return;
        }
        cloud.muteLocalAudio(mute);
    }

    @Override
    public boolean isMute() {
        return muted;
    }

    @Override
    public void exitChat() {
        AppLogger.INSTANCE.info(TAG, "TRTCAudioTool exitChat");
        if (cloud != null) {
            cloud.stopLocalAudio();
            cloud.exitRoom();
            // Needed because cloud is nulled at the end of this method while the delayed cleanup
            // still uses the instance.
            previousCloud = cloud;
            // Captures this call's listener, so the delayed check compares against the listener in
            // effect at exit and not whatever the field holds ten seconds later.
            final TRTCCloudListener exitedListener = listener;
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Computed before listenerRef may be cleared below. For example, if a
                            // new enterRoom ran within the ten seconds, listenerRef holds its
                            // listener, newerCall is true and the shared call state is left alone.
                            final boolean newerCall = listenerRef != null &&
                                    listenerRef.get() != exitedListener;
                            // Detaches only when the registered listener is still this call's, so
                            // a newer call's listener on the shared cloud is not removed.
                            if (previousCloud != null && listenerRef != null &&
                                    exitedListener == listenerRef.get()) {
                                previousCloud.setListener(null);
                                listenerRef = null;

                            }
                            destroyRoom();
                            // Stops the timer thread now that the one-shot task has run.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            // Resets shared call state after the room has been dismissed, unless a
                            // newer call holds it now.
                            if (!newerCall) {
                                VoiceCallHelper.setChatType("", 1);
                                CallSignalHandler.getInstance().setSyncKey(null);
                                CallSignalHandler.getInstance().setOrderSenderCid("");
                                CallSignalHandler.getInstance().setDbId(0);
                            }

                        }
                    });


                }
            };
            // If onExitRoom arrives within these ten seconds, it cancels this timer, and the
            // delayed dismissal and state reset then do not run.
            Timer timer = this.timer;
            timer.schedule(timerTask, 10 * 1000);
        }
        // Nulled even when no cloud was held, so mute and route changes stop reaching the SDK
        // until the next enterRoom.
        cloud = null;
    }

    /**
     * Timer for the pending exit cleanup. exitChat sets it, and both the cleanup task and
     * onExitRoom cancel and clear it.
     */
    public Timer timer;


    @Override
    public void enterRoom(AudioEngineCallback callback, RoomParams params) {
        roomParams = params;
        // sharedInstance returns one process-wide object, so an earlier call's cloud and this one
        // are the same instance. That is why listeners are compared through listenerRef rather
        // than by cloud.
        cloud = TRTCCloud.sharedInstance(context);
        // Drops any earlier listener before setup, so events from a previous room stop reaching an
        // old callback.
        cloud.setListener(null);
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // TRTC SDKAppID placeholder
        trtcParams.sdkAppId = 0;
        trtcParams.userId = params.userId;
        trtcParams.strRoomId = params.roomId;
        trtcParams.userSig = params.userSig;
        trtcParams.privateMapKey = params.privateMapKey;
        cloud.enableAudioVolumeEvaluation(2000);
        cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        AppLogger.INSTANCE.info(TAG, "TRTCAudioTool prepare");

        // Each override logs the event and forwards it to the caller's callback. A null callback
        // means events are only logged.
        listener = new TRTCCloudListener() {
            @Override
            public void onError(int i, String s, Bundle bundle) {
                AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onError errorCode =" + i + ",errMsg =" + s);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onEnterRoom(long l) {
                AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onEnterRoom result = " + l);
                if (callback != null) {
                    callback.onEnterRoom();
                }
            }

            @Override
            public void onExitRoom(int i) {
                AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onExitRoom reason = " + i);
                // The SDK confirmed the exit, so the pending exit cleanup scheduled by exitChat is
                // cancelled.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Same rule as the delayed cleanup: the shared cloud's listener is cleared only if
                // it is still the registered one.
                if (previousCloud != null && listenerRef != null &&
                        listener == listenerRef.get()) {
                    previousCloud.setListener(null);
                    listenerRef = null;
                }


                if (callback != null) {
                    callback.onExitRoom();
                }

            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onRemoteUserEnterRoom userId =" + userId);
                if (callback != null) {
                    callback.onRemoteUserEnter();
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onRemoteUserLeaveRoom userId =" + userId + ", reason =" + reason);
                if (callback != null) {
                    callback.onRemoteUserLeave();
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

                // Poor means quality above 3 for the first remote entry showing it, or failing
                // that for the local side. For example, remotes 2 and 5 stop at 5 and report poor.
                // All remotes at 2 with local 4 report poor through the local check.
                boolean poor = false;
                if (remoteQuality != null && remoteQuality.size() > 0) {
                    for (TRTCCloudDef.TRTCQuality trtcQuality : remoteQuality) {
                        if (trtcQuality != null && trtcQuality.quality > 3) {
                            poor = true;
                            AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onNetworkQuality remoteQuality = " + trtcQuality.quality);
                            break;
                        }
                    }
                }
                if (localQuality != null) {
                    AppLogger.INSTANCE.info(TAG, "TRTCAudioTool onNetworkQuality localQuality = " + localQuality.quality);
                }
                if (!poor) {
                    poor = localQuality != null && localQuality.quality > 3;
                }
                if (poor && callback != null) {
                    callback.onNetworkPoor();
                }
            }
        };
        // Marks this listener as the current one that exit cleanup compares against.
        listenerRef = new WeakReference(listener);
        cloud.setListener(listener);
        cloud.enterRoom(trtcParams, 2);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        AppLogger.INSTANCE.info(TAG, "TRTCAudioTool init");
    }


    public void destroyRoom() {
        AppLogger.INSTANCE.info(TAG, "TRTCAudioTool destroyRoom");
        // Nothing to dismiss before any enterRoom has stored params.
        if (roomParams == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", roomParams.rideId);
        params.put("room_id", roomParams.roomId);
        // Fire-and-forget request: both the response and failure callbacks do nothing.
        ChannelHelper.getInstance().postAsync("carpool/im/voice/dismissRoom", params,
                new NetClient.ResultCallback<CallSwitchEntity>() {
                    @Override
                    public void onResponse(CallSwitchEntity entity) {

                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {

                    }
                });
    }

    @Override
    public void release() {
        // Only drops the context; the cloud and any pending timer are left as they are.
        context = null;
    }

    @Override
    public void setAudioRoute(int route) {
        // Values other than the two constants change neither the stored route nor the SDK. For
        // example, setAudioRoute(3) leaves audioRoute as it was.
        if (route == ROUTE_SPEAKER) {
            audioRoute = ROUTE_SPEAKER;
        } else if (route == ROUTE_EARPIECE) {
            audioRoute = ROUTE_EARPIECE;
        }
        if (cloud == null) {
            return;
        }
        if (route == ROUTE_SPEAKER) {
            cloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else if (route == ROUTE_EARPIECE) {
            cloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }
}
