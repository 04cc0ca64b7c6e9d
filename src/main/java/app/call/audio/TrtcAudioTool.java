/*
 * Implements AudioTool on top of the TRTC SDK's shared TRTCCloud. init stores the Context that
 * prepare later passes to TRTCCloud.sharedInstance. prepare starts local audio, installs a
 * listener that forwards SDK events to the CallListener, and enters the room as an audio call.
 * exitChat stops audio, leaves the room and starts a ten-second timer; unless onExitRoom cancels
 * it first, the timer detaches the listener and asks the server to dismiss the room on the UI
 * thread. Mute and route choices are always recorded in fields but reach the SDK only while
 * trtcCloud is set.
 */
package app.call.audio;

import android.content.Context;
import android.os.Bundle;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.friend.entity.CallSwitchEntity;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.xlog.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TrtcAudioTool implements AudioTool {
    public static String TAG = "IM_VOICE";
    /**
     * Weak handle on the listener installed by the latest prepare. Cleanup detaches the SDK
     * listener only while the current listener is still this one, then clears it. Because the
     * field is static, every instance shares it.
     */
    public static WeakReference instanceRef;
    /**
     * Set by prepare and cleared by exitChat; while it is null, route and mute calls only update
     * fields.
     */
    public TRTCCloud trtcCloud;
    public Context context;
    public RoomParams roomParams;
    public boolean  muted;
    /**
     * Last valid route requested, either ROUTE_SPEAKER or ROUTE_EARPIECE; it stays 0 until
     * setAudioRoute accepts a value.
     */
    public int audioRoute;
    public TRTCCloudListener listener;
    /**
     * Ten-second timer started by exitChat; onExitRoom cancels it and sets it to null, and the
     * timer's own task does the same after running.
     */
    public Timer exitTimer;
    /**
     * Keeps the exited cloud reachable so cleanup can still detach its listener after trtcCloud
     * has been set to null.
     */
    public TRTCCloud lastCloud;

    /**
     * Sends a dismissRoom request with the user cid, ride id and room id, and ignores both success
     * and failure. It returns early if prepare was never called.
     */
    public void destroyRoom() {
        AppLogger.infoTagged(TAG, "TRTCAudioTool destroyRoom");
        if (roomParams == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", roomParams.rideId);
        params.put("room_id", roomParams.roomId);
        RestNetClient.getInstance().postRequest("carpool/im/voice/dismissRoom", params,
                new NetClient.ApiCallback<CallSwitchEntity>() {
                    @Override
                    public void onResponse(CallSwitchEntity data) {
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                    }
                });

    }

    @Override
    public void init(Context context) {
        // prepare passes this Context to TRTCCloud.sharedInstance, so init has to run first.
        this.context = context;
        AppLogger.infoTagged(TAG, "TRTCAudioTool init");
    }

    @Override
    public void release() {
        // Only drops the Context; leaving the room is handled separately by exitChat.
        context = null;
    }

    @Override
    public void setAudioRoute(int route) {
        // Unknown values are ignored and audioRoute keeps its last valid setting; for example,
        // setAudioRoute(3) changes nothing.
        switch (route) {
            case ROUTE_SPEAKER:
                audioRoute = ROUTE_SPEAKER;
                break;
            case ROUTE_EARPIECE:
                audioRoute = ROUTE_EARPIECE;
                break;
        }
        // Without an active cloud the choice is only stored, and prepare does not apply it later.
        if (trtcCloud == null) {
            return;
        }
        switch (route) {
            case ROUTE_SPEAKER:
                trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
                break;
            case ROUTE_EARPIECE:
                trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
                break;
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void exitChat() {
        AppLogger.infoTagged(TAG, "TRTCAudioTool exitChat");
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.exitRoom();
            // The next lines rely on this field after trtcCloud is cleared at the end of the
            // method.
            lastCloud = trtcCloud;
            // onExitRoom cancels this timer. If the timer fires first, after 10000 ms it detaches
            // the listener and calls destroyRoom on the UI thread.
            exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //让清理逻辑执行在主线程中
                            if (lastCloud != null) {
                                if (instanceRef != null) {
                                    // Detaches only if no later prepare has installed a newer
                                    // listener on the shared SDK instance; otherwise a new call
                                    // would lose its events.
                                    if (listener == instanceRef.get()) {
                                        lastCloud.setListener(null);
                                        instanceRef = null;
                                    }
                                }
                            }
                            destroyRoom();
                            if (exitTimer != null) {
                                exitTimer.cancel();
                            }
                            exitTimer = null;
                        }
                    });
                }
            },10000);
        }
        // Cleared even when no cloud existed, so later mute and route calls touch only fields.
        trtcCloud = null;
    }

    @Override
    public void prepare(CallListener  roomHost , final RoomParams roomParams) {
        // Kept for destroyRoom, which reads rideId and roomId at teardown.
        this.roomParams = roomParams;
        trtcCloud = TRTCCloud.sharedInstance(context);
        // Removes any listener left from a previous call, so its events stop reaching the old host
        // before the new listener is attached.
        trtcCloud.setListener(null);
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = 0; // 替换为 TRTC 控制台中的 SDKAppID
        trtcParams.userId = roomParams.userCid;
        trtcParams.strRoomId = roomParams.roomId;
        trtcParams.userSig = roomParams.userSig;
        trtcParams.privateMapKey = roomParams.privateMapKey;
        // Volume evaluation every 2000 ms and microphone capture at speech quality both start
        // before the room is entered.
        trtcCloud.enableAudioVolumeEvaluation(2000);
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        AppLogger.infoTagged(TAG, "TRTCAudioTool prepare");
        // Each callback logs, then forwards to roomHost when it is not null. Error codes, exit
        // reasons and user ids are logged but not passed on.
        listener = new TRTCCloudListener() {
            @Override
            public void onError(int errorCode, String errMsg, Bundle extraInfo) {
                AppLogger.infoTagged(TAG, "TRTCAudioTool onError errorCode =" + errorCode + ",errMsg =" + errMsg);
                if (roomHost != null) {
                    roomHost.onError();
                }
            }

            @Override
            public void onEnterRoom(long result) {
                AppLogger.infoTagged(TAG, "TRTCAudioTool onEnterRoom result = " + result);
                if (roomHost != null) {
                    roomHost.onEnterRoom();
                }
            }

            /**
             * 离开房间回调
             *
             * @param reason 离开房间原因
             */
            @Override
            public void onExitRoom(int reason) {
                AppLogger.infoTagged(TAG, "TRTCAudioTool onExitRoom reason = " + reason);
                // A normal exit stops the ten-second timer, so destroyRoom is not called on this
                // path.
                if (exitTimer != null) {
                    exitTimer.cancel();
                    exitTimer = null;
                }
                // Same guard as the timer's cleanup: it detaches only while this listener is still
                // the latest one.
                if (lastCloud != null) {
                    if (instanceRef != null) {
                        if (listener == instanceRef.get()) {
                            lastCloud.setListener(null);
                            instanceRef = null;
                        }
                    }
                }
                if (roomHost != null) {
                    roomHost.onExitRoom();
                }
            }


            /**
             * 通话过程中的网络质量通知
             */
            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                // The call is flagged when any remote entry, or the local quality, is above
                // TRTC_QUALITY_Poor on the SDK scale, where larger means worse. The first poor
                // remote entry ends the scan, so onNetworkPoor fires at most once per callback.
                boolean poorRemote = false;
                if (remoteQuality != null && remoteQuality.size() > 0) {
                    for (TRTCCloudDef.TRTCQuality item : remoteQuality) {
                        // Null entries are skipped and never count as poor.
                        if (item == null) {
                            continue;
                        }
                        if (item.quality > TRTCCloudDef.TRTC_QUALITY_Poor) {
                            poorRemote = true;
                            AppLogger.infoTagged(TAG, "TRTCAudioTool onNetworkQuality remoteQuality = " + item.quality);
                            break;
                        }
                    }
                }
                boolean poorLocal = false;
                if (localQuality != null) {
                    AppLogger.infoTagged(TAG, "TRTCAudioTool onNetworkQuality localQuality = " + localQuality.quality);
                }
                // A null local quality counts as not poor.
                if ((localQuality != null) && (localQuality.quality > TRTCCloudDef.TRTC_QUALITY_Poor)) {
                    poorLocal = true;
                }
                if (poorRemote || poorLocal) {
                    if (roomHost != null) {
                        roomHost.onNetworkPoor();
                    }
                }
            }

            /**
             * 其他用户进入房间的回调
             *
             * @param userId 该用户的用户名
             */
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                AppLogger.infoTagged(TAG, "TRTCAudioTool onRemoteUserEnterRoom userId =" + userId);
                if (roomHost != null) {
                    roomHost.onRemoteUserEnter();
                }
            }

            /**
             * 其他用户离开房间的事件回调
             *
             * @param userId 该用户的用户名
             * @param reason 离开原因
             */
            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                AppLogger.infoTagged(TAG, "TRTCAudioTool onRemoteUserLeaveRoom userId =" + userId + ", reason =" + reason);
                if (roomHost != null) {
                    roomHost.onRemoteUserLeft();
                }
            }
        };
        // Recorded so cleanup can tell whether this listener is still current before detaching it.
        instanceRef = new WeakReference(listener);
        trtcCloud.setListener(listener);
        // Success or failure of entry arrives later through onEnterRoom or onError.
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    @Override
    public int getAudioRoute() {
        return audioRoute;
    }

    @Override
    public void setMuted(boolean on) {
        // Stored first, so isMuted reports the request even when no cloud is active.
        muted = on;
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.muteLocalAudio(on);
    }
}
