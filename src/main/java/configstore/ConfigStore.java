package configstore;

import com.evterix.config.proto.ConfigProto;

/**
 * Where DynamicConfigManager keeps the last dynamic config it received, so the next start can
 * parse it before the network answers.
 */
public interface ConfigStore {

    /**
     * The stored config, or null when nothing is stored or it cannot be read.
     */
    ConfigProto get();

    void put(ConfigProto proto);
}
