/*
 * Chooses how a Thresh script bundle is loaded by dispatching on the BundleType held in the
 * options to one of three inherited loaders: from the application's assets, from a local file, or
 * from a remote debugging server. Any other bundle type is ignored here, so the callback is never
 * passed on for it.
 */
package com.belralor.booking.thresh;

import android.os.Handler;
import android.os.Looper;

import com.belralor.booking.app.DiDaApplicationLike;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;
import io.manbang.frontend.thresh.runtime.jscore.bundle.a_2;
import io.manbang.frontend.thresh.runtime.jscore.bundle.b_2;
import io.manbang.frontend.thresh.runtime.jscore.bundle.c_2;
import io.manbang.frontend.thresh.runtime.jscore.runtime.JSExecutor;

import java.util.List;

public class DidaJsBundleLoader extends c_2 {

  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void loadScript(JSExecutor executor, b_2 bundleOptions, List<String> loadedBundles, a_2 bundleLoadCallback) {
    BundleType type = bundleOptions.b;
    if (type == BundleType.ASSETS_FILE) {
      // Asset loading reads through the static application context rather than the executor, so
      // that context must be non-null before any asset bundle loads.
      loadScriptFromAssets(executor, DiDaApplicationLike.context.getAssets(), bundleOptions.c, loadedBundles, bundleLoadCallback);
    } else if (type == BundleType.LOCAL_FILE) {
      loadScriptFromFile(executor, bundleOptions.c, loadedBundles, bundleLoadCallback);
    } else if (type == BundleType.JS_SERVER) {
      loadScriptRemoteDebugger(executor, bundleOptions.e, bundleOptions.f, bundleLoadCallback);
    }
  }

}
