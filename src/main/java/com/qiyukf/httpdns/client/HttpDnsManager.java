/*
 * Coordinates HttpDNS lookups for the process through one lazily created instance. Network
 * detection sets ipStackType and, on a background task, requests the server list with a handler
 * picked by ipStackType. It then saves the result through DnsServerManager, dispatches it as an
 * event, and updates FreezeManager and ConfigHolder. resolveDomains asks the same kind of handler
 * for domain results, stores entries that need syncing on ThreadExecutor and dispatches each
 * entry. networkType, ipStackType, requestAllowed and httpDnsEnabled are plain fields shared
 * between caller threads and those background tasks.
 */
package com.qiyukf.httpdns.client;

import com.qiyukf.httpdns.ConfigHolder;
import com.qiyukf.httpdns.cache.database.DnsServerManager;
import com.qiyukf.httpdns.cache.database.record.DnsServerRecord;
import com.qiyukf.httpdns.client.handler.DomainRequestHandler;
import com.qiyukf.httpdns.client.handler.DualStackRequestHandler;
import com.qiyukf.httpdns.client.handler.Ipv4RequestHandler;
import com.qiyukf.httpdns.client.handler.Ipv6RequestHandler;
import com.qiyukf.httpdns.client.handler.RequestHandler;
import com.qiyukf.httpdns.config.ServerRequestConfig;
import com.qiyukf.httpdns.event.DnsEventDispatcher;
import com.qiyukf.httpdns.local.ActivityHelper;
import com.qiyukf.httpdns.local.LocalConfig;
import com.qiyukf.httpdns.local.LocalDomainCache;
import com.qiyukf.httpdns.model.DomainInfo;
import com.qiyukf.httpdns.model.DomainList;
import com.qiyukf.httpdns.model.DomainResponse;
import com.qiyukf.httpdns.model.NetworkType;
import com.qiyukf.httpdns.state.FreezeManager;
import com.qiyukf.httpdns.storage.domain.DomainStore;
import com.qiyukf.httpdns.thread.ThreadExecutor;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.Logger;
import com.qiyukf.httpdns.util.NetworkUtil;
import com.qiyukf.httpdns.util.SpannableTextBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *
 * @Description: HttpDNS 请求核心管理类
 */
public class HttpDnsManager {

    public static final String TAG = "[" + HttpDnsManager.class.getSimpleName() + "]";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile HttpDnsManager instance;

    /**
     * 非 domain 请求模式下，是否允许发起请求
     */
    public boolean requestAllowed = false;

    /**
     * 当前网络状态自探测的 id
     */
    public String detectId = "";

    /**
     * 当前请求服务器 id
     */
    public String serverRequestId = "";

    /**
     * 当前网络环境类型
     */
    public NetworkType networkType = NetworkType.NETWORK_UNKNOWN;

    /**
     * 当前真正用于解析域名的网络类型。用此类型选则解析接口域名请求。
     */
    public NetworkType ipStackType = NetworkType.NETWORK_UNKNOWN;

    /**
     * 是否使用 http 请求，检测到劫持后升级到 https
     */
    public boolean httpDnsEnabled = true;

    public LocalConfig config;

    public static String getTag() {
        return TAG;
    }

    /**
     * 切换到 ip 请求模式
     */
    private void changeToIpRequestMode() {
        if (Logger.instance.isEnabled()) {
            Logger.instance.debug(TAG + "changeToIpRequestMode, 切换到 ip 请求模式.");
        }
        // Uses the detected network type as the stack type, so an IPV6 network selects
        // Ipv6RequestHandler instead of DomainRequestHandler. The freeze state is reset before the
        // server request runs on the calling thread, reusing the current detectId.
        ipStackType = networkType;
        FreezeManager.getInstance().reset();
        doRequestServer(ConfigHolder.getInstance().getRequestConfig(), detectId);
    }

    /**
     * 标记当前允许请求域名
     */
    public final void enableRequest() {
        requestAllowed = true;
    }

    public final boolean canRequestDomain() {
        // An unusable network blocks requests whatever the other fields hold. In domain mode
        // requests pass without requestAllowed. Otherwise the result is the requestAllowed flag:
        // for example, with networkType IPV4 and ipStackType IPV4 after a failed server request,
        // it is false.
        if (networkType == NetworkType.FAILED || networkType == NetworkType.NETWORK_UNKNOWN) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "ifCanRequestDomain, 当前 currentIpStackType 不允许请求: " + ipStackType);
            }

            return false;
        } else if (ipStackType == NetworkType.DOMAIN) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "ifCanRequestDomain, 当前 use ip type 为 domain，可以发起请求.");
            }

            return true;
        }

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug(TAG + "ifCanRequestDomain, 当前 /s 状态: " + requestAllowed);
        }

        return requestAllowed;
    }

    /**
     * 切换域名请求模式为ip请求模式
     */
    public final void switchToIpRequestMode() {
        changeToIpRequestMode();
    }

    public final NetworkType getNetworkType() {
        return networkType;
    }

    public final String getServerRequestId() {
        return serverRequestId;
    }

    /**
     * Returns null for any other type, such as FAILED or NETWORK_UNKNOWN; both callers check for
     * null and stop.
     */
    public static RequestHandler createRequestHandler(NetworkType type) {
        RequestHandler handler = null;
        switch (type) {
            case IPV4:
                handler = new Ipv4RequestHandler();
                break;
            case IPV6:
                handler = new Ipv6RequestHandler();
                break;
            case IP_DUAL_STACK:
                handler = new DualStackRequestHandler();
                break;
            case DOMAIN:
                handler = new DomainRequestHandler();
                break;
            default:
                break;
        }
        return handler;
    }

    /**
     * 开启网络状态自探测
     */
    private void startNetworkDetection(NetworkType networkType) {
        // Each detection gets a new id, and the method argument goes to ipStackType, not to the
        // networkType field, which it shadows.
        detectId = UUID.randomUUID().toString();
        ipStackType = networkType;

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug(TAG + "发起网络环境探测.");
        }

        // Copied to a local so the background task requests the server with the id of this
        // detection, even if a later detection replaces the field first.
        final String detectId = this.detectId;
        new BackgroundTask(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable()) {
                    getInstance().doRequestServer(ConfigHolder.getInstance().getRequestConfig(), detectId);
                }
            }
        }).start();
    }


    public final void refreshDomainState() {
        // With a network, stored server rows are cleared before a fresh detection in domain mode;
        // without one, only ActivityHelper is refreshed.
        if (NetworkUtil.isNetworkAvailable()) {
            // 清表
            DnsServerManager.getInstance().clearTable();
            startNetworkDetection(NetworkType.DOMAIN);
        } else {
            ActivityHelper.getInstance().refresh();
        }
    }

    public static HttpDnsManager getInstance() {
        if (null == instance) {
            synchronized (HttpDnsManager.class) {
                if (null == instance) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置网络类型
     */
    public final void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * 安排域名探测
     */
    public final void scheduleDetection() {
        // Resets the hijacking flag so domain requests may use http again, then checks the network
        // off the calling thread; startNetworkDetection itself starts one more background task for
        // the server request.
        httpDnsEnabled = true;

        ThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (NetworkUtil.isNetworkAvailable()) {
                    startNetworkDetection(NetworkType.DOMAIN);
                }
            }
        });
    }

    /**
     * 获取服务器域名解析列表
     */
    private void doRequestServer(ServerRequestConfig config, String detectId) {
        // 不允许请求 /s，禁用域名请求权限
        requestAllowed = false;

        // 当前网络环境是否允许请求 server
        boolean ifUseDomain = networkType != NetworkType.FAILED && networkType != NetworkType.NETWORK_UNKNOWN;
        // requestAllowed is already cleared at this point, so returning here or on any later
        // failure leaves canRequestDomain false outside domain mode until enableRequest is called.
        if (!ifUseDomain) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "[serverRequest] 当前网络环境不能请求 server: " + networkType);
            }
            return;
        }

        // 此处使用 currentIpStackType 选取请求 handler
        RequestHandler requestHandler = createRequestHandler(ipStackType);
        if (requestHandler == null) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "[serverRequest] getRequestHandler is null.");
            }

            return;
        }
        // A new server request id is made for every attempt that gets a handler, even one that
        // then fails.
        serverRequestId = UUID.randomUUID().toString();
        RequestParams requestParams = new RequestParams();
        requestParams.setNetworkType(networkType);
        requestParams.setIpStackType(ipStackType);
        requestParams.setConfig(config);
        requestParams.setDetectId(detectId);

        // 请求 /s
        DnsServerRecord returnRecord = requestHandler.requestServer(requestParams);
        // A null record means the request failed; the stored server row and the freeze state stay
        // as they were.
        if (returnRecord == null) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "[serverRequest] /s 请求失败.");
            }

            requestAllowed = false;

            return;
        }

        // 保存请求结果
        DnsServerManager.getInstance().saveServer(returnRecord);
        // After saving, the record is dispatched, the freeze state is updated for the stack type
        // that served the request, and ConfigHolder is told the server list changed.
        DnsEventDispatcher.getInstance().dispatch(returnRecord);
        FreezeManager.getInstance().update(ipStackType);
        ConfigHolder.getInstance().onServerUpdated();
    }

    /**
     * http dns 域名获取
     */
    public final List<DomainInfo> resolveDomains(List<String> domains) {
        if (CollectionUtil.isEmpty(domains)) {
            return Collections.emptyList();
        }

        // Without a network, the requested names are dispatched as a DomainList event and an empty
        // list is returned; while frozen, nothing is requested either.
        if (!NetworkUtil.isNetworkAvailable()) {
            DnsEventDispatcher.getInstance().dispatch(new DomainList(domains));
            return Collections.emptyList();
        }

        if (FreezeManager.getInstance().isFrozen()) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug("[handlerMultiHttpDNS] 当前处于冻结状态。");
            }

            return Collections.emptyList();
        }

        DomainListRequest request = new DomainListRequest();
        request.setDomains(domains);
        // Http is used only while no hijacking has been reported and the options allow it; for
        // example, after onHttpHijacking(true) this is false.
        request.setUseHttp(httpDnsEnabled && ConfigHolder.getInstance().getOptions().isHttpEnabled());
        String reqId = SpannableTextBuilder.build();
        DomainResponse response = getInstance().requestDomainResult(request);
        // A missing or failed response, like a handler error in requestDomainResult, yields an
        // empty list, not null.
        if (response == null || !response.isSuccess()) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "getDomainInfoList, httpResponse is not success !");
            }
            return Collections.emptyList();
        }

        String content = response.getContent();
        if (Logger.instance.isEnabled()) {
            Logger.instance.debug(TAG + "handlerMultiHttpDNS /d response: " + content);
        }

        List<DomainInfo> domainList = DomainInfo.parseList(content, reqId);
        Map domainInfoMap = new HashMap<>(8);
        if (domainList == null || domainList.isEmpty()) {
            return Collections.emptyList();
        }


        for (DomainInfo domainInfo : domainList) {
            if (domainInfo == null) {
                continue;
            }

            // Entries that need syncing are marked synced first. A separate DomainInfo built from
            // the marked entry is saved to the local cache and the store on ThreadExecutor, so
            // resolving does not wait on storage. Other entries take the current networkType.
            if (domainInfo.needsSync()) {
                domainInfo.setSynced(true);
                final DomainInfo copy = new DomainInfo(domainInfo);
                ThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LocalDomainCache.getInstance().save(copy);
                        DomainStore.getInstance().save(copy);
                    }
                });
            } else {
                domainInfo.setNetworkType(getInstance().networkType);
            }

            // Every non-null entry is dispatched, whichever branch it took.
            DnsEventDispatcher.getInstance().dispatch(domainInfo);

            domainInfoMap.put(domainInfo.getDomain(), domainInfo.getIps());
        }

        ConfigHolder.getInstance();

        // Returns the parsed list itself, in parse order, with any null entries still in it.
        return domainList;
    }

    private DomainResponse requestDomainResult(DomainListRequest request) {
        // Chooses the handler by ipStackType, the same rule as the server request, so domain
        // results come through the mode that detection set.
        RequestHandler requestHandler = createRequestHandler(ipStackType);
        if (requestHandler == null) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "getDomainResult, requestHandler is null !");
            }
            return null;
        }

        try {
            return requestHandler.requestDomains(request);
        } catch (Exception e) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.error(TAG + "getDomainResult error: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * 流量劫持检测
     *
     * @param ifHijacking 是否劫持
     */
    public final void onHttpHijacking(boolean ifHijacking) {
        // A detected hijack only disables http until scheduleDetection resets it; a false report
        // switches to IP request mode and re-requests the server list at once on this thread.
        if (ifHijacking) {
            if (Logger.instance.isEnabled()) {
                Logger.instance.debug(TAG + "onHttpHijacking, 升级到 https.");
            }

            httpDnsEnabled = false;
        } else {
            changeToIpRequestMode();
        }
    }

    public final void setIpStackType(NetworkType ipStackType) {
        this.ipStackType = ipStackType;
    }
}
