/*
 * Holds one service's ordered host URLs, a cursor to the one in use, and the hosts marked failed.
 * markCurrentHostFailed flags the host at the cursor. The next nextAvailableHost call sees that
 * flag and steps the cursor forward by one; past the last entry, it clears every flag and wraps to
 * index 0. Flags are keyed by host string, so a host listed twice shares one flag.
 */
package app.hostconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单个域名对应的线路资源
 */
public class HostPool {
    public final String TAG = "HostItem";
    public List<String> hosts = new ArrayList<>();
    public HashMap<String, Boolean> failedHosts = new HashMap<>();
    public int currentIndex = 0;

    public HostPool(List<String> hosts) {
        if (hosts == null) {
            return;
        }
        this.hosts.clear();
        this.hosts.addAll(hosts);
    }


    public final boolean isIndexFailed(int index) {
        // Throws if index is out of range; nextAvailableHost checks the bound before calling.
        String host = hosts.get(index);
        Boolean isFailed = failedHosts.get(host);

        return isFailed == null ? false : isFailed;
    }

    public final boolean isHostFailed(String host) {
        Boolean isFailed = failedHosts.get(host);
        return isFailed == null ? false : isFailed;
    }

    /**
     * 获取可用线路,轮询列表
     */
    public String nextAvailableHost() {
        if (hosts == null || hosts.size() == 0) {
            new StringBuilder().append(" !!! HostItem getAvailableHost error ").append(hosts);
            return "";
        }

        int total = hosts.size();

        // A cursor beyond the list, for example after updateHosts shortened it, falls through and
        // is reset to 0 below.
        if (currentIndex < total && !isIndexFailed(currentIndex)) {
            return hosts.get(currentIndex);
        }

        // Moves only one step and does not check the next host's flag. For [a,b,c] with a failed
        // and the cursor at 0, it returns b. With c failed and the cursor at 2, it clears all
        // flags and returns a.
        if (currentIndex + 1 < total) {
            currentIndex++;
        } else {
            clearFailures();
            currentIndex = 0;
        }

        return hosts.get(currentIndex);
    }

    public List<String> getHosts() {
        return hosts;
    }

    /**
     * 判断最后一条线路是否访问失败
     */
    public boolean isLastHostFailed() {
        if (hosts == null || hosts.size() == 0) {
            return false;
        }
        String host = hosts.get(hosts.size() - 1);
        Boolean isFailed = failedHosts.get(host);

        return isFailed == null ? false : isFailed;
    }

    /**
     * 标记当前域名访问失败
     *
     * @return 当前线路是否为最后一条
     */
    public boolean markCurrentHostFailed() {
        // An out-of-range cursor is reported as the last host, so callers treat the list as used
        // up.
        if (currentIndex >= hosts.size()) {
            new StringBuilder().append(" !!! HostItem markCurrentHostFailed error ").append(currentIndex).append(" ")
                    .append(hosts);
            return true;
        }
        String host = hosts.get(currentIndex);
        failedHosts.put(host, true);

        if (currentIndex == hosts.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 清除失败记录，重新开始计算
     */
    public void clearFailures() {
        failedHosts.clear();
    }

    public void setHosts(List<String> hosts) {
        // Keeps the given list object itself, unlike updateHosts, which copies into the existing
        // list; the cursor and failure flags are kept either way.
        this.hosts = hosts;
    }

    /**
     * 更新线路列表
     */
    public void updateHosts(List<String> newHosts) {
        if (newHosts == null) {
            return;
        }
        this.hosts.clear();
        this.hosts.addAll(newHosts);
    }
}
