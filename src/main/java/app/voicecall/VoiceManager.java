/*
 * Runs one shared voice-message workflow: it records through MediaRecorderHelper with a one-second
 * countdown, checks the microphone permission, measures and uploads the recorded file, and plays
 * local or downloaded clips through one reused MediaPlayer. Callers get the singleton and call
 * init with an activity, a folder and callbacks, which attaches the recorder listener in
 * prepareRecorder. They then call startRecord. Recorder events are moved onto the activity's UI
 * thread and passed to weakly held callbacks. currentFilePath is the shared state: a finished
 * recording or a completed download sets it, validateAndUpload checks against it and uploadVoice
 * reads it. release frees the recorder and player and clears the singleton, so the next
 * getInstance builds a new one.
 */
package app.voicecall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ad.PermissionTipBuilder;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.entity.IMVoiceResp;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.PermissionDelegate;
import com.belralor.booking.widget.VoiceRecordIndicator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 语音管理：
 * <p>
 * 提供录音、播放、录音权限申请、上传、下载与重置能力。
 */
public class VoiceManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads; release sets it back to null.
     */
    public static volatile VoiceManager instance;

    /**
     * Held weakly so the long-lived singleton does not keep a closed screen alive; reads go
     * through getDidaActivity, which yields null once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    /** 录音指示器 */
    public WeakReference<VoiceRecordIndicator> indicatorRef;
    /**
     * Each callback getter returns null when its ref is unset or its target was collected, and
     * every notification is then skipped without error.
     */
    public WeakReference<VoiceRecordCallback> recordCallbackRef;
    public WeakReference<VoicePlayCallback> playCallbackRef;
    public WeakReference<VoiceResetCallback> resetCallbackRef;
    public WeakReference<VoiceUploadCallback> uploadCallbackRef;
    public WeakReference<VoiceRecordStopCallback> stopCallbackRef;

    /**
     * Set to null only by release; the methods that use it check for null first.
     */
    public MediaRecorderHelper recorder;
    public MediaPlayer mediaPlayer;
    /**
     * Path of the last finished recording or downloaded clip; deleteRecursively clears it when
     * that file is deleted.
     */
    public String currentFilePath;

    // 是否允许开启录音
    public boolean canRecord = true;
    /**
     * Milliseconds left in the current recording. beginRecording and resetTimer set it to
     * maxDuration, and each countdown tick subtracts 1000.
     */
    public long remainingDuration = 30000;

    public boolean speakerOn = true;
    public AudioManager audioManager;
    public String filePath;
    /**
     * init always overwrites this, using 30000 when it is passed null.
     */
    public long maxDuration = 300000;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread whatever thread started
     * recording.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example with maxDuration 30000: the first tick at 1 s leaves 29000, the tick at 30 s
            // leaves 0 and posts again, and the tick at about 31 s sees 0 and stops the recording.
            if (remainingDuration > 0) {
                remainingDuration -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                // Stops the recorder and removes this task, so no further tick is posted.
                stopRecordingAndHide();
                ToastUtil.showToastText("已达到语音最长时长");
                // 时间到了自动停止
            }
        }
    };

    /**
     * No activity is known yet, so audioManager stays null until init.
     */
    public VoiceManager() {
        recorder = new MediaRecorderHelper();
        initPlayer();
    }

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the activity, indicator and record callback on each call; the play, upload, stop
     * and reset callbacks are set through their own setters. If filePath is empty, prepareRecorder
     * returns early and no recorder listener is attached.
     */
    public void init(@NonNull Activity activity, @NonNull String filePath, Long maxDuration, @NonNull VoiceRecordIndicator voiceRecordIndicator, @NonNull VoiceRecordCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.indicatorRef = new WeakReference<>(voiceRecordIndicator);
        this.recordCallbackRef = new WeakReference<>(callback);
        this.filePath = filePath;
        // Until this is set, applyAudioRoute does nothing.
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 注意这里调用的是 VoiceManager 内部的 prepareRecorder()
        this.maxDuration = maxDuration != null ? maxDuration : 30 * 1000;
        prepareRecorder();
    }

    /**
     * Prepares a throwaway player only to read the length, truncated to whole seconds and capped
     * at 30. For example, 2750 ms gives 2 and 45000 ms gives 30. On any failure it releases the
     * player, shows a toast and returns -1.
     */
    public final int getAudioDuration(@NonNull String path) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
            int durationSec = Math.min(mp.getDuration() / 1000, 30);
            mp.release();
            return durationSec;
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
            ToastUtil.showToastText("录音失败");
            return -1;
        }
    }

    /**
     * Does not restore remainingDuration; beginRecording does that at the next start.
     */
    public void cancelRecord() {
        if (recorder != null) {
            recorder.cancel();
        }
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Returns false at the first permission that is not granted; an empty array gives true.
     */
    public boolean hasPermissions(@NonNull String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getDidaActivity(), p)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns how many regular files were removed. An empty path, a missing folder or a plain file
     * gives 0. Any exception also gives 0, even when some files were already deleted.
     */
    public int deleteVoiceFiles(@NonNull String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return 0;
        }
        int deletedCount = 0;
        try {
            File folder = new File(folderPath);
            if (folder.exists() && folder.isDirectory()) {
                deletedCount = deleteRecursively(folder);
            }
        } catch (Exception e) {
            return 0;
        }
        return deletedCount;
    }

    /**
     * Counts only regular files deleted. Subfolders are emptied first and then removed without
     * being counted, and the top folder itself is kept. listFiles returns null for an unreadable
     * folder, which gives 0.
     */
    public final int deleteRecursively(File folder) {
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }
        int count = 0;
        for (File f : files) {
            if (f != null) {
                if (f.isDirectory()) {
                    count += deleteRecursively(f);
                    f.delete();
                } else {
                    String pathStr = f.getAbsolutePath();
                    // Cleared whether or not the delete below succeeds, so uploadVoice and
                    // validateAndUpload no longer see this path.
                    if (pathStr.equals(currentFilePath)) {
                        currentFilePath = null;
                    }
                    if (f.delete()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Detaching the listener means late recorder events reach nothing. Dropping the activity ref
     * turns runOnUiThread into a no-op until init runs again. The play, upload, stop and reset
     * callbacks and currentFilePath are kept.
     */
    public void reset() {
        handler.removeCallbacks(countdownTask);
        canRecord = false;
        stopPlayback();
        if (recorder != null) {
            recorder.setListener(null);
        }
        activityRef = null;
        indicatorRef = null;
        recordCallbackRef = null;
    }

    /**
     * onRecordStart comes from the recorder's onStart, onRecordCancel from onCancel, and
     * onRecordDenied from a denied permission request.
     */
    public interface VoiceRecordCallback {
        void onRecordStart();

        void onRecordCancel();

        void onRecordDenied();
    }

    /**
     * Fired by onPlaybackCompleted and notifyPlaybackFailed respectively.
     */
    public interface VoicePlayCallback {
        void onPlayComplete();

        void onPlayError();
    }

    /**
     * duration is the whole-second length that validateAndUpload measured before the upload.
     */
    public interface VoiceUploadCallback {
        void onUploaded(IMVoiceResp data, int duration);
    }

    /**
     * Fired by deleteRecordFile whenever the file existed, even if deleting it failed.
     */
    public interface VoiceResetCallback {
        void onReset();
    }

    /**
     * duration is 0 when the finished file could not be measured.
     */
    public interface VoiceRecordStopCallback {
        void onRecordStopped(String filePath, int duration);
    }

    /**
     * Creates the folder if needed. Recorder events may arrive off the UI thread, so each one is
     * moved through runOnUiThread, which drops it once the activity is gone.
     */
    public final void prepareRecorder() {
        if (TextUtils.isEmpty(filePath))
            return;
        File dir = new File(filePath);
        if (!dir.exists())
            dir.mkdirs();
        recorder.setFilePath(filePath);
        recorder.setListener(new MediaRecorderHelper.RecoderListener() {
            @Override
            public void onStart() {
                runOnUiThread(() -> {
                    VoiceRecordCallback cb = getRecordCallback();
                    if (cb != null)
                        cb.onRecordStart();
                });
            }

            @Override
            public void onFinish(File audioFile, String savedPath) {
                runOnUiThread(() -> {
                    // Set before the stop callback runs, so a validateAndUpload call made from
                    // that callback passes its path-equality check.
                    currentFilePath = savedPath;
                    VoiceRecordStopCallback stopCb = getStopCallback();
                    if (stopCb != null) {
                        int durationSec;
                        MediaPlayer mp = null;
                        try {
                            mp = new MediaPlayer();
                            mp.setDataSource(savedPath);
                            mp.prepare();
                            // Same truncate-and-cap-at-30 rule as getAudioDuration, but without a
                            // toast; a failure reports 0 seconds instead.
                            durationSec = Math.min(mp.getDuration() / 1000, 30);
                            mp.release();
                        } catch (Exception e) {
                            if (mp != null) {
                                mp.release();
                            }
                            stopCb.onRecordStopped(savedPath, 0);
                            // The timer is reset on both paths, including when no stop callback is
                            // registered.
                            resetTimer();
                            return;
                        }
                        stopCb.onRecordStopped(savedPath, durationSec);
                    }
                    resetTimer();
                });
            }

            @Override
            public void updateMicDB(double db) {
                runOnUiThread(() -> {
                    VoiceRecordIndicator indicator = getIndicator();
                    if (indicator != null)
                        indicator.updateVolume(db);
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                            VoiceRecordIndicator indicator = getIndicator();
                            if (indicator != null) {
                                indicator.dismiss();
                            }
                            VoiceRecordCallback cb = getRecordCallback();
                            if (cb != null)
                                cb.onRecordCancel();
                        }
                );
            }

            @Override
            public void onDisallow() {
                runOnUiThread(() -> {
                    DidaThreshActivity didaActivity = getDidaActivity();
                    if (didaActivity != null) {
                        // Asks for the permission again and starts a new recording once it is
                        // granted.
                        requestRecordPermission(() -> beginRecording());
                    }

                });
            }

            @Override
            public void onPauseOrResumeForOccupy(boolean pause) {
            }

        });
    }


    /**
     * A path that exists locally is played at once. Anything else is treated as a remote
     * reference: the peer download folder is emptied and the last path segment is downloaded, so
     * "a/b/clip.amr" fetches "clip.amr".
     */
    public void playVoice(@Nullable String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath))
            return;

        File local = new File(urlOrPath);
        if (local.exists()) {
            startPlayback(local.getAbsolutePath());
            return;
        }
        // This is the same folder downloadVoice saves into. Emptying it keeps only the latest
        // downloaded clip. When external storage is unavailable the path is empty and nothing is
        // deleted.
        File dir = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        String path = dir != null ? dir.getPath() + "/dida/emergency/peer/" : "";
        deleteVoiceFiles(path);
        downloadVoice(extractFileName(urlOrPath));
    }

    /**
     * reset runs first so the countdown and playback stop before the player is released.
     */
    public void release() {
        reset();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        instance = null;
    }

    /**
     * Returns without running the callback when the activity is gone. If the permission is already
     * held, the callback runs synchronously. Otherwise it asks the user: a grant runs the
     * callback, and a denial notifies the record callback, sets canRecord to false and shows a
     * dialog that points to the app settings.
     */
    public final void requestRecordPermission(@Nullable Runnable callback) {
        DidaThreshActivity activity = getDidaActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Created here only so the denial handler can dismiss its tip.
        PermissionTipBuilder permissionTipBuilder = PermissionTipBuilder.create();
        String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
        if (hasPermissions(perms)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        activity.baseRequestPermissions(perms, activity.getResources().getString(R.string.record_audio_permission_content_voice),
                activity.getResources().getString(R.string.permission_description_record_audio_refuse),
                new PermissionDelegate.PermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean doNotShow) {
                        VoiceRecordCallback cb = getRecordCallback();
                        if (cb != null) {
                            cb.onRecordDenied();
                        }
                        permissionTipBuilder.dismiss(activity);
                        canRecord = false;
                       showPermissionRationale(permissions, activity.getResources().getString(R.string.record_audio_permission_content_voice), activity.getResources().getString(R.string.record_audio_permission_title));

                    }
                }, false, true);
    }

    /**
     * 删除录音文件
     *
     * @param filePath 录音文件路径
     */
    public void deleteRecordFile(@NonNull String filePath) {
        // A missing file triggers neither a log nor the reset callback; exceptions are logged and
        // swallowed.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File file = new File(filePath);
            if (file.exists()) {
                boolean deleted = file.delete();
                if (deleted) {
                    // 文件删除成功
                    LogUtils.log("wahh-reset", "文件删除成功: " + filePath);
                } else {
                    // 文件删除失败
                    LogUtils.log("wahh-reset", "文件删除失败: " + filePath);
                }
                if (getResetCallback() != null) {
                    getResetCallback().onReset();
                }
            }
        } catch (Exception e) {
            // 捕获异常，不影响主流程
            LogUtils.log("wahh-reset", "重置录音异常: " + e.getMessage());
        }
    }




    /**
     * Confirm handler of the rationale dialog.
     */
    private void onSettingsClick(@NonNull View v) {
        openAppSettings();
    }

    public static void dismissDialog(@NonNull AlertDialog d) {
    }

    /**
     * Restores the full recording budget and cancels any pending tick.
     */
    public final void resetTimer() {
        remainingDuration = maxDuration;
        handler.removeCallbacks(countdownTask);
    }

    @Nullable
    public final DidaThreshActivity getDidaActivity() {
        // Null when no activity was given, when it was collected, or when it is not the expected
        // host activity type.
        Activity act = activityRef != null ? activityRef.get() : null;
        return (act instanceof DidaThreshActivity) ? (DidaThreshActivity) act : null;
    }

    /**
     * Drops the runnable while the activity is finishing or destroyed. Otherwise
     * Activity.runOnUiThread runs it at once on the UI thread, or posts it from another thread.
     */
    public final void runOnUiThread(@NonNull Runnable r) {
        DidaThreshActivity activity = getDidaActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(r);
    }

    /**
     * Speaker: normal mode with the music stream. Earpiece: in-communication mode with the
     * voice-call stream. startPlayback calls this before prepare, because the stream type of a
     * MediaPlayer has to be chosen before it is prepared.
     */
    public final void applyAudioRoute(boolean speaker) {
        if (audioManager == null) {
            return;
        }
        if (speaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Each getter below returns null when its ref is unset or its target was collected.
     */
    public final VoiceRecordCallback getRecordCallback() {
        return recordCallbackRef != null ? recordCallbackRef.get() : null;
    }

    public final VoiceRecordIndicator getIndicator() {
        return indicatorRef != null ? indicatorRef.get() : null;
    }

    public final VoicePlayCallback getPlayCallback() {
        return playCallbackRef != null ? playCallbackRef.get() : null;
    }

    public final VoiceResetCallback getResetCallback() {
        return resetCallbackRef != null ? resetCallbackRef.get() : null;
    }

    public final VoiceRecordStopCallback getStopCallback() {
        return stopCallbackRef != null ? stopCallbackRef.get() : null;
    }

    public final VoiceUploadCallback getUploadCallback() {
        return uploadCallbackRef != null ? uploadCallbackRef.get() : null;
    }

    /**
     * Opens the system details page for this app's package in a new task.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activityRef.get().getPackageName(), null);
        intent.setData(uri);
        activityRef.get().startActivity(intent);
    }

    /**
     * One player serves all playback; startPlayback resets it before each clip.
     */
    public final void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void onPlaybackCompleted(@NonNull MediaPlayer mp) {
        VoicePlayCallback playCb = getPlayCallback();
        LogUtils.log("wahh", "播放完了，" + playCb);
        if (playCb != null) {
            playCb.onPlayComplete();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        runOnUiThread(this::notifyPlaybackFailed);
        return true;
    }

    private void notifyPlaybackFailed() {
        ToastUtil.showToastText("播放失败");
        VoicePlayCallback playCb = getPlayCallback();
        if (playCb != null) {
            playCb.onPlayError();
        }
    }

    /**
     * Strips one trailing separator, then keeps the text after the last '/' or '\'. "x/y/" gives
     * "y", "clip" stays "clip", and an empty input gives "".
     */
    public final String extractFileName(@NonNull String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        String name = path;
        if (name.endsWith("/") || name.endsWith("\\")) {
            name = name.substring(0, name.length() - 1);
        }
        int lastSlash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (lastSlash != -1) {
            name = name.substring(lastSlash + 1);
        }
        return name;
    }

    public void setPlayCallback(@NonNull VoicePlayCallback callback) {
        this.playCallbackRef = new WeakReference<>(callback);
    }

    public void setResetCallback(@NonNull VoiceResetCallback callback) {
        this.resetCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Stored for the next startPlayback and applied right away to the current player.
     */
    public void setSpeakerOn(boolean on) {
        this.speakerOn = on;
        applyAudioRoute(on);
    }

    /**
     * 申请录音权限后开始录音。
     */
    public void startRecord() {
        // The permission check and request run on the UI thread, and beginRecording follows once
        // the permission is held.
        if (recorder == null) { return; }
        runOnUiThread(this::requestRecordPermissionAndStart);
    }

    private void requestRecordPermissionAndStart() {
        requestRecordPermission(this::beginRecording);
    }

    public final void beginRecording() {
        if (recorder == null) { return; }
        DidaThreshActivity activity = getDidaActivity();
        if (activity == null) { return; }

        // The millisecond timestamp gives each recording its own .amr name.
        String fileName = "voice_" + System.currentTimeMillis() + ".amr";
        recorder.setLastFileName(fileName);
        recorder.start();

        remainingDuration = maxDuration;
        // Removing the pending tick first keeps only one countdown chain alive; two chains would
        // count down twice as fast.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * 停止录音，并隐藏提示 UI。
     */
    public final void stopRecordingAndHide() {
        stopRecorder();
        // 返回主线程隐藏提示
        runOnUiThread(this::hideIndicator);
    }

    /**
     * Hides the indicator by setting it GONE; validateAndUpload uses dismiss instead.
     */
    private void hideIndicator() {
        View indicator = getIndicator();
        if (indicator != null) { indicator.setVisibility(View.GONE); }
    }

    /**
     * 停止播放。
     */
    public void stopPlayback() {
        // Only a playing player is stopped; startPlayback resets it afterwards anyway.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) { mediaPlayer.stop(); }
    }

    /**
     * 停止录音。
     */
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop();
            recorder.finish();
        }
        handler.removeCallbacks(countdownTask);
    }

    /**
     * 录音停止后校验文件时长并上传。
     *
     * @param sourcePath 录音文件路径
     */
    public void validateAndUpload(@NonNull String sourcePath) {
        // Only the most recent path passes. A result of -1 means measuring failed and a toast was
        // already shown. A result of 0 means under one second, for example 800 ms, and a too-short
        // toast is shown.
        if (TextUtils.isEmpty(sourcePath) || !sourcePath.equals(currentFilePath)) { return; }

        int duration = getAudioDuration(sourcePath);
        if (duration < 0) { return; }
        if (duration < 1) {
            ToastUtil.showToastText("说话时间太短，请重试");
            return;
        }

        VoiceRecordIndicator indicator = getIndicator();
        if (indicator != null) { indicator.dismiss(); }

        uploadVoice(duration);
    }

    /**
     * Sends currentFilePath with the user id. Only a successful response is forwarded, with the
     * duration captured from the caller; failures and network errors use the base callback's
     * handling.
     */
    public final void uploadVoice(int duration) {
        if (TextUtils.isEmpty(currentFilePath)) { return; }
        File file = new File(currentFilePath);
        if (!file.exists()) { return; }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());

        ChannelHelper.getInstance().uploadFile("upload/inviteVoice", file, file.getName(), params, true, new NetClient.ResultCallback<IMVoiceResp>() {
            @Override
            public void onResponse(IMVoiceResp response) {
                VoiceUploadCallback uploadCb = getUploadCallback();
                if (uploadCb != null) {
                    uploadCb.onUploaded(response, duration);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        }, true);
    }
    /**
     * The file id serves as both the remote name and the local file name. On completion the saved
     * path becomes currentFilePath and is played if the file is present; a failure shows a toast.
     */
    public final void downloadVoice(@NonNull String fileCid) {
        String url = HostConfig.getInstance().getHostUrl(HostType.REST) + "cloudfsIn/inviteVoice/" + fileCid;
        File externalRoot = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        String saveDir = externalRoot != null ? externalRoot.getPath() + "/dida/emergency/peer/" : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().downloadFile(url, saveDir, fileCid, params, new NetClient.DownloadListener2() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {

            }

            @Override
            public void onFinished() {
                currentFilePath = saveDir + "/" + fileCid;
                File file = new File(currentFilePath);
                if (file.exists()) {
                    startPlayback(file.getAbsolutePath());
                }

            }

            @Override
            public void onFailure2(String errMsg) {
                Toast.makeText(DiDaApplicationLike.context, "语音失效，无法播放", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Order matters: stop, reset to idle so a new source is accepted, set the source, choose the
     * route, prepare synchronously, attach listeners, then start. Any exception shows a
     * file-not-found toast and nothing plays.
     */
    public final void startPlayback(@NonNull String path) {
        try {
            stopPlayback();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            applyAudioRoute(speakerOn);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
            mediaPlayer.setOnErrorListener(this::onPlayerError);
            mediaPlayer.start();
        } catch (Exception e) {
            ToastUtil.showToastText("未找到语音文件");
        }
    }

    /**
     * A null callback stores a ref to null, which disables upload notifications.
     */
    public void setUploadCallback(@Nullable VoiceUploadCallback callback) {
        this.uploadCallbackRef = new WeakReference<>(callback);
    }

    /**
     * A null callback stores a ref to null, which disables stop notifications.
     */
    public void setStopCallback(@Nullable VoiceRecordStopCallback callback) {
        this.stopCallbackRef = new WeakReference<>(callback);
    }

    public void showPermissionRationale(final String[] perms, String permissionContentVoice, String permissionTitleVoice) {

        // The message is parsed as HTML; a default title is used when none is given.
        String title = TextUtils.isEmpty(permissionTitleVoice) ? "权限申请" : permissionTitleVoice;
        AlertDialog dialog = new AlertDialog.Builder()
                .setCancelText("稍后再说")
                .setConfirmText("去开启")
                .setTitle(title)
                .setMessage(Html.fromHtml(permissionContentVoice))
                .setDismissListener(VoiceManager::dismissDialog)
                .setConfirmClickListener(v -> onSettingsClick(v))
                .create();
        // Shown through the host activity's fragment manager, so it needs a live activity.
        dialog.show(getDidaActivity().getSupportFragmentManager(), AlertDialog.class.getName());

    }
}
