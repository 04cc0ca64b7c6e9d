package app.hoststore;

import com.belralor.booking.http.HostConfig;
import com.evterix.jupiter.HostType;

import java.util.ArrayList;

import app.hostconfig.HostPool;
import app.hostconfig.JupiterConfig;

/**
 * The hosts the app was set up with (JupiterConfig.setHost/setHosts), used while no server list
 * has been fetched or cached for a type; with none set, the environment's line of the type
 * (HostConfig, on which the app's REST clients are built).
 */
public class DefaultHostSource {

    /**
     * A new pool over the configured hosts of type, else over the environment's line; an empty
     * pool when the environment has none.
     */
    public HostPool create(HostType type) {
        ArrayList<String> hosts = JupiterConfig.getInstance().getCustomHosts(type);
        String line = hosts != null || type == HostType.BAIPI ? null
                : HostConfig.getInstance().getHostUrl(com.belralor.booking.http.HostType.valueOf(type.value()));
        if (line != null) {
            hosts = new ArrayList<>();
            hosts.add(line);
        }
        return new HostPool(hosts);
    }
}
