/*
 * Loops a bundled MP3 as a call ringtone through one shared MediaPlayer and drives the system
 * vibrator. Callers get the shared object from getInstance, start sound with playRingtone and end
 * it with stopRingtone, which also cancels any vibration started by vibrate2 or vibratePattern.
 */
package com.belralor.booking.friend;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

public class CallRingtonePlayer {

    // mp3音量
    public static final float VOLUME = 0.4f;
    public static CallRingtonePlayer instance;

    public static CallRingtonePlayer getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first calls
        // still create a single instance.
        synchronized (CallRingtonePlayer.class) {
            if (instance == null) {
                instance = new CallRingtonePlayer();
            }
        }
        return instance;
    }

    public MediaPlayer mediaPlayer;

    public CallRingtonePlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * 播放铃声
     */
    public void playRingtone(Context context) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            if (mediaPlayer != null) {
                // Any earlier player is released and replaced, so repeated calls restart the tone
                // instead of layering a second copy.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            assetFileDescriptor = context.getAssets().openFd("dida_phone_call_test.mp3"); // 加载 MP3 文件
            // The asset sits inside the packaged file, so the offset and length select just its
            // bytes from the shared descriptor.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // Looping is set before start, so the tone repeats until stopRingtone is called.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();

            mediaPlayer.setVolume(VOLUME, VOLUME);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    // MediaPlayer keeps its own reference once setDataSource returns, so the
                    // descriptor can be closed here whether or not playback started.
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopRingtone(Context context){
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so vibration is cancelled even if stop or release throws; the
                // context is cast to Activity, so callers pass an Activity.
                cancelVibration((Activity) context);
            }
        }
    }

    /**
     * 按指定时长震动
     * @param millisecond 时间毫秒
     */
    public void vibrate2(final Activity activity, long millisecond){
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millisecond);
    }

    /**
     * 根据pattern和重复起始下标震动
     * 如果repeat为0，则从数据的begin开始重复
     * 负数代表不重复
     */
    public void vibratePattern(final Activity activity, long[] pattern, int repeat){
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }
    /**
     * 删除震动
     */
    public void cancelVibration(final Activity activity){
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

}
