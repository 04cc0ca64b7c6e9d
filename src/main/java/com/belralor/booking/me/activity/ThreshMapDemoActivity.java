/*
 * Starts a Thresh screen for the map demo page, loaded from an assets bundle, and gives that
 * screen a transparent status bar. launch builds the intent: it sets the page name, the load mode,
 * debug host settings, the current user's cid, and a flag that ties the engine's lifetime to the
 * activity.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.StatusBarUtil;
import com.belralor.booking.me.controller.UserManager;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;

/**
 * 热更新使用地图的demo
 */
public class ThreshMapDemoActivity extends DidaThreshActivity {
    /**
     * Robust patch hook; each method first passes its arguments through PatchProxy with this
     * redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the page extra, which picks the page inside the bundle.
     */
    public static final String pageName = "NativeMapViewDemo";

    public static void launch(Context context) {
        // When a loaded patch takes over this call, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20196, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ThreshMapDemoActivity.class);
        HashMap<String, Object> parameter = new HashMap<>();
        // A HashMap is Serializable, so it can travel as an intent extra.
        parameter.put("userCid", UserManager.getCid());
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.90.64")
                .putExtra("debug_local_port", "12345")
                .putExtra("page", pageName)
                .putExtra("parameter", parameter)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Same patch check as in launch, but bound to this instance.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20197, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, R.color.transparent);
    }
}
