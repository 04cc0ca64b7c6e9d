/*
 * Runs one voice call at a time on a shared singleton. A call starts outgoing (a KindOneMessage
 * session) or incoming (a KindTwoMessage session), and prepareCall fills the session and creates a
 * new TrtcAudioEngine. Signals go out through CallSignalHandler, and peer signals are acted on
 * only when their sync key matches the session. connectAudio's room callbacks move the state from
 * 2 to 3 to 4, and any code above 100 ends the call. transitionTo or transitionWithSync applies
 * each change and, on the first end code, saves a record through CallStatusHelper. reset then
 * drops the session, engine, timers and listener.
 */
package app.voicecall;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallService;
import com.belralor.booking.friend.voice.ChatStateChangedEvent;
import com.belralor.booking.record.manager.NativeRecordManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.utils.LiveDataBus;
import app.report.AppLogger;
import audio.AudioEngine;
import audio.AudioEngineCallback;
import audio.DelayedTask;
import audio.RoomParams;
import audio.TrtcAudioEngine;
import app.ride.message.KindOneMessage;
import app.ride.message.KindTwoMessage;
import app.ride.message.RideMessage;

public class P2pCallManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    public String otherCid;

    public String getOtherCid() {
        return otherCid;
    }

    /**
     * Copied from callParam.version in prepareCall. At 1 or above, calls are set up by signals
     * before audio is joined. Below 1, the caller joins audio at once and sends its invite only
     * after entering the room.
     */
    public int callMode = 1;
    // Set once cloud recording has been requested for the current call
    public boolean enterRoomChecked = false;

    public int getSessionState() {
        if (session != null) {
            return session.getState();
        }
        // With no session this returns 1111, an end code above 100, the same value transitionTo
        // forces on an invalid step.
        return 1111;
    }

    public String getSessionCid() {
        return session == null ? "" : session.getTargetCid();
    }

    public String getSessionRideId() {
        return session == null ? "" : session.getTargetRideId();
    }

    public RideMessage getSession() {
        return session;
    }

    public RideMessage session;
    public interface StateListener {
        void onStateChanged(int state);
    }
    /**
     * 1105 is set before the signal so that getConnectDuration already holds the measured time
     * when it is sent. Signal 6 goes out only in signalling mode. audioEngine must exist, so a
     * call must have been prepared.
     */
    public void hangUp() {
        if (session == null) return;
        transitionTo(1105);
        cancelTimeoutTimer();
        audioEngine.exitChat();
        if (callMode >= 1) {
            CallSignalHandler.getInstance().sendSignal("", 6, session.getTargetCid(),
                    session.getTargetType(), session.getTargetRideId(), session.getSyncKey(),
                    session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
        }
        VoiceCallHelper.setChatType(session.getTargetCid(), 1);
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager hangUp");
        getInstance().reset();
    }

    public boolean isFromOldFriendChat() {
        return fromOldFriendChatAc;
    }

    /**
     * Declines the call with 1102. Signal 3 is sent regardless of callMode, unlike the hang-up
     * signal.
     */
    public void refuseCall() {
        if (session == null) return;
        transitionTo(1102);
        cancelTimeoutTimer();
        audioEngine.exitChat();
        CallSignalHandler.getInstance().sendSignal("", 3,
                session.getTargetCid(), session.getTargetType(), session.getTargetRideId(),
                session.getSyncKey(),
                session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager refuse");
        getInstance().reset();
    }

    /**
     * Ends a matching call with 1110 but does not call reset, so the session stays set. The log
     * line runs even when the key does not match.
     */
    public void onFocusDisconnect(long syncKey) {
        if (session == null) return;
        if (session.getSyncKey() == syncKey) {
            transitionTo(1110);
            cancelTimeoutTimer();
            audioEngine.exitChat();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager focusDisconnect syncKey =" + syncKey);
    }

    /**
     * A signal whose syncKey differs from the session's, for example from an earlier call, changes
     * nothing. serverSyncKey and senderCid are passed on to the saved record.
     */
    public void onPeerCancel(long syncKey, Long serverSyncKey, String senderCid) {
        if (session == null) return;
        if (session.getSyncKey() == syncKey) {
            transitionWithSync(1101, serverSyncKey, senderCid);
            cancelTimeoutTimer();
            audioEngine.exitChat();
            getInstance().reset();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beCancel syncKey =" + syncKey);
    }

    public void onPeerBusy(long syncKey, Long serverSyncKey, String senderCid) {
        if (session == null) return;
        if (session.getSyncKey() == syncKey) {
            transitionWithSync(1109, serverSyncKey, senderCid);
            cancelTimeoutTimer();
            audioEngine.exitChat();
            getInstance().reset();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beBusy syncKey =" + syncKey);
    }

    /**
     * Ends a matching call with 1103 and, unlike the cancel and busy handlers, leaves the session
     * in place without reset.
     */
    public void onPeerEnd(long syncKey, Long serverSyncKey, String senderCid) {
        if (session == null) return;
        if (session.getSyncKey() == syncKey) {
            transitionWithSync(1103, serverSyncKey, senderCid);
            cancelTimeoutTimer();
            audioEngine.exitChat();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beHangUp syncKey =" + syncKey);
    }

    /**
     * Ends with 1106, so the saved text shows the connected time.
     */
    public void onPeerHangUp(long syncKey, Long serverSyncKey, String senderCid) {
        if (session == null) return;
        if (syncKey == session.getSyncKey()) {
            transitionWithSync(1106, serverSyncKey, senderCid);
            cancelTimeoutTimer();
            audioEngine.exitChat();
            AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beHangUp syncKey =" + syncKey);
            getInstance().reset();
        }
    }

    /**
     * The peer accepted: as in onPrepare, only the caller (not kind two), still in state 1 and
     * with a matching key, joins audio.
     */
    public void onPeerAccept(long syncKey, Long serverSyncKey, String senderCid) {
        if (session != null && !session.isKindTwo() && session.getState() == 1 && session.getSyncKey() == syncKey) {
            connectAudio();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beAccept syncKey =" + syncKey);
    }

    /**
     * The first branch is the guard. Only an outgoing session still in state 1 with the same key
     * joins audio.
     */
    public void onPrepare(long syncKey) {
        if (session == null || session.isKindTwo()
                || session.getState() != 1 ||
                syncKey != session.getSyncKey()) {
        } else {
            connectAudio();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager prepare");
    }

    /**
     * Native recording is stopped here and started again by transitionTo once the call ends.
     */
    public void onIncomingCall(String senderCid, String targetRideId, int targetType, long syncKey,
                               RoomParams params, String otherCid) {
        if (NativeRecordManager.getInstance().isRecording()) {
            NativeRecordManager.getInstance().stop();
        }
        // The session and callParam must be set before prepareCall, which writes into the session
        // and reads callParam.version.
        session = new KindTwoMessage();
        session.setOrderSenderCid(otherCid);
        this.callParam = params;
        prepareCall(senderCid, targetRideId, targetType, syncKey);

        getInstance().setOtherCid(otherCid);
        // If the call is not answered within timeoutMillis, the timer ends an incoming call with
        // 1108.
        startCheckTimeOut();
        CallService.startService();
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager beCall syncKey =" + syncKey);
    }

    public boolean isMute() {
        if (audioEngine != null) {
            return audioEngine.isMute();
        }
        return false;
    }

    /**
     * Unlike startOutgoingCallWithListener, this resets the handler's db id to 0 and leaves
     * callStartTime and stateListener as they are.
     */
    public void startOutgoingCall(String receiverCid, String targetRideId, int targetType, long syncKey, RoomParams params) {
        if (NativeRecordManager.getInstance().isRecording()) {
            NativeRecordManager.getInstance().stop();
        }
        session = new KindOneMessage();
        session.setOrderSenderCid(UserManager.getCid());
        this.callParam = params;
        prepareCall(receiverCid, targetRideId, targetType, syncKey);

        CallSignalHandler.getInstance().setDbId(0);

        startCheckTimeOut();
        // In signalling mode the invite (signal 1, with the room id) goes out now, and audio waits
        // for onPrepare or onPeerAccept. Otherwise audio is joined at once and handleAudioFlags
        // sends the invite after this side enters.
        if (callMode >= 1) {
            CallSignalHandler.getInstance().sendSignal(callParam.roomId, 1, session.getTargetCid(),
                    session.getTargetType(), session.getTargetRideId(), session.getSyncKey(),
                    session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
        } else {
            connectAudio();
        }
        CallService.startService();
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager call syncKey =" + syncKey);
    }

    public void startOutgoingCallWithListener(String receiverCid, String targetRideId, int targetType, long syncKey,
                                              RoomParams params, StateListener listener) {
        if (NativeRecordManager.getInstance().isRecording()) {
            NativeRecordManager.getInstance().stop();
        }
        stateListener = listener;
        session = new KindOneMessage();
        session.setOrderSenderCid(UserManager.getCid());
        this.callParam = params;
        // callStartTime is what cancelCall measures the waiting time against.
        callStartTime = System.currentTimeMillis();
        prepareCall(receiverCid, targetRideId, targetType, syncKey);

        startCheckTimeOut();
        if (callMode >= 1) {
            CallSignalHandler.getInstance().sendSignal(callParam.roomId, 1, session.getTargetCid(),
                    session.getTargetType(), session.getTargetRideId(), session.getSyncKey(),
                    session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
        } else {
            connectAudio();
        }
        CallService.startService();
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager call syncKey =" + syncKey);
    }

    public void cancelCall() {
        if (session == null) return;
        // Applies only to an outgoing call that has not reached state 4.
        if (!session.isKindTwo() && session.getState() < 4) {
            long elapsed = System.currentTimeMillis() - callStartTime;
            int noAnswerTime = DynamicConfigManager.getInstance().getConfig().getend_reason_no_answer_time();
            // notify the listener when the caller waited past the configured time
            if (elapsed > (noAnswerTime <= 0 ? 10 : noAnswerTime) * 1000) {
                notifyStateListener(0);
            }
        }
        transitionTo(1100);
        cancelTimeoutTimer();
        audioEngine.exitChat();
        // Passes cancel type 1, whereas the no-answer timeout passes 2.
        CallSignalHandler.getInstance().sendSignalWithCancelType("", 2, session.getTargetCid(),
                session.getTargetType(), session.getTargetRideId(), session.getSyncKey(),
                session.isKindTwo(), 1, session.getOrderSenderCid(),
                session.getConnectDuration());
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager cancel");
        getInstance().reset();
    }

    /**
     * Started when only one side is in the room. If both are not in within 15 s, the call ends
     * with 1107 and resets. When both flags are set, handleAudioFlags cancels this timer through
     * cancelTimeoutTimer.
     */
    public void startEnterRoomCheckTimeOut() {
        enterRoomTimer = new DelayedTask();
        enterRoomTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == null) return;
                transitionTo(1107);
                audioEngine.exitChat();
                getInstance().reset();
                AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager startEnterRoomCheckTimeOut");
            }
        }, 15000);
    }

    /**
     * After timeoutMillis, an incoming call ends with 1108 and an outgoing one ends with 1107 and
     * also sends cancel type 2. The listener gets 1, where cancelCall gives 0. reset is not called
     * here.
     */
    public void startCheckTimeOut() {
        timeoutTimer = new DelayedTask();
        timeoutTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == null) return;
                transitionTo(session.isKindTwo() ? 1108 : 1107);
                audioEngine.exitChat();
                if (!session.isKindTwo()) {
                    CallSignalHandler.getInstance().sendSignalWithCancelType("", 2, session.getTargetCid(),
                            session.getTargetType(), session.getTargetRideId(), session.getSyncKey(),
                            session.isKindTwo(), 2, session.getOrderSenderCid(),
                            session.getConnectDuration());
                }
                notifyStateListener(1);
                AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager startCheckTimeOut");
            }
        }, timeoutMillis);
    }

    public void accept() {
        // Only an incoming session still in state 1 can accept. In signalling mode, signal 5 with
        // the room id goes out before audio is joined.
        if (session == null || !session.isKindTwo() || session.getState() != 1) {
        } else {
            if (callMode >= 1) {
                CallSignalHandler.getInstance().sendSignal(callParam.roomId, 5,
                        session.getTargetCid(), session.getTargetType(), session.getTargetRideId(),
                        session.getSyncKey(),
                        session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
            }
            connectAudio();
        }
        AppLogger.INSTANCE.info("IM_VOICE", "P2PChatManager accept");
    }

    public static P2pCallManager getInstance() {
        return instance;
    }

    /**
     * The single instance that getInstance returns; the call methods keep their state in its
     * public fields.
     */
    public static P2pCallManager instance = new P2pCallManager();
    public StateListener stateListener;
    public DelayedTask timeoutTimer;
    /**
     * Created in prepareCall and released and nulled by reset. Several end methods use it without
     * a null check.
     */
    public AudioEngine audioEngine;
    public DelayedTask enterRoomTimer;
    public boolean fromOldFriendChatAc = false;
    public void setFromOldFriendChatAc(boolean fromOldFriendChatAc) {
        this.fromOldFriendChatAc = fromOldFriendChatAc;
    }
    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public long getSyncKey() {
        if (session != null) {
            return session.getSyncKey();
        }
        return 0;
    }

    public boolean isSessionIncoming() {
        if (session != null) {
            return session.isKindTwo();
        }
        return false;
    }

    /**
     * Any state up to 100 counts as in progress, since all end codes are above 100.
     */
    public boolean isSessionActive() {
        if (session == null) return false;
        return session.getState() <= 100;
    }

    public String getCurrentCid() {
        if (session == null || callParam == null) return "";
        return callParam.userId;
    }

    public void setOtherCid(String otherCid) {
        this.otherCid = otherCid;
    }

    public void setMute(boolean mute) {
        if (audioEngine != null) {
            audioEngine.setMute(mute);
        }
    }

    public void setAudioRoute(int route) {
        if (audioEngine != null) {
            audioEngine.setAudioRoute(route);
        }
    }

    /**
     * Does nothing without a session, so after the first reset, later resets from other end paths
     * have no effect. cancelTimeoutTimer also stops the enter-room timer.
     */
    public void reset() {
        if (session == null) return;
        session = null;
        if (audioEngine != null) {
            audioEngine.release();
        }
        audioEngine = null;
        cancelTimeoutTimer();
        stateListener = null;
        VoiceCallHelper.setChatType("", 1);
    }

    public void setSession(RideMessage mSession) {
        this.session = mSession;
    }

    public int getAudioRoute() {
        if (audioEngine != null){
            return audioEngine.getAudioRoute();
        }
        return -1;
    }

    /**
     * Returns -1 without a session, the fixed duration once ended, and 0 before state 4 has set a
     * start. Otherwise it returns the live time in ms: a start 2 500 000 000 ns ago gives 2500.
     */
    public long getElapsedMillis() {
        if (session == null) return -1;
        if (session.getState() > 100) {
            return session.getConnectDuration();
        } else if (session.getBeginConnectTime() == -1) {
            return 0;
        } else {
            return (System.nanoTime() - session.getBeginConnectTime()) / 1000000;
        }
    }

    public long callStartTime;
    public final void cancelEnterRoomTimer(){
        if (enterRoomTimer != null) enterRoomTimer.cancel2();
        enterRoomTimer = null;
    }

    /**
     * Stops both timers, so end paths need only this one call.
     */
    public final void cancelTimeoutTimer(){
        if (timeoutTimer != null) timeoutTimer.cancel2();
        timeoutTimer = null;
        cancelEnterRoomTimer();
    }

    /**
     * Below 100, a state moves only from 1 to 2 to 3 to 4 or to an end code, and an invalid step
     * forces 1111 and stops timers and audio. A state above 100 is never overwritten here, so the
     * first end code stays.
     */
    public final void transitionTo(int nextState) {
        if (session == null) return;
        int preState = session.getState();
        if (isValidTransition(nextState)) {
            if (session.getState() < 100)
                session.setState(nextState);
        } else {
            if (session.getState() < 100) {
                session.setState(1111);
                cancelTimeoutTimer();
                if (audioEngine != null) audioEngine.exitChat();
            }
        }
        // The connect clock starts the first time state 4 is reached, using nanoTime so wall-clock
        // changes do not affect it.
        if (session.getBeginConnectTime() == -1 && session.getState() == 4) {
            session.setBeginConnectTime(System.nanoTime());
        }
        // The duration in ms is set once, on the first end after connecting. A call that never
        // reached 4 keeps -1.
        if (session.getConnectDuration() == -1 && session.getBeginConnectTime() != -1
                && session.getState() > 100) {
            session.setConnectDuration((System.nanoTime() - session.getBeginConnectTime()) / 1000000);
        }
        // Only the step from below 100 to above 100 writes a record, so a call logs at most one
        // end entry. For an incoming call, the peer is recorded as sender.
        if (preState < 100 && session.getState() > 100) {
            if (UserManager.isLoggedIn()) {
                String senderCid;
                String receiverCid;
                if (session.isKindTwo()) {
                    senderCid = session.targetCid;
                    receiverCid = UserManager.getCid();
                } else {
                    receiverCid = session.targetCid;
                    senderCid = UserManager.getCid();
                }
                CallStatusHelper.saveCallRecord(session.getSyncKey(), senderCid, receiverCid, session.getTargetRideId(),
                        CallStatusHelper.stateText(session.getState(), session.getConnectDuration()),
                        session.getTargetType(), session.getConnectDuration(), null, 0L, session.getOrderSenderCid());
            }
        }
        // Reaching 4 posts a ChatStateChangedEvent. Every call made while ended stops CallService
        // again.
        if (preState != session.getState() && session.getState() == 4) {
            EventBusHelper.post(new ChatStateChangedEvent());
        } else {
            if (session.getState() > 100) {
                CallService.stopService();
            }
        }
        if ((preState < 100 && session.getState() > 100)) NativeRecordManager.getInstance().start();

        // The current state is posted on the P2P channel every time, even when it did not change.
        LiveDataBus.get().with("P2P").postValue(session.getState());
    }

    /**
     * Same steps as transitionTo, except the record uses the peer's serverSyncKey as the fallback
     * sync key and senderCid as the order sender.
     */
    public final void transitionWithSync(int nextState, Long serverSyncKey,
                                         String senderCid) {
        if (session == null) return;
        int preState = session.getState();
        if (isValidTransition(nextState)) {
            if (session.getState() < 100)
                session.setState(nextState);
        } else {
            if (session.getState() < 100) {
                session.setState(1111);
                cancelTimeoutTimer();
                if (audioEngine != null) audioEngine.exitChat();
            }
        }
        if (session.getBeginConnectTime() == -1 && session.getState() == 4) {
            session.setBeginConnectTime(System.nanoTime());
        }
        if (session.getConnectDuration() == -1 && session.getBeginConnectTime() != -1
                && session.getState() > 100) {
            session.setConnectDuration((System.nanoTime() - session.getBeginConnectTime()) / 1000000);
        }
        if (preState < 100 && session.getState() > 100) {
            if (UserManager.isLoggedIn()) {
                String senderId;
                String recId;
                if (session.isKindTwo()) {
                    senderId = session.targetCid;
                    recId = UserManager.getCid();
                } else {
                    recId = session.targetCid;
                    senderId = UserManager.getCid();
                }
                CallStatusHelper.saveCallRecord(session.getSyncKey(), senderId, recId, session.getTargetRideId(),
                        CallStatusHelper.stateText(session.getState(), session.getConnectDuration()),
                        session.getTargetType(), session.getConnectDuration(), null, serverSyncKey, senderCid);
            }
        }
        if (preState != session.getState() && session.getState() == 4) {
            EventBusHelper.post(new ChatStateChangedEvent());
        } else {
            if (session.getState() > 100) {
                CallService.stopService();
            }
        }
        if ((preState < 100 && session.getState() > 100)) NativeRecordManager.getInstance().start();

        LiveDataBus.get().with("P2P").postValue(session.getState());
    }

    /**
     * From state 2, 3 is valid and 4 is not. Any code above 100 is valid from any state.
     */
    public final boolean isValidTransition(int nextState) {
        if (session == null) return false;
        int s = session.getState();
        return (
                (nextState == 2 && s == 1)
                        || (nextState == 3 && s == 2)
                        || (nextState == 4 && s == 3)
                        || (nextState > 100)
        );
    }

    /** Moves the session to state 2 and joins the audio room; flags[0] is set when
     * this side has entered, flags[1] when the remote user has entered.
     */
    public final void connectAudio() {
        if (session == null) return;
        // State 2 is set before entering, so the later step to 3 is valid.
        transitionTo(2);
        // Shared by all callbacks of this room, so handleAudioFlags sees both arrivals in either
        // order.
        final int[] flags = new int[2];
        audioEngine.enterRoom(new AudioEngineCallback() {
            @Override
            public void onEnterRoom() {
                flags[0] = 1;
                handleAudioFlags(flags);
            }

            @Override
            public void onRemoteUserEnter() {
                flags[1] = 1;
                handleAudioFlags(flags);
            }

            @Override
            public int onRemoteUserLeave() {
                // A remote leave ends with 1106, this side's exit with 1105 and an error with
                // 1104. reset runs only while the engine is still set.
                transitionTo(1106);
                cancelTimeoutTimer();
                if (audioEngine != null) {
                    audioEngine.exitChat();
                    getInstance().reset();
                }
                return 0;
            }

            @Override
            public int onExitRoom() {
                transitionTo(1105);
                cancelTimeoutTimer();
                if (audioEngine != null) {
                    audioEngine.exitChat();
                    getInstance().reset();
                }
                return 0;
            }

            @Override
            public String onError() {
                transitionTo(1104);
                cancelTimeoutTimer();
                if (audioEngine != null) {
                    audioEngine.exitChat();
                    getInstance().reset();
                }
                return "通话异常";
            }

            @Override
            public void onNetworkPoor() {
                ToastUtil.showToastText("当前通话网络不佳");
            }
        }, callParam);
    }

    /**
     * Runs after each arrival. For example, onEnterRoom gives {1,0} and state 3 with the
     * enter-room timer, then onRemoteUserEnter gives {1,1}, state 4 and both timers cancelled.
     */
    public final void handleAudioFlags(int[] flags) {
        if (flags[0] == 1 && flags[1] == 1) { // connected
            if (audioEngine != null) {
                // Re-applies the current route: 1 stays 1, and any other value, including -1,
                // becomes 2. Mute is re-applied from the engine's own value.
                if (getAudioRoute() == 1) {
                    audioEngine.setAudioRoute(1);
                } else {
                    audioEngine.setAudioRoute(2);
                }
                audioEngine.setMute(isMute());
            }
            transitionTo(4);
            cancelTimeoutTimer();
        } else if (flags[0] == 1 || flags[1] == 1) { // only one side in the room yet
            transitionTo(3);
            if (callMode >= 1) {
                if (session != null) startEnterRoomCheckTimeOut();
            } else {
                // Below mode 1, the caller sends its invite only after its own entry, and the
                // callee gets the 15 s enter-room timer.
                if (session != null && !session.isKindTwo() && flags[0] == 1) {
                    CallSignalHandler.getInstance().sendSignal(callParam.roomId, 1,
                            session.getTargetCid(), session.getTargetType(), session.getTargetRideId(),
                            session.getSyncKey(),
                            session.isKindTwo(), session.getOrderSenderCid(), session.getConnectDuration());
                }
                if (session != null && session.isKindTwo()) {
                    startEnterRoomCheckTimeOut();
                }
            }
        }
        // Cloud recording is requested on the first arrival of either side; enterRoomChecked makes
        // later calls do nothing.
        if (flags[0] == 1 || flags[1] == 1) {
            enterRoom();
        }
    }

    public final void notifyStateListener(int state) {
        if (this.stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public RoomParams callParam;
    public long timeoutMillis;
    public final void prepareCall(String targetCid, String targetRideId, int targetType, long syncKey) {
        // A configured timeout under 10 s becomes 60. For example, 5 gives 60 000 ms and 30 gives
        // 30 000 ms.
        int timeout = DynamicConfigManager.getInstance().getConfig().getAudioCallOutTimeDuration();
        if (timeout < 10) timeout = 60;
        enterRoomChecked = false;
        // callParam must already be set; its version fixes the mode for the whole call.
        callMode = callParam.version;
        callParam.rideId = targetRideId;
        timeoutMillis = timeout * 1000L;
        session.setTargetCid(targetCid);
        session.setTargetType(targetType);
        session.setTargetRideId(targetRideId);
        session.setSyncKey(syncKey);
        // Each call gets a new engine; any previous one is released first.
        if (audioEngine != null) {
            audioEngine.release();
        }
        audioEngine = new TrtcAudioEngine();
        audioEngine.init(DiDaApplicationLike.context);
    }

    /** Requests cloud recording once per call.
     */
    public final void enterRoom() {
        if (callParam == null) return;
        if (enterRoomChecked) return;
        // Recording is requested below mode 1 by either side, or in signalling mode only by the
        // incoming side. The flag is set in both cases, so it stays set until prepareCall clears
        // it.
        if (callMode < 1 ||
                (callMode >= 1 && isSessionIncoming())) {
            VoiceCallHelper.createCloudRecording(getSessionRideId(), callParam.roomId, getSessionCid());
        }
        enterRoomChecked = true;
    }

}
