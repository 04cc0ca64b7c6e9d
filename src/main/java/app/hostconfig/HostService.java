/*
 * Keeps a HostPool per HostType plus the last URL handed out for each type. fetchHosts posts to
 * UNI_URL through HttpClient. On code 0, it feeds six IP lists into updateHosts, which drops
 * non-http entries except for IM, replaces changed lists and saves them with HostCache; it then
 * passes accessPoints to the listener. resolveAndCacheUrl takes a pool from memory, then
 * HostCache, then DefaultHostSource, and records its pick for resolveUrl. markHostFailed flags the
 * current host and, when it was the last one, calls the host-change listener.
 */
package app.hostconfig;

import android.text.TextUtils;

import com.evterix.jupiter.HostType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.hoststore.DefaultHostSource;
import app.hoststore.HostCache;
import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostService {
	public final String TAG = "JupiterService";
	public HashMap<HostType, HostPool> hostPools;
	/**
	 * Written only by resolveAndCacheUrl and never cleared here, so a newer fetch does not change
	 * what resolveUrl returns until resolveAndCacheUrl runs again.
	 */
	public HashMap<HostType,String> resolvedUrls;
	
	public HostService() {
		hostPools = new HashMap<HostType, HostPool>();
		resolvedUrls = new HashMap<HostType, String>();
	}
	
	public void refresh() {
		// A null listener makes invokeCallback drop the outcome.
		fetchHosts(null);
	}
	
	public void fetchHosts(final HostListener listener) {
		HttpClient client = new HttpClient();
		client.setCallback(new HttpClient.ResponseCallback() {

			@Override
			public void responseData(String result) {
				if (TextUtils.isEmpty(result)) {
					invokeCallback(listener, false, null);
					return;
				}

				try {
					JSONObject json = new JSONObject(result);
					// A missing "code" throws and reports failure. A non-zero code updates nothing
					// and calls no listener.
					int errCode = json.getInt("code");
					if (errCode == 0) {

						// Each json.get throws when its key is absent. Lists applied before the
						// missing key stay updated, yet the listener gets false; this includes a
						// missing accessPoints.
						ArrayList<String> hosts = parseHostArray(json.get("restfulIPList"));
						updateHosts(HostType.REST, hosts);

						hosts = parseHostArray(json.get("h5IPList"));
						updateHosts(HostType.H5, hosts);

						hosts = parseHostArray(json.get("imIPList"));
						updateHosts(HostType.IM, hosts);

						hosts = parseHostArray(json.get("plutoIPList"));
						updateHosts(HostType.PLUTO, hosts);

						hosts = parseHostArray(json.get("cloudfsIPList"));
						updateHosts(HostType.CLOUDFS, hosts);

						hosts = parseHostArray(json.get("harleyTIPList"));
						updateHosts(HostType.HARLEYT, hosts);

						// 接入点列表
						Object accessPointsArray = json.get("accessPoints");

						// A present but non-array accessPoints value still reports success, with
						// null.
						invokeCallback(listener, true, accessPointsArray instanceof JSONArray ?(JSONArray)accessPointsArray:null);
					}
				} catch (JSONException e) {
					invokeCallback(listener, false, null);
					e.printStackTrace();
				} catch (Exception e) {
					invokeCallback(listener, false, null);
					e.printStackTrace();
				}
			}

			@Override
			public void responseError(String error) {
				invokeCallback(listener, false, null);
			}
		});
		client.post(JupiterConfig.UNI_URL, null);
	}

	/**
	 * @return BaseUrl 解析后的Url
	 */
	public String resolveUrl(HostType type){
		String cacheUrl = resolvedUrls.get(type);
		if(!TextUtils.isEmpty(cacheUrl)){
			return cacheUrl;
		}else{
			cacheUrl = new DefaultHostSource().create(type).nextAvailableHost();
		}
		return cacheUrl;
	}

	/**
	 * @return BaseUrl 解析后的Url，除IM外添加/
	 */
	public String resolveAndCacheUrl(HostType type){
		HostPool hostPool = getOrCreatePool(type);
		String resultUrl = hostPool.nextAvailableHost();
		if(type!=HostType.IM&&resultUrl!=null&&!resultUrl.endsWith("/")){
			resultUrl = resultUrl+"/";
		}
		resolvedUrls.put(type,resultUrl);
		return resultUrl;
	}


	/**
	 * 多线程创建线路管理器，保证业务唯一性
	 */
	public final synchronized HostPool getOrCreatePool(HostType type) {

		HostPool item = hostPools.get(type);

		// A pool with a null or empty list counts as absent and is loaded again.
		if (item != null && item.getHosts() != null && item.getHosts().size() > 0) {
			return item;
		}

		// Only a cache hit is stored. A default pool is rebuilt on every call, so its cursor and
		// flags are lost, and markHostFailed finds no pool for that type.
		item = new HostCache().load(type);
		if (item != null) {
			hostPools.put(type, item);
		}else{
			item = new DefaultHostSource().create(type);
		}

		return item;
	}

	/**
	 * 返回缓存的某个服务的线路列表
	 */
	public List<String> getHostList(HostType type) {
		HostPool item = getOrCreatePool(type);
		return item != null ? item.getHosts() : null;
	}

	
	/**
	 * 判断本地和服务器上的线路是否一致
	 */
	public final boolean isSameHostList(List<String> oldHosts,List<String> newHosts){
		if (oldHosts == null && newHosts == null) {
			return true;
		}
		if (oldHosts == null || newHosts == null) {
			return false;
		}

		if (oldHosts.size() != newHosts.size()) {
			return false;
		}
		// Equal sizes are then compared in order, so [a,b] against [b,a] is false, and a null old
		// entry always counts as different.
		if (oldHosts.size() == 0) {
			return true;
		}
		
		int index = 0;
		boolean same = true;
		
		do {
			
			String oldHost = oldHosts.get(index);
			String newHost = newHosts.get(index);
			if (oldHost != null && oldHost.equals(newHost)) {
				index++;
			} else {
				same = false;
			}

		} while (index < oldHosts.size() && same == true);
		
		return same;
	}

	/**
	 * 标记某个域名访问失败
	 */
	public void markHostFailed(HostType type) {
		HostPool item = hostPools.get(type);
		if (item != null) {
			boolean isLastIp = item.markCurrentHostFailed();  //改变当前Ip失败的标记

			HttpClient.HostTypeListener listener = JupiterConfig.getInstance().getHostChangeListener();

			// Fires when the flagged host was the last in the list, or when the cursor was out of
			// range.
			if (isLastIp && listener != null) {
				listener.onHostType(type);
			}
		}
	}

	public final void invokeCallback(HostListener listener, boolean success, JSONArray accessPoints) {
		if (listener != null) {
			listener.onResult(success, accessPoints);
		}
	}

	/**
	 * 解析服务器返回的不同服务的线路
	 */
	public final ArrayList<String> parseHostArray(Object result)
			throws JSONException {
		ArrayList<String> hosts = new ArrayList<String>();

		// A non-array value gives an empty list, which updateHosts then stores and saves like any
		// other list.
		if (result instanceof JSONArray) {
			JSONArray array = (JSONArray) result;
			for (int i = 0; i < array.length(); i++) {
				hosts.add(array.getString(i));
			}
		}
		return hosts;
	}

	/**
	 * 设置附加参数后重新获取线路配置
	 */
	public void fetchHostsWithKey(String key, final HostListener listener) {
		// Overwrites the shared JupiterConfig value before fetching, so it stays set for later
		// fetches too.
		JupiterConfig.getInstance().setExtraInfo(key);
		fetchHosts(listener);
	}

	/**
	 * 更新某个服务的线路，IM线路不校验前缀
	 */
	public void updateHosts(HostType type, ArrayList<String> hosts) {
		if (hosts == null) {
			return;
		}
		if(type!=HostType.IM){
			//除了im意外的线路全部校验一遍前缀
			filterValidUrls(hosts);
		}
		HostPool item = hostPools.get(type);
		if (item == null) {
			// HostPool copies these entries, while setHosts below keeps this list object itself.
			item = new HostPool(hosts);
			//保存到缓存
			hostPools.put(type, item);
			//写入本地缓存
			new HostCache().save(type, hosts);
		} else {
			// An unchanged list leaves the pool and the saved cache untouched.
			if(!isSameHostList(item.getHosts(), hosts)){
				item.setHosts(hosts);//更新内存中的缓存
				//写入本地缓存
				new HostCache().save(type, hosts);
			}
		}
	}

	/**
	 * 移除List中不是http/https开头的Url
	 */
	public final void filterValidUrls(ArrayList<String> hosts) {
		if(hosts==null)return;
		String regex = "http[s]{0,1}:\\/\\/([\\w.]+\\/?)\\S*";
		Iterator<String> iterator = hosts.iterator();
		while(iterator.hasNext()){
			String host = iterator.next();
			if(null!=host&&!host.matches(regex)){
				iterator.remove();
			}
		}
	}

}
