/*
 * Answers WebView resource requests from local copies instead of the network. Five fixed remote
 * script URLs map to bundled asset files. These are read into memory in the background when the
 * single instance is created, then served from that memory cache. Other requests are served from
 * assets or from a downloaded H5 folder, chosen by their URL suffix. Each load method returns null
 * when it has nothing to serve for the URL.
 */
package com.belralor.booking.common.activity;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.thresh.load.chains.LoadDynamicBean;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.webview.WbResourcesDownloadManager;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资源预加载管理类
 * 负责将资源预加载到内存中
 */
public class ResourcePreloader {
    public static final String TAG = "ResourcePreloader";
    /**
     * Keys are exact request URLs and values are paths under the app's assets. A URL matches only
     * if it is identical, including any query string.
     */
    public static final Map<String, String> PRELOAD_ASSETS = new HashMap<>();
    
    static {
        // 配置需要预加载的资源

        PRELOAD_ASSETS.put(
                "https://cdn-a.example/web-stat/static/2.6.11_vue.min.js"
                ,"js/2.6.11_vue.min.js");
        PRELOAD_ASSETS.put(
                "https://cdn-a.example/web-stat/static/vue-router.min.js"
                ,"js/vue-router.min.js");
        PRELOAD_ASSETS.put(
                "https://cdn-a.example/web-hybrid/static/hybrid@1.0.16/index.js"
                ,"js/index.js");
        PRELOAD_ASSETS.put(
                "https://cdn-b.example/b_html/html/sentry90P0R1.js"
                ,"js/sentryDida90P0R1.js");
        PRELOAD_ASSETS.put(
                "https://cdn-b.example/b_html/html/an239e0yox_exif.min.js"
                ,"js/an239e0yox_exif.min.js");
  
    }
    
    /**
     * getInstance creates this lazily, with a double check under the class lock. The first
     * caller's context decides the application context used for all later reads.
     */
    public static ResourcePreloader instance;
    /**
     * Keyed by asset path, not by URL. Both the background preload and on-demand reads fill it,
     * and they run on different threads, which is why it is a concurrent map.
     */
    public final Map<String, byte[]> assetCache;
    /**
     * A single worker thread, so the preloaded assets are read one after another.
     */
    public final ExecutorService executor;
    public final Context appContext;
    /**
     * Parsed from the stored H5 load setting on first use. It stays null while the setting cannot
     * be read or parsed, so each call tries again.
     */
    public LoadDynamicBean dynamicConfig;
    public String configJson;
    
    public ResourcePreloader(Context context) {
        this.appContext = context.getApplicationContext();
        this.assetCache = new ConcurrentHashMap<>();
        this.executor = Executors.newSingleThreadExecutor();
        // Preloading starts as soon as the instance exists, so the first getInstance call already
        // queues every asset read.
        preloadAll();
    }
    
    /**
     * 获取单例实例
     */
    public static ResourcePreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourcePreloader.class) {
                if (instance == null) {
                    instance = new ResourcePreloader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 清空缓存
     */
    public void clearCache(){
        assetCache.clear();
    }

    public WebResourceResponse loadDynamicResponse(String url){
        if(dynamicConfig == null){
            try {
                configJson = (String)MKUtils.INSTANCE.getValueFromStorePath("H5_load", "H5", WbResourcesDownloadManager.Companion.getH5Path(), "");
                dynamicConfig = new Gson().fromJson(configJson, LoadDynamicBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The file name is the last path segment, so "a/b/x_dynamics_local_.js" gives
        // "x_dynamics_local_.js". It is looked up under the stored version's folder inside the H5
        // path.
        if(!StringUtils.isEmpty(url) && dynamicConfig != null){
            String[] split = url.split("/");
            if(!(split.length > 0)){
                return null;
            }
            String fileName = split[split.length - 1];
            // Stays empty for any other suffix, so the existence check fails and the method
            // returns null.
            String filePath = "";
            if(url.endsWith("dynamics_local_.js")){
                filePath = WbResourcesDownloadManager.Companion.getH5Path()+"/"+ dynamicConfig.getVersion()+ "/modren/static/js/" + fileName;
            }
            String mimeType = "application/javascript"; // 默认MIME类型
            if(url.endsWith("dynamics_local_.css")){
                filePath = WbResourcesDownloadManager.Companion.getH5Path()+"/"+ dynamicConfig.getVersion()+ "/modren/static/css/" + fileName;
                mimeType = "text/css";
            }
            if(fileExists(filePath)){
                byte[] content;
                try {
                    content = readFileBytes(filePath);
                } catch (IOException e) {
                    // readFileBytes already returns null on read errors, so only a failure while
                    // closing its streams reaches this wrapper and is rethrown unchecked.
                    throw new RuntimeException(e);
                }
                // An empty or unreadable file is not served, and the method falls through to null.
                if(content != null && content.length > 0){
                    return new WebResourceResponse(
                            mimeType,
                            "UTF-8",
                            new ByteArrayInputStream(content)
                    );
                }
            }
        }
        return null;
    }

    public WebResourceResponse loadGeneralResponse(String url){
        if(StringUtils.isEmpty(url)){
            return null;
        }
        String[] split = url.split("/");
        if(!(split.length > 0)){
            return null;
        }
        String fileName = split[split.length - 1];
        // Files ending in general_local_.js or general_local_.css are served from the assets
        // folders static/js and static/css under the same file name.
        String filePath = "";
        if(url.endsWith("general_local_.js")){
            filePath = "static/js/" + fileName;
        }
        if(url.endsWith("general_local_.css")){
            filePath = "static/css/" + fileName;
        }
        try {
            byte[] content = readAsset(filePath);
            WebResourceResponse response = null;
            Map<String, String> headers = new HashMap<>();
            if(url.endsWith("general_local_.js")){
                response = new WebResourceResponse(
                        "application/javascript",
                        "UTF-8",
                        new ByteArrayInputStream(content)
                );
                headers.put("Content-Type", "application/javascript; charset=UTF-8");
            }
            if(url.endsWith("general_local_.css")){
                response = new WebResourceResponse(
                        "text/css",
                        "UTF-8",
                        new ByteArrayInputStream(content)
                );
                headers.put("Content-Type", "text/css; charset=UTF-8");
            }
            // These headers are set on every response built here: any origin may use the file, and
            // it is marked no-cache.
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            if(response != null)
                response.setResponseHeaders(headers);
            // Null when the URL ends with neither suffix.
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 加载预加载的资源
     */
    public WebResourceResponse loadPreloadedResponse(String url) {
        String assetPath = PRELOAD_ASSETS.get(url);
        if (assetPath == null) return null;
        
        // On a cache miss the asset is read on this thread and stored. A miss happens, for
        // example, when a request arrives before the background read finishes or after clearCache.
        byte[] content = assetCache.get(assetPath);
        if (content == null) {
            try {
                content = readAsset(assetPath);
                assetCache.put(assetPath, content);
            } catch (IOException e) {
                return null;
            }
        }
        
        // Every preloaded entry is returned as JavaScript, whatever its file type.
        return new WebResourceResponse(
            "application/javascript",
            "UTF-8",
            new ByteArrayInputStream(content)
        );
    }

    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
    
    /**
     * 读取assets中的资源文件
     */
    public final byte[] readAsset(String assetPath) throws IOException {
        InputStream is = appContext.getAssets().open(assetPath);
        // The buffer is sized from available(). The loop repeats because one read may return fewer
        // bytes than asked for, and it stops at that size or at end of stream.
        int size = is.available();
        byte[] buffer = new byte[size];
        int off = 0;
        int n;
        while (off < size && (n = is.read(buffer, off, size - off)) > 0) {
            off += n;
        }
        is.close();
        return buffer;
    }

    public final byte[] readFileBytes(String filePath) throws IOException {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] bytes;
        try {
            is = new FileInputStream(filePath);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Reads in 4 KB chunks until end of stream, so the whole file ends up in memory.
            while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            if (bos != null) bos.close();
            if (is != null) is.close();
            return null;
        }
        bos.close();
        is.close();
        return bytes;
    }
    
    /**
     * 预加载所有文件
     */
    public final void preloadAll() {
        for (Map.Entry<String, String> entry : PRELOAD_ASSETS.entrySet()) {
            final String assetPath = entry.getValue();
            // Failures are ignored here, and loadPreloadedResponse reads the same asset again when
            // it is first requested.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long startTime = System.currentTimeMillis();
                        byte[] content = readAsset(assetPath);
                        assetCache.put(assetPath, content);
                        long endTime = System.currentTimeMillis();
                    } catch (IOException e) {
                        // 预加载失败时忽略，使用时再重新读取
                    }
                }
            });
        }
    }
}
