/*
 * Checks a server for hot-fix patches, then downloads, verifies and applies them and reports the
 * result back. fetchPatchInfo sends the current tinker and robust patch ids with the device id to
 * the patch_download endpoint. For each returned entry of patch_type 2 it either deletes cached
 * jar files (state 1) or runs an RxJava chain on the io scheduler (state 0). That chain downloads
 * the patch into the external cache, checks its MD5 against md_sign, stores its id, applies it
 * through applyPatch and posts grant_inc. Separately, a pending tinker success flag is reported to
 * activation_inc and cleared once that call succeeds. Each method and callback first asks the
 * Robust PatchProxy whether a loaded patch replaces it.
 */
package app.analytics.events;

import android.app.Application;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.tortelix.imservice.util.Md5;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.PatchInfoEntity;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.RobustCallBack;

import app.patch.robust.PatchSource;
import device.DidaUUDID;
import app.prefs.AppPreferences;
import app.net.api.ApiService;
import app.net.RestNetClient;
import app.net.NetClient;
import app.net.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class HotfixManager {
    public static final String SERVICE_NAME = "HotPathService";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the external cache directory where patch files are kept and the context handed to
     * PatchExecutor.
     */
    public Application application;

    public HotfixManager(Application application) {
        this.application = application;
    }

    /**
     * Endpoint names such as patch_download, grant_inc and activation_inc are appended straight to
     * this value, so it must carry any trailing separator itself.
     */
    public String getBaseUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ApiConfig.isClientUrlEnabled() ? ApiConfig.CAPIS_CLIENT_URL : ApiConfig.CAPIS_ECS_CLIENT_URL;
    }

    public void fetchPatchInfo() {
        // Nothing is fetched unless the platform hot-fix switch is on and isNetOsEnabled is false.
        // This return also skips the tinker activation report below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 166, new Class[0], Void.TYPE).isSupported || !DiDaApplicationLike.hotfixByPlatform || HttpClientManager.instance.isNetOsEnabled()) {
            return;
        }
        HashMap map = new HashMap<>();
        // The same fixed version string is compared against each patch's target_version below.
        map.put("target_version", "base-9.61.0-1aa084a9");
        // Patch ids are sent as text and default to "0" when none has been stored.
        map.put("tinker_patch", AppPreferences.getInstance().readInt("sp_tinker_patch_id", 0) + "");
        map.put("robust_patch", AppPreferences.getInstance().readInt("sp_robust_patch_id", 0) + "");
        map.put("device_id", DidaUUDID.getInstance().getUdid());
        final StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl());
        sb.append("patch_download");
        // The tinker block below does not depend on this response; it runs after getAbsolute
        // returns.
        RestNetClient.getInstance().getAbsolute(sb.toString(), map, new NetClient.ApiCallback<PatchInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PatchInfoEntity patchInfoEntity) {
                if (!PatchProxy.proxy(new Object[]{patchInfoEntity}, this, changeQuickRedirect, false, 168, new Class[]{PatchInfoEntity.class}, Void.TYPE).isSupported) {
                    // Only a response code of 0 with a non-empty patch list is acted on, and only
                    // entries with patch_type 2. States other than 0 and 1 are ignored.
                    if (patchInfoEntity.getCode() == 0) {
                        if (patchInfoEntity.patch != null && !patchInfoEntity.patch.isEmpty()) {
                            for (final PatchInfoEntity.PatchInfo patchInfo : patchInfoEntity.patch) {
                                if (patchInfo.patch_type == 2) {
                                    int state = patchInfo.state;
                                    if (state != 0) {
                                        if (state == 1) {
                                            // Patch revoked: remove downloaded patch jars from the cache
                                            File externalCacheDir = HotfixManager.this.application.getExternalCacheDir();
                                            // A missing external cache dir yields an empty array,
                                            // so nothing is deleted. If listFiles itself returns
                                            // null, the path is deleted instead of being scanned.
                                            File[] listFiles = externalCacheDir == null ? new File[0] : externalCacheDir.listFiles();
                                            if (listFiles == null) {
                                                externalCacheDir.delete();
                                            } else {
                                                for (int i = 0; i < listFiles.length; i++) {
                                                    // Only direct children whose names end in jar are
                                                    // removed; subdirectories are not searched.
                                                    if (listFiles[i].getName().endsWith("jar")) {
                                                        listFiles[i].delete();
                                                    }
                                                }
                                            }
                                        }
                                    } else if (!TextUtils.isEmpty(patchInfo.url) && "base-9.61.0-1aa084a9".equals(patchInfo.target_version)) {
                                        // For state 0 the entry is used only if it has a URL and
                                        // its target_version equals the fixed version string sent
                                        // in the request.
                                        Observable.create(new ObservableOnSubscribe<retrofit2.Call<ResponseBody>>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void subscribe(ObservableEmitter<retrofit2.Call<ResponseBody>> observableEmitter) throws Exception {
                                                if (!PatchProxy.proxy(new Object[]{observableEmitter}, this, changeQuickRedirect, false, 173, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                                                    String url = patchInfo.url;
                                                    // The name keeps the last slash: a URL ending in
                                                    // /p/abc.jar gives "/abc.jar", which File resolves
                                                    // to abc.jar inside the external cache dir. map()
                                                    // derives the same name, so both steps look at one
                                                    // file.
                                                    File file = new File(HotfixManager.this.application.getExternalCacheDir(), url.substring(url.lastIndexOf("/")));
                                                    // A cached file whose MD5 already matches md_sign is
                                                    // applied at once and nothing is emitted, so the
                                                    // download, id store and grant_inc report do not run
                                                    // for it. Otherwise a download call is emitted.
                                                    if (!file.exists() || !Md5.encode(file).equals(patchInfo.md_sign)) {
                                                        // The call is only created here; map() executes it.
                                                        observableEmitter.onNext(RxNetClient.getDirectClient().create(ApiService.class).downloadFile(patchInfo.url));
                                                        return;
                                                    }
                                                    try {
                                                        HotfixManager.this.applyPatch(file, patchInfo.patch_id + "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }).map(new Function<retrofit2.Call<ResponseBody>, String>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public String apply(retrofit2.Call<ResponseBody> call) throws Exception {
                                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 172, new Class[]{retrofit2.Call.class}, String.class);
                                                if (proxy.isSupported) {
                                                    return (String) proxy.result;
                                                }
                                                // An empty URL yields null. RxJava treats a null
                                                // from map as an error, so the Throwable consumer
                                                // receives it and nothing is applied.
                                                if (TextUtils.isEmpty(patchInfo.url)) {
                                                    return null;
                                                }
                                                String url = patchInfo.url;
                                                String fileName = url.substring(url.lastIndexOf("/"));
                                                // The call is routed through the APM instrumentation
                                                retrofit2.Response response = !(call instanceof retrofit2.Call) ? call.execute() : Retrofit2Instrumentation.execute(call);
                                                // Opening the stream truncates any stale file of the
                                                // same name left by an earlier attempt.
                                                File file = new File(HotfixManager.this.application.getExternalCacheDir(), fileName);
                                                FileOutputStream outputStream = null;
                                                try {
                                                    outputStream = new FileOutputStream(file);
                                                    InputStream inputStream = ((ResponseBody) response.body()).byteStream();
                                                    // Copies the body in 4096-byte chunks, flushing
                                                    // after each write, until read returns -1.
                                                    byte[] buffer = new byte[4096];
                                                    while (true) {
                                                        int read = inputStream.read(buffer);
                                                        if (read == -1) {
                                                            break;
                                                        }
                                                        outputStream.write(buffer, 0, read);
                                                        outputStream.flush();
                                                    }
                                                } catch (Exception e) {
                                                    // A read or write failure is only printed; a partial
                                                    // file is then caught by the MD5 check below.
                                                    e.printStackTrace();
                                                } finally {
                                                    // The body and the output stream are closed whether
                                                    // or not the copy succeeded.
                                                    if (response.body() != null) {
                                                        ((ResponseBody) response.body()).close();
                                                    }
                                                    if (outputStream != null) {
                                                        outputStream.close();
                                                    }
                                                }
                                                if (file.exists()) {
                                                    // A file that fails the MD5 check yields null, which
                                                    // RxJava turns into an error for the Throwable
                                                    // consumer, so the patch is not applied.
                                                    if (!Md5.encode(file).equals(patchInfo.md_sign)) {
                                                        return null;
                                                    }
                                                    // The id is stored before applying, so the grant_inc
                                                    // report reads it back and the next fetchPatchInfo
                                                    // sends it as robust_patch.
                                                    AppPreferences.getInstance().cacheIntPlain("sp_robust_patch_id", patchInfo.patch_id);
                                                    return file.getAbsolutePath();
                                                }
                                                return null;
                                            }
                                        }).flatMap(new Function<String, ObservableSource<BaseEntity>>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public ObservableSource<BaseEntity> apply(String path) throws Exception {
                                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 171, new Class[]{String.class}, ObservableSource.class);
                                                if (proxy.isSupported) {
                                                    return (ObservableSource) proxy.result;
                                                } else if (path == null) {
                                                    return null;
                                                } else {
                                                    try {
                                                        // A failure to apply is swallowed, so grant_inc is
                                                        // still posted whenever the file passed the MD5
                                                        // check.
                                                        HotfixManager.this.applyPatch(new File(path), patchInfo.patch_id + "");
                                                    } catch (Exception e) {
                                                        // ignored
                                                    }
                                                    // Reports the stored robust patch id with the device
                                                    // id; the returned observable is flattened into the
                                                    // chain.
                                                    return RxNetClient.getDirectClient().create(ApiService.class).applyPatch(HotfixManager.this.getBaseUrl() + "grant_inc", AppPreferences.getInstance().readInt("sp_robust_patch_id", 0), DidaUUDID.getInstance().getUdid());
                                                }
                                            }
                                        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<BaseEntity>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void accept(BaseEntity baseEntity) throws Exception {
                                                if (!PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 169, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 170, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append("");
                                                    sb.append(throwable.getLocalizedMessage());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // A stored tinker success flag is reported to activation_inc. The flag is cleared only
        // when that call succeeds, so a failed report is retried on the next fetchPatchInfo.
        if (AppPreferences.getInstance().readCachedBoolean("sp_tinker_patch_successed", false)) {
            final int patchId = AppPreferences.getInstance().readInt("sp_tinker_patch_id", 0);
            RxNetClient.getDirectClient().create(ApiService.class).applyPatch(getBaseUrl() + "activation_inc", patchId, DidaUUDID.getInstance().getUdid()).subscribeOn(Schedulers.io()).subscribe(baseEntity -> {
                AppPreferences.getInstance().cacheBoolean("sp_tinker_patch_successed", false);
            }, throwable -> {
            });
        }
    }

    /**
     * Wraps the file and its id text in a PatchSource and starts a Robust PatchExecutor on it. The
     * callbacks below take no action, so success or failure is not passed back to the caller.
     */
    private void applyPatch(File file, String patchId) {
        if (!PatchProxy.proxy(new Object[]{file, patchId}, this, changeQuickRedirect, false, 167, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            new PatchExecutor(this.application, new PatchSource(file, patchId), new RobustCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPatchListFetched(boolean success, boolean remote, List<Patch> list) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), new Byte(remote ? (byte) 1 : 0), list}, this, changeQuickRedirect, false, 174, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
                    }
                }

                @Override
                public void onPatchFetched(boolean success, boolean remote, Patch patch) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), new Byte(remote ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, 175, new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                    }
                }

                @Override
                public void onPatchApplied(boolean success, Patch patch) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, 176, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                    }
                }

                @Override
                public void exceptionNotify(Throwable throwable, String where) {
                    if (!PatchProxy.proxy(new Object[]{throwable, where}, this, changeQuickRedirect, false, 178, new Class[]{Throwable.class, String.class}, Void.TYPE).isSupported) {
                    }
                }

                @Override
                public void logNotify(String message, String where) {
                    if (!PatchProxy.proxy(new Object[]{message, where}, this, changeQuickRedirect, false, 177, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    }
                }
            }).start();
        }
    }

}
