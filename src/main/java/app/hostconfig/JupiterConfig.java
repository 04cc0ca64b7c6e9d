/*
 * Holds process-wide settings for the host-config code: application, header provider, host-change
 * listener, app key, extra info, config URL, and per-type custom host lists.
 * HostConfigManager.init fills it. HostService reads the host-change listener when a type runs out
 * of lines, and overwrites extraInfo in fetchHostsWithKey. configUrl starts as CAPIS_URL, while
 * HostService.fetchHosts posts to UNI_URL.
 */
package app.hostconfig;

import android.app.Application;

import com.evterix.jupiter.HostType;

import java.util.ArrayList;
import java.util.HashMap;

import network.HttpClient;

public class JupiterConfig {
	public static JupiterConfig INSTANCE = new JupiterConfig();

	public Application application;
	public HttpClient.HeaderProvider serverListener;
	public HttpClient.HostTypeListener hostChangeListener;
	public String appKey;
	public String extraInfo;
	public String configUrl;
	/**
	 * Endpoint that HostService.fetchHosts posts to.
	 */
	public final static String UNI_URL = "https://uni.carpool.example/app/uni/v2";

	/**
	 * Default configUrl, also passed in by HostConfigManager.initWithDefaultUrl.
	 */
	public final static String CAPIS_URL = "https://capis.carpool.example/appconfig/server/app/config";

	/**
	 * Per-type host lists set through setHost or setHosts and read back through getCustomHosts.
	 */
	public HashMap<HostType, ArrayList<String>> customHosts;

	public JupiterConfig() {
		configUrl = CAPIS_URL;
		customHosts = new HashMap<HostType, ArrayList<String>>();
	}

	/**
	 * Replaces any list already stored for this type with a one-element list; returns this so
	 * calls can be chained.
	 */
	public JupiterConfig setHost(HostType type, String host) {
		ArrayList<String> hosts = new ArrayList<String>();
		hosts.add(host);
		customHosts.put(type, hosts);
		return this;
	}

	public JupiterConfig setHosts(HostType type, ArrayList<String> hosts) {
		// Stores the given list object itself, replacing any earlier one for this type.
		customHosts.put(type, hosts);
		return this;
	}

	public static JupiterConfig getInstance() {
		return INSTANCE;
	}

	public Application getApplication() {
		return application;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public HttpClient.HeaderProvider getServerListener() {
		return serverListener;
	}

	public ArrayList<String> getCustomHosts(HostType type) {
		return customHosts.get(type);
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public HttpClient.HostTypeListener getHostChangeListener() {
		return hostChangeListener;
	}

	public void setHostChangeListener(HttpClient.HostTypeListener hostChangeListener) {
		this.hostChangeListener = hostChangeListener;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
	}

	public void setServerListener(HttpClient.HeaderProvider serverListener) {
		this.serverListener = serverListener;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
