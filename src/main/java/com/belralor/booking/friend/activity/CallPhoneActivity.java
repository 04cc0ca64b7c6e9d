/*
 * Hosts the voice call screen for P2pCallManager sessions. startCallPhone launches it from any app
 * state. Each onResume either shows the call dialog for the live session, labelled incoming or
 * outgoing, or finishes when no session is active. A "fragmentShow" LiveDataBus message triggers
 * the record-audio permission check, and destroying the screen stops the ringtone and vibration.
 */
package com.belralor.booking.friend.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.friend.CallPhoneDialogFragment;
import com.belralor.booking.friend.CallRingtonePlayer;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import com.belralor.booking.utils.LiveDataBus;
import app.voicecall.P2pCallManager;

public class CallPhoneActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_call_phone;
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the call screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Observed with this activity as lifecycle owner, so messages are only delivered while it
        // is at least started and the observer is removed on destroy.
        LiveDataBus.getInstance().with("fragmentShow").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                onCallPermitted(CallPhoneActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cancels vibration, since stopRingtone casts this context back to an Activity for
        // that.
        CallRingtonePlayer.getInstance().stopRingtone(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so returning to the screen after the session has ended
        // closes it instead of showing a stale dialog.
        if (P2pCallManager.getInstance().isSessionActive()) {
            CallPhoneDialogFragment.showCall(P2pCallManager.getInstance().isSessionIncoming()?"incoming_call":"outgoing_call");
        }else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public static void startCallPhone() {
        if (DiDaApplicationLike.getActivityCount() == 0) {
            ActivityJumpUtil.startHomeActivity(DiDaApplicationContext.application, new Intent());
        }
        boolean isForeground = AppForegroundMonitor.getInstance().isForeground();
        // On Android 10 and later (SDK above P), a launch while the app is in the background
        // always goes through the application context with FLAG_ACTIVITY_NEW_TASK.
        if (!isForeground&& Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Intent intent = new Intent(DiDaApplicationLike.context, CallPhoneActivity.class);
            // NO_HISTORY keeps the screen out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(DiDaApplicationLike.context, R.anim.alpha_in, R.anim.alpha_out);
                ContextCompat.startActivity(DiDaApplicationLike.context, intent, compat.toBundle());
            } catch (Exception e) {
            }
        } else {
            Context target = null;
            Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
            // The current activity is used only when the app is in the foreground; otherwise the
            // application context launches, which then needs NEW_TASK below.
            if (currentActivity != null && isForeground) {
                target = currentActivity;
                currentActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } else {
                target = DiDaApplicationLike.context;
            }
            Intent intent = new Intent(target, CallPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it is added
            // only in that case.
            if (!(target instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(target, R.anim.alpha_in, R.anim.alpha_out);
                ContextCompat.startActivity(target, intent, compat.toBundle());
            } catch (Exception e) {
            }
        }
    }


    public static void onCallPermitted(CallPhoneActivity context) {
        // Entry used by both the LiveDataBus observer and the permission grant callback.
        context.checkPermissionAndCall();
    }

    public final void checkPermissionAndCall() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        boolean isPermissionGranted = checkPermissions(permissions);

        // When the permission is already granted nothing happens here. Otherwise the request is
        // made, and a grant calls back into onCallPermitted. That call rechecks, finds the
        // permission granted and stops, so the loop ends after one round.
        if (!isPermissionGranted) {
            requestAudioPermission(permissions);
        }
    }

    public final void requestAudioPermission(String[] permissions) {
        requestPermissionsWithTitle(permissions,
                getResources().getString(R.string.record_audio_permission_content), getResources().getString(R.string.record_audio_permission_title),
                new SimplePermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions, boolean quickly) {
                        super.onPermissionDenied(permissions, quickly);
                        // A denial sends the user to system settings to grant microphone access by
                        // hand.
                        gotoSettings();
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        super.onPermissionGranted(permissions);
                        CallPhoneActivity.onCallPermitted(CallPhoneActivity.this);
                    }
                });
    }
}
