/*
 * Obtains the device OAID through MdidSdkHelper and passes it to a UserController and two local
 * stores. init builds a certificate path under filesDir/pem, choosing the driver or the passenger
 * file by ProviderConfig.isReleaseChannel. If the file is absent, init copies it from assets
 * first, and initSdk then feeds its text to InitCert and starts the SDK with this object as
 * listener. When InitSdk returns 1008616, fetchSoInfo requests a signed download link, and
 * downloadCert overwrites the local cert and calls init again, bounded by retryCount. certDir and
 * certReady are shared state: init sets certDir, which readCertFile and downloadCert rely on, and
 * certReady turns init into a no-op once InitCert succeeds.
 */
package com.belralor.booking.util;

import com.tortelix.imservice.util.GsonUtil;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.entity.SoInfoEntity;
import com.belralor.booking.http.HttpClientManager2;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.tortelix.imservice.util.ThreadManager;

import app.report.AppLogger;
import storage2.UserPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Registered as the SDK listener in initSdk, and onSupport is also called directly from there;
 * retry and cert state live on the instance, so the retry chain only works on one object.
 */
public class OaidHelper implements IIdentifierListener {

    /**
     * Bumped on each 1008616 result, and initSdk stops once it exceeds 3. Starting at 1, downloads
     * are triggered at values 1, 2 and 3, so at most three times.
     */
    public int retryCount = 1;

    public static final String TAG = "OaidHelper";
    //当前依赖SDK版本，确认需要使用的证书
    public final static int CERT_VERSION = 20211214;
    public final static String CERT_ASSET_NAME = "com.belralor.booking.cert.pem";
    public final static String CERT_FILE_NAME = "com_belralor_booking_cert.pem";

    public final static String DRIVER_CERT_ASSET_NAME = "com.belralor.booking.driver.cert.pem";
    public final static String DRIVER_CERT_FILE_NAME = "com_belralor_booking_driver_cert.pem";
    /**
     * May be null, in which case onSupport returns early and nothing is stored.
     */
    public final UserController userController;
    public interface UserController {
        void accept(String oaid);
    }

    public interface JsCallback {
        /**
         * 复制文件完成回调
         */
        void callBack();
    }

    public OaidHelper(UserController userController) {
        this.userController = userController;
    }

    public static String signParams(String uri, int timesStamp) {
        return buildSignString(uri, timesStamp);
    }

    /**
     * 签名规则："&uri=/xxx&length=xx&timestamp=xxx&sign_key=xxx"
     */
    public static String buildSignString(String uri, int timesStamp) {
        // The length field is always empty. With uri "" and timestamp 1700000000 this hashes
        // "&uri=&length=&timestamp=1700000000&sign_key=" followed by the build id.
        String content = "&uri=" + uri + "&length=" + "&timestamp=" + timesStamp + "&sign_key=" + AppConfig.getBuildId();
        return ChannelHelper.sha1String(content);
    }

    /**
     * 读取asset内的文本
     */
    public static String readAssetText(Context context, String path) {
        // Each line read gets a trailing '\n', including the last one, and an IOException yields
        // "".
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getAssets().open(path);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip closing
            // the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 复制文件到指定路径
     *
     * @param assetManager
     * @param filePath
     * @param callback
     */
    public final void copyCertFile(final AssetManager assetManager, final String filePath, final JsCallback callback) {
        // The copy runs on a ThreadManager worker, so this method returns before the file exists;
        // callers must wait for the callback.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    File file = new File(filePath);
                    File parentFile = file.getParentFile();
                    // Parent directories are created first so createNewFile and FileOutputStream
                    // can open the path.
                    if (parentFile != null && !parentFile.exists()) {
                        //先创建父文件夹
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                    // The asset choice must match the file name chosen in init and readCertFile;
                    // the release channel uses the driver pair in all three places.
                    if (ProviderConfig.isReleaseChannel()) {
                        is = assetManager.open(DRIVER_CERT_ASSET_NAME);
                    } else {
                        is = assetManager.open(CERT_ASSET_NAME);
                    }
                    bis = new BufferedInputStream(is);
                    fos = new FileOutputStream(filePath);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.error(TAG, "copyAssetFile exception" + e.getMessage());
                } finally {
                    // The callback runs on every path, including after an exception, and before
                    // the streams close; on success fos was already flushed, and on failure
                    // initSdk still runs and may read partial or empty text.
                    if (callback != null) {
                        callback.callBack();
                    }
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only existence is checked, so an empty or truncated file counts as present and is never
     * recopied.
     */
    public final boolean isCertMissing(String filePath) {
        File file = new File(filePath);
        return !file.exists();
    }

    /**
     * Null until init runs; downloadCert and readCertFile concatenate it into paths, so init must
     * have been called first.
     */
    public String certDir;

    /**
     * Holds InitCert's result and is reset to false on the retry code, so the next init call
     * passes its guard and re-reads the downloaded cert.
     */
    public boolean certReady = false;

    public final void downloadCert(final Context context, String url) {
        NetClient.getInstance().fetchBytesAsync(url, new NetClient.BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                BufferedSink bufferedSink = null;
                Sink sink = null;
                String realName;
                if (ProviderConfig.isReleaseChannel()) {
                    realName = certDir + File.separator + DRIVER_CERT_FILE_NAME;
                } else {
                    realName = certDir + File.separator + CERT_FILE_NAME;
                }
                File realNameFile = new File(realName);
                try {
                    File parentFile = realNameFile.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        //先创建父文件夹
                        parentFile.mkdirs();
                    }
                    //如果存在直接删除
                    if (realNameFile.exists()) {
                        // An existing cert is deleted and recreated so the downloaded bytes fully
                        // replace it.
                        realNameFile.delete();
                    }
                    realNameFile.createNewFile();
                    sink = Okio.sink(realNameFile);
                    bufferedSink = Okio.buffer(sink);
                    bufferedSink.write(bytes);
                    bufferedSink.flush();
                    // certReady was cleared before the fetch and the file now exists, so init
                    // skips the asset copy and goes straight to initSdk.
                    init(context);
                } catch (IOException e) {
                    AppLogger.INSTANCE.error(TAG, "down load pem success but exception happened " + e.getMessage());
                    // init also runs after a write failure, so the retry chain continues under the
                    // retryCount limit.
                    init(context);
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure3(String s) {
                AppLogger.INSTANCE.error(TAG, "down load pem file failed " + s);
                // A failed download still re-runs init, which can hit 1008616 again and start
                // another fetch until retryCount passes 3.
                init(context);
            }
        });
    }

    /**
     * 初始化OAID
     */
    public void init(Context context) {
        // Once a cert has been accepted, further calls do nothing, including those from
        // downloadCert.
        if (certReady) {
            return;
        }
        certDir = context.getFilesDir().getAbsolutePath() + File.separator + "pem";
        try {
            String realCertFilePath;
            if (ProviderConfig.isReleaseChannel()) {
                realCertFilePath = certDir + File.separator + DRIVER_CERT_FILE_NAME;
            } else {
                realCertFilePath = certDir + File.separator + CERT_FILE_NAME;
            }
            if (isCertMissing(realCertFilePath)) {
                //如果改文件不存在
                copyCertFile(context.getAssets(), realCertFilePath, new JsCallback() {
                    @Override
                    public void callBack() {
                        // The copy callback fires on the worker thread; posting to the main Looper
                        // makes initSdk run on the main thread, as it does on the direct branch.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                initSdk(context);
                            }
                        });
                    }
                });
            } else {
                initSdk(context);
            }
        } catch (Error error) {
            error.printStackTrace();
        }

    }

    public final void initSdk(Context context) {
        // An absent cert file yields "", and a false result is logged, but SDK initialisation
        // still goes ahead.
        certReady = MdidSdkHelper.InitCert(context, readCertFile());
        if (!certReady) {
            AppLogger.INSTANCE.error(TAG, "getDeviceIds: cert init failed");
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error error) {
            error.printStackTrace();
        }
        int errCode = 0;
        try {
            // If InitSdk throws an Error, errCode stays 0 and falls through to the final else
            // branch, which does nothing further.
            errCode = MdidSdkHelper.InitSdk(context, enableLog, this);
        } catch (Error error) {
            error.printStackTrace();
        }
        String libValue = "初始化code" + errCode;
        // For codes 1008611, 1008612, 1008613 and 1008615, onSupport gets this freshly built
        // IdSupplierImpl rather than a supplier handed back by the SDK.
        IdSupplier idSupplier = new IdSupplierImpl();

        if (errCode == 1008616) {
            if (retryCount > 3) {
                AppLogger.INSTANCE.error(TAG, "load count more than three time");
                return;
            } else {
                retryCount++;
            }
            // Clearing the flag is required because otherwise init, called after the download,
            // would return immediately at its guard.
            certReady = false;
            fetchSoInfo(context);
            return;
        } else if (errCode == 1008612) {
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            onSupport(idSupplier);
        } else if (errCode == 1008614
                || errCode == 1008610) {
            // 无需处理
        } else {
            String unknownCode = "getDeviceIds: unknown code: " + errCode;
        }
    }

    /**
     * Passed to InitSdk as its log flag.
     */
    public boolean enableLog = true;

    public final String readCertFile() {
        String certFileName;
        if (ProviderConfig.isReleaseChannel()) {
            certFileName = certDir + File.separator + DRIVER_CERT_FILE_NAME;
        } else {
            certFileName = certDir + File.separator + CERT_FILE_NAME;
        }
        File certFile = new File(certFileName);
        BufferedSource bufferedSource = null;
        Source source = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A missing file returns "" without opening any source.
            if (!certFile.exists()) return "";
            source = Okio.source(certFile);
            bufferedSource = Okio.buffer(source);
            String line;
            while ((line = bufferedSource.readUtf8Line()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.INSTANCE.error(TAG, "loadFromFilePath failed" + e.getMessage());
            return "";
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void fetchSoInfo(final Context context) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                String url;
                // Seconds since the epoch cast to int; with the empty uri, the signature depends
                // only on this timestamp and the build id.
                int timesStamp = (int) (System.currentTimeMillis() / 1000);
                String uri = "";
                final String sign = OaidHelper.signParams(uri, timesStamp);
                if (ProviderConfig.isReleaseChannel()) {
                    //司机端
                    url = "https://cloudfs.example/info/apk/pem/oaid_2023_driver.pem";
                } else {
                    //乘客端
                    url = "https://cloudfs.example/info/apk/pem/oaid_2022.pem";
                }
                // The failure branch only logs and never calls init, so the retry chain ends there
                // with certReady still false.
                HttpClientManager2.getInstance().getWithSign(url, sign, new HttpClientManager2.HttpCallback() {
                    @Override
                    public void failed(Call call, IOException e) {
                        AppLogger.INSTANCE.error(TAG, "net error = " + e.toString());
                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // downloadCert runs only when the parsed body has code 200 and a non-empty
                        // url; any other reply just logs.
                        SoInfoEntity entity = GsonUtil.fromJson(response.body().string(), SoInfoEntity.class);
                        if (entity != null && entity.getCode() == 200 && !TextUtils.isEmpty(entity.getUrl())) {
                            downloadCert(context, entity.getUrl());
                        } else {
                            AppLogger.INSTANCE.error(TAG, "fetch down load url not success");
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier or controller means no OAID is delivered or stored.
        if (idSupplier == null) {
            return;
        }
        if (userController == null) {
            return;
        }
        boolean isSupport = idSupplier.isSupported();
        boolean isLimited = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        //其他
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        String ids = "support: " + (isSupport ? "true" : "false") + "\n" +
                "limit: " + (isLimited ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";

        String message = "onSupport: ids: \n" + ids;
        // The OAID, which may be null, is passed to the controller first and then saved under two
        // keys in two separate stores.
        userController.accept(oaid);
        MKUtils.INSTANCE.putValue("dida_get_oaid", oaid);
        UserPrefs.getInstance().cacheString("sp_oaid", oaid);
    }
}
