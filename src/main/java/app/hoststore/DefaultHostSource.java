package app.hoststore;

import com.evterix.jupiter.HostType;

import app.hostconfig.HostPool;
import app.hostconfig.JupiterConfig;

/**
 * The hosts the app was set up with (JupiterConfig.setHost/setHosts), used while no server list
 * has been fetched or cached for a type.
 */
public class DefaultHostSource {

    /**
     * A new pool over the configured hosts of type; an empty pool when none were set.
     */
    public HostPool create(HostType type) {
        return new HostPool(JupiterConfig.getInstance().getCustomHosts(type));
    }
}
