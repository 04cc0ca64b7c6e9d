/*
 * Runs one peer-to-peer voice call at a time through a shared singleton. call() starts an outgoing
 * call and receiveCall() an incoming one; each builds a fresh CallSession and audio engine, then
 * starts the engine through connectEngine() directly or later from accept() or onPrepare(),
 * depending on mode and side. Engine callbacks, user actions and the onRemote* signal handlers all
 * feed updateStatus(). updateStatus() moves the session's status forward, records connect time and
 * talk time, and on the step into an ended status reports the call, stops the call service and
 * restarts native recording. Two DelayedTask timers end calls that never connect.
 */
package app.call.signal;

import com.belralor.booking.friend.voice.ChatStateChangedEvent;
import app.call.audio.AudioTool;
import app.call.audio.CallListener;
import app.call.audio.DelayedTask;
import app.call.audio.RoomParams;
import app.call.audio.TrtcAudioTool;
import app.call.session.CallSession;
import app.call.session.ConnectedCallSession;
import app.call.session.PendingCallSession;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;
import app.xlog.AppLogger;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallService;
import com.belralor.booking.record.manager.NativeRecordManager;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 点对点音频请求
 *
 */
public class P2PChatManager {

    /**
     * Patch hook that every PatchProxy.proxy call below reads; when the proxy reports isSupported,
     * the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created single instance, so every caller of getInstance() shares the session, engine
     * and timer fields below.
     */
    public static P2PChatManager instance = new P2PChatManager();
    /**
     * Replaced in every initCall and nulled by release() only after callInfo is cleared, so it is
     * set whenever callInfo is; cancel, refuse, hangUp and the onRemote handlers rely on that when
     * they call exitChat without a null check.
     */
    public AudioTool engine;
    /**
     * Set by initCall from dynamic config (at least 10 s, otherwise 60 s) and used only by the
     * connect timer.
     */
    public long timeoutMillis;
    /**
     * Covers the whole setup of a call; started in call() and receiveCall(), cancelled by
     * stopAllTimers() on connect or end.
     */
    public DelayedTask connectTimer;
    /**
     * Covers the wait for the second party once one side is in the room; fixed at 15 s.
     */
    public DelayedTask enterRoomTimer;
    /**
     * Room parameters passed to call() or receiveCall(); initCall reads version from it and writes
     * rideId into it, so it must be set before initCall runs.
     */
    public RoomParams callParams;
    /**
     * Null means there is no call; most methods then return early or give a default such as "" or
     * 1111.
     */
    public CallSession callInfo;
    /**
     * Copied from callParams.version for each call. At 1 or more, signals are exchanged before the
     * engine starts. Below 1, the engine starts at once and the invite goes out when the local
     * side enters the room.
     */
    public int mode = 1;
    /**
     * Marks that sendStartReport has already run for this call; initCall resets it.
     */
    public boolean routed = false;

    public static P2PChatManager getInstance() {
        return instance;
    }

    /**
     * Cancels any running enter-room timer and always clears the field, so a later
     * startEnterRoomTimeout begins from null.
     */
    private void releaseEnterRoomTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12365, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DelayedTask delayedTask = this.enterRoomTimer;
        if (delayedTask != null) {
            delayedTask.cancel3();
        }
        this.enterRoomTimer = null;
    }

    /**
     * Runs on every path into an ended status and on reaching status 4, so neither timer can fire
     * after the call is settled.
     */
    private void stopAllTimers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DelayedTask delayedTask = this.connectTimer;
        if (delayedTask != null) {
            delayedTask.cancel3();
        }
        this.connectTimer = null;
        releaseEnterRoomTimer();
    }

    private void sendStartReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // callParams supplies the roomId for the request, so nothing is sent before a call has
        // been set up.
        if (this.callParams == null) {
            return;
        }
        // routed is set below whether or not the request went out. handleAudioRoute calls this on
        // each room entry, so the report is tried at most once per call.
        if (this.routed) {
            return;
        }
        int i = this.mode;
        // sent once per call: always in the old mode, only on the incoming side otherwise
        if (i < 1 || (i >= 1 && isIncoming())) {
            // Arguments come from getPeerId() (the session's room id, filled with rideId),
            // callParams.roomId and getChannelId() (the peer's user id).
            VoiceCallRequests.createCloudRecording(getPeerId(), this.callParams.roomId, getChannelId());
        }
        this.routed = true;
    }

    /**
     * The signal handlers share one pattern: syncKey must equal the current session's call time. A
     * signal left over from an earlier call is logged but never touches the current one. A match
     * ends the call with 1103 here.
     */
    public void onRemoteHangUp(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12358, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        if (this.callInfo.getCallTime() == syncKey) {
            updateStatus(1103);
            stopAllTimers();
            this.engine.exitChat();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager beHangUp syncKey =" + syncKey);
    }

    /**
     * Same check as onRemoteHangUp; a match ends the call with 1110.
     */
    public void onFocusDisconnect(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12359, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        if (this.callInfo.getCallTime() == syncKey) {
            updateStatus(1110);
            stopAllTimers();
            this.engine.exitChat();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager focusDisconnect syncKey =" + syncKey);
    }

    /**
     * Same check as onRemoteHangUp; a match ends the call with 1109.
     */
    public void onRemoteBusy(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12360, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        if (this.callInfo.getCallTime() == syncKey) {
            updateStatus(1109);
            stopAllTimers();
            this.engine.exitChat();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager beBusy syncKey =" + syncKey);
    }

    /**
     * Same check as onRemoteHangUp; a match ends the call with 1101.
     */
    public void onRemoteCancel(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12354, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        if (this.callInfo.getCallTime() == syncKey) {
            updateStatus(1101);
            stopAllTimers();
            this.engine.exitChat();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager beCancel syncKey =" + syncKey);
    }

    /**
     * Ends a matching call with 1106 and, unlike the other handlers, logs only when the key
     * matched.
     */
    public void onRemoteEnd(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12356, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallSession callSession = this.callInfo;
        if (callSession != null && syncKey == callSession.getCallTime()) {
            updateStatus(1106);
            stopAllTimers();
            this.engine.exitChat();
            AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager beHangUp syncKey =" + syncKey);
        }
    }

    /**
     * Single place where a session's status changes; every side effect of a transition hangs off
     * the comparison between the old and new status.
     */
    private void updateStatus(int newStatus) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(newStatus)}, this, changeQuickRedirect, false, 12362, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        // Holds the status before this update so the later steps act only on real transitions.
        int status = this.callInfo.getStatus();
        // An allowed step is written only while the call is live (below 100), so an ended status
        // is final. A step the table rejects while live, such as 3 again while already at 3 or a
        // jump from 1 to 3, forces 1111 and tears the call down.
        if (canTransitTo(newStatus)) {
            if (this.callInfo.getStatus() < 100) {
                this.callInfo.setStatus(newStatus);
            }
        } else if (this.callInfo.getStatus() < 100) {
            this.callInfo.setStatus(1111);
            stopAllTimers();
            AudioTool audioTool = this.engine;
            if (audioTool != null) {
                audioTool.exitChat();
            }
        }
        // endTime actually stores the nanoTime at which the call first reached 4, when both sides
        // were in the room; -1 means not yet connected.
        if (this.callInfo.getEndTime() == -1 && this.callInfo.getStatus() == 4) {
            this.callInfo.setEndTime(System.nanoTime());
        }
        // startTime receives the talk time in milliseconds once a connected call ends. For
        // example, connected at nanoTime 5_000_000_000 and ended at 65_000_000_000 gives
        // 60_000_000_000 / 1_000_000 = 60000. A call that never connected leaves startTime as it
        // was.
        if (this.callInfo.getStartTime() == -1 && this.callInfo.getEndTime() != -1 && this.callInfo.getStatus() > 100) {
            this.callInfo.setStartTime((System.nanoTime() - this.callInfo.getEndTime()) / 1000000);
        }
        // the call has just ended: report it with the caller first, the callee second
        if (status < 100 && this.callInfo.getStatus() > 100 && UserManager.isLoggedIn()) {
            CallSessionSender.sendCallSessionMessage(this.callInfo.getCallTime(), this.callInfo.isActive() ? this.callInfo.userId : UserManager.getCid(), this.callInfo.isActive() ? UserManager.getCid() : this.callInfo.userId, this.callInfo.getRoomId(), CallSessionSender.getCallStatusText(this.callInfo.getStatus(), this.callInfo.getStartTime()), this.callInfo.getCallType(), this.callInfo.getStartTime());
        }
        // The event fires only on the step into 4. Because this is an else-if, stopService runs on
        // every update made while the call is ended, not just the first one.
        if (status != this.callInfo.getStatus() && this.callInfo.getStatus() == 4) {
            BusDispatcher.postToBus(new ChatStateChangedEvent());
        } else if (this.callInfo.getStatus() > 100) {
            CallService.stopService();
        }
        if (status < 100 && this.callInfo.getStatus() > 100) {
            // Native recording, stopped by call() and receiveCall(), is restarted once, on the
            // step from a live to an ended status.
            NativeRecordManager.getInstance().start();
        }
        // Observers of the "P2P" LiveData receive the status after every update, even when it did
        // not change or the step was rejected.
        LiveDataBus.getInstance().getLiveData("P2P").postValue(Integer.valueOf(this.callInfo.getStatus()));
    }

    // statuses advance 1 -> 2 -> 3 -> 4; any status above 100 ends the call
    private boolean canTransitTo(int newStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, 12363, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.callInfo == null) {
            return false;
        }
        int status = this.callInfo.getStatus();
        if (newStatus == 2 && status == 1) {
            return true;
        }
        if (newStatus == 3 && status == 2) {
            return true;
        }
        if (newStatus == 4 && status == 3) {
            return true;
        }
        // Every ended code is accepted from any status, ended ones included; updateStatus itself
        // keeps ended statuses final by writing only while below 100.
        return newStatus > 100;
    }

    /**
     * Must run after initCall, which sets timeoutMillis for the current call.
     */
    public void startConnectTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.connectTimer = new DelayedTask();
        this.connectTimer.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12376, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After release() the session is gone, so a run at that point does nothing.
                if (P2PChatManager.this.callInfo == null) {
                    return;
                }
                // The side whose session isActive() ends with 1108, the other with 1107. If the
                // call already ended, updateStatus leaves the status as it was.
                P2PChatManager.this.updateStatus(P2PChatManager.this.callInfo.isActive() ? 1108 : 1107);
                P2PChatManager.this.engine.exitChat();
                // Only the side whose session is not active tells the peer; type 2 matches
                // cancel(), with 2 instead of 1 as the last argument.
                if (!P2PChatManager.this.callInfo.isActive()) {
                    VoiceChatSignalManager.getInstance().sendSignalWithType("", 2, P2PChatManager.this.callInfo.getUserId(), P2PChatManager.this.callInfo.getCallType(), P2PChatManager.this.callInfo.getRoomId(), P2PChatManager.this.callInfo.getCallTime(), P2PChatManager.this.callInfo.isActive(), 2);
                }
                AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager startCheckTimeOut");
            }
        }, this.timeoutMillis);
    }

    /**
     * Started by handleAudioRoute once one side has entered the room; reaching status 4 cancels it
     * through stopAllTimers.
     */
    public void startEnterRoomTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.enterRoomTimer = new DelayedTask();
        this.enterRoomTimer.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12377, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (P2PChatManager.this.callInfo == null) {
                    return;
                }
                // Both sides end with 1107 here and no signal is sent.
                P2PChatManager.this.updateStatus(1107);
                P2PChatManager.this.engine.exitChat();
                AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager startEnterRoomCheckTimeOut");
            }
        }, 15000L);
    }

    /**
     * Order matters: the session and callParams must exist before initCall, which reads
     * callParams.version and builds the engine. initCall must also run before startConnectTimeout,
     * which uses the timeoutMillis it sets.
     */
    public void call(final String userId, final String rideId, final int callType, final long callTime, RoomParams roomParams) {
        if (PatchProxy.proxy(new Object[]{userId, rideId, new Integer(callType), new Long(callTime), roomParams}, this, changeQuickRedirect, false, 12342, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE, RoomParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Native recording is paused for the call; updateStatus restarts it when the call ends.
        if (NativeRecordManager.getInstance().isRecording()) {
            NativeRecordManager.getInstance().stop();
        }
        this.callInfo = new PendingCallSession();
        this.callParams = roomParams;
        initCall(userId, rideId, callType, callTime);
        startConnectTimeout();
        // At mode 1 or higher only the type 1 signal goes out here and the engine waits for
        // onPrepare. Below 1 the engine starts now, and handleAudioRoute sends the same signal
        // once the local side is in the room.
        if (this.mode >= 1) {
            VoiceChatSignalManager.getInstance().sendSignal(this.callParams.roomId, 1, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive());
        } else {
            connectEngine();
        }
        CallService.startService();
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager call syncKey =" + callTime);
    }

    /**
     * Same setup as call() but with a ConnectedCallSession and no signal or engine start; the
     * engine waits for accept(). The connect timer still runs, so an unanswered call ends after
     * timeoutMillis.
     */
    public void receiveCall(final String userId, final String rideId, final int callType, final long callTime, RoomParams roomParams) {
        if (PatchProxy.proxy(new Object[]{userId, rideId, new Integer(callType), new Long(callTime), roomParams}, this, changeQuickRedirect, false, 12343, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE, RoomParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (NativeRecordManager.getInstance().isRecording()) {
            NativeRecordManager.getInstance().stop();
        }
        this.callInfo = new ConnectedCallSession();
        this.callParams = roomParams;
        initCall(userId, rideId, callType, callTime);
        startConnectTimeout();
        CallService.startService();
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager beCall syncKey =" + callTime);
    }

    private void initCall(String userId, String rideId, int callType, long callTime) {
        int timeoutSeconds;
        if (PatchProxy.proxy(new Object[]{userId, rideId, new Integer(callType), new Long(callTime)}, this, changeQuickRedirect, false, 12344, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int audioCallOutTimeDuration = DynamicConfigManager.getInstance().getConfig().getAudioCallOutTimeDuration();
        // Configured values below 10 fall back to 60 seconds: 5 gives 60000 ms, while 30 gives
        // 30000 ms.
        if (audioCallOutTimeDuration < 10) {
            timeoutSeconds = 60;
        } else {
            timeoutSeconds = audioCallOutTimeDuration;
        }
        this.routed = false;
        // The mode is taken per call, so one call can signal while the next one connects directly.
        this.mode = this.callParams.version;
        // The room id in callInfo and callParams.rideId both take rideId. callParams.roomId is left
        // as passed; getTargetId returns it and the signals use it.
        this.callParams.rideId = rideId;
        // Multiplying by 1000L widens to long before the product is formed.
        this.timeoutMillis = timeoutSeconds * 1000L;
        this.callInfo.setUserId(userId);
        this.callInfo.setCallType(callType);
        this.callInfo.setRoomId(rideId);
        this.callInfo.setCallTime(callTime);
        // Every call gets a new engine; any previous one is released first.
        if (this.engine != null) {
            this.engine.release();
        }
        this.engine = new TrtcAudioTool();
        this.engine.init(DiDaApplicationLike.context);
    }

    /**
     * Acts only on a session whose isActive() is true and that is still at status 1. A second tap,
     * or a call that already timed out or was cancelled, is ignored; the log line is written
     * either way.
     */
    public void accept() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo != null && this.callInfo.isActive() && this.callInfo.getStatus() == 1) {
            // At mode 1 or higher the peer gets type 5 before the engine starts; in the old mode
            // only the engine starts.
            if (this.mode >= 1) {
                VoiceChatSignalManager.getInstance().sendSignal(this.callParams.roomId, 5, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive());
            }
            connectEngine();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager accept");
    }

    /**
     * Moves the status from 1 to 2 and hands the engine a listener whose callbacks drive the rest
     * of the call. accept() and onPrepare() both check for status 1 before calling this.
     */
    private void connectEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        updateStatus(2);
        // [0]: local side entered the room, [1]: remote user entered
        final int[] enteredFlags = new int[2];
        // enteredFlags is local to this connect and shared only by this listener's callbacks, so
        // each call starts with both flags clear.
        this.engine.prepare(new CallListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.call.audio.CallListener
            public void onNetworkPoor() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12383, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only shows a toast; the status and timers are left alone.
                ToastUtil.showToast("当前通话网络不佳");
            }

            @Override // app.call.audio.CallListener
            public void onRemoteUserEnter() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12379, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                enteredFlags[1] = 1;
                P2PChatManager.this.handleAudioRoute(enteredFlags);
            }

            @Override // app.call.audio.CallListener
            public int onRemoteUserLeft() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12380, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // The remote side leaving ends the call with 1106, like onRemoteEnd. The engine
                // null check covers a release() that already ran.
                P2PChatManager.this.updateStatus(1106);
                P2PChatManager.this.stopAllTimers();
                if (P2PChatManager.this.engine != null) {
                    P2PChatManager.this.engine.exitChat();
                }
                return 0;
            }

            @Override // app.call.audio.CallListener
            public int onExitRoom() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12381, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Leaving the room ends the call with 1105, the same code hangUp() uses.
                P2PChatManager.this.updateStatus(1105);
                P2PChatManager.this.stopAllTimers();
                if (P2PChatManager.this.engine != null) {
                    P2PChatManager.this.engine.exitChat();
                }
                return 0;
            }

            @Override // app.call.audio.CallListener
            public void onEnterRoom() {
                // Sets the local flag; the call reaches 4 only after both this and
                // onRemoteUserEnter have run, in either order.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12378, new Class[0], Void.TYPE).isSupported) {
                    enteredFlags[0] = 1;
                    P2PChatManager.this.handleAudioRoute(enteredFlags);
                }
            }

            @Override // app.call.audio.CallListener
            public String onError() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12382, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Ends the call with 1104 and returns the error text to the engine.
                P2PChatManager.this.updateStatus(1104);
                P2PChatManager.this.stopAllTimers();
                if (P2PChatManager.this.engine != null) {
                    P2PChatManager.this.engine.exitChat();
                }
                return "通话异常";
            }
        }, this.callParams);
    }

    /**
     * Returns the engine's isMuted() value rather than a separate speaker flag, or false without
     * an engine; setSpeakerOn writes the same state through setMuted.
     */
    public boolean isSpeakerOn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12370, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AudioTool audioTool = this.engine;
        if (audioTool != null) {
            return audioTool.isMuted();
        }
        return false;
    }

    /**
     * Returns the engine's current audio route, or -1 when no engine exists.
     */
    public int getEngineState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12368, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AudioTool audioTool = this.engine;
        if (audioTool != null) {
            return audioTool.getAudioRoute();
        }
        return -1;
    }

    public void setSpeakerOn(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12369, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AudioTool audioTool = this.engine;
        if (audioTool != null) {
            audioTool.setMuted(z);
        }
    }

    /**
     * Passes the route straight to the engine and does nothing without one.
     */
    public void setAudioRoute(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 12367, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AudioTool audioTool = this.engine;
        if (audioTool != null) {
            audioTool.setAudioRoute(i);
        }
    }

    /**
     * Status, timers and engine are settled before the type 2 signal with last argument 1 goes
     * out; the signal is sent in every mode.
     */
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        updateStatus(1100);
        stopAllTimers();
        this.engine.exitChat();
        VoiceChatSignalManager.getInstance().sendSignalWithType("", 2, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive(), 1);
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager cancel");
    }

    /**
     * Ends with 1102 and sends type 3 with an empty first argument, in every mode.
     */
    public void refuse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        updateStatus(1102);
        stopAllTimers();
        this.engine.exitChat();
        VoiceChatSignalManager.getInstance().sendSignal("", 3, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive());
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager refuse");
    }

    /**
     * Ends with 1105; the peer gets type 6 only at mode 1 or higher.
     */
    public void hangUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        updateStatus(1105);
        stopAllTimers();
        this.engine.exitChat();
        if (this.mode >= 1) {
            VoiceChatSignalManager.getInstance().sendSignal("", 6, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive());
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager hangUp");
    }

    /**
     * Acts only for a session whose isActive() is false, still at status 1, and whose call time
     * matches. At mode 1 or higher, call() leaves the engine unstarted, so this is where that side
     * starts it.
     */
    public void onPrepare(final long syncKey) {
        if (PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 12346, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo != null && !this.callInfo.isActive() && this.callInfo.getStatus() == 1 && syncKey == this.callInfo.getCallTime()) {
            connectEngine();
        }
        AppLogger.instance.infoTagged("IM_VOICE", "P2PChatManager prepare");
    }

    /**
     * True from setup until the status passes 100; false without a session.
     */
    public boolean isInCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12352, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.callInfo == null) {
            return false;
        }
        return this.callInfo.getStatus() <= 100;
    }

    /**
     * Does nothing without a session. Otherwise the engine is released and dropped and both timers
     * are stopped.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callInfo == null) {
            return;
        }
        // Cleared first so timer runs and handlers after this point find no session and return
        // early.
        this.callInfo = null;
        if (this.engine != null) {
            this.engine.release();
        }
        this.engine = null;
        stopAllTimers();
    }

    /**
     * Returns the room id passed in callParams, or "" unless both a session and callParams exist.
     */
    public String getTargetId() {
        if (this.callInfo != null && this.callParams != null) {
            return this.callParams.roomId;
        }
        return "";
    }

    /**
     * Returns the session's user id, the peer being called or calling, or "" without a session.
     */
    public String getChannelId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12372, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.callInfo == null) {
            return "";
        } else {
            return this.callInfo.getUserId();
        }
    }

    /**
     * Returns the session's room id, which initCall fills with rideId, or "" without a session.
     */
    public String getPeerId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12373, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.callInfo == null) {
            return "";
        } else {
            return this.callInfo.getRoomId();
        }
    }

    /**
     * The call time that every onRemote handler and onPrepare compare against; 0 without a
     * session.
     */
    public long getSyncKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12375, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (this.callInfo != null) {
            return this.callInfo.getCallTime();
        }
        return 0;
    }

    /**
     * Once the call has ended, returns the stored talk time in milliseconds. While live and not
     * yet connected it returns 0, and while connected it returns the elapsed milliseconds since
     * connect: 12_000_000_000 ns after connect gives 12000. Without a session it returns -1.
     */
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12371, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (this.callInfo == null) {
            return -1;
        }
        if (this.callInfo.getStatus() > 100) {
            return this.callInfo.getStartTime();
        } else if (this.callInfo.getEndTime() == -1) {
            return 0;
        }
        return (System.nanoTime() - this.callInfo.getEndTime()) / 1000000;
    }

    /**
     * Without a session, returns 1111, the same code a rejected step produces.
     */
    public int getStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12366, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (this.callInfo != null) {
            return this.callInfo.getStatus();
        }
        return 1111;
    }

    /**
     * Reports the session's isActive() flag, which also picks the 1108 timeout code and the order
     * of ids in the end report.
     */
    public boolean isIncoming() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12374, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (this.callInfo != null) {
            return this.callInfo.isActive();
        } else {
            return false;
        }
    }

    /**
     * Called from onEnterRoom and onRemoteUserEnter with the shared flags. It decides whether the
     * call has connected (both flags) or is half-way (one flag) and starts the matching timer or
     * signal.
     */
    private void handleAudioRoute(int[] enteredFlags) {
        if (PatchProxy.proxy(new Object[]{enteredFlags}, this, changeQuickRedirect, false, 12351, new Class[]{int[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (enteredFlags[0] == 1 && enteredFlags[1] == 1) {
            if (this.engine != null) {
                // Route 1 is kept; any other route value is switched to 2.
                if (getEngineState() == 1) {
                    this.engine.setAudioRoute(1);
                } else {
                    this.engine.setAudioRoute(2);
                }
                // Re-applies the engine's own mute state, since isSpeakerOn() reads isMuted().
                this.engine.setMuted(isSpeakerOn());
            }
            // Status 4 stamps the connect time in updateStatus; stopAllTimers then cancels both
            // the connect and enter-room timers.
            updateStatus(4);
            stopAllTimers();
        } else if (enteredFlags[0] == 1 || enteredFlags[1] == 1) {
            // The first entry moves 2 to 3. A second single-flag call at 3 would be rejected and
            // end the call with 1111.
            updateStatus(3);
            // At mode 1 or higher both sides wait 15 s for the other to enter.
            if (this.mode >= 1) {
                if (this.callInfo != null) {
                    startEnterRoomTimeout();
                }
            } else {
                // In the old mode the side whose session is not active sends the type 1 signal
                // only after its own entry, and only the other side starts the enter-room timer.
                if (this.callInfo != null && !this.callInfo.isActive() && enteredFlags[0] == 1) {
                    VoiceChatSignalManager.getInstance().sendSignal(this.callParams.roomId, 1, this.callInfo.getUserId(), this.callInfo.getCallType(), this.callInfo.getRoomId(), this.callInfo.getCallTime(), this.callInfo.isActive());
                }
                if (this.callInfo != null && this.callInfo.isActive()) {
                    startEnterRoomTimeout();
                }
            }
        }
        // Any entry tries the start report; the routed flag limits it to once per call.
        if (enteredFlags[0] == 1 || enteredFlags[1] == 1) {
            sendStartReport();
        }
    }
}
