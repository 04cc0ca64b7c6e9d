/*
 * Gives the app one shared entry point for picking service host lines. Lookups, refreshes and
 * failure reports go to a single HostService, and startup settings go into the JupiterConfig
 * singleton. init fills JupiterConfig with the application, key, extra info, config URL and
 * listeners; initWithDefaultUrl does the same with CAPIS_URL and no host-change listener.
 * getBaseUrlWithSlash picks the current line and records it for getBaseUrl, and invalidateHost
 * flags that line so the next pick moves on.
 */
package app.hostconfig;

import android.app.Application;

import com.evterix.jupiter.HostType;

import java.util.List;

import network.HttpClient;

public class HostConfigManager {
	public HostService service;
	public static final int TIMEOUT_MS = 1000 * 10;
	/**
	 * Built once at class load, but the public constructor still allows separate instances, each
	 * with its own HostService and so its own pools.
	 */
	public static HostConfigManager INSTANCE = new HostConfigManager();

	public HostConfigManager() {
		service = new HostService();
	}

	public static HostConfigManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取最新线路配置
	 */
	public void fetchHosts(HostListener hostListener) {
		service.fetchHosts(hostListener);
	}

	/**
	 * 获取当前线路，优先使用缓存
	 */
	public String getBaseUrl(HostType type) {
		// Returns the URL last recorded by getBaseUrlWithSlash for this type. Before any such
		// call, it returns a pick from a fresh default pool, with no trailing slash, and does not
		// record it.
		return service.resolveUrl(type);
	}

	/**
	 * 获取当前可用的线路，除IM外末尾带/
	 */
	public String getBaseUrlWithSlash(HostType type) {
		return service.resolveAndCacheUrl(type);
	}

	public final void refresh() {
		service.refresh();
	}

	/**
	 * 获取线路列表
	 */
	public List<String> getHostList(HostType type) {
		return service.getHostList(type);
	}

	public void init(Application app, String appKey, String extraInfo,
					 String configUrl, HttpClient.HeaderProvider listener,
					 HttpClient.HostTypeListener hostTypeListener) {
		JupiterConfig config = JupiterConfig.getInstance();
		config.setApplication(app);
		config.setServerListener(listener);
		config.setAppKey(appKey);
		config.setExtraInfo(extraInfo);
		config.setConfigUrl(configUrl);
		config.setHostChangeListener(hostTypeListener);
	}

	public void initWithDefaultUrl(Application app, String appKey, String extraInfo,
							HttpClient.HeaderProvider listener) {
		// With a null host-change listener, running out of lines for a type is never reported.
		init(app, appKey, extraInfo, JupiterConfig.CAPIS_URL, listener, null);
	}

	public void invalidateHost(HostType type) {
		// Has no effect until a pool for this type is in the service's map.
		service.markHostFailed(type);
	}

	/**
	 * Names other callers use: getHost is getBaseUrlWithSlash (the current line, ending in /
	 * except for IM), getHostUrl is getBaseUrl, getDomainList is getHostList, and rotateServer,
	 * markHostFailed and switchHost are invalidateHost (move off the failing line).
	 */
	public String getHost(HostType type) {
		return getBaseUrlWithSlash(type);
	}

	public String getHostUrl(HostType type) {
		return getBaseUrl(type);
	}

	public List<String> getDomainList(HostType type) {
		return getHostList(type);
	}

	public void rotateServer(HostType type) {
		invalidateHost(type);
	}

	public void markHostFailed(HostType type) {
		invalidateHost(type);
	}

	public void switchHost(HostType type) {
		invalidateHost(type);
	}

	public void fetchHostsWithKey(String key, HostListener listener) {
		service.fetchHostsWithKey(key, listener);
	}
}
